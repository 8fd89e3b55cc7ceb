/*
 * Builds the sorted list of cards offered as default-card candidates. getDefaultCardList copies
 * the input, then filterCardList removes excluded entries in place. processCardList then drops
 * membership cards and renames bank cards after their issuer. Finally each item is wrapped in
 * CardListItemSort and sorted by group with WalletCardComparator. The copy is shallow, so renaming
 * changes the names on the caller's CardListItem objects, although the caller's list itself keeps
 * its entries.
 */
package com.huawei.wallet.ui.setting;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.ui.adapter.settings.CardListItemSort;
import com.huawei.wallet.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DefaultCardListUtil
{
  public static final String TAG = "DefaultCardListUtil";
  
  public static String getTag() {
    return TAG;
  }
  
  /**
   * Only group-1 items are touched, and UnionPay-flagged items are skipped on unsupported devices.
   * In non-pay mode, UnionPay-flagged items get the fixed prefix plus the issuer name; every other
   * group-1 item gets the issuer name alone. For example, an item whose issuer is cached as "X"
   * becomes "X". The name stays unchanged when the issuer info is missing or has an empty name.
   */
  public static void renameCardListItems(List<CardListItem> listItems) {
    for (int nCount = 0; nCount < listItems.size(); nCount++) {
      if (listItems.get(nCount) != null && listItems.get(nCount).getCardGroup() == 1)
      {
        if (UnionPayUtil.isTrueFlag(listItems.get(nCount).getCardCategory()) && CommonUtil.isDeviceUnsupported()) {
          continue;
        }
        
        if (CommonUtil.isNonPay() && UnionPayUtil.isTrueFlag(listItems.get(nCount).getCardCategory())) {
          IssuerInfoItem info = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext()).getIssuerInfo((listItems
              .get(nCount)).getIssuerId());
          if (info != null && !TextUtils.isEmpty(info.getIssuerName())) {
            listItems.get(nCount).setName("零钱卡-" + info
                .getIssuerName());
          }
        } else {
          IssuerInfoItem info = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext()).getIssuerInfo((listItems
              .get(nCount)).getIssuerId());
          if (info != null && !TextUtils.isEmpty(info.getIssuerName())) {
            listItems.get(nCount).setName(info.getIssuerName());
          }
        } 
      }
    } 
  }


  
  /**
   * Same result as getDefaultCardList.
   */
  public static List<CardListItem> filterDefaultCards(List<CardListItem> cardListItems) {
    return getDefaultCardList(cardListItems);
  }

  public static List<CardListItem> getDefaultCardList(List<CardListItem> cardListItems) {
    List<CardListItem> cardListItemList = new ArrayList<>();
    // Null or empty input yields a new empty list, never null.
    if (ListUtils.isEmpty(cardListItems)) {
      LogC.info(getTag(), "getDefaultCardList, cardListItems is empty");
    } else {
      List<CardListItem> filterOrginData = new ArrayList<>(cardListItems);
      filterCardList(filterOrginData);
      List<CardListItem> listItems = processCardList(filterOrginData);
      List<CardListItemSort> cardListItemSortList = new ArrayList<>();
      for (CardListItem cardItem : listItems) {
        cardListItemSortList.add(new CardListItemSort(cardItem));
      }
      // Collections.sort is stable, so items in the same group keep the order they had after
      // filtering.
      Collections.sort(cardListItemSortList, (Comparator<? super CardListItemSort>)new WalletCardComparator());
      
      for (CardListItemSort cardListItemSort : cardListItemSortList) {
        cardListItemList.add(cardListItemSort.getCardListItem());
      }
    } 
    return cardListItemList;
  }
  
  /**
   * Removes entries in place, and only while an account is logged in. Otherwise the list is left
   * as is, nulls included; removeMembershipCards later skips those nulls.
   */
  public static void filterCardList(List<CardListItem> listItems) {
    if (listItems != null && AccountManager.getInstance().isAccountLogin(BaseCommonContext.getContext())) {
      LogC.info(TAG, "before filter listItems size: " + listItems.size());
      Iterator<CardListItem> iterator = listItems.iterator();
      while (iterator.hasNext()) {
        CardListItem item = iterator.next();
        if (item == null) {
          iterator.remove();
        } else if (TextUtils.equals(item.getIssuerId(), "ticket_event_oversea")) {
          iterator.remove();
        } else if (CarKeyUtil.isIcceCarKeyType(item.getWhitePassTypeID()) && 
          
          !CarKeyUtil.isCarKeyNfcSupported(item.getWhitePassTypeID(), item.getProductId()) && 
          
          !CarKeyUtil.isSupportedCarKey(item.getWhitePassTypeID(), item.getProductId())) {
          iterator.remove();
        } else {
          // Super access cards are looked up by reference ID and dropped when found with a status
          // other than 2; when no record is found they are kept. The continue skips the group
          // checks below, since removing twice through the iterator would throw
          // IllegalStateException.
          if (TextUtils.equals(item.getIssuerId(), "super_accesscard")) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).queryCardByWalletId(item.getReferenceId());
            if (cardInfo != null && cardInfo.getCardStatus() != 2) {
              iterator.remove();
              continue;
            }
          }
          // Group 2 is dropped for unsupported issuers, groups 41 and 36 always, and group 6 only
          // with the non-pay campus AID. Any remaining group-2 item is dropped when its record,
          // looked up by AID, is disabled.
          if (item.getCardGroup() == 2 && !TransportCommonUtil.isSupportedIssuer(BaseCommonContext.getContext(), item.getIssuerId())) {
            iterator.remove();
          } else if (item.getCardGroup() == 41) {
            iterator.remove();
          } else if (item.getCardGroup() == 6 && TextUtils.equals(item.getAid(), "campus_card_nonpay_referenceid")) {
            LogC.infoWithFlag(getTag(), "filterCard non-pay campus card", false);
            iterator.remove();
          } else if (item.getCardGroup() == 36) {
            iterator.remove();
          } else if (item.getCardGroup() == 2) {
            TACardInfo cardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).queryCardByWalletId(item.getAid());
            if (cardInfo != null && cardInfo.isDisabled()) {
              iterator.remove();
            }
          } 
        } 
      } 
    } 
  }
  
  /**
   * Null input yields a new empty list. Otherwise the result is a new list holding the
   * non-membership items, renamed.
   */
  public static List<CardListItem> processCardList(List<CardListItem> listItems) {
    if (listItems == null) {
      return new ArrayList<>();
    }
    List<CardListItem> cardListWithoutMembershipAndUsingCache = removeMembershipCards(listItems);
    renameCardListItems(cardListWithoutMembershipAndUsingCache);
    LogC.info(getTag(), "processCardList, listItems size: " + cardListWithoutMembershipAndUsingCache.size());
    return cardListWithoutMembershipAndUsingCache;
  }
  
  /**
   * Copies the items that are non-null and not in a member card group, keeping their order.
   */
  public static List<CardListItem> removeMembershipCards(List<CardListItem> listItems) {
    List<CardListItem> cardListWithoutMembershipAndUsingCache = new ArrayList<>();
    int i = 0;
    while (i < listItems.size()) {
      CardListItem cardListItem = listItems.get(i);
      if (cardListItem == null) {
        LogC.info(getTag(), "removeMembershipCards skip null item");
      } else if (!MemberDisplayManager.isMemberCardGroup(cardListItem.getCardGroup())) {
        cardListWithoutMembershipAndUsingCache.add(cardListItem);
      } else {
        LogC.info(getTag(), "setListWithoutMembershipCard have membershipcard ");
      } 
      i++;
    } 
    return cardListWithoutMembershipAndUsingCache;
  }
  
  /**
   * Orders by ascending group and returns only -1, 0 or 1. For example, groups 3 and 1 give a
   * difference of 2, so the result is 1 and group 1 sorts first.
   */
  public static class WalletCardComparator implements Comparator<CardListItemSort>, Serializable {
    private static final long serialVersionUID = 1L;
    
    @Override
    public int compare(CardListItemSort objOne, CardListItemSort objTho) {
      int objOneGroup = objOne.getGroup();
      int objThoGroup = objTho.getGroup();
      int resultCompare = objOneGroup - objThoGroup;
      if (resultCompare > 0)
        return 1; 
      if (resultCompare == 0) {
        return 0;
      }
      LogC.infoWithFlag(DefaultCardListUtil.getTag(), "WalletCardComparator compare else", false);
      return -1;
    }
  }
}
