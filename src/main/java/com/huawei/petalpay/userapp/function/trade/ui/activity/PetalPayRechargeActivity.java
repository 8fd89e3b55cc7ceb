/*
 * Runs the recharge screen, where the user picks a bank card, types an amount in yuan and pays it
 * into the wallet. Each edit converts the amount to fen and checks it against the selected card's
 * single-transaction limit; the result drives the red limit tip and the confirm button. Submitting
 * hands the amount to the base class's checkAndPrepareUpload, and createOrder then asks the
 * presenter for a recharge order. A created order is either confirmed at once with a bind-card
 * token or sent through the verify page, and confirmWithAuth passes the auth on. After a confirmed
 * order its status is queried. The flow shares selectedAccount, accountList, orderNo and bankCard
 * with the base class, and it moves presenter callbacks onto the UI thread before touching views.
 */
package com.huawei.petalpay.userapp.function.trade.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.bean.PayAuth;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.ShowCardInfoUtil;
import com.huawei.petalpay.userapp.function.trade.model.response.CreateRechargeOrderResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.impl.RechargePresenter;
import com.huawei.petalpay.userapp.function.trade.ui.dialog.recharge.RechargeAdapter;
import com.huawei.petalpay.userapp.function.trade.ui.dialog.recharge.RechargeDialog;
import com.huawei.petalpay.userapp.function.trade.ui.inter.RechargeIView;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayNumberUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.CashInputEditText;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * petalpay recharge page
 */
public class PetalPayRechargeActivity extends PetalPayTradeBaseActivity implements RechargeIView, View.OnClickListener {
    // -1 means no limit
    private long singleLimit = -1;
    /**
     * Created in addPresenters and added to the base class's presenter list; it runs the limit
     * check, card queries and order creation and confirmation.
     */
    private RechargePresenter presenter;
    private LinearLayout addNewCardLayout;
    private HwAdvancedCardView cardInfoView;
    private CashInputEditText amountInput;
    private HwImageView logoImage;
    private LinearLayout cardLayout;
    private TextView maxMoneyText;
    private TextView cardNameText;
    private HwImageView cardLogoImage;
    private TextView cardLimitText;
    private HwButton confirmButton;
    /**
     * A new dialog is built on each card-area click, and the field keeps it so that addNewCard,
     * signCard and updateRechargeDialogAccounts can reach the one currently shown.
     */
    private RechargeDialog rechargeDialog;
    private ScrollView scrollView;

    private void updateConfirmButtonState(long rechargeAmount) {
        /*
         * Check the input amount and bankCard before initiating a recharge.
         * The ConfirmButton will be disabled if amount is not greater than 0, or is outside the legal range.
         */
        boolean buttonEnabled = selectedAccount != null && rechargeAmount > 0 && presenter.isWithinLimit(
            singleLimit, rechargeAmount);
        confirmButton.setEnabled(buttonEnabled);
    }

    @Override
    public LinkedHashMap<String, String> buildReportParams() {
        return buildAccountParams();
    }

    @Override
    public void onConfirmOrderSuccess() {
        LogPetalPay.info("PatelPayRechargeActivity", "DFX_confirm order success", false);
        // The confirm callback may arrive off the main thread, and queryRechargeOrder touches the
        // verify page and progress views, so it is posted to the UI thread.
        runOnUiThread(this::queryRechargeOrder);
    }

    @Override
    public void clearOrder() {
        // Dropping orderNo means the next submit creates a fresh order instead of confirming the
        // old one.
        orderNo = null;
        resetOrderState();
    }

