/*
 * Binds a list of drawable resource ids to list items, putting each id into the item's image view;
 * click handling and selection are left to listeners set by the caller.
 */
package com.obmero.photo.frame.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmero.photo.frame.R;

import java.util.List;

public class BgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public BgAdapter(List<Integer> data) {
        super(R.layout.item_bg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer resId) {
        holder.setImageResource(R.id.iv_item, resId);
    }
}
