/*
 * Answers the account-status query action by fetching the bank account on the pool and returning a
 * PayChangeCreateAvailAccountReq to the caller. handleAction validates the request and starts
 * QueryBankAccountInfoTask, whose ResultCall routes to notifySuccess or notifyFailure.
 * notifySuccess derives a status code with resolveStatus, and CreateAvailAccountStrategyImpl reads
 * that code to pick a page.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeAccountQueryReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeCreateAvailAccountReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.task.QueryBankAccountInfoTask;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;

public class QueryAccountStatusHandleStrategyImpl implements IActionHandleStrategy {
    public static final String TAG = "AccountHandleStrategyImpl";

    @Override
    public PayChangeAccountQueryReq preHandleActionParams(PayChangeOutActionReq request) {
        if (request.getRequest() instanceof PayChangeAccountQueryReq) {
            return (PayChangeAccountQueryReq) request.getRequest();
        }
        return null;
    }

    @Override
    public void handleAction(Activity activity, PayChangeOutActionReq request, PayChangeActionResp response) {
        // Requires a PayChangeAccountQueryReq inside and a non-empty bank id. The query object is
        // used only for this check; only the bank id reaches the task.
        if (preHandleActionParams(request) == null || TextUtils.isEmpty(request.getBankId())) {
            LogPayChange.logDebug(TAG, "handleAction req is null action = " + request.getAction(), false);
            return;
        }
        String bankId = request.getBankId();
        ThreadPoolFactory.executeByType(10010, TAG, "queryBankAccountInfoTask",
                new QueryBankAccountInfoTask(bankId, false, new ResultCall<QueryPayChangeAccountResponse>() {
                    @Override
                    public void onResult(QueryPayChangeAccountResponse resp) {
                        LogPayChange.logWarn(TAG, "queryBankAccountInfoTask returnCode = " + resp.getReturnCode(), false);
                        if (resp.getReturnCode() == 0) {
                            notifySuccess(resp, response);
                        } else {
                            notifyFailure(resp, response);
                        }
                    }
                }));
    }

    /**
     * Passes the server's return and error codes in an ErrorInfo with a null data list.
     */
    public final void notifyFailure(QueryPayChangeAccountResponse status, PayChangeActionResp callback) {
        if (callback != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setReturnCode(status.getReturnCode());
            errorInfo.setErrorCode(status.getErrorCode());
            errorInfo.setErrorMessage(status.getErrorCodeMsg(BaseCommonContext.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
            callback.onListResult(status.returnCode, errorInfo, null);
        }
    }

    public final void notifySuccess(QueryPayChangeAccountResponse status, PayChangeActionResp callback) {
        if (callback != null) {
            // The account number and balance are encrypted with the Aegis persistent-string helper
            // before being handed out. The balance goes into accountAlias and the raw status into
            // accountSerial.
            PayChangeCreateAvailAccountReq outReq = new PayChangeCreateAvailAccountReq();
            outReq.setAccountSerial(status.getStatus());
            outReq.setAccountType(status.getAccountType());
            outReq.setAccountNo(CommonAegisAESManager.getInstance().encryptAegisPersistentString(status.getAccountNo()));
            outReq.setAccountAlias(CommonAegisAESManager.getInstance().encryptAegisPersistentString(status.getAccountBalance()));
            // 提供状态码
            int outStatus = resolveStatus(status.getAccountType(), status.getStatus());
            outReq.setErrorCode(outStatus);
            ArrayList<PayChangeCreateAvailAccountReq> dataList = new ArrayList<>();
            dataList.add(outReq);
            // Reports return code 0 with a null ErrorInfo, whereas the failure path builds one.
            callback.onListResult(0, null, dataList);
        }
    }

    /**
     * The checks run in order, so the empty check comes first. TextUtils.isEmpty treats both null
     * and "" as empty; without that check, "2".equals(null) would yield 2. Examples: type "" gives
     * 1, type "1" gives 2, type "2" with status "1" gives 0, and type "2" with status "5" gives 3.
     */
    public final int resolveStatus(String accountType, String status) {
        if (isAccountTypeEmpty(accountType)) {
            return 1;
        }
        if (!isAccountTypeTwo(accountType)) {
            return 2;
        }
        if (isAccountReady(accountType, status)) {
            return 0;
        }
        return 3;
    }

    /**
     * Repeats the type check, so it is false for any type but 2; statuses 0 and 1 count as ready.
     */
    public final boolean isAccountReady(String accountType, String status) {
        return "2".equals(accountType) &&
                (TextUtils.equals(String.valueOf(0), status) || TextUtils.equals(String.valueOf(1), status));
    }

    public final boolean isAccountTypeTwo(String accountType) {
        return "2".equals(accountType);
    }

    public final boolean isAccountTypeEmpty(String accountType) {
        return TextUtils.isEmpty(accountType);
    }
}
