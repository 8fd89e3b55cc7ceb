/*
 * Serializable bean that carries one pass record: its status, raw pass data, naming and identity
 * fields, card count, user and device ids, creation time, source and card id. Every field is
 * public and also has a plain setter. Most fields have a matching getter, so callers can use
 * either style. No method checks or converts a value; each accessor reads or writes its field
 * directly.
 */
package com.huawei.wallet.epidemicprevention.bean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized instances readable after fields are added. Removing
 * or retyping a field can still break deserialization of data saved earlier.
 */
public class PassInfo implements Serializable {

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 6082496198076066968L;

    /**
     * 状态
     */
    public int status;

    /**
     * 卡数据
     */
    public String passData;

    /**
     * 卡片名称
     */
    public String passName;

    /**
     * 卡片id
     */
    public String passId;

    /**
     * 卡片类型标识
     */
    public String passTypeIdentifier;

    /**
     * 卡片组织id
     */
    public String organizationPassId;

    /**
     * 卡片模板
     */
    public String passType;

    /**
     * 卡片序列号
     */
    public String passSerialNumber;

    /**
     * 卡数量
     */
    public int cardCount;

    /**
     * 用户Id
     */
    public String userId;

    /**
     * 设备Id
     */
    public String deviceId;

    /** When the pass was created. */
    public String createPassTime;

    /** Where the pass came from, e.g. "HuaweiPayApp". */
    public String source;

    /** The card's id. */
    public String cardId;

    /**
     * Returns the raw int as stored. No status value is checked or mapped here.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Raw pass data string, stored as given. Any parsing is left to the caller.
     */
    public String getPassData() {
        return passData;
    }

    public String getPassName() {
        return passName;
    }

    public String getPassId() {
        return passId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    /**
     * Public field with a setter that accepts any int, so a count can be zero or negative if a
     * caller sets it that way.
     */
    public int getCardCount() {
        return cardCount;
    }

    public String getPassType() {
        return passType;
    }

    public String getPassSerialNumber() {
        return passSerialNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores any int. Because the field is public, direct writes also skip this method.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No range check, so the value is stored exactly as passed.
     */
    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setPassSerialNumber(String passSerialNumber) {
        this.passSerialNumber = passSerialNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Kept as a String. This class imposes no time format.
     */
    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    /**
     * Free text. Nothing here restricts which source values are allowed.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
