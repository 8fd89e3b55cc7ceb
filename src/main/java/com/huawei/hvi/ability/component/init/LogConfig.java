package com.huawei.hvi.ability.component.init;

import com.huawei.hvi.ability.component.log.FileHandlerCallback;
import com.huawei.hvi.ability.util.AppContext;

/**
 * Log Configure Class
 */
public final class LogConfig {

    private static final String DEFAULT_LOG_TAG = "HVI"; // default tag

    private int processIndex;

    private boolean enable;

    /**
     * The directory under which all log files are placed
     */
    private String logPath;

    private LogSizeConfig runtimeLogSize;

    private LogSizeConfig crashLogSize;

    private LogSizeConfig stallingLogSize;

    private String logTag;

    private int logLevel;

    private LogSizeConfig thirdLogSize;

    private FileHandlerCallback callback;

    private LogConfig() {
    }

    /**
     * Build Default Config
     *
     * @return LogConfig Object
     */
    public static LogConfig build() {
        LogConfig logConfig = new LogConfig();
        logConfig.setProcessIndex(android.os.Process.myPid());
        logConfig.setEnable(true);
        logConfig.setlogLevel(1);
        logConfig.setLogPath(AppContext.getFileDirPath() + "/log");
        logConfig.setCrashLogSize(LogSizeConfig.build());
        logConfig.setRuntimeLogSize(LogSizeConfig.build());
        logConfig.setStallingLogSize(LogSizeConfig.build());
        logConfig.setLogTag(DEFAULT_LOG_TAG);
        return logConfig;
    }

    /**
     * Build the default configuration of the third-party log
     *
     * @return third-party LogConfig Object
     */
    public static LogConfig buildThird() {
        LogConfig logConfig = LogConfig.build();
        logConfig.setLogTag("THIRD");
        logConfig.setThirdLogSize(LogSizeConfig.build());
        return logConfig;
    }

    /**
     * Get process Index
     *
     * @return process Index
     */
    public int getProcessIndex() {
        return processIndex;
    }

    /**
     * config process Index
     *
     * @param processIndex process Index
     * @return LogConfig
     */
    public LogConfig setProcessIndex(int processIndex) {
        this.processIndex = processIndex;
        return this;
    }

    /**
     * Whether logs are enabled
     *
     * @return logs enable or not
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * set logs enable
     *
     * @param enable logs enable or not
     * @return LogConfig
     */
    public LogConfig setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * get log level
     *
     * @return log level
     */
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * set log level
     *
     * @param logLevel log level
     * @return LogConfig
     */
    public LogConfig setlogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /**
     * get log path
     *
     * @return log path
     */
    public String getlogPath() {
        return logPath;
    }

    /**
     * set log path
     *
     * @param logPath log path
     * @return LogConfig
     */
    public LogConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    /**
     * get runtime logs configure
     *
     * @return runtime logs configure
     */
    public LogSizeConfig getRuntimeLogSize() {
        return runtimeLogSize;
    }

    /**
     * set runtime logs configure
     *
     * @param runtimeLogSize runtime logs configure
     * @return LogConfig
     */
    public LogConfig setRuntimeLogSize(LogSizeConfig runtimeLogSize) {
        this.runtimeLogSize = runtimeLogSize;
        return this;
    }

    /**
     * get crash logs configure
     *
     * @return crash logs configure
     */
    public LogSizeConfig getCrashLogSize() {
        return crashLogSize;
    }

    /**
     * set crash logs configure
     *
     * @param crashLogSize crash logs configure
     * @return LogConfig
     */
    public LogConfig setCrashLogSize(LogSizeConfig crashLogSize) {
        this.crashLogSize = crashLogSize;
        return this;
    }

    /**
     * set third logs configure
     *
     * @param thirdLogSize third logs configure
     */
    public void setThirdLogSize(LogSizeConfig thirdLogSize) {
        this.thirdLogSize = thirdLogSize;
    }

    /**
     * get third logs configure
     *
     * @return third logs configure
     */
    public LogSizeConfig getThirdLogSize() {
        return thirdLogSize;
    }

    /**
     * get stalling logs configure
     *
     * @return stalling logs configure
     */
    public LogSizeConfig getStallingLogSize() {
        return stallingLogSize;
    }

    /**
     * set stalling logs configure
     *
     * @param stallingLogSize stalling logs configure
     * @return LogConfig
     */
    public LogConfig setStallingLogSize(LogSizeConfig stallingLogSize) {
        this.stallingLogSize = stallingLogSize;
        return this;
    }

    /**
     * get log tag
     *
     * @return log tag
     */
    public String getLogTag() {
        return logTag;
    }

    /**
     * set log tag
     *
     * @param logTag log tag
     * @return LogConfig
     */
    public LogConfig setLogTag(String logTag) {
        this.logTag = logTag;
        return this;
    }

    /**
     * get file handler callback
     *
     * @return callback
     */
    public FileHandlerCallback getCallback() {
        return callback;
    }

    /**
     * set file handler callback
     *
     * @param callback callback
     * @return LogConfig
     */
    public LogConfig setCallback(FileHandlerCallback callback) {
        this.callback = callback;
        return this;
    }
}
