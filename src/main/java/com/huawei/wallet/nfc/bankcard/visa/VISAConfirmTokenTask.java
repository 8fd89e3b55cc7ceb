/*
 * Builds and reads the server exchange for the "visa.confirm.prov" command, identified by CPLC and
 * provisioned token ID. As an HttpConnTask, prepareRequestStr turns the request into the request
 * string, and readSuccessResponse or readErrorResponse turns a reply into a
 * ServerAccessBaseResponse. The header comes from JSONHelper.createHeaderStr and is nested in the
 * data object built by createDataStr. JSONHelper.createRequestStr then wraps that object with the
 * merchant ID and RSA key index.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAConfirmTokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAConfirmTokenTask extends HttpConnTask<ServerAccessBaseResponse, VISAConfirmTokenRequest> {
    public VISAConfirmTokenTask(Context context, String processPrefix) {
        super(context, processPrefix);
    }

    /**
     * Returns null when the request is null or its CPLC is empty, so nothing is built for such
     * input.
     */
    public String prepareRequestStr(VISAConfirmTokenRequest request) {
        if (request == null || StringUtil.isEmpty(request.getCplc(), true)) {
            LogC.e("VISAConfirmTokenTask", getSubProcessPrefix() + "VISAConfirmTokenTask prepareRequestStr, invalid param", false);
            return null;
        }
        // The header carries the source transaction ID, the command name and the service token
        // auth flag.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "visa.confirm.prov", request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    private JSONObject createDataStr(JSONObject headerStr, VISAConfirmTokenRequest request) {
        JSONObject mobileDataStr = null;
        if (headerStr == null) {
            LogC.e("VISAConfirmTokenTask", getSubProcessPrefix() + "ServerAccessPersonalizeAppletTask createDataStr, invalid param", false);
        } else {
            try {
                mobileDataStr = new JSONObject();
                // header, cplc and vProvisionedTokenID are always put; org.json drops a key whose
                // value is null, so a missing token ID leaves that key out.
                mobileDataStr.put("header", headerStr);
                mobileDataStr.put("cplc", request.getCplc());
                mobileDataStr.put("vProvisionedTokenID", request.getProvisionedTokenID());
                // Each optional field is sent only when StringUtil.isEmpty, with its flag set to
                // true, finds it non-empty; terminal below uses TextUtils.isEmpty instead.
                if (!StringUtil.isEmpty(request.getProvisioningStatus(), true)) {
                    mobileDataStr.put("provisioningStatus", request.getProvisioningStatus());
                }
                if (!StringUtil.isEmpty(request.getFailureReason(), true)) {
                    mobileDataStr.put("failureReason", request.getFailureReason());
                }
                if (!StringUtil.isEmpty(request.getApduLine(), true)) {
                    mobileDataStr.put("apduLine", request.getApduLine());
                }
                if (!StringUtil.isEmpty(request.getReasonCode(), true)) {
                    mobileDataStr.put("reasonCode", request.getReasonCode());
                }
                if (!StringUtil.isEmpty(request.getReperso(), true)) {
                    mobileDataStr.put("reperso", request.getReperso());
                }
                if (!StringUtil.isEmpty(request.getRomVersion(), true)) {
                    mobileDataStr.put("romVersion", request.getRomVersion());
                }
                if (!StringUtil.isEmpty(request.getClientVersion(), true)) {
                    mobileDataStr.put("clientVersion", request.getClientVersion());
                }
                if (!TextUtils.isEmpty(request.getTerminal())) {
                    mobileDataStr.put("terminal", request.getTerminal());
                }
            } catch (JSONException e) {
                // The object already exists at this point, so the fields put before the exception
                // are still returned.
                LogC.e("VISAConfirmTokenTask", getSubProcessPrefix() + "ServerAccessPersonalizeAppletTask createDataStr, JSONException", false);
            }
        }
        return mobileDataStr;
    }

    /**
     * Error info here is built with null data, so only the command name and resultCode feed it.
     */
    public ServerAccessBaseResponse readErrorResponse(int resultCode, String resultMsg) {
        ServerAccessBaseResponse response = new ServerAccessBaseResponse();
        response.setResultDesc(resultMsg);
        response.setReturnCode(resultCode);
        response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.confirm.prov", resultCode));
        return response;
    }

    /**
     * No fields are read from dataJson on success; the response carries only the code and
     * description.
     */
    public ServerAccessBaseResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject dataJson) {
        ServerAccessBaseResponse response = new ServerAccessBaseResponse();
        response.setReturnCode(resultCode);
        response.setResultDesc(resultDesc);
        // Error info is attached only for a non-zero result code. It is built from dataJson using
        // "visa.confirm.prov".
        if (resultCode != 0) {
            response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, dataJson, "visa.confirm.prov", response.returnCode));
        }
        return response;
    }

    /**
     * The tag argument is ignored; the fixed tag "VISAConfirmTokenTask|" is always passed up.
     */
    public void setProcessPrefix(String prefix, String tag) {
        super.setProcessPrefix(prefix, "VISAConfirmTokenTask|");
    }
}
