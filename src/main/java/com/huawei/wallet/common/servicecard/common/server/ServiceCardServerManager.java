/*
 * Runs service card server requests: ranking lists, city lookups, A/B test strategies and project
 * ids, and pass downloads. Most calls resolve a server address through AddressNameMgr from an
 * operation name or URI, build a task for it and hand the task's response to a
 * ServiceCardServerCallback on a ThreadPoolFactory worker. Ranking lists go through
 * QueryServiceCardListRunnable, which first asks RankingListCacheManager whether cached cards can
 * be used. Otherwise it falls through to the synchronous query, which switches operation and
 * filters project ids when no account is logged in. downloadService instead runs on the caller's
 * thread.
 */
package com.huawei.wallet.common.servicecard.common.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.cache.RankingListCacheManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardInCityRequest;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardListRequest;
import com.huawei.wallet.common.servicecard.common.server.request.QueryTestIdProjectIdsRequest;
import com.huawei.wallet.common.servicecard.common.server.request.QueryTestIdRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardInCityResponse;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardListResponse;
import com.huawei.wallet.common.servicecard.common.server.response.QueryTestIdProjectIdsResponse;
import com.huawei.wallet.common.servicecard.common.server.response.QueryTestIdResponse;
import com.huawei.wallet.common.servicecard.common.server.task.QueryProjectIdWhiteList;
import com.huawei.wallet.common.servicecard.common.server.task.QueryServiceCardInCityTask;
import com.huawei.wallet.common.servicecard.common.server.task.QueryServiceCardListTask;
import com.huawei.wallet.common.servicecard.common.server.task.QueryTestIdProjectIdsTask;
import com.huawei.wallet.common.servicecard.common.server.task.QueryTestIdTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.UserDrawUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * ServiceCard server manager.
 *
 */
public class ServiceCardServerManager {

    /**
     * Log tag.
     */
    public static final String TAG = "ServiceCardServerManager";

    /**
     * The instance requests use this context, taken from BaseCommonContext when the object is
     * built; the constructors store nothing of their own.
     */
    public Context mContext = BaseCommonContext.getContext();


    public ServiceCardServerManager(Context context, String source) {
    }

    public ServiceCardServerManager(Context context) {
    }

    @Deprecated
    public static JSONArray getCardDrawList(Context context) {
        return UserDrawUtil.getUserDrawList(context);
    }

    /**
     * Returns the user's draw list from UserDrawUtil; the deprecated getCardDrawList and
     * getCardDrawHistory return the same list.
     */
    public static JSONArray getUserDraw(Context context) {
        return UserDrawUtil.getUserDrawList(context);
    }

    @Deprecated
    public static JSONArray getCardDrawHistory(Context context) {
        return UserDrawUtil.getUserDrawList(context);
    }

    /**
     * Unlike the other draw getters, calls getCachedUserDraw rather than getUserDrawList.
     */
    @Deprecated
    public static JSONArray getCardDrawRecord(Context context) {
        return UserDrawUtil.getCachedUserDraw(context);
    }

    /**
     * async get service card list interface
     *
     * @param randomNo  prefix of the log lines
     * @param request   request
     * @param callback  callback
     */
    public void queryServiceCardListAsync(String randomNo, QueryServiceCardListRequest request,
                                          ServiceCardServerCallback<QueryServiceCardListResponse> callback) {
        QueryServiceCardListRunnable r = new QueryServiceCardListRunnable(randomNo, request, callback);
        // Delayed requests wait 1000 ms and go to a different pool id than immediate ones; the
        // runnable is the same either way.
        final long delayTime = request.isDelayed() ? 1000L : 0L;
        final int pointId = request.isDelayed() ? 10020 : 10040;
        ThreadPoolFactory.executeDelayed(delayTime, pointId, TAG, "queryServiceCardList", r);
    }

    /**
     * sync get service card list interface
     *
     * @param randomNo  prefix of the log lines
     * @param request   request
     * @return service card list response
     */
    public static QueryServiceCardListResponse queryServiceCardListSync(String randomNo, QueryServiceCardListRequest request) {
        // Runs on the calling thread and hands back the task's response directly, or null. With no
        // account logged in, the request's project ids are replaced by the subset that
        // QueryProjectIdWhiteList accepts, and the customer ranking operation is used. If ids were
        // given but none pass the filter, no request is sent and null is returned. Logged-in users
        // keep their ids and use the plain ranking operation.
        LogC.info(TAG, "[" + randomNo + "] sysQueryServiceCardList begin", false);
        Context context = BaseCommonContext.getContext();
        String operationType;
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            String inWhiteList = QueryProjectIdWhiteList.filterProjectIds(request.getProjectIds());
            if (TextUtils.isEmpty(inWhiteList) && !TextUtils.isEmpty(request.getProjectIds())) {
                LogC.error(TAG, "[" + randomNo + "] sysQueryServiceCardList: no project id in white list");
                return null;
            }
            // Overwrites the caller's request object, so a reused request keeps the filtered ids;
            // an empty id list stays empty and is still sent.
            request.setProjectIds(inWhiteList);
            operationType = "customer.get.ranking.list";
        } else {
            operationType = "get.ranking.list";
        }

