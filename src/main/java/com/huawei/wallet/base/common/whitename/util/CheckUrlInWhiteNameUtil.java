/*
 * Asks a server on a background thread whether an item, key and value pair is on a whitelist, and
 * reports a yes or no through a callback. A single instance is created lazily and keeps the
 * Context from the first getInstance call. Each check builds a WhiteNameListRequest, sends it
 * through a new WiseCloudVirtualCardServer, and maps the response's result string to a boolean.
 */
package com.huawei.wallet.base.common.whitename.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.common.whitename.server.request.WhiteNameListRequest;
import com.huawei.wallet.base.common.whitename.server.response.WhiteNameListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class CheckUrlInWhiteNameUtil {
    /**
     * Zero-length array used only as the monitor for the second null check in getInstance.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile CheckUrlInWhiteNameUtil instance;
    private Context context;

    public interface WhiteNameListCallBack {
        void isInWhiteName(boolean z);
    }

    private CheckUrlInWhiteNameUtil(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: only the first caller's context is stored, and the context passed in
     * later calls is ignored.
     */
    public static CheckUrlInWhiteNameUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CheckUrlInWhiteNameUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once, and the callback later runs on a ThreadPoolManager thread, not on the
     * caller's thread. A null callback is allowed, and the query still runs. A null response
     * reports false.
     */
    public void checkUrlInWhiteNameList(final String item, final String key, final String value, final WhiteNameListCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                WhiteNameListRequest request = new WhiteNameListRequest();
                request.setItem(item);
                request.setKey(key);
                request.setValue(value);
                WiseCloudVirtualCardServer configServer = new WiseCloudVirtualCardServer(CheckUrlInWhiteNameUtil.this.context, null);
                WhiteNameListResponse whiteNameListResponse = configServer.queryWhiteNameList(request);
                if (whiteNameListResponse == null) {
                    LogC.i("CheckUrlInWhiteNameUtil", "checkUrlInWhiteNameList response == null ", false);
                    if (callBack != null) {
                        callBack.isInWhiteName(false);
                    }
                    return;
                }
                int returnCode = whiteNameListResponse.getReturnCode();
                String returnDesc = whiteNameListResponse.getReturnDesc();
                String result = whiteNameListResponse.getResult();
                String id = whiteNameListResponse.getId();
                boolean isEmpty = TextUtils.isEmpty(returnDesc);
                LogC.i("CheckUrlInWhiteNameUtil", "checkUrlInWhiteNameList returnDesc isEmpty? : " + isEmpty, false);
                LogC.i("CheckUrlInWhiteNameUtil", "checkUrlInWhiteNameList ReturnCode # result # id : " + returnCode + " # " + id, false);
                if (callBack != null) {
                    // Only the exact, case-sensitive string "true" counts as whitelisted; "TRUE",
                    // null or any other value reports false.
                    if ("true".equals(result)) {
                        callBack.isInWhiteName(true);
                    } else {
                        callBack.isInWhiteName(false);
                    }
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
