package com.huawei.nfc.carrera.ui.swipe;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.cp3.widget.wallpaper.BackgroundRelativeLayout;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLifeCycleManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentBitmapRequestListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardPaymentListener;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPayChangePaymentCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.VaccinationQrCodeView;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.card.service.CardServiceContainerView;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.member.base.MemberSwipeCardView;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.CardFaceNotifyView;
import com.huawei.wallet.ui.carddisplay.CardPaymentCodeView;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.ui.carddisplay.RideCodePaymentView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.List;

public class SwipeListController extends WalletProcessTrace implements CardLayout.OnItemClickListener, SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener, CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener, OnOpenBtnClickListener, OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack, BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener, RecommendBannerFoldListener {
    public SwipeActivity activity;
    public CardLayout cardLayout;
    public ViewGroup backgroundLayout;
    public CardDisplayManager cardDisplayManager;
    public List<CardListItem> cardItems = new ArrayList<>();
    public CardListItem currentCard;
    public int currentItem;
    public HwProgressBar progressBar;
    public SelectSEResultRecevier seResultReceiver;
    public TipFragmentContainer tipFragmentContainer;
    public List<UniCardInfo> uniCardCacheList = new ArrayList<>();
    public String lastCardId;
    public String paymentCodeExtra;
    public SwipeAnimationListener animationListener;
    public SwipeCardCloseContr cardCloseContr;
    public SwipeEmvToQRCodeContr emvQrCodeContr;
    public CardListItem pendingCard;
    public CardInfoManagerApi cardInfoManagerApi;
    public CardListItem defaultCard;
    public PromoCardOperate promoCardOperate;
    public boolean hasPendingRefresh;
    /**
     * Set to true by every openTradeChannel branch except the early return and the scan-pay branch
     * when it is not enabled.
     */
    public boolean hasOpenChannelResult = false;
    /**
     * Starts at -1, before any item has been clicked.
     */
    public int itemClickIndex = -1;
    public boolean isScanPayMode = false;
    public CardServiceOperate cardServiceOperate;
    public boolean fromFinger = false;
    public boolean fromFieldOn = false;
    public int cardGroup = 0;
    /**
     * Starts empty, and setPendingIssuerId never puts an empty id back.
     */
    public String pendingIssuerId = "";
    /**
     * Cleared on the first qualifying close-button fold and never set back here.
     */
    public boolean firstExpand = true;
    public CardListItem initialCard;
    public SwipePaymentCodeOpenNowContr paymentCodeOpenContr;
    public SwipeVariable swipeVariable;
    public SwipeCardPaymentCodeView paymentCodeView;

    public void stopPaymentCodeView() {
        if (this.paymentCodeView != null) {
            this.paymentCodeView.refreshLayout();
        }
    }

    public final void resetSwipeOnMultiCard() {
        // Caches and listener callbacks are cleared only when there is more than one card. A
        // single card keeps them.
        if (1 < this.cardItems.size()) {
            SwipeCardUtils.clearSwipeCaches();
            SwipeCardUtils.unRegisterListenerCallback();
        }
    }

    public String getPaymentCodeExtra() {
        return this.paymentCodeExtra;
    }

    public final void refreshPromoCard(PromoUniCardInfo promoUniCard) {
        this.cardDisplayManager.removeCardView(promoUniCard);
    }

    public void onSwipeIdle() {
    }

    public void notifyVerifyPasswordTip() {
        if (this.activity != null) {
            this.activity.showPasswordTip(this.tipFragmentContainer);
        }
    }

    public void unregisterSeReceiver() {
        if (this.seResultReceiver != null) {
            // The field is nulled so that a second call does nothing.
            this.activity.unregisterReceiver(this.seResultReceiver);
            this.seResultReceiver = null;
        }
    }

    public final void closeCardAtPosition(View view, int position, CardListItem cardListItem) {
        logInfo("clickCloseCard position: " + position + " itemClickIndex: " + this.itemClickIndex);
        // Passing false means the fold may go on to open cardListItem.
        foldCardItem(view, position, false, cardListItem);
    }

