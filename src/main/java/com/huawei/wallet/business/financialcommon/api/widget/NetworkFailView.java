/*
 * Shows a network-failure layout whose button passes the context to
 * BaseLibUtil.openNetworkSettings and reports each click through ViewClickInstrumentation.
 * initView inflates the layout into this view before binding the handler, because bindListeners
 * uses the button that inflateLayout looks up.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.utils.BaseLibUtil;

public class NetworkFailView extends LinearLayout {
    public HwButton retryButton;

    public NetworkFailView(Context context) {
        super(context);
        initView();
    }

    public NetworkFailView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public final void initView() {
        inflateLayout();
        bindListeners();
    }

    public final void bindListeners() {
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                BaseLibUtil.openNetworkSettings(NetworkFailView.this.getContext());
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public final void inflateLayout() {
        View.inflate(getContext(), R.layout.credit_card_network_fail_layout, this);
        HwButton hwButton = (HwButton) findViewById(R.id.set_network_button);
        this.retryButton = hwButton;
        // The button is at least half the screen width wide.
        hwButton.setMinWidth(UiUtil.getScreenWidth(getContext()) / 2);
    }
}
