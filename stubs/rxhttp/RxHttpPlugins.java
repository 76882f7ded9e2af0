// Stand-in for RxHttp (com.github.liujingxing.rxhttp) RxHttpPlugins: holds the OkHttpClient and
// the default domain that the request builders use.
package rxhttp;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {

    private static volatile OkHttpClient okHttpClient;
    private static volatile String defaultDomain;

    private RxHttpPlugins() {
    }

    /** Makes every request go through this client. */
    public static void init(OkHttpClient client) {
        okHttpClient = Objects.requireNonNull(client, "client");
    }

    /** The base url that relative request urls are appended to. */
    public static void setDefaultDomain(String url) {
        defaultDomain = url;
    }

    public static String getDefaultDomain() {
        return defaultDomain;
    }

    /** The client given to {@link #init}. */
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
