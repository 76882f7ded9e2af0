/*
 * Checks a private preferences flag and, when it is unset, shows a non-cancelable alert whose two
 * buttons report to the caller's listener. Only the positive button sets the flag, so refusing
 * leaves the dialog to appear again on the next call.
 */
package com.obmero.photo.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.obmero.photo.frame.R;

/**
 * First-run consent to the privacy policy and user agreement. The answer "agree" is remembered, so
 * the dialog shows until the user has agreed once.
 */
public final class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }

    private PrivacyDialog() {
    }

    /**
     * Shows the dialog and returns true, or returns false when the user has already agreed.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A false return means no listener call will come, so the caller carries on by itself.
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        String appName = activity.getString(R.string.app_name);
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策和用户协议")
                .setMessage("欢迎使用" + appName + "！请您阅读并同意《隐私政策》和《用户协议》，我们将依据其保护您的个人信息。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is written before the listener runs, so a listener that calls
                    // showPrivacy again gets false.
                    preferences.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        return true;
    }
}
