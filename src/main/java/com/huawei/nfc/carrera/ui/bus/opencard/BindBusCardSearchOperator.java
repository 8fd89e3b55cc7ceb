/*
 * Builds the searchable list of transit cards for the bind-card switch screen from four sources:
 * the view model's issuer cards, a configured force-show list, city recommendations and cards kept
 * under MOT-prefixed keys. getSearchResultMap returns an ordered map of section key to cards. Name
 * matches go under "", followed by one section per recommended city; when nothing matches by name
 * and the search text names a city, that city's result is returned instead. getAllSupportCards
 * flattens such a map into rows, with a header before each section. setViewModel must be called
 * first, and the search steps share state: hasIssuerCard, the force-show list that shrinks as its
 * cards are placed, and the RECOMMEND_GROUP_TYPE mark that buildDisplayLists requires before it
 * shows a card.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.opencard.BindBusSwitchViewModel;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.constant.TrafficTravelConstants;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class BindBusCardSearchOperator {
    public static final String TAG = "BindBusCardSearchOperator";

    /**
     * Source of issuerCards, cardsByIssuer, trafficCardList and isFromCoupon for the search. Most
     * methods dereference it without a null check, so setViewModel must run before any search;
     * getCloudMotCards is the one method that returns an empty list when it is null.
     */
    public BindBusSwitchViewModel viewModel;

    /**
     * True when IssuerInfoUtils reports a held card for any issuer in viewModel.issuerCards. It is
     * recomputed by updateIssueEntranceStates and read by getForceShowCardList, so it is current
     * only after that update has run.
     */
    public boolean hasIssuerCard = false;

    /**
     * Supported cards keyed by issuer id; getForceShowCardList uses it to skip configured issuers
     * that are already in the supported list. It stays empty until setViewModel fills it.
     */
    public Map<String, SupportedTrafficCardListItem> issuerItemMap = new HashMap<>();

    /**
     * Converts local TA cards into TrafficCardListItem rows in getLocalMotCards, which recreates
     * it if it has been set to null.
     */
    public IHomeModel homeModel = new HomeModel();

    public void setViewModel(BindBusSwitchViewModel viewModel) {
        this.viewModel = viewModel;
        // Items with a null or blank issuer id are left out. Collectors.toMap throws
        // IllegalStateException if two supported cards share an issuer id, and the map is rebuilt
        // from the current CommonUtil.supportedCardList on each call.
        issuerItemMap = CommonUtil.supportedCardList.stream()
                .filter(item -> hasValidIssuerId(item))
                .collect(Collectors.toMap(SupportedTrafficCardListItem::getIssuerId, item -> sameItem(item)));
    }

    public static boolean hasValidIssuerId(SupportedTrafficCardListItem item) {
        return item != null && !StringUtil.isEmpty(item.getIssuerId(), true);
    }

    public static SupportedTrafficCardListItem sameItem(SupportedTrafficCardListItem item) {
        return item;
    }

    /**
     * 获取支持的公交卡信息
     * @param map 搜索结果
     * @param searchText 搜索文本
     * @return ArrayList<SupportedTrafficCardListItem>
     */
    public ArrayList<SupportedTrafficCardListItem> getAllSupportCards(
            Map<String, ArrayList<SupportedTrafficCardListItem>> map, String searchText) {
        // Each section of the map becomes a header row followed by its marked cards; the flattened
        // list is then narrowed by BindBusCardSwitchOperator.filterByFromBusApp using the search
        // text.
        ArrayList<SupportedTrafficCardListItem> allLists = buildDisplayLists(map);
        ArrayList<SupportedTrafficCardListItem> allSupportCardListData = BindBusCardSwitchOperator.filterByFromBusApp(allLists, searchText);
        LogC.i(TAG, "refresh() allSupportCardListData size=" + allSupportCardListData.size() + ", allLists size=" + allLists.size());
        // Header rows carry their section key as card name. A header for the name-match section
        // keyed by "" that reaches this point therefore has an empty name and is removed, along
        // with any card that has no name.
        allSupportCardListData.removeIf(temp -> hasEmptyCardName(temp));
        return allSupportCardListData;
    }

    public static boolean hasEmptyCardName(SupportedTrafficCardListItem item) {
        return StringUtil.isEmpty(item.getCardName(), true);
    }

    /**
     * 搜索结果集
     * @param recommandIssuerInfoList 推荐城市列表
     * @param sourceSearchText 搜索文本
     * @return Map
     */
    public Map<String, ArrayList<SupportedTrafficCardListItem>> getSearchResultMap(
            List<RecommandIssuerInfo> recommandIssuerInfoList, String sourceSearchText) {
        // A LinkedHashMap keeps sections in insertion order: the name section "" first, then city
        // sections in the order of recommandIssuerInfoList. With no issuer cards in the view
        // model, the map is returned empty.
        LogC.i(TAG, "getSearchResultMap enter");
        Map<String, ArrayList<SupportedTrafficCardListItem>> resultMap = new LinkedHashMap<>();
        if (ListUtils.isEmpty(viewModel.issuerCards)) {
            LogC.e(TAG, "getSearchResultMap trafficCardItems is empty");
            return resultMap;
        }
        // Must run before getForceShowCardList, which reads hasIssuerCard. It also turns an issue
        // entrance state of -1 into 0 on every issuer card.
        updateIssueEntranceStates();
        List<SupportedTrafficCardListItem> forceShowCards = getForceShowCardList();
        // Runs before the city search because searchCardsForCityRecommendation reads the "" entry
        // to skip issuers already matched by name. Both steps remove the force-show cards they
        // place from forceShowCards.
        searchCardsByName(sourceSearchText, forceShowCards, resultMap);
        // Only the name search has written to resultMap at this point, so this records whether any
        // card matched by name.
        boolean hasCardsForCardName = !resultMap.isEmpty();
        searchCardsForCityRecommendation(recommandIssuerInfoList, forceShowCards, resultMap);
        // With name matches, the name section and all city sections are returned together, and the
        // search text is not tried as a city name.
        if (hasCardsForCardName) {
            LogC.i(TAG, "getSearchResultMap hasCardsForCardName = true");
            return resultMap;
        }
        // Reached only without name matches, so resultMap is non-empty only if some city section
        // was built, which also means recommandIssuerInfoList is non-empty for
        // findCityRecommandIssuer. A non-empty result for the search text as a city replaces all
        // city sections; otherwise the city sections are returned.
        if (!resultMap.isEmpty()) {
            Map<String, ArrayList<SupportedTrafficCardListItem>> cityCards = searchCardForCity(sourceSearchText, recommandIssuerInfoList, forceShowCards);
            if (!cityCards.isEmpty()) {
                return cityCards;
            }
        }
        return resultMap;
    }

    /**
     * Resets hasIssuerCard first so the value reflects only the current issuer cards, not a
     * previous search.
     */
    public final void updateIssueEntranceStates() {
        hasIssuerCard = false;
        for (SupportedTrafficCardListItem itemData: viewModel.issuerCards) {
            if (-1 == itemData.getIssueEntranceState()) {
                itemData.setIssueEntranceState(0);
            }
            if (IssuerInfoUtils.hasIssuerCard(BaseCommonContext.getContext(), itemData.getIssuerId())) {
                hasIssuerCard = true;
            }
        }
    }

    /**
     * A blank search text, issuer id or card name never matches. The search text is not
     * lowercased, so "ab" matches "Abc" through the lowercase check, while "AB" matches neither
     * "Abc" nor "abc".
     */
    public final boolean matchesCardName(SupportedTrafficCardListItem item, String searchText) {
        return !StringUtil.isEmpty(searchText, true) &&
                !StringUtil.isEmpty(item.getIssuerId(), true) &&
                !StringUtil.isEmpty(item.getCardName(), true) &&
                (item.getCardName().startsWith(searchText) ||
                        item.getCardName().toLowerCase(Locale.getDefault()).startsWith(searchText) ||
                        item.getCardName().contains(searchText));
    }

    /**
     * Used as a stream filter with a side effect. Only cards with no issuer group can match, and
     * each match is marked with RECOMMEND_GROUP_TYPE. Grouped cards reach the results through
     * their group head in addGroupCardsForName.
     */
    public final boolean tryMarkGroupMatch(String searchText, SupportedTrafficCardListItem item) {
        if (StringUtil.isNullOrEmpty(item.getIssuerGroup()) && matchesCardName(item, searchText)) {
            item.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
            return true;
        }
        return false;
    }

    /**
     * Returns true after adding a match to list, so the removeIf in removeMatchedCards moves the
     * card from the force-show list into the name results rather than copying it.
     */
    public final boolean collectCardIfMatched(String searchText, ArrayList<SupportedTrafficCardListItem> list,
            SupportedTrafficCardListItem item) {
        if (matchesCardName(item, searchText)) {
            list.add(item);
            return true;
        }
        return false;
    }

    /**
     * Treats the search text as a city name, and without a matching recommendation entry the map
     * is empty. An entry with local flag 1 yields its recommended cards under the city name.
     * Otherwise, or if that gives no cards, the MOT search fills the map under a MOT-prefixed key.
     */
    public final Map<String, ArrayList<SupportedTrafficCardListItem>> searchCardForCity(String searchText,
            List<RecommandIssuerInfo> recommandIssuerInfoList, List<SupportedTrafficCardListItem> forceShowCards) {
        LogC.i(TAG, "searchCardForCity start.");
        Map<String, ArrayList<SupportedTrafficCardListItem>> cityCardsMap = new HashMap<>();
        RecommandIssuerInfo targetInfo = findCityRecommandIssuer(searchText, recommandIssuerInfoList);
        if (targetInfo == null) {
            LogC.i(TAG, "not found city");
            return cityCardsMap;
        }
        if (targetInfo.getLocalFlag() == 1) {
            LogC.i(TAG, "searchCardForCity hasLocalCard");
            // Fresh empty lists are passed, so no card is skipped for a name match or for
            // appearing in another city. Force-show cards used here are still removed from
            // forceShowCards.
            ArrayList<SupportedTrafficCardListItem> resultCardsForCity = collectRecommendedCards(forceShowCards, new ArrayList<>(), new ArrayList<>(), targetInfo);
            if (!ListUtils.isEmpty(resultCardsForCity)) {
                LogC.i(TAG, "searchCardForCity show city recommand card ");
                cityCardsMap.put(targetInfo.getCityName(), resultCardsForCity);
                return cityCardsMap;
            }
        }
        LogC.i(TAG, "searchCardForCity show mot card ");
        searchCardsForMot(searchText, targetInfo, forceShowCards, cityCardsMap);
        return cityCardsMap;
    }

    /**
     * Collects ungrouped issuer cards that match, then the head of each group with a matching
     * member, then matching force-show cards. They are stored under the key "" only when at least
     * one was found.
     */
    public final void searchCardsByName(String searchText, List<SupportedTrafficCardListItem> forceShowCards,
            Map<String, ArrayList<SupportedTrafficCardListItem>> resultMap) {
        LogC.i(TAG, "searchCardsForCardName enter");
        ArrayList<SupportedTrafficCardListItem> searchResultCardsForName = new ArrayList<>();
        collectCardsByName(searchText, searchResultCardsForName);
        addGroupCardsForName(searchResultCardsForName, searchText);
        removeMatchedCards(searchResultCardsForName, forceShowCards, searchText);
        LogC.i(TAG, "filterCardsByCardName searchResultCardsForName size = " + searchResultCardsForName.size());
        if (!ListUtils.isEmpty(searchResultCardsForName)) {
            resultMap.put("", searchResultCardsForName);
        }
    }

    /**
     * Adds one section per recommendation entry; a null or empty list leaves resultMap unchanged.
     */
    public final void searchCardsForCityRecommendation(List<RecommandIssuerInfo> recommandIssuerInfoList, List<SupportedTrafficCardListItem> forceShowCards,
            Map<String, ArrayList<SupportedTrafficCardListItem>> resultMap) {
        LogC.i(TAG, "searchCardsForCityRecommendationCard enter");
        if (ListUtils.isEmpty(recommandIssuerInfoList)) {
            LogC.i(TAG, "getSearchCityCardMap recommendCardList is empty.");
            return;
        }
        // Null when nothing matched by name, in which case collectRecommendedCards skips the name
        // check.
        ArrayList<SupportedTrafficCardListItem> resultCardsForName = resultMap.get("");
        // Shared across all entries so an issuer card already placed in one city is not placed
        // again in a later one.
        ArrayList<SupportedTrafficCardListItem> resultCardsForCity = new ArrayList<>();
        for (RecommandIssuerInfo entry : recommandIssuerInfoList) {
            ArrayList<SupportedTrafficCardListItem> cityCards = collectRecommendedCards(forceShowCards, resultCardsForName, resultCardsForCity, entry);
            if (!ListUtils.isEmpty(cityCards)) {
                // computeIfAbsent merges entries with the same city name into one section instead
                // of replacing the earlier one.
                resultMap.computeIfAbsent(entry.getCityName(), key -> new ArrayList<>()).addAll(cityCards);
            }
        }
        LogC.i(TAG, "searchCardsForCityRecommendationCard end. ");
    }

    /**
     * Tries three sources in order and stops at the first non-empty one: locally held cards under
     * "MOT_USED", cloud cards under "MOT_MOVE", then the city's recommended cards under
     * "MOT_OPEN", each key followed by the search text. All these keys start with "MOT", so
     * addHeaderItem gives their headers type 5. If all three are empty, resultMap is unchanged.
     */
    public final void searchCardsForMot(String searchText, RecommandIssuerInfo targetInfo, List<SupportedTrafficCardListItem> forceShowCards,
            Map<String, ArrayList<SupportedTrafficCardListItem>> resultMap) {
        LogC.i(TAG, "searchCardsForMot enter.");
        ArrayList<SupportedTrafficCardListItem> localMotCards = getLocalMotCards();
        if (!localMotCards.isEmpty()) {
            resultMap.put("MOT_USED" + searchText, localMotCards);
            LogC.i(TAG, "searchCardsForMot end, local has mot card. size = " + localMotCards.size());
            return;
        }
        ArrayList<SupportedTrafficCardListItem> cloudMotCards = getCloudMotCards();
        if (!cloudMotCards.isEmpty()) {
            resultMap.put("MOT_MOVE" + searchText, cloudMotCards);
            LogC.i(TAG, "searchCardsForMot end, cloud has mot card. size = " + cloudMotCards.size());
            return;
        }
        ArrayList<SupportedTrafficCardListItem> cityRecommendMotCards = collectRecommendedCards(forceShowCards, new ArrayList<>(), new ArrayList<>(), targetInfo);
        // Keeps only cards whose group type equals TrafficTravelConstants.boxedTwo, the same test
        // that getCloudMotCards and getLocalMotCards apply.
        cityRecommendMotCards.removeIf(BindBusCardSearchOperator::isNotSpecialGroupType);
        if (!ListUtils.isEmpty(cityRecommendMotCards)) {
            // Copies are flagged for MOT search, so the flag does not reach the card objects
            // shared with viewModel.issuerCards.
            ArrayList<SupportedTrafficCardListItem> cloneList = deepCopyList(cityRecommendMotCards);
            for (SupportedTrafficCardListItem item : cloneList) {
                item.setSearchForMot(true);
            }
            LogC.i(TAG, "searchCardsForMot end, show city recommand mot card. size = " + cloneList.size());
            resultMap.put("MOT_OPEN" + searchText, cloneList);
        }
    }

    /**
     * Copies each item through a Gson round trip, so only fields Gson serializes are carried over.
     * An item that fails to parse or comes back null is skipped, which can make the copy shorter
     * than the input.
     */
    public final ArrayList<SupportedTrafficCardListItem> deepCopyList(ArrayList<SupportedTrafficCardListItem> arrayList) {
        ArrayList<SupportedTrafficCardListItem> array = new ArrayList<>();
        Gson gson = new Gson();
        for (SupportedTrafficCardListItem item : arrayList) {
            try {
                SupportedTrafficCardListItem newItem = gson.fromJson(gson.toJson(item), SupportedTrafficCardListItem.class);
                if (newItem != null) {
                    array.add(newItem);
                }
            } catch (JsonSyntaxException e) {
                LogC.i(TAG, "getNewCardListItemArr JsonSyntaxException");
            }
        }
        return array;
    }

    /**
     * Appends every issuer card that passes tryMarkGroupMatch; the filter marks each card as it
     * passes.
     */
    public final void collectCardsByName(String searchText, ArrayList<SupportedTrafficCardListItem> list) {
        list.addAll(viewModel.issuerCards.stream()
                .filter(item -> tryMarkGroupMatch(searchText, item))
                .collect(Collectors.toList()));
    }

    /**
     * Removes from forceShowCards every card that collectCardIfMatched adds to list, so
     * forceShowCards shrinks and the city steps cannot place those cards again.
     */
    public final void removeMatchedCards(ArrayList<SupportedTrafficCardListItem> list, List<SupportedTrafficCardListItem> forceShowCards,
            String searchText) {
        forceShowCards.removeIf(item -> collectCardIfMatched(searchText, list, item));
    }

    /**
     * Skipped when there are no groups or the screen was opened from a coupon. For each group, the
     * head is marked and added once if any member matches, whether the head comes before or after
     * that member.
     */
    public final void addGroupCardsForName(ArrayList<SupportedTrafficCardListItem> list, String searchText) {
        if (viewModel.cardsByIssuer.isEmpty() || viewModel.isFromCoupon) {
            LogC.i(TAG, "addSearchCardForGroup mapCardGroup is Empty");
            return;
        }
        for (Map.Entry<String, List<SupportedTrafficCardListItem>> entry : viewModel.cardsByIssuer.entrySet()) {
            boolean groupAdded = false;
            SupportedTrafficCardListItem groupFirstItem = null;
            // Scans until both a match and a head have been seen. Example: for group [H(head), A,
            // B] with only B matching, H is recorded at the first step and the loop breaks at B,
            // adding H. A group with no head adds nothing.
            for (SupportedTrafficCardListItem groupItem : entry.getValue()) {
                if (matchesCardName(groupItem, searchText)) {
                    groupAdded = true;
                }
                if (groupItem.isGroupHead()) {
                    groupFirstItem = groupItem;
                }
                if (groupAdded && groupFirstItem != null) {
                    break;
                }
            }
            if (groupAdded && groupFirstItem != null) {
                groupFirstItem.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
                list.add(groupFirstItem);
            }
        }
    }

    /**
     * The header's card name holds the section key, which getAllSupportCards relies on to drop
     * headers with an empty key. Keys starting with "MOT" get type 5; any other key, including
     * empty or null, gets type 1.
     */
    public final void addHeaderItem(ArrayList<SupportedTrafficCardListItem> list, String type) {
        SupportedTrafficCardListItem header = new SupportedTrafficCardListItem();
        if (!TextUtils.isEmpty(type) && type.startsWith("MOT")) {
            header.setType(5);
        } else {
            header.setType(1);
        }
        header.setCardName(type);
        list.add(header);
    }

    @NonNull
    public final SupportedTrafficCardListItem buildCardItem(String issuerId) {
        // The issuer name fills both name arguments, and the first app's id is used when the
        // issuer has apps, otherwise null.
        IssuerInfoItem cardInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(issuerId);
        if (cardInfo == null) {
            // An unknown issuer yields a blank item without the recommend mark, so
            // buildDisplayLists will not show it.
            return new SupportedTrafficCardListItem();
        }
        SupportedTrafficCardListItem cardItem = SupportedTrafficCardListItem.build(
                null,
                cardInfo.getIssuerId(),
                0,
                cardInfo.getIssuerName(),
                cardInfo.getIssuerName(),
                cardInfo.getProductId(), String.valueOf(cardInfo.getCardType()),
                cardInfo.getCardImage(),
                cardInfo.getCardTheme(), cardInfo.getCardMode(),
                ListUtils.isEmpty(cardInfo.getAppList()) ? null : cardInfo.getAppList().get(0).getAppId(),
                cardInfo.getCardNoValue(), cardInfo.getCardAlias(), cardInfo.getGroupType());
        // Marked so the card passes the buildDisplayLists filter.
        cardItem.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
        return cardItem;
    }

    public final SupportedTrafficCardListItem getCardItemWithStatus(String issuerId) {
        SupportedTrafficCardListItem cardItem = buildCardItem(issuerId);
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).queryCardByWalletId(cardItem.getAid());
        // Status is copied only when the wallet card found by the item's aid belongs to the same
        // issuer; otherwise the item keeps its built status.
        if (baseCardInfo != null && TextUtils.equals(baseCardInfo.getBankIssuerId(), issuerId)) {
            cardItem.setStatus(baseCardInfo.getCardStatus());
        }
        return cardItem;
    }

    @NonNull
    public final SupportedTrafficCardListItem getForceShowCardItem(String issuerId) {
        SupportedTrafficCardListItem cardItem = buildCardItem(issuerId);
        // Flags the item as force-shown; it still carries the recommend mark set by buildCardItem.
        cardItem.setForceShowInSearch(true);
        return cardItem;
    }

    /**
     * Per section, emits a header and then the section's cards that carry RECOMMEND_GROUP_TYPE;
     * unmarked cards are dropped, and a null map gives an empty list.
     */
    public final ArrayList<SupportedTrafficCardListItem> buildDisplayLists(
            Map<String, ArrayList<SupportedTrafficCardListItem>> resultMap) {
        ArrayList<SupportedTrafficCardListItem> allLists = new ArrayList<>();
        if (resultMap == null) {
            return allLists;
        }
        for (Map.Entry<String, ArrayList<SupportedTrafficCardListItem>> entry: resultMap.entrySet()) {
            // Counts the status-2 cards placed so far, so each one goes to index status+1 and they
            // keep their relative order. Example: cards a(0), b(2), c(2), d(0) give header, b, c,
            // a, d.
            int status = 0;
            ArrayList<SupportedTrafficCardListItem> listData = new ArrayList<>();
            addHeaderItem(listData, entry.getKey());
            for (SupportedTrafficCardListItem recommendInfo: entry.getValue()) {
                if (!BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE.equals(recommendInfo.getRecommandGroupType())) {
                    continue;
                }
                // cards with status 2 are placed right after the header, before the others
                if (recommendInfo.getStatus() == 2) {
                    listData.add(status + 1, recommendInfo);
                    status++;
                } else {
                    listData.add(recommendInfo);
                }
            }
            // A section holding only its header is dropped. Sections come in the map's iteration
            // order.
            if (listData.size() > 1) {
                allLists.addAll(listData);
            }
        }
        return allLists;
    }

    /**
     * Returns the cards to show for one recommendation entry in its issuer-id order and records
     * them in resultCardsForCity, skipping issuers already in the name results. An issuer absent
     * from viewModel.issuerCards is served by the first matching force-show card, which is then
     * removed from forceShowCards. A present issuer is skipped if it is a group head while the
     * specific-issuer filter is on, if an earlier city already shows it, or if CardControlUtil
     * reports it as controlled.
     */
    @NonNull
    public final ArrayList<SupportedTrafficCardListItem> collectRecommendedCards(
            List<SupportedTrafficCardListItem> forceShowCards,
            ArrayList<SupportedTrafficCardListItem> resultCardsForName,
            ArrayList<SupportedTrafficCardListItem> resultCardsForCity, RecommandIssuerInfo entry) {
        ArrayList<SupportedTrafficCardListItem> result = new ArrayList<>();
        List<String> itemData = entry.getIssuerIds();
        boolean isFilterGroupHead = BindBusCardSwitchOperator.isSpecificIssuerFilter(viewModel);
        for (String issuerId : itemData) {
            if (resultCardsForName != null && resultCardsForName.stream().anyMatch(item -> isSameIssuerId(issuerId, item))) {
                continue;
            }
            // Rebuilt for every issuer id from the current issuer cards; Collectors.toMap throws
            // IllegalStateException if two of them share an issuer id.
            Map<String, SupportedTrafficCardListItem> mapIssuerItem = viewModel.issuerCards.stream()
                    .filter(item -> hasNonBlankIssuerId(item))
                    .collect(Collectors.toMap(SupportedTrafficCardListItem::getIssuerId, BindBusCardSearchOperator::toItem));
            SupportedTrafficCardListItem cardItem = mapIssuerItem.get(issuerId);
            if (cardItem == null) {
                cardItem = forceShowCards.stream().filter(item -> isIssuerIdEqual(issuerId, item)).findFirst().orElse(null);
                if (cardItem != null) {
                    result.add(cardItem);
                    resultCardsForCity.add(cardItem);
                    forceShowCards.remove(cardItem);
                }
                continue;
            }
            if ((isFilterGroupHead && cardItem.isGroupHead()) || resultCardsForCity.contains(cardItem)
                    || CardControlUtil.isControlledCard(cardItem)) {
                continue;
            }
            cardItem.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
            result.add(cardItem);
            resultCardsForCity.add(cardItem);
        }
        return result;
    }

    public static boolean isSameIssuerId(String issuerIdInner, SupportedTrafficCardListItem item1) {
        return TextUtils.equals(issuerIdInner, item1.getIssuerId());
    }

    public static boolean hasNonBlankIssuerId(SupportedTrafficCardListItem item1) {
        return item1 != null && !StringUtil.isEmpty(item1.getIssuerId(), true);
    }

    public static SupportedTrafficCardListItem toItem(SupportedTrafficCardListItem item) {
        return item;
    }

    public static boolean isIssuerIdEqual(String issuerIdInner, SupportedTrafficCardListItem item) {
        return TextUtils.equals(issuerIdInner, item.getIssuerId());
    }

    /**
     * 根据城市名找特定的城市推荐item
     * @param cityName 城市名
     * @param recommandIssuerInfoList 推荐列表
     * @return RecommandIssuerInfo
     */
    public RecommandIssuerInfo findCityRecommandIssuer(String cityName, List<RecommandIssuerInfo> recommandIssuerInfoList) {
        // Returns the first entry whose city name equals the text, or equals the text followed by
        // 市; for example, a search for "X" finds an entry named "X市". Null and blank-named entries
        // are skipped, null is returned when none match, and the list itself must not be null.
        for (RecommandIssuerInfo recommandIssuerInfo : recommandIssuerInfoList) {
            if (recommandIssuerInfo == null) {
                continue;
            }
            String currentCityName = recommandIssuerInfo.getCityName();
            if (TextUtils.isEmpty(currentCityName)) {
                continue;
            }
            if (TextUtils.equals(currentCityName, cityName) || TextUtils.equals(cityName + "市", currentCityName)) {
                LogC.i(TAG, "findCityRecommandIssuer, has find " + cityName + " recommandIssuerInfo");
                return recommandIssuerInfo;
            }
        }
        LogC.i(TAG, "findCityRecommandIssuer, not find " + cityName + " recommandIssuerInfo");
        return null;
    }

    /**
     * True when the group type differs from TrafficTravelConstants.boxedTwo, including a null
     * group type; getCloudMotCards removes such items.
     */
    public static boolean isNotSpecialGroup(SupportedTrafficCardListItem item) {
        return !TrafficTravelConstants.boxedTwo.equals(item.getGroupType());
    }
    /**
     * 获取服务器交通类型为二维码的卡
     * @return ArrayList<SupportedTrafficCardListItem>
     */
    public final ArrayList<SupportedTrafficCardListItem> getCloudMotCards() {
        LogC.i(TAG, "getCloudMotCards enter");
        ArrayList<SupportedTrafficCardListItem> trafficCardListData = new ArrayList<>();
        if (this.viewModel == null) {
            LogC.e(TAG, "getCloudData viewModel=null");
            return trafficCardListData;
        }
        // Each cloud traffic card whose type is not 4 becomes an item flagged for MOT search, with
        // status 16, its cloud record attached and its alias stored as the balance.
        for (TrafficCardListItem trafficCardListItem: this.viewModel.trafficCardList) {
            if (trafficCardListItem.getType() != 4) {
                SupportedTrafficCardListItem trafficCardListItem1 = buildCardItem(trafficCardListItem.getIssueId());
                trafficCardListItem1.setTrafficCardListItem(trafficCardListItem);
                trafficCardListItem1.setSearchForMot(true);
                trafficCardListItem1.setStatus(16);
                trafficCardListItem1.setBalance(trafficCardListItem.getAlias());
                trafficCardListData.add(trafficCardListItem1);
            }
        }
        // Items built for issuers missing from the database have no group type, so they are
        // removed here as well.
        trafficCardListData.removeIf(item -> isNotSpecialGroup(item));
        LogC.i(TAG, "getCloudMotCards end. size = " + trafficCardListData.size());
        return trafficCardListData;
    }

    /**
     * Same test as isNotSpecialGroup, used as the removeIf predicate in searchCardsForMot.
     */
    public static boolean isNotSpecialGroupType(SupportedTrafficCardListItem item) {
        return !TrafficTravelConstants.boxedTwo.equals(item.getGroupType());
    }

    /**
     * Returns a fresh mutable list because the search steps remove cards from it as they place
     * them. When the screen was opened from a coupon, the list is always empty.
     */
    public final List<SupportedTrafficCardListItem> getForceShowCardList() {
        if (viewModel.isFromCoupon) {
            return new ArrayList<>();
        }
        // Keys of the "forceShowInSearchResult" map are used as issuer ids; the values are not
        // read.
        Map<String, String> configForceShow = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getCardInfoMap(
                "forceShowInSearchResult");
        if (configForceShow == null || configForceShow.isEmpty()) {
            LogC.i(TAG, "getForceShowCardList config is null.");
            return new ArrayList<>();
        }
        List<SupportedTrafficCardListItem> forceShowCards = new ArrayList<>();
        for (String str : configForceShow.keySet()) {
            // Issuers already in the supported list appear through it and are not forced.
            if (issuerItemMap.get(str) != null) {
                continue;
            }
            // When a card of this issuer is held, it is forced only if hasIssuerCard is false and
            // the issuer's status info is not 2. This relies on updateIssueEntranceStates having
            // run first.
            if (IssuerInfoUtils.hasIssuerCard(BaseCommonContext.getContext(), str)) {
                IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(str);
                if (hasIssuerCard || (issuerInfo != null && issuerInfo.getIssuerStatusInfo() == 2)) {
                    continue;
                }
            }
            forceShowCards.add(getForceShowCardItem(str));
        }
        LogC.i(TAG, "getForceShowCardList forceShowCards size=" + forceShowCards.size());
        return forceShowCards;
    }

    /**
     * 获取本地已开通的二维码卡
     * @return ArrayList<SupportedTrafficCardListItem>
     */
    public final ArrayList<SupportedTrafficCardListItem> getLocalMotCards() {
        LogC.i(TAG, "getLocalMotCards enter.");
        // Recreated here so the conversion below has a model even if homeModel was set to null.
        if (homeModel == null) {
            homeModel = new HomeModel();
        }
        List<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getAllCards();
        if (taCardInfoList == null) {
            LogC.e(TAG, "getLocalMotCards taCardInfoList is null");
            return new ArrayList<>();
        }
        // Removes in place, from the list the TA manager returned, every card whose issuer is not
        // in the database with group type TrafficTravelConstants.boxedTwo.
        taCardInfoList.removeIf(item -> isNotSpecialLocalCard(item));
        List<TrafficCardListItem> listTemp = homeModel.toShareCardItems(taCardInfoList);
        ArrayList<SupportedTrafficCardListItem> trafficCardListData = new ArrayList<>();
        for (TrafficCardListItem trafficCardListItem : listTemp) {
            SupportedTrafficCardListItem trafficCardListItem1 = buildCardItem(trafficCardListItem.getIssueId());
            trafficCardListItem1.setSearchForMot(true);
            // Status 2 puts these cards right after the section header in buildDisplayLists.
            trafficCardListItem1.setStatus(2);
            trafficCardListData.add(trafficCardListItem1);
        }
        LogC.i(TAG, "getLocalMotCards end. size = " + trafficCardListData.size());
        return trafficCardListData;
    }

    /**
     * An issuer that is not in the database counts as not special, so its card is dropped.
     */
    public static boolean isNotSpecialLocalCard(TACardInfo item) {
        IssuerInfoItem itemCard = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(item.getIssuerId());
        return itemCard == null || !TrafficTravelConstants.boxedTwo.equals(itemCard.getGroupType());
    }
}
