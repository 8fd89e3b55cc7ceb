package com.huawei.nfc.carrera.ui.swipe;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.huawei.android.hwcolorpicker.HwColorPicker;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendDataManager;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeListController extends WalletProcessTrace implements CardLayout.OnItemClickListener, SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener, CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener, OnOpenBtnClickListener, OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack, BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener, RecommendBannerFoldListener {
    public static final int SWIPE_REQUEST_CODE = 1001;
    public static final String ISSUER_ID_KEY = "issuerId";
    /**
     * The key is chosen once, when the class loads, from the ROM API check.
     */
    public static final String CARD_EMULATION_PRM_KEY = (RomVersionUtil.isNewHonorApi() ? "honorpay_card_emulation_prm" : "huaweipay_card_emulation_prm");
    public SwipeCardRecommendDataManager recommendDataManager;
    public boolean skipSingleCardOnce;
    public int defaultCardIndex;
    public TipFragmentContainer tipFragmentContainer;
    public ViewGroup backgroundLayout;
    public CardLayout cardLayout;
    public CardDisplayManager cardDisplayManager;
    public CardListItem defaultCard;
    public int swipeLaunchType;
    public CardListItem currentCardItem;
    public int currentPosition;
    public boolean autoSelectingCard;
    public String paymentCodeTitle;
    public String paymentCodeTip;
    public SwipeCardPaymentCodeView paymentCodeView;
    public boolean hasOpenChannelResult = false;
    public List<CardListItem> cardItems = new ArrayList<>();
    public List<UniCardInfo> uniCardInfos = new ArrayList<>();
    public int itemClickIndex = -1;
    public boolean isScanPayMode = false;
    public boolean isFromDetail = false;
    public boolean fromFieldOn = false;
    public boolean isDefaultCard = true;
    public boolean isReceivedBroadcast = true;
    public boolean isLocked = false;
    public boolean isSetDefaultPending = false;
    public HiVoiceMatchCardInfo hiVoiceCardInfo = null;
    public boolean isEidAttached = false;
    public boolean isVoiceHandling = false;
    public SwipeActivity swipeActivity;
    public SwipeVariable swipeVariable;
    public String aid;
    public String currentProductId;
    public CardInfoManagerApi cardInfoManagerApi;
    public boolean hasPendingRefresh;

    public final void handleDcepDefaultCard(CardListItem cardItem) {
        logInfo("handleDcepDefaultCard");
        this.hasOpenChannelResult = true;
        // Fingerprint verification is used only in scan-pay mode with enrolled fingerprints. Every
        // other case starts a new swipe for group 20 directly.
        if (this.isScanPayMode && hasFingerIds()) {
            logInfo("handleDcepDefaultCard, isScanPayMode && getFingerIds() true");
            SwipeTransactionManager.getInstance(this.swipeActivity).startVerifyFingerprint(this, cardItem.getAid());
            return;
        }
        logInfo("handleDcepDefaultCard, checkAndStartNewSwipe");
        this.swipeActivity.checkAndStartNewSwipe(20);
    }

    public final void loadCardIcon(CardListItem cardListItem, Context context) {
        String mainServices = CardServicUtil.getCurrentMainService(cardListItem);
        String cardType = CardServicUtil.getCurrentCardType(context, cardListItem);
        LoadIconListUtil.loadServiceCardIcon(context, LoadIconListUtil.getServiceCard(), mainServices, cardType, new IconLoadCallback(this, cardListItem));
    }

    public final void preGetQrcodeForIndex(int cardIndex) {
        if (!SwipeVariableUtil.isFirstBankCardPassed()) {
            return;
        }
        // An index of -1 or one past the end only logs, so callers may pass an unresolved index.
        if (cardIndex == -1 || ListUtils.isEmpty(this.cardItems) || cardIndex >= this.cardItems.size()) {
            logInfo("expandCardIndex invalid or the listItems is empty.");
        } else {
            CardListItem cardListItem = this.cardItems.get(cardIndex);
            if (cardListItem.getCardGroup() != 1) {
                return;
            }
            // The QR code is fetched on a pool thread, while refreshDisplay runs at once on the
            // calling thread without waiting for that fetch.
            if (SwipeCardUtils.isShowCardPaymentView(this.swipeVariable, cardListItem) && !UsingQrCodeUtil.isQrCodeCollapsed() && !this.isLocked) {
                ThreadPoolFactory.executeByType(10010, "SwipeListController", "preGetQrcodeInfo", () -> {
                    SwipeListController.this.showQrCodeForCard(cardListItem);
                });
                this.cardDisplayManager.refreshDisplay();
            }
        }
    }

    public void setTargetIndex(int cardIndex) {
        this.swipeLaunchType = cardIndex;
    }

    public final void refreshItemDefaultStatus() {
        logInfo("updateItemStatus begin");
        CardListItem cardListItem = null;
        // Exactly one item, the one at defaultCardIndex, is flagged as default. If the index is
        // out of range, every flag is cleared and defaultCard keeps its previous value.
        for (int i = 0; i < this.cardItems.size(); i++) {
            if (i == this.defaultCardIndex) {
                this.cardItems.get(i).setDefault(true);
                cardListItem = this.cardItems.get(i);
            } else {
                this.cardItems.get(i).setDefault(false);
            }
        }
        if (cardListItem == null) {
            logInfo("updateItemStatus fail, cardListItem is null.");
            return;
        }
        this.defaultCard = cardListItem;
    }

    public void resetSwipeState(boolean updateBackground, boolean isWaitingSwipe, boolean enableScreenCapture) {
        adjustForNarrowScreen(0);
        if (updateBackground) {
            this.cardDisplayManager.hidePaymentView(isWaitingSwipe);
        }
        if (isWaitingSwipe) {
            postCardUpdate("waiting_swipe");
        }
        resetScreenBrightness();
        // Existing secure flags are cleared before reapplying, so the window ends with only the
        // setting chosen by enableScreenCapture.
        HwSecureScreen.clearSecureFlags();
        HwSecureScreen.setSecureScreen(this.swipeActivity.getWindow(), enableScreenCapture);
        this.isLocked = false;
    }

    public void handleEidWhenPause() {
        int pauseCardType;
        CardListItem cardListItem = this.currentCardItem;
        if (cardListItem != null) {
            pauseCardType = cardListItem.getCardGroup();
        } else {
            CardListItem defaultCardItem = this.defaultCard;
            if (defaultCardItem == null) {
                logInfo("do nothing");
                return;
            }
            pauseCardType = defaultCardItem.getCardGroup();
        }
        if (pauseCardType == 3 && SwipeTransactionManager.getInstance(this.swipeActivity.getApplicationContext()).isEidSwipeDone()) {
            logInfo("handleEidWhenPause, eID swipe done");
        }
    }

    public final void loadTrafficAndIcon(CardListItem cardListItem) {
        Activity activity = this.swipeActivity;
        if (activity == null || activity.isFinishing()) {
            logInfo("getTrafficCampaignsAndIconData is null or isFinishing");
        } else {
            loadTrafficData(cardListItem);
        }
    }

    public final void updateCardLists(int deletePosition, List<Integer> removePositions, List<UniCardInfo> newUniCardInfos, List<CardListItem> cardListItems) {
        if (!removePositions.isEmpty()) {
            // Positions are removed from highest to lowest so that earlier removals do not shift
            // the indices still to be removed. For example, removing 1 and 3 from [a,b,c,d] gives
            // [a,b,c] and then [a,c]. The caller's list is sorted in place.
            Collections.sort(removePositions, Collections.reverseOrder());
        }
        for (Integer position : removePositions) {
            int i = position.intValue();
            // A position is removed only when it is in range for both lists, and then it is
            // removed from both, so the two lists keep the same length.
            if (this.uniCardInfos.size() > i && this.cardItems.size() > i) {
                this.uniCardInfos.remove(i);
                this.cardItems.remove(i);
            }
        }
        int length = 0;
        // New entries go to the front in their given order. For example, [x,y] plus [a,b] gives
        // [a,b,x,y]. Each list has its own counter, so the lists stay index-aligned only when both
        // new lists are the same length.
        for (UniCardInfo add : newUniCardInfos) {
            this.uniCardInfos.add(length, add);
            length++;
        }
        int length2 = 0;
        for (CardListItem add2 : cardListItems) {
            this.cardItems.add(length2, add2);
            length2++;
        }
    }

    public final void setCardDefault(CardListItem cardListItem, SetCardDefaultCallback callback) {
        setCardAsDefault(cardListItem, callback, false);
    }

    public void showMemberCardView(CardListItem cardListItem, View cardFlip, int groupPosition) {
        logInfo("updateMemberCardView");
        foldCardItem(cardFlip, groupPosition, false, cardListItem);
        showSingleCardView(8);
        this.tipFragmentContainer.hideAllFragments();
        this.cardDisplayManager.onCardItemClick(cardFlip, groupPosition, this.tipFragmentContainer);
        // currentCardItem is set before handleCardType and refreshPaymentCodeViews, which read it.
        this.currentCardItem = cardListItem;
        this.isDefaultCard = false;
        handleCardType(cardListItem.getCardGroup());
        this.itemClickIndex = groupPosition;
        refreshCardLayout(false);
        changeBackground(cardFlip);
        clearEidAttached();
        IntelligentDialogManager.setSwiping(true);
        this.cardDisplayManager.refreshPaymentCodeViews(300, this.currentCardItem.getCardGroup(), false);
    }

    @Override
    public void onClose(boolean needFinish) {
        // The activity is finished only when asked to and when it is set.
        if (needFinish && this.swipeActivity != null) {
            this.swipeActivity.finish();
        }
    }

    public void closeDialog() {
        logInfo("colseDialog");
        if (this.paymentCodeView != null) {
            this.paymentCodeView.closeDialog();
        }
    }

    public void handleRecommendClick() {
        String cardType = this.swipeVariable.getClickRecommendCardType();
        if (cardType == null) {
            return;
        }
        // The stored click type is cleared before handling, so each recommend click is handled
        // once. Only type "4" collapses the recommend cards and requests a data refresh.
        this.swipeVariable.setClickRecommendCardType(null);
        if ("4".equals(cardType)) {
            if (this.cardDisplayManager != null) {
                this.cardDisplayManager.collapseRecommendCards();
            }
            this.swipeVariable.setRefreshRecommendDataFlag(true);
        }
    }

    @HAInstrumented
    public final void onCloseButtonClick(View view) {
        refreshCards();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void queryAndShowSwipeTip() {
        if (this.swipeVariable == null) {
            LogC.e("SwipeListController", "queryAndShowSwipeTip, swipeVariable is null");
        } else if (this.swipeVariable.isFromBali()) {
            LogC.e("SwipeListController", "queryAndShowSwipeTip, fromBali");
        } else {
            ThreadPoolFactory.executeByType(10010, "SwipeListController", "queryAndShowSwipeTip", () -> {
                SwipeListController.this.handleSwipeWakeUp();
            });
        }
    }

    public final void setCardAsDefault(CardListItem cardListItem, SetCardDefaultCallback callback, boolean isDelayAllowed) {
        // The transaction manager gets the card before either path below, so it sees the new card
        // even while the default change is delayed.
        SwipeTransactionManager.getInstance(this.swipeActivity.mContext).setCurrentCard(cardListItem);
        // The delayed path runs setTargetCard on the main handler after 1000 ms and does not set
        // isSetDefaultPending. Only the immediate path marks the request as pending.
        if (shouldDelaySetDefault(cardListItem, isDelayAllowed)) {
            logInfo("delay setTargetCard 1000ms");
            WalletHandlerManager.getInstance().getMainHandler().postDelayed(() -> setTargetCard(cardListItem, callback), 1000L);
        } else {
            this.isSetDefaultPending = true;
            this.cardInfoManagerApi.setDefaultCard(cardListItem.getAid(), callback);
        }
        // isDefaultCard mirrors the item's own flag at call time, not the result of the
        // set-default request.
        if (!cardListItem.isDefault()) {
            this.isDefaultCard = false;
        } else {
            this.isDefaultCard = true;
        }
        // For an eID card, the part of the emulation setting before "|" is set to 0
        if (3 == cardListItem.getCardGroup() && SwipeTransactionManager.getInstance(this.swipeActivity).isEidCardActive()) {
            ContentResolver contentResolver = this.swipeActivity.getContentResolver();
            String key = CARD_EMULATION_PRM_KEY;
            String value = Settings.Global.getString(contentResolver, key);
            if (!TextUtils.isEmpty(value) && value.contains("|")) {
                // Only the segment after the first "|" is kept behind the new leading 0. For
                // example, "1|2" becomes "0|2", and anything after a second "|" is dropped.
                String newValue = "0|" + value.split("\\|")[1];
                Settings.Global.putString(this.swipeActivity.getContentResolver(), key, newValue);
            }
        }
        // The last issuer id is saved only for group 2 cards.
        if (2 == cardListItem.getCardGroup()) {
            SwipeLogicManager.saveLastIssuerId(cardListItem.getIssuerId());
        }
    }

    public void refreshPaymentCodeView(CardListItem cardListItem, boolean refreshNow) {
        // An existing view is refreshed in place only when refreshNow is set. Otherwise, or if no
        // view exists yet, a new view is built and added.
        if (refreshNow && this.paymentCodeView != null) {
            LogC.info("SwipeListController", "refresh right now");
            this.paymentCodeView.getPaymentInfo();
            this.paymentCodeView.showCodeInfo(this.paymentCodeTitle, this.paymentCodeTip, null);
            this.swipeActivity.setPaymentCodeShown(true);
            return;
        }
        SwipeCardPaymentCodeView codeView = createPaymentCodeView(cardListItem);
        codeView.setSwipCardCloseClickListener(this);
        codeView.setOnOpenBtnClickListener(this);
        codeView.setOnEmvToQRCodeClickListener(this);
        codeView.getPaymentInfo();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
        codeView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        if (UsingQrCodeUtil.isUsingQrCode()) {
            codeView.showCodeInfo(this.paymentCodeTitle, this.paymentCodeTip, null);
        }
        this.cardDisplayManager.addPaymentCodeContainer(false, group -> addPaymentCodeView(codeView, group));
        this.swipeActivity.setPaymentCodeShown(true);
    }

    public final void onCardItemClicked(View rootView, int groupPosition, CardListItem cardInfoItem) {
        // When the tip container is shown for an overseas user with one card, the method returns
        // early and skips loadTrafficData. Every other path, including "do nothing", still loads
        // traffic data.
        if (!this.tipFragmentContainer.isShown() && !this.cardItems.isEmpty()) {
            logInfo("onItemClick clickOpenCardItem ");
            expandCardView(rootView, groupPosition, cardInfoItem);
        } else if (this.tipFragmentContainer.isShown()) {
            if (WalletCardInfoManagerUtil.isChinaService(this.swipeActivity) || this.cardItems.size() != 1) {
                logInfo("onItemClick clickCloseCard ");
                uploadChrInfo();
                clearEidAttached();
                closeCardAtPosition(rootView, groupPosition, cardInfoItem);
            } else {
                logInfo("onItemClick, overSea user and only one card not need close card.");
                return;
            }
        } else {
            logInfo("do nothing");
        }
        loadTrafficData(cardInfoItem);
    }

    public final void displayCardsByType(CardListItem currentCard) {
        if (currentCard == null) {
            logInfo("handlerDefaultCardAfterCheckSE and cardInfo == null");
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("disPlayCardsView cardType is: ");
        msg.append(currentCard.getCardGroup());
        logInfo(msg.toString());
        this.swipeActivity.setShowingCards(true);
        // The order of these checks matters. Group 20 is handled before the access/white-card
        // test, and the member-group test comes before groups 41 and 43. Any group not matched
        // here skips openTradeChannel, marks the channel result as done and starts the limit check
        // directly.
        if (currentCard.getCardGroup() == 20) {
            logInfo("handlerDefaultCardAfterCheckSE, current card is dcep");
            handleDcepDefaultCard(currentCard);
        } else if (currentCard.getCardGroup() == 1) {
            openTradeChannel(1);
        } else if (currentCard.getCardGroup() == 3) {
            openTradeChannel(3);
        } else if (AccessAndWhiteCardAuthUtil.isAccessOrWhiteCard(this.swipeActivity, currentCard)) {
            openTradeChannel(currentCard.getCardGroup());
        } else if (MemberDisplayManager.isMemberCardGroup(currentCard.getCardGroup())) {
            this.isDefaultCard = true;
            openTradeChannel(currentCard.getCardGroup());
            if (currentCard.getCardGroup() == 8) {
                MemberDisplayManager.showGroup8MemberCard(this.swipeActivity, currentCard);
            } else {
                MemberDisplayManager.showMemberCard(this.swipeActivity, currentCard);
            }
        } else if (currentCard.getCardGroup() == 41) {
            this.isDefaultCard = true;
            openTradeChannel(currentCard.getCardGroup());
        } else if (currentCard.getCardGroup() == 43) {
            openTradeChannel(currentCard.getCardGroup());
        } else {
            logInfo("handlerDefaultCardAfterCheckSE set hasOpenChannelResult = true ");
            this.hasOpenChannelResult = true;
            this.swipeVariable.setWaitingForNextStep(true);
            this.swipeActivity.startLimitSwipeCheck();
        }
    }

    public final void refreshCardOffset() {
        updateCardSize();
        // The offset is the longer screen side minus the navigation bar. For example, 2340 - 126 =
        // 2214.
        this.currentPosition = getLongerScreenSide() - getNavigationBarHeight();
    }

    public final void queryCardInAndPostTips(CardListItem currentCardInfo) {
        // Cover info is read on the calling thread, and only the report runs on the pool thread.
        String trafficCoverInfo = TrafficCoverProductsUtils.getCoverProductInfo(this.swipeActivity, currentCardInfo.getProductId());
        ThreadPoolFactory.executeByType(10010, "SwipeListController", "queryCardInAndPostTips", (WalletRunnable) () -> {
            reportCardSelected(currentCardInfo, trafficCoverInfo);
        });
    }

    public void setCurrentCardInfo(CardListItem cardListItem) {
        // A null item leaves the previous aid and product id in place.
        if (cardListItem != null) {
            this.aid = cardListItem.getAid();
            this.currentProductId = cardListItem.getProductId();
        }
    }

    public void uploadChrInfo() {
        // The reported card is chosen by the isDefaultCard flag. Cards opened from detail also
        // record the UI save state.
        CardListItem currentTransactionCard = getCardByFlag(this.isDefaultCard);
        if (currentTransactionCard == null) {
            logError("uploadCHRInfo, current transaction card is null!");
            return;
        }
        CHRHianalyticsUtil.reportSwipeCardInfo(this.swipeActivity.getApplicationContext(), "SwipeListController", currentTransactionCard.getCardGroup(), currentTransactionCard.getIssuerId(), currentTransactionCard.getAid());
        if (this.isFromDetail) {
            logInfo("uploadCHRInfo: isFromDetail true");
            UserCenterPreferences.getInstance(this.swipeActivity).putBoolean("is_ui_show_save_state", true);
            return;
        }
        logInfo("uploadCHRInfo: isFromDetail false");
    }

    public void dealHivoiceInfoAndShowView() {
        // The voice command is rejected only when group and index are both -1 and the name is
        // empty. Any single filled field lets it through.
        if (this.hiVoiceCardInfo != null && this.hiVoiceCardInfo.getCardGroup() == -1 && this.hiVoiceCardInfo.getCardIndex() == -1 && TextUtils.isEmpty(this.hiVoiceCardInfo.getCardName())) {
            logError(" dealHivoiceInfoAndShowView voiceCommand invalid ");
            return;
        }
        // The default index is computed on the calling thread before the background task runs, so
        // later list changes do not affect which index is auto-selected.
        int defaultIndex = getDefaultCardPosition(this.cardItems);
        logInfo(" dealHivoiceInfoAndShowView listSize=" + this.cardItems.size() + ", defaultIndex=" + defaultIndex);
        if (this.hiVoiceCardInfo != null) {
            this.isVoiceHandling = true;
            ThreadPoolFactory.executeByType(10010, "SwipeListController", "dealHivoiceInfoAndShowView", (WalletRunnable) () -> {
                autoSelectCardAt(defaultIndex);
            });
        } else {
            logError(" dealHivoiceInfoAndShowView voiceCommand == null");
        }
    }

    public void refreshDisplay() {
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.hideOpenCodeIcons();
        }
    }

    public final void onCardLongClicked(View rootView, int groupPosition, CardListItem cardInfoItem, Object extras) {
        onCardItemClicked(rootView, groupPosition, cardInfoItem);
    }

    public final void querySwipeRecommendCards() {
        // The manager is created lazily on first use and shared with
        // querySwipeCardRecommendCardsWhenNoCard.
        if (this.recommendDataManager == null) {
            this.recommendDataManager = new SwipeCardRecommendDataManager(this.swipeActivity, this);
        }
        this.recommendDataManager.setCardInfoList(this.uniCardInfos);
        this.recommendDataManager.queryRecommendInBackground();
    }

    public final void setViewBackgroundColor(Bitmap headerBitmap, Drawable drawable) {
        if (drawable == null) {
            logError("setViewBackgroundColor backgroundChange drawable is null");
        }
        if (headerBitmap == null) {
            logError("setViewBackgroundColor backgroundChange bitmap is null");
            return;
        }
        try {
            // The background color is changed only on supported devices and when the picked state
            // is neither -1 nor 1. Any exception or error from the color picker leaves the
            // background unchanged.
            if (!HwColorPicker.g()) {
                logInfo("setViewBackgroundColor backgroundChange isDeviceSupport false ");
                return;
            }
            HwColorPicker.PickedColor colorPicker = HwColorPicker.j(headerBitmap);
            if (colorPicker != null) {
                int state = colorPicker.d();
                logInfo("setViewBackgroundColor backgroundChange state is " + state);
                if (state != -1 && state != 1) {
                    int color = colorPicker.a(HwColorPicker.ResultType.DOMAIN_LIGHT_C);
                    logInfo("setViewBackgroundColor backgroundChange domainLightC is " + color + " and colorPicker is" + colorPicker.toString());
                    this.backgroundLayout.setBackgroundColor(color);
                }
            }
        } catch (RuntimeException e) {
            logError("setViewBackgroundColor RuntimeException RuntimeException");
        } catch (Throwable e2) {
            logError("setViewBackgroundColor backgroundChange  Throwable ");
        }
    }

    public final void initCardListData() {
        // This applies only with exactly one card and auto switching enabled. The selection is
        // handed to the UI thread, and autoSelectingCard is set after handing it off.
        if (this.cardItems.size() == 1 && IntelligentSwitchCardUtil.isAutoSwitchCardEnabled(this.swipeActivity)) {
            logInfo("initCardListData: ignore auto select card");
            this.swipeVariable.setNeedShowAutoSelectingCard(false);
            UIUtil.runOnUiThread(() -> {
                SwipeListController.this.autoSelectCard();
            });
            this.autoSelectingCard = true;
        }
    }

    public final void imitateClick(int index) {
        logInfo(" imitateOnClick click index \uff1a" + index);
        // Both flags are set before sending, and message 1003 carries the index in arg1. It is
        // delivered 800 ms later.
        this.hasOpenChannelResult = true;
        this.isReceivedBroadcast = true;
        Message msg = Message.obtain();
        msg.what = 1003;
        msg.arg1 = index;
        this.messageHandler.sendMessageDelayed(msg, 800L);
    }

    public final void setDefaultCard(View cardFlipLayout, Object cardItem) {
        showLongClickPopup(cardFlipLayout, this.swipeVariable.getDownX(), this.swipeVariable.getDownY(), R.string.nfc_set_default);
    }

    public final void querySwipeCardRecommendCardsWhenNoCard() {
        LogC.info("SwipeListController", "[swipe_recommend] querySwipeCardRecommendCardsWhenNoCard ");
        if (this.recommendDataManager == null) {
            this.recommendDataManager = new SwipeCardRecommendDataManager(this.swipeActivity, this);
        }
        this.recommendDataManager.notifyCachedRecommend();
    }

    public void refreshCardDisplayData() {
        this.cardDisplayManager.showDetailCard();
    }

    /**
     * The result depends on list size and the first card's group. With non-pay and exactly one
     * card it is always true, and lists of two or more return false. skipSingleCardOnce is
     * consumed by one call, which then returns false without running the other checks.
     */
    public final boolean dealOneCard(View rootView, int groupPosition) {
        logInfo("dealOneCard");
        if (CommonUtil.isNonPay() && this.cardItems.size() == 1) {
            if (this.cardItems.get(0).getCardGroup() == 40) {
                this.cardDisplayManager.onCardItemClick(rootView, groupPosition, this.tipFragmentContainer);
            }
            return true;
        } else if (this.cardItems.size() <= 1) {
            if (this.skipSingleCardOnce) {
                this.skipSingleCardOnce = false;
            } else if (!ListUtils.isEmpty(this.cardItems) && 36 == this.cardItems.get(0).getCardGroup()) {
                return false;
            } else {
                // The size checks guard get(0), because an empty list also reaches this branch.
                if (this.cardItems.size() > 0 && MemberDisplayManager.isMemberCardGroup(this.cardItems.get(0).getCardGroup())) {
                    return true;
                }
                if (isFirstCardGroup9()) {
                    return false;
                }
                if (this.cardItems.size() > 0 && this.cardItems.get(0).getCardGroup() == 40) {
                    this.cardDisplayManager.onCardItemClick(rootView, groupPosition, this.tipFragmentContainer);
                    return true;
                } else if (!isIntelligentSwitchOn() || !this.fromFieldOn) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
