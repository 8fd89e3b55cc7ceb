/*
 * Registers itself at construction for Android pairing-request and bond-state broadcasts, and
 * forwards each event to a listener together with the device name and address. handlePairingType
 * answers a pairing request according to its variant: confirmation and consent variants call
 * setPairingConfirmation, and PIN variants pass the given PIN to setPin, both through reflection.
 * onReceive never calls handlePairingType itself, so the listener or other code has to call it.
 * Until setListener is called, events are only logged.
 */
package com.huawei.wallet.btsdk.manager.pair;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.btsdk.model.DeviceInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * description call in pair request
 *
 */
public class BlePairRequestReceiver extends BroadcastReceiver {
    private static final String TAG = "BlePairRequestReceiver";
    /**
     * Null until setListener is called; while it is null, onReceive logs events but calls nothing.
     */
    public PairResultListener listener;

    /**
     * Registration happens inside the constructor with the given context, so each new instance
     * becomes a separately registered receiver for both actions.
     */
    public BlePairRequestReceiver(Context context) {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST); // call in pair request
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); // call in pair state changed
        // A priority of 1000 puts this receiver ahead of lower-priority receivers when the
        // broadcast is ordered.
        intent.setPriority(1000);
        context.registerReceiver(this, intent);
    }

    /**
     * Looks up setPairingConfirmation(boolean) with getDeclaredMethod, which finds only methods
     * declared on cls itself, and invokes it with true on dev. The Boolean result is returned. A
     * null or non-Boolean return, or any of the five caught reflection exceptions, gives false.
     */
    public final boolean confirmPairing(Class cls, BluetoothDevice dev) {
        // set pairing confirmation
        final String methodName = "setPairingConfirmation";
        try {
            Method setPairingConfirmation = cls.getDeclaredMethod(methodName, boolean.class);
            Object returnValue = setPairingConfirmation.invoke(dev, true);
            Boolean res = null;
            if (returnValue instanceof Boolean) {
                res = (Boolean) returnValue;
            }
            Log.i(TAG, methodName + " returnValue=" + res);
            return res != null ? res : false;
        } catch (SecurityException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            return false;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            return false;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            return false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            return false;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            return false;
        }
    }

    /**
     * Encodes pin as UTF-8 bytes and passes the array as the single argument to setPin. pin must
     * be non-null: a null pin throws NullPointerException, which none of the catch blocks handle.
     */
    public final boolean sendPin(Class<? extends BluetoothDevice> cls, BluetoothDevice dev, String pin) {
        boolean result = false;
        // set bt PIN
        final String methodName = "setPin";
        try {
            Method setPin = cls.getDeclaredMethod(methodName, byte[].class);
            byte[] byteArray = pin.getBytes(StandardCharsets.UTF_8);
            Boolean res = (Boolean) setPin.invoke(dev, new Object[]{byteArray});
            Log.i(TAG, methodName + " returnValue=" + res);
            // A null return from setPin counts as false.
            result = res != null ? res : false;
        } catch (SecurityException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            result = false;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            result = false;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            result = false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            result = false;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "reflect invoke " + methodName + " method error");
            result = false;
        }

        return result;
    }

    /**
     * HandlePairingType
     *
     * @param pairingType pair type
     * @param pin         pin
     * @param device      device
     */
    public void handlePairingType(int pairingType, String pin, BluetoothDevice device) {
        // For example, PAIRING_VARIANT_PIN with "0000" sends that PIN, while the same variant with
        // an empty PIN only logs. Variants 5, 1, 6 and 4 are ignored without a log. Any value not
        // listed is logged as an error, and nothing is sent.
        switch (pairingType) {
            case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION: // pin confirm
            case 3: // consent
                confirmPairing(device.getClass(), device);
                break;
            case BluetoothDevice.PAIRING_VARIANT_PIN: // bt PIN
            case 7: // 16-digit bt PIN
                // TextUtils.isEmpty treats null and "" alike, so neither one reaches sendPin.
                if (TextUtils.isEmpty(pin)) {
                    Log.i(TAG, "passKey is empty");
                    break;
                }
                sendPin(device.getClass(), device, pin);
                break;
            case 5: // display bt pin and confirm
            case 1: // bt paring key, no use
            case 6: // OOB
            case 4: // input pin in local device
                break;
            default:
                Log.e(TAG, "Incorrect pairing type received");
                break;
        }
    }

    /**
     * setListener
     *
     * @param listener PairResultListener
     */
    public void setListener(PairResultListener listener) {
        this.listener = listener;
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        String macAddress;
        // A missing action or a missing device extra ends handling before any listener call.
        if (action == null) {
            return;
        }
        String name;
        BluetoothDevice device = safeIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            Log.e(TAG, "onReceive: dev is null");
            return;
        }

        switch (action) {
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                // If the extra is absent, the variant falls back to BluetoothDevice.ERROR and is
                // forwarded unchanged.
                int pairingType = safeIntent.getIntExtra(
                    BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                Log.i(TAG, "extra paring variant=" + pairingType);

                if (listener != null) {
                    name = device.getName();
                    macAddress = device.getAddress();
                    // A new DeviceInfo is built for each event. The name comes from device.getName
                    // and can be null.
                    DeviceInfo deviceInfo = new DeviceInfo().setDeviceName(name).setDeviceMac(macAddress);
                    listener.onPairingRequest(deviceInfo, pairingType);
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                // If the extra is absent, the bond state falls back to 0 and is forwarded as is.
                int bondState = safeIntent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE, 0);
                Log.i(TAG, "BOND_STATE: " + bondState);
                if (listener != null) {
                    name = device.getName();
                    macAddress = device.getAddress();
                    DeviceInfo deviceInfo = new DeviceInfo().setDeviceName(name).setDeviceMac(macAddress);
                    listener.onBondStateChanged(deviceInfo, bondState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * PairResultListener
     */
    public interface PairResultListener {
        void onPairingRequest(DeviceInfo deviceInfo, int pairType);

        void onBondStateChanged(DeviceInfo deviceInfo, int bondState);
    }
}
