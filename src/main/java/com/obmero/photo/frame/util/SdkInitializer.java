/*
 * Configures RxHttp once with an OkHttp client and a default domain; init runs before the first
 * request is built.
 */
package com.obmero.photo.frame.util;

import android.app.Application;

import com.obmero.photo.frame.entity.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

/**
 * Starts what the app needs before its first screen: the HTTP client and the server's base URL.
 * The base URL is the setting "api.baseUrl" (a system property), ApiConfig.baseUrl by default.
 * The ad SDK is started later by the splash, and only when ads are open.
 */
public final class SdkInitializer {
    public static final String BASE_URL_SETTING = "api.baseUrl";

    private SdkInitializer() {
    }

    public static void init(Application application) {
        // Connecting and reading each give up after 10 seconds.
        RxHttpPlugins.init(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
        // Setting the system property before init is the only way to change the domain here.
        RxHttpPlugins.setDefaultDomain(System.getProperty(BASE_URL_SETTING, ApiConfig.baseUrl));
    }
}
