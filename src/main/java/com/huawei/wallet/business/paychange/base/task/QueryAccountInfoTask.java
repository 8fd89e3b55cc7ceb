/*
 * Fetches the main-page data once per run and turns it into a PaymentAccoutInfo handed to the
 * callback. run() calls CommonServiceImp.queryMainDataVersion5 synchronously on whatever thread
 * executes the task. It then picks one of five outcomes: no response, success with or without
 * usable account data, the not-opened error code, two error codes that also clear FinancialSpUtil
 * storage, or any other failure. Each outcome calls onAccountInfoResult exactly once, and the
 * callback is used without a null check, so the constructor's callback must not be null.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.StringUtil;

@Deprecated
public class QueryAccountInfoTask implements Runnable {
    private Context context;

    private PayChangeAccoutInfoCallBack callback;

    /**
     * When false, the balance is left unset on the result even for an opened account.
     */
    private boolean queryBalance;

    public QueryAccountInfoTask(Context context, boolean queryBalance, PayChangeAccoutInfoCallBack callback) {
        this.context = context;
        this.queryBalance = queryBalance;
        this.callback = callback;
    }

    @Override
    public void run() {
        QueryMainDataRequest request = new QueryMainDataRequest();
        QueryMainDataResponse response =
            new CommonServiceImp(context).queryMainDataVersion5(request);
        // A missing response is reported as code -1 with no account object, separate from any
        // server returnCode.
        if (response == null) {
            callback.onAccountInfoResult(-1, null);
            return;
        }

        // query bank account info successful
        if (response.returnCode == 0) {
            MainPageAccountInfo mainPageAccountInfo = response.getMainPageAccountInfo();
            MainPageUserInfo mainPageUserInfo = response.getMainPageUserInfo();
            // A success code alone is not enough. Missing account or user info, or a status that
            // StringUtil.isEmpty(status, true) rejects, counts as not opened and is reported as
            // -99 instead of 0. For example, returnCode 0 with status "" gives -99 and
            // opened=false.
            if (mainPageAccountInfo == null || mainPageUserInfo == null
                || StringUtil.isEmpty(mainPageAccountInfo.getStatus(), true)) {
                // 如果为空，说明没开户
                PaymentAccoutInfo unOpenBankAccountInfo = new PaymentAccoutInfo();
                unOpenBankAccountInfo.setOpened(false);
                callback.onAccountInfoResult(-99, unOpenBankAccountInfo);
            } else {
                // 正常状态
                PaymentAccoutInfo bankAccountInfo = new PaymentAccoutInfo();
                bankAccountInfo.setName(mainPageUserInfo.getName());
                bankAccountInfo.setOpened(true);
                bankAccountInfo.setAccountStatus(mainPageAccountInfo.getStatus());
                bankAccountInfo.setAccountType(mainPageAccountInfo.getAccountType());
                if (queryBalance) {
                    bankAccountInfo.setBalance(mainPageAccountInfo.getAccountBalance());
                }
                // In this branch returnCode is 0, so callers receive 0 with an opened account
                // carrying name, status, type and, if requested, balance.
                callback.onAccountInfoResult(response.returnCode, bankAccountInfo);
            }
        } else if ("1016107".equals(response.getErrorCode())) {
            // account not opened
            PaymentAccoutInfo unOpenBankAccountInfo = new PaymentAccoutInfo();
            // This error code still yields an account object with opened=false, but it is paired
            // with the server's non-zero returnCode rather than -99.
            unOpenBankAccountInfo.setOpened(false);
            callback.onAccountInfoResult(response.returnCode, unOpenBankAccountInfo);
        } else if (TextUtils.equals("1016132", response.getErrorCode()) ||
            TextUtils.equals("1016130", response.getErrorCode())) {
            // financial account errors: clear the cached financial data
            LogPayChange.info("QueryAccountInfoTask", "financial error code:" + response.getErrorCode(), false);
            // The stored financial values are cleared before the callback fires, so the clearing
            // is done by the time the caller reacts.
            FinancialSpUtil.getInstance(context).clearValues();
            callback.onAccountInfoResult(response.returnCode, null);
        } else {
            // query account info failed
            LogPayChange.info("QueryAccountInfoTask", "other error code:" + response.getErrorCode(), false);
            // Other error codes carry no account object; only the returnCode and the logged error
            // code tell them apart.
            callback.onAccountInfoResult(response.returnCode, null);
        }
    }
}
