package com.huawei.hms.hbm;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Callback;
import okhttp3.Request;

public class HbmHttpClient extends HttpClientBase {

    public static volatile HbmHttpClient instance;

    public HbmHttpClient(Context context) {
        super(context);
    }

    /**
     * get Single Instance
     *
     * @param context context
     * @return instance
     */
    public static HbmHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HbmHttpClient.class) {
                if (instance == null) {
                    instance = new HbmHttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends an asynchronous GET request to the url; does nothing if the url is empty.
     *
     * @param url url
     * @param callback callback
     */
    public void requestUrl(String url, Callback callback) {
        if (!TextUtils.isEmpty(url)) {
            Request request = new Request.Builder().url(url).get().build();
            enqueue2(callback, request);
        }
    }

}
