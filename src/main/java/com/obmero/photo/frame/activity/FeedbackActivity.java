/*
 * Feedback screen in which both the top bar back button and the submit button close the activity.
 * The submit button first shows a long thank-you toast. Views come from getView, which caches
 * findViewById per id.
 */
package com.obmero.photo.frame.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseActivity;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Unlike the about screen, back here calls finish() directly rather than onBackPressed().
     */
    @Override
    protected void initData() {
        ((QMUITopBarLayout) getView(ViewIds.TOP_BAR)).setTitle("给点建议");
        ((QMUITopBarLayout) getView(ViewIds.TOP_BAR)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
       ((TextView) getView(ViewIds.BTN_FEEDBACK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Same per-id cache as the about screen: the map is created on the first call and filled on
     * each miss, then held for the activity's lifetime.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
