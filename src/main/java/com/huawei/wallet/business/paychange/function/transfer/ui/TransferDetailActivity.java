/*
 * Shows the transfer form for sending money to another account and drives the payment steps behind
 * it. Intent extras fill in the payee and the balance. A bound-card query, passed through
 * LocalHandler, builds the list of funding sources with a balance entry of card type "99" at the
 * front, then reselects the method saved under "choose_method_transfer". The button runs a zero
 * check, a limit check for bank cards, then the password prompt; onPayPassVerifySuccess sends the
 * transfer through TransferDetailPresenterImpl. The presenter then calls back here to pick another
 * card, add a card or show the OTP dialog, whose reply leads to face verification, the no-auth
 * step or the failure page.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.presenter.PayChangeCardListPresenter;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardListViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.TransferDetailPresenterImpl;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.CircleImageView;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferDetailView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import huawei.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for two presenters: TransferDetailPresenterImpl for the transfer steps and
 * PayChangeCardListPresenter for the bound-card query. transferInProgress tells the shared
 * password callbacks whether a verification belongs to a transfer.
 */
public class TransferDetailActivity extends CommonBaseActivity
        implements ITransferDetailView, View.OnClickListener, PayChangeCardListViewInterface {
    /**
     * Field REQUEST_CODE_COMPLETE ==> 请求码
     */
    public static final int REQUEST_CODE_COMPLETE = 1;

    /**
     * Intent extra with the bank identity; addNewBankCard passes it as the card alias and
     * initOtpDialog passes it as BankIdentity.
     */
    public static final String EXTRA_KEY_BANKID = "bankId";

    /**
     * Intent extra with an encrypted name; initData decrypts it and addNewBankCard later passes it
     * to the add-card page.
     */
    public static final String EXTRA_KEY_EIDNAME = "eidName";

    private static final String TAG = "TransferDetailActivity";

    private CircleImageView userIcon;

    private Button transferButton;

    private TextView bankCardText;

    private TextView balanceText;

    private TextView nameText;

    private TextView phoneText;

    private ClearEditTextWithLine amountEdit;

    private ClearEditTextWithLine explainEdit;

    private TransferDetailPresenterImpl transferPresenter = null;

    private CardPicRescManager cardPicManager;

    private LinearLayout notHwAccountLayout;

    private LinearLayout bankCardLayout;

    /**
     * The funding source currently selected. The balance entry has card type "99" and bind id
     * "paychangebindcard"; any other value is a bound bank card. It stays null until the first
     * card list arrives.
     */
    private BindCardInfo defaultCard;

    private ImageView bankIcon;

    private HwTextView limitNotifyText;

    /**
     * Position of defaultCard in bindCardListAll, handed to the card chooser so it can mark the
     * current choice.
     */
    private int selectedCardIndex;

    /**
     * Receives card query results so that handleBindCardMessage runs on the thread that created
     * the activity.
     */
    private final LocalHandler localHandler = new LocalHandler(this);

    private String userId = "";

    /**
     * Balance text from the intent after it has passed through encryptAegisPersistent. It is shown
     * on screen, compared with typed amounts and stored as the last digits of the balance entry.
     */
    private String balance = "";

    /**
     * Stays at its initial value in this class; otpGetCodeFailed adds it to the intent only when
     * it is non-empty.
     */
    private String imageUrlDefault = "";

    /**
     * Set to true unless the intent marks the payee with "0"; only then is the not-account notice
     * hidden.
     */
    private boolean isHwAccount = false;

    private TextView rechargeLimitText;

    private String bankId;

    private String eidName;

    /**
     * Set when the transfer button starts a payment and cleared when the user goes to add a card.
     * setPwdCustomerView, setInscreenRemoteViews and onPayPassVerifySuccess check it to decide
     * whether to build transfer views and submit the payment.
     */
    private boolean transferInProgress = false;

    /**
     * This field and the next three keep the amount, the note and the verification result from
     * onPayPassVerifySuccess, so choseBankSuccess and the single-card refresh path can resubmit
     * without asking for the password again.
     */
    private String transferAmount;

    private String explainText;

    private String verifyToken;

    private int verifyType;

    /**
     * False for the first card query from initData and true for a query started by
     * showSelectBankDialogCallBack; handleBindCardMessage branches on it.
     */
    private boolean isBankListRefresh = false;

    private PayChangeCardListPresenter cardListPresenter;

    /**
     * When a query result arrives, both lists are replaced by the same list object.
     * bindCardListAll also gets the balance entry at index 0 on the first load.
     */
    private List<BindCardInfo> bindCardList = new ArrayList();

    private List<BindCardInfo> bindCardListAll = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.paychange_transfer_head);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.activity_transfer_detail);
        this.transferPresenter = new TransferDetailPresenterImpl(this, this);
        initView();
        // initData needs the views bound by initView, because it writes the payee details into
        // them and uses cardListPresenter.
        initData();
    }

    @Override
    public void onPause() {
        // Closes any open progress dialog so it is not left on screen when the activity leaves the
        // foreground.
        if (isShowingProgress()) {
            cancelProgress();
        }
        super.onPause();
    }

    @Override
    public void initView() {
        // Created here because initData queries bound cards through it right away.
        this.cardListPresenter = new PayChangeCardListPresenter(this, this);
        this.transferButton = (Button) findViewById(R.id.transfer_detail_button);
        this.amountEdit = (ClearEditTextWithLine) findViewById(R.id.paychange_transfer_edt_amount);
        this.explainEdit = (ClearEditTextWithLine) findViewById(R.id.paychange_transfer_edt_explain);
        this.notHwAccountLayout = (LinearLayout) findViewById(R.id.transfer_detail_user_not_hw_account);
        this.nameText = (TextView) findViewById(R.id.transfer_detail_name);
        this.phoneText = (TextView) findViewById(R.id.transfer_detail_phone);
        this.userIcon = (CircleImageView) findViewById(R.id.transfer_detail_user_icon);
        this.balanceText = (TextView) findViewById(R.id.paychange_transfer_detail_balance);

        this.bankCardLayout = ((LinearLayout) findViewById(R.id.paychange_transfer_bankcard_info));
        // Tapping the card row opens the card chooser over bindCardListAll (see onClick).
        this.bankCardLayout.setOnClickListener(this);
        this.bankCardText = ((TextView) findViewById(R.id.paychange_transfer_bankcard_name_and_num));
        this.bankIcon = ((ImageView) findViewById(R.id.transfer_bank_icon));
        this.limitNotifyText = ((HwTextView) findViewById(R.id.fund_transfer_input_limit_notify));

        this.rechargeLimitText = ((TextView) findViewById(R.id.paychange_recharge_limit));

        initListeners();
    }

    /**
     * 绑定所有页面控件监听事件
     */
    private void initListeners() {
        this.transferButton.setOnClickListener(this);
        this.amountEdit.setClearFunctionEnable(true);
        // The watcher keeps the button state and the over-balance notice in step with the typed
        // amount.
        this.amountEdit.addTextChangedListener(new TransferDetailActivity.MyTextWatcher());
        this.explainEdit.setClearFunctionEnable(true);
    }

    /**
     * 输入金额动态监听器
     */
    class MyTextWatcher implements TextWatcher {
        private MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // First check: the button can be enabled only for a payee that is an account holder
            // and only when the amount is not blank.
            if (transferButton != null && isHwAccount
                    && !StringUtil.isEmpty(amountEdit.getText().toString(), true)) {
                if (notHwAccountLayout.getVisibility() == View.VISIBLE) {
                    transferButton.setEnabled(false);
                } else {
                    transferButton.setEnabled(true);
                }
            } else {
                if (transferButton != null) {
                    transferButton.setEnabled(false);
                } else {
                    LogPayChange.info(TAG, "do nothing", false);
                }
            }

            // A leading dot gets a zero in front, so ".5" becomes "0.5", and the cursor moves to
            // the end. setText calls this watcher again with the new text.
            if (amountEdit.getText().toString().startsWith(".")) {
                amountEdit.setText("0" + amountEdit.getText().toString());
                amountEdit.setSelection(amountEdit.getText().toString().length());
            }
            // When paying from the balance (card type "99"), the typed amount is compared with
            // balance as floats. With a balance of 50 and an amount of 60.5, the notice shows and
            // the button is disabled. For bank cards, or when the amount is blank, the notice is
            // hidden.
            if (!StringUtil.isEmpty(amountEdit.getText().toString(), true)
                    && defaultCard != null
                    && ((defaultCard.getCardType()).equals("99"))) {
                if (Float.parseFloat(amountEdit.getText().toString()) > Float
                        .parseFloat(balance)) {
                    limitNotifyText.setVisibility(View.VISIBLE);
                    if (transferButton != null) {
                        transferButton.setEnabled(false);
                    }
                } else {
                    limitNotifyText.setVisibility(View.GONE);
                    if (transferButton != null) {
                        // Even when the amount is within the balance, the button stays disabled
                        // while the not-account notice is shown.
                        if (notHwAccountLayout.getVisibility() == View.VISIBLE) {
                            transferButton.setEnabled(false);
                        } else {
                            transferButton.setEnabled(true);
                        }
                    }
                }
            } else {
                limitNotifyText.setVisibility(View.GONE);
                if (transferButton != null) {
                    if (notHwAccountLayout.getVisibility() == View.VISIBLE) {
                        transferButton.setEnabled(false);
                    } else {
                        transferButton.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // filterEditableAmount changes the text in place. If the result is empty, for example
            // after the field is cleared, the button is disabled.
            PaychangeNumberUtil.filterEditableAmount(editable);
            if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                transferButton.setEnabled(false);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initData() {
        // Every extra is optional. A missing nickname hides the name view; other missing extras
        // leave their views as they are.
        SafeIntent intent = new SafeIntent(getIntent());
        if (!TextUtils.isEmpty(intent.getStringExtra("paychange_balance"))) {
            this.balance = CommonAegisAESManager.getInstance()
                    .encryptAegisPersistent(intent.getStringExtra("paychange_balance"));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyUserId"))) {
            this.userId = intent.getStringExtra("payChangeBundleKeyUserId");
            this.cardPicManager = CardPicRescManager.getInstance(this);
            // The contact icon is looked up by the encrypted user id, with a bitmap from the app
            // passed as the second argument.
            userIcon.setImageBitmap(cardPicManager
                    .getContactIcon(CommonAegisAESManager.getInstance().encryptAegisPersistent(userId),
                            BitMapUtils.getBitmapFromApk(this)));
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyPhoneNumber"))) {
            String phoneNum = intent.getStringExtra("payChangeBundleKeyPhoneNumber");
            // Email-style identifiers are not shown; only values that are not emails are masked
            // and displayed.
            if (!AccountUtil.isValidEmail(phoneNum)) {
                this.phoneText
                        .setText(maskPhoneNumber(phoneNum));
            }
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyNickName"))) {
            this.nameText.setText(intent.getStringExtra("payChangeBundleKeyNickName"));
        } else {
            this.nameText.setVisibility(View.GONE);
        }

        // Only an explicit "0" marks the payee as not an account holder: the notice shows and the
        // button is disabled and made unfocusable. A missing extra or any other value counts as an
        // account holder.
        if (intent.hasExtra("payChangeBundleKeyIsHwAccount")
                && "0".equals(intent.getStringExtra("payChangeBundleKeyIsHwAccount"))) {
            this.notHwAccountLayout.setVisibility(View.VISIBLE);
            this.transferButton.setFocusable(false);
            this.transferButton.setEnabled(false);
        } else {
            this.isHwAccount = true;
            this.notHwAccountLayout.setVisibility(View.GONE);
        }
        this.balanceText.setText(getResources()
                .getString(R.string.paychange_transfer_paychange_detail_balance, balance));

        // The bound-card query runs only when there is a device id. Without one, no card list
        // arrives and defaultCard stays null.
        String deviceId = PhoneDeviceUtil.getUDID(this);
        if (!TextUtils.isEmpty(deviceId)) {
            cardListPresenter.queryBindCardData("payChangeQueryBindCardData", deviceId,
                    "false", "");
            // Marks the coming result as the first load, so handleBindCardMessage adds the balance
            // entry and restores the saved choice.
            isBankListRefresh = false;
        }

        this.bankId = intent.getStringExtra(EXTRA_KEY_BANKID);
        // eidName is decrypted here, whereas the balance and the icon key above are encrypted.
        this.eidName = CommonAegisAESManager.getInstance().descryptAegisPersistent(intent.getStringExtra(EXTRA_KEY_EIDNAME));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the result page is passed on to this activity's caller and the screen
        // closes; any other result leaves it open.
        if (REQUEST_CODE_COMPLETE == requestCode && 2 == resultCode) {
            setResult(resultCode, new SafeIntent(new Intent()));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getAccount() {
        return this.userId;
    }

    @Override
    public String getNickName() {
        // The nickname is read from the view rather than from the intent, so it is whatever
        // initData put there.
        return this.nameText.getText().toString();
    }

    @Override
    public String getImgUrl() {
        return this.imageUrlDefault;
    }

    @Override
    public void openResultActivity(SafeIntent intent) {
        // A null intent is ignored. The page is started with REQUEST_CODE_COMPLETE so
        // onActivityResult can react when it returns.
        if (intent != null) {
            SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_COMPLETE);
        }
    }

    @Override
    public void choseBankSuccess(String bindId) {
        // Called after the user picks a card in the chooser. It reuses the amount, note and
        // verification saved in onPayPassVerifySuccess, so no new password prompt appears. An
        // empty bind id falls back to the balance transfer, and that path opens no progress
        // dialog.
        if (!TextUtils.isEmpty(bindId)) {
            showProgress(getString(R.string.paychange_transfer_progress_tips), false, null);
            transferPresenter.transferFromBank(transferAmount, explainText,
                    verifyToken, verifyType, bindId);  // 调用银行卡接口
        } else {
            transferPresenter.transfer(transferAmount, explainText,
                    verifyToken, verifyType, "");  // 调用默认卡接口
        }
    }

    @Override
    public void addNewBankCard() {
        // Clearing the flag makes the password callbacks treat the next verification as part of
        // adding a card, not as a transfer.
        transferInProgress = false;
        PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
        payChangeAddCardBean.setActivity(this);
        payChangeAddCardBean.setCardId("cardType_debit");
        payChangeAddCardBean.setCardAlias(bankId);
        payChangeAddCardBean.setCardNumber(eidName);
        // jumpToAddCard returns false when it could not open the page; this case is only logged.
        if (!PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean)) {
            LogPayChange.debug(TAG, "jump activity without eidName or bankId!", false);
        }
    }

    @Override
    public void showSelectBankDialogCallBack() {
        // Queries the cards again with isBankListRefresh set to true. The result then opens the
        // chooser, or pays from the only card, instead of reselecting a default.
        String deviceId = PhoneDeviceUtil.getUDID(this);
        if (!TextUtils.isEmpty(deviceId)) {
            cardListPresenter.queryBindCardData("payChangeQueryBindCardData", deviceId, "false", "");
            isBankListRefresh = true;
        }
    }

    @Override
    public void showParms(String bankId, String exId) {
        // Lets the presenter replace the bank identity and name that addNewBankCard, initOtpDialog
        // and getBankId6 use.
        this.bankId = bankId;
        this.eidName = exId;
    }

    @Override
    public void showDefaultCard(BindCardInfo bindCardInfo) {
        // Makes the given card the funding source: it updates selectedCardIndex, the row's icon
        // and text, the limit texts and the button.
        this.defaultCard = bindCardInfo;
        selectedCardIndex = PayChangeCommonUtil.getBindCardIndex(bindCardListAll, bindCardInfo.getBindId());
        // For the balance entry, the amount and the balance are both passed through
        // yuanToCentsInt. A larger amount shows the notice and disables the button, and an empty
        // amount disables it. Otherwise the not-account notice decides.
        if (("99").equals(defaultCard.getCardType())) {
            if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(amountEdit.getText().toString())
                    > PaychangeMoneyUtil.getInstance().yuanToCentsInt(balance)) {
                this.limitNotifyText.setVisibility(View.VISIBLE);
                this.transferButton.setEnabled(false);
            } else if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                this.transferButton.setEnabled(false);
            } else {
                if (this.transferButton != null) {
                    if (notHwAccountLayout.getVisibility() == View.VISIBLE) {
                        this.transferButton.setEnabled(false);
                    } else {
                        this.transferButton.setEnabled(true);
                    }
                }
            }
            // The row shows the balance icon and the balance text; the recharge limit line does
            // not apply to the balance.
            this.bankIcon.setImageResource(R.drawable.icon_paychange);
            this.bankCardText
                    .setText(getString(R.string.paychange_finance_subscribe_choose_balance, balance));
            rechargeLimitText.setVisibility(View.GONE);
        } else {
            LogPayChange.info(TAG, "defaultCard.getRechargeLimit()" + defaultCard.getRechargeLimit(), false);
            LogPayChange.info(TAG, "defaultCard.getRechargeDayLimit()" + defaultCard.getRechargeDayLimit(), false);
            // A bank card shows its limit line only when both the single and the daily limit are
            // present.
            if (!TextUtils.isEmpty(defaultCard.getRechargeLimit())
                    && !TextUtils.isEmpty(defaultCard.getRechargeDayLimit())) {
                rechargeLimitText.setVisibility(View.VISIBLE);
                rechargeLimitText.setText(
                        getString(R.string.paychange_recharge_bank_limt, defaultCard.getRechargeLimit(),
                                defaultCard.getRechargeDayLimit()));
            } else {
                rechargeLimitText.setVisibility(View.GONE);
            }
            limitNotifyText.setVisibility(View.GONE);
            bankIcon.setVisibility(View.VISIBLE);
            // The icon loads only when the card has an icon URL; without one, the view keeps its
            // previous image.
            if (defaultCard.getIconUrl() != null) {
                Glide.with(TransferDetailActivity.this)
                        .load(defaultCard.getIconUrl())
                        .into(bankIcon);
            }
            bankCardText.setText(getString(R.string.paychange_bank_info, defaultCard.getIssuerName(),
                    defaultCard.getLastDigits()));
            // For bank cards the button depends only on a non-empty amount and the not-account
            // notice; no balance check applies.
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                if (this.transferButton != null) {
                    if (notHwAccountLayout.getVisibility() == View.VISIBLE) {
                        this.transferButton.setEnabled(false);
                    } else {
                        this.transferButton.setEnabled(true);
                    }
                }
            } else {
                this.transferButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When yuanToCentsInt turns the amount into 0, the button only shows a notice. Otherwise
        // the balance entry goes straight to the password prompt, while a bank card first passes
        // checkLimitAndConfirm.
        if (R.id.transfer_detail_button == v.getId()) {
            if (PaychangeMoneyUtil.getInstance().
                    yuanToCentsInt(amountEdit.getText().toString()) == 0) {
                showDialogTip(0, null,
                        getString(R.string.paychange_transfer_dialog_zero),
                        getString(R.string.paychange_transfer_dialog_confirm),
                        null, true);
            } else {
                // Set before the prompt so setPwdCustomerView and onPayPassVerifySuccess treat the
                // verification as a transfer.
                transferInProgress = true;
                if (("99").equals(defaultCard.getCardType())) {
                    showPayPassPrompt();
                } else {
                    checkLimitAndConfirm();
                }
            }
        } else if (R.id.paychange_transfer_bankcard_info == v.getId()) {
            // Opens the chooser in mode 0 over every source, including the balance entry, and
            // marks selectedCardIndex.
            transferPresenter.chooseBankCards(bindCardListAll, transferButton, 0, selectedCardIndex);
        } else {
            LogPayChange.info(TAG, "do nothing", false);
        }
    }

    @Override
    public void otpGetCodeFailed() {
        // When the OTP code cannot be requested, this opens the result page at once with
        // resultCode 1, the amount and the payee, then reports the OTP step as failed.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("resultCode", 1);
        intent.putExtra("resultAmount", amountEdit.getText().toString());
        intent.putExtra("remitteeNickName", getNickName());
        intent.putExtra("resultMessage", mContext.getResources().
                getString(R.string.paychange_transfer_fail));
        if (!TextUtils.isEmpty(imageUrlDefault)) {
            intent.putExtra("imageUrl", imageUrlDefault);
        }
        intent.setClass(mContext, TransferCompleteActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_COMPLETE);
        // reportOtpResult treats any value other than 1 as a failure.
        reportOtpResult(2);
    }

    /**
     * An empty message is replaced by the string resource that mapErrorCode picks for the return
     * code. The progress dialog closes, the shared result page opens in its failed state and this
     * screen finishes.
     */
    private void onTransferFailed(String returnCode, String errorMessage) {
        LogPayChange.info(TAG, "request fail " + returnCode, false);
        if (TextUtils.isEmpty(errorMessage)) {
            Integer errorCode = PayChangeErrorCodeUtil.getInstance()
                    .mapErrorCode(returnCode);
            errorMessage = mContext.getString(errorCode);
        }
        String resultMessage = getString(R.string.paychange_transfer_fail);
        String head = getString(R.string.paychange_transfer_head);
        cancelProgress();
        PayChangeCommonUtil.startResultPageWithState(this, false, head,
                resultMessage, errorMessage);
        finish();
    }

    /**
     * Runs for bank cards before the password prompt. It returns without doing anything when there
     * is no card, shows a notice for a zero amount and shows the bank limit text when the amount
     * is above the card's single recharge limit.
     */
    private void checkLimitAndConfirm() {
        if (defaultCard == null) {
            return;
        }
        int rechargeFen = PaychangeMoneyUtil.getInstance()
                .yuanToCentsInt(amountEdit.getText().toString());
        if (rechargeFen == 0) {
            showDialogTip(0, null,
                    getResources().getString(R.string.paychange_recharge_cannot_input_zero),
                    getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }

        if (rechargeFen > PaychangeMoneyUtil.getInstance()
                .yuanToCentsInt(defaultCard.getRechargeLimit())) {
            String limitError = getResources()
                    .getString(R.string.paychange_recharge_exceed_bank_limit,
                            defaultCard.getRechargeLimit());
            // The limit message is a recharge text; the recharge heading inside it is replaced
            // with the transfer word so it fits this screen.
            showDialogTip(0, null, limitError.replace(getResources()
                            .getString(R.string.paychange_recharge_head),
                    getResources().getString(R.string.paychange_bill_item_desc_transfer)),
                    getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }

        showPayPassPrompt();
    }

    @Override
    public void setPwdCustomerView() {
        LogPayChange.info(TAG, "setPwdCustomerView", false);
        // Fills the inherited pwdCustomerView field with the formatted amount and the name of the
        // source. For the balance entry, the last digits hold the balance, so the balance is
        // shown; a bank card shows its issuer, last digits and icon. Outside a transfer the field
        // is cleared.
        if (transferInProgress) {
            View pwdView = LayoutInflater.from(this)
                    .inflate(R.layout.paychange_pwd_tradevalue_bank, null);
            TextView tradeValue = (TextView) pwdView.findViewById(R.id.paychange_pwd_tradeValue);
            TextView bankInfo = (TextView) pwdView.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
            ImageView icon = (ImageView) pwdView.findViewById(R.id.pwd_bank_icon);
            icon.setVisibility(View.VISIBLE);

            // Formats the raw amount with thousands separators and the yen sign for display.
            String tradeValueCanShow = PaychangeMoneyUtil.getInstance()
                    .formatThousandsWithYenSign(amountEdit.getText().toString());

            tradeValue.setText(tradeValueCanShow);
            if (defaultCard != null) {
                if (("99").equals(defaultCard.getCardType())) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.icon_paychange);
                    bankInfo.setText(getString(
                            R.string.paychange_finance_subscribe_choose_balance,
                            defaultCard.getLastDigits()));
                } else {
                    if (defaultCard.getIconUrl() != null) {
                        icon.setVisibility(View.VISIBLE);
                        GlideUtils.loadImg(TransferDetailActivity.this,
                                defaultCard.getIconUrl(), icon);
                    }
                    bankInfo.setText(getString(R.string.paychange_bank_info,
                            defaultCard.getIssuerName(),
                            defaultCard.getLastDigits()));
                }
            }
            pwdCustomerView = pwdView;
        } else {
            pwdCustomerView = null;
        }
    }

    @Override
    public void setInscreenRemoteViews() {
        // Builds the same content as setPwdCustomerView as RemoteViews with white text and stores
        // it in the inherited inscreenRemoteViews field; outside a transfer the field is cleared.
        if (transferInProgress) {
            RemoteViews views = new RemoteViews(getPackageName(),
                    R.layout.paychange_pwd_increen_tradevalue_bank);
            String tradeValue = amountEdit.getText().toString();
            String tradeValueCanShow = PaychangeMoneyUtil.getInstance()
                    .formatThousandsWithYenSign(tradeValue);
            views.setTextViewText(R.id.paychange_pwd_tradeValue, tradeValueCanShow);
            views.setTextColor(R.id.paychange_pwd_tradeValue,
                    getResources().getColor(R.color.emui_white));
            if (defaultCard != null) {
                if (("99").equals(defaultCard.getCardType())) {
                    views.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                            getString(R.string.paychange_finance_subscribe_choose_balance,
                                    defaultCard.getLastDigits()));
                } else {
                    views.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                            getString(R.string.paychange_bank_info, defaultCard.getIssuerName(),
                                    defaultCard.getLastDigits()));
                }
                views.setTextColor(R.id.paychange_pwd_bankcard_name_and_num,
                        getResources().getColor(R.color.huaweipay_white_a_80));
            }
            inscreenRemoteViews = views;
        } else {
            inscreenRemoteViews = null;
        }
    }

    /**
     * 上报OTP流程
     *
     * @param otpRes OTP流程结果 成功 == 1 其他为失败
     */
    private void reportOtpResult(int otpRes) {
        // Both branches report under the same scene key and value. Only the codes and the text
        // differ: 0 with "OTP Success", or -1 with "OTP Fail".
        String otpKey = "Wallet_paychange_007";
        String otpValue = "Wallet_paychange_007003";
        if (otpRes == 1) {
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo(otpKey, otpValue), "0",
                    "OTP Success", "", "0");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo(otpKey, otpValue), "-1",
                    "OTP Fail", "", "-1");
        }
    }

    @Override
    public void onPayPassVerifySuccess(String verify, int type) {
        // Only a transfer verification submits a payment; a verification during card adding is
        // only logged.
        if (transferInProgress) {
            LogPayChange.info(TAG, "transfer verify success.", false);
            showProgress(getString(R.string.paychange_transfer_progress_tips),
                    false, null);
            // The inputs and the verification are kept in fields, so choseBankSuccess and the card
            // refresh path can resubmit later with the same token.
            transferAmount = this.amountEdit.getText().toString();
            explainText = this.explainEdit.getText().toString();
            verifyToken = verify;
            verifyType = type;
            if ((defaultCard.getCardType()).equals("99")) {
                transferPresenter.transfer(transferAmount, explainText,
                        verifyToken, verifyType, "");  // 调用默认卡接口
                // Saves the chosen method so handleBindCardMessage reselects it next time: the
                // balance marker for the balance entry, or the card's bind id for a bank card.
                PayChangeSPUtil.getInstance(this).putStringValue("choose_method_transfer", "paychangebindcard");

            } else {
                transferPresenter.transferFromBank(transferAmount, explainText,
                        verifyToken, verifyType, defaultCard.getBindId());  // 调用银行卡接口
                PayChangeSPUtil.getInstance(this).putStringValue("choose_method_transfer", defaultCard.getBindId());
            }
        } else {
            LogPayChange.info(TAG, "Transfer addCard verify success.", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse pwdResponse) {
        LogPayChange.info(TAG, "the errorcode is " + errorCode, false);
        // Keeps the flag set so a repeated prompt still shows the transfer details.
        transferInProgress = true;
    }

    @Override
    public Window getDialogWindow() {
        return getWindow();
    }

    @Override
    public void onGetBindCardList(String channelId, List<BindCardInfo> bindCardInfos) {
        // Hands the list to LocalHandler under what 10000, the value handleBindCardMessage checks.
        Message msg = new Message();
        msg.obj = bindCardInfos;
        msg.what = 10000;
        localHandler.sendMessage(msg);
    }

    /**
     * A failed query leaves the current lists and defaultCard unchanged.
     */
    @Override
    public void onQueryBindCardFail(String errorCode, String errorCodeMsg,
                                  String originalResponse) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showCardList(List<BindCardInfo> list) {

    }

    @Override
    public void showBindCardResult(String errorCode, String errorCodeMsg, String requestId) {

    }

    @Override
    public void refreshCardList() {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep a closed screen
     * in memory. A message that arrives after the activity has been collected is logged and
     * dropped.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<TransferDetailActivity> activityRef;

        public LocalHandler(TransferDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TransferDetailActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.error(TAG, "TransferDetailActivity is null.", false);
                return;
            }
            activity.handleBindCardMessage(msg);
        }

    }

    private void handleBindCardMessage(Message msg) {
        if (10000 == msg.what) {
            bindCardList = (List<BindCardInfo>)msg.obj;
            bindCardListAll = (List<BindCardInfo>)msg.obj;
            // First load: a balance entry of type "99" is built, with the balance in its last
            // digits and bind id "paychangebindcard". It is put at index 0 and shown in the row.
            if (!isBankListRefresh) {
                BindCardInfo defaultCardInfo = new BindCardInfo();
                defaultCardInfo.setIssuerName(getResources().getString(R.string.paychange_name));
                defaultCardInfo.setBindId(null);
                defaultCardInfo.setCardType("99");
                defaultCardInfo.setLastDigits(balance);
                defaultCardInfo.setBindId("paychangebindcard");

                defaultCard = defaultCardInfo;
                bindCardListAll.add(0, defaultCard);
                this.bankIcon.setImageResource(R.drawable.icon_paychange);
                this.bankCardText
                        .setText(getString(R.string.paychange_finance_subscribe_choose_balance,
                                balance));

                // Restores the method last saved by onPayPassVerifySuccess, reading "" when
                // nothing has been stored.
                String bindId = PayChangeSPUtil.getInstance(this).getStringValue("choose_method_transfer", "");
                selectedCardIndex = PayChangeCommonUtil.getBindCardIndex(bindCardListAll, bindId);
                showDefaultCard(bindCardListAll.get(selectedCardIndex));
            } else {
                // 弹出底部框，显示银行卡列表
                if (isShowingProgress()) {
                    // Any progress dialog from the earlier attempt is closed before the chooser
                    // appears.
                    cancelProgress();
                }

                // On a refresh, bindCardList holds only the queried bank cards. With exactly one
                // card, the stored transfer is sent from it at once; otherwise the chooser opens
                // in mode 1.
                if (!(bindCardList.isEmpty()) && bindCardList.size() == 1) {
                    transferPresenter.transferFromBank(transferAmount, explainText,
                            verifyToken, verifyType, bindCardList.get(0).getBindId());  // 调用银行卡接口
                    showProgress(getString(R.string.paychange_transfer_progress_tips));
                } else {
                    transferPresenter.chooseBankCards(bindCardList, transferButton, 1, selectedCardIndex);
                }
            }
        }
    }

    /**
     * 手机号脱敏处理
     *
     * @param phoneNumber 原始手机号
     * @return 脱敏后的手机号
     */
    private String maskPhoneNumber(String phoneNumber) {
        StringBuilder resultPhone = new StringBuilder(phoneNumber);
        // A number longer than five characters keeps characters 7 to 10 behind four stars, so
        // "12345678901" becomes "****8901". A shorter value gets four stars in front of the whole
        // value, so "123" becomes "****123".
        if (resultPhone.length() > 5) {
            String temp = resultPhone.substring(7, 11);
            resultPhone = new StringBuilder("****" + temp);
        } else {
            resultPhone = new StringBuilder("****" + phoneNumber);
        }
        return resultPhone.toString();
    }

    @Override
    public void initOtpDialog(final Map<String, String> ticket) {
        // The transfer presenter hands the OTP ticket as a map; the dialog reads its arguments
        // under the keys AuthVerifyPresenter uses.
        Bundle args = new Bundle();
        // bankId comes from the intent or from showParms; the other values are copied from the
        // ticket.
        args.putString("BankIdentity", bankId);
        args.putString("MobileNumber", ticket.get("mobileno"));
        args.putString("OneTimePasswordType", ticket.get("otpType"));
        args.putString("cardNo", ticket.get("cardNo"));
        args.putString("TransactionIdentity", ticket.get("transactionId"));
        args.putString("codeIdentity", ticket.get("codeid"));
        handleAuthData(args);
    }

    @Override
    public void handleAuthData(final Bundle ticket) {
        LogPayChange.info(TAG, "otpVerify", false);
        // The progress dialog closes first. runOnUiThread runs the block at once when already on
        // the UI thread and otherwise posts it there.
        cancelProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog gets three display fields: the signed-in account name, the typed
                // amount and the payee name.
                List<FieldInfo> fieldInfoList = new ArrayList();
                FieldInfo reAccount = new FieldInfo();
                reAccount.setKey("re_account");
                reAccount.setValue(AccountManager.getInstance().getAccountInfo().getAccountName());
                fieldInfoList.add(reAccount);

                FieldInfo reAmount = new FieldInfo();
                reAmount.setKey("re_amount");
                reAmount.setValue(amountEdit.getText().toString());
                fieldInfoList.add(reAmount);

                FieldInfo reTarget = new FieldInfo();
                reTarget.setKey("re_target");
                reTarget.setValue(nameText.getText().toString());
                fieldInfoList.add(reTarget);

                final PaychangeOtpDialog otpDialog = PaychangeOtpDialog.newInstance(ticket);
                otpDialog.setFieldInfos(fieldInfoList);
                otpDialog.setVerifyCompleteCallback(new OtpVerifyComplete() {
                    @Override
                    public void onVerifyResponse(OtpVerifyResponse response) {
                        if (null == response) {
                            return;
                        }
                        // Return code 0 continues: face verification when auth is needed and the
                        // first listed type is FACE, otherwise the presenter's no-auth step with
                        // the transaction id. Any other code ends on the failure page through
                        // onTransferFailed.
                        if (response.getReturnCode() == 0) {
                            List<String> authTypGroups = response.getAuthType();
                            if (TextUtils.equals("true", response.getIsNeedAuth()) && null != authTypGroups
                                    && "FACE".equals(authTypGroups.get(0))) {
                                LogPayChange.info(TAG, "need faceAuth", false);
                                transferPresenter.faceVerify(response.getTransactionId());
                            } else {
                                transferPresenter.onNoAuthRequired(response.getTransactionId());
                            }
                        } else {
                            onTransferFailed(response.getErrorCode(), response.getErrorCodeMsg(null));
                        }
                    }
                });
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // commitAllowingStateLoss adds the dialog even after the activity's state has been
                // saved, but the dialog is lost if that state is later restored.
                fragmentTransaction.add(otpDialog, "OtpDialog").commitAllowingStateLoss();
            }
        });
    }

    @Override
    public String getBankId6() {
        // Returns the same bankId that addNewBankCard and initOtpDialog use.
        return bankId;
    }
}
