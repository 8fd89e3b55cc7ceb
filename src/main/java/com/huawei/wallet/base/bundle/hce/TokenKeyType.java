/*
 * Gson-mapped holder for one set of token key values. Each @SerializedName gives the JSON key,
 * which matches the private field's name except for dekID. The private fields are reached only
 * through the getters and setters. Keys missing from the JSON leave their fields at Java defaults:
 * null for the strings and 0 for ttl.
 */
package com.huawei.wallet.base.bundle.hce;

import com.google.gson.annotations.SerializedName;

public class TokenKeyType {
    @SerializedName("dekID")
    private String dekId;

    @SerializedName("limitedUseKey")
    private String limitedUseKey;

    @SerializedName("limitedUseKey2")
    private String limitedUseKey2;

    @SerializedName("Uc")
    public static int uc;

    @SerializedName("derivationData")
    private String derivationData;

    /**
     * Because this is a plain int, a missing ttl key and an explicit 0 both read back as 0.
     */
    @SerializedName("ttl")
    private int ttl;

    @SerializedName("atc")
    private String atc;

    public String getAtc() {
        return this.atc;
    }

    public String getDekId() {
        return this.dekId;
    }

    public String getDerivationData() {
        return this.derivationData;
    }

    public String getLimitedUseKey() {
        return this.limitedUseKey;
    }

    public String getLimitedUseKey2() {
        return this.limitedUseKey2;
    }

    public int getTtl() {
        return ttl;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setDekId(String dekId) {
        this.dekId = dekId;
    }

    public void setDerivationData(String derivationData) {
        this.derivationData = derivationData;
    }

    public void setLimitedUseKey(String limitedUseKey) {
        this.limitedUseKey = limitedUseKey;
    }

    public void setLimitedUseKey2(String limitedUseKey2) {
        this.limitedUseKey2 = limitedUseKey2;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
