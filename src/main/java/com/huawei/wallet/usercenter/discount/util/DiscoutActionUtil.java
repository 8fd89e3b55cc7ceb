/*
 * JavaScript bridge for a discount WebView. Its @JavascriptInterface methods let the page ask for
 * location, open a card-binding or credit-card flow, report whether it can go back, and close the
 * activity. For location, getLocation first checks the page URL and then requests permissions;
 * handlePermissionResult forwards the outcome to onLocationPermissionResult. On grant, or directly
 * through getLocationActualTime, WalletLocationManager.dealWithLocation receives the LocalHandler,
 * and a message with what 1001 runs callBackLocation. callBackLocation pushes a JSON result into
 * the page's getFromAndroid function. The activity and WebView are held strongly, while the
 * handler holds this object only weakly.
 */
package com.huawei.wallet.usercenter.discount.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardApplyUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DiscountLocationPermissionCallback;

public class DiscoutActionUtil
{
  private static String logTag = "DiscoutActionUtil";

  /**
   * getInstance uses double-checked locking on this volatile field; later calls return the first
   * instance and ignore their arguments.
   */
  private static volatile DiscoutActionUtil instance = null;

  /**
   * A zero-length array used only as the monitor for getInstance.
   */
  private static final byte[] lock = new byte[0];

  /**
   * Created per instance; it references this object weakly, so pending messages do not keep it
   * alive.
   */
  private final LocalHandler handler = new LocalHandler(this);

  private Activity activity = null;

  private WebView webView = null;

  private String packageName = "com.huawei.wallet";
  private ICanGoBack goBackCallback;
  /**
   * Compared against both coordinates in callBackLocation to detect the case where no position is
   * available.
   */
  private double defaultCoordinate = 0.0D;

  public DiscoutActionUtil(Activity activtiy, WebView webView)
  {
    this.activity = activtiy;
    this.webView = webView;
  }

  public DiscoutActionUtil(Activity activtiy, WebView webView, ICanGoBack backCallback)
  {
    this.activity = activtiy;
    this.webView = webView;
    this.goBackCallback = backCallback;
  }

