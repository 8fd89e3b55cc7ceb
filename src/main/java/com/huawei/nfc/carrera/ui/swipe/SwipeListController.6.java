package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.listener.OnEmvToQRCodeClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnOpenBtnClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnQuickPayClickListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardCloseListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendDataManager;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.EpidemicPreventionQrCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCurveCardView;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeBundleUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.HwSecureScreen;
import java.util.ArrayList;
import java.util.List;

public class SwipeListController extends WalletProcessTrace implements CardLayout.OnItemClickListener,
    SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener,
    CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener,
    OnOpenBtnClickListener, OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener,
    QueryPromoCardCallBack, BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener,
    RecommendBannerFoldListener {
    public boolean hasOpenChannelResult = false;

    public static final String TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";

    public SwipeVariable swipeVariable;

    public SwipeCardPaymentCodeView paymentCodeView;

    public CardLayout cardLayout;

    public SwipeCardCampusPaymentCodeViewManager campusCodeViewManager;

    public SwipeLogicManager swipeLogicManager;

    public CardServiceOperate cardServiceOperate;

    public TipFragmentContainer tipFragmentContainer;

    public SwipeTrafficViewController trafficViewController;

    public CardDisplayManager cardDisplayManager;

    public String aid;

    public String issuerId;

    public List<CardListItem> cardItems = new ArrayList<CardListItem>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<UniCardInfo>();

    public int currentPosition;

    public int itemClickIndex = -1;

    public CardListItem initialCard;

    public CardListItem lastCardItem;

    public CardListItem currentCardItem;

    public boolean isDefaultCard = true;

    public boolean isCardClicked = false;

    public boolean fromFieldOn = false;

    public int entryType = 0;

    public int cardGroup = 0;

    public boolean isAnimRunning;

    public boolean isPendingRefresh;

    public boolean isLocked = false;

    public PopupWindow longClickPopupWindow;

    public boolean isItemSelected = false;

    public boolean isFingerprintEnabled;

    public boolean isEidAttached = false;

    public boolean isCollapsed = false;

    public boolean isVoiceHandling = false;

    public View containerView;

    public OnOpenCodeClickListener openCodeClickListener;

    public SwipeActivity swipeActivity;

    public HianalyticsSceneInfo sceneInfo;

    public List<CardListItem> promoCardItems = new ArrayList<CardListItem>();

    public List<UniCardInfo> filteredUniCardInfos = new ArrayList<UniCardInfo>();

    public boolean firstExpand = true;

    public boolean hasPendingSwitch;

    public SwipeCardRecommendDataManager recommendDataManager;
    /**
     * lastCardItem must be non-null because it is read unconditionally. The target fields are only
     * filled when currentCardItem exists.
     */
    public final void reportSwitchCardEvent() {
        WalletHeartReportBean bean = new WalletHeartReportBean();
        bean.setActivityName(swipeActivity.getClass().getName());
        bean.setCardType(String.valueOf(lastCardItem.getCardType()));
        bean.setIssuerId(lastCardItem.getIssuerId());
        if (currentCardItem != null) {
            bean.setTargetPassTypeId(currentCardItem.getWhitePassTypeID());
            bean.setTargetCardType(String.valueOf(currentCardItem.getCardType()));
            bean.setTargetIssuerId(currentCardItem.getIssuerId());
            bean.setTargetProductType(PassUtil.getPassTypeByProductId(currentCardItem.getProductId()));
        }
        bean.setOperationType("2");
        bean.setOperationName("switch card");
        bean.setResultCode("0");
        bean.setResultDesc("Wallet_SwipeActivity user operate switch card");
        swipeLogicManager.reportHeartBeat(swipeActivity, bean, "wallet_swipe_card");
    }

    public final void showOverseaCodeView(boolean needWait, String barCode, String passNo, String qrCodeValue) {
        // An empty bar code ends the call before any view is built. The pass number and QR value
        // may be empty.
        if (TextUtils.isEmpty(barCode)) {
            logError("[WhiteCard] showOverseaCodeView barCodeInfo is incomplete.");
            return;
        }
        final BarCodeView barCodeView = new BarCodeView(swipeActivity.mContext);
        barCodeView.setData(passNo, barCode, qrCodeValue);
        barCodeView.setCloseListener(SwipeListController.this);
        // With needWait only the open-code icon is shown. The bar code view is attached only in
        // the other branch, after brightness is raised.
        if (needWait) {
            showOpenCodeIconOnDisplay();
        } else {
            setMaxScreenBrightness();
            cardDisplayManager.showTicketView(viewGroup -> addBarCodeView(barCodeView, viewGroup));
        }
    }

    public void loadAccessIconData() {
        CardListItem cardListItem = getCardByFlag(this.isDefaultCard);
        if (cardListItem == null) {
            return;
        }
        // Only group 4 cards load icons. The card is saved before the icons load.
        if (4 != cardListItem.getCardGroup()) {
            logInfo(new StringBuilder().append("[AccessCard] getAccessIconData not access card: ")
                .append(true).toString());
            return;
        }
        logInfo("[AccessCard] getAccessIconData start");
        SwipeCardUtils.saveAccessCardItem(this.swipeActivity.getApplicationContext(), cardListItem);
        SwipeCardUtils.loadAccessCardIcons(this.swipeActivity.getApplicationContext());
        loadServiceCardIcon(cardListItem);
    }

    /**
     * The check returns true only for a Bancomat issuer whose pass type is empty. onItemClick then
     * ignores the click.
     */
    public final boolean isBancomatCard(CardListItem cardListItem) {
        if (!BankCardTypeUtil.isBancomatIssuer(cardListItem.getIssuerId())) {
            return false;
        }
        BancomatManagerApi bancomatApi = ApiManager.getApi(BancomatManagerApi.class);
        String passType = bancomatApi.getPassType();
        if (!TextUtils.isEmpty(passType)) {
            return false;
        } else {
            return true;
        }
    }

    public final void showCurveCard(int initialLoad) {
        SwipeCurveCardView.showCurveCard(this.swipeActivity, initialLoad);
    }

    public void reportHianalyticsScene() {
        // sceneInfo is cleared after reporting, so a scene end is sent at most once per started
        // scene.
        if (sceneInfo != null) {
            SwipeEventReportUtil.getInstance(swipeActivity)
                    .reportSceneEnd(sceneInfo, getCardByFlag(isDefaultCard));
            sceneInfo = null;
        }
    }

    public void showPaymentCode(CardListItem cardListItem) {
        showPaymentView(cardListItem, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        // These flags are set before the finishing and first-launch checks, so they stay set even
        // when the click is ignored.
        swipeVariable.setUserToggleCard(true);
        swipeVariable.setUserOperation(true);
        SwipeResultUtil.setUserClickCard(true);
        if (swipeActivity != null &&
            (swipeActivity.isFinishing() || swipeActivity.isDestroyed())) {
            logInfo("onItemClick, swipe activity is finishing or destoryed");
            return;
        }
        if (swipeActivity.isFirstLaunch) {
            logInfo("onItemClick, super access card is actived on retry");
            return;
        }
        logInfo(new StringBuilder().append("onItemClick null == cardDisplayManager? ")
                .append("# hasOpenChannelResult : ").append(cardDisplayManager == null)
                .append(" # ").append(hasOpenChannelResult).toString());
        // The switch is recorded before the precondition check, so clicks rejected by that check
        // are still recorded.
        IntelligentSwitchCardUtil.recordUserSwitch(swipeActivity.getApplicationContext());

        if (!checkItemClickPreCondition()) {
            logInfo("onItemClick onItemClickPreCheck return false, position=" + position);
            return;
        }

        // A position at or past the end of the list gives a null item, which ends the click.
        CardListItem cardListItem = cardItems != null && cardItems.size() > position
                ? cardItems.get(position) : null;
        if (cardListItem == null) {
            logInfo("onItemClick item is null, position=" + position);
            return;
        }

        // 银行卡提示开卡，不进行操作
        if (isBancomatCard(cardListItem)) {
            return;
        }
        resetSwipeOnMultiCard();
        SwipeCardUtils.resetClickState();

        // In lite mode, a click on the only card while it is unfolded is ignored.
        if (CommonUtil.isLiteMode() && (cardItems.size() == 1) &&
            !cardDisplayManager.isCardFolded()) {
            logInfo("onItemClick isClickTargetCard, position= " + position
                    + " card size= " + cardItems.size());
            return;
        }

        // 是否点击了当前卡
        if (handleTargetCardClick(view, position, cardListItem)) {
            // The switch dialog is only dismissed when more than one card exists.
            if (cardItems.size() > 1) {
                SwipeDialogUtil.dismissSwitchCardDialog();
            }
            return;
        }

        SwipeDialogUtil.showSwitchCardDialog(swipeActivity, getCardByFlag(isDefaultCard), !fromFieldOn,
                isFingerprintEnabled);
        isItemSelected = true;
        logInfo("onItemClick, position=" + position + " item.aid="
                + cardListItem.getAid() + ", item.issuerid="
                + cardListItem.getIssuerId());

        // 乘车码业务处理
        if (cardListItem.getCardGroup() == 9) {
            foldCardItem(view, position, false, cardListItem);
            showDefaultCardDialog(cardListItem, view, position);
            logInfo("onItemClick rideCodeItemClick ");
            clearEidAttached();
            IntelligentDialogManager.setRideCodeClicked(true);
            return;
        }
        // The scene starts only after the group 9 branch, so group 9 clicks open no scene.
        // reportHianalyticsScene ends this scene later.
        SwipeHianalyticsUtil.startScene(sceneInfo = SwipeHianalyticsUtil
                .createSceneInfo("Wallet_047001",
                        cardListItem.getIssuerId(),
                        10));
        if (MemberDisplayManager.isMemberCardGroup(cardListItem.getCardGroup())) {
            foldCardItem(view, position, false, cardListItem);
            MemberDisplayManager.getInstance()
                    .onMemberCardClick(swipeActivity,
                            SwipeListController.this, cardListItem,
                            view, position);
            return;
        }
        if (cardListItem.getCardGroup() == 43) {
            foldCardItem(view, position, false, cardListItem);
            return;
        }
        if (cardListItem.getCardGroup() == 36) {
            logInfo("onItemClick promoItemClick ");
            foldCardItem(view, position, false, cardListItem);
            selectCardAndOpen(cardListItem, view, position);
            return;
        }

        // Groups 41 and 40 select and open the card and return. Group 2 instead falls through to
        // the bundle load below after its transfer handling.
        if (cardListItem.getCardGroup() == 41
            || cardListItem.getCardGroup() == 40) {
            logInfo("onItemClick vaccinationItemClick ");
            foldCardItem(view, position, false, cardListItem);
            selectCardAndOpen(cardListItem, view, position);
            return;
        } else if (cardListItem.getCardGroup() == 2) {
            logInfo("onItemClick trans queryCardInAndPostTips");
            SwipeResultUtil.setTransferCardItem(cardListItem);
            queryCardInAndPostTips(cardListItem);
            swipeActivity.onTransferCardClick(cardListItem);
        }
        SwipeBundleUtil.loadBundle(swipeActivity, cardListItem,
            obj -> onCardLongClicked(view, position, cardListItem, obj));
    }

    /**
     * fingerprint and swipe result
     */
    @Override
    @SuppressLint("NewApi")
    public void verifyFpResult(boolean isSuccess, int cardgrouptype) {
        logInfo("open channel result: " + isSuccess);
        logInfo("verifyFpResult set hasOpenChannelResult = true ");
        // This is set before the null checks, so the open-channel result counts as received even
        // when the method returns early.
        hasOpenChannelResult = true;

        if (swipeActivity == null || cardDisplayManager == null) {
            logError("open channel  but context or cardDisplayManager  is null");
            return;
        }
        String msg = "verify finger print complete, result=" + isSuccess + ", cardgrouptype="
                + cardgrouptype;
        logInfo(msg);
        BaseHianalyticsUtil.reportLog(msg);
        // Group 3 with an expired service status only triggers a background status check and the
        // overtime dialog. Neither swipe branch below runs.
        if (cardgrouptype == 3 && EidRouteService.getInstance(swipeActivity.getApplicationContext())
            .isServiceStatusExpired(swipeActivity.getApplicationContext(), System.currentTimeMillis() / 1000)) {
            ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(swipeActivity);
            String cplc = eseInfoManager.queryCplc();
            if (cplc == null) {
                logInfo("checkEidOverTime cplc is null");
            }
            ThreadPoolFactory.execute(10010, "SwipeListController", "handlerCardDelete", new WalletRunnable() {
                @Override
                public void run() {
                    logStatus(SwipeListController.this, "Eid need to check service status");
                    EidRouteService.getInstance(getActivity(SwipeListController.this).getApplicationContext())
                        .checkServiceStatus(getActivity(SwipeListController.this).getApplicationContext(),
                        SwipeBaseUtil.getCplc(), "A0000003330101020063485750415901");
                }
            });
            swipeActivity.showEidOverTimeDialog();
            return;
        }
        boolean isFolded = cardDisplayManager.isCardFolded();
        if (isSuccess) {
            // On success with the cards folded, no card is shown to pay with, so the opened trade
            // channel is closed again.
            NfcHianalyticsUtil.reportOpenChannelResult(swipeActivity, true);
            if (isFolded) {
                tryCloseTradeChannel();
                return;
            }
            if (swipeActivity.isFinishing() || swipeActivity.isDestroyed()) {
                logInfo("openChannelResult true but the activity is finishing ");
                tryCloseTradeChannel();
                return;
            }
            logInfo("getTargetCard CardGroup is "
                    + (getTargetCard() == null ? "-1" : (Object) Integer.valueOf(getTargetCard().getCardGroup())));
            swipeActivity.setSwipeInProgress(true);
            if (fromFieldOn && cardgrouptype == 3) {
                swipeActivity.checkAndStartNewSwipe(cardgrouptype);
            } else {
                swipeActivity.startLimitSwipeCheck();
            }
        } else {
            // On failure the new swipe check still starts, but only while the cards are unfolded.
            NfcHianalyticsUtil.reportOpenChannelResult(swipeActivity, false);

            if (!isFolded) {
                swipeActivity.setSwipeInProgress(true);
                swipeActivity.checkAndStartNewSwipe(cardgrouptype);
            }
        }
    }

    public final int getNavigationBarHeight() {
        // When the global setting under this key is 1 the height is 0. A missing setting defaults
        // to 0 and the resource check goes on.
        if (Settings.Global.getInt(swipeActivity.getContentResolver(),
            SystemBarUtils.getNavigationBarSettingKey(), 0) == 1) {
            return 0;
        }
        boolean showNav = swipeActivity.getResources().getIdentifier(
            "config_showNavigationBar", "bool", "android") != 0;
        if (showNav) {
            int resourceId = swipeActivity.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
            return swipeActivity.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public final boolean isIntelligentSwitchOn() {
        return IntelligentSwitchCardUtil.isIntelligentSwitchOpen(swipeActivity);
    }

    public final void closeCardCodeView() {
        openCodeClickListener.onCloseCodeClick();
    }

    /**
     * The string entryType only decides fromFieldOn, and the field entryType receives initialLoad.
     */
    public void setSwipeConfig(String entryType, String aid, int initialLoad,
            int gid, String issuerId) {
        // 是否是fieldon进入
        this.fromFieldOn = "field_on"
                .equals(entryType);
        this.aid = aid;
        this.entryType = initialLoad;
        this.cardGroup = gid;
        this.issuerId = issuerId;
    }

    public void showPaymentView(CardListItem card, boolean firstLoad) {
        LogC.info("SwipeListController", "showPaymentView start");
        // Only group 1 records open-start time and jump source, keyed by the virtual card number
        // for virtual issuers and by the card number otherwise.
        if (1 == card.getCardGroup()) {
            UnionpayCodeHianalyticsUtil.recordStep("showPaymentView start");
            long codeOpenStartTime = System.currentTimeMillis();
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(swipeActivity, card.getAid());
            if (baseCardInfo != null) {
                if (CardUtil.isVirtualIssuer(baseCardInfo.getIssuerId())) {
                    EventBusUtil.getInstance().putCodeOpenStartTime(
                        BankCardCommonUtil.getCardKey(baseCardInfo.getVirtualCardNum()), codeOpenStartTime);
                    EventBusUtil.getInstance().putJumpFromSrc(
                        BankCardCommonUtil.getCardKey(baseCardInfo.getVirtualCardNum()),
                        swipeVariable.getJumpFromSrc());
                } else {
                    EventBusUtil.getInstance().putCodeOpenStartTime(baseCardInfo.getCardNum(), codeOpenStartTime);
                    EventBusUtil.getInstance().putJumpFromSrc(baseCardInfo.getCardNum(),
                        swipeVariable.getJumpFromSrc());
                }
            }
            CardListItem targetCard = getTargetCard();
            // A payment code is dropped when it belongs to a card other than the displayed target.
            // With no target card it goes ahead.
            if (targetCard != null && !TextUtils.equals(card.getAid(), targetCard.getAid())) {
                logInfo("Payment code does not belong to the currently displayed card");
                return;
            }

            // Petal cards take their own display path and return here, skipping the secure-window
            // and brightness steps below.
            if (BankCardCommonUtil.isPetalCard(card)) {
                SwipeDialogUtil.dismissPetalCardDialog();
                this.isLocked = true;
                showPetalCard(card, firstLoad);
                return;
            }
        }

        adjustForNarrowScreen(View.GONE);

        refreshDisplay();
        isLocked = true;
        // Every group except 40 marks the window secure, which Android uses to block screenshots
        // and recording of the code.
        if (card.getCardGroup() != 40) {
            HwSecureScreen.reset();
            HwSecureScreen.setSecure(swipeActivity.getWindow(), true);
        }
        setMaxScreenBrightness();

        UsingQrCodeUtil.setUsingCardGroup(card.getCardGroup());

        // 显示支付业务卡面
        SwipeCardPaymentCodeView view = null;
        if (card.getCardGroup() == 8) {
            logInfo("showPaymentView market ");
            view = MemberDisplayManager.getInstance()
                    .createMarketPaymentView(swipeActivity, SwipeListController.this,
                        cardDisplayManager, card);
        } else if (card.getCardGroup() == 42) {
            logInfo("showPaymentView silverMerchant");
            view = MemberDisplayManager.getInstance()
                    .createSilverMerchantPaymentView(swipeActivity, SwipeListController.this,
                        cardDisplayManager, card);
        } else if (card.getCardGroup() == 41) {
            view = createVaccinationPaymentView(card);
        } else if (card.getCardGroup() == 40) {
            view = new EpidemicPreventionQrCodeView(this.swipeActivity);
        } else if (CampusPassTypeUtil.isCampusPass(card.getIssuerId())) {
            logInfo("showPaymentView CampusCard ");
            view = getCampusPaymentView(card);
        } else {
            // Only the union payment view gets the close, open-button and EMV-to-QR listeners.
            // Campus views get their own close listener.
            view = createUnionPaymentView(card);
            view.setSwipCardCloseClickListener(SwipeListController.this);
            view.setOnOpenBtnClickListener(SwipeListController.this);
            view.setOnEmvToQRCodeClickListener(SwipeListController.this);
        }
        if (view == null) {
            logError("showPaymentView fail, cardGroup:" + card.getCardGroup());
            return;
        }
        view.getPaymentInfo();
        view.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        SwipeCardPaymentCodeView finalView = view;
        // finalView is copied because the lambda needs an effectively final variable, and view is
        // reassigned above.
        cardDisplayManager.showPaymentViewInternal(true, viewGroup -> attachPaymentView(finalView, viewGroup), firstLoad);

        swipeActivity.queryUnionPayPush(true);
    }

    public final SwipeCardPaymentCodeView getCampusPaymentView(CardListItem templateInfo) {
        logInfo("getCampusCardPaymentView");
        // The campus manager is created lazily on first use, then reused.
        if (campusCodeViewManager == null) {
            logInfo("getCampusCardPaymentView campusCodeViewManager == null, reToTop");
            campusCodeViewManager = new SwipeCardCampusPaymentCodeViewManager(swipeActivity);
        }
        SwipeCardPaymentCodeView paymentCodeView = campusCodeViewManager.getPaymentCodeView(templateInfo);
        // A new close listener is attached on every call, replacing any earlier one on the
        // returned view.
        paymentCodeView.setSwipCardCloseClickListener(new CampusCardCloseListener());
        return paymentCodeView;
    }

    public final boolean isStdCarTarget() {
        CardListItem cardListItem = getCardByFlag(isDefaultCard);
        // Only an exact issuer id of "key_stdcar" counts. A null or empty id returns false.
        if (cardListItem == null || TextUtils.isEmpty(cardListItem.getIssuerId()) || !"key_stdcar".equals(cardListItem.getIssuerId())) {
            return false;
        }
        return true;
    }

    public void resetScreenBrightness() {
        // -1.0f matches Android's window value for no brightness override.
        setScreenBrightness(-1.0f);
    }

    public CardDisplayManager getCardDisplayManager() {
        return cardDisplayManager;
    }

    public boolean isLoaded() {
        return isCollapsed;
    }

    public final void attachPaymentView(SwipeCardPaymentCodeView paymentView, ViewGroup viewGroup) {
        // A View can have only one parent, so addView would throw IllegalStateException if the
        // payment view were still attached elsewhere. Clearing the target group first leaves the
        // payment view as its only child.
        viewGroup.removeAllViews();
        ViewGroup parent = (ViewGroup)paymentView.getParent();
        if (parent != null) {
            parent.removeView(paymentView);
        }
        viewGroup.addView(paymentView);
        paymentCodeView = paymentView;
    }

    public void setCardIndex(int index) {
        entryType = index;
    }

    public final void showLongClickPopup(View view, int x, int y, int stringId) {
        logInfo("showPopupWindow");

        View popView = LayoutInflater.from(swipeActivity)
                .inflate(R.layout.bc_swipe_longclick_dialog, null);
        TextView textView = (TextView) popView
                .findViewById(R.id.swipe_setdefault_tv);
        textView.setText(stringId);
        adjustTextViewHeight(textView);
        longClickPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        longClickPopupWindow.setContentView(popView);
        // The window was built focusable, but focus is turned off here while outside touches still
        // dismiss it.
        longClickPopupWindow.setFocusable(false);
        // A background drawable is set so the outside-touch dismissal takes effect, as PopupWindow
        // expects.
        longClickPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        longClickPopupWindow.setOutsideTouchable(true);
        // The popup sits 48 dp above the touch point. At 3x density that is 144 px, so y = 500
        // shows at 356. Any y of 144 or less is clamped to 144 so the popup stays on screen.
        int offsety = ScreenUtils.dpToPx(
                swipeActivity, 48.0f);
        if (y > offsety) {
            longClickPopupWindow.showAtLocation(view, 0,
                    x, y - offsety);
        } else {
            longClickPopupWindow.showAtLocation(view, 0,
                    x, offsety);
        }
        textView.setOnClickListener(this);
    }

    @Override
    public int getCardCount() {
        // With no display manager the count is 0.
        return cardDisplayManager != null ? cardDisplayManager.getCardCount() : 0;
    }

    @Override
    public int getSelectedIndex() {
        logInfo("SwipeListController tipViewContainer.getHeight = " + tipFragmentContainer
                .getHeight());
        // When the container reports zero height, the maximum brief-view height is used, if a
        // display manager exists.
        int tipViewHeight = tipFragmentContainer.getHeight();
        if (tipViewHeight == 0) {
            if (cardDisplayManager != null) {
                tipViewHeight = cardDisplayManager
                        .getMaxHeightForBriefView();
                logInfo("SwipeListController height = " + tipViewHeight);
            }
        }
        return getCurrentIndex() + tipViewHeight;
    }

    public final void updateCardSize() {
        swipeVariable.setCardWidth(
                QuickPayUtil.getCardWidth(swipeActivity));
        // Height is width / 1.6, truncated to int. For example, width 1000 gives 625, and width
        // 1001 gives 625.625, stored as 625.
        swipeVariable.setCardHeight(
                (int) (swipeVariable.getCardWidth() / 1.6));
    }

    /**
     * 在点击卡片触发的业务流程里，判断是否点击到了当前卡
     */
    public final boolean handleTargetCardClick(View view, int position, CardListItem cardListItem) {
        if (cardListItem == null) {
            return false;
        }
        // With intelligent switching on and no current card, only member cards and group 36 go on
        // to the target check. Other cards return false without moving the list.
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(swipeActivity) && currentCardItem == null
                && !MemberDisplayManager.isMemberCardGroup(cardListItem.getCardGroup())
                && 36 != cardListItem.getCardGroup()) {
            return false;
        }
        // 判断点击的卡片是否为目标卡
        CardListItem beforeTargetCardInfo = getCardByFlag(isVoiceHandling ? false : isDefaultCard);
        isVoiceHandling = false;
        // 点击到当前卡, 折叠已展开的卡
        if (beforeTargetCardInfo != null) {
            logInfo("onItemClick isClickTargetCard, beforeTargetCardInfo.aid ="
                    + beforeTargetCardInfo.getAid() + " cardgroup: " + beforeTargetCardInfo.getCardGroup()
            );
            // 如果是实体卡且是选中的目标卡，则折叠卡面
            if (((cardListItem.getCardGroup() == 3 && isEidAttached)
                 || (beforeTargetCardInfo == cardListItem)) &&
                 !cardDisplayManager.isCardFolded()) {
                logInfo("onItemClick isClickTargetCard clickCloseCard");
                clearEidAttached();
                foldCardItem(view, position, true, cardListItem);
                return true;
            }
        }

        // 如果没有点击到当前卡
        int gotocard = 0;
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i) == beforeTargetCardInfo) {
                gotocard = i;
                break;
            }
        }
        cardDisplayManager.moveToPosition(gotocard);
        return false;
    }

    /**
     * Merges the pending promo cards into the card list and refreshes it, or defers the refresh
     * while an animation is running.
     */
    public final void addPromoCard(){
        // Both flags are set even when there are no promo cards to add.
        firstExpand = false;
        hasOpenChannelResult = true;
        int size = promoCardItems.size();
        if (size == 0){
            return;
        }
        PromoCardUtil.mergePromoCards(cardItems, uniCardInfos, promoCardItems,
                                filteredUniCardInfos);
        // The size was taken before the merge. If merging shrank promoCardItems, the uni card
        // display is refreshed to match.
        if (size > promoCardItems.size()){
            PromoCardUtil.updateUniCardDisplay(uniCardInfos,
                    cardDisplayManager);
        }
        logInfo("showPromoCard add size:" + promoCardItems.size() + ", isAnimRunning: " +
                isAnimRunning);
        if (ListUtils.isEmpty(promoCardItems)) {
            return;
        }
        // While an animation runs, the refresh is only flagged as pending, to avoid rebuilding the
        // list mid-animation.
        if (isAnimRunning) {
            isPendingRefresh = true;
            return;
        }
        refreshPromoCards();
    }

}
