/*
 * Performs the actual logging. Each call builds a tag with buildTag and formats the text with
 * formatMessage, which hides sensitive text and masks URLs outside debug builds. The line is
 * written to logcat through android.util.Log and, depending on level and build, to AppLogApi,
 * whose file settings init chooses. The build type comes from the LOG_BUILD_TYPE entry in
 * WalletSystemProperties and is cached once it resolves to Debug or Release. Debug lines also
 * depend on isLoggable. Metadata records go through logInternal, which uploads only while the
 * upload switch is on. A separate 2048-byte buffer, fed by putLog, holds recent non-debug lines
 * for getLogContent.
 */
package com.huawei.wallet.commonbase.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.applog.AppLogApi;
import com.huawei.wallet.applog.bean.AppLog;
import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class LogUtil
{
    public static final boolean DEFAULT_DEBUG = false;
    
    public static final String HW_LOG_PREFIX = "[getHWLog]: ";
    
    public static final String INDENT = "    ";
    
    /**
     * Equals the file size that init passes to AppLogApi, where it appears as a literal.
     */
    public static final int MAX_FILE_SIZE = 1024;
    
    /**
     * Equals the logBuffer size and the read cap in getLogContent, both written as literals.
     */
    public static final int MAX_READ_SIZE = 2048;
    
    public static final String METADATA_KEY = "MetaData";
    
    /**
     * Same text as the tag part that buildTag and the fallback Log calls use literally.
     */
    public static final String TAG_PREFIX = "wallet";
    
    /**
     * formatMessage uses the same regex written out inline, so editing this constant alone changes
     * no masking.
     */
    public static final String URL_PATTERN = "(https?|ftp|file):\\/\\/[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    
    public static Context appContext;
    
    public static String appName;
    
    /**
     * Cache for isDebugBuild. It stays null until LOG_BUILD_TYPE resolves to Debug or Release;
     * after that, debugBuild holds the answer.
     */
    public static String buildType;
    
    /**
     * bufferPosition is where the next putLog line starts. bufferLength is the highest end offset
     * ever written, and is what getLogContent reads up to.
     */
    public static int bufferLength;
    
    public static int bufferPosition;
    
    public static boolean debugBuild;
    
    /**
     * Fixed at class load by checkHwLog; later property changes do not update it.
     */
    public static final boolean hwLogEnabled;
    
    public static byte[] logBuffer;
    
    public static String logPrefix;
    
    /**
     * Starts true and is cleared by isLoggable the first time that check fails. Once false it
     * stays false for the life of the process.
     */
    public static boolean loggable;
    
    public static boolean uploadEnabled;
    
    static {
        LogUtil.loggable = true;
        LogUtil.logBuffer = new byte[2048];
        LogUtil.bufferPosition = 0;
        LogUtil.bufferLength = 0;
        // Runs isDebugBuild during class initialization, so WalletSystemProperties is read at that
        // moment.
        hwLogEnabled = checkHwLog();
    }
    
    /**
     * Appends a timestamped non-debug log line to the in-memory buffer, restarting at the
     * beginning when the line does not fit.
     *
     * @param log log
     */
    public static void putLog(final AppLog log) {
        // Any level string containing D is skipped, so debug lines never reach the buffer.
        if (!TextUtils.isEmpty(log.getLevel()) && log.getLevel().contains("D")) {
            return;
        }
        final String message = log.getMessage();
        final String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date());
        byte[] bytes = new byte[0];
        try {
            bytes = (time + " " + message + "\r\n").getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            Log.w("wallet", "putStr() UnsupportedEncodingException");
        }
        int bufferPosition;
        // For example, with the position at 2000 and a 60-byte line, 2060 >= 2048, so the line is
        // written from 0 and the position becomes 60. bufferLength keeps its old maximum, so older
        // bytes after offset 60 stay readable.
        if ((bufferPosition = LogUtil.bufferPosition) + bytes.length >= LogUtil.logBuffer.length) {
            bufferPosition = 0;
        }
        // Copies at most the room left after the start position. For a line of 2048 bytes or more,
        // only the first part fits, and the position and bufferLength move past 2048, which
        // getLogContent caps.
        System.arraycopy(bytes, 0, LogUtil.logBuffer, bufferPosition, (bufferPosition + bytes.length >= LogUtil.logBuffer.length) ? (LogUtil.logBuffer.length - bufferPosition) : bytes.length);
        if ((LogUtil.bufferPosition = bufferPosition + bytes.length) > LogUtil.bufferLength) {
            LogUtil.bufferLength = LogUtil.bufferPosition;
        }
    }

    /**
     *
     * @param msg msg
     * @return String
     */
    public static String hideSensitive(final String msg) {
        // Null or empty text is returned unchanged. Anything else becomes the same fixed notice,
        // so none of the original text survives.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        return " Can not print sensitive information.";
    }
    
    public static Logger.Builder tagBuilder(final String tag) {
        return new Logger.Builder().setTag(tag);
    }

    /**
     * The debug check runs here, so LOG_BUILD_TYPE must already be in WalletSystemProperties for
     * the debug settings to apply. Debug builds log from level 0 into hwWallet/log under the app's
     * external files directory. Release builds log from level 2 to AppLogApi's default path. Both
     * use a file size of 1024 and 50 files.
     */
    public static void init(final Context appContext, final String appName, final String logPrefix, final boolean uploadEnabled) {
        LogUtil.appContext = appContext;
        LogUtil.appName = appName;
        LogUtil.logPrefix = logPrefix;
        LogUtil.uploadEnabled = uploadEnabled;
        final AppLogApi.Param param = new AppLogApi.Param();
        if (isDebugBuild()) {
            param.setLogLevel(0);
            param.setLogPath(appContext.getExternalFilesDir(null) + "/hwWallet/log");
            param.setFileSize(1024);
            param.setFileCount(50);
        }
        else {
            param.setFileSize(1024);
            param.setFileCount(50);
            param.setLogLevel(2);
        }
        AppLogApi.init(LogUtil.appContext, param);
    }
    
    public static void debug(final String tag, final String msg, final boolean sensitive) {
        // This method and debugWithThrowable are the only ones gated by isLoggable; info, warn and
        // error lines skip the check.
        if (!isLoggable()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final String formatMessage = formatMessage(tag, msg, null, sensitive);
        final String buildTag = buildTag(tag);
        Log.d(buildTag, formatMessage);
        // Only debug builds copy debug lines to AppLogApi, tagged with level D.
        if (isDebugBuild()) {
            AppLogApi.info(buildTag, "D", formatMessage);
        }
    }

    public static void debugWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        if (!isLoggable()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final String formatMessage = formatMessage(tag, msg, throwable, sensitive);
        final String buildTag = buildTag(tag);
        Log.d(buildTag, formatMessage);
        if (isDebugBuild()) {
            AppLogApi.debug(buildTag, formatMessage);
        }
    }

    public static void error(final String str, final String str2, final Throwable th, final boolean z) {
        // A throwable with an empty msg is still logged; the method returns early only when both
        // are missing.
        if (TextUtils.isEmpty(str2) && th == null) {
            return;
        }
        String formatMessage = formatMessage(str, str2, th, z);
        String buildTag = buildTag(str);
        // Release builds keep the stack trace out of logcat by formatting the text again without
        // the throwable, while AppLogApi always gets the full text.
        if (isDebugBuild()) {
            Log.e(buildTag, formatMessage);
        } else {
            Log.e(buildTag, formatMessage(str, str2, null, z));
        }
        AppLogApi.error(buildTag, formatMessage);
    }

    public static void info(String tag, String msg, boolean sensitive) {
        // Info lines are written in every build, without the isLoggable check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        msg = formatMessage(tag, msg, null, sensitive);
        tag = buildTag(tag);
        Log.i(tag, msg);
        AppLogApi.info(tag, "I", msg);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable throwable, boolean sensitive) {
        if (TextUtils.isEmpty(msg) && throwable == null) {
            return;
        }

        String formattedMsg = formatMessage(tag, msg, throwable, sensitive);
        String fullTag = buildTag(tag);
        // Same split as error: release logcat output has no stack trace, while AppLogApi gets it.
        if (isDebugBuild()) {
            Log.i(fullTag, formattedMsg);
        }else {
            Log.i(fullTag, formatMessage(tag, msg, null, sensitive));
        }
        AppLogApi.info(fullTag, "I", formattedMsg);
    }
    
    public static void warn(String tag, String msg, Throwable throwable, boolean sensitive) {
        if (TextUtils.isEmpty(msg) && throwable == null) {
            return;
        }
        // Unlike error and infoWithThrowable, the stack trace goes to logcat in release builds
        // too.
        String formattedMsg = formatMessage(tag, msg, throwable, sensitive);
        String fullTag = buildTag(tag);
        Log.w(fullTag, formattedMsg);
        AppLogApi.warn(fullTag, formattedMsg);
    }

    /**
     * Can change the upload switch after init; logInternal reads it on every call.
     */
    public static void setUploadEnabled(final boolean uploadEnabled) {
        LogUtil.uploadEnabled = uploadEnabled;
    }
    
    /**
     * Uses appName and logPrefix as they are at call time, so calling this before init passes
     * nulls.
     */
    public static MetadataBundle createMetadata(final int id) {
        return new MetadataBundle(id, LogUtil.appName, LogUtil.logPrefix);
    }
    
    /**
     * With prefix P and tag X this gives "P|wallet_X"; without a prefix it gives "wallet_X".
     */
    public static String buildTag(final String tag) {
        if (LogUtil.logPrefix != null) {
            return LogUtil.logPrefix + "|" + "wallet" + "_" + tag;
        }
        return "wallet" + "_" + tag;
    }
    
    /**
     * Debug builds count as HWLog enabled. Otherwise it reads the static HWLog field of
     * android.util.Log by reflection. If the field is missing or unreadable, it logs the reason
     * and returns false.
     */
    public static boolean checkHwLog() {
        if (isDebugBuild()) {
            return true;
        }
        try {
            return Log.class.getDeclaredField("HWLog").getBoolean(null);
        }
        catch (NoSuchFieldException ex) {
            Log.e("wallet", "[getHWLog]:  can not find HwLog!");
        }
        catch (IllegalArgumentException ex2) {
            Log.e("wallet", "getHWLog is IllegalArgumentException", null);
        }
        catch (IllegalAccessException ex3) {
            Log.e("wallet", "getHWLog is IllegalAccessException", null);
        }
        catch (Exception ex4) {
            Log.e("wallet", "getHWLog is Exception", null);
        }
        return false;
    }
    
    /**
     * Debug builds keep msg as given. Release builds replace a sensitive msg with the
     * hideSensitive notice. A throwable adds four spaces and its stack trace.
     */
    public static String formatMessage(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        final StringBuilder sb = new StringBuilder(256);
        if (!TextUtils.isEmpty(msg)) {
            if (isDebugBuild()) {
                sb.append(msg);
            }
            else if (sensitive) {
                sb.append(hideSensitive(msg));
            }
            else {
                sb.append(msg);
            }
        }
        if (throwable != null) {
            sb.append(LogUtil.INDENT);
            sb.append(Log.getStackTraceString(throwable));
        }
        if (isDebugBuild()) {
            return sb.toString();
        }
        // Outside debug builds, every http, https, ftp or file URL becomes ***, stack trace text
        // included: "see <url> now" becomes "see *** now". A trailing period, comma or semicolon
        // stays after the ***, because the last matched character cannot be one of those.
        return sb.toString().replaceAll("(https?|ftp|file):\\/\\/[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", "***");
    }

    public static Context getContext() {
        return LogUtil.appContext;
    }
    
    /**
     * Only Debug or Release, in any letter case, are cached. A missing key, the value default, or
     * any other value returns false without caching, so later calls read the properties again.
     */
    public static boolean isDebugBuild() {
        if (LogUtil.buildType != null) {
            return LogUtil.debugBuild;
        }
        String type = null;
        if (WalletSystemProperties.getInstance().containsKey("LOG_BUILD_TYPE")) {
            final WalletSystemProperties properties = WalletSystemProperties.getInstance();
            type = properties.getProperty("LOG_BUILD_TYPE", "default");
            if ("default".equals(type)) {
                return false;
            }
        }
        if ("Debug".equalsIgnoreCase(type)) {
            LogUtil.debugBuild = true;
            LogUtil.buildType = "Debug";
            return true;
        }
        if ("Release".equalsIgnoreCase(type)) {
            LogUtil.debugBuild = false;
            LogUtil.buildType = "Release";
            return false;
        }
        return false;
    }
    
    /**
     * While buildType is unset, this call only tries to resolve it and returns false. After that,
     * a true result needs loggable to still be set and one of three: a debug build, hwLogEnabled,
     * or Log.isLoggable for tag wallet. A false result clears loggable, so every later call
     * returns false.
     */
    public static boolean isLoggable() {
        if (LogUtil.buildType == null) {
            isDebugBuild();
            return false;
        }
        boolean result = false;
        if (LogUtil.loggable) {
            if (isDebugBuild() || LogUtil.hwLogEnabled) {
                result = true;
            }
            else {
                // 3 is Log.DEBUG.
                result = Log.isLoggable("wallet", 3);
            }
            LogUtil.loggable = result;
        }
        return result;
    }
    
    public static boolean isUploadEnabled() {
        return LogUtil.uploadEnabled;
    }
    
    /**
     * A null bundle drops the whole call, message included. The bundle travels as its toString
     * text under the MetaData key. Logcat gets the message with the stack trace in debug builds
     * and without it in release builds. AppLogApi.error is called only when a throwable is
     * present. Upload happens only when both uploadEnabled and upload are true; it sends the id as
     * text, reportFlag, and the formatted message without the stack trace.
     */
    public static void logInternal(final String tag, final String msg, final Throwable throwable, final int id, final MetadataBundle metadataBundle, final boolean sensitive, final boolean reportFlag, final boolean upload) {
        if (metadataBundle == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString(METADATA_KEY, metadataBundle.toString());
        final String formatMessage = formatMessage(tag, msg, null, sensitive);
        final String buildTag = buildTag(tag);
        final StringBuilder sb = new StringBuilder(formatMessage);
        if (!isDebugBuild()) {
            Log.e(buildTag, sb.toString());
        }
        if (throwable != null) {
            // Appended straight after the message, without the four-space indent that
            // formatMessage uses.
            sb.append(Log.getStackTraceString(throwable));
            AppLogApi.error(buildTag, sb.toString());
        }
        if (isDebugBuild()) {
            Log.e(buildTag, sb.toString());
        }
        if (LogUtil.uploadEnabled && upload) {
            AppLogApi.logMetaData(buildTag, String.valueOf(id), bundle, reportFlag, formatMessage, LogUtil.appContext);
        }
    }

    public static void logWithMetadata(final String tag, final String msg, final Throwable throwable, final int id, final MetadataBundle metadataBundle, final boolean sensitive, final boolean reportFlag) {
        logInternal(tag, msg, throwable, id, metadataBundle, sensitive, reportFlag, true);
    }

    public static void logInternalWithMap(final String tag, final String msg, final Throwable throwable, final int id, final MetadataBundle metadataBundle, final Map<String, String> map, final boolean sensitive, final boolean reportFlag) {
        // Here upload follows reportFlag: false means no upload even while uploadEnabled is on.
        logInternal(tag, msg, throwable, id, metadataBundle, sensitive, reportFlag, reportFlag);
    }

    /**
     * Strings longer than 7 characters keep only their first and last three, so "1234567890"
     * becomes "123***890". Null, empty, or strings of up to 7 characters come back unchanged.
     */
    public static String maskMiddle(final String s) {
        if (!TextUtils.isEmpty(s) && s.length() > 7) {
            return new StringBuilder(16).append(s.substring(0, 3)).append("***").append(s.substring(s.length() - 3, s.length())).toString();
        }
        return s;
    }

    /**
     *
     * @param prefix prefix
     */
    @Deprecated
    public static Logger.Builder prefixBuilder(final String prefix) {
        return new Logger.Builder().setPrefix(prefix);
    }
    
    @Deprecated
    public static String stackTraceOf(final Throwable t) {
        return Log.getStackTraceString(t);
    }
    
    /**
     * Decodes bytes 0 to bufferLength, capped at 2048, as UTF-8, and returns "" if nothing was
     * written. After a wrap, the start of the buffer holds newer lines and the tail holds older
     * bytes, so the text is not in time order.
     */
    public static String getLogContent() {
        if (LogUtil.bufferLength > 0) {
            try {
                int length;
                if (LogUtil.bufferLength > 2048) {
                    length = 2048;
                }
                else {
                    length = LogUtil.bufferLength;
                }
                return new String(LogUtil.logBuffer, 0, length, "UTF-8");
            }
            catch (UnsupportedEncodingException ex) {
                Log.w("wallet", "toString() UnsupportedEncodingException");
            }
        }
        return "";
    }

    // Other names under which callers log and read the log.
    public static void d(String tag, String msg, boolean sensitive) { debug(tag, msg, sensitive); }
    public static void d(String tag, String msg, Throwable throwable, boolean sensitive) { debugWithThrowable(tag, msg, throwable, sensitive); }
    public static void verbose(String tag, String msg, boolean sensitive) { debug(tag, msg, sensitive); }
    public static void debug(String tag, String msg, Throwable throwable, boolean sensitive) { debugWithThrowable(tag, msg, throwable, sensitive); }
    public static void i(String tag, String msg, boolean sensitive) { info(tag, msg, sensitive); }
    public static void i(String tag, String msg, Throwable throwable, boolean sensitive) { infoWithThrowable(tag, msg, throwable, sensitive); }
    public static void info(String tag, String msg, Throwable throwable, boolean sensitive) { infoWithThrowable(tag, msg, throwable, sensitive); }
    public static void error(String tag, String msg, boolean sensitive) { error(tag, msg, null, sensitive); }
    public static void e(String tag, String msg, Throwable throwable, boolean sensitive) { error(tag, msg, throwable, sensitive); }
    public static void exception(String tag, String msg, Throwable throwable, boolean sensitive) { error(tag, msg, throwable, sensitive); }

    public static MetadataBundle createBundle(int id) { return createMetadata(id); }
    public static MetadataBundle createMetadataBundle(int id) { return createMetadata(id); }
    public static MetadataBundle getMetadataBundle(int id) { return createMetadata(id); }

    /**
     * All five of these names forward with upload set, so metadata leaves only when uploadEnabled
     * is on.
     */
    public static void log(String tag, String msg, Throwable throwable, int id, MetadataBundle bundle, boolean sensitive, boolean reportFlag) { logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag); }
    public static void report(String tag, String msg, Throwable throwable, int id, MetadataBundle bundle, boolean sensitive, boolean reportFlag) { logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag); }
    public static void reportError(String tag, String msg, Throwable throwable, int id, MetadataBundle bundle, boolean sensitive, boolean reportFlag) { logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag); }
    public static void errorAndReport(String tag, String msg, Throwable throwable, int id, MetadataBundle bundle, boolean sensitive, boolean reportFlag) { logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag); }
    public static void writeMetadataLog(String tag, String msg, Throwable throwable, int id, MetadataBundle bundle, boolean sensitive, boolean reportFlag) { logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag); }

    /**
     * Upload follows reportFlag, through logInternalWithMap.
     */
    public static void uploadLog(String tag, String msg, Throwable throwable, int id, MetadataBundle bundle, Map<String, String> map, boolean sensitive, boolean reportFlag) {
        logInternalWithMap(tag, msg, throwable, id, bundle, map, sensitive, reportFlag);
    }

    public static void initLog(Context context, String appName, String logPrefix, boolean uploadEnabled) { init(context, appName, logPrefix, uploadEnabled); }

    /**
     * Four names for the same buffer read.
     */
    public static String getLog() { return getLogContent(); }
    public static String getLogInfo() { return getLogContent(); }
    public static String toSting() { return getLogContent(); }
    public static String x() { return getLogContent(); }

    /**
     * isDebugMode, o and p all answer isDebugBuild; isDebugLogEnable answers isLoggable.
     */
    public static boolean isDebugMode() { return isDebugBuild(); }
    public static boolean o() { return isDebugBuild(); }
    public static boolean p() { return isDebugBuild(); }
    public static boolean isDebugLogEnable() { return isLoggable(); }

    /**
     * Logs may leave the device only once the user accepted the agreement.
     */
    public static boolean isHasAgreeLicense() {
        return OperateReportSwitchUtil.isAcceptAgreement();
    }
}
