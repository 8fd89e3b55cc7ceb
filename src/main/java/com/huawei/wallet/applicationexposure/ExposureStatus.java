/*
 * Holds one entry of the exposure-status reply: a package name, an integer status and an exposure
 * time kept as an unparsed string, each set and read through plain accessors;
 * QueryExposureStatusResponse carries a list of these.
 */
package com.huawei.wallet.applicationexposure;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ExposureStatus {
    private String exposureTime;
    private String packageName;
    private int status;

    public String getExposureTime() {
        return this.exposureTime;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getStatus() {
        return this.status;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
