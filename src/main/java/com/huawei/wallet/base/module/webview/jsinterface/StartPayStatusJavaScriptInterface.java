/*
 * Lets page script start a payment in the hosting WalletWebViewActivity, exposed under the name
 * hiWalletCheckStatusPayAPI. startPay calls doStartPay only when the second argument is non-empty
 * and not an http URL, the first argument is non-empty, and the attached Activity is that activity
 * type.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;

public class StartPayStatusJavaScriptInterface
  extends BaseJs
{
  public static final String LOG_TAG = "StartPayStatusJavaScriptInterface";
  public static final long serialVersionUID = 793469492886207312L;

  public StartPayStatusJavaScriptInterface(Activity paramActivity, WebView paramWebView)
  {
    super(paramActivity, paramWebView);
  }

  public String getJSInterfaceName()
  {
    return "hiWalletCheckStatusPayAPI";
  }

  @JavascriptInterface
  public void startPay(String paramString1, String paramString2)
  {
    LogC.info("StartPayStatusJavaScriptInterface", "StartPayStatusJavaScriptInterface startPay.");
    if ((!TextUtils.isEmpty(paramString2)) && (!URLUtil.isHttpUrl(paramString2)))
    {
      Activity localActivity = getAttachedActivity();
      // A null Activity returns silently, without the error log.
      if (localActivity == null)
        return;
      // Both conditions failing, an empty first argument or a different Activity type, lead to the
      // same log message.
      if ((!TextUtils.isEmpty(paramString1)) && ((localActivity instanceof WalletWebViewActivity)))
        ((WalletWebViewActivity)localActivity).doStartPay(paramString1, paramString2);
      else
        LogC.info("StartPayStatusJavaScriptInterface", "StartPayStatusJavaScriptInterface startPay tn is null.");
      return;
    }
    LogC.error("StartPayStatusJavaScriptInterface", "StartPayStatusJavaScriptInterface startPay, url is null or contains http://");
  }
}
