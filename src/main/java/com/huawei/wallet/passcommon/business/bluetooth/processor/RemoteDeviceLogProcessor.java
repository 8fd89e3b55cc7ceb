/*
 * Turns remote log messages from a car into VOC analytics reports. The code is the command joined
 * with chars 4-6 of the message. "FFFF00" is reported under 2440 only when the key's ticket equals
 * "true", and "FFFF01" is always reported under 2441. Any other code, a missing key or a message
 * under 6 chars is ignored.
 */
package com.huawei.wallet.passcommon.business.bluetooth.processor;

import android.text.TextUtils;

import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;

public class RemoteDeviceLogProcessor extends BleProcessorBase {
    public static final String TAG = "RemoteDeviceLogProcessor";

    @Override
    public void handleMessage(DeviceInfo deviceInfo, String command, String message) {
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (carKeyInfo == null) {
            LogC.e(TAG, "carKeyInfo is null");
            return;
        }
        // The null check comes before the length check, so substring(4, 6) cannot throw.
        if (message == null || message.length() < 6) {
            LogC.e(TAG, "message length should grater than or equal 6");
            return;
        }
        String code = command + message.substring(4, 6);
        if (code.equals("FFFF00")) {
            if (TextUtils.equals(carKeyInfo.getTicket(), "true")) {
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2440", message);
            }
        } else if (code.equals("FFFF01")) {
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2441", message);
        }
    }
}
