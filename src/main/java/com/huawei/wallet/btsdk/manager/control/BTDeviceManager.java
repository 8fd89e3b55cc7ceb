/*
 * Watches the Bluetooth adapter's on/off state and handles bonding and connection queries for the
 * SDK. A lazily created singleton holds the context, adapter, manager and a set of switch-state
 * listeners. init must run first, because registering and unregistering the receiver both go
 * through the stored context. When the adapter changes state, the registered broadcast receiver
 * turns the platform state into the SDK's switch code with mapBtState and passes it to every
 * listener. Bond creation and removal call BluetoothDevice methods by name through reflection, and
 * each failure is logged and turned into false.
 */
package com.huawei.wallet.btsdk.manager.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.model.DeviceInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class BTDeviceManager {
    /**
     * getInstance creates this on first use with no locking; destroy sets it back to null, so the
     * next getInstance builds a new, uninitialised object.
     */
    public static BTDeviceManager instance = null;
    public Context context = null;
    private int reconnectMode;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Listeners for switch-state changes; add and remove synchronize on the set itself, and adding
     * the same callback twice keeps one entry.
     */
    public final HashSet<BtSwitchStateCallback> callbacks = new HashSet<>(10);
    /**
     * Lets registerSwitchReceiver register only once per instance; destroy does not clear it but
     * discards the whole instance instead.
     */
    public boolean receiverRegistered = false;
    public BluetoothManager bluetoothManager = null;

    /**
     * A bonded device matches when its address equals a non-empty address or its name equals a
     * non-empty name, and findAny takes whichever match it finds. The result is that device's bond
     * state (12, BOND_BONDED, for a bonded device); a null bonded set or no match gives 10
     * (BOND_NONE). Example: address empty and name "X" matches the bonded device named "X" and
     * returns its state.
     */
    public static int getDeviceBondStatus(String address, String name) {
        Collection<BluetoothDevice> bondedDevice = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (bondedDevice == null) {
            Log.i("BTDeviceManager", "getDeviceBondStatus, bondedDevice is null");
            return 10;
        }
        Optional<BluetoothDevice> devices = bondedDevice.stream().filter(device -> {
            if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
                return true;
            }
            if (TextUtils.isEmpty(name) || !name.equals(device.getName())) {
                return false;
            }
            return true;
        }).findAny();
        if (devices.isPresent()) {
            return devices.get().getBondState();
        }
        Log.i("BTDeviceManager", "getDeviceBondStatus, device not found");
        return 10;
    }

    public static BTDeviceManager getInstance() {
        if (instance == null) {
            instance = new BTDeviceManager();
        }
        return instance;
    }

    /**
     * Stores the context that the receiver calls need; if the "bluetooth" system service is not a
     * BluetoothManager, bluetoothManager stays null and getConnectedDevices returns an empty list.
     */
    public void init(Context context2) {
        this.context = context2;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Object bluetoothService = context2.getSystemService("bluetooth");
        if (bluetoothService instanceof BluetoothManager) {
            this.bluetoothManager = (BluetoothManager) bluetoothService;
        }
        registerSwitchReceiver();
    }

    /**
     * A null callback is ignored. With no adapter the callback gets 1 at once, and with the
     * adapter on it gets 3. With the adapter off the callback joins the listener set and enable()
     * is requested, so later codes come only from the receiver (11 then 12 become 4 then 3). The
     * callback stays registered until removeSwitchStateCallback.
     */
    public void enableBt(BtSwitchStateCallback btSwitchStateClientCallBack) {
        Log.i("BTDeviceManager", "btSwitchEnable, callback");
        if (btSwitchStateClientCallBack != null) {
            registerSwitchReceiver();
            int btSwitchState = 1;
            if (this.bluetoothAdapter == null) {
                this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            BluetoothAdapter bluetoothAdapter2 = this.bluetoothAdapter;
            if (bluetoothAdapter2 == null) {
                btSwitchState = 1;
            } else if (!bluetoothAdapter2.isEnabled()) {
                Log.i("BTDeviceManager", "BT switch is closed");
                addSwitchStateCallback(btSwitchStateClientCallBack);
                Log.i("BTDeviceManager", "BT isEnable = " + this.bluetoothAdapter.enable());
                return;
            } else {
                btSwitchState = 3;
                Log.i("BTDeviceManager", "BT switch is opened");
            }
            btSwitchStateClientCallBack.onStateChanged(btSwitchState);
        }
    }

    public void destroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered; that case is caught and only logged.
        BroadcastReceiver broadcastReceiver = this.switchStateReceiver;
        try {
            this.context.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.i("BTDeviceManager", "destroyReceiver IllegalArgumentException");
        }
        instance = null;
    }

    /**
     * Registers at most once, for adapter STATE_CHANGED broadcasts only; it needs a non-null
     * context from init.
     */
    public final void registerSwitchReceiver() {
        if (this.receiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        this.context.registerReceiver(this.switchStateReceiver, intentFilter);
        this.receiverRegistered = true;
    }

    /**
     * Uses the same table as mapBtState on the adapter's current state, for example
     * STATE_TURNING_ON (11) gives 4; with no adapter at all the result is 1.
     */
    public int getBtSwitchState() {
        int btSwitchState = 1;
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        BluetoothAdapter bluetoothAdapter2 = this.bluetoothAdapter;
        if (bluetoothAdapter2 == null) {
            return 1;
        }
        switch (bluetoothAdapter2.getState()) {
            case 10:
                btSwitchState = 1;
                break;
            case 11:
                btSwitchState = 4;
                break;
            case 12:
                btSwitchState = 3;
                break;
            case 13:
                btSwitchState = 2;
                break;
            default:
                btSwitchState = 0;
                break;
        }
        return btSwitchState;
    }

    public void addSwitchStateCallback(BtSwitchStateCallback callback) {
        if (callback != null) {
            synchronized (this.callbacks) {
                this.callbacks.add(callback);
            }
        }
    }

    public void removeSwitchStateCallback(BtSwitchStateCallback callback) {
        if (callback != null) {
            synchronized (this.callbacks) {
                this.callbacks.remove(callback);
            }
        }
    }

    public BroadcastReceiver switchStateReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the analytics instrumentation before the SDK's own handling.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction()) && BTDeviceManager.this.bluetoothAdapter != null) {
                // The state is read from the adapter itself rather than from the intent's extras.
                int btSwitchState = BTDeviceManager.this.bluetoothAdapter.getState();
                Log.i("BTDeviceManager", "mBTSwitchStateReceiver btSwitchState " + btSwitchState);
                switch (btSwitchState) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        synchronized (BTDeviceManager.this.callbacks) {
                            // Each listener is called on a copy of the set. A listener that adds
                            // or removes itself during the call therefore doesn't disturb the
                            // loop, and the lock is reentrant on the same thread.
                            for (BtSwitchStateCallback callback : new HashSet<>(BTDeviceManager.this.callbacks)) {
                                callback.onStateChanged(BTDeviceManager.mapBtState(btSwitchState));
                            }
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };

    // Maps BluetoothAdapter states to the SDK's switch states.
    public static int mapBtState(int btSwitchState) {
        // STATE_OFF 10 gives 1, STATE_TURNING_ON 11 gives 4, STATE_ON 12 gives 3,
        // STATE_TURNING_OFF 13 gives 2, and anything else gives 0.
        switch (btSwitchState) {
            case 10:
                return 1;
            case 11:
                return 4;
            case 12:
                return 3;
            case 13:
                return 2;
            default:
                return 0;
        }
    }

    public static String getDeviceAddress(BluetoothDevice btDevice) {
        return btDevice.getAddress();
    }

    /**
     * The address must pass checkBluetoothAddress (colon-separated, uppercase hex), and the match
     * against each connected GATT device is an exact string comparison.
     */
    @RequiresApi(api = 24)
    public boolean isConnected(String macAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            Log.i("BTDeviceManager", "mac address is illegal");
            return false;
        }
        List<BluetoothDevice> connectedDevices = getConnectedDevices();
        if (connectedDevices == null || connectedDevices.isEmpty()) {
            Log.i("BTDeviceManager", "connectedDevice is null or empty.");
            return false;
        }
        for (BluetoothDevice device : connectedDevices) {
            if (device != null && TextUtils.equals(macAddress, device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a malformed address instead of letting getRemoteDevice throw.
     */
    public static BluetoothDevice deviceFromAddress(String mac) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    /**
     * Uses the SDK-wide context from BTSDKApi, so it doesn't depend on init having run.
     */
    public static boolean isBleSupported() {
        return BTSDKApi.getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public List<BluetoothDevice> getConnectedDevices() {
        BluetoothManager bluetoothManager2 = this.bluetoothManager;
        if (bluetoothManager2 != null) {
            // Profile 7 is BluetoothProfile.GATT, so only GATT-connected devices are listed.
            return bluetoothManager2.getConnectedDevices(7);
        }
        Log.i("BTDeviceManager", "mBluetoothManager is null.");
        return Collections.emptyList();
    }

    /**
     * The address is not validated here, so a malformed one makes getRemoteDevice throw
     * IllegalArgumentException.
     */
    public static int getBondStateByAddress(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).getBondState();
    }

    /**
     * Looks up a public no-argument method by name and invokes it. A non-Boolean return value
     * gives false, and the reflection exceptions reach the caller.
     */
    public static boolean invokeBooleanMethod(BluetoothDevice btDevice, String methodName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (btDevice == null) {
            return false;
        }
        Object tmpResult = btDevice.getClass().getMethod(methodName, new Class[0]).invoke(btDevice, new Object[0]);
        if (tmpResult instanceof Boolean) {
            return ((Boolean) tmpResult).booleanValue();
        }
        return false;
    }

    /**
     * Each reflection failure is logged by exception name and gives false; failReason starts as
     * the InvocationTargetException text because that catch block sets nothing.
     */
    public final boolean invokeDeviceMethodSafely(BluetoothDevice btDevice, String methodName) {
        boolean result = false;
        String failReason = "InvocationTargetException";
        try {
            if (btDevice == null || TextUtils.isEmpty(methodName)) {
                Log.i("BTDeviceManager", "btDevice is null");
                return false;
            }
            result = invokeBooleanMethod(btDevice, methodName);
            return result;
        } catch (NoSuchMethodException e) {
            failReason = "NoSuchMethodException";
        } catch (SecurityException e) {
            failReason = "SecurityException";
        } catch (IllegalAccessException e) {
            failReason = "IllegalAccessException";
        } catch (IllegalArgumentException e) {
            failReason = "IllegalArgumentException";
        } catch (InvocationTargetException e) {
        }
        Log.w("BTDeviceManager", failReason);
        return result;
    }

    /**
     * An already bonded device (state 12) returns true with no call. A malformed address gives a
     * null device, which invokeDeviceMethodSafely turns into false.
     */
    public boolean createBond(String address) {
        BluetoothDevice bluetoothDevice = deviceFromAddress(address);
        if (bluetoothDevice == null || bluetoothDevice.getBondState() != 12) {
            return invokeDeviceMethodSafely(bluetoothDevice, "createBond");
        }
        Log.i("BTDeviceManager", "device already bond");
        return true;
    }

    /**
     * Only a bonded device (state 12) gets removeBond called; any other known device already
     * counts as unbonded and returns true, while a null device returns false.
     */
    public boolean removeDeviceBond(DeviceInfo deviceInfo) {
        BluetoothDevice bluetoothDevice = getRemoteDevice2(deviceInfo);
        if (bluetoothDevice == null || bluetoothDevice.getBondState() == 12) {
            return invokeDeviceMethodSafely(bluetoothDevice, "removeBond");
        }
        return true;
    }

    /**
     * Returns null for a missing DeviceInfo, a missing MAC or a MAC that fails
     * checkBluetoothAddress.
     */
    public static BluetoothDevice getRemoteDevice2(DeviceInfo deviceInfo) {
        if (deviceInfo == null || !deviceInfo.hasMacAddress()) {
            return null;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(deviceInfo.getMacAddress())) {
            return null;
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceInfo.getMacAddress());
    }

    /**
     * Returns the last four characters, for example "AA:BB:CC:DD:EE:FF" (length 17) gives
     * substring(13), "E:FF"; an address of four characters or fewer gives "".
     */
    public String getAddressSuffix(String address) {
        if (TextUtils.isEmpty(address) || address.length() <= 4) {
            return "";
        }
        return address.substring(address.length() - 4);
    }

    /**
     * A device counts as bonded when it appears in the bonded set with the same non-empty address
     * or the same non-empty name; its actual bond state is not checked.
     */
    public static boolean isDeviceBonded(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            Log.i("BTDeviceManager", "isDeviceBonded, deviceInfo is null.");
            return false;
        }
        Set<BluetoothDevice> bondedDevice = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (bondedDevice == null || bondedDevice.isEmpty()) {
            Log.i("BTDeviceManager", "isDeviceBonded, bondedDevice is null or empty.");
            return false;
        }
        for (BluetoothDevice item : bondedDevice) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.getAddress()) && TextUtils.equals(item.getAddress(), deviceInfo.getDeviceAddress())) {
                    return true;
                }
                if (!TextUtils.isEmpty(item.getName()) && TextUtils.equals(item.getName(), deviceInfo.getDeviceName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Alias of getBtSwitchState, with the same codes and the same lazy adapter lookup.
     */
    public int getBluetoothState() {
        return getBtSwitchState();
    }

    /**
     * Alias of removeDeviceBond.
     */
    public boolean unpairDevice(DeviceInfo deviceInfo) {
        return removeDeviceBond(deviceInfo);
    }

    /** 3: the BLE service reconnects by itself after a lost link; nothing sets it, so it does not. */
    public int getReconnectMode() {
        return reconnectMode;
    }

    /**
     * Alias of getDeviceBondStatus, so a match can come from the address or the name.
     */
    public static int getBondState(String address, String name) {
        return getDeviceBondStatus(address, name);
    }

    /**
     * Alias of getBondStateByAddress, which performs no address validation.
     */
    public static int getBondState(String address) {
        return getBondStateByAddress(address);
    }

    /**
     * Reads the default adapter each time, so it works without init or the singleton.
     */
    public static boolean isBluetoothReady() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
