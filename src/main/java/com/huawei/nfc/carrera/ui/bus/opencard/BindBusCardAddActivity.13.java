package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.IssuerCollectRealName;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.OpenCardFaceView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.RealNameFragment;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener,
        QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback,
        QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
        WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
        CompoundButton.OnCheckedChangeListener, PayBackInterface {

    public static final String TAG = "BindBusCardAddActivity";

    public boolean cardVisible;

    public List<CardNotice> cardNotices;

    public TrafficOrder trafficOrder;

    public HwProgressDialogInterface queryIssueMoneyDialog;

    public HwProgressDialogInterface waitingDialog;

    public HwProgressDialogInterface issueProgressDialog;

    public HwProgressDialogInterface queryProgressDialog;

    public RechargeBtnManage rechargeBtnManage;

    public HwProgressDialogInterface bindingDialog;

    public boolean isFromWallet;

    public boolean hasOpenedCard;

    public Context context;

    public RelativeLayout noticeLayout;

    public boolean isMultiPayMode;

    public TextView amountLimitView;

    public RelativeLayout serviceFeeLayout;

    public int payResultCode;

    public ImageView amountInfoIcon;

    public HuaweiPayViewManager payViewManager;

    public SelectPayMethodFragment payMethodFragment;

    public QueryCardNoticeCallback noticeCallback;

    public String issuerId;

    public boolean isAutoQuery;

    public OpenCardFaceView cardFaceView;

    public IssuerCollectRealName issuerCollectRealName;

    public boolean isAccountBound;

    public TransStopServiceManager stopServiceManager;

    public HianalyticsSceneInfo sceneInfo;

    public String invitationCodes;

    public boolean isCardSelected;

    public String cardId;

    public BindBusCardProgressFragment progressFragment;

    public RealNameFragment realNameFragment;

    public boolean isForeground;

    public MultiCondition cardInfoCondition;

    public MultiCondition activityCondition;

    public int issueStep;

    public TrafficCardInfo trafficCardInfo = null;

    public boolean dialogShowing = false;

    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);

    public Commission commission = new Commission();

    public ScheduleTask scheduleTask = null;

    public String applyOrderNo = null;

    public boolean isCityChanged = false;

    public boolean isCardActive = false;

    public TimeRecord timeRecord = TimeRecord.getInstance();

    public boolean couponApplicable = true;

    public boolean initialized = true;

    public boolean isAutoBindSkipped = false;

    public boolean isCardIssued = false;

    public boolean isCollectRealNameSwitch = false;

    public boolean isCardBlocked = false;

    public boolean isDiscount = false;

    public boolean couponRedeemed = false;

    public boolean isPayPageVisible = false;

    public long dialogStartTime = 0L;

    public boolean isNoPrePayCard = false;

    public CheckNXPSpaceCallback nxpSpaceCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        super.onActivityResult(requestCode, resultCode, safeIntent);
        isMultiPayMode = false;
        LogC.i(TAG, "onActivityResult request : " + requestCode + " result : " + resultCode);

        if (100 == requestCode && 1024 == resultCode) {
            handleJdPayResult(safeIntent);
        } else if (100 == requestCode) {
            handlePayResult(resultCode, safeIntent);
        } else if (101 == requestCode && isIgnorableResultCode(resultCode)) {
            handleReturnCode(resultCode);
        } else if (1004 == requestCode) {
            handleSelectedCoupon(resultCode, safeIntent);
            // couponRedeemed is read after handleSelectedCoupon has run, so the state set by that
            // call decides whether the coupon view is reset.
            if (couponRedeemed) {
                updateCouponState(false);
            }
        } else if (601 == requestCode) {
            handleProcessingResult(resultCode);
        } else if (500 == requestCode) {
            handleRequestResult(resultCode);
        } else {
            handleActivityResult(requestCode, resultCode, safeIntent);
        }
    }

    @Override
    public void onBackPressed() {
        LogC.i(TAG, "onBackPressed");
        if (null != progressFragment && progressFragment.isAdded()) {
            return;
        }

        if (null != payMethodFragment && payMethodFragment.isRetryCountingDown()) {
            LogC.i(TAG, "CountDownTime is count and cannot back");
            return;
        }

        if (payMethodFragment != null && payMethodFragment.isVisible()) {
            resetPayMethodState();
            backFromPayMethod();
        } else if (null != realNameFragment && realNameFragment.isVisible()) {
            hideFragmentAndShowTitle(realNameFragment);
        } else if (isNoPrePayCard && !hasOpenedCard && !isAutoBindSkipped) {
            showPrivilegeRemainFragment();
        } else {
            super.onBackPressed();
            if (!isFromWallet && !isCardSelected && isAccountBound) {
                handleBackPress();
            } else {
                finish();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The pay dialog state is set asynchronously, once the stop-service status returns;
        // isChecked is captured for that callback.
        stopServiceManager.queryStopServiceStatus(issuerId, result -> {
            setPayDialogState(isChecked, result);
        });
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @Override
    @HAInstrumented
    public void onClick(final View view) {
        int viewId = view.getId();

        // Recharge amount selection runs before the double-click filter, so every tap on an amount
        // button updates the amount; only the actions below are debounced.
        if (rechargeBtnManage.isRechargeButtonId(viewId)) {
            couponApplicable = true;
            amountLimitView.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
            if (isCardBlocked && initialized && !isAutoBindSkipped) {
                OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), true);
            }
            refreshIssueMoney(viewId, rechargeBtnManage.getSelectedMoney());
        }

        // Click instrumentation is reported on this early return as well as at the end, so every
        // click is counted exactly once.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogC.i(TAG, "viewID is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (getConfirmButton().getId() == viewId || R.id.bt_pre_pay_openCard == viewId
                || R.id.nfc_add_bus_card_btn_open == viewId) {
            handleOpenCardClick("clickActivate");
        } else if (R.id.rl_recharge_notice == viewId) {
            // Only the first notice is opened. An empty or null list opens nothing, but the
            // announce event is still reported.
            if (!ListUtils.isEmpty(cardNotices)) {
                goIntoWebview(cardNotices.get(0).getTitle(), cardNotices.get(0).getClickUrl());
            }
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_BindCard_Announce", issuerId);
        } else if (R.id.nfc_add_bus_card_btn_cancel == viewId) {
            onBackPressed();
        } else {
            handleViewClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Texts are reset only on a locale change. Buttons, card image size and the recharge
        // amount are refreshed on every configuration change. The confirm label rule matches
        // initViewsAndQueryOrders; keep both the same.
        if (isLocaleChanged()) {
            setTitle(getTitleResId());
            showCardContent();
            setTextIfNotNull(amountLimitView, R.string.transportation_recharge_amount);
            setTextIfNotNull((TextView) findViewById(R.id.add_buscard_activity_coupon_title), R.string.transportation_coupon);
            setTextIfNotNull((TextView) findViewById(R.id.open_card_payment_type_des), R.string.transportation_payment_mode);
            setTextIfNotNull((TextView) findViewById(R.id.tv_bank_pay), R.string.transportation_nol_card_pay_bank_global);
            setTextIfNotNull((TextView) findViewById(R.id.tv_cash_pay), R.string.transportation_nol_card_pay_cash_global);
            refreshCouponDiscount();
            updateServiceAmountDesc();
            BusCardCommonUtil.bindCommissionView(context, commission, serviceFeeLayout, true);
            if (cardVisible || isCardIssued || isCollectRealNameSwitch) {
                getConfirmButton().setText(getString(R.string.nfc_next_step));
            } else {
                getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
            }
            if (null != noticeLayout) {
                ((ImageView) noticeLayout.findViewById(R.id.iv_notice_arrow))
                        .setImageDrawable(getResources().getDrawable(R.drawable.nfc_carrera_card_list_arrow));
            }
        }
        if (null != rechargeBtnManage) {
            rechargeBtnManage.initButtons();
        }
        if (null != cardFaceView) {
            cardFaceView.setBigScreenCardImageSize();
        }
        refreshRechargeAmount();
        dispatchConfigurationChanged(newConfig);
        restoreRealNameFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initMultiConditions runs before setupActivity and initData, so the conditions exist when
        // those steps run. dialogStartTime is taken just before the loading dialog appears.
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setNavBarColor(getResources().getColor(R.color.nfc_bind_card_bottom_bg));
        context = this;
        stopServiceManager = new TransStopServiceManager();
        initMultiConditions();
        setupActivity();
        initData();
        dialogStartTime = System.currentTimeMillis();
        showProgress(queryIssueMoneyDialog, getLoadingMessage(), false, null);
        OpenCardUtil.checkNxpSpace(context, nxpSpaceCallback);
        if (ExpandReportUtil.getInstance().isEnabled()) {
            ExpandReportUtil.reportStart(this, new SafeIntent(getIntent()).getBooleanExtra("start_from_wallet", false));
        }
        // bi埋点
        reportToBi();
        showAccountLoginIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != scheduleTask) {
            scheduleTask.release();
        }

        if (null != localHandler) {
            localHandler.removeCallbacksAndMessages(null);
            localHandler = null;
        }
        noticeCallback = null;
        EventBus.getDefault().unregister(this);

        dismissProgressDialog(issueProgressDialog);
        dismissProgressDialog(bindingDialog);
        dismissProgressDialog(waitingDialog);
        dismissProgressDialog(queryProgressDialog);
        dismissProgressDialog(progressDialog);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.i(TAG, "BindBusCardAddActivity,onHomeRetrunArrowClick");

        if (null != progressFragment && progressFragment.isAdded()) {
            return;
        }

        if (null != payMethodFragment && payMethodFragment.isRetryCountingDown()) {
            LogC.i(TAG, "CountDownTime is count and cannot back");
            return;
        }

        if (null != payMethodFragment && payMethodFragment.isVisible()) {
            resetPayMethodState();
            backFromPayMethod();
        } else if (null != realNameFragment && realNameFragment.isVisible()) {
            NfcCommonUtil.hideKeyboard(this);
            hideFragmentAndShowTitle(realNameFragment);
        } else if (isNoPrePayCard && !hasOpenedCard && !isAutoBindSkipped) {
            showPrivilegeRemainFragment();
        } else {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_BindCard_Back", issuerId);
            super.onHomeRetrunArrowClick();
            if (!isFromWallet && !isCardSelected && isAccountBound) {
                handleBackPress();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Only when leaving multi-window mode, and only if the tagged progress fragment is found
        // in the platform fragment manager, is its intro refreshed.
        if (!isInMultiWindowMode) {
            if (null == getFragmentManager().findFragmentByTag("process_fragment")) {
                return;
            } else {
                ((BindBusCardProgressFragment) getFragmentManager().findFragmentByTag("process_fragment")).refreshIntro();
            }
        }
    }

    @Override
    public void onPause() {
        LogC.i(TAG, "BindBusCardAddActivity onPause");
        super.onPause();
        // For non-child accounts this always runs; for child accounts only while the pay page is
        // visible. The callback registered in initViewsAndQueryOrders is released here.
        if ((AccountComonUtil.isChildAccount() && isPayPageVisible) || !AccountComonUtil.isChildAccount()) {
            isForeground = false;
            ScheduleUtil.unregisterCallback();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored real-name fragment wins. The pay method fragment is only reattached when
        // there is none. The payment list is queried again with the amount saved under
        // "payAmount", or 1 if it is missing.
        if (restoreRealNameFragment()) {
            return;
        }
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag("select_fragment_bind");
        if (mFragment == null) {
            return;
        }
        if (mFragment instanceof SelectPayMethodFragment) {
            payMethodFragment = (SelectPayMethodFragment) mFragment;
            payMethodFragment.setPayViewManager(payViewManager, this);
        }
        int payAmount = new SafeBundle(savedInstanceState).getInt("payAmount", 1);
        payViewManager.queryPaymentList(payAmount);
    }

    @Override
    public void onResume() {
        LogC.i(TAG, "BindBusCardAddActivity onResume");
        // This work runs before super.onResume. isDiscount is one-shot: it is cleared once the
        // unfinished-order query starts.
        if (trafficCardInfo != null && cardFaceView != null) {
            LogC.log(TAG, "BindBusCardAddActivity startCacheCardProductInfoItem", false);
            startCacheCardProductInfoTask();
        }
        if (isDiscount) {
            startQueryUnfinishedOrder();
            isDiscount = false;
        }
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("payAmount", payViewManager.getAmount());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        LogC.i(TAG, "BindBusCardAddActivity onStop");
        dialogShowing = true;
        super.onStop();
        CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), TAG, 2, issuerId, cardId);
    }

    @Override
    public void onWXPayCancel() {
        onPayCanceled(2);
    }

    @Override
    public void onWXPayComplete(PayResp payResp) {
        LogC.i(TAG, "onWXPayComplete " + (null == payResp ? "failed" : payResp.errCode));
    }

    @Override
    public void onWXPayFail(int failReason) {
        handlePayFailure(2, failReason);
    }

    @Override
    public void onWXPaySuccess() {
        LogC.i(TAG, "BindBusCardAddActivity onWXPaySuccess, user pay success");
        afterPaySuccess(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // No-prepay issuers skip all focus handling, including the isCardActive update.
        if (IssuerInfoUtils.isNoPrePayCardById(this, issuerId)) {
            LogTransUtil.logWarn(TAG, "onWindowFocusChanged no deal.");
            return;
        }
        boolean isToFun = false;
        isCardActive = !hasFocus;
        // The delayed 102 message is posted only while foreground, after onStop has set
        // dialogShowing, while a WeChat pay request is pending and an order and logic API exist.
        // The log's hasFocus and isFinish labels print isForeground and dialogShowing.
        if (isForeground && dialogShowing && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(issuerId)
                && trafficOrder != null && cardOperateLogicApi != null) {
            isToFun = true;
        }

        LogC.i(TAG, "BindBusCardAddActivity onWindowFocusChanged, isToFun=" + isToFun + ", hasFocus=" + isForeground
                + ", isFinish=" + dialogShowing);

        if (isToFun) {
            LogC.i(TAG, "user issuer to set handler");
            localHandler.sendEmptyMessageDelayed(102, 300L);
        }
    }

    /**
     * The parsed pay result replaces resultCode only when it is numeric; otherwise the code from
     * the caller is kept for logging and reporting. applyOrderNo always receives the parsed
     * string, whatever the outcome. Only the cancel and failure branches reach the scene report at
     * the end; "0" and "-1" return before it.
     */
    public final void handlePayResult(int resultCode, Intent intent) {
        String decryptResultInfo = ParseDataUtil.parsePayResult(intent, trafficOrder);
        try {
            resultCode = Integer.parseInt(decryptResultInfo);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "BindBusCardAddActivity onActivityResult, NumberFormatException");
            HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, NumberFormatException");
        }
        applyOrderNo = decryptResultInfo;
        this.payResultCode = resultCode;
        LogC.i(TAG, "BindBusCardAddActivity onActivityResult, result=" + decryptResultInfo);
        HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, result=" + decryptResultInfo);
        // With no trafficOrder, a "0" result marks the city as changed and applies the issue order
        // instead of opening the card. Any other result goes on to the normal branches below while
        // the order is still null.
        if (null == trafficOrder) {
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(resultCode)
                    .setResultDesc("issue trafficOrder is null").report();
            uploadOpenCardLog(issuerId, "1400", "pay issue card money,hwpay," + decryptResultInfo
                    + ",issue trafficOrder is null");
            if ("0".equals(decryptResultInfo)) {
                isCityChanged = true;
                applyIssueOrder();
                return;
            }
        }

        String eventDesc;
        String eventId;
        String errorCode;
        // On success, the sign start time and the order create start time are stamped just before
        // openCardAfterRoute, so both timers start together.
        if ("0".equals(decryptResultInfo)) {
            timeRecord.setSignStartTime(System.currentTimeMillis());
            timeRecord.setOrderCreateStartTime(System.currentTimeMillis());
            openCardAfterRoute(false);
            return;
        } else if ("-1".equals(decryptResultInfo)) {
            refreshOpenCardState();
            return;
        } else if ("30000".equals(decryptResultInfo)) {
            LogC.i(TAG, "BindBusCardAddActivity onActivityResult, pay canceled");
            HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, pay canceled");
            reportCancel("HuaweiPayActivity", "pay_canceled");
            cleanPreInstallCard(true, "Delete card because cleanPreInstall, onActivityResult pay canceled, result is : " + decryptResultInfo
                    + ", from BindBusCardAddActivity");
            eventDesc = "cancel";
            eventId = "Wallet_001003002";
            errorCode = "-2";
        } else {
            uploadOpenCardLog(issuerId, "1400", "pay issue card money,hwpay," + decryptResultInfo);
            eventDesc = "BindBusCardAddActivity onActivityResult, pay failed";
            HianalyticsUtil.reportEvent("Deleting Card Analysis", "BindBusCardAddActivity onActivityResult, pay failed");
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(resultCode)
                    .setResultDesc("BindBusCardAddActivity onActivityResult, pay failed").report();
            cleanPreInstallCard(false, "Delete card because cleanPreInstall, onActivityResult pay failed, result is : " + decryptResultInfo
                    + ", from BindBusCardAddActivity");
            eventId = "Wallet_001003001";
            errorCode = null;
        }
        HianalyticsUtil.reportSceneEvent(sceneInfo, eventId, resultCode, null,
                "BindBusCardAddActivity onActivityResult " + eventDesc, errorCode);
    }

    public final void backFromPayMethod() {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_PayMethod_Back", issuerId);
        // Returns to the real-name page only when real-name collection is on and that fragment
        // exists; otherwise it just hides the pay method fragment. commitAllowingStateLoss keeps
        // the commit from throwing after state has been saved.
        if (null != issuerCollectRealName && isCollectRealNameSwitch && null != realNameFragment) {
            setTitle(R.string.transportation_ride_code_auth_title);
            getSupportFragmentManager().beginTransaction().hide(payMethodFragment).show(realNameFragment).commitAllowingStateLoss();
        } else {
            hideFragmentAndShowTitle(payMethodFragment);
        }
    }

    /**
     * The field is set at once on the calling thread, but the view update is posted to the UI
     * thread. skipped must not be null, since unboxing it throws.
     */
    public final void setAutoBindSkipped(Boolean skipped) {
        isAutoBindSkipped = skipped;
        UIUtil.runOnUiThread(() -> {
            updateAutoBindViews(skipped);
        });
    }

    public final void initMultiConditions() {
        LogC.i(TAG, "BindBusCardAddActivity multiCondition, begin");
        // sendRefreshMessage and refreshLabels run as the completion actions of these two
        // conditions.
        cardInfoCondition = new MultiCondition(191, () -> {
            sendRefreshMessage();
        });
        activityCondition = new MultiCondition(200, () -> {
            refreshLabels();
        });
    }

    /**
     * All three stored values must be non-empty, and the code must be unexpired and not already
     * contained in invitationCodes, which must be non-null here. Codes are joined with "|": adding
     * "B" to "A" gives "A|B". The existence check is a substring test on the joined string.
     */
    public final void saveInvitationCode() {
        String issueIdKey = ParseDataUtil.buildSpKey(issuerId, "issuerId");
        String expriedDateKey = ParseDataUtil.buildSpKey(issuerId, "expiredDate");
        String codeKey = ParseDataUtil.buildSpKey(issuerId, "activityCode");
        String expriedDateStr = NFCPreferences.getInstance(context).getString(expriedDateKey, "");
        String issueIdStr = NFCPreferences.getInstance(context).getString(issueIdKey, "");
        String codeStr = NFCPreferences.getInstance(context).getString(codeKey, "");
        if (TextUtils.isEmpty(expriedDateStr) || TextUtils.isEmpty(issueIdStr) || TextUtils.isEmpty(codeStr)) {
            LogC.i(TAG, "dealInvitationSpData param is null");
        } else if (this.invitationCodes.contains(codeStr)) {
            LogC.i(TAG, "dealInvitationSpData code is exist");
        } else if (TransportDateUtil.isNotExpired(expriedDateStr)) {
            LogC.i(TAG, "dealInvitationSpData code add sucess");
            if (StringUtil.isEmpty(this.invitationCodes, true)) {
                this.invitationCodes = codeStr;
            } else {
                this.invitationCodes = this.invitationCodes + "|" + codeStr;
            }
        }
    }

    public final void initViewsAndQueryOrders() {
        if (cardVisible || isCardIssued || isCollectRealNameSwitch) {
            getConfirmButton().setText(getString(R.string.nfc_next_step));
        } else {
            getConfirmButton().setText(getString(R.string.nfc_bind_bus_card_sure_open));
        }
        // isAutoQuery records whether the pay method dialog was already shown before the
        // unfinished-order query starts.
        isAutoQuery = isPayMethodDialogShown();
        amountInfoIcon = (ImageView) findViewById(R.id.amount_info);
        amountInfoIcon.setOnClickListener(this);

        HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Wallet_007001", issuerId, 0);
        info.setSceneId("Wallet_07");
        HianalyticsUtil.setEndTime(info);

        // The release-lock callback is registered before the unfinished-order query starts, and it
        // is released again in onPause.
        ScheduleUtil.registerCallback(this);
        final String logicFlowNo = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished issue order , card issue is "
                + issuerId + ", from BindBusCardAddActivity";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 0, false, noticeCallback, logicFlowNo);
    }

    /**
     * Cancelling the issue-money query finishes the activity.
     */
    public final void onQueryIssueMoneyCancel(DialogInterface dialogInterface) {
        LogC.i(TAG, "onCreate, cancel queryIssueMoney");
        reportCancel("BindBusCardAddActivity", "get_issue_cost_canceled");
        finish();
    }
}
