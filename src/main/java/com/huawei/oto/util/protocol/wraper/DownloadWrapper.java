/*
 * A RequestWrapper with a String result. DownloadUtil reports savePath on success, and
 * HttpDownloadHelper passes fileName and savePath to its finish callback.
 */
package com.huawei.oto.util.protocol.wraper;

public class DownloadWrapper extends RequestWrapper<String> {
    public String savePath;
    public String fileName;

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
