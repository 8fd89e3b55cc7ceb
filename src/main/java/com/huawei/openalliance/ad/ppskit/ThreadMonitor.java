package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.DirUtils;
import com.huawei.openalliance.ad.ppskit.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控threadPool的运行。
 */
public class ThreadMonitor {

    private static final String tag = "ThreadMonitor";

    private static final Map<String, ThreadGroupStats> threadStats = new ConcurrentHashMap<String, ThreadGroupStats>();

    private static final byte[] lock = new byte[0];

    private static final long dumpIntervalMs = 1000L * 30;

    private static final boolean enabled = true;

    private static volatile long lastDumpTime = 0L;

    private static volatile File dumpFile;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void dumpStats() {
        if (!isEnabled()) {
            return;
        }
        String statsStr = buildStatsReport();
        boolean writeToFile = writeDumpFile(statsStr);
        if (!writeToFile) {
            AdLogger.info(tag, statsStr);
        }
    }

    public static void recordThreadRun(Thread thread, long duration) {
        if (!isEnabled()) {
            return;
        }
        synchronized (lock) {
            ThreadGroup group = thread.getThreadGroup();
            String groupName = group != null ? group.getName() : "";
            ThreadGroupStats groupStats = threadStats.get(groupName);
            if (groupStats == null) {
                groupStats = new ThreadGroupStats(group);
                threadStats.put(groupName, groupStats);
            }
            groupStats.recordTask(thread.getName());
            groupStats.addDuration(duration);
        }
    }

    private static boolean writeDumpFile(String str) {
        if (dumpFile == null) {
            BroadcastManager ppsBroadcastManager = BroadcastManager.getInstance();
            if (ppsBroadcastManager == null || ppsBroadcastManager.getContext() == null) {
                return false;
            }
            String filePath = DirUtils.getDirPath(ContextUtils.getStorageContext(ppsBroadcastManager.getContext()))
                    + File.separator + "";
            File testFolder = new File(filePath);
            if (!testFolder.exists() && !FileUtils.makeDirs(testFolder)) {
                AdLogger.warn(tag, "");
                return false;
            }
            String fileName = "mt_dump";
            File file = new File(filePath, fileName);
            file.setReadable(true);
            file.setWritable(true);
            file.setExecutable(false, false);
            dumpFile = file;
        }
        return FileUtils.writeString(dumpFile, str, false);

    }

    public static boolean isDumpDue() {
        long current = System.currentTimeMillis();
        if ((current - lastDumpTime) >= dumpIntervalMs) {
            lastDumpTime = current;
            return true;
        }
        return false;
    }


    public static String buildStatsReport() {
        Collection<ThreadGroupStats> groupStats = threadStats.values();
        StringBuilder report = new StringBuilder();
        for (ThreadGroupStats stats : groupStats) {
            report.append(stats.toString());
        }
        return report.toString();
    }
}
