/*
 * Runs the swipe-card screen. It turns a list of CardListItem entries into card views through a
 * CardDisplayManager on a CardLayout, and it reacts to clicks, long clicks and swipe gestures. For
 * the chosen card it starts the payment-code, default-card and secure-element steps. cardItems
 * holds the logic entries and uniCardInfos holds the display entries, built one per card, and
 * getCardByFlag returns defaultCard or currentCardItem according to isDefaultCard. Setup runs
 * initCardListView, then loadCardListView, then waits for layout before showCardListViewByMode,
 * displayCardsView and displayCardContainer. A main-looper Handler replays delayed clicks and runs
 * a broadcast watchdog, while isReceivedBroadcast and hasOpenChannelResult hold clicks back until
 * progress and channel results arrive.
 */
package com.huawei.nfc.carrera.ui.swipe;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.huawei.nfc.carrera.logic.security.CheckFingerPrintPasswd;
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.cp3.widget.wallpaper.BackgroundRelativeLayout;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLifeCycleManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentBitmapRequestListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardPaymentListener;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPayChangePaymentCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.VaccinationQrCodeView;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.wallet.card.service.CardServiceContainerView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.member.base.MemberSwipeCardView;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.ui.carddisplay.CardFaceNotifyView;
import com.huawei.wallet.ui.carddisplay.CardPaymentCodeView;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;
import com.huawei.wallet.ui.carddisplay.RideCodePaymentView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.widget.RelativeLayout;
import com.huawei.android.hwcolorpicker.HwColorPicker;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import java.util.Collections;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.util.CardCategoryUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import java.util.Timer;
import java.util.TimerTask;
import android.content.IntentFilter;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import com.huawei.nfc.NFCEntranceActivityConstant;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.wallet.manager.PromoCardDeleteManager;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.ui.carddisplay.AnimUtil;
import java.util.Iterator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.view.EpidemicPreventionQrCodeView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCurveCardView;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeBundleUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.SystemBarUtils;
import android.content.Intent;
import android.util.DisplayMetrics;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.nfc.carrera.ui.swipe.view.SwipePetalCardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.swipecard.util.AccessHelp;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.utils.ResourceUtil;
import java.util.Arrays;
import android.content.DialogInterface;
import android.view.Display;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import java.lang.reflect.InvocationTargetException;
import android.view.MotionEvent;
import android.view.ViewStub;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.util.HarmonyMultiWindowUtil;
import com.huawei.nfc.carrera.util.SwipeCardfacePpsAdUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.platform.RomUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import android.content.BroadcastReceiver;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.util.CardListUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import java.lang.ref.WeakReference;

/**
 * The class implements the list, click, animation, fingerprint-result, default-card and promo
 * callbacks itself, so CardLayout, CardDisplayManager, the payment views and
 * SwipeTransactionManager all call back into this one object. The many fields below are the state
 * those callbacks share.
 */
