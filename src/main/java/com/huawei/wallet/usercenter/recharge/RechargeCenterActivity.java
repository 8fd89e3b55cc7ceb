/*
 * Runs the mobile recharge screen: the user types, picks or reuses an 11-character number, the
 * activity checks it, asks RechargeCenterViewModel for call fee and data products, shows them in
 * two fragments and starts payment when an item is chosen. Input goes from phoneTextWatcher
 * through checkPhoneNumberChanged, requestProductData and queryProductData. View-model observers
 * then call showRechargeCenter, and a true products-loading state starts the recommendation
 * request whose callback feeds showGoodsInfo. History and frequent-contact loads each set a flag,
 * and tryLoadRecharge waits for both. A countdown timer and onResume re-query products once the
 * last result is old.
 */
package com.huawei.wallet.usercenter.recharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.utils.SHA256;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.mainpageview.view.NewWalletHomeNestedScrollView;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.recharge.RechargeHomeActiveBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.UserAuthJavaScriptInterface;
import com.huawei.wallet.recommendgoods.QueryRecommendGoodsCallBack;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils;
import com.huawei.wallet.usercenter.facard.operator.FaJumpRechargeOperator;
import com.huawei.wallet.usercenter.recharge.adapter.RechargeGridAdapter;
import com.huawei.wallet.usercenter.recharge.adapter.RechargeNumberAdapter;
import com.huawei.wallet.usercenter.recharge.contract.ApplyRechargeContract;
import com.huawei.wallet.usercenter.recharge.dialog.ForwardTrafficDialog;
import com.huawei.wallet.usercenter.recharge.dialog.ReChargeClearHistoryDialog;
import com.huawei.wallet.usercenter.recharge.dialog.RechargeErrorCodeDialog;
import com.huawei.wallet.usercenter.recharge.dialog.RechargeReceiveCouponDialog;
import com.huawei.wallet.usercenter.recharge.jsinterface.UnionPayRechargeJavaScriptInterface;
import com.huawei.wallet.usercenter.recharge.manager.RechargeServiceManager;
import com.huawei.wallet.usercenter.recharge.manager.RechargeSession;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.usercenter.recharge.model.RechargeFlowActiveBean;
import com.huawei.wallet.usercenter.recharge.model.RechargeGoodsInfo;
import com.huawei.wallet.usercenter.recharge.model.RechargeGridBean;
import com.huawei.wallet.usercenter.recharge.model.RechargeHistoryBean;
import com.huawei.wallet.usercenter.recharge.model.ShowFrequentContactUIState;
import com.huawei.wallet.usercenter.recharge.presenter.ApplyRechargePresenter;
import com.huawei.wallet.usercenter.recharge.presenter.QueryRechargeActivePresenter;
import com.huawei.wallet.usercenter.recharge.presenter.QueryRechargeProductPresenter;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.response.ApplyRechargeResponse;
import com.huawei.wallet.usercenter.recharge.response.CreateExternalOrderResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryProductDetailResponse;
import com.huawei.wallet.usercenter.recharge.response.RechargeCenterResponse;
import com.huawei.wallet.usercenter.recharge.sp.RechargeSharedPreferences;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.usercenter.recharge.viewmodel.GoodsInfoViewModel;
import com.huawei.wallet.usercenter.recharge.viewmodel.RechargeCenterViewModel;
import com.huawei.wallet.usercenter.recharge.viewmodel.RechargeNumberViewModel;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wisesecurity.kfs.util.HexUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * call fee
 */
