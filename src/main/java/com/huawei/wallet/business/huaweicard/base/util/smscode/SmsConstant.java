/*
 * Holds the inbox URI, column names and sort clause that the SMS observer uses to read the newest
 * inbox message.
 */
package com.huawei.wallet.business.huaweicard.base.util.smscode;

import android.net.Uri;

/**
 * store the constant of sms
 *
 */
public class SmsConstant {
    public static final Uri SMS_INBOX_URL = Uri.parse("content://sms/inbox");

    public static final String DB_FIELD_ID = "_id";

    public static final String DB_ADDRESS = "address";

    public static final String DB_BODY = "body";

    /**
     * The clause appends a limit, so a query using it returns at most one row, the one with the
     * highest id.
     */
    public static final String DB_SORT_ORDER = "_id desc limit 1";

}
