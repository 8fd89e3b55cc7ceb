/*
 * Shows the agreements-and-authorizations screen for one bank account and routes taps on its three
 * rows. Two of the rows open license pages through PaychangeJumpPageUtil. The third row starts
 * ConvergenceBankAgreementActivity and passes on the bankId read from the launching intent.
 * onCreate reads the intent in initData before initView wires the rows, so bankId is already set
 * when any click can arrive. onClick drops repeated taps per view id, and every path out of it
 * reports the click to the analytics instrumentation.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class ConvergenceAgreementActivity extends CoinMultiCommonBaseActivity
    implements View.OnClickListener {
    public static final String agreementLogTag = "ConvergenceAgreementActivity";

    public LinearLayout licenseLayout;

    public LinearLayout userAgreementLicenseLayout;

    public HwTextView bankLicenseText;

    public LinearLayout bankLicenseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        // The layout must be inflated before initView, because every findViewById there would
        // otherwise return null and the setOnClickListener calls would throw.
        setContentView(R.layout.activity_convergence_bank_account_agreement);
        initData();
        initView();
    }

    /**
     * bankId is the inherited field. It is null when the caller sent no "bankId" extra, and
     * that null is forwarded unchanged.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        bankId = intent.getStringExtra("bankId");
    }

    private void initView() {
        showHead(getResources().getString(R.string.paychange_agreements_and_authorizations));
        licenseLayout = findViewById(R.id.paychange_license_layout);
        licenseLayout.setOnClickListener(this);
        userAgreementLicenseLayout = findViewById(R.id.paychange_user_agreement_license_layout);
        bankLicenseText = findViewById(R.id.convergence_bank_license_text);
        // The label's string id is looked up by resource name through ResourceUtil at runtime, not
        // taken from the generated R class.
        bankLicenseText.setText(getString(
            ResourceUtil.getStringId(this, "huaweicard_namage_banking_agreement")));
        bankLicenseLayout = findViewById(R.id.convergence_bank_license_layout);
        bankLicenseLayout.setOnClickListener(ConvergenceAgreementActivity.this);
        userAgreementLicenseLayout.setOnClickListener(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A repeated tap on the same view id is dropped here. The analytics hook is still called
        // before returning, so the click is recorded either way.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(agreementLogTag, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.paychange_license_layout) {
            LogPayChange.logWarn(agreementLogTag, "click license user", false);
            // 跳转用户协议
            PaychangeJumpPageUtil.openPayChangeLicense(ConvergenceAgreementActivity.this);

        } else if (v.getId() == R.id.paychange_user_agreement_license_layout) {
            LogPayChange.logWarn(agreementLogTag, "click license user privacy", false);
            // 跳转隐私协议
            PaychangeJumpPageUtil.openPayChangeLicensePolicy(ConvergenceAgreementActivity.this);
        } else if (v.getId() == R.id.convergence_bank_license_layout) {
            // The explicit target plus the bankId extra let the bank agreement page fetch that
            // bank's license URLs. A missing bankId is forwarded as null.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(ConvergenceAgreementActivity.this, ConvergenceBankAgreementActivity.class);
            intent.putExtra("bankId", bankId);
            SafeStartActivityUtil.startActivityPlain(ConvergenceAgreementActivity.this, intent);
        }
        // This runs for all three rows and for any other id, so each tap that passes the repeat
        // filter is reported once.
        ViewClickInstrumentation.clickOnView(v);
    }
}
