/*
 * Carries the outcome of starting a download: a status code, the library's task id and any
 * exception message. A new instance holds code 0, taskId 0 and a null message.
 */
package com.huawei.server.uniwallet.download;

/**
 * 创建下载任务的结果
 */
public class HmsTaskResponse {

    public String message;

    public int code;

    public long taskId;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
