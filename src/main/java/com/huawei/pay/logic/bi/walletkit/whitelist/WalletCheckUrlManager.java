/*
 * Checks a URL against the server whitelist without blocking the caller. It checks the arguments,
 * optionally decodes the URL, and hands a CheckRunnable to the thread pool. The answer arrives
 * later as a message on the given handler.
 */
package com.huawei.pay.logic.bi.walletkit.whitelist;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class WalletCheckUrlManager {
    public static final String TAG = "WalletCheckUrlManager";

    public static void checkUrl(Context context, String url, Handler handler, int what) {
        // An empty serviceId makes CheckRunnable use the URL itself as the request key.
        startCheck(context, "", url, handler, false, what);
    }

    public static void checkUrlForService(Context context, String serviceId, String url, Handler handler, int what) {
        startCheck(context, serviceId, url, handler, false, what);
    }

    public static void checkEncodedUrl(Context context, String url, Handler handler, int what) {
        startCheck(context, "", url, handler, true, what);
    }

    public static void checkEncodedUrlForService(Context context, String serviceId, String url, Handler handler, int what) {
        startCheck(context, serviceId, url, handler, true, what);
    }

    public static void startCheck(Context context, String serviceId, String url, Handler handler, boolean needToDecode, int what) {
        // If the check is rejected here, only a log line is written and the handler never gets a
        // message, so callers must not wait on it for bad input.
        if (context == null || handler == null) {
            LogC.error(TAG, "context == null || handler == null", false);
        } else if (TextUtils.isEmpty(url)) {
            LogC.error(TAG, "url is null", false);
        } else {
            if (needToDecode) {
                // Decoding happens before the runnable is built, so both the request key and the
                // request URL use the decoded form.
                url = UriUtil.b(url);
            }
            ThreadPoolFactory.execute(10010, TAG, "check", new CheckRunnable(context, serviceId, url, handler, what));
        }
    }
}
