/*
 * Provides helpers for the search feature: a gate for whether search is offered, paging and
 * de-duplication of result lists, item filtering by mapping type, and the search history store.
 * History is a JSON array of SearchRecordItem, encrypted with AES-GCM under the key from
 * CommonAegisAESManager and kept in UserCenterPreferences. Saving runs load, decrypt, parse,
 * merge, serialize, encrypt and store, in that order. querySearchSupport answers from the cached
 * searchDic dictionary when it can; otherwise it falls back to an asynchronous query whose answer
 * reaches only the callback.
 */
package com.huawei.wallet.search.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.search.bean.SearchRecordItem;
import com.huawei.wallet.search.server.QueryKeyWordsResponse;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ControlUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchUtil {
    public static final String TAG = "Search_SearchUtil";
    public static final String SP_SEARCH_HISTORY = "sp_search_history";
    public static final String HINT = "hint";
    public static final String SEARCH_CONTROL = "searchControl";
    public static final String SEARCH_DIC = "searchDic";
    public static final String IS_CONTROL_SEARCH_FAQ = "isControlSearchFaq";
    /**
     * Matches the literal 10 used as the page size in takeNextPage and as the history cap in
     * mergeSearchHistory.
     */
    public static final int MAX_ITEM_COUNT = 10;

    public interface QuerySupportCallBack {
        void onResult(boolean isSupport);
    }

    public static void clearSearchHistory(Context context) {
        UserCenterPreferences.getInstance(context).remove(SP_SEARCH_HISTORY);
    }

    /**
     * Returns a boxed true only when RomVersionUtil.isRomBelowApi21 and
     * BaseActionBarUtil.isDarkTheme both hold.
     */
    public static Boolean isSearchSupported(Context context) {
        boolean limit = BaseActionBarUtil.isDarkTheme(context);
        return Boolean.valueOf(RomVersionUtil.isRomBelowApi21() && limit);
    }

    /**
     * FAQ search counts as enabled while the isControlSearchFaq item, read with "false" as its
     * default, equals "false". Any other value, such as "true", disables it, and so does a null
     * context.
     */
    public static boolean isSearchFaqEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return TextUtils.equals(GetDicUtil.getDicDataOrDefault(SEARCH_DIC, IS_CONTROL_SEARCH_FAQ, "false"), "false");
    }

    /**
     * Keeps the first occurrence of each string in the original order. Because it uses contains on
     * the growing list, the cost is quadratic in the list size. Example: [x, y, x] gives [x, y].
     */
    public static List<String> removeDuplicates(List<String> list) {
        List<String> distinctList = new ArrayList<>();
        for (String item : list) {
            if (!distinctList.contains(item)) {
                distinctList.add(item);
            }
        }
        return distinctList;
    }

    /**
     * Removes and returns the first page of up to ten items from the caller's list, so repeated
     * calls walk through it. Example: 23 items give 10 (13 left), then 10 (3 left), then 3
     * (empty), then an empty list. The list must be modifiable; a fixed-size or unmodifiable list
     * throws when it is cleared.
     */
    public static <T> List<T> takeNextPage(List<T> listData) {
        List<T> result = new ArrayList<>();
        LogC.info(TAG, "nextPageData");
        if (listData.size() == 0) {
            return result;
        }
        if (listData.size() > 10) {
            for (int index = 0; index < 10; index++) {
                result.add(listData.get(index));
            }
            listData.subList(0, 10).clear();
        } else {
            result.addAll(listData);
            listData.clear();
        }
        return result;
    }

    public static void saveSearchHistoryJson(Context context, String searchHistory) {
        // The preference holds only the ciphertext, so loadSearchHistoryJson must decrypt with the
        // same key.
        String encryptValue = AesGcm.encrypt(searchHistory, CommonAegisAESManager.getInstance().getAegisKey());
        UserCenterPreferences.getInstance(context).putString(SP_SEARCH_HISTORY, encryptValue);
    }

    public static String loadSearchHistoryJson(Context context) {
        String searchHistory = UserCenterPreferences.getInstance(context).getString(SP_SEARCH_HISTORY, "");
        return AesGcm.decrypt(searchHistory, CommonAegisAESManager.getInstance().getAegisKey());
    }

    /**
     * A blank record leaves the item's fields unset, and saveSearchRecord then rejects it.
     * Otherwise the record is trimmed. The keyword is trimmed too, or is copied from the trimmed
     * record when it is null or empty. Example: " abc " with no keyword gives "abc" for both.
     */
    public static SearchRecordItem buildSearchRecordItem(String searchRecord, String searchRecordKeyWord) {
        SearchRecordItem newItem = new SearchRecordItem();
        if (!TextUtils.isEmpty(searchRecord) && !TextUtils.isEmpty(searchRecord.trim())) {
            newItem.setSearchRecord(searchRecord.trim());
            newItem.setSearchRecordKeyWord(TextUtils.isEmpty(searchRecordKeyWord) ? searchRecord.trim() : searchRecordKeyWord.trim());
        }
        return newItem;
    }

    public static ArrayList<SearchRecordItem> getSearchHistory(Context context) {
        return parseSearchRecordList(loadSearchHistoryJson(context));
    }

    public static void saveSearchKeyword(Context context, String searchRecord, String searchRecordKeyWord) {
        saveSearchRecord(context, buildSearchRecordItem(searchRecord, searchRecordKeyWord));
    }

    /**
     * Lets the drawable flip in right-to-left layouts; a null drawable is ignored.
     */
    public static void enableAutoMirror(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        drawable.setAutoMirrored(true);
    }

    /**
     * Null, empty, or JSON that raises JsonSyntaxException all yield an empty list rather than an
     * exception.
     */
    public static ArrayList<SearchRecordItem> parseSearchRecordList(String searchRecordListJson) {
        ArrayList<SearchRecordItem> dataList = new ArrayList<>();
        if (TextUtils.isEmpty(searchRecordListJson)) {
            return dataList;
        }
        try {
            dataList = (ArrayList) new Gson().fromJson(searchRecordListJson, new TypeToken<ArrayList<SearchRecordItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getDataListFromJson JsonSyntaxException", false);
            dataList.clear();
        }
        return dataList;
    }

    /**
     * When the searchDic searchControl item is cached, this returns the support decision at once
     * and never calls the callback. With no cached value, it starts an asynchronous dictionary
     * query and returns false right away. The real answer then arrives only through the callback:
     * false on failure or an empty result, otherwise ControlUtil.isSupportSearch on the fetched
     * JSON. A null callback just drops that answer.
     */
    public static boolean querySearchSupport(final Context context, final QuerySupportCallBack callback) {
        String jsonSp = GetDicUtil.getDicDataOrDefault(SEARCH_DIC, "searchControl", "");
        if (TextUtils.isEmpty(jsonSp)) {
            LogC.errorWithFlagRaw(TAG, "jsonSp is null", false);
            DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
            request.setDicName(SEARCH_DIC);
            request.setItemName("searchControl");
            PortDicsManager.getInstance(context).asyncQueryDics(request, new QueryDicsResponseCallback<String>() {
                @Override
                public void onFail(int errCode) {
                    QuerySupportCallBack querySupportCallBack = callback;
                    if (querySupportCallBack == null) {
                        return;
                    }
                    querySupportCallBack.onResult(false);
                }

                @Override
                public void onSuccess(String result, int index) {
                    if (callback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        callback.onResult(false);
                    } else {
                        callback.onResult(ControlUtil.isSupportSearch(context, result));
                    }
                }
            });
            return false;
        }
        boolean isSupport = ControlUtil.isSupportSearch(context, jsonSp);
        return isSupport;
    }

    /**
     * Returns true when the item passes its mapping-type control. An item flagged v2 in the fourth
     * parsed slot must first find the shield card feature enabled; otherwise it is filtered out
     * without running dealControl.
     */
    public static boolean filterSearchItem(Context context, QueryKeyWordsResponse.Item item) {
        LogC.infoWithFlag(TAG, "filterControl begin", false);
        String[] mappingArray = WalletCardsUtils.parseMappingType(item.getMappingType());
        String mappingType = mappingArray[0];
        String mappingName = mappingArray[1];
        String mappingValue = mappingArray[2];
        String versionFlag = mappingArray[3];
        if (TextUtils.equals(versionFlag, "v2")) {
            LogC.info(TAG, "filterControl needCheckhieldCard versionFlag is v2");
            boolean isNotInBlackList = ShieldCardManager.getInstance(context).isShieldCardEnabled();
            LogC.info(TAG, "filterControl ShieldCard isNotInBlackList = " + isNotInBlackList);
            if (!isNotInBlackList) {
                return false;
            }
        }
        boolean controlResult = WalletCardsUtils.dealControl(context, mappingType, mappingName, mappingValue);
        if (controlResult) {
            LogC.infoWithFlag(TAG, "dealControl success", false);
            return true;
        } else {
            LogC.errorWithFlagRaw(TAG, "dealControl fail", false);
            return false;
        }
    }

    /**
     * Rejects null or blank records, then rewrites the stored history with the merged list from
     * mergeSearchHistory.
     */
    public static void saveSearchRecord(Context context, SearchRecordItem oldSearchRecordItem) {
        if (oldSearchRecordItem == null || TextUtils.isEmpty(oldSearchRecordItem.getSearchRecord()) || TextUtils.isEmpty(oldSearchRecordItem.getSearchRecord().trim())) {
            LogC.errorWithFlagRaw(TAG, "saveSearchHistory newSearchHistory is null", false);
            return;
        }
        String newSearchHistory = mergeSearchHistory(loadSearchHistoryJson(context), oldSearchRecordItem);
        saveSearchHistoryJson(context, newSearchHistory);
    }

    /**
     * Drops every stored record whose text exactly equals the new one, then appends the new item
     * last, so the list runs from oldest to newest. The loop stops at the first stored record with
     * blank text, discarding it and every record after it. Stored JSON that fails to parse becomes
     * an empty list, which leaves only the new item.
     */
    public static String mergeSearchHistory(String oldSearchHistory, SearchRecordItem newSearchRecordItem) {
        ArrayList<SearchRecordItem> finalHistoryList = new ArrayList<>();
        if (!StringUtil.isEmpty(oldSearchHistory, true)) {
            ArrayList<SearchRecordItem> existHistoryList = parseSearchRecordList(oldSearchHistory);
            Iterator<SearchRecordItem> it = existHistoryList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SearchRecordItem oldSearchRecord = it.next();
                if (TextUtils.isEmpty(oldSearchRecord.getSearchRecord()) || TextUtils.isEmpty(oldSearchRecord.getSearchRecord().trim())) {
                    LogC.errorWithFlagRaw(TAG, "exist record string is empty", false);
                    break;
                } else if (!TextUtils.equals(oldSearchRecord.getSearchRecord(), newSearchRecordItem.getSearchRecord())) {
                    finalHistoryList.add(oldSearchRecord);
                }
            }
            LogC.infoWithFlag(TAG, "updateSearchHistoryRecord finalHistoryList length = " + finalHistoryList.size(), false);
        } else {
            LogC.infoWithFlag(TAG, "updateHistoryRecord oldSearchHistory is null ", false);
        }
        // Example: ten stored records plus a new distinct one make eleven, and the first is
        // removed. Saving an existing record again moves it to the end, and the count stays at
        // ten.
        finalHistoryList.add(newSearchRecordItem);
        // Keep at most ten records, dropping the oldest one.
        if (finalHistoryList.size() > 10) {
            finalHistoryList.remove(0);
        }
        String finalHistory = new Gson().toJson(finalHistoryList);
        return finalHistory;
    }
}
