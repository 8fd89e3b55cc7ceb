/*
 * Runs one pass dynamic update off the calling thread. It builds a PassDynamicBean from the pass
 * JSON and the response field list, then, when shouldUpdate is true, sends the update with the
 * same callback.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicBean;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateManager;

class WalmartRequestPaymentCodeRunnable implements WalletRunnable {

    public static final String logTag = WalmartRequestPaymentCodeRunnable.class.getSimpleName();

    public String passDataJson;

    public String responseFields;

    public boolean shouldUpdate;

    public WalmartPassDynamicUpdateCallback callback;

    public WalmartRequestPaymentCodeRunnable(String passDataJson, String responseFields,
                                             boolean shouldUpdate,
                                             WalmartPassDynamicUpdateCallback callback) {
        this.passDataJson = passDataJson;
        this.responseFields = responseFields;
        this.shouldUpdate = shouldUpdate;
        this.callback = callback;
    }

    @Override
    public void run() {
        MemberLog.logInfo(logTag, "event_01", "run");
        PassDynamicUpdateManager dynamicUpdateManager =
            new PassDynamicUpdateManager();
        PassDynamicBean passDynamicBean = dynamicUpdateManager.getPassDynamicBean(BaseCommonContext.getAppContext(),
            passDataJson, responseFields, false, callback);
        // The bean is built on every run, but the update is sent only when shouldUpdate is set;
        // the manager's openPaymentCode passes true.
        if (shouldUpdate) {
            dynamicUpdateManager.dynamicUpdatePass(BaseCommonContext.getAppContext(), passDynamicBean, callback);
        }
    }
}
