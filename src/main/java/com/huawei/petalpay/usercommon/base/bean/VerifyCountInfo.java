package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 校验次数相关信息
 */
@KeepNotProguard
public class VerifyCountInfo {
    /**
     * 校验失败次数
     */
    private int failCount;
    /**
     * 锁定标志
     * 0:正常
     * 1:锁定
     */
    private int failFlag;

    /**
     * 最大错误次数
     */
    private int maxCount;

    /**
     * 冻结等待时间:毫秒
     */
    private long waitDuration;

    /**
     * Get method
     *
     * @return failCount
     */
    public int getFailCount() {
        return failCount;
    }

    /**
     * Get method
     *
     * @return failFlag
     */
    public int getFailFlag() {
        // 0 means normal and 1 means locked. As a primitive int it reads 0 (normal) when never
        // set.
        return failFlag;
    }

    /**
     * Get method
     *
     * @return maxCount
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Get method
     *
     * @return waitDuration
     */
    public long getWaitDuration() {
        // The value is in milliseconds; for example, 300000 means a five-minute wait. It reads 0
        // when never set.
        return waitDuration;
    }

    /**
     * Set method
     *
     * @param failCount failCount
     */
    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * Set method
     *
     * @param failFlag failFlag
     */
    public void setFailFlag(int failFlag) {
        this.failFlag = failFlag;
    }

    /**
     * Set method
     *
     * @param maxCount maxCount
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Set method
     *
     * @param waitDuration waitDuration
     */
    public void setWaitDuration(long waitDuration) {
        this.waitDuration = waitDuration;
    }
}
