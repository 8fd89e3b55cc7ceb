/*
 * Refreshes the wallet's entries in the system search index: it decides whether a refresh is due,
 * asks the server for changed items, merges them with the list stored in the local database, and
 * writes the result into the search service. checkAndUpdateFusionSearch drives the flow: support
 * and login checks, the interval check against the stored timestamp, an early connect to the
 * search service, the server query, updateDb2 for the merge, then insertToFusionSearch. Insertion
 * happens right away if the callback already reports a connection; otherwise the items are parked
 * in MyServiceConnectCallback and flushed from onConnect. The index write runs on a pool thread.
 * Only after a successful index insert are the merged list and the current time stored, and that
 * timestamp gates the next refresh. Each path that ends the work calls disconnectSearchService.
 */
package com.huawei.wallet.fusionsearch;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nb.searchmanager.client.connect.ServiceConnectCallback;
import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.searchabilitymanager.client.SearchClientUtils;
import com.huawei.searchabilitymanager.client.SearchServiceAbility;
import com.huawei.searchabilitymanager.client.model.SearchableItemAttributeSet;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.fusionsearch.db.FusionSearchDBOperator;
import com.huawei.wallet.fusionsearch.server.FusionSearchRequest;
import com.huawei.wallet.fusionsearch.server.FusionSearchResponse;
import com.huawei.wallet.fusionsearch.server.FusionSearchTask;
import com.huawei.wallet.fusionsearch.server.SearchItem;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.NewUrlUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds mutable connection and database state in public fields with no synchronization, and a
 * queued insert task reads them from a pool thread.
 */
public class FusionSearchManager {
    public static final String LOG_TAG = "FusionSearchManager";

    /**
     * One database key holds two things: the JSON of the last inserted item list and the time it
     * was stored, read back by queryValue and queryTimeStamp.
     */
    public static final String DATABASE_DEFAULT_ID_KEY = "fusion_search_database_defaultid";

    /**
     * Sent as the request's update time when the database has no positive timestamp yet.
     */
    public static final String EPOCH_TIME_STRING = "1970-01-01 00:00:00";

    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String DIC_GROUP_NAME = "sysinfor";

    /**
     * The dictionary value under this key is parsed as milliseconds, because isNeedUpdataData
     * compares it with a difference of currentTimeMillis values.
     */
    public static final String INTERVAL_TIME_KEY = "fusion_search_interval_time";

    /**
     * Analytics event ids: query results use this one, connect and disconnect use
     * INSERT_SERVICE_EVENT_ID, database writes and JSON errors use INSERT_DB_EVENT_ID, and index
     * inserts use INSERT_DATA_EVENT_ID.
     */
    public static final String QUERY_EVENT_ID = "wallet_fusionSearch_001001";

    public static final String INSERT_SERVICE_EVENT_ID = "wallet_fusionSearch_002001";

    public static final String INSERT_DB_EVENT_ID = "wallet_fusionSearch_002002";

    public static final String INSERT_DATA_EVENT_ID = "wallet_fusionSearch_002003";

    /**
     * Works out to 86,400,000, which fits in an int, so the int multiplication does not overflow
     * before it is widened to long.
     */
    public static final long ONE_DAY_MILLIS = 3600 * 24 * 1000;

    /**
     * Created lazily by connectSearchService or insertToFusionSearch, and used later by the
     * pool-thread insert and by disconnect.
     */
    public SearchServiceAbility searchServiceAbility;

    /**
     * Created lazily from the ContentResolver in three places, so any of
     * checkAndUpdateFusionSearch, updateDb2 or insertSearchData may create it first.
     */
    public FusionSearchDBOperator dbOperator;

    /**
     * Set only by checkAndUpdateFusionSearch and read by insertToFusionSearch, so an insert
     * attempted before a check sees false, disconnects and returns.
     */
    public boolean isSupportFusionSearch;

