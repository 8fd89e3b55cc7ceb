/*
 * Routes app-wide static logging calls to file-backed JDKLogger instances for a runtime, a crash
 * and a health log, plus a third-party logger that is returned to the caller. One of the
 * initialize methods must run first. It records the level and tag, builds each log path under a
 * workspace, stores one JDKLogger per path in loggers keyed by that path, then enables and sizes
 * each logger through configureLogger. Until then logLevel is LOG_OFF, so level-checked calls are
 * dropped. Logging methods look up their logger by its stored path, replace known exception types
 * with fixed text, and pass other errors to an optional collector.
 */
package com.huawei.hvi.ability.component.log;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.huawei.hvi.ability.component.init.LogConfig;
import com.huawei.hvi.ability.component.init.LogSizeConfig;
import com.huawei.hvi.ability.component.log.patch.LoggerPatch;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.jar.JarException;

/**
 * Logger utility class
 */
public final class Logger {
    /**
     * kernel tag
     */
    public static final String TAG = "HVI";

    /**
     * Levels rise from LOG_DEBUG to LOG_OFF. A message is written only when logLevel is at or
     * below the method's level, so LOG_OFF (4) fails every check in d, i, w, e, crash and
     * logReport.
     */
    public static final int LOG_DEBUG = 0;

    public static final int LOG_INFO = 1;

    public static final int LOG_WARN = 2;

    public static final int LOG_ERROR = 3;

    public static final int LOG_OFF = 4;

    /**
     * health-related prefix
     */
    public static final String HLTH_TAG_PREFIX = "HLTH";

    /**
     * Used like HLTH_TAG_PREFIX, as the first part of the tag that logReport builds for stage
     * reports.
     */
    public static final String STAN_TAG_PREFIX = "STAN";

    public static final String THIRD_TAG = "THIRD";

    /**
     * Read once when the class loads; both workspaces default to its "/log" subdirectory.
     */
    private static final String fileDirPath = AppContext.getFileDirPath();

    /**
     * The three full path patterns are filled by setupLoggers and double as keys into loggers.
     * While they are still null, map lookups find nothing, so logging calls are skipped.
     */
    private static String healthLogFileName;

    private static String crashLogFileName;

    private static String runtimeLogFileName;

    /**
     * Handed to every JDKLogger created here. Only initialize(LogConfig) sets it, so the other
     * overloads and initializeThird use whatever value it already holds.
     */
    private static FileHandlerCallback fileHandlerCallback;

    /**
     * Replaced only by a non-blank logPrePath; otherwise the earlier value or the default stays.
     */
    private static String rootLogWorkspace = fileDirPath + "/log";

    private static String thirdLogWorkspace = fileDirPath + "/log";

    /**
     * Put in front of every runtime and crash message as "logTag:message".
     */
    private static String logTag;

    /**
     * Maps a full path pattern to its logger. Building loggers again for the same paths replaces
     * the entries.
     */
    private static Map<String, ILog> loggers = new HashMap<String, ILog>();

    private static int logLevel = Logger.LOG_OFF;

    /**
     * Only chooses the third logger's file sizes in configureLogger; it filters no messages.
     */
    private static int thirdLogLevel = Logger.LOG_OFF;

    /**
     * These size limits are read by configureLogger when the level is not debug. They stay
     * LogSizeConfig.build() defaults until a LogConfig supplies them.
     */
    private static LogSizeConfig thirdLogSize = LogSizeConfig.build();

    private static LogSizeConfig runtimeLogSize = LogSizeConfig.build();

    private static LogSizeConfig crashLogSize = LogSizeConfig.build();

    private Logger() {
    }

    private static void setLogTag(String logTag) {
        // An empty tag falls back to TAG, so lines start with "HVI:".
        if (StringUtils.isEmpty(logTag)) {
            Logger.logTag = TAG;
        } else {
            Logger.logTag = logTag;
        }
    }

