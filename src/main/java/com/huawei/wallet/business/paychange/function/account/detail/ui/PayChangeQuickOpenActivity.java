package com.huawei.wallet.business.paychange.function.account.detail.ui;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;

/**
 * Quick entry to open the pay-change account of one bank: it hands on to the account-opening page
 * with the caller's source and closes.
 */
public class PayChangeQuickOpenActivity extends CommonBaseActivity {
    private static final String TAG = "PayChangeQuickOpenActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        String bankId = intent.getStringExtra("bankId");
        String source = intent.getStringExtra("intent_key_from_source");
        LogPayChange.logWarn(TAG, "quick open, source: " + source, false);
        PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(this, bankId,
            PaychangeJumpPageUtil.REQUEST_CODE_MERGE_OPEN_ACCOUNT, false, source == null ? "" : source);
        finish();
    }
}
