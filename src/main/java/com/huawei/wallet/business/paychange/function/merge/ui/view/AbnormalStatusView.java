/*
 * Inflates a fixed status row into this LinearLayout and exposes its text view and function
 * container as public fields, so callers can fill in the status text and hook up the row. The text
 * always gets the theme color, and the boxed background is added only on request.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Bank card abnormal status display view
 */
public class AbnormalStatusView extends LinearLayout {

    public HwTextView statusText = null;

    public LinearLayout functionLayout;

    public AbnormalStatusView(Context context, boolean isShowButton) {
        super(context);
        // Inflation uses the application context, not the constructor's context, and attaches the
        // row directly under this layout.
        LayoutInflater.from(BaseCommonContext.getInstance().
                getApplicationContext()).inflate(R.layout.item_multi_bank_account_status_layout, this, true);
        statusText = findViewById(R.id.bank_account_function_tv);
        statusText.setTextColor(BaseCommonContext.getInstance().getResources().getColor(R.color.wallet_revision_theme_color));
        functionLayout = findViewById(R.id.ll_bank_account_function);
        // With isShowButton false, the function layout keeps the background from the layout file.
        if (isShowButton) {
            functionLayout.setBackgroundResource(R.drawable.bkg_abnormal_status);
        }
    }

}
