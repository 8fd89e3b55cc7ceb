/*
 * Runs the order-confirmation screen of an overseas online payment inside
 * OnlinePayOverSeaActivity. It shows merchant, amount, discount and supported-card notices, and
 * lets the user pick a bank card or add one. It then starts verification by fingerprint or payment
 * password and hands the payment to the presenters. OnlinePayImpl and OnlinePayCardListImpl call
 * back through the IViewOnlinePay and IViewOnlinePayCardList methods, often from other threads, so
 * UI work is posted with runOnUiThread. A CountDownLatch makes the card-list callback wait until
 * the supported-issuer data has arrived. Failures become a dialog that retries verification,
 * reopens the card list, or finishes the activity with a cancel intent.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.util.LocaleHelperUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayErrorAction;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl.OnlinePayCardListImpl;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl.OnlinePayImpl;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity.OnlinePayOverSeaActivity;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity.OnlinePayResultOverSeaActivity;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePayCardList;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayResultCallbackUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class OnlinePayOrderInfoFragment extends BaseLifeCycleReportV4Fragment implements IViewOnlinePay, IViewOnlinePayCardList {
    /**
     * Request code for the result screen; jumpToResult passes the same value 256 as a literal.
     */
    public static final int REQUEST_CODE = 256;
    public static final String TAG = "OnlinePayOrderInfoFragment";
    /**
     * Host activity, cast in onAttach; the fragment calls its progress, dialog and navigation
     * methods throughout.
     */
    public OnlinePayOverSeaActivity activity;
    public OnlinePayCardListImpl cardListPresenter;
    /**
     * Last card list delivered by showCardList; the card-row click and applyLastPayRecord use it
     * to decide between adding and choosing a card.
     */
    public List<OnlinePayCardItem> cardItems;
    /**
     * Password from startPayment, held encrypted until verifyPassword decrypts it for the second
     * payment step.
     */
    public String encryptedPass;
    /**
     * Set before leaving for the add-card flow so onResume knows to reload the cards on return.
     */
    public boolean isJumpAddCard;
    /**
     * Set as soon as a payment succeeds, before the UI hop, and read by the host through
     * hasJumpedToResult.
     */
    public boolean isJumpResult;
    public OnlinePayOrderInfo orderInfo;
    public OnlinePayImpl payPresenter;
    public OnlinePayCardItem selectedCard;
    /**
     * One-shot gate: showCardNotice opens it, and showCardList waits on it so the card list is
     * built only after the token list is set on orderInfo.
     */
    public CountDownLatch supportIssuersLatch;
    public String transactionNo;
    public int verifyType;
    public LinearLayout payCardRow;
    public TextView payCardValue;
    public TextView orderValue;
    public TextView cashValue;
    public HwButton checkoutButton;
    public LinearLayout discountLayout;
    public TextView discountAmount;
    public LinearLayout supportNoticeLayout;
    public TextView supportNoticeText;
    public TextView supportIssuerNoticeText;
    /**
     * Identifies this payment in every report event; taken from the arguments, defaulting to the
     * current time.
     */
    public long requestId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        this.activity = (OnlinePayOverSeaActivity) getActivity();
        LogOnlinePay.logVerbose(TAG, "onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must exist before initData, because the presenters it creates may call back
        // into them.
        View view = inflater.inflate(R.layout.fragment_onlinepay_order_layout, container, false);
        initView(view);
        initData();
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.payPresenter != null) {
            // Releases the pay presenter together with the view, since its callbacks touch the
            // views.
            this.payPresenter.clear();
        }
        LogOnlinePay.logVerbose(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogOnlinePay.logVerbose(TAG, "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogOnlinePay.logVerbose(TAG, "onHiddenChanged hidden is " + hidden);
    }

    private void initData() {
        // With no arguments, transactionNo stays null and requestId stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.transactionNo = bundle.getString("tn");
            this.requestId = bundle.getLong("online_pay_request_id", System.currentTimeMillis());
        }
        // Created before the presenters so no issuer callback can arrive before the latch exists.
        this.supportIssuersLatch = new CountDownLatch(1);
        this.activity.showProgress(getString(R.string.loading));
        // Runs after requestId is read, because OnlinePayImpl receives it in its constructor.
        initPresenters();
        this.payPresenter.setTransactionNo(this.transactionNo);
        // Starts the card-list load; its result comes back through showCardList and
        // onCardSelected.
        this.cardListPresenter.onCardCountChanged(12);
    }

    private void initView(View view) {
        this.orderValue = (TextView) view.findViewById(R.id.order_value);
        this.payCardRow = (LinearLayout) view.findViewById(R.id.row_pay_card);
        this.payCardValue = (TextView) view.findViewById(R.id.pay_card_value);
        this.cashValue = (TextView) view.findViewById(R.id.cash_value);
        this.checkoutButton = (HwButton) view.findViewById(R.id.checkout);
        this.discountLayout = (LinearLayout) view.findViewById(R.id.pay_discount_layout);
        this.discountAmount = (TextView) view.findViewById(R.id.pay_discount_amount);
        this.supportNoticeLayout = (LinearLayout) view.findViewById(R.id.fool_ll_support_notice);
        this.supportNoticeText = (TextView) view.findViewById(R.id.fool_tv_support_notice);
        this.supportIssuerNoticeText = (TextView) view.findViewById(R.id.fool_tv_support_issuer_notice);
    }

    private void bindClickListeners() {
        this.payCardRow.setOnClickListener(v -> onSelectCardClick(v));
        this.checkoutButton.setOnClickListener(v -> onConfirmClick(v));
    }

    @HAInstrumented
    private void onSelectCardClick(View view) {
        LogOnlinePay.logVerbose(TAG, "selectCardRL ");
        // A second tap on the card row within 1000 ms is ignored.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.row_pay_card, 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // With no cards, or none the presenter accepts for this order, the tap opens card entry
        // instead of the list.
        if (Util.isListEmpty(this.cardItems) || !this.cardListPresenter.isCardAvailable(this.cardItems, this.orderInfo)) {
            // Read back in onResume, which reloads the cards after the user returns.
            this.isJumpAddCard = true;
            AddBankCardEntranceUtil.openInputCardNum(this.activity, 500012);
            OnlinePayReportUtil.reportEventNoResult(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_click_add_card", this.orderInfo == null ? "" : this.orderInfo.getMerchantName());
        } else {
            ((OnlinePayOverSeaActivity) getActivity()).showPayCardList(this.orderInfo);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onConfirmClick(View view) {
        LogOnlinePay.logVerbose(TAG, "confirmBT.isEnabled() is " + this.checkoutButton.isEnabled());
        // The guards run in order: disabled button or no selected card, repeat tap within 1000 ms,
        // then no network (which shows a toast).
        if (!this.checkoutButton.isEnabled() || this.selectedCard == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.checkout, 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!Util.isNetworkAvailable(getContext())) {
            SecureKeyboardUtil.showToast(this.activity, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        OnlinePayReportUtil.reportEventNoResult(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_click_pay", this.orderInfo == null ? "" : this.orderInfo.getMerchantName());
        // The same user id feeds the finger-state check and the password dialog.
        String userId = AccountManager.getInstance().getUserId2();
        int fingerState = FingerInfoController.checkCurrentSetStatus(userId);
        LogOnlinePay.logVerboseWithFlag(TAG, "finger state is " + fingerState, false);
        // For these two finger states only the payment password is offered. Otherwise verification
        // goes through updateAllFinger, and its cancel path shows nothing.
        if (fingerState == 278 || fingerState == 279) {
            this.activity.showVerifyPayPass(userId, "", false, true);
        } else {
            this.activity.getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    // Goes through activityOf because the anonymous callback needs the fragment's
                    // activity field.
                    activityOf(OnlinePayOrderInfoFragment.this).showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogOnlinePay.logVerboseWithFlag(TAG, "cancel", false);
                }
            });
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * First payment step: the password is kept encrypted for verifyPassword and sent with the
     * selected card to queryPayResult; selectedCard must be set, as onConfirmClick ensures.
     */
    public void startPayment(String symbol, int verifyType) {
        this.encryptedPass = CommonAegisAESManager.getInstance().encryptAegisPersistentString(symbol);
        this.verifyType = verifyType;
        this.activity.showProgress(getString(R.string.loading));
        this.payPresenter.queryPayResult(symbol, verifyType, this.selectedCard.getCardId(), this.orderInfo);
    }

    /**
     * Second payment step: the stored password is decrypted and sent with the keys and verifyType
     * from startPayment.
     */
    public void verifyPassword(List<String> keys) {
        LogOnlinePay.logVerbose(TAG, "passwordCheck");
        this.activity.showProgress(getString(R.string.loading));
        this.payPresenter.startPayment(this.selectedCard.getCardId(), CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.encryptedPass), this.verifyType, this.orderInfo, keys);
    }

    public boolean hasJumpedToResult() {
        LogOnlinePay.logVerbose(TAG, "isJumpResult is " + this.isJumpResult);
        return this.isJumpResult;
    }

    @Override
    public void showOrderInfo(OnlinePayOrderInfo orderInfo) {
        LogOnlinePay.logVerbose(TAG, "showOrderInfo");
        // Stored first so that showCardList, showCardNotice and the report calls see this order.
        this.orderInfo = orderInfo;
        this.cardListPresenter.showMessage(orderInfo.getMerchantCode());
        this.activity.runOnUiThread(() -> bindOrderInfo(orderInfo));
    }

    public final void bindOrderInfo(OnlinePayOrderInfo info) {
        this.orderValue.setText(info.getMerchantDisplayName());
        // The main amount is the pay amount; when a discount exists, the original order amount is
        // shown struck through beside it.
        this.cashValue.setText(OnlinePayUtil.formatAmount(info.getPayAmount(), info.getPayerInfo()));
        if (!TextUtils.isEmpty(info.getDiscountAmount())) {
            String amount = OnlinePayUtil.formatAmount(info.getOrderAmount(), info.getPayerInfo());
            this.discountAmount.setText(amount);
            this.discountLayout.setVisibility(View.VISIBLE);
            // strike through the original amount
            this.discountAmount.getPaint().setFlags(this.discountAmount.getPaint().getFlags() | 16);
        } else {
            this.discountLayout.setVisibility(View.GONE);
        }
        // Card attribute "02" shows the credit notice and "01" the debit notice; any other value
        // leaves the notice layout as it was.
        if (TextUtils.equals(info.getSupCardAttr(), "02")) {
            this.supportNoticeLayout.setVisibility(View.VISIBLE);
            this.supportNoticeText.setVisibility(View.VISIBLE);
            this.supportNoticeText.setText(getString(R.string.bankcard_online_pay_support_notice, getString(R.string.nfc_card_type_credit)));
        } else if (TextUtils.equals(info.getSupCardAttr(), "01")) {
            this.supportNoticeLayout.setVisibility(View.VISIBLE);
            this.supportNoticeText.setVisibility(View.VISIBLE);
            this.supportNoticeText.setText(getString(R.string.bankcard_online_pay_support_notice, getString(R.string.nfc_card_type_debit)));
        }
    }

    /**
     * A null card still enables checkout; onConfirmClick then refuses the tap because selectedCard
     * is null.
     */
    public void showSelectCardInfo(OnlinePayCardItem cardItem) {
        LogOnlinePay.logVerbose(TAG, "showSelectCardInfo");
        this.selectedCard = cardItem;
        this.checkoutButton.setEnabled(true);
        if (cardItem != null) {
            // For example type "VISA" and number "1234" display as "VISA (1234)".
            this.payCardValue.setText(cardItem.getCardType() + " (" + cardItem.getCardNumber() + ")");
        }
    }

    @Override
    public void showCardList(List<OnlinePayCardItem> cardItemList) {
        LogOnlinePay.logVerbose(TAG, "showCardList");
        // wait until the supported issuers have been delivered
        if (this.supportIssuersLatch.getCount() > 0) {
            try {
                this.supportIssuersLatch.await();
            } catch (InterruptedException e) {
                LogOnlinePay.logVerbose(TAG, "showOrderInfo InterruptedException");
            }
        }
        // An empty order stands in so the presenter calls below get a non-null order.
        if (this.orderInfo == null) {
            this.orderInfo = new OnlinePayOrderInfo();
        }
        // The presenter sees the new list before it is cached here and used for the refresh.
        this.cardListPresenter.showCardList(cardItemList, this.orderInfo);
        this.cardItems = cardItemList;
        this.cardListPresenter.refreshCardList(this.cardItems, this.orderInfo);
    }

    @Override
    public void showPayStatus(String errorCode, String errorMsg, boolean isUMPS) {
        LogOnlinePay.logVerbose(TAG, "payFail errorCode is " + errorCode + " and errorMsg is " + errorMsg + " and isUMPS is " + isUMPS);
        if (this.activity != null) {
            // Dropped when the fragment has no activity, so no dialog appears then.
            this.activity.runOnUiThread(() -> handlePayFail(errorMsg, errorCode, isUMPS));
        }
    }

    public final void handlePayFail(String errorMsg, String errorCode, boolean isUMPS) {
        this.activity.cancelProgress();
        // By default the error keeps its raw code and message and gets only the acknowledge button
        // (type 0).
        OnlinePayErrorAction errorAction = new OnlinePayErrorAction();
        errorAction.setType(0);
        errorAction.setCode(errorCode);
        errorAction.setAction(errorMsg);
        // UMPS errors with a code are remapped through buildErrorAction to a localized reason and
        // recovery action.
        if (isUMPS && errorCode != null) {
            errorAction = buildErrorAction(errorCode, errorMsg);
        }
        showErrorDialog(errorCode, errorAction);
    }

    public final void showErrorDialog(String errorCode, OnlinePayErrorAction errorAction) {
        // An empty reason is replaced by a generic error text, so the dialog always has a message.
        if (TextUtils.isEmpty(errorAction.getAction())) {
            errorAction.setAction(getString(R.string.umps_retrun_other_error));
        }
        String errorMsg = errorAction.getAction();
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setMessage(errorMsg);
        dialog.setCancelable(false);
        // Type 0 shows one button that ends the payment. Other types show a recovery button
        // labelled with the action message plus a cancel button.
        if (errorAction.getType() == 0) {
            dialog.setPositiveButton(R.string.gotit, (dialog1, which) -> onPositiveClick(errorCode, errorMsg, dialog1, which));
            OnlinePayReportUtil.reportEvent(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_pay_fail", this.orderInfo == null ? "" : this.orderInfo.getMerchantName(), "only show cancel button");
        } else {
            dialog.setPositiveButton(errorAction.getMessage(), (dialog1, which) -> onErrorDialogPositive(errorAction, dialog1, which));
            dialog.setNegativeButton(R.string.cancel, (dialog1, which) -> onNegativeClick(errorCode, errorMsg, dialog1, which));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @HAInstrumented
    public final void onPositiveClick(String errorCode, String errorMsg, DialogInterface dialog1, int which) {
        LogOnlinePay.logVerboseWithFlag(TAG, "dialog onClick positive", false);
        // Finishes the host with RESULT_OK and a cancel intent carrying the code and message, so
        // the caller learns the payment ended.
        this.activity.setResult(-1, OnlinePayResultCallbackUtil.buildCancelIntent(errorCode, errorMsg));
        this.activity.finish();
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    @HAInstrumented
    public final void onErrorDialogPositive(OnlinePayErrorAction errorAction, DialogInterface dialog, int which) {
        LogOnlinePay.logVerboseWithFlag(TAG, "dialog onClick positive", false);
        // Type 1 opens the password entry again and type 2 reopens the card list; any other type
        // only records the click.
        if (errorAction.getType() == 1) {
            ((OnlinePayOverSeaActivity) getActivity()).showPassword();
        } else if (errorAction.getType() == 2) {
            ((OnlinePayOverSeaActivity) getActivity()).showPayCardList(this.orderInfo);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onNegativeClick(String errorCode, String errorMsg, DialogInterface dialog1, int which) {
        LogOnlinePay.logVerboseWithFlag(TAG, "dialog onClick negative", false);
        // Same ending as onPositiveClick, but reported as a user cancel.
        this.activity.setResult(-1, OnlinePayResultCallbackUtil.buildCancelIntent(errorCode, errorMsg));
        this.activity.finish();
        OnlinePayReportUtil.reportEvent(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_pay_fail", this.orderInfo == null ? "" : this.orderInfo.getMerchantName(), "cancel pay");
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    /**
     * Maps the error codes "1" to "7" to a reason and recovery. "3" and "4" ask to verify again
     * (type 1); "1", "5" and "6" ask for another card (type 2); "2" and "7" only acknowledge (type
     * 0). For example "3" has hash 51, gets index 0 and yields the password-needed reason with a
     * re-verify button. Codes outside this set use errorMsg, or a generic failure text when that
     * is empty.
     */
    public final OnlinePayErrorAction buildErrorAction(String errorCode, String errorMsg) {
        OnlinePayErrorAction errorAction = new OnlinePayErrorAction();
        String reason = "";
        // 65535 is an index no case below handles, so unmatched codes reach the default branch.
        char caseIndex = 65535;
        // The hash only narrows the choice; each case checks equals too, so another string with
        // the same hash falls through as unmatched.
        switch (errorCode.hashCode()) {
            case 49:
                if (errorCode.equals("1")) {
                    caseIndex = 2;
                    break;
                }
                break;
            case 50:
                if (errorCode.equals("2")) {
                    caseIndex = 3;
                    break;
                }
                break;
            case 51:
                if (errorCode.equals("3")) {
                    caseIndex = 0;
                    break;
                }
                break;
            case 52:
                if (errorCode.equals("4")) {
                    caseIndex = 1;
                    break;
                }
                break;
            case 53:
                if (errorCode.equals("5")) {
                    caseIndex = 6;
                    break;
                }
                break;
            case 54:
                if (errorCode.equals("6")) {
                    caseIndex = 5;
                    break;
                }
                break;
            case 55:
                if (errorCode.equals("7")) {
                    caseIndex = 4;
                    break;
                }
                break;
        }
        // Type 0 results set no button message, because showErrorDialog then uses the fixed
        // acknowledge button.
        switch (caseIndex) {
            case 0:
                reason = getString(R.string.bankcard_online_pay_error_pass_need);
                errorAction.setType(1);
                errorAction.setMessage(getString(R.string.bankcard_online_pay_action_re_verify));
                break;
            case 1:
                reason = getString(R.string.bankcard_online_pay_error_pass_error);
                errorAction.setType(1);
                errorAction.setMessage(getString(R.string.bankcard_online_pay_action_re_verify));
                break;
            case 2:
                reason = getString(R.string.bankcard_online_pay_error_balance_not_enough);
                errorAction.setType(2);
                errorAction.setMessage(getString(R.string.bankcard_online_pay_action_select_other_card));
                break;
            case 3:
                reason = getString(R.string.bankcard_online_pay_error_pay_fail);
                errorAction.setType(0);
                break;
            case 4:
                reason = getString(R.string.bankcard_online_pay_error_result_timeout);
                errorAction.setType(0);
                break;
            case 5:
                reason = getString(R.string.bankcard_online_pay_error_amount_max);
                errorAction.setType(2);
                errorAction.setMessage(getString(R.string.bankcard_online_pay_action_select_other_card));
                break;
            case 6:
                reason = getString(R.string.bankcard_online_pay_error_pass_error_max);
                errorAction.setType(2);
                errorAction.setMessage(getString(R.string.bankcard_online_pay_action_select_other_card));
                break;
            default:
                if (TextUtils.isEmpty(errorMsg)) {
                    reason = getString(R.string.bankcard_online_pay_error_pay_fail);
                } else {
                    reason = errorMsg;
                }
                errorAction.setType(0);
                break;
        }
        errorAction.setAction(reason);
        errorAction.setCode(errorCode);
        return errorAction;
    }

    @Override
    public void showLoading() {
        LogOnlinePay.logVerbose(TAG, "showPinView");
        if (this.activity != null) {
            this.activity.runOnUiThread(() -> openPinVerify());
        }
    }

    public final void openPinVerify() {
        this.activity.cancelProgress();
        ((OnlinePayOverSeaActivity) getActivity()).showPassword();
    }

    @Override
    public void onPayResult(Bundle bundle) {
        LogOnlinePay.logVerbose(TAG, "paySuccess");
        // Set before the UI hop, so hasJumpedToResult is already true while the result screen is
        // being opened.
        this.isJumpResult = true;
        if (this.activity != null) {
            this.activity.runOnUiThread(() -> jumpToResult(bundle));
        }
        OnlinePayReportUtil.reportEventNoResult(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_pay_success", this.orderInfo == null ? "" : this.orderInfo.getMerchantName());
    }

    @Override
    public void onPayError(int eventType, Bundle bundle) {
    }

    /**
     * Needs orderInfo to be non-null, because its amounts, merchant and currency are copied into
     * the intent.
     */
    public final void jumpToResult(Bundle bundle) {
        this.activity.cancelProgress();
        // The paying card is reported to the card-list presenter before the result screen opens.
        this.cardListPresenter.selectCard(this.selectedCard);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // The presenter's result bundle comes first, then the order fields; a put with the same
        // key replaces the bundled value.
        safeIntent.putExtras(bundle);
        safeIntent.putExtra("order_amount", this.orderInfo.getOrderAmount());
        safeIntent.putExtra("discount_amount", this.orderInfo.getDiscountAmount());
        safeIntent.putExtra("amount", this.orderInfo.getPayAmount());
        safeIntent.putExtra("merchant", this.orderInfo.getMerchantName());
        safeIntent.putExtra("currencyCode", this.orderInfo.getPayerInfo());
        // The time shown on the result screen is when this method runs, in local time.
        safeIntent.putExtra("time", DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        safeIntent.setClass(getContext(), OnlinePayResultOverSeaActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this.activity, safeIntent, 256);
    }

    public final void initPresenters() {
        this.payPresenter = new OnlinePayImpl(getContext(), this, getArguments(), this.requestId);
        this.cardListPresenter = new OnlinePayCardListImpl(getContext(), this);
    }

    @Override
    public void showCardNotice(List<String> tokenList, List<String> issuerCountryList) {
        LogOnlinePay.logVerbose(TAG, "showSupportIssuers");
        this.orderInfo.setTokenList(tokenList);
        this.activity.setOrderInfo(this.orderInfo);
        // Releases any showCardList waiting on the latch; later calls leave the count at zero.
        this.supportIssuersLatch.countDown();
        this.activity.runOnUiThread(() -> showIssuerNotice(issuerCountryList));
    }

    /**
     * Joins the display names of the issuer countries with commas, with none after the last. For
     * example ["HK", "SG"] becomes the HK resource name, a comma, then SG's name in the device
     * language. An empty list returns at once and shows nothing.
     */
    public final void showIssuerNotice(List country) {
        String displayCountry;
        if (Util.isListEmpty(country)) {
            LogOnlinePay.logVerbose(TAG, "showSupportIssuers no country");
            return;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (String countryCode : (List<String>) country) {
            // Hong Kong, Macao and Taiwan use their own string resources; other codes are named
            // through the default locale's language.
            if (TextUtils.equals("HK", countryCode)) {
                displayCountry = getString(R.string.countryHKname);
            } else if (TextUtils.equals("MO", countryCode)) {
                displayCountry = getString(R.string.bankcard_online_pay_countryMOname);
            } else if (TextUtils.equals("TW", countryCode)) {
                displayCountry = getString(R.string.countryTWname);
            } else {
                displayCountry = LocaleHelperUtil.getHwDisplayCountry(new Locale(Locale.getDefault().getLanguage(), countryCode));
            }
            sb.append(displayCountry);
            if (i != country.size() - 1) {
                sb.append(",");
            }
            i++;
        }
        this.supportNoticeLayout.setVisibility(View.VISIBLE);
        this.supportIssuerNoticeText.setVisibility(View.VISIBLE);
        this.supportIssuerNoticeText.setText(getString(R.string.bankcard_online_pay_support_issure_notice, sb.toString()));
    }

    @Override
    public void onCardSelected(OnlinePayCardItem cardItem) {
        // Called with the card of the last payment, or one without an id when there is none; the
        // handling is posted to the UI thread.
        LogOnlinePay.logVerbose(TAG, "showLastPayRecord");
        if (this.activity != null) {
            this.activity.runOnUiThread(() -> applyLastPayRecord(cardItem));
        }
    }

    public final void applyLastPayRecord(OnlinePayCardItem cardItem) {
        this.activity.cancelProgress();
        // A card with an id becomes the selection and enables checkout.
        if (cardItem != null && !TextUtils.isEmpty(cardItem.getCardId())) {
            showSelectCardInfo(cardItem);
        } else if (!Util.isListEmpty(this.cardItems)) {
            boolean isSupport = this.cardListPresenter.isCardAvailable(this.cardItems, this.orderInfo);
            LogOnlinePay.logVerbose(TAG, "showLastPayRecord cardItemList is not empty ,but no pay card and isSupport is" + isSupport);
            // With cards but no selection, the row shows a prompt only when some card suits the
            // order; otherwise it keeps its text.
            if (isSupport) {
                this.payCardValue.setText(R.string.ps_oversea_nfc_details_active);
            }
        }
    }

    @Override
    public void onActiveCard(OnlinePayCardItem selectCard) {
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOnlinePay.logVerbose(TAG, "onResume isJumpAddCard is " + this.isJumpAddCard);
        // Cleared before reloading, so later resumes don't load the cards again.
        if (this.isJumpAddCard) {
            this.isJumpAddCard = false;
            this.activity.showProgress(getString(R.string.loading));
            this.cardListPresenter.onCardCountChanged(12);
        }
    }

    /**
     * Gives the anonymous verification callback in onConfirmClick access to the fragment's host
     * activity.
     */
    public static OnlinePayOverSeaActivity activityOf(OnlinePayOrderInfoFragment fragment) {
        return fragment.activity;
    }
}
