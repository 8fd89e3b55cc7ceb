// Stand-in for the mobile-services SDK's upload task state, as handed to callers.
package com.huawei.hms.framework.network.upload;

public class UploadTaskBean {
    private long id;
    private int uploadRate;
    private int progress;
    private long alreadyUploadSize;
    private int status;
    private UploadResponse response;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUploadRate() {
        return uploadRate;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getAlreadyUploadSize() {
        return alreadyUploadSize;
    }

    public void setAlreadyUploadSize(long alreadyUploadSize) {
        this.alreadyUploadSize = alreadyUploadSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UploadResponse getResponse() {
        return response;
    }

    public void setResponse(UploadResponse response) {
        this.response = response;
    }
}
