/*
 * Builds the JSON body for the "nfc.verifing" command. getDataJson wraps the given header together
 * with the cplc, optValue, cardRefId and cardBrand values, a fixed tsmChannel and a time-based
 * requestId. cardBrand also picks the SPI mode through BankCardTypeUtil, so setCardBrand has to
 * run before either getDataJson or getCommonRequestSpiMode is called.
 */
package com.huawei.nfc.request;

import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class VerifiyCUPRequest extends BankCardCommonRequest
{
    private static final String TAG = "VerifiyCUPRequest";
    private String cardBrand;
    private String cardRefId;
    private String optValue;

    @Override
    public String getRequestCmd()
    {
    	return "nfc.verifing";
    }

    /**
     * get Optvalue.
     *
     * @return optValue
     */
    public String getOptValue()
    {
        return optValue;
    }

    /**
     * set OptValue.
     *
     * @param optValue optValue
     */
    public void setOptValue(String optValue)
    {
        this.optValue = optValue;
    }

    /**
     * get cardRefId.
     *
     * @return cardRefId cardRefId
     */
    public String getCardRefId()
    {
        return cardRefId;
    }

    /**
     * set cardRefId.
     *
     * @param cardRefId cardRefId
     */
    public void setCardRefId(String cardRefId)
    {
        this.cardRefId = cardRefId;
    }

    /**
     * get cardBrand.
     *
     * @return cardBrand cardBrand
     */
    public String getCardBrand()
    {
        return cardBrand;
    }

    /**
     * set cardBrand.
     *
     * @param cardBrand cardBrand
     */
    public void setCardBrand(String cardBrand)
    {
        this.cardBrand = cardBrand;
    }

    @Override
    public JSONObject getDataJson(JSONObject headerStr)
    {
        return createDataStr(headerStr, this);
    }

    /**
     * Returns null when headerStr is null or when any put throws JSONException, because params is
     * assigned only after every put succeeds, so callers never get a partial object. org.json
     * drops a key whose value is null, so fields that were never set are left out of the body
     * rather than sent as null.
     */
    private JSONObject createDataStr(JSONObject headerStr, VerifiyCUPRequest request)
    {
        if (headerStr == null)
        {
            return null;
        }
        LogC.debug("VerifiyCUPRequest", "createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject params = null;
        try
        {
            JSONObject data = new JSONObject();
            data.put("header", headerStr);
            // getCplc is not declared in this class, so the value comes from
            // BankCardCommonRequest.
            data.put("cplc", request.getCplc());
            data.put("optValue", request.getOptValue());
            data.put("cardRefId", request.getCardRefId());
            data.put("cardBrand", request.getCardBrand());
            data.put("tsmChannel", 2);
            // The millisecond timestamp is turned into a string by concatenation, so two requests
            // built in the same millisecond carry the same requestId.
            data.put("requestId", "" + System.currentTimeMillis());
            params = data;
        } catch (JSONException e)
        {

            LogC.error("VerifiyCUPRequest", "createDataStr, params invalid.", false);
        }
        return params;
    }

    @Override
    public int getCommonRequestSpiMode()
    {
        // Reads the cardBrand field at call time; a null brand is passed straight to getSpiMode.
        return BankCardTypeUtil.getSpiMode(cardBrand);
    }
}
