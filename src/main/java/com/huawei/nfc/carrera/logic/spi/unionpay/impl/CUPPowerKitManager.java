/*
 * Wraps a HuaweiPowerKit object for the UnionPay TSM package, created only when the EMUI API level
 * reaches a threshold read from UserCenterPreferences. doApplyForResourceUse calls c with the
 * package name and a ten-minute hold time, keeps the boolean result in resourceApplied, and skips
 * repeat calls inside that window. doUnApplyForResourceUse calls x and clears the flag when x
 * returns true. Both run under LOCK, reached on a pool thread through the async methods, while
 * applyForResourceUse only posts message 1000 to the BankSPIOperatorManager work handler. The
 * connection callbacks maintain serviceConnected, which the apply path waits on.
 */
package com.huawei.nfc.carrera.logic.spi.unionpay.impl;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.huawei.android.powerkit.Sink;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EMUIBuildUtil;

public class CUPPowerKitManager {
    public static final String TAG = "CUPPowerKitManager";

    /**
     * Ten minutes in milliseconds, 600000; it is both the window in which a repeated apply is
     * skipped and the duration passed to c.
     */
    public static final long RESOURCE_HOLD_TIME = 10 * 60 * 1000L;

    public static final String TSM_PACKAGE_NAME = "com.unionpay.tsmservice";

    /**
     * With the 100 ms poll interval, the apply path checks serviceConnected about 50 times before
     * it stops waiting.
     */
    public static final long CONNECT_WAIT_TIMEOUT = 5000L;

    public static final long CONNECT_POLL_INTERVAL = 100L;

    public static volatile CUPPowerKitManager instance;

    /**
     * Guards both singleton creation and the apply and unapply paths.
     */
    public static final Object LOCK = new Object();

    /**
     * Stamped on every apply attempt and reset to 0 after an unapply without exception; it is only
     * consulted while resourceApplied is true.
     */
    public Long lastApplyTime = 0L;

    /**
     * Set by the connection callbacks b and a and polled by doApplyForResourceUse.
     */
    public boolean serviceConnected = false;

    /**
     * Stays false when the constructor's level check fails, which makes applyForResourceUse and
     * unApplyForResourceUseAsync return early.
     */
    public boolean supportPowerKit = false;

    public boolean resourceApplied = false;

    /**
     * The same sink object is passed to o in b and to y in a, each time with the second argument
     * 50.
     */
    public UnionPaySink sink = new UnionPaySink();

    public PowerKitConnection connection = new PowerKitConnection() {
        // Marks the service connected first, so a waiting doApplyForResourceUse can proceed even
        // if powerKit is null or the calls below throw.
        @Override
        public void b() {
            serviceConnected = true;
            if (CUPPowerKitManager.this.powerKit == null) {
                LogC.info(TAG, "onServiceConnected powerKit is null", false);
                return;
            }
            try {
                // Building this string calls j and o(sink, 50). Their results end up only in the
                // log and report, and a RemoteException from either is only logged.
                String logStr = "PowerKit connected,"
                        + "version " + CUPPowerKitManager.this.powerKit.j()
                        + ",registerListener " + (
                        CUPPowerKitManager.this.powerKit.o(
                                CUPPowerKitManager.this.sink, 50));
                LogC.info(TAG, logStr, false);
                BaseHianalyticsUtil.reportLog(TAG, logStr);
            } catch (RemoteException e) {
                LogC.error(TAG, "onServiceConnected with exception", false);
            }
        }

        // Clears serviceConnected and resourceApplied whatever y returns or throws, so the next
        // doApplyForResourceUse does not skip; when powerKit is null it returns before clearing
        // either flag.
        @Override
        public void a() {
            if (CUPPowerKitManager.this.powerKit == null) {
                LogC.info(TAG, "onServiceDisconnected powerKit is null", false);
                return;
            }
            boolean result = false;
            try {
                result = CUPPowerKitManager.this.powerKit.y(CUPPowerKitManager.this.sink, 50);
            } catch (RemoteException e) {
                LogC.error(TAG, "unregisterListener with exception", false);
            }
            String logStr = "PowerKit disconnected,unregisterListener " + result;
            LogC.info(TAG, logStr, false);
            BaseHianalyticsUtil.reportLog(TAG, logStr);
            serviceConnected = false;
            resourceApplied = false;
        }
    };

