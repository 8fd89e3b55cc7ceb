/*
 * Builds and sends access-card analytics reports in three forms. The first fills a
 * WalletHeartReportBean and hands it to NfcHianalyticsUtil.reportHeartBeat under an event name.
 * The second joins fields with "|" in a StringBuilder and sends the text through
 * WalletHiAnalytics.onEvent. The third fills a LinkedHashMap, which keeps insertion order, and
 * sends it through WalletHiAnalytics.onEventMap. The only shared state is the static openCardInfo:
 * initOpenCardInfo creates it and clearOpenCardInfo drops it, and the slot markers and
 * reportSlotOpen act only while it is set. Most string reports put placeholders such as "default"
 * in place of empty user ids, and many end with the transaction id from ExpandReportUtil.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

/**
 * Every member is static, so callers use the class directly; openCardInfo is the only field that
 * changes at run time.
 */
public class AccessNfcHianalyticsUtil
{
  public static final String EVENT_READ_CARD_TYPE_UNSUPPORT = "accesscard_read_card_type_unsupport";
  public static final String EVENT_READ_MIFARE_ENCRYPT_CARD = "accesscard_read_mifare_encrypt_card";
  public static final String EVENT_READ_CARD_MOVED = "accesscard_read_card_moved";
  public static final String EVENT_READ_CONNECTION_ERROR = "accesscard_read_connection_error";
  public static final String EVENT_READ_NFC_DIE = "accesscard_read_nfc_die";
  public static final String EVENT_READ_CARD_SUCCESS = "accesscard_read_card_success";
  public static final String EVENT_ISSUE_SUCCESS = "accesscard_issue_success";
  public static final String EVENT_ENTRANCE_OPEN_CARD = "accesscard_entrance_open_card";
  public static final String EVENT_ENTRANCE_TYPE_SCAN_QRCODE = "accesscard_entrance_type_scan_qrcode";
  public static final String EVENT_CARD_EDIT = "access_card_edit";
  public static final String EVENT_CARD_EDIT_SUCCESS = "access_card_edit_success";
  public static final String EVENT_CARD_EDIT_FAILED = "access_card_edit_failed";
  public static final String EVENT_FP_PWD_SET_SUCCESS = "access_fp_pwd_set_success";
  public static final String EVENT_FP_PWD_SET_FAILED = "access_fp_pwd_set_failed";
  public static final String EVENT_ISSUE_FAILED = "accesscard_issue_failed";
  public static final String EVENT_BACK_KEY_PRESS = "back_key_press";
  public static final String EVENT_SHARE_SWIPE = "super_access_card_share_swipe";
  public static final String EVENT_SHARE_DETAIL = "super_access_card_share_detail";
  public static final String EVENT_SHARE_OTHER = "super_access_card_share_other";
  public static final String EVENT_SWIPING_OPTIMIZATION_ENTRANCE = "swiping_optimization_entrance";
  public static final String ACTION_SHOW = "show";
  public static final String ACTION_HIDE = "hide";
  public static final String ACTION_CLICK = "click";
  public static final String EVENT_SWIPING_OPTIMIZATION_KNOW = "swiping_optimization_know";
  public static final String EVENT_SWIPING_OPTIMIZATION_RETRY = "swiping_optimization_retry";
  public static final String EVENT_MORE_STYLE_CLICK = "access_card_more_style_click";
  /**
   * Assigned in the static block below and passed as the tag to every LogC call in this class.
   */
  public static final String TAG;
  /**
   * Public and mutable, with no locking. Each method that uses it copies it into a local variable
   * first, so a clear between the null check and the call cannot make that call dereference null.
   */
  public static HianalyticsOpenAccessCardInfo openCardInfo;
  public static final String EVENT_ADD = "accesscard_add";
  public static final String EVENT_FEATURED_DISCOVERY = "accesscard_featured_discovery";
  public static final String EVENT_OPEN = "accesscard_open";
  public static final String EVENT_READ = "accesscard_read";
  public static final String EVENT_VIEW_SUPPORT_LIST = "accesscard_view_support_list";
  public static final String EVENT_JUMP_MANAGER = "accesscard_jump_manager";
  public static final String EVENT_GENERATE_CARD = "accesscard_generate_card";
  public static final String EVENT_EDIT = "accesscard_edit";
  public static final String EVENT_OPEN_SUCCESS = "accesscard_open_success";
  public static final String EVENT_OPEN_INTELLIGENT_SWITCH = "accessCard_open_intelligent_switch";
  public static final String EVENT_SET_SHORTCUT = "accesscard_set_shortcut";
  public static final String EVENT_PAIR_WRITE = "accesscard_pair_write";
  public static final String EVENT_DIGITAL_KEY_PAIR = "digital_key_pair";
  /**
   * Preference key read in onReportCommunityAddress when operType is 1; a missing value reads as
   * 0.
   */
  public static final String KEY_MAIN_RECOMMENDED_OPEN_CARD = "is_main_recommended_open_card";
  public static final String DEFAULT_VALUE = "default";
  public static final String EVENT_NFC_ACCESS_READ = "nfc_access_read";
  public static final String EVENT_NFC_BLANKCARD_WRITE = "nfc_blankcard_write";
  public static final String EVENT_NFC_ACCESS_SWIPE = "nfc_access_swipe";
  public static final String EVENT_NFC_ACCESS_OPEN = "nfc_access_open";
  /**
   * Same text as the placeholder that onReportForCardIssueProcess writes when the issue id is
   * empty.
   */
  public static final String DEFAULT_ISSUE_ID = "def_issue_id";
  public static final String EVENT_CARD_ISSUE_PROCESS = "access_card_issue_process";
  public static final String EVENT_NFC_ACCESS_DELETE = "nfc_access_delete";
  public static final String EVENT_SWIPE_OPTIMIZATION = "ac_swipe_optimization";
  public static final String EVENT_NOT_ACTIVE_CARD = "ac_not_active_card";
  /**
   * Same text as the event name that both onReportDetailAddressWhenRead variants send under.
   */
  public static final String EVENT_READER_ADDRESS = "onReport_AccessCard_Reader_Address";

