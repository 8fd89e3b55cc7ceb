package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLifeCycleManager;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipeQrCodeTipFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SwipeKeyData;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeCampaignsBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.view.LanguageChangeReceiver;

import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class SwipeActivity extends VerifyPasswordActivity implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface, AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {

    public static final int DELAY_FINISH_CODE = 14;

    public boolean balanceRouted = false;

    public boolean fromNfcSwipe = false;

    public boolean isCardSwiped;

    public CardInfoManagerApi cardInfoManagerApi;

    public ImageView floatButtonImage;

    public int screenShortSide = 0;

    public int launchMode;

    public SwipeVariable swipeVariable = new SwipeVariable();

    public WaitingTransactionFragment waitingFragment;

    public SwipeQrCodeTipFragment qrCodeTipFragment;

    public SwipeListController swipeListController;

    public RelativeLayout cardTipLayout;

    public TextView hintText;

    public String lastSwipeTag;

    public long lastSwipeTime = 0L;

    public boolean isBackgroundSwipe = false;

    public boolean isFingerVerifyShown = false;

    public MyQueryPayableCardCallback payableCardCallback = new MyQueryPayableCardCallback(
            new WeakReference<>(this));

    public final void verifyAuthor() {
        this.isFingerVerifyShown = true;
        if (this.swipeListController != null) {
            int cardGroup = getCurrentCard().getCardGroup();
            if (1 == cardGroup || 43 == cardGroup || MemberDisplayManager.isMemberCardGroup(cardGroup)) {
                SwipeCardUtils.saveSysLockEnableLastTime(this.mContext);
            }
            this.swipeListController.updateSceneTime(System.currentTimeMillis());
            logDebug("verifyAuthor cardType is " + cardGroup);
            if (LocalOfflinePayCodeManager.getInstance(this.mContext).isSupportSeed()) {
                logDebug("verifyOffPayCodeAuthInfo begin verifyType is " + this.swipeVariable.getVerifyType());
                try {
                    // The biometric result string is turned into UTF-8 bytes and then hex before
                    // signing. This step runs only when the device supports the offline pay code
                    // seed.
                    WalletTaManager.getOrInitInstance(this.mContext).computeSignature(AccountManager.getInstance().getCurrentUserId(this.mContext), this.swipeVariable.getVerifyType(), HexByteHelper.bytesToHexString(BiometricSecurityEnhanceManager.getInstance().getResult(this.lastSwipeTag).getBytes("UTF-8")), BiometricSecurityEnhanceManager.getInstance().getSignResult(this.lastSwipeTag));
                } catch (UnsupportedEncodingException e) {
                    logDebug("get signResult occur exception.");
                }
            }
            try {
                logDebug("start to verify swipe token");
                WalletTaManager.getOrInitInstance(this.mContext).writeConfig(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), this.swipeVariable.getVerifyType(), BiometricSecurityEnhanceManager.getInstance().getResult(this.lastSwipeTag), BiometricSecurityEnhanceManager.getInstance().getSignResult(this.lastSwipeTag));
                // The tag and verify type are reset only after writeConfig succeeds. On a
                // WalletTaException both stay as they were, so a later call reuses the same tag's
                // result and sign result.
                this.lastSwipeTag = null;
                this.swipeVariable.setVerifyType(4);
            } catch (WalletTaException e) {
                logDebug("verify swipe token WalletTaException errorCode " + e.getErrorCode());
            }
        }
    }

    /**
     * Handles card groups that skip the normal swipe flow; returns true when the card was handled.
     */
    public final boolean handleSpecialCardGroup(CardListItem cardItem) {
        if (cardItem.getCardGroup() == 36) {
            reportSwipeDisplayType("Promo");
            SwipeDialogUtil.hideVerifyMenuItems();
            SwipeLifeCycleManager.getInstance(this).startTimer();
            return true;
        }
        if (cardItem.getCardGroup() == 40) {
            reportSwipeDisplayType("epidemicPrevention");
            // Group 40 is treated as handled even when the payment code is not shown.
            if (EpHealthCodeUtils.isFastEngineVersionSupported()) {
                LogC.info("SwipeActivity", "checkAndLoadHealthCode showPaymentView");
                this.swipeListController.showPaymentCode(cardItem);
            }
            SwipeDialogUtil.hideVerifyMenuItems();
            return true;
        }
        if (cardItem.getCardGroup() == 43) {
            reportSwipeDisplayType("medicare");
            SwipeDialogUtil.hideVerifyMenuItems();
            MedicareCardDisplayManager.getInstance().onExpandMedicareCard(this.swipeVariable);
            SwipeDialogUtil.setupMenuItems(this, cardItem, !this.swipeVariable.isFromFieldOn(), this.fromNfcSwipe, this.swipeListController);
            this.swipeListController.showCardServiceView(cardItem);
            return true;
        }
        if (cardItem.getCardGroup() == 41) {
            // The tip fragment is created once and reused on later selections.
            if (this.qrCodeTipFragment == null) {
                this.qrCodeTipFragment = new SwipeQrCodeTipFragment();
            }
            replaceFragment(getSupportFragmentManager().getFragments(), this.qrCodeTipFragment, "walletKitNoNFC");
            this.swipeListController.showPaymentCode(cardItem);
            return true;
        }
        if (cardItem.getCardGroup() == 6 && CarKeyUtil.isFunctionBit16Info(WhiteCardUtils.queryPassDataInfo(cardItem.getWhitePassTypeID(), cardItem.getProductId()))) {
            logDebug("directToNextStep isRemoteCard true");
            SwipeDialogUtil.hideVerifyMenuItems();
            this.swipeListController.showCardServiceView(cardItem);
            reportSwipeDisplayType("remoteCardKey");
            return true;
        }
        return false;
    }

    public final boolean isMatchingCard(BaseCardInfo baseCardInfo, CardListItem cardListItem, int cardGroup) {
        if (baseCardInfo == null || !TextUtils.equals(cardListItem.getAid(), baseCardInfo.getAid())) {
            return false;
        }
        if (6 != cardGroup) {
            return true;
        }
        return 6 == cardGroup && !StringUtil.isEmpty(this.swipeVariable.getPassGroup(), true) && this.swipeVariable.getPassGroup().equals(cardListItem.getIssuerId());
    }

    public final void onAuthResult(int cardGroup, Object params) {
        checkAuthForCardGroup(cardGroup);
    }

    public final void adjustCardTipLayout() {
        if (this.cardTipLayout != null) {
            if (1 == UiUtil.getDisplayMode(getApplicationContext())) {
                RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) this.cardTipLayout.getLayoutParams();
                sLayoutParams.width = UiUtil.convertDpToPx(getApplicationContext(), 328.0f);
                sLayoutParams.height = UiUtil.convertDpToPx(getApplicationContext(), 202.5f);
                sLayoutParams.addRule(14);
                this.cardTipLayout.setLayoutParams(sLayoutParams);
            } else {
                // The margin is truncated to int before it is doubled.
                int cardListItemLeftOrRightMargin = (int) this.mContext.getResources().getDimension(com.huawei.base.R.dimen.nfc_cardlist_leftorright_margin) * 2;
                logDebug("showCardTip   screenWidth  is " + this.screenShortSide);
                // Height = (short side - both margins) / 1.6. For example, 1080 px with 48 px
                // margins gives (1080 - 96) / 1.6 = 615 px.
                int savedCardHeight = (int) ((((double) (this.screenShortSide - cardListItemLeftOrRightMargin)) * 1.0d) / 1.6d);
                RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) this.cardTipLayout.getLayoutParams();
                sLayoutParams.height = savedCardHeight;
                this.cardTipLayout.setLayoutParams(sLayoutParams);
            }
        }
    }

    /**
     * Returns true when at least 350 ms have passed since the previous call.
     */
    public final boolean isSwipeIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = Math.abs(currentTime - this.lastSwipeTime);
        this.lastSwipeTime = currentTime;
        if (timeInterval < 350L) {
            return false;
        }
        return true;
    }

    @Override
    public TextView getHintText() {
        return this.hintText;
    }

    @Override
    public void onPaymentCodeOpenNow() {
        // Without a network connection the password view is not opened. The toast is shown only
        // while the activity is still alive.
        if (!Util.isNetworkAvailable(this.mContext)) {
            if (!isFinishing() && !isDestroyed()) {
                SecureKeyboardUtil.showToast(this, R.string.no_network);
            }
            return;
        }
        EpHealthCodeOperator.hideFloatButton(this.floatButtonImage, getHealthCodeBubble());
        SwipeActivity activity = this;
        // The float button is hidden now and restored through this callback (key 1001) once the
        // password view is dismissed.
        EpHealthCodeCacheManager.getInstance().registerCallback(aInt -> activity.showFloatButtonAfterPasswordHide(aInt), 1001);
        setNeedQuickSet(false);
        showVerifyPasswordView();
        // This runs after the password view is requested, so the saved verify type is 3 for this
        // flow.
        SwipeDialogUtil.setSavedVerifyType(3);
    }

    public final void handleAmberSwipeFail(CardListItem currentCard) {
        LogC.info("SwipeActivity", "swipeTransactionResult,  is amber Card isAmberSwipeFail = " + isAmberSwipeFail(currentCard));
        if (isAmberSwipeFail(currentCard)) {
            // The stored aid and data are hex strings, turned back into bytes for the usage
            // record.
            String aid = UserCenterPreferences.getInstance(this.mContext).getString("save_amber_fail_aid", null);
            String amberFailRecord = UserCenterPreferences.getInstance(this.mContext).getString("save_amber_fail_data", null);
            LogC.info("SwipeActivity", "swipeTransactionResult,  aid = " + aid + " data = " + amberFailRecord);
            saveUsageRecord(currentCard, TlvUtil.hexStringToBytes(amberFailRecord), TlvUtil.hexStringToBytes(aid), 1);
            reportSwipeFail("white access swipe fail.", currentCard);
            ReportForSwipeResultBean report = new ReportForSwipeResultBean();
            report.setLaunchMode(this.launchMode);
            report.setTimestamp("" + System.currentTimeMillis());
            report.setResultFlag("2");
            report.setResultDesc("swipe_fail:white access swipe fail.");
            report.setCardName(currentCard.getName());
            report.setIssuerId(currentCard.getIssuerId());
            report.setCardGroup("" + currentCard.getCardGroup());
            // The result is reported on three channels: the local swipe result, the server report
            // bean and the heart event. The NFC side is then told the result code 2.
            reportSwipeResult(currentCard, null, "white access swipe fail.", true);
            HiServerUtil.reportSwipeResult(this.mContext, report);
            SwipeEventReportUtil.getInstance(this.mContext).reportHeartEvent(currentCard, 5, "swipe card result", 2, "swipe_fail:white access swipe fail.", "wallet_swipe_card");
            notifySwipeResultToNfc(currentCard, 2);
        }
        // The stored failure is cleared whether or not it was reported, so one saved failure is
        // handled at most once.
        UserCenterPreferences.getInstance(this.mContext).remove("save_amber_fail_record");
        UserCenterPreferences.getInstance(this.mContext).remove("save_amber_fail_data");
        UserCenterPreferences.getInstance(this.mContext).remove("save_amber_fail_aid");
    }

    public final void postCheckNeedLoadPassData() {
        SwipeActivity activity = this;
        // This runs on a pool thread, off the UI thread.
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "judgeNeedLoadPassData", () -> activity.checkNeedLoadPassData());
    }

    public final void showTrafficCampaigns(SwipeCampaignsBean campaignsBean, List list, int showSource) {
        // Nothing is shown until the waiting fragment exists. Calls made before then are only
        // logged.
        if (this.waitingFragment == null) {
            logDebug(" showTrafficCampaigns waitingTransactionFragment is null ");
            return;
        }
        logDebug(" showTrafficCampaigns showTransportMarketingData");
        this.waitingFragment.showTransportMarketingData(campaignsBean, list, showSource);
    }

    public void setCardSwiped(boolean isCardSwiped) {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getContext()) && this.swipeListController != null && this.swipeListController.getSwitchCardItem() != null) {
            this.isCardSwiped = false;
        } else {
            this.isCardSwiped = isCardSwiped;
        }
    }

    /**
     * This is guarded by isBackgroundSwipe, which is set before finish(). Any later call only logs
     * and returns, so the cleanup and report run at most once per instance.
     */
    public final void finishSwipe(String exitMsg) {
        if (this.isBackgroundSwipe) {
            LogC.info("SwipeActivity", "not exit SwipeActivity, exitMsg:" + exitMsg);
            return;
        }
        this.isBackgroundSwipe = true;
        logDebug("finish SwipeActivity now. taskid=" + String.valueOf(getTaskId()) + ", exitMsg:" + exitMsg);
        if (!StringUtil.isEmpty(exitMsg, true)) {
            reportSwipeTag(exitMsg);
        }
        QuickPayUtil.getInstance().setQuickPayOpen(false);
        QuickPayUtil.getInstance().finishMiddleActivity();
        PermissionsManager.getInstance().clearPermissionCallbacks();
        // These related verify and control screens are closed so none of them stays on top after
        // the swipe screen finishes.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.bankcard.otp.ui.VerifyOtpFullScreenActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.petalpay.usercommon.function.security.ui.activity.VerifyPayPwdActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity");
        finish();
    }

    public void justQueryCardInfo(int queryType) {
        logDebug("justQueryCardInfo queryType : " + queryType + ",cardGroup : " + this.swipeVariable.getCardGroup());
        UserCenterPreferences.getInstance(this.mContext).putBoolean("need_load_pass_data", false);
        if (this.swipeVariable.isFromMainActivity() && SwipeKeyData.getCardList() != null && queryType != 5 && !this.swipeVariable.isFromPayButton()) {
            logDebug("already have data");
            onQueryPayableCardsCallback(SwipeKeyData.getCardList());
            return;
        }
        this.cardInfoManagerApi.queryPayableCardList(this.payableCardCallback, queryType, this.swipeVariable.isFromMainActivityRide() ? 3 : 0);
    }

    public final void showTrafficIconList(List itemList, int showSource) {
        if (this.waitingFragment == null) {
            logDebug(" showTrafficIconList fragment is null");
            return;
        }
        // The listener callback is unregistered before the transport service data is shown.
        SwipeCardUtils.unRegisterListenerCallback();
        logDebug(" showTrafficIconList showTransportCardServiceData ");
        this.waitingFragment.showTransportCardServiceData(itemList, showSource);
    }

    public void postBonusBannerData(boolean hasBonusBannerData) {
        SwipeActivity activity = this;
        // This moves the update onto the UI thread, because callers may post from a worker thread.
        runOnUiThread((WalletRunnable) () -> activity.setHasBonusBannerData(hasBonusBannerData));
    }

    public static class MyQueryPayableCardCallback implements QueryPayableCardCallback {

        public WeakReference<SwipeActivity> activityRef;

        public MyQueryPayableCardCallback(WeakReference<SwipeActivity> weakReference) {
            this.activityRef = weakReference;
        }

        @Override
        public void queryPayableCardCallback(List<CardListItem> payableCardList) {
            Reference activityRef = this.activityRef;
            if (activityRef == null) {
                LogC.info("SwipeActivity", "weakReference == null");
                return;
            }
            SwipeActivity tmpActivity = (SwipeActivity) activityRef.get();
            if (tmpActivity == null || tmpActivity.isFinishing() || tmpActivity.isDestroyed()) {
                LogC.info("SwipeActivity", "tmpActivity is null or finish");
            } else {
                tmpActivity.onQueryPayableCardsCallback(payableCardList);
            }
        }

        @Override
        public void queryPayableError(int errorCode) {
            Reference activityRef = this.activityRef;
            if (activityRef == null) {
                LogC.info("SwipeActivity", "weakReference == null");
                return;
            }
            SwipeActivity tmpActivity = (SwipeActivity) activityRef.get();
            if (tmpActivity == null || tmpActivity.isFinishing() || tmpActivity.isDestroyed()) {
                LogC.info("SwipeActivity", "tmpActivity is null or finish");
            } else {
                tmpActivity.showQueryPayableError(errorCode);
            }
        }
    }

    public class ParseHciDataFinishListener implements ParseDataFinishListener {

        public TransactionDoneFragment transactionDoneFragment;
        public CardListItem cardListItem;

        public Context context;

        public ParseHciDataFinishListener(Context context, TransactionDoneFragment doneFragment, CardListItem cardListItem) {
            this.context = context;
            this.cardListItem = cardListItem;
            this.transactionDoneFragment = doneFragment;
        }

        public final String computeSwipeHash() {
            return SHA.b(SwipeActivity.getTextForContext(SwipeActivity.this, this.context));
        }

        @Override
        public void onParseDataFinish(ConsumeHciInfo hciInfo) {
            if (SwipeLogicManager.getInstance(this.context) != null) {
                logHomeLongPress(SwipeActivity.this, "ParseHciDataFinishListener, parseDataFinish");
                getReportFlag(SwipeActivity.this).setEnabled(false);
                getReportFlag(SwipeActivity.this).setSwitched(true);
                // String concatenation turns a null hash into the text "null", never a null
                // argument.
                processCardItem(SwipeActivity.this, this.cardListItem, hciInfo, "" + computeSwipeHash(), true);
            }
            if (hciInfo == null) {
                logHomeLongPress(SwipeActivity.this, "parseDataFinish  info is null");
                return;
            }
            LogC.debug("SwipeActivity", hciInfo.toString());
            if (2 == hciInfo.getCardGroupType()) {
                Router.getTransportationCardManager(this.context).updateBalance(this.context, hciInfo.getIssuerId(), hciInfo.getBalance());
                if (this.transactionDoneFragment != null && !SwipeResultUtil.allowJumpNew(SwipeActivity.this, this.cardListItem)) {
                    this.transactionDoneFragment.setTrafficResultInfo(hciInfo);
                } else {
                    logHomeLongPress(SwipeActivity.this, "is traffic startAnim()");
                    updateConsumeState(SwipeActivity.this, hciInfo, false);
                    // Transactions whose type is "14" do not overwrite the amount stored for this
                    // issuer.
                    if (!"14".equals(hciInfo.getTransType())) {
                        // The stored amount is keyed per issuer, so each transport card keeps its
                        // own last amount.
                        NFCPreferences.getInstance(this.context).putString("swipe_amount_result" + hciInfo.getIssuerId(), hciInfo.getTransAmount());
                    }
                }
                // Both results are recorded only for transport cards (group type 2). Bank cards
                // and other types leave them unchanged.
                setSwipeProcessing(SwipeActivity.this, Router.getTransportationCardManager(this.context).checkTransactionResult(this.context, hciInfo, hciInfo.getIssuerId()));
                setSwipeCancelled(SwipeActivity.this, SwipeResultUtil.handleInoutStatus(this.context, hciInfo, this.cardListItem.getAid()));
            } else if (1 == hciInfo.getCardGroupType()) {
                if (!SwipeResultUtil.allowJumpNew(SwipeActivity.this, this.cardListItem)) {
                    if (hciInfo.getProductId().startsWith("HuaweiCard")) {
                        logHomeLongPress(SwipeActivity.this, "ParseHciDataFinishListener showHuaweiCardPay");
                        // The amount is shown only when it is non-empty and not exactly "0.00".
                        // Other zero spellings such as "0" still pass.
                        if (getListController(SwipeActivity.this) != null && !TextUtils.isEmpty(hciInfo.getTransAmount()) && !"0.00".equals(hciInfo.getTransAmount())) {
                            getListController(SwipeActivity.this).showHuaweiCardPay(hciInfo.getTransAmount());
                        }
                    } else {
                        logHomeLongPress(SwipeActivity.this, "ParseHciDataFinishListener setBandcardResultInfo");
                    }
                    TransactionDoneFragment transactionDoneFragment = this.transactionDoneFragment;
                    if (transactionDoneFragment != null) {
                        transactionDoneFragment.setBankcardResultInfo(hciInfo);
                    }
                } else {
                    logHomeLongPress(SwipeActivity.this, " is Bank startAnim()");
                    updateConsumeState(SwipeActivity.this, hciInfo, false);
                }
            } else {
                logHomeLongPress(SwipeActivity.this, "ParseHciDataFinishListener parseDataFinish_CardGroupType= " + hciInfo.getCardGroupType());
            }
        }
    }

    public interface ParseDataFinishListener {
        void onParseDataFinish(ConsumeHciInfo consumeHciInfo);
    }
}
