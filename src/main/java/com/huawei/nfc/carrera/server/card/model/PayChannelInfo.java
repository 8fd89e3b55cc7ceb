/*
 * Holds one option inside a payment channel as a Serializable bean of string values and a selected
 * flag. All values are written and read through plain setters and getters with no checks.
 * PayChannel keeps these entries in its channelInfos list.
 */
package com.huawei.nfc.carrera.server.card.model;

import java.io.Serializable;

public class PayChannelInfo implements Serializable {
    private String titleTag;
    /**
     * Fixed so serialized options stay readable while the fields stay compatible; changing it
     * breaks reading of earlier serialized forms.
     */
    private static final long serialVersionUID = 6751373707003021293L;
    public String code;
    public String desc;
    public String iconUrl;
    public String id;
    public String name;
    public boolean selected;
    public String subtitle;
    public String title;
    public String type;

    public String getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Sets only this entry's flag. Nothing here clears selected on the other entries of a channel,
     * so keeping a single selection is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String walletVersion;

    public void setWalletVersion(String walletVersion) {
        this.walletVersion = walletVersion;
    }
    private String payChannel;

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
    private String healthVersion;

    public void setHealthVersion(String healthVersion) {
        this.healthVersion = healthVersion;
    }
    private boolean defaultValue;

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }
}
