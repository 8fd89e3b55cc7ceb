/*
 * Shared JSON key names, result error codes and preference keys for the wallet SDK, plus one
 * helper that turns an error code and a description into a JSON result string. The helper nests a
 * single error object inside an array under the ERRORS key, so callers always get the same shape
 * whatever the code is.
 */
package com.huawei.wallet.sdk.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant {
  public static final String CARD_NUM = "cardNum";
  public static final String OUT_TIME_WAITING = "out_time_waiting";
  public static final String PHONENUMBER = "phoneNumber";
  public static final String ERROR_CODE = "errorCode";
  public static final String ERROR_DESC = "errorDesc";
  public static final String ERRORS = "errors";
  public static final String CARD_INFO = "cardInfo";
  public static final String BANK_NAME = "bankName";
  public static final String EVENT = "event";
  public static final String CVV2 = "cvv2";
  public static final String DATE = "date";
  public static final String CARD_TYPE = "cardType";
  
  public static final String RESULT_SERVER_CODE = "result_server_code";
  public static final String RESULT_SERVER_DESC = "result_server_desc"; 
  public static final String RESULT_CODE = "resultCode";
  public static final String RESULT_STR = "resultStr";
  public static final int RESULT_ERROR_CODE_BIND_SERVICE_FAIL = 10004;
  public static final int RESULT_ERROR_CODE_CAPACITY_FAIL = 10010;
  public static final int RESULT_ERROR_CODE_WALLET_NOT_INSTALLED = 11001;
  public static final int RESULT_ERROR_CODE_WALLET_NOT_SUPPORT_IAP = 11002;

  public static final int BANK_OPEN_SERVICE_NO_PERMISSION = 3;
  
  public final static String SP_ONLINE_PAY_STATUS = "sp_online_pay_status";
  public final static String SP_SIGN_CONTRACT_STATUS = "HwWallet_sign_contract_status";
  public final static String SP_PAYCHANGE_COINPAY_STATUS = "HwWallet_paychange_coinpay_status";
  public final static String SP_PAYCHANGE_HUAWEIPAY_STATUS = "HwWallet_paychange_huaweipay_status";
  
  /**
   * Builds the result JSON, for example (10004, "bind fail") gives
   * {"errors":[{"errorCode":10004,"errorDesc":"bind fail"}]}. A null desc leaves out errorDesc,
   * because org.json put with a null value removes the key.
   */
  public static String buildResultStr(int errorCode, String desc) {
    JSONObject resultJsonObject = new JSONObject();
    try {
      JSONArray errorJsonArray = new JSONArray();
      JSONObject errorJsonObject = new JSONObject();
      errorJsonObject.put(ERROR_CODE, errorCode);
      errorJsonObject.put(ERROR_DESC, desc);
      errorJsonArray.put(errorJsonObject);
      resultJsonObject.put(ERRORS, errorJsonArray);
    } catch (JSONException e) {
      Log.e("Constants", "buildResultStr: JSONException");
    }
    return resultJsonObject.toString();
  }
}
