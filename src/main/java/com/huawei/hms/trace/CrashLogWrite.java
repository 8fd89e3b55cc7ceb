/*
 * Writes a crash report for a Throwable to a log file in a Log subdirectory of the app's internal
 * or external files directory. writeToFile asks setLogFiles for a target file, which reuses the
 * first listed HMSLog_crash file still under the size limit or gets a new name from
 * createNewLogFile, which first deletes one oldest HMSLog_ file once the count limit is reached.
 * getMsgFormat then builds one text block with a timestamp, kit info, process, pid, aaid, version,
 * message and stack trace. The block is written as UTF-8, appending or truncating according to the
 * static isAppend flag that setLogFiles sets before writeToFile reads it.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.BreakerUtils;
import com.huawei.hms.fwkcom.utils.AAIDUtils;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * kit crash log write to local file.
 */
public final class CrashLogWrite {
    /**
     * setLogFiles looks for this prefix to find a file it can reuse; makeLogFileName produces
     * names with the same start, since HMS_LOG_PRE + "crash" spells the same text.
     */
    public static final String LOG_FILE_NAME_PRE = "HMSLog_crash";

    private static final String TAG = "CrashLogWrite";

    /**
     * createNewLogFile counts and rotates by this broader prefix, so any HMSLog_ file in the
     * directory, crash or not, counts toward maxFileNum.
     */
    private static final String HMS_LOG_PRE = "HMSLog_";

    /**
     * Filled by getMsgFormat as time, two level letters and body, giving text of the form "<time>:
     * E/E: kit_info:...".
     */
    private static final String MSG_FORMAT = "%s: %s/%s: %s";

    private static final String KIT_INFO = "kit_info";

    private static final String PROCESS_NAME = "process_name";

    public static final String PROCESS_PID = "process_pid";

    private static final String HMS_VERSION = "hms_version";

    private static final String AAID = "aaid";

    /**
     * Reaching this many HMSLog_ files makes createNewLogFile delete one file before it returns a
     * new name.
     */
    private static int maxFileNum = 50;

    /**
     * 200 * 1024 = 204800. It is the threshold for reusing an existing file, measured in bytes by
     * File.length(), and also the limit on the report length in writeToFile, measured in chars by
     * String.length().
     */
    private static int maxFileSize = 200 * 1024;

    /**
     * Shared state between setLogFiles, which sets it to true when it picks an existing file, and
     * writeToFile, which reads it to choose append mode.
     */
    private static boolean isAppend = false;

    /**
     * Orders files oldest first by last-modified time, so after sorting, files[0] is the file
     * deleteFiles removes. The private constructor means only this class can create one.
     */
    public static class FileComparator implements Comparator<File>, Serializable {
        private static final long serialVersionUID = 1L;

        private FileComparator() {}

        @Override
        public int compare(File file, File newFile) {
            return Long.compare(file.lastModified(), newFile.lastModified());
        }
    }

