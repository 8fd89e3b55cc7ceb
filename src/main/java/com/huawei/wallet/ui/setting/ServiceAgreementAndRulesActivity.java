/*
 * Shows the service agreement page with three entries: user license, open-source license and
 * business license. Each entry's click handler opens the matching screen through LicenseClickUtil
 * and then reports the click to analytics. When the launching intent sets isFromMinimalActivity,
 * the content gets extra side margins.
 */
package com.huawei.wallet.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.walletmain.R;

/**
 * ServiceAgreementAndRulesActivity
 *
 */
public class ServiceAgreementAndRulesActivity extends BaseActivity {
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.activity_privacy_statement);
        showHead(R.string.wallet_service_agreement_ruler);
        ((PreferenceView) findViewById(R.id.privacy_user_license)).setOnClickListener(this::onUserLicenseClick);
        ((PreferenceView) findViewById(R.id.privacy_open_source_license)).setOnClickListener(this::onOpenSourceLicenseClick);
        PreferenceView businessLicenseView = findViewById(R.id.privacy_business_license);
        // The business license entry is last, so its divider line is hidden.
        businessLicenseView.setDividerLineVisible(false);
        businessLicenseView.setOnClickListener(this::onBusinessLicenseClick);
        SafeIntent intent = new SafeIntent(getIntent());
        // The extra defaults to false, which leaves the layout's own margins; when it is true, 12
        // dp is converted to pixels and applied to both the start and end margins.
        if (intent.getBooleanExtra("isFromMinimalActivity", false)) {
            int marginSize = UiUtil.convertDpToPx(this, 12.0f);
            ViewUtil.setMarginStartAndEnd(findViewById(R.id.privacy_content_view), marginSize, marginSize);
        }
    }

    /**
     * Navigation comes before the analytics call, and each of the three handlers follows the same
     * order.
     */
    @HAInstrumented
    private void onBusinessLicenseClick(View view) {
        LicenseClickUtil.jumpBusinessLicenseActivity(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onUserLicenseClick(View view) {
        LicenseClickUtil.jumpUserAgreementActivity(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onOpenSourceLicenseClick(View view) {
        LicenseClickUtil.jumpOpenSourceActivity(this);
        ViewClickInstrumentation.clickOnView(view);
    }
}
