/*
 * Requests a transaction id and push token from PassTaskServer.getPassToken, keyed by the device
 * serial number, and reports them through a ReceiptScanParamCallBack. requestPassToken stores the
 * callback and runs the server call on ThreadPoolManager, then handlePassTokenResponse notifies
 * the callback from that same task. The constructor creates one ReceiptScanParamsInfo holding the
 * provider type. The response fills it only when the return code is 0, and the same object is
 * passed on every outcome, so callers tell success from failure by checking those fields, as
 * ReceiptScanManager.isReady does.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam;

import android.content.Context;

import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryReceiptParamManager {
    private Context context;
    private ReceiptScanParamCallBack callBack;
    private ReceiptScanParamsInfo paramsInfo;

    public QueryReceiptParamManager(Context context, String passProviderType) {
        this.context = context;
        // One params object per instance; repeated requests on the same instance mutate and
        // re-send this same object.
        paramsInfo = new ReceiptScanParamsInfo();
        paramsInfo.setPassProviderType(passProviderType);
    }

    public void requestPassToken(ReceiptScanParamCallBack callBack) {
        this.callBack = callBack;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                GetPassTokenResponse response = new PassTaskServer(context)
                        .getPassToken(PhoneDeviceUtil.getSerialNumber());
                handlePassTokenResponse(response);
            }
        });
    }

    /**
     * Return code 0 is the only success case; any other code passes the object on without
     * transaction id or push token.
     */
    private void handlePassTokenResponse(GetPassTokenResponse response) {
        // A null response is passed on like a failure, with only the provider type set.
        if (response != null) {
            LogC.i("QueryReceiptParamManager", " requestGetPassToken : ReturnCode =" + response.getReturnCode(),
                    false);
            if (response.getReturnCode() == 0) {
                LogC.i("QueryReceiptParamManager", " requestGetPassToken : success", false);
                paramsInfo.setTransactionId(response.getTransactionId());
                paramsInfo.setPushToken(response.getPushToken());
                // Guards against requestPassToken having been called with a null callback.
                if (callBack != null) {
                    callBack.notify(paramsInfo);
                }
            } else if (callBack != null) {
                callBack.notify(paramsInfo);
            }
        } else {
            LogC.i("QueryReceiptParamManager", "requestGetPassToken run: response is null", false);
            if (callBack != null) {
                callBack.notify(paramsInfo);
            }
        }
    }
}
