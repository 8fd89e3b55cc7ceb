/*
 * Runs charge-cashback queries and sign-ups for a bank card off the main thread and publishes each
 * result through LiveData for the UI to observe. The public query and sign-up methods hand their
 * work to ThreadPoolFactory under pool type 10010. The worker calls a fresh ChargeCashBackModel
 * and posts the response with postValue, the LiveData call meant for background threads. The
 * sign-up request carries the subType and activityCode held here, so callers set those before
 * calling signUpChargeCashBack.
 */
package com.huawei.wallet.business.huaweicard.function.equity.vm;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.equity.model.ChargeCashBackModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.ChargingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChargeCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChargingCashbackSignUpResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 圈存返现流程
 */
public class ChargeCashBackViewModel extends ViewModel {
    public static final String TAG = "ChargeCashBackViewModel";

    /**
     * Receives each query result; observers get it through getChargeCashbackResponse, which
     * exposes it only as LiveData.
     */
    public final MutableLiveData<ChargeCashbackResponse> chargeCashbackResponseData = new MutableLiveData<>();

    public final MutableLiveData<ChargingCashbackSignUpResponse> signUpResponseData = new MutableLiveData<>();

    public final MutableLiveData<UrlFetchResponse> urlFetchResponseData = new MutableLiveData<>();

    /**
     * Read when doSignUpChargeCashBack runs on the worker thread, not when signUpChargeCashBack is
     * called, so a later change before the task starts is the value sent.
     */
    public String subType;
    public String activityCode;

    public String getActivityCode() {
        return activityCode;
    }

    public LiveData<ChargeCashbackResponse> getChargeCashbackResponse() {
        return chargeCashbackResponseData;
    }

    public LiveData<ChargingCashbackSignUpResponse> getSignUpResponse() {
        return signUpResponseData;
    }

    public Context getContext() {
        return BaseCommonContext.getContext();
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Blocks the calling thread until the model returns; call it directly only off the main
     * thread, otherwise go through queryChargeCashBack.
     */
    public final void doQueryChargeCashBack(String bankId) {
        ChargeCashbackResponse response = new ChargeCashBackModel().queryChargeCashback(bankId);
        // postValue works from any thread; if several posts land before the main thread runs,
        // observers see only the last one.
        chargeCashbackResponseData.postValue(response);
    }

    public final void doSignUpChargeCashBack(String bankId) {
        ChargingCashbackSignUpRequest request = new ChargingCashbackSignUpRequest(bankId);
        request.setSubType(subType);
        request.setActivityCode(activityCode);
        // The request is built from bankId plus the two fields above; a null subType or
        // activityCode is passed through as is.
        ChargingCashbackSignUpResponse response = new ChargeCashBackModel().signUpChargeCashback(request);
        signUpResponseData.postValue(response);
    }

    /**
     * Returns at once; the result arrives later on chargeCashbackResponseData.
     */
    public void queryChargeCashBack(String bankId) {
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryChargeCashBackList", () -> doQueryChargeCashBack(bankId));
    }

    /**
     * Returns at once; the result arrives later on signUpResponseData.
     */
    public void signUpChargeCashBack(String bankId) {
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryChargeCashBackList", () -> doSignUpChargeCashBack(bankId));
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
