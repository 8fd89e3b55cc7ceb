/*
 * Map keys used when building BI report parameters, grouped by use: fund-specific fields, the
 * referral traffic fields saved from an external entry, and the common keys that sendBusinessBi
 * adds. FundReportConstant.PAGE_ID and CommonConstant.PAGE_ID share the same string, so both write
 * to the same map entry.
 */
package com.huawei.wallet.business.fund.bi;

public class BusinessBiCommonConstant {
    public static class FundReportConstant {
        public static final String BANK_ID = "bankId";
        public static final String PAGE_ID = "pageId";
        public static final String ACTIVITY_ID = "activityId";
        public static final String PRODUCT_ID = "productId";
        public static final String OPEN_FUND_FROM = "openFundFrom";
        public static final String RESULT_CODE = "resultCode";
        public static final String IS_OPEN_ACCOUNT = "isOpenAccount";
    }

    /**
     * filterReportParams checks the first four of these against a character pattern, and checks
     * EXTEND only for length.
     */
    public static class ReferralTrafficConstant {
        public static final String ACTIVITY_CODE = "activityCode";
        public static final String SOURCE = "source";
        public static final String MAIN_CHANNEL = "mainChannel";
        public static final String SUB_CHANNEL = "subChannel";
        public static final String EXTEND = "extend";
    }

    public static class CommonConstant {
        public static final String REQUEST_ID = "requestId";
        public static final String PAGE_ID = "pageId";
        public static final String ACTION_ID = "actionId";
    }
}
