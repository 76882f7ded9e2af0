/*
 * Entry screen that gates launch on PrivacyDialog.showPrivacy. When that call returns false,
 * LauncherActivity starts right away. When it returns true, the listener decides: the negative
 * choice finishes without launching, and the positive one starts LauncherActivity. Every path
 * finishes this activity.
 */
package com.obmero.photo.frame.activity;

import com.obmero.photo.frame.R;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.view.PrivacyDialog;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        // The listener is used only when showPrivacy returns true. A false return skips it and
        // takes the direct launch below.
        if (!PrivacyDialog.showPrivacy(com.obmero.photo.frame.activity.StartActivity.this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(com.obmero.photo.frame.activity.StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        })) {
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
