/*
 * Keeps process-wide caches of home page data: service card lists per card id and recommended
 * goods for the home grid. queryHomeWalletData is the entry point. When the user is logged in or
 * in the China region, it may schedule a shield-card sync. If the ranking_cache property is
 * "enable", it also schedules a goods query and a batch of service card queries on the thread
 * pool. These are delayed 6000 ms when earlier data is already stored and run at once otherwise.
 * The batch holds cardLock while waiting, and the server goods query holds goodsLock. A reader
 * that finds nothing cached blocks on the same lock until the running query has filled the cache.
 */
package com.huawei.wallet.usercenter.main.home;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.recommendgoods.QueryRecommendGoodsCallBack;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.ui.balance.util.SplashAdsActivityUtil;
import com.huawei.wallet.usercenter.main.home.gridviewpager.GridManagerDataLoader;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.HomeServiceCardConfig;
import com.huawei.wallet.usercenter.main.tab.util.HomeBotTabUtils;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HomeServiceBatchQueryManager {
    public static final String TAG = "ServiceBatchUtil";
    /**
     * Upper bound on how long a batch waits; a card query that never counts down delays the batch
     * by at most this long.
     */
    public static final int LATCH_TIMEOUT_SECONDS = 20;
    /**
     * Used as a scheduling delay in milliseconds when earlier data already exists, not as a
     * timeout on the query itself.
     */
    public static final int QUERY_TIMEOUT_MS = 6000;
    public static final String BOTTOM_TAB_ICON_KEY = "home_bottom_tab_img";

    /**
     * Zero-length arrays used only as monitors: cardLock guards the service card batch and
     * goodsLock the goods query.
     */
    public final static byte[] cardLock = new byte[0];

    public final static byte[] goodsLock = new byte[0];
    /**
     * The four card ids queried together by a batch; the latch count is taken from the size of
     * this list.
     */
    public static final List<String> SERVICE_CARD_IDS = Arrays.asList(
            HomeServiceCardConfig.getFlexibleSortName(),
            HomeServiceCardConfig.getNewProductContentName(),
            HomeServiceCardConfig.getAssemblyViewName(),
            HomeServiceCardConfig.getNewActiveSetName()
            );

    public static final HomeServiceBatchQueryManager INSTANCE = new HomeServiceBatchQueryManager();

    public final Map<String, List<String>> serviceCardCache = new ConcurrentHashMap<>();

    public final Map<String, List<GoodsMatchInfo>> goodsCache = new ConcurrentHashMap<>();

    /**
     * Resolved once when the singleton is created; every card query and the bottom tab icon load
     * go through it.
     */
    public final IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);

    public static HomeServiceBatchQueryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the cached service cards and goods, so the next reads query again.
     */
    public void clear() {
        serviceCardCache.clear();
        goodsCache.clear();
    }

    public static void syncShieldCard(Context context) {
        ShieldCardManager shieldCardManager = ShieldCardManager.getInstance(context);
        shieldCardManager.updateShieldCardState();
    }

    public List<GoodsMatchInfo> getHomeGridGoods(Context context) {
        // A non-empty cache is returned as is; an empty or missing entry triggers a blocking
        // server query on the calling thread.
        List<GoodsMatchInfo> list = getCachedGoods();
        if (list.size() > 0) {
            return list;
        }
        syncQueryHomeGridWithReason("syncQueryHomeGridServiceCardOutSide");
        String goodPlaceName = GoodPlaceNameConfig.getHomepageGridView();
        // After the query the entry holds either the server list or an empty list, so the fallback
        // below applies only if the entry was removed in between, such as by clear.
        List<GoodsMatchInfo> listGoods = goodsCache.get(goodPlaceName);
        if (listGoods != null) {
            return listGoods;
        }
        return new ArrayList<>();
    }

    public final void scheduleGridQuery(Context context) {
        // Example: if the grid loader already holds 3 items the query is deferred by 6000 ms; with
        // 0 items it runs immediately.
        int delay =
                GridManagerDataLoader.getInstance(context).getData().size() > 0 ? QUERY_TIMEOUT_MS : 0;

        ThreadPoolFactory.executeDelayed(delay, 10010, "HomeServiceBatchUtil", "syncQueryHomeGrid",
                this::asyncQueryGridData);
    }

    public final void awaitServiceCardQueries(Context context) {
        // One count per card id; each query counts down once after storing its result.
        CountDownLatch countDownLatch = new CountDownLatch(SERVICE_CARD_IDS.size());
        for (int i = 0; i < SERVICE_CARD_IDS.size(); i++) {
            String cardId = SERVICE_CARD_IDS.get(i);
            startQueryServiceCard(cardId, countDownLatch);
        }

        try {
            // await returns true when all queries finished and false when the 20 seconds ran out;
            // either way the method returns, and cards stored so far stay readable.
            LogC.info(TAG,
                    "batch query count down to 0 is " + countDownLatch.await(LATCH_TIMEOUT_SECONDS,
                            TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            LogC.info(TAG, "countDownLatch Interrupted");
        }
    }

    public final void scheduleBatchQuery(Context context) {
        // Treats a persisted flexible sort card string as the sign that card data from an earlier
        // run exists.
        int delay = isServiceCardCached(context) ? QUERY_TIMEOUT_MS : 0;
        ThreadPoolFactory.executeDelayed(delay, 10010, "HomeServiceBatchUtil", "batchQuery",
                () -> runBatchQuery(context));
    }

    public void queryHomeWalletData() {
        LogC.info(TAG, "batch query home wallet data");
        // Continues when either condition holds; only a logged-out user outside the China region
        // skips every query.
        if (!(AccountManager.getInstance().isAccountLogin(BaseCommonContext.getContext()) || LicenseCommonUtil.isChinaRegion(
                BaseCommonContext.getContext()))) {
            LogC.info(TAG, "not login and not china, return");
            return;
        }

        Context context = PayCommonContext.getInstance().getContext();

        // The shield card sync is skipped once the preference "is_shield_card_by_rom_and_version"
        // is true.
        if (!UserCenterPreferences.getInstance(context)
                .getBoolean("is_shield_card_by_rom_and_version")) {
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.getDefaultDelay(), 10020, "HomeServiceBatchUtil",
                    "syncShieldCard", () -> syncShieldCard(context));
        }

        String rankingCache =
                WalletSystemProperties.getInstance().getProperty("ranking_cache", "unable");
        // The property defaults to "unable", so both scheduled queries run only when it is set to
        // "enable".
        if ("enable".equals(rankingCache)) {
            scheduleGridQuery(context);
            scheduleBatchQuery(context);
        }
    }

    public List<GoodsMatchInfo> getCachedGoods() {
        String goodPlaceName = GoodPlaceNameConfig.getHomepageGridView();
        // Fast path without locking; the concurrent map gives a consistent read.
        List<GoodsMatchInfo> listGoods = goodsCache.get(goodPlaceName);
        if (listGoods != null) {
            return listGoods;
        }

        // If the entry is missing, waiting on goodsLock lets a running syncQueryHomeGridSync
        // finish, so its result is returned instead of an empty list.
        synchronized (goodsLock) {
            listGoods = goodsCache.get(goodPlaceName);
            if (listGoods == null) {
                return new ArrayList<>();
            }
            return listGoods;
        }
    }

    public List<String> getCachedServiceCards(String servicecardId) {
        List<String> cardInfo = serviceCardCache.get(servicecardId);
        if (cardInfo != null) {
            return cardInfo;
        }

        // Same double check as getCachedGoods: a missing entry waits on cardLock, which
        // runBatchQuery holds until the batch completes or times out.
        synchronized (cardLock) {
            cardInfo = serviceCardCache.get(servicecardId);
            if (cardInfo == null) {
                return new ArrayList<>();
            }
            return cardInfo;
        }
    }

    public final boolean isServiceCardCached(Context context) {
        String sor = WalletBigDataPreferences.getInstance(context)
                .getString(HomeServiceCardConfig.getFlexibleSortName() + "_gson_dex", "");
        boolean result = !StringUtil.isEmpty(sor, true);
        if (!result) {
            LogC.info(TAG, "sor not Cached");
        }
        return result;
    }

    public final void asyncQueryGridData() {
        syncQueryHomeGridWithReason("asyncQueryGridData");
    }

    public final void runBatchQuery(Context context) {
        // Holding cardLock for the whole wait makes getCachedServiceCards callers block until the
        // batch ends instead of seeing a partial cache; a second batch also waits for the first.
        synchronized (cardLock) {
            awaitServiceCardQueries(context);
        }
    }

    public final void loadBottomTabIcon(Activity activity) {
        HomeBotTabUtils.saveTabFromJson(activity,
                serviceCard.getServiceCardData(activity.getApplicationContext(), BOTTOM_TAB_ICON_KEY, ""));
    }

    public final void onCardQueried(String serviceCardName, CountDownLatch countDownLatch) {
        // dbFirst and preLoad are passed through to the service card component; a null result is
        // stored as an empty list, so the entry exists and readers stop waiting on the lock.
        List<String> cardList = serviceCard.queryServiceCards(BaseCommonContext.getContext(),
                new ServiceCardQueryParams.Builder(
                        serviceCardName,
                        "")
                        .dbFirst(true)
                        .preLoad(true)
                        .build());

        if (cardList == null) {
            serviceCardCache.put(serviceCardName, new ArrayList<>());
        } else {
            serviceCardCache.put(serviceCardName, cardList);
        }
        LogC.info(TAG, "query end:" + serviceCardName);
        // Counted down only after the cache write, so when await returns true every card entry is
        // present.
        countDownLatch.countDown();
    }

    public final void onGoodsQueried(String goodPlaceDataName,
            QueryRecommendGoodsCallBack queryRecommendGoodsCallBack, List<GoodsMatchInfo> list) {
        // Null or empty results are stored as an empty list, so the callback below never receives
        // null.
        if (!ListUtils.isEmpty(list)) {
            goodsCache.put(goodPlaceDataName, list);
        } else {
            goodsCache.put(goodPlaceDataName, new ArrayList<>());
        }
        if (queryRecommendGoodsCallBack != null) {
            queryRecommendGoodsCallBack.onQueryResult(goodsCache.get(goodPlaceDataName));
        }
        // Splash ads are updated from the raw result, not from the cached copy.
        SplashAdsActivityUtil.updateSplashAds(list);
    }

    public void loadBottomTabIconList(Activity activity) {
        // Same rule as the other schedulers: if the icon files already exist the reload is
        // deferred by 6000 ms, otherwise it runs immediately.
        int delay = HomeBotTabUtils.arePathsExist(HomeBotTabUtils.getIconPaths(activity)) ? QUERY_TIMEOUT_MS : 0;
        ThreadPoolFactory.executeDelayed(delay, 10010, "HomeServiceBatchQueryManager",
                "loadBottomTabIconList", () -> loadBottomTabIcon(activity));
    }

    public final void startQueryServiceCard(String cardId, CountDownLatch countDownLatch) {
        LogC.info(TAG, "query start:" + cardId);

        // Each card is queried in its own pool task, so the four queries can run in parallel while
        // awaitServiceCardQueries waits.
        ThreadPoolFactory.execute(10040, "HomeServiceBatchUtil", "query",
                () -> onCardQueried(cardId, countDownLatch));
    }

    public void syncQueryHomeGrid(Context context,
            QueryRecommendGoodsCallBack queryRecommendGoodsCallBack, String reason) {
        syncQueryHomeGridWithCallback(queryRecommendGoodsCallBack, reason);
    }

    public final void syncQueryHomeGridWithReason(String reason) {
        syncQueryHomeGridSync(reason);
    }

    public final void syncQueryHomeGridWithCallback(
            QueryRecommendGoodsCallBack queryRecommendGoodsCallBack, String reason) {
        LogC.info(TAG, "syncQueryHomeGrid, begin with QueryRecommendGoodsCallBack|" + reason);

        final Context context = BaseCommonContext.getContext();
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(context);
        String goodPlaceName = GoodPlaceNameConfig.getHomepageGridView();
        // Three positions are requested in one call, but the result is cached only under the grid
        // position name.
        List<String> positionsKey = new ArrayList<>();
        positionsKey.add(goodPlaceName);
        positionsKey.add("WALLET_HOMEPAGE_GRIDVIEW_CORNERMARK");
        positionsKey.add("WALLET_SPLASH_ADS");

        // The lock is held only while the asynchronous request is issued; the cache is filled
        // later by onGoodsQueried.
        synchronized (goodsLock) {
            recommendGoodsManager.queryGoodsListAsync(positionsKey,
                    goodsMatchInfos -> onGoodsQueried(goodPlaceName, queryRecommendGoodsCallBack,
                            goodsMatchInfos));
        }
        LogC.info(TAG, "syncQueryHomeGrid, end");
    }

    public final void syncQueryHomeGridSync(String reason) {
        LogC.info(TAG, "syncQueryHomeGrid, begin with " + reason);

        final Context context = BaseCommonContext.getContext();
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(context);
        String goodPlaceName = GoodPlaceNameConfig.getHomepageGridView();
        List<String> positionsKey = new ArrayList<>();
        positionsKey.add(goodPlaceName);
        positionsKey.add("WALLET_HOMEPAGE_GRIDVIEW_CORNERMARK");
        positionsKey.add("WALLET_SPLASH_ADS");

        synchronized (goodsLock) {
            List<GoodsMatchInfo> listGoods = goodsCache.get(goodPlaceName);
            // Only a missing or empty entry triggers the server call, so an empty list stored
            // after an earlier empty result is queried again.
            if (ListUtils.isEmpty(listGoods)) {
                List<GoodsMatchInfo> list =
                        recommendGoodsManager.queryGoodsMatchesFromServer(positionsKey);
                if (!ListUtils.isEmpty(list)) {
                    goodsCache.put(goodPlaceName, list);
                } else {
                    goodsCache.put(goodPlaceName, new ArrayList<>());
                }
                SplashAdsActivityUtil.updateSplashAds(list);
            } else {
                // With goods already cached, splash ads are refreshed from the cache without a
                // server call.
                SplashAdsActivityUtil.updateSplashAds(listGoods);
            }
        }
        LogC.info(TAG, "syncQueryHomeGrid, end");
    }
}
