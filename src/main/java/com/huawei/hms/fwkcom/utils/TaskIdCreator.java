package com.huawei.hms.fwkcom.utils;

import android.content.Context;

public class TaskIdCreator {
    private static final String TASK_ID_FILE_NAME = "task_id_file";
    private static final String TASK_ID_KEY = "current_id";

    /**
     * IDs run from 1 up to Integer.MAX_VALUE, then wrap to 1; a read of -1 also restarts at 1. For
     * example, a stored 41 yields and saves 42. The class lock orders callers only within this
     * process.
     */
    public static int createTaskId(Context context) {
        synchronized (TaskIdCreator.class) {
            // Get the current task id.
            int taskId = SharedPrefUtil.getIntValueFromSP(context, TASK_ID_FILE_NAME, TASK_ID_KEY);

            // Increase the current task id.
            taskId = (taskId == -1 || taskId == Integer.MAX_VALUE) ? 1 : (taskId + 1);

            // Save the new task id to the sp file.
            SharedPrefUtil.saveIntToSP(context, TASK_ID_FILE_NAME, TASK_ID_KEY, taskId, true);

            return taskId;
        }
    }
}
