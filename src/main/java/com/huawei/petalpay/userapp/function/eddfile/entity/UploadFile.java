/*
 * Describes a file picked for upload as a content Uri, a type string and a name. All three start
 * null and change only through their setters.
 */
package com.huawei.petalpay.userapp.function.eddfile.entity;

import android.net.Uri;

/**
 * File to be uploaded
 *
 */

public class UploadFile {

    private Uri fileUri;
    private String fileType;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Uri getFileUri() {
        return fileUri;
    }

}
