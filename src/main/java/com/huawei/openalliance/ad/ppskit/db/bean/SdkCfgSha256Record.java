package com.huawei.openalliance.ad.ppskit.db.bean;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * The SHA-256 of the SDK configuration last sent to a caller package.
 */
@DataKeep
public class SdkCfgSha256Record extends BaseDbRecord {
    private String pkgName;

    private String sha256;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }
}
