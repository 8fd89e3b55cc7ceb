package com.huawei.location.lite.common.http;

import com.huawei.location.lite.common.http.adapter.IHttpClient;
import com.huawei.location.lite.common.http.adapter.IHttpSDKRequestTask;
import com.huawei.location.lite.common.http.adapter.ISubmitAdapter;
import com.huawei.location.lite.common.http.adapter.ResponseAdapter;
import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;
import com.huawei.location.lite.common.http.request.BaseRequest;

import java.io.IOException;

/**
 * One request bound to the client that sends it.
 */
public class SubmitEx implements ISubmitAdapter {
    private final BaseRequest request;

    private final IHttpClient client;

    public SubmitEx(BaseRequest request, IHttpClient client) {
        this.request = request;
        this.client = client;
    }

    /**
     * Sends the request synchronously. A released client (or one that is not an HttpClientReal)
     * fails with an IOException.
     */
    public ResponseAdapter execute() throws OnErrorException, OnFailureException, IOException {
        IHttpSDKRequestTask task = client instanceof HttpClientReal ? ((HttpClientReal) client).newRequestTask() : null;
        if (task == null) {
            throw new IOException("http client is released");
        }
        return task.execute(request);
    }
}
