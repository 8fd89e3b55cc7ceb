/*
 * Carries what EddUploadFileServiceImp.applyUploadFile sends to ask where to upload a file: a key
 * id, the file's SHA-256 hash string, its size and its name. The matching UploadFileApplyResponse
 * returns the headers, HTTP method, URL and object id to use.
 */
package com.huawei.petalpay.userapp.function.eddfile.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * File upload request information
 *
 */
@KeepNotProguard
public class UploadFileApplyRequest extends BaseRequest {
    /**
     * Key id
     */
    private String keyId;
    /**
     * File sha256 hash value
     */
    private String fileSha256;
    /**
     * File size
     */
    private long fileSize;
    /**
     * File name
     */
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    /**
     * The size is a long, so values beyond the int range fit. It stays 0 if this setter is never
     * called.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
