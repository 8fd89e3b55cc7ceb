/*
 * Runs a single non-connectable BLE advertisement that carries the transmit power level.
 * startAdvertiseWithTxPower queues a start on a private HandlerThread, where
 * startAdvertiseInternal stops any earlier advertisement, starts a new one and waits up to 2
 * seconds on a latch that the AdvertiseCallback releases. On success the callback schedules a stop
 * three minutes ahead. That timed stop, or a Bluetooth switch state of 1, runs
 * stopAdvertiseInternal, which stops the advertiser and drops the listener. The advertiser,
 * listener, latch and handler thread are shared by the caller, the handler thread and the platform
 * callback, and every write to them happens under the static LOCK.
 */
package com.huawei.wallet.btsdk.manager.advertise;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.control.BtSwitchStateCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BleAdvertiseManager {
    private static final String TAG = "BleAdvertiseManager";

    private static final int ADVERTISE_HANDLER_WHAT_START_ADVERTISE = 0x02;

    private static final int ADVERTISE_HANDLER_WHAT_STOP_ADVERTISE = 0x01;

    /**
     * 1000 * 60 * 3 = 180,000 ms; each successful start schedules a stop this far ahead.
     */
    private static final int ADVERTISE_TIME = 1000 * 60 * 3;

    /**
     * Static, so one lock guards the advertiser, listener, latch and handler thread. synchronized
     * is reentrant, so the stop message can take it and then call stopAdvertiseInternal, which
     * takes it again.
     */
    public static final Object LOCK = new Object();

    public BluetoothLeAdvertiser advertiser;

    public HandlerThread advertiseThread;

    public BleAdvertiseHandler advertiseHandler;

    public Listener listener;

    public CountDownLatch startLatch;

    public final BtSwitchStateCallback btSwitchStateCallback = btSwitchState ->
            onBtSwitchStateChanged(btSwitchState);

    /**
     * Runs on a platform thread and does not take LOCK. This matters because
     * startAdvertiseInternal holds LOCK while waiting on startLatch, so a callback that took LOCK
     * would stall until the 2-second wait ran out.
     */
    public final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            Log.i(TAG, "advertiser start fail and errorCode: " + errorCode);
            // Releasing the latch on failure lets the waiting start return at once instead of
            // after 2 seconds; no stop timer is set in this case.
            startLatch.countDown();
            if (listener != null) {
                listener.onResult(false);
            }
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            Log.i(TAG, "advertiser start success, mode:" + settingsInEffect.getMode());
            // Dropping an earlier pending stop first means a restart within the three minutes
            // resets the timer instead of leaving two stops queued.
            advertiseHandler.removeMessages(ADVERTISE_HANDLER_WHAT_STOP_ADVERTISE);
            advertiseHandler.sendMessageDelayed(
                    advertiseHandler.obtainMessage(ADVERTISE_HANDLER_WHAT_STOP_ADVERTISE),
                    ADVERTISE_TIME);
            startLatch.countDown();

            if (listener != null) {
                listener.onResult(true);
            }
        }
    };

    public static class InstanceBuilder {
        public static final BleAdvertiseManager INSTANCE = new BleAdvertiseManager();
    }

    public static BleAdvertiseManager getInstance() {
        return InstanceBuilder.INSTANCE;
    }

    /**
     * Registers the switch callback with BTDeviceManager. Because getInstance goes through the
     * holder class, this runs once, on the first getInstance call, unless the public constructor
     * is called directly.
     */
    public BleAdvertiseManager() {
        BTDeviceManager.getInstance().addSwitchStateCallback(btSwitchStateCallback);
    }

    public final void onBtSwitchStateChanged(int btSwitchState) {
        Log.i(TAG, "BtSwitchStateCallback, btSwitchState: " + btSwitchState);
        // Only switch state 1 stops advertising, and it passes false so the listener is dropped
        // without onStopped.
        if (btSwitchState == 1) {
            stopAdvertiseInternal(false);
        }
    }

    public final void stopAdvertiseInternal(boolean callbackStopped) {
        Log.i(TAG, "enter stopAdvertiseInternal");
        synchronized (LOCK) {
            // Removing the pending timed stop keeps it from firing later against a new
            // advertisement.
            if (advertiseHandler != null) {
                advertiseHandler.removeMessages(ADVERTISE_HANDLER_WHAT_STOP_ADVERTISE);
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // stopAdvertising is skipped when the adapter is missing or off, or when no advertiser
            // was ever obtained.
            if (adapter != null && adapter.isEnabled() && advertiser != null) {
                advertiser.stopAdvertising(advertiseCallback);
            }

            if (listener != null) {
                // Only the timed stop passes true, so onStopped reports expiry. Either way the
                // listener is cleared, and later platform callbacks reach no one.
                if (callbackStopped) {
                    listener.onStopped();
                }
                listener = null;
            }
        }
    }

    /**
     * startAdvertise.
     *
     * @param listener Listener
     */
    public void startAdvertise(Listener listener) {
        startAdvertiseWithTxPower(listener, AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
    }

    /**
     * startAdvertise.
     *
     * @param listener     Listener
     * @param txPowerLevel TxPowerLevel 0, 1, 2, 3, 4
     */
    public void startAdvertiseWithTxPower(Listener listener, int txPowerLevel) {
        if (listener == null) {
            Log.i(TAG, "startAdvertise with txPowerLevel, listener is null");
            return;
        }
        // A null listener or an out-of-range level returns without calling onResult.
        if (txPowerLevel < 0 || txPowerLevel > 4) {
            return;
        }
        synchronized (LOCK) {
            // The thread is made lazily and remade if it has died; getLooper blocks until the new
            // thread's looper is ready.
            if (advertiseThread == null || !advertiseThread.isAlive()) {
                advertiseThread = new HandlerThread(TAG);
                advertiseThread.start();
                Looper looper = advertiseThread.getLooper();
                if (looper != null) {
                    advertiseHandler = new BleAdvertiseHandler(this, looper);
                }
            }
        }
        if (advertiseHandler != null) {
            // The level travels in arg1 and the listener in obj, which handleMessage checks with
            // instanceof before use.
            Message message = advertiseHandler.obtainMessage(ADVERTISE_HANDLER_WHAT_START_ADVERTISE,
                    txPowerLevel, 0, listener);
            advertiseHandler.sendMessage(message);
        }
    }

    public static class BleAdvertiseHandler extends Handler {
        public WeakReference<BleAdvertiseManager> managerRef;

        public BleAdvertiseHandler(BleAdvertiseManager manager, Looper looper) {
            super(looper);
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            String message = "handleMessage, start advertise, msg what=" + msg.what;
            Log.i(TAG, message);
            if (managerRef == null) {
                Log.i(TAG, "weakReference is null.");
                return;
            }
            BleAdvertiseManager bleAdvertiseManager = managerRef.get();
            if (bleAdvertiseManager == null) {
                Log.i(TAG, "bleAdvertiseManager is null.");
                return;
            }
            switch (msg.what) {
                case ADVERTISE_HANDLER_WHAT_START_ADVERTISE:
                    // A start message without a Listener in obj is ignored.
                    if (!(msg.obj instanceof Listener)) {
                        return;
                    }
                    Listener listener = (Listener) msg.obj;
                    startAdvertiseInternal(bleAdvertiseManager, listener, msg.arg1);
                    break;
                case ADVERTISE_HANDLER_WHAT_STOP_ADVERTISE:
                    synchronized (LOCK) {
                        bleAdvertiseManager.stopAdvertiseInternal(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * start advertise.
     *
     * @param bleAdvertiseManager bleAdvertiseManager
     * @param listener            listener
     */
    public static void startAdvertiseInternal(BleAdvertiseManager bleAdvertiseManager,
                                              Listener listener, int txPowerLevel) {
        Log.i(TAG, "enter startAdvertiseInternal, txPowerLevel=" + txPowerLevel);
        if (txPowerLevel < 0 || txPowerLevel > 4) {
            return;
        }
        // LOCK is held for the whole start, including the wait below, so a stop from another
        // thread can wait about 2 seconds for it to finish.
        synchronized (LOCK) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                Log.i(TAG, "bluetoothAdapter is null or switch is off");
                if (listener != null) {
                    listener.onResult(false);
                }
                return;
            }
            BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
            bleAdvertiseManager.advertiser = advertiser;
            if (advertiser == null) {
                Log.i(TAG, "bluetooth advertiser is null");
                if (listener != null) {
                    listener.onResult(false);
                }
                return;
            }
            // The listener is stored before starting so the callback can report to it.
            bleAdvertiseManager.listener = listener;
            try {
                // Stopping first frees the shared advertiseCallback from any earlier advertisement
                // before it is used again.
                bleAdvertiseManager.advertiser.stopAdvertising(bleAdvertiseManager.advertiseCallback);
            } catch (NullPointerException e) {
                Log.i(TAG, "stopAdvertising nullPointerException");
            }
            AdvertiseSettings settings;
            try {
                settings = new AdvertiseSettings.Builder()
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setTxPowerLevel(txPowerLevel)
                        .setConnectable(false)
                        .build();
            } catch (IllegalArgumentException e) {
                // AdvertiseSettings.Builder throws IllegalArgumentException for a level it does
                // not accept; this is reported to the listener as a failed start.
                Log.i(TAG, "unsupported txPowerLevel");
                if (listener != null) {
                    listener.onResult(false);
                }
                return;
            }

            // The payload carries only the transmit power level; the settings above make the
            // advertisement low-latency and non-connectable.
            AdvertiseData data = new AdvertiseData.Builder()
                    .setIncludeTxPowerLevel(true)
                    .build();

            // A fresh latch is made for each start. It must exist before startAdvertising, since
            // the callback may count it down at once.
            bleAdvertiseManager.startLatch = new CountDownLatch(1);
            Log.i(TAG, "start advertising.");
            bleAdvertiseManager.advertiser.startAdvertising(settings, data,
                    bleAdvertiseManager.advertiseCallback);
            try {
                // await returns false if no callback arrived within 2000 ms. The result is only
                // logged, and a late callback still reports to the listener.
                boolean ret = bleAdvertiseManager.startLatch.await(2000, TimeUnit.MILLISECONDS);
                String normal = "unlock normal:" + ret;
                Log.i(TAG, normal);
            } catch (InterruptedException e) {
                Log.e(TAG, "countdown latch error");
            }
        }
    }

    /**
     * onResult carries the success or failure of a start. onStopped does nothing by default and is
     * called only when the three-minute timer ends the advertisement.
     */
    public interface Listener {
        /**
         * onResult.
         *
         * @param ret ret
         */
        void onResult(boolean ret);

        /**
         * onStopped.
         */
        default void onStopped() {
        }
    }
}
