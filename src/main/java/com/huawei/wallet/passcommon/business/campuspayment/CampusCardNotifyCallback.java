package com.huawei.wallet.passcommon.business.campuspayment;

import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;

/**
 * Invoked from a pool thread, and only when the server returned a response.
 */
public interface CampusCardNotifyCallback {
    /**
     * notify scan result
     *
     * @param returnCode return code
     * @param scanResult scan result
     */
    void notifyScanResult(int returnCode, ScanResult scanResult);
}
