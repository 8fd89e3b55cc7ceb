/*
 * Scan presenter contract: start and stop scanning, handle a scanned string, and detach the view.
 */
package com.huawei.wallet.business.privatra.impl.preseneter.inter;

public interface IPrivaTraScanPayCodePresenter {
    void detachView();
    void onCodeScanned(String str);
    void startScan();
    void stopScan();
}