  static
  {
    TAG = "AccessNfcHianalyticsUtil";
  }

  /**
   * Sends a heartbeat with the card fields as given. A null or empty passTypeId becomes
   * "hwpass.ac.common", and resultCode is turned into text, so -1 becomes "-1". Unlike the
   * super-card reports, no user id is set.
   */
  public static void reportCardEvent(Context context, String issuerId, String cardKind, String cardType, String passTypeId, int resultCode, String resultDesc, String eventName)
  {
    String reportPassTypeId = TextUtils.isEmpty(passTypeId) ? "hwpass.ac.common" : passTypeId;
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setIssuerId(issuerId);
    bean.setCardKind(cardKind);
    bean.setCardType(cardType);
    bean.setPassTypeId(reportPassTypeId);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * Takes resultCode as text and passes it through unchanged; the user id comes from
   * getCurrentUserId, and the event name is fixed.
   */
  public static void reportSuperCardActive(Context context, String passTypeId, String cardType, String resultCode, String resultDesc)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setCardType(cardType);
    bean.setPassTypeId(passTypeId);
    bean.setResultCode(resultCode);
    bean.setResultDesc(resultDesc);
    bean.setUserId(AccountManager.getInstance().getCurrentUserId());
    NfcHianalyticsUtil.reportHeartBeat(context, bean, "super_access_card_active");
  }

