/*
 * Shows a bank card number in read-only form by inflating card_num_dispaly_layout and holding its
 * BankCardNumInputEditTextWithErrorHint. setCardNumber writes the number into that field, and
 * refresh then turns editing off on a later main-thread pass.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.business.financialcommon.R;

public class CardNumDisplayView extends LinearLayout {

    public BankCardNumInputEditTextWithErrorHint cardNumInput;

    public CardNumDisplayView(Context context) {
        super(context);
        init();
    }

    public CardNumDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        View.inflate(getContext(), R.layout.card_num_dispaly_layout, this);
        cardNumInput = (BankCardNumInputEditTextWithErrorHint) findViewById(R.id.card_num_tv);
        // Making the container focusable in touch mode lets it take focus itself rather than
        // leaving focus to the input field.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final void refresh() {
        cardNumInput.disableEditing();
    }

    public void setCardNumber(String cardNum) {
        cardNumInput.setInputText(cardNum);
        // Posted rather than called directly, so disableEditing runs on the main thread after the
        // current message has finished.
        new Handler(Looper.getMainLooper()).post(() -> CardNumDisplayView.this.refresh());
    }

}
