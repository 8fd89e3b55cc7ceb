/*
 * Helpers for the access and car key card detail logic. getCardIsActive turns the TA card's
 * numeric status into the code the caller uses. Login and verification checks gate signing in,
 * deleting, editing and setting a default card, and each verification variant funnels into
 * isNeedVerify. NFC checks decide whether a car key counts as disabled or restricted.
 * getDeleteHqCarMessage calls getCarKeyInfoList, which calls getCarKeyInfoListByMatchValues and
 * then fillCarKeyInfoList; these four need an instance, while the other members are static.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessDetailUtil
{
  public static final String LOG_TAG = "AccessDetailUtil";
  
  /**
   * Maps the TA status in a fixed order. 2 and 230 give 2, and 0 gives 0. 3 gives 4 for the hotel
   * m1 pass type and 3 otherwise. 231 gives 231, 1 and 232 give 4, and 234 gives 6. Any other
   * status, and a null card, give 1.
   */
  public static int getCardIsActive(TACardInfo cardInfo)
  {
    if (cardInfo != null)
    {
      LogC.i(LOG_TAG, "[WhiteCard]getCardIsActive: tainfo status:" + cardInfo.getCardStatus(), false);
      if (cardInfo.getCardStatus() == 2) {
        return 2;
      }
      if (cardInfo.getCardStatus() == 230) {
        return 2;
      }
      if (cardInfo.getCardStatus() == 0) {
        return 0;
      }
      if ((cardInfo.getCardStatus() == 3) && (TextUtils.equals(cardInfo.getPassTypeId(), "hwpass.type.loyalty.hotel.m1"))) {
        return 4;
      }
      if (cardInfo.getCardStatus() == 3) {
        return 3;
      }
      if (cardInfo.getCardStatus() == 231) {
        return 231;
      }
      if ((cardInfo.getCardStatus() != 1) && (cardInfo.getCardStatus() != 232))
      {
        if (cardInfo.getCardStatus() == 0) {
          return 5;
        }
        if (cardInfo.getCardStatus() == 234) {
          return 6;
        }
        return 1;
      }
      return 4;
    }
    LogC.i(LOG_TAG, "[WhiteCard]tacardinfo not in TA", false);
    return 1;
  }
  
  public static int getCardStatus(TACardInfo cardInfo)
  {
    // Returns exactly the code getCardIsActive computes.
    return getCardIsActive(cardInfo);
  }

  public static PassDataInfo getPassDataInfo(String passTypeId, String passId)
  {
    // Looks up the stored pass by type and id and converts its JSON pass data into a PassDataInfo.
    return PassUtil.jsonToObject(new IPassManagerImpl().findPassData(passTypeId, passId).getPassData(), PassDataInfo.class);
  }
  
  /**
   * Returns the text before the first bar of the combined card info, so "a|b|c" gives "a" and
   * "abc" gives "abc". A null card or empty info gives "".
   */
  public static String getFirstCardPart(TACardInfo cardInfo)
  {
    String firstPart = "";
    if (cardInfo != null)
    {
      String combinedInfo = cardInfo.getCombinedCardInfo();
      if (TextUtils.isEmpty(combinedInfo)) {
        return "";
      }
      String[] parts = combinedInfo.split("\\|");
      // String.split returns no pieces for a string made only of bars, such as "||", and this
      // check turns that case into "".
      if (parts.length >= 1) {
        firstPart = parts[0];
      }
    }
    return firstPart;
  }
  
  /**
   * The copy card type the TA card's extra info carries as its third bar-separated field ("0E" in
   * "uid|atqa|0E"); "" when there is none.
   */
  public static String getCardTypeString(TACardInfo cardInfo)
  {
    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getExtraInfo())) {
      return "";
    }
    String[] parts = cardInfo.getExtraInfo().split("\\|");
    return parts.length >= 3 ? parts[2] : "";
  }
  
  public static boolean isCardUnavailable(String cardType, String firstValue, String secondValue)
  {
    // True whenever AccountComonUtil.isChina2 is false. Otherwise it is true only for a supported
    // oversea card type other than key_stdcar for which isAmberPassMissingLink(firstValue,
    // secondValue) is false.
    return ((OverseaWhiteCardUtils.isSupportedCardType(cardType)) && (!OverseaWhiteCardUtils.isAmberPassMissingLink(firstValue, secondValue)) && (!TextUtils.equals(cardType, "key_stdcar"))) || (!AccountComonUtil.isChina2());
  }
  
  /** True when no account is signed in, so the caller sends the user to the account login first. */
  public static boolean needLogin(Context context)
  {
    return !AccountComonUtil.isAccountLogin(context);
  }

  /** Authorizing a key of any pass group goes through the signed-in account. */
  public static boolean needLoginForGroup(Context context, String passTypeGroup)
  {
    LogC.i(LOG_TAG, "needLoginForGroup group=" + passTypeGroup, false);
    return needLogin(context);
  }

  /**
   * Deleting or editing a card asks for the pay verification when the signed-in account has a pay
   * password, fingerprint or face set, the same test the room-number query makes. Without an
   * account there is nothing to verify against.
   */
  public static boolean isNeedVerify(Context context, String passTypeGroup)
  {
    String accountId = AccountManager.getInstance().getAccountId();
    if (TextUtils.isEmpty(accountId)) {
      LogC.i(LOG_TAG, "isNeedVerify no account, group=" + passTypeGroup, false);
      return false;
    }
    // Any one of the three settings is enough, and the checks stop at the first one that is set.
    return WalletInfoManager.getInstance().isPayPassSet(accountId) || FingerInfoController.isFingerprintEnabled(accountId)
        || WalletInfoManager.isFaceEnabled(accountId);
  }

  /**
   * Delegates to isNeedVerify; the group is passed through but has no effect on the result.
   */
  public static boolean isNeedVerifyForDelete(Context context, String passTypeGroup)
  {
    return isNeedVerify(context, passTypeGroup);
  }

  /**
   * passType and passId are unused, so the answer depends only on the signed-in account's
   * verification settings.
   */
  public static boolean isNeedVerifyForEdit(Context context, String passTypeGroup, String passType, String passId)
  {
    return isNeedVerify(context, passTypeGroup);
  }

  /** Setting the default card takes the same verification, whatever the card's group. */
  public static boolean isNeedVerifyForDefault(Context context)
  {
    return isNeedVerify(context, null);
  }

  /**
   * The detail page deletes a card itself only for accounts without the cloud card service; with
   * it, the card management flow takes the delete, as MyAccessCardFragment's delete menu does.
   */
  public static boolean isSupportDelete(String passTypeGroup, String passType, String passId)
  {
    return !AccountComonUtil.isCloudServiceAccount();
  }

  public static boolean isNfcAndRouterDisabled(Context context)
  {
    // True only when both NfcUtil and the Router's NFC open API report NFC off; if either reports
    // it on, the result is false.
    return (!NfcUtil.isNfcOpened(context)) && (!Router.getNFCOpenApi(context).isNfcOpen(context));
  }
  
  public static boolean isCarKeyDisabled(Context context, String carKeyType)
  {
    // CarKey_HQ keys are never reported as disabled, whatever the NFC state.
    return (isNfcAndRouterDisabled(context)) && (!TextUtils.equals(carKeyType, "CarKey_HQ"));
  }
  
  public static boolean isCarKeyRestricted(Context context, String carKeyType, String passType, String passId)
  {
    // Restricted needs the disabled state plus a pass type that CarKeyUtil does not count as an
    // ICCE car key.
    return (isCarKeyDisabled(context, carKeyType)) && (!CarKeyUtil.isIcceCarKeyType(passType));
  }
  
  /**
   * Returns an empty list for an empty pass type or no match values. When StandardCardOperator
   * accepts the type as a valid standard car key, all key_stdcar passes are searched; otherwise
   * only passes of passType are searched.
   */
  public final List<CarKeyInfo> getCarKeyInfoListByMatchValues(List<String> matchValues, String passType)
  {
    ArrayList<CarKeyInfo> carKeyInfos = new ArrayList<>();
    if ((!TextUtils.isEmpty(passType)) && (matchValues != null) && (matchValues.size() > 0))
    {
      IPassManagerImpl passManager = new IPassManagerImpl();
      fillCarKeyInfoList(matchValues, carKeyInfos, StandardCardOperator.isStdCarKeyValid(passType)
          ? passManager.listPassData("key_stdcar") : passManager.listPassDataByType(passType));
    }
    return carKeyInfos;
  }
  
  /**
   * Collects the reader match value of every TLV entry that the AFLFile for aid and passType
   * holds, then matches them against stored passes. An empty aid or an empty TLV map gives an
   * empty list.
   */
  public final List<CarKeyInfo> getCarKeyInfoList(Context context, String aid, String passType)
  {
    ArrayList<CarKeyInfo> carKeyInfos = new ArrayList<>();
    if (TextUtils.isEmpty(aid))
    {
      LogC.errorNoPrivacy(LOG_TAG, "getCarKeyInfoList but aid is empty", false);
      return carKeyInfos;
    }
    HashMap<String, AFLFile.TLV> tlvMap = new AFLFile(context, aid, passType).getTlvMap();
    List<String> matchValues = new ArrayList<>();
    if ((tlvMap != null) && (!tlvMap.isEmpty()))
    {
      for (Map.Entry<String, AFLFile.TLV> entry : tlvMap.entrySet()) {
        matchValues.add(entry.getValue().getReaderMatchValue());
      }
      return getCarKeyInfoListByMatchValues(matchValues, passType);
    }
    return carKeyInfos;
  }
  
  /**
   * Appends to the caller's list instead of returning a new one. It adds one CarKeyInfo for every
   * pair of a non-empty match value and a pass whose DB info carries the same reader match value.
   * Passes that are not IPassDataImpl or lack DB info are skipped, and a match value listed twice
   * adds its passes twice. matchValues must be non-null when passDataList has entries.
   */
  public final void fillCarKeyInfoList(List<String> matchValues, List<CarKeyInfo> carKeyInfos, List<IPassData> passDataList)
  {
    if ((passDataList != null) && (passDataList.size() > 0))
    {
      int i = 0;
      while (i < matchValues.size())
      {
        String matchValue = matchValues.get(i);
        if (!TextUtils.isEmpty(matchValue)) {
          for (int j = 0; j < passDataList.size(); j++)
          {
            IPassDataImpl passDataImpl;
            if (passDataList.get(j) instanceof IPassDataImpl) {
              passDataImpl = (IPassDataImpl) passDataList.get(j);
            } else {
              passDataImpl = null;
            }
            if ((passDataImpl != null) && (passDataImpl.getPassDBInfo() != null)
                && (passDataImpl.getPassDBInfo().getInfo() != null)
                && (matchValue.equals(passDataImpl.getPassDBInfo().getInfo().getReaderMatchValue())))
            {
              PassDBInfo dbInfo = passDataImpl.getPassDBInfo().getInfo();
              carKeyInfos.add(new CarKeyInfo(dbInfo.getPassTypeIdentifier(), dbInfo.getOrganizationPassId(), dbInfo.getOrganizationName(), dbInfo.getCreatePassTime()));
            }
          }
        }
        i += 1;
      }
    }
  }
  
  /**
   * Without an aid, or when no car key matches, the plain removal tip is returned. Otherwise the
   * plural tip takes the count, so 2 matching keys pick the plural form with 2 filled in.
   */
  public String getDeleteHqCarMessage(Context context, String aid, String passType)
  {
    String defaultMessage = context.getResources().getString(R.string.ac_remove_white_card_tips_new);
    if (TextUtils.isEmpty(aid))
    {
      LogC.errorNoPrivacy(LOG_TAG, "getDeleteHqCarMessage but aid is empty", false);
      return defaultMessage;
    }
    int size = getCarKeyInfoList(context, aid, passType).size();
    if (size == 0) {
      return defaultMessage;
    }
    return context.getResources().getQuantityString(R.plurals.ac_remove_key_card_all_tips, size, Integer.valueOf(size));
  }
}
