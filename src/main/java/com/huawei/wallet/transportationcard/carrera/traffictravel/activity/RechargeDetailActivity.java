/*
 * Shows the result page of one transport-card order: its status, amounts, discounts and payment
 * details, plus the failure analysis and the retry and refund actions for a failed recharge.
 * onCreate fills the fields from the launching intent, and queryOrderDetail overwrites them from
 * the server record on every onResume. Worker threads (database reads, the record query, the error
 * lookup) never touch views; they post to messageHandler, which re-renders on the main thread.
 * Card details arrive later through onTrafficCardInfo and decide whether manual refund is offered,
 * while the retry button starts the unfinished-order flow that ends in onUnfinishedOrderHandled.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardRechargeFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.exception.ApplyRefundResultActivity;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.IssueServiceFeeInfo;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DiscountInfo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the card-info and unfinished-order callbacks itself, so those results arrive on this
 * instance; it is also the click listener for the retry, apply-refund, refund-records and copy
 * views.
 */
public class RechargeDetailActivity extends BusBaseActivity
        implements View.OnClickListener, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardInfoCallback {
    public static final int DISCOUNT_TYPE_FOUR = 4;

    public static final int DISCOUNT_TYPE_SIX = 6;

    /**
     * Joined with issuerId to form the dictionary key that queryCustomerServiceTip looks up.
     */
    public static final String CUSTOMER_SERVICE_TIP_KEY_PREFIX = "recharge_detail_customer_service_tip_";

    /**
     * Compared with responseCode in three places: it hides the retry and refund actions in
     * showErrorState, picks the balance toast for message 11003, and makes handleRechargeRetry run
     * the offline card check instead of a record refresh.
     */
    public static final String ERROR_CODE_BALANCE_NOT_ENOUGH = "31213005";

    /**
     * showErrorState reveals the retry button and the apply-refund link only when responseCode
     * equals this value and manual refund is supported.
     */
    public static final String ERROR_CODE_RETRY_ALLOWED = "31213006";

    /**
     * queryOrderDetail posts this value when the server returns no record for a page opened with
     * jumpFromIM; the handler then shows a toast and closes the page.
     */
    public static final int MSG_BALANCE_NOT_ENOUGH = 11003;

    /**
     * What value of the message that carries a stored TrafficCardRechargeFailItem from
     * queryRechargeFailInfo to the main thread.
     */
    public static final int MSG_RECHARGE_FAIL_INFO = 1001;

    /**
     * What value of the message that carries the first RechargeRecordItem from queryOrderDetail to
     * the main thread.
     */
    public static final int MSG_RECORD_QUERY = 1002;

    /**
     * Sent as apply_refund_type to the refund page that openApplyRefundPage opens.
     */
    public static final int REFUND_TYPE_RECHARGE_FAIL = 2;

    public static final int TYPE_RETRY = 1;

    public static final String TAG = "RechargeDetailActivity";

    public static final int DISCOUNT_TYPE_CARD_FEE = 0;

    public static final int STATUS_SPECIAL_SUCCESS = 5;

    /**
     * Set to this activity in onCreate; worker tasks and callbacks use it for database managers,
     * strings, intents and the clipboard service.
     */
    public Context context;

    /**
     * Shared static listener for the OK button of the discount-detail dialog. It holds no activity
     * reference; it only dismisses the dialog it is called with and reports the click.
     */
    public static DialogInterface.OnClickListener dismissDialogListener = new DialogInterface.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i(TAG, "RechargeDetailActivity showDetailDialog: Click on OK ");
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    /**
     * Read from the intent; when true, the refunded state hides the refund-records button.
     */
    public boolean isThirdOrder;

    public LinearLayout cardFeeLayout;

    public LinearLayout cardFeeLayoutAlt;

    public LinearLayout payPreferenceLayout;

    public LinearLayout orderPreferenceLayout;

    public LinearLayout couponAmountLayout;

    public TextView productNameText;

    public LinearLayout productNameLayout;

    public TextView productMoneyText;

    public TextView paymentTypeText;

    public ImageView transferResultImage;

    public TextView cardFeeText;

    /**
     * Original card fee. bindViews draws it struck through, and it appears only when a
     * card-enrollment discount lowers the fee.
     */
    public TextView cardFeeOriginalText;

    public TextView payPreferenceText;

    public TextView orderPreferenceText;

    public TextView couponAmountText;

    public TextView orderTimeText;

    public TextView merchantOrderText;

    public TextView merchantOrderCopyText;

    public TextView orderNumberText;

    public TextView paymentModeText;

    public TextView merchantNameText;

    /**
     * Large amount at the top of the page; its currency symbol sits beside it in
     * rechargeMoneyUnitText.
     */
    public HwTextView rechargeMoneyText;

    public HwTextView rechargeMoneyUnitText;

    public TextView discountMoneyText;

    public TextView serviceFeeText;

    public ImageView orderPreferenceIcon;

    public ImageView payPreferenceIcon;

    public ImageView couponAmountIcon;

    public LinearLayout merchantOrderLayout;

    public LinearLayout merchantOrderCopyLayout;

    public LinearLayout paymentTypeLayout;

    public LinearLayout discountMoneyLayout;

    public LinearLayout orderNumberLayout;

    public LinearLayout orderTimeLayout;

    public LinearLayout merchantNameLayout;

    public LinearLayout paymentModeLayout;

    public LinearLayout serviceFeeLayout;

    public TextView rechargeServiceTitleText;

    public LinearLayout rechargeMoneyLayout;

    public TextView couponText;

    public ImageView cardFeeDetailIcon;

    /**
     * The same recharge amount, with its symbol, inside the detail row that elder mode stacks
     * vertically.
     */
    public TextView rechargeMoneyValueText;

    /**
     * Order type from the intent or the server record; together with the status it chooses the
     * success layout in updateStatusView.
     */
    public String orderType;

    public HwButton retryButton;

    public HwTextView applyRefundText;

    public HwButton refundRecordsButton;

    /**
     * Parent of the retry, apply-refund and refund-records actions. The failure state makes it
     * visible; the success and unlisted states hide it.
     */
    public HwColumnLinearLayout buttonContainer;

    /**
     * Discount names that showDiscountMessages fills per discount type; detailClickListener shows
     * the matching one when its info icon is tapped.
     */
    public String payPreferenceDiscount;

    public String orderPreferenceDiscount;

    public String couponDiscount;

    public String cardFeeDiscount;

    /**
     * Issuer of the card. It keys every database, server and dictionary lookup in this class.
     */
    public String issuerId;

    /**
     * Merchant order id from the intent. It selects the server record, keys the stored failure
     * analysis, and is the text the copy action puts on the clipboard. When it is empty, both
     * failure-analysis database tasks are skipped.
     */
    public String requestId;

    /**
     * Integer amount passed straight to fenToYuan and subtracted from the order discount in
     * showDiscountMessages; a value above zero shows the coupon row.
     */
    public int couponAmount;

    /**
     * Defaults passed to every error lookup. onTrafficCardInfo replaces them with the card's
     * values; it resets refundDay to "1" when the card gives none but keeps the previous
     * contactDay.
     */
    public String refundDay = "1";

    public String contactDay = "5";

    /**
     * Last error description delivered through message 1005. When retry is tapped its error code
     * is reported, or -1 while it is still null.
     */
    public TrafficErrorInfo lastErrorInfo;

    /**
     * Null until onTrafficCardInfo succeeds. While it is null, canApplyManualRefund returns false
     * and the refund page gets no aid, city code or product id.
     */
    public TrafficCardInfo cardInfo;

    /**
     * Parsed from the issuer extras by queryIssueServiceFee; it supplies the card fee title, and a
     * default string is used when it has none.
     */
    public IssueServiceFeeInfo issueServiceFeeInfo;

    /**
     * Built from the issuer extras by queryCommission; its title, when present, replaces the
     * default service fee title.
     */
    public Commission commission;

    public CurrencyBean currencyBean;

    public CardOperateLogicApi cardOperateApi;

    /**
     * Failure analysis views for reason, title, detail, solution and tips. updateTopTipState
     * switches them between the plain layout and the two-stage layout.
     */
    public TextView failReasonText;

    public TextView failTitleText;

    public TextView failedDetailText;

    public TextView failedDetailTextAlt;

    public TextView failedSolutionText;

    public TextView failedSolutionTextAlt;

    public TextView failedTipsText;

    public TextView failedTipsTitleText;

    /**
     * True when the intent sets jumpFromIM. initData then reads no order fields, so only the
     * server record fills the page, and an empty server result closes it.
     */
    public boolean jumpFromIm = false;

    /**
     * Wraps the launch extras; initParams builds it and initData reads it.
     */
    public SafeBundle bundle;

    /**
     * Amount strings from the intent or the server record. rechargeMoney, openMoney and
     * discountMoney go through yuanToFen, while serviceFee, payOrCouponDiscountMoney and
     * cardEnrollDiscountAmount go through parseFen or Integer.parseInt, so each must keep the
     * format its reader expects.
     */
    public String rechargeMoney;

    public String rechargeDiscountAmount;

    /**
     * Result code from the intent. It is compared with the two error-code constants, and
     * handleErrorInfo parses it for the error lookup.
     */
    public String responseCode;

    public String cardEnrollDiscountAmount;

    public String serviceFee;

    public String payOrCouponDiscountMoney;

    public String discountMoney;

    /**
     * Starts as the intent value; queryOrderDetail replaces it with the issuer name plus a suffix
     * for sub types 11 and 12.
     */
    public String productName;

    /**
     * Status passed in the intent. handleRechargeRecordItem compares the server status with it to
     * decide whether to set result 1001.
     */
    public int status;

    public LinearLayout rechargeFailLayout;

    public LinearLayout productMoneyLayout;

    public LinearLayout rechargeMoneyContainer;

    /**
     * Discount entries; their types decide which info icon gets a detail text.
     */
    public ArrayList<DiscountInfo> discountInfoList;

    /**
     * Service phone tip that updateTopTip fills; failed and unlisted states hide it again.
     */
    public HwTextView topTipText;

    public TextView cardServiceTitleText;

    /**
     * Status headline; each state method replaces its text.
     */
    public TextView rechargeStatusText;

    public String unusedText;

    public String openMoney;

    /**
     * Created during construction on the main thread, so every view update from background work
     * passes through here. Messages that arrive once the page is finishing are dropped, and
     * onDestroy clears queued ones.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worker tasks can still post after the user leaves; this check keeps them from
            // touching the views of a finishing page.
            if (RechargeDetailActivity.this.isFinishing()) {
                LogC.i(TAG, "RechargeDetailActivity handleMessage, isFinishing, ignore it.");
                return;
            }
            switch (msg.what) {
                // Stored failure analysis from queryRechargeFailInfo; a null object leaves the
                // failure area unchanged.
                case 1001: {
                    TrafficCardRechargeFailItem trafficCardRechargeFailItem = (TrafficCardRechargeFailItem) msg.obj;
                    if (trafficCardRechargeFailItem == null) {
                        return;
                    } else {
                        RechargeDetailActivity.this.showRechargeFailDetail(trafficCardRechargeFailItem.getAnalyzeDesc(),
                                trafficCardRechargeFailItem.getSolution(), trafficCardRechargeFailItem.getSuggestNew(),
                                trafficCardRechargeFailItem);
                    }
                    break;
                }
                case MSG_RECORD_QUERY: {
                    RechargeRecordItem rechargeRecordItem = (RechargeRecordItem) msg.obj;
                    RechargeDetailActivity.this.handleRechargeRecordItem(rechargeRecordItem);
                    break;
                }
                case MSG_BALANCE_NOT_ENOUGH: {
                    // Any other responseCode, including null, shows the refund-already-applied
                    // toast; both cases then close the page.
                    if (ERROR_CODE_BALANCE_NOT_ENOUGH.equals(RechargeDetailActivity.this.responseCode)) {
                        RechargeDetailActivity rechargeDetailActivity = RechargeDetailActivity.this;
                        rechargeDetailActivity.showToast(R.string.transportation_account_balance_not_enough);
                    } else {
                        RechargeDetailActivity rechargeDetailActivity2 = RechargeDetailActivity.this;
                        rechargeDetailActivity2.showToast(R.string.transportation_order_has_apply_refund_tips);
                    }
                    RechargeDetailActivity.this.finish();
                    break;
                }
                // Expects a TrafficErrorInfo; handleErrorInfo and onUnfinishedOrderHandled pass
                // this handler to QueryErrorUtil. The loading dialog is dismissed even when the
                // object is null, so it never stays up, and a non-null result is both rendered and
                // saved.
                case 1005: {
                    RechargeDetailActivity.this.lastErrorInfo = (TrafficErrorInfo) msg.obj;
                    RechargeDetailActivity activity = RechargeDetailActivity.this;
                    activity.dismissProgressDialog(activity.progressDialog);
                    if (RechargeDetailActivity.this.lastErrorInfo == null) {
                        return;
                    }
                    RechargeDetailActivity rechargeDetailActivity4 = RechargeDetailActivity.this;
                    rechargeDetailActivity4
                            .showErrorState(rechargeDetailActivity4
                                    .lastErrorInfo.getErrorReason(), RechargeDetailActivity.this
                                            .lastErrorInfo.getErrorDetail(),
                                    RechargeDetailActivity.this.lastErrorInfo.getErrorSuggest(),
                                    RechargeDetailActivity.this.lastErrorInfo);
                    // Saved under requestId so that queryRechargeFailInfo can read the same
                    // analysis back on a later visit.
                    RechargeDetailActivity rechargeDetailActivity5 = RechargeDetailActivity.this;
                    rechargeDetailActivity5
                            .saveRechargeErrorReasonToDb(rechargeDetailActivity5.lastErrorInfo);
                    break;
                }
            }
        }
    };

    /**
     * Routes taps on the four discount info icons to showDiscountDetail with the text
     * showDiscountMessages stored. An icon is made visible only when its text is set.
     */
    public View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_card_fee_detail) {
                RechargeDetailActivity rechargeDetailActivity1 = RechargeDetailActivity.this;
                rechargeDetailActivity1.showDiscountDetail(RechargeDetailActivity.this.cardFeeDiscount);
            } else if (id == R.id.iv_pay_preference) {
                RechargeDetailActivity rechargeDetailActivity2 = RechargeDetailActivity.this;
                rechargeDetailActivity2.showDiscountDetail(RechargeDetailActivity.this.payPreferenceDiscount);
            } else if (id == R.id.iv_order_preference) {
                RechargeDetailActivity rechargeDetailActivity3 = RechargeDetailActivity.this;
                rechargeDetailActivity3.showDiscountDetail(RechargeDetailActivity.this.orderPreferenceDiscount);
            } else if (id == R.id.iv_coupon_amount) {
                RechargeDetailActivity rechargeDetailActivity4 = RechargeDetailActivity.this;
                rechargeDetailActivity4.showDiscountDetail(RechargeDetailActivity.this.couponDiscount);
            } else {
                LogC.e(TAG, "RechargeDetailActivity detailListener click on unKnown button");
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    /**
     * Result of the offline card query that handleRechargeRetry starts. On result 0, the value
     * read into balance is handed to AutoRechargeUtil.checkBalanceAndRecharge with the issuer; any
     * other code is only logged.
     */
    public QueryOfflineTrafficCardInfoCallback offlineCardInfoCallback = new QueryOfflineTrafficCardInfoCallback() {
        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo offineCardInfo) {
            if (resultCode == 0) {
                String balance = offineCardInfo.getBankCardName();
                AutoRechargeUtil.checkBalanceAndRecharge(RechargeDetailActivity.this.context,
                        RechargeDetailActivity.this.issuerId, balance);
            } else {
                LogC.e(RechargeDetailActivity.TAG, "getBalance failed" + resultCode);
            }
        }
    };

    /**
     * Only in elder mode: each row layout turns vertical and its value view gets a margin, so
     * labels and values stack instead of sharing a line. It must run after bindViews, which fills
     * every field used here.
     */
    private void applyElderModeLayouts() {
        if (ElderModeUtil.isElderModeActive()) {
            applyElderMode(this.productNameLayout, this.productNameText);
            applyElderMode(this.productMoneyLayout, this.productMoneyText);
            applyElderMode(this.cardFeeLayout, this.cardFeeLayoutAlt);
            applyElderMode(this.serviceFeeLayout, this.serviceFeeText);
            applyElderMode(this.rechargeMoneyLayout, this.rechargeMoneyValueText);
            applyElderMode(this.payPreferenceLayout, this.payPreferenceText);
            applyElderMode(this.orderPreferenceLayout, this.orderPreferenceText);
            applyElderMode(this.couponAmountLayout, this.couponAmountText);
            applyElderMode(this.paymentTypeLayout, this.paymentTypeText);
            applyElderMode(this.discountMoneyLayout, this.discountMoneyText);
            applyElderMode(this.paymentModeLayout, this.paymentModeText);
            applyElderMode(this.merchantNameLayout, this.merchantNameText);
            applyElderMode(this.orderTimeLayout, this.orderTimeText);
            applyElderMode(this.orderNumberLayout, this.orderNumberText);
            applyElderMode(this.merchantOrderLayout, this.merchantOrderCopyLayout);
            applyElderMode(this.merchantOrderCopyLayout, this.merchantOrderCopyText);
        }
    }

    /**
     * Orientation 1 is LinearLayout.VERTICAL. The helper gets 2 as its second margin argument and
     * null for the rest.
     */
    private void applyElderMode(LinearLayout parent, View view) {
        parent.setOrientation(1);
        ApplyElderModeUtil.setViewMargins(view, null, 2, null, null);
    }

    /**
     * Passes the refund page the issuer and, once card info has loaded, its aid, city code and
     * product id, marked as a recharge-fail refund. This page finishes right after starting the
     * refund page, so backing out of it does not return here.
     */
    private void openApplyRefundPage() {
        Bundle bundle2 = new Bundle();
        bundle2.putString("issuer_id", this.issuerId);
        TrafficCardInfo trafficCardInfo = this.cardInfo;
        if (trafficCardInfo != null) {
            bundle2.putString("aid", trafficCardInfo.getAid());
            bundle2.putString("city_code", this.cardInfo.getCityCode());
            bundle2.putString("product_id", this.cardInfo.getProductId());
        }
        bundle2.putInt("apply_refund_type", REFUND_TYPE_RECHARGE_FAIL);
        bundle2.putBoolean("is_beijing_appmode", false);
        bundle2.putBoolean("is_recharge_fail", true);
        Intent intent = new Intent(this.context, ApplyRefundResultActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtras(bundle2);
        SafeStartTransActivityUtil.safeStartActivity(this, intent);
        finish();
    }

    /**
     * Maps the unfinished-order outcome. No pending order means the failed order is retried
     * through handleRechargeRetry. Pending orders are only logged. Handled orders count as success
     * and close the page with result 1001. Any other type is ignored.
     */
    private void dealResultType(int resultType, OrderHandleResultInfo orderHandleResultInfo) {
        switch (resultType) {
            case 10000:
                LogC.i(TAG, "RechargeDetailActivity dealResultType, no unfinished orders");
                handleRechargeRetry();
                break;

            case 10001:
                LogC.i(TAG, "RechargeDetailActivity dealResultType, exists unfinished orders");
                break;

            case 10002:
                LogC.i(TAG, "RechargeDetailActivity dealResultType, handled unfinished orders end");
                finishWithSuccess();
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when the intent exists and carries extras. The SafeBundle is built as soon
     * as an intent exists, even when its extras are null.
     */
    private boolean initParams() {
        boolean z = false;
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle bundle2 = safeIntent.getExtras();
        this.bundle = new SafeBundle(bundle2);
        if (bundle2 != null) {
            z = true;
        }
        return z;
    }

    /**
     * Reads the common keys first, then either stops for jumpFromIM pages or reads every order
     * field and renders. updateStatusView runs before showOrderInfo so that fee titles and status
     * are in place before amounts are filled. A subType of 11 or 12 is passed as the isRecharge
     * flag.
     */
    private void initData() {
        boolean z;
        this.issuerId = this.bundle.getString("traffic_card_issuerId");
        this.requestId = this.bundle.getString("requestId");
        this.responseCode = this.bundle.getString("responseCode");
        this.jumpFromIm = this.bundle.getBoolean("jumpFromIM", false);
        this.currencyBean = TransportCommonUtil.getCurrencyBean(this, this.issuerId);
        // These pages show nothing until the server record arrives from onResume, which cannot
        // happen without a network, so they close with a toast instead.
        if (this.jumpFromIm) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                showToast(R.string.nfc_remove_card_error_no_network_failed);
                finish();
                return;
            }
            return;
        }
        this.rechargeMoney = this.bundle.getString("rechargeMoney");
        this.orderType = this.bundle.getString("orderType");
        this.serviceFee = this.bundle.getString("serviceFee");
        this.productName = this.bundle.getString("productName");
        this.payOrCouponDiscountMoney = this.bundle.getString("payOrCouponDiscountMoney");
        this.discountMoney = this.bundle.getString("discountMoney");
        this.openMoney = this.bundle.getString("openMoney");
        this.cardEnrollDiscountAmount = this.bundle.getString("cardEnrollDiscountAmount");
        this.couponAmount = this.bundle.getInt("couponAmount");
        this.rechargeDiscountAmount = this.bundle.getString("rechargeDiscountAmount");
        this.discountInfoList = this.bundle.getParcelableArrayList("discount_info");
        this.isThirdOrder = this.bundle.getBoolean("isthirdOrder", false);
        this.status = this.bundle.getInt("status");
        String subType = this.bundle.getString("subType");
        // For example, subType "12" gives true, while "10" or null gives false.
        if (TextUtils.equals("11", subType) || TextUtils.equals("12", subType)) {
            z = true;
        } else {
            z = false;
        }
        updateStatusView(this.status, z, subType);
        showOrderInfo(this.status, this.bundle.getString("payChannel"), this.bundle.getString("cpName"),
                this.bundle.getString("orderCreateTime"), this.bundle.getString("orderNo"));
    }

    /**
     * Binds views and listeners before initData renders. The progress dialog ignores taps outside
     * it, because several loads keep it up until their callbacks dismiss it.
     */
    private void initView() {
        bindViews();
        this.retryButton.setOnClickListener(this);
        this.applyRefundText.setOnClickListener(this);
        this.refundRecordsButton.setOnClickListener(this);
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.cardFeeDetailIcon.setOnClickListener(this.detailClickListener);
        this.payPreferenceIcon.setOnClickListener(this.detailClickListener);
        this.orderPreferenceIcon.setOnClickListener(this.detailClickListener);
        this.couponAmountIcon.setOnClickListener(this.detailClickListener);
        this.rechargeFailLayout = (LinearLayout) findViewById(R.id.ll_recharge_fail);
        this.failReasonText = (TextView) findViewById(R.id.tv_recharge_fail_reason);
        this.failTitleText = (TextView) findViewById(R.id.tv_recharge_fail_title);
        this.failedDetailText = (TextView) findViewById(R.id.tv_recharge_failed_detail);
        this.failedDetailTextAlt = (TextView) findViewById(R.id.tv_recharge_failed_detail);
        this.failedSolutionText = (TextView) findViewById(R.id.tv_recharge_failed_solution);
        this.failedSolutionTextAlt = (TextView) findViewById(R.id.tv_recharge_failed_solution);
        this.failedTipsText = (TextView) findViewById(R.id.tv_recharge_failed_tips);
        this.failedTipsTitleText = (TextView) findViewById(R.id.tv_recharge_failed_tips_title);
        this.productMoneyLayout = (LinearLayout) findViewById(R.id.ll_product_money);
        this.productMoneyText = (TextView) findViewById(R.id.tv_product_money);
        this.topTipText = (HwTextView) findViewById(R.id.tv_recharge_detail_top_tip);
        applyElderModeLayouts();
    }

    /**
     * The arguments are View visibility values (0 VISIBLE, 8 GONE). Reason and title share the
     * first, both detail views the second, and tips with their title the third. The solution views
     * are always made visible because both layouts use them.
     */
    private void updateTopTipState(int visibility, int detailVisibility, int tipsVisibility) {
        this.failReasonText.setVisibility(visibility);
        this.failTitleText.setVisibility(visibility);
        this.failedDetailText.setVisibility(detailVisibility);
        this.failedDetailTextAlt.setVisibility(detailVisibility);
        this.failedSolutionText.setVisibility(View.VISIBLE);
        this.failedSolutionTextAlt.setVisibility(View.VISIBLE);
        this.failedTipsText.setVisibility(tipsVisibility);
        this.failedTipsTitleText.setVisibility(tipsVisibility);
    }

    /**
     * Shows the tip with the issuer's service phone number turned into tappable links, or hides it
     * when the issuer has no number.
     */
    private void updateTopTip() {
        String tel = BusCardUtils.getServiceTel(this.issuerId);
        if (TextUtils.isEmpty(tel)) {
            LogC.e(TAG, "updateTopTip tel is null");
            this.topTipText.setVisibility(View.GONE);
            return;
        }
        this.topTipText.setVisibility(View.VISIBLE);
        // The link spans only react to taps with this movement method set.
        this.topTipText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString topTipSpan = AlignedTextUtils.createAllTelLinks(this,
                getString(R.string.transportation_traffic_recharge_desc_top_tip, new Object[]{tel}));
        this.topTipText.setText(topTipSpan);
    }

    /**
     * Reads a stored failure analysis for this requestId on a worker thread and posts it as
     * message 1001. Nothing is posted when none is stored, which leaves the failure area as it
     * was.
     */
    public final void queryRechargeFailInfo() {
        if (TextUtils.isEmpty(this.requestId)) {
            LogC.i(TAG, "RechargeDetailActivity queryRechargeFailInfoByOrderNo, requestId is null ");
            return;
        }
        WalletRunnable queryTask = new WalletRunnable() {
            @Override
            public void run() {
                TrafficCardRechargeFailItem item = WalletCardInfoDBManager
                        .getInstance(RechargeDetailActivity.this.context)
                        .queryTrafficCardRechargeFail(RechargeDetailActivity.this.requestId);
                if (item != null) {
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = item;
                    RechargeDetailActivity.this.messageHandler.sendMessage(message);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "queryRechargeFailInfoByOrderNo", queryTask);
    }

    /**
     * Copies the lookup result into a TrafficCardRechargeFailItem keyed by issuerId and requestId
     * and writes it on a worker thread. errorInfo is final so the task can capture it. An empty
     * requestId skips saving, since there would be no key to read it back with.
     */
    public final void saveRechargeErrorReasonToDb(final TrafficErrorInfo errorInfo) {
        if (TextUtils.isEmpty(this.requestId)) {
            return;
        }
        WalletRunnable saveTask = new WalletRunnable() {
            @Override
            public void run() {
                TrafficCardRechargeFailItem failItem = new TrafficCardRechargeFailItem(
                        RechargeDetailActivity.this.issuerId, RechargeDetailActivity.this.requestId,
                        errorInfo.getErrorReason());
                failItem.setSolution(errorInfo.getErrorDetail());
                failItem.setSuggestNew(errorInfo.getErrorSuggest());
                failItem.setButtonType(errorInfo.getAddress());
                failItem.setAnalyzeSummary(errorInfo.getButtonType());
                failItem.setTips(errorInfo.getSuggestNew());
                failItem.setAddress(errorInfo.getTips());
                failItem.setTwoStage(errorInfo.isTwoStage());
                WalletCardInfoDBManager
                        .getInstance(RechargeDetailActivity.this.context)
                        .saveTrafficCardRechargeFailItem(failItem);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "saveRechargeErrorReasonToDb", saveTask);
    }

    /**
     * Applies a server record: it overwrites the amount and discount fields, then runs the same
     * render as initData with the record's status and sub type. The record is always rendered as
     * isRecharge true. A status that differs from the one passed in sets result 1001 for the
     * caller.
     */
    public final void handleRechargeRecordItem(RechargeRecordItem rechargeRecordItem) {
        if (rechargeRecordItem == null) {
            return;
        }
        this.rechargeMoney = rechargeRecordItem.getRequestId();
        this.orderType = rechargeRecordItem.getOrderType();
        this.serviceFee = rechargeRecordItem.getCardEnrollDiscountAmount();
        this.payOrCouponDiscountMoney = rechargeRecordItem.getRechargeMoney();
        this.discountMoney = rechargeRecordItem.getDiscountMoney();
        this.openMoney = rechargeRecordItem.getCardNo();
        this.cardEnrollDiscountAmount = rechargeRecordItem.getIssuerId();
        this.couponAmount = rechargeRecordItem.getCouponAmount();
        this.rechargeDiscountAmount = rechargeRecordItem.getRechargeDiscountAmount();
        this.discountInfoList = rechargeRecordItem.getDiscountList();
        int status2 = rechargeRecordItem.getStatus();
        if (status2 != this.status) {
            setResult(1001);
        }
        updateStatusView(status2, true, rechargeRecordItem.getSubTypeValue());
        String orderNo = rechargeRecordItem.getOrderNo();
        showOrderInfo(status2, rechargeRecordItem.getPayDiscountsMoney(), rechargeRecordItem.getCpName(),
                rechargeRecordItem.getOrderCreateTime(), orderNo);
    }

    /**
     * Renders a looked-up error. The two visibility blocks never both apply, because the second
     * needs refund support and the retry code, which make the first condition false. When neither
     * applies, the buttons keep their earlier state. Two-stage errors pass their text to
     * TwoStageUtil and skip the plain three-part layout.
     */
    public final void showErrorState(String moneyDetail, String failState, String failInfo, TrafficErrorInfo errorInfo) {
        this.rechargeFailLayout.setVisibility(View.VISIBLE);
        if (ERROR_CODE_BALANCE_NOT_ENOUGH.equals(this.responseCode) || !canApplyManualRefund()) {
            this.retryButton.setVisibility(View.GONE);
            this.applyRefundText.setVisibility(View.GONE);
            // The hidden retry button still gets half the screen width, wrap_content height (-2)
            // and zero weight.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getScreenWidth(this) / 2, -2, 0.0f);
            this.retryButton.setLayoutParams(layoutParams);
        }
        if (ERROR_CODE_RETRY_ALLOWED.equals(this.responseCode) && canApplyManualRefund()) {
            this.retryButton.setVisibility(View.VISIBLE);
            this.applyRefundText.setVisibility(View.VISIBLE);
        }
        if (errorInfo.isTwoStage()) {
            updateTopTipState(8, 8, 0);
            new TwoStageUtil(this.failedSolutionTextAlt, this.failedSolutionText, this.failedTipsTitleText,
                    this.failedTipsText).setTwoStageView(errorInfo, this);
            return;
        }
        updateTopTipState(0, 0, 8);
        this.failReasonText.setText(moneyDetail);
        // Prepends a spoken label for screen readers; every text set in this class follows this
        // pattern.
        BarrierfreeUtils.prependContentDescription(this.failReasonText, getString(R.string.check_virtual_failed_reason_name));
        this.failedSolutionText.setText(failState);
        BarrierfreeUtils.prependContentDescription(this.failedSolutionText,
                getString(R.string.tv_check_virtual_failed_solution_name));
        this.failedDetailText.setText(failInfo);
        BarrierfreeUtils.prependContentDescription(this.failedDetailText,
                getString(R.string.tv_check_virtual_failed_analyze_name));
    }

    /**
     * Same layout as showErrorState, but fed from the stored item, and it leaves the retry and
     * refund buttons untouched.
     */
    public final void showRechargeFailDetail(String analyzeDetail, String analyzeSuggest, String reason,
            TrafficCardRechargeFailItem failItem) {
        this.rechargeFailLayout.setVisibility(View.VISIBLE);
        if (failItem.isTwoStage()) {
            updateTopTipState(8, 8, 0);
            new TwoStageUtil(this.failedSolutionTextAlt, this.failedSolutionText, this.failedTipsTitleText,
                    this.failedTipsText).setRechargeFailTwoStageText(failItem);
            return;
        }
        updateTopTipState(0, 0, 8);
        this.failReasonText.setText(analyzeDetail);
        BarrierfreeUtils.prependContentDescription(this.failReasonText, getString(R.string.check_virtual_failed_reason_name));
        this.failedSolutionText.setText(analyzeSuggest);
        BarrierfreeUtils.prependContentDescription(this.failedSolutionText,
                getString(R.string.tv_check_virtual_failed_solution_name));
        this.failedDetailText.setText(reason);
        BarrierfreeUtils.prependContentDescription(this.failedDetailText,
                getString(R.string.tv_check_virtual_failed_analyze_name));
    }

    /**
     * Looks up most views from activity_recharge_detail. It must run before any listener or render
     * call, since later methods use these fields without null checks.
     */
    public final void bindViews() {
        this.cardServiceTitleText = (TextView) findViewById(R.id.card_service_title);
        this.rechargeServiceTitleText = (TextView) findViewById(R.id.recharge_service_title);
        this.paymentTypeLayout = (LinearLayout) findViewById(R.id.ll_payment_type);
        this.rechargeStatusText = (TextView) findViewById(R.id.tv_recharge_status);
        this.rechargeMoneyUnitText = (HwTextView) findViewById(R.id.tv_recharge_money_unit);
        this.rechargeMoneyText = (HwTextView) findViewById(R.id.tv_recharge_money);
        this.rechargeMoneyContainer = (LinearLayout) findViewById(R.id.recharge_money_layout);
        this.paymentTypeText = (TextView) findViewById(R.id.tv_payment_type);
        this.discountMoneyText = (TextView) findViewById(R.id.tv_discount_money);
        this.discountMoneyLayout = (LinearLayout) findViewById(R.id.ll_discount_money);
        this.paymentModeText = (TextView) findViewById(R.id.tv_payment_mode);
        this.merchantNameText = (TextView) findViewById(R.id.tv_merchant_name);
        this.orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        this.orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        this.merchantOrderText = (TextView) findViewById(R.id.tv_merchant_order);
        this.merchantOrderCopyText = (TextView) findViewById(R.id.tv_merchant_order_copy);
        this.merchantOrderCopyText.setOnClickListener(this);
        this.paymentModeLayout = (LinearLayout) findViewById(R.id.ll_payment_mode);
        this.merchantNameLayout = (LinearLayout) findViewById(R.id.ll_merchant_name);
        this.orderTimeLayout = (LinearLayout) findViewById(R.id.ll_order_time);
        this.orderNumberLayout = (LinearLayout) findViewById(R.id.ll_order_number);
        this.merchantOrderLayout = (LinearLayout) findViewById(R.id.ll_merchant_order);
        this.merchantOrderCopyLayout = (LinearLayout) findViewById(R.id.ll_merchant_order_copy);
        this.buttonContainer = (HwColumnLinearLayout) findViewById(R.id.ll_btn_father);
        this.retryButton = (HwButton) findViewById(R.id.btn_retry);
        setHwButtonWidth(this.retryButton);
        this.applyRefundText = (HwTextView) findViewById(R.id.tv_apply_refund);
        this.refundRecordsButton = (HwButton) findViewById(R.id.btn_refund_records);
        this.productNameLayout = (LinearLayout) findViewById(R.id.ll_product_name);
        this.cardFeeLayout = (LinearLayout) findViewById(R.id.ll_card_fee);
        this.cardFeeLayoutAlt = (LinearLayout) findViewById(R.id.ll_card_fee);
        this.payPreferenceLayout = (LinearLayout) findViewById(R.id.ll_pay_preference);
        this.orderPreferenceLayout = (LinearLayout) findViewById(R.id.ll_order_preference);
        this.couponAmountLayout = (LinearLayout) findViewById(R.id.ll_coupon_amount);
        this.productNameText = (TextView) findViewById(R.id.tv_product_name);
        this.cardFeeText = (TextView) findViewById(R.id.tv_card_fee);
        this.cardFeeDetailIcon = (ImageView) findViewById(R.id.iv_card_fee_detail);
        this.cardFeeOriginalText = (TextView) findViewById(R.id.tv_card_fee_original);
        // 17 is Paint.STRIKE_THRU_TEXT_FLAG (16) plus ANTI_ALIAS_FLAG (1), and setFlags replaces
        // all earlier flags, so the original fee is drawn struck through.
        this.cardFeeOriginalText.getPaint().setFlags(17);
        this.payPreferenceText = (TextView) findViewById(R.id.tv_pay_preference);
        this.orderPreferenceText = (TextView) findViewById(R.id.tv_order_preference);
        this.couponAmountText = (TextView) findViewById(R.id.tv_coupon_amount);
        this.couponText = (TextView) findViewById(R.id.tv_coupon);
        this.payPreferenceIcon = (ImageView) findViewById(R.id.iv_pay_preference);
        this.orderPreferenceIcon = (ImageView) findViewById(R.id.iv_order_preference);
        this.couponAmountIcon = (ImageView) findViewById(R.id.iv_coupon_amount);
        this.serviceFeeLayout = (LinearLayout) findViewById(R.id.ll_service_fee);
        this.rechargeMoneyLayout = (LinearLayout) findViewById(R.id.ll_recharge_money);
        this.rechargeMoneyValueText = (TextView) findViewById(R.id.tv_recharge_money2);
        this.serviceFeeText = (TextView) findViewById(R.id.tv_service_fee);
        this.transferResultImage = (ImageView) findViewById(R.id.img_transfer_card_result);
    }

    /**
     * False until onTrafficCardInfo stores card info, so any call before then treats refund as
     * unsupported.
     */
    public final boolean canApplyManualRefund() {
        return this.cardInfo != null && this.cardInfo.isSupportManualRefund();
    }

    /**
     * For the balance code, the card is queried offline on a worker thread and its callback passes
     * the result to AutoRechargeUtil.checkBalanceAndRecharge. Any other code only refreshes the
     * record.
     */
    public final void handleRechargeRetry() {
        if (ERROR_CODE_BALANCE_NOT_ENOUGH.equals(this.responseCode)) {
            WalletRunnable retryTask = new WalletRunnable() {
                @Override
                public void run() {
                    RechargeDetailActivity
                            .this
                            .cardOperateApi
                            .queryOfflineTrafficCardInfo(RechargeDetailActivity.this.issuerId,
                                    2, RechargeDetailActivity.this
                                            .offlineCardInfoCallback);
                }
            };
            ThreadPoolFactory.executeByType(10010, TAG, "handleAutoRechargeRetry", retryTask);
            return;
        }
        queryOrderDetail();
    }

    /**
     * Issuers of card type nine hide every card fee view. Otherwise the title comes from the
     * parsed issue fee info, with the default used when that info or its title is empty.
     */
    public final void updateCardFeeView() {
        if (IssuerInfoUtils.isCardTypeNineById(this, this.issuerId)) {
            this.cardFeeLayout.setVisibility(View.GONE);
            this.cardServiceTitleText.setVisibility(View.GONE);
            this.cardFeeText.setVisibility(View.GONE);
            this.cardFeeOriginalText.setVisibility(View.GONE);
        } else if (this.issueServiceFeeInfo == null || TextUtils.isEmpty(this.issueServiceFeeInfo.getTitle(this.context))) {
            this.cardServiceTitleText.setText(R.string.transportation_card_service_fee);
        } else {
            this.cardServiceTitleText.setText(this.issueServiceFeeInfo.getTitle(this.context));
        }
    }

    /**
     * Same fallback for the service fee row title, using the commission title.
     */
    public final void updateServiceFeeTitle() {
        if (this.commission == null || TextUtils.isEmpty(this.commission.getTitle())) {
            this.rechargeServiceTitleText.setText(R.string.transportation_service_fee);
        } else {
            this.rechargeServiceTitleText.setText(this.commission.getTitle());
        }
    }

    /**
     * The NFC check runs first; only its callback shows the progress dialog and starts the
     * unfinished-order handling, with this activity as the callback. The result arrives in
     * onUnfinishedOrderHandled.
     */
    public final void retryUnfinishedOrder() {
        Router.getNFCOpenApi(this).checkNfcAutoOpen(this, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                RechargeDetailActivity
                        .this
                        .showProgressDialog(RechargeDetailActivity.this.progressDialog,
                                RechargeDetailActivity.this.getString(com.huawei.nfc.R.string.nfc_retrying),
                                false, null);
                // Free-text trace id recording why and from where the call was made.
                String traceId = "Use queryAndHandleUnfinishedOrders, because recharge failed need to retry , card issue is "
                        + RechargeDetailActivity.this.issuerId + ", from " + "RechargeDetailActivity";
                RechargeDetailActivity
                        .this
                        .cardOperateApi
                        .queryAndHandleUnfinishedOrders(RechargeDetailActivity.this.issuerId,
                                1, true, RechargeDetailActivity.this, traceId);
            }
        });
    }

    /**
     * Asks the server for page 1, page size 1, of records matching requestId, the card number read
     * for the applet aid, the getAppVersion value set as cplc, and the fixed status list. It runs
     * on a worker thread and reports only through messageHandler, so no view is touched here.
     */
    public final void queryOrderDetail() {
        WalletRunnable queryThread = new WalletRunnable() {
            @Override
            public void run() {
                List<Integer> statusList = new ArrayList<>();
                statusList.add(Integer.valueOf(16));
                statusList.add(Integer.valueOf(17));
                statusList.add(Integer.valueOf(18));
                statusList.add(Integer.valueOf(13));
                statusList.add(Integer.valueOf(12));
                // Without a cached issuer entry there is no aid to build the request, so the
                // refresh stops silently.
                IssuerInfoItem item = Router.getIssuerInfoManager(RechargeDetailActivity.this)
                        .queryIssuerInfo(RechargeDetailActivity.this.issuerId);
                if (item == null) {
                    LogC.e(RechargeDetailActivity.TAG, "getOrderDetail cacheIssuerInfoItem is Null");
                    return;
                }
                String cardNo = BusCardNumUtil.getCardNum(RechargeDetailActivity.this, item.getAid(), 2);
                QueryRechargeRecordsRequest request = new QueryRechargeRecordsRequest();
                String cplc = ESEInfoManager.getInstance(RechargeDetailActivity.this).getAppVersion();
                request.setStatusList(statusList);
                request.setCplc(cplc);
                request.setRequestId(RechargeDetailActivity.this.requestId);
                request.setAppletAid(item.getAid());
                request.setCardNo(cardNo);
                request.setPageNum(1);
                request.setPageSize(1);
                QueryRechargeRecordsResponse response = new TransportCommonCardServer(RechargeDetailActivity.this)
                        .queryRechargeRecords(request);
                if (response == null) {
                    return;
                }
                // A null response or a non-zero return code leaves the page as it is.
                int resultCode = response.getReturnCode();
                LogC.i(RechargeDetailActivity.TAG,
                        "RechargeDetailActivity queryRechargeRecordsData, returnCode = " + resultCode);
                if (resultCode == 0) {
                    if (response.getTotalCount() > 0) {
                        RechargeRecordItem rechargeRecordItem = response.getRecords().get(0);
                        if (rechargeRecordItem == null) {
                            return;
                        }
                        // The product name is written here on the worker thread before the message
                        // is sent, so the render on the main thread sees it. Sub types 11 and 12
                        // append different suffixes to the issuer name; other sub types keep the
                        // current name.
                        if (TextUtils.equals("11", rechargeRecordItem.getSubTypeValue())) {
                            RechargeDetailActivity.this.productName = item.getName()
                                    + RechargeDetailActivity.this.getString(R.string.transportation_auto_recharge);
                        }
                        if (TextUtils.equals("12", rechargeRecordItem.getSubTypeValue())) {
                            RechargeDetailActivity.this.productName = item.getName()
                                    + RechargeDetailActivity.this.getString(R.string.transportation_swipe_recharge);
                        }
                        Message mesage = new Message();
                        mesage.what = 1002;
                        mesage.obj = rechargeRecordItem;
                        RechargeDetailActivity.this.messageHandler.sendMessage(mesage);
                    } else if (RechargeDetailActivity.this.jumpFromIm) {
                        RechargeDetailActivity.this
                                .messageHandler
                                .sendEmptyMessage(11003);
                    }
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "getOrderDetail", queryThread);
    }

    /**
     * Result 1001 is the same code handleRechargeRecordItem sets on a status change, so the caller
     * sees it after a successful retry too.
     */
    public final void finishWithSuccess() {
        ToastManager.showToastMessage(this, getString(R.string.nfc_bus_card_recharge_success));
        setResult(1001);
        finish();
    }

    /**
     * Opens the refund record list for this issuer. Unlike with the apply-refund page, this page
     * stays open underneath.
     */
    public final void openRefundRecords() {
        Intent intent = new Intent(this.context, BuscardRefundRecordsActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        Bundle bundle2 = new Bundle();
        bundle2.putString("issuer_id", this.issuerId);
        intent.putExtras(bundle2);
        SafeStartTransActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * Loads a per-issuer tip from the general dictionary and routes it through
     * showCustomerServiceTipOnUi.
     */
    public final void queryCustomerServiceTip() {
        GetDicUtil
                .getDicDataWithCallback("transport_card_general_config", CUSTOMER_SERVICE_TIP_KEY_PREFIX + this.issuerId,
                        tip -> showCustomerServiceTipOnUi(tip));
    }

    /**
     * Empty tips are dropped; any other tip is posted to the main thread before a view is touched.
     */
    public final void showCustomerServiceTipOnUi(final String customerServiceTip) {
        if (!TextUtils.isEmpty(customerServiceTip)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RechargeDetailActivity.this.showCustomerServiceTip(customerServiceTip);
                }
            });
        }
    }

    /**
     * The bottom tip view is looked up on each call rather than kept in a field; phone numbers in
     * the text become links.
     */
    public final void showCustomerServiceTip(String customerServiceTip) {
        HwTextView rechargeDetailBottomTip = (HwTextView) findViewById(R.id.tv_recharge_detail_bottom_tip);
        rechargeDetailBottomTip.setVisibility(View.VISIBLE);
        rechargeDetailBottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        rechargeDetailBottomTip.setText(AlignedTextUtils.createAllTelLinks(this, customerServiceTip));
    }

    /**
     * Reads the issuer's extras under issueServiceFee and parses only the first entry, and only
     * when its key matches. Malformed JSON is logged and leaves issueServiceFeeInfo as it was, so
     * updateCardFeeView falls back to the default title when nothing was ever parsed.
     */
    public final void queryIssueServiceFee() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager
                .getInstance(this.context).getIssuerExtras(this.issuerId, "issueServiceFee");
        Gson gson = new Gson();
        if (issuerExtras != null && !issuerExtras.isEmpty()) {
            QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra = issuerExtras.get(0);
            if (issuerExtra != null && "issueServiceFee".equals(issuerExtra.getKey())) {
                try {
                    this.issueServiceFeeInfo = gson.fromJson(issuerExtras.get(0).getValue(),
                            IssueServiceFeeInfo.class);
                } catch (JsonSyntaxException e) {
                    LogC.e(TAG, "initView json syntax exception.");
                }
            }
        }
    }

    /**
     * Each updateStatusView call replaces commission with one built from the issuer's commission
     * extras.
     */
    public final void queryCommission() {
        this.commission = new Commission(WalletCardInfoDBManager
                .getInstance(this.context).getIssuerExtraList(this.issuerId, "commission"));
    }

    /**
     * Failure view: hides the paid amount and discount rows, shows the status in red and hides
     * refund records. Retry and apply-refund visibility is left to showErrorState and
     * onTrafficCardInfo.
     */
    public final void showFailStatus(String status) {
        this.paymentTypeLayout.setVisibility(View.GONE);
        this.discountMoneyLayout.setVisibility(View.GONE);
        this.rechargeStatusText.setText(status);
        this.rechargeStatusText.setTextColor(getResources().getColor(R.color.wallet_functional_red));
        this.refundRecordsButton.setVisibility(View.GONE);
    }

    /**
     * Refunded view: hides retry and apply refund and shows refund records unless the order is a
     * third-party order.
     */
    public final void showRefundSuccess() {
        this.paymentTypeLayout.setVisibility(View.GONE);
        this.discountMoneyLayout.setVisibility(View.GONE);
        this.rechargeStatusText.setText(R.string.transportation_refund_success);
        this.rechargeStatusText.setTextColor(getResources().getColor(R.color.wallet_functional_red));
        this.retryButton.setVisibility(View.GONE);
        this.applyRefundText.setVisibility(View.GONE);
        this.refundRecordsButton.setVisibility(this.isThirdOrder ? View.GONE : View.VISIBLE);
    }

    /**
     * Refund in progress: all three actions are hidden.
     */
    public final void showRefunding() {
        this.paymentTypeLayout.setVisibility(View.GONE);
        this.discountMoneyLayout.setVisibility(View.GONE);
        this.rechargeStatusText.setText(R.string.transportation_refunding);
        this.rechargeStatusText.setTextColor(getResources().getColor(R.color.wallet_functional_red));
        this.retryButton.setVisibility(View.GONE);
        this.applyRefundText.setVisibility(View.GONE);
        this.refundRecordsButton.setVisibility(View.GONE);
    }

    /**
     * With trans info, the headline changes only for sub types 11 and 12, the product amount row
     * replaces both recharge amount rows, and the error lookup starts. Without it, the fail
     * headline is always set, a loading dialog waits for the card info callback, and no error
     * lookup starts. Both paths read the stored failure analysis and request card info.
     */
    public final void showRechargeFailState(boolean includingTransInfo, String orderSubType) {
        if (includingTransInfo) {
            if (TextUtils.equals("11", orderSubType) || TextUtils.equals("12", orderSubType)) {
                showFailStatus(getString(R.string.transportation_recharge_fail));
            }
            queryRechargeFailInfo();
            this.productMoneyLayout.setVisibility(View.VISIBLE);
            // Shows the raw rechargeMoney after the currency symbol, without the formatYuan step
            // that showOrderInfo applies.
            this.productMoneyText.setText(String.valueOf(this.currencyBean.getCurrencySymbol() + this.rechargeMoney));
            BarrierfreeUtils.prependContentDescription(this.productMoneyText, getString(R.string.hwpay_meramount));
            this.rechargeMoneyContainer.setVisibility(View.GONE);
            this.rechargeMoneyLayout.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(this.productName, true)) {
                this.productNameLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.productNameLayout.getLayoutParams();
                // LayoutParams margins are in pixels, so this is 16 px at any screen density.
                params.topMargin = 16;
                this.productNameLayout.setLayoutParams(params);
                this.productNameText.setText(this.productName);
                BarrierfreeUtils.prependContentDescription(this.productNameText, getString(R.string.huaweipay_product_name));
            }
            // The callback lands in onTrafficCardInfo, which decides whether apply refund stays
            // visible.
            this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 1, this);
            handleErrorInfo();
            return;
        }
        showFailStatus(getString(R.string.transportation_recharge_fail));
        showProgressDialog(this.progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
        queryRechargeFailInfo();
        this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 1, this);
    }

    /**
     * Starts the background error lookup for responseCode with the current refund and contact
     * days, passing messageHandler for the result. A non-numeric code is logged and sent as -1; an
     * empty code starts nothing.
     */
    public final void handleErrorInfo() {
        if (!TextUtils.isEmpty(this.responseCode)) {
            int errorCode = -1;
            try {
                errorCode = Integer.parseInt(this.responseCode);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "handleErrorInfo, NumberFormatException");
            }
            QueryErrorUtil.queryErrorInfoInBackground(this, errorCode, this.messageHandler, false, this.issuerId,
                    this.refundDay, this.contactDay);
        }
    }

    /**
     * Open-and-recharge success. When openMoney is set, the card fee row shows the fee minus the
     * card-enrollment discount, with the original struck through. For example, if openMoney
     * converts to 2000 and the discount parses to 500, the row shows fenToYuan("1500") beside
     * formatYuan(openMoney). A discount that parses to 0 shows only the formatted fee.
     */
    public final void showOpenAndRechargeSuccess() {
        this.rechargeStatusText.setText(this.context.getString(R.string.transportation_open_and_recharge_success));
        this.buttonContainer.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(this.productName, true)) {
            this.productNameLayout.setVisibility(View.VISIBLE);
            this.productNameText.setText(this.productName);
            BarrierfreeUtils.prependContentDescription(this.productNameText, getString(R.string.huaweipay_product_name));
        }
        if (!StringUtil.isEmpty(this.openMoney, true)) {
            this.cardFeeLayout.setVisibility(View.VISIBLE);
            int rechargeAmount = TransportMoneyUtil.getInstance().yuanToFen(this.openMoney);
            int couponAmount2 = TransportMoneyUtil.getInstance().parseFen(this.cardEnrollDiscountAmount);
            String recharge = TransportMoneyUtil.getInstance().formatYuan(this.openMoney);
            if (couponAmount2 == 0) {
                this.cardFeeText.setText(this.currencyBean.getCurrencySymbol() + recharge);
                this.cardFeeOriginalText.setVisibility(View.GONE);
            } else {
                String couponRechargeMoney = TransportMoneyUtil.getInstance()
                        .fenToYuan(String.valueOf(rechargeAmount - couponAmount2));
                this.cardFeeText.setText(this.currencyBean.getCurrencySymbol() + couponRechargeMoney);
                this.cardFeeOriginalText.setText(this.currencyBean.getCurrencySymbol() + recharge);
                this.cardFeeOriginalText.setVisibility(View.VISIBLE);
            }
            BarrierfreeUtils.prependContentDescription(this.cardFeeText, getString(R.string.transportation_card_service_fee));
            updateCardFeeView();
        }
    }

    /**
     * With trans info, only sub types 11 and 12 change the headline and any other keeps the layout
     * text; without it, the generic success headline is set. Actions are hidden, and the product
     * name is shown when present.
     */
    public final void showAutoOrSwipeSuccess(boolean includingTransInfo, String orderSubType) {
        if (includingTransInfo) {
            if (TextUtils.equals(orderSubType, "11")) {
                this.rechargeStatusText.setText(R.string.transportation_auto_recharge_success);
            }
            if (TextUtils.equals(orderSubType, "12")) {
                this.rechargeStatusText.setText(R.string.transportation_swipe_recharge_new);
            }
        } else {
            this.rechargeStatusText.setText(R.string.transportation_recharge_success);
        }
        this.buttonContainer.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(this.productName, true)) {
            this.productNameLayout.setVisibility(View.VISIBLE);
            this.productNameText.setText(this.productName);
            BarrierfreeUtils.prependContentDescription(this.productNameText, getString(R.string.huaweipay_product_name));
        }
    }

    /**
     * Shows the top recharge amount and computes the amount paid: recharge plus open fee, minus
     * payment discount, plus service fee, minus other discounts. For example, converted amounts
     * 5000 and 2000, payment discount 300, service fee 100 and other discounts 500 give 5000 +
     * 2000 - 300 + 100 - 500 = 6300, formatted by fenToYuan. Empty recharge or open amounts add
     * nothing, and the paid row is always shown.
     */
    public final void showOrderInfo(int status2, String payDiscountsMoney, String cpName, String orderCreateTime,
            String orderNo) {
        if (!TransportMoneyUtil.getInstance().isEmptyAmount(this.rechargeMoney)) {
            String rechargeMoneyPay = this.currencyBean.getCurrencySymbol()
                    + TransportMoneyUtil.getInstance().formatYuan(this.rechargeMoney);
            this.rechargeMoneyUnitText.setText(this.currencyBean.getCurrencySymbol());
            this.rechargeMoneyText.setText(TransportMoneyUtil.getInstance().formatYuan(this.rechargeMoney));
            this.rechargeMoneyLayout.setVisibility(View.VISIBLE);
            this.rechargeMoneyValueText.setText(rechargeMoneyPay);
        }
        int rechargeMoneyTotal = 0;
        if (!TransportMoneyUtil.getInstance().isEmptyAmount(this.rechargeMoney)) {
            rechargeMoneyTotal = 0 + TransportMoneyUtil.getInstance().yuanToFen(this.rechargeMoney);
        }
        if (!TransportMoneyUtil.getInstance().isEmptyAmount(this.openMoney)) {
            rechargeMoneyTotal += TransportMoneyUtil.getInstance().yuanToFen(this.openMoney);
        }
        int discountAndServiceFeeTotal = rechargeMoneyTotal
                - TransportMoneyUtil.getInstance().parseFen(this.payOrCouponDiscountMoney);
        int mealPayTotal = (discountAndServiceFeeTotal + TransportMoneyUtil.getInstance().parseFen(this.serviceFee))
                - TransportMoneyUtil.getInstance().yuanToFen(this.discountMoney);
        String mealPay = TransportMoneyUtil.getInstance().fenToYuan(String.valueOf(mealPayTotal));
        String mealPay2 = this.currencyBean.getCurrencySymbol() + mealPay;
        this.paymentTypeText.setText(mealPay2);
        this.paymentTypeLayout.setVisibility(View.VISIBLE);
        BarrierfreeUtils.prependContentDescription(this.paymentTypeText, getString(R.string.transportation_pay_amount));
        showDiscountMessages();
        showOrderDetails(payDiscountsMoney, cpName, orderCreateTime, orderNo);
    }

    /**
     * payDiscountsMoney is compared with payment channel keys; initData passes the payChannel
     * extra here. Each non-empty value reveals its own row.
     */
    public final void showOrderDetails(String payDiscountsMoney, String cpName, String orderCreateTime, String orderNo) {
        if (!TextUtils.isEmpty(payDiscountsMoney)) {
            this.paymentModeLayout.setVisibility(View.VISIBLE);
            // Known channel keys map to fixed labels, and one of them is matched after spaces are
            // removed. "none" hides the row. Any other key uses PayChannelUtil's name, or the raw
            // key when that name is empty.
            if ("wechat".equals(payDiscountsMoney) || "wechatapplet".equals(payDiscountsMoney)) {
                this.paymentModeText.setText(getString(R.string.transportation_wechat));
            } else if ("huaweipayonline".equals(payDiscountsMoney)) {
                this.paymentModeText.setText("Huawei Pay");
            } else if ("alipay".equals(payDiscountsMoney.replace(" ", ""))) {
                this.paymentModeText.setText(getString(R.string.huaweipay_alipay));
            } else if ("coinpay".equals(payDiscountsMoney)) {
                this.paymentModeText.setText(getString(R.string.paytype_balance));
            } else if ("jdpay".equals(payDiscountsMoney)) {
                this.paymentModeText.setText(getString(R.string.transportation_jd_pay));
            } else {
                if ("none".equals(payDiscountsMoney)) {
                    this.paymentModeLayout.setVisibility(View.GONE);
                } else {
                    String payName = PayChannelUtil.getPayChannelName(payDiscountsMoney);
                    if (TextUtils.isEmpty(payName)) {
                        this.paymentModeText.setText(payDiscountsMoney);
                    } else {
                        this.paymentModeText.setText(payName);
                    }
                }
            }
            BarrierfreeUtils.prependContentDescription(this.paymentModeText, getString(R.string.transportation_payment_mode));
        }
        if (!TextUtils.isEmpty(cpName)) {
            this.merchantNameLayout.setVisibility(View.VISIBLE);
            this.merchantNameText.setText(cpName);
            BarrierfreeUtils.prependContentDescription(this.merchantNameText, getString(R.string.transportation_merchant_name));
        }
        if (!TextUtils.isEmpty(orderCreateTime)) {
            this.orderTimeLayout.setVisibility(View.VISIBLE);
            this.orderTimeText.setText(TransportDateUtil.formatDate(this.context, orderCreateTime, "yyyy/MM/dd HH:mm:ss"));
            BarrierfreeUtils.prependContentDescription(this.orderTimeText, getString(R.string.transportation_order_time));
        }
        if (!TextUtils.isEmpty(orderNo)) {
            this.orderNumberLayout.setVisibility(View.VISIBLE);
            this.orderNumberText.setText(orderNo);
            BarrierfreeUtils.prependContentDescription(this.orderNumberText, getString(R.string.transportation_order_number));
        }
        // The copy action appears only when there is a merchant order id to copy.
        if (!TextUtils.isEmpty(this.requestId)) {
            this.merchantOrderLayout.setVisibility(View.VISIBLE);
            this.merchantOrderText.setText(this.requestId);
            BarrierfreeUtils.prependContentDescription(this.merchantOrderText, getString(R.string.transportation_merchant_order));
            this.merchantOrderCopyText.setVisibility(View.VISIBLE);
        } else {
            this.merchantOrderCopyText.setVisibility(View.GONE);
        }
        // serviceFee must parse as an integer; a null or non-numeric value is logged, and the row
        // stays hidden for that and for zero or less. For example, "150" shows the symbol plus
        // MoneyUtil.fenToYuanString(150).
        try {
            int money = Integer.parseInt(this.serviceFee);
            if (money > 0) {
                this.serviceFeeLayout.setVisibility(View.VISIBLE);
                this.serviceFeeText
                        .setText(this.currencyBean.getCurrencySymbol() + MoneyUtil.fenToYuanString(money));
                BarrierfreeUtils.prependContentDescription(this.serviceFeeText,
                        getString(R.string.transportation_service_fee));
                updateServiceFeeTitle();
            }
        } catch (NumberFormatException e) {
            LogC.i(TAG, "serviceFee is illegal.");
        }
    }

    /**
     * Shows a dialog with the discount period and content taken from the name showDiscountMessages
     * stored; an empty text only logs an error.
     */
    public final void showDiscountDetail(String discountDetail) {
        if (!StringUtil.isEmpty(discountDetail, true)) {
            // The first 23 characters hold the discount period, the text after the separator holds its content
            String strTime = " " + discountDetail.substring(0, 23);
            // substring(24) needs a text of at least 24 characters, so the stored name must follow
            // this layout.
            String strHuiWei = discountDetail.substring(24);
            // The platform line separator puts the content on its own line below the period.
            String strForeach = System.getProperty("line.separator");
            String discountDetailLine = getString(R.string.transportation_discount_duration, new Object[]{strTime})
                    + strForeach + getString(R.string.transportation_discount_content, new Object[]{strHuiWei});
            HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
            alertDialog.setTitle(getString(R.string.transportation_discount_info));
            alertDialog.setMessage(discountDetailLine);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(getString(R.string.nfc_cvv_code_introduction_ok), dismissDialogListener);
            alertDialog.show();
            return;
        }
        LogC.e(TAG, "RechargeDetailActivity showDetailDialog: strDetail is null");
    }

    /**
     * Fills the coupon, payment discount and order discount rows, then walks discountInfoList to
     * attach detail texts and icons.
     */
    public final void showDiscountMessages() {
        if (this.couponAmount > 0) {
            this.couponAmountLayout.setVisibility(View.VISIBLE);
            // Four spaces fill the format argument of the coupon label.
            this.couponText.setText(getString(R.string.transportation_recharge_coupon_new, new Object[]{"    "}));
            this.couponAmountText.setText(
                    "-" + this.currencyBean.getCurrencySymbol()
                    + TransportMoneyUtil.getInstance().fenToYuan(String.valueOf(this.couponAmount)));
        }
        if (!TransportMoneyUtil.getInstance().isEmptyAmount(this.payOrCouponDiscountMoney)) {
            this.payPreferenceLayout.setVisibility(View.VISIBLE);
            this.payPreferenceText.setText(
                    "-" + this.currencyBean.getCurrencySymbol()
                    + TransportMoneyUtil.getInstance().fenToYuan(this.payOrCouponDiscountMoney));
        }
        // The order discount is what remains of discountMoney after the card-enrollment discount
        // and the coupon. For example, 800 - 200 - 300 = 300 shows "-", the symbol and
        // fenToYuan("300"); a result of zero or less leaves the row hidden.
        int otherDiscountTotal = (TransportMoneyUtil.getInstance().yuanToFen(this.discountMoney)
                - TransportMoneyUtil.getInstance().parseFen(this.cardEnrollDiscountAmount))
                - this.couponAmount;
        if (otherDiscountTotal > 0) {
            this.orderPreferenceLayout.setVisibility(View.VISIBLE);
            this.orderPreferenceText.setText(
                    "-" + this.currencyBean.getCurrencySymbol()
                    + TransportMoneyUtil.getInstance().fenToYuan(String.valueOf(otherDiscountTotal)));
        }
        if (ListUtils.isEmpty(this.discountInfoList)) {
            LogC.i(TAG, "showOtherDiscountMsg, discountInfoList is empty");
            return;
        }
        int i = 0;
        // Entries without a name are skipped. Type 0 goes to the card fee icon and 1 to the
        // payment discount icon. Type 2 goes to the coupon icon when a coupon exists, otherwise to
        // the payment discount icon when that amount is set. Types 4, 5 and 6 go to the order
        // discount icon. A later entry for the same target overwrites the earlier text.
        while (i < this.discountInfoList.size()) {
            DiscountInfo discountInfo = this.discountInfoList.get(i);
            String discountName = discountInfo.getDiscountName();
            if (!TextUtils.isEmpty(discountName)) {
                int discountType = discountInfo.getDiscountType();
                LogC.i(TAG, "showOtherDiscountMsg, discountType is " + discountType + ", index is " + i);
                if (discountType == 0) {
                    this.cardFeeDiscount = discountName;
                    this.cardFeeDetailIcon.setVisibility(View.VISIBLE);
                } else if (1 == discountType) {
                    this.payPreferenceDiscount = discountName;
                    this.payPreferenceIcon.setVisibility(View.VISIBLE);
                } else if (2 == discountType) {
                    if (this.couponAmount > 0) {
                        this.couponDiscount = discountName;
                        this.couponAmountIcon.setVisibility(View.VISIBLE);
                    } else if (!TransportMoneyUtil.getInstance().isEmptyAmount(this.payOrCouponDiscountMoney)) {
                        this.payPreferenceDiscount = discountName;
                        this.payPreferenceIcon.setVisibility(View.VISIBLE);
                    }
                } else if (5 == discountType || 6 == discountType || 4 == discountType) {
                    this.orderPreferenceDiscount = discountName;
                    this.orderPreferenceIcon.setVisibility(View.VISIBLE);
                } else {
                    LogC.i(TAG, "no match discountType");
                }
            }
            i++;
        }
    }

    /**
     * Loads fee titles and the top tip, then picks the state from order type and status. The two
     * order-type pairs give auto-or-swipe success; type 2 with 27, or the special case, gives
     * open-and-recharge; 15 or 29 gives refunded; 14 gives refunding; 18, 17 or 12 gives failure;
     * any other status gives nothing. Both refund states keep a loading dialog up until the card
     * info callback dismisses it.
     */
    public final void updateStatusView(int status2, boolean isRecharge, String orderSubType) {
        queryIssueServiceFee();
        queryCommission();
        updateTopTip();
        LogC.i(TAG, "RechargeDetailActivity initData, status = " + status2 + ", orderType = " + this.orderType);
        // Status 5 of this issuer is shown like an opened and recharged card
        boolean isTianjinSpecial = true;
        if (!(5 == status2 && "t_mjh_tianjin".equals(this.issuerId))) {
            isTianjinSpecial = false;
        }
        // && binds tighter than ||, so this reads as (type 1 and 13) or (type 16 and 1606).
        if ("1".equals(this.orderType) && status2 == 13 || "16".equals(this.orderType) && status2 == 1606) {
            this.transferResultImage.setImageResource(R.drawable.ic_successful_normal);
            showAutoOrSwipeSuccess(isRecharge, orderSubType);
        } else if ("2".equals(this.orderType) && status2 == 27 || isTianjinSpecial) {
            this.transferResultImage.setImageResource(R.drawable.ic_successful_normal);
            showOpenAndRechargeSuccess();
        } else if (status2 == 15 || status2 == 29) {
            this.transferResultImage.setImageResource(R.drawable.ic_successful_normal);
            showRefundSuccess();
            showProgressDialog(this.progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
            this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 1, this);
        } else if (status2 == 14) {
            this.transferResultImage.setImageResource(R.drawable.ic_successful_normal);
            showRefunding();
            showProgressDialog(this.progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
            this.cardInfoManager.queryTrafficCardInfo(this.issuerId, 1, this);
        } else if (status2 == 18 || status2 == 17 || status2 == 12) {
            // Failure is the only state that shows the action container; later callbacks then set
            // the visibility of the actions inside it.
            this.buttonContainer.setVisibility(View.VISIBLE);
            this.transferResultImage.setImageResource(R.drawable.ic_failure_new);
            this.topTipText.setVisibility(View.GONE);
            showRechargeFailState(isRecharge, orderSubType);
        } else {
            this.buttonContainer.setVisibility(View.GONE);
            this.topTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: context and the logic API are set before any callback can arrive, initParams
     * must succeed before views are bound, and initView must run before initData renders into the
     * views. Missing extras close the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        setTitle(getString(R.string.transportation_recharge_result));
        this.context = this;
        this.cardOperateApi = LogicApiFactory.createCardOperateLogicApi(this);
        if (!initParams()) {
            LogC.e(TAG, "RechargeDetailActivity, initParams failed!");
            finish();
            return;
        }
        initView();
        initData();
    }

    /**
     * Drops queued handler messages so that no late render reaches a destroyed page; tasks still
     * running may post afterwards, which the isFinishing check in the handler covers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacksAndMessages((Object) null);
        }
    }

    /**
     * Refreshes from the server on every resume, the first included, so intent data shows first
     * and the server record then replaces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryOrderDetail();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Retry reports the click with the last error code and starts the unfinished-order flow.
        // Apply refund and refund records open their pages. Copy puts requestId on the clipboard.
        int id = v.getId();
        if (id == R.id.btn_retry) {
            // -1 is reported while no error info has arrived.
            int i = -1;
            ResultButtonManager buttonManager = new ResultButtonManager(this, this.retryButton,
                    this.issuerId, 1, false);
            if (this.lastErrorInfo != null) {
                i = this.lastErrorInfo.getErrorCode();
            }
            buttonManager.reportClickedEvent("2", i, true);
            retryUnfinishedOrder();
        } else if (id == R.id.tv_apply_refund) {
            openApplyRefundPage();
        } else if (id == R.id.btn_refund_records) {
            openRefundRecords();
        } else if (id == R.id.tv_merchant_order_copy) {
            // The "clipboard" service name is Context.CLIPBOARD_SERVICE.
            ClipboardManager cm = (ClipboardManager) this.context.getSystemService("clipboard");
            cm.setPrimaryClip(
                    ClipData.newPlainText(this.context.getString(R.string.transportation_card), this.requestId));
            ToastManager.showToast(this.context, R.string.transportation_copy_success);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Stores the card info used for refund decisions and lookup days. The loading dialog from
     * updateStatusView or showRechargeFailState is dismissed before the result is checked, so a
     * failed query still clears it. Without manual refund support, apply refund is hidden.
     */
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
        if (isFinishing()) {
            LogC.i(TAG, "RechargeDetailActivity queryTrafficCardInfoCallback, activity is finishing");
            return;
        }
        dismissProgressDialog(this.progressDialog);
        LogC.i(TAG, "RechargeDetailActivity queryTrafficCardInfoCallback, resultCode = " + resultCode);
        if (resultCode != 0 || trafficCardInfo == null) {
            LogC.e(TAG, "RechargeDetailActivity queryTrafficCardInfoCallback, query failed");
            return;
        }
        this.cardInfo = trafficCardInfo;
        String contactDay2 = this.cardInfo.getContactDay();
        // An empty contact day keeps the current value, while an empty refund day resets to "1";
        // both feed later error lookups.
        if (!StringUtil.isEmpty(contactDay2, true)) {
            this.contactDay = contactDay2;
        }
        String refundDay2 = this.cardInfo.getRefundDay();
        if (!StringUtil.isEmpty(refundDay2, true)) {
            this.refundDay = refundDay2;
        } else {
            this.refundDay = "1";
        }
        if (!canApplyManualRefund()) {
            this.applyRefundText.setVisibility(View.GONE);
            // Once apply refund is gone, retry takes half the screen width with wrap_content
            // height (-2) and zero weight.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this) / 2, -2, 0.0f);
            this.retryButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Result of the unfinished-order handling that retryUnfinishedOrder starts. Result code 29
     * only dismisses the dialog. Other non-zero codes keep a loading dialog up and start the error
     * lookup, whose result case 1005 handles. Zero dismisses the dialog and passes the result type
     * to dealResultType.
     */
    @Override
    public void onUnfinishedOrderHandled(int resultCode, int resultType, int errorCode,
            OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        if (resultCode == 29) {
            dismissProgressDialog(this.progressDialog);
            return;
        }
        LogC.i(TAG,
                "RechargeDetailActivity-queryAndHandleUnfinishedOrderCallback, resultCode= "
                + resultCode + " resultType= " + resultType
                + ", newErrorCode= " + errorCode);
        if (resultCode != 0) {
            showProgressDialog(this.progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
            QueryErrorUtil.queryErrorInfoInBackground(this, errorCode, this.messageHandler, false, this.issuerId,
                    this.refundDay, this.contactDay);
        } else {
            dismissProgressDialog(this.progressDialog);
            dealResultType(resultType, orderHandleResultInfo);
        }
    }
}
