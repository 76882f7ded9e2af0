/*
 * Shows a horizontal row of thumbnail icons and, on a tap, hands the matching larger icon to
 * WcItemClickListener. Two resource lists are kept in the same order, so a position in the
 * thumbnail list picks the icon at the same position in the other list. Views are found through a
 * per-fragment cache keyed by id, which is emptied when the view is destroyed so that a recreated
 * view is not served old instances.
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

public final class WcFragment extends BaseFragment {
    private HashMap viewCache;
    /**
     * The order must stay in step with getXiaowcIcons: both run 01 to 03, 08 to 20, then 04 to 07.
     */
    private final ArrayList<Integer> getDwcIcons() {
        return CollectionsKt.arrayListOf(R.mipmap.dwc01, R.mipmap.dwc02, R.mipmap.dwc03, R.mipmap.dwc08, R.mipmap.dwc09, R.mipmap.dwc10, R.mipmap.dwc11, R.mipmap.dwc12, R.mipmap.dwc13, R.mipmap.dwc14, R.mipmap.dwc15, R.mipmap.dwc16, R.mipmap.dwc17, R.mipmap.dwc18, R.mipmap.dwc19, R.mipmap.dwc20, R.mipmap.dwc04, R.mipmap.dwc05, R.mipmap.dwc06, R.mipmap.dwc07);
    }

    private final ArrayList<Integer> getXiaowcIcons() {
        return CollectionsKt.arrayListOf(R.mipmap.xiaowc01, R.mipmap.xiaowc02, R.mipmap.xiaowc03, R.mipmap.xiaowc08, R.mipmap.xiaowc09, R.mipmap.xiaowc10, R.mipmap.xiaowc11, R.mipmap.xiaowc12, R.mipmap.xiaowc13, R.mipmap.xiaowc14, R.mipmap.xiaowc15, R.mipmap.xiaowc16, R.mipmap.xiaowc17, R.mipmap.xiaowc18, R.mipmap.xiaowc19, R.mipmap.xiaowc20, R.mipmap.xiaowc04, R.mipmap.xiaowc05, R.mipmap.xiaowc06, R.mipmap.xiaowc07);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_style;
    }

    @Override
    protected void lazyLoad() {
        // style is indexed by the position of the tapped thumbnail, so both lists need the same
        // length.
        final ArrayList<Integer> style = this.getDwcIcons();
        final StyleAdapter adapter = new StyleAdapter(this.getXiaowcIcons());
        adapter.setOnItemClickListener(new WcItemClickListener(style, adapter));
        RecyclerView recyclerStyle = (RecyclerView)this.findCachedView(ViewIds.recycler_style);
        recyclerStyle.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerStyle = (RecyclerView)this.findCachedView(ViewIds.recycler_style);
        recyclerStyle.setAdapter(adapter);
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null when the fragment has no view yet; an id that findViewById cannot find is
     * stored as null and looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so the cache never outlives the view hierarchy it points into.
        this.clearViewCache();
    }
}
