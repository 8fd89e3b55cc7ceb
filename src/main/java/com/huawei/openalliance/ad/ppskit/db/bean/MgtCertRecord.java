package com.huawei.openalliance.ad.ppskit.db.bean;

import java.util.List;

/**
 * A stored managed package and the SHA-256 hashes of the signing certificates it may carry.
 */
public class MgtCertRecord {
    private String packageName;

    private List<String> certs;

    public String getPackageName() {
        return packageName;
    }

    public List<String> getCerts() {
        return certs;
    }

    /** Same as getCerts. */
    public List<String> getCertHashes() {
        return certs;
    }
}
