package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeSuccessReceiver;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.ActivateCardPageAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.base.EmailOperator;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.OpenCardEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.TransferOutSucceedEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.AutoRechargeManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.PopOrGuideManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.utils.MultiCondition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

    /**
     * Home screen of the traffic-card area. It implements the query and operation callback
     * interfaces itself, so results for card info, records, notices, unfinished orders, entrust
     * changes and rent orders arrive directly on this fragment.
     */
    public class HomeFragment
        extends BaseFragment<HomeFragmentPresenter>
        implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
                                                  QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
                                                  ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback,
                                                  CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback,
                                                  ChangeEnturstCallBack, QueryRentOrdersCallBack
    {

        /**
         * Request codes used for activity results must stay distinct from each other. Results
         * started from an androidx Fragment must also fit in the lower 16 bits, which every value
         * here does (largest is 10004).
         */
        public static final int REQUEST_CODE_CARD_OPERATION = 10004;

        public static final int CARD_TYPE_TRANSIT = 2;

        public static final int REQUEST_CODE_RECHARGE = 101;

        public static final int PAGE_SIZE_RECORDS = 20;

        public static final String KEY_OPEN_SERVICE = "openService";

        public static final int REQUEST_CODE_SWIPE = 328;

        public static final String KEY_OVER_LIMIT_UNLOCK = "overLimitUnlock";

        public static final int REQUEST_CODE_BIND = 131;

        public static final String KEY_OFFLINE_UNLOCK = "offLineUnlock";

        public static final String ACTION_TRANSFER_AND_DELETE_CARD = "HuaweiPay_Transfer_And_Delete_Card";

        public static final String KEY_REPAYMENT = "repayment";

        public static final String ACTION_TRANSFER_AND_DELETE_CARD_NEW = "HuaweiPay_Transfer_And_Delete_Card_New";

        public static final int REQUEST_CODE_SETTINGS = 14;

        public static final String TRANSFER_DELETE_CARD_TAG = "transfer delete card";

        public static final int REQUEST_CODE_TOP_UP = 54;

        public static final float FAQ_TEXT_SIZE = 16.0f;

        public static final int REQUEST_CODE_LOGIN = 15;

        public static final String KEY_TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";

        public static final int REQUEST_CODE_FAQ = 17;

        public static final String KEY_CARD_STATUS_MORE_INFO_URL = "cardStatusMoreInfoUrl";

        public static final int REQUEST_CODE_DETAIL = 19;

        public static final String SERVICE_ID_TRANSPORT = "1004";

        public static final int REQUEST_CODE_BANNER = 22;

        public static final String KEY_TRANS_FUNCTION_BANNER = "TRANS_FUNCTION_BANNER";

        public static final int REQUEST_CODE_ACCOUNT = 23;

        public static final String PKG_PREFIX_WALLET = "pkg|com.huawei.wallet";

        public static final int REQUEST_CODE_REFRESH = 24;

        public static final int NO_VALUE = -1;

        public static final int REQUEST_CODE_PAY = 25;

        public static final int SPACING_DP = 16;

        public static final int REQUEST_CODE_CHECK = 26;

        public static final int MAX_LINES = 8;

        public static final int REQUEST_CODE_ORDER = 27;

        /**
         * Delay in milliseconds: 300 means 0.3 s.
         */
        public static final int DELAY_MILLIS = 300;

        public static final int REQUEST_CODE_ENTITLEMENT = 28;

        public static final int PERCENT_BASE = 100;

        public static final int REQUEST_CODE_HOME_PAGE = 30;

        public static final int MAX_ICON_COUNT = 6;

        public static final int REQUEST_CODE_NOTICE = 31;

        public static final int REQUEST_CODE_SERVICE = 32;

        public static final int REQUEST_CODE_UNBIND = 33;

        public static final int REQUEST_CODE_TRANSFER = 36;

        public static final int REQUEST_CODE_QUERY = 39;

        public static final int REQUEST_CODE_HISTORY = 44;

        public static final int REQUEST_CODE_50 = 50;

        /**
         * View types are separate from the card-type and state constants. The equal value 2 in
         * CARD_TYPE_TRANSIT and STATE_TWO carries no link to VIEW_TYPE_OTHER_DEVICE.
         */
        public static final int VIEW_TYPE_CLOUD = 1;

        public static final int VIEW_TYPE_OTHER_DEVICE = 2;

        public static final int VIEW_TYPE_BANNER = 4;

        public static final int REQUEST_CODE_60 = 60;

        public static final int REQUEST_CODE_61 = 61;

        public static final int REQUEST_CODE_62 = 62;

        public static final int REQUEST_CODE_63 = 63;

        public static final int REQUEST_CODE_64 = 64;

        public static final int REQUEST_CODE_65 = 65;

        public static final double AMOUNT_LIMIT = 5000.0;

        public static final String TAG = "HomeFragment";

        public static final String KEY_UPGRADE_SUCCESS = "upgradeSuccess";

        public static final String FAQ_PREFIX = "hot_faq_";

        public static final String FAQ_COMMON_KEY = "hot_faq_common";

        public static final int STATE_TWO = 2;

        public static final int STATE_ONE = 1;

        public static final int MODE_ONE = 1;

        public static final String KEY_IS_TRANSFER_OUT_ING = "isTransferOutIng";

        public static final int MODE_ZERO = 0;

        public static final String KEY_IS_FROM_TRAFFIC_TRAVEL = "isFromTrafficTravel";

        public static final int FLAG_ZERO = 0;

        public static final String BANNER_CONFIG_KEY = "traffic_card_main_banner";

        public static final String KEY_MORE_RECORDS = "moreRecords";

        public static final String COUNTRY_CODE_CN = "CN";

        public static final int FLAG_ONE = 1;

        public static final String KEY_ANONYMOUS_ACCOUNT_URL = "Anonymous_Account_Url";

        /**
         * Message ids, a separate namespace from the request codes, even where the numbers sit
         * close to them.
         */
        public static final int CARD_STATUS_MSG = 10000;

        public static final int CARD_DETAIL_MSG = 10001;

        public static final String KEY_ACCOUNT_DIFFERENT_INFO = "account_different_info";

        public static final int REQUEST_CODE_10002 = 10002;

        public static final String KEY_ACCOUNT_URL = "account_url";

        public static final int QUERY_REQUEST_CODE = 1003;

        public static final String KEY_ACCOUNT_DIALOG = "account_dialog";

        public MultiCondition cardCondition;
        public AddBalanceHandler addBalanceHandler;
        public MultiCondition recordCondition;
        public MultiCondition serviceCardCondition;
        public ICustomAlertDialog customAlertDialog;
        public AppInfo appInfo;
        public View rootView;
        public TrafficCardInfo trafficCardInfo;
        public OneByOneViewPager cardViewPager;
        public H5ContainerView h5ContainerView;
        public HwDotsPageIndicator hwDotsPageIndicator;
        public ImageView activateCardImage;
        public CardDetailPageAdapter cardDetailPageAdapter;
        public RelativeLayout h5Layout;
        public String selectedAid;
        public CloudCardAdapter cloudCardAdapter;
        public String selectedCardNo;
        public OtherDeviceCardAdapter otherDeviceCardAdapter;
        public ICustomAlertDialog tipAlertDialog;
        public String selectedCardName;
        public RelativeLayout faqLayout;
        public String selectedBalance;
        public String cardId;
        public TextView faqTitleText;
        public String selectedCardStatus;
        public RecyclerView funcIconRecyclerView;
        public FoldTextView faqContentView;
        public FunIconClickManager funIconClickManager;
        public RelativeLayout activateCardLayout;
        public GridLayoutManager gridLayoutManager;
        public TextView faqMoreText;
        public HwViewPager activateCardPager;
        public RecyclerView serviceCardRecyclerView;
        public List<FAQItem> faqItems;
        public HwDotsPageIndicator activateCardIndicator;
        public String cardType;
        public List<FAQItem> commonFaqItems;
        public HwButton activateButton;
        public HwAdvancedCardView cardView;
        public NoSrollListView faqListView;
        public ImageView activateBannerImage;
        public Button retryButton;
        public ScrollView cardScrollView;
        public RelativeLayout activateRootLayout;
        public LinearLayout errorLayout;
        public RelativeLayout recordLayout;
        public RelativeLayout activateContentLayout;
        public ImageView errorImage;
        public RelativeLayout serviceCardLayout;
        public TextView activateTipText;
        public RelativeLayout loadingLayout;
        public ImageView bannerImage;
        public boolean isActivatePageShown;
        public View loadingView;
        public CardBanner cardBanner;
        public ActivateCardPageAdapter activateCardPageAdapter;
        public View errorView;
        public Button moreRecordsButton;
        public TrafficCardListItem currentCardItem;
        public View contentView;
        public LinearLayout cardInfoLayout;
        public TranscationRecordAdapter transcationRecordAdapter;
        public int recordCount;
        public LinearLayout balanceLayout;
        public LinearLayout noticeLayout;
        public TextView balanceText;
        public TextView cardNoText;
        public TextView noticeText;
        public SwipeSuccessReceiver swipeSuccessReceiver;
        public TransportServiceCard transportServiceCard;
        public int cardCount;
        public CardAddListener cardAddListener;
        public String noticeUrl;
        public String noticeTitle;
        public TextView noticeTitleText;
        public List<CardNotice> cardNotices;
        public TextView balanceUnitText;
        public TextView statusText;
        public TextView statusDescText;
        public View dividerView;
        public LinearLayout statusLayout;
        public LocalBroadcastManager localBroadcastManager;
        public View emptyView;
        public String emptyTip;
        public CardOperateLogicApi cardOperateApi;
        public MultiCondition refreshCondition;
        public TrafficCardListItem selectedCardItem;
        public TextView cardNameText;
        public ActivateCardManageHandler activateCardManageHandler;
        public int selectedPosition;
        public int cardPosition;
        public TextView emptyTipText;
        public TextView expireText;
        public CardFaceChangeReceiver cardFaceChangeReceiver;
        public JdBeiJingCardUtil jdBeiJingCardUtil;
        public TransStopServiceManager transStopServiceManager;
        public TextView cardStatusText;
        public TextView stopServiceText;
        public TextView recordTitleText;
        public TextView accountText;
        public HomeFuncIconManager funcIconManager;
        public TextView cardIdText;
        public AutoRechargeManager autoRechargeManager;
        public FrameLayout frameContainer;
        public HomeLocalCardViewManage localCardViewManage;
        public List<Transactions> transactions;
        public String aid;
        public List<Transactions> cachedTransactions;
        public String issuerId;
        public TextView recordEmptyText;
        public String activityId;
        public List<RecordInfo> recordInfos;
        public IssuerInfoItem issuerInfo;
        public Button openCardButton;
        public ImageView emptyImage;
        public Button transferButton;
        public String recordQueryKey;
        public CurrencyBean currencyBean;
        public HwTextView cardTypeTextView;
        public CustomPopWindow popWindow;
        public String recordsCardNo;
        public boolean isCardLoaded;
        public boolean isViewCreated;
        public int cardState;
        public LinearLayout accountLayout;
        public TextView accountTipText;
        public View anonymousAccountView;
        public boolean isVisibleToUser;
        public String cardStatusMoreInfoUrl;
        public HwDialogInterface hwDialog;
        public RelativeLayout transferLayout;
        public String transferTip;
        public View transferView;
        public RelativeLayout stopServiceLayout;
        public String transferMoreInfoUrl;
        public CardOperateLogicApi cardOperateLogicApi;
        public ImageView accountImage;
        public CardInfoManagerApi cardInfoManagerApi;
        public View topDivider;
        /**
         * Volatile because the value is written and read from different threads. This gives
         * visibility of each write but does not make check-then-set sequences on it atomic.
         */
        public volatile String cplc;
        public String accountUrl;
        public EmailOperator emailOperator;
        public HomeServiceCardDataManage serviceCardDataManage;
        public TextView accountTitleText;
        public OfflineTrafficCardInfo offlineTrafficCardInfo;
        public PopOrGuideManager popOrGuideManager;
        public TextView accountDescText;
        public MultiCondition initCondition;
        public boolean isRefreshing;
        public SimpleHandler simpleHandler;
        public boolean hasLoadedCards = false;
        public String moreRecordUrl = null;
        public String entranceId = "";
        /**
         * The final lists keep one instance for the fragment's lifetime, so they must be cleared
         * and refilled rather than replaced. allCardItems and cloudCardList are not final and may
         * be reassigned.
         */
        public final List<TrafficCardListItem> cardList = new ArrayList<>();
        public List<TrafficCardListItem> allCardItems = new ArrayList<>();
        public List<TrafficCardListItem> cloudCardList = new ArrayList<>();
        public final List<TrafficCardListItem> localCardList = new ArrayList<>();
        public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
        public final List<TrafficCardListItem> nfcCardList = new ArrayList<>();
        public final List<TrafficCardListItem> activatedCardList = new ArrayList<>();
        public final List<TrafficCardListItem> inactiveCardList = new ArrayList<>();
        public final List<TrafficCardListItem> removedCardList = new ArrayList<>();
        public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfos = new ArrayList<>();
        public final List<String> issuerIds = new ArrayList<>();
        public int currentCardIndex = 0;
        /**
         * Record paging starts at 1, not 0. PAGE_SIZE_RECORDS gives the number of records per
         * page.
         */
        public int pageIndex = 1;
        /**
         * Read by the TransferOutSucceedEvent handler to decide whether the reload picks a card by
         * itself.
         */
        public boolean autoSelect = true;
        public boolean needRefresh = true;
        public final StringBuilder reportedIssueIds = new StringBuilder();
        /**
         * Final and set only in the constructor: 7 and 39.
         */
        public final int shortLimit;
        public final int longLimit;
        public String currentAid;
        public int lastPosition;
        public int lastCloudPosition;
        public int lastOtherPosition;
        public final List<TransactionRecordItem> recordItems;
        public String lastIssuerId;
        public String lastCardNo;
        public boolean isDefaultCard;
        public boolean isAgreementShown;
        public Object cacheData;
        public final HashMap<String, List<BaseServiceCardBean>> serviceCardMap;
        public final Bundle extraBundle;
        public boolean isSkipRefresh;
        public boolean isFirstResume;
        public boolean isActivityPaused;
        public boolean isBannerLoaded;
        public boolean isOpenCardFlow;
        public boolean showTip;
        public String pendingIssuerId;
        public String pendingAid;
        public Dialog progressDialog;
        public String transferIssuerId;
        public String transferAid;
        public String transferCardName;
        public boolean isInProgress;
        public boolean showPopup;
        public boolean isQueried;
        public boolean isBannerRefreshed;
        public boolean isDataRefreshed;
        public String transferStatus;
        public boolean isBusy;
        public boolean isRecordLoading;
        public boolean isNoticeLoading;
        public String activityUrl;
        public boolean isFirstShow;
        public boolean isEmailSent;
        public boolean showRecords;
        public boolean showServiceCards;
        public boolean showBanner;
        public boolean showFuncIcons;
        public boolean isUpgradeSuccess;
        public boolean isFromTrafficTravel;
        public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
        public final QueryOfflineTrafficCardInfoCallback offlineCardInfoCallback;
        public final ResultCall<CheckOpenCardConditionResponse> openCardConditionCall;
        public final QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback;

        /**
         * Delivered on the main thread because the handlers touch views. Nothing happens unless
         * the event reports auto-recharge as enabled.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void mainThread(AutoRechargeEvent event) {
            if (event.getEnabled()) {
                LogC.info(TAG, "receive the eventBus AutoRechargeEvent post, refresh func icons");
                refreshFuncIcons();
                // A suspended state changes more than the icons, so the whole page is refreshed as
                // well. The icon refresh still runs first.
                if (event.getSuspended()) {
                    refreshPage(true);
                }
            }

        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void mainThread(OpenCardEvent event) {
            if (event.getSucceeded()) {
                LogC.info(TAG, "receive the eventBus OpenCardEvent post, refresh func icons");
                refreshPage(true);
                refreshFuncIcons();
                // The event message is treated as an issuer id here. Card-type-nine handling runs
                // only after the page and icon refresh, and only for a successful open.
                if (IssuerInfoUtils.isCardTypeNineById(context, event.getMessage())) {
                    // Takes the event message directly, so it runs with the new issuer id even
                    // though the issuerId field is assigned only on the next line.
                    updateRentRecharge(event.getMessage());
                    issuerId = event.getMessage();
                    // The instanceof test is also false when getActivity() returns null after
                    // detach, so a late event cannot throw here. Other host activities never get
                    // the customer-service issuer.
                    if (getActivity() instanceof TrafficMainActivity) {
                        ((TrafficMainActivity) getActivity()).setCustomerSvcIssuer(issuerId);
                    }
                }
            }
        }

        /**
         * Runs on the main thread because it ends in view and adapter updates. Failed
         * transfer-outs are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void mainThread(TransferOutSucceedEvent event) {
            if (event.getSucceeded()) {
                LogC.info(TAG, "receive the eventBus TransferOutSucceedEvent post, refresh cloud cards");
                // This passes the current autoSelect value unchanged. The first argument is always
                // false for this event.
                boolean autoSelectCard = false;
                if (this.autoSelect) {
                    autoSelectCard = true;
                }
                reloadCardData(false, autoSelectCard);

            }
        }

        /**
         * Every field not set inline is given its starting value here. Booleans that start true
         * (isFirstResume, isFirstShow, showTip, showPopup, the show* flags) let the first pass be
         * told apart from later ones.
         */
        public HomeFragment() {
            shortLimit = 7;
            longLimit = 39;
            currentAid = "";
            // The last-position fields start at -1, equal to NO_VALUE, so any real index, 0 or
            // above, compares as a change on first use.
            lastPosition = -1;
            lastCloudPosition = -1;
            lastOtherPosition = -1;
            recordItems = new ArrayList<>();
            lastIssuerId = "";
            lastCardNo = "";
            isDefaultCard = false;
            isAgreementShown = false;
            // Declared as Object but starts as an empty list, so any reader must check the runtime
            // type before casting.
            cacheData = new ArrayList<>();
            serviceCardMap = new HashMap<>();
            extraBundle = new Bundle();
            isSkipRefresh = false;
            isFirstResume = true;
            isActivityPaused = false;
            isBannerLoaded = false;
            isOpenCardFlow = false;
            showTip = true;
            pendingIssuerId = "";
            pendingAid = "";
            progressDialog = null;
            transferIssuerId = "";
            transferAid = "";
            transferCardName = "";
            isInProgress = false;
            showPopup = true;
            isQueried = false;
            isBannerRefreshed = false;
            isDataRefreshed = false;
            transferStatus = "";
            isBusy = false;
            isRecordLoading = false;
            isNoticeLoading = false;
            activityUrl = "";
            isFirstShow = true;
            isEmailSent = false;
            showRecords = true;
            showServiceCards = true;
            showBanner = true;
            showFuncIcons = true;
            isUpgradeSuccess = false;
            isFromTrafficTravel = false;
            // SharedPreferences holds change listeners only weakly, so the listener is kept in a
            // final field; an inline lambda passed straight to registration could be
            // garbage-collected and stop firing.
            preferenceChangeListener = (preferences, key) -> onPreferenceChanged(preferences, key);
            // A separate callback instance rather than the fragment itself, so offline-balance
            // results go through the card-id filter below instead of the fragment's own
            // onQueryOfflineCardInfo.
            offlineCardInfoCallback = new QueryOfflineTrafficCardInfoCallback() {
                @Override
                public void onQueryOfflineCardInfo(int resultCode, OfflineTrafficCardInfo info) {
                    // Only handle the result for the card that is currently shown
                    if (HomeFragment.accessCurrentCardId(HomeFragment.this) != null && info != null && info.getCardId() != null
                            && HomeFragment.accessCurrentCardId(HomeFragment.this).equals(info.getCardId())) {
                        // Result code 0 is the only success path. A result whose card id is null,
                        // or whose fragment has no current card id, is dropped without touching
                        // the shown balance.
                        if (resultCode == 0) {
                            HomeFragment.accessSetOfflineBalance(HomeFragment.this, info.getBalance());
                            HomeFragment.accessShowOfflineBalance(HomeFragment.this, HomeFragment.accessOfflineBalance(HomeFragment.this));
                        } else {
                            LogC.warn(TAG, "QueryOfflineTrafficCardInfoCallback, resultCode:" + resultCode);
                            // On failure the stored balance becomes an empty string, not null, and
                            // the display is cleared, so a balance from an earlier successful
                            // query for this card is not left on screen.
                            HomeFragment.accessSetOfflineBalance(HomeFragment.this, "");
                            HomeFragment.accessClearOfflineBalance(HomeFragment.this);
                        }
                    }
                }
            };
            // Kept as fields so the same callback objects can be handed out repeatedly. The
            // fragment also implements these interfaces directly, so these route to
            // onCheckOpenCardCondition and onUnfinishedOrderHandled instead.
            openCardConditionCall = response -> onCheckOpenCardCondition(response);
            unfinishedOrderCallback = (resultCode, orderType, orderStatus, info, errorInfo)
                    -> onUnfinishedOrderHandled(resultCode, orderType, orderStatus, info, errorInfo);
        }

        // Static accessors for this fragment's state.
        public static void accessHandleAsyncResult(HomeFragment fragment, Object o) {
            fragment.handleAsyncResult(o);
        }

        public static CardDetailPageAdapter accessCardDetailPageAdapter(HomeFragment fragment) {
            return fragment.cardDetailPageAdapter;
        }

        public static void accessOnRecordsQueried(HomeFragment fragment, int resultCode, int recordType, List records, String cardNo,
                                                  String queryKey, List transactionList) {
            fragment.onRecordsQueried(resultCode, recordType, records, cardNo, queryKey, transactionList);
        }

        public static TrafficCardListItem accessCurrentCardItem(HomeFragment fragment) {
            return fragment.currentCardItem;
        }

        public static Context accessContext(HomeFragment fragment) {
            return fragment.context;
        }

        public static ICustomAlertDialog accessCustomAlertDialog(HomeFragment fragment) {
            return fragment.customAlertDialog;
        }

        /**
         * Returns the item it stored, so a caller can assign and use it in one expression.
         */
        public static TrafficCardListItem accessSetCurrentCardItem(HomeFragment fragment, TrafficCardListItem item) {
            fragment.currentCardItem = item;
            return item;
        }

        /**
         * Returns the same field as accessContext.
         */
        public static Context getFragmentContext(HomeFragment fragment) {
            return fragment.context;
        }
    }
