/*
 * Helpers that decode UTF-8 bytes and extract a host name from a URL string, scanning the string
 * by hand when java.net.URL rejects it.
 */
package com.huawei.pay.server.payapi.base.nsp;

import com.huawei.wallet.commonbase.log.LogC;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public class NSPUtils
{
  private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
  private static final String TAG = NSPUtils.class.getSimpleName();

  public static String newString(byte[] source)
  {
    // Null input yields null rather than an empty string.
    if (source == null) {
      return null;
    }

    return new String(source, UTF8_CHARSET);
  }

  public static String getHost(String urlString)
  {
    try
    {
      URL url = new URL(urlString);
      return url.getHost();
    } catch (MalformedURLException e1) {
    }
    LogC.e(TAG, "can not url format", false);
    if ((urlString == null) || (urlString.length() == 0)) {
      return "";
    }
    int slashSlash = urlString.indexOf("//");
    int start = 0;
    if (slashSlash != -1) {
      start = slashSlash + 2;
    }

    int indexOfComma = urlString.indexOf(':', start);
    if (indexOfComma != -1) {
      return urlString.substring(start, indexOfComma);
    }

    int indexOfSprite = urlString.indexOf('/', start);
    return urlString.substring(start, indexOfSprite >= 0 ? indexOfSprite : urlString.length());
  }
}
