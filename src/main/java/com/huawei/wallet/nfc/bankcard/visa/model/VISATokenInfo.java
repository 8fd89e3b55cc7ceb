/*
 * Plain data holder for one token record, combining identifiers, display details, encrypted and
 * wallet-mode payloads and a list of APDU commands. It has no logic: each accessor reads or writes
 * exactly one field, and every field stays null until its setter runs.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;

import java.util.List;

public class VISATokenInfo {
    /**
     * Status strings; setTokenStatus stores any string without checking it against these three
     * values.
     */
    public static final String VISA_TOKEN_STATUS_ACTIVE = "ACTIVE";
    public static final String VISA_TOKEN_STATUS_INACTIVE = "INACTIVE";
    public static final String VISA_TOKEN_STATUS_SUSPENDED = "SUSPENDED";
    private String appPrgrmID;
    private String encTokenInfo;
    private String expirationDate;
    private String hceData;
    /**
     * Kept as a String, so leading zeros in the four digits are preserved.
     */
    private String lastFour;
    private String mst;
    /**
     * Ordered APDU command list; the getter and setter pass the same List reference, so changes a
     * caller makes to that list are seen by this object too.
     */
    private List<ServerAccessAPDU> seCardPerso;
    private String tokenReferenceID;
    private String tokenRequestorID;
    private String tokenStatus;

    public String getTokenStatus() {
        return this.tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getTokenRequestorID() {
        return this.tokenRequestorID;
    }

    public void setTokenRequestorID(String tokenRequestorID) {
        this.tokenRequestorID = tokenRequestorID;
    }

    public String getTokenReferenceID() {
        return this.tokenReferenceID;
    }

    public void setTokenReferenceID(String tokenReferenceID) {
        this.tokenReferenceID = tokenReferenceID;
    }

    public String getLastFour() {
        return this.lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAppPrgrmID() {
        return this.appPrgrmID;
    }

    public void setAppPrgrmID(String appPrgrmID) {
        this.appPrgrmID = appPrgrmID;
    }

    public String getEncTokenInfo() {
        return this.encTokenInfo;
    }

    public void setEncTokenInfo(String encTokenInfo) {
        this.encTokenInfo = encTokenInfo;
    }

    public String getHceData() {
        return this.hceData;
    }

    public void setHceData(String hceData) {
        this.hceData = hceData;
    }

    public String getMst() {
        return this.mst;
    }

    public void setMst(String mst) {
        this.mst = mst;
    }

    public List<ServerAccessAPDU> getSeCardPerso() {
        return this.seCardPerso;
    }

    public void setSeCardPerso(List<ServerAccessAPDU> seCardPerso) {
        this.seCardPerso = seCardPerso;
    }
}
