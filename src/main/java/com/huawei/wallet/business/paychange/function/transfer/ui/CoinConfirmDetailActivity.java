/*
 * Shows a pending coin payment to the user and lets them either accept it into a chosen bound card
 * or balance, or refund it. On create, the activity reads the encrypted amount and transaction id
 * from the intent, queries the account by device UDID, and asks TransferPresenter for bound cards.
 * Presenter callbacks and confirm-time decisions are posted through LocalHandler into
 * handleCardMessage, which fills the card row or opens a dialog. Confirming reads accountStatus,
 * accountType, balance and bindId, which the account query and card callbacks fill in. Success and
 * failure callbacks open a result or done page, and finish this screen only when confirmFromDialog
 * is set.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.InputPersonActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.presenter.TransferPresenterInterface;
import com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.ConfirmCoinPaymentPresenter;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.RefundCoinPaymentPresenter;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.TransferPresenter;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentRefundResponse;
import com.huawei.wallet.business.paychange.function.transfer.view.ConfirmCoinPaymentViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.view.RefundCoinPaymentViewInterface;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Implements four presenter view interfaces, so one instance receives callbacks from the confirm,
 * refund, account-query and transfer presenters.
 */
public class CoinConfirmDetailActivity extends com.huawei.wallet.business.paychange.base.view.CommonBaseActivity implements ConfirmCoinPaymentViewInterface, RefundCoinPaymentViewInterface, QueryPaychangeAccountViewInterface, TransferViewInterface {
    /**
     * Bundle key for the amount; the incoming value is encrypted cents, and the outgoing value
     * sent to the done page is encrypted yuan text.
     */
    private static final String PAG_AMOUNT = "payChangeBundleKeyAmount";
    private static final String PAG_DIGITS = "payChangeBundleKeyDigits";
    /**
     * Public so callers can put the transaction id under the same key that initData reads.
     */
    public static final String PAG_TRANSACTION_ID = "payChangeBundleKeyTransactionId";
    private static final String TAG = "CoinConfirmDetailActivity";
    /**
     * Handler message code that opens the ID-card upload dialog; handleCardMessage also handles
     * codes 10000 (card list) and 10002 (open-account dialog).
     */
    private static final int WHAT_UPLOAD_ID_CARD = 10001;
    /**
     * Starts as "0", one of the statuses confirmPayment accepts, so confirming before the account
     * query returns is not blocked by status.
     */
    private String accountStatus = "0";
    private String accountType;
    /**
     * Starts true and becomes false only when the account query fails with code 1016107; the
     * confirm button then opens the home page instead of confirming.
     */
    private boolean accountExists = true;
    private String amount;
    private String balance;
    private RelativeLayout bankSelectLayout;
    private Button confirmButton;
    /**
     * Read from the "confimFromDialog" extra; when true, every result callback finishes this
     * activity after starting the next page.
     */
    private boolean confirmFromDialog = false;
    private ConfirmCoinPaymentPresenter confirmPresenter = null;
    private String deviceUdid;
    private String eidName;
    private HwDialogInterface dialog;
    private RefundCoinPaymentPresenter refundPresenter = null;
    private QueryPayChangeAccountPresenter accountPresenter;
    private TextView bankNameView;
    private ImageView bankSelectArrow;
    private ImageView bankIconView;
    private TextView coinNumView;
    private TextView coinLimitView;
    private TextView refundNowView;

    private TextView tipsView;
    private BindCardInfo bindCardInfo;
    private String bankId;
    /**
     * Bound-card id sent with the confirm request; set by showDefaultCard or handleCardMessage,
     * and stays null if neither runs.
     */
    private String bindId;
    private String lastDigits;
    private String mobileNo;
    private String transactionId;
    private TransferPresenterInterface transferPresenter;
    /**
     * Created during construction with the no-argument Handler constructor, so it posts to the
     * looper of the thread that built the activity.
     */
    private final LocalHandler handler = new LocalHandler(this);

