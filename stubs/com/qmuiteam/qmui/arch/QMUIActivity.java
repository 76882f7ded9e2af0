// Stand-in for QMUI arch (com.qmuiteam:arch) QMUIActivity: an AppCompatActivity whose content is
// wrapped in a SwipeBackLayout.
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    /** Inflates the layout into a SwipeBackLayout (so its root keeps its layout params) and shows that. */
    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
        super.setContentView(swipeBackLayout);
    }

    /** Puts the view, filling it, into a SwipeBackLayout and shows that. */
    @Override
    public void setContentView(View view) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(swipeBackLayout);
    }
}
