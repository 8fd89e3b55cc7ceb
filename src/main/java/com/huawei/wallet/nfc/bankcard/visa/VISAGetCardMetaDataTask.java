/*
 * Fetches card metadata for a Visa PAN enrollment from the wallet server, under service ID
 * "visa.get.metaData". prepareRequestStr validates the request and creates the header.
 * buildRequestBody adds the enrollment ID, platform type and the request's common parameters, and
 * then JSONHelper.createRequestStr produces the request string. On code 0, readSuccessResponse
 * parses the payment instrument, card metadata and an optional token list into a
 * VISACardMetaDataResponse; otherwise, and on the error path, Visa error info for the same service
 * ID is attached.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.ProvisionedTokenInfo;
import com.huawei.wallet.nfc.bankcard.visa.model.VISACardMetaData;
import com.huawei.wallet.nfc.bankcard.visa.request.VISACardMetaDataRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISACardMetaDataResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAGetCardMetaDataTask extends HttpConnTask<VISACardMetaDataResponse, VISACardMetaDataRequest>
{
    private static final String TAG = VISAGetCardMetaDataTask.class.getSimpleName();
    
    public VISAGetCardMetaDataTask(Context context, String url)
    {
        super(context, url);
    }
    
    @Override
    public String prepareRequestStr(VISACardMetaDataRequest request)
    {
        // The CPLC must be non-empty, but the enrollment ID is only checked for null, so an empty
        // ID passes this check.
        if (request == null || StringUtil.isEmpty(request.getCplc(), true)
            || request.getPanEnrollmentID() == null)
        {
            LogC.d(TAG, getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
            return null;
        }
        
        String transactionID = request.getSrcTransactionID();
        String serviceID = "visa.get.metaData";
        boolean isNeedMobileToken = request.getIsNeedServiceTokenAuth();
        JSONObject headerStr = JSONHelper.createHeaderStr(transactionID, serviceID, isNeedMobileToken);
        JSONObject dataJson = buildRequestBody(headerStr, request);
        String merchantID = request.getMerchantID();
        return JSONHelper.createRequestStr(merchantID, request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public VISACardMetaDataResponse readErrorResponse(int returnCode, String resultDesc)
    {
        VISACardMetaDataResponse visaCardMetaDataResponse = new VISACardMetaDataResponse();
        visaCardMetaDataResponse.returnCode = returnCode;
        visaCardMetaDataResponse.setResultDesc(resultDesc);
        visaCardMetaDataResponse.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.get.metaData", returnCode));
        return visaCardMetaDataResponse;
    }
    
    /**
     * body is copied to contentRequestBody only after every put and fillCommonParam succeed, so a
     * JSONException makes this return null rather than a partial body.
     */
    private JSONObject buildRequestBody(JSONObject headerStr, VISACardMetaDataRequest request)
    {
        if (headerStr == null)
        {
            return null;
        }
        LogC.d(TAG, getSubProcessPrefix() + "createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject contentRequestBody = null;
        try
        {
            JSONObject body = new JSONObject();
            body.put("header", headerStr);
            body.put("panEnrollmentID", request.getPanEnrollmentID());
            body.put("platformType", request.getPlatformType());

            // fillCommonParam writes the request's shared fields into the same object, after the
            // service-specific keys.
            request.fillCommonParam(body);
            contentRequestBody = body;
        }
        catch (JSONException e)
        {
            LogC.e(TAG, getSubProcessPrefix() + "createDataStr, params invalid.", false);
        }
        
        return contentRequestBody;
    }

    @Override
    public VISACardMetaDataResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject respJsonObj)
    {
        VISACardMetaDataResponse visaCardMetaDataResponse = new VISACardMetaDataResponse();
        visaCardMetaDataResponse.returnCode = returnCode;
        // A non-zero code skips parsing and records only the error info and description; on code
        // 0, resultDesc is never stored.
        if (returnCode == 0)
        {
            try {
                visaCardMetaDataResponse.setPaymentInstrument(PaymentInstrument.buildFromJson(JSONHelper.getStringValue(respJsonObj, "paymentInstrument")));
                visaCardMetaDataResponse.setVisaCardMetaData(VISACardMetaData.buildFromJson(JSONHelper.getStringValue(respJsonObj, "cardMetaData")));
                // The token list is optional: an absent or empty "tokens" value is only logged and
                // leaves the list unset, while the response keeps code 0.
                boolean hasTokens = respJsonObj.has("tokens");
                if (!hasTokens || TextUtils.isEmpty(JSONHelper.getStringValue(respJsonObj, "tokens"))) {
                    LogC.e(TAG, getSubProcessPrefix() + "readSuccessResponse, not has vtn ", true);
                } else {
                    visaCardMetaDataResponse.setTokenList(ProvisionedTokenInfo.buildFromJson(JSONHelper.getStringValue(respJsonObj, "tokens")));
                }
            } catch (JSONException e) {
                LogC.e(TAG, getSubProcessPrefix() + "readSuccessResponse, Hit JSONException while readSuccessResponse", true);
                // A JSONException from any parse step replaces the code with -99, so a reply the
                // server marked as successful is reported as failed. Fields parsed before the
                // failure stay set.
                visaCardMetaDataResponse.returnCode = -99;
            }
        } else {
            visaCardMetaDataResponse.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, respJsonObj, "visa.get.metaData", returnCode));
            visaCardMetaDataResponse.setResultDesc(resultDesc);
        }
        return visaCardMetaDataResponse;
    }
    
    /**
     * Discards the selfPrefix argument and always passes this task's own fixed tag to the base
     * class.
     */
    @Override
    public void setProcessPrefix(String callerPrefix, String selfPrefix)
    {
        super.setProcessPrefix(callerPrefix, "VISAGetCardMetaDataTask|");
    }
}
