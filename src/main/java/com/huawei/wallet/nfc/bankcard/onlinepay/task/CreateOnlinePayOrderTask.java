/*
 * Creates an online pay order on the bank card server and reports the outcome to the caller's
 * Handler as one Message. run builds the request from a device identifier plus the caller's Bundle
 * and makes a blocking server call. It then posts either a success message carrying the order
 * object or a failure message whose data Bundle holds a code and a description. Process-trace
 * prefixes are pushed to the helper objects just before each call and reset right after it.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onlinepay.request.CreateOnlinePayOrderRequest;
import com.huawei.wallet.nfc.bankcard.onlinepay.response.CreateOnlinePayOrderResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CreateOnlinePayOrderTask extends WalletProcessTrace implements Runnable {
    public static final String TAG = "CreateOnlinePayOrderTask|";
    /**
     * These are the Message.what values the Handler receives; run writes the same numbers as
     * literals, so a change here must be repeated there.
     */
    public static final int SUCCESS_WHAT = 768;
    public static final int FAILURE_WHAT = 769;
    public final Context context;
    public final Handler handler;
    public final Bundle params;
    public final BankCardServer bankCardServer;

    public CreateOnlinePayOrderTask(Context context, Bundle params, Handler handle) {
        this.context = context;
        this.bankCardServer = new BankCardServer(context);
        this.handler = handle;
        this.params = params;
    }

    public void run() {
        CreateOnlinePayOrderRequest request = new CreateOnlinePayOrderRequest();
        // The secure element API carries this task's prefix only for the identifier lookup and is
        // reset right after it.
        ESEApiFactory.createESEApi(this.context).setProcessPrefix(getProcessPrefix(), null);
        // The cplc field gets the secure element's value when isDeviceUnsupported is true and the
        // device UDID otherwise.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createESEApi(this.context).getCplc());
        } else {
            request.setCplc(PhoneDeviceUtil.getUdidValue(this.context));
        }
        ESEApiFactory.createESEApi(this.context).resetProcessPrefix();
        request.setExtras(this.params);
        LogC.info("CreateOnlinePayOrderTask|", getSubProcessPrefix() + "create online pay order", false);
        this.bankCardServer.setProcessPrefix(getProcessPrefix(), null);
        CreateOnlinePayOrderResponse response = this.bankCardServer.createOnlinePayOrder(request);
        this.bankCardServer.resetProcessPrefix();
        Message message = Message.obtain();
        // A null response has no server code to forward, so it is reported as a connection failure
        // with the fixed code 999.
        if (response == null) {
            LogC.error("CreateOnlinePayOrderTask|", getSubProcessPrefix() + "CreateOnlinePayOrderResponse is null ", false);
            message.what = 769;
            Bundle data = new Bundle();
            data.putInt("result_server_code", 999);
            data.putString("result_server_desc", "Net_Connect_Fail OR Server Refuse Connect");
            message.setData(data);
        } else {
            LogC.info("CreateOnlinePayOrderTask|", getSubProcessPrefix() + "CreateOnlinePayOrderResponse returnCode: " + response.returnCode, false);
            // Only returnCode 0 counts as success; the order goes in obj and no data Bundle is
            // set, so receivers must branch on what before reading either.
            if (response.returnCode == 0) {
                LogC.info("CreateOnlinePayOrderTask|", getSubProcessPrefix() + "create online pay order success", false);
                message.what = 768;
                message.obj = response.getOrder();
            } else {
                LogC.info("CreateOnlinePayOrderTask|", getSubProcessPrefix() + "create online pay order fail", false);
                message.what = 769;
                Bundle data = new Bundle();
                data.putInt("result_server_code", response.returnCode);
                data.putString("result_server_desc", response.getResultDesc());
                message.setData(data);
            }
        }
        this.handler.sendMessage(message);
    }

    /**
     * cutOffPrefix is ignored and TAG is always passed as the cut-off.
     */
    public void setProcessPrefix(String parentPrefix, String cutOffPrefix) {
        super.setProcessPrefix(parentPrefix, TAG);
    }
}
