/*
 * Confirms a withdrawal of a preset amount from a zero-quota card account to a bound bank card.
 * The amount and the used limit come from the launch extras, and the total limit comes from a
 * limit query. Bound cards come from the deposit view model and fill the chooser. A click on the
 * confirm button checks the amount and the network, then opens the pay-password dialog. A
 * successful verification triggers the account defreeze request. Its response routes to either the
 * withdrawal success page or the pay-change withdrawal flow and then closes the page.
 * withdrawAmountCents, payPassToken, payPassVerifyType and bindCardInfoList carry state from the
 * click and the card load to that final step.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.ZeroQuotaWithDrawalInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.component.RepaymentBindCardChooser;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HcardZeroLimitAccountDefreezeResponse;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardDepositViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardLimitViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaLimitAccountDefreezeViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.StringUtils;

public class ZeroQuotaCardWithdrawConfirmActivity extends BaseMvpActivity
    implements RepaymentBindCardChooser.OnBindCardReloadListener,
    RepaymentBindCardChooser.OnBindCardChangeListener,
    View.OnFocusChangeListener,
    View.OnClickListener,
    TextWatcher
{
    public static final String LOG_TAG = "ZeroQuotaCardWithdrawConfirmActivity";
    public static final String DEFAULT_TYPE_CODE = "1";
    public static final int CENTS_PER_YUAN = 100;
    public static final int MAX_AMOUNT = 100000;
    public static final int PAY_PASS_VERIFY_TYPE = 1;

    /**
     * Accepts digits optionally followed by a dot and at most two decimals. For example, "12.5"
     * and "12." match, while "12.345" does not.
     */
    public static final Pattern AMOUNT_PATTERN = Pattern.compile("^[0-9]*(\\.[0-9]{0,2})?$");
    /**
     * Replaced by the limit query response once it arrives. usedLimit keeps the value from the
     * extras.
     */
    public String totalLimit;
    public String usedLimit;

    public RepaymentBindCardChooser bindCardChooser;
    /**
     * Raw card infos kept so onDefreezeSuccess can pass the full BindCardInfo of the chosen card
     * onward.
     */
    public List<BindCardInfo> bindCardInfoList = new ArrayList<BindCardInfo>();
    public BindCard chosenBindCard;
    public HwEditText amountEditText;
    public HwButton confirmButton;
    public ZeroQuotaCardDepositViewModel depositViewModel;
    public ZeroQuotaCardLimitViewModel limitViewModel;
    public ZeroQuotaLimitAccountDefreezeViewModel defreezeViewModel;
    public String withdrawAmount;
    public TextView withdrawTipsView;
    public TextView incomingAccountTitleView;
    public String payPassToken;
    public int payPassVerifyType;
    public int verifyStep;
    /**
     * Set from the withdrawAmount extra in onClick and later divided by CENTS_PER_YUAN to get
     * whole yuan.
     */
    public Long withdrawAmountCents = 0L;

    @Override
    public void addPresenters()
    {
        // The deposit view model must exist before initView, which observes its bound-card data.
        // The other two view models are created directly and observed here.
        depositViewModel = new ViewModelProvider(this).get(ZeroQuotaCardDepositViewModel.class);
        limitViewModel = new ZeroQuotaCardLimitViewModel();
        limitViewModel.getLimitQueryData().observe(this, this::onLimitQuerySuccess);
        defreezeViewModel = new ZeroQuotaLimitAccountDefreezeViewModel();
        defreezeViewModel.getDefreezeResponse().observe(this, this::onDefreezeSuccess);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_zero_quota_card_freeze_withdrawal_confirm;
    }

    @Override
    public String getPrefixTag()
    {
        return null;
    }

    @Override
    public void init()
    {
        initView();
        initData();
        initListener();
    }

    private void initListener()
    {
        bindCardChooser.setOnBindCardChangeListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initView()
    {
        setTitle(R.string.huaweicard_quotacard_freeze_withdrawal_deposits);
        bindCardChooser = findViewById(R.id.zero_cl_repay_payment_method_chooser);
        amountEditText = findViewById(R.id.zero_quota_ed_code);
        confirmButton = findViewById(R.id.zero_quota_withdrawn_ok_button);
        withdrawTipsView = findViewById(R.id.zero_withdraw_amount_input_tips);
        incomingAccountTitleView = findViewById(R.id.incoming_account_title);
        incomingAccountTitleView.setText(ResourceUtil.getStringByName("paychange_activity_withdraw_arrival_account", getContext()));
        depositViewModel.getBindCardListData().observe(this, this::onBindCardListLoaded);
        bindCardChooser.setmBankId(getIntentBankId());
        bindCardChooser.setBankListIsFromPayChange(true);
    }

    public final void refreshAmountDisplay()
    {
        // Both texts are rebuilt from the current fields. It runs after the limit query, so it
        // shows the newest total limit next to the used limit from the extras.
        amountEditText.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(withdrawAmount));
        withdrawTipsView.setText(getContext().getString(R.string.huaweicard_withdraw_input_amount_tips, HuaweiCardMoneyUtil
                .getInstance()
                .formatCashCurrencySymbol(totalLimit),
            HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(usedLimit)));
    }

    /**
     * Entries are appended, never cleared. Every load from initData, onResume or onReload adds to
     * the list that onDefreezeSuccess searches.
     */
    public final void onBindCardListLoaded(List<BindCardInfo> bindCardInfos)
    {
        if (bindCardInfos != null) {
            bindCardInfoList.addAll(bindCardInfos);
        }
        List<BindCard> bindCards = ZeroQuotaCardDepositViewModel.toBindCards(bindCardInfos);
        if (bindCards == null) {
            LogHuaweiCard.debug(LOG_TAG, "bindCardInfos is null", false);
            return;
        }
        // The chooser's current choice is read before new cards are shown. A card with the same
        // issuer name in the new list is then kept selected.
        if (bindCardChooser != null) {
            chosenBindCard = bindCardChooser.getChosenBindCard();
        }
        for (BindCard bindCard : bindCards) {
            if (chosenBindCard != null && TextUtils.equals(bindCard.getIssuerName(), chosenBindCard.getIssuerName())) {
                bindCardChooser.setCurrentBankIssueName(chosenBindCard.getIssuerName());
            }
        }
        bindCardChooser.showBindCards(bindCards);
        bindCardChooser.setChooserTipsGone();
        // The confirm button is only ever enabled here, never disabled, so it stays on once any
        // card has loaded.
        if (bindCardInfos.size() != 0) {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onReload(String path) {
        // Reload from the chooser repeats the same bound-card query used at start and on resume.
        depositViewModel.queryBindCards(getIntentBankId(), this);
    }

    private void initData()
    {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        // Without extras, no card or limit query is started here and the amount fields stay null.
        // Only onResume's card query still runs.
        if (bundle == null) {
            LogHuaweiCard.info(LOG_TAG, "safeIntent is null or safeIntent.getExtras is null", false);
            return;
        }
        depositViewModel.queryBindCards(getIntentBankId(), this);
        withdrawAmount = bundle.getString("withDrawnAmount");
        totalLimit = bundle.getString("totalLimit");
        usedLimit = bundle.getString("usedLimit");
        // The amount field is read-only, so the withdrawal always uses the amount passed in the
        // extras.
        amountEditText.setEnabled(false);
        // Limit query with the default type code and a fixed bank code. Its result reaches
        // onLimitQuerySuccess through the observer set in addPresenters.
        limitViewModel.queryCardDetail(DEFAULT_TYPE_CODE, "CGB");
        bindAmountInput();
    }

    private void bindAmountInput()
    {
        amountEditText.setOnFocusChangeListener(this);
        amountEditText.addTextChangedListener(this);
        amountEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // yuanToFenOrDefault returns -1 for text it cannot convert. So the button is enabled only
        // when the field already holds a convertible, non-negative amount.
        if (HuaweiCardMoneyUtil.getInstance().yuanToFenOrDefault(amountEditText.getText().toString(), -1L) >= 0) {
            confirmButton.setEnabled(true);
        }
    }

    private void onLimitQuerySuccess(HCardLimitQueryResponse queryResponse)
    {
        LogHuaweiCard.debug(LOG_TAG, "query limit success", false);
        // Only the total limit is taken from the response. The UI is refreshed on the main thread
        // because observer delivery is not assumed to be there.
        this.totalLimit = queryResponse.getTotalLimit();
        runOnUiThread(this::refreshAmountDisplay);
    }

    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        int resourceId = v.getId();
        // Rapid repeat taps are dropped. Every exit path, including this one, still reports the
        // click to analytics.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (resourceId == R.id.zero_quota_withdrawn_ok_button) {
            // Commas are stripped so that a grouped figure such as 1,000.00 can be converted to
            // fen.
            String limitPay =
                String.valueOf(HuaweiCardMoneyUtil.getInstance().yuanToFenInt(amountEditText.getText().toString().replace(",", "")));
            // The withdrawal amount is parsed from the withdrawAmount extra, not from the field.
            // Long.parseLong throws on a null or non-numeric value, and zero or below stops the
            // flow here.
            long limit = Long.parseLong(withdrawAmount);
            if (StringUtil.isEmpty(limitPay) || limit <= 0) {
                LogHuaweiCard.info(LOG_TAG, "Invalid withdraw amount", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            withdrawAmountCents = limit;
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                LogHuaweiCard.info(LOG_TAG, "Net Error", false);
                SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The pay-password dialog is opened only after the amount and network checks pass. Its
            // outcome arrives in onPayPassVerifySuccess or onPayPassVerifyFail.
            requestPayPassVerify(PAY_PASS_VERIFY_TYPE);
            amountEditText.clearFocus();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void requestPayPassVerify(int verifyType)
    {
        // Records which verification step was requested before the base class shows the dialog.
        this.verifyStep = verifyType;
        super.showPayPassDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume. On first launch this adds a second card query after the one in
        // initData.
        depositViewModel.queryBindCards(getIntentBankId(), this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(LOG_TAG, "onActivityResult|requestCode：" + requestCode + " resultCode: " + resultCode, false);
    }

    @Override
    public void onAlertDialogPositiveClick(int which)
    {
        // Any positive click on an alert dialog closes the page.
        finish();
    }

    @Override
    @HAInstrumented
    public void onFocusChange(View v, boolean hasFocus) {
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }

    @Override
    public void onChosenCardChanged(BindCard bindCard) {

    }

    @Override
    public void onPayPassVerifyFail(String message, VerifyPwdOrQuizResponse response) {
        // Full-screen mode is turned off before the base class handles the failure.
        UIUtil.setFullScreenCompat(getWindow(), false);
        super.onPayPassVerifyFail(message, response);
    }

    @Override
    public void onPayPassVerifySuccess(String payPassToken, int verifyType)
    {
        super.onPayPassVerifySuccess(payPassToken, verifyType);
        // The progress dialog opened here stays up until onDefreezeSuccess closes it.
        runOnUiThread(this::showLoadingProgress);
        // Token and verify type are kept for onDefreezeSuccess, which uses them as the withdrawal
        // id and status.
        this.payPassToken = payPassToken;
        this.payPassVerifyType = verifyType;
        BusinessBiUtil.reportEvent(this, "huaweicard_equity_change_confirm_click", getIntentBankId(), null);
        // Account id and name are read from per-bank preferences and default to empty strings when
        // absent.
        String accountId = HuaweiCardSPUtil.getInstance(this).getStringMultiBank(
                "huawei_card_account_certifId", "", getIntentBankId());
        String accountName = HuaweiCardSPUtil.getInstance(this).getStringMultiBank(
                "huawei_card_account_name", "", getIntentBankId());
        // The amount is sent as the string form of withdrawAmountCents, for example "25000".
        defreezeViewModel.requestAccountDefreeze(getIntentBankId(),
                accountId , accountName , withdrawAmountCents.toString());
    }

    private void showLoadingProgress()
    {
        showProgress(getString(R.string.loading));
    }

    public final void onDefreezeSuccess(HcardZeroLimitAccountDefreezeResponse accountDefreezeResponse)
    {
        LogHuaweiCard.info(LOG_TAG, "queryZeroQuotaLimitAccountDefreezeSuccess is success", false);
        // The first loaded card info always gets the fixed bank code, whichever card is chosen.
        bindCardInfoList.get(0).setBankId("CGB");
        // Integer division drops the remainder. For example, 25050 becomes 250.
        long withDrawAmount = withdrawAmountCents / CENTS_PER_YUAN;
        BindCardInfo bindCardInfo = new BindCardInfo();
        // With no chosen card nothing further happens. The progress dialog is closed and the page
        // stays as it is.
        if (bindCardChooser.getChosenBindCard() == null) {
            cancelProgress();
            return;
        }
        // The chosen card is matched by issuer name. If several entries share the name, the last
        // one wins; if none match, the empty BindCardInfo created above is passed on.
        for (BindCardInfo info : bindCardInfoList) {
            if (StringUtils.equals(bindCardChooser.getChosenBindCard().getIssuerName(),
                    info.getIssuerName())) {
                bindCardInfo = info;
            }
        }
        // With no bind id the success page opens directly. Otherwise the pay-change manager runs
        // the withdrawal with the token as id, the verify type as status, totalLimit as currency
        // and the yuan amount as remark.
        if (TextUtils.isEmpty(bindCardChooser.getChosenBindCard().getBindId())) {
            HuaweiCardPageJumpUtil.getInstance().jumpToWithdrawalSuccess(this, Long.toString(withDrawAmount),
                                                                         this.totalLimit, bindCardInfo);
        } else {
            ZeroQuotaWithDrawalInfo withDrawalInfo = new ZeroQuotaWithDrawalInfo();
            withDrawalInfo.setWithdrawalId(this.payPassToken);
            withDrawalInfo.setWithdrawalStatus(payPassVerifyType);
            withDrawalInfo.setBindCard(bindCardInfo);
            withDrawalInfo.setCurrency(this.totalLimit);
            withDrawalInfo.setRemark(Long.toString(withDrawAmount));
            FinancialRouter.getPayChangeManager(this).startZeroQuotaWithdrawal(this, withDrawalInfo);
        }
        // Reached on both branches: the progress dialog closes and the page finishes.
        cancelProgress();
        finish();
    }
}
