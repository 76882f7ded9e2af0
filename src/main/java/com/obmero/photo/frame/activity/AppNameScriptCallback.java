/*
 * Receives the result of the textModify script that PrivacyActivity runs, and discards it.
 */
package com.obmero.photo.frame.activity;

import android.webkit.ValueCallback;

final class AppNameScriptCallback<T> implements ValueCallback<String> {

    public static final AppNameScriptCallback INSTANCE = new AppNameScriptCallback();

    @Override
    public final void onReceiveValue(String value) {

    }
}
