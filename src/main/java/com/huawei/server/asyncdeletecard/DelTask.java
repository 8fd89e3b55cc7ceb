/*
 * Holds one deletion task from a server reply. deleteTaCardsByTasks reads only the result and the
 * AID field: result 11 means delete, and the AID field is a "|"-separated list such as "A1|A2".
 */
package com.huawei.server.asyncdeletecard;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DelTask {
    /**
     * Null or empty makes deleteTaCardsByTasks skip this task.
     */
    private String aid;
    private String delOption;
    private String extensionData;
    private int taskExecutedTimes;
    private String taskId;
    /**
     * Compared against 11 (TASK_RESULT_TO_DELETE); any other value only gets logged.
     */
    private int taskResult;

    public String getAid() {
        return this.aid;
    }

    public String getDelOption() {
        return this.delOption;
    }

    public String getExtensionData() {
        return this.extensionData;
    }

    public int getTaskExecutedTimes() {
        return this.taskExecutedTimes;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getTaskResult() {
        return this.taskResult;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDelOption(String delOption) {
        this.delOption = delOption;
    }

    public void setExtensionData(String extensionData) {
        this.extensionData = extensionData;
    }

    public void setTaskExecutedTimes(int taskExecutedTimes) {
        this.taskExecutedTimes = taskExecutedTimes;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskResult(int taskResult) {
        this.taskResult = taskResult;
    }
}
