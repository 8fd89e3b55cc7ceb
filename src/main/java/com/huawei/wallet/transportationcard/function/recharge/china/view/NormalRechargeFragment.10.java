package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QueryCardNotice;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * This fragment drives the recharge screen: amount selection, order creation, payment through
 * several channels, and retry of unfinished orders. Most async results are routed back through
 * localHandler.
 */
public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener,
        QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack,
        HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback,
        QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback,
        QueryCardNoticeCallback, WXPayCallback,
        ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {

    public List<CardNotice> cardNoticeList;

    public HwProgressDialogInterface loadingProgressDialog;

    public String cardName;

    public boolean isForeground;

    public RechargeBtnManage rechargeBtnManage;

    public HwProgressDialogInterface rtaProgressDialog;

    public TrafficCardInfo trafficCardInfo;

    public HwDialogInterface noticeDialog;

    public RoundCornersImageView cardImageView;

    public boolean isMoneyLoaded;

    public HwProgressDialogInterface balanceProgressDialog;

    public String helpUrl;

    public String issuerName;

    public ViewGroup contentLayout;

    public QuickPayConfig quickPayConfig;

    public RechargeAmountDetailView amountDetailView;

    public String retryOrderRechargeMoneyYuan;

    public boolean keepPayDialog;

    public View rootView;

    public OrderHandleResultInfo unfinishedOrderInfo;

    public Switch quickPaySwitch;

    public IssueMoney issueMoney;

    public SelectPayMethodFragment selectPayMethodFragment;

    public boolean needOpenAccount;

    public boolean isRechargeAgain;

    public TextView confirmText;

    public int balanceAmount;

    public HwProgressDialogInterface payProgressDialog;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public boolean hasUnfinishedOrder = false;

    public boolean isPayStarted = false;

    public boolean isPaused = false;

    public boolean justRefreshRate = false;

    public ScheduleTask scheduleTask = null;

    public boolean showCustomAmount = false;

    public final TimeRecord timeRecord = TimeRecord.getInstance();

    public boolean isTaskRunning = false;

    public final LocalHandler localHandler = new LocalHandler(this);

    public boolean canEnableConfirm = true;

    public boolean isAmountLimitShown = false;

    public boolean confirmButtonEnabled = true;

    public boolean pendingRefresh = false;

    public boolean pendingQuery = false;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so this must not run on the main thread.
     * The result map is passed through localHandler as message 107 rather than handled here. With
     * null info, nothing is sent.
     */
    public final void startAliPay(AliPayInfo info) {
        PayTask task = new PayTask(getActivity());
        if (info != null) {
            Map<String, String> map = task.payV2(info.getOrderInfo(), true);
            Message message = new Message();
            message.what = 107;
            message.obj = map;
            localHandler.sendMessage(message);
        }
    }

    public final void requestRechargeOrderInfo(String orderNo) {
        NormalRechargeFragment fragment = this;
        ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "getRechargeOrderInfo",
                (WalletRunnable) () -> fragment.getRechargeOrderInfo(orderNo));
    }

    /**
     * The page is started for a result with request code 300, so its result comes back to the
     * activity.
     */
    public final void openWebPage(String webUrl) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(webUrl);
        WalletWebViewActivity.startForResult(getActivity(), webViewIntentData, 300);
    }

    /**
     * A result code of -1 is handled as a cancel. Any other code routes first and reports
     * afterwards.
     */
    public void onReportParamsResult(int resultCode) {
        LogC.info("NormalRechargeFragment", "reportParams, resultCode : " + resultCode);
        if (resultCode == -1) {
            handleResultCanceled(resultCode);
        } else {
            NormalRechargeFragment fragment = this;
            Router.get(hostActivity).route(hostActivity, () -> fragment.reportParamsAfterRoute());
        }
    }

    /**
     * Order matters here. Retry state is reset and the success preference is written first. The
     * unfinished-order flag and info are then cleared before any UI refresh, so the refresh no
     * longer sees the old order. The notification count is only updated when info is non-null.
     */
    public final void dealRechargeRetryResult(OrderHandleResultInfo info) {
        LogC.info("NormalRechargeFragment", "dealRechargeRetryResult start");
        resetRetryState();
        hostActivity.getSharedPreferences("transport_sharedpreference", 0).edit()
                .putString("recharge_success", issuerId).apply();
        if (info != null) {
            int totalOrderCnt = info.getTotalOrderCnt();
            LogC.info("NormalRechargeFragment", "dealRechargeRetryResult mTotalOrderCnt = " + totalOrderCnt);
            BusCardNotificationUtil.updateUnfinishedOrderNotification(hostActivity, issuerId, totalOrderCnt);
        }
        hasUnfinishedOrder = false;
        unfinishedOrderInfo = null;
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A known amount is used directly. Failing that, the order is fetched by number on a
            // pool thread. With neither, or when the count is zero, the screen is just refreshed.
            if (info != null && info.getTotalOrderCnt() >= 1) {
                String rechargeMoney = info.getRechargeMoney();
                if (!TextUtils.isEmpty(rechargeMoney)) {
                    LogC.info("NormalRechargeFragment", "dealRechargeRetryResult has rechargeMoney");
                    retryOrderRechargeMoneyYuan = rechargeMoney;
                    refreshAfterRetry();
                    return;
                }
                String orderNo = info.getOrderNo();
                if (!TextUtils.isEmpty(orderNo)) {
                    LogC.info("NormalRechargeFragment", "dealRechargeRetryResult call getRechargeOrderInfo");
                    requestRechargeOrderInfo(orderNo);
                    return;
                }
            }
            LogC.e("NormalRechargeFragment", "No find order.");
            refreshAfterRetry();
            return;
        }
        LogC.info("NormalRechargeFragment", "dealRechargeRetryResult activity is null or finish");
    }

    /**
     * Source precedence: a non-empty retry amount wins, then a positive pre-original amount, then
     * the selected money button. A retry string without a point, such as "1000", is parsed as fen
     * as is.
     */
    public final int getAmountFen() {
        if (!TextUtils.isEmpty(retryOrderRechargeMoneyYuan)) {
            LogC.debug("NormalRechargeFragment",
                    "getAmountFen from retryOrderRechargeMoneyYuan:" + retryOrderRechargeMoneyYuan);
            // A decimal point means the amount is given in yuan, otherwise in fen
            if (retryOrderRechargeMoneyYuan.contains(".")) {
                LogC.info("NormalRechargeFragment", "getAmountFen, yuan to retryOrderRechargeMoneyYuan");
                return TransportMoneyUtil.getInstance().yuanToFen(retryOrderRechargeMoneyYuan);
            }
            LogC.info("NormalRechargeFragment", "getAmountFen, fen to retryOrderRechargeMoneyYuan");
            return StringUtil.parseInt(retryOrderRechargeMoneyYuan);
        }
        if (paymentInfo.getPreOriginalAmount() > 0) {
            LogC.info("NormalRechargeFragment", "getAmountFen from getPreOriginalAmount");
            return paymentInfo.getPreOriginalAmount();
        }
        // This also overwrites issueMoney as a side effect, so the field matches the amount
        // returned.
        issueMoney = rechargeBtnManage.getCurrentMoney();
        LogC.info("NormalRechargeFragment", "getAmountFen from rechargeBtnManage.getCurrentMoney");
        return issueMoney.getPayMoney();
    }

    public final void sendRefreshMoneyMessage() {
        localHandler.sendEmptyMessage(41);
    }

    /**
     * With no extras, the pay progress stays only when keepPayDialog is set. A missing pay_result
     * becomes "" and falls through to the error log. Only success records the pay end time.
     */
    public void handleUnionPayResult(SafeIntent intent, int requestCode) {
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            if (!keepPayDialog) {
                dismissProgress(payProgressDialog);
            }
            LogC.print("NormalRechargeFragment", "The union pay result data extras is null", false);
            return;
        }
        String payResult = extras.getString("pay_result");
        if (payResult == null) {
            payResult = "";
        }
        // Matching ignores case, so "SUCCESS" and "success" behave alike.
        if (payResult.equalsIgnoreCase("success")) {
            LogC.print("NormalRechargeFragment", "unionPay succeed and load the frontUrl by the webView.", false);
            timeRecord.setPayEndTime(System.currentTimeMillis());
            HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE",
                    "unionPay succeed and load the frontUrl by the webView.");
            onUnionPaySuccess();
            return;
        }
        if (payResult.equalsIgnoreCase("fail")) {
            LogC.print("NormalRechargeFragment", "unionPay failed", false);
            HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE", "unionPay failed");
            onUnionPayFailed(requestCode, payResult);
            return;
        }
        if (payResult.equalsIgnoreCase("cancel")) {
            LogC.print("NormalRechargeFragment", "unionPay canceled", false);
            HianalyticsUtil.reportEvent("HUAWEIPAYONLINE_OPERATE", "unionPay canceled");
            onUnionPayCanceled(requestCode, payResult);
            return;
        }
        LogC.e("NormalRechargeFragment", "onActivityResult, illegal requestCode");
    }

    public TrafficCardInfo getTrafficCardInfo() {
        return trafficCardInfo;
    }

    public final void sendUpdateBalanceMessage() {
        localHandler.sendEmptyMessage(114);
    }

    /**
     * An unfinished order hides all server notices and yields a single built notice of type "1".
     * Otherwise the cardNoticeList field itself is returned, not a copy. Null gives a new empty
     * list.
     */
    public final List<CardNotice> getCardNoticeList() {
        List<CardNotice> noticeList = new ArrayList<>();
        if (hasUnfinishedOrder) {
            CardNotice notice = new CardNotice();
            notice.setNoticeTitle("");
            notice.setNoticeType("1");
            notice.setNoticeContent(QueryCardNotice.getUnfinishedOrderNotice(hostActivity, issuerId));
            noticeList.add(notice);
            return noticeList;
        }
        List<CardNotice> notices = cardNoticeList;
        if (notices != null) {
            return notices;
        }
        LogC.info("NormalRechargeFragment", "showUnfinishedOrderAndNotice list is null");
        return noticeList;
    }

    public final void sendRefreshNoticeMessage() {
        localHandler.sendEmptyMessage(111);
    }

    /**
     * The page opens only when both title and url are non-empty. Otherwise the call only logs.
     */
    public final void goIntoWebView(String title, String url) {
        if (!StringUtil.isEmpty(title, true) && !StringUtil.isEmpty(url, true)) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setUrl(url);
            data.setTitle(title);
            data.setBizName("awards");
            WalletWebViewActivity.start(hostActivity, data);
            return;
        }
        LogC.info("NormalRechargeFragment", "goIntoWebView, title or url is empty.");
    }

    /**
     * The refresh message is posted 200 ms later rather than handled at once.
     */
    public final void sendDelayedRefreshMessage() {
        localHandler.sendEmptyMessageDelayed(65559, 200L);
    }

    /**
     * The notice dialog field is dismissed rather than the dialog argument. Instrumentation still
     * records the argument.
     */
    @HAInstrumented
    public final void onOkDialogClick(DialogInterface dialog, int which) {
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment: Click on OK ");
        noticeDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Nothing is reported while the quick-pay switch is off or missing. The hidden-HW-quick-pay
     * check picks the V2 key, read from the amount view, or the V1 key, read from the switch.
     * Values are "true" or "false" strings.
     */
    public final void reportQuickPayStatus() {
        BaseSwitch baseSwitch = this.quickPayConfig;
        if (baseSwitch != null && baseSwitch.getSwitchValue(BaseCommonContext.getAppContext())) {
            if (isHwQuickPayHidden()) {
                if (amountDetailView == null) {
                    LogC.e("NormalRechargeFragment", "reportQuickPayStatus mAmountDetailView is empty.");
                    return;
                }
                putReportParam("quickPayV2PayStatus", "" + amountDetailView.isQuickPayChecked());
            } else {
                if (quickPaySwitch == null) {
                    LogC.e("NormalRechargeFragment", "reportQuickPayStatus quickPaySwitch is empty.");
                    return;
                }
                putReportParam("quickPayV1PayStatus", "" + quickPaySwitch.isChecked());
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch. Only the two buttons close it.
     */
    public final void showOpenAccountDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setTitle(getString(com.huawei.wallet.transportationcard.R.string.transportation_coin_pay_account_open));
        dialog.setCancelable(false);
        dialog.setMessage(getString(com.huawei.wallet.transportationcard.R.string.transportation_open_account_prompt));
        dialog.setNegativeButton(getString(com.huawei.wallet.transportationcard.R.string.cancel), null);
        NormalRechargeFragment fragment = this;
        dialog.setPositiveButton(getString(com.huawei.wallet.transportationcard.R.string.transportation_open_account),
                (dialogInterface, which) -> fragment.onOpenAccountClick(dialogInterface, which));
        dialog.show();
    }

    /**
     * The RTA progress is dismissed before either branch. A null pay info shows the error dialog
     * instead of opening a page.
     */
    public final void jumpToRtaPay(TrafficOrder order, int resultCode, ErrorInfo info) {
        dismissProgress(rtaProgressDialog);
        JSONObject payInfo = PaymentUtil.getRtaPayInfo(order);
        if (payInfo != null) {
            openWebPage(JsonUtil.getString(payInfo, "paymentUrl"));
        } else {
            LogC.e("NormalRechargeFragment", "jumpToRtaPay, apply failed for rta PayInfo is null");
            showErrorDialog(getErrorMessage(resultCode, info), cardName);
        }
    }

    public final void sendUpdateViewMessage() {
        localHandler.sendEmptyMessage(115);
    }

    public final void onDialogDismissFinish(DialogInterface dialog) {
        finishActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Every branch falls through to the click instrumentation at the end.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // A money button re-enables the confirm state and colour. The confirm button itself is
        // enabled only when the amount limit has been shown and enabling is allowed. issueMoney is
        // refreshed before the amount click is handled.
        if (rechargeBtnManage.isMoneyButton(viewId)) {
            confirmButtonEnabled = true;
            confirmText.setTextColor(BaseCommonContext.getAppContext()
                    .getColor(com.huawei.wallet.transportationcard.R.color.emui_color_text_primary));
            if (isAmountLimitShown && canEnableConfirm) {
                OpenCardAndRechargeUtils.setButtonEnabled(amountDetailView.getConfirmButton(), true);
            }
            issueMoney = rechargeBtnManage.getCurrentMoney();
            onRechargeAmountClick(viewId);
        } else if (amountDetailView.getConfirmButton().getId() == viewId) {
            routeByIssuerState();
        } else if (com.huawei.wallet.transportationcard.R.id.rl_recharge_notice == viewId) {
            onNoticeOrRetryClick();
        } else if (com.huawei.wallet.transportationcard.R.id.btn_buscard_go_recharge_with_balance == viewId) {
            LogC.info("NormalRechargeFragment",
                    "NormalRechargeFragment: Click on btn_buscard_go_recharge_with_balance ");
            showProgress(balanceProgressDialog,
                    getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge), false, null);
            // A balance recharge uses balanceAmount as the order amount. The same button's balance
            // progress dialog is dismissed by the result callbacks.
            TrafficOrder trafficOrder = new TrafficOrder();
            trafficOrder.setAmount(balanceAmount);
            cardOperateApi.recharge(issuerId, trafficOrder, "4", false, this);
        } else if (com.huawei.wallet.transportationcard.R.id.swipeRechargeIntroIv == viewId) {
            String titleName = getResources().getString(com.huawei.wallet.transportationcard.R.string.bus_card_QA);
            EntrustRechargeUtils.openHelpPage(getContext(), titleName, helpUrl);
        } else {
            handleOtherClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The amount buttons are relaid on every change. The card image is adjusted only when UiUtil
     * reports orientation 1.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment,onConfigurationChanged");
        rechargeBtnManage.refreshLayout();
        if (UiUtil.getOrientation(hostActivity) == 1) {
            adjustCardImage(cardImageView);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initBaseData();
        LogC.info("NormalRechargeFragment", "onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle bundle) {
        return inflater.inflate(com.huawei.wallet.transportationcard.R.layout.fragment_normal_recharge, container,
                false);
    }

    /**
     * Queued handler messages are removed so none reach a destroyed fragment. The retry receiver
     * is nulled after unregistering, so a second destroy cannot unregister it again. The schedule
     * task is cancelled after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        dismissProgress(payProgressDialog);
        dismissProgress(rtaProgressDialog);
        dismissProgress(loadingProgressDialog);
        dismissProgress(balanceProgressDialog);
        localHandler.removeCallbacksAndMessages(null);
        JDPayManager.getInstance().setPaying(false);
        if (retryReceiver != null) {
            LocalBroadcastManager.getInstance(BaseCommonContext.getAppContext()).unregisterReceiver(retryReceiver);
            retryReceiver = null;
        }
        super.onDestroy();
        isTaskRunning = false;
        ScheduleTask task = this.scheduleTask;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * While the pay-method fragment is visible, Home only hides it and returns true, so super
     * never sees the event. Otherwise the back click is reported and super handles it.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            Fragment fragment = this.selectPayMethodFragment;
            if (fragment != null && fragment.isVisible()) {
                hideSelectPayMethodFragment();
                NfcHianalyticsUtil.reportClickEvent(hostActivity,
                        "Transportation_Function_Recharge_SelectPayRechargeMethod_Back", issuerId);
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return true;
            }
            NfcHianalyticsUtil.reportClickEvent(hostActivity,
                    "Transportation_Function_Recharge_RechargeAmountSelect_Back", issuerId);
        }
        boolean handled = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    @Override
    public void onPause() {
        isPaused = true;
        isForeground = false;
        super.onPause();
    }

    /**
     * onResume clears the retry amount below. getAmountFen therefore reads it only until the next
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // Rebinding runs off the main thread, and only after a pause, once card info is loaded and
        // the card image already has a drawable. isPaused is never reset here, so every later
        // resume qualifies.
        if (isPaused && trafficCardInfo != null && cardImageView.getDrawable() != null) {
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "onResumeBindViews",
                    onResumeBindViewsRunnable);
        } else {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment onResume, isFinish " + isPaused
                    + ", is null " + (trafficCardInfo == null));
        }
        // pendingRefresh is cleared after its handler, so a re-request made inside the handler is
        // dropped. pendingQuery is cleared before its handler, so a re-request made inside it
        // survives.
        if (pendingRefresh) {
            handlePendingRefresh();
            pendingRefresh = false;
        }
        if (pendingQuery) {
            pendingQuery = false;
            handlePendingQuery();
        }
        if (!TextUtils.isEmpty(retryOrderRechargeMoneyYuan)) {
            retryOrderRechargeMoneyYuan = "";
            LogC.info("NormalRechargeFragment", "retryOrderRechargeMoneyYuan is not null, clean.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The CHR event is reported with an empty aid when card info is not loaded yet, and skipped
     * when detached.
     */
    @Override
    public void onStop() {
        super.onStop();
        TrafficCardInfo info = trafficCardInfo;
        String aid = info != null ? info.getAid() : "";
        if (getActivity() != null) {
            CHRHianalyticsUtil.reportChrEvent(getActivity().getApplicationContext(), "NormalRechargeFragment", 2,
                    issuerId, aid);
        }
    }

    /**
     * If initParams fails, the activity finishes before the release-lock callback is set or data
     * is loaded.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view;
        initView();
        if (!initParams()) {
            LogC.e("NormalRechargeFragment", "NormalRechargeFragment, initParams failed!");
            finishActivity();
            return;
        }
        ScheduleUtil.setReleaseLockCallback(this);
        loadData();
    }

    @Override
    public void onWXPayCancel() {
        handlePayCancel(2);
    }

    /**
     * Completion is only logged, and a null response is logged as "failed". Success, failure and
     * cancel arrive through the other callbacks, each passing 2 as the pay type.
     */
    @Override
    public void onWXPayComplete(PayResp resp) {
        LogC.info("NormalRechargeFragment",
                "onWXPayComplete " + (resp == null ? "failed" : String.valueOf(resp.errCode)));
    }

    @Override
    public void onWXPayFail(int errorCode) {
        handlePayFail(2, errorCode);
    }

    @Override
    public void onWXPaySuccess() {
        LogC.info("NormalRechargeFragment", "user success");
        handlePaySuccess(2);
    }

    /**
     * Results are dropped once the activity is gone or finishing.
     */
    public final void showRechargeMoneyButton(GetRechargeBean bean, int resultCode) {
        LogC.info("NormalRechargeFragment", "showRechargeMoneyButton resultCd = " + resultCode);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (resultCode == 0) {
                // With justRefreshRate set and rates present, only the rates are redrawn. The
                // money list and isMoneyLoaded stay as they were.
                if (justRefreshRate && bean != null && !ListUtils.isEmpty(bean.getRechargeRates())) {
                    LogC.info("NormalRechargeFragment", "mJustRefreshRate is true");
                    showRechargeRate(bean);
                    return;
                }
                isMoneyLoaded = true;
                rechargeBtnManage.setCustomAmountVisible(showCustomAmount);
                if (bean != null) {
                    rechargeBtnManage.setMoneyList(OpenCardAndRechargeUtils.toMoneyList(bean.getRechargeMoneyList()));
                }
                refreshAmountViews();
                if (bean != null) {
                    showRechargeMoneyList(bean.getRechargeMoneyList());
                    if (!ListUtils.isEmpty(bean.getRechargeRates())) {
                        showRechargeRate(bean);
                    }
                }
            } else if (resultCode == 10113503) {
                CommonUtil.handleAccountError(hostActivity);
                finishActivity();
            } else {
                LogC.e("NormalRechargeFragment", "showRechargeMoneyButton, query failed.");
                showQueryMoneyError(resultCode);
            }
            return;
        }
        LogC.e("NormalRechargeFragment", "showRechargeMoneyButton getActivity error");
    }

    /**
     * When reportParams is null, the value is silently dropped.
     */
    public void putReportParam(String key, String value) {
        Map<String, String> map = this.reportParams;
        if (map != null) {
            map.put(key, value);
        }
    }
}
