package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.constant.PpsKitConstants;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 线程组中任务执行情况的统计。
 */
public class ThreadGroupStats {

    private final ThreadGroup group;
    // key: thread name, value: task count
    private final Map<String,Integer> taskCounts = new ConcurrentHashMap<String,Integer>();
    private volatile long totalDuration;

    public ThreadGroupStats(ThreadGroup group) {
        this.group = group;
    }

    public String getGroupName() {
        return group.getName();
    }

    public synchronized void addDuration(long duration) {
        this.totalDuration += duration;
    }

    public synchronized void recordTask(String threadName) {
        Integer taskCount = taskCounts.get(threadName);
        if (taskCount == null) {
            taskCount = 0;
        }
        taskCounts.put(threadName, (taskCount + 1));
    }

    private StringBuilder buildThreadsInfo() {
        Set<Map.Entry<String, Integer>> entries = taskCounts.entrySet();
        StringBuilder threadInfoBuilder = new StringBuilder();
        for (Map.Entry<String, Integer> entry : entries) {
            threadInfoBuilder.append("thread name: ")
                    .append(entry.getKey())
                    .append(" run task count: ")
                    .append(entry.getValue())
                    .append(PpsKitConstants.lineSeparator);
        }
        return threadInfoBuilder;
    }

    public synchronized long getAverageDuration() {
        int totalCount = getTaskCount();
        return totalCount > 0 ? (totalDuration / totalCount) : 0L;
    }

    public int getTaskCount() {
        int totalCount = 0;
        Collection<Integer> tasks = taskCounts.values();
        for (Integer task : tasks) {
            totalCount += task;
        }
        return totalCount;
    }

    public synchronized long getTotalDuration() {
        return totalDuration;
    }

    @Override
    public String toString() {
        String name = getGroupName();
        int activeCount = group.activeCount();
        int totalCount = getTaskCount();
        long totalDuration = this.totalDuration;
        long averageDuration = getAverageDuration();
        String lineSeparator = PpsKitConstants.lineSeparator;
        StringBuilder builder = new StringBuilder();
        builder.append("group name: ").append(name)
                .append(", current active threads: ").append(activeCount)
                .append(", total task count: ").append(totalCount)
                .append(", total duration(ms): ").append(totalDuration)
                .append(", average duration(ms): ").append(averageDuration)
                .append(lineSeparator).append("threads info:").append(lineSeparator)
                .append(buildThreadsInfo()).append(lineSeparator);
        return builder.toString();
    }
}
