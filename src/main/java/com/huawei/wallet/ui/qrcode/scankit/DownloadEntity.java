package com.huawei.wallet.ui.qrcode.scankit;

/**
 * One download followed by an IDownloadTaskListener: where it comes from, where it goes, and how
 * far it got.
 */
public class DownloadEntity {
    private final String url;

    private final String filePath;

    private int progress;

    private int state;

    public DownloadEntity(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
