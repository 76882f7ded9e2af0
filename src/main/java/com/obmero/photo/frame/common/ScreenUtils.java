/*
 * Reads the display metrics of the given context's resources on every call and converts pixels to
 * dp by dividing by the density.
 */
package com.obmero.photo.frame.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and in dp.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float px2dp(Context context, float px) {
        // Example: 1080 px at density 3.0 gives 360 dp.
        return px / metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
