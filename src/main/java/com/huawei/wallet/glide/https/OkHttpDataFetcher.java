/*
 * Fetches one GlideUrl as an InputStream through OkHttp, asynchronously. loadData builds a request
 * with the URL's headers, stores Glide's callback and enqueues the call with this object as
 * OkHttp's callback. OkHttp later calls onResponse or onFailure, and each of them forwards the
 * result to the stored callback. cancel may arrive at any time. cleanup closes the stream and body
 * and drops the callback, after which late results are ignored.
 */
package com.huawei.wallet.glide.https;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDataFetcher implements DataFetcher<InputStream>, Callback {
    public static final String logTag = "OkHttpDataFetcher";
    public DataFetcher.DataCallback<? super InputStream> callback;
    public final Call.Factory callFactory;
    /**
     * Volatile because cancel can run on a different thread from loadData; without it cancel could
     * read a stale null and leave the request running.
     */
    public volatile Call call;
    public final GlideUrl glideUrl;
    public ResponseBody responseBody;
    public InputStream stream;

    public OkHttpDataFetcher(Call.Factory factory, GlideUrl glideUrl) {
        this.callFactory = factory;
        this.glideUrl = glideUrl;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cancel() {
        // Copied to a local so the null check and the cancel act on the same reference even if
        // call is reassigned meanwhile.
        Call currentCall = this.call;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cleanup() {
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException e) {
            LogC.errorWithFlagRaw(logTag, "cleanup catch IOException", false);
        }
        // Clearing the callback turns a response or failure that arrives after cleanup into a
        // no-op, since both handlers check it for null first.
        this.callback = null;
        ResponseBody body = this.responseBody;
        if (body != null) {
            // Closing the body releases the connection that OkHttp holds for this response.
            body.close();
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    @NonNull
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> dataCallback) {
        Request.Builder requestBuilder = new Request.Builder().url(this.glideUrl.toStringUrl());
        // Every header from the GlideUrl is copied; addHeader keeps duplicate names instead of
        // replacing earlier values.
        for (Map.Entry<String, String> entry : this.glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        // Set before enqueue so a response that arrives quickly cannot find the callback still
        // null.
        this.callback = dataCallback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override // okhttp3.Callback
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        LogC.errorWithFlagRaw(logTag, "onFailure...", false);
        DataFetcher.DataCallback<? super InputStream> dataCallback = this.callback;
        if (dataCallback != null) {
            dataCallback.onLoadFailed(e);
        }
    }

    @Override // okhttp3.Callback
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Stored before the success check so that cleanup also closes the body of an error
        // response.
        this.responseBody = response.body();
        // isSuccessful is true only for status codes 200 through 299.
        if (response.isSuccessful()) {
            // checkNotNull throws NullPointerException when the response has no body;
            // contentLength may be -1 when the length is unknown.
            long contentLength = Preconditions.checkNotNull(this.responseBody).contentLength();
            InputStream bodyStream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            this.stream = bodyStream;
            DataFetcher.DataCallback<? super InputStream> dataCallback = this.callback;
            if (dataCallback != null) {
                dataCallback.onDataReady(bodyStream);
                return;
            }
            return;
        }
        DataFetcher.DataCallback<? super InputStream> dataCallback = this.callback;
        if (dataCallback != null) {
            // For example, a 404 reaches Glide as an HttpException carrying the status message and
            // code 404.
            dataCallback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
