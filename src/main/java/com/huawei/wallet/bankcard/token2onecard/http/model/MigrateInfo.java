package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 迁移信息
 */
@KeepNotProguard
public class MigrateInfo {

    /**
     * 迁移类型
     */
    private int migrateType;

    /**
     * 原设备的deviceId
     */
    private String sourceDeviceId;

    /**
     * 原设备的cplc
     */
    private String sourceCplc;

    /**
     * 目标设备的cplc
     */
    private String targetCplc;

    /**
     * 目标设备的deviceId
     */
    private String targetDeviceId;

    /**
     * 原卡的hwMpanId
     */
    private String sourceHwMpanId;

    /**
     * 原卡的引用id
     */
    private String sourceCardReferenceId;

    /**
     * 获取迁移类型
     *
     * @return migrate Type
     */
    public int getMigrateType() {
        // An int, so an unset type reads as 0. Nothing here limits the range.
        return this.migrateType;
    }

    /**
     * 获取原卡的引用id
     *
     * @return card Reference Id
     */
    public String getSourceCardReferenceId() {
        // The source fields describe the card and device being moved from; the target fields
        // describe the device moved to. Keep each deviceId paired with the cplc of the same side.
        return this.sourceCardReferenceId;
    }

    /**
     * 获取原设备的cplc
     *
     * @return cplc
     */
    public String getSourceCplc() {
        // Null until set. No setter checks or converts the cplc text.
        return this.sourceCplc;
    }

    /**
     * 获取原设备的deviceId
     *
     * @return id
     */
    public String getSourceDeviceId() {
        return this.sourceDeviceId;
    }

    /**
     * 获取原卡的hwMpanId
     *
     * @return hw Mpan Id
     */
    public String getSourceHwMpanId() {
        return this.sourceHwMpanId;
    }

    /**
     * 获取目标设备的cplc
     *
     * @return cplc
     */
    public String getTargetCplc() {
        // Setting targetCplc does not update targetDeviceId; both sides must be set separately.
        return this.targetCplc;
    }

    /**
     * 获取目标设备id
     *
     * @return id
     */
    public String getTargetDeviceId() {
        return this.targetDeviceId;
    }

    /**
     * 设置迁移类型
     *
     * @param migrateType to set
     */
    public void setMigrateType(int migrateType) {
        this.migrateType = migrateType;
    }

    /**
     * 设置原卡的引用id
     *
     * @param sourceCardReferenceId to set
     */
    public void setSourceCardReferenceId(String sourceCardReferenceId) {
        this.sourceCardReferenceId = sourceCardReferenceId;
    }

    /**
     * 设置原设备的cplc
     *
     * @param sourceCplc to set
     */
    public void setSourceCplc(String sourceCplc) {
        this.sourceCplc = sourceCplc;
    }

    /**
     * 设置原设备id
     *
     * @param sourceDeviceId to set
     */
    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    /**
     * 设置原卡的hwMpanId
     *
     * @param sourceHwMpanId to set
     */
    public void setSourceHwMpanId(String sourceHwMpanId) {
        this.sourceHwMpanId = sourceHwMpanId;
    }

    /**
     * 设置目标设备的cplc
     *
     * @param targetCplc to set
     */
    public void setTargetCplc(String targetCplc) {
        this.targetCplc = targetCplc;
    }

    /**
     * 设置目标设备id
     *
     * @param targetDeviceId to set
     */
    public void setTargetDeviceId(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }
}