    @Override // com.huawei.wallet.business.paychange.base.view.CommonBaseActivity
    public void onCreate(Bundle savedInstanceState) {
        // The views must exist before initData runs, because initData writes to coinNumView and
        // tipsView.
        super.onCreate(savedInstanceState);
        showHead(R.string.paychange_transfer_confirmcoin);
        setContentView(R.layout.activity_coinconfirm_detail);
        initViews();
        initData();
    }

    /**
     * Builds the presenters, then reads the extras and starts the account query and the card load,
     * so both run only after the amount and balance are known.
     */
    private void initData() {
        this.confirmPresenter = new ConfirmCoinPaymentPresenter(this);
        this.refundPresenter = new RefundCoinPaymentPresenter(this);
        this.accountPresenter = new QueryPayChangeAccountPresenter(this);
        this.deviceUdid = PhoneDeviceUtil.getUDID(this);
        // When the intent has no extras, amount and balance stay null, and changeAmount is never
        // called here.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            this.transactionId = bundle.getString(PAG_TRANSACTION_ID, "");
            // The amount extra is decrypted before use; changeAmount then turns the cents string
            // into yuan, e.g. "12345" shows as "123.45".
            this.amount = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString(PAG_AMOUNT, ""));
            this.coinNumView.setText(changeAmount(this.amount));
            this.bankId = bundle.getString("accountCreateBankId");
            this.balance = bundle.getString("payChangeBundleKeyBalance");
            this.confirmFromDialog = bundle.getBoolean("confimFromDialog", false);
        }
        // The account query runs only when a device UDID was obtained; otherwise accountExists
        // stays true and the balance comes only from the extra.
        if (!TextUtils.isEmpty(this.deviceUdid)) {
            this.accountPresenter.queryAccount(this.deviceUdid, "0");
        }
        // The tips line is shown only when TransferPresenter.comcompareAmount returns 1 for this
        // amount.
        if (TransferPresenter.comcompareAmount(this.amount) == 1) {
            this.tipsView.setVisibility(View.VISIBLE);
        } else {
            this.tipsView.setVisibility(View.GONE);
        }
        // The balance extra is in cents and is converted to yuan for the presenter; the
        // "transferConfirm" label is passed through as given.
        this.transferPresenter = new TransferPresenter(this, getContext(), "transferConfirm", this.amount, PaychangeMoneyUtil.getInstance().centsToYuan(this.balance));
        this.transferPresenter.getBindBankCards();
    }

    /**
     * Binds views and installs DoubleClickListener handlers, which receive clicks through
     * onValidClick.
     */
    private void initViews() {
        this.refundNowView = (TextView) findViewById(R.id.tv_refundNow);
        this.confirmButton = (Button) findViewById(R.id.btn_confirmCoin);
        this.bankSelectLayout = (RelativeLayout) findViewById(R.id.rel_bank_select);
        this.bankSelectArrow = (ImageView) findViewById(R.id.rel_bank_select_arrow);
        this.bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        this.bankIconView = (ImageView) findViewById(R.id.img_bank_icon);
        this.coinNumView = (TextView) findViewById(R.id.tv_coinNum);
        this.coinLimitView = (TextView) findViewById(R.id.tv_coin_limit);
        this.tipsView = (TextView) findViewById(R.id.tv_confirmcoin_tips);
        // The limit line is always hidden on this screen.
        this.coinLimitView.setVisibility(View.GONE);
        this.refundNowView.setOnClickListener(new DoubleClickListener() {
            @Override // com.huawei.wallet.business.paychange.base.util.DoubleClickListener
            public void onValidClick() {
                // A refund needs only the device UDID and the transaction id; the result arrives
                // in refundCoinPaymentSuccess or refundCoinPaymentFail.
                CoinConfirmDetailActivity.this.refundPresenter.refundCoinPayment(CoinConfirmDetailActivity.this.deviceUdid, CoinConfirmDetailActivity.this.transactionId);
            }
        });
        this.confirmButton.setOnClickListener(new DoubleClickListener() {
            @Override // com.huawei.wallet.business.paychange.base.util.DoubleClickListener
            public void onValidClick() {
                // Three outcomes: no account opens PayChangeHomeActivity; a supported system
                // version proceeds to confirmPayment; otherwise a toast names the required
                // version, or nothing happens if that version string is empty.
                if (CoinConfirmDetailActivity.this.accountExists) {
                    if (PayChangeSPUtil.getInstance(CoinConfirmDetailActivity.this.mContext).isEmuiVersionSupport(CoinConfirmDetailActivity.this.mContext)) {
                        CoinConfirmDetailActivity.this.confirmPayment();
                        return;
                    }
                    String emuiVersion = PayChangeSPUtil.getInstance(CoinConfirmDetailActivity.this.mContext).getEmuiVersion(CoinConfirmDetailActivity.this.mContext);
                    if (!TextUtils.isEmpty(emuiVersion)) {
                        // The localized tip holds the placeholder "%1$s", which is replaced by
                        // plain string substitution rather than by format arguments.
                        CoinConfirmDetailActivity.this.showToast(CoinConfirmDetailActivity.this.getResources().getString(R.string.paychange_emui_level_tips).replace("%1$s", emuiVersion));
                        return;
                    }
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(CoinConfirmDetailActivity.this, PayChangeHomeActivity.class);
                SafeStartActivityUtil.startActivity(CoinConfirmDetailActivity.this, safeIntent);
            }
        });
        this.bankSelectLayout.setOnClickListener(new DoubleClickListener() {
            @Override // com.huawei.wallet.business.paychange.base.util.DoubleClickListener
            public void onValidClick() {
                // Card choice is blocked without a device UDID, and the soft keyboard is hidden
                // before the presenter shows its picker anchored on the row.
                if (!TextUtils.isEmpty(CoinConfirmDetailActivity.this.deviceUdid)) {
                    KeyBoardUtils.hideSoftInput(CoinConfirmDetailActivity.this.getActivity());
                    CoinConfirmDetailActivity.this.transferPresenter.chooseBankCards(CoinConfirmDetailActivity.this.bankSelectLayout);
                }
            }
        });
        // The refund link text is two resources joined; characters 15 to 19 of the joined text get
        // the color, so changing either string's length moves the colored span.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.paychange_transfer_refund) + getResources().getString(R.string.paychange_transfer_refund_now));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFE524D")), 15, 19, 34);
        this.refundNowView.setText(spannableString);
    }

    /**
     * Decides how to act on a confirm. A null balance posts 10002, which opens the open-account
     * dialog. With status "0", "1" or "3", account type "3" posts the ID-card upload dialog, and
     * type "2" shows progress and sends the confirm request. Any other status or type does
     * nothing.
     */
    private void confirmPayment() {
        // accountType is re-read from PayChangeAccountManage here, overriding the value set by
        // onQueryAccountSuccess.
        this.accountType = PayChangeAccountManage.getInstance().getAccountType();
        if (this.balance != null) {
            if ("0".equals(this.accountStatus) || "1".equals(this.accountStatus) || "3".equals(this.accountStatus)) {
                if ("3".equals(this.accountType)) {
                    LogPayChange.info(TAG, "accountType is ACCOUNT_THIRD_TYPE", false);
                    // The dialog is opened through the handler, so it shows after this click
                    // handler returns.
                    Message newMsg = new Message();
                    newMsg.what = WHAT_UPLOAD_ID_CARD;
                    this.handler.sendMessage(newMsg);
                    return;
                } else if ("2".equals(this.accountType)) {
                    LogPayChange.info(TAG, "accountType is ACCOUNT_SEC_TYPE", false);
                    showProgress(getString(R.string.paychange_transfer_receiver_doing));
                    this.confirmPresenter.confirmCoinPayment(this.deviceUdid, this.transactionId, this.bindId);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            Message newMsg2 = new Message();
            newMsg2.what = 10002;
            this.handler.sendMessage(newMsg2);
        }
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.view.ConfirmCoinPaymentViewInterface
    public void confirmCoinPaymentSuccess() {
        LogPayChange.info(TAG, "coinPayment confirm success.", false);

        SafeIntent confirmIntent = new SafeIntent(new Intent());
        Bundle b = new Bundle();
        b.putString(PAG_AMOUNT, CommonAegisAESManager.getInstance().encryptAegisPersistent(changeAmount(this.amount)));
        b.putString(PAG_DIGITS, this.lastDigits);
        b.putString("payChangeBundleKeyAccountType", this.accountType);
        confirmIntent.putExtras(b);
        confirmIntent.setClass(this.mContext, ConfirmCoinDoneActivity.class);
        SafeStartActivityUtil.startActivity(this.mContext, confirmIntent);
        // When the screen was not opened from a dialog, it stays in the back stack under the done
        // page.
        if (this.confirmFromDialog) {
            finish();
        }
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.view.ConfirmCoinPaymentViewInterface
    public void confirmCoinPaymentFail(String errorCode, String failMsg) {
        LogPayChange.info(TAG, "confirmCoinPayment Fail.", false);
        if (isShowingProgress()) {
            cancelProgress();
        }
        String result = getString(R.string.paychange_transfer_receiver_fail);
        PayChangeCommonUtil.startResultPage(this, getString(R.string.paychange_transfer_confirmcoin), result, failMsg, errorCode);
        if (this.confirmFromDialog) {
            finish();
        }
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public void dismissLoadingDialog() {
        // cancelProgress is posted to the UI thread, so the presenter may call this from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CoinConfirmDetailActivity.this.cancelProgress();
            }
        });
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.view.RefundCoinPaymentViewInterface
    public void refundCoinPaymentSuccess(CoinPaymentRefundResponse refundResponse) {
        String result = getString(R.string.paychange_transfer_refund_successful);
        // Opens the result page in its success state with an empty detail message.
        PayChangeCommonUtil.startResultPageWithState(this, true, getString(R.string.paychange_transfer_confirmcoin), result, "");
        if (this.confirmFromDialog) {
            finish();
        }
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.view.RefundCoinPaymentViewInterface
    public void refundCoinPaymentFail(CoinPaymentRefundResponse response) {
        LogPayChange.info(TAG, "refundCoinPaymen Fail.", false);
        // The system-error text is passed to getErrorCodeMsg along with the response's error code.
        String failMsg = response.getErrorCodeMsg(getString(R.string.paychange_error_system_error));
        String result = getString(R.string.paychange_transfer_refund_fail);
        PayChangeCommonUtil.startResultPage(this, getString(R.string.paychange_transfer_confirmcoin), result, failMsg, response.getErrorCode());
        if (this.confirmFromDialog) {
            finish();
        }
    }

    /**
     * Converts a whole-cent string to yuan text by dividing by 100, e.g. "250" gives "2.5" and "7"
     * gives "0.07". Division by 100 always terminates, so divide needs no rounding mode. Null,
     * non-numeric or out-of-long-range input throws NumberFormatException and yields "".
     */
    public static String changeAmount(String string) {
        try {
            return BigDecimal.valueOf(Long.parseLong(string)).divide(new BigDecimal(100)).toString();
        } catch (NumberFormatException e) {
            LogPayChange.error(TAG, "NumberFormatException ", false);
            return "";
        }
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public void getBindBankCardsSuccess(List<BindCardInfo> bindCardInfos) {
        // The list is handed to the handler as code 10000, so handleCardMessage updates the card
        // row afterwards.
        Message msg = new Message();
        msg.obj = bindCardInfos;
        msg.what = 10000;
        this.handler.sendMessage(msg);
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public void showDefaultCard(BindCardInfo bindCardInfos) {
        this.bindCardInfo = bindCardInfos;
        this.bindId = this.bindCardInfo.getBindId();
        this.lastDigits = this.bindCardInfo.getLastDigits();
        if (bindCardInfos.getCardType().equals("99")) {
            Glide.with(this.mContext).load(Integer.valueOf(R.drawable.icon_paychange)).into(this.bankIconView);
            this.bankNameView.setText(getString(R.string.paychange_balance));
            return;
        }
        Glide.with((Activity) this).load(this.bindCardInfo.getIconUrl()).into(this.bankIconView);
        this.bankNameView.setText(getString(R.string.paychange_bank_info, this.bindCardInfo.getIssuerName(), this.bindCardInfo.getLastDigits()));
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public void addNewBankCard() {
        // Passes bankId as the card alias and eidName as the card number; eidName stays null until
        // onQueryAccountSuccess has run.
        PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
        payChangeAddCardBean.setActivity(this);
        payChangeAddCardBean.setCardId("cardType_debit");
        payChangeAddCardBean.setCardAlias(this.bankId);
        payChangeAddCardBean.setCardNumber(this.eidName);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public void dealRequestFail(int code, String errorCode, String errorDesc) {
    }

    /**
     * Dispatches the three handler codes. For 10000, the first card of type "2" wins and the
     * method returns at once. If there is none and bindId is still empty, card 0 is used: the
     * balance label and icon if its issuer name matches the balance string, otherwise the bank
     * name and icon. Example: with cards of types "99" and "1", card 0 is chosen and, as it is
     * type "99", the selector arrow is hidden and the row stops taking clicks.
     */
    private void handleCardMessage(Message msg) {
        if (msg.what == 10000) {
            List<BindCardInfo> bindCardInfos = (List) msg.obj;
            LogPayChange.info(TAG, "bindCardInfos" + bindCardInfos.size(), false);
            // An empty list leaves the row and bindId unchanged.
            if (!bindCardInfos.isEmpty()) {
                int i = 0;
                while (true) {
                    if (i >= bindCardInfos.size()) {
                        break;
                    } else if (!"2".equals(bindCardInfos.get(i).getCardType())) {
                        i++;
                    } else {
                        this.bindId = bindCardInfos.get(i).getBindId();
                        this.lastDigits = bindCardInfos.get(i).getLastDigits();
                        this.bankNameView.setText(getString(R.string.paychange_bank_info, bindCardInfos.get(i).getIssuerName(), bindCardInfos.get(i).getLastDigits()));
                        Glide.with((Activity) this).load(bindCardInfos.get(i).getIconUrl()).into(this.bankIconView);
                        return;
                    }
                }
                // bindId may already be set by showDefaultCard; in that case the first-card
                // fallback is skipped.
                if (TextUtils.isEmpty(this.bindId)) {
                    this.bindId = bindCardInfos.get(0).getBindId();
                    this.lastDigits = bindCardInfos.get(0).getLastDigits();
                    if (bindCardInfos.get(0).getIssuerName().equals(getString(R.string.paychange_balance))) {
                        this.bankNameView.setText(getString(R.string.paychange_balance));
                        Glide.with(this.mContext).load(Integer.valueOf(R.drawable.icon_paychange)).into(this.bankIconView);
                    } else {
                        this.bankNameView.setText(getString(R.string.paychange_bank_info, bindCardInfos.get(0).getIssuerName(), bindCardInfos.get(0).getLastDigits()));
                        Glide.with((Activity) this).load(bindCardInfos.get(0).getIconUrl()).into(this.bankIconView);
                    }
                }
                if (bindCardInfos.get(0).getCardType().equals("99")) {
                    this.bankSelectArrow.setVisibility(View.INVISIBLE);
                    this.bankSelectLayout.setClickable(false);
                }
            }
        } else if (msg.what == WHAT_UPLOAD_ID_CARD) {
            // Request code 529 ties this dialog's positive button to jumpToUpgradePage in
            // onAlertDialogPositiveClick.
            showDialogTip(529, getString(R.string.paychange_upload_idcard), getString(R.string.paychange_upload_idcard_tips), getString(R.string.nfc_ok), getString(R.string.paychange_cancle), false);
        } else if (msg.what == 10002) {
            showOpenDialog();
        }
    }

    private void jumpToUpgradePage() {
        // Sends the bank id from the intent and the name from the account query to the upgrade
        // page under request code 529.
        EidInfoBean eidInfo = new EidInfoBean();
        eidInfo.setBankId(this.bankId);
        eidInfo.setName(this.eidName);
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, 529, eidInfo);
    }

    @Override // com.huawei.wallet.business.paychange.base.view.CommonBaseActivity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        // Request codes 3, 4, 5 and 529 need no handling here; only 11001 acts, opening
        // TransferMessageActivity with the given launch flags.
        if (requestCode == 3 || requestCode == 4 || requestCode == 5) {
            return;
        }
        if (requestCode != 529) {
            if (requestCode == 11001) {
                SafeIntent messageIntent = new SafeIntent(new Intent());
                messageIntent.setClass(this.mContext, TransferMessageActivity.class);
                messageIntent.setFlags(603979776);
                SafeStartActivityUtil.startActivity(this.mContext, messageIntent);
            }
        }
    }

    @Override // com.huawei.wallet.business.paychange.base.view.CommonBaseActivity
    public void onPayPassVerifySuccess(String passPhrase, int blockType) {
        // Only logs; this screen takes no action after the payment password is verified.
        LogPayChange.info(TAG, "onPayPassVerifySuccess.", false);
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public Activity getActivity() {
        return this;
    }

    @Override // com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface
    public Context getContext() {
        return this;
    }

    @Override // com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
        LogPayChange.info(TAG, "Query paychange account successed., display balance", false);
        if (response != null) {
            this.accountExists = true;
            this.balance = response.getAccountBalance();
            this.accountStatus = response.getStatus();
            LogPayChange.info(TAG, "accountStatus is" + this.accountStatus, false);
            this.accountType = response.getAccountType();
            LogPayChange.info(TAG, "accountType is" + this.accountType, false);
            this.eidName = response.getName();
            this.mobileNo = response.getMobileNo();
        }
    }

    @Override // com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface
    public void onQueryAccountFailed(int errorCode, String result, ErrorInfo errorInfo) {
        LogPayChange.info(TAG, "queryPaychangeAccountFail", false);
        // Only error code 1016107, given directly or as the original code in errorInfo, marks the
        // account as missing; other failures keep accountExists as it was.
        if (errorCode == 1016107 || errorInfo != null && String.valueOf(1016107).equals(errorInfo.getOriginalCode())) {
            this.accountExists = false;
        }
    }

    /**
     * Dismisses any dialog already showing, so at most one open-account dialog is visible. The
     * dialog cannot be cancelled by back or outside touch. Either button clears the field; OK also
     * opens InputPersonActivity.
     */
    public void showOpenDialog() {
        LogPayChange.info(TAG, "OpenDialogUtil: showOpenDialog", false);
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            LogPayChange.info(TAG, "OpenDialogUtil: alertDialog isShowing,dismiss it", false);
            this.dialog.dismiss();
        }
        this.dialog = WidgetBuilder.createDialog(this);
        this.dialog.setTitle(this.mContext.getString(R.string.paychange_open_account));
        this.dialog.setCancelable(false);
        this.dialog.setMessage(this.mContext.getString(R.string.paychange_transfer_refund_tips));
        this.dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (CoinConfirmDetailActivity.this.dialog != null) {
                    CoinConfirmDetailActivity.this.dialog.dismiss();
                }
                CoinConfirmDetailActivity.this.dialog = null;
                SafeStartActivityUtil.startActivity(CoinConfirmDetailActivity.this, new Intent(CoinConfirmDetailActivity.this, InputPersonActivity.class));
            }
        }).setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (CoinConfirmDetailActivity.this.dialog != null) {
                    CoinConfirmDetailActivity.this.dialog.dismiss();
                }
                CoinConfirmDetailActivity.this.dialog = null;
            }
        });
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive;
     * messages that arrive after collection are logged and dropped.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<CoinConfirmDetailActivity> activityRef;

        public LocalHandler(CoinConfirmDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoinConfirmDetailActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.error(CoinConfirmDetailActivity.TAG, "TransferDetailActivity is null.", false);
            } else {
                activity.handleCardMessage(msg);
            }
        }
    }

    @Override // com.huawei.wallet.business.paychange.base.view.CommonBaseActivity
    public void onAlertDialogPositiveClick(int what) {
        LogPayChange.info(TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogPositiveClick(what);
        if (what == 529) {
            jumpToUpgradePage();
        }
    }

    @Override
    public String getBankId6() {
        return bankId;
    }
}
