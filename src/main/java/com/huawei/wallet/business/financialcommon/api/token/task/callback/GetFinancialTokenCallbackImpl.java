/*
 * Turns token task outcomes into GetFinancialTokenEvent posts on the default EventBus, where
 * FinancialAuthActivity receives them on the main thread.
 */
package com.huawei.wallet.business.financialcommon.api.token.task.callback;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.token.common.GetFinancialTokenEvent;
import com.huawei.wallet.commonbase.log.LogC;

import org.greenrobot.eventbus.EventBus;

public class GetFinancialTokenCallbackImpl implements GetFinancialTokenCallback {
    public static final String TAG = "GetFinancialTokenCallbackImpl";

    public Context context;

    public GetFinancialTokenCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onFailed(String errorCode) {
        // The error code becomes the event message, which the activity only logs.
        GetFinancialTokenEvent event = new GetFinancialTokenEvent(false, errorCode);
        // Posting happens on the task's thread; the subscriber's MAIN mode moves delivery to the
        // UI thread.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSuccess(String token) {
        // An empty token posts a failed event, so subscribers still receive a result for that request.
        if (!TextUtils.isEmpty(token)) {
            LogC.i(TAG, "update auth token &not null", false);
            // A successful event carries an empty message. The token itself is not forwarded; the
            // task has already stored it.
            GetFinancialTokenEvent event = new GetFinancialTokenEvent(true, "");
            EventBus.getDefault().post(event);
        } else {
            LogC.i(TAG, "update auth token but value is null", false);
            GetFinancialTokenEvent event = new GetFinancialTokenEvent(false, "");
            EventBus.getDefault().post(event);
        }
    }
}
