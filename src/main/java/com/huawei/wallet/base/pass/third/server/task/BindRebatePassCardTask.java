/*
 * Builds the JSON body for a rebate pass binding request and turns the server reply into a
 * BindRebatePassCardResponse. prepareRequestStr serializes the request fields through
 * buildRequestJson. A successful reply gets return code 0 and is handed to the inherited
 * resolveHmsResponse. makeResponseData copies the updatedPass, childUpdatePass and bingStatus
 * strings into the response. readErrorResponse turns a failure code into a response carrying a
 * remapped return code.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.BindRebatePassCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRebatePassCardTask extends HmsBaseHttpConnTask<BindRebatePassCardResponse,
        BindRebatePassCardRequest> {
    /**
     * Each constructor passes its arguments unchanged to the matching HmsBaseHttpConnTask
     * constructor; the ints and maps are interpreted only there.
     */
    public BindRebatePassCardTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    public BindRebatePassCardTask(Context paramContext, String paramString, int paramInt1, int paramInt2) {
        super(paramContext, paramString, paramInt1, paramInt2);
    }

    public BindRebatePassCardTask(Context paramContext, String paramString, int paramInt,
            Map<String, String> paramMap1, Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);

    }

    public BindRebatePassCardTask(Context paramContext, String paramString1, int paramInt,
            Map<String, String> paramMap1, Map<String, String> paramMap2, String paramString2) {
        super(paramContext, paramString1, paramInt, paramMap1, paramMap2, paramString2);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    protected String prepareRequestStr(BindRebatePassCardRequest paramRebateCardRequest) {
        // The result holds only the keys whose values passed the emptiness checks, so a request
        // with only a serial number set serializes to a one-key object such as
        // {"serialNumber":"..."}.
        JSONObject dataJson = buildRequestJson(paramRebateCardRequest);
        if (dataJson == null) {
            return null;
        }
        return dataJson.toString();
    }

    private JSONObject buildRequestJson(BindRebatePassCardRequest paramRebateCardRequest) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            // A field is written only when StringUtil.isEmpty(value, true) reports it non-empty,
            // so blank fields are left out of the body instead of being sent as empty strings.
            if (!StringUtil.isEmpty(paramRebateCardRequest.getPassTypeIdentifier(), true)) {
                localJSONObject.put("passTypeIdentifier", paramRebateCardRequest.getPassTypeIdentifier());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getSerialNumber(), true)) {
                localJSONObject.put("serialNumber", paramRebateCardRequest.getSerialNumber());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getOpenUserId(), true)) {
                localJSONObject.put("openUserId", paramRebateCardRequest.getOpenUserId());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getPushToken(), true)) {
                localJSONObject.put("pushToken", paramRebateCardRequest.getPushToken());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getPhone(), true)) {
                localJSONObject.put("phone", paramRebateCardRequest.getPhone());
            }
            if (!StringUtil.isEmpty(paramRebateCardRequest.getDeviceId(), true)) {
                localJSONObject.put("deviceId", paramRebateCardRequest.getDeviceId());
            }
        } catch (JSONException localJSONException) {
            // The exception is only logged. localJSONObject was already created, so any keys put
            // before the failure are still returned.
            LogC.e("BindRebatePassCardTask", " createDataStr parse json error:JSONException", false);
        }
        return localJSONObject;
    }

    @Override
    protected BindRebatePassCardResponse readSuccessResponse(String paramString) {
        LogC.i("BindRebatePassCardTask", "readSuccessResponse", false);
        BindRebatePassCardResponse localCardResponseBase = new BindRebatePassCardResponse();
        // Code 0 is set before the body is resolved, so it stands as the success code unless
        // resolveHmsResponse replaces it.
        localCardResponseBase.setReturnCode(0);
        resolveHmsResponse(localCardResponseBase, paramString);
        return localCardResponseBase;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse result, JSONObject dataObject) throws JSONException {
        // A response of any other type is left untouched.
        if (result instanceof BindRebatePassCardResponse) {
            BindRebatePassCardResponse testResponse = (BindRebatePassCardResponse) result;
            // A key missing from dataObject leaves the matching field unset. A getString failure
            // propagates as JSONException through the throws clause.
            if (dataObject.has("updatedPass")) {
                testResponse.setUpdatedPass(dataObject.getString("updatedPass"));
            }
            if (dataObject.has("childUpdatePass")) {
                testResponse.setChildUpdatePass(dataObject.getString("childUpdatePass"));
            }
            if (dataObject.has("bingStatus")) {
                testResponse.setBingStatus(dataObject.getString("bingStatus"));
            }
        }
    }

    @Override
    protected BindRebatePassCardResponse readErrorResponse(int paramInt) {
        LogC.i("BindRebatePassCardTask", "readErrorResponse errorCode is " + paramInt, false);
        BindRebatePassCardResponse localCardServerBaseResponse = new BindRebatePassCardResponse();
        // The incoming code is stored first, so only -3 actually changes (to 1). -1 and -2 keep
        // their own values, and any other code, for example -7, is kept as is and logged as
        // "others".
        localCardServerBaseResponse.returnCode = paramInt;
        if (-1 == paramInt) {
            localCardServerBaseResponse.returnCode = -1;
        } else if (-2 == paramInt) {
            localCardServerBaseResponse.returnCode = -2;
        } else if (-3 == paramInt) {
            localCardServerBaseResponse.returnCode = 1;
        } else {
            LogC.d("BindRebatePassCardTask", "readErrorResponse others", false);
        }
        return localCardServerBaseResponse;
    }
}
