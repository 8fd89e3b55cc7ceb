/*
 * Template for bank-card requests. run resolves the context and makes sure there is a request
 * carrying the bank id. It then asks the subclass to send the request and guarantees a non-null
 * response tagged with that bank id. The response goes to the callback first and then to
 * handleResponse, so subclass post-processing happens after the caller has already seen the
 * result.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public abstract class HCardBaseTask<T extends HuaweiCardBaseRequest, V extends HuaweiCardBaseResponse>
        implements WalletRunnable {
    public WeakReference<Context> contextRef;
    public T request;
    public ResultCall<V> callback;
    public String bankId;

    public HCardBaseTask(Context context, T request, ResultCall<V> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    public HCardBaseTask(Context context, T request,
                         String bankId, ResultCall<V> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.bankId = bankId;
        this.callback = callback;
    }

    public abstract void handleResponse(V response);

    public abstract V sendRequest(Context context);

    public abstract V createEmptyResponse();

    public abstract T createRequest(String bankId);

    public HuaweiCardRiskInfo buildRiskInfo(Context context) {
        return new HuaweiCardRiskInfo(context,
                "unknow",
                HuaweiCardCommonUtil.getLocationInfo(context),
                "0");
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        // A collected context ends the run silently; neither the callback nor handleResponse runs.
        if (context == null) {
            return;
        }
        if (request == null) {
            request = createRequest(bankId);
        }
        // A non-empty bankId overrides any bank id already in the request; if createRequest
        // returned null, nothing is set and sendRequest still runs.
        if (!TextUtils.isEmpty(bankId) && request != null) {
            request.setBankId(bankId);
        }
        V response = sendRequest(context);
        if (response == null) {
            // createEmptyResponse must return a non-null object, because its return code is set to
            // -99 right away.
            response = createEmptyResponse();
            response.returnCode = -99;
        }
        // The response records bankId, which stays null when the constructor without bankId was
        // used.
        response.setRequestBankId(bankId);
        if (callback != null) {
            callback.onResult(response);
        }
        handleResponse(response);
    }
}
