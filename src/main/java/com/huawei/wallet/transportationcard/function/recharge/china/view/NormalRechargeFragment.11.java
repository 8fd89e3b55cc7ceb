package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.model.CouponBestPicker;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Recharge screen for a transport card. It is the callback target for order, pay, recharge and
 * notice queries, so these fields are shared state that those callbacks read and write in turn.
 */
public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener,
    QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack,
    HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback,
    RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback,
    QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {

    public String cardDisplayName;

    public int payAmount;

    public RechargeBtnManage rechargeBtnManage;

    public MultiCondition applyOrderCondition;

    public MultiCondition noticeCondition;

    public View couponBannerView;

    public TrafficOrder trafficOrder;

    public HwProgressDialogInterface payProgressDialog;

    public HianalyticsSceneInfo sceneInfo;

    public TrafficCardInfo trafficCardInfo;

    public RoundCornersImageView cardImageView;

    public QuickPayConfig quickPayConfig;

    public String couponSubTitle;

    public RateData rateData;

    public String retryRechargeMoneyYuan;

    public HuaweiPayViewManager huaweiPayViewManager;

    public boolean benefitsLoaded;

    public View rootView;

    public OrderHandleResultInfo unfinishedOrderInfo;

    public Switch quickPaySwitch;

    public RelativeLayout swipeRechargeBanner;

    public IssueMoney issueMoney;

    public RelativeLayout bottomLayout;

    public SelectPayMethodFragment selectPayMethodFragment;

    public CouponPresenter couponPresenter;

    public boolean isCardSupported;

    public ViewGroup hwpayBannerView;

    public MultiLanguageTextView priceTextView;

    public Commission commission;

    public int rechargeMode = 1;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public boolean hasUnfinishedOrder = false;

    public boolean isDialogShowing = false;

    public boolean showRetryButton = false;

    public boolean forceRecharge = false;

    public boolean isDealingUnfinishedOrder = false;

    public final TimeRecord timeRecord = TimeRecord.getInstance();

    public final LocalHandler localHandler = new LocalHandler(this);

    public int couponMoney = 0;

    public boolean isFirstLoad = false;

    public boolean hasShownPayMethod = false;

    public final Map<String, View> bannerViews = new HashMap<>();

    @Override
    public void onUnfinishedOrderHandled(int jobResult, int newJobResult, int newErrorCode, OrderHandleResultInfo info, ErrorInfo error) {
        // Code 29 returns before the schedule callback is unregistered and before noticeCondition
        // task 1 completes, so only a later call with another result finishes that task.
        if (jobResult == 29) {
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback is running.");
            isDealingUnfinishedOrder = true;
            hideLoadingView();
            return;
        }

        LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback resultCode = " + jobResult + ",resultType = " + newJobResult + ",newErrorCode = " + newErrorCode);

        // The old order is dropped and the callback unregistered before branching, so both the
        // failure path and the dispatch path start without a pending order.
        trafficOrder = null;
        isDealingUnfinishedOrder = true;
        ScheduleUtil.unregisterCallback();

        // Any non-zero result clears the retry amount. The two early returns below also skip
        // noticeCondition.completeTask(1).
        if (jobResult != 0) {
            retryRechargeMoneyYuan = "";
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback, clear retryOrderRechargeMoneyYuan");
            hideLoadingView();

            // && binds tighter than ||, so this reads hasUnfinishedOrder || (isDialogShowing &&
            // newJobResult == 10002).
            if (hasUnfinishedOrder || isDialogShowing && 10002 == newJobResult) {
                if (!isAdded()) {
                    LogC.warn("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback, fragment is not add");
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    LogC.warn("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback, activity is finishing");
                    return;
                }

                String msg = getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge_fail_dialog_content);

                // The button stays visible only for the exact pair jobResult 1310 with
                // newErrorCode 18113011. Every other combination hides it.
                boolean isHideButton = jobResult != 1310 || newErrorCode != 18113011;
                showRefreshAndRetryDialog(msg, jobResult, newErrorCode, getMoneyText(newErrorCode, true),
                    0, isHideButton, showRetryButton, null, true, false);
            }
            noticeCondition.completeTask(1);
            return;
        }

        // The fresh info wins over the cached unfinishedOrderInfo. If both are null,
        // retryRechargeMoneyYuan keeps its previous value.
        if (info != null) {
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback total cnt : " + info);
            retryRechargeMoneyYuan = info.getRechargeMoney();
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback info.getRechargeMoney():" + !TextUtils.isEmpty(retryRechargeMoneyYuan));
        } else if (unfinishedOrderInfo != null) {
            retryRechargeMoneyYuan = unfinishedOrderInfo.getRechargeMoney();
            LogC.info("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback unfinishOrderInfo.getRechargeMoney():" + !TextUtils.isEmpty(retryRechargeMoneyYuan));
        }

        // The dispatch runs before task 1 is completed, so fields it sets, such as
        // hasUnfinishedOrder, are already updated when the condition is told.
        dispatchUnfinishedOrderResult(newJobResult, info, jobResult, newErrorCode, error);
        noticeCondition.completeTask(1);
    }

    public final void onOpenCardButtonClick() {
        // The timer is restarted on every click. The analytics event below is sent right after the
        // check is started, whatever that check's outcome.
        timeRecord.reset();
        timeRecord.setStartTime(System.currentTimeMillis());
        LogC.info("NormalRechargeFragment", "click on add_buscard_activity_open_card_btn");
        Router.getNFCOpenApi(context).runWithCheck(context, () -> onClickDoRecharge());

        LinkedHashMap<String, String> isCustomMoneyMap = new LinkedHashMap<>();
        isCustomMoneyMap.put("isCustomMoney", String.valueOf(rechargeBtnManage.isCustMoneySelected()));
        NfcHianalyticsUtil.onEventWithParams(context, "Transportation_Function_Recharge_RechargeAmountSelect_Recharge",
            issuerId, isCustomMoneyMap);
    }

    public final void onRouteFinished(int action) {
        handleRouteAction(action);
    }

    public final void sendRefreshMessage() {
        localHandler.sendEmptyMessage(60);
    }

    @HAInstrumented
    public final void onOpenAccountDialogClick(DialogInterface dialog, int i) {
        // Capacity 4 matches the four entries put below.
        Map<String, String> params = new HashMap<>(4);
        params.put("source", String.valueOf(30002));
        params.put("requestCode", String.valueOf(603));
        params.put("returnInvokePage", "true");
        params.put("openThirdAcct", "true");
        Router.getBasePayChangeManager(context).startAccountPage(getActivity(), params);

        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, i);
    }

    public final void onPayCancel(int payChannel) {
        String channelName = getPayChannelName(payChannel);
        resetPayState();
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment on" + channelName + "Cancel, pay canceled");
        String failDesc = "NormalRechargeFragment on" + channelName + "Cancel, pay canceled";
        HianalyticsUtil.reportEvent(sceneInfo, "Wallet_002003002", -1, null, failDesc, "-2");
    }

    public final void handlePayResult(String failEventId, String descPrefix, String resultCode, int errorCode) {
        String extra = null;
        String description;
        String eventId;
        // "0" submits the order. "30000" is reported as a cancel with extra "-2". "30066" goes to
        // handleRechargeFail with 1306 and uploads no fail log. Every other code, "-1" included,
        // uploads a fail log and reports failEventId.
        if ("0".equals(resultCode)) {
            description = descPrefix + "Success";
            NfcHianalyticsUtil.onEvent(context, "traffic_card_recharge_click_to_pay");
            Router.getNFCOpenApi(context).runWithCheck(context, () -> submitRechargeOrder());
            eventId = "0";
        } else if ("-1".equals(resultCode)) {
            NfcHianalyticsUtil.onEvent(context, "traffic_card_recharge_click_to_pay");
            uploadIssueCardFailLog(resultCode);
            CloudEyeLogger.create(907125872, "1400", issuerId).setErrorCode(errorCode).setMessage("NormalRechargeFragment onActivityResult, user pay failed").upload();
            description = descPrefix + "NormalRechargeFragment onActivityResult, user pay failed";
            eventId = failEventId;
        } else if ("30000".equals(resultCode)) {
            LogC.info("NormalRechargeFragment", "onActivityResult, pay canceled");
            description = descPrefix + "pay canceled";
            extra = "-2";
            eventId = "Wallet_002003002";
        } else {
            if ("30066".equals(resultCode)) {
                LogC.error("NormalRechargeFragment", "onActivityResult, recharge script failed");
                handleRechargeFail(1306, 1306, null);
                description = descPrefix + " recharge script failed";
            } else {
                uploadIssueCardFailLog(resultCode);
                CloudEyeLogger.create(907125872, "1400", issuerId).setErrorCode(errorCode).setMessage("NormalRechargeFragment onActivityResult, pay failed").upload();
                description = descPrefix + "NormalRechargeFragment onActivityResult, pay failed";
            }
            eventId = failEventId;
        }

        HianalyticsUtil.reportEvent(sceneInfo, eventId, errorCode, resultCode, description, extra);
    }

    public final String queryAnonymousAccount(String cardNo, String productName, String issuerText) {
        // The account is cached in preferences under the card number and stored encrypted. An
        // empty result means no cache entry, which triggers the server query.
        String str = CommonAegisAESManager.getInstance().decryptAegisPersistentString(NFCPreferences.getInstance(getContext()).getString(cardNo, ""));
        if (TextUtils.isEmpty(str)) {
            // No cached account for this card, ask the server
            List<AnonymousAccountRequest.AnonymousCardInfo> cardInfos = new ArrayList<>();
            cardInfos.add(new AnonymousAccountRequest.AnonymousCardInfo(cardNo, issuerId, productName, issuerText));
            List<AnonymousAccountResponse.UserPublicInfo> userPublicInfos = FunctionUtil.queryAnonymousAccounts(getContext(), cardInfos);
            // If the server returns nothing, str stays empty and is still passed to
            // wrapInParentheses.
            if (!ListUtils.isEmpty(userPublicInfos)) {
                str = FunctionUtil.getAccountByCardNo(cardNo, userPublicInfos);
            }
        }

        return FunctionUtil.wrapInParentheses(str);
    }

    /**
     * welfareBanner is looked up from rootView, so rootView must already be set. The other three
     * fields are stored as they are, null included.
     */
    public final void initBannerViews() {
        bannerViews.put("hwpayBanner", hwpayBannerView);
        bannerViews.put("swipeRechargeBanner", swipeRechargeBanner);
        bannerViews.put("couponBanner", couponBannerView);
        bannerViews.put("welfareBanner", rootView.findViewById(com.huawei.wallet.transportationcard.R.id.benefits_View));
    }

    public final void refreshRechargeView() {
        hideLoadingView();
    }

    public final void sendUpdateMessage() {
        localHandler.sendEmptyMessage(300);
    }

    public void showPayMethodPage() {
        if (getActivity() == null) {
            return;
        }

        boolean isCouponPay = isCouponSelected();

        // The saved switch state is restored only when benefits are loaded, quick pay is hidden
        // and a value exists under the per-issuer key.
        if (benefitsLoaded && isHideQuickPay()
            && NFCPreferences.getInstance(getContext()).contains("transportation_quick_pay_sp_key" + issuerId)) {
            LogC.info("NormalRechargeFragment", "quickPaySwitch setChecked.");
            quickPaySwitch.setChecked(NFCPreferences.getInstance(getContext()).getBoolean("transportation_quick_pay_sp_key" + issuerId, false));
        }

        // A checked switch skips the method page and goes straight to channel 18.
        if (quickPaySwitch != null && quickPaySwitch.isChecked()) {
            prepareShowPayMethod();
            onPayMethodSelected(18, isCouponPay);
            return;
        }

        getActivity().setTitle(com.huawei.wallet.transportationcard.R.string.huaweipay_channel_title);
        // A zero amount is treated as nothing selected, and the first button's tag is used
        // instead. This needs a non-empty button list.
        if (issueMoney.getRechargeMoney() == 0) {
            issueMoney = (IssueMoney) ((Button) rechargeBtnManage.getButtonList().get(0)).getTag();
        }

        // The method fragment is built once. Later calls reuse it, and only the pay info is
        // refreshed below.
        if (null == selectPayMethodFragment) {
            if (issueMoney != null) {
                paymentInfo.setIssuerId(issuerId);
                // With a coupon, the pre-amount is payAmount; otherwise it is the full pay money.
                // The original amount is always the full pay money.
                paymentInfo.setPremount(isCouponPay ? payAmount : issueMoney.getPayMoney());
                paymentInfo.setHwPayPreAmount(isHwPayUseCouponAmount() ? payAmount : issueMoney.getPayMoney());
                paymentInfo.setPreOriginalAmount(issueMoney.getPayMoney());
                paymentInfo.setPreOrderType(2);
            }
            paymentInfo.setServiceFee(commission.getFeeAsInt());
            paymentInfo.setHaveCoupon(isCouponPay);
            paymentInfo.setCouponMoney(couponMoney);
            paymentInfo.setRateData(rateData);
            paymentInfo.setCouponSubTitle(couponSubTitle);
            paymentInfo.setPayPageTipScene("1");

            selectPayMethodFragment = SelectPayMethodFragment.newInstance(paymentInfo, true);
            selectPayMethodFragment.setHuaweiPayManager(huaweiPayViewManager, this);
        }

        prepareShowPayMethod();
        updateCouponView(isCouponPay);

        // hasShownPayMethod, or the fragment already being added, prevents showing it a second
        // time. The flag is set before showing.
        if (hasShownPayMethod || selectPayMethodFragment.isAdded()) {
            updatePayInfo(isCouponPay);
            return;
        }

        hasShownPayMethod = true;
        selectPayMethodFragment.setTrafficPaymentInfo(paymentInfo);
        setNavigationBarColor2(0);
        ((TransportationCardRechargeActivity) getActivity()).showSelectPayMethod(selectPayMethodFragment);
    }

    public final void onPayFail(int payChannel, int errorCode) {
        String channelName = getPayChannelName(payChannel);
        resetPayState();
        NfcHianalyticsUtil.onEvent(context, "traffic_card_recharge_click_to_pay");
        LogUploadOperator.getInstance(context).uploadLog(issuerId, "1400", "1400", "pay issue card money," + channelName + "," + errorCode, null, null, null, null, null, null, channelName, getFormattedCardNo(2));
        String failDesc = "NormalRechargeFragment on" + channelName + "Fail, user pay failed";
        CloudEyeLogger.create(907125872, "1400", issuerId).setErrorCode(errorCode).setMessage(failDesc).upload();
        // -9999 is reported with the same event id that onPayCancel uses. All other codes use the
        // fail id.
        String eventId = errorCode == -9999 ? "Wallet_002003002" : "Wallet_002003001";
        HianalyticsUtil.reportEvent(sceneInfo, eventId, -1, null, failDesc, null);
    }

    /**
     * 有未完成订单进行处理
     *
     * @param resultType 回调类型
     * @param info       未完成的订单信息
     * @param jobResult  处理结果
     * @param errorCode  错误码
     * @param errorInfo  充值错误信息
     */
    public final void dispatchUnfinishedOrderResult(int resultType, OrderHandleResultInfo info, int jobResult, int errorCode, ErrorInfo errorInfo) {
        switch (resultType) {
            case 10000:
                hideLoadingView();
                RelativeLayout relativeLayout = this.bottomLayout;
                // The bottom layout is hidden only when it is visible and an unfinished order was
                // flagged.
                if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && hasUnfinishedOrder) {
                    this.bottomLayout.setVisibility(View.GONE);
                    resetRechargeButton();
                }
                break;

            case 10004:
                handleUnfinishedOrderUpdate(info);
                break;

            case 1201:
                handleUnfinishedOrderFailed(jobResult, errorCode, errorInfo);
                break;

            case 10001:
                // The retry button follows isOrderSuccess. Completing applyOrderCondition task 1
                // here releases whatever waits on it.
                showRetryButton = isOrderSuccess(info);
                hasUnfinishedOrder = true;
                this.unfinishedOrderInfo = info;

                dismissProgressDialog(payProgressDialog);
                applyOrderCondition.completeTask(1);
                break;

            case 10002:
                processUnfinishedOrder(info);
                break;

            default:
                LogC.error("NormalRechargeFragment", "queryAndHandleUnfinishedOrderCallback err, return resultType : " + resultType);
                hideLoadingView();
                break;
        }
    }

    @HAInstrumented
    public final void onPendantCardClick(TransPendantServiceCardBean serviceCard, Activity activity, View view) {
        String aidValue = trafficCardInfo != null ? trafficCardInfo.getAid() : "";
        BusPendentUtil.handlePendantClick(serviceCard, activity.getApplicationContext(), aidValue, this.issuerId);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void routeToRecharge(int action) {
        // Pay state is reset even when forceRecharge stops the routing.
        resetPayState();
        if (forceRecharge) {
            return;
        }

        Router.getNFCOpenApi(context).runWithCheck(context, () -> onRouteFinished(action));
    }

    public final void initQuickPayView(String key, String quickPayInfos, boolean isCouponPay) {
        boolean isCouponSupportHwPay = isCouponSupportHwPay();
        LogC.info("NormalRechargeFragment", "isCouponSupportHwPay = " + isCouponSupportHwPay);
        if (!isCouponSupportHwPay) {
            showQuickPayView(true, false);
            return;
        }

        if (isHideQuickPay()) {
            LogC.info("NormalRechargeFragment", "isHideQuickPay is open.");
            showQuickPayView(true, false);
            return;
        }

        // With no stored value, the switch defaults to the coupon choice.
        if (StringUtil.isEmpty(quickPayInfos, true)) {
            showQuickPayView(true, isCouponPay);
            return;
        }

        // Stored as "<timestamp>|<checked>"
        String[] datas = quickPayInfos.split("\\|");
        if (datas.length == 2) {
            try {
                long time = Long.parseLong(datas[0]);
                // parseBoolean yields false for anything but "true", ignoring case.
                boolean isChecked = Boolean.parseBoolean(datas[1]);

                // timeLimit is in days. For example, 7 gives 604800000 ms. Older entries are
                // removed and the default is shown.
                if (System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(quickPayConfig.getTimeLimit())) {
                    NFCPreferences.getInstance(context).remove(key);
                    showQuickPayView(true, isCouponPay);
                } else {
                    showQuickPayView(true, isChecked);
                }
            } catch (NumberFormatException e) {
                // A bad timestamp only logs, and the view is left as it was.
                LogC.info("NormalRechargeFragment", "initQuickPayView NumberFormatException");
            }
        }
    }

    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int result2, ErrorInfo error) {
        // 通知selectPayMethodFragment处理支付状态
        if (selectPayMethodFragment != null) {
            // The pay page gets the status before the visibility check, so it is updated even when
            // this callback is otherwise ignored.
            selectPayMethodFragment.setPayStatus(resultCode);
        }
        // If the dialog was already closed or the fragment is hidden, the result is dropped. The
        // dialog is still dismissed either way.
        if (!payProgressDialog.isShowing() || !isFragmentVisible) {
            LogC.info("NormalRechargeFragment", "applyIssueOrderCallback, no need to handle callback; applyOrderProgressDialog.isShowing = " + payProgressDialog.isShowing() + " ;isVisible = " + isFragmentVisible);
            dismissProgressDialog(payProgressDialog);
            return;
        }

        // The result is recorded before branching, so both success and failure are recorded.
        recordApplyOrderResult(resultCode, trafficOrder);

        LogC.info("NormalRechargeFragment", "applyRechargeOrderCallback, resultCode=" + resultCode);
        if (0 != resultCode || null == trafficOrder) {
            String msg = getErrorMessage(resultCode, error);

            // 取消弹窗
            dismissProgressDialog(payProgressDialog);
            // A server title switches to the customizable dialog. Empty button text becomes "".
            if (null != error && !StringUtil.isEmpty(error.getTitle(), true)) {
                String title = error.getTitle();
                String cancel = getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_cancel);
                String confirm = StringUtil.isEmpty(error.getButtonText(), true) ? "" : error.getButtonText();
                HwDialogUtil.showCustomizeDialog(context, null, msg, title, cancel, confirm, this);
            } else {
                showDialogWithCallback(msg, this, cardDisplayName);
            }

            // 11113010 is checked first, so it never reaches handleRechargeErrorCode.
            if (resultCode == 11113010) {
                onApplyOrderSpecialError();
            } else if (isRechargeErrorCode(resultCode)) {
                boolean isLocalTransCard = OpenCardAndRechargeUtils.isTransCard184(getContext(), issuerId, resultCode);
                handleRechargeErrorCode(isLocalTransCard);
            }
        } else {
            timeRecord.setPayEndTime(System.currentTimeMillis());
            onApplyOrderSuccess(trafficOrder, resultCode, error);
        }
    }

    public final void pickBestCoupon(RechargeMoney rechargeMoney) {
        // The count and best coupon are written into the caller's rechargeMoney object.
        CouponBestPicker picker = new CouponBestPicker(couponPresenter.getUsableCoupons());
        picker.setRechargeMoney(rechargeMoney);
        picker.siftBestRechargeCoupon();
        rechargeMoney.setCouponCount(picker.getCouponCount());
        rechargeMoney.setBestCoupon(picker.getBestCoupon());
    }

    public final void setQuickPaySwitchListener(String quickpayKey) {
        // This replaces any earlier listener, and the key is captured for each change.
        quickPaySwitch.setOnCheckedChangeListener(
                (button, isChecked) -> onQuickPaySwitchChanged(quickpayKey, button, isChecked));
    }
}
