/*
 * Describes one block of a file sent in pieces. It holds the flow id and scene type, a unique file
 * id and name, the block's content, the total block count, this block's sequence number and a
 * compression type string. Reference fields start null and the two int fields start at 0, so a
 * caller that skips a setter sends those defaults.
 */
package com.huawei.petalpay.userapp.function.eddfile.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * File upload request information
 *
 */
@KeepNotProguard
public class EddAuditUploadBlockFileRequest extends BaseRequest {

    private String flowId;

    private String sceneType;

    private String fileUniqueId;
    private String fileName;
    /**
     * The block content is a String, so the caller must encode binary block data as text before
     * setting it.
     */
    private String fileBlockContent;
    /**
     * Nothing here checks that fileBlockSeq stays within fileBlockSum or that either is positive.
     */
    private int fileBlockSum;
    private int fileBlockSeq;
    private String fileCompressType;

    public String getFileBlockContent() {
        return fileBlockContent;
    }

    public int getFileBlockSeq() {
        return fileBlockSeq;
    }

    public int getFileBlockSum() {
        return fileBlockSum;
    }

    public String getFileCompressType() {
        return fileCompressType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUniqueId() {
        return fileUniqueId;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setFileBlockContent(String fileBlockContent) {
        this.fileBlockContent = fileBlockContent;
    }

    public void setFileBlockSeq(int fileBlockSeq) {
        this.fileBlockSeq = fileBlockSeq;
    }

    public void setFileBlockSum(int fileBlockSum) {
        this.fileBlockSum = fileBlockSum;
    }

    public void setFileCompressType(String fileCompressType) {
        this.fileCompressType = fileCompressType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUniqueId(String fileUniqueId) {
        this.fileUniqueId = fileUniqueId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
