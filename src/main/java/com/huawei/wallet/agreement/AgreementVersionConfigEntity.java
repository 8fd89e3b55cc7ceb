/*
 * Stored form of one agreement version entry: a VersionInfo plus an ordering number. It is built
 * by copying the type, country, branch id, matched version and newest version; latestVersion is
 * not copied.
 */
package com.huawei.wallet.agreement;

import com.huawei.server.agreement.response.VersionInfo;

/**
 * AgreementVersion config entity
 */
public class AgreementVersionConfigEntity extends VersionInfo {
    public int sequence;

    /**
     * versionInfo must not be null, since its getters are called directly.
     */
    public AgreementVersionConfigEntity(VersionInfo versionInfo, int sequence) {
        setAgrType(versionInfo.getAgrType());
        setCountry(versionInfo.getCountry());
        setBranchId(versionInfo.getBranchId());
        setMatchedVersion(versionInfo.getMatchedVersion());
        setNewestVersion(versionInfo.getNewestVersion());
        this.sequence = sequence;
    }

    /**
     * The version that matches this client, the one a page URL asks for.
     */
    public long getVersion() {
        return getMatchedVersion();
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
