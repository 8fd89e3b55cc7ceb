/*
 * Sends the user to an account page chosen by the status code inside a
 * PayChangeCreateAvailAccountReq. handleAction validates the bank id and activity and extracts the
 * request, and jumpByAccountStatus picks the page. No result is sent through the callback.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeCreateAvailAccountReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;

public class CreateAvailAccountStrategyImpl implements IActionHandleStrategy {
    public static final String TAG = "CreateAvailAccountStrategyImpl";
    public PayChangeCreateAvailAccountReq accountReq;
    public PayChangeOutActionReq outActionReq;

    @Override
    public PayChangeCreateAvailAccountReq preHandleActionParams(PayChangeOutActionReq request) {
        if (request.getRequest() instanceof PayChangeCreateAvailAccountReq) {
            return (PayChangeCreateAvailAccountReq) request.getRequest();
        }
        return null;
    }

    @Override
    public void handleAction(Activity activity, PayChangeOutActionReq request, PayChangeActionResp callback) {
        // A missing bank id or activity ends the call before any field is updated, so the fields
        // keep the previous call's values.
        if (request == null || TextUtils.isEmpty(request.getBankId())) {
            LogPayChange.logDebug(TAG, "outActionReq is null ", false);
            return;
        }
        if (activity == null) {
            LogPayChange.logDebug(TAG, "sourceActivity is null", false);
            return;
        }
        this.accountReq = preHandleActionParams(request);
        this.outActionReq = request;
        if (this.accountReq != null) {
            jumpByAccountStatus(activity);
        } else {
            LogPayChange.logDebug(TAG, "outReq is null", false);
        }
    }

    /**
     * Codes 1, 2 and 3 are the ones resolveStatus in QueryAccountStatusHandleStrategyImpl
     * produces. They stand for an empty account type, a type other than 2, and type 2 with a
     * status outside 0 and 1. Code 0, the ready case, falls to default and opens nothing.
     */
    public final void jumpByAccountStatus(Activity activity) {
        LogPayChange.logWarn(TAG, "handleCreateAvailAccount outStatus = " + this.accountReq.getErrorCode(), false);
        switch (this.accountReq.getErrorCode()) {
            case 1:
                PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(activity, this.outActionReq.getBankId(),
                        30000, true, this.outActionReq.getSource());
                return;
            case 2:
                // The upgrade page gets an EidInfoBean whose name is the bank id and whose id
                // number is the account name the account manager holds for that bank.
                EidInfoBean eidInfoBean = new EidInfoBean();
                String bankId = this.outActionReq.getBankId();
                eidInfoBean.setName(bankId);
                eidInfoBean.setIdNo(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
                PaychangeJumpPageUtil.getInstance().jumpToMergeUpgrade(activity, 30002, eidInfoBean);
                return;
            case 3:
                PaychangeJumpPageUtil.getInstance().jumpToAccountManager(activity, "", this.outActionReq.getBankId(), this.outActionReq.getSource(), 30001);
                return;
            default:
                return;
        }
    }
}
