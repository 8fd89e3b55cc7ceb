/*
 * Serializable data record for one activity card entry, with plain getters and setters and no
 * logic. When read or written with Gson, the JSON keys awardId and createTime map onto the fields
 * awardIds and createTimes. Every other field uses its own name as its key. The three constructors
 * fill different subsets (nothing; issuer and gift type; or gift type, activity code and free card
 * id), leaving the rest null and quiescentSwitch false.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class ActivityCardInfo implements Serializable {
    /**
     * Fixed value, so Java serialization still accepts stored instances as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3411687379980278438L;
    private String activityCode;
    /**
     * The JSON key is the singular awardId while the field and accessors use the plural; renaming
     * the field does not change the key, but removing the annotation would.
     */
    @SerializedName("awardId")
    private String awardIds;
    @SerializedName("createTime")
    private String createTimes;
    private String expireTime;
    private String freeCardId;
    private String giftType;
    private String issuerId;
    /**
     * Primitive, so a value missing from the input reads as false rather than null.
     */
    private boolean quiescentSwitch;
    private String status;
    private String updateTime;
    private String userId;

    public ActivityCardInfo() {
    }

    /**
     * Takes issuerId first, while the three-argument constructor starts with giftType; all
     * arguments are Strings, so swapped arguments still compile.
     */
    public ActivityCardInfo(String issuerId, String giftType) {
        this.issuerId = issuerId;
        this.giftType = giftType;
    }

    public ActivityCardInfo(String giftType, String activityCode, String freeCardId) {
        this.giftType = giftType;
        this.activityCode = activityCode;
        this.freeCardId = freeCardId;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getAwardIds() {
        return this.awardIds;
    }

    public String getCreateTimes() {
        return this.createTimes;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getFreeCardId() {
        return this.freeCardId;
    }

    public String getGiftType() {
        return this.giftType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isQuiescentSwitch() {
        return this.quiescentSwitch;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAwardIds(String awardIds) {
        this.awardIds = awardIds;
    }

    public void setCreateTimes(String createTimes) {
        this.createTimes = createTimes;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setQuiescentSwitch(boolean quiescentSwitch) {
        this.quiescentSwitch = quiescentSwitch;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
