// Stand-in for com.caldenex.shexpress.util.ApiClient (the partner's banking module): requests to
// the bank's server, as HttpRequest.
package com.caldenex.shexpress.util;

import android.content.Context;

public final class ApiClient {
    private ApiClient() {
    }

    public static <T> void request(Context context, BaseParams params, Class<T> type,
            HttpRequest.Callback<T> callback) {
        HttpRequest.send(context, params, type, callback);
    }
}
