// Stand-in for the mobile-services SDK's download task: what to fetch, where to, and its state.
package com.huawei.hms.framework.network.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskBean {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_FAILED = 5;

    private long id;
    private String name;
    private List<String> urls;
    private List<String> failoverUrls;
    private String filePath;
    private long fileSize;
    private Map<String, String> requestHeaders;
    private HashMap<String, String> logInfo;
    private DownloadTaskHandler callback;
    private volatile int status = STATUS_WAITING;
    private volatile long alreadyDownloadSize;
    private DownloadResponse response;

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getFailoverUrls() {
        return failoverUrls;
    }

    public void setFailoverUrls(List<String> failoverUrls) {
        this.failoverUrls = failoverUrls;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setLogInfo(HashMap<String, String> logInfo) {
        this.logInfo = logInfo;
    }

    public DownloadTaskHandler getCallback() {
        return callback;
    }

    public void setCallback(DownloadTaskHandler callback) {
        this.callback = callback;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public long getAlreadyDownloadSize() {
        return alreadyDownloadSize;
    }

    void setAlreadyDownloadSize(long size) {
        this.alreadyDownloadSize = size;
    }

    /** Percent done, 0 while the size is unknown. */
    public int getProgress() {
        return fileSize > 0 ? (int) Math.min(100, alreadyDownloadSize * 100 / fileSize) : 0;
    }

    public DownloadResponse getResponse() {
        return response;
    }

    void setResponse(DownloadResponse response) {
        this.response = response;
    }
}
