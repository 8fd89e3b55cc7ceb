/*
 * Builds a signed request to monitor a white card pass through HttpConnTask and reads the returned
 * signature. prepareRequestStr rejects the request unless the transaction id, series number, pass
 * type identifier and sign content are all present. It then wraps the request data with a header
 * and encodes it with the merchant id, RSA key index and context. A success reply with code 0
 * yields the sign value. Other codes are handed to setErrorInfo.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.WhiteCardPassMonitorRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardPassMonitorResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardPassMonitorTask extends HttpConnTask<WhiteCardPassMonitorResponse, WhiteCardPassMonitorRequest> {
    public WhiteCardPassMonitorTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(WhiteCardPassMonitorRequest paramWhiteCardMonitorRequest) {
        // A null request or any blank required field gives a null request string after logging.
        // The header and body are built only when all four fields are present.
        if ((paramWhiteCardMonitorRequest == null) ||
                (StringUtil.isEmpty(paramWhiteCardMonitorRequest.getSrcTransactionID(), true)) ||
                (StringUtil.isEmpty(paramWhiteCardMonitorRequest.getSeriesNumber(), true)) ||
                (StringUtil.isEmpty(paramWhiteCardMonitorRequest.getPassTypeIdentifier(), true)) ||
                (StringUtil.isEmpty(paramWhiteCardMonitorRequest.getSignContent(), true))) {
            LogC.e("WhiteCardPassMonitorTask", "WhiteCardPassMonitorTask prepareRequestStr,invalid param");
            return null;
        }
        // The header carries the source transaction id, the command "sign.client.content" and the
        // service-token flag. createRequestData then merges it with the request's own fields.
        JSONObject content = paramWhiteCardMonitorRequest.createRequestData
                (JSONHelper.createHeaderStr(paramWhiteCardMonitorRequest.getSrcTransactionID(), "sign.client.content", paramWhiteCardMonitorRequest.getIsNeedServiceTokenAuth()));
        return JSONHelper.createRequestStr(paramWhiteCardMonitorRequest.getMerchantID(), paramWhiteCardMonitorRequest.getRsaKeyIndex(), content, mContext);
    }

    @Override
    public WhiteCardPassMonitorResponse readErrorResponse(int paramInt, String paramString) {
        // The error response simply carries the given code and description, with no remapping.
        WhiteCardPassMonitorResponse testResponse = new WhiteCardPassMonitorResponse();
        testResponse.returnCode = paramInt;
        testResponse.setResultDesc(paramString);
        return testResponse;
    }

    @Override
    public WhiteCardPassMonitorResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        WhiteCardPassMonitorResponse testResponse = new WhiteCardPassMonitorResponse();
        testResponse.returnCode = paramInt;
        testResponse.setReturnCode(paramInt);
        testResponse.setResultDesc(paramString);
        // Only code 0 reads the sign field, and a JSONException there turns the result into -99.
        // Any non-zero code skips the signature and lets setErrorInfo fill the error details from
        // the same JSON object.
        if (paramInt == 0) {
            try {
                testResponse.setReturnsign(JSONHelper.getStringValue(paramJSONObject, "sign"));
            } catch (JSONException e) {
                LogC.e("WhiteCardPassMonitorTask", "WhiteCardPassMonitorTask readSuccessResponse,JSONException");
                testResponse.returnCode = -99;
            }
        } else {
            setErrorInfo(paramJSONObject, testResponse);
        }
        return testResponse;
    }
}
