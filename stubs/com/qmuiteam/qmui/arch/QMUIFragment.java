// Stand-in for QMUI arch (com.qmuiteam:arch) QMUIFragment: an androidx Fragment whose subclasses
// build their view with a no-argument onCreateView().
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /** Builds this fragment's root view. */
    protected abstract View onCreateView();

    /** Called once the root view built by {@link #onCreateView()} is attached to the fragment. */
    protected void onViewCreated(@NonNull View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is returned as built, with no swipe-back wrapper, unlike QMUI, whose fragments
        // can be dragged back.
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
