/*
 * Holds an Alipay auth result. Setting the operation result also parses its text: a JSON object
 * whose "result" field is an &-separated key=value string. The auth_code and result_code are taken
 * from it. Success for the payment-code flow is judged only by the AuthCode on mResult. The parsed
 * result_code is reported separately by parseAuthOperationResult.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.AuthCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliResponseAuth
  extends AliInsideResponse
{
  /**
   * Matches the "200" literal that parseAuthOperationResult compares result_code against.
   */
  public static final String RESULT_SUCCESSVALUE = "200";
  private String authCode;
  private String resultCode;
  private String resultStr;
  
  public String getResultStr()
  {
    return this.resultStr;
  }
  
  public void setResultStr(String resultStr)
  {
    this.resultStr = resultStr;
  }
  
  public String getResultCode()
  {
    return this.resultCode;
  }
  
  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }
  
  public String getAuthCode()
  {
    return this.authCode;
  }
  
  public void setAuthCode(String authCode)
  {
    this.authCode = authCode;
  }
  
  /**
   * Parsing runs on every setResult, so authCode, resultCode and resultStr follow the latest
   * result; setDefaultResult also goes through here with empty text.
   */
  public void setResult(OperationResult result)
  {
    super.setResult(result);
    parseAuthOperationResult(result.getResult());
  }
  
  public void setDefaultResult()
  {
    setResult(new OperationResult(AuthCode.FAILED, ""));
  }
  
  public boolean isRetry()
  {
    return false;
  }
  
  public boolean isSuccess()
  {
    return BankCardCupUtil.compareCode(this.mResult, AuthCode.SUCCESS);
  }
  
  /**
   * Returns true only when the parsed result_code equals "200". Empty input returns false before
   * touching the fields. getString throws JSONException when "result" is missing; that is caught
   * and logged. The fields then keep whatever they held before, and the return value reflects that
   * older resultCode.
   */
  public boolean parseAuthOperationResult(String resultStr)
  {
    if (TextUtils.isEmpty(resultStr)) {
      LogC.i("AliResponseAuth", " _paymentcode_ AliResponseAuth parseAuthOperationResult resultStr is empty", false);
      return false;
    }
    try
    {
      JSONObject jsonObject = new JSONObject(resultStr);
      this.resultStr = jsonObject.getString("result");
      if (TextUtils.isEmpty(this.resultStr))
      {
        LogC.e("AliResponseAuth", " _paymentcode_ AliResponseAuth AliResponseAuth parseAuthOperationResult result is empty", false);
        return false;
      }
      // For example, "auth_code=abc&result_code=200" yields authCode "abc" and resultCode "200".
      Map<String, String> aliAuthResult = parseQueryString(this.resultStr);
      this.authCode = aliAuthResult.get("auth_code");
      this.resultCode = aliAuthResult.get("result_code");
    }
    catch (JSONException e)
    {
      LogC.e("AliResponseAuth", "AliResponseAuth parseAuthOperationResult JSONException", false);
    }
    return "200".equals(this.resultCode);
  }
  
  /**
   * Maps isSuccess to code 0 and any other outcome to 3, with the code repeated in the message.
   */
  public PaymentCodeResponse generateAliPaymentCodeResponse()
  {
    if (isSuccess()) {
      return new AliPaymentCodeResponse(0, " doauth: " + 0);
    }
    return new AliPaymentCodeResponse(3, " doauth: " + 3);
  }
  
  /**
   * Splits on '&' and keeps a pair only when '=' is neither first nor last. Values are not
   * URL-decoded, and a repeated key keeps its last value. For example, "a=1&=x&b=" gives only
   * {a=1}.
   */
  private Map<String, String> parseQueryString(String resultString)
  {
    Map<String, String> map = new HashMap();
    if (TextUtils.isEmpty(resultString)) {
      return map;
    }
    for (String keyValue : resultString.split("&"))
    {
      int index = keyValue.indexOf("=");
      if ((index > 0) && (index < keyValue.length() - 1)) {
        map.put(keyValue.substring(0, index), keyValue.substring(index + 1));
      }
    }
    return map;
  }
}
