/*
 * Shows a static screen for the pass pay feature: a header, an image fetched from a cloud resource
 * URL, and a gift-card button that simply closes the activity. onCreate configures the window,
 * inflates the layout and then calls initView. initView looks views up by id, so setContentView
 * must run first. When the action bar reports a dark background, both the status bar and the root
 * layout are painted with STATUS_BAR_COLOR. When the resources enable orientation support, the
 * root layout is re-adjusted at creation and on every configuration change.
 */
package com.huawei.wallet.pass.common.share;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.utils.UIUtil;

public class PassSharedPayActivity extends BaseWalletActivity implements View.OnClickListener {
    /**
     * Colour int shared by the status bar and the root layout background when the background is
     * dark.
     */
    public static final int STATUS_BAR_COLOR = -436207616;

    public RelativeLayout rootLayout;

    public HwButton buyGiftCardButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtil.configActivity(this, false);
        // Read once and reused after inflation, so the status bar and the root background follow
        // the same decision.
        boolean status = BaseActionBarUtil.isDarkBackground(this);
        // 设置状态栏背景色为深色
        if (status) {
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        }
        setContentView(R.layout.pass_shared_pay_activity);

        initView();
        // 设置根布局背景色为深色
        if (status) {
            // Runs after initView, so the root view exists; rootLayout refers to this same view.
            findViewById(R.id.pass_shared_pay_root).setBackgroundColor(STATUS_BAR_COLOR);
        }
    }

    private void initView() {
        showHead(R.string.wb_passtype_pay);

        rootLayout = findViewById(R.id.pass_shared_pay_root);
        buyGiftCardButton = findViewById(R.id.pass_share_pay_buy_giftcard_btn);

        ImageView ivEnablePay = findViewById(R.id.iv_pass_enable_pay);
        ImageSizeMangerUtil.adjustImageSize(this, ivEnablePay);
        buyGiftCardButton.setOnClickListener(this);
        // The image size is adjusted before the load is started, and the tag string identifies
        // this request to the loader.
        WalletImageLoader.load(new WalletImageRequest("PassSharedPayActivity_initView_iv_pass_enable_pay", getApplicationContext(), ivEnablePay)
                .setUrl(WalletBaseCloudRes.PASS_ENABLE_PAY_IMAGE));

        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adjustLayoutForOrientation(this, rootLayout, true);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the gift-card button is registered with this listener, so in practice any click
        // closes the screen; the click is still reported to ViewClickInstrumentation afterwards.
        if (view.getId() == R.id.pass_share_pay_buy_giftcard_btn) {
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same check as in initView, so a rotation re-applies the orientation layout to the root.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adjustLayoutForOrientation(this, rootLayout, true);
        }
    }
}
