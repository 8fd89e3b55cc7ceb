/*
 * Static front end for app logging and event reporting, with state shared through the static
 * context and reportCycle fields. init stores the context, applies the Param settings and starts
 * AppLogManager unless the log level is 5 or higher. The level methods each check
 * LogManager.isLoggable, then queue an AppLog tagged with the process id, thread id and a level
 * marker. reportEvent hands each event to ReportEventManager together with reportHandler, which
 * runs on the main looper. When it receives message 10000, the handler either sends a report at
 * once on the thread pool or starts a repeating timer. If init never ran, or ran with a null
 * Param, reportCycle stays 0 and every report goes out immediately.
 */
package com.huawei.wallet.applog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.huawei.wallet.applog.bean.AppLog;
import com.huawei.wallet.applog.bean.Event;
import com.huawei.wallet.applog.bean.TimerManage;
import com.huawei.wallet.applog.logic.ReportRequestManage;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.feedback.AppContext;

import java.util.Timer;
import java.util.TimerTask;

public class AppLogApi {
    public static final String TAG = "AppLogApi";
    public static Context context;
    public static int reportCycle;
    /**
     * Built on the main looper, so handleMessage runs on the UI thread; the network send itself is
     * pushed to the thread pool or to the timer thread.
     */
    public static Handler reportHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LogC.debugWithFlag("ReportApi", "reportHandler handleMessage", false);
            if (10000 != message.what) {
                return;
            }
            LogC.infoWithFlag("ReportApi", "instert list sucess", false);
            // A cycle of 0 must take this branch, since Timer.schedule rejects a period of 0.
            if (AppLogApi.getReportCycle() == 0) {
                LogC.errorWithThrowableFlag("ReportApi", "reportCycle is 0, report immediately", null, false);
                ThreadPoolFactory.executeByType(10010, AppLogApi.TAG, "reportRequest", new WalletRunnable() {
                    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                    public void run() {
                        new ReportRequestManage().sendReport(AppLogApi.getContext(), false);
                    }
                });
                return;
            }
            LogC.errorWithThrowableFlag("ReportApi", "reportCycle is not 0", null, false);
            // a single shared timer reports periodically once created
            if (TimerManage.getInstance().getTimer() == null) {
                LogC.errorWithThrowableFlag("ReportApi", "new timer", null, false);
                Timer timer = new Timer();
                TimerManage.getInstance().setTimer(timer);
                // reportCycle serves as both the first delay and the repeat period in
                // milliseconds; it is read when the timer is created, so a later init does not
                // change a running timer.
                TimerManage.getInstance().getTimer().schedule(new TimerTask() {
                    @Override // java.util.TimerTask, java.lang.Runnable
                    public void run() {
                        LogC.infoWithFlag("ReportApi", "time has come ==" + AppLogApi.getReportCycle(), false);
                        new ReportRequestManage().sendReport(AppLogApi.getContext(), false);
                    }
                }, AppLogApi.getReportCycle(), AppLogApi.getReportCycle());
                return;
            }
            // Later messages, while the timer exists, trigger no extra send; the next send happens
            // at the timer's next tick.
            LogC.infoWithFlag("ReportApi", "already have timer", false);
        }
    };

    public static int getReportCycle() {
        return reportCycle;
    }

    public static Context getContext() {
        return context;
    }

    public static void debug(String str, String str2) {
        // Logged only when the current level is 1 or lower, so the default level 2 drops debug
        // entries.
        if (LogManager.isLoggable(1)) {
            AppLogManager.getInstance().addLog(new AppLog(String.valueOf(Process.myPid()) + " " + Process.myTid() + " D", str, str2));
        }
    }

    public static void error(String str, String str2) {
        LogManager.error(str, str2);
    }

    public static void logMetaData(String str, String str2, Bundle bundle, Boolean bool, String str3, Context newContext) {
        LogManager.logMetaData(str, str2, bundle, bool, str3, newContext);
    }

    /**
     * Unlike the other level methods, the caller's second argument takes the place of the fixed
     * level letter in the tag.
     */
    public static void info(String str, String str2, String str3) {
        if (LogManager.isLoggable(2)) {
            AppLogManager.getInstance().addLog(new AppLog(String.valueOf(Process.myPid()) + " " + Process.myTid() + " " + str2, str, str3));
        }
    }

    /**
     * A null context makes this a no-op; a null Param keeps the defaults of -1 for file size and
     * count, an empty path, encryption off and reportCycle unchanged.
     */
    public static void init(Context newContext, Param param) {
        boolean z;
        if (newContext == null) {
            return;
        }
        context = newContext;
        AppContext.getInstance().setApplicationContext(context);
        AppContext.setContext(newContext.getApplicationContext());
        int fileSize = -1;
        int fileCount = -1;
        String str = "";
        if (param != null) {
            int logLevel = param.getLogLevel();
            if (logLevel != -1) {
                LogManager.setLogLevel(logLevel);
            }
            fileSize = param.getFileSize();
            // Values of 0 or less pass through unchanged; positive values are capped at 1024 and
            // then multiplied by 1024, so 10 becomes 10240 and 2000 becomes 1048576.
            if (fileSize > 0) {
                if (fileSize > 1024) {
                    fileSize = 1024;
                }
                fileSize *= 1024;
            }
            fileCount = param.getFileCount();
            String logPath = param.getLogPath();
            boolean isEncryptEnabled = param.isEncryptEnabled();
            reportCycle = ReportEventManager.toReportCycle(param.getReportThreshold());
            LogC.errorWithThrowableFlag("ReportApi", "init reportCycle==" + reportCycle, null, false);
            z = isEncryptEnabled;
            str = logPath;
        } else {
            z = false;
        }
        // At level 5 or higher no log level passes isLoggable, so the file manager is not started.
        if (LogManager.getLogLevel() >= 5) {
            return;
        }
        AppLogManager.getInstance().init(newContext, fileSize, str, fileCount, z);
    }

    /**
     * Fills in context and AppContext only when they are unset, so an earlier init keeps its
     * context.
     */
    public static void reportEvent(final Context newContext, Event event) {
        if (newContext != null && event != null) {
            if (context == null) {
                context = newContext;
            }
            if (AppContext.getContext() == null) {
                AppContext.setContext(newContext.getApplicationContext());
            }
            ReportEventManager.reportEvent(newContext, event, reportHandler);
            return;
        }
        LogC.errorWithThrowableFlag("ReportApi", "context or event is empty!", null, false);
    }

    public static void verbose(String str, String str2) {
        if (LogManager.isLoggable(0)) {
            AppLogManager.getInstance().addLog(new AppLog(String.valueOf(Process.myPid()) + " " + Process.myTid() + " V", str, str2));
        }
    }

    public static void warn(String str, String str2) {
        if (LogManager.isLoggable(3)) {
            AppLogManager.getInstance().addLog(new AppLog(String.valueOf(Process.myPid()) + " " + Process.myTid() + " W", str, str2));
        }
    }

    /**
     * Builder for init settings; -1 in logLevel means keep LogManager's current level, and
     * reportThreshold is converted to the report cycle by ReportEventManager.toReportCycle.
     */
    public static class Param {
        public int logLevel = -1;
        public int fileSize = -1;
        public int fileCount = -1;
        public String logPath = "";
        public boolean encryptEnabled = false;
        public int reportThreshold = 40;

        public int getFileCount() {
            return this.fileCount;
        }

        public int getLogLevel() {
            return this.logLevel;
        }

        public String getLogPath() {
            return this.logPath;
        }

        public int getFileSize() {
            return this.fileSize;
        }

        public int getReportThreshold() {
            return this.reportThreshold;
        }

        public boolean isEncryptEnabled() {
            return this.encryptEnabled;
        }

        public Param setFileCount(int i) {
            this.fileCount = i;
            return this;
        }

        public Param setLogLevel(int i) {
            this.logLevel = i;
            return this;
        }

        public Param setLogPath(String str) {
            this.logPath = str;
            return this;
        }

        public Param setFileSize(int i) {
            this.fileSize = i;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it has to come last in a chain or stand
         * alone.
         */
        public void setReportThreshold(int reportThreshold) {
            this.reportThreshold = reportThreshold;
        }

        public Param setEncryptEnabled(boolean z) {
            this.encryptEnabled = z;
            return this;
        }
    }
}