    public HuaweiPowerKit powerKit = null;

    /**
     * For example, with API level 24 and no stored powerkit.support.version the default of 25
     * applies; 24 < 25, so the object stays unsupported with powerKit null.
     */
    public CUPPowerKitManager() {
        if (EMUIBuildUtil.VERSION.EMUI_API_LEVEL
                < UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getInt(
                "powerkit.support.version", 25)) {
            LogC.info(TAG, "EMUI less then 11", false);
            return;
        }
        this.supportPowerKit = true;
        this.powerKit = HuaweiPowerKit.h(BaseCommonContext.getInstance().getContext(),
                connection);
    }

    /**
     * Double-checked singleton; the constructor runs once, under LOCK.
     */
    public static CUPPowerKitManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CUPPowerKitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过工作线程申请资源使用
     *
     * @param logFrom - 日志打印用
     */
    public void applyForResourceUse(String logFrom) {
        LogC.info(TAG, "applyForResourceUse,isSupportPowerKit " + supportPowerKit
                + ",isServiceConnected " + serviceConnected + ",applyResourceState "
                + resourceApplied + ",reason " + logFrom, false);
        // Together with the next check, this makes the call a no-op on unsupported devices.
        if (powerKit == null) {
            LogC.info(TAG, "applyForResourceUse powerKit is null", false);
            return;
        }
        if (!supportPowerKit) {
            return;
        }
        // The work handler receives what 1000 with logFrom as obj; no apply happens on the calling
        // thread.
        Message msg = BankSPIOperatorManager.getWorkHandler().obtainMessage(1000);
        msg.obj = logFrom;
        BankSPIOperatorManager.getWorkHandler().sendMessage(msg);
    }

    /**
     * Runs doApplyForResourceUse on a pool thread, so the caller never blocks on its wait of up to
     * 5 seconds.
     */
    public void applyForResourceUseAsync(String logFrom) {
        ThreadPoolFactory.execute(10010,
                TAG, "applyForResourceUse",
                () -> doApplyForResourceUse(logFrom));
    }

    public String getStateInfo() {
        String ret = "isSupportPowerKit " + supportPowerKit + " isServiceConnected "
                + serviceConnected + " applyResourceState " + resourceApplied;
        return ret;
    }

    /**
     * 申请资源使用，10分钟内不重复申请
     *
     * @param logFrom - 日志打印用
     */
    public final void doApplyForResourceUse(String logFrom) {
        // LOCK is held through the connection wait, so a concurrent unapply or second apply can
        // block for up to five seconds behind it.
        synchronized (LOCK) {
            // For example, after an apply at time T, a call at T plus 5 minutes is skipped. A call
            // at T plus 10 minutes, or after resourceApplied went false, applies again.
            if (!resourceApplied
                    || this.lastApplyTime + RESOURCE_HOLD_TIME <= System.currentTimeMillis()) {
                long start = System.currentTimeMillis();
                // Goes on to call c even if 5000 ms pass without a connection; an interrupt is
                // logged and the polling continues.
                while (!serviceConnected
                        && start + CONNECT_WAIT_TIMEOUT > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(CONNECT_POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        LogC.warn(TAG, "wait for powerKit connection failed", false);
                    }
                }
                // Stamped before the call, so a failed attempt also updates it; that does no harm,
                // because it only matters while resourceApplied is true.
                this.lastApplyTime = System.currentTimeMillis();
                try {
                    this.resourceApplied = this.powerKit.c(TSM_PACKAGE_NAME, 65535,
                            RESOURCE_HOLD_TIME, "user-cuptsm");
                } catch (RemoteException e) {
                    this.resourceApplied = false;
                    LogC.error(TAG, "applyForResourceUse failed,reason " + logFrom, false);
                }
                String logString = "applyForResourceUse applyResourceState " + resourceApplied
                        + ",reason " + logFrom;
                LogC.info(TAG, logString, false);
                BaseHianalyticsUtil.reportLog(TAG, logString);
            } else {
                LogC.info(TAG, "skip applyForResourceUse in " + RESOURCE_HOLD_TIME, false);
            }
        }
    }

