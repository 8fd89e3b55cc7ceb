/*
 * Loads the bank list on a pool thread and tells the view either whether the service is stopped or
 * that the load failed. queryBankList only schedules queryMainData. queryMainData builds a request
 * from the device id, calls the account service and picks one of three view callbacks. Those
 * callbacks run on the worker thread, not on the caller's thread.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class PayChangeHomePresenter implements PayChangeHomePresenterInterface {
    /**
     * Server error code that counts as a stopped service even though the request failed.
     */
    public static final String STOP_SERVICE_ERROR_CODE = "1016108";
    public static final String TAG = "PayChangeHomePresenter";
    public PayChangeHomeViewInterface view;

    public PayChangeHomePresenter(PayChangeHomeViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryBankList() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryBankList", new Runnable() {
            @Override
            public void run() {
                PayChangeHomePresenter.this.queryMainData();
            }
        });
    }

    public final void queryMainData() {
        BankListRequest bankListRequest = new BankListRequest();
        bankListRequest.setDeviceId(PhoneDeviceUtil.getUdid(this.view.getContext().getApplicationContext()));
        bankListRequest.setCardNo("");
        BankListResponse response = new OpenAccountServiceImp(this.view.getContext()).queryBankList(bankListRequest);
        // A null response is replaced by a fresh one with return code -99, so it falls through to
        // the failure branches below.
        if (response == null) {
            LogPayChange.logDebug(TAG, "queryMainData response is null.", false);
            response = new BankListResponse();
            response.returnCode = -99;
        }
        // Stays true unless a successful response carries a non-empty bank list; for example,
        // return code 0 with an empty list still reports a stopped service.
        boolean isStopService = true;
        if (response.returnCode == 0) {
            List<BankInfo> bankInfoList = response.getBankInfoList();
            if (bankInfoList != null && !bankInfoList.isEmpty()) {
                isStopService = false;
            }
            LogPayChange.logWarn(TAG, "queryMainData response succeded, is stop service:" + isStopService, false);
            this.view.onServiceStopped(isStopService, this.view.getContext().getString(R.string.paychange_main_page_stop_service_default));
        } else if (TextUtils.equals(response.getErrorCode(), STOP_SERVICE_ERROR_CODE)) {
            LogPayChange.logWarn(TAG, "queryMainData response failed, is stop service:true", false);
            this.view.onServiceStopped(true, this.view.getContext().getApplicationContext().getString(R.string.paychange_main_page_stop_service_default));
        } else {
            // Any other failure, including the -99 substitute for a null response, passes the raw
            // return code to the view.
            this.view.onMainDataFailed(response.returnCode);
        }
    }
}
