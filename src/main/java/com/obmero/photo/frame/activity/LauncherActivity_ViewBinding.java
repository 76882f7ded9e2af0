/*
 * ButterKnife binder that, on construction, finds the required splash_container view in the source
 * and assigns it to the launcher's field as a FrameLayout; unbind does nothing.
 */
package com.obmero.photo.frame.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmero.photo.frame.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
