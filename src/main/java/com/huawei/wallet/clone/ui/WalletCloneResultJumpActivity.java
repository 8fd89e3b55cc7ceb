/*
 * Opens the clone result through OOBEEnterManager on creation, then finishes itself at once,
 * showing no screen of its own.
 */
package com.huawei.wallet.clone.ui;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.oobe.domain.OOBEEnterManager;

public class WalletCloneResultJumpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OOBEEnterManager.getInstance().jumpToCloneResult(this);
        finish();
    }
}
