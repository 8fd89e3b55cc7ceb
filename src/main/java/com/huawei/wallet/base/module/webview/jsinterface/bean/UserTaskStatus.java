/*
 * Holds one user's progress on a task: an integer execution status and three time strings, plus
 * taskID and uniqueID, which repeat the identifiers found in TaskInfo. Setters store values
 * unchanged, and nothing ties these identifiers to those of an owning TaskInfo.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UserTaskStatus {
    /**
     * Starts at 0 when never set; no allowed range is enforced.
     */
    private int execStatus;
    /**
     * Time values are plain strings, null until set, and are never parsed or compared here.
     */
    private String finishTime;
    private String receiveAwardTime;
    private String receiveTime;
    private String taskID;
    private String uniqueID;

    public String getTaskID() {
        return this.taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUniqueID() {
        return this.uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getExecStatus() {
        return this.execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public String getReceiveTime() {
        return this.receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getReceiveAwardTime() {
        return this.receiveAwardTime;
    }

    public void setReceiveAwardTime(String receiveAwardTime) {
        this.receiveAwardTime = receiveAwardTime;
    }
}
