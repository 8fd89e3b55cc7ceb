/*
 * EditText holding an amount and an after-text-changed callback; the only constructor is
 * protected, so it is created from this package or a subclass.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.widget.EditText;

import com.caldenex.foundation.android.common.callback.Callback;

public class MoneyEditTexts extends EditText{
    private double amount;
    private Callback<String> afterTextChangedCallback;

    public double getAmount() {
        return amount;
    }

    public void setOnAfterTextChanged(Callback<String> cb){
        afterTextChangedCallback = cb;
    }

    protected MoneyEditTexts(Context context) {
        super(context);
    }
}
