/*
 * Extends BaseResponse with two ints, the remaining error count and a lock time. Each has a plain
 * getter and setter.
 */
package com.huawei.petalpay.userapp.function.trade.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 上报风控数据响应
 *
 */
@KeepNotProguard
public class ReportVerificationResponse extends BaseResponse {
    /**
     * 剩余错误次数
     */
    private int leftErrorNum;
    /**
     * 锁定时间
     */
    private int lockTime;

    /**
     * Returns 0 when never set, so a zero alone does not tell an unset count apart from no
     * attempts left.
     */
    public int getLeftErrorNum() {
        return leftErrorNum;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLeftErrorNum(int leftErrorNum) {
        this.leftErrorNum = leftErrorNum;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }
}
