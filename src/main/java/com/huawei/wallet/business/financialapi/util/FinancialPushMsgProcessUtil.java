/*
 * Routes a push command to the financial modules in a fixed order: bank card CUP, UMPS, insurance,
 * HuaweiCard, then Bancomat. It stops at the first handler that returns true and reports whether
 * any handler claimed the command.
 */
package com.huawei.wallet.business.financialapi.util;

import android.text.TextUtils;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.bankcard.api.BankCardCUPService;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.bundle.insurance.IFinancialInsuranceService;

/**
 * 处理下推命令
 *
 */
public class FinancialPushMsgProcessUtil {
    public static final String TAG = FinancialPushMsgProcessUtil.class.getSimpleName();

    public static boolean dispatchPushMsg(String actionID, String actionData) {
        // A null or empty id or data is rejected before any handler sees it.
        if (TextUtils.isEmpty(actionID) || TextUtils.isEmpty(actionData)) {
            return false;
        }
        if (BankCardCUPService.getInstance().dealWithPushMsg(actionID, actionData)) {
            return true;
        }
        if (ModuleUtil.getUmpsApi().dealWithPushMsg(actionID, actionData)) {
            return true;
        }
        if (ApiManager.getInstance(IFinancialInsuranceService.class).dealWithPushMsg(actionID,
                actionData)) {
            return true;
        }
        if (ModuleUtil.getHuaweiCardEntrance().dealWithPushMsg(actionID, actionData)) {
            return true;
        }
        return ApiManager.getInstance(BancomatManagerApi.class).dealWithPushMsg(actionID, actionData);
    }
}
