/*
 * Loads, filters, caches and localizes promo and gift card list items. fetchPromoCards pulls items
 * from the common wallet manager and drops hidden medicare promos, then optionally caches them and
 * hands them to the callback. The queryPromoCards methods run it on a pool thread. The cache is
 * one preference string holding a JSON array of Gson-serialized items. savePromoCardDataToSp
 * writes it, loadPromoCardsFromSp reads it back with similar filters, and deletePromoItem and
 * filterSpData prune or compare against it. convertToUniCardInfo resolves each display text
 * through a two-level language map built by buildLocalizedMap.
 */
package com.huawei.nfc.carrera.logic.cardoperate.promocard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoItemInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PromoCardOperate
{
  public static final String AID_MEDICARE_CARD = "aid_medicare_card";
  public static final String GIFT_TYPE = "giftType";
  /**
   * Preference key of the cached JSON array; every element is a JSON string of one
   * PromoCardListItem or GiftCardListItem.
   */
  public static final String PROMO_CARD_DATA_KEY = "promo_card_data_key";
  public static final String PROMO_CARD_DATA_SAVE_TIME = "promo_card_data_save_time";
  public static final String SP_USER_DELETE_PROMO_TYPE = "sp_user_delete_promo_type";
  public static final String TAG = PromoCardOperate.class.getSimpleName();
  public static final String TRAFFIC_GIFT_CARD_EXPIRE_TIME = "traffic_gift_card_expire_time";
  
  public static PromoUniCardInfo convertToUniCardInfo(PromoCardListItem paramPromoCardListItem)
  {
    PromoUniCardInfo localPromoUniCardInfo = new PromoUniCardInfo();
    localPromoUniCardInfo.setCardGroup(paramPromoCardListItem.getCardGroup());
    localPromoUniCardInfo.setCardID(paramPromoCardListItem.getCardId());
    localPromoUniCardInfo.setPictureUrl(paramPromoCardListItem.getFaceUrl());
    localPromoUniCardInfo.setType(paramPromoCardListItem.getType());
    Object localObject = paramPromoCardListItem.getLocalized();
    // The language map is built once and reused for every text field; links, id, group, type and
    // picture URL are copied without localization.
    localObject = buildLocalizedMap((List)localObject);
    localPromoUniCardInfo.setDetailTitle(getLocalizedValue(paramPromoCardListItem.getDetailTitle(), (Map)localObject));
    localPromoUniCardInfo.setDetailSubTitle(getLocalizedValue(paramPromoCardListItem.getDetailSubTitle(), (Map)localObject));
    localPromoUniCardInfo.setLeftButtonText(getLocalizedValue(paramPromoCardListItem.getLeftButtonText(), (Map)localObject));
    localPromoUniCardInfo.setLeftButtonLink(paramPromoCardListItem.getLeftButtonLink());
    localPromoUniCardInfo.setRightButtonText(getLocalizedValue(paramPromoCardListItem.getRightButtonText(), (Map)localObject));
    localPromoUniCardInfo.setRightButtonLink(paramPromoCardListItem.getRightButtonLink());
    localPromoUniCardInfo.setDialogTitle(getLocalizedValue(paramPromoCardListItem.getDialogTitle(), (Map)localObject));
    localPromoUniCardInfo.setDialogContent(getLocalizedValue(paramPromoCardListItem.getDialogContent(), (Map)localObject));
    return localPromoUniCardInfo;
  }
  
  public static void deletePromoItem(String paramString)
  {
    int j = 0;
    LogC.info(TAG, "deletePromoItemFromSp ");
    String str = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString("promo_card_data_key", "");
    boolean bool = TextUtils.isEmpty(str);
    if (bool)
    {
      LogC.info(TAG, "deletePromoItemFromSp sp is empty");
      return;
    }
    bool = TextUtils.isEmpty(paramString);
    // Matching is by substring on the raw cached string, and later on each element's JSON text, so
    // every element whose JSON contains the given text anywhere is dropped, not just one with an
    // equal id.
    if ((!bool) && (str.contains(paramString)))
    {
      try
      {
        JSONArray localJSONArray = new JSONArray(str);
        JSONArray localJSONArray2 = new JSONArray();
        for (;;)
        {
          int k = localJSONArray.length();
          if (j >= k) {
            break;
          }
          String str2 = localJSONArray.getString(j);
          bool = str2.contains(paramString);
          if (bool)
          {
            // Removing a gift element also clears the traffic gift expiry preference.
            bool = str2.contains("giftType");
            if (bool) {
              UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove("traffic_gift_card_expire_time");
            }
          }
          else
          {
            localJSONArray2.put(str2);
          }
          j += 1;
        }
        // The cache is rewritten with only the non-matching elements, which keep their original
        // order; a parse failure leaves it untouched.
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString("promo_card_data_key", localJSONArray2.toString());
      }
      catch (JSONException localJSONException)
      {
        LogC.error(TAG, "deletePromoItemFromSp JSONException");
      }
      return;
    }
    LogC.info(TAG, "deletePromoItemFromSp not contains");
  }
  
  public static String getLocalizedString(Map<String, Object> paramMap, String paramString)
  {
    Object localObject2 = "";
    Object localObject1;
    // First tries the top-level (exact current language) entry; a missing, non-string or empty
    // value falls back to the nested "prefixLocalizedValue" map, and then to "".
    if ((paramMap.get(paramString) instanceof String)) {
      localObject1 = (String)paramMap.get(paramString);
    } else {
      localObject1 = localObject2;
    }
    if (TextUtils.isEmpty((CharSequence)localObject1))
    {
      localObject1 = new HashMap();
      if ((paramMap.get("prefixLocalizedValue") instanceof Map)) {
        localObject1 = (Map)paramMap.get("prefixLocalizedValue");
      }
      if ((((Map)localObject1).get(paramString) instanceof String)) {
        return (String)((Map)localObject1).get(paramString);
      }
      return "";
    }
    return (String)localObject1;
  }
  
  public static String getLocalizedValue(PromoItemInfo paramPromoItemInfo, Map<String, Object> paramMap)
  {
    if (paramPromoItemInfo == null)
    {
      LogC.error(TAG, "getGlobalValue info is null");
      return "";
    }
    String str = paramPromoItemInfo.getValue();
    // The localized text wins only if its key exists at either level and the resolved string is
    // non-empty; otherwise the item's own default value is returned, so a present but empty
    // translation still yields the default.
    if (containsLocalizedKey(paramMap, paramPromoItemInfo.getLocalizedKey()))
    {
      String str1 = getLocalizedString(paramMap, paramPromoItemInfo.getLocalizedKey());
      if (!TextUtils.isEmpty(str1)) {
        return str1;
      }
    }
    return str;
  }
  
  /**
   * Returns a two-level map: top-level entries hold values whose language equals
   * CommonUtil.getCurrentLanguage() ignoring case, and the nested "prefixLocalizedValue" map holds
   * values whose language tag contains the default Locale's language code. For example, with
   * locale language "en" and entries "en-GB"/title="A" then "en-AU"/title="B", neither matching
   * the current language exactly, the nested map keeps title="A".
   */
  public static Map<String, Object> buildLocalizedMap(List<LanguageInfo> paramList)
  {
    Map<String, Object> localObject1 = new HashMap<>(128);
    Object localObject2 = new HashMap(128);
    ((Map)localObject1).put("prefixLocalizedValue", localObject2);
    String str1 = Locale.getDefault().getLanguage();
    if (paramList != null)
    {
      String str2 = CommonUtil.getCurrentLanguage();
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        LanguageInfo localLanguageInfo = (LanguageInfo)localIterator.next();
        if (localLanguageInfo != null) {
          // Exact matches overwrite earlier ones, so the last exact entry for a key wins. Prefix
          // matches are kept only for the first occurrence of a key because of the containsKey
          // check.
          if (str2.equalsIgnoreCase(localLanguageInfo.getLanguage())) {
            ((Map)localObject1).put(localLanguageInfo.getKey(), localLanguageInfo.getValue());
          } else if ((!TextUtils.isEmpty(localLanguageInfo.getLanguage())) && (localLanguageInfo.getLanguage().contains(str1)) && (!((Map)localObject2).containsKey(localLanguageInfo.getKey()))) {
            ((Map)localObject2).put(localLanguageInfo.getKey(), localLanguageInfo.getValue());
          }
        }
      }
    }
    return localObject1;
  }
  
  public static boolean containsLocalizedKey(Map<String, Object> paramMap, String paramString)
  {
    Map localMap = new HashMap();
    if ((paramMap.get("prefixLocalizedValue") instanceof Map)) {
      localMap = (Map)paramMap.get("prefixLocalizedValue");
    }
    return (paramMap.containsKey(paramString)) || (localMap.containsKey(paramString));
  }
  
  /**
   * Removes PromoCardListItems of type 43 when the account is on the abroad China service, when a
   * medicare card is already present, or when the user has marked type 43 deleted. All other
   * items, including non-promo ones, pass through in order; a null or empty list is returned as
   * given.
   */
  public final List<CardListItem> filterMedicarePromoCards(List<CardListItem> paramList)
  {
    if ((paramList == null) || (paramList.size() == 0)) {
      return paramList;
    }
    List<CardListItem> localObject = new ArrayList<>();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      CardListItem localCardListItem = (CardListItem)localIterator.next();
      if ((localCardListItem instanceof PromoCardListItem))
      {
        PromoCardListItem localPromoCardListItem = (PromoCardListItem)localCardListItem;
        if ((localCardListItem.getType() == 43) && ((AccountComonUtil.isAbroadChinaService()) || (isMedicareCardExist(BaseCommonContext.getContext())) || (isPromoTypeDeleted(localPromoCardListItem.getType())))) {
          continue;
        }
      }
      ((List)localObject).add(localCardListItem);
    }
    LogC.info(TAG, "grepMedicarePromoCard, size before: " + paramList.size() + ", after " + ((List)localObject).size());
    return localObject;
  }
  
  public final void fetchPromoCards(boolean paramBoolean, String paramString, QueryPromoCardCallBack paramQueryPromoCardCallBack)
  {
    ArrayList<CardListItem> localArrayList = new ArrayList<>();
    WalletCommonManagerApi localWalletCommonManagerApi = Router.getWalletCommonManager(BaseCommonContext.getContext());
    if (localWalletCommonManagerApi != null) {
      // A missing wallet manager leaves the list empty, and with paramBoolean true that empty list
      // is then written over the cache.
      localArrayList.addAll(localWalletCommonManagerApi.getCardListByType(paramBoolean, paramString));
    }
    List<CardListItem> localList = filterMedicarePromoCards(localArrayList);
    if (paramBoolean) {
      // Only filtered items are cached, so hidden medicare promos never reach the preference
      // string.
      savePromoCardDataToSp(localList);
    }
    if (paramQueryPromoCardCallBack != null) {
      paramQueryPromoCardCallBack.onPromoCards(localList);
    }
  }
  
  /**
   * Domestic builds look the medicare card up in the TA manager and also require its user id to
   * equal the current account's; other builds use the bank card database and accept any owner.
   */
  public static boolean isMedicareCardExist(Context paramContext)
  {
    BaseCardInfo localBaseCardInfo;
    if (CommonUtil.isDomesticVersion()) {
      localBaseCardInfo = WalletTaManager.getOrInitInstance(paramContext).queryCardByWalletId("aid_medicare_card");
    } else {
      localBaseCardInfo = DBBankCardManager.getInstance(paramContext).queryCardByWalletId("aid_medicare_card");
    }
    if (localBaseCardInfo == null)
    {
      LogC.info(TAG, "isMedicareCardInfoExist false cardinfo null");
      return false;
    }
    String str = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
    if ((CommonUtil.isDomesticVersion()) && (!TextUtils.equals(str, localBaseCardInfo.getUserId())))
    {
      LogC.info(TAG, "isMedicareCardInfoExist false not same user");
      return false;
    }
    LogC.info(TAG, "isMedicareCardInfoExist true");
    return true;
  }
  
  public static void savePromoCardDataToSp(List<CardListItem> paramList)
  {
    JSONArray localJSONArray = new JSONArray();
    Gson localGson = new Gson();
    LogC.info(TAG, "putPromoCardDataToSp size: " + paramList.size());
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      CardListItem localCardListItem = (CardListItem)localIterator.next();
      if ((localCardListItem instanceof PromoCardListItem)) {
        // Each item is stored as a JSON string element, which is why readers call toString on each
        // element and re-parse it with Gson; items of any other class are skipped.
        localJSONArray.put(localGson.toJson(localCardListItem, PromoCardListItem.class));
      }
      if ((localCardListItem instanceof GiftCardListItem)) {
        localJSONArray.put(localGson.toJson(localCardListItem, GiftCardListItem.class));
      }
    }
    LogC.debug(TAG, "putPromoCardDataToSp data size jsonArray = " + localJSONArray.toString());
    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString("promo_card_data_key", localJSONArray.toString());
    // The save time is stored alongside the data and updated on every save, even for an empty
    // list.
    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putLong("promo_card_data_save_time", System.currentTimeMillis());
  }
  
  public void filterSpData(List<CardListItem> paramList)
  {
    // The old cache must be read before savePromoCardDataToSp overwrites it; otherwise every item
    // would match its own fresh entry and be removed.
    String str2 = getPromoCardJsonFromSp();
    if (!ListUtils.isEmpty(paramList)) {
      savePromoCardDataToSp(paramList);
    }
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      CardListItem localCardListItem = (CardListItem)localIterator.next();
      String str1;
      if ((localCardListItem instanceof PromoCardListItem)) {
        str1 = ((PromoCardListItem)localCardListItem).getCardId();
      } else if ((localCardListItem instanceof GiftCardListItem)) {
        str1 = ((GiftCardListItem)localCardListItem).getIssuerId();
      } else {
        str1 = "";
      }
      // Removes items whose id appears anywhere in the previous cache text, leaving only new items
      // in paramList. An item of neither class gets "", which every string contains, so it is
      // always removed.
      if (str2.contains(str1)) {
        localIterator.remove();
      }
    }
    LogC.info(TAG, "filterSpData cardListItems.size " + paramList.size());
  }
  
  public String getPromoCardJsonFromSp()
  {
    return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString("promo_card_data_key", "");
  }
  
  public final boolean hasTrafficCard(GiftCardListItem paramGiftCardListItem)
  {
    boolean bool1 = false;
    // Only gift type "12" is checked against the TA cards; any other gift type returns false.
    if ((paramGiftCardListItem == null) || (!"12".equals(paramGiftCardListItem.getGiftType()))) {
      return false;
    }
    List localList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getAllCards();
    if (ListUtils.isEmpty(localList)) {
      return false;
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      TACardInfo localTACardInfo = (TACardInfo)localIterator.next();
      // Returns true on the first TA card with status 2 and group 2.
      if ((localTACardInfo.getCardStatus() == 2) && (localTACardInfo.getCardGroup() == 2))
      {
        bool1 = true;
        break;
      }
    }
    LogC.info(TAG, "hasTrafficCard " + bool1);
    return bool1;
  }
  
  public boolean isPromoTypeDeleted(int paramInt)
  {
    // The key is the prefix plus the type number, e.g. type 43 reads
    // "sp_user_delete_promo_type_43"; an unset key counts as not deleted.
    return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("sp_user_delete_promo_type_" + paramInt, false);
  }
  
  public List<CardListItem> loadPromoCardsFromSp()
  {
    ArrayList<CardListItem> localArrayList = new ArrayList<>();
    String localObject = getPromoCardJsonFromSp();
    boolean bool = TextUtils.isEmpty(localObject);
    if (bool)
    {
      LogC.error(TAG, "getPromoCardDataFromSp sp is empty");
      return localArrayList;
    }
    LogC.debug(TAG, "getPromoCardDataFromSp promoCardListStr " + localObject);
    Gson localGson = new Gson();
    try
    {
      JSONArray localJSONArray = new JSONArray(localObject);
      int i = 0;
      for (;;)
      {
        int j = localJSONArray.length();
        if (i >= j) {
          break;
        }
        String localObject1 = localJSONArray.get(i).toString();
        try
        {
          // The element's class is chosen by whether its JSON text contains "giftType"; a gift is
          // dropped when hasTrafficCard returns true.
          if (localObject1.contains("giftType"))
          {
            GiftCardListItem localGiftCardListItem = localGson.fromJson(localObject1, GiftCardListItem.class);
            bool = hasTrafficCard(localGiftCardListItem);
            if (!bool) {
              localArrayList.add(localGiftCardListItem);
            }
          }
          else
          {
            CardListItem localCardListItem = localGson.fromJson(localObject1, PromoCardListItem.class);
            // j also bounds the loop, but it is reloaded from the array length at the top of each
            // pass, so reusing it for the card type does not shorten the loop.
            j = localCardListItem.getType();
            // Child accounts never see types 40 and 43. For other accounts, type 43 is kept only
            // off the abroad China service and with no medicare card. Unlike
            // filterMedicarePromoCards, the deleted-type flag is not checked here.
            if ((AccountComonUtil.isChildAccount()) && ((j == 40) || (j == 43)))
            {
              LogC.info(TAG, "getPromoCardDataFromSp isChildAccount cardType:" + j);
            }
            else if ((j != 43) || ((!AccountComonUtil.isAbroadChinaService()) && (!isMedicareCardExist(BaseCommonContext.getContext())))) {
              localArrayList.add(localCardListItem);
            }
          }
        }
        catch (JsonSyntaxException localJsonSyntaxException)
        {
          // A malformed element is skipped and the remaining elements are still read.
          LogC.error(TAG, "getPromoCardDataFromSp JsonSyntaxException in jsonArray list index = " + i);
        }
        i += 1;
      }
      return localArrayList;
    }
    catch (JSONException localJSONException)
    {
      LogC.error(TAG, "getPromoCardDataFromSp JSONException");
      // When the whole string cannot be parsed as a JSON array, the cache key is removed so later
      // reads find it empty, and the list collected so far is returned.
      UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove("promo_card_data_key");
      return localArrayList;
    }
  }
  
  public void markPromoTypeDeleted(int paramInt)
  {
    // Sets the flag read by isPromoTypeDeleted, which makes filterMedicarePromoCards hide that
    // type from now on.
    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_user_delete_promo_type_" + paramInt, true);
  }
  
  public void queryPromoCards(QueryPromoCardCallBack paramQueryPromoCardCallBack, boolean paramBoolean)
  {
    // Runs queryPromoCardsInBackground with an empty string as the value passed to
    // getCardListByType.
    queryPromoCardsInBackground(paramQueryPromoCardCallBack, paramBoolean, "");
  }
  
  public void queryPromoCardsInBackground(QueryPromoCardCallBack paramQueryPromoCardCallBack, boolean paramBoolean, String paramString)
  {
    // fetchPromoCards and the callback therefore run on a pool thread, not the caller's.
    ThreadPoolFactory.execute(10010, TAG, "getPromoCardData", () -> fetchPromoCards(paramBoolean, paramString, paramQueryPromoCardCallBack));
  }
}
