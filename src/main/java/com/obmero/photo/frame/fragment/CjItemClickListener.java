/*
 * Handles a tap in the scene style list by posting a CjEvent with the full-size resource at the
 * tapped position plus the position itself, then marks that position selected in the adapter.
 * styles must match the adapter's thumbnails in order and length, or the wrong style is posted or
 * get throws.
 */
package com.obmero.photo.frame.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.entity.event.CjEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class CjItemClickListener implements OnItemClickListener {
    CjItemClickListener(ArrayList styles, StyleAdapter adapter) {
        this.styles = styles;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        EventBus.getDefault().post(new CjEvent((Integer) this.styles.get(position), position));
        this.adapter.setSelectedPosition(position);
    }

    private final ArrayList styles;
    private final StyleAdapter adapter;
}
