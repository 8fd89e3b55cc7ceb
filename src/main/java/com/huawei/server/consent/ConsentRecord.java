/*
 * Holds one signed consent record as the server returns it: account, expiry, timestamps, versions,
 * signature, region, language and sign state. Because it extends SubConsent, a record also carries
 * the sixteen option flags with their getters and setters.
 */
package com.huawei.server.consent;

public class ConsentRecord extends SubConsent {
    /**
     * All fields start at 0, false or an empty string, so a record nobody filled reads as unsigned
     * with no version.
     */
    public String accountId = "";
    public long expireTime = 0;
    public String signature = "";
    public boolean signed = false;
    public long timestamp = 0;
    public String version = "";

    public String getSignature() {
        return this.signature;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getVersion() {
        return this.version;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public boolean isSigned() {
        return this.signed;
    }

    public void setSigned(boolean issigned) {
        this.signed = issigned;
    }

    public void setSignature(String signature2) {
        this.signature = signature2;
    }

    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public void setVersion(String Version) {
        this.version = Version;
    }

    public void setAccountId(String accountId2) {
        this.accountId = accountId2;
    }

    public void setExpireTime(long expireTime2) {
        this.expireTime = expireTime2;
    }

    // Fields of the latest sign record as the server returns it
    public String region = "";
    /**
     * Kept as a long, next to the string version field above; the two are read and written
     * independently.
     */
    public long consentVersion = 0;
    public String language = "";
    public String clientVersion = "";
    public long signTime = 0;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getConsentVersion() {
        return consentVersion;
    }

    public void setConsentVersion(long consentVersion) {
        this.consentVersion = consentVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    // The record's isAgree is its signed flag.
    public boolean isAgree() {
        return signed;
    }

    /**
     * Writes the same field as setSigned, so whichever of the two is called last wins.
     */
    public void setAgree(boolean agree) {
        this.signed = agree;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }
}
