package com.huawei.petalpay.userapp.function.datacopy.been;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 资料复制情况对象
 */
@KeepNotProguard
public class DataCopyInfo {

    /**
     * 申请编号
     */
    private String applyNo;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 资料复制申请状态
     */
    private String status;

    /**
     * 获取申请编号
     *
     * @return String
     */
    public String getApplyNo() {
        // Every field is a plain String that stays null until set. No format or value checks are
        // made on applyNo, createTime or status.
        return applyNo;
    }

    /**
     * 获取创建时间
     *
     * @return String
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取状态
     *
     * @return String
     */
    public String getStatus() {
        // Returned exactly as stored; no mapping of status values happens in this class.
        return status;
    }

    /**
     * 设置申请编号
     *
     * @param applyNo 申请编号
     */
    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    /**
     * 设置创建时间
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
