/*
 * Records crashes of the current process as a singleton installed as the default
 * uncaught-exception handler. Crash details are gathered into an ordered map. For uncaught crashes
 * the map goes into a per-process preferences file, and it is reported on the next init through
 * reportLastCrashInfo and then cleared. Caught exceptions passed to saveCrashData gain kit fields,
 * go into the event-log database and go to the profiler at once. init must run first, since it
 * sets the context, the process name and the preferences file name that the other paths rely on.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.eventlog.HMSEventLogDatabaseManager;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.exception.ServiceLifecycleException;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;
import com.huawei.hms.kit.server.ServiceManager;
import com.huawei.hms.managerbase.kit.am.KitActivityManagerInternal;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String CATCH = "1";
    private static final String GETPROCESSINFO = "getProcessInfo";
    private static final int INIT_CAPACITY = 1024;
    private static final String NEW_RMAS_RULE = "1";
    private static final String NO_RMAS_RULE = "0";
    private static final String PREFS_CRASH = "crash: ";
    private static final String TAG = "CrashHandler";
    private static final String UNCATCH = "0";
    /**
     * Double-checked locking in getInstance depends on this field being volatile, so that other
     * threads never see a half-built instance.
     */
    private static volatile CrashHandler instance = null;
    /**
     * Static and set before any setup work, so only the first init call with a non-null context
     * does anything, even if that call later fails.
     */
    private static volatile boolean isInit = false;
    /**
     * Cached only after a non-null binder was obtained, so a failed lookup is retried on the next
     * call.
     */
    private static KitActivityManagerInternal sKitActivityManager = null;
    private Context context;
    private HMSEventLogDatabaseManager mHMSEventManager = null;
    private HashMap<String, String> mKitInfo = null;
    /**
     * Stays "0" until init reads the system property.
     */
    private String mUserType = "0";
    private Thread.UncaughtExceptionHandler oldExceptionHandler;
    /**
     * init appends the process name, giving each process its own preferences file.
     */
    private String preName = "hmscrash_";
    private String processName;

    private CrashHandler() {
    }

    public void saveCrashData(Throwable e, String PackageName, String Version) {
        saveCrashData(e, PackageName, Version, (String) null);
    }

    public void saveCrashData(Throwable e, String PackageName, String Version, String className) {
        saveCrashData(e, PackageName, Version, className, (String) null);
    }

    /**
     * Joins the fields with commas. Example: uri "a", no caller and level 29 give
     * "uri:a,api_level:29". With no uri and caller "p", the result starts with a comma:
     * ",caller_package:p,api_level:29".
     */
    public void saveCrashData(Throwable e, String PackageName, String Version, String uri, int apiLevel, String callerPkg) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(uri)) {
            builder.append("uri:").append(uri);
        }
        if (!TextUtils.isEmpty(callerPkg)) {
            builder.append(",").append("caller_package:").append(callerPkg);
        }
        builder.append(",").append("api_level:").append(apiLevel);
        saveCrashData(e, PackageName, Version, (String) null, builder.toString());
    }

    /**
     * Does nothing until init has set the context. Uses an empty message prefix, unlike the
     * "crash: " prefix written for uncaught crashes.
     */
    public void saveCrashData(Throwable e, String PackageName, String Version, String className, String extra) {
        Logger.d(TAG, "saveCrashData begins");
        if (this.context == null || e == null) {
            Logger.i(TAG, "not saveCrashData");
            return;
        }
        LinkedHashMap<String, String> map = getCrashData(e, "");
        if (!map.isEmpty()) {
            saveCrashData(map, PackageName, Version, className, extra);
        }
    }

    /**
     * Kit fields are added only when non-empty, so absent keys read as null later. The record
     * always goes to the database. It is tagged exception_type "1" and sent as a "crash" event
     * only when the profiler allows it. Failures while sending are logged and swallowed.
     */
    public void saveCrashData(LinkedHashMap<String, String> map, String PackageName, String Version, String className, String extra) {
        if (!TextUtils.isEmpty(PackageName)) {
            map.put("kit_package_name", PackageName);
        }
        if (!TextUtils.isEmpty(Version)) {
            map.put("kit_version", Version);
        }
        if (!TextUtils.isEmpty(className)) {
            map.put("kit_class_name", className);
        }
        if (!TextUtils.isEmpty(extra)) {
            map.put("exception_extra", extra);
        }
        map.put("sys_user_type", this.mUserType);
        map.put("hms_app_twin", HmsTwinsManager.getHmsTwinContainerPkgName(this.context));
        Logger.d(TAG, "user_type:" + this.mUserType);
        dumpCrashDataLog(map);
        saveToCP(map);
        if (!HmsProfiler.getInstance().evnOrUserNotAllow()) {
            try {
                map.put("exception_type", "1");
                HmsProfiler.getInstance().checkMapInfo(map);
                HmsProfiler.getInstance().onEvent("crash", map);
                HmsProfiler.getInstance().traceHaUploadResult("crash", map);
                Logger.d(TAG, "saveCrashData ends");
            } catch (Exception e) {
                Logger.e(TAG, "saveCrashData is failed，Exception");
            } catch (Error error) {
                Logger.e(TAG, "saveCrashData is failed，Error");
            }
        }
    }

    private void dumpCrashDataLog(LinkedHashMap<String, String> data) {
        Logger.d(TAG, "Log begin,not affect normal function");
        Logger.i(TAG, "process_name: " + data.get("process_name"));
        Logger.i(TAG, "kit_package_name: " + data.get("kit_package_name"));
        Logger.i(TAG, "kit_class_name: " + data.get("kit_class_name"));
        Logger.i(TAG, "kit_version: " + data.get("kit_version"));
        Logger.i(TAG, "exception_name: " + data.get("exception_name"));
        Logger.i(TAG, "exception_message: " + data.get("exception_message"));
        Logger.i(TAG, "exception_stack: " + data.get("exception_stack"));
        Logger.i(TAG, "exception_kitinfo: " + data.get("exception_kitinfo"));
        Logger.d(TAG, "Log end");
    }

    /**
     * When no binder is found, a manager wrapping the null binder is returned but not cached.
     */
    private static KitActivityManagerInternal getActivityManager() {
        if (sKitActivityManager != null) {
            return sKitActivityManager;
        }
        IBinder activityService = ServiceManager.getInstance(CoreApplication.getCoreBaseContext().getApplicationContext()).getService("activity");
        if (activityService != null) {
            sKitActivityManager = new KitActivityManagerInternal(activityService);
        }
        if (sKitActivityManager == null) {
            return new KitActivityManagerInternal(activityService);
        }
        return sKitActivityManager;
    }

    /**
     * Any exception stops filling the map but keeps the entries added so far, so callers can get a
     * partial record. The kit info is each running kit's text followed by "; ", for example "A; B;
     * ".
     */
    private LinkedHashMap<String, String> getCrashData(Throwable e, String preCrash) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        try {
            data.put("process_name", this.processName);
            data.put("exception_name", e.getClass().getName());
            data.put("exception_message", preCrash + StringUtils.anonymizeMessage(e.getMessage()));
            data.put("exception_stack", StringUtils.getTraceInfo(e));
            data.put("exception_log", StringUtils.getCrashInfo());
            data.put("current_time", DateUtil.getCurrentTime());
            ConcurrentHashMap<String, KitRunningInfo> kitInfoMap = HmsProfiler.getInstance().getKitInfoMap();
            if (!(kitInfoMap == null || kitInfoMap.isEmpty())) {
                StringBuilder kitInfProc = new StringBuilder(1024);
                for (KitRunningInfo info : kitInfoMap.values()) {
                    kitInfProc.append(info.toString());
                    kitInfProc.append("; ");
                }
                if (!TextUtils.isEmpty(kitInfProc)) {
                    Logger.i(TAG, "current process contains kitInfo:" + kitInfProc.toString());
                    data.put("exception_kitinfo", kitInfProc.toString());
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getCrashData is failed", ex);
        }
        return data;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    private void initHmsInfoData() {
        this.mUserType = HwBuildEx.getSystemProperties("ro.logsystem.usertype", "0");
    }

    private void insertKitInfo(Throwable e) {
        // Frames are checked one by one. Each frame text beginning with "com.huawei." is matched
        // against the kit table, and every other frame logs a warning.
        for (StackTraceElement element : e.getStackTrace()) {
            String className = element.toString();
            if (!TextUtils.isEmpty(className) && className.startsWith("com.huawei.")) {
                // The kit table is loaded lazily from the database and loaded again while it stays
                // null or empty.
                if (this.mKitInfo == null || this.mKitInfo.size() == 0) {
                    this.mKitInfo = HMSEventLogDatabaseManager.getInstance(this.context).queryKitInfo();
                }
                if (!(this.mKitInfo == null || this.mKitInfo.size() == 0)) {
                    for (Map.Entry<String, String> entry : this.mKitInfo.entrySet()) {
                        if (className.contains(entry.getKey())) {
                            String methodName = "";
                            // 36, 40 and 46 are the character codes for '$', '(' and '.'. Example:
                            // "com.huawei.a.B.run(B.java:10)" is cut at the last '(' to
                            // "com.huawei.a.B.run", then at the last '.' to "com.huawei.a.B". A
                            // frame containing '$' is cut once at its last '$'.
                            if (className.contains("$")) {
                                methodName = SafeString.substring(className, 0, className.lastIndexOf(36));
                            } else {
                                String methodTemp = SafeString.substring(className, 0, className.lastIndexOf(40));
                                methodName = SafeString.substring(methodTemp, 0, methodTemp.lastIndexOf(46));
                            }
                            HMSEventLogDatabaseManager.getInstance(this.context).insertExceptionLog(System.currentTimeMillis(), e.getClass().getName(), entry.getKey(), methodName, entry.getValue(), className, android.os.Process.myPid());
                            // only the first matching kit is recorded for a stack frame
                            break;
                        }
                    }
                }
            } else {
                Logger.w(TAG, "not match process information");
            }
        }
    }

    /**
     * Inspects only the suppressed exceptions of the direct cause, not e itself or deeper causes.
     */
    private boolean isServiceLifecycle(Throwable e) {
        Throwable throwable = e.getCause();
        if (throwable == null) {
            return false;
        }
        for (Throwable throwable1 : throwable.getSuppressed()) {
            if (throwable1 instanceof ServiceLifecycleException) {
                Logger.i(TAG, "ServiceLifecycleException not necessary to insertKitInfo");
                return true;
            }
        }
        return false;
    }

    private static void notifyAbstractMethod(String msg) {
        Bundle data = new Bundle();
        data.putString("sec_msg", msg);
        getActivityManager().handleApplicationWtf("sec_abstract_method", data);
    }

    /**
     * Sends the crash that saveDataSP stored in an earlier run of this process, stamping the
     * current time if none was saved. Nothing is sent when the profiler disallows it.
     * traceBasicEventInfo is skipped then, so the stored file is also left uncleared.
     */
    private void reportLastCrashInfo() {
        Logger.d(TAG, "reportLastCrashInfo begins");
        if (!HmsProfiler.getInstance().evnOrUserNotAllow()) {
            LinkedHashMap<String, String> fileData = new LinkedHashMap<>();
            traceBasicEventInfo(fileData);
            if (fileData.isEmpty()) {
                Logger.i(TAG, "fileData is empty, no report");
                return;
            }
            if (TextUtils.isEmpty(fileData.get("current_time"))) {
                fileData.put("current_time", DateUtil.getCurrentTime());
            }
            HmsProfiler.getInstance().checkMapInfo(fileData);
            HmsProfiler.getInstance().onEvent("crash", fileData);
            HmsProfiler.getInstance().traceHaUploadResult("crash", fileData);
            Logger.d(TAG, "reportLastCrashInfo ends");
        }
    }

    private void saveToCP(LinkedHashMap<String, String> data) {
        if (this.mHMSEventManager == null) {
            this.mHMSEventManager = HMSEventLogDatabaseManager.getInstance(this.context);
        }
        if (this.mHMSEventManager != null) {
            long insertTime = System.currentTimeMillis();
            Logger.i(TAG, "insert time: " + insertTime);
            this.mHMSEventManager.insertExceptionLog(insertTime, data.get("exception_name"), data.get("kit_package_name"), data.get("kit_class_name"), data.get("kit_version"), data.get("exception_message"), android.os.Process.myPid());
        }
    }

    /**
     * Copies the stored record only when process_name and exception_stack are non-empty. RMASRule
     * is moved into exception_extra. The file is cleared afterwards whether or not anything was
     * copied, so each stored crash is reported at most once.
     */
    private void traceBasicEventInfo(LinkedHashMap<String, String> fileData) {
        String[] mLocalData = new String[1];
        Context contex = ProfilerUtil.getProtectedContext();
        if (contex == null) {
            return;
        }
        SharedPreferences prefs = contex.getSharedPreferences(this.preName, Context.MODE_PRIVATE);
        mLocalData[0] = prefs.getString("process_name", "");
        if (!StringUtils.isEmpty(mLocalData) && !StringUtils.isEmpty(prefs.getString("exception_stack", ""))) {
            fileData.put("process_name", prefs.getString("process_name", ""));
            fileData.put("exception_name", prefs.getString("exception_name", ""));
            fileData.put("exception_message", prefs.getString("exception_message", ""));
            fileData.put("exception_stack", prefs.getString("exception_stack", ""));
            fileData.put("exception_log", prefs.getString("exception_log", ""));
            fileData.put("exception_kitinfo", prefs.getString("exception_kitinfo", ""));
            fileData.put("current_time", prefs.getString("current_time", ""));
            fileData.put("exception_extra", prefs.getString("RMASRule", ""));
            fileData.put("exception_type", prefs.getString("exception_type", "0"));
        }
        prefs.edit().clear().commit();
    }

    /**
     * The crash handler is installed only for framework processes with a known name. The previous
     * default handler is kept so that uncaughtException can pass the crash on.
     */
    public void init(Context base, boolean isFrameworkFlag) {
        if (base != null && !isInit) {
            isInit = true;
            this.context = base;
            initHmsInfoData();
            try {
                this.processName = CommonUtils.getProcessName(base);
                if (!TextUtils.isEmpty(this.processName)) {
                    this.preName += this.processName;
                    Logger.w(TAG, "processName is: " + this.processName);
                    if (isFrameworkFlag) {
                        this.oldExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                        UncaughtExceptionHandler.init(base);
                        Thread.setDefaultUncaughtExceptionHandler(this);
                        Logger.w(TAG, "is: " + this.processName);
                        // Runs after preName has its process suffix, so it reads the file written
                        // by this process's last crash.
                        reportLastCrashInfo();
                    }
                } else {
                    Logger.w(TAG, "processName is null");
                }
            } catch (Exception e) {
                Logger.w(TAG, "crash handler init, exception");
            } catch (Error error) {
                Logger.w(TAG, "crash handler init catch Error");
            }
        }
    }

    /**
     * Stores the crash map, with messages prefixed by "crash: ", in the per-process preferences
     * file for the next init to report.
     */
    public void saveDataSP(Throwable e, boolean isRMASRule) {
        Logger.d(TAG, "saveDataSP begin");
        if (e == null || ProfilerUtil.getProtectedContext() == null || HmsProfiler.getInstance().evnOrUserNotAllow()) {
            Logger.i(TAG, "not saveDataSP");
            return;
        }
        try {
            LinkedHashMap<String, String> map = getCrashData(e, PREFS_CRASH);
            if (!map.isEmpty()) {
                SharedPreferences prefs = ProfilerUtil.getProtectedContext().getSharedPreferences(this.preName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                boolean isHaved = false;
                // RMASRule becomes "1" only when isRMASRule is true and the analysis matches.
                // Otherwise it is "0".
                if (isRMASRule) {
                    isHaved = UncaughtExceptionHandler.analyzeUncaughtException(e);
                }
                String rmasRule = isHaved ? NEW_RMAS_RULE : "0";
                editor.putString("RMASRule", rmasRule);
                // isRMASRule true marks the uncaught path as exception_type "0". False marks it
                // "1", the same value saveCrashData uses.
                String exceptionType = isRMASRule ? "0" : CATCH;
                editor.putString("exception_type", exceptionType);
                // commit writes synchronously, so the record is on disk before the process goes on
                // toward termination.
                editor.commit();
                Logger.d(TAG, "saveDataSP ends");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "saveDataSP is failed", (Throwable) ex);
        } catch (Error sE) {
            Logger.e(TAG, "saveDataSP catch Error: e:", (Throwable) sE);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.d(TAG, "uncaughtException crash coming");
        try {
            // Crashes whose cause suppresses a ServiceLifecycleException skip the preferences file
            // and database records, but still reach the crash file and the chained handler.
            if (!isServiceLifecycle(e)) {
                saveDataSP(e, true);
                insertKitInfo(e);
                if (HmsProcUtils.isCoreProcess(this.context)) {
                    UncaughtExceptionHandler.saveCoreCrashToSP();
                }
            }
            CrashLogWrite.writeToFile(e, this.context);
            if ((e instanceof AbstractMethodError) && HmsProcUtils.getHostProcessList(this.context).contains(CommonUtils.getProcessName(this.context))) {
                notifyAbstractMethod(e.getMessage());
            }
            Logger.d(TAG, "uncaughtException crash ends");
            // The previous handler runs last, after every record above is written.
            if (this.oldExceptionHandler != null) {
                this.oldExceptionHandler.uncaughtException(thread, e);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "uncaughtException is failed, e: ", (Throwable) ex);
        } catch (Error sE) {
            Logger.e(TAG, "uncaughtException catch Error: e:", (Throwable) sE);
        }
    }
}
