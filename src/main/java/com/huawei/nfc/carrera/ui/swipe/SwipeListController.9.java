package com.huawei.nfc.carrera.ui.swipe;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.nfc.carrera.util.HarmonyMultiWindowUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.SwipeCardfacePpsAdUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.platform.RomUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ridecode.RideCodeOperate;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.util.CardCategoryUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for the swipe card list. It keeps the selected and default card state and implements
 * the list, animation, default-card and promo callbacks that the swipe screen routes to it.
 */
public class SwipeListController extends WalletProcessTrace implements CardLayout.OnItemClickListener,
    SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener, CardLayout.OnItemLongClickListener, View.OnClickListener,
    OnSwipCardCloseListener, OnOpenBtnClickListener, OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack, BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener, RecommendBannerFoldListener {

    /**
     * Returning false leaves the touch unconsumed, so the ScrollView still handles it and
     * scrolling stays possible.
     */
    public static class OnTouchListenrtImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    public CardLayout cardLayout;
    public List<CardListItem> cardItems = new ArrayList<>();
    public SwipeActivity swipeActivity;
    public CardListItem defaultCard;
    public int itemClickIndex = -1;
    public ScrollView scrollView;
    public View containerView;
    public boolean isScrollEnabled = false;
    public boolean isDefaultCard = true;
    public String currentProductId;
    public String aid;
    public int cardGroup = 0;
    public String issuerId;
    public CardDisplayManager cardDisplayManager;
    public boolean isCardListShown;
    public SwipeAnimationListener animationListener;
    public TipFragmentContainer tipFragmentContainer;
    public HwProgressBar progressBar;
    public boolean isReceivedBroadcast = true;
    public int aidUploadPosition = 0;
    public boolean isLocked = false;
    public CardListItem currentCardItem;
    public boolean isItemSelected = false;
    public SwipeCardPaymentCodeView paymentCodeView;
    public List<SwipeAnimationListener> animationListeners = new ArrayList<>();
    public SwipeTrafficViewController trafficViewController;
    public HiVoiceMatchCardInfo hiVoiceCardInfo = null;
    public boolean isEidAttached = false;
    public CardInfoManagerApi cardInfoManagerApi;
    public int currentPosition;
    public boolean isCollapsed = false;
    public RideCodeOperate rideCodeOperate;
    public SwipeVariable swipeVariable;
    public CardListItem initialCard;
    public int initialPosition = 0;
    public boolean isPendingRefresh;
    public boolean isAnimRunning;

    /**
     * item must be non-null because its card group is read straight away. currentCardItem and
     * itemClickIndex are stored before either branch, so later callbacks see the new target. When
     * the SE type already matches, the default is set directly. Otherwise the list is refreshed
     * and type 12 goes through setCardDefault while type 11 goes through switchSe.
     */
    public final void switchSeCard(CardListItem item, int currentPosition) {
        int seType;
        if (PhoneFeatureAdaptUtil.getSeConfig(this.swipeActivity, item.getCardGroup())[1] == 0) {
            seType = 11;
        } else {
            seType = 12;
        }
        int currentSeType = getCurrentSeType();
        this.currentCardItem = item;
        this.itemClickIndex = currentPosition;
        if (seType == currentSeType) {
            logDebug("switchSE, no need select se");
            setCardDefault(this.currentCardItem, new SetTargetCardCallbackImpl(0, this.currentCardItem));
            handleCardType(this.currentCardItem.getCardGroup());
            refreshCardLayout(false);
            return;
        }
        refreshCardList();
        logDebug("switchSE else set isReceivedBroadcast = false ");
        // Only the branch that changes SE type clears this flag. The same-SE branch above leaves
        // it as it was.
        this.isReceivedBroadcast = false;
        if (seType == 12) {
            setCardDefault(this.currentCardItem, new SetTargetCardCallbackImpl(seType, this.currentCardItem));
        } else {
            switchSe(seType, true);
        }
    }

    /**
     * Does nothing on the old-ROM check or for a null view. A HwShadowEngineView wrapper is
     * replaced by its first child so the image view inside is the one examined.
     */
    public final void changeBackground(View itemView) {
        logDebug("backgroundChange");
        if (RomVersionUtil.isRomBelowApi17()) {
            logProcess(" emui lower than 9.0 ,do nothing. emui " + RomUtil.getSDKInt());
        } else if (itemView == null) {
            logProcess("backgroundChange itemView is null");
        } else {
            if (itemView instanceof HwShadowEngineView) {
                HwShadowEngineView shadowEngineView = (HwShadowEngineView) itemView;
                if (shadowEngineView.getChildCount() > 0) {
                    itemView = shadowEngineView.getChildAt(0);
                } else {
                    logProcess("backgroundChange shadowEngineView has no child");
                }
            }
            Bitmap bitmap = null;
            Drawable drawableTemp = null;
            if (itemView instanceof CardAnimImageView) {
                drawableTemp = ((CardAnimImageView) itemView).getDrawable();
                if (drawableTemp != null) {
                    // The drawable of a CardAnimImageView must be a BitmapDrawable, otherwise this
                    // cast throws.
                    bitmap = ((BitmapDrawable) drawableTemp).getBitmap();
                }
            }
            // For any view other than CardAnimImageView, both bitmap and drawableTemp are passed
            // as null.
            handleBackgroundChange(itemView, bitmap, drawableTemp);
        }
    }

    /**
     * Skipped when the activity is finishing or destroyed. The application context is taken here,
     * on the calling thread, and the icon is then loaded on the thread pool.
     */
    public void loadServiceCardIcon(CardListItem item) {
        if (this.swipeActivity == null || item == null || this.swipeActivity.isFinishing() || this.swipeActivity.isDestroyed()) {
            // Logs only whether item was non-null, not the item itself.
            logDebug(" getServiceIconData: swipe activity is destroyed " + (item != null));
            return;
        }
        Context context = this.swipeActivity.getApplicationContext();
        logDebug(" getServiceCardIconData start get icon data, issuerId: " + item.getIssuerId());
        ThreadPoolFactory.submit(10010, "SwipeListController", "getServiceCardIconData", () -> {
            loadCardIcon(item, context);
        });
    }

    public boolean isLocked() {
        return this.isLocked;
    }

    public boolean selectCard(CardListItem item) {
        return setQuickCard(item, false);
    }

    /**
     * ViewGroup.getChildAt returns null for an out-of-range index, so an aid that maps to no child
     * is ignored instead of clicked.
     */
    public void scrollToCardByAid(String aid) {
        int position = findCardPositionByAid(aid, this.cardItems);
        if (this.cardLayout != null && this.cardLayout.getChildAt(position) != null) {
            onItemClick(this.cardLayout.getChildAt(position), position);
        }
    }

    @Override
    public void onAnimateProgress(int i, float v, boolean b) {
    }

    /**
     * Paired with onAnimationChanged, which re-enables ads and clears isAnimRunning once the
     * animation settles.
     */
    @Override
    public void onAnimateEnd(int type, boolean isTouchDown) {
        if (this.swipeActivity != null) {
            this.swipeActivity.hideBottomLayout();
            SwipeCardfacePpsAdUtil.setAdEnabled(false);
            this.isAnimRunning = true;
        }
    }

    public void fetchCardInfo(String aid, CommonCallback callback) {
        BundleDFManager.getInstance().loadBundle(this.swipeActivity, aid, response -> handleVerifyResult(callback, aid, response));
    }

    /**
     * Created on first use and reused afterwards.
     */
    public SwipeTrafficViewController getTrafficViewController() {
        if (this.trafficViewController == null) {
            this.trafficViewController = new SwipeTrafficViewController(this, this.swipeActivity);
        }
        return this.trafficViewController;
    }

    /**
     * Both conditions must hold: the off-screen card feature must be available, and the card's
     * group must be an off-screen group.
     */
    public final boolean isSupportOffScreenConvenientCard(CardListItem cardItem) {
        boolean isMobileTransStarted = ConvenientCardManager.getInstance().isSupportOffScreenCard();
        logDebug("setQuickCard_isSupportOffScreenConvenientCard:" + isMobileTransStarted);
        boolean isOffScreenCardGroup = ConvenientCardUtils.isOffScreenCardGroup(cardItem);
        logDebug("setQuickCard_isOffScreenCardGroup:" + isOffScreenCardGroup);
        return isMobileTransStarted && isOffScreenCardGroup;
    }

    /**
     * A null item returns false without changing any state. For a non-null item, aid and product
     * id are recorded before the default is requested. True only means the request was issued; the
     * result arrives through SetTargetCardCallbackImpl.
     */
    public final boolean setQuickCard(CardListItem info, boolean needSetLogo) {
        if (info == null) {
            return false;
        }
        this.aid = info.getAid();
        this.currentProductId = info.getProductId();
        SwipeCardUtils.recordSelectedCard(this.aid, this.currentProductId);
        setCardAsDefault(info, new SetTargetCardCallbackImpl(0, info), needSetLogo);
        return true;
    }

    /**
     * The container's top margin is the total card height when scrolling. Otherwise it equals the
     * scroll view height, which puts the container just below the visible area; for example, a
     * 1800 px tall scroll view gives a 1800 px margin. If the layout params are null, only the
     * touch listener changes.
     */
    public final void setCtrlScrollViewParam(boolean isScroll) {
        logDebug("toSetCtrlScrollViewParam isScroll " + isScroll);
        int initCtrlScrollViewY;
        if (isScroll) {
            initCtrlScrollViewY = this.cardDisplayManager.getTotalCardHeight();
        } else {
            initCtrlScrollViewY = this.scrollView.getHeight();
            this.scrollView.setOnTouchListener(new OnTouchListenrtImpl2());
        }
        logDebug("toSetCtrlScrollViewParam initCtrlScrollViewY " + initCtrlScrollViewY);
        ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) this.containerView.getLayoutParams();
        if (ml != null) {
            ml.topMargin = initCtrlScrollViewY;
            this.containerView.setLayoutParams(ml);
            if (!isScroll) {
                // Reset to the top so the pushed-down container does not stay partly scrolled into
                // view.
                this.scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * True when the default card is in cardGroup. For group 6, issuerId must also be non-empty and
     * equal to the default card's issuer.
     */
    public final boolean isTargetCardInCategory() {
        return this.defaultCard != null && this.defaultCard.getCardGroup() == this.cardGroup && (6 != this.cardGroup || ((6 == this.cardGroup && !StringUtil.isEmpty(this.issuerId, true) && this.issuerId.equals(this.defaultCard.getIssuerId())) ? true : false));
    }

    /**
     * Returns null when no card has been selected yet.
     */
    @Nullable
    public CardListItem getTargetCard() {
        StringBuilder append = new StringBuilder().append("getTargetCard, targetCard issuerId = ");
        CardListItem cardListItem = this.currentCardItem;
        logDebug(append.append(cardListItem != null ? cardListItem.issuerId : null).toString());
        return this.currentCardItem;
    }

    public boolean isPaused() {
        return this.isItemSelected;
    }

    public boolean isSwipeEnabled() {
        return this.isDefaultCard;
    }

    /**
     * All of the following must hold: the item is selected, in group 1, a quick-pay card with
     * quick pay supported, no QR code in use, the list is not locked and the item is not already
     * the default. itemInfo must be non-null.
     */
    public final boolean canSetQuickPay(CardListItem itemInfo, boolean isSelected) {
        return isSelected && itemInfo.getCardGroup() == 1 && SwipeVariableUtil.isQuickPaySupported() && SwipeCardUtils.isQuickPayCard(this.swipeVariable, itemInfo) && !UsingQrCodeUtil.isUsingQrCode() && !this.isLocked && !itemInfo.isDefault();
    }

    /**
     * A card that is already off-screen only gets a repeat-setting tip. In the other case, the
     * progress shown here is cancelled in the callback whatever the result.
     */
    public final void setOffScreenCard(String aid) {
        boolean isOffScreenConvenientCard = ConvenientCardUtils.isOffScreenConvenientCard(aid);
        logDebug("setQuickCard_isOffScreenConvenientCard:" + isOffScreenConvenientCard);
        if (isOffScreenConvenientCard) {
            this.swipeActivity.showDialogTip(200001, "", ResourceUtil.getStringByName("hw_off_screen_card_repeat_set"), this.swipeActivity.getString(R.string.hwpay_about_know), "", false);
            return;
        }
        this.swipeActivity.showProgress(this.swipeActivity.getResources().getString(R.string.nfc_open_swipe_setting));
        Router.getCardInfoManager(this.swipeActivity).setDefaultCardByAid(aid, true, 2, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int result) {
                // 0 shows the set-default-finished message; any other value shows the failure
                // message.
                if (result == 0) {
                    SwipeListController.this.swipeActivity.showDialogTip(200001, "", SwipeListController.this.swipeActivity.getString(R.string.bankcard_carddetail_setdefault_end), SwipeListController.this.swipeActivity.getString(R.string.hwpay_about_know), "", false);
                } else {
                    SwipeListController.this.swipeActivity.showDialogTip(200001, "", SwipeListController.this.swipeActivity.getString(R.string.hw_off_screen_card_set_fail), SwipeListController.this.swipeActivity.getString(R.string.hwpay_about_know), "", false);
                }
                SwipeListController.this.swipeActivity.cancelProgress();
            }
        });
    }

    public final boolean isSpecialCardType(int cardGroupType) {
        if (cardGroupType == 1 || cardGroupType == 3 || cardGroupType == 41 || MemberDisplayManager.isMemberCardGroup(cardGroupType) || cardGroupType == 20 || cardGroupType == 43) {
            return true;
        }
        return false;
    }

    public final void startProgressBar2() {
        Activity swipeBaseController = (Activity) this.swipeActivity;
        // Look the bar up first. Once the stub has been inflated it is gone from the hierarchy, so
        // on a second call the stub lookup would find nothing.
        this.progressBar = (HwProgressBar) swipeBaseController.findViewById(R.id.scrollview_center_progress);
        if (this.progressBar == null) {
            // The progress bar is inflated lazily from its stub
            ((ViewStub) swipeBaseController.findViewById(R.id.scrollview_center_progress_stub)).inflate();
            this.progressBar = (HwProgressBar) swipeBaseController.findViewById(R.id.scrollview_center_progress);
        }
        ProgressBarManager.start(this.progressBar, null);
        logDebug("startProgressBar set isReceivedBroadcast = false ");
        this.isReceivedBroadcast = false;
    }

    /**
     * The order matters here. Listeners are notified first, then the touch handling is switched,
     * the handler message is sent, the voice request is handled and finally the activity refresh
     * runs.
     */
    @Override
    public void onAnimationChanged(boolean isCollapse) {
        this.isCollapsed = isCollapse;
        logDebug("onAllAnimateEnd,isCollapse " + isCollapse + ", isScrollEnable " + this.isScrollEnabled);
        if (this.animationListener != null) {
            this.animationListener.onAnimationChanged(isCollapse);
        }
        // The extra listeners are notified only on expand, not on collapse, and are cleared
        // afterwards, so each one fires once.
        if (!(this.animationListeners == null || isCollapse)) {
            for (int i = 0; i < this.animationListeners.size(); i++) {
                this.animationListeners.get(i).onAnimationChanged(isCollapse);
            }
            this.animationListeners.clear();
        }
        if (this.isCollapsed || this.isScrollEnabled) {
            // A collapsed list or enabled scrolling lets the ScrollView receive touches. Otherwise
            // the other listener is installed and the window is adjusted to initialPosition.
            this.scrollView.setOnTouchListener(new OnTouchListenrtImpl());
        } else {
            this.scrollView.setOnTouchListener(new OnTouchListenrtImpl2());
            SwipeUtils.adjustWindow(this.swipeActivity, this.initialPosition);
        }
        if (this.messageHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1002;
            this.messageHandler.sendMessage(msg);
        }
        if (this.hiVoiceCardInfo != null) {
            logDebug("onAllAnimateEnd dealHivoiceInfoAndShowView");
            dealHivoiceInfoAndShowView();
            // Cleared after use so the same voice request is not handled on the next animation.
            this.hiVoiceCardInfo = null;
        }
        // If the activity is finishing, isAnimRunning stays true and a pending promo refresh is
        // not performed.
        if (this.swipeActivity != null && !this.swipeActivity.isFinishing() && !this.swipeActivity.isDestroyed()) {
            this.swipeActivity.refreshConfigInfo(isCollapse);
            SwipeCardfacePpsAdUtil.setAdEnabled(true);
            if (this.rideCodeOperate != null && this.cardDisplayManager != null && this.cardDisplayManager.getRideCodePaymentView() != null) {
                this.rideCodeOperate.showLocationTip();
            }
            this.isAnimRunning = false;
            if (this.isPendingRefresh) {
                this.isPendingRefresh = false;
                addPromoCard();
            }
        }
    }

    /**
     * -2 is WRAP_CONTENT, so in elder mode the text can grow past a fixed height. The view's
     * params must be LinearLayout.LayoutParams.
     */
    public final void adjustTextViewHeight(TextView tv) {
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.height = -2;
            tv.setLayoutParams(lp);
        }
    }

    /**
     * Returns "" rather than null when no card is selected.
     */
    public final String getTargetCardAid() {
        CardListItem targetCard = getSelectedCardItem();
        if (targetCard != null) {
            return targetCard.getAid();
        }
        return "";
    }

    /**
     * For example, a longer side of 2400, a navigation bar of 120 and a margin of 300 give
     * currentPosition 2280. The first card distance is then 1980 and the fallback height 2280. In
     * multi-window mode, the screen height is used instead.
     */
    public final void updateCardOffset(int cardMarginBottom) {
        if (HarmonyMultiWindowUtil.isInMultiWindow(this.swipeActivity)) {
            this.currentPosition = ScreenUtils.getScreenHeight(this.swipeActivity);
        } else {
            this.currentPosition = getLongerScreenSide() - getNavigationBarHeight();
        }
        int paddingCard = this.currentPosition - cardMarginBottom;
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.setFirstCardDistance(paddingCard);
            this.cardDisplayManager.setFallbackHeight(this.currentPosition);
        }
        this.isCardListShown = true;
    }

    /**
     * The steps are: resolve the eID redirect, find the position by product id (or by aid when it
     * is empty), update the traffic-card UI, collapse the list, then open the card and report the
     * switch. It returns early when there is no activity, an empty list, a missing eID entry or an
     * unknown position.
     */
    public final void switchCard(String intelligentCardAid, String intelligentProductId, boolean isNeedActivateCardByWalletWhenIntelligentSwitch) {
        logDebug("SwipeListController switchCard, card aid: " + intelligentCardAid + ", isNeedActivateCardByWalletWhenIntelligentSwitch=" + isNeedActivateCardByWalletWhenIntelligentSwitch);
        if (this.swipeActivity == null) {
            logDebug("switchCard, swipeActivity == null, return");
            return;
        }
        List<CardListItem> listItems = this.cardItems;
        if (listItems.isEmpty()) {
            logDebug("switchCard,listItems is empty, return");
            return;
        }
        this.isEidAttached = false;
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.swipeActivity).getCardInfoByAid(intelligentCardAid);
        CardListItem cardListItemDefault = null;
        if (taCardInfo != null && "hwpass.eid.passwordfree".equals(taCardInfo.getPassTypeId())) {
            // An attached eID card is shown through the eID entry of the card list
            this.isEidAttached = true;
            CardListItem eidCardListItem = findGroup3Card(listItems);
            if (eidCardListItem == null) {
                logDebug("switchCard, isEidAttached is true but listItems no eid, return");
                return;
            }
            // From here on, the eID entry's aid is used for the position lookup, the TA query and
            // the report. The card info itself comes from the TA record rather than from the list
            // item.
            intelligentCardAid = eidCardListItem.getAid();
            cardListItemDefault = SwipeCardUtils.toCardListItem(taCardInfo);
        }
        if (TextUtils.isEmpty(intelligentProductId)) {
            this.aidUploadPosition = findCardPositionByAid(intelligentCardAid, listItems);
        } else {
            this.aidUploadPosition = findCardIndexByProductId(intelligentProductId, listItems);
        }
        logDebug("switchCard, aidUploadPosition=" + this.aidUploadPosition);
        // A position past the last index is treated as not found in the list.
        if (this.aidUploadPosition > listItems.size() - 1) {
            logDebug("switchCard, listItems does not contains the aid, return");
            return;
        }
        CardListItem localCardInfo = cardListItemDefault != null ? cardListItemDefault : listItems.get(this.aidUploadPosition);
        if (localCardInfo == null) {
            logDebug("switchCard, position=" + this.aidUploadPosition);
            return;
        }
        SwipeLogicManager.setCurrentIssuerId(localCardInfo.getIssuerId());
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(this.swipeActivity.getApplicationContext()).getCardInfoByAid(intelligentCardAid);
        // Only group 2 is handled as traffic; its result is 1 and any other card's result is 2. A
        // locked traffic card shows the lock dialog instead of the recharge entry.
        if (baseCardInfo == null || baseCardInfo.getCardGroup() != 2) {
            logDebug("intelligentSwitchCard, card is no traffic");
            this.swipeActivity.updateIntelligentCardResult(2);
            this.swipeActivity.hideCardInfoEntrance("intelligentSwitchCard, card is no traffic");
        } else {
            logDebug("intelligentSwitchCard, card is traffic ");
            this.swipeActivity.updateIntelligentCardResult(1);
            if (SwipeCardUtils.isCardLocked(intelligentCardAid)) {
                this.swipeActivity.showLockCardDialog(intelligentCardAid);
            } else {
                this.swipeActivity.showRechargeEntrance(localCardInfo);
                SwipeCardUtils.handleTrafficCard(localCardInfo);
            }
        }
        // 8 is View.GONE.
        this.swipeActivity.getTipView().setVisibility(8);
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.setAllCollapsed(true);
            this.cardDisplayManager.setAnimationFlag(true);
        }
        boolean isNeedShowCardFaceImmediately = isNeedShowCardFaceImmediately(localCardInfo.getAid(), intelligentProductId);
        LogC.info("SwipeListController", "isNeedShowCardFaceImmediately:" + isNeedShowCardFaceImmediately + ", aid:" + localCardInfo.getAid());
        switchOpenCardItem(this.cardLayout.getChildAt(this.aidUploadPosition), this.aidUploadPosition, localCardInfo, isNeedActivateCardByWalletWhenIntelligentSwitch, isNeedShowCardFaceImmediately);
        // An empty pass type is stored when the aid has no TA record.
        SwipeTransactionManager.getInstance(this.swipeActivity.getApplicationContext()).setIntelligentPassType(taCardInfo == null ? "" : taCardInfo.getPassTypeId());
        SwipeCardUtils.reportIntelligentSwitch(intelligentCardAid, localCardInfo);
    }

    /**
     * Non-pay builds without TA support fall back to the account's fingerprint setting. In other
     * cases, true means at least one TA finger id is still effective; a null or empty array, or a
     * TA exception, gives false.
     */
    @Override
    public boolean isCardEnabled() {
        logDebug("getFingerIds");
        if (CommonUtil.isNonPay() && !WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).isSupported()) {
            logDebug("getFingerIds, not support TA");
            return WalletInfoManager.canPayByFingerPrint(AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext().getApplicationContext()));
        }
        try {
            // The ids are cached in swipeVariable. A null result is fetched again on the next
            // call, but an empty array stays cached.
            if (this.swipeVariable.getTaFpIds() == null) {
                this.swipeVariable.setTaFpIds(WalletTaManager.getOrInitInstance(this.swipeActivity).getFingerIds(1));
            }
            int[] fingerId = this.swipeVariable.getTaFpIds();
            if (fingerId != null && fingerId.length > 0) {
                for (int isIntFpidEffective : fingerId) {
                    if (FingerPrintManager.getInstance().isIntFpidEffective(isIntFpidEffective)) {
                        return true;
                    }
                }
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            logError("get finger id failed, finger id is not exist");
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            logError("get finger id failed, system error");
        }
        return false;
    }

    /**
     * The first default item wins. If none is default, itemClickIndex and defaultCard keep their
     * previous values rather than being reset.
     */
    public final void checkDefaultCard(List<CardListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            CardListItem item = items.get(i);
            if (item.isDefault()) {
                this.itemClickIndex = i;
                this.defaultCard = item;
                break;
            }
        }
        logDebug("checkDefaultCard, defaultCardInfo is null:" + (this.defaultCard == null));
    }

    /**
     * Group 9 and gift cards are skipped. An exact match returns at once. Otherwise the first item
     * in the same category as cardGroup and issuerId is returned, or null if there is none. An
     * exact match later in the list takes priority over an earlier category match.
     */
    public final CardListItem getTargetCardListItem(String targetCardAid) {
        CardListItem targetCardListItem = null;
        int targetCardCategory = CardCategoryUtil.getCardCategory(this.cardGroup, this.issuerId);
        logDebug("getTargetCardListItem, cardCategory: " + targetCardCategory);
        for (int i = 0; i < this.cardItems.size(); i++) {
            CardListItem item = this.cardItems.get(i);
            if (!(item.getCardGroup() == 9 || (item instanceof GiftCardListItem))) {
                if (CCCDigitalKeyUtil.isCccPackage(item.getWhitePassTypeID()) || TextUtils.equals(item.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
                    // Car keys are identified by "aid|productId"
                    if (!StringUtil.isEmpty(targetCardAid, true) && targetCardAid.contains("|")) {
                        // The split is at the first "|": for example, "A1|P2" gives aid "A1" and
                        // product id "P2".
                        String key_aid = targetCardAid.substring(0, targetCardAid.indexOf("|"));
                        String key_group3_productId = targetCardAid.substring(targetCardAid.indexOf("|") + 1);
                        if (TextUtils.equals(item.getAid(), key_aid) && !TextUtils.isEmpty(key_group3_productId) && key_group3_productId.equals(item.getProductId())) {
                            logDebug("car key recent used card product id " + PassUtil.anonymize(item.getProductId()));
                            return item;
                        }
                    }
                } else if (TextUtils.equals(item.getAid(), targetCardAid)) {
                    logDebug("recent used card product id " + PassUtil.anonymize(item.getProductId()));
                    return item;
                } else if (item.getCardGroup() == targetCardCategory && 1 == targetCardCategory && CommonUtil.isNonPay() && TextUtils.equals(item.getReferenceId(), targetCardAid)) {
                    logDebug("nonpay recent used card product id " + PassUtil.anonymize(item.getProductId()));
                    return item;
                }
                // A car key that did not match also reaches this category fallback.
                if (targetCardCategory == CardCategoryUtil.getCardCategory(item.getCardGroup(), item.getIssuerId())) {
                    logDebug("checkTargetOnShortcutMode target card: " + item.getAid());
                    if (targetCardListItem == null) {
                        targetCardListItem = item;
                    }
                }
            }
        }
        return targetCardListItem;
    }
}
