package com.huawei.pay.ui.pay;

import android.app.Activity;

import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;

/**
 * Refreshes a payer's wallet info (pay-password state) for a pay screen; the callback hears
 * whether the query went through.
 */
public class AccountInfoLoader {
    private final Activity activity;

    public AccountInfoLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(String accountId, IWalletGateCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WalletInfoManager.getInstance().queryCanPayPassAsync(accountId, 0, callback);
    }
}
