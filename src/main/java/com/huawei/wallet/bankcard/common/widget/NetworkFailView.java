/*
 * Network-failure panel whose single button opens the system settings through
 * BaseLibUtil.jumpToSettings. Both constructors run the same init, which inflates the layout and
 * then attaches the click listener. This order is required because the listener needs the button
 * found during inflation.
 */
package com.huawei.wallet.bankcard.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.utils.BaseLibUtil;

public class NetworkFailView extends LinearLayout {
    private Button mNetworkButton;

    public NetworkFailView(Context context) {
        super(context);
        init();
    }

    public NetworkFailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initViews();
        setListeners();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.credit_card_network_fail_layout, this);
        this.mNetworkButton = (Button) findViewById(R.id.set_network_button);
        // The button is at least half the screen width that ScreenUtils reports.
        this.mNetworkButton.setMinWidth(ScreenUtils.getScreenWidth(getContext()) / 2);
    }

    private void setListeners() {
        this.mNetworkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLibUtil.jumpToSettings(NetworkFailView.this.getContext());
            }
        });
    }
}
