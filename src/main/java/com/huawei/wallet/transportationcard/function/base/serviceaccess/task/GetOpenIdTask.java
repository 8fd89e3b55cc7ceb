/*
 * Asks the server, through the "query.issuercode.openid" command, for the open ID tied to an
 * issuer, and reads the reply into a GetOpenIdResponse. prepareRequestStr validates the request
 * and nests the issuer ID beside a header before wrapping. On success, the read method copies the
 * header's source transaction ID and, for return code 0, the transaction ID and the open ID. Error
 * replies are also reported to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetOpenIdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetOpenIdResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenIdTask extends HttpConnTask<GetOpenIdResponse, GetOpenIdRequest> {
    public static final String QUERY_OPENID_COMMAND = "query.issuercode.openid";
    public static final String TAG = "GetOpenIdTask";

    public GetOpenIdTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(GetOpenIdRequest request) {
        JSONObject dataObject = null;
        // All four values are required: a null request, a blank source transaction ID or merchant
        // ID, or an empty issuer ID returns null before any header is built.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true) || TextUtils.isEmpty(request.getIssuerId())) {
            LogC.info(TAG, "GetOpenIdTask param error");
            return null;
        }
        JSONObject mHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), QUERY_OPENID_COMMAND, request.getIsNeedServiceTokenAuth());
        // If the header cannot be built or a put fails, dataObject stays null, and that null is
        // still passed to JSONHelper.prepareRequestStr.
        if (mHeaderObject != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("header", mHeaderObject);
                jsonObject.put("issuerid", request.getIssuerId());
                dataObject = jsonObject;
            } catch (JSONException e) {
                LogC.error(TAG, "GetOpenIdTask createDataStr, params invalid.");
            }
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public GetOpenIdResponse readErrorResponse(int returnCode, String returnDesc) {
        GetOpenIdResponse response = new GetOpenIdResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        BaseHianalyticsUtil.reportRequestResponse(TAG + " readErrorResponse, commander= " + QUERY_OPENID_COMMAND + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return response;
    }

    @Override
    public GetOpenIdResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataJson) {
        GetOpenIdResponse response = new GetOpenIdResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // This inherited helper runs before the header and open ID fields are read.
        setErrorInfo(dataJson, response);
        if (dataJson != null) {
            try {
                if (dataJson.has("header")) {
                    JSONObject headerObject = dataJson.getJSONObject("header");
                    if (headerObject != null) {
                        response.setSrcTranID(headerObject.getString("srcTranID"));
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "GetOpenIdTask readSuccessResponse, JSONException");
                // A header that is present but lacks srcTranID throws here, which turns the code
                // into -99.
                response.returnCode = -99;
            }
        }
        // The check uses the parameter, not response.returnCode, so with code 0 the open ID is
        // still read even after a header failure set -99 above; a failure here also sets -99.
        if (returnCode == 0) {
            try {
                response.setTransactionId(JSONHelper.optString(dataJson, "transactionid"));
                response.setOpenId(JSONHelper.optString(dataJson, "openid"));
            } catch (JSONException e2) {
                LogC.error(TAG, "GetOpenIdTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
