/*
 * Builds the horizontal scene picker. The adapter shows the xcj thumbnails, and
 * CjItemClickListener maps a tapped position to the cj resource at the same index and posts it;
 * AlbumFragment then uses that position to choose a frame slot. The two lists are parallel by
 * index, so adding, removing or reordering an entry in one needs the same change in the other.
 * Views come from getCachedView, whose cache is cleared when the view is destroyed.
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

public final class CjStyleFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        // Shares its layout with NkFragment, and only recycler_style is looked up.
        return R.layout.fragment_nk;
    }

    @Override
    protected void lazyLoad() {

        // The full-size list goes only to the listener, which indexes it by tapped position.
        ArrayList styles = getCjResIds();
        RecyclerView rcy = (RecyclerView) getCachedView(ViewIds.recycler_style);
        StyleAdapter adapter = new StyleAdapter(getXcjResIds());
        adapter.setOnItemClickListener(new CjItemClickListener(styles, adapter));
        rcy.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcy.setAdapter(adapter);
    }

    /**
     * Nineteen entries, positions 0 to 18, matching the type range AlbumFragment handles. cj16 is
     * not listed, so from position 15 on the index is two below the resource number; for example,
     * position 15 holds cj17.
     */
    private ArrayList getCjResIds() {
        return CollectionsKt.arrayListOf(Integer.valueOf(R.mipmap.cj01),
                Integer.valueOf(R.mipmap.cj02),
                Integer.valueOf(R.mipmap.cj03),
                Integer.valueOf(R.mipmap.cj04),
                Integer.valueOf(R.mipmap.cj05),
                Integer.valueOf(R.mipmap.cj06),
                Integer.valueOf(R.mipmap.cj07),
                Integer.valueOf(R.mipmap.cj08),
                Integer.valueOf(R.mipmap.cj09),
                Integer.valueOf(R.mipmap.cj10),
                Integer.valueOf(R.mipmap.cj11),
                Integer.valueOf(R.mipmap.cj12),
                Integer.valueOf(R.mipmap.cj13),
                Integer.valueOf(R.mipmap.cj14),
                Integer.valueOf(R.mipmap.cj15),
                Integer.valueOf(R.mipmap.cj17),
                Integer.valueOf(R.mipmap.cj18),
                Integer.valueOf(R.mipmap.cj19),
                Integer.valueOf(R.mipmap.cj20));
    }

    /**
     * Parallel to getCjResIds with the same nineteen entries and xcj16 likewise absent, so the
     * thumbnail at position 15 is xcj17 and its tap posts cj17.
     */
    private ArrayList getXcjResIds() {
        return CollectionsKt.arrayListOf(
                Integer.valueOf(R.mipmap.xcj01),
                Integer.valueOf(R.mipmap.xcj02),
                Integer.valueOf(R.mipmap.xcj03),
                Integer.valueOf(R.mipmap.xcj04),
                Integer.valueOf(R.mipmap.xcj05),
                Integer.valueOf(R.mipmap.xcj06),
                Integer.valueOf(R.mipmap.xcj07),
                Integer.valueOf(R.mipmap.xcj08),
                Integer.valueOf(R.mipmap.xcj09),
                Integer.valueOf(R.mipmap.xcj10),
                Integer.valueOf(R.mipmap.xcj11),
                Integer.valueOf(R.mipmap.xcj12),
                Integer.valueOf(R.mipmap.xcj13),
                Integer.valueOf(R.mipmap.xcj14),
                Integer.valueOf(R.mipmap.xcj15),
                Integer.valueOf(R.mipmap.xcj17),
                Integer.valueOf(R.mipmap.xcj18),
                Integer.valueOf(R.mipmap.xcj19),
                Integer.valueOf(R.mipmap.xcj20));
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
            if (root == null) {
                return null;
            }


            view = root.findViewById(id);
            // Lookups are stored by boxed id, so later calls for recycler_style skip findViewById
            // until onDestroyView clears the map.
            viewCache.put(id, view);
        }

        return view;
    }


}
