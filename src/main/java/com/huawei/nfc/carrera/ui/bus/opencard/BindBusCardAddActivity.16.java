package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.postpaidcard.HwPayWithHoldUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.lang.ref.WeakReference;

// Drives the bus card opening flow: order creation, payment dispatch and card issuing.
public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback,
    RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback,
    com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback,
    ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface
{
    public static final String FRAGMENT_SELECT_BIND = "select_fragment_bind";
    
    public static final String FRAGMENT_REAL_NAME_BIND = "real_name_fragment_bind";
    
    public static final String FRAGMENT_PRIVILEGE_BIND = "privilege_fragment_bind";
    
    public static final String FRAGMENT_PRIVILEGE_SIMPLE_BIND = "privilege_simple_fragment_bind";
    
    public static final String FRAGMENT_PRIVILEGE_REMAIN_BIND = "privilege_remain_fragment_bind";
    
    public static final String EXTRA_SUBSCRIPTION_SUCCESS = "subscriptionSuccess";
    
    public static final String EXTRA_PAY_AMOUNT = "payAmount";
    
    public static final String EXTRA_PROMO_CARD_REMAIN_DIALOG = "promoCardRemainDialog";
    
    public static final String EXTRA_NO_PRE_PAY_PROMO_AUTO_BIND = "noPrePayPromoCardAutoBind";
    
    public static final String EXTRA_OPEN_CARD_WITHOUT_COUPON = "openCardWithoutCoupon";
    
    public static final String TAG;
    
    public static final String CITY_BEIJING = "beijing";
    
    public static final String PAY_TYPE_CODE_1003 = "1003";
    
    public static final int REQUEST_CODE_100 = 100;
    
    public static final int REQUEST_CODE_101 = 101;
    
    public static final int REQUEST_CODE_200 = 200;
    
    public static final int REQUEST_CODE_500 = 500;
    
    public static final int REQUEST_CODE_1008 = 1008;
    
    public static final int MSG_201 = 201;
    
    public static final int MSG_202 = 202;
    
    public static final int STATE_ONE = 1;
    
    public static final int STATE_TWO = 2;
    
    public boolean swipeRechargeChecked;
    
    public int rechargeAmount;
    
    public TrafficOrder trafficOrder;
    
    public HwProgressDialogInterface progressDialog2;
    
    public HwProgressDialogInterface bindingDialog;
    
    public Context context;
    
    public boolean isMultiPayMode;
    
    public SelectPayMethodFragment payMethodFragment;
    
    public String issuerId2;
    
    public IssuerInfoItem issuerInfo;
    
    public HianalyticsSceneInfo sceneInfo;
    
    public String cardId;
    
    public int cardType2;
    
    public boolean statusFlag;
    
    public boolean dialogShowing = false;
    
    public boolean isCardBound = false;
    
    public CheckNXPSpaceCallback checkNxpSpaceCallback;
    
    public MultiCondition multiCondition;
    
    /**
     * Handles the result of applying for a pay order. Once canceled is set, later results only
     * update the pay method fragment and are then dropped.
     */
    public class ApplyPayOrderCallbackImpl implements ApplyPayOrderCallback
    {
        public boolean canceled = false;

        private ApplyPayOrderCallbackImpl() {}
        
    private void handleApplyOrderResult(int resultCode, TrafficOrder trafficOrder, ErrorInfo errorInfo) {
    
        LogC.info(getLogTag(), "applyIssueOrderCallback, resultCode=" + resultCode);
        HianalyticsUtil.reportLog("Deleting Card Analysis",
            "BindBusCardAddActivity applyIssueOrderCallback, resultCode=" + resultCode);
        // This runs before the failure check, so it also sees failed results and a null order.
        handleOrderResult(BindBusCardAddActivity.this, resultCode, trafficOrder);
        
        // A zero result code with a null order also counts as a failure.
        if ((resultCode != 0) || (trafficOrder == null)) {
            handleApplyOrderFailure(resultCode, errorInfo);
            return;
        }
        // Card types 3 and 13 prepare issuing with a new order that carries only the card type.
        // That order is replaced at line 160 by the server's order. Special issuers skip the
        // prepare step entirely.
        if ((BindBusCardAddActivity.this.cardType2 == 3) || (BindBusCardAddActivity.this.cardType2 == 13)) {
            BindBusCardAddActivity.this.trafficOrder = new TrafficOrder();
            BindBusCardAddActivity.this.trafficOrder.setCardType(BindBusCardAddActivity.this.cardType2);
            getCardOperateApi(BindBusCardAddActivity.this).prepareIssue(BindBusCardAddActivity.this.issuerId2,
                BindBusCardAddActivity.this.trafficOrder, null);
        } else if (!IssuerInfoUtils.isSpecialIssuer(BindBusCardAddActivity.this.context,
            BindBusCardAddActivity.this.issuerId2)) {
            getIssueCardApi(BindBusCardAddActivity.this).prepareIssue(BindBusCardAddActivity.this.issuerId2, null, null);
        }
        
        getOrderTimer(BindBusCardAddActivity.this).setTimestamp(System.currentTimeMillis());
        BindBusCardAddActivity.this.trafficOrder = trafficOrder;
        // Maps pay type to pay mode: "0" or "1" gives "4", "3" gives "6", and anything else gives
        // "1".
        if ((TextUtils.equals(getPayType(BindBusCardAddActivity.this), "0")) || (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "1"))) {
            BindBusCardAddActivity.this.trafficOrder.setPayMode("4");
        } else if (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "3")) {
            BindBusCardAddActivity.this.trafficOrder.setPayMode("6");
        } else {
            BindBusCardAddActivity.this.trafficOrder.setPayMode("1");
        }

        // No-prepay cards override the mapping above. Only "0" keeps "4", and every other pay type
        // becomes "1". For example, pay type "3" is first set to "6", then ends as "1".
        if (isNoPrePayCard(BindBusCardAddActivity.this)) {
            BindBusCardAddActivity.this.trafficOrder.setPayMode(!"0".equals(getPayType(BindBusCardAddActivity.this)) ? "1" : "4");
        }

        // && binds tighter than ||, so no-prepay cards always take this branch. Cash needs both
        // issuer support and the method name "Cash". The card is issued straight away with no
        // payment dispatch, and the method returns before handleApplyOrderSuccess.
        if (isNoPrePayCard(BindBusCardAddActivity.this) || IssuerInfoUtils.isCashPaySupported(BindBusCardAddActivity.this.issuerInfo) && TextUtils.equals("Cash", getPayMethodName(BindBusCardAddActivity.this))) {
            showIssueProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            getIssueOperateApi(BindBusCardAddActivity.this).issueTrafficCard(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.trafficOrder, false, BindBusCardAddActivity.this);
            BindBusCardAddActivity.this.findViewById(R.id.agreement_container_ll).setVisibility(View.GONE);
            BindBusCardAddActivity.this.showBindBusCardProgress();
            BindBusCardAddActivity.this.resetBindingState();
            return;
        }

        // In multi-pay mode the server order is stamped with the local card type before dispatch.
        if (BindBusCardAddActivity.this.isMultiPayMode) {
        	BindBusCardAddActivity.this.trafficOrder.setCardType(BindBusCardAddActivity.this.cardType2);
        }

        handleApplyOrderSuccess(trafficOrder, resultCode, errorInfo);
    }

    /**
     * A new scene info is created on every dispatch. Its open type is set only for pay types "0",
     * "1" and "3".
     */
    public void dispatchPayType(TrafficOrder trafficOrder, int resultCode, ErrorInfo errorInfo) {
        BindBusCardAddActivity.this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001003", BindBusCardAddActivity.this.issuerId2, 0);
        if (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "0") || TextUtils.equals(getPayType(BindBusCardAddActivity.this), "1")) {
            BindBusCardAddActivity.this.sceneInfo.setOpenType("4");
        } else if (TextUtils.equals(getPayType(BindBusCardAddActivity.this), "3")) {
            BindBusCardAddActivity.this.sceneInfo.setOpenType("6");
        }
        HianalyticsUtil.reportSceneInfo(BindBusCardAddActivity.this.sceneInfo);
        HianalyticsUtil.updateSceneOrder(BindBusCardAddActivity.this.sceneInfo, trafficOrder);

        // Free orders and pay type 9 return here and skip both the progress dismissal and the pay
        // check below. Every other branch, and any unlisted pay type, falls through to them.
        if (trafficOrder.isFreeOrder()) {
            handleFreeOrder(BindBusCardAddActivity.this);
            return;
        } else if (trafficOrder.getPayType() == 2) {
            handleOrderFailure(BindBusCardAddActivity.this, trafficOrder, resultCode, errorInfo);
        } else if ((trafficOrder.getPayType() == 3)
            || (trafficOrder.getPayType() == 13)) {
            handleOrderErrorCode(BindBusCardAddActivity.this, resultCode, errorInfo);
        } else if (6 == trafficOrder.getPayType()) {
            handleHwPayMode(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            handleTrafficOrder(BindBusCardAddActivity.this, trafficOrder);
        } else if (5 == trafficOrder.getPayType()) {
            handleOrderError(BindBusCardAddActivity.this, trafficOrder, resultCode, errorInfo);
        } else if (7 == trafficOrder.getPayType()) {
            JDPayManager.getInstance().startPay(trafficOrder, BindBusCardAddActivity.this);
        } else if (8 == trafficOrder.getPayType()) {
            onOrderError(BindBusCardAddActivity.this, trafficOrder, resultCode, errorInfo);
        } else if (9 == trafficOrder.getPayType()) {
            onOrderCreated(BindBusCardAddActivity.this, trafficOrder);
            return;
        } else if (18 == trafficOrder.getPayType()) {
            // For types 18 and 19, a missing payment order returns early, so the progress dialog
            // stays up and no pay check is scheduled.
            if (trafficOrder.getPaymentOrder() == null) {
                LogC.info(getLogTag(), "PAY_TYPE_HWPAY order.getmPaymentOrder() is null");
                return;
            }
            showMessage(BindBusCardAddActivity.this, trafficOrder.getPaymentOrder().getPayInfoString());
        } else if (19 == trafficOrder.getPayType()) {
            if (trafficOrder.getPaymentOrder() == null) {
                LogC.info(getLogTag(), "PAY_TYPE_XL_HWPAY order.getmPaymentOrder() is null");
                return;
            }
            handlePayResult(BindBusCardAddActivity.this, trafficOrder.getPaymentOrder().getPayInfoString());
        }

        dismissOrderProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);

        // A pay check is scheduled only when there is at least one app order or a payment order.
        if (((trafficOrder.getAppOrders() == null) || (trafficOrder.getAppOrders().size() == 0)) && (trafficOrder.getPaymentOrder() == null)) {
            LogC.e(getLogTag(), "applyIssueOrderCallback, appOrders is null or size is 0");
            return;
        }
        schedulePayCheck(BindBusCardAddActivity.this, trafficOrder, 20000L);
    }

    public final void handleApplyOrderFailure(int resultCode, ErrorInfo errorInfo) {
        BindBusCardAddActivity.this.reportEvent("BindBusCardAddActivity", "apply_pay_order_failed");
        LogC.e(getLogTag(), "applyIssueOrderCallback, apply failed");
        String errorMessage = BindBusCardAddActivity.this.getErrorMessage(resultCode, errorInfo);
        if (isNoPrePayCard(BindBusCardAddActivity.this)) {
            // successFlag is "0" only when the code is 0, which reaches here when the order was
            // null. For example, code 0 with a null order reports "0" with the text "apply order
            // failed 0".
            String successFlag = resultCode == 0 ? "0" : "1";
            NoPrePayCardUtil.reportIssueResult(BindBusCardAddActivity.this.issuerId2, getCardNumber(BindBusCardAddActivity.this), "1", successFlag, "apply order failed " + resultCode);
        }
        dismissBindProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
        // The error dialog is shown before the special handling of the result codes below.
        showOrderError(BindBusCardAddActivity.this, errorMessage, getErrorTitle(BindBusCardAddActivity.this));
        // 11113010 is handled as already bound. Other ignorable codes try the recharge again with
        // issuer-specific error info.
        if (resultCode == 11113010) {
            onCardAlreadyBound(BindBusCardAddActivity.this);
        } else if (BindBusCardAddActivity.this.isIgnorableErrorCode(resultCode)) {
            BindBusCardAddActivity.this.rechargeCardAgain(OpenCardAndRechargeUtils.getIssueErrorInfo(BindBusCardAddActivity.this.issuerInfo, resultCode));
        }
    }

    /**
     * Checked in this order: coin pay, subscription, the WeChat return flag, then normal dispatch.
     */
    public final void handleApplyOrderSuccess(TrafficOrder trafficOrder, int resultCode, ErrorInfo errorInfo) {
        if (trafficOrder.isCoinPay()) {
            onCouponOrder(BindBusCardAddActivity.this);
        } else if (trafficOrder.isSubscriptionOrder()) {
            // A subscription order carries no recharge, so the amount is reset to 0 before
            // issuing.
            BindBusCardAddActivity.this.rechargeAmount = 0;
            dismissProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            // Either the card status is changed first and issuing happens in the callback, or
            // issuing starts at once. Both paths pass true, unlike the cash path at line 175.
            if (needChangeCardStatus(BindBusCardAddActivity.this)) {
                changeActivityCardStatus(BindBusCardAddActivity.this, true,
                    (ResultCall<ChangeActivityCardStatusResponse>) response -> refreshAfterCardStatusChange(response));
            } else {
                getOpenCardApi(BindBusCardAddActivity.this).issueTrafficCard(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.trafficOrder, true, BindBusCardAddActivity.this);
                BindBusCardAddActivity.this.showBindBusCardProgress();
            }
        } else if (BindBusCardAddActivity.this.isCardBound) {
            BindBusCardAddActivity.this.isCardBound = false;
            dismissWxPayProgress(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            LogC.e(getLogTag(), "applyIssueOrderCallback, wxpay maybe cancel");
            HianalyticsUtil.reportLog("Deleting Card Analysis",
                "BindBusCardAddActivity applyIssueOrderCallback, wxpay maybe cancel");
        } else {
            dispatchPayType(trafficOrder, resultCode, errorInfo);
        }
    }

    /**
     * The response content is not inspected, so issuing starts whatever the status change
     * returned. The progress view is posted to the UI thread, unlike the direct call at line 270.
     */
    public final void refreshAfterCardStatusChange(ChangeActivityCardStatusResponse response) {
        getTrafficCardApi(BindBusCardAddActivity.this).issueTrafficCard(BindBusCardAddActivity.this.issuerId2, BindBusCardAddActivity.this.trafficOrder, true, BindBusCardAddActivity.this);
        BindBusCardAddActivity.this.runOnUiThread(() -> BindBusCardAddActivity.this.showBindBusCardProgress());
    }

    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int arg2,
			ErrorInfo errorInfo) {
        // The fragment gets the pay status before the cancel check, so it is updated even for
        // canceled requests.
        if (BindBusCardAddActivity.this.payMethodFragment != null) {
            BindBusCardAddActivity.this.payMethodFragment.setPayStatus(resultCode);
        }
        if (this.canceled) {
            LogC.info(getLogTag(), "applyIssueOrderCallback, no need to handle callback, isCanceled true");
            HianalyticsUtil.reportLog("Deleting Card Analysis",
                "BindBusCardAddActivity applyIssueOrderCallback, no need to handle callback, isCanceled true");
            return;
        }
        // The result is handled only while a subscription is pending, or while both progress
        // checks report showing. It then runs through runWhenReady. Otherwise the dialog is
        // dismissed and the result is dropped. progressDialog2 must be non-null here.
        if (isSubscriptionPending(BindBusCardAddActivity.this) || ((BindBusCardAddActivity.this.progressDialog2.isShowing()) && (isProgressDialogShowing(BindBusCardAddActivity.this)))) {
            Router.getNFCOpenApi(BindBusCardAddActivity.this.context).runWhenReady(BindBusCardAddActivity.this.context, () -> applyOrderResult(resultCode, trafficOrder, errorInfo));
        }
        else {
            dismissDialogOnCancel(BindBusCardAddActivity.this, BindBusCardAddActivity.this.progressDialog2);
            LogC.info(getLogTag(), "applyIssueOrderCallback, no need to handle callback, progress dialog showing=" + BindBusCardAddActivity.this.progressDialog2.isShowing() + ", isVisible=" + isProgressVisible(BindBusCardAddActivity.this));
        }
    }

    public final void applyOrderResult(int resultCode, TrafficOrder trafficOrder, ErrorInfo errorInfo) {
        handleApplyOrderResult(resultCode, trafficOrder, errorInfo);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Messages that arrive
     * after it finishes are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BindBusCardAddActivity> activityRef;

        @SuppressWarnings("checkstyle:MethodLength")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindBusCardAddActivity activity = this.activityRef.get();

            if ((activity == null) || activity.isFinishing()) {

                LogC.warn(getLogTag(), "activity is null", false);

                return;
            }
            LogTransUtil.logWarn(getLogTag(), "handleMessage, what:" + msg.what);

            switch (msg.what) {
                case 104:
                    if (this.isCardModeSupported(activity)) {
                        showCardError(activity, 104, null);
                    } else {
                        onCardModeUnsupported(activity);
                    }
                    break;
                case 103:
                    this.handleCardModeCheck(activity);
                    break;
                case 105:
                    dismissBindingDialog(activity, activity.bindingDialog);
                    // arg1 carries the result of getting the pay type. Any nonzero value shows the
                    // failure text instead of loading.
                    int returnCode = msg.arg1;
                    LogC.info(getLogTag(), "BindBusCardAddActivity:handler:HANDLE_CLOSE_GET_PAY_TYPE_RESULT"
                        + ", returnCode=" + returnCode);
                    if (0 != returnCode) {
                        showPayTypeError(activity, activity.getString(R.string.nfc_get_pay_type_failed));
                    } else {
                        onPayTypeLoaded(activity);
                    }
                    break;
                // Multi-thread results are prepared before the privilege fragment is shown and the
                // presenter attached.
                case 41:
                    LogC.info(getLogTag(), "BindBusCardAddActivity:handler:WAIT_MULTI_THREAD_DONE");
                    prepareMultiThreadResult(activity);
                    showPrivilegeFragment(activity, getSimplePrivilegeFragment(activity));
                    getPrivilegeViewPresenter(activity).attachView(activity);
                    showRemainPrivilege(activity);
                    break;
                case 204:
                    // msg.obj must be a CardProductInfoItem, or the cast throws
                    // ClassCastException.
                    showCardProduct(activity, (CardProductInfoItem) msg.obj);
                    updateCardView(activity);
                    break;
                default:
                    LogC.warn(getLogTag(), "BindBusCardAddActivity:handler:default", false);
                    // Calls the two-argument dispatchMessage of this handler, not
                    // Handler.dispatchMessage(Message).
                    this.dispatchMessage(activity, msg);
                    break;
            }
        }

        /**
         * Last step of the message chain. Codes not matched here are only logged.
         */
        public final void handleOrderMessage(BindBusCardAddActivity activity, Message msg) {
            switch (msg.what) {
                case 3:
                case 4114:
                    dismissPayProgress(activity, getProgressDialog(activity));
                    LogC.info(getLogTag(), "go to create order");
                    showNotice(activity, EXTRA_SUBSCRIPTION_SUCCESS);
                    break;
                case 5:
                case 6:
                case 4116:
                case 4117:
                case 4118:
                    dismissIssueProgress(activity, getIssueProgressDialog(activity));
                    break;
                case 4115:
                    // The handler itself is passed in, so scheduled work reports back through this
                    // handler.
                    HwPayWithHoldUtil.startAutoRechargeSchedule(activity, this, activity.issuerId2);
                    break;
                default:
                    LogC.warn(getLogTag(), "BindBusCardAddActivity:handler:handleMessage5 "
                        + "unknown msg: " + msg.what, false);
                    break;
            }
        }

        /**
         * The default case forwards to handleOrderMessage and then logs the code as unknown, even
         * when handleOrderMessage handled it.
         */
        public final void handleCardStatusMessage(BindBusCardAddActivity activity, Message msg) {
            switch (msg.what) {
				// 4113 keeps the user's swipe-recharge choice. 4119 forces it on and locks the
				// switch. 4112 hides the card view and unchecks it. All three set condition 32.
				case 4113:
					refreshBenefits(activity);
					getCardView(activity).setVisibility(View.VISIBLE);
					getCouponSwitch(activity).setChecked(activity.swipeRechargeChecked);
					getActivityCondition(activity).setCondition(32);
					break;
				case 4119:
					refreshBenefits(activity);
					getCardView(activity).setVisibility(View.VISIBLE);
					activity.swipeRechargeChecked = true;
					getCouponSwitch(activity).setEnabled(false);
					getCouponSwitch(activity).setChecked(activity.swipeRechargeChecked);
					getActivityCondition(activity).setCondition(32);
					break;
				case 4112:
					getCardView(activity).setVisibility(View.GONE);
					getCouponSwitch(activity).setChecked(false);
					getActivityCondition(activity).setCondition(32);
					break;
				case 4355:
					refreshCardStatus(activity);
					break;
				default:
					handleOrderMessage(activity, msg);
					LogC.warn(getLogTag(), "BindBusCardAddActivity:handler:handleMessage4 unknown msg: "
						+ msg.what, false);
					break;
            }
        }
        
        /**
         * Runs the WeChat return path only when all five conditions hold. A missing issuer, order
         * or binding card skips it silently.
         */
        public final void handleWindowFocus(BindBusCardAddActivity activity) {
	        boolean isToFun = activity.dialogShowing
		        && WXPayManager.getInstance().isRequest()
		        && !TextUtils.isEmpty(activity.issuerId2)
		        && activity.trafficOrder != null
		        && getBindingCard(activity) != null;
	        LogC.info(getLogTag(), "BindBusCardAddActivity handleWindowFocus, user issuer to function."
		        + " isToFun=" + isToFun);
	        if (isToFun) {
		        // Set first, so the next apply-order result is treated as a possible WeChat
		        // cancel. This also holds when the TA or card-exists checks below return early.
		        activity.isCardBound = true;

		        // Both flags are consumed here, so this branch runs at most once per WeChat
		        // request.
		        WXPayManager.getInstance().setIsRequest(false);
		        activity.dialogShowing = false;
		        setBindingInProgress(activity, true);
		        // Without a TA instance, the card cannot be opened and the flow stops after
		        // showing the error.
		        if (WalletTaManager.getOrInitInstance(activity).getTaApi() == null) {
			        LogC.info(getLogTag(), "BindBusCardAddActivity taInit Error can not open card");
			        HianalyticsUtil.reportLog("taInit Analysis",
				        "BindBusCardAddActivity taInit Error can not open card");
			        showTaInitError(activity);
			        return;
		        }
		        // If the card already exists for this wallet id, nothing more is done. Otherwise
		        // any unfinished issue order is queried and resumed.
		        if (checkCardExists(activity, WalletTaManager.getOrInitInstance(
			        activity).getCardByWalletId(activity.cardId))) {
			        LogC.info(getLogTag(), "BindBusCardAddActivity handleWindowFocus, card exist already");
			        return;
		        }
		        LogC.info(getLogTag(), "BindBusCardAddActivity handleWindowFocus, "
			        + "queryAndHandleUnfinishedIssueOrder");
		        queryUnfinishedIssueOrder(activity);
	        }
        }
    }
}
