// Stand-in for the system's BluetoothBleAgent: a plain device has no Bluetooth agent service, so
// every update is refused (-1).
package com.huawei.android.bluetooth;

import java.util.List;

public class BluetoothBleAgent {
    private static final int ERROR_NOT_SUPPORTED = -1;

    public int updateBleAgentInformationList(List<BleAgentRegisterInformation> list) {
        return ERROR_NOT_SUPPORTED;
    }
}
