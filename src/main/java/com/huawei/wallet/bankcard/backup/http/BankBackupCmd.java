/*
 * Command names that select the server address and identify each backup card request.
 */
package com.huawei.wallet.bankcard.backup.http;

public class BankBackupCmd {
    public static final String CMD_DELETE_EXTRA_CARD = "delete.extra.card";
    public static final String CMD_GET_EXTRA_CARD_LIST = "get.extra.card.list";
}
