/*
 * Runs a withdrawal screen. It reads the available balance from the launching intent and loads the
 * bound cards through WithdrawPresenter, then lets the user pick a card and enter an amount. Fee
 * parameters fetched from CommonParamInfoManager fill the fee notice. Both the amount watcher and
 * card selection feed updateConfirmButton, which enables submit only when the selected card is
 * eligible and the amount is within maxBalance. Submitting creates an order whose callback either
 * confirms at once with a bind-card temp token or opens the verify page; a confirmed order is then
 * queried by the stored orderNo. Each presenter callback moves its view work onto the UI thread,
 * and an EventBus "unbind_success" string reloads the cards.
 */
package com.huawei.petalpay.userapp.function.trade.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.bean.PayAuth;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.WithdrawDECardSelectedCompare;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.ShowCardInfoUtil;
import com.huawei.petalpay.userapp.function.trade.model.response.CreateWithdrawOrderResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.impl.WithdrawPresenter;
import com.huawei.petalpay.userapp.function.trade.ui.dialog.withdraw.WithdrawAdapter;
import com.huawei.petalpay.userapp.function.trade.ui.dialog.withdraw.WithdrawDialog;
import com.huawei.petalpay.userapp.function.trade.ui.inter.WithdrawIView;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.userapp.function.trade.util.WithdrawUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayNumberUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.CashInputEditText;
import com.huawei.petalpay.usercommon.walletapi.widget.WithdrawEditText;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现页面
 */
public class PetalPayWithdrawActivity extends PetalPayTradeBaseActivity implements WithdrawIView, View.OnClickListener {

    /**
     * Log tag for every message here, also returned by getPrefixTag.
     */
    private static final String PREFIX_TAG = "PetalPayWithdrawActivity";

    /**
     * Assigned in addPresenters. All card, order and limit calls go through it, so it must exist
     * before initData calls loadBindCards.
     */
    private WithdrawPresenter presenter;

    /**
     * 提现金额的最大值，单位：分
     */
    private long maxBalance;
    /**
     * Minimum fee in fen as a string, "0" until the "min_fee" parameter arrives. submitWithdraw
     * parses it with a default of 0.
     */
    private String minFee = "0";
    /**
     * Fee rate text from the "fee_rate" parameter, shown as-is. updateFeeNotice can overwrite it
     * with "0", and getCustomView hides the rate row only while it is empty.
     */
    private String feeRate = "";
    // 提现手续费，单位分
    private long feeAmount;

    /**
     * Tapping it opens the card chooser, or the add-card flow when there are no cards.
     */
    private LinearLayout cardLayout;

    // 添加卡
    private LinearLayout addCardLayout;
    /**
     * Tinted white in dark theme so the icon stays visible.
     */
    private HwImageView addFirstCardView;
    /**
     * Shown exactly when addCardLayout is hidden; onCardSelected toggles the pair.
     */
    private HwAdvancedCardView cardInfoView;

    private TextView ruleNoticeView;

    private TextView cardNameView;
    private HwImageView logoView;
    private HwImageView unionPayLogoView;
    /**
     * Visible only for account types "CR" and "QC".
     */
    private TextView cardLimitView;

    // 费率弹窗自定义布局
    private View rateLayout;

    /**
     * Holds the amount as yuan text. Each reader converts it to fen again rather than caching a
     * value.
     */
    private CashInputEditText amountInput;
    /**
     * Its enabled state is set only by updateConfirmButton and also gates the keyboard Done submit
     * in onEditorAction.
     */
    private HwButton mConfirm;
    /**
     * Shown while the typed amount fails presenter.isWithinLimit against maxBalance.
     */
    private TextView maxMoneyView;
    private TextView balanceAllView;
    /**
     * Rebuilt on every card tap. It is kept so the dialog callbacks, startAddNewCard and
     * onBalanceLoaded can dismiss or refresh it.
     */
    private WithdrawDialog withdrawDialog;
    private ScrollView scrollView;

    /**
     * Looked up only in updateHintText, and only on the separate-hint path, so it stays null when
     * the hint lives inside a WithdrawEditText.
     */
    private TextView hintView;

    @Override
    public int getLayoutId() {
        // Elder mode inflates its own layout. Views looked up later may be missing from it, which
        // is why some are null-checked.
        if (UITool.isElderMode()) {
            return R.layout.activity_petal_withdraw_elder;
        }
        return R.layout.activity_petal_withdraw;
    }

    /**
     * Spans the whole text with AbsoluteSizeSpan, taking the size from UIUtil's elder-mode font
     * scaling. The true flag makes that size density-independent.
     */
    private SpannableString createSizedSpannable(String text, float size) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(
            new AbsoluteSizeSpan(UIUtil.getElderModeLimitTwoFontScaleSize(size), true),
            0,
            spannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Runs ahead of super.onCreate, so it is in place before any of the base activity's
        // creation work.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(bundle);
    }

