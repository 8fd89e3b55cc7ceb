package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeActivityCardfacePpsAdUtil;
import com.huawei.nfc.carrera.util.SwipeResultDropAnimUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.fusionsearch.FusionSearchManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.whitecard.ui.TicketCardView;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.hce.BancomatEventHandler;
import com.huawei.wallet.swipecard.util.RegisterBarrierUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeActivity;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.util.SwipeRecordUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.List;
import java.util.Map;

/**
 * The swipe card screen. It receives result, animation, lifecycle, language and code-open
 * callbacks and drives the card list through swipeListController.
 */
public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    public static final int SCROLL_UP_MSG = 1;
    public static volatile boolean sAidUlpLoad;
    public static final int requestCode_setPassword = 14;
    public int conditionFlag = 0;
    public boolean isUnlocked = false;
    public int touchSlop;
    public String verifyResultMsg;
    public boolean isActivityStop = false;
    public boolean isDestroyed = false;
    public RelativeLayout floatLayout;
    public CardfaceAdCallback cardfaceAdCallback;
    public HwImageView ivScan;
    public HwImageView ivButler;
    public HwImageView ivConvenientSetting;
    public ScrollView scanScrollView;
    public RelativeLayout swipeTipLayout;
    public WaitingTransactionFragment waitingTransactionFragment;
    public boolean isIntelligentToDefault;
    public boolean showResultAnim;
    public WaveView waveView;
    public String cardRefId;
    public int verifyResultCode = -1;
    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubble;
    public String lockStateConfig;
    public SwipeVariable swipeVariable = new SwipeVariable();
    public volatile SwipeReportFlag reportFlag = new SwipeReportFlag(false);
    public SwipeListController swipeListController;
    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * Ticket cards show their QR view and stop there, without the pay-code reporting. Other cards
     * open the oversea view or the payment code. Group 1 cards also get the pay-code dialog.
     */
    @Override
    public void onOpenCodeClick() {
        if (swipeListController == null) {
            return;
        }
        boolean notFromFieldOn = true;
        CardListItem item = getCurrentCard();
        if (item == null) {
            return;
        }
        boolean isTicketExhibition = TicketCardView.isTicketExhibition(getApplicationContext(), item);
        if (isTicketExhibition) {
            swipeListController.showQrCodeView(item, false);
        } else if (SwipeCardUtils.isOverseaCard(item)) {
            swipeListController.showOverseaCardView(item, false);
        } else {
            swipeListController.showPaymentCode(item);
        }
        swipeListController.refreshDisplay();
        if (isTicketExhibition) {
            logDebug("onOpenCodeClick isTicketExhibition");
            return;
        }
        UsingQrCodeUtil.setUsingQrCode(false, true);
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "swipe card is open union pay code");
        updateWaitingFragment();
        NfcHianalyticsUtil.reportClick(getApplicationContext(), "click_to_bankcard_openqrcode");
        if (item.getCardGroup() == 1) {
            Context context = this.mContext;
            // The dialog is told whether the launch came from an NFC field-on event.
            if (swipeVariable.isFromFieldOn()) {
                notFromFieldOn = false;
            }
            SwipeDialogUtil.showPayCodeDialog(context, item, notFromFieldOn, isUnlocked);
        }
        SwipeEventReportUtil.getInstance(this.mContext).reportOpenCode(item);
    }

    @Override
    public WaveView getWaveView() {
        return this.waveView;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case. Any other non-empty config
     * means locked.
     */
    public final void openUi() {
        // A stored lock state takes precedence over the keyguard state
        if (!TextUtils.isEmpty(lockStateConfig)) {
            isUnlocked = Boolean.valueOf(lockStateConfig);
            return;
        }
        isUnlocked = isUnlockedByDefault();
        if (swipeVariable.isFromDoubleClickPowerBtn()) {
            boolean isScreenLocked = KeyguardUtil.isScreenLocked(getApplicationContext());
            boolean isDeviceLocked = KeyguardUtil.isDeviceLocked(getApplicationContext());
            logDebug("isScreenLocked " + isScreenLocked + " isDeviceLocked " + isDeviceLocked);
            // With a double power-key press, the UI counts as unlocked unless both the screen and
            // the device are locked.
            if (!isScreenLocked || !isDeviceLocked) {
                isUnlocked = true;
            }
            SwipeEventReportUtil.getInstance(getApplicationContext()).reportLockState(isScreenLocked, isDeviceLocked, isUnlocked);
        }
    }

    /**
     * Ad callbacks are moved to the UI thread before touching views. A failure hides the ad layout
     * (8 is GONE).
     */
    public final void initCardfaceAdCallback() {
        this.cardfaceAdCallback = new CardfaceAdCallback() {
            @Override
            public void onFailed() {
                SwipeActivity.this.runOnUiThread(() -> onCardfaceAdFailed());
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map, String str) {
                SwipeActivity.this.runOnUiThread(() -> onCardfaceAdSuccess(map, str));
            }

            public final void onCardfaceAdFailed() {
                SwipeActivity.logHomeLongPress(SwipeActivity.this, "initCardfaceAdCallback onFailed...");
                if (SwipeActivity.getCardfaceAdLayout(SwipeActivity.this) != null) {
                    SwipeActivity.getCardfaceAdLayout(SwipeActivity.this).setVisibility(8);
                }
            }

            public final void onCardfaceAdSuccess(Map map, String str) {
                SwipeActivity.logHomeLongPress(SwipeActivity.this, "initCardfaceAdCallback onSuccess...");
                SwipeActivityCardfacePpsAdUtil.showCardfaceAd(SwipeActivity.this, map, str, SwipeActivity.getCardfaceAdLayout(SwipeActivity.this));
            }
        };
    }

    /**
     * Each check can keep the activity alive. The activity exits only when it is stopped, allowed
     * to finish in the background, not under the permission dialog, and not held by the medicare
     * card flow.
     */
    public final void exitOnBackground() {
        if (!this.isActivityStop) {
            logDebug("AppStateListener, isActivityStop false");
        } else if (!swipeVariable.isNeedFinishBackGroundSwipeActivity()) {
            logDebug("WillJumpToCardService, do not exit swipe activity");
        } else if ("com.android.permissioncontroller.permission.ui.GrantPermissionsActivity".equals(SwipeCardBaseUtil.getTopActivityName(mContext))) {
            logDebug("PermissionsActivity, do not exit swipe activity");
        } else if (!MedicareCardDisplayManager.getInstance().canFinishSwipe()) {
            LogC.info("SwipeActivity", "Medicare card start quick app from SwipeActivity, not finish now");
        } else {
            logDebug("SwipeActivity enterBackground, exit swipe activity");
            exitSwipeActivity("on key back power");
        }
    }

    /**
     * -1 marks that no verification type or result is pending.
     */
    public final void resetVerifyState() {
        swipeVariable.setVerifyType(-1);
        verifyResultCode = -1;
        verifyResultMsg = null;
    }

    /**
     * A quick result is dropped while a quick swipe is already in progress. Any result is dropped
     * while the animation is running, so only one result animation plays at a time.
     */
    public final void startResultAnim(ConsumeHciInfo consumeHciInfo, boolean isQuick) {
        if ((!isQuick || !com.huawei.nfc.carrera.util.QuickSwipeUtil.isQuickSwipe()) && !SwipeResultUtil.isAnimRunning()) {
            SwipeResultUtil.setQuickSwipe(isQuick);
            SwipeResultUtil.startResultAnim(this, swipeListController, showResultAnim, swipeVariable.getJumpFromSrc(), consumeHciInfo);
            return;
        }
        logDebug("startAnim is fast post");
    }

    /**
     * Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. A down records the start point and marks the
     * gesture as a possible tap. A move past touchSlop on either axis clears that mark. For
     * example, with a down at x=100 and a slop of 8, a move to x=109 clears it. Every event still
     * reaches super, so child views receive the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            // A move beyond the touch slop no longer counts as a tap
            if (action == 2 && (Math.abs(motionEvent.getX() - ((float) swipeVariable.getDownX())) > ((float) this.touchSlop) || Math.abs(motionEvent.getY() - ((float) swipeVariable.getDownY())) > ((float) this.touchSlop))) {
                swipeVariable.setShow(false);
            }
        } else {
            swipeVariable.setDownX((int) motionEvent.getX());
            swipeVariable.setDownY((int) motionEvent.getY());
            swipeVariable.setShow(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Nothing happens once the activity is destroyed. When intelligent switching applies (switch
     * on, launched from field-on and isIntelligentToDefault), only conditionFlag 3 switches to the
     * tap card. In every other case, only conditionFlag 19 runs the switch handling and marks the
     * transaction manager as switched.
     */
    public final void checkToIntelligentSwitchCard() {
        if (this.isDestroyed) {
            logDebug("checkToIntelligentSwitchCard, is destroying, no need  conditionFlag = " + conditionFlag + ", isDestroyed = " + this.isDestroyed);
            return;
        }
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getContext()) || !swipeVariable.isFromFieldOn() || !this.isIntelligentToDefault) {
            logDebug("checkToIntelligentSwitchCard, conditionFlag = " + conditionFlag);
            if (conditionFlag == 19) {
                handleIntelligentSwitchCard();
                SwipeTransactionManager.getInstance(this.mContext).setIntelligentSwitched(true);
            }
        } else {
            logDebug("checkToIntelligentSwitchCard, isIntelligentToDefault = " + this.isIntelligentToDefault + ", conditionFlag = " + conditionFlag);
            if (conditionFlag == 3) {
                swipeListController.switchCard(IntelligentSwitchCardTapUtil.getTapCard(), false);
            }
        }
    }

    /**
     * The bubble operator is created lazily on first access and reused afterwards.
     */
    public HealthCodeFloatButtonGuidBubbleOperator getHealthCodeBubble() {
        if (this.healthCodeBubble == null) {
            LogC.info("SwipeActivity", "initHealthCodeBubble, healthCodeBubble is null");
            this.healthCodeBubble = new HealthCodeFloatButtonGuidBubbleOperator();
        }
        return this.healthCodeBubble;
    }

    public final void initSwipeCardData() {
        SwipeCardUtils.initSwipeData(getApplicationContext());
    }

    /**
     * cardListItem may be null, in which case no name or pass id is set. For the "key_stdcar"
     * issuer, a pass id stored from a broadcast wins over the product id. That stored value is
     * cleared after one use so it cannot leak into a later record.
     */
    public final void saveUsageRecord(CardListItem cardListItem, byte[] aidBytes, byte[] tlvData, int recordType) {
        String passId;
        String recordContent = SwipeRecordUtil.buildRecord(cardListItem, aidBytes, tlvData);
        UsageRecodeInfo usageRecodeInfo = new UsageRecodeInfo();
        if (cardListItem != null && TextUtils.equals(cardListItem.issuerId, "key_stdcar")) {
            usageRecodeInfo.setCardName(cardListItem.getName());
            String broadcastPassId = UserCenterPreferences.getInstance(this.mContext).getString("nfc_swipe_passid_from_broadcast", "");
            if (TextUtils.isEmpty(broadcastPassId)) {
                passId = cardListItem.getProductId();
            } else {
                passId = broadcastPassId;
            }
            usageRecodeInfo.setPassId(passId);
            // Cleared even when it was already empty, so the next record always falls back to the
            // product id unless a new broadcast arrives.
            UserCenterPreferences.getInstance(this.mContext).putString("nfc_swipe_passid_from_broadcast", "");
        }
        usageRecodeInfo.setRecord(recordContent);
        usageRecodeInfo.setTransValue(TlvUtil.parseValue(tlvData));
        usageRecodeInfo.setType(recordType);
        UsageRecordUtil.saveRecord(this.mContext, usageRecodeInfo);
    }

    /**
     * startService can throw when the app is not allowed to start services from the background.
     * The exception is caught, so the count date is still stored even though the service did not
     * start.
     */
    public final void startCardNumService() {
        LogC.info("cardCount_SwipeActivity", "startCardNumService");
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.cardnum.service.CardNumService");
        try {
            startService(intent);
        } catch (Exception e) {
            LogC.e("SwipeActivity", "startCardNumService has BackgroundServiceStartNotAllowedException");
        }
        UserCenterCommonBasePreferences.getInstance(this).putValue("lastCountNumDate", AddDesktopShortcutManager.getCurrentDate());
    }

    public final void closeSwipeTip() {
        LogC.info("SwipeActivity", "closeSwipeTip");
        if (this.swipeTipLayout != null) {
            this.swipeTipLayout.setVisibility(8);
        }
    }

    public final void initLastThreeCard() {
        // Card ids load on a pool thread, so this returns before they are ready.
        ThreadPoolFactory.execute(10010, "SwipeActivity", "initLastThreeCard", () -> loadSupportedCardIds());
    }

    public final void initCardServices() {
        CardServicUtil.queryCardServiceTemplate(this);
        SwipeResultDropAnimUtil.init(this);
        if (PromoCardUtil.isSupported(this, "support_swipe_promo_card")) {
            PromoCardUtil.loadPromoCard(this, "SwipeActivity");
        }
        SwipeResultUtil.resetState();
        RFConfChangeManager.getInstance(this).updateRfConf("");
    }

    /**
     * When the waiting fragment is not showing, config is queried unless the view is collapsing.
     * When it is showing, message 32 is sent only for a group 1 card while the butler icon is
     * INVISIBLE (4).
     */
    public void refreshConfigInfo(boolean isCollapse) {
        logDebug("refreshConfigInfo isCollapse is " + isCollapse);
        hideBottomLayout();
        CardListItem currentCard = getCurrentCard();
        if (this.waitingTransactionFragment == null || !this.waitingTransactionFragment.isShowing()) {
            if (!isCollapse) {
                queryConfigInfo();
            }
        } else if (!(this.handler == null || currentCard == null || currentCard.getCardGroup() != 1 || this.ivButler == null || this.ivButler.getVisibility() != 4)) {
            this.handler.sendEmptyMessage(32);
        }
    }

    /**
     * The isFinishing() guard makes repeated finish calls do nothing. With no controller, the
     * activity closes without reporting or releasing controller state. Otherwise, a verify result
     * of -2 or 2 reports the swipe as a password-cancel exit before resources are released.
     */
    @Override
    public void finish() {
        logDebug("finish swipe activity");
        if (!isFinishing()) {
            UIUtil.runOnMain(() -> releaseOnFinish());
            if (swipeVariable.isFromDoubleClickPowerBtn()) {
                SwipeCardGestureUtil.reset();
            }
            if (swipeListController == null) {
                super.finish();
                return;
            }
            if (-2 == SwipeEventReportUtil.getInstance(this.mContext).getVerifyResult() || 2 == SwipeEventReportUtil.getInstance(this.mContext).getVerifyResult()) {
                CardListItem currentCard = getCurrentCard();
                SwipeVariableUtil.setReportFlag(this.reportFlag);
                reportSwipeResult(currentCard, null, "on password cancel exit", sAidUlpLoad);
            }
            runOnUiThread(() -> resetUiOnFinish());
            releaseSwipeResources();
            WalletActivityManager.finishActivity(EpHealthCodeActivity.class.getName());
            MedicareCardDisplayManager.getInstance().release();
            super.finish();
        }
    }

    public final void initUserConfig() {
        int payValue = NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt("support_huaweipay_value", 0);
        // A stored value of 0 defers to the platform check. Any other value means supported only
        // when it equals 2, so a stored 1 gives false.
        boolean isSupportPay = payValue == 0 ? CommonUtil.isSupportHuaweiPay() : 2 == payValue;
        ConvenientCardManager.getInstance().init(getApplicationContext(), isSupportPay);
        if (BundleDFManager.getInstance().isInstalled("DFBusiness") && SupportBusinessManager.getInstance(this.mContext).isSupportBancomat()) {
            BancomatEventHandler.getInstance().register();
        }
        RegisterBarrierUtil.register(swipeVariable.isFromDoubleClickPowerBtn() || swipeVariable.isFromBlackScreenFingerPrint(), this.mContext);
        // The user config query runs once. The flag is set afterwards, so later launches skip it.
        if (!UserCenterPreferences.getInstance(mContext).getBoolean("is_query_user_config_by_poi", false)) {
            // The default is written only when the key is absent, so an existing choice is never
            // overwritten.
            if (!UserCenterPreferences.getInstance(this.mContext).contains("key_can_set_poi_switch_status")) {
                UserCenterPreferences.getInstance(this.mContext).putBoolean("key_can_set_poi_switch_status", true);
            }
            LogC.info("SwipeActivity", "query user config");
            WalletCommonCheckAuthManager.getInstance(this.mContext).queryUserConfig();
            UserCenterPreferences.getInstance(this.mContext).putBoolean("is_query_user_config_by_poi", true);
        }
    }

    public void setFloatLayoutVisibility(int visibility) {
        if (this.floatLayout != null) {
            this.floatLayout.setVisibility(visibility);
        }
    }

    /**
     * Only non-standard codes schedule the check. With isDelay it starts after 2000 ms, otherwise
     * immediately on the pool.
     */
    public void queryUnionPayPush(boolean isDelay) {
        if (!CodeStandardUtil.isStandardCode(this.cardRefId, mContext)) {
            ThreadPoolFactory.executeDelayed(isDelay ? 2000L : 0L, 10020, "SwipeActivity", "queryUnionPayPush", (WalletRunnable) () -> scheduleTimeoutCheck());
        }
    }

    public final void configChangeForView() {
        if (swipeListController != null) {
            LogC.debug("SwipeActivity", "onConfigurationChanged configChangeForView swipeListController onConfigurationChanged");
            swipeListController.refreshView();
            return;
        }
        logInfo("onConfigurationChanged configChangeForView swipeListController == null");
    }

    public final void initViewsAndListeners() {
        this.ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A second tap within 800 ms is ignored, but the click is still passed to
                // instrumentation.
                if (WalletDoubleClickUtil.isDoubleClick(R.id.iv_scan, 800L)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The badge state is read before hideBadge, so the report reflects what the user
                // saw when tapping.
                String hasBadge = "false";
                View badgeView = BadgeUtil.getBadgeView(view);
                if (badgeView != null && badgeView.getVisibility() == 0) {
                    hasBadge = "true";
                }
                BadgeUtil.hideBadge(view);
                SwipeActivity.startScanCode(SwipeActivity.this);
                QrCodeBiEventReportUtil.report("Wallet_363001", "3612", hasBadge);
                ReportUtil.create("wallet_swipecard_convenientSetting_click").setDesc("type: 11").report();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.ivButler.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isDoubleClick(R.id.iv_butler, 800L)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (SwipeActivity.getPopupWindow(SwipeActivity.this) == null || !SwipeActivity.getPopupWindow(SwipeActivity.this).isShowing()) {
                    CardListItem currentCard = SwipeActivity.this.getCurrentCard();
                    // With no popup showing, index 1 is used. Index 4 is used instead when the
                    // card index is already 4, or when the current card is group 4 without steward
                    // support.
                    if (SwipeActivity.getCardIndex(SwipeActivity.this) != 4 && (currentCard == null || currentCard.getCardGroup() != 4 || SwipeResultUtil.isStewardSupported(currentCard))) {
                        SwipeResultUtil.showStewardService(SwipeActivity.this, SwipeActivity.getStewardInfo(SwipeActivity.this), 1, SwipeActivity.this.handler);
                    } else {
                        SwipeResultUtil.showStewardService(SwipeActivity.this, SwipeActivity.getStewardInfo(SwipeActivity.this), 4, SwipeActivity.this.handler);
                    }
                } else {
                    SwipeResultUtil.showStewardService(SwipeActivity.this, SwipeActivity.getStewardInfo(SwipeActivity.this), SwipeActivity.getCardIndex(SwipeActivity.this), SwipeActivity.this.handler);
                    SwipeActivity.getPopupWindow(SwipeActivity.this).dismiss();
                }
                SwipeActivity swipeActivity = SwipeActivity.this;
                SwipeHianalyticsUtil.reportEvent(swipeActivity, "wallet_swipecard_tips", SwipeResultUtil.buildCardInfo(SwipeActivity.getDisplayCardName(swipeActivity), SwipeActivity.getDisplayCardAid(SwipeActivity.this), 1, 0));
                ReportUtil.create("wallet_swipecard_tips").setDesc("mIvButler onClick").report();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // This is the base top offset: 16dp plus the status bar. The scan and butler icons sit a
        // further 8dp lower. For example, at 3x density with an 80 px status bar, the base is
        // 48+80=128 px and the icons get 128+24=152 px.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) + SwipeCardUtils.getStatusBarHeight(this.mContext);
        int dimensionPixelOffset2 = getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp) + dimensionPixelOffset;
        ((FrameLayout.LayoutParams) this.ivScan.getLayoutParams()).topMargin = dimensionPixelOffset2;
        ((FrameLayout.LayoutParams) this.ivButler.getLayoutParams()).topMargin = dimensionPixelOffset2;
        ((FrameLayout.LayoutParams) this.scanScrollView.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.swipe_scan_top_margin) + SwipeCardUtils.getStatusBarHeight(this.mContext);
        this.ivConvenientSetting = (HwImageView) findViewById(R.id.iv_convenient_setting);
        // The launch extras are copied into a wrapper intent and extended for the convenient
        // setting entry.
        Intent safeIntent = new SafeIntent(getIntent());
        SwipeCardUtils.fillIntent(safeIntent, swipeVariable);
        safeIntent.putExtra("come_from_home", swipeVariable.isFromKeyButton());
        safeIntent.putExtra("is_switch_ui_hold_state", swipeVariable.isFromCardDetail());
        // The convenient setting icon receives the base offset without the extra 8dp.
        SwipeDialogUtil.initConvenientSetting(this, this.ivConvenientSetting, dimensionPixelOffset, safeIntent);
        SwipeCardGestureUtil.register(this, isShowCardLongPress -> showSwipeGuideView(isShowCardLongPress));
    }

    public final void initFusionSearch() {
        new FusionSearchManager(this).init(true);
    }
}
