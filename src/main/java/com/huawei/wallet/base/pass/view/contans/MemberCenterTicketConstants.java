package com.huawei.wallet.base.pass.view.contans;

/**
 * Member benefits
 *
 */
public class MemberCenterTicketConstants {
    /**
     * Key for the benefit name. Keys are case-sensitive, and the start key is "StartTime" with a
     * capital S, unlike the others.
     */
    public static final String TICKET_NAME = "name";

    /**
     * The benefits begin
     */
    public static final String TICKET_START_NAME = "StartTime";

    /**
     * Benefits of title
     */
    public static final String TICKET_LOGO_NAME = "title";

    /**
     * Icon of benefits
     */
    public static final String TICKET_LOGO_IMAGE_NAME = "headImg";

    /**
     * Active pictures
     */
    public static final String TICKET_CAMPAIGNIMAGE_NAME = "campaignImage";
}