    public final SwipeCardPaymentCodeView createUnionPaymentView(CardListItem cardListItem) {
        LogC.info("SwipeListController", "getUnionPaymentView item.getCardGroup() =" + cardListItem.getCardGroup());
        SwipeCardPaymentCodeView view;
        // Category "1" gets the change-code view, built from a new BaseCardInfo that holds only
        // nickname "1" and the issuer id. Every other category is built from the list item itself.
        if (TextUtils.equals(cardListItem.getCardCategory(), "1")) {
            BaseCardInfo baseCardInfo = new BaseCardInfo();
            baseCardInfo.setCardNickname("1");
            baseCardInfo.setBankIssuerId(cardListItem.getIssuerId());
            view = new SwipeCardPayChangePaymentCodeView(this.activity, cardListItem.getCardCategory(), baseCardInfo);
            view.setCardListItem(cardListItem);
        } else {
            view = new SwipeCardPaymentCodeView(this.activity, cardListItem.getCardCategory(), cardListItem);
        }
        // The card info is looked up by aid once, on the creating thread, and every later request
        // from this view reuses it.
        BaseCardInfo aidCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.activity, cardListItem.getAid());
        String passWd = this.swipeVariable.getPassWd();
        String passType = this.swipeVariable.getPassType();
        int passVerifyType = this.swipeVariable.getVerifyType();
        view.setSwipCardPaymentListener(new OnSwipCardPaymentListener() {
            @Override
            public void onRequestStart(final OnPaymentHandleResultListener listener) {
                // The password, pass type and verify type were read into locals when this view was
                // built, so every request from this view uses those values even if swipeVariable
                // changes later. The request runs on a pool thread (type 10010), not on the UI
                // thread.
                ThreadPoolFactory.executeByType(10010, "SwipeListController", "getUnionPaymentView", new Runnable() {
                    public void run() {
                        getPaymentCode(aidCardInfo, passWd, passType, passVerifyType, listener);
                    }
                });
            }

            public final void getPaymentCode(BaseCardInfo baseCardInfo, String password, String paymentLevel, int verifyType, final OnPaymentHandleResultListener listener) {
                SwipeCardProcessUtil.classTypeScanPayMiddle("getPaymentCode start");
                SwipeQrCodeManager.requestPaymentCode(SwipeListController.getSwipeActivity(SwipeListController.this), baseCardInfo, password, paymentLevel, verifyType, new OnPaymentBitmapRequestListener() {
                    @Override
                    public void onRequestSuccess(final String aid, final String cardNo, final Bitmap[] qrcodes) {
                        UnionpayCodeHianalyticsUtil.startProcess("getPaymentCode end");
                        // The result can arrive after the activity is gone. In that case nothing
                        // is recorded, nothing is posted and no loaded card is counted.
                        if (SwipeListController.getSwipeActivity(SwipeListController.this) != null) {
                            // The card id and card number are stored before the UI post, so
                            // getPaymentCodeData and getPaymentCodeExtra already return the new
                            // values before the listener runs.
                            SwipeListController.setLastCardId(SwipeListController.this, aid);
                            SwipeListController.setPaymentCodeExtra(SwipeListController.this, cardNo);
                            SwipeListController.getSwipeActivity(SwipeListController.this).runOnUiThread(new Runnable() {
                                public void run() {
                                    handleCodeResult(listener, aid, cardNo, qrcodes, baseCardInfo);
                                }
                            });
                            // One loaded card is counted on success and also on failure, so the
                            // display manager's count moves forward either way.
                            SwipeListController.getCardDisplayManager(SwipeListController.this).countLoadedCard(1);
                        }
                    }

                    public final void handleCodeResult(OnPaymentHandleResultListener listener, String aid, String cardNo, Bitmap[] qrcodes, BaseCardInfo cardInfo) {
                        // Result code 0 marks success. The listener is told before the code info
                        // is saved.
                        listener.onResult(0, aid, cardNo, qrcodes);
                        SwipeListController.saveCodeInfo(SwipeListController.this, cardInfo, aid, cardNo);
                        // The flag is set before reporting, so the duration is reported only once
                        // while the payment code stays marked as shown. It is also reported only
                        // when a last swipe time exists.
                        if (SwipeVariableUtil.hasLastSwipeTime() && !SwipeListController.isPaymentShown(SwipeListController.this)) {
                            SwipeListController.setPaymentCodeShown(SwipeListController.this, true);
                            UnionpayCodeHianalyticsUtil.reportProcessDuration("showPaymentView end", "SwipeCard_" + SwipeVariableUtil.getSwipeData(), cardInfo);
                            UIUtil.setUiThreadMode(0);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        if (SwipeListController.getSwipeActivity(SwipeListController.this) != null) {
                            SwipeListController.getSwipeActivity(SwipeListController.this).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Failure is reported as -99 with an empty aid, an empty card
                                    // number and null bitmaps.
                                    listener.onResult(-99, "", "", null);
                                }
                            });
                            SwipeListController.getCardDisplayManager(SwipeListController.this).countLoadedCard(1);
                        }
                    }
                });
            }

