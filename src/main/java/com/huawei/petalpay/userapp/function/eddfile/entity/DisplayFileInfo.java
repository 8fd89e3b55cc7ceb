package com.huawei.petalpay.userapp.function.eddfile.entity;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * a file the user is asked to upload, with an optional preview link
 */
@KeepNotProguard
public class DisplayFileInfo {
    private String fileName;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
