/*
 * Response carrying a single ScanResult on top of CardServerBaseResponse. The object is stored and
 * returned by reference, and is null until set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;

public class RequestScanResultResponse extends CardServerBaseResponse {
    public ScanResult scanResult;

    public ScanResult getScanResult() {
        return this.scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }
}
