/*
 * Screen with no UI of its own: on creation it hands off to the default credit card application
 * flow with source "hivoice" and closes at once.
 */
package com.huawei.wallet.creditcard.ui.activity;

import android.os.Bundle;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;

public class CreditCardWebViewActivity extends NFCBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplyCreditCardUtil.jumpToDefaultApplyCreditCard(this, "hivoice");
        finish();
    }
}