  /**
   * The shared instance is built with the two-argument constructor, so it has no go-back callback
   * and canGoBack does nothing on it.
   */
  public static DiscoutActionUtil getInstance(Activity activity, WebView webView) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new DiscoutActionUtil(activity, webView);
        }
      }
    }
    return instance;
  }

  private void dispatchMessage(Message msg) {
    // Only what 1001 is acted on; every other message is ignored.
    switch (msg.what) {
    case 1001:
      callBackLocation();
    }
  }

  private void callBackLocation()
  {
    double longitude = WalletLocationManager.getInstance().getLongitude();
    double latitude = WalletLocationManager.getInstance().getLatitude();
    int resultCode = 0;
    // resultCode becomes 1 only when both coordinates equal 0.0. For example, (0.0, 0.0) gives 1,
    // while (0.0, 31.2) and (120.1, 0.0) both give 0.
    if (this.defaultCoordinate == longitude) {
      if ((longitude == latitude) && (latitude == this.defaultCoordinate))
        resultCode = 1;
      else
        resultCode = 0;
    }
    else {
      resultCode = 0;
    }

    JSONObject locationObj = new JSONObject();
    try {
      locationObj.put("resultCode", resultCode + "");
      locationObj.put("longitude", longitude);
      locationObj.put("latitude", latitude);
    } catch (JSONException e) {
      LogC.e(logTag, "DiscoutActionUtil callBackMsg JSONException", false);
    }if (this.webView == null) {
      LogC.e(logTag, "callBackMsg mWebView is null", false);
      return;
    }
    // The JSON text is placed inside a single-quoted JavaScript string passed to getFromAndroid.
    this.webView.loadUrl("javascript:getFromAndroid('" + locationObj.toString() + "')");
  }

  @JavascriptInterface
  public String getLocation() {
    // A page URL that fails the whitelist gets a message string back. Otherwise the empty string
    // is returned at once, and any coordinates arrive later through getFromAndroid.
    String url = JSWhiteListUtil.getWebViewCurrentUrl(this.webView);
    if (!JSWhiteListUtil.canGetLocationInfo(url)) {
      return "invalid access, plean add this url to js access whitelist";
    }
    PermissionsManager.getInstance().newRequestPermissions(new DiscountLocationPermissionCallback(this), this.activity, new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });

    return "";
  }

  private void onLocationPermissionResult(int[] grantResults)
  {
    // Only the first result is checked, and 0 is PERMISSION_GRANTED. A denial, or an empty or null
    // array, calls callBackLocation at once with whatever coordinates the manager currently holds.
    if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0)) {
      WalletLocationManager.getInstance().dealWithLocation(this.activity, this.handler, 5000L, true);
    }
    else
    {
      callBackLocation();
    }
  }

  @JavascriptInterface
  public void getLocationActualTime()
  {
    // Unlike getLocation, this path requests no permission and returns silently for a URL that
    // fails the whitelist.
    if (this.activity == null) {
      LogC.e(logTag, "getLocationActualTime mActivity is null", false);
      return;
    }
    String url = JSWhiteListUtil.getWebViewCurrentUrl(this.webView);
    if (!JSWhiteListUtil.canGetLocationInfo(url)) {
      return;
    }
    WalletLocationManager.getInstance().dealWithLocation(this.activity, this.handler, 5000L, true);
  }

  @JavascriptInterface
  public void goTieCard(String type)
  {
    LogC.i(logTag, "goTieCard typetype", false);
    if (this.activity != null) {
      int cardType = 0;
      // "cardwise" selects entrance 500004; any other value, including null, selects 0.
      if ((!TextUtils.isEmpty(type)) && (type.equals("cardwise")))
        cardType = 500004;
      else {
        cardType = 0;
      }
      Intent intent = null;
      String country = "";

      String userId = AccountManager.getInstance().getUid(this.activity);
      // The variable named country carries the current time in milliseconds, as a string, into the
      // report.
      country = System.currentTimeMillis() + "";
      String reportDid = AccountManager.getInstance().getAccountInfo().getDeviceId();
      // Concatenation turns a null type into "null" here, whereas goCreditCard passes type
      // unchanged.
      HiReportServerUtil.reportIssueEvent(this.activity, 1000011L, userId, country, reportDid, "", type + "");

      intent = new Intent("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.putExtra("key_enterance", cardType);
      intent.putExtra("key_nfc_add_card_type", 1);
      // The target activity within packageName depends on CommonUtil.isHuaweiPayPhone.
      if (CommonUtil.isHuaweiPayPhone()) {
        intent.setComponent(new ComponentName(this.packageName, "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity"));
      }
      else
      {
        intent.setComponent(new ComponentName(this.packageName, "com.huawei.wallet.nonpay.activity.NonPayOpenCardGuideActivity"));
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      SafeStartActivityUtil.startActivity(this.activity, intent);
    }
  }

  @JavascriptInterface
  public void goCreditCard(String type)
  {
    LogC.i(logTag, "goCreditCard typetype", false);
    if (this.activity != null) {
      String country = "";

      String userId = AccountManager.getInstance().getUid(this.activity);
      country = System.currentTimeMillis() + "";
      String reportDid = AccountManager.getInstance().getAccountInfo().getDeviceId();
      HiReportServerUtil.reportIssueEvent(this.activity, 1000010L, userId, country, reportDid, "", type);

      CreditCardApplyUtil.jumpToApplyCreditCardPage(this.activity, "disAcount");
    }
  }

  @JavascriptInterface
  public void canGoBack(String info)
  {
    if (this.goBackCallback != null)
      if ("1".equals(info)) {
        this.goBackCallback.onResult(true);
      }
      else
        this.goBackCallback.onResult(false);
  }

  @JavascriptInterface
  public void finish()
  {
    if (this.activity != null)
      this.activity.finish();
  }

  /**
   * Static entry point that forwards permission results to the private onLocationPermissionResult
   * of the given instance.
   */
  public static void handlePermissionResult(DiscoutActionUtil util, int[] grantResults)
  {
    util.onLocationPermissionResult(grantResults);
  }

  public static abstract interface ICanGoBack
  {
    public abstract void onResult(boolean paramBoolean);
  }

  /**
   * Static, so it holds no implicit outer reference. A message arriving after the util has been
   * collected is logged and dropped.
   */
  static class LocalHandler extends Handler
  {
    private WeakReference<DiscoutActionUtil> util;

    public LocalHandler(DiscoutActionUtil util)
    {
      this.util = new WeakReference(util);
    }

    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      DiscoutActionUtil discoutActionUtil = this.util.get();
      if (discoutActionUtil == null) {
        LogC.e(DiscoutActionUtil.logTag, "DiscoutActionUtil handle  is null", false);
        return;
      }
      discoutActionUtil.dispatchMessage(msg);
    }
  }
}
