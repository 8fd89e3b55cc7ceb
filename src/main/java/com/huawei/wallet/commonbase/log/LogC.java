/*
 * Static entry point for logging. Each of its many named methods forwards to LogUtil at the debug,
 * info, warn or error level. Methods that take an event id and a string map go through logFull
 * instead. logFull writes the message at error level, then builds a MetadataBundle from the map
 * and hands it to LogUtil.logWithMetadata for recording and optional upload. No method here keeps
 * state of its own; masking, gating, tagging and upload rules all live in LogUtil. The class also
 * records its own load time, under several field names.
 */
package com.huawei.wallet.commonbase.log;

import android.content.Context;

import com.huawei.wallet.applog.bean.MetadataBundle;

import java.util.Map;

public class LogC
{
    public static final String SEPARATOR = " ";
    
    public static final long START_TIME_MS;
    
    public static final String TAG = "commonbase";
    
    static {
        // Captured once, when the class initializes. The alias fields below copy this value, which
        // works because static initializers run in textual order after this block.
        START_TIME_MS = System.currentTimeMillis();
    }
    
    // Other names under which callers read the start time.
    public static final long startTime = START_TIME_MS;
    
    public static final long launchTime = START_TIME_MS;
    
    public static final long appStartTime = START_TIME_MS;
    
    public static final long appLaunchTime = START_TIME_MS;
    
    /**
     * Not sensitive. The line is dropped unless LogUtil.isLoggable() is true and the message is
     * non-empty.
     */
    public static void debug(final String tag, final String msg) {
        debugWithFlag(tag, msg, false);
    }
    
    /**
     * Same path as debugWithFlag; nothing here makes the output quieter.
     */
    public static void debugQuiet(final String tag, final String msg, final boolean sensitive) {
        LogUtil.debug(tag, msg, sensitive);
    }
    
    /**
     * Passes the throwable on. In debug builds LogUtil also hands the text, stack trace included,
     * to AppLogApi.debug.
     */
    public static void debugTrace(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.debugWithThrowable(tag, msg, throwable, sensitive);
    }
    
