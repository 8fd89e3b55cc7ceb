/*
 * Groups the int constants that classify event-log records into two nested annotation types: one
 * for the scene in which a checkpoint was hit, and one for the kind of exception detected.
 */
package com.huawei.hms.fwkcom.eventlog;

import androidx.annotation.IntDef;

public class HMSEventLogConfig {
    /**
     * 检测点的检测场景，包括如下几种：
     */
    @IntDef({ActionType.UNKNOWN, ActionType.NULL, ActionType.AM_ONCREATE, ActionType.PROC_START, ActionType.PROC_DIE,
        ActionType.AM_ONDESTROY})
    public @interface ActionType {
        /**
         * 初始值。
         */
        int UNKNOWN = 0;

        /**
         * 无效值。
         */
        int NULL = -1;

        /**
         * AM创建。
         */
        int AM_ONCREATE = 1;

        /**
         * 进程启动。
         */
        int PROC_START = 2;

        /**
         * 进程死亡。
         */
        int PROC_DIE = 3;

        /**
         * AM销毁。
         */
        int AM_ONDESTROY = 4;
    }

    /**
     * 异常检测逻辑检测到的异常类型，包括如下几种：
     */
    @IntDef({ExceptionType.CORE_SERVICE, ExceptionType.ACTIVITY_CRASH, ExceptionType.FRAMEWORK_EXCEPTION,
        ExceptionType.KIT_CRASH})
    public @interface ExceptionType {
        /**
         * CoreService的异常。
         */
        int CORE_SERVICE = 1;

        /**
         * Activity崩溃异常。
         */
        int ACTIVITY_CRASH = 2;

        /**
         * Framework组件的异常。
         */
        int FRAMEWORK_EXCEPTION = 3;

        /**
         * Kit崩溃异常。
         */
        int KIT_CRASH = 4;
    }
}
