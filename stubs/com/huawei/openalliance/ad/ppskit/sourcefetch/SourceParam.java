/*
 * Stand-in for the ad SDK's parameters of an ad material download.
 */
package com.huawei.openalliance.ad.ppskit.sourcefetch;

public class SourceParam {
    private String url;
    private String filePath;
    private long sizeLimit;
    private String cacheType;
    private boolean video;
    private Long requestTime;
    private boolean cacheable;
    private boolean cacheEnabled;
    private boolean checkDigest;
    private boolean overwriteExisting;
    private boolean useCache;
    private boolean notifyProgress;
    private Object contentRecord;
    private String sha256;
    private boolean checkSha256;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    public void setSizeLimit(long value) {
        this.sizeLimit = value;
    }

    public void setCacheType(String value) {
        this.cacheType = value;
    }

    public void setVideo(boolean value) {
        this.video = value;
    }

    public void setRequestTime(Long value) {
        this.requestTime = value;
    }

    public void setCacheable(boolean value) {
        this.cacheable = value;
    }

    public void setCacheEnabled(boolean value) {
        this.cacheEnabled = value;
    }

    public void setCheckDigest(boolean value) {
        this.checkDigest = value;
    }

    public void setOverwriteExisting(boolean value) {
        this.overwriteExisting = value;
    }

    public void setUseCache(boolean value) {
        this.useCache = value;
    }

    public void setNotifyProgress(boolean value) {
        this.notifyProgress = value;
    }

    public void setContentRecord(Object value) {
        this.contentRecord = value;
    }

    public void setSha256(String value) {
        this.sha256 = value;
    }

    public void setCheckSha256(boolean value) {
        this.checkSha256 = value;
    }

    /** Key of the download: its address. */
    public String getKey() {
        return url;
    }
}
