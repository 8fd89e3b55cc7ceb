package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.model.CollectPhoneInfo;
import com.huawei.nfc.carrera.ui.bus.model.IssueServiceFeeInfo;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.utils.PayBenefitsUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG;
    public String cardId;
    public String freeCardId;
    public long cardRequestId;
    public int cardType2;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean amountEnabled = false;
    public boolean isGetPayTypeSuccess = false;
    public boolean cardVisible;
    public boolean isCardActive = false;
    public String fromView;
    public int bizType;
    public String activityCode;
    public String fromActivityUrl = "";
    public boolean isQueryDone = false;
    public int couponState2;
    public RateData rateData;
    public boolean swipeRechargeChecked;
    public boolean supportSwipeRecharge;
    public boolean isCardSelected;
    public boolean isCardReady = false;
    public SelectPayMethodFragment payMethodFragment;
    public volatile Bitmap cardBitmap;
    public TimeRecord timeRecord = TimeRecord.getInstance();
    public String channel = "";
    public boolean isAccountReady = false;
    public boolean isAccountValid = false;
    public boolean isCollectRealNameSwitch = false;
    public boolean bindInProgress = false;
    public boolean isCanCardOpenChecked = false;
    public ArrayList<SupportedTrafficCardListItem> supportedCardItems;
    public SupportedTrafficCardListItem selectedCardItem;
    public boolean isNoPrePayCard = false;
    public boolean isActivityCardOpen = false;
    public List<PayChannel> payChannels;
    public String channel2;
    public int rechargeAmount;
    public String cardIssueId;
    public TextView openCardAmountDesView;
    public AmountDetailView amountDetailView;
    public TextView serviceAmountSubView;
    public HwProgressDialogInterface progressDialog2;
    public String cityName;
    public String payOrderNumber;
    public BindBusCardAddClickOperator clickOperator;
    public TrafficOrder trafficOrder;
    public HwProgressDialogInterface checkProgressDialog;
    public HwProgressDialogInterface issueProgressDialog;
    public String activityCode2;
    public Context context;
    public IssueServiceFeeInfo serviceFeeInfo;
    public HuaweiPayViewManager payViewManager;
    public boolean isRechargeInPersoFlow;
    public String issuerId2;
    public CollectPhoneInfo collectPhoneInfo;
    public String cardCompanyName;
    public String activityCode3;
    public HianalyticsSceneInfo sceneInfo;
    public String cardName;
    public String plasticCardReadResult;
    public MultiLanguageTextView payChannelTextView;
    public String agreementText;
    public HianalyticsSceneInfo addCardSceneInfo;
    public boolean isCardIssued = false;

    /**
     * Clears payOrderNumber first, so no outcome keeps the old order number. The coupon flag is
     * stored whenever the payment carried a service coupon, whatever the result code.
     */
    @Override
    public void onPayBack(int resultCode, String resultDesc, String failReason) {
        LogC.info(TAG, "onPayResultGetted resultCode=" + resultCode);
        payOrderNumber = null;
        if (paymentInfo != null && paymentInfo.getServiceCouponInfo() != null) {
            TransportPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("use_coupon_create_order", true);
        }
        // The code is matched as its decimal text, so -1 becomes "-1". Any code not listed falls
        // to default and does nothing: no dialog is closed and no screen is left.
        switch (String.valueOf(resultCode)) {
            case "30003":
                payViewManager.refreshPaymentTypes();
                HwDialogUtil.showMessageDialog(this, getResources().getString(R.string.hwpay_pay_retry_tips),
                        getResources().getString(R.string.confirm));
                break;
            case "30000":
                onPayCanceled(18);
                break;
            case "30004":
                // The refund flag goes on the order before onCancel runs, so the order already
                // carries it by then. With no order, only the cancel happens.
                if (trafficOrder != null) {
                    trafficOrder.setNeedRefund(true);
                }
                onCancel();
                break;
            case "-1":
                handlePayFailure(18, resultCode);
                break;
            case "0":
                onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in this order: account set up, then account valid, then payment. elderlyFlag
     * is only passed on to payment.
     */
    public final void handleOpenCardClick(int elderlyFlag) {
        if (!isAccountReady) {
            showOpenAccountDialog(this);
        } else if (!isAccountValid) {
            OpenCardAndRechargeUtils.showNoticeDialog(context,
                    getString(R.string.transportation_coin_pay_account_err_global));
        } else {
            onPayMethodSelected2(elderlyFlag);
        }
    }


    /**
     * Hands checkUnfinishedOrder to the thread pool instead of running it on the calling thread.
     */
    public final void startQueryUnfinishedOrder() {
        WalletRunnable queryAndHandleIssueOrderRun = () -> checkUnfinishedOrder();
        ThreadPoolFactory.executeByType(10010, TAG, "queryAndHandleUnfinishedIssueOrder",
                queryAndHandleIssueOrderRun);
    }

    /**
     * Nothing happens for a no-prepay card, or when amountEnabled is set and activityCode2 is
     * non-empty. Every later step uses serviceFeeInfo, so a default one with refund off is made
     * when none was loaded.
     */
    public final void updateServiceAmountDesc() {
        if (isNoPrePayCard) {
            return;
        }

        LogC.info(TAG, "setServiceAmountDesc " + cardCompanyName);
        if (amountEnabled && !StringUtil.isEmpty(activityCode2)) {
            LogC.info(TAG, "setServiceAmountDesc is RentCard");
            return;
        }
        if (serviceFeeInfo == null) {
            serviceFeeInfo = new IssueServiceFeeInfo();
            serviceFeeInfo.setRefund(false);
        }
        if (!TextUtils.isEmpty(serviceFeeInfo.getUrl())) {
            fromActivityUrl = serviceFeeInfo.getUrl();
        } else {
            openMoreInfo();
        }
        // Title order: the server title first, then the fixed open-card text for card-type-five
        // issuers, then getServiceFeeTextId.
        if (!TextUtils.isEmpty(serviceFeeInfo.getTitle(context))) {
            openCardAmountDesView.setText(serviceFeeInfo.getTitle(context));
        } else {
            int descId;
            if (!IssuerInfoUtils.isCardTypeFiveById(context, issuerId2)) {
                descId = getServiceFeeTextId();
            } else {
                descId = R.string.transportation_card_open_card_amount_desc;
            }
            setTextIfNotNull(openCardAmountDesView, descId);
        }
        amountDetailView.setCardServiceFeeDesc(cardCompanyName);
        findViewById(R.id.amount_info).setContentDescription(getResources().getString(R.string.bus_card_QA));
        findViewById(R.id.add_buscard_activity_servicefee_part).setVisibility(View.VISIBLE);
        // Subtitle order: the server subtitle with a service link. With no subtitle and no company
        // name, the line is hidden. Otherwise the company hint is shown, with an empty contact
        // part when there is no city.
        if (!TextUtils.isEmpty(serviceFeeInfo.getSubTitle())) {
            setTextWithServiceLink(serviceAmountSubView, serviceFeeInfo.getSubTitle());
            serviceAmountSubView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(cardCompanyName)) {
            serviceAmountSubView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(cityName)) {
                String countryAmountDesc = getResources().getString(
                        R.string.transportation_add_buscard_activity_amount_hint, cardCompanyName, "");
                serviceAmountSubView.setText(countryAmountDesc);
            } else {
                String contact = getResources().getString(
                        R.string.transportation_add_buscard_activity_contact_customer_service);
                String serviceAmountDesc = getResources().getString(
                        R.string.transportation_add_buscard_activity_amount_hint, cardCompanyName, contact);
                SpannableString spanString = AlignedTextUtils.applyTelSpan(this, serviceAmountDesc, contact, cityName);
                // Without LinkMovementMethod the phone span would draw but ignore taps.
                serviceAmountSubView.setMovementMethod(LinkMovementMethod.getInstance());
                serviceAmountSubView.setText(spanString);
            }
            serviceAmountSubView.setVisibility(View.VISIBLE);
        }
    }

    public final int getTitleResId() {
        return R.string.nfc_bind_bus_card_title;
    }

    /**
     * Recharge runs after issue in two cases: a first issue with rechargeAmount above 0, or a
     * repeated query whose card is ready. Both are skipped when the issuer has a
     * rechargeInPersoFlow record.
     */
    public final void onIssueCardSuccess(int newResultCode2) {
        NfcHianalyticsUtil.handleTrafficCardInfoC();
        isRechargeInPersoFlow = WalletCardInfoDBManager.getInstance(context)
            .isCardInfoExist(issuerId2, "rechargeInPersoFlow");
        LogC.infoWithFlag(TAG, "isRetryIssueCard:" + isQueryDone + ",isNeedRecharge:" + isCardReady
            + ",rechargeInPersoFlow: " + isRechargeInPersoFlow, false);

        boolean isNeedRecharge = false;
        if (isQueryDone && isCardReady && !isRechargeInPersoFlow) {
            isNeedRecharge = true;
        }
        if ((!isQueryDone && rechargeAmount > 0 && !isRechargeInPersoFlow) || isNeedRecharge) {
            // With no order this logs and returns. It shows no result screen and leaves the
            // progress dialogs as they are.
            if (trafficOrder == null) {
                LogC.error(TAG, "issueTrafficCardCallback fail, trafficOrder is null");
                return;
            }
            trafficOrder.setOrderType("order_type_issue_recharge");
            // Returns after submitting. The success report and result screen are then left to the
            // recharge path, not done here.
            Router.getNFCOpenApi(context).execute(context, this::submitTrafficOrder);
            return;
        }

        // Each figure below is one recorded timestamp minus another. For example, a download start
        // of 1000 and end of 1600 gives 600.
        timeRecord.setIssueSuccessTime(System.currentTimeMillis());
        String timeLog = "total_time_consuming:"
            + String.valueOf(timeRecord.getCardQueryEndTime() - timeRecord.getIssueCardStartTime())
            + ", applyOrder_time_consuming:"
            + String.valueOf(timeRecord.getPayEndTime() - timeRecord.getPayStartTime())
            + ", pay_time_consuming: "
            + String.valueOf(timeRecord.getOrderCreateStartTime() - timeRecord.getPayEndTime())
            + ", create_ssd_consuming:"
            + String.valueOf(timeRecord.getTokenEndTime() - timeRecord.getTokenStartTime())
            + ", down_time_consuming:"
            + String.valueOf(timeRecord.getDownloadEndTime() - timeRecord.getDownloadStartTime())
            + ", per_time_consuming:"
            + String.valueOf(timeRecord.getWriteEndTime() - timeRecord.getWriteStartTime());
        // The scene is made on demand so reportScene never gets a null scene.
        if (addCardSceneInfo == null) {
            LogC.infoWithFlag(TAG, "BindBusCardAddActivity issueTrafficCardSuccess info is null", false);
            addCardSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_addcard_time_consuming", issuerId2, 0);
        }
        HianalyticsUtil.reportScene(addCardSceneInfo, "0", 0, null, timeLog, "issue success,but not recharge ");
        LogC.infoWithFlag(TAG, timeLog, false);
        NfcHianalyticsUtil.handleTrafficCardInfoD();
        NfcHianalyticsUtil.handleTrafficCardInfoB(this);

        // For a no-prepay card with a free card id, the activity card status is changed first
        // ("12" when the activity card path opened it, otherwise "13"). The result screen is then
        // left to onActivityCardStatusChanged.
        if (isNoPrePayCard && !TextUtils.isEmpty(freeCardId)) {
            String type = isActivityCardOpen ? "12" : "13";
            requestActivityCardStatus(false, false, type, response -> {
                onActivityCardStatusChanged(newResultCode2, response);
            });
        } else {
            jumpToBindSuccess(newResultCode2);
        }
    }

    public final void onPayTypeDialogCancel(DialogInterface dialogInterface) {
        LogC.info(TAG, "BindBusCardAddActivity onClickOpenCardButton, cancel get pay type dialog. isGetPayTypeSuccess="
                + isGetPayTypeSuccess);
    }

    /**
     * Both progress dialogs are closed before leaving. oprType 0 tells jumpToResultActivity to
     * finish this screen.
     */
    public final void jumpToBindSuccess(int newResultCode2) {
        dismissProgressDialog(issueProgressDialog);
        dismissProgressDialog(progressDialog2);
        String message = getString(R.string.nfc_bind_bus_card_success);
        jumpToResultActivity(message, newResultCode2, null, 0, issuerId2, bizType, false,
                true, false, null);
    }

    /**
     * runOnUiThread lets this run from the status-change callback on any thread.
     */
    public final void onPaySuccessful(ChangeActivityCardStatusResponse response) {
        cardOperateLogicApi.notifyPaySuccess(issuerId2, trafficOrder, false, this);
        runOnUiThread(this::showBindBusCardProgress);
        onPayFinished();
        HianalyticsUtil.reportScene(sceneInfo, "0", 0, null, "BindBusCardAddActivity paySuccessful", null);
    }

    public final void queryPayBenefits() {
        PayBenefitsUtil.queryPayBenefits(issuerId2, "TRANS_OPENCARD_WELFARE",
                (couponList, bestCouponText) -> updateBenefits(couponList, bestCouponText));
    }

    /**
     * The order-create start time is taken before the card status change, so that wait counts
     * toward it. With a card source, payment success is reported only after the status call
     * answers.
     */
    public final void onPayComplete() {
        HianalyticsUtil.fillPaymentInfo(sceneInfo, trafficOrder);
        timeRecord.setOrderCreateStartTime(System.currentTimeMillis());
        if (hasCardSource()) {
            changeCardStatus(true, response -> {
                onPaySuccessful(response);
            });
        } else {
            cardOperateLogicApi.notifyPaySuccess(issuerId2, trafficOrder, false, this);
            showBindBusCardProgress();
            onPayFinished();
            HianalyticsUtil.reportScene(sceneInfo, "0", 0, null, "BindBusCardAddActivity paySuccessful", null);
        }
    }

    /**
     * The once-only flag is set before any work, so a check that fails or finds nothing is not run
     * again on later calls.
     */
    public final void queryCanCardOpen() {
        if (isCanCardOpenChecked) {
            LogC.infoWithFlag(TAG, "queryCanCardOpen has checked ", false);
            return;
        }
        isCanCardOpenChecked = true;

        // A null or blank channel2 means a normal open. The check dialog is closed here and no
        // open check runs.
        if (StringUtil.isEmptyOrNull(channel2, true)) {
            LogC.infoWithFlag(TAG, "queryCanCardOpen normal open no need query ", false);
            dismissProgressDialog(checkProgressDialog);
            reportCanCardLoadingDuration();
            return;
        }

        // Values such as activityCode and plasticCardReadResult may be null. HashMap keeps null
        // values.
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put("h5Channel", channel2);
        metaData.put("activityCode", activityCode);
        metaData.put("plastic_card_read_result_banner", plasticCardReadResult);
        metaData.put("key_enterance", String.valueOf(bizType));
        metaData.put("start_from_my_coupon", String.valueOf(isCardSelected));
        metaData.put("isCheckNxpSpace", String.valueOf(bindInProgress));
        clickOperator = new BindBusCardAddClickOperator(this, checkProgressDialog, metaData);
        // checkToOpenCard always gets a list, empty when none was loaded.
        if (supportedCardItems == null) {
            supportedCardItems = new ArrayList<SupportedTrafficCardListItem>();
        }
        clickOperator.checkToOpenCard(supportedCardItems, selectedCardItem, issuerId2);
        reportCanCardLoadingDuration();
    }

    public final void setTextIfNotNull(TextView textView, int labelResId) {
        if (textView != null) {
            textView.setText(labelResId);
        }
    }

    /**
     * Expects a non-empty rate list; only the first entry is used. The rate is kept in the field
     * even when the fragment does not exist yet.
     */
    public final void onRechargeRateLoaded(GetRechargeBean getRechargeBean) {
        rateData = getRechargeBean.getRateDataList().get(0);
        if (payMethodFragment != null) {
            payMethodFragment.setRateData(rateData);
        }
    }

    /**
     * An empty or null channel list returns without touching the view, so its earlier visibility
     * stays. The text shows only when swipe recharge is supported and the default channel has a
     * code.
     */
    public final void updatePayChannelText() {
        if (ListUtils.isEmpty(payChannels)) {
            return;
        }
        if (supportSwipeRecharge) {
            PayChannel payChannel = PayChannelUtil.getDefaultPayChannel(payChannels, true);
            if (payChannel != null && !StringUtil.isEmpty(payChannel.getChannelCode())) {
                payChannelTextView.setMultiText(payChannel.getChannelCode());
                payChannelTextView.setVisibility(View.VISIBLE);
                return;
            }
        }
        payChannelTextView.setVisibility(View.GONE);
    }

    public final String getAgreementText() {
        return StringUtil.isEmpty(agreementText)
            ? getString(R.string.transportation_card_agreement_global) : agreementText;
    }

    /**
     * Result code 29 is dropped before any logging, reporting or dialog change.
     */
    public final void onIssueTrafficCardResult2(int resultCode, final int newResultCode, final ErrorInfo errorInfo) {
        if (29 == resultCode) {
            return;
        }
        LogC.info(TAG, "issueTrafficCardCallback resultCode : " + resultCode);
        LogC.info(TAG, "BdtErrorInfo issueTrafficCardCallback resultCode : " + resultCode
                + " newResultCode is " + newResultCode);
        if (errorInfo != null) {
            LogC.info(TAG, "BdtErrorInfo issueTrafficCardCallback errorInfo is " + errorInfo);
        }
        // No-prepay cards report "0" only for result code 0 and "1" for any other code.
        if (isNoPrePayCard) {
            String result = (resultCode == 0) ? "0" : "1";
            String failReason = "open result is " + resultCode;
            String orderType = "1";
            NoPrePayCardUtil.reportEventSimple(issuerId2, cardIssueId, orderType, result, failReason);
        }
        // Success returns before the dialogs below are closed. onIssueCardSuccess closes them or
        // passes on to recharge.
        if (resultCode == 0) {
            ActivitiesCardUtil.addNewCardMarkByIssuer(getApplicationContext(), issuerId2);
            timeRecord.setIssueSuccessTime(System.currentTimeMillis());
            onIssueCardSuccess(newResultCode);
            return;
        }

        dismissProgressDialog(issueProgressDialog);
        dismissProgressDialog(progressDialog2);
        // 1101 and 14 share the count-limit path. Only the final else branch passes isRetry true
        // to the result screen.
        if (resultCode == 1101 || resultCode == 14) {
            reportIssueResult("ShowBindBusResultActivity", "issue_over_count");
            Map<String, String> metaData = new HashMap<String, String>(5);
            metaData.put("fail_reason", "BindBusCardAddActivity issue traffic card count reach limit");
            metaData.put("fail_code", String.valueOf(resultCode));
            metaData.put("issuerId", issuerId2);
            metaData.put("cardName", cardName);
            metaData.put("cardAid", cardId);
            LogC.logWithMetadata(TAG, 907125860, metaData,
                    "BindBusCardAddActivity issue traffic card count reach limit", false, false);

            String message = getString(R.string.nfc_traffic_bind_card_fail);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, false, true, false, errorInfo);
        } else if (resultCode == 1110 || resultCode == 1109) {
            reportIssueResult("ShowBindBusResultActivity", "issue_failed");
            String message = getString(R.string.nfc_traffic_bind_card_fail);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, false, true, false, errorInfo);
        } else if (resultCode == 1120) {
            LogC.debug(TAG, "BindBusCardAddActivity fm server issueCard failed and refunded");
            reportIssueResult("ShowBindBusResultActivity", "issue_failed");
            String message = getString(R.string.nfc_buscard_refunding_update);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, false, true, false, errorInfo);
        } else {
            reportIssueResult("ShowBindBusResultActivity", "issue_failed");
            String message = getResources().getString(R.string.nfc_traffic_bind_card_fail);
            jumpToResultActivity(message, newResultCode, getErrorMessage(newResultCode), 1, issuerId2,
                bizType, true, true, false, errorInfo);
            LogC.error(TAG, "issueTrafficCardCallback, issue Traffic Card fail");
        }
    }

    /**
     * oprType 0 ends this screen with RESULT_OK after the result screen starts, and so does 1. Any
     * other value starts the result screen but keeps this one open.
     */
    public final void jumpToResultActivity(String failDesc, int newResultCode2, String failReason, int oprType,
                                      String issuerId, int keyEnterance,
                                      boolean isRetry, boolean isOpenCard,
                                      boolean isRecharegeFail, ErrorInfo errorInfo) {
        LogC.info(TAG, "jump2ResultActivity, lossFocusFlag:" + isCardActive + ",isRetryIssueCard:" + isQueryDone);
        if (isOpenCard) {
            String actCode = isActivityCardOpen ? activityCode : "";
            ReportToBiUtil.reportBindCardResult(issuerId, actCode, mainChannel, subChannel, failDesc, newResultCode2);
        }
        // When isCardActive is set and the query is not done, no result screen is shown. Location
        // starts only for a successful open, the card cache is cleared, and the screen finishes.
        if (isCardActive && !isQueryDone) {
            LogC.info(TAG, "jump2ResultActivity, loss focus,timer is opening card intent background,"
                    + "do not jump to resultActivity");
            if (oprType == 0 && isOpenCard) {
                IntelligentCardLocationUtil mIntelligentCardLocationUtil = new IntelligentCardLocationUtil(
                        BaseCommonContext.getContext());
                mIntelligentCardLocationUtil.startLocationWithoutActivity(2000005, cardId);
            }
            LogicApiFactory.createCardInfoManagerApi(getApplicationContext()).clearCardCache("transportationCard");
            // RESULT_OK is set here only for a visible card or coupon state 4 or 5. Otherwise the
            // caller gets the default result.
            if (cardVisible || couponState2 == 5 || couponState2 == 4) {
                this.setResult(RESULT_OK);
            }
            finish();
            // The swipe screen opens on both the finish path and the result-screen path when
            // coming from a double click.
            if ("from_view_double_click_swipe".equals(fromView)) {
                CommonUtil.openSwipeActivity();
            }
            return;
        }
        Bundle mData = new Bundle();
        mData.putString("channel", channel);
        mData.putString("fail_desc", failDesc);
        mData.putString("fail_reason", failReason);
        mData.putInt("new_result_code", newResultCode2);
        mData.putInt("opr_type", oprType);
        mData.putString("issuerId", issuerId);
        mData.putInt("key_enterance", keyEnterance);
        mData.putLong("card_request_id", cardRequestId);
        mData.putString("card_name", cardName);
        mData.putString("card_aid", cardId);
        mData.putBoolean("open_card", isOpenCard);
        mData.putBoolean("is_recharge_fail", isRecharegeFail);
        mData.putBoolean("need_retry", isRetry);
        mData.putString("payChannel", PayChannelUtil.getChannelNameByCode(cardType2));
        mData.putBoolean("isOpenSwipeRecharge", swipeRechargeChecked);
        mData.putSerializable("key_errorinfo", errorInfo);
        Intent toSendIntent = new Intent(BindBusCardAddActivity.this, ShowBindBusResultActivity.class);
        // The intent is bound to this package before starting.
        ActivityUtil.setIntentPackage(toSendIntent, this.getPackageName());
        toSendIntent.putExtras(mData);
        toSendIntent.putExtra("mainChannel", mainChannel);
        toSendIntent.putExtra("subChannel", subChannel);
        toSendIntent.putExtra("activityCode", activityCode3);
        SafeStartTransActivityUtil.startActivitySafely(this, toSendIntent);
        if (oprType == 0) {
            ActivitiesCardUtil.reportGiftCardGotten(this, fromView, activityCode, issuerId, activityCode3);
            setResult(RESULT_OK);
            finish();
        }
        if (1 == oprType) {
            this.setResult(RESULT_OK);
            finish();
        }

        if ("from_view_double_click_swipe".equals(fromView)) {
            CommonUtil.openSwipeActivity();
        }
    }

    public final void dismissPaymentDialog() {
        dismissProgressDialog(progressDialog2);
    }

    /**
     * Gson returns null for null input, so a missing extra clears isCardIssued and leaves the
     * button text unchanged.
     */
    public final void parseCollectPhoneInfo(QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra) {
        Gson gson = new Gson();
        try {
            collectPhoneInfo = gson.fromJson(issuerExtra.getExtraJson(), CollectPhoneInfo.class);
            if (collectPhoneInfo == null) {
                isCardIssued = false;
            } else {
                // Phone collection counts only when the switch is on and the installed wallet
                // version is at least the configured one. For example, version 120 against a
                // configured 110 passes.
                isCardIssued = collectPhoneInfo.getSwitchValue()
                    && PackageUtil.getVersionCode(context) >= collectPhoneInfo.getWalletVersion();
                // Any of the three flags means another step follows, so the button reads "next
                // step" instead of "open".
                if (cardVisible || isCardIssued || isCollectRealNameSwitch) {
                    getConfirmButton().setText(getString(R.string.nfc_next_step));
                } else {
                    getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
                }
            }
        } catch (JsonSyntaxException e) {
            LogC.infoWithFlag(TAG, "queryCollectPhoneInfo json syntax exception.", false);
        }
    }

    /**
     * The confirm button and amount detail always share one visibility.
     */
    public void setBottomVisibility(int visibility) {
        getConfirmButton().setVisibility(visibility);
        amountDetailView.setVisibility(visibility);
    }

    // Falls back from the built message to the server error info, then to a generic apply-order failure text.
    public String getIssueFailReason(int errorCode, ErrorInfo errorInfo) {
        String errorMessage = buildErrorMessage(errorCode, false);
        if (StringUtil.isEmptyOrNull(errorMessage, true) && errorInfo != null
                && !StringUtil.isEmptyOrNull(errorInfo.getErrorMessage(), true)) {
            errorMessage = errorInfo.getErrorMessage();
        }
        if (StringUtil.isEmptyOrNull(errorMessage, true)) {
            // Only reached when neither the built message nor the server message has text.
            TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getTrafficErrorInfo(context, errorCode);
            if (!StringUtil.isEmptyOrNull(trafficErrorInfo.getErrorDesc(), true)) {
                errorMessage = trafficErrorInfo.getErrorDesc();
            } else {
                errorMessage = context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            }
        }
        return errorMessage;
    }
}