    private static void applyLogSizes(LogConfig logConfig) {
        runtimeLogSize = logConfig.getRuntimeLogSize();
        crashLogSize = logConfig.getCrashLogSize();
    }

    public static synchronized void initialize(int processIndex, boolean enable, int logDebugLevel) {
        // Resets the tag to TAG and passes a null path, so the current rootLogWorkspace is kept.
        setLogTag(TAG);
        setupLoggers(processIndex, enable, logDebugLevel, null);
    }

    /**
     * @param processIndex Process sequence number
     * @param enable       Enable log
     * @param logLevel     Log level
     * @param logPrePath   Log workspace directory
     * @param logTag       Log tag
     */
    public static synchronized void initialize(int processIndex, boolean enable, int logLevel, String logPrePath, String logTag) {
        setLogTag(logTag);
        setupLoggers(processIndex, enable, logLevel, logPrePath);
    }

    public static synchronized void initialize(LogConfig logConfig) {
        // The callback and sizes are stored before delegating because createFileLoggers hands the
        // callback to each new JDKLogger and configureLogger reads the sizes.
        fileHandlerCallback = logConfig.getCallback();
        applyLogSizes(logConfig);
        initialize(logConfig.getProcessIndex(), logConfig.isEnable(), logConfig.getLogLevel(), logConfig.getlogPath(), logConfig.getLogTag());
    }

    /**
     * Initialize third party logs
     *
     * @param logConfig log configuration
     * @return third party logger
     */
    public static synchronized ILog initializeThird(LogConfig logConfig) {
        // The third logger has its own workspace and names built from the tag. For example, tag
        // "abc" gives thirdLogWorkspace/abc_log/abc_{0}.%g.log.
        thirdLogSize = logConfig.getThirdLogSize();
        // Unlike setupLoggers, this leaves logLevel alone, so the static d/i/w/e filters are
        // unchanged.
        thirdLogLevel = logConfig.getLogLevel();
        if (StringUtils.isNotBlank(logConfig.getlogPath())) {
            thirdLogWorkspace = logConfig.getlogPath();
        }
        String thirdLogFileName = buildLogPath(true, new String[] {logConfig.getLogTag() + "_log", logConfig.getLogTag() + "_{0}.%g.log"});
        LoggerPatch.clean(thirdLogFileName);

        JDKLogger.Config innerConfig = new JDKLogger.Config();
        innerConfig.setFullFileNamePattern(thirdLogFileName);
        innerConfig.setLevel(java.util.logging.Level.ALL);
        // These starting limits of 2 MiB and 4 backups are replaced in configureLogger when the
        // enable flag changes.
        innerConfig.setMaxFileSize(2 * 1024 * 1024);
        innerConfig.setMaxBackupIndex(4);
        // Not put in loggers, so the static methods never write to it; only the returned instance
        // does.
        ILog thirdLogger = new JDKLogger(innerConfig, fileHandlerCallback);
        if (logConfig.isEnable()) {
            new CrashExceptionHandler().install();
        }
        // Passing the instance makes configureLogger size it from thirdLogSize, or use 10 backups
        // of 4 MiB when thirdLogLevel is LOG_DEBUG.
        configureLogger(logConfig.getProcessIndex(), thirdLogFileName, logConfig.isEnable(), thirdLogger);
        return thirdLogger;
    }

