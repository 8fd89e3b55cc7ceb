/*
 * Mutable holder for a single flag that tells receivers whether a service card data refresh
 * succeeded.
 */
package com.huawei.wallet.usercenter.main.life.event;

/**
 * 服务卡数据刷新事件类
 */
public class LifeRefreshEvent {
    /**
     * 刷新数据是否成功
     */
    private boolean success;

    public LifeRefreshEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
