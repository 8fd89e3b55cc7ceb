/*
 * Holds the key name and version number of a database refresh flag.
 */
package com.huawei.wallet.creditcard.task;

public final class SyncCreditCardInfosFromServerTask {
    public static final String DB_REFRESH_FLAG_KEY = "db_creditcardbank_table_refreash_flag";
    public static final int REFRESH_FLAG_VERSION = 1;
}
