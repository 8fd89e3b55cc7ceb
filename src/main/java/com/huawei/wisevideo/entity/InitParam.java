package com.huawei.wisevideo.entity;

/**
 * Settings read once by DynamicLoadTool.init, which copies each value into its own static fields.
 * Changing this object after init has no effect. logPath stays null unless it is set.
 */
public class InitParam {
    // logLevel: 0:debug 1:info 2:warn 3:error 10:close
    private int logLevel = 1;

    // Log output path
    private String logPath;

    // The number of log files
    private int logFileNum;

    // Log file size
    private int logFileSize;

    /**
     * Passed as the isDynamic flag of the update query in DynamicLoadTool. It is false unless set.
     */
    private boolean dynamicLoad = false;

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
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * get log file's path
     *
     * @return log file's path
     */
    public String getLogPath() {
        return logPath;
    }

    /**
     * set log file's path
     *
     * @param logPath log file's path
     */
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    /**
     * get log file's number
     *
     * @return log file's number
     */
    public int getLogFileNum() {
        return logFileNum;
    }

    /**
     * set log file's number
     *
     * @param logFileNum log file's number
     */
    public void setLogFileNum(int logFileNum) {
        this.logFileNum = logFileNum;
    }

    /**
     * get log file's size
     *
     * @return log file size
     */
    public int getLogFileSize() {
        return logFileSize;
    }

    /**
     * set log file's size
     *
     * @param logFileSize log file size
     */
    public void setLogFileSize(int logFileSize) {
        this.logFileSize = logFileSize;
    }

    /**
     * get whether app uses dynamic load
     *
     * @return dynamic load
     */
    public boolean isDynamicLoad() {
        return dynamicLoad;
    }

    /**
     * set dynamicLoad
     *
     * @param dynamicLoad app use dynamic load
     */
    public void setDynamicLoad(boolean dynamicLoad) {
        this.dynamicLoad = dynamicLoad;
    }
}