    /**
     * Sets up the JDK file loggers
     *
     * @param processIndex Process sequence number
     * @param enable       Enable log
     * @param logLevel     log level
     * @param logPrePath   Log workspace directory
     */
    private static synchronized void setupLoggers(int processIndex, boolean enable, int logLevel, String logPrePath) {
        // Set first, because configureLogger reads logLevel to pick the runtime and crash sizes.
        Logger.logLevel = logLevel;

        if (StringUtils.isNotBlank(logPrePath)) {
            rootLogWorkspace = logPrePath;
        }
        // With workspace /files/log, the runtime pattern becomes
        // /files/log/run_log/runtime_{0}.%g.log.
        healthLogFileName = buildLogPath(false, new String[] {"health_log", "health_{0}.%g.log"});
        runtimeLogFileName = buildLogPath(false, new String[] {"run_log", "runtime_{0}.%g.log"});
        crashLogFileName = buildLogPath(false, new String[] {"crash_log", "crash_{0}.%g.log"});

        LoggerPatch.clean(healthLogFileName, runtimeLogFileName, crashLogFileName);

        // The loggers must be in the map before configureLogger looks them up by path.
        createFileLoggers();
        if (enable) {
            new CrashExceptionHandler().install();
        }
        configureLogger(processIndex, crashLogFileName, enable);
        configureLogger(processIndex, runtimeLogFileName, enable);
        configureLogger(processIndex, healthLogFileName, enable);
    }

    /**
     * The crash log keeps 2 backups while the run and health logs keep 4, all at 2 MiB.
     * configureLogger may override the run and crash sizes but never the health log's.
     */
    private static void createFileLoggers() {
        // Create crash log
        JDKLogger.Config configCrash = new JDKLogger.Config();
        configCrash.setFullFileNamePattern(crashLogFileName);
        configCrash.setLevel(java.util.logging.Level.ALL);
        configCrash.setMaxFileSize(2 * 1024 * 1024);
        configCrash.setMaxBackupIndex(2);
        loggers.put(configCrash.getFullFileNamePattern(), new JDKLogger(configCrash, fileHandlerCallback));

        // Create run log
        JDKLogger.Config config = new JDKLogger.Config();
        config.setFullFileNamePattern(runtimeLogFileName);
        config.setLevel(java.util.logging.Level.ALL);
        config.setMaxFileSize(2 * 1024 * 1024);
        config.setMaxBackupIndex(4);
        loggers.put(config.getFullFileNamePattern(), new JDKLogger(config, fileHandlerCallback));

        // Create health log
        JDKLogger.Config configHealth = new JDKLogger.Config();
        configHealth.setFullFileNamePattern(healthLogFileName);
        configHealth.setLevel(java.util.logging.Level.ALL);
        configHealth.setMaxFileSize(2 * 1024 * 1024);
        configHealth.setMaxBackupIndex(4);
        loggers.put(configHealth.getFullFileNamePattern(), new JDKLogger(configHealth, fileHandlerCallback));
    }

    private static synchronized void configureLogger(int processIndex, String logFileName, boolean enable, ILog iLog) {
        ILog logInstance;
        // A null iLog means a file logger looked up by path; a non-null one is the third-party
        // logger.
        if (iLog == null) {
            // Null if no logger is stored under this path; the instanceof check below then fails
            // and nothing is configured.
            logInstance = loggers.get(logFileName);
        } else {
            logInstance = iLog;
        }
        if (logInstance instanceof JDKLogger) {
            JDKLogger logger = (JDKLogger) logInstance;
            // If the enable flag already matches, the method returns before setting the process
            // index, sizes or file logging.
            if (logger.getConfig().isEnable() == enable) {
                return;
            }
            // Set process sequence number
            logger.getConfig().setProcessIndex(processIndex);

            logger.getConfig().setEnable(enable);

            // Only the third logger takes sizes from thirdLogLevel and thirdLogSize.
            if (iLog != null) {
                if (thirdLogLevel == Logger.LOG_DEBUG) {
                    logger.getConfig().setMaxBackupIndex(10);
                    logger.getConfig().setMaxFileSize(1024 * 1024 * 4);
                } else {
                    logger.getConfig().setMaxBackupIndex(thirdLogSize.getMaxBackupIndex());
                    logger.getConfig().setMaxFileSize(thirdLogSize.getMaxFileSize());
                }
            }
            // At debug level the runtime log grows to 10 backups of 4 MiB; otherwise it uses
            // runtimeLogSize.
            if (StringUtils.isEqual(runtimeLogFileName, logFileName)) {
                if (logLevel == Logger.LOG_DEBUG) {
                    logger.getConfig().setMaxBackupIndex(10);
                    logger.getConfig().setMaxFileSize(1024 * 1024 * 4);
                } else {
                    logger.getConfig().setMaxBackupIndex(runtimeLogSize.getMaxBackupIndex());
                    logger.getConfig().setMaxFileSize(runtimeLogSize.getMaxFileSize());
                }
            }
            // At debug level the crash log keeps the 2 backups of 2 MiB set in createFileLoggers.
            if (StringUtils.isEqual(crashLogFileName, logFileName)) {
                if (logLevel != Logger.LOG_DEBUG) {
                    logger.getConfig().setMaxBackupIndex(crashLogSize.getMaxBackupIndex());
                    logger.getConfig().setMaxFileSize(crashLogSize.getMaxFileSize());
                }
            }
            // Called last so the file output picks up the index, flag and sizes set above.
            logger.initFileLogging();
        }
    }

