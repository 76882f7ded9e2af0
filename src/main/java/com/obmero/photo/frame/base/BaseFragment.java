package com.obmero.photo.frame.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.c;
import com.qmuiteam.qmui.widget.dialog.e_2;

/**
 * Base fragment that inflates getLayoutId, binds views and calls lazyLoad once per instance.
 */
public abstract class BaseFragment extends c {
    private e_2 permissionDialog, tipDialog;
    protected FragmentActivity activity;
    /**
     * True until the first lazyLoad. It is never reset, so a recreated view does not rerun
     * lazyLoad.
     */
    private boolean initialized = true;


    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void lazyLoad() {

    }


    protected void registerEventBus() {
        // Guarded because registering the same subscriber twice fails in EventBus.
        if (!org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().p(this);
        }
    }

    @Override
    protected View N() {
        activity = getActivity();
        getContext();
        // Inflated without a parent, so the root's layout params come from the container, not the
        // layout file.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        //绑定控件
        ButterKnife.b(this, view);
        initViews();
        return view;
    }


    @Override
    protected void Y(final View view) {
        super.Y(view);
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
        // Code 1025 is forwarded to onSystemPermissionBack for subclasses.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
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
