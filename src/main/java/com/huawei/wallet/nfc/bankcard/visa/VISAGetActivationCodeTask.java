/*
 * Requests a step-up activation code for a provisioned Visa token from the wallet server, under
 * service ID "visa.req.validate.code". prepareRequestStr validates the request and builds a header
 * with JSONHelper.createHeaderStr. buildRequestBody wraps that header with the card and token
 * fields, and JSONHelper.createRequestStr turns the body, merchant ID and RSA key index into the
 * final request string. The two read overrides turn a server reply into a
 * VISAActivationCodeResponse and attach Visa error info for the same service ID when the code is
 * not 0.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAActivationCodeRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAActivationCodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAGetActivationCodeTask extends HttpConnTask<VISAActivationCodeResponse, VISAActivationCodeRequest>
{
    public VISAGetActivationCodeTask(Context context, String url)
    {
        super(context, url);
    }
    
    @Override
    public String prepareRequestStr(VISAActivationCodeRequest param)
    {
        // Returns null before building any JSON when the request, its CPLC, provisioned token ID
        // or step-up request ID is missing, because all three are written into the body
        // unconditionally.
        if (param == null || StringUtil.isEmpty(param.getCplc(), true)
            || TextUtils.isEmpty(param.getProvisionedTokenID()) || TextUtils.isEmpty(param.getStepUpRequestID()))
        {
            LogC.e("VISAGetActivationCodeTask", getSubProcessPrefix() + "VISAGetActivationCodeTask prepareRequestStr, invalid param", false);
            return null;
        }
        
        String transID = param.getSrcTransactionID();
        String serviceID = "visa.req.validate.code";
        // This flag tells createHeaderStr whether the header should ask for service-token
        // authentication.
        boolean isNeedMobileToken = param.getIsNeedServiceTokenAuth();
        JSONObject headerObj = JSONHelper.createHeaderStr(transID, serviceID, isNeedMobileToken);
        JSONObject dataJsonObj = buildRequestBody(headerObj, param);
        
        String merchID = param.getMerchantID();
        return JSONHelper.createRequestStr(merchID, param.getRsaKeyIndex(), dataJsonObj, mContext);
    }
    
    /**
     * Returns null only when the header is null. The body object is created before the first put,
     * so a JSONException partway through still returns the partly filled object.
     */
    private JSONObject buildRequestBody(JSONObject headerStr, VISAActivationCodeRequest param)
    {
        if (headerStr == null)
        {
            LogC.e("VISAGetActivationCodeTask", getSubProcessPrefix() + "VISAGetActivationCodeTask createDataStr, invalid param", false);
            return null;
        }
        
        JSONObject contentRequestBody = null;
        try
        {
            contentRequestBody = new JSONObject();
            contentRequestBody.put("header", headerStr);
            contentRequestBody.put("cplc", param.getCplc());
            contentRequestBody.put("vProvisionedTokenID", param.getProvisionedTokenID());
            contentRequestBody.put("stepUpRequestID", param.getStepUpRequestID());
            
            
            // Each optional field is written only when non-empty, so the server sees a missing key
            // rather than an empty value.
            if (!StringUtil.isEmpty(param.getRomVersion(), true))
            {
                contentRequestBody.put("romVersion", param.getRomVersion());
            }
            
            if (!StringUtil.isEmpty(param.getClientVersion(), true))
            {
                contentRequestBody.put("clientVersion", param.getClientVersion());
            }
            
            if (!TextUtils.isEmpty(param.getTerminal()))
            {
                contentRequestBody.put("terminal", param.getTerminal());
            }
        }
        catch (JSONException e)
        {
            LogC.e("VISAGetActivationCodeTask", getSubProcessPrefix() + "VISAGetActivationCodeTask createDataStr, JSONException", false);
        }
        
        return contentRequestBody;
    }
    
    /**
     * No reply JSON exists on this path, so null is passed and the error info is built from the
     * return code and service ID alone.
     */
    @Override
    public VISAActivationCodeResponse readErrorResponse(int returnCode, String resultDesc)
    {
        VISAActivationCodeResponse resp = new VISAActivationCodeResponse();
        resp.returnCode = returnCode;
        resp.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(mContext, null, "visa.req.validate.code", returnCode));
        resp.setResultDesc(resultDesc);

        return resp;
    }
    
    @Override
    public VISAActivationCodeResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject respJsonObj)
    {
        VISAActivationCodeResponse resp = new VISAActivationCodeResponse();
        
        resp.returnCode = returnCode;
        resp.setResultDesc(resultDesc);

        String strTmpStr = null;
        try
        {
            // Only code 0 reads the OTP limits and the expiry. Each is copied as a string and only
            // when its key is present, so a missing key leaves that field unset instead of failing
            // the parse.
            if (returnCode == 0)
            {
                if (respJsonObj.has("maxOTPVerificationAllowed"))
                {
                    strTmpStr = JSONHelper.getStringValue(respJsonObj, "maxOTPVerificationAllowed");
                    resp.setMaxOTPVerificationAllowed(strTmpStr);
                }
                if (respJsonObj.has("maxOTPRequestsAllowed"))
                {
                    strTmpStr = JSONHelper.getStringValue(respJsonObj, "maxOTPRequestsAllowed");
                    resp.setMaxOTPRequestsAllowed(strTmpStr);
                }
                if (respJsonObj.has("codeExpiration"))
                {
                    strTmpStr = JSONHelper.getStringValue(respJsonObj, "codeExpiration");
                    resp.setCodeExpiration(strTmpStr);
                }
            }
            else
            {
                // For any non-zero code, the error info is built from the reply body itself, so
                // server-supplied error details reach the response.
                resp.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(mContext, respJsonObj, "visa.req.validate.code", returnCode));
                resp.setResultDesc(resultDesc);
                
            }
        }
        catch (JSONException e)
        {
            // On a parse failure returnCode keeps the server's value, and any fields copied before
            // the failure remain set.
            LogC.e("VISAGetActivationCodeTask", getSubProcessPrefix() + "VISAGetActivationCodeTask readSuccessResponse, JSONException", false);
            resp.setResultDesc(resultDesc);
        }
        
        return resp;
    }
    
    /**
     * Discards the selfPrefix argument and always passes this task's own fixed tag to the base
     * class.
     */
    @Override
    public void setProcessPrefix(String callerPrefix, String selfPrefix)
    {
        super.setProcessPrefix(callerPrefix, "VISAGetActivationCodeTask|");
    }
}
