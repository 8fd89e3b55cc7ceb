/*
 * Fixed SMS content-provider URIs and column names, plus a sort clause used when querying
 * messages.
 */
package com.huawei.wallet.bankcard.token2onecard.sms;

import android.net.Uri;

public class SmsConstant {
    public static final Uri inboxUri = Uri.parse("content://sms/inbox");
    public static final Uri smsUri = Uri.parse("content://sms");
    public static final String idColumn = "_id";
    public static final String addressColumn = "address";
    public static final String bodyColumn = "body";
    public static final String dateColumn = "date";
    /**
     * Sorts by _id descending and limits the result to one row, which selects the newest message.
     */
    public static final String latestIdOrder = "_id desc limit 1";
    public static final String inboxUriText = "content://sms/inbox";
}
