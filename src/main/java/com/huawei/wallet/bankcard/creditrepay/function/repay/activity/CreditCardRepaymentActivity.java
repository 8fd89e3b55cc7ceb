/*
 * Runs the credit card repayment screen. onCreate takes the card from the launch intent or saved
 * state, or finishes if there is none. It then finds the views, binds the listeners, shows the
 * issuer name and last four digits, and asks for the bank logo. Typing an amount enables the repay
 * button, and a tap hands off to the presenter. After the pay password is verified, the presenter
 * reports through RepayCallBack, which opens the success screen or shows an error. Each onResume
 * reloads the payable bank card list through RepayHandler on the main thread, and the presenter
 * reads it back through the view getters.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwEditText;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.callback.IPayableBankListCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.repay.persenter.RepaymentPresenter;
import com.huawei.wallet.bankcard.creditrepay.function.repay.persenter.impl.RepaymentlPresenterImp;
import com.huawei.wallet.bankcard.creditrepay.function.repay.utils.EditableFormatUtil;
import com.huawei.wallet.bankcard.creditrepay.function.repay.view.IRepaymentView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nonpay.activity.NonPayOpenCardGuideActivity;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 信用卡还款
 *
 */
public class CreditCardRepaymentActivity extends CreditCardPayActivity implements View.OnClickListener, IRepaymentView,
    QueryBankIssuerInfoCallback {
    /**
     * Log tag shared with the nested static listener and handler classes, which have no outer
     * instance.
     */
    private static final String TAG2 = CreditCardRepaymentActivity.class.getSimpleName();
    private HwEditText repaymentAmountEdit;

    private TextView addBankCardView;

    private Button repayNowButton;

    private TextView signView;

    private ImageView bankLogoView;

    private TextView cardNameView;

    private TextView cardHolderView;

    private TextView queryBillView;

    /**
     * Set only when the extra really is a UserCreditCards; otherwise it stays null and the
     * activity finishes in onCreate.
     */
    private UserCreditCards userCreditCards2 = null;

    private Serializable creditCardExtra = null;

    private RepaymentPresenter presenter;

    private CommonCallBack repayCallBack = new RepayCallBack();

    private String processPrefix = "";

    /**
     * Starts true and changes only through setIsFingerPassword.
     */
    private boolean fingerPassword = true;

    /**
     * Starts as an empty list, so onGetDefaultBankCard returns null until the first load arrives.
     * RepayHandler replaces the whole reference rather than adding to it.
     */
    private List<UniCardInfo> payableBankCards = new ArrayList();

    /**
     * Created in onCreate before any onResume can trigger a load, so sendBankListMessage finds it
     * set.
     */
    private RepayHandler handler = null;

    private IPayableBankListCallBack payableBankListCallBack = new PayableBankListCallBack();

    private CardInfoManagerApi cardInfoManagerApi;

    /**
     * 信用卡还款的onCreate方法
     *
     * @param savedInstanceState Bundle
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credit_card_repayment);
        UiUtil.adapterRing(findViewById(R.id.root));

        presenter = new RepaymentlPresenterImp(this);

        // A weak reference lets a finished activity be collected even while a bank list message is
        // still queued.
        WeakReference<CreditCardRepaymentActivity> activityRef = new WeakReference<CreditCardRepaymentActivity>(this);
        handler = new RepayHandler(activityRef);
        mInitParams.setAccountId(AccountManager.getInstance().getAccountId());
        // A fresh start reads the card from the launching intent; a recreation reads the same
        // "userCreditCards" key from the saved bundle.
        if (null == savedInstanceState) {
            creditCardExtra = new SafeIntent(getIntent()).getSerializableExtra("userCreditCards");
        } else {
            creditCardExtra = savedInstanceState.getSerializable("userCreditCards");
        }
        // The instanceof test alone already rejects null.
        if (creditCardExtra != null && creditCardExtra instanceof UserCreditCards) {
            userCreditCards2 = (UserCreditCards) creditCardExtra;
            // The order matters: startPayAfterVerify looks up the views that bindListeners,
            // callPayInterface and the later onBankIssuerInfo use. Calling them first would
            // dereference null fields.
            startPayAfterVerify();
            bindListeners();
            callPayInterface();
            cardInfoManagerApi = Router.getCardInfoManagerApi(this);
            // The answer arrives asynchronously in onBankIssuerInfo.
            cardInfoManagerApi.queryBankIssuerInfo(userCreditCards2.getCreditIssuerid(), this);
        } else {
            LogC.e(TAG2, "CreditCardRepaymentActivity serializable is null.", false);
            finish();
        }
    }

    /**
     * Only result code 0 with non-null info shows the issuer logo; any other result falls back to
     * the default background image.
     */
    public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
        LogC.i(TAG2, "queryBankIssuerInfoCallback result is: " + resultCode, false);
        if (resultCode == 0 && bankIssuerInfo != null) {
            showBankLogo(bankIssuerInfo);
        } else {
            bankLogoView.setBackgroundResource(R.drawable.ad_wallet_pic_default);
        }
    }

    /**
     * A missing or recycled bitmap cannot be drawn, so the default picture is used instead. It is
     * scaled to a 24 dp target through Util.getRatio, whose two results become the drawable's
     * bounds.
     */
    private void showBankLogo(BankIssuerInfo bankIssuerInfo) {
        if (bankIssuerInfo != null) {
            Bitmap bitmap = bankIssuerInfo.getLogoIcon();
            if (null == bitmap || bitmap.isRecycled()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ad_wallet_pic_default);
                int[] heightAndWidth = Util.getRatio(drawable.getIntrinsicHeight(), drawable.getMinimumHeight(), Util.dip2px(this, 24.0F));

                drawable.setBounds(0, 0, heightAndWidth[0], heightAndWidth[1]);
                bankLogoView.setImageDrawable(drawable);
            } else {
                bankLogoView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Shows the issuer name and formats the card number's last four digits into the tail string.
     * Locale.ENGLISH keeps the digits ASCII whatever the device language.
     */
    private void callPayInterface() {
        if (userCreditCards2 != null) {
            cardNameView.setText(userCreditCards2.getIssuerName());
            String cardNumber = StringUtil.getEndFourNum(userCreditCards2.getCardNumber());
            cardHolderView.setText(
                String.format(Locale.ENGLISH, mContext.getResources().getString(R.string.bankcard_bankcard_tail), new Object[]{cardNumber}));
        }
    }

    /**
     * Sets the header and finds every view; it must run before any listener binding or text
     * setting.
     */
    private void startPayAfterVerify() {
        showHead(mContext.getResources().getString(R.string.bank_card_credit_card_repayment_title));

        bankLogoView = (ImageView) findViewById(R.id.iv_bank_logo);
        cardNameView = (TextView) findViewById(R.id.tv_credit_card_name);
        cardHolderView = (TextView) findViewById(R.id.tv_credit_card_holder);

        queryBillView = (TextView) findViewById(R.id.tv_query_bill);
        repaymentAmountEdit = (HwEditText) findViewById(R.id.et_repayment_account);

        addBankCardView = (TextView) findViewById(R.id.tv_add_bank_card);
        repayNowButton = (Button) findViewById(R.id.btn_repayment_now);
        // Both the repay button and the add-card link get at least half the screen width, e.g. 540
        // px on a 1080 px wide screen.
        int minWidth = com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2;
        repayNowButton.setMinWidth(minWidth);
        addBankCardView.setMinimumWidth(minWidth);

        signView = (TextView) findViewById(R.id.tv_sign);
        this.signView.setOnClickListener(this);
    }

    private void bindListeners() {
        queryBillView.setOnClickListener(this);
        addBankCardView.setOnClickListener(this);
        repayNowButton.setOnClickListener(this);
        // The watcher enables the repay button only while the typed amount is above zero.
        repaymentAmountEdit.addTextChangedListener(new CheckAmountValidWatcher(repayNowButton));
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Parses the text as a double and scales it by 100. BigDecimal.valueOf goes through
     * Double.toString, so "0.29" gives exactly 29 rather than 28. "12.345" gives 1234.5, truncated
     * to "1234". Empty or non-numeric text makes parseDouble throw, which is why the watcher keeps
     * the button disabled for empty input.
     */
    public String getAmount() {
        // amount in yuan converted to fen, fraction dropped
        return BigDecimal.valueOf(Double.parseDouble(repaymentAmountEdit.getText().toString()))
            .multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /**
     * The parent class's payable amount is the same fen string that getAmount returns.
     */
    protected String getNeedPayAccount() {
        return getAmount();
    }

    /**
     * Opens the card-binding guide from this activity's context.
     */
    protected void toAddNewBankCard() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, NonPayOpenCardGuideActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    public List<UniCardInfo> getPayableBankCardList() {
        return payableBankCards;
    }

    public UniCardInfo getUniCardInfo() {
        return uniCardInfo;
    }

    public UserCreditCards getCreditCardInfo() {
        return userCreditCards2;
    }

    public String getProcessPrefix() {
        return processPrefix;
    }

    public InitParams getInitParams() {
        return mInitParams;
    }

    public void setInitParams(InitParams params) {
        mInitParams = params;
    }

    /**
     * Entry point for the presenter; it forwards all arguments unchanged to the parent's password
     * dialog.
     */
    public void toShowVerifyPayPass(String msg, String accountAmount, boolean isFirst, boolean isUseFp, int fingerCancleCount) {
        LogC.i(TAG2, "toShowVerifyPayPass.", false);
        showVerifyPayPass(msg, accountAmount, isFirst, isUseFp, fingerCancleCount);
    }

    /**
     * Builds a dialog that back and outside taps cannot dismiss. Positive opens the card-binding
     * guide; negative only logs before the dialog closes.
     */
    public void toShowAddCardMessage(int cancelRes, String addCardMessage, String positiveText, String negativeText, boolean cancelAble) {
        LogC.i(TAG2, "toShowErrorMessage.", false);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setMessage(addCardMessage);
        createDialog.setCancelable(false);
        createDialog.setNegativeButton(negativeText, new NegativeDialogListener());
        // The listener keeps the application context, not the activity, so it starts the guide
        // with FLAG_ACTIVITY_NEW_TASK.
        createDialog.setPositiveButton(positiveText, new PositiveDialogListener(getApplicationContext()));
        createDialog.show();
    }

    public UpdateFp2Server toGetMserver() {
        return getMserver();
    }

    /**
     * Posts to the UI thread, so callers on any thread can show the loading dialog.
     */
    public void toShowLoadingProgressDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                CreditCardRepaymentActivity.this.showProgress(CreditCardRepaymentActivity.this.getResources().getString(R.string.loading));
            }
        });
    }

    /**
     * The parent handles its own bookkeeping first. The presenter then performs the repayment with
     * the encrypted session and reports back on repayCallBack.
     */
    public void onPayPassVerifySuccess(String encryptSession, int retryTime) {
        super.onPayPassVerifySuccess(encryptSession, retryTime);
        presenter.onPayPassSuccess(encryptSession, retryTime, repayCallBack);
    }

    public void setIsFingerPassword(boolean isFingerPassword) {
        fingerPassword = isFingerPassword;
    }

    public boolean isFingerPassWord() {
        return fingerPassword;
    }

    /**
     * Rapid repeat taps are dropped before anything else. The parent's onClick then sees every
     * view, including the bill query and sign links, which are not handled further here.
     */
    public void onClick(View view) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        super.onClick(view);

        if (view.getId() == R.id.btn_repayment_now) {
            presenter.onCreditCardPrePay();
        } else if (view.getId() == R.id.tv_add_bank_card) {
            toAddNewBankCard();
        }
    }

    /**
     * Watches the amount field: it decides whether the repay button is enabled and normalises the
     * typed text.
     */
    static class CheckAmountValidWatcher implements TextWatcher {
        private View targetView;

        private boolean isChecking = false;

        public CheckAmountValidWatcher(View payVie) {
            targetView = payVie;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            LogC.d("beforeTextChanged", "beforeTextChanged: ", false);
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // This flag stops a nested call from re-entering while the check is running.
            if (isChecking) {
                return;
            }
            isChecking = true;
            String amount = charSequence.toString();
            if (EditableFormatUtil.isEmptyAmount(amount)) {
                targetView.setEnabled(false);
            } else {
                // "0" or "0.00" leaves the button disabled; "0.01" enables it.
                targetView.setEnabled(Double.parseDouble(amount) > 0.0D);
            }
            isChecking = false;
        }

        public void afterTextChanged(Editable editable) {
            LogC.d("afterTextChanged", "afterTextChanged: ", false);
            // Formatting happens after the enable decision, on the same editable the user is
            // typing into.
            EditableFormatUtil.formatAmountInput(editable);
        }
    }

    /**
     * Dialog positive action: it starts the card-binding guide from a non-activity context.
     */
    static class PositiveDialogListener implements DialogInterface.OnClickListener {
        private Context context;

        public PositiveDialogListener(Context context) {
            this.context = context;
        }

        public void onClick(DialogInterface dialog, int which) {
            LogC.e(CreditCardRepaymentActivity.TAG2, "createDialog setPositiveButton onClick", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(context, NonPayOpenCardGuideActivity.class);
            // The platform requires this flag when an activity is started from a non-activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }

    /**
     * Negative action only logs; the dialog itself closes the window.
     */
    static class NegativeDialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            LogC.e(CreditCardRepaymentActivity.TAG2, "createDialog setNegativeButton onClick", false);
        }
    }

    protected UserCreditCards getUserCreditCard() {
        return userCreditCards2;
    }

    public List<UniCardInfo> onGetPayableBankList() {
        return payableBankCards;
    }

    /**
     * Returns the first card flagged as default, otherwise the first card, and null for a null or
     * empty list. For example, [A, B(default)] gives B, and [A, B] with no default gives A.
     */
    public UniCardInfo onGetDefaultBankCard() {
        if (payableBankCards == null || payableBankCards.isEmpty()) {
            return null;
        }

        for (UniCardInfo temp : payableBankCards) {
            if (temp.isDefault()) {
                return temp;
            }
        }

        return payableBankCards.get(0);
    }

    /**
     * Reloading on every resume picks up cards added in the binding guide once the user returns.
     */
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadPayableBankCardList(payableBankListCallBack);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Delivers the loaded list to RepayHandler instead of writing the field directly. The handler
     * was created on the main thread, so payableBankCards is only written there.
     */
    class PayableBankListCallBack implements IPayableBankListCallBack {
        private PayableBankListCallBack() {
        }

        public void callBack(Object object) {
            sendBankListMessage((List) object);
        }

        public void sendBankListMessage(List<UniCardInfo> payableBankList) {
            Message msg = new Message();
            msg.obj = payableBankList;
            // 1 is the only message code RepayHandler acts on; other codes are ignored.
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Applies loaded bank lists on the main thread through a weak reference. If the activity is
     * gone, the message is dropped.
     */
    static class RepayHandler extends Handler {
        private WeakReference<CreditCardRepaymentActivity> activityRef;

        public RepayHandler(WeakReference<CreditCardRepaymentActivity> activityRef) {
            this.activityRef = activityRef;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreditCardRepaymentActivity activity = activityRef.get();
            if (activity != null && 1 == msg.what) {
                // The progress dialog is cancelled before the list is applied, whatever the
                // outcome.
                activity.cancelProgress();
                try {
                    // The cast fails only when obj is not a List. A null obj is stored as null,
                    // which onGetDefaultBankCard handles.
                    activity.payableBankCards = (List) msg.obj;
                } catch (ClassCastException e) {
                    LogC.d(CreditCardRepaymentActivity.TAG2, "cast is wrong", false);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Receives the repayment result from the presenter after password verification.
     */
    class RepayCallBack implements CommonCallBack {
        private RepayCallBack() {
        }

        public void callBack(int code, Object object, Object errorInfo) {
            // Expects object to be the order id String and errorInfo an ErrorInfo; other types
            // throw ClassCastException.
            onRepayResult(code, (String) object, (ErrorInfo) errorInfo);
        }

        public void onRepayResult(int code, String orderId, final ErrorInfo errorInfo) {
            // On code 0 it opens the success screen with the order id and closes this one, so back
            // does not return to the filled form.
            if (code == 0) {
                LogC.i(CreditCardRepaymentActivity.TAG2, "RepayCallBack success .", false);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, CreditCardRepaySuccessActivity.class);
                intent.putExtra("orderId", orderId);
                SafeStartActivityUtil.startActivity(mContext, intent);
                finish();
            } else if (errorInfo != null) {
                LogC.i(CreditCardRepaymentActivity.TAG2, "RepayCallBack fail." + code, false);
                // The toast is posted to the UI thread because the callback may arrive on another
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastManager.show(mContext, errorInfo.getCodeMsg());
                    }
                });
            }

            // Runs after both success and failure, and also when a failure has no ErrorInfo and
            // shows no toast.
            cancelProgress();
        }
    }
}
