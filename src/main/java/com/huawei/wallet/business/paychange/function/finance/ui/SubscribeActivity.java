/*
 * Drives a subscription screen where the user enters an amount, picks a funding source from the
 * bound cards or the balance (card type "99"), accepts the linked agreements and confirms with a
 * payment password. SubscribePresenter loads the card list and submits the subscription, and its
 * results come back through the view callbacks here; UI work is either posted to SubscribeHandler
 * by message code or wrapped in runOnUiThread. The payment-password prompt serves two paths, and
 * isPayPassPending decides whether a verified password submits the subscription or starts the
 * card-copy and app-download step. Card signing, quota increase and the face check each lead to an
 * OTP dialog whose result reloads the page through setAgreement or opens an error dialog or result
 * page. onCreate must run initView before initData, because initData writes to views that initView
 * looks up.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.presenter.SignPolicyPresenter;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.JumpCountDown;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpCodeInputComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.SignPolicyViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.presenter.SignAuthVerifyPresenter;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.ISignBindCardView;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.finance.presenter.SubscribePresenter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.RechargeIncreaseQuotaTipView;
import com.huawei.wallet.business.paychange.function.trade.ui.SwitchChannelInterface;
import com.huawei.wallet.business.paychange.function.util.LargeAmountOverLimitUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActivity
        extends CoinMultiCommonBaseActivity
        implements IFinanceContractView.ISubscribeView, SwitchChannelInterface, ISignBindCardView, View.OnClickListener, ClickCallBackListener, SignPolicyViewInterface, RechargeIncreaseQuotaTipView.OnInCreaseQuotaClickListener, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Intent extra key for the encrypted balance string, which initData decrypts and formats.
     */
    public static final String KEY_BALANCE = "paychange_balance";
    public static final String TAG = "SubscribeActivity";
    /**
     * Request code passed to finishPayChange from the success page; when a result arrives for it,
     * onActivityResult closes this page.
     */
    public static final int REQUEST_CODE_CHOOSE_CARD = 1001;
    /**
     * Filled with double-brace initialization, which creates an anonymous ArrayList subclass
     * holding the three codes.
     */
    public static final List<String> DIALOG_ERROR_CODES_LIST = new ArrayList<String>() {
        {
            add("1021807");
            add("1021403");
            add("1015106");
        }
    };
    /**
     * Read-only view over the list above; showFailResult shows a simple dialog for these codes and
     * opens the full failure result page for any other code.
     */
    public static final List<String> DIALOG_ERROR_CODES = Collections.unmodifiableList(DIALOG_ERROR_CODES_LIST);
    public SlideBackScrollView scrollView;
    public CashInputEditText amountInput;
    public TextView limitTips;
    public LinearLayout balanceLayout;
    public TextView balanceText;
    public TextView allSubscribeText;
    public LinearLayout bankCardInfoLayout;
    public ImageView bankIcon;
    public TextView bankCardNameAndNum;
    public TextView transferLimit;
    public TextView incomeDateText;
    public HwButton nextButton;
    public CheckBox checkBox;
    public TextView checkBoxText;
    public RelativeLayout resultLayout;
    public TextView subsToBankNotify;
    public ImageView resultImage;
    public TextView resultDesc;
    public TextView resultJumpText;
    public TextView subscribeValue;
    /**
     * Funding source currently on screen, set by showSubscribeError and read by the limit check,
     * the password-prompt views and submitSubscribe. It stays null until a card has been shown,
     * and checkLimitTips does nothing while it is null.
     */
    public BindCardInfo defaultCard;
    /**
     * Card returned by the add-card flow under request code 1017; refreshCardInfo selects it once
     * it appears in the list and then clears it.
     */
    public BindCardInfo newBindCardInfo;
    /**
     * Card chosen in onBindCardSelected; the OTP submit callback reads its bind id, so it has to
     * be set before the card-signing OTP dialog can submit.
     */
    public BindCardInfo pendingBindCardInfo;
    public SubscribePresenter presenter;
    /**
     * Latest list from showSubscribeBindCards; null or empty means there is nothing to choose and
     * the card row shows the new-card text.
     */
    public List<BindCardInfo> bindCardList;
    /**
     * Bind id of the shown card: refreshCardInfo first reads the saved choice from shared
     * preferences and then replaces it with a newly bound card when one is found.
     */
    public String selectedBindId;
    public JumpCountDown jumpCountDown;
    public String fundSaleUrl;
    public String fundContractUrl;
    public String fundRightUrl;
    public String fundRiskUrl;
    /**
     * Built on first use by showProtocolDialog and reused afterwards; each protocol link cancels
     * it before opening its page.
     */
    public AlertDialog protocolDialog;
    /**
     * Decrypted balance formatted to two decimals; it starts as "0.00" and is passed to
     * setAgreement on every reload.
     */
    public String balance = "0.00";
    public String eidName;
    /**
     * Set by onSignBindCard just before obtainSmsCode. handleAuthData then routes the auth data to the
     * card-signing OTP dialog instead of the subscription OTP dialog, and clears the flag.
     */
    public boolean isSigning;
    /**
     * Set by the action in the limit tip; while set, the custom password views are left null and a
     * verified password goes to the card-copy flow instead of the subscription. Cleared by the
     * next button and by password verify success or failure.
     */
    public boolean isPayPassPending = false;
    /**
     * Created in initData before the presenter's setAgreement and confirmSubscribe calls, so view
     * callbacks that post messages, such as showSubscribeBindCards, find it set.
     */
    public SubscribeHandler handler;
    public SignAuthVerifyPresenter signAuthVerifyPresenter;
    /**
     * Callback passed in by the card-signing OTP dialog on submit; onSignResult reports the sign
     * outcome to it.
     */
    public OtpVerifyResultCallback otpVerifyCallback;
    public SignPolicyPresenter signPolicyPresenter;
    public ConvergenceAuthViewModel authViewModel;
    public AuthorizedFragmentDialog authorizedDialog;

    /**
     * These static accessors let anonymous inner classes, such as the amount watcher and the OTP
     * input callback, reach the activity's fields and methods through SubscribeActivity.this.
     */
    public static CashInputEditText amountInputOf(SubscribeActivity activity) {
        return activity.amountInput;
    }

    public static void checkLimitTipsOf(SubscribeActivity activity, Integer num) {
        activity.checkLimitTips(num);
    }

    public static void refreshNextButtonStateOf(SubscribeActivity activity, Integer num) {
        activity.refreshNextButtonState(num);
    }

    /**
     * Stores the callback and also returns it, so the store can be used as an expression.
     */
    public static OtpVerifyResultCallback setOtpVerifyCallback(SubscribeActivity activity, OtpVerifyResultCallback callback) {
        activity.otpVerifyCallback = callback;
        return callback;
    }

    public static BindCardInfo pendingBindCardInfoOf(SubscribeActivity activity) {
        return activity.pendingBindCardInfo;
    }

    public static SignAuthVerifyPresenter signAuthVerifyPresenterOf(SubscribeActivity activity) {
        return activity.signAuthVerifyPresenter;
    }

    /**
     * Looks up each view and wires the click listeners; it must run after setContentView. The
     * amount watcher is attached last, once limitTips, checkBox and nextButton, which its callback
     * reads, are set.
     */
    private void initView() {
        scrollView = (SlideBackScrollView) findViewById(R.id.paychange_transfer_page);
        amountInput = (CashInputEditText) findViewById(R.id.paychange_transfer_money);
        limitTips = (TextView) findViewById(R.id.finance_subscribe_limit_tips);
        balanceLayout = (LinearLayout) findViewById(R.id.paychange_subscribe_balance_layout);
        balanceText = (TextView) findViewById(R.id.paychange_balance);
        allSubscribeText = (TextView) findViewById(R.id.all_subscribe_text);
        bankCardInfoLayout = (LinearLayout) findViewById(R.id.paychange_transfer_bankcard_info);
        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        bankCardNameAndNum = (TextView) findViewById(R.id.paychange_transfer_bankcard_name_and_num);
        transferLimit = (TextView) findViewById(R.id.paychange_transfer_limit);
        incomeDateText = (TextView) findViewById(R.id.finance_subscribe_income_date);
        checkBox = (CheckBox) findViewById(R.id.finance_subscribe_checkbox);
        checkBoxText = (TextView) findViewById(R.id.finance_subscribe_checkbox_txt);
        nextButton = (HwButton) findViewById(R.id.paychange_next_btn);
        subsToBankNotify = (TextView) findViewById(R.id.paychange_subs_to_bank_notify);
        resultLayout = (RelativeLayout) findViewById(R.id.paychange_transfer_result);
        resultImage = (ImageView) findViewById(R.id.paychange_transfer_result_img);
        resultDesc = (TextView) findViewById(R.id.paychange_transfer_result_desc);
        resultJumpText = (TextView) findViewById(R.id.paychange_transfer_result_jump);
        subscribeValue = (TextView) findViewById(R.id.paychange_subscribe_value);
        // Close button of the result page; its click reaches exitPage through onClick.
        HwButton hwButton = (HwButton) findViewById(R.id.paychange_transfer_rusult_end);
        // The quota tip reports taps to onIncreaseQuotaClick.
        RechargeIncreaseQuotaTipView quotaTipView = (RechargeIncreaseQuotaTipView) findViewById(R.id.increase_quota_tip_view);
        nextButton.setOnClickListener(this);
        bankCardInfoLayout.setOnClickListener(this);
        hwButton.setOnClickListener(this);
        allSubscribeText.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        quotaTipView.setOnInCreaseQuotaClickListener(this);
        addAmountWatcher();
    }

    /**
     * Reads the intent extras, fills the agreement text and the balance, then creates the
     * presenter and handler and starts loading.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // eidName arrives encrypted and is decrypted here; onSubscribeStart later passes it as the
        // card number of the add-card request.
        eidName = CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("eidName"));
        fundSaleUrl = safeIntent.getStringExtra("fundSaleUrl");
        fundContractUrl = safeIntent.getStringExtra("fundContractUrl");
        fundRightUrl = safeIntent.getStringExtra("fundRightUrl");
        fundRiskUrl = safeIntent.getStringExtra("fundRiskUrl");
        // str is the whole agreement sentence and str2 the part of it handed to
        // setClickableLicenseText as the link text.
        String str = getResources().getString(R.string.paychange_deposit_product_agree) + " " + getResources().getString(R.string.paychange_finance_switch_agreement_txt);
        String str2 = getResources().getString(R.string.paychange_finance_switch_agreement_txt);
        setClickableLicenseText(this.checkBoxText, this, str, str2);

        balance = CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra(KEY_BALANCE));
        balance = PaychangeMoneyUtil.getInstance().formatTwoDecimals(balance);
        String balanceStr = String.format(Locale.ROOT, getResources().getString(R.string.paychange_more_bank_account_withdraw_balance_whith_unit), balance);
        balanceText.setText(balanceStr);
        // When the balance converts to zero, the "subscribe all" link is made unclickable and
        // greyed out, so it cannot fill in a zero amount.
        if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(balance) == 0) {
            allSubscribeText.setClickable(false);
            allSubscribeText.setTextColor(getResources().getColor(R.color.emui_color_secondary, getTheme()));
        }

        presenter = new SubscribePresenter(this, this, getContext());
        handler = new SubscribeHandler(this);
        // First load with the current balance; the same call runs again after a card-sign OTP, a
        // quota increase or a new card succeeds, to reload the page.
        presenter.setAgreement(balance, true);
        presenter.confirmSubscribe();
        // queryBindCardRules and the authorization dialog both use bankId, which comes from the
        // base activity.
        BindCardRuleUtil.queryBindCardRules(bankId, null);
        initAuthorizedDialog();
    }

    /**
     * Posts message 1002, which shows a two-button dialog whose positive button is handled in
     * onAlertDialogPositiveClick.
     */
    @Override
    public void onSwitchCancel() {
        LogPayChange.info(TAG, "showSwitchChannel", false);
        Message message = Message.obtain();
        message.what = 1002;
        handler.sendMessage(message);
    }

    /**
     * Posts message 1003, which shows the replace-card dialog; its positive button opens bank
     * selection.
     */
    @Override
    public void onSwitchChannel() {
        LogPayChange.info(TAG, "showReselectCard", false);
        Message message = Message.obtain();
        message.what = 1003;
        handler.sendMessage(message);
    }

    /**
     * Reports the subscribe result event and posts message 2001, which handleSubscribeMessage
     * turns into the success page. showErrorDialog and parseFaceRechargeData (when no extra auth
     * is needed) also come here.
     */
    @Override
    public void showSubscribeFailure(String errorMsg) {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "0", "action_paychange_fund_subscribe_result");
        LogPayChange.info(TAG, "subscribe success.", false);
        Message message = Message.obtain();
        message.what = 2001;
        handler.sendMessage(message);
    }

    /**
     * Shows the card with the given bind id. It takes the card from bindCardList, shows its
     * limits, switches between the balance layout and the bank-card layout, and then checks the
     * typed amount against the new source. It expects a non-empty bindCardList, which
     * refreshCardInfo checks before calling.
     */
    @Override
    public void showSubscribeError(String bindId) {
        int defaultIndex = PayChangeCommonUtil.getBindCardIndex(bindCardList, bindId);
        selectedBindId = bindCardList.get(defaultIndex).getBindId();
        defaultCard = bindCardList.get(defaultIndex);
        // The "New" limit pair is used if either of its two values is set, otherwise the older
        // pair. For example, a new single limit of "5000" with an empty new daily limit still
        // selects the new pair, and showTransferLimit then shows only the per-transaction hint.
        if (!TextUtils.isEmpty(defaultCard.getRechargeLimitNew())
                || !TextUtils.isEmpty(defaultCard.getRechargeDayLimitNew())) {
            showTransferLimit(defaultCard.getRechargeLimitNew(), defaultCard.getRechargeDayLimitNew());
        } else {
            showTransferLimit(defaultCard.getRechargeLimit(), defaultCard.getRechargeDayLimit());
        }
        // Type "99" shows the balance row, the "subscribe all" link and the balance label, and
        // hides the bank notice; any other type shows the notice, the bank icon loaded from its
        // URL when present, and the issuer name with the last digits.
        if (defaultCard.getCardType().equals("99")) {
            subsToBankNotify.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.VISIBLE);
            allSubscribeText.setVisibility(View.VISIBLE);
            bankIcon.setImageResource(R.drawable.icon_paychange);
            bankCardNameAndNum.setText(PayChangeCommonUtil
                .getFormattedString(getContext(), R.string.paychange_bank_account_choose_balance,
                    defaultCard.getLastDigits()));
        } else {
            subsToBankNotify.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.GONE);
            allSubscribeText.setVisibility(View.GONE);
            bankIcon.setVisibility(View.VISIBLE);
            if (defaultCard.getIconUrl() != null) {
                WalletImageRequest wir = new WalletImageRequest(TAG + "_showDefaultCard_bank_icon", this, bankIcon)
                    .setUrl(defaultCard.getIconUrl());
                WalletImageLoader.loadImage(wir);
            }
            bankCardNameAndNum.setText(getString(R.string.paychange_bank_info, defaultCard.getIssuerName(),
                defaultCard.getLastDigits()));
        }
        // The limit tip is updated before the button, because refreshNextButtonState reads the
        // tip's visibility.
        int rechargeNum = PaychangeMoneyUtil.getInstance().yuanToCentsInt(amountInput.getNumberText().trim());
        checkLimitTips(rechargeNum);
        refreshNextButtonState(rechargeNum);
    }

    /**
     * Starts the add-card flow for a debit card, with bankId as the alias and the decrypted
     * eidName as the card number.
     */
    @Override
    public void onSubscribeStart() {
        LogPayChange.info(TAG, "addBankCard.", false);
        PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
        payChangeAddCardBean.setActivity(this);
        payChangeAddCardBean.setCardId("cardType_debit");
        payChangeAddCardBean.setCardAlias(bankId);
        payChangeAddCardBean.setCardNumber(eidName);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
    }

    /**
     * Moves accessibility focus to the card row.
     */
    @Override
    public void refreshSubscribe() {
        TalkBackUtils.setAccessibilityFocus(this.mContext, bankCardInfoLayout);
    }

    /**
     * Fills the income-date line on the UI thread. day counts the days from the date of
     * surplusTime, formatted as yyyy-MM-dd in the device time zone, to bankOpenDay. It fills the
     * second and fourth format arguments and picks the plural form, so dates three days apart give
     * day = 3 and the quantity string for 3.
     */
    @Override
    public void onSubscribeSuccess(long surplusTime, String bankOpenDay, String redeemDay) {
        runOnUiThread(() -> {
            incomeDateText.setVisibility(View.VISIBLE);
            Object[] objects = new Object[4];
            objects[0] = PaychangeDateUtil.getInstance().formatDateAfterDays(mContext, bankOpenDay, 0);

            String arriveDate = PaychangeDateUtil.getInstance().formatDateAfterDays(mContext, redeemDay, 0);
            Date date1 = new Date(surplusTime);
            Integer day = PaychangeDateUtil.getInstance().getDaysBetweenStrings(
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date1), bankOpenDay);
            objects[1] = day;
            objects[2] = arriveDate;
            objects[3] = day;
            int day1 = day;
            incomeDateText.setText(
                getResources().getQuantityString(R.plurals.paychange_finance_subscribe_income_date, day1, objects));
        });
    }

    /**
     * Shows the soft keyboard on the amount field once loading ends.
     */
    @Override
    public void hideSubscribeLoading() {
        KeyBoardUtils.showSoftInput(amountInput, this);
    }

    /**
     * Opens the URL in an external viewer with ACTION_VIEW. A null or blank URL does nothing, and
     * any exception from parsing or starting the activity is only logged.
     */
    private void openWebUrl(String url) {
        if (StringUtil.isEmpty(url, true)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            SafeStartActivityUtil.startActivity(this, intent);
        } catch (Exception e) {
            LogPayChange.info(TAG, "toSysWeb exception", false);
        }
    }

    /**
     * Passes the sign-policy result to handleAuthResult on the UI thread.
     */
    @Override
    public void showSignPolicyState(boolean result) {
        this.runOnUiThread(() -> handleAuthResult(result));
    }

    /**
     * Shows the error in a single-button dialog with id 0, which onAlertDialogPositiveClick hands
     * only to the base class.
     */
    @Override
    public void showSignPolicyError(String errorMsg) {
        this.runOnUiThread(() -> showDialogTip(0, null, errorMsg, getString(R.string.hwpay_about_know), null, false));
    }

    /**
     * The four protocol handlers follow one pattern: close the protocol dialog if it is showing,
     * open the matching URL, then record the click for analytics.
     */
    @HAInstrumented
    public final void onSaleAgreementClick(View view) {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        openWebUrl(fundSaleUrl);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onContractClick(View view) {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        openWebUrl(fundContractUrl);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRightClick(View view) {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        openWebUrl(fundRightUrl);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRiskClick(View view) {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        openWebUrl(fundRiskUrl);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stores the list, and posts message 1001 only when toRefresh is set, so refreshCardInfo
     * redraws the card on the main thread.
     */
    @Override
    public void showSubscribeBindCards(List<BindCardInfo> list, boolean toRefresh) {
        bindCardList = list;
        if (toRefresh) {
            Message message = Message.obtain();
            message.what = 1001;
            handler.sendMessage(message);
        }
    }

    /**
     * Each text change converts the typed amount, runs the limit check and then the button state,
     * in that order because the button depends on the tip's visibility.
     */
    public final void addAmountWatcher() {
        if (this.amountInput != null) {
            this.amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogPayChange.info(TAG, "afterTextChanged s: " + s.toString(), false);
                    int rechargeNum = PaychangeMoneyUtil.getInstance()
                        .yuanToCentsInt(amountInputOf(SubscribeActivity.this).getNumberText());
                    checkLimitTipsOf(SubscribeActivity.this, rechargeNum);
                    refreshNextButtonStateOf(SubscribeActivity.this, rechargeNum);
                }
            });
        }
    }

    /**
     * Picks one of four displays: with both limits the formatted text is set, with one limit alone
     * it is written as a hint, and with neither the view is hidden. A hint only shows while the
     * TextView has no text, so text set earlier by the two-limit case hides it.
     */
    public final void showTransferLimit(String maxPerLimit, String maxDayLimit) {
        if (!TextUtils.isEmpty(maxPerLimit) && !TextUtils.isEmpty(maxDayLimit)) {
            transferLimit.setVisibility(View.VISIBLE);
            transferLimit.setText(PayChangeCommonUtil
                .getFormattedStringWithSymbol(getContext(), R.string.paychange_recharge_bank_limt, maxPerLimit,
                    maxDayLimit, true));
        } else if (!TextUtils.isEmpty(maxPerLimit)) {
            transferLimit.setVisibility(View.VISIBLE);
            transferLimit.setHint(PayChangeCommonUtil
                .getFormattedString(getContext(), R.string.paychange_recharge_bank_per_limit, maxPerLimit));
        } else if (!TextUtils.isEmpty(maxDayLimit)) {
            transferLimit.setVisibility(View.VISIBLE);
            transferLimit.setHint(PayChangeCommonUtil
                .getFormattedString(getContext(), R.string.paychange_recharge_bank_day_limit, maxDayLimit));
        } else {
            transferLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread through SubscribeHandler; a null message is logged and ignored, and
     * unknown codes do nothing.
     */
    public void handleSubscribeMessage(Message msg) {
        if (msg == null) {
            LogPayChange.error(TAG, "Message is null.", false);
            return;
        }
        switch (msg.what) {
            case 1001:
                refreshCardInfo();
                break;
            case 1002:
                // Messages 1002 and 1003 close any progress dialog first and then show a
                // two-button dialog whose id equals the message code, so
                // onAlertDialogPositiveClick can tell the two apart.
                cancelProgress();
                String msg2 = getString(R.string.paychange_abnormal_go_sign);
                String titleBtnFirst = getString(R.string.paychange_petal_open_account_upload_now);
                String titleBtnSecond = getString(R.string.hwpay_cancel);
                showDialogTip(1002, null, msg2, titleBtnFirst, titleBtnSecond, false, false);
                break;
            case 1003:
                cancelProgress();
                String promptMsg = getString(R.string.paychange_not_support_reselect);
                String chooseCard = getString(R.string.paychange_replace_card);
                String cancel = getString(R.string.hwpay_cancel);
                showDialogTip(1003, null, promptMsg, chooseCard, cancel, false, false);
                break;
            case 2001:
                showSubscribeSuccessPage();
                break;
            default:
                break;
        }
    }

    /**
     * Called on a pool thread from parseFaceRechargeData; it passes the face-check values to
     * presenter.applyOtp.
     */
    public final void startFaceDetect(String transactionId, CoinConstants.OtpType otpType, String cardNo, String mobile) {
        presenter.applyOtp(transactionId, otpType, cardNo, mobile);
    }

    /**
     * Closes progress in both cases. isSigning is cleared only after choosing the card-signing
     * dialog, so the next auth data goes to the other dialog unless another card is selected.
     */
    @Override
    public void handleAuthData(Bundle authData) {
        cancelProgress();
        if (isSigning) {
            showOtpDialogOnUi(authData);
            isSigning = false;
            return;
        }
        runOnUiThread(() -> showSignOtpDialog(authData));
    }

    public final void showOtpDialogOnUi(Bundle bundle) {
        runOnUiThread(() -> showOtpInputDialog(bundle));
    }

    /**
     * Closes progress and opens the card-signing OTP input dialog on the UI thread.
     */
    @Override
    public void showOtpDialog(Bundle bundle) {
        cancelProgress();
        showOtpDialogOnUi(bundle);
    }

    /**
     * Closes progress and forwards to showSubscribeFailure, which posts message 2001.
     */
    @Override
    public void showErrorDialog(String errorMsg) {
        cancelProgress();
        showSubscribeFailure(errorMsg);
    }

    /**
     * Completion callback of the card-signing OTP dialog. Return code 0 clears the cached info for
     * bankId and then reloads through setAgreement; any other code shows the server message, or
     * the sign-fail text as the default, in a single-button dialog. A null response is ignored.
     */
    public final void onOtpVerifyComplete(OtpVerifyResponse response) {
        LogPayChange.info(TAG, "onOtpVerifyComplete", false);
        if (response == null) {
            return;
        }
        if (response.returnCode == 0) {
            PaychangeInfoCache.getInstance(mContext).clearBankIdCache(bankId);
            presenter.setAgreement(balance, true);
        } else {
            showDialogTip(0, null,
                response.getErrorCodeMsg(getString(R.string.paychange_deposit_sign_fail)),
                getString(R.string.hwpay_about_know), null, false);
        }
    }

    /**
     * Replaces the arrow beside the card row with its white version when the action bar is shown.
     */
    @Override
    public void onActionBarShown() {
        ImageView imageView = (ImageView) findViewById(R.id.show_more_card_available);
        imageView.setImageDrawable(
            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right_white_normal, getTheme()));
    }

    /**
     * OTP input dialog for card signing. Its submit callback ignores an empty code or code id,
     * stores the dialog's callback so onSignResult can answer it, and asks signAuthVerifyPresenter
     * to verify with the bind id of pendingBindCardInfo. Verification results then reach
     * onOtpVerifyComplete.
     */
    public final void showOtpInputDialog(Bundle bundle) {
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(bundle);
        dialog.setOtpInputCompleteCallback(new OtpCodeInputComplete() {
            @Override
            public void onCodeEntered(String oldPwd, String oldMac, String newPwd, String newMac) {
            }

            @Override
            public void submitOtp(String otpValue, String latestCodeId, OtpVerifyResultCallback callback) {
                if (TextUtils.isEmpty(otpValue)) {
                    LogPayChange.info(TAG, "onOtpCodeInputComplete otpValue is  NULL :", false);
                    return;
                }
                if (TextUtils.isEmpty(latestCodeId)) {
                    LogPayChange.info(TAG, "onOtpCodeInputComplete latestCodeId is  NULL :", false);
                    return;
                }
                SubscribeActivity.setOtpVerifyCallback(SubscribeActivity.this, callback);
                String bindId = pendingBindCardInfoOf(SubscribeActivity.this).getBindId();
                signAuthVerifyPresenterOf(SubscribeActivity.this).signAuthVerify(bindId, otpValue, latestCodeId);
            }
        });
        dialog.setVerifyCompleteCallback(this::onOtpVerifyComplete);
        showOtpDialog(dialog);
    }

    /**
     * OTP dialog for the subscription; the lambda keeps the original bundle so handleSignOtpResult
     * can read its TransactionIdentity.
     */
    public final void showSignOtpDialog(Bundle otpData) {
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(otpData);
        dialog.setVerifyCompleteCallback(otpVerifyResponse -> handleSignOtpResult(otpData, otpVerifyResponse));
        showOtpDialog(dialog);
    }

    /**
     * On success, face verification starts when the response asks for auth and the first auth type
     * is FACE. Otherwise a progress dialog opens and the presenter continues with the
     * TransactionIdentity from the dialog bundle. A failure passes the error code, message and
     * cause to showSubscribeConfirm, and a null response is ignored.
     */
    public final void handleSignOtpResult(Bundle bundle, OtpVerifyResponse response) {
        if (response == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "otp verify complete", false);

            List<String> authTypeList = response.getAuthType();
            String isNeedAuth = response.getIsNeedAuth();
            if ("true".equals(isNeedAuth)
                    && authTypeList != null
                    && "FACE".equals(authTypeList.get(0))) {
                LogPayChange.info(TAG, "need faceAuth is true", false);
                presenter.faceVerify(response.getTransactionId());
            } else {
                showProgress(getString(R.string.paychange_finance_subscribe_in_progress));
                SafeBundle safeBundle = new SafeBundle(bundle);
                presenter.onNoAuthRequired(safeBundle.getString("TransactionIdentity"));
            }
        } else {
            String errorCode = response.getErrorCode();
            String errorCodeMsg = response.getErrorCodeMsg(null);
            String causeCodeMsg = response.getCauseCodeMsg(null);
            showSubscribeConfirm(errorCode, errorCodeMsg, causeCodeMsg);
        }
    }

    /**
     * Method references tie each protocol link to its own handler and so to its own URL field.
     */
    public final void bindProtocolClicks(TextView tvSale, TextView tvContract, TextView tvRight, TextView tvRisk) {
        tvSale.setOnClickListener(this::onSaleAgreementClick);
        tvContract.setOnClickListener(this::onContractClick);
        tvRight.setOnClickListener(this::onRightClick);
        tvRisk.setOnClickListener(this::onRiskClick);
    }

    /**
     * With no cards the row offers a new card. Otherwise the saved choice for this bank is read
     * and then replaced by a just-bound card if findCardIndex finds it. For example, with four
     * cards and the new card at index 2, selectedBindId becomes that card's id and newBindCardInfo
     * is cleared, so later refreshes go back to the saved choice.
     */
    public final void refreshCardInfo() {
        if (bindCardList == null || bindCardList.isEmpty()) {
            bankCardNameAndNum.setText(getText(R.string.paychange_use_new_card));
        } else {
            selectedBindId = MutilPayChangeSPUtil
                .getInstance(this).getString(bankId, "choose_method_subs", "");
            int chooseIndex =
                BankAccountUtil.getInstance().findCardIndex(bindCardList, newBindCardInfo, -1);
            LogPayChange.info(TAG, "showCardInfo chooseIndex  " + chooseIndex, false);
            // findCardIndex is given -1 as the not-found default, and the range check also blocks
            // any index past the end of the list.
            if (chooseIndex > -1 && chooseIndex < bindCardList.size()) {
                selectedBindId = bindCardList.get(chooseIndex).getBindId();
                newBindCardInfo = null;
            }
            showSubscribeError(selectedBindId);
        }
    }

    /**
     * The event is reported even when there are no cards, and the method then returns; otherwise
     * the keyboard is hidden and the card choice goes through presenter.verifyPassword with the
     * current bind id.
     */
    public final void showBankSelection() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "", "action_paychange_fund_subscribe_choose_bank");
        if (bindCardList == null || bindCardList.isEmpty()) {
            return;
        }
        KeyBoardUtils.hideSoftInput(this);
        presenter.verifyPassword(this, selectedBindId);
    }

    /**
     * Built only once. Each link is hidden when its URL is null or blank, so the set of visible
     * links is fixed when the dialog is first built.
     */
    public final void showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_select_protocal, null);
            protocolDialog.setView(view);
            TextView txtProtocolSale = (TextView) view.findViewById(R.id.dialog_protocal_sale_layout);
            TextView txtProtocolContract = (TextView) view.findViewById(R.id.dialog_protocal_contract_layout);
            TextView txtProtocolInvester = (TextView) view.findViewById(R.id.dialog_protocal_investor_layout);
            TextView txtProtocolRisk = (TextView) view.findViewById(R.id.dialog_protocal_risk_layout);
            if (StringUtil.isEmpty(fundSaleUrl, true)) {
                txtProtocolSale.setVisibility(View.GONE);
            } else {
                txtProtocolSale.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(fundContractUrl, true)) {
                txtProtocolContract.setVisibility(View.GONE);
            } else {
                txtProtocolContract.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(fundRightUrl, true)) {
                txtProtocolInvester.setVisibility(View.GONE);
            } else {
                txtProtocolInvester.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(fundRiskUrl, true)) {
                txtProtocolRisk.setVisibility(View.GONE);
            } else {
                txtProtocolRisk.setVisibility(View.VISIBLE);
            }
            bindProtocolClicks(txtProtocolSale, txtProtocolContract, txtProtocolInvester, txtProtocolRisk);
        }
        protocolDialog.show();
    }

    /**
     * Closes progress and opens the failure result page; an empty message is replaced by the
     * face-detect failure text.
     */
    public final void showResultError(String errorMsg, String errorCode, String causeCodeMsg) {
        cancelProgress();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.common_face_detect_failed);
        }
        String head = getResources().getString(R.string.paychange_finance_subscribe_head);
        String tranType = getResources().getString(R.string.paychange_finance_subscribe_fail);
        MultiResultInfo multiResultInfo =
                new MultiResultInfo(false, head, tranType, errorMsg, errorCode, causeCodeMsg,
                        "", bankId);
        PayChangeCommonUtil.startMultiResultPage(this, multiResultInfo);
    }

    /**
     * Reads the face result extras. A null intent, a missing key, an empty value and JSON that
     * fails to parse all lead to the same server-error result page with code -99.
     */
    public final void handleFaceRechargeResult(Intent resultData) {
        SafeIntent safeIntent = new SafeIntent(resultData);
        SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
        if (resultData != null && safeBundle.containsKey("extra_face_recharge_data")) {
            String desc = safeIntent.getStringExtra("extra_face_recharge_data");
            if (TextUtils.isEmpty(desc)) {
                showResultError(mContext.getString(PayChangeConstant.SERVER_ERROR_RES_ID), String.valueOf(-99),
                    mContext.getString(R.string.bankcard_pos_server_error));
                return;
            }
            try {
                parseFaceRechargeData(desc);
            } catch (JSONException e) {
                showResultError(mContext.getString(PayChangeConstant.SERVER_ERROR_RES_ID), String.valueOf(-99),
                    mContext.getString(R.string.bankcard_pos_server_error));
                LogPayChange.error(TAG, "JSONException when parse desc", false);
            }
        } else {
            showResultError(mContext.getString(PayChangeConstant.SERVER_ERROR_RES_ID), String.valueOf(-99),
                mContext.getString(R.string.bankcard_pos_server_error));
        }
    }

    /**
     * Parses the face result. An unknown OTP type is raised as a JSONException, so
     * handleFaceRechargeResult shows its error page. The card number and mobile arrive encrypted
     * and are decrypted here.
     */
    public final void parseFaceRechargeData(String desc) throws JSONException {
        JSONObject jsonObject = new JSONObject(desc);

        String isNeedAuth = JSONHelper.getString(jsonObject, "isNeedAuth");
        String otpTypeStr = JSONHelper.getString(jsonObject, "otpType");
        CoinConstants.OtpType otpType = CoinConstants.OtpType.formString(otpTypeStr);
        if (otpType == CoinConstants.OtpType.UNKNOWN) {
            LogPayChange.error(TAG, "Bad otp type " + otpTypeStr + " in check face", false);
            throw new JSONException("Bad otp type");
        }
        String transactionId = JSONHelper.getString(jsonObject, "transactionId");
        String cardNo = JSONHelper.getString(jsonObject, "cardNo");
        cardNo = CommonAegisAESManager.getInstance().decrypt(cardNo);
        String mobileNo = JSONHelper.getString(jsonObject, "mobileNo");
        mobileNo = CommonAegisAESManager.getInstance().decrypt(mobileNo);
        LogPayChange.info(TAG, "isNeedAuth: " + isNeedAuth + "  otpType: " + otpType, false);

        // When auth is needed, startFaceDetect runs on a pool thread of type 10010. The reassigned
        // locals are copied into final variables because a lambda can only capture effectively
        // final ones. Otherwise showSubscribeFailure posts the success message.
        if ("true".equals(isNeedAuth)) {
            cancelProgress();
            String finalCardNo = cardNo;
            String finalMobileNo = mobileNo;
            ThreadPoolFactory.executeByType(10010, TAG, "checkFaceDetect",
                () -> this.startFaceDetect(transactionId, otpType, finalCardNo, finalMobileNo));
        } else {
            showSubscribeFailure("");
        }
    }

    /**
     * Replaces the form with the result layout and shows the formatted amount. fingerOpened and
     * walletPwdSet are refreshed for the current user.
     */
    public final void showSubscribeSuccessPage() {
        cancelProgress();
        LogPayChange.info(TAG, "showSubsSuccessPage", false);
        resultLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        resultDesc.setText(R.string.paychange_finance_subscribe_success);
        subscribeValue.setText(PaychangeMoneyUtil.getInstance().formatThousands(amountInput.getNumberText()));
        resultImage.setImageResource(R.drawable.ic_successful_normal);
        fingerOpened = FingerInfoController.isFingerPayOpened(AccountManager.getInstance().getUserId());
        walletPwdSet = WalletInfoManager.isPasswordSet(AccountManager.getInstance().getUserId());
        // The extra button appears only when neither finger pay nor a wallet password is set and a
        // fingerprint or face sensor is available; in every other case a countdown of 3000 ms with
        // 1000 ms ticks runs in resultJumpText.
        boolean toBindFinger = !fingerOpened
            && !walletPwdSet
            && PayChangeCommonUtil.isFingerprintOrFaceAvailable(mContext);
        // On tablets neither the countdown nor the button is set up, and the amount's spoken
        // description is not set.
        if (!PhoneDeviceUtil.isTablet()) {
            if (!toBindFinger) {
                jumpCountDown = new JumpCountDown(this, resultJumpText, 3000, 1000);
                jumpCountDown.start();
            } else {
                TextView funcButton = (TextView) findViewById(R.id.paychange_transfer_rusult_end_func);
                funcButton.setVisibility(View.VISIBLE);
                funcButton.setOnClickListener(this::onChooseCardClick);
            }
            ContentDescriptionUtil
                .setMoneyContentDescription(this, subscribeValue, resultDesc.getText().toString(), amountInput.getNumberText());
        }
    }

    /**
     * Codes in DIALOG_ERROR_CODES get a single-button dialog and the user stays on the form; any
     * other code opens the failure result page.
     */
    public final void showFailResult(String errorCode, String causeCodeMsg, String errorCodeMsg) {
        cancelProgress();
        LogPayChange.info(TAG, "showFailPage", false);
        if (DIALOG_ERROR_CODES.contains(errorCode)) {
            showDialogTip(0, null, errorCodeMsg,
                getResources().getString(R.string.hwpay_about_know), null, false);
        } else {
            String head = getResources().getString(R.string.paychange_finance_subscribe_head);
            String tranType = getResources().getString(R.string.paychange_finance_subscribe_fail);
            MultiResultInfo multiResultInfo =
                    new MultiResultInfo(false, head, tranType, errorCodeMsg, errorCode,
                            causeCodeMsg, "", bankId);

            PayChangeCommonUtil.startMultiResultPage(this, multiResultInfo);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * For 1002 the network is checked and the password prompt opens with isSigning cleared; for
     * 1003 bank selection opens. Other ids reach only the base class.
     */
    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogPayChange.info(TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogPositiveClick(what);
        if (what == 1002) {
            cancelProgress();
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNetworkFailDialog();
            } else {
                isSigning = false;
                showPayPassPrompt();
            }
        } else if (what == 1003) {
            cancelProgress();
            showBankSelection();
        }
    }

    /**
     * Each branch ends at the analytics click record at the bottom, except the empty-balance
     * branch, which records the click itself before returning.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.set_network_button) {
            BaseLibUtil.openNetworkSettings(this);
        } else if (viewId == R.id.paychange_next_btn) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "", "action_paychange_fund_subscribe_confirm");
            // The next button clears isPayPassPending, so the verified password submits the
            // subscription and not the limit-tip flow.
            isPayPassPending = false;
            if (!networkConnected) {
                showNetworkFailDialog();
            } else {
                KeyBoardUtils.hideSoftInput(this);
                isSigning = false;
                showPayPassPrompt();
            }
        } else if (viewId == R.id.paychange_transfer_bankcard_info) {
            showBankSelection();
        } else if (viewId == R.id.paychange_transfer_rusult_end) {
            exitPage();
        } else if (viewId == R.id.all_subscribe_text) {
            if (TextUtils.isEmpty(balance)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Setting the text fires the amount watcher, which checks the limits and the button
            // again; the cursor is then moved to the end.
            amountInput.setText(balance);
            amountInput.setSelection(amountInput.getText().toString().length());
        } else if (viewId == R.id.finance_subscribe_checkbox) {
            // Ticking or unticking the box only re-evaluates the button, because a ticked box is
            // part of its enable rule.
            int rechargeNum = PaychangeMoneyUtil.getInstance().yuanToCentsInt(amountInput.getNumberText().trim());
            refreshNextButtonState(rechargeNum);
        } else {
            LogPayChange.info(TAG, "onClick other viewId", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showObtainingOtpProgress() {
        showProgress(getString(R.string.paychange_obtaining_otp_code));
    }

    /**
     * Needs a network connection; the sign request goes to signPolicyPresenter with this card's
     * number and this activity's tag.
     */
    @Override
    public void onIncreaseQuotaClick(BindCardInfo bindCardInfo) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkFailDialog();
            return;
        }
        signPolicyPresenter.sign(bindCardInfo.getCardNo(), TAG);
    }

    /**
     * A card with no bind id is not bound yet: with fewer than 10 bound cards it opens the
     * add-card page, otherwise a too-many-cards dialog. For example, 9 cards open add-card and 10
     * show the dialog.
     */
    @Override
    public void onBindCardSelected(BindCardInfo info) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetworkFailDialog();
            return;
        }
        LogPayChange.info(TAG, "sign bindCard", false);
        if (info == null) {
            LogPayChange.error(TAG, "info is null", false);
            return;
        }
        if (TextUtils.isEmpty(info.getBindId())) {
            if (info.getBindCardNum() < 10) {
                BankAccountUtil.getInstance().jumpToAddCard(this, info, bankId);
            } else {
                BankAccountUtil.getInstance().showTooManyCardsDialog(this);
            }
            return;
        }
        // The pending card and isSigning are set before obtainSmsCode so the later auth data and OTP
        // verify use this card.
        pendingBindCardInfo = info;
        isSigning = true;
        signAuthVerifyPresenter.obtainSmsCode(info.getCardNo());
    }

    /**
     * Reports the failure event and then runs showFailResult on the UI thread; showFailResult
     * takes the cause before the message, unlike this method.
     */
    @Override
    public void showSubscribeConfirm(String errorCode, String errorCodeMsg, String causeCodeMsg) {
        LogPayChange.info(TAG, "The request fail, errorCode: " + errorCode, false);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, errorCodeMsg, "action_paychange_fund_subscribe_result");
        this.runOnUiThread(() -> showFailResult(errorCode, causeCodeMsg, errorCodeMsg));
    }

    /**
     * On success, PayChangeConvMainFragment's quota-tip flag is set and the page reloads; on
     * failure a generic server-error dialog is shown.
     */
    public final void handleAuthResult(boolean result) {
        if (result) {
            PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
            presenter.setAgreement(balance, true);
        } else {
            showDialogTip(0, null,
                getString(PayChangeConstant.SERVER_ERROR_RES_ID), getString(R.string.hwpay_about_know), null, false);
        }
    }

    /**
     * OTP dialog for the quota increase; its result goes to handleIncreaseQuotaOtpResult.
     */
    public final void showIncreaseQuotaOtp(Bundle bundle) {
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(bundle);
        dialog.setVerifyCompleteCallback(otpVerifyResponse -> handleIncreaseQuotaOtpResult(otpVerifyResponse));
        showOtpDialog(dialog);
    }

    /**
     * A non-zero code shows the quota-fail text with the server message; code 0 reloads through
     * setAgreement. A null response is logged and ignored.
     */
    public final void handleIncreaseQuotaOtpResult(OtpVerifyResponse response) {
        if (response == null) {
            LogPayChange.error(TAG, "response is null", false);
            return;
        }
        if (response.getReturnCode() != 0) {
            LogPayChange.error(TAG, "otp verify fail code = " + response.getReturnCode(), false);
            showDialogTip(0, null,
                getString(R.string.paychange_increase_quota_fail_tip, response.getErrorCodeMsg(null)),
                getString(R.string.hwpay_about_know), null, false);
        } else {
            presenter.setAgreement(balance, true);
        }
    }

    /**
     * Compares the typed amount with the shown funding source. For the balance, the tip appears
     * when the converted balance is smaller, for example 5000 against an amount of 6000. For a
     * card, the new single limit is used before the old one. No limit hides the tip, and an amount
     * over the limit makes LargeAmountOverLimitUtil fill the tip, with an action that opens the
     * password prompt with isPayPassPending set.
     */
    public final void checkLimitTips(Integer rechargeNum) {
        if (defaultCard == null) {
            LogPayChange.info(TAG, "defaultCard is null", false);
            return;
        }
        String rechargeLimit = null;
        switch (defaultCard.getCardType()) {
            // Card type "99" is the wallet balance, limited by the available balance.
            case "99":
                if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(balance) < rechargeNum) {
                    limitTips.setVisibility(View.VISIBLE);
                    limitTips.setText(R.string.paychange_bank_account_withdraw_balance_isnot_enough);
                } else {
                    limitTips.setVisibility(View.GONE);
                }
                break;
            default:
                if (!TextUtils.isEmpty(defaultCard.getRechargeLimitNew())) {
                    rechargeLimit = defaultCard.getRechargeLimitNew();
                } else {
                    rechargeLimit = defaultCard.getRechargeLimit();
                }

                String type =
                    getResources().getString(R.string.paychange_exchange_transfer);
                if (TextUtils.isEmpty(rechargeLimit)) {
                    limitTips.setVisibility(View.GONE);
                } else {
                    if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(rechargeLimit) < rechargeNum) {
                        LargeAmountOverLimitUtil
                                .showRechargeOrBindTips(this, limitTips, type, rechargeLimit,
                                        () -> {
                                            isPayPassPending = true;
                                            showPayPassPrompt();
                                        });
                    } else {
                        limitTips.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * The button is enabled only when the limit tip is hidden, the amount is above zero and the
     * agreement box is ticked; an amount of zero keeps it disabled even with the box ticked.
     */
    public final void refreshNextButtonState(Integer rechargeNum) {
        boolean buttonEnable = limitTips.getVisibility() == View.GONE
                && rechargeNum > 0
                && checkBox.isChecked();
        nextButton.setEnabled(buttonEnable);
    }

    /**
     * Builds the custom view for the password prompt from the formatted amount and the shown card.
     * No view is provided while isPayPassPending is set. With no defaultCard only the amount is
     * filled.
     */
    @Override
    public void setPwdCustomerView() {
        if (isPayPassPending) {
            pwdCustomerView = null;
            return;
        }
        LogPayChange.info(TAG, "subscribe setPwdCustomerView", false);
        String rechargeNum = amountInput.getNumberText().trim();
        String rechargeNum2 = PaychangeMoneyUtil.getInstance().formatThousands(rechargeNum);
        View inscreenView = LayoutInflater.from(this).inflate(R.layout.paychange_pwd_tradevalue_bank,
                (ViewGroup) this.findViewById(android.R.id.content).getRootView(), false);
        ImageView bankIcon = inscreenView.findViewById(R.id.pwd_bank_icon);
        bankIcon.setVisibility(View.VISIBLE);
        TextView amountText = inscreenView.findViewById(R.id.paychange_pwd_tradeValue);
        TextView bankText = inscreenView.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        amountText.setText(rechargeNum2);
        if (defaultCard != null) {
            if ("99".equals(defaultCard.getCardType())) {
                bankIcon.setVisibility(View.VISIBLE);
                bankIcon.setImageResource(R.drawable.icon_paychange);
                // For the balance source, an empty balance string switches to the generic balance
                // label.
                if (TextUtils.isEmpty(balance)) {
                    bankText.setText(getString(R.string.paychange_bank_account_choose_balance_new));
                } else {
                    bankText.setText(PayChangeCommonUtil.getFormattedString(getContext(),
                        R.string.paychange_bank_account_choose_balance,
                        defaultCard.getLastDigits()));
                }
            } else {
                if (defaultCard.getIconUrl() != null) {
                    bankIcon.setVisibility(View.VISIBLE);
                    WalletImageRequest wir =
                            new WalletImageRequest(TAG + "_setPwdCustomerView_pwd_bank_icon", this, bankIcon)
                                    .setUrl(defaultCard.getIconUrl());
                    WalletImageLoader.loadImage(wir);
                }
                bankText.setText(getString(R.string.paychange_bank_info, defaultCard.getIssuerName(),
                    defaultCard.getLastDigits()));
            }
        }
        pwdCustomerView = inscreenView;
    }

    /**
     * Builds the same content as setPwdCustomerView as in-screen RemoteViews with white text. For
     * the balance source, a null last-digits value is replaced by the balance string.
     */
    @Override
    public void setInscreenRemoteViews() {
        if (isPayPassPending) {
            inscreenRemoteViews = null;
            return;
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.paychange_pwd_increen_tradevalue_bank);
        String rechargeNum = amountInput.getNumberText().trim();
        String rechargeNum2 = PaychangeMoneyUtil.getInstance().formatThousands(rechargeNum);
        views.setTextViewText(R.id.paychange_pwd_tradeValue, rechargeNum2);
        views.setTextColor(R.id.paychange_pwd_tradeValue, getResources().getColor(R.color.wallet_white, getTheme()));
        if (defaultCard != null) {
            if ("99".equals(defaultCard.getCardType())) {
                String lastDigits = defaultCard.getLastDigits();
                if (lastDigits == null) {
                    lastDigits = balance;
                }
                views.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                    PayChangeCommonUtil.getFormattedString(getContext(), R.string.paychange_bank_account_choose_balance,
                        lastDigits));
            } else {
                views.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, getString(R.string.paychange_bank_info,
                    defaultCard.getIssuerName(), defaultCard.getLastDigits()));
            }
        }
        views.setTextColor(R.id.paychange_pwd_bankcard_name_and_num,
            getResources().getColor(R.color.huaweipay_white_a_80, getTheme()));
        inscreenRemoteViews = views;
    }

    /**
     * Returns bankId from the base activity.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * The base class handles the failure first, then isPayPassPending is cleared so the next
     * prompt submits normally.
     */
    @Override
    public void onPayPassVerifyFail(String pwd, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(pwd, response);
        if (isPayPassPending) {
            isPayPassPending = false;
        }
    }

    /**
     * With isPayPassPending set, a verified password copies this bank's account number and opens
     * the app-download page for the shown card, then stops. Otherwise the subscription is
     * submitted with the password, the isSetPay flag, the shown card and the typed amount.
     */
    @Override
    public void onPayPassVerifySuccess(String pwd, int isSetPay) {
        LogPayChange.info(TAG, "subscribe verify success.", false);
        if (isPayPassPending) {
            isPayPassPending = false;
            if (defaultCard != null) {
                AccountManageUtil.copyCardNum(this, mContext, MultiPayChangeAccountManage.getInstance()
                    .getAccountBankNum(bankId), bankId);
                PaychangeJumpPageUtil.getInstance().jumpToZeroThirdAppDownload(this, defaultCard, bankId, false);
            } else {
                LogPayChange.warn(TAG, " BindCard info error.", false);
            }
            return;
        }
        showProgress(getString(R.string.paychange_finance_subscribe_in_progress));
        presenter.submitSubscribe(pwd, isSetPay, defaultCard, amountInput.getNumberText());
    }

    /**
     * A progress dialog that is showing is dismissed and shown again, so it is rebuilt for the new
     * configuration, with the subscribe text.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.info(TAG, "onConfigurationChanged", false);
        if (progressDialog != null && progressDialog.isShowing()) {
            LogPayChange.info(TAG, "onConfigurationChanged1", false);
            progressDialog.dismiss();
            showProgress(getString(R.string.paychange_finance_subscribe_in_progress));
        }
    }

    /**
     * Request codes 1018 and REQUEST_CODE_CHOOSE_CARD close the page. For 10010, result 200
     * handles the face data, 205 shows the error extras when there are any, and other results only
     * close progress. For 1017 the presenter's startSubscribe runs; with result 1200 the new card
     * is stored where refreshCardInfo looks for it, and the page reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);

        switch (requestCode) {
            case 1018:
                cancelProgress();
                exitPage();
                break;

            case 10010:
                if (200 == resultCode) {
                    handleFaceRechargeResult(resultData);
                } else if (205 == resultCode) {
                    if (resultData != null) {
                        SafeIntent safeIntent = new SafeIntent(resultData);
                        String rechargeMsg = safeIntent.getStringExtra("extra_error_msg");
                        String rechargeCode = safeIntent.getStringExtra("extra_error_code");
                        String causeCodeMsg = safeIntent.getStringExtra("extra_error_cause");
                        showResultError(rechargeMsg, rechargeCode, causeCodeMsg);
                    }
                } else {
                    cancelProgress();
                    LogPayChange.info(TAG, "do nothing", false);
                }
                break;

            case 1017:
                // A null presenter returns early, so the base onActivityResult at the end is not
                // reached in this case.
                if (presenter == null) {
                    LogPayChange.error(TAG, "onActivityResult subsPresenter is null ", false);
                    return;
                }
                presenter.startSubscribe();
                if (1200 == resultCode) {
                    newBindCardInfo = BankAccountUtil.getInstance().getNewBankBindCard(resultData);
                    if (newBindCardInfo != null) {
                        presenter.setAgreement(balance, true);
                    } else {
                        LogPayChange.error(TAG, "onActivityResult bindCardInfoNew is null ", false);
                    }
                }
                break;

            case REQUEST_CODE_CHOOSE_CARD:
                exitPage();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * The countdown is cancelled before finish so it does not keep ticking on a closing page.
     */
    private void exitPage() {
        if (jumpCountDown != null) {
            jumpCountDown.cancel();
        }
        finish();
    }

    /**
     * Cancels the countdown, then after the base call runs presenter.startSubscribe and detaches
     * this view from signPolicyPresenter.
     */
    @Override
    public void onDestroy() {
        LogPayChange.info(TAG, "onDestroy", false);
        if (jumpCountDown != null) {
            jumpCountDown.cancel();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.startSubscribe();
        }
        if (signPolicyPresenter != null) {
            signPolicyPresenter.detachView();
        }
    }

    /**
     * The first protocol link opens the protocol dialog; the other two callbacks only log.
     */
    @Override
    public void performOneProtocolClick(String oneProtocol) {
        LogPayChange.info(TAG, "performThreeProtocolClick", false);
        showProtocolDialog();
    }

    @Override
    public void performTwoProtocolClick(String twoProtocol) {
        LogPayChange.info(TAG, "performThreeProtocolClick", false);
    }

    @Override
    public void performThreeProtocolClick(String threeProtocol) {
        LogPayChange.info(TAG, "performThreeProtocolClick", false);
    }

    /**
     * Return code -1 replaces the message with the network-failure text. The result goes to the
     * callback stored by the OTP dialog's submit, and is dropped when none is stored.
     */
    @Override
    public void onSignResult(int returnCode, String errorCode, String errorCodeMsg) {
        LogPayChange.info(TAG, "onSignResult errorCode:" + errorCode + ", returnCode" + returnCode, false);
        if (-1 == returnCode) {
            errorCodeMsg = getResources().getString(R.string.card_network_fail);
        }
        if (null != otpVerifyCallback) {
            otpVerifyCallback.onResult(returnCode, errorCode, errorCodeMsg, "");
        }
    }

    /**
     * Ends the pay-change flow with REQUEST_CODE_CHOOSE_CARD; when the result comes back,
     * onActivityResult closes this page.
     */
    @HAInstrumented
    public final void onChooseCardClick(View view) {
        FinancialRouter.getPayChangeManager(this).finishPayChange(this, REQUEST_CODE_CHOOSE_CARD);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows the obtaining-code progress on the UI thread and asks signPolicyPresenter for an OTP
     * for the given cards, which may be null.
     */
    @Override
    public void showCoinBindCards(@Nullable List<CoinBindCardProtocol> bindCards) {
        LogPayChange.info(TAG, "signObtainOtpCode", false);
        runOnUiThread(this::showObtainingOtpProgress);
        signPolicyPresenter.obtainOtpCode(bindCards);
    }

    /**
     * Runs showSignPolicyOtp on the UI thread, which closes progress and opens the quota-increase
     * OTP dialog.
     */
    @Override
    public void handleSignPolicyData(Bundle data) {
        LogPayChange.info(TAG, "initSignPolicyOtpDialog", false);
        runOnUiThread(() -> showSignPolicyOtp(data));
    }

    public final void showSignPolicyOtp(Bundle bundle) {
        cancelProgress();
        showIncreaseQuotaOtp(bundle);
    }

    /**
     * Adds the dialog as a fragment tagged "OtpDialog" with a fade. commitAllowingStateLoss lets
     * the commit run even after state has been saved; a NullPointerException is logged and no
     * dialog is shown.
     */
    public final void showOtpDialog(PaychangeOtpDialog dialog) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(dialog, "OtpDialog").commitAllowingStateLoss();
        } catch (NullPointerException e) {
            LogPayChange.error(TAG, "OtpDialog run error", false);
        }
    }

    /**
     * Picks the elder-mode layout when that mode is active. Both presenters and the view model are
     * created before initView and initData, because initData reaches initAuthorizedDialog, which
     * uses authViewModel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.debug(TAG, " SubscribeActivity onCreate", false);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        showHead(R.string.paychange_finance_subscribe_head);
        int layoutId = ElderModeUtil.isElderModeActive() ? R.layout.activity_subscribe_elder : R.layout.activity_subscribe;
        setContentView(layoutId);
        signAuthVerifyPresenter = new SignAuthVerifyPresenter(this, this);
        signPolicyPresenter = new SignPolicyPresenter(this);
        if (authViewModel == null) {
            ViewModelProvider viewModelProvider = new ViewModelProvider(this);
            // ViewModelProvider returns the model already kept for this activity if there is one,
            // or creates it.
            authViewModel = viewModelProvider.get(ConvergenceAuthViewModel.class);
        }
        initView();
        initData();
    }

    /**
     * The observer is registered before the query starts, so the response reaches
     * onUnAuthBankQuery. A dialog that is already showing is kept; otherwise a new one for bankId
     * is created with this activity as its listener.
     */
    private void initAuthorizedDialog() {
        authViewModel.getUnAuthBankLiveData().observe(this, this::onUnAuthBankQuery);
        authViewModel.queryAuthBank(mContext);

        if (authorizedDialog != null && authorizedDialog.isDialogShowing()) {
            return;
        }

        authorizedDialog = new AuthorizedFragmentDialog(this, bankId);
        authorizedDialog.setAuthorizedDialogOnClickListener(this);
    }

    /**
     * Confirming asks the view model to sign the authorization for this bank; cancelling closes
     * the page.
     */
    @Override
    public void clickOkButton() {
        if (this.authViewModel != null) {
            this.authViewModel.queryAuthSign(this.getContext(), bankId);
        }
    }

    @Override
    public void clickCancelButton() {
        finish();
    }

    /**
     * Shows the authorization dialog only when isShow is "true".
     */
    private void onUnAuthBankQuery(UnAuthBankQueryResponse response) {
        if (TextUtils.equals(response.getIsShow(), "true")) {
            this.authorizedDialog.show();
        }
    }

    /**
     * Handles messages on the main looper and holds the activity through a WeakReference, so a
     * queued message does not keep a destroyed activity in memory; messages that arrive after it
     * has been collected are dropped.
     */
    public static class SubscribeHandler extends Handler {
        public final WeakReference<SubscribeActivity> activityRef;

        public SubscribeHandler(SubscribeActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SubscribeActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleSubscribeMessage(msg);
            }
        }
    }
}
