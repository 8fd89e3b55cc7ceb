/*
 * Turns a token-fetch outcome into stored state and a GetFinancialTokenEvent on the default
 * EventBus, which FinancialAuthActivity subscribes to. A non-empty token is encrypted with
 * CommonAegisAESManager and saved under "authenticate_token" before the success event is posted. A
 * null or empty token, and every failure, post a failed event instead.
 */
package com.huawei.wallet.base.financial.token.task.callback;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.financial.token.common.GetFinancialTokenEvent;
import com.huawei.wallet.base.financial.token.sp.FinancialSpUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.greenrobot.eventbus.EventBus;

public class GetFinancialTokenCallbackImpl implements GetFinancialTokenCallback {
    private Context context;

    public GetFinancialTokenCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String token) {
        // TextUtils.isEmpty treats null and "" alike, so both post a failed event with an empty
        // error.
        if (!TextUtils.isEmpty(token)) {
            FinancialSpUtil.getInstance(this.context).putString("authenticate_token", CommonAegisAESManager.getInstance().encrypt(token));
            LogC.i("GetFinancialTokenCallbackImpl", "update auth token &not null", false);
            EventBus.getDefault().post(new GetFinancialTokenEvent(true, ""));
            return;
        }
        LogC.i("GetFinancialTokenCallbackImpl", "update auth token but value is null", false);
        EventBus.getDefault().post(new GetFinancialTokenEvent(false, ""));
    }

    @Override
    public void onFailure(String error) {
        // The error code from the task travels as the event's second argument.
        EventBus.getDefault().post(new GetFinancialTokenEvent(false, error));
    }
}
