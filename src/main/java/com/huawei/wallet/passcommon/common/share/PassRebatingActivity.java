/*
 * Shows a static screen with a header, a remotely loaded tip image and one button that opens the
 * gift card purchase page. onCreate applies the theme and the dark-theme status bar color,
 * inflates the layout, then calls initView, which stores the context that onClick later uses.
 * Horizontal insets are applied at startup and again after each configuration change, but only
 * when the orientation resource flag is true.
 */
package com.huawei.wallet.passcommon.common.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassRebatingActivity extends BaseWalletActivity implements View.OnClickListener {
    /**
     * The same value colors the status bar and the root background, so the two match in dark
     * theme.
     */
    public static final int STATUS_BAR_COLOR = -436207616;
    public RelativeLayout rootLayout;
    public HwButton resendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this);
        if (isDarkTheme) {
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        }
        setContentView(R.layout.pass_shared_rebating_activity);
        initView();
        // The background is tinted only after setContentView, because findViewById cannot find the
        // root until the layout is inflated.
        if (isDarkTheme) {
            findViewById(R.id.pass_shared_success_root).setBackgroundColor(STATUS_BAR_COLOR);
        }
    }

    private void initView() {
        // onClick passes mContext to the start helper, so it has to be set here before any click
        // can happen.
        mContext = this;
        showHead(getString(R.string.wb_passtype_pay));
        this.rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_success_root);
        this.resendButton = (HwButton) findViewById(R.id.pass_share_success_resent_btn);
        ImageView shareImg = (ImageView) findViewById(R.id.pass_share_img);
        // The image comes from a fixed cloud resource URL and is loaded into the share ImageView
        // by the wallet image loader.
        WalletImageRequest imageRequest = new WalletImageRequest("PassRebatingActivity_initView_pass_share_img", getApplicationContext(), shareImg).setUrl(WalletBaseCloudRes.PASS_SHARED_CANNOT_PAY_TIP_URL);
        WalletImageLoader.loadImage(imageRequest);
        this.resendButton.setOnClickListener(this);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Insets are recomputed after a rotation or resize because the root's layout changes.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View v) {
        // Only the resend button opens the purchase page. SINGLE_TOP reuses that page if it is
        // already on top, and this screen stays open.
        if (v.getId() == R.id.pass_share_success_resent_btn) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity");
            intent.putExtra("show_type", "buy");
            intent.putExtra("cardBusinessType", "walMart");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startContextActivity(this.mContext, intent);
        }
        // Click analytics run for every view, after the action.
        ViewClickInstrumentation.clickOnView(v);
    }
}
