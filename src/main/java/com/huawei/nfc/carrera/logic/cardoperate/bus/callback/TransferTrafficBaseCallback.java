/*
 * Holds the codes 1701 through 1706 shared by the transfer-in, transfer-out and cancel-restore
 * callbacks, which all extend it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public interface TransferTrafficBaseCallback extends TrafficCardBaseCallback {
    public static final int transferBaseCode1701 = 1701;
    public static final int transferBaseCode1702 = 1702;
    public static final int transferBaseCode1703 = 1703;
    public static final int transferBaseCode1704 = 1704;
    public static final int transferBaseCode1705 = 1705;
    public static final int transferBaseCode1706 = 1706;
}