    @Override
    public void init() {
        super.init();
        // Event names that the base class reports on entering and leaving the page.
        setBizReportEvent("action_withdraw_enter", "action_withdraw_leave");
        TradeUtil.reportUnbindStart();
        showHead(getString(R.string.petalpay_withdraw_title));
        // Order matters: views must be bound before initData writes to them and before listeners
        // are attached to them.
        bindViews();
        initData();
        bindClickListeners();
        applyElderFontSize();
        // Registered last and unregistered in onDestroy. onEvent receives messages only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getPrefixTag() {
        return PREFIX_TAG;
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        // Registering it through addToPresenters puts it under the base class's presenter
        // handling.
        presenter = new WithdrawPresenter();
        addToPresenters(presenter);
    }

    private void initData() {
        // SafeIntent wraps the launching intent. A missing "availableBalance" extra gives 0, which
        // disables the "all" link and leaves the hint unset.
        Intent intent = new SafeIntent(getIntent());
        maxBalance = intent.getLongExtra("availableBalance", 0L);
        // True for zero and for negative balances alike.
        boolean zero = maxBalance <= 0L;
        setBalanceAllStyle(!zero, getResources()
            .getColor(zero ? R.color.emui_primary_text_dark_disabled : R.color.wallet_revision_theme_color));
        updateHintText();
        // Runs first with the defaults: minFee "0" converts to 0 fen, so feeRate becomes "0" until
        // the parameter sync replaces it.
        updateFeeNotice();

        // Asynchronous parameter fetch for "type_withdraw". A null list or a failure keeps the
        // current minFee and feeRate.
        CommonParamInfoManager.getInstance()
            .sysParamWithType(mContext, "type_withdraw", false, new SyncCommonParamBack() {
                @Override
                public void onSyncParamList(List<ParamInfo> paramList) {
                    LogPetalPay.info(PREFIX_TAG, "onSyncParamList");
                    if (paramList == null) {
                        LogPetalPay.error(PREFIX_TAG, "onSyncParamList, paramList null", false);
                        return;
                    }

                    for (ParamInfo paramInfo : paramList) {
                        // Only the codes "fee_rate" and "min_fee" are used; any other code is
                        // logged and skipped.
                        if (TextUtils.equals(paramInfo.getParamCode(), "fee_rate")) {
                            feeRate = paramInfo.getParamDesc();
                        } else if (TextUtils.equals(paramInfo.getParamCode(), "min_fee")) {
                            minFee = paramInfo.getParamDesc();
                        } else {
                            LogPetalPay.info(PREFIX_TAG, "paramInfo.getParamCode() else", false);
                        }
                    }

                    // ruleNoticeView is touched here, so the refresh is posted to the UI thread
                    // rather than run in the callback.
                    runOnUiThread(() -> refreshFeeNotice());
                }

                @Override
                public void onSyncFailed() {
                    LogPetalPay.info(PREFIX_TAG, "onSyncFailed");
                }

                private void refreshFeeNotice() {
                    updateFeeNotice();
                }
            });
        // Dismissed by the balance step that showAccountDetails starts when its cancelProgress
        // flag is true, or by one of the failure callbacks.
        showProgress(getString(R.string.petalpay_bill_details_loading));
        // The card list comes back through showAccountDetails.
        presenter.loadBindCards(true);
    }

    private void bindClickListeners() {
        cardLayout.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        setupAmountListeners();
    }

    private void bindViews() {
        addCardLayout = findViewById(R.id.layout_item_add_new_card);
        addFirstCardView = findViewById(R.id.image_petal_add_first_card);
        cardInfoView = findViewById(R.id.apw_layout_card_info);
        amountInput = findViewById(R.id.apw_et_cash);
        ruleNoticeView = findViewById(R.id.apw_tv_rule_notice);
        balanceAllView = findViewById(R.id.apw_tv_balance_all);
        maxMoneyView = findViewById(R.id.apw_tv_max_money);
        cardLayout = findViewById(R.id.apw_ll_card);
        logoView = findViewById(R.id.apw_iv_logo);
        cardNameView = findViewById(R.id.apw_tv_card_name);
        unionPayLogoView = findViewById(R.id.withdraw_union_pay_logo);
        cardLimitView = findViewById(R.id.apw_tv_card_limit);
        mConfirm = findViewById(R.id.apw_bt_confirm);
        // Forced visible here, since the logo is filled later by ShowCardInfoUtil.
        logoView.setVisibility(View.VISIBLE);
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            UIUtil.tintDrawable(addFirstCardView, Color.WHITE);
        }
        // Gives the amount field focus as soon as the page opens.
        amountInput.requestFocus();
        scrollView = findViewById(R.id.apw_scroll_view);

