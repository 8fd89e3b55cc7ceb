package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Receives an uninstall result as two ints plus an ErrorInfo, and defines the three codes 2001
 * through 2003 for it.
 */
public interface UninstallTrafficCardCallback extends TrafficCardBaseCallback {
    public static final int uninstallCode2001 = 2001;
    public static final int uninstallCode2002 = 2002;
    public static final int uninstallCode2003 = 2003;

    void onUninstallResult(int first, int second, ErrorInfo errorInfo);
}
