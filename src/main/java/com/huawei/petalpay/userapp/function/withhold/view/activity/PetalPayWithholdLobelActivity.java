/*
 * Entry page with two choices for viewing withholding signs; in elder mode it loads an alternate
 * layout. Every tap is debounced and blocked with a toast while offline. One button routes through
 * PayChangeUtil. The other opens PetalPaySignQueryActivity.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

public class PetalPayWithholdLobelActivity extends PetalPayBaseActivity implements View.OnClickListener {
    private static final String TAG = "PetalPayWithholdLobelActivity";

    private LinearLayout huaweiPayButton;

    private LinearLayout huaweiButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.petalpay_account_withholding);
        // Both layout variants must define the two button ids looked up below, because the lookups
        // are used without a null check.
        if (UITool.isElderMode()) {
            setContentView(R.layout.activity_petal_pay_withhold_lobel_elder);
        } else {
            setContentView(R.layout.activity_petal_pay_withhold_lobel);
        }
        huaweiPayButton = findViewById(R.id.petalpay_sign_huaweipay);
        huaweiButton = findViewById(R.id.petalpay_sign_huawei);
        huaweiPayButton.setOnClickListener(this);
        huaweiButton.setOnClickListener(this);
        // Only the dark theme swaps the backgrounds; otherwise the layout's own backgrounds stay.
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            huaweiPayButton.setBackgroundResource(R.drawable.petalpay_unfreeze_no_card_bg_darktheme);
            huaweiButton.setBackgroundResource(R.drawable.petalpay_unfreeze_no_card_bg_darktheme);
        }
    }

    @Override
    public void onClick(View view) {
        // The debounce check runs before the network check, so a rapid second tap is dropped
        // silently, with no toast and no navigation.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPetalPay.warn(TAG, "The network is not connected", false);
            showToast(R.string.petalpay_network_fail);
            return;
        }
        // Dispatch is by view id; a click from any other view passes both checks and then does
        // nothing.
        if (view.getId() == R.id.petalpay_sign_huaweipay) {
            LogPetalPay.info(TAG, "onClick huaweipay btn", false);
            PayChangeUtil.jumpHuaWeiPayWithhildActivity(this);
        } else if (view.getId() == R.id.petalpay_sign_huawei) {
            LogPetalPay.info(TAG, "onClick huawei btn", false);
            // The target is set by explicit class and no extras are added, so the query page
            // starts without any sign context from here.
            Intent intent = new SafeIntent(null);
            intent.setClass(this, PetalPaySignQueryActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }
}
