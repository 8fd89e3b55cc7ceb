/*
 * Loads the user's sync cards and submits a chosen subset for syncing. Each public method hands a
 * blocking service call to the thread pool, then switches back to the UI thread to deliver the
 * outcome to the caller's callbacks. A new service object is built from the context on every call.
 * The class keeps no state, so calls may overlap.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPayQuerySyncCardsResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySyncCardsRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySyncCardsResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;

public class SyncUnionPayCardModel {

    private static final String TAG = "SyncUnionPayCardModel";

    private static void queryUnionPaySyncCards(Context context, Caller.Two<String, ArrayList<UnionPaySyncCard>> callback) {

        UnionPayServiceImp unionPayService = new UnionPayServiceImp(context);
        UnionPayQuerySyncCardsResponse queryResponse = unionPayService.querySyncUnionPayCard(new UserBaseRequest());


        // The callback must run on the UI thread, as callers update views with it.
        UIUtil.runOnUIThread(() -> handleQueryResponse(queryResponse, callback));
    }

    private static void handleQueryResponse(UnionPayQuerySyncCardsResponse queryResponse, Caller.Two<String, ArrayList<UnionPaySyncCard>> callback) {
        // A missing response still yields a non-null empty list, paired with a null result code.
        if (queryResponse == null) {
            LogPetalPay.info(TAG, "queryUnionPaySyncCardList response is null.", false);
            callback.onCall(null, new ArrayList<>());
            return;
        }

        String resultCode = queryResponse.getResultCode();
        ArrayList<UnionPaySyncCard> unionPayUnSyncCards = queryResponse.getUnionPayUnSyncCards();

        // The result code only affects logging here; the callback receives the code and list
        // either way, so callers must check for 000000 themselves.
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "queryUnionPaySyncCardList is successful.", false);
        } else {
            LogPetalPay.info(TAG, "queryUnionPaySyncCardList failed and resultCode is:" + resultCode, false);
        }

        callback.onCall(resultCode, unionPayUnSyncCards);
    }

    public void loadSyncCardList(Context context, Caller.Two<String, ArrayList<UnionPaySyncCard>> callback) {
        LogPetalPay.info(TAG, "queryUnionPaySyncCardList start");
        // The end log runs right after submission, before the request completes.
        ThreadPoolManagerUtils.execute(TAG, "queryUnionPaySyncCardList", () -> queryUnionPaySyncCards(context, callback));
        LogPetalPay.info(TAG, "queryUnionPaySyncCardList end");
    }

    public void syncSelectedCards(Context context, ArrayList<UnionPaySyncCard> syncCardList, Caller.One<ArrayList<UnionPaySyncCard>> successCallback, Caller.Two<String, String> failCallback) {
        LogPetalPay.info(TAG, "syncSelectUnionPayCard start");
        // runSyncCards takes the failure callback before the success callback, the reverse of this
        // method's order.
        ThreadPoolManagerUtils.execute(TAG, "syncSelectUnionPayCard", () -> runSyncCards(syncCardList, context, failCallback, successCallback));
        LogPetalPay.info(TAG, "syncSelectUnionPayCard end");
    }

    private static void runSyncCards(ArrayList syncCardList, Context context, Caller.Two<String, String> callback, Caller.One<ArrayList<UnionPaySyncCard>> successCallback) {
        UnionPaySyncCardsRequest request = new UnionPaySyncCardsRequest();
        request.setUnionPaySyncCards(syncCardList);
        UnionPayServiceImp unionPayService = new UnionPayServiceImp(context);
        UnionPaySyncCardsResponse response = unionPayService.syncSelectUnionPayCard(request);

        // Switch to the main thread
        UIUtil.runOnUIThread(() -> handleSyncResponse(response, callback, successCallback));
    }

    private static void handleSyncResponse(UnionPaySyncCardsResponse response, Caller.Two<String, String> callback, Caller.One<ArrayList<UnionPaySyncCard>> successCallback) {
        if (response == null) {
            LogPetalPay.info(TAG, "syncSelectUnionPayCard response is null.", false);
            // A missing response is reported through the failure callback using the code and
            // message of a system-error response.
            UnionPaySyncCardsResponse errorResponse = BaseResponse.initWithSystemError(new UnionPaySyncCardsResponse());
            callback.onCall(errorResponse.getResultCode(), errorResponse.getDisplayMsg());
            return;
        }

        // Exactly one of the two callbacks runs; on success it receives the card list returned by
        // the server.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "syncSelectUnionPayCard is successful.", false);
            successCallback.onCall(response.getUnionPaySyncCards());
        } else {
            LogPetalPay.info(TAG, "syncSelectUnionPayCard failed and resultCode is:" + response.getResultCode(), false);
            callback.onCall(response.getResultCode(), response.getDisplayMsg());
        }
    }
}
