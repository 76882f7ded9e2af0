package com.obmero.photo.frame.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.b;
import com.qmuiteam.qmui.widget.dialog.e_2;
import com.obmero.photo.frame.R;

import f.c.a.o.l;

/**
 * Base activity that fixes the order of the setup hooks, plays slide transitions and handles the
 * 1025 result code.
 */
public abstract class BaseActivity extends b {


    protected BaseActivity activity;

    protected Context context;
    private e_2 permissionDialog, tipDialog;


    protected abstract int getLayoutId();

    protected abstract void initData();


    protected boolean useDarkStatusBar() {
        return true;
    }

    protected void initBeforeView() {
    }

    protected void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Only the latest tip dialog is referenced, so dismissTipDialog and onDestroy act on that one.
     */
    protected void showTipDialog(String content) {
        tipDialog = null;
        e_2.a tipBuilder = new e_2.a(this);
        tipBuilder.f(1);
        tipBuilder.g(content);
        tipDialog = tipBuilder.a();
        tipDialog.show();
    }

    /**
     * Shows the dialog and dismisses it again after one second.
     */
    protected void showPermissionDialog(View view, String content) {
        e_2.a permissionBuilder = new e_2.a(this);
        permissionBuilder.f(4);
        permissionBuilder.g(content);
        permissionDialog = permissionBuilder.a();
        permissionDialog.show();
        view.postDelayed(() -> dismissPermissionDialog(), 1000);

    }

    private void dismissPermissionDialog() {
        // The delayed dismiss may run after the dialog is already closed, so it only dismisses one
        // that is still showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }


    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * The back transition must follow super.finish to replace the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1025 goes to onSystemPermissionBack. Subclasses override that hook rather than this
        // method.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar style is chosen before any content is set.
        if (useDarkStatusBar()) {
            l.m(this);
        } else {
            l.l(this);
        }
        // Assigned before initBeforeView so the hook can already use context and activity.
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeView();
        // The layout must be set before ButterKnife binds views, and binding must happen before
        // initData reads them.
        setContentView(getLayoutId());
        ButterKnife.a(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, so subclasses are free not to use EventBus.
        if (org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().r(this);
        }
        super.onDestroy();
        if (permissionDialog != null) {
            permissionDialog.cancel();
            permissionDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }

}
