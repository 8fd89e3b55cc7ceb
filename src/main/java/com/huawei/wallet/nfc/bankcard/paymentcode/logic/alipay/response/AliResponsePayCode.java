/*
 * Wraps the Alipay inside-API result of generating a payment code. setResult stores the
 * OperationResult, then parses its JSON payload into the pay code, channel name and logo URL.
 * isSuccess and isRetry classify the stored code against GenerateCodeCode. On failure
 * generateAliPaymentCodeResponse yields an error response; on success the caller reads the parsed
 * values through the getters.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AliResponsePayCode extends AliInsideResponse
{
    private String payCode;
    
    private String paycodeChannel;
    
    private String logoUrl;
    
    public String getPayCode()
    {
        return payCode;
    }
    
    public String getPaycodeChannel()
    {
        return paycodeChannel;
    }
    
    public String getLogoUrl()
    {
        return logoUrl;
    }
    
    @Override
    public boolean isSuccess()
    {
        return BankCardCupUtil.compareCode(mResult, GenerateCodeCode.SUCCESS);
    }
    
    @Override
    public boolean isRetry()
    {
        return BankCardCupUtil.compareCode(mResult, GenerateCodeCode.FAILED)
            || BankCardCupUtil.compareCode(mResult, GenerateCodeCode.PARAMS_ILLEGAL);
    }
    
    @Override
    public void setResult(OperationResult paramOperationResult)
    {
        super.setResult(paramOperationResult);
        // Runs after super.setResult so mResult is set even if parsing fails; the argument must be
        // non-null because getResult is called on it.
        parsePayCodeOperationResult(paramOperationResult.getResult());
    }
    
    @Override
    public PaymentCodeResponse generateAliPaymentCodeResponse()
    {
        // On success this stays null, so a null return means the caller takes the pay code from
        // getPayCode. Any other outcome, retriable ones included, becomes code 100.
        PaymentCodeResponse response = null;
        if (!isSuccess())
        {
            response =
                new AliPaymentCodeResponse(100,
                    " genratepaycode: 100");
        }
        return response;
    }
    
    public void parsePayCodeOperationResult(String paramString)
    {
        JSONObject localObject;
        // A null or empty payload leaves the three fields as they were.
        if (TextUtils.isEmpty(paramString))
        {
            LogC.i("AliResponsePayCode", "AliResponsePayCode parseAuthOperationResult resultStr is empty", false);
            return;
        }
        try
        {
            localObject = new JSONObject(paramString);
            // getString throws when a key is missing, and assignments made before the throw stay.
            // For example, a payload with payCode and channelFullName but no logoUrl sets the
            // first two and leaves logoUrl unchanged.
            payCode = localObject.getString("payCode");
            paycodeChannel = localObject.getString("channelFullName");
            logoUrl = localObject.getString("logoUrl");
        }
        catch (JSONException localJSONException)
        {
            LogC.e("AliResponsePayCode", "AliResponsePayCode parsePayCodeOperationResult JSONException", false);
        }
    }
}
