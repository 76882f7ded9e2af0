/*
 * Builds the horizontal frame style picker from fragment_style. The adapter shows xiao thumbnails,
 * and on a tap StyleItemClickListener posts a StyleEvent with the da resource at the same index
 * and highlights the thumbnail. getDaResIds and getXiaoResIds are parallel by index, so each edit
 * must be made to both at the same position. getCachedView supplies the RecyclerView and is reset
 * in onDestroyView.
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

public final class StyleFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_style;
    }

    @Override
    protected void lazyLoad() {
        ArrayList daResIds = getDaResIds();
        RecyclerView rcy = (RecyclerView) getCachedView(ViewIds.recycler_style);
        StyleAdapter adapter = new StyleAdapter(this.getXiaoResIds());
        // The listener holds both the full list and the adapter, pairing each tapped position with
        // its full resource and its selection highlight.
        adapter.setOnItemClickListener(new StyleItemClickListener(daResIds, adapter));
        rcy.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcy.setAdapter(adapter);


    }

    private ArrayList getDaResIds() {
        // Nineteen entries with da12 not listed, so from position 11 on the index is two below the
        // resource number; for example, position 11 holds da13.
        return CollectionsKt.arrayListOf(Integer.valueOf(R.mipmap.da01),
                Integer.valueOf(R.mipmap.da02),
                Integer.valueOf(R.mipmap.da03),
                Integer.valueOf(R.mipmap.da04),
                Integer.valueOf(R.mipmap.da05),
                Integer.valueOf(R.mipmap.da06),
                Integer.valueOf(R.mipmap.da07),
                Integer.valueOf(R.mipmap.da08),
                Integer.valueOf(R.mipmap.da09),
                Integer.valueOf(R.mipmap.da10),
                Integer.valueOf(R.mipmap.da11),
                Integer.valueOf(R.mipmap.da13),
                Integer.valueOf(R.mipmap.da14),
                Integer.valueOf(R.mipmap.da15),
                Integer.valueOf(R.mipmap.da16),
                Integer.valueOf(R.mipmap.da17),
                Integer.valueOf(R.mipmap.da18),
                Integer.valueOf(R.mipmap.da19),
                Integer.valueOf(R.mipmap.da20));
    }

    private ArrayList getXiaoResIds() {
        // Mirrors getDaResIds entry for entry, with xiao12 likewise absent, so the thumbnail at
        // position 11 is xiao13 and its tap posts da13.
        return CollectionsKt.arrayListOf(
                Integer.valueOf(R.mipmap.xiao01),
                Integer.valueOf(R.mipmap.xiao02),
                Integer.valueOf(R.mipmap.xiao03),
                Integer.valueOf(R.mipmap.xiao04),
                Integer.valueOf(R.mipmap.xiao05),
                Integer.valueOf(R.mipmap.xiao06),
                Integer.valueOf(R.mipmap.xiao07),
                Integer.valueOf(R.mipmap.xiao08),
                Integer.valueOf(R.mipmap.xiao09),
                Integer.valueOf(R.mipmap.xiao10),
                Integer.valueOf(R.mipmap.xiao11),
                Integer.valueOf(R.mipmap.xiao13),
                Integer.valueOf(R.mipmap.xiao14),
                Integer.valueOf(R.mipmap.xiao15),
                Integer.valueOf(R.mipmap.xiao16),
                Integer.valueOf(R.mipmap.xiao17),
                Integer.valueOf(R.mipmap.xiao18),
                Integer.valueOf(R.mipmap.xiao19),
                Integer.valueOf(R.mipmap.xiao20));
    }


    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
            // With no fragment view, the lookup returns null and caches nothing. lazyLoad casts
            // and uses the result directly, so it needs the view to exist.
            if (root == null) {
                return null;
            }


            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }


}