public class RechargeCenterActivity extends BaseActivity
        implements View.OnClickListener, ApplyRechargeContract.View, RechargeCallFeeFragment.OnFragmentInteractionListener,
        RechargeFlowFragment.OnFragmentInteractionListener, PayBackInterface {
    /**
     * Request code for the system contact picker; onActivityResult acts on it only when the result
     * is RESULT_OK and the returned intent is non-null.
     */
    public static final int CONTACT_PICK_REQUEST_CODE = 100;

    /**
     * Request code for RechargePaymentActivity, started from onPayBack; a result of RESULT_OK,
     * RESULT_CANCELED or 30004 under this code reloads the products.
     */
    public static final int PAY_RESULT_REQUEST_CODE = 101;

    /**
     * Any result returned under this request code reloads the products through requestProductData.
     */
    public static final int REFRESH_REQUEST_CODE = 102;

    /**
     * Request code for the semi-modal web page opened by openUnionPayH5; its result only sends a
     * close event report.
     */
    public static final int UNION_PAY_H5_REQUEST_CODE = 103;

    /**
     * 86400 seconds; shouldShowActivityDialog compares it with timestamps stored in seconds, not
     * milliseconds.
     */
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * Product type for call fee items; reportProductType and reportProductEvent report every value
     * other than the flow type as this one.
     */
    public static final int PRODUCT_TYPE_NORMAL = 1;

    /**
     * Product type for data (flow) items; onRechargeItemSelected also handles type 3 on its own
     * forward-traffic path.
     */
    public static final int PRODUCT_TYPE_FLOW = 2;

    /**
     * Upper bound on how many times the coupon dialog may appear for one activity code, counted in
     * UserCenterPreferences.
     */
    public static final int MAX_POPUP_TIMES = 3;

    /**
     * Length of a complete number once spaces are removed; exactly this length triggers the
     * product query, and picked contacts longer than it are cut to their last 11 characters.
     */
    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Number of 20 ms retries checkLastRecharge makes while neither a last recharged number nor a
     * registered number is available.
     */
    public static final int MAX_PHONE_RETRY = 3;

    /**
     * Phone field text size in sp at normal font scale; applyElderTextSize shrinks it as the font
     * scale rises.
     */
    public static final int MAX_TEXT_SIZE = 24;

    /**
     * Smallest computed size applyElderTextSize accepts; below it the field falls back to
     * MAX_TEXT_SIZE - 2, that is 22 sp.
     */
    public static final int MIN_TEXT_SIZE = 18;

    /**
     * Only used as the base of the logged size in applyElderTextSize; the field itself is sized
     * from MAX_TEXT_SIZE.
     */
    public static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * Delay in milliseconds before checkLoginAndQuery runs after onResume.
     */
    public static final int CHECK_LOGIN_DELAY_MS = 500;

    /**
     * Query parameter name under which openExternalUnionPayCashier appends the external order
     * number to the cashier URL.
     */
    public static final String ORDER_NO_KEY = "orderNo";

    /**
     * Query parameter name under which openExternalUnionPayCashier appends the item face value to
     * the cashier URL.
     */
    public static final String FACE_VALUE_KEY = "faceValue";

    public static final String LOG_TAG = "RechargeCenterActivity";

    /**
     * Default window in milliseconds inside which a second click on the same view id is ignored by
     * onClick.
     */
    public static final long CLICK_INTERVAL_MS = 500;

    /**
     * Longer double-click window used only for the help icon, so opening the help page twice in a
     * row is blocked for two seconds.
     */
    public static final long HELP_CLICK_INTERVAL_MS = 2000;

    /**
     * 660000 ms, eleven minutes; the refresh timer fires after this span, and scheduleRefresh
     * re-queries at once once more than 480000 ms (eight minutes) have passed.
     */
    public static final long REFRESH_INTERVAL_MS = 660000L;

    /**
     * Check result code that checkCouponEligibility requires before it shows the coupon dialog.
     */
    public static final String SUCCESS_CHECK_CODE = "1000";

    /**
     * Full recharge history, replaced by onHistoryChanged and by state restore; isPhoneInHistory,
     * matchHistoryName and filterHistory all read it, and the adapter only ever gets filtered
     * copies.
     */
    public List<RechargeHistoryBean> historyList = new ArrayList<>();

    /**
     * Main channel exactly as the launching intent gave it; unlike mainChannel it is never
     * replaced by the stored special channel, and it is what the product query and getRiskPhone
     * use.
     */
    public String intentMainChannel;

    /**
     * Main channel reported with events and passed in getChannelParams; may be replaced by the
     * stored special channel in initIntentParams.
     */
    public String mainChannel;

    public String subChannel;

    /**
     * Operator text taken from RechargeSession.getCompositeKey() in updateTipsText; shown in
     * parentheses in the tip and passed to the forward-traffic dialog.
     */
    public String operatorInfo;

    /**
     * Registered number of this device when RiskControlUtil returns one without '*'; a match
     * against it labels the number with a fixed title string instead of a contact name.
     */
    public String localNumber;

    public OTOProgressBar progressBar;

    public HwEditText phoneEdit;

    public HwImageView clearPhoneIcon;

    public LinearLayout contactsFlexLayout;

    public RelativeLayout contactListLayout;

    public HwImageView contactsGroupIcon;

    public View lineView;

    public RelativeLayout contactSaveTipLayout;

    public View historyLayout;

    public HwTextView tipsText;

    public HwTextView abnormalStateText;

    public NoNetworkView noNetworkView;

    public View titleLayout;

    public LinearLayout centerLayout;

    public HwImageView backIcon;

    public RecyclerView homeGridRecycler;

    public HwAdvancedCardView homeGridCard;

    public HwImageView headBgImage;

    public NewWalletHomeNestedScrollView scrollView;

    public HwAdvancedCardView topAdCard;

    public RechargeTopAdView topAdView;

    public LinearLayout bottomContentLayout;

    public HomeBannerView bannerView;

    public RecyclerView preferenceRecycler;

    public HwAdvancedCardView preferenceCard;

    public RecyclerView serviceCardRecycler;

    public HwAdvancedCardView moreServerCard;

    public ReChargeClearHistoryDialog clearHistoryDialog;

    public ForwardTrafficDialog forwardDialog;

    public RechargeReceiveCouponDialog couponDialog;

    public RechargeGridAdapter gridAdapter;

    public RechargeFlowFragment flowFragment;

    public RechargeCallFeeFragment callFeeFragment;

    public QueryRechargeActivePresenter activePresenter;

    public QueryRechargeProductPresenter productPresenter;

    public ApplyRechargePresenter applyPresenter;

    public RechargeTopAdManager topAdManager;

    public RechargeCenterAdManager centerAdManager;

    public RechargeMoreServerManager moreServerManager;

    public RechargeServiceManager serviceManager;

    public RechargePreferenceManager preferenceManager;

    public RechargeTopNoticeManager topNoticeManager;

    /**
     * One of the four conditions showFrequentContactTip checks; set by tryLoadRecharge and
     * onPhoneTextChanged from isContactEligible, and cleared when no product is available or the
     * call fee query fails.
     */
    public final AtomicBoolean phoneEligible = new AtomicBoolean(false);

    /**
     * False from the start of queryProductData until updateInitialFlags sees a call fee response
     * with return code 0; resetRequestFlags also sets it true on each text change.
     */
    public final AtomicBoolean centerLoaded = new AtomicBoolean(false);

    /**
     * Set from isContactEligible when the frequent contacts arrive, cleared by resetContactRequest
     * and set true again by resetRequestFlags; gates the save-contact tip.
     */
    public final AtomicBoolean contactTipEligible = new AtomicBoolean(false);

    /**
     * Set false in onCreate; onDestroy reports the flow product type when it is true and the
     * normal type otherwise.
     */
    public boolean fromFlow;

    /**
     * True when the number came from the contact picker or a frequent-contact button; while it is
     * true with a non-blank contactName, matchHistoryName keeps that name instead of the history
     * name.
     */
    public boolean fromContact;

    /**
     * Set true in onCreate and cleared by finishPendingLoad, by the empty-input path of the
     * watcher and by the no-network retry click; while true, requestProductData shows no offline
     * toast and scheduleRefresh does nothing.
     */
    public boolean onCreateFlag;

    /**
     * Blocks a second forward-traffic query while one runs; queryForwardProduct clears it on both
     * success and failure.
     */
    public boolean isClickForward;

    public RechargeNumberAdapter historyAdapter;

    /**
     * Wall-clock millisecond time of the last call fee response; zero means none yet, and
     * scheduleRefresh then does nothing.
     */
    public long callFeeTimestamp;

    /**
     * Display name for the current number, filled from the picker, a chosen contact button,
     * history or the own-number label, and shown in the operator tip and forward dialog.
     */
    public String contactName;

    /**
     * Latest call fee response, set by the fragment callback and again from the view model in
     * showRechargeCenter; used to pick item details when applying.
     */
    public RechargeCenterResponse callFeeResponse;

    /**
     * Latest data-product response; also the source of the phone number for forward-traffic items.
     */
    public RechargeCenterResponse flowResponse;

    /**
     * Main-thread handler for the delayed login check and last-recharge retries; onDestroy removes
     * all its pending work.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last number whose save-contact tip counter was increased, so repeated calls for the same
     * number add only one count; resetRequestFlags sets it back to an empty string.
     */
    public String lastContactPhone;

    /**
     * Phone number to frequent-contact button, held weakly so a detached button can be collected;
     * showContactList rebuilds it and a duplicate number keeps only the last button.
     */
    public final Map<String, WeakReference<TextView>> contactViewsMap = new ConcurrentHashMap<>();

    public RechargeCenterViewModel centerViewModel;

    public GoodsInfoViewModel goodsViewModel;

    public RechargeNumberViewModel numberViewModel;

    /**
     * Product type from the rechargeType intent extra; stays at the normal type when the extra is
     * empty or not a number, and is used only for the start report.
     */
    public int rechargeType = PRODUCT_TYPE_NORMAL;

    /**
     * Connectivity receiver created on first registration and dropped again when it is
     * unregistered in onDestroy.
     */
    public NetworkChangeReceiver mConnReceiver;

    /**
     * Guards against registering or unregistering the receiver twice.
     */
    public boolean mIsBroadcastReg;

    /**
     * Merchant order number kept only for cash type "2"; onPayBack passes it to the payment
     * screen, and it survives recreation through the saved state.
     */
    public String orderNo;

    /**
     * Result of the latest recommendation request, stored even when it cannot be shown yet so
     * showRechargeCenter can apply it later.
     */
    public RechargeGoodsInfo goodsInfo;

    /**
     * Random id of the newest recommendation request; a callback carrying any other id is ignored,
     * so a slow earlier response cannot overwrite a newer one.
     */
    public volatile String goodsRequestId;

    /**
     * False while a recommendation request is pending and set true by showRechargeCenter once both
     * product responses exist; whichever of the two finishes second applies the goods.
     */
    public volatile boolean goodsLoadedFlag = false;

    /**
     * Set once the history LiveData has delivered a non-null list; tryLoadRecharge needs this and
     * contactRequested.
     */
    public boolean historyRequested = false;

    /**
     * Set once the frequent-contact state has been handled; tryLoadRecharge needs this and
     * historyRequested.
     */
    public boolean contactRequested = false;

    /**
     * Makes requestHomeActive run at most once for this activity instance.
     */
    public boolean recommendRequested;

    /**
     * Counts retries in checkLastRecharge; after MAX_PHONE_RETRY the keyboard is shown instead.
     */
    public int phoneRetryCount = 0;

    /**
     * Refresh timer whose task holds the activity weakly, so a pending countdown does not keep a
     * destroyed screen alive.
     */
    public final ProductRefreshTimer refreshTimer = new ProductRefreshTimer(new RefreshTask(this));

    /**
     * Every edit, including setText calls made by this class, passes through this watcher, so
     * filling the field from history, a contact or the last recharge also starts the product
     * query.
     */
    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Resets the tip flags and lastContactPhone on each change, so the save-contact tip
            // can count again for the new number.
            triggerResetRequests(RechargeCenterActivity.this);
            setCallFeeLoading(RechargeCenterActivity.this, false);
            // Clears the number tip; checkLoadReady only proceeds while this text is empty.
            getTipsText(RechargeCenterActivity.this).setText("");
            if (sequence != null && sequence.length() != 0) {
                // Non-empty input: fragment items are refreshed and disabled until the new number
                // has products.
                triggerPauseFragments(RechargeCenterActivity.this);
                getIconReset(RechargeCenterActivity.this).setVisibility(View.VISIBLE);
                // Inserts the display spaces into the field from the changed range.
                RechargeCenterDataUtil.formatPhoneInput(sequence, start, before, getPhoneEdit(RechargeCenterActivity.this));
                // Spaces are stripped for every check, e.g. "123 4567 8901" becomes "12345678901".
                String phoneNum = sequence.toString().replaceAll(" ", "");
                triggerPhoneInput(RechargeCenterActivity.this, phoneNum);
                triggerHistoryFilter(RechargeCenterActivity.this, phoneNum, false);
                // checkPhoneNumberChanged starts the product query only when the stripped number
                // has exactly 11 characters.
                triggerPhoneCheck(RechargeCenterActivity.this, phoneNum);
                triggerProductTypeEvent(RechargeCenterActivity.this, "event_id_telephone_num_text_changed", 1);
                triggerEvent(RechargeCenterActivity.this, "event_id_telephone_num_text_changed",
                        "telephone number text changed");
                return;
            }
            // Empty input: leaving the first-load state lets later offline toasts and scheduled
            // refreshes happen.
            setOnCreateFlag(RechargeCenterActivity.this, false);
            getIconReset(RechargeCenterActivity.this).setVisibility(View.GONE);
            triggerResetFragments(RechargeCenterActivity.this);
            // The contact name and origin are dropped so a later number does not inherit them.
            setContactName(RechargeCenterActivity.this, null);
            setFromContact(RechargeCenterActivity.this, false);
            // Every recommendation widget is given an empty list, so no goods for the old number
            // stay on screen.
            clearRechargeState(RechargeCenterActivity.this);
        }
    };

    /**
     * Builds the screen in an order the later steps depend on: theme before inflation, view models
     * before initView because initContactViews observes numberViewModel, initView before initData
     * because the managers take the found views, and applyTheme after the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated layout uses it.
        SetNoTitleTheme();

        setContentView(R.layout.activity_recharge_center);
        LogC.m(LOG_TAG, "onCreate", false);
        // Marks the first load; onResume's finishPendingLoad uses it to fill the field once from
        // the last recharge or registered number.
        onCreateFlag = true;
        fromFlow = false;
        setupStatusBar();
        // Channels and recharge type are read before any report or query uses them.
        initIntentParams();

        goodsViewModel = new ViewModelProvider(this).get(GoodsInfoViewModel.class);
        // Each posted goods list rebuilds the home grid through updateHomeGrid.
        goodsViewModel.getGoodsList().observe(this, this::updateHomeGrid);

        numberViewModel = new ViewModelProvider(this).get(RechargeNumberViewModel.class);
        // History updates go through onHistoryChanged, which also marks the history as loaded.
        numberViewModel.getRechargeHistoryLiveData().observe(this, this::onHistoryChanged);

        centerViewModel = new ViewModelProvider(this).get(RechargeCenterViewModel.class);
        // Shows or hides the progress dialog as the view model's loading state changes.
        centerViewModel.getLoadingState().observe(this, new RechargeCenterLoadingObserver(this));
        // Any change of the submitting state makes showRechargeCenter read the finished responses.
        centerViewModel.getSubmittingState().observe(this, new RechargeCenterMetaStatusObserver(this));

        // A true value here starts the recommendation and home-activity requests.
        centerViewModel.getProductsLoadingState().observe(this, new RequestGoodsInfoObServer());
        initView();

        initData();
        // Only on a fresh start; after recreation onRestoreInstanceState restores the history and
        // local number instead.
        if (savedInstanceState == null) {
            resetHistoryAndPhone();
        }
        applyTheme();

        applyElderTextSize();
        initListener();

        // Registered here and unregistered in onDestroy.
        registerNetworkReceiver();

        // With no connection the offline view replaces the progress bar from the start.
        checkNoNetworkProgress();
        reportStartEvent("event_id_click_recharge_start", rechargeType);
    }

    /**
     * Keeps the value from RiskControlUtil.getRegisterPhoneNumber() only when it is non-empty and contains no '*'.
     */
    private void resetHistoryAndPhone() {
        // Clears any earlier list so stale entries are not shown before the history LiveData
        // delivers.
        historyList.clear();
        String nativePhone = RiskControlUtil.getRegisterPhoneNumber();
        if (!TextUtils.isEmpty(nativePhone) && !nativePhone.contains("*")) {
            LogC.m(LOG_TAG, "dealData showEditTextAndRequest", false);
            localNumber = nativePhone;
        }
    }

    /**
     * Switches to a no-title system theme when the platform resource exists; a zero identifier
     * means it was not found and the current theme stays.
     */
    private void SetNoTitleTheme() {
        int id = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (id != 0) {
            setTheme(id);
        }
    }

    /**
     * Stores the fields that onRestoreInstanceState reads back; historyList is cast to ArrayList
     * for the parcelable list.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localNumber", localNumber);
        outState.putString("mercOrderNo", orderNo);
        outState.putBoolean("onCreateFlag", onCreateFlag);
        outState.putParcelableArrayList("historyList", (ArrayList) historyList);
    }

    /**
     * Runs after onCreate, so onCreate skipped resetHistoryAndPhone and these values take over
     * before onResume.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        localNumber = savedInstanceState.getString("localNumber");
        orderNo = savedInstanceState.getString("mercOrderNo");
        onCreateFlag = savedInstanceState.getBoolean("onCreateFlag");
        historyList = savedInstanceState.getParcelableArrayList("historyList");
    }

    /**
     * Each resume resumes the banner, fills the field on the first pass, reloads history and
     * frequent contacts, checks login after a delay and refreshes stale products.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.m(LOG_TAG, "onResume", false);
        // When FaJumpRechargeOperator.isRechargeUnsupported() is true, the rest of resume handling is skipped and
        // FaJumpRechargeOperator.jumpToWalletPage takes over.
        if (FaJumpRechargeOperator.isRechargeUnsupported()) {
            LogC.t(LOG_TAG, "nonJumpRechargeCenterPage", false);
            FaJumpRechargeOperator.jumpToWalletPage(this);
            return;
        }
        if (centerAdManager != null) {
            centerAdManager.resumeBanner();
        }

        // Only does work on the first resume after onCreate.
        finishPendingLoad();
        // History is reloaded on every resume; onHistoryChanged receives the result.
        numberViewModel.queryRechargeHistoryAsync();
        // Re-queries the frequent contacts and keeps the save-contact tip off until they arrive.
        resetContactRequest();
        checkLoginDelayed();

        // Re-queries or reschedules when a call fee result already exists and the first load is
        // over.
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.m(LOG_TAG, "onPause", false);
        // The banner pauses while the screen is not in front.
        if (centerAdManager != null) {
            centerAdManager.pauseBanner();
        }
    }

    /**
     * Handles the picker result and reloads products after payment, after a refresh result, and
     * reports closing the external cashier page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.m(LOG_TAG, "onActivityResult requestCode: " + requestCode, false);
        super.onActivityResult(requestCode, resultCode, data);

        // A contact pick is handled only with data and RESULT_OK; a cancelled pick falls through
        // to nothing.
        if (data != null && resultCode == RESULT_OK && requestCode == CONTACT_PICK_REQUEST_CODE) {
            handleContactResult(data);
        } else if (requestCode == PAY_RESULT_REQUEST_CODE
                && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED || resultCode == 30004)) {
            LogC.m(LOG_TAG, "onActivityResult resultCode: " + resultCode, false);
            requestProductData();
        } else if (requestCode == REFRESH_REQUEST_CODE) {
            requestProductData();
        } else if (requestCode == UNION_PAY_H5_REQUEST_CODE) {
            ReportUtil.newBuilder("event_id_close_union_pay_h5")
                    .setBiType()
                    .addNfcParams(mContext)
                    .commit();
        }
    }

    /**
     * Expects the picker helper to return the contact name at index 0 and the number at index 1;
     * the number is written into the field, and the watcher does the rest.
     */
    public final void handleContactResult(Intent data) {
        String[] contacts = RechargeCenterDataUtil.getPhoneContact(this, data.getData());

        // Fewer than two entries or an empty number ends the handling, and the field stays
        // unchanged.
        if (contacts.length <= 1 || contacts[1].length() == 0) {
            LogC.m(LOG_TAG, "onActivityResult contacts[1] length\uff1a0", false);
            return;
        }

        // An empty name after removing spaces keeps any earlier contactName and fromContact.
        String contactName = contacts[0].replaceAll(" ", "");
        if (!TextUtils.isEmpty(contactName)) {
            this.contactName = contactName;
            fromContact = true;
        }

        String phoneNum = contacts[1];
        phoneNum = RechargeCenterDataUtil.normalizeContactNumber(phoneNum);
        // A number that normalizes to empty ends the handling.
        if (TextUtils.isEmpty(phoneNum)) {
            LogC.k(LOG_TAG, "onActivityResult phoneNum is null");
            return;
        }
        LogC.m(LOG_TAG, "onActivityResult phoneNum length\uff1a" + phoneNum.length(), false);
        // Longer numbers keep their last 11 characters, so a 13-character value with a two-digit
        // prefix becomes the plain 11-character number.
        if (phoneNum.length() >= PHONE_NUMBER_LENGTH) {
            phoneNum = phoneNum.substring(phoneNum.length() - PHONE_NUMBER_LENGTH);

            // Picking the device's own number replaces the contact name with a fixed title string.
            if (!TextUtils.isEmpty(localNumber) && localNumber.equals(phoneNum)) {
                this.contactName = getResources().getString(R.string.huaweipay_title);
            }

            // setText with the formatted 11-character number makes the watcher start the product
            // query.
            phoneNum = RechargeCenterDataUtil.formatCardNumber(phoneNum);
            phoneEdit.setText(phoneNum);
            // The history drop-down is hidden because a full number was chosen.
            historyLayout.setVisibility(View.GONE);
            LogC.k(LOG_TAG, "onActivityResult done");
        } else {
            // Shorter numbers are written as they are; the watcher will not query them.
            phoneEdit.setText(phoneNum);
        }
    }

    /**
     * Dispatches clicks for the header, clear, contacts, record, agreement and retry views after a
     * per-view double-click check; the click instrumentation call is made on every return path.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        // 500 ms for most views and 2000 ms for help, e.g. a second help tap 1500 ms after the
        // first is dropped.
        long timeInterval = CLICK_INTERVAL_MS;
        if (view.getId() == R.id.iv_recharge_help) {
            timeInterval = HELP_CLICK_INTERVAL_MS;
        }
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), timeInterval)) {
            LogC.k(LOG_TAG, "onClick double click and return,timeInterval " + timeInterval);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.iv_clear_phone) {
            // Clearing the text runs the watcher's empty branch, which resets fragments, name and
            // recommendations.
            phoneEdit.setText("");
            phoneEdit.requestFocus();
            InputMethodManager inputMM = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMM.showSoftInput(phoneEdit, 0);
            phoneEdit.setCursorVisible(true);
            // An empty number resets every contact button to its unselected look.
            showContactTip("");
        } else if (view.getId() == R.id.iv_recharge_back) {
            finish();
        } else if (view.getId() == R.id.iv_recharge_help) {
            RechargeUtil.openJumpActivity(this);
            reportLogEvent("event_id_click_help", "click help from RechargeCenter");
            reportBiEvent("event_id_click_help", "click help", "click help from RechargeCenter");
        } else if (view.getId() == R.id.iv_contacts_group) {
            // Without contact permission only the permission request is made; the picker opens on
            // a later tap.
            if (!BaseLibUtil.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                RechargeUtil.requestContactsPermission(this, "RechargeCenterActivity");
            } else {
                Intent intent = new SafeIntent(new Intent(Intent.ACTION_PICK));
                // Limits the picker to phone-number entries.
                intent.setType("vnd.android.cursor.dir/phone_v2");
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, CONTACT_PICK_REQUEST_CODE);
            }
            reportBiEvent("event_id_click_read_contacts", "click contacts group", "click contacts group from RechargeCenter");
        } else if (view.getId() == R.id.iv_recharge_record) {
            onRecordClick(view);
        } else if (view.getId() == R.id.tv_user_agreement) {
            WebViewActivityUtil.openAgreementPage(this, this.getResources().getString(R.string.user_protocol));
        } else if (view.getId() == R.id.wallet_main_hwpay_net_error_reason
                || view.getId() == R.id.wallet_main_hwpay_net_error_image) {
            // Still offline: the tap does nothing.
            if (!NetworkUtil.isNetworkConnected(this)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            noNetworkView.setVisibility(View.GONE);
            // Clearing the first-load flag makes a later failure show the offline toast.
            onCreateFlag = false;
            requestProductData();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the recharge records for a logged-in account, otherwise starts the tourist login; the
     * view id decides whether the report says the button or the reminder was used.
     */
    public final void onRecordClick(View view) {
        if (!AccountManager.getInstance().isAccountLogin(this)) {
            LoginAccountUtil.loginTourist(this, "RechargeCenterActivity");
            return;
        }
        SafeStartActivityUtil.startActivity(this, new Intent(this, RechargeRecordActivity.class));
        if (view.getId() == R.id.iv_recharge_record) {
            reportBiEvent("event_id_click_recharge_record", "click record", "click record from btn");
            reportLogEvent("event_id_click_recharge_record", "click record from btn");
        } else {
            reportBiEvent("event_id_click_recharge_record", "click record", "click record from reminder");
            reportLogEvent("event_id_click_recharge_record", "click record from reminder");
        }
    }

    /**
     * Forwards the new configuration to the banner, more-service and top-ad managers, resizes an
     * open forward dialog and rebuilds the grid with the column count for the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != centerAdManager) {
            centerAdManager.onConfigChanged(newConfig);
        }
        if (null != moreServerManager) {
            moreServerManager.onConfigurationChanged(newConfig);
        }
        if (null != topAdManager) {
            topAdManager.onConfigurationChanged(newConfig);
        }
        if (null != forwardDialog) {
            forwardDialog.setDialogHeight();
        }
        updateGridLayout();
        LogC.m(LOG_TAG, "onConfigurationChanged", false);
    }

    /**
     * Tears down dialogs, pending handler work, managers, the refresh timer, the session, the
     * progress dialog and the receiver before reporting the product type and calling super.
     */
    @Override
    public void onDestroy() {
        if (couponDialog != null) {
            couponDialog.dismissDialog();
            couponDialog = null;
        }
        if (mainHandler != null) {
            // Drops the delayed login check and last-recharge retries so none runs on a destroyed
            // screen.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (null != centerAdManager) {
            centerAdManager.onDestroy();
        }
        if (null != moreServerManager) {
            moreServerManager.onDestroy();
        }
        if (topNoticeManager != null) {
            topNoticeManager.clearCallBack();
        }
        if (clearHistoryDialog != null && clearHistoryDialog.isDialogShowing()) {
            clearHistoryDialog.dismissDialog();
        }
        if (forwardDialog != null) {
            forwardDialog = null;
        }

        if (refreshTimer != null) {
            // Stops the countdown so the refresh task does not fire after destruction.
            refreshTimer.cancel();
        }
        // Ends the shared recharge session whose category and operator this screen read.
        RechargeSession.getInstance().endSession();
        cancelProgress();
        unregisterNetworkReceiver();

        if (fromFlow) {
            reportProductType(PRODUCT_TYPE_FLOW, "RechargeAccessingRechargeCenter");
        } else {
            reportProductType(PRODUCT_TYPE_NORMAL, "RechargeAccessingRechargeCenter");
        }
        super.onDestroy();
    }

    /**
     * Sets the navigation bar color and layout flags by theme, then makes the status bar
     * transparent and drawn by the window.
     */
    private void setupStatusBar() {
        if (BaseActionBarUtil.isDarkTheme(this)) {
            // Dark navigation bar icons are requested only when BaseActionBarUtil.isDarkTheme is false.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.hwbottomnavigationview_bg));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.emui_color_subbg));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        // A translucent status bar would overlay its own tint; clearing it and drawing system bar
        // backgrounds lets the transparent color show the head background.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Sizes the status-bar cover view to the status bar height, because the layout is laid out
     * full screen under it.
     */
    public final void updateStatusBarHeight() {
        LinearLayout statusBarCover = findViewById(R.id.status_bar_cover_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarCover.getLayoutParams();
        layoutParams.height = SystemBarUtils.getStatusBarHeight(this);
        statusBarCover.setLayoutParams(layoutParams);
    }

    /**
     * Tints the icons and hint color; when ThemeUtil.b accepts this context the hint is lighter
     * and the contact-list settings icon is tinted too.
     */
    public final void applyTheme() {
        if (ThemeUtil.b(this)) {
            phoneEdit.setHintTextColor(getResources().getColor(R.color.white_3_3));
            Drawable settingsDrawable = ImageUtil.f(this, R.drawable.ic_public_settings,
                    ContextCompat.getColor(getBaseContext(), R.color.wallet_black));
            ((HwImageView) findViewById(R.id.jump_contact_list)).setImageDrawable(settingsDrawable);
        } else {
            phoneEdit.setHintTextColor(getResources().getColor(R.color.black_3_3));
        }
        Drawable contactsDrawable = ImageUtil.f(this, R.drawable.ic_public_contacts_group,
                getResources().getColor(R.color.wallet_black));
        contactsGroupIcon.setImageDrawable(contactsDrawable);
        Drawable closeDrawable = ImageUtil.f(this, R.drawable.ic_public_close,
                getResources().getColor(R.color.wallet_appbar_subtitle));
        clearPhoneIcon.setImageDrawable(closeDrawable);
        // Right-to-left layouts get the mirrored back arrow.
        if (UiUtil.isRtlLayout()) {
            backIcon.setImageResource(R.drawable.ic_public_back_new_dark_rtl);
        } else {
            backIcon.setImageResource(R.drawable.ic_public_back_new_dark);
        }
    }

    /**
     * Reads the channel extras; a special main channel is saved, while other launches take
     * mainChannel and subChannel from the saved special channel when one exists.
     */
    public final void initIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        intentMainChannel = intent.getStringExtra("mainChannel");
        mainChannel = intent.getStringExtra("mainChannel");
        subChannel = intent.getStringExtra("subChannel");
        if (RechargeCenterDataUtil.isSpecialChannel(intentMainChannel)) {
            RechargeCenterDataUtil.saveSpecialChannel(intentMainChannel, subChannel);
        } else {
            Map<String, String> channelInfo = RechargeCenterDataUtil.getSpecialChannel();
            // An empty saved map keeps the intent's own channels.
            if (!channelInfo.isEmpty()) {
                mainChannel = channelInfo.get("mainChannel");
                subChannel = channelInfo.get("subChannel");
            }
        }
        dealRechargeType(intent);
    }

    /**
     * Parses the rechargeType extra; an empty or non-numeric value leaves rechargeType at its
     * default of PRODUCT_TYPE_NORMAL.
     */
    public final void dealRechargeType(SafeIntent intent) {
        String rechargeTypeStr = intent.getStringExtra("rechargeType");
        LogC.k(LOG_TAG, "dealRechargeType type is " + rechargeTypeStr);
        if (TextUtils.isEmpty(rechargeTypeStr)) {
            return;
        }
        try {
            rechargeType = Integer.parseInt(rechargeTypeStr);
        } catch (NumberFormatException e) {
            LogC.e(LOG_TAG, "NumberFormatException is error.");
        }
    }

    /**
     * Registers the connectivity receiver once; the flag stops a second registration.
     */
    private void registerNetworkReceiver() {
        LogC.m(LOG_TAG, "registerBroadcast enter", false);
        if (!mIsBroadcastReg) {
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (mConnReceiver == null) {
                mConnReceiver = new NetworkChangeReceiver();
            }
            mIsBroadcastReg = true;
            this.registerReceiver(mConnReceiver, intentFilter);
        }
    }

    /**
     * Unregisters only a registered receiver and drops it, so a later register call creates a new
     * one.
     */
    private void unregisterNetworkReceiver() {
        LogC.m(LOG_TAG, "unRegisterBroadcast enter", false);
        NetworkChangeReceiver receiver = mConnReceiver;
        if (receiver != null && mIsBroadcastReg) {
            unregisterReceiver(receiver);
            mIsBroadcastReg = false;
            mConnReceiver = null;
        }
    }

    /**
     * Finds the two product fragments, passes the activity, extend and source extras to the flow
     * fragment, creates the presenters and managers with views found in initView, and starts the
     * notice, float banner and config loads.
     */
    private void initData() {
        LogC.m(LOG_TAG, "initData", false);
        FragmentManager fm = getSupportFragmentManager();
        callFeeFragment = (RechargeCallFeeFragment) fm.findFragmentById(R.id.callFeeFragment);
        flowFragment = (RechargeFlowFragment) fm.findFragmentById(R.id.flowFragment);
        // Arguments are set only when the flow fragment exists in the layout.
        if (flowFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("activityCode", getIntentExtra("activityCode"));
            bundle.putString("extend", getIntentExtra("extend"));
            bundle.putString("source", getIntentExtra("source"));
            flowFragment.setArguments(bundle);
        }

        activePresenter = new QueryRechargeActivePresenter(this, callFeeFragment);
        productPresenter = new QueryRechargeProductPresenter(this);
        applyPresenter = new ApplyRechargePresenter(this, this);
        topAdManager = new RechargeTopAdManager(this, topAdCard, topAdView, scrollView, bottomContentLayout);
        centerAdManager = new RechargeCenterAdManager(this, bannerView);
        preferenceManager = new RechargePreferenceManager(this, preferenceCard, preferenceRecycler);
        moreServerManager = new RechargeMoreServerManager(this, serviceCardRecycler, moreServerCard);
        topNoticeManager = new RechargeTopNoticeManager(this, abnormalStateText);
        // Notice data is loaded before any query; queryProductData checks isNoticeEnabled from
        // this manager.
        topNoticeManager.loadNoticeData();
        RechargeFloatBannerManager floatBannerMgr = new RechargeFloatBannerManager(this);
        floatBannerMgr.refreshFloatBanner();
        serviceManager = new RechargeServiceManager();
        RechargeUtil.refreshRechargeConfigAsync();
    }

    /**
     * Finds and wires every view, shows the progress bar, then sets up the grid, history list and
     * contact views.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        hideHead();
        scrollView = findViewById(R.id.nested_scroll);
        titleLayout = findViewById(R.id.layout_recharge_title);
        updateStatusBarHeight();

        headBgImage = findViewById(R.id.iv_head_bg);
        noNetworkView = findViewById(R.id.no_network);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg, null));
        LinearLayout headLayout = findViewById(R.id.layout_recharge_head);
        centerLayout = findViewById(R.id.layout_recharge_center);
        abnormalStateText = findViewById(R.id.tv_abnormal_state);

        abnormalStateText.setSelected(true);
        HwAdvancedCardView advancedCard = findViewById(R.id.head_advanced_card);
        phoneEdit = findViewById(R.id.hw_phone_edit);
        // The cursor stays hidden until the field is touched or cleared.
        phoneEdit.setCursorVisible(false);
        // Attached here, so later setText calls in this class start the watcher flow.
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        clearPhoneIcon = findViewById(R.id.iv_clear_phone);
        contactsGroupIcon = findViewById(R.id.iv_contacts_group);
        lineView = findViewById(R.id.view_line_edit);
        View rechargeRecord = findViewById(R.id.iv_recharge_record);
        HwTextView userAgreement = findViewById(R.id.tv_user_agreement);
        userAgreement.setText(this.getResources().getString(R.string.user_protocol));
        historyLayout = findViewById(R.id.linear_history_root);
        tipsText = findViewById(R.id.tv_phone_tips);
        backIcon = findViewById(R.id.iv_recharge_back);
        View iconRechargeHelp = findViewById(R.id.iv_recharge_help);
        serviceCardRecycler = findViewById(R.id.service_card_recyclerview);
        moreServerCard = findViewById(R.id.card_more_server_back_view);
        topAdCard = findViewById(R.id.card_top_ad_back_view);
        bannerView = findViewById(R.id.recharge_center_banner);
        preferenceCard = findViewById(R.id.preference_card_view);
        preferenceRecycler = findViewById(R.id.recyclerView);
        topAdView = findViewById(R.id.recharge_top_ad_view);
        bottomContentLayout = findViewById(R.id.rechart_bottom_content_view);
        backIcon.setOnClickListener(this);
        iconRechargeHelp.setOnClickListener(this);
        noNetworkView.setRefreshListener(this);
        clearPhoneIcon.setOnClickListener(this);
        contactsGroupIcon.setOnClickListener(this);
        rechargeRecord.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        UiUtil.b(headLayout);
        UiUtil.b(centerLayout);
        UiUtil.adaptView(advancedCard);
        // Stays visible until a response, an offline state or showSoftInputField hides it.
        progressBar.setVisibility(View.VISIBLE);
        initGridRecycler();
        initHistoryRecycler();

        // Needs numberViewModel, which onCreate creates before initView.
        initSubviews();
    }

    /**
     * Puts the home grid in a vertical grid with the current column count and an 8 dp right gap
     * per item.
     */
    public final void initGridRecycler() {
        homeGridRecycler = findViewById(R.id.home_grid_recyclerview);
        homeGridCard = findViewById(R.id.card_home_grid_back_view);
        // Removing an earlier decoration keeps the gap from being added twice when this runs
        // again.
        if (homeGridRecycler.getItemDecorationCount() > 0) {
            homeGridRecycler.removeItemDecorationAt(0);
        }
        homeGridRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = UiUtil.dpToPx(RechargeCenterActivity.this, 8.0F);
            }
        });
        homeGridRecycler.setLayoutManager(
                new GridLayoutManager(this, RechargeCenterDataUtil.getGridColumnCount(), GridLayoutManager.VERTICAL, false));
        gridAdapter = new RechargeGridAdapter();
        homeGridRecycler.setAdapter(gridAdapter);
    }

    /**
     * Sets up the history drop-down: picking an entry reports it and fills the field, removing one
     * asks for confirmation before deleting the number through the view model.
     */
    public final void initHistoryRecycler() {
        HwRecyclerView contactsRecyclerView = findViewById(R.id.recharge_history_number_recycler);
        contactsRecyclerView.setAutoScrollEnable(false);
        contactsRecyclerView.enableOverScroll(false);

        contactsRecyclerView.setWillNotDraw(false);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new RechargeNumberAdapter();
        historyAdapter.setClickListener(new RechargeNumberAdapter.RechargeNumberClickLister() {
            @Override
            public void onNumberSelect(RechargeHistoryBean rechargeHistoryBean) {
                reportHistoryClick(rechargeHistoryBean.getPhoneNum());
                fillHistoryPhone(rechargeHistoryBean);
            }

            @Override
            public void onNumberRemove(RechargeHistoryBean rechargeHistoryBean) {
                clearHistoryDialog = new ReChargeClearHistoryDialog(RechargeCenterActivity.this,
                        rechargeHistoryBean.getFormatPhoneNumber(),
                        new ReChargeClearHistoryDialog.ClearHistoryDialogCallback() {
                            @Override
                            public void onConfirm() {
                                LogC.m(LOG_TAG, "sure delete history", false);
                                // Deletion goes through the view model; the refreshed history then
                                // reaches onHistoryChanged.
                                numberViewModel.deleteRechargeNumber(rechargeHistoryBean.getPhoneNum());
                                reportLogEvent("event_id_sure_delete_history", "sure delete history");
                                reportBiEvent("event_id_sure_delete_history", "sure delete history", "sure delete history");
                            }

                            @Override
                            public void onCancel() {
                                LogC.m(LOG_TAG, "cancel delete history", false);
                                reportLogEvent("event_id_cancel_delete_history", "cancel delete history");
                                reportBiEvent("event_id_cancel_delete_history", "cancel delete history", "clear RechargeHistory");
                            }
                        });
                clearHistoryDialog.showDialog();
                reportLogEvent("event_id_click_delete_history", "delete history");
                reportBiEvent("event_id_click_delete_history", "delete history", "delete history");
            }
        });
        contactsRecyclerView.setAdapter(historyAdapter);
    }

    /**
     * Finds the contact list views, observes the frequent contacts and opens the manager screen
     * from the jump area.
     */
    public final void initContactViews() {
        contactsFlexLayout = findViewById(R.id.fre_contact_flex);
        contactListLayout = findViewById(R.id.fre_contact_list_layout);
        numberViewModel.getFrequentContactsLiveData().observe(this, this::onFrequentContactsChanged);
        RelativeLayout manageRlContainer = findViewById(R.id.jump_contact_area);
        manageRlContainer.setOnClickListener(view -> onContactManagerClick(view));
    }

    /**
     * Wires the save-contact button of the tip.
     */
    public final void initContactSave() {
        contactSaveTipLayout = findViewById(R.id.contact_save_tip_layout);
        HwButton saveContactButton = findViewById(R.id.contact_save_button);
        saveContactButton.setOnClickListener(view -> onSaveContactClick(saveContactButton, view));
    }

    /**
     * Records the number for the collected personal information list, storing only the value
     * Anonymizer.m returns for it.
     */
    public final void reportPersonalInfo(String phoneNum) {
        CollectedPersonalAggregationContent aggregationContent =
                new CollectedPersonalAggregationContent().key(
                                getString(R.string.personal_info_collect_key_phone_number))
                        .value(Anonymizer.m(phoneNum));
        CollectedPersonalContent content =
                new CollectedPersonalContent().contentType(3).data(aggregationContent);
        CollectedPersonalInfoConstant.Group group = CollectedPersonalInfoConstant.Group.BASIC;
        CollectedPersonalInfoConstant.Type type = CollectedPersonalInfoConstant.Type.BASIC_CONTACTS;
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(group.getValue())
                .type(type.getValue())
                .purpose(getString(R.string.hw_recharge_person_purpose))
                .scene(getString(R.string.hw_recharge_person_scene))
                .content(content));
    }

    /**
     * Touching the field shows the cursor and the history; the login prompt text opens login.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        phoneEdit.setOnTouchListener(this::onPhoneTouch);
        abnormalStateText.setOnClickListener(this::onTipsLoginClick);
    }

    /**
     * Waits CHECK_LOGIN_DELAY_MS before checking login; offline it does not schedule anything.
     */
    public final void checkLoginDelayed() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogC.m(LOG_TAG, "checkIsLogin network available false", false);
            return;
        }
        mainHandler.postDelayed(this::checkLoginAndQuery, CHECK_LOGIN_DELAY_MS);
    }

    /**
     * Shows the offline view in place of the progress bar when there is no connection.
     */
    private void checkNoNetworkProgress() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogC.m(LOG_TAG, "checkShowProgressBar no network", false);
            noNetworkView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Contact buttons are disabled while a query for a full number runs and enabled again when it
     * ends or cannot start.
     */
    public final void setContactButtonsClickable(boolean clickable) {
        contactViewsMap.values().forEach(ref -> setViewClickable(clickable, ref));
    }

    /**
     * A collected button is skipped.
     */
    public static void setViewClickable(boolean clickable, WeakReference<TextView> contactViewRef) {
        if (null == contactViewRef.get()) {
            return;
        }
        contactViewRef.get().setClickable(clickable);
    }

    public void initSubviews() {
        initContactViews();
        initContactSave();
    }

    /**
     * Formats the number before writing it, which starts the watcher flow.
     */
    public final void setPhoneText(String phoneNum) {
        phoneEdit.setText(RechargeCenterDataUtil.formatCardNumber(phoneNum));
    }

    /**
     * Called on the UI thread for each call fee response: hides progress and the offline view,
     * then shows the error state for a non-zero code or clears the notice and shows the fragment's
     * loading tip.
     */
    public final void welcome(RechargeCenterResponse data) {
        progressBar.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        if (data.getReturnCode() != 0) {
            showAbnormalState(data.getReturnCode(), data.getReturnDesc());
        } else {
            showTipNotice("");
            updateCallFeeLoading(true);
        }
    }

    /**
     * Chooses where an error appears. A code other than 1 that isNotBlockedErrorCode accepts
     * becomes a top notice: returnDesc only for 1003 with a non-empty text, otherwise the generic
     * server error. Every other code colors the number tip and line: returnDesc for 1001 or 1002
     * with text, otherwise the unsupported-number text. E.g. code 1 always gives the
     * unsupported-number tip.
     */
    public final void showAbnormalState(int returnCode, String returnDesc) {
        LogC.m(LOG_TAG, "showAbnormalState returnCode: " + returnCode, false);
        reportLogEvent("event_id_pay_return_code", "returnCode=" + returnCode + ", returnDesc=" + returnDesc);
        if (returnCode != 1 && RechargeCenterDataUtil.isNotBlockedErrorCode(returnCode)) {
            tipsText.setText("");
            tipsText.setContentDescription(null);
            abnormalStateText.setSelected(true);
            showTipNotice(returnCode != 1003 || TextUtils.isEmpty(returnDesc)
                    ? getResources().getString(R.string.hw_recharge_server_error) : returnDesc);
        } else {
            showTipNotice("");
            tipsText.setTextColor(getResources().getColor(R.color.wallet_theme_color));
            lineView.setBackgroundColor(getResources().getColor(R.color.wallet_theme_color));
            if ((returnCode != 1001 && returnCode != 1002) || TextUtils.isEmpty(returnDesc)) {
                tipsText.setText(getResources().getString(R.string.hw_recharge_mobile_number_not_supported));
                tipsText.setContentDescription(
                        getResources().getString(R.string.hw_recharge_mobile_number_not_supported));
            } else {
                tipsText.setText(returnDesc);
                tipsText.setContentDescription(returnDesc);
            }
        }
    }

    /**
     * Sends a report with the common parameters plus an action value.
     */
    private void reportEventAction(String eventId, String action) {
        LinkedHashMap<String, String> intentMap = buildCommonParams();
        intentMap.put("action", action);
        ReportUtil.newBuilder(eventId).setBiType().addNfcParams(this).putParams(intentMap).commit();
    }

    /**
     * Opens the tourist login only when the notice shows exactly the login prompt text.
     */
    @HAInstrumented
    private void onTipsLoginClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.k(LOG_TAG, "onClick to login double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String loginTxt = abnormalStateText.getText().toString();
        if (!TextUtils.isEmpty(loginTxt) && loginTxt.equals(getResources().getString(R.string.hw_recharge_tips_login))) {
            LogC.k(LOG_TAG, "onClick jump to login");
            LoginAccountUtil.loginTourist(this, "rechargeTipsClick");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Saves the number on a worker thread because saveFrequentContact makes a blocking request.
     */
    @HAInstrumented
    public final void onSaveContactClick(HwButton saveContactButton, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(saveContactButton.getId())) {
            LogC.k(LOG_TAG, "onClick to login double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ThreadPoolFactory.executeByType(10010, "RechargeCenterActivity", "center_save_contact",
                this::saveFrequentContact);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the frequent-contact manager only when online, otherwise shows the offline toast.
     */
    @HAInstrumented
    public final void onContactManagerClick(View view) {
        if (NetworkUtil.isNetworkConnected(this)) {
            reportEventAction("event_id_frequent_contact_manager_button", "click");
            RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_commonlyUsedNo_006", "wallet_recharge_commonlyUsedNo_006001");
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, FrequentContactShowActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            ToastManager.showToast(this, R.string.error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Tapping the button for the number already entered does nothing; any other sets the number,
     * which starts the query through the watcher.
     */
    @HAInstrumented
    public final void onContactClick(FrequentContact contact, View view) {
        if (getPhoneInput().equals(contact.getPhoneNumber())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        phoneEdit.setText(RechargeCenterDataUtil.formatCardNumber(contact.getPhoneNumber()));
        fromContact = true;
        reportEventAction("event_id_frequent_contact_button", "click");
        RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_commonlyUsedNo_005", "wallet_recharge_commonlyUsedNo_005001");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handles each new frequent-contact state: recomputes tip eligibility for the current input,
     * shows the tip or hides it, rebuilds the buttons with the account number first, selects the
     * button for the current input and marks contacts as loaded.
     */
    public final void onFrequentContactsChanged(ShowFrequentContactUIState uiState) {
        RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_commonlyUsedNo_004", "wallet_recharge_commonlyUsedNo_004002");
        String phoneNum = getPhoneInput();
        contactTipEligible.set(isContactEligible(phoneNum));
        if (contactTipEligible.get()) {
            showFrequentContactTip(phoneNum);
        } else {
            contactSaveTipLayout.setVisibility(View.GONE);
        }

        // With no contacts the buttons are cleared but loading still counts as done, so
        // tryLoadRecharge is not blocked.
        if (CollectionUtil.isEmpty(uiState.getContacts())) {
            clearContactViews();
            markContactsLoaded();
            return;
        }

        List<FrequentContact> newContactList = new ArrayList<>();
        // The account's own number is placed first and renamed with the fixed title string.
        if (null != uiState.getAccountPhone()) {
            uiState.getAccountPhone().setRemarkName(getResources().getString(R.string.huaweipay_title));
            newContactList.add(uiState.getAccountPhone());
        }
        newContactList.addAll(uiState.getContacts());
        showContactList(newContactList);

        // Highlights the button matching the current input, which also sets contactName.
        if (phoneEdit.getText() != null && phoneEdit.getText().length() > 0) {
            selectContactButton(getPhoneInput());
        }
        markContactsLoaded();
    }

    /**
     * True only for a number that AccountUtil.k accepts, that is not the RiskControlUtil.getRegisterPhoneNumber()
     * number, is not already saved, fits under the 9-contact limit, and whose tip has been shown
     * fewer times than the configured maximum.
     */
    public final boolean isContactEligible(String phoneNum) {
        if (!AccountUtil.isValidPhoneNumber(phoneNum)) {
            return false;
        }

        if (phoneNum.equals(RiskControlUtil.getRegisterPhoneNumber())) {
            return false;
        }

        // Reads the latest frequent-contact state straight from the LiveData; a null state counts
        // as no contacts.
        if (!isContactAddable(phoneNum, numberViewModel.getFrequentContactsLiveData().getValue())) {
            return false;
        }

        int showTimes = getContactTipCount(phoneNum);
        // The configured limit is parsed each call, e.g. "3" allows the tip while the stored count
        // is 0, 1 or 2.
        int maxTimes = Integer.parseInt(getContactSaveTimes());
        return showTimes < maxTimes;
    }

    /**
     * Marks contacts loaded, then lets checkLoadReady see whether history is ready too.
     */
    public final void markContactsLoaded() {
        contactRequested = true;
        checkLoadReady();
    }

    /**
     * Marks history loaded, then lets checkLoadReady see whether contacts are ready too.
     */
    public final void markHistoryLoaded() {
        LogC.k(LOG_TAG, "setGetHistoryData");
        historyRequested = true;
        checkLoadReady();
    }

    /**
     * Shows the outcome first, then for return code 0 with signed data launches the cashier,
     * reports the chosen product and records a trading entry with a link to the recharge records.
     */
    @Override
    public void onApplyRechargeResult(ApplyRechargeResponse response) {
        LogC.m(LOG_TAG, "showApplyRechargeData", false);
        showApplyResult(response);
        if (response.getReturnCode() == 0 && !TextUtils.isEmpty(response.getSingedData())) {
            LogC.m(LOG_TAG, "startHuaweiPay...", false);
            LogC.k(LOG_TAG, "showApplyRechargeData cashType= " + response.getCashType());

            // Cash type "2" takes one cashier launch path and is the only path that stores
            // orderNo; every other cash type takes the other path.
            if ("2".equals(response.getCashType())) {
                orderNo = response.getOrderNo();
                Router.getWalletCommonManager(getApplicationContext()).startHarmonyPay(this, response.getSingedData());
            } else {
                Router.getWalletCommonManager(getApplicationContext()).startHuaweiPay(this, response.getSingedData());
            }

            int productType;
            // Every product type except the normal one is reported as the flow type.
            if (response.getProductType() == PRODUCT_TYPE_NORMAL) {
                productType = PRODUCT_TYPE_NORMAL;
            } else {
                productType = PRODUCT_TYPE_FLOW;
            }
            reportProductEvent(response.getProductCode(), "event_id_click_pay_goods", productType);
            reportProductType(productType, "RechargePullUpCashRegister");

            CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean().group(
                            CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue())
                    .type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue())
                    .purpose(getString(R.string.hw_recharge_person_purpose))
                    .scene(getString(R.string.hw_recharge_person_scene))
                    .content(new CollectedPersonalContent().contentType(2)
                            .data(new CollectedPersonalJumpContent().linkType(2)
                                    .linkName(getString(R.string.hw_recharge_person_link_name_recharge_record))
                                    .linkUrl("wallet://com.huawei/payment?action=com.huawei.wallet.action.RECHARGE_RECORD")
                                    .supportOldAgeMode(false)
                                    .supportChildMode(false)
                                    .isExtendService(true)
                                    .supportGuestMode(false))));
        }
    }

    /**
     * Result code 0 opens RechargePaymentActivity with the second-sign data and order number under
     * PAY_RESULT_REQUEST_CODE, whose result reloads products; the payment result is logged in
     * every case.
     */
    @Override
    public void onPayBack(int trifleErrorId, String orderId, String secondSignData) {
        LogC.m(LOG_TAG, "onPayResultGetted resultCode: " + trifleErrorId, false);
        if (trifleErrorId == 0) {
            Intent intent = new Intent(this, RechargePaymentActivity.class);
            intent.putExtra("payResult", secondSignData);
            intent.putExtra("mercOrderNo", orderNo);
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, PAY_RESULT_REQUEST_CODE);
            // Turns off the activity transition animation.
            overridePendingTransition(0, 0);
        }
        reportLogEvent("event_id_recharge_pay_result", secondSignData);
    }

    /**
     * Reads the stored tip count for this account and number, defaulting to 0.
     */
    public final int getContactTipCount(String phoneNum) {
        String contactTipKey = buildContactTipKey(phoneNum);
        return RechargeSharedPreferences.getInstance().e(contactTipKey, 0);
    }

    /**
     * Reports an item event with the common parameters, the product type (anything not flow
     * becomes 1) and the product code when present.
     */
    public final void reportProductEvent(String productCode, String id, int productType) {
        LinkedHashMap<String, String> eventMap = buildCommonParams();
        eventMap.put("productType",
                Integer.toString(productType == PRODUCT_TYPE_FLOW ? PRODUCT_TYPE_FLOW : PRODUCT_TYPE_NORMAL));
        if (!TextUtils.isEmpty(productCode)) {
            eventMap.put("productCode", productCode);
        }
        reportWithMap(eventMap, id);
    }

    /**
     * Sends a "my number" report when the tapped entry equals localNumber and an "other number"
     * report otherwise.
     */
    public final void reportHistoryClick(final String phoneNum) {
        // Fills localNumber lazily when the value from RiskControlUtil.getRegisterPhoneNumber() is usable and contains
        // no '*'.
        if (StringUtil.isEmpty(localNumber, true)) {
            LogC.m(LOG_TAG, "reportClickHistory,localNumber is null.", false);
            String tmpNative = RiskControlUtil.getRegisterPhoneNumber();
            if (!TextUtils.isEmpty(tmpNative) && !tmpNative.contains("*")) {
                localNumber = tmpNative;
            }
        }

        if (!StringUtil.isEmpty(phoneNum, true) && phoneNum.equals(localNumber)) {
            reportLogEvent("event_id_click_history_number", "click history my number");
            reportBiEvent("event_id_click_history_number", "click history number", "click history my number");
        } else {
            reportLogEvent("event_id_click_history_number", "click history other number");
            reportBiEvent("event_id_click_history_number", "click history number", "click history other number");
        }
    }

    /**
     * Builds the shared report parameters in insertion order; missing activityCode, extend and
     * source extras become empty strings through getIntentExtra.
     */
    private LinkedHashMap<String, String> buildCommonParams() {
        String versionName = PackageUtil.k(this);
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(versionName)) {
            eventMap.put("versionCode", versionName);
        }
        eventMap.put("versionCode", versionName);
        eventMap.put("osType", Build.MANUFACTURER);
        eventMap.put("isHuaweiPayPhone", CommonUtil.isHuaweiPayPhone() ? "true" : "false");
        eventMap.put("clickTime", String.valueOf(System.currentTimeMillis()));
        eventMap.put("activityCode", getIntentExtra("activityCode"));
        eventMap.put("mainChannel", mainChannel);
        eventMap.put("subChannel", subChannel);
        eventMap.put("extend", getIntentExtra("extend"));
        eventMap.put("source", getIntentExtra("source"));
        return eventMap;
    }

    /**
     * Channel parameters passed with apply requests, the forward dialog and the reserved JSON.
     */
    public final Map<String, String> getChannelParams() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("mainChannel", mainChannel);
        map.put("subChannel", subChannel);
        map.put("activityCode", getIntentExtra("activityCode"));
        map.put("source", getIntentExtra("source"));
        map.put("extend", getIntentExtra("extend"));
        return map;
    }

    /**
     * Returns the extra, or an empty string when it is missing or empty, so callers never get
     * null.
     */
    public final String getIntentExtra(String key) {
        SafeIntent intent = new SafeIntent(getIntent());
        String mEtractedValue = intent.getStringExtra(key);
        if (!TextUtils.isEmpty(mEtractedValue)) {
            return mEtractedValue;
        }
        return "";
    }

    /**
     * Commits a BI report with the given parameters.
     */
    public final void reportWithMap(LinkedHashMap<String, String> eventMap, String id) {
        ReportUtil.newBuilder(id).setBiType().addNfcParams(this).putParams(eventMap).commit();
    }

    /**
     * Fewer than 11 characters drops the contact name and origin and resets the fragments; exactly
     * 11 hides history, disables contact buttons, matches a history name, queries products and
     * stores and records the number. More than 11 does neither.
     */
    public final void checkPhoneNumberChanged(String paramNum) {
        if (TextUtils.isEmpty(paramNum) || paramNum.length() < PHONE_NUMBER_LENGTH) {
            contactName = null;
            fromContact = false;
            resetFragments();
        }

        if (paramNum.length() == PHONE_NUMBER_LENGTH) {
            hideHistoryLayout();
            setContactButtonsClickable(false);
            LogC.k(LOG_TAG, "checkFilterRechargeHistory done, request_begin");
            matchHistoryName(paramNum);
            requestProductData();
            saveRechargePhone(paramNum);
            reportPersonalInfo(paramNum);
        }
    }

    /**
     * Stores the number and contact name encrypted with AES-GCM under the key from
     * CommonAegisAESManager.
     */
    public final void saveRechargePhone(String paramNum) {
        String aesKey = CommonAegisAESManager.getInstance().getAegisKey();
        UserCenterPreferences.getInstance(this)
                .putString("key_recharge_phone_number_input", AesGcm.encrypt(paramNum, aesKey));
        UserCenterPreferences.getInstance(this)
                .putString("key_recharge_phone_name_get", AesGcm.encrypt(contactName, aesKey));
    }

    /**
     * Synchronized because the history and contact loaders both call it. It proceeds only when
     * StringUtil.isEmpty accepts the current tip text.
     */
    public final synchronized void checkLoadReady() {
        // Text set by showAbnormalState or fillHistoryPhone blocks the load step until the next
        // edit clears it.
        if (StringUtil.isEmpty(tipsText.getText().toString())) {
            tryLoadRecharge();
        }
    }

    /**
     * Fills the field on first load: the last recharged number first, then the registered number
     * when it has no '*', retrying up to three times 20 ms apart while both are empty, and
     * otherwise showing the keyboard after 300 ms.
     */
    public final void checkLastRecharge() {
        String lastPhone = numberViewModel.getLastRechargeNumber();
        LogC.k(LOG_TAG, "get last recharge.");
        if (!StringUtil.isEmpty(lastPhone)) {
            fillPhoneNumber(lastPhone);
            return;
        }
        String riskPhone = getRiskPhone();
        if (!TextUtils.isEmpty(riskPhone) && !riskPhone.contains("*")) {
            fillPhoneNumber(riskPhone);
            return;
        }
        // A masked registered number is non-empty, so it skips the retries and goes straight to
        // the keyboard; with both empty, calls four and later show the keyboard.
        if (StringUtil.isEmpty(lastPhone) && StringUtil.isEmpty(riskPhone)
                && phoneRetryCount < MAX_PHONE_RETRY) {
            LogC.k(LOG_TAG, "initPhoneNumberEditor retry");
            phoneRetryCount++;
            mainHandler.postDelayed(this::checkLastRecharge, 20L);
        } else {
            LogC.m(LOG_TAG, "dealData showSoftInput", false);
            phoneEdit.postDelayed(this::showSoftInputField, 300L);
        }
    }

    /**
     * setText must run on the main thread, so calls from another thread are posted through
     * runOnUiThread.
     */
    public final void fillPhoneNumber(String phone) {
        LogC.k(LOG_TAG, "showEditTextAndRequest phoneNum done, request_begin");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            phoneEdit.setText(RechargeCenterDataUtil.formatCardNumber(phone));
        } else {
            runOnUiThread(() -> setPhoneText(phone));
        }
    }

    /**
     * Hides the progress bar, empties the field and opens the keyboard only when the offline view
     * is hidden.
     */
    public final void showSoftInputField() {
        progressBar.setVisibility(View.GONE);
        // An empty setText also runs the watcher's empty branch and its resets.
        phoneEdit.setText("");
        if (noNetworkView.getVisibility() == View.GONE) {
            phoneEdit.requestFocus();
            InputMethodManager inputMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMM.showSoftInput(phoneEdit, 0);
        }
    }

    /**
     * Observes centerViewModel.getProductsLoadingState(). A true value requests the goods and the one-time home
     * activity.
     */
    public final class RequestGoodsInfoObServer implements Observer<Boolean> {
        /**
         * Only the activity creates this observer.
         */
        private RequestGoodsInfoObServer() {
        }

        @Override
        public void onChanged(Boolean needShow) {
            // A null value would fail on unboxing; only true starts the requests.
            if (needShow) {
                triggerGoodsRequest(RechargeCenterActivity.this);
                triggerHomeActiveRequest(RechargeCenterActivity.this);
            }
        }
    }

    /**
     * Starts a recommendation request for all recharge areas with the session's province and
     * carrier; the fresh request id and the captured location let the callback drop outdated
     * results.
     */
    public final void requestRecommendGoods() {
        // Until showRechargeCenter sets it again, the callback only stores the goods.
        goodsLoadedFlag = false;
        RecommendGoodsManager manager = new RecommendGoodsManager(mContext);
        List<String> areaIdList = new ArrayList<>();

        areaIdList.add("WALLET_RECHARGE_FLOW_ACTIVE");
        areaIdList.add("WALLET_RECHARGE_MORESERVICE");
        areaIdList.add("WALLET_RECHARGE_TOPADVIEW");
        areaIdList.add("WALLET_RECHARGE_PRODAREA");
        areaIdList.add("WALLET_RECHARGE_BANNER");
        areaIdList.add("WALLET_RECHARGE_DISCOUNT");
        areaIdList.add("WALLET_RECHARGE_PD_BOTTOM_AD");
        areaIdList.add("WALLET_RECHARGE_HOMEGRID");
        areaIdList.add("WALLET_RECHARGE_FLOW_TAB_AD");
        areaIdList.add("WALLET_RECHARGE_STOCKOUT_TIPS");
        String province = RechargeSession.getInstance().getCategory();
        String carrierName = RechargeSession.getInstance().getSubCategory();
        manager.setProvinceAndCarrier(province, carrierName);

        // The random id makes every request distinguishable from earlier ones.
        goodsRequestId = String.valueOf(RechargeUtil.nextRandomLong());
        LogC.k(LOG_TAG, "start load good server.");
        manager.queryGoodsListAsync(areaIdList,
                new RechargeCenterQueryRecommendGoodsCallBack(this, goodsRequestId, province, carrierName));
    }

    /**
     * Recommendation callback that holds the activity weakly and carries the request id, province
     * and carrier of the request that created it.
     */
    public static class RechargeCenterQueryRecommendGoodsCallBack implements QueryRecommendGoodsCallBack {
        public final WeakReference<RechargeCenterActivity> activityRef;

        public final String goodsRequestId;

        public final String province;

        public final String carrierName;

        public RechargeCenterQueryRecommendGoodsCallBack(RechargeCenterActivity rechargeCenterActivity,
                String goodsRequestId, String province, String carrierName) {
            this.activityRef = new WeakReference<>(rechargeCenterActivity);
            this.goodsRequestId = goodsRequestId;
            this.province = province;
            this.carrierName = carrierName;
        }

        @Override
        public void onGoodsLoaded(List<GoodsMatchInfo> goodsList) {
            if (activityRef.get() == null) {
                return;
            }

            RechargeCenterActivity activity = activityRef.get();
            // Only the result of the latest request is applied.
            if (!activity.isFinishing() && TextUtils.equals(getGoodsRequestId(activity), this.goodsRequestId)) {
                // Stored even before the products are shown, so showRechargeCenter can apply it
                // when the products arrive later.
                setGoodsInfo(activity, new RechargeGoodsInfo(goodsRequestId, province, carrierName, goodsList));
                LogC.k(LOG_TAG, "GoodsMatchInfo load good from server success.");
                // When the products are already on screen the goods are applied now.
                if (RechargeCenterActivity.isGoodsLoaded(activity)) {
                    applyGoodsInfo(activity, RechargeCenterActivity.getGoodsInfo(activity));
                }
            }
        }
    }

    /**
     * Reacts to every change of the submitting state, whatever the value, by showing the loaded
     * recharge center.
     */
    public static final class RechargeCenterMetaStatusObserver implements Observer<Boolean> {
        public final WeakReference<RechargeCenterActivity> activityRef;

        public RechargeCenterMetaStatusObserver(RechargeCenterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChanged(Boolean integer) {
            RechargeCenterActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(LOG_TAG, "activity is finish.");
                return;
            }
            refreshRechargeCenter(activity);
        }
    }

    /**
     * Follows the loading state, but offline it always dismisses the loading indicators.
     */
    public static final class RechargeCenterLoadingObserver implements Observer<Boolean> {
        public final WeakReference<RechargeCenterActivity> activityRef;

        public RechargeCenterLoadingObserver(RechargeCenterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChanged(Boolean isLoading) {
            RechargeCenterActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(LOG_TAG, "activity is finish.");
                return;
            }

            if (!NetworkUtil.isNetworkConnected(activity)) {
                LogC.m(LOG_TAG, "onChanged no network", false);
                dismissLoading(activity);
                return;
            }

            if (isLoading) {
                showLoading(activity);
            } else {
                dismissLoading(activity);
            }
        }
    }

    /**
     * Static bridges used by the nested observers and callbacks to reach instance methods.
     */
    public static void showLoading(RechargeCenterActivity activity) {
        activity.startLoading();
    }

    public static void dismissLoading(RechargeCenterActivity activity) {
        activity.stopLoading();
    }

    public static void refreshRechargeCenter(RechargeCenterActivity activity) {
        activity.showRechargeCenter();
    }

    public static void applyGoodsInfo(RechargeCenterActivity activity, RechargeGoodsInfo goodsInfo) {
        activity.showGoodsInfo(goodsInfo);
    }

    public static void triggerGoodsRequest(RechargeCenterActivity activity) {
        activity.requestRecommendGoods();
    }

    public static void triggerHomeActiveRequest(RechargeCenterActivity activity) {
        activity.requestHomeActive();
    }

    public static String getGoodsRequestId(RechargeCenterActivity activity) {
        return activity.goodsRequestId;
    }

    public static RechargeGoodsInfo setGoodsInfo(RechargeCenterActivity activity, RechargeGoodsInfo goodsInfo) {
        activity.goodsInfo = goodsInfo;
        return goodsInfo;
    }

    public static boolean isGoodsLoaded(RechargeCenterActivity activity) {
        return activity.goodsLoadedFlag;
    }

    public static RechargeGoodsInfo getGoodsInfo(RechargeCenterActivity activity) {
        return activity.goodsInfo;
    }

    /**
     * A visible inline progress bar already signals loading, so the dialog is not added on top.
     */
    public final void startLoading() {
        LogC.k(LOG_TAG, "startLoading.");
        if (progressBar.getVisibility() != View.VISIBLE) {
            showProgress(getString(R.string.nfc_loading));
        }
    }

    /**
     * Hides both the dialog and the inline progress bar.
     */
    private void stopLoading() {
        LogC.k(LOG_TAG, "stopLoading.");
        dismissProgressIfShowing();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A finishing activity is left alone.
     */
    private void dismissProgressIfShowing() {
        if (!isFinishing() && isShowingProgress()) {
            cancelProgress();
        }
    }

    /**
     * Reads both responses from the view model. With both present it restarts the eleven-minute
     * timer, runs the load step, shows both fragments, applies goods from the latest request,
     * reports exposure and shows the save-contact tip. Otherwise it shows the phone-segment error
     * and resets the fragments.
     */
    public final void showRechargeCenter() {
        LogC.k(LOG_TAG, "showRechargeCenter.");
        callFeeResponse = centerViewModel.getFeeResponse();
        flowResponse = centerViewModel.getFlowResponse();

        centerLayout.setVisibility(View.VISIBLE);
        resetHeadBg();
        updateInitialFlags();

        if (callFeeResponse != null && flowResponse != null) {
            // Product lists expire, so each successful load restarts the refresh countdown.
            refreshTimer.restart(REFRESH_INTERVAL_MS);
            tryLoadRecharge();
            callFeeFragment.showRechargeProducts(callFeeResponse, new ArrayList<>());
            showFlowFragment();
            // Lets a later recommendation callback apply its goods directly.
            goodsLoadedFlag = true;

            // Goods from an older request id are skipped.
            if (goodsInfo != null && Objects.equals(goodsInfo.getGoodsRequestId(), goodsRequestId)) {
                LogC.k(LOG_TAG, "GoodsMatchInfo showRechargeCenter");
                showGoodsInfo(goodsInfo);
            }
            resumeFragments();
            setContactButtonsClickable(true);
            showFrequentContactTip(getPhoneInput());
            return;
        }
        // Without both responses, only a non-zero segment response produces an error message.
        CardServerBaseResponse response = centerViewModel.getPhoneSegmentResponse();
        if (response != null && response.getReturnCode() != 0) {
            showAbnormalState(response.getReturnCode(), response.getReturnDesc());
        }
        setContactButtonsClickable(true);
        resetFragments();
    }

    /**
     * Refreshes the call fee list and toggles flow item clicks while a new number is being typed.
     */
    private void pauseFragments() {
        if (callFeeFragment != null) {
            callFeeFragment.refreshDataList();
        }
        if (flowFragment != null) {
            flowFragment.toggleItemClickEnable();
        }
    }

    public final void tryLoadRecharge() {
        // Waits until both the history and the frequent contacts are loaded.
        if (!(historyRequested && contactRequested) || !AccountUtil.isValidPhoneNumber(
                RechargeCenterDataUtil.removeSpaces(phoneEdit.getText().toString()))) {
            return;
        }

        // The operator tip is written before eligibility is judged.
        updateTipsText();

        boolean emptyShow = shouldRefreshFlow();
        if (!emptyShow) {
            // With no available product the fragments are emptied and the save-contact tip is
            // blocked.
            resetFragments();
            phoneEligible.set(false);
        } else {
            phoneEligible.set(isContactEligible(getPhoneInput()));
        }
    }

    /**
     * Shows the generic server error as the top notice.
     */
    public final void showServerError() {
        showTipNotice(getResources().getString(R.string.hw_recharge_server_error));
    }

    /**
     * Reports with the common parameters; every type other than flow is reported as 1.
     */
    public final void reportStartEvent(String id, int type) {
        LinkedHashMap<String, String> eventMap = buildCommonParams();
        eventMap.put("productType", Integer.toString(type == PRODUCT_TYPE_FLOW ? PRODUCT_TYPE_FLOW
                : PRODUCT_TYPE_NORMAL));
        reportWithMap(eventMap, id);
    }

    /**
     * Records when call fee data arrived for scheduleRefresh and updates the UI on the main
     * thread, since this callback may arrive elsewhere.
     */
    @Override
    public void onProductResponse(RechargeCenterResponse data) {
        LogC.m(LOG_TAG, "onCallFeeFragmentInteraction", false);
        callFeeTimestamp = System.currentTimeMillis();

        callFeeResponse = data;
        runOnUiThread(() -> welcome(data));

        reportProductType(PRODUCT_TYPE_NORMAL, "RechargeSuccessShowGoods");
    }

    /**
     * Stores the flow response that item selection and showFlowFragment read.
     */
    @Override
    public void onRechargeDataLoaded(RechargeCenterResponse data) {
        LogC.m(LOG_TAG, "onFlowFragmentInteraction", false);
        flowResponse = data;
        reportProductType(PRODUCT_TYPE_FLOW, "RechargeSuccessShowGoods");
    }

    /**
     * Routes a chosen item: one-second throttle, null and offline checks, then type 2 uses the
     * flow response, type 3 starts the forward-traffic query and returns, and other types use the
     * call fee response. Internal products go to the apply presenter, external ones to an external
     * order whose URL opens in a web page.
     */
    @Override
    public void onRechargeItemSelected(RechargeCenterItemBean centerItemBean) {
        LogC.m(LOG_TAG, "onItemClickListener", false);
        // The throttle key is LOG_TAG, so a tap on any item within one second of the last is
        // ignored.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, 1000L)) {
            LogC.m(LOG_TAG, "onItemClickListener,isDoubleClick.", false);
            return;
        }

        if (centerItemBean == null) {
            LogC.m(LOG_TAG, "centerItemBean is null  ", false);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToast(this, R.string.error_no_network_failed);
            return;
        }

        RechargeCenterResponse response;
        int productType = centerItemBean.getProductType();
        if (productType == PRODUCT_TYPE_FLOW) {
            response = flowResponse;
        } else if (productType == 3) {
            RechargeCenterResponse forwardResponse = flowResponse;
            if (forwardResponse == null) {
                LogC.m(LOG_TAG, "rechargeCenterResponse is null  ", false);
                return;
            }
            // A forward query already running blocks a second one.
            if (isClickForward) {
                LogC.m(LOG_TAG, "isClickForward is true", false);
                return;
            }
            isClickForward = true;
            queryForwardTraffic(centerItemBean.getProductCode(), forwardResponse.getPhoneNumber());
            return;
        } else {
            response = callFeeResponse;
        }

        if (response == null) {
            LogC.m(LOG_TAG, "rechargeCenterResponse is null  ", false);
            return;
        }

        // The number sent is the field text without spaces.
        String phoneNumber = RechargeCenterDataUtil.removeSpaces(phoneEdit.getText().toString());

        String productCode = centerItemBean.getProductCode();
        String spId = response.getSpId();
        String transId = response.getTransId();

        if (!centerItemBean.isExternalProduct()) {
            // The cash type is set before each apply so the response carries it.
            applyPresenter.setCashType(RechargeCenterDataUtil.getCashType());
            applyPresenter.applyRecharge(phoneNumber, productCode, spId, transId,
                    getChannelParams());
        } else {
            centerViewModel.createExternalOrder(phoneNumber, productCode,
                    externalOrderResponse -> openExternalUnionPayCashier(centerItemBean, phoneNumber,
                            externalOrderResponse));
        }

        // Reported once dispatched, whatever the later outcome.
        reportProductEvent(productCode, "event_id_click_select_recharge_item", productType);
        reportProductType(productType, "RechargeClickGoods");
    }

    /**
     * Adds faceValue and orderNo query parameters to the external order URL and opens it; an empty
     * URL opens nothing. E.g. a URL with no query gains "?faceValue=<value>&orderNo=<order>".
     */
    public final void openExternalUnionPayCashier(RechargeCenterItemBean centerItemBean, String phoneNumber,
            CreateExternalOrderResponse externalOrderResponse) {
        String url = externalOrderResponse.getUrl();
        if (!TextUtils.isEmpty(url)) {
            String externalOrderNo = externalOrderResponse.getOrderNo();
            String faceValue = centerItemBean.getFaceValue();
            openUnionPayH5(phoneNumber, Uri.parse(url).buildUpon()
                    .appendQueryParameter(FACE_VALUE_KEY, faceValue)
                    .appendQueryParameter(ORDER_NO_KEY, externalOrderNo)
                    .build()
                    .toString());
        }
    }

    /**
     * Hides the flow fragment when neither the server's available items nor the cached flow
     * actives hold anything, and otherwise shows both lists in it.
     */
    public final void showFlowFragment() {
        List<RechargeCenterItemBean> list = loadFlowProducts();
        if (CollectionUtil.isEmpty(RechargeCenterDataUtil.getSortedAvailableItems(flowResponse.getProductList()))
                && CollectionUtil.isEmpty(list)) {
            getSupportFragmentManager().beginTransaction().hide(flowFragment).commit();
        } else {
            flowFragment.showRechargeProducts(flowResponse, list);
            getSupportFragmentManager().beginTransaction().show(flowFragment).commit();
            RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_flow_001", "wallet_recharge_flow_001002");
        }
    }

    /**
     * Hands the recommendation goods to every consumer: more services, top ad, activity presenter,
     * banner, preference cards, the home grid, the cached flow actives and the stock-out reminder.
     * Synchronized because both the callback and showRechargeCenter call it.
     */
    public final synchronized void showGoodsInfo(RechargeGoodsInfo goodsInfo) {
        LogC.k(LOG_TAG, "GoodsMatchInfo showGoodsInfo");
        moreServerManager.loadGoods(goodsInfo.getList());
        topAdManager.onGoodsLoaded(goodsInfo.getList());
        activePresenter.loadGoodsMatch(goodsInfo.getList());
        centerAdManager.loadRechargeAd(goodsInfo.getList());
        preferenceManager.updateServiceCardData(goodsInfo.getList());
        // postValue delivers on the main thread, where updateHomeGrid rebuilds the grid.
        goodsViewModel.getGoodsList().postValue(toGridBeans(goodsInfo.getList()));
        cacheFlowActives(goodsInfo.getList(), goodsInfo.getProvince(), goodsInfo.getCarrierName());
        callFeeFragment.handleStockOutRemind(goodsInfo.getList());
    }

    /**
     * A successful call fee response marks the center as loaded; otherwise the save-contact tip is
     * blocked.
     */
    public final void updateInitialFlags() {
        if (callFeeResponse != null && callFeeResponse.getReturnCode() == 0) {
            centerLoaded.set(true);
        } else {
            phoneEligible.set(false);
        }
    }

    /**
     * An empty list hides the grid card; otherwise the card shows the list as limitGridItems trims
     * it.
     */
    public final void updateHomeGrid(List<RechargeGridBean> homeGridList) {
        if (homeGridList.isEmpty()) {
            homeGridCard.setVisibility(View.GONE);
            return;
        }
        homeGridCard.setVisibility(View.VISIBLE);
        gridAdapter.setDataList(RechargeCenterDataUtil.limitGridItems(homeGridList));
    }

    /**
     * Replaces the layout manager so the column count follows the new configuration, then resets
     * the current goods.
     */
    public final void updateGridLayout() {
        int spanCount = RechargeCenterDataUtil.getGridColumnCount();
        homeGridRecycler.setLayoutManager(new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false));
        List<RechargeGridBean> grids = goodsViewModel.getGoodsList().getValue();
        gridAdapter.setDataList(RechargeCenterDataUtil.limitGridItems(grids));
    }

    /**
     * Converts the matches for the home-grid area into grid beans.
     */
    public final List<RechargeGridBean> toGridBeans(List<GoodsMatchInfo> goods) {
        return RecommendGoodsUtil.buildGoodsBeanList("WALLET_RECHARGE_HOMEGRID", goods,
                RechargeGridBean.class);
    }

    /**
     * Removes the buttons and their map entries together, so no stale reference can be selected
     * later.
     */
    public final void clearContactViews() {
        contactsFlexLayout.removeAllViewsInLayout();
        contactViewsMap.clear();
        contactListLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the history drop-down and recolors the line under the field.
     */
    public final void hideHistoryLayout() {
        historyLayout.setVisibility(View.GONE);
        lineView.setBackgroundColor(getResources().getColor(R.color.wt_license_click_h5));
    }

    /**
     * A null list is ignored and does not mark history as loaded; otherwise the list replaces
     * historyList and a visible drop-down is refiltered.
     */
    public final void onHistoryChanged(List list) {
        LogC.k(LOG_TAG, "receive history changed event.");
        if (list == null) {
            return;
        }
        historyList = list;
        filterHistoryByPhone(getPhoneInput(), false);
        markHistoryLoaded();
    }

    /**
     * Runs on a worker thread: offline shows a toast, otherwise the tip counter for the number is
     * passed to removeContactTip and the contact is added with a blocking request. Success hides
     * the tip on the UI thread and re-queries history and contacts; failure shows the message for
     * the return code.
     */
    private void saveFrequentContact() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToast(this, R.string.error_no_network_failed);
            return;
        }
        final FrequentContact frequentContact = new FrequentContact();
        final String phoneInput = getPhoneInput();
        removeContactTip(phoneInput);
        frequentContact.setPhoneNumber(phoneInput);
        LifeServiceRepo requester = new LifeServiceRepo();
        CardServerBaseResponse response = requester.addFrequentContact(frequentContact);
        if (response.getReturnCode() == 0) {
            runOnUiThread(this::hideContactTip);
            numberViewModel.queryRechargeHistoryAsync();
            resetContactRequest();
            ToastManager.showToastText(this, getResources().getString(R.string.save_contact_success));
            RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_commonlyUsedNo_004", "wallet_recharge_commonlyUsedNo_004001");
        } else {
            ToastManager.showToastText(this, getResources().getString(LifeServiceRepo.getAddContactErrorMessage(response.getReturnCode())));
            RechargeCenterDataUtil.reportFailEvent("wallet_recharge_commonlyUsedNo_004", "wallet_recharge_commonlyUsedNo_004001",
                    response.getReturnDesc());
        }
    }

    /**
     * Hides the save-contact tip.
     */
    public final void hideContactTip() {
        contactSaveTipLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the save tip and, when any button still exists, shows the list with only the button
     * for this number highlighted.
     */
    public final void showContactTip(String phoneNum) {
        contactSaveTipLayout.setVisibility(View.GONE);
        if (hasContactViews()) {
            contactListLayout.setVisibility(View.VISIBLE);
            resetContactButtons();
            selectContactButton(phoneNum);
        }
    }

    /**
     * True while at least one contact button has not been collected.
     */
    public final boolean hasContactViews() {
        return contactViewsMap.values().stream().anyMatch(viewRef -> viewRef.get() != null);
    }

    /**
     * Updates the buttons for the typed number and re-judges eligibility once at least 11
     * characters are entered.
     */
    public final void onPhoneTextChanged(String phoneNum) {
        showContactTip(phoneNum);
        if (phoneNum.length() >= PHONE_NUMBER_LENGTH) {
            phoneEligible.set(isContactEligible(phoneNum));
        }
    }

    public final void resetContactButtons() {
        for (WeakReference<TextView> ref : contactViewsMap.values()) {
            if (ref.get() != null) {
                resetContactButton(ref.get());
            }
        }
    }

    /**
     * Restores the unselected background and text color.
     */
    public final void resetContactButton(TextView button) {
        button.setBackground(getResources().getDrawable(R.drawable.contact_list_button_reset));
        button.setTextColor(getResources().getColor(R.color.text_color_secondary));
    }

    /**
     * Swaps any loaded head image for the default background shape.
     */
    public final void resetHeadBg() {
        headBgImage.setImageDrawable(null);
        headBgImage.setBackgroundResource(R.drawable.shape_recharge_head_bg);
    }

    /**
     * Highlights the button for this number and takes its text as contactName; an unknown or
     * collected button changes nothing.
     */
    public final void selectContactButton(String phoneNum) {
        WeakReference<TextView> ref = contactViewsMap.get(phoneNum);
        if (null == ref || null == ref.get()) {
            return;
        }
        ref.get().setBackground(getResources().getDrawable(R.drawable.contact_list_button_chosen));
        ref.get().setTextColor(getResources().getColor(R.color.contact_chosen_text_color));
        if (ref.get().getText() != null) {
            this.contactName = ref.get().getText().toString();
        }
    }

    /**
     * Shows the drop-down unless ListUtils.b accepts the filtered list, in which case it is
     * hidden.
     */
    public final void setHistoryList(List<RechargeHistoryBean> historyList) {
        historyAdapter.setDataList(historyList);
        if (!ListUtils.b(historyList)) {
            showHistoryLayout();
        } else {
            hideHistoryLayout();
        }
    }

    /**
     * Shows the drop-down and recolors the line under the field.
     */
    public final void showHistoryLayout() {
        historyLayout.setVisibility(View.VISIBLE);
        lineView.setBackgroundColor(getResources().getColor(R.color.wt_license_click_h5));
    }

    /**
     * Fills the field from a history entry; the name is cleared first so matchHistoryName can take
     * the history name during the watcher pass.
     */
    @SuppressLint("SetTextI18n")
    public final void fillHistoryPhone(RechargeHistoryBean rechargeHistoryBean) {
        contactName = null;
        phoneEdit.setText(rechargeHistoryBean.getFormatPhoneNumber());
        // Written after setText, because the watcher and requestProductData clear the tip during
        // it.
        tipsText.setText(rechargeHistoryBean.getContext());
        tipsText.setContentDescription(rechargeHistoryBean.getContext());
        tipsText.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        LogC.k(LOG_TAG, "resetPhoneNum done, request_begin");
    }

    public final int dpToPx(int dp) {
        return UiUtil.dpToPx(this, dp);
    }

    /**
     * Rebuilds one button per contact with a 10 dp end margin; the list is shown and its exposure
     * reported only while the save tip is hidden.
     */
    public void showContactList(List<FrequentContact> frequentContacts) {
        clearContactViews();
        if (frequentContacts == null || frequentContacts.isEmpty()) {
            return;
        }
        for (FrequentContact contact : frequentContacts) {
            TextView tv = createContactView(contact);

            ViewGroup.MarginLayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMarginEnd(UiUtil.dpToPx(this, 10));

            contactsFlexLayout.addView(tv, param);
            contactViewsMap.put(contact.getPhoneNumber(), new WeakReference<>(tv));
        }

        if ((contactSaveTipLayout.getVisibility() == View.GONE)) {
            contactListLayout.setVisibility(View.VISIBLE);
            reportEventAction("event_id_frequent_contact_manager_button", "expose");
        }
    }

    /**
     * Inflates a contact button without attaching it; a tap calls onContactClick for that contact.
     */
    @NonNull
    public final TextView createContactView(final FrequentContact contact) {
        final TextView tv = (TextView) LayoutInflater.from(this.contactsFlexLayout.getContext())
                .inflate(R.layout.contact_item_layout, this.contactsFlexLayout, false);
        tv.setText(contact.getDisplayName());
        tv.setTextColor(ContextCompat.getColor(this, R.color.text_color_secondary));
        tv.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
        tv.setOnClickListener(v -> onContactClick(contact, v));
        return tv;
    }

    /**
     * Empties both fragments' product lists.
     */
    private void resetFragments() {
        if (callFeeFragment != null) {
            callFeeFragment.resetProductList();
        }
        if (flowFragment != null) {
            flowFragment.resetProductGroup();
        }
    }

    /**
     * Sends empty lists to the same consumers as showGoodsInfo, except the flow-active cache and
     * stock-out reminder.
     */
    public final void clearRechargeData() {
        moreServerManager.loadGoods(new ArrayList<>());
        topAdManager.onGoodsLoaded(new ArrayList<>());
        activePresenter.loadGoodsMatch(new ArrayList<>());
        centerAdManager.loadRechargeAd(new ArrayList<>());
        preferenceManager.updateServiceCardData(new ArrayList<>());
        goodsViewModel.getGoodsList().postValue(new ArrayList<>());
    }

    /**
     * Allows the dialog only while the count for this activity code is below 3 and the last dialog
     * of any code was at least 86400 seconds ago. E.g. last 1000, now 50000: 49000 is under a day,
     * so false.
     */
    public final boolean shouldShowActivityDialog(String activeCode) {
        int popUPTimes = UserCenterPreferences.getInstance(mContext)
                .getInt("activity_dialog_show_times" + activeCode, 0);
        if (popUPTimes >= MAX_POPUP_TIMES) {
            LogC.m(LOG_TAG,
                    "popUPTimes bigger than 3, pupUPTimes: " + popUPTimes + " activeCode: " + activeCode,
                    false);
            return false;
        }
        long nowTime = System.currentTimeMillis() / 1000L;
        long lastTime = UserCenterPreferences.getInstance(mContext)
                .getLong("activity_dialog_show_last_time", 0L);
        if ((nowTime - lastTime) < SECONDS_PER_DAY) {
            LogC.m(LOG_TAG,
                    "last pop up dialog in one day, no need pop up. nowTime: " + nowTime + " lastTime: "
                            + lastTime,
                    false);
            return false;
        }
        return true;
    }

    /**
     * Queries the home-activity area once per activity instance.
     */
    public final void requestHomeActive() {
        if (recommendRequested) {
            return;
        }
        recommendRequested = true;

        RecommendGoodsManager manager = new RecommendGoodsManager(mContext);
        List<String> areaIdList = new ArrayList<>();

        areaIdList.add("WALLET_RECHARGE_HOMEACTIVE");
        manager.queryGoodsListAsync(areaIdList, this::onHomeActiveGoods);
    }

    /**
     * Uses only the first home-activity bean; when it may show, the eligibility check runs on a
     * worker thread.
     */
    public void onHomeActiveGoods(List<GoodsMatchInfo> matchInfoList) {
        if (ListUtils.b(matchInfoList)) {
            LogC.m(LOG_TAG, "recharge home active bean is null, no need pop up dialog", false);
            return;
        }

        List activeBeanList =
                RecommendGoodsUtil.buildGoodsBeanList("WALLET_RECHARGE_HOMEACTIVE", matchInfoList, RechargeHomeActiveBean.class);
        if (ListUtils.b(activeBeanList)) {
            LogC.m(LOG_TAG, "RechargeHomeActiveBean is null, no need pop up dialog", false);
            return;
        }

        RechargeHomeActiveBean bean = (RechargeHomeActiveBean) activeBeanList.get(0);
        String activityCode = bean.getActivityCode();

        if (!shouldShowActivityDialog(activityCode)) {
            LogC.m(LOG_TAG, "check pop up dialog is false, no need pop up dialog", false);
            return;
        }

        ThreadPoolFactory.executeByType(10010, "RechargeCenterActivity", "dealRechargeActivity",
                () -> checkCouponEligibility(activityCode, bean));
    }

    /**
     * Blocking check on a worker thread; only result code "1000" posts the dialog to the UI
     * thread.
     */
    public final void checkCouponEligibility(String activityCode, RechargeHomeActiveBean bean) {
        if (TextUtils.equals(serviceManager.rechargeActivityCheck(activityCode).getCheckResultCode(), SUCCESS_CHECK_CODE)) {
            UIUtil.runOnUIThread(() -> showCouponDialog(activityCode, bean));
        }
    }

    /**
     * Creates the coupon dialog, loads its image, raises the count for this code by one and stores
     * the current time in seconds as the shared last-shown time.
     */
    public final void showCouponDialog(String activityCode, RechargeHomeActiveBean bean) {
        couponDialog = new RechargeReceiveCouponDialog(this, activityCode, bean.getImageUrl(),
                this::onCouponReceived);
        couponDialog.loadImage();

        UserCenterPreferences.getInstance(mContext)
                .putInt("activity_dialog_show_times" + activityCode,
                        UserCenterPreferences.getInstance(mContext)
                                .getInt("activity_dialog_show_times" + activityCode, 0)
                                + 1);
        UserCenterPreferences.getInstance(mContext).putLong(
                "activity_dialog_show_last_time",
                System.currentTimeMillis() / 1000L);

        ReportUtil.newBuilder("event_id_recharge_coupon_campaign_show").setBiType().addNfcParams(mContext).commit();
        reportLogEvent("event_id_recharge_activity_dialog", "recharge activity dialog pop up");
    }

    /**
     * Reloads products on the UI thread after a coupon is received.
     */
    public final void onCouponReceived() {
        UIUtil.runOnUIThread(this::requestProductData);
        reportLogEvent("event_id_recharge_activity_dialog", "involve activity success");
    }

    /**
     * Builds the operator tip. A number not in history, not the device's own and with no name gets
     * the red first-number text plus the operator; otherwise the name, cut to 8 characters plus
     * "...", precedes the operator in parentheses, or the operator appears alone.
     */
    public final void updateTipsText() {
        // Skipped unless RechargeSession.getInstance().isActive() is true.
        if (!RechargeSession.getInstance().isActive()) {
            LogC.m(LOG_TAG, "not recharging", false);
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        operatorInfo = RechargeSession.getInstance().getCompositeKey();
        String phoneNum = RechargeCenterDataUtil.removeSpaces(phoneEdit.getText().toString());
        if (StringUtil.isEmpty(phoneNum)) {
            return;
        }
        int fromHistory = 0;
        int fromNativePhone = 0;
        // A history match can also set contactName through matchHistoryName.
        if (isPhoneInHistory(phoneNum)) {
            LogC.m(LOG_TAG, "phoneNumber is in history.", false);
            fromHistory = 1;
            matchHistoryName(phoneNum);
        }

        if (!TextUtils.isEmpty(localNumber) && localNumber.equals(phoneNum)) {
            fromNativePhone = 1;
            contactName = getResources().getString(R.string.huaweipay_title);
        }

        String compareContactName;
        if (!TextUtils.isEmpty(contactName)) {
            compareContactName = contactName;
        } else {
            compareContactName = "";
        }
        // E.g. "AlexanderSmith" becomes "Alexande...".
        if (!StringUtil.isEmpty(compareContactName, true) && compareContactName.length() > 8) {
            compareContactName = compareContactName.substring(0, 8) + "...";
        }

        if (fromHistory == 0 && fromNativePhone == 0 && TextUtils.isEmpty(contactName)) {
            StringBuilder smallBuilder = new StringBuilder(
                    getResources().getString(R.string.hw_recharge_tips_first_number));
            stringBuilder.append("<font color=\"#F34D4F\">").append(smallBuilder).append("</font>");
            stringBuilder.append(" (").append(operatorInfo).append(")");
            smallBuilder.append(" (").append(operatorInfo).append(")");
            // The content description gets the same text without the font markup.
            tipsText.setContentDescription(smallBuilder);
        } else {
            if (StringUtil.isEmpty(compareContactName, true)) {
                stringBuilder.append(operatorInfo);
            } else {
                stringBuilder.append(compareContactName).append(" (").append(operatorInfo).append(")");
            }
            tipsText.setContentDescription(stringBuilder.toString());
        }
        tipsText.setTextColor(getResources().getColor(R.color.text_color_tertiary));
        // The font tag in the builder is rendered as HTML.
        tipsText.setText(Html.fromHtml(stringBuilder.toString()));
    }

    /**
     * Creates the service manager if needed and queries the product detail on a worker thread.
     */
    public final void queryForwardTraffic(String productCode, String phoneNumber) {
        LogC.m(LOG_TAG, "deal Forward traffic query detail.", false);
        if (serviceManager == null) {
            serviceManager = new RechargeServiceManager();
        }
        ThreadPoolFactory.executeByType(10010, "RechargeCenterActivity", "queryProductDetail",
                () -> queryForwardProduct(productCode, phoneNumber));
    }

    /**
     * Blocking detail query; failure clears the guard, shows a toast and reports the code, while
     * success clears the guard, reports and opens the dialog on the UI thread.
     */
    public final void queryForwardProduct(String productCode, String phoneNumber) {
        QueryProductDetailResponse detailResponse = serviceManager.queryProductDetail(productCode);
        int returnCode = detailResponse.getReturnCode();
        if (returnCode != 0) {
            isClickForward = false;
            LogC.m(LOG_TAG, "queryProductDetail fail,returnCode is " + returnCode, false);
            ToastManager.showToast(this, R.string.nfc_virtual_server_exception);
            RechargeCenterDataUtil.reportEventWithResult(mContext, "event_id_click_recharge_forward_traffic",
                    "click forward traffic",
                    "query forward traffic fail,returnCode is " + returnCode);
            RechargeCenterDataUtil.reportEventWithParam("event_id_click_recharge_forward_traffic",
                    "query forward traffic fail,returnCode is " + returnCode);
            return;
        }
        RechargeCenterDataUtil.reportEventWithResult(mContext, "event_id_click_recharge_forward_traffic",
                "click forward traffic",
                "query forward traffic and get smsCode success");
        RechargeCenterDataUtil.reportEventWithParam("event_id_click_recharge_forward_traffic",
                "query forward traffic and get smsCode success");
        isClickForward = false;
        UIUtil.runOnUIThread(() -> showForwardDialog(detailResponse, phoneNumber, productCode));
    }

    /**
     * Opens the forward-traffic ordering dialog with the channel parameters, operator text and
     * contact name.
     */
    public final void showForwardDialog(QueryProductDetailResponse detailResponse, String phoneNumber,
            String productCode) {
        forwardDialog = new ForwardTrafficDialog(getChannelParams());
        forwardDialog.showOrderingDialog(this, detailResponse, phoneNumber, productCode, operatorInfo, contactName);
    }

    /**
     * Fits the phone field to the system font scale: 24 - 2 * ((scale - 1) / 0.15) sp is used when
     * it lands in [18, 24). E.g. scale 1.3 gives about 20 sp, scale 1.6 gives 16, which falls back
     * to 22, and scale 1.0 or less stays at 24.
     */
    public final void applyElderTextSize() {
        LogC.m(LOG_TAG,
                "setRechargeSize language\uff1a" + LanguageUtil.c() + " showTextFontSize\uff1a"
                        + RechargeCenterDataUtil.subtractFloat(DEFAULT_TEXT_SIZE, getElderScale() * 2), false);
        if (ElderModeUtil.getCurrentFontScale() > 1.0f) {
            float textSize = RechargeCenterDataUtil.subtractFloat(MAX_TEXT_SIZE, getElderScale() * 2);
            if (textSize < MAX_TEXT_SIZE && textSize >= MIN_TEXT_SIZE) {
                phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            } else {
                phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE - 2);
            }
        } else {
            phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE);
        }
    }

    /**
     * Number of 0.15 steps above a font scale of 1.0.
     */
    public final float getElderScale() {
        return RechargeCenterDataUtil.divideFloat(RechargeCenterDataUtil.subtractFloat(ElderModeUtil.getCurrentFontScale(), 1.0f), 0.15F);
    }

    /**
     * True only when UiUtil.x accepts this activity, the device is large-screen and the
     * configuration screen status is 1.
     */
    public final boolean matchesPhoneScreenState() {
        if (UiUtil.x(this) && WalletPhoneStateUtil.isLargeScreenDevice()) {
            return UiUtil.getScreenStatusByConfig(this, null) == 1;
        }
        return false;
    }

    /**
     * Lets the top-ad manager see every touch before normal dispatch; it does not consume events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (topAdManager != null) {
            topAdManager.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Wraps a CountDownTimer that ignores ticks and runs the refresh task when the countdown ends.
     */
    public static class ProductRefreshTimer {
        /**
         * Tick interval; onTick does nothing, so it only sets how often the timer wakes.
         */
        public static final long TICK_INTERVAL_MS = 1000L;

        public CountDownTimer countDownTimer;

        public final Runnable refreshTask;

        public ProductRefreshTimer(Runnable refreshTask) {
            this.refreshTask = refreshTask;
        }

        public static Runnable getRefreshTask(ProductRefreshTimer timer) {
            return timer.refreshTask;
        }

        /**
         * Stops the current countdown; does nothing when none exists.
         */
        public void cancel() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        /**
         * Creates and starts a countdown at once; CountDownTimer delivers its callbacks on the
         * looper of the thread that creates it, and the callers here run on the main thread.
         */
        @NonNull
        public final CountDownTimer createTimer(long millis) {
            CountDownTimer timer = new CountDownTimer(millis, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (getRefreshTask(ProductRefreshTimer.this) != null) {
                        getRefreshTask(ProductRefreshTimer.this).run();
                    }
                }
            };
            timer.start();
            return timer;
        }

        /**
         * Cancels any earlier countdown, so only one refresh is ever pending.
         */
        public void restart(long millis) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = createTimer(millis);
        }
    }

    /**
     * Re-queries the products when the last call fee result is older than eight minutes,
     * otherwise schedules the refresh for the remaining time.
     */
    public final void scheduleRefresh() {
        // Does nothing before the first call fee result or during the first load.
        if (callFeeTimestamp == 0) {
            return;
        }

        long elapsedTime = System.currentTimeMillis() - callFeeTimestamp;
        if (!onCreateFlag) {
            // E.g. elapsed 500000 ms re-queries now, elapsed 100000 ms schedules the refresh in
            // 560000 ms, and exactly 480000 ms does neither.
            if (elapsedTime > REFRESH_INTERVAL_MS - 180000L) {
                retryLoginRequest();
                return;
            } else if (elapsedTime < REFRESH_INTERVAL_MS - 180000L) {
                refreshTimer.restart(REFRESH_INTERVAL_MS - elapsedTime);
            }
        }
    }

    /**
     * Timer task holding the activity weakly; a collected activity is skipped.
     */
    public static class RefreshTask implements Runnable {
        public final WeakReference<RechargeCenterActivity> activityRef;

        public RefreshTask(RechargeCenterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            RechargeCenterActivity activity = activityRef.get();
            if (activity != null) {
                triggerRetry(activity);
            }
        }
    }

    /**
     * Asks LiteAccountManager for a login refresh; onRetryResult reloads products whatever the
     * result code is.
     */
    public final void retryLoginRequest() {
        LiteAccountManager.C()
                .l0(false, this::onRetryResult);
    }

    public static void triggerRetry(RechargeCenterActivity activity) {
        activity.retryLoginRequest();
    }

    /**
     * The callback thread is not fixed, so the reload is posted to the UI thread.
     */
    public final void onRetryResult(int resultCode) {
        LogC.m(LOG_TAG, "retryQuestProductData resultCode\uff1a" + resultCode, false);
        runOnUiThread(this::requestProductData);
    }

    /**
     * Runs checkLastRecharge only on the first resume after onCreate, then clears the flag.
     */
    public final void finishPendingLoad() {
        if (!onCreateFlag) {
            return;
        }

        checkLastRecharge();

        onCreateFlag = false;
    }

    /**
     * False once 9 or more contacts exist or the number is already among them; a null state counts
     * as an empty list.
     */
    public final boolean isContactAddable(String phoneNum, ShowFrequentContactUIState showFrequentContactUIState) {
        List<FrequentContact> frequentContacts = showFrequentContactUIState == null ? new ArrayList<>()
                : showFrequentContactUIState.getContacts();
        int size = frequentContacts.size();
        if (size >= 9) {
            LogC.k(LOG_TAG, "contact list over limit.");
            return false;
        }

        if (!CollectionUtil.isEmpty(frequentContacts)) {
            for (FrequentContact frequentContact : frequentContacts) {
                String freqPhoneNum = frequentContact.getPhoneNumber();
                if (phoneNum.equals(freqPhoneNum)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps the known risk and coupon codes to messages; coupon codes mark the dialog as coupon
     * related, and any other code shows no dialog.
     */
    public final void showRiskControlDialog(int returnCode) {
        LogC.m(LOG_TAG, "showRiskControlDialog", false);
        boolean isFromCoupon = false;
        String contentString;
        switch (returnCode) {
            case 100001:
                contentString = mContext.getResources().getString(R.string.hw_recharge_Error_Code1);
                break;
            case 100002:
                contentString = mContext.getResources().getString(R.string.hw_recharge_Error_Code2);
                break;
            case 100003:
                contentString = mContext.getResources().getString(R.string.hw_recharge_Error_Code3);
                break;
            case 900001:
            case 900002:
            case 900003:
                contentString = mContext.getResources().getString(R.string.hw_recharge_call_fee_coupon_abnormal);
                isFromCoupon = true;
                break;
            default:
                contentString = "";
                break;
        }
        if (!TextUtils.isEmpty(contentString)) {
            RechargeErrorCodeDialog uiDialog = new RechargeErrorCodeDialog(mContext, contentString, isFromCoupon);

            uiDialog.setRefreshCallback(firstFlag -> onRiskDialogRefresh(firstFlag));
            uiDialog.showDialog();
        }
    }

    /**
     * Reloads products only when the dialog reports true.
     */
    public final void onRiskDialogRefresh(boolean firstFlag) {
        LogC.m(LOG_TAG, "showRiskControlDialog refreshFlag\uff1a" + firstFlag, false);
        if (firstFlag) {
            requestProductData();
        }
    }

    /**
     * Shows the apply outcome on the UI thread: 0 clears the notice, the risk and coupon codes
     * open the dialog, and any other code shows the server error.
     */
    public final void showApplyResult(ApplyRechargeResponse response) {
        LogC.m(LOG_TAG, "showRiskControlState returnCode\uff1a" + response.getReturnCode(), false);
        final int returnCode = response.getReturnCode();

        switch (returnCode) {
            case 0:
                runOnUiThread(this::clearErrorNotice);
                break;
            case 100001:
            case 100002:
            case 100003:
            case 900001:
            case 900002:
            case 900003:
                runOnUiThread(() -> showRiskControlDialog(returnCode));
                break;
            default:
                runOnUiThread(this::showServerError);
                break;
        }
    }

    /**
     * Exact match of the stripped number against non-empty history numbers.
     */
    public final boolean isPhoneInHistory(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum) || ListUtils.b(historyList)) {
            return false;
        }
        for (int index = 0; index < historyList.size(); index++) {
            RechargeHistoryBean rechargeHistoryBean = historyList.get(index);
            if (rechargeHistoryBean != null && !TextUtils.isEmpty(rechargeHistoryBean.getPhoneNum())) {
                if (rechargeHistoryBean.getPhoneNum().equals(phoneNum)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the user name of the first history entry with this number, unless the name came from a
     * contact; an empty number or a list that ListUtils.b accepts leaves contactName as it is.
     */
    public final void matchHistoryName(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            LogC.k(LOG_TAG, "checkEqualsHistoryNum phoneStr is null");
            return;
        }

        if (ListUtils.b(historyList)) {
            LogC.k(LOG_TAG, "checkEqualsHistoryNum historyList is null");
            return;
        }

        if (!StringUtil.isEmpty(contactName, true) && fromContact) {
            LogC.k(LOG_TAG, "checkEqualsHistoryNum isFromContact");
            return;
        }
        for (int index = 0; index < historyList.size(); index++) {
            RechargeHistoryBean rechargeHistoryBean = historyList.get(index);
            if (rechargeHistoryBean != null && !TextUtils.isEmpty(rechargeHistoryBean.getPhoneNum())
                    && rechargeHistoryBean.getPhoneNum().equals(phoneStr)) {
                contactName = rechargeHistoryBean.getPhoneUserName();
                LogC.m(LOG_TAG, "checkEqualsHistoryNum by rechargeHistory ", false);
                break;
            }
        }
    }

    public final void clearErrorNotice() {
        showTipNotice("");
    }

    /**
     * An empty string clears the notice.
     */
    public final void showTipNotice(String tips) {
        if (null != topNoticeManager) {
            topNoticeManager.setNotice(tips);
        }
    }

    /**
     * On touch down shows the cursor and forces the history filter; returns false so the field
     * still handles the touch.
     */
    public final boolean onPhoneTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            phoneEdit.setCursorVisible(true);
            if (phoneEdit.getText() != null) {
                filterHistoryByPhone(getPhoneInput(), true);
            }
        }
        return false;
    }

    /**
     * Typing refilters only while the drop-down is open; a touch refilters and may open it.
     */
    public final void filterHistoryByPhone(String phoneNum, boolean isOnClick) {
        if (historyLayout.getVisibility() == View.VISIBLE || isOnClick) {
            filterHistory(phoneNum);
        }
    }

    /**
     * Keeps matching entries with a non-empty number and lets setHistoryList show or hide the
     * drop-down.
     */
    public final void filterHistory(String phoneStr) {
        List<RechargeHistoryBean> rechargeHistoryList = new ArrayList<>();
        for (int index = 0; index < historyList.size(); index++) {
            RechargeHistoryBean rechargeHistoryBean = historyList.get(index);
            if (rechargeHistoryBean != null && !TextUtils.isEmpty(rechargeHistoryBean.getPhoneNum())
                    && isHistoryMatch(phoneStr, rechargeHistoryBean)) {
                rechargeHistoryList.add(rechargeHistoryBean);
            }
        }
        setHistoryList(rechargeHistoryList);
    }

    /**
     * Prefix match, e.g. "138" matches "13812345678"; with 11 characters typed every entry
     * matches.
     */
    public final boolean isHistoryMatch(String phoneStr, RechargeHistoryBean rechargeHistoryBean) {
        return rechargeHistoryBean.getPhoneNum().startsWith(phoneStr) || phoneStr.length() == PHONE_NUMBER_LENGTH;
    }

    /**
     * Shows the save tip when all three flags hold and the number is still eligible, hiding the
     * contact list; the stored count rises only when the number differs from lastContactPhone.
     */
    public final void showFrequentContactTip(String phoneNum) {
        if (phoneEligible.get() && centerLoaded.get() && contactTipEligible.get() && isContactEligible(phoneNum)) {
            contactSaveTipLayout.setVisibility(View.VISIBLE);
            contactListLayout.setVisibility(View.GONE);
            if (!(lastContactPhone.equals(phoneNum))) {
                lastContactPhone = phoneNum;
                recordContactTipShown(phoneNum);
                reportEventAction("event_id_frequent_contact_tip", "expose");
                RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_commonlyUsedNo_003",
                        "wallet_recharge_commonlyUsedNo_003001");
            } else {
                LogC.k(LOG_TAG, "same phone number, not increase times");
            }
        }
    }

    /**
     * Increases the stored tip count for this number by one.
     */
    public final void recordContactTipShown(String phoneNum) {
        RechargeSharedPreferences.getInstance().s(buildContactTipKey(phoneNum), getContactTipCount(phoneNum) + 1);
    }

    /**
     * Re-queries the frequent contacts; the tip stays off until onFrequentContactsChanged sets
     * eligibility again.
     */
    public final void resetContactRequest() {
        numberViewModel.queryPageContactsAsync();
        contactTipEligible.set(false);
    }

    /**
     * Caches the flow-active goods as JSON under a key for this province and carrier; with none,
     * an empty string is stored under that key instead.
     */
    public final void cacheFlowActives(List<GoodsMatchInfo> matchInfoList, String province, String carrierName) {
        String key = buildFlowActiveKey(province, carrierName);
        List activityList =
                RecommendGoodsUtil.buildGoodsBeanList("WALLET_RECHARGE_FLOW_ACTIVE", matchInfoList, RechargeFlowActiveBean.class);

        if (CollectionUtil.isEmpty(activityList)) {
            RechargeSharedPreferences.getInstance().u(key, "");
            return;
        }

        List<RechargeCenterItemBean> centerItemBean = new ArrayList<>();
        for (RechargeFlowActiveBean activeItem : (List<RechargeFlowActiveBean>) activityList) {
            centerItemBean.add(toCenterItemBean(activeItem));
        }

        String jsonStr = new Gson().toJson(centerItemBean);
        RechargeSharedPreferences.getInstance().u(key, jsonStr);
    }

    /**
     * Turns a flow-active bean into an active flow item of item type 0 so the flow fragment can
     * list it with the products.
     */
    public final RechargeCenterItemBean toCenterItemBean(RechargeFlowActiveBean activeItem) {
        RechargeCenterItemBean rechargeCenterItemBean = new RechargeCenterItemBean();
        rechargeCenterItemBean.setRedirectUrl(activeItem.getRedirectUrl());
        rechargeCenterItemBean.setFaceValue(activeItem.getFaceValue());

        rechargeCenterItemBean.setPackageName(activeItem.getPackageName());
        rechargeCenterItemBean.setUserSellPrice(activeItem.getUserSellPrice());
        rechargeCenterItemBean.setActive(true);
        rechargeCenterItemBean.setItemType(0);
        rechargeCenterItemBean.setProductType(PRODUCT_TYPE_FLOW);
        rechargeCenterItemBean.setDicName(activeItem.getDicName());
        rechargeCenterItemBean.setServiceCardId(activeItem.getServiceCardId());
        return rechargeCenterItemBean;
    }

    /**
     * Reads the cached flow actives for the session's current province and carrier; an empty value
     * or invalid JSON gives an empty list.
     */
    public List<RechargeCenterItemBean> loadFlowProducts() {
        String key = buildFlowActiveKey(RechargeSession.getInstance().getCategory(),
                RechargeSession.getInstance().getSubCategory());
        String json = RechargeSharedPreferences.getInstance().g(key, "");
        if (StringUtil.isEmpty(json)) {
            return new ArrayList<>();
        }

        List<RechargeCenterItemBean> resultList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each array element is read back as a string and parsed by Gson.
                resultList.add(gson.fromJson(array.getString(i), RechargeCenterItemBean.class));
            }
            return resultList;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "flow product invalid format\u3002");
            return new ArrayList<>();
        }
    }

    /**
     * Re-enables the save-contact tip for the next number; called on every text change.
     */
    public final void resetRequestFlags() {
        centerLoaded.set(true);
        contactTipEligible.set(true);
        lastContactPhone = "";
    }

    /**
     * Returns "3" when StringUtil.isEmpty accepts the configured value.
     */
    @NonNull
    public static String getContactSaveTimes() {
        // The cached config counts as valid for 86400000 ms, one day.
        String times = RechargeUtil.getValidCachedConfig("recharge", "CONTACT_TIP_SAVE_TIMES", 86400000L);
        if (StringUtil.isEmpty(times)) {
            times = "3";
        }
        return times;
    }

    /**
     * Key of the save-contact tip counter, bound to the current account and the phone number.
     */
    @NonNull
    public static String buildContactTipKey(String phoneNum) {
        // Hex SHA-256 of "<userId>_<number>", so counts are kept per account and the number does
        // not appear in the key.
        return "CONTACT_TIP_" + HexUtil.e(
                SHA256.digest((AccountManager.getInstance().getCurrentUserId(BaseCommonContext.a()) + "_" + phoneNum)
                        .getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Passes the tip key for this number to RechargeSharedPreferences.q.
     */
    public static void removeContactTip(String phoneNum) {
        RechargeSharedPreferences.getInstance()
                .q(buildContactTipKey(phoneNum));
    }

    @NonNull
    public static String buildFlowActiveKey(String province, String carrierName) {
        // Null parts become "null" in the key through string concatenation.
        return "WALLET_RECHARGE_FLOW_ACTIVE_" + province + "_" + carrierName;
    }

    /**
     * Static bridges for the text watcher and other callers.
     */
    public static void triggerResetRequests(RechargeCenterActivity rechargeCenterActivity) {
        rechargeCenterActivity.resetRequestFlags();
    }

    public static void setCallFeeLoading(RechargeCenterActivity rechargeCenterActivity, boolean isLoading) {
        rechargeCenterActivity.updateCallFeeLoading(isLoading);
    }

    /**
     * Shows or hides the call fee fragment's loading tip.
     */
    private void updateCallFeeLoading(boolean isLoading) {
        if (null != callFeeFragment) {
            callFeeFragment.updateRechargeTips(isLoading);
        }
    }

    public static void triggerPauseFragments(RechargeCenterActivity rechargeCenterActivity) {
        rechargeCenterActivity.pauseFragments();
    }

    public static boolean setOnCreateFlag(RechargeCenterActivity rechargeCenterActivity, boolean isShow) {
        rechargeCenterActivity.onCreateFlag = isShow;
        return isShow;
    }

    public static ReChargeClearHistoryDialog setClearHistoryDialog(RechargeCenterActivity rechargeCenterActivity,
            ReChargeClearHistoryDialog reChargeClearHistoryDialog) {
        rechargeCenterActivity.clearHistoryDialog = reChargeClearHistoryDialog;
        return reChargeClearHistoryDialog;
    }

    public static ReChargeClearHistoryDialog getClearHistoryDialog(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.clearHistoryDialog;
    }

    public static void triggerResetFragments(RechargeCenterActivity rechargeCenterActivity) {
        rechargeCenterActivity.resetFragments();
    }

    public static void clearRechargeState(RechargeCenterActivity rechargeCenterActivity) {
        rechargeCenterActivity.clearRechargeData();
    }

    public static String setContactName(RechargeCenterActivity rechargeCenterActivity, String contentName) {
        rechargeCenterActivity.contactName = contentName;
        return contentName;
    }

    public static boolean setFromContact(RechargeCenterActivity rechargeCenterActivity, boolean isFromContact) {
        rechargeCenterActivity.fromContact = isFromContact;
        return isFromContact;
    }

    public static void triggerPhoneInput(RechargeCenterActivity rechargeCenterActivity, String phoneNum) {
        rechargeCenterActivity.onPhoneTextChanged(phoneNum);
    }

    public static void triggerHistoryFilter(RechargeCenterActivity rechargeCenterActivity, String phoneNum,
            boolean isFiltered) {
        rechargeCenterActivity.filterHistoryByPhone(phoneNum, isFiltered);
    }

    public static void triggerPhoneCheck(RechargeCenterActivity rechargeCenterActivity, String phoneNum) {
        rechargeCenterActivity.checkPhoneNumberChanged(phoneNum);
    }

    public static void triggerProductTypeEvent(RechargeCenterActivity rechargeCenterActivity, String eventId,
            int productType) {
        rechargeCenterActivity.reportStartEvent(eventId, productType);
    }

    public static void triggerEvent(RechargeCenterActivity rechargeCenterActivity, String eventId, String reserved) {
        rechargeCenterActivity.reportLogEvent(eventId, reserved);
    }

    public static void triggerReportWithDesc(RechargeCenterActivity rechargeCenterActivity, String eventId,
            String actionType, String reserved) {
        rechargeCenterActivity.reportBiEvent(eventId, actionType, reserved);
    }

    public static HwImageView getIconReset(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.clearPhoneIcon;
    }

    public static HwTextView getTipsText(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.tipsText;
    }

    public static HwEditText getPhoneEdit(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.phoneEdit;
    }

    public static RechargeNumberViewModel getNumberViewModel(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.numberViewModel;
    }

    public static void triggerHistoryReport(RechargeCenterActivity rechargeCenterActivity, String phoneNum) {
        rechargeCenterActivity.reportHistoryClick(phoneNum);
    }

    public static void triggerFillHistory(RechargeCenterActivity rechargeCenterActivity,
            RechargeHistoryBean rechargeHistoryBean) {
        rechargeCenterActivity.fillHistoryPhone(rechargeHistoryBean);
    }

    /**
     * Opens the external cashier in a semi-modal web page with the number passed to its script
     * bridge, a top gap and no progress bar or close button; the page returns under
     * UNION_PAY_H5_REQUEST_CODE.
     */
    public final void openUnionPayH5(final String phoneNum, final String url) {
        if (!TextUtils.isEmpty(url)) {
            UnionPayRechargeJavaScriptInterface jsInterface = new UnionPayRechargeJavaScriptInterface();
            jsInterface.setPhoneNumber(phoneNum);

            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.addJsInterface(jsInterface);
            data.addJsInterface(new UserAuthJavaScriptInterface());
            // The business name selects which URL list the web view checks.
            data.setBizName("recharge_url_white_list");
            data.setShowHintWhenOpenThirdH5(true);

            // The height is 0.20 of the sum of ScreenUtil.b and ViewUtils.getHiddenBarsHeight, truncated to int.
            int topAreaHeight = (int) ((ScreenUtil.b(this)
                    + ViewUtils.getHiddenBarsHeight(this)) * 0.20f);
            Intent intent = new Intent(this, SemiModalWebViewActivity.class);
            intent.putExtra("url", url);
            if (topAreaHeight != -1) {
                intent.putExtra("topAreaHeight", topAreaHeight);
            }
            intent.putExtra("showProgressBar", false);
            intent.putExtra("showCloseBtn", false);
            intent.putExtra("cancelOnTouchOutside", false);
            intent.putExtra("SemiModalWebViewActivity_intent_data_key", data);

            SafeStartActivityUtil.startActivityForResultPlain(this, intent, UNION_PAY_H5_REQUEST_CODE);

            ReportUtil.newBuilder("event_id_open_union_pay_h5")
                    .setBiType()
                    .addNfcParams(mContext)
                    .commit();
        }
    }

    /**
     * False when both lists are empty. Otherwise true if activePresenter.hasAvailableProduct accepts either the call
     * fee list or the flow list.
     */
    public final boolean shouldRefreshFlow() {
        if (isCallFeeEmpty() && isFlowEmpty()) {
            LogC.m(LOG_TAG, "callFeeCenterResponse is null", false);
            return false;
        }

        // isCallFeeEmpty being false guarantees callFeeResponse is non-null here.
        boolean emptyShow = !isCallFeeEmpty()
                && activePresenter.hasAvailableProduct(callFeeResponse.getProductList());
        emptyShow = emptyShow
                || (flowResponse != null
                && activePresenter.hasAvailableProduct(flowResponse.getProductList()));

        return emptyShow;
    }

    /**
     * True when there is no flow response or ListUtils.b accepts its product list.
     */
    public final boolean isFlowEmpty() {
        return flowResponse == null || ListUtils.b(flowResponse.getProductList());
    }

    /**
     * True when there is no call fee response or ListUtils.b accepts its product list.
     */
    public final boolean isCallFeeEmpty() {
        return callFeeResponse == null || ListUtils.b(callFeeResponse.getProductList());
    }

    /**
     * Reports the active and exposure data of both fragments after products are shown.
     */
    public final void resumeFragments() {
        if (callFeeFragment != null) {
            callFeeFragment.reportActiveData();
        }
        if (flowFragment != null) {
            flowFragment.reportProductExposure();
        }
    }

    /**
     * Commits a BI report with one parameter.
     */
    public final void reportBiEvent(String id, String enentDesc, String extra) {
        ReportUtil.newBuilder(id).setBiType().addNfcParams(this).addParam(enentDesc, extra).commit();
    }

    /**
     * Commits a log report with a description.
     */
    public final void reportLogEvent(String id, String paymentGateWay) {
        ReportUtil.newBuilder(id).setLogDesc(paymentGateWay).commit();
    }

    /**
     * Logs the type as "1" for type 1 and "2" for any other, together with the current millisecond
     * time.
     */
    public final void reportProductType(int productType, String reportType) {
        String prodvalue = "1";
        if (productType == 1) {
            prodvalue = "1";
        } else {
            prodvalue = "2";
        }
        String valueStr = "productType " + prodvalue + " reportTime" + String.valueOf(System.currentTimeMillis());
        ReportUtil.newBuilder(reportType).setLogDesc(valueStr).addNfcParams(this).commit();
    }

    /**
     * When RechargeCenterDataUtil.K accepts the intent channel and RechargeUtil.o() is non-empty,
     * that value is used; otherwise RiskControlUtil.getRegisterPhoneNumber() is.
     */
    public final String getRiskPhone() {
        // The telecom number is used only for a special channel and only when it is non-empty.
        if (RechargeCenterDataUtil.isSpecialZongheng(intentMainChannel)) {
            String telecomPhone = RechargeUtil.getTelecomPhoneNumber();
            if (!TextUtils.isEmpty(telecomPhone)) {
                return telecomPhone;
            }
        }
        return RiskControlUtil.getRegisterPhoneNumber();
    }

    /**
     * On reconnect while the offline view is showing, hides it and queries products if the field
     * holds exactly 11 characters.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is passed to the instrumentation first.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);

            LogC.m(LOG_TAG, "NetworkChangeReceiver onReceive", false);
            if (!NetworkUtil.isNetworkConnected(RechargeCenterActivity.this)) {
                LogC.m(LOG_TAG, "NetworkChangeReceiver onReceive no network", false);
                return;
            }
            // Connectivity changes while the offline view is hidden are ignored.
            if ((getNoNetworkView(RechargeCenterActivity.this).getVisibility() == View.VISIBLE)
                    && NetworkUtil.isNetworkConnected(context)) {
                LogC.m(LOG_TAG, "NetworkChangeReceiver network changed, can use", false);
                getNoNetworkView(RechargeCenterActivity.this).setVisibility(View.GONE);
                String phoneNum = RechargeCenterDataUtil.removeSpaces(getPhoneEdit(RechargeCenterActivity.this).getText()
                        .toString().trim());
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == PHONE_NUMBER_LENGTH) {
                    RechargeCenterActivity.this.requestProductData();
                }
            }
        }
    }

    public static NoNetworkView getNoNetworkView(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.noNetworkView;
    }

    /**
     * Field text with spaces removed; other whitespace is kept.
     */
    @NonNull
    public final String getPhoneInput() {
        return phoneEdit.getText().toString().replaceAll(" ", "");
    }

    /**
     * Hides the cursor and keyboard, clears the tip, then checks in order: empty input resets the
     * fragments, an invalid number shows the error tip, no network shows a toast unless this is
     * the first load, and a logged-out account stops silently; only then are products queried.
     */
    public void requestProductData() {
        LogC.m(LOG_TAG, "preRequestProductData", false);
        String phoneNum = phoneEdit.getText().toString().trim();
        // Moves the cursor to the end of the text.
        phoneEdit.setSelection(phoneNum.length());
        phoneEdit.setCursorVisible(false);
        tipsText.setText("");
        tipsText.setContentDescription(null);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        String requstPhoneNum = RechargeCenterDataUtil.removeSpaces(phoneNum);

        if (TextUtils.isEmpty(requstPhoneNum)) {
            resetFragments();
            LogC.m(LOG_TAG, "preRequestProductData phoneNumber is empty", false);
            return;
        }

        if (!AccountUtil.isValidPhoneNumber(requstPhoneNum)) {
            showTipNotice("");
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getResources().getString(R.string.card_open_account_error_phone));
            tipsText.setContentDescription(getResources().getString(R.string.card_open_account_error_phone));
            tipsText.setTextColor(getResources().getColor(R.color.wallet_theme_color));
            lineView.setBackgroundColor(getResources().getColor(R.color.wallet_theme_color));
            resetFragments();
            // Buttons disabled by checkPhoneNumberChanged are enabled again on each early return
            // after this point.
            setContactButtonsClickable(true);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            LogC.m(LOG_TAG, "preRequestProductData not NetWork onCreateFlag\uff1a" + onCreateFlag, false);

            if (!onCreateFlag) {
                ToastManager.showToast(this, R.string.error_no_network_failed);
            }
            setContactButtonsClickable(true);
            return;
        }

        // No login prompt here; checkLoginAndQuery shows it.
        if (!AccountManager.getInstance().isAccountLogin(this)) {
            LogC.m(LOG_TAG, "preRequestProductData not login,request false", false);
            setContactButtonsClickable(true);
            return;
        }

        queryProductData(requstPhoneNum);
    }

    /**
     * Shows the login prompt when logged out; after login it clears a visible prompt and queries
     * an 11-character number.
     */
    public final void checkLoginAndQuery() {
        if (!AccountManager.getInstance().isAccountLogin(this)) {
            LogC.m(LOG_TAG, "checkIsLogin is not login", false);
            showTipNotice(getResources().getString(R.string.hw_recharge_tips_login));
            return;
        }

        String loginTxt = abnormalStateText.getText().toString();
        if (abnormalStateText.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(loginTxt)
                && loginTxt.equals(getResources().getString(R.string.hw_recharge_tips_login))) {
            showTipNotice("");
            String requstPhoneNum = phoneEdit.getText().toString().trim();
            requstPhoneNum = RechargeCenterDataUtil.removeSpaces(requstPhoneNum);
            if (!TextUtils.isEmpty(requstPhoneNum)
                    && requstPhoneNum.length() == PHONE_NUMBER_LENGTH) {
                requestProductData();
            }
        }
    }

    /**
     * Adds the device model, version, pay-phone flag, manufacturer and channel parameters to a
     * JSON object; a JSONException returns whatever was added before it.
     */
    public final String getReservedJson() {
        JSONObject jsonOject = new JSONObject();
        try {
            jsonOject.put("deviceType", PhoneDeviceUtil.getDeviceModel());
            jsonOject.put("versionCode", PackageUtil.k(mContext));
            jsonOject.put("isHuaweiPayPhone", CommonUtil.isHuaweiPayPhone() ? "true" : "false");
            jsonOject.put("osType", Build.MANUFACTURER);
            Map<String, String> channelParams = getChannelParams();
            for (Map.Entry<String, String> entry : channelParams.entrySet()) {
                jsonOject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            LogC.j(LOG_TAG, " getReservedObject JSONException", false);
        }
        return jsonOject.toString();
    }

    /**
     * Skips the query when the presenters are not ready or the notice manager says the service is
     * off, hiding progress and the offline view; otherwise marks the center unloaded and asks the
     * view model to load.
     */
    public final void queryProductData(String requstPhoneNum) {
        if (activePresenter == null || productPresenter == null) {
            LogC.j(LOG_TAG, "questProductData mPresenter is null", false);
            return;
        }
        LogC.m(LOG_TAG, "questProductData start...", false);
        if (!topNoticeManager.isNoticeEnabled()) {
            LogC.m(LOG_TAG, "preRequestProductData  is not on service,request false", false);
            progressBar.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            dismissProgressIfShowing();
            return;
        }
        // Blocks the save-contact tip until updateInitialFlags sees a successful call fee
        // response.
        centerLoaded.set(false);
        centerViewModel.loadRechargeData(requstPhoneNum, intentMainChannel, getReservedJson());
        reportProductType(PRODUCT_TYPE_NORMAL, "RechargeStartQueryGoods");
        reportProductType(PRODUCT_TYPE_FLOW, "RechargeStartQueryGoods");
        ReportUtil.newBuilder("RechargeStartQueryGoods")
                .setBiType()
                .addNfcParams(this)
                .addParam("queryRechargeProduct", "query recharge product data from service")
                .commit();
    }
}
