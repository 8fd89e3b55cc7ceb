/*
 * Sends a dynamic pass data update through BaseConnPassTask and reads back the signed result.
 * buildRequestJson packs the card number, both public keys, the transaction id, the param string
 * and the signature into a JSON object, skipping blank values. A successful body goes through the
 * inherited resolveResponse. makeResponseData then picks out paramResult and signature. Failure
 * codes are remapped the same way as in the other pass tasks, with -3 becoming 1.
 */
package com.huawei.wallet.base.pass.third.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.BaseConnPassTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.base.pass.third.server.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicUpdatePassDataTask extends BaseConnPassTask<DynamicUpdatePassDataResponse,
        DynamicUpdatePassDataRequest> {
    public DynamicUpdatePassDataTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }


    @Override
    public String getTag() {
        return null;
    }

    @Override
    protected String prepareRequestStr(DynamicUpdatePassDataRequest paramRegisterMonitorRequest) {
        // The JSON built from the request is serialized with toString. Only non-blank fields
        // appear as keys.
        JSONObject dataJson = buildRequestJson(paramRegisterMonitorRequest);
        if (dataJson == null) {
            return null;
        }
        return dataJson.toString();
    }

    private JSONObject buildRequestJson(DynamicUpdatePassDataRequest paramRegisterMonitorRequest) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            // Each of the six fields is checked with StringUtil.isEmpty(value, true) and added
            // only when it reports non-empty, so the server never receives empty strings for them.
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getCardNo(), true)) {
                dataJson.put("cardNo", paramRegisterMonitorRequest.getCardNo());
            }
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getPublicKey(), true)) {
                dataJson.put("publicKey", paramRegisterMonitorRequest.getPublicKey());
            }
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getTransId(), true)) {
                dataJson.put("transId", paramRegisterMonitorRequest.getTransId());
            }
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getWhitePublicKey(), true)) {
                dataJson.put("whitePublicKey", paramRegisterMonitorRequest.getWhitePublicKey());
            }
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getParam(), true)) {
                dataJson.put("param", paramRegisterMonitorRequest.getParam());
            }
            if (!StringUtil.isEmpty(paramRegisterMonitorRequest.getSignature(), true)) {
                dataJson.put("signature", paramRegisterMonitorRequest.getSignature());
            }
        } catch (JSONException exception) {
            // Only logged. dataJson is already assigned, so whatever keys were put before the
            // exception are still returned.
            LogC.e("DynamicUpdatePassDataTask", " createDataStr parse json error:JSONException", false);
        }
        return dataJson;
    }

    @Override
    protected DynamicUpdatePassDataResponse readFileSuccessResponse(File file) {
        return null;
    }

    @Override
    protected DynamicUpdatePassDataResponse readSuccessResponse(String paramString) {
        LogC.i("DynamicUpdatePassDataTask", "readSuccessResponse", false);
        // Unlike the rebate tasks, no return code is set here. The response keeps whatever its
        // constructor or resolveResponse gives it.
        DynamicUpdatePassDataResponse updatePassDataResponse = new DynamicUpdatePassDataResponse();
        resolveResponse(updatePassDataResponse, paramString);
        return updatePassDataResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse dynamicUpdatePassData, JSONObject dataStr) throws JSONException {
        // Only a DynamicUpdatePassDataResponse is filled. paramResult and signature are copied
        // only when present, and a getString failure surfaces as JSONException to the caller.
        if (dynamicUpdatePassData instanceof DynamicUpdatePassDataResponse) {
            DynamicUpdatePassDataResponse testResponse = (DynamicUpdatePassDataResponse) dynamicUpdatePassData;
            if (dataStr.has("paramResult")) {
                testResponse.setParamResult(dataStr.getString("paramResult"));
            }
            if (dataStr.has("signature")){
                testResponse.setSignature(dataStr.getString("signature"));
            }
        }
    }

    @Override
    protected DynamicUpdatePassDataResponse readErrorResponse(int paramInt) {
        LogC.i("DynamicUpdatePassDataTask", "readErrorResponse errorCode is " + paramInt, false);
        DynamicUpdatePassDataResponse localCardServerBaseResponse = new DynamicUpdatePassDataResponse();
        // Assigning the code first means -1 and -2 pass through unchanged and -3 becomes 1.
        // Anything else, such as -5, keeps its value and is logged as "others".
        localCardServerBaseResponse.returnCode = paramInt;
        if (-1 == paramInt) {
            localCardServerBaseResponse.returnCode = -1;
        } else if (-2 == paramInt) {
            localCardServerBaseResponse.returnCode = -2;
        } else if (-3 == paramInt) {
            localCardServerBaseResponse.returnCode = 1;
        } else {
            LogC.d("DynamicUpdatePassDataTask", "readErrorResponse others", false);
        }
        return localCardServerBaseResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
