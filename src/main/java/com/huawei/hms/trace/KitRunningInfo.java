/*
 * Records a kit's name, process, first load time and last time, and toString joins the non-empty
 * ones with underscores.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.utils.StringUtils;

public class KitRunningInfo {
    private String kitName;

    private String kitProcessName;

    private String beginTime;

    private String lastTime;

    public String getKitName() {
        return this.kitName;
    }

    /**
     * beginTime is set only while it is empty, so the first non-empty load time stays; later calls
     * still replace the name and process.
     */
    public void setKitInfo(String kitName, String loadTime, String processName) {
        this.kitName = kitName;
        this.kitProcessName = processName;
        if (StringUtils.isEmpty(this.beginTime)) {
            this.beginTime = loadTime;
        }
    }

    public void setLastTime(String time) {
        this.lastTime = time;
    }

    @Override
    public String toString() {
        String runningInfo = "";
        if (!StringUtils.isEmpty(kitName)) {
            runningInfo += kitName;
        }
        if (!StringUtils.isEmpty(beginTime)) {
            runningInfo += "_";
            runningInfo += beginTime;
        }
        if (!StringUtils.isEmpty(lastTime)) {
            runningInfo += "_";
            runningInfo += lastTime;
        }
        if (!StringUtils.isEmpty(kitProcessName)) {
            runningInfo += "_";
            runningInfo += kitProcessName;
        }
        return runningInfo;
    }
}
