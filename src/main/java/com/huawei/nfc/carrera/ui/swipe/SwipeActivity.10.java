package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.HciInfoHelper;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLifeCycleManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SwipeCardEventManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendNoCardManager;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.verifypassword.observer.CardFpVerifyTisManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeKeyData;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.server.uniwallet.impl.RFConfigUtils;
import com.huawei.wallet.adapter.SwipeCampaignsServiceCardAdapter;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.business.bankcardumps.api.IUMPS;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.manager.PromoCardDeleteManager;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.medicare.display.MedicareScreenOnManager;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.SwipeCampaignsServiceCardUtil;
import com.huawei.wallet.util.WalletThreadUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page of Swipe Access
 */
public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener,
    WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr,
    SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener,
    LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener,
    SwipeLifeCycleListener {

    public static final int DELAY_FINISH_CODE = 14;
    private static final String TAG = "SwipeActivity";
    public static final int REQUEST_CODE_HEALTH_CODE_APPLY_PAGE = 7234;
    private static final int REQ_SETTING_RFCONFIG_FPSENSOR_OVER_SWIPE = 21960;
    private static final int REQUEST_CODE_FP_COUNT_UP_OVER = 800;
    public final List<CardListItem> cardItems = new ArrayList<>();
    public SwipeListController swipeListController;
    public SwipeCardRecommendNoCardManager recommendNoCardManager;
    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubbleOperator;
    public WaitingTransactionFragment waitingFragment;

    public ScrollView cardScrollView;
    public TextView noScanPayTextView;
    public TextView cardTipText;
    public RelativeLayout cardTipLayout;
    public PopupWindow popupWindow;
    /**
     * save if balance page is routed
     */
    public boolean balanceRouted = false;

    /**
     * card animationDuration
     */
    public int animationDuration = 3500;

    public WaveView waveViewSecond;

    public boolean fromNfcSwipe = false;

    public TransportationCardSwipeManager transportationSwipeManager;

    public SwipeVariable swipeVariable = new SwipeVariable();

    public SwipeResultUtil.TipsCallback tipsCallback;

    public CardfaceAdCallback cardfaceAdCallback;

    public String cardId = "";
    public int launchMode;
    public MultiCondition multiCondition;
    public boolean backKeyExited;

    public boolean isFirstResume = true;
    public StewardServiceInfo stewardServiceInfo;
    public List<CardListItem> cardItemList;
    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    public void dealIconListData(List<CardIconBean> cardIconBeanList ,
                                 CardListItem lastCard,
                                 CardListItem currentCard, int index) {
        // Icons are updated only when both cards share a group and issuer. A null list leaves the
        // current icons untouched, while an empty list clears them.
        if (isDifferentGroupOrIssuer( lastCard, currentCard)) {
            logDebug(" dealIconListData no need show");
            return;
        }
        if (cardIconBeanList == null) {
            logDebug("dealIconListData iconBeans is null ");
            return;
        }
        if (cardIconBeanList.isEmpty()) {
            logDebug("dealIconListData no data to show");
            updateCardIcons(new ArrayList<>(), index);
            return;
        }
        updateCardIcons(cardIconBeanList, index);
    }

    public final void bindTipViews() {
        noScanPayTextView = findViewById(R.id.swipe_no_scan);
        cardTipText = findViewById(R.id.swipe_card_tip);
        cardTipLayout = findViewById(R.id.swipe_card_tip_relative);
        cardScrollView.setVisibility(View.VISIBLE);
        noScanPayTextView.setVisibility(View.GONE);
        cardTipText.setVisibility(View.GONE);
        cardTipLayout.setVisibility(View.GONE);
    }

    public final void sendRefreshMessage() {
        // Must be called on the main thread.
        WalletThreadUtil.assertMainThread();
        // The cached list is reused only after the first resume and only when it holds at least
        // one card. On the first resume, or with a null or empty list, the cards are loaded again.
        if (!isFirstResume && cardItemList != null && !cardItemList.isEmpty()) {
            logDebug("sendMsgRefresh not refresh paylist");
            refreshCardList(cardItemList);
        } else {
            loadCardsThenSwipe(2);
        }
    }

    /**
     * route to balance page
     */
    public final void routeToBalance(ConsumeHciInfo consumeHciInfo, int cardType, String origIssuerId,
                                String origIssuerName, String origPhone) {
        // The balance page is shown only for card type 2 with HCI info present and a non-blank
        // balance. In every other case nothing is routed and balanceRouted stays unchanged.
        if (consumeHciInfo != null && 2 == cardType) {
            if (!StringUtil.isEmpty(consumeHciInfo.getBalance(), true)) {
                String issuerId = origIssuerId;
                String issuerName = origIssuerName;
                String phoneNumber = origPhone;
                // When the HCI info names a different, non-blank issuer, the issuer fields are
                // taken from the database record for that issuer. If no record exists, the
                // caller's issuer id, name and phone are kept.
                if (!StringUtil.isEmpty(consumeHciInfo.getIssuerId(), true) && !TextUtils
                    .equals(origIssuerId, consumeHciInfo.getIssuerId())) {
                    logDebug("current card is not swipe card , swipeCardIssuerId = " + consumeHciInfo
                        .getIssuerId());
                    IssuerInfoItem issuerInfo = WalletCardInfoDBManager
                        .getInstance(getApplicationContext())
                        .getIssuerInfo(consumeHciInfo.getIssuerId());
                    if (issuerInfo != null) {
                        issuerName = issuerInfo.getName();
                        issuerId = issuerInfo.getIssuerId();
                        phoneNumber = issuerInfo.getPhoneNumber();
                    }
                }
                // Balance and amount are passed in fen, for example a balance of "12.34" yuan
                // becomes 1234.
                Router.getInstance(getApplicationContext()).showBalancePage(
                    getApplicationContext(), MoneyUtil.convertYuanToFen(consumeHciInfo.getBalance()),
                    MoneyUtil.convertYuanToFen(consumeHciInfo.getTransAmount()), issuerId, issuerName,
                    phoneNumber);
                // Set only after the page has actually been requested, so callers can tell whether
                // routing happened.
                balanceRouted = true;
            }
        }
    }

    /**
     * Moves to the next step on the UI thread.
     */
    public void toNextStep2(final boolean isRetryClicked) {

        // The controller is checked before posting so that the posted step never runs without it.
        if (swipeListController == null) {
            logError("toNextStep,swipeListController null!");
            return;
        }

        UIUtil.runOnUiThread(() -> toNextStep(isRetryClicked));
    }

    @Override
    public void onSwipeFinish() {
        logDebug("onSwipeFinish");
        uiHandler.sendEmptyMessage(29);
    }

    /**
     * Passes a pushed message to the bank card component.
     *
     * @param messageBody
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPushSuceess(String messageBody) {
        if (swipeListController == null) {
            return;
        }
        // The bank card component decides whether the push message completes the payment. When it
        // reports the message as handled, the activity is finished.
        IUMPS iumps = ComponentRepository.b().lookup("BankCardUMPS").b(IUMPS.class);
        if (iumps
            .handlePushMessage(SwipeActivity.this, messageBody, swipeListController.getPaymentCodeData(),
                swipeListController.getPaymentCodeExtra())) {
            logDebug("notifyPushSuceess  finish");
            finishWithReason("on home pressed exit");
        }
    }

    /**
     * update marketings
     */
    public void dealMarketData(List<String> templateContent, CardListItem lastCard,
                               CardListItem currentCard, int index) {
        // Same rule as for icons: a null list leaves the campaigns as they are, and an empty list
        // clears them with no bean list.
        if (isDifferentGroupOrIssuer(lastCard, currentCard)) {
            logDebug(" dealMarketData no need show ");
            return;
        }

        if (templateContent == null) {
            logDebug(" dealMarketData list is null");
            return;
        }
        if (templateContent.isEmpty()) {
            logDebug(" dealMarketData not data to show");
            updateCampaigns(new ArrayList<>(), null, index);
            return;
        }
        List<BaseServiceCardBean> cardList =
            new SwipeCampaignsServiceCardAdapter().getDataFromJson(templateContent);
        updateCampaigns(cardList, SwipeCampaignsServiceCardUtil.getSwipeCampaignsBeanList(cardList,
                lastCard.getIssuerId(), false), index);
    }

    public final void createTipsCallback() {
        tipsCallback = new SwipeResultUtil.TipsCallback() {
            @Override
            public void onTipsResult(StewardServiceInfo info) {
                CardListItem currentCard = SwipeActivity.this.getCurrentCard();
                // Without tips info nothing is shown. For a group 9 card the card image is also
                // hidden.
                if (info == null) {
                    if (currentCard != null && currentCard.getCardGroup() == 9) {
                        getCardImage(SwipeActivity.this).setVisibility(View.INVISIBLE);
                    }
                    return;
                }

                setStewardServiceInfo(SwipeActivity.this, info);
                // The show message and the tips reports are sent only while the card image is
                // present but invisible.
                if ((getCardImage(
                    SwipeActivity.this) != null
                    &&
                    (getCardImage(
                        SwipeActivity.this)
                        .getVisibility()
                    == View.INVISIBLE))) {
                    uiHandler.sendEmptyMessage(32);
                    SwipeHianalyticsUtil
                        .reportEvent(mContext, "wallet_swipecard_tips",
                            SwipeResultUtil
                                .buildReportParams(getDisplayCardName(SwipeActivity.this),
                                    getDisplayCardAid(SwipeActivity.this), 0, 0));
                    ReportUtil.event("wallet_swipecard_tips").description("mIvButler show")
                        .report();
                }

                // While a transaction is still waiting, the common wait time is cleared before the
                // tips are shown.
                if (getWaitingFragment(SwipeActivity.this) != null && getWaitingFragment(
                    SwipeActivity.this).isTransactionWaiting()) {
                    getStewardServiceInfo(SwipeActivity.this).setCommonWaitTime("");
                }

                SwipeResultUtil
                    .recordTipsShown(SwipeActivity.this, (currentCard != null ? currentCard.getAid() : ""));
                // A pending open-tips event is used once and then cleared, so later callbacks fall
                // back to the current card with an empty extra.
                if (getOpenTipsEvent(SwipeActivity.this) != null) {
                    SwipeResultUtil.showTips(SwipeActivity.this, uiHandler,
                        getStewardServiceInfo(SwipeActivity.this), getOpenTipsEvent(SwipeActivity.this).getCardItem(),
                        getOpenTipsEvent(SwipeActivity.this).getExtra());
                    setOpenTipsEvent(SwipeActivity.this, null);
                } else {
                    SwipeResultUtil.showTips(SwipeActivity.this, uiHandler,
                        getStewardServiceInfo(SwipeActivity.this), currentCard, "");
                }
            }
        };
    }

    public final void setHasBonusBannerData(boolean hasBonusBannerData) {
        // The banner flag is dropped when the waiting fragment is not yet created.
        if (this.waitingFragment == null) {
            logDebug("setHasBonusBannerData waitingTransactionFragment is null ");
            return;
        }
        this.waitingFragment.setHasBonusBannerData(hasBonusBannerData);
    }


    public final void startFailReportService(String issuerId) {
        // The service is addressed by class name inside this app's own package.
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),
            "com.huawei.nfc.carrera.logic.swipe.report.ReportC8FileStatusWhileSwipeFailService");
        intent.putExtra("IssuerId", issuerId);
        startService(intent);
    }

    /**
     * swipeListController is used without a null check, so it must be set before this is called.
     * Swiping is paused before the dialog opens.
     */
    public final void showPaymentDialog() {
        SwipeDialogUtil.setShowingDialogType(0);
        UsingQrCodeUtil.setUsingState(false, true);
        uiHandler.sendEmptyMessage(10003);
        swipeListController.pauseSwipeCard();
        SwipeDialogUtil.showSwipeDialog(mContext, getCurrentCard(),!swipeVariable.isFromFieldOn(), fromNfcSwipe);
    }

    /**
     * get waveview
     *
     * @return
     */
    @Override
    public WaveView getWaveView2() {
        return this.waveViewSecond;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG,
            "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // For NFC opening, RESULT_OK with a controller resumes the flow, and RESULT_CANCELED
        // finishes the activity. RESULT_OK without a controller falls through and does nothing.
        if (1001 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (swipeListController != null) {
                    swipeListController.afterNfcOpen();
                    return;
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                logDebug("onActivityResult  finish");
                finishWithReason("onActivityResult finish exit");
            }

        } else if (200 == requestCode) {
            if (swipeListController == null) {
                LogC.e(TAG, "onActivityResult, JUMP_REQUEST_CODE swipeListController is null");
                return;
            }
            SwipeResultUtil.handleJumpResult(SwipeActivity.this, uiHandler, stewardServiceInfo, getCurrentCard());
        } else if (requestCode == REQUEST_CODE_HEALTH_CODE_APPLY_PAGE) {
            if (swipeListController == null) {
                LogC.e(TAG, "onActivityResult, REQUEST_CODE_HEALTH_CODE_APPLY_PAGE swipeListController is null");
                return;
            }
            swipeVariable.setShowingHealthCode(true);
            swipeVariable.setJumpFromHealthCode(true);
            initMultiCondition();
            multiCondition.completeTask(1);
            multiCondition.completeTask(4);
            if (recommendNoCardManager != null) {
                recommendNoCardManager.hideEmptyView();
                ((HwScrollView) findViewById(R.id.swipe_scroll)).setVisibility(View.VISIBLE);
            }
            swipeVariable.setFromKeyButton(false);
            swipeVariable.setFromShortcut(false);
            swipeVariable.setFromMainActivityRide(false);
            swipeVariable.setFromPayButton(false);
            swipeListController.setCardIndex(0);
            loadCardsThenSwipe(5);
            swipeListController.handleRecommendClick();
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && swipeListController != null) {
                LogC.info(TAG, "onActivityResult child success");
                swipeListController.setRecommendBannerFold(true);
            }
        } else if (requestCode == REQ_SETTING_RFCONFIG_FPSENSOR_OVER_SWIPE) {
            // Cached fingerprint ids are dropped so they are read again.
            swipeVariable.setTaFpIds(null);
        } else if (requestCode == REQUEST_CODE_FP_COUNT_UP_OVER){
            uiHandler.sendEmptyMessage(35);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dlgId) {
        // Back on the password-not-set dialog finishes the activity, and the parent still receives
        // the event.
        if (dlgId == 101122)
        {
            logDebug("DIALOG_NOT_PAYMENT_PASSWORD_SET back press exit");
            finishWithReason("dialog not payment password set exit");
        }
        super.onAlertDialogKeyBack(dlgId);
    }

    @Override
    public void onAlertDialogNegativeClick(int dlgId) {
        if (dlgId == 101122) {
            logDebug("DIALOG_NOT_PAYMENT_PASSWORD_SET  exit");
            finishWithReason("dialog not payment password set exit");
        }
        super.onAlertDialogNegativeClick(dlgId);
    }

    @Override
    public void onAlertDialogPositiveClick(int dlgId) {
        if (dlgId == 101122) {
            // Init params are created when they are missing or have no merchant key. The current
            // user id then serves as the merchant key.
            if (mInitParams == null || mInitParams.getMerchantKey() == null) {
                mInitParams = InitParams
                    .createForPackage(getApplicationContext().getPackageName());
                String merchantKey = AccountManager.getInstance()
                    .getCurrentUserId(BaseCommonContext.a().getApplicationContext());
                mInitParams.setMerchantKey(merchantKey);
            }
            SafeIntent intent =
                new SafeIntent(new Intent(mContext, GuideSetPayPasswordActivity.class));
            // The init params travel to the password setup page only in encrypted form.
            ParamsEncryptUtil.putEncryptedInitParams(intent, mInitParams);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        super.onAlertDialogPositiveClick(dlgId);
    }

    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed");
        boolean withFp = checkAndShowFpTip();
        // The back press is consumed when a fingerprint tip was shown or the medicare quick-app
        // flag is valid. Only otherwise does the parent handle it.
        if (!withFp &&
            !MedicareCardDisplayManager.getInstance().isMedicareFlagValid("is_on_medicare_quick_app")) {
            LogC.info(TAG, "onBackPressed super");
            super.onBackPressed();
        }
        LogC.info(TAG, "onBackPressed end");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logDebug("swipe onConfigurationChanged");
        // Orientation and screen parameters are refreshed before the views are resized, because
        // the resize depends on them.
        setScreenOrientation();
        initScreenParams();
        refreshViewSize();
        configChangeForView();
        if (recommendNoCardManager != null) {
            recommendNoCardManager.onWindowSizeChanged(this);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_030", "SwipeActivity onCreate", true);
        setScreenOrientation();
        initProcessPrefix();
        initWindowStyle();
        // On a first launch there is no saved state, so a fresh bundle is made. This way the
        // full-screen flag is always present in the bundle handed to the parent's onCreate below.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("isFullScreen", true);
        SecureKeyboardUtil.applySecureKeyboard(this);
        // The parent's onCreate runs only after the orientation, window style, full-screen flag
        // and secure keyboard are set. Swipe parameters are read only after it returns.
        super.onCreate(savedInstanceState);
        initSwipeParams();
        SwipeCardUtils.clearSwipeMemoryCache();
        SwipeCardProcessUtil.classTypeScanPayMiddle("before setContentView");
        setContentView(R.layout.swipe_activity_new);
        SwipeCardProcessUtil.classTypeScanPayMiddle("before asyncOnCreate");
        asyncOnCreate();
        // multiCondition is used here without a null check, so one of the setup calls above must
        // already have created it. Task 1 is marked complete once the layout is set and the async
        // part has been started.
        multiCondition.completeTask(1);
        SwipeCardProcessUtil.classTypeScanPayMiddle("before initView");
        initView();
        initScreenParams();
        initListeners();
        EventBus.getDefault().register(this);
        SystemBroadcastManager.registerHomePressedListener2("SwipeActivity",
                homePressedListener);
        SystemBroadcastManager.registerScreenListener("SwipeActivity", screenListener);
        WalletProcessAnalysisUtil
            .recordProcessStep("Wallet_030", "SwipeActivity onCreate end", false);
        delayStartCardNumService();
        // This is built last, so it receives the cardId and uiHandler as they stand after the rest
        // of onCreate has run.
        transportationSwipeManager = new TransportationCardSwipeManager(cardId, this, uiHandler);
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");
        // Runs on a pool thread so it does not delay destruction.
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "dealWithSuperCardOptimization",
            () -> dealWithSuperCardOptimization());
        SwipeStepTimeUtil.setStep7Time(System.currentTimeMillis());
        SystemBroadcastManager.unregisterHomePressedListener("SwipeActivity", homePressedListener);
        SystemBroadcastManager.unregisterScreenListener("SwipeActivity", screenListener);
        // Pending message 30 is removed so it cannot reach the handler after destroy.
        if (uiHandler.hasMessages(30)) {
            uiHandler.removeMessages(30);
        }
        // Screen brightness is restored only when the controller is in its locked state.
        if (swipeListController != null && swipeListController.isLocked()) {
            swipeListController.resetScreenBrightness();
        }
        CardListItem item = getCurrentCard();
        if (item!=null){
            SwipeCardUtils.updateOperationTime(item);
        }
        RFConfigUtils.setAcRfConfig(getApplicationContext());
        SwipeCardEventManager.getInstance(getApplicationContext()).releaseSensors();
        QuickPayUtil.getInstance().setQuickPayOpen(false);
        QuickPayUtil.getInstance().finishMiddleActivity();
        releaseResources();
        LimitSwipeCardManager.getInstance(mContext).unregisterNetReceiver();
        flushHiAnalytics();
        EventBus.getDefault().unregister(this);
        EpHealthCodeCacheManager.getInstance().removeCallback(1001);
        EpHealthCodeCacheManager.getInstance().removeCallback(1002);
        cardfaceAdCallback = null;
        super.onDestroy();
        logDebug("onDestroy. taskid=" + String.valueOf(getTaskId()));
        // Disables the exit transition animation.
        overridePendingTransition(0, 0);
        // Display callbacks are kept when leaving for card detail or pay change. Otherwise they
        // are released only while the release flag is set. Exceptions are caught so the rest of
        // onDestroy still runs.
        if (swipeListController != null && !swipeVariable.isFromCardDetail()
            && !swipeVariable.isFromPayChange()) {
            if (swipeVariable.isNeedReleaseBitmapCaches()) {
                try {
                    swipeListController.releaseDisplayCallbacks();
                } catch (IllegalStateException e) {
                    logError("swipeListController releaseBitmapCaches IllegalStateException : Cannot obtain size for recycled Bitmap");
                } catch (Exception e) {
                    logError("swipeListController releaseBitmapCaches IException");
                }
            }
        }
        // The flag is re-armed for the next instance whether or not a release happened above.
        swipeVariable.setNeedReleaseBitmapCaches(true);
        HciInfoHelper.INSTANCE.resetHciInfo();

        // Finish-only cleanup is skipped when the activity is destroyed without finishing, for
        // example on recreation.
        if (isFinishing()) {
            releaseOnFinish();
        }
        SwipeTransactionManager.getInstance(mContext).resetTransaction();
        SwipeCardUtils.finishSuperAccessActivate(mContext);
        // Clears the shared card list so a later instance does not see this instance's cards.
        SwipeKeyData.setCardList(null);
        CardServicUtil.onDestory();
        SwipeLifeCycleManager.getInstance(this).stopTimer();
        MedicareScreenOnManager.getInstance(this).release();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The shortcut jump flag is removed only when this instance held at least one card. With
        // an empty card list it stays set.
        if (UserCenterPreferences.getInstance(this).getBoolean("shortcutjump2swip") && !ListUtils
            .isEmpty(cardItems)) {
            UserCenterPreferences.getInstance(this).remove("shortcutjump2swip");
        }

        // These follow-up tasks run on pool threads after the main cleanup.
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "queryCardServiceTemplate",
            () -> queryCardServiceTemplate());
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "onDestroyConfig", () -> onDestroyConfig());
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "updateFusionSearchData",
            () -> updateFusionSearchData());

        SwipeResultUtil.setHasTransportCard(false);
        PromoCardDeleteManager.getInstance().unsubscribeDeleteListener(null);
        SwipeResultUtil.setCanShowMarketTips(true);
        if (healthCodeBubbleOperator != null) {
            healthCodeBubbleOperator.release();
        }
        PayCardsUtil.queryPayCardsAndRefreshStatus();
        AsyncDeleteCardTaskExecuter.scheduleAsyncDeleteCard(0L);
        CardFpVerifyTisManager.reset();
        LogC.info(TAG, "onDestroy end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        logDebug("onKeyDown, keyCode: " + keyCode);
        // Keys this activity should not handle go straight to the parent.
        if (!shouldHandleKeyEvent()) {
            return super.onKeyDown(keyCode, ev);
        }
        // On back, the RF config is restored and the exit is reported before the parent handles
        // the key. Group 2 cards also start the fail report service.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RFConfChangeManager.getInstance(mContext).restoreRfConfig();
            SwipeEventReportUtil.getInstance(mContext).clearCardEvent();
            reportSwipeExit(getCurrentCard());
            reportSwipeTag("on key back exit");
            if (swipeListController != null) {
                CardListItem swipeCard = getCurrentCard();
                if (swipeCard != null
                    && swipeCard.getCardGroup() == 2) {
                    startFailReportService(swipeCard.getIssuerId());
                }
            }
            // The parent still receives the back key after this flag is set.
            backKeyExited = true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "user click key home");
            onHomePressedExit();
        }
        return super.onKeyDown(keyCode, ev);
    }

}
