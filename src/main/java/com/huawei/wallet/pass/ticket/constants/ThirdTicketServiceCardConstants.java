/*
 * Constants shared by the third-party ticket service card code: integer message codes, string
 * keys, two string result codes and two float factors. The message codes run from 4097 to 4105 and
 * from 4112 to 4115, and no two of them are equal, so a handler can switch on them without
 * clashes.
 */
package com.huawei.wallet.pass.ticket.constants;

public class ThirdTicketServiceCardConstants {
    public static final String ACCESSCARD_ISSUREID_M1 = "t_huawei_mjk_m1";
    /**
     * This code sits outside the MSG_ ranges, so it cannot collide with any message code above.
     */
    public static final int DELETE_TICKET_FAIL_DISABLE_NFC = 8193;
    public static final int MSG_CHECK_HAVE_ADD_TICKET = 4101;
    public static final int MSG_CHECK_NO_ADD_TICKET = 4102;
    public static final int MSG_DELETE_NFC_CARD = 4100;
    public static final int MSG_DELETE_TRUESTSHIP_FAIL = 4104;
    public static final int MSG_DELETE_TRUESTSHIP_SUCCESS = 4103;
    public static final int MSG_GET_PASS_DATA_FAIL = 4098;
    public static final int MSG_GET_PASS_DATA_SUCCESS = 4097;
    public static final int MSG_ITEM_SWIPE_REFRESH_RESULT = 4115;
    public static final int MSG_MIFARE_SUPPORT_RESULT = 4114;
    public static final int MSG_TICKET_INVALID = 4099;
    public static final int MSG_UPLOAD_TRUSTEESHIP = 4105;
    public static final int MSG_WHITE_CHECK = 4112;
    public static final int MSG_WHITE_CHECK_RESULT = 4113;
    public static final String SERVICE_CARD_ID = "serviceCardId";
    public static final String SERVICE_ID = "service_id";
    /**
     * These result codes are strings, not ints, so compare them with equals.
     */
    public static final String TICKET_ACTIVITY_CANCEL = "2000";
    public static final String TICKET_ID = "ticket_id";
    public static final String TICKET_PASS_CONTENT = "ticketPassContent";
    public static final String TICKET_RETURN = "1000";
    public static final float TWO = 2.0f;
    public static final float ZERO_POINT_HALF = 0.5f;
}
