package com.huawei.nfc.carrera.ui.swipe;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.wallpaper.BackgroundRelativeLayout;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.ridecode.RideCodeOperate;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls the card list on the swipe screen. It receives list clicks, card switching,
 * default-card results and promo card events.
 */
public class SwipeListController extends WalletProcessTrace
        implements CardLayout.OnItemClickListener, SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback,
        OnQuickPayClickListener, CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener,
        OnOpenBtnClickListener, OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener,
        QueryPromoCardCallBack, BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener,
        RecommendBannerFoldListener {
    private static final String TAG = "SwipeListController";

    private static final int SCREEN_BRIGHTNESS = 204;

    public boolean hasOpenChannelResult = false;

    public SwipeActivity swipeActivity;

    public CardLayout cardLayout;

    public SwipeVariable swipeVariable;

    public TipFragmentContainer tipFragmentContainer;

    public ViewGroup backgroundLayout;

    public CardDisplayManager cardDisplayManager;

    public CardServiceOperate cardServiceOperate;

    public RideCodeOperate rideCodeOperate;

    public OnOpenCodeClickListener openCodeClickListener;

    public int swipeLaunchType;

    public ImageView arrowImageView;

    public List<CardListItem> cardItems = new ArrayList<>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<>();

    public TranslateAnimation arrowAnimation;

    /**
     * -1 until a card item is opened.
     */
    public int itemClickIndex = -1;

    public int currentPosition;

    public CardInfoManagerApi cardInfoManagerApi;

    public boolean isCardSwitching = false;

    public boolean fromFinger = false;

    public boolean isNoNeedVerifyFingerPrintAgain = false;

    public boolean fromFieldOn = false;

    public boolean hasPendingRefresh;

    public CardListItem pendingCardItem;

    public boolean isDefaultCard = true;

    public int aidUploadPosition = 0;

    public String aid;

    public HianalyticsSceneInfo sceneInfo;

    public CardListItem defaultCard;

    public CardListItem currentCardItem;

    public CardListItem lastCardItem;

    public int lastCardGroup;

    public boolean isLocked = false;

    public boolean isEidAttached = false;

    public List<CardListItem> promoCardItems = new ArrayList<>();

    public List<UniCardInfo> filteredUniCardInfos = new ArrayList<>();

    public PopupWindow longClickPopupWindow;

    public int initialPosition = 0;


    public boolean isShowCardList() {
        if (ConvenientCardManager.getInstance().isSupportConvenientCard()) {
            logInfo("isShowCardList, isSupportConvenientCard swipeLaunchType: " + swipeLaunchType);
            // A list is shown only when convenient cards are supported, no aid was given, there
            // are at least two cards, and the launch type is 1 or 6.
            if (TextUtils.isEmpty(aid) && cardItems.size() > 1) {
                if (swipeLaunchType == 1 || swipeLaunchType == 6) {
                    logInfo("isOverseaConvenientCardNeedShowCardList true");
                    return true;
                }
            }
        }
        return false;
    }


    public final void loadCardListView() {
        SwipeCardProcessUtil.classTypeScanPayMiddle("loadCardListView start");

        // A width of 0 means the card size has not been computed yet.
        if (swipeVariable.getCardWidth() == 0) {
            updateCardSize();
        }

        // show contents of card list
        if (cardDisplayManager == null) {
            cardDisplayManager = new CardDisplayManager(this, swipeActivity, cardLayout, swipeVariable,
                    uniCardInfos.size());
            cardDisplayManager.setProcessPrefix(getProcessPrefix(), null);
        }

        // Both operators are pointed at the current manager on every load.
        if (rideCodeOperate != null) {
            rideCodeOperate.setCardDisplayManager(cardDisplayManager);
        }

        if (cardServiceOperate != null) {
            cardServiceOperate.setDisplayManager(cardDisplayManager);
        }

        logInfo("loadCardListView cardHeight is :" + swipeVariable.getCardHeight() + "  and cardWidth is :"
                + swipeVariable.getCardWidth());
        cardDisplayManager.setCardInfoList(uniCardInfos);
        cardDisplayManager.setAnimateListener(this);
        cardDisplayManager.setDeleteListener(this);
        cardDisplayManager.setRecommendBannerFoldListener(this);
    }

    public void updateHintVisibility(int isShow) {

        // Does nothing until both the arrow view and its animation exist.
        if ((arrowImageView == null) || (arrowAnimation == null)) {
            return;
        }

        // hide the hint arrow when there is at most one card
        if (cardItems.size() <= 1) {
            arrowImageView.setVisibility(View.GONE);
            arrowAnimation.cancel();
            arrowImageView.clearAnimation();

            querySwipeRecommendCards();
            return;
        }
        arrowImageView.setVisibility(isShow);

        if (isShow == View.GONE) {
            arrowAnimation.cancel();
            arrowImageView.clearAnimation();
        } else {
            arrowImageView.startAnimation(arrowAnimation);
        }
    }


    public final void clickOpenCardItem(View itemView, int itemClickIndex, CardListItem cardInfo) {
        // reset the tip text
        swipeActivity.getTipTextView().setText("");
        // The auto-select failure mark is cleared, and a pending automatic switch is cancelled
        // only when intelligent switching is on.
        SwipeEventReportUtil.getInstance(swipeActivity).setShowAutoSelectCardFailed(false);
        if (IntelligentSwitchCardUtil.isSwitchOn(swipeActivity)) {
            SwipeTransactionManager.getInstance(swipeActivity).cancelAutoSwitchCard();
        }

        // defaultCard must be non-null whenever currentCardItem is null. Otherwise this throws.
        int oldCardGroup = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();

        // record last open card
        lastCardGroup = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();

        lastCardItem = currentCardItem != null ? currentCardItem : defaultCard;

        String strLog =
                "SwipeListController clickOpenCardItem, open card item, issuerId=" + cardInfo.getIssuerId() + ", cardName=" + cardInfo
                        .getName() +
                        ", aid=" + cardInfo.getAid() + ", position=" + itemClickIndex;
        logInfo(strLog);
        BaseHianalyticsUtil.reportSwipeStep(strLog);

        swipeActivity.updateIntelligentCardResult(0);
        // the open card is not in same se with other card
        if (hasPendingRefresh && cardInfo.getCardGroup() != oldCardGroup) {
            logInfo("click Open CardItem and need switchSE");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "click Open CardItem and need switchSE");
            switchSeCard(cardInfo, itemClickIndex);
        } else {
            currentCardItem = cardInfo;
            setCardDefault(currentCardItem, new SetTargetCardCallbackImpl(0, cardInfo));
            handleCardType(currentCardItem.getCardGroup());
            this.itemClickIndex = itemClickIndex;
            refreshCardLayout(false);
        }

        initialPosition = SwipeUtils.hideHelpConfig(swipeActivity);
        changeBackground(itemView);
        IntelligentDialogManager.setSwiping(true);
        ReportForSwipeResultBean bean = new ReportForSwipeResultBean();
        // In the SE-switch branch, currentCardItem is not set here, so this report uses whatever
        // switchSeCard leaves in it.
        bean.setCardName(currentCardItem.getName());
        bean.setIssuerId(currentCardItem.getIssuerId());
        bean.setCardGroup(currentCardItem.getCardGroup() + "");
        bean.setLastCardGroup(lastCardGroup);
        HiServerUtil.reportSwipeChooseCard(swipeActivity, System.currentTimeMillis() + "", bean);

        SwipeCardUtils.setWantedOperateCard(cardInfo.getAid(), cardInfo);

        reportSwitchCardEvent();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        logInfo("setDefaultCard dialog onClick");
        // Only the set-default button is handled. Every path records the click exactly once,
        // including the early returns.
        if (v.getId() == R.id.swipe_setdefault_tv) {
            if (longClickPopupWindow != null && longClickPopupWindow.isShowing()) {
                longClickPopupWindow.dismiss();
            }
            CardListItem card = getSelectedCardItem();
            // Cards that support the off-screen convenient mode are set as the quick card instead
            // of the default.
            if (isSupportOffScreenConvenientCard(card)) {
                String aid = getTargetCardAid();
                logInfo("setQuickCard_aid:" + aid);
                setOffScreenCard(aid);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Group 1 cards use the direct default setter when that is supported.
            if (card.getCardGroup() == 1 && ConvenientCardManager.getInstance().isSupportSetDefaultCard()) {
                setDefaultCard(card);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // With intelligent switching on, the user must confirm in a dialog first. Otherwise
            // the card is set as default at once.
            if (null != swipeActivity && IntelligentSwitchCardUtil.isSwitchOn(swipeActivity)) {
                SwipeBaseUtil.showConfirmDialog(swipeActivity,
                        swipeActivity.getString(R.string.wb_set_default_card_tips),
                        swipeActivity.getString(com.huawei.nfc.R.string.nfc_cancel), new IntelligentNegativeClick(),
                        swipeActivity.getString(R.string.walletbase_confirmation_claim),
                        new IntelligentPositiveClick());
                ViewClickInstrumentation.clickOnView(v);
                return;
            } else {
                setSelectedCardAsDefault();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static because it only dismisses the dialog.
     */
    public static class IntelligentNegativeClick implements DialogInterface.OnClickListener {
        private IntelligentNegativeClick() {}

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * An inner class so the confirmation can reach this controller.
     */
    public class IntelligentPositiveClick implements DialogInterface.OnClickListener {
        private IntelligentPositiveClick() {}

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            confirmSetDefaultCard(SwipeListController.this);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }


    public final void addPromoCard() {
        if (cardDisplayManager == null) {
            logError("addPromoCard cardDisplayManager null ");
            return;
        }
        initTipContainer();
        // Promo cards are appended after the existing items. Null entries are skipped for
        // addRecentCard.
        cardItems.addAll(promoCardItems);
        for (UniCardInfo info : filteredUniCardInfos) {
            if (info == null) {
                continue;
            }
            cardDisplayManager.addRecentCard(info);
        }

        logInfo("addPromoCard is collapse: " + cardDisplayManager.isCollapsed());
        if (cardDisplayManager.isCollapsed()) {
            // The start count is read before addAll, so it is the number of cards before the promo
            // ones. For example, 3 existing cards and 2 promo cards give 3.
            cardDisplayManager.createCardViews(uniCardInfos.size(), filteredUniCardInfos);
            // uniCardInfos grows only in the collapsed branch. In the expanded branch the promo
            // views are added by the display manager instead.
            uniCardInfos.addAll(filteredUniCardInfos);
            cardDisplayManager.setCardInfoList(uniCardInfos);

            // The layout is refreshed with true only when more than one card is present after the
            // append.
            if (cardItems.size() <= 1) {
                refreshCardLayout(false);
            } else {
                refreshCardLayout(true);
            }
        } else {
            refreshCardLayout(false);
            cardDisplayManager.addPromoCardView(filteredUniCardInfos, itemClickIndex, tipFragmentContainer);
        }
        querySwipeRecommendCards();
    }

    /**
     * Returns the first group 3 card, or null for a null list, an empty list or no match.
     */
    public CardListItem findGroup3Card(List<CardListItem> cardItems) {
        if (cardItems == null || cardItems.size() == 0) {
            return null;
        }
        for (CardListItem item : cardItems) {
            if (item.getCardGroup() == 3) {
                return item;
            }
        }
        return null;
    }

    /**
     * False for an empty list.
     */
    public final boolean isFirstCardGroup9() {
        if (ListUtils.isEmpty(cardItems)) {
            return false;
        }

        return cardItems.get(0).getCardGroup() == 9;
    }

    public final void refreshCurrentCard() {
        doRefreshCurrentCard();
    }

    public void setPendingCardItem(CardListItem pendingCardItem) {
        this.pendingCardItem = pendingCardItem;
    }

    public void switchCardByPassId(String passId, String passTypeIdentifier, String serialNumber, String aid) {
        // A manual card choice during this swipe takes precedence, so a pass-driven switch is
        // skipped.
        if (IntelligentDialogManager.isUserSwitchedCard()) {
            logInfo("switchCardByPassId user switch card in swipe, no need to switch again");
            return;
        }
        // In intelligent mode, switchCard is called. Otherwise the card is found by aid and opened
        // as if it had been tapped.
        if (IntelligentSwitchCardUtil.isSwitchOn(BaseCommonContext.getContext())) {
            logInfo("switchCardByPassId start switch card in intelligent mode");
            switchCard(passId, aid, false);
        } else {
            logInfo("switchCardByPassId start switch card in default mode");
            aidUploadPosition = findCardIndexByProductId(aid, cardItems);
            logInfo("switchCardByPassId, aidUploadPosition=" + aidUploadPosition);
            // An index past the end of the list means the aid was not found, and nothing is
            // switched.
            if (aidUploadPosition > cardItems.size() - 1) {
                logInfo("switchCardByPassId, listItems does not contains the aid, return");
                return;
            }
            View childAt = cardLayout.getChildAt(aidUploadPosition);
            currentCardItem = cardItems.get(aidUploadPosition);
            isDefaultCard = currentCardItem.isDefault();
            logInfo("switchCardByPassId, mIsDefaultCard=" + isDefaultCard);
            swipeActivity.updateDefaultCardFlag(isDefaultCard);
            cardDisplayManager.onCardItemClick(childAt, aidUploadPosition, tipFragmentContainer);
            changeBackground(childAt);
        }
    }

    @Override
    public void onCardDelete(UniCardInfo uniCardInfo, boolean isRefresh) {
        // Only promo cards are handled here, and other card types are ignored. When isRefresh is
        // false, the card is deleted without asking.
        if (uniCardInfo instanceof PromoUniCardInfo) {
            final PromoUniCardInfo promoInfo = (PromoUniCardInfo) uniCardInfo;

            if (!isRefresh) {
                logInfo("deleteItem, ignore show dialog.");
                deletePromoCard(promoInfo);
                return;
            }

            final HwDialogInterface dialog = WidgetBuilder.createDialog(swipeActivity);
            if (!TextUtils.isEmpty(promoInfo.getDialogTitle())) {
                dialog.setTitle(promoInfo.getDialogTitle());
            }
            dialog.setMessage(promoInfo.getDialogContent());
            dialog.setNegativeButton(R.string.cs_cancel, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dlg, int which) {
                    logFromController(SwipeListController.this, "deleteItem cancel");
                    dialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dlg, which);
                }
            });
            dialog.setPositiveButton(R.string.wc_message_list_delete_global,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dlg, int which) {
                            dialog.dismiss();
                            logFromController(SwipeListController.this, "deleteItem delete");
                            confirmDeletePromoCard(SwipeListController.this, promoInfo);
                            ViewClickInstrumentation.clickOnDialog(dlg, which);
                        }
                    });
            // Only the two buttons can close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    @Override
    public void onBannerFold() {
        LogC.info(TAG, "onRecommendBannerFolded");
        showPaymentCode(getCardByFlag(isSwipeEnabled()));
    }

    public final void checkSeAfterNfcOpen() {
        logInfo("afterNFCisOpen the target card info issuerId = " + (currentCardItem != null ? currentCardItem.issuerId : null)
                + ", isNoNeedVerifyFingerPrintAgainWhenIntelligentSwitchCard=" + isNoNeedVerifyFingerPrintAgain);

        // This flag is one-shot and is cleared before the card is displayed. With no current card,
        // the default card is shown only if its group is 36.
        if (isNoNeedVerifyFingerPrintAgain) {
            setNoNeedVerifyFingerPrintAgain(false);

            if (currentCardItem != null) {
                displayCardsByType(currentCardItem);
            } else if (defaultCard != null && 36 == defaultCard.getCardGroup()) {
                logInfo("afterCheckSE defaultCardInfo cardgroup = 36");
                displayCardsByType(defaultCard);
            }
        } else {
            // A card switch whose target already matches the default card setting is displayed
            // without any further channel check.
            if (isCardSwitching && currentCardItem != null && DefaultCardUtil.isDefaultCardMatched(swipeActivity,
                    currentCardItem.isDefault(), currentCardItem.getReferenceId())) {
                displayCardsByType(currentCardItem);
                return;
            }
            // Every branch for a non-default current card sets hasOpenChannelResult. Pay groups
            // and cards that need auth start a new swipe, and all other cards go to the limit
            // check.
            if (null != currentCardItem && !currentCardItem.isDefault()) {
                swipeActivity.updateDefaultCardFlag(false);
                int group = currentCardItem.getCardGroup();
                if (isPayCardGroup(group)) {
                    logInfo("afterCheckSE, cardGroup:" + group);
                    hasOpenChannelResult = true;
                    swipeActivity.checkAndStartNewSwipe(group);
                } else if (AccessAndWhiteCardAuthUtil.isNeedAuth(swipeActivity, currentCardItem)) {
                    logInfo("afterCheckSE isNeedAuth set hasOpenChannelResult = true ");
                    hasOpenChannelResult = true;
                    swipeActivity.checkAndStartNewSwipe(currentCardItem.getCardGroup());
                } else {
                    logInfo("afterCheckSE else result set hasOpenChannelResult = true ");
                    hasOpenChannelResult = true;
                    swipeActivity.startLimitSwipeCheck();
                }
            } else {
                // Reached when there is no current card or the current card is already the
                // default.
                displayCardsByType(defaultCard);
            }
        }
    }

    public CardListItem getPendingCardItem() {
        return pendingCardItem;
    }

    public void updateSceneTime(long startTime) {
        if (sceneInfo != null) {
            sceneInfo.setStartTime(startTime);
        }
    }

    public final void clearEidAttached() {
        // Marks the EID as released in the transaction manager and clears the local flag.
        SwipeTransactionManager.getInstance(swipeActivity.getApplicationContext()).setEidReleased(true);
        isEidAttached = false;
    }

    // NFC is open, check SE
    public void afterNfcOpen() {
        logInfo("afterNFCisOpen");
        // Without a pending refresh, the SE type is never compared and the flow goes straight to
        // the SE check.
        if (!hasPendingRefresh) {
            checkSeAfterNfcOpen();
            return;
        }

        int group = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();
        int seType;
        // Target SE type is 11 or 12 depending on the second entry returned for this group. SE
        // selection runs only when this differs from the current SE type.
        if (PhoneFeatureAdaptUtil.getCardSeTypes(swipeActivity, group)[1] == 0) {
            seType = 11;
        } else {
            seType = 12;
        }

        if (seType == getCurrentSeType()) {
            logInfo("afterNFCisOpen, no need select se");
            checkSeAfterNfcOpen();
        } else {
            // The target SE type is stored before selectSe is called.
            refreshCardList();
            logInfo("afterNFCisOpen, need select se");
            registerSeReceiver(2, false);
            SwipeTransactionManager.getInstance(swipeActivity).setTargetSeType(seType);
            selectSe(seType);
        }
    }

    /**
     * Returns the index of the last card that is not a bank card, a member card or in group 5, 9 or 36.
     *
     * @param listArrayInfos listArrayInfos
     * @return that index, or 0 if there is no such card
     */
    public final int findLastNormalCardIndex(List<CardListItem> listArrayInfos) {
        // Scans from the end. An empty list, no match and a match at index 0 all return 0.
        int arrayIndex = listArrayInfos.size() - 1;
        while (arrayIndex >= 0) {
            CardListItem item = listArrayInfos.get(arrayIndex);
            if (!BankCardCommonUtil.isBankCard(item) &&
                    item.getCardGroup() != 5 &&
                    !MemberDisplayManager.isMemberCardGroup(item.getCardGroup()) &&
                    item.getCardGroup() != 9 && item.getCardGroup() != 36)
            {
                return arrayIndex;
            }
            arrayIndex--;
        }

        return 0;
    }

    public final boolean hasMultipleCards() {
        return cardItems.size() > 1;
    }

    /**
     * set max screen brightness.
     */
    public void setMaxScreenBrightness() {
        // 0.003921569 is 1/255, so this maps the 0-255 brightness level to the 0-1 window scale:
        // 204 * (1/255) = 0.8.
        float brightness = SCREEN_BRIGHTNESS * 0.003921569f;
        logInfo("setMaxScreenLight : " + brightness);
        setScreenBrightness(brightness);
    }

    public final void switchOpenCardItem(View itemView, int clickOpenCardItem, CardListItem cardInfo,
            boolean isNeedActivateCardByWalletWhenIntelligentSwitch, boolean isNeedChangeBackground) {
        // unlock the selected card
        isLocked = false;

        // The item click and background change run only when the caller asks for them. The same
        // flag guards changeBackground below.
        if (isNeedChangeBackground) {
            swipeActivity.getTipTextView().setText("");
            cardDisplayManager.onCardItemClick(itemView, clickOpenCardItem, tipFragmentContainer);

        }

        int oldCardGroup = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();

        // record last open card
        lastCardGroup = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();

        lastCardItem = currentCardItem != null ? currentCardItem : defaultCard;

        SwipeStepTimeUtil.setStep4Time(System.currentTimeMillis());

        // The swipe-time report is sent only for group 4 cards and only while intelligent
        // switching is on.
        if (null != cardInfo && IntelligentSwitchCardUtil.isSwitchOn(swipeActivity)) {
            if (cardInfo.getCardGroup() == 4) {
                SwipeEventReportUtil.getInstance(swipeActivity).reportSwipeTimeAsync(swipeActivity, cardInfo);
            }
        }

        // cardInfo and defaultCard are dereferenced here whatever the null check above found. Both
        // must be non-null when this method is called.
        String strLog = "SwipeListController switchOpenCardItem, open card item, issuerId=" + cardInfo.getIssuerId()
                + ", cardName=" + cardInfo.getName() + ", aid=" + cardInfo.getAid() + ", position="
                + clickOpenCardItem + "defaultCardInfo.getAid()=" + defaultCard.getAid()
                + ", isNeedActivateCardByWalletWhenIntelligentSwitch="
                + isNeedActivateCardByWalletWhenIntelligentSwitch;
        logInfo(strLog);
        BaseHianalyticsUtil.reportSwipeStep(strLog);
        SwipeTransactionManager.getInstance(swipeActivity).setCurrentSwipeAid(cardInfo.getAid());

        // The default-card flag is only ever cleared here, never set to true.
        if (!TextUtils.equals(cardInfo.getAid(), defaultCard.getAid())) {
            swipeActivity.updateDefaultCardFlag(false);
        }
        if (backgroundLayout != null) {
            ((BackgroundRelativeLayout) backgroundLayout).resetDefaultBg();
        }
        if (tipFragmentContainer != null && isNeedActivateCardByWalletWhenIntelligentSwitch) {
            tipFragmentContainer.hideFragments(itemView);
        }
        // With an EID attached, the SE switch is skipped and the card goes straight to the
        // limit-swipe check.
        if (isEidAttached) {
            currentCardItem = cardInfo;
            isDefaultCard = currentCardItem.isDefault();
            swipeActivity.updateDefaultCardFlag(isDefaultCard);
            setCardDefault(currentCardItem, new SetTargetCardCallbackImpl(0, currentCardItem));
            logInfo("switchOpenCardItem isEidAttached");
            swipeActivity.startLimitSwipeCheck();
            itemClickIndex = clickOpenCardItem;
            refreshCardLayout(false);
        } else {
            if (hasPendingRefresh && cardInfo.getCardGroup() != oldCardGroup) {
                // the clicked card is not in the same se
                switchSeCard(cardInfo, clickOpenCardItem);
            } else {
                currentCardItem = cardInfo;

                setCardDefault(currentCardItem, new SetTargetCardCallbackImpl(0, cardInfo));
                handleCardType(currentCardItem.getCardGroup());
                itemClickIndex = clickOpenCardItem;
                refreshCardLayout(false);
            }
        }
        if (isNeedChangeBackground) {
            changeBackground(itemView);
        }
        ReportForSwipeResultBean bean = new ReportForSwipeResultBean();
        bean.setCardName(currentCardItem.getName());
        bean.setIssuerId(currentCardItem.getIssuerId());
        bean.setCardGroup(currentCardItem.getCardGroup() + "");
        bean.setLastCardGroup(lastCardGroup);
        HiServerUtil.reportSwipeChooseCard(swipeActivity, System.currentTimeMillis() + "", bean);
        reportSwitchCardEvent();
    }

    public void setOnOpenCodeClickListener(OnOpenCodeClickListener listener) {
        this.openCodeClickListener = listener;
    }

    @Override
    public void setProcessPrefix(String kvStr, String processPrefix) {
        // The given prefix is ignored, so the prefix is always "SwipeListController|".
        super.setProcessPrefix(kvStr, "SwipeListController|");
    }

    public final void refreshCards() {
        scrollToExpandCardList();
    }

    public final int getLongerScreenSide() {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager) swipeActivity.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        int scrHeight = 0;
        int scrWidth = 0;
        DisplayMetrics metricInfo = new DisplayMetrics();
        try {
            // getRealMetrics is reached through reflection, and any failure is only logged. The
            // metrics are read only when the call succeeds.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class})
                    .invoke(display, new Object[]{metricInfo});
            scrHeight = metricInfo.heightPixels;
            scrWidth = metricInfo.widthPixels;
        } catch (ClassNotFoundException e) {
            logInfo("getScreenHeight  ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            logInfo("getScreenHeight  NoSuchMethodException");
        } catch (SecurityException e) {
            logInfo("getScreenHeight  SecurityException");
        } catch (IllegalAccessException e) {
            logInfo("getScreenHeight  IllegalAccessException");
        } catch (IllegalArgumentException e) {
            logInfo("getScreenHeight  IllegalArgumentException");
        } catch (InvocationTargetException e) {
            logInfo("getScreenHeight  InvocationTargetException");
        }

        // If the reflective call fails, both sides stay 0 and this returns 0. Callers must allow
        // for a zero length.
        return scrHeight > scrWidth ? scrHeight : scrWidth;
    }

    public final boolean isSpecialSwitchState(int type) {
        // True only while a card switch or field-on event is in progress, unless all three hold:
        // the flow came from a fingerprint, the type is 1, and the first bank card has passed. For
        // example, fromFinger with type 1 and the first card passed gives false even while
        // switching.
        return (!fromFinger || type != 1 || !SwipeVariableUtil.isFirstBankCardPassed())
                && (isCardSwitching || fromFieldOn);
    }

    public final void logSubProcess(String msg) {
        LogC.print(TAG, getSubProcessPrefix() + msg, false);
    }


    public void setNoNeedVerifyFingerPrintAgain(boolean isNoNeedVerifyFingerPrintAgain) {
        this.isNoNeedVerifyFingerPrintAgain = isNoNeedVerifyFingerPrintAgain;
    }
}
