// Stand-in for the mobile-services SDK's single HTTP call: runs the client's interceptors, then
// sends the request with OkHttp.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;
import java.util.List;

public class Submit {
    private final HttpClient client;
    private final Request request;
    private volatile okhttp3.Call call;
    private volatile boolean canceled;

    Submit(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return proceed(0, request);
    }

    private Response proceed(final int index, Request req) throws IOException {
        List<Interceptor> interceptors = client.interceptors;
        if (index < interceptors.size()) {
            final Request current = req;
            return interceptors.get(index).intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return current;
                }

                @Override
                public Response proceed(Request next) throws IOException {
                    return Submit.this.proceed(index + 1, next);
                }
            });
        }
        int retry = req.getConfig() != null && req.getConfig().retryTimeOnConnectionFailure >= 0
                ? req.getConfig().retryTimeOnConnectionFailure : client.retryTimes;
        for (int attempt = 0; ; attempt++) {
            if (canceled) {
                throw new IOException("Canceled");
            }
            call = client.okHttpFor(req.getConfig()).newCall(HttpClient.toOkHttp(req));
            try {
                return HttpClient.fromOkHttp(call.execute());
            } catch (IOException e) {
                if (attempt >= retry || canceled) {
                    throw e;
                }
            }
        }
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
