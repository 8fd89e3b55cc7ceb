/*
 * Turns card-management error codes into user-facing strings. Each code passes through a chain of
 * switch methods, and each switch handles its own codes and hands the rest on. The entry points
 * are getCardErrorText and getCardErrorTextByName. They first store the card number, card name,
 * issuer id and host device name in static fields, then call getErrorMessage. Later switches read
 * those fields when formatting, so the fields must be set before the lookup. Some codes ask
 * getErrorDescription for a stored suggestion that replaces the built-in text. A code that nothing
 * matches ends at a generic text.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public class CardManageErrorCodeUtil
{
  public static final int CODE_100 = 100;
  public static final int CODE_MANAGED_BY_THIRD_APP = 110;
  public static final int CODE_120 = 120;
  public static final int CODE_130 = 130;
  public static final int CODE_SUCCESS = 0;
  public static final int CODE_NO_NETWORK = 1179;
  public static final int CODE_QUERY_BALANCE_FAILED = 1782;
  public static final int CODE_IN_OUT_STATION_FAILED = 1786;
  public static final int CODE_TRANSFER_UNFINISHED_ORDER = 1781;
  public static final int CODE_BALANCE_OVERDRAFT = 1783;
  public static final int CODE_TRANSFER_CHECK_DES2 = 1785;
  public static final int CODE_TRANSFER_CHECK_DES3 = 1788;
  public static final int CODE_TRANSFER_IN_CARD_EXIST = 24013001;
  public static final int CODE_TRANSFER_IN_CONFLICT = 24013002;
  public static final int CODE_TRANSFER_IN_TERMINAL_NO_SPACE = 24013003;
  public static final int CODE_TRANSFER_IN_LIMIT = 24013004;
  public static final int CODE_TRANSFER_IN_ONE_UNION = 24013005;
  public static final int CODE_UPGRADE_FAIL_STOP_DOWNLOAD = 1789;
  public static final int CODE_ROM_UPDATE_REQUIRED = 24013006;
  public static final int CODE_WALLET_UPDATE_REQUIRED = 24013007;
  public static final int CODE_CARD_NOT_SUPPORT = 24013008;
  public static final int CODE_CARD_STOP_SERVING = 24013009;
  public static final int CODE_24013010 = 24013010;
  public static final int CODE_24013011 = 24013011;
  public static final int CODE_TRANSFER_IN_ORDER_EXIST = 24113004;
  public static final int CODE_24113005 = 24113005;
  public static final int CODE_CLOUD_TRANSFER_REACH_LIMIT = 20113003;
  public static final int CODE_ROOTED_OCTOPUS_CROSS_MANAGE = 24113006;
  public static final int CODE_TRANSFER_CHECK_DES1 = 20113010;
  public static final int CODE_WALLET_VERSION_LOW = 24113007;
  public static final int CODE_TRANSFER_IN_OUT_STATION_FAILED = 20113016;
  /**
   * Static state shared by every call. The entry methods overwrite these fields and the message
   * methods read them, so a message built after a second entry call uses the later values.
   */
  public static String pendingCardNumber;
  public static final int CODE_IN_OUT_STATION_BUS = 20113011;
  public static String cardName;
  public static final int CODE_IN_OUT_STATION_PARK = 20113012;
  public static String issuerId;
  public static final int CODE_IN_OUT_STATION_MAGLEV = 20113013;
  public static String hostDeviceName;
  public static final int CODE_IN_OUT_STATION_OTHER = 20113014;
  public static final int CODE_WITHDRAW_DIFF_UID = 26213005;
  public static final int CODE_HISEE_ROOT_DELETE = 26213006;
  public static final int CODE_DELETE_STOP_SERVING = 26213007;
  public static final int CODE_WITHDRAW_ARREARAGE = 26213008;
  public static final int CODE_26213009 = 26213009;
  public static final int CODE_SERVER_ERROR = 26213010;
  public static final int CODE_WITHDRAW_UNFINISHED_ORDER = 26213011;
  public static final int CODE_26213012 = 26213012;
  public static final int CODE_26213013 = 26213013;
  public static final int CODE_POS_SERVER_ERROR = 26213014;
  public static final int CODE_26213015 = 26213015;
  public static final int CODE_26213016 = 26213016;
  public static final int CODE_26213017 = 26213017;
  public static final int CODE_QUERY_CARD_INFO_FAILED = 26213018;
  public static final int CODE_CONNECT_FAIL = 26213019;
  public static final int CODE_NFC_CLOSED = 26213020;
  public static final int CODE_WITHDRAW_FAIL = 26213021;
  public static final int CODE_CLOUD_DELETE_NOT_SUPPORTED = 26213022;
  public static final int CODE_CANNOT_DELETE_IN_STATION = 26213023;

  /**
   * Last switch in the chain. It returns an empty string for unknown codes so that
   * getFallbackErrorMessage can substitute the generic text.
   */
  public static String getCardErrorMessage(Context context, int errorCode)
  {
    switch (errorCode)
    {
    case 110:
      return context.getResources().getString(R.string.transportation_card_manage_tothirdapp);
    case 26213005:
      return context.getResources().getString(R.string.transportation_card_withdraw_card_diff_uid);
    case 26213006:
      return context.getResources().getString(R.string.transportation_hisee_root_delete_card_tip3);
    case 26213007:
      return context.getResources().getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
    case 26213008:
      Object[] formatArgs = new Object[1];
      // Formats with the issuer display name, taken from the static issuerId field set by the
      // entry method.
      formatArgs[0] = BusCardUtils.getIssuerDisplayName(issuerId);
      return context.getResources().getString(R.string.transportation_nfc_withdraw_card_arrearage_new, formatArgs);
    case 26213010:
    case 26213014:
      // Both codes share one string, looked up by resource name at runtime rather than through a
      // generated R id.
      return context.getResources().getString(ResourceUtil.getStringId(context, "bankcard_pos_server_error"));
    case 26213011:
      return context.getResources().getString(R.string.transportation_nfc_withdraw_card_has_unfinished_order_tip);
    case 26213018:
      return context.getResources().getString(R.string.transportation_query_card_info_failed);
    case 26213019:
      return context.getResources().getString(R.string.nfc_traffic_connect_fail);
    case 26213021:
      return context.getResources().getString(R.string.withdraw_traffic_card_fail);
    case 26213022:
      return context.getResources().getString(R.string.transportation_not_support_cloud_delete);
    case 26213023:
      return context.getResources().getString(R.string.transportation_cannot_deletecard_instation_global_tip);
    default:
      return "";
    }
  }

  public static String getErrorDescription(Context context, String issuerId, int errorCode, String defaultMessage)
  {
    // The stored suggestion replaces defaultMessage only when the issuer id is non-empty, the
    // context is non-null and the lookup returns non-empty suggestion text. Otherwise the caller's
    // default comes back unchanged.
    if ((!StringUtil.isNullOrEmpty(issuerId)) && (context != null))
    {
      TrafficErrorInfo errorInfo = QueryErrorUtil.queryErrorInfoInUiThread(context, errorCode, "0", issuerId, false);
      if (!TextUtils.isEmpty(errorInfo.getSuggestNew()))
        defaultMessage = errorInfo.getSuggestNew();
    }
    return defaultMessage;
  }

  public static String getTransferErrorMessage(Context context, int errorCode)
  {
    switch (errorCode)
    {
    case 1781:
      String tip = context.getString(R.string.transportation_transfer_unfinished_order_dialog_tip);
      // The lookup uses code 20113017 rather than 1781, so the suggestion shown is the one stored
      // for that code.
      return getErrorDescription(context, issuerId, 20113017, tip);
    case 1783:
      Object[] formatArgs = new Object[1];
      formatArgs[0] = BusCardUtils.getIssuerDisplayName(issuerId);
      return context.getResources().getString(R.string.nfc_transfer_out_balance_overdraft, formatArgs);
    case 1785:
      return context.getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des2);
    case 1788:
      return context.getResources().getString(R.string.transportation_nfc_traffic_transfer_check_des3);
    case 1789:
      return context.getResources().getString(R.string.transportation_upgrade_fail_stop_download_newcard);
    case 24013001:
      return context.getResources().getString(R.string.transportation_transfer_in_card_is_exist);
    case 24013002:
      return context.getResources().getString(R.string.transportation_cardmanage_transferin_conflict);
    case 24013003:
      // Inserts pendingCardNumber from the entry call into the text.
      return context.getResources().getString(R.string.transportation_cardmanage_transferin_terminal_nospace, pendingCardNumber);
    case 24013004:
      return context.getResources().getString(R.string.transportation_cardmanage_transferin_limit);
    case 24013005:
      return context.getResources().getString(R.string.transportation_cardmanage_transferin_oneunion);
    default:
      // Codes not listed here go on to getCardOperationMessage.
      return getCardOperationMessage(context, errorCode);
    }
  }

  public static String getCardOperationMessage(Context context, int errorCode)
  {
    switch (errorCode)
    {
    case 110:
      return context.getResources().getString(R.string.transportation_card_manage_tothirdapp);
    case 20113016:
      String str1 = context.getString(R.string.tranfer_inoutstation_failed);
      return getErrorDescription(context, issuerId, errorCode, str1);
    case 24013006:
      return context.getResources().getString(R.string.nfc_bus_card_rom_update_tip, cardName);
    case 24013007:
      return context.getResources().getString(R.string.nfc_bus_card_wallet_update_tip, cardName);
    case 24013008:
      // Only this one issuer id gets the upgrade wording for an unsupported card.
      if (TextUtils.equals("t_sh_01", issuerId))
        return context.getResources().getString(R.string.transportation_card_not_support_need_operate_upgrade);
      return context.getResources().getString(R.string.transportation_card_not_support);
    case 24013009:
      return context.getResources().getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
    case 24113004:
      return context.getResources().getString(R.string.transportation_transferin_order_already_exist);
    case 24113006:
      return context.getResources().getString(R.string.transportation_rooted_and_octopus_scene_cross_manger);
    case 24113007:
      return context.getResources().getString(R.string.transportation_wallet_version_low, hostDeviceName);
    case 26213020:
      // Without a card number the NFC-closed text cannot be formatted, so the query-failure text
      // is shown instead.
      if (TextUtils.isEmpty(pendingCardNumber))
        return context.getResources().getString(R.string.transportation_query_card_info_failed);
      return context.getResources().getString(R.string.transportation_nfc_closed, pendingCardNumber);
    default:
      return getFallbackErrorMessage(context, errorCode);
    }
  }

  public static String getFallbackErrorMessage(Context context, int errorCode)
  {
    // An empty result from getCardErrorMessage is replaced by the generic text.
    String str = getCardErrorMessage(context, errorCode);
    if (StringUtil.isNullOrEmpty(str))
      str = context.getResources().getString(R.string.returnCode900999des);
    return str;
  }

  public static String getErrorMessage(Context context, int errorCode)
  {
    // A null context returns an empty string before any lookup, since every branch needs
    // resources.
    if (context == null)
    {
      LogC.info("CardManageErrorCodeUtil", "context is null.");
      return "";
    }
    // The default label comes first, but Java still matches the listed cases. Case 1782 has no
    // statements and falls out of the switch to the query-balance-failed text below. Example:
    // 26213021 misses here, in getTransferErrorMessage and in getCardOperationMessage, then
    // getCardErrorMessage returns the withdraw-failure text.
    switch (errorCode)
    {
    default:
      return getTransferErrorMessage(context, errorCode);
    case 20113010:
      String checkTip = context.getString(R.string.transportation_nfc_traffic_transfer_check_des1);
      return getErrorDescription(context, issuerId, errorCode, checkTip);
    case 20113013:
      return context.getResources().getString(R.string.transportation_inoutstation_maglev);
    case 20113014:
      return context.getResources().getString(R.string.tranfer_inoutstation_other);
    case 20113012:
      return context.getResources().getString(R.string.transportation_inoutstation_park);
    case 20113011:
      return context.getResources().getString(R.string.transportation_inoutstation_bus);
    case 20113003:
      return context.getResources().getString(R.string.cloud_tranfer_reach_limit);
    case 1179:
      return context.getResources().getString(R.string.nfc_traffic_no_network);
    case 1786:
      return context.getResources().getString(R.string.tranfer_inoutstation_failed);
    case 1782:
    }
    return context.getResources().getString(R.string.transportation_nfc_traffic_card_query_balance_failed_global_new);
  }

  public static String getCardErrorText(Context context, int errorCode, String cardNumber, NFCCardsInfoEntity cardsInfoEntity)
  {
    pendingCardNumber = cardNumber;
    // A null entity sets the name and issuer id to empty strings, so getErrorDescription then
    // skips the stored suggestion.
    cardName = cardsInfoEntity != null ? cardsInfoEntity.getCardName() : "";
    issuerId = cardsInfoEntity != null ? cardsInfoEntity.getIssuerId() : "";
    Device hostDevice = null;
    if (cardsInfoEntity != null)
      hostDevice = cardsInfoEntity.getHostDevice();
    hostDeviceName = hostDevice != null ? hostDevice.getDeviceName() : "";
    LogC.infoWithFlag("CardManageErrorCodeUtil", "code = " + errorCode, false);
    return getErrorMessage(context, errorCode);
  }

  public static String getCardErrorTextByName(Context context, int errorCode, String cardNumber, String name)
  {
    pendingCardNumber = cardNumber;
    String str = "";
    if (!StringUtil.isEmpty(name, true))
      str = name;
    // Unlike getCardErrorText, this leaves issuerId and hostDeviceName untouched, so they keep the
    // values from the last call that set them.
    cardName = str;
    LogC.infoWithFlag("CardManageErrorCodeUtil", "code = " + errorCode, false);
    return getErrorMessage(context, errorCode);
  }
}
