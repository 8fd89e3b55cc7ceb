/*
 * Static logging helper that sends messages to Logcat and can append them to a text file on
 * external storage, with extra helpers for a device report and process details. Every level method
 * funnels into log(int, String, String), which checks static switches to pick the outputs. init
 * stores a second set of switches and renames the log file from the application label. logwlazy
 * throttles warnings to one per five seconds, and LogUtilsEx calls the package-private log and
 * mergeSubTag directly.
 */
package ehoo.lib.debug.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * Level codes passed to log; LogUtilsEx forwards its own public constants with these same
     * values, so both sets must stay equal.
     */
    private static final int VERBOSE = 0;
    private static final int INFO = 1;
    private static final int WARNNING = 2;
    private static final int ERROR = 3;

    private static boolean isSystemOutOn_private = false;
    /**
     * log checks isSystemOutOn, isZogOn and isLogToFileOn to choose outputs; all three start
     * false.
     */
    private static boolean isSystemOutOn = false;

    private static boolean isZogOn_private = true;
    private static boolean isZogOn = false;

    private static boolean isLogToFileOn_private = true;
    private static boolean isLogToFileOn = false;

    /**
     * Default base of the log file name; init replaces it with a name built from the app label.
     */
    private static String fileName = "Hwsdk20test";

    /**
     * The path is rebuilt on each call from the external storage root, fileName, a fixed version
     * suffix and ".log"; the suffix is appended even after init has changed fileName.
     */
    public static File getLogFile() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + fileName + "(3.0.5_201505291223).log");
    }

    public static String getLogFileName() {
        return fileName;
    }

    /**
     * Writes crashReport and a blank line when it is non-null, then one "Key:value" line per Build
     * field, each ending in CRLF, then astOut as is; the builder is returned so callers can append
     * more.
     */
    public static StringBuilder getReportText(String crashReport,
            String astOut) {
        StringBuilder sb = new StringBuilder();
        if (crashReport != null) {
            sb.append(crashReport).append("\r\n");
            sb.append("\r\n");
        }
        final String model = android.os.Build.MODEL;
        sb.append("Model:").append(model).append("\r\n");
        final String device = android.os.Build.DEVICE;
        sb.append("Device:").append(device).append("\r\n");
        final String product = android.os.Build.PRODUCT;
        sb.append("Product:").append(product).append("\r\n");
        final String manufacturer = android.os.Build.MANUFACTURER;
        sb.append("Manufacturer:").append(manufacturer).append("\r\n");
        final String BVAL = android.os.Build.BOARD;
        sb.append("BOARD:").append(BVAL).append("\r\n");
        final String BOOTLOADER = android.os.Build.BOOTLOADER;
        sb.append("BOOTLOADER:").append(BOOTLOADER).append("\r\n");
        final String BRAND = android.os.Build.BRAND;
        sb.append("BRAND:").append(BRAND).append("\r\n");

        String CPU_ABI = android.os.Build.CPU_ABI;
        sb.append("CPU_ABI:").append(CPU_ABI).append("\r\n");
        String CPU_ABI2 = android.os.Build.CPU_ABI2;
        sb.append("CPU_ABI2:").append(CPU_ABI2).append("\r\n");

        final String DISPLAY = android.os.Build.DISPLAY;
        sb.append("DISPLAY:").append(DISPLAY).append("\r\n");
        final String FINGERPRINT = android.os.Build.FINGERPRINT;
        sb.append("FINGERPRINT:").append(FINGERPRINT).append("\r\n");
        final String HARDWARE = android.os.Build.HARDWARE;
        sb.append("HARDWARE:").append(HARDWARE).append("\r\n");
        final String HOST = android.os.Build.HOST;
        sb.append("HOST:").append(HOST).append("\r\n");
        final String ID = android.os.Build.ID;
        sb.append("ID:").append(ID).append("\r\n");
        final String RADIO = android.os.Build.RADIO;
        sb.append("RADIO:").append(RADIO).append("\r\n");
        final String TAGS = android.os.Build.TAGS;
        sb.append("TAGS:").append(TAGS).append("\r\n");
        final String TIME = android.os.Build.TIME + "";
        sb.append("TIME:").append(TIME).append("\r\n");
        final String TYPE = android.os.Build.TYPE;
        sb.append("TYPE:").append(TYPE).append("\r\n");
        sb.append("UNKNOWN:unknown\r\n");
        final String USER = android.os.Build.USER;
        sb.append("USER:").append(USER).append("\r\n");
        final String CODENAME = android.os.Build.VERSION.CODENAME;
        sb.append("CODENAME:").append(CODENAME).append("\r\n");
        final String INCREMENTAL = android.os.Build.VERSION.INCREMENTAL;
        sb.append("INCREMENTAL:").append(INCREMENTAL).append("\r\n");
        final String RELEASE = android.os.Build.VERSION.RELEASE;
        sb.append("RELEASE:").append(RELEASE).append("\r\n");
        final String SDK = android.os.Build.VERSION.SDK;
        sb.append("SDK:").append(SDK).append("\r\n");
        final int SDK_INT = android.os.Build.VERSION.SDK_INT;
        sb.append("SDK_INT:").append(SDK_INT).append("\r\n");
        if (astOut != null)
            sb.append(astOut);
        return sb;
    }

    /**
     * Defaults: console output off, Logcat on, file on.
     */
    public static void init(Context context) {
        init(context, false, true, true);
    }

    /**
     * @param context
     * @param isSystemOutOn_private
     *            false
     * @param isZogOn_private
     *            true
     * @param isLogToFileOn_private
     *            true
     */
    public static void init(Context context, boolean isSystemOutOn_private, boolean isZogOn_private,
            boolean isLogToFileOn_private) {
        // A null context changes nothing; the note is written only when isZogOn is set.
        if (context == null) {
            if (isZogOn)
                Log.i(TAG, "init context == null");
        } else {
            // The switches are stored before the package lookups, so they are kept even when the
            // file name can't be derived below.
            LogUtils.isSystemOutOn_private = isSystemOutOn_private;
            LogUtils.isZogOn_private = isZogOn_private;
            LogUtils.isLogToFileOn_private = isLogToFileOn_private;
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                if (isZogOn)
                    Log.i(TAG, "context.getPackageManager == null");
            } else {
                ApplicationInfo ai = context.getApplicationInfo();
                if (ai == null) {
                    if (isZogOn)
                        Log.i(TAG, "context.getApplicationInfo == null");
                } else {
                    // The app label plus a fixed suffix, e.g. label "Demo" becomes "Demo_log"
                    // followed by the version suffix and ".txt"; the new name is then logged at
                    // info level.
                    fileName = ai.loadLabel(pm).toString() + "_log(3.0.5_201505291223).txt";
                    logi(TAG, "this file name = " + fileName);
                }
            }
        }
    }

    /**
     * A null tag becomes "LogUtils" and a null or empty msg becomes "". Logcat output here needs
     * the system-out switch off and isZogOn on; unknown type codes fall back to verbose.
     */
    static void log(int type, String tag, String msg) {
        if (tag == null)
            tag = TAG;
        if (TextUtils.isEmpty(msg))
            msg = "";
        if (!isSystemOutOn) {
            if (isZogOn) {
                switch (type) {
                    case VERBOSE:
                        Log.v(tag, msg);
                        break;
                    case INFO:
                        Log.i(tag, msg);
                        break;
                    case WARNNING:
                        Log.w(tag, msg);
                        break;
                    case ERROR:
                        Log.e(tag, msg);
                        break;
                    default:
                        Log.v(tag, msg);
                        break;
                }
            }
        }
        // The file branch writes to Logcat again at the same level on its own, so with both
        // switches on a message shows twice in Logcat.
        if (isLogToFileOn) {
            FileOutputStream fos = null;
            String type_str = "";
            switch (type) {
                case VERBOSE:
                    type_str = "[v]";
                    Log.v(tag, msg);
                    break;
                case INFO:
                    type_str = "[i]";
                    Log.i(tag, msg);
                    break;
                case WARNNING:
                    type_str = "[w]";
                    Log.w(tag, msg);
                    break;
                case ERROR:
                    type_str = "[e]";
                    Log.e(tag, msg);
                    break;
                default:
                    type_str = "[v]";
                    Log.v(tag, msg);
                    break;
            }
            // The file is opened in append mode and closed for every message. A line holds the
            // version marker, a level tag such as "[w]", "|", the local time as "E yyyy-MM-dd
            // HH:mm:ss", then "| [tag] msg" and CRLF; tag "Net" and msg "ok" end in "| [Net] ok".
            // Bytes use the platform default charset, and any Exception while writing is dropped.
            try {
                fos = new FileOutputStream(getLogFile(), true);
                final String line = "<ver:3.0.5_201505291223>" + type_str + "|" + (new SimpleDateFormat("E yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
                                .format(new Date()) + "| [" + tag + "] " + msg + "\r\n";
                byte[] temp = line.getBytes();
                fos.write(temp, 0, temp.length);
                fos.flush();
            } catch (RuntimeException e) {
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

    /**
     * V
     */
    public static void log(String msg) {
        logv(null, msg);
    }

    /**
     * V
     */
    public static void log(String tag, String msg) {
        logv(tag, msg);
    }
    
    /**
     * Three-argument forms prefix msg through mergeSubTag, e.g. wrap "net" and msg "ok" log
     * "-net::ok".
     */
    public static void log(String tag, String wrap,
            String msg) {
        log(tag, mergeSubTag(wrap, msg));
    }

    /**
     * Logs seven info lines: process id, thread id, uid, current thread, active thread count, main
     * looper and elapsed CPU time, each prefixed by head and a space when head is non-null.
     */
    public static void logProcess(String tag, String head) {
        if (head != null) {
            logi(tag, head + " Pid = " + Process.myPid());
            logi(tag, head + " Tid = " + Process.myTid());
            logi(tag, head + " Uid = " + Process.myUid());
            logi(tag, head + " currentThread = " + Thread.currentThread());
            logi(tag, head + " activeCount = " + Thread.activeCount());
            logi(tag, head + " getMainLooper = " + Looper.getMainLooper());
            logi(tag, head + " ElapsedCpuTime = " + Process.getElapsedCpuTime());
        } else {
            logi(tag, "Pid = " + Process.myPid());
            logi(tag, "Tid = " + Process.myTid());
            logi(tag, "Uid = " + Process.myUid());
            logi(tag, "currentThread = " + Thread.currentThread());
            logi(tag, "activeCount = " + Thread.activeCount());
            logi(tag, "getMainLooper = " + Looper.getMainLooper());
            logi(tag, "ElapsedCpuTime = " + Process.getElapsedCpuTime());
        }
    }

    /**
     * E
     */
    public static void loge(String msg) {
        log(ERROR, null, msg);
    }

    /**
     * E
     */
    public static void loge(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    public static void loge(String tag, String wrap,
            String msg) {
        log(ERROR, tag, mergeSubTag(wrap, msg));
    }

    /**
     * I
     */
    public static void logi(String msg) {
        log(INFO, null, msg);
    }

    /**
     * I
     */
    public static void logi(String tag, String msg) {
        log(INFO, tag, msg);
    }

    public static void logi(String tag, String wrap,
            String msg) {
        log(INFO, tag, mergeSubTag(wrap, msg));
    }

    /**
     * V
     */
    public static void logv(String msg) {
        log(VERBOSE, null, msg);
    }

    /**
     * V
     */
    public static void logv(String tag, String msg) {
        log(VERBOSE, tag, msg);
    }

    public static void logv(String tag, String wrap,
            String msg) {
        log(VERBOSE, tag, mergeSubTag(wrap, msg));
    }

    /**
     * W
     */
    public static void logw(String msg) {
        log(WARNNING, null, msg);
    }

    /**
     * W
     */
    public static void logw(String tag, String msg) {
        log(WARNNING, tag, msg);
    }

    public static void logw(String tag, String wrap,
            String msg) {
        log(WARNNING, tag, mergeSubTag(wrap, msg));
    }

    /**
     * Time in ms of the last warning let through by logwlazy; starting at 0 lets the first call
     * pass.
     */
    private static long lastimew = 0;
    private static final int wlazy = 5 * 1000;

    /**
     * Synchronized on the class so checking and updating lastimew happen together. Calls within
     * 5000 ms of the last logged one are dropped, not queued: after a log at t=10000, a call at
     * 15000 is dropped (difference not above 5000) and one at 15001 is logged.
     */
    public synchronized static void logwlazy(String tag, String msg) {
        long t = System.currentTimeMillis();
        if (t - lastimew > wlazy) {
            lastimew = t;
            logw(tag, msg);
        }
    }

    /**
     * Plain concatenation, so a null part shows as "null", e.g. wrap null and msg "ok" give
     * "-null::ok".
     */
    static String mergeSubTag(String wrap, String msg) {
        return "-" + wrap + "::" + msg;
    }
}
