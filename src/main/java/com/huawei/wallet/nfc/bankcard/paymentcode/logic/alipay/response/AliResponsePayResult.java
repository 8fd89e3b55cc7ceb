/*
 * Wraps the Alipay inside-API result of querying a payment's outcome. setResult stores the
 * OperationResult and parses its JSON payload into pay code, shop, amounts, success date and guide
 * fields. isSuccess, isRetry and needAuth classify the stored code against QueryPayCode.
 * generateAliPaymentCodeResponse then copies the parsed fields into an AliPayResultResponse when
 * authorization is needed or the query succeeded, and returns null otherwise. setDefaultResult
 * feeds a synthetic failed result through the same path, so a caller without a real result still
 * gets a retriable response.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AliResponsePayResult extends AliInsideResponse
{
    private String payCode;
    
    private String seller;
    
    private String originAmount;
    
    private String discAmount;
    
    private String realAmount;
    
    private String paySuccessData;

    private String guideDetail;

    private String guideAction;

    @Override
    public void setResult(OperationResult paramOperationResult)
    {
        // super.setResult runs first so that mResult, which every classifier reads, is set before
        // parsing; a null argument throws at getResult.
        super.setResult(paramOperationResult);
        parseQueryPayResult(paramOperationResult.getResult());
    }
    
    @Override
    public boolean isSuccess()
    {
        return BankCardCupUtil.compareCode(mResult, QueryPayCode.SUCCESS);
    }
    
    @Override
    public boolean isRetry()
    {
        // Four codes count as retriable: QUERY_UNKNOWN, QUERY_FAILED, PARAMS_ILLEGAL and INNER_EX.
        // AUTH_INVALID is not among them and is handled by needAuth.
        return BankCardCupUtil.compareCode(mResult, QueryPayCode.QUERY_UNKNOWN)
            || BankCardCupUtil.compareCode(mResult, QueryPayCode.QUERY_FAILED)
            || BankCardCupUtil.compareCode(mResult, QueryPayCode.PARAMS_ILLEGAL)
            || BankCardCupUtil.compareCode(mResult, QueryPayCode.INNER_EX);
    }

    @Override
    public void setDefaultResult()
    {
        // Builds a QUERY_FAILED result and passes it through the normal setResult path, so isRetry
        // is true and the response can take the one retry the base class allows.
        setResult(new OperationResult<>(QueryPayCode.QUERY_FAILED, ""));
    }
    
    public boolean needAuth()
    {
        // True only for AUTH_INVALID, which generateAliPaymentCodeResponse turns into a FAIL_AUTH
        // response.
        return BankCardCupUtil.compareCode(mResult, QueryPayCode.AUTH_INVALID);
    }
    
    public String getPayCode()
    {
        return payCode;
    }
    
    public void setPayCode(String aliSubimportCardList)
    {
        this.payCode = aliSubimportCardList;
    }

    public String getSeller()
    {
        return seller;
    }
    
    public void setSeller(String aliSubimportCardList)
    {
        this.seller = aliSubimportCardList;
    }

    public String getOriginAmount()
    {
        return originAmount;
    }
    
    public void setOriginAmount(String aliSubimportCardList)
    {
        this.originAmount = aliSubimportCardList;
    }

    public String getDiscAmount()
    {
        return discAmount;
    }
    
    public void setDiscAmount(String aliSubimportCardList)
    {
        this.discAmount = aliSubimportCardList;
    }

    public String getRealAmount()
    {
        return realAmount;
    }
    
    public void setRealAmount(String aliSubimportCardList)
    {
        this.realAmount = aliSubimportCardList;
    }
    
    public String getPaySuccessData()
    {
        return paySuccessData;
    }
    
    public void setPaySuccessData(String aliSubimportCardList)
    {
        this.paySuccessData = aliSubimportCardList;
    }


    public String getGuideDetail() {
        return guideDetail;
    }

    public void setGuideDetail(String guideDetail) {
        this.guideDetail = guideDetail;
    }

    public String getGuideAction() {
        return guideAction;
    }

    public void setGuideAction(String guideAction) {
        this.guideAction = guideAction;
    }

    public void parseQueryPayResult(String paramString)
    {
        // Only null is rejected here; an empty or malformed string reaches the JSON parser and
        // ends in the logged JSONException, with the fields unchanged.
        if (null == paramString)
        {
            LogC.i("AliResponsePayResult", "AliResponsePayResult parseQueryPayResult, mOperationResult == null", false);
            return;
        }
        try
        {
            // Every backslash is removed before parsing, so a payload whose quotes arrive escaped,
            // such as {\"payCode\":\"1\"}, parses as {"payCode":"1"}.
            paramString = paramString.replace("\\", "");
            JSONObject localJSONObject = new JSONObject(paramString);
            // payCode is required: getString throws when it is missing, so none of the later
            // fields are touched. The rest use optString and become an empty string when absent.
            payCode = localJSONObject.getString("payCode");
            seller = localJSONObject.optString("shopName");
            originAmount = localJSONObject.optString("originAmount");
            discAmount = localJSONObject.optString("totalDiscAmount");
            realAmount = localJSONObject.optString("realAmount");
            // The JSON key is paySuccessDate, stored in paySuccessData.
            paySuccessData = localJSONObject.optString("paySuccessDate");
            guideDetail = localJSONObject.optString("guideDetail");
            guideAction = localJSONObject.optString("guideAction");
        }
        catch (JSONException localJSONException)
        {
            LogC.i("AliResponsePayResult", "AliResponsePayResult parseQueryPayResultFailedBySDK, JSONException:", false);
        }
    }
    
    @Override
    public PaymentCodeResponse generateAliPaymentCodeResponse()
    {
        AliPayResultResponse payResultResponse = null;
        // needAuth is tested before isSuccess. AUTH_INVALID gives an AliPayResultResponse with
        // code 3 (FAIL_AUTH), SUCCESS gives code 0, and every retriable or other code gives null.
        if (needAuth())
        {
            payResultResponse = createPayResultResponse(FAIL_AUTH);
        }
        else if (isSuccess())
        {
            payResultResponse = createPayResultResponse(SUCCESS);
        }
        return payResultResponse;
    }
    
    private AliPayResultResponse createPayResultResponse(int paramInt)
    {
        // Each of the eight parsed fields is copied, so a FAIL_AUTH response carries whatever the
        // fields hold. These may be empty strings or values left from an earlier setResult.
        AliPayResultResponse response = new AliPayResultResponse(paramInt, "complete");
        response.setAliPayCode(getPayCode());
        response.setAliSeller(getSeller());
        response.setAliOriginAmount(getOriginAmount());
        response.setAliDiscAmount(getDiscAmount());
        response.setAliRealAmount(getRealAmount());
        response.setAliPaySuccessData(getPaySuccessData());
        response.setAliGuideAction(getGuideAction());
        response.setAliGuideDetail(getGuideDetail());
        return response;
    }
}
