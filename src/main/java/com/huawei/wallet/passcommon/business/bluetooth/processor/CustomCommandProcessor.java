/*
 * Forwards a car's custom command to the car's app only after authentication has succeeded for
 * that device. It copies the car key's procedure stack into a new Stack, looks for a status named
 * "auth" through isAuthStatus and requires its code to be 1. Without car key info, without an auth
 * status, or with any other code, the message is dropped after logging.
 */
package com.huawei.wallet.passcommon.business.bluetooth.processor;

import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;

import java.util.Optional;
import java.util.Stack;

public class CustomCommandProcessor extends BleProcessorBase {
    public static final String TAG = "CustomCommandProcessor";

    @Override
    public void handleMessage(DeviceInfo deviceInfo, String command, String message) {
        LogC.info(TAG, "message and command=" + command);
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (carKeyInfo == null) {
            return;
        }
        Stack<BleProcedureStatus> procedureStack = new Stack<>();
        procedureStack.addAll(carKeyInfo.getProcedureStack());
        // findAny returns one matching entry; if the stack holds more than one "auth" status,
        // which one is checked is not fixed.
        Optional<BleProcedureStatus> authProcedureOptional = procedureStack.stream().filter(status -> isAuthStatus(status)).findAny();
        if (!authProcedureOptional.isPresent()) {
            LogC.info(TAG, "handleCommand, auth status not found");
            return;
        }
        BleProcedureStatus authProcedure = authProcedureOptional.get();
        if (authProcedure.getCode() != 1) {
            LogC.info(TAG, "handleCommand, auth not success, auth status=" + authProcedure);
            return;
        }
        WalletBleManager.getInstance().notifyCommand(deviceInfo.getMac(), carKeyInfo.getVehicleId(), message);
    }

    public static boolean isAuthStatus(BleProcedureStatus bleProcedureStatus) {
        return "auth".equals(bleProcedureStatus.getName());
    }
}
