/*
 * Runs a cash-withdrawal screen. It reads a bank id, an encrypted card identifier and an encrypted
 * cents balance from the launching intent, lets the user type an amount in yuan and pick a bound
 * card, then sends verification and submission through TradePresenter. onCreate builds the
 * presenter and the auth view model before initData and initView, and that order matters because
 * initData calls both. Presenter callbacks come back through the view-interface overrides, most of
 * them posted to the UI thread. Some of these, such as showTitle or showMessage, actually finish
 * the withdrawal or select a card. Fields such as selectedCardInfo, bankCardList, balanceText and
 * isInputOverLimit carry state between the input watcher, the click handler and these callbacks.
 */
package com.huawei.wallet.business.paychange.function.trade.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.JumpCountDown;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenter;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenterInterface;
import com.huawei.wallet.business.paychange.function.util.PayChangeAccessibilityDelegate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.StringUtils;

/**
 * 提现页面
 */
public class WithdrawActivity extends CommonBaseActivity implements QueryPaychangeAccountViewInterface, TradeViewInterface, BaseActivityViewInterface, View.OnClickListener, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Also used as the page identifier in every reportOpenBi call, so changing it changes the
     * reported BI page name.
     */
    public static final String LOG_TAG = "WithdrawActivity";

    /**
     * Taken from the "bankId" extra. It keys the stored card preference, the BI reports, the
     * authorization checks, the add-card page and face detection. It stays null when the intent
     * has no extras.
     */
    public String bankId;

    /**
     * Available balance as yuan text, decrypted from cents in initData and replaced by
     * onQueryAccountSuccess. Both the over-balance check and the "all" action read it, and it
     * stays null when no extras were passed.
     */
    public String balanceText;

    /**
     * 是否需要刷新账户金额
     */
    public boolean needQueryAccount;

    /**
     * Created lazily, and only when needQueryAccount is true, in initData and onWithdrawSucceeded.
     * Its results come back through onQueryAccountSuccess and onQueryAccountFailed.
     */
    public QueryPayChangeAccountPresenter accountPresenter;

    /**
     * 提现页面布局
     */
    public LinearLayout withdrawPageLayout;

    /**
     * 金额输入框
     */
    public CashInputEditText moneyInput;

    /**
     * 可用金额布局
     */
    public LinearLayout inputNotifyLayout;

    /**
     * 输入金额超过可用金额提示
     */
    public TextView limitNotifyText;

    /**
     * 可用金额
     */
    public TextView inputNotifyContent;

    /**
     * 全部
     */
    public TextView inputNotifyAction;

    /**
     * 提现账户布局
     */
    public LinearLayout bankCardLayout;

    /**
     * 银行卡图标
     */
    public ImageView bankIcon;

    /**
     * 提现账户名称和卡号
     */
    public TextView bankCardNameText;

    /**
     * 提现限额文案
     */
    public TextView limitText;

    /**
     * 下一步按钮
     */
    public HwButton nextButton;

    /**
     * 提现完成页
     */
    public RelativeLayout resultLayout;

    /**
     * 提现完成图片
     */
    public ImageView resultImage;

    /**
     * 提现完成描述
     */
    public TextView resultDesc;

    /**
     * 提现完成金额
     */
    public TextView resultValue;

    /**
     * 计时返回
     */
    public TextView resultJumpText;

    /**
     * 计时器
     */
    public JumpCountDown jumpCountDown;

    /**
     * Built in onCreate before initData, because initData calls setButtonEnabled on it straight
     * away.
     */
    public TradePresenterInterface<?> tradePresenter;

    /**
     * Scene name handed to the TradePresenter constructor.
     */
    public static final String TRADE_SCENE = "withdrawCash";

    /**
     * 输入金额是否超过可用金额
     */
    public boolean isInputOverLimit;

    /**
     * Decrypted from the "eidName" extra and only forwarded as the card number when hideLoading
     * opens the add-card page.
     */
    public String eidName;

    /**
     * Bind id of the card currently shown. It starts from the per-bank "choose_method_withdraw"
     * preference and is overwritten by showCardNameAndNum and showMessage. It is passed to the
     * presenter when the card row is tapped.
     */
    public String selectedBindId;

    /**
     * Assigned only in showMessage and null until a card has been chosen. validateAndWithdraw
     * returns early while it is null, so the payment prompt cannot start without a card.
     */
    public BindCardInfo selectedCardInfo;

    /**
     * Replaced on every showBindCards call. When it is null or empty, the next button asks the
     * user to add a card and the card row opens the add-card page.
     */
    public List<BindCardInfo> bankCardList;

    /**
     * Card returned from the add-card flow (request 1017, result 1200). showCardNameAndNum prefers
     * it over the stored preference and clears it once it is found in the list.
     */
    public BindCardInfo newBindCardInfo;

    /**
     * Built in initAuthViewModel and shown by handleUnAuthBankResponse. Its buttons call back into
     * clickOkButton and clickCancelButton.
     */
    public AuthorizedFragmentDialog authorizedDialog;

    /**
     * Scoped to this activity through ViewModelProvider in onCreate. Its LiveData is observed in
     * initAuthViewModel and its observers are removed in onDestroy.
     */
    public ConvergenceAuthViewModel authViewModel;

    /**
     * Shows the authorization dialog only when isShow equals "true" and the returned bank list
     * contains the current bankId. An empty or null list returns before isShow is checked.
     * Example: isShow "true" with beans for banks A and B and bankId B shows the dialog, while
     * isShow "false" shows nothing.
     */
    private void handleUnAuthBankResponse(UnAuthBankQueryResponse response) {
        String isShow = response.getIsShow();
        if (ListUtils.isEmpty(response.getCoinBankBeans())) {
            LogPayChange.info(LOG_TAG, "CoinBankBeans is null", false);
            return;
        }
        // 判断是否展示弹框
        if (TextUtils.equals(isShow, "true")) {
            for (CoinBankBean coinBankBean : response.getCoinBankBeans()) {
                // 判断当前银行是否在授权列表中
                if (TextUtils.equals(coinBankBean.getBankId(), bankId)) {
                    authorizedDialog.show();
                }
            }
        }
    }

    /**
     * Builds the accessibility description from the label plus whatever bankCardNameText shows
     * now, so it must run after that text changes, as showMessage and showCardNameAndNum do.
     */
    private void updateBankCardDescription() {
        final String withdrawDesc = getResources().getString(R.string.paychange_withdraw_bank)
                + bankCardNameText.getText().toString();
        ContentDescriptionUtil.setContentDescription(bankCardLayout, withdrawDesc);
    }

    /**
     * Swaps the input layout for the result layout and shows the formatted amount. It then picks
     * one of two endings. If neither fingerprint nor the wallet flag is on and fingerprint or face
     * is available, an extra button opens the financial function. Otherwise a countdown runs on
     * resultJumpText. When isOtherPhone is true, neither ending runs and no money description is
     * set.
     */
    private void showWithdrawSuccessPage() {
        LogPayChange.info(LOG_TAG, "showWithdrawSuccessPage", false);
        // Relies on showMessage having set selectedCardInfo. A null or empty issuer name is
        // reported as an empty string.
        String bankName = selectedCardInfo.getIssuerName();
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, TextUtils.isEmpty(bankName) ? "" : bankName, "action_paychange_withdraw_done");
        cancelProgress();
        resultLayout.setVisibility(View.VISIBLE);
        withdrawPageLayout.setVisibility(View.GONE);
        resultImage.setImageResource(R.drawable.ic_successful_normal);
        resultDesc.setText(R.string.paychange_withdraw_result_success);
        // moneyInput still holds the submitted amount, so the result shows exactly what was sent
        // to submitTrade.
        resultValue.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(moneyInput.getNumberText()));
        // Both inherited flags are re-read for the current user here, so the choice below reflects
        // the state at completion time.
        fingerOpened = FingerInfoController.canPayByFingerPrint(AccountManager.getInstance().getUserId());
        walletPwdSet = WalletInfoManager.canPayByFace(AccountManager.getInstance().getUserId());
        if (!PhoneDeviceUtil.isOtherPhone()) {
            boolean noFunction2Config = false;
            // 当指纹和口令都没有开通，并且支持时才进入展示判断
            if (!fingerOpened && !walletPwdSet) {
                // True only when both flags are off and isFingerprintOrFaceAvailable returns true.
                noFunction2Config = PayChangeCommonUtil.isFingerprintOrFaceAvailable(mContext) ? true : false;
            }
            if (!noFunction2Config) {
                // Total 3000 ms with 1000 ms ticks. exitPage and onDestroy cancel it.
                jumpCountDown = new JumpCountDown(WithdrawActivity.this, resultJumpText, 3 * 1000, 1 * 1000);
                jumpCountDown.start();
            } else {
                // This view id (rusult_end_func) is a different button from the
                // paychange_withdraw_rusult_end button bound in initView, and its click goes to
                // openFinancialFunction instead of exitPage.
                TextView finishButton = findViewById(R.id.paychange_withdraw_rusult_end_func);
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setOnClickListener(view -> openFinancialFunction(view));
            }
            ContentDescriptionUtil.setMoneyContentDescription(this, resultValue, resultDesc.getText().toString(), moneyInput.getNumberText());
        }
    }

    /**
     * Converts the typed yuan to cents. It disables the button for zero or when the watcher
     * flagged the amount as over balance, and enables it otherwise. Offline it returns without
     * touching the button, which keeps its previous state. Example: "0" gives 0 cents and disables
     * it, while "12.34" gives 1234 cents and enables it when not over balance.
     */
    private void updateNextButtonState() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            return;
        }
        int inputMoney = PaychangeMoneyUtil.getInstance().yuanToCentsInt(moneyInput.getNumberText());
        // 输入金额次数会满足条件情况一：总额超过可用金额二：输入为0元
        if (inputMoney == 0 || isInputOverLimit) {
            nextButton.setEnabled(false);
        } else {
                nextButton.setEnabled(true);
        }
    }

    /**
     * Cancels any running countdown before finishing. Used by the result page's finish button and
     * by request code 1001 in onActivityResult.
     */
    private void exitPage() {
        if (jumpCountDown != null) {
            jumpCountDown.cancel();
        }
        finish();
    }

    /**
     * Reads and decrypts the extras. The balance arrives in cents and is turned into yuan text
     * (1234 cents is 12.34 yuan). The "cancel_reason" boolean decides whether the balance is
     * re-queried. When there are no extras, bankId, eidName and balanceText stay null and no query
     * runs. It ends by starting the auth view model, which needs bankId already set.
     */
    private void initData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            bankId = extras.getString("bankId");
            String cardNum = extras.getString("eidName");
            String decryptCardInfo = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cardNum);
            eidName = decryptCardInfo;
            String balance = extras.getString("paychange_balance");
            String centsBalance = CommonAegisAESManager.getInstance().decryptAegisPersistentString(balance);
            balanceText = PaychangeMoneyUtil.getInstance().centsToYuan(centsBalance);
            boolean needQueryAccountObj = extras.getBoolean("cancel_reason", false);
            needQueryAccount = needQueryAccountObj;
        }
        // Called before any card list exists. The same call is repeated in onActivityResult after
        // a new card is bound.
        tradePresenter.setButtonEnabled(true, false);
        if (needQueryAccount) {
            if (accountPresenter == null) {
                accountPresenter = new QueryPayChangeAccountPresenter(this);
            }
            String udid = PhoneDeviceUtil.getUdid(this);
            // Queries with the device udid and "0". The answer lands in onQueryAccountSuccess,
            // which refills the amount field.
            accountPresenter.queryAccount(udid, "0");
        }
        // Fired with a null second argument, so nothing here consumes the result.
        BindCardRuleUtil.queryBindCardRules(bankId, null);
        // Needs authViewModel, which onCreate obtains before calling initData.
        initAuthViewModel();
    }

    /**
     * Binds the views and listeners. With a screen reader on, the amount field gets an
     * accessibility delegate with a spoken tip instead of focus. Otherwise it takes focus unless
     * elder mode is active. setupInputWatcher runs before the prefill below so the prefilled
     * balance goes through the watcher and sets the button state.
     */
    private void initView() {
        withdrawPageLayout = findViewById(R.id.paychange_withdraw_page);
        moneyInput = findViewById(R.id.paychange_withdraw_money);
        boolean isScreenReaderEnabled = TalkBackUtils.isScreenReaderEnabled(mContext);
        if (isScreenReaderEnabled) {
            String tipTakeoutText = mContext.getResources().getString(R.string.paychange_withdraw_head);
            String textFormat = mContext.getResources().getString(R.string.paychange_taklback_input_money_tips);
            // Formatted with a fixed locale so the result does not depend on the device locale.
            String tips = String.format(Locale.ENGLISH, textFormat, tipTakeoutText);
            moneyInput.setAccessibilityDelegate(new PayChangeAccessibilityDelegate(tips));
        } else {
            if (!ElderModeUtil.isElderModeActive()) {
                moneyInput.requestFocus();
            }
        }
        // 可用金额提示文案
        inputNotifyLayout = findViewById(R.id.paychange_withdraw_input_notify);
        limitNotifyText = findViewById(R.id.fund_withdraw_input_limit_notify);
        inputNotifyContent = findViewById(R.id.withdraw_input_notify_content);
        inputNotifyAction = findViewById(R.id.winthdraw_input_notify_action);
        bankCardLayout = findViewById(R.id.layout_withdraw_bankcard);
        bankIcon = findViewById(R.id.bank_icon);
        bankCardNameText = findViewById(R.id.paychange_withdraw_bankcard_name_and_num);
        limitText = findViewById(R.id.paychange_withdraw_limit);
        nextButton = findViewById(R.id.paychange_next_btn);
        resultLayout = findViewById(R.id.paychange_withdraw_result);
        resultImage = findViewById(R.id.paychange_withdraw_result_img);
        resultDesc = findViewById(R.id.paychange_withdraw_result_desc);
        resultValue = findViewById(R.id.paychange_withdraw_result_value);
        HwButton finishButton = findViewById(R.id.paychange_withdraw_rusult_end);
        resultJumpText = findViewById(R.id.paychange_withdraw_result_jump);
        nextButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        setupInputWatcher();
        if (needQueryAccount) {
            // Prefills the passed balance with the cursor at the end. A later
            // onQueryAccountSuccess overwrites it through fillBalanceInput.
            moneyInput.setText(balanceText);
            moneyInput.setSelection(moneyInput.getText().toString().length());
        }
        // 如果余额为0则取消复制
        if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(balanceText) == 0) {
            inputNotifyAction.setClickable(false);
            int resource = R.color.emui_color_secondary;
            inputNotifyAction.setTextColor(getResources().getColor(resource, getTheme()));
        }
    }

    /**
     * Checks in order that a card is selected, that the amount is not zero (dialog 20001), and
     * that it does not exceed the card's withdrawal limit when one is set (dialog 20002). Only
     * then does it hide the keyboard and start password verification. The balance is not checked
     * here, because the watcher already disables the button. Example: limit "500" with input 600
     * compares 60000 to 50000 cents and shows dialog 20002.
     */
    private void validateAndWithdraw() {
        if (selectedCardInfo == null) {
            return;
        }
        // 取出的输入金额
        int inputMoney = PaychangeMoneyUtil.getInstance().yuanToCentsInt(moneyInput.getNumberText());
        // 输入金额为0
        if (inputMoney == 0) {
            this.showDialogTip(20001, null,
                    getResources().getString(R.string.paychange_withdraw_cannot_input_zero),
                    getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }
        // 输入金额超过可用提现额度
        String withDrawLimit = selectedCardInfo.getWithdrawalLimit();
        if (!TextUtils.isEmpty(withDrawLimit)) {
            if (inputMoney > PaychangeMoneyUtil.getInstance().yuanToCentsInt(withDrawLimit)) {
                this.showDialogTip(20002, null,
                        getResources().getString(R.string.paychange_withdraw_cannot_over_limit, selectedCardInfo.getWithdrawalLimit()),
                        getResources().getString(R.string.hwpay_about_know), null, false);
                return;
            }
        }
        // The keyboard is hidden before the prompt so it does not cover the verification dialog.
        KeyBoardUtils.hideSoftInput(this);
        // 开始支付验证
        this.showPayPassPrompt();
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "", "action_paychange_withdraw_ok");
    }

    /**
     * Registers the observer before starting the query so the response is caught. A new dialog is
     * built only when none exists or the current one is hidden, so a visible dialog is kept. The
     * dialog is bound to bankId at creation.
     */
    private void initAuthViewModel() {
        authViewModel.getUnAuthBankLiveData().observe(this, unAuthBankQueryResponse -> {
            handleUnAuthBankResponse(unAuthBankQueryResponse);
        });
        authViewModel.queryAuthBank(mContext);

        if (authorizedDialog == null || !authorizedDialog.isDialogShowing()) {
            authorizedDialog = new AuthorizedFragmentDialog(WithdrawActivity.this, bankId);
            authorizedDialog.setAuthorizedDialogOnClickListener(WithdrawActivity.this);
        }
    }

    /**
     * When a balance is known, it shows the balance notice, the hint and the "all" action. The
     * watcher then checks every edit against the balance. Over the balance, it shows the limit
     * notice, moves TalkBack focus to it, sets the flag and disables the button. Otherwise it
     * hides the notice, clears the flag and recomputes the button. Example: with a balance of
     * 100.00, typing 150 disables the button and typing 50 lets updateNextButtonState enable it.
     */
    private void setupInputWatcher() {
        // 可用金额非空时显示
        if (balanceText != null) {
            inputNotifyLayout.setVisibility(View.VISIBLE);
            inputNotifyContent.setText(getString(R.string.paychange_more_bank_account_withdraw_balance_whith_unit, balanceText));
            moneyInput.setHint(getString(R.string.paychange_more_bank_account_withdraw_hint, balanceText));
            inputNotifyAction.setVisibility(View.VISIBLE);
            inputNotifyAction.setOnClickListener(this);
        }
        if (moneyInput != null) {
            moneyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence inputString, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence inputString, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Reads through the static accessors, which only return the activity's fields.
                    String transferMoney = getInputView(WithdrawActivity.this).getNumberText();
                    // 输入超过可用金额
                    if (isOverBalance(WithdrawActivity.this, transferMoney)) {
                        getInputNotifyView(WithdrawActivity.this).setVisibility(View.VISIBLE);
                        boolean screenReaderEnabled = TalkBackUtils.isScreenReaderEnabled(mContext);
                        if (screenReaderEnabled) {
                            TalkBackUtils.requestAccessibilityFocus(getInputNotifyView(WithdrawActivity.this));
                        }
                        isInputOverLimit = true;
                        getNextButton(WithdrawActivity.this).setEnabled(false);
                    } else {
                        getInputNotifyView(WithdrawActivity.this).setVisibility(View.GONE);
                        isInputOverLimit = false;
                        refreshNextButton(WithdrawActivity.this);
                    }
                    // After every edit the TalkBack hint is reset to a yen sign followed by 0.00.
                    String talkBackText = "\u00A5 0.00";
                    ContentDescriptionUtil.setEditTextHint(mContext, getInputView(WithdrawActivity.this), talkBackText);
                }
            });
        }
    }

    /**
     * Hides the progress indicator and reads the trade id from the "TransactionIdentity" entry.
     * That id is captured for the verify callback. The dialog is added by tag and committed with
     * commitAllowingStateLoss, so the commit does not throw if the activity state was already
     * saved.
     */
    private void showOtpDialog(Bundle bundle, List<FieldInfo> fieldInfoList) {
        cancelProgress();
        SafeBundle safeBundle = new SafeBundle(bundle);
        final String tradeID = safeBundle.getString("TransactionIdentity");
        PaychangeOtpDialog otpFragment = PaychangeOtpDialog.newInstance(safeBundle.getBundle());
        otpFragment.setVerifyCompleteCallback(verifyResponse -> handleOtpVerifyResult(tradeID, verifyResponse));
        otpFragment.setFieldInfos(fieldInfoList);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.add(otpFragment, "OtpDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A null response returns without reporting. On return code 0, a response that needs auth and
     * whose first auth type is "FACE" goes to face detection with the response's transaction id.
     * Any other success shows progress and passes the bundle's trade id to showCardNo. A non-zero
     * code goes to showResultMessage. Every non-null response is then reported.
     */
    private void handleOtpVerifyResult(String tradeId, OtpVerifyResponse verifyResponse) {
        if (verifyResponse == null) {
            return;
        }
        if (verifyResponse.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "otp verifyComplete", false);
            List<String> authTypes = verifyResponse.getAuthType();
            if ("true".equals(verifyResponse.getIsNeedAuth()) && authTypes != null && "FACE".equals(authTypes.get(0))) {
                LogPayChange.info(LOG_TAG, "NeedAuth is true", false);
                showBankName(verifyResponse.getTransactionId());
            } else {
                showProgress(this.getString(R.string.paychange_withdraw_in_progress));
                tradePresenter.showCardNo(tradeId);
            }
        } else {
            tradePresenter.showResultMessage(verifyResponse.getReturnCode(), verifyResponse.getErrorCode(),
                    verifyResponse.getErrorCodeMsg(null), verifyResponse.getCauseCodeMsg(null));
        }
        reportOtpVerifyResult(verifyResponse.getReturnCode(), verifyResponse.getErrorCode());
    }

    /**
     * Records the end time now and fills the fixed scene ids. Code 0 maps to "0", a success
     * description and an empty reason. Any other code maps to "-1", a failure description and the
     * error code. Example: code 3 with "E1" reports "3", "withdraw otp verify fail", "E1", "-1".
     * After 200 ms the end time is reset to 0.
     */
    public final void reportOtpVerifyResult(int resultCode, String errorCode) {
        PayChangeReportManage.getInstance().setEndTime(System.currentTimeMillis());
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
                "Wallet_paychange_006008");
        sceneInfo.setBankId(bankId);
        String description = resultCode == 0 ? "withdraw otp verify success" : "withdraw otp verify fail";
        String errorReason = resultCode == 0 ? "" : errorCode;
        String resultString = resultCode == 0 ? "0" : "-1";
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(resultCode), description, errorReason, resultString);
        UIUtil.runOnUiThreadDelayed(() -> resetReportTime(), 200);
    }

    /**
     * Uses dialog id 0, which onAlertDialogPositiveClick treats as "do nothing".
     */
    private void showErrorDialog(String text) {
        cancelProgress();
        showDialogTip(0, null, text,
                getResources().getString(R.string.hwpay_about_know), null, false);
    }

    /**
     * Passed to the presenter constructor and to the authorization sign query.
     */
    @Override
    public Context getContext() {
        return WithdrawActivity.this;
    }

    /**
     * Submits the trade id, the verification result, the selected card and the typed yuan text as
     * entered. The outcome returns through showTitle or the OTP callbacks.
     */
    @Override
    public void onPayPassVerifySuccess(String tradeId, int verifyResult) {
        LogPayChange.info(LOG_TAG, "withdraw verify success.", false);
        showProgress(getString(R.string.paychange_withdraw_in_progress));
        tradePresenter.submitTrade(tradeId, verifyResult, selectedCardInfo,
                moneyInput.getNumberText());
    }

    /**
     * Only logs, so the page stays as it is and the user can try again.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse detailResponse) {
        LogPayChange.info(LOG_TAG, "the error code is " + errorCode, false);
    }

    /**
     * Hands the protocols to the presenter's showBindCards and then shows the OTP-obtaining
     * progress on the UI thread.
     */
    @Override
    public void showProtocols(@Nullable List<CoinBindCardProtocol> infoList) {
        LogPayChange.info(LOG_TAG, "needObtainOtpCode", false);
        tradePresenter.showBindCards(infoList);
        runOnUiThread(() -> showObtainingOtpProgress());
    }

    /**
     * Here the message is a bind id. Its index in bankCardList selects the card, sets both
     * selectedBindId and selectedCardInfo, and refreshes the icon, name, limits and description.
     * The index is used directly, so the list must be non-empty, which showCardNameAndNum checks
     * before calling.
     */
    @Override
    public void showMessage(String message) {
        int index = PayChangeCommonUtil.getBindCardIndex(bankCardList, message);
        selectedBindId = bankCardList.get(index).getBindId();
        selectedCardInfo = bankCardList.get(index);
        if (selectedCardInfo.getIconUrl() != null) {
            bankIcon.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest("WithdrawActivity_showDefaultCard_bank_icon", this, bankIcon)
                    .setUrl(selectedCardInfo.getIconUrl()));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space so the row layout does not shift.
            bankIcon.setVisibility(View.INVISIBLE);
        }
        // 显示卡信息
        if (selectedCardInfo.getIssuerName() != null && selectedCardInfo.getLastDigits() != null) {
            // The null-safe equals means a null card type falls to the credit-card format.
            if (StringUtils.equals(selectedCardInfo.getCardType(), "2")) {
                // 显示借记卡尾号信息
                bankCardNameText.setText(getString(R.string.paychange_bank_info, selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
            } else {
                // 显示信用卡尾号信息
                bankCardNameText.setText(getString(R.string.paychange_credit_card_info, selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
            }
        }
        // The limit line changes only when both the withdrawal limit and the daily limit are
        // present. Otherwise the previous text stays.
        if (selectedCardInfo.getWithdrawalLimit() != null && selectedCardInfo.getWithdrawalDayLimit() != null) {
            limitText.setText(getString(R.string.paychange_recharge_bank_limt, selectedCardInfo.getWithdrawalLimit(),
                    selectedCardInfo.getWithdrawalDayLimit()));
        }
        updateBankCardDescription();
    }

    @Override
    public void showAccountDetail(QueryPayChangeAccountResponse response) {
        // Only logs.
        LogPayChange.info(LOG_TAG, "queryAccountInfoFail", false);
    }

    @Override
    public void showAccountBalance(QueryPayChangeAccountResponse response) {
        // Only logs.
        LogPayChange.info(LOG_TAG, "queryAccountInfoSuccess", false);
    }

    /**
     * Stores the new cents balance under the response's bank id in MultiPayChangeAccountManage and
     * converts it to yuan for balanceText. It then refills the field on the UI thread, where the
     * watcher compares against the new balance.
     */
    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
        LogPayChange.info(LOG_TAG, "queryPaychangeAccountSuccess", false);
        MultiPayChangeAccountManage multiPayChangeAccountManage = MultiPayChangeAccountManage.getInstance();
        multiPayChangeAccountManage.setAccountBalance(response.getBankId(), response.getAccountBalance());
        // 取出的账户余额
        balanceText = PaychangeMoneyUtil.getInstance().centsToYuan(response.getAccountBalance());
        runOnUiThread(() -> fillBalanceInput());
    }

    @Override
    public void onQueryAccountFailed(int statusCode, String message, ErrorInfo errorInfo) {
        // Only logs, so the balance from the intent stays in use.
        LogPayChange.info(LOG_TAG, "queryPaychangeAccountFail", false);
    }

    @Override
    public void showAccountInfo(String message, String dialogTitle) {
        // Shows dialogTitle as the dialog text, posted to the UI thread.
        runOnUiThread(() -> showErrorDialog(dialogTitle));
    }

    /**
     * setText fires the input watcher, so the over-balance flag and the button follow the new
     * value. The hint set in setupInputWatcher keeps the old balance.
     */
    public final void fillBalanceInput() {
        moneyInput.setText(balanceText);
        moneyInput.setSelection(moneyInput.getText().toString().length());
        inputNotifyContent.setText(getString(R.string.paychange_more_bank_account_withdraw_balance_whith_unit, balanceText));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.info(LOG_TAG, "onConfigurationChanged", false);
        // The inherited progress dialog is dismissed and shown again when it is visible during a
        // configuration change, using the withdraw-in-progress text.
        HwProgressDialogInterface tempPayChangeDialogall = this.progressDialog;
        if (tempPayChangeDialogall != null && tempPayChangeDialogall.isShowing()) {
            LogPayChange.info(LOG_TAG, "onConfigurationChanged1", false);
            this.progressDialog.dismiss();
            showProgress(this.getString(R.string.paychange_withdraw_in_progress));
        }
    }

    private void showObtainingOtpProgress() {
        showProgress(this.getString(R.string.paychange_obtaining_otp_code));
    }

    /**
     * Forwards a raw List to showOtpDialog unchecked.
     */
    private void showOtpDialogFromBundle(Bundle bundle, List fieldInfoList) {
        showOtpDialog(bundle, fieldInfoList);
    }

    /**
     * Re-queries the balance when needQueryAccount is set and then shows the success page.
     */
    private void onWithdrawSucceeded() {
        if (needQueryAccount) {
            if (accountPresenter == null) {
                accountPresenter = new QueryPayChangeAccountPresenter(this);
            }
            String udid = PhoneDeviceUtil.getUdid(this);
            accountPresenter.queryAccount(udid, "0");
        }
        showWithdrawSuccessPage();
    }

    /**
     * Dialog id 4. Its positive button leads through onAlertDialogPositiveClick to hideLoading,
     * which opens the add-card page.
     */
    private void showAddNewCardNotify() {
        LogPayChange.info(LOG_TAG, "notifyAddNewCard", false);
        showDialogTip(4, null,
                getResources().getString(R.string.paychange_withdraw_notify_add_newcard),
                getResources().getString(R.string.paychange_add_new_bankcard), getResources().getString(R.string.nfc_cancel), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(LOG_TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (11001 == requestCode || 1018 == requestCode) {
            finish();
        } else if (1017 == requestCode) {
            if (tradePresenter == null) {
                LogPayChange.error(LOG_TAG, "onActivityResult withdrawPresenter is null ", false);
                return;
            }
            tradePresenter.dismissLoading();
            if (1200 == resultCode) {
                // Kept so the next showCardNameAndNum picks this card over the stored preference.
                newBindCardInfo = BankAccountUtil.getInstance().getNewBankBindCard(data);
                if (newBindCardInfo == null) {
                    LogPayChange.error(LOG_TAG, "onActivityResult bindCardInfoNew is null ", false);
                } else {
                    tradePresenter.setButtonEnabled(true, false);
                }
            }
        } else if (10010 == requestCode) {
            if (200 == resultCode) {
                showTitle("");
            } else if (205 == resultCode) {
                handleFaceAuthResult(data);
            } else {
                LogPayChange.info(LOG_TAG, "do nothing", false);
            }
        } else if (requestCode == 1001) {
            exitPage();
        } else {
            LogPayChange.info(LOG_TAG, "do nothing", false);
        }
    }

    /**
     * Opens a failure result page. With an intent, it uses the error message, code and cause
     * extras and falls back to the generic face-failure text when the message is empty. A null
     * intent opens the simpler result page with the default text.
     */
    public final void handleFaceAuthResult(Intent intent) {
        String defaultErrorMsg = getString(R.string.common_face_detect_failed);
        String title = getString(R.string.paychange_withdraw_head);
        String resultDesc = getString(R.string.paychange_withdraw_result_failure);
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String message = safeIntent.getStringExtra("extra_error_msg");
            String errorCode = safeIntent.getStringExtra("extra_error_code");
            String errorCause = safeIntent.getStringExtra("extra_error_cause");
            MultiResultInfo withdrawResultInfo = new MultiResultInfo(false, title, resultDesc,
                    TextUtils.isEmpty(message) ? defaultErrorMsg : message,
                    errorCode, errorCause, "", bankId);
            PayChangeCommonUtil.startMultiResultPage(this, withdrawResultInfo);
        } else {
            PayChangeCommonUtil.startResultPageWithState(this, false, title, resultDesc, defaultErrorMsg);
        }
    }

    /**
     * The title argument is not used. Both the presenter and face result 200 reach the success
     * path here.
     */
    @Override
    public void showTitle(String title) {
        LogPayChange.info(LOG_TAG, "withdraw success.", false);
        runOnUiThread(() -> {
            onWithdrawSucceeded();
        });
    }

    @Override
    public void showCardNumber(String ocrCardNumber) {
        // Only logs.
        LogPayChange.info(LOG_TAG, "overLimitOtp", false);
    }

    @Override
    public void fillFields(Bundle bundle, List<FieldInfo> fieldInfoList) {
        // Opens the OTP dialog on the UI thread, since the presenter may call from elsewhere.
        LogPayChange.info(LOG_TAG, "getVerificationSuccess", false);
        runOnUiThread(() -> showOtpDialogFromBundle(bundle, fieldInfoList));
    }

    /**
     * Opens the add-card page as a debit card, with bankId as the alias and the decrypted eidName
     * as the card number. Reached from dialog 4 and from the card row when no cards are bound.
     */
    @Override
    public void hideLoading() {
        // 添加卡
        PayChangeAddCardBean bean = new PayChangeAddCardBean();
        bean.setActivity(this);
        bean.setCardId("cardType_debit");
        bean.setCardAlias(bankId);
        bean.setCardNumber(eidName);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(bean);
    }

    /**
     * Dismisses nothing. With a screen reader on, it only moves focus to the card row.
     */
    @Override
    public void dismissProgress() {
        boolean isScreenReaderEnabled = TalkBackUtils.isScreenReaderEnabled(mContext);
        if (isScreenReaderEnabled) {
            TalkBackUtils.requestAccessibilityFocus(bankCardLayout);
        }
    }

    /**
     * The super handler runs first. Id 4 opens the add-card page, while 20001 and 20002 clear the
     * amount so the user can retype. Clearing also fires the input watcher.
     */
    @Override
    public void onAlertDialogPositiveClick(int which) {
        LogPayChange.info(LOG_TAG, "AlertDialogPositiveClick what is " + which, false);
        super.onAlertDialogPositiveClick(which);
        if (which == 4) {
            hideLoading();
        } else if (which == 20001 || which == 20002) {
            moneyInput.setText("");
        } else {
            LogPayChange.info(LOG_TAG, "do nothing", false);
        }
    }

    /**
     * Starts from the stored preference for this bank. If the newly bound card is found at a valid
     * index, its bind id wins and newBindCardInfo is cleared. showMessage then renders the choice.
     * Example: stored "b1" with the new card at index 2 selects the bind id at index 2. With no
     * cards, the icon is hidden and "use new card" is shown.
     */
    public final void showCardNameAndNum() {
        if (bankCardList != null && !bankCardList.isEmpty()) {
            selectedBindId = MutilPayChangeSPUtil.getInstance(this).getString(bankId,
                    "choose_method_withdraw", "");
            int chooseIndex = BankAccountUtil.getInstance().findCardIndex(bankCardList, newBindCardInfo, -1);
            LogPayChange.info(LOG_TAG, "showCardNameAndNum chooseIndex" + chooseIndex, false);
            if (chooseIndex > -1 && chooseIndex < bankCardList.size()) {
                selectedBindId = bankCardList.get(chooseIndex).getBindId();
                newBindCardInfo = null;
            }
            showMessage(selectedBindId);
        } else {
            bankIcon.setVisibility(View.GONE);
            bankCardNameText.setText(getText(R.string.paychange_use_new_card));
            updateBankCardDescription();
        }
    }

    @Override
    public void showBindCards(List<BindCardInfo> cardInfoList, QueryPayChangeCardResponse suiteAppSupportResponse,
                              boolean changeList) {
        // True when no list was held before the update.
        boolean isBind = !(bankCardList != null && !bankCardList.isEmpty());
        bankCardList = cardInfoList;
        // The first non-empty delivery always renders. A later one renders only when changeList is
        // true, otherwise the list is swapped silently and the shown card stays.
        if (changeList || isBind) {
            runOnUiThread(() -> showCardNameAndNum());
        }
    }

    @Override
    public String getBankId6() {
        // Also passed to face detection in showBankName.
        return bankId;
    }

    /**
     * Builds the remote views for the in-screen verification prompt with the formatted amount and,
     * when a card is selected, its issuer and last digits. Both text colours are set either way,
     * and the result goes into the inherited inscreenRemoteViews.
     */
    @Override
    public void setInscreenRemoteViews() {
        String tradeMoney = moneyInput.getNumberText();
        String tradeMoneyStr = PaychangeMoneyUtil.getInstance().formatYenAmount(tradeMoney);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.paychange_pwd_increen_tradevalue_bank);
        remoteViews.setTextViewText(R.id.paychange_pwd_tradeValue, tradeMoneyStr);
        remoteViews.setTextColor(R.id.paychange_pwd_tradeValue, getResources().getColor(R.color.wallet_white, getTheme()));
        if (selectedCardInfo != null) {
            remoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                    getString(R.string.paychange_bank_info, selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
        }
        remoteViews.setTextColor(R.id.paychange_pwd_bankcard_name_and_num,
                getResources().getColor(R.color.huaweipay_white_a_80, getTheme()));
        inscreenRemoteViews = remoteViews;
    }

    @Override
    public void setPwdCustomerView() {
        String tradeMoney = moneyInput.getNumberText();
        String tradeMoneyStr = PaychangeMoneyUtil.getInstance().formatYenAmount(tradeMoney);
        // Inflated against the root view so layout parameters apply, but not attached.
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.paychange_pwd_tradevalue_bank,
                (ViewGroup) findViewById(android.R.id.content).getRootView(), false);
        // This local bankIcon shadows the field. The icon stays visible even when no URL is
        // loaded.
        ImageView bankIcon = dialogContent.findViewById(R.id.pwd_bank_icon);
        bankIcon.setVisibility(View.VISIBLE);
        TextView tradeValue = dialogContent.findViewById(R.id.paychange_pwd_tradeValue);
        TextView bankCardName = dialogContent.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        tradeValue.setText(tradeMoneyStr);
        if (selectedCardInfo != null) {
            if (selectedCardInfo.getIconUrl() != null) {
                bankIcon.setVisibility(View.VISIBLE);
                WalletImageLoader.loadImage(new WalletImageRequest("WithdrawActivity_setPwdCustomerView_pwd_bank_icon", this,
                        bankIcon).setUrl(selectedCardInfo.getIconUrl()));
            }
            bankCardName.setText(getString(R.string.paychange_bank_info, selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
        }
        // Stored in the inherited pwdCustomerView for the password dialog to display.
        pwdCustomerView = dialogContent;
    }

    @Override
    public void onActionBarShown() {
        // Sets the right-arrow drawable on the card-list indicator whenever the action bar is
        // shown.
        ImageView currentShowHideImage = findViewById(R.id.show_more_card_available);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right_white_normal, getTheme());
        currentShowHideImage.setImageDrawable(drawable);
    }

    /**
     * The static helpers below let the anonymous TextWatcher reach fields and methods through the
     * activity reference.
     */
    public static CashInputEditText getInputView(WithdrawActivity activity) {
        return activity.moneyInput;
    }

    public static boolean isOverBalance(WithdrawActivity activity, String transferMoney) {
        return activity.isAmountOverBalance(transferMoney);
    }

    public static TextView getInputNotifyView(WithdrawActivity activity) {
        return activity.limitNotifyText;
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setInputOverLimit(WithdrawActivity activity, boolean isInputOverLimit) {
        activity.isInputOverLimit = isInputOverLimit;
        return isInputOverLimit;
    }

    public static void refreshNextButton(WithdrawActivity activity) {
        activity.updateNextButtonState();
    }

    public static HwButton getNextButton(WithdrawActivity activity) {
        return activity.nextButton;
    }

    /**
     * Run 200 ms after reportOtpVerifyResult to clear the report end time.
     */
    public static void resetReportTime() {
        PayChangeReportManage.getInstance().setEndTime(0);
    }

    @HAInstrumented
    @Override
    public void onClick(View ev) {
        int viewId = ev.getId();
        if (viewId == R.id.set_network_button) {
            BaseLibUtil.openNetworkSettings(this);
        } else if (viewId == R.id.winthdraw_input_notify_action) {
            // The "all" action copies the balance into the field, and the watcher then updates the
            // button.
            moneyInput.setText(balanceText);
            moneyInput.setSelection(moneyInput.getText().toString().length());
        } else if (viewId == R.id.paychange_next_btn) {
            // The inherited networkConnected flag is checked here, while updateNextButtonState
            // checks the network directly.
            if (!networkConnected) {
                showNetworkFailDialog();
            } else {
                boolean hasNoBankList = bankCardList == null || bankCardList.isEmpty();
                if (hasNoBankList) {
                    showAddNewCardNotify();
                } else {
                    validateAndWithdraw();
                }
            }
        } else if (viewId == R.id.layout_withdraw_bankcard) {
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "", "action_paychange_withdraw_choose_bank");
            bankCardLayout.requestFocus();
            bankCardLayout.setFocusable(true);
            boolean hasNoPaychangeCardList = bankCardList == null || bankCardList.isEmpty();
            if (hasNoPaychangeCardList) {
                hideLoading();
            } else {
                KeyBoardUtils.hideSoftInput(this);
                tradePresenter.showErrorDialog(this, selectedBindId);
            }
        } else if (viewId == R.id.paychange_withdraw_rusult_end) {
            this.exitPage();
        } else {
            LogPayChange.info(LOG_TAG, "do nothing", false);
        }
        ViewClickInstrumentation.clickOnView(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.debug(LOG_TAG, " withdrawActivity execute onCreate method", false);
        super.onCreate(savedInstanceState);
        showHead(R.string.paychange_withdraw_head);
        // Applied before the content view is set.
        SecureKeyboardUtil.applySecureKeyboard(WithdrawActivity.this);
        boolean isElderModeActive = ElderModeUtil.isElderModeActive();
        int layoutResourceId = isElderModeActive ? R.layout.paychange_withdraw_layout_elder :
                R.layout.paychange_withdraw_layout;
        setContentView(layoutResourceId);
        tradePresenter = new TradePresenter(this, getContext(), TRADE_SCENE);
        if (authViewModel == null) {
            ViewModelProvider viewModelProvider = new ViewModelProvider(WithdrawActivity.this,
                    new ViewModelProvider.NewInstanceFactory());
            authViewModel = viewModelProvider.get(ConvergenceAuthViewModel.class);
        }
        initData();
        initView();
    }

    /**
     * Dismisses presenter loading, stops the countdown and drops the LiveData observers so no
     * callbacks reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        LogPayChange.info(LOG_TAG, "onDestroy", false);
        super.onDestroy();
        if (tradePresenter != null) {
            tradePresenter.dismissLoading();
        }
        if (jumpCountDown != null) {
            jumpCountDown.cancel();
        }
        if (authViewModel != null) {
            authViewModel.getUnAuthBankLiveData().removeObservers(this);
        }
    }

    @Override
    public void clickOkButton() {
        if (authViewModel != null) {
            // Asks for the authorization sign for the current bank when the dialog's OK is tapped.
            authViewModel.queryAuthSign(getContext(), bankId);
        }
    }

    @Override
    public void clickCancelButton() {
        // Declining authorization closes the withdraw page.
        finish();
    }

    /**
     * The orderId is the transaction id from OTP verification. It hides progress on the UI thread
     * and opens face detection with two titles and request code 10010, which onActivityResult
     * handles.
     */
    @Override
    public void showBankName(String orderId) {
        LogPayChange.info(LOG_TAG, "needAuthFace", false);
        UIUtil.runOnUiThread(this::cancelProgress);
        // An anonymous ArrayList subclass that fills index 0 with the page title and index 1 with
        // the processing text.
        ArrayList<String> titles = new ArrayList<String>(2) {
            {
                add(0, WithdrawActivity.this.getResources().getString(R.string.paychange_withdraw_head));
                add(1, WithdrawActivity.this.getResources().getString(R.string.paychange_withdraw_request_isprocessing));
            }
        };
        PaychangeJumpPageUtil.getInstance().jumpToFaceDetect(this, orderId,
                10010, titles, getBankId6());
    }

    /**
     * Compares the amounts in cents, and only a strictly greater input counts. Example: with a
     * balance of 100.00 (10000 cents), 100.00 is allowed and 100.01 (10001) is over.
     */
    public final boolean isAmountOverBalance(String transferMoney) {
        int inputMoney = PaychangeMoneyUtil.getInstance().yuanToCentsInt(transferMoney);
        int balanceMoney = PaychangeMoneyUtil.getInstance().yuanToCentsInt(balanceText);
        return inputMoney > balanceMoney;
    }

    @HAInstrumented
    public final void openFinancialFunction(View view) {
        // Uses 1001, the same code that onActivityResult answers with exitPage.
        FinancialRouter.getPayChangeManager(this).finishPayChange(WithdrawActivity.this, 1001);
        ViewClickInstrumentation.clickOnView(view);
    }
}