public class SwipeListController extends WalletProcessTrace implements CardLayout.OnItemClickListener,
    SetCardDefaultCallback, OnAnimateListener, VerifyFpResultCallback, OnQuickPayClickListener,
    CardLayout.OnItemLongClickListener, View.OnClickListener, OnSwipCardCloseListener, OnOpenBtnClickListener,
    OnEmvToQRCodeClickListener, TicketCloseListener, CardPromoView.DeleteListener, QueryPromoCardCallBack,
    BarCodeView.CloseListener, BaseControl, CardLayout.OnTransInOutClickListener, RecommendBannerFoldListener {
    /**
     * Request id sent with the tip dialogs; the showDialogTip calls below write the same value,
     * 200001, inline.
     */
    public static final int DEFAULT_REQUEST_ID = 200001;

    public static final String CHECK_ALL_BUS_CARD_KEY = "check_all_bus_card";

    public static final String LOG_TAG = "SwipeListController";

    public static final int MSG_SHOW_CARD = 48;

    /**
     * Handled by messageHandler, which recolours the background from the card view at
     * itemClickIndex.
     */
    public static final int MSG_REFRESH_CARD = 49;

    /**
     * The what value of the broadcast watchdog message. sendSwipeTimeoutMessage posts it, and
     * cancelPendingMessage removes it by the literal 1001.
     */
    public static final int SWIPE_REQUEST_CODE = 1001;

    /**
     * onVisibilityChanged posts this after each animation. It replays a click on aidUploadPosition
     * only while waitingSecondClick is set.
     */
    public static final int MSG_SECOND_CLICK = 1002;

    /**
     * Carries the card index in arg1. imitateClick posts it after 800 ms and
     * dealHivoiceInfoAndShowView(int) posts it at once; the handler then clicks that child of
     * cardLayout.
     */
    public static final int MSG_HIVOICE_CLICK = 1003;

    /**
     * showAfterPromoCardDeleted posts this with arg1 0 when one card is left, so the handler
     * clicks that card.
     */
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
    /**
     * Name of the global setting that setCardAsDefault rewrites for group-3 cards; the name
     * depends on RomVersionUtil.isNewHonorApi().
     */
    public static final String CARD_EMULATION_PRM_KEY = (RomVersionUtil.isNewHonorApi() ? "honorpay_card_emulation_prm" : "huaweipay_card_emulation_prm");

    /**
     * Groups for which onItemLongClick offers the set-default popup. The array is Integer, not
     * int, so Arrays.asList gives a List<Integer> and contains can match the boxed group of an
     * item.
     */
    public static final Integer[] CARD_GROUP_TYPES = {1, 2, 3, 4, 6, 9, 20, 40, 43};

    /**
     * Set when showCardListView finds the list measured and on screen on its first try, without
     * the polling loop.
     */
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

    /**
     * The card container found in initCardListView, which also sets the click, long-click and
     * trans-in-out listeners on it; clearListeners removes them.
     */
    public CardLayout cardLayout;

    /**
     * Created once in loadCardListView and null until then, which many methods below check before
     * use.
     */
    public CardDisplayManager cardDisplayManager;

    public int scrollOffset;

    public boolean isQrCodeShown;

    public RideCodeOperate rideCodeOperate;

    public CardServiceOperate cardServiceOperate;

    public SwipeCardCampusPaymentCodeViewManager campusPaymentCodeViewManager;

    /**
     * The card the list marks as default (the first isDefault item found by checkDefaultCard), or
     * a fallback chosen in initCardListData. getCardByFlag(true) returns it, and several methods
     * read its group when no card is current.
     */
    public CardListItem defaultCard;

    public int cardCount;

    public CardListItem initialCard;

    public ImageView arrowImageView;

    public CardListItem selectedCard;

    public TextView tipTextView;

    /**
     * The card the user or a switch chose. getTargetCard and getCardByFlag(false) return it, and
     * it stays null until such a choice is made.
     */
    public CardListItem currentCardItem;

    public TranslateAnimation arrowAnimation;

    /**
     * displayCardContainer fills this with the current card, or the first card, while it is still
     * null.
     */
    public CardListItem pendingCardItem;

    /**
     * Usable screen height in pixels, set by updateCardOffset and refreshCardOffset.
     */
    public int currentPosition;

    public HianalyticsSceneInfo sceneInfo;

    /**
     * While true, opening a card of another group goes through an SE check (clickOpenCardItem,
     * switchOpenCardItem, afterNfcOpen, switchSeToNxp). The long-press default callback clears it
     * in both outcomes.
     */
    public boolean hasPendingRefresh;

    /**
     * Card number of the last payment code. It is stored by the payment request callback and by
     * saveCodeInfo, and redrawn with lastCardId in refreshPaymentCodeView.
     */
    public String paymentCodeExtra;

    public String lastCardId;

    public SwipeCardPaymentCodeView paymentCodeView;

    public boolean useTargetAid;

    public boolean fingerprintEnabled;

    /**
     * False until a trade-channel step reports. canHandleItemClick refuses clicks while it is
     * false, unless checkOnlyRideCode(cardList) holds.
     */
    public boolean hasOpenChannelResult = false;

    /**
     * Read by checkTargetOnDetailMode and canHandleItemClick and returned by getCardList;
     * cardItems is the list that the display code fills and reorders.
     */
    public List<CardListItem> cardList = new ArrayList<>();

    public List<UniCardInfo> uniCardInfos = new ArrayList<>();

    /**
     * Index in cardItems of the expanded or clicked card, -1 until set. onSetDefault marks the
     * card at this index as default.
     */
    public int itemClickIndex = -1;

    public boolean isSetDefaultDone = false;

    public boolean isFromBlackScreenFingerprint = false;

    public boolean isPassSelect = false;

    public boolean isSecurityChecked = false;

    public boolean isExpanded = false;

    public boolean isFromFieldOn = false;

    /**
     * Passed to getCardByFlag in getTrafficCampaignsAndIconData, so while it is true that method
     * works on the default card.
     */
    public boolean isFirstLoad = true;

    /**
     * checkTargetOnShortcutMode aims straight at targetAid only when startMode is 4 and startType
     * is 6.
     */
    public int startMode = 0;

    public int startType = 0;

    /**
     * Starts true. Item clicks and the broadcast watchdog read isReceivedBroadcast instead.
     */
    public boolean receivedBroadcast = true;

    /**
     * Card index found by the last product-id or AID lookup. The MSG_SECOND_CLICK replay clicks
     * this position and then resets it to 0.
     */
    public int aidUploadPosition = 0;

    /**
     * Set from outside through setWaitingSecondClick. The handler clears it after one replayed
     * click, so each request replays at most once.
     */
    public boolean waitingSecondClick = false;

    public boolean isThreeFingerStart = false;

    public boolean hasManualScroll = false;

    public boolean hasLoadingAnim = false;

    /**
     * One-shot listeners. onVisibilityChanged calls them after an expanding animation and then
     * empties the list.
     */
    public List<SwipeAnimationListener> animationListeners = new ArrayList<>();

    public HiVoiceMatchCardInfo hiVoiceMatchCardInfo = null;

    public boolean isEmvReset = false;

    public int defaultSetCount = 0;

    public boolean needShowFingerprint = false;

    public boolean isCampusPayAuthorized = false;

    public boolean isOtoStarted = false;

    public boolean canReturnWallet = true;

    /**
     * Passed to the status help view in onTransInOutItemClick. setPendingIssuerId ignores empty
     * values, so the last non-empty id stays.
     */
    public String pendingIssuerId = "";

    /**
     * Promo cards waiting to be appended by addPromoCard; filteredUniCardInfos holds their display
     * entries in the same order.
     */
    public List<CardListItem> promoCardItems = new ArrayList<>();

    public List<UniCardInfo> promoUniCardInfos = new ArrayList<>();

    public boolean otoStartWithItem = true;

    public int skipNotifyCount = 0;

    /**
     * Bound to the main looper, so each message below runs on the UI thread whatever thread sent
     * it. One handleMessage checks every what value in turn.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_SECOND_CLICK == msg.what) {
                // The click is replayed only if it is still wanted when the message arrives.
                // Clearing the flag and the position afterwards stops a second replay.
                if (waitingSecondClick) {
                    logInfoMessage("SwipeListController handleMessage, second click");
                    onItemClick(cardLayout.getChildAt(aidUploadPosition), aidUploadPosition);
                    waitingSecondClick = false;
                    aidUploadPosition = 0;
                }
            }

            // Broadcast watchdog. While no broadcast has been received, every firing reports the
            // timeout and re-arms another check with the same reason. The checks keep repeating
            // until isReceivedBroadcast becomes true or the activity is finishing.
            if (SWIPE_REQUEST_CODE == msg.what) {
                if (!isReceivedBroadcast) {
                    // The reason arrives boxed in msg.obj, as sendSwipeTimeoutMessage stored it,
                    // and is passed on unchanged to the next check.
                    int reason = ((Integer) msg.obj).intValue();
                    SwipeTransactionManager.getInstance(swipeActivity).onBroadcastTimeout(reason);
                    sendSwipeTimeoutMessage(reason);
                } else {
                    // Once the broadcast has arrived, any other queued watchdog check is dropped.
                    cancelPendingMessage();
                }
            }

            if (MSG_REFRESH_CARD == msg.what) {
                changeBackground(cardDisplayManager.getCardView(itemClickIndex));
            }

            if (MSG_HIVOICE_CLICK == msg.what) {
                if (null == cardLayout) {
                    logErrorMessage(" handleMessage hivoice click cardListContainer == null");
                    return;
                }
                // arg1 is the index chosen by imitateClick or by dealHivoiceInfoAndShowView(int).
                // getChildAt returns null for an index outside the children, for example -1, which
                // stops the click below.
                int index = msg.arg1;
                logErrorMessage(" handleMessage hivoice click index=" + index);
                View viewItem = cardLayout.getChildAt(index);
                if (null == viewItem) {
                    logErrorMessage(" handleMessage hivoice click View == null");
                    return;
                }
                onItemClick(viewItem, index);
            }

            // Same path as the voice click, but posted after a promo card was deleted, with index
            // 0.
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
     * Builds the helpers and reads the launch source. The SwipeTransactionManager reset at the end
     * starts each screen with no swipe started and an empty selected AID.
     */
    public SwipeListController(SwipeActivity activity, SwipeVariable variable, String targetAid, int startMode,
            int startType, String targetCardParam, String targetExtra) {
        logInfoMessage("SwipeListController new object.");
        this.swipeActivity = activity;
        swipeVariable = variable;
        // A jump source of "field_on" or "black_screen_finger_print" sets the two entry flags,
        // which initData then copies into fromFieldOn and fromFinger.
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
        // Must run after the flags above are set, because it copies their values into the alias
        // fields.
        initData();
        SwipeTransactionManager.getInstance(activity).setSwipeStarted(false);
        SwipeTransactionManager.getInstance(activity).setSelectedAid("");
    }

    /**
     * Static accessors over fields and methods of a given controller, used by the inner and
     * anonymous classes in this file. Most setters return the value they stored.
     */
    public static boolean getPromoLoading(SwipeListController controller) {
        return controller.isPromoLoading;
    }

    /**
     * Writes the window's brightness override. Values from 0 to 1 set a level, and -1.0, which
     * resetScreenBrightness passes, hands control back to the system setting.
     */
    private void setScreenBrightness(float value) {
        WindowManager.LayoutParams lp = swipeActivity.getWindow().getAttributes();
        lp.screenBrightness = value;
        swipeActivity.getWindow().setAttributes(lp);
    }

    public static boolean setPromoLoading(SwipeListController controller, boolean isLoading) {
        controller.isPromoLoading = isLoading;
        return isLoading;
    }

    /**
     * The info argument is not read; addPromoCard appends whatever promoCardItems holds at that
     * moment.
     */
    public static void callAddPromoCard(SwipeListController controller, PromoUniCardInfo info) {
        controller.addPromoCard();
    }

    /**
     * Removes the view of info through refreshPromoCard; no card data is updated here.
     */
    public static void callUpdatePromoCard(SwipeListController controller, PromoUniCardInfo info) {
        controller.refreshPromoCard(info);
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
                updateCardOffset(top);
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

    private void dealWithApplyQrResultForEmv(BaseCardInfo info, String qrCode, String errorCode) {
        if (info.getCardGroupType() != 1) {
            LogC.info(LOG_TAG, "dealWithApplyQrResultForEmv, not bank", false);
            return;
        }
        boolean beforeStatus = BeSweptUtil.isEmvQrOpen(BaseCommonContext.getContext());
        boolean isEmv;
        if (!StringUtil.isEmpty(qrCode, true) && StringUtil.isEmpty(errorCode, true)) {
            isEmv = true;
        } else {
            isEmv = false;
        }
        LogC.info(LOG_TAG, "dealWithApplyQrResultForEmv, beforeStatus:" + beforeStatus + ",isEmv:" + isEmv, false);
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

    /**
     * Same effect as callRefreshCardList: it shows the centre progress bar and holds clicks until
     * startProgressBar runs.
     */
    public static void callUpdateCardListState(SwipeListController controller) {
        controller.refreshCardList();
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
        controller.refreshView();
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

    /**
     * getCardItem returns null for an index outside the list, and selectCard then reads isDefault
     * on it, so index must be valid.
     */
    public static void callSelectCard(SwipeListController controller, int index) {
        controller.selectCard(index, controller.getCardItem(index));
    }

    public static void addBarCodeView(BarCodeView view, ViewGroup group) {
        group.addView(view);
    }

    public static void addPaymentCodeView(SwipeCardPaymentCodeView view, ViewGroup group) {
        group.addView(view);
    }

    public static void callInitCardList(SwipeListController controller) {
        controller.initCardListData();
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
     * Unlike the other adders, it empties the group first and forces full width, so only one ride
     * code view is shown at a time.
     */
    public static void addRideCodeView(SwipeCardRideCodeView view, ViewGroup group) {
        group.removeAllViews();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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

    /**
     * Looks the help URL up asynchronously. moreInfoUrl stays null until the callback sets it.
     */
    private void queryMoreInfoUrl() {
        GetDicUtil.queryDicValue("TRANSFER_CARD _MORE_INFO", "cardStatusMoreInfoUrl",
                url -> moreInfoUrl = url);
    }

    public static void callSendSwipeTimeoutMessage(SwipeListController controller, int reason) {
        controller.sendSwipeTimeoutMessage(reason);
    }

    /**
     * onLongClickPopupDismissed nulls the field, so a second call does nothing.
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
     * True only when the screen came from a field-on event, no swipe is done, no AID is selected,
     * the RF configuration is not changing and intelligent switching is open.
     */
    private boolean needIntelligentSwitch() {
        if (isFromFieldOn && !SwipeTransactionManager.getInstance(this.swipeActivity).isSwipeDone()) {
            String defaultAid = SwipeTransactionManager.getInstance(this.swipeActivity).getSelectedAid();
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
     * Looks targetAid up in cardList and, on a match, saves that card as recently used and asks
     * for it to become default. An empty AID or the campus non-pay reference id skips the search.
     * It returns false in every case, so the request is its only effect.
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
            swipeLogicManager.saveRecentUsedCard(cardItem);
            setCardAsDefault(cardItem, new SetTargetCardCallbackImpl(0, cardItem), isAnim);
        }
        return false;
    }

    public void getTrafficCampaignsAndIconData() {
        logInfoMessage(" getTrafficCampaignsAndIconData start");
        CardListItem item = getCardByFlag(isFirstLoad);
        updateTrafficCard(item);
        loadTrafficCampaignsAndIcons(item);
    }

    /**
     * matchHiVoiceCard returns -1 when no card fits; any other index is clicked at once through
     * MSG_HIVOICE_CLICK.
     */
    public final void dealHivoiceInfoAndShowView(int defIndex) {
        int matchIndex = cardDisplayManager.matchHiVoiceCard(hiVoiceMatchCardInfo, defIndex);
        logInfoMessage("dealHivoiceInfoAndShowView index # defIndex \uff1a" + matchIndex + " # " + defIndex);
        if (-1 != matchIndex) {
            logInfoMessage("dealHivoiceInfoAndShowView match & index = " + matchIndex);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_HIVOICE_CLICK, matchIndex, 0));
        }
    }

    /**
     * Releases member displays and finishes the campus code manager; nulling the manager makes
     * getCampusPaymentView build a new one later.
     */
    public void releasePaymentCodeViews() {
        MemberDisplayManager.getInstance().release();
        SwipeCardCampusPaymentCodeViewManager viewManager = this.campusPaymentCodeViewManager;
        if (viewManager != null) {
            viewManager.onFinish();
            this.campusPaymentCodeViewManager = null;
        }
    }

    /**
     * Keeps at most one watchdog message queued by removing earlier ones first. The reason is
     * boxed into obj and the check fires 5000 ms later. With a finishing activity or no handler
     * nothing is posted, which also ends the repeating chain.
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
     * Chooses the AID to aim at, then asks for the matching list item to become default. Order:
     * startMode 4 with startType 6 and a non-empty targetAid; then useTargetAid with a non-empty
     * targetAid; otherwise the card swipeLogicManager last used for startType and targetCardParam.
     * Returns true only when a list item matched.
     */
    public final boolean checkTargetOnShortcutMode(boolean isAnim) {
        if (!shouldCheckTarget()) {
            logInfoMessage("startToCheckTarget false");
            return false;
        }
        String cardId;
        if (4 == startMode && !TextUtils.isEmpty(targetAid) && 6 == startType) {
            cardId = targetAid;
        } else if (useTargetAid && !TextUtils.isEmpty(targetAid)) {
            cardId = targetAid;
        } else {
            cardId = swipeLogicManager.queryRecentUsedCard(startType, targetCardParam);
        }
        logInfoMessage("checkTargetOnShortcutMode:" + cardId);
        if (checkTargetCard(getTargetCardListItem(cardId), isAnim)) {
            return true;
        }
        return false;
    }

    public final void loadTrafficCampaignsAndIcons(CardListItem item) {
        trafficViewController.loadTrafficCampaignsAndIcons(item);
    }

    public final void hideLoadingView() {
        hideProgressBar();
    }

    /**
     * Click gate. The display manager must exist and not be animating, a channel result must have
     * arrived unless cardList holds only excluded groups, and the list broadcast must have been
     * received.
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
        if (!isReceivedBroadcast) {
            logInfoMessage("onItemClick isReceivedBroadcast is false, return");
            return false;
        }
        return true;
    }

    public void setFingerprintEnabled(boolean isFingerprintEnabled) {
        this.fingerprintEnabled = isFingerprintEnabled;
    }
    /**
     * The fields below read earlier values under other names: initData copies activity,
     * fromFieldOn and fromFinger, and the methods that follow use these names.
     */
    public SwipeActivity activity;
    /**
     * The cards on screen in display order. updateCardLists reorders it together with
     * uniCardInfos, and most index fields (itemClickIndex, defaultCardIndex, aidUploadPosition)
     * point into it.
     */
    public List<CardListItem> cardItems = new ArrayList<>();
    public CardListItem currentCard;
    public int currentItem;
    public SelectSEResultRecevier seResultReceiver;
    public List<UniCardInfo> uniCardCacheList = new ArrayList<>();
    public SwipeEmvToQRCodeContr emvQrCodeContr;
    public CardListItem pendingCard;
    /**
     * Scan-pay mode. openTradeChannel uses it to set the channel result early, and
     * handleDcepDefaultCard uses it to go through fingerprint verification.
     */
    public boolean isScanPayMode = false;
    public boolean fromFinger = false;
    public boolean fromFieldOn = false;
    /**
     * Group the launcher asked for (setSwipeConfig). A value of 0 means none, which
     * shouldCheckTarget treats as nothing to check; the SE receiver overwrites it with the default
     * card's group.
     */
    public int cardGroup = 0;
    /**
     * Lets the first close-button fold of a tourist China account query promo cards once;
     * foldCardItem clears it.
     */
    public boolean firstExpand = true;
    public SwipePaymentCodeOpenNowContr paymentCodeOpenContr;

    public void stopPaymentCodeView() {
        if (this.paymentCodeView != null) {
            this.paymentCodeView.refreshLayout();
        }
    }

    /**
     * With more than one card, a click clears the shared swipe caches and the listener callback
     * before the new card is handled.
     */
    public final void resetSwipeOnMultiCard() {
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

    /**
     * Uses the activity alias, so initData must have run. Nulling the field lets
     * registerSeReceiver create and register a new receiver next time.
     */
    public void unregisterSeReceiver() {
        if (this.seResultReceiver != null) {
            this.activity.unregisterReceiver(this.seResultReceiver);
            this.seResultReceiver = null;
        }
    }

    public final void closeCardAtPosition(View view, int position, CardListItem cardListItem) {
        logInfo("clickCloseCard position: " + position + " itemClickIndex: " + this.itemClickIndex);
        foldCardItem(view, position, false, cardListItem);
    }

    /**
     * Builds the bank payment-code view and wires a listener that fetches the code on request.
     * Category "1" gets the change-payment view, fed a fresh BaseCardInfo that holds only nickname
     * "1" and the issuer id. The card info, password, pass type and verify type are read now, so
     * later changes in swipeVariable do not reach a view that is already built.
     */
    public final SwipeCardPaymentCodeView createUnionPaymentView(CardListItem cardListItem) {
        LogC.info("SwipeListController", "getUnionPaymentView item.getCardGroup() =" + cardListItem.getCardGroup());
        SwipeCardPaymentCodeView view;
        if (TextUtils.equals(cardListItem.getCardCategory(), "1")) {
            BaseCardInfo baseCardInfo = new BaseCardInfo();
            baseCardInfo.setCardNickname("1");
            baseCardInfo.setBankIssuerId(cardListItem.getIssuerId());
            view = new SwipeCardPayChangePaymentCodeView(this.activity, cardListItem.getCardCategory(), baseCardInfo);
            view.setCardListItem(cardListItem);
        } else {
            view = new SwipeCardPaymentCodeView(this.activity, cardListItem.getCardCategory(), cardListItem);
        }
        BaseCardInfo aidCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.activity, cardListItem.getAid());
        String passWd = this.swipeVariable.getPassWd();
        String passType = this.swipeVariable.getPassType();
        int passVerifyType = this.swipeVariable.getVerifyType();
        view.setSwipCardPaymentListener(new OnSwipCardPaymentListener() {
            @Override
            public void onRequestStart(final OnPaymentHandleResultListener listener) {
                // The code request leaves the UI thread on pool type 10010; results come back
                // through the listener below.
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
                        // lastCardId and paymentCodeExtra are stored on the callback thread and
                        // again on the UI thread by saveCodeInfo. The loaded-card count goes up by
                        // one in this path and in the failure path.
                        if (SwipeListController.getSwipeActivity(SwipeListController.this) != null) {
                            SwipeListController.setLastCardId(SwipeListController.this, aid);
                            SwipeListController.setPaymentCodeExtra(SwipeListController.this, cardNo);
                            SwipeListController.getSwipeActivity(SwipeListController.this).runOnUiThread(new Runnable() {
                                public void run() {
                                    handleCodeResult(listener, aid, cardNo, qrcodes, baseCardInfo);
                                }
                            });
                            SwipeListController.getCardDisplayManager(SwipeListController.this).countLoadedCard(1);
                        }
                    }

                    // Result 0 hands the bitmaps to the view. The display duration is reported
                    // only while isQrCodeShown is false and a last swipe time exists; the flag is
                    // then set, so later codes do not report again.
                    public final void handleCodeResult(OnPaymentHandleResultListener listener, String aid, String cardNo, Bitmap[] qrcodes, BaseCardInfo cardInfo) {
                        listener.onResult(0, aid, cardNo, qrcodes);
                        SwipeListController.saveCodeInfo(SwipeListController.this, cardInfo, aid, cardNo);
                        if (SwipeVariableUtil.hasLastSwipeTime() && !SwipeListController.isPaymentShown(SwipeListController.this)) {
                            SwipeListController.setPaymentCodeShown(SwipeListController.this, true);
                            UnionpayCodeHianalyticsUtil.reportProcessDuration("showPaymentView end", "SwipeCard_" + SwipeVariableUtil.getSwipeData(), cardInfo);
                            UIUtil.setUiThreadMode(0);
                        }
                    }

                    // Reports result -99 with empty ids and no bitmaps on the UI thread. The
                    // loaded-card count still goes up by one, as on success.
                    @Override
                    public void onRequestFailed() {
                        if (SwipeListController.getSwipeActivity(SwipeListController.this) != null) {
                            SwipeListController.getSwipeActivity(SwipeListController.this).runOnUiThread(new Runnable() {
                                public void run() {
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
        this.activity.getTipTextView().setText(changeTitle);
    }

    /**
     * True when every cached card is in group 9, 36 or 43 or in a member group, and also for an
     * empty cache; displayCardsView then turns the auto-selecting message off.
     */
    public final boolean isOnlyNoAutoSelectCard() {
        for (UniCardInfo cardInfo : this.uniCardCacheList) {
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

    /**
     * Reloads the face of group-2 cards. The id "check_all_bus_card" reloads every one of them;
     * any other id reloads the first card whose issuer matches and then returns. index counts
     * every card, not only group 2, and is raised before use, so the first card in the list is
     * loaded with index 1.
     */
    public void updateBusCardView(String cardId) {
        if (this.cardDisplayManager == null) {
            logWarn("updateBusCardView cardDisplayManager is null.");
            return;
        }
        logInfo("updateBusCardView traffic start");
        boolean isUpdateAllTraffic = "check_all_bus_card".equals(cardId);
        int index = 0;
        for (UniCardInfo uniCard : this.cardDisplayManager.getCardInfoList()) {
            index++;
            String issuerId = uniCard.getBankIssuerID();
            if (2 == uniCard.getCardGroup()) {
                if (isUpdateAllTraffic || TextUtils.equals(issuerId, cardId)) {
                    // The animated image view sits in one of three wrapper types; a view of any
                    // other type, or a wrapper without that child, is skipped.
                    View cardView = this.cardDisplayManager.getCardViewByIssuer(issuerId);
                    CardAnimImageView animImageView;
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

    /**
     * Folds or opens around the tapped card, unless dealOneCard reports that the single-card case
     * is already handled. It clears tips, closes the payment view, hides icons and detail, then
     * lets CardDisplayManager react to the tap. A close-button call expands all and resets the
     * background; any other call opens the card when isNotExcludedCard accepts it. A group-3 card
     * in use after a finished swipe stops once the payment view is closed.
     */
    public final void foldCardItem(View view, int index, boolean isEnteredByClickCloseButton, CardListItem cardListItem) {
        if (!dealOneCard(view, index)) {
            if (EpHealthCodeUtils.canShowFloatButton(BaseCommonContext.getContext())) {
                EpHealthCodeOperator.showFloatButtonWithGuide(this.activity.floatButtonImage, this.activity.getHealthCodeBubble());
            }
            if (this.firstExpand && isEnteredByClickCloseButton && AccountComonUtil.isTouristChina(this.activity)) {
                logInfo("clickCloseCard first to expand");
                this.firstExpand = false;
                if (PromoCardUtil.isSupportVersionPassGroup(this.activity, "support_swipe_promo_card")) {
                    this.promoCardOperate.queryPromoCards(this, false);
                }
            }
            if (this.activity.getTipTextView() != null) {
                this.activity.getTipTextView().setText("");
            }
            SwipeEventReportUtil.getInstance(this.activity).setShowAutoSelectCardFailed(false);
            closePaymentView(false);
            this.cardDisplayManager.hideOpenCodeIcons();
            this.cardDisplayManager.hideCardServiceAndIcons();
            this.cardDisplayManager.hideDetailCard();
            // The group and type of the card in use decide two cases below: group 20 with type 0
            // hides the info view (4 is View.INVISIBLE), and group 3 with a finished swipe ends
            // the fold early.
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
                this.cardDisplayManager.setDcepInfoViewVisibility(4);
            }
            logInfo("SwipeListController clickCloseCard, fold all cards");
            BaseHianalyticsUtil.reportSwipeStep("SwipeListController clickCloseCard, fold all cards");
            if (3 == cardGroup && SwipeTransactionManager.getInstance(this.activity.getApplicationContext()).isSwipeDone()) {
                logInfo("onItemClick, eID swipe done");
                return;
            }
            // Starts the QR prefetch for a bank card before the display reacts to the tap.
            preGetQrcodeForIndex(index);
            this.tipFragmentContainer.hideAllFragments();
            this.cardDisplayManager.setExpandAllFlag(isEnteredByClickCloseButton);
            this.cardDisplayManager.onCardItemClick(view, index, this.tipFragmentContainer);
            if (isEnteredByClickCloseButton) {
                if (this.backgroundLayout != null) {
                    ((BackgroundRelativeLayout) this.backgroundLayout).resetDefaultBg();
                }
            } else if (isNotExcludedCard(cardListItem)) {
                clickOpenCardItem(view, index, cardListItem);
            }
            // refreshCardLayout(true) applies the expanded margin; the lifecycle timer stops
            // afterwards.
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

    /**
     * isSwipeEnabled returns isDefaultCard, so this shows the code of the card in use.
     */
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
        preGetQrcodeForIndex(index);
        this.cardDisplayManager.onCardItemClick(view, index, this.tipFragmentContainer);
        clickOpenCardItem(view, index, cardItem);
    }

    /**
     * Loads the QR code only when the item carries a CardViewBean; otherwise the view is returned
     * empty.
     */
    public final SwipeCardPaymentCodeView createVaccinationPaymentView(CardListItem cardListItem) {
        VaccinationQrCodeView vaccinationQrCodeView = new VaccinationQrCodeView(this.activity);
        if (!(cardListItem == null || cardListItem.getExtendObj() == null || !(cardListItem.getExtendObj() instanceof CardViewBean))) {
            vaccinationQrCodeView.loadQrCode((CardViewBean) cardListItem.getExtendObj());
        }
        return vaccinationQrCodeView;
    }

    public final void setPendingIssuerId(String issuerId) {
        if (!StringUtil.isEmpty(issuerId, true)) {
            this.pendingIssuerId = issuerId;
        }
    }

    /**
     * Decides how the channel for cardType opens. Group 1 from field-on tries the no-confirm path
     * and otherwise starts a new swipe. Member groups and 41 from field-on or fingerprint start a
     * new swipe. A special switch state checks fingerprints and, in scan-pay mode with a usable
     * one, signs ahead for a seeded offline code before tryOpenTradeChannel. Everything else
     * starts a new swipe. Every branch except the special-state one ends with hasOpenChannelResult
     * true.
     */
    public final void openTradeChannel(int cardType) {
        logInfo("openTradechannel start isScanPayMode # isFromFieldOn : " + this.isScanPayMode + " # " + this.fromFieldOn);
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
            if (this.isScanPayMode && isEnabled) {
                this.hasOpenChannelResult = true;
                logInfo("openTradechannel isScanPayMode set hasOpenChannelResult = true ");
                if (cardType == 1 && LocalOfflinePayCodeManager.getInstance(this.activity).isSupportSeed()) {
                    logInfo("ScanPayMode verifyOffPayCodeAuthInfo begin verifyType is finger ");
                    // Signature with verify type 1 and empty extra strings; its result is not read
                    // here.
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

    /**
     * On the UI thread it updates directly; from elsewhere it posts showCardPromo, which makes the
     * same CardDisplayManager call.
     */
    public void updateCardDisplay(String cardIssuer, String orderId, String aid) {
        if (this.cardDisplayManager == null) {
            logInfo("[WhiteCard] updateCardDisplay: cardDisplayManager == null");
            return;
        }
        logInfo("[WhiteCard]before update card display");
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
    public void onClose2() {
        this.cardCloseContr.onClose();
    }

    @Override
    public void onAnimateStart(int type, boolean isForward) {
    }

    /**
     * isUserClose becomes the isWaitingSwipe argument of resetSwipeState, so only a user close
     * re-adds the hint arrow through postCardUpdate.
     */
    public void closePaymentView(boolean isUserClose) {
        LogC.info("SwipeListController", "closePaymentView:" + isUserClose);
        hidePaymentViewAnimated(true, isUserClose);
    }

    /**
     * Takes the card-face bitmap from the animated image view inside the given card view and
     * colours the background from it. Only the service-container branch handles a GIF, using its
     * first frame; the other branches read a BitmapDrawable. When the view matches none of the
     * types, the bitmap and drawable passed in are used as given.
     */
    public final void handleBackgroundChange(View view, Bitmap bitmap, Drawable drawable) {
        logInfo("handleBackgroundChange itemView enter");
        View animView;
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

    /**
     * True when the launcher asked for group 4 while the default card is a group-6 card that is
     * neither "card_allpowerful" nor a campus package; shouldCheckTarget then accepts the default
     * card as the target.
     */
    public final boolean isTransitCardEligible() {
        return this.defaultCard != null && 4 == this.cardGroup && this.defaultCard.getCardGroup() == 6 && !"card_allpowerful".equals(this.defaultCard.getIssuerId()) && !CampusPassTypeUtil.isCampusPackage(this.defaultCard.getIssuerId());
    }

    public void setPaymentCodeOpenContr(SwipePaymentCodeOpenNowContr paymentCodeOpenContr) {
        this.paymentCodeOpenContr = paymentCodeOpenContr;
    }

    public void updateCardView(CardListItem cardItem) {
        if (cardItem == null || 2 != cardItem.getCardGroup() || this.cardDisplayManager == null) {
            logInfo("updateCardView not traffic group is " + (cardItem == null ? " null" : Integer.valueOf(cardItem.getCardGroup())));
            return;
        }
        updateBusCardView(cardItem.getIssuerId());
    }

    public void hidePaymentViewAnimated(boolean animated, boolean isUserClose) {
        resetSwipeState(animated, isUserClose, false);
    }
    /**
     * Makes dealOneCard skip its single-card handling once; that use clears it.
     */
    public boolean skipSingleCardOnce;
    /**
     * Index of the long-pressed card, set at the start of onItemLongClick before any check.
     * refreshItemDefaultStatus and dealSetDefaultCard read it.
     */
    public int defaultCardIndex;
    /**
     * Set by setTargetIndex. Values 1 and 6 let isShowCardList open the full list, and
     * reportEnterSwipeCard reports it.
     */
    public int swipeLaunchType;
    /**
     * Set after initCardListData posts autoSelectCard; isTransitioning returns it.
     */
    public boolean autoSelectingCard;
    public String paymentCodeTitle;
    public String paymentCodeTip;
    public boolean isFromDetail = false;
    /**
     * Chooses which card getCardByFlag returns: true gives defaultCard, false gives
     * currentCardItem.
     */
    public boolean isDefaultCard = true;
    /**
     * False while a progress wait is open (startProgressBar2, switchSeCard); startProgressBar and
     * imitateClick set it back to true.
     */
    public boolean isReceivedBroadcast = true;
    /**
     * Set while a payment, ticket or code view is shown; resetSwipeState and switchOpenCardItem
     * clear it. preGetQrcodeForIndex and canSetQuickPay do nothing while it is set.
     */
    public boolean isLocked = false;
    /**
     * Set when setCardAsDefault asks at once; doSetTargetCard then skips a delayed request.
     */
    public boolean isSetDefaultPending = false;
    public HiVoiceMatchCardInfo hiVoiceCardInfo = null;
    /**
     * True when the default or switched card is an eID pass shown through the group-3 entry of the
     * list. clearEidAttached resets it and tells SwipeTransactionManager the eID is released.
     */
    public boolean isEidAttached = false;
    /**
     * Makes the next handleTargetCardClick compare the tap against currentCardItem; that call
     * clears it.
     */
    public boolean isVoiceHandling = false;
    /**
     * AID and product id to expand on display, set by setSwipeConfig, setQuickCard and
     * setCurrentCardInfo. tryOpenTradeChannel and tryCloseTradeChannel verify this AID when it is
     * non-empty, else the default card's.
     */
    public String aid;
    public String currentProductId;

    /**
     * Marks the channel done; in scan-pay mode with a fingerprint enrolled it verifies the
     * fingerprint for the card, otherwise it starts a new swipe for group 20.
     */
    public final void handleDcepDefaultCard(CardListItem cardItem) {
        logInfo("handleDcepDefaultCard");
        this.hasOpenChannelResult = true;
        if (this.isScanPayMode && CheckFingerPrintPasswd.isFingerPrintExsit(this.swipeActivity)) {
            logInfo("handleDcepDefaultCard, isScanPayMode && getFingerIds() true");
            SwipeTransactionManager.getInstance(this.swipeActivity).verifyFp(this, cardItem.getAid());
            return;
        }
        logInfo("handleDcepDefaultCard, checkAndStartNewSwipe");
        this.swipeActivity.checkAndStartNewSwipe(20);
    }

    /**
     * Runs on the submit pool from loadServiceCardIcon; IconLoadCallback holds the controller only
     * weakly.
     */
    public final void loadCardIcon(CardListItem cardListItem, Context context) {
        String mainServices = CardServicUtil.getCurrentMainService(cardListItem);
        String cardType = CardServicUtil.getCurrentCardType(context, cardListItem);
        LoadIconListUtil.loadServiceCardIcon(context, LoadIconListUtil.getServiceCard(), mainServices, cardType, new IconLoadCallback(this, cardListItem));
    }

    /**
     * Prefetches the QR code for a bank card about to open. It needs the first bank card check
     * passed, a valid index, group 1, a card that shows a payment view, an open QR area and no
     * lock. The fetch runs on the pool, and the display refresh runs on the calling thread.
     */
    public final void preGetQrcodeForIndex(int cardIndex) {
        if (!SwipeVariableUtil.isFirstBankCardPassed()) {
            return;
        }
        if (cardIndex == -1 || ListUtils.isEmpty(this.cardItems) || cardIndex >= this.cardItems.size()) {
            logInfo("expandCardIndex invalid or the listItems is empty.");
        } else {
            CardListItem cardListItem = this.cardItems.get(cardIndex);
            if (cardListItem.getCardGroup() != 1) {
                return;
            }
            if (SwipeCardUtils.isShowCardPaymentView(this.swipeVariable, cardListItem) && !UsingQrCodeUtil.isQrCodeCollapsed() && !this.isLocked) {
                ThreadPoolFactory.executeByType(10010, "SwipeListController", "preGetQrcodeInfo", () -> {
                    SwipeListController.this.showQrCodeForCard(cardListItem);
                });
                this.cardDisplayManager.refreshDisplay();
            }
        }
    }

    public void setTargetIndex(int cardIndex) {
        this.swipeLaunchType = cardIndex;
    }

    /**
     * Marks only the card at defaultCardIndex as default and makes it defaultCard. An index
     * outside the list clears every flag and leaves defaultCard as it was.
     */
    public final void refreshItemDefaultStatus() {
        logInfo("updateItemStatus begin");
        CardListItem cardListItem = null;
        for (int i = 0; i < this.cardItems.size(); i++) {
            if (i == this.defaultCardIndex) {
                this.cardItems.get(i).setDefault(true);
                cardListItem = this.cardItems.get(i);
            } else {
                this.cardItems.get(i).setDefault(false);
            }
        }
        if (cardListItem == null) {
            logInfo("updateItemStatus fail, cardListItem is null.");
            return;
        }
        this.defaultCard = cardListItem;
    }

    /**
     * Undoes what the code views set. The hint arrow comes back on narrow screens (0 is
     * View.VISIBLE), the payment view hides when updateBackground is true, the arrow is re-added
     * when waiting for a swipe, brightness returns to the system value and the lock clears.
     */
    public void resetSwipeState(boolean updateBackground, boolean isWaitingSwipe, boolean enableScreenCapture) {
        adjustForNarrowScreen(0);
        if (updateBackground) {
            this.cardDisplayManager.hidePaymentView(isWaitingSwipe);
        }
        if (isWaitingSwipe) {
            postCardUpdate("waiting_swipe");
        }
        resetScreenBrightness();
        // The reflection is prepared first; setSecureScreen then sets or clears the secure flags
        // as enableScreenCapture says.
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecureScreen(this.swipeActivity.getWindow(), enableScreenCapture);
        this.isLocked = false;
    }

    /**
     * Only logs: it reads the group of the card in use and notes a finished group-3 swipe.
     */
    public void handleEidWhenPause() {
        int pauseCardType;
        CardListItem cardListItem = this.currentCardItem;
        if (cardListItem != null) {
            pauseCardType = cardListItem.getCardGroup();
        } else {
            CardListItem defaultCardItem = this.defaultCard;
            if (defaultCardItem == null) {
                logInfo("do nothing");
                return;
            }
            pauseCardType = defaultCardItem.getCardGroup();
        }
        if (pauseCardType == 3 && SwipeTransactionManager.getInstance(this.swipeActivity.getApplicationContext()).isSwipeDone()) {
            logInfo("handleEidWhenPause, eID swipe done");
        }
    }

    public final void loadTrafficAndIcon(CardListItem cardListItem) {
        Activity activity = this.swipeActivity;
        if (activity == null || activity.isFinishing()) {
            logInfo("getTrafficCampaignsAndIconData is null or isFinishing");
        } else {
            loadTrafficCampaignsAndIcons(cardListItem);
        }
    }

    /**
     * Moves recent cards to the front of both lists. Positions are removed from the highest down,
     * so earlier removals do not shift later ones, and only when both lists are long enough. New
     * entries are then inserted at 0, 1, 2 in their given order. Example: [A,B,C,D] with positions
     * [0,2] and new [C,A] gives [B,D], then [C,A,B,D].
     */
    public final void updateCardLists(int deletePosition, List<Integer> removePositions, List<UniCardInfo> newUniCardInfos, List<CardListItem> cardListItems) {
        if (!removePositions.isEmpty()) {
            Collections.sort(removePositions, Collections.reverseOrder());
        }
        for (Integer position : removePositions) {
            int i = position.intValue();
            if (this.uniCardInfos.size() > i && this.cardItems.size() > i) {
                this.uniCardInfos.remove(i);
                this.cardItems.remove(i);
            }
        }
        int length = 0;
        for (UniCardInfo add : newUniCardInfos) {
            this.uniCardInfos.add(length, add);
            length++;
        }
        int length2 = 0;
        for (CardListItem add2 : cardListItems) {
            this.cardItems.add(length2, add2);
            length2++;
        }
    }

    /**
     * Passes false for the delay, so the request goes out at once.
     */
    public final void setCardDefault(CardListItem cardListItem, SetCardDefaultCallback callback) {
        setCardAsDefault(cardListItem, callback, false);
    }

    /**
     * Folds around the member card, hides the float layout and opens the card as the current,
     * non-default card, then refreshes its payment code views.
     */
    public void showMemberCardView(CardListItem cardListItem, View cardFlip, int groupPosition) {
        logInfo("updateMemberCardView");
        foldCardItem(cardFlip, groupPosition, false, cardListItem);
        showSingleCardView(8);
        this.tipFragmentContainer.hideAllFragments();
        this.cardDisplayManager.onCardItemClick(cardFlip, groupPosition, this.tipFragmentContainer);
        this.currentCardItem = cardListItem;
        this.isDefaultCard = false;
        handleCardType(cardListItem.getCardGroup());
        this.itemClickIndex = groupPosition;
        refreshCardLayout(false);
        changeBackground(cardFlip);
        clearEidAttached();
        IntelligentDialogManager.setSwiping(true);
        this.cardDisplayManager.refreshPaymentCodeViews(300, this.currentCardItem.getCardGroup(), false);
    }

    @Override
    public void onClick4(boolean needFinish) {
        if (needFinish && this.swipeActivity != null) {
            this.swipeActivity.finish();
        }
    }

    public void closeDialog() {
        logInfo("colseDialog");
        if (this.paymentCodeView != null) {
            this.paymentCodeView.closeDialog();
        }
    }

    public void handleRecommendClick() {
        String cardType = this.swipeVariable.getClickRecommendCardType();
        if (cardType == null) {
            return;
        }
        this.swipeVariable.setClickRecommendCardType(null);
        if ("4".equals(cardType)) {
            if (this.cardDisplayManager != null) {
                this.cardDisplayManager.collapseRecommendCards();
            }
            this.swipeVariable.setRefreshRecommendDataFlag(true);
        }
    }

    @HAInstrumented
    public final void onCloseButtonClick(View view) {
        refreshCards();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void queryAndShowSwipeTip() {
        if (this.swipeVariable == null) {
            LogC.e("SwipeListController", "queryAndShowSwipeTip, swipeVariable is null");
        } else if (this.swipeVariable.isFromBali()) {
            LogC.e("SwipeListController", "queryAndShowSwipeTip, fromBali");
        } else {
            ThreadPoolFactory.executeByType(10010, "SwipeListController", "queryAndShowSwipeTip", () -> {
                SwipeListController.this.handleSwipeWakeUp();
            });
        }
    }

    /**
     * Records the AID as selected first, then asks for it to become default. When delay is allowed
     * and the display is still animating, the request goes out after 1000 ms on the main handler;
     * otherwise it goes out at once and isSetDefaultPending is set. isDefaultCard then mirrors the
     * item's own flag. A group-3 card with an active eID rewrites the emulation setting, and a
     * group-2 card records its issuer as current.
     */
    public final void setCardAsDefault(CardListItem cardListItem, SetCardDefaultCallback callback, boolean isDelayAllowed) {
        SwipeTransactionManager.getInstance(this.swipeActivity.mContext).setSelectedAid(cardListItem.getAid());
        if (shouldDelaySetDefault(cardListItem, isDelayAllowed)) {
            logInfo("delay setTargetCard 1000ms");
            WalletHandlerManager.getInstance().getMainHandler().postDelayed(() -> setTargetCardAsync(cardListItem, callback), 1000L);
        } else {
            this.isSetDefaultPending = true;
            this.cardInfoManagerApi.setDefaultCard(cardListItem.getAid(), callback);
        }
        if (!cardListItem.isDefault()) {
            this.isDefaultCard = false;
        } else {
            this.isDefaultCard = true;
        }
        // For an eID card, the part of the emulation setting before "|" is set to 0
        if (3 == cardListItem.getCardGroup() && SwipeTransactionManager.getInstance(this.swipeActivity).isEidCardActive()) {
            ContentResolver contentResolver = this.swipeActivity.getContentResolver();
            String key = CARD_EMULATION_PRM_KEY;
            String value = Settings.Global.getString(contentResolver, key);
            if (!TextUtils.isEmpty(value) && value.contains("|")) {
                // Only the part right after the first "|" is kept: "1|5" becomes "0|5", and
                // "1|5|7" also becomes "0|5".
                String newValue = "0|" + value.split("\\|")[1];
                Settings.Global.putString(this.swipeActivity.getContentResolver(), key, newValue);
            }
        }
        if (2 == cardListItem.getCardGroup()) {
            SwipeLogicManager.setCurrentIssuerId(cardListItem.getIssuerId());
        }
    }

    /**
     * With refreshNow and an existing view, the code is redrawn from lastCardId and
     * paymentCodeExtra. Otherwise a new bank view is built; it shows the stored code at once only
     * while a QR code is in use, and is then placed through showPaymentViewWithListener.
     */
    public void refreshPaymentCodeView(CardListItem cardListItem, boolean refreshNow) {
        if (refreshNow && this.paymentCodeView != null) {
            LogC.info("SwipeListController", "refresh right now");
            this.paymentCodeView.getPaymentInfo();
            this.paymentCodeView.showPaymentCode(this.lastCardId, this.paymentCodeExtra, null);
            this.swipeActivity.setPaymentCodeShown(true);
            return;
        }
        SwipeCardPaymentCodeView codeView = createUnionPaymentView(cardListItem);
        codeView.setSwipCardCloseClickListener(this);
        codeView.setOnOpenBtnClickListener(this);
        codeView.setOnEmvToQRCodeClickListener(this);
        codeView.getPaymentInfo();
        codeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (UsingQrCodeUtil.isUsingQrCode()) {
            codeView.showPaymentCode(this.lastCardId, this.paymentCodeExtra, null);
        }
        this.cardDisplayManager.showPaymentViewWithListener(false, group -> addPaymentCodeView(codeView, group));
        this.swipeActivity.setPaymentCodeShown(true);
    }

    /**
     * With the tip area hidden and cards listed, the tap opens the card. With the tip area shown,
     * the card closes unless this is a non-China service with one card, which returns before the
     * icon load. In the other cases campaigns and icons for the card load afterwards.
     */
    public final void onCardItemClicked(View rootView, int groupPosition, CardListItem cardInfoItem) {
        if (!this.tipFragmentContainer.isShown() && !this.cardItems.isEmpty()) {
            logInfo("onItemClick clickOpenCardItem ");
            expandCardView(rootView, groupPosition, cardInfoItem);
        } else if (this.tipFragmentContainer.isShown()) {
            if (WalletCardInfoManagerUtil.isChinaService(this.swipeActivity) || this.cardItems.size() != 1) {
                logInfo("onItemClick clickCloseCard ");
                uploadChrInfo();
                clearEidAttached();
                closeCardAtPosition(rootView, groupPosition, cardInfoItem);
            } else {
                logInfo("onItemClick, overSea user and only one card not need close card.");
                return;
            }
        } else {
            logInfo("do nothing");
        }
        loadTrafficCampaignsAndIcons(cardInfoItem);
    }

    /**
     * Starts the next step by group. Group 20 goes through handleDcepDefaultCard. Groups 1 and 3,
     * access or white cards, member groups, 41 and 43 go through openTradeChannel; member groups
     * also show the member card, group 8 through showGroup8MemberCard. Any other group marks the
     * channel done, waits for the next step and starts the limit check. Member groups and 41 count
     * as the default card.
     */
    public final void displayCardsByType(CardListItem currentCard) {
        if (currentCard == null) {
            logInfo("handlerDefaultCardAfterCheckSE and cardInfo == null");
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("disPlayCardsView cardType is: ");
        msg.append(currentCard.getCardGroup());
        logInfo(msg.toString());
        this.swipeActivity.isCardListLoaded = true;
        if (currentCard.getCardGroup() == 20) {
            logInfo("handlerDefaultCardAfterCheckSE, current card is dcep");
            handleDcepDefaultCard(currentCard);
        } else if (currentCard.getCardGroup() == 1) {
            openTradeChannel(1);
        } else if (currentCard.getCardGroup() == 3) {
            openTradeChannel(3);
        } else if (AccessAndWhiteCardAuthUtil.isAccessOrWhiteCard(this.swipeActivity, currentCard)) {
            openTradeChannel(currentCard.getCardGroup());
        } else if (MemberDisplayManager.isMemberCardGroup(currentCard.getCardGroup())) {
            this.isDefaultCard = true;
            openTradeChannel(currentCard.getCardGroup());
            if (currentCard.getCardGroup() == 8) {
                MemberDisplayManager.showGroup8MemberCard(this.swipeActivity, currentCard);
            } else {
                MemberDisplayManager.showMemberCard(this.swipeActivity, currentCard);
            }
        } else if (currentCard.getCardGroup() == 41) {
            this.isDefaultCard = true;
            openTradeChannel(currentCard.getCardGroup());
        } else if (currentCard.getCardGroup() == 43) {
            openTradeChannel(currentCard.getCardGroup());
        } else {
            logInfo("handlerDefaultCardAfterCheckSE set hasOpenChannelResult = true ");
            this.hasOpenChannelResult = true;
            this.swipeVariable.setWaitingForNextStep(true);
            this.swipeActivity.startLimitSwipeCheck();
        }
    }

    /**
     * Run off the UI thread by initWindowParamsAsync. Unlike updateCardOffset, it ignores
     * multi-window mode and does not touch the display manager.
     */
    public final void refreshCardOffset() {
        updateCardSize();
        this.currentPosition = getLongerScreenSide() - getNavigationBarHeight();
    }

    public final void queryCardInAndPostTips(CardListItem currentCardInfo) {
        String trafficCoverInfo = TrafficCoverProductsUtils.getCoverProductInfo(this.swipeActivity, currentCardInfo.getProductId());
        ThreadPoolFactory.executeByType(10010, "SwipeListController", "queryCardInAndPostTips", (WalletRunnable) () -> {
            reportCardSelected(currentCardInfo, trafficCoverInfo);
        });
    }

    public void setCurrentCardInfo(CardListItem cardListItem) {
        if (cardListItem != null) {
            this.aid = cardListItem.getAid();
            this.currentProductId = cardListItem.getProductId();
        }
    }

    /**
     * Reports the card in use. When the screen was opened from detail, it also saves the
     * "is_ui_show_save_state" preference.
     */
    public void uploadChrInfo() {
        CardListItem currentTransactionCard = getCardByFlag(this.isDefaultCard);
        if (currentTransactionCard == null) {
            logError("uploadCHRInfo, current transaction card is null!");
            return;
        }
        CHRHianalyticsUtil.startDumpInfoReportWithDump(this.swipeActivity.getApplicationContext(), "SwipeListController", currentTransactionCard.getCardGroup(), currentTransactionCard.getIssuerId(), currentTransactionCard.getAid());
        if (this.isFromDetail) {
            logInfo("uploadCHRInfo: isFromDetail true");
            UserCenterPreferences.getInstance(this.swipeActivity).putBoolean("is_ui_show_save_state", true);
            return;
        }
        logInfo("uploadCHRInfo: isFromDetail false");
    }

    /**
     * A voice command with group -1, index -1 and an empty name counts as empty and is dropped.
     * Otherwise the default card's position is clicked 800 ms later through imitateClick, and
     * isVoiceHandling makes that click compare against currentCardItem. With no default card the
     * index is -1, so the handler finds no child and stops.
     */
    public void dealHivoiceInfoAndShowView() {
        if (this.hiVoiceCardInfo != null && this.hiVoiceCardInfo.getCardGroup() == -1 && this.hiVoiceCardInfo.getCardIndex() == -1 && TextUtils.isEmpty(this.hiVoiceCardInfo.getCardName())) {
            logError(" dealHivoiceInfoAndShowView voiceCommand invalid ");
            return;
        }
        int defaultIndex = getDefaultCardPosition(this.cardItems);
        logInfo(" dealHivoiceInfoAndShowView listSize=" + this.cardItems.size() + ", defaultIndex=" + defaultIndex);
        if (this.hiVoiceCardInfo != null) {
            this.isVoiceHandling = true;
            ThreadPoolFactory.executeByType(10010, "SwipeListController", "dealHivoiceInfoAndShowView", (WalletRunnable) () -> {
                imitateClick(defaultIndex);
            });
        } else {
            logError(" dealHivoiceInfoAndShowView voiceCommand == null");
        }
    }

    public void refreshDisplay() {
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.hideOpenCodeIcons();
        }
    }

    public final void onCardLongClicked(View rootView, int groupPosition, CardListItem cardInfoItem, Object extras) {
        onCardItemClicked(rootView, groupPosition, cardInfoItem);
    }

    /**
     * Creates the recommend manager on first use and queries in the background with the current
     * uniCardInfos.
     */
    public final void querySwipeRecommendCards() {
        if (this.recommendDataManager == null) {
            this.recommendDataManager = new SwipeCardRecommendDataManager(this.swipeActivity, this);
        }
        this.recommendDataManager.setCardInfoList(this.uniCardInfos);
        this.recommendDataManager.queryRecommendInBackground();
    }

    /**
     * A null bitmap stops here, while a null drawable is only logged. The picked colour is applied
     * only when the pick state is neither -1 nor 1. Any exception from the picker is logged and
     * swallowed, and the background keeps its colour.
     */
    public final void setViewBackgroundColor(Bitmap headerBitmap, Drawable drawable) {
        if (drawable == null) {
            logError("setViewBackgroundColor backgroundChange drawable is null");
        }
        if (headerBitmap == null) {
            logError("setViewBackgroundColor backgroundChange bitmap is null");
            return;
        }
        try {
            if (!HwColorPicker.g()) {
                logInfo("setViewBackgroundColor backgroundChange isDeviceSupport false ");
                return;
            }
            HwColorPicker.PickedColor colorPicker = HwColorPicker.j(headerBitmap);
            if (colorPicker != null) {
                int state = colorPicker.d();
                logInfo("setViewBackgroundColor backgroundChange state is " + state);
                if (state != -1 && state != 1) {
                    int color = colorPicker.a(HwColorPicker.ResultType.DOMAIN_LIGHT_C);
                    logInfo("setViewBackgroundColor backgroundChange domainLightC is " + color + " and colorPicker is" + colorPicker.toString());
                    this.backgroundLayout.setBackgroundColor(color);
                }
            }
        } catch (RuntimeException e) {
            logError("setViewBackgroundColor RuntimeException RuntimeException");
        } catch (Throwable e2) {
            logError("setViewBackgroundColor backgroundChange  Throwable ");
        }
    }

    /**
     * With exactly one card and auto switching on, the auto-selecting message is turned off and
     * that card is selected on the UI thread.
     */
    public final void initCardListData() {
        if (this.cardItems.size() == 1 && IntelligentSwitchCardUtil.isAutoSwitchCardEnabled(this.swipeActivity)) {
            logInfo("initCardListData: ignore auto select card");
            this.swipeVariable.setNeedShowAutoSelectingCard(false);
            UIUtil.runOnUiThread(() -> {
                SwipeListController.this.autoSelectCard();
            });
            this.autoSelectingCard = true;
        }
    }

    /**
     * Opens both click gates (channel result and broadcast) so the delayed click passes
     * canHandleItemClick, then posts MSG_HIVOICE_CLICK with the index after 800 ms.
     */
    public final void imitateClick(int index) {
        logInfo(" imitateOnClick click index \uff1a" + index);
        this.hasOpenChannelResult = true;
        this.isReceivedBroadcast = true;
        Message msg = Message.obtain();
        msg.what = 1003;
        msg.arg1 = index;
        this.messageHandler.sendMessageDelayed(msg, 800L);
    }

    /**
     * Shows the set-default popup at the last touch-down point; cardItem, the bundle loader's
     * result, is not read.
     */
    public final void setDefaultCard(View cardFlipLayout, Object cardItem) {
        showLongClickPopup(cardFlipLayout, this.swipeVariable.getDownX(), this.swipeVariable.getDownY(), R.string.nfc_set_default);
    }

    public final void querySwipeCardRecommendCardsWhenNoCard() {
        LogC.info("SwipeListController", "[swipe_recommend] querySwipeCardRecommendCardsWhenNoCard ");
        if (this.recommendDataManager == null) {
            this.recommendDataManager = new SwipeCardRecommendDataManager(this.swipeActivity, this);
        }
        this.recommendDataManager.notifyCachedRecommend();
    }

    public void refreshCardDisplayData() {
        this.cardDisplayManager.showDetailCard();
    }

    /**
     * Returns true when foldCardItem should do nothing. Non-pay with one card is handled here, and
     * group 40 also gets a click. For zero or one card: a pending skip flag is consumed and false
     * is returned; group 36, a group-9 first card, or intelligent switching from field-on also
     * give false; member groups, group 40 and the remaining cases give true. More than one card
     * gives false.
     */
    public final boolean dealOneCard(View rootView, int groupPosition) {
        logInfo("dealOneCard");
        if (CommonUtil.isNonPay() && this.cardItems.size() == 1) {
            if (this.cardItems.get(0).getCardGroup() == 40) {
                this.cardDisplayManager.onCardItemClick(rootView, groupPosition, this.tipFragmentContainer);
            }
            return true;
        } else if (this.cardItems.size() <= 1) {
            if (this.skipSingleCardOnce) {
                this.skipSingleCardOnce = false;
            } else if (!ListUtils.isEmpty(this.cardItems) && 36 == this.cardItems.get(0).getCardGroup()) {
                return false;
            } else {
                if (this.cardItems.size() > 0 && MemberDisplayManager.isMemberCardGroup(this.cardItems.get(0).getCardGroup())) {
                    return true;
                }
                if (isFirstCardGroup9()) {
                    return false;
                }
                if (this.cardItems.size() > 0 && this.cardItems.get(0).getCardGroup() == 40) {
                    this.cardDisplayManager.onCardItemClick(rootView, groupPosition, this.tipFragmentContainer);
                    return true;
                } else if (!isIntelligentSwitchOn() || !this.fromFieldOn) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * The view below the list whose top margin setCtrlScrollViewParam moves.
     */
    public View containerView;
    public boolean isCardSwitching = false;
    /**
     * 入口
     */
    public int entryType = 0;
    /**
     * Set when the system default dialog is already showing at request time; the callback then
     * shows the once-only dialog instead of the success tip.
     */
    public boolean isSetDefaultPending2 = false;
    public String issuerId;
    /**
     * Taken from refreshScanPayListView's isIntentToSwipeFlag; while it is true, displayCardsView
     * does not look up aid.
     */
    public boolean hasPendingSwitch;

    /**
     * 是否启用自动切卡功能的标志位
     */
    public boolean isAutoSwitchEnabled = true;

    /**
     * 获取刷卡提示区域的纵向位置
     *
     * @return 提示区域的Y坐标
     */
    @Override
    public int getCurrentIndex() {
        logInfo("SwipeListController tipViewContainer.getY = " + tipFragmentContainer.getY());
        float starty = tipFragmentContainer.getY();
        // The container reports 0 before layout, so the brief view's Y is used; for example a
        // scroll view at 100 and a brief view at 600 give 700.
        if (starty == 0) {
            if (null != cardDisplayManager) {
                starty = cardDisplayManager.getBriefViewY();
                logInfo("SwipeListController briefY = " + starty);
            }
        }
        return (int) (scrollView.getY() + starty);
    }
    
    /**
     * Handles the set-default popup for the card at defaultCardIndex. A missing card, or one
     * without a reference id, gets the failure tip. A card that is already default gets the
     * is-default tip unless intelligent swiping is on. Otherwise the progress dialog opens and an
     * async request goes out with a callback that reports the result.
     */
    public final void dealSetDefaultCard() {
        logInfo("dealSetDefaultCard");
        CardListItem itemCard = null;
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
                // In non-pay mode the card counts as default only when the default item is also
                // pinned.
                if (CommonUtil.isNonPay()) {
                    isInDefaultAccess = isInDefaultAccess & NonPaySortCardUtils.isDefaultItemPinned();
                }
                boolean isNoDefaltSetted = DefaultCardUtil.isCardAlreadyDefault(swipeActivity, isInDefaultAccess, itemCard.getReferenceId());
                if (!isNoDefaltSetted || IntelligentSwipeUtil.isIntelligentSwipeOn()) {
                    if (cardInfoManagerApi == null) {
                        cardInfoManagerApi = Router.getCardInfoManager(swipeActivity.getApplicationContext());
                    }
                    swipeActivity.showProgress(swipeActivity.getResources().getString(R.string.nfc_open_swipe_setting));
                    boolean systemDialogOpen = DefaultCardUtil.isSystemDialogShowing(swipeActivity);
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
        // Data must be ready before loadCardListView, which sizes the display manager from
        // uniCardInfos.
        initCardListData(cardList);

        // Entry type 5 starts with the list expanded.
        if (5 == entryType) {
            isExpanded = true;
        }else {
            isExpanded = false;
        }
        loadCardListView();
        setAnimationListener(swipeActivity);
        // showCardListView then waits for layout before showing the cards; the entry report goes
        // out right away.
        showCardListView();
        reportEnterSwipeCard();
    }

    /**
     * Only a list of exactly one card, with that card in an excluded group, changes the float
     * layout; position is a visibility value such as View.GONE.
     */
    public final void showSingleCardView(int position) {
        if (cardItems.size() == 1 && checkOnlyRideCode(cardItems)){
            swipeActivity.setFloatLayoutVisibility(position);
        }
    }

    /**
     * Replaces cardItems, finds the default card and builds uniCardInfos from the cards kept.
     * Entry type 4 keeps cards of the launcher's category, promo cards of the group, and category
     * 5 when category 4 is asked; with no default it picks the last normal card, and a group 2 or
     * 4 pick becomes the quick card. Other entries keep every card; type 8 may make a non-default
     * group-4 card quick, and with no default a TA default eID pass or the last normal card is
     * chosen.
     */
    public final void initCardListData(List<CardListItem> cardList) {
        logInfo("initCardListData, mSwipeTypeFrom: " + entryType);
        cardItems.clear();
        cardItems.addAll(cardList);
        checkDefaultCard(cardList);
        if (4 == entryType) {
            logInfo( "mCardGroup: " + cardGroup + ", mPassGroup: " + issuerId);
            uniCardInfos.clear();

            final List<CardListItem> list = new ArrayList<CardListItem>();
            // 获取当前拉起方的卡分类
            int cateGory = CardCategoryUtil.getCardCategory(cardGroup, issuerId);

            for (CardListItem cardItem : cardItems) {
                int cardCateGory = CardCategoryUtil.getCardCategory(cardItem.getCardGroup(), cardItem.getIssuerId());

                boolean match = false;
                if (cardCateGory == 5 && cateGory == 4) {
                    match = true;
                }
                if (cateGory == cardCateGory
                        || PromoCardUtil.isPromoCardOfGroup(cardItem, swipeVariable.getCardGroup())
                        || match) {
                    // Identity comparison: itemClickIndex becomes the default card's position
                    // within the filtered list.
                    if (defaultCard == cardItem) {
                        itemClickIndex = list.size();
                    }
                    list.add(cardItem);
                    uniCardInfos.add(SwipeResultUtil.buildUniCardInfo(swipeActivity, cardItem));
                }
            }
            // When checkOnlyRideCode is true, no fallback default is chosen.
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
            cardItems.clear();
            cardItems.addAll(list);
            if (cardItems.size() == 0) {
                logWarn( "no list item");
            }
            initRideCodeOperate();
            initCardServiceOperate();
        } else {
            if (!ListUtils.isEmpty(cardItems) && 8 == entryType) {
                CardListItem ctiy = getCardByFlag(isDefaultCard);
                if (ctiy != null) {
                    if (4 == ctiy.getCardGroup() && !ctiy.isDefault()) {
                        setQuickCard(ctiy, true);
                    }
                }
            }
            uniCardInfos.clear();
            for (CardListItem item : cardItems) {
                uniCardInfos.add(SwipeResultUtil.buildUniCardInfo(swipeActivity, item));
            }

            initRideCodeOperate();
            initCardServiceOperate();

            if (defaultCard == null && cardItems.size() > 0) {
                if (!checkOnlyRideCode(cardItems)) {
                    if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(swipeActivity)) {
                        // An attached eID pass becomes the default even though the list holds only
                        // its group-3 entry; the early returns below skip initialCard and the
                        // quick-card step.
                        TACardInfo mDefaultCardInTa = WalletTaManager.getOrInitInstance(swipeActivity).getDefaultCard();
                        if (mDefaultCardInTa != null && "hwpass.eid.passwordfree".equals(mDefaultCardInTa.getPassTypeId())) {
                            logInfo("current default card is eid append card");
                            defaultCard = SwipeCardUtils.convertToCardListItem(mDefaultCardInTa);
                            isEidAttached = true;
                            CardListItem item = findGroup3Card(cardItems);
                            if (null == item) {
                                logInfo("switchCard, isEidAttached is true but listItems no eid, return");
                                return;
                            }
                            itemClickIndex = getCardPosition(item.getAid(), cardItems);
                            return;
                        }
                    }
                    itemClickIndex = findLastNormalCardIndex(cardItems);
                    defaultCard = cardItems.get(itemClickIndex);
                    // aid is filled only while it is null and intelligent switching is off, so
                    // displayCardsView later expands the fallback card.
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

    /**
     * One card or none expands index 0 at once. More cards are cleared from both lists and
     * re-added as promo cards through onPromoCards, which posts refreshPromoCards to the UI
     * thread.
     */
    public final void showCardListView(List<CardListItem> cardList) {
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
        BaseCardInfo uniCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(swipeActivity, currentCard.getAid());
        SwipeQrCodeManager.preGetQrCode(swipeActivity, uniCardInfo, swipeVariable.getPassWd(),
                swipeVariable.getPassType(), swipeVariable.getVerifyType());
    }

    /**
     * Saves the current card's group, issuer and AID to preferences and marks whether the default
     * card is swiped. Special groups start a new swipe, except the "curvecard" AID. Other groups
     * start a new swipe when isNotAuthForCardItem holds, else the limit check. The special branch
     * reads currentCardItem's AID, so callers set currentCardItem first.
     */
    public final void handleCardType(int cardType) {
        logInfo("cardType is: " + cardType);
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
        swipeActivity.setCardSwiped(isDefaultCard);

        if (isSpecialCardType(cardType)) {
            if ("curvecard".equals(currentCardItem.getAid())) {
                return;
            }
            swipeActivity.checkAndStartNewSwipe(cardType);
        } else {
            if (AccessAndWhiteCardAuthUtil.isNotAuthForCardItem(swipeActivity, currentCardItem)) {
                swipeActivity.checkAndStartNewSwipe(cardType);
            } else {
                swipeActivity.startLimitSwipeCheck();
            }
        }

    }

    /**
     * Runs on the pool from queryAndShowSwipeTip. It posts tip 0 for field-on and tip 1 for a
     * power-button double click, each only when pulling is enabled for that case.
     */
    public final void handleSwipeWakeUp() {
        if (null == swipeActivity || null == swipeVariable) {
            return;
        }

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
        // The flag makes each request run once, and it is cleared before the query.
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
        // The car control menu is placed by the card's index in cardItems.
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

    /**
     * Redraws the card in use while the list is open. It is skipped for a current group-40 card,
     * when redisplay is off, or when the list is collapsed. Groups other than 1 and 42 redraw in
     * place and show a ride code again; for 1 and 42 the payment view closes and the list is
     * rebuilt.
     */
    public final void reDisplayTargetCard() {
        if ((null != currentCardItem && currentCardItem.getCardGroup() == 40)
                || !(UiUtil.isRedisplayEnabled())) {
            return;
        }
        if (cardDisplayManager.isCollapsed()) {
            return;
        }
        boolean groupAllowed =  isCurrentCardGroupAllowed();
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

    /**
     * Chooses the first display. A list of only promo cards goes through showCardListView.
     * Otherwise, when isShowCardList is true, the full list opens with nothing expanded; if not,
     * the card at itemClickIndex opens. An empty list asks for promo cards when supported and
     * logged in. The display end is then recorded for duration measurement.
     */
    public final void showCardListViewByMode() {
        if (cardItems.size() > 0) {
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
                    // -1 expands no card, and auto switching is turned off for this screen.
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
            if (PromoCardUtil.isSupportVersionPassGroup(swipeActivity, "support_swipe_promo_card")
                    && AccountComonUtil.hasLoginAccount(swipeActivity)) {
                final boolean showLoadingProgress = false;
                promoCardOperate.queryPromoCards(this,
                        showLoadingProgress);
                queryAndShowSwipeTip();
            }
        }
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

    /**
     * Sleeps 2 s on a pool thread, then selects SE type 11. An interrupt only logs, and the select
     * still runs.
     */
    public final void delayRestoreSe(){
     ThreadPoolFactory.executeByType(10010, "SwipeListController","delayRestoreSE",
            new WalletRunnable(){
                @Override
                public void run() {
                    // 延时2s再恢复ce
                     try {
                         Thread.sleep(2000);
                     } catch (InterruptedException e) {
                         SwipeListController.callLogInfoMessage(SwipeListController.this,
                                 "delayRestoreSE, InterruptedException");
                     }
                     if (SwipeListController.getSwipeActivity(SwipeListController.this) == null) {
                         SwipeListController.callLogErrorMessage(SwipeListController.this,
                                 "delayRestoreSE fail, swipeActivity is null");
                         return;
                     }
                     NfcUtil.selectSe(SwipeListController.getSwipeActivity(SwipeListController.this), 11);
                }
            });
    }

    /**
     * Created once, when any card is in group 2, 4, 6 or 43; later calls keep the existing
     * instance.
     */
    public final void initCardServiceOperate(){
        for (UniCardInfo cardInfo : uniCardInfos) {
            if (cardInfo.getCardGroup() == 2
                    || cardInfo.getCardGroup() == 4
                    || cardInfo.getCardGroup() == 6
                    || cardInfo.getCardGroup() == 43) {
                if (null == cardServiceOperate) {
                    cardServiceOperate = new CardServiceOperate(swipeActivity);
                }
                break;
            }
        }
    }

    /**
     * With isInit, it reports an init timeout of 2000, either at once when no delay remains or
     * after the remaining delay if the list is still not shown. The timer cancels itself after its
     * one run.
     */
    public void startInitTimer(boolean isInit) {
        setNeedCheckTarget(isInit);
        if (isInit) {
            long delay = UIUtil.getRemainingDelay("SwipeListController", "init");
            if (delay == 0) {
                UIUtil.sendInitTimeout(2000);
            } else {
                Timer mAddCardTimer = new Timer();
                mAddCardTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        boolean b = SwipeListController.this.isCardListShown;
                        if (!b) {
                            UIUtil.sendInitTimeout(2000);
                        }
                        mAddCardTimer.cancel();
                    }
                }, delay);
            }
        }
    }

    public final void reportCardSelected(CardListItem cardItem, String state) {
        SwipeResultUtil.reportCardState(swipeActivity, cardItem.getIssuerId(), state);
    }

    /**
     * Entry for a new list. It stores the voice command and switch flags, asks for promo cards
     * when a logged-in user has none, builds the list view, then handles the voice command.
     */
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
                && PromoCardUtil.isSupportVersionPassGroup(swipeActivity,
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
        // The QR value and its label both come from the pass-data field "qrCode".
        PassDataInfo passDataInfo = OverseaWhiteCardUtils.parsePassDataInfo(passData);
        String qrCode = WhiteCardUtils.getFieldValue(passDataInfo, "qrCode");
        String qrTitle = SwipeCardQrView.getFieldLabel(passDataInfo, "qrCode");
        SwipeCardQrView qrView = new SwipeCardQrView(swipeActivity.mContext, qrCode);
        qrView.setQrTitle(qrTitle);
        int qrViewHeight = swipeActivity.getResources().getDimensionPixelSize(R.dimen.common_180dp);
        qrView.setTicketCloseClickListener(this);
        // -1 is MATCH_PARENT; the height is 180 dp.
        qrView.setLayoutParams(new RelativeLayout.LayoutParams(-1, qrViewHeight));
        // With isOpenCode only the open-code icon shows, and tapping it adds the QR view.
        if (isOpenCode) {
            cardDisplayManager.showOpenCodeIcon(() -> showTicketQrView(qrView));
        } else {
            cardDisplayManager.showTicketView(group -> addTicketQrView(qrView, group));
        }
    }

    public void showCardAtPosition(int index) {
        UIUtil.runOnUiThread(() -> SwipeListController.this.showCurveCard(index));
    }
    public static final int MSG_DELAY_TIME = 800;

    public boolean isCardListShown;

    public View rootView;

    public int cardMode;

    public boolean isRefreshing = false;

    public boolean isVerifying = false;

    public int retryCount = 0;

    public final void deletePromoCard(final PromoUniCardInfo promoUniCardInfo) {
        // Runs on the type-10010 pool. List changes, layout refreshes and the follow-up are posted
        // to the UI thread.
        ThreadPoolFactory.executeByType(10010, "SwipeListController", "deletePromoCard", new WalletRunnable() {
            @Override
            public void run() {
                callLogInfoMessage(SwipeListController.this, "deletePromoCard run");
                // Type-2 promo cards are deleted through the transportation card manager first,
                // and the list changes wait for its callback.
                if (promoUniCardInfo.getType() == 2) {
                    Router.getTransportationCardManager(getSwipeActivity(SwipeListController.this)
                            .getApplicationContext()).deletePromoCard(getSwipeActivity(SwipeListController.this), promoUniCardInfo, (cardId, type) -> UIUtil.runOnUiThread(() -> {
                        SwipeListController.this.removePromoCardFromList(promoUniCardInfo);
                        refreshCardLayout(true);
                        if (ListUtils.isEmpty(SwipeListController.this.cardItems)) {
                            callLogInfoMessage(SwipeListController.this, "deletePromoCard, no card, exit the swipe page.");
                            if (getSwipeActivity(SwipeListController.this) != null) {
                                getSwipeActivity(SwipeListController.this).finish();
                            }
                        }
                        showAfterPromoCardDeleted();
                    }));

                } else {
                    UIUtil.runOnUiThread(() -> {
                        SwipeListController.this.removePromoCardFromList(promoUniCardInfo);
                        refreshCardLayout(true);
                        showAfterPromoCardDeleted();
                    });
                }
            }
        });
    }

    private void showAfterPromoCardDeleted() {
        // Reads the list size after the removal to choose what follows: zero shows the empty
        // or recommend view, one posts message 1004 after 800 ms (the same value as
        // MSG_DELAY_TIME), and up to the recommend limit shows recommended cards. Larger
        // lists show nothing extra.
        int cardListSize = SwipeListController.this.cardItems.size();
        callLogInfoMessage(SwipeListController.this, "deletePromoCard end, size:" + cardListSize);
        if (cardListSize == 0) {
            if (PromoCardUtil
                    .isSupportVersionPassGroup(getSwipeActivity(SwipeListController.this), "support_swipe_recommed_card")) {
                getCardLayout(SwipeListController.this).setEmptyCardView(true);
                SwipeListController.this.querySwipeCardRecommendCardsWhenNoCard();
            } else {
                getSwipeActivity(SwipeListController.this).showEmptyCardTip();
            }
        } else if (cardListSize == 1) {
            if (getMessageHandler(SwipeListController.this) != null) {
                Message msg = Message.obtain();
                msg.what = 1004;
                msg.arg1 = 0;
                getMessageHandler(SwipeListController.this).sendMessageDelayed(msg, 800L);
            }
        } else if (cardListSize <= SwipeCardRecommendDataManager.getMaxRecommendNum(getSwipeActivity(SwipeListController.this)
                .getApplicationContext())) {
            SwipeListController.this.refreshRecommendCards();
        }
    }

    /**
     * Builds the up-arrow hint, which expands the list when tapped. A new view sits at 0,0, so the
     * animation moves it between y 13 and y -13 pixels, 1000 ms each way, repeating and reversing
     * without end.
     */
    public final void initArrowAnimation() {
        arrowImageView = new ImageView(swipeActivity);
        FrameLayout.LayoutParams arrowImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        arrowImageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        arrowImageView.setImageResource(R.drawable.ic_swipe_white_arrow);
        arrowImageView.setContentDescription(swipeActivity.getResources().getString(R.string.swipe_card_expand_list));
        arrowImageView.setLayoutParams(arrowImageLayoutParams);
        arrowImageView.setTag("up_iv");
        arrowImageView.setOnClickListener(view -> onCloseButtonClick(view));

        arrowAnimation = new TranslateAnimation(Animation.ABSOLUTE, arrowImageView.getX(), Animation.ABSOLUTE,
                arrowImageView.getX(), Animation.ABSOLUTE, arrowImageView.getY() + 13,
                Animation.ABSOLUTE, arrowImageView.getY() - 13);

        arrowAnimation.setInterpolator(new LinearInterpolator());
        arrowAnimation.setDuration(1000L);
        arrowAnimation.setRepeatCount(-1);
        arrowAnimation.setRepeatMode(Animation.REVERSE);
        arrowAnimation.setFillBefore(true);

    }

    public final void setExpandedState(boolean isExpand) {
        setCtrlScrollViewParam(isExpand);
    }

    /**
     * One receiver serves all SE requests. The first call registers it for SWITCH_CE_STATE with
     * the permission from NFCEntranceActivityConstant; later calls only change its type and
     * set-default flag.
     */
    public final void registerSeReceiver(int type, boolean isNeedSetDefault) {
        if (seResultReceiver == null) {
            seResultReceiver = new SelectSEResultRecevier(type, isNeedSetDefault);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.android.nfc.SWITCH_CE_STATE");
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
     * Removes the first group-36 card whose id matches (PromoCardListItem by card id,
     * GiftCardListItem by issuer id), then records and announces the deletion. The display resizes
     * for the new count, drops the card view on the UI thread and marks the promo type deleted.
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

        cardDisplayManager.updateScreenParams(cardItems.size());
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

    /**
     * Runs on the pool after the delayed path. A direct request that set isSetDefaultPending makes
     * it skip. It sends the reference id, not the AID.
     */
    public final void doSetTargetCard(CardListItem item, SetCardDefaultCallback callback) {
        if (isSetDefaultPending) {
            logInfo("isSettingTargetCard is true");
            return;
        }
        cardInfoManagerApi.setCardDefault(item.getReferenceId(), true, callback, 2);
    }

    /**
     * Clearing every handler message stops queued clicks and the watchdog chain.
     */
    public void releaseDisplayCallbacks() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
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
        cardDisplayManager.setCardInfoList(uniCardInfos);
        initTipContainer();
        refreshCardLayout(true);
        cardDisplayManager.displayCardsSafely();
    }

    /**
     * Creates a new RideCodeOperate when any card is in group 9, replacing an earlier one.
     */
    public final void initRideCodeOperate() {
        for (UniCardInfo uniCardInfo : uniCardInfos) {
            if (uniCardInfo.getCardGroup() == 9) {
                rideCodeOperate = new RideCodeOperate(swipeActivity);
                break;
            }
        }
    }

    public final void setTargetCardAsync(final CardListItem item, final SetCardDefaultCallback callback) {
        ThreadPoolFactory.executeByType(10010,
                "SwipeListController", "setTargetCard", () -> {
                    doSetTargetCard(item, callback);
                }
        );
    }

    public void releaseCardServiceListener() {
        if (cardServiceOperate != null) {
            cardServiceOperate.releaseListener();
            cardServiceOperate = null;
        }
    }

    /**
     * With intelligent switching on and card emulation not ready, it marks the channel done and
     * moves on without the fingerprint step, returning true.
     */
    public final boolean tryCloseWithoutConfirm() {
        logInfo("showNextStepAndCloseChannel begin.");
        if (isSwitchOnWithoutEmulation()) {
            logInfo(
                    "showPayPassConfirmDialog, intelligent switch is on, and card emulation is disable, do not need confirm");
            hasOpenChannelResult = true;
            swipeActivity.toNextStep(false);
            return true;
        }
        return false;
    }

    /**
     * Shows the list and expands one card. Non-pay mode shows the first card or starts the
     * ride-code flow. Otherwise the card whose AID equals aid is chosen (car keys also need a
     * matching product id), a preferred card or a health-code jump forces index 0, and the
     * auto-selecting message sets the expand index to -1. displayCardContainer then reorders and
     * displays the list, and NFC is opened if needed.
     */
    public final void displayCardsView(int position) {
        logInfo("disPlayCardsView start, expandCardIndex = " + position);
        initTipContainer();
        cardDisplayManager.setCardInfoList(uniCardInfos);
        if (CommonUtil.isNonPay()) {
            if (isFirstCardGroup9()) {
                checkAndStartDf();
            } else {
                showDefaultCardView();
            }
            return;
        }

        if (defaultCard == null) {
            logInfo("showPayModeList failed.defaultCardInfo is null");
            checkAndStartDf();
            return;
        }
        logInfo("setExpandInfo start");
        int expandCardIndex = position;
        if (!StringUtil.isEmpty(aid, true) && !cardItems.isEmpty() && !hasPendingSwitch) {
            // The loop goes on after a match, so the last card with that AID wins.
            for (int i = 0; i < cardItems.size(); i++) {
                CardListItem card = cardItems.get(i);
                if (TextUtils.equals(card.getAid(), aid)) {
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
        if (TextUtils.isEmpty(swipeActivity.preferredCardId) && !swipeVariable.isJumpFromHealthCode()) {
            if (isOnlyNoAutoSelectCard()) {
                swipeVariable.setNeedShowAutoSelectingCard(false);
            }
        } else {
            isDefaultCard = false;
            currentCardItem = cardItems.get(0);
            swipeVariable.setNeedShowAutoSelectingCard(false);
            expandCardIndex = 0;
        }

        // A card at the expand index that isPayPetalCard accepts becomes the current card instead
        // of the default.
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
            defaultCardIndex = -1;
        } else {
            logInfo("disPlayCardsView, no need show auto selecting card");
            msgCenter = "";
        }

        // The tip text is set on the UI thread in both branches.
        if (UIUtil.isOnUiThread()) {
            swipeActivity.getTipTextView().setText(msgCenter);
        } else {
            UIUtil.runOnUiThread(() -> setTitleText(msgCenter));
        }
        refreshCardLayout(false);
        displayCardContainer(defaultCardIndex);
        swipeVariable.setNeedShowAutoSelectingCard(false);
        swipeActivity.openNfcIfNeeded();
        SwipeCardUtils.setCurrentCard(getCardByFlag(isDefaultCard));
    }

    /**
     * Creates the tip container, password tip and arrow only once; the last-card distance resets
     * on every call.
     */
    public final void initTipContainer() {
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
     * Polls every 20 ms on a pool thread until isCardListShown is true. Once the list has a height
     * and a positive top, it computes the offset, which sets isCardListShown through
     * updateCardOffset, and shows the cards. The loop has no other exit.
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
            rideCodeOperate.release();
            rideCodeOperate = null;
        }
    }

    public void proceedToNextStep() {
        logInfo("showNextStepAndCloseChannelOrVerifyFp begin.");
        if (!tryCloseWithoutConfirm()) {
            SwipeTransactionManager.getInstance(swipeActivity).verifyFp(SwipeListController.this, defaultCard.getAid());
        }
    }

    /**
     * Ends a wait: it hides the progress bar and reopens clicks by setting isReceivedBroadcast. A
     * finishing activity only drops the watchdog and leaves the flag as it is.
     */
    public void startProgressBar() {
        if (swipeActivity.isFinishing()) {
            logProcess("dismissProgress, activity is finishing");
            cancelPendingMessage();
            return;
        }

        logInfo("startProgressBar set isReceivedBroadcast = true ");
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

    /**
     * 1001 is SWIPE_REQUEST_CODE, so this stops the watchdog chain.
     */
    public void cancelPendingMessage() {
        if (messageHandler != null) {
            messageHandler.removeMessages(1001);
        }
    }

    public void showOpenCodeIconOnDisplay() {
        if (cardDisplayManager != null) {
            cardDisplayManager.showOpenCodeIcon(() -> closeCardCodeView());
        }
    }

    /**
     * Moves the recent cards to the front and keeps the expand index on the same card. Each recent
     * card is found by identity in uniCardInfos; if its old index was the expand index, its new
     * position is used. Example: [A,B,C,D] with recent [C,A] and expand 2 gives [C,A,B,D] and
     * expand 0. It then prefetches the QR code, displays, refreshes config unless switching from
     * field-on, and fills pendingCardItem.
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

            for (UniCardInfo uniCardInfoOri : uniCardInfos) {
                // The contains check stops a card listed twice in recentCards from being moved
                // twice.
                if (uniCardInfo == uniCardInfoOri && !tempCardInfos.contains(uniCardInfoOri)) {
                    recentCardIndexs.add(index);
                    tempCardInfos.add(uniCardInfoOri);
                    tempCardItems.add(cardItems.get(index));
                    logInfo("reput card item,targetIndex " + itemIndex + ",oriIndex " + index);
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

        // Config refresh runs unless intelligent switching is on and the screen came from
        // field-on.
        if (swipeActivity != null && (!IntelligentSwitchCardUtil.isSwitchOn(swipeActivity) || !fromFieldOn)) {
            logInfo("displayCardFirstly first refreshConfigInfo");
            swipeActivity.setCardSwiped(isDefaultCard);
            swipeActivity.refreshConfigInfo(false);
        }
        if (pendingCardItem == null && cardItems.size() > 0) {
            pendingCardItem = currentCardItem != null ? currentCardItem : cardItems.get(0);
        }
    }

    public boolean isCardDisplayShowing() {
        return cardDisplayManager != null && cardDisplayManager.isCollapsed();
    }

    public final void showTicketQrView(SwipeCardQrView view) {
        cardDisplayManager.showTicketView(container -> addTicketQrView(view, container));
    }

    /**
     * Reports entering the screen with the default card's type, issuer, pass type and masked
     * product id; without a default card it sends type 0 and null values.
     */
    public final void reportEnterSwipeCard() {
        int cardType = 0;
        String issuerId = null;
        String whitePassTypeID = null;
        String productId = null;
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

    /**
     * Sets the secure flag unless the code icon is showing, then reads the bar code of the TA
     * card. The value, text and type go to showOverseaCodeView in that order, as barCode, passNo
     * and qrCodeValue. A missing TA card or bar code shows nothing.
     */
    public void showOverseaCardView(CardListItem cardListItem, boolean isCardCodeIconShowing) {
        logInfo("[WhiteCard] showOverseaCardView begin.");
        isLocked = true;
        HwSecureScreen.getInstance().setSecure(swipeActivity.getWindow(), !isCardCodeIconShowing);
        String aid = cardListItem.getAid();
        TACardInfo cardInfo = WalletTaManager
                .getOrInitInstance(swipeActivity.mContext).queryCardByWalletId(aid);
        if (cardInfo == null) {
            return;
        }
        String cardId = cardInfo.getCardId();
        String passTypeId = cardInfo.getPassTypeId();
        BarCodeInfo barCode = WhiteCardUtils.queryPassDataInfo(
                new IPassManagerImpl().getPassTypeIdentifier2(passTypeId), cardId).getFields().getBarCode();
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
     * Expands the first card as the current, non-default card; it reads index 0, so it needs at
     * least one card.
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
     * True when every card is in group 36, and also for an empty list.
     */
    public final boolean isAllPromoCards() {
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i).getCardGroup() != 36) {
                return false;
            }
        }
        return true;
    }

    public SwipeCardCampusPaymentCodeViewManager campusCodeViewManager;

    /**
     * The card that was open before the last open or switch; reportSwitchCardEvent reads it.
     */
    public CardListItem lastCardItem;

    public boolean isCardClicked = false;

    public boolean isAnimRunning;

    public boolean isPendingRefresh;

    /**
     * Set when a tap passes the target-card check in onItemClick; isPaused returns it.
     */
    public boolean isItemSelected = false;

    public boolean isFingerprintEnabled;

    /**
     * Last collapse state from onVisibilityChanged; isLoaded returns it.
     */
    public boolean isCollapsed = false;

    public List<UniCardInfo> filteredUniCardInfos = new ArrayList<UniCardInfo>();
    /**
     * Needs lastCardItem set, as clickOpenCardItem and switchOpenCardItem do just before calling;
     * target fields are added only when a current card exists.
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
        if (TextUtils.isEmpty(barCode)) {
            logError("[WhiteCard] showOverseaCodeView barCodeInfo is incomplete.");
            return;
        }
        final BarCodeView barCodeView = new BarCodeView(swipeActivity.mContext);
        barCodeView.setData(passNo, barCode, qrCodeValue);
        barCodeView.setCloseListener(SwipeListController.this);
        if (needWait) {
            showOpenCodeIconOnDisplay();
        } else {
            setMaxScreenBrightness();
            cardDisplayManager.showTicketView(viewGroup -> addBarCodeView(barCodeView, viewGroup));
        }
    }

    /**
     * Only for a group-4 card in use: it sets the card current, loads access icons, then loads
     * service icons on the pool.
     */
    public void loadAccessIconData() {
        CardListItem cardListItem = getCardByFlag(this.isDefaultCard);
        if (cardListItem == null) {
            return;
        }
        if (4 != cardListItem.getCardGroup()) {
            logInfo(new StringBuilder().append("[AccessCard] getAccessIconData not access card: ")
                .append(true).toString());
            return;
        }
        logInfo("[AccessCard] getAccessIconData start");
        SwipeCardUtils.setCurrentCard(cardListItem);
        SwipeCardUtils.loadAccessCardIcons(this.swipeActivity.getApplicationContext());
        loadServiceCardIcon(cardListItem);
    }

    /**
     * True for an issuer that BankCardTypeUtil.isBancomatIssuer accepts when the API's pass type
     * is empty; onItemClick then ignores the tap.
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
        SwipeCurveCardView.showCurveTips(this.swipeActivity, initialLoad);
    }

    /**
     * Ends the scene that onItemClick started, then clears it, so it is reported once.
     */
    public void reportHianalyticsScene() {
        if (sceneInfo != null) {
            SwipeEventReportUtil.getInstance(swipeActivity)
                    .reportSceneEnd(sceneInfo, getCardByFlag(isDefaultCard));
            sceneInfo = null;
        }
    }

    public void showPaymentCode(CardListItem cardListItem) {
        showPaymentView(cardListItem, false);
    }

    /**
     * Handles a tap on a card. User-toggle flags are set before any check. After the activity,
     * retry and gate checks, it finds the card, ignores cards that isBancomatCard accepts and a
     * single expanded card in lite mode, and folds when the tap hits the card in use. Other taps
     * show the switch dialog and branch by group: 9 and member groups have their own flows, 43
     * only folds, 36, 40 and 41 fold and open, 2 shows recharge, and the rest load their bundle
     * before opening.
     */
    @Override
    public void onItemClick(View view, int position) {
        swipeVariable.setUserToggleCard(true);
        swipeVariable.setUserOperation(true);
        SwipeResultUtil.setUserClickCard(true);
        if (swipeActivity != null &&
            (swipeActivity.isFinishing() || swipeActivity.isDestroyed())) {
            logInfo("onItemClick, swipe activity is finishing or destoryed");
            return;
        }
        if (swipeActivity.superAccessRetrying) {
            logInfo("onItemClick, super access card is actived on retry");
            return;
        }
        logInfo(new StringBuilder().append("onItemClick null == cardDisplayManager? ")
                .append("# hasOpenChannelResult : ").append(cardDisplayManager == null)
                .append(" # ").append(hasOpenChannelResult).toString());
        IntelligentSwitchCardUtil.recordUserSwitch(swipeActivity.getApplicationContext());

        if (!canHandleItemClick()) {
            logInfo("onItemClick onItemClickPreCheck return false, position=" + position);
            return;
        }

        // An index past the end gives null here instead of an exception.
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

        if (CommonUtil.isLiteMode() && (cardItems.size() == 1) &&
            !cardDisplayManager.isCardFolded()) {
            logInfo("onItemClick isClickTargetCard, position= " + position
                    + " card size= " + cardItems.size());
            return;
        }

        // 是否点击了当前卡
        if (handleTargetCardClick(view, position, cardListItem)) {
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
        // Stored so that reportHianalyticsScene can end the same scene later.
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
            swipeActivity.showRechargeEntrance(cardListItem);
        }
        SwipeBundleUtil.loadBundle(swipeActivity, cardListItem,
            obj -> onCardLongClicked(view, position, cardListItem, obj));
    }

    /**
     * fingerprint and swipe result
     */
    @Override
    @SuppressLint("NewApi")
    public void onVerifyFpResult(boolean isSuccess, int cardgrouptype) {
        logInfo("open channel result: " + isSuccess);
        logInfo("verifyFpResult set hasOpenChannelResult = true ");
        // Set before any check, so clicks reopen even when this method returns early.
        hasOpenChannelResult = true;

        if (swipeActivity == null || cardDisplayManager == null) {
            logError("open channel  but context or cardDisplayManager  is null");
            return;
        }
        String msg = "verify finger print complete, result=" + isSuccess + ", cardgrouptype="
                + cardgrouptype;
        logInfo(msg);
        BaseHianalyticsUtil.reportLog(msg);
        // A group-3 card past its time, checked in seconds, starts a background service check and
        // shows the overtime dialog instead of swiping.
        if (cardgrouptype == 3 && EidRouteService.getEidRouteApi(swipeActivity.getApplicationContext())
            .isEidOverTime(swipeActivity.getApplicationContext(), System.currentTimeMillis() / 1000)) {
            ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(swipeActivity);
            String cplc = eseInfoManager.queryCplc();
            if (cplc == null) {
                logInfo("checkEidOverTime cplc is null");
            }
            ThreadPoolFactory.execute(10010, "SwipeListController", "handlerCardDelete", new WalletRunnable() {
                @Override
                public void run() {
                    callLogInfoMessage(SwipeListController.this, "Eid need to check service status");
                    EidRouteService.getEidRouteApi(SwipeListController.this.activity.getApplicationContext())
                        .checkServiceStatus(SwipeListController.this.activity.getApplicationContext(),
                        com.huawei.wallet.utils.device.PhoneDeviceUtil.getCplc(SwipeListController.this.activity.getApplicationContext()), "A0000003330101020063485750415901");
                }
            });
            swipeActivity.showEidOverTimeDialog();
            return;
        }
        // On success, a folded list or a finishing activity cancels the fingerprint verify instead
        // of swiping; otherwise the swipe is marked in progress, and field-on group 3 starts a new
        // swipe while other cards start the limit check. On failure a new swipe starts only when
        // the list is unfolded.
        boolean isFolded = cardDisplayManager.isCardFolded();
        if (isSuccess) {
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
            SwipeTransactionManager.getInstance(swipeActivity).setSwipeInProgress(true);
            if (fromFieldOn && cardgrouptype == 3) {
                swipeActivity.checkAndStartNewSwipe(cardgrouptype);
            } else {
                swipeActivity.startLimitSwipeCheck();
            }
        } else {
            NfcHianalyticsUtil.reportOpenChannelResult(swipeActivity, false);

            if (!isFolded) {
                SwipeTransactionManager.getInstance(swipeActivity).setSwipeInProgress(true);
                swipeActivity.checkAndStartNewSwipe(cardgrouptype);
            }
        }
    }

    /**
     * Returns 0 when the navigation setting is 1. Otherwise it returns the platform navigation bar
     * dimension when the "config_showNavigationBar" resource id resolves; only the id's existence
     * is checked, not its value.
     */
    public final int getNavigationBarHeight() {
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
        openCodeClickListener.onOpenCodeClick();
    }

    /**
     * The string entryType only decides fromFieldOn (equal to "field_on"). The int initialLoad is
     * stored in the field entryType, and gid in cardGroup.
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

    /**
     * For a bank card it records the open time and jump source under the card key (the virtual
     * card key for virtual issuers), drops the request if the card is no longer the target, and
     * shows isPetalCard cards on their own. Then it hides the hint, locks, sets the secure flag
     * (not for group 40) and full brightness, builds the view for the group and hands it to the
     * display manager; a null view stops with a log.
     */
    public void showPaymentView(CardListItem card, boolean firstLoad) {
        LogC.info("SwipeListController", "showPaymentView start");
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
            if (targetCard != null && !TextUtils.equals(card.getAid(), targetCard.getAid())) {
                logInfo("Payment code does not belong to the currently displayed card");
                return;
            }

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
        if (card.getCardGroup() != 40) {
            HwSecureScreen.getInstance();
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
        cardDisplayManager.showPaymentViewInternal(true, viewGroup -> attachPaymentView(finalView, viewGroup), firstLoad);

        swipeActivity.queryUnionPayPush(true);
    }

    public final SwipeCardPaymentCodeView getCampusPaymentView(CardListItem templateInfo) {
        logInfo("getCampusCardPaymentView");
        if (campusCodeViewManager == null) {
            logInfo("getCampusCardPaymentView campusCodeViewManager == null, reToTop");
            campusCodeViewManager = new SwipeCardCampusPaymentCodeViewManager(swipeActivity);
        }
        SwipeCardPaymentCodeView paymentCodeView = campusCodeViewManager.getCampusCardPaymentView(templateInfo);
        paymentCodeView.setSwipCardCloseClickListener(new CampusCardCloseListener());
        return paymentCodeView;
    }

    public final boolean isStdCarTarget() {
        CardListItem cardListItem = getCardByFlag(isDefaultCard);
        if (cardListItem == null || TextUtils.isEmpty(cardListItem.getIssuerId()) || !"key_stdcar".equals(cardListItem.getIssuerId())) {
            return false;
        }
        return true;
    }

    public void resetScreenBrightness() {
        setScreenBrightness(-1.0f);
    }

    public CardDisplayManager getCardDisplayManager() {
        return cardDisplayManager;
    }

    public boolean isLoaded() {
        return isCollapsed;
    }

    /**
     * A view can have only one parent, so it is removed from any old parent before being added;
     * the group is emptied first so only this view shows.
     */
    public final void attachPaymentView(SwipeCardPaymentCodeView paymentView, ViewGroup viewGroup) {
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

    /**
     * Shows the one-line popup 48 dp above the touch point, or at 48 dp from the top when the
     * touch is higher up. At density 3 the offset is 144 px: y 500 gives 356, and y 100 gives 144.
     * A transparent background with outside touches lets a tap elsewhere dismiss it; a tap on the
     * text goes to onClick.
     */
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
        longClickPopupWindow.setFocusable(false);
        longClickPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        longClickPopupWindow.setOutsideTouchable(true);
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
        return cardDisplayManager != null ? cardDisplayManager.getCardCount() : 0;
    }

    /**
     * Bottom of the tip area: getCurrentIndex plus the tip height, which falls back to the brief
     * view's maximum height before layout; for example 700 plus 300 gives 1000.
     */
    @Override
    public int getSelectedIndex() {
        logInfo("SwipeListController tipViewContainer.getHeight = " + tipFragmentContainer
                .getHeight());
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

    /**
     * Height is width divided by 1.6, truncated: width 1000 gives 625, and width 1001 also gives
     * 625.
     */
    public final void updateCardSize() {
        swipeVariable.setCardWidth(
                QuickPayUtil.getCardWidth(swipeActivity));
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
        // With intelligent switching open and no current card, only member and group-36 taps go on
        // to the checks below.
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
        // Moves the display to the card in use; when that card is not in the list, the position
        // stays 0.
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
     * Appends pending promo cards to cardItems and their display entries to the recent cards. A
     * collapsed list creates their views starting at the old uniCardInfos size before appending,
     * so 3 cards plus 2 promos give views 3 and 4. An expanded list passes them with
     * itemClickIndex to addPromoCardView. Recommendations are queried afterwards.
     */
    public final void addPromoCard() {
        if (cardDisplayManager == null) {
            logError("addPromoCard cardDisplayManager null ");
            return;
        }
        initTipContainer();
        cardItems.addAll(promoCardItems);
        for (UniCardInfo info : filteredUniCardInfos) {
            if (info == null) {
                continue;
            }
            cardDisplayManager.addRecentCard(info);
        }

        logInfo("addPromoCard is collapse: " + cardDisplayManager.isCollapsed());
        if (cardDisplayManager.isCollapsed()) {
            cardDisplayManager.createCardViews(uniCardInfos.size(), filteredUniCardInfos);
            uniCardInfos.addAll(filteredUniCardInfos);
            cardDisplayManager.setCardInfoList(uniCardInfos);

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
    public boolean needCheckTarget;
    /**
     * Retry counter for switchCard: each retry adds one, and retries stop once it reaches 10.
     */
    public int cardDisplayState = 0;

    /**
     * Switch eSE to NXP
     * @param delay Delay when switch
     */
    public void switchSeToNxp(boolean delay) {
        // Acts only while an SE check is pending and the current SE type is not already 11.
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

    /**
     * Runs the same activity and gate checks as onItemClick, then opens the status help view with
     * pendingIssuerId and the card's issuer. get is called directly, so position must be inside
     * cardItems.
     */
    @Override
    public void onTransInOutItemClick(View v, int position) {
        if (swipeActivity == null || swipeActivity.isFinishing() || swipeActivity.isDestroyed()) {
            logEvent("onTransInOutItemClick, swipe activity is finishing or destoryed");
            return;
        }
        if (swipeActivity.superAccessRetrying) {
            logEvent("onTransInOutItemClick, super access card is actived on retry");
            return;
        }
        logEvent(
                "onTransInOutItemClick null == cardDisplayManager? # hasOpenChannelResult : "
                        + (cardDisplayManager == null)
                        + " # "
                        + hasOpenChannelResult);
        IntelligentSwitchCardUtil.onEnterFenceSwitch(swipeActivity.getApplicationContext());
        if (!canHandleItemClick()) {
            logEvent("onTransInOutItemClick onItemClickPreCheck return false, position=" + position);
            return;
        }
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

    /**
     * Passes a null view and card. The close-button path of foldCardItem does not open a card, so
     * the null card is not read.
     */
    public void scrollToExpandCardList() {
        if (!canHandleItemClick()) {
            logEvent("scrollToExpandCardList onItemClickPreCheck return false");
            return;
        }
        clearEidAttached();
        foldCardItem(null, itemClickIndex, true, null);
    }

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

    public CardLayout getTouchInterceptLayout() {
        return cardLayout;
    }

    public void refreshQrCode(CardListItem item, boolean isForce) {
        if (isForce) {
            SwipeQrCodeManager.cacheTimestamp = 0L;
        }
        showQrCodeForCard(item);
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
     * Sends a local broadcast inside the wallet package with the default card's issuer and group;
     * without a default card it does nothing.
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
     * When the ride code view is not ready, it tries once more after 400 ms through
     * showRideCodeView, which only logs if the view is still missing.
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
        logEvent("getCardPosition, aid=" + aid);
        int position = 10000;
        if (!TextUtils.isEmpty(aid)) {
            for (int index = 0; index < list.size(); index++) {
                String itemAid = list.get(index).getAid();
                if (!TextUtils.isEmpty(itemAid) && aid.equals(itemAid)) {
                    position = index;
                } else if (!TextUtils.isEmpty(itemAid) && aid.equals("A000000809434343444B417631")) {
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

    public final void showRideCodePayment(CardListItem item, RideCodePaymentView cardView) {
        logEvent("showRideCodePaymentView start");
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(swipeActivity.getWindow(), true);
        setMaxScreenBrightness();
        SwipeCardRideCodeView rideCodeView = new SwipeCardRideCodeView(cardView, rideCodeOperate, swipeActivity);
        rideCodeOperate.bindCard(item, rideCodeView);
        cardDisplayManager.showRideCodePaymentView(container -> addRideCodeView(rideCodeView, container));
    }

    public boolean isAutoSwitchEnabled() {
        return isAutoSwitchEnabled;
    }

    public final void retrySwitchCard(String cardId, boolean type) {
        logEvent("switchCard retryCount: " + cardDisplayState);
        switchCard(cardId, type);
    }

    /**
     * Applies the container margin on the UI thread; isAnimator true means the expanded layout.
     */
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

    @Nullable
    public boolean getCurrentFlag() {
        return isDefaultCard;
    }

    public CardListItem getCurrentCard(boolean flag) {
        return getCardByFlag(flag);
    }

    public final void refreshPromoCards() {
        addPromoCard();
    }

    public CardListItem getCardByFlag(boolean flag) {
        if (flag) {
            return getDefaultCard();
        }
        return getTargetCard();
    }

    public boolean isDragging() {
        return fromFieldOn;
    }

    /**
     * Called after the 200 ms wait for card images; it goes straight to updateCardState without
     * repeating switchCard's checks.
     */
    public final void switchCardInternal(String cardId, boolean type) {
        updateCardState(cardId, type);
    }

    public final void showPetalCard(CardListItem item, boolean needAnim) {
        View view = new SwipePetalCardView(swipeActivity, item);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        cardDisplayManager.showPaymentViewInternal(true, container -> replaceViewInGroup(view, container), needAnim);
        cardDisplayManager.countLoadedCard(1);
    }

    @Override
    public void onOpenBtnClick() {
        paymentCodeOpenContr.onPaymentCodeOpenNow();
    }

    /**
     * Maps the stored SE string to 11 or 12; any other value, null included, counts as 11.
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

    public final void setConvenientCard(CardListItem card) {
        if (ConvenientCardManager.isDoubleClickExpressItem(card)) {
            swipeActivity.showDialogTip(200001, "",
                    BaseCommonContext.a().getString(R.string.hw_dual_click_power_card_repeat_set),
                    swipeActivity.getString(R.string.hwpay_about_know), "", false);
        } else {
            ConvenientCardManager.getInstance();
            ConvenientCardManager.setDoubleClickExpressCard(getBaseCardInfo(card));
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
     * Offers the set-default popup for the long-pressed card, keeping position2 as
     * defaultCardIndex before any check. It stops for a visible status layout, an inactive access
     * card, a single card, a non-pay campus card, a pay QR token card, a locked issued card, a
     * group outside CARD_GROUP_TYPES, or a hidden screen. Off-screen and double-click cards get
     * their own popup text; others load their bundle and then show the set-default popup, for
     * non-oversea issuers only.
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
        try {
            obj = cardItems.get(position2);
        } catch (IndexOutOfBoundsException exception) {
            logEvent("onItemLongClick, IndexOutOfBoundsException, position: " + position2);
        }
        selectedCard = obj;
        View acStatusLayout = null;
        if (cardView != null) {
            acStatusLayout = cardView.findViewById(R.id.ac_status_layout);
        }
        if (acStatusLayout != null && acStatusLayout.getVisibility() == View.VISIBLE) {
            logEvent("acStatusLayout is GONE");
            return;
        }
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
                // When the TA card with this fixed AID is default, every group-40 item is marked
                // default locally and every other item is not.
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
        logEvent("getDefaultCard, defaultCard issuerId = " + (defaultCard != null ? defaultCard.getIssuerId() : null));
        return this.defaultCard;
    }

    /**
     * A pass id means the card is known exactly. For the fixed AID, two or more list items with it
     * make the face wait; for example two items give false.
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
     * Both branches store position. The card's own default flag decides isDefaultCard, and
     * position is returned unchanged.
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

    /**
     * Starts the centre progress bar on the UI thread, which also closes the click gate until
     * startProgressBar.
     */
    public final void refreshCardList() {
        if (UIUtil.isOnUiThread()) {
            startProgressBar2();
        } else {
            UIUtil.runOnUiThread(() -> startProgressBar2());
        }
    }

    public final int getDefaultCardPosition(List<CardListItem> list) {
        for (int i = 0; i < cardItems.size(); i++) {
            if (list.get(i).isDefault()) {
                return i;
            }
        }
        return -1;
    }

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
        // Entry type 8 with intelligent switching on never checks.
        if (entryType == 8 && isIntelligentSwitchOn()) {
            logEvent("startToCheckTarget is from home");
            return false;
        }
        logEvent("startToCheckTarget begin");
        boolean checkResult = false;
        // A requested group, with entry type 4 or needCheckTarget, is checked only while
        // intelligent switching is off. It passes when the default card fits the category, is an
        // eligible transit card, or only ride codes are listed. With no group, or neither entry
        // condition, the check passes.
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
     * Acts only on non-foldable screens whose height-to-width ratio is at most 16:9: 1920×1080
     * (1.78) qualifies, 2340×1080 (2.17) does not.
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
     * Returns 0 until the list has a height.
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

    public void addAnimationListener(SwipeAnimationListener listener) {
        if (this.animationListeners != null && listener != null) {
            this.animationListeners.add(listener);
        }
    }

    /**
     * Waits for the display. While it animates or a next step is pending, it retries every 50 ms
     * up to 10 times, counted in cardDisplayState, then goes on. If card images are still loading
     * it tries once more after 200 ms; otherwise it updates on the UI thread.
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
    private static final String TAG = "SwipeListController";

    /**
     * Brightness on a 0 to 255 scale; setMaxScreenBrightness turns it into 204 / 255 = 0.8.
     */
    private static final int SCREEN_BRIGHTNESS = 204;

    public boolean isNoNeedVerifyFingerPrintAgain = false;

    public int lastCardGroup;

    /**
     * Help margin returned when clickOpenCardItem hides the root; onVisibilityChanged restores it.
     */
    public int initialPosition = 0;


    public boolean isShowCardList() {
        if (ConvenientCardManager.getInstance().isSupportConvenientCard()) {
            logInfo("isShowCardList, isSupportConvenientCard swipeLaunchType: " + swipeLaunchType);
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

        if (swipeVariable.getCardWidth() == 0) {
            updateCardSize();
        }

        // show contents of card list
        if (cardDisplayManager == null) {
            cardDisplayManager = new CardDisplayManager(this, swipeActivity, cardLayout, swipeVariable,
                    uniCardInfos.size());
            cardDisplayManager.setProcessPrefix(getProcessPrefix(), null);
        }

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

    /**
     * isShow is a visibility value. With one card or none the arrow hides and recommendations are
     * queried instead; otherwise GONE stops the bounce and any other value restarts it.
     */
    public void updateHintVisibility(int isShow) {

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


    /**
     * Opens the tapped card. It clears tips and auto switching and records the card open before
     * it. Then it either switches SE, when an SE check is pending and the group differs, or makes
     * the card current and default and starts its swipe step. The root is hidden, the background
     * recoloured and the choice reported. When no card was current, defaultCard must be set, since
     * its group is read.
     */
    public final void clickOpenCardItem(View itemView, int itemClickIndex, CardListItem cardInfo) {
        // reset the tip text
        swipeActivity.getTipTextView().setText("");
        SwipeEventReportUtil.getInstance(swipeActivity).setShowAutoSelectCardFailed(false);
        if (IntelligentSwitchCardUtil.isSwitchOn(swipeActivity)) {
            SwipeTransactionManager.getInstance(swipeActivity).cancelAutoSwitchCard();
        }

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

        initialPosition = SwipeUtils.hideRootAndGetHelpMargin(swipeActivity);
        changeBackground(itemView);
        IntelligentDialogManager.setSwiping(true);
        ReportForSwipeResultBean bean = new ReportForSwipeResultBean();
        bean.setCardName(currentCardItem.getName());
        bean.setIssuerId(currentCardItem.getIssuerId());
        bean.setCardGroup(currentCardItem.getCardGroup() + "");
        bean.setLastCardGroup(lastCardGroup);
        HiServerUtil.reportSwipeChooseCard(swipeActivity, System.currentTimeMillis() + "", bean);

        SwipeCardUtils.setWantedOperateCard(cardInfo.getAid(), cardInfo);

        reportSwitchCardEvent();
    }

    /**
     * Handles a tap on the popup text for the long-pressed card. An off-screen card is set by its
     * AID; a group-1 card with set-default support goes through setCardDefault with this as
     * callback; with intelligent switching on a confirm dialog comes first; everything else runs
     * dealSetDefaultCard.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        logInfo("setDefaultCard dialog onClick");
        if (v.getId() == R.id.swipe_setdefault_tv) {
            if (longClickPopupWindow != null && longClickPopupWindow.isShowing()) {
                longClickPopupWindow.dismiss();
            }
            CardListItem card = getSelectedCard(this);
            if (isSupportOffScreenConvenientCard(card)) {
                String aid = getTargetCardAid();
                logInfo("setQuickCard_aid:" + aid);
                setOffScreenCard(aid);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (card.getCardGroup() == 1 && ConvenientCardManager.getInstance().isSupportSetDefaultCard()) {
                setCardDefault(card, this);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (null != swipeActivity && IntelligentSwitchCardUtil.isSwitchOn(swipeActivity)) {
                SwipeBaseUtil.showConfirmDialog(swipeActivity,
                        swipeActivity.getString(R.string.wb_set_default_card_tips),
                        swipeActivity.getString(com.huawei.nfc.R.string.nfc_cancel), new IntelligentNegativeClick(),
                        swipeActivity.getString(R.string.walletbase_confirmation_claim),
                        new IntelligentPositiveClick());
                ViewClickInstrumentation.clickOnView(v);
                return;
            } else {
                dealSetDefaultCard();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The cancel button of the confirm dialog only closes it.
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
     * The confirm button runs dealSetDefaultCard.
     */
    public class IntelligentPositiveClick implements DialogInterface.OnClickListener {
        private IntelligentPositiveClick() {}

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dealSetDefaultCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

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

    public final boolean isFirstCardGroup9() {
        if (ListUtils.isEmpty(cardItems)) {
            return false;
        }

        return cardItems.get(0).getCardGroup() == 9;
    }

    public void setPendingCardItem(CardListItem pendingCardItem) {
        this.pendingCardItem = pendingCardItem;
    }

    /**
     * Skipped when the user already switched by hand. Intelligent mode goes through switchCard
     * with the product id. Default mode finds the card whose product id equals the aid argument,
     * makes it current and clicks its view without the open flow.
     */
    public void switchCardByPassId(String passId, String passTypeIdentifier, String serialNumber, String aid) {
        if (IntelligentDialogManager.isUserSwitchedCard()) {
            logInfo("switchCardByPassId user switch card in swipe, no need to switch again");
            return;
        }
        if (IntelligentSwitchCardUtil.isSwitchOn(BaseCommonContext.getContext())) {
            logInfo("switchCardByPassId start switch card in intelligent mode");
            switchCard(passId, aid, false);
        } else {
            logInfo("switchCardByPassId start switch card in default mode");
            aidUploadPosition = getCardPositionByPassId(aid, cardItems);
            logInfo("switchCardByPassId, aidUploadPosition=" + aidUploadPosition);
            if (aidUploadPosition > cardItems.size() - 1) {
                logInfo("switchCardByPassId, listItems does not contains the aid, return");
                return;
            }
            View childAt = cardLayout.getChildAt(aidUploadPosition);
            currentCardItem = cardItems.get(aidUploadPosition);
            isDefaultCard = currentCardItem.isDefault();
            logInfo("switchCardByPassId, mIsDefaultCard=" + isDefaultCard);
            swipeActivity.setCardSwiped(isDefaultCard);
            cardDisplayManager.onCardItemClick(childAt, aidUploadPosition, tipFragmentContainer);
            changeBackground(childAt);
        }
    }

    /**
     * Only promo cards react. Without isRefresh they are deleted at once; with it a dialog asks
     * first, and only its positive button deletes.
     */
    @Override
    public void onCardDelete(UniCardInfo uniCardInfo, boolean isRefresh) {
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
                    callLogInfoMessage(SwipeListController.this, "deleteItem cancel");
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
                            callLogInfoMessage(SwipeListController.this, "deleteItem delete");
                            deletePromoCard(promoInfo);
                            ViewClickInstrumentation.clickOnDialog(dlg, which);
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    @Override
    public void onBannerFold() {
        LogC.info(TAG, "onRecommendBannerFolded");
        showPaymentCode(getCardByFlag(isSwipeEnabled()));
    }

    /**
     * Continues after NFC is on. After an intelligent switch that needs no second fingerprint, the
     * current card, or a group-36 default, goes to displayCardsByType. Otherwise a switching card
     * that is the default continues by type; a non-default current card starts a new swipe for pay
     * groups or cards that need authorisation, or else the limit check; every other case continues
     * with the default card.
     */
    public final void checkSeAfterNfcOpen() {
        logInfo("afterNFCisOpen the target card info issuerId = " + (currentCardItem != null ? currentCardItem.getIssuerId() : null)
                + ", isNoNeedVerifyFingerPrintAgainWhenIntelligentSwitchCard=" + isNoNeedVerifyFingerPrintAgain);

        if (isNoNeedVerifyFingerPrintAgain) {
            setNoNeedVerifyFingerPrintAgain(false);

            if (currentCardItem != null) {
                displayCardsByType(currentCardItem);
            } else if (defaultCard != null && 36 == defaultCard.getCardGroup()) {
                logInfo("afterCheckSE defaultCardInfo cardgroup = 36");
                displayCardsByType(defaultCard);
            }
        } else {
            if (isCardSwitching && currentCardItem != null && DefaultCardUtil.isDefaultCardRef(swipeActivity,
                    currentCardItem.isDefault(), currentCardItem.getReferenceId())) {
                displayCardsByType(currentCardItem);
                return;
            }
            if (null != currentCardItem && !currentCardItem.isDefault()) {
                swipeActivity.setCardSwiped(false);
                int group = currentCardItem.getCardGroup();
                if (isPayCardGroup(group)) {
                    logInfo("afterCheckSE, cardGroup:" + group);
                    hasOpenChannelResult = true;
                    swipeActivity.checkAndStartNewSwipe(group);
                } else if (AccessAndWhiteCardAuthUtil.isNeedAuthForCardItem(swipeActivity, currentCardItem)) {
                    logInfo("afterCheckSE isNeedAuth set hasOpenChannelResult = true ");
                    hasOpenChannelResult = true;
                    swipeActivity.checkAndStartNewSwipe(currentCardItem.getCardGroup());
                } else {
                    logInfo("afterCheckSE else result set hasOpenChannelResult = true ");
                    hasOpenChannelResult = true;
                    swipeActivity.startLimitSwipeCheck();
                }
            } else {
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
        SwipeTransactionManager.getInstance(swipeActivity.getApplicationContext()).setEidReleased(true);
        isEidAttached = false;
    }

    // NFC is open, check SE
    public void afterNfcOpen() {
        logInfo("afterNFCisOpen");
        // Without a pending SE check it continues directly; otherwise it picks SE 11 or 12 from
        // the card's SE types, and when that differs from the current SE it shows progress,
        // registers the first-check receiver and selects the SE.
        if (!hasPendingRefresh) {
            checkSeAfterNfcOpen();
            return;
        }

        // defaultCard must be set when no card is current.
        int group = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();
        int seType;
        if (PhoneFeatureAdaptUtil.getCardSeTypes(swipeActivity, group)[1] == 0) {
            seType = 11;
        } else {
            seType = 12;
        }

        if (seType == getCurrentSeType()) {
            logInfo("afterNFCisOpen, no need select se");
            checkSeAfterNfcOpen();
        } else {
            refreshCardList();
            logInfo("afterNFCisOpen, need select se");
            registerSeReceiver(2, false);
            SwipeTransactionManager.getInstance(swipeActivity).setTargetSeType(seType);
            NfcUtil.selectSe(swipeActivity, seType);
        }
    }

    /**
     * Returns the index of the last card that is not a bank card, a member card or in group 5, 9 or 36.
     *
     * @param listArrayInfos listArrayInfos
     * @return that index, or 0 if there is no such card
     */
    public final int findLastNormalCardIndex(List<CardListItem> listArrayInfos) {
        // Example: [bank card, group 2, group 9] gives 1.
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
        // 0.003921569 is about 1/255, so 204 gives about 0.8 of full brightness.
        float brightness = SCREEN_BRIGHTNESS * 0.003921569f;
        logInfo("setMaxScreenLight : " + brightness);
        setScreenBrightness(brightness);
    }

    /**
     * Opens the card an intelligent switch chose. It unlocks, optionally clicks and recolours,
     * records the previous card, and reads defaultCard's AID, so defaultCard must be set. An
     * attached eID card becomes current with its own default flag and goes to the limit check;
     * otherwise it works as clickOpenCardItem, switching SE when needed.
     */
    public final void switchOpenCardItem(View itemView, int clickOpenCardItem, CardListItem cardInfo,
            boolean isNeedActivateCardByWalletWhenIntelligentSwitch, boolean isNeedChangeBackground) {
        // unlock the selected card
        isLocked = false;

        if (isNeedChangeBackground) {
            swipeActivity.getTipTextView().setText("");
            cardDisplayManager.onCardItemClick(itemView, clickOpenCardItem, tipFragmentContainer);

        }

        int oldCardGroup = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();

        // record last open card
        lastCardGroup = currentCardItem != null ? currentCardItem.getCardGroup() : defaultCard.getCardGroup();

        lastCardItem = currentCardItem != null ? currentCardItem : defaultCard;

        SwipeStepTimeUtil.setStep4Time(System.currentTimeMillis());

        if (null != cardInfo && IntelligentSwitchCardUtil.isSwitchOn(swipeActivity)) {
            if (cardInfo.getCardGroup() == 4) {
                SwipeEventReportUtil.getInstance(swipeActivity).reportSwipeTimeAsync(swipeActivity, cardInfo);
            }
        }

        String strLog = "SwipeListController switchOpenCardItem, open card item, issuerId=" + cardInfo.getIssuerId()
                + ", cardName=" + cardInfo.getName() + ", aid=" + cardInfo.getAid() + ", position="
                + clickOpenCardItem + "defaultCardInfo.getAid()=" + defaultCard.getAid()
                + ", isNeedActivateCardByWalletWhenIntelligentSwitch="
                + isNeedActivateCardByWalletWhenIntelligentSwitch;
        logInfo(strLog);
        BaseHianalyticsUtil.reportSwipeStep(strLog);
        SwipeTransactionManager.getInstance(swipeActivity).setSelectedAid(cardInfo.getAid());

        if (!TextUtils.equals(cardInfo.getAid(), defaultCard.getAid())) {
            swipeActivity.setCardSwiped(false);
        }
        if (backgroundLayout != null) {
            ((BackgroundRelativeLayout) backgroundLayout).resetDefaultBg();
        }
        if (tipFragmentContainer != null && isNeedActivateCardByWalletWhenIntelligentSwitch) {
            tipFragmentContainer.hideFragments(itemView);
        }
        if (isEidAttached) {
            currentCardItem = cardInfo;
            isDefaultCard = currentCardItem.isDefault();
            swipeActivity.setCardSwiped(isDefaultCard);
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

    /**
     * Ignores processPrefix and passes "SwipeListController|" to the parent.
     */
    @Override
    public void setProcessPrefix(String kvStr, String processPrefix) {
        super.setProcessPrefix(kvStr, "SwipeListController|");
    }

    public final void refreshCards() {
        scrollToExpandCardList();
    }

    /**
     * Reads the real display size through reflection. Any failure leaves both sides 0, so it
     * returns 0; portrait 1080×2340 returns 2340.
     */
    public final int getLongerScreenSide() {
        WindowManager wm = (WindowManager) swipeActivity.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        int scrHeight = 0;
        int scrWidth = 0;
        DisplayMetrics metricInfo = new DisplayMetrics();
        try {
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

        return scrHeight > scrWidth ? scrHeight : scrWidth;
    }

    /**
     * True when switching or coming from field-on, unless this is a fingerprint start for group 1
     * after the first bank card check passed.
     */
    public final boolean isSpecialSwitchState(int type) {
        return (!fromFinger || type != 1 || !SwipeVariableUtil.isFirstBankCardPassed())
                && (isCardSwitching || fromFieldOn);
    }

    public final void logSubProcess(String msg) {
        LogC.print(TAG, getSubProcessPrefix() + msg, false);
    }


    public void setNoNeedVerifyFingerPrintAgain(boolean isNoNeedVerifyFingerPrintAgain) {
        this.isNoNeedVerifyFingerPrintAgain = isNoNeedVerifyFingerPrintAgain;
    }

    /**
     * Returns false, so the scroll view keeps its own touch handling.
     */
    public static class OnTouchListenrtImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }
    public boolean isScrollEnabled = false;

    public String moreInfoUrl;

    public boolean isFromPayButton = false;

    public boolean isFromNfcSwipe = false;

    /**
     * Makes item current and moves to its SE: 11 when the second SE config value is 0, else 12.
     * The same SE sets the default and starts the swipe step now. Otherwise progress starts and
     * clicks wait; for 12 the default is set first and its callback switches, and for 11 the
     * switch goes first and the receiver sets the default card afterwards.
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
        this.isReceivedBroadcast = false;
        if (seType == 12) {
            setCardDefault(this.currentCardItem, new SetTargetCardCallbackImpl(seType, this.currentCardItem));
        } else {
            switchSe(seType, true);
        }
    }

    /**
     * Recolours from a card view; with a ROM below API 17 or no view it does nothing. A shadow
     * wrapper is replaced by its first child, and a CardAnimImageView gives its bitmap directly.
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
                    bitmap = ((BitmapDrawable) drawableTemp).getBitmap();
                }
            }
            handleBackgroundChange(itemView, bitmap, drawableTemp);
        }
    }

    public void loadServiceCardIcon(CardListItem item) {
        if (this.swipeActivity == null || item == null || this.swipeActivity.isFinishing() || this.swipeActivity.isDestroyed()) {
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
     * An unknown AID gives position 10000, which has no child view, so nothing happens.
     */
    public void scrollToCardByAid(String aid) {
        int position = getCardPosition(aid, this.cardItems);
        if (this.cardLayout != null && this.cardLayout.getChildAt(position) != null) {
            onItemClick(this.cardLayout.getChildAt(position), position);
        }
    }

    @Override
    public void onAnimateProgress(int i, float v, boolean b) {
    }

    /**
     * Paired with onVisibilityChanged, which re-enables ads and clears isAnimRunning once the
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

    public SwipeTrafficViewController getTrafficViewController() {
        if (this.trafficViewController == null) {
            this.trafficViewController = new SwipeTrafficViewController(this, this.swipeActivity);
        }
        return this.trafficViewController;
    }

    public final boolean isSupportOffScreenConvenientCard(CardListItem cardItem) {
        boolean isMobileTransStarted = ConvenientCardManager.getInstance().isSupportOffScreenCard();
        logDebug("setQuickCard_isSupportOffScreenConvenientCard:" + isMobileTransStarted);
        boolean isOffScreenCardGroup = ConvenientCardUtils.isOffScreenCardGroup(cardItem);
        logDebug("setQuickCard_isOffScreenCardGroup:" + isOffScreenCardGroup);
        return isMobileTransStarted && isOffScreenCardGroup;
    }

    /**
     * Records aid and product id so later displays expand this card, then asks for it to become
     * default, with delay allowed when needSetLogo is true.
     */
    public final boolean setQuickCard(CardListItem info, boolean needSetLogo) {
        if (info == null) {
            return false;
        }
        this.aid = info.getAid();
        this.currentProductId = info.getProductId();
        SwipeCardUtils.setCurrentProductId(this.currentProductId);
        setCardAsDefault(info, new SetTargetCardCallbackImpl(0, info), needSetLogo);
        return true;
    }

    /**
     * Places the container below the cards. Expanded uses the total card height as top margin;
     * collapsed uses the scroll view height, installs the swipe-up detector and scrolls back to
     * the top.
     */
    public final void setCtrlScrollViewParam(boolean isScroll) {
        logDebug("toSetCtrlScrollViewParam isScroll " + isScroll);
        this.isExpanded = isScroll;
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
                this.scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * The default card's group must equal the asked group, and for group 6 the issuer must match
     * too. Asked 6 with issuer "x": a default in 6 with "x" passes and 6 with "y" fails; asked 2:
     * any group-2 default passes.
     */
    public final boolean isTargetCardInCategory() {
        return this.defaultCard != null && this.defaultCard.getCardGroup() == this.cardGroup && (6 != this.cardGroup || ((6 == this.cardGroup && !StringUtil.isEmpty(this.issuerId, true) && this.issuerId.equals(this.defaultCard.getIssuerId())) ? true : false));
    }

    @Nullable
    public CardListItem getTargetCard() {
        StringBuilder append = new StringBuilder().append("getTargetCard, targetCard issuerId = ");
        CardListItem cardListItem = this.currentCardItem;
        logDebug(append.append(cardListItem != null ? cardListItem.getIssuerId() : null).toString());
        return this.currentCardItem;
    }

    public boolean isPaused() {
        return this.isItemSelected;
    }

    public boolean isSwipeEnabled() {
        return this.isDefaultCard;
    }

    /**
     * Every condition must hold: selected, group 1, quick pay supported, a quick-pay card, no QR
     * code in use, not locked, and not already default.
     */
    public final boolean canSetQuickPay(CardListItem itemInfo, boolean isSelected) {
        return isSelected && itemInfo.getCardGroup() == 1 && SwipeVariableUtil.isQuickPaySupported() && SwipeCardUtils.isQuickPayCard(this.swipeVariable, itemInfo) && !UsingQrCodeUtil.isUsingQrCode() && !this.isLocked && !itemInfo.isDefault();
    }

    public final void setOffScreenCard(String aid) {
        boolean isOffScreenConvenientCard = ConvenientCardUtils.isOffScreenConvenientCard(aid);
        logDebug("setQuickCard_isOffScreenConvenientCard:" + isOffScreenConvenientCard);
        if (isOffScreenConvenientCard) {
            this.swipeActivity.showDialogTip(200001, "", ResourceUtil.getStringByName("hw_off_screen_card_repeat_set"), this.swipeActivity.getString(R.string.hwpay_about_know), "", false);
            return;
        }
        this.swipeActivity.showProgress(this.swipeActivity.getResources().getString(R.string.nfc_open_swipe_setting));
        Router.getCardInfoManager(this.swipeActivity).setCardDefault(aid, true, 2, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int result) {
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

    /**
     * Shows the centre progress bar, inflating it from its stub the first time, and closes the
     * click gate by clearing isReceivedBroadcast; startProgressBar reopens it.
     */
    public final void startProgressBar2() {
        Activity swipeBaseController = (Activity) this.swipeActivity;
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
     * Runs when a card animation settles. The main listener always hears the new state; the
     * one-shot list hears only an expansion and is then emptied. Touch handling switches between
     * pass-through (collapsed or scroll enabled) and the swipe-up detector, which also restores
     * the help margin. Then it posts the second-click check, handles a voice command once,
     * refreshes config and ads, and adds pending promo cards.
     */
    @Override
    public void onVisibilityChanged(boolean isCollapse) {
        this.isCollapsed = isCollapse;
        logDebug("onAllAnimateEnd,isCollapse " + isCollapse + ", isScrollEnable " + this.isScrollEnabled);
        if (this.animationListener != null) {
            this.animationListener.onAnimationChanged(isCollapse);
        }
        if (!(this.animationListeners == null || isCollapse)) {
            for (int i = 0; i < this.animationListeners.size(); i++) {
                this.animationListeners.get(i).onAnimationChanged(isCollapse);
            }
            this.animationListeners.clear();
        }
        if (this.isCollapsed || this.isScrollEnabled) {
            this.scrollView.setOnTouchListener(new OnTouchListenrtImpl());
        } else {
            this.scrollView.setOnTouchListener(new OnTouchListenrtImpl2());
            SwipeUtils.showRootAndSetHelpMargin(this.swipeActivity, this.initialPosition);
        }
        if (this.messageHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1002;
            this.messageHandler.sendMessage(msg);
        }
        if (this.hiVoiceCardInfo != null) {
            logDebug("onAllAnimateEnd dealHivoiceInfoAndShowView");
            dealHivoiceInfoAndShowView();
            this.hiVoiceCardInfo = null;
        }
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
     * -2 is WRAP_CONTENT, so in elder mode the height follows the text.
     */
    public final void adjustTextViewHeight(TextView tv) {
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.height = -2;
            tv.setLayoutParams(lp);
        }
    }

    public final String getTargetCardAid() {
        CardListItem targetCard = getSelectedCard(this);
        if (targetCard != null) {
            return targetCard.getAid();
        }
        return "";
    }

    /**
     * Space below the list top: the screen height in multi-window mode, else the longer side minus
     * the navigation bar. For example 2340 − 0 − 300 gives a first-card distance of 2040. It also
     * marks the list as shown, which ends waitForCardListLayout.
     */
    public final void updateCardOffset(int cardMarginBottom) {
        if (HarmonyMultiWindowUtil.getHarmonyMultiWindowMode(this.swipeActivity)) {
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
     * Moves to the card an intelligent switch chose. An attached eID pass is shown through the
     * group-3 entry. The card is found by product id when one is given, else by AID, and the 10000
     * not-found value fails the size check. Traffic cards (TA group 2) show recharge or a lock
     * dialog; others hide the info entrance. The list collapses and switchOpenCardItem opens the
     * card.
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
            intelligentCardAid = eidCardListItem.getAid();
            cardListItemDefault = SwipeCardUtils.toCardListItem(taCardInfo);
        }
        if (TextUtils.isEmpty(intelligentProductId)) {
            this.aidUploadPosition = getCardPosition(intelligentCardAid, listItems);
        } else {
            this.aidUploadPosition = getCardPositionByPassId(intelligentProductId, listItems);
        }
        logDebug("switchCard, aidUploadPosition=" + this.aidUploadPosition);
        if (this.aidUploadPosition > listItems.size() - 1) {
            logDebug("switchCard, listItems does not contains the aid, return");
            return;
        }
        CardListItem localCardInfo = cardListItemDefault != null ? cardListItemDefault : listItems.get(this.aidUploadPosition);
        if (localCardInfo == null) {
            logDebug("switchCard, position=" + this.aidUploadPosition);
            return;
        }
        this.switchCardItem = localCardInfo;
        SwipeLogicManager.setCurrentIssuerId(localCardInfo.getIssuerId());
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(this.swipeActivity.getApplicationContext()).getCardInfoByAid(intelligentCardAid);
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
                updateTrafficCard(localCardInfo);
            }
        }
        this.swipeActivity.getTipTextView().setVisibility(View.GONE);
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.setAllCollapsed(true);
            this.cardDisplayManager.setAnimationFlag(true);
        }
        boolean isNeedShowCardFaceImmediately = isNeedShowCardFaceImmediately(localCardInfo.getAid(), intelligentProductId);
        LogC.info("SwipeListController", "isNeedShowCardFaceImmediately:" + isNeedShowCardFaceImmediately + ", aid:" + localCardInfo.getAid());
        switchOpenCardItem(this.cardLayout.getChildAt(this.aidUploadPosition), this.aidUploadPosition, localCardInfo, isNeedActivateCardByWalletWhenIntelligentSwitch, isNeedShowCardFaceImmediately);
        SwipeTransactionManager.getInstance(this.swipeActivity.getApplicationContext()).setIntelligentPassType(taCardInfo == null ? "" : taCardInfo.getPassTypeId());
        SwipeEventReportUtil.getInstance(this.swipeActivity).reportIntelligentSwitch(this.swipeActivity, localCardInfo);
    }

    /**
     * True when any fingerprint id from the TA is still effective. The ids are fetched once and
     * cached in swipeVariable. Non-pay without TA support asks WalletInfoManager instead, and TA
     * errors give false.
     */
    @Override
    public boolean isCardEnabled() {
        logDebug("getFingerIds");
        if (CommonUtil.isNonPay() && !WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).isSupported()) {
            logDebug("getFingerIds, not support TA");
            return WalletInfoManager.canPayByFingerPrint(AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext().getApplicationContext()));
        }
        try {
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
     * The first default item wins; without one, defaultCard and itemClickIndex keep their values.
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
     * Group 9 and gift cards are skipped. Car keys need "aid|productId", so "X|P1" matches AID X
     * with product P1; others match by AID, or by reference id for non-pay category 1. An exact
     * match returns at once; otherwise the first card of the asked category is returned, or null.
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

    public CardListItem clickedItem;

    public final boolean isCurrentCardGroupAllowed() {
        if (currentCardItem == null) {
            return true;
        }
        return currentCardItem.getCardGroup() != 1 && currentCardItem.getCardGroup() != 42;
    }

    public void setBackgroundLayout(ViewGroup backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }

    public final void updateCardState(String passId, boolean flag) {
        switchCard(passId, "", flag);
    }

    /**
     * Only when the first card is group 9: it shows that card when the DFBusiness bundle is
     * installed, else redraws the list.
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

    /** The listed card at index, or null when the index is outside the list. */
    public final CardListItem getCardItem(int index) {
        if (cardItems != null && index >= 0 && index < cardItems.size()) {
            return cardItems.get(index);
        }
        return null;
    }

    public final CardListItem getCardAtCurrentPosition() {
        if (cardItems != null && cardItems.size() > currentPosition) {
            return cardItems.get(currentPosition);
        }
        return null;
    }

    /**
     * Removes the arrow and adds it back to the tip container so it sits last, hiding it
     * meanwhile.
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
     * Result of the promo query. With cards already listed, the result is filtered first, and an
     * empty result queries recommendations instead. Otherwise the promo items and their display
     * entries are stored and added on the UI thread.
     */
    @Override
    public void onPromoCards(List<CardListItem> cardListItems) {
        if (swipeActivity == null || swipeActivity.isFinishing()) {
            return;
        }
        logDebug("showPromoCard first filter size: " + cardListItems.size());
        if (!ListUtils.isEmpty(cardItems)) {
            promoCardOperate.filterSpData(cardListItems);
        }

        if (ListUtils.isEmpty(cardListItems)) {
            logError("queryPromoCard cardListItemList is empty");
            querySwipeRecommendCards();
            return;
        }

        promoCardItems = PromoCardUtil.addPromoCardsFromSp(cardItems.size(), cardListItems, swipeVariable
                .getCardGroup());
        filteredUniCardInfos = PromoCardUtil.convertToUniCardInfos(promoCardItems, swipeActivity);
        logDebug("showPromoCard second filter size: " + promoCardItems.size());
        UIUtil.runOnUiThread(() -> refreshPromoCards());
    }

    public final boolean checkOnlyRideCode(List<CardListItem> cardListItems) {
        boolean isOnlyRideCode = CardListUtil.isAllCardsInExcludedGroups(cardListItems);
        logDebug("checkOnlyRideCode is only rideCode: " + isOnlyRideCode);
        return isOnlyRideCode;
    }

    /**
     * Result of setCardDefault with this as callback. Success marks only itemClickIndex as
     * default; failure replays the tap to restore the view unless the layout is animating.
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
            if (!cardLayout.isAnimating()) {
                cardDisplayManager.onCardItemClick(cardLayout.getChildAt(itemClickIndex), itemClickIndex,
                        tipFragmentContainer);
            }
            logError("Set default Card Faild on SwipActivity");
        }
    }

    /**
     * Integer 0 means the bundle loaded and goes to the callback. Anything else records the
     * failure, closes the screen when one card view is left, and otherwise taps the card at
     * itemClickIndex again.
     */
    public final void handleVerifyResult(CommonCallback callback, String trace, Object
            paramObject) {
        if (paramObject instanceof Integer && 0 == ((Integer) paramObject).intValue()) {
            if (callback != null) {
                callback.callback(paramObject);
            }
        } else {
            BundleDFManager.getInstance().recordFailure("SwipeListController", trace + " verification");
            if (cardLayout.getChildCount() == 1) {
                swipeActivity.finish();
            } else if (null != cardLayout.getChildAt(itemClickIndex)) {
                onItemClick(cardLayout.getChildAt(itemClickIndex), itemClickIndex);
            }
        }
    }

    /**
     * Recomputes card size and offset, redraws the list and the card in use, then refreshes the
     * service entry.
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
                cardDisplayManager.showCarControlMenu(itemClickIndex);
            }
        }
        if (cardServiceOperate != null) {
            cardServiceOperate.showCardService(getCardByFlag(isDefaultCard));
            cardServiceOperate.isStateChanged(true);
        }
    }

    /**
     * The first call marks the quick-pay process as started and keeps its start time. With no aid
     * it works on the default card: if an offline card update is needed it refreshes the status on
     * the UI thread and continues only for status 2, otherwise it goes to the next step. With an
     * aid it verifies the fingerprint for that aid.
     */
    public final void tryOpenTradeChannel(boolean showOpenResultTip) {
        if (!QuickPayUtil.getInstance().isProcessStarted()) {
            QuickPayUtil.getInstance().setProcessStarted(true);
            swipeActivity.setSwipeStartTime(SwipeCardProcessUtil.logStartUpDuration("tryOpenTradeChannel start", false, true));
        } else {
            logDebug("tryOpenTradeChannel start");
        }
        if (StringUtil.isEmpty(aid, true)) {
            if (defaultCard == null) {
                logDebug("tryOpenTradeChannel: the default card info is null!");
                return;
            }
            if (AddChangeFingerController.isNeedUpdateOfflineCard(swipeActivity.getApplicationContext())) {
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
            SwipeTransactionManager.getInstance(swipeActivity).verifyFp(this, aid);
        }
    }

    public final boolean isNotExcludedCard(CardListItem item) {
        return (item != null && !MemberDisplayManager.isMemberCardGroup(item.getCardGroup()) && item.getCardGroup() != 9 && item.getCardGroup() != 41 && item.getCardGroup() != 36 && item
                .getCardGroup() != 40);
    }

    /**
     * Registers for the switch result before asking for the switch, then records the target SE.
     */
    public final void switchSe(int selectType, boolean needSetDef) {
        registerSeReceiver(SelectSEResultRecevier.TYPE_SWITCH_SE, needSetDef);
        logDebug("switchSE, need select se");
        SwipeTransactionManager.getInstance(swipeActivity).sendSwitchSe(selectType);
        setSeTarget(selectType);
    }

    public final void tryCloseTradeChannel() {
        if (StringUtil.isEmpty(aid, true)) {
            if (defaultCard == null) {
                logDebug("tryCloseTradeChannel: the default card info is null!");
                return;
            }
            SwipeTransactionManager.getInstance(swipeActivity).cancelValidFp(defaultCard.getAid());
        } else {
            SwipeTransactionManager.getInstance(swipeActivity).cancelValidFp(aid);
        }
    }

    /**
     * Result of setting the target card. A failure is ignored for a bus card the TA marks as
     * limit-swipe, and otherwise reported to the activity with code 2. Success with a target SE
     * switches to it without asking for the default again.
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
            callLogInfoMessage(SwipeListController.this, "Set target Card: the resultCode=" + resultCode);
            if (resultCode != 0) {
                if (targetCardItem != null && targetCardItem.isGroupTypeBus()) {
                    TACardInfo info = WalletTaManager.getInstance(BaseCommonContext.getAppContext())
                            .getCardInfo(targetCardItem.getAid());
                    if (null != info && info.isLimitSwipe()) {
                        callLogInfoMessage(SwipeListController.this, "card is limit " +
                                "swipe and not care result.");
                        return;
                    }
                }
                getSwipeActivity(SwipeListController.this).onDataResult(2, null, null);
            } else if (targetSe != 0) {
                switchSe(targetSe, false);
            } else {
                callLogInfoMessage(SwipeListController.this, "setResultCallback: targetSE == 0");
            }
            if (needFinishAfter) {
                getSwipeActivity(SwipeListController.this).finish();
            }
        }
    }

    /**
     * Result of the long-press default request. It closes the progress; on success it marks the
     * new default, shows the success tip (or the once-only dialog when the system dialog was
     * showing), updates car key TA info in the background and refreshes the list. Both outcomes
     * clear hasPendingRefresh.
     */
    public class SetSwipeCardDefaultCallbackImpl implements SetCardDefaultCallback {
        public String passType;

        public String passId;

        public SetSwipeCardDefaultCallbackImpl(String passType, String passId) {
            this.passType = passType;
            this.passId = passId;
        }

        /**
         * Stores the pass id in the TA card info read for passType and passId, then saves it.
         */
        public final void updateTaCardInfo() {
            Context context = BaseCommonContext.getInstance().getContext();
            callLogInfoMessage(SwipeListController.this, "start update ICCE carKey's TA info, " +
                    "passType:" + passType + ", anonymize passId:" + PassUtil
                    .anonymize(passId));
            TACardInfo taCardInfo = WalletTAProxy.getTaInfo(context, passType, passId);
            if (taCardInfo != null) {
                taCardInfo.setPassId(passId);
                WalletTaManager.getInstance(context).saveCardInfo(taCardInfo);
            }
        }

        @Override
        public void onSetDefault(int resultCode) {
            getSwipeActivity(SwipeListController.this).cancelProgress();
            if (resultCode == 0) {
                callLogInfoMessage(SwipeListController.this, "SetSwipeCardDefaultCallbackImpl " + "setDefaultCard success");
                refreshItemDefaultStatus();
                if (isSetDefaultPending2) {
                    DefaultCardUtil.showSetDefaultOnceDialog(getSwipeActivity(SwipeListController.this), null);
                } else {
                    getSwipeActivity(SwipeListController.this)
                            .showDialogTip(200001, "", getSwipeActivity(SwipeListController
                                    .this).getString(R.string.swipecard_set_default_card_success), getSwipeActivity(SwipeListController
                            .this).getString(R.string.hwpay_about_know), "", false);
                    getSwipeActivity(SwipeListController.this).setResult(Activity.RESULT_OK);
                }
                hasPendingRefresh = false;
                // car key passes also update their TA card info
                if ("hwpass.stdcarkey.std".equals(passType)) {
                    ThreadPoolFactory.execute(10010,
                            "SwipeListController", "setResultCallback", () -> updateTaCardInfo());
                }
                refreshCardList();
            } else {
                callLogInfoMessage(SwipeListController.this, "SetSwipeCardDefaultCallbackImpl " + "setDefaultCard fail");
                hasPendingRefresh = false;
                getSwipeActivity(SwipeListController.this)
                        .showDialogTip(200001, "", getSwipeActivity(SwipeListController
                                .this).getString(R.string.bankcard_swipe_setdefault_card_fail), getSwipeActivity(SwipeListController
                                .this).getString(R.string.hwpay_about_know), "",
                                false);
            }
        }
    }

    /**
     * Holds the controller weakly so a pending icon load does not keep it alive; a cleared or
     * finishing controller drops the result.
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
            // Group 4 updates the current card's icons; other groups store icons by issuer and
            // redraw the traffic view and icons.
            if (4 == cardItem.getCardGroup()) {
                SwipeCardUtils.updateCurrentCardIcons(iconList, cardItem);
            } else {
                SwipeCardUtils.setCardIconBeans(cardItem.getIssuerId(), iconList);
                controller.updateTrafficCard(cardItem);
                SwipeListController.callShowCardIcons(controller, SwipeCardUtils.getIconCardList(), iconList,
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
                SwipeCardUtils.clearCardCache();
            } else {
                SwipeCardUtils.setCardIconBeans("", new ArrayList<>());
                SwipeListController.callShowCardIcons(controller, SwipeCardUtils.getIconCardList(), new ArrayList<>(), cardItem, false);
            }
        }
    }

    /**
     * Swipe-up detector for the collapsed list; it consumes every event.
     */
    public class OnTouchListenrtImpl2 implements View.OnTouchListener {
        public int touchStartY = 0;

        public int touchThreshold;

        /**
         * The threshold is the y a touch must pass to start: scroll height minus bottom card
         * height, 500 dp, navigation bar and status bar. For example 2400 − 300 − 1500 − 0 − 100
         * gives 500.
         */
        public OnTouchListenrtImpl2() {
            int cardHeight = getCardDisplayManager(SwipeListController.this).getBottomCardHeight();
            int buttomHeight;
            if (!SwipeCardUtils.checkDeviceHasNavigationBar(getSwipeActivity(SwipeListController.this)) || SwipeCardUtils.isGestureNavigation(getSwipeActivity(SwipeListController.this))) {
                buttomHeight = 0;
            } else {
                buttomHeight = SwipeCardUtils.getNavigationBarHeight(getSwipeActivity(SwipeListController.this));
            }
            int statusHeight;
            if (!SwipeCardUtils.hasStatusBar(getSwipeActivity(SwipeListController.this))) {
                statusHeight = 0;
            } else {
                statusHeight = SwipeCardUtils.getStatusBarHeight(getSwipeActivity(SwipeListController.this));
            }
            int marginTop = DensityUtil.dipToPx(getSwipeActivity(SwipeListController.this), 500.0F);
            touchThreshold = getScrollView(SwipeListController.this).getHeight()
                    - cardHeight - marginTop - buttomHeight - statusHeight;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Action 2 (move) records the first y past the threshold; action 1 (up) expands the
            // list when the finger rose more than 40 px from there, and otherwise resets.
            switch (event.getAction()) {
                case 1:
                    if (((float) this.touchStartY) - event.getY() > 40.0F) {
                        scrollToExpandCardList();
                    } else {
                        this.touchStartY = 0;
                    }
                    break;
                case 2:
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
     * Receives the SE switch result. 0 means success and runs the step for the receiver's type,
     * and a missing extra reads as -2. startProgressBar runs in every case, so the progress bar
     * hides and clicks reopen even after a failure.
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
            callLogInfoMessage(SwipeListController.this, msg);
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, msg);
            if (errorCode == 0) {
                if (registerType == TYPE_SWITCH_SE) {
                    if (needSetDefault) {
                        setCardDefault(
                                SwipeListController.this.getDefaultCard(),
                                new SetTargetCardCallbackImpl(0,
                                        SwipeListController.this.getDefaultCard()));
                    }
                    // Needs a default card, whose group becomes the controller's cardGroup.
                    SwipeListController.this.cardGroup = (SwipeListController.this.getDefaultCard()
                            .getCardGroup());
                    refreshCardLayout(false);
                } else if (registerType == TYPE_FIRST_CHECK) {
                    // The first check runs only once per receiver.
                    if (hasFirstChecked) {
                        callLogInfoMessage(SwipeListController.this, "have do first check");
                        return;
                    }
                    hasFirstChecked = true;
                    checkSeAfterNfcOpen();
                } else if (registerType == TYPE_RESET) {
                    refreshCardList();
                } else {
                    callLogInfoMessage(SwipeListController.this, "switch SE no match mRegisterType");
                }
            } else {
                callLogInfoMessage(SwipeListController.this, "switch SE fail");
            }
            startProgressBar();
        }
    }

    /**
     * Closing the campus code hides it and shows the open-code icon; tapping that icon opens the
     * code again for the card in use.
     */
    public class CampusCardCloseListener implements OnSwipCardCloseListener {
        private CampusCardCloseListener() {
        }

        @Override
        public void onClose2() {
            callLogInfoMessage(SwipeListController.this, "CampusCardCloseListener onSwipCardCloseClick");
            closePaymentView(true);
            if (null != getCampusPaymentCodeViewManager(SwipeListController.this)) {
                // 隐藏支付码/展示操作
                getCampusPaymentCodeViewManager(SwipeListController.this).clickIconClosePaymentView();
            }
            if (null != getCardDisplayManager(SwipeListController.this)) {
                // 显示付款吗小图标
                getCardDisplayManager(SwipeListController.this).showOpenCodeIcon(new OnOpenCodeClickListener() {
                    @Override
                    public void onOpenCodeClick() {
                        callLogInfoMessage(SwipeListController.this, "CampusCardCloseListener " + "openPamentView");
                        if (null != getCampusPaymentCodeViewManager(SwipeListController.this)) {
                            getCampusPaymentCodeViewManager(SwipeListController.this).clickIconOpenPaymentView();
                        }
                        showPaymentCode(getCardByFlag(isDefaultCard));
                    }
                });
            }
        }
    }

    private void logInfo(String msg) {
        LogC.info(LOG_TAG, getSubProcessPrefix() + msg, false);
    }

    private void logWarn(String msg) {
        LogC.warn(LOG_TAG, getSubProcessPrefix() + msg, false);
    }

    /** The payment code flag: its duration is reported once while the code stays shown. */
    public static boolean isPaymentShown(SwipeListController controller) {
        return controller.isQrCodeShown;
    }

    public static void setPaymentCodeShown(SwipeListController controller, boolean isShown) {
        controller.isQrCodeShown = isShown;
    }

    private void logDebug(String msg) {
        LogC.debug(LOG_TAG, getSubProcessPrefix() + msg, false);
    }

    private void logError(String msg) {
        LogC.error(LOG_TAG, getSubProcessPrefix() + msg, false);
    }

    /** Swipe events and process steps go to the info log under the process prefix. */
    private void logEvent(String msg) {
        LogC.info(LOG_TAG, getSubProcessPrefix() + "event: " + msg, false);
    }

    private void logProcess(String msg) {
        LogC.info(LOG_TAG, getProcessPrefix() + msg, false);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isEidAttached() {
        return isEidAttached;
    }

    public void setCurrentCard(CardListItem cardListItem) {
        setCurrentCardInfo(cardListItem);
    }

    /** The eID card (group 3) among the listed cards, or null. */
    public CardListItem getEidCardItem() {
        return findGroup3Card(this.cardItems);
    }

    /** Points the fields that the merged pieces read under other names at the values set above. */
    private void initData() {
        this.activity = this.swipeActivity;
        this.fromFieldOn = this.isFromFieldOn;
        this.fromFinger = this.isFromBlackScreenFingerprint;
    }

    /** The popup is gone once dismissed; a later long click builds a new one. */
    public final void onLongClickPopupDismissed() {
        this.longClickPopupWindow = null;
    }

    /** Sets the card as default when it is in the list; false when there is no such card. */
    public final boolean checkTargetCard(CardListItem cardItem, boolean isAnim) {
        if (cardItem == null) {
            return false;
        }
        setCardAsDefault(cardItem, new SetTargetCardCallbackImpl(0, cardItem), isAnim);
        return true;
    }

    /** The default change waits while the card display is still animating. */
    public final boolean shouldDelaySetDefault(CardListItem cardListItem, boolean isDelayAllowed) {
        return isDelayAllowed && this.cardDisplayManager != null && this.cardDisplayManager.isAnimating();
    }

    /** Selects the only card of the list. */
    public final void autoSelectCard() {
        if (!this.cardItems.isEmpty()) {
            selectCard(0, this.cardItems.get(0));
        }
    }

    /** A chosen group 2 or 4 card that is not yet default becomes the quick card. */
    public final void applyDefaultCardSelection() {
        if (this.defaultCard != null && (2 == this.defaultCard.getCardGroup() || 4 == this.defaultCard.getCardGroup())
                && !this.defaultCard.isDefault()) {
            setQuickCard(this.defaultCard, true);
        }
    }

    /** No confirmation is needed while intelligent switching is on and card emulation is not ready. */
    public final boolean isSwitchOnWithoutEmulation() {
        return isIntelligentSwitchOn() && !NfcUtil.isCardEmulationReady(this.swipeActivity);
    }

    public boolean isCardListExpanded() {
        return this.isExpanded;
    }

    /**
     * Applies the collapsed layout, which also scrolls the list back to the top.
     */
    public void collapseCardList() {
        refreshCardLayout(false);
    }

    public void resetCardListPosition() {
        if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
        }
    }

    /** True once the list holds cards. */
    public boolean hasQueriedCards() {
        return !this.cardItems.isEmpty();
    }

    /** The card of the given list with the current card's AID, else the current card. */
    public CardListItem findCurrentCard(List<CardListItem> list) {
        CardListItem current = getCurrentCardItem();
        if (current != null && list != null) {
            for (CardListItem item : list) {
                if (item != null && TextUtils.equals(item.getAid(), current.getAid())) {
                    return item;
                }
            }
        }
        return current;
    }

    /** Drops the listeners that initCardListView set on the card layout, and the animation listener. */
    public void clearListeners() {
        if (this.cardLayout != null) {
            this.cardLayout.setItemClickListener(null);
            this.cardLayout.setItemLongClickListener(null);
            this.cardLayout.setTransInOutClickListener(null);
        }
        this.animationListener = null;
    }

    public void setCardListVisibility(int visibility) {
        if (this.cardLayout != null) {
            this.cardLayout.setVisibility(visibility);
        }
    }

    public void setFromPayButton(boolean isFromPayButton) {
        this.isFromPayButton = isFromPayButton;
    }

    public void setFromNfcSwipe(boolean isFromNfcSwipe) {
        this.isFromNfcSwipe = isFromNfcSwipe;
    }

    /** True once the user picked a card by hand on this screen. */
    public boolean isManualSwitch() {
        return this.swipeVariable != null && this.swipeVariable.isUserToggleCard();
    }

    /** On stop the long-click popup closes and the broadcast watchdog stops. */
    public void onStop() {
        dismissLongClickPopup();
        cancelPendingMessage();
    }

    /** The card the last intelligent switch moved to; null until a switch happens. */
    public CardListItem switchCardItem;

    /** The SE the last switch request went to. */
    public int seTarget;

    public CardListItem getSwitchCardItem() {
        return this.switchCardItem;
    }

    public void setSeTarget(int seTarget) {
        logDebug("setSeTarget " + seTarget);
        this.seTarget = seTarget;
    }

    /** The card list is loading while the list broadcast is awaited (see startProgressBar2). */
    public boolean isDataLoading() {
        return !this.isReceivedBroadcast;
    }

    /** On leaving the page a changed card is kept as the recently used one, so the next page starts on it. */
    public void saveState(boolean isCardChanged) {
        CardListItem card = getCardByFlag(this.isDefaultCard);
        if (isCardChanged && card != null && this.swipeLogicManager != null) {
            this.swipeLogicManager.saveRecentUsedCard(card);
        }
    }

    /** Pauses the card list's moving parts while a dialog covers it. */
    public void pauseSwipeCard() {
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.pauseRecommendView();
        }
    }

    /** Resumes what pauseSwipeCard paused. */
    public void resumeCardList() {
        if (this.cardDisplayManager != null) {
            this.cardDisplayManager.resumeRecommendView();
        }
    }

    /** Selects the card at index as a click on it would; an index with no card view is ignored. */
    public void scrollToCard(int index, boolean isAnim) {
        if (this.cardLayout == null || this.cardLayout.getChildAt(index) == null) {
            logDebug("scrollToCard, no card at " + index);
            return;
        }
        logDebug("scrollToCard " + index + ", anim " + isAnim);
        onItemClick(this.cardLayout.getChildAt(index), index);
    }

    /** Keeps the card id and number of the code that was shown, even when a later request moved the fields on. */
    public static void saveCodeInfo(SwipeListController controller, BaseCardInfo cardInfo, String aid, String cardNo) {
        setLastCardId(controller, aid);
        setPaymentCodeExtra(controller, cardNo);
        if (cardInfo != null) {
            controller.currentProductId = cardInfo.getProductId();
        }
    }

    /**
     * The default card's refreshed status: an issued card (status 2), or any card when isForce is
     * set, goes on to the channel step; any other status stops here.
     */
    public final void applyCardStatus(boolean isForce, int cardStatus) {
        logDebug("applyCardStatus " + cardStatus);
        if ((isForce || cardStatus == 2) && this.defaultCard != null) {
            proceedToNextStep();
        }
    }
}
