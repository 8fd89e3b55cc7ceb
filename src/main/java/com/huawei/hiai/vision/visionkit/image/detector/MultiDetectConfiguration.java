/*
 * Holds the list of detection task names to run, serialized under the JSON key typeList, and
 * accepts a new list only when every entry is one of the four supported names.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.image.entity.BasicConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * multi-detect config
 *
 *
 */
public class MultiDetectConfiguration extends BasicConfiguration {

    @SerializedName("typeList")
    private List<String> mTaskList;

    /**
     * Fixed allow-list that setTaskList checks each requested task against.
     */
    private final List<String> mSupportTasks = Arrays.asList(
            "label",
            "faces",
            "aestheticsScore",
            "common_text");

    /**
     * get current config Tasks
     *
     * @return List<String>
     */
    public List<String> getTaskList() {
        return mTaskList;
    }

    /**
     * set config tasks
     *
     * @return int
     */
    public int setTaskList(List<String> tasks) {
        // A null list returns -1 and leaves the current task list unchanged.
        if (tasks == null) {
            return -1;
        } else {
            for (String task : tasks) {
                // One unsupported name, e.g. ["label", "ocr"], rejects the whole list with -1
                // before anything is stored; an empty list passes and is stored.
                if (!mSupportTasks.contains(task)) {
                    return -1;
                }
            }
            // The caller's list is kept by reference, so later changes to it show through
            // getTaskList.
            mTaskList = tasks;
            return 0;
        }
    }
}