    /**
     * Identifies this app to the search service when setting the index form, deleting the group,
     * inserting data and building each item.
     */
    public String packageName;

    public Context context;

    /**
     * One callback is reused for every connect, so its connected flag and pending list persist
     * between calls.
     */
    public MyServiceConnectCallback connectCallback;

    /**
     * With a null context both context and packageName stay null; updateDb2 and
     * insertToFusionSearch check for a null context and return early.
     */
    public FusionSearchManager(Context context) {
        if (null == context) {
            return;
        }
        this.context = context.getApplicationContext();
        packageName = context.getPackageName();
    }

    /**
     * Checks whether the search data needs refreshing and, if so, queries it and updates the search index.
     */
    public void checkAndUpdateFusionSearch(boolean isFromNfcPage) {
        LogC.info(LOG_TAG, "checkAndUpdateFusionSearch start from swipe: " + isFromNfcPage);
        // Devices that PhoneDeviceUtil reports as other phones never use the search service,
        // whatever the client library says.
        if (PhoneDeviceUtil.isOtherPhone()) {
            isSupportFusionSearch = false;
            LogC.info(LOG_TAG, "checkAndUpdateFusionSearch is third party phone, isSupportFusionSearch = false");
        } else {
            try {
                // NoClassDefFoundError is caught separately because it is an Error, not an
                // Exception, and it is thrown when the search client classes cannot be loaded on
                // the device.
                isSupportFusionSearch = SearchClientUtils.isSupportHwSearchService(context);
            } catch (NoClassDefFoundError error) {
                LogC.info(LOG_TAG, "checkAndUpdateFusionSearch， classError isSupportFusionSearch = false");
                isSupportFusionSearch = false;
            } catch (Exception e) {
                LogC.info(LOG_TAG, "checkAndUpdateFusionSearch， classError isSupportFusionSearch = false");
                isSupportFusionSearch = false;
            }
        }
        if (!isSupportFusionSearch) {
            LogC.info(LOG_TAG, "checkAndUpdateFusionSearch not support search service");
            return;
        }
        Context context = this.context;
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.info(LOG_TAG, "checkAndUpdateFusionSearch user not login");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            LogC.error(LOG_TAG, "checkAndUpdateFusionSearch Content Resolver is null");
            return;
        }
        if (dbOperator == null) {
            dbOperator = new FusionSearchDBOperator(contentResolver);
        }

