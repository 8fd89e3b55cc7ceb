/*
 * Holds two license flags, agreed and agreeing, both starting false, plus a final lock object. The
 * getters and setters don't synchronize, so coordination between the flags relies on callers
 * holding getLock().
 */
package com.huawei.wallet.eidcard.util;

public class AgreeLicenseStatus {
    public boolean licenseAgreed = false;
    public boolean licenseAgreeing = false;
    public final Object lock = new Object();

    public Object getLock() {
        return this.lock;
    }

    public boolean isLicenseAgreed() {
        return this.licenseAgreed;
    }

    public boolean isLicenseAgreeing() {
        return this.licenseAgreeing;
    }

    public void setLicenseAgreed(boolean licenseAgreed) {
        this.licenseAgreed = licenseAgreed;
    }

    public void setLicenseAgreeing(boolean licenseAgreeing) {
        this.licenseAgreeing = licenseAgreeing;
    }
}
