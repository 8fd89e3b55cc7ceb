/*
 * Builds the readcard.enrollment.apply request and maps its reply. prepareRequestStr requires
 * seven card and signing fields to be non-blank. createDataStr copies them all under fixed keys
 * beside the header, and JSONHelper.prepareRequestStr turns the body into the request string.
 * Success replies keep the code and description, while readErrorResponse remaps part of the error
 * codes.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ApplyReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.response.ApplyReadCardEnrollResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyReadCardEnrollTask extends HttpConnTask<ApplyReadCardEnrollResponse, ApplyReadCardEnrollRequest> {
    public static final String TAG = "ApplyReadCardEnrollTask";
    public static final String COMMAND = "readcard.enrollment.apply";

    public ApplyReadCardEnrollTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(ApplyReadCardEnrollRequest paramApplyReadCardEnrollRequest) {
        // Card number, issuer id, app id, CPLC, timestamp, sign and original app id must all be
        // non-blank. The transaction id is not checked.
        if (paramApplyReadCardEnrollRequest == null || StringUtil.isAnyEmpty(true, paramApplyReadCardEnrollRequest.getCardNo(), paramApplyReadCardEnrollRequest.getIssuerId(), paramApplyReadCardEnrollRequest.getAppId(), paramApplyReadCardEnrollRequest.getCplc(), paramApplyReadCardEnrollRequest.getTimeStamp(), paramApplyReadCardEnrollRequest.getSign(), paramApplyReadCardEnrollRequest.getOriAppId())) {
            LogC.error(TAG, "prepareRequestStr, invalid param");
            return null;
        }
        JSONObject localJSONObject1 = JSONHelper.createHeaderObject(paramApplyReadCardEnrollRequest.getSrcTransactionID(), "readcard.enrollment.apply", paramApplyReadCardEnrollRequest.getIsNeedServiceTokenAuth());
        JSONObject localJSONObject2 = createDataStr(localJSONObject1, paramApplyReadCardEnrollRequest);
        return JSONHelper.prepareRequestStr(paramApplyReadCardEnrollRequest.getMerchantID(), paramApplyReadCardEnrollRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
    }

    public final JSONObject createDataStr(JSONObject paramJSONObject, ApplyReadCardEnrollRequest paramApplyReadCardEnrollRequest) {
        JSONObject localJSONObject1 = null;
        if (paramJSONObject == null) {
            return localJSONObject1;
        }
        try {
            localJSONObject1 = new JSONObject();
            localJSONObject1.put("header", paramJSONObject);
            // The fields are written unconditionally; on the prepareRequestStr path, blanks have
            // already been rejected.
            localJSONObject1.put("cardNo", paramApplyReadCardEnrollRequest.getCardNo());
            localJSONObject1.put("issuerId", paramApplyReadCardEnrollRequest.getIssuerId());
            localJSONObject1.put("appId", paramApplyReadCardEnrollRequest.getAppId());
            localJSONObject1.put("cplc", paramApplyReadCardEnrollRequest.getCplc());
            localJSONObject1.put("timestamp", paramApplyReadCardEnrollRequest.getTimeStamp());
            localJSONObject1.put("sign", paramApplyReadCardEnrollRequest.getSign());
            localJSONObject1.put("oriAppId", paramApplyReadCardEnrollRequest.getOriAppId());
            return localJSONObject1;
        } catch (JSONException localJSONException) {
            // A JSON error yields null instead of a partial body.
            localJSONObject1 = null;
            LogC.errorWithThrowableFlag(TAG, "createDataStr parse json error:", localJSONException, true);
        }
        return localJSONObject1;
    }

    @Override
    public ApplyReadCardEnrollResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        LogC.debugWithFlag(TAG, "readSuccessResponse response str : " + paramString, true);
        ApplyReadCardEnrollResponse localApplyReadCardEnrollResponse = new ApplyReadCardEnrollResponse();
        localApplyReadCardEnrollResponse.returnCode = paramInt;
        localApplyReadCardEnrollResponse.setResultDesc(paramString);
        try {
            // A JSON error from the header lookup is only logged and does not change the response.
            if (paramJSONObject != null && paramJSONObject.has("header")) {
                JSONObject localJSONObject = paramJSONObject.getJSONObject("header");
                if (localJSONObject != null) {
                    localJSONObject.getString("srcTranID");
                }
            }
        } catch (JSONException localJSONException) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
        }
        // The response holds the same code whether or not the body is null; a non-null body also
        // sets returnDesc to the description.
        if (paramJSONObject == null) {
            return localApplyReadCardEnrollResponse;
        }
        localApplyReadCardEnrollResponse.returnCode = paramInt;
        localApplyReadCardEnrollResponse.returnDesc = paramString;
        return localApplyReadCardEnrollResponse;
    }

    @Override
    public ApplyReadCardEnrollResponse readErrorResponse(int paramInt, String paramString) {
        ApplyReadCardEnrollResponse localApplyReadCardEnrollResponse = new ApplyReadCardEnrollResponse();
        localApplyReadCardEnrollResponse.returnCode = paramInt;
        // -3 is reported as 1, while -1 and -2 pass through unchanged. Any other code is kept as
        // given; for example, -3 gives returnCode 1 and -5 stays -5.
        if (-1 == paramInt) {
            localApplyReadCardEnrollResponse.returnCode = -1;
        } else if (-3 == paramInt) {
            localApplyReadCardEnrollResponse.returnCode = 1;
        } else if (-2 == paramInt) {
            localApplyReadCardEnrollResponse.returnCode = -2;
        }
        LogC.infoWithFlag(TAG, "apply readCardEnroll, returnCode = " + localApplyReadCardEnrollResponse.returnCode, false);
        return localApplyReadCardEnrollResponse;
    }
}
