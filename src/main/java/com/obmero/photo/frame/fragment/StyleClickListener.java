package com.obmero.photo.frame.fragment;

import android.view.View;

import com.chad.library.a.a.a;
import com.chad.library.a.a.c.d_2;
import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.entity.event.WcEvent;

import org.greenrobot.eventbus.c;

import java.util.ArrayList;

final class StyleClickListener implements d_2 {
   final ArrayList style;
   final StyleAdapter adapter;

   StyleClickListener(ArrayList style, StyleAdapter adapter) {
      this.style = style;
      this.adapter = adapter;
   }

   @Override
   public final void c(a<?, ?> quickAdapter, View view, int position) {
      c.c().l(new WcEvent(((Number)this.style.get(position)).intValue()));
      this.adapter.setSelectedPosition(position);
   }
}
