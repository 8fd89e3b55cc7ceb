/*
 * Receives an uninstall report as one String and a boolean flag.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public interface UninstallTrafficCardReportCallback extends TrafficCardBaseCallback {
    void onUninstallReported(String value, boolean flag);
}
