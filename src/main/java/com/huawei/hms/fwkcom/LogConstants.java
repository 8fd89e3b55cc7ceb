package com.huawei.hms.fwkcom;

/**
 * Log Constant
 */
public class LogConstants {

    /**
     * Host Process Type
     */
    public static final int HOST_PROCESS_TYPE = 0;

    /**
     * Sec Process Type
     */
    public static final int SEC_PROCESS_TYPE = 1;

    /**
     * Sec Process Pid File
     */
    public static final String SEC_PID = "sec_pid";

    /**
     * Sec Process Dead File
     */
    public static final String SEC_DEAD = "sec_dead";

    /**
     * Host Log Files Dir
     */
    public static final String HOST_LOG_DIR = "hostLog";

    /**
     * Sec Log Files Dir
     */
    public static final String SEC_LOG_DIR = "secLog";

    /**
     * Each log file limit to 100K
     */
    public static final int LOG_FILE_SIZE = 100 * 1024;

    /**
     * Host Process Log File Limit Num 10
     */
    public static final int HOST_MAX_LOG_FILE_NUM = 10;

    /**
     * Sec Process Log File Limit Num 50
     */
    public static final int SEC_MAX_LOG_FILE_NUM = 50;

}