    /**
     * The flag decides masking only in release builds; debug builds print the text as given.
     */
    public static void debugWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.debug(tag, msg, sensitive);
    }
    
    public static void debugWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.debugWithThrowable(tag, msg, throwable, sensitive);
    }
    
    /**
     * Error level, not sensitive. It goes through errorWithFlagRaw, which has the same effect as
     * errorWithFlag.
     */
    public static void error(final String tag, final String msg) {
        errorWithFlagRaw(tag, msg, false);
    }
    
    /**
     * Same effect as error(tag, msg).
     */
    public static void errorDefault(final String tag, final String msg) {
        errorWithFlag(tag, msg, false);
    }
    
    /**
     * Error lines skip the isLoggable check, so they are written in every build. Only an empty msg
     * with no throwable is dropped.
     */
    public static void errorWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.error(tag, msg, null, sensitive);
    }
    
    public static void errorWithFlagRaw(final String tag, final String msg, final boolean sensitive) {
        LogUtil.error(tag, msg, null, sensitive);
    }
    
    /**
     * Release builds keep the stack trace out of logcat but still pass it to AppLogApi.error.
     */
    public static void errorWithThrowable(final String tag, final String msg, final Throwable throwable) {
        errorWithThrowableFlag(tag, msg, throwable, false);
    }
    
    public static void errorWithThrowableDefault(final String tag, final String msg, final Throwable throwable) {
        errorWithThrowableFlagRaw(tag, msg, throwable, false);
    }
    
    public static void errorWithThrowableFlag(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(tag, msg, throwable, sensitive);
    }
    
    public static void errorWithThrowableFlagRaw(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(tag, msg, throwable, sensitive);
    }
    
    /**
     * Info lines also skip the isLoggable check; only empty messages are dropped.
     */
    public static void info(final String tag, final String msg) {
        infoWithFlag(tag, msg, false);
    }
    
    public static void infoWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.info(tag, msg, sensitive);
    }
    
    /**
     * In release builds logcat gets the text without the stack trace, while AppLogApi.info gets
     * both.
     */
    public static void infoWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.infoWithThrowable(tag, msg, throwable, sensitive);
    }
    
    /**
     * Only writes a debug line naming the package, subject to LogUtil's debug gating; it does not
     * call LogUtil.init. A null context writes nothing.
     */
    public static void init(final Context context) {
        if (context != null) {
            debugWithFlag("commonbase", "logC.init: " + context.getPackageName(), false);
        }
    }
    
    /**
     * Reorders the arguments for logFull, where msg comes before id and map, and passes no
     * throwable.
     */
    public static void log(final String tag, final int id, final Map<String, String> map, final String msg, final boolean reportFlag, final boolean sensitive) {
        logFull(tag, msg, null, id, map, reportFlag, sensitive);
    }
    
    /**
     * Never asks for reporting, because reportFlag is fixed to false.
     */
    public static void logMetadata(final String tag, final String msg, final int id, final Map<String, String> map, final boolean sensitive) {
        logFull(tag, msg, null, id, map, false, sensitive);
    }
    
    /**
     * A non-null msg is first written at error level together with the throwable. A bundle is then
     * built from the id, the app name and the log prefix, and every map entry is added in the
     * map's iteration order. LogUtil.logWithMetadata records the bundle and uploads it only when
     * LogUtil's upload switch is on. A null map leaves the bundle with just those three values. A
     * null msg skips the error line but still records the metadata.
     */
    public static void logFull(final String tag, final String msg, final Throwable throwable, final int id, final Map<String, String> map, final boolean reportFlag, final boolean sensitive) {
        if (msg != null) {
            LogUtil.error(tag, msg, throwable, sensitive);
        }
        final MetadataBundle bundle = LogUtil.createMetadata(id);
        if (map != null) {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag);
    }
    
    // The short and other names that callers log under, each at the level its name gives.
    public static void a(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    /**
     * Info level; AppLogApi receives the line with level I.
     */
    public static void c(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Error level with no throwable, so an empty msg logs nothing.
     */
    public static void critical(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * Debug level, unmasked, and dropped whenever LogUtil.isLoggable() is false.
     */
    public static void d(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void d(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    /**
     * Goes through log to logFull, so a non-null msg is written at error level, not debug, before
     * the metadata record.
     */
    public static void d(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void debug(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void debugDetail(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void debugLog(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void debugLog(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    /**
     * Masking depends only on the flag and the build type; the name adds no masking of its own.
     */
    public static void debugMasked(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void debugPlain(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    /**
     * The caller's flag is passed on as is; false leaves the text unmasked.
     */
    public static void debugSensitive(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    /**
     * Info level, not debug.
     */
    public static void detail(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Error level and not sensitive; in release builds URLs are still replaced by ***.
     */
    public static void e(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void e(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * The stack trace goes to AppLogApi in every build, but to logcat only in debug builds.
     */
    public static void e(String tag, String msg, Throwable t) { LogUtil.error(tag, msg, t, false); }
    public static void e(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    /**
     * Metadata form with reportFlag false; a non-null msg is written at error level first.
     */
    public static void e(String tag, String msg, int id, Map<String, String> map, boolean sensitive) { logMetadata(tag, msg, id, map, sensitive); }
    /**
     * Same as log: id and map come before msg in this overload.
     */
    public static void e(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    /**
     * Full form, with the argument order of logFull.
     */
    public static void e(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void eRaw(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void eWithFlag(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void error(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void error(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    public static void error(String tag, String msg, int id, Map<String, String> map, boolean sensitive) { logMetadata(tag, msg, id, map, sensitive); }
    public static void error(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    /**
     * The metadata reaches AppLogApi.logMetaData only when LogUtil's upload switch is on;
     * reportFlag is passed along with it.
     */
    public static void errorAndReport(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void errorDefault(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void errorDetail(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void errorLog(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void errorLog(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void errorMessage(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    /**
     * The message still passes through LogUtil.formatMessage, so release builds mask URLs and,
     * when flagged, the whole text.
     */
    public static void errorNoFormat(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * Whether the text is hidden depends only on the flag passed in.
     */
    public static void errorNoPrivacy(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * Only logs at error level and returns; nothing is thrown.
     */
    public static void errorOrThrowException(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void errorPlain(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void errorRaw(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void errorRelease(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    /**
     * No metadata is sent: this overload writes a plain error line.
     */
    public static void errorReport(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * This overload does send metadata, through log and logFull.
     */
    public static void errorReport(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void errorSensitive(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * LogUtil.formatMessage appends the cause's stack trace after four spaces.
     */
    public static void errorWithCause(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    /**
     * The id becomes the MetadataBundle id and also reaches AppLogApi.logMetaData as text.
     */
    public static void errorWithCode(String tag, String msg, int id, Map<String, String> map, boolean sensitive) { logMetadata(tag, msg, id, map, sensitive); }
    public static void errorWithCode(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void errorWithCode(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void errorWithException(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    public static void errorWithOption(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * reportFlag is fixed to false on this overload, through logMetadata.
     */
    public static void errorWithReport(String tag, String msg, int id, Map<String, String> map, boolean sensitive) { logMetadata(tag, msg, id, map, sensitive); }
    public static void errorWithReport(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void errorWithReport(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void errorWithThrowable(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    /**
     * No throwable is taken, so no stack trace is logged.
     */
    public static void exception(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void exception(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    /**
     * Metadata form: a non-null msg is written at error level, then the id and map are recorded
     * without asking to report.
     */
    public static void f(String tag, String msg, int id, Map<String, String> map, boolean sensitive) { logMetadata(tag, msg, id, map, sensitive); }
    public static void failure(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void h(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    /**
     * Info level; written to logcat and AppLogApi whatever isLoggable returns.
     */
    public static void i(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void i(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Release builds leave the stack trace out of logcat but keep it in AppLogApi.
     */
    public static void i(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.infoWithThrowable(tag, msg, t, sensitive); }
    public static void iWithFlag(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * No length limit is applied on this path.
     */
    public static void iWithLimit(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void important(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void info(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * No configuration is read here; the build-type rules in LogUtil are the only ones applied.
     */
    public static void infoByConfig(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoDefault(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void infoDetail(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void infoDetail(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoFlagged(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoLog(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void infoLog(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoMasked(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoMessage(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void infoPlain(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void infoPrivacy(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoRelease(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void infoSecure(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Passes sensitive=false, so the text is not replaced by the sensitive-information notice.
     */
    public static void infoSensitive(String tag, String msg) { LogUtil.info(tag, msg, false); }
    /**
     * This three-argument form lets the caller hide the text in release builds.
     */
    public static void infoSensitive(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoValue(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoWithFlagRaw(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoWithMask(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void infoWithOption(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Goes through logFull, so a non-null msg is written at error level, not info.
     */
    public static void infoWithReport(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void infoWithValue(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * The caller's flag alone decides whether the text is hidden in release builds.
     */
    public static void infoWithoutConfidentialInfo(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void j(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void k(String tag, String msg) { LogUtil.info(tag, msg, false); }
    /**
     * Unlike the six-argument log, this writes a plain info line with no metadata.
     */
    public static void log(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void log(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logContent(String tag, String msg) { LogUtil.info(tag, msg, false); }
    /**
     * Debug level, dropped unless isLoggable is true.
     */
    public static void logDebug(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void logDebug(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void logDebugFlagged(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void logDetail(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logError(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void logError(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void logError(String tag, String msg, Throwable t) { LogUtil.error(tag, msg, t, false); }
    /**
     * Same as calling logFull directly.
     */
    public static void logError(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void logErrorFlagged(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * No throwable parameter, so no stack trace is written.
     */
    public static void logException(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void logException(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    public static void logFailure(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    public static void logFlagged(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logInfo(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void logInfo(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logInfoFlagged(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logInfoWithFlag(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logMessage(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void logMessage(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void logRelease(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void logReport(String tag, String msg) { LogUtil.info(tag, msg, false); }
    /**
     * A throwable alone is enough: LogUtil.error still logs when msg is empty.
     */
    public static void logThrowable(String tag, String msg, Throwable t) { LogUtil.error(tag, msg, t, false); }
    public static void logThrowable(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.error(tag, msg, t, sensitive); }
    /**
     * Debug level, subject to isLoggable.
     */
    public static void logTrace(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    /**
     * Warn lines skip isLoggable and go to both logcat and AppLogApi.warn.
     */
    public static void logWarn(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void logWarn(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void logWarning(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void logWarning(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void logWithCode(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void logWithFlag(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Same as log: id and map come before msg.
     */
    public static void logWithMetadata(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void m(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void notice(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void notice(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void noticeLog(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    /**
     * Info level; nothing is printed to standard output.
     */
    public static void print(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void print(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void printDebug(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void printDebug(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void printError(String tag, String msg) { LogUtil.error(tag, msg, null, false); }
    public static void printError(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * Full metadata form; the message is written at error level first when it is non-null.
     */
    public static void printErrorLog(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void printInfo(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void printInfo(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void printLog(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void printWarn(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void printWarn(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void q(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void record(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void record(String tag, String msg, boolean sensitive) { LogUtil.info(tag, msg, sensitive); }
    public static void releaseInfo(String tag, String msg) { LogUtil.info(tag, msg, false); }
    /**
     * A plain info line; nothing is reported or uploaded.
     */
    public static void report(String tag, String msg) { LogUtil.info(tag, msg, false); }
    /**
     * reportFlag is fixed to false on this overload.
     */
    public static void reportError(String tag, String msg, int id, Map<String, String> map, boolean sensitive) { logMetadata(tag, msg, id, map, sensitive); }
    public static void reportError(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void reportError(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void reportErrorWithCause(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    /**
     * Metadata leaves the device only when LogUtil's upload switch is on.
     */
    public static void reportEvent(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void reportException(String tag, String msg, Throwable t, int id, Map<String, String> map, boolean reportFlag, boolean sensitive) { logFull(tag, msg, t, id, map, reportFlag, sensitive); }
    public static void reportFault(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    /**
     * A plain info line with no metadata, unlike the six-argument reportLog.
     */
    public static void reportLog(String tag, String msg) { LogUtil.info(tag, msg, false); }
    public static void reportLog(String tag, int id, Map<String, String> map, String msg, boolean reportFlag, boolean sensitive) { log(tag, id, map, msg, reportFlag, sensitive); }
    public static void severe(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * Error level, not trace.
     */
    public static void t(String tag, String msg, boolean sensitive) { LogUtil.error(tag, msg, null, sensitive); }
    /**
     * Debug level, dropped unless isLoggable is true.
     */
    public static void trace(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void trace(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    /**
     * Debug level; there is no separate verbose level.
     */
    public static void v(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void verbose(String tag, String msg) { LogUtil.debug(tag, msg, false); }
    public static void verbose(String tag, String msg, boolean sensitive) { LogUtil.debug(tag, msg, sensitive); }
    public static void w(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void w(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    /**
     * The stack trace goes to both logcat and AppLogApi.warn in every build, unlike error lines.
     */
    public static void w(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.warn(tag, msg, t, sensitive); }
    public static void warn(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void warn(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void warn(String tag, String msg, Throwable t, boolean sensitive) { LogUtil.warn(tag, msg, t, sensitive); }
    public static void warnDetail(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void warnLog(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void warnLog(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    /**
     * Masking follows only the flag and the build type.
     */
    public static void warnMasked(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void warnMessage(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void warnPlain(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    public static void warnSecure(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void warnWithFlag(String tag, String msg, boolean sensitive) { LogUtil.warn(tag, msg, null, sensitive); }
    public static void warning(String tag, String msg) { LogUtil.warn(tag, msg, null, false); }
    /**
     * Info level, not sensitive.
     */
    public static void write(String tag, String msg) { LogUtil.info(tag, msg, false); }
}