        // This is the time saved by the last successful index insert, so a failed or skipped
        // insert leaves the old time in place and the next check will try again.
        long preUpdateTime = dbOperator.queryTimeStamp(DATABASE_DEFAULT_ID_KEY);
        if (!isNeedUpdataData(isFromNfcPage, preUpdateTime)) {
            LogC.info(LOG_TAG, "not need update fusion search data");
            return;
        }
        // Connecting before the blocking server query gives the bind time to finish, so
        // insertToFusionSearch is more likely to find the callback already connected.
        connectSearchService();
        String updataTime = EPOCH_TIME_STRING;
        // Asks the server for changes since one day before the last update, giving a day of
        // overlap. For example, a stored time of 200,000,000 ms is formatted as the date and time
        // of 113,600,000 ms, using the default time zone.
        if (preUpdateTime > 0) {
            Date date = new Date(preUpdateTime - ONE_DAY_MILLIS);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.ROOT);
            updataTime = simpleDateFormat.format(date);
        }

        FusionSearchRequest fusionSearchRequest = new FusionSearchRequest();
        fusionSearchRequest.setUpdateTime(updataTime);
        fusionSearchRequest.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        fusionSearchRequest.setClientVersion(PackageUtil.getVersionCode(context));
        fusionSearchRequest.setRomVersion(EMUIBuildUtil.BUILD_DISPLAY_VERSION);
        String brand = "VirtualCard";
        String url = NewUrlUtil.buildGatewayUrl("/api/v1/client/searchdata/batch/query", brand, context);
        FusionSearchTask fusionSearchTask = new FusionSearchTask(context, url);
        // processTask hands back the response directly, so this method waits for the request; a
        // null result is reported and ends the run with a disconnect.
        FusionSearchResponse response = fusionSearchTask.processTask(fusionSearchRequest);
        if (response == null) {
            reportEventInfo(QUERY_EVENT_ID, "001", -1, "", "query fusion search data response null", "");
            disconnectSearchService();
            return;
        }
        if (response.getReturnCode() == 0) {
            LogC.info(LOG_TAG, "query fusion search data success");
            reportEventInfo(QUERY_EVENT_ID, String.valueOf(response.returnCode), response.returnCode, "",
                "query fusion search data success", "");
            // A parse failure inside updateDb2 returns an empty list, and insertToFusionSearch
            // then disconnects without inserting anything.
            List<SearchItem> itemList = updateDb2(response.getData());
            insertToFusionSearch(itemList);
        } else {
            // The connection opened earlier is dropped here because no insert will follow on this
            // path.
            disconnectSearchService();
            reportEventInfo(QUERY_EVENT_ID, String.valueOf(response.returnCode), response.returnCode, "",
                    "query fusion search data fail", "");
            LogC.error(LOG_TAG, "checkAndUpdateFusionSearch, query fusion search data fail: " + response.returnCode + ", " + response.getReturnDesc());
        }
    }

    /**
     * Returns true only when more than the interval has passed since preUpdateTime. With the
     * default interval, a last update 25 hours ago gives 90,000,000 > 86,400,000, so it returns
     * true. A preUpdateTime of 0 outside the NFC page always counts as due. A non-numeric
     * dictionary value falls back to one day, while a zero or negative value makes almost every
     * call due.
     */
    public final boolean isNeedUpdataData(boolean isFromNfcPage, long preUpdateTime) {
        long curTime = System.currentTimeMillis();
        long intervalTime = 0;
        String intervalString = GetDicUtil.getDicCache(DIC_GROUP_NAME, INTERVAL_TIME_KEY);
        // When called from the NFC page with no stored timestamp, nothing is fetched, so the first
        // load only happens from the other entry point.
        if (isFromNfcPage && preUpdateTime <= 0) {
            LogC.error(LOG_TAG, "isNeedUpdataData, in swipe page and has no cache, not need to update");
            return false;
        }

        // interval comes from the dictionary config, one day by default
        if (!TextUtils.isEmpty(intervalString)) {
            try {
                intervalTime = Long.parseLong(intervalString);
            } catch (Exception e) {
                LogC.error(LOG_TAG, "isNeedUpdataData, parse dic interval time error");
                intervalTime = ONE_DAY_MILLIS;
            }
        } else {
            intervalTime = ONE_DAY_MILLIS;
        }
        LogC.info(LOG_TAG, "isNeedUpdataData: curTime=" + curTime + ", preUpdateTime:" + preUpdateTime
                + ", intervalTime:" + intervalTime);
        if (curTime - preUpdateTime > intervalTime) {
            return true;
        }
        return false;
    }

    /**
     * Every Throwable is caught, including class-loading errors when the search client is not
     * present, so a failed connect only logs. It returns early if the service reports a
     * connection, and it skips connect when the callback already saw onConnect.
     */
    public final void connectSearchService() {
        try {
            if (searchServiceAbility == null) {
                searchServiceAbility = new SearchServiceAbility(context.getApplicationContext());
            }
            if (searchServiceAbility.hasConnected()) {
                return;
            }
            LogC.info(LOG_TAG, "connectSearchService connect start");
            if (connectCallback == null) {
                connectCallback = new MyServiceConnectCallback();
            }
            if (!connectCallback.isConnected()) {
                searchServiceAbility.connect(connectCallback);
            }

            LogC.info(LOG_TAG, "connectSearchService connect end");
        } catch (Throwable throwable) {
            LogC.error(LOG_TAG, "connectSearchService Throwable");
        }
    }

    /**
     * An IllegalArgumentException thrown by disconnect is only logged, so this can be called on
     * any failure path without first checking whether the service is bound.
     */
    public final void disconnectSearchService() {
        if (searchServiceAbility != null) {
            LogC.debug(LOG_TAG, "searchServiceAbility disconnect");
            try {
                searchServiceAbility.disconnect();
            } catch (IllegalArgumentException e) {
                LogC.error(LOG_TAG, "disconnect has IllegalArgumentException");
            }

        }
    }

    /**
     * Merges the stored list with the server delta and returns the list that should be in the
     * index. Stored items equal to any server item, by SearchItem's equals and hashCode, are
     * removed first. Then only server items with status 1 are added. For example, stored {A, B}
     * and server [B status 0, C status 1] give {A} after removal and {A, C} at the end. Nothing is
     * written to the database here; insertSearchData saves the list later. Returns an empty list
     * on a null context, an empty input, a null resolver or a JSON syntax error.
     */
    public final List<SearchItem> updateDb2(String itemsStr) {
        LogC.info(LOG_TAG, "updateDb into");
        if (context == null || TextUtils.isEmpty(itemsStr)) {
            return new ArrayList<>();
        }
        // 更新数据库
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            LogC.error(LOG_TAG, "updateDb Content Resolver is null");
            return new ArrayList<>();
        }
        if (dbOperator == null) {
            dbOperator = new FusionSearchDBOperator(contentResolver);
        }
        try {
            Gson gson = new Gson();
            // The TypeToken subclass carries the generic List<SearchItem> type to Gson, which a
            // plain List.class could not.
            List<SearchItem> searchItems = gson.fromJson(itemsStr, new SearchItemListTypeToken().getType());
            LogC.info(LOG_TAG, "updateDb() server list has size: " + (searchItems == null ? "null" : searchItems.size()));
            printItemList("server list: ", searchItems);

            List<SearchItem> dbItems = new ArrayList<>();
            String dbItemsStr = dbOperator.queryValue(DATABASE_DEFAULT_ID_KEY);
            if (!TextUtils.isEmpty(dbItemsStr)) {
                dbItems = gson.fromJson(dbItemsStr, new SearchItemListTypeToken().getType());
                LogC.info(LOG_TAG, "updateDb() db has size: " + (dbItems == null ? "null" : dbItems.size()));
            }
            // A HashSet also drops duplicate items, so the result order is not the server or
            // database order.
            Set<SearchItem> itemSet = new HashSet<SearchItem>();

            if (dbItems != null) {
                itemSet.addAll(dbItems);
            }
            if (searchItems != null) {
                itemSet.removeAll(searchItems);
            }
            printItemList("after remove invalids list: ", itemSet);
            itemSet.addAll(getEffectiveItems(searchItems));
            LogC.info(LOG_TAG, "updateDb end");
            return new ArrayList<>(itemSet);
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.error(LOG_TAG, "updateDb json error");
            reportEventInfo(INSERT_DB_EVENT_ID, "001", -1, "", "insert db fail", "");
        }
        return new ArrayList<>();
    }

    /**
     * Keeps non-null items whose status is exactly 1, preserving their order; a null or empty
     * input gives a new empty list.
     */
    public final List<SearchItem> getEffectiveItems(List<SearchItem> items) {
        List<SearchItem> items1 = new ArrayList<>();
        if (ListUtils.isEmpty(items)) {
            return items1;
        }
        for (SearchItem item : items) {
            if (null != item && 1 == item.getStatus()) {
                items1.add(item);
            }
        }
        printItemList("getEffectiveItems: ", items1);
        return items1;
    }

    /**
     * Logs each non-null item as identifier:status separated by semicolons, one log line for the
     * whole collection, and logs nothing for a null collection.
     */
    public final void printItemList(String tag, Collection<SearchItem> items) {
        if (null == items) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(tag);
        for (SearchItem item : items) {
            if (null == item) {
                continue;
            }
            stringBuffer.append(item.getUniqueIdentifier());
            stringBuffer.append(":");
            stringBuffer.append(item.getStatus());
            stringBuffer.append("; ");
        }
        LogC.info(LOG_TAG, stringBuffer.toString());
    }

    /**
     * Empty input, an unset support flag or a missing context each end the flow with a disconnect.
     * When the callback is not yet connected, the list is handed to the callback and written from
     * onConnect. A Throwable here is only logged and does not disconnect.
     */
    public final void insertToFusionSearch(List<SearchItem> items) {
        LogC.info(LOG_TAG, "insertToFusionSearch into.");
        if (context == null) {
            LogC.info(LOG_TAG, "insertToFusionSearch context is null");
            disconnectSearchService();
            return;
        } else if (items == null || items.isEmpty()) {
            LogC.info(LOG_TAG, "insertToFusionSearch list is emtpy");
            disconnectSearchService();
            return;
        }
        if (!isSupportFusionSearch) {
            LogC.info(LOG_TAG, "insertToFusionSearch not support search service");
            disconnectSearchService();
            return;
        }
        try {
            if (searchServiceAbility == null) {
                searchServiceAbility = new SearchServiceAbility(context);
            }
            if (null == connectCallback) {
                connectCallback = new MyServiceConnectCallback();
            }
            if (connectCallback.isConnected()) {
                LogC.info(LOG_TAG, "insertToFusionSearch connected, insert data");
                insertSearchItems(items);
            } else {
                LogC.info(LOG_TAG, "insertToFusionSearch not connected, connect and insert data");
                // Replaces any list still waiting from an earlier call, so only the latest merged
                // list is flushed on connect.
                connectCallback.setItemList(items);
                searchServiceAbility.connect(connectCallback);
            }
        } catch (Throwable throwable) {
            LogC.info(LOG_TAG, "insertToFusionSearch NoClassDefFoundError");
        }
    }

    /**
     * Runs on whichever thread calls it, either the refresh caller or the onConnect callback. The
     * index form is registered only when the service reports a negative version, and a failed
     * registration disconnects and stops. The whole defaultGroup is deleted before the new items
     * are queued, so the index holds only the list passed in. isInsertQueued makes sure only one
     * disconnect happens: the pool task's own finally block once the task has been queued, or the
     * outer finally block if something failed before that.
     */
    public final void insertSearchItems(List<SearchItem> searchItems) {
        boolean isInsertQueued = false;
        try {
            List<IndexForm> indexFormList = searchServiceAbility.initWithItemContentType("application");
            if (searchServiceAbility.getIndexFormVersion(packageName) < 0) {
                int setFormResult = searchServiceAbility.setIndexForm(packageName, 1, indexFormList);
                if (setFormResult == 1) {
                    LogC.info(LOG_TAG, "insert searchServiceAbility.setIndexForm SUCCESS");
                } else {
                    LogC.info(LOG_TAG, "insert searchServiceAbility.setIndexForm FAIL");
                    disconnectSearchService();
                    return;
                }
            }
            // Deleting before inserting replaces the group as a whole; this is why updateDb2
            // returns the full merged list and not just the delta.
            searchServiceAbility.deleteByGroupId(packageName, "defaultGroup");
            final List<SearchItem> finalSearchItems = searchItems;
            final List<IndexData> indexDataList = parse2IndexDataList(searchItems);
            // The pool task owns the connection from here on, so its finally block disconnects
            // even if the insert throws.
            ThreadPoolFactory.executeByType(10010, "FusionSearchManager", "insert", new WalletRunnable() {
                @Override
                public void run() {
                    try {
                        startInsert(finalSearchItems, indexDataList);
                    } finally {
                        disconnectSearchService();
                    }
                }
            });
            isInsertQueued = true;
        } catch (NoSuchMethodError noSuchMethodError) {
            LogC.error(LOG_TAG, "insert NoSuchMethodError");
        } catch (Exception e) {
            LogC.error(LOG_TAG, "insert NoSuchMethodError");
        } finally {
            if (!isInsertQueued) {
                disconnectSearchService();
            }
        }
    }

    public final void startInsert(List<SearchItem> searchItems, List<IndexData> indexDataList) {
        LogC.info(LOG_TAG, "insert start");
        insertSearchData(searchItems, indexDataList);
    }

    /**
     * A non-empty list returned by insert counts as a failure, and the database is not touched
     * then. On success the list is stored with the current time, which becomes the next run's
     * preUpdateTime and the stored list for the next merge. The null check on searchServiceAbility
     * covers the case where it was never created.
     */
    public final void insertSearchData(List<SearchItem> searchItems, List<IndexData> indexDataList) {
        if (searchServiceAbility != null) {
            List<IndexData> resultList = null;
            resultList = searchServiceAbility.insert("defaultGroup", packageName, indexDataList);
            if (resultList != null && !resultList.isEmpty()) {
                LogC.info(LOG_TAG, "insert fail");
                reportEventInfo(INSERT_DATA_EVENT_ID, "001", 1, "", "insert search data fail", "");
            } else {
                LogC.info(LOG_TAG, "insert success");
                reportEventInfo(INSERT_DATA_EVENT_ID, "0", 0, "", "insert search data success", "");
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    LogC.error(LOG_TAG, "insert Content Resolver is null");
                    return;
                }
                if (dbOperator == null) {
                    dbOperator = new FusionSearchDBOperator(contentResolver);
                }
                Gson gson = new Gson();
                // Stores the exact list that went into the index, and that list is what updateDb2
                // reads back as the stored items.
                dbOperator.insertOrUpdate(DATABASE_DEFAULT_ID_KEY, gson.toJson(searchItems), System.currentTimeMillis());
                reportEventInfo(INSERT_DB_EVENT_ID, "0", 0, "", "insert db success", "");
            }
        } else {
            LogC.info(LOG_TAG, "insert fail, searchServiceAbility is null.");
            reportEventInfo(INSERT_DATA_EVENT_ID, "001", 1, "",
                "insert search data fail, searchServiceAbility is null", "");
        }
    }

    /**
     * Needs searchServiceAbility to be set, since it builds each entry through the service. Null
     * items are skipped and null input gives an empty list.
     */
    public final ArrayList<IndexData> parse2IndexDataList(List<SearchItem> searchItemList) {
        ArrayList<IndexData> indexDataList = new ArrayList<>();
        if (searchItemList == null) {
            return indexDataList;
        }
        Gson gson = new Gson();
        SearchableItemAttributeSet itemData;
        for (SearchItem searchItem : searchItemList) {
            if (searchItem == null) {
                continue;
            }
            String uniqueIdentifier = searchItem.getUniqueIdentifier();
            itemData = searchServiceAbility.initWithUniqueIdentifier(uniqueIdentifier, packageName);
            try {
                // Keywords arrive as a JSON array string. If parsing fails, the item is still
                // indexed, only without keywords.
                itemData.setKeyWords(gson.fromJson(searchItem.getKeyWords(), String[].class));
            } catch (Exception e) {
                LogC.info(LOG_TAG, "parse2IndexDataList parse keyWords error: " + searchItem.getKeyWords());
            }
            itemData.setDataURI(searchItem.getDataURI());
            itemData.setRankingHint(searchItem.getRankingHint());
            itemData.setDescription(searchItem.getDescription());
            itemData.setThumbnailURL(searchItem.getThumbnailURL());
            itemData.setDarkThumbnailURL(searchItem.getDarkThumbnailURL());
            // The logo is filled from the thumbnail URL, so both show the same image.
            itemData.setLogoURL(searchItem.getThumbnailURL());
            // An empty content type falls back to application, the same type used to build the
            // index form.
            itemData.setContentType(TextUtils.isEmpty(searchItem.getContentType()) ? "application" : searchItem.getContentType());
            itemData.setDisplayName(searchItem.getDisplayName());
            itemData.setIsEligibleForPublicIndexing(searchItem.isEligibleForPublicIndexing());
            itemData.setTitle(searchItem.getTitle());

            indexDataList.add(itemData);
        }
        return indexDataList;
    }

    /**
     * Builds and sends one analytics record without waiting for it; if createSceneInfo returns
     * null, nothing is reported.
     */
    public static void reportEventInfo(String eventId, String eventResultcode, int internalErrcode,
        String externalErrcode, String eventResultDes, String sceneResult) {
        HianalyticsSceneInfo hianalyticsSceneInfo =
            HianalyticsManage.getInstance().createSceneInfo(eventId, "", 10);
        long startTime;
        if (hianalyticsSceneInfo != null) {
            // The start and end times are both taken inside this call, so they cover only the
            // building of the record, not the operation being reported.
            startTime = System.currentTimeMillis();
            hianalyticsSceneInfo.setStartTime(startTime);
            LogC.infoWithFlag(LOG_TAG, "reportEventInfo starReport", false);
            hianalyticsSceneInfo.setEventResult(eventResultcode);
            hianalyticsSceneInfo.setInternalErrcode(internalErrcode);
            hianalyticsSceneInfo.setExternalErrcode(externalErrcode);
            hianalyticsSceneInfo.setEventResultDes(eventResultDes);
            hianalyticsSceneInfo.setSceneResult(sceneResult);
            hianalyticsSceneInfo.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(hianalyticsSceneInfo);
        }
    }

    /**
     * A named subclass keeps the List<SearchItem> type argument available at runtime for Gson.
     */
    public static class SearchItemListTypeToken extends TypeToken<List<SearchItem>> {
    }

    /**
     * An inner class, so onConnect can call the enclosing manager's insertSearchItems on the
     * shared service object.
     */
    public class MyServiceConnectCallback implements ServiceConnectCallback {

        /**
         * Items waiting for the connection, set by insertToFusionSearch and cleared after each
         * onConnect.
         */
        private List<SearchItem> itemList;

        /**
         * Changes only in onConnect and onDisconnect; insertToFusionSearch reads it to choose
         * between inserting now and deferring.
         */
        private boolean connected;

        private MyServiceConnectCallback() {
        }

        public boolean isConnected() {
            return connected;
        }

        @Override
        public void onConnect() {
            LogC.info(LOG_TAG, "connectSearchService connect success");
            // Set before the flush so that a later insertToFusionSearch call during this
            // connection inserts directly.
            connected = true;
            if (!ListUtils.isEmpty(itemList)) {
                // insertSearchItems disconnects once the queued insert has run, so the connection
                // is closed after this flush.
                insertSearchItems(itemList);
            }

            // Cleared even when empty so a later reconnect cannot flush the same list again.
            itemList = null;
            reportEventInfo(INSERT_SERVICE_EVENT_ID, "0", 0, "", "searchServiceAbility connect success", "");
        }

        @Override
        public void onDisconnect() {
            LogC.info(LOG_TAG, "connectSearchService disconnect success");
            // Reset here so the next insertToFusionSearch stores its list and reconnects rather
            // than inserting over a closed connection.
            connected = false;
            reportEventInfo(INSERT_SERVICE_EVENT_ID, "0", 0, "", "searchServiceAbility disconnect success", "");
        }

        /**
         * Only stored here; the list is written to the index on the next onConnect.
         */
        public void setItemList(List<SearchItem> itemList) {
            this.itemList = itemList;
        }
    }
}