            @Override
            public void onPayment() {
            }
        });
        return view;
    }

    public final void setTitleText(String changeTitle) {
        this.activity.getTitleTextView().setText(changeTitle);
    }

    public final boolean isOnlyNoAutoSelectCard() {
        for (UniCardInfo cardInfo : this.uniCardCacheList) {
            // Returns true only when every cached card is group 9, 36 or 43 or a member group. An
            // empty cache also returns true.
            if (cardInfo.getCardGroup() != 9 && cardInfo.getCardGroup() != 36 && !MemberDisplayManager.isMemberCardGroup(cardInfo.getCardGroup()) && cardInfo.getCardGroup() != 43) {
                logInfo("onlyExistNoNeedAutoSelectingCard false, CardGroup: " + cardInfo.getCardGroup());
                return false;
            }
        }
        List<UniCardInfo> cacheList = this.uniCardCacheList;
        logInfo("onlyExistNoNeedAutoSelectingCard true, size: " + (cacheList != null ? cacheList.size() : 0));
        return true;
    }

    public void setAnimationListener(SwipeAnimationListener listener) {
        this.animationListener = listener;
    }

    public void updateBusCardView(String cardId) {
        if (this.cardDisplayManager == null) {
            logWarn("updateBusCardView cardDisplayManager is null.");
            return;
        }
        logInfo("updateBusCardView traffic start");
        // The "check_all_bus_card" id refreshes every group 2 card. Any other id refreshes only
        // the first group 2 card with that issuer id and then returns.
        boolean isUpdateAllTraffic = "check_all_bus_card".equals(cardId);
        int index = 0;
        for (UniCardInfo uniCard : this.cardDisplayManager.getCardInfoList()) {
            // The index is incremented before it is used, so it is 1-based. Skipped cards still
            // advance it: the third card in the list is loaded with index 3.
            index++;
            String issuerId = uniCard.getBankIssuerID();
            if (2 == uniCard.getCardGroup()) {
                if (isUpdateAllTraffic || TextUtils.equals(issuerId, cardId)) {
                    View cardView = this.cardDisplayManager.getCardViewByIssuer(issuerId);
                    CardAnimImageView animImageView;
                    // The animated image view is found according to how the card view is wrapped.
                    // Any other shape is logged and skipped without loading.
                    if (cardView instanceof HwShadowEngineView) {
                        HwShadowEngineView sView = (HwShadowEngineView) cardView;
                        if (sView.getChildAt(0) instanceof CardFaceNotifyView) {
                            animImageView = (CardAnimImageView) ((CardFaceNotifyView) sView.getChildAt(0)).getAnimImgView();
                        } else {
                            logInfo("updateBusCardView, sView.getChildAt(0) is not CardFaceNotifyView, sView child count is " + sView.getChildCount());
                            continue;
                        }
                    } else if (cardView instanceof CardFaceNotifyView) {
                        animImageView = (CardAnimImageView) ((CardFaceNotifyView) cardView).getAnimImgView();
                    } else if (cardView instanceof CardServiceContainerView) {
                        CardServiceContainerView itemView = (CardServiceContainerView) cardView;
                        if (itemView.getAnimImgView() instanceof CardAnimImageView) {
                            animImageView = (CardAnimImageView) itemView.getAnimImgView();
                        } else {
                            logInfo("updateBusCardView, itemView.getAnimImgView is not CardAnimImageView");
                            continue;
                        }
                    } else {
                        logProcess("updateBusCardView, invalid itemView, view:" + cardView);
                        continue;
                    }
                    this.cardDisplayManager.loadCardViewDataAsync(uniCard, index, animImageView);
                    if (isUpdateAllTraffic) {
                        logInfo("updateBusCardView item issuerId:" + issuerId);
                    } else {
                        logInfo("updateBusCardView end issuerId:" + issuerId);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onClose() {
        this.cardCloseContr.onClose();
    }

    public final void foldCardItem(View view, int index, boolean isEnteredByClickCloseButton, CardListItem cardListItem) {
        // When dealOneCard returns true, the whole fold sequence below is skipped.
        if (!dealOneCard(view, index)) {
            if (EpHealthCodeUtils.canShowFloatButton(BaseCommonContext.getContext())) {
                EpHealthCodeOperator.showFloatButtonWithGuide(this.activity.floatButtonImage, this.activity.getHealthCodeBubble());
            }
            // firstExpand is cleared on the first close-button fold for which isTouristChina
            // holds, so promo cards are queried at most once per controller.
            if (this.firstExpand && isEnteredByClickCloseButton && AccountComonUtil.isTouristChina(this.activity)) {
                logInfo("clickCloseCard first to expand");
                this.firstExpand = false;
                if (PromoCardUtil.isSupportVersionPassGroup(this.activity, "support_swipe_promo_card")) {
                    this.promoCardOperate.queryPromoCards(this, false);
                }
            }
            if (this.activity.getTitleTextView() != null) {
                this.activity.getTitleTextView().setText("");
            }
            SwipeEventReportUtil.getInstance(this.activity).setShowAutoSelectCardFailed(false);
            closePaymentView(false);
            this.cardDisplayManager.hideOpenCodeIcons();
            this.cardDisplayManager.hideCardServiceAndIcons();
            this.cardDisplayManager.hideDetailCard();
            // The group and type come from the current card, or else from the default card. When
            // neither exists both stay -1, and none of the group checks below match.
            int cardGroup = -1;
            int cardType = -1;
            if (this.currentCard != null) {
                cardGroup = this.currentCard.getCardGroup();
                cardType = this.currentCard.getCardType();
            } else if (this.defaultCard != null) {
                cardGroup = this.defaultCard.getCardGroup();
                cardType = this.defaultCard.getCardType();
            } else {
                logInfo("do nothing");
            }
            if (20 == cardGroup && cardType == 0) {
                logInfo("clickCloseCard, hide hard dcep info");
                // The value 4 is View.INVISIBLE, so the view keeps its layout space.
                this.cardDisplayManager.setDcepInfoViewVisibility(4);
            }
            logInfo("SwipeListController clickCloseCard, fold all cards");
            BaseHianalyticsUtil.reportSwipeStep("SwipeListController clickCloseCard, fold all cards");
            // When group 3 has finished swiping, the method returns after the payment view and
            // icons are already hidden. The QR prefetch, the fragment hiding, the click dispatch
            // and the timer stop are all skipped.
            if (3 == cardGroup && SwipeTransactionManager.getInstance(this.activity.getApplicationContext()).isSwipeFinished()) {
                logInfo("onItemClick, eID swipe done");
                return;
            }
            preGetQrcodeForIndex(index);
            this.tipFragmentContainer.hideAllFragments();
            // The expand flag must be set before onCardItemClick, which reads it.
            this.cardDisplayManager.setExpandAllFlag(isEnteredByClickCloseButton);
            this.cardDisplayManager.onCardItemClick(view, index, this.tipFragmentContainer);
            // Closing by the button only resets the background. Any other fold opens the given
            // card unless that card is excluded.
            if (isEnteredByClickCloseButton) {
                if (this.backgroundLayout != null) {
                    ((BackgroundRelativeLayout) this.backgroundLayout).resetDefaultBg();
                }
            } else if (isNotExcludedCard(cardListItem)) {
                clickOpenCardItem(view, index, cardListItem);
            }
            refreshCardLayout(true);
            SwipeLifeCycleManager.getInstance(this.activity).stopTimer();
        }
    }

    public String getPaymentCodeData() {
        return this.lastCardId;
    }

    public final void hideProgressBar() {
        ProgressBarManager.hideProgressBarWithText(this.progressBar, null);
    }

    public void refreshCurrentCard() {
        showPaymentCode(getCardByFlag(isSwipeEnabled()));
    }

    public void setCardCloseContr(SwipeCardCloseContr cardCloseContr) {
        this.cardCloseContr = cardCloseContr;
    }

    public void refreshCardBalance(CardListItem card) {
        logInfo("updateCardBalance start");
        if (this.cardServiceOperate != null) {
            this.cardServiceOperate.updateCardBalance(card);
        }
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        if (this.cardLayout != null) {
            this.cardLayout.setVerifyFping(isEnabled);
        }
    }

    public final void expandCardView(View view, int index, CardListItem cardItem) {
        // The QR code is prefetched before the click is dispatched. Unlike a fold, this skips
        // dealOneCard and all the hide steps.
        preGetQrcodeForIndex(index);
        this.cardDisplayManager.onCardItemClick(view, index, this.tipFragmentContainer);
        clickOpenCardItem(view, index, cardItem);
    }

    public final SwipeCardPaymentCodeView createVaccinationPaymentView(CardListItem cardListItem) {
        VaccinationQrCodeView vaccinationQrCodeView = new VaccinationQrCodeView(this.activity);
        // A QR code is loaded only when the extend object is a CardViewBean. Otherwise the view is
        // returned empty.
        if (!(cardListItem == null || cardListItem.getExtendObj() == null || !(cardListItem.getExtendObj() instanceof CardViewBean))) {
            vaccinationQrCodeView.loadQrCode((CardViewBean) cardListItem.getExtendObj());
        }
        return vaccinationQrCodeView;
    }

    public final void setPendingIssuerId(String issuerId) {
        // Ids that StringUtil.isEmpty(issuerId, true) rejects are ignored, so the previous pending
        // id is kept.
        if (!StringUtil.isEmpty(issuerId, true)) {
            this.pendingIssuerId = issuerId;
        }
    }

    public final void openTradeChannel(int cardType) {
        logInfo("openTradechannel start isScanPayMode # isFromFieldOn : " + this.isScanPayMode + " # " + this.fromFieldOn);
        // The checks run in order. When tryCloseWithoutConfirm succeeds, the method returns
        // without marking a channel result or starting a swipe.
        if (1 == cardType && this.fromFieldOn) {
            logInfo("openTradechannel is FromFieldOn");
            if (tryCloseWithoutConfirm()) {
                return;
            }
            this.hasOpenChannelResult = true;
            this.activity.checkAndStartNewSwipe(cardType);
        } else if ((MemberDisplayManager.isMemberCardGroup(cardType) || 41 == cardType) && (this.fromFieldOn || this.fromFinger)) {
            logInfo("openTradechannel isFromFieldOn or isFromFinger true, current card group " + cardType);
            this.hasOpenChannelResult = true;
            this.activity.checkAndStartNewSwipe(cardType);
        } else if (isSpecialSwitchState(cardType)) {
            boolean isEnabled = isCardEnabled();
            logInfo("openTradechannel fingerIds : " + isEnabled);
            // In scan-pay mode with the card enabled, the result is marked before the channel is
            // opened. The signature is computed only for type 1 when a seed is supported.
            if (this.isScanPayMode && isEnabled) {
                this.hasOpenChannelResult = true;
                logInfo("openTradechannel isScanPayMode set hasOpenChannelResult = true ");
                if (cardType == 1 && LocalOfflinePayCodeManager.getInstance(this.activity).isSupportSeed()) {
                    logInfo("ScanPayMode verifyOffPayCodeAuthInfo begin verifyType is finger ");
                    WalletTaManager.getOrInitInstance(this.activity).computeSignature(AccountManager.getInstance().getCurrentUserId(this.activity), 1, "", "");
                }
            }
            tryOpenTradeChannel(this.fromFieldOn);
        } else {
            logInfo("openTradechannel else set hasOpenChannelResult = true ");
            this.hasOpenChannelResult = true;
            this.activity.checkAndStartNewSwipe(cardType);
        }
    }

    public void setEmvQrCodeContr(SwipeEmvToQRCodeContr contr) {
        this.emvQrCodeContr = contr;
    }

    public void updateCardDisplay(String cardIssuer, String orderId, String aid) {
        if (this.cardDisplayManager == null) {
            logInfo("[WhiteCard] updateCardDisplay: cardDisplayManager == null");
            return;
        }
        logInfo("[WhiteCard]before update card display");
        // View updates need the UI thread, so calls made from other threads are posted to it.
        if (UIUtil.isUiThread()) {
            this.cardDisplayManager.updateOverseaCardDisplay(cardIssuer, orderId, aid);
        } else {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    showCardPromo(cardIssuer, orderId, aid);
                }
            });
        }
    }

    @Override
    public void onCloseClick() {
        this.cardCloseContr.onClose();
    }

    @Override
    public void onAnimateStart(int type, boolean isForward) {
    }

    public void closePaymentView(boolean isUserClose) {
        LogC.info("SwipeListController", "closePaymentView:" + isUserClose);
        // This always animates. isUserClose is passed through unchanged.
        hidePaymentViewAnimated(true, isUserClose);
    }

    public final void handleBackgroundChange(View view, Bitmap bitmap, Drawable drawable) {
        logInfo("handleBackgroundChange itemView enter");
        View animView;
        // The bitmap and drawable passed in act as defaults. Each branch replaces them only when
        // its view gives a drawable.
        if (view instanceof CardPaymentCodeView) {
            animView = ((CardPaymentCodeView) view).getAnimImageView();
            if (animView instanceof CardAnimImageView) {
                drawable = ((CardAnimImageView) animView).getDrawable();
                if (drawable != null) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            } else if (animView instanceof MemberSwipeCardView) {
                drawable = animView.getBackground();
                if (drawable != null) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            } else {
                logInfo("do nothing");
            }
        } else if (view instanceof RideCodePaymentView) {
            animView = ((RideCodePaymentView) view).getAnimImageView();
            if (animView instanceof CardAnimImageView) {
                drawable = ((CardAnimImageView) animView).getDrawable();
                if (drawable != null) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
        } else if (view instanceof CardServiceContainerView) {
            animView = ((CardServiceContainerView) view).getAnimImgView();
            if (animView instanceof CardAnimImageView) {
                drawable = ((CardAnimImageView) animView).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof GifDrawable) {
                    bitmap = ((GifDrawable) drawable).getFirstFrame();
                }
            }
        } else {
            logInfo("do nothing");
        }
        if (this.backgroundLayout != null) {
            setViewBackgroundColor(bitmap, drawable);
        }
    }

    public final boolean isTransitCardEligible() {
        // Eligible only with a default card of group 6 while cardGroup is 4. The
        // "card_allpowerful" issuer and campus packages are excluded.
        return this.defaultCard != null && 4 == this.cardGroup && this.defaultCard.getCardGroup() == 6 && !"card_allpowerful".equals(this.defaultCard.getIssuerId()) && !CampusPassTypeUtil.isCampusPackage(this.defaultCard.getIssuerId());
    }

    public void setPaymentCodeOpenContr(SwipePaymentCodeOpenNowContr paymentCodeOpenContr) {
        this.paymentCodeOpenContr = paymentCodeOpenContr;
    }

    public void updateCardView(CardListItem cardItem) {
        // Only group 2 cards are refreshed. A null card or a missing display manager logs and
        // returns.
        if (cardItem == null || 2 != cardItem.getCardGroup() || this.cardDisplayManager == null) {
            logInfo("updateCardView not traffic group is " + (cardItem == null ? " null" : Integer.valueOf(cardItem.getCardGroup())));
            return;
        }
        updateBusCardView(cardItem.getIssuerId());
    }

    public void hidePaymentViewAnimated(boolean animated, boolean isUserClose) {
        // The third argument is always false on this path.
        resetSwipeState(animated, isUserClose, false);
    }
}
