/*
 * Describes an ability with six strings: its id, name and url, a cvCapability value, and an icon
 * url with iconIntegritySign. All start null, and each getter returns exactly the reference that
 * was last set.
 */
package com.huawei.scanall.model;

public class InquiryAbilityInfoObj {
    public String abilityId;
    public String cvCapability;
    /**
     * The sign is stored beside iconUrl as an opaque string; this class never checks the icon
     * against it.
     */
    public String iconIntegritySign;
    public String iconUrl;
    public String name;
    public String url;

    public String getAbilityId() {
        return this.abilityId;
    }

    public String getCvCapability() {
        return this.cvCapability;
    }

    public String getIconIntegritySign() {
        return this.iconIntegritySign;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setCvCapability(String cvCapability) {
        this.cvCapability = cvCapability;
    }

    public void setIconIntegritySign(String iconIntegritySign) {
        this.iconIntegritySign = iconIntegritySign;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
