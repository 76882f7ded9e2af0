/*
 * Receives the result of the setCompany script that PrivacyActivity runs, and discards it.
 */
package com.obmero.photo.frame.activity;

import android.webkit.ValueCallback;

final class CompanyScriptCallback<T> implements ValueCallback<String> {

    public static final CompanyScriptCallback INSTANCE = new CompanyScriptCallback();

    @Override
    public final void onReceiveValue(String value) {

    }
}
