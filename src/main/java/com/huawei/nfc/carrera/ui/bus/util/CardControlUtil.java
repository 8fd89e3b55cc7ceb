/*
 * Sorts integer card statuses into overlapping groups and derives per-issuer UI values for
 * transport cards. Most checks are built from smaller ones. For example, isInterruptedStatus joins
 * the bind, transfer-out, upgrade, transfer-in and 21/28/29 checks, and isListedStatus,
 * isActionableStatus and many alias methods reuse these. Issuer-specific answers read the issuer's
 * "lowBalanceEventNotification" extra value through getLowBalanceConfig, and the low-balance
 * getters turn a missing or unparseable value into a default instead of an exception. Every method
 * is static and reads the shared context from BaseCommonContext, so no instance or call order is
 * needed.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.ui.bus.model.LowBalanceEventNotificationConfig;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardControlUtil
{
  public static final String TAG = "CardControlUtil";
  /**
   * Sentinel for "no configured low-balance limit". getBalanceLimit and getBalanceThreshold use
   * the literal -1 rather than this constant, so changing the constant alone changes neither
   * method.
   */
  public static final int NO_BALANCE_LIMIT = -1;
  /** TA group type of transport cards. */
  public static final int CARD_GROUP_TRAFFIC = 2;

  public static boolean isStatus20Or25Or26(int status)
  {
    return (status == 20) || (status == 25) || (status == 26);
  }

  public static boolean isStatus3(int status)
  {
    return status == 3;
  }

  public static boolean isTransferInFailedSubStatus(int status)
  {
    return (status == 14) || (status == 17) || (status == 18);
  }

  public static boolean isBindInterrupted(int status)
  {
    return (status == 11) || (status == 12) || (status == 13);
  }

  /**
   * Adds 24, 36 and 37 to isInterruptedStatus. For example, 37 is true here but false in
   * isInterruptedStatus.
   */
  public static boolean isInterruptedOrPendingStatus(int status)
  {
    return (isInterruptedStatus(status)) || (isType24(status)) || (isStatus36Or37(status));
  }

  public static boolean isConvenientCardEnabled()
  {
    return ConvenientCardManager.getInstance().isSupportTrafficOrAccess();
  }

  public static boolean isIntelligentSwitchOn()
  {
    return IntelligentSwitchCardUtil.isCloudSwitchOn(BaseCommonContext.getContext());
  }

  public static boolean isAddedOrRetryableStatus(int status)
  {
    // True for 2, and for 15, 16, 22, 115 and 122 through the transfer-out and upgrade checks.
    return (status == 2) || (isTransferOutFailedOrUpgradeInterrupted(status));
  }

  public static boolean isAddedOrRetryableCardStatus(String issuerId, int status)
  {
    // Adds the no-prepay issuer statuses. So 33 counts only when the issuer is a no-prepay card,
    // while 2 counts for any issuer.
    return (isAddedOrRetryableStatus(status)) || (isNoPrePayCardSpecialStatus(issuerId, status));
  }

  public static boolean isListedStatus(int status)
  {
    // The list is rebuilt on each call. Besides 2, 101, 1 and 27, the OR chain admits every
    // interrupted status, plus 3, 20, 25, 26 and 32 through 38. For example, 37 is listed through
    // isStatus32To38, and 24 is not listed at all.
    List<Integer> listedStatuses = Arrays.asList(new Integer[] { Integer.valueOf(2), Integer.valueOf(101), Integer.valueOf(1), Integer.valueOf(27) });
    return (listedStatuses.contains(Integer.valueOf(status))) || (isInterruptedStatus(status)) || (isStatus3(status)) || (isStatus20Or25Or26(status)) || (isStatus32To38(status));
  }

  public static boolean isTransferInFailed(int status)
  {
    // Covers 19, 23 and 30, plus the sub-statuses 14, 17 and 18.
    return (status == 19) || (status == 23) || (status == 30) || (isTransferInFailedSubStatus(status));
  }

  public static boolean isTransferOutFailedOrUpgradeInterrupted(int status)
  {
    return (isTransferOutFailed(status)) || (isUpgradeInterrupted(status));
  }

  public static boolean isUpgradeInterrupted(int status)
  {
    return Arrays.asList(new Integer[] { Integer.valueOf(115), Integer.valueOf(122) }).contains(Integer.valueOf(status));
  }

  public static boolean isSwitchEnabled(String issuerId)
  {
    // Defaults to enabled when the issuer has no config or its JSON fails to parse, because the
    // JSONException is dropped and the final return gives true. Only a parsed config can turn the
    // switch off.
    try
    {
      LowBalanceEventNotificationConfig config = getLowBalanceConfig(issuerId);
      if (config == null)
        return true;
      return config.getSwitchValue(BaseCommonContext.getContext());
    }
    catch (JSONException jsonException)
    {
    }
    return true;
  }

  public static List<String> getSupportedCardIds()
  {
    // Returns a fixed-size list backed by this array. Callers can read it and run contains checks,
    // but cannot add or remove entries.
    String[] cardIds = new String[12];
    cardIds[0] = "803";
    cardIds[1] = "802";
    cardIds[2] = "801";
    cardIds[3] = "900";
    cardIds[4] = "1001";
    cardIds[5] = "1006";
    cardIds[6] = "950";
    cardIds[7] = "952";
    cardIds[8] = "954";
    cardIds[9] = "956";
    cardIds[10] = "804";
    cardIds[11] = "902";
    return Arrays.asList(cardIds);
  }

  public static int getBalanceLimit(String issuerId)
  {
    // Returns the configured value as stored, which getBalanceThreshold treats as cents. -1 comes
    // back both when no config exists and when parsing fails, and only the failure is logged.
    try
    {
      LowBalanceEventNotificationConfig config = getLowBalanceConfig(issuerId);
      if (config == null)
        return -1;
      int limit = config.getBalanceThreshold();
      return limit;
    }
    catch (JSONException jsonException)
    {
      LogC.info(TAG, "getBalanceLimit JSONException or not config, issuerId : " + issuerId);
    }
    return -1;
  }

  public static boolean isNormalStatus(int status, boolean includeStatus21Or28Or29)
  {
    // With the flag off, only 2 is normal. With it on, 21, 28 and 29 also pass.
    if (!includeStatus21Or28Or29)
      return status == 2;
    return (status == 2) || (isStatus21Or28Or29(status));
  }

  public static int getBalanceThreshold(String issuerId)
  {
    Context context = BaseCommonContext.getContext();
    int threshold;
    // The default depends on issuer type, checked in this order, so an issuer that is both type
    // five and large-threshold gets 15.
    if (IssuerInfoUtils.isCardTypeFiveById(context, issuerId))
      threshold = 15;
    else if (IssuerInfoUtils.isLargeThresholdCardById(context, issuerId))
      threshold = 50;
    else
      threshold = 10;
    // A configured limit replaces the default. Integer division drops the remainder, so 2050 gives
    // 20 and 99 gives 0.
    int limit = getBalanceLimit(issuerId);
    if (limit != -1)
    {
      // configured limit is given in cents
      threshold = limit / 100;
      LogC.info(TAG, "CardControlUtil has config balanceThreshold");
    }
    return threshold;
  }

  public static String getStatusButtonText(int status, String issuerId)
  {
    Context context = BaseCommonContext.getContext();
    // The order decides the label. Added statuses (2, 32 to 35) win first, then 36 gets
    // continue-activate before the bind-interrupted check. Bind and transfer-in failures show
    // continue-activate for no-prepay issuers instead of their retry text. Any status outside
    // these groups, such as 3 or 24, yields an empty string.
    if (isAddedStatus(status))
      return context.getString(R.string.nfc_bind_bus_card_status_added);
    if (status == 36)
      return context.getString(R.string.transportation_continue_activate);
    if (isBindInterrupted(status))
    {
      if (IssuerInfoUtils.isNoPrePayCardById(context, issuerId))
        return context.getString(R.string.transportation_continue_activate);
      return context.getString(R.string.nfc_bind_bus_card_status_continue);
    }
    if (isTransferOutFailed(status))
      return context.getString(R.string.nfc_transfer_out_failed_retry_btn);
    if (isTransferInFailed(status))
    {
      if (IssuerInfoUtils.isNoPrePayCardById(context, issuerId))
        return context.getString(R.string.transportation_continue_activate);
      return context.getString(R.string.nfc_transfer_in_failed_retry_btn);
    }
    if (isUpgradeInterrupted(status))
      return context.getString(R.string.transportation_continue_upgrade);
    return "";
  }

  public static boolean isType24(int status)
  {
    return status == 24;
  }

  public static boolean isSelectableItem(SupportedTrafficCardListItem item)
  {
    // Null items, items without an issuer group and group header rows are never selectable.
    return (item != null) && (!StringUtil.isNullOrEmpty(item.getIssuerGroup())) && (!item.isGroupHead());
  }

  public static boolean isNoPrePayCardSpecialStatus(String issuerId, int status)
  {
    // The status test runs first, so the issuer lookup happens only for 32 to 36 and 38. 37 is
    // never included.
    return ((status == 32) || (status == 33) || (status == 34) || (status == 35) || (status == 36) || (status == 38)) && (IssuerInfoUtils.isNoPrePayCardById(BaseCommonContext.getContext(), issuerId));
  }

  public static LowBalanceEventNotificationConfig getLowBalanceConfig(String issuerId)
    throws JSONException
  {
    // Reads the raw JSON stored in the issuer's extra values. An empty value yields null so
    // callers fall back to defaults. Malformed JSON makes the JSONObject constructor throw
    // JSONException, which reaches the caller.
    String str = BusCardCommonUtil.getIssuerExtraValue(BaseCommonContext.getContext(), issuerId, "lowBalanceEventNotification");
    if (StringUtil.isEmpty(str, true))
      return null;
    return new LowBalanceEventNotificationConfig(BaseCommonContext.getContext(), new JSONObject(str));
  }

  public static String getLowBalanceTip(String issuerId)
  {
    try
    {
      // Null means either no config or a parse failure, and callers cannot tell the two apart.
      LowBalanceEventNotificationConfig config = getLowBalanceConfig(issuerId);
      if (config == null)
        return null;
      return config.getLowBalanceTip();
    }
    catch (JSONException jsonException)
    {
      LogC.info(TAG, "getLowBalanceTip JSONException or not config, issuerId : " + issuerId);
      return null;
    }
  }

  public static String getNoBalanceTip(String issuerId)
  {
    try
    {
      LowBalanceEventNotificationConfig config = getLowBalanceConfig(issuerId);
      if (config == null)
        return null;
      return config.getNoBalanceTip();
    }
    catch (JSONException jsonException)
    {
      LogC.info(TAG, "getNoBalanceTip JSONException or not config, issuerId : " + issuerId);
      return null;
    }
  }

  public static boolean isStatus21Or28Or29(int status)
  {
    return (status == 21) || (status == 28) || (status == 29);
  }

  public static boolean isStatus2Or31(int status)
  {
    return (status == 2) || (status == 31);
  }

  public static boolean matchesStatus2Or31(int status)
  {
    // Pure alias of isStatus2Or31.
    return isStatus2Or31(status);
  }

  public static boolean isSpecialOrInterruptedStatus(int status)
  {
    // Unlike isListedStatus, this set leaves out 2, 1, 101, 27 and 38. It includes 32 to 35
    // through isSpecialAddedStatus and 36 and 37 through isStatus36Or37.
    return (isSpecialAddedStatus(status)) || (isInterruptedStatus(status)) || (isStatus3(status)) || (isStatus20Or25Or26(status)) || (isStatus36Or37(status));
  }

  public static boolean isSpecialAddedStatus(int status)
  {
    return isStatus32To35(status);
  }

  public static boolean isTransferOutFailed(int status)
  {
    return Arrays.asList(new Integer[] { Integer.valueOf(22), Integer.valueOf(16), Integer.valueOf(15) }).contains(Integer.valueOf(status));
  }

  public static boolean isActionableStatus(String issuerId, int status)
  {
    // Accepts 2, 101, 1, the transfer-out and upgrade retries, 21/28/29 and the no-prepay special
    // statuses. Other interrupted statuses, such as bind 11 to 13 and the transfer-in failures,
    // are not actionable.
    return (status == 2) || (status == 101) || (status == 1) || (isTransferOutFailedOrUpgradeInterrupted(status)) || (isStatus21Or28Or29(status)) || (isNoPrePayCardSpecialStatus(issuerId, status));
  }

  public static boolean isStatus32To35(int status)
  {
    return (status == 33) || (status == 34) || (status == 35) || (status == 32);
  }

  public static boolean isStatus36Or37(int status)
  {
    return (status == 36) || (status == 37);
  }

  public static boolean isStatus32To38(int status)
  {
    return (isStatus32To35(status)) || (status == 36) || (status == 37) || (status == 38);
  }

  public static boolean isAddedStatus(int status)
  {
    return (status == 2) || (isStatus32To35(status));
  }

  public static boolean isNotBlockedType(int status)
  {
    // True for every status except 2 and 92 through 99. For example, 3 gives true and 95 gives
    // false.
    return (status != 2) && (!isInRange92To99(status));
  }

  public static boolean isInRange92To99(int status)
  {
    // Membership in this eight-entry list matches the inclusive range 92 to 99.
    List<Integer> rangeStatuses = Arrays.asList(new Integer[] { Integer.valueOf(92), Integer.valueOf(93), Integer.valueOf(94), Integer.valueOf(95), Integer.valueOf(96), Integer.valueOf(97), Integer.valueOf(98), Integer.valueOf(99) });
    return rangeStatuses.contains(Integer.valueOf(status));
  }

  public static boolean isAddedCardStatus(int status)
  {
    // Same test as isAddedStatus but written separately, so editing one does not change the other.
    return (status == 2) || (isStatus32To35(status));
  }

  public static boolean isStatus0Or32Or36Or38(int status)
  {
    return (status == 0) || (status == 32) || (status == 36) || (status == 38);
  }

  public static boolean isInterruptedStatus(int status)
  {
    // Example: 18 is interrupted through isTransferInFailedSubStatus, 122 through
    // isUpgradeInterrupted, while 24 is not interrupted.
    return (isBindInterrupted(status)) || (isTransferOutFailedOrUpgradeInterrupted(status)) || (isTransferInFailed(status)) || (isStatus21Or28Or29(status));
  }

  public static boolean isNormalStatus(int status)
  {
    return isNormalStatus(status, false);
  }

  public static boolean isCardStatusAvailable(int status, boolean includeStatus21Or28Or29)
  {
    return isNormalStatus(status, includeStatus21Or28Or29);
  }

  public static boolean isAvailableStatus(int status)
  {
    // isAvailableStatus, isAvailableCard, isCardAvailable, isTypeGroupI and isTypeGroupKa all
    // delegate to isAddedStatus, so they change together with it.
    return isAddedStatus(status);
  }

  public static boolean isAvailableCard(int status)
  {
    return isAddedStatus(status);
  }

  public static boolean isCardAvailable(int status)
  {
    return isAddedStatus(status);
  }

  public static boolean isCardSelectable(int status)
  {
    return isListedStatus(status);
  }

  /** Suspended, locked and repayment statuses (32 to 38). */
  public static boolean isControlledStatus(int status)
  {
    // isControlledStatus, isControlStatus and isInStatusGroup all return the isStatus32To38 set.
    return isStatus32To38(status);
  }

  public static boolean isControlStatus(int status)
  {
    return isStatus32To38(status);
  }

  public static boolean isInStatusGroup(int status)
  {
    return isStatus32To38(status);
  }

  public static boolean isLockedStatus(int status)
  {
    return isStatus32To35(status);
  }

  public static boolean isOpeningStatus(int status)
  {
    return isBindInterrupted(status);
  }

  public static boolean isRestoringStatus(int status)
  {
    return isTransferInFailed(status);
  }

  public static boolean isPendingStatus(int status)
  {
    return isInterruptedOrPendingStatus(status);
  }

  public static boolean isTransferStatusSupported(String issuerId, int status)
  {
    return isAddedOrRetryableCardStatus(issuerId, status);
  }

  public static List<String> getCardControlList()
  {
    return getSupportedCardIds();
  }

  public static boolean isControlledCard(SupportedTrafficCardListItem item)
  {
    // Matches the item's issuer id against the fixed list from getSupportedCardIds. A null item is
    // not controlled, and isCardHidden gives the same answer.
    return item != null && getCardControlList().contains(item.getIssuerId());
  }

  public static boolean isCardHidden(SupportedTrafficCardListItem item)
  {
    return isControlledCard(item);
  }

  public static boolean isTypeGroupA(int status)
  {
    return isStatus36Or37(status);
  }

  public static boolean isTypeGroupJa(int status)
  {
    return isStatus32To35(status);
  }

  public static boolean isTypeGroupD(int status)
  {
    return isBindInterrupted(status);
  }

  public static boolean isTypeGroupL(int status)
  {
    return isTransferInFailed(status);
  }

  public static boolean isTypeGroupI(int status)
  {
    return isAddedStatus(status);
  }

  public static boolean isTypeGroupKa(int status)
  {
    return isAddedStatus(status);
  }

  public static boolean isTypeGroupQ(int status)
  {
    return isStatus32To35(status);
  }

  public static boolean isTypeGroupV(String issuerId, int status)
  {
    return isActionableStatus(issuerId, status);
  }

  /**
   * The three TA group-type checks of the transport home lists (HomeModel). Transport cards carry
   * group type 2 in the TA (1 bank, 3 eID, 4 and 6 access, 20 digital currency): they are the
   * phone's own cards, the home's free card list. Cloud cards are the account's cards that this
   * phone does not hold (the transport server's card list answers them): no group of the phone's
   * TA holds one.
   */
  public static boolean isCloudCardType(int groupType)
  {
    return false;
  }

  public static boolean isLocalCardType(int groupType)
  {
    // isLocalCardType and isFreeCardType both accept only group 2, so they always agree.
    return groupType == CARD_GROUP_TRAFFIC;
  }

  public static boolean isFreeCardType(int groupType)
  {
    return groupType == CARD_GROUP_TRAFFIC;
  }
}
