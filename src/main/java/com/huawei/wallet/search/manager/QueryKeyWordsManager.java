/*
 * Fetches keyword suggestions and search results from the wallet server and merges the search
 * results with cards held locally. Every query goes through requestKeyWords, which fills a
 * QueryKeyWordsRequest with the keyword, a '|'-joined category list, display levels from
 * buildDisplayTypes and device details, then sends it via sendQueryKeyWordsRequest. Suggestions
 * return the response's keyword list directly. Searches pass the item list through
 * filterDuplicateItemsById, then dealSearchResult, which puts local card matches first, filters
 * and reorders server items, and finishes with removeDuplicateCards. One shared instance, built
 * lazily by getInstance, keeps the Context used for every later call.
 */
package com.huawei.wallet.search.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.search.server.QueryKeyWordsRequest;
import com.huawei.wallet.search.server.QueryKeyWordsResponse;
import com.huawei.wallet.search.server.QueryKeyWordsTask;
import com.huawei.wallet.search.utils.SearchDataUtils;
import com.huawei.wallet.search.utils.SearchSpecialControlUtil;
import com.huawei.wallet.search.utils.SearchUtil;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字查询管理
 */

public class QueryKeyWordsManager {
    public static final String TAG = "Search_QueryKeyWordsManager";

    /**
     * Monitor for the double-checked creation in getInstance; only its identity is used, so an
     * empty array is enough.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile, so a thread that reads a non-null instance outside the lock sees it fully
     * constructed.
     */
    public static volatile QueryKeyWordsManager instance = null;

    /**
     * Context for every server call and utility lookup; when built through getInstance, this is
     * the application context whenever an Activity was passed.
     */
    public final Context context;

    public static final String CATEGORY_SERVICE = "Service";

    public static final String CATEGORY_PROMOTION = "Promotion";

    public static final String CATEGORY_FAQ = "FAQ";

    public static final String CATEGORY_CARD = "Card";

    public static final String CATEGORY_SEARCH_DIRECT = "SearchDirect";

    public static final String CATEGORY_INSURANCE = "Insurance";

    public static final String CATEGORY_LOANS = "Loans";

    /**
     * Category filter sent when FAQ search is enabled: seven category ids joined with '|'.
     */
    public static final String ALL_CATEGORIES =
            CATEGORY_SERVICE + "|" + CATEGORY_PROMOTION + "|" + CATEGORY_CARD + "|" + CATEGORY_SEARCH_DIRECT + "|"
                    + CATEGORY_FAQ + "|" + CATEGORY_INSURANCE + "|" + CATEGORY_LOANS;

    /**
     * The same list as ALL_CATEGORIES without FAQ, used when FAQ search is off.
     */
    public static final String DEFAULT_CATEGORIES =
            CATEGORY_SERVICE + "|" + CATEGORY_PROMOTION + "|" + CATEGORY_CARD + "|" + CATEGORY_SEARCH_DIRECT + "|"
                    + CATEGORY_INSURANCE + "|" + CATEGORY_LOANS;

    /**
     * 终端类型取值
     */
    public static final int LEVEL_INVALID = -1;

    /**
     * resolveTerminalType passes only LEVEL_ZERO to LEVEL_TWO through unchanged, while LEVEL_THREE
     * to LEVEL_FIVE are only ever appended by buildDisplayTypes.
     */
    public static final int LEVEL_ZERO = 0;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    public static final int LEVEL_FOUR = 4;

    public static final int LEVEL_FIVE = 5;

    /**
     * 查询类型：联想关键字
     */
    public static final int QUERY_TYPE_SUGGEST = 0;

    /**
     * 查询类型：搜索结果
     */
    public static final int QUERY_TYPE_SEARCH = 1;

    /**
     * Public, so direct construction bypasses the shared instance and keeps whatever Context it is
     * given.
     */
    public QueryKeyWordsManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance on the first call using double-checked locking; the second null
     * test inside the lock stops two racing threads from both constructing it. The context
     * argument is used only on that first call, so later callers get a manager bound to the first
     * caller's context.
     */
    public static QueryKeyWordsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    Context encodeContext;
                    // An Activity is swapped for its application context, so the long-lived
                    // instance does not hold the Activity.
                    if (context instanceof Activity) {
                        encodeContext = context.getApplicationContext();
                    } else {
                        encodeContext = context;
                    }

