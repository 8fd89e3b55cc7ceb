/*
 * Drives the stacked card list on the pay code screen: it shows the stack, expands a tapped card,
 * collapses it again, and shows and hides the payment code view. initCardList binds views, fills
 * cardListItems and a parallel uniCardInfos list in the same order, and creates one
 * CardDisplayManager. Once the card layout has a height, adjustCardsToScreen runs
 * displayCardsView, which reorders both lists and starts the activity's swipe flow. Taps go
 * through onItemClick, SwipeBundleUtil and onSwipeBundleResult to expandOrCollapseCards, which
 * also moves controlView's top margin and swaps the scroll view's touch listener. showPaymentView
 * turns on secure screen and higher brightness, and resetCardDisplay turns them off.
 */
package com.huawei.wallet.oversea.paycode;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.huawei.base.R;
import com.huawei.cp3.widget.wallpaper.BackgroundRelativeLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.BaseControl;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.TipFragmentContainer;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.swipecard.util.SwipeBundleUtil;
import com.huawei.wallet.ui.carddisplay.AnimUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 负责页面的卡片管理，包括叠卡动效，滑动展开，下滑收起到支付页面的动效播放
 */
public class PayCodeListController implements
        CardLayout.OnItemClickListener, OnAnimateListener, VerifyFpResultCallback,
        CardLayout.OnItemLongClickListener, BaseControl {

    public static final String TAG = "PayCodeListController";

    /**
     * Owning activity; it is used for views, the swipe flow and the window, and must be passed in
     * before initCardList runs.
     */
    public PayCodeListActivity activity;

    public ScrollView scrollView;

    public View controlView;

    public CardLayout cardLayout;

    public CardDisplayManager cardDisplayManager;

    public TipFragmentContainer tipViewContainer;

    /**
     * Card whose group the swipe flow runs for; it is set to the last list item in initCardList
     * and replaced when a card of the same group is opened.
     */
    public CardListItem currentItem;

    /**
     * Kept index-aligned with uniCardInfos: entry i of each list describes the same card, and
     * applyCardReorder moves both together.
     */
    public List<CardListItem> cardListItems = new ArrayList<>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<>();

    /**
     * Position of the selected card in the lists; it stays -1 until initCardList gets a non-empty
     * list.
     */
    public int itemClickIndex = -1;

    public boolean isScrollEnable = false;

    /**
     * True between showPaymentView and resetCardDisplay.
     */
    public boolean isShowingPayment = false;

    public TipUpArrowImageView tipUpArrow;

    public ViewGroup backgroundContainer;

    /**
     * Cached once a fingerprint id fetch succeeds; see isCardEnabled.
     */
    public int[] fingerIds;

    public PayCodeListController(PayCodeListActivity activity) {
        this.activity = activity;
    }
    private static void logInfo(String info) {
        LogC.info(TAG, info, false);
    }
    private static void logDebug(String debug) {
        LogC.debug(TAG, debug, false);
    }
    /**
     * Clicks are refused while there is no manager or while a card animation is running, so a tap
     * cannot start a second animation.
     */
    private boolean canHandleItemClick() {
        if (cardDisplayManager == null) {
            logDebug("onItemClick, cardDisplayManager is null, return");
            return false;
        }
        if (cardDisplayManager.isAnimating()) {
            logDebug("onItemClick, isAnimation is true, return");
            return false;
        }
        return true;
    }

    /**
     * The margin change touches views, so it runs directly on the UI thread or is posted there
     * from any other thread.
     */
    private void adjustLayoutMargin(boolean animation) {
        if (UIUtil.isOnUiThread()) {
            applyLayoutTopMargin(animation);
        } else {
            UIUtil.runOnUiThread(() -> updateLayoutMargin(animation));
        }
    }

    public final void updateLayoutMargin(boolean animation) {
        applyLayoutTopMargin(animation);
    }

    /**
     * Before the first layout pass the height is 0 and positions cannot be computed, so the work
     * is posted to the view's queue to run after layout.
     */
    private void layoutCardsWhenReady() {
        if (cardLayout.getHeight() > 0) {
            adjustCardsToScreen();
        } else {
            cardLayout.post(() -> adjustCardsDeferred());
        }
    }

    public final void adjustCardsDeferred() {
        adjustCardsToScreen();
    }

    /**
     * A card from another card group only gets logged and reported, leaving currentItem and
     * itemClickIndex unchanged. A card from the current group becomes the current card and
     * restarts the swipe flow for that group.
     */
    private void openCardItem(View view, int position, CardListItem cardInfo) {
        if (cardInfo.getCardGroup() != currentItem.getCardGroup()) {
            logDebug("click Open CardItem and need switchSE");

            BaseHianalyticsUtil.reportDescription("swipe_tag",
                    2, "click Open CardItem and " + "need " + "switchSE");

        } else {
            currentItem = cardInfo;
            activity.startSwipeFlow(cardInfo.getCardGroup());
            itemClickIndex = position;
            adjustLayoutMargin(false);
        }
    }

    /**
     * With showArrow true the control view sits right below the card stack, at its total height.
     * With false it is pushed down by the scroll view's height, past the visible area; the
     * blocking touch listener is then installed and the view scrolls back to the top.
     */
    private void applyLayoutTopMargin(boolean showArrow) {
        int topMargin;
        if (showArrow) {
            topMargin = cardDisplayManager.getTotalCardHeight();
        } else {
            topMargin = scrollView.getHeight();
            scrollView.setOnTouchListener(new OnTouchListenrtImpl2());

        }
        // Layouts whose params are not MarginLayoutParams are left as they are.
        if (controlView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) controlView.getLayoutParams();
            if (p != null) {
                p.topMargin = topMargin;
                controlView.setLayoutParams(p);
                if (!showArrow) {
                    scrollView.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Static accessors used by the inner touch listener to reach the outer instance's fields.
     */
    public static CardDisplayManager getCardDisplayManager(PayCodeListController controller) {
        return controller.cardDisplayManager;
    }

    public static PayCodeListActivity getActivity(PayCodeListController controller) {
        return controller.activity;
    }

    public static ScrollView getScrollView(PayCodeListController controller) {
        return controller.scrollView;
    }

    /**
     * 设置TipView的显示和隐藏
     *
     * @param visibility 是显示或者隐藏的常量
     */
    private void setTipVisibility(int visibility) {
        // Foldable screens never change the arrow. As an example, 1920x1080 gives 1920f/1080 which
        // equals 16f/9f, so the arrow changes; 2340x1080 gives about 2.17 and it does not.
        if (!UiUtil.isScreenFoldable()) {
            // 屏幕高宽比不大于16:9时才设置
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            float showArrow = 16.0f / 9.0f;    // 16:9
            if (height * 1.0f / width <= showArrow) {
                tipUpArrow.setVisibility(visibility);
            }
        }
    }

    /**
     * 点击关闭lis下的卡片
     */
    private void clickCloseCard(View view, int position, CardListItem cardInfo) {
        logDebug("clickCloseCard position: " + position + " itemClickIndex: " + itemClickIndex);
        expandOrCollapseCards(view, position, false, cardInfo);
    }

    private void expandOrCollapseCards(View view, int position, boolean shouldCollapse, CardListItem clickedCard) {
        // With fewer than two cards there is no stack to expand or collapse, so nothing happens,
        // not even the margin update.
        if (cardListItems.size() < 2) {
            return;
        }
        // Any payment view and its secure screen and brightness settings are cleared before the
        // stack changes.
        resetCardDisplay(false);
        cardDisplayManager.hideOpenCodeIcons();
        tipViewContainer.hideAllFragments();
        // The flag has to be set before onCardItemClick so that the manager picks the right
        // animation.
        cardDisplayManager.setExpandAllFlag(shouldCollapse);
        cardDisplayManager.onCardItemClick(view, position, tipViewContainer);

        // Collapsing restores the default background. Expanding opens the clicked card only when a
        // card is given and its group is neither 8 nor 9.
        if (shouldCollapse) {
            if (backgroundContainer != null && backgroundContainer instanceof BackgroundRelativeLayout) {
                ((BackgroundRelativeLayout) backgroundContainer).resetDefaultBg();
            }
        } else if (clickedCard != null && clickedCard.getCardGroup() != 8
                && clickedCard.getCardGroup() != 9) {
            openCardItem(view, position, clickedCard);
        }
        adjustLayoutMargin(true);
    }

    /**
     * First click on a closed stack: the manager animates the card open, and then the swipe flow
     * starts for it.
     */
    private void expandCardItem(View view, int position, CardListItem cardInfo) {
        cardDisplayManager.onCardItemClick(view, position, tipViewContainer);
        openCardItem(view, position, cardInfo);
    }

    private void onCardItemClick(View view, int position, CardListItem cardInfo) {
        // A hidden tip container with cards means the stack is closed and the click opens a card;
        // a visible container means a card is open and the click goes to clickCloseCard.
        if (!tipViewContainer.isShown() && !cardListItems.isEmpty()) {
            logDebug("onItemClick clickOpenCardItem ");
            expandCardItem(view, position, cardInfo);
        } else if (tipViewContainer.isShown()) {
            logDebug("onItemClick clickCloseCard ");
            clickCloseCard(view, position, cardInfo);
        } else {
            logDebug("unknown branch");
        }
    }

    /**
     * Callback from SwipeBundleUtil.loadSwipeBundle; the loaded payment object is ignored and the
     * stored click is replayed.
     */
    public final void onSwipeBundleResult(View view, int position, CardListItem item, Object paymentInfo) {
        onCardItemClick(view, position, item);
    }

    /**
     * Order matters here: the tip container must exist before the manager shows cards into it, and
     * reorderCards updates itemClickIndex before the swipe flow starts for currentItem, which must
     * be non-null.
     */
    private void displayCardsView(int index) {
        logDebug("disPlayCardsView start, expandCardIndex = " + index);
        ensureTipContainer();
        cardDisplayManager.setCardInfoList(uniCardInfos);
        adjustLayoutMargin(false);
        reorderCards(index);
        activity.startSwipeFlow(currentItem.getCardGroup());
    }

    /**
     * Moves the manager's recent cards to the front of both lists in recent order, matching by
     * reference. Example: uniCardInfos [A,B,C], index 2, recent [C,A] gives og [2,0], and index
     * and itemClickIndex become 0. After applyCardReorder both lists read [C,A,B], and the stack
     * is drawn from position 0.
     */
    private void reorderCards(int index) {
        if (isActivityDestroyed(activity)) {
            return;
        }
        cardDisplayManager.updateRecentCards(index);
        List<UniCardInfo> reorderedList = cardDisplayManager.getRecentCardsCopy();
        List<Integer> og = new ArrayList<>();
        List<UniCardInfo> rl = new ArrayList<>();
        List<CardListItem> cl = new ArrayList<>();
        int i = 0;
        boolean isDone = false;
        for (UniCardInfo itemInfo : reorderedList) {
            int j = 0;
            for (UniCardInfo uniCardInfo : uniCardInfos) {
                if (itemInfo == uniCardInfo) {
                    og.add(j);
                    rl.add(uniCardInfo);
                    cl.add(cardListItems.get(j));
                    logDebug("reput card item,targetIndex " + i + ",oriIndex " + j);
                    // Only the first match of the clicked position changes index. If the clicked
                    // card is missing from the recent list, index keeps its old value.
                    if (!isDone && j == index) {
                        isDone = true;
                        index = i;
                        itemClickIndex = i;
                    }
                    break;
                }
                j++;
            }
            i++;
        }
        applyCardReorder(og, rl, cl);
        cardDisplayManager.displayCardsFrom(index, tipViewContainer);
    }

    /**
     * All three lists must be the same length and describe the same cards. Indices are removed
     * from highest to lowest so that each removal leaves the smaller indices still valid.
     */
    public final void applyCardReorder(List<Integer> og, List<UniCardInfo> newUniInfolist,
            List<CardListItem> clist) {

        if (!og.isEmpty()) {
            Collections.sort(og, Collections.reverseOrder());
        }
        for (Integer origin : og) {
            // intValue() selects remove(int), which removes by position; with an Integer argument
            // the call would remove by object instead.
            uniCardInfos.remove(origin.intValue());
            cardListItems.remove(origin.intValue());
        }
        int j = 0;
        for (UniCardInfo info : newUniInfolist) {
            uniCardInfos.add(j, info);
            j++;
        }
        j = 0;
        for (CardListItem item : clist) {
            cardListItems.add(j, item);
            j++;
        }
    }

    private void createTipUpArrow() {
        tipUpArrow = new TipUpArrowImageView(activity);
        tipUpArrow.setOnClickListener(this::onTipArrowClick);
    }

    /**
     * Tapping the up arrow collapses the stack like an upward swipe would; the instrumentation
     * call reports the click to analytics.
     */
    @HAInstrumented
    public final void onTipArrowClick(View view) {
        collapseCardList();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Animation parameters are initialized on every call, but the container is created only once.
     * The container gets its id, is handed to the activity, and gets its up arrow.
     */
    private void ensureTipContainer() {
        AnimUtil.initAnimParams();
        if (tipViewContainer == null) {
            tipViewContainer = new TipFragmentContainer(activity, activity.getSupportFragmentManager());
            tipViewContainer.setId(R.id.card_brief);
            bindTipContainer();
            createTipUpArrow();
        }
    }

    /**
     * 点击的是否为当前展示的卡片
     *
     * @param view 第几个布局
     * @param position 第几个卡片
     * @param cardInfo 卡片信息
     */
    private boolean handleTargetCardClick(View view, int position, CardListItem cardInfo) {
        // Returns true only when the tapped card is the current one by reference and the stack is
        // not collapsed; the stack is then collapsed and the click is consumed.
        if (cardInfo == null) {
            return false;
        }
        CardListItem currCard = getTargetCardItem();
        if (currCard == null) {
            return false;
        }
        logDebug("onItemClick isClickTargetCard, beforeTargetCardInfo.aid =" + currCard.getAid()
                + " cardgroup: " + currCard.getCardGroup());
        if (currCard == cardInfo && !cardDisplayManager.isCollapsed()) {
            logDebug("onItemClick isClickTargetCard clickCloseCard");
            expandOrCollapseCards(view, position, true, cardInfo);
            return true;
        }
        return false;
    }

    private boolean isCardListEmpty() {
        return cardListItems.isEmpty();
    }

    /**
     * Passes the enabled state to the card layout's setVerifyFping; it does nothing before
     * initCardList has bound cardLayout.
     */
    @Override
    public void setSwipeEnabled(boolean enabled) {
        if (cardLayout != null) {
            cardLayout.setVerifyFping(enabled);
        }
    }

    @Override
    public void onAnimateStart(int animateScore, boolean canClick) {
    }

    @Override
    public void onAnimateProgress(int currentIndex, float animatePercent, boolean canClick) {
    }

    @Override
    public void onAnimateEnd(int animateScore, boolean canClick) {
    }

    /**
     * Collapsed, or with scrolling enabled, the scroll view handles touches itself. Otherwise the
     * blocking listener consumes them and only an upward swipe near the bottom collapses the
     * stack.
     */
    @Override
    public void onVisibilityChanged(boolean isCollapse) {
        LogC.debug(TAG, "onAllAnimateEnd,isCollapse " + isCollapse + ",isScrollEnable " + isScrollEnable,
                false);
        if (isCollapse || isScrollEnable) {
            scrollView.setOnTouchListener(new OnTouchListenrtImpl());
        } else {
            // 当前是展开态，禁止滑动
            scrollView.setOnTouchListener(new OnTouchListenrtImpl2());
        }
    }

    /**
     * May be called again with a new list, which replaces both lists. The manager and its card
     * size are created only on the first call. An empty list leaves currentItem and itemClickIndex
     * as they were.
     */
    public void initCardList(List<CardListItem> cardIdList) {
        cardLayout = activity.findViewById(com.huawei.wallet.walletmain.R.id.nfc_card_swipe_container);

        cardLayout.setItemClickListener(this);
        cardLayout.setItemLongClickListener(this);
        cardLayout.setDragEnable(false);
        scrollView = activity.findViewById(com.huawei.wallet.walletmain.R.id.swipe_scroll);
        controlView = activity.findViewById(com.huawei.wallet.walletmain.R.id.control_scroll);
        this.cardListItems.clear();
        cardListItems.addAll(cardIdList);
        uniCardInfos.clear();
        for (CardListItem cardListItem : cardListItems) {
            uniCardInfos.add(PayCodeListActivityUtil.convertToUniCardInfo(cardListItem));
        }
        if (cardListItems.size() > 0) {
            // The last card starts out selected.
            itemClickIndex = cardListItems.size() - 1;
            currentItem = cardListItems.get(itemClickIndex);
        }
        if (cardDisplayManager == null) {
            SwipeVariable variable = new SwipeVariable();
            variable.setCardWidth(PayCodeListActivityUtil.getCardWidth());
            variable.setCardHeight(PayCodeListActivityUtil.getCardHeight());
            cardDisplayManager = new CardDisplayManager(this, activity, cardLayout, variable, uniCardInfos.size());
        }
        cardDisplayManager.setCardInfoList(uniCardInfos);
        cardDisplayManager.setAnimateListener(this);
        // 等待CardLayout完成布局后再调整卡片位置
        layoutCardsWhenReady();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Checks run in order: a finishing activity, then busy or missing display, then a null
        // item, then a tap on the open current card. Position must be inside cardListItems.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            logDebug("onItemClick, swipe activity is finishing or destoryed");
            return;
        }
        if (!canHandleItemClick()) {
            logDebug("onItemClick onItemClickPreCheck return false, position=" + position);
            return;
        }
        CardListItem cardItem = cardListItems.get(position);
        if (cardItem == null) {
            logDebug("onItemClick item is null, position=" + position);
            return;
        }
        if (handleTargetCardClick(view, position, cardItem)) {
            return;
        }
        SwipeBundleUtil.loadSwipeBundle(activity, cardItem,
                (obj) -> onSwipeBundleResult(view, position, cardItem, obj));
    }

    /**
     * Returns the manager's bottom card height, or 0 without a manager.
     */
    @Override
    public int getCardCount() {
        if (cardDisplayManager != null) {
            return cardDisplayManager.getBottomCardHeight();
        }
        return 0;
    }

    /**
     * Returns the tip container's y position on screen, or 0 when no container exists yet.
     */
    @Override
    public int getCurrentIndex() {
        if (tipViewContainer == null) {
            return 0;
        }
        logDebug("SwipeListController tipViewContainer.getY = " + tipViewContainer.getY());
        int[] location = new int[2];
        tipViewContainer.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Bottom edge on screen of the tip container. Before it is measured, its height is 0 and the
     * manager's maximum brief view height is used instead.
     */
    @Override
    public int getSelectedIndex() {
        logDebug("SwipeListController tipViewContainer.getHeight = " + tipViewContainer.getHeight());
        int height = tipViewContainer.getHeight();
        if (height == 0 && cardDisplayManager != null) {
            height = cardDisplayManager.getMaxHeightForBriefView();
            logDebug("SwipeListController height = " + height);
        }

        return getCurrentIndex() + height;
    }

    @Override
    public CardListItem getCurrentCardItem() {
        return this.currentItem;
    }

    /**
     * Removing and re-adding places the arrow as the container's last child. The parent check
     * skips addView if the arrow is still attached elsewhere, since addView throws for a child
     * that has a parent.
     */
    public void reattachTipUpArrow() {
        if (tipUpArrow != null && tipViewContainer != null) {
            tipUpArrow.setVisibility(View.GONE);
            tipViewContainer.removeView(tipUpArrow);
            if (tipUpArrow.getParent() == null) {
                tipViewContainer.addView(tipUpArrow);
            }
            tipUpArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemLongClick(View longView, int longPosition, int y, int x) {
        logDebug("SwipeListController onItemLongClick");
        if (isCardListEmpty()) {
            logDebug("onItemLongClick listItems is null or empty");
            return;
        }
    }

    /**
     * After fingerprint verification, success moves the activity to its next step and failure
     * restarts the swipe flow for the given card group. Both are skipped when the stack has
     * collapsed meanwhile.
     */
    @Override
    public void onVerifyFpResult(boolean result, int oepnChannelCardGroup) {
        logDebug("open channel result: " + result);
        logDebug("verifyFpResult set hasOpenChannelResult = true ");
        if (activity == null || cardDisplayManager == null) {
            logInfo("open channel  but context or cardDisplayManager  is null");
            return;
        }
        boolean isAllCollapse = cardDisplayManager.isCollapsed();

        if (result) {
            if (isAllCollapse) {
                LogC.warn(TAG, "isAllCollapse");
                return;
            }
            activity.goToNextStep();
        } else {
            if (isAllCollapse) {
                return;
            }
            activity.startSwipeFlow(oepnChannelCardGroup);
        }
    }

    /**
     * 重置卡片展示，恢复屏幕亮度并取消安全屏
     *
     * @param isDelete 是否重新添加上滑箭头
     */
    public void resetCardDisplay(boolean isDelete) {
        setTipVisibility(View.VISIBLE);
        cardDisplayManager.hidePayCodeView(isDelete);
        if (isDelete) {
            reattachTipUpArrow();
        }
        PayCodeListActivityUtil.resetScreenBrightness(activity);
        HwSecureScreen.setSecureScreen(activity.getWindow(), false);
        this.isShowingPayment = false;
    }

    /**
     * Returns true if any fingerprint id from WalletTaManager is still valid. A fetch that throws
     * leaves fingerIds null, so the next call tries again; once fetched, the ids are not read
     * again.
     */
    @Override
    public boolean isCardEnabled() {
        logDebug("getFingerIds");
        try {
            if (fingerIds == null) {
                fingerIds = WalletTaManager.getInstance(activity).getFingerIds(1);
            }
            if (fingerIds != null && fingerIds.length > 0) {
                for (int fingerId : fingerIds) {
                    if (FingerPrintManager.getInstance().isFingerIdValid(fingerId)) {
                        return true;
                    }
                }
            }

        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            logInfo("get finger id failed, finger id is not exist");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            logInfo("get finger id failed, system error");
        }
        return false;
    }

    public CardListItem getTargetCardItem() {
        return this.currentItem;
    }

    public void resetBriefView(String aid) {
        if (cardDisplayManager != null) {
            cardDisplayManager.initOrResetBriefView(aid);
        } else {
            logDebug("initOrResetBriefView cardDisplayManager is null");
        }
    }

    public boolean isAllCollapsed() {
        return cardDisplayManager.isCollapsed();
    }

    /**
     * True for a null activity, or one that is finishing or destroyed.
     */
    public boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            logDebug("isDestroy true");
            return true;
        }
        return false;
    }

    /**
     * 在列表下方上滑可以收起
     */
    public class OnTouchListenrtImpl2 implements View.OnTouchListener {
        /**
         * Y of the first move past the threshold in the current gesture; 0 means nothing has been
         * recorded yet.
         */
        public int eventY = 0;

        /**
         * Computed once, when the listener is created. Example: a 2200 px scroll view, a 300 px
         * bottom card, 500 dp at density 3 (1500 px), and no navigation bar or notch give 400.
         */
        public int shouldInterceptFromY;

        public OnTouchListenrtImpl2() {
            int bottomCardHeight = PayCodeListController.getCardDisplayManager(PayCodeListController.this).getBottomCardHeight();
            int naviHeight = 0;
            if (!SwipeCardUtils.isNavigationBarHidden(PayCodeListController.getActivity(PayCodeListController.this))) {
                naviHeight = SwipeCardUtils.getNavigationBarHeight(PayCodeListController.getActivity(PayCodeListController.this));
            }
            // 刘海屏高度
            boolean flag = SwipeCardUtils.isNotchScreen(PayCodeListController.getActivity(PayCodeListController.this));
            int notchHeight = flag ? SwipeCardUtils.getNotchHeight(PayCodeListController.getActivity(PayCodeListController.this)) : 0;
            int topBlankGap = UiUtil.dp2px(PayCodeListController.getActivity(PayCodeListController.this), 500.0f);
            shouldInterceptFromY =
                    PayCodeListController.getScrollView(PayCodeListController.this).getHeight() - bottomCardHeight - topBlankGap
                            - naviHeight - notchHeight;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    eventY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Records only the first move below the threshold. eventY is reset on each
                    // new gesture, so every gesture compares against its own first y.
                    if (event.getY() > shouldInterceptFromY && eventY == 0) {
                        eventY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // An upward swipe of more than 40 px from the recorded point collapses the
                    // stack. If nothing was recorded, 0 minus a positive y stays negative, so
                    // nothing happens.
                    if (eventY - event.getY() > 40) {
                        collapseCardList();
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed, so the scroll view itself never scrolls while this listener
            // is set.
            return true;
        }
    }

    public static class OnTouchListenrtImpl implements View.OnTouchListener {

        /**
         * Called when a touch event is dispatched to a view. This allows listeners to
         * get a chance to respond before the target view.
         *
         * @param v     The view the touch event has been dispatched to.
         * @param event The MotionEvent object containing full information about
         *              the event.
         * @return True if the listener has consumed the event, false otherwise.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the scroll view handles every touch normally.
            return false;
        }
    }

    /**
     * Collapses the stack at the selected position. It passes no view and no card, so openCardItem
     * is not reached.
     */
    public void collapseCardList() {
        if (!canHandleItemClick()) {
            logDebug("scrollToExpandCardList onItemClickPreCheck return false");
            return;
        }
        expandOrCollapseCards(null, itemClickIndex, true, null);
    }

    public void setBackgroundContainer(ViewGroup backgroundContainer) {
        this.backgroundContainer = backgroundContainer;
    }

    public void bindTipContainer() {
        if (activity != null) {
            activity.mTipContainer = tipViewContainer;
        }
    }

    /**
     * Runs only once the layout's visible top is below the screen's top edge. Example: usable
     * height 2200 and top 300 give a first card distance of 1900.
     */
    public final void adjustCardsToScreen() {
        Rect location = new Rect();
        cardLayout.getGlobalVisibleRect(location);
        if (location.top > 0) {
            int r = PayCodeListActivityUtil.getUsableScreenHeight();
            int firstCardHeightDistance = r - location.top;
            if (cardDisplayManager != null) {
                cardDisplayManager.setFirstCardDistance(firstCardHeightDistance);
            }
            cardDisplayManager.setMoveOffset(0.0f);
            displayCardsView(itemClickIndex);
        }
    }

    /**
     * Secure screen and raised brightness are set before the type checks, so they also stay on
     * when no code view is added. resetCardDisplay must be called to undo them.
     */
    public void showPaymentView(CardListItem cardInfo) {
        logDebug("showPaymentView start ");
        setTipVisibility(View.GONE);
        this.isShowingPayment = true;
        HwSecureScreen.setSecureScreen(activity.getWindow(), true);
        PayCodeListActivityUtil.setMaxScreenBrightness(activity);
        if (!(cardInfo.getExtendObj() instanceof UniCardInfo)) {
            return;
        }
        UniCardInfo uniCardInfo = (UniCardInfo) cardInfo.getExtendObj();
        // A pay code view is built only when the item's extend object is a UniCardInfo whose own
        // extend object is a BaseCardInfo.
        if (uniCardInfo.getExtendObj() instanceof BaseCardInfo) {
            BaseCardInfo baseCardInfo = (BaseCardInfo) uniCardInfo.getExtendObj();
            PrivaTraManagerApi privaTraManagerApi = ApiManager.getApi(PrivaTraManagerApi.class);
            // 生成支付码
            View paymentView = privaTraManagerApi.getPrivaTraPayCodeView(baseCardInfo, activity);
            paymentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cardDisplayManager.addPayCodeView(paymentView);
        }
    }

    public boolean isPaymentShowing() {
        return this.isShowingPayment;
    }
}
