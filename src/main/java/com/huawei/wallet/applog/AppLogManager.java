package com.huawei.wallet.applog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.applog.bean.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the app log to rolling files: "app.log" until it reaches the size limit, then it becomes
 * "app.log.1" and older files move up, keeping at most the given count. Before init, or while
 * disabled, lines are dropped.
 */
public class AppLogManager {
    private static final String TAG = "AppLogManager";

    private static final String FILE_NAME = "app.log";

    private static final int DEFAULT_FILE_SIZE = 1024 * 1024;

    private static final int DEFAULT_FILE_COUNT = 3;

    private static final AppLogManager INSTANCE = new AppLogManager();

    /**
     * Writing is on unless the application turns it off.
     */
    public volatile boolean enabled = true;

    /**
     * The state of a debuggable build, set by init: such a build skips the device safety checks.
     */
    public volatile boolean debugMode;

    public volatile boolean isDebug;

    public volatile boolean skipSafetyDetect;

    /**
     * True while the queued events are being sent.
     */
    public volatile boolean isInUpLogStatus;

    private File logDir;

    private int fileSize = DEFAULT_FILE_SIZE;

    private int fileCount = DEFAULT_FILE_COUNT;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * A size or count of 0 or less keeps the default; an empty path writes under the app's files
     * folder.
     */
    public synchronized void init(Context context, int fileSize, String logPath, int fileCount, boolean encrypt) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debugMode = debuggable;
        isDebug = debuggable;
        skipSafetyDetect = debuggable;
        if (fileSize > 0) {
            this.fileSize = fileSize;
        }
        if (fileCount > 0) {
            this.fileCount = fileCount;
        }
        logDir = TextUtils.isEmpty(logPath) ? new File(context.getFilesDir(), "log") : new File(logPath);
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            Log.w(TAG, "cannot create the log folder");
            logDir = null;
        }
    }

    public synchronized void addLog(AppLog log) {
        if (!enabled || logDir == null || log == null) {
            return;
        }
        File file = new File(logDir, FILE_NAME);
        if (file.length() >= fileSize) {
            roll();
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(time + " " + log + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write log failed");
        }
    }

    private void roll() {
        for (int i = fileCount - 1; i >= 1; i--) {
            File from = new File(logDir, i == 1 ? FILE_NAME : FILE_NAME + "." + (i - 1));
            File to = new File(logDir, FILE_NAME + "." + i);
            if (from.exists() && (!to.exists() || to.delete()) && !from.renameTo(to)) {
                Log.w(TAG, "roll log failed");
            }
        }
        if (fileCount <= 1 && !new File(logDir, FILE_NAME).delete()) {
            Log.w(TAG, "clear log failed");
        }
    }
}
