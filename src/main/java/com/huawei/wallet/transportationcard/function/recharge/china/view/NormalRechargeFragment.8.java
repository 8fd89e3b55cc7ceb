package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfoManager;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    public String cardDisplayName;
    public String cardBalance;
    public RechargeBtnManage rechargeBtnManage;
    public MultiCondition rechargeCondition;
    public MultiCondition quickPayCondition;
    public ErrorInfo lastErrorInfo;
    public TrafficOrder trafficOrder;
    public HwProgressDialogInterface payProgressDialog;
    public HianalyticsSceneInfo sceneInfo;
    public TrafficCardInfo trafficCardInfo;
    public HwDialogInterface confirmDialog;
    public HwProgressDialogInterface resultProgressDialog;
    public int lastPageId;
    public TextView swipeRechargeTv;
    public String swipeRechargeDesc;
    public OctopusSupportBankInfoManager octopusBankInfoManager;
    public ViewGroup rootLayout;
    public QuickPayConfig quickPayConfig;
    public RechargeAmountDetailView amountDetailView;
    public TextView swipeRechargeDescTv;
    public String swipeRechargeTitle;
    public PayApi payApi;
    public HuaweiPayViewManager huaweiPayViewManager;
    public Switch quickPaySwitch;
    public RelativeLayout serviceFeeLayout;
    public RelativeLayout swipeRechargeBanner;
    public HwButton openSwipeRechargeBtn;
    public IssueMoney issueMoney;
    public String closePayDlgDesc;
    public RelativeLayout bottomLayout;
    public String quickPayTitle;
    public boolean isQueryCouponSuccess;
    public boolean ignoreSwitchChange;
    public CouponPresenter couponPresenter;
    public boolean isFirstLoad;
    public HwProgressDialogInterface rechargeProgressDialog;
    public Commission commission;
    /**
     * final means one payment info object is reused for the fragment's life. initDrawCodes fills
     * its base location IDs.
     */
    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean finishFlag = false;
    public ScheduleTask scheduleTask = null;
    public final TimeRecord timeRecord = TimeRecord.getInstance();
    /**
     * Set only when the Hebei update notice is shown. This keeps the notice to once per fragment
     * instance.
     */
    public boolean hasShownUpdateDialog = false;
    /**
     * Receives delayed messages from onLockReleased and onRechargeResult, and is handed to
     * ScheduleTask.
     */
    public final LocalHandler localHandler = new LocalHandler(this);
    public boolean confirmButtonEnabled = true;
    public boolean fromSwipe = false;
    public List<String> baseLocationIds = new ArrayList<>();
    public boolean isQuickPayDisabled = false;

    /**
     * Sync results are only logged. The synced lists are not used here.
     */
    public static class BuscardRechargeSyncInfosFromServerCallback implements SyncInfosFromServerCallback {
        @Override
        public void onIssuerInfoSynced(List<IssuerInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo issuerInfo");
        }

        @Override
        public void onProductInfoSynced(List<CardProductInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo productInfo");
        }
    }

    /**
     * The constructor is private, so only this class creates it. A click dismisses the dialog and
     * then reports the click.
     */
    public static class UpdateBusCardDialogDismiss implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Builds the result bundle and opens ShowBindBusResultActivity. The AID is empty when no card
     * info is loaded. With finishNoResult the page starts plainly and the host finishes. Otherwise
     * it starts for a result with request code 101.
     */
    public final void jumpToResultActivity(String description, int resultCode, int subErrorCode, String amountText, int type, boolean retry, boolean showIconMsg, ErrorInfo errorInfo, boolean finishNoResult, boolean hideRefundEntry) {
        String otcOrderTraceId = getOrderTraceId();
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setClass(this.context, ShowBindBusResultActivity.class);
        String str = this.issuerId;
        String str2 = "";
        if (this.trafficCardInfo != null) {
            str2 = this.trafficCardInfo.getAid();
        }
        Bundle operationResultBundle = buildOperationResultBundle(description, resultCode, subErrorCode, amountText, 1, str, str2, type, retry, showIconMsg, errorInfo, otcOrderTraceId);
        operationResultBundle.putInt("from_type", 1);
        operationResultBundle.putBoolean("un_show_refund_entry", hideRefundEntry);
        intent.putExtras(operationResultBundle);
        LogC.info("NormalRechargeFragment", "jump2ResultActivity, notStartForResult is " + finishNoResult);
        if (finishNoResult) {
            SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            finishActivity();
            return;
        }
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 101);
    }

    @HAInstrumented
    public final void onCancelQuickPayClick(DialogInterface dialog, int whichButton) {
        // The flag must be set before setChecked, because setChecked calls the checked-change
        // listener right away when the state changes. onQuickPaySwitchChanged then sees the flag,
        // clears it and skips the change.
        ignoreSwitchChange = true;
        this.quickPaySwitch.setChecked(false);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public final void queryCouponActivities(boolean isInit) {
        // The result is handled in onQueryActivitiesResult, which receives isInit as passed here.
        ActivityManageOperate.queryActivities(this.context, "1|2", "", response -> onQueryActivitiesResult(isInit, response));
    }

    /**
     * This only acts when a custom amount is selected and the coupon query succeeded. If any
     * coupon fits, the amount click path is re-run. Otherwise the coupon is cleared and the
     * payment list is queried again without one.
     */
    public final void checkCustomAmtCoupon() {
        boolean isSelectCustomAmt = this.rechargeBtnManage.isCustMoneySelected();
        LogC.info("NormalRechargeFragment", "isSelectCustomAmt is " + isSelectCustomAmt + ", isQueryCouponSuccess is " + this.isQueryCouponSuccess);
        if (isSelectCustomAmt && this.isQueryCouponSuccess) {
            this.issueMoney = this.rechargeBtnManage.getSelectedMoney();
            int couponCount = this.couponPresenter.countAvailableCoupons(this.issueMoney);
            LogC.info("NormalRechargeFragment", "showCustomAmtCoupon couponCount is " + couponCount);
            if (couponCount > 0) {
                onRechargeAmountClick(0);
            } else {
                this.amountDetailView.setCoupon("");
                resetCouponSelection();
                if (this.huaweiPayViewManager != null) {
                    // The query amount is the pay money plus the fee. For example, 1000 plus a fee
                    // of 50 queries 1050. commission must already be set by loadCommission.
                    this.huaweiPayViewManager.queryPaymentList(this.issueMoney.getPayMoney() + this.commission.getFeeAsInt());
                }
            }
        }
    }

    @Override
    public void onPayError(int resultCode, String desc) {
        // The pay progress is dismissed first, so the failure reports below run with the dialog
        // already gone.
        dismissPayProgress();
        LogUploadOperator.getInstance(this.context).uploadLog(this.issuerId, "1400", "1400", "pay issue card money,hwpay, payFailed", null, null, null, null, null, null, "huaweipay", getFormattedCardNo(2));
        try {
            CloudEyeLogger.create(907125872, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("NormalRechargeFragment payFailed, payFailed").report();
        } catch (NumberFormatException e) {
            LogC.info("NormalRechargeFragment", "payFailed numberFormatException");
        }
        String str = "NormalRechargeFragment payFailed";
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "Wallet_002003001", -1, String.valueOf(resultCode), str + desc, null);
        HianalyticsUtil.reportEvent("HMS_Pay_Failed", "NormalRechargeFragment payFailed, payFailed, resultCode = " + resultCode + ", resultMessage = " + desc);
    }

    public final void onRechargeFailed(int errorCode, int subErrorCode, ErrorInfo errorInfo) {
        LogC.error("NormalRechargeFragment", "rechargeCallback, recharge failed");
        // A code in either list turns retry off for the result page. Any other failure can be
        // retried. The subcode list is only read.
        List invalidCode = Arrays.asList(new Integer[]{Integer.valueOf(1301), Integer.valueOf(1304), Integer.valueOf(1305), Integer.valueOf(1307), Integer.valueOf(1306), Integer.valueOf(1308), Integer.valueOf(14), Integer.valueOf(1309), Integer.valueOf(1310), Integer.valueOf(4006)});
        List invalidSubCode = new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(18113011), Integer.valueOf(18113159)}));
        boolean retry = true;
        if (invalidCode.contains(Integer.valueOf(errorCode)) || invalidSubCode.contains(Integer.valueOf(subErrorCode))) {
            retry = false;
        }
        dismissProgressDialog(this.resultProgressDialog);
        // finishNoResult is true here, so the result page starts without a result and the host
        // activity finishes.
        jumpToResultActivity(getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge_fail_dialog_content), errorCode, subErrorCode, getMoneyText(subErrorCode, retry), 0, retry, false, errorInfo, true, false);
    }

    @HAInstrumented
    public final void onQuickPayDisableConfirm(String quickDiscount, DialogInterface dialog, int whichButton) {
        // Quick pay is turned off in two places: through RechargeUtils and in a preference key
        // that ends with the issuer ID. Each issuer keeps its own flag.
        RechargeUtils.updateQuickPayStatus(this.context, false, quickDiscount);
        NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, false);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public final void showLockCardError() {
        IssuerInfoItem issuerInfoItem = Router.getInstance(this.context).getIssuerInfo(this.issuerId);
        LockCardErrorUtils.handleLockCardError(this.context, issuerInfoItem.getIssuerName(), this.issuerId, result -> onLockCardErrorHandled(result));
    }

    public final void registerCardInfoCallbacks() {
        // The card info result comes back through this fragment's QueryTrafficCardInfoCallback
        // methods.
        this.cardInfoManagerApi.queryTrafficCardInfo(this.issuerId, 2, this);
        if (this.cardInfoManagerApi != null) {
            this.cardInfoManagerApi.syncIssuerAndProductInfo(new BuscardRechargeSyncInfosFromServerCallback());
        }
    }

    @Override
    public void onLockReleased(boolean isDefaultAid) {
        // The lock release is handled only when the AID is not the default one. Message 105 is
        // queued with no delay, so it runs later on the handler's looper instead of inside this
        // callback.
        if (!isDefaultAid) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment releaseLockCallback start");
            this.localHandler.sendEmptyMessageDelayed(105, 0);
        }
    }

    @HAInstrumented
    public final void onContinueQuickPayClick(DialogInterface dialog, int whichButton) {
        // The flag is set first for the same reason as in onCancelQuickPayClick. Here the switch
        // goes back on, and onQuickPaySwitchChanged treats that as a reset rather than a new user
        // choice.
        ignoreSwitchChange = true;
        this.quickPaySwitch.setChecked(true);
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public final void prepareRecharge() {
        // The confirm button and the bottom layout are disabled to stop repeated taps. Nothing in
        // this method enables them again.
        this.confirmButtonEnabled = false;
        OpenCardAndRechargeUtils.setButtonEnabled(this.amountDetailView.getConfirmButton(), false);
        this.bottomLayout.setEnabled(false);
        int cardVersionCode = PackageUtil.getVersionCode(this.context);
        // The update dialog is considered only when the card supports a cloud upgrade at the app's
        // version code and a network is connected.
        if (this.trafficCardInfo.isSupportCloudUpgrade(this.context, cardVersionCode) && NetworkUtil.isNetworkConnected(this.context)) {
            showUpdateBusCardDialogIfNeeded(this.trafficCardInfo.getIssuerInfo().getIssuerKey());
        }
    }

    @Override
    public void onPayProcessing(int resultCode, String resultMessage) {
        LogUploadOperator.getInstance(this.context).uploadLog(this.issuerId, "1400", "1400", "pay issue card money,hwpay, startPayFailed", null, null, null, null, null, null, "huaweipay", getFormattedCardNo(2));
        try {
            CloudEyeLogger.create(907125872, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("NormalRechargeFragment startPayFailed, startPayFailed").report();
        } catch (NumberFormatException e) {
            LogC.info("NormalRechargeFragment", "startPayFailed numberFormatException");
        }
        String str = "NormalRechargeFragment startPayFailed";
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "Wallet_002003001", -1, String.valueOf(resultCode), str + resultMessage, null);
        HianalyticsUtil.reportEvent("HMS_Pay_Failed", "NormalRechargeFragment startPayFailed, startPayFailed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    public final void doAfterPaySuccess(int payChannel) {
        // Return early when the fragment is not attached. getString below needs a context and
        // would throw otherwise.
        if (!isAdded()) {
            LogC.errorDefault("NormalRechargeFragment", "doAfterPaySuccess, fragment is not add");
            return;
        }
        String payName = getPayChannelName(payChannel);
        // Without an order there is nothing to recharge with, so the issuer's unfinished orders
        // are queried and handled instead. The result comes back through
        // QueryAndHandleUnfinishedOrderCallback.
        if (this.trafficOrder == null) {
            // Only channel 2 clears the WXPayManager request flag. Other channels go straight to
            // the fallback.
            if (2 == payChannel) {
                WXPayManager.getInstance().setIsRequest(false);
            }
            this.finishFlag = false;
            LogC.info("NormalRechargeFragment", "on" + payName + "Success:trafficOrder is null");
            showProgressDialog(this.payProgressDialog, getString(com.huawei.wallet.transportationcard.R.string.nfc_loading), true, null);
            this.cardOperateLogicApi.handleUnfinishedOrderWithFlag(this.issuerId, 1, true, this, "Use queryAndHandleUnfinfishedOrders, because trafficOrder is null after " + payName + ", card issue is " + this.issuerId + ", from NormalRechargeFragment");
            HianalyticsUtil.reportSceneResult(this.sceneInfo, "Wallet_002003001", -1, null, "NormalRechargeFragment on" + payName + "Success null == trafficOrder", null);
            return;
        }
        showProgressDialog(this.rechargeProgressDialog, getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge), false, null);
        // The pay end time is stamped before the recharge start time, so the gap between them
        // stays in order in the shared TimeRecord.
        this.timeRecord.setPayEndTime(System.currentTimeMillis());
        NfcHianalyticsUtil.reportClickEvent(this.context, "traffic_card_recharge_click_to_pay");
        HianalyticsUtil.setSceneOrder(this.sceneInfo, this.trafficOrder);
        this.timeRecord.setRechargeStartTime(System.currentTimeMillis());
        // The result of the recharge arrives in onRechargeResult.
        this.cardOperateLogicApi.rechargeTrafficCard(this.issuerId, this.trafficOrder, "0", false, this);
        HianalyticsUtil.reportSceneResult(this.sceneInfo, "0", 0, null, "NormalRechargeFragment on" + payName + "Success", null);
    }

    @HAInstrumented
    public final void onQuickPaySwitchChanged(String quickDiscount, CompoundButton buttonView, boolean isChecked) {
        // The switch was reset from a dialog button; skip this change once
        if (ignoreSwitchChange) {
            ignoreSwitchChange = false;
            ViewClickInstrumentation.clickOnView(buttonView);
        } else if (isChecked) {
            // The coupon check and recharge start before the preference is saved as on.
            checkCouponAndRecharge(quickDiscount);
            NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, true);
            ViewClickInstrumentation.clickOnView(buttonView);
        } else if (this.quickPayConfig.getDisableCloseDlg()) {
            RechargeUtils.updateQuickPayStatus(this.context, false, quickDiscount);
            NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + this.issuerId, false);
            ViewClickInstrumentation.clickOnView(buttonView);
        } else {
            // The dialog cannot be cancelled, so the user must pick a button. Until then the
            // switch shows off, but the stored preference for this issuer still says on.
            HwDialogInterface hwDialog = WidgetBuilder.createDialog(this.context);
            hwDialog.setCanceledOnTouchOutside(false);
            hwDialog.setCancelable(false);
            hwDialog.setMessage(this.closePayDlgDesc);
            hwDialog.setNegativeButton(this.context.getString(com.huawei.base.R.string.bank_card_scan_off), (dialog, which) -> onQuickPayDisableConfirm(quickDiscount, dialog, which));
            hwDialog.setPositiveButton(this.context.getString(com.huawei.pay.R.string.huaweipay_continue), (dialog, which) -> onContinueQuickPayClick(dialog, which));
            hwDialog.show();
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    /**
     * This completes task 16 of rechargeCondition and task 4 of quickPayCondition.
     * queryQuickPayDicCfg completes task 2 of quickPayCondition, so these conditions combine
     * separate loading steps.
     */
    public final void initDrawCodes() {
        this.baseLocationIds = UserDrawUtil.getBaseLocationIds(this.context, false);
        this.paymentInfo.setBaseLocationIdsFromDMPList(this.baseLocationIds);
        this.rechargeCondition.completeTask(16);
        this.quickPayCondition.completeTask(4);
    }

    public final void showUpdateBusCardDialogIfNeeded(String tKey) {
        // Nothing happens for an empty key or once the notice was shown. Only the key
        // "t_vfc_hebei" goes on to the balance check.
        if (!TextUtils.isEmpty(tKey) && !this.hasShownUpdateDialog) {
            HwDialogInterface updateDialog = WidgetBuilder.createDialog(getActivity());
            if ("t_vfc_hebei".equals(tKey)) {
                try {
                    // The balance is parsed as a decimal. For example, "5.00" shows the notice and
                    // "4.99" goes to showUpdateBusCardDialog. Text that does not parse is logged
                    // and no dialog is shown.
                    if (Double.parseDouble(this.cardBalance) >= 5.0d) {
                        updateDialog.setMessage(com.huawei.wallet.transportationcard.R.string.transportation_update_notice);
                        updateDialog.setCanceledOnTouchOutside(false);
                        updateDialog.setPositiveButton(com.huawei.wallet.transportationcard.R.string.transportation_know_notice, new UpdateBusCardDialogDismiss());
                        // Only the notice branch marks the dialog as shown, so
                        // showUpdateBusCardDialog can run again on a later prepareRecharge.
                        this.hasShownUpdateDialog = true;
                        updateDialog.show();
                    } else {
                        showUpdateBusCardDialog(updateDialog);
                    }
                } catch (NumberFormatException e) {
                    LogC.error("NormalRechargeFragment", "updateBusCard, NumberFormatException");
                }
            }
        }
    }

    public RechargeBtnManage getRechargeBtnManage() {
        return this.rechargeBtnManage;
    }

    public final void setSwipeRechargeBannerVisible(boolean isVisible) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a hidden banner takes no layout
        // space. Title and description replace the layout text only when not empty.
        if (isVisible) {
            this.swipeRechargeBanner.setVisibility(0);
            if (!StringUtil.isEmpty(this.swipeRechargeTitle, true)) {
                this.swipeRechargeTv.setText(this.swipeRechargeTitle);
            }
            if (!StringUtil.isEmpty(this.swipeRechargeDesc, true)) {
                this.swipeRechargeDescTv.setText(this.swipeRechargeDesc);
            }
            // Clicks on the open button reach this fragment's onClick.
            this.openSwipeRechargeBtn.setOnClickListener(this);
            return;
        }
        this.swipeRechargeBanner.setVisibility(8);
    }

    /**
     * When the API is null, the query is skipped with no callback. Otherwise the result comes back
     * through QueryTrafficCardRechargeMoneyCallback.
     */
    public final void queryRechargeMoney() {
        if (this.cardOperateLogicApi != null) {
            this.cardOperateLogicApi.queryTrafficCardRechargeMoney(this.issuerId, this);
        }
    }

    public final void executeRechargeTask(TrafficOrder trafficOrder, long time) {
        // The task is created on first use and reused after that. If card info is missing, the pay
        // progress is dismissed and the task is left unstarted.
        if (this.scheduleTask == null) {
            this.scheduleTask = new ScheduleTask();
        }
        String orderNo = BusCardCommonUtil.getOrderNo(trafficOrder);
        if (this.trafficCardInfo == null) {
            dismissProgressDialog(this.payProgressDialog);
            LogC.info("NormalRechargeFragment", "executeRechargeTask, mTrafficCardInfo is null!");
            return;
        }
        // localHandler is passed in, so the task reports back to this fragment's handler.
        this.scheduleTask.init(this.context, this.issuerId, this.trafficCardInfo.getAid(), this.trafficCardInfo, 1, this.localHandler, orderNo);
        this.scheduleTask.start(time);
    }

    /**
     * Loads the issuer's commission rows from the database and sets the scene to recharge. Later
     * fee sums read this object.
     */
    public final void loadCommission() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> commissionList = WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtraList(this.issuerId, "commission");
        this.commission = new Commission(commissionList);
        this.commission.setScene(Commission.Scene.SCENE_RECHARGE);
        BusCardCommonUtil.showCommission(this.context, this.commission, this.serviceFeeLayout, false);
    }

    @Override
    public void onRechargeResult(int stateResultCode, int errorCode, String cplc, ErrorInfo errorInfo) {
        // Results are dropped when the host activity is gone or finishing, because the dialogs and
        // result page below need it.
        if (getActivity() == null) {
            LogC.errorDefault("NormalRechargeFragment", "rechargeCallback, getActivity is null");
        } else if (getActivity().isFinishing()) {
            LogC.errorDefault("NormalRechargeFragment", "rechargeCallback failed. activity finished.");
        } else {
            LogC.info("NormalRechargeFragment", "rechargeCallback, resultCode=" + stateResultCode + " flag=" + cplc);
            // In the swipe flow the result is held back by 2000 ms as message 112. Only the two
            // codes fit in the map, so the ErrorInfo is kept in lastErrorInfo for the handler to
            // read.
            if (this.fromSwipe) {
                this.lastErrorInfo = errorInfo;
                Message result = new Message();
                Map<String, Integer> resultMap = new HashMap<>();
                resultMap.put("resultCode", Integer.valueOf(stateResultCode));
                resultMap.put("newResultCode", Integer.valueOf(errorCode));
                result.what = 112;
                result.obj = resultMap;
                this.localHandler.sendMessageDelayed(result, 2000);
                return;
            }
            handleRechargeResult(stateResultCode, errorCode, errorInfo);
        }
    }

    public final void jumpToAliPay(int errorCode, ErrorInfo errorInfo) {
        dismissProgressDialog(this.payProgressDialog);
        AliPayInfo payInfo = PaymentUtil.getAliPayInfo(this.trafficOrder);
        if (payInfo != null) {
            // startAliPay runs on the thread pool, not on the calling thread.
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "jumpToAliPay", (WalletRunnable) () -> startAliPay(payInfo));
        } else {
            LogC.error("NormalRechargeFragment", "jumpToAliPay, apply failed for aliPayInfo is null");
            dismissProgressDialog(this.payProgressDialog);
            showErrorDialog(getErrorMessage(errorCode, errorInfo), this.cardDisplayName);
        }
    }

    public final void queryQuickPayDicCfg() {
        String jsonValue = GetDicUtil.getDicValue("transportation_recharge_quickpayDic", "transportation_recharge_quickpay");
        if (!StringUtil.isEmpty(jsonValue, true)) {
            try {
                this.quickPayConfig = new QuickPayConfig(new JSONObject(jsonValue));
                this.quickPayTitle = MultiLangOperate.getInstance(this.context).getMultiLangValue(this.quickPayConfig.getTitle());
                this.closePayDlgDesc = MultiLangOperate.getInstance(this.context).getMultiLangValue(this.quickPayConfig.getClosePayDlgDesc());
            } catch (JSONException e) {
                LogC.info("NormalRechargeFragment", "queryQuickPayDicCfg JSONException");
            }
        }
        // The task is completed even when the value is blank or the JSON fails to parse, so
        // quickPayCondition does not wait forever on a bad config. In that case quickPayConfig
        // keeps its earlier value.
        this.quickPayCondition.completeTask(2);
    }

    public final void checkSwipeRechargeTip() {
        // A closed tip skips the query and sends the progress message directly. Otherwise the tip
        // is queried on the thread pool.
        if (IssuerInfoUtils.isSwipeRechargeTipClosed(getContext(), this.issuerId)) {
            sendProgressMessage(false);
        } else {
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "querySwipeRechargeTip", () -> querySwipeRechargeTip());
        }
    }
}
