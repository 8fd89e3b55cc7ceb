/*
 * Keeps a record, per package name, of an APK path in the "dexopt" shared-preferences file, and
 * later ends the current process once any recorded APK shows compiled output. setKitTriggerDexOpt
 * writes entries, getAllKitTriggerDexopt reads them all back, and cleanKits2Dexopt empties the
 * file. killCoreProcIfKitTriggerDexopt goes on only when isEMUI holds, the screen is off and this
 * is the core process. It then checks the files on a single-thread executor and kills its own
 * process if isKitAlreadyOdex finds a match.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.RequiresApi;

import com.huawei.hms.env.HmsProcUtils;
import com.huawei.hms.fwkcom.ScreenStatusReceiver;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class DexOptUtil {
    private static final String TAG = "DexOptUtil";
    /**
     * A single worker thread, so the file checks run one at a time and off the caller's thread.
     */
    private static final ExecutorService EXECUTOR = FrameworkExecutorsUtil.newThreadExecutor(1, TAG);

    private static final String SP_FILENAME = "dexopt";

    public static void cleanKits2Dexopt(final Context context) {
        SharedPrefUtil.clear(context, SP_FILENAME);
    }

    public static HashMap<String, String> getAllKitTriggerDexopt(Context context) {
        HashMap<String, String> result = new HashMap<>();

        Set<String> allKeys = SharedPrefUtil.getAllKeys(context, SP_FILENAME);
        for (String key : allKeys) {
            result.put(key, SharedPrefUtil.getStringFromSP(context, SP_FILENAME, key));
        }
        return result;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static boolean isKitAlreadyOdex(Context context) {
        HashMap<String, String> all = getAllKitTriggerDexopt(context);
        Set<Map.Entry<String, String>> entries = all.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String pkgName = entry.getKey();
            String apkDir = entry.getValue();
            if (StringUtils.isEmpty(apkDir)) {
                Logger.i(TAG, "Invalid value for " + apkDir);
                continue;
            }
            String apkName = FileUtil.getLastSectionName(apkDir);
            // Keeps the part before the first ".apk"; for example "base.apk" becomes "base".
            apkName = apkName.substring(0, apkName.indexOf(".apk"));

            // The compiled files are looked for in an oat folder next to the APK, under the
            // preferred instruction set, as <name>.odex and <name>.vdex.
            File odex = new File(
                    FileUtil.trimLastSection(apkDir) + File.separator + "oat" + File.separator + CommonUtils.getPreferredInstructionSet(context)) ;

            String prefix = odex.getAbsolutePath() + File.separator + apkName;
            Logger.d(TAG, "[needODexForKitsDir] same prefix " + prefix);
            File odexF = new File(prefix + ".odex");
            File vdexF = new File(prefix + ".vdex");
            // File.length() is 0 for a missing file, so both files must exist and be non-empty.
            // The first entry that meets this stops the loop with true.
            if (odexF.length() > 0 && vdexF.length() > 0) {
                Logger.i(TAG, "Already odex:" + pkgName);
                return true;
            }
        }
        return false;
    }

    public static void killCoreProcIfKitTriggerDexopt(final Context context) {
        if (!EmuiUtil.isEMUI()) {
            return;
        }
        if (!ScreenStatusReceiver.isScreenOff()) {
            return;
        }
        if (!HmsProcUtils.isCoreProcess(context)) {
            return;
        }

        EXECUTOR.execute(new Runnable() {
            @RequiresApi(Build.VERSION_CODES.M)
            @Override
            public void run() {
                if (isKitAlreadyOdex(context)) {
                    Logger.i(TAG, "Start kill coreProcess.");
                    // Ends the current process, which the guards above have limited to the core
                    // process.
                    Process.killProcess(Process.myPid());
                } else {
                    Logger.i(TAG, "No need reboot core.");
                }
            }
        });
    }

    public static void setKitTriggerDexOpt(Context context, String pkgName, String apkDir) {
        SharedPrefUtil.saveStringToSP(context, SP_FILENAME, pkgName, apkDir, true);
    }
}
