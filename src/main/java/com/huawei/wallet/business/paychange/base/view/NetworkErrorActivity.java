/*
 * Shows the network-failure layout with a button that opens system settings through
 * BaseLibUtil.jumpToSettings. When the CommonBaseActivity base reports connectivity through
 * onNetworkConnected, the activity re-enters the pay change flow via PayChangeEntranceImpl and
 * then finishes itself.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.impl.PayChangeEntranceImpl;
import com.huawei.wallet.utils.BaseLibUtil;

public class NetworkErrorActivity extends CommonBaseActivity {
    private Button networkSettingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.info("NetworkErrorActivity", "onCreate:", false);
        setContentView(R.layout.net_fail_layout);
        networkSettingButton = (Button) findViewById(R.id.set_network_button);
        networkSettingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogPayChange.info("NetworkErrorActivity", "setNetworkBtn", false);
                BaseLibUtil.jumpToSettings(NetworkErrorActivity.this);
            }
        });
    }

    @Override
    public void onNetworkConnected() {
        LogPayChange.info("NetworkErrorActivity", "onNetworkConnected", false);
        // The flow is started before finish(), while this activity is still a valid context for
        // the launch.
        new PayChangeEntranceImpl().enterPayChange(this);
        finish();
    }

    @Override
    public void onNetworkDisconnected() {

    }
}
