/*
 * Shared values for the message store, including the table name that NewMessageDBHelper also
 * writes out literally.
 */
package com.huawei.wallet.newmessage;

public class NewMessageConstant
{
    public static final long DEFAULT_LONG_ID = 0L;
    public static final int DEFAULT_STATUS = 1;
    public static final int MAX_MESSAGE_COUNT = 100;
    public static final int STATUS_NONE = 0;
    public static final String TABLE_NAME = "message_center";
    public static final String UID_DIC_KEY = "wallet_message_uid_dic";
}
