/*
 * Holds one metro station record as private fields with plain getters and setters, and no parsing,
 * checks or derived values. It is Serializable, so every field, including the int beId and the
 * uafcMember flag, goes with a serialized instance. Fields that were never set stay null, 0 or
 * false.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class MetroStationInfo implements Serializable {
    /**
     * Fixed so serialized stations stay readable while the fields stay compatible; changing it
     * makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 7510484646261118759L;
    private String abbr;
    private int beId;
    private String beName;
    private String beNameAbbre;
    private String language;
    private String name;
    private String spCode;
    private String stationId;
    private boolean uafcMember;

    public String getAbbr() {
        return this.abbr;
    }

    public int getBeId() {
        return this.beId;
    }

    public String getBeName() {
        return this.beName;
    }

    public String getBeNameAbbre() {
        return this.beNameAbbre;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getName() {
        return this.name;
    }

    public String getSpCode() {
        return this.spCode;
    }

    public String getStationId() {
        return this.stationId;
    }

    public boolean isUafcMember() {
        return this.uafcMember;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setBeId(int beId) {
        this.beId = beId;
    }

    public void setBeName(String beName) {
        this.beName = beName;
    }

    public void setBeNameAbbre(String beNameAbbre) {
        this.beNameAbbre = beNameAbbre;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setUafcMember(boolean uafcMember) {
        this.uafcMember = uafcMember;
    }
}
