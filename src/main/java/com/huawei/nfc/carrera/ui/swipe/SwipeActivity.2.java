package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.Eid.EidRouteApi;
import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeDoneSoundManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipeVerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.VerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.UmpsApiProxy;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.dcep.base.operator.DcepIssuerInfosOperator;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.pps.manager.PpsAdIdManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SwipeServiceCardUtil;
import com.huawei.wallet.util.WalletThreadUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PowerOffControlUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import java.util.ArrayList;
import java.util.List;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    public static final int MODE_FIRST = 1;
    public static final int DELAY_FINISH_CODE = 14;
    public ScrollView cardScrollView;
    public ViewGroup backgroundLayout;
    public HwProgressDialogInterface progressDialog;
    public volatile boolean isHasFocus;
    public WaveView waveViewFirst;
    public WaveView waveViewSecond;
    public TextView hintText;
    public HwImageView addCardView;
    public int touchSlop;
    public HwImageView ivScan;
    public LinearLayout bottomLayout;
    public int cardIndex;
    public PopupWindow popupWindow;
    public LinearLayout timeOutLayout;
    public RelativeLayout bottomLayout2;
    public ViewStub epFloatButtonStub;
    public MultiCondition multiCondition;
    public String pushCardAid;
    public ViewStub scanBadgeStub;
    public String pushCardId;
    public SwipeListController swipeListController;
    public TransactionDoneFragment transactionDoneFragment;
    public WaitingTransactionFragment waitingFragment;
    public HwImageView butlerView;
    public CardInfoManagerApi cardInfoManagerApi;
    public HwTextView amountText;
    public boolean isDoneSwiping = false;
    public boolean balanceRouted = false;
    public final List<CardListItem> cardItems = new ArrayList<>();
    public boolean isHandleInOutStatus = false;
    public LastNetWorkCallBack lastNetWorkCallback = null;
    public boolean isActivityStopped = false;
    public SwipeVariable swipeVariable = new SwipeVariable();
    public String swipeCardPrefix = "";
    public String processStartTimestamp = "";
    public boolean isStopHandled = false;
    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);
    public Looper looper = null;
    public boolean isFingerVerifyShown = false;
    public boolean isCardSupported = false;
    public MyLifeCycleCallback.AppStateListener appStateListener;
    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    public static CardInfoManagerApi getCardInfoManager(SwipeActivity activity) {
        return activity.cardInfoManagerApi;
    }

    private void registerCloseTransactionCallback() {
        SwipeTransactionManager.getInstance(getApplicationContext()).closeTransactionChannel(new CloseTransactionChannelCallback() {
            @Override
            public void onClosed() {
                // The waiting fragment may not exist when the channel closes, so it is looked up
                // and null-checked before its hint is cleared. The swipe is cancelled either way.
                if (SwipeActivity.getWaitingFragment(SwipeActivity.this) != null) {
                    SwipeActivity.getWaitingFragment(SwipeActivity.this).setUserVisibleHint(false);
                }
                SwipeActivity.this.cancelSwipe(6);
                SwipeActivity.printLog(SwipeActivity.this,
                        "TARGET_CARD_NEED_AUTH_SWIPE isNeedAuth closeTransactionChannel callback");
            }
        });
    }

    private void initProcessPrefix() {
        // The start timestamp comes from the launching intent. When it is missing or empty, the
        // current time in milliseconds is used instead.
        if (TextUtils.isEmpty(processStartTimestamp = new SafeIntent(getIntent()).getStringExtra("wallet_process_start_timestamp"))) {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        // The same prefix goes into swipeCardPrefix and swipeVariable. For example, a timestamp of
        // 12345 gives "WalletProcess|SwipeCard|12345|SwipeCard|".
        String prefix = swipeCardPrefix = "WalletProcess|SwipeCard|" + processStartTimestamp + "|SwipeCard|";
        swipeVariable.setSwipeCardPrefix(prefix);
    }

    public static TransactionDoneFragment getTransactionDoneFragment(SwipeActivity swipeActivity) {
        return swipeActivity.transactionDoneFragment;
    }

    private void handleOnStop() {
        // This guard makes the stop handling run once per instance. Nothing here resets
        // isStopHandled, so a later stop is ignored.
        if (isStopHandled) {
            return;
        }
        isStopHandled = true;
        SwipeListController controller = this.swipeListController;
        // While a transaction is in progress, message 10004 is queued 500 ms ahead, before the
        // stop cleanup below runs.
        if (controller != null && controller.isInTransaction()) {
            uiHandler.sendEmptyMessageDelayed(10004, 500L);
        }
        SwipeCardUtils.resetOnStop();
        SwipeCardUtils.releaseOnStop();
        SwipeCardUtils.clearOnStop();
        // The current card is reported before swipeListController.onStop(), while the controller
        // can still supply it.
        if (this.swipeListController != null) {
            CardListItem item = getCurrentCard();
            if (item != null) {
                CHRHianalyticsUtil.reportSwipeCard(getApplicationContext(), "SwipeActivity", item.getCardGroup(), item.getIssuerId(),
                        item.getAid());
            }
            this.swipeListController.onStop();
        }
        PowerManager powerManager = (PowerManager) getSystemService("power");
        boolean screenOn = powerManager.isScreenOn();
        // The window flags are cleared only when the screen is off. A stop with the screen on
        // leaves them set.
        if (!powerManager.isScreenOn()) {
            getWindow().clearFlags(2621440);
        }
        boolean inKeyguardRestrictedInputMode = ((KeyguardManager) getSystemService("keyguard"))
                .inKeyguardRestrictedInputMode();
        logDebug("onStop,taskid=" + getTaskId() + ", isScreenOn: " + screenOn + ", isKeygu: " + inKeyguardRestrictedInputMode
                + " ,isFocusOn: " + isFocusOn + "isHasFocus: " + isHasFocus);
        // Resources are released last, after the controller stop and the logging that still read
        // state.
        releaseResources();
    }

    public static void handleConsumeResult(SwipeActivity activity, ConsumeHciInfo consumeHciInfo, int resultCode,
                                           String data1, String data2, String data3) {
        activity.dispatchConsumeResult(consumeHciInfo, resultCode, data1, data2, data3);
    }

    private void dismissProgressDialogOnUi() {
        // The dismissal is posted to the UI thread, so this helper may be called from the swipe
        // worker thread.
        SwipeActivity activity = this;
        UIUtil.runOnUiThread(() -> activity.dismissProgressDialog());
    }

    private void initView() {
        initLayoutStyle();
        backgroundLayout = (ViewGroup) findViewById(R.id.swipe_gaussian_bg);
        cardScrollView = (ScrollView) findViewById(R.id.swipe_scroll);
        initCardScroll();
        waveViewFirst = (WaveView) findViewById(R.id.waveView_1);
        waveViewSecond = (WaveView) findViewById(R.id.waveView_2);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // The placeholder hint view is added only when no hintText exists yet, so a repeated
        // initView does not add a second one.
        if (hintText == null) {
            addPlaceholderTextView();
        }
        gestureLayout = (RelativeLayout) findViewById(R.id.gesture_point);
        (timeOutLayout = (LinearLayout) findViewById(R.id.ll_time_out)).setVisibility(8);
        ivScan = (HwImageView) findViewById(R.id.iv_scan);
        scanBadgeStub = (ViewStub) findViewById(R.id.scan_badge_view);
        butlerView = (HwImageView) findViewById(R.id.iv_butler);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.include_cardface_pps);
        epFloatButtonStub = (ViewStub) findViewById(R.id.ep_float_button);
        addCardView = (HwImageView) findViewById(R.id.iv_add_card);
        // When adding cards is disabled, the button is hidden but its margin and click listener
        // are still set.
        if (!AccountComonUtil.isAddCardEnabled(mContext)) {
            addCardView.setVisibility(8);
        }
        // leaves room for the status bar above the add-card button
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) + SwipeCardUtils.getStatusBarHeight(mContext)
                + getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
        ((FrameLayout.LayoutParams) addCardView.getLayoutParams()).topMargin = topMargin;
        addCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.info("SwipeActivity", "menu add card");
                // A second tap within 800 ms is ignored. The click is still passed to
                // instrumentation on both paths.
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.iv_add_card, 800L)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The keyguard dismissal is requested before the add-card screen starts.
                SwipeResultUtil.requestDismissKeyguard(SwipeActivity.this.mContext);
                SwipeDialogUtil.startAddCardActivity(SwipeActivity.this.mContext, "swipe_head_add_entrance");
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public static void processConsumeItem(SwipeActivity activity, ConsumeHciInfo consumeHciInfo, CardListItem cardListItem) {
        activity.getAndPostSwipeEntry(consumeHciInfo, cardListItem);
    }

    public static RelativeLayout getCardFacePpsLayout(SwipeActivity activity) {
        return activity.bottomLayout2;
    }

    public static void handleErrorMessage(SwipeActivity activity, String str) {
        activity.callByOnUiThread(str);
    }

    public static SwipeReportFlag getReportFlag(SwipeActivity swipeActivity) {
        return swipeActivity.swipeReportFlag;
    }

    public static void handleConsumeInfo(SwipeActivity activity, CardListItem item, ConsumeHciInfo consumeHciInfo, String str, boolean z) {
        activity.processConsumeInfo(item, consumeHciInfo, str, z);
    }

    public static boolean handleWaitingMessage(SwipeActivity activity, Message message) {
        return activity.handleRefreshMessage(message);
    }

    public static void updateConsumeState(SwipeActivity activity, ConsumeHciInfo consumeHciInfo, boolean z) {
        activity.startResultAnim(consumeHciInfo, z);
    }

    /**
     * Returns the value it stores, so the call can be used inline in an expression.
     */
    public static boolean setSwipeProcessing(SwipeActivity activity, boolean z) {
        activity.isDoneSwiping = z;
        return z;
    }

    public static void switchIntelligentCard() {
        IntelligentSwitchCardUtil.onEnterFenceSwitch(BaseCommonContext.getContext());
    }

    /**
     * Returns the value it stores, so the call can be used inline in an expression.
     */
    public static boolean setBalanceRouted(SwipeActivity activity, boolean z) {
        activity.balanceRouted = z;
        return z;
    }

    public static SwipeListController getListController(SwipeActivity activity) {
        return activity.swipeListController;
    }

    public static String getTextForContext(SwipeActivity activity, Context context) {
        return activity.getContextText(context);
    }

    public static void showAmountWithYuan(CardDisplayManager cardDisplayManager, String str) {
        // A yuan sign is prefixed to the amount, so "12.50" is shown as "¥12.50".
        cardDisplayManager.setAmountText("\u00a5" + str);
    }

    public static void finishSwipeFlow(SwipeActivity activity) {
        activity.swipeSwitchToScan();
    }

    public static PopupWindow getPopupWindow(SwipeActivity activity) {
        return activity.popupWindow;
    }

    public static int getCardIndex(SwipeActivity activity) {
        return activity.cardIndex;
    }

    public static LinearLayout getContentLayout(SwipeActivity activity) {
        return activity.bottomLayout;
    }

    public static HwTextView getNoticeTextView(SwipeActivity activity) {
        return activity.amountText;
    }

    public static boolean handleSwipeMessage(SwipeActivity swipeActivity, Message message) {
        return swipeActivity.handleAuthMessage(message);
    }

    public static boolean isSwipeAvailable(SwipeActivity activity) {
        return activity.checkSwipeAvailable();
    }

    /**
     * The sources are tested in order, and the first true flag wins. With none set, the intent's
     * card_group extra is used, and the result is 0 when the intent is null or lacks it. The
     * stored group falls back to 4 when nothing is saved.
     */
    public final int getCardGroup(Intent intent) {
        // pay button and main-page ride entries use fixed groups, the key button uses the stored group
        return swipeVariable.isFromPayButton() ? 1
                : swipeVariable.isFromMainActivityRide() ? 2
                : swipeVariable.isFromKeyButton() ? UserCenterPreferences.getInstance(mContext).getInt("card_group", 4)
                : intent != null ? SecureCommonUtil.getIntExtra(intent, "card_group", 0) : 0;
    }

    public final void startSwipeProcess() {
        WalletThreadUtil.setHighPriority();
        // This check comes before the looper is prepared, so the early return leaves no prepared
        // looper behind. The exit dialog is posted to the UI thread because this method runs off
        // it.
        if (!ProductConfigUtil.isFeatureSupported()) {
            logDebug("This is not owner");
            SwipeActivity activity = this;
            UIUtil.runOnUiThread(() -> activity.showExitDialog());
            return;
        }
        // runs on a worker thread that needs its own looper
        if (Looper.myLooper() == null) {
            Looper.prepare();
            this.looper = Looper.myLooper();
        }
        SwipeDoneSoundManager.getInstance().loadSound();
        CardEmuSwitch.resumeDefaultCardEmu();
        prepareSwipe();
        initSwipeActivity();
        SwipeActivity activity = this;
        // The safe-check result only completes task 4 of multiCondition. The result value is
        // logged but never changes the outcome.
        SwipeBaseUtil.checkSafeState(this, o -> activity.onSafeCheckResult(o));
        this.isCardSupported = SwipeCardUtils.processHotelCompositeCard(this);
        String targetCardAid = SecureCommonUtil.getStringExtra(new SafeIntent(getIntent()), "target_transaction_card_aid");
        EpHealthCodeOperator.initHealthCode(swipeVariable.isFromDoubleClickPowerBtn(), targetCardAid);
        QuickPayUtil.getInstance().setQuickPayOpen(true);
        QuickPayUtil.getInstance().finishMiddleActivity();
        registerAidUploadReceiver();
        HiServerEventUtil.buildScene(10002L);
        HiServerUtil.reportSwipeActivityStartWithoutData(this.mContext, "" + System.currentTimeMillis(), this.isActivityStopped);
        SwipeEventReportUtil.getInstance(mContext).setAuthResult(-1);
        NFCPreferences.getInstance(getApplicationContext()).putBoolean("isFromSwipeActivity", true);
        CfgUrlManager.getInstance(getApplicationContext()).queryDicAsync(true);
        new PpsAdIdManager().loadPpsAdIdFromDic(BaseCommonContext.getContext());
        SwipeBaseUtil.stopSwipeNotificationService(this);
        resetSwipeDoneState();
        // The last-network callback is only created and registered when uiHandler already exists.
        // Otherwise WalletCheckLastNetWorkManager keeps whatever callback it had.
        if (this.uiHandler != null) {
            (this.lastNetWorkCallback = new LastNetWorkCallBack()).setHandler(this.uiHandler);
            WalletCheckLastNetWorkManager.getInstance(this.mContext.getApplicationContext()).setCallback(this.lastNetWorkCallback);
        }
        BankCardCommonUtil.setCurrentBaseActivity(this);
        AppStateManager.getInstance().addListener(this.appStateListener);
        EidRouteApi api = EidRouteService.getEidRouteApi(getApplicationContext());
        if (api != null) {
            api.init(getApplicationContext());
        }
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            UmpsApiProxy.getInstance().replenishLukForAllCards();
        }
        SwipeServiceCardUtil.showPayPasswordVerify(this, swipeVariable.getJumpFromSrc());
        initSwipeState();
        Router.getCardInfoManager(this.getApplicationContext()).sendAction("bankCard_onlyLoadCardList");
        // The offline pay code preload runs 1500 ms later on the scan-pay middle handler, not on
        // this thread.
        WalletHandlerManager.getInstance().getScanPayMiddleHandler().postDelayed(() -> activity.preloadOfflinePayCode(), 1500L);
        SwipeResultUtil.releaseSwipeResultAct(this);
        SwipeResultUtil.cacheAllCardServiceInfo(getApplicationContext());
        CardPicRescManager.getInstance(this.getApplicationContext()).preloadPics();
        WalletImageLoader.preloadUrl(this, SwipeCardCloudRes.FINGER_CLICK_ICON_PNG);
        // The suppressor stays registered only when the swipe was started from a field-on event.
        if (!swipeVariable.isFromFieldOn()) {
            SuppressorManager.unregisterSuppressor();
        }
        if (this.swipeListController != null) {
            this.swipeListController.prepareCards();
            this.swipeListController.loadAccessIconData();
        }
        // A health-code entry clears the need-finish-background flag after the earlier setup
        // steps.
        if (TextUtils.equals(swipeVariable.getJumpFromSrc(), "healthCode")) {
            swipeVariable.setNeedFinishBackGroundSwipeActivity(false);
        }
        PowerOffControlUtils.updateShutdownFlag(true);
        DcepIssuerInfosOperator.getInstance().checkAndSyncIssuerInfos();
        // Looper.loop() blocks this thread until its looper is quit, so any step placed after it
        // does not run until then. It has to stay the last call.
        Looper.loop();
    }

    public final void showCardTipDialog(String str, CardListItem item) {
        SwipeDialogUtil.showCardTipDialog(this, str, item);
    }

    public void updateIntelligentCardResult(int i) {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        // When the waiting fragment is missing or not yet added, the intelligent-card result is
        // dropped, not queued.
        if (waitingTransactionFragment != null && waitingTransactionFragment.isAdded()) {
            this.waitingFragment.setIntelligentResult(i);
            logDebug("setBusOfIntelligentCard, fragment added, intelligentResult is " + i);
        }
    }

    @Override
    public void toNextStep() {
        // Both wave views must exist. If either is null, only an error is logged and the hint text
        // is left visible as well.
        if (this.waveViewFirst != null && this.waveViewSecond != null) {
            // Each view is stopped and cleared only while it is not already GONE, so calling this
            // twice is harmless.
            if (this.waveViewFirst.getVisibility() != 8) {
                this.waveViewFirst.stop();
                this.waveViewFirst.clearCircles();
                this.waveViewFirst.setVisibility(8);
            }
            if (this.waveViewSecond.getVisibility() != 8) {
                this.waveViewSecond.stop();
                this.waveViewSecond.clearCircles();
                this.waveViewSecond.setVisibility(8);
            }
            if (this.hintText != null && this.hintText.getVisibility() != 8) {
                this.hintText.setVisibility(8);
            }
            return;
        }
        logError("toNextStep(), mWaveViewF or mWaveViewS is null!");
    }

    /**
     * Returns the first match in cardItems order. When nothing matches, the item passed in comes
     * back unchanged, which may be null.
     */
    public final CardListItem findRecentUsedCard(int i, String str, BaseCardInfo info, CardListItem item) {
        for (int index = 0; index < cardItems.size(); index++) {
            CardListItem cardItem = cardItems.get(index);
            if (isRecentUsedCard(info, cardItem, i)) {
                logDebug("recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                item = cardItem;
                break;
            }
        }
        return item;
    }

    @HAInstrumented
    public final void onExitDialogClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish() so it is not left attached to a finishing
        // activity.
        dialog.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void showProgressDialog(String message) {
        // This does nothing while finishing or while a dialog is already showing, so repeated
        // calls never stack dialogs. Touching outside does not dismiss it.
        if (isFinishing()) {
            return;
        }
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        (progressDialog = WidgetBuilder.createProgressDialog(this)).setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Returns null when no waiting fragment exists yet, so callers must null-check.
     */
    public ViewGroup getDiscountView() {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        if (waitingTransactionFragment == null) {
            logDebug("getDiscountView is null ");
            return null;
        }
        return waitingTransactionFragment.getDiscountView();
    }

    public final void showExitDialog() {
        SwipeActivity activity = this;
        new CommonDialogManager().showDialog(mContext, (dialog, which) -> activity.onExitDialogClick(dialog, which));
    }

    public final void scheduleTimeoutCheck() {
        // The timeout check is skipped only when this activity is on top and the UnionPay push
        // query for pushCardAid and pushCardId returns true. Otherwise message 10002 fires after
        // 2000 ms.
        if (TextUtils.equals(SwipeActivity.class.getName(), SwipeCardBaseUtil.getTopActivityName(this.mContext))
                && BankCardCommonUtil.queryUnionPayPush(getApplicationContext(), this.pushCardAid, this.pushCardId)) {
            return;
        }
        this.uiHandler.sendEmptyMessageDelayed(10002, 2000L);
    }

    public final void updateSwipeStateOnUi(boolean status) {
        SwipeActivity swipeActivity = this;
        UIUtil.runOnUiThread(() -> swipeActivity.setIvScanVisibility(status));
    }

    public final void onSafeCheckResult(Object obj) {
        logDebug("safeCheck resultCode " + obj);
        multiCondition.completeTask(4);
    }

    public final void dismissProgressDialog() {
        // Once the activity is finishing, an open progress dialog is left as it is.
        if (isFinishing()) {
            return;
        }
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public VerifyFpPasswordFragment getVerifyFpPasswordFragment(boolean z, VerifyFingerPrintResultListener listener, int i) {
        logDebug("getVerifyFpPasswordFragment");
        // The shown flag is reset each time a new fragment is built. The issuer id is empty when
        // no card is current.
        isFingerVerifyShown = false;
        CardListItem item = getCurrentCard();
        String issuerId = item != null ? item.getIssuerId() : "";
        SwipeVerifyFpPasswordFragment fragment = new SwipeVerifyFpPasswordFragment(z, listener, getApplicationContext(),
                swipeListController, i, issuerId);
        SwipeActivity activity = this;
        fragment.setFingerPrintListenerCallback(resultListener -> activity.updateFingerPrintListener(resultListener));
        return fragment;
    }

    public final boolean canPayWithFinger() {
        // Finger pay is checked for the account's current user id, taken from the application
        // context.
        boolean canPay = FingerInfoController.isFingerPaySet(AccountManager.getInstance().getUserId(BaseCommonContext.getContext().getApplicationContext()), true);
        LogC.debug("SwipeActivity", "getIsSettingFingerType canPayWithFinger=" + canPay);
        return canPay;
    }

    public final void preloadOfflinePayCode() {
        LocalOfflinePayCodeManager.getInstance(mContext).preloadPayCode(mContext, "SwipeCard-Background");
    }

    public final void handleSwipeResult(int result, byte[] extData, byte[] data) {
        processSwipeResult(result, extData, data);
    }

    @Override
    public void onSwitchToQrCode() {
        SwipeQrCodeManager.switchMode(2);
    }
}
