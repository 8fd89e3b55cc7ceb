package com.huawei.petalpay.usercommon.walletapi.util.timekeeper;

/**
 * 定时器时间上报
 */
public abstract class TimeObserver {

    /**
     * 剩余时间刷新
     *
     * @param timeTickInfo time
     */
    public abstract void onTimeTick(TimeTickInfo timeTickInfo);

    /**
     * 时间到，结束锁定
     */
    public abstract void onTimeFinish();
}
