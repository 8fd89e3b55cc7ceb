/*
 * Bundles the monitor, the readiness flag and a verification result that EidSignUtils uses to
 * block one thread until another reports the eID license. The flag is a plain field, so
 * EidSignUtils reads and writes it only while holding licenseLock.
 */
package com.huawei.wallet.eidcard.util;

import com.huawei.wallet.eidcard.service.VerifyResult;

class GetEidLicense {
    public final Object licenseLock = new Object();
    public boolean licenseReady = false;
    public VerifyResult licenseResult;

    public Object getLicenseLock() {
        return this.licenseLock;
    }

    public VerifyResult getLicenseResult() {
        return this.licenseResult;
    }

    public boolean getLicenseReady() {
        return this.licenseReady;
    }

    public void setLicenseReady(boolean licenseReady) {
        this.licenseReady = licenseReady;
    }

    public void setLicenseResult(VerifyResult verifyResult) {
        this.licenseResult = verifyResult;
    }
}
