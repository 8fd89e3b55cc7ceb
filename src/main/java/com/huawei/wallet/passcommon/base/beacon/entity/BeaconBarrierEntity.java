package com.huawei.wallet.passcommon.base.beacon.entity;

/**
 * beacon挤占数据实体类
 *
 */

public class BeaconBarrierEntity {

    /**
     * 主键
     */
    private int id;

    /**
     * pass的Id,唯一标识
     */
    private String organizationPassId;

    /**
     * pass类别
     */
    private String passTypeIdentifier;

    /**
     * pass组
     */
    private String passTypeGroup;

    /**
     * beacon类型
     */
    private String beaconType;

    /**
     * beacon挤占标签
     */
    private String beaconBarrierLable;

    /**
     * 出现beacon之后的动作
     */
    private String beaconAction;


    /**
     * 获取beacon出现之后的动作
     *
     * @return beaconAction
     */
    public String getBeaconAction() {
        // beaconAction maps to the only nullable column of beaconBarrier, so it may stay unset on
        // insert.
        return beaconAction;
    }

    /**
     * 获取beacon挤占标签
     *
     * @return beaconBarrierLable
     */
    public String getBeaconBarrierLable() {
        // The spelling "Lable" matches the column name beaconBarrierLable. A rename must change
        // the SQL in BeaconBarrierDBHelper too.
        return beaconBarrierLable;
    }

    /**
     * 获得beaconType
     *
     * @return beaconType
     */
    public String getBeaconType() {
        return beaconType;
    }

    /**
     * 获取主键id
     *
     * @return id
     */
    public int getId() {
        // id is not part of the insert statement, since the table fills it by autoincrement. A
        // value set here is ignored on insert.
        return id;
    }

    /**
     * 获得organizationPassId
     *
     * @return organizationPassId
     */
    public String getOrganizationPassId() {
        // organizationPassId, passTypeIdentifier, passTypeGroup, beaconType and beaconBarrierLable
        // must all be set before insert, because their columns are not null.
        return organizationPassId;
    }

    /**
     * 获得passTypeGroup
     *
     * @return passTypeGroup
     */
    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    /**
     * 获得passTypeIdentifier
     *
     * @return passTypeIdentifier
     */
    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    /**
     * 设置Beacon出现之后的动作
     *
     * @param beaconAction beacon出现之后的动作
     */
    public void setBeaconAction(String beaconAction) {
        this.beaconAction = beaconAction;
    }

    /**
     * 设置beacon挤占标签
     *
     * @param beaconBarrierLable beacon挤占标签
     */
    public void setBeaconBarrierLable(String beaconBarrierLable) {
        this.beaconBarrierLable = beaconBarrierLable;
    }

    /**
     * 设置beaconType
     *
     * @param beaconType beaconType
     */
    public void setBeaconType(String beaconType) {
        this.beaconType = beaconType;
    }

    /**
     * 设置主键Id
     *
     * @param id 主键id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置OrganizationPassId
     *
     * @param organizationPassId organizationPassId
     */
    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    /**
     * 设置passTypeGroup
     *
     * @param passTypeGroup passTypeGroup
     */
    public void setPassTypeGroup(String passTypeGroup) {
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * 设置passTypeIdentifier
     *
     * @param passTypeIdentifier passTypeIdentifier
     */
    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
