package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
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
import com.huawei.nfc.carrera.ui.swipe.view.SwipePetalCardView;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.ridecode.RideCodeOperate;
import com.huawei.wallet.ridecode.SwipeCardRideCodeView;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.AccessHelp;
import com.huawei.wallet.swipecard.util.SwipeBundleUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.ui.carddisplay.RideCodePaymentView;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwipeListController extends WalletProcessTrace
        implements CardLayout.OnItemClickListener, CardLayout.OnTransInOutClickListener, OnQuickPayClickListener, SetCardDefaultCallback, OnAnimateListener,
        VerifyFpResultCallback, CardLayout.OnItemLongClickListener, View.OnClickListener, QueryPromoCardCallBack,
        CardPromoView.DeleteListener, TicketCloseListener, RecommendBannerFoldListener, BarCodeView.CloseListener,
        OnEmvToQRCodeClickListener, OnOpenBtnClickListener, OnSwipCardCloseListener, BaseControl {
    /**
     * Kept as boxed Integer so that Arrays.asList gives a List<Integer> and contains() can match
     * the autoboxed getCardGroup(); an int[] would become a single-element List<int[]> and never
     * match. Only long-pressed cards whose group is listed here get the default-card options.
     */
    public static final Integer[] CARD_GROUP_TYPES = {1, 2, 3, 4, 6, 9, 20, 40, 43};
    public boolean isCardListShown;
    public boolean isPendingRefresh;
    public SwipeCardRecommendDataManager recommendDataManager;
    public int defaultCardIndex;
    public SwipePaymentCodeOpenNowContr paymentCodeOpenContr;
    public TipFragmentContainer tipFragmentContainer;
    public CardLayout cardLayout;
    public CardDisplayManager cardDisplayManager;
    public RideCodeOperate rideCodeOperate;
    public CardListItem defaultCard;
    public CardListItem currentCardItem;
    public int currentPosition;
    public boolean isEidAttached;
    public String lastCardId;
    public SwipeCardPaymentCodeView paymentCodeView;
    public boolean needCheckTarget;
    public boolean hasOpenChannelResult = false;
    public List<CardListItem> cardItems = new ArrayList<>();
    /**
     * -1 means no item has been clicked yet.
     */
    public int itemClickIndex = -1;
    public boolean isCardSwitching = false;
    public boolean fromFinger = false;
    public boolean fromFieldOn = false;
    public boolean isDefaultCard = true;
    public int entryType = 0;
    public int cardGroup = 0;
    public List<SwipeAnimationListener> animationListeners = new ArrayList<>();
    /**
     * Also used by switchCard as its retry counter, capped at 10.
     */
    public int cardDisplayState = 0;
    public boolean autoSelectingCard = false;
    public boolean isAutoSwitchEnabled = true;
    public String pendingIssuerId = "";
    public SwipeActivity swipeActivity;
    public SwipeVariable swipeVariable;
    public SwipeTrafficViewController trafficViewController;
    public CardInfoManagerApi cardInfoManagerApi;
    public boolean hasPendingRefresh;

    /**
     * Switch eSE to NXP
     * @param delay Delay when switch
     */
    public void switchSeToNxp(boolean delay) {
        // Nothing happens unless a refresh is pending. An unrecognised SE value also reads as 11,
        // so it skips the switch too.
        if (!hasPendingRefresh) {
            return;
        }
        if (getCurrentSeType() == 11) {
            return;
        }
        logEvent("switch se to NXP, needDelay: " + delay);
        if (delay) {
            delayRestoreSe();
        } else {
            NfcUtil.getAvailableCardCount(swipeActivity, 11);
        }
    }

    /**
     * Marks the card as explicitly chosen, so getDefaultFlag returns false afterwards. Unlike
     * selectCardWithView, this does not notify cardDisplayManager or hide the tip fragments, and
     * it flags swiping in IntelligentDialogManager.
     */
    public final void selectCardAndOpen(CardListItem card, View cardView, int pos) {
        showSingleCardView(View.GONE);
        currentCardItem = card;
        isDefaultCard = false;
        handleCardType(card.getCardGroup());
        itemClickIndex = pos;
        refreshCardLayout(false);
        changeBackground(cardView);
        clearEidAttached();
        IntelligentDialogManager.setSwiping(true);
    }

    @Override
    public void onTransInOutItemClick(View v, int position) {
        if (swipeActivity == null || swipeActivity.isFinishing() || swipeActivity.isDestroyed()) {
            logEvent("onTransInOutItemClick, swipe activity is finishing or destoryed");
            return;
        }
        if (swipeActivity.isFirstLaunch) {
            logEvent("onTransInOutItemClick, super access card is actived on retry");
            return;
        }
        logEvent(
                "onTransInOutItemClick null == cardDisplayManager? # hasOpenChannelResult : "
                        + (cardDisplayManager == null)
                        + " # "
                        + hasOpenChannelResult);
        // This runs before the pre-check, so it happens even when the click is then rejected.
        IntelligentSwitchCardUtil.onEnterFenceSwitch(swipeActivity.getApplicationContext());
        if (!onItemClickPreCheck()) {
            logEvent("onTransInOutItemClick onItemClickPreCheck return false, position=" + position);
            return;
        }
        // position must be a valid index into cardItems; this get is not guarded.
        CardListItem item = cardItems.get(position);
        if (item == null) {
            logEvent("onTransInOutItemClick item is null, position=" + position);
            return;
        }
        SwipeResultUtil.goToStatusInfoHelpView(swipeActivity, pendingIssuerId, "1004", item.getIssuerId());
    }

    public boolean getDefaultFlag() {
        return this.isDefaultCard;
    }

    public final void showRideCodeView(CardListItem item) {
        RideCodePaymentView paymentView = cardDisplayManager.getRideCodePaymentView();
        if (paymentView != null) {
            showRideCodePayment(item, paymentView);
        } else {
            logEvent("showRideCodePaymentView view is null");
        }
    }

    public void resetCardDisplay() {
        closePaymentView(true);
        cardDisplayManager.hideOpenCodeIcons();
        tipFragmentContainer.hideAllFragments();
    }

    public void updateBannerList(List<SwipeCardBannerBean> recommendBannerList) {
        if (cardDisplayManager != null) {
            cardDisplayManager.showRecommendBannerView(recommendBannerList);
        }
    }

    /**
     * Falls back to the default card when there is no target card; either may be null.
     */
    @Override
    public CardListItem getCurrentCardItem() {
        CardListItem target = getTargetCard();
        if (target == null) {
            return getDefaultCard();
        }
        return target;
    }

    /**
     * Finds the card whose product id equals the pass id.
     *
     * @return position of the last matching card, or 10000 if none matches
     */
    public final int getCardPositionByPassId(String passId, List<CardListItem> list) {
        // 10000 marks "not found". The loop does not stop at the first match, so the last match
        // wins: product ids [a, b, a] with passId a give 2. The list must not be null.
        int position = 10000;
        if (TextUtils.isEmpty(passId)) {
            logEvent("getCardItem passId is empty");
            return 10000;
        }
        for (int index = 0; index < list.size(); index++) {
            String productId = list.get(index).getProductId();
            if (!TextUtils.isEmpty(productId) && passId.equals(productId)) {
                position = index;
            }
        }
        return position;
    }

    public boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            logEvent("isDestroy true");
            return true;
        }
        return false;
    }

    public void scrollToExpandCardList() {
        if (!onItemClickPreCheck()) {
            logEvent("scrollToExpandCardList onItemClickPreCheck return false");
            return;
        }
        clearEidAttached();
        foldCardItem(null, itemClickIndex, true, null);
    }

    /**
     * Only group 9 cards get the ride code view. When a card of another group is selected, nothing
     * is shown, even if the first card is group 9.
     */
    public final void showFirstOrSelectedCard() {
        if (this.currentCardItem == null && isFirstCardGroup9()) {
            showRideCodeOrDelay(this.cardItems.get(0));
        } else if (this.currentCardItem != null && this.currentCardItem.getCardGroup() == 9) {
            showRideCodeOrDelay(this.currentCardItem);
        }
    }

    public CardLayout getCardLayout() {
        return cardLayout;
    }

    public boolean isTransitioning() {
        return autoSelectingCard;
    }

    public final void selectCardWithView(View cardView, int pos, CardListItem card, Object o) {
        showSingleCardView(View.GONE);
        tipFragmentContainer.hideAllFragments();

        cardDisplayManager.onCardItemClick(cardView, pos, tipFragmentContainer);
        currentCardItem = card;
        isDefaultCard = false;
        handleCardType(card.getCardGroup());
        itemClickIndex = pos;
        refreshCardLayout(false);
        changeBackground(cardView);
    }

    /**
     * Sent only inside the app process through LocalBroadcastManager. With no default card,
     * nothing is sent.
     */
    public final void sendSetDefaultBroadcast() {
        if (defaultCard == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("com.huawei.intent.action.SETDEFAULT_ACTION");
        safeIntent.setPackage("com.huawei.wallet");
        safeIntent.putExtra("issuerId", defaultCard.getIssuerId());
        safeIntent.putExtra("cardGroup", defaultCard.getCardGroup());
        LocalBroadcastManager.getInstance(BaseCommonContext.a()).sendBroadcast(safeIntent);
    }

    /**
     * If the payment view is not ready yet, this tries once more after 400 ms through
     * showRideCodeView. That call only logs if the view is still null, and it does not recheck
     * rideCodeOperate.
     */
    public void showRideCodeOrDelay(CardListItem item) {
        if (item == null) {
            logEvent("showRideCodePaymentView item error");
            return;
        }
        if (rideCodeOperate == null) {
            logEvent("showRideCodePaymentView rideCodeOperate is null");
            return;
        }
        RideCodePaymentView paymentView = cardDisplayManager.getRideCodePaymentView();
        if (paymentView != null) {
            showRideCodePayment(item, paymentView);
        } else {
            logEvent("showRideCodePaymentView rideCodePaymentView is null");
            UIUtil.runOnUiThreadDelayed(() -> showRideCodeView(item), 400L);
        }
    }

    /**
     * Finds the position of the card with the given aid; CCC car keys are matched by their sub card.
     *
     * @return position of the card, or 10000 if none matches
     */
    public final int getCardPosition(String aid, List<CardListItem> list) {
        // An exact aid match keeps scanning, so the last match wins. A sub-card match for the
        // fixed aid returns at once, even over an exact match found earlier.
        logEvent("getCardPosition, aid=" + aid);
        int position = 10000;
        if (!TextUtils.isEmpty(aid)) {
            for (int index = 0; index < list.size(); index++) {
                String itemAid = list.get(index).getAid();
                if (!TextUtils.isEmpty(itemAid) && aid.equals(itemAid)) {
                    position = index;
                } else if (!TextUtils.isEmpty(itemAid) && aid.equals("A000000809434343444B417631")) {
                    // With no stored pass id, the first item whose aid starts with "SUB" is taken.
                    // Otherwise the aid must equal "SUB" plus the pass id, e.g. pass id "123"
                    // matches "SUB123".
                    if (StringUtil.isEmpty(swipeVariable.getCccCardPassId(), true)) {
                        if (!itemAid.startsWith("SUB")) {
                            logEvent("getCardPosition ccc no subcard");
                            continue;
                        }
                        logEvent("getCardPosition, ccc card passId is empty, position=" + index);
                    } else {
                        if (!itemAid.equals("SUB" + swipeVariable.getCccCardPassId())) {
                            logEvent("getCardPosition ccc not equal");
                            continue;
                        }
                        logEvent("getCardPosition, get ccc card position, position=" + index);
                    }
                    return index;
                }
            }
        } else {
            logEvent("getCardPosition aid is empty");
        }
        return position;
    }

    public final void replaceViewInGroup(View view, ViewGroup container) {
        // A View can have only one parent, and addView throws IllegalStateException if it still
        // has one. So the view is detached from any old parent first. The container is emptied so
        // it holds only this view.
        container.removeAllViews();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        showOpenCodeIconOnDisplay();
    }

    public void setRecommendBannerFold(boolean isfold) {
        if (recommendDataManager != null) {
            recommendDataManager.setSkipAccountCheck(isfold);
        }
    }

    /**
     * The window is marked secure and brightness raised before the ride code view is bound and
     * shown.
     */
    public final void showRideCodePayment(CardListItem item, RideCodePaymentView cardView) {
        logEvent("showRideCodePaymentView start");
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(swipeActivity.getWindow(), true);
        setMaxScreenBrightness();
        SwipeCardRideCodeView rideCodeView = new SwipeCardRideCodeView(cardView, rideCodeOperate, swipeActivity);
        rideCodeOperate.bindCard(item, rideCodeView);
        cardDisplayManager.showRideCodePaymentView(container -> attachRideCodeView(rideCodeView, container));
    }

    public boolean isAutoSwitchEnabled() {
        return isAutoSwitchEnabled;
    }

    public final void retrySwitchCard(String cardId, boolean type) {
        logEvent("switchCard retryCount: " + cardDisplayState);
        switchCard(cardId, type);
    }

    public void refreshCardLayout(boolean isAnimator) {
        if (UIUtil.isOnUiThread()) {
            setCtrlScrollViewParam(isAnimator);
        } else {
            UIUtil.runOnUiThread(() -> setExpandedState(isAnimator));
        }
    }

    public final void showDefaultCardDialog(CardListItem card, View cardView, int pos) {
        SwipeBundleUtil.ensureBundleForCard(
                swipeActivity,
                card,
                o -> selectCardWithView(cardView, pos, card, o)
        );
    }

    /**
     * true gives the default card and false the target card; either may be null.
     */
    @Nullable
    public CardListItem getCardByFlag(boolean flag) {
        if (flag) {
            return getDefaultCard();
        }
        return getTargetCard();
    }

    public boolean isDragging() {
        return fromFieldOn;
    }

    public final void switchCardInternal(String cardId, boolean type) {
        updateCardState(cardId, type);
    }

    public final void showPetalCard(CardListItem item, boolean needAnim) {
        View view = new SwipePetalCardView(swipeActivity, item);
        view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        cardDisplayManager.showPaymentViewInternal(true, container -> replaceViewInGroup(view, container), needAnim);
        cardDisplayManager.countLoadedCard(1);
    }

    @Override
    public void onPaymentCodeOpenNowClick() {
        paymentCodeOpenContr.onPaymentCodeOpenNow();
    }

    /**
     * Only "11" and "12" are recognised. Any other value, including null, falls back to 11.
     */
    public final int getCurrentSeType() {
        String seType = AccessHelp.getCurrentSE(swipeActivity);
        if ("11".equals(seType)) {
            return 11;
        } else if ("12".equals(seType)) {
            return 12;
        } else {
            logEvent("do nothing");
            logEvent("getCurrentSE fail, value:" + seType + ", return SELECT_SE_TYPE_NXP");
            return 11;
        }
    }

    public final boolean isCardListEmpty() {
        return cardItems.isEmpty();
    }

    public final void switchCardOnUi(String cardId, boolean type) {
        updateCardState(cardId, type);
    }

    /**
     * If the card is already the double-click express card, only a tip is shown and nothing is set
     * again. Both dialogs use id 200001.
     */
    public final void setConvenientCard(CardListItem card) {
        if (ConvenientCardManager.isDoubleClickExpressItem(card)) {
            swipeActivity.showDialogTip(200001, "",
                    BaseCommonContext.a().getString(R.string.hw_dual_click_power_card_repeat_set),
                    swipeActivity.getString(R.string.hwpay_about_know), "", false);
        } else {
            ConvenientCardManager.getInstance();
            ConvenientCardManager.setDoubleClickExpressCard(toBaseCardInfo(card));
            swipeActivity.showDialogTip(
                    200001, "",
                    swipeActivity.getString(R.string.bankcard_carddetail_setdefault_end),
                    swipeActivity.getString(R.string.hwpay_about_know), "", false);
        }
    }

    public void updateTrafficCard(CardListItem item) {
        trafficViewController.showTrafficIconOrBonusBanner(item);
    }

    /**
     * position2 is the index into cardItems. defaultCardIndex is stored before any check, so it
     * changes even when the long press is rejected.
     */
    @Override
    public void onItemLongClick(View cardView, int cardId, int position, int position2) {
        logEvent("SwipeListController onItemLongClick");
        defaultCardIndex = position2;
        if (isCardListEmpty()) {
            logEvent("onItemLongClick listItems is null or empty");
            return;
        }
        CardListItem obj = null;
        // An out-of-range index leaves obj null. The press then ends in the final else branch
        // instead of throwing.
        try {
            obj = cardItems.get(position2);
        } catch (IndexOutOfBoundsException exception) {
            logEvent("onItemLongClick, IndexOutOfBoundsException, position: " + position2);
        }
        View acStatusLayout = null;
        if (cardView != null) {
            acStatusLayout = cardView.findViewById(R.id.ac_status_layout);
        }
        if (acStatusLayout != null && acStatusLayout.getVisibility() == View.VISIBLE) {
            logEvent("acStatusLayout is GONE");
            return;
        }
        // The activation check only runs for cards whose view has the access status layout. Any
        // status other than 2 blocks setting the card as default.
        if (acStatusLayout != null && obj != null) {
            BaseCardInfo accessCardInfo = WalletTaManager.getOrInitInstance(swipeActivity.getApplicationContext()).queryCardByWalletId(obj.getAid());
            if (accessCardInfo != null && accessCardInfo.getActiveStatus() != 2) {
                logEvent("[SuperAccessCard] card is not activated, can't be set as default card.");
                return;
            }
        }
        if (obj != null && hasMultipleCards()) {
            if (TextUtils.equals(obj.getReferenceId(), "campus_card_nonpay_referenceid")) {
                logEvent("non-pay campus card, can't be set as default card.");
                return;
            }
            if (BankCardCommonUtil.isPayQrTokenCard(obj)) {
                logEvent("PayPetal, can't be set as default card.");
                return;
            }
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.a()).queryCardByWalletId(obj.getAid());
            if (taCardInfo != null) {
                boolean isLockedState = taCardInfo.isLocked();
                boolean isIssuedState = taCardInfo.getCardStatus() == 2;
                // A card is refused only when it is both locked and has status 2; a locked card
                // with another status still goes on.
                if (isLockedState && isIssuedState) {
                    logEvent("[TrafficCard] card is locked, can't be set as default card.");
                    return;
                }
            }
            if (Arrays.asList(CARD_GROUP_TYPES).contains(obj.getCardGroup())) {
                if (swipeActivity.isFinishing() || !swipeVariable.isShow()) {
                    logEvent("SwipeListController swipeActivity is finishing or is not show.");
                    return;
                }
                // The off-screen convenient option is checked before the double-click option. Both
                // show a popup at the stored touch point and return without setting a default
                // card.
                if (isSupportOffScreenConvenientCard(obj)) {
                    showLongClickPopup(cardView, swipeVariable.getDownX(), swipeVariable.getDownY(),
                            ResourceUtil.getStringId(swipeActivity, "ac_add_check_desc_global"));
                    return;
                }
                if (obj.getCardGroup() == 1 && ConvenientCardManager.getInstance().isSupportDoubleClickExpress()) {
                    showLongClickPopup(cardView, swipeVariable.getDownX(), swipeVariable.getDownY(),
                            R.string.bankcard_set_double_click_express_card_global);
                    return;
                }
                // For a non-default group 40 card, when the fixed wallet id is default in the TA,
                // every item is cleared and each group 40 item is then flagged. Afterwards only
                // group 40 items are marked default.
                if (obj.getCardGroup() == 40 && !obj.isDefault()) {
                    BaseCardInfo e0102CardInfo = WalletTaManager.getOrInitInstance(
                            BaseCommonContext.c().b()).queryCardByWalletId(
                            "A0000003964D343D1052544141435383");
                    if (e0102CardInfo != null && e0102CardInfo.isDefault()) {
                        for (CardListItem tmpPassListItem : cardItems) {
                            tmpPassListItem.setDefault(false);
                            if (tmpPassListItem.getCardGroup() == 40) {
                                tmpPassListItem.setDefault(true);
                            }
                        }
                    }
                }
                // The card becomes default only after its bundle is ensured, through the callback.
                if (SwipeCardUtils.isNotOverseaEvent(obj.getIssuerId())) {
                    SwipeBundleUtil.ensureBundleForDefaultCard(
                            swipeActivity,
                            obj,
                            o -> setDefaultCard(cardView, o));
                } else {
                    logEvent("SwipeListController is not SupportDefaultCard");
                }
            } else {
                logEvent("SwipeListController onItemLongClick item is not bankcard\uff0ctraffic"
                        + "card,ctid,accesscard");
            }
        } else {
            logEvent("SwipeListController onItemLongClick item is null or isShowDefaultPop is false");
        }
    }

    @Nullable
    public CardListItem getDefaultCard() {
        logEvent("getDefaultCard, defaultCard issuerId = " + (defaultCard != null ? defaultCard.issuerId : null));
        return this.defaultCard;
    }

    /**
     * A non-empty pass id always shows the card face at once. For the fixed aid, finding a second
     * item with that aid returns false.
     */
    public final boolean isNeedShowCardFaceImmediately(String aid, String passId) {
        if (!TextUtils.isEmpty(passId)) {
            return true;
        }
        if ("A00000086849434345444B7631".equals(aid)) {
            int count = 0;
            for (CardListItem item : cardItems) {
                if (aid.equals(item.getAid())) {
                    count++;
                }
                if (count > 1) {
                    logEvent("isNeedShowCardFaceImmediately, more than 1 ICCE car key");
                    return false;
                }
            }
        }
        return true;
    }

    public final void refreshCardWithInfo(BaseCardInfo cardInfo) {
        applyCardStatus(false, cardInfo.getCardStatus());
    }

    /**
     * Both branches store the same index; only isDefaultCard differs, following card.isDefault().
     * The position is returned unchanged.
     */
    public int selectCard(int position, CardListItem card) {
        int itemPosition = 0;
        if (!card.isDefault()) {
            isDefaultCard = false;
            itemPosition = position;
        } else {
            isDefaultCard = true;
            itemPosition = position;
        }
        itemClickIndex = itemPosition;
        currentCardItem = card;
        return position;
    }

    public final void refreshCardList() {
        if (UIUtil.isOnUiThread()) {
            startProgressBar2();
        } else {
            UIUtil.runOnUiThread(() -> startProgressBar2());
        }
    }

    /**
     * The loop runs to cardItems.size() but reads from list, so list must have at least as many
     * entries as cardItems. Returns the first default index, or -1 if there is none.
     */
    public final int getDefaultCardPosition(List<CardListItem> list) {
        for (int i = 0; i < cardItems.size(); i++) {
            if (list.get(i).isDefault()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The pay groups are 1, 3, 8, 20 and 43. Group 8 is not in CARD_GROUP_TYPES, so a group 8 card
     * gets no default-card option on long press.
     */
    public final boolean isPayCardGroup(int group) {
        return group == 1 || group == 3 || group == 20 || group == 8 || group == 43;
    }

    public final void showCardPromo(String lastIssuerId, String productId, String aid) {
        cardDisplayManager.updateOverseaCardDisplay(lastIssuerId, productId, aid);
    }

    public void setNeedCheckTarget(boolean needCheckTarget) {
        this.needCheckTarget = needCheckTarget;
    }

    /**
     * Check target card exist?
     * @return true if target card exist, otherwise false
     */
    public final boolean shouldCheckTarget() {
        // From entry type 8 with intelligent switching on, no check is done at all.
        if (entryType == 8 && isIntelligentSwitchOn()) {
            logEvent("startToCheckTarget is from home");
            return false;
        }
        logEvent("startToCheckTarget begin");
        boolean checkResult = false;
        // Checking only applies for entry type 4 or needCheckTarget, and with a non-zero
        // cardGroup; every other case counts as passed. With intelligent switching on, the result
        // stays false.
        if ((4 == entryType || needCheckTarget) && cardGroup != 0) {
            if (isIntelligentSwitchOn()) {
                logEvent("startToCheckTarget isSwitchOn is true or isBusCard");
            } else if (isTargetCardInCategory()) {
                logEvent("startToCheckTarget defaultCard:  " + this.defaultCard.getAid());
                checkResult = true;
            } else if (isTransitCardEligible()) {
                logEvent("startToCheckTarget defaultWhiteCard ::  " + this.defaultCard.getAid());
                checkResult = true;
            } else if (checkOnlyRideCode(cardItems) || (this.defaultCard != null && this.defaultCard.getCardGroup() == 9)) {
                checkResult = true;
            }
        } else {
            checkResult = true;
        }
        return checkResult;
    }

    /**
     * Only non-foldable screens with a height/width ratio of at most 16/9 update the hint. For
     * example, 1920x1080 gives exactly 16/9 and qualifies, while 2340x1080 gives about 2.17 and
     * does not.
     */
    public final void adjustForNarrowScreen(int num) {
        if (!UiUtil.isScreenFoldable()) {
            DisplayMetrics dm = swipeActivity.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            float ratio = 1.0F * (float) dm.heightPixels / (float) screenWidth;
            if (ratio <= (float) 16 / (float) 9) {
                updateHintVisibility(num);
            }
        }
    }

    /**
     * Returns 0 while the layout is missing or not measured yet (height 0), so 0 also means "not
     * laid out".
     */
    public final int getGlobalVisibleTop() {
        int targetTop = 0;
        if (cardLayout != null && cardLayout.getHeight() > 0) {
            logEvent("loop async getHeight() > 0");
            Rect scrollBounds = new Rect();
            cardLayout.getGlobalVisibleRect(scrollBounds);
            targetTop = scrollBounds.top;
        }
        return targetTop;
    }

    public boolean isPromoShowing() {
        return isEidAttached;
    }

    public final void showPaymentCodeView(SwipeCardPaymentCodeView paymentCodeView, ViewGroup container) {
        container.removeAllViews();
        container.addView(paymentCodeView);
        this.paymentCodeView = paymentCodeView;
    }

    /**
     * Null listeners are ignored, so the list never holds null.
     */
    public void addAnimationListener(SwipeAnimationListener listener) {
        if (this.animationListeners != null && listener != null) {
            this.animationListeners.add(listener);
        }
    }

    /**
     * While an animation plays or the next step is pending, this retries every 50 ms, up to 10
     * times (about 500 ms). After that it goes ahead anyway. cardDisplayState is never reset here,
     * so once it reaches 10, later calls skip the wait.
     */
    public void switchCard(String cardId, boolean type) {
        if (cardDisplayManager == null) {
            logError("cardDisplayManager is null");
            return;
        }
        boolean isPlayingAnimator = cardDisplayManager != null && !cardDisplayManager.isDisplayFinished();
        if ((isPlayingAnimator || swipeVariable.isWaitingForNextStep()) && cardDisplayState < 10) {
            cardDisplayState = cardDisplayState + 1;
            UIUtil.runOnUiThreadDelayed(
                    () -> retrySwitchCard(cardId, type),
                    50L);
            return;
        }
        logEvent("switchCard start toSwitchCard");
        // If card images are still loading, it retries once after 200 ms through
        // switchCardInternal, which calls updateCardState directly and does not run these checks
        // again.
        if (cardDisplayManager != null && !cardDisplayManager.isAllCardImagesLoaded()) {
            UIUtil.runOnUiThreadDelayed(
                    () -> switchCardInternal(cardId, type),
                    200L);
            return;
        }
        if (UIUtil.isOnUiThread()) {
            updateCardState(cardId, type);
        } else {
            UIUtil.runOnUiThread(() -> switchCardOnUi(cardId, type));
        }
    }

    public void postCardUpdate(String lastCardId) {
        swipeActivity.runOnUiThread(() -> addArrowOnBottom(lastCardId));
    }

    /**
     * Returns the first group 3 card, or null when the list is null, empty or has none.
     */
    public CardListItem getCardGroupThreeItem() {
        List<CardListItem> list = this.cardItems;
        if (list != null && list.size() != 0) {
            for (CardListItem item : this.cardItems) {
                if (item.getCardGroup() == 3) {
                    return item;
                }
            }
        }
        return null;
    }
}
