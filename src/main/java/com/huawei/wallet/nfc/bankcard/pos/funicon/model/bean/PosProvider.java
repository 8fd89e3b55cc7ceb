/*
 * Holds one POS provider entry as Gson reads it from the provider query reply and as it is stored
 * in the encrypted cache; each field maps to the JSON key of the same name. Every value, including
 * flags, order and lists, is kept as a raw string, so callers parse them. Four extra getters
 * expose the same fields under the names a web page expects.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean;

import com.google.gson.annotations.SerializedName;

public class PosProvider {
    /**
     * Has a getter but no setter, so it is only filled by Gson during deserialization or left
     * null.
     */
    @SerializedName("appId")
    private String appId;
    @SerializedName("desktopIcon")
    private String desktopIcon;
    @SerializedName("introduce")
    private String introduce;
    /**
     * Kept as text, not a boolean; nothing here interprets its value, so readers must compare the
     * string themselves.
     */
    @SerializedName("isStopService")
    private String isStopService;
    @SerializedName("linkName")
    private String linkName;
    @SerializedName("logo")
    private String logo;
    @SerializedName("name")
    private String name;
    /**
     * The presenter builds the preference key is_support_provider_ plus this id to decide whether
     * the provider is listed, so changing its format changes that filter.
     */
    @SerializedName("providerId")
    private String providerId;
    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("redirectUrl")
    private String redirectUrl;
    /**
     * Text, so any ordering by it compares strings: "10" sorts before "9".
     */
    @SerializedName("sequence")
    private String sequence;
    @SerializedName("supportControlList")
    private String supportControlList;

    public String getDesktopIcon() {
        return this.desktopIcon;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public String getIsStopService() {
        return this.isStopService;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public String getProviderId() {
        return this.providerId;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public String getSequence() {
        return this.sequence;
    }

    public String getSupportControlList() {
        return this.supportControlList;
    }

    public void setDesktopIcon(String desktopIcon) {
        this.desktopIcon = desktopIcon;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsStopService(String isStopService) {
        this.isStopService = isStopService;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSupportControlList(String supportControlList) {
        this.supportControlList = supportControlList;
    }

    public String getAppId() {
        return appId;
    }

    // The web page reads the provider under these names: its page is the redirect URL, its
    // title and icon are the shortcut's link name and desktop icon, its code is the provider id.
    public String getUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return linkName;
    }

    public String getIconUrl() {
        return desktopIcon;
    }

    public String getProviderCode() {
        return providerId;
    }
}
