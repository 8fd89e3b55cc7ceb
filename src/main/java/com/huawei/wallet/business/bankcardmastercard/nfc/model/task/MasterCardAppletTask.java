/*
 * Runs the inherited applet download-and-install flow and reports its outcome through a callback.
 * onInstallResult turns result 0 into an McDownLoadResponse carrying the applet aid, and any other
 * result into an ErrorInfo. setCallback must be called before the install finishes, because
 * onInstallResult calls the callback directly.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McDownLoadResponse;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoUtil;
import com.huawei.wallet.business.financialcommon.api.model.callback.CommonServerCallback;
import com.huawei.wallet.business.financialcommon.api.model.task.OverSeaDownLoadAndInstallBaseTask;

public class MasterCardAppletTask extends OverSeaDownLoadAndInstallBaseTask {
    private CommonServerCallback<McDownLoadResponse> callback;

    public MasterCardAppletTask(Context context, String serviceId) {
        // The current time in milliseconds, as a decimal string, is the third super argument, so
        // tasks built at different milliseconds get different values.
        super(context, serviceId, "" + System.currentTimeMillis());
    }

    public void setCallback(CommonServerCallback<McDownLoadResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void onInstallResult(int result, ServerAccessDownloadAndInstallAppletResponse response) {
        LogMasterCard.info("MasterCardAppletTask", " download and install result is " + result,
                false);
        // On 0, the response's aid is copied into a new McDownLoadResponse whose return code is
        // also 0.
        if (result == 0) {
            McDownLoadResponse response1 = new McDownLoadResponse();
            response1.setReturnCode(result);
            response1.setAid(response.getAppletAid());
            callback.onSuccess(response1);
        } else {
            // An ErrorInfo supplied by the server is preferred. When the response or its error
            // info is null, one is built from the result code under the "get.apdu" key.
            ErrorInfo errorInfo = null;
            if (response != null && response.getErrorInfo() != null) {
                errorInfo = response.getErrorInfo();
            } else {
                errorInfo = ErrorInfoUtil.buildErrorInfo(
                        context, null, "get.apdu", result);
            }
            callback.onError(errorInfo);
        }
    }
}
