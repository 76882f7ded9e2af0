/*
 * Screen that only inflates R.layout.activity_scene and sets up no data or listeners.
 */
package com.obmero.photo.frame.activity;

import com.obmero.photo.frame.R;
import com.obmero.photo.frame.base.BaseActivity;

public final class SceneActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene;
    }

    @Override
    protected void initData() {
    }


}
