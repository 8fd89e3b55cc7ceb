// Stand-in for the mobile-services SDK's REST call: sends the request through the client's HttpClient
// (OkHttp underneath) and converts the answer.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class Submit<T> {
    private static final ExecutorService ASYNC = ExecutorsUtils.newCachedThreadPool("RestClient");

    private final RestClient restClient;
    private final RestClient.Call call;
    private volatile com.huawei.hms.framework.network.restclient.hwhttp.Submit raw;
    private volatile boolean canceled;

    Submit(RestClient restClient, RestClient.Call call) {
        this.restClient = restClient;
        this.call = call;
    }

    public Request request() throws IOException {
        return call.toRequest(restClient);
    }

    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        raw = restClient.getHttpClient().newSubmit(request());
        com.huawei.hms.framework.network.restclient.hwhttp.Response r = raw.execute();
        ResponseBody body = r.getBody();
        if (r.getCode() < 200 || r.getCode() >= 300) {
            byte[] error = body == null ? new byte[0] : body.bytes();
            return new Response<>(r, null, error);
        }
        T value;
        if (call.responseType == ResponseBody.class) {
            value = (T) body;
        } else {
            value = body == null ? null
                    : (T) restClient.responseConverter(call.responseType, call.method.getAnnotations()).convert(body);
        }
        return new Response<>(r, value, null);
    }

    public void enqueue(final ResultCallback<T> callback) {
        ASYNC.execute(() -> {
            Response<T> response;
            try {
                response = execute();
            } catch (IOException | RuntimeException e) {
                callback.onFailure(e);
                return;
            }
            callback.onResponse(response);
        });
    }

    public void cancel() {
        canceled = true;
        if (raw != null) {
            raw.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
