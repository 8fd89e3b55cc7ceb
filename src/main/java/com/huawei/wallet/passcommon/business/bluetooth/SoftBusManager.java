/*
 * Keeps a soft-bus hot-plug policy alive through a DeviceManager by re-sending it on a timer on
 * the main looper. The connection listener records whether the device monitor is bound, and
 * setPolicy reads that flag: when unbound it only binds, otherwise it restarts the renewal loop.
 * Each handled message applies the policy and schedules the next until the repeat count runs out.
 * clearPolicy resets the count and drops pending messages. Every DeviceManager call catches
 * NoClassDefFoundError, so a missing class at runtime is only logged.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hwddmp.client.DeviceManager;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * softbus manager
 */
public class SoftBusManager {
    public static final String TAG = "SoftBusManager";

    /**
     * max repeat times
     */
    public static final int MAX_REPEAT_TIMES = 5;

    /**
     * interval of softbus hot plug policy
     */
    public static final int POLICY_INTERVAL_MS = 100;

    /**
     * interval of hot plug, ms
     */
    public static final int REPEAT_INTERVAL_MS = 5000;

    /**
     * message repeat, to renewal policy
     */
    public static final int MSG_REPEAT = 1;

    /**
     * Stays null if the DeviceManager class cannot be loaded in the constructor. The handler
     * checks for that.
     */
    public DeviceManager mDeviceManager;

    /**
     * Set from the service connection callbacks. setPolicy reads it to choose between binding and
     * sending the policy.
     */
    public boolean mBound = false;

    public int mCurrentRepeatTimes = 0;

    public SoftBusManager(Context context) {
        LogC.i(TAG, "start constructor");
        try {
            this.mDeviceManager = new DeviceManager(context, new DeviceManager.ServiceConnectionListener() {
                @Override
                public void onConnected() {
                    LogC.i(SoftBusManager.TAG, "onServiceConnected");
                    SoftBusManager.this.mBound = true;
                }

                @Override
                public void onDisconnected() {
                    LogC.i(SoftBusManager.TAG, "onServiceDisconnected");
                    SoftBusManager.this.mBound = false;
                }
            });
            this.mDeviceManager.bindDeviceMonitor();
        } catch (NoClassDefFoundError e) {
            LogC.e(TAG, "NoClassDefFoundError exception");
        }
    }

    /**
     * With MAX_REPEAT_TIMES 5 the count runs 0 through 5, giving six setDnPolicy calls 5001 ms
     * apart. The count passes the limit on the sixth call, so no message is scheduled after it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mDeviceManager == null) {
                LogC.i(TAG, "setPolicy deviceManager is null");
                return;
            }
            LogC.i(TAG, "handleMessage, mCurrentRepeatTimes=" + mCurrentRepeatTimes);
            try {
                mDeviceManager.setDnPolicy(POLICY_INTERVAL_MS, REPEAT_INTERVAL_MS);
                if (mCurrentRepeatTimes++ < MAX_REPEAT_TIMES) {
                    // The delay of 5001 ms is one millisecond longer than the interval passed to
                    // setDnPolicy.
                    mHandler.sendEmptyMessageDelayed(MSG_REPEAT, REPEAT_INTERVAL_MS + 1);
                }
            } catch (NoClassDefFoundError e) {
                LogC.e(TAG, "NoClassDefFoundError exception");
            }
        }
    };

    /**
     * clear softbus hot plug policy
     */
    public void clearPolicy() {
        LogC.i(TAG, "clearPolicy");
        // Resetting the count before a new loop gives it the full number of renewals again.
        mCurrentRepeatTimes = 0;
        mHandler.removeMessages(MSG_REPEAT);
    }

    /**
     * set softbus hot plug policy and renew it periodically; binds the device monitor first if not bound
     */
    public void setPolicy() {
        try {
            LogC.i(TAG, "setPolicy, isBound:" + mBound);
            // Binding alone does not apply the policy. onConnected only sets mBound, so the policy
            // is sent only by a later setPolicy call.
            if (!mBound && mDeviceManager != null) {
                mDeviceManager.bindDeviceMonitor();
            } else {
                // Clearing first drops any pending renewal, so two loops never run at once.
                clearPolicy();
                mHandler.sendEmptyMessage(MSG_REPEAT);
            }
        } catch (NoClassDefFoundError e) {
            LogC.e(TAG, "NoClassDefFoundError exception");
        }
    }
}
