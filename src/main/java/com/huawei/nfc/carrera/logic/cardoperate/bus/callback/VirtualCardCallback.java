package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Receives a virtual-card result as a single int code with an ErrorInfo and a String, and defines
 * the five codes 1920 through 1924.
 */
public interface VirtualCardCallback extends TrafficCardBaseCallback {
    public static final int virtualCardCode1920 = 1920;
    public static final int virtualCardCode1921 = 1921;
    public static final int virtualCardCode1922 = 1922;
    public static final int virtualCardCode1923 = 1923;
    public static final int virtualCardCode1924 = 1924;

    void onVirtualCardResult(int code, ErrorInfo errorInfo, String value);
}
