/*
 * Contract for pay-change action handlers: preHandleActionParams extracts the typed inner request
 * from a PayChangeOutActionReq, and handleAction carries out the action and reports through the
 * PayChangeActionResp. Implementations are registered under the ACTION_HANDLE_FACTORY key.
 */
package com.huawei.wallet.business.paychange.base.strategy;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public interface IActionHandleStrategy<T> {
    String ACTION_HANDLE_FACTORY = "paychange.ActionHandleStrategyFactory";
    String HANDLER_CLASS_NAME = "com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy";
    void handleAction(Activity activity, PayChangeOutActionReq payChangeOutActionReq, PayChangeActionResp<T> payChangeActionResp);
    PayChangeRequest preHandleActionParams(PayChangeOutActionReq payChangeOutActionReq);
}
