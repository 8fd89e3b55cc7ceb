/*
 * Identifies a Visa card by its PAN through the wallet server, under service ID "visa.get.pan".
 * prepareRequestStr checks the CPLC and PAN, builds the header and body, and returns the string
 * from JSONHelper.createRequestStr. On code 0, readSuccessResponse reads the client ID, last four
 * digits, two printed-indicator values and the issuer ID. Both read paths attach Visa error info
 * for the same service ID in every other case.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.IdentifyVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAIdentifyCardResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAIdentifyCardTask extends HttpConnTask<VISAIdentifyCardResponse, IdentifyVISACardRequest>
{
    public VISAIdentifyCardTask(Context context, String url)
    {
        super(context, url);
    }
    
    @Override
    public String prepareRequestStr(IdentifyVISACardRequest request)
    {
        // A null request, empty CPLC or empty PAN ends the call with null before any JSON is
        // built.
        if (request == null || StringUtil.isEmpty(request.getCplc(), true)
            || StringUtil.isEmpty(request.getPan(), true))
        {
            LogC.d("VISAIdentifyCardTask", getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
            return null;
        }
        
        String transactionID = request.getSrcTransactionID();
        String serviceID = "visa.get.pan";
        boolean isNeedMobileToken = request.getIsNeedServiceTokenAuth();
        JSONObject headerStr = JSONHelper.createHeaderStr(transactionID, serviceID, isNeedMobileToken);
        JSONObject dataJson = buildRequestBody(headerStr, request);
        String merchantID = request.getMerchantID();
        return JSONHelper.createRequestStr(merchantID, request.getRsaKeyIndex(), dataJson, this.mContext);
    }
    
    @Override
    public VISAIdentifyCardResponse readErrorResponse(int returnCode, String resultDesc)
    {
        VISAIdentifyCardResponse visaIdentifyCardResponse = new VISAIdentifyCardResponse();
        visaIdentifyCardResponse.returnCode = returnCode;
        // No reply JSON exists here, so null is passed and the error info depends only on the
        // return code.
        visaIdentifyCardResponse.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.get.pan", returnCode));
        visaIdentifyCardResponse.setResultDesc(resultDesc);
        return visaIdentifyCardResponse;
    }
    
    /**
     * Returns null when the header is null or any put throws, because body is copied to
     * contentRequestBody only after fillCommonParam completes.
     */
    private JSONObject buildRequestBody(JSONObject headerStr, IdentifyVISACardRequest request)
    {
        if (headerStr == null)
        {
            return null;
        }
        LogC.d("VISAIdentifyCardTask", getSubProcessPrefix() + "createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject contentRequestBody = null;
        try
        {
            JSONObject body = new JSONObject();
            body.put("header", headerStr);
            body.put("pan", request.getPan());
            // The OS type, device and SDK fields are written unconditionally, after the PAN and
            // before the common parameters.
            body.put("osType", request.getOsType());
            body.put("deviceCategory", request.getDeviceCategory());
            body.put("deviceName", request.getDeviceName());
            body.put("sdkUsageType", request.getSdkUsageType());

            request.fillCommonParam(body);
            contentRequestBody = body;
        }
        catch (JSONException e)
        {
            LogC.e("VISAIdentifyCardTask", getSubProcessPrefix() + "createDataStr, params invalid.", false);
        }
        
        return contentRequestBody;
    }
    
    @Override
    public VISAIdentifyCardResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject respJsonObj)
    {
        VISAIdentifyCardResponse visaIdentifyCardResponse = new VISAIdentifyCardResponse();
        visaIdentifyCardResponse.returnCode = returnCode;
        // All five fields are mandatory, because getString throws on the first key that is
        // missing.
        if (returnCode == 0)
        {
            try
            {
                visaIdentifyCardResponse.setvClientID(respJsonObj.getString("vClientID"));
                visaIdentifyCardResponse.setLastFour(respJsonObj.getString("last4"));
                visaIdentifyCardResponse.setExpDatePrintedInd(respJsonObj.getString("expDatePrintedInd"));
                visaIdentifyCardResponse.setCvv2PrintedInd(respJsonObj.getString("cvv2PrintedInd"));
                visaIdentifyCardResponse.setIssuerId(respJsonObj.getString("issuerId"));
            }
            catch (JSONException e)
            {
                LogC.e("VISAIdentifyCardTask", getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
                // Fields set before the failure stay set. For example, a reply without
                // "cvv2PrintedInd" keeps vClientID, last4 and expDatePrintedInd, leaves issuerId
                // unset, and reports -99.
                visaIdentifyCardResponse.returnCode = -99;
            }
        }
        else
        {
            // resultDesc is stored only on this branch; a successful parse leaves it unset.
            visaIdentifyCardResponse.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, respJsonObj, "visa.get.pan", returnCode));
            visaIdentifyCardResponse.setResultDesc(resultDesc);
        }
        return visaIdentifyCardResponse;
    }
    
    /**
     * Discards the selfPrefix argument and always passes this task's own fixed tag to the base
     * class.
     */
    @Override
    public void setProcessPrefix(String callerPrefix, String selfPrefix)
    {
        super.setProcessPrefix(callerPrefix, "VISAIdentifyCardTask|");
    }
}
