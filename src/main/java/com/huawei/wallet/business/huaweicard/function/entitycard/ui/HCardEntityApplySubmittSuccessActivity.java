/*
 * Shows the confirmation screen after a physical-card application is submitted: a success line,
 * plus a hint whose wording depends on whether NFC card emulation is ready. init has to look up
 * the views before filling them and wiring the button. Each exit path reports its own BI event:
 * the acknowledge button, the back key, the toolbar arrow and destruction.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Locale;

public class HCardEntityApplySubmittSuccessActivity extends BaseMvpActivity {
    public static final String TAG = HCardEntityApplySubmittSuccessActivity.class.getSimpleName();
    public HwTextView submitHintView;
    public HwButton knowButton;
    public LinearLayout successLayout;
    public HwTextView successTextView;

    @Override
    public void init() {
        setTitle(getString(R.string.huaweicard_entity_card_apply_title));
        initView();
        // initView must run first, because initData and initEvent use the views it finds and would
        // hit null fields otherwise.
        initData();
        initEvent();
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_submit_success_back", getIntentBankId(), null);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entity_card_apply_submitt_success;
    }

    private void initEvent() {
        knowButton.setOnClickListener(v -> HCardEntityApplySubmittSuccessActivity.this.onKnowButtonClick(v));
    }

    @HAInstrumented
    private void onKnowButtonClick(View v) {
        BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_submit_success_understood", getIntentBankId(), null);
        // The BI event is reported before finish, and the click is passed to the analytics
        // instrumentation after it.
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_submit_success_back", getIntentBankId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_submit_success_finish", getIntentBankId(), null);
    }

    private void initData() {
        // The success text is looked up by resource name at runtime through ResourceUtil, not
        // through a generated R id.
        successTextView.setText(getResources().getString(ResourceUtil.getStringId(mContext, "paychange_loan_sign_signconfirm_success")));

        // The NFC-ready and non-NFC hints are different string resources. Both get the same "5"
        // filled into their placeholder.
        if (NfcUtil.isCardEmulationReady(this)) {
            // Locale.ROOT keeps the argument formatting the same whatever the device locale is.
            String content = String.format(Locale.ROOT, getString(R.string.huaweicard_apply_nfc_submit_success_hint), "5");
            this.submitHintView.setText(content);
        } else {
            String content2 = String.format(Locale.ROOT, getString(R.string.huaweicard_apply_no_nfc_submit_success_hint), "5");
            this.submitHintView.setText(content2);
        }
    }

    private void initView() {

        this.submitHintView = (HwTextView) findViewById(R.id.tv_apply_submit);
        this.knowButton = (HwButton) findViewById(R.id.bt_know);
        this.successLayout = (LinearLayout) findViewById(R.id.layout_submit_success);
        this.successTextView = (HwTextView) findViewById(R.id.tv_apply_submit_success);

    }
}
