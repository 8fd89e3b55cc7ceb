/*
 * Result holder for a wallet-kit call: one constructor sets the response string and the other the
 * intent, leaving the remaining field null.
 */
package com.huawei.wallet.walletkit.task;

import android.content.Intent;

public class WalletOutBean {
    public String data = null;

    public Intent intent = null;

    public WalletOutBean(String data) {
        this.data = data;
    }

    public WalletOutBean(Intent intent) {
        this.intent = intent;
    }

    public String getData() {
        return data;
    }

    public Intent getIntent() {
        return intent;
    }
}
