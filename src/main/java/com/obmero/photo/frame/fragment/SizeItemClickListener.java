/*
 * On a tap, posts an SfEvent holding the grid position (0 for the first label) rather than the
 * label text, then marks that position selected in the FontAdapter it was built with.
 */
package com.obmero.photo.frame.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmero.photo.frame.adapter.FontAdapter;
import com.obmero.photo.frame.entity.event.SfEvent;

import org.greenrobot.eventbus.EventBus;

final class SizeItemClickListener implements OnItemClickListener {
    SizeItemClickListener(FontAdapter fontAdapter) {
        this.fontAdapter = fontAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        EventBus.getDefault().post(new SfEvent(position));
        fontAdapter.setSelectedPosition(position);
    }

    private final FontAdapter fontAdapter;
}