    private static synchronized void configureLogger(int processIndex, String logFileName, boolean enable) {
        configureLogger(processIndex, logFileName, enable, null);
    }

    public static boolean isDebuggable() {
        // True only when logLevel is LOG_DEBUG.
        return logLevel <= LOG_DEBUG;
    }

    public static void d(String message, Object data) {
        // When otherLogger is set, this two-argument debug call goes to it with the bare message.
        // It skips the level check and the tag prefix; no other method here uses otherLogger.
        if (otherLogger != null) {
            otherLogger.debug(message, data);
        } else {
            if (logLevel <= LOG_DEBUG) {
                if (loggers.get(runtimeLogFileName) != null) {
                    loggers.get(runtimeLogFileName).debug(logTag + ":" + message, data);
                }
            }
        }
    }

    public static void i(String message, Object data) {
        // Same lookup pattern as d: level check first, then the runtime logger by path.
        if (logLevel <= LOG_INFO) {
            if (loggers.get(runtimeLogFileName) != null) {
                loggers.get(runtimeLogFileName).info(logTag + ":" + message, data);
            }
        }
    }

    public static void w(String message, Object data) {
        if (logLevel <= LOG_WARN) {
            if (loggers.get(runtimeLogFileName) != null) {
                loggers.get(runtimeLogFileName).warn(logTag + ":" + message, data);
            }
        }
    }

    /**
     * Known exception types are logged only as their fixed description and are not sent to the
     * collector. Any other data is logged as is, and its String.valueOf text is collected.
     */
    public static void e(String message, Object data) {
        if (logLevel <= LOG_ERROR) {
            if (loggers.get(runtimeLogFileName) != null) {
                String errorInfo = describeException(data);
                if (errorInfo != null) {
                    loggers.get(runtimeLogFileName).error(logTag + ":" + message, errorInfo);
                } else {
                    loggers.get(runtimeLogFileName).error(logTag + ":" + message, data);
                    if (logCollector != null) {
                        logCollector.logCollect(message, String.valueOf(data));
                    }
                }
            }
        }
    }

    /**
     * The logTag parameter shadows the field, so the line tag is Logger.logTag, ":" and the
     * caller's tag, e.g. "HVI:Net". For an unmatched throwable the collector receives only that
     * tag and msg, not the trace.
     */
    public static void e(String logTag, String msg, Throwable t) {
        if (logLevel <= LOG_ERROR) {
            if (loggers.get(runtimeLogFileName) != null) {
                String errmsg = describeException(t);
                if (errmsg != null) {
                    loggers.get(runtimeLogFileName).error(Logger.logTag + ":" + logTag, msg + " : " + errmsg);
                } else {
                    loggers.get(runtimeLogFileName).error(Logger.logTag + ":" + logTag, msg, t);
                    if (logCollector != null) {
                        logCollector.logCollect(logTag, msg);
                    }
                }
            }
        }
    }

