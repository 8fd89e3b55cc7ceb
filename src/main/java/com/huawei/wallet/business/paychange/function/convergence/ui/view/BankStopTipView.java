/*
 * Custom RelativeLayout that inflates the bank-stop layout into itself and shows a tip message in
 * its text view; setTipText changes the message and onDestroy releases the view reference.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

/**
 * bank stop view
 *
 */
public class BankStopTipView extends RelativeLayout {

    public static final String TAG = BankStopTipView.class.getSimpleName();

    public HwTextView tipTextView;

    public BankStopTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.activity_convergence_bank_stop, this);
        // Runs after inflation, because the text view exists only once the layout has been added
        // to this container.
        initViews();
    }

    public final void initViews() {
        tipTextView = (HwTextView) findViewById(R.id.bank_stop_tip_tv);
    }

    public void onDestroy() {
        LogPayChange.logWarn(TAG,"onDestroy",false);
        // setTipText would dereference null after this line, so it must not be called once
        // onDestroy has run.
        tipTextView = null;
    }

    /**
     * set tip text
     *
     * @param tipText text content
     */
    public void setTipText(String tipText) {
        tipTextView.setText(tipText);
    }

}
