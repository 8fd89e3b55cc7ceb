/*
 * Sends a recharge application to the wallet life service away from the caller's thread and hands
 * the response to the view. applyRecharge only queues work on a pool thread. There,
 * requestRecharge builds the request from its arguments plus the cash type stored by setCashType,
 * resolves the service address, waits for the task's response and passes it to the view. The cash
 * type is read only when the request is built, so setCashType must be called before applyRecharge
 * for the value to be sent.
 */
package com.huawei.wallet.usercenter.recharge.presenter;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.recharge.contract.ApplyRechargeContract;
import com.huawei.wallet.usercenter.recharge.request.ApplyRechargeRequest;
import com.huawei.wallet.usercenter.recharge.response.ApplyRechargeResponse;
import com.huawei.wallet.usercenter.recharge.task.ApplyRechargeTask;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;

import java.util.Map;

public class ApplyRechargePresenter implements ApplyRechargeContract.Presenter {

    public static final String TAG = "ApplyRechargePresenter";

    public Context context;

    public ApplyRechargeContract.View view;

    public String cashType;

    public ApplyRechargePresenter(Context context, ApplyRechargeContract.View view) {
        LogC.infoWithFlag(TAG, "ApplyRechargePresenter", false);
        // Holding the application context means the presenter keeps no reference to the activity
        // or other component that was passed in.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    @Override
    public void applyRecharge(String phoneNumber, String productCode, String spId, String transId, Map<String, String> reportMap) {
        // The whole request, including the network call, runs on the thread pool, so
        // onApplyRechargeResult is invoked from a pool thread rather than the thread that called
        // applyRecharge.
        ThreadPoolFactory.executeByType(10010, TAG, "applyRecharge", () -> requestRecharge(phoneNumber, productCode, spId, transId, reportMap));
    }

    public final void requestRecharge(String phoneNumber, String productCode, String spId, String transId, Map map) {
        ApplyRechargeRequest request = new ApplyRechargeRequest();
        request.setPhoneNumber(phoneNumber);
        request.setProductCode(productCode);
        request.setSpId(spId);
        request.setTransId(transId);
        request.setReportParams(map);
        // This stays null unless setCashType was called earlier.
        request.setCashType(cashType);
        request.setIsNeedServiceTokenAuth(true);
        request.setApkSignType(RechargeUtil.getSignType(context));
        String address = AddressNameMgr.getInstance().getRestfulAddress(
            "/WiseCloudWalletLifeService/api/v2/client/applyRecharge", "WALLETLIFE", null, context);
        ApplyRechargeTask requestTask = new ApplyRechargeTask(context, address);
        ApplyRechargeResponse result = requestTask.processTask(request);
        // With no view attached the response is simply dropped after the call has already been
        // made.
        if (view != null) {
            view.onApplyRechargeResult(result);
        }
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }
}
