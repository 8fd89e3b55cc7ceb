/*
 * Queries the server for the status of one online pay order, identified by order id and merchant
 * id, and reports through an OnlinePayCallBack. run sends a request carrying a device identifier,
 * and every path ends in exactly one callback call. onError covers a null response, a non-zero
 * returnCode or missing order info; otherwise dispatchOrderInfo chooses success, fail or waiting
 * from the trade status. The server call is synchronous, and the callback runs on whatever thread
 * runs the task.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayOrderInfo;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.QueryOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.QueryOnlinePayOrderInfoResponse;
import com.huawei.wallet.nfc.bankcard.onlinepay.task.callback.OnlinePayCallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryOnlinePayOrderTask extends WalletProcessTrace implements Runnable {
    public static final String TAG = "QueryOnlinePayOrderTask";
    public static final int SUCCESS_WHAT = 1024;
    public static final int FAILURE_WHAT = 1025;
    public final Context context;
    public final OnlinePayCallBack callBack;
    public final BankCardServer bankCardServer;
    public final String orderId;
    public final String merId;

    public QueryOnlinePayOrderTask(Context context, String orderId, String merId, OnlinePayCallBack callBack) {
        this.context = context;
        this.bankCardServer = new BankCardServer(context);
        this.callBack = callBack;
        this.orderId = orderId;
        this.merId = merId;
    }

    public void run() {
        QueryOnlinePayOrderRequest request = new QueryOnlinePayOrderRequest();
        // The cplc field gets the secure element's queried value when isDeviceUnsupported is true
        // and the device UDID otherwise.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createESEApi(this.context).queryCplc());
        } else {
            request.setCplc(PhoneDeviceUtil.getUdidValue(this.context));
        }
        request.setOrderId(this.orderId);
        request.setMerId(this.merId);
        LogC.info(TAG, getSubProcessPrefix() + "query online pay order", false);
        this.bankCardServer.setProcessPrefix(getProcessPrefix(), null);
        QueryOnlinePayOrderInfoResponse response = this.bankCardServer.queryOnlinePayOrderInfo(request);
        this.bankCardServer.resetProcessPrefix();
        if (response == null) {
            LogC.info(TAG, getSubProcessPrefix() + "QueryOnlinePayOrderInfoResponse is null.", false);
            // When there is no response at all, the callback gets the fixed code 999 with a
            // connection-failure description, the same pair the create task uses.
            this.callBack.onError(999, "Net_Connect_Fail OR Server Refuse Connect");
            return;
        }
        LogC.info(TAG, getSubProcessPrefix() + "QueryOnlinePayOrderInfoResponse returnCode: " + response.returnCode, false);
        if (response.returnCode == 0) {
            // A success code without order info is still an error: the description is overwritten
            // and onError receives returnCode 0, so handlers cannot treat a zero code as proof of
            // success.
            if (response.getOrderInfo() != null) {
                dispatchOrderInfo(response.getOrderInfo());
            } else {
                response.setResultDesc("getOnlinePayOrderInfo is null");
                this.callBack.onError(response.returnCode, response.getResultDesc());
            }
        } else {
            LogC.info(TAG, getSubProcessPrefix() + "query online pay order fail", false);
            this.callBack.onError(response.returnCode, response.getResultDesc());
        }
    }

    /**
     * TextUtils.equals accepts null, so a null or unknown status such as "3" falls through to the
     * waiting branch; only "1" and "2" are final outcomes.
     */
    public final void dispatchOrderInfo(OnlinePayOrderInfo orderInfo) {
        if (TextUtils.equals("1", orderInfo.getTradeStatus())) {
            LogC.info(TAG, getSubProcessPrefix() + "query online pay order success", false);
            this.callBack.onOrderSuccess(orderInfo);
        } else if (TextUtils.equals("2", orderInfo.getTradeStatus())) {
            LogC.info(TAG, getSubProcessPrefix() + "query online pay order fail", false);
            this.callBack.onOrderFail(orderInfo);
        } else {
            LogC.info(TAG, getSubProcessPrefix() + "query online pay order waiting", false);
            this.callBack.onOrderWaiting(orderInfo);
        }
    }

    /**
     * cutOffPrefix is ignored and the literal "QueryOnlinePayOrderTask|" is always passed; it
     * differs from TAG by the trailing bar.
     */
    public void setProcessPrefix(String parentPrefix, String cutOffPrefix) {
        super.setProcessPrefix(parentPrefix, "QueryOnlinePayOrderTask|");
    }
}
