package com.huawei.nfc.carrera.ui.swipe;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendDataManager;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.accesscard.ui.swipecardqrment.SwipeCardQrView;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.util.CardCategoryUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwipeListController extends WalletProcessTrace
    implements CardLayout.OnItemClickListener, SetCardDefaultCallback,
    OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener,
    CardLayout.OnItemLongClickListener, View.OnClickListener,
    OnSwipCardCloseListener, OnOpenBtnClickListener, OnEmvToQRCodeClickListener,
    TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack,
    BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener, RecommendBannerFoldListener {
    public static final String CE_SELECTED_STATE_ACTION = "com.huawei.android.nfc.CE_SELECTED_STATE";
    /**
     * Swipe页面对象
     */
    public SwipeActivity swipeActivity;
    public CardLayout cardLayout;
    public ScrollView scrollView;
    public View containerView;
    /**
     * 刷卡弹框外层容器
     */
    public TipFragmentContainer tipFragmentContainer;
    /**
     * 卡片数据，当前支持的所有卡片
     */
    public List<CardListItem> cardItems = new ArrayList<CardListItem>();
    /**
     * 当前卡的信息
     */
    public CardListItem currentCardItem;
    /**
     * 默认卡
     */
    public CardListItem defaultCard;
    /**
     * 初始化时的卡片
     */
    public CardListItem initialCard;
    public List<UniCardInfo> uniCardInfos = new ArrayList<UniCardInfo>();
    /**
     * 默认卡索引值
     */
    public int itemClickIndex = -1;
    public boolean isCardSwitching = false;
    public boolean isDefaultCard = true;
    /**
     * 入口
     */
    public int entryType = 0;
    /**
     * 卡类型
     */
    public int cardGroup = 0;
    public boolean isLocked = false;

    /**
     * hiVoice识别返回的卡信息
     */
    public HiVoiceMatchCardInfo hiVoiceCardInfo = null;
    public boolean isSetDefaultPending2 = false;
    /**
     * 待设置为默认卡的卡片位置
     */
    public int defaultCardIndex;

    public CardDisplayManager cardDisplayManager;
    /**
     * 口令码外层View
     */
    public SwipeCardPaymentCodeView paymentCodeView;
    /**
     * 默认卡为eid追加卡
     */
    public boolean isEidAttached = false;
    /**
     * Swipe页面设置的默认卡
     */
    public String aid;
    public String issuerId;

    /**
     * 刷卡关闭控制器
     */
    public SwipeCardCloseContr cardCloseContr;

    /**
     * swipe流程中相关数据存放对象
     */
    public SwipeVariable swipeVariable;
    public boolean hasPendingSwitch;

    /**
     * 是否启用自动切卡功能的标志位
     */
    public boolean isAutoSwitchEnabled = true;

    public SwipeTrafficViewController trafficViewController;

    public CardServiceOperate cardServiceOperate;

    public CardInfoManagerApi cardInfoManagerApi;

    public SwipeLogicManager swipeLogicManager;

    public PromoCardOperate promoCardOperate;

    /**
     * 获取刷卡提示区域的纵向位置
     *
     * @return 提示区域的Y坐标
     */
    @Override
    public int getCurrentIndex() {
        logInfo("SwipeListController tipViewContainer.getY = " + tipFragmentContainer.getY());
        float starty = tipFragmentContainer.getY();
        // A Y of 0 is treated as not yet positioned, so the brief view's Y is used instead.
        // Without a cardDisplayManager the result is just the scroll view's Y.
        if (starty == 0) {
            if (null != cardDisplayManager) {
                starty = cardDisplayManager.getBriefViewY();
                logInfo("SwipeListController briefY = " + starty);
            }
        }
        return (int) (scrollView.getY() + starty);
    }
    
    public final void dealSetDefaultCard() {
        logInfo("dealSetDefaultCard");
        CardListItem itemCard = null;
        // An out-of-range defaultCardIndex leaves itemCard null, which leads to the failure dialog
        // below.
        try {
            itemCard = cardItems.get(defaultCardIndex);
        }catch (IndexOutOfBoundsException e){
            logInfo("dealSetDefaultCard, IndexOutOfBoundsException, position: " + defaultCardIndex);
        }
        if (null != itemCard) {
            logInfo("dealSetDefaultCard itemCard is not null");
            String itemCardRefId = itemCard.getReferenceId();
            if (!TextUtils.isEmpty(itemCardRefId)) {
                boolean isInDefaultAccess = itemCard.isDefault();
                if (CommonUtil.isNonPaySortSupported()) {
                    // Under non-pay sorting, a card counts as default only while default sorting
                    // is enabled. The non-short-circuit & evaluates both sides.
                    isInDefaultAccess = isInDefaultAccess & NonPaySortCardUtils.isDefaultSortEnabled();
                }
                // When this is true and intelligent swipe is off, no request is sent and the user
                // is told the card is already the default.
                boolean isNoDefaltSetted = DefaultCardUtil.isCardAlreadyDefault(swipeActivity, isInDefaultAccess, itemCard.getReferenceId());
                if (!isNoDefaltSetted || IntelligentSwipeUtil.isIntelligentSwipeOn()) {
                    if (cardInfoManagerApi == null) {
                        cardInfoManagerApi = Router.getCardInfoManager(swipeActivity.getApplicationContext());
                    }
                    swipeActivity.showProgress(swipeActivity.getResources().getString(R.string.nfc_open_swipe_setting));
                    boolean systemDialogOpen = DefaultCardUtil.isSystemDialogShowing(swipeActivity);
                    // Only ever set to true here. It records that the request was sent while a
                    // system dialog was showing.
                    if(systemDialogOpen) {
                        isSetDefaultPending2=true;
                    }
                    cardInfoManagerApi.setCardDefaultAsync(itemCardRefId, true, new SetSwipeCardDefaultCallbackImpl(
                            itemCard.getWhitePassTypeID(), itemCard.getProductId()), 2);
                    // 进度框由设置默认卡回调负责关闭
                    return;
                } else {
                    logInfo("dealSetDefaultCard longClick selectedCard is defaultCard");
                    swipeActivity.showDialogTip(200001, "",
                            swipeActivity.getString(R.string.bankcard_swipe_is_default_card),
                            swipeActivity.getString(R.string.hwpay_about_know),
                            "", false);
                }
            } else {
                logInfo("dealSetDefaultCard itemCardRefId is null");
                swipeActivity.showDialogTip(200001, "",
                        swipeActivity.getString(R.string.bankcard_swipe_setdefault_card_fail),
                        swipeActivity.getString(R.string.hwpay_about_know),
                        "", false);
            }
        } else {
            logInfo("dealSetDefaultCard itemCard is null");
            swipeActivity.showDialogTip(200001, "",
                    swipeActivity.getString(R.string.bankcard_swipe_setdefault_card_fail),
                    swipeActivity.getString(R.string.hwpay_about_know),
                    "", false);
        }
        // Only the dialog paths reach this. The asynchronous path returns earlier and leaves the
        // progress dialog to the callback.
        swipeActivity.cancelProgress();
    }

    /**
     * 初始化刷卡页面
     *
     * @param cardList 用于主UI界面显示的卡片列表
     */
    public final void initCardListView(List<CardListItem> cardList) {
        if (null == swipeActivity || swipeActivity.isFinishing()) {
            logInfo(" initCardListView\uff1aswipeActivity is finishing");
            return;
        }

        cardLayout = (CardLayout)swipeActivity
                .findViewById(R.id.nfc_card_swipe_container);
        if (null == cardLayout) {
            logInfo(" initCardListView\uff1acardListContainer is null");
            return;
        }
        cardLayout.setItemClickListener(this);
        cardLayout.setItemLongClickListener(this);
        cardLayout.setTransInOutClickListener(this);
        cardLayout.setDragEnable(false);
        scrollView = (ScrollView)swipeActivity.findViewById(R.id.swipe_scroll);
        containerView = swipeActivity.findViewById(R.id.control_scroll);
        // Card data is set up before the layout mode is chosen and the views are loaded.
        initCardListData(cardList);

        // Entry type 5 opens with all cards laid out; every other entry opens compact.
        if (5 == entryType) {
            showAllCardsLayout(true);
        }else {
            showCompactCardsLayout(true);
        }
        loadCardListView();
        initListeners();
        reloadCardList();
        reportEnterSwipeCard();
    }

    public final void showSingleCardView(int position) {
        // The floating layout is used only when the list holds exactly one card and
        // checkOnlyRideCode accepts the list.
        if (cardItems.size() == 1 && checkOnlyRideCode(cardItems)){
            swipeActivity.setFloatLayoutVisibility(position);
        }
    }

    public final void initCardListData(List<CardListItem> cardList) {
        logInfo("initCardListData, mSwipeTypeFrom: " + entryType);
        // Replaces the previous cards rather than merging. checkDefaultCard sees the unfiltered
        // list.
        cardItems.clear();
        cardItems.addAll(cardList);
        checkDefaultCard(cardList);
        // Entry type 4 keeps only the cards in the caller's category. cardItems and uniCardInfos
        // are rebuilt together at the same length and order.
        if (4 == entryType) {
            logInfo( "mCardGroup: " + cardGroup + ", mPassGroup: " + issuerId);
            uniCardInfos.clear();

            final List<CardListItem> list = new ArrayList<CardListItem>();
            // 获取当前拉起方的卡分类
            int cateGory = CardCategoryUtil.getCardCategory(cardGroup, issuerId);

            for (CardListItem cardItem : cardItems) {
                int cardCateGory = CardCategoryUtil.getCardCategory(cardItem.getCardGroup(), cardItem.getIssuerId());

                boolean match = false;
                // A card of category 5 also matches when the caller's category is 4; the reverse
                // pair does not match.
                if (cardCateGory == 5 && cateGory == 4) {
                    match = true;
                }
                if (cateGory == cardCateGory
                        || PromoCardUtil.isPromoCardOfGroup(cardItem, swipeVariable.getCardGroup())
                        || match) {
                    // Compared by reference and taken before the add, so the index is the card's
                    // position in the filtered list; if the default card is filtered out,
                    // itemClickIndex keeps its previous value.
                    if (defaultCard == cardItem) {
                        itemClickIndex = list.size();
                    }
                    list.add(cardItem);
                    uniCardInfos.add(SwipeResultUtil.toUniCardInfo(swipeActivity, cardItem));
                }
            }
            // With no default card, one is picked from the filtered list. A group 2 or 4 card that
            // is not already default is also set as the quick card.
            if (null == defaultCard && !list.isEmpty()) {
                if (!checkOnlyRideCode(list)) {
                    itemClickIndex = findLastNormalCardIndex(list);
                    defaultCard = list.get(itemClickIndex);
                    if ((2 == defaultCard.getCardGroup()
                            || 4 == defaultCard.getCardGroup())
                            && !defaultCard.isDefault()) {
                        setQuickCard(defaultCard, true);
                    }
                    logInfo("itemClickIndex = " + itemClickIndex);
                }
            }
            // The filtered list replaces cardItems. It may be empty, in which case only a warning
            // is logged.
            cardItems.clear();
            cardItems.addAll(list);
            if (cardItems.size() == 0) {
                logWarning( "no list item");
            }
            // Called only after uniCardInfos holds the filtered cards, because
            // initCardServiceOperate scans that list.
            initRideCodeOperate();
            initCardServiceOperate();
        } else {
            // Entry type 8 picks a card by isDefaultCard. A group 4 card that is not yet default
            // is set as the quick card.
            if (!ListUtils.isEmpty(cardItems) && 8 == entryType) {
                CardListItem ctiy = getCardByFlag(isDefaultCard);
                if (ctiy != null) {
                    if (4 == ctiy.getCardGroup() && !ctiy.isDefault()) {
                        setQuickCard(ctiy, true);
                    }
                }
            }
            // uniCardInfos is rebuilt to match cardItems one to one and in the same order;
            // initCardServiceOperate reads it, so it must be filled before that call.
            uniCardInfos.clear();
            for (CardListItem item : cardItems) {
                uniCardInfos.add(SwipeResultUtil.toUniCardInfo(swipeActivity, item));
            }

            initRideCodeOperate();
            initCardServiceOperate();

            if (defaultCard == null && cardItems.size() > 0) {
                if (!checkOnlyRideCode(cardItems)) {
                    if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(swipeActivity)) {
                        TACardInfo mDefaultCardInTa = WalletTaManager.getOrInitInstance(swipeActivity).getDefaultCard();
                        // With intelligent switching on and the TA default being the eid
                        // password-free pass, defaultCard is built from the TA record, not taken
                        // from the list. This path returns early and skips aid, initialCard and
                        // applyDefaultCardSelection.
                        if (mDefaultCardInTa != null && "hwpass.eid.passwordfree".equals(mDefaultCardInTa.getPassTypeId())) {
                            logInfo("current default card is eid append card");
                            defaultCard = SwipeCardUtils.convertToCardListItem(mDefaultCardInTa);
                            isEidAttached = true;
                            CardListItem item = findGroup3Card(cardItems);
                            // If no matching card is in the list, itemClickIndex is left
                            // unchanged.
                            if (null == item) {
                                logInfo("switchCard, isEidAttached is true but listItems no eid, return");
                                return;
                            }
                            itemClickIndex = findCardPositionByAid(item.getAid(), cardItems);
                            return;
                        }
                    }
                    itemClickIndex = findLastNormalCardIndex(cardItems);
                    defaultCard = cardItems.get(itemClickIndex);
                    // aid is filled only when it is still unset and intelligent switching is off.
                    if (aid == null && !IntelligentSwitchCardUtil.isIntelligentSwitchOn(swipeActivity.getApplicationContext())) {
                        aid = defaultCard.getAid();
                    }
                    if (null == initialCard) {
                        // 默认显示默认卡
                        initialCard = defaultCard;
                    }
                    applyDefaultCardSelection();
                    logProcess("This is No default Card on Swip");
                }
            }
        }
    }

    public final void showCardListView(List<CardListItem> cardList) {
        // Zero or one card is shown at index 0. A longer list clears both card lists and hands
        // them to onPromoCards to rebuild.
        if (cardList.size() <= 1) {
            itemClickIndex = 0;
            displayCardsView(itemClickIndex);
        } else {
            cardItems.clear();
            uniCardInfos.clear();
            onPromoCards(cardList);
        }
    }

    public final void showQrCodeForCard(CardListItem currentCard) {
        UniCardInfo uniCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(swipeActivity, currentCard.getAid());
        SwipeQrCodeManager.preGetQrCode(swipeActivity, uniCardInfo, swipeVariable.getPassWd(),
                swipeVariable.getPassType(), swipeVariable.getVerifyType());
    }

    public final void handleCardType(int cardType) {
        logInfo("cardType is: " + cardType);
        // Preferences are written only for a current card. Issuer and aid are written only when
        // non-empty, so earlier stored values stay otherwise.
        if (currentCardItem != null) {
            UserCenterPreferences.getInstance(swipeActivity).saveInt("card_group",
                    currentCardItem.getCardGroup());
            if (!TextUtils.isEmpty(currentCardItem.getIssuerId())) {
                UserCenterPreferences.getInstance(swipeActivity).saveString(
                        "pass_group", currentCardItem.getIssuerId());
            }
            if (!TextUtils.isEmpty(currentCardItem.getAid())) {
                UserCenterPreferences.getInstance(swipeActivity).saveString("card_aid",
                        currentCardItem.getAid());
            }

        }
        swipeActivity.updateDefaultCardState(isDefaultCard);

        // Special card types skip the authorization check. The "curvecard" aid starts no new
        // swipe.
        if (isSpecialCardType(cardType)) {
            if ("curvecard".equals(currentCardItem.getAid())) {
                return;
            }
            swipeActivity.checkAndStartNewSwipe(cardType);
        } else {
            if (AccessAndWhiteCardAuthUtil.isAuthorized(swipeActivity, currentCardItem)) {
                swipeActivity.checkAndStartNewSwipe(cardType);
            } else {
                swipeActivity.startLimitSwipeCheck();
            }
        }

    }

    public final void handleSwipeWakeUp() {
        if (null == swipeActivity || null == swipeVariable) {
            return;
        }

        // Field-on takes precedence over the power-button double click. Each is gated by its own
        // pull switch, 0 or 1, and shown on the UI thread.
        if (swipeVariable.isFromFieldOn() && SwipePullUtil.isPullEnabled(0)) {
            UIUtil.runOnUiThread(SwipeListController.this::showSwipeFromFieldOn);
        } else if (swipeVariable.isFromDoubleClickPowerBtn()
                && SwipePullUtil.isPullEnabled(1)) {
            UIUtil.runOnUiThread(SwipeListController.this::showSwipeFromPowerButton);
        }
    }

    public final void showSwipeFromFieldOn() {
        swipeActivity.showSwipeTip(0);
    }


    public final void showSwipeFromPowerButton() {
        swipeActivity.showSwipeTip(1);
    }

    /**
     * 刷新推荐数据
     */
    public void refreshRecommendCards() {
        // One-shot flag. It is cleared before any work, so repeated calls do nothing until it is
        // set again.
        if (!swipeVariable.isRefreshRecommendDataFlag()) {
            return;
        }
        swipeVariable.setRefreshRecommendDataFlag(false);

        int recommendVoucherMaxCount = SwipeCardRecommendDataManager
                .getMaxRecommendCount(swipeActivity);
        // 卡片数量超过推荐上限时，清除推荐Banner
        if (uniCardInfos.size() > recommendVoucherMaxCount) {
            if (null != cardDisplayManager) {
                cardDisplayManager.clearRecommendBanner();
            }
            return;
        }
        querySwipeRecommendCards();
    }

    /**
     * 显示卡服务入口
     */
    public void showCardServiceView(CardListItem item) {
        logInfo("showCardServiceView start item = " + item.getIssuerId());
        if (null != cardServiceOperate) {
            cardServiceOperate.showCardService(item);
            if (item.getCardGroup() == 43) {
                cardServiceOperate.isStateChanged(true);
            }
        }
        // 车钥匙卡显示控制操作菜单
        if(null==cardItems){
            return;
        }
        // The contains check keeps indexOf from returning -1. The menu position is the card's
        // index in cardItems.
        if (cardItems.contains(item) && CarKeyUtil.isCarKey(item.getWhitePassTypeID())) {
            cardDisplayManager.showCarControlMenu(cardItems.indexOf(item));
        }
    }

    public final void reDisplayCardsView() {
        if (cardDisplayManager.isCollapsed()) {
            logInfo( "reDisplayCardsView, isAllCollapse true");
            refreshCardDisplay();
        }
    }

    public final void reDisplayTargetCard() {
        // Nothing is redrawn for a group 40 card or when redisplay is disabled. The collapsed
        // state is left to reDisplayCardsView.
        if ((null != currentCardItem && currentCardItem.getCardGroup() == 40)
                || !(UiUtil.isRedisplayEnabled())) {
            return;
        }
        if (cardDisplayManager.isCollapsed()) {
            return;
        }
        boolean groupAllowed =  isCardGroupAllowed();
        // An allowed group keeps the expanded list and only refreshes it, reloading data for group
        // 36. Otherwise the payment view is closed and the cards are drawn again.
        if (groupAllowed) {
            logInfo( "reDisplayTargetCard needReDisplay true");
            cardDisplayManager.resetBriefView("");
            cardDisplayManager.displayCardsWithFlag(itemClickIndex, tipFragmentContainer, isShowCardList());
            if (null != currentCardItem && currentCardItem.getCardGroup() == 36) {
                refreshCardDisplayData();
            }
            showFirstOrSelectedCard();
        } else {
            closePaymentView(true);
            displayCardsView(itemClickIndex);
        }
    }

    public final void showCardListViewByMode() {
        if (cardItems.size() > 0) {
            // showCardListView clears cardItems when it gets more than one card, so it is passed a
            // copy; passing cardItems itself would empty the list it is about to read.
            if (isAllPromoCards()) {
                logInfo( "showCardListViewByMode has only promocards size "
                        + cardItems.size());
                List<CardListItem> list = new ArrayList<CardListItem>();
                list.addAll(cardItems);
                showCardListView(list);
                queryAndShowSwipeTip();
            } else {
                if (isShowCardList()) {
                    logInfo( "showCardListViewByMode no aim card");
                    // With no target card, automatic switching is turned off and -1 shows the list
                    // with nothing selected.
                    isAutoSwitchEnabled = false;
                    displayCardsView(-1);
                } else {
                    MemberDisplayManager.getInstance().prepareDisplay(this, cardItems, itemClickIndex);
                    displayCardsView(itemClickIndex);
                }
                SwipeEventReportUtil.getInstance(swipeActivity.mContext).reportDefaultCard(
                        defaultCard);
            }
        } else {
            logProcess("No cards and No Pay Form");
            // 没有卡片时刷新推广卡片
            if (PromoCardUtil.isAbTestSupported(swipeActivity, "support_swipe_promo_card")
                    && AccountComonUtil.hasLoginAccount(swipeActivity)) {
                // Promo cards are queried without a loading progress dialog, and only when the
                // test switch is on and an account is logged in.
                final boolean showLoadingProgress = false;
                promoCardOperate.queryPromoCards(this,
                        showLoadingProgress);
                queryAndShowSwipeTip();
            }
        }
        // isMeasure is read once so the display end and the finish mark are either both recorded
        // or both skipped.
        boolean isMeasure = ProcessDurationLogger.isMeasuring();
        long endTime = 0;
        if (isMeasure) {
            endTime = System.currentTimeMillis();
            ProcessDurationLogger.markDisplayEnd(endTime);
        }
        WalletProcessAnalysisUtil.reportProcess("Wallet_030", "displayCardContainer end", false);
        if (isMeasure) {
            endTime = System.currentTimeMillis();
            ProcessDurationLogger.finishMeasure(endTime);
        }
    }

    public final void delayRestoreSe(){
     // Runs on a pool thread and waits 2000 ms before restoring the CE state. An interrupt is only
     // logged, and the restore then happens early.
     ThreadPoolFactory.executeByType(10010, "SwipeListController","delayRestoreSE",
            new WalletRunnable(){
                @Override
                public void run() {
                    // 延时2s再恢复ce
                     try {
                         Thread.sleep(2000);
                     } catch (InterruptedException e) {
                         SwipeListController.logControllerInfo(SwipeListController.this,
                                 "delayRestoreSE, InterruptedException");
                     }
                     // Checked after the sleep because the activity may have gone during the wait.
                     if (SwipeListController.getSwipeActivity(SwipeListController.this) == null) {
                         SwipeListController.logControllerError(SwipeListController.this,
                                 "delayRestoreSE fail, swipeActivity is null");
                         return;
                     }
                     NfcUtil.restoreCeState(SwipeListController.getSwipeActivity(SwipeListController.this), 11);
                }
            });
    }

    public final void initCardServiceOperate(){
        for (UniCardInfo cardInfo : uniCardInfos) {
            if (cardInfo.getCardGroup() == 2
                    || cardInfo.getCardGroup() == 4
                    || cardInfo.getCardGroup() == 6
                    || cardInfo.getCardGroup() == 43) {
                // Created at most once, and only when some card is in group 2, 4, 6 or 43. An
                // instance from an earlier call is kept even if no card matches now.
                if (null == cardServiceOperate) {
                    cardServiceOperate = new CardServiceOperate(swipeActivity);
                }
                break;
            }
        }
    }

    public void startInitTimer(boolean isInit) {
        setNeedCheckTarget(isInit);
        if (isInit) {
            long delay = UIUtil.getRemainingDelay("SwipeListController", "init");
            // When no delay remains, the timeout is sent at once. Otherwise a timer fires after
            // the remaining delay and sends it only if init has not finished.
            if (delay == 0) {
                UIUtil.sendInitTimeout(2000);
            } else {
                Timer mAddCardTimer = new Timer();
                mAddCardTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        boolean b = SwipeListController.isInitFinished(SwipeListController.this);
                        if (!b) {
                            UIUtil.sendInitTimeout(2000);
                        }
                    }
                }, delay);
            }
        }
    }

    public final void reportCardSelected(CardListItem cardItem, String state) {
        SwipeResultUtil.reportCardState(swipeActivity, cardItem.getIssuerId(), state);
    }

    public void refreshScanPayListView(List<CardListItem> cardList,
            final boolean isCardSwitching, HiVoiceMatchCardInfo hiVoiceCardInfo,
            boolean isIntentToSwipeFlag) {
        logInfo(" refreshScanPayListView start list.size : " + cardList.size() + " , isIntentToSwipeFlag : "
                + isIntentToSwipeFlag);
        this.hiVoiceCardInfo = hiVoiceCardInfo;
        this.isCardSwitching = isCardSwitching;
        this.hasPendingSwitch = isIntentToSwipeFlag;
        logInfo(" refreshScanPayListView init --before-- list.size : " + cardList.size());
        // 无卡场景，刷新推广卡
        if (AccountComonUtil.hasLoginAccount(swipeActivity)
                && ListUtils.isEmpty(cardList)
                && PromoCardUtil.isAbTestSupported(swipeActivity,
                "support_swipe_promo_card")) {
            promoCardOperate.queryPromoCards(this, false);
        }
        initCardListView(cardList);
        logInfo( " refreshScanPayListView init --after -- list.size : " + cardList.size());
        // 处理语音拉起信息并显示页面
        dealHivoiceInfoAndShowView();
    }

    /**
     * 显示票券二维码
     *
     * @param item 票券卡片
     * @param isOpenCode 是否通过打开按钮显示二维码
     */
    public void showTicketCodeView(CardListItem item, boolean isOpenCode) {
        // The lock, the window setting and the maximum brightness take effect even if the lookup
        // below finds no card and the method returns.
        isLocked = true;
        HwSecureScreen.initSecureScreen();
        HwSecureScreen.setSecureWindow(swipeActivity.getWindow(), true);
        setMaxScreenBrightness();
        String cardAid = item.getAid();
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(swipeActivity.mContext).getCardInfoByAid(cardAid);
        if (taCardInfo == null) {
            return;
        }
        String passData = taCardInfo.getPassData();
        PassDataInfo passDataInfo = WhiteCardUtils.parsePassDataInfo(taCardInfo.getPassTypeId(), passData);
        String qrCode = WhiteCardUtils.getFieldValue(passDataInfo, "qrCode");
        String qrTitle = SwipeCardQrView.getFieldLabel(passDataInfo, "qrCode");
        SwipeCardQrView qrView = new SwipeCardQrView(swipeActivity.mContext, qrCode);
        qrView.setQrTitle(qrTitle);
        int qrViewHeight = swipeActivity.getResources().getDimensionPixelSize(R.dimen.common_180dp);
        qrView.setTicketCloseClickListener(this);
        // Width -1 is match parent; the height is 180dp converted to pixels.
        qrView.setLayoutParams(new RelativeLayout.LayoutParams(-1, qrViewHeight));
        // From the open button, an icon is shown that opens the QR view. Otherwise the QR view is
        // bound into the ticket view.
        if (isOpenCode) {
            cardDisplayManager.showOpenCodeIcon(() -> showTicketQrView(qrView));
        } else {
            cardDisplayManager.showTicketView(group -> bindTicketView(qrView, group));
        }
    }

    public void showCardAtPosition(int index) {
        // Posted to the UI thread so callers on other threads can use it.
        UIUtil.runOnUiThread(() -> SwipeListController.this.showCurveCard(index));
    }
}
