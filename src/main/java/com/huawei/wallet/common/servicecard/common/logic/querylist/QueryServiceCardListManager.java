/*
 * Turns a dictionary item name into service-card JSON strings, serving locally downloaded cards
 * first and refreshing them from the ranking-list server. A dic lookup yields "|"-joined
 * projectIds. The query methods read the card database and answer with local data. They then
 * either queue the ids for a delayed shared batch request or call the server.
 * getStringsFromServiceCardProjects stores the returned projects, downloads missing cards, reads
 * them back and filters them by their conditions. Paging relies on instance fields that the first
 * paged response fills, so addMore and addAll only work after it. The batch queue and its
 * scheduler are static and shared by every instance.
 */
package com.huawei.wallet.common.servicecard.common.logic.querylist;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.request.QueryBatchDicsRequest;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.common.servicecard.ServiceCardUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardAddMoreListener;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.common.servicecard.common.cache.RankingListCacheManager;
import com.huawei.wallet.common.servicecard.common.logic.condition.ServiceCardConditionUtil;
import com.huawei.wallet.common.servicecard.common.logic.download.DownLoadServiceCardManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataField;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardsInCity;
import com.huawei.wallet.common.servicecard.common.model.Strategy;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerCallback;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerManager;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardInCityRequest;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardListRequest;
import com.huawei.wallet.common.servicecard.common.server.request.QueryTestIdProjectIdsRequest;
import com.huawei.wallet.common.servicecard.common.server.request.QueryTestIdRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardInCityResponse;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardListResponse;
import com.huawei.wallet.common.servicecard.common.server.response.QueryTestIdProjectIdsResponse;
import com.huawei.wallet.common.servicecard.common.server.response.QueryTestIdResponse;
import com.huawei.wallet.common.servicecard.common.server.task.QueryBatchServiceCardListTask;
import com.huawei.wallet.common.servicecard.common.server.task.QueryProjectIdWhiteList;
import com.huawei.wallet.common.servicecard.common.server.task.QueryServiceCardListTask;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.common.servicecard.impl.ServiceCardRequestParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class QueryServiceCardListManager {

    public static final String TAG = "QueryServiceCardListManager";

    public static final String TAG_FILTER = "QueryServiceCardListManager_filter";

    /**
     * Prefix of the preference key holding the last server query time, written as TIME_PREFIX +
     * itemName + "_" + projectIds, so a changed id string starts with no stored time and reads as
     * 0.
     */
    public static final String TIME_PREFIX = "time_";

    /**
     * Prefix of the preference key holding how many downloaded cards an item had after its last
     * server refresh; isNeedQueryServerWhenDataIsNotNull compares it with the current DB count.
     */
    public static final String SIZE_PREFIX = "size_";

    /**
     * Minimum age of the stored query time before cache-backed items go back to the server:
     * 28,800,000 ms is 8 hours.
     */
    public static final long QUERY_INTERVAL = 28800000L;

    /**
     * Item name whose local DB data is not passed to the caller in handleLocalDataCallback, so it
     * only receives the server result.
     */
    public static final String RECHARGE_BUSINESS_POSITION = "recharge_businessPosition";

    /**
     * A single worker thread, so delayed batch runs scheduled by
     * queryBatchServiceCardListFromServer execute one after another and never overlap.
     */
    public static final ScheduledThreadPoolExecutor BATCH_EXECUTOR = new ScheduledThreadPoolExecutor(1);

    // projectIds waiting for the delayed batch query, mapped to their item name and callback
    public static final Map<String, ProjectInfo> BATCH_PROJECTS = new ConcurrentHashMap<>(16);

    // item names that are collected and queried together in one batch request
    public static final List<String> BATCH_ITEM_NAMES = Arrays.asList(new String[]{"top_banner", "nonpay_top_banner",
            "HomePageMyService", "surrounding_discounts", "nonpay_surrounding_discounts", "HuaweiDirectNFCTag"});

    /**
     * Set only by asyncPagingQueryServiceCardList; when non-null,
     * getStringsFromServiceCardProjects switches to paged downloading and addMore/addAll use its
     * counts and listener.
     */
    public ServiceCardRequestParams requestParams;
    /**
     * Cards the last paged response still had to download, in server order; entries below
     * downloadPosition have already been handed to the downloader.
     */
    public List<ServiceCardDBInfo> needDownloadInfos;
    /**
     * Item name of the last paged response, used both as the download group and as the item name
     * for strings returned by addMore.
     */
    public String projectIdGroup;
    /**
     * Index of the next needDownloadInfos entry to download. Example: a first page of 4 leaves it
     * at 4, and addMore then starts from there.
     */
    public int downloadPosition;
    /**
     * All projectIds of the last paged response; addMore rereads every downloaded card for them,
     * so each page callback carries the full list so far, not only the new slice.
     */
    public List<String> projectIdList;
    /**
     * Last list read from the DB; error and local-data callbacks receive it, so it stays empty
     * until a DB read in queryServiceCardListByProjectId or the paged query finds local cards.
     */
    public List<String> serviceCardStrings = new ArrayList<>();
    public QueryListCallBackManager callBackManager;
    public Context context;
    public ServiceCardAllDBManager dbManager;

    /**
     * The stored context comes from BaseCommonContext.getContext(); the database manager is the
     * shared instance.
     */
    public QueryServiceCardListManager(Context context) {
        this.callBackManager = new QueryListCallBackManager();
        this.context = BaseCommonContext.getContext();
        this.dbManager = ServiceCardAllDBManager.getInstance();
    }

    /**
     * Paged variant: the dic result goes to queryPageServiceCardListByProjectId, which returns
     * local cards and, for one add mode, asks the server; that response then fills the paging
     * fields through getStringsFromServiceCardProjects. requestParams is stored first so those
     * fields are filled in paged form.
     */
    public void asyncPagingQueryServiceCardList(String dicName, final ServiceCardRequestParams params) {
        final String itemName = params.getItemName();
        LogC.info(TAG, "[" + itemName + "] asyncPagingQueryServiceCardList query dic for projectId begin", false);
        this.requestParams = params;
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName(dicName);
        dicsRequest.setItemName(params.getItemName());
        // Guests query the dic without service-token authentication.
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardList query dic, current mode is tourist", false);
            dicsRequest.setIsNeedServiceTokenAuth(false);
        }
        PortDicsManager.getInstance(this.context).queryDics(dicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String projectIds, int resultCode) {
                LogC.infoPlain(TAG, "[" + itemName + "] asyncQueryDic end, result is success, projectIds = " + projectIds);
                // An empty dic result ends the request with an error code; no DB read or server
                // call follows.
                if (TextUtils.isEmpty(projectIds)) {
                    LogC.error(TAG, "[" + itemName + "] asyncQueryDics end, result is success, projectIds is empty");
                    callBackManager.onCallError(itemName, params.getCallBack(), "WSC_90002", serviceCardStrings);
                    return;
                }
                queryPageServiceCardListByProjectId(projectIds, params);
            }

            @Override
            public void onFail(int status) {
                LogC.warn(TAG, "[" + itemName + "] asyncQueryDic end, result is fail, status is " + status, false);
                // The failure code is "WSC_90003" followed by the status digits, e.g. status 404
                // gives "WSC_90003404".
                callBackManager.onCallError(itemName, params.getCallBack(), "WSC_90003" + status, serviceCardStrings);
            }
        });
    }

    /**
     * Downloads needDownloadInfos[start..end] inclusive on a pool thread, then reports all
     * downloaded cards. Example: downloadPosition 5, minCount 3 and 7 pending cards give range
     * 5..8; entries 5 and 6 are taken, index 7 stops the loop, and downloadPosition becomes 9, at
     * least the size, so the listener's finish() is called.
     */
    public void addMoreByRange(final int startPosition, final int endPosition) {
        LogC.infoPlain(TAG, "startaddMore: startPosition: " + startPosition + "endPosition: " + endPosition + "time:" + System.currentTimeMillis());
        ThreadPoolFactory.execute(10040, TAG, "addMore", new WalletRunnable() {
            @Override
            public void run() {
                if (!canAddMore()) {
                    return;
                }
                int start = startPosition;
                int end = endPosition;
                // Reversed bounds are swapped, so (8, 5) covers the same entries as (5, 8).
                if (start >= end) {
                    int temp = end;
                    end = start;
                    start = temp;
                }
                if (start > end) {
                    if (requestParams.getAddMoreListener() != null) {
                        requestParams.getAddMoreListener().finish();
                    }
                    return;
                }
                List<ServiceCardDBInfo> downloadList = new ArrayList<>();
                int size = needDownloadInfos.size();
                // An index at or past the list size stops the loop, so an end beyond the list just
                // takes the remaining entries.
                for (; start <= end; start++) {
                    if (start >= size) {
                        LogC.infoPlain(TAG, "needDownload data is add finish");
                        break;
                    }
                    downloadList.add(needDownloadInfos.get(start));
                }
                // Nothing left to download because start was already at or past the size: the
                // listener is told to finish and no success callback is made.
                if (downloadList.size() == 0) {
                    if (requestParams.getAddMoreListener() != null) {
                        requestParams.getAddMoreListener().finish();
                    }
                    LogC.infoPlain(TAG, "no need dataDownload");
                    return;
                }
                downloadMoreServiceCards(end, downloadList);
                LogC.infoPlain(TAG, "end addMore: startPosition: " + startPosition + "endPosition: " + endPosition + "time:" + System.currentTimeMillis());
            }
        });
    }

    /**
     * Requests the next page from downloadPosition; the range is inclusive, so it spans minCount +
     * 1 entries.
     */
    public void addMore() {
        ServiceCardRequestParams params = this.requestParams;
        if (params == null) {
            LogC.error(TAG, "addMore requestParams is null");
            return;
        }
        int position = this.downloadPosition;
        addMoreByRange(position, params.getMinCount() + position);
    }

    /**
     * Requests every remaining entry. Example: 10 pending with downloadPosition 4 gives range
     * 4..9; with no pending data the end is 0, and Math.max keeps the end from falling below
     * downloadPosition.
     */
    public void addAll() {
        if (this.requestParams == null) {
            LogC.error(TAG, "addMore requestParams is null");
            return;
        }
        List<ServiceCardDBInfo> infos = this.needDownloadInfos;
        int endPosition;
        if (infos != null && infos.size() != 0) {
            endPosition = this.needDownloadInfos.size() - 1;
        } else {
            LogC.infoPlain(TAG, "addAll data is null");
            endPosition = 0;
        }
        addMoreByRange(this.downloadPosition, Math.max(endPosition, this.downloadPosition));
    }

    /**
     * Guard for addMoreByRange: it needs paging params with an item name and a non-empty pending
     * list; an empty list also tells the listener to finish so the caller stops asking.
     */
    public final boolean canAddMore() {
        ServiceCardRequestParams params = this.requestParams;
        if (params == null) {
            LogC.error(TAG, "addMore requestParams is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getItemName())) {
            LogC.error(TAG, "addMore serviceCardProject is null");
            return false;
        }
        List<ServiceCardDBInfo> infos = this.needDownloadInfos;
        if (infos != null && infos.size() != 0) {
            return true;
        }
        if (this.requestParams.getAddMoreListener() != null) {
            this.requestParams.getAddMoreListener().finish();
        }
        return false;
    }

    /**
     * Downloads the slice, then rereads all downloaded cards of projectIdList, so the success
     * callback gets the full set so far. downloadPosition moves past endPosition even when fewer
     * entries existed, and the listener finishes once it reaches the pending count.
     */
    public final void downloadMoreServiceCards(int endPosition, List<ServiceCardDBInfo> downloadList) {
        new DownLoadServiceCardManager(this.context, ".servicecard", this.projectIdGroup).downLoadServiceCards(downloadList);
        List<String> strings = getServiceCardStrings(this.dbManager.queryDownloadedServiceCards(this.projectIdList), this.projectIdGroup);
        this.callBackManager.onCallSuccess(this.requestParams.getItemName(), this.requestParams.getCallBack(), strings);
        this.downloadPosition = endPosition + 1;
        List<ServiceCardDBInfo> infos = this.needDownloadInfos;
        if (infos != null && infos.size() > 0 && this.downloadPosition >= this.needDownloadInfos.size()
                && this.requestParams.getAddMoreListener() != null) {
            this.requestParams.getAddMoreListener().finish();
        }
    }

    /**
     * Same as the options variant, with no options.
     */
    public void asyncQueryServiceCardList(String dicName, String itemName, String busiData, IServiceCardCallBack callBack) {
        asyncQueryServiceCardListWithOptions(dicName, itemName, busiData, callBack, null);
    }

    /**
     * Non-paged query: the dic gives the projectIds, which are recorded as the item's group in the
     * ranking cache before queryServiceCardListByProjectId reads the DB and decides whether to
     * call the server. Dic failures are also sent to ServiceCardReportManager.
     */
    public void asyncQueryServiceCardListWithOptions(String dicName, final String itemName, final String busiData,
            final IServiceCardCallBack callBack, final HashMap<String, Object> options) {
        LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardList query dic for projectId begin", false);
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName(dicName);
        dicsRequest.setItemName(itemName);
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardList query dic, current mode is tourist", false);
            dicsRequest.setIsNeedServiceTokenAuth(false);
        }
        PortDicsManager.getInstance(this.context).queryDics(dicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String projectIds, int resultCode) {
                LogC.infoPlain(TAG, "[" + itemName + "] asyncQueryDic end, result is success, projectIds = " + projectIds);
                if (TextUtils.isEmpty(projectIds)) {
                    LogC.error(TAG, "[" + itemName + "] asyncQueryDics end, result is success, projectIds is empty");
                    callBackManager.onCallError(itemName, callBack, "WSC_90002", serviceCardStrings);
                    return;
                }
                RankingListCacheManager.getInstance(context).addProjectGroup(itemName, projectIds);
                queryServiceCardListByProjectId(itemName, projectIds, busiData, callBack, options);
            }

            @Override
            public void onFail(int status) {
                String message = "[" + itemName + "] asyncQueryDic end, result is fail, status is " + status;
                LogC.warn(TAG, message, false);
                callBackManager.onCallError(itemName, callBack, "WSC_90003" + status, serviceCardStrings);
                ServiceCardReportManager.reportServiceCardId(message);
            }
        });
    }

    /**
     * Gets the item's general cards through the "ServiceCard" dic, then appends the cards
     * available in the given city. The general list is copied so the city cards can be appended; a
     * success result that is not an ArrayList produces no callback. An error from the general
     * query reports "WSC_90006" and no city query runs.
     */
    public void asyncQueryServiceCardsInCity(final String cityCode, final String itemName, final IServiceCardCallBack callBack) {
        LogC.info(TAG, "asyncQueryServiceCardsInCity start ", false);
        asyncQueryServiceCardList("ServiceCard", itemName, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof ArrayList) {
                    List<String> cardStrings = new ArrayList<>();
                    List<String> generalList = (List<String>) result;
                    LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity general size - " + generalList.size(), false);
                    cardStrings.addAll(generalList);
                    queryServiceCardsInCity(cardStrings, cityCode, itemName, callBack);
                }
            }

            @Override
            public void onError(String errorCode) {
                LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity errorCode = " + errorCode, false);
                callBack.onError("WSC_90006");
                ServiceCardReportManager.reportSearchCity("[" + itemName + "] asyncQueryServiceCardsInCity error = " + errorCode + ", cityCode = " + cityCode);
            }
        });
    }

    /**
     * Asks the server for a strategy id for the flow; deviceId is sent only when non-empty. A null
     * response yields "WSC_90005", otherwise the strategy id goes to onTestIdSuccess.
     */
    public void asyncQueryTestId(String deviceId, String flowId, String busiData, final IServiceCardCallBack callBack) {
        LogC.info(TAG, "asyncQueryTestId flowId is " + flowId, false);
        ServiceCardServerManager serverManager = new ServiceCardServerManager(this.context, null);
        QueryTestIdRequest request = new QueryTestIdRequest();
        if (!TextUtils.isEmpty(deviceId)) {
            request.setDeviceId(deviceId);
        }
        request.setFlowId(flowId);
        serverManager.queryTestId(request, new ServiceCardServerCallback() {
            @Override
            public void onResult(Object response) {
                if (response == null) {
                    LogC.warn(TAG, "null == response ", false);
                    callBackManager.onCallErrorWithoutTestId(callBack, "WSC_90005", null);
                    return;
                }
                String strategyId = ((QueryTestIdResponse) response).getStrategyId();
                callBackManager.onTestIdSuccess(callBack, strategyId);
            }
        });
    }

    /**
     * Resolves the projectIds of one strategy for a test id, then queries its cards.
     * projectIdGroup is sent as the test id and also used as the item name. If several strategies
     * match strategyId the last one wins; if none match, projectIds stays null and the later DB
     * read uses an empty id list.
     */
    public void asyncQueryTestIdProjectIds(final String projectIdGroup, final String busiData, final String strategyId,
            final IServiceCardTestIdCallBack callBack) {
        LogC.info(TAG, "[" + projectIdGroup + "] asyncQueryTestIdProjectIds begin", false);
        ServiceCardServerManager serverManager = new ServiceCardServerManager(this.context, null);
        QueryTestIdProjectIdsRequest request = new QueryTestIdProjectIdsRequest();
        request.setTestId(projectIdGroup);
        serverManager.queryTestIdProjectIds(request, new ServiceCardServerCallback() {
            @Override
            public void onResult(Object response) {
                String projectIds = null;
                if (response == null) {
                    LogC.warn(TAG, "[" + projectIdGroup + "] null == response ", false);
                    callBackManager.onTestIdCallError(projectIdGroup, callBack, "WSC_90005", null);
                    return;
                }
                List<Strategy> strategies = ((QueryTestIdProjectIdsResponse) response).getStrategies();
                if (strategies == null || strategies.size() < 1) {
                    LogC.error(TAG, "[" + projectIdGroup + "] asyncQueryTestIdProjectIds (null == data || data.size() < 1");
                    callBackManager.onTestIdCallError(projectIdGroup, callBack, "WSC_90005", null);
                    return;
                }
                for (int i = 0; i < strategies.size(); i++) {
                    if (strategies.get(i).getStrategy().equals(strategyId)) {
                        projectIds = strategies.get(i).getProjectIds();
                    }
                }
                queryServiceCardListTestIdByProjectId(projectIdGroup, projectIds, busiData, callBack);
            }
        });
    }

    /**
     * Resolution order: an A/B-test project id (only for the "ServiceCard" dic, compared
     * case-insensitively), then the dic cache for known items when caching is enabled, with the
     * ranking cache's saved id as fallback, and otherwise the blocking GetDicUtil.getDic call.
     */
    public final String getProjectIdFromDic(String dicName, String itemName) {
        String projectIds;
        if ("ServiceCard".equalsIgnoreCase(dicName)) {
            projectIds = AbTestWalletUiTopManager.getInstance().getProjectId(itemName);
        } else {
            projectIds = null;
        }
        if (!TextUtils.isEmpty(projectIds)) {
            return projectIds;
        }
        if (RankingListCacheManager.getInstance(this.context).isKnownDicItem(itemName) && EnvironmentUtil.isDicCacheEnabled()) {
            String cachedIds = GetDicUtil.getDicFromCache(dicName, itemName);
            LogC.infoPlain(TAG, "[" + itemName + "] getProjectIdFromDic query dic from cache, projectIds = " + cachedIds);
            return TextUtils.isEmpty(cachedIds) ? RankingListCacheManager.getInstance(this.context).getDicId(itemName) : cachedIds;
        }
        return GetDicUtil.getDic(dicName, itemName);
    }

    /**
     * Blocking query that always goes to the cache or server path, since onlyCheckDB is false.
     */
    public List<String> synQueryServiceCard(String dicName, String itemName, String busiData) {
        return synQueryServiceCardWithOptions(dicName, itemName, busiData, null, false);
    }

    /**
     * Blocking query. With onlyCheckDB and local cards present it returns the DB strings at once
     * and may refresh on a background thread; otherwise, including an empty DB, it falls through
     * to the blocking cache or server path.
     */
    public List<String> synQueryServiceCardWithOptions(String dicName, String itemName, String busiData,
            HashMap<String, Object> options, boolean onlyCheckDB) {
        LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCard query dic for ProjectId, onlyCheckDB = " + onlyCheckDB);
        String projectIds = getProjectIdFromDic(dicName, itemName);
        LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCard query dic end, projectIds = " + projectIds);
        if (onlyCheckDB) {
            if (TextUtils.isEmpty(projectIds)) {
                LogC.warn(TAG, "[" + itemName + "] synQueryServiceCard projectIds = null", false);
                return null;
            }
            if (options == null) {
                options = new HashMap<>();
            }
            // synQueryServiceCardByProjectIdsFromDB sets "isNeedQueryServerWhenSync" to false in
            // options when the stored time and size say no refresh is due, which is why options is
            // created above when missing.
            List<String> dbStrings = synQueryServiceCardByProjectIdsFromDB(itemName, projectIds, busiData, options);
            if (dbStrings.size() > 0) {
                // A refresh runs when the item does not use the ranking cache, or when the flag is
                // absent or true. For cache-backed items the query time is stamped before the
                // refresh starts, so the 8-hour window restarts at once.
                if (!RankingListCacheManager.getInstance(this.context).isNeedFetchFromCacheByGroupId(itemName)
                        || ServiceCardUtil.getBooleanOrDefault("isNeedQueryServerWhenSync", options, true)) {
                    if (RankingListCacheManager.getInstance(this.context).isNeedFetchFromCacheByGroupId(itemName)) {
                        UserCenterPreferences.getInstance(this.context).putLong(TIME_PREFIX + itemName + "_" + projectIds, System.currentTimeMillis());
                    }
                    LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCard updateDataByThread from server or cache");
                    updateDataByThread(itemName, projectIds, busiData, options);
                } else {
                    LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCard no need query server, return");
                }
                return dbStrings;
            }
        }
        return syncQueryServiceCardListWithOptions(itemName, projectIds, busiData, options);
    }

    public List<String> syncQueryServiceCardList(String itemName, String projectIds, String busiData) {
        return syncQueryServiceCardListWithOptions(itemName, projectIds, busiData, null);
    }

    public List<String> syncQueryServiceCardListWithOptions(String itemName, String projectIds, String busiData,
            HashMap<String, Object> options) {
        return synQueryServiceCardByProjectIds(itemName, projectIds, busiData, options, false);
    }

    /**
     * Cache-backed items read their ranking list from RankingListCacheManager and only go to the
     * server when that cache is empty; other items always query the server synchronously. Projects
     * are converted with isSave false; a failed server call gives null projects and so an empty
     * list.
     */
    public List<String> synQueryServiceCardByProjectIds(String itemName, String projectIds, String busiData,
            HashMap<String, Object> options, boolean hasLocalData) {
        List<ServiceCardProject> projects;
        if (RankingListCacheManager.getInstance(this.context).isNeedFetchFromCacheByGroupId(itemName)) {
            projects = RankingListCacheManager.getInstance(this.context).getCachedCardsByGroupId(itemName);
            LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCardByProjectIds getRankingList from cache begin, data size:" + (projects != null ? projects.size() : 0));
            if (projects == null || projects.size() == 0) {
                String message = "[" + itemName + "] syncGetRankingListFromServer begin, because cache is empty";
                LogC.info(TAG, message, false);
                ReportUtil.create("report_key_update_servicecard").setMessage(message).report();
                projects = syncGetRankingListFromServer(itemName, projectIds, busiData, hasLocalData);
            }
        } else {
            LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCardByProjectIds getRankingList from server begin");
            projects = syncGetRankingListFromServer(itemName, projectIds, busiData, hasLocalData);
        }
        return getStringsFromServiceCardProjects(itemName, projects, false, options);
    }

    /**
     * DB-only read: splits projectIds on "|" (e.g. "p1|p2" gives [p1, p2]) and returns the
     * filtered card strings, or an empty list when nothing is downloaded. As a side effect it can
     * set the options flag read by synQueryServiceCardWithOptions.
     */
    public List<String> synQueryServiceCardByProjectIdsFromDB(String itemName, String projectIds, String busiData,
            HashMap<String, Object> options) {
        List<String> idList = projectIds != null ? Arrays.asList(projectIds.split("\\|")) : new ArrayList<String>();
        ArrayList<String> emptyList = new ArrayList<>();
        List<ServiceCardDBInfo> dbInfos = this.dbManager.queryDownloadedServiceCardsByParams(idList, options);
        int size = ListUtils.isEmpty(dbInfos) ? 0 : dbInfos.size();
        LogC.infoPlain(TAG, "[" + itemName + "] synQueryServiceCardByProjectIdsFromDB before network request, dbInfo.size() = " + size);
        if (size < 1) {
            return emptyList;
        }
        // The flag is written only into a non-null options map and only when no refresh is due.
        if (options != null && !isNeedQueryServerWhenDataIsNotNull(itemName, projectIds, dbInfos)) {
            options.put("isNeedQueryServerWhenSync", Boolean.FALSE);
        }
        return buildServiceCardStrings(dbInfos, itemName, options, true);
    }

    /**
     * Runs a blocking refresh off the caller's thread. Each runnable builds its own manager, whose
     * requestParams is null, so the refresh downloads every missing card and does not touch the
     * caller's paging fields.
     */
    public static class UpdateDataRunnable implements WalletRunnable {

        public final QueryServiceCardListManager manager = new QueryServiceCardListManager(BaseCommonContext.getContext());

        public final String serviceCardName;

        public final String projectIds;

        public final String busiData;

        public final HashMap<String, Object> options;

        public UpdateDataRunnable(String serviceCardName, String projectIds, String busiData, HashMap<String, Object> options) {
            this.serviceCardName = serviceCardName;
            this.projectIds = projectIds;
            this.busiData = busiData;
            this.options = options;
        }

        @Override
        public void run() {
            this.manager.syncQueryServiceCardListWithOptions(this.serviceCardName, this.projectIds, this.busiData, this.options);
        }
    }

    /**
     * Blocking ranking-list request; only a response with returnCode 0 yields projects, and
     * anything else yields null.
     */
    public final List<ServiceCardProject> syncGetRankingListFromServer(String itemName, String projectIds, String busiData,
            boolean hasLocalData) {
        new ServiceCardServerManager(this.context, null);
        QueryServiceCardListRequest request = new QueryServiceCardListRequest();
        request.setProjectIds(projectIds);
        request.setBusiData(busiData);
        request.setHasLocalData(hasLocalData);
        request.setExtInfo("");
        QueryServiceCardListResponse response = ServiceCardServerManager.queryServiceCardListSync(itemName, request);
        if (response != null && response.getReturnCode() == 0) {
            return response.getProjects();
        }
        LogC.error(TAG, "[" + itemName + "] syncGetRankingListFromServer, null == response or returnCode != 0");
        return null;
    }

    public final void updateDataByThread(String itemName, String projectIds, String busiData, HashMap<String, Object> options) {
        UpdateDataRunnable runnable = new UpdateDataRunnable(itemName, projectIds, busiData, options);
        ThreadPoolFactory.executeOnExecutor(ThreadPoolFactory.getDefaultExecutor(), 10020, TAG, "updateDataByThread", runnable);
    }

    /**
     * Builds strings without options and without saving display data.
     */
    public final List<String> getServiceCardStrings(List<ServiceCardDBInfo> dbInfos, String itemName) {
        return buildServiceCardStrings(dbInfos, itemName, null, false);
    }

    public final List<String> getServiceCardStringsWithOptions(List<ServiceCardDBInfo> dbInfos, String itemName,
            HashMap<String, Object> options) {
        return buildServiceCardStrings(dbInfos, itemName, null, false);
    }

    /**
     * Turns DB rows into card strings in row order, then filters them by condition. Rows with an
     * empty card are deleted along with their conditions and left out of the display update, while
     * their empty string is still appended and passed through by the filter. With isSave set and
     * "isPreLoad" not true, the valid rows are saved as display data for the item.
     */
    public final List<String> buildServiceCardStrings(List<ServiceCardDBInfo> dbInfos, String itemName,
            HashMap<String, Object> options, boolean isSave) {
        List<String> serviceCardList = new ArrayList<>();
        if (ListUtils.isEmpty(dbInfos)) {
            LogC.warn(TAG, "[" + itemName + "] getServiceCardStringList, dbInfos is null", false);
            return serviceCardList;
        }
        List<ServiceCardDBInfo> validInfos = new ArrayList<>();
        for (int i = 0; i < dbInfos.size(); i++) {
            ServiceCardDBInfo info = dbInfos.get(i);
            String serviceCard = info.getServiceCard();
            if (TextUtils.isEmpty(serviceCard)) {
                String message = "[" + itemName + "] getServiceCardStringList serviceCardData is null, i = " + i
                        + ", ServiceCardId: " + info.getServiceCardId();
                LogC.info(TAG, message, false);
                ReportUtil.create("report_key_update_servicecard").setMessage(message).report();
                this.dbManager.deleteServiceCard(info.getServiceCardId());
                this.dbManager.deleteServiceCardCondition(info.getServiceCardId());
            } else {
                validInfos.add(dbInfos.get(i));
            }
            // For this one item name the server is asked for a rule result (see getRankingList);
            // it is merged into the card JSON under "ruleResult". Unparsable JSON is logged and
            // the original string kept.
            if (TextUtils.equals("key_car_byd_open", itemName)) {
                try {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(serviceCard, Map.class);
                    if (map != null) {
                        map.put("ruleResult", dbInfos.get(i).getRuleResult());
                        serviceCard = gson.toJson(map);
                    }
                } catch (JsonSyntaxException e) {
                    LogC.warn(TAG_FILTER, "IllegalStateException has occured", false);
                }
            }
            serviceCardList.add(serviceCard);
        }
        if (isSave && !ServiceCardUtil.getBooleanOrDefault("isPreLoad", options, false)) {
            this.dbManager.updateServiceCardDisplayData(validInfos, itemName);
        }
        LogC.infoPlain(TAG, "[" + itemName + "] getServiceCardStringList end, size = " + serviceCardList.size());
        return filterServiceCardStrings(serviceCardList, itemName);
    }

    public final List<String> convertProjectsToStrings(String itemName, List<ServiceCardProject> projects, boolean isSave) {
        return getStringsFromServiceCardProjects(itemName, projects, isSave, null);
    }

    /**
     * Shared by every server path: stores the projects for the item, finds which of their cards
     * are not yet downloaded, downloads them, then reads the downloaded cards back with options
     * and builds filtered strings with isSave true. Null or empty projects skip downloading and
     * give an empty list.
     */
    public final List<String> getStringsFromServiceCardProjects(String itemName, List<ServiceCardProject> projects,
            boolean isSave, HashMap<String, Object> options) {
        LogC.info(TAG, "[" + itemName + "] getStringsFromServiceCardProjects begin", false);
        this.dbManager.updateServiceCardProjects(itemName, projects, isSave);
        List<String> projectIds = new ArrayList<>();
        List<ServiceCardDBInfo> dbInfos = new ArrayList<>();
        if (projects != null && projects.size() > 0) {
            for (ServiceCardProject project : projects) {
                projectIds.add(project.getProjectId());
            }
            LogC.infoPlain(TAG, "[" + itemName + "] getStringsFromServiceCardProjects projectIdList size is " + projectIds.size());
            DownLoadServiceCardManager downLoadServiceCardManager = new DownLoadServiceCardManager(this.context, ".servicecard", itemName);
            List<ServiceCardDBInfo> downloadInfos = this.dbManager.queryNoDownloadServiceCards(projectIds);
            // Paged mode (requestParams set) stores the pending list, group and ids for addMore,
            // tells the listener which cards are pending, and downloads only the first maxCount
            // entries.
            ServiceCardRequestParams params = this.requestParams;
            if (params != null) {
                this.needDownloadInfos = downloadInfos;
                this.projectIdGroup = itemName;
                this.projectIdList = projectIds;
                IServiceCardAddMoreListener addMoreListener = params.getAddMoreListener();
                if (addMoreListener != null) {
                    addMoreListener.onServiceCardsAdded(this.needDownloadInfos);
                    // An empty pending list finishes the listener at once, since there is nothing
                    // for addMore to fetch.
                    if (this.needDownloadInfos.size() == 0) {
                        addMoreListener.finish();
                    }
                }
                // First-page bound. Example: maxCount 4 with 10 pending gives indices 0..3 and
                // downloadPosition 4; maxCount 0 is raised to one entry; 2 pending with maxCount 4
                // gives 0..1; no pending cards gives lastIndex -1, no download and position 0.
                int lastIndex = this.requestParams.getMaxCount() - 1;
                if (lastIndex < 0) {
                    lastIndex = 0;
                }
                if (lastIndex + 1 > this.needDownloadInfos.size()) {
                    lastIndex = this.needDownloadInfos.size() - 1;
                }
                List<ServiceCardDBInfo> firstPage = new ArrayList<>();
                for (int i = 0; i <= lastIndex; i++) {
                    firstPage.add(this.needDownloadInfos.get(i));
                }
                this.downloadPosition = lastIndex + 1;
                downLoadServiceCardManager.downLoadServiceCards(firstPage);
            } else {
                downLoadServiceCardManager.downLoadServiceCards(downloadInfos);
            }
            // This reads every downloaded card for the ids, so cards downloaded in earlier runs
            // are included along with those just fetched.
            dbInfos = this.dbManager.queryDownloadedServiceCardsByParams(projectIds, options);
            LogC.infoPlain(TAG, "[" + itemName + "] getStringsFromServiceCardProjects finished, size = " + dbInfos.size());
            // The count saved here is what isNeedQueryServerWhenDataIsNotNull compares against on
            // the next read.
            if (RankingListCacheManager.getInstance(this.context).isNeedFetchFromCacheByGroupId(itemName)) {
                UserCenterPreferences.getInstance(this.context).putInt(SIZE_PREFIX + itemName, dbInfos.size());
            }
        } else {
            LogC.error(TAG, "[" + itemName + "] getStringsFromServiceCardProjects List<ServiceCardProject> is null");
        }
        return buildServiceCardStrings(dbInfos, itemName, options, true);
    }

    /**
     * Result handling for the test-id path: null, a wrong type and a non-zero return code each
     * give a distinct error through onTestIdCallError; otherwise the projects are stored,
     * downloaded and converted, and the success callback is keyed by projectIds. Empty projects
     * are only logged and lead to an empty list.
     */
    public final void handleDownLoadServiceCardTestIdResponse(String itemName, String projectIds, Object result,
            IServiceCardTestIdCallBack callBack) {
        LogC.info(TAG, "[" + itemName + "] handleDownLoadServiceCardTestIdResponse begin", false);
        if (result == null) {
            LogC.warn(TAG, "null == response,projectIDGroup is  " + itemName, false);
            this.callBackManager.onTestIdCallError(itemName, callBack, "WSC_90005", this.serviceCardStrings);
        } else if (!(result instanceof QueryServiceCardListResponse)) {
            LogC.warn(TAG, "[" + itemName + "] handleDownLoadServiceCardTestIdResponse !(response instanceof QueryServiceCardListResponse)", false);
            this.callBackManager.onTestIdCallError(itemName, callBack, "WSC_90006", this.serviceCardStrings);
        } else {
            QueryServiceCardListResponse response = (QueryServiceCardListResponse) result;
            if (response.getReturnCode() != 0) {
                LogC.warn(TAG, "[" + itemName + "] handleDownLoadServiceCardTestIdResponse returnCode is " + response.getReturnCode(), false);
                this.callBackManager.onTestIdCallError(itemName, callBack, "WSC_90004" + response.getReturnCode(), this.serviceCardStrings);
                return;
            }
            List<ServiceCardProject> projects = response.getProjects();
            if (projects == null || projects.size() < 1) {
                LogC.error(TAG, "[" + itemName + "] handleDownLoadServiceCardTestIdResponse data == null");
            }
            List<String> filteredStrings = filterServiceCardStrings(convertProjectsToStrings(itemName, projects, true), itemName);
            this.callBackManager.onTestIdCallSuccess(projectIds, callBack, filteredStrings);
        }
    }

    /**
     * Server result for the normal and paged paths. A null response gives "WSC_90005" and a
     * non-zero code gives "WSC_90004" plus the code (returnCode 7 gives "WSC_900047"); both are
     * also reported. Empty projects are reported but still processed, so the caller gets a success
     * with an empty list.
     */
    public final void handleGetRankingListResponse(String itemName, QueryServiceCardListResponse response,
            IServiceCardCallBack callBack, ServiceCardRequestParams params, HashMap<String, Object> options) {
        LogC.info(TAG, "[" + itemName + "] handleGetRankingListResponse begin", false);
        if (response == null) {
            String message = "[" + itemName + "] handleGetRankingListResponse response is null";
            LogC.warn(TAG, message, false);
            this.callBackManager.onCallError(itemName, callBack, "WSC_90005", this.serviceCardStrings);
            ServiceCardReportManager.reportServiceCardId(message);
            return;
        }
        int returnCode = response.getReturnCode();
        if (returnCode != 0) {
            String message = "[" + itemName + "] handleGetRankingListResponse returnCode = " + returnCode;
            LogC.error(TAG, message);
            this.callBackManager.onCallError(itemName, callBack, "WSC_90004" + returnCode, this.serviceCardStrings);
            ServiceCardReportManager.reportServiceCardId(message);
            return;
        }
        List<ServiceCardProject> projects = response.getProjects();
        if (ListUtils.isEmpty(projects)) {
            String message = "[" + itemName + "] handleGetRankingListResponse data is null";
            LogC.warn(TAG, message, false);
            ServiceCardReportManager.reportServiceCardId(message);
        }
        List<String> strings = getStringsFromServiceCardProjects(itemName, projects, true, options);
        this.callBackManager.onCallSuccessWithTimeout(itemName, callBack, strings, options);
    }

    /**
     * Sends the DB strings read just before as an early success, except for the recharge item.
     */
    public final void handleLocalDataCallback(String itemName, IServiceCardCallBack callBack, HashMap<String, Object> options) {
        boolean isRechargeServiceCard = RECHARGE_BUSINESS_POSITION.equals(itemName);
        LogC.debugPlain(TAG, " handleLocalDataCallback isRechargeServiceCard: " + isRechargeServiceCard);
        if (isRechargeServiceCard) {
            LogC.infoPlain(TAG, "handleLocalDataCallback, this serviceCard not callback.");
        } else {
            this.callBackManager.onCallSuccessWithTimeout(itemName, callBack, this.serviceCardStrings, options);
        }
    }

    /**
     * Decides whether local data still needs a server refresh. Items not using the ranking cache,
     * and empty DB results, always do. Cache-backed items do when 8 hours have passed since the
     * stored query time (absolute difference, so a clock set back also counts) or when the DB
     * count differs from the saved size. Example: queried 3 hours ago, saved size 5, DB has 5: no
     * refresh.
     */
    public final boolean isNeedQueryServerWhenDataIsNotNull(String itemName, String ids, List<ServiceCardDBInfo> dbInfo) {
        if (!RankingListCacheManager.getInstance(this.context).isNeedFetchFromCacheByGroupId(itemName)) {
            return true;
        }
        if (ListUtils.isEmpty(dbInfo)) {
            LogC.error(TAG, "[" + itemName + "] isNeedQueryServerWhenDataIsNotNull dbInfo is null");
            return true;
        }
        long lastQueryTime = UserCenterPreferences.getInstance(this.context).getLong(TIME_PREFIX + itemName + "_" + ids, 0L);
        long currentTimeMillis = System.currentTimeMillis();
        int lastSize = UserCenterPreferences.getInstance(this.context).getInt(SIZE_PREFIX + itemName, 0);
        if (Math.abs(currentTimeMillis - lastQueryTime) >= QUERY_INTERVAL || dbInfo.size() != lastSize) {
            return true;
        }
        LogC.infoPlain(TAG, "[" + itemName + "] isNeedQueryServerWhenDataIsNotNull no need query server ,projectId = " + ids);
        return false;
    }

    /**
     * Delivers one batch response to the queued items. When the response is null, has a non-zero
     * code or has no projects, nothing is delivered or removed, so those entries stay queued.
     */
    public final void handleBatchServiceCardResponse(QueryServiceCardListResponse response) {
        if (response == null) {
            LogC.info(TAG, "queryBatchServiceCardListFromServer failed, response is null", false);
            return;
        }
        if (response.returnCode != 0 || response.getProjects() == null || response.getProjects().size() <= 0) {
            LogC.info(TAG, "queryBatchServiceCardListFromServer failed, returnCode=" + response.returnCode, false);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        for (Map.Entry<String, ProjectInfo> entry : BATCH_PROJECTS.entrySet()) {
            // Each queued key may hold several ids joined by "|". Returned projects whose id is one
            // of them are delivered together, and the answered entry is removed from the queue.
            List<String> keyIds = Arrays.asList(entry.getKey().split("\\|"));
            List<ServiceCardProject> matched = new ArrayList<>();
            for (ServiceCardProject project : response.getProjects()) {
                if (keyIds.contains(project.getProjectId())) {
                    matched.add(project);
                }
            }
            if (!matched.isEmpty()) {
                ProjectInfo projectInfo = entry.getValue();
                // Example: key "p1|p2" with returned p1 and p3 gets [p1]. The two-argument remove
                // deletes the entry only while it still maps to this ProjectInfo, so an item
                // re-queued under the same key meanwhile is kept; removing while iterating a
                // ConcurrentHashMap is allowed.
                BATCH_PROJECTS.remove(entry.getKey(), projectInfo);
                List<String> strings = convertProjectsToStrings(projectInfo.getServiceCardName(), matched, true);
                this.callBackManager.onCallSuccess(projectInfo.getServiceCardName(), projectInfo.getCallback(), strings);
                boolean hasCallback = projectInfo.getCallback() != null;
                LogC.info(TAG, "[" + projectInfo.getServiceCardName() + "] queryBatchServiceCardListFromServer, with callback " + hasCallback, false);
            }
        }
        LogC.info(TAG, "queryBatchServiceCardListFromServer end, data size=" + response.getProjects().size() + ", cost " + (System.currentTimeMillis() - currentTimeMillis) + "ms", false);
    }

    /**
     * Delivers a response from batchQueryProjectIdList, rejecting a null, failed or empty response
     * without calling any callback.
     */
    public final void processBatchServiceCard(QueryServiceCardListResponse response, HashMap<String, IServiceCardCallBack> callBacks) {
        if (response == null) {
            LogC.info(TAG, "processResponseData failed, response is null", false);
            return;
        }
        if (response.returnCode != 0 || response.getProjects() == null || response.getProjects().size() <= 0) {
            LogC.info(TAG, "processResponseData failed, returnCode=" + response.returnCode, false);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Each project is mapped back to its item name through the saved dic items. A project
        // with no mapping is skipped, and later projects in the same response are still
        // delivered.
        for (ServiceCardProject project : response.getProjects()) {
            String itemName = ServiceCardUtil.getItemParentMap().get(project.getProjectId());
            if (TextUtils.isEmpty(itemName)) {
                LogC.warn(TAG, "processBatchServiceCard itemName is null", false);
                continue;
            }
            // Each project is converted alone, so an item with several returned projects gets one
            // success callback per project; callBacks.get yields null for an item that was not
            // requested.
            List<String> strings = convertProjectsToStrings(itemName, Arrays.asList(project), true);
            this.callBackManager.onCallSuccess(itemName, callBacks.get(itemName), strings);
            LogC.info(TAG, "processResponseData end, data size=" + response.getProjects().size() + ", cost " + (System.currentTimeMillis() - currentTimeMillis) + "ms", false);
        }
    }

    /**
     * Resolves several dic items in one blocking request, saves the item-to-id mapping through
     * ServiceCardUtil.saveItemProjectIds (which processBatchServiceCard relies on) and returns
     * every value followed by "|" (values "a" and "b|c" give "a|b|c|"). Any failure or empty
     * result returns "".
     */
    public final String queryBatchProjectIdsFromServer(JSONArray dicArray) {
        QueryBatchDicsRequest queryBatchDicsRequest = new QueryBatchDicsRequest();
        queryBatchDicsRequest.setDicItems(dicArray);
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.info(TAG, "queryBatchProjectIdsFromServer current mode is tourist", false);
            queryBatchDicsRequest.setIsNeedServiceTokenAuth(false);
        }
        QueryDicsResponse response = new WiseCloudVirtualCardServer(this.context, "VirtualCard").queryBatchDics(queryBatchDicsRequest);
        if (response == null || response.returnCode != 0) {
            LogC.warn(TAG, "queryBatchProjectIdsFromServer error, returnCode = " + (response != null ? (Object) Integer.valueOf(response.returnCode) : "null"), false);
            return "";
        }
        ArrayList<DicItem> dicItems = response.dicItems;
        if (dicItems == null || dicItems.size() <= 0) {
            LogC.warn(TAG, "queryBatchProjectIdsFromServer success, but dicItems is null ", false);
            return "";
        }
        List<DicItem> items = response.dicItems;
        ServiceCardUtil.saveItemProjectIds(items);
        StringBuilder sb = new StringBuilder();
        Iterator<DicItem> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next().getValue() + "|");
        }
        return sb.toString();
    }

    /**
     * Schedules one batch request 3 seconds later, so queue entries added in the meantime go into
     * the same request. An empty queue at call time schedules nothing.
     */
    public void queryBatchServiceCardListFromServer() {
        if (BATCH_PROJECTS.size() == 0) {
            LogC.info(TAG, "queryBatchServiceCardListFromServer, project size=0", false);
        } else {
            BATCH_EXECUTOR.schedule(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder("");
                    appendBatchProjectIds(sb);
                    if (sb.length() > 0) {
                        // The trailing "|" written by appendBatchProjectIds is removed. Example:
                        // stored "p1|p2" and "p3" give "p1|p2|p3|", sent as "p1|p2|p3".
                        StringBuilder batchProjectIds = sb.deleteCharAt(sb.length() - 1);
                        LogC.info(TAG, "queryBatchServiceCardListFromServer begin, project size=" + BATCH_PROJECTS.size(), false);
                        QueryServiceCardListResponse response = batchQueryServiceCardList(batchProjectIds.toString());
                        handleBatchServiceCardResponse(response);
                        return;
                    }
                    LogC.info(TAG, "queryBatchServiceCardListFromServer, batchProjectId length=0", false);
                }
            }, 3000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Blocking batch ranking-list request. Guests may only query white-listed ids; if filtering
     * leaves none of a non-empty id string, no request is made and null is returned, which every
     * caller here treats as a failed response.
     */
    public final QueryServiceCardListResponse batchQueryServiceCardList(String ids) {
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            String whiteListIds = QueryProjectIdWhiteList.filterProjectIds(ids);
            if (TextUtils.isEmpty(whiteListIds) && !TextUtils.isEmpty(ids)) {
                LogC.infoPlain(TAG, "queryBatchServiceCardListFromServer: no project id in white list");
                return null;
            }
            ids = whiteListIds;
        }
        String url = AddressNameMgr.getInstance().getAddress("get.ranking.list", "WalletTrusteeship", null, this.context);
        QueryServiceCardListTask task = new QueryBatchServiceCardListTask(this.context, url);
        QueryServiceCardListRequest request = new QueryServiceCardListRequest();
        request.setProjectIds(ids);
        request.setExtInfo("");
        return task.processTask(request);
    }

    /**
     * Async server query for the paged path; the response goes to handleGetRankingListResponse
     * without options, and because requestParams is set it fills the paging fields.
     */
    public final void queryPageServiceCardListFromServer(String projectIds, final ServiceCardRequestParams params) {
        final String itemName = params.getItemName();
        LogC.info(TAG, "[" + itemName + "] queryPageServiceCardListFromServer begin", false);
        ServiceCardServerManager serverManager = new ServiceCardServerManager(this.context, null);
        QueryServiceCardListRequest request = new QueryServiceCardListRequest();
        request.setProjectIds(projectIds);
        request.setBusiData(params.getBusiData());
        request.setExtInfo("");
        serverManager.queryServiceCardListAsync(itemName, request, new ServiceCardServerCallback<QueryServiceCardListResponse>() {
            @Override
            public void onResult(QueryServiceCardListResponse response) {
                LogC.info(TAG, "[" + itemName + "] queryPageServiceCardListFromServer getRankingList success", false);
                handleGetRankingListResponse(itemName, response, params.getCallBack(), params, null);
            }
        });
    }

    /**
     * Reads downloaded cards for the ids and, if any, sends them at once as a success; the server
     * is then queried only when the add mode equals 257, so other modes end with the local data.
     */
    public final void queryPageServiceCardListByProjectId(String projectIds, ServiceCardRequestParams params) {
        String itemName = params.getItemName();
        List<String> idList = projectIds != null ? Arrays.asList(projectIds.split("\\|")) : new ArrayList<String>();
        List<ServiceCardDBInfo> dbInfos = this.dbManager.queryDownloadedServiceCards(idList);
        int size = ListUtils.isEmpty(dbInfos) ? 0 : dbInfos.size();
        LogC.infoPlain(TAG, "[" + itemName + "] queryServiceCardListByProjectId query db before network request, size = " + size);
        if (size > 0) {
            this.serviceCardStrings = getServiceCardStrings(dbInfos, itemName);
            this.callBackManager.onCallSuccess(itemName, params.getCallBack(), this.serviceCardStrings);
        }
        if (params.getAddMode() == 257) {
            queryPageServiceCardListFromServer(projectIds, params);
        }
    }

    /**
     * Non-paged decision path: local cards are delivered first, and when they need no refresh the
     * method stops. Otherwise batch items are queued for the delayed batch request and return,
     * while all other items stamp their query time (cache-backed items only) and query the server,
     * with hasLocalData true when the DB had rows.
     */
    public final void queryServiceCardListByProjectId(String itemName, String projectIds, String busiData,
            IServiceCardCallBack callBack, HashMap<String, Object> options) {
        List<String> idList = projectIds != null ? Arrays.asList(projectIds.split("\\|")) : new ArrayList<String>();
        List<ServiceCardDBInfo> dbInfos = this.dbManager.queryDownloadedServiceCardsByParams(idList, options);
        int size = ListUtils.isEmpty(dbInfos) ? 0 : dbInfos.size();
        LogC.infoPlain(TAG, "[" + itemName + "] queryServiceCardListByProjectId query db before network request, size = " + size);
        if (size > 0) {
            this.serviceCardStrings = getServiceCardStringsWithOptions(dbInfos, itemName, options);
            handleLocalDataCallback(itemName, callBack, options);
            if (!isNeedQueryServerWhenDataIsNotNull(itemName, projectIds, dbInfos)) {
                return;
            }
        }
        if (BATCH_ITEM_NAMES.contains(itemName)) {
            String batchKey = "batch_" + itemName;
            // The ids are stored under "batch_" + itemName so appendBatchProjectIds can include
            // them; the entry is queued only when the stored value reads back equal. Queuing sends
            // nothing by itself: queryBatchServiceCardListFromServer must run afterwards.
            OverSeasPreferences.getInstance(this.context).putString(batchKey, projectIds);
            if (OverSeasPreferences.getInstance(this.context).getStringValue(batchKey, "").equals(projectIds)) {
                // A later item queued with the same id string replaces this item name and
                // callback.
                BATCH_PROJECTS.put(projectIds, new ProjectInfo(itemName, callBack));
                return;
            }
        }
        // The time is stamped when the request is sent, not when its response arrives.
        if (RankingListCacheManager.getInstance(this.context).isNeedFetchFromCacheByGroupId(itemName)) {
            UserCenterPreferences.getInstance(this.context).putLong(TIME_PREFIX + itemName + "_" + projectIds, System.currentTimeMillis());
        }
        queryServiceCardListFromServer(itemName, projectIds, busiData, callBack, options, size >= 1);
    }

    public final void queryServiceCardListFromServer(final String itemName, String projectIds, String busiData,
            final IServiceCardCallBack callBack, final HashMap<String, Object> options, boolean hasLocalData) {
        getRankingList(itemName, projectIds, busiData, new ServiceCardServerCallback<QueryServiceCardListResponse>() {
            @Override
            public void onResult(QueryServiceCardListResponse response) {
                LogC.info(TAG, "[" + itemName + "] queryServiceCardListFromServer getRankingList success", false);
                handleGetRankingListResponse(itemName, response, callBack, null, options);
            }
        }, hasLocalData);
    }

    /**
     * Async ranking-list request that sends the hasLocalData flag with the ids. For the one item
     * name compared here it also asks for the rule result that buildServiceCardStrings merges into
     * the card JSON.
     */
    public final void getRankingList(String itemName, String projectIds, String busiData,
            ServiceCardServerCallback<QueryServiceCardListResponse> callback, boolean hasLocalData) {
        QueryServiceCardListRequest request = new QueryServiceCardListRequest();
        request.setProjectIds(projectIds);
        request.setBusiData(busiData);
        request.setHasLocalData(hasLocalData);
        request.setExtInfo("");
        if (TextUtils.equals("key_car_byd_open", itemName)) {
            request.setNeedRuleResult(Boolean.TRUE);
        }
        new ServiceCardServerManager(this.context, null).queryServiceCardListAsync(itemName, request, callback);
    }

    /**
     * Test-id path: local cards are sent first if present, and the server is queried every time,
     * with hasLocalData false.
     */
    public final void queryServiceCardListTestIdByProjectId(String itemName, String projectIds, String busiData,
            IServiceCardTestIdCallBack callBack) {
        List<String> idList = projectIds != null ? Arrays.asList(projectIds.split("\\|")) : new ArrayList<String>();
        List<ServiceCardDBInfo> dbInfos = this.dbManager.queryDownloadedServiceCards(idList);
        int size = ListUtils.isEmpty(dbInfos) ? 0 : dbInfos.size();
        LogC.infoPlain(TAG, "[" + itemName + "] queryServiceCardListTestIdByProjectId query db before network request, size = " + size);
        if (size > 0) {
            List<String> strings = getServiceCardStrings(dbInfos, itemName);
            this.callBackManager.onTestIdCallSuccess(projectIds, callBack, strings);
        }
        queryServiceCardListTestIdFromServer(itemName, projectIds, busiData, callBack);
    }

    public final void queryServiceCardListTestIdFromServer(final String itemName, final String projectIds, String busiData,
            final IServiceCardTestIdCallBack<QueryServiceCardListResponse> callBack) {
        LogC.info(TAG, "[" + itemName + "] queryServiceCardListTestIdFromServer begin", false);
        getRankingList(itemName, projectIds, busiData, new ServiceCardServerCallback<QueryServiceCardListResponse>() {
            @Override
            public void onResult(QueryServiceCardListResponse response) {
                LogC.info(TAG, "[" + itemName + "] queryServiceCardList success", false);
                handleDownLoadServiceCardTestIdResponse(itemName, projectIds, response, callBack);
            }
        }, false);
    }

    /**
     * Appends city cards to the general list; every outcome of the city query ends with onSuccess
     * carrying at least the general list. An empty city code returns the general list at once; a
     * null or unexpected result first calls onError with "WSC_90005" or "WSC_90006" and then still
     * calls onSuccess.
     */
    public final void queryServiceCardsInCity(final List<String> cardStrings, final String cityCode, final String itemName,
            final IServiceCardCallBack callBack) {
        if (TextUtils.isEmpty(cityCode)) {
            LogC.info(TAG, "[" + itemName + "] cityCode is empty, cancel query city", false);
            ServiceCardReportManager.reportSearchCity("[" + itemName + "]queryServiceCardsInCity end , cityCode is empty");
            callBack.onSuccess(cardStrings);
            return;
        }
        ServiceCardServerManager serverManager = new ServiceCardServerManager(this.context);
        QueryServiceCardInCityRequest request = new QueryServiceCardInCityRequest();
        request.setCityCode(cityCode);
        request.setProjectName(itemName);
        serverManager.asyncQueryServiceCardIdInCity(request, new ServiceCardServerCallback() {
            @Override
            public void onResult(Object result) {
                if (result == null) {
                    callBack.onError("WSC_90005");
                    ServiceCardReportManager.reportSearchCity("[" + itemName + "] queryServiceCardsInCity end error = WSC_90005, cityCode = " + cityCode);
                    callBack.onSuccess(cardStrings);
                    return;
                }
                if (result instanceof QueryServiceCardInCityResponse) {
                    // getServiceCardsInCity makes a blocking batch request, so it runs on the
                    // thread that delivers this callback.
                    List<String> cityStrings = getServiceCardsInCity((QueryServiceCardInCityResponse) result, cityCode, itemName);
                    cardStrings.addAll(cityStrings);
                    callBack.onSuccess(cardStrings);
                    ServiceCardReportManager.reportSearchCity("[" + itemName + "]queryServiceCardsInCity end success, cityCode = " + cityCode);
                } else {
                    callBack.onError("WSC_90006");
                    String message = "[" + itemName + "]queryServiceCardsInCity end error = WSC_90006, cityCode = " + cityCode;
                    callBack.onSuccess(cardStrings);
                    ServiceCardReportManager.reportSearchCity(message);
                }
            }
        });
    }

    /**
     * Collects the project ids of every city into one "|"-joined string, queries them in a batch
     * and converts the result, saving the projects under itemName. Example: cities [[a, b], [c]]
     * give "a|b|c". A null or failed response, no cities or no ids yields an empty list.
     */
    public final List<String> getServiceCardsInCity(QueryServiceCardInCityResponse response, String cityCode, String itemName) {
        if (response == null) {
            return new ArrayList<>();
        }
        if (response.getReturnCode() != 0) {
            return new ArrayList<>();
        }
        ServiceCardReportManager.reportSearchCity("[" + itemName + "]queryServiceCardsInCity success , cityCode = " + cityCode);
        List<ServiceCardsInCity> cities = response.getCities();
        if (cities == null) {
            return new ArrayList<>();
        }
        LogC.infoPlain(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity projects " + cities.size());
        StringBuffer queryIds = new StringBuffer();
        for (int i = 0; i < cities.size(); i++) {
            List<String> projectIds = cities.get(i).getProjectIds();
            for (int j = 0; j < projectIds.size(); j++) {
                queryIds.append(projectIds.get(j));
                // The separator is left out only after the last id of the last city.
                if (j != projectIds.size() - 1 || i != cities.size() - 1) {
                    queryIds.append("|");
                }
            }
        }
        LogC.debug(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity queryIds : " + queryIds, false);
        if (TextUtils.isEmpty(queryIds)) {
            LogC.info(TAG, "[" + itemName + "] queryIds is empty, cancel query", false);
            ServiceCardReportManager.reportSearchCity("[" + itemName + "] queryServiceCardsInCity end , cityCode is empty");
            return new ArrayList<>();
        }
        QueryServiceCardListResponse batchResponse = batchQueryServiceCardList(queryIds.toString());
        List<String> result = new ArrayList<>();
        if (batchResponse == null || batchResponse.returnCode != 0) {
            LogC.infoPlain(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity batch response error or null");
        } else {
            LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity batch query success", false);
            List<String> serviceCardStringList = getStringsFromServiceCardProjects(itemName, batchResponse.getProjects(), true, null);
            result.addAll(serviceCardStringList);
            LogC.info(TAG, "[" + itemName + "] asyncQueryServiceCardsInCity serviceCardStrings " + serviceCardStringList.size(), false);
        }
        return result;
    }

    /**
     * Batch-loads cards for several items on a pool thread. Ids come from the saved item mapping
     * when it yields any, otherwise from a batch dic request; with no ids at all it returns
     * without calling any callback. processBatchServiceCard splits the response back per item.
     */
    public void batchQueryProjectIdList(final HashMap<String, IServiceCardCallBack> callBacks) {
        ThreadPoolFactory.execute(10010, TAG, "batchQueryProjectIdList", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "batchQueryProjectList Thread run", false);
                ArrayList<String> itemNames = new ArrayList<>(callBacks.keySet());
                String projectIds = ServiceCardUtil.buildProjectIdString(ServiceCardUtil.loadItemProjectIds(), itemNames);
                if (TextUtils.isEmpty(projectIds)) {
                    JSONArray dicArray = ServiceCardUtil.buildBatchDicRequest(itemNames);
                    projectIds = queryBatchProjectIdsFromServer(dicArray);
                    if (TextUtils.isEmpty(projectIds)) {
                        LogC.warn(TAG, "batchQueryProjectList projectIds is null", false);
                        return;
                    }
                }
                QueryServiceCardListResponse response = batchQueryServiceCardList(projectIds);
                processBatchServiceCard(response, callBacks);
            }
        });
    }

    /**
     * Queue entry for BATCH_PROJECTS: the item name used for conversion and the callback to
     * notify; entries added by appendBatchProjectIds carry a null callback.
     */
    public static class ProjectInfo {
        public String serviceCardName;

        public IServiceCardCallBack callback;

        public ProjectInfo(String serviceCardName, IServiceCardCallBack callback) {
            this.serviceCardName = serviceCardName;
            this.callback = callback;
        }

        public IServiceCardCallBack getCallback() {
            return this.callback;
        }

        public String getServiceCardName() {
            return this.serviceCardName;
        }
    }

    /**
     * Keeps, in order, the strings whose append-field conditions all hold. Strings that
     * StringUtil.isEmpty reports as empty are kept as they are; an empty input list is returned
     * itself, not a copy.
     */
    public final List<String> filterServiceCardStrings(List<String> strings, String itemName) {
        LogC.infoPlain(TAG_FILTER, "[" + itemName + "] serviceCardDataFilter begin, before filter size = " + strings.size());
        List<String> filteredList = new ArrayList<>();
        if (ListUtils.isEmpty(strings)) {
            return strings;
        }
        for (int i = 0; i < strings.size(); i++) {
            String serviceCardString = strings.get(i);
            if (StringUtil.isEmpty(serviceCardString, true)) {
                filteredList.add(serviceCardString);
                LogC.info(TAG_FILTER, "[" + itemName + "] serviceCardDataFilter serviceCardString is null", false);
            } else {
                filterServiceCardByCondition(itemName, filteredList, serviceCardString);
            }
        }
        LogC.infoPlain(TAG_FILTER, "[" + itemName + "] serviceCardDataFilter end, after filter size = " + filteredList.size());
        return filteredList;
    }

    /**
     * Appends data to the list only if it passes: no fields or no append fields means it passes,
     * otherwise every condition must be satisfied. Every condition is still evaluated so each
     * failing one is logged. JSON that cannot be parsed, or any other exception, leaves the data
     * out.
     */
    public final void filterServiceCardByCondition(String serviceCardName, List<String> serviceCardStringList, String data) {
        try {
            ServiceCardDataField serviceDataField = new Gson().fromJson(data, ServiceCardData.class).getFields();
            if (serviceDataField == null) {
                serviceCardStringList.add(data);
                LogC.warn(TAG, "serviceDataField is null, and do not handle this data", false);
                return;
            }
            List<ServiceCardDataFieldInfo> appendFields = serviceDataField.getAppendFields();
            if (appendFields == null || appendFields.size() <= 0) {
                LogC.debug(TAG_FILTER, "ServiceCard condition is null", false);
                serviceCardStringList.add(data);
                return;
            }
            boolean isAddData = true;
            for (ServiceCardDataFieldInfo fieldInfo : appendFields) {
                if (!ServiceCardConditionUtil.isConditionFieldSatisfied(this.context, fieldInfo)) {
                    isAddData = false;
                    LogC.info(TAG_FILTER, "ServiceCard condition is not satisfy ,projectIDGroup is " + serviceCardName, false);
                } else {
                    LogC.debug(TAG_FILTER, "ServiceCard condition satisfy ,projectIDGroup is " + serviceCardName, false);
                }
            }
            if (isAddData) {
                serviceCardStringList.add(data);
            }
        } catch (JsonSyntaxException e) {
            LogC.warn(TAG_FILTER, "IllegalStateException has occured", false);
        } catch (Exception e) {
            LogC.warn(TAG_FILTER, "someException has occured", false);
        }
    }

    /**
     * Adds each non-empty stored batch id string followed by "|", and queues an entry with a null
     * callback for any string not already queued, so ids stored by an earlier run are refreshed
     * even without a waiting caller. An already queued key keeps its callback.
     */
    public final void appendBatchProjectIds(StringBuilder sb) {
        for (String itemName : BATCH_ITEM_NAMES) {
            String projectIds = OverSeasPreferences.getInstance(this.context).getStringValue("batch_" + itemName, "");
            if (!TextUtils.isEmpty(projectIds)) {
                sb.append(projectIds);
                sb.append("|");
                if (!BATCH_PROJECTS.containsKey(projectIds)) {
                    BATCH_PROJECTS.put(projectIds, new ProjectInfo(itemName, null));
                }
            }
        }
    }
}