    /**
     * Returns only a File handle; the file itself is created on disk when writeToFile opens a
     * stream on it. Returns null for an empty path or name.
     */
    private static File createNewLogFile(String path, String name) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            Logger.w(TAG, "createNewLogFile Exception");
            return null;
        }

        File[] files = new File(path).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename != null && filename.startsWith(HMS_LOG_PRE);
            }
        });
        // With 50 or more matching files, exactly one file is removed per call. listFiles returns
        // null for an unreadable or missing directory, and in that case rotation is skipped.
        if (files != null && files.length >= maxFileNum) {
            try {
                // If timestamps change during the sort, the comparator can break its contract and
                // TimSort throws. The catch keeps going with a partly sorted array, so files[0]
                // may then not be the oldest file.
                Arrays.sort(files, new FileComparator());
            } catch (IllegalArgumentException ex) {
                Logger.w(TAG, "Arrays sort IllegalArgumentException");
            }
            deleteFiles(files);
        }
        return new File(path, name);
    }

    /**
     * Deletes only the first entry and returns whether IOUtils removed it; createNewLogFile
     * ignores the result.
     */
    private static boolean deleteFiles(File[] files) {
        if (files != null && files.length > 0) {
            return IOUtils.deleteFileIfExisted(files[0]);
        }
        return false;
    }

    /**
     * Joins each KitRunningInfo's toString with "; ", so two kits give "a; b; ". A null or empty
     * map gives null, which getMsgFormat prints as the text null.
     */
    private static String getKitInfo() {
        ConcurrentHashMap<String, KitRunningInfo> currentKitInfo = HmsProfiler.getInstance().getKitInfoMap();
        if (currentKitInfo == null || currentKitInfo.isEmpty()) {
            return null;
        }

        StringBuilder infoSb = new StringBuilder();
        for (KitRunningInfo value : currentKitInfo.values()) {
            infoSb.append(value.toString()).append("; ");
        }
        return infoSb.toString();
    }

    /**
     * The body puts kit_info, process_name, process_pid, aaid and hms_version on separate
     * key:value lines, then the exception message and the full stack trace from
     * Log.getStackTraceString. Null values, such as a throwable with no message, appear as null.
     */
    private static String getMsgFormat(Throwable t, Context context) {
        String kitInfo = getKitInfo();
        String aaid = AAIDUtils.queryAAID(context);
        String processName = CommonUtils.getProcessName(context);
        String hmsVersion = BreakerUtils.getHmsVersionCode(context);
        String pid = String.valueOf(Process.myPid());
        String errMsg = t.getMessage();
        String errStack = Log.getStackTraceString(t);

        return String.format(Locale.ENGLISH,
            MSG_FORMAT,
            DateUtil.getCurrentTime(),
            "E",
            "E",
            KIT_INFO
                + ":"
                + kitInfo
                + "\n"
                + PROCESS_NAME
                + ":"
                + processName
                + "\n"
                + PROCESS_PID
                + ":"
                + pid
                + "\n"
                + AAID
                + ":"
                + aaid
                + "\n"
                + HMS_VERSION
                + ":"
                + hmsVersion
                + "\n"
                + errMsg
                + "\n"
                + errStack);
    }

    /**
     * Obtain the directory for storing crash logs.
     *
     * @param context app context
     * @return a file dir for crash logs to write
     */
    public static File getOutputFilesDir(Context context) {
        // When CountryUtil reports China the internal files dir is used, otherwise the
        // app-specific external dir. getExternalFilesDir may return null when storage is
        // unavailable, and setLogFiles handles that.
        if (CountryUtil.isChina()) {
            return context.getFilesDir();
        } else {
            return context.getExternalFilesDir(null);
        }
    }

    /**
     * For example, pid 1234 gives HMSLog_crash_1234_<time>.log, where <time> is DateUtil's
     * yyyy-MM-dd HH:mm:ss:SSS text, so the name contains a space and colons.
     */
    private static String makeLogFileName() {
        String time = DateUtil.getCurrentTime();
        return HMS_LOG_PRE + "crash" + "_" + Process.myPid() + "_" + time + ".log";
    }

    private static File setLogFiles(Context context) {
        File filesDir = getOutputFilesDir(context);
        if (filesDir == null) {
            Logger.w(TAG, "setLogFiles filesDir is null");
            return null;
        }
        File file = new File(filesDir, "Log");
        File result = null;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File tmp : files) {
                    // Reuses the first crash file under maxFileSize. listFiles returns files in no
                    // defined order, so when several files qualify, the one chosen is not fixed.
                    if (tmp != null && tmp.getName().startsWith(LOG_FILE_NAME_PRE)) {
                        if (tmp.length() < maxFileSize) {
                            isAppend = true;
                            result = tmp;
                            break;
                        }
                    }
                }
                // Every crash file is full, or none exists among the listed files, so a new name
                // is made, possibly after rotation.
                if (result == null) {
                    result = createNewLogFile(file.getPath(), makeLogFileName());
                }
            } else {
                result = createNewLogFile(file.getPath(), makeLogFileName());
            }
        } else if (file.mkdirs()) {
            String time = DateUtil.getCurrentTime();
            // Builds the same name that makeLogFileName returns.
            result = createNewLogFile(file.getPath(), HMS_LOG_PRE + "crash" + "_" + Process.myPid() + "_" + time + ".log");
        }
        return result;
    }

    /**
     * Null input, no usable file, or a report longer than maxFileSize chars ends the call with
     * only a warning log. IO failures are logged and swallowed, so a crash handler calling this
     * never gets an exception from here.
     */
    public static void writeToFile(Throwable throwable, Context context) {
        if (throwable == null || context == null) {
            Logger.w(TAG, "throwable is null or context is null");
            return;
        }
        File excFile = setLogFiles(context);
        if (excFile == null) {
            Logger.w(TAG, "file is null");
            return;
        }
        String msgLine = getMsgFormat(throwable, context);
        if (msgLine.length() > maxFileSize) {
            Logger.w(TAG, "write to file failed. msgLine is " + msgLine.length() + " > 200K.");
            return;
        }
        BufferedWriter bufferedWriter = null;
        OutputStreamWriter osw = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Append mode keeps earlier reports in a reused file; the one-argument constructor
            // truncates the file.
            if (isAppend) {
                fileOutputStream = new FileOutputStream(excFile, true);
            } else {
                fileOutputStream = new FileOutputStream(excFile);
            }
            osw = new OutputStreamWriter(fileOutputStream, "UTF-8");
            bufferedWriter = new BufferedWriter(osw);
            bufferedWriter.append(msgLine);
            bufferedWriter.flush();
        } catch (FileNotFoundException | UnsupportedEncodingException ex) {
            Logger.w(TAG, "FileNotFoundException or UnsupportedEncodingException");
        } catch (IOException ex) {
            Logger.w(TAG, "IOException");
        } finally {
            // Each layer is closed on its own, so the file stream is released even when a wrapper
            // was never created because a constructor threw.
            IOUtils.closeQuietly(bufferedWriter);
            IOUtils.closeQuietly(osw);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }
}
