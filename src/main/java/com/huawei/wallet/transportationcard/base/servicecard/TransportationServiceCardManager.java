/*
 * Serves five transport swipe configuration lists to callers through a QueryServiceCardCallback,
 * trying a locally stored copy before the server. Each query method asks SwipeServerCardSPUtil for
 * its list and, when that list is non-empty, hands it over before returning. Otherwise its paired
 * server method requests one service-card item through ServiceCardUtil, then either stores and
 * passes on the answer or passes null on error. Every answer goes through notifyCallback, which
 * drops it when the callback is null. The five queryServiceCard methods at the end skip both steps
 * and answer null, and one shared instance is reached through getInstance.
 */
package com.huawei.wallet.transportationcard.base.servicecard;

import android.content.Context;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.opencard.guide.QueryServiceCardCallback;
import com.huawei.wallet.transportationcard.base.util.SwipeServerCardSPUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;

import java.util.List;

public class TransportationServiceCardManager {
    public static final String TAG = "TransportationServiceCardManager";

    /**
     * Service-card item keys; the server methods below pass the same values as string literals, so
     * changing a key here alone does not change what is requested.
     */
    public static final String SWIPE_CARD_CONFIG = "traffic_swipe_card_config";

    public static final String SWIPE_DONE_CONFIG = "traffic_swipe_done_config";

    public static final String SWIPE_IM_CONFIG = "traffic_swipe_IM_config";

    public static final String RIDE_CODE_SWIPE_BANNER = "ride_code_swipe_banner";

    public static final String TRANSPORT_SWIPE_MARKET = "transport_swipe_market";

    /**
     * Monitor for the double-checked creation in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile so a reader outside the lock never sees a partly built instance.
     */
    public static volatile TransportationServiceCardManager instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first from each
     * creating an instance.
     */
    public static TransportationServiceCardManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TransportationServiceCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Single exit for every query: a null callback is only logged, and the result, which may be
     * null, is passed on as it is.
     */
    public final void notifyCallback(QueryServiceCardCallback cb, List<String> result) {
        if (cb == null) {
            LogC.info(TAG, "QueryServiceCardCallback is null");
            return;
        }
        cb.onCardsLoaded(result);
    }

    /**
     * Local copy first: a non-empty stored list answers at once and no request is made; a null or
     * empty one falls through to the server.
     */
    public void querySwipeDoneIMConfig(final Context context, final QueryServiceCardCallback callback) {
        List<String> serverCards = SwipeServerCardSPUtil.getSwipeImCards(context);
        if (!ListUtils.isEmpty(serverCards)) {
            LogC.i(TAG, "querySwipeDoneIMConfigFromSP success", false);
            notifyCallback(callback, serverCards);
            return;
        }
        queryServerSwipeDoneIMConfig(context, callback);
    }

    /**
     * Asks the server without reading the stored copy. The callback runs when requestServiceCard
     * reports back, which need not be before this method returns.
     */
    public void queryServerSwipeDoneIMConfig(final Context context, final QueryServiceCardCallback callback) {
        LogC.i(TAG, "queryServerSwipeDoneIMConfig begin", false);
        ServiceCardUtil.requestServiceCard(context, "traffic_swipe_IM_config", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> swipeIMConfigList) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeDoneIMConfig success", false);
                // The reply is stored before the callback sees it, whatever its contents.
                SwipeServerCardSPUtil.saveSwipeImCards(context, swipeIMConfigList);
                TransportationServiceCardManager.this.notifyCallback(callback, swipeIMConfigList);
            }

