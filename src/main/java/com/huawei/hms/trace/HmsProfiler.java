/*
 * Collects framework telemetry (API invocations, call latencies, AIDL calls, kit upgrades, RAM
 * usage and free-form events) and passes each as an ordered string map to HmsHiAnalyticsClient for
 * upload. One lazily created instance owns a shared executor, a per-method start-time map and a
 * kit-info cache. init must run first: it stores the static context and starts background
 * monitors, and several later paths read that context. Most reporting entry points first consult
 * evnOrUserNotAllow, and the latency and RAM paths also consult notInSampling. Maps usually start
 * with current_time before event keys are added, and some paths upload on the caller's thread
 * while others queue the work on the executor.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.core.common.message.ClientIdentity;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.ConfigUtils;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;
import com.huawei.hms.timermonitor.TickTimerMonitor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class HmsProfiler {
    /**
     * Values longer than this are cut to this many characters in the first truncation pass of
     * checkMapInfo.
     */
    private static final int MAX_ENTRY_LENGTH = 10240; // max length for ha's map entry's value

    /**
     * Bound on the length of map.toString(): checkMapInfo starts truncating at or above it, and
     * traceHaUploadResult reports maps above it.
     */
    private static final int MAX_MAP_LENGTH = 102400; // max length for ha's map

    /**
     * Entry count above which traceHaUploadResult reports a map as too big.
     */
    private static final int MAX_MAP_SIZE = 2048; // max size for ha's map

    private static final String TAG = "HmsProfiler";

    /**
     * Error code for which the primary log of the uri is reported as message.
     */
    private static final int CROSS_PROCESS_ERROR_URI = 1212;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HmsProfiler instance = null;

    /**
     * Set once by init and read by the background startup task, updateKitInfo and traceAIDLCalled;
     * it is reset to null when the startup task throws, which lets a later init call run again.
     */
    private static volatile Context sContext = null;

    /**
     * Starts true so the first notInSampling call evaluates; once set to false it is never set
     * back to true.
     */
    private boolean mInSampling = true;

    /**
     * Begin timestamps keyed by method name only, so overlapping calls of the same method share
     * one slot and the later begin wins; entries are not removed after an end.
     */
    private ConcurrentHashMap<String, Long> mStartTimeMap = new ConcurrentHashMap<>();

    /**
     * Cache keyed by kit package name, optionally followed by "_" and the version, filled by
     * updateKitInfo and exposed through getKitInfoMap.
     */
    private ConcurrentHashMap<String, KitRunningInfo> mKitInfoMap = new ConcurrentHashMap<String, KitRunningInfo>();

    /**
     * Shared executor for the startup task, AIDL tracing, API-event tracing and RAM processing.
     */
    private ExecutorService mServiceConstruct = FrameworkExecutorsUtil.newThreadExecutor(3, HMS_TRACE_THREAD);

    private static final String HMS_TRACE_THREAD = "hms-trace";

    /**
     * Exclusive upper bound, in milliseconds, for an accepted cost_time.
     */
    private static final long TIME_DELAY_MAX = 1000L;

    /**
     * Shorter cut length used only when the first pass still leaves the map above MAX_MAP_LENGTH.
     */
    private static final int MIN_ENTRY_LENGTH = 6144; // min length for ha's map entry's value

    private HmsProfiler() {}

    /**
     * Returns false, meaning the event bypasses sampling, for codes 907135001 to 907135699 and
     * 907135705 to 907135999; every other code returns true and is subject to notInSampling. For
     * example, 907135702 and 907135000 both return true.
     */
    private boolean checkSamplingByErrorCode(final int errCode) {
        if ((errCode > 907135000 && errCode < 907135700) || (errCode > 907135704 && errCode <= 907135999)) {
            return false;
        }
        return true;
    }

    /**
     * Walks entries in insertion order and cuts each value longer than entryLength to its first
     * entryLength characters; replacing an existing key's value keeps its position and does not
     * disturb the iteration. Example: two 60000-char values give a string over 120000 chars;
     * cutting the first to 10240 leaves about 70000, so the loop stops and the second value keeps
     * all 60000 chars.
     */
    private void checkValueLength(LinkedHashMap<String, String> map, int entryLength) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().length() <= entryLength) {
                continue;
            }
            // The debug log carries the full, uncut value.
            Logger.d(TAG, "map length is too big, key: " + entry.getKey() + ", value: " + entry.getValue());
            map.put(entry.getKey(), entry.getValue().substring(0, entryLength));
            Logger.i(TAG, "map length is too big, modify value of key: " + entry.getKey());
            // Re-measured only after a cut, and stops as soon as the whole map is below
            // MAX_MAP_LENGTH, so later long values may stay uncut.
            if (map.toString().length() < MAX_MAP_LENGTH) {
                break;
            }
        }
    }

    /**
     * Skipped for success (0) and for CROSS_PROCESS_ERROR_URI. Codes 1000 to 1999 inclusive map to
     * "hms", and any other code, negatives included, maps to "kit". Example: 1500 gives hms, 2000
     * gives kit.
     */
    private void fillErrorSourceInfo(Map<String, String> map, int errorCode) {
        if (errorCode == 0 || errorCode == CROSS_PROCESS_ERROR_URI) {
            return;
        }
        // HMS error codes range is (1000-1999), all other error codes from Kit
        if (errorCode >= 1000 && errorCode <= 1999) {
            map.put("error_source", "hms");
        } else {
            map.put("error_source", "kit");
        }
    }

    /**
     * get framework uuid for current process.
     */
    public static String getFwkUuid() {
        return ProfilerUtil.getFwkUuid();
    }

    /**
     * The unlocked read avoids taking the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static HmsProfiler getInstance() {
        if (instance == null) {
            synchronized (HmsProfiler.class) {
                if (instance == null) {
                    instance = new HmsProfiler();
                }
            }
        }
        return instance;
    }

    /**
     * When DateUtil returns a non-empty string, current_time becomes the first key in insertion
     * order, and callers append their event keys after it.
     */
    private LinkedHashMap<String, String> getMapAndSetBasicInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String currentTime = DateUtil.getCurrentTime();
        if (!StringUtils.isEmpty(currentTime)) {
            map.put("current_time", currentTime);
        }
        return map;
    }

    /**
     * Get the start time of an event, by tag which is method
     *
     * @param tag method name of the upstream api called by kit
     * @return Long method start time
     */
    private long getStartTime(String tag) {
        // -1 is the "no start time" marker that traceTimeDelay tests for; it is returned for an
        // empty tag or a tag that was never set.
        if (StringUtils.isEmpty(tag)) {
            Logger.d(TAG, "getStartTime tag is empty.");
            return -1;
        }
        Long startTime = mStartTimeMap.get(tag);
        if (startTime == null) {
            Logger.d(TAG, "getStartTime startTime is empty.");
            return -1;
        }
        return startTime;
    }

    private void initCrashHandler(boolean isHmsCore) {
        Logger.v(TAG, "initCrashHandler");
        // Skipped when sContext is null.
        if (sContext != null) {
            CrashHandler.getInstance().init(sContext, isHmsCore);
        }
    }

    private void initHandlerThread(final boolean isHmsCore) {
        // The startup work runs on the shared executor, so init returns before the monitors are
        // ready.
        mServiceConstruct.execute(new Runnable() {
            /**
             * start all module tasks for framework profiler.
             */
            @Override
            public void run() {
                try {
                    Logger.d(TAG, "initHandlerThread start. context:" + sContext + ", flag:" + isHmsCore);
                    TickTimerMonitor.timerMonitorStart("HmsHiAnalyticsClientInit");

                    // Each step reads sContext, which init sets before submitting this task.
                    ProfilerUtil.registerScreenStatusReceiver(sContext);// register broadcast
                    MemoryMonitor.getInstance().init(sContext);
                    initCrashHandler(isHmsCore);

                    KitDailyActivateReporter.getInstance().init(sContext);

                    // record memory consumption for each process
                    if (isHmsCore) {
                        // For the core process only, records a baseline RAM sample with stage
                        // "start" and phase "mem_t1"; a reading of 0 means the measurement failed
                        // and nothing is recorded.
                        int memRss = ProfilerUtil.getUsedMemory();
                        if (memRss != 0) {
                            MemoryMonitor.getInstance()
                                    .processRamEvent("start", "mem_t1",
                                            "none", "none", memRss);
                        }
                    }
                    TickTimerMonitor.timerMonitorEnd("HmsHiAnalyticsClientInit");
                    Logger.d(TAG, "initHandlerThread end. " + sContext);
                } catch (Exception e) {
                    // Clearing the context lets init's "already initialized" check pass again, so
                    // a later init call retries the whole startup.
                    sContext = null;
                    Logger.e(TAG, "catch trace thread exception: e:" + e.getMessage());
                } catch (Error e) {
                    sContext = null;
                    Logger.e(TAG, "catch trace thread catch Error: e:" + e.getMessage());
                }
            }
        });
    }

    private boolean isMapEmpty(LinkedHashMap<String, String> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Only these three exact, lower-case method names are cached by updateKitInfo; method must be
     * non-null.
     */
    private boolean isNeedRecordKitInfo(String method) {
        return method.equals("startactivity") || method.equals(
                "startservice") || method.equals("binderservice");
    }

    /**
     * Set the start time of an event, by tag which is method.
     *
     * @param tag         method name of the upstream api called by kit.
     * @param currentTime method start time.
     */
    private void setStartTime(String tag, long currentTime) {
        // Empty tags are ignored, so getStartTime later returns -1 for them.
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        mStartTimeMap.put(tag, currentTime);
    }

    /**
     * Two-phase latency measurement keyed by method. A begin or api_begin stage records the
     * current time and returns. An end or api_end stage looks up that start and uploads the
     * difference as an apitime event. Any other stage builds the map but uploads nothing.
     */
    private void traceTimeDelay(TraceDelayEventEntity entity) {
        if (entity.getStage().equals("begin") || entity.getStage()
                .equals("api_begin")) {
            long startTime = System.currentTimeMillis();
            setStartTime(entity.getMethod(), startTime);
            return;
        }

        LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
        if (!TextUtils.isEmpty(entity.getCpPackageName())) {
            map.put("cp_package_name", entity.getCpPackageName());
        }

        // kit_version is added only together with a kit package name.
        if (!TextUtils.isEmpty(entity.getKitPackageName())) {
            map.put("kit_package_name", entity.getKitPackageName());
            if (!TextUtils.isEmpty(entity.getKitVersion())) {
                map.put("kit_version", entity.getKitVersion());
            }
        }
        map.put("api_name", entity.getMethod());

        if (!TextUtils.isEmpty(entity.getUri())) {
            map.put("uri", entity.getUri());
        }

        // Record elapsed time
        if (entity.getStage().equals("end") || entity.getStage()
                .equals("api_end")) {
            // Because the start entry is not removed, a second end for the same method measures
            // from the same begin.
            long startTime = getStartTime(entity.getMethod());
            if (startTime != -1) {
                long costTime = System.currentTimeMillis() - startTime;
                // costTime is a whole number of milliseconds, so the 0.01 check accepts 1 ms or
                // more, and accepted values run from 1 to 999. Example: a begin at 5000 ms and an
                // end at 5120 ms give 120, which is uploaded; an end at 6500 ms gives 1500 and is
                // only logged.
                if (costTime < TIME_DELAY_MAX && costTime >= 0.01) {
                    Logger.d(TAG, "traceTimeDelay name:" + entity.getKitPackageName() + " stage:" + entity.getStage()
                            + " method:" + entity.getMethod() + " costTime: " + costTime);
                    map.put("cost_time", String.valueOf(costTime));

                    HmsHiAnalyticsClient.getInstance().uploadEventToHA("apitime", map);
                } else {
                    Logger.w(TAG, "cost time is invilid. costTime: " + costTime);
                }
            } else {
                Logger.d(TAG, "tag not found, donot upload event.");
            }
        }
    }

    /**
     * Cache the information that may be executed by the current process.
     *
     * @param methodName    The method name that this process may execute.
     * @param componentName The component name to be started or enabled.
     */
    private void updateKitInfo(String methodName, String componentName) {
        if (isNeedRecordKitInfo(methodName) && mKitInfoMap != null) {
            String lastTime = DateUtil.getCurrentTime();
            Logger.d(TAG, "traceApiEvent mKitInfoMap size  : " + mKitInfoMap.size());
            // An existing entry only has its last time refreshed.
            KitRunningInfo info = mKitInfoMap.get(componentName);
            if (info != null) {
                Logger.i(TAG, "traceApiEvent update kit info time.");
                info.setLastTime(lastTime);
                mKitInfoMap.replace(componentName, info);
                Logger.d(TAG, "kit info toString: " + info.toString());
            } else {
                // A new entry is stored even when the process name or time is empty; it is then
                // put without setKitInfo, so the key is still cached.
                info = new KitRunningInfo();
                String apkName = CommonUtils.getProcessName(sContext);
                if (StringUtils.isEmpty(apkName, lastTime)) {
                    Logger.i(TAG, "cannot get process name or time.");
                } else {
                    info.setKitInfo(componentName, lastTime, apkName);
                    Logger.d(TAG, "kit info toString: " + info.toString());
                }
                mKitInfoMap.put(componentName, info);
            }
        }
    }

    /**
     * check map length and truncate long values to reduce its size
     *
     * @param map original map
     */
    public void checkMapInfo(LinkedHashMap<String, String> map) {
        // Truncation is skipped when uploads are denied, and the map is left untouched.
        if (evnOrUserNotAllow()) {
            return;
        }

        if (isMapEmpty(map)) {
            Logger.i(TAG, "map is null or empty, no need to remove map info");
            return;
        }

        // The upper limit of the map length is 102400.
        if (map.toString().length() < MAX_MAP_LENGTH) {
            Logger.d(TAG, "map length satisfies the requirement");
            return;
        }
        // First pass: cut values to 10240 chars until the map fits.
        checkValueLength(map, MAX_ENTRY_LENGTH);

        // Second, stricter pass when the first still leaves the map over the limit; no further
        // pass follows, so the result can remain above it.
        if (map.toString().length() > MAX_MAP_LENGTH) {
            Logger.i(TAG, "map length is still too big.");
            checkValueLength(map, MIN_ENTRY_LENGTH);
        }
        Logger.i(TAG, "after check and modify, map size is: " + map.size() + ", length is: " + map.toString().length());
    }

    /**
     * @return Return true if it is denied to upload.
     */
    public boolean evnOrUserNotAllow() {
        // Two gates are checked in order, the ROM configuration first and then the region or user
        // permission; the first one that fails is logged and makes this return true.
        boolean result = !ProfilerUtil.romConfigEnable();
        if (result) {
            Logger.w(TAG, "deny upload, rom config not allowed to upload.");
            return result;
        }

        result = !ProfilerUtil.isChinaOrOverseasAllow();
        if (result) {
            Logger.w(TAG, "deny upload, user not allowed to upload.");
            return result;
        }
        return false;
    }

    /**
     * get a map contains the information that may be executed by the current process
     *
     * @return map contains the information that may be executed by the current process
     */
    public ConcurrentHashMap<String, KitRunningInfo> getKitInfoMap() {
        // Returns the live map rather than a copy, so callers see later updates and their changes
        // affect this instance.
        return mKitInfoMap;
    }

    /**
     * framework profiler framework.
     *
     * @param context   application context
     * @param isHmsCore true if it's in hmscore
     */
    public void init(Context context, boolean isHmsCore) {
        Logger.i(TAG, "hms profiler init enter");
        if (context == null) {
            Logger.w(TAG, "hms profiler init exit. params illegal.");
            return;
        }
        TickTimerMonitor.timerMonitorStart("HmsProfiler-init");
        // A disabled ROM config leaves sContext null, so a later init call checks again and can
        // initialize once the config is enabled.
        boolean isEnabled = ProfilerUtil.romConfigEnable();
        if (!isEnabled) {
            Logger.i(TAG, "hms profiler init exit. upload disabled.");
            TickTimerMonitor.timerMonitorEnd("HmsProfiler-init");
            return;
        }

        // A non-null sContext marks the profiler as initialized.
        if (sContext != null) {
            Logger.i(TAG, "hms profiler init exit. has been initialized.");
            TickTimerMonitor.timerMonitorEnd("HmsProfiler-init");
            return;
        }

        Logger.i(TAG, "hms profiler init start");
        // Prefers the core app context and falls back to the caller's context.
        sContext = HmsCoreApkInfoUtils.getCoreAppContext();
        if (sContext == null) {
            sContext = context;
        }
        // The monitors start only after sContext is set, because the task reads it.
        initHandlerThread(isHmsCore);
        Logger.i(TAG, "hms profiler init end");
        TickTimerMonitor.timerMonitorEnd("HmsProfiler-init");
    }

    /**
     * Returns true if the current process is not in the sampling; once out of sampling it stays out.
     */
    public boolean notInSampling() {
        // A false sampling state is cached and returned without checking again.
        if (!mInSampling) {
            return !mInSampling;
        }

        // A debuggable core apk is always in sampling.
        mInSampling = CommonUtils.isApkDebuggable(HmsCoreApkInfoUtils.getCoreAppContext());
        if (mInSampling) {
            Logger.d(TAG, "allow upload, in sampling interval.");
            return !mInSampling;
        }

        mInSampling = ProfilerUtil.createSampleStatus();
        Logger.d(TAG, "notInSampling value is " + !mInSampling);
        return !mInSampling;
    }

    /**
     * Copies the caller's entries after current_time into a fresh map, so the caller's map is not
     * modified; a caller-supplied current_time replaces the generated value but stays first.
     */
    public void onEvent(String eventId, LinkedHashMap<String, String> map) {
        if (evnOrUserNotAllow()) {
            return;
        }

        if (StringUtils.isEmpty(eventId) || isMapEmpty(map)) {
            Logger.w(TAG, "onEvent input parameter is invalid.");
            return;
        }

        try {
            LinkedHashMap<String, String> haMap = getMapAndSetBasicInfo();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                haMap.put(entry.getKey(), entry.getValue());
            }
            HmsHiAnalyticsClient.getInstance().uploadEventToHA(eventId, haMap);
        } catch (Exception e) {
            Logger.w(TAG, "onEvent Exception:", e);
        } catch (Error e) {
            Logger.e(TAG, "onEvent catch Error: e:", e);
        }
    }

    /**
     * Report events without checking the rom config and user switches; use onEvent() for checked reporting.
     */
    public void reportNoJudgmentSwitch(String eventId, LinkedHashMap<String, String> map) {
        // Builds the map the same way as onEvent but skips evnOrUserNotAllow and uses the
        // operation-only upload method.
        if (StringUtils.isEmpty(eventId) || isMapEmpty(map)) {
            Logger.w(TAG, "onEvent input parameter is invalid.");
            return;
        }

        try {
            LinkedHashMap<String, String> haMap = getMapAndSetBasicInfo();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                haMap.put(entry.getKey(), entry.getValue());
            }
            HmsHiAnalyticsClient.getInstance().uploadEventToHAOnlyOperation(eventId, haMap);
        } catch (Exception e) {
            Logger.w(TAG, "onEvent Exception:", e);
        } catch (Error e) {
            Logger.e(TAG, "onEvent catch Error: e:", e);
        }
    }

    /**
     * Statistics called AIDL interface.
     *
     * @param identity client identity.
     * @param service  aidl service's full name.
     * @param kitName  kit name.
     */
    public synchronized void traceAIDLCalled(final ClientIdentity identity, final String service,
                                             final String kitName, final String kitVersion, final String messageType) {
        // All checks run on the executor, so the call returns at once and a null identity is only
        // logged later. The filters apply in order: uploads allowed, identity present, caller
        // package differs from the current package, kit is push, and the ro.logsystem.usertype
        // property is not "1".
        mServiceConstruct.execute(new Runnable() {
            @Override
            public void run() {
                if (evnOrUserNotAllow()) {
                    return;
                }

                if (identity == null) {
                    Logger.i(TAG, "trace aidl called failed, client identity is null!");
                    return;
                }
                String currProcessName = HmsCoreApkInfoUtils.getPackageName(sContext);
                if (currProcessName.equals(identity.getPackageName())) {
                    Logger.d(TAG, "isHmsForSelf, CP packageName is " + identity.getPackageName()
                            + ", no need to report aidl called.");
                    return;
                }

                if (!"push".equals(kitName)) {
                    Logger.d(TAG, "no need to report aidl called result, not push kit!");
                    return;
                }

                String phoneType = CommonUtils.getSystemProperties("ro.logsystem.usertype", "");
                if ("1".equals(phoneType)) {
                    Logger.d(TAG,
                            "no need to report aidl called result of push kit, " + "phone type is commercial!");
                    return;
                }

                try {
                    LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
                    map.put("cp_package_name", identity.getPackageName());
                    map.put("app_id", identity.getAppID());
                    map.put("trans_id", identity.getTransactionId());
                    map.put("direction", messageType);
                    map.put("api_name", service);
                    map.put("service", kitName);
                    map.put("kit_version", kitVersion);
                    // The numeric SDK versions are stored as strings, like every other value.
                    map.put("kit_sdk_version", String.valueOf(identity.getKitSdkVersion()));
                    map.put("base_sdk_version", String.valueOf(identity.getSdkVersion()));
                    map.put("phone_type", phoneType);
                    HmsHiAnalyticsClient.getInstance().uploadEventToHA("aidlcalled", map);
                } catch (Exception e) {
                    Logger.w(TAG, "traceAIDLCalled Exception:", e);
                } catch (Error e) {
                    Logger.e(TAG, "traceAIDLCalled catch Error: e:", e);
                }
            }
        });
    }

    /**
     * Custom reporting.
     *
     * @param kitSdkName           kit sdk name.
     * @param kitSdkVersion        kit sdk version.
     * @param targetPackageName cp package name.
     * @param cpVersion         cp version.
     * @param isHashCodeChanged true if the environment changes.
     */
    public void traceCpInfo(String kitSdkName, String kitSdkVersion, String targetPackageName, String cpVersion,
                            boolean isHashCodeChanged) {
        if (evnOrUserNotAllow()) {
            return;
        }

        // All four strings must be non-empty.
        if (StringUtils.isEmpty(kitSdkName, kitSdkVersion, targetPackageName, cpVersion)) {
            Logger.w(TAG, "traceCpInfo input parameter is null.");
            return;
        }
        LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
        map.put("service", kitSdkName);
        map.put("kit_sdk_name", kitSdkName);
        map.put("kit_sdk_version", kitSdkVersion);
        map.put("cp_package_name", targetPackageName);
        map.put("cp_version", cpVersion);
        map.put("country", CountryUtil.getCountryCode());

        // The hash-code flag is set on the shared client before the event is passed on.
        HmsHiAnalyticsClient.getInstance().setHashCodeChanged(isHashCodeChanged);

        // onEvent repeats the permission check and adds its own current_time first; this map's
        // current_time then overwrites that value.
        getInstance().onEvent("cpinfo", map);
    }

    /**
     * Statistics the result of uploading data to Ha.
     *
     * @param eventId event id of that event to be uploaded.
     * @param map     map of that event to be uploaded.
     */
    public synchronized void traceHaUploadResult(String eventId, LinkedHashMap<String, String> map) {
        if (evnOrUserNotAllow()) {
            return;
        }

        try {
            // Collects every reason that applies, one after another; an empty builder means the
            // event was valid and nothing is reported.
            StringBuilder sb = new StringBuilder();

            if (TextUtils.isEmpty(eventId)) {
                sb.append("event is null.");
            }

            if (isMapEmpty(map)) {
                sb.append("map is null or empty.");
            } else {
                if (map.get("constants") != null) {
                    sb.append("key is constants.");
                }
                if (map.get("_constants") != null) {
                    sb.append("key is _constants.");
                }
                // check map size and length
                if (map.size() > MAX_MAP_SIZE || map.toString().length() > MAX_MAP_LENGTH) {
                    sb.append("map is too big, size: " + map.size() + ", length: " + map.toString().length() + ".");
                }
            }

            // record the reason when the event to upload is invalid.
            if (sb.length() > 0 && !sb.toString().equals("null") && !sb.toString().equals("")) {
                LinkedHashMap<String, String> haMap = getMapAndSetBasicInfo();
                haMap.put("message", sb.toString());
                // Reported under its own event id, hauploadresult, with only current_time and the
                // message.
                HmsHiAnalyticsClient.getInstance().uploadEventToHA("hauploadresult", haMap);
                Logger.d(TAG, "ha upload failed, reason is: " + haMap);
            }
        } catch (Exception e) {
            Logger.w(TAG, "traceHaUploadResult Exception:", e);
        } catch (Error e) {
            Logger.e(TAG, "traceHaUploadResult catch Error: e:", e);
        }
    }

    /**
     * Log the reporting status of the privacy broadcast.
     *
     * @param kitName kit name.
     */
    public void tracePrivacyBroadcastEvent(String kitName) {
        if (evnOrUserNotAllow()) {
            return;
        }

        // Built without current_time, unlike the other events; kitName is put as given, even if
        // null.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("kitName", kitName);
        HmsHiAnalyticsClient.getInstance().uploadEventToHA("privacy_broadcast", map);
    }

    public synchronized void traceApiEvent(final String pkgName, final String version, final String method,
                                           final int errorCode) {
        // Both overloads build an entity and delegate; the monitor is reentrant, so the nested
        // synchronized call does not block.
        traceApiEvent(TraceApiEventEntity.builder(pkgName, version, method, errorCode).build());
    }

    public synchronized void traceApiEvent(final String pkgName, final String version, final String method,
                                           final int errorCode, final String extraMessage) {
        traceApiEvent(TraceApiEventEntity.builder(pkgName, version, method, errorCode, extraMessage).build());
    }

    /**
     * Trace an api invocation event asynchronously.
     *
     * @param entity data of the api invocation.
     */
    public synchronized void traceApiEvent(TraceApiEventEntity entity) {
        // A null entity and denied uploads are rejected on the caller thread, before any work is
        // queued.
        if (entity == null) {
            Logger.w(TAG, "traceApiEvent params entity is null.");
            return;
        }
        if (evnOrUserNotAllow()) {
            return;
        }

        mServiceConstruct.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because the settings may change between queueing
                // and running.
                if (evnOrUserNotAllow()) {
                    return;
                }

                if (StringUtils.isEmpty(entity.getMethod())) {
                    Logger.w(TAG, "traceApiEvent input parameter is null.");
                    return;
                }

                try {
                    LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
                    map.put("api_name", entity.getMethod());
                    // error code
                    map.put("error_code", String.valueOf((entity.getErrorCode())));

                    if (!TextUtils.isEmpty(entity.getExtraMessage())) {
                        map.put("message", entity.getExtraMessage());
                    }

                    if (!TextUtils.isEmpty(entity.getCpPackageName())) {
                        map.put("cp_package_name", entity.getCpPackageName());
                    }

                    if (!TextUtils.isEmpty(entity.getUri())) {
                        map.put("uri", entity.getUri());
                    }

                    if (!TextUtils.isEmpty(entity.getErrorReason())) {
                        map.put("error_reason", entity.getErrorReason());
                        // sub_error_code is added only when an error reason is present.
                        map.put("sub_error_code", String.valueOf(entity.getSubErrorCode()));
                    }

                    fillErrorSourceInfo(map, entity.getErrorCode());

                    // The kit package name and optional version also form the key passed to
                    // updateKitInfo; package p with version 5.0 gives the key p_5.0.
                    if (!TextUtils.isEmpty(entity.getKitPackageName())) {
                        map.put("kit_package_name", entity.getKitPackageName());
                        StringBuilder builder = new StringBuilder();
                        builder.append(entity.getKitPackageName());
                        if (!TextUtils.isEmpty(entity.getVersion())) {
                            map.put("kit_version", entity.getVersion());
                            builder.append("_");
                            builder.append(entity.getVersion());
                        }
                        Logger.i(TAG, "traceApiEvent input : " + builder.toString());
                        // The builder is never empty here, since it starts with a non-empty
                        // package name.
                        if (!TextUtils.isEmpty(builder)) {
                            updateKitInfo(entity.getMethod(), builder.toString());
                        }
                    }

                    // Kit info is recorded before this check, so it is cached even when the event
                    // is not uploaded. Codes exempted by checkSamplingByErrorCode never reach
                    // notInSampling, because of short-circuit evaluation.
                    if (checkSamplingByErrorCode(entity.getErrorCode()) && notInSampling()) {
                        return;
                    }

                    // Any extra message set earlier is overwritten. Example: a uri "a.b.c" looks
                    // up "a.b", while "abc" is looked up whole.
                    if (entity.getErrorCode() == CROSS_PROCESS_ERROR_URI && !TextUtils.isEmpty(entity.getUri())) {
                        // report the primary log of the uri, without its last segment, as message
                        String extraMessage;
                        if (entity.getUri().contains(".")) {
                            extraMessage = ProfilerUtil.getPrimaryLog(
                                    entity.getUri().substring(0, entity.getUri().lastIndexOf(".")));
                        } else {
                            extraMessage = ProfilerUtil.getPrimaryLog(entity.getUri());
                        }
                        Logger.d(TAG, "trace api event extraMessage is " + extraMessage + "; " + "ErrorReason:"
                                + entity.getErrorReason());
                        map.put("message", extraMessage);
                    }
                    HmsHiAnalyticsClient.getInstance().uploadEventToHA("apiinvoke", map);
                } catch (Exception e) {
                    Logger.w(TAG, "traceApiEvent Exception:" + e.getMessage());
                } catch (Error e) {
                    Logger.e(TAG, "traceApiEvent catch Error: e:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Log the events of stateMachine.
     *
     * @param map stateMachine's report.
     */
    public synchronized void traceStateMachineReport(Map<String, String> map) {
        if (evnOrUserNotAllow()) {
            return;
        }

        LinkedHashMap<String, String> haMap = getMapAndSetBasicInfo();
        // The caller's entries follow current_time and may overwrite it; the event goes out under
        // the same upgrade id that traceUpgradeEvent uses.
        haMap.putAll(map);
        HmsHiAnalyticsClient.getInstance().uploadEventToHA("upgrade", haMap);
    }

    /**
     * Statistics upgrade of the kit.
     *
     * @param info data of kit upgrade.
     */
    public synchronized void traceUpgradeEvent(KitUpgradeInfo info) {
        if (evnOrUserNotAllow()) {
            return;
        }

        // All fields are read before the try block.
        String service = info.getPkgName();
        String upgradeId = info.getUpgradeId();
        String fileSize = info.getFileSize();
        String downloadTime = info.getDownloadTime();
        String networkType = info.getNetworkType();
        String message = info.getExtra();
        String invokerName = info.getInvokeName();
        int invokerNameType = info.getInvokerNameType();
        String clientId = info.getClientId();

        try {
            LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
            // A missing upgrade id is reported as "none" rather than left out.
            if (TextUtils.isEmpty(upgradeId)) {
                upgradeId = "none";
            }
            map.put("service", service);
            map.put("kit_upgrade_id", upgradeId);
            map.put("kit_package_name", service);
            map.put("kit_version", String.valueOf(info.getVersionCode()));
            map.put("kit_upgrade_type", String.valueOf(info.getType()));
            map.put("error_code", String.valueOf(info.getErrCode()));
            map.put("country", CountryUtil.getCountryCode());
            map.put("kstore_version_code", String.valueOf(info.getKstoreVersion()));
            map.put("manager_version_code", String.valueOf(info.getManagerVersion()));
            map.put("kit_download_type", String.valueOf(info.getdType()));
            map.put("download_increase_rate", String.valueOf(info.getiRate()));
            // auto_upgrade is 1 when the WLAN update switch is on, otherwise 0.
            map.put("auto_upgrade", String.valueOf(ConfigUtils.isWlanUpdateSwitchOn() ? 1 : 0));
            if (!TextUtils.isEmpty(fileSize)) {
                map.put("kit_filesize", fileSize);
            }
            if (!TextUtils.isEmpty(downloadTime)) {
                map.put("kit_download_time", downloadTime);
            }
            if (!TextUtils.isEmpty(networkType)) {
                map.put("network_type", networkType);
            }
            if (!TextUtils.isEmpty(message)) {
                map.put("message", message);
            }

            // The three invoker fields are added together, and only when both the name and the
            // client id are present.
            if (!TextUtils.isEmpty(invokerName) && !TextUtils.isEmpty(clientId)) {
                map.put("invoker_name", invokerName);
                map.put("invoker_name_type", String.valueOf(invokerNameType));
                map.put("client_id", clientId);
            }
            HmsHiAnalyticsClient.getInstance().uploadEventToHA("upgrade", map);
        } catch (Exception e) {
            Logger.w(TAG, "traceUpgradeEvent Exception:", e);
        } catch (Error e) {
            Logger.e(TAG, "traceUpgradeEvent catch Error: e:", e);
        }
    }

    /**
     * trace delays' time while HMS being called.
     *
     * @param cpPackageName Caller cp package name
     * @param kitPackageName Kit name
     * @param kitVersion Kit version
     * @param stage  stage type of the delay.
     * @param method Method name.
     */
    public void traceDelayEvent(String cpPackageName, String kitPackageName, String kitVersion, String stage,
                                String method) {
        traceDelayEvent(
                TraceDelayEventEntity.builder(cpPackageName, kitPackageName, kitVersion, stage, method).build());
    }

    /**
     * trace delays' time while HMS being called.
     */
    public void traceDelayEvent(TraceDelayEventEntity entity) {
        // Sampling is checked before the permission gates, so a process out of sampling records
        // neither begin nor end stages.
        if (notInSampling() || evnOrUserNotAllow()) {
            return;
        }

        // Stage and method must both be non-empty, because traceTimeDelay compares the stage and
        // keys on the method.
        if (entity == null || StringUtils.isEmpty(entity.getStage(), entity.getMethod())) {
            Logger.w(TAG, "traceDelayEvent input parameter is null.");
            return;
        }

        try {
            // Runs synchronously on the caller thread, so begin and end timestamps reflect the
            // moment of each call.
            traceTimeDelay(entity);
        } catch (Exception e) {
            Logger.w(TAG, "e:" + e.getMessage());
        } catch (Error e) {
            Logger.e(TAG, "catch Error: e:" + e.getMessage());
        }
    }

    /**
     * Statistics process's memory consumption.
     *
     * @param stage   activity's type.
     * @param phase   start or finish of the activity.
     * @param kitName kit name.
     * @param version kit version.
     */
    public synchronized void traceRamEvent(final String stage, final String phase, final String kitName,
                                           final String version) {
        if (notInSampling() || evnOrUserNotAllow()) {
            return;
        }

        // All four arguments must be non-empty.
        if (StringUtils.isEmpty(stage, phase, kitName, version)) {
            return;
        }

        try {
            // Memory is measured on the caller thread, so the sample reflects the moment of the
            // call, and only the processing is queued; a value of 0 marks a failed read.
            final int rss = ProfilerUtil.getUsedMemory();
            if (rss == 0) {
                Logger.w(TAG, "getMemPss memory info fail.");
                return;
            }

            mServiceConstruct.execute(new Runnable() {
                @Override
                public void run() {
                    MemoryMonitor.getInstance().processRamEvent(stage, phase, kitName, version, rss);
                }
            });
        } catch (Exception e) {
            Logger.w(TAG, "traceRamEvent: exception e:" + e.getMessage());
        } catch (Error e) {
            Logger.w(TAG, "traceRamEvent: error e:" + e.getMessage());
        }
    }
}
