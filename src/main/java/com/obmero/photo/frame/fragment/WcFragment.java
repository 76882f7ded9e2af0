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
    private final ArrayList<Integer> getDwcIcons() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.dwc01), Integer.valueOf(R.mipmap.dwc02), Integer.valueOf(R.mipmap.dwc03), Integer.valueOf(R.mipmap.dwc08), Integer.valueOf(R.mipmap.dwc09), Integer.valueOf(R.mipmap.dwc10), Integer.valueOf(R.mipmap.dwc11), Integer.valueOf(R.mipmap.dwc12), Integer.valueOf(R.mipmap.dwc13), Integer.valueOf(R.mipmap.dwc14), Integer.valueOf(R.mipmap.dwc15), Integer.valueOf(R.mipmap.dwc16), Integer.valueOf(R.mipmap.dwc17), Integer.valueOf(R.mipmap.dwc18), Integer.valueOf(R.mipmap.dwc19), Integer.valueOf(R.mipmap.dwc20), Integer.valueOf(R.mipmap.dwc04), Integer.valueOf(R.mipmap.dwc05), Integer.valueOf(R.mipmap.dwc06), Integer.valueOf(R.mipmap.dwc07)});
    }

    private final ArrayList<Integer> getXiaowcIcons() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.xiaowc01), Integer.valueOf(R.mipmap.xiaowc02), Integer.valueOf(R.mipmap.xiaowc03), Integer.valueOf(R.mipmap.xiaowc08), Integer.valueOf(R.mipmap.xiaowc09), Integer.valueOf(R.mipmap.xiaowc10), Integer.valueOf(R.mipmap.xiaowc11), Integer.valueOf(R.mipmap.xiaowc12), Integer.valueOf(R.mipmap.xiaowc13), Integer.valueOf(R.mipmap.xiaowc14), Integer.valueOf(R.mipmap.xiaowc15), Integer.valueOf(R.mipmap.xiaowc16), Integer.valueOf(R.mipmap.xiaowc17), Integer.valueOf(R.mipmap.xiaowc18), Integer.valueOf(R.mipmap.xiaowc19), Integer.valueOf(R.mipmap.xiaowc20), Integer.valueOf(R.mipmap.xiaowc04), Integer.valueOf(R.mipmap.xiaowc05), Integer.valueOf(R.mipmap.xiaowc06), Integer.valueOf(R.mipmap.xiaowc07)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_style;
    }

    @Override
    protected void lazyLoad() {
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
        this.clearViewCache();
    }
}
