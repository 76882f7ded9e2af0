/*
 * Base fragment that inflates getLayoutId, binds ButterKnife to the new view and calls initViews
 * each time the view is created, then runs lazyLoad once per fragment instance. It offers the same
 * EventBus registration as BaseActivity, undone in onDestroy, and routes request code 1025 to
 * onSystemPermissionBack.
 */
package com.obmero.photo.frame.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    private QMUITipDialog permissionDialog, tipDialog;
    protected FragmentActivity activity;
    /**
     * Starts true and is cleared after the first lazyLoad; it belongs to the instance, so a view
     * rebuilt later for the same fragment skips lazyLoad.
     */
    private boolean initialized = true;


    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void lazyLoad() {

    }


    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        // Inflated without a parent, so layout attributes on the root element are not applied as
        // params here.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        //绑定控件
        ButterKnife.bind(this, view);
        // Runs after binding, so the bound fields are already set.
        initViews();
        return view;
    }


    @Override
    protected void onViewCreated(final View view) {
        super.onViewCreated(view);
        // lazyLoad runs only the first time the view is created
        if (initialized) {
            lazyLoad();
            initialized = false;
        }

    }


    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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
