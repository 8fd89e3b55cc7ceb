package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendNoCardManager;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeCardfacePpsAdUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.TicketCardView;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurveUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.WalletThreadUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    public static final int DELAY_FINISH_CODE = 14;
    public static final int MODE_FIRST = 1;
    public CommonCardIntentData cardIntentData = new CommonCardIntentData();
    public List<CardListItem> cardItemList;
    public final List<CardListItem> cardItems = new ArrayList<>();
    public CardfaceAdCallback cardfaceAdCallback;
    public String intentAction;

    public SwipeVariable swipeVariable = new SwipeVariable();

    public String preferredCardId;

    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    public int conditionFlag = 0;
    public boolean fromNfcSwipe = false;
    public boolean fromMembership = false;

    public boolean autoSelectTipEnabled = true;
    public volatile boolean isDestroyed = false;
    public boolean isScreenLocked;
    public TransportationCardSwipeManager transportationSwipeManager;
    public SwipeListController swipeListController;
    public boolean autoSelectFlag = true;
    public PopupWindow popupWindow;
    public boolean blackScreenTapDone = false;
    public String cachedLockState;

    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);

    public ImageView floatButtonImage;
    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubbleOperator;
    public ViewStub adViewStub;
    public boolean healthCodeNotInflated = true;
    public HwImageView anchorImage;
    public SwipeCardRecommendNoCardManager recommendNoCardManager;
    public StewardServiceInfo stewardServiceInfo;
    public CardInfoManagerApi cardInfoManagerApi;
    public RelativeLayout swipeTipLayout;
    public WaitingTransactionFragment waitingFragment;
    public String currentMainService;

    /**
     * The super-access-card check runs only for group 4 with a non-empty main service and aid.
     * Every other card, and one the TA lookup returns null for, goes straight to the ad query.
     */
    public final void preloadCardfaceAd(CardListItem currentCard) {
        boolean isMainServiceBlank = TextUtils.isEmpty(currentMainService)
                || TextUtils.isEmpty(currentCard.getAid())
                || currentCard.getCardGroup() != 4;
        BaseCardInfo cardInfo;
        if (!isMainServiceBlank) {
            cardInfo = WalletTaManager.getInstance(this)
                    .queryCardByWalletId(currentCard.getAid());

            if (cardInfo != null) {
                String BUSSINESS_ISSUER_ID = "super_accesscard";

                // an inactive super access card gets no cardface ad
                if ((TextUtils.equals(BUSSINESS_ISSUER_ID,
                        cardInfo.getBankIssuerId()))
                        && cardInfo.getCardStatus() != 2) {
                    logDebug("preDealSwipeCardfaceAd not active,return");
                    return;
                }
            }

        }
        logDebug("preDealSwipeCardfaceAd end, start query");
        SwipeCardfacePpsAdUtil.dealSwipeCardfacePpsAd(this, currentCard, cardfaceAdCallback);
    }

    /**
     * No auth starts for groups 0, 2, 9 or member groups, or for bike keys and cards that
     * AccessAndWhiteCardAuthUtil exempts. A valid TA token or fingerprint pay goes straight to
     * goToNextStep with verify type 4. Every other path ends in startAuthForGroup or
     * startLimitSwipeCheck.
     */
    public void checkAuthForCardGroup(int cardGroup) {
        if (1 != cardGroup) {
            SwipeVariableUtil.setHasLastSwipeTime(false);
        }
        byte[] random = WalletTaManager.getInstance(mContext).getRandom();

        logDebug("the target card group type is :" + cardGroup + " token is null " + (random == null) + ", isFromBlackScreenFingerPrint= " + swipeVariable.isFromBlackScreenFingerPrint() + ", isFingerType=" + canPayWithFinger());

        if (null != random) {
            if (SwipeCardUtils.isTokenValid(random)) {
                swipeVariable.setVerifyType(4);
                goToNextStep(true);
                return;
            } else {
                // There is no return after an invalid token: the payment code views are reset, and
                // the fingerprint and group checks below still run.
                handleInvalidToken(cardGroup);
            }
        }

        if (canShowFingerPrintPay(cardGroup)) {
            swipeVariable.setVerifyType(4);
            logDebug("showPayPassConfirmDialogAfterBundle walmart - goToNextStep");
            goToNextStep(true);
            return;
        }
        // Groups 2 and 0 end here with no auth and no next step.
        if (cardGroup == 2 || cardGroup == 0) {
            return;
        }
        // Group 9 and member card groups fall through and end without any auth call.
        if (9 != cardGroup) {
            if(!MemberDisplayManager.isMemberCardGroup(cardGroup)){
                CardListItem cardListItemTemp = getCurrentCard();
                if(cardListItemTemp != null && AccessCardUtil.isBikeKey(cardListItemTemp.getIssuerId())){
                    logDebug("bike key no need to auth");
                    return;
                }
                if (AccessAndWhiteCardAuthUtil.isNoNeedAuth(getApplicationContext(), getCurrentCard())) {
                    logDebug("the target card group  is  is not auth ");
                    return;
                }
                // An ICCE car key skips auth when its fingerprint switch is off, or when a
                // password is set and the keyguard is not locked. Either way it goes through the
                // limit-swipe check.
                if (cardListItemTemp != null && CarKeyUtil.isIcceCarKey(cardListItemTemp.getWhitePassTypeID())) {
                    boolean isFingerPrintQuickPayOpen = UserCenterPreferences.getInstance(this).getBoolean("print_finger_verify_car_enable", false);
                    if (!isFingerPrintQuickPayOpen) {
                        logDebug("Verification for car keys is turned off.");
                        startLimitSwipeCheck();
                        return;
                    } else if(SwipeCardUtils.isSettingPassword(getApplicationContext()) && !KeyguardUtil.isKeyguardLocked(getApplicationContext())) {
                        logDebug("ICCE car key, isSettingPasswd=true, isScreenLocked=false, no need auth.");
                        startLimitSwipeCheck();
                        return;
                    }
                }

                startAuthForGroup(cardGroup);
                return;
            }
        }
    }

    /**
     * Field-on, double-click-power, HiVoice and pay-button entries are not in this list.
     */
    public final boolean isFromExternalEntry() {
        return swipeVariable.isFromAppShortCut()
                || swipeVariable.isFromPayChange()
                || swipeVariable.isFromCardDetail()
                || swipeVariable.isFromMainActivity()
                || swipeVariable.isFromKeyButton()
                || fromMembership
                || swipeVariable.isFromShortcut()
                || swipeVariable.isFromBlackScreenFingerPrint()
                || swipeVariable.isJumpFromHealthCode()
                || swipeVariable.isJumpFromMedicareCard()
                ;
    }

    /**
     * Does nothing when either the controller or its display manager is null. The display is reset
     * only when a payment code is supported and currently showing.
     */
    public final void handleInvalidToken(int cardGroup) {
        logDebug("handleTokenInvalid enter");
        if (swipeListController == null) {
            return;
        }
        CardDisplayManager cardDisplayManager = swipeListController.getCardDisplayManager();
        if (cardDisplayManager == null) {
            return;
        }
        cardDisplayManager.refreshPaymentCodeViews(1, cardGroup, true);
        if (CommonUtil.isSupportPaymentCode() && swipeListController.isShowingPaymentCode()) {
            swipeListController.resetCardDisplay();
        }
    }

    /**
     * This runs on the pool thread started by refreshSwipeListInBackground. Priority is raised
     * before the list work so that work runs at the higher priority.
     */
    public final void refreshSwipeListOnThread() {
        WalletThreadUtil.setHighPriority();
        processSwipeList();
        if (swipeListController != null) {
            swipeListController.refreshRecommendCards();
        }
        showLocationPermissionRequest();
    }

    /**
     * Without pay support, performSwipe gets 0 when preloading succeeds and the requested group
     * when it fails. For example, with cardgroup 5, success swipes with 0 and failure swipes with
     * 5.
     */
    public final void loadCardsThenSwipe(int cardgroup) {
        if (CommonUtil.isSupportPay()) {
            refreshPayList(cardgroup);
        } else {
            new NonPayLoadCardManager().preRefreshPayList(this, new NonPayLoadCardManager.LoadFinishCallback() {
                @Override
                public void onFinish(boolean result) {
                    SwipeCardProcessUtil.classTypeScanPayMiddle("justQueryCardInfo start");
                    performSwipe(result ? 0 : cardgroup);
                }
            });
        }
    }

    public void showRechargeEntrance(CardListItem position) {
        if (waitingFragment != null && waitingFragment.isAdded()) {
            waitingFragment.showRechargeEntrance(position);
            logDebug("showRechargeEntrance, fragment has added ");
        } else {
            logDebug("showRechargeEntrance, fragment hasn't added ");
        }
    }

    /**
     * The first group-40 card swaps places with index 0, so [A, B, H] becomes [H, B, A]. The list
     * is changed in place, and an empty list or one with no match is left as is.
     */
    public final void moveHealthCodeCardToFront(List<CardListItem> list) {
        if (!swipeVariable.isShowingHealthCode() && !swipeVariable.isJumpFromHealthCode()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCardGroup() == 40) {
                Collections.swap(list, i, 0);
                break;
            }
        }
    }

    public final void updateHealthCodeButton(CardListItem item, boolean isCheckPayment) {
        if (!EpHealthCodeUtils.hasHealthCodeFloatButton(mContext)) {
            LogC.info("SwipeActivity", "handlerHealthCode: no float button");
            return;
        }
        // A ViewStub can be inflated only once, so this flag guards the single inflate and the
        // click-listener setup.
        if (healthCodeNotInflated) {
            adViewStub.inflate();
            healthCodeNotInflated = false;
            floatButtonImage = findViewById(R.id.health_code_button);
            floatButtonImage.setOnClickListener(view -> onHealthCodeClick(view));
        }
        getHealthCodeBubble();

        // A health code card on screen hides the float button instead of showing it.
        if (item != null && item.getCardGroup() == 40) {
            EpHealthCodeOperator.hideFloatButton(floatButtonImage, healthCodeBubbleOperator);
            return;
        }

        float screenRaito = ScreenUtils.getScreenHeight(mContext)
                * 1.0f / ScreenUtils.getScreenWidth(mContext);
        // 1.7777778 is 16:9. For example, a 2340x1080 screen gives about 2.17, so it is not small
        // and gets a 120 dp bottom margin. Ratios up to 16:9 get 40 dp.
        boolean isSmallScreenRatio = screenRaito <= 1.7777778f;
        LogC.info("SwipeActivity", "handlerHealthCode: ScreenHeight = " + ScreenUtils.getScreenHeight(mContext) + " ScreenWidth = " + ScreenUtils.getScreenWidth(mContext) + " isSmallScreenRatio = " + isSmallScreenRatio + " isCheckPayment = " + isCheckPayment);
        // The margin changes only when isCheckPayment is false. Otherwise the stub keeps its
        // current layout params.
        if (!isCheckPayment) {
            RelativeLayout.LayoutParams adRLayoutParams = (RelativeLayout.LayoutParams) adViewStub.getLayoutParams();
            if (isSmallScreenRatio) {
                adRLayoutParams.bottomMargin = UiUtil.dpToPx(mContext, 40f);
            } else {
                adRLayoutParams.bottomMargin = UiUtil.dpToPx(mContext, 120f);
            }
            adViewStub.setLayoutParams(adRLayoutParams);
        }
        EpHealthCodeOperator.showFloatButtonWithGuide(floatButtonImage, healthCodeBubbleOperator);
    }

    public final void refreshSwipeListInBackground() {
        ThreadPoolFactory.executeByType(
                10010,
                "SwipeActivity",
                "processRefreshSwipeList",
                () -> refreshSwipeListOnThread());
    }

    /**
     * Each jump-source flag below compares jump_src with a different literal, so at most one is
     * true, and a null jump_src leaves all of them false.
     */
    public final void parseIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());

        intentAction = safeIntent.getAction();
        // isDestroyed here records whether the action is QUICKPAY2, and processSwipeList passes it
        // on to refreshScanPayListView.
        isDestroyed = "com.huawei.oto.intent.action.QUICKPAY2".equals(this.intentAction);
        String jumpFrom = SecureCommonUtil.getStringExtra(getIntent(), "jump_src");
        ConvergenceManager.getInstance().setJumpSource(jumpFrom);
        FieldOffTimeoutManager.getInstance(mContext).setJumpSource(jumpFrom);
        swipeReportFlag.setJumpSource(jumpFrom);

        swipeVariable.setJumpFromSrc(jumpFrom);
        swipeVariable.setMedicareForceUpdate(SecureCommonUtil.getBooleanExtra(getIntent(), "medicare_force_update", false));

        swipeVariable.setFromFieldOn("field_on".equals(jumpFrom));
        boolean isFromPayButton = SecureCommonUtil.getBooleanExtra(getIntent(), "isFromPayButton", false);
        swipeVariable.setFromPayButton(isFromPayButton);
        cardIntentData = CommonCardIntentData.fromIntent(getIntent());
        boolean isFromMainActivityRide = SecureCommonUtil.getBooleanExtra(getIntent(), "isFromMainActivityRide", false);
        swipeVariable.setFromMainActivityRide(isFromMainActivityRide);

        swipeVariable.setFromKeyButton(SecureCommonUtil.getBooleanExtra(getIntent(), "come_from_home", false));

        isScreenLocked = safeIntent.getBooleanExtra("verifyFromBali", false);
        cachedLockState = safeIntent.getStringExtra("isSupportSecretFree");
        swipeVariable.setFromBali(safeIntent.getBooleanExtra("jumpIsFromBali", false));

        preferredCardId = safeIntent.getStringExtra("riding_code_card_id");

        swipeVariable.setFromDoubleClickPowerBtn("double_click_power_btn".equals(jumpFrom));
        // The card list comes from the intent only on a double-click-power entry that carries the
        // extra. A null list leaves autoSelectFlag true, which the log reports as
        // needRefreshCardList.
        if (swipeVariable.isFromDoubleClickPowerBtn() && safeIntent.hasExtra("double_click_power_swipe_card_list")) {
            cardItemList = safeIntent.getParcelableArrayListExtra("double_click_power_swipe_card_list");
            autoSelectFlag = cardItemList == null;
        }
        logDebug("isFromDoubleClickPowerBtn: " + swipeVariable.isFromDoubleClickPowerBtn()
                + ", needRefreshCardList: " + autoSelectFlag
                + ", isSupportSecretFree: " + fromNfcSwipe
                + ", isFromPayButton: " + swipeVariable.isFromPayButton()
                + ", isFromOverSeaPayButton:" + cardIntentData.getSelected()
                + ", isSupportSecretFreeFromBali is" + cachedLockState
                + ", verifyFromBali is" + isScreenLocked
        );


        swipeVariable.setFromMainActivity("click_swipe_btn_on_main_page".equals(jumpFrom));
        swipeVariable.setFromBlackScreenFingerPrint("black_screen_finger_print".equals(jumpFrom));
        swipeVariable.setFromShortcut("launcher_shortcut".equals(jumpFrom));
        swipeVariable.setFromCardDetail("card_detail".equals(jumpFrom));
        swipeVariable.setFromPayChange("pay_change".equals(jumpFrom));
        swipeVariable.setFromAppShortCut("app_shortcut_swipe".equals(jumpFrom));
        swipeVariable.setFromHiVoice("hivoice".equals(jumpFrom));
        swipeVariable.setJumpFromHealthCode("healthCode".equals(jumpFrom));
        swipeVariable.setJumpFromMedicareCard("medicareCode".equals(jumpFrom));

        if ("from_membership".equals(SecureCommonUtil.getStringExtra(getIntent(), "intent_to_swipe_flag"))) {
            fromMembership = true;
        }
        int cardGroup = getCardGroupFromIntent(safeIntent);
        swipeVariable.setCardGroup(cardGroup);
        String savedPassGroup = UserCenterPreferences.getInstance(this).getString("pass_group", "");
        // A key-button entry prefers the saved pass_group preference. An empty preference falls
        // back to the intent extra.
        if(swipeVariable.isFromKeyButton() && !TextUtils.isEmpty(savedPassGroup)) {
            swipeVariable.setPassGroup(savedPassGroup);
        } else {
            swipeVariable.setPassGroup(safeIntent.getStringExtra("pass_group"));
        }

        if (swipeVariable.isFromFieldOn()) {
            setFieldDetected(true);
        } else {
            setFieldDetected(false);
        }

        // The result-ready flag is cleared for every entry, and a swipe is pending only on a
        // field_on entry. updateLockState runs last so it sees all the flags set above.
        SwipeVariableUtil.setSwipeResultReady(false);
        SwipeVariableUtil.setPendingSwipe(swipeVariable.isFromFieldOn());
        updateLockState();
    }

    /**
     * A null or empty list leaves the current views unchanged. Otherwise the anchor image is shown
     * and the card scroll view is hidden.
     */
    public void showRecommendCards(List<SwipeCardBannerBean> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        LogC.info("SwipeActivity", "[swipe_recommend] showRecommendCardList size = " + cardList.size());
        recommendNoCardManager = new SwipeCardRecommendNoCardManager(
                this,
                cardList);
        anchorImage.setVisibility(View.VISIBLE);
        ((HwScrollView) findViewById(R.id.swipe_scroll)).setVisibility(View.GONE);
    }

    /**
     * This is the same swap for group 43, done only on a medicare entry. For example, [A, M, C]
     * becomes [M, A, C].
     */
    public final void moveMedicareCardToFront(List<CardListItem> list) {
        if (!swipeVariable.isJumpFromMedicareCard()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCardGroup() == 43) {
                Collections.swap(list, i, 0);
                break;
            }
        }
    }

    /**
     * Group 6 also needs a non-empty pass group equal to the card's issuer id. For example, pass
     * group "X" matches issuer "X", and an empty pass group never matches.
     */
    public final boolean isCardGroupMatch(CardListItem item, int groupType) {
        if (item.getCardGroup() == groupType) {
            return groupType != 6 || (6 == groupType && !StringUtil.isEmpty(swipeVariable.getPassGroup(), true) && swipeVariable.getPassGroup().equals(item.getIssuerId()));
        }
        return false;
    }

    /**
     * The tip closes before reporting. The BI keys match those sent by showSwipeTip, so show and
     * click events line up.
     */
    @HAInstrumented
    public final void onSwipeTipNegativeClick(int scene, View v) {
        closeSwipeTip();
        String describeMsg = "SwipeActivity click swipeTipLayout negative_button, scene: " + scene;
        BaseHianalyticsUtil.reportDescription(
                "swipe_tag",
                2,
                describeMsg);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", scene + "");
        map.put("view", "SwipeActivity swipeTipLayout negative_button");
        map.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", map);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void refreshPayList(int cardgroup) {
        SwipeCardProcessUtil.classTypeScanPayMiddle("REFRESH_PAYLIST start");

        // The swipe starts before the card list refresh, and refreshCardList runs even when the
        // swipe is intercepted.
        if(!SwipeCardUtils.shouldInterceptSwipe(this,swipeVariable)){
            performSwipe(cardgroup);
        }

        this.cardInfoManagerApi.refreshCardList(true, true);
    }

    public void showSwipeTip(int scene) {
        LogC.info("SwipeActivity", "showSwipeTip, scene is: " + scene);
        initSwipeTipLayout(scene);
        View layout = this.swipeTipLayout;
        // initSwipeTipLayout can leave the layout null, and then nothing is shown or reported.
        if (layout == null) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", scene + "");
        map.put("view", "SwipeActivity swipeTipLayout");
        map.put("action", "show");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", map);
    }

    @Override
    public void onCardInfo(byte[] originData, String returnADFName, String funCode, String phoneStyle) {
        if (swipeListController == null) {
            logDebug("selectADFSuccess: swipeListController == null");
            return;
        }

        // Only the standard car key ADF switches cards by pass id, and reporting is disabled
        // first. Every other ADF just refreshes the display.
        if ("hwpass.stdcarkey.std".equals(returnADFName)) {
            SwipeVariableUtil.setReportEnabled(false);

            // Locale.US keeps the upper-casing of the hex pass id independent of the device
            // locale.
            String passId = TlvUtil.byteArrayToHex(originData).toUpperCase(Locale.US);
            swipeListController.switchCardByPassId(
                    passId,
                    returnADFName,
                    funCode,
                    phoneStyle);
        } else {
            swipeListController.updateCardDisplay(
                    returnADFName,
                    funCode,
                    phoneStyle);
        }
    }

    @Override
    public void onBlackScreenChanged(boolean isUnlocked) {
        // isUnlocked is not used, and the root layout is redrawn with the current rootLayoutMode.
        showRootLayout(rootLayoutMode);
    }

    /**
     * Only the last branch opens the NFC activity, with request code 21. swipeReportFlag is marked
     * skipped before it starts.
     */
    public void openNfcIfNeeded() {

        if(isNeedGoHome()) {
            if (swipeListController != null) {
                swipeListController.afterNfcOpen();
            }
        }else if (CurveUtil.isCurveSupportOnly()) {
            if (swipeListController != null) {
                swipeListController.afterNfcOpen();
            }
            logDebug("CURVE_SUPPORT_ONLY only check once");
        }else {
            NFCOpenApi api = Router.getNFCOpenApi(getApplicationContext());
            if (api != null) {
                logDebug("jumpToOpenNFCActivity");
                swipeReportFlag.setSkipped(true);
                api.openActivityWithCode(this,
                        21);
            } else {
                logError("nfcOpenApi is null");
            }

        }
    }

    /**
     * Reports are scheduled only after analytics has been initialized.
     */
    public final void flushHiAnalytics() {
        if (WalletHiAnalytics.isInitialized()) {
            WalletHiAnalytics.scheduleReport();
        }
    }

    /**
     * Scene 2 resets fingerprint quick pay and stays on this screen. Other scenes open the
     * swipe-pull setting and log an exit.
     */
    @HAInstrumented
    public final void onSwipeTipPositiveClick(int scene, View v) {

        closeSwipeTip();
        if (scene == 2) {
            SwipeDialogUtil.resetFingerprintQuickPay(this, true);

        } else {
            SwipePullUtil.jumpSwipePullSettingAndHighlight(this, scene);
            logSwipeExit("go to wallet setting exit");
        }
        String describeMsg = "SwipeActivity click swipeTipLayout positive_button, scene: " + scene;
        BaseHianalyticsUtil.reportDescription(
                "swipe_tag",
                2,
                describeMsg);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", scene + "");
        map.put("view", "SwipeActivity swipeTipLayout positive_button");
        map.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", map);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void processSwipeList() {
        WalletProcessAnalysisUtil.recordProcessStep(
                "Wallet_030",
                "processSwipeList start",
                false);

        QuickPayUtil.getInstance().setPaymentInProgress(false);

        // TA data is cleared only when the intent did not mark verifyFromBali.
        if (!isScreenLocked) {
            WalletTaManager.getInstance(this
                    .getApplicationContext()).clearAllData();
        }

        WalletTaManager.getInstance(this
                .getApplicationContext()).setDebugMode(false);
        // This sets bit value 2 and keeps any other bits already in conditionFlag.
        conditionFlag |= 2;
        // blackScreenTapDone makes the default card deactivate at most once per activity, even if
        // the list is processed again.
        if (swipeVariable.isFromBlackScreenFingerPrint() && !blackScreenTapDone) {
            blackScreenTapDone = true;
            IntelligentSwitchCardTapUtil.deactivateDefaultCard(getApplicationContext());
        }
        checkToIntelligentSwitchCard();
        dismissProgressOnUi();
        refreshScanPayListView(isDestroyed);
        if (transportationSwipeManager != null) {
            transportationSwipeManager.queryTrafficUnfinishedOrderExit();
        }
        SwipeBaseUtil.queryPayChangeCardOnOpen(cardItems);

    }

    /**
     * This turns off further auto-select tips. A non-empty card id shows the finding text, and an
     * empty one shows the failure text.
     */
    public final void showAutoSelectText(String cardId) {
        logDebug("showText: show text");
        autoSelectTipEnabled = false;
        if (!TextUtils.isEmpty(cardId)) {
            postSwipeStatus(getString(R.string.hi_wallet_auto_finding_new_card));
        } else {
            postSwipeStatus(getString(R.string.hi_wallet_auto_selecting_card_fail));
        }
        SwipeResultUtil.clearCommonTipsAndDismiss(popupWindow, uiHandler, stewardServiceInfo);
    }

    /**
     * The payment view closes for every card. Ticket-exhibition and oversea cards return early, so
     * they skip the QR collapse, the report and the fragment update.
     */
    @Override
    public void onClose() {
        if (swipeListController == null) {
            logDebug("onSwipeCardCloseContr and swipeListController == null");
            return;
        }
        swipeListController.showOpenCodeIconOnDisplay();
        swipeListController.closePaymentView(true);
        CardListItem cardListItem = getCurrentCard();
        if (TicketCardView.isTicketExhibition(getApplicationContext(), cardListItem)) {
            logDebug("onSwipeCardCloseContr isTicketExhibition");
            return;
        }
        if (SwipeCardUtils.isOverseaCard(cardListItem)) {
            logDebug("onSwipeCardCloseContr oversea card");
            return;
        }
        UsingQrCodeUtil.setCollapseQrCode(true, true);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "swipe card is close union pay code");
        updateWaitingFragment();
        if (null != cardListItem) {
            // Menu visibility is updated only for group 1 cards.
            if (cardListItem.getCardGroup() == 1) {
                SwipeDialogUtil.updateMenuVisibility(mContext, cardListItem, !swipeVariable.isFromFieldOn(), fromNfcSwipe);
            }
        }

        NfcHianalyticsUtil.reportUserAction(getApplicationContext(), "click_to_bankcard_closeqrcode");
    }

}
