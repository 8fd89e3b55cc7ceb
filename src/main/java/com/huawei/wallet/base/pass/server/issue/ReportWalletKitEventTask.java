/*
 * Reports wallet-kit events to the server. prepareRequestStr validates the request, builds a
 * header for the "report.walletkit.events" command, and wraps it with the device fields and events
 * into a body. That body goes to JSONHelper.createRequestStr together with the merchant id and RSA
 * key index. Success and error replies both become a ReportWalletKitEventResponse that holds only
 * the code and the message.
 */
package com.huawei.wallet.base.pass.server.issue;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.pass.server.request.ReportWalletKitEventRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONObject;

public class ReportWalletKitEventTask extends HttpConnTask<ReportWalletKitEventResponse, ReportWalletKitEventRequest> {
    private static final String TAG = ReportWalletKitEventTask.class.getSimpleName();

    public ReportWalletKitEventTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public String prepareRequestStr(ReportWalletKitEventRequest reportWalletKitEventRequest) {
        // A null request, or one that fails isValidParam, yields null instead of a request string.
        // isValidParam fails on an empty event list or a blank device id or type.
        if (reportWalletKitEventRequest == null || !reportWalletKitEventRequest.isValidParam()) {
            LogC.e(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        // The header is built from the source transaction id, the command name and the
        // service-token auth flag. createRequestData returns null if that header is null.
        JSONObject createRequestData = reportWalletKitEventRequest.createRequestData(JSONHelper.createHeaderStr(reportWalletKitEventRequest.getSrcTransactionID(), "report.walletkit.events", reportWalletKitEventRequest.getIsNeedServiceTokenAuth()));
        return JSONHelper.createRequestStr(reportWalletKitEventRequest.getMerchantID(), reportWalletKitEventRequest.getRsaKeyIndex(), createRequestData, this.mContext);
    }

    @Override
    public ReportWalletKitEventResponse readSuccessResponse(int i, String str, JSONObject jSONObject) {
        // The JSON body of a success reply is not read; only the code and the description reach
        // the response.
        return new ReportWalletKitEventResponse(i, str);
    }

    @Override
    public ReportWalletKitEventResponse readErrorResponse(int i, String str) {
        return new ReportWalletKitEventResponse(i, str);
    }
}
