/*
 * Settings screen with a titled top bar whose back button finishes the activity. Four buttons
 * share this activity as their click listener. onClick tells them apart by comparing the clicked
 * view with each cached button, then opens FeedbackActivity, AboutUsActivity, or PrivacyActivity
 * with type 0 or 1.
 */
package com.obmero.photo.frame.activity;

import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).setTitle("我的").setTextColor(getResources().getColor(R.color.white));
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).setBackgroundResource(R.color.bg);
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.write_back, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });

        ((QMUIAlphaImageButton)findCachedView(ViewIds.feedback)).setOnClickListener(this);
        ((QMUIAlphaImageButton)findCachedView(ViewIds.aboutUs)).setOnClickListener(this);
        ((QMUIAlphaImageButton)findCachedView(ViewIds.privacy)).setOnClickListener(this);
        ((QMUIAlphaImageButton)findCachedView(ViewIds.userAgreement)).setOnClickListener(this);
    }

    /**
     * Finds a view once and caches it by id. A null result is stored too, but it is looked up
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onClick(View it) {
        // Each branch fetches the button from the cache, so the comparison is against the same
        // instance that received setOnClickListener. A click from any other view falls through
        // every branch and does nothing.
        if (Intrinsics.areEqual(it, (QMUIAlphaImageButton)findCachedView(ViewIds.feedback))) {
            AnkoInternals.internalStartActivity(this, FeedbackActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(it, (QMUIAlphaImageButton)findCachedView(ViewIds.aboutUs))) {
            AnkoInternals.internalStartActivity(this, AboutUsActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(it, (QMUIAlphaImageButton)findCachedView(ViewIds.privacy))) {
            // 隐私协议
            PrivacyActivity.companion.launchWithType(activity,0);
        } else if (Intrinsics.areEqual(it, (QMUIAlphaImageButton)findCachedView(ViewIds.userAgreement))) {
            // 用户协议
            PrivacyActivity.companion.launchWithType(activity,1);
        }
        
    }


}
