/*
 * Static helpers: closing a stream while only logging an IOException, handing out increasing ints,
 * reading a WebView's current URL from any thread, and checking network connectivity through the
 * app-wide context.
 */
package com.huawei.wallet.jssdk.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 工具类
 */
public class Utils {

    private static final String TAG = "Utils";

    private static int autoId = 0;

    /**
     * 关闭流
     * @param closeable 要关闭的流
     */
    public static void closeStream(Closeable closeable) {
        if(null != closeable) {
            try {
                closeable.close();
            } catch(IOException e) {
                Log.e(TAG, "closeStream IOException");
            }
        }
    }

    /**
     * 生成自增长的ID
     * @return 自增长ID
     */
    public static int genAutoId(){
        // Post-increment returns the current value and then bumps it, so the first call gives 0
        // and the next gives 1.
        return autoId++;
    }

    /**
     * 获取当前Url
     * @param webView 要读取的WebView
     * @return 当前Url，webView为空时返回空字符串
     */
    public static String getWebViewUrl(final WebView webView) {
        if (webView == null) {
            return "";
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            // WebView methods must run on the UI thread, so getUrl is called directly only when
            // already on the main looper; other threads post to it.
            return webView.getUrl();
        } else {
            return getWebViewUrlNotUIThread(webView);
        }
    }

    private static String getWebViewUrlNotUIThread(final WebView webView) {
        // The latch blocks the calling thread until the posted Runnable has read the URL on the UI
        // thread, and the one-element array carries the value out of the anonymous class.
        CountDownLatch latch = new CountDownLatch(1);
        final String[] result = {null};
        try {
            Log.i("getWebViewUrl", " webView post");
            webView.post(new Runnable() {
                public void run() {
                    Log.i("getWebViewUrl", " webView getUrl");
                    result[0] = webView.getUrl();
                    if (TextUtils.isEmpty(result[0])) {
                        Log.e("getWebViewUrl", "webView getUrl isEmpty");
                    }

                    latch.countDown();
                }
            });
            Log.i("getWebViewUrl", " webView await");
            // Waits at most 500 ms; on timeout or interrupt, the method returns whatever result[0]
            // holds at that moment, which is null if the Runnable has not run yet.
            if (!latch.await(500, TimeUnit.MILLISECONDS)) {
                Log.i("getWebViewUrl", " webView await false");
            }
        } catch (InterruptedException e) {
            Log.e("getWebViewUrl", "latch.await InterruptedException, getWebViewUrlNotUIThread InterruptedException");
        }

        return result[0];
    }

    /**
     * 判断网络是否开启
     *
     * @return boolean
     */
    public static boolean isNetOpen() {
        Context context = BaseCommonContext.getContext();
        // With no context available, this reports the network as up and returns true.
        return context == null ? true : NetworkUtil.isNetworkConnected(context);
    }


}
