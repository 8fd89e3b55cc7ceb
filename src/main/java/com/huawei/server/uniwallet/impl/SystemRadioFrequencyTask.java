/*
 * Sends the single radio frequency query through the HTTP task base and maps the reply to a
 * SystemRadioFrequencyResponse. The request body starts from a header naming the
 * query.wallet.radio service, is filled by the request, and is wrapped by
 * JSONHelper.createRequestStr with the merchant ID, RSA key index and context. A successful reply
 * keeps radioData as one raw string instead of parsing it into items.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.server.uniwallet.request.SystemRadioFrequencyRequest;
import com.huawei.server.uniwallet.response.SystemRadioFrequencyResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemRadioFrequencyTask
    extends HttpConnTask<SystemRadioFrequencyResponse, SystemRadioFrequencyRequest> {
    public static final String TAG = "SystemRadioFrequencyTask";

    public static final String RADIO_SERVICE_NAME = "query.wallet.radio";

    public SystemRadioFrequencyTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null, so no body is built, when the request is null or its transaction id, terminal
     * or ROM version is blank.
     */
    @Override
    public String prepareRequestStr(SystemRadioFrequencyRequest request) {
        if (request == null
            || StringUtil.isEmpty(request.getSrcTransactionID(), true)
            || StringUtil.isEmpty(request.getTerminal(), true)
            || StringUtil.isEmpty(request.getRomVersion(), true)) {
            LogC.e(TAG, "SystemRadioFrequencyTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject root = JSONHelper.createHeader(request.getSrcTransactionID(),
            RADIO_SERVICE_NAME, request.getIsNeedServiceTokenAuth());//鉴权
        root = request.createRequestData(root);
        String body = JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(),
            root, mContext);

        return body;
    }

    /**
     * Keeps both the failure code and its description in the response.
     */
    @Override
    public SystemRadioFrequencyResponse readErrorResponse(int returnCode, String resultDesc) {
        SystemRadioFrequencyResponse response = new SystemRadioFrequencyResponse();
        response.setReturnCode(returnCode);
        response.setRadioDesc(resultDesc);
        return response;
    }

    /**
     * Return code 0 copies radioData as a raw string, and a JSONException there turns the response
     * into code -99. Any other code hands the body to setErrorInfo to fill in the error details.
     */
    @Override
    public SystemRadioFrequencyResponse readSuccessResponse(int returnCode, String resultDesc,
        JSONObject responseBody) {
        SystemRadioFrequencyResponse response = new SystemRadioFrequencyResponse();
        response.setReturnCode(returnCode);
        response.setResultDesc(resultDesc);
        if (returnCode == 0) {
            try {
                String radioData = JSONHelper.getStringValue(responseBody, "radioData");
                response.setRadioData(radioData);
            } catch (JSONException e) {
                LogC.e(TAG, "SystemRadioFrequencyTask readSuccessResponse, JSONException");
                response.setReturnCode(-99);
            }
        } else {
            LogC.info(TAG, "SystemRadioFrequencyTask set errorInfo");
            setErrorInfo(responseBody, response);
        }
        return response;
    }
}