  /**
   * Card kind, card type and pass type are fixed, so callers give only the issuer and the result.
   * Card kind 13 is sent as "13", and the user id comes from getUserId(context) rather than
   * getCurrentUserId.
   */
  public static void reportSuperCardEvent(Context context, String issuerId, int resultCode, String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setIssuerId(issuerId);
    bean.setCardKind(String.valueOf(13));
    bean.setCardType("super_accesscard");
    bean.setPassTypeId("hwpass.pass.superaccesscard");
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    bean.setUserId(AccountManager.getInstance().getUserId(context));
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * code must be a decimal integer string, because Integer.parseInt throws NumberFormatException
   * for null or non-numeric text; for example, "1001" is reported as 1001 and also as the text
   * "1001". The description is looked up from CodeDescribe by the same text.
   */
  public static void reportSceneCode(String eventId, String passTypeId, String code, String extraDesc)
  {
    HianalyticsSceneInfo info = AccessHianalyticsUtil.getSceneInfo(eventId, passTypeId, 40);
    AccessHianalyticsUtil.setStartTime(info);
    // With no entry for code, description is null. A non-empty extraDesc then gives the text
    // "null" followed by extraDesc, and an empty one passes null on.
    String description = AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(code);
    AccessHianalyticsUtil.reportEventWithDetail(info, "0", Integer.parseInt(code), code, !TextUtils.isEmpty(extraDesc) ? description + extraDesc : description, "0", "0");
  }

  /**
   * Does nothing unless initOpenCardInfo has run and clearOpenCardInfo has not run since.
   */
  public static void markSlotClose()
  {
    HianalyticsOpenAccessCardInfo info = openCardInfo;
    if (info != null)
    {
      info.markSlotClose();
    }
  }

  public static void markSlotOpen()
  {
    HianalyticsOpenAccessCardInfo info = openCardInfo;
    if (info != null)
    {
      info.markSlotOpen();
    }
  }

  public static void markSlotStart()
  {
    HianalyticsOpenAccessCardInfo info = openCardInfo;
    if (info != null)
    {
      info.markSlotStart();
    }
  }

  public static void markSlotEnd()
  {
    HianalyticsOpenAccessCardInfo info = openCardInfo;
    if (info != null)
    {
      info.markSlotEnd();
    }
  }

  /**
   * Replaces any earlier instance, so slot markers recorded on the old one are no longer reachable
   * from here.
   */
  public static void initOpenCardInfo(Context context, String first, String second, String third)
  {
    openCardInfo = new HianalyticsOpenAccessCardInfo(context, first, second, third);
  }

  /**
   * Once cleared, the markers and reportSlotOpen do nothing until initOpenCardInfo runs again.
   */
  public static void clearOpenCardInfo()
  {
    openCardInfo = null;
  }

  /**
   * Sends the slot report only if an open-card info exists; otherwise the call is silently
   * dropped.
   */
  public static void reportSlotOpen(Context context)
  {
    HianalyticsOpenAccessCardInfo info = openCardInfo;
    if (info != null)
    {
      info.reportSlotOpen(context);
    }
  }

  /**
   * Gets scene info from WhiteCardHianalyticsUtil. When it is present, sets its start time to now,
   * its pass type and the group "key_stdcar". When it is null, returns a fallback with placeholder
   * ids and 0, and no start time, pass type or group is set.
   */
  public static HianalyticsSceneInfo buildSceneInfo(String eventId, String passTypeId)
  {
    HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.getSceneInfo(eventId, passTypeId, 20);
    if (info != null)
    {
      info.setStartTime(System.currentTimeMillis());
      info.setPassTypeId(passTypeId);
      info.setPassTypeGroup("key_stdcar");
      return info;
    }
    return new HianalyticsSceneInfo("default_scene_id", "default_ event_id", "default_ issueId", 0);
  }

  /**
   * Builds the line
   * startTime|now|action|resultCode|resultDesc|issueId|model|userId|sessionId|transactionId. For
   * example, startTime 1000, a current time of 2500 and an empty issueId begin
   * "1000|2500|open|0|ok|def_issue_id|". The line is sent only when reportType is 4; for any other
   * type it is built and the success log is still written, but nothing is sent.
   */
  public static void onReportForCardIssueProcess(Context context, long startTime, String action, String resultCode, String resultDesc, String reserved, String issueId, int reportType)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForCardIssueProcess: context is null.");
      return;
    }
    // StringBuilder.append returns the same builder, so withModel, withUser, withSession and
    // withTransaction below all refer to this one object.
    StringBuilder builder = new StringBuilder("" + startTime).append("|").append(System.currentTimeMillis()).append("|")
        .append(action).append("|").append(resultCode).append("|").append(resultDesc).append("|")
        .append(TextUtils.isEmpty(issueId) ? "def_issue_id" : issueId);
    String model = Build.MODEL;
    StringBuilder withModel = builder.append("|").append(model);
    String userId = AccountManager.getInstance().getUserId(context);
    StringBuilder withUser = withModel.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId);
    String sessionId = ExpandReportUtil.getInstance().getSessionId();
    StringBuilder withSession = withUser.append("|").append(sessionId);
    String transactionId = ExpandReportUtil.getInstance().getTransactionId();
    StringBuilder withTransaction = withSession.append("|").append(transactionId);
    LogC.infoWithFlag(TAG, "onReportForCardIssueProcess success.", false);
    // The only gate on sending; any reportType other than 4 ends the method here without a report.
    if (4 == reportType)
    {
      WalletHiAnalytics.onEvent(0, "access_card_issue_process", withTransaction.toString());
    }
  }

  /**
   * Reads province, city and district from the location manager and sends them with the copy type
   * and model. The user serial code is added last, and only when putUserSerialCode can produce it.
   */
  public static void onReportDetailAddressWhenRead(Context context, WalletHmsLocationManager manager, String cardId, String cardName, String copyCardType)
  {
    if (context == null)
    {
      LogC.error(TAG, "onReportDetailAddressWhenRead: context is null.");
      return;
    }
    if (manager == null)
    {
      LogC.error(TAG, "onReportDetailAddressWhenRead: locationManager is null.");
      return;
    }
    LogC.info(TAG, "onReportDetailAddressWhenRead begin:");
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    // The "" + prefix turns a null area into the text "null" instead of storing null in the map.
    map.put("province", "" + manager.getAdminArea2());
    map.put("city", "" + manager.getSubAdminArea2());
    map.put("district", "" + manager.getTertiaryAdminArea2());
    map.put("CopyCardType", "" + copyCardType);
    map.put("Model", "" + Build.MODEL);
    putUserSerialCode(context, map);
    WalletHiAnalytics.onEventMap(1, "onReport_AccessCard_Reader_Address", map);
    LogC.info(TAG, "onReportDetailAddressWhenRead Success.");
  }

  /**
   * Same report as the location-manager variant, but the area names come from the arguments. Only
   * province, city and district are put in the map, beside the copy type, model and serial code,
   * under the same event name.
   */
  public static void onReportDetailAddressWhenReadWithLocation(Context context, String cardId, String province, String city, String district, String street, double latitude, double longitude,
      String copyCardType)
  {
    if (context == null)
    {
      LogC.error(TAG, "onReportDetailAddressWhenRead: context is null.");
      return;
    }
    LogC.info(TAG, "onReportDetailAddressWhenRead begin:");
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    map.put("province", "" + province);
    map.put("city", "" + city);
    map.put("district", "" + district);
    map.put("CopyCardType", "" + copyCardType);
    map.put("Model", "" + Build.MODEL);
    putUserSerialCode(context, map);
    WalletHiAnalytics.onEventMap(1, "onReport_AccessCard_Reader_Address", map);
    LogC.info(TAG, "onReportDetailAddressWhenRead Success.");
  }

  /**
   * Sends now|cardId|userId|action|description|model|transactionId under "ac_not_active_card".
   * Unlike the open and delete reports, no session id is included.
   */
  public static void onReportForBackupRecoveryAction(Context context, String cardName, String cardId, int action, String description)
  {
    if (context == null)
    {
      LogC.infoWithFlag(TAG, "onReportForBackupRecoveryAction.context is null.", false);
      return;
    }
    // "" + cardId turns a null id into "null" rather than failing.
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append("|").append("" + cardId);
    String userId = AccountManager.getInstance().getUserId(context);
    StringBuilder result = builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|")
        .append("" + action).append("|").append("" + description).append("|").append(Build.MODEL).append("|")
        .append(ExpandReportUtil.getInstance().getTransactionId());
    LogC.infoWithFlag(TAG, "onReportForBackupRecoveryAction.", false);
    WalletHiAnalytics.onEvent(0, "ac_not_active_card", result.toString());
  }

  /**
   * Sends now|cardId|userId|model|result|sessionId|transactionId under "nfc_access_delete"; the
   * layout matches onReportForCardOpenAction field for field.
   */
  public static void onReportForCardDeleteAction(Context context, String cardId, int result)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForCardOpenAction.context is null.");
      return;
    }
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append("|").append(cardId);
    String userId = AccountManager.getInstance().getUserId(context);
    StringBuilder report = builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|")
        .append(Build.MODEL).append("|").append(result).append("|").append(ExpandReportUtil.getInstance().getSessionId()).append("|")
        .append(ExpandReportUtil.getInstance().getTransactionId());
    LogC.infoWithFlag(TAG, "onReportForCardOpenAction success.", false);
    WalletHiAnalytics.onEvent(0, "nfc_access_delete", report.toString());
  }

  /**
   * Same layout as the delete report, sent under "nfc_access_open"; an empty or null user id is
   * written as "default".
   */
  public static void onReportForCardOpenAction(Context context, String cardId, int result)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForCardOpenAction.context is null.");
      return;
    }
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append("|").append(cardId);
    String userId = AccountManager.getInstance().getUserId(context);
    StringBuilder report = builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|")
        .append(Build.MODEL).append("|").append(result).append("|").append(ExpandReportUtil.getInstance().getSessionId()).append("|")
        .append(ExpandReportUtil.getInstance().getTransactionId());
    LogC.infoWithFlag(TAG, "onReportForCardOpenAction success.", false);
    WalletHiAnalytics.onEvent(0, "nfc_access_open", report.toString());
  }

  /**
   * Only context is checked; a null info throws NullPointerException at the first getter. The
   * fields are
   * now|uid|cardType|atqa|sak|readSectorCount|cardCategory|readResult|manufacturer|size|model|transactionId.
   */
  public static void onReportForCardReadAction(Context context, AccessCardInfo info)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForCardReadAction.context is null.");
      return;
    }
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append("|").append("" + info.getUid())
        .append("|").append("" + info.getCardType()).append("|").append("" + info.getAtqa()).append("|")
        .append("" + info.getSak()).append("|").append("" + info.getReadSectorCount()).append("|").append("" + (int) info.getCardCategory())
        .append("|").append("" + info.getReadResult()).append("|").append("" + info.getManufacturer()).append("|").append("" + info.getSize())
        .append("|").append(Build.MODEL).append("|").append(ExpandReportUtil.getInstance().getTransactionId());
    LogC.infoWithFlag(TAG, "onReportForCardReadAction success.", false);
    WalletHiAnalytics.onEvent(0, "nfc_access_read", builder.toString());
  }

  /**
   * Sends now|cardId|result|description|model|transactionId under "nfc_access_swipe"; the
   * transaction id is appended at send time rather than while building.
   */
  public static void onReportForCardSwipeAction(Context context, String cardName, String cardId, int result, String description)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForCardWriteAction.context is null.");
      return;
    }
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append("|").append("" + cardId)
        .append("|").append("" + result).append("|").append("" + description).append("|").append(Build.MODEL);
    LogC.infoWithFlag(TAG, "onReportForCardSwipeAction success.", false);
    WalletHiAnalytics.onEvent(0, "nfc_access_swipe", builder.append("|").append(ExpandReportUtil.getInstance().getTransactionId()).toString());
  }

  /**
   * Same field layout as the swipe report, sent under "nfc_blankcard_write".
   */
  public static void onReportForCardWriteAction(Context context, String cardName, String cardId, int result, String description)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForCardWriteAction.context is null.");
      return;
    }
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append("|").append("" + cardId)
        .append("|").append("" + result).append("|").append("" + description).append("|").append(Build.MODEL).append("|")
        .append(ExpandReportUtil.getInstance().getTransactionId());
    LogC.infoWithFlag(TAG, "onReportForCardWriteAction success.", false);
    WalletHiAnalytics.onEvent(0, "nfc_blankcard_write", builder.toString());
  }

  /**
   * Sends a map whose keys stay in insertion order. userId is taken from the argument, not looked
   * up from the account, and the cplc prefix is present only when available.
   */
  public static void onReportForOptimizationRfAction(Context context, String rfValue, String userId, int packageSequence, String description)
  {
    if (context == null)
    {
      LogC.infoWithFlag(TAG, "onReportForOptimizationRfAction.context is null.", false);
      return;
    }
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    map.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
    map.put("deviceType", PhoneDeviceUtil.getDeviceType());
    String cplc = OmaUtil.getCplc(context);
    // Keeps the first four characters only when cplc has at least four. A 10-character cplc
    // contributes its first 4; a null, empty or 3-character cplc leaves the "cplc" key out.
    if (!TextUtils.isEmpty(cplc) && cplc.length() > 3)
    {
      map.put("cplc", cplc.substring(0, 4));
    }
    map.put("rfValue", rfValue);
    map.put("userid", userId);
    map.put("packageSequence", String.valueOf(packageSequence));
    map.put("description", description);
    map.put("model", Build.MODEL);
    map.put("transactionId", ExpandReportUtil.getInstance().getTransactionId());
    LogC.infoWithFlag(TAG, "onReportForOptimizationRfAction.", false);
    WalletHiAnalytics.onEventMap(0, "ac_swipe_optimization", map);
  }

  /**
   * Sends startTime|now|userId|action|result|code|sessionId|transactionId under
   * "access_card_edit", with "default" for an empty user id.
   */
  public static void onReportForUsrAction(Context context, long startTime, String action, String result, int code)
  {
    if (context == null)
    {
      LogC.info(TAG, "onReportForUsrAction: context is null.");
      return;
    }
    StringBuilder builder = new StringBuilder("" + startTime).append("|").append(System.currentTimeMillis());
    String userId = AccountManager.getInstance().getUserId(context);
    StringBuilder withUser = builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|")
        .append(action).append("|").append(result).append("|").append(code);
    String sessionId = ExpandReportUtil.getInstance().getSessionId();
    StringBuilder withSession = withUser.append("|").append(sessionId);
    String transactionId = ExpandReportUtil.getInstance().getTransactionId();
    StringBuilder withTransaction = withSession.append("|").append(transactionId);
    LogC.infoWithFlag(TAG, "onReportForUsrAction success.", false);
    WalletHiAnalytics.onEvent(0, "access_card_edit", withTransaction.toString());
  }

  /**
   * Adds "UserSerialCode" to the map when the account has a user id. The id goes to the TA both as
   * is and as the hex of its UTF-8 bytes, with the wallet key and 0. If the id is null or either
   * exception occurs, the map is left without the key and the caller still sends its report.
   */
  public static void putUserSerialCode(Context context, LinkedHashMap<String, String> map)
  {
    if (context == null)
    {
      LogC.error(TAG, "putUserSerialCode: context is null.");
      return;
    }
    // The id comes from getAccountInfo here, not from getUserId(context) as in the other reports.
    String userId = AccountManager.getInstance().getAccountInfo().getUserId();
    if (userId != null)
    {
      try
      {
        // Every Java platform must support UTF-8, so the UnsupportedEncodingException branch below
        // exists to satisfy the checked exception.
        byte[] bytes = userId.getBytes("UTF-8");
        // the user id is encrypted in the TA before it is put into the report
        String serialCode = WalletTaManager.getInstance(context).encryptPassInternal(userId, HexByteHelper.byteArrayToHex(bytes), WalletTaManager.getWalletKey(), 0);
        LogC.infoWithFlag(TAG, "onReportDetailAddress encryptPass success", false);
        map.put("UserSerialCode", "" + serialCode);
      }
      catch (WalletTaException.WalletTaSystemErrorException e)
      {
        LogC.errorWithFlagRaw(TAG, "putUserSerialCode WalletTaException.WalletTaSystemErrorException", false);
      }
      catch (UnsupportedEncodingException e)
      {
        LogC.errorWithFlagRaw(TAG, "putUserSerialCode UnsupportedEncodingException", false);
      }
    }
  }

  /**
   * Puts the old and new art in their own bean fields, with the current user id, under
   * "access_card_art_change".
   */
  public static void reportArtChange(Context context, String passTypeId, String cardType, String oldArt, String newArt)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setCardType(cardType);
    bean.setPassTypeId(passTypeId);
    bean.setArtBefore(oldArt);
    bean.setArtAfter(newArt);
    bean.setUserId(AccountManager.getInstance().getCurrentUserId());
    NfcHianalyticsUtil.reportHeartBeat(context, bean, "access_card_art_change");
  }

  /**
   * Takes no context, so the preference read below uses BaseCommonContext. A null address leaves
   * province, city and district out of the map, and the int flags are sent as decimal text.
   */
  public static void onReportCommunityAddress(Address address, String cardId, int sectorContentType, int supportCopy, int openCardResult, int isEncrypt, int operType)
  {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    if (address != null)
    {
      map.put("province", "" + address.getProvinceName());
      map.put("city", "" + address.getCityName());
      map.put("district", "" + address.getAdName());
    }
    map.put("sectorContentType", "" + sectorContentType);
    map.put("supportCopy", "" + supportCopy);
    map.put("openCardResult", "" + openCardResult);
    map.put("isEncrypt", "" + isEncrypt);
    map.put("operType", "" + operType);
    // Only when operType is 1 is the recommended-open flag added, read with a default of 0.
    if (1 == operType)
    {
      map.put("openCardIsFromRecommended",
          "" + UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getInt("is_main_recommended_open_card", 0));
    }
    WalletHiAnalytics.onEventMap(0, "onReport_commnity_AccessCard_Address", map);
  }

  /**
   * The old name goes in the result-code field and the new name in the result-description field,
   * so readers of "access_card_name_change" must look for the names there.
   */
  public static void reportNameChange(Context context, String passTypeId, String cardType, String oldName, String newName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setCardType(cardType);
    bean.setPassTypeId(passTypeId);
    bean.setResultCode(oldName);
    bean.setResultDesc(newName);
    bean.setUserId(AccountManager.getInstance().getCurrentUserId());
    NfcHianalyticsUtil.reportHeartBeat(context, bean, "access_card_name_change");
  }

  /**
   * Result code and description are fixed to "0" and "add AccessCard"; only the issuer and step
   * fields vary.
   */
  public static void reportAddAccessCard(Context context, String issuerId, String stepCode, String stepDesc)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setIssuerId(issuerId);
    bean.setStepCode(stepCode);
    bean.setStepDesc(stepDesc);
    bean.setResultCode("0");
    bean.setResultDesc("add AccessCard");
    NfcHianalyticsUtil.reportHeartBeat(context, bean, "accesscard_add");
  }

  /**
   * Step and result codes are turned into decimal text; the pass type is passed through with no
   * default, unlike reportCardEvent.
   */
  public static void reportCardStep(Context context, String issuerId, String cardKind, String cardType, String passTypeId, int stepCode, String stepDesc, int resultCode,
      String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setIssuerId(issuerId);
    bean.setCardKind(cardKind);
    bean.setCardType(cardType);
    bean.setPassTypeId(passTypeId);
    bean.setStepCode(String.valueOf(stepCode));
    bean.setStepDesc(stepDesc);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * Like reportSuperCardActive, but with a caller-chosen event name.
   */
  public static void reportSuperCardState(Context context, String cardType, String passTypeId, String resultCode, String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setCardType(cardType);
    bean.setPassTypeId(passTypeId);
    bean.setResultCode(resultCode);
    bean.setResultDesc(resultDesc);
    bean.setUserId(AccountManager.getInstance().getCurrentUserId());
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * Sends two separate reports, the page event first and then the user action.
   */
  public static void reportPageAndAction(Context context, String pageEvent, String actionEvent)
  {
    NfcHianalyticsUtil.reportEvent(context, pageEvent);
    NfcHianalyticsUtil.reportUserAction(context, actionEvent);
  }

  /**
   * Sets only the issuer, result and user id, with the user id from getUserId(context).
   */
  public static void reportUserEvent(Context context, String issuerId, int resultCode, String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setIssuerId(issuerId);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    bean.setUserId(AccountManager.getInstance().getUserId(context));
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * A null passInfo is logged and nothing is sent. The result text is "0" when resultCode is 0 and
   * "001" otherwise, so a resultCode of 5 is sent as "001" with code 5.
   */
  public static void reportNoSensingOrWearReminderForBi(PassDBInfo passInfo, String eventId, int resultCode, String description)
  {
    if (passInfo == null)
    {
      LogC.infoWithFlag(TAG, "reportNoSensingOrWearReminderForBi fail,passDBInfo is null.", false);
      return;
    }
    HianalyticsSceneInfo sceneInfo = buildSceneInfo(eventId, passInfo.getSrcPassTypeIdentifier());
    WhiteCardHianalyticsUtil.setStartTime(sceneInfo);
    WhiteCardHianalyticsUtil.reportEvent(sceneInfo, resultCode != 0 ? "001" : "0", resultCode, null, description, null);
    LogC.infoWithFlag(TAG, "reportNoSensingOrWearReminderForBi success,eventId=" + eventId, false);
  }

  /**
   * Sends now|userId|srcPassType|serialNumber|organization|deviceType|status|transactionId with
   * eventId as the event name. Each empty field gets its own placeholder, and a non-empty serial
   * number goes through AccessCardUtils.formatSerialNumber.
   */
  public static void reportNoSensingOrWearReminderForVoc(PassDBInfo passInfo, String eventId, int status, String description)
  {
    if (passInfo == null)
    {
      LogC.infoWithFlag(TAG, "reportNoSensingOrWearReminderForVoc fail,passDBInfo is null.", false);
      return;
    }
    String srcPassTypeIdentifier = passInfo.getSrcPassTypeIdentifier();
    String serialNumber = passInfo.getSerialNumber();
    String organizationName = passInfo.getOrganizationName();
    String userId = AccountManager.getInstance().getCurrentUserId();
    StringBuilder builder = new StringBuilder("" + System.currentTimeMillis()).append('|')
        .append(TextUtils.isEmpty(userId) ? "default" : userId).append('|')
        .append(TextUtils.isEmpty(srcPassTypeIdentifier) ? "def_src_pass_type" : srcPassTypeIdentifier)
        .append('|')
        .append(TextUtils.isEmpty(serialNumber) ? "def_serialnumber" : AccessCardUtils.formatSerialNumber(serialNumber))
        .append('|')
        .append(TextUtils.isEmpty(organizationName) ? "def_organization_name" : organizationName)
        .append('|').append(PhoneDeviceUtil.getDeviceType()).append("|").append(status);
    String transactionId = ExpandReportUtil.getInstance().getTransactionId();
    WalletHiAnalytics.onEvent(0, eventId, builder.append("|").append(transactionId).toString());
    LogC.infoWithFlag(TAG, "reportNoSensingOrWearReminderForVoc success,eventId=" + eventId, false);
  }

  /** Gives the access-card reports that follow a transaction id. */
  public static void prepareReport()
  {
    NfcHianalyticsUtil.prepareReport();
  }

  /**
   * Uses the same event as reportAddAccessCard, but fills the pass id and card kind instead of the
   * step fields.
   */
  public static void reportAddCard(Context context, String passId, String issuerId, int cardKind, String desc)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setPassId(passId);
    bean.setIssuerId(issuerId);
    bean.setCardKind(String.valueOf(cardKind));
    bean.setResultDesc(desc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, EVENT_ADD);
  }

  /** A click on a page (className) for a card kind. */
  public static void reportClickEvent(Context context, String className, String cardKind, String desc)
  {
    // The text goes in the action-description field, and the event name is always "click".
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setClassName(className);
    bean.setCardKind(cardKind);
    bean.setActionDesc(desc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, ACTION_CLICK);
  }

  /**
   * Delegates to the four-string reportClickEvent, so this overload also reports under "click".
   */
  public static void reportEvent(Context context, String className, String cardKind, String desc)
  {
    reportClickEvent(context, className, cardKind, desc);
  }

  /**
   * Unlike the four-string overload, the caller supplies the event name, and a result code and
   * description are added.
   */
  public static void reportClickEvent(Context context, String className, String cardKind, String issuerId,
      String passTypeId, int resultCode, String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setClassName(className);
    bean.setCardKind(cardKind);
    bean.setIssuerId(issuerId);
    bean.setPassTypeId(passTypeId);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * Carries the class name together with the step and result fields; both codes are sent as
   * decimal text.
   */
  public static void reportAuthEvent(Context context, String className, String cardKind, String cardType,
      String passTypeId, int stepCode, String stepDesc, int resultCode, String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setClassName(className);
    bean.setCardKind(cardKind);
    bean.setCardType(cardType);
    bean.setPassTypeId(passTypeId);
    bean.setStepCode(String.valueOf(stepCode));
    bean.setStepDesc(stepDesc);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * Matches the eight-argument reportClickEvent, except that it sets the card type in place of the
   * card kind.
   */
  public static void reportHeartEventWithCode(Context context, String className, String cardType, String issuerId,
      String passTypeId, int resultCode, String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setClassName(className);
    bean.setCardType(cardType);
    bean.setIssuerId(issuerId);
    bean.setPassTypeId(passTypeId);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(resultDesc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /**
   * Takes resultCode as text and passes it through unchanged, with no user id or card fields.
   */
  public static void reportEvent(Context context, String issuerId, String passTypeId, String resultCode,
      String resultDesc, String eventName)
  {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setIssuerId(issuerId);
    bean.setPassTypeId(passTypeId);
    bean.setResultCode(resultCode);
    bean.setResultDesc(resultDesc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, eventName);
  }

  /** An access card check refused by a limit (for example too many 4K cards). */
  public static void reportEvent(Context context, String aidT, String aid, int cardKind, String desc)
  {
    // aidT is stored as the pass type id and aid as the card id, under EVENT_OPEN; card kind is
    // sent as decimal text.
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setPassTypeId(aidT);
    bean.setCardId(aid);
    bean.setCardKind(String.valueOf(cardKind));
    bean.setResultDesc(desc);
    NfcHianalyticsUtil.reportHeartBeat(context, bean, EVENT_OPEN);
  }

  /** The read card passed the access-card check: the reader slot is open for it. */
  public static void reportCheckSuccess()
  {
    // Has an effect only while openCardInfo is set.
    markSlotOpen();
  }

  /** The read card failed the access-card check: the reader slot closes. */
  public static void reportCheckFail()
  {
    markSlotClose();
  }

  /** The reader hands the checked card over to the simulation: the reader slot closes. */
  public static void reportSimulateStart()
  {
    // Does the same as reportCheckFail, and likewise has no effect once openCardInfo is cleared.
    markSlotClose();
  }
}
