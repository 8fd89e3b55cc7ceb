/*
 * Holds a process's memory figures; computeAvg counts the starting average of 0 as one sample, so
 * a first reading of 90 gives 45.
 */
package com.huawei.hms.trace;

public class KitMemoryInfo {
    public String processName = null;

    public String packageName = null;

    public String version = null;

    public String stage = null;

    public int average = 0;

    public int averageCount = 1;

    public void computeAvg(int memory) {
        average = (average * averageCount + memory) / (averageCount + 1);
        averageCount += 1;
    }
}
