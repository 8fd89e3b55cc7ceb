/*
 * Plain holder that pairs an integer state with a long task id; nothing here checks or interprets
 * either value.
 */
package com.huawei.server.download;

public class HmsTaskRespnse {
    private int state;

    private long taskId;

    /**
     * get state
     *
     * @return state
     */
    public int getState() {
        return state;
    }

    /**
     * set state
     *
     * @param state state
     */
    public void setState(int state) {
        this.state = state;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
