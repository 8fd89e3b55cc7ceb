/*
 * Runs a community location query and hands the result to a callback. The constructor builds a
 * CommonCardServer for "VirtualCard" and keeps the request and callback, and run() sends the
 * request and reports the outcome.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.request.CommunityLocationRequest;
import com.huawei.nfc.carrera.server.card.response.CommunityLocationResponse;
import com.huawei.wallet.base.pass.callback.CommonCardLocationQueryCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class CommonCardLocationQueryImpl implements Runnable {
    public static final String TAG = "CommonCardLocationQueryImpl";
    public CommonCardLocationQueryCallback mCallback;
    public CommonCardServerApi mCommonCardServerApi;
    public CommunityLocationRequest mRequest;

    public CommonCardLocationQueryImpl(Context context, CommunityLocationRequest request,
            CommonCardLocationQueryCallback callback) {
        this.mCommonCardServerApi = new CommonCardServer(context, "VirtualCard");
        this.mRequest = request;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        // The server call returns its response directly, so whichever thread executes run() does
        // the network work.
        CommunityLocationResponse asyncResponse = this.mCommonCardServerApi.getCommunityLocation(this.mRequest);
        // A null response ends run() with only a log line, and the callback hears neither success
        // nor failure.
        if (asyncResponse != null) {
            // Only returnCode 0 counts as success; any other code is passed unchanged to
            // onLocationQueryFailed.
            if (asyncResponse.returnCode == 0) {
                LogC.info(TAG, "response.getReturnDesc(): success ", false);
                this.mCallback.onLocationQuerySuccess(asyncResponse);
                return;
            }
            LogC.info(TAG, "response.returnCode:  " + asyncResponse.returnCode, false);
            this.mCallback.onLocationQueryFailed(asyncResponse.returnCode);
            return;
        }
        LogC.info(TAG, "response. == null :  ", false);
    }
}
