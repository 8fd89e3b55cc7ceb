/*
 * Pairs an Android Intent with a boolean flag as public fields with plain accessors; no
 * constructor sets them, so the intent starts null and the flag false.
 */
package com.huawei.wallet.nfc.bankcard.common.event;

import android.content.Intent;

public class EventQueryTransation {
    public Intent intent;

    public boolean queryFlag;

    public Intent getIntent() {
        return intent;
    }

    public boolean getQueryFlag() {
        return queryFlag;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setQueryFlag(boolean queryFlag) {
        this.queryFlag = queryFlag;
    }
}
