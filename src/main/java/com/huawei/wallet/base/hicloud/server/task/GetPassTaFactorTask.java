/*
 * Performs the "get.pass.ta.factor" server call. prepareRequestStr wraps a header, the optional
 * nonce and the factor type into the request string, and the overridden readSuccessResponse and
 * readErrorResponse turn the reply into a GetPassTaFactorReponse. On success, makeResponseData
 * copies the JSON fields in, and when the return code is 0 their signature is checked with
 * RSAHiCloudTaskUtil. Error codes become a response carrying a mapped return code rather than an
 * exception.
 */
package com.huawei.wallet.base.hicloud.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.hicloud.server.RSAHiCloudTaskUtil;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.base.hicloud.server.request.GetPassTaFactorRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassTaFactorTask extends BaseWalletTask<GetPassTaFactorReponse, GetPassTaFactorRequest> {
    public GetPassTaFactorTask(Context context, String urlAddress) {
        super(context, urlAddress);
    }

    @Override
    public String getTag() {
        // This tag is shared with GetPassBackUpKeyTask, so logs from the two tasks are told apart
        // only by message text.
        return "GetPassTokenTask";
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    protected String prepareRequestStr(GetPassTaFactorRequest request) {
        // The header is built first, with the "get.pass.ta.factor" method name and the request's
        // auth flag. If the header is null, buildDataObject returns null, and that null is what
        // createRequestStr receives.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), buildDataObject(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "get.pass.ta.factor", request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    /**
     * Returns null for a null header. A JSONException leaves the partly filled object to be
     * returned, so a failed put yields data without the later fields rather than no data.
     */
    private JSONObject buildDataObject(JSONObject header, GetPassTaFactorRequest request) {
        if (header == null) {
            LogC.e("GetPassTokenTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", header);
            // A nonce that StringUtil reports as empty is left out of the JSON instead of being
            // sent blank.
            if (!StringUtil.isEmpty(request.getNonce(), true)) {
                dataObject.put("nonce", request.getNonce());
            }
            // factorType is an int, so it is always sent, even as 0 when the caller never set it.
            dataObject.put("factorType", request.getFactorType());
        } catch (JSONException e) {
            LogC.e("GetPassTokenTask", " createDataStr parse json error:JSONException", true);
        }
        return dataObject;
    }

    @Override
    protected GetPassTaFactorReponse readSuccessResponse(String body) {
        GetPassTaFactorReponse response = new GetPassTaFactorReponse();
        resolveResponse(response, body);
        if (response.getReturnCode() == 0) {
            // The server signs the sorted response fields; a bad signature is reported as return code 2
            Map<String, String> value = new TreeMap<>();
            value.put("nonce", response.getNonce());
            value.put("returnCode", "" + response.getReturnCode());
            value.put("returnDesc", response.getReturnDesc());
            value.put("taFactor", response.getTaFactor());
            if (!RSAHiCloudTaskUtil.verifySign(RSAHiCloudTaskUtil.getMapToString(value), response.getSign())) {
                LogC.i("GetPassTokenTask", "GetPassTaFactorTask readSuccessResponse verifySign is fail", false);
                response.setReturnCode(2);
            }
        }
        return response;
    }

    @Override
    protected GetPassTaFactorReponse readErrorResponse(int errorCode) {
        LogC.i("GetPassTokenTask", "readErrorResponse errorCode is " + errorCode, false);
        GetPassTaFactorReponse response = new GetPassTaFactorReponse();
        response.setReturnCode(errorCode);
        if (-1 == errorCode) {
            response.setReturnCode(-1);
        } else if (-3 == errorCode) {
            response.setReturnCode(1);
        } else if (-2 == errorCode) {
            response.setReturnCode(-2);
        } else {
            LogC.i("GetPassTokenTask", "readErrorResponse errorCode is others", false);
        }
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) {
        if (response instanceof GetPassTaFactorReponse) {
            GetPassTaFactorReponse mGetPassTaFactorReponse = (GetPassTaFactorReponse) response;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "nonce"), false)) {
                    mGetPassTaFactorReponse.setNonce(JSONHelper.getStringValue(data, "nonce"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "taFactor"), false)) {
                    mGetPassTaFactorReponse.setTaFactor(JSONHelper.getStringValue(data, "taFactor"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "signType"), false)) {
                    mGetPassTaFactorReponse.setSignType(JSONHelper.getStringValue(data, "signType"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "sign"), false)) {
                    mGetPassTaFactorReponse.setSign(JSONHelper.getStringValue(data, "sign"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "returnDesc"), false)) {
                    mGetPassTaFactorReponse.setReturnDesc(JSONHelper.getStringValue(data, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.e("GetPassTokenTask", " GetPassTokenTask readSuccessResponse, JSONException : JSONException", false);
            }
            return;
        }
        LogC.e("GetPassTokenTask", "response instanceof GetPassTokenResponse is false", false);
    }
}
