package com.huawei.pay.ui.pay;

import android.text.TextUtils;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.ui.CommonBaseActivity;

/**
 * Starts a pay of a screen's order for an account through the screen's own pay flow
 * (CommonBaseActivity.startPay): the screen fills in its order first, then the pay request goes to
 * the pay server and its outcome reaches the callback.
 */
public class PayStarter {
    private final CommonBaseActivity activity;

    public PayStarter(CommonBaseActivity activity) {
        this.activity = activity;
    }

    public void start(String userId, Callback callback) {
        InitParams initParams = activity.mInitParams;
        if (!TextUtils.isEmpty(userId)) {
            initParams.userId = userId;
        }
        callback.onPrepare(initParams);
        activity.startPay(callback);
    }

    /** A pay callback that also fills in the order (amount, card) before the request is sent. */
    public interface Callback extends PayCallback {
        void onPrepare(InitParams initParams);
    }
}
