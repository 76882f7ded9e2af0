// Stand-in for QMUI arch (com.qmuiteam:arch) QMUISwipeBackActivityManager: keeps a stack of the
// live activities so one can find the activity under the current one.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class QMUISwipeBackActivityManager {

    private static final QMUISwipeBackActivityManager INSTANCE = new QMUISwipeBackActivityManager();

    /** Live activities, oldest first. */
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    private QMUISwipeBackActivityManager() {
    }

    /**
     * Starts tracking the activities of this application. Calling it again with the same
     * application does nothing; with another one, tracking moves to that one.
     */
    public static void init(Application application) {
        QMUISwipeBackActivityManager manager = INSTANCE;
        synchronized (manager.activities) {
            if (manager.application == application) {
                return;
            }
            if (manager.application != null) {
                manager.application.unregisterActivityLifecycleCallbacks(manager.callbacks);
            }
            manager.activities.clear();
            manager.application = application;
        }
        application.registerActivityLifecycleCallbacks(manager.callbacks);
    }

    public static QMUISwipeBackActivityManager getInstance() {
        return INSTANCE;
    }

    /** The live activity just below {@code current} in the stack, or null if there is none. */
    public Activity getPenultimateActivity(Activity current) {
        synchronized (activities) {
            int index = activities.indexOf(current);
            return index > 0 ? activities.get(index - 1) : null;
        }
    }
}
