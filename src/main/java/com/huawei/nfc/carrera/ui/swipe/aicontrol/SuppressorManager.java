/*
 * Runs a time-limited suppression window for cards that CCCDigitalKeyUtil marks as needing a
 * suppressor. It starts when such a default card with a matching aid is selected outside a swipe
 * switch: it notifies the switch-card utility, records a start time and listens to sensor type 1.
 * The window ends after 90 seconds through the timeout listener, or earlier once readings show the
 * device has moved. Either path notifies the stop, detaches the shared HwWalletSensorManager
 * listeners and unregisters. isInSuppressPeriod, isSuppressed and shouldSuppress all report
 * whether the start time is less than 90 seconds ago.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

public class SuppressorManager implements TimeoutListener, SensorEventListener {
    public static final int TIMEOUT_MS = 90000;
    public static volatile SuppressorManager instance = null;
    public static final String TAG = "SuppressorManager";
    public static final Object lock = new Object();
    public float initialX;
    public float initialY;
    public float initialZ;
    public boolean initialized = false;
    public float maxX;
    public float maxY;
    public float maxZ;
    public SensorManager sensorManager;
    public long startTime = 0;
    public TimeoutTimer timeoutTimer;

    public static SuppressorManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SuppressorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Restarts the window by setting the start time and a fresh timer before the listener, so the
     * period counts even if no sensor manager is available. Clearing initialized makes the next
     * reading the new baseline.
     */
    private void registerSensor() {
        setStartTime(System.currentTimeMillis());
        startTimeout();
        this.initialized = false;
        this.sensorManager = (SensorManager) BaseCommonContext.getAppContext().getSystemService("sensor");
        SensorManager manager = this.sensorManager;
        if (manager == null) {
            LogC.infoWithFlag(TAG, "register, sensorManager is null", false);
            return;
        }
        manager.registerListener(this, manager.getDefaultSensor(1), 3);
        LogC.infoWithFlag(TAG, "register success", false);
    }

    /**
     * Each check logs and returns false on failure, in this order: a swipe switch, a non-default
     * card, an empty aid or one not starting with "SUB", no TACardInfo for the aid, and a
     * reference that needs no suppressor. Only when all checks pass is the start notification
     * sent, the sensor registered and true returned.
     */
    public static boolean registerCccSuppressor(String aid, boolean isSwipeSwitchCard, boolean isDefaultCard) {
        if (isSwipeSwitchCard) {
            LogC.infoWithFlag(TAG, "registerCccSupressor isSwitchCardByClick is true", false);
            return false;
        } else if (!isDefaultCard) {
            LogC.infoWithFlag(TAG, "registerCccSupressor is not default card", false);
            return false;
        } else if (TextUtils.isEmpty(aid) || !aid.startsWith("SUB")) {
            LogC.infoWithFlag(TAG, "registerCccSupressor aid not ccc aid", false);
            return false;
        } else {
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getContext()).queryCardByWalletId(aid);
            if (taCardInfo == null) {
                LogC.infoWithFlag(TAG, "registerCccSupressor taCardInfo null", false);
                return false;
            }
            String reference = taCardInfo.getReference();
            if (!CCCDigitalKeyUtil.isNeedSuppressor(reference)) {
                LogC.infoWithFlag(TAG, "registerCccSupressor not need", false);
                return false;
            }
            LogC.infoWithFlag(TAG, "registerCccSupressor for " + reference, false);
            IntelligentSwitchCardUtil.notifySuppressorStart(BaseCommonContext.getAppContext());
            getInstance().registerSensor();
            return true;
        }
    }

    /**
     * Returns false without creating the instance if none exists. After unregistering, the start
     * time is 0, so the window test fails; a start at time T keeps this true until T plus 90000
     * ms.
     */
    public static boolean isInSuppressPeriod() {
        boolean inPeriod = false;
        if (instance == null) {
            return false;
        }
        if (System.currentTimeMillis() < getInstance().getStartTime() + 90000) {
            inPeriod = true;
        }
        return inPeriod;
    }

    private void startTimeout() {
        cancelTimeout();
        // Any running timer is cancelled first, so only one timeout can fire per window.
        this.timeoutTimer = new TimeoutTimer(90000, this);
        this.timeoutTimer.startTimer();
    }

    private void cancelTimeout() {
        TimeoutTimer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancelTimer();
            this.timeoutTimer = null;
        }
    }

    private void unregisterSensor() {
        // The start time is reset even when no sensor manager was ever obtained, which closes the
        // window for isInSuppressPeriod.
        getInstance().cancelTimeout();
        getInstance().setStartTime(0);
        SensorManager manager = this.sensorManager;
        if (manager == null) {
            return;
        }
        manager.unregisterListener(this, manager.getDefaultSensor(1));
    }

    public static void unregisterSuppressor() {
        if (instance == null) {
            return;
        }
        getInstance().unregisterSensor();
    }

    // The device counts as moved once at least two axes have spread by more than 4.
    public final boolean isMoved(float x, float y, float z) {
        // The initial fields act as running minimums and the max fields as running maximums per
        // axis. For example, after a baseline of (0, 9.8, 0), readings reaching x 5 and z -4.5
        // give spreads of 5 and 4.5. That puts two axes above 4, so it returns true; a spread on x
        // alone returns false.
        if (z < this.initialZ) {
            this.initialZ = z;
        }
        if (z > this.maxZ) {
            this.maxZ = z;
        }
        if (y < this.initialY) {
            this.initialY = y;
        }
        if (y > this.maxY) {
            this.maxY = y;
        }
        if (x < this.initialX) {
            this.initialX = x;
        }
        if (x > this.maxX) {
            this.maxX = x;
        }
        float deltaX = this.maxX - this.initialX;
        float deltaY = this.maxY - this.initialY;
        float deltaZ = this.maxZ - this.initialZ;
        int deltaCount = 0;
        if (deltaX > 4.0f) {
            deltaCount = 0 + 1;
        }
        if (deltaY > 4.0f) {
            deltaCount++;
        }
        if (deltaZ > 4.0f) {
            deltaCount++;
        }
        if (deltaCount < 2) {
            return false;
        }
        LogC.infoWithFlag(TAG, "isMoved, deltaX=" + deltaX + ", deltaY=" + deltaY + ", deltaZ=" + deltaZ, false);
        return true;
    }

    public final void processSensorEvent(SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }
        // Only type 1 events are used, reading the first three values as x, y and z. The first
        // event after registration sets both the minimum and maximum of each axis, and movement is
        // tested from the second event on.
        if (1 == event.sensor.getType()) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (!this.initialized) {
                this.initialX = x;
                this.maxX = x;
                this.initialY = y;
                this.maxY = y;
                this.initialZ = z;
                this.maxZ = z;
                this.initialized = true;
            } else if (isMoved(x, y, z)) {
                LogC.infoWithFlag(TAG, "processSuppressor, isMoved is true", false);
                IntelligentSwitchCardUtil.notifySuppressorStop(BaseCommonContext.getAppContext());
                HwWalletSensorManager.getInstance(BaseCommonContext.getAppContext()).unregisterListeners();
                unregisterSuppressor();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        processSensorEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void timeout() {
        LogC.infoWithFlag(TAG, "timeout, unRegisterCccSupressor", false);
        IntelligentSwitchCardUtil.notifySuppressorStop(BaseCommonContext.getAppContext());
        HwWalletSensorManager.getInstance(BaseCommonContext.getAppContext()).unregisterListeners();
        unregisterSuppressor();
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public static boolean isSuppressed() {
        return isInSuppressPeriod();
    }

    public static boolean shouldSuppress() {
        return isInSuppressPeriod();
    }
}
