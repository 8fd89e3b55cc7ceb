/*
 * Measures how much memory a package's kit API call or activity start adds, keeps a running record
 * per package version, and writes the large ones to a log database. processRamEvent is the entry
 * point: the "dynamic" strategy starts RAMSampler once, and other strategies send stage events
 * through traceCurrentProcessInfo to processRamIncrement. That method pairs a _1 start sample with
 * the next _2 end sample and stores the difference through saveMemData. resetResidentCount later
 * drains both record maps through getAllKitMemInfo and uploadMemKitEvent. init must run first,
 * because it supplies the context and the threshold map that the _2 and reporting paths read.
 */
package com.huawei.hms.trace;

import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";

    /**
     * Passed to RAMSampler.init as its interval when the dynamic strategy starts.
     */
    private static final long TIME_INTERVAL = 3600;

    /**
     * Cap on resident-strategy events handled between calls to resetResidentCount.
     */
    private static final long RESIDENT_COUNT_MAX = 500;

    private static volatile MemoryMonitor instance = null;

    /**
     * Set once RAMSampler has been started, so later dynamic events return early instead of
     * starting it again.
     */
    private static volatile boolean isDynamicThreadInit = false;

    /**
     * Static counter of resident-strategy events, zeroed only by resetResidentCount.
     */
    private static int count = 0;

    private Context mContext;

    /**
     * The same map object that MemoryMonitorConfig holds, so thresholds parsed after init are seen
     * here; null until init runs.
     */
    private HashMap<String, Integer> memoryThresholdMap;

    /**
     * Obtained lazily on the first upload.
     */
    private HmsMemLogDatabaseManager mHMSEventManager = null;

    /**
     * Start sample per package name, stored at a _1 stage and removed when a _2 stage arrives;
     * keyed only by package, so an api _1 can pair with an act _2 for the same package.
     */
    private ConcurrentHashMap<String, Integer> saveMemMap = new ConcurrentHashMap<>();

    /**
     * Activity-start increments, keyed by package name + "_" + version code.
     */
    private ConcurrentHashMap<String, KitMemoryInfo> activityMemMap = new ConcurrentHashMap<>();

    /**
     * API-call increments, with the same key form as activityMemMap.
     */
    private ConcurrentHashMap<String, KitMemoryInfo> apiMemMap = new ConcurrentHashMap<>();

    private MemoryMonitor() {

    }

    /**
     * Called after uploading so the next reporting period starts empty.
     */
    private void cleanAllKitMemInfo() {
        if (!activityMemMap.isEmpty()) {
            activityMemMap.clear();
        }
        if (!apiMemMap.isEmpty()) {
            apiMemMap.clear();
        }
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to threads that
     * skip the lock.
     */
    public static MemoryMonitor getInstance() {
        if (instance == null) {
            synchronized (MemoryMonitor.class) {
                if (instance == null) {
                    instance = new MemoryMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Only the four _1/_2 kit stages do anything here: a _1 stage records the start value and a _2
     * stage computes end minus start.
     */
    private void processRamIncrement(String stage, String pkgName, String versionCode, int memSize) {
        if (pkgName == null) {
            Logger.w(TAG, "the pkgName is null");
            return;
        }

        if ("mem_kit_api_1".equals(stage) || "mem_kit_act_1".equals(stage)) {
            saveMemMap.put(pkgName, memSize);
            Logger.i(TAG, "save first mem value, stage: " + stage + ", mem: " + memSize);
        } else if ("mem_kit_api_2".equals(stage) || "mem_kit_act_2".equals(stage)) {
            // A _2 stage with no pending _1 for this package is ignored.
            Integer startMem = saveMemMap.get(pkgName);
            if (startMem == null) {
                return;
            }

            // Only the two _2 stages reach this lookup, and getMemoryThresholdMap ensures both
            // keys are present.
            int keyThreshold = memoryThresholdMap.get(stage);
            int increment = memSize - startMem;
            Logger.i(TAG, "traceCurrentProcessInfo stage: " + stage + " threshold:" + keyThreshold
                + " increment:" + increment + " EndMem:" + memSize + " startMem:" + startMem);
            // Removed before the range check, so a rejected pair is not reused by a later _2
            // stage.
            saveMemMap.remove(pkgName);
            // Keeps growth only in the range (0, 10 × threshold); with the default API threshold
            // of 10240, an increment of 15000 is stored, but 0, negative values and 102400 or more
            // are dropped.
            if (increment > 0 && increment < keyThreshold * 10) {
                Logger.i(TAG, "increment is ok need record. threshold [" +  keyThreshold + "]");
                if ("mem_kit_act_2".equals(stage)) {
                    saveMemData(pkgName, versionCode, increment, stage, activityMemMap);
                } else if ("mem_kit_api_2".equals(stage)) {
                    saveMemData(pkgName, versionCode, increment, stage, apiMemMap);
                } else {
                    Logger.d(TAG, "traceCurrentProcessInfo do nothing.");
                }
            } else {
                Logger.i(TAG, "increment is invilid. increment[" + increment + "]");
            }
        }
    }

    /**
     * Zeroes the resident cap, uploads every record whose average exceeds its threshold, then
     * empties both maps.
     */
    public static void resetResidentCount() {
        count = 0;
        Logger.i(TAG, "reset resident count.");
        List<KitMemoryInfo> list = MemoryMonitor.getInstance().getAllKitMemInfo();
        Logger.i(TAG, "upload all record log. size:" + list.size());
        for (KitMemoryInfo kitMemoryInfo : list) {
            MemoryMonitor.getInstance().uploadMemKitEvent(kitMemoryInfo.stage, kitMemoryInfo.processName,
                kitMemoryInfo.packageName, kitMemoryInfo.version, kitMemoryInfo.average);
        }
        MemoryMonitor.getInstance().cleanAllKitMemInfo();
    }

    /**
     * Nothing is stored when the current process name can't be resolved.
     */
    private void saveMemData(String pkgName, String versionCode, int memVue, String stage,
        ConcurrentHashMap<String, KitMemoryInfo> memMap) {
        String processName = CommonUtils.getProcessName(mContext);
        if (StringUtils.isEmpty(processName)) {
            return;
        }

        // The version is part of the key, so each app version keeps its own record.
        String name_version = pkgName + "_" + versionCode;
        Logger.i(TAG, "saveMemData name_version:" + name_version + " increment: " + memVue + " stage:" + stage);
        if (memMap.containsKey(name_version)) {
            KitMemoryInfo info = memMap.get(name_version);
            // An existing entry is updated through computeAvg with the new increment.
            info.computeAvg(memVue);
            Logger.i(TAG, "saveMemData insert, stage:" + stage + " avg: " + info.average);
        } else {
            KitMemoryInfo info = new KitMemoryInfo();
            info.processName = processName;
            info.packageName = pkgName;
            info.version = versionCode;
            info.stage = stage;
            // A first sample becomes the average as it stands.
            info.average = memVue;
            memMap.put(name_version, info);
            Logger.i(TAG, "saveMemData first insert, stage:" + stage + " avg: " + info.average);
        }
    }

    /**
     * Dispatches on stage name; only the four kit stages produce data, while t3/t5 and other
     * "mem_t" stages just log. Exceptions and Errors are logged, not rethrown.
     */
    private void traceCurrentProcessInfo(String stage, String pkgName, String versionCode, int memSize) {
        try {
            if (saveMemMap == null) {
                return;
            }

            if ("mem_kit_api_1".equals(stage) || "mem_kit_api_2".equals(stage)
                || "mem_kit_act_1".equals(stage) || "mem_kit_act_2".equals(stage)) {
                processRamIncrement(stage, pkgName, versionCode, memSize);
            } else if ("mem_kit_t3_1".equals(stage) || "mem_kit_t3_2".equals(stage)
                || "mem_kit_t5_1".equals(stage) || "mem_kit_t5_2".equals(stage)) {
                Logger.i(TAG, "do something");
            } else if (stage.startsWith("mem_t")) {
                Logger.i(TAG, "do something");
            } else {
                Logger.i(TAG, "do nothing");
            }
        } catch (Exception e) {
            Logger.w(TAG, "traceRamInfo, Exception:" + e.getMessage());
        } catch (Error e) {
            Logger.e(TAG, "traceRam run catch Error: e:" + e.getMessage());
        }
    }

    /**
     * Skips records with an empty package or version; resetResidentCount passes the record's
     * average as increment.
     */
    private void uploadMemKitEvent(String stage, String processName, String packageName, String version, int increment) {
        if (StringUtils.isEmpty(packageName) || StringUtils.isEmpty(version)) {
            return;
        }

        if (mHMSEventManager == null) {
            mHMSEventManager = HmsMemLogDatabaseManager.getInstance(mContext);
        }
        if (mHMSEventManager == null) {
            return;
        }
        // The current time in milliseconds serves as the row id.
        long id = System.currentTimeMillis();
        Logger.i(TAG, "uoload mem kit process: " + processName
            + ", insert pkgName: " + packageName + "versionCode" + version
            + ", increment: " + increment);
        mHMSEventManager.insertMemoryKitLog(id, stage, processName, packageName, version, increment);
    }

    /**
     * Returns activity records, then API records, each only when its average is strictly above the
     * current threshold for its _2 stage; with the default activity threshold of 20480, averages
     * of 25000 and 20480 return only 25000.
     */
    public List<KitMemoryInfo> getAllKitMemInfo() {
        List<KitMemoryInfo> list = new ArrayList<KitMemoryInfo>();
        if (!activityMemMap.isEmpty()) {
            int threshold = memoryThresholdMap.get("mem_kit_act_2");
            for (KitMemoryInfo info : activityMemMap.values()) {
                if (info.average > threshold) {
                    list.add(info);
                }
            }
        }

        if (!apiMemMap.isEmpty()) {
            int threshold = memoryThresholdMap.get("mem_kit_api_2");
            for (KitMemoryInfo info : apiMemMap.values()) {
                if (info.average > threshold) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Only the first call takes effect; later contexts are ignored.
     */
    public void init(Context context) {
        if (mContext != null) {
            return;
        }

        mContext = context;
        memoryThresholdMap = MemoryMonitorConfig.getMemoryThresholdMap();
        Logger.d(TAG, "init X. context is :" + mContext);
    }

    /**
     * Calls with any empty string argument are dropped.
     */
    public void processRamEvent(String strategy, String stage, String pkgName, String versionCode, int memSize) {
        try {
            if (StringUtils.isEmpty(strategy) || StringUtils.isEmpty(stage) || StringUtils.isEmpty(pkgName)
                || StringUtils.isEmpty(versionCode)) {
                return;
            }

            Logger.i(TAG, "processRamEvent stage: " + stage + " pkgName: " + pkgName + " version:" + versionCode);
            // The dynamic strategy only starts the sampler, once, with TIME_INTERVAL; the stage
            // data in this call is not traced.
            if (strategy.equals("dynamic")) {
                if (isDynamicThreadInit) {
                    Logger.i(TAG, "traceRamEvent Dynamic ram Thread is strat.");
                    return;
                }
                Logger.i(TAG, "traceRamEvent Dynamic begin. context :" + mContext);
                RAMSampler.getInstance().init(mContext, TIME_INTERVAL);
                RAMSampler.getInstance().start();
                isDynamicThreadInit = true;
            } else if (strategy.equals("resident")) {
                // Pre-increment: counts 1 to 500 are traced, and 501 onward are refused until
                // resetResidentCount.
                if (++count > RESIDENT_COUNT_MAX) {
                    Logger.i(TAG, "resident count is over " + RESIDENT_COUNT_MAX + " times, donnot trace.");
                    return;
                }
                traceCurrentProcessInfo(stage, pkgName, versionCode, memSize);
            } else {
                // Any other strategy traces with no cap.
                traceCurrentProcessInfo(stage, pkgName, versionCode, memSize);
            }
        } catch (Exception e) {
            Logger.w(TAG, "mServiceConstruct Thread: exception e:" + e.getMessage());
        }
    }

}
