/*
 * Lists strings and marks one position as selected, with position 2 marked before any call to
 * setSelectedPosition.
 */
package com.obmero.photo.frame.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmero.photo.frame.R;

import java.util.List;

public class FontAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FontAdapter(List<String> data) {
        super(R.layout.item_sf, data);
    }

    private int selectedPosition = 2;

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        holder.setText(R.id.tv_name, s);
        // Only the item at selectedPosition gets flag true, so its ivd view is gone and its name
        // is shown; every other item keeps ivd and hides its name.
        boolean flag = holder.getAdapterPosition() == selectedPosition;
        holder.setGone(R.id.ivd, flag);
        holder.setVisible(R.id.tv_name, flag);
    }



    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
