package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryUnfinishedOrdersTask;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeFragment;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeRemainFragment;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeSimpleFragment;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.List;

// Activity for adding a bus card: loads activities and privileges, places the apply-order,
// runs the payment flow and shows the related dialogs and coupon views.
public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG3;
    public String couponCode;
    public List<PayChannel> payChannels;
    public UnclaimedCouponPresenter unclaimedCouponPresenter;
    public TrafficOrder trafficOrder;
    public RechargeBtnManage rechargeBtnManage;
    public String activityCode2;
    public Context context;
    public boolean isAutoBind;
    public OrderHandleResultInfo orderResultInfo;
    public RelativeLayout serviceFeeLayout;
    public TextView couponAmountView;
    public HuaweiPayViewManager payViewManager;
    public IssueMoney issueMoney;
    public SelectPayMethodFragment payMethodFragment;
    public QueryCardNoticeCallback noticeCallback;
    public String issuerId2;
    public NolAmountInfo.EpurseParamBean epurseParam;
    public QueryCardNoticeCallback noticeCallbackImpl;
    public FrameLayout privilegeLayout;
    public String freeCardId;
    public String cardHolderName;
    public AmountDetailView amountDetailView;
    public String activityCode3;
    public HianalyticsSceneInfo sceneInfo;
    public boolean isHwPayEnabled;
    public boolean isCardSelected;
    public CurrencyBean currencyBean;
    public String fromView;
    public String cardId;
    public String cityName;
    public String agreementUrl;
    public MultiCondition cardInfoCondition;
    public MultiCondition activityCondition2;
    public String agreementText;
    public List<LabelInfo> labelList = new ArrayList<>();
    public TrafficCardInfo trafficCardInfo = null;
    public String cardTypeCode = "1";
    public ArrayList<TransPrivilegeBean> privilegeList = new ArrayList<>();
    public final ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();
    /**
     * The handler is bound to the main looper, so messages sent from worker threads are handled on
     * the UI thread.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);
    public boolean isCouponValid = false;
    public boolean couponEnabled2 = false;
    public Commission commission = new Commission();
    public ArrayList<ActivitiesItem> activities = new ArrayList<>();
    public List<LabelInfo> activityLabels = new ArrayList<>();
    public LabelInfo activityLabel = new LabelInfo();
    public boolean amountEnabled = false;
    public int currentPayIndex = -1;
    public int currentAmount = -1;
    public String bannerType = "5";
    public ApplyPayOrderCallbackImpl applyPayCallback = null;
    public List<BusAgreementInfo> agreementList = new ArrayList<>();
    public TimeRecord timeRecord = TimeRecord.getInstance();
    public boolean isAutoBindSkipped = false;
    public boolean cardOpening = false;
    public String channelCode = "1";
    public boolean isAgreementChecked = false;
    public boolean isNoPrePayCard = false;
    public boolean isActivityCardOpen = false;

    /**
     * This dismisses the dialog it was built with, then reports the click to analytics.
     */
    public static class TaInitFailedClick implements DialogInterface.OnClickListener {
        public HwDialogInterface dialog;

        public TaInitFailedClick(HwDialogInterface dialog2) {
            this.dialog = dialog2;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog2, int p1) {
            this.dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog2, p1);
        }
    }

    public final void handleActivitiesResponse(boolean autoReceive, QueryActivitiesResponse response) {
        // The list is always cleared. If the response is null or has a non-zero return code, it
        // stays empty, and the pay channels below are rebuilt from the empty list.
        this.activities.clear();
        if (response != null && response.getReturnCode() == 0) {
            this.activities.addAll(response.getActivities());
        }
        if (this.amountEnabled) {
            this.currentPayIndex = this.currentAmount;
        }
        if (!ListUtils.isEmpty(this.labelList)) {
            this.labelList.clear();
        }
        this.payChannels = PayChannelUtil.getSortedActivityPayChannels(this.activities, this.issuerId2);
        runOnUiThread(() -> updatePayChannelText());
        List<LabelInfo> topActivities = LabelJsonUtil.getActivitiesByIssuerId(this.activities, this.issuerId2, 0);
        // Top labels are replaced only when new ones exist, so an empty result keeps the previous
        // labels.
        if (!ListUtils.isEmpty(topActivities)) {
            this.activityLabels.clear();
            this.activityLabels.addAll(topActivities);
        }
        List<LabelInfo> promoList = LabelJsonUtil.getActivitiesByIssuerId(this.activities, this.issuerId2, 11);
        // The first promo entry becomes the single activity label and code. It is removed from the
        // returned list before the rest is appended, so it never appears twice.
        if (!ListUtils.isEmpty(promoList) && promoList.get(0) != null) {
            this.activityCode2 = promoList.get(0).getActivityCode();
            this.activityLabel = promoList.get(0);
            promoList.remove(0);
            this.activityLabels.addAll(promoList);
        }
        // Task 64 is marked done whatever the response held.
        if (this.activityCondition2 != null) {
            this.activityCondition2.completeTask(64);
        }
        if (autoReceive) {
            // Coupons count as usable only when auto-receive returns false and no card is
            // selected.
            updateCouponState(!this.unclaimedCouponPresenter.autoReceiveCoupons(this.activities, "0", this.issuerId2) && !this.isCardSelected);
            showCouponList(this.unclaimedCouponPresenter.getCouponList());
            if (this.payViewManager != null) {
                this.payViewManager.refreshPaymentTypes();
                return;
            }
            return;
        }
        showCouponList(this.unclaimedCouponPresenter.filterCoupons(this.activities, "0", this.issuerId2));
    }

    public final void queryActivities(final String type, final boolean autoReceive) {
        // A no-prepay card never queries activities. Tasks 64 and 2 are completed here so the
        // conditions waiting on them are still satisfied, and the card view is hidden.
        if (this.isNoPrePayCard) {
            if (this.activityCondition2 != null) {
                this.activityCondition2.completeTask(64);
            }
            this.cardInfoCondition.completeTask(2);
            runOnUiThread(() -> hideCardView());
            return;
        }
        ActivityManageOperate.queryActivities(this.context, type, "", response -> handleActivitiesResponse(autoReceive, response));
    }

    public final void showPrivilegeFragment() {
        showDialogFragment(NoPrepayPrivilegeFragment.newInstance(this.privilegeList), "privilege_fragment_bind");
    }

    /**
     * Any earlier callback is marked canceled before it is replaced, so only the callback of the
     * latest request is left uncanceled.
     */
    public void applyOrder(ApplyOrderInfo applyOrderInfo) {
        if (this.applyPayCallback != null) {
            this.applyPayCallback.setCanceled(true);
        }
        this.applyPayCallback = new ApplyPayOrderCallbackImpl();
        fillApplyOrderInfo(applyOrderInfo);
        // When a custom amount is selected, the card serial is fixed to "0.00" and no issue-money
        // uuid is sent, even if issueMoney is set.
        if (this.rechargeBtnManage.isCustMoneySelected()) {
            applyOrderInfo.setCardSerial("0.00");
        } else if (this.issueMoney != null) {
            applyOrderInfo.setUuid(this.issueMoney.getUuid());
        }
        if (!TextUtils.isEmpty(this.cardHolderName)) {
            applyOrderInfo.setCardId(this.cardHolderName);
        }
        // The channel code goes into the card balance field first. When Huawei Pay is enabled,
        // both this field and the card id field (which may hold the holder name) are overwritten
        // with "7", so the order of these setters matters.
        applyOrderInfo.setCardBalance(this.channelCode);
        if (this.isHwPayEnabled) {
            applyOrderInfo.setCardId("7");
            applyOrderInfo.setCardBalance("7");
        }
        LogC.info(TAG3, "applyOrder, isHaveCoupon is " + this.couponEnabled2);
        if (this.couponEnabled2) {
            applyOrderInfo.setTicketName(this.couponCode);
        }
        if (this.amountEnabled) {
            applyOrderInfo.setBusinessType("13");
        }
        if (!TextUtils.isEmpty(this.subChannel)) {
            // Only the tail of the sub channel that fits the order field is sent.
            int subchannelLength = AccountComonUtil.isChina2() ? 64 : 32;
            // Example: outside China the limit is 32, so a 40-character sub channel loses its
            // first 8 characters. A sub channel at or under the limit is sent unchanged.
            if (this.subChannel.length() > subchannelLength) {
                applyOrderInfo.setOrderNo(this.subChannel.substring(this.subChannel.length() - subchannelLength));
            } else {
                applyOrderInfo.setOrderNo(this.subChannel);
            }
        }
        // For a no-prepay card the free card id is attached only when it is non-empty and the
        // promo card was opened. Otherwise the problem is only logged and the order is still
        // placed without it.
        if (this.isNoPrePayCard) {
            if (TextUtils.isEmpty(this.freeCardId)) {
                LogTransUtil.logError(TAG3, "applyOrder, Error:create noPrePayCard order param freeCardId is null.");
            } else if (!this.isActivityCardOpen) {
                LogTransUtil.logVerbose(TAG3, "applyOrder, Error:not click promo, from:" + this.subChannel);
            } else {
                applyOrderInfo.setCityCode(this.freeCardId);
            }
        }
        this.cardOperateLogicApi.applyPayOrder(this.issuerId2, applyOrderInfo, this.applyPayCallback);
        reportPayType(applyOrderInfo);
    }

    public Button getConfirmButton() {
        return this.amountDetailView.getConfirmButton();
    }

    /**
     * The change-status response is not inspected. Issuing starts as soon as this callback runs,
     * and the progress view is switched to the UI thread.
     */
    public final void handleCoinPaySuccess(ChangeActivityCardStatusResponse response) {
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
        runOnUiThread(this::showBindBusCardProgress);
        onIssueCardStarted();
        HianalyticsUtil.reportScene(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity CoinPaySuccess", null);
    }

    public final void updateCouponTitleColor() {
        // The coupon amount takes the coupon title's color and is dimmed to 60% opacity.
        if (this.couponAmountView != null) {
            TextView couponContentTitle = (TextView) findViewById(R.id.add_buscard_activity_coupon_title);
            if (couponContentTitle != null) {
                this.couponAmountView.setTextColor(couponContentTitle.getCurrentTextColor());
            }
            this.couponAmountView.setAlpha(0.6f);
        }
    }

    /**
     * A new Commission replaces the old one before the fee view and fee amount are refreshed, so
     * both use the current issuer data.
     */
    public final void applyIssuerExtra(QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra) {
        this.commission = new Commission(issuerExtra);
        this.commission.setCurrentScene(Commission.Scene.SCENE_ADD);
        BusCardCommonUtil.bindCommissionView(this.context, this.commission, this.serviceFeeLayout, true);
        updateServiceFeeAmount(this.issueMoney);
    }

    public final void showPrivilegeRemainFragment() {
        NoPrepayPrivilegeRemainFragment privilegeRemainFragment = NoPrepayPrivilegeRemainFragment.newInstance(this.privilegeList, this.benefitsList, this.issuerId2, this.agreementList, this.agreementUrl, this.agreementText, this.mainChannel, this.subChannel, this.isAgreementChecked, this.fromView, this.activityCode3);
        privilegeRemainFragment.setDismissListener(view -> onPrivilegeRemainDismiss(view));
        privilegeRemainFragment.setLeftClickListener(view -> onPrivilegeRemainLeftClick(view));
        privilegeRemainFragment.setActiveClickListener(view -> onPromoCardClick(view));
        showDialogFragment(privilegeRemainFragment, "privilege_remain_fragment_bind");
    }

    public final void refreshAmountDisplay() {
        updateOpenCardAmountText();
        // This requires both currencyBean and issueMoney to be non-null.
        this.amountDetailView.setRechargeAmount(this.currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(this.issueMoney.getRechargeMoney())));
        // Amounts are in fen. The value from getSelectedIndex() is subtracted after adding the
        // fee: with payMoney 2000, fee 100 and 500 returned, 1600 fen is shown as the symbol plus
        // "16.00", and 1600 is also what queryPaymentList receives.
        int realPayMoneyInt = (this.issueMoney.getPayMoney() + this.commission.getFeeAsInt()) - getSelectedIndex();
        this.amountDetailView.setRealPayMoney(this.currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(realPayMoneyInt)));
        if (this.payViewManager != null) {
            this.payViewManager.queryPaymentList(realPayMoneyInt);
        }
        onAmountUpdated();
    }

    /**
     * Codes without a mapping return an empty string, unless sortTenBus is true, which gives the
     * generic retry-without-paying text.
     */
    public final String getApplyOrderErrorMessage(int errorCode, boolean sortTenBus) {
        if (errorCode == 10) {
            return getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
        }
        if (errorCode == 25) {
            return getString(R.string.nfc_common_wifi_error_suggestion);
        }
        if (errorCode == 1005) {
            return getString(R.string.nfc_card_sold_out);
        }
        if (errorCode == 1102) {
            return getString(R.string.nfc_open_bus_card_repeat_order_fmt_new);
        }
        if (errorCode == 1199) {
            return getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
        }
        if (errorCode == 1207) {
            return getString(R.string.nfc_open_bus_card_apply_order_sp_return_cost_refresh);
        }
        if (errorCode == 10001) {
            return getString(R.string.apply_order_mkt_campain_is_over);
        }
        if (errorCode == 735088) {
            return this.context.getString(R.string.transportation_dubai_open_limit);
        }
        switch (errorCode) {
            case 1107:
                // The card type code parsed as an int (1 when unparsable) selects the plural form.
                // The raw code, 3 and 5 are the format arguments.
                return getResources().getQuantityString(R.plurals.nfc_open_bus_immediate_retryable_new, TransportNumberUtil.parseInt(this.cardTypeCode, 1), this.cardTypeCode, 3, 5);
            case 1108:
                return getResources().getQuantityString(R.plurals.nfc_open_bus_not_immediate_retryable_new, TransportNumberUtil.parseInt(this.cardTypeCode, 1), this.cardTypeCode, 3, 5);
            case 1109:
                // For 1109 the not-retryable text and the refund notice are joined into one
                // message.
                return new StringBuilder(getString(R.string.nfc_open_bus_not_retryable, new Object[]{this.bannerType})).append(getString(R.string.nfc_open_bus_not_retryable_will_refund, new Object[]{3, 5})).toString();
            case 1110:
                return getString(R.string.nfc_open_bus_not_retryable, new Object[]{this.bannerType});
            default:
                if (sortTenBus) {
                    return getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                }
                return "";
        }
    }

    public final void startCoinPay() {
        HianalyticsUtil.fillPaymentInfo(this.sceneInfo, this.trafficOrder);
        // The sign and order-create start times come from two separate clock reads taken back to
        // back.
        this.timeRecord.setSignStartTime(System.currentTimeMillis());
        this.timeRecord.setOrderCreateStartTime(System.currentTimeMillis());
        // With a card source, the card status is changed first and issuing waits for that
        // callback. Without one, issuing starts at once on the calling thread.
        if (hasCardSource()) {
            changeCardStatus(true, response -> handleCoinPaySuccess(response));
            return;
        }
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId2, this.trafficOrder, false, this);
        showBindBusCardProgress();
        onIssueCardStarted();
        HianalyticsUtil.reportScene(this.sceneInfo, "0", 0, null, "BindBusCardAddActivity CoinPaySuccess", null);
    }

    public final void setCouponTitleVisible(Boolean isVisible) {
        // The Boolean is unboxed, so null throws. The title is recolored only when the value is
        // true.
        this.isAutoBindSkipped = isVisible.booleanValue();
        if (isVisible.booleanValue()) {
            UIUtil.runOnUiThread(() -> updateCouponTitleColor());
        }
    }

    /**
     * The order check touches stored orders, so it runs on the thread pool rather than the
     * caller's thread.
     */
    public final void queryUnfinishedIssueOrder() {
        WalletRunnable runnable = () -> checkUnfinishedOrder2();
        ThreadPoolFactory.executeByType(10010, TAG3, "queryUnfinishedIssueOrder", runnable);
    }

    /**
     * The dialog cannot be canceled, so only its OK button closes it. Title and message are
     * skipped when context is null.
     */
    public final void showTaInitFailedDialog() {
        HwDialogInterface dialogInterfaceInit = WidgetBuilder.createDialog(this.context);
        if (this.context != null) {
            dialogInterfaceInit.setTitle(this.context.getString(R.string.nfc_card_list_dialog_title));
        }
        dialogInterfaceInit.setCancelable(false);
        if (this.context != null) {
            dialogInterfaceInit.setMessage(this.context.getString(R.string.transportation_traffic_ta_init_fail));
        }
        dialogInterfaceInit.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new TaInitFailedClick(dialogInterfaceInit));
        dialogInterfaceInit.show();
    }

    @Override
    public void onIssueMoneyResult(int resultCode, GetRechargeBean getRechargeBean) {
        if (isFinishing()) {
            LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback, activity is finishing");
        } else if (this.rechargeBtnManage == null) {
            LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback, rechargeBtnManage is null");
        } else {
            LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback, resultCd is " + resultCode);
            if (resultCode == 0) {
                // When the coupon flag is set and rate data is present, only the rates are
                // refreshed. The money list, the default amount and the e-purse parameters are
                // left as they were.
                if (this.isCouponValid && getRechargeBean != null && !ListUtils.isEmpty(getRechargeBean.getRateDataList())) {
                    LogC.info(TAG3, "mJustRefreshRate is true");
                    onRechargeRateLoaded(getRechargeBean);
                    return;
                }
                if (getRechargeBean != null) {
                    this.rechargeBtnManage.attachMoneyInfo(getRechargeBean.getIssueMoneyList());
                }
                // isAutoBind is set before the default amount is selected, so that selection sees
                // it as true.
                this.isAutoBind = true;
                selectDefaultRechargeMoney();
                if (getRechargeBean != null) {
                    this.epurseParam = getRechargeBean.getEpurseParam();
                    if (!ListUtils.isEmpty(getRechargeBean.getRateDataList())) {
                        onRechargeRateLoaded(getRechargeBean);
                    }
                }
            } else if (resultCode == 10113503) {
                com.huawei.wallet.util.CommonUtil.showServerErrView(this.context);
                finish();
            } else {
                this.rechargeBtnManage.layoutCustAmtInput();
                // When swipe is supported the error dialog is suppressed. The custom-amount layout
                // is still applied.
                if (isSupportSwipe()) {
                    LogC.info(TAG3, "queryTrafficCardIssueMoneyCallback no need show");
                } else {
                    showDialogMessage(getErrorMessage(resultCode), this.cityName);
                }
            }
        }
    }

    /**
     * The channel name is resolved before the flow ends, because the cancel reports and the
     * pre-installed card cleanup use it.
     */
    public final void onPayCanceled(int payType) {
        String payChannel = getPayChannelName(payType);
        onPayFlowEnded();
        LogC.info(TAG3, "BindBusCardAddActivity atferPayCancel, user canceled, payType: " + payType);
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity user canceled");
        reportPayResult(payChannel + "Cancel", "pay_canceled");
        cleanPreInstallCard(true, "Delete card because cleanPreInstall, " + payChannel + "Cancel, user canceled, from BindBusCardAddActivity");
        HianalyticsUtil.reportScene(this.sceneInfo, "Wallet_001003002", -1, null, "BindBusCardAddActivity " + payChannel + "Cancel", "-2");
    }

    public void rechargeCardAgain(boolean actualAmount) {
        LogC.info(TAG3, "BindBusCardAddActivity,getRechargeCardAgain");
        // The pay method fragment is hidden only when it exists, is visible and actualAmount is
        // false.
        if (!(this.payMethodFragment == null || !this.payMethodFragment.isVisible() || actualAmount)) {
            getSupportFragmentManager().beginTransaction().hide(this.payMethodFragment).commitAllowingStateLoss();
            setTitle(getTitleResId());
            showCardContent();
        }
        this.cardOperateLogicApi.queryTrafficCardIssueMoney(this.issuerId2, this.channelCode, this);
        // This flag is what onIssueMoneyResult reads to decide between a rate-only refresh and a
        // full reload of the amounts.
        this.isCouponValid = actualAmount;
        queryActivities("2", false);
    }

    public final void showPrivilegeSimpleFragment() {
        // Task 32 is completed on both paths. 8 is View.GONE and 0 is View.VISIBLE.
        if (ListUtils.isEmpty(this.privilegeList)) {
            LogC.info(TAG3, "queryPrivilege not data");
            this.privilegeLayout.setVisibility(8);
            this.cardInfoCondition.completeTask(32);
            return;
        }
        NoPrepayPrivilegeSimpleFragment privilegeSimpleFragment = NoPrepayPrivilegeSimpleFragment.newInstance(this.privilegeList);
        // State loss is allowed so the commit does not throw after the activity state is saved.
        getSupportFragmentManager().beginTransaction().add(R.id.privilege_ha, privilegeSimpleFragment, "privilege_simple_fragment_bind").commitAllowingStateLoss();
        this.privilegeLayout.setVisibility(0);
        privilegeSimpleFragment.setOnClickListener(view -> onBottomButtonClick(view));
        this.cardInfoCondition.completeTask(32);
    }

    /**
     * This runs on the worker thread from queryUnfinishedIssueOrder. The results are posted to the
     * main-looper handler: 103 when an unfinished issue order exists, 104 when the payment really
     * failed.
     */
    public final void checkUnfinishedOrder2() {
        QueryUnfinishedOrdersTask unfinishedOrdersTask = new QueryUnfinishedOrdersTask(this, this.issuerId2, this.cardId, this.trafficCardInfo);
        if (this.localHandler == null) {
            return;
        }
        if (unfinishedOrdersTask.hasUnfinishedIssueOrder()) {
            LogC.info(TAG3, "BindBusCardAddActivity pay failed, But has unfinished order in sp, so continue.");
            HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity pay failed, But has unfinished order in sp, so continue.");
            this.localHandler.sendEmptyMessageDelayed(103, 0);
            return;
        }
        LogC.info(TAG3, "BindBusCardAddActivity pay failed, But no unfinished order in sp, really failed.");
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity pay failed, But no unfinished order in sp, really failed.");
        this.localHandler.sendEmptyMessageDelayed(104, 0);
    }

    /**
     * This resets the opening state and creates the logic API if it is missing before querying
     * unfinished orders with type 11.
     */
    public final void restoreCard() {
        this.cardOpening = false;
        this.orderResultInfo = null;
        String restoreFrom = "Because has restore order,but not have ta card,so restore card firstly, card issue is " + this.issuerId2 + ", from BindBusCardAddActivity";
        if (this.cardOperateLogicApi == null) {
            this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
        }
        this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issuerId2, 11, false, this.noticeCallbackImpl, restoreFrom);
    }

    public final void showPayMethodDialog(final int amount) {
        HwDialogInterface payMethodDialog = WidgetBuilder.createDialog(this);
        // This dialog cannot be canceled either. The amount is passed to the click handler when OK
        // is pressed.
        payMethodDialog.setCancelable(false);
        payMethodDialog.setMessage(getString(R.string.nfc_bus_paymethod_dialog_message));
        payMethodDialog.setCustomContentView(createWxPayDialogView(this));
        payMethodDialog.setPositiveButton(getString(R.string.nfc_cvv_code_introduction_ok), (dialog, which) -> onPromoDialogClick(amount, dialog, which));
        payMethodDialog.show();
    }

    @Override
    public void onPayError(int payType, String errorMessage) {
        onPayFlowEnded();
        // A null card info fails directly. Only modes 20 and 22 first check for an unfinished
        // issue order before treating the payment as failed.
        if (this.trafficCardInfo == null || !(this.trafficCardInfo.getMode() == 20 || this.trafficCardInfo.getMode() == 22)) {
            onPayFailed2(payType, errorMessage);
        } else {
            queryUnfinishedIssueOrder();
        }
    }

    @Override
    public void onLockReleased(boolean isReleased) {
        // This code acts only when the lock was not released. It unregisters the schedule callback
        // first, then checks unfinished orders with type 0 through noticeCallback.
        if (!isReleased) {
            ScheduleUtil.unregisterCallback();
            String restoreFrom = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished issue order , card issue is " + this.issuerId2 + ", from BindBusCardAddActivity";
            this.cardOperateLogicApi.queryAndHandleUnfinishedOrders(this.issuerId2, 0, false, this.noticeCallback, restoreFrom);
        }
    }
}
