/*
 * Builds a horizontal picker of xiaonk thumbnails. Through NkItemClickListener, each tap posts an
 * NkEvent carrying the dank resource at the same position and highlights that thumbnail. The dank
 * and xiaonk lists are parallel by index, twenty entries each, so any change to one must be
 * mirrored in the other. getCachedView returns null when no view exists, so lazyLoad must run
 * after the view is created.
 */
package com.obmero.photo.frame.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.adapter.StyleAdapter;
import com.obmero.photo.frame.base.BaseFragment;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class NkFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        // Reuses the fragment_nk layout, of which only recycler_style is read here.
        return R.layout.fragment_nk;
    }

    @Override
    protected void lazyLoad() {
        ArrayList dankResIds = getDankResIds();
        RecyclerView rcy = (RecyclerView) getCachedView(ViewIds.recycler_style);
        StyleAdapter adapter = new StyleAdapter(this.getXiaonkResIds());
        adapter.setOnItemClickListener(new NkItemClickListener(dankResIds, adapter));
        // Horizontal and not reversed, so position 0 is the leftmost thumbnail.
        rcy.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcy.setAdapter(adapter);


    }

    private ArrayList getDankResIds() {
        // Twenty full resources, dank01 to dank20 with none skipped, so position i holds dank
        // number i + 1. For example, a tap on position 4 posts dank05.
        return CollectionsKt.arrayListOf(Integer.valueOf(R.mipmap.dank01),
                Integer.valueOf(R.mipmap.dank02),
                Integer.valueOf(R.mipmap.dank03),
                Integer.valueOf(R.mipmap.dank04),
                Integer.valueOf(R.mipmap.dank05),
                Integer.valueOf(R.mipmap.dank06),
                Integer.valueOf(R.mipmap.dank07),
                Integer.valueOf(R.mipmap.dank08),
                Integer.valueOf(R.mipmap.dank09),
                Integer.valueOf(R.mipmap.dank10),
                Integer.valueOf(R.mipmap.dank11),
                Integer.valueOf(R.mipmap.dank12),
                Integer.valueOf(R.mipmap.dank13),
                Integer.valueOf(R.mipmap.dank14),
                Integer.valueOf(R.mipmap.dank15),
                Integer.valueOf(R.mipmap.dank16),
                Integer.valueOf(R.mipmap.dank17),
                Integer.valueOf(R.mipmap.dank18),
                Integer.valueOf(R.mipmap.dank19),
                Integer.valueOf(R.mipmap.dank20));
    }

    private ArrayList getXiaonkResIds() {
        // The adapter shows this list, and its order defines the positions the listener uses to
        // index getDankResIds.
        return CollectionsKt.arrayListOf(
                Integer.valueOf(R.mipmap.xiaonk01),
                Integer.valueOf(R.mipmap.xiaonk02),
                Integer.valueOf(R.mipmap.xiaonk03),
                Integer.valueOf(R.mipmap.xiaonk04),
                Integer.valueOf(R.mipmap.xiaonk05),
                Integer.valueOf(R.mipmap.xiaonk06),
                Integer.valueOf(R.mipmap.xiaonk07),
                Integer.valueOf(R.mipmap.xiaonk08),
                Integer.valueOf(R.mipmap.xiaonk09),
                Integer.valueOf(R.mipmap.xiaonk10),
                Integer.valueOf(R.mipmap.xiaonk11),
                Integer.valueOf(R.mipmap.xiaonk12),
                Integer.valueOf(R.mipmap.xiaonk13),
                Integer.valueOf(R.mipmap.xiaonk14),
                Integer.valueOf(R.mipmap.xiaonk15),
                Integer.valueOf(R.mipmap.xiaonk16),
                Integer.valueOf(R.mipmap.xiaonk17),
                Integer.valueOf(R.mipmap.xiaonk18),
                Integer.valueOf(R.mipmap.xiaonk19),
                Integer.valueOf(R.mipmap.xiaonk20));
    }


    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views from the destroyed hierarchy, so a recreated view is searched
        // afresh.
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
        // The map is created on the first lookup and lasts until onDestroyView empties it, so an
        // id found once is not searched again.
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
