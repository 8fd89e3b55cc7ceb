/*
 * Shows the page that follows a successful withdrawal. It reads the withdrawal amount, the current
 * amount and a bound-card parcel from the launching intent, then fills the amount, frozen-amount
 * and bank tip texts from them. init runs initData before initView because initView formats the
 * fields that initData sets. If the extras or the card are missing, those fields stay null and the
 * view is still built. The finish button closes the page, and a BI event is reported once the view
 * is set up.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public class WithdrawalSuccessPageActivity extends BaseMvpActivity {
    /**
     * These are the extras keys that initData reads; the bank key must hold a BindCardInfo parcel
     * and the two amount keys hold strings.
     */
    public static final String KEY_WITHDRAWAL_AMOUNT = "withdrawalAmount";

    public static final String KEY_WITHDRAWAL_BANK = "withdrawalBank";

    public static final String KEY_WITHDRAWAL_CURRENT_AMOUNT = "withdrawalCurrentAmount";

    public static final String TAG = WithdrawalSuccessPageActivity.class.getSimpleName();

    public HwTextView bankTipsText;

    /**
     * This is the raw current amount from the intent; initView passes it through
     * editTrailingAmount before putting it in the frozen-amount tip.
     */
    public String currentAmount;

    public String withdrawalAmount;

    public HwTextView withdrawalAmountText;

    public HwTextView paychangeTipsText;

    public HwTextView frozenAmountText;

    public String issuerName;

    public String lastDigits;

    public HwTextView accountTipsText;

    public HwTextView successTipsText;

    /**
     * It is only tested for emptiness, which decides whether the bank tip gets the
     * huaweicard_debitcard_new string as its middle argument.
     */
    public String issuerId;

    public HwButton finishButton;

    public BindCardInfo bindCardInfo;

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        // initView sets the layout itself with setContentView, so no layout id is given here.
        return 0;
    }

    @Override
    public void init() {
        initData();
        initView();
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void onCreate(final Bundle bundle) {
        LogHuaweiCard.info(TAG, "onCreate", false);
        super.onCreate(bundle);
    }

    private void initData() {
        LogHuaweiCard.info(TAG, "initData start", false);
        // With no extras at all, every data field stays null.
        final Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras == null) {
            return;
        }
        withdrawalAmount = extras.getString(KEY_WITHDRAWAL_AMOUNT);
        currentAmount = extras.getString(KEY_WITHDRAWAL_CURRENT_AMOUNT);
        bindCardInfo = (BindCardInfo) extras.getParcelable(KEY_WITHDRAWAL_BANK);
        // Without a card, the issuer name, last digits and issuer id stay null and reach the bank
        // tip formatting as null.
        if (bindCardInfo == null) {
            return;
        }
        issuerName = bindCardInfo.getIssuerName();
        lastDigits = bindCardInfo.getLastDigits();
        issuerId = bindCardInfo.getIssuerId();
    }

    private void initView() {
        setContentView(R.layout.activity_withdraw_result_success);
        withdrawalAmountText = findViewById(R.id.withdrawal_amount_text);
        frozenAmountText = findViewById(R.id.frozen_amount_text);
        bankTipsText = findViewById(R.id.withdraw_into_bank_tips);
        finishButton = findViewById(R.id.card_result_page_finish);
        successTipsText = findViewById(R.id.withdraw_success_tips);
        accountTipsText = findViewById(R.id.put_into_account_tips);
        paychangeTipsText = findViewById(R.id.withdraw_into_paychange_tips);
        finishButton.setText(ResourceUtil.getStringByName("bank_card_credit_card_finish"));
        withdrawalAmountText.setText(
                HuaweiCardMoneyUtil.getInstance().formatAmount(withdrawalAmount));
        successTipsText.setText(ResourceUtil.getStringByName("paychange_withdraw_result_success"));
        String bankName = getContext().getString(R.string.huaweicard_cashback_withdraw_account);
        accountTipsText.setText(bankName);
        String editTrailingAmount = HuaweiCardMoneyUtil.getInstance().editTrailingAmount(currentAmount);
        String tips = getResources().getString(R.string.paychange_cancel_zero_quota_account_frozen_amount,
                editTrailingAmount);
        frozenAmountText.setText(tips);
        // Both branches use the same format string. An empty issuer id passes an empty middle
        // argument; otherwise the arguments are issuerName, the debit-card-new string, then
        // lastDigits.
        if (StringUtil.isEmpty(issuerId)) {
            tips = getResources()
                    .getString(R.string.paychange_cancel_zero_quota_account_frozen_bank, issuerName, "", lastDigits);
        } else {
            tips = getResources()
                    .getString(R.string.paychange_cancel_zero_quota_account_frozen_bank, issuerName,
                            getContext().getString(R.string.huaweicard_debitcard_new), lastDigits);
        }
        bankTipsText.setText(tips);
        // finish runs before the click is handed to the analytics instrumentation.
        finishButton.setOnClickListener(view -> {
            finish();
            ViewClickInstrumentation.clickOnView(view);
        });
        // The paychange tip is made visible only when a card was passed and its bind id is empty;
        // otherwise it keeps its layout visibility.
        if (bindCardInfo != null && TextUtils.isEmpty(bindCardInfo.getBindId())) {
            paychangeTipsText.setVisibility(View.VISIBLE);
            Object[] obj = new Object[1];
            obj[0] = getContext().getString(R.string.huaweicard_bank_cgb);
            paychangeTipsText.setText(
                    getContext().getString(R.string.huaweicard_quotacard_withdraw_into_paychange_tips, obj));
        }
        // This reports the success event with the bank id from getIntentBankId, once for each call
        // to initView.
        DevOpsBiUtil.reportEvent("HuaweiCard_031", "HuaweiCard_031015", "0", "success", "",
                "", new BiExtendData(getIntentBankId(), null));
    }
}
