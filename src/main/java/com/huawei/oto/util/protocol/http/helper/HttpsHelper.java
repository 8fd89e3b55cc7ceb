/*
 * HttpHelper variant that opens HTTPS connections and reports POST from getMethod.
 */
package com.huawei.oto.util.protocol.http.helper;

public class HttpsHelper extends HttpHelper {
  @Override
  public String getMethod() {
    return HttpHelper.METHOD_POST;
  }

  @Override
  public boolean isHttps() {
    return true;
  }
}
