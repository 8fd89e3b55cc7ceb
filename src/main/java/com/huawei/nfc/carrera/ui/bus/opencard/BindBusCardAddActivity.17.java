package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.common.IQuerryLedger;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PopToast;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView;
import com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponView;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.lang.ref.WeakReference;

/**
 * Implements the issue, recharge, payment, coupon and notice callbacks in one activity. The
 * non-static nested classes below reach its fields through the outer instance; the static ones do
 * not hold it.
 */
public class BindBusCardAddActivity extends BusPayBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback,
        IssueTrafficCardCallback, RechargeCallback,
        PayResultCallback,
        QueryTrafficCardIssueMoneyCallback,
        com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
        WXPayCallback,
        SelectPayMethodFragment.PayMethodCallback,
        ScheduleUtil.ReleaseLockCallback,
        CompoundButton.OnCheckedChangeListener,
        PayBackInterface {

    public static final int MSG_ISSUE_FAILED = 3;
    public static final int MSG_WHAT_5 = 5;
    public static final int MSG_RECHARGE_DONE = 6;
    public static final int REQUEST_CODE_4117 = 4117;
    public static final int REQUEST_CODE_4118 = 4118;
    public static final int REQUEST_CODE_4119 = 4119;
    public static final int REQUEST_CODE_4355 = 4355;

    public static final int COUPON_STATE_2 = 2;

    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;

    public static final int MSG_0 = 0;
    public static final int MSG_102 = 102;
    public static final int MSG_103 = 103;
    public static final int MSG_RECHARGE_RESULT = 105;
    public static final int MSG_107 = 107;
    public static final int MSG_204 = 204;

    public static final String EXTRA_TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";
    public static final String EXTRA_CARD_OPEN_MORE_INFO_URL = "cardOpenMoreInfoUrl";
    public static final String SEPARATOR_UNDERSCORE = "_._";
    public static final String FRAGMENT_PROCESS = "process_fragment";

    public static final int VALUE_2000 = 2000;
    public static final int VALUE_500 = 500;

    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_300 = 300;
    public static final int REQUEST_CODE_113 = 113;
    public static final int REQUEST_CODE_1008 = 1008;
    public static final String EXTRA_ACTIVITY_CODE = "activityCode";
    public static final String EXTRA_H5_CHANNEL = "h5Channel";

    public static final int REQUEST_CODE_601 = 601;
    public static final int REQUEST_CODE_30001 = 30001;
    public static final int REQUEST_CODE_4114 = 4114;
    public static final int REQUEST_CODE_4116 = 4116;

    public Context context;
    public String cardId;
    public String issuerId2;
    public int bizType;

    //发卡费
    public IssueMoney mIssueMoney;

    public HuaweiPayViewManager mPayViewManager;

    public HwProgressDialogInterface progressDialog2;

    public HwProgressDialogInterface mIssueProgressDialog;

    /**
     * Top-up part of the selected amount, equal to pay money minus issue fee; it is set in
     * OnCustAmtFocusChangedListener.
     */
    public int rechargeAmount;

    public IssuerInfoItem mIssuerInfoItem;

    public HianalyticsSceneInfo mHianalyticsSceneInfo;
    public TrafficOrder trafficOrder;
    public OrderHandleResultInfo orderResultInfo;
    public Commission commission = new Commission();

    /**
     * Receives the coin payment result; canResult decides between submit, error and cancel.
     */
    public class AddCardCoinPayResultCallBack implements CoinPayResultCallBack
    {
        private AddCardCoinPayResultCallBack()
        {
        }

        @Override
        public void onPayStatus(int payStatus, Bundle mData)
        {
            LogC.info(getLogTag(), "AddCardCoinPayResultCallBack onCoinResult :" + payStatus);
        }

        public final void handleCoinPayError(final Bundle data)
        {
            OpenCardAndRechargeUtils.showNoticeDialog(context,
                    CommonErrorMessageDistinctUtil
                            .getInstance()
                            .getCoinPayErrorMessage(context, data));
        }

        @Override
        public void onResult(int canResult, Bundle data)
        {
            LogC.info(getLogTag(), "AddCardCoinPayResultCallBack onResult :" + canResult);

            // 0 lets the payment go on. The order is handed to submitCoinPay, and its result comes
            // back through AddCardSubmitCoinPayCallBack, which closes the progress dialog.
            if (0 == canResult)
            {
                // 调用logic提交查询接口
                getCardOperateLogic(BindBusCardAddActivity.this)
                        .submitCoinPay(trafficOrder, data, new AddCardSubmitCoinPayCallBack());
            }
            else if (1 == canResult)
            {
                // 1 is an error. Progress is closed first, and the message dialog is posted with
                // runOnUiThread so it is shown from the UI thread whatever thread delivers this
                // result.
                dismissQueryProgress(BindBusCardAddActivity.this, progressDialog2);
                runOnUiThread(() -> handleCoinPayError(data));

                handleStatus(BindBusCardAddActivity.this, canResult);

            }

            else
            {
                // Any other value is handled as a user cancel. The card is cleaned up through
                // onUnfinishedOrder with true, and the cancel is reported both as a log event and
                // as a scene report with result -2.
                dismissCardProgress(BindBusCardAddActivity.this, progressDialog2);
                LogC.info(getLogTag(), "add card user CoinPayCancel");
                HianalyticsUtil.logEvent("Deleting Card Analysis", "BindBusCardAddActivity user canceled");
                reportPayCancel("CoinPayCancel", "pay_canceled");
                onUnfinishedOrder(BindBusCardAddActivity.this, true,
                        "Delete card because cleanPreInstall, CoinPayCancel from BindBusCardAddActivity");
                HianalyticsUtil.reportEvent(mHianalyticsSceneInfo, "Wallet_001003002", -1, null,
                        "BindBusCardAddActivity CoinPayCancel", "-2");
            }
        }
    }

    public class AddCardSubmitCoinPayCallBack implements SubmitCoinPayCallBack
    {
        private AddCardSubmitCoinPayCallBack()
        {
        }

        @Override
        public void onSubmitCoinPayResult(int coinPayResult, ErrorInfo errorInfo)
        {
            LogC.info(getLogTag(), "AddCardSubmitCoinPayCallBack coinPayResult :" + coinPayResult);
            // Progress is closed on every result. Only coinPayResult reaches handleStatus;
            // errorInfo is not used here.
            dismissCoinPayProgress(BindBusCardAddActivity.this, progressDialog2);

            handleStatus(BindBusCardAddActivity.this, coinPayResult);
        }
    }

    /**
     * Static and held through a WeakReference so that a pending query does not keep a finished
     * activity alive. Results that arrive after the activity is gone or finishing are dropped.
     */
    public static class QueryCardNoticeCallback implements QueryAndHandleUnfinishedOrderCallback
    {
        public final WeakReference<BindBusCardAddActivity> activityRef;
        public final int callType;

        public QueryCardNoticeCallback(BindBusCardAddActivity activity, int callType)
        {
            this.activityRef = new WeakReference<>(activity);
            this.callType = callType;
        }

        @Override
        public void onUnfinishedOrderHandled(
                int handleOrderResult, int queryUnfinishedOrderResult, int errorCode,
                OrderHandleResultInfo handleUnfinishedCardInfo  , ErrorInfo errorInfo)
        {
            BindBusCardAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
            {
                return;
            }

            // callType 1 is a query-only pass. It records condition FLAG_16 and whether an
            // unfinished order exists (10006, keeping its info in orderResultInfo). It then
            // returns without releasing the schedule lock or closing any dialog.
            if (callType == 1)
            {
                if (getStatusCondition(activity) != null)
                {
                    getStatusCondition(activity).setCondition(FLAG_16);
                }

                // 未完成订单
                if (10006 == queryUnfinishedOrderResult)
                {
                    setUnfinishedOrdersFlag(activity, true);
                    activity.orderResultInfo = handleUnfinishedCardInfo;
                }
                else
                {
                    setUnfinishedOrdersFlag(activity, false);
                }
                return;
            }
            // handleOrderResult 29 also returns before the lock release and dialog cleanup below,
            // so both are left as they were.
            if (handleOrderResult == 29)
            {
                return;
            }

            LogC.info(getLogTag(),
                    "QueryCardNoticeCallback->queryAndHandleUnfinishedOrderCallback,resultCode:"
                            + handleOrderResult + ",resultType:" + queryUnfinishedOrderResult);
            // From here on every result releases the lock and closes both progress dialogs. The
            // privilege layout and AR flag are reset to hidden and false, and only case 10001
            // turns them back on.
            ScheduleUtil.releaseLock();

            closeWaitDialogCopy(activity, activity.progressDialog2);
            dismissIssueProgress(activity, activity.mIssueProgressDialog);

            setArFlag(activity, false);

            if (getPrivilegeLayout(activity) != null)
            {
                getPrivilegeLayout(activity).setVisibility(View.GONE);
            }
            // Card state is read from the TA by cardId and may be null. It is null-checked only in
            // case 10000; case 10002 passes it on as it is.
            WalletTaManager taManager = WalletTaManager.getOrInitInstance(activity.context);
            TACardInfo taCardInfo = taManager.getCard(activity.cardId);
            switch (queryUnfinishedOrderResult)
            {
                case 10000:
                    if (taCardInfo == null)
                    {
                        LogC.error(getLogTag(),
                                "QueryCardNoticeCallback queryAndHandleUnfinishedOrderCallback, card has opened,"
                                        + " taCardInfo is null");
                        break;
                    }
                    // Status 2 is the one the log reports as open success and goes to
                    // onIssueError. 38 only logs "to be activated". Any other status shows the
                    // bind failure with the no-need-to-pay retry message.
                    if (2 == taCardInfo.getCardStatus())
                    {
                        onIssueError(activity, errorCode, errorInfo, false);
                        LogC.error(getLogTag(),
                                "BindBusCardAddActivity queryAndHandleUnfinishedOrderCallback, no unfinished orders, open success");
                    }
                    else if (38 == taCardInfo.getCardStatus())
                    {
                        LogC.info(getLogTag(),
                                "QueryCardNoticeCallback queryAndHandleUnfinishedOrderCallback, "
                                        + "no unfinished orders, to be activated");
                    }
                    else
                    {
                        onRechargeResult(activity, activity.getResources().getString(
                                        R.string.nfc_traffic_bind_card_fail), errorCode, activity.getString(
                                        R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay), 1,
                                activity.issuerId2, activity.bizType, true, true, false, errorInfo);
                        LogC.error(getLogTag(),
                                "BindBusCardAddActivity queryAndHandleUnfinishedOrderCallback, no unfinished orders");
                    }
                    break;
                case 10001:
                    // Shown only when the issuer does not hide the privilege section.
                    if (getPrivilegeLayout(activity) != null && !IssuerInfoUtils.isPrivilegeHidden(activity.context,
                            activity.issuerId2))
                    {
                        getPrivilegeLayout(activity).setVisibility(View.VISIBLE);
                    }
                    setArFlag(activity, true);

                    break;
                case 10002:
                    onCardError(activity, taCardInfo, errorCode, handleOrderResult, errorInfo);
                    break;
                // Any unlisted result shows the same bind failure as an unknown card status in
                // case 10000.
                default:
                    onRechargeResult(activity, activity.getResources()
                            .getString(R.string.nfc_traffic_bind_card_fail), errorCode, activity
                            .getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay), 1,
                            activity.issuerId2, activity.bizType, true, true, false, errorInfo);
                    break;
            }

        }
    }

    public class CouponView implements ICouponView
    {
        private CouponView()
        {
        }

        @Override
        public void showState(int status)
        {
            HianalyticsUtil.logEvent(getLogTag(), "refreshCouponLayout " + status);
            // States 1 to 3 all set condition 2 and differ only in whether coupons are enabled and
            // what follows. 4 resets the coupon; other values are ignored.
            switch (status)
            {
                case 1:
                    getStatusCondition(BindBusCardAddActivity.this).setCondition(2);
                    setCouponEnabled(BindBusCardAddActivity.this, false);
                    break;
                case COUPON_STATE_2:
                    getStatusCondition(BindBusCardAddActivity.this).setCondition(2);
                    setCouponEnabled(BindBusCardAddActivity.this, true);
                    getCouponPresenter(BindBusCardAddActivity.this).loadCoupons(2);
                    break;
                case 3:
                    getStatusCondition(BindBusCardAddActivity.this).setCondition(2);
                    setCouponEnabled(BindBusCardAddActivity.this, true);
                    // Coupon status is refreshed only when no coupon is currently available.
                    if (!isCouponAvailable(BindBusCardAddActivity.this))
                    {
                        refreshCouponStatus(BindBusCardAddActivity.this);
                    }
                    break;
                case 4:
                    resetCoupon(BindBusCardAddActivity.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updateState(int feeState)
        {
            // 0 shows the not-available text. 1 hides the text and hint but keeps their space
            // (INVISIBLE) and removes the arrow. 2 shows loading, and 3 shows text, container and
            // hint.
            switch (feeState)
            {
                case 0:
                    getCouponHintView(BindBusCardAddActivity.this).setVisibility(View.GONE);
                    getCouponArrowView(BindBusCardAddActivity.this).setVisibility(View.GONE);

                    getCouponTextView(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);
                    getCouponTextView(BindBusCardAddActivity.this)
                            .setText(getString(R.string.transportation_not_available));
                    getCouponTextView(BindBusCardAddActivity.this)
                            .setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                    break;
                case 1:
                    getCouponTextView(BindBusCardAddActivity.this).setVisibility(View.INVISIBLE);
                    getCouponHintView(BindBusCardAddActivity.this).setVisibility(View.INVISIBLE);
                    getCouponArrowView(BindBusCardAddActivity.this).setVisibility(View.GONE);
                    break;
                case COUPON_STATE_2:
                    showCouponLoading(BindBusCardAddActivity.this);
                    break;
                case 3:
                    getCouponTextView(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);
                    getCouponTextView(BindBusCardAddActivity.this).setTextColor(BindBusCardAddActivity.this.getResources()
                            .getColor(R.color.emui_color_text_secondary));
                    getCouponContainer(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);

                    getCouponHintView(BindBusCardAddActivity.this).setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    public class UnclaimedCouponView implements IUnclaimedCouponView
    {
        private UnclaimedCouponView()
        {
        }

        @Override
        public void showCouponStatus(final int returnCode, final int claimedCount)
        {
            // Everything is skipped, toasts included, when context is null, because each toast
            // reads its text from context resources.
            if (context == null)
            {
                return;
            }

            LogC.debug(getLogTag(), "refreshAfterGetCoupon, returnCode=" + returnCode);

            PopToast toast = new PopToast(BindBusCardAddActivity.this);

            // Only the toasts are posted to the UI thread. On success, clearing the loading flag,
            // the claim report and the pay view refresh run on the calling thread.
            if (returnCode == 0)
            {
                runOnUiThread(() -> showClaimSuccessToast(toast, claimedCount));

                setCouponLoading(BindBusCardAddActivity.this, false);
                reportCouponClaim(BindBusCardAddActivity.this, "2", false);

                mPayViewManager.refresh();
            }
            else if (returnCode == 11113025)
            {
                runOnUiThread(() -> showNoCouponToast(toast));
            }

            else if (returnCode == 11113022)
            {
                runOnUiThread(() -> showSizeLimitToast(toast));

            }

            else if (returnCode == 11113021)
            {
                runOnUiThread(() -> showActivityEndedToast(toast));

            }

            else
            {
                runOnUiThread(() -> showClaimFailedToast(toast));
            }
        }

        public final void showClaimSuccessToast(PopToast toast, int claimedCount)
        {
            toast.show(context.getResources()
                    .getString(R.string.transportation_claiming_coupon_success));

            // The listener is optional; the claimed count is forwarded only when one is set.
            if (getUnclaimedCouponListener(BindBusCardAddActivity.this) != null)
            {
                getUnclaimedCouponListener(BindBusCardAddActivity.this).onCouponClaimed(claimedCount);
            }
        }

        public final void showNoCouponToast(PopToast toast)
        {
            toast.show(context.getResources()
                    .getString(R.string.transportation_claiming_no_coupon_failed));
        }

        public final void showSizeLimitToast(PopToast toast)
        {
            toast.show(context.getResources()
                    .getString(R.string.transportation_claiming_size_limit_failed));
        }

        public final void showActivityEndedToast(PopToast toast)
        {
            toast.show(context.getResources()
                    .getString(R.string.transportation_claiming_activity_ended_failed));
        }

        public final void showClaimFailedToast(PopToast toast)
        {
            toast.show(context.getResources()
                    .getString(R.string.transportation_claiming_coupon_failed));

        }
    }

    /**
     * Waits for NFC to turn on, then starts the NFC timeout runnable and unregisters itself.
     */
    public class EnableNfcResultReceiver extends BroadcastReceiver
    {
        private EnableNfcResultReceiver()
        {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent)
        {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // The extra is NfcAdapter.EXTRA_ADAPTER_STATE and 3 is STATE_ON. The default of 3
            // means an intent without the extra is also treated as NFC on. Other states are
            // ignored and the receiver stays registered.
            if (SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE",
                    3) == 3)
            {
                // Message 0 is removed and the handler dropped before the runnable starts, so that
                // message can no longer fire as well.
                if (getHandler(BindBusCardAddActivity.this) != null)
                {
                    getHandler(BindBusCardAddActivity.this).removeMessages(0);
                    setHandler(BindBusCardAddActivity.this, null);
                }
                ThreadPoolFactory.execute(
                        10010, getLogTag(), "onReceive", getNfcTimeoutRunnable(BindBusCardAddActivity.this));
                // Unregisters only once. The registered flag guards against a second
                // unregisterReceiver, which throws IllegalArgumentException for a receiver that is
                // no longer registered.
                if (BindBusCardAddActivity.this.context != null
                        && isReceiverRegistered(BindBusCardAddActivity.this))
                {
                    BindBusCardAddActivity.this.context.unregisterReceiver(this);
                    setReceiverRegistered(BindBusCardAddActivity.this, false);
                }
            }
        }
    }

    public class OnCustAmtTextChangeListener implements RechargeBtnManage.OnCustAmtTextChangeListener
    {
        private OnCustAmtTextChangeListener()
        {
        }

        @Override
        public void onCustAmtTextChanged(boolean isEnable)
        {
            setPayButtonEnabled(BindBusCardAddActivity.this, isEnable);
        }
    }

    public class OnCustAmtFocusChangedListener implements RechargeBtnManage.OnCustAmtFocusChangedListener
    {
        private OnCustAmtFocusChangedListener()
        {
        }

        @Override
        public void onCustAmtFocusChanged(boolean hasFocus, boolean oldValue, boolean newValue)
        {
            // The field is overwritten even when the selection is null. After the early return,
            // mIssueMoney is null and rechargeAmount keeps its previous value.
            mIssueMoney = getRechargeBtnManage(BindBusCardAddActivity.this).getSelectedMoney();
            if (mIssueMoney == null)
            {
                LogC.info(getLogTag(), "OnCustAmtFocusChangedListener mIssueMoney is null");
                return;
            }
            // Top-up is the paid amount minus the issue fee, in the units IssueMoney uses. For
            // example, payMoney 3000 and issueMoney 2000 give rechargeAmount 1000.
            rechargeAmount = mIssueMoney.getPayMoney() - mIssueMoney.getIssueMoney();
            updateIssueMoneyDisplay(BindBusCardAddActivity.this);
            updateCoinAmount(BindBusCardAddActivity.this);

            if (!hasFocus)
            {
                hideCustAmtInput(BindBusCardAddActivity.this);
                // When focus is lost in custom-amount mode with an empty input, the coupon status
                // is refreshed.
                if (isCustomAmountMode(BindBusCardAddActivity.this) && TextUtils.isEmpty(
                        getRechargeBtnManage(BindBusCardAddActivity.this).getCustAmtEditText().getText()
                        .toString()))
                {
                    refreshCouponStatus(BindBusCardAddActivity.this);
                }
            }
            // Enabled only on a change from false to true. Every other pair disables the button,
            // whatever the text listener last set.
            setPayButtonEnabled(BindBusCardAddActivity.this, !oldValue && newValue);
        }
    }

    public class MyOnPopListener implements AmountDetailView.OnPopListener
    {
        private MyOnPopListener()
        {
        }

        @Override
        public void onPop()
        {
            // Built fresh on each pop, so the commission amount is calculated from the commission
            // source's amount at that moment.
            AmountDetailView.PopDate date = new AmountDetailView.PopDate();
            date.title = getTitleView(BindBusCardAddActivity.this).getText();
            date.issuerId = issuerId2;
            date.issuerInfoItem = mIssuerInfoItem;
            date.commission = commission;
            date.commissionAmount = date.commission.calculate(
                    getCommissionSource(BindBusCardAddActivity.this).getAmount());

            // The label is read from the anchor view's service_fee_label; the cast requires that
            // view to be a TextView.
            date.serviceFeeLabel = ((TextView) getPopAnchorView(BindBusCardAddActivity.this)
                    .findViewById(R.id.service_fee_label))
                    .getText();

            getAmountDetailView(BindBusCardAddActivity.this).showPop(date);
        }
    }

    public static class TaInitFailedClick implements DialogInterface.OnClickListener
    {
        public HwDialogInterface dialog;

        public TaInitFailedClick(HwDialogInterface dialog)
        {
            this.dialog = dialog;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which)
        {
            // Dismisses the dialog given at construction, not the dialogInterface passed in, then
            // reports the click to instrumentation.
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    public interface CouponViewVisibilityListener
    {
        void onVisibilityChanged(int visibility, int needVisibility);
    }

    public static class IQuerryLedgerImp implements IQuerryLedger
    {
        @Override
        public String queryLedger(Context context, String channel, String deawaType, String productType,
                                  String key, String sign)
        {
            // Without a context no logic API is created, and null is returned in place of a
            // signature.
            if (context == null)
            {
                return null;
            }

            return LogicApiFactory.createCardOperateLogicApi(context)
                    .computeSignature(channel, deawaType, productType, key, sign);
        }
    }

}
