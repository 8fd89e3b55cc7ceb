/*
 * Full-view placeholder shown when there is no network. It inflates the network failure layout
 * into itself and wires its button to open the system network settings through BaseLibUtil.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.utils.BaseLibUtil;

/**
 * 无网View
 *
 */
public class ZeroNoNetView extends LinearLayout {

    private Context hostContext;

    private HwButton setNetworkButton;

    public ZeroNoNetView(Context context) {
        super(context);
        hostContext = context;
        initLayout();
    }

    /**
     * 展示UI
     */
    private void initLayout() {
        // Inflates into this layout as the root, so the view needs no further attach step.
        LayoutInflater.from(hostContext).inflate(R.layout.net_fail_layout, this);
        setNetworkButton = findViewById(R.id.set_network_button);
        setNetworkButton.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Uses the context passed to the constructor to start the settings screen. The
                // analytics instrumentation runs after the settings screen is requested.
                BaseLibUtil.startNetworkSetting(hostContext);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
}
