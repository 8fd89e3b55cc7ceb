/*
 * Installs itself as the process-wide default uncaught-exception handler, and also serves as a
 * direct reporter for failures that callers catch themselves. init must run first: it saves the
 * previous handler into defaultHandler, and uncaughtException later passes each crash on to it.
 * reportCrash turns the throwable and its cause chain into stack-trace text and sends it to
 * WalletHiAnalytics together with the collected log content and the source value. The handler
 * drops one IllegalStateException message without passing it on, and if anything in the crash path
 * itself throws, it kills the process.
 */
package com.huawei.wallet.log;

import android.os.Looper;
import android.os.SystemClock;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.LinkedHashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "UI/CrashHandler";

    public static CrashHandler INSTANCE = new CrashHandler();

    /**
     * Null until init runs; while null, uncaughtException reports the crash but passes nothing on.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {

    }

    /**
     * get CrashHandler instance
     *
     * @return CrashHandler instance
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks for at most 6 polls of 500 ms (about 3 s) while analytics is not yet initialized, and
     * only off the main thread, so the main looper is never put to sleep here.
     */
    public static void waitForAnalyticsReady() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            int waitCount = 0;
            while (!WalletHiAnalytics.isInitialized() && waitCount < 6) {
                waitCount++;
                SystemClock.sleep(500L);
            }
        }
    }

    /**
     * Matches only on the message substring, whatever the exception type; a true result makes
     * uncaughtException return without reporting or calling the previous handler.
     */
    public final boolean isResultsAlreadySetError(Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null) {
            if (throwable.getMessage().contains("Results have already been set")) {
                LogC.warnLog(TAG, "java.lang.IllegalStateException: Results have already been set", false);
                return true;
            }
        }
        return false;
    }

    /**
     * init
     */
    public void init() {
        // The previous handler must be read before this one replaces it, or the chain to it would
        // be lost.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        LogC.infoLog(TAG, "init crashHandler---", false);
    }

    /**
     * reportCrash
     *
     * @param throwable throwable
     * @param eventName eventName
     * @return boolean
     */
    public boolean reportCrash(Throwable throwable, String eventName) {
        // Returns false for a null throwable or a writer failure, and true once the event is
        // handed to reportEvent, whatever happens after that.
        if (throwable == null) {
            LogC.warnLog(TAG, "throwable is null ", false);
            return false;
        }
        waitForAnalyticsReady();
        StringBuffer sb = new StringBuffer();
        try (Writer info = new StringWriter(); PrintWriter printWriter = new PrintWriter(info)) {
            throwable.printStackTrace(printWriter);
            // printStackTrace already writes the "Caused by" sections, and this loop then appends
            // each cause's full trace again, one cause at a time.
            for (Throwable throwableCause = throwable.getCause(); throwableCause != null; throwableCause = throwableCause.getCause()) {
                throwableCause.printStackTrace(printWriter);
            }
            sb.append(info.toString());
        } catch (IOException e) {
            LogC.e(TAG, "report crash String writer IOException");
            return false;
        }

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("log", LogUtil.getLogContent());
        linkedHashMap.put("desc", sb.toString());
        linkedHashMap.put("event_result_des", throwable.getMessage());
        linkedHashMap.put("source", SwipeCardBaseUtil.getSource(BaseCommonContext.getContext()));
        WalletHiAnalytics.reportEvent(0, eventName, linkedHashMap);
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogC.infoLog(TAG, "uncaughtException", false);
        try {
            if (isResultsAlreadySetError(throwable)) {
                return;
            }
            // A failed report sends the crash straight to the previous handler with a separate
            // kill event; a successful report, or a missing previous handler, falls through to the
            // 500 ms pause below.
            boolean isNeedProcessKill = !reportCrash(throwable, "Wallet_Crash");
            if (isNeedProcessKill) {
                if (defaultHandler != null) {
                    BaseHianalyticsUtil.report("Wallet_Crash", 2, "system killProcess");
                    LogC.warnLog(TAG, "system action --", false);
                    defaultHandler.uncaughtException(thread, throwable);
                    return;
                }
            }
            LogC.infoLog(TAG, "manual action --", false);
            SystemClock.sleep(500L);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        } catch (Throwable curTh) {
            // Any error while handling the crash ends the process directly, so a throwing handler
            // cannot leave it running.
            LogC.errorLog(TAG, "uncaughtException " + curTh.getMessage(), false);
            ProcessKillUtil.killProcess(TAG);
        }
    }

    // Other names under which callers report a caught failure.
    public boolean handleCrash(Throwable throwable, String eventName) { return reportCrash(throwable, eventName); }
    public boolean reportException(Throwable throwable, String eventName) { return reportCrash(throwable, eventName); }
}
