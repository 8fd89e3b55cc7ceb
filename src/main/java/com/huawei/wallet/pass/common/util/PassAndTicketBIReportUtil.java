/*
 * Builds analytics payloads for pass and ticket screens and sends them through WalletHiAnalytics.
 * getCommonReportParams assembles a shared map of event time, user, device, app version,
 * transaction id, country and language. reportMoreClickEvent and reportViewEvent add view fields
 * to that map and send it twice: as a JSON string to the legacy base event and as a map to the VOC
 * operation event. reportBiEvent builds its own smaller map of device, version, card type and
 * class name and sends it as a BI event.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PassAndTicketBIReportUtil
{
  public static final String TAG = "PassAndTicketBIReportUtil";

  /**
   * Callers get a fresh map for each call and may add their own keys to it before sending.
   */
  public static LinkedHashMap<String, String> getCommonReportParams(Context paramContext)
  {
    LinkedHashMap map = new LinkedHashMap();
    long time = System.currentTimeMillis();
    // Epoch milliseconds are stored as a decimal string, because every value in the map is a
    // String.
    map.put("eventHappenedTime", "" + time);
    String userId = AccountManager.getInstance().getUserId2();
    // A null or empty user id is reported as "default", so the uid key is always present.
    if (TextUtils.isEmpty(userId))
      userId = "default";
    map.put("uid", userId);
    map.put("deviceId", PhoneDeviceUtil.getUdidValue(paramContext));
    map.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
    map.put("version", "" + PackageUtil.getVersionCode(paramContext));
    map.put("transId", ReportBiTransIdManager.getTransId());
    AccountInfo localAccountInfo = AccountManager.getInstance().getAccountInfo2();
    // Without account info the country key is left out entirely, not set to null.
    if (localAccountInfo != null)
      map.put("country", localAccountInfo.getCountryCode());
    map.put("language", LanguageUtil.getLocaleTag());
    return map;
  }

  public static void reportBiEvent(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
    localLinkedHashMap.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
    localLinkedHashMap.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(paramContext)));
    localLinkedHashMap.put("cardType", paramString2);
    // A null context or an empty event key only logs an error and sends nothing.
    if (paramContext == null)
    {
      LogC.errorWithFlagRaw("PassAndTicketBIReportUtil", "onBIReportEvent, context is null.", false);
      return;
    }
    if (TextUtils.isEmpty(paramString1))
    {
      LogC.errorWithFlagRaw("PassAndTicketBIReportUtil", "onBIReportEvent, eventKey is null.", false);
      return;
    }
    // The runtime class of the context is reported, so an Activity passed here reports its own
    // simple name.
    localLinkedHashMap.put("className", paramContext.getClass().getSimpleName());
    // paramString1 is the event key and paramString2 the card type.
    WalletHiAnalytics.reportBiEvent(0, paramString1, localLinkedHashMap);
    LogC.infoWithFlag("PassAndTicketBIReportUtil", "onBIReportEvent: success, eventKey=" + paramString1, false);
  }

  public static void reportMoreClickEvent(Context paramContext, String paramString1, String paramString2)
  {
    if (paramContext == null)
    {
      LogC.errorWithFlagRaw("PassAndTicketBIReportUtil", "reportMoreEventClick context is null.", false);
      return;
    }
    // The common parameters come first, so viewID and title follow them in insertion order.
    LinkedHashMap<String, String> localLinkedHashMap = getCommonReportParams(paramContext);
    localLinkedHashMap.put("viewID", paramString1);
    localLinkedHashMap.put("title", paramString2);
    // The same map goes to both channels under the fixed event name for the "more" click.
    WalletHiAnalytics.reportBaseEventLegacy(0, "action_card_coupon_more_click", new JSONObject(localLinkedHashMap).toString());
    WalletHiAnalytics.reportOperationEventForVoc(0, "action_card_coupon_more_click", localLinkedHashMap);
  }

  public static void reportViewEvent(Context paramContext, String paramString1, String paramString2)
  {
    if (paramContext == null)
    {
      LogC.errorWithFlagRaw("PassAndTicketBIReportUtil", "reportEventKey context is null.", false);
      return;
    }
    LinkedHashMap<String, String> localLinkedHashMap = getCommonReportParams(paramContext);
    localLinkedHashMap.put("viewID", paramString1);
    // Here paramString2 is the event name itself, and paramString1 becomes viewID.
    WalletHiAnalytics.reportBaseEventLegacy(0, paramString2, new JSONObject(localLinkedHashMap).toString());
    WalletHiAnalytics.reportOperationEventForVoc(0, paramString2, localLinkedHashMap);
  }
}
