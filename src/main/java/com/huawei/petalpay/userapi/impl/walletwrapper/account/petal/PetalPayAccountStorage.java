/*
 * Plain mutable holder for one user's account fields: statuses and reasons, identity and contact
 * details, ID image approval data, and frozen descriptions. It does no validation and no locking,
 * and each getter returns exactly what its matching setter last stored. A new instance starts with
 * null strings and map, 0 for the ints and false for the flag. PetalPayAccountManage relies on
 * these defaults as the empty state after it clears.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.account.petal;

import java.util.Map;

public class PetalPayAccountStorage {
    private String accountStatus;

    private String approveMsg;

    /**
     * Defaults to 0 until set; the values' meaning comes from the callers.
     */
    private int approveStatus;

    private boolean backGroundProcessingFlag;

    private int idImageStatus;

    private String idNumber;

    /**
     * Held by reference: the setter keeps the caller's map and the getter hands the same object
     * back, so no copy isolates it.
     */
    private Map<String, String> mExtraFrozenDescMap;

    private String mobileNo;

    private String name;

    private String statusReason;

    private String thirdLevelBizType;

    private String mFrozenDesc;

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getApproveMsg() {
        return approveMsg;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public Map<String, String> getExtraFrozenDescMap() {
        return mExtraFrozenDescMap;
    }

    public int getIdImageStatus() {
        return idImageStatus;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public String getThirdLevelBizType() {
        return thirdLevelBizType;
    }

    /**
     * These accessors keep the field's m prefix in their names; PetalPayAccountManage exposes them
     * as getFrozenDesc and setFrozenDesc.
     */
    public String getmFrozenDesc() {
        return mFrozenDesc;
    }

    public boolean isBackGroundProcessingFlag() {
        return backGroundProcessingFlag;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setApproveMsg(String approveMsg) {
        this.approveMsg = approveMsg;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setBackGroundProcessingFlag(boolean backGroundProcessingFlag) {
        this.backGroundProcessingFlag = backGroundProcessingFlag;
    }

    public void setExtraFrozenDescMap(Map<String, String> extraMap) {
        // Null is accepted and stored as is, so the getter can return null.
        mExtraFrozenDescMap = extraMap;
    }

    public void setIdImageStatus(int idImageStatus) {
        this.idImageStatus = idImageStatus;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public void setThirdLevelBizType(String thirdLevelBizType) {
        this.thirdLevelBizType = thirdLevelBizType;
    }

    public void setmFrozenDesc(String mFrozenDesc) {
        this.mFrozenDesc = mFrozenDesc;
    }
}
