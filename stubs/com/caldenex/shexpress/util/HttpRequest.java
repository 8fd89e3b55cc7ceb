// Stand-in for com.caldenex.shexpress.util.HttpRequest (the partner's banking module): requests to
// the bank's server. The server is not rebuilt: every request fails through its callback, with no
// answer.
package com.caldenex.shexpress.util;

import android.content.Context;

public final class HttpRequest {
    private HttpRequest() {
    }

    /** What a request tells its caller. */
    public interface Callback<T> {
        void onSuccess(T bean);

        void onFailure(T bean);
    }

    public static <T> void send(Context context, BaseParams params, Class<T> type, Callback<T> callback) {
        if (callback != null) {
            callback.onFailure(null);
        }
    }

    public static <T> void request(Context context, BaseParams params, Class<T> type, Callback<T> callback) {
        send(context, params, type, callback);
    }

    public static void cancelRequests(Context context) {
    }

    /** No answer ever arrives here, so none is a success. */
    public static boolean isSuccess(Object bean) {
        return false;
    }
}
