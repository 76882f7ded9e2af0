// Stand-in for RxHttp (com.github.liujingxing.rxhttp) RxHttp: a request builder whose call runs
// with OkHttp on Schedulers.io() and whose JSON answer is parsed with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public abstract class RxHttp<R extends RxHttp<R>> {

    private static final Gson GSON = new Gson();

    private final String url;
    /** Added key/value pairs in order; keys may repeat. */
    private final List<String[]> params = new ArrayList<>();

    RxHttp(String url) {
        this.url = Objects.requireNonNull(url, "url");
    }

    /** A GET request; added pairs become query parameters. */
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /** A POST request; added pairs become a form body. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /** Adds a pair, the value as String.valueOf(value); a null value is skipped. */
    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        Objects.requireNonNull(key, "key");
        if (value != null) {
            params.add(new String[]{key, String.valueOf(value)});
        }
        return (R) this;
    }

    /**
     * An Observable that, when subscribed, performs the call on Schedulers.io(), fails with an
     * IOException on a non-2xx answer and otherwise emits the body parsed with Gson into type.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        Objects.requireNonNull(type, "type");
        List<String[]> snapshot = new ArrayList<>(params);
        return Observable.fromCallable(() -> execute(snapshot, type)).subscribeOn(Schedulers.io());
    }

    /** Builds the OkHttp request for the full url and the pairs. */
    abstract Request buildRequest(String fullUrl, List<String[]> params);

    private <T> T execute(List<String[]> params, Class<T> type) throws IOException {
        Request request = buildRequest(resolveUrl(url), params);
        try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message()
                        + " for " + request.method() + " " + request.url());
            }
            ResponseBody body = response.body();
            String json = body == null ? "" : body.string();
            T result = GSON.fromJson(json, type);
            if (result == null) {
                throw new IOException("Empty response body for " + request.method() + " " + request.url());
            }
            return result;
        }
    }

    /** Prefixes a url that is not absolute with the default domain, one "/" between them. */
    static String resolveUrl(String url) {
        if (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8)) {
            return url;
        }
        String domain = RxHttpPlugins.getDefaultDomain();
        if (domain == null) {
            throw new IllegalArgumentException("Relative url \"" + url + "\" but no default domain is set");
        }
        int end = domain.length();
        while (end > 0 && domain.charAt(end - 1) == '/') {
            end--;
        }
        int start = 0;
        while (start < url.length() && url.charAt(start) == '/') {
            start++;
        }
        return domain.substring(0, end) + "/" + url.substring(start);
    }
}
