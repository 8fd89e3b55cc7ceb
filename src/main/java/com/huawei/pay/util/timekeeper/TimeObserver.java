package com.huawei.pay.util.timekeeper;

/**
 * 时间处理接口
 */
public interface TimeObserver {

    /**
     * 当前倒计时剩余时间回调
     * 
     * @param info 实体信息
     */
    void onTick(TimeTickInfo info);

    /**
     * 定时结束回调
     */
    void onFinish();
}
