/*
 * Receives transfer-out results as two ints plus a TrafficErrorInfo, adding codes 1720–1726,
 * 1760–1762 and a transferOut string to the base codes.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;

public interface TransferOutTrafficCardCallback extends TransferTrafficBaseCallback {
    public static final int transferOutCode1720 = 1720;
    public static final int transferOutCode1721 = 1721;
    public static final int transferOutCode1722 = 1722;
    public static final int transferOutCode1723 = 1723;
    public static final int transferOutCode1724 = 1724;
    public static final int transferOutCode1725 = 1725;
    public static final int transferOutCode1726 = 1726;
    public static final int transferOutCode1760 = 1760;
    public static final int transferOutCode1761 = 1761;
    public static final int transferOutCode1762 = 1762;
    public static final String transferOut = "transferOut";

    /**
     * Implementers should note this type differs from TransterOutTrafficCardCallback, which
     * TrafficCardOperator.transferOutCard takes.
     */
    void onTransferOutResult(int first, int second, TrafficErrorInfo trafficErrorInfo);
}
