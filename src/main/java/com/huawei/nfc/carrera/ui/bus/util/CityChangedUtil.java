/*
 * Finds which of the phone's opened transport cards matches a given issuer, or matches a city's
 * recommendation. getRecommendTrafficCardByCityCode looks up the stored recommendation record for
 * the city. getRecommendCard then tries that record's five recommended issuers in order. It
 * returns the first one that getOpenedTrafficCard finds among the TA cards
 * IntelligentSwitchCardUtil reports as supported. Each miss along the way is logged and yields
 * null.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityChangedUtil
{
  public static final String TAG = "CityChangedUtil";

  public static TACardInfo getOpenedTrafficCard(Context context, String issuerId)
  {
    // A blank issuer id, such as an unset recommendation slot, returns null before the TA list is
    // read.
    if (StringUtil.isEmpty(issuerId, true))
    {
      LogC.infoWithFlag(TAG, "getOpenedTrafficCard, issuerId is null.", false);
      return null;
    }
    ArrayList<TACardInfo> cardList = WalletTaManager.getOrInitInstance(context).getCardInfoList();
    if (cardList == null)
    {
      LogC.infoWithFlag(TAG, "getOpenedTrafficCard, ta list is null.", false);
      return null;
    }
    // Only cards in the supported subset count, so an issuer present in the TA list but not
    // supported is not found.
    ArrayList<TACardInfo> supportedCardList = IntelligentSwitchCardUtil.getSupportedTrafficCardList(context, cardList);
    if (supportedCardList == null)
    {
      LogC.infoWithFlag(TAG, "getOpenedTrafficCard, supportedTrafficCardList is null.", false);
      return null;
    }
    // Returns the first card with this issuer id, in list order.
    for (TACardInfo cardInfo : supportedCardList)
    {
      if (issuerId.equals(cardInfo.getIssuerId()))
      {
        LogC.infoWithFlag(TAG, "getOpenedTrafficCard, find satisfy card. issuerId=" + issuerId, false);
        return cardInfo;
      }
    }
    LogC.infoWithFlag(TAG, "getOpenedTrafficCard, not find satisfy card. issuerId=" + issuerId, false);
    return null;
  }

  public static RecommandIssuerInfo getRecommendIssuerInfo(Context context, String cityCode)
  {
    List<RecommandIssuerInfo> issuerInfoList = WalletCardInfoDBManager.getInstance(context).getAllRecommandIssuerInfo();
    if (ListUtils.isEmpty(issuerInfoList))
    {
      LogC.info(TAG, "getRecommendTrafficCardByCityCode, allRecommandIssuers is null.");
      return null;
    }
    for (RecommandIssuerInfo issuerInfo : issuerInfoList)
    {
      // cityCode is the receiver of equals, so it must not be null. The first record with an equal
      // city code wins.
      if (cityCode.equals(issuerInfo.getCityCode()))
        return issuerInfo;
    }
    return null;
  }

  public static TACardInfo getRecommendTrafficCardByCityCode(Context context, String cityCode)
  {
    RecommandIssuerInfo issuerInfo = getRecommendIssuerInfo(context, cityCode);
    if (issuerInfo == null)
    {
      LogC.info(TAG, "getRecommendTrafficCardByCityCode, no recommend traffic card in this city.");
      return null;
    }
    TACardInfo cardInfo = getRecommendCard(context, issuerInfo);
    if (cardInfo == null)
    {
      LogC.info(TAG, "getRecommendTrafficCardByCityCode, no card match recommend traffic card.");
      return null;
    }
    LogC.info(TAG, "getRecommendTrafficCardByCityCode, match recommend traffic card success, issuerId=" + cardInfo.getIssuerId() + ", aid=" + cardInfo.getAid());
    return cardInfo;
  }

  public static TACardInfo getRecommendCard(Context context, RecommandIssuerInfo issuerInfo)
  {
    // Priority order: issuer 1 is preferred, and each later slot is tried only when every earlier
    // one has no opened card. Each attempt re-reads the TA card list.
    TACardInfo cardInfo1 = getOpenedTrafficCard(context, issuerInfo.getRecommendIssuer1());
    if (cardInfo1 != null)
      return cardInfo1;
    TACardInfo cardInfo2 = getOpenedTrafficCard(context, issuerInfo.getRecommendIssuer2());
    if (cardInfo2 != null)
      return cardInfo2;
    TACardInfo cardInfo3 = getOpenedTrafficCard(context, issuerInfo.getRecommendIssuer3());
    if (cardInfo3 != null)
      return cardInfo3;
    TACardInfo cardInfo4 = getOpenedTrafficCard(context, issuerInfo.getRecommendIssuer4());
    if (cardInfo4 != null)
      return cardInfo4;
    TACardInfo cardInfo5 = getOpenedTrafficCard(context, issuerInfo.getRecommendIssuer5());
    if (cardInfo5 != null)
      return cardInfo5;
    return null;
  }

  public static TACardInfo getTACardInfo(Context context, String issuerId)
  {
    // Alias of getOpenedTrafficCard with no extra filtering.
    return getOpenedTrafficCard(context, issuerId);
  }
}
