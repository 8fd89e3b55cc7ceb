/*
 * Stand-in for the app-store service's answer to a task query: the tasks by package name.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.response;

import java.util.Map;

public class QueryTaskResponse {
    private Map<String, TaskInfo> taskList;

    public Map<String, TaskInfo> getTaskList() {
        return taskList;
    }
}
