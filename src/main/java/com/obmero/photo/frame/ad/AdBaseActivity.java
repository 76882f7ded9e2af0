/*
 * Gives ad screens a showBanner that hands the container to setupContainer, inherited from
 * BaseActivity.
 */
package com.obmero.photo.frame.ad;

import android.widget.FrameLayout;

import com.obmero.photo.frame.base.BaseActivity;

/**
 * A screen that shows a banner ad in one of its containers.
 */
public abstract class AdBaseActivity extends BaseActivity {

    protected void showBanner(FrameLayout container) {
        setupContainer(container);
    }
}
