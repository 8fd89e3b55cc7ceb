package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.widget.BenefitsView;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.NetworkUtils;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class NormalRechargeFragment extends BusPayBaseFragment
    implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack,
    HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback,
    QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback,
    WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {

    public String cardDisplayName;
    public String rechargeCardNo;
    public RechargeBtnManage rechargeBtnManage;
    public MultiCondition benefitsCondition;
    public TextView couponAmountTv;
    public MultiCondition couponCondition2;
    public TextView couponFullMinusText;
    public TextView couponDescView;
    public ImageView couponArrowView;
    public FrameLayout benefitsContainer;
    public TrafficOrder trafficOrder;
    public HwProgressDialogInterface payProgressDialog;
    public HianalyticsSceneInfo sceneInfo;
    public String bestCouponCardId;
    public CurrencyBean currencyBean;
    public int couponThreshold;
    public String channel;
    public boolean isHuaweiPayRecharge;
    public String merchantOrderString;
    public QuickPayConfig quickPayConfig;
    public RateData rateData;
    public HuaweiPayViewManager huaweiPayViewManager;
    public boolean payInProgress;
    public boolean paySuccessFlag;
    public View rootView;
    public IssueMoney issueMoney;
    public SelectPayMethodFragment selectPayMethodFragment;
    public boolean hasMoneyButtons;
    public ServiceCouponInfo serviceCouponInfo;
    public boolean pageLoaded;
    public String offlineBalance;
    public HwProgressDialogInterface progressDialog18;
    public Commission commission;
    public int payType;
    public List<PayChannel> payChannelList;
    public ArrayList<ActivitiesItem> activitiesItems = new ArrayList<>();
    public final ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();
    public final ArrayList<TransBenefitsBean> extraBenefitsList = new ArrayList<>();
    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean isDialogShowing = false;
    public final TimeRecord timeRecord = TimeRecord.getInstance();
    public boolean hasCoupon = false;
    public final List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = new ArrayList<>();
    public boolean isCouponQueried = false;
    public List<String> hideQuickPayList = new ArrayList<>();
    public List<LabelInfo> labelInfoList = new ArrayList<>();
    public boolean isCouponAvailable = true;
    public boolean needReloadCard = false;

    public final void queryRechargeOrder() {
        // isDialogShowing marks the loading dialog as shown while unfinished orders are queried
        // after H5 pay.
        showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
        isDialogShowing = true;

        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId,
            1, true, this,
            "after h5 pay query order to recharge");
    }

    /**
     * Branch order matters here. Request 100 with result 1024 must be tested before the general
     * 100 branch. Result 1 or 2 finishes the fragment for any request code except 100 and 101,
     * which are matched first. Request 1002 only applies the order when the result is -1; any
     * other 1002 result falls through to onUnionPayResult, as does every unmatched code.
     */
    public void handleActivityResult(int requestCode, int result, Intent data) {
        SafeIntent intent = new SafeIntent(data);
        LogC.info("NormalRechargeFragment", "onActivityResult request : " + requestCode + " result : " + result);
        // For card type three the recharge progress dialog is shown for every returning request
        // except 1003.
        if (IssuerInfoUtils.isCardTypeThreeById(context, issuerId) && 1003 != requestCode) {
            showProgressDialog(progressDialog18, getString(R.string.nfc_bus_card_recharge),
                false, null);
        }
        // Result 1024 on request 100 goes to the bus card handler instead of the Huawei Pay intent
        // parser below.
        if (100 == requestCode && 1024 == result) {
            handleBusCardResult(data);
        } else if (100 == requestCode) {
            handleHwPayIntentResult(intent, result);
        } else if (101 == requestCode) {
            handleCouponResult(result);
        } else if (1 == result || 2 == result) {
            finishWithResult(result);
        } else if (1003 == requestCode) {
            handleCardIntentResult(result, intent);
            if (needReloadCard) {
                refreshCardAndBalance(false);
            }
        } else if (603 == requestCode) {
            onSelectPayResult(result);
        } else if (300 == requestCode || 400 == requestCode) {
            queryRechargeOrder();
        } else if (1088 == requestCode) {
            handleHwPayResult(0, null, null);
        } else if (1002 == requestCode && -1 == result) {
            applyPayOrder(19);
        } else {
            onUnionPayResult(intent, result);
        }
    }

    /**
     * Recharge order.
     */
    public final void submitRechargeOrder() {
        // Unlike handlePaySuccessful, this path does not check trafficOrder for null and does not
        // record the confirm start time.
        showProgressDialog(progressDialog18, getString(R.string.nfc_bus_card_recharge), false, null);
        HianalyticsUtil.fillPaymentInfo(sceneInfo, trafficOrder);
        cardOperateLogicApi.recharge(
            issuerId, trafficOrder, "0", false, this);
    }

    /**
     * This runs as the NFC auto-open callback from paySuccessful. If the fragment is no longer
     * added, nothing is recharged.
     */
    public final void handlePaySuccessful() {
        if (isAdded()) {
            // Payment has succeeded but there is no order to recharge, so it is reported and
            // recovered by querying the issuer's unfinished orders.
            if (trafficOrder == null) {
                try {
                    CloudEyeLogger.create(907125872, "1400", issuerId)
                        .resultCode(Integer.parseInt("1400"))
                        .resultDesc("recharge trafficOrder is null")
                        .report();
                } catch (NumberFormatException e) {
                    LogC.info("NormalRechargeFragment", "paySuccessful numberFormatException");
                }
                LogUploadOperator.getInstance(context)
                    .upload(issuerId, "1400",
                        "1400",
                        "pay issue card money,hwpay,"
                            + "recharge trafficOrder is null",
                        null, null, null, null, null, null,
                        "huaweipay", getFormattedCardNo(2));
                showToast(R.string.nfc_bus_card_recharge_continue);
                // The recharge dialog is dismissed before the loading dialog is shown, so only one
                // of the two is visible.
                dismissProgressDialog(progressDialog18);
                showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
                String from = "Use queryAndHandleUnfinfishedOrders, "
                    + "because trafficOrder is null after pay success, "
                    + "card issue is " + issuerId + ", from NormalRechargeFragment";
                cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, false, this, from);
                return;
            }
            showProgressDialog(progressDialog18, getString(R.string.nfc_bus_card_recharge), false, null);
            HianalyticsUtil.fillPaymentInfo(sceneInfo, trafficOrder);
            // The confirm start time must be set before recharge starts so the timing record
            // measures the whole recharge.
            timeRecord.setConfirmStartTime(System.currentTimeMillis());
            cardOperateLogicApi.recharge(
                issuerId, trafficOrder, "0", false, this);
            HianalyticsUtil.reportScene(sceneInfo, "0", 0, null,
                "NormalRechargeFragment paySuccessful", null);
        } else {
            LogC.warn("NormalRechargeFragment", "paySuccessful checkNFCAutoOpenCallback, fragment is not add");
        }
    }

    public final void applyPayOrderCallbackHelper() {
        // loadComponentSort runs on a pool thread of type 10010, not on the calling thread.
        ThreadPoolFactory.executeByType(10010, "NormalRechargeFragment",
            "queryComponentSortCfg", (WalletRunnable) this::loadComponentSort);
    }

    /**
     * The card id is stored as its SHA-256 hex, so the DB is queried by hash. Only the first
     * matching row is read. Returns "" for an empty id, no rows, a null first row or an empty
     * balance.
     */
    public final String getCardBalanceText(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return "";
        }
        String cardIdHash = CommonUtil.sha256Hex(cardId);
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        List<Map<String, String>> cardInfoList = dbManager.getCardInfoMapList(cardIdHash);
        if (ListUtils.isEmpty(cardInfoList) || cardInfoList.get(0) == null) {
            return "";
        }
        String jsonObjString = cardInfoList.get(0).get("balance");
        if (TextUtils.isEmpty(jsonObjString)) {
            LogC.warn("NormalRechargeFragment", "The balance in DB is null");
            return "";
        }
        // The stored balance passes through CommonUtil.encryptWithAegis before it is formatted.
        return TransportMoneyUtil.getInstance().formatMoney(CommonUtil.encryptWithAegis(jsonObjString));
    }

    public final void handleHwPayIntentResult(SafeIntent intent, int result) {
        String resultCode = ParseDataUtil.getPayResultCode(intent, trafficOrder);
        try {
            // If the code cannot be parsed, the activity result passed in is kept as the pay
            // result.
            result = Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            LogC.error("NormalRechargeFragment", "onActivityResult, NumberFormatException");
        }
        LogC.info("NormalRechargeFragment", "onActivityResult, result=" + resultCode);
        String subErrCode = "Wallet_002003001";
        String from = "NormalRechargeFragment onActivityResult startPay ";
        // With no order, only a successful code ("0") switches to querying unfinished orders. Any
        // other code still reaches handlePayResult with a null trafficOrder.
        if (trafficOrder == null) {
            CloudEyeLogger.create(907125872, "1400", issuerId)
                .resultCode(result)
                .resultDesc("recharge trafficOrder is null")
                .report();
            LogUploadOperator.getInstance(context)
                .upload(issuerId, "1400",
                    "1400",
                    "pay issue card money,hwpay," + resultCode + ",recharge trafficOrder is null", null,
                    null, null, null, null, null, "IAP", getFormattedCardNo(2));
            showToast(R.string.nfc_bus_card_recharge_continue);
            from += "recharge trafficOrder is null";
            if ("0".equals(resultCode)) {
                showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
                String note = "Use queryAndHandleUnfinfishedOrders, "
                    + "because trafficOrder is null after pay, "
                    + "card issue is " + issuerId + ", from NormalRechargeFragment";
                cardOperateLogicApi.queryAndHandleUnfinishedOrders(
                    issuerId, 1, false, this, note);
                return;
            }
        }
        handlePayResult(subErrCode, from, resultCode, result);
    }

    public final void setBenefitsData(List<TransBenefitsBean> originalBenefitsList,
        List<TransBenefitsBean> specialBenefitsList) {
        // The benefit lists are final, so their contents are replaced in place. Both arguments
        // must be non-null or addAll throws.
        benefitsList.clear();
        benefitsList.addAll(originalBenefitsList);
        extraBenefitsList.clear();
        extraBenefitsList.addAll(specialBenefitsList);
        benefitsCondition.setCondition(256);
        // couponCondition2 may be null, while benefitsCondition is assumed set.
        if (couponCondition2 != null) {
            couponCondition2.setCondition(256);
        }
    }

    @HAInstrumented
    public final void onNoticeClick(View view) {
        // clickOnView is called on both paths so every click is recorded, including repeated ones.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info("NormalRechargeFragment", "tvNoticeContent doubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        onNoticeOrRetryClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void queryActivitiesForRecharge() {
        ActivityManageOperate.queryActivities(
            context, "2", "", this::onActivitiesQueried);
    }

    public final boolean getBooleanArgument(String keyName) {
        SafeBundle bundle = new SafeBundle(getArguments());
        // Returns false when the key is absent.
        return bundle.getBoolean(keyName, false);
    }

    public void handleHwPayResult(int requestType, String appid, String orderInfo) {
        LogC.info("NormalRechargeFragment", "handleHWPayResult resultCode=" + requestType);
        // The merchant order string is cleared for every result, including ones the switch
        // ignores.
        merchantOrderString = null;
        // The int code is matched as a string. "0" and "30004" are both treated as success, and
        // codes not listed are ignored.
        switch (String.valueOf(requestType)) {
            case "0":
            case "30004":
                notifyCouponUsed();
                routeToRecharge(18);
                break;
            case "-1":
                onPayFail(18, requestType);
                break;
            case "30000":
                onPayCancel(18);
                break;
            case "30003":
                // On "30003" the payment types are refreshed before the retry tip is shown.
                huaweiPayViewManager.refreshPaymentTypes();
                HwDialogUtil.showMessageDialog(getContext(),
                    getResources().getString(R.string.hwpay_pay_retry_tips),
                    getResources().getString(R.string.confirm));
                break;
            default:
                break;
        }
    }

    public final void filterLabelInfos(String labelMsg) {
        LabelJsonUtil labelJsonUtil = new LabelJsonUtil(labelMsg);
        LogC.debug("NormalRechargeFragment", "label is : " + labelMsg);
        // If either list is empty nothing is added, so even labels with an empty key are dropped
        // when hideQuickPayList is empty.
        if (ListUtils.isEmpty(labelJsonUtil.labelInfos) || ListUtils.isEmpty(hideQuickPayList)) {
            return;
        }
        for (LabelInfo info : labelJsonUtil.labelInfos) {
            for (String hide : hideQuickPayList) {
                // A label is kept when its key is empty or matches a hidden entry. The break adds
                // each label at most once. Results are appended to labelInfoList without clearing
                // it.
                if (StringUtil.isEmpty(info.getLabelKey(), true)
                    || info.getLabelKey().equals(hide)) {
                    labelInfoList.add(info);
                    break;
                }
            }
        }
    }

    /**
     * A null item leaves the button and the coupon views unchanged.
     */
    public final void setCouponCount(int position, RechargeMoney item) {
        if (item == null) {
            LogC.info("NormalRechargeFragment", "setCouponCount, mRechargeMoney is null");
            return;
        }
        bindMoneyToButton(position, item);
        int couponCount = item.getCouponCount();
        String from = "setCouponCount, couponCount is " + couponCount;
        LogC.info("NormalRechargeFragment", from);
        HianalyticsUtil.reportSegmented("Select_Coupon", from);
        // Three states: coupons present shows the coupon row and selects the best coupon; no
        // coupons with money buttons shows the no-coupon text; otherwise the coupon texts are
        // hidden and the description is removed.
        if (couponCount > 0) {
            isCouponAvailable = true;
            couponAmountTv.setVisibility(View.VISIBLE);
            couponAmountTv.setTextColor(
                BaseCommonContext.getContext().getColor(R.color.emui_color_text_secondary));
            couponArrowView.setVisibility(View.VISIBLE);
            couponFullMinusText.setVisibility(View.VISIBLE);
            onCouponSelected(item.getBestCoupon());
        } else if (hasMoneyButtons) {
            showNoCouponDesc();
        } else {
            couponAmountTv.setVisibility(View.INVISIBLE);
            couponFullMinusText.setVisibility(View.INVISIBLE);
            couponDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when the issuer has no stored info.
     */
    public final String getFormattedCardNo(final int type) {
        IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (infoItem != null) {
            String phyNumber = infoItem.getAid();
            return BusCardNumUtil.getCardNum(context, phyNumber, type);
        }
        return "";
    }

    public final boolean hasHwPayChannel() {
        // 没有更新coupon，默认有华为钱包的支付方式
        if (!hasCoupon || serviceCouponInfo == null || serviceCouponInfo.getPayChannel() == null) {
            return true;
        }
        // An empty channel list returns false; only a null list defaults to true.
        List<PayChannelInfo> payChannelInfos = serviceCouponInfo.getPayChannel().getChannelInfos();
        if (payChannelInfos == null) {
            return true;
        }
        for (PayChannelInfo channelInfo : payChannelInfos) {
            if (TextUtils.equals(channelInfo.getName(), "hwpay")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void paySuccessful() {
        // The recharge lock is released before any check, so it is freed even when this callback
        // is ignored.
        releaseRechargeLock();
        if (!isHuaweiPayRecharge) {
            LogC.info("NormalRechargeFragment", "is not the huaweiPay recharge callback");
            return;
        }
        if (isDetached()) {
            LogC.info("NormalRechargeFragment", "paySuccessful, isDetached");
            return;
        }
        LogC.info("NormalRechargeFragment", "paySuccessful");

        // The flag is set before the NFC check. The recharge itself only starts inside
        // handlePaySuccessful.
        paySuccessFlag = true;
        Router.getNFCOpenApi(context).checkNFCAutoOpen(context, this::handlePaySuccessful);
    }

    /**
     * commission, rechargeBtnManage and currencyBean must be non-null. issueMoney is passed both
     * to the constructor and to setMoneyInfo.
     */
    public final ApplyOrderInfo getApplyOrderInfo(int tempPayType) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, issueMoney);
        applyOrderInfo.setMoneyInfo(issueMoney);
        // An empty channel marks the order as "wallet", any non-empty channel as "H5".
        if (StringUtil.isEmpty(channel, true)) {
            applyOrderInfo.setSerialNo("wallet");
        } else {
            applyOrderInfo.setSerialNo("H5");
        }
        // The fee is sent only when positive. For a fee of 150 the app id becomes "150".
        if (commission.getFeeAsInt() > 0) {
            applyOrderInfo.setAppId(commission.getFeeAsInt() + "");
        }
        if (rechargeBtnManage.isCustMoneySelected()) {
            applyOrderInfo.setCardSerial(offlineBalance);
        }
        // The rate data currency takes precedence over currencyBean for the order currency, but
        // the merchant id below always uses currencyBean's code.
        if (rateData != null) {
            applyOrderInfo.setCurrency(rateData.getCurrencyCode());
        } else {
            applyOrderInfo.setCurrency(currencyBean.getCurrencyCode());
        }
        applyOrderInfo.setOrderNo(getCardNumber());
        applyOrderInfo.setMerchantId(currencyBean.getCurrencyCode());
        if (selectPayMethodFragment != null && selectPayMethodFragment.getPayTipTextView() != null) {
            applyOrderInfo.setPayChannel(selectPayMethodFragment.getPayTipTextView().getText().toString());
        }
        LogC.info("NormalRechargeFragment", "getFromOrder, isHaveCoupon is " + hasCoupon);
        // The best coupon id is attached only when a coupon is in use.
        if (hasCoupon) {
            applyOrderInfo.setTicketName(bestCouponCardId);
        }
        // JD Pay needs the device info and the client IP
        if (tempPayType == 7) {
            applyOrderInfo.setDescription(JDPayManager.getInstance().getDeviceInfo(getContext()));
            applyOrderInfo.setSubject(NetworkUtils.getClientIp(getContext()));
        }
        // The pay-specific fields and the activity code are applied last and can overwrite fields
        // set above.
        applyPaySpecificInfo(tempPayType, applyOrderInfo);
        applyActivityCode(applyOrderInfo);
        return applyOrderInfo;
    }

    public final void refreshBenefitsView() {
        // Labels are rebuilt from scratch. Welfare labels come first, then activity labels for
        // this issuer.
        labelInfoList.clear();
        List<LabelInfo> labelInfos =
            LabelJsonUtil.getActivitiesByIssuerId(activitiesItems, issuerId, 2);

        if (!ListUtils.isEmpty(issuerExtraList)) {
            initWelfareLabel(issuerExtraList);
        }

        if (!ListUtils.isEmpty(labelInfos)) {
            labelInfoList.addAll(labelInfos);
        }
        BenefitsView benefitsView = rootView.findViewById(R.id.benefits_View);
        // The view is hidden only when the benefit, extra benefit and label lists are all empty.
        if (ListUtils.isEmpty(benefitsList) && ListUtils.isEmpty(extraBenefitsList)
            && ListUtils.isEmpty(labelInfoList)) {
            benefitsView.setVisibility(View.GONE);
        } else {
            benefitsView.setVisibility(View.VISIBLE);
            benefitsView.setIssuerId(issuerId);
            benefitsView.setData(benefitsList, extraBenefitsList, labelInfoList);
        }

        // A null payChannelList leaves the previous channel list in paymentInfo.
        if (payChannelList != null) {
            paymentInfo.setPayChannelList(payChannelList);
        }
    }

    public final boolean isCouponPayRequired() {
        // Skipping coupons takes precedence over everything else.
        if (checkSkipCoupon()) {
            return false;
        }
        // The threshold is inclusive: with couponThreshold 1000, a pay money of 1000 requires
        // coupon pay. issueMoney must be non-null whenever hasCoupon is true.
        return hasCoupon && issueMoney.getPayMoney() >= couponThreshold;
    }

    public final void setBenefitsContainerVisibility(List list) {
        benefitsContainer.setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
    }

    @HAInstrumented
    public final void onDialogConfirmClick(HwDialogInterface dialog, View view) {
        dialog.dismiss();
        onNoticeOrRetryClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Query recharge records.
     */
    public final QueryRechargeRecordsResponse queryRechargeRecords2(final String requestId) {
        // Only records in states 13 and 27 are queried.
        List<Integer> cardStatelist = new ArrayList<>();
        cardStatelist.add(13);
        cardStatelist.add(27);

        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        // The issuer info is dereferenced without a null check, so the issuer must have stored
        // info.
        IssuerInfoItem infoItem = dbManager.getIssuerInfo(issuerId);
        String cardNo = BusCardNumUtil.getCardNum(context, infoItem.getAid(), 2);
        String cplc = ESEInfoManager.getInstance(context).getAppVersion();

        QueryRechargeRecordsRequest request = new QueryRechargeRecordsRequest();
        request.setStatusList(cardStatelist);
        request.setCplc(cplc);
        request.setRequestId(requestId);
        request.setAppletAid(infoItem.getAid());
        request.setCardNo(cardNo);
        // Page 1 with size 1 asks the server for at most one record.
        request.setPageNum(1);
        request.setPageSize(1);

        return new TransportCommonCardServer(context).queryRechargeRecords(request);
    }

    public final void handleApplyRechargeOrderResult(int errorCode, ErrorInfo errorInfo) {
        dismissProgressDialog(payProgressDialog);
        // The TN is read from the parsed pay info. If that fails, it is read from the order's
        // PayInfo, so trafficOrder must be non-null on that path.
        JSONObject jsonObj = PaymentUtil.parsePayInfo(trafficOrder);
        String tn;
        if (jsonObj != null) {
            tn = JsonUtil.getString(jsonObj, "tn");
        } else {
            if (trafficOrder.getPayInfo() == null || TextUtils.isEmpty(trafficOrder.getPayInfo().getTn())) {
                tn = null;
            } else {
                tn = trafficOrder.getPayInfo().getTn();
            }
        }
        if (!StringUtil.isEmpty(tn, true)) {
            timeRecord.setOrderCreateEndTime(System.currentTimeMillis());
            // Pay type 13 calls the UnionPay SDK directly, and other types jump to the UnionPay
            // page. Either way payType is then reset to 3.
            if (payType == 13) {
                invokeUnionPaySdk(tn);
            } else {
                jumpToUnionPay(context, tn);
            }
            payType = 3;
        } else {
            LogC.error("NormalRechargeFragment", "applyRechargeOrderCallback, apply failed for TN is null");
            String promptMessage = getErrorMessage(errorCode, errorInfo);
            dismissProgressDialog(payProgressDialog);
            showDialogWithCallback(promptMessage, this, cardDisplayName);
        }
    }
}
