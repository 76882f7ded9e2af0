// Stand-in for RxHttp (com.github.liujingxing.rxhttp) RxHttpFormParam: a POST request whose pairs
// are sent as a form body.
package rxhttp.wrapper.param;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {

    RxHttpFormParam(String url) {
        super(url);
    }

    @Override
    Request buildRequest(String fullUrl, List<String[]> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] pair : params) {
            form.add(pair[0], pair[1]);
        }
        return new Request.Builder().url(fullUrl).post(form.build()).build();
    }
}
