/*
 * Opens the credit card apply web page tagged with source "hivoice", then finishes at once so no
 * screen of its own stays behind.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.ui.activity;

import android.os.Bundle;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardApplyUtil;

public class CreditCardWebViewActivity extends NFCBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditCardApplyUtil.jumpToApplyCreditCardPage(this, "hivoice");
        finish();
    }
}