    @Override
    public void onCreateOrderFail(String errCode, String errMsg) {
        LogPetalPay.error("PatelPayRechargeActivity", "createOrderFail errorCode is " + errCode + " and errorMsg is " + errMsg);
        runOnUiThread(() -> {
            cancelProgress();
            // Upload-needed codes are only logged, and the progress is already gone. Otherwise a
            // toast shows errMsg only when handleCommonError reports that it did not handle the
            // code.
            if (isNeedUpload(errCode)) {
                // 需要上报
                LogPetalPay.info("PatelPayRechargeActivity", "need upload", false);
            } else if (!handleCommonError(errCode)) {
                showSecureToast(errMsg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // initViews looks up the same view ids whichever layout is chosen, so both layouts must
        // provide them.
        if (UITool.isElderMode()) {
            return R.layout.activity_petal_recharge_elder;
        } else {
            return R.layout.activity_petal_recharge;
        }
    }

    @Override
    public String getPrefixTag() {
        return "PatelPayRechargeActivity";
    }

    @Override
    @ReportField(name = "businessType")
    public String getType() {
        return "recharge";
    }

    @Override
    public void onConfirmOrderFail(String errCode, String errMsg) {
        LogPetalPay.error("PatelPayRechargeActivity", "confirmOrderFail errorCode is " + errCode + " and errorMsg is " + errMsg);
        runOnUiThread(() -> {
            cancelProgress();
            if (isNeedUpload(errCode)) {
                // 需要上报
                LogPetalPay.info("PatelPayRechargeActivity", "need upload", false);
            } else if (!handleCommonError(errCode)) {
                // For TRX100019 the order is kept and the verify page is dismissed with false.
                // Other unhandled codes clear the order, dismiss with true and show the message.
                // Codes handled by handleCommonError dismiss with true and keep the order.
                if (TextUtils.equals("TRX100019", errCode)) {
                    dismissVerifyPage(false);
                } else {
                    clearOrder();
                    dismissVerifyPage(true);
                    showSecureToast(errMsg);
                }
            } else {
                dismissVerifyPage(true);
            }
        });
    }

    @Override
    public void onQueryPaymentListFail(String errCode, String errMsg) {
        LogPetalPay.error("PatelPayRechargeActivity",
            "queryPaymentListFail errorCode is " + errCode + " and errorMsg is " + errMsg);
        // Shares its error handling with handlePaymentQueryResult, on the UI thread because it
        // cancels the progress dialog.
        runOnUiThread(() -> handlePaymentQueryResult(errCode));
    }

    @Override
    public void init() {
        // Order matters here: views are found before cards load and before listeners are bound,
        // since both use the view fields. The EventBus registration at the end is undone in
        // onDestroy.
        super.init();
        // 设置埋点事件名称
        setBizReportEvent("action_recharge_enter", "action_recharge_leave");
        TradeUtil.reportBindStart();
        showHead(getString(R.string.petalpay_recharge_title));
        initViews();
        loadAccountDetails();
        bindClickListeners();
        setElderModeFont();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAlertDialogPositiveClick(int msgCode) {
        super.onAlertDialogPositiveClick(msgCode);
        // 320001 is the code that addNewCard and signCard use for the card-count-limit dialog, so
        // its positive button opens the bind bank card page with request code 101.
        if (msgCode == 320001) {
            JumpPageCommonUtil.jumpToBindBankCard(this, 101);
        } else if (msgCode == 1000) {
            cancelLoading();
            JumpPageCommonUtil.jumpToDeregisterAccount(this, null);
        }
    }

    @Override
    public void refreshCards(boolean isQuery) {
        // Only a user-visible refresh shows the loading dialog; the flag is also passed through to
        // the presenter.
        if (isQuery) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
        }
        presenter.queryBankCards(isQuery);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TradeUtil.reportBindCancel();
    }

    @Override
    public void onClick(View v) {
        // The guard is keyed by view id, so fast repeat taps on the same card area are dropped.
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.warn("PatelPayRechargeActivity", "click isFastDoubleClick", false);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.apr_ll_card || viewId == R.id.layout_item_add_new_card) {
            LogPetalPay.info("PatelPayRechargeActivity", "card layout click");
            // Without any cards there is nothing to pick, so the add-card flow opens directly;
            // otherwise a picker opens that starts on the current selection.
            if (accountList == null || accountList.isEmpty()) {
                LogPetalPay.info("PatelPayRechargeActivity", "No bank card. Jump bind card activity.", false);
                addNewCard();
            } else {
                reportClickForBiz("action_recharge_select_card_click");
                rechargeDialog = new RechargeDialog(this, selectedAccount, new RechargeDialog.RechargeSelectCallBack() {
                    @Override
                    public void selectCardClick(AccountDetail card) {
                        LogPetalPay.info("PatelPayRechargeActivity", "select card");
                        // Taps on cards that cannot recharge are ignored, and the dialog stays
                        // open.
                        if (!RechargeAdapter.isRechargeable(card)) {
                            LogPetalPay.info("PatelPayRechargeActivity", "select card is unAvailable");
                            return;
                        }
                        // The selection is stored before showSelectedCard, so the new card's limit
                        // is applied to the current input and the button state.
                        selectedAccount = card;
                        rechargeDialog.dismissDialog();
                        showSelectedCard(card);
                    }

                    @Override
                    public void addCardClick() {
                        LogPetalPay.info("PatelPayRechargeActivity", "addCardClick", false);
                        addNewCard();
                    }

                    @Override
                    public void goSignClick(AccountDetail card) {
                        signCard(card);
                    }

                    @Override
                    public void cancelClick() {
                        LogPetalPay.info("PatelPayRechargeActivity", "select card cancel");
                    }
                });
                rechargeDialog.setCardList(accountList);
                rechargeDialog.showDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it is applied ahead of the base class's own creation
        // steps.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * on event
     *
     * @param str str
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        LogPetalPay.info("PatelPayRechargeActivity", "onEvent", false);
        // Only the "unbind_success" string triggers a work step, a card refresh with a loading
        // dialog; empty strings are logged, and any other string is ignored.
        if (TextUtils.isEmpty(str)) {
            LogPetalPay.error("PatelPayRechargeActivity", "onEvent: event is empty.", false);
            return;
        }
        // 解绑成功后调用刷新卡列表
        if (TextUtils.equals(str, "unbind_success")) {
            refreshCards(true);
        }
    }

    @Override
    public void confirmWithAuth(PayAuth auth) {
        // orderNo comes from onRechargeOrderCreated; the auth comes from the verify page or from
        // the bind-card token path.
        presenter.startConfirmOrder(orderNo, auth);
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        presenter = new RechargePresenter();
        addToPresenters(presenter);
    }

    @Override
    public void onOrderFailed() {
        // Opens the overtime screen tagged with trade type "recharge".
        Intent intent = new Intent();
        intent.setClass(mContext, PetalPayOverTimeActivity.class);
        intent.putExtra("trade_type", "recharge");
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void onTransactionSuccess() {
        Intent intent = new Intent();
        intent.setClass(mContext, PetalPayRechargeSuccessActivity.class);
        // 充值金额单位转换：元—分
        intent.putExtra("recharge_amount",
            PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString()));
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    private void addNewCard() {
        LogPetalPay.info("PatelPayRechargeActivity", "addNewCard", false);
        BusinessBiUtil.report(mContext, getClassName(), "action_recharge_add_card_click");
        // 检查卡数量上限
        if (PetalPayCardUtil.checkMaxCardCount()) {
            showDialogTip(320001, "",
                getResources().getString(R.string.petalpay_dialog_bank_cards_num_exceeds_limit),
                getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false);
            return;
        }
        // An open picker is closed before the add-card flow starts.
        if (rechargeDialog != null && rechargeDialog.isDialogShowing()) {
            rechargeDialog.dismissDialog();
        }
        PetalPayTradeBaseActivity.startAddCard(getType(), this);
    }

    /**
     * Returns true as soon as one rechargeable card is found, and false for a null or empty list.
     */
    private boolean hasAvailableCard() {
        if (CollectionUtil.isEmpty(accountList)) {
            return false;
        }
        for (AccountDetail card : accountList) {
            if (RechargeAdapter.isRechargeable(card)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showSelectedCard(AccountDetail card) {
        // When no card can recharge, or no card is given, the add-card placeholder replaces the
        // card view and the limit is not refreshed.
        if (!hasAvailableCard() || card == null) {
            LogPetalPay.info("PatelPayRechargeActivity", "not exist bind card.", false);
            addNewCardLayout.setVisibility(View.VISIBLE);
            cardInfoView.setVisibility(View.GONE);
            return;
        }
        addNewCardLayout.setVisibility(View.GONE);
        cardInfoView.setVisibility(View.VISIBLE);
        if (AccountDetailUtil.isHwpCard(card)) {
            cardLogoImage.setImageResource(R.drawable.ic_huaweipay_logo);
            cardLogoImage.setVisibility(View.VISIBLE);
        } else {
            cardLogoImage.setVisibility(View.GONE);
        }
        // A limit of zero or below is stored as -1, no limit. For example, a limit of 0 gives -1,
        // which hides cardLimitText further down.
        if (card.getLimitSingleTrans() > 0) {
            singleLimit = card.getLimitSingleTrans();
        } else {
            singleLimit = -1;
        }
        // Rechecks the amount already typed against the new card's limit and updates the button.
        refreshLimitState();
        if (cardNameText != null && card.getBankInfo() != null) {
            // 展示银行卡信息
            ShowCardInfoUtil.showCardInfo(this, card, logoImage, cardNameText);
        }
        if (cardLimitText != null) {
            if (singleLimit == -1) {
                cardLimitText.setVisibility(View.GONE);
            } else {
                // The limit is stored in fen and shown in yuan with a ¥ sign; for example 500000
                // fen is shown as the yuan value 5000.
                Object[] singleLimits = {"¥" + PetalPayMoneyUtil.getInstance()
                    .cashFen2Yuan(String.valueOf(card.getLimitSingleTrans()))};
                String limitTips = getString(R.string.petalpay_recharge_single_card_limit, singleLimits);
                cardLimitText.setText(limitTips);
                cardLimitText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setElderModeFont() {
        if (!UITool.isElderMode()) {
            return;
        }
        // Only in elder mode is the amount field given the 36.0F font limit.
        UIUtil.setElderModeLimitTwoFontTextView(amountInput, 36.0F);
    }

    private void loadAccountDetails() {
        // The loading dialog is shown before the first card query, which runs with isQuery set to
        // true.
        showProgress(getString(R.string.petalpay_bill_details_loading));
        presenter.queryBankCards(true);
    }

    private void bindClickListeners() {
        cardLayout.setOnClickListener(this);
        addNewCardLayout.setOnClickListener(this);
        bindInputListeners();
    }

    private void bindInputListeners() {
        // The button and the keyboard's Done or Enter key both end in submitRecharge.
        confirmButton.setOnClickListener(v -> onRechargeClick(v));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, and the limit check then reads the text as
                // PetalPayNumberUtil.decimal has left it.
                PetalPayNumberUtil.decimal(s);
                refreshLimitState();
            }
        });
        amountInput.setOnClickListener(v -> onAmountClick(v));
        amountInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Accepts IME Done or an Enter key-down. It submits only when the input is not empty and
        // the button is enabled, so the keyboard path keeps the button's card, amount and limit
        // rules.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String amount = amountInput.getText().toString().trim();
            if (!amount.isEmpty() && confirmButton.isEnabled()) {
                submitRecharge();
            }
        }
        // Returns true in every case, so the editor action counts as consumed even when nothing
        // was submitted.
        return true;
    }

    private void onRechargeClick(View view) {
        submitRecharge();
    }

    private void onAmountClick(View view) {
        BusinessBiUtil.report(mContext, getClassName(), "action_recharge_amount_click");
    }

    private void initViews() {
        addNewCardLayout = findViewById(R.id.layout_item_add_new_card);
        cardInfoView = findViewById(R.id.layout_card_info);
        amountInput = findViewById(R.id.apr_et_cash);
        maxMoneyText = findViewById(R.id.apr_tv_max_money);
        logoImage = findViewById(R.id.apr_iv_logo);
        cardLayout = findViewById(R.id.apr_ll_card);
        cardNameText = findViewById(R.id.apr_tv_card_name);
        cardLogoImage = findViewById(R.id.recharge_card_logo);
        cardLimitText = findViewById(R.id.apr_tv_card_limit);
        confirmButton = findViewById(R.id.apr_bt_confirm);
        logoImage.setVisibility(View.VISIBLE);
        amountInput.requestFocus();
        scrollView = findViewById(R.id.apr_scroll_view);
        // Elder-mode margins are applied only when the card row's params are FrameLayout params;
        // otherwise the layout's own margins stay.
        if (UITool.isElderMode() && cardLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardLayout.getLayoutParams();
            layoutParams.bottomMargin = UIUtil.getElderModeListItemMargin(this);
            layoutParams.topMargin = UIUtil.getElderModeListItemMargin(this);
            cardLayout.setLayoutParams(layoutParams);
        }
    }

    private void queryRechargeOrder() {
        // Closes the verify page, shows the recharging progress and asks the base class's order
        // presenter for the status of orderNo; the query is skipped when that presenter is null.
        dismissVerifyPage(true);
        showProgress(getString(R.string.petalpay_recharge_recharging));
        if (queryOrderPresenter != null) {
            LogPetalPay.info("PatelPayRechargeActivity", "DFX_query order start", false);
            queryOrderPresenter.queryOrderStatus(orderNo);
        }
    }

    private void handlePaymentQueryResult(String errCode) {
        cancelProgress();
        if (isNeedUpload(errCode)) {
            // 需要上报
            LogPetalPay.info("PatelPayRechargeActivity", "need upload", false);
            return;
        }
        handleCommonError(errCode);
    }

    private void refreshLimitState() {
        // 单位转换：元—分
        int rechargeAmount = PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString());
        if (presenter.isWithinLimit(singleLimit, rechargeAmount)) {
            maxMoneyText.setVisibility(View.GONE);
        } else {
            // Outside the limit, a red tip shows the limit converted from fen to yuan.
            String limitTips = getString(R.string.petalpay_recharge_limit_tips_new,
                "¥" + PetalPayMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(singleLimit)));
            maxMoneyText.setText(limitTips);
            maxMoneyText.setVisibility(View.VISIBLE);
            maxMoneyText.setTextColor(getResources().getColor(R.color.petal_functional_red));
        }
        // The button is updated on every call, using the same fen amount as the tip.
        updateConfirmButtonState(rechargeAmount);
    }

    private void submitRecharge() {
        LogPetalPay.info("PatelPayRechargeActivity", "recharge click");
        // The guards run in order: network first, then a double-click guard keyed to the confirm
        // button id. Keyboard hiding, reporting, saving the card hash and showing progress happen
        // only after both pass.
        if (!checkNetworkConnected()) {
            LogPetalPay.error("PatelPayRechargeActivity", "network not connected", false);
            return;
        }
        if (PetalPayDoubleClickUtil.isDoubleClick(R.id.apr_bt_confirm)) {
            LogPetalPay.warn("PatelPayRechargeActivity", "confirmBtn double clicked", false);
            return;
        }
        KeyBoardUtils.hideSoftKeyboard(this);
        BusinessBiUtil.report(mContext, getClassName(), "action_recharge_confirm_click");
        if (selectedAccount != null) {
            TradeUtil.saveLastTradeCard(mContext, selectedAccount.getAccountNoHash());
        }
        showProgress(getString(R.string.petalpay_bill_details_loading));
        // The amount is passed in fen, together with the constant 1, to the base class.
        checkAndPrepareUpload(
            PetalPayMoneyUtil.getInstance().cashYuan2Fen(amountInput.getText().toString()), 1);
    }

    private void updateRechargeDialogAccounts() {
        if (rechargeDialog != null) {
            // Keeps an open picker in step after cards reload; nothing happens when no dialog has
            // been created.
            rechargeDialog.notifyCardList(accountList);
        }
    }

    private void onRechargeOrderCreated(CreateRechargeOrderResponse response) {
        // 记录充值订单号
        orderNo = response.getRechargeOrderNo();
        // 绑卡后充值的，不需要手势/口令验证，直接发起充值。
        if (bankCard != null && !TextUtils.isEmpty(bankCard.getTempToken())) {
            showProgress(getString(R.string.petalpay_recharge_recharging));
            LogPetalPay.info(getPrefixTag(), "DFX_confirm order start", false);
            startTime = System.currentTimeMillis();
            PayAuth payAuth = new PayAuth();
            payAuth.setAuthType("bind_card_verify");
            payAuth.setAuthInfo(bankCard.getTempToken());
            confirmWithAuth(payAuth);
        } else {
            cancelProgress();
            // 拉起支付验证
            BusinessBiUtil.report(mContext, getClassName(), "action_recharge_pwd_input");
            showVerifyPage(true);
        }
    }

    @Override
    public void onCreateOrderSuccess(CreateRechargeOrderResponse response) {
        LogPetalPay.info("PatelPayRechargeActivity", "createOrderSuccess");
        // Moved to the UI thread because both branches change progress or verify views.
        runOnUiThread(() -> onRechargeOrderCreated(response));
    }

    @Override
    public void onBankCardsLoaded(List<AccountDetail> accounts, boolean isLoading) {
        // The base handling runs first; then the open picker, if any, gets the current accountList
        // on the UI thread.
        super.onBankCardsLoaded(accounts, isLoading);
        runOnUiThread(this::updateRechargeDialogAccounts);
    }

    @Override
    public void createOrder(String payMethodId, String callback) {
        // The amount is read from the input again when the order is created and converted to fen,
        // not taken from the submit step.
        presenter.startCreateOrder(PetalPayMoneyUtil.getInstance()
            .cashYuan2Fen(amountInput.getText().toString()), payMethodId, callback);
    }

    /**
     * Called from the picker's sign action. It uses the same card-count check as addNewCard, then
     * closes the picker and starts the bind flow for this card.
     */
    public void signCard(AccountDetail accountDetail) {
        LogPetalPay.info("PatelPayRechargeActivity", "sign card");
        // 检查卡数量上限
        if (PetalPayCardUtil.checkMaxCardCount()) {
            showDialogTip(320001, "",
                getResources().getString(R.string.petalpay_dialog_bank_cards_num_exceeds_limit),
                getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false);
            return;
        }

        rechargeDialog.dismissDialog();
        PetalPayTradeBaseActivity.startBindCard(accountDetail, getType(), this);
    }
}
