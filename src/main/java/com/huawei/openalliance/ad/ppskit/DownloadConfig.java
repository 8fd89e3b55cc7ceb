package com.huawei.openalliance.ad.ppskit;

public class DownloadConfig {
    private final String name;
    private final int version;
    private final boolean enabled;
    private final String url;
    private final Integer priority;
    private final boolean wifiOnly;
    private final int retryCount;
    private final String filePath;
    private final String checksum;
    private final int timeout;
    private final boolean forced;
    private String mode = "normal";
    private Integer resultCode;

    public DownloadConfig(String name, int version, boolean enabled, String url, Integer priority,
                          boolean wifiOnly, int retryCount, String filePath, String checksum, int timeout,
                          boolean forced) {
        this.name = name;
        this.version = version;
        this.enabled = enabled;
        this.url = url;
        this.priority = priority;
        this.wifiOnly = wifiOnly;
        this.retryCount = retryCount;
        this.filePath = filePath;
        this.checksum = checksum;
        this.timeout = timeout;
        this.forced = forced;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public Integer getPriority() {
        return priority;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isForced() {
        return forced;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
