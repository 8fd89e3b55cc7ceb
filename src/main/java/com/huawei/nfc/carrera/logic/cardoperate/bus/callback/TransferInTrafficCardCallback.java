/*
 * Receives transfer-in results as two ints plus a server-access ErrorInfo. It adds the ten codes
 * 1740 through 1749 and a transferIn string to the inherited 1701–1706 codes.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface TransferInTrafficCardCallback extends TransferTrafficBaseCallback {
    public static final int transferInCode1740 = 1740;
    public static final int transferInCode1741 = 1741;
    public static final int transferInCode1742 = 1742;
    public static final int transferInCode1743 = 1743;
    public static final int transferInCode1744 = 1744;
    public static final int transferInCode1745 = 1745;
    public static final int transferInCode1746 = 1746;
    public static final int transferInCode1747 = 1747;
    public static final int transferInCode1748 = 1748;
    public static final int transferInCode1749 = 1749;
    public static final String transferIn = "transferIn";

    /**
     * Its ErrorInfo is the serveraccess model type, whereas TransferOutTrafficCardCallback uses
     * TrafficErrorInfo.
     */
    void onTransferInResult(int first, int second, ErrorInfo errorInfo);
}
