/*
 * Holds the metadata of one file to be uploaded: its name, original size, SHA-256 digest, size and
 * an int image type. Each value is set and read through plain accessors with no checks. A list of
 * these is sent inside UploadIdCardRequest.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class FileMetaInfo {
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 原始大小
     */
    private String fileOriginalSize;
    /**
     * SHA-256值
     */
    private String fileSha256;
    /**
     * 大小
     */
    private String fileSize;
    /**
     * 图片类型
     */
    private int type;

    public String getFileName() {
        return fileName;
    }

    public String getFileOriginalSize() {
        return fileOriginalSize;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Returns 0 when setType was never called, because type is a primitive int.
     */
    public int getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Both sizes are kept as strings, so no numeric parsing or range check happens here.
     */
    public void setFileOriginalSize(String fileOriginalSize) {
        this.fileOriginalSize = fileOriginalSize;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
