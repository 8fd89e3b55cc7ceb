/*
 * Holds a paged query for an activity's benefit list: activity code, page number and size, benefit
 * kind and a time window, on top of PayChangeRequest.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.business.paychange.base.module.benefit.AwardSpecType;

/**
 * 活动权益列表查询请求类
 */
public class PaychangeBenefitRequest extends PayChangeRequest {
    /**
     * 活动编码
     */
    public String activityCode;

    /**
     * 页码
     */
    public int pageNum;

    /**
     * 每页大小
     */
    public int pageSize;

    /**
     * 权益种类
     */
    public AwardSpecType awardSpecType;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * The fields are public, so direct access and these accessors read and write the same value.
     */
    public AwardSpecType getAwardSpecType() {
        return awardSpecType;
    }

    public void setAwardSpecType(AwardSpecType awardSpecType) {
        this.awardSpecType = awardSpecType;
    }

    /**
     * startTime and endTime are longs that default to 0, so a window that is never set sends 0 for
     * both.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * pageNum and pageSize default to 0 when not set; this class does not fix whether pages count
     * from 0 or 1.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
