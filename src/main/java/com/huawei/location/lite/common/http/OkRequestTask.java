/*
 * Runs a BaseRequest synchronously on a supplied OkHttpClient. ParseHttpUtils turns it into an
 * OkHttp Request, the call runs on the caller's thread, and the reply is converted back into a
 * ResponseAdapter. The most recent request is kept for request().
 */
package com.huawei.location.lite.common.http;

import com.huawei.location.lite.common.http.adapter.IHttpSDKRequestTask;
import com.huawei.location.lite.common.http.adapter.ResponseAdapter;
import com.huawei.location.lite.common.http.exception.ErrorCode;
import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;
import com.huawei.location.lite.common.http.parse.ParseHttpUtils;
import com.huawei.location.lite.common.http.request.BaseRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkRequestTask implements IHttpSDKRequestTask {

    public BaseRequest request;
    public final OkHttpClient client;

    public OkRequestTask(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ResponseAdapter execute(BaseRequest baseRequest)
        throws OnErrorException, OnFailureException, IOException {
        // The request is stored before anything can fail, so request() still returns it after an
        // exception. Reusing one task overwrites the field each time.
        request = baseRequest;

        //拼装参数
        Request.Builder okRequest = new Request.Builder();

        Request okHttpRequest = ParseHttpUtils.toOkRequest(baseRequest, okRequest);

        //执行http
        Call call = client.newCall(okHttpRequest);

        // Blocks the calling thread, and network failures reach the caller as IOException.
        Response response = call.execute();

        // A response without a body is rejected with error code 10307 before any parsing.
        if (response.body() == null) {
            throw new OnFailureException(ErrorCode.fromCode(10307));
        }

        return ParseHttpUtils.toResponseAdapter(response);

    }

    /**
     * Returns null until execute has been called at least once.
     */
    @Override
    public BaseRequest request() {
        return request;
    }

}