    /**
     * 取消之前的资源申请
     *
     * @param logFrom - 日志打印用
     */
    public final void doUnApplyForResourceUse(String logFrom) {
        synchronized (LOCK) {
            // Nothing is called when no resource is recorded as applied.
            if (resourceApplied) {
                try {
                    // A true return from x clears resourceApplied. A false return leaves it true
                    // with lastApplyTime 0, and since 0 plus the hold time is long past, the next
                    // apply is not skipped.
                    this.resourceApplied = !this.powerKit.x(TSM_PACKAGE_NAME, 65535,
                            "user-cuptsm");
                    this.lastApplyTime = 0L;
                } catch (RemoteException e) {
                    // On RemoteException both resourceApplied and lastApplyTime keep their
                    // previous values.
                    LogC.error(TAG, "unApplyForResourceUse failed,reason " + logFrom, false);
                }
                String logString = "unApplyForResourceUse applyResourceState " + this.resourceApplied
                        + ",reason " + logFrom;
                LogC.info(TAG, logString, false);
                BaseHianalyticsUtil.reportLog(TAG, logString);
            } else {
                LogC.info(TAG, "skip unApplyForResourceUse", false);
            }
        }
    }

    /**
     * 异步取消资源申请
     *
     * @param logFrom - 日志打印用
     */
    public void unApplyForResourceUseAsync(String logFrom) {
        LogC.info(TAG, "unApplyForResourceUse isSupportPowerKit "
                + supportPowerKit + ",isServiceConnected " + serviceConnected
                + ",applyResourceState " + resourceApplied
                + ",reason " + logFrom, false);
        // Together with the next check, this makes unapply a no-op on unsupported devices before
        // any pool work is queued.
        if (powerKit == null) {
            LogC.info(TAG, "unApplyForResourceUse powerKit is null", false);
            return;
        }
        if (!supportPowerKit) {
            return;
        }
        ThreadPoolFactory.execute(10010,
                TAG, "unApplyForResourceUse",
                () -> doUnApplyForResourceUse(logFrom));
    }

    /**
     * Implements Sink by logging and reporting every value it receives, and keeps no state; the
     * private constructor leaves CUPPowerKitManager as the only creator.
     */
    public static class UnionPaySink implements Sink {
        private UnionPaySink() {
        }

        @Override
        public void e(String module, int resourceType, long statsDuration, long holdTime, String extend) {
            String logString = "onPowerOverUsing,module " + module
                    + ",resourceType " + resourceType
                    + ",statsDuration " + statsDuration
                    + ",holdTime " + holdTime
                    + ",extend " + extend;
            LogC.info(TAG, logString, false);
            BaseHianalyticsUtil.reportLog(TAG, logString);
        }

        /**
         * Logs and reports every argument except pkg.
         */
        @Override
        public void f(int stateType, int eventType, int pid, String pkg, int uid) {
            String logString = "onStateChanged,stateType " + stateType
                    + ",eventType " + eventType
                    + ",pid " + pid
                    + ",uid " + uid;
            LogC.info(TAG, logString, false);
            BaseHianalyticsUtil.reportLog(TAG, logString);
        }

        /**
         * Labels its values var1 to var5 in the log rather than by parameter name.
         */
        public void v(String module, String detail, long value, int type, String extend) {
            String logString = "onPowerBaseLineUsing,var1 " + module
                    + ",var2 " + detail
                    + ",var3 " + value
                    + ",var4 " + type
                    + ",var5 " + extend;
            LogC.info(TAG, logString, false);
            BaseHianalyticsUtil.reportLog(TAG, logString);
        }
    }
}
