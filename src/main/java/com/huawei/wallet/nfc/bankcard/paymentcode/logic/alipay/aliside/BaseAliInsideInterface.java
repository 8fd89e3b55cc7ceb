/*
 * Builds &-joined key=value strings for Alipay auth requests and appends a URL-encoded sign. It
 * also sets a fixed trace prefix for the process log.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.huawei.wallet.base.WalletProcessTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseAliInsideInterface
  extends WalletProcessTrace
{
  /**
   * isEncode works inversely on values. With true, keys are sorted and values are appended
   * unencoded; with false, map order is kept and values are URL-encoded. For example, {b="x y",
   * a="1"} with true gives "a=1&b=x y"; with false each value is encoded, so "x y" becomes "x+y".
   * An empty map gives "".
   */
  public static String mapKeyValuePairsToString(Map<String, String> keyValues, boolean isEncode)
  {
    List<String> keys = new ArrayList(keyValues.keySet());
    if (isEncode) {
      Collections.sort(keys);
    }
    StringBuilder str = new StringBuilder();
    for (int i = 0; i < keys.size(); i++)
    {
      String key = keys.get(i);
      String value = keyValues.get(key);
      str.append(formatKeyValue(key, value, !isEncode));
      // The separator goes only between pairs, so the string has no trailing '&'.
      if (i != keys.size() - 1) {
        str.append('&');
      }
    }
    return str.toString();
  }
  
  /**
   * The sign value is always URL-encoded, whatever the isEncode choice used for the rest of the
   * string.
   */
  public static String commAuthParamWithSign(String authParamString, String sign)
  {
    return authParamString + "&" + formatKeyValue("sign", sign, true);
  }
  
  private static String formatKeyValue(String key, String value, boolean isEncode)
  {
    StringBuilder str = new StringBuilder();
    str.append(key);
    str.append('=');
    if (isEncode) {
      try
      {
        str.append(URLEncoder.encode(value, "UTF-8"));
      }
      catch (UnsupportedEncodingException e)
      {
        str.append(value);
      }
    } else {
      str.append(value);
    }
    return str.toString();
  }
  
  /**
   * The userId argument is ignored; every trace uses the fixed "AliInsideInterface|" label.
   */
  public void setProcessPrefix(String taskId, String userId)
  {
    super.setProcessPrefix(taskId, "AliInsideInterface|");
  }
}
