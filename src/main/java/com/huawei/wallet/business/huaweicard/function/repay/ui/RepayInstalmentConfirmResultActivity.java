/*
 * Shows the outcome of an instalment confirmation and reports it for analytics. init finds the
 * views first, then sets up the OK button listener, then reads the launching intent. The intent's
 * status, error code, error message, confirmation parcel and principal flag decide what showResult
 * renders. On failure only the icon, the title and the error message stay visible. On success the
 * parcel's amount, period, annual rate, optional total and repayment mode fill the detail group.
 * OK, back and destroy each send their own analytics event tagged with the bank ID.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;

public class RepayInstalmentConfirmResultActivity extends BaseMvpActivity {
    public static final String EXTRA_EQUIVALENT_PRINCIPAL = "intent_equivalent_principal";
    public static final String TAG = "RepayInstalmentConfirmResultActivity";
    /**
     * Read from EXTRA_EQUIVALENT_PRINCIPAL, defaulting to true when the extra is absent; when true
     * the instalment total row is shown, otherwise it is removed.
     */
    public boolean equivalentPrincipal;
    /**
     * Confirmation details from the intent; may be null, in which case a success shows only the
     * icon and title.
     */
    public InstalmentConfirmationParcel confirmationParcel;
    public ImageView resultImage;
    public TextView resultTitle;
    public TextView resultDetail;
    public TextView customRepayAmount;
    public ConstraintLayout instalmentPeriodLayout;
    public TextView instalmentPeriod;
    public ConstraintLayout totalAmountLayout;
    public TextView instalmentTotalAmount;
    public TextView repayDeadline;
    public HwButton okButton;
    public Group detailGroup;
    public HwTextView annualRate;
    public HwTextView instalmentAmount;
    public HwTextView annualRateTitle;

    /**
     * Only a status equal to SUCCESS, ignoring case, counts as success; a missing status (null) or
     * any other value takes the failure path. Must run after initView because showResult writes to
     * the views.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String resultStatus = safeIntent.getStringExtra("resultStatus");
        String errorCode = safeIntent.getStringExtra("errorCode");
        String errorMsg = safeIntent.getStringExtra("errorMsg");
        this.confirmationParcel = (InstalmentConfirmationParcel) safeIntent.getParcelableExtra("instalmentConfirmation");
        this.equivalentPrincipal = safeIntent.getBooleanExtra(EXTRA_EQUIVALENT_PRINCIPAL, true);
        showResult("SUCCESS".equalsIgnoreCase(resultStatus), errorCode, errorMsg);
    }

    private void initView() {
        this.resultImage = (ImageView) findViewById(R.id.iv_repay_instalment_confirm_result);
        this.resultTitle = (TextView) findViewById(R.id.tv_repay_instalment_confirm_result);
        this.resultDetail = (TextView) findViewById(R.id.tv_repay_instalment_confirm_result_detail);
        this.customRepayAmount = (TextView) findViewById(R.id.tv_repay_instalment_confirm_result_custom_repay_amt);
        this.instalmentPeriodLayout = (ConstraintLayout) findViewById(R.id.cl_repay_instalment_confirm_result_instalment_period);
        this.instalmentPeriod = (TextView) findViewById(R.id.tv_repay_instalment_confirm_result_instalment_period);
        this.instalmentTotalAmount = (TextView) findViewById(R.id.tv_repay_instalment_confirm_result_instalment_total_amt);
        this.repayDeadline = (TextView) findViewById(R.id.tv_repay_instalment_confirm_result_repay_deadline);
        this.okButton = (HwButton) findViewById(R.id.btn_repay_instalment_confirm_result_ok);
        this.detailGroup = (Group) findViewById(R.id.group_repay_instalment_confirm_result_detail);
        this.annualRate = (HwTextView) findViewById(R.id.annualized_interest_rate);
        this.instalmentAmount = (HwTextView) findViewById(R.id.tv_repay_instalment_amount);
        this.annualRateTitle = (HwTextView) findViewById(R.id.annualized_interest_rate_title);
        this.totalAmountLayout = (ConstraintLayout) findViewById(R.id.cl_repay_instalment_confirm_result_instalment_total_amt);
        // Disabled here so OK cannot be pressed before showResult runs and re-enables it.
        this.okButton.setEnabled(false);
    }

    private void initListener() {
        // Reports the OK click with the bank ID before finishing the activity; the click is also
        // handed to the analytics instrumentation.
        this.okButton.setOnClickListener(view -> {
            BusinessBiUtil.reportEvent(RepayInstalmentConfirmResultActivity.this, "action_instalment_result_click_ok_btn",
                    RepayInstalmentConfirmResultActivity.this.getIntentBankId(), null);
            RepayInstalmentConfirmResultActivity.this.finish();
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_instalment_confirm_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Order matters: initData calls showResult, which dereferences the views found in
        // initView, and the button listener must exist before the button is enabled.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after the default back handling has run.
        BusinessBiUtil.reportEvent(this, "action_instalment_result_back", getIntentBankId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportEvent(this, "action_instalment_result_destroy", getIntentBankId(), null);
    }

    /**
     * Makes the icon visible (0 is View.VISIBLE) and enables OK in both branches, then splits on
     * isSuccess. Failure hides the detail group and amount (8 is View.GONE) and returns early;
     * success fills details only when the parcel is present.
     */
    public final void showResult(boolean isSuccess, String errorCode, String errorMessage) {
        this.resultImage.setVisibility(0);
        this.okButton.setEnabled(true);
        if (!isSuccess) {
            this.resultImage.setImageResource(R.drawable.ic_failure_normal);
            this.resultTitle.setText(R.string.huaweicard_repay_instalment_tip_confirm_failed);
            // A null error message leaves the detail line empty.
            this.resultDetail.setText(errorMessage);
            this.detailGroup.setVisibility(8);
            this.instalmentAmount.setVisibility(8);
            // The failure event carries the message after a | separator plus the error code, so
            // both reach the report.
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204",
                    "User instalment failed.|" + errorMessage, errorCode, getIntentBankId());
            return;
        }
        this.resultImage.setImageResource(R.drawable.ic_successful_normal);
        this.resultTitle.setText(R.string.huaweicard_repay_instalment_tip_confirm_success);
        if (this.confirmationParcel == null) {
            return;
        }
        this.detailGroup.setVisibility(0);
        // The custom repay amount is turned into a string and passed to formatFenAsCurrency for
        // display.
        this.instalmentAmount
                .setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(this.confirmationParcel.getCustomRepayAmt())));
        // This view receives the period text built from the instalment period, not an amount,
        // despite its field name.
        this.customRepayAmount.setText(getString(R.string.huaweicard_repay_instalment_tip_amount_period,
                String.valueOf(this.confirmationParcel.getInstalmentPeriod())));
        // Bank ID CITIC selects the simple-interest rate title; every other bank ID, including
        // null, gets the approximate converted annualized rate title. Both pass an empty format
        // argument.
        if (!TextUtils.equals(getIntentBankId(), "CITIC")) {
            this.annualRateTitle.setText(getResources().getString(
                    R.string.huaweicard_repayment_approximate_converted_annualized_interest_rate, ""));
        } else {
            this.annualRateTitle
                    .setText(getResources().getString(R.string.huaweicard_repayment_year_rate_simple_interest, ""));
        }
        String strRate = "";
        // The rate is parsed and reformatted, then gets its percent sign before or after the
        // number depending on UiUtil.isPercentSignPrefix.
        if (UiUtil.isPercentSignPrefix()) {
            strRate = "%" + NumberUtils.formatNumber(NumberUtils
                    .parseNumber(this.confirmationParcel.getAnnualRate()));
        } else {
            strRate = NumberUtils.formatNumber(NumberUtils.parseNumber(this.confirmationParcel.getAnnualRate())) + "%";
        }
        this.annualRate.setText(strRate);
        // The total row is shown (0) only for the equivalent-principal case; otherwise it is
        // removed from layout (8).
        if (this.equivalentPrincipal) {
            this.totalAmountLayout.setVisibility(0);
            String amount = String.valueOf(this.confirmationParcel.getInstalmentTotalAmt());
            amount = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(amount);
            this.instalmentTotalAmount.setText(amount);
        } else {
            this.totalAmountLayout.setVisibility(8);
        }
        this.repayDeadline.setText(this.confirmationParcel.getRepaymentModeStr(this));
        // The success event is sent only when the parcel was present, since a null parcel returns
        // before this line.
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006204", "User instalment success.", getIntentBankId());
    }
}
