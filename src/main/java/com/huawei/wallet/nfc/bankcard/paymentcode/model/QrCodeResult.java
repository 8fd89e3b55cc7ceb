/*
 * Mutable result of a payment code operation: an integer result code, an optional Intent, and a
 * BankCardTransRecord, each with a plain getter and setter.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.model;

import android.content.Intent;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;

public class QrCodeResult {
    public static final int RESULT_FAILURE_CODE = -1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_PENDING = 1;
    public Intent intent;
    /**
     * Starts at -1, equal to RESULT_FAILURE_CODE, so a fresh result reads as failure until
     * setResultCode is called.
     */
    public int resultCode = -1;
    public BankCardTransRecord transRecord;

    public BankCardTransRecord getTransRecord() {
        return this.transRecord;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public Intent getIntent() {
        return this.intent;
    }

    /**
     * Returns the same Intent as getIntent.
     */
    public Intent getResultIntent() {
        return getIntent();
    }

    public void setTransRecord(BankCardTransRecord bankCardTransRecord) {
        this.transRecord = bankCardTransRecord;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