        // The operation name picks the server address within the WalletTrusteeship service.
        String url = AddressNameMgr.getInstance().getAddress(operationType, "WalletTrusteeship", null, context);
        QueryServiceCardListResponse response = new QueryServiceCardListTask(context, url).processTask(request);
        LogC.info(TAG, "[" + randomNo + "] sysQueryServiceCardList end", false);
        return response;
    }

    /**
     * async get service card ids in which city
     *
     * @param request request
     * @param callback callback
     */
    public void asyncQueryServiceCardIdInCity(final QueryServiceCardInCityRequest request, final ServiceCardServerCallback callback) {
        ThreadPoolFactory.execute(10040, TAG, "asyncQueryServiceCardIdInCity", new WalletRunnable() {
            @Override
            public void run() {
                // An analytics event with the city code and project group is sent before each
                // lookup.
                ServiceCardReportManager.reportSearchCity("asyncQueryServiceCardIdInCity start , cityCode = " + request.getCityCode() + ", projectGroup = " + request.getProjectName());
                // Unlike the other queries, this lookup resolves its address by URI path instead
                // of by an operation name.
                String url = AddressNameMgr.getInstance().getAddressByUri("api/v1/client/getItemProjectIds", "WalletTrusteeship", null, mContext);
                QueryServiceCardInCityResponse response = new QueryServiceCardInCityTask(mContext, url).processTask(request);
                if (callback != null) {
                    callback.onResult(response);
                }

            }
        });
    }

    /**
     * download service card(pass)
     *
     * @param passTypeIdentifier pass type identifier
     * @param passSerialNumber pass serial number
     * @param passToken pass token
     * @param webServiceUrl  web service url
     * @param randomNo random no
     * @param callback callback, may be null
     */
    public CardServerBaseResponse downloadService(String passTypeIdentifier, String passSerialNumber,
                                                  String passToken, String webServiceUrl, String randomNo,
                                                  ServiceCardServerCallback callback) {
        LogC.info(TAG, "downloadService begin", false);
        // Initializes BaseCommonContext with this object's context before Router is asked for the
        // pass card manager.
        BaseCommonContext.getInstance().init(this.mContext);
        // Blocks the caller while the pass is fetched; the same response is both passed to the
        // callback, if any, and returned.
        CardServerBaseResponse response = Router.getPassCardManager(this.mContext).fetchPassCard(passTypeIdentifier, passSerialNumber,
                passToken, webServiceUrl, randomNo);
        if (callback != null) {
            callback.onResult(response);
        }
        LogC.info(TAG, "downloadService end", false);
        return response;
    }

    /**
     * query test Id
     *
     * @param request request
     * @param callback callback
     */
    public void queryTestId(final QueryTestIdRequest request, final ServiceCardServerCallback callback) {
        LogC.info(TAG, "queryTestId begin", false);
        ThreadPoolFactory.execute(10030, TAG, "queryTestId", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "queryTestId runnable begin", false);
                // A/B test strategies are resolved under the VirtualCard service, unlike the
                // project id query below, which uses WalletTrusteeship.
                String url = AddressNameMgr.getInstance().getAddress("get.abtest.strategy", "VirtualCard", null, mContext);
                QueryTestIdResponse response = new QueryTestIdTask(mContext, url).processTask(request);
                if (callback != null) {
                    callback.onResult(response);
                }

            }
        });
    }

    /**
     * Follows the same flow as queryTestId but with a different operation under WalletTrusteeship;
     * its log lines reuse the queryTestId text, so the two look alike in logs.
     */
    public void queryTestIdProjectIds(final QueryTestIdProjectIdsRequest request, final ServiceCardServerCallback callback) {
        LogC.info(TAG, "queryTestId begin", false);
        ThreadPoolFactory.execute(10030, TAG, "queryTestIdProjectIds", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "queryTestId runnable begin", false);
                String url = AddressNameMgr.getInstance().getAddress("get.abtest.projectIds", "WalletTrusteeship", null, mContext);
                QueryTestIdProjectIdsResponse response = new QueryTestIdProjectIdsTask(mContext, url).processTask(request);
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * async query service card list runnable
     */
    public static class QueryServiceCardListRunnable implements WalletRunnable {
        /**
         * Public fields are set once by the constructor; within this class, only run reads them.
         */
        public String randomNo;
        public QueryServiceCardListRequest request;
        public ServiceCardServerCallback<QueryServiceCardListResponse> callback;

        public QueryServiceCardListRunnable(String randomNo, QueryServiceCardListRequest request,
                                            ServiceCardServerCallback<QueryServiceCardListResponse> callback) {
            this.randomNo = randomNo;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Uses the application context from BaseCommonContext, since this static nested class
            // has no outer instance.
            Context context = BaseCommonContext.getContext();
            QueryServiceCardListResponse response = new QueryServiceCardListResponse();
            List<ServiceCardProject> rankingList;
            // The cache decides per project id string. A cache hit always reports return code 0,
            // even when the cached list is null, and never contacts the server.
            boolean isCache = RankingListCacheManager.getInstance(context).isNeedFetchFromCacheByProjectId(request.getProjectIds());
            if (isCache) {
                rankingList = RankingListCacheManager.getInstance(context).getCachedCardsByProjectId(request.getProjectIds());
                response.setReturnCode(0);
                response.setProjects(rankingList);
                LogC.debug(TAG, "[" + randomNo + "] queryServiceCardList getRankingList from cache begin, data size:" + (rankingList != null ? rankingList.size() : 0));
            } else {
                LogC.info(TAG, "[" + randomNo + "] queryServiceCardList getRankingList from server begin", false);
                 // On a cache miss, the synchronous query runs on this worker and may return null,
                 // and that null is then passed to the callback.
                 response = queryServiceCardListSync(randomNo, request);
            }
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }
}
