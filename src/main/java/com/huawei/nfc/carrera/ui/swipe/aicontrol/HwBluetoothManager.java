/*
 * Keeps one shared snapshot of whether Bluetooth is on and which devices are bonded. The snapshot
 * is taken when the instance is created and again on each refreshBluetoothState call.
 * getConnectedDevices and isBluetoothOn return that stored snapshot rather than querying the
 * adapter.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HwBluetoothManager {
    public static final String TAG = "HwBluetoothManager";
    public static volatile HwBluetoothManager instance = null;
    public static final Object lock = new Object();
    public BluetoothAdapter bluetoothAdapter;
    public List<BluetoothDevice> bondedDevices;
    public BluetoothManager bluetoothManager;
    public Context context;
    public boolean enabled;

    public HwBluetoothManager(Context ctx) {
        this.context = ctx;
        this.bondedDevices = new ArrayList<>();
        initialize();
    }

    /**
     * The context is used only when the first call creates the instance; later arguments are
     * ignored.
     */
    public static HwBluetoothManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HwBluetoothManager(ctx);
                }
            }
        }
        return instance;
    }

    public List<BluetoothDevice> getDevices() {
        return this.bondedDevices;
    }

    public final void initialize() {
        refreshBluetoothState();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * If the system has no adapter, the method returns and leaves enabled unchanged, which is
     * false until a refresh finds Bluetooth on.
     */
    public void refreshBluetoothState() {
        Set<BluetoothDevice> devices;
        this.bluetoothManager = (BluetoothManager) this.context.getSystemService("bluetooth");
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        BluetoothAdapter adapter = this.bluetoothAdapter;
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            this.enabled = false;
            return;
        }
        this.enabled = true;
        try {
            // Bonded devices come from the default adapter, not the one fetched above, and are
            // appended to the existing list, which nothing here clears.
            devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            if (devices != null && !devices.isEmpty()) {
                for (BluetoothDevice device : devices) {
                    this.bondedDevices.add(device);
                }
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "Need android.permission.BLUETOOTH_CONNECT permission ");
        }
    }

    public List<BluetoothDevice> getConnectedDevices() {
        return getDevices();
    }

    public boolean isBluetoothOn() {
        return isEnabled();
    }
}
