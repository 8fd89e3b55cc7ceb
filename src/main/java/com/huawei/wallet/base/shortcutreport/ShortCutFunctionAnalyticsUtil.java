/*
 * Sends shortcut-click analytics along two channels: a pipe-delimited base event under
 * wallet_shortcut_btn_click_event, and a timed scene event through HianalyticsManage.
 * reportShortcutClick and its three same-signature aliases drive both channels. When the clicked
 * shortcut matches the target, reportWalletShortCutClick turns the position into an action id and
 * reportWalletShortCutBtnClick assembles the record. buildSceneInfo stamps a start time that
 * reportEventInfo closes with an end time before the asynchronous send. REPORT_ENABLED is shared
 * static state that gates only the base event.
 */
package com.huawei.wallet.base.shortcutreport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class ShortCutFunctionAnalyticsUtil
{
  public static final String BTN_CLICK_EVENT = "wallet_shortcut_btn_click_event";
  public static final String COUNT_REPORT_KEY = "countReport";
  public static final int DEFAULT_POSITION_ID = 11;
  public static final String DEFAULT_VALUE = "default";
  public static final String EVENT_ID_SCAN = "eventid_shortcut_scan";
  public static final String EVENT_ID_SQ_CODE = "eventid_shortcut_sq_code";
  public static final String EVENT_ID_SWIPE = "eventid_shortcut_swipe";
  /**
   * Mutable switch read on every call of reportWalletShortCutBtnClick; when false the record is
   * still built and logged but not sent, and scene events are unaffected.
   */
  public static boolean REPORT_ENABLED = true;
  public static final int RESULT_CANCEL = 2;
  public static final int RESULT_FAILURE = 1;
  public static final int RESULT_SUCCESS = 0;
  public static final String TAG = "ShortCutFunctionAnalyticsUtil";
  
  public ShortCutFunctionAnalyticsUtil() {}
  
  /**
   * Returns null when the manager yields no scene. The start time is stamped only on a real
   * object, and reportEventInfo skips a null info, so callers can pass the result straight
   * through.
   */
  public static HianalyticsSceneInfo buildSceneInfo(String eventId, String sceneDes, int sceneType)
  {
    HianalyticsSceneInfo info = HianalyticsManage.getInstance().createSceneInfo(eventId, sceneDes, sceneType);
    if (info != null)
    {
      LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", "buildEvent setEffectTime", false);
      info.setStartTime(System.currentTimeMillis());
    }
    return info;
  }
  
  /**
   * Starts every base record with "userId|currentMillis", substituting "default" when the account
   * user id is null or empty, so a signed-out user gives "default|<millis>". It returns a builder
   * so callers keep appending.
   */
  public static StringBuilder buildAccountTimeKey()
  {
    StringBuilder builder = new StringBuilder();
    String userId = AccountManager.getInstance().getUserId2();
    if (TextUtils.isEmpty(userId)) {
      return builder.append("default").append("|").append(System.currentTimeMillis());
    }
    return builder.append(userId).append("|").append(System.currentTimeMillis());
  }
  
  public static String getLocalLanguage(Context context)
  {
    // Reads only the language part of the configured locale, such as "en", not a full language
    // tag.
    String language = context.getResources().getConfiguration().locale.getLanguage();
    LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", "getLocalLanguage language : " + language, false);
    return language;
  }
  
  public static void reportShortcutClick(Context context, String targetName, String shortcutName, int position, int sceneType, String eventId)
  {
    // Calling equals on shortcutName means it must not be null, while a null targetName simply
    // skips the report. The scene event's start and end are stamped back to back, and the literal
    // 0 matches RESULT_SUCCESS. For shortcutName "scan" the result fields become eventResult_scan,
    // eventResultDes_scan and sceneResult_scan.
    if (shortcutName.equals(targetName))
    {
      reportWalletShortCutClick(context, position, shortcutName);
      HianalyticsSceneInfo info = buildSceneInfo(eventId, "", sceneType);
      reportEventInfo(info, "eventResult_" + shortcutName, 0, "", "eventResultDes_" + shortcutName, "sceneResult_" + shortcutName);
      LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", "shortcut to " + shortcutName + " click position # name # eventId : " + position + " # " + shortcutName + " # " + eventId, false);
    }
  }
  
  /**
   * Does nothing for a null info. Otherwise it copies the result fields, stamps the end time so
   * the duration runs from buildSceneInfo, and hands the object to an asynchronous send.
   */
  public static void reportEventInfo(HianalyticsSceneInfo info, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult)
  {
    if (info != null)
    {
      LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", "reportEventInfo starReport", false);
      info.setEventResult(eventResult);
      info.setInternalErrcode(internalErrcode);
      info.setExternalErrcode(externalErrcode);
      info.setEventResultDes(eventResultDes);
      info.setSceneResult(sceneResult);
      info.setEndTime(System.currentTimeMillis());
      HianalyticsManage.getInstance().sendReportAsync(info);
    }
  }
  
  public static void reportWalletShortCutBtnClick(Context context, String actionId, String name)
  {
    if (context == null)
    {
      LogC.errorWithFlagRaw("ShortCutFunctionAnalyticsUtil", "reportWalletShortCutBtnClick : context is null.", false);
      return;
    }
    // Field order is fixed: userId, time, actionId, name, language, deviceId, masked udid twice,
    // phone model and version code, giving ten pipe-separated values.
    StringBuilder builder = buildAccountTimeKey().append("|").append(actionId).append("|").append(name).append("|").append(getLocalLanguage(context));
    String deviceId = ExpandReportUtil.getInstance().getDeviceId();
    builder = builder.append("|").append(deviceId);
    String udid = PhoneDeviceUtil.getUdidValue(context);
    builder = builder.append("|").append(WalletReportUtil.maskMiddle(udid)).append("|").append(WalletReportUtil.maskMiddle(udid));
    builder = builder.append("|").append(PhoneDeviceUtil.getDefaultPhoneModel());
    builder = builder.append("|").append(PackageUtil.getVersionCode(context));
    LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", "reportWalletShortCutBtnClick reportReceiptClick actionId " + actionId, false);
    if (REPORT_ENABLED)
    {
      LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", "reportWalletShortCutBtnClick reportReceiptClick openReport " + REPORT_ENABLED, false);
      WalletHiAnalytics.reportBaseEvent(0, "wallet_shortcut_btn_click_event", builder.toString());
    }
  }
  
  public static void reportWalletShortCutClick(Context context, int position, String name)
  {
    LogC.infoWithFlag("ShortCutFunctionAnalyticsUtil", " reportWalletShortCutClick info = " + position + " # " + name, false);
    // Position 3 yields the action id wallet_shortcut_position_3_event.
    reportWalletShortCutBtnClick(context, "wallet_shortcut_position_" + position + "_event", name);
  }

  /**
   * This method, reportShortCutEvent and reportShortcut are identical pass-throughs to
   * reportShortcutClick.
   */
  public static void reportShortcutEvent(Context context, String targetName, String shortcutName, int position, int sceneType, String eventId)
  {
    reportShortcutClick(context, targetName, shortcutName, position, sceneType, eventId);
  }

  public static void reportShortCutEvent(Context context, String targetName, String shortcutName, int position, int sceneType, String eventId)
  {
    reportShortcutClick(context, targetName, shortcutName, position, sceneType, eventId);
  }

  public static void reportShortcut(Context context, String targetName, String shortcutName, int position, int sceneType, String eventId)
  {
    reportShortcutClick(context, targetName, shortcutName, position, sceneType, eventId);
  }
}
