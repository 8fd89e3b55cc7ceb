package com.huawei.hms.fwkcom;

/**
 * KCS method names and keys
 *
 */
public interface KCSMethodConstants {
    /**
     * KCS Method Key
     */
    public static final String KEY_KCS_METHOD = "KCS_METHOD";

    /**
     * Used stubs key
     */
    public static final String KEY_USED_STUBS = "USED_STUBS";

    /**
     * KCS check the security status method name
     */
    public static final String METHOD_CHECK_SEC_STATUS = "checkSecStatus";

    /**
     * KCS process registered receiver
     */
    public static final String METHOD_REGISTERED_RECEIVER = "processRegisteredReceiver";

    /**
     * KCS init SEContainer
     */
    public static final String METHOD_INIT_SECONTAINER = "initSEContainer";

    /**
     * KCS method for autostart
     */
    public static final String METHOD_AUTOSTART = "autoStarter";

    /**
     * KCS method for getting used stubs
     */
    public static final String METHOD_GET_USED_STUBS = "getUsedStubs";

    /**
     * KCS method for getting saved core status
     */
    public static final String METHOD_GET_SAVED_CORE_STATUS = "getSavedCoreStatus";

    /**
     * KCS method for flush core status
     */
    public static final String METHOD_FLUSH_CORE_STATUS = "flushCoreStatus";

    /**
     * Key under which the core process id is carried.
     */
    public static final String KEY_CORE_PID = "CORE_PID";

    /**
     * Android process ids are positive, so -1 can mean the core process has not started.
     */
    public static final int CORE_PROCESS_NOT_STARTED = -1;

}
