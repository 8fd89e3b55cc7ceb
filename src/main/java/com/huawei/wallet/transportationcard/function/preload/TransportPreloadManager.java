/*
 * Warms transport caches in two independent branches. preload clears the cached ride-code switch
 * and asks whether ride codes are supported. Only when the answer is yes and the DFBusiness bundle
 * is installed does it schedule the ride-code warm-up, after a delay from computeRandomDelay. That
 * warm-up calls UserDrawUtil.getUserDraw, then initialises QR codes and syncs ride-code data.
 * Separately, and without waiting for that answer, preload schedules a prefetch five seconds later
 * of remote tasks, the traffic-card list and user devices, plus a default dictionary query when
 * the server base URL is empty.
 */
package com.huawei.wallet.transportationcard.function.preload;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.oto.server.ServerConstant;
import com.huawei.protocol.TransportationRideCodeManagerApi;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.ridecode.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

public class TransportPreloadManager
{
    public static final String TAG = "TransportPreloadManager";
    /**
     * Delay before the transport-data prefetch in milliseconds: 5000 ms is 5 s.
     */
    public static final long delayMillis = 5000L;
    // Monitor for the lazy singleton creation
    public static final byte[] LOCK = new byte[0];
    /**
     * The field is volatile so that double-checked locking never hands another thread a partly
     * constructed instance.
     */
    public static volatile TransportPreloadManager instance;
    
    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from both constructing one.
     */
    public static TransportPreloadManager getInstance() {
        if (TransportPreloadManager.instance == null) {
            synchronized (TransportPreloadManager.LOCK) {
                if (TransportPreloadManager.instance == null) {
                    TransportPreloadManager.instance = new TransportPreloadManager();
                }
            }
        }
        return TransportPreloadManager.instance;
    }
    
    /**
     * Each query runs on a fresh TransportDataQueryManager with the same flags (false, true) and
     * no callback, so no result is observed here.
     */
    public static void prefetchTransportData(final Context context) {
        new TransportDataQueryManager().queryRemoteTasks(context, false, true, null);
        new TransportDataQueryManager().queryTrafficCardList2(context, false, true, null);
        new TransportDataQueryManager().queryUserDevices(context, false, true, null);
        if (TextUtils.isEmpty(ServerConstant.getBaseUrl())) {
            CfgUrlManager.getInstance(BaseCommonContext.getInstance().getContext()).queryDicDefault();
        }
    }
    
    public void preload(final Context context) {
        // Read before the asynchronous query, so the callback uses the install state at call time,
        // captured in an effectively final local.
        final boolean hasLocalRideCode = BundleDFManager.getInstance().isInstalled("DFBusiness");
        RideCodeSupportUtil.resetSwitchCache();
        RideCodeSupportUtil.getRideCodeSupport(context, false, new QueryRideCodeSupportCallback() {
            @Override
            public void onQueryResult(final boolean b) {
                LogC.info("TransportPreloadManager", "loginSuccess queryRideCodeSupportCallback: " + b + ", hasLoaRideCode: " + hasLocalRideCode);
                // Both the queried support flag and the local bundle are required; if either is
                // false, nothing about ride codes is scheduled.
                if (b && hasLocalRideCode) {
                    ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, "TransportPreloadManager", "preloadRideCode", () -> preloadRideCode(context));
                }
            }
        });
        // Scheduled whatever the ride-code answer is, on its own fixed 5 s timer.
        ThreadPoolFactory.executeDelayed(TransportPreloadManager.delayMillis, 10020, "TransportPreloadManager", "preloadTransportData", () -> prefetchTransportData(context));
    }
    
    /**
     * Runs on a pool thread. It returns early if Router gives no ride-code manager; otherwise it
     * initialises QR codes and then syncs ride-code data, in that order.
     */
    private static void preloadRideCode(final Context context) {
        UserDrawUtil.getUserDraw(context, false);
        final TransportationRideCodeManagerApi transportationRideCodeManager = Router.getTransportationRideCodeManager(context);
        if (transportationRideCodeManager == null) {
            LogC.infoWithFlag("TransportPreloadManager", "transportationRideCodeManagerApi is null", false);
            return;
        }
        transportationRideCodeManager.initQRCodes(context);
        transportationRideCodeManager.syncRideCodeData(context);
    }
}