    /**
     * Writes to the crash log instead of the runtime log. For unmatched throwables the collector
     * receives the full stack trace text from android.util.Log.
     */
    public static void crash(String message, Throwable t) {
        if (logLevel <= LOG_ERROR) {
            if (loggers.get(crashLogFileName) != null) {
                String errorInfo = describeException(t);
                if (errorInfo != null) {
                    loggers.get(crashLogFileName).error(logTag + ":" + message, errorInfo);
                } else {
                    loggers.get(crashLogFileName).error(logTag + ":" + message, t);
                    if (logCollector != null) {
                        logCollector.logCollect(message, Log.getStackTraceString(t));
                    }
                }
            }
        }
    }

    public static void analyzeHealthReport(String level, Object data) {
        // Tags the health-log line as "HLTH:" plus the level, e.g. "HLTH:warn", without the logTag
        // prefix.
        logReport(HLTH_TAG_PREFIX, level, data);
    }

    public static void analyzeStageReport(String level, Object data) {
        logReport(STAN_TAG_PREFIX, level, data);
    }

    /**
     * Only the health logger is checked for presence before the runtime logger is also used.
     */
    private static void logReport(String message, String level, Object data) {
        if (logLevel <= LOG_INFO) {
            if (loggers.get(healthLogFileName) != null) {
                // The millisecond stamp looks like "[<millis>]". The data goes to the health log,
                // and a short "See[<millis>]" line goes to the runtime log, so the two entries can
                // be matched.
                String stamp = String.format(Locale.ENGLISH, "[%d]", System.currentTimeMillis());
                loggers.get(healthLogFileName).info(message + ":" + level, stamp + data);
                loggers.get(runtimeLogFileName).info(message + ":" + level, "See" + stamp, false);
            }
        }
    }

    /**
     * The wrap forms behave like the two-argument ones and pass wrap on to the logger. This debug
     * form does not check otherLogger.
     */
    public static void d(String message, Object data, boolean wrap) {
        if (logLevel <= LOG_DEBUG) {
            if (loggers.get(runtimeLogFileName) != null) {
                loggers.get(runtimeLogFileName).debug(logTag + ":" + message, data, wrap);
            }
        }
    }

    public static void i(String message, Object data, boolean wrap) {
        if (logLevel <= LOG_INFO) {
            if (loggers.get(runtimeLogFileName) != null) {
                loggers.get(runtimeLogFileName).info(logTag + ":" + message, data, wrap);
            }
        }
    }

    public static void w(String message, Object data, boolean wrap) {
        if (logLevel <= LOG_WARN) {
            if (loggers.get(runtimeLogFileName) != null) {
                loggers.get(runtimeLogFileName).warn(logTag + ":" + message, data, wrap);
            }
        }
    }

    /**
     * Follows the two-argument e: a fixed description for known types, otherwise the raw data plus
     * a collector call.
     */
    public static void e(String message, Object data, boolean wrap) {
        if (logLevel <= LOG_ERROR) {
            if (loggers.get(runtimeLogFileName) != null) {
                String errorInfo = describeException(data);
                if (errorInfo != null) {
                    loggers.get(runtimeLogFileName).error(logTag + ":" + message, errorInfo, wrap);
                } else {
                    loggers.get(runtimeLogFileName).error(logTag + ":" + message, data, wrap);
                    if (logCollector != null) {
                        logCollector.logCollect(message, String.valueOf(data));
                    }
                }
            }
        }
    }

    /**
     * As with the three-argument overload, the parameter shadows the field, and the collector
     * receives only the tag and msg.
     */
    public static void e(String logTag, String msg, Throwable t, boolean wrap) {
        if (logLevel <= LOG_ERROR) {
            if (loggers.get(runtimeLogFileName) != null) {
                String errmsg = describeException(t);
                if (errmsg != null) {
                    loggers.get(runtimeLogFileName).error(Logger.logTag + ":" + logTag, msg + " : " + errmsg, wrap);
                } else {
                    loggers.get(runtimeLogFileName).error(Logger.logTag + ":" + logTag, msg, t, wrap);
                    if (logCollector != null) {
                        logCollector.logCollect(logTag, msg);
                    }
                }
            }
        }
    }

