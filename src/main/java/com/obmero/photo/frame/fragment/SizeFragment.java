/*
 * Shows five size labels in a five-column grid and routes taps to SizeItemClickListener, which
 * posts the tapped position as an SfEvent and highlights it in FontAdapter.
 */
package com.obmero.photo.frame.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.adapter.FontAdapter;
import com.obmero.photo.frame.base.BaseFragment;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class SizeFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suof;
    }

    @Override
    protected void lazyLoad() {
        ArrayList options = getSizeOptions();
        RecyclerView rcy = (RecyclerView) getCachedView(ViewIds.recycler_style);
        FontAdapter fontAdapter = new FontAdapter(options);
        fontAdapter.setOnItemClickListener(new SizeItemClickListener(fontAdapter));
        // Five columns for five options keeps all labels on a single row.
        rcy.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
        rcy.setAdapter(fontAdapter);
    }

    /**
     * These strings are labels only. The event carries the index, not the number, so tapping "150"
     * posts position 3, and any receiver that maps indices depends on this order.
     */
    private ArrayList getSizeOptions() {
        return CollectionsKt.arrayListOf(
                "50",
                "75",
                "100",
                "150",
                "200");
    }

    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache on view destruction makes getCachedView search the next view instead
        // of returning a detached one.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Finds a view in the fragment's layout, caching the lookup by id.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }


            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }


}
