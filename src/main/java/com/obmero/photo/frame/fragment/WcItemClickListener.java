/*
 * Handles a tap on a style item by posting a WcEvent on the default EventBus with the resource id
 * from style at the tapped position, then marking that position selected in the adapter. The event
 * is posted before the selection changes, and a position past the end of style throws
 * IndexOutOfBoundsException.
 */
package com.obmero.photo.frame.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.entity.event.WcEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

final class WcItemClickListener implements OnItemClickListener {
   final ArrayList style;
   final StyleAdapter adapter;

   WcItemClickListener(ArrayList style, StyleAdapter adapter) {
      this.style = style;
      this.adapter = adapter;
   }

   @Override
   public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
      EventBus.getDefault().post(new WcEvent(((Number)this.style.get(position)).intValue()));
      this.adapter.setSelectedPosition(position);
   }
}
