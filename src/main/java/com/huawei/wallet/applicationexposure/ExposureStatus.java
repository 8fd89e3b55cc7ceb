package com.huawei.wallet.applicationexposure;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One entry of QueryExposureStatusResponse's list. The status int is stored as received, and no
 * range is checked here.
 */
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

    public void setExposureTime(String str) {
        this.exposureTime = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setStatus(int i) {
        this.status = i;
    }
}
