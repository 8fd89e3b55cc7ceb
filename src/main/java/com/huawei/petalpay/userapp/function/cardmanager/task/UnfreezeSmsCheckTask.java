/*
 * Submits an unfreeze SMS code check through CardManagerServiceImp.unfreezeSms and hands the
 * response to a ResultCall. A null response is replaced with a system-error SmsCodeCheckResp, so
 * the callback never receives null, and the callback is skipped when none was supplied. The task
 * does not inspect the result code; the receiver decides between success and failure.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnfreezeSmsCheckRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;

public class UnfreezeSmsCheckTask implements PetalPayRunnable {
    private static final String TAG = "UnfreezeSmsCheckTask";

    private Context mContext;
    private UnfreezeSmsCheckRequest mRequest;
    private ResultCall<SmsCodeCheckResp> mCallback;
    public UnfreezeSmsCheckTask(Context context, UnfreezeSmsCheckRequest request,
                                ResultCall<SmsCodeCheckResp> callback) {
        this.mContext = context;
        this.mRequest = request;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "UnfreezeSmsCheckTask start.", false);
        CardManagerServiceImp service = new CardManagerServiceImp(mContext);
        SmsCodeCheckResp from = service.unfreezeSms(mRequest);
        if (null == from) {
            LogPetalPay.info(TAG, "AddCardAndUnfreezePresenterImpl response failed", false);
            from = BaseResponse.initWithSystemError(new SmsCodeCheckResp());
        }
        // A missing callback is tolerated: the request is still sent and its result is dropped.
        if (null != mCallback) {
            mCallback.onResult(from);
        }
        LogPetalPay.info(TAG, "UnfreezeSmsCheckTask end.", false);
    }
}
