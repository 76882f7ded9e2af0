/*
 * Lists drawable resource ids as images and marks the selected position, 0 at start, by showing
 * its lines view only on that item.
 */
package com.obmero.photo.frame.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmero.photo.frame.R;

import java.util.List;

public class StyleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedPosition = 0;

    public StyleAdapter(List<Integer> data) {
        super(R.layout.item_style, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer resId) {
        holder.setImageResource(R.id.aiv2_item, resId);
        holder.setGone(R.id.lines, holder.getAdapterPosition() != selectedPosition);
    }



    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so both the old and the new selection update.
        notifyDataSetChanged();
    }
}
