/*
 * Reports the outcome of an SP APDU list to the server and reads back only a status.
 * prepareRequestStr needs a non-null request and APDU list, plus six non-empty fields. It then
 * wraps the request data with a header for the reportSpApduListResult path and packages it with
 * the merchant ID and RSA key index. readSuccessResponse keeps the server's code and description.
 * It fills error details for nonzero codes and turns a zero code with no data into -99.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.request.ReportSpApduListResultRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.ReportSpApduListResultResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONObject;

public class ReportSpApduListResultTask extends HttpConnTask<ReportSpApduListResultResponse, ReportSpApduListResultRequest> {
    public static final String COMMAND_NAME = "";
    public static final String TAG = ReportSpApduListResultTask.class.getSimpleName();

    public ReportSpApduListResultTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ReportSpApduListResultRequest req) {
        String result = null;
        // A null request, or one whose getApduList() returns null, is rejected before any field is
        // checked.
        if (req == null || req.getApduList() == null) {
            LogC.e(TAG, "ReportSpApduListResultTask prepareRequestStr, invalid param");
        } else if (StringUtil.isEmpty(true, req.getPassTypeIdentifier(), req.getSerialNumber(), req.getTransId()) || StringUtil.isEmpty(true, req.getPassVersion(), req.getMerchantID(), req.getSrcTransactionID())) {
            LogC.e(TAG, "ReportSpApduListResultTask prepareRequestStr, params is empty");
        } else {
            // The header's command slot carries this API path literal rather than COMMAND_NAME.
            JSONObject header = JSONHelper.createHeaderObject(req.getSrcTransactionID(), "/api/v1/client/reportSpApduListResult/", req.getIsNeedServiceTokenAuth());
            result = JSONHelper.prepareRequestStr(req.getMerchantID(), req.getRsaKeyIndex(), req.createRequestData(header), this.mContext);
        }
        return result;
    }

    @Override
    public ReportSpApduListResultResponse readErrorResponse(int errorCode, String errorStr) {
        ReportSpApduListResultResponse result = new ReportSpApduListResultResponse();
        result.returnCode = errorCode;
        result.setResultDesc(errorStr);
        return result;
    }

    @Override
    public ReportSpApduListResultResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject data) {
        ReportSpApduListResultResponse response = new ReportSpApduListResultResponse();
        response.returnCode = resultCode;
        response.setResultDesc(resultDesc);
        // No payload fields are parsed. A success keeps code 0 only when a data object is present,
        // and otherwise becomes -99.
        if (resultCode != 0) {
            setErrorInfo(data, response);
        } else if (data == null) {
            response.returnCode = -99;
        }
        return response;
    }
}
