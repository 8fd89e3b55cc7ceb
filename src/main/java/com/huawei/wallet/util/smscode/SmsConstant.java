/*
 * Constants for finding a verification code in the newest inbox text message: the inbox URI, the
 * column names, a sort clause that fetches one row, and two patterns.
 */
package com.huawei.wallet.util.smscode;

import android.net.Uri;

/**
 * Constants for reading sms verification codes
 */
public class SmsConstant {
    public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

    public static final String ID_COLUMN = "_id";

    public static final String ADDRESS_COLUMN = "address";

    public static final String BODY_COLUMN = "body";

    /**
     * The limit 1 after the descending order makes the query return only the row with the highest
     * _id.
     */
    public static final String SORT_ORDER_LATEST = "_id desc limit 1";

    public static final int SMS_CODE_LENGTH = 6;

    // sms code pattern
    public static final String SMS_CODE_PATTERN = "(?<!\\d)(\\d{4,6})(?!\\d)";

    // sms code keyword pattern
    public static final String SMS_CODE_KEYWORD_PATTERN = "(验证码|动态密码|校验码).{0,12}?(?<!\\d)(\\d{4,6})(?!\\d)";
}
