package com.obmero.photo.frame.fragment;

import android.view.View;

import com.obmero.photo.frame.adapter.FontAdapter;
import com.obmero.photo.frame.entity.event.SfEvent;

import h.w.d.j_2;

import org.greenrobot.eventbus.EventBus;

final class SizeItemClickListener implements com.chad.library.a.a.c.d_2 {
    SizeItemClickListener(FontAdapter fontAdapter) {
        this.fontAdapter = fontAdapter;
    }

    @Override
    public final void c(com.chad.library.a.a.a<?, ?> quickAdapter, View view, int position) {
        j_2.e(quickAdapter, "<anonymous parameter 0>");
        j_2.e(view, "<anonymous parameter 1>");
        // Posts the index 0 to 4, not the label. Receivers must map it in the same order as
        // getSizeOptions.
        EventBus.c().l(new SfEvent(position));
        fontAdapter.setSelectedPosition(position);
    }

    private final FontAdapter fontAdapter;
}
