/*
 * Lets allowed pages reach ApplyBankCardManagerApi, taken from ApiManager, under the name
 * WalletApplyBankCardJsInterface. Pages can fetch a token id from getHceTokenId, fetch an open id,
 * and start card creation. Each method checks its own JSWhiteListUtil permission against getUrl,
 * and a refused page gets the same fixed text.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.utils.StringUtil;

public class WalletApplyBankCardJsInterface
  extends BaseJSInterface
{
  private static final long serialVersionUID = -7097010162257589097L;

  public WalletApplyBankCardJsInterface()
  {
  }

  public WalletApplyBankCardJsInterface(Activity paramActivity, WebView paramWebView)
  {
    super(paramActivity, paramWebView);
  }

  @JavascriptInterface
  public String getHceTokenId()
  {
    if (JSWhiteListUtil.hasHceTokenIdAccess(getUrl()))
    {
      String str = ApiManager.getInstance(ApplyBankCardManagerApi.class).getHceTokenId(getAttachedActivity());
      // Any id that StringUtil.isNullOrEmpty flags, with true as its second argument, becomes "",
      // so the page always gets a string.
      if (StringUtil.isNullOrEmpty(str, true))
        str = "";
      return str;
    }
    return "invalid access, plean add this url to js access whitelist";
  }

  public String getJSInterfaceName()
  {
    return "WalletApplyBankCardJsInterface";
  }

  @JavascriptInterface
  public String getOpenId()
  {
    if (JSWhiteListUtil.hasOpenIdAccess(getUrl()))
      return ApiManager.getInstance(ApplyBankCardManagerApi.class).getOpenId(getAttachedActivity());
    return "invalid access, plean add this url to js access whitelist";
  }

  @JavascriptInterface
  public String onStartApplyCard()
  {
    if (JSWhiteListUtil.hasStartApplyCardAccess(getUrl()))
    {
      ApiManager.getInstance(ApplyBankCardManagerApi.class).createPaywiserVatualCard(getAttachedActivity());
      // Returns "true" as soon as createPaywiserVatualCard has been called, whatever that call
      // did.
      return "true";
    }
    return "invalid access, plean add this url to js access whitelist";
  }
}
