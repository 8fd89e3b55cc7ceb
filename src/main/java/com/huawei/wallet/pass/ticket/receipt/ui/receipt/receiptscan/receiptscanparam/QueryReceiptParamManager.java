/*
 * Fetches a token and transaction id for a given receipt service type and always reports a
 * ReceiptScanParamsInfo through the callback. The constructor creates that object with only the
 * service type set. queryReceiptParams then runs requestPassToken on a pool thread, which blocks
 * on the server call and passes the response to handleTokenResponse. Only a return code of 0 fills
 * in the token and transaction id, so callers tell success from failure by checking those two
 * fields.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryReceiptParamManager {
    private static final String TAG = "QueryReceiptParamManager";

    private Context context;

    private ReceiptScanParamsInfo paramsInfo;

    private ReceiptScanParamCallBack callBack;

    public QueryReceiptParamManager(Context context, String receiptType) {
        this.context = context;
        paramsInfo = new ReceiptScanParamsInfo();
        paramsInfo.setServiceType(receiptType);
    }

    /**
     * The callback is stored before the task is submitted, so the pool thread always sees it set.
     */
    public void queryReceiptParams(ReceiptScanParamCallBack callBack) {
        this.callBack = callBack;
        ThreadPoolFactory.executeByType(10010, TAG, "requestPassToken", () -> requestPassToken());
    }

    /**
     * Runs on the pool thread: it sends the device serial number to the server and waits for the
     * response before handling it.
     */
    private void requestPassToken() {
        PassTaskServer passTaskServer = new PassTaskServer(context);
        String deviceId = PhoneDeviceUtil.getSerialNumber3();
        GetPassTokenResponse getPassTokenResponse = passTaskServer.getPassTokenForPass(deviceId);
        handleTokenResponse(getPassTokenResponse);
    }

    /**
     * Every branch calls back with the same paramsInfo object. A null response or a non-zero
     * return code leaves the token and transaction id unset, for example return code 1 delivers an
     * object with only serviceType set.
     */
    private void handleTokenResponse(GetPassTokenResponse getPassTokenResponse) {
        if (getPassTokenResponse != null) {
            LogC.infoWithFlag(TAG, " requestGetPassToken : ReturnCode =" + getPassTokenResponse.getReturnCode(), false);
            if (getPassTokenResponse.getReturnCode() == 0) {
                LogC.infoWithFlag(TAG, " requestGetPassToken : success", false);
                paramsInfo.setTransactionId(getPassTokenResponse.getTransactionId());
                paramsInfo.setToken(getPassTokenResponse.getToken());
                if (callBack != null) {
                    callBack.onParamsReceived(paramsInfo);
                }
            } else {
                if (callBack != null) {
                    callBack.onParamsReceived(paramsInfo);
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "requestGetPassToken run: response is null", false);
            if (callBack != null) {
                callBack.onParamsReceived(paramsInfo);
            }
        }
    }

}
