/*
 * Filters log messages by a one-character level, sends them to Logcat, and appends each one to a
 * per-day text file when file logging is on. init must run first: nothing is printed until it sets
 * enabled. Only init's file mode fills in logDir, which writeToFile needs. All settings are public
 * static fields shared by every caller.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * log
 */
public class Logger2 {
    public static String logDir;
    public static Boolean fileLogEnabled = false;
    public static Boolean enabled = false;
    /**
     * The level 'v' lets every message through. Other values pass only their own level, and 'd'
     * also passes 'i'.
     */
    public static char level = 'v';
    public static String logFileName = "Log.txt";

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A value of 0 or less leaves logging off. A value of 2 also turns on file logging under the
     * external cache directory. Any other positive value enables Logcat output only.
     */
    public static void init(Context context, int LogFile) {
        if (LogFile > 0) {
            enabled = true;
            if (LogFile == 2) {
                fileLogEnabled = true;
                logDir = context.getExternalCacheDir().getPath() + File.separator + "DravelinLiveLog";
            }
        }
    }

    public static void info(String tag, String msg) {
        log(tag, msg, 'i');
    }

    public static void debug(String tag, String msg) {
        log(tag, msg, 'd');
    }

    public static void log(String tag, String msg, char level) {
        if (!enabled) return;
        // A message the filter does not pass is not dropped: it falls to the final branch and
        // prints as verbose. For example, an 'i' message with the level set to 'w' goes to Log.v.
        if ('e' == level && ('e' == Logger2.level || 'v' == Logger2.level)) { // 输出错误信息
            Log.e(tag, msg);
        } else if ('w' == level && ('w' == Logger2.level || 'v' == Logger2.level)) {
            Log.w(tag, msg);
        } else if ('d' == level && ('d' == Logger2.level || 'v' == Logger2.level)) {
            Log.d(tag, msg);
        } else if ('i' == level && ('d' == Logger2.level || 'v' == Logger2.level)) {
            Log.i(tag, msg);
        } else {
            Log.v(tag, msg);
        }
        // Writing to the file depends only on fileLogEnabled, not on the level filter above.
        if (fileLogEnabled) {
            writeToFile(String.valueOf(level), tag, msg);
        }
    }


    /**
     * Each line is the time, level, tag and message, separated by four spaces.
     */
    public static void writeToFile(String level, String tag, String msg) {
        Date now = new Date();
        String date;
        String time;
        // SimpleDateFormat is not thread-safe, so each shared formatter is locked while it is in
        // use.
        synchronized (dateFormat) {
            date = dateFormat.format(now);
        }
        synchronized (timeFormat) {
            time = timeFormat.format(now);
        }
        String LogFile = time + "    " + level + "    " + tag + "    " + msg;

        File dirs = new File(logDir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        // The file name is the date followed by logFileName, giving a new file each day.
        File file = new File(dirs.toString(), date + logFileName); // 每天的
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // The file is opened in append mode and closed after every message.
            FileWriter filerWriter = new FileWriter(file, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(LogFile);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
