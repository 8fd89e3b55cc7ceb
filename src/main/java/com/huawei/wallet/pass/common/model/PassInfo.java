/*
 * Serializable data holder for one pass record, with plain getters and setters and no validation
 * or derived values. UpdatePassThread reads its transaction id, pass type, source system fields
 * and pass data string to build an update request. When it writes the record back to the pass
 * table, it uses the transaction id as the key. Each field defaults to null or 0 until its setter
 * is called.
 */
package com.huawei.wallet.pass.common.model;

import java.io.Serializable;

public class PassInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
     * changes; changing the value makes those earlier instances fail to deserialize.
     */
    private static final long serialVersionUID = 6082496198076066968L;
    private int addFlag;
    private String passDataInfo;
    private String passIdDigest;
    private String passType;
    private String revision;
    private String srcSystem;
    private String srcSystemPassId;
    /**
     * Stored as an int here, while UpdatePassThread queries the table for status as the string
     * "1".
     */
    private int status;
    /**
     * UpdatePassThread uses this value as the match key when it updates the stored row.
     */
    private String transactionId;
    private String userId;
    private String userId3rd;

    public int getAddFlag() {
        return this.addFlag;
    }

    public String getPassDataInfo() {
        return this.passDataInfo;
    }

    public String getPassIdDigest() {
        return this.passIdDigest;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getRevision() {
        return this.revision;
    }

    public String getSrcSystem() {
        return this.srcSystem;
    }

    public String getSrcSystemPassId() {
        return this.srcSystemPassId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserId3rd() {
        return this.userId3rd;
    }

    public void setAddFlag(int addFlag) {
        this.addFlag = addFlag;
    }

    public void setPassDataInfo(String passDataInfo) {
        this.passDataInfo = passDataInfo;
    }

    public void setPassIdDigest(String passIdDigest) {
        this.passIdDigest = passIdDigest;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setSrcSystem(String srcSystem) {
        this.srcSystem = srcSystem;
    }

    public void setSrcSystemPassId(String srcSystemPassId) {
        this.srcSystemPassId = srcSystemPassId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserId3rd(String userId3rd) {
        this.userId3rd = userId3rd;
    }
}
