/*
 * About screen that titles the top bar, wires its back button to onBackPressed and shows a fixed
 * version text. Every view is reached through getView, which caches lookups by id.
 */
package com.obmero.photo.frame.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseActivity;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        ((QMUITopBarLayout) getView(ViewIds.TOP_BAR)).setTitle("关于我们");
        ((QMUITopBarLayout) getView(ViewIds.TOP_BAR)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutUsActivity.this.onBackPressed();
            }
        });
        TextView versionView = (TextView) getView(ViewIds.TV_APP_VERSION);
        versionView.setText("V1.2");
    }

    /**
     * Caches findViewById results by id in a map created on first use. A lookup that finds nothing
     * stores null, so that id is searched again on the next call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }


}
