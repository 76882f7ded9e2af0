/*
 * Lists strings and shows the line view only under the selected position, starting at 0;
 * setSelectedPosition rebinds the whole list to move that marker.
 */
package com.obmero.photo.frame.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmero.photo.frame.R;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TextAdapter(List<String> data) {
        super(R.layout.item_text, data);
    }

    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        holder.setText(R.id.tv_name, s);
        holder.setGone(R.id.line, holder.getAdapterPosition() != selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
