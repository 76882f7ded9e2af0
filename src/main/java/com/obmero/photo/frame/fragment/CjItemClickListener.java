package com.obmero.photo.frame.fragment;

import android.view.View;

import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.entity.event.CjEvent;

import h.w.d.j_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class CjItemClickListener implements com.chad.library.a.a.c.d_2 {
    CjItemClickListener(ArrayList styles, StyleAdapter adapter) {
        this.styles = styles;
        this.adapter = adapter;
    }

    @Override
    public final void c(com.chad.library.a.a.a<?, ?> quickAdapter, View view, int position) {
        j_2.e(quickAdapter, "<anonymous parameter 0>");
        j_2.e(view, "<anonymous parameter 1>");
        // The position goes out as the event type, and AlbumFragment picks a slot from it. A
        // position past the end of styles throws.
        EventBus.c().l(new CjEvent((int) (Integer) this.styles.get(position), position));
        this.adapter.setSelectedPosition(position);
    }

    private final ArrayList styles;
    private final StyleAdapter adapter;
}
