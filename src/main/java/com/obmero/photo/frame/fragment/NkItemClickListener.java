package com.obmero.photo.frame.fragment;

import android.view.View;

import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.entity.event.NkEvent;

import h.w.d.j_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class NkItemClickListener implements com.chad.library.a.a.c.d_2 {
    NkItemClickListener(ArrayList styles, StyleAdapter adapter) {
        this.styles = styles;
        this.adapter = adapter;
    }

    @Override
    public final void c(com.chad.library.a.a.a<?, ?> quickAdapter, View view, int position) {
        j_2.e(quickAdapter, "<anonymous parameter 0>");
        j_2.e(view, "<anonymous parameter 1>");
        // Only the resource id is posted, not the position. The styles list must line up with the
        // adapter's list or the wrong image is sent.
        EventBus.c().l(new NkEvent(((Number) styles.get(position)).intValue()));
        adapter.setSelectedPosition(position);
    }

    private final ArrayList styles;
    private final StyleAdapter adapter;
}
