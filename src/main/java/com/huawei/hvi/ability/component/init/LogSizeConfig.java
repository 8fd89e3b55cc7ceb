package com.huawei.hvi.ability.component.init;

/**
 * Log size class
 */
public final class LogSizeConfig {
    private int maxFileSize;

    private int maxBackupIndex;

    private LogSizeConfig() {
    }

    /**
     * Build LogSizeConfig
     *
     * @return LogSizeConfig
     */
    public static LogSizeConfig build() {
        LogSizeConfig config = new LogSizeConfig();
        config.setMaxFileSize(2 * 1024 * 1024);
        config.setMaxBackupIndex(4);
        return config;
    }

    /**
     * get the max file size
     *
     * @return file size
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * set the max file size
     *
     * @param maxFileSize max size
     * @return LogSizeConfig
     */
    public LogSizeConfig setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    /**
     * get the max backup file numbers
     *
     * @return maxBackupFiles
     */
    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    /**
     * set the max backup file numbers
     *
     * @param maxBackupIndex max backup file numbers
     * @return LogSizeConfig
     */
    public LogSizeConfig setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
        return this;
    }
}
