/*
 * Writes debug logs under the fixed tag PhotoFrame; String.valueOf and concatenation turn a null
 * message into the text "null".
 */
package com.obmero.photo.frame.util;

import android.util.Log;

/**
 * Logs a message under the app's tag and hands back the line it logged, for callers that also
 * print it.
 */
public final class LogUtils {
    private static final String TAG = "PhotoFrame";

    private LogUtils() {
    }

    public static String log(String message) {
        Log.d(TAG, String.valueOf(message));
        return TAG + ": " + message;
    }
}
