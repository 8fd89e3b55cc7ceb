package com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable;

import java.io.Serializable;

/**
 * 凭证扩充表数据库信息
 */

public class PassTableExpandDBInfo implements Serializable {
    /**
     * This value only has to be stable per class. Changing it breaks deserialization of instances
     * serialized earlier.
     */
    private static final long serialVersionUID = 7837466485267747140L;

    /**
     * 是否支持NFC
     */
    public String enableNFC;

    /**
     * 是否卡
     */
    public String passTypeGroup;

    /**
     * 凭证类型
     */
    public String passTypeIdentifier;

    /**
     * 凭证更新时间戳
     */
    public String passesUpdateSince;

    /**
     * 凭证类型组查询标记
     */
    public String typeGroupQueryFlag;

    /**
     * @return String
     */
    public String getEnableNFC() {
        // Flags such as enableNFC are kept as strings to match the text columns; no boolean
        // conversion happens here.
        return enableNFC;
    }

    /**
     * @return String
     */
    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    /**
     * @return String
     */
    public String getPassesUpdateSince() {
        // Stored in the text column passes_update_since. SQL comparisons on it are textual, so "9"
        // sorts after "10".
        return passesUpdateSince;
    }

    /**
     * @return String
     */
    public String getReserve() {
        return reserve;
    }

    /**
     * @return String
     */
    public String getTypeGroupQueryFlag() {
        return typeGroupQueryFlag;
    }

    /**
     * 保留字段
     */
    public String reserve;

    /**
     * @param enableNFC 是否支持NFC
     */
    public void setEnableNFC(String enableNFC) {
        this.enableNFC = enableNFC;
    }

    /**
     * @param passTypeGroup 卡or凭证
     */
    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * @return String
     */
    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    /**
     * @param passTypeIdentifier 凭证类型
     */
    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * @param passesUpdateSince 凭证更新时间戳
     */
    public void setPassesUpdateSince(String passesUpdateSince) {
        this.passesUpdateSince = passesUpdateSince;
    }

    /**
     * @param reserve 保留字段
     */
    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    /**
     * @param typeGroupQueryFlag 凭证类型组查询标记
     */
    public void setTypeGroupQueryFlag(String typeGroupQueryFlag) {
        this.typeGroupQueryFlag = typeGroupQueryFlag;
    }

    public String getReserveInfo() {
        return getReserve();
    }

    // Values of the pass type's server record that callers read beside the stored columns
    public String groupFlag;

    public String validFlag;

    public String packageName;

    public String appId;

    /** The claim flag of the pass type: whether its passes are cards on NFC ("1"), its enableNFC. */
    public String getClaimCardFlag() {
        return enableNFC;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }
}
