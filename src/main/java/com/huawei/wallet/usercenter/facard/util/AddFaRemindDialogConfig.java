/*
 * Holds the settings for the reminder dialog about adding FA: the first, second and cycle
 * intervals, flags for child-mode and elder-mode display, and a starting client version. Each
 * field keeps its sentinel (-1 for numbers, "default" for flags) until a setter replaces it. The
 * class has only getters and setters, with no logic that reads the values.
 */
package com.huawei.wallet.usercenter.facard.util;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 添加FA提醒弹窗配置
 */
@KeepNotProguard
public class AddFaRemindDialogConfig {

    /**
     * 首次弹出间隔
     */
    private long firstInterval = -1;

    /**
     * 再次弹出间隔
     */
    private long secondInterval = -1;

    /**
     * 循环弹出间隔
     */
    private long cycleInterval = -1;

    /**
     * 是否开启儿童模式弹窗标识
     */
    private String isChildModeShow = "default";
    /**
     * 是否开启长辈模式弹窗标识
     */
    private String isElderModeShow = "default";

    /**
     * Stays -1 until setBeginClientVersion is called.
     */
    private int beginClientVersion = -1;

    public int getBeginClientVersion() {
        return beginClientVersion;
    }

    public void setBeginClientVersion(int beginClientVersion) {
        this.beginClientVersion = beginClientVersion;
    }

    public long getCycleInterval() {
        return cycleInterval;
    }

    /**
     * Takes an int that is widened to the long field, so values beyond the int range cannot be set
     * here; the same holds for setFirstInterval and setSecondInterval.
     */
    public void setCycleInterval(int cycleInterval) {
        this.cycleInterval = cycleInterval;
    }

    public long getFirstInterval() {
        return firstInterval;
    }

    public void setFirstInterval(int firstInterval) {
        this.firstInterval = firstInterval;
    }

    /**
     * 获取是否开启儿童模式弹窗标识
     */
    public String getIsChildModeShow() {
        return isChildModeShow;
    }

    /**
     * 设置是否开启儿童模式弹窗标识
     */
    public void setIsChildModeShow(String isChildModeShow) {
        this.isChildModeShow = isChildModeShow;
    }

    /**
     * 获取是否开启长辈模式弹窗标识
     */
    public String getIsElderModeShow() {
        return isElderModeShow;
    }

    /**
     * 设置是否开启长辈模式弹窗标识
     */
    public void setIsElderModeShow(String isElderModeShow) {
        this.isElderModeShow = isElderModeShow;
    }
    public long getSecondInterval() {
        return secondInterval;
    }

    public void setSecondInterval(int secondInterval) {
        this.secondInterval = secondInterval;
    }
}
