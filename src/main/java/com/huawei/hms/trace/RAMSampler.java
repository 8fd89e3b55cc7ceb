/*
 * Periodically reads memory logs from HmsMemLogDatabaseManager and reports them as profiler
 * events. getInstance returns the single sampler; init must run before start, because start
 * schedules this Runnable on the executor init creates, first after 60 seconds and then every freq
 * seconds. Each run uploads resident-memory records ("mem_p") logged since the saved last time,
 * advancing that time in "hianalytics_constant" only after a successful pass, and every 24th run
 * reports kits whose memory checkpoints crossed thresholds. After querying, both passes delete
 * records older than 24 hours.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.fwkcom.eventlog.EventLogInfo;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.NetWorkUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 内存采样任务
 *
 */
public class RAMSampler implements Runnable {
    /**
     * Number of runs between kit-threshold reports; with a freq of 3600 seconds this is one report
     * a day.
     */
    private static final int COUNT_TIMES = 24;

    private static final String TAG = "RAMSampler";
    private static volatile RAMSampler instance = null;
    /**
     * 规格
     */
    private final long cleanDataDuration = TimeUnit.HOURS.toMillis(24);
    /**
     * Records are kept for 24 hours (cleanDataDuration); on the very first run, logs from the
     * preceding hour are uploaded.
     */
    private final long firstUpladDuration = TimeUnit.HOURS.toMillis(1);
    private static final String THREAD_POOL_PREFIX_RAM_SAMPLER = "RAMSampler";
    private static final int THREAD_POOL_SIZE_RAM_SAMPLER = 2;

    private volatile Context mContext = null;
    /**
     * Two-thread scheduler created by init and used by start.
     */
    private volatile ScheduledThreadPoolExecutor scheduled;
    private long freq;
    /**
     * Counts runs since the last kit report; reset to 0 on every 24th run.
     */
    private int uploadCount = 0;

    private HmsMemLogDatabaseManager mHMSEventManager = null;

    /**
     * Per-checkpoint memory thresholds read once when the singleton is created; uploadKit divides
     * them by 1024 when reporting.
     */
    HashMap<String, Integer> thresholdMap = MemoryMonitorConfig.getMemoryThresholdMap();

    /**
     * RAMSampler
     */
    private RAMSampler() {
    }

