/*
 * Stand-in for the ad SDK's app download task (what an app reservation carries).
 */
package com.huawei.openalliance.ad.download.app;

public class AppDownloadTask {
    private Object appInfo;
    private int apiVer;
    private String slotId;
    private String showId;
    private String customData;
    private String contentId;

    /** Builds a task for an app. */
    public static class Builder {
        private Object appInfo;

        public Builder setAppInfo(Object appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public AppDownloadTask build() {
            AppDownloadTask task = new AppDownloadTask();
            task.appInfo = appInfo;
            return task;
        }
    }

    public void setApiVer(int apiVer) {
        this.apiVer = apiVer;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
