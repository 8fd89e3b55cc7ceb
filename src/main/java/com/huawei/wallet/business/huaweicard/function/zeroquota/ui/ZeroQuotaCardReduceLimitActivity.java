/*
 * An Android screen for withdrawing from a zero-quota card's frozen deposit. It shows three fixed
 * quota labels, a minimum-amount reminder picked by card type, limit tips in the amount input, and
 * a reward reminder with a detail link. Limits come first from the launching intent and are
 * refreshed from limit-query results observed on the view model. The apply button asks for the
 * payment password. A successful check builds a withdraw-info object and submits it through
 * adjustLimit, and a successful set result forwards the entered amount to the confirm screen.
 * addPresenters must run before init and onResume, because both use the view models it creates.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.SmallHcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardDepositInfo;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardWithdrawInfo;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.component.ZeroQuotaWithdrawalAmountInputView;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardLimitViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.vm.ZeroQuotaCardSupportViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Amount changes from the input view are ignored; only the confirm-state callback matters. The SMS
 * and OTP callbacks of InputInfoView only write to the log.
 */
public class ZeroQuotaCardReduceLimitActivity extends BaseMvpActivity implements InputInfoView, ZeroQuotaWithdrawalAmountInputView.OnWithdrawalAmountChangeListener {
    /**
     * Fixed label texts for the three quota markers, set once in initView; the third one is also
     * filled into the "suppose need amount" text.
     */
    public static final String FIRST_QUOTA_AMOUNT = "\u00a510,000";
    public static final String SECOND_QUOTA_AMOUNT = "\u00a58,000";
    public static final String THIRD_QUOTA_AMOUNT = "\u00a52,000";
    /**
     * Minimum amount for a card whose type is "3"; any other or unknown type gets
     * DEFAULT_MIN_AMOUNT.
     */
    public static final String CARD_TYPE_3_MIN_AMOUNT = "\u00a515,000";
    public static final String DEFAULT_MIN_AMOUNT = "\u00a53,000";
    public static final float SCALE_FLIP = -1.0F;
    public static final float SCALE_NORMAL = 1.0F;
    public static final int DEFAULT_QUOTA_LEVEL = 2;
    public static final String TAG = "ZeroQuotaCardReduceLimitActivity";
    public static final int VERIFY_TYPE = 1; //支付验证
    public static final int SUCCESS_CODE = 0;
    /**
     * Parsed from the reward's extend JSON in handleRewardInfo; it stays unchanged if parsing
     * fails and is null until a reward arrives.
     */
    public ZeroQuotaCardDepositInfo depositInfo;
    public ScrollView scrollView;
    public SmallHcardViewPagerManager viewPagerManager;
    public ZeroQuotaWithdrawalAmountInputView withdrawAmountInput;
    public HwButton applyButton;
    public HwEditText repayAmountEdit;
    public HwTextView adjustAmountSecondedText;
    public HwTextView firstQuotaText;
    public HwTextView secondQuotaText;
    public HwTextView thirdQuotaText;
    public HwTextView warmReminderText;
    public HwTextView minAmountReminderText;
    public HwImageView adjustArrowImage;
    /**
     * Limit values kept as numeric strings in the smaller money unit: onPayPassVerifySuccess
     * divides them by 100. Long.parseLong throws if one is null or not numeric.
     */
    public String totalLimit;
    public String usedLimit;
    public String downgradeLimit;
    /**
     * Mirrors the apply button's enabled state as reported by onConfirmStateChanged.
     */
    public boolean withdrawEnabled;
    /**
     * Raw extend text of the last reward; reset to empty when the reward is null.
     */
    public String extendInfo = "";
    public int verifyType;
    public String cardType;
    public String minAmount;
    public ZeroQuotaCardLimitViewModel limitViewModel;
    public HCardLimitQueryPresenter presenter;
    public ZeroQuotaCardSupportViewModel supportViewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Reads the three limit extras and pushes them into the input tips, then finds this bank's
     * card type in the cached user response to pick the minimum amount. It must run after
     * initView, which finds the views and creates viewPagerManager.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.totalLimit = intent.getStringExtra("totalLimit");
        this.usedLimit = intent.getStringExtra("usedLimit");
        this.downgradeLimit = intent.getStringExtra("downgradeLimit");
        this.withdrawAmountInput.setInputBoxTips(this, this.totalLimit, this.usedLimit, this.downgradeLimit);
        // A missing cached response leaves an empty list, so cardType stays null and the default
        // minimum applies.
        HCardUserQueryResponse userQueryResponse = this.viewPagerManager.readCachedUserResponse();
        List<HCardBasicDetail> arrayList = new ArrayList<>();
        if (userQueryResponse != null) {
            arrayList = userQueryResponse.getHcardBasicDetails();
        }
        if (!ListUtils.isEmpty(arrayList)) {
            // The loop does not stop at the first match, so if several cards share the bank id,
            // the last one's type wins.
            for (HCardBasicDetail hCardBasicDetail : arrayList) {
                if (TextUtils.equals(hCardBasicDetail.getBankId(), getIntentBankId())) {
                    this.cardType = hCardBasicDetail.getCardType();
                }
            }
        }
        if (TextUtils.equals(this.cardType, "3")) {
            this.minAmount = CARD_TYPE_3_MIN_AMOUNT;
        } else {
            this.minAmount = DEFAULT_MIN_AMOUNT;
        }
        this.minAmountReminderText.setText(getContext().getString(R.string.huaweicard_quotacard_min_amount_warm_reminder, this.minAmount));
    }

    private void initListener() {
        this.applyButton.setOnClickListener(this);
        this.withdrawAmountInput.setOnWithdrawalAmountChangeListener(this);
    }

    /**
     * Binds the views and sets the static quota labels. It also subscribes to reward info before
     * asking for it, so the result can reach handleRewardInfo. supportViewModel must already be
     * set by addPresenters.
     */
    private void initView() {
        setTitle(R.string.huaweicard_quotacard_freeze_withdrawal_deposits);
        this.withdrawAmountInput = (ZeroQuotaWithdrawalAmountInputView) findViewById(R.id.withdraw_input_amount);
        this.applyButton = (HwButton) findViewById(R.id.btn_adjust_apply);
        this.repayAmountEdit = (HwEditText) findViewById(R.id.edit_repay_amount);
        this.adjustAmountSecondedText = (HwTextView) findViewById(R.id.adjust_amount_seconded);
        this.scrollView = (ScrollView) findViewById(R.id.freeze_withdraw_scrollview);
        this.firstQuotaText = (HwTextView) findViewById(R.id.first_quota);
        this.secondQuotaText = (HwTextView) findViewById(R.id.second_quota);
        this.thirdQuotaText = (HwTextView) findViewById(R.id.third_quota);
        this.warmReminderText = (HwTextView) findViewById(R.id.tips_warm_reminder);
        this.minAmountReminderText = (HwTextView) findViewById(R.id.tips_minimum_amount_warm_reminder);
        this.adjustArrowImage = (HwImageView) findViewById(R.id.adjust_arrow);
        this.firstQuotaText.setText(FIRST_QUOTA_AMOUNT);
        this.secondQuotaText.setText(SECOND_QUOTA_AMOUNT);
        this.thirdQuotaText.setText(THIRD_QUOTA_AMOUNT);
        this.supportViewModel.getRewardInfo().observe(this, rewardInfo -> handleRewardInfo(rewardInfo));
        this.supportViewModel.queryRewardInfo(this, getIntentBankId());
        this.adjustAmountSecondedText.setText(getContext().getString(R.string.huaweicard_quotacard_suppose_need_amount, THIRD_QUOTA_AMOUNT));
        // Created last because only initData, which runs next, reads the cached user response from
        // it.
        this.viewPagerManager = new SmallHcardViewPagerManager(this);
    }

    /**
     * Stores the reward's extend text and tries to parse it into depositInfo. It then always
     * rebuilds the warm reminder with a tappable span. A JSON syntax error is only logged, so the
     * reminder still appears.
     */
    public final void handleRewardInfo(RewardInfo rewardInfo) {
        if (rewardInfo == null) {
            this.extendInfo = "";
            return;
        }
        this.extendInfo = rewardInfo.getExtend();
        try {
            this.depositInfo = new Gson().fromJson(this.extendInfo, ZeroQuotaCardDepositInfo.class);
        } catch (JsonSyntaxException unused) {
            LogHuaweiCard.warn(TAG, "json2list fail from client", false);
        }
        // The span range below starts at the reminder's length minus the button text's length.
        // This relies on the formatted string ending with that button text.
        String string = getContext().getString(R.string.huaweicard_quotacard_warm_reminder, ResourceUtil.getStringByName("bank_card_insurance_detail_btn"));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        // the trailing detail-button text becomes a clickable link
        spannableStringBuilder.setSpan(new EmuiClickableSpan(this, view -> onDetailClick(view),
                getContext().getResources().getColor(R.color.wallet_theme_color)), string.length() - ResourceUtil.getStringByName("bank_card_insurance_detail_btn").length(), string.length(), 33);
        this.warmReminderText.setText(spannableStringBuilder);
        this.warmReminderText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the reward detail page only when depositInfo exists and its URL is an http or https
     * URL. Otherwise it logs and does nothing. Both paths report the click to analytics.
     */
    @HAInstrumented
    public final void onDetailClick(View view) {
        ZeroQuotaCardDepositInfo info = this.depositInfo;
        if (info == null || !URLUtil.isNetworkUrl(info.getRewardDetailUrl())) {
            LogHuaweiCard.error(TAG, "param is incorrect... | vid = tv_go_detail", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().openWebPageDefault(this, "", this.depositInfo.getRewardDetailUrl(), getIntentBankId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Intentionally empty: the apply button's state is driven by onConfirmStateChanged instead.
     */
    @Override
    public void onAmountChanged(int i, long j) {
    }

    /**
     * Observer for the limit-set result. A non-zero return code shows the error dialog and hides
     * the progress. A zero code with no amount field does nothing. Otherwise the original intent,
     * extras included, is reused to open the confirm screen.
     */
    public final void onSetLimitResult(HCardLimitSetResponse hCardLimitSetResponse) {
        LogHuaweiCard.info(TAG, "queryZeroQuotaChangeLimit is success", false);
        if (hCardLimitSetResponse.getReturnCode() != 0) {
            showDialogTip(0, "", hCardLimitSetResponse.getErrorCodeMsg(hCardLimitSetResponse.getResultDesc()), getResources().getString(R.string.huaweicard_common_know), null, false);
            cancelProgress();
        } else if (this.repayAmountEdit == null) {
        } else {
            // Long.parseLong throws on empty or non-numeric text, so this path expects the input
            // to hold whole digits only.
            SafeIntent intent = new SafeIntent(getIntent());
            // The entered amount is forwarded in fen, the unit the confirm screen reads. finish()
            // removes this screen from the back stack.
            long parseLong = Long.parseLong(this.repayAmountEdit.getText().toString());
            intent.putExtra("withDrawnAmount", String.valueOf(parseLong * 100));
            intent.setClass(this, ZeroQuotaCardWithdrawConfirmActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On success, replaces the intent-provided limits with fresh values and refreshes the input
     * tips. The used limit is total minus valid, for example 1000000 total and 700000 valid give
     * "300000".
     */
    public final void onQueryLimitResult(HCardLimitQueryResponse hCardLimitQueryResponse) {
        LogHuaweiCard.debug(TAG, "query limit success", false);
        if (hCardLimitQueryResponse.getReturnCode() != 0) {
            // The error dialog is posted to the UI thread, while the success path updates views
            // directly.
            runOnUiThread(() -> showQueryError(hCardLimitQueryResponse));
            return;
        }
        long parseLong = Long.parseLong(hCardLimitQueryResponse.getTotalLimit());
        long parseLong2 = Long.parseLong(hCardLimitQueryResponse.getValidLimit());
        this.totalLimit = hCardLimitQueryResponse.getTotalLimit();
        this.usedLimit = String.valueOf(parseLong - parseLong2);
        this.downgradeLimit = String.valueOf(hCardLimitQueryResponse.getReducementLimit());
        this.withdrawAmountInput.setInputBoxTips(this, this.totalLimit, this.usedLimit, this.downgradeLimit);
    }

    public final void showQueryError(HCardLimitQueryResponse hCardLimitQueryResponse) {
        showDialogTip(0, "", hCardLimitQueryResponse.getErrorCodeMsg(hCardLimitQueryResponse.getErrorCodeMsg()), getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Only the apply button is handled. Every exit path, including the duplicate-click and offline
     * early returns, reports the click through ViewClickInstrumentation exactly once.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        // A repeated tap on the same view id is dropped before any network check or analytics
        // event.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_adjust_apply) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                BaseLibUtil.showNetworkError(this);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            BusinessBiUtil.reportEvent(this, "action_repay_click_ok_btn", getIntentBankId(), null);
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006106", "Click the confirm button and verify the payment password.", getIntentBankId());
            // Verification result arrives later through onPayPassVerifySuccess or
            // onPayPassVerifyFail.
            startVerify(VERIFY_TYPE);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void showGetCodeResult(GetCodeResponse getCodeResponse) {
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse otpVerifyResponse) {
        LogHuaweiCard.info(TAG, "OtpVerify is success", false);
    }

    @Override
    public void showCodeError(String str) {
        LogHuaweiCard.info(TAG, "smsCode is fail", false);
    }

    @Override
    public void showOtpError(String str) {
        LogHuaweiCard.info(TAG, "OtpVerify is fail", false);
    }

    public boolean isWithdrawEnabled() {
        return this.withdrawEnabled;
    }

    public void setWithdrawEnabled(boolean withdrawEnabled) {
        this.withdrawEnabled = withdrawEnabled;
    }

    /**
     * Records the requested verify type, then shows the base class's payment password dialog.
     */
    public void startVerify(int i) {
        this.verifyType = i;
        super.showPayPassDialog();
    }

    /**
     * Creates the limit presenter and view model and registers both observers before any data is
     * requested. It also obtains supportViewModel through ViewModelProvider, so that model is
     * scoped to this activity.
     */
    @Override
    public void addPresenters() {
        this.presenter = new HCardLimitQueryPresenter();
        this.limitViewModel = new ZeroQuotaCardLimitViewModel();
        // Set results go to onSetLimitResult and query results to onQueryLimitResult, both
        // delivered on the main thread by LiveData.
        this.limitViewModel.getLimitSetData().observe(this, response -> onSetLimitResult(response));
        this.limitViewModel.getLimitQueryData().observe(this, response -> onQueryLimitResult(response));
        addPresenter(this.presenter);
        this.supportViewModel = new ViewModelProvider(this).get(ZeroQuotaCardSupportViewModel.class);
    }

    /**
     * After the password check passes, shows the loading progress and builds the withdraw-info
     * object. It fills it from the entered amount, the limits divided by 100, the verify
     * callback's arguments, today's date and the cached query's expiry date. It then submits it
     * with adjustLimit.
     */
    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        // The progress dialog is hidden again in onSetLimitResult only on the error path.
        runOnUiThread(() -> showLoading());
        BusinessBiUtil.reportEvent(this, "huaweicard_equity_change_confirm_click", getIntentBankId(), null);
        HCardLimitQueryResponse cachedResponse = this.presenter.getCachedResponse(getIntentBankId());
        long parseLong = Long.parseLong(this.repayAmountEdit.getText().toString());
        // Integer division drops the remainder, for example "1000050" becomes 10000.
        long parseLong2 = Long.parseLong(this.totalLimit) / 100;
        long parseLong3 = Long.parseLong(this.downgradeLimit) / 100;
        ZeroQuotaCardWithdrawInfo zeroQuotaCardWithdrawInfo = new ZeroQuotaCardWithdrawInfo();
        zeroQuotaCardWithdrawInfo.setAmount(parseLong);
        zeroQuotaCardWithdrawInfo.setCreateTime(parseLong3);
        zeroQuotaCardWithdrawInfo.setOrderId(String.valueOf(parseLong2 - parseLong));
        zeroQuotaCardWithdrawInfo.setRemark(str);
        zeroQuotaCardWithdrawInfo.setStatus(i);
        zeroQuotaCardWithdrawInfo.setBankName(HuaweiCardDateUtil.getCurrentDate("yyyy-MM-dd"));
        // With no cached query response, an empty string is passed to the date conversion.
        zeroQuotaCardWithdrawInfo.setCardNumber(LimitManageUtils.convertDateFormat(Optional.ofNullable(cachedResponse)
                .map(HCardLimitQueryResponse::getApplyTempExpireDate).orElse(""), "yyyyMMdd", "yyyy-MM-dd"));
        this.limitViewModel.adjustLimit(getIntentBankId(), "1", zeroQuotaCardWithdrawInfo);
    }

    /**
     * Clears the secure-window flag before the base class handles the failure.
     */
    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        UIUtil.setWindowSecure(getWindow(), false);
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
    }

    public final void showLoading() {
        showProgress(getString(R.string.loading));
    }

    /**
     * Keeps withdrawEnabled and the apply button's enabled state in step with the input view's
     * validation.
     */
    @Override
    public void onConfirmStateChanged(int i, boolean z) {
        setWithdrawEnabled(z);
        this.applyButton.setEnabled(z);
    }

    @Override
    public void onPointerCaptureChanged(boolean z) {
        super.onPointerCaptureChanged(z);
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zero_quota_card_freeze_withdrawal;
    }

    /**
     * Order matters: initData needs the views and viewPagerManager from initView, and listeners
     * are attached only once everything is populated.
     */
    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    public void onUserPresent() {
        super.onUserPresent();
    }

    /**
     * Issues queryCardDetail on every resume, so the observers registered in addPresenters can
     * update the screen with current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.limitViewModel.queryCardDetail("1", "CGB");
        // Mirrors the arrow horizontally in right-to-left layouts. The else branch resets it, so a
        // direction change between resumes is picked up.
        if (RtlUtil.isRtl()) {
            this.adjustArrowImage.setScaleX(SCALE_FLIP);
        } else {
            this.adjustArrowImage.setScaleX(1.0f);
        }
    }
}
