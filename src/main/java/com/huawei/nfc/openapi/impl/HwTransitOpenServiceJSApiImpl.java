/*
 * Bridges transit-card operations from JavaScript in a WebView and sends each answer back to the
 * page. Each @JavascriptInterface method records a start time and usually gates on
 * checkIssueCardConditions. It then posts the real work to a private background handler, where an
 * operator runs, analytics go out through reportOperation or reportEvent, and callbackResult hands
 * the string result to the page's callbackResult function with a numeric type tag. The static cplc
 * is refreshed whenever a parsed result carries data.cplc, and it is attached to every later
 * report from any instance.
 */
package com.huawei.nfc.openapi.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.huawei.nfc.carrera.ui.webview.callback.UpdateViewCallback;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CheckIssueCardConditionsOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.CheckServerStatusOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.IssueCardOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.PreIssueCardOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.QueryCplcOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.QueryDeviceInfoOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.RechargeOperator;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HwTransitOpenServiceJSApiImpl
  implements HwTransitOpenServiceJSApi
{
  /**
   * Written as a side effect of checkIssueCardConditions and read right after it by the rejecting
   * branches, so the two steps must stay paired.
   */
  public String checkResult;
  public final Context context;
  public final Handler handler;
  /**
   * Assigned only inside issueCard's worker; retryIssueCard reads it to reach the most recent
   * issuing operator.
   */
  public IssueCardOperator issueCardOperator;
  public static final String LOG_TAG = "HwTransitOpenServiceJSApiImpl";
  /**
   * Static, so one value is shared by all instances; it starts empty, and while empty the reports
   * omit the cplc key.
   */
  public static String cplc = "";
  public IssueCardOperationResultCallBack resultCallBack;
  public UpdateViewCallback updateViewCallback;
  public final WebView webView;
  
  /**
   * Starts a dedicated HandlerThread and binds the handler to its looper, so posted operator calls
   * run off the JS bridge and UI threads, one at a time in posting order.
   */
  public HwTransitOpenServiceJSApiImpl(Context context, WebView webView, UpdateViewCallback updateViewCallback)
  {
    this.context = context;
    this.webView = webView;
    this.updateViewCallback = updateViewCallback;
    HandlerThread thread = new HandlerThread("open_api_operate_thread");
    thread.start();
    Looper looper = thread.getLooper();
    this.handler = new Handler(looper);
  }
  
  public static HwTransitOpenServiceJSApiImpl newInstance(Context context, WebView webView, UpdateViewCallback updateViewCallback)
  {
    return new HwTransitOpenServiceJSApiImpl(context, webView, updateViewCallback);
  }
  
  public static void setCplc(String cplc)
  {
    HwTransitOpenServiceJSApiImpl.cplc = cplc;
  }
  
  /**
   * A purely numeric result such as "0" becomes resultCd directly. Otherwise the result is parsed
   * as JSON: data.cplc, if present, overwrites the shared cplc, and empty resultCd or resultMsg
   * values are skipped. An empty result adds nothing, and an unparsable one is only logged.
   */
  public final void parseResult(String result, LinkedHashMap<String, String> reportMap)
  {
    if (!StringUtil.isEmpty(result, true))
    {
      if (StringUtil.isNumeric(result))
      {
        reportMap.put("resultCd", result);
        return;
      }
      try
      {
        JSONObject resultJson = new JSONObject(result);
        String resultCode = resultJson.optString("resultCd");
        String resultMsg = resultJson.optString("resultMsg");
        JSONObject data = resultJson.optJSONObject("data");
        if ((data != null) && (data.has("cplc"))) {
          setCplc(data.getString("cplc"));
        }
        if (!StringUtil.isEmpty(resultMsg, true)) {
          reportMap.put("resultMsg", resultMsg);
        }
        if (!StringUtil.isEmpty(resultCode, true)) {
          reportMap.put("resultCd", resultCode);
        }
      }
      catch (JSONException e)
      {
        LogC.e(LOG_TAG, "JSONException");
      }
    }
  }
  
  /**
   * Fills a LinkedHashMap, so keys keep insertion order: result fields, event_id, duration,
   * operation, cplc, caller. duration is elapsed milliseconds; for example, a start of 1000 and a
   * current time of 1250 give "250". A null startTime omits duration.
   */
  public final void reportEvent(String eventId, String result, Long startTime, String operation)
  {
    LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
    parseResult(result, reportMap);
    if (!StringUtil.isEmpty(eventId, true)) {
      reportMap.put("event_id", eventId);
    }
    if (startTime != null) {
      reportMap.put("duration", String.valueOf(System.currentTimeMillis() - startTime.longValue()));
    }
    if (!StringUtil.isEmpty(operation, true)) {
      reportMap.put("operation", operation);
    }
    if (!StringUtil.isEmpty(cplc, true)) {
      reportMap.put("cplc", cplc);
    }
    // caller is always added last and is always "H5", so every report from this bridge carries the
    // same tag.
    reportMap.put("caller", "H5");
    HianalyticsUtil.reportWallet(reportMap);
  }
  
  /**
   * Unlike reportEvent, this first copies the listed request keys from the params JSON, so the
   * report identifies the request. Unparsable params are logged and the report is still sent
   * without them. A params "operation" value keeps its early position, and parseResult adds
   * resultCd and resultMsg after event_id.
   */
  public final void reportOperation(String eventId, String params, String result, Long startTime)
  {
    LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
    if (!StringUtil.isEmpty(params, true))
    {
      try
      {
        JSONObject paramsJson = new JSONObject(params);
        if (paramsJson.has("issuerID")) {
          reportMap.put("issuerID", paramsJson.getString("issuerID"));
        }
        if (paramsJson.has("spID")) {
          reportMap.put("spID", paramsJson.getString("spID"));
        }
        if (paramsJson.has("orderNo")) {
          reportMap.put("orderNo", paramsJson.getString("orderNo"));
        }
        if (paramsJson.has("operation")) {
          reportMap.put("operation", paramsJson.getString("operation"));
        }
        if (paramsJson.has("serviceID")) {
          reportMap.put("serviceID", paramsJson.getString("serviceID"));
        }
        if (paramsJson.has("cityCode")) {
          reportMap.put("cityCode", paramsJson.getString("cityCode"));
        }
        if (paramsJson.has("retry")) {
          reportMap.put("retry", paramsJson.getString("retry"));
        }
      }
      catch (JSONException e)
      {
        LogC.e(LOG_TAG, "HwTransitOpenServiceJSApiImpl reportData JSONException analysis error");
      }
    }
    if (!StringUtil.isEmpty(eventId, true)) {
      reportMap.put("event_id", eventId);
    }
    parseResult(result, reportMap);
    if (startTime != null) {
      reportMap.put("duration", String.valueOf(System.currentTimeMillis() - startTime.longValue()));
    }
    if (!StringUtil.isEmpty(cplc, true)) {
      reportMap.put("cplc", cplc);
    }
    reportMap.put("caller", "H5");
    HianalyticsUtil.reportWallet(reportMap);
  }
  
  /**
   * Reposts to the WebView's thread because the workers call this from the background handler and
   * evaluateJavascript belongs on the view's thread. String.valueOf turns a null result into the
   * text null. The type tags the answering call: 1 for queryCplc or queryDeviceInfo, 2
   * preIssueCard, 3 issueCard, 4 recharge, 5 checkServiceStatus, 7 getCardArt.
   */
  public void callbackResult(final String result, final String type)
  {
    View view = this.webView;
    if (view != null) {
      view.post(new Runnable()
      {
        @Override
        public void run()
        {
          // The result is passed as an escaped JavaScript string literal.
          webView.evaluateJavascript("javascript:callbackResult('" + type + "'," + JSONObject.quote(String.valueOf(result)) + ")", new ValueCallback<String>()
          {
            // The page's return value is ignored.
            @Override
            public void onReceiveValue(String value) {}
          });
        }
      });
    }
  }
  
  /**
   * Runs synchronously on the calling thread, stores the operator's precondition response in
   * checkResult for the rejecting branches to send back, and returns whether the preconditions are
   * met.
   */
  @Override
  public boolean checkIssueCardConditions()
  {
    CheckIssueCardConditionsOperator operator = new CheckIssueCardConditionsOperator(this.context, this.handler);
    this.checkResult = operator.buildPreconditionResponse();
    return operator.isPreconditionsMet();
  }
  
  @Override
  @JavascriptInterface
  public void checkServiceStatus(final String params)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Unlike the card operations, this one has no precondition gate, so status is checked even
        // when the issue conditions fail.
        String result = new CheckServerStatusOperator(context).checkServerStatusByJson(params);
        LogC.d(LOG_TAG, "checkServiceStatus result =" + result);
        reportOperation("checkServiceStatus", params, result, startTime);
        callbackResult(result, "5");
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void getCardArt(final String params)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The result arrives later through onResult; callbackResult does its own repost to the
        // WebView, so no thread switch is needed inside onResult.
        WalletCardArt.getInstance().getCardArtUrl(context, params, new ICallBackResult<String>()
        {
          @Override
          public void onResult(String result)
          {
            LogC.d(LOG_TAG, "HwTransitOpenServiceJSApiImpl getCardArtUrl, result= " + result);
            reportOperation("getArt", params, result, startTime);
            callbackResult(result, "7");
          }
        });
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void hideWaitingProgress()
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    // Runs on the WebView's thread because it drives the progress UI; when no UpdateViewCallback
    // was given, nothing is reported or hidden.
    this.webView.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (updateViewCallback != null)
        {
          reportEvent("hideWaitingProgress", null, startTime, null);
          updateViewCallback.hideProgress();
        }
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void issueCard(final String params)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    // A rejected request answers at once on the calling thread with checkResult and tag 3, without
    // posting to the handler.
    if (!checkIssueCardConditions())
    {
      callbackResult(this.checkResult, "3");
      reportOperation("issueCard", params, this.checkResult, startTime);
      return;
    }
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // A fresh operator per request replaces the field, so retryIssueCard always notifies the
        // latest issueCard operation.
        issueCardOperator = new IssueCardOperator(context);
        String result = issueCardOperator.issueCardFromJson(params);
        LogC.d(LOG_TAG, "HwTransitOpenServiceJSApiImpl issueCard, result= " + result);
        reportOperation("issueCard", params, result, startTime);
        callbackResult(result, "3");
      }
    });
  }
  
  /**
   * Forwards resultCode to the latest IssueCardOperator and returns true. It returns false with
   * only a log when no issueCard worker has run yet, for example before the page ever called
   * issueCard.
   */
  public boolean retryIssueCard(int resultCode)
  {
    IssueCardOperator operator = this.issueCardOperator;
    if (operator != null)
    {
      operator.setResultAndNotify(resultCode);
      return true;
    }
    LogC.i(LOG_TAG, "retry opencard resultCode = " + resultCode + " ,but H5 page not received");
    return false;
  }
  
  @Override
  @JavascriptInterface
  public void preIssueCard(final String params)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    if (!checkIssueCardConditions())
    {
      callbackResult(this.checkResult, "2");
      reportOperation("preIssueCard", params, this.checkResult, startTime);
      return;
    }
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        String result = new PreIssueCardOperator(context).preIssueCardJson(params);
        LogC.d(LOG_TAG, "HwTransitOpenServiceJSApiImpl preIssueCard, result= " + result);
        reportOperation("preIssueCard", params, result, startTime);
        callbackResult(result, "2");
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void queryCplc()
  {
    // A page whose URL fails the CPLC whitelist gets no callback at all, and nothing is reported.
    if (!JSWhiteListUtil.isCplcAllowed(JSWhiteListUtil.getUrl(this.webView))) {
      return;
    }
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    if (!checkIssueCardConditions())
    {
      callbackResult(this.checkResult, "1");
      reportOperation("queryCplc", null, this.checkResult, startTime);
      return;
    }
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The reportOperation call below runs parseResult on this result, which stores any
        // data.cplc in the shared cplc before the page receives the answer.
        String result = new QueryCplcOperator(context).queryCplcFromEse();
        LogC.d(LOG_TAG, "HwTransitOpenServiceJSApiImpl queryCplc, result= " + result);
        reportOperation("queryCplc", null, result, startTime);
        callbackResult(result, "1");
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void queryDeviceInfo()
  {
    // Same whitelist pattern as queryCplc: a disallowed URL returns silently with no callback or
    // report.
    if (!JSWhiteListUtil.isDeviceInfoAllowed(JSWhiteListUtil.getUrl(this.webView))) {
      return;
    }
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    if (!checkIssueCardConditions())
    {
      callbackResult(this.checkResult, "1");
      reportOperation("queryDeviceInfo", null, this.checkResult, startTime);
      return;
    }
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        String result = new QueryDeviceInfoOperator(context).queryDeviceInfo();
        LogC.d(LOG_TAG, "HwTransitOpenServiceJSApiImpl queryDeviceInfo, result= " + result);
        reportOperation("queryDeviceInfo", null, result, startTime);
        callbackResult(result, "1");
      }
    });
  }
  
  /**
   * Must be set before the page calls showOperationResult, whose worker calls this callback
   * directly.
   */
  public void setIssueCardOperationResultCallBack(IssueCardOperationResultCallBack resultCallBack)
  {
    this.resultCallBack = resultCallBack;
  }
  
  @Override
  @JavascriptInterface
  public void recharge(final String params)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    if (!checkIssueCardConditions())
    {
      callbackResult(this.checkResult, "4");
      reportOperation("recharge", params, this.checkResult, startTime);
      return;
    }
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        String result = new RechargeOperator(context).rechargeFromJson(params);
        LogC.d(LOG_TAG, "HwTransitOpenServiceJSApiImpl recharge, result= " + result);
        reportOperation("recharge", params, result, startTime);
        callbackResult(result, "4");
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void showOperationResult(final String operationType, final String resultCode)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    LogC.i(LOG_TAG, "HwTransitOpenServiceJSApiImpl showOperationResult, operationType = " + operationType + ", resultCd = " + resultCode);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // resultCode is passed as the result, so a numeric code such as "0" becomes resultCd
        // through parseResult, and operationType becomes operation.
        reportEvent("showOperationResult", resultCode, startTime, operationType);
        // Runs on the handler thread, not the UI thread, so an implementation that touches views
        // must switch threads itself.
        resultCallBack.onOperationResult(operationType, resultCode);
      }
    });
  }
  
  @Override
  @JavascriptInterface
  public void showWaitingProgress(String progressType)
  {
    final Long startTime = Long.valueOf(System.currentTimeMillis());
    // Only "issue_card" shows progress and any other value is ignored; progressType must be
    // non-null because equals is called on it.
    if (progressType.equals("issue_card")) {
      this.webView.post(new Runnable()
      {
        @Override
        public void run()
        {
          reportEvent("showWaitingProgress", null, startTime, null);
          updateViewCallback.showProgress();
        }
      });
    }
  }
  
  public interface IssueCardOperationResultCallBack
  {
    void onOperationResult(String operationType, String resultCode);
  }
}
