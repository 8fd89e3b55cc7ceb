/*
 * Table and column names for the wipe table; TABLE_NAME matches the literal WipeModuleInitializer
 * uses to create and drop it.
 */
package com.huawei.wallet.usercenter.walletcard.db.wipedb;

public class WipeTable {

    public static final String TABLE_NAME = "wipe_table";
    public static final String USER_ID = "user_id";
    public static final String CARD_NUMBER = "card_number";
    public static final String WIPE_TIME = "wipe_time";
    public static final String WIPE_STATUS = "wipe_status";
}
