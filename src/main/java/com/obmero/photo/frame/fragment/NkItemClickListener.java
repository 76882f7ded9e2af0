/*
 * Posts an NkEvent with the full resource id at the tapped position, then tells the adapter to
 * mark that position selected. styles holds boxed ints read through Number and must be at least as
 * long as the adapter's list, since get throws for a position past its end.
 */
package com.obmero.photo.frame.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.entity.event.NkEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class NkItemClickListener implements OnItemClickListener {
    NkItemClickListener(ArrayList styles, StyleAdapter adapter) {
        this.styles = styles;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        EventBus.getDefault().post(new NkEvent(((Number) styles.get(position)).intValue()));
        adapter.setSelectedPosition(position);
    }

    private final ArrayList styles;
    private final StyleAdapter adapter;
}
