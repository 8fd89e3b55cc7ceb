/*
 * Moves service-card API results onto the thread of the Handler given at construction by turning
 * both success and error into a Message. Every message carries callBackType in what, so one
 * handler can tell apart several callbacks. arg1 is 0 on success and -99 on error, and obj holds
 * either the result or the error code.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;

public class MServiceCardCallBack implements IServiceCardCallBack {
    /** TAG */
    public static final String TAG = "MServiceCardCallBack";

    public Handler handler;

    /**
     * Copied into Message.what of each message this instance sends, so it must be unique among
     * callbacks that share one handler.
     */
    public int callBackType;

    public MServiceCardCallBack(int type, Handler handler) {
        this.callBackType = type;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj) {
        // 接口调用成功
        doHandlerCallback(obj);
    }

    @Override
    public void onError(String errorCode) {
        // 接口调用失败
        LogC.j(TAG, "IServiceCardTestIdCallBack fail errorCode = " + errorCode
                + " mCallBackType = " + callBackType, false);
        doErrorCallBack(errorCode);
    }

    /**
     * 接口调用成功回调主线程
     *
     * @param obj 返回的结果
     */
    private void doHandlerCallback(Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = callBackType;
        msg.obj = obj;
        msg.arg1 = 0;
        msg.arg2 = 0;
        handler.sendMessage(msg);
    }

    /**
     * 接口调用失败回调主线程
     *
     * @param errorCode 错误码
     */
    private void doErrorCallBack(String errorCode) {
        Message msg = handler.obtainMessage();
        msg.what = callBackType;
        msg.obj = errorCode;
        // The handler tells a failure from a success by this -99 marker, not by the type of obj.
        msg.arg1 = -99;
        msg.arg2 = 0;
        handler.sendMessage(msg);
    }
}
