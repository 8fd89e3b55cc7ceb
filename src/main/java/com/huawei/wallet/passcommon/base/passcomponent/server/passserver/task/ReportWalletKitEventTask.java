/*
 * Sends wallet kit event reports through the NFC module's HttpConnTask. prepareRequestStr checks
 * the request and lets it build its own body around a header for "report.walletkit.events". It
 * then wraps that body with JSONHelper.prepareRequestStr, using the merchant ID and RSA key index.
 * Both reply paths return only the return code and description.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.ReportWalletKitEventRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONObject;

public class ReportWalletKitEventTask
        extends HttpConnTask<ReportWalletKitEventResponse, ReportWalletKitEventRequest> {
    public static final String TAG = "ReportWalletKitEventTask";

    public ReportWalletKitEventTask(Context context, String commandId) {
        super(context, commandId);
    }

    @Override
    public String prepareRequestStr(ReportWalletKitEventRequest request) {
        // check params
        if (request == null || !request.isValid()) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }

        // create request data
        JSONObject headerObject =
                JSONHelper.createHeaderObject(
                        request.getSrcTransactionID(),
                        "report.walletkit.events",
                        request.getIsNeedServiceTokenAuth());
        JSONObject requestObject = request.createRequestData(headerObject);
        return JSONHelper.prepareRequestStr(
                request.getMerchantID(), request.getRsaKeyIndex(), requestObject, mContext);
    }

    @Override
    public ReportWalletKitEventResponse readErrorResponse(
            int returnCode, String returnDesc) {
        return new ReportWalletKitEventResponse(returnCode, returnDesc);
    }

    @Override
    public ReportWalletKitEventResponse readSuccessResponse(
            int returnCode, String returnDesc, JSONObject bodyObject) {
        // The body object is ignored; success and error replies differ only in the code and
        // description they carry.
        return new ReportWalletKitEventResponse(returnCode, returnDesc);
    }
}
