/*
 * Queries the finance account of one bank id on the calling thread and returns the raw response to
 * an optional callback without storing anything. The request carries the device UDID from
 * PhoneDeviceUtil and the bank id. Both the UDID lookup and the service use the app-wide context
 * from BaseCommonContext.
 */
package com.huawei.wallet.business.paychange.base.task;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryFinanceBalanceTask implements WalletRunnable {

    public static final String TAG = "QueryFinanceBalanceTask";

    public ResultCall<QueryFinanceAccountResponse> callback;

    public String bankId;

    public QueryFinanceBalanceTask(String bankId, ResultCall<QueryFinanceAccountResponse> callback) {
        super();
        this.bankId = bankId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String deviceId = PhoneDeviceUtil.getUdid(BaseCommonContext.getContext());
        QueryFinanceAccountRequest fundRequest = new QueryFinanceAccountRequest();
        fundRequest.setDeviceId(deviceId);
        fundRequest.setBankId(bankId);

        QueryFinanceAccountResponse response = PayChangeFinanceServiceImp.getInstance(BaseCommonContext.getContext()).queryFinanceAccount(fundRequest);
        // Null from the service is replaced by a response with returnCode -99, so callers check
        // getReturnCode rather than testing for null.
        if (null == response) {
            LogPayChange.logDebug(TAG, "queryFundAccount response is null", false);
            response = new QueryFinanceAccountResponse();
            response.returnCode = -99;
        }

        if (null != callback) {
            callback.onResult(response);
        }
    }
}
