/*
 * Exposes the signed-in account's details to page script under the name
 * walletAccountInfoJsInterface. Each getter reads AccountManager's current account info on every
 * call rather than caching it. Device id and user id are returned only when JSWhiteListUtil allows
 * the URL from getUrl; otherwise the page gets a fixed text in place of the value.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.wallet.base.module.webview.jsinterface.constant.WalletJsConstant;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

public class WalletAccountInfoJsInterface
  extends BaseJSInterface
{
  private static final long serialVersionUID = 2338861220205957598L;

  public WalletAccountInfoJsInterface()
  {
  }

  public WalletAccountInfoJsInterface(Activity paramActivity, WebView paramWebView)
  {
    super(paramActivity, paramWebView);
  }

  @JavascriptInterface
  public String getAccountCountryCode()
  {
    // The service country code is mapped through WalletJsConstant.countryNumericCodes. An empty
    // code returns "" without any lookup.
    String str = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
    if (!TextUtils.isEmpty(str))
      return WalletJsConstant.countryNumericCodes.get(str);
    return "";
  }

  @JavascriptInterface
  public String getAccoutHeadUrl()
  {
    AccountInfo localAccountInfo = AccountManager.getInstance().getAccountInfo2();
    // Returns null both when the account info is missing and when the head URL is empty.
    if ((localAccountInfo == null) || (TextUtils.isEmpty(localAccountInfo.getHeadUrl())))
    {
      LogC.error("WalletAccountInfoJsInterface", "getAccountHeadUrl is null");
      return null;
    }
    return localAccountInfo.getHeadUrl();
  }

  @JavascriptInterface
  public String getDeviceId()
  {
    if (JSWhiteListUtil.hasGetDeviceIdAccess(getUrl()))
      return AccountManager.getInstance().getAccountInfo2().getDeviceId();
    // A denied page gets this text as an ordinary string, so the caller must compare against it to
    // detect refusal.
    return "invalid access, plean add this url to js access whitelist";
  }

  @JavascriptInterface
  public String getDeviceType()
  {
    return AccountManager.getInstance().getAccountInfo2().getDeviceType();
  }

  public String getJSInterfaceName()
  {
    return "walletAccountInfoJsInterface";
  }

  @JavascriptInterface
  public String getNickName()
  {
    String str = AccountManager.getInstance().getAccountInfo2().getUserInfoNickName();
    // A null or empty nickname becomes "", so the page never gets null from this method.
    if (TextUtils.isEmpty(str))
    {
      LogC.error("WalletAccountInfoJsInterface", "userInfoNickName is null");
      str = "";
    }
    return str;
  }

  @JavascriptInterface
  public String getUserId()
  {
    // Same pattern as getDeviceId, but with its own user-id access check.
    if (JSWhiteListUtil.hasUserIdAccess(getUrl()))
      return AccountManager.getInstance().getAccountInfo2().getUserId();
    return "invalid access, plean add this url to js access whitelist";
  }
}
