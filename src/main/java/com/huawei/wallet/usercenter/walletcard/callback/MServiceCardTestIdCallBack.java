/*
 * Posts test-id query outcomes to a Handler as Messages whose what is callBackType. Both outcomes
 * set arg2 to TEST_ID_TYPE (1), which separates them from MServiceCardCallBack messages that use
 * arg2 0. arg1 is 0 on success and -99 on error, and obj carries the result or the error code.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;

public class MServiceCardTestIdCallBack implements IServiceCardTestIdCallBack {
    public static final String TAG = "MServiceCardTestIdCallBack";
    public Handler handler;
    public int callBackType;
    public static final int DEFAULT_TYPE = 0;
    public static final int TEST_ID_TYPE = 1;

    public MServiceCardTestIdCallBack(int type, Handler handler) {
        callBackType = type;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj, String finished) {
        Message msg = handler.obtainMessage();
        msg.what = callBackType;
        msg.obj = obj;
        msg.arg1 = 0;
        // arg2 is 1 here even on success, so a handler checking arg2 first can route test-id
        // results apart from ordinary ones.
        msg.arg2 = TEST_ID_TYPE;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String errorCode) {
        LogC.j(TAG, "IServiceCardTestIdCallBack fail errorCode = " + errorCode
                + " mCallBackType = " + callBackType, false);
        Message msg = handler.obtainMessage();
        msg.what = callBackType;
        msg.obj = errorCode;
        msg.arg1 = -99;
        msg.arg2 = TEST_ID_TYPE;
        handler.sendMessage(msg);
    }
}