                    instance = new QueryKeyWordsManager(encodeContext);
                }
            }
        }
        return instance;
    }

    /**
     * 联想查询
     */
    public ArrayList<String> getSuggestKeyWords(String keyWords, int terminal) {
        // Requests the FAQ category only when SearchUtil reports FAQ search enabled for this
        // context.
        if (SearchUtil.isSearchFaqEnabled(context)) {
            return queryKeyWordStrings(keyWords, terminal, ALL_CATEGORIES);
        } else {
            return queryKeyWordStrings(keyWords, terminal, DEFAULT_CATEGORIES);
        }
    }

    public ArrayList<String> getDefaultSuggestKeyWords(String keyWords) {
        // LEVEL_INVALID makes resolveTerminalType derive the terminal level from the device.
        return getSuggestKeyWords(keyWords, LEVEL_INVALID);
    }

    /**
     * 根据 categoryId 联想查询
     */
    public ArrayList<String> getSuggestKeyWordsByCategories(String keyWords, String categoryIds) {
        // categoryIds is sent unchanged, so callers supply their own '|'-joined list; the terminal
        // level is derived from the device.
        return queryKeyWordStrings(keyWords, LEVEL_INVALID, categoryIds);
    }

    public ArrayList<String> queryKeyWordStrings(String keyWords, int terminal, String categories) {
        // Uses QUERY_TYPE_SUGGEST and returns only the response's keyword list. A non-zero return
        // code is logged in requestKeyWords, but nothing here branches on it.
        return requestKeyWords(keyWords, terminal, QUERY_TYPE_SUGGEST, categories).getKeyWordsList();
    }

    /**
     * Keeps the first occurrence of each card and preserves order. Items without a CardViewBeanEx
     * are always kept. A card item is dropped if an already kept card item matches it under
     * isSameCard. Because dealSearchResult adds local cards before server items, a local card wins
     * over a later copy of the same card. Each item is compared with every kept item, so the cost
     * grows with the square of the list size.
     */
    public final ArrayList<QueryKeyWordsResponse.Item> removeDuplicateCards(ArrayList<QueryKeyWordsResponse.Item> allItems) {
        ArrayList<QueryKeyWordsResponse.Item> resultItems = new ArrayList<>();
        boolean isExist;
        for (QueryKeyWordsResponse.Item allItem : allItems) {
            if (allItem.getCardViewBeanEx() == null) {
                resultItems.add(allItem);
                continue;
            }
            CardViewBean viewBean = allItem.getCardViewBeanEx().getViewBean();
            // Reset for each item, so a match for one card does not carry over to the next.
            isExist = false;
            for (int j = 0; j < resultItems.size(); j++) {
                QueryKeyWordsResponse.Item item = resultItems.get(j);
                if (item.getCardViewBeanEx() != null) {
                    CardViewBean itemViewBean = item.getCardViewBeanEx().getViewBean();
                    if (isSameCard(viewBean, itemViewBean)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                resultItems.add(allItem);
            }
        }
        LogC.infoWithFlag(TAG, "dealDuplicateData success", false);
        LogC.info(TAG, "deal cardCase data end");
        return resultItems;
    }

    /**
     * Builds the final order in three parts: first the local cards that match keyWords, then
     * server items in server order, and finally the deferred server card entries. In the middle
     * part, non-card items appear as themselves and each card item is replaced by its matching
     * local cards. Example: server items [service A, card X with two local cards of which one
     * matches, card Y with no local cards] become [local matches…, A, matching X card, Y] before
     * the duplicate pass.
     */
    public final ArrayList<QueryKeyWordsResponse.Item> dealSearchResult(
            ArrayList<QueryKeyWordsResponse.Item> ldsItemList, String keyWords) {
        ArrayList<QueryKeyWordsResponse.Item> allItems = new ArrayList<>();
        ArrayList<QueryKeyWordsResponse.Item> remainingItems = new ArrayList<>();
        LogC.info(TAG, "deal cardCase data start");
        // 本地卡包中匹配关键字的数据全部返回
        List<CardViewBeanEx> mListLocal = SearchDataUtils.getInstance(context).getAllLocalMatchData(keyWords);
        // Converts the local matches into response items so they merge with server items in one
        // list.
        ArrayList<QueryKeyWordsResponse.Item> caseItems
                = SearchDataUtils.getInstance(context).generateQueryKeyWordsResponse(mListLocal);
        LogC.infoWithFlag(
                TAG,
                "dealSearchResult localAllMatchData size = "
                        + mListLocal.size()
                        + ", localGenerateData size = "
                        + caseItems.size(),
                false);
        allItems.addAll(caseItems);
        // With no server items, the local card items are returned straight away, without the
        // listener registration or the removeDuplicateCards pass below.
        if (ldsItemList == null || ldsItemList.size() <= 0) {
            LogC.errorWithFlagRaw(TAG, "dealSearchResult server has not data", false);
            return allItems;
        }
        for (int i = 0; i < ldsItemList.size(); i++) {
            QueryKeyWordsResponse.Item item = ldsItemList.get(i);
            // Every category other than Card is kept or dropped only by SearchSpecialControlUtil's
            // check on its mapping type, and is appended at its current position.
            if (!TextUtils.equals(CATEGORY_CARD, item.getCategoryId())) {
                // 非卡数据按特殊管控规则过滤
                if (!SearchSpecialControlUtil.checkSpecialControlExceptCard(context, item.getMappingType())) {
                    continue;
                }
                allItems.add(item);
                continue;
            }
            // 过滤不满足条件的卡数据
            if (!SearchUtil.filterSearchItem(context, item)) {
                continue;
            }
            // The local cards for this item's mapping type decide what the server card entry turns
            // into.
            List<CardViewBeanEx> matchList =
                    SearchDataUtils.getInstance(context).getLocalMatchListByMappingType(item.getMappingType());
            LogC.infoWithFlag(
                    TAG,
                    "dealSearchResult localMatchList size = "
                            + matchList.size()
                            + ", mappingType is "
                            + item.getMappingType(),
                    false);
            // When the user holds cards of this type, only those whose view bean matches keyWords
            // are added in place of the server entry. If none match, nothing is added for this
            // item unless the loyalty rule below defers it.
            if (matchList.size() > 0) {
                // 只返回匹配当前关键词的数据
                List<CardViewBeanEx> mListMatch = new ArrayList<>();
                for (CardViewBeanEx cardViewBeanEx : matchList) {
                    if (HuaweiCardCommonUtil.isHuaweiCardSearchMatch(cardViewBeanEx.getViewBean(), keyWords)) {
                        mListMatch.add(cardViewBeanEx);
                    }
                }
                ArrayList<QueryKeyWordsResponse.Item> localMatchItemsByDatas =
                        SearchDataUtils.getInstance(context).generateQueryKeyWordsResponse(mListMatch);
                allItems.addAll(localMatchItemsByDatas);
                // loyalty 全量类型的条目放到最后展示
                if (!TextUtils.isEmpty(item.getMappingType())
                        && item.getMappingType().contains("loyalty")
                        && item.getMappingType().contains("|all|")) {
                    // A mapping type that contains both "loyalty" and "|all|" also keeps the
                    // server entry, deferred to the end. For example, "loyalty|all|x" qualifies,
                    // while "loyalty" alone does not.
                    remainingItems.add(item);
                }
                // Skips the no-local-card branch below.
                continue;
            }
            // 如果卡夹中尚未添加校园卡但是场景开启则需要添加校园卡的入口
            if (TextUtils.isEmpty(item.getMappingType())
                    || !item.getMappingType().contains("onecard")
                    || shouldShowCampusOpenEntrance()) {
                // With no local card of this type, the server entry is deferred to the end. An
                // entry whose mapping type contains "onecard" is kept only when
                // shouldShowCampusOpenEntrance is true, and an empty mapping type is always kept.
                remainingItems.add(item);
            }
        }
        LogC.infoWithFlag(TAG, "dealSearchResult end", false);
        // Deferred entries go after local cards and non-card items.
        allItems.addAll(remainingItems);
        // Runs only when the server returned items, just before the duplicate pass.
        SearchDataUtils.getInstance(context).ensurePassListenerRegistered();
        return removeDuplicateCards(allItems);
    }

    /**
     * True only when SupportConditionManage reports campus card support and SearchDataUtils finds
     * no campus card. dealSearchResult uses it to decide whether "onecard" entries without local
     * cards are kept.
     */
    public final boolean shouldShowCampusOpenEntrance() {
        boolean isSupportCampusOpen = SupportConditionManage.getInstance().isCampusCardSupported(context);
        boolean isExistCampusCard = SearchDataUtils.getInstance(context).hasCampusCard();
        LogC.info(
                TAG, "displayCampusCardOpenEntrance, isSupportCampusOpen: " + isSupportCampusOpen + ", isExistCampusCard: " + isExistCampusCard);
        return isSupportCampusOpen && !isExistCampusCard;
    }

    /**
     * 按 id 去除服务端返回的重复数据
     */
    public final ArrayList<QueryKeyWordsResponse.Item> filterDuplicateItemsById(
            ArrayList<QueryKeyWordsResponse.Item> ldsItemList) {
        // A null list gives an empty list, and null entries are skipped. An item is dropped only
        // when its id is non-empty by StringUtil.isEmpty(id, true) and equals the id of an item
        // already kept, so items with empty ids all survive. Example: ids [a, b, a, "", ""] keep
        // [a, b, "", ""].
        ArrayList<QueryKeyWordsResponse.Item> allItems = new ArrayList<>();
        if (ldsItemList == null) {
            return allItems;
        }
        boolean isExist;
        for (QueryKeyWordsResponse.Item ldsItem : ldsItemList) {
            if (ldsItem == null) {
                continue;
            }
            isExist = false;
            for (int j = 0; j < allItems.size(); j++) {
                QueryKeyWordsResponse.Item item = allItems.get(j);
                if (!StringUtil.isEmpty(ldsItem.getId(), true) && TextUtils.equals(ldsItem.getId(), item.getId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                allItems.add(ldsItem);
            }
        }
        return allItems;
    }

    /**
     * Builds the '|'-joined display level list sent as terminalParentType. On a pad it is always
     * "3|5" and terminal is ignored. Otherwise the resolved terminal level leads; for example,
     * terminal 1 gives "1|3|4".
     */
    public String buildDisplayTypes(int terminal) {
        if (!UiUtil.isPad(context)) {
            return resolveTerminalType(terminal) + "|" + LEVEL_THREE + "|" + LEVEL_FOUR;
        } else {
            return LEVEL_THREE + "|" + LEVEL_FIVE;
        }
    }

    /**
     * Returns 0, 1 and 2 unchanged. Any other value, such as LEVEL_INVALID, is derived: 2 when
     * PhoneDeviceUtil.isOtherPhone is true, else 1 when CommonUtil.isDeviceUnsupported is true,
     * else 0. Example: -1 on a device where both checks are false gives 0.
     */
    public int resolveTerminalType(int terminal) {
        if (terminal == LEVEL_ONE || terminal == LEVEL_ZERO || terminal == LEVEL_TWO) {
            return terminal;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            return LEVEL_TWO;
        }
        return CommonUtil.isDeviceUnsupported() ? LEVEL_ONE : LEVEL_ZERO;
    }

    /**
     * Two cards match only when all five fields are equal by TextUtils.equals, where two nulls
     * count as equal; a difference in any one field, such as the pass id, keeps both cards.
     */
    public final boolean isSameCard(CardViewBean viewBean, CardViewBean itemViewBean) {
        return TextUtils.equals(viewBean.getCardName(), itemViewBean.getCardName())
                && TextUtils.equals(viewBean.getCardNumber(), itemViewBean.getCardNumber())
                && TextUtils.equals(viewBean.getCardBusinessTypeChinese(), itemViewBean.getCardBusinessTypeChinese())
                && TextUtils.equals(viewBean.getCardAirNewName(), itemViewBean.getCardAirNewName())
                && TextUtils.equals(viewBean.getCardPassId(), itemViewBean.getCardPassId());
    }

    /**
     * Resolves the endpoint address through AddressNameMgr and runs a QueryKeyWordsTask with the
     * request; the response is whatever processTask returns to this call.
     */
    public QueryKeyWordsResponse sendQueryKeyWordsRequest(QueryKeyWordsRequest qryReqHead) {
        LogC.infoWithFlag(TAG, "queryKeyWords begin", false);
        String url =
                AddressNameMgr.getInstance()
                        .getRestfulAddress(
                                "api/v1/client/queryKeyWords", "VirtualCard", null, context);
        HttpConnTask<QueryKeyWordsResponse, QueryKeyWordsRequest> newHttpConn =
                new QueryKeyWordsTask(context, url);
        // Sets the service token auth flag on the caller's own request object before sending it.
        qryReqHead.setIsNeedServiceTokenAuth(true);
        return newHttpConn.processTask(qryReqHead);
    }

    /**
     * Both suggestions and searches use this same request shape, told apart only by queryType.
     */
    public QueryKeyWordsResponse requestKeyWords(
            String keyWords, int terminal, int queryType, String categories) {
        QueryKeyWordsRequest req = new QueryKeyWordsRequest();
        req.setKeyWords(keyWords);
        req.setCategoryId(categories);
        req.setTerminalParentType(buildDisplayTypes(terminal));
        req.setQueryType(queryType);
        req.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        // The int version code is sent as its decimal string.
        req.setClientVersion("" + PackageUtil.getVersionCode(context));
        req.setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        QueryKeyWordsResponse res = sendQueryKeyWordsRequest(req);
        // A non-zero return code is only logged; the response is returned either way, and callers
        // read its lists regardless.
        if (res.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(
                    TAG, "queryKeyWords failed errorCode is " + res.getReturnCode(), false);
        }
        return res;
    }

    /**
     * Search counterpart of getSuggestKeyWords: it chooses ALL_CATEGORIES or DEFAULT_CATEGORIES by
     * the same FAQ switch.
     */
    public ArrayList<QueryKeyWordsResponse.Item> searchKeyWordItems(String keyWords, int terminal) {
        if (SearchUtil.isSearchFaqEnabled(context)) {
            return fetchKeyWordItems(keyWords, terminal, ALL_CATEGORIES);
        } else {
            return fetchKeyWordItems(keyWords, terminal, DEFAULT_CATEGORIES);
        }
    }

    public ArrayList<QueryKeyWordsResponse.Item> searchDefaultKeyWordItems(String keyWords) {
        return searchKeyWordItems(keyWords, LEVEL_INVALID);
    }

    /**
     * 根据 categoryId 查询，返回 QueryKeyWordsResponse.Item 列表
     */
    public ArrayList<QueryKeyWordsResponse.Item> searchKeyWordItemsByCategories(String keyWords, String categoryIds) {
        return fetchKeyWordItems(keyWords, LEVEL_INVALID, categoryIds);
    }

    /**
     * Runs a QUERY_TYPE_SEARCH request, drops server items with repeated ids, then merges the rest
     * with local cards in dealSearchResult. Because the id pass runs first, dealSearchResult sees
     * each non-empty server id at most once.
     */
    public ArrayList<QueryKeyWordsResponse.Item> fetchKeyWordItems(
            String keyWords, int terminal, String categories) {
        QueryKeyWordsResponse res = requestKeyWords(keyWords, terminal, QUERY_TYPE_SEARCH, categories);
        LogC.infoWithFlag(TAG, "searchKeyWords end", false);
        ArrayList<QueryKeyWordsResponse.Item> items = filterDuplicateItemsById(res.getItemList());
        LogC.infoWithFlag(TAG, "filterDataFromServer end", false);
        return dealSearchResult(items, keyWords);
    }
}
