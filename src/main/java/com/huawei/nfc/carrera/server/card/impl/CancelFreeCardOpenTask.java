/*
 * Sends the cancel.order request that cancels a free card opening, and parses the reply, which may
 * carry APDU commands. prepareRequestStr checks the required fields and builds the header and
 * body. It also builds a small JSON with the source transaction id, which is only written to the
 * debug log. A zero-code reply fills the transaction id, description, APDU count, next step and a
 * list of ServerAccessAPDU. Error replies are logged and reported through BaseHianalyticsUtil.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.response.CancelFreeCardOpenResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelFreeCardOpenTask extends HttpConnTask<CancelFreeCardOpenResponse, CancelFreeCardOpenRequest> {
    /**
     * Assigned in the static block at the end of the class.
     */
    public static final String TAG;

    public CancelFreeCardOpenTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(CancelFreeCardOpenRequest paramCancelFreeCardOpenRequest) {
        // Issuer id, CPLC, order number and device model must be non-blank; business and applet
        // AID are optional.
        if ((paramCancelFreeCardOpenRequest == null) || (StringUtil.isAnyEmpty(true, new String[]{paramCancelFreeCardOpenRequest.getIssuerId(), paramCancelFreeCardOpenRequest.getCplc(), paramCancelFreeCardOpenRequest.getOrderNo(), paramCancelFreeCardOpenRequest.getDeviceModel()}))) {
            LogC.error(TAG, "CancelFreeCardOpenTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject localJSONObject1 = JSONHelper.createHeaderObject(paramCancelFreeCardOpenRequest.getSrcTransactionID(), "cancel.order", paramCancelFreeCardOpenRequest.getIsNeedServiceTokenAuth());
        JSONObject localJSONObject2 = createDataStr(localJSONObject1, paramCancelFreeCardOpenRequest);
        // This message is only logged. The request string is built from the body alone.
        JSONObject localJSONObject3 = createReportRequestMessage(paramCancelFreeCardOpenRequest);
        LogC.debug(TAG, "CancelFreeCardOpenTask prepareRequestStr, commander= cancel.order reportRequestMessageJson= " + localJSONObject3);
        return JSONHelper.prepareRequestStr(paramCancelFreeCardOpenRequest.getMerchantID(), paramCancelFreeCardOpenRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
    }

    public final JSONObject createDataStr(JSONObject paramJSONObject, CancelFreeCardOpenRequest paramCancelFreeCardOpenRequest) {
        String str;
        JSONObject localJSONObject = null;
        if (paramJSONObject == null) {
            str = TAG;
            LogC.error(str, "CancelFreeCardOpenTask createDataStr, invalid param");
            return localJSONObject;
        }
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("header", paramJSONObject);
            // Fields are skipped when blank, so absent values never appear as empty strings. The
            // issuer key is the lower-case issuerid.
            if (!StringUtil.isEmpty(paramCancelFreeCardOpenRequest.getOrderNo(), true)) {
                localJSONObject.put("orderNo", paramCancelFreeCardOpenRequest.getOrderNo());
            }
            if (!StringUtil.isEmpty(paramCancelFreeCardOpenRequest.getCplc(), true)) {
                localJSONObject.put("cplc", paramCancelFreeCardOpenRequest.getCplc());
            }
            if (!StringUtil.isEmpty(paramCancelFreeCardOpenRequest.getIssuerId(), true)) {
                localJSONObject.put("issuerid", paramCancelFreeCardOpenRequest.getIssuerId());
            }
            if (!StringUtil.isEmpty(paramCancelFreeCardOpenRequest.getBusiness(), true)) {
                localJSONObject.put("business", paramCancelFreeCardOpenRequest.getBusiness());
            }
            if (!StringUtil.isEmpty(paramCancelFreeCardOpenRequest.getDeviceModel(), true)) {
                localJSONObject.put("deviceModel", paramCancelFreeCardOpenRequest.getDeviceModel());
            }
            if (!StringUtil.isEmpty(paramCancelFreeCardOpenRequest.getAppletAid(), true)) {
                localJSONObject.put("appletAid", paramCancelFreeCardOpenRequest.getAppletAid());
            }
        } catch (JSONException localJSONException) {
            str = TAG;
            // A JSON error drops the whole body and returns null.
            localJSONObject = null;
            LogC.error(str, "CancelFreeCardOpenTask createDataStr, JSONException");
        }
        return localJSONObject;
    }

    @Override
    public CancelFreeCardOpenResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        CancelFreeCardOpenResponse localCancelFreeCardOpenResponse = new CancelFreeCardOpenResponse();
        localCancelFreeCardOpenResponse.returnCode = paramInt;
        JSONArray localJSONArray;
        // Only a zero code with a body is parsed. Other codes keep just the code, with no
        // description set.
        if ((paramInt == 0) && (paramJSONObject != null)) {
            try {
                getSrcTranId(localCancelFreeCardOpenResponse, paramJSONObject);
                localCancelFreeCardOpenResponse.setTransactionId(JSONHelper.optString(paramJSONObject, "transactionid"));
                // returnDesc, apduCount and nextStep are set only when their keys exist.
                if (paramJSONObject.has("returnDesc")) {
                    localCancelFreeCardOpenResponse.setResultDesc(paramJSONObject.getString("returnDesc"));
                }
                if (paramJSONObject.has("apduCount")) {
                    localCancelFreeCardOpenResponse.setApduCount(paramJSONObject.getInt("apduCount"));
                }
                if (paramJSONObject.has("nextStep")) {
                    localCancelFreeCardOpenResponse.setNextStep(paramJSONObject.getString("nextStep"));
                }
                localJSONArray = null;
                if (paramJSONObject.has("apduList")) {
                    localJSONArray = paramJSONObject.getJSONArray("apduList");
                }
                // Without apduList the method returns here, so the release-build info log below is
                // skipped in that case.
                if (localJSONArray == null) {
                    return localCancelFreeCardOpenResponse;
                }
                ArrayList localArrayList = new ArrayList();
                int j = localJSONArray.length();
                // Entries for which ServerAccessAPDU.fromJson returns null are dropped, so the
                // list can be shorter than the array; for example, three items with one rejected
                // give two APDUs.
                for (int k = 0; k < j; k++) {
                    JSONObject localJSONObject = localJSONArray.getJSONObject(k);
                    ServerAccessAPDU localServerAccessAPDU = ServerAccessAPDU.fromJson(localJSONObject);
                    if (localServerAccessAPDU != null) {
                        localArrayList.add(localServerAccessAPDU);
                    }
                }
                localCancelFreeCardOpenResponse.setApduList(localArrayList);
            } catch (JSONException localJSONException) {
                LogC.errorWithThrowableFlag(TAG, "CancelFreeCardOpenTask readResponse exceptoin, JSONException : ", localJSONException, true);
                // -99 marks a body that could not be parsed. Fields set before the error stay in
                // the response.
                localCancelFreeCardOpenResponse.returnCode = -99;
            }
        }
        // The info log is written only when the build is not a debug build.
        if (!HttpConnTask.isDebugBuild()) {
            String str = TAG;
            LogC.info(str, "CancelFreeCardOpenTask readSuccessResponse, commander= cancel.order returnCode= " + paramInt + " returnDesc= " + paramString);
        }
        return localCancelFreeCardOpenResponse;
    }

    @Override
    public CancelFreeCardOpenResponse readErrorResponse(int paramInt, String paramString) {
        CancelFreeCardOpenResponse localCancelFreeCardOpenResponse = new CancelFreeCardOpenResponse();
        localCancelFreeCardOpenResponse.returnCode = paramInt;
        // The error message is stored as the result description.
        localCancelFreeCardOpenResponse.setResultDesc(paramString);
        if (!HttpConnTask.isDebugBuild()) {
            String str1 = TAG;
            LogC.info(str1, "CancelFreeCardOpenTask readErrorResponse, commander= get.system.time errorCode= " + paramInt + " errorMessage= " + paramString);
        }
        // Every error reply is reported through BaseHianalyticsUtil, in any build.
        BaseHianalyticsUtil.reportRequestResponse("CancelFreeCardOpenTask readErrorResponse, commander= cancel.order errorCode= " + paramInt + " errorMessage= " + paramString);
        return localCancelFreeCardOpenResponse;
    }

    /**
     * Holds only srcTransactionID; the method returns null on a JSON error.
     */
    public final JSONObject createReportRequestMessage(CancelFreeCardOpenRequest paramCancelFreeCardOpenRequest) {
        JSONObject localJSONObject;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("srcTransactionID", paramCancelFreeCardOpenRequest.getSrcTransactionID());
        } catch (JSONException localJSONException) {
            LogC.error(TAG, "CancelFreeCardOpenTask reportRequestMessage, JSONException");
            localJSONObject = null;
        }
        return localJSONObject;
    }

    static {
        TAG = "CancelFreeCardOpenTask";
    }
}
