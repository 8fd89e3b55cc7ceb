// Stand-in for the mobile-services SDK's download manager builder.
package com.huawei.hms.framework.network.download;

import android.content.Context;

public class DownloadManagerBuilder {
    Context context;
    int taskNum = 3;
    String name;

    public DownloadManagerBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public DownloadManagerBuilder taskNum(int taskNum) {
        this.taskNum = Math.max(1, taskNum);
        return this;
    }

    public DownloadManagerBuilder analyticEnable(boolean enable) {
        return this;
    }

    public DownloadManagerBuilder managerBean(DownloadManagerBean bean) {
        return this;
    }

    public DownloadManagerBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DownloadManager build() {
        return new DownloadManager(this);
    }
}
