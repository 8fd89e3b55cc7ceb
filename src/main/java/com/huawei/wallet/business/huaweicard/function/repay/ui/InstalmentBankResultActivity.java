/*
 * Shows the outcome page of an instalment eligibility check. init reads the description the caller
 * passed, and initView then fills the header, the primary tip, the service-provider line and the
 * OK button from that description and from the bank id in the intent. Pressing OK only closes the
 * page.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class InstalmentBankResultActivity extends BaseMvpActivity {
    public static final String EXTRA_ELIGIBILITY_CHECK_DES = "instalment_eligibility_check_des";
    public static final String TAG = InstalmentBankResultActivity.class.getSimpleName();

    public HwTextView agreeTipsView;
    public HwButton okButton;
    public String eligibilityCheckDes;
    public String serviceProvideText;
    public HwTextView tipPrimaryView;

    private void initView() {
        showHead(R.string.huaweicard_repay_instalment);
        this.tipPrimaryView = (HwTextView) findViewById(R.id.tv_instalment_result_page_tip_primary);
        this.agreeTipsView = (HwTextView) findViewById(R.id.tv_instalment_result_bank_repay_agree_tips);
        this.okButton = (HwButton) findViewById(R.id.btn_instalment_result_page_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Analytics is reported after finish. finish only schedules the close, so this
                // call still runs.
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // An absent or empty description leaves the primary tip with whatever text the layout
        // gives it, so callers may omit the extra.
        if (!TextUtils.isEmpty(this.eligibilityCheckDes)) {
            this.tipPrimaryView.setText(this.eligibilityCheckDes);
        }
        // The two literal bank ids get the generic loan-provider text. Any other id, null
        // included, gets the bank-provider text with the name that HuaweiCardUiUtil returns for
        // that id filled in.
        if (TextUtils.equals("CGB", getIntentBankId()) || TextUtils.equals("LITE", getIntentBankId())) {
            this.serviceProvideText = getString(R.string.huaweicard_loan_service_provide);
        } else {
            this.serviceProvideText =
                    getString(R.string.huaweicard_bank_service_provide, HuaweiCardUiUtil.getBankName(this, getIntentBankId()));
        }
        this.agreeTipsView.setText(this.serviceProvideText);
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_instalment_jump_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The extra must be read before initView, which uses eligibilityCheckDes.
        // InstalmentBankTransparentActivity sends it under this same key.
        this.eligibilityCheckDes = new SafeIntent(getIntent()).getStringExtra(EXTRA_ELIGIBILITY_CHECK_DES);
        initView();
    }
}
