/*
 * Holds a downloaded file's local path, its name and a download status code, set and read through
 * plain accessors; nothing here checks or links the three values.
 */
package com.huawei.petalpay.userapp.function.billdetails.bean;

/**
 * 文件下载和保存实体类
 *
 */
public class FileDownloadAndSaveBean {
    // 文件保存在本地的路径
    private String filePath;

    // 文件名
    private String fileName;

    // 下载状态码
    private int downloadStatus;

    /**
     * getFilePath
     *
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * getFileName
     *
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * setDownloadStatus
     *
     */
    public void setDownloadStatus(int downloadStatus) {
        // Stored as given. The class attaches no meaning to particular codes, and the value is 0
        // until it is set.
        this.downloadStatus = downloadStatus;
    }

    /**
     * setFileName
     *
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * setFilePath
     *
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * getDownloadStatus
     *
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }
}
