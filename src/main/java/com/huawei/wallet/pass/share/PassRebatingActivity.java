/*
 * Screen shown while a shared pass is being rebated, with one button that opens the gift card main
 * screen in buy mode. onCreate applies the theme before inflating the layout. initView then binds
 * the views and sets mContext, which onClick later uses to start the next activity.
 */
package com.huawei.wallet.pass.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassRebatingActivity
    extends BaseWalletActivity
    implements View.OnClickListener {

    private HwButton resendButton;

    private RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setTheme(this, false);
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(this);
        // Setting the status bar color needs API 21; on older releases the dark theme only changes
        // the root background below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && darkTheme) {
            getWindow().setStatusBarColor(0xe6000000);
        }
        setContentView(R.layout.pass_shared_rebating_activity);
        initView();
        // This runs after initView, so the dark background replaces the white one that initView
        // sets on Nova devices.
        if(darkTheme){
            findViewById(R.id.pass_shared_success_root).setBackgroundColor(0xe6000000);
        }
    }

    private void initView() {
        mContext = this;
        showHead(getString(R.string.wb_passtype_pay));
        rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_success_root);
        resendButton = (HwButton) findViewById(R.id.pass_share_success_resent_btn);
        resendButton.setOnClickListener(this);
        // The pad offset is applied here and again on every configuration change, because the
        // layout width changes with rotation.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootLayout, true);
        }
        if(WidgetBuilder.isIsNova()){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootLayout, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_share_success_resent_btn) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity");
            intent.putExtra("show_type", "buy");
            intent.putExtra("cardBusinessType", "walMart");
            // With SINGLE_TOP, an instance of the target already on top of the stack is reused
            // instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(mContext, intent);
        }
    }
}
