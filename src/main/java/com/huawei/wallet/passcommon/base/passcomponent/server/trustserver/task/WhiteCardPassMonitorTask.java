/*
 * Requests a server-side sign value for a white-card pass monitor and returns it in the response.
 * prepareRequestStr checks the four required fields, builds a header carrying the commander
 * sign.client.content, and lets the request object add its own data. It then hands the result to
 * JSONHelper.prepareRequestStr with the merchant id, the key index and the context.
 * readSuccessResponse pulls the sign value out of a reply with code 0, and other codes go to
 * setErrorInfo.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.WhiteCardPassMonitorRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardPassMonitorResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardPassMonitorTask extends HttpConnTask<WhiteCardPassMonitorResponse, WhiteCardPassMonitorRequest> {
    private static final String HEAD_COMMANDER = "sign.client.content";
    private static final String TAG = "WhiteCardPassMonitorTask";

    public WhiteCardPassMonitorTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(WhiteCardPassMonitorRequest request) {
        // A null request, or an empty transaction id, pass type identifier, serial number or sign
        // content, gives a null body, and nothing further is built.
        if ((request == null) || (StringUtil.isAnyEmpty(true, request.getSrcTransactionID(), request.getPassTypeIdentifier(), request.getSerialNumber(), request.getSignContent()))) {
            LogC.warn("WhiteCardPassMonitorTask", "WhiteCardPassMonitorTask prepareRequestStr,invalid param");
            return null;
        }
        JSONObject requestData = request.createRequestData(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "sign.client.content", request.getIsNeedServiceTokenAuth()));
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestData, this.mContext);
    }

    @Override
    public WhiteCardPassMonitorResponse readErrorResponse(int returnCode, String resultDesc) {
        WhiteCardPassMonitorResponse response = new WhiteCardPassMonitorResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        return response;
    }

    @Override
    public WhiteCardPassMonitorResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject json) {
        WhiteCardPassMonitorResponse response = new WhiteCardPassMonitorResponse();
        response.returnCode = returnCode;
        response.setReturnCode(returnCode);
        response.setResultDesc(resultDesc);
        // Only code 0 reads the sign value. A JSONException there turns the code into -99, while
        // the result description stays.
        if (returnCode == 0) {
            try {
                response.setMonitorMessage(JSONHelper.optString(json, "sign"));
                return response;
            } catch (JSONException e) {
                LogC.warn("WhiteCardPassMonitorTask", "WhiteCardPassMonitorTask readSuccessResponse,JSONException");
                response.returnCode = -99;
                return response;
            }
        }
        // Non-zero codes keep their code and description, and setErrorInfo adds details taken from
        // json.
        setErrorInfo(json, response);
        return response;
    }
}
