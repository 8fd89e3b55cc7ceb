/*
 * Holds the server's reply to the fingerprint list query and turns it into the strings the caller
 * needs. parseFpList fills fpList from the reply JSON. resolveFingerprintId converts that list to
 * TA format, with "-1" standing for none. buildSignResult joins fps, nonce, return code and
 * description into a sorted key=value string, then wraps it with signResult in a JSON object.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import android.text.TextUtils;

import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOverseaFingerListResponse
  extends CardServerBaseResponse
  implements Serializable
{
  public static final String TAG = "QueryOverseaFingerListResponse";
  private static final long serialVersionUID = 2483828535505935798L;
  public String fpList;
  public String nonce;
  public String fpResult;
  public String signResult;
  public String returnDesc;
  
  public String buildSignResult()
  {
    // Example: fps "[1]", nonce "ab", return code 0 and an empty description give the result
    // fps=[1]&nonce=ab&returnCode=0, wrapped together with signResult.
    return buildSignParams(getFpList(), getNonce(), String.valueOf(getReturnCode()), getReturnDesc(), getSignResult());
  }
  
  public final String buildSignParams(String fps, String nonce, String returnCode, String returnDesc, String signResult)
  {
    LogC.print(TAG, "QueryOverseaFingerListResponse createTaSignResult", false);
    Map<String, String> params = new HashMap<>();
    // Null or empty values are left out of the map, so they never appear in the joined string.
    if (!TextUtils.isEmpty(fps)) {
      params.put("fps", fps);
    }
    if (!TextUtils.isEmpty(nonce)) {
      params.put("nonce", nonce);
    }
    if (!TextUtils.isEmpty(returnCode)) {
      params.put("returnCode", returnCode);
    }
    if (!TextUtils.isEmpty(returnDesc)) {
      params.put("returnDesc", returnDesc);
    }
    return encodeSignParams(params, signResult);
  }
  
  public String getFpList()
  {
    return this.fpList;
  }
  
  public String getNonce()
  {
    return this.nonce;
  }
  
  public String resolveFingerprintId()
  {
    // The conversion runs first even when fpList is null or "[]"; its result is used only after
    // those checks.
    String fingerprintId = BiometricSecurityEnhanceManager.getInstance().getRevertBiometricListToTaFormat(this.fpList, null);
    if ((this.fpList != null) && (this.fpList.equals("[]"))) {
      return "-1";
    }
    // A null or empty conversion, or the converted form "fp:-1", also maps to "-1", so callers see
    // a single value for no fingerprint.
    if ((!TextUtils.isEmpty(fingerprintId)) && (!fingerprintId.equals("fp:-1"))) {
      return fingerprintId;
    }
    return "-1";
  }
  
  public String getSignResult()
  {
    return this.signResult;
  }
  
  public String getFpResult()
  {
    return this.fpResult;
  }
  
  @Override
  public String getReturnDesc()
  {
    return this.returnDesc;
  }
  
  public final String wrapSignResult(String result, String signResult)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("result", result);
      json.put("signResult", signResult);
      // org.json drops a key whose value is null, so a null signResult leaves signResult out of
      // the JSON.
      return json.toString();
    }
    catch (JSONException e)
    {
      LogC.print(TAG, "QueryOverseaFingerListResponse getTaSignResult JSONException", false);
    }
    return "";
  }
  
  // Joins the non-null entries as key=value pairs separated by '&', sorted by key.
  public final String encodeSignParams(Map<String, String> params, String signResult)
  {
    LogC.print(TAG, "QueryOverseaFingerListResponse getTaSignResult", false);
    ArrayList keys = new ArrayList(params.keySet());
    // Sorting fixes the order, so the same params always give the same string whatever the
    // HashMap's iteration order.
    Collections.sort(keys);
    StringBuffer buffer = new StringBuffer();
    int appended = 0;
    for (int index = 0; index < keys.size(); index++)
    {
      String key = (String)keys.get(index);
      Object value = params.get(key);
      if (value != null)
      {
        String text;
        if ((value instanceof String)) {
          text = params.get(key);
        } else {
          text = String.valueOf(value);
        }
        if (text != null) {
          buffer.append((appended != 0 ? "&" : "") + key + "=" + text);
        } else {
          buffer.append((appended != 0 ? "&" : "") + key + "=");
        }
        // appended records that a pair has been written, so '&' goes only between pairs and never
        // first.
        appended = 1;
      }
    }
    return wrapSignResult(buffer.toString(), signResult);
  }
  
  public void parseFpList(JSONObject json)
    throws JSONException
  {
    if ((json == null) || (!json.has("fps")))
    {
      this.fpList = null;
      LogC.print(TAG, "QueryOverseaFingerListResponse parseFpList ! mObject.has(\"fps\")", false);
      return;
    }
    this.fpList = json.getString("fps");
    // Only an empty string is cleared here; "[]" is kept and left to resolveFingerprintId, which
    // maps it to "-1".
    if (TextUtils.isEmpty(this.fpList))
    {
      LogC.print(TAG, "QueryOverseaFingerListResponse parseFpList fplist is null or []", false);
      this.fpList = null;
    }
  }
  
  public void setFpList(String fpList)
  {
    this.fpList = fpList;
  }
  
  public void setNonce(String nonce)
  {
    this.nonce = nonce;
  }
  
  public void setSignResult(String signResult)
  {
    this.signResult = signResult;
  }
  
  public void setFpResult(String fpResult)
  {
    this.fpResult = fpResult;
  }
  
  @Override
  public void setReturnDesc(String returnDesc)
  {
    this.returnDesc = returnDesc;
  }
}
