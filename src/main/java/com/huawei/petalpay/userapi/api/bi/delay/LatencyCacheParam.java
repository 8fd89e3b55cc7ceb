/*
 * Mutable latency state for one transaction key, stored by LatencyManager in its map: the start
 * time, the time of the last step, whether a UI operation happened, and the per-step delays.
 */
package com.huawei.petalpay.userapi.api.bi.delay;

import java.util.LinkedHashMap;

/**
 * 延迟统计缓存参数
 *
 */
public class LatencyCacheParam {
    /**
     * 是否有用户界面操作标识，默认无操作
     */
    private boolean userUiOprFlag;

    /**
     * 上次调用接口时间戳
     */
    private long lastStepTime;

    /**
     * 每阶段延迟时间集
     */
    private LinkedHashMap<String, String> delayStepMap;

    /**
     *  开始的时间戳
     */
    private long latencyStartTime;

    /**
     * 添加用户界面操作标识
     *
     * @param shouldInterceptWhenAop 是否用户界面标识
     */
    public void addUserUiOprFlag(boolean shouldInterceptWhenAop) {
        // OR-ing makes the flag sticky: once it is true, a later call with false does not clear
        // it.
        this.userUiOprFlag = userUiOprFlag | shouldInterceptWhenAop;
    }

    public LinkedHashMap<String, String> getDelayStepMap() {
        return delayStepMap;
    }

    public long getLastStepTime() {
        return lastStepTime;
    }

    public long getLatencyStartTime() {
        return latencyStartTime;
    }

    public boolean isUserUiOprFlag() {
        return userUiOprFlag;
    }

    /**
     * The map is kept by reference, and LatencyManager.putDelayStep adds entries to it in place.
     */
    public void setDelayStepMap(LinkedHashMap<String, String> delayStepMap) {
        this.delayStepMap = delayStepMap;
    }

    public void setLastStepTime(long lastStepTime) {
        this.lastStepTime = lastStepTime;
    }

    public void setLatencyStartTime(long latencyStartTime) {
        this.latencyStartTime = latencyStartTime;
    }
}
