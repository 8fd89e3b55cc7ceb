package com.huawei.nfc.carrera.ui.bus.opencard;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.IssuerCollectRealName;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.OpenCardFaceView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IQuerryLedger;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.logic.common.RequestLedgerInfo;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.view.SelectCouponActivity;
import com.huawei.wallet.transportationcard.function.gtrain.model.RealNameInfo;
import com.huawei.wallet.transportationcard.function.gtrain.utils.RealNameInfoManager;
import com.huawei.wallet.transportationcard.function.postpaidcard.HwPayWithHoldUtil;
import com.huawei.wallet.transportationcard.function.taiwanipass.LinePay;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Screen that opens and pays for a transport card. It handles coupon choice, the order request,
 * pay channels (UnionPay, AliPay, LinePay, pay intent), issuing and the first recharge.
 */
public class BindBusCardAddActivity extends BusPayBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback,
                   PayResultCallback, QueryTrafficCardIssueMoneyCallback, QueryCardNoticeCallback, WXPayCallback,
                   SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
                   CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG = "BindBusCardAddActivity";

    public int couponState;
    public boolean swipeRechargeEnabled;
    public String couponCode;
    public String activityCode;
    public String couponType;
    public int cardStatus;
    public int couponThreshold;
    public String couponSubTitle;
    public int balanceAmount;
    public int issueChannel;
    public CouponPresenter couponPresenter;
    public int rechargeMode;
    public TrafficOrder trafficOrder;
    public HwProgressDialogInterface progressDialog2;
    public HwProgressDialogInterface rechargeProgressDialog;
    public CouponViewVisibilityListener couponViewVisibilityListener;
    public ServiceCouponInfo serviceCouponInfo;
    public boolean hasOpened;
    public boolean dismissClicked;
    public Context context;
    public TextView couponDescView;
    public IssueMoney issueMoney;
    public SelectPayMethodFragment payMethodFragment;
    public String issuerId2;
    public OpenCardFaceView cardFaceView;
    public IssuerInfoItem issuerInfo;
    public IssuerCollectRealName issuerCollectRealName;
    public boolean isFromWallet;
    public String promotionId;
    public String promotionCardNo;
    public HianalyticsSceneInfo sceneInfo;
    public long cardRequestId;
    public boolean hasPaid;
    public String cardName;
    public CurrencyBean currencyBean;
    public int lastErrorCode;
    public String pageSource;
    public String cardId;
    public RateData rateData;
    public String errorDialogTitle;
    public int bizType;
    public LinearLayout couponLayout;
    public TextView couponFullMinusView;
    public FrameLayout flCardFace;
    public MultiCondition activityCondition2;
    public int agreementValue;
    public Switch swipeRechargeSwitch2;
    public HianalyticsSceneInfo addCardSceneInfo;
    public TrafficCardInfo trafficCardInfo = null;
    public boolean isIssueStarted = false;
    public boolean couponEnabled2 = false;
    public int couponCount = 0;
    public Commission commission = new Commission();
    public List<LabelInfo> selectedLabels = new ArrayList<>();
    public boolean amountEnabled = false;
    public int currentPayIndex = -1;
    public int currentAmount = -1;
    public TimeRecord timeRecord = TimeRecord.getInstance();
    public boolean isCouponApplicable = true;
    public boolean needCollectRealName = false;
    public boolean isDiscount = false;
    public boolean isCustomRecharge = false;

    public interface CouponViewVisibilityListener {
        void onVisibilityChanged(int couponLayoutVisibility, int cardFaceVisibility);
    }

    /**
     * Static so the ledger query holds no reference to the activity. It returns null when there is
     * no context.
     */
    public static class IQuerryLedgerImp implements IQuerryLedger {
        @Override
        public String queryLedger(Context context, String orderAmount, String ledgerType, String cardNo, String transactionNo, String serviceMode) {
            if (context == null) {
                return null;
            }

            return LogicApiFactory.createCardOperateLogicApi(context).queryLedgerInfo(orderAmount, ledgerType, cardNo, transactionNo, serviceMode);
        }
    }

    public final void openCouponSelectPage() {
        if (this.issueMoney == null) {
            LogC.info(TAG, "go to SelectCouponActivity, mIssueMoney is null");
            return;
        }

        // When coupons do not apply, the coupon code is cleared so the selection page gets no best
        // coupon to preselect.
        if (!isCouponApplicable) {
            couponCode = "";
        }
        ArrayList<ServiceCouponInfo> arrayList = new ArrayList<>();
        // classifyCoupons fills arrayList, and it is sent as the disabled list next to the
        // presenter's usable coupons.
        this.couponPresenter.classifyCoupons(isCouponApplicable, arrayList, issueMoney, couponState, couponCode);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.context, SelectCouponActivity.class);
        ActivityUtil.setIntentPackage(safeIntent, getPackageName());
        safeIntent.putExtra("usableCoupons", (Serializable) this.couponPresenter.getUsableCoupons());
        safeIntent.putExtra("disableCoupons", arrayList);
        safeIntent.putExtra("bestCouponCardId", couponCode);
        safeIntent.putExtra("issuerId", this.issuerId2);
        safeIntent.putExtra("jumpToCouponRedeem", 0);
        safeIntent.putExtra("issueMoney", issueMoney);
        safeIntent.putExtra("issueCost", couponState);
        // The result comes back under request code 1004.
        SafeStartTransActivityUtil.startActivityForResult(this, safeIntent, 1004);
    }

    public final void refreshAfterCardStatusChange(ChangeActivityCardStatusResponse response) {
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, true, this);
        // issueTrafficCard is called with true here, and the progress dialog is posted to the UI
        // thread because this callback may arrive off it.
        runOnUiThread(this::showBindBusCardProgress);
        reportCardIssueResult();
    }

    @HAInstrumented
    public final void onOpenWithoutCouponClick(DialogInterface dialogInterface, int which) {
        // Swipe recharge is switched off in both state and switch before the card is opened
        // without a coupon.
        this.swipeRechargeEnabled = false;
        this.swipeRechargeSwitch2.setChecked(false);
        startOpenCard("openCardWithoutCoupon");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void refreshMoneyByCoupon(SafeIntent safeIntent) {
        int selectedPosition = safeIntent.getIntExtra("selectedPosition", -1);
        LogC.info(TAG, "refreshMoneyByCoupon, selectedPosition is " + selectedPosition);
        // -1 means the coupon page returned no selection. The coupon count is reset and the
        // selection is cleared. An extra that is not a ServiceCouponInfo is ignored without any
        // change.
        if (selectedPosition == -1) {
            LogC.info(TAG, "refreshMoneyByCoupon, couponInfo is null.");
            HianalyticsUtil.reportEvent("Select_Coupon", "refreshMoneyByCoupon, couponInfo is null.");
            this.couponCount = 0;
            clearCouponSelection();
        } else {
            Serializable serializableExtra = safeIntent.getSerializableExtra("selectUsableCoupon");
            if (serializableExtra instanceof ServiceCouponInfo) {
                ServiceCouponInfo serviceCouponInfo = (ServiceCouponInfo) serializableExtra;
                HianalyticsUtil.reportEvent("Select_Coupon", "select coupon : " + serviceCouponInfo.getCouponCardId() + "coupon name : "
                        + serviceCouponInfo.getCouponName());
                handleMoneyByCoupon(serviceCouponInfo);
            }
        }
    }

    /**
     * Does nothing when there is no PayApi or it does not support WITHHOLD_ORDER. Otherwise the
     * order runs on a pool thread.
     */
    public final void startHuaweiPayWithholdOrder(PayApi payApi, String orderInfo, String orderNo) {
        if (payApi == null) {
            return;
        }
        if (!HwPayWithHoldUtil.isSupported(payApi, "WITHHOLD_ORDER")) {
            return;
        }
        // the two order strings are passed on in swapped order
        ThreadPoolFactory.execute(10010, TAG, "startHuaweiPayWithholdOrder",
                () -> doWithholdOrder(payApi, orderNo, orderInfo));
    }

    public final ApplyOrderInfo buildApplyOrderInfo(int payType, int orderAmount, int discountValue, int payValue) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(orderAmount, this.balanceAmount, 0);
        setBaseOrderInfo(payType, applyOrderInfo);
        applyOrderInfo.setDiscountInfo(discountValue, payValue);
        if (this.amountEnabled) {
            int payIndex = this.currentPayIndex;
            // -1 is the "nothing chosen" value for both index and amount. The selected amount goes
            // into the order only when amountEnabled is set and both values have been set.
            if (payIndex != -1) {
                int amount = this.currentAmount;
                if (amount != -1) {
                    applyOrderInfo.setSelectedAmount(payIndex, amount);
                }
            }
        }
        // issueMoney and currencyBean are dereferenced without a check, so both must be set before
        // an order is built.
        applyOrderInfo.setRechargeInfo(this.rechargeMode, this.issueMoney.getRechargeMoney());
        setPayChannelInfo(payType, applyOrderInfo);
        RateData rate = this.rateData;
        // The exchange rate's currency, when present, wins as pay currency. The card currency is
        // always taken from currencyBean, so the two can differ.
        if (rate != null) {
            applyOrderInfo.setPayCurrency(rate.getCurrencyCode());
        } else {
            applyOrderInfo.setPayCurrency(this.currencyBean.getCurrencyCode());
        }
        applyOrderInfo.setCardCurrency(this.currencyBean.getCurrencyCode());
        SelectPayMethodFragment fragment = this.payMethodFragment;
        if (fragment != null && fragment.getPayTipView() != null) {
            applyOrderInfo.setPayTip(this.payMethodFragment.getPayTipView().getText().toString());
        }
        // bizType 11 marks the order source as H5; every other value is reported as wallet.
        if (this.bizType == 11) {
            applyOrderInfo.setSource("H5");
        } else {
            applyOrderInfo.setSource("wallet");
        }
        if (!TextUtils.isEmpty(this.promotionId)) {
            applyOrderInfo.setPromotionId(this.promotionId);
        }
        // The commission goes out only when positive, as a decimal string: an amount of 150
        // becomes "150".
        if (this.commission.getAmount() > 0) {
            applyOrderInfo.setCommissionAmount("" + this.commission.getAmount());
        }
        if (this.issuerCollectRealName != null && this.needCollectRealName) {
            RealNameInfo realNameInfo = RealNameInfoManager.TRANSPORT.getRealNameInfo();
            // A missing real-name record returns the order without a certificate id, which is the
            // same result as reaching the end. An empty id number is never sent.
            if (realNameInfo == null) {
                return applyOrderInfo;
            }
            if (!TextUtils.isEmpty(realNameInfo.getIdNumber())) {
                applyOrderInfo.setCertificateId(realNameInfo.getIdNumber());
            }
        }
        return applyOrderInfo;
    }

    public final void handleAliPayOrder(TrafficOrder trafficOrder, int i, ErrorInfo errorInfo) {
        // The progress dialog is dismissed before AliPay is started on a pool thread, so it does
        // not stay over the payment UI.
        dismissProgressDialog(this.progressDialog2);
        AliPayInfo aliPayInfo = PaymentUtil.getAliPayInfo(trafficOrder);
        if (aliPayInfo != null) {
            WalletRunnable walletRunnable = () -> startAliPay(aliPayInfo);
            ThreadPoolFactory.execute(10010, TAG, "PayTask", walletRunnable);
            return;
        }
        LogC.error(TAG, "handleAliPay, apply failed for AliPayInfo is null");
        showDialogMessage(getErrorMessage(i, errorInfo), this.errorDialogTitle);
    }

    public final void handleLinePayOrder(TrafficOrder trafficOrder, int i, ErrorInfo errorInfo) {
        JSONObject jsonObject = PaymentUtil.getPayOrderJson(trafficOrder);
        if (jsonObject != null) {
            new LinePay(this, JsonUtil.getString(jsonObject, "paymentUrl")).launch();
            // isDiscount is set only after LinePay has launched.
            this.isDiscount = true;
            return;
        }

        LogC.error(TAG, "handleLinePay, apply failed for LinePay order is null");
        showDialogMessage(getErrorMessage(i, errorInfo), this.errorDialogTitle);
    }

    public final void filterLabelsByDmp(List<LabelInfo> list, DMPRecommendResponse dMPRecommendResponse) {
        if (dMPRecommendResponse == null || dMPRecommendResponse.returnCode != 0) {
            LogC.info(TAG, "DMPRecommendResponse is null or returnCode is not success");
            // complete(8) is reached on every path, including a missing response or an empty draw
            // list, so whatever waits on activityCondition2 is never left pending. On those
            // failure paths selectedLabels keeps its earlier contents.
            this.activityCondition2.complete(8);
        } else {
            List<Long> drawCodeList = dMPRecommendResponse.getDrawCodeList();
            if (drawCodeList == null || ListUtils.isEmpty(drawCodeList)) {
                LogC.info(TAG, "DMPRecommendResponse DrawCodeList is null");
                this.activityCondition2.complete(8);
            } else {
                LogC.debug(TAG, "check user dmp tag success");
                // The list is rebuilt only when the DMP answer has draw codes.
                this.selectedLabels.clear();
                for (LabelInfo labelInfo : list) {
                    // A label with no tag ids is never filtered out. A tagged label is kept once
                    // any draw code matches, and the break stops it being added twice.
                    if (StringUtil.isEmpty(labelInfo.getTagIds(), true)) {
                        this.selectedLabels.add(labelInfo);
                    } else {
                        for (Long l : drawCodeList) {
                            // This is a substring match on the tag id string. Draw code 12 also
                            // matches a label whose tagIds are "123,45".
                            if (labelInfo.getTagIds().contains("" + l)) {
                                this.selectedLabels.add(labelInfo);
                                break;
                            }
                        }
                    }
                }
                this.activityCondition2.complete(8);
            }
        }
    }

    @HAInstrumented
    public final void onOpenThirdAccountClick(Activity activity, DialogInterface dialogInterface, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(30001));
        // The request code travels as a string parameter so the account page can hand the result
        // back.
        params.put("requestCode", String.valueOf(601));
        params.put("returnInvokePage", "true");
        params.put("openThirdAcct", "true");
        Router.getAccountApi(this.context).startAccountPage(activity, params);
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void reportAgreementLicense() {
        // The agreement is reported only when issuerId2 is non-blank.
        if (StringUtil.isEmpty(this.issuerId2, true)) {
            LogC.info(TAG, "reportAgreement issuerId is null");
            return;
        }
        AgreementLicenseUtil.reportAgreement(this, this.agreementValue, this.issuerId2);
    }

    public final void handleIssueOrderCallback(int errorCode, ErrorInfo errorInfo) {
        dismissProgressDialog(this.progressDialog2);

        JSONObject jsonObject = PaymentUtil.getPayOrderJson(this.trafficOrder);
        String tn;

        // The TN is taken from the pay order JSON first. The order's UnionPayInfo is used only
        // when there is no JSON and its TN is non-empty. A blank TN from either source counts as a
        // failed order and shows the error dialog.
        if (jsonObject != null) {
            tn = JsonUtil.getString(jsonObject, "tn");
        } else if (this.trafficOrder.getUnionPayInfo() != null && !TextUtils.isEmpty(this.trafficOrder.getUnionPayInfo().getTn())) {
            tn = this.trafficOrder.getUnionPayInfo().getTn();
        } else {
            tn = null;
        }

        if (!StringUtil.isEmpty(tn, true)) {
            // Pay start time is stamped before either UnionPay launch, so the measured pay time
            // includes the SDK start-up.
            this.timeRecord.setPayStartTime(System.currentTimeMillis());
            LogC.info(TAG, "applyIssueOrderCallback,Union start");
            // A previous code of 13 sends the TN through invokeUnionPay; any other value launches
            // the UnionPay SDK directly. Setting lastErrorCode to 3 right after means the next
            // order goes to the SDK path unless something sets 13 again.
            if (lastErrorCode == 13) {
                invokeUnionPay(tn);
            } else {
                startUnionPaySdk(this, tn);
            }
            lastErrorCode = 3;
        } else {
            reportIssueCardProcessBI("BindBusCardAddActivity", "apply_pay_order_failed");
            LogC.error(TAG, "applyIssueOrderCallback, apply failed：TN is ept");
            showDialogMessage(getErrorMessage(errorCode, errorInfo), this.errorDialogTitle);
        }
    }

    @Override
    public void onRechargeResult(int resultCode, int operateType, String message, ErrorInfo errorInfo) {
        // A result arriving after the activity started finishing is dropped. Both dialogs are
        // dismissed because either one may be showing.
        if (isFinishing()) {
            return;
        }
        LogC.info(TAG, "rechargeCallback, resultCode=" + resultCode);
        dismissProgressDialog(this.rechargeProgressDialog);
        dismissProgressDialog(this.progressDialog2);
        if (resultCode != 0) {
            LogC.warn(TAG, "rechargeCallback, recharge failed");
            reportIssueCardProcessBI("BindBusCardAddActivity", "recharge_failed");
            jumpToResultActivity(getString(R.string.nfc_bus_card_recharge_fail_dialog_content), operateType,
                    ErrorStringUtil.getErrorString(this, this.issuerId2, resultCode, "1", "5", getString(R.string.nfc_recharge_fail)),
                    1, this.issuerId2, this.bizType, true, true, true, errorInfo);
        } else {
            this.timeRecord.setIssueEndTime(System.currentTimeMillis());
            // The pay span runs from the end of apply order to the end of payment, not from the
            // recorded pay start. Each span is an end minus start from the shared TimeRecord.
            String timeConsuming = "total_time_consuming:"
                    + String.valueOf(this.timeRecord.getTotalEndTime() - this.timeRecord.getTotalStartTime())
                    + ", applyOrder_time_consuming:"
                    + String.valueOf(this.timeRecord.getApplyOrderEndTime() - this.timeRecord.getApplyOrderStartTime())
                    + ", pay_time_consuming: "
                    + String.valueOf(this.timeRecord.getPayEndTime() - this.timeRecord.getApplyOrderEndTime())
                    + ", create_ssd_consuming:"
                    + String.valueOf(this.timeRecord.getCreateSsdEndTime() - this.timeRecord.getCreateSsdStartTime())
                    + ", down_time_consuming:"
                    + String.valueOf(this.timeRecord.getDownloadEndTime() - this.timeRecord.getDownloadStartTime())
                    + ", per_time_consuming:"
                    + String.valueOf(this.timeRecord.getPersonalizeEndTime() - this.timeRecord.getPersonalizeStartTime());
            LogC.infoWithMask(TAG, timeConsuming, false);
            // The scene info is created on demand so the success report always has a scene to
            // attach to.
            if (this.addCardSceneInfo == null) {
                LogC.infoWithMask(TAG, "BindBusCardAddActivity rechargeCallback info is null", false);
                this.addCardSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_addcard_time_consuming", this.issuerId2, 0);
            }
            HianalyticsUtil.reportSceneResult(this.addCardSceneInfo, "0", 0, null, timeConsuming, "issue and recharge success");
            finishIssueSuccess(operateType, errorInfo, false);
        }
    }

    public final boolean tryOpenCard(TACardInfo taCardInfo) {
        // Card status 38 is treated the same as no card: the open flow does not continue.
        if (taCardInfo == null || taCardInfo.getCardStatus() == 38) {
            LogC.info(TAG, "BindBusCardAddActivity , mTaCardInfo is null");
            return false;
        }

        // onCardOpened is run through the activity API rather than called directly.
        Router.getActivityApi(this).runOnActivity(this, () -> onCardOpened(taCardInfo));
        LogC.info(TAG, "BindBusCardAddActivity card has opened success");
        return true;
    }

    public final void handleMoneyByCoupon(ServiceCouponInfo serviceCouponInfo) {
        String failedReason;

        if (serviceCouponInfo == null) {
            failedReason = "handleMoneyByCoupon, couponInfo is null";
            LogC.info(TAG, failedReason);
            return;
        }

        // The coupon is stored before its face value is parsed. A value that does not parse leaves
        // serviceCouponInfo replaced while couponEnabled2 is false and the other coupon fields
        // keep their previous values.
        this.serviceCouponInfo = serviceCouponInfo;
        try {
            // cardStatus holds the coupon face value here, and it is shown through formatMoney
            // next to the threshold.
            cardStatus = Integer.parseInt(serviceCouponInfo.getFaceValue());
            couponEnabled2 = true;
        } catch (NumberFormatException e) {
            couponEnabled2 = false;
            failedReason = "handleMoneyByCoupon, NumberFormatException";
            LogC.info(TAG, failedReason);
            return;
        }
        couponType = serviceCouponInfo.getCouponType();
        couponCode = serviceCouponInfo.getCouponCardId();
        // The threshold string is converted with convertToCent so it can be formatted the same way
        // as the face value.
        couponThreshold = TransportMoneyUtil.getInstance().convertToCent(serviceCouponInfo.getThreshold());
        couponSubTitle = serviceCouponInfo.getSubTitle();
        activityCode = serviceCouponInfo.getActivityCode();

        couponFullMinusView.setVisibility(View.VISIBLE);
        couponFullMinusView.setText(getString(R.string.transportation_coupon_full_minus,
                formatMoney(couponThreshold), formatMoney(cardStatus)));
        // The description view is only ever shown here, never hidden, so a coupon without a
        // description leaves an earlier text in place.
        if (!StringUtil.isEmpty(serviceCouponInfo.getDescription(), true)) {
            couponDescView.setText(serviceCouponInfo.getDescription());
            couponDescView.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "handleMoneyByCoupon, couponFaceValue is " + cardStatus + " couponType is " + couponType);
        setMoneyWithCoupon();
    }

    public final void refreshCouponViewVisibility(List list) {
        this.flCardFace.setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        CouponViewVisibilityListener listener = this.couponViewVisibilityListener;
        if (listener != null) {
            // The listener gets the coupon layout visibility unchanged, together with the card
            // face visibility just set from the list.
            listener.onVisibilityChanged(this.couponLayout.getVisibility(), this.flCardFace.getVisibility());
        }
    }

    @HAInstrumented
    public final void onDismissViewClick(View view) {
        this.dismissClicked = true;
        ViewClickInstrumentation.clickOnView(view);
    }

    public void reportCardIssueResult() {
        NfcHianalyticsUtil.reportOpenCardResult(this, this.trafficCardInfo.getAid(), this.trafficCardInfo.getName(), this.issuerId2, 11,
                this.trafficCardInfo.getCityCode());
        NfcHianalyticsUtil.reportBindCard(this, this.trafficCardInfo.getAid(), this.issuerId2, this.trafficCardInfo.getName());
    }

    public void startPayForOrder(TrafficOrder trafficOrder, boolean z, int i, ErrorInfo errorInfo) {
        PayInfo payInfo = trafficOrder.getPayInfo();
        if (payInfo != null) {
            dismissProgressDialog(this.progressDialog2);
            payInfo.setIssuerId(this.issuerId2);
            RequestLedgerInfo requestLedgerInfo = new RequestLedgerInfo();
            requestLedgerInfo.setIssuerId(this.issuerId2);
            requestLedgerInfo.setType("1");
            requestLedgerInfo.setQuerryLedger(new IQuerryLedgerImp());
            // The new pay version is copied to the pay info only when z is set and the order
            // itself uses the new version.
            if (!z || !trafficOrder.isNewPayVersion()) {
                HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity startPay else");
            } else {
                payInfo.setNewPayVersion(trafficOrder.isNewPayVersion());
                HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity startPay forWxLedger && order.isNewPayVersion");
            }

            SafeStartTransActivityUtil.startActivityForResult(this, PayInfo.createPayIntent(payInfo, requestLedgerInfo, z, this, 100), 100);
        }

        // The order status is handled whether or not a pay intent was started.
        handleOrderStatus(trafficOrder, i, errorInfo);
    }

    public final void refreshCouponPayMethod() {
        // This runs once per custom recharge: the flag is cleared before refreshing.
        if (!this.isCustomRecharge || this.payMethodFragment == null) {
            return;
        }

        this.isCustomRecharge = false;
        int supportMethod;
        boolean couponUsable = canUseCoupon(this.couponEnabled2);
        // With a usable coupon, issueChannel is passed as the supported method; otherwise
        // balanceAmount is.
        if (couponUsable) {
            supportMethod = this.issueChannel;
        } else {
            supportMethod = this.balanceAmount;
        }
        this.payMethodFragment.refreshPayMethod(supportMethod, this.couponCount, couponUsable, this.issueMoney.getPayMoney());
    }

    public final void handleNoPayOrder() {
        LogC.info(TAG, "handleNoPay, go to issueTrafficCard with no pay order");
        dismissProgressDialog(this.progressDialog2);
        // Issuing with false marks the no-pay path, where no payment preceded the issue.
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
        showBindBusCardProgress();
        reportCardIssueResult();
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity no pay order", null);
    }

    public final void refreshCardFaceName() {
        if (IssuerInfoUtils.isCustomCardFace(this.issuerInfo)) {
            initCustomCardFace();
        }
        OpenCardFaceView faceView = this.cardFaceView;
        if (faceView != null) {
            faceView.setCardName(OpenCardAndRechargeUtils.getCardDisplayName(this.context, this.issuerInfo, this.cardName));
        }
    }

    @HAInstrumented
    public final void onRemainDialogCloseClick(View view) {
        if (!"from_view_bind_bus_card_page".equals(this.pageSource)) {
            IssuerInfoItem item = Router.getIssuerInfoApi(BaseCommonContext.getContext()).queryIssuerInfo(this.issuerId2);
            if (item != null) {
                BaseCardInfo cardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCard(item.getAid());
                // The promo card is deleted only when the TA still reports status 38 for the
                // issuer's AID. This step is skipped entirely when the page was opened from the
                // bind bus card page.
                if (cardInfo != null && cardInfo.getCardStatus() == 38) {
                    SwipeGiftCardDataManager.deletePromoCard(this.issuerId2, this.activityCode, this.promotionId,
                            this.promotionCardNo, TAG, null);
                } else {
                    LogTransUtil.info(TAG, "showRemainDialog, close dialog, ta status:"
                            + (cardInfo == null ? "null" : (Object) Integer.valueOf(cardInfo.getCardStatus())));
                }
            } else {
                LogTransUtil.info(TAG, "showRemainDialog, close dialog, issuerInfo is null(" + this.issuerId2 + ").");
            }
        } else {
            LogTransUtil.debug(TAG, "showRemainDialog, not promo card access this page, don't delete promo TA.");
        }
        // exitOpenCardFlow runs only for a wallet entry where the card was neither opened nor
        // paid. Every path finishes the activity.
        if (!this.hasOpened && !this.hasPaid && this.isFromWallet) {
            exitOpenCardFlow();
            finish();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void reportIssueCardProcessBI(String sourceName, String eventName) {
        NfcHianalyticsUtil.recordIssueStep();
        // A request id of 0 means no issue process was started, so no step is reported.
        // recordIssueStep still runs first.
        long requestId = this.cardRequestId;
        if (0L == requestId) {
            LogC.error(TAG, "reportIssueCardProcessBI: this issue process was invalid, "
                    + "mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportIssueCardProcess(this, requestId, sourceName, eventName, this.cardName, this.issuerId2, 2);
    }

    public final void finishIssueSuccess(int errorCode, ErrorInfo errorInfo, boolean isSpecialSuccess) {
        // The tracked issue process is cleared before success is reported and the result page
        // opens.
        NfcHianalyticsUtil.clearIssueProcess();
        NfcHianalyticsUtil.reportIssueSuccess(this);
        BusCardNotificationUtil.sendNotification(this, this.issuerId2, 1);
        jumpToResultActivity(getString(R.string.nfc_bind_bus_card_success), errorCode, null, 0, this.issuerId2,
                             this.bizType, false, true, isSpecialSuccess, errorInfo);
    }
}
