/*
 * Requests the step-up verification options available for a provisioned Visa token, under service
 * ID "visa.get.step.up.option". prepareRequestStr validates the CPLC and token ID and creates the
 * header. It passes the body from buildRequestBody, together with the merchant ID and RSA key
 * index, to JSONHelper.createRequestStr. On code 0, readSuccessResponse turns the "stepUpRequest"
 * array into a list of VISAStepUpRequest objects; readErrorResponse and non-zero codes attach Visa
 * error info for the same service ID instead.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAStepUpRequest;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAGetSetUpMethodRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAGetSetUpMethodResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VISAGetSetUpMethodTask extends HttpConnTask<VISAGetSetUpMethodResponse, VISAGetSetUpMethodRequest>
{
    public VISAGetSetUpMethodTask(Context context, String url)
    {
        super(context, url);
    }
    
    @Override
    public String prepareRequestStr(VISAGetSetUpMethodRequest param)
    {
        // Returns null when the request, CPLC or Visa provisioned token ID is missing.
        // platformType is not validated here.
        if (param == null || StringUtil.isEmpty(param.getCplc(), true)
            || TextUtils.isEmpty(param.getVisaProvisionedTokenID()))
        {
            LogC.e("VISAGetSetUpMethodTask", getSubProcessPrefix() + "VISAGetSetUpMethodTask prepareRequestStr, invalid param", false);
            return null;
        }
        
        String transID = param.getSrcTransactionID();
        String serviceID = "visa.get.step.up.option";
        boolean isNeedMobileToken = param.getIsNeedServiceTokenAuth();
        JSONObject headerObj = JSONHelper.createHeaderStr(transID, serviceID, isNeedMobileToken);
        JSONObject dataJsonObj = buildRequestBody(headerObj, param);
        
        String merchID = param.getMerchantID();
        return JSONHelper.createRequestStr(merchID, param.getRsaKeyIndex(), dataJsonObj, mContext);
    }
    
    /**
     * Returns null only for a null header. The object is created before any put, so a
     * JSONException partway through returns a partly filled body.
     */
    private JSONObject buildRequestBody(JSONObject headerStr, VISAGetSetUpMethodRequest param)
    {
        if (headerStr == null)
        {
            LogC.e("VISAGetSetUpMethodTask", getSubProcessPrefix() + "VISAGetSetUpMethodTask createDataStr, invalid param", false);
            return null;
        }
        
        JSONObject contentRequestBody = null;
        try
        {
            contentRequestBody = new JSONObject();
            contentRequestBody.put("header", headerStr);
            contentRequestBody.put("cplc", param.getCplc());
            contentRequestBody.put("vProvisionedTokenID", param.getVisaProvisionedTokenID());
            // platformType is written unconditionally. By contrast, romVersion, clientVersion and
            // terminal below are added only when non-empty.
            contentRequestBody.put("platformType", param.getPlatformType());
            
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
            LogC.e("VISAGetSetUpMethodTask", getSubProcessPrefix() + "VISAGetSetUpMethodTask createDataStr, JSONException", false);
        }
        
        return contentRequestBody;
    }
    
    /**
     * With no reply JSON on this path, the error info is built from the code and service ID alone.
     */
    @Override
    public VISAGetSetUpMethodResponse readErrorResponse(int returnCode, String resultDesc)
    {
        VISAGetSetUpMethodResponse resp = new VISAGetSetUpMethodResponse();
        resp.returnCode = returnCode;
        resp.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(mContext, null, "visa.get.step.up.option", returnCode));
        resp.setResultDesc(resultDesc);
        
        return resp;
    }
    
    @Override
    public VISAGetSetUpMethodResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject respJsonObj)
    {
        VISAGetSetUpMethodResponse resp = new VISAGetSetUpMethodResponse();
        
        resp.returnCode = returnCode;
        resp.setResultDesc(resultDesc);
        // Reused for every array element, so it only ever holds the most recently parsed item.
        VISAStepUpRequest visastepUpRequestList = null;
        
        if (returnCode == 0)
        {
            try
            {
                // org.json's getJSONArray throws when "stepUpRequest" is absent or is not an
                // array, which jumps to the catch and leaves the list unset.
                JSONArray stepUpRequestListStr = respJsonObj.getJSONArray("stepUpRequest");
                if (stepUpRequestListStr != null)
                {
                    List<VISAStepUpRequest> stepUpRequestList = new ArrayList<VISAStepUpRequest>();
                    int iReqListLen = stepUpRequestListStr.length();
                    // Each element is reserialized to a string and passed to
                    // VISAStepUpRequest.buildFromJson, and null results are skipped. For example,
                    // a three-element array with one element yielding null gives a list of two.
                    for (int j = 0; j < iReqListLen; j++)
                    {
                        JSONObject reqItemObj = stepUpRequestListStr.getJSONObject(j);
                        String reqItemStr = reqItemObj.toString();
                        visastepUpRequestList = VISAStepUpRequest.buildFromJson(reqItemStr);
                        if (visastepUpRequestList != null)
                        {
                            stepUpRequestList.add(visastepUpRequestList);
                        }
                    }
                    
                    // The list is stored only after the whole loop finishes, so an exception on
                    // any element discards the items already parsed.
                    resp.setStepUpRequestList(stepUpRequestList);
                }
            }
            catch (JSONException e)
            {
                LogC.e("VISAGetSetUpMethodTask", getSubProcessPrefix() + "VISAGetSetUpMethodTask readSuccessResponse, JSONException", false);
                // The code stays at the server's 0 and no step-up list is attached.
                resp.setResultDesc(resultDesc);
            }
        }
        else
        {
            // For a non-zero code, the error info is built from the reply body, so server-supplied
            // details are kept.
            resp.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(mContext, respJsonObj, "visa.get.step.up.option", returnCode));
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
        super.setProcessPrefix(callerPrefix, "VISAGetSetUpMethodTask|");
    }
}
