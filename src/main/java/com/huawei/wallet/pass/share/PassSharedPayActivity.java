/*
 * Shows a static pay screen with a buy button. onCreate applies the theme and inflates the layout,
 * and initView wires the button and adjusts the root layout. Pressing the button only finishes the
 * activity.
 */
package com.huawei.wallet.pass.share;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassSharedPayActivity extends BaseWalletActivity implements View.OnClickListener {
    private HwButton buyButton;
    private android.widget.RelativeLayout mRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setTheme(this, false);
        // In dark theme the status bar and root background get the same colour value, and the
        // status bar call needs API 21.
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDarkTheme) {
            getWindow().setStatusBarColor(-436207616);
        }
        setContentView(R.layout.pass_shared_pay_activity);
        initView();
        if (isDarkTheme) {
            findViewById(R.id.pass_shared_pay_root).setBackgroundColor(-436207616);
        }
    }

    private void initView() {
        showHead(R.string.wb_passtype_pay);
        this.mRootLayout = (RelativeLayout) findViewById(R.id.pass_shared_pay_root);
        this.buyButton = (HwButton) findViewById(R.id.pass_share_pay_buy_giftcard_btn);
        this.buyButton.setOnClickListener(this);
        // The pad page offset is applied here and again in onConfigurationChanged, so it survives
        // rotation.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.mRootLayout, true);
        }
        // On Nova devices the root background is set to white.
        if (WidgetBuilder.isIsNova()) {
            this.mRootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.mRootLayout, true);
        }
    }

    @Override
    public void onClick(View arg0) {
        // The buy button does nothing but close this screen.
        if (arg0.getId() == R.id.pass_share_pay_buy_giftcard_btn) {
            finish();
        }
    }
}
