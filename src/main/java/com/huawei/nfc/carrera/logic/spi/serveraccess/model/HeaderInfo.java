/*
 * Holds the header values of a server message: a commander, source and destination transaction
 * ids, language, version and two long times, each behind a plain getter and setter with no checks.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HeaderInfo {
    private String commander;
    private String desTranID;
    private String language;
    private String srcTranID;
    /**
     * Both times are plain longs with no unit stated; they read 0 until set, since a long can't be
     * null.
     */
    private long systemTime;
    private long ts;
    private String version;

    public String getCommander() {
        return this.commander;
    }

    public String getDesTranID() {
        return this.desTranID;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getSrcTranID() {
        return this.srcTranID;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public long getTs() {
        return this.ts;
    }

    public String getVersion() {
        return this.version;
    }

    public void setCommander(String commander) {
        this.commander = commander;
    }

    public void setDesTranID(String desTranID) {
        this.desTranID = desTranID;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSrcTranID(String srcTranID) {
        this.srcTranID = srcTranID;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
