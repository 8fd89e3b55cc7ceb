/*
 * Holds the analytics string identifiers for traffic card flows in three nested classes. They are
 * scene IDs for lock, unlock, suspend and the DETEGITSER scene, event IDs, and one event name. The
 * class extends a shared analytics constant class, so the parent's public static members can also
 * be reached through this type.
 */
package com.huawei.wallet.transportationcard.function.base.constant;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;

/** 交通卡埋点常量 */
public class TrafficHianalyticsConstant extends HianalyticsConstant {

    public static class SceneID {

        /** 挂失场景 */
        public static final String sceneLock = "Traffic_LOCK";

        /** 解挂场景 */
        public static final String sceneUnlock = "Traffic_UNLOCK";

        /** 停用场景 */
        public static final String sceneSuspend = "Traffic_SUSPEND";

        /** 注销场景 */
        public static final String sceneDetegitser = "Traffic_DETEGITSER";
    }

    public static class EventID {

        /** 挂失检查事件 */
        public static final String lockCheck = "Traffic_LOCK_CHECK";

        /** 解挂请求事件 */
        public static final String unlockRequest = "Traffic_UNLOCK_REQUEST";

        /** 解挂结果 */
        public static final String unlockResult = "Traffic_UNLOCK_RESULT";

        /** 挂失去激活事件 */
        public static final String lockDeactivate = "Traffic_LOCK_DEACTIVATE";

        /** 还款事件 */
        public static final String repayment = "Traffic_REPAYMENT";

        /** 锁卡事件 */
        public static final String lockTa = "Traffic_LOCK_TA";
    }

    public static class Event {

        /**
         * Unlike every other value in this class, this one has no Traffic_ prefix, so code that
         * filters identifiers by that prefix will not see it.
         */
        public static final String selectCoupon = "Select_Coupon";
    }
}
