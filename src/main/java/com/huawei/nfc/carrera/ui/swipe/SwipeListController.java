package com.huawei.nfc.carrera.ui.swipe;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPromoCardCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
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
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.ui.swipecardqrment.SwipeCardQrView;
import com.huawei.wallet.accesscard.ui.swipecardqrment.TicketCloseListener;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.card.service.CardServiceOperate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.pass.oversea.white.card.ui.BarCodeView;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ridecode.RideCodeOperate;
import com.huawei.wallet.ridecode.SwipeCardRideCodeView;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.OnAnimateListener;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

public class SwipeListController extends WalletProcessTrace implements CardLayout.OnItemClickListener,
    SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener,
    CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener, OnOpenBtnClickListener,
    OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack,
    BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener, RecommendBannerFoldListener {
    public static final int DEFAULT_REQUEST_ID = 200001;

    public static final String CHECK_ALL_BUS_CARD_KEY = "check_all_bus_card";

    public static final String LOG_TAG = "SwipeListController";

    public static final int MSG_SHOW_CARD = 48;

    public static final int MSG_REFRESH_CARD = 49;

    public static final int SWIPE_REQUEST_CODE = 1001;

    public static final int MSG_SECOND_CLICK = 1002;

    public static final int MSG_HIVOICE_CLICK = 1003;

    public static final int MSG_PROMO_DELETE_CLICK = 1004;

    public static final int DELAY_MILLIS = 800;

    public static final String ACTION_SWITCH_CE_STATE = "com.huawei.android.nfc.SWITCH_CE_STATE";

    public static final String CE_SELECTED_STATE_ACTION = "com.huawei.android.nfc.CE_SELECTED_STATE";

    public static final int MAX_PROMO_CARD_COUNT = 10;

    public static final String ACTION_OTO_HOME = "1004";

    public static final String TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";

    public static final String CARD_STATUS_MORE_INFO_URL_KEY = "cardStatusMoreInfoUrl";

    public static final String SET_DEFAULT_ACTION = "com.huawei.intent.action.SETDEFAULT_ACTION";

    public static final String ISSUER_ID_KEY = "issuerId";

    public static final String CARD_GROUP_KEY = "cardGroup";

    public static final String CARD_EMULATION_PRM_KEY = RomVersionUtil.isHonorRom() ? "honorpay_card_emulation_prm"
            : "huaweipay_card_emulation_prm";

    public static final Integer[] CARD_GROUP_TYPES = {1, 2, 3, 4, 6, 9, 20, 40, 43};

    public boolean isCalFirstCardDistanceToBottom;

    public boolean isPromoLoading;

    public ScrollView scrollView;

    public boolean isRecommendShown;

    public boolean isRecommendFolded;

    public SwipeCardRecommendDataManager recommendDataManager;

    public boolean isRecommendLoaded;

    public View contentView;

    public SelectSEResultRecevier selectSeResultReceiver;

    public HwProgressBar progressBar;

    public PopupWindow longClickPopupWindow;

    public int longClickIndex;

    public SwipeCardCloseContr cardCloseContr;

    public SwipeAnimationListener animationListener;

    public SwipePaymentCodeOpenNowContr paymentCodeOpenNowContr;

    public SwipeEmvToQRCodeContr emvToQrCodeContr;

    public OnOpenCodeClickListener openCodeClickListener;

    public TipFragmentContainer tipFragmentContainer;

    public ViewGroup backgroundLayout;

    public CardLayout cardLayout;

    public CardDisplayManager cardDisplayManager;

    public int scrollOffset;

    public boolean isQrCodeShown;

    public RideCodeOperate rideCodeOperate;

    public CardServiceOperate cardServiceOperate;

    public SwipeCardCampusPaymentCodeViewManager campusPaymentCodeViewManager;

    public CardListItem defaultCard;

    public int cardCount;

    public CardListItem initialCard;

    public ImageView arrowImageView;

    public CardListItem selectedCard;

    public TextView tipTextView;

    public CardListItem currentCardItem;

    public TranslateAnimation arrowAnimation;

    public CardListItem pendingCardItem;

    public int currentPosition;

    public HianalyticsSceneInfo sceneInfo;

    public boolean hasPendingRefresh;

    public String paymentCodeExtra;

    public String lastCardId;

    public SwipeCardPaymentCodeView paymentCodeView;

    public boolean useTargetAid;

    public boolean fingerprintEnabled;

    public boolean hasOpenChannelResult = false;

    public List<CardListItem> cardList = new ArrayList<>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<>();

    public int itemClickIndex = -1;

    public boolean isSetDefaultDone = false;

    public boolean isFromBlackScreenFingerprint = false;

    public boolean isPassSelect = false;

    public boolean isSecurityChecked = false;

    public boolean isExpanded = false;

    public boolean isFromFieldOn = false;

    public boolean isFirstLoad = true;

    public int startMode = 0;

    public int startType = 0;

    /**
     * Starts true, so clicks are allowed and the watchdog takes no action until this flag is
     * cleared.
     */
    public boolean receivedBroadcast = true;

    public int aidUploadPosition = 0;

    public boolean waitingSecondClick = false;

    public boolean isThreeFingerStart = false;

    public boolean hasManualScroll = false;

    public boolean hasLoadingAnim = false;

    public List<SwipeAnimationListener> animationListeners = new ArrayList<>();

    public HiVoiceMatchCardInfo hiVoiceMatchCardInfo = null;

    public boolean isEmvReset = false;

    public int defaultSetCount = 0;

    public boolean needShowFingerprint = false;

    public boolean isCampusPayAuthorized = false;

    public boolean isOtoStarted = false;

    public boolean canReturnWallet = true;

    public String pendingIssuerId = "";

    public List<CardListItem> promoCardItems = new ArrayList<>();

    public List<UniCardInfo> promoUniCardInfos = new ArrayList<>();

    public boolean otoStartWithItem = true;

    public int skipNotifyCount = 0;

    /**
     * Main-thread handler. Each message type is checked in its own if block, so a message runs
     * only the branch matching its what value.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replays a deferred click on the card at aidUploadPosition. It only fires if
            // waitingSecondClick is still set when the message arrives. Afterwards the flag and
            // the position are cleared so a stale message cannot click again.
            if (MSG_SECOND_CLICK == msg.what) {
                if (waitingSecondClick) {
                    logInfoMessage("SwipeListController handleMessage, second click");
                    onItemClick(cardLayout.getChildAt(aidUploadPosition), aidUploadPosition);
                    waitingSecondClick = false;
                    aidUploadPosition = 0;
                }
            }

            // Broadcast watchdog. While no broadcast has been received, every firing reports the
            // timeout and re-arms another check with the same reason. The checks keep repeating
            // until receivedBroadcast becomes true or the activity is finishing.
            if (SWIPE_REQUEST_CODE == msg.what) {
                if (!receivedBroadcast) {
                    // obj must be an Integer. sendSwipeTimeoutMessage always stores the int reason
                    // there, autoboxed.
                    int reason = ((Integer) msg.obj).intValue();
                    SwipeTransactionManager.getInstance(swipeActivity).onBroadcastTimeout(reason);
                    sendSwipeTimeoutMessage(reason);
                } else {
                    cancelPendingMessage();
                }
            }

            if (MSG_REFRESH_CARD == msg.what) {
                changeBackground(cardDisplayManager.getCardView(itemClickIndex));
            }

            // Voice-assistant selection is turned into an ordinary item click at index arg1.
            // getChildAt returns null for an index outside the container, which is logged and
            // ignored.
            if (MSG_HIVOICE_CLICK == msg.what) {
                if (null == cardLayout) {
                    logErrorMessage(" handleMessage hivoice click cardListContainer == null");
                    return;
                }
                int index = msg.arg1;
                logErrorMessage(" handleMessage hivoice click index=" + index);
                View viewItem = cardLayout.getChildAt(index);
                if (null == viewItem) {
                    logErrorMessage(" handleMessage hivoice click View == null");
                    return;
                }
                onItemClick(viewItem, index);
            }

            // Same simulated click as the voice path, but for promo card deletion. The clicked
            // index is carried in arg1.
            if (MSG_PROMO_DELETE_CLICK == msg.what) {
                logInfoMessage("handleMessage MSG_PROMO_DELETE_CLICK_FLAG ");
                if (null == cardLayout) {
                    logErrorMessage(" handleMessage promo delete click cardListContainer == null");
                    return;
                }
                int index = msg.arg1;
                logErrorMessage(" handleMessage promo delete click index=" + index);
                View viewItem = cardLayout.getChildAt(index);
                if (null == viewItem) {
                    logErrorMessage(" handleMessage promo delete click View == null");
                    return;
                }
                onItemClick(viewItem, index);
            }
        }
    };

    public SwipeActivity swipeActivity;

    public SwipeVariable swipeVariable;

    public String targetAid;

    public String targetCardParam;

    public String targetExtra;

    public SwipeTrafficViewController trafficViewController;

    public CardInfoManagerApi cardInfoManagerApi;

    public SwipeLogicManager swipeLogicManager;

    public boolean isSpecialPhone;

    public PromoCardOperate promoCardOperate;

    /**
     * Records where the screen was opened from. The constructor also resets the shared transaction
     * state, after initData, so a new list starts with no swipe in progress and an empty current
     * AID.
     */
    public SwipeListController(SwipeActivity activity, SwipeVariable variable, String targetAid, int startMode,
            int startType, String targetCardParam, String targetExtra) {
        logInfoMessage("SwipeListController new object.");
        this.swipeActivity = activity;
        swipeVariable = variable;
        isFromFieldOn = "field_on".equals(variable.getJumpFromSrc());
        isFromBlackScreenFingerprint = "black_screen_finger_print".equals(variable.getJumpFromSrc());
        this.targetAid = targetAid;
        this.startMode = startMode;
        this.startType = startType;
        this.targetCardParam = targetCardParam;
        this.targetExtra = targetExtra;
        trafficViewController = new SwipeTrafficViewController(this, activity);
        this.cardInfoManagerApi = Router.getCardInfoManager(activity.getApplicationContext());
        swipeLogicManager = SwipeLogicManager.getInstance(activity.getApplicationContext());
        isSpecialPhone = PhoneFeatureAdaptUtil.isSpecialPhone();
        promoCardOperate = new PromoCardOperate();
        initData();
        // Runs after initData, so whatever initData does, the transaction manager ends up
        // not-started with an empty AID.
        SwipeTransactionManager.getInstance(activity).setSwipeStarted(false);
        SwipeTransactionManager.getInstance(activity).setCurrentAid("");
    }

    /**
     * The static get/set/call helpers below give other classes in this package access to
     * controller state. Each setter returns the value it just assigned.
     */
    public static boolean getPromoLoading(SwipeListController controller) {
        return controller.isPromoLoading;
    }

    private void setScreenBrightness(float value) {
        WindowManager.LayoutParams lp = swipeActivity.getWindow().getAttributes();
        lp.screenBrightness = value;
        swipeActivity.getWindow().setAttributes(lp);
    }

    public static boolean setPromoLoading(SwipeListController controller, boolean isLoading) {
        controller.isPromoLoading = isLoading;
        return isLoading;
    }

    public static void callAddPromoCard(SwipeListController controller, PromoUniCardInfo info) {
        controller.addPromoCard(info);
    }

    public static void callUpdatePromoCard(SwipeListController controller, PromoUniCardInfo info) {
        controller.updatePromoCard(info);
    }

    public static List getCardList(SwipeListController controller) {
        return controller.cardList;
    }

    public static void callRefreshCardList(SwipeListController controller) {
        controller.refreshCardList();
    }

    public static Handler getMessageHandler(SwipeListController controller) {
        return controller.messageHandler;
    }

    public static void callRefreshPromoCards(SwipeListController controller) {
        controller.refreshPromoCards();
    }

    public static void callDismissLongClickPopup(SwipeListController controller) {
        controller.dismissLongClickPopup();
    }

    public static int getAidUploadPosition(SwipeListController controller) {
        return controller.aidUploadPosition;
    }

    public static int setAidUploadPosition(SwipeListController controller, int position) {
        controller.aidUploadPosition = position;
        return position;
    }

    public static SwipeCardCampusPaymentCodeViewManager getCampusPaymentCodeViewManager(
            SwipeListController controller) {
        return controller.campusPaymentCodeViewManager;
    }

    public static boolean getFirstLoad(SwipeListController controller) {
        return controller.isFirstLoad;
    }

    public static String setPaymentCodeExtra(SwipeListController controller, String paymentCodeExtra) {
        controller.paymentCodeExtra = paymentCodeExtra;
        return paymentCodeExtra;
    }

    /**
     * Shows the list only once it has a height and its visible top is below 0. If the list is laid
     * out but its top is at or above 0, nothing is shown and no retry is scheduled.
     */
    private void showCardListView() {
        logInfoMessage("showCardListView isCalfirstCardDistanceToBottom is: " + isCalFirstCardDistanceToBottom
                + "cardListContainer.getHeight() is: " + cardLayout.getHeight());
        if (cardLayout.getHeight() > 0) {
            Rect rect = new Rect();
            cardLayout.getGlobalVisibleRect(rect);
            int top = rect.top;
            if (top > 0) {
                isCalFirstCardDistanceToBottom = true;
                SwipeCardProcessUtil.recordProcess("sync showCardListViewByMode");
                calculateCardListPosition(top);
                // The scroll offset is reset before showing, so the list always starts unscrolled
                // here.
                cardDisplayManager.setScrollOffset(0.0F);
                showCardListViewByMode();
            }
            return;
        }
        // the card list has not been laid out yet, retry once the layout is done
        ThreadPoolFactory.execute(10010, LOG_TAG, "showCardListView", () -> waitForCardListLayout());
        SwipeCardProcessUtil.recordProcess("waiting onGlobalLayout");
    }

    public static String setLastCardId(SwipeListController controller, String lastCardId) {
        controller.lastCardId = lastCardId;
        return lastCardId;
    }

    public static void callDealWithApplyQrResultForEmv(SwipeListController controller, BaseCardInfo info,
            String qrCode, String errorCode) {
        controller.dealWithApplyQrResultForEmv(info, qrCode, errorCode);
    }

    /**
     * Keeps the EMV QR status in line with the result of a QR request. Only card group type 1 is
     * handled; all others are logged as not bank and ignored.
     */
    private void dealWithApplyQrResultForEmv(BaseCardInfo info, String qrCode, String errorCode) {
        if (info.getCardGroupType() != 1) {
            LogC.info(LOG_TAG, "dealWithApplyQrResultForEmv, not bank", false);
            return;
        }
        boolean beforeStatus = BeSweptUtil.isEmvQrOpen(BaseCommonContext.getContext());
        boolean isEmv;
        // The request counts as an EMV success only when a QR code came back and no error code
        // did. A non-empty error code wins even if a code is present.
        if (!StringUtil.isEmpty(qrCode, true) && StringUtil.isEmpty(errorCode, true)) {
            isEmv = true;
        } else {
            isEmv = false;
        }
        LogC.info(LOG_TAG, "dealWithApplyQrResultForEmv, beforeStatus:" + beforeStatus + ",isEmv:" + isEmv, false);
        // The status is written only on a real transition, off to on or on to off, and never for
        // cards BeSweptUtil excludes. A result that matches the current status changes nothing.
        if (!beforeStatus && isEmv && !BeSweptUtil.isEmvQrExcluded(info)) {
            SwipeQrCodeManager.setEmvQrStatus(true);
        }
        if (beforeStatus && !isEmv && !BeSweptUtil.isEmvQrExcluded(info)) {
            SwipeQrCodeManager.setEmvQrStatus(false);
        }
    }

    public static boolean getManualScroll(SwipeListController controller) {
        return controller.hasManualScroll;
    }

    public static ScrollView getScrollView(SwipeListController controller) {
        return controller.scrollView;
    }

    public static void callUpdateCardListState(SwipeListController controller) {
        controller.updateCardListState();
    }

    public static CardLayout getCardLayout(SwipeListController controller) {
        return controller.cardLayout;
    }

    public static boolean getEmvReset(SwipeListController controller) {
        return controller.isEmvReset;
    }

    public static boolean setEmvReset(SwipeListController controller, boolean isEmvReset) {
        controller.isEmvReset = isEmvReset;
        return isEmvReset;
    }

    public static void addCardQrView(SwipeCardQrView view, ViewGroup group) {
        group.addView(view);
    }

    public static void callRefreshSwipeViews(SwipeListController controller) {
        controller.refreshSwipeViews();
    }

    public static CardListItem getSelectedCard(SwipeListController controller) {
        return controller.selectedCard;
    }

    public static void addTicketQrView(SwipeCardQrView view, ViewGroup group) {
        group.addView(view);
    }

    public static void callSetCardDefault(SwipeListController controller, CardListItem item,
            SetCardDefaultCallback callback) {
        controller.setCardDefault(item, callback);
    }

    public static void callSelectCard(SwipeListController controller, int index) {
        controller.selectCard(index);
    }

    public static void addBarCodeView(BarCodeView view, ViewGroup group) {
        group.addView(view);
    }

    public static void callInitCardList(SwipeListController controller) {
        controller.initCardList();
    }

    public static void callOnLongClickPopupDismissed(SwipeListController controller) {
        controller.onLongClickPopupDismissed();
    }

    public static void callScrollToCard(SwipeListController controller, int index, boolean isAnim) {
        controller.scrollToCard(index, isAnim);
    }

    public static BaseCardInfo getBaseCardInfo(CardListItem item) {
        return WalletCardInfoManagerUtil.getCardInfoByAid(BaseCommonContext.getContext(), item.getAid());
    }

    public static void callHideProgressBar(SwipeListController controller) {
        controller.hideProgressBar();
    }

    /**
     * Clears the group first, so it holds only the ride code view. -1 and -2 are MATCH_PARENT
     * width and WRAP_CONTENT height.
     */
    public static void addRideCodeView(SwipeCardRideCodeView view, ViewGroup group) {
        group.removeAllViews();
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        group.addView(view);
    }

    public static void callShowCardIcons(SwipeListController controller, List nameList, List iconList,
            CardListItem item, boolean isAnim) {
        controller.showCardIcons(nameList, iconList, item, isAnim);
    }

    public static boolean isReceivedBroadcast(SwipeListController controller) {
        return controller.receivedBroadcast;
    }

    public static SwipeActivity getSwipeActivity(SwipeListController controller) {
        return controller.swipeActivity;
    }

    private void queryMoreInfoUrl() {
        // These literal keys equal TRANSFER_CARD_MORE_INFO, including its inner space, and
        // CARD_STATUS_MORE_INFO_URL_KEY. They must stay in step with those constants.
        GetDicUtil.queryDicValue("TRANSFER_CARD _MORE_INFO", "cardStatusMoreInfoUrl",
                url -> onMoreInfoUrlLoaded(url));
    }

    public static void callSendSwipeTimeoutMessage(SwipeListController controller, int reason) {
        controller.sendSwipeTimeoutMessage(reason);
    }

    /**
     * No-op when no popup exists. Otherwise the dismiss handling is called directly right after
     * dismiss().
     */
    private void dismissLongClickPopup() {
        PopupWindow window = longClickPopupWindow;
        if (window != null) {
            window.dismiss();
            onLongClickPopupDismissed();
        }
    }

    public static int getItemClickIndex(SwipeListController controller) {
        return controller.itemClickIndex;
    }

    public static CardDisplayManager getCardDisplayManager(SwipeListController controller) {
        return controller.cardDisplayManager;
    }

    public static void callChangeBackground(SwipeListController controller, View view) {
        controller.changeBackground(view);
    }

    /**
     * True only if every condition holds: opened from an NFC field-on event, swipe not yet done,
     * no default AID, no RF configuration change in progress, and intelligent switching turned on.
     */
    private boolean needIntelligentSwitch() {
        if (isFromFieldOn && !SwipeTransactionManager.getInstance(this.swipeActivity).isSwipeCardDone()) {
            String defaultAid = SwipeTransactionManager.getInstance(this.swipeActivity).getDefaultAid();
            if (StringUtil.isEmpty(defaultAid, true)
                    && !RFConfChangeManager.getInstance(this.swipeActivity).isRfConfChanging()
                    && IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this.swipeActivity)) {
                return true;
            }
        }
        return false;
    }

    private void logErrorMessage(String message) {
        LogC.error(LOG_TAG, getSubProcessPrefix() + message, false);
    }

    private void logInfoMessage(String message) {
        LogC.info(LOG_TAG, getSubProcessPrefix() + message, false);
    }

    public static boolean isWaitingSecondClick(SwipeListController controller) {
        return controller.waitingSecondClick;
    }

    public static boolean setWaitingSecondClick(SwipeListController controller, boolean isWaiting) {
        controller.waitingSecondClick = isWaiting;
        return isWaiting;
    }

    public static void callLogInfoMessage(SwipeListController controller, String message) {
        controller.logInfoMessage(message);
    }

    public static void callLogErrorMessage(SwipeListController controller, String message) {
        controller.logErrorMessage(message);
    }

    /**
     * Returns false on every path, even when the target is found. An empty target AID or the
     * campus non-pay reference id skips the search. Otherwise the first card whose AID equals
     * targetAid is saved as recently used and set as default through SetTargetCardCallbackImpl.
     */
    public final boolean checkTargetOnDetailMode(boolean isAnim) {
        if (TextUtils.isEmpty(targetAid) || TextUtils.equals(targetAid, "campus_card_nonpay_referenceid")) {
            return false;
        }

        CardListItem cardItem = null;
        for (int i = 0; i < cardList.size(); i++) {
            CardListItem item = cardList.get(i);
            if (TextUtils.equals(item.getAid(), targetAid)) {
                logInfoMessage("checkTargetOnDetailMode recent used card product id "
                    + PassUtil.anonymize(item.getProductId()));
                cardItem = item;
                break;
            }
        }
        if (cardItem != null) {
            SwipeCardUtils.saveRecentUsedCard(targetAid, targetExtra);
            setCardAsDefault(cardItem, new SetTargetCardCallbackImpl(0, cardItem), isAnim);
        }
        return false;
    }

    /**
     * The campaign query and the traffic view refresh are both started here. The refresh uses the
     * target card directly and does not wait for the query to return.
     */
    public void getTrafficCampaignsAndIconData() {
        logInfoMessage(" getTrafficCampaignsAndIconData start");
        CardListItem item = getTargetCard(isFirstLoad);
        SwipeCardUtils.queryTrafficCampaigns(cardItem -> onTrafficCampaignsLoaded(cardItem));
        loadTrafficCampaignsAndIcons(item);
    }

    /**
     * -1 from matchHiVoiceCard means no card matched the voice request, and no click is made.
     */
    public final void dealHivoiceInfoAndShowView(int defIndex) {
        int matchIndex = cardDisplayManager.matchHiVoiceCard(hiVoiceMatchCardInfo, defIndex);
        logInfoMessage("dealHivoiceInfoAndShowView index # defIndex \uff1a" + matchIndex + " # " + defIndex);
        if (-1 != matchIndex) {
            logInfoMessage("dealHivoiceInfoAndShowView match & index = " + matchIndex);
            clickHiVoiceCard(matchIndex);
        }
    }

    /**
     * MemberDisplayManager is released on every call. The campus manager is released once and
     * nulled, so repeated calls skip it.
     */
    public void releasePaymentCodeViews() {
        MemberDisplayManager.getInstance().release();
        SwipeCardCampusPaymentCodeViewManager viewManager = this.campusPaymentCodeViewManager;
        if (viewManager != null) {
            viewManager.release();
            this.campusPaymentCodeViewManager = null;
        }
    }

    /**
     * Any pending timeout is removed before posting, so at most one watchdog message is ever
     * queued. It fires after 5000 ms. Nothing is posted once the activity is finishing.
     */
    public final void sendSwipeTimeoutMessage(int reason) {
        if (messageHandler != null && !swipeActivity.isFinishing()) {
            messageHandler.removeMessages(SWIPE_REQUEST_CODE);
            Message message = Message.obtain(messageHandler, SWIPE_REQUEST_CODE);
            message.obj = reason;
            messageHandler.sendMessageDelayed(message, 5000L);
        }
    }

    /**
     * Card id precedence: targetAid when startMode is 4 and startType is 6; otherwise targetAid
     * when useTargetAid is set; otherwise the id from swipeLogicManager. An empty targetAid always
     * falls through to the next rule.
     */
    public final boolean checkTargetOnShortcutMode(boolean isAnim) {
        if (skipCheckTarget()) {
            logInfoMessage("startToCheckTarget false");
            return false;
        }
        String cardId;
        if (4 == startMode && !TextUtils.isEmpty(targetAid) && 6 == startType) {
            cardId = targetAid;
        } else if (useTargetAid && !TextUtils.isEmpty(targetAid)) {
            cardId = targetAid;
        } else {
            cardId = swipeLogicManager.e(startType, targetCardParam);
        }
        logInfoMessage("checkTargetOnShortcutMode:" + cardId);
        if (checkTargetCard(findCardItem(cardId), isAnim)) {
            return true;
        }
        return false;
    }

    public final void loadTrafficCampaignsAndIcons(CardListItem item) {
        trafficViewController.refreshTrafficView(item);
    }

    public final void hideLoadingView() {
        // 8 is View.GONE, so the loading view also stops taking layout space.
        swipeActivity.getLoadingView().setVisibility(8);
    }

    /**
     * Guards for item clicks, checked in order: a display manager must exist and no card animation
     * may be running. The channel-open result must be in unless checkOnlyRideCode accepts the card
     * list. The last broadcast must have been received.
     */
    public final boolean canHandleItemClick() {
        if (cardDisplayManager == null) {
            logInfoMessage("onItemClick, cardDisplayManager is null, return");
            return false;
        }
        if (cardDisplayManager.isAnimation()) {
            logInfoMessage("onItemClick, isAnimation is true, return");
            return false;
        }
        if (!hasOpenChannelResult && !checkOnlyRideCode(cardList)) {
            logInfoMessage("onItemClick, hasOpenChannelResult is false and checkOnlyAlipayCard is false, return");
            return false;
        }
        if (!receivedBroadcast) {
            logInfoMessage("onItemClick isReceivedBroadcast is false, return");
            return false;
        }
        return true;
    }

    public void setFingerprintEnabled(boolean isFingerprintEnabled) {
        this.fingerprintEnabled = isFingerprintEnabled;
    }
}
