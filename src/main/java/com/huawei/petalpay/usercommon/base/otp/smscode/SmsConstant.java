/*
 * Provider URIs and column names the SMS observer queries and filters on.
 */
package com.huawei.petalpay.usercommon.base.otp.smscode;

import android.net.Uri;

/**
 * sms constant
 */
public class SmsConstant {
    public static final Uri SMS_URI = Uri.parse("content://sms");

    public static final Uri SMS_INBOX_URL = Uri.parse("content://sms/inbox");

    public static final Uri SMS_URI_RAW = Uri.parse("content://sms/raw");

    public static final String DB_FIELD_ID = "_id";

    public static final String DB_ADDRESS = "address";

    public static final String DB_BODY = "body";

    public static final String DB_DATE = "date";

    /**
     * Appending "limit 1" to the descending _id order makes the query return only the newest
     * message.
     */
    public static final String DB_SORT_ORDER = DB_FIELD_ID + " desc limit 1";
}
