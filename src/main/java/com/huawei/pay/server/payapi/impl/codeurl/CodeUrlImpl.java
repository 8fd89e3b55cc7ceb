/*
 * Fetches a code URL from the server in the background and hands the CodeUrlResponse to the
 * caller's callback. requestCodeUrl validates the callback, then submits a task to
 * ThreadPoolFactory. That task runs doCodeUrl with a fresh CommonPayServer.
 */
package com.huawei.pay.server.payapi.impl.codeurl;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlParams;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.server.payapi.iface.codeurl.ICodeUrlFace;
import com.huawei.pay.server.payapi.impl.DeveloperInfoParser;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class CodeUrlImpl extends DeveloperInfoParser implements ICodeUrlFace {
    public static final String LOG_TAG = "CodeUrlImpl";

    @Override
    public boolean requestCodeUrl(Context context, CodeUrlParams codeUrlParams, final IRequestCallback<CodeUrlResponse> callback) {
        // A null callback is refused up front, since callback.onResult is the task's only way to
        // deliver its result.
        if (callback == null) {
            LogC.printLog(LOG_TAG, "callback is null in codeUrlProcess()", false);
            return false;
        }
        WalletRunnable runnable = () -> doCodeUrl(codeUrlParams, context, callback);
        ThreadPoolFactory.executeByType(10030, LOG_TAG,
                "queryWalletInfo", runnable);
        // True reports submission only; whatever getCodeUrl returns, including null, is passed to
        // onResult unchanged.
        return true;
    }

    private static void doCodeUrl(CodeUrlParams params, Context context, IRequestCallback callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        CodeUrlResponse response = commonPayServer.getCodeUrl(params, context);
        callback.onResult(response);
    }
}
