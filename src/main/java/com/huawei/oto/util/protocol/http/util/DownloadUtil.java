/*
 * Runs a download through the HttpHelper named by the wrapper's helper class and reports the
 * outcome to the wrapper's String callback. The helper's execute receives both the wrapper and the
 * caller's ResponseInterceptor and returns an HttpFailure whose error code 0 means success. The
 * shared INSTANCE only forwards to the static doDownload.
 */
package com.huawei.oto.util.protocol.http.util;

import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.factory.HelperFactory;
import com.huawei.oto.util.protocol.http.HttpFailure;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.oto.util.protocol.http.response.ResponseInterceptor;
import com.huawei.oto.util.protocol.wraper.DownloadWrapper;

public final class DownloadUtil {
    public static final int RETRY_LIMIT = 10;
    public static DownloadUtil INSTANCE = new DownloadUtil();

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    public void download(DownloadWrapper downloadWrapper, ResponseInterceptor<?> responseInterceptor) {
        doDownload(downloadWrapper, responseInterceptor);
    }

    /**
     * A null wrapper returns without any callback. With no callback the result is dropped, because
     * unlike HttpRequestUtil there is no fallback failure dispatch here.
     */
    public static void doDownload(DownloadWrapper downloadWrapper, ResponseInterceptor<?> responseInterceptor) {
        if (downloadWrapper != null) {
            HttpFailure failure = ((HttpHelper) HelperFactory.getHelper(downloadWrapper.getHelperClass())).execute(downloadWrapper, responseInterceptor);
            AbstractCallback<String> callback = downloadWrapper.getCallback();
            if (failure.getErrorCode() == 0) {
                // On success the result delivered to the callback is the save path
                failure.setMessage(downloadWrapper.getSavePath());
                if (callback != null) {
                    callback.onSuccess(failure.getMessage());
                }
            } else if (callback != null) {
                callback.handleFailure(failure);
            }
        }
    }
}