        // Elder-mode margins are only adjusted when the parent hands out FrameLayout params. Any
        // other params type keeps the inflated margins.
        if (UITool.isElderMode() && cardLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams cardLayoutLp = (FrameLayout.LayoutParams) cardLayout.getLayoutParams();
            cardLayoutLp.bottomMargin = UIUtil.getElderModeListItemMargin(PetalPayWithdrawActivity.this);
            cardLayoutLp.topMargin = UIUtil.getElderModeListItemMargin(PetalPayWithdrawActivity.this);
            cardLayout.setLayoutParams(cardLayoutLp);
        }
    }

    private void applyElderFontSize() {
        if (!UITool.isElderMode()) {
            return;
        }
        // Scales the amount text from 36 with the same elder-mode limit used for the hint.
        UIUtil.setElderModeLimitTwoFontTextView(amountInput, 36f);
    }

    private void updateFeeNotice() {
        // minFee is converted to yuan and back to fen for the zero check. Example: minFee "0"
        // gives 0 fen, so feeRate is forced to "0".
        String minFeeValue = PetalPayMoneyUtil.getInstance().cashFen2Yuan(minFee);
        if (TextUtils.isEmpty(feeRate) || TextUtils.isEmpty(minFee)
            || PetalPayMoneyUtil.getInstance().cashYuan2Fen(minFeeValue) == 0) {
            // Overwrites the field itself, so getCustomView later shows "0" in the rate row
            // instead of hiding it.
            feeRate = "0";
        }

        ruleNoticeView.setText(getString(R.string.petalpay_recharge_tip_new, feeRate, "2"));
    }

    /**
     * set click, amount input change and editor action listeners
     */
    private void setupAmountListeners() {
        // Each lambda runs the handler first and then reports the click to analytics.
        balanceAllView.setOnClickListener(v -> {
            onBalanceAllClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });
        mConfirm.setOnClickListener(v -> {
            onConfirmClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on the editable before it is read, so the value below reflects whatever it
                // changed.
                PetalPayNumberUtil.decimal(editable);
                final long value = PetalPayMoneyUtil.getInstance()
                    .cashYuan2FenLong(editable.toString());
                // Hides the over-limit warning while the amount fits maxBalance; otherwise the
                // warning is shown.
                if (presenter.isWithinLimit(maxBalance, value)) {
                    maxMoneyView.setVisibility(View.GONE);
                } else {
                    maxMoneyView.setVisibility(View.VISIBLE);
                }

                // Every edit re-evaluates the confirm button and the separate hint.
                updateConfirmButton(value);
                refreshHintVisibility();
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        amountInput.setOnClickListener(v -> {
            onAmountClick(v);
            ViewClickInstrumentation.clickOnView(v);
        });
        // onEditorAction always returns true, so the keyboard's default action never runs for this
        // field.
        amountInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onAmountClick(View view) {
        BusinessBiUtil.report(mContext, getClassName(), "action_withdraw_amount_click");
    }

    private void onConfirmClick(View view) {
        submitWithdraw();
    }

    /**
     * Shared by cardLayout and addCardLayout. The double-click guard is keyed by view id, and
     * finally reports the click even on the early return.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
                LogPetalPay.info(PREFIX_TAG, "click isFastDoubleClick", false);
                return;
            }
            // Trigger modify card or add card logic:
            // If the card list is not empty, show the popup to select a card.
            // Otherwise, jump to the add bank card page.
            if ((id == R.id.apw_ll_card) || (id == R.id.layout_item_add_new_card)) {
                // accountList here holds only the withdraw-capable cards that showAccountDetails
                // kept.
                if ((accountList != null) && !accountList.isEmpty()) {
                    // 通知点击“选择卡”
                    reportClickForBiz("action_withdraw_select_card_click");
                    // A new dialog is built on each tap, starting from the current
                    // selectedAccount.
                    withdrawDialog = new WithdrawDialog(this,
                        selectedAccount,
                        new WithdrawDialog.WithdrawSelectCallBack() {
                            @Override
                            public void selectCard(AccountDetail account) {
                                LogPetalPay.info(PREFIX_TAG, "select card");
                                // An unavailable card is ignored and the dialog stays open.
                                if (!WithdrawAdapter.isCardAvailable(account)) {
                                    LogPetalPay.info(PREFIX_TAG, "select card is unAvailable");
                                    return;
                                }
                                withdrawDialog.dismissDialog();
                                // selectedAccount must be set before onCardSelected, because
                                // updateConfirmButton reads it.
                                selectedAccount = account;
                                PetalPayWithdrawActivity.this.onCardSelected(account);
                            }

                            @Override
                            public void addBankCard() {
                                LogPetalPay.info(PREFIX_TAG, "addCardClick", false);
                                startAddNewCard();
                            }

                            @Override
                            public void goSign(AccountDetail account) {
                                LogPetalPay.info(PREFIX_TAG, "sign card");
                                // Too many cards: dialog 320001 is shown, and its positive button
                                // goes to the bind-card page in onAlertDialogPositiveClick.
                                if (PetalPayCardUtil.checkMaxCardCount()) {
                                    showDialogTip(320001, "",
                                            getResources().getString(R.string.petalpay_dialog_bank_cards_num_exceeds_limit),
                                            getResources().getString(
                                                com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                                            getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel),
                                            false);
                                } else {
                                    withdrawDialog.dismissDialog();
                                    // Only reached below the card-count limit, after the dialog is
                                    // closed.
                                    startBindCard(account, getType(), PetalPayWithdrawActivity.this);
                                }
                            }

                            @Override
                            public void cancelClick() {
                                LogPetalPay.info(PREFIX_TAG, "select card cancel");
                            }
                        });
                    // The list is loaded into the dialog before it is shown. onBalanceLoaded may
                    // later refresh it through notifyCardList.
                    withdrawDialog.updateCards(accountList);
                    withdrawDialog.showDialog();
                } else {
                    LogPetalPay.info(PREFIX_TAG, "No bank card. Jump bind card activity.", false);
                    startAddNewCard();
                }
            }
        } finally {
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onCardSelected(AccountDetail accountDetail) {
        // Falls back to the add-card row whenever accountList has no available card, even if
        // accountDetail itself is non-null.
        if (!hasSupportedCard() || accountDetail == null) {
            LogPetalPay.info(PREFIX_TAG, "showSelectCard accountDetail is null", false);
            addCardLayout.setVisibility(View.VISIBLE);
            cardInfoView.setVisibility(View.GONE);
            return;
        }

        addCardLayout.setVisibility(View.GONE);
        cardInfoView.setVisibility(View.VISIBLE);

        // The checks are tried in order and the first match sets the secondary logo; a card
        // matching none hides it.
        if (!AccountDetailUtil.isUnionPayCardOffline(accountDetail)
            && WithdrawUtil.isUnionPayDebitCard(accountDetail)) {
            unionPayLogoView.setImageResource(R.drawable.ic_withdraw_union_pay);
            unionPayLogoView.setVisibility(View.VISIBLE);
        } else if (AccountDetailUtil.isHwpCard(accountDetail)) {
            unionPayLogoView.setImageResource(R.drawable.ic_huaweipay_logo);
            unionPayLogoView.setVisibility(View.VISIBLE);
        } else {
            unionPayLogoView.setVisibility(View.GONE);
        }

        // The button depends on both card and amount, so it is re-evaluated for the current text
        // against the new selection.
        long cashFen = PetalPayMoneyUtil.getInstance()
            .cashYuan2Fen(amountInput.getText().toString());
        updateConfirmButton(cashFen);

        // Guarded because findViewById returns null when the inflated layout lacks the id.
        if (cardNameView != null) {
            ShowCardInfoUtil.showCardInfo(this, accountDetail, logoView, cardNameView);
        }

        if (cardLimitView != null) {
            // Account types "CR" and "QC" get the credit notice; every other type hides it.
            if (TextUtils.equals(accountDetail.getAccountType(), "CR")
                || TextUtils.equals(accountDetail.getAccountType(), "QC")) {
                cardLimitView.setText(R.string.petalpay_withdraw_credit_notice);
                cardLimitView.setVisibility(View.VISIBLE);
            } else {
                cardLimitView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * According to the selected card and the amount entered,
     * determine whether to make the button available.
     */
    private void updateConfirmButton(long cashFen) {
        // All four must hold. Example: a "CR" card with 5000 fen within the limit stays disabled,
        // and so does a "DE" card with 0 fen. isCardSupported and isWithinLimit make the remaining
        // checks.
        boolean isEnable = (selectedAccount != null) &&
            (isCardSupported(selectedAccount) &&
                TextUtils.equals("DE", selectedAccount.getAccountType())) &&
            (cashFen > 0L) &&
            presenter.isWithinLimit(maxBalance, cashFen);
        mConfirm.setEnabled(isEnable);
    }

    /**
     * whether any card in the list can be used for withdraw
     */
    private boolean hasSupportedCard() {
        // A null or empty list counts as no supported card.
        if (CollectionUtil.isEmpty(accountList)) {
            LogPetalPay.error(PREFIX_TAG, "accountDetailList null or empty", false);
            return false;
        }
        boolean bool = false;
        // Stops at the first card WithdrawAdapter.isCardAvailable accepts.
        for (AccountDetail ac : accountList) {
            if (WithdrawAdapter.isCardAvailable(ac)) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    @Override
    public void showWithdrawOrder(CreateWithdrawOrderResponse createWithdrawOrderResponse) {
        LogPetalPay.info(PREFIX_TAG, "createOrderSuccess");
        // Views and progress are touched, so the work is posted to the UI thread.
        this.runOnUiThread(()->onOrderCreated(createWithdrawOrderResponse));
    }

    private void onOrderCreated(CreateWithdrawOrderResponse response) {
        // orderNo and feeAmount are kept for the confirm call, the fee dialog in getCustomView and
        // the success page.
        orderNo = response.getWithDrawOrderNo();
        feeAmount = response.getFeeAmount();

        // A temp token on bankCard skips the verify page and confirms directly, using it as
        // "bind_card_verify" auth.
        if ((bankCard != null) && !TextUtils.isEmpty(bankCard.getTempToken())) {
            showProgress(getString(R.string.petalpay_withdraw_withdrawing));
            LogPetalPay.info(getPrefixTag(), "DFX_confirm order start", false);
            // Taken just before the confirm request.
            startTime = System.currentTimeMillis();

            PayAuth payAuth = new PayAuth();
            payAuth.setAuthType("bind_card_verify");

            payAuth.setAuthInfo(bankCard.getTempToken());
            confirmWithAuth(payAuth);
        } else {
            // Progress is cancelled here because the verify page takes over.
            cancelProgress();
            BusinessBiUtil.report(mContext, getClassName(), "action_withdraw_pwd_input");
            showVerifyPage(true);
        }
    }

    @Override
    public void confirmWithAuth(PayAuth payAuth) {
        // Uses orderNo from onOrderCreated; after onTransactionFailed it is null.
        presenter.confirmWithdrawAsync(orderNo, payAuth);
    }

    @Override
    public void showWithdrawTip(String errorCode, String errorMsg) {
        LogPetalPay.error(PREFIX_TAG, "confirmOrderFail errorCode is " + errorCode + " and errorMsg is " + errorMsg);
        this.runOnUiThread(()->onConfirmOrderFail(errorCode, errorMsg));
    }

    private void onConfirmOrderFail(String errorCode, String errorMsg) {
        cancelProgress();
        // When an upload is needed, the verify page is left untouched and this returns.
        if (isNeedUpload(errorCode)) {
            LogPetalPay.info(PREFIX_TAG, "need upload", false);
            return;
        }

        if (!handleCommonError(errorCode)) {
            // For "TRX100019" the order is kept and only dismissVerifyPage(false) runs. Every
            // other error drops orderNo through onTransactionFailed.
            if (TextUtils.equals("TRX100019", errorCode)) {
                dismissVerifyPage(false);
            } else {
                onTransactionFailed();
                dismissVerifyPage(true);
                showSecureToast(errorMsg);
            }
        } else {
            // Errors that handleCommonError takes still close the verify page.
            dismissVerifyPage(true);
        }
    }

    @Override
    public void onTransactionFailed() {
        // Clearing orderNo means the next submit must create a new order.
        orderNo = null;
        // Runs after orderNo is cleared.
        resetOrderState();
    }

    @Override
    public void onWithdrawCancel() {
        LogPetalPay.info(PREFIX_TAG, "showUpdate");
        // Shows dialog 100, whose positive button opens add-card with the selected card's bank
        // code.
        runOnUiThread(()->showAmountLimitDialog());
    }

    private void showAmountLimitDialog() {
        cancelProgress();
        showDialogTip(100,
            "",
            getString(R.string.petalpay_withdraw_amount_limit),
            getString(R.string.petalpay_withdraw_update_bind_card),
            getString(R.string.petalpay_common_cancle),
            true);
    }

    @Override
    @ReportField(name = "businessType")
    public String getType() {
        // Also passed as the type to startBindCard and startAddCard, and reported as businessType.
        return "withdraw";
    }

    @Override
    public void onTransactionSuccess() {
        Intent intent = new Intent();
        intent.setClass(mContext, PetalPayWithdrawSuccessActivity.class);
        // Net amount in fen. Example: input converting to 10000 fen with feeAmount 200 puts 9800
        // here and 200 in the fee extra.
        intent.putExtra("withdraw_amount", PetalPayMoneyUtil.getInstance()
            .cashYuan2Fen(amountInput.getText().toString()) - feeAmount);
        intent.putExtra("withdraw_fee_amount", feeAmount);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void submitWithCard(String tempToken, String bindInfo) {
        // Converts the typed yuan amount to fen and passes the token and bind info through
        // unchanged.
        presenter.createWithdrawOrderAsync(
            PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString()),
            tempToken,
            bindInfo);
    }

    @Override
    public void onOrderFailed() {
        Intent intent = new Intent();
        intent.setClass(mContext, PetalPayOverTimeActivity.class);
        // The timeout page is told which trade type it is handling.
        intent.putExtra("trade_type", "withdraw");
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    private void onBalanceAllClick(View view) {
        LogPetalPay.info(PREFIX_TAG, "put all click");
        // Separate double-click key from the confirm button, so the two don't block each other.
        if (PetalPayDoubleClickUtil.isDoubleClick(R.id.apw_tv_balance_all)) {
            return;
        }
        BusinessBiUtil.report(mContext, getClassName(), "action_withdraw_all_amount_click");
        // maxBalance is in fen and is shown as yuan. setText fires the TextWatcher, so the warning
        // and confirm button update without extra calls.
        String balance = PetalPayMoneyUtil.getInstance().cashFen2Yuan(maxBalance + "");
        amountInput.setText(balance);
        // Puts the cursor after the filled amount.
        amountInput.setSelection(amountInput.getText().length());
    }

    private void submitWithdraw() {
        LogPetalPay.info(PREFIX_TAG, "put all click");
        // Order of checks: double click, analytics, network, then the minimum-fee rule, before any
        // progress is shown.
        if (PetalPayDoubleClickUtil.isDoubleClick(R.id.apw_bt_confirm)) {
            return;
        }
        BusinessBiUtil.report(mContext, getClassName(), "action_withdraw_confirm_click");
        boolean networkConnected = checkNetworkConnected();
        if (!networkConnected) {
            return;
        }
        if (selectedAccount != null) {
            // Remembers the card by its hash before the request, whether or not the request later
            // succeeds.
            TradeUtil.saveLastTradeCard(mContext, selectedAccount.getAccountNoHash());
        }
        int money = PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString());
        // A non-numeric minFee parses to 0, so only amounts of 0 fen or less would be refused
        // below.
        int minFeeInt = StringUtil.parseInt(minFee, 0);
        // Example: minFee "200" and maxBalance 10000 refuse an amount of 150 fen. With maxBalance
        // 150, which is not above the fee, the check is skipped.
        if ((money <= minFeeInt) && (maxBalance > minFeeInt)) {
            showSecureToast(R.string.petalpay_withdraw_not_allow);
            return;
        }
        showProgress(getString(R.string.petalpay_bill_details_loading));
        // Hands the fen amount on with the argument 2; progress stays up until a later callback
        // cancels it.
        checkAndPrepareUpload(money, 2);
    }

    @Override
    public void showBalance(QueryBalanceResponse queryBalanceResponse) {
        super.showBalance(queryBalanceResponse);
        // After the base handling, the response's display message is shown as a toast on the UI
        // thread.
        UIUtil.runOnUIThread(()->onBalanceQueryFail(queryBalanceResponse));
    }

    private void onBalanceQueryFail(QueryBalanceResponse queryBalanceResponse) {
        cancelProgress();
        showSecureToast(queryBalanceResponse.getDisplayMsg());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the Done action or an Enter key-down; other actions fall through and are still
        // consumed.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // Blank or whitespace-only input does nothing.
            if (amountInput.getText().toString().trim().isEmpty()) {
                return true;
            }
            // Submits only when updateConfirmButton has enabled the button.
            if (mConfirm.isEnabled()) {
                submitWithdraw();
            }
        }
        return true;
    }

    private void setBalanceAllStyle(boolean enable, int color) {
        balanceAllView.setEnabled(enable);
        balanceAllView.setTextColor(color);
    }

    /**
     * Shows the withdrawable amount as a hint.
     * If the maximum balance (`maxBalance`) is zero, the method returns early without updating the hint.
     * In non-elder mode with a WithdrawEditText the hint is set on the input itself,
     * otherwise it is shown in a separate TextView.
     */
    private void updateHintText() {
        // Only an exact zero skips the hint; a negative maxBalance still builds one.
        if (maxBalance == 0) {
            LogPetalPay.info(PREFIX_TAG, "maxBalance is zero", false);
            return;
        }
        String hint = getString(R.string.petalpay_withdraw_cashable_new,
            PetalPayMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(maxBalance)));
        // Use the hint of the WithdrawEditText in non elderly mode
        if (UITool.isElderMode() || !(amountInput instanceof WithdrawEditText)) {
            if (!TextUtils.isEmpty(hint)) {
                // Looked up here, so refreshHintVisibility does nothing until this path has run
                // once.
                hintView = findViewById(R.id.apw_et_hint);
                SpannableString withHint15 = createSizedSpannable(hint, 16.0f);
                hintView.setText(new SpannableString(withHint15));
            }
        } else {
            ((WithdrawEditText) amountInput).hint(hint);
        }
    }

    /**
     * The separate hint shows only while the input is empty; a null editable hides it.
     */
    private void refreshHintVisibility() {
        if (hintView != null) {
            Editable editable = amountInput.getText();
            if (editable != null && editable.toString().isEmpty()) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBalanceError(String responseStr) {
        super.showBalanceError(responseStr);
        // The response string is applied as a yuan balance, and progress is cancelled.
        postAmountUpdate(responseStr, true);
    }

    private void postAmountUpdate(String responseStr, boolean cancelProgress) {
        UIUtil.runOnUIThread(() -> applyMaxBalance(responseStr, cancelProgress));
    }

    private void applyMaxBalance(String balance, boolean cancelProgress) {
        // The "all" link is disabled for a balance of zero or less and enabled otherwise.
        if (PetalPayMoneyUtil.getInstance().cashYuan2Fen(balance) <= 0) {
            setBalanceAllStyle(false, getResources().getColor(R.color.emui_primary_text_dark_disabled));
        } else {
            setBalanceAllStyle(true, getResources().getColor(R.color.wallet_revision_theme_color));
        }
        // maxBalance is replaced before the hint is rebuilt, so the hint shows the new value.
        maxBalance = PetalPayMoneyUtil.getInstance().cashYuan2FenLong(balance);
        updateHintText();
        if (cancelProgress) {
            cancelProgress();
        }
    }

    @Override
    public void showAccountDetails(List<AccountDetail> list, boolean cancelProgress) {
        LogPetalPay.info(PREFIX_TAG, "queryPaymentListSuccess");
        if (!CollectionUtil.isEmpty(list)) {
            // Resulting order: other supported cards first, then UnionPay cards, then suspended
            // cards at the end. If no card is supported, accountList and the selection are cleared.
            List<AccountDetail> paymentAccountList = filterSupportCards(list);
            if (CollectionUtil.isEmpty(paymentAccountList)) {
                LogPetalPay.info(PREFIX_TAG, "no card is supported for withdraw");
                clearCards();
            } else {
                List<AccountDetail> suspendCards = getSuspendCards(paymentAccountList);
                // Suspended cards are taken out first so they can be appended last.
                paymentAccountList.removeAll(suspendCards);

                List<AccountDetail> unionPayCards = getUnionPayCards(paymentAccountList);
                paymentAccountList.removeAll(unionPayCards);
                // Moving UnionPay cards to the end keeps the other cards' relative order at the
                // front.
                paymentAccountList.addAll(unionPayCards);
                paymentAccountList.addAll(suspendCards);
                // Cleared and refilled rather than reassigned, so any holder of the same list
                // object sees the new contents.
                accountList.clear();
                accountList.addAll(paymentAccountList);
                selectAutoCard(paymentAccountList);
            }
        } else {
            clearCards();
        }

        // The balance is loaded whether or not any cards were kept.
        loadCachedBalance(cancelProgress);
    }

    /**
     * Fields are cleared at once, and the view refresh is posted. onCardSelected(null) then shows
     * the add-card row and the button disables.
     */
    private void clearCards() {
        accountList.clear();
        selectedAccount = null;
        UIUtil.runOnUIThread(() -> {
            refreshSelectedCard();
            updateConfirmButton(PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString()));
        });
    }

    /**
     * Reload the card list and the balance, e.g. after a card is unbound
     */
    @Override
    public void refreshCards(boolean force) {
        // A forced reload shows progress; otherwise the reload runs without it.
        if (force) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
        }
        presenter.loadBindCards(force);
    }

    private void loadCachedBalance(boolean cancelProgress) {
        // Reads the AES-decrypted cached balance; an empty value starts a live query instead.
        String cachedBalance = PetalPaySharePreference.getInstance(mContext).
                getStringWithAESDecrypt("petalpay_balance_sp", "");
        if (TextUtils.isEmpty(cachedBalance)) {
            queryAccountBalancePresenter.startQueryBalance();
        } else {
            UIUtil.runOnUIThread(() -> onBalanceLoaded(cachedBalance, cancelProgress));
        }
    }

    /**
     * postAmountUpdate cancels progress inside the posted task when asked, and this cancels it
     * here too.
     */
    private void onBalanceLoaded(String responseStr, boolean cancelProgress) {
        postAmountUpdate(responseStr, cancelProgress);
        if (cancelProgress) {
            cancelProgress();
        }
        // An open chooser gets the refreshed card list.
        if (withdrawDialog != null) {
            withdrawDialog.notifyCardList(accountList);
        }
    }

    private void selectAutoCard(List<AccountDetail> cards) {
        LogPetalPay.info(getPrefixTag(), "showAutoSelectedCard");
        if (CollectionUtil.isEmpty(cards)) {
            LogPetalPay.warn(getPrefixTag(), "cardList is empty", false);
            return;
        }
        // With no selection yet, the first card is picked and then selectDefaultCard runs on the
        // list.
        if (selectedAccount == null) {
            selectedAccount = cards.get(0);
            selectDefaultCard(cards);
        } else {
            // With a selection already made, the list is sorted by WithdrawDECardSelectedCompare
            // and its first card replaces the selection.
            Collections.sort(cards, new WithdrawDECardSelectedCompare());
            selectedAccount = cards.get(0);
        }

        // Posted because selectAutoCard can run from the card-list callback.
        UIUtil.runOnUIThread(() -> refreshSelectedCard());
    }

    private void refreshSelectedCard() {
        onCardSelected(selectedAccount);
    }

    @Override
    public void showWithdrawSuccess(String number, String code) {
        // Handles an order-creation failure: it logs and then reports on the UI thread.
        LogPetalPay.error(PREFIX_TAG, "createOrderFail errorCode is " + number + " and errorMsg is " + code);
        this.runOnUiThread(()-> onCreateOrderFail(number, code));
    }

    private void onCreateOrderFail(String number, String code) {
        cancelProgress();
        if (isNeedUpload(number)) {
            LogPetalPay.info(PREFIX_TAG, "need upload", false);
            return;
        }

        // A toast with the message appears only when handleCommonError does not take the code.
        if (!handleCommonError(number)) {
            showSecureToast(code);
        }
    }

    @Override
    public void showWithdrawError(String s, String msg) {
        LogPetalPay.error(PREFIX_TAG, "queryPaymentListFail errorCode is " + s + " and errorMsg is "
                + msg);

        // Handles a failed payment-list query; only the error code is used afterwards.
        this.runOnUiThread(() -> onQueryPaymentFail(s));
    }

    private void onQueryPaymentFail(String errorCode) {
        cancelProgress();
        if (isNeedUpload(errorCode)) {
            LogPetalPay.info(PREFIX_TAG, "need upload", false);
            return;
        }

        handleCommonError(errorCode);
    }

    @Override
    public void clearWithdrawInput() {
        // Reports a confirmed order, then queries its status.
        LogPetalPay.info(PREFIX_TAG, "DFX_confirm order success", false);
        // Confirm succeeded. The order status is queried next with the stored orderNo.
        runOnUiThread(()->queryWithdrawOrder());
    }

    private void queryWithdrawOrder() {
        dismissVerifyPage(true);
        showProgress(getString(R.string.petalpay_withdraw_withdrawing));
        // Without a queryOrderPresenter the status query is skipped and the progress stays up.
        if (queryOrderPresenter != null) {
            LogPetalPay.info(PREFIX_TAG, "DFX_query order start", false);
            queryOrderPresenter.queryOrderStatus(orderNo);
        }
    }

    @Override
    public View getCustomView() {
        // Inflated once and reused; its values are rewritten on every call.
        if (rateLayout == null) {
            rateLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_withdraw_rate, null);
        }
        TextView amountView = rateLayout.findViewById(R.id.lwr_tv_amount);
        TextView feeView = rateLayout.findViewById(R.id.lwr_tv_fee);
        TextView feeRateView = rateLayout.findViewById(R.id.lwr_tv_fee_rate);
        RelativeLayout feeRateLayout = rateLayout.findViewById(R.id.lwr_rl_fee_rate);
        long amountFen = PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString());
        // Amount after fee. Example: 10000 fen typed with feeAmount 200 shows the yuan form of
        // "9800" after the currency sign.
        String actualAmount = PetalPayMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(amountFen - feeAmount));
        amountView.setText("\u00a5" + actualAmount);
        String feeStr = PetalPayMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(feeAmount));
        feeView.setText("\u00a5" + feeStr);

        if (TextUtils.isEmpty(feeRate)) {
            feeRateLayout.setVisibility(View.GONE);
        } else {
            feeRateLayout.setVisibility(View.VISIBLE);
            feeRateView.setText(feeRate);
        }
        return rateLayout;
    }

    @Override
    public void onAlertDialogPositiveClick(int requireCode) {
        super.onAlertDialogPositiveClick(requireCode);
        // Code 100 comes from showAmountLimitDialog and opens add-card with request code 101 and
        // the selected card's bankCode, empty when none is selected.
        if (requireCode == 100) {
            String bankCode = "";
            if (selectedAccount != null) {
                bankCode = selectedAccount.getBankCode();
            }
            Intent intent = new Intent();
            intent.putExtra("bankCode", bankCode);
            JumpPageCommonUtil.jumpToAddCard(this, 101, intent);
        } else if (requireCode == 200) {
            finish();
        } else if (requireCode == 320001) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 101);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after the base back handling.
        TradeUtil.reportUnbindCancel();
    }

    /**
     * 添加新卡
     */
    private void startAddNewCard() {
        LogPetalPay.info(PREFIX_TAG, "addNewCard", false);
        // 通知点击“添加卡”
        BusinessBiUtil.report(mContext, getClassName(), "action_withdraw_add_card_click");
        // Same card-count limit as the chooser's goSign path.
        if (PetalPayCardUtil.checkMaxCardCount()) {
            showDialogTip(320001, "",
                    getResources().getString(R.string.petalpay_dialog_bank_cards_num_exceeds_limit),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel),
                    false);
        } else {
            // Closes the chooser first, so it is not left open behind the add-card flow.
            if (withdrawDialog != null && withdrawDialog.isDialogShowing()) {
                withdrawDialog.dismissDialog();
            }
            startAddCard(getType(), this);
        }
    }

    /**
     * Delivered on the main thread. Any other non-empty message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        LogPetalPay.info(getPrefixTag(), "onEvent", false);
        if (TextUtils.isEmpty(message)) {
            LogPetalPay.error(getPrefixTag(), "onEvent: event is empty.", false);
            return;
        }
        if (TextUtils.equals(message, "unbind_success")) {
            // Forced reload, so a progress indicator is shown while the cards load.
            refreshCards(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault()
            .unregister(this);
    }

    @Override
    public LinkedHashMap<String, String> buildWithdrawReportParams() {
        // Delegates to buildAccountParams unchanged.
        return buildAccountParams();
    }
}
