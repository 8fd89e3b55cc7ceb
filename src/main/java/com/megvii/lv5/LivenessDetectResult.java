/*
 * Mutable holder for one liveness detection update: step, quality result, action index, selected
 * action, failure type, result code, message, detection flag and progress.
 */
package com.megvii.lv5;

public class LivenessDetectResult {
    /**
     * Starts at -1 rather than 0, so a fresh result differs from one at step 0.
     */
    public int currentStep = -1;
    public int qualityResult;
    public int currentActionIndex;
    public int actionFailType;
    public String message;
    public int selectedAction;
    public int detectResult;
    public boolean detected;
    public float progress;

    /**
     * Prints fixed zeros for actionTimeout, actionCount and detectTime and leaves out message and
     * detected.
     */
    public String toString() {
        return "LivenessDetectResult{currentSetp=" + currentStep + ", qualityResult=" + qualityResult
                + ", currentActionIndex=" + currentActionIndex + ", seletedAction=" + selectedAction
                + ", actionTimeout=0, actionCount=0, detectTime=0, detectResult=" + detectResult
                + ", actionFailType=" + actionFailType + ", progress=" + progress + "}";
    }
}
