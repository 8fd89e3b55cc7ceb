/*
 * Holds two constants: a refresh flag value and a table refresh flag key.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.task;

public final class SyncQuickPayCardInfosFromServerTask {
    public static final int REFRESH_FLAG_VALUE = 2;

    public static final String TABLE_REFRESH_FLAG = "db_quickpaycard_table_refreash_flag";
}
