// Stand-in for RxHttp (com.github.liujingxing.rxhttp) RxHttpNoBodyParam: a GET request whose pairs
// are sent as query parameters.
package rxhttp.wrapper.param;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {

    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    Request buildRequest(String fullUrl, List<String[]> params) {
        HttpUrl.Builder url = HttpUrl.get(fullUrl).newBuilder();
        for (String[] pair : params) {
            url.addQueryParameter(pair[0], pair[1]);
        }
        return new Request.Builder().url(url.build()).get().build();
    }
}
