/*
 * Decides whether a kit event may be reported today and, if so, builds its event map and passes it
 * to HmsProfiler; device events skip the daily check. init must run first, once, on the singleton:
 * it picks a device-protected storage context, fixes the cache file path, merges earlier per-key
 * timestamps into a static map, registers a receiver that refreshes the SIM country and only then
 * sets isInited. isReport checks the in-memory map, then takes an exclusive lock on the cache
 * file, reloads it and checks again before writing the new timestamp, so processes sharing the
 * file see each other's reports. The Bundle and short traceKitEvent overloads and traceHmsEvent
 * build their events on a single-thread executor.
 */
package com.huawei.hms.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.ConfigUtils;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.FileUtil;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.IOUtils;
import com.huawei.hms.fwkcom.utils.OOBEUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kit Daily Active Reporter
 *
 */
public class KitDailyActivateReporter {
    private static final String TAG = "KitDAReporter";

    private static final String THREAD_POOL_PREFIX_COLLECTOR = "KitDailyActivateReporter";

    private static final String KIT_DAU_FILE_NAME = "kitDAUTimestamp.json";

    /**
     * Length of the reporting window, 86,400,000 ms.
     */
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1L);

    /**
     * Number of tryLock attempts. A 5 ms sleep follows each failed attempt, so lockKitFile waits
     * about 40 * 5 = 200 ms in all before giving up.
     */
    private static final int MAX_TIMES = 40;

    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile KitDailyActivateReporter instance = null;

    /**
     * FileLock for file db.
     */
    private volatile RandomAccessFile lockRaf;

    /**
     * lockChannel and fileLock are opened in lockKitFile and closed in closeLockResource, both
     * inside the LOCK block of isReport.
     */
    private volatile FileChannel lockChannel;

    private volatile FileLock fileLock;

    /**
     * Buffer for json data read from file.
     */
    private static ConcurrentHashMap<String, Long> kitDAUTimestamp = new ConcurrentHashMap<>();

    /**
     * One thread, so queued events are built and sent in the order they were submitted.
     */
    private ExecutorService mActivateExecutor = FrameworkExecutorsUtil
        .newThreadExecutor(1, THREAD_POOL_PREFIX_COLLECTOR);

    /**
     * Prefix of every cache key; loadData2Buffer keeps only file keys that start with it and
     * ignores all others.
     */
    private static final String FILE_CONTENT_VERSION = "v2";

    /**
     * Null until init succeeds; lockKitFile returns without a lock while it is null.
     */
    private String kitDAUCachePath = null;

    /**
     * Static monitor that serialises lock, reload and write within this process. File locks are
     * held for the whole process, so they cannot keep this process's own threads apart.
     */
    private static final Object LOCK = new Object();

    private volatile boolean isInited = false;

    /**
     * Device-protected storage context set by init, also used for the OOBE check and package
     * lookups.
     */
    private static volatile Context context = null;
    /**
     * Set in init, then overwritten by the SIM state receiver; copied into every event map as
     * simCountry.
     */
    private String simCountryIso;

    /**
     * Private; the only instance comes from getInstance.
     */
    private KitDailyActivateReporter() {

    }

    public static KitDailyActivateReporter getInstance() {
        if (null == instance) {
            synchronized (KitDailyActivateReporter.class) {
                if (null == instance) {
                    instance = new KitDailyActivateReporter();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化kit类
     *
     * @param ctx context
     */
    public void init(Context ctx) {
        // The given context is replaced by its device-protected storage counterpart, so the cache
        // file lives in storage that is available before the user unlocks the device.
        context = ctx;
        if (context != null) {
            context = context.createDeviceProtectedStorageContext();
        }

        // On any early return isInited stays false, so isReport returns false and traceKitEvent
        // does nothing.
        if (context == null) {
            Logger.e(TAG, "get context failed");
            return;
        }
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                Logger.e(TAG, "initResource get Cache Dir is null");
                return;
            }
            kitDAUCachePath = cacheDir.getCanonicalPath() + File.separator + KIT_DAU_FILE_NAME;

            // Seeds the map with timestamps from earlier runs. A Throwable here aborts init before
            // the receiver is registered.
            loadData2Buffer();
        } catch (Throwable e) {
            Logger.e(TAG, "load kit DAU cache failed, ", e.getMessage());
            return;
        }

        simCountryIso = SettlementCollectionUtil.getSimCountryIso(context);

        registerSimStateChangeReceiver(context);
        Logger.d(TAG, "registerSimStateChangeReceiver, simCountryIso" + simCountryIso);
        // Set last, so callers see init as done only once the path, buffer and receiver are all
        // ready.
        isInited = true;
    }

    /**
     * Registers a receiver for SIM_STATE_CHANGED that refreshes simCountryIso from
     * TelephonyManager. The SIM state it reads is only logged.
     */
    private void registerSimStateChangeReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(ACTION_SIM_STATE_CHANGED);
        BroadcastReceiver simStateChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telecomManager == null) {
                    Logger.e(TAG, "TelephonyManager is null");
                    return;
                }
                // Stays 0 if the query throws. simCountryIso may already be updated if only
                // getSimState failed.
                int state = 0;
                try {
                    simCountryIso = telecomManager.getSimCountryIso();
                    state = telecomManager.getSimState();
                } catch (Exception e) {
                    Logger.e(TAG, "TelephonyManager Exception: " + e.getMessage());
                }

                Logger.i(TAG, "sim state changed, state = " + state + ", simCountry = " + simCountryIso);
            }
        };

        context.registerReceiver(simStateChangedReceiver, intentFilter);
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Reports at most once a day per cache key; the timestamps are shared through a locked file.
     *
     * @param cacheKey versioned kit key
     * @return whether the event should be reported
     */
    public boolean isReport(String cacheKey) {
        if (!isInited) {
            Logger.w(TAG, "isInited is " + isInited);
            return false;
        }
        if (context == null || OOBEUtil.isOOBENotCompleted(context)) {
            Logger.i(TAG, "OOBE Not Completed");
            return false;
        }

        // Fast path that uses only the in-memory map and skips the file lock.
        if (isTimeStampValid(cacheKey)) {
            Logger.d(TAG, "Less than 24 hours since the last report, cacheKey: " + cacheKey);
            return false;
        }

        synchronized (LOCK) {
            try {
                lockKitFile();
                if (isFileLockValid()) {
                    // The reload under the lock picks up timestamps that other processes wrote
                    // since this one last read the file, and the check below then sees them.
                    loadData2Buffer();
                    // once obtain the file lock, need to check whether it's necessary to report it
                    if (isTimeStampValid(cacheKey)) {
                        Logger.d(TAG, "isTimeStampValid, kitNameVersion: " + cacheKey);
                        return false;
                    }
                    // The whole map, including entries merged from the file, is written as its
                    // toString text, and loadData2Buffer reads that text back through JSONObject.
                    kitDAUTimestamp.put(cacheKey, System.currentTimeMillis());
                    FileUtil.writeFile(kitDAUTimestamp.toString(), kitDAUCachePath);
                } else {
                    // Without the file lock the timestamp is kept only in memory. This process
                    // then skips the key for a day, but the file stays unchanged.
                    kitDAUTimestamp.put(cacheKey, System.currentTimeMillis());
                }
                return true;
            } catch (Throwable e) {
                Logger.w(TAG, "updateKitTimestamp Throwable:", e);
            } finally {
                // Runs on every exit from the try, including the early return false, so the lock
                // is never held across calls.
                closeLockResource();
            }
        }
        // still reported when the timestamp update failed
        return true;
    }

    /**
     * Releases in reverse order of acquisition: lock, then channel, then file. Each step has its
     * own catch, so one failure does not skip the rest.
     */
    private void closeLockResource() {
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException e) {
                Logger.e(TAG, "failded to release fileLock", e);
            }
        }
        if (lockChannel != null) {
            try {
                lockChannel.close();
            } catch (IOException e) {
                Logger.e(TAG, "failded to close lockChannel", e);
            }
        }
        if (lockRaf != null) {
            try {
                lockRaf.close();
            } catch (IOException e) {
                Logger.e(TAG, "failded to close lockRaf", e);
            }
        }
    }

    /**
     * True only when the stored time lies in [now - 1 day, now]. Example: a report at 10:00 gives
     * a delta of 23 h at 09:00 the next day, so true; at 10:00 the delta equals ONE_DAY, so false.
     * A negative delta after the clock moves back also gives false, which allows a new report.
     */
    private boolean isTimeStampValid(String cacheKey) {
        Long timestamp = kitDAUTimestamp.get(cacheKey);
        if (timestamp != null) {
            long delta = System.currentTimeMillis() - timestamp;
            return 0L <= delta && delta < ONE_DAY;
        }
        return false;
    }


    /**
     * Merges file entries into the map, where file values overwrite memory values and keys missing
     * from the file are kept. A missing or empty file changes nothing. If getLong throws partway
     * through, keys read before it stay merged.
     */
    private void loadData2Buffer() {
        String dataInFile = loadDataFromDisk();
        if (TextUtils.isEmpty(dataInFile)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(dataInFile);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key.startsWith(FILE_CONTENT_VERSION)) {
                    kitDAUTimestamp.put(key, object.getLong(key));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "load cache buffer failed, ", e.getMessage());
        }

    }

    /**
     * load json data from file
     */
    private String loadDataFromDisk() {
        // Returns null when the file does not exist. After a read error it returns whatever was
        // read so far, which may be empty. Each line is followed by the platform line separator.
        if (!FileUtil.existFile(kitDAUCachePath)) {
            return null;
        }
        BufferedReader reader = null;
        StringBuilder fileBuf = new StringBuilder();
        String line = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(kitDAUCachePath), "UTF-8"));
            while ((line = reader.readLine()) != null) {
                fileBuf.append(line + System.lineSeparator());
            }
        } catch (IOException e) {
            Logger.e(TAG, "read kitDAUCachePath failed,", e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return fileBuf.toString();
    }

    /**
     * The cache file itself is the lock target; "rw" mode creates it if it is absent. tryLock does
     * not block, hence the retry loop. After the last failed attempt fileLock holds the null
     * result.
     */
    private void lockKitFile() {
        Logger.d(TAG, "try to get file lock");
        if (kitDAUCachePath == null) {
            return;
        }
        File lockFile = new File(kitDAUCachePath);
        try {
            lockRaf = new RandomAccessFile(lockFile, "rw");
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "create lock file failed");
            return;
        }
        lockChannel = lockRaf.getChannel();
        for (int i = 0; i < MAX_TIMES; i++) {
            try {
                fileLock = lockChannel.tryLock();
                if (fileLock != null && fileLock.isValid()) {
                    Logger.d(TAG,
                            "success to get file lock: " + fileLock.hashCode() + ", isShared:" + fileLock.isShared());
                    break;
                }
            } catch (IOException e) {
                Logger.i(TAG, "failed to block on file lock", e);
            }
            try {
                Thread.sleep(TimeUnit.MILLISECONDS.toMillis(5L));
            } catch (InterruptedException e) {
                Logger.i(TAG, "An error occurred when sleep", e);
                // An interrupt stops retrying at once, and isReport then continues without the
                // lock.
                break;
            }
        }
    }

    /**
     * True only while a lock has been obtained and not yet released.
     */
    private boolean isFileLockValid() {
        return fileLock != null && fileLock.isValid();
    }


    /**
     * hms上报
     */
    public void traceHmsEvent(final String message) {
        // Not limited by isReport, so every call sends an event; auto_upgrade is "1" or "0" from
        // the WLAN update switch.
        mActivateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("message", message);
                map.put("auto_upgrade", String.valueOf(ConfigUtils.isWlanUpdateSwitchOn() ? 1 : 0));
                map.put("simCountry", simCountryIso);
                SettlementCollectionInfo.getInstance().addInfoToMap(map);
                HmsProfiler.getInstance().onEvent("hmsdeviceinfo", map);
                HmsProfiler.getInstance().reportNoJudgmentSwitch("hmsdeviceinfo", map);
            }
        });
    }

    /**
     * A null bundle or a missing kit_uid sends nothing. The last underscore and the text after it
     * are cut from kit_uid, so "scan_2" gives "scan", and a value with no underscore is kept
     * whole. Kit type is always "1".
     */
    public void traceKitEvent(final Bundle bundle, final String message) {
        mActivateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (bundle == null) {
                    return;
                }
                LinkedHashMap<String, String> kitInfo = CommonUtils.getKitInfo(bundle);
                String kitPackageName = kitInfo.get("kit_package_name");
                String kitVersion = kitInfo.get("kit_version");
                String kitName = kitInfo.get("kit_uid");
                String cpPkg = kitInfo.get("kpms_key_caller_packagename");
                if (kitName != null) {
                    int pos = kitName.lastIndexOf("_");
                    if (pos >= 0) {
                        kitName = kitName.substring(0, pos);
                    }
                    KitDailyActivateReporter.getInstance().traceKitEvent(kitPackageName, kitName, kitVersion,
                            "1", cpPkg, message);
                }
            }
        });
    }

    /**
     * Sends an event with an empty package name and version and kit type "1", through the same
     * daily check.
     */
    public void traceKitEvent(final String kitName, final String cpName, final String message) {
        mActivateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KitDailyActivateReporter.getInstance().traceKitEvent("", kitName, "", "1", cpName,
                        message);
            }
        });
    }

    /**
     * Runs on the caller's thread; any Throwable is logged and swallowed. The key is "v2_" +
     * kitName, so kitName "scan" gives "v2_scan", and every version and package of a kit shares
     * one daily slot.
     */
    public void traceKitEvent(String kitPackageName, String kitName, String kitVersion, String kitType, String cpPkg,
            String message) {
        if (!isInited) {
            return;
        }
        if (StringUtils.isEmpty(kitName)) {
            return;
        }
        try {
            String key = FILE_CONTENT_VERSION + "_" + kitName;
            if (!isReport(key)) {
                return;
            }

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            // The kit package name goes under both "service" and "kit_package_name".
            map.put("service", kitPackageName);
            map.put("kit_package_name", kitPackageName);
            map.put("kit_name", kitName);
            map.put("kit_version", kitVersion);
            map.put("kit_type", kitType);
            map.put("country", CountryUtil.getCountryCode());
            map.put("message", message);

            // cp_version is looked up only when a caller package is given; if the lookup fails the
            // key is left out and the event is still sent.
            if (!StringUtils.isEmpty(cpPkg)) {
                map.put("cp_package_name", cpPkg);
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(cpPkg, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                    packageInfo = null;
                    Logger.e(TAG, "Get packageInfo error : " + e.getClass().getSimpleName());
                }
                if (packageInfo == null) {
                    Logger.w(TAG, "Get packageInfo failed.");
                } else {
                    map.put("cp_version", packageInfo.versionName);
                }
            }
            map.put("simCountry", simCountryIso);
            SettlementCollectionInfo.getInstance().addInfoToMap(map);
            Logger.d(TAG, "SettlementCollectionInfo: " + SettlementCollectionInfo.getInstance().toString());
            Logger.d(TAG, "map: " + map.toString());
            // The same map goes to both onEvent and reportNoJudgmentSwitch.
            HmsProfiler.getInstance().onEvent("kitloadinfo", map);
            HmsProfiler.getInstance().reportNoJudgmentSwitch("kitloadinfo", map);
        } catch (Throwable e) {
            Logger.w(TAG, "traceKitEvent Throwable:" + e.getMessage());
        }
    }
}
