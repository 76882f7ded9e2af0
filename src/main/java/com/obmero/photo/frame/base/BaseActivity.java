/*
 * Base screen that runs a fixed setup order in onCreate and offers hooks subclasses may override:
 * layout id, data setup, status bar style, swipe-back, and calls after the content is ready and on
 * each resume. It also provides info tips that close after one second, a loading dialog that stays
 * until dismissTipDialog, EventBus registration that onDestroy undoes, and a banner slot filled
 * through AdBannerManager. A result with request code 1025 is routed to onSystemPermissionBack.
 */
package com.obmero.photo.frame.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.arch.SwipeBackLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ad.AdBannerManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {


    /**
     * This field and both context fields point at this same activity; they are set in onCreate
     * before any hook runs.
     */
    protected BaseActivity activity;

    protected Context context;
    protected Context mContext;
    private QMUITipDialog permissionDialog, tipDialog;


    /**
     * Passed to setContentView in onCreate, before ButterKnife binds the views.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after the views are bound and swipe-back is set, and before onContentReady.
     */
    protected abstract void initData();


    /**
     * True selects QMUI's light status bar mode, false the dark mode.
     */
    protected boolean useDarkStatusBar() {
        return true;
    }

    /**
     * Runs before setContentView, so no views exist yet.
     */
    protected void initBeforeView() {
    }

    /**
     * A screen drawn under a translucent status bar returns true.
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    /**
     * Whether a drag from the left edge closes the screen.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Runs once the content is set and initData has run.
     */
    protected void onContentReady() {
    }

    /**
     * Runs each time the screen comes to the front.
     */
    protected void onPageShow() {
    }

    /**
     * Shows a banner ad in the screen's banner slot.
     */
    protected void setupContainer(FrameLayout container) {
        AdBannerManager manager = AdBannerManager.getInstance();
        // The manager is a shared instance, so it is pointed at this activity before each banner
        // is shown.
        manager.setActivity(this);
        manager.showBanner(container);
    }

    /**
     * Entry point for saving: asks for storage access first.
     */
    protected void prepare() {
        requestStoragePermission();
    }

    /**
     * Screens that save override this to ask for storage access and save once it is granted.
     */
    protected void requestStoragePermission() {
    }

    protected void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so the check makes repeat
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showTip(View view, String content) {
        // All four tip variants use the same one-second info dialog; the view serves only to post
        // the delayed dismiss.
        showPermissionDialog(view, content);
    }

    protected void showNormalTip(View view, String content) {
        showPermissionDialog(view, content);
    }

    protected void showWarningTip(View view, String content) {
        showPermissionDialog(view, content);
    }

    protected void showErrorTip(View view, String content) {
        showPermissionDialog(view, content);
    }

    protected void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    protected void showTipDialog(String content) {
        // Each call makes a new loading dialog that stays open until dismissTipDialog or
        // onDestroy.
        tipDialog = null;
        QMUITipDialog.Builder tipBuilder = new QMUITipDialog.Builder(this);
        tipBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipBuilder.setTipWord(content);
        tipDialog = tipBuilder.create();
        tipDialog.show();
    }

    /**
     * Shows the dialog and dismisses it again after one second.
     */
    protected void showPermissionDialog(View view, String content) {
        QMUITipDialog.Builder permissionBuilder = new QMUITipDialog.Builder(this);
        permissionBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        permissionBuilder.setTipWord(content);
        permissionDialog = permissionBuilder.create();
        permissionDialog.show();
        // The field holds only the latest dialog, and the delayed call closes whatever it holds
        // one second later.
        view.postDelayed(() -> dismissPermissionDialog(), 1000);

    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }


    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 triggers onSystemPermissionBack; other results go to the
        // superclass alone.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersive()) {
            QMUIStatusBarHelper.translucent(this);
        }
        if (useDarkStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        mContext = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Swipe-back is set only when the first child of the content frame is a SwipeBackLayout;
        // otherwise isSwipeBackEnabled has no effect.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof SwipeBackLayout) {
            ((SwipeBackLayout) content).setEnableSwipeBack(isSwipeBackEnabled());
        }
        initData();
        onContentReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageShow();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is going
        // away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancels any dialog still open and drops the references.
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
