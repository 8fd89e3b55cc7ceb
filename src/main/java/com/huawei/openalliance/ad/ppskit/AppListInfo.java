/*
 * Holds a list of App entries together with the time they were last updated.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.App;

import java.util.List;

/**
 * 应用列表信息参数类
 */
public class AppListInfo {
    /**
     * Volatile makes updates visible across threads; the apps field is not volatile.
     */
    private volatile long updateTime;

    private List<App> apps;

    public List<App> getApps() {
        return apps;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
