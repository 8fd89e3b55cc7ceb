/*
 * Adds version numbers to an agreement entry: a deprecated old version, the latest and minimum
 * versions, the server's newest version and the version matched to the client. All are primitive
 * longs that read 0 until set. No method compares or validates them, so any ordering among the
 * minimum, matched and latest versions is left to the code that reads them.
 */
package com.huawei.server.agreement.response;

import com.huawei.server.agreement.AgreementInfo;

/**
 * 协议版本信息
 */
public class VersionInfo extends AgreementInfo {
    /**
     * 老版本，已废弃
     */
    @Deprecated
    public long oldVersion;

    /**
     * 最新版本号
     */
    public long latestVersion;

    /**
     * 最小版本号
     */
    public long minVersion;

    @Deprecated
    public long getOldVersion() {
        return oldVersion;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public long getMinVersion() {
        return minVersion;
    }

    @Deprecated
    public void setOldVersion(long oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMinVersion(long minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * 服务端最新版本号
     */
    public long newestVersion;

    /**
     * 与客户端匹配的版本号
     */
    public long matchedVersion;

    public long getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(long newestVersion) {
        this.newestVersion = newestVersion;
    }

    public long getMatchedVersion() {
        return matchedVersion;
    }

    public void setMatchedVersion(long matchedVersion) {
        this.matchedVersion = matchedVersion;
    }
}
