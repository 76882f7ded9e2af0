// Stand-in for QMUI arch (com.qmuiteam:arch) QMUISwipeBackActivityManager: the app only calls
// init(application); the stand-in's swipe back needs no activity stack, so init keeps none.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    public static void init(Application application) {
    }
}
