/*
 * Plain data holder with four String fields, each exposed through a getter and setter with no
 * other logic, so any value, including null, passes through unchanged.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CarMGMInfo {
    private String bank;

    private String preCreditUrl;

    private String stagedUrl;

    /**
     * Stored as a String like the other fields; nothing here parses or checks it, so callers
     * decide how its text is read.
     */
    private String useCloudStagedUrl;

    public String getBank() {
        return this.bank;
    }

    public String getPreCreditUrl() {
        return this.preCreditUrl;
    }

    public String getStagedUrl() {
        return this.stagedUrl;
    }

    public String getUseCloudStagedUrl() {
        return this.useCloudStagedUrl;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setPreCreditUrl(String preCreditUrl) {
        this.preCreditUrl = preCreditUrl;
    }

    public void setStagedUrl(String stagedUrl) {
        this.stagedUrl = stagedUrl;
    }

    public void setUseCloudStagedUrl(String useCloudStagedUrl) {
        this.useCloudStagedUrl = useCloudStagedUrl;
    }
}
