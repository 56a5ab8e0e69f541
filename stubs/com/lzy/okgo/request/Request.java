// Stand-in for OkGo's request base (not served): url, tag and params (after OkGo's common ones),
// run through okhttp3 with OkGo's client, common headers and retry count. execute() answers the
// raw okhttp3 Response; execute(callback) runs on okhttp3's dispatcher threads and delivers the
// callback on the main thread (nothing once the call is cancelled).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request<T, R>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private Call call;

    protected Request(String url) {
        this.url = url;
        params.put(OkGo.getInstance().getCommonParams());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** The okhttp3 request builder for this method, url and params. */
    protected abstract okhttp3.Request.Builder builder();

    public okhttp3.Response execute() throws IOException {
        OkGo okGo = OkGo.getInstance();
        okhttp3.Request.Builder builder = builder().tag(tag);
        for (Map.Entry<String, String> header : okGo.getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkHttpClient client = okGo.getOkHttpClient();
        call = client.newCall(builder.build());
        for (int i = 0; ; i++) {
            try {
                return call.execute();
            } catch (IOException e) {
                // Any IOException is retried here, whereas OkGo's own retries cover only socket
                // timeouts.
                if (i >= okGo.getRetryCount() || call.isCanceled()) throw e;
                call = call.clone();
            }
        }
    }

    public void execute(AbsCallback<T> callback) {
        MAIN.post(() -> callback.onStart(this));
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            com.lzy.okgo.model.Response<T> response;
            boolean success = false;
            try (okhttp3.Response raw = execute()) {
                if (raw.isSuccessful()) {
                    response = new com.lzy.okgo.model.Response<>(callback.convertResponse(raw), raw, null);
                    success = true;
                } else {
                    // Every status outside 2xx becomes an error here, whereas OkGo reports only
                    // 404 and 5xx as errors and passes other codes to convertResponse.
                    response = new com.lzy.okgo.model.Response<>(null, raw, new IOException("HTTP " + raw.code() + " " + raw.message()));
                }
            } catch (Throwable e) {
                response = new com.lzy.okgo.model.Response<>(null, null, e);
            }
            if (call != null && call.isCanceled()) return;
            com.lzy.okgo.model.Response<T> result = response;
            boolean ok = success;
            MAIN.post(() -> {
                if (ok) callback.onSuccess(result);
                else callback.onError(result);
                callback.onFinish();
            });
        });
    }

    static void addAll(Map<String, List<String>> map, java.util.function.BiConsumer<String, String> to) {
        for (Map.Entry<String, List<String>> e : map.entrySet()) {
            for (String value : e.getValue()) to.accept(e.getKey(), value);
        }
    }
}
