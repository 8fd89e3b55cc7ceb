package com.huawei.nfc.carrera.ui.swipe;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import com.huawei.nfc.NFCEntranceActivityConstant;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendDataManager;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.ui.swipecardqrment.SwipeCardQrView;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.manager.PromoCardDeleteManager;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.ridecode.RideCodeOperate;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.AnimUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwipeListController extends WalletProcessTrace implements
        CardLayout.OnItemClickListener, SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback,
        OnQuickPayClickListener, CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener,
        OnOpenBtnClickListener, OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener,
        QueryPromoCardCallBack, BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener,
        RecommendBannerFoldListener {
    public static final int MSG_DELAY_TIME = 800;

    public static final Integer[] CARD_GROUP_TYPES = {1, 2, 3, 4, 6, 9, 20, 40, 43};

    public boolean isCardListShown;

    public ScrollView scrollView;

    public View rootView;

    public SelectSEResultRecevier seResultReceiver;

    public HwProgressBar progressBar;

    public SwipeCardCloseContr cardCloseContr;

    public SwipeEmvToQRCodeContr emvToQrCodeContr;

    public TipFragmentContainer tipFragmentContainer;

    public CardLayout cardLayout;

    public CardDisplayManager cardDisplayManager;

    public boolean hasPendingSwitch;

    public RideCodeOperate rideCodeOperate;

    public CardServiceOperate cardServiceOperate;

    public CardListItem defaultCard;

    public int swipeLaunchType;

    public ImageView arrowImageView;

    public CardListItem currentCardItem;

    public CardListItem pendingCardItem;

    public TranslateAnimation arrowAnimation;

    public int cardMode;

    public boolean hasOpenChannelResult = false;

    public List<CardListItem> cardItems = new ArrayList<>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<>();

    public int itemClickIndex = -1;

    public boolean isRefreshing = false;

    public boolean isVerifying = false;

    public boolean fromFieldOn = false;

    public boolean isDefaultCard = true;

    public boolean isReceivedBroadcast = true;

    public boolean isLocked = false;

    public boolean isSetDefaultPending = false;

    public int retryCount = 0;

    public SwipeActivity swipeActivity;

    public SwipeVariable swipeVariable;

    public String aid;

    public String currentProductId;

    public SwipeTrafficViewController trafficViewController;

    public CardInfoManagerApi cardInfoManagerApi;

    public SwipeLogicManager swipeLogicManager;

    public PromoCardOperate promoCardOperate;

    public final void deletePromoCard(final PromoUniCardInfo promoUniCardInfo) {
        // Runs on the type-10010 pool. List changes and layout refreshes below happen on that
        // thread.
        ThreadPoolFactory.executeByType(10010, "SwipeListController", "deletePromoCard", new WalletRunnable() {
            @Override
            public void run() {
                logWithController(SwipeListController.this, "deletePromoCard run");
                if (promoUniCardInfo.getType() == 2) {
                    // For type 2 the card is deleted through the transportation card manager, and
                    // the local list is updated only in its callback. If that callback leaves no
                    // cards, the activity finishes.
                    Router.getTransportationCardManager(getSwipeActivity(SwipeListController.this)
                            .getApplicationContext()).deletePromoCard(getSwipeActivity(SwipeListController.this), promoUniCardInfo, (cardId, type) -> {
                        removeCardFromList(SwipeListController.this, promoUniCardInfo);
                        refreshCardLayout(true);
                        if (ListUtils.isEmpty(getCardItemList(SwipeListController.this))) {
                            logWithController(SwipeListController.this, "deletePromoCard, no card, exit the swipe page.");
                            if (getSwipeActivity(SwipeListController.this) != null) {
                                getSwipeActivity(SwipeListController.this).finish();
                            }
                        }
                    });

                } else {
                    removeCardFromList(SwipeListController.this, promoUniCardInfo);
                    refreshCardLayout(true);
                }

                // Reads the list size at this point to choose what follows: zero shows the empty
                // or recommend view, one posts message 1004 after 800 ms (the same value as
                // MSG_DELAY_TIME), and up to the recommend limit shows recommended cards. Larger
                // lists show nothing extra.
                int cardListSize = getCardItemList(SwipeListController.this).size();
                logWithController(SwipeListController.this, "deletePromoCard end, size:" + cardListSize);
                if (cardListSize == 0) {
                    if (PromoCardUtil
                            .isSupportVersionPassGroup(getSwipeActivity(SwipeListController.this), "support_swipe_recommed_card")) {
                        getCardLayout(SwipeListController.this).setEmptyCardView(true);
                        showEmptyRecommendView(SwipeListController.this);
                    } else {
                        getSwipeActivity(SwipeListController.this).showNoCardView();
                    }
                } else if (cardListSize == 1) {
                    if (getHandler(SwipeListController.this) != null) {
                        Message msg = Message.obtain();
                        msg.what = 1004;
                        msg.arg1 = 0;
                        getHandler(SwipeListController.this).sendMessageDelayed(msg, 800L);
                    }
                } else if (cardListSize <= SwipeCardRecommendDataManager.getMaxRecommendNum(getSwipeActivity(SwipeListController.this)
                        .getApplicationContext())) {
                    showRecommendCardsView(SwipeListController.this);
                }
            }
        });
    }

    public final void initArrowAnimation() {
        arrowImageView = new ImageView(swipeActivity);
        // -2 is WRAP_CONTENT for both sides, and gravity 1 centers the arrow horizontally.
        FrameLayout.LayoutParams arrowImageLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        arrowImageLayoutParams.gravity = 1;
        arrowImageView.setImageResource(R.drawable.ic_swipe_white_arrow);
        arrowImageView.setContentDescription(swipeActivity.getResources().getString(R.string.swipe_card_expand_list));
        arrowImageView.setLayoutParams(arrowImageLayoutParams);
        arrowImageView.setTag("up_iv");
        arrowImageView.setOnClickListener(view -> onCloseButtonClick(view));

        // The view is new and not laid out yet, so getX and getY read 0. The arrow moves
        // vertically from y=13 to y=-13, a 26 px travel.
        arrowAnimation = new TranslateAnimation(Animation.ABSOLUTE, arrowImageView.getX(), Animation.ABSOLUTE,
                arrowImageView.getX(), Animation.ABSOLUTE, arrowImageView.getY() + 13,
                Animation.ABSOLUTE, arrowImageView.getY() - 13);

        arrowAnimation.setInterpolator(new LinearInterpolator());
        // Each pass takes 1000 ms. A repeat count of -1 repeats forever, and REVERSE makes it
        // bounce back and forth.
        arrowAnimation.setDuration(1000L);
        arrowAnimation.setRepeatCount(-1);
        arrowAnimation.setRepeatMode(Animation.REVERSE);
        arrowAnimation.setFillBefore(true);

    }

    public final void setExpandedState(boolean isExpand) {
        setCtrlScrollViewParam(isExpand);
    }

    /**
     * The receiver is registered only once. Later calls only update its type and set-default flag.
     */
    public final void registerSeReceiver(int type, boolean isNeedSetDefault) {
        if (seResultReceiver == null) {
            seResultReceiver = new SelectSEResultRecevier(type, isNeedSetDefault);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.android.nfc.SWITCH_CE_STATE");
            // The permission limits which senders can deliver the CE state broadcast.
            this.swipeActivity.registerReceiver(seResultReceiver, filter,
                    NFCEntranceActivityConstant.PLATFORM_PERMISSION_D, null);
        } else {
            seResultReceiver.setNeedSetDefault(isNeedSetDefault);
            seResultReceiver.setRegisterType(type);
        }
    }

    public void showHuaweiCardPay(String aid) {
        logInfo("showHuaweiCardPay");
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.showHuaweiCardPay(aid);
        }
    }

    @Override
    public void onTicketClose() {
        cardCloseContr.onClose();
    }

    /**
     * Only cards in group 36 are checked. A promo card matches on its card id and a gift card on
     * its issuer id. Only the first match is removed and reported as deleted.
     */
    public final void removePromoCardFromList(PromoUniCardInfo promoUniCardInfo) {
        Iterator<CardListItem> iterable = cardItems.iterator();
        while (iterable.hasNext()) {
            CardListItem item = iterable.next();
            if (item.getCardGroup() == 36) {
                String promoCardId = "";
                if (item instanceof PromoCardListItem) {
                    promoCardId = ((PromoCardListItem) item).getCardId();
                } else if (item instanceof GiftCardListItem) {
                    promoCardId = ((GiftCardListItem) item).getIssuerId();
                }
                if (TextUtils.equals(promoCardId, promoUniCardInfo.getCardID())) {
                    iterable.remove();
                    PromoCardOperate.deletePromoItem(promoUniCardInfo.getCardID());
                    PromoCardDeleteManager.getInstance()
                            .notifyDelete(promoUniCardInfo.getCardID(), promoUniCardInfo.getType());
                    break;
                }
            }
        }

        // Screen params always use the size after removal, even when no card matched.
        cardDisplayManager.updateScreenParams(cardItems.size());
        // The card view is removed directly on the UI thread. Otherwise the refresh is posted to
        // it.
        if (UIUtil.isOnUiThread()) {
            cardDisplayManager.removeCardView(promoUniCardInfo);
        } else {
            UIUtil.runOnUiThread(() -> refreshPromoCard(promoUniCardInfo));
        }
        promoCardOperate.markPromoTypeDeleted(promoUniCardInfo.getType());
    }

    public void initOrResetBriefView(String cardOid) {
        if (cardDisplayManager != null) {
            cardDisplayManager.resetBriefView(cardOid);
        } else {
            logInfo("initOrResetBriefView cardDisplayManager is null");
        }
    }

    public final void doSetTargetCard(CardListItem item, SetCardDefaultCallback callback) {
        // While a set-default call is pending, further requests are dropped. This method does not
        // set the flag itself.
        if (isSetDefaultPending) {
            logInfo("isSettingTargetCard is true");
            return;
        }
        cardInfoManagerApi.setCardDefault(item.getAid(), callback);
    }

    public void releaseDisplayCallbacks() {
        // Passing null removes every pending callback and message on the handler.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (cardDisplayManager != null) {
            cardDisplayManager.releaseResources();
        }
    }

    public final void showCardIcons(List<String> cardIconUrlList, List<CardIconBean> cardIconList,
                               CardListItem cardListItem, boolean ck) {
        trafficViewController.showIconAndMarketData(cardIconUrlList, cardIconList, cardListItem, ck);
    }

    public final void refreshCardDisplay() {
        // The card info list must be set before the layout is refreshed and the cards are
        // displayed.
        cardDisplayManager.setCardInfoList(uniCardInfos);
        initTipContainer();
        refreshCardLayout(true);
        cardDisplayManager.displayCardsSafely();
    }

    public final void initRideCodeOperate() {
        // At most one RideCodeOperate is created, and only when some card is in group 9.
        for (UniCardInfo uniCardInfo : uniCardInfos) {
            if (uniCardInfo.getCardGroup() == 9) {
                rideCodeOperate = new RideCodeOperate(swipeActivity);
                break;
            }
        }
    }

    /**
     * Runs the set-default call off the caller's thread on the type-10010 pool.
     */
    public final void setTargetCardAsync(final CardListItem item, final SetCardDefaultCallback callback) {
        ThreadPoolFactory.executeByType(10010,
                "SwipeListController", "setTargetCard", () -> {
                    doSetTargetCard(item, callback);
                }
        );
    }

    public void releaseCardServiceListener() {
        if (cardServiceOperate != null) {
            // Clearing the field makes repeated calls do nothing.
            cardServiceOperate.releaseListener();
            cardServiceOperate = null;
        }
    }

    public final boolean tryCloseWithoutConfirm() {
        logInfo("showNextStepAndCloseChannel begin.");
        // When the intelligent switch is on and card emulation is off, no confirmation is needed
        // and the flow moves straight to the next step.
        if (isSwitchOnWithoutEmulation()) {
            logInfo(
                    "showPayPassConfirmDialog, intelligent switch is on, and card emulation is disable, do not need confirm");
            hasOpenChannelResult = true;
            swipeActivity.toNextStep(false);
            return true;
        }
        return false;
    }

    public final void displayCardsView(int position) {
        logInfo("disPlayCardsView start, expandCardIndex = " + position);
        initTipContainer();
        cardDisplayManager.setCardInfoList(uniCardInfos);
        // Non-pay mode does not use the default card. Group 9 first leads to checkAndStartDf, and
        // anything else leads to the first card.
        if (CommonUtil.isNonPay()) {
            if (isFirstCardGroup9()) {
                checkAndStartDf();
            } else {
                showDefaultCardView();
            }
            return;
        }

        // Without a default card the list is not expanded and checkAndStartDf runs instead.
        if (defaultCard == null) {
            logInfo("showPayModeList failed.defaultCardInfo is null");
            checkAndStartDf();
            return;
        }
        logInfo("setExpandInfo start");
        int expandCardIndex = position;
        // A target aid only selects a card when there is no pending switch. There is no break, so
        // if several cards share the aid, the last match wins.
        if (!StringUtil.isEmpty(aid, true) && !cardItems.isEmpty() && !hasPendingSwitch) {
            for (int i = 0; i < cardItems.size(); i++) {
                CardListItem card = cardItems.get(i);
                if (TextUtils.equals(card.getAid(), aid)) {
                    // For CCC and standard car-key passes the aid alone is not enough. The card
                    // must also match currentProductId, and if currentProductId is empty this card
                    // is not selected.
                    if (CCCDigitalKeyUtil.isCccPackage(card.getWhitePassTypeID())
                            || "hwpass.stdcarkey.std".equals(card.getWhitePassTypeID())) {
                        if (!TextUtils.isEmpty(currentProductId) && currentProductId.equals(card.getProductId())) {
                            expandCardIndex = selectCard(i, card);
                        }
                    } else {
                        expandCardIndex = selectCard(i, card);
                    }
                }
            }
        }
        // A preferred card id or a jump from the health code always forces the first card, which
        // is treated as not the default.
        if (TextUtils.isEmpty(swipeActivity.preferredCardId) && !swipeVariable.isJumpFromHealthCode()) {
            if (isOnlyNoAutoSelectCard()) {
                swipeVariable.setNeedShowAutoSelectingCard(false);
            }
        } else {
            isDefaultCard = false;
            // cardItems must hold at least one card here.
            currentCardItem = cardItems.get(0);
            swipeVariable.setNeedShowAutoSelectingCard(false);
            expandCardIndex = 0;
        }

        // A pay-petal card at the chosen index is always treated as the current, non-default card.
        if (expandCardIndex > -1 && expandCardIndex < cardItems.size() && BankCardCommonUtil
                .isPayPetalCard(cardItems.get(expandCardIndex))) {
            isDefaultCard = false;
            currentCardItem = cardItems.get(expandCardIndex);
        }
        int defaultCardIndex = expandCardIndex;
        String msgCenter;
        logInfo("disPlayCardsView result, mTargetCardAid=" + aid + ", expandCardIndex|expandCardIndex="
                + expandCardIndex);
        if (swipeVariable.isNeedShowAutoSelectingCard()) {
            logInfo("disPlayCardsView, need show auto selecting card");
            msgCenter = swipeActivity.getString(R.string.hi_wallet_auto_selecting_card1);
            // An index of -1 expands no card while the auto-selecting title is shown.
            defaultCardIndex = -1;
        } else {
            logInfo("disPlayCardsView, no need show auto selecting card");
            msgCenter = "";
        }

        // The title view is only touched on the UI thread. Off it, the update is posted.
        if (UIUtil.isOnUiThread()) {
            swipeActivity.getTitleTextView().setText(msgCenter);
        } else {
            UIUtil.runOnUiThread(() -> setTitleText(msgCenter));
        }
        refreshCardLayout(false);
        displayCardContainer(defaultCardIndex);
        swipeVariable.setNeedShowAutoSelectingCard(false);
        swipeActivity.openNfcIfNeeded();
        SwipeCardUtils.setCurrentCard(getCardByFlag(isDefaultCard));
    }

    public final void initTipContainer() {
        // Resets the last card distance on every call. The tip container and arrow are built only
        // the first time.
        AnimUtil.resetLastCardDistance();
        if (tipFragmentContainer == null) {
            this.tipFragmentContainer = new TipFragmentContainer(this.swipeActivity,
                    this.swipeActivity.getSupportFragmentManager());
            tipFragmentContainer.setId(com.huawei.base.R.id.card_brief);
            notifyVerifyPasswordTip();
            logInfo("initImgArrowAndAnimation start");
            initArrowAnimation();
        }
    }

    /**
     * Blocks the calling thread, polling every 20 ms, and returns only once isCardListShown is
     * true. An interrupt is only logged, so the loop keeps polling. The list is shown only after
     * the layout has a height and its visible top is below zero on screen, which means the layout
     * has been measured and placed.
     */
    public final void waitForCardListLayout() {
        int displayFrameY;

        while (true) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                logInfo("loop failed");
            }

            if (this.isCardListShown) {
                break;
            }

            if (this.cardLayout.getHeight() > 0) {
                logInfo("loop async getHeight() > 0");
                Rect rectangle = new Rect();
                this.cardLayout.getGlobalVisibleRect(rectangle);
                displayFrameY = rectangle.top;
                if (displayFrameY > 0) {
                    logInfo("loop async displayFrameY > 0");
                    this.isCardListShown = true;
                    SwipeCardProcessUtil.classTypeScanPayMiddle("loop async showCardListViewByMode");
                    updateCardOffset(displayFrameY);
                    cardDisplayManager.setMoveOffset(0.0F);
                    showCardListViewByMode();
                }
            }
        }
    }

    public void releaseRideCodeOperate() {
        if (rideCodeOperate != null) {
            // Clearing the field makes repeated calls do nothing.
            rideCodeOperate.release();
            rideCodeOperate = null;
        }
    }

    public void proceedToNextStep() {
        logInfo("showNextStepAndCloseChannelOrVerifyFp begin.");
        if (!tryCloseWithoutConfirm()) {
            // Otherwise fingerprint verification starts for the default card, so defaultCard must
            // not be null here.
            SwipeTransactionManager.getInstance(swipeActivity).verifyFp(SwipeListController.this, defaultCard.getAid());
        }
    }

    public void startProgressBar() {
        // Once the activity is finishing, only pending message 1001 is dropped and the progress
        // bar is left alone.
        if (swipeActivity.isFinishing()) {
            logProcess("dismissProgress, activity is finishing");
            cancelPendingMessage();
            return;
        }

        logInfo("startProgressBar set isReceivedBroadcast = true ");
        // Reset before the bar is hidden so the next broadcast is awaited again.
        isReceivedBroadcast = true;
        if (UIUtil.isOnUiThread()) {
            ProgressBarManager.hideProgressBarWithText(progressBar, null);
        } else {
            UIUtil.runOnUiThread(() -> hideProgressBar());
        }
    }

    public final void initWindowParamsAsync() {
        ThreadPoolFactory.executeByType(10010, "SwipeListController",
                "initWindowParams", () -> {
                    refreshCardOffset();
                });
    }

    public void cancelPendingMessage() {
        if (uiHandler != null) {
            uiHandler.removeMessages(1001);
        }
    }

    public void showOpenCodeIconOnDisplay() {
        if (cardDisplayManager != null) {
            cardDisplayManager.showOpenCodeIcon(() -> closeCardCodeView());
        }
    }

    /**
     * Reorders cardItems and uniCardInfos to follow the manager's recent-cards order. It also maps
     * expandCardIndex from its old position to its new one. For example, if the card at original
     * index 2 comes first in the recent list, an expandCardIndex of 2 becomes 0.
     */
    public final void displayCardContainer(int expandCardIndex) {
        if (isActivityDestroyed(swipeActivity)) {
            return;
        }
        cardDisplayManager.updateRecentCards(expandCardIndex);
        List<UniCardInfo> recentCards = cardDisplayManager.getRecentCardsCopy();
        List<Integer> recentCardIndexs = new ArrayList<>();
        List<UniCardInfo> tempCardInfos = new ArrayList<>();
        List<CardListItem> tempCardItems = new ArrayList<>();
        int itemIndex = 0, expandIndex = expandCardIndex;
        boolean needResetIndex = false;
        for (UniCardInfo uniCardInfo : recentCards) {
            int index = 0;

            // Matches by reference and reuses the same index into cardItems, so uniCardInfos and
            // cardItems must stay index-aligned. The contains check keeps a card that appears
            // twice in the recent list from being added twice.
            for (UniCardInfo uniCardInfoOri : uniCardInfos) {
                if (uniCardInfo == uniCardInfoOri && !tempCardInfos.contains(uniCardInfoOri)) {
                    recentCardIndexs.add(index);
                    tempCardInfos.add(uniCardInfoOri);
                    tempCardItems.add(cardItems.get(index));
                    logInfo("reput card item,targetIndex " + itemIndex + ",oriIndex " + index);
                    // Only the first match for the requested index sets itemClickIndex. itemIndex
                    // counts positions in recentCards.
                    if (!needResetIndex && index == expandCardIndex) {
                        itemClickIndex = itemIndex;
                        expandIndex = itemClickIndex;
                        needResetIndex = true;
                    }
                    break;
                }
                index++;
            }
            itemIndex++;
        }
        expandCardIndex = expandIndex;
        updateCardLists(expandCardIndex, recentCardIndexs, tempCardInfos, tempCardItems);
        preGetQrcodeForIndex(expandCardIndex);
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_030", "displayCardContainer start", false);
        cardDisplayManager.displayCardsWithFlag(expandCardIndex, tipFragmentContainer, isShowCardList());

        // Config is refreshed unless the intelligent switch is on and the page was opened by a
        // field-on event.
        if (swipeActivity != null && (!IntelligentSwitchCardUtil.isSwitchOn(swipeActivity) || !fromFieldOn)) {
            logInfo("displayCardFirstly first refreshConfigInfo");
            swipeActivity.setDefaultCardFlag(isDefaultCard);
            swipeActivity.refreshConfigInfo(false);
        }
        // pendingCardItem is set only once. It falls back to the first card when there is no
        // current card.
        if (pendingCardItem == null && cardItems.size() > 0) {
            pendingCardItem = currentCardItem != null ? currentCardItem : cardItems.get(0);
        }
    }

    public boolean isCardDisplayShowing() {
        // True only when the manager exists and reports itself collapsed.
        return cardDisplayManager != null && cardDisplayManager.isCollapsed();
    }

    public final void showTicketQrView(SwipeCardQrView view) {
        cardDisplayManager.showTicketView(container -> bindTicketView(view, container));
    }

    public final void reportEnterSwipeCard() {
        int cardType = 0;
        String issuerId = null;
        String whitePassTypeID = null;
        String productId = null;
        // Without a default card the report sends type 0 and null identifiers.
        if (defaultCard != null) {
            cardType = defaultCard.getCardType();
            issuerId = defaultCard.getIssuerId();
            whitePassTypeID = defaultCard.getWhitePassTypeID();
            productId = defaultCard.getProductId();
        }
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean
                .setReportValue11(swipeActivity.getClass().getName());
        walletHeartReportBean.setReportValue1(String.valueOf(cardType));
        walletHeartReportBean.setReportValue2(issuerId);
        walletHeartReportBean.setReportValue7(whitePassTypeID);
        // The product id is masked before it is reported.
        walletHeartReportBean.setReportValue15(PassUtil.maskMiddle(productId));
        walletHeartReportBean.setReportValue3(String.valueOf(cardType));
        walletHeartReportBean.setReportValue4(String.valueOf(swipeLaunchType));
        walletHeartReportBean.setReportValue13("1");
        walletHeartReportBean.setReportValue14("enter into swipe card");
        walletHeartReportBean.setReportValue9("0");
        walletHeartReportBean
                .setReportValue8("Wallet_SwipeActivity enter into swipe card");
        swipeLogicManager.reportHeartBeat(swipeActivity, walletHeartReportBean, "wallet_swipe_card");
    }

    public void showOverseaCardView(CardListItem cardListItem, boolean isCardCodeIconShowing) {
        logInfo("[WhiteCard] showOverseaCardView begin.");
        isLocked = true;
        // The window is made secure only when the card code icon is not showing.
        HwSecureScreen.getInstance().setSecure(swipeActivity.getWindow(), !isCardCodeIconShowing);
        String aid = cardListItem.getAid();
        TACardInfo cardInfo = WalletTaManager
                .getOrInitInstance(swipeActivity.mContext).queryCardByWalletId(aid);
        // Without a TA record the method returns with isLocked still true and no code view shown.
        if (cardInfo == null) {
            return;
        }
        String cardId = cardInfo.getCardId();
        String passTypeId = cardInfo.getPassTypeId();
        BarCodeInfo barCode = WhiteCardUtils.queryPassDataInfo(
                new IPassManagerImpl().getPassTypeIdentifier2(passTypeId), cardId).getFields().getBarCode();
        // A pass without a barcode shows no code view.
        if (barCode != null) {
            final String value = barCode.getValue();
            String altText = barCode.getText();
            String format = barCode.getType();
            showOverseaCodeView(isCardCodeIconShowing, value, altText, format);
        }

        logInfo("[WhiteCard] showOverseaCardView end.");
    }

    @Override
    public void onEmvToQrCodeClick() {
        emvToQrCodeContr.dismissQRCode();
    }

    /**
     * Expands the first card, so cardItems must not be empty.
     */
    public final void showDefaultCardView() {
        refreshCardLayout(false);
        displayCardContainer(0);
        isDefaultCard = false;
        currentCardItem = cardItems.get(0);
        swipeVariable.setNeedShowAutoSelectingCard(false);
        swipeActivity.openNfcIfNeeded();
    }

    /**
     * Returns true for an empty list as well.
     */
    public final boolean isAllPromoCards() {
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i).getCardGroup() != 36) {
                return false;
            }
        }
        return true;
    }
}
