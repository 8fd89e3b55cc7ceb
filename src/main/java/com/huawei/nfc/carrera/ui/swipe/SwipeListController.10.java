package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.ridecode.RideCodeOperate;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CardListUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwipeListController extends WalletProcessTrace
        implements CardLayout.OnItemClickListener, SetCardDefaultCallback, OnAnimateListener,
        VerifyFpResultCallback, OnQuickPayClickListener, CardLayout.OnItemLongClickListener,
        View.OnClickListener, OnSwipCardCloseListener, OnOpenBtnClickListener,
        OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack,
        BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener,
        RecommendBannerFoldListener {
    public static final int MAX_PROMO_CARD_COUNT = 10;

    public static final Integer[] CARD_GROUP_TYPES = {1, 2, 3, 4, 6, 9, 20, 40, 43};

    public int defaultCardIndex;

    public ViewGroup backgroundLayout;

    public CardLayout cardLayout;

    public SwipeActivity swipeActivity;

    public ImageView arrowImageView;

    public PromoCardOperate promoCardOperate;

    public CardDisplayManager cardDisplayManager;

    public TipFragmentContainer tipFragmentContainer;

    public RideCodeOperate rideCodeOperate;

    public CardInfoManagerApi cardInfoManagerApi;

    public CardServiceOperate cardServiceOperate;

    public SwipeVariable swipeVariable;

    public SelectSEResultRecevier seResultReceiver;

    public String aid;

    public CardListItem defaultCard; // 指代默认卡

    public CardListItem initialCard;

    public CardListItem currentCardItem;

    public SwipeEmvToQRCodeContr emvQrCodeContr;

    public SwipeCardPaymentCodeView paymentCodeView;

    public CardListItem clickedItem;

    public boolean hasOpenChannelResult = false;

    public boolean isPendingRefresh;

    public boolean hasPendingRefresh;

    public List<CardListItem> cardItems = new ArrayList<>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<>();

    public int currentPosition;

    public int itemClickIndex = -1;

    public boolean isCardSwitching = false;

    public boolean isNoNeedVerifyFingerPrintAgain = false;

    public boolean isDefaultCard = true;

    public boolean isItemSelected = false;

    public List<CardListItem> promoCardItems = new ArrayList<>();

    public List<UniCardInfo> filteredUniCardInfos = new ArrayList<>();

    /**
     * A missing current card counts as allowed. Only card groups 1 and 42 are rejected.
     */
    public final boolean isCurrentCardGroupAllowed() {
        if (currentCardItem == null) {
            return true;
        }
        return currentCardItem.getCardGroup() != 1 && currentCardItem.getCardGroup() != 42;
    }

    public void setBackgroundLayout(ViewGroup backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }

    /**
     * The second argument to switchCard is always empty from this entry point.
     */
    public final void updateCardState(String passId, boolean flag) {
        switchCard(passId, "", flag);
    }

    /**
     * Does nothing unless isFirstCardGroup9 holds or the activity is destroyed. With the
     * "DFBusiness" bundle installed, the default card view is shown; otherwise the card display is
     * refreshed.
     */
    public final void checkAndStartDf() {
        if (!isFirstCardGroup9()) {
            return;
        }
        if (!isActivityDestroyed(swipeActivity)) {
            if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
                showDefaultCardView();
            } else {
                refreshCardDisplay();
            }
        }
    }

    /**
     * Returns null when the list is null or currentPosition is at or past its end. Only the upper
     * bound is checked, so currentPosition must not be negative.
     */
    public final CardListItem getCardAtCurrentPosition() {
        if (cardItems != null && cardItems.size() > currentPosition) {
            return cardItems.get(currentPosition);
        }
        return null;
    }

    /**
     * The arrow is removed and then re-added so that it ends up as the last child of the
     * container. It is added only when getParent is null, because addView throws on a view that
     * still has a parent.
     */
    public final void addArrowOnBottom(String tag) {
        logDebug("addArrowOnBottom runOnUiThread tag is " + tag);
        if (arrowImageView != null && tipFragmentContainer != null) {
            updateHintVisibility(8);
            tipFragmentContainer.removeView(arrowImageView);
            if (arrowImageView.getParent() == null) {
                tipFragmentContainer.addView(arrowImageView);
            }
            updateHintVisibility(0);
        }
    }

    /**
     * This callback may arrive after the activity is finishing, and then the result is dropped.
     * Promo cards are filtered against existing cards only when some exist. An empty result falls
     * through to the recommend-card query instead of refreshing.
     */
    @Override
    public void onPromoCards(List<CardListItem> cardListItems) {
        if (swipeActivity == null || swipeActivity.isFinishing()) {
            return;
        }
        logDebug("showPromoCard first filter size: " + cardListItems.size());
        if (!ListUtils.isEmpty(cardItems)) {
            promoCardOperate.filterPromoCards(cardListItems);
        }

        if (ListUtils.isEmpty(cardListItems)) {
            logError("queryPromoCard cardListItemList is empty");
            querySwipeRecommendCards();
            return;
        }

        // The selection is sized from the number of cards already in the list and the current card
        // group. The UI refresh is posted, so this method can be called off the main thread.
        promoCardItems = PromoCardUtil.selectPromoCards(cardItems.size(), cardListItems, swipeVariable
                .getCardGroup());
        filteredUniCardInfos = PromoCardUtil.toUniCardInfos(promoCardItems, swipeActivity);
        logDebug("showPromoCard second filter size: " + promoCardItems.size());
        UIUtil.runOnUiThread(() -> refreshPromoCards());
    }

    public final boolean checkOnlyRideCode(List<CardListItem> cardListItems) {
        boolean isOnlyRideCode = CardListUtil.isOnlyRideCode(cardListItems);
        logDebug("checkOnlyRideCode is only rideCode: " + isOnlyRideCode);
        return isOnlyRideCode;
    }

    /**
     * On success, only the card at itemClickIndex is marked default and every other card is
     * cleared. While itemClickIndex is still -1, no card ends up default.
     */
    @Override
    public void onSetDefault(int errorCode) {
        logDebug("set default card, the result is " + errorCode);
        if (errorCode == 0) {
            for (int tmp = 0; tmp < cardItems.size(); tmp++) {
                if (tmp == itemClickIndex) {
                    cardItems.get(tmp).setDefault(true);
                } else {
                    cardItems.get(tmp).setDefault(false);
                }
            }
        } else {
            // On failure, the clicked card is re-selected to restore the display. This is skipped
            // while the layout is animating.
            if (!cardLayout.isAnimating()) {
                cardDisplayManager.onCardItemClick(cardLayout.getChildAt(itemClickIndex), itemClickIndex,
                        tipFragmentContainer);
            }
            logError("Set default Card Faild on SwipActivity");
        }
    }

    /**
     * Only an Integer equal to 0 counts as success, and a null callback is allowed. Any other
     * value, including null or a non-Integer, records a failure.
     */
    public final void handleVerifyResult(CommonCallback callback, String trace, Object
            paramObject) {
        if (paramObject instanceof Integer && 0 == ((Integer) paramObject).intValue()) {
            if (callback != null) {
                callback.callback(paramObject);
            }
        } else {
            BundleDFManager.getInstance().recordFailure("SwipeListController", trace + " verification");
            // With a single card there is nothing to fall back to, so the activity closes.
            // Otherwise the last clicked card is clicked again, provided its view still exists.
            if (cardLayout.getChildCount() == 1) {
                swipeActivity.finish();
            } else if (null != cardLayout.getChildAt(itemClickIndex)) {
                onItemClick(cardLayout.getChildAt(itemClickIndex), itemClickIndex);
            }
        }
    }

    /**
     * Order matters. Sizes are updated before they are copied into the display manager and before
     * the offset is computed. The card count is set before the cards are redrawn, and showCards
     * runs last.
     */
    public void refreshView() {
        //更新会员卡
        MemberDisplayManager.getInstance().refreshMemberCards();
        if (cardDisplayManager != null) {
            updateCardSize();
            cardDisplayManager.setCardHeight(swipeVariable.getCardHeight());
            cardDisplayManager.setCardWidth(swipeVariable.getCardWidth());
            updateCardOffset(getGlobalVisibleTop());
            cardDisplayManager.setCardCount(uniCardInfos.size());
            reDisplayCardsView();
            reDisplayTargetCard();
            cardDisplayManager.showCards();
            if (isStdCarTarget()) {
                cardDisplayManager.selectCard(itemClickIndex);
            }
        }
        if (cardServiceOperate != null) {
            cardServiceOperate.showCardService(getCardByFlag(isDefaultCard));
            cardServiceOperate.isStateChanged(true);
        }
    }

    /**
     * The process step is recorded only on the first call, while QuickPayUtil has not yet been
     * marked as started. Later calls only log.
     */
    public final void tryOpenTradeChannel(boolean showOpenResultTip) {
        if (!QuickPayUtil.getInstance().isProcessStarted()) {
            QuickPayUtil.getInstance().setProcessStarted(true);
            swipeActivity.addProcessStep(SwipeCardProcessUtil.buildProcessStep("tryOpenTradeChannel start", false, true));
        } else {
            logDebug("tryOpenTradeChannel start");
        }
        // A blank aid falls back to the default card. If there is no default card, nothing
        // happens.
        if (StringUtil.isEmpty(aid, true)) {
            if (defaultCard == null) {
                logDebug("tryOpenTradeChannel: the default card info is null!");
                return;
            }
            // When the offline card needs updating, card info is queried here and the card is
            // refreshed on the UI thread. In that branch proceedToNextStep is not called.
            if (AddChangeFingerController.needUpdateOfflineCard(swipeActivity.getApplicationContext())) {
                BaseCardInfo cardInfo = WalletCardInfoManagerUtil.queryCardInfo(
                        swipeActivity.getApplicationContext(), defaultCard.getAid());
                if (cardInfo != null) {
                    UIUtil.runOnUiThread(() -> refreshCardWithInfo(cardInfo));
                } else {
                    logDebug("tryOpenTradeChannel: needUpdateOfflineCard cardInfo is null!");
                }
            } else {
                proceedToNextStep();
            }
        } else {
            // A non-blank aid opens the channel directly, with this controller as the callback.
            SwipeTransactionManager.getInstance(swipeActivity).openTradeChannel(this, aid);
        }
    }

    /**
     * A null item returns false. Member card groups and groups 9, 41, 36 and 40 are excluded.
     */
    public final boolean isNotExcludedCard(CardListItem item) {
        return (item != null && !MemberDisplayManager.isMemberCardGroup(item.getCardGroup()) && item.getCardGroup() != 9 && item.getCardGroup() != 41 && item.getCardGroup() != 36 && item
                .getCardGroup() != 40);
    }

    public final void switchSe(int selectType, boolean needSetDef) {
        // The receiver is registered before the switch request so that the result broadcast is not
        // missed.
        registerSeReceiver(SelectSEResultRecevier.TYPE_SWITCH_SE, needSetDef);
        logDebug("switchSE, need select se");
        SwipeTransactionManager.getInstance(swipeActivity).switchSe(selectType);
        setSeTarget(selectType);
    }

    /**
     * Uses the same aid fallback as tryOpenTradeChannel: a blank aid closes the default card's
     * channel, and if there is no default card, nothing happens.
     */
    public final void tryCloseTradeChannel() {
        if (StringUtil.isEmpty(aid, true)) {
            if (defaultCard == null) {
                logDebug("tryCloseTradeChannel: the default card info is null!");
                return;
            }
            SwipeTransactionManager.getInstance(swipeActivity).closeTradeChannel(defaultCard.getAid());
        } else {
            SwipeTransactionManager.getInstance(swipeActivity).closeTradeChannel(aid);
        }
    }

    /**
     * Handles the result of setting a target card. On failure it reports data result 2, except for
     * a bus card whose TA info is limit-swipe. On success it switches to targetSe when that is
     * non-zero.
     */
    public class SetTargetCardCallbackImpl implements SetCardDefaultCallback {
        public int targetSe;

        public boolean needFinishAfter;

        public final CardListItem targetCardItem;

        public SetTargetCardCallbackImpl(int se, CardListItem cardListItem) {
            targetSe = se;
            needFinishAfter = false;
            targetCardItem = cardListItem;
        }

        @Override
        public void onSetDefault(int resultCode) {
            logTrace(SwipeListController.this, "Set target Card: the resultCode=" + resultCode);
            // The limit-swipe early return also skips finishAfterSetTarget, even when
            // needFinishAfter is set.
            if (resultCode != 0) {
                if (targetCardItem != null && targetCardItem.isGroupTypeBus()) {
                    TACardInfo info = WalletTaManager.getInstance(BaseCommonContext.getAppContext())
                            .getCardInfo(targetCardItem.getAid());
                    if (null != info && info.isLimitSwipe()) {
                        SwipeListController.logTrace(SwipeListController.this, "card is limit " +
                                "swipe and not care result.");
                        return;
                    }
                }
                getSwipeActivity(SwipeListController.this).onDataResult(2, null, null);
            } else if (targetSe != 0) {
                switchToTargetSe(SwipeListController.this, targetSe, false);
            } else {
                logTrace(SwipeListController.this, "setResultCallback: targetSE == 0");
            }
            if (needFinishAfter) {
                finishAfterSetTarget(SwipeListController.this);
            }
        }
    }

    /**
     * Sets a pass as the default card. Progress is cancelled and the pending-refresh flag is
     * cleared on both success and failure.
     */
    public class SetSwipeCardDefaultCallbackImpl implements SetCardDefaultCallback {
        public String passType;

        public String passId;

        public SetSwipeCardDefaultCallbackImpl(String passType, String passId) {
            this.passType = passType;
            this.passId = passId;
        }

        /**
         * Runs on a pool thread. A null build result saves nothing. Otherwise passId is set on the
         * info before it is saved.
         */
        public final void updateTaCardInfo() {
            Context context = BaseCommonContext.getInstance().getContext();
            logTrace(SwipeListController.this, "start update ICCE carKey's TA info, " +
                    "passType:" + passType + ", anonymize passId:" + PassUtil
                    .anonymize(passId));
            TACardInfo taCardInfo = WalletTAProxy.buildCardInfo(context, passType, passId);
            if (taCardInfo != null) {
                taCardInfo.setPassId(passId);
                WalletTaManager.getInstance(context).saveCardInfo(taCardInfo);
            }
        }

        @Override
        public void onSetDefault(int resultCode) {
            getSwipeActivity(SwipeListController.this).cancelProgress();
            if (resultCode == 0) {
                logTrace(SwipeListController.this, "SetSwipeCardDefaultCallbackImpl " + "setDefaultCard success");
                onDefaultCardSet(SwipeListController.this);
                // Either the default-card guide is shown, or the success dialog is shown and the
                // activity result is set to RESULT_OK; never both.
                if (shouldShowSetDefaultDialog(SwipeListController.this)) {
                    DefaultCardUtil.showDefaultCardGuide(getSwipeActivity(SwipeListController.this), null);
                } else {
                    getSwipeActivity(SwipeListController.this)
                            .showDialogTip(200001, "", getSwipeActivity(SwipeListController
                                    .this).getString(R.string.swipecard_set_default_card_success), getSwipeActivity(SwipeListController
                            .this).getString(R.string.hwpay_about_know), "", false);
                    getSwipeActivity(SwipeListController.this).setResult(Activity.RESULT_OK);
                }
                setPendingRefreshFlag(SwipeListController.this, false);
                // car key passes also update their TA card info
                if ("hwpass.stdcarkey.std".equals(passType)) {
                    ThreadPoolFactory.execute(10010,
                            "SwipeListController", "setResultCallback", () -> updateTaCardInfo());
                }
                onSetDefaultFinished(SwipeListController.this);
            } else {
                logTrace(SwipeListController.this, "SetSwipeCardDefaultCallbackImpl " + "setDefaultCard fail");
                setPendingRefreshFlag(SwipeListController.this, false);
                getSwipeActivity(SwipeListController.this)
                        .showDialogTip(200001, "", getSwipeActivity(SwipeListController
                                .this).getString(R.string.bankcard_swipe_setdefault_card_fail), getSwipeActivity(SwipeListController
                                .this).getString(R.string.hwpay_about_know), "",
                                false);
            }
        }
    }

    /**
     * Holds the controller weakly so that a pending icon load does not keep it or its activity
     * alive. Results are dropped once it is collected or its activity is finishing.
     */
    public static class IconLoadCallback implements LoadIconListUtil.ILoadIconDataCallBack {
        public final WeakReference<SwipeListController> controllerRef;

        public final CardListItem cardItem;

        public IconLoadCallback(SwipeListController controller, CardListItem item) {
            this.controllerRef = new WeakReference<>(controller);
            this.cardItem = item;
        }

        @Override
        public void loadIconData(List<CardIconBean> iconList) {
            SwipeListController controller = controllerRef.get();
            if (isControllerInvalid(controller)) {
                return;
            }
            LogC.info("SwipeListController", "getServiceCardIconData loadIconData success", false);
            // Group 4 cards only update service card icons. Every other group updates issuer
            // icons, the traffic card and the icon list.
            if (4 == cardItem.getCardGroup()) {
                SwipeCardUtils.setServiceCardIcons(iconList, cardItem);
            } else {
                SwipeCardUtils.setIssuerIcons(cardItem.getIssuerId(), iconList);
                controller.updateTrafficCard(cardItem);
                SwipeListController.refreshCardIcons(controller, SwipeCardUtils.getIconCardList(), iconList,
                        cardItem, false);
            }
        }

        public final boolean isControllerInvalid(SwipeListController controller) {
            return controller == null || getSwipeActivity(controller) == null
                    || getSwipeActivity(controller).isFinishing();
        }

        @Override
        public void loadIconError(String errorMsg) {
            SwipeListController controller = controllerRef.get();
            if (isControllerInvalid(controller)) {
                return;
            }
            LogC.info("SwipeListController", "getServiceCardIconData loadIconError error", false);
            if (4 == cardItem.getCardGroup()) {
                SwipeCardUtils.clearServiceCardIcons();
            } else {
                // On error, issuer icons are reset to an empty list and the refresh still runs, so
                // cards do not keep icons from an earlier load.
                SwipeCardUtils.setIssuerIcons("", new ArrayList<>());
                SwipeListController.refreshCardIcons(controller, SwipeCardUtils.getIconCardList(), new ArrayList<>(), cardItem, false);
            }
        }
    }

    /**
     * The threshold is computed once, at construction: scroll view height minus bottom card
     * height, a 500 dp margin, and the bottom and status bar heights. For example, 2400 - 300 -
     * 1500 (500 dp at density 3) - 0 - 100 gives 500 px.
     */
    public class OnTouchListenrtImpl2 implements View.OnTouchListener {
        public int touchStartY = 0;

        public int touchThreshold;

        public OnTouchListenrtImpl2() {
            int cardHeight = getCardDisplayManager(SwipeListController.this).getBottomCardHeight();
            int buttomHeight;
            if (SwipeCardUtils.isBottomBarHidden(getSwipeActivity(SwipeListController.this))) {
                buttomHeight = 0;
            } else {
                buttomHeight = SwipeCardUtils.getBottomBarHeight(getSwipeActivity(SwipeListController.this));
            }
            int statusHeight;
            if (!SwipeCardUtils.hasStatusBar(getSwipeActivity(SwipeListController.this))) {
                statusHeight = 0;
            } else {
                statusHeight = SwipeCardUtils.getStatusBarHeight(getSwipeActivity(SwipeListController.this));
            }
            int marginTop = DensityUtil.dipToPx(getSwipeActivity(SwipeListController.this), 500.0F);
            touchThreshold = getCardScrollView(SwipeListController.this).getHeight()
                    - cardHeight - marginTop - buttomHeight - statusHeight;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Actions 1 and 2 are MotionEvent.ACTION_UP and ACTION_MOVE. Returning true consumes
            // every event.
            switch (event.getAction()) {
                case 1:
                    // A release more than 40 px above the recorded start expands the list. A
                    // touchStartY of 0 means no start has been recorded yet.
                    if (((float) this.touchStartY) - event.getY() > 40.0F) {
                        scrollToExpandCardList();
                    } else {
                        this.touchStartY = 0;
                    }
                    break;
                case 2:
                    // The start is taken only from the first move below the threshold line. Later
                    // moves do not overwrite it.
                    if (event.getY() > this.touchThreshold && this.touchStartY == 0) {
                        this.touchStartY = (int) event.getY();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * One instance can be reused for other request types through the setters. A missing state
     * extra reads as -2, and only 0 counts as success.
     */
    public class SelectSEResultRecevier extends BroadcastReceiver {
        public static final int TYPE_SWITCH_SE = 1;

        public static final int TYPE_FIRST_CHECK = 2;

        public static final int TYPE_RESET = 3;

        public boolean hasFirstChecked = false;

        public int registerType;

        public boolean needSetDefault;

        public SelectSEResultRecevier(int type, boolean needSet) {
            registerType = type;
            needSetDefault = needSet;
        }

        public void setRegisterType(int type) {
            registerType = type;
        }

        public void setNeedSetDefault(boolean needSet) {
            needSetDefault = needSet;
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            int errorCode;
            errorCode = SecureCommonUtil
                    .getIntExtra(intent, "com.huawei.android.nfc.CE_SELECTED_STATE", -2);
            String msg = "SelectSEResultReceive change ese result is :" + errorCode
                    + " and mRegisterType is:" + registerType;
            logTrace(SwipeListController.this, msg);
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msg);
            if (errorCode == 0) {
                if (registerType == TYPE_SWITCH_SE) {
                    // The default card is set through a callback whose target SE is 0, so that
                    // callback never switches SE again.
                    if (needSetDefault) {
                        setDefaultCardWithCallback(SwipeListController.this,
                                getDefaultCardItem(SwipeListController.this),
                                new SetTargetCardCallbackImpl(0,
                                        getDefaultCardItem(SwipeListController.this)));
                    }
                    setCardGroupOnSeSwitch(SwipeListController.this, getDefaultCardItem(SwipeListController
                            .this).getCardGroup());
                    refreshCardLayout(false);
                } else if (registerType == TYPE_FIRST_CHECK) {
                    // The first-check result is handled only once per receiver instance. A repeat
                    // returns before startProgressBar is called.
                    if (hasFirstChecked) {
                        logTrace(SwipeListController.this, "have do first check");
                        return;
                    }
                    hasFirstChecked = true;
                    onFirstCheckDone(SwipeListController.this);
                } else if (registerType == TYPE_RESET) {
                    onDeferredSeResult(SwipeListController.this);
                } else {
                    logTrace(SwipeListController.this, "switch SE no match mRegisterType");
                }
            } else {
                logTrace(SwipeListController.this, "switch SE fail");
            }
            // Reached on every result except a repeated first check.
            startProgressBar();
        }
    }

    /**
     * Closes the payment view, then puts up the small code icon that reopens the payment code for
     * the selected card.
     */
    public class CampusCardCloseListener implements OnSwipCardCloseListener {
        private CampusCardCloseListener() {
        }

        @Override
        public void onClose2() {
            logTrace(SwipeListController.this, "CampusCardCloseListener onSwipCardCloseClick");
            closePaymentView(true);
            if (null != getCampusPaymentManager(SwipeListController.this)) {
                // 隐藏支付码/展示操作
                getCampusPaymentManager(SwipeListController.this).clickIconClosePaymentView();
            }
            if (null != getCardDisplayManager(SwipeListController.this)) {
                // 显示付款吗小图标
                getCardDisplayManager(SwipeListController.this).showOpenCodeIcon(new OnOpenCodeClickListener() {
                    @Override
                    public void onOpenCodeClick() {
                        logTrace(SwipeListController.this, "CampusCardCloseListener " + "openPamentView");
                        if (null != getCampusPaymentManager(SwipeListController.this)) {
                            getCampusPaymentManager(SwipeListController.this).clickIconOpenPaymentView();
                        }
                        showPaymentCode(getCardByFlag(isCardFlagEnabled(SwipeListController.this)));
                    }
                });
            }
        }
    }

    /**
     * Returns false so that touches pass through to the view.
     */
    public static class OnTouchListenrtImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return false;
        }
    }

    public class IntelligentPositiveClick implements DialogInterface.OnClickListener {
        private IntelligentPositiveClick() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // The switch is applied before the click is recorded for analytics.
            applyIntelligentSwitch(SwipeListController.this);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public static class IntelligentNegativeClick implements DialogInterface.OnClickListener {
        private IntelligentNegativeClick() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
