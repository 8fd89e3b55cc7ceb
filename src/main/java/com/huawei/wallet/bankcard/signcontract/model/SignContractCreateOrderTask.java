/*
 * Creates a contract signing order on the server from user data and reports the order to a
 * Handler. submitSignContract queues signContract on a thread pool. signContract decrypts the
 * name, phone and contract info from the Bundle, sends them through
 * SignContractServer.signContract and posts exactly one Message. On return code 0 the message
 * carries, under successWhat, an OnlinePayCUPOrder built from the response's tn and spOrderId.
 * Otherwise it carries the server code and description in its data Bundle under failWhat.
 */
package com.huawei.wallet.bankcard.signcontract.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.bankcard.signcontract.model.request.SignContractRequest;
import com.huawei.wallet.bankcard.signcontract.model.response.SignContractResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayCUPOrder;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class SignContractCreateOrderTask {
    public static final String TAG = "SignContractCreateOrderTask";
    public Handler handler;
    public int successWhat;
    public int failWhat;
    public Context context;

    public SignContractCreateOrderTask(Context context, Handler handler, int success, int fail) {
        this.context = context;
        this.handler = handler;
        this.successWhat = success;
        this.failWhat = fail;
    }

    /**
     * Returns at once; the bundle is read later on the pool thread, not at submission time.
     */
    public void submitSignContract(Bundle bundle) {
        ThreadPoolFactory.executeByType(10010, "SignContractCreateOrderTask", "signContract", () -> {
            signContract(bundle);
        });
    }

    public final void signContract(Bundle bundle) {
        LogC.info(TAG, "signContract start");
        SignContractRequest request = new SignContractRequest();
        // Values are read under the keys name, phone and contractInfo, and each passes through
        // decryptAegisPersistentString before it is set on the request.
        SafeBundle safeBundle = new SafeBundle(bundle);
        String temp = safeBundle.getString("name");
        String nameStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(temp);
        temp = safeBundle.getString("phone");
        String phoneStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(temp);
        request.setName(nameStr);
        request.setPhone(phoneStr);
        String infoStr = safeBundle.getString("contractInfo");
        request.setContractInfo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(infoStr));
        SignContractServer signContractServer = new SignContractServer(context);
        SignContractResponse signContractResponse = signContractServer.signContract(request);
        // -99 stands for no response. The synthetic response keeps the failure path uniform, so
        // the fail Bundle below carries -99 and this description.
        int retCode = -99;
        if (signContractResponse != null) {
            retCode = signContractResponse.returnCode;
        } else {
            signContractResponse = new SignContractResponse();
            signContractResponse.setReturnCode(retCode);
            signContractResponse.setResultDesc("response is null , Net_Connect_Fail OR Server Refuse Connect");
        }
        LogC.info(TAG, "signContract end returnCode is " + retCode);
        // Message.obtain takes a message from the global pool; either branch fills it and it is
        // sent once.
        Message msg = Message.obtain();
        if (retCode == 0) {
            OnlinePayCUPOrder payCUPOrder = new OnlinePayCUPOrder();
            // The server's tn becomes the trade number and its spOrderId becomes the request ID of
            // the order handed to the Handler.
            payCUPOrder.setTradeNo(signContractResponse.getTn());
            payCUPOrder.setRequestId(signContractResponse.getSpOrderId());
            msg.obj = payCUPOrder;
            msg.what = successWhat;
        } else {
            Bundle result = new Bundle();
            // Reads returnCode from the response, which equals retCode at this point, including
            // -99 for a missing response.
            result.putInt("result_server_code", signContractResponse.returnCode);
            result.putString("result_server_desc", signContractResponse.getResultDesc());
            msg.setData(result);
            msg.what = failWhat;
        }
        handler.sendMessage(msg);
    }
}
