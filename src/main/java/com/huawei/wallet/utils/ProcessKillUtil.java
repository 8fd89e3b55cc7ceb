/*
 * Ends the current wallet process, either by sending a kill signal to its own pid or by exiting
 * the JVM. The caller-supplied source is logged first, so the log shows who ended it.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.os.Process;

import com.huawei.wallet.commonbase.log.LogC;

public class ProcessKillUtil {
    public static final String TAG = "ProcessKillUtil";

    public static void killWalletProcess(String source) {
        LogC.important(TAG, "##### KILL WALLET PROCESS, SOURCE:" + source + "#####");
        Process.killProcess(Process.myPid());
    }

    public static void exitWalletProcess(String source) {
        LogC.important(TAG, "##### EXIT WALLET PROCESS, SOURCE:" + source + "#####");
        // Unlike killWalletProcess, this goes through the runtime's normal exit path with status
        // 0.
        System.exit(0);
    }

    @Deprecated
    public static void killCurrentPid(Context context) {
        LogC.info(TAG, " exit current pid");
        Process.killProcess(Process.myPid());
    }

    public static void killProcess(String source) { killWalletProcess(source); }
}
