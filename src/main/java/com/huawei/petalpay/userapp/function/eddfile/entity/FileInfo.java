/*
 * Holds one file's object id and file name as a mutable pair. EddAuditUploadFileRequest carries
 * one of these as its fileInfo field.
 */
package com.huawei.petalpay.userapp.function.eddfile.entity;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Data class of file information
 *
 */
@KeepNotProguard
public class FileInfo {
    private String objId;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getObjId() {
        return objId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }
}
