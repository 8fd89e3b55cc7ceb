package com.huawei.hms.framework.network.download.internal.storage;

/**
 * One row of the download_task table.
 */
public class TmpDownloadTask {
    private long id;
    private String name;
    private int progress;
    private long fileSize;
    private long bakFileSize;
    private long alreadyDownloadSize;
    private String filePath;
    private long downloadRate;
    private String comment;
    private int status;
    private boolean isInterrupt;
    private int interruptReason;
    private String fileSha256;
    private long startPosition;
    private String manager;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getBakFileSize() { return bakFileSize; }
    public void setBakFileSize(long bakFileSize) { this.bakFileSize = bakFileSize; }
    public long getAlreadyDownloadSize() { return alreadyDownloadSize; }
    public void setAlreadyDownloadSize(long size) { this.alreadyDownloadSize = size; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getDownloadRate() { return downloadRate; }
    public void setDownloadRate(long downloadRate) { this.downloadRate = downloadRate; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isInterrupt() { return isInterrupt; }
    public void setInterrupt(boolean interrupt) { this.isInterrupt = interrupt; }
    public int getInterruptReason() { return interruptReason; }
    public void setInterruptReason(int reason) { this.interruptReason = reason; }
    public String getFileSha256() { return fileSha256; }
    public void setFileSha256(String fileSha256) { this.fileSha256 = fileSha256; }
    public long getStartPosition() { return startPosition; }
    public void setStartPosition(long startPosition) { this.startPosition = startPosition; }
    public String getManager() { return manager; }
    public void setManager(String manager) { this.manager = manager; }
}
