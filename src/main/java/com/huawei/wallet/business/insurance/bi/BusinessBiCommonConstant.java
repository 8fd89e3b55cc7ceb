/*
 * Key names for BI report maps. ReferralTrafficConstant holds the five referral field keys that
 * BusinessBiUtil fills from BusinessBiInfo or from defaults. CommonConstant holds the request,
 * page and action id keys added by sendBusinessBi. CustomerCategoryParams holds a sort key with
 * its values and a type string.
 */
package com.huawei.wallet.business.insurance.bi;

/**
 * BusinessBiCommonConstant 常量定义类
 *
 */
public class BusinessBiCommonConstant {

    /**
     * activityCode source mainChannel subChannel extend 参数名
     */
    public static class ReferralTrafficConstant {
        public static final String activityCodeKey = "activityCode";
        public static final String sourceKey = "source";
        public static final String mainChannelKey = "mainChannel";
        public static final String subChannelKey = "subChannel";
        public static final String extendKey = "extend";
    }

    /**
     * bi埋点 requestId pageId actionId
     */
    public static class CommonConstant {
        /**
         * sendBusinessBi puts each of these keys only when the matching argument is non-empty.
         */
        public static final String requestIdKey = "requestId";
        public static final String pageIdKey = "pageId";
        public static final String actionIdKey = "actionId";
    }

    /**
     * bi埋点 customer category参数
     */
    public static class CustomerCategoryParams {
        public static final String sortKey = "sort";
        public static final String VALUE_ONE = "1";
        public static final String VALUE_TWO = "2";
        public static final String SPOT_TYPE = "spot";
    }
}