    /**
     * Same crash-log routing and stack-trace collection as the two-argument crash.
     */
    public static void crash(String message, Throwable t, boolean wrap) {
        if (logLevel <= LOG_ERROR) {
            if (loggers.get(crashLogFileName) != null) {
                String errorInfo = describeException(t);
                if (errorInfo != null) {
                    loggers.get(crashLogFileName).error(logTag + ":" + message, errorInfo, wrap);
                } else {
                    loggers.get(crashLogFileName).error(logTag + ":" + message, t, wrap);
                    if (logCollector != null) {
                        logCollector.logCollect(message, Log.getStackTraceString(t));
                    }
                }
            }
        }
    }

    /**
     * Log path after formatting
     *
     * @param thirdMode whether the log is a third -party log
     * @param paths     path parts appended to the workspace, each separated by "/"
     * @return full log path
     */
    private static String buildLogPath(boolean thirdMode, String... paths) {
        // For example, workspace /files/log with parts "run_log" and "runtime_{0}.%g.log" gives
        // /files/log/run_log/runtime_{0}.%g.log; the placeholders stay literal.
        String workSpace = thirdMode ? thirdLogWorkspace : rootLogWorkspace;

        StringBuilder builder = new StringBuilder(workSpace);
        int count = paths == null ?0: paths.length;
        for (int i = 0; i < count; i++) {
            // Empty parts are skipped. A "/" is added only when a part lacks one, so "/x" is
            // appended unchanged.
            if (!TextUtils.isEmpty(paths[i])) {
                if (!paths[i].startsWith("/")) {
                    builder.append("/");
                }
                builder.append(paths[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Specifies common exceptions
     *
     * @param t log object
     * @return Exception description
     */
    private static String describeException(Object t) {
        // Returns null for null or any unlisted type. Matching uses instanceof, so subclasses also
        // match. NotOwnerException is the exception: it is compared by exact class name, so the
        // code holds no compile-time reference to that class.
        String errorInfo = null;
        if (t instanceof FileNotFoundException) {
            errorInfo = "File is not legal ";
        } else if (t instanceof ConcurrentModificationException) {
            errorInfo = "Illegal operation";
        } else if (t instanceof SQLException) {
            errorInfo = "Sql exception";
        } else if (t instanceof JSONException) {
            errorInfo = "Json convert exception";
        } else if (t instanceof MissingResourceException) {
            errorInfo = "Resource is missing.";
        } else if (t instanceof JarException) {
            errorInfo = "Error occurred while reading or writing a JAR file.";
        } else if (t instanceof OutOfMemoryError) {
            errorInfo = "No more memory could be made available.";
        } else if (t instanceof StackOverflowError) {
            errorInfo = "Stack overflow occurs because an application recurses too deeply.";
        } else if (t != null && "java.security.acl.NotOwnerException".equals(t.getClass().getName())) {
            errorInfo = "Modification principal is not the owner of the object.";
        } else if (t instanceof BindException) {
            errorInfo = "Exception occurred while binding a socket to a local address and port.";
        } else if (t instanceof SocketTimeoutException) {
            errorInfo = "Socket timeout exception";
        }

        return errorInfo;
    }

    /**
     * Optional. When null, unmatched errors are only written to files.
     */
    private static ILogCollect logCollector;

    public static void setiLogCollect(ILogCollect logUtils) {
        logCollector = logUtils;
    }

    /**
     * When set, it receives only Logger.d(String, Object) calls.
     */
    private static ILog otherLogger;

    public static void setOtherLogUtils(ILog hviLogUtils) {
        Logger.otherLogger = hviLogUtils;
    }

    /**
     * Reflects the last non-blank logPrePath, or fileDirPath + "/log" if none was given.
     */
    public static String getRootLogWorkspace() {
        return rootLogWorkspace;
    }
}
