/*
 * Builds the apply-pass request body and turns server replies into EidApplyPassResponse objects
 * for the NewHttpConnTask base. prepareRequestStr checks the request, wraps its data with a header
 * carrying the source transaction id, the command name ApplyEidPass and the service-token flag,
 * then turns it into a string through SignJsonDataUtil.toJsonString with the context.
 * readSuccessResponse and readErrorResponse copy a return code, and a body or message, into a
 * fresh response.
 */
package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.EidApplyPassRequest;
import com.huawei.wallet.eidcard.server.response.EidApplyPassResponse;
import com.huawei.wallet.idcard.util.SignJsonDataUtil;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EidApplyPassTask extends NewHttpConnTask<EidApplyPassResponse, EidApplyPassRequest> {
    public static final String LOG_TAG = "IDCard:EidApplyPassTask";

    public EidApplyPassTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(EidApplyPassRequest req) {
        // A null or invalid request gives null, and so does a null object from createRequestData,
        // so no body text is produced in either case.
        if (req == null || !req.valid()) {
            LogC.errorWithFlagRaw(LOG_TAG, "prepareRequestStr params error.", false);
            return null;
        }
        JSONObject reqData = req.createRequestData(JSONHelper.createHeaderObject(req.getSrcTransactionID(),
                "ApplyEidPass", req.getIsNeedServiceTokenAuth()));
        if (reqData != null) {
            return SignJsonDataUtil.toJsonString(reqData, this.context);
        }
        return null;
    }

    @Override
    public EidApplyPassResponse readSuccessResponse(int returnCode, String retDesc, JSONObject bodyObj) {
        EidApplyPassResponse response = new EidApplyPassResponse();
        response.returnCode = returnCode;
        // A nonzero return code or a missing body keeps only the code, so passTypeIdentifier is
        // read only when the code is 0.
        if (returnCode != 0 || bodyObj == null) {
            return response;
        }
        try {
            response.setPassTypeIdentifier(JSONHelper.optString(bodyObj, "passTypeIdentifier"));
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "readSuccessResponse, JSONException");
            // -99 replaces the code 0 when the body could not be read, so callers can tell a parse
            // failure from success.
            response.returnCode = -99;
        }
        return response;
    }

    @Override
    public EidApplyPassResponse readErrorResponse(int errorCode, String errorMsg) {
        EidApplyPassResponse response = new EidApplyPassResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMsg);
        return response;
    }
}
