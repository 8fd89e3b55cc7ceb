/*
 * Wraps the platform UWB manager in a lazily created singleton and turns its asynchronous
 * enable/disable into a blocking call. The constructor looks up the manager and registers
 * onStateChanged as the adapter state listener on a dedicated single-thread executor.
 * syncSetUwbEnabled publishes a one-shot latch holding the enabled state seen before the request,
 * issues the switch, and waits. onStateChanged counts that latch down from the executor thread
 * once a reported state differs from the recorded one. The outcome is then read back from the
 * manager and reported as one of four events.
 */
package com.huawei.wallet.passcommon.business.uwb.base;

import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.uwb.base.reflect.UwbReflectUtil;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class UwbOperator {
    public static final String TAG = UwbOperator.class.getSimpleName();

    /**
     * timeout in milliseconds
     */
    public static final long TIMEOUT_MS = 9 * 1000L;

    public static final byte[] LOCK = new byte[0];

    public static volatile UwbOperator instance;

    @Nullable
    public UwbSetSyncLatch setSyncLatch;

    @Nullable
    public Object uwbManager;

    public UwbOperator() {
        UwbReflectUtil.registerAdapterStateCallback(
            getUwbManager(),
            Executors.newSingleThreadExecutor(),
            this::onStateChanged);
    }

    /**
     * getInstance
     *
     * @return UwbOperator
     */
    public static UwbOperator getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UwbOperator();
                }
            }
        }
        return instance;
    }

    /**
     * getChipId
     *
     * @return chipId
     */
    @Nullable
    public String getChipId() {
        return UwbReflectUtil.getChipId(getUwbManager());
    }

    /**
     * getChipType
     *
     * @return chipType
     */
    @Nullable
    public String getChipType() {
        return UwbReflectUtil.getChipType(getUwbManager());
    }

    /**
     * getSpecificationInfo
     *
     * @return PersistableBundle
     */
    @Nullable
    public PersistableBundle getSpecificationInfo() {
        return UwbReflectUtil.getSpecificationInfo(getUwbManager());
    }

    /**
     * getDumpInfo
     *
     * @return String dumpInfo
     */
    @Nullable
    public String getDumpInfo() {
        return UwbReflectUtil.getDumpInfoForUwb(getUwbManager());
    }

    /**
     * getCachedUwbManager
     *
     * @return Object
     */
    @Nullable
    public Object getUwbManager() {
        // Cached after the first non-null lookup; while the lookup yields null it is repeated on
        // every call.
        if (uwbManager == null) {
            uwbManager = UwbReflectUtil.getUwbManager();
        }
        return uwbManager;
    }

    /**
     * isUwbEnabled
     *
     * @return boolean
     */
    public boolean isUwbEnabled() {
        return UwbReflectUtil.isUwbEnabled(getUwbManager());
    }

    /**
     * Runs on the executor given at registration, so it proceeds while syncSetUwbEnabled holds
     * this object's monitor and waits. States 1 and above (enabled and error) count as enabled.
     * For example, a disable request made while enabled records true; a later state 0 gives false
     * != true and releases the waiter, while a repeated state 1 does not.
     */
    public final void onStateChanged(int state, int stateChangedReason) {
        UwbReportUtil.logInfo(TAG, "UWB onStateChanged, state: "
            + state + ", reason: " + stateChangedReason);
        // release the waiting setter once the enabled state differs from the one before the request
        if (setSyncLatch != null
            && UwbSetSyncLatch.latchOf(setSyncLatch).getCount() == 1L
            && UwbSetSyncLatch.enabledOf(setSyncLatch) != (state >= 1)) {
            LogC.info(TAG, "UWB onStateChanged, syncSetUwbEnabled process");
            UwbSetSyncLatch.latchOf(setSyncLatch).countDown();
        }
    }

    /**
     * syncSetUwbEnabled
     *
     * @param setEnabled setEnabled
     * @return boolean
     */
    public synchronized boolean syncSetUwbEnabled(boolean setEnabled) {
        // Being synchronized, only one switch request runs at a time on this instance. A request
        // matching the current state returns true at once with no latch, switch or report.
        boolean currentEnabled = isUwbEnabled();
        LogC.info(TAG, "syncSetUwbEnabled, currentEnabled: "
            + currentEnabled + ", setEnabled: " + setEnabled);
        if (currentEnabled == setEnabled) {
            return true;
        }

        String dumpInfo = "";
        if (!setEnabled) {
            dumpInfo = UwbOperator.getInstance().getDumpInfo();
        }
        // The latch is published before the switch is issued, so a callback that arrives
        // immediately still finds it.
        setSyncLatch = new UwbSetSyncLatch(currentEnabled);
        UwbReflectUtil.setUwbEnabled(getUwbManager(), setEnabled);

        boolean timeOut;
        try {
            // await returns true when counted down and false after TIMEOUT_MS, so this flag is
            // true when released in time; the log below prints its negation as isTimeOut.
            timeOut = UwbSetSyncLatch.latchOf(setSyncLatch)
                .await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
            LogC.error(TAG, "syncSetUwbEnabled, InterruptedException");
            timeOut = false;
        }

        // Success is judged by the state read back, not by whether the latch was released, so a
        // late or missing callback can still count as success.
        boolean isSuccess = setEnabled == isUwbEnabled();
        if (setEnabled && !isSuccess) {
            dumpInfo = UwbOperator.getInstance().getDumpInfo();
        }
        LogC.info(TAG, "syncSetUwbEnabled end, setEnabled: " + setEnabled
            + ", isTimeOut: " + !timeOut + ", isSuccess: " + isSuccess);
        String eventKey = setEnabled
            ? isSuccess ? "uwb_enable_success" : "uwb_enable_fail"
            : isSuccess ? "uwb_disable_success" : "uwb_disable_fail";
        UwbReportUtil.reportEvent(eventKey, null, dumpInfo);
        return isSuccess;
    }

    /**
     * UwbSetSyncLatch
     */
    public static final class UwbSetSyncLatch {
        public final CountDownLatch latch;

        public final boolean enabled;

        private UwbSetSyncLatch(boolean enabled) {
            this.enabled = enabled;
            this.latch = new CountDownLatch(1);
        }

        public final CountDownLatch getLatch() {
            return latch;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public static CountDownLatch latchOf(UwbSetSyncLatch instance) {
            return instance.getLatch();
        }

        public static boolean enabledOf(UwbSetSyncLatch instance) {
            return instance.isEnabled();
        }
    }
}