    private synchronized void dumpEventInfo(LinkedHashMap<String, String> linkedHashMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> kv : linkedHashMap.entrySet()) {
            sb.append(kv.getKey()).append(":").append(kv.getValue()).append(" ");
        }
        Logger.d(TAG, sb.toString());
    }

    /**
     * formatTimestamp
     *
     * @param timeStampMs this param is long
     * @return "yyyy-MM-dd HH:mm:ss:SSS"
     */
    public static String formatTimestamp(Long timeStampMs) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // time zone, e.g. 0 becomes 1970-01-01 00:00:00:000 in UTC.
        Date date = new Date(timeStampMs);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ROOT);

        return format.format(date);
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static RAMSampler getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (RAMSampler.class) {
                if (instance == null) {
                    instance = new RAMSampler();
                }
            }
        }
        return instance;
    }

    /**
     * 上报内存超阈值的Kit事件，并删除旧数据
     *
     * @return 是否查询到日志
     */
    private boolean processEvilKit() {
        long nowTimeMs = System.currentTimeMillis();

        // Fetches kit logs from the last 24 hours; each timestamp is checked against the same
        // bound before reporting, and old rows are deleted whether or not any were found.
        List<EventLogInfo> memEvilKitList = mHMSEventManager.queryMemoryKitLogs(nowTimeMs - cleanDataDuration);

        if (memEvilKitList.isEmpty()) {
            Logger.d(TAG, "memInfoList is empty.");
            Logger.w(TAG, "uploadEvilKit , begin delete old memory data");
            mHMSEventManager.deleteMemoryKitLogsBeforeTimeStamp(nowTimeMs - cleanDataDuration);
            return false;
        }
        Logger.i(TAG, "uploadEvilKit memEvilKitList size: " + memEvilKitList.size());
        for (EventLogInfo info : memEvilKitList) {
            if (info == null) {
                continue;
            }
            if (info.timeStampMs >= (nowTimeMs - cleanDataDuration)) {
                uploadKit(info);
            }
        }
        Logger.w(TAG, "uploadEvilKit , begin delete old memory data");
        mHMSEventManager.deleteMemoryKitLogsBeforeTimeStamp(nowTimeMs - cleanDataDuration);
        return true;
    }

    /**
     * 查询上次保存时间之后的日志并删除超过一天的数据
     **/
    private boolean searchLogAndDeleteOldData(final long lastTime, final long nowTimeMs) {
        Logger.i(TAG, "last time is: " + lastTime);
        int loopNum = 0;

        if (lastTime < 0 || nowTimeMs < 0) {
            Logger.i(TAG, "invilid param.");
            return false;
        }

        // Without Wi-Fi nothing is uploaded or deleted and false is returned, so run keeps the old
        // last time and the next run covers the same window again.
        if (!NetWorkUtil.isWifiConnected(mContext)) {
            Logger.i(TAG, "wifi is not connected, do nothing.");
            return false;
        }

        List<EventLogInfo> memInfoList = mHMSEventManager.queryAllMemoryLogs(lastTime);
        if (memInfoList.isEmpty()) {
            Logger.d(TAG, "memInfoList is empty.");
            Logger.w(TAG, "traceRam run , begin delete old memory data");
            mHMSEventManager.deleteAllMemoryLogsBeforeTimeStamp(nowTimeMs - cleanDataDuration);
            return false;
        }
        Logger.i(TAG, "find memInfoList size: " + memInfoList.size());

        for (EventLogInfo info : memInfoList) {
            if (info == null) {
                continue;
            }

            // Only resident samples ("mem_p") are counted and uploaded, at most 4000 per pass; the
            // loop stops at the 4001st.
            if ("mem_p".equals(info.checkPoint)) {
                loopNum++;
                if (loopNum > 4000) {
                    Logger.w(TAG, "info list is over 4000 times, discard data.");
                    break;
                }

                if (info.timeStampMs >= lastTime) {
                    upload(info);
                }
            }

        }
        Logger.w(TAG, "traceRam run , begin delete old memory data");
        mHMSEventManager.deleteAllMemoryLogsBeforeTimeStamp(nowTimeMs - cleanDataDuration);
        return true;
    }

    private void setLastTime(SharedPreferences sp, long time) {
        SharedPreferences.Editor editor = sp.edit();
        // The stored time is the lower bound for the next run's query.
        editor.putLong("last_time", time);
        // commit writes synchronously
        editor.commit();
    }

    private void upload(EventLogInfo info) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // event_name follows the checkpoint: "mem_p" is resident, a "mem_t" prefix is start,
        // anything else is dynamic.
        if (!StringUtils.isEmpty(info.checkPoint) && info.checkPoint.equals("mem_p")) {
            linkedHashMap.put("event_name", "resident");
        } else if (!StringUtils.isEmpty(info.checkPoint) && info.checkPoint.startsWith("mem_t")) {
            linkedHashMap.put("event_name", "start");
        } else {
            linkedHashMap.put("event_name", "dynamic");
        }

        String dateString = formatTimestamp(info.timeStampMs);
        if (!StringUtils.isEmpty(dateString)) {
            linkedHashMap.put("current_time", dateString);
        }
        if (!StringUtils.isEmpty(info.processName)) {
            linkedHashMap.put("process_name", info.processName);
        }
        // PSS is divided by 1024 to two decimals, rounding half up, e.g. 153600 gives 150.00; a
        // record without a positive PSS is dropped without an event.
        if (info.pSS > 0) {
            BigDecimal numerator = new BigDecimal(String.valueOf(info.pSS));
            BigDecimal denominator = new BigDecimal("1024");
            BigDecimal memValue = numerator.divide(denominator, 2, RoundingMode.HALF_UP);
            linkedHashMap.put("process_memory", memValue.toString());
        }

        else {
            return;
        }
        if (!StringUtils.isEmpty(info.checkPoint)) {
            linkedHashMap.put("event_stage", info.checkPoint);
        }
        if (!StringUtils.isEmpty(info.kitPackageName)) {
            linkedHashMap.put("kit_package_name", info.kitPackageName);
        }
        if (!StringUtils.isEmpty(info.version)) {
            linkedHashMap.put("kit_version", info.version);
        }

        // Appends the device's current total_ram and used_ram in MiB, taken at upload time rather
        // than when the record was logged.
        LinkedHashMap<String, String> ramMap = ProfilerUtil.getRAM(mContext);
        if (!ramMap.isEmpty()) {
            linkedHashMap.putAll(ramMap);
        }

        HmsProfiler.getInstance().onEvent("ram", linkedHashMap);
        dumpEventInfo(linkedHashMap);

        return;
    }

    private void uploadKit(EventLogInfo info) {
        String errorCodeStr = "";
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // All four fields must be present; otherwise nothing is reported.
        if (StringUtils.isEmpty(info.kitPackageName) || StringUtils.isEmpty(info.version)
                || StringUtils.isEmpty(info.processName) || StringUtils.isEmpty(info.checkPoint)) {
            Logger.w(TAG, "uploadKit info input param is invalid.");
            return;
        }

        String eventStage = info.checkPoint;

        // Only two checkpoints are reported, as error codes 404 and 405; others are ignored.
        if ("mem_kit_api_2".equals(eventStage)) {
            errorCodeStr = "404";
        } else if ("mem_kit_act_2".equals(eventStage)) {
            errorCodeStr = "405";
        } else {
            Logger.w(TAG, "uploadKit do nothing.");
            return;
        }
        linkedHashMap.put("error_code", errorCodeStr);
        linkedHashMap.put("kit_package_name", info.kitPackageName);
        linkedHashMap.put("kit_version", info.version);
        linkedHashMap.put("process_name", info.processName);

        // Threshold and increment are divided by 1024 with integer division, e.g. 307200 gives
        // 300; a checkpoint without a threshold omits threshold_ram.
        if (!thresholdMap.isEmpty()) {
            Integer thresHold = thresholdMap.get(info.checkPoint);
            if (thresHold != null) {
                linkedHashMap.put("threshold_ram", String.valueOf(thresHold / 1024));
            }
        }
        linkedHashMap.put("increase_ram", String.valueOf(info.increment / 1024));
        HmsProfiler.getInstance().onEvent("ramabnormal", linkedHashMap);
        dumpEventInfo(linkedHashMap);
        return;
    }

    /**
     * init
     *
     * @param context this param is Context
     * @param freq this param is long
     */
    public void init(Context context, long freq) {
        // Can be called again to replace the context and period, but the executor is created only
        // once; a new freq applies only to a later start.
        mContext = context;
        this.freq = freq;
        if (scheduled == null) {
            scheduled = FrameworkExecutorsUtil.newScheduledThreadExecutor(THREAD_POOL_SIZE_RAM_SAMPLER,
                    THREAD_POOL_PREFIX_RAM_SAMPLER);
        }
        Logger.d(TAG, "init X. context is :" + context);
    }

    /**
     * Periodic memory sampling task.
     */
    @Override
    public void run() {
        // Resets MemoryMonitor's resident count at the start of every run, even when the context
        // is missing.
        MemoryMonitor.resetResidentCount();

        if (mContext == null) {
            Logger.i(TAG, "context is null.");
            return;
        }

        uploadCount++;
        Logger.d(TAG, "ram sample run. uploadCount:" + uploadCount);

        try {

            // The database manager is fetched lazily on the first run that has a context.
            if (mHMSEventManager == null) {
                mHMSEventManager = HmsMemLogDatabaseManager.getInstance(mContext);
            }

            Context dpContext = ProfilerUtil.getProtectedContext();

            if (mHMSEventManager != null && dpContext != null) {
                long nowTimeMs = System.currentTimeMillis();
                SharedPreferences sp = dpContext
                        .getSharedPreferences("hianalytics_constant", Context.MODE_MULTI_PROCESS);
                long lastTime = sp.getLong("last_time", 0);
                // A stored 0 means no earlier run: the current time is saved first and logs from
                // the previous hour are uploaded, whatever that pass returns.
                if (lastTime == 0) {
                    Logger.i(TAG, "save first last time is: " + nowTimeMs);
                    setLastTime(sp, nowTimeMs);
                    searchLogAndDeleteOldData(nowTimeMs - firstUpladDuration, nowTimeMs);
                } else {
                    // last_time advances only when logs were found and processed, e.g. last 10:00,
                    // an 11:00 run without Wi-Fi, and the 12:00 run still queries from 10:00.
                    boolean isDeleted = searchLogAndDeleteOldData(lastTime, nowTimeMs);
                    if (isDeleted) {
                        Logger.i(TAG, "save new last time is: " + nowTimeMs);
                        setLastTime(sp, nowTimeMs);
                    }
                }
            }

            // Every 24th counted run resets the counter and reports threshold breaches.
            if (uploadCount % COUNT_TIMES == 0) {
                uploadCount = 0;
                processEvilKit();
            }

        } catch (Exception e) {
            // Exceptions and Errors are logged and swallowed; one escaping run would stop
            // scheduleAtFixedRate from running the task again.
            Logger.e(TAG, "traceRam run , exception:", e);
        } catch (Error e) {
            Logger.e(TAG, "traceRam run catch Error: e:", e);
        }

        return;
    }

    /**
     * Schedules this sampler at a fixed rate.
     */
    public void start() {
        // Requires init first, which creates the executor; calling start twice schedules the task
        // twice.
        scheduled.scheduleAtFixedRate(this, 60L, freq,
                TimeUnit.SECONDS);
    }

}
