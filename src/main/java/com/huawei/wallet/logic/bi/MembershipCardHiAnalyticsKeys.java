/*
 * Holds the parameter names used as map keys by MembershipCardHiAnalyticsUtil. Its base builder
 * fills request id, log time, user id and phone model, and each report method then adds its own
 * keys.
 */
package com.huawei.wallet.logic.bi;

public class MembershipCardHiAnalyticsKeys {
    public static final String businessId = "business_id";
    public static final String requestId = "request_id";
    public static final String logTime = "log_time";
    public static final String userId = "user_id";
    public static final String srcSystemId = "src_system_id";

    public static final String viewId = "view_id";
    public static final String organizationName = "organization_name";
    public static final String membershipCardType = "membership_card_type";
    public static final String phoneModel = "phone_model";

    public static final String status = "status";
    public static final String result = "result";
}
