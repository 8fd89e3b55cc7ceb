/*
 * Turns a map of supported traffic cards into one list in which cards sharing a product group take
 * a single entry. Each item's product info is looked up by product id in WalletCardInfoDBManager
 * to fill its area and group id, and group name, description, sn and tags come from the group
 * table. The first builder keeps one real card per group. The second replaces groups whose members
 * all have status 0 with a synthetic group card holding those members. Both append to resultList
 * and return it sorted by sn; the lists are fields that are never cleared, so a second call on one
 * instance adds to the earlier result.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandleSupportedTrafficCardListManager
{
  private static final String TAG = HandleSupportedTrafficCardListManager.class.getSimpleName();
  private Context context;
  private List<String> productGroupIds = new ArrayList<>();
  private List<SupportedTrafficCardListItem> resultList = new ArrayList<>();
  private ArrayList<SupportedTrafficCardListItem> supportedTrafficCardList;
  private List<SupportedTrafficCardListItem> zeroStatusList = new ArrayList<>();
  /**
   * Group ids already emitted by processGroupItem, with the members found for each; a second
   * status-0 item of a known group is dropped.
   */
  private Map<String, List<SupportedTrafficCardListItem>> processedGroupMap = new HashMap<>();
  
  public HandleSupportedTrafficCardListManager(Context context, Map<String, SupportedTrafficCardListItem> cardMap)
  {
    this.context = context;
    // Copies the map values so removals during the builders leave the caller's map untouched; the
    // items themselves are shared, so their setters change the caller's objects.
    supportedTrafficCardList = new ArrayList<>(cardMap.values());
  }
  
  public static List<SupportedTrafficCardListItem> sortTrafficCardListBySn(List<SupportedTrafficCardListItem> list)
  {
    // Sorts in place in ascending sn order and returns the same list object; items with equal sn
    // keep their earlier order because Collections.sort is stable.
    Collections.sort(list, new Comparator()
    {
      @Override
      public int compare(Object first, Object second)
      {
        return compareItems((SupportedTrafficCardListItem)first, (SupportedTrafficCardListItem)second);
      }
      
      public int compareItems(SupportedTrafficCardListItem first, SupportedTrafficCardListItem second)
      {
        return (int)(first.getSn() - second.getSn());
      }
    });
    return list;
  }
  
  private static List<String> splitGroupTags(String groupTag)
  {
    // Empty input gives null, not an empty list. Parts are not trimmed, so "a, b" gives "a" and "
    // b"; the result is a fixed-size list backed by the array.
    if (StringUtil.isEmpty(groupTag, true)) {
      return null;
    }
    String[] tags = groupTag.split(",");
    return Arrays.asList(tags);
  }
  
  public List<SupportedTrafficCardListItem> getSupportedTrafficCardListToSwitchActivity1()
  {
    Iterator<SupportedTrafficCardListItem> iterator = supportedTrafficCardList.iterator();
    while (iterator.hasNext())
    {
      SupportedTrafficCardListItem item = iterator.next();
      String productId = item.getProductId();
      CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(context).queryCardProductInfoById(productId);
      if (productInfo != null)
      {
        String productGroupid = productInfo.getProductGroupid();
        item.setArea(productInfo.getArea());
        item.setProductGroupid(productGroupid);
        int status = item.getStatus();
        // Items with no product info or no group id stay in the list untouched. For grouped items,
        // status-0 ones are set aside; of the others, only the first met in each group is kept and
        // later ones of that group are removed.
        if (!TextUtils.isEmpty(productGroupid)) {
          if (status == 0)
          {
            zeroStatusList.add(item);
            iterator.remove();
          }
          else if (productGroupIds.isEmpty())
          {
            productGroupIds.add(productGroupid);
          }
          else if (productGroupIds.contains(productGroupid))
          {
            iterator.remove();
          }
          else
          {
            productGroupIds.add(productGroupid);
          }
        }
      }
    }
    // A set-aside status-0 item is dropped when its group already has a non-zero-status card, and
    // the rest are appended. Example: A(g,1), B(g,2), C(g,0), D(h,0), E(h,0) leaves A, D and E
    // here; processGroupItem then keeps D as the entry for group h and drops E, so A and D are
    // returned.
    iterator = zeroStatusList.iterator();
    while (iterator.hasNext()) {
      if (productGroupIds.contains(iterator.next().getProductGroupid())) {
        iterator.remove();
      }
    }
    supportedTrafficCardList.addAll(zeroStatusList);
    iterator = supportedTrafficCardList.iterator();
    while (iterator.hasNext())
    {
      SupportedTrafficCardListItem item = iterator.next();
      item = processGroupItem(item);
      if (item != null) {
        resultList.add(item);
      }
    }
    return sortTrafficCardListBySn(resultList);
  }
  
  // Fills group information into items with status 0 that belong to a product group.
  private SupportedTrafficCardListItem processGroupItem(SupportedTrafficCardListItem item)
  {
    int status = item.getStatus();
    String productGroupid = item.getProductGroupid();
    if (status != 0) {
      return item;
    }
    if (TextUtils.isEmpty(productGroupid)) {
      return item;
    }
    if (!TextUtils.isEmpty(productGroupid))
    {
      // Only the first status-0 item of a group becomes its entry; the group's members are
      // recorded so any later item of that group returns null and is left out.
      Map<String, List<SupportedTrafficCardListItem>> groupMap = processedGroupMap;
      if (groupMap.containsKey(productGroupid)) {
        return null;
      }
      List<SupportedTrafficCardListItem> groupItems = new ArrayList<>();
      Iterator<SupportedTrafficCardListItem> iterator = supportedTrafficCardList.iterator();
      while (iterator.hasNext())
      {
        SupportedTrafficCardListItem other = iterator.next();
        if (productGroupid.equals(other.getProductGroupid())) {
          groupItems.add(other);
        }
      }
      groupMap.put(productGroupid, groupItems);
      QueryBusCardGroupResponse groupInfo = WalletCardInfoDBManager.getInstance(context).queryBusCardGroup(productGroupid);
      // If the group row is missing, the item is still returned with its own card name and sn.
      if (groupInfo != null)
      {
        item.setCardName(groupInfo.getProductGroupName());
        item.setSubCardDescription(groupInfo.getSubCardDescription());
        item.setSn(groupInfo.getSn());
        item.setGroupType(groupInfo.getProductGroupType());
        item.setSubCardTagList(splitGroupTags(groupInfo.getGroupTag()));
      }
      return item;
    }
    return null;
  }
  
  public List<SupportedTrafficCardListItem> getSupportedTrafficCardListToSwitchActivity2()
  {
    LogC.i(TAG, "HandleSupportedTrafficCardListManager, getSupportedTrafficCardListToSwitchActivity2 supportedTrafficCardList.size is " + supportedTrafficCardList.size());
    Map<String, List<SupportedTrafficCardListItem>> groupMap = new HashMap<>();
    Iterator<SupportedTrafficCardListItem> cardIterator = supportedTrafficCardList.iterator();
    while (cardIterator.hasNext())
    {
      SupportedTrafficCardListItem item = cardIterator.next();
      String productId = item.getProductId();
      CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(context).queryCardProductInfoById(productId);
      // Cards without product info are skipped and never reach the result.
      if (productInfo == null)
      {
        LogC.i(TAG, "HandleSupportedTrafficCardListManager, cardProductInfoItem is null, productId is " + productId);
        continue;
      }
      String productGroupid = productInfo.getProductGroupid();
      item.setArea(productInfo.getArea());
      item.setProductGroupid(productGroupid);
      // Cards with no group go straight to the result; grouped cards lose their logo and are
      // collected per group id.
      if (TextUtils.isEmpty(productGroupid))
      {
        resultList.add(item);
      }
      else if (groupMap.containsKey(productGroupid))
      {
        item.setLogo(null);
        groupMap.get(productGroupid).add(item);
      }
      else
      {
        List<SupportedTrafficCardListItem> groupItems = new ArrayList<>();
        item.setLogo(null);
        groupItems.add(item);
        groupMap.put(productGroupid, groupItems);
      }
    }
    Iterator<Map.Entry<String, List<SupportedTrafficCardListItem>>> entryIterator = groupMap.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      List<SupportedTrafficCardListItem> groupItems = entryIterator.next().getValue();
      // A group with any non-zero-status member is shown as the first such member alone. The group
      // is then removed from the map so no group card is made for it.
      if ((groupItems != null) && (groupItems.size() > 0))
      {
        Iterator<SupportedTrafficCardListItem> groupIterator = groupItems.iterator();
        while (groupIterator.hasNext())
        {
          SupportedTrafficCardListItem groupItem = groupIterator.next();
          if (groupItem.getStatus() != 0)
          {
            resultList.add(groupItem);
            entryIterator.remove();
            break;
          }
        }
      }
    }
    entryIterator = groupMap.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      List<SupportedTrafficCardListItem> groupItems = entryIterator.next().getValue();
      // Every list left here is non-empty and all its members have status 0, so the first member's
      // group id names the group.
      String productGroupid = groupItems.get(0).getProductGroupid();
      SupportedTrafficCardListItem groupCard = new SupportedTrafficCardListItem();
      QueryBusCardGroupResponse groupInfo = WalletCardInfoDBManager.getInstance(context).queryBusCardGroup(productGroupid);
      // The group becomes one synthetic card carrying all its members as its second-level list; if
      // the group row is missing, the group and its members are left out.
      if (groupInfo != null)
      {
        groupCard.setCardName(groupInfo.getProductGroupName());
        groupCard.setSubCardDescription(groupInfo.getSubCardDescription());
        groupCard.setSn(groupInfo.getSn());
        groupCard.setGroupType(groupInfo.getProductGroupType());
        groupCard.setSubCardTagList(splitGroupTags(groupInfo.getGroupTag()));
        groupCard.setGroupType(groupInfo.getProductGroupType());
        groupCard.setProductGroupid(groupInfo.getProductGroupid());
        groupCard.setTwoLevelSupportedTrafficCardList(groupItems);
        resultList.add(groupCard);
      }
    }
    return sortTrafficCardListBySn(resultList);
  }
}
