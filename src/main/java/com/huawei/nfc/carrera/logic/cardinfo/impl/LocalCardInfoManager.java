/*
 * Counts the current user's wallet cards by group and checks whether any card of a given group
 * exists.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.bankcard.UmpsApiProxy;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.List;

public class LocalCardInfoManager
{
  public static final String TAG = "LocalCardInfoManager";
  public static final int TYPE_PAY_CARD = 1;
  public static final int TYPE_ACCESS_CARD = 2;
  public static final int TYPE_ALL_CARD = 3;
  public final Context context;
  
  public LocalCardInfoManager(Context context)
  {
    this.context = context;
  }
  
  /**
   * Counts only cards returned by getPayableAndPetalCards. A status-0 card counts toward group one
   * and the total only when its LUK status is true or it is a Bancomat card; other status-0 cards,
   * and all status-3 cards, are skipped. Each remaining card counts toward the total and, for
   * groups 1 and 2, toward the matching counter.
   */
  public int countCards(int type)
  {
    List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getPayableAndPetalCards(WalletCardInfoManagerUtil.getCardListForUser(this.context, AccountManager.getInstance().getCurrentUserId(this.context)));
    if (Util.isListEmpty(cardList))
    {
      LogC.infoLog(TAG, "cardList is empty. type = " + type, false);
      return 0;
    }
    int totalCount = 0;
    int groupOneCount = 0;
    int groupTwoCount = 0;
    for (BaseCardInfo cardInfo : cardList) {
      if (((!UmpsApiProxy.getInstance().queryLukStatus(cardInfo)) && (!ApiManager.getInstance(BancomatManagerApi.class).isBancomatCard(cardInfo.getBankIssuerId()))) || (cardInfo.getCardStatus() != 0))
      {
        if ((cardInfo.getCardStatus() == 3) || (cardInfo.getCardStatus() == 0)) {
          continue;
        }
        switch (cardInfo.getCardGroup())
        {
        case 1: 
          groupOneCount++;
          break;
        case 2: 
          groupTwoCount++;
          break;
        default: 
          LogC.debug(TAG, "unknown branch");
        }
      }
      else
      {
        groupOneCount++;
      }
      totalCount++;
    }
    // Type 1 returns the group 2 count, type 2 returns the group 1 count, and type 3 or any other
    // value returns the total.
    switch (type)
    {
    case 1: 
      return groupTwoCount;
    case 2: 
      return groupOneCount;
    case 3: 
      return totalCount;
    }
    return totalCount;
  }
  
  public boolean hasGroupTypeCard(int cardGroup)
  {
    // Unlike countCards, this reads the full card list without the user or payable filter, and it
    // stops at the first match.
    List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(this.context);
    if (Util.isListEmpty(cardList))
    {
      LogC.info(TAG, "isExsitGroupTypeCard but the crad list from ta is null");
      return false;
    }
    for (BaseCardInfo cardInfo : cardList) {
      if (cardInfo.getCardGroup() == cardGroup) {
        return true;
      }
    }
    return false;
  }
}