            @Override
            public void onError(String errorMsg) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeDoneIMConfig failed", false);
                // On failure nothing is stored and the callback gets null, so callers must treat
                // null as no configuration.
                TransportationServiceCardManager.this.notifyCallback(callback, null);
            }
        });
    }

    /**
     * Same local-then-server order as querySwipeDoneIMConfig, for the traffic_swipe_done_config
     * item.
     */
    public void querySwipeActivityConfig(final Context context, final QueryServiceCardCallback callback) {
        List<String> serverCards = SwipeServerCardSPUtil.getSwipeDoneCards(context);
        if (!ListUtils.isEmpty(serverCards)) {
            LogC.i(TAG, "querySwipeActivityConfigFromSP success", false);
            notifyCallback(callback, serverCards);
            return;
        }
        queryServerSwipeActivityConfig(context, callback);
    }

    /**
     * Stores the reply through saveSwipeDoneCards, the list that querySwipeActivityConfig reads
     * back with getSwipeDoneCards.
     */
    public void queryServerSwipeActivityConfig(final Context context, final QueryServiceCardCallback callback) {
        LogC.i(TAG, "queryServerSwipeActivityConfig begin", false);
        ServiceCardUtil.requestServiceCard(context, "traffic_swipe_done_config", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> swipeActivityConfig) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeActivityConfig success", false);
                SwipeServerCardSPUtil.saveSwipeDoneCards(context, swipeActivityConfig);
                TransportationServiceCardManager.this.notifyCallback(callback, swipeActivityConfig);
            }

            @Override
            public void onError(String errorMsg) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeActivityConfig failed", false);
                TransportationServiceCardManager.this.notifyCallback(callback, null);
            }
        });
    }

    /**
     * Same order for the traffic_swipe_card_config item, read with getSwipeCards and written by
     * the server path with saveSwipeCards.
     */
    public void querySwipeHelpConfig(final Context context, final QueryServiceCardCallback callback) {
        List<String> serverCards = SwipeServerCardSPUtil.getSwipeCards(context);
        if (!ListUtils.isEmpty(serverCards)) {
            LogC.i(TAG, "querySwipeHelpConfigFromSP success", false);
            notifyCallback(callback, serverCards);
            return;
        }
        queryServerSwipeHelpConfig(context, callback);
    }

    /**
     * On success stores the reply and then answers; on error answers null and stores nothing.
     */
    public void queryServerSwipeHelpConfig(final Context context, final QueryServiceCardCallback callback) {
        LogC.i(TAG, "queryServerSwipeHelpConfig begin", false);
        ServiceCardUtil.requestServiceCard(context, "traffic_swipe_card_config", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> swipeCardConfig) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeHelpConfig success", false);
                SwipeServerCardSPUtil.saveSwipeCards(context, swipeCardConfig);
                TransportationServiceCardManager.this.notifyCallback(callback, swipeCardConfig);
            }

            @Override
            public void onError(String errorMsg) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeHelpConfig failed", false);
                TransportationServiceCardManager.this.notifyCallback(callback, null);
            }
        });
    }

    /**
     * Same local-then-server order as the other queries, without the log line for a stored hit.
     */
    public void querySwipeRideCodeHelpConfig(final Context context, final QueryServiceCardCallback callback) {
        List<String> rideCodeBannerCards = SwipeServerCardSPUtil.getSwipeRideCodeCards(context);
        if (!ListUtils.isEmpty(rideCodeBannerCards)) {
            notifyCallback(callback, rideCodeBannerCards);
        } else {
            queryServerSwipeRideCodeHelpConfig(context, callback);
        }
    }

    /**
     * Requests ride_code_swipe_banner and stores it with saveSwipeRideCodeCards before answering;
     * on error answers null and stores nothing.
     */
    public void queryServerSwipeRideCodeHelpConfig(final Context context, final QueryServiceCardCallback callback) {
        LogC.i(TAG, "queryServerSwipeRideCodeHelpConfig begin", false);
        ServiceCardUtil.requestServiceCard(context, "ride_code_swipe_banner", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> swipeRideCodeCardConfig) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeRideCodeHelpConfig success", false);
                SwipeServerCardSPUtil.saveSwipeRideCodeCards(context, swipeRideCodeCardConfig);
                TransportationServiceCardManager.this.notifyCallback(callback, swipeRideCodeCardConfig);
            }

            @Override
            public void onError(String errorMsg) {
                LogC.i(TransportationServiceCardManager.TAG, "queryServerSwipeRideCodeHelpConfig failed", false);
                TransportationServiceCardManager.this.notifyCallback(callback, null);
            }
        });
    }

    /**
     * Market lists follow the same order; a non-empty stored list skips the request.
     */
    public void querySwipeMarketConfig(final Context context, final QueryServiceCardCallback callback) {
        List<String> marketServerCards = SwipeServerCardSPUtil.getSwipeMarketServerCards(context);
        if (!ListUtils.isEmpty(marketServerCards)) {
            notifyCallback(callback, marketServerCards);
        } else {
            queryTransportSwipeMarketFromServer(context, callback);
        }
    }

    /**
     * Requests transport_swipe_market, stores it with saveSwipeMarketServerCards, then answers; on
     * error the callback gets null.
     */
    public void queryTransportSwipeMarketFromServer(final Context context, final QueryServiceCardCallback callback) {
        LogC.i(TAG, "queryTransportSwipeMarketFromServer begin", false);
        ServiceCardUtil.requestServiceCard(context, "transport_swipe_market", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> swipeMarketServerCard) {
                LogC.i(TransportationServiceCardManager.TAG, "queryTransportSwipeMarketFromServer success", false);
                SwipeServerCardSPUtil.saveSwipeMarketServerCards(context, swipeMarketServerCard);
                TransportationServiceCardManager.this.notifyCallback(callback, swipeMarketServerCard);
            }

            @Override
            public void onError(String errorMsg) {
                LogC.i(TransportationServiceCardManager.TAG, "queryTransportSwipeMarketFromServer failed", false);
                TransportationServiceCardManager.this.notifyCallback(callback, null);
            }
        });
    }

    /**
     * The service-card queries of TransportationCardManagerApi name no service-card item of their
     * own, so each answers as a failed request does: the callback gets null.
     */
    public void queryServiceCard(Context context, QueryServiceCardCallback callback) {
        notifyCallback(callback, null);
    }

    /**
     * Like queryServiceCard, this answers null straight away with no lookup; a null callback is
     * only logged.
     */
    public void queryServiceCardList(Context context, QueryServiceCardCallback callback) {
        notifyCallback(callback, null);
    }

    public void queryServiceCardInfo(Context context, QueryServiceCardCallback callback) {
        notifyCallback(callback, null);
    }

    public void queryServiceCardStatus(Context context, QueryServiceCardCallback callback) {
        notifyCallback(callback, null);
    }

    public void queryServiceCardData(Context context, QueryServiceCardCallback callback) {
        notifyCallback(callback, null);
    }
}
