package com.huawei.wallet.utils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;

public class PowerOffControlUtils {
    public static final String TAG = PowerOffControlUtils.class.getSimpleName();
    /**
     * Delay in milliseconds, so the cold boot query starts 6 s after scheduling.
     */
    public static final long COLD_BOOT_QUERY_DELAY = 6000L;
    public static final String POWER_OFF = "PowerOff";

    /**
     * True if either the DCEP manager or the pass-common route reports support, as read from each
     * one's cache.
     */
    public static boolean isSupportPowerOff() {
        return Router.getDcepManager().checkSupportPowerOffFromCache()
                || WalletRouter.getPassCommonRouteApi(BaseCommonContext.getInstance()).checkSupportPowerOffFromCache();
    }

    public static void scheduleColdBootQuery() {
        ThreadPoolFactory.executeDelayed(COLD_BOOT_QUERY_DELAY, 10010, TAG, "coldBootQueryPowerOffControl",
                () -> coldBootQueryPowerOffControl());
    }

    /**
     * The event is reported before either query runs. The DCEP manager is queried before the
     * pass-common route.
     */
    public static void coldBootQueryPowerOffControl() {
        BaseHianalyticsUtil.reportEvent(POWER_OFF, "coldBootQueryPowerOffControl");
        Router.getDcepManager().coldBootQueryPowerOffControl();
        WalletRouter.getPassCommonRouteApi(BaseCommonContext.getInstance()).coldBootQueryPowerOffControl();
    }

    public static void updateShutdownFlag(boolean shutdownFlag) {
        Router.getDcepManager().queryAndUpdateShutdownFlag(shutdownFlag);
        PassCommonRouteApi passCommonApi = WalletRouter.getPassCommonRouteApi(BaseCommonContext.getInstance());
        // Only the pass-common route is null-checked here. The DCEP update always runs first.
        if (passCommonApi != null) {
            passCommonApi.queryAndUpdateShutdownFlag(shutdownFlag);
        }
    }

    public static boolean isLaunchWalletWhenShutdown() { return isSupportPowerOff(); }

    public static boolean checkSupportPowerOffFromCache() { return isSupportPowerOff(); }
}
