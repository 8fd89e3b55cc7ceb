/*
 * Command names for banner invite requests; BannerModel sends the activity-query value as a
 * literal.
 */
package com.huawei.wallet.business.huaweicard.function.banner.common;

public class CmdConstant {
    public static final String CREATE_RELATIONSHIP_CMD = "hcard.invite.create.relationship";
    public static final String INVITE_ACTIVITY_QUERY_CMD = "hcard.invite.activity.query";
}
