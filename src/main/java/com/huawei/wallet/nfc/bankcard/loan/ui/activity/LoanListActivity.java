/*
 * Shows a list of loan products under a rotating banner, with an optional guide overlay, and
 * switches between three screen states (spinner, network-failure panel, list) through
 * setLayoutVisibility. onCreate starts the work. A pool thread restores the cached banner JSON and
 * the encrypted product list, while LoanListDataUtil fetches the product list. Every callback
 * result is posted as a Message to LocalHandler, and handleLocalMessage applies it on the main
 * thread. Banner data comes through a chain of requests keyed by message codes 889 (test ids or
 * fallback) and 888 (banner JSON), and is cached with a fetch timestamp that decides whether a
 * later start asks again. The guide arrives from LoanVersionGuidesManager as message 103 or -103,
 * is validated, and is shown at most once per guide id and app version code.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.loan.LoanVersionGuideMessage;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.LoanListCallBack;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.MoreProductCallBack;
import com.huawei.wallet.nfc.bankcard.loan.ui.adapter.LoanBannerJsonAdapter;
import com.huawei.wallet.nfc.bankcard.loan.ui.adapter.LoanListAdapter;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanItemUtil;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanListDataUtil;
import com.huawei.wallet.nfc.bankcard.loan.ui.view.HeightMaxListView;
import com.huawei.wallet.nfc.bankcard.loan.util.LoanSharedPreference;
import com.huawei.wallet.nfc.bankcard.loan.util.LoanVersionGuideBiUtil;
import com.huawei.wallet.nfc.bankcard.loan.util.LoanVersionGuidesManager;
import com.huawei.wallet.nfc.bankcard.loan.view.UnClickableRelativeLayout;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LoanListActivity extends BaseActivity implements View.OnClickListener {
    public static final int BANNER_COUNT = 16;

    public static final int BANNER_SHOW = 2;

    public static final int CARD_IMAGE_MARGIN_DP = 32;

    public static final int CARD_IMAGE_MARGIN_SIZE_INIT = 0;

    public static final String GET_LOAN_BANNER = "getLoanBanner";

    public static final String GET_LOAN_BANNER_FLOWID_SRC_KEY = "get_loan_banner_flowId";

    public static final String GRAY_INFO_APP = "APP";

    public static final String GRAY_INFO_H5 = "H5";

    public static final String LOAN_LIST_LOADED_KEY = "loan_list_loaded_key";

    /**
     * Codes handed to LoanVersionGuidesManager in requestVersionGuide: 103 carries a guide result
     * and -103 reports failure. handleLocalMessage switches on the same literal values, so the two
     * must change together.
     */
    public static final int LOAN_VERSION_GUIDE_MSG_WHAT = 103;

    public static final int LOAN_VERSION_GUIDE_WHAT = -103;

    public static final String MESSAGE_INFO_TEST_IDS = "48179112";

    /**
     * These constants name the literal case values used in handleLocalMessage and the callbacks: 3
     * for a banner error, 888 for banner JSON, 889 for the test-id step, and 0 and 1 for the
     * product list result. Changing a constant alone does not change those literals.
     */
    public static final int MSG_ABTEST_BANNER_FAIL = 3;

    public static final int MSG_BANNER_LIST_LOAD = 888;

    public static final int MSG_CARD_BANNER_LOAD = 889;

    public static final int MSG_LOAN_LIST_LOAD_FAILED = 0;

    public static final int MSG_LOAN_LIST_LOAD_SUCCESS = 1;

    /**
     * Bits OR-ed into loadedFlags by reportProcessStep; the Wallet_101 process is ended once both
     * are set, giving the value 3.
     */
    public static final int PROCESS_BANNER = 1;

    public static final int PROCESS_LOAN_LIST = 2;

    public static final String TAG = "LoanListActivity";

    public static final String VERSION_GUIDE_CACHED_VERSION_CODE_FILE = "LoanVersionGuide";

    public static final String VERSION_GUIDE_SUCCESS_MARK = "success";

    /**
     * Written by moreProductCallBack together with linkType and moreProductText.
     */
    public boolean buttonIsShow;

    public HeightMaxListView loanListView;

    public LoanVersionGuidesManager versionGuidesManager = new LoanVersionGuidesManager();

    /**
     * Receives the answer to requestBannerByProjectIds. A null banner becomes message 889 with no
     * payload, which handleLocalMessage answers with loadOldBanner. A non-null banner goes on as
     * message 888, and its arrival time is stored as the banner cache timestamp that
     * loadAbTestData2 checks. Errors become message 3.
     */
    public static class MyIServiceCardTestIdCallBack implements IServiceCardTestIdCallBack {
        public Handler handler;

        public MyIServiceCardTestIdCallBack(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(Object banner, String userdata) {
            LogC.infoWithFlag(LoanListActivity.TAG, "loading loadAbTestData end", false);
            if (banner == null) {
                LogC.infoWithFlag(LoanListActivity.TAG, "get ab test banner data fail start loadOldData ", false);
                Message message = Message.obtain();
                message.what = 889;
                handler.sendMessage(message);
            } else {
                LogC.infoWithFlag(LoanListActivity.TAG, "get ab test banner data success ", false);
                Message message = Message.obtain();
                message.what = 888;
                message.obj = banner;
                handler.sendMessage(message);
                // The timestamp is written only on this path. After a null result or an error it
                // stays cleared by requestAbTestId, so the next check requests again.
                long lastTimeShow = System.currentTimeMillis();
                UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                        .putLong("get_loan_banner_cache_time_sp", lastTimeShow);
            }
        }

        @Override
        public void onError(String reason) {
            LogC.infoWithFlag(LoanListActivity.TAG, "get ab test banner error", false);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Used by requestAbTestId with code 889 and by loadOldBanner with code 888. Success forwards
     * the payload under the given code. Every error is sent as 3 whatever code was given, so
     * failures from either request reach the same display branch.
     */
    public static class LoanServiceCardCallBack implements IServiceCardCallBack {
        public Handler handler;

        public int messageWhat;

        public LoanServiceCardCallBack(Handler handler, int what) {
            this.handler = handler;
            messageWhat = what;
        }

        @Override
        public void onSuccess(Object banner) {
            LogC.infoWithFlag(LoanListActivity.TAG, "loading loadOldData end", false);
            Message message = Message.obtain();
            message.what = messageWhat;
            message.obj = banner;
            handler.sendMessage(message);
        }

        @Override
        public void onError(String reason) {
            LogC.infoWithFlag(LoanListActivity.TAG, "getBanner error", false);
            handler.sendEmptyMessage(3);
        }
    }

    public TextView versionGuideSkipView;

    public LoanListAdapter loanListAdapter;

    public String linkType;

    public HwButton setNetworkButton;

    /**
     * Bit set of PROCESS_BANNER and PROCESS_LOAN_LIST for parts already displayed; read and
     * updated only by reportProcessStep.
     */
    public int loadedFlags = 0;

    public View headerView;

    public CardBanner cardBanner;

    /**
     * serviceCards and bannerCards are parsed from the banner JSON by different adapters. The
     * banner click handler uses one serviceCards index to read both serviceCards and
     * bannerJsonList, so it relies on those two lists lining up.
     */
    public List<BaseServiceCardBean> serviceCards = new ArrayList<>();

    public UnClickableRelativeLayout versionGuideLayout;

    public String deviceId;

    public String moreProductText;

    public ImageView versionGuideImageView;

    public List<String> bannerJsonList = new ArrayList<>(16);

    /**
     * True when a non-empty banner JSON list was found in preferences at start. If true,
     * saveLoanList displays the products at once; if false, display waits for message 2 or 3.
     */
    public boolean bannerCached = false;

    /**
     * Set by the first guide message that gets parsed, so later 103 messages are ignored even when
     * that first one failed validation.
     */
    public boolean versionGuideHandled = false;

    /**
     * openScreenUrls is filled from getPictureUrls and openScreenUrlsAlt from getOpenScreenUrls.
     * Non-compact layouts load the head of the first and compact layouts the head of the second;
     * peek leaves both queues intact so refreshVersionGuide can load them again.
     */
    public Queue<String> openScreenUrls = new LinkedList<>();

    public Queue<String> openScreenUrlsAlt = new LinkedList<>();

    /**
     * Created while the activity is constructed on the main thread, so messages sent from
     * callbacks and pool threads are handled there.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    public LoanListDataUtil loanListDataUtil;

    /**
     * Compared with 0 in loanListCallBack; any other value makes the callback drop list results.
     */
    public int responseCode = 0;

    public List<LoanListAdapter.LoanBean> loanList = new ArrayList<>();

    /**
     * Set once a network list has been applied. The pool-thread cache restore checks it so that a
     * late cache read does not overwrite the network data.
     */
    private boolean loanListFromNetwork = false;

    public List<BaseServiceCardBean> bannerCards = new ArrayList<>();

    public LoanVersionGuideMessage versionGuideMessage;

    public LinearLayout networkFailLayout;

    public LinearLayout progressBarLayout;

    public View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_101", "LoanListActivity onCreate", true);
        super.onCreate(savedInstanceState);
        mContext = this;
        reportPageView();
        initView();
        initAdapter();
        initData();
    }

    /**
     * Holds the activity weakly so queued or delayed messages do not keep a destroyed activity
     * reachable; messages that arrive after it is collected are only logged.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<LoanListActivity> activityRef;

        public LocalHandler(LoanListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanListActivity activity = activityRef.get();
            if (activity == null) {
                LogC.error(TAG, "activity is null", false);
            } else {
                activity.handleLocalMessage(msg);
            }
        }
    }

    /**
     * The network-settings button gets a minimum width of half the screen width in pixels.
     */
    private void findViewById() {
        networkFailLayout = findViewById(R.id.network_fail_layout);
        setNetworkButton = findViewById(R.id.set_network_button);
        setNetworkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(getApplicationContext()) / 2);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        loanListView = findViewById(R.id.loan_list);
    }

    /**
     * Without connectivity only the failure panel is shown and nothing is requested. Otherwise the
     * cache restore starts on a pool thread and the product list request starts here; its result
     * comes back through loanListCallBack.
     */
    private void initData() {
        LogC.infoWithFlag(TAG, "start to init Loan data", false);
        boolean hasNetWork = Util.isNetworkConnected(BaseCommonContext.getAppContext());
        if (!hasNetWork) {
            setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE);
            return;
        }
        loadBannerCache();
        loanListDataUtil.getLoanCompanyItems();
    }

    public LoanListCallBack loanListCallBack = new LoanListCallBack() {
        // Called by LoanListDataUtil with the product items; it only builds a message and posts it
        // to the main thread.
        @Override
        public void onLoanListLoaded(int resultCode, List<LoanCompanyItem> data) {
            LogC.infoWithFlag(TAG, "loanListResult; responseCode=" + resultCode, false);

            // This guard reads the activity field responseCode, not the resultCode passed in.
            if (responseCode != 0) {
                return;
            }

            Message message = Message.obtain();
            // Any resultCode other than 0 counts as failure. Success posts the data, which may be
            // null, and message 1 then ignores it. UI work is posted to the handler rather than
            // done here.
            if (resultCode != 0) {
                message.what = 0;
            } else {
                message.obj = data;
                message.what = 1;
            }

            localHandler.sendMessage(message);
        }
    };

    private void initView() {
        showHead(R.string.bankcard_loan_title_borrow_money_new);
        setContentView(R.layout.activity_loan_list_layout);

        UiUtil.applyCurrentPadding(findViewById(R.id.root));

        findViewById();
        setLayoutVisibility(View.GONE, View.GONE, View.GONE);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.loan_header, null);
        cardBanner = headerView.findViewById(R.id.card_banner);
        // Banner card width is the screen width minus 32 dp, and its height is 21/50 of that
        // width. Example: on a 1080 px screen where 32 dp converts to 96 px, the card is 984 px
        // wide and 984 * 21 / 50 = 413 px high after integer division.
        int screenWidth = com.huawei.pay.ui.util.UiUtil.getScreenWidth(getApplicationContext());
        int leftMarginTotal = com.huawei.pay.ui.util.UiUtil.convertDpToPxLegacy(getApplicationContext(), 32.0F);
        int cardImageWidth = screenWidth - leftMarginTotal;
        int cardImageHeight = cardImageWidth * 21 / 50;

        cardBanner.setTopMargins(CARD_IMAGE_MARGIN_SIZE_INIT);
        cardBanner.setCornerImgWidthAndHeight(16, cardImageWidth, cardImageHeight);
        cardBanner.setHaveShadow(true);
        loanListView.addHeaderView(headerView);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.loan_footer_new, null);
        loanListView.addFooterView(footerView);

        versionGuideLayout = findViewById(R.id.rl_loan_version_guide);
        versionGuideSkipView = findViewById(R.id.tv_version_guide_skip_view);
        versionGuideImageView = findViewById(R.id.meng_rl_imageview);

        // The guide request runs on a pool thread, and its outcome arrives on localHandler as
        // message 103 or -103.
        ThreadPoolFactory.executeByType(10010, "LoanListActivity", "getVersionGuide-LoanList",
            this::requestVersionGuide);
    }

    /**
     * Keeps the preference reads and decryption off the main thread; see loadBannerCacheData.
     */
    public final void loadBannerCache() {
        ThreadPoolFactory.executeByType(10010, "LoanListActivity", "handleBannerCache", this::loadBannerCacheData);
    }

    /**
     * Example: if the banner is displayed first, loadedFlags becomes 1 and a step is recorded;
     * when the product list follows, flags become 3 and Wallet_101 is ended. Once both bits are
     * set, every later call, such as showBanner after a configuration change, takes the endProcess
     * branch again.
     */
    private void reportProcessStep(boolean flag, int step, String stepStr) {
        if (flag) {
            loadedFlags |= step;
        }
        if (loadedFlags == (PROCESS_LOAN_LIST | PROCESS_BANNER)) {
            WalletProcessAnalysisUtil.endProcess("Wallet_101", stepStr, "", null);
        } else {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_101", stepStr, false);
        }
    }

    /**
     * The two callbacks passed to LoanListDataUtil are field initializers, so they already exist
     * when onCreate runs. Both failure-panel views share this activity's onClick. Pull-to-refresh
     * is disabled, so a reload happens only through retryLoad.
     */
    public final void initAdapter() {
        LogC.debugWithFlag(TAG, "init adapter and listener", false);

        loanListDataUtil = new LoanListDataUtil(getApplicationContext(), loanListCallBack, moreProductCallBack);
        loanListAdapter = new LoanListAdapter(this, loanList);
        loanListView.setAdapter(loanListAdapter);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        loanListView.setMode(PullToRefreshListView.Mode.DISABLED);
    }

    public MoreProductCallBack moreProductCallBack = new MoreProductCallBack() {
        @Override
        public void onProductSelected(String linkType, String moreProductText, boolean isShow) {
            LogC.infoWithFlag(TAG, "moreProductResult buttonIsShow " + isShow + " linkType " + linkType, false);

            LoanListActivity.this.linkType = linkType;
            LoanListActivity.this.moreProductText = moreProductText;
            buttonIsShow = isShow;
        }
    };

    /**
     * Sends a single BI event carrying the current time as timeStamp; reportPageView runs it off
     * the main thread.
     */
    public final void reportLoanListData() {
        LinkedHashMap<String, String> biMap = new LinkedHashMap<>();
        biMap.put("timeStamp", "" + System.currentTimeMillis());
        HiServerEventUtil.reportEvent(getApplicationContext(), 1000001L, biMap);
    }

    public final void reportPageView() {
        ThreadPoolFactory.executeByType(10010, "LoanListActivity", "reportData", this::reportLoanListData);
    }

    /**
     * Clears the banner cache timestamp before asking for test ids, so loadAbTestData2 requests
     * again on its next check unless a later success stores a new timestamp. deviceId keeps its
     * previous value, initially null, when there is no account info. The answer returns through
     * LoanServiceCardCallBack as message 889.
     */
    public final void requestAbTestId() {
        LogC.infoWithFlag(LoanListActivity.TAG, "getLoanBannerTestId", false);
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .remove("get_loan_banner_cache_time_sp");
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            deviceId = accountInfo.getDeviceId();
        }
        ModuleUtil.getModule("ServiceCard", IServiceCard.class).syncServiceCard(getApplicationContext(),
                deviceId, "getLoanBanner", null, new LoanListActivity.LoanServiceCardCallBack(localHandler, 889));
    }

    /**
     * Replaces the contents of loanList in place; a new list is created only after
     * releaseResources has nulled it.
     */
    public final void saveLoanList(List<LoanListAdapter.LoanBean> loanList) {
        loanListFromNetwork = true;
        if (this.loanList == null) {
            this.loanList = new ArrayList<>();
        } else {
            this.loanList.clear();
        }
        this.loanList.addAll(loanList);
        // With a banner cache, loadBannerCacheData has already started the banner check, so the
        // list is shown now. Otherwise the banner chain starts here and the products are displayed
        // when message 2 or 3 arrives.
        if (bannerCached) {
            // resume
            displayProduct();
        } else {
            // first show
            loadAbTestData();
        }

        // The list is stored as encrypted JSON under LOAN_LIST_LOADED_KEY; loadBannerCacheData
        // decrypts it on a later start.
        Gson gson = new Gson();
        String cacheString = gson.toJson(loanList);
        LoanSharedPreference.getInstance(BaseCommonContext.getInstance().getContext()).putString(LOAN_LIST_LOADED_KEY,
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(cacheString));
    }

    /**
     * Empty or null bannerCards hide the banner without setting PROCESS_BANNER. This method runs
     * for messages 2 and 3 and after every configuration change, and it sets the cards again each
     * time.
     */
    private void showBanner() {
        LogC.infoWithFlag(TAG, "display loan banner start", false);
        if (bannerCards == null || bannerCards.isEmpty()) {
            LogC.infoWithFlag(TAG, "displayServicCard cardBannerDate is null", false);
            cardBanner.setVisibility(View.GONE);
            return;
        }

        cardBanner.setCardsWithCallBack(bannerCards, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String str1, String str2, String str3) {
                LogC.infoWithFlag(TAG, "onClickEvent", false);
                if (NoDoubleClickUtils.isDoubleClick()) {
                    LogC.infoWithFlag(TAG,
                            "Igore the click for isFromDoubleClick is " + NoDoubleClickUtils.isDoubleClick(), false);
                    return;
                }

                // The click passes the card's redirect URL as its first argument. findBannerIndex
                // turns it into a position in serviceCards, and the same position selects the raw
                // JSON in bannerJsonList.
                int index = findBannerIndex(str1);
                if (index != -1) {
                    String servicecard = bannerJsonList.get(index);
                    BaseServiceCardBean baseServiceCardBean = serviceCards.get(index);

                    IServiceCard iServiceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
                    String cardId = baseServiceCardBean.getServiceCardId();
                    if (cardId != null) {
                        iServiceCard.clearServiceCard(getApplicationContext(), cardId);
                    }
                    iServiceCard.showServiceCard(LoanListActivity.this, baseServiceCardBean, servicecard);
                } else {
                    LogC.debugWithFlag(TAG, "index is -1", false);
                }
            }
        });
        cardBanner.setVisibility(View.VISIBLE);
        if (TalkBackUtils.isScreenReaderEnabled(getApplicationContext())) {
            cardBanner.setAccessibilityDelegate();
        }
        reportProcessStep(true, PROCESS_BANNER, "display banner end");
    }

    /**
     * Two-step lookup: the URL selects the card id of the first matching entry in bannerCards,
     * then that id selects a position in serviceCards. Example: bannerCards [{url u1, id A}] and
     * serviceCards [B, A] give 1 for u1. An empty URL, no URL match or no id match give -1.
     */
    private int findBannerIndex(String url) {
        int index = -1;
        if (bannerCards == null || bannerCards.isEmpty() || TextUtils.isEmpty(url)) {
            return index;
        }

        String cardId = null;
        for (BaseServiceCardBean baseServiceCardBean : bannerCards) {
            if (url.equals(baseServiceCardBean.getRedirectUrl())) {
                cardId = baseServiceCardBean.getServiceCardId();
                break;
            }
        }

        if (cardId != null && !TextUtils.isEmpty(cardId) && serviceCards != null && !serviceCards.isEmpty()) {
            for (int i = 0; i < serviceCards.size(); i++) {
                if (cardId.equals(serviceCards.get(i).getServiceCardId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    private void loadAbTestData() {
        loadAbTestData2();
    }

    /**
     * A screen status of 1 from UiUtil counts as compact; the result decides which guide URL queue
     * is used.
     */
    public final boolean isCompactLayout() {
        boolean isCompactLayout;
        int screenStatus = UiUtil.getScreenStatusNew(getApplicationContext());

        isCompactLayout = screenStatus == 1;
        return isCompactLayout;
    }

    public final void showLoanListFromCache() {
        setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);
        displayProduct();
    }

    public final void showLoadingProgress() {
        setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Runs on a pool thread. bannerJsonList is replaced by the stored list, which may be null.
     * When it has entries, both card lists are parsed, which posts message 2, and the banner
     * refresh check starts at once, before the product list is known.
     */
    public final void loadBannerCacheData() {
        bannerJsonList = LoanSharedPreference.getInstance(BaseCommonContext.getInstance().getContext())
                .getDataList("get_loan_banner_json_sp");
        bannerCached = (bannerJsonList != null && bannerJsonList.size() > 0);

        if (bannerCached) {
            LogC.infoWithFlag(TAG, "loan banner loaded sync load data", false);
            parseBannerData2(bannerJsonList);
            loadAbTestData();
        } else {
            LogC.infoWithFlag(TAG, "loan banner is first loading", false);
        }

        String listCache = LoanSharedPreference.getInstance(BaseCommonContext.getInstance().getContext())
                .getString(LOAN_LIST_LOADED_KEY, "");
        List<LoanListAdapter.LoanBean> loanListCache = new ArrayList<>();
        if (!TextUtils.isEmpty(listCache)) {
            // Gson needs the parameterized type to rebuild a List of LoanBean rather than a list
            // of generic maps.
            Type listType = TypeToken.getParameterized(List.class, LoanListAdapter.LoanBean.class).getType();
            try {
                loanListCache = new Gson().fromJson(
                        CommonAegisAESManager.getInstance().decryptAegisPersistentString(listCache), listType);
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "get loan list JsonSyntaxException", false);
            }
        }

        // The cached list is shown only when both a banner cache and a non-empty list cache exist;
        // otherwise the spinner stays until network results arrive. A JSON syntax error leaves the
        // list empty and falls through to the spinner. This runs on a pool thread, so views and
        // the adapter list are only touched through runOnUiThread, and not once the network list
        // has been applied.
        if (loanListCache == null || loanListCache.size() <= 0 || !bannerCached) {
            runOnUiThread(() -> {
                if (!loanListFromNetwork) {
                    showLoadingProgress();
                }
            });
        } else {
            final List<LoanListAdapter.LoanBean> cachedList = loanListCache;
            runOnUiThread(() -> {
                if (!loanListFromNetwork) {
                    loanList.clear();
                    loanList.addAll(cachedList);
                    showLoanListFromCache();
                }
            });
        }
    }

    /**
     * Called by a click on the failure panel. It shows the spinner and repeats the whole initData
     * path, including the connectivity check.
     */
    public void retryLoad() {
        LogC.infoWithFlag(TAG, "showLoadingProgress", false);
        setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
        initData();
    }

    /**
     * Runs 300 ms after a configuration change, only on fold screens and only while the guide
     * overlay is visible. It reloads the image from the queue that fits the new layout; because
     * peek is used, the same URL is loaded each time.
     */
    public void refreshVersionGuide() {
        boolean isFoldScreen = WalletPhoneStateUtil.isFoldScreen();
        if (!isFoldScreen) {
            return;
        }
        if (versionGuideLayout != null && versionGuideLayout.getVisibility() == View.VISIBLE) {
            LogC.infoWithFlag(TAG, " Matex onConfigurationChanged, screenChanged version guide started", false);
            if (isFinishing()) {
                LogC.infoWithFlag(TAG, "Activity isFinishing", false);
                return;
            }
            if (!isCompactLayout()) {
                if (!openScreenUrls.isEmpty()) {
                    versionGuideImageView.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    WalletImageLoader.loadImage(
                            new WalletImageRequest("LoanListActivity_adapterImageView_meng_rl_imageview", this,
                                    versionGuideImageView).setUrl(openScreenUrls.peek()).setRequestOptions(requestOptions));
                }
            } else {
                if (!openScreenUrlsAlt.isEmpty()) {
                    versionGuideImageView.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    WalletImageLoader.loadImage(
                            new WalletImageRequest("LoanListActivity_adapterImageView_meng_rl_imageview", this,
                                    versionGuideImageView).setUrl(openScreenUrlsAlt.peek()).setRequestOptions(requestOptions));
                }
            }
            // #7F000000 is black at about half alpha, drawn behind the guide image.
            versionGuideLayout.setBackgroundColor(Color.parseColor("#7F000000"));
            versionGuideSkipView.setVisibility(View.VISIBLE);
            LogC.infoWithFlag(TAG, " Matex onConfigurationChanged, screenChanged version guide ended", false);
        }
    }

    /**
     * Fallback banner request that sends no project ids; its result arrives as message 888, or as
     * 3 on error.
     */
    public final void loadOldBanner() {
        LogC.infoWithFlag(TAG, "loading  loadOldData  start", false);
        ModuleUtil.getModule("ServiceCard", IServiceCard.class).requestServiceCard(
                getApplicationContext(), "getLoanBanner", null, new LoanServiceCardCallBack(localHandler, 888));
    }

    /**
     * Refreshes the adapter, shows only the list, and marks PROCESS_LOAN_LIST as done.
     */
    public void displayProduct() {
        LogC.infoWithFlag(TAG, "display loan product", false);
        loanListAdapter.notifyDataSetChanged();
        setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);

        reportProcessStep(true, PROCESS_LOAN_LIST, "display product end");
    }

    /**
     * The network is skipped only when a timestamp exists, CommonUtil reports that the interval
     * since it has not expired, and both banner lists are non-null. Otherwise the test-id chain
     * starts. A timestamp of 0, meaning never fetched or cleared by requestAbTestId, always leads
     * to a request.
     */
    public final void loadAbTestData2() {
        LogC.infoWithFlag(TAG, "loading  loadAbTestData start", false);
        long cacheTimeSpValue = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getLong("get_loan_banner_cache_time_sp", 0L);
        int cacheTime = CommonUtil.getCachedIndex();
        long sysTime = System.currentTimeMillis();
        boolean isTimeIntervalOuter = CommonUtil.isIntervalExpired(cacheTimeSpValue, sysTime, cacheTime);
        LogC.info(LoanListActivity.TAG, "cacheTimePreferences="
                + cacheTimeSpValue
                + " ;isTimeIntervalOuter="
                + isTimeIntervalOuter
                + " ;cardBannerDate="
                + (bannerCards == null ? "null" : Integer.valueOf(bannerCards.size()))
                + " ;servicecardJsonList="
                + (bannerJsonList == null ? "null" : Integer.valueOf(bannerJsonList.size())));
        if (cacheTimeSpValue > 0L && !isTimeIntervalOuter && bannerCards != null && bannerJsonList != null) {
            LogC.infoWithFlag(TAG, "loading  loadAbTestData end already show banner ", false);
        } else {
            requestAbTestId();
        }
    }

    /**
     * The banner is reconfigured and redrawn at once. The guide is refreshed 300 ms later through
     * localHandler, and releaseResources removes that pending post if the activity is destroyed
     * first.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        if (null != cardBanner) {
            cardBanner.setConfiguration(configuration);
            if (1 == UiUtil.getScreenStatusByConfig2(getApplicationContext(), null)) {
                cardBanner.setPageMargin(R.dimen.dim_margin_24);
            }
            showBanner();
        }
        localHandler.postDelayed(this::onDelayedScreenChange, 300L);
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogC.info(TAG, "onAlertDialogPositiveClick, what=" + requestCode);
        // Only request code 0 starts a jump, which runs LoanItemUtil's LoanJump implementation.
        if (requestCode == 0) {
            executeJump(LoanItemUtil.getInstance());
        }
    }

    /**
     * One-method action run by executeJump; onAlertDialogPositiveClick passes the LoanItemUtil
     * instance as the implementation.
     */
    public interface LoanJump {
        void execute();
    }

    public final void executeJump(LoanListActivity.LoanJump jump) {
        jump.execute();
    }

    /**
     * Removes every pending message and runnable on localHandler, including the delayed guide
     * refresh, and drops both callbacks. The two lists are cleared and nulled only when they are
     * non-empty; an empty list keeps its object.
     */
    public final void releaseResources() {
        if (localHandler != null)
            localHandler.removeCallbacksAndMessages(null);
        if (loanListCallBack != null)
            loanListCallBack = null;
        if (moreProductCallBack != null)
            moreProductCallBack = null;
        if (!ListUtils.isEmpty(loanList)) {
            loanList.clear();
            loanList = null;
        }
        if (!ListUtils.isEmpty(bannerCards)) {
            bannerCards.clear();
            bannerCards = null;
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the handler and lists are released, and Wallet_101 logging
        // for this screen stops afterwards.
        super.onDestroy();
        releaseResources();
        WalletProcessAnalysisUtil.removeLogger("Wallet_101");
    }

    /**
     * Bound in showVersionGuide, after versionGuideMessage has been set; the click handler reads
     * it.
     */
    public final void bindVersionGuideClick(ImageView versionGuideImage) {
        versionGuideImage.setOnClickListener(view -> onVersionGuideImageClick(versionGuideImage, view));
    }

    public final void onDelayedScreenChange() {
        refreshVersionGuide();
    }

    /**
     * Removing pending 103 and -103 messages stops a late guide result from acting on the overlay
     * after the user has skipped it.
     */
    @HAInstrumented
    public final void onVersionGuideSkipClick(View view) {
        LogC.infoWithFlag(TAG, "version guide skip click", false);
        if (localHandler != null) {
            localHandler.removeMessages(LOAN_VERSION_GUIDE_MSG_WHAT);
            localHandler.removeMessages(-103);
            // hide the version guide view
            versionGuideSkipView.setVisibility(View.GONE);
            versionGuideLayout.setVisibility(View.GONE);
            versionGuideImageView.setVisibility(View.GONE);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the guide's web page using its id and URL, hides the overlay, and reports the click to
     * BI.
     */
    @HAInstrumented
    public final void onVersionGuideImageClick(ImageView versionGuideImageView, View view) {
        LoanItemUtil.getInstance().startWebviewSimple(mContext, versionGuideMessage.getGuideId(),
                versionGuideMessage.getGuideUrl());
        versionGuideLayout.setVisibility(View.GONE);
        versionGuideSkipView.setVisibility(View.GONE);
        versionGuideImageView.setVisibility(View.GONE);
        LoanVersionGuideBiUtil.reportClick("loan_version_guide_layer_mask", getApplicationContext());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The settings button opens the system network settings; a click on the failure panel
        // itself retries the load.
        int id = view.getId();
        if (id == R.id.set_network_button) {
            LogC.infoWithFlag(TAG, "onClick set_network_button", false);
            BaseLibUtil.startNetworkSetting(this);
        } else if (id == R.id.network_fail_layout) {
            LogC.infoWithFlag(TAG, "onClick network_fail_layout", false);
            retryLoad();
        } else {
            LogC.infoWithFlag(TAG, "invalid click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Arguments in order are spinner, failure panel and list. Showing the failure panel also
     * removes the Wallet_101 logger. The null checks let this method run before the views are
     * bound.
     */
    private void setLayoutVisibility(int progressBarLayoutVisibility, int networkFailLayoutVisibility,
                                     int loanListViewVisibility) {
        if (networkFailLayoutVisibility == View.VISIBLE) {
            WalletProcessAnalysisUtil.removeLogger("Wallet_101");
        }

        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressBarLayoutVisibility);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailLayoutVisibility);
        }
        if (loanListView != null) {
            loanListView.setVisibility(loanListViewVisibility);
        }
    }

    /**
     * bannerCards is built from the field bannerJsonList while serviceCards uses the argument;
     * every call here passes that same field. Message 2 then shows the banner on the main thread.
     */
    public final void parseBannerData2(List<String> servicecards) {
        bannerCards = new LoanBannerJsonAdapter().getDataFromJson(bannerJsonList);
        serviceCards = new DoubleColumnsComplexCardJsonAdapter().getDataFromJson(servicecards);
        localHandler.sendEmptyMessage(2);
    }

    /**
     * The project ids string comes from the payload of message 889; the answer arrives through
     * MyIServiceCardTestIdCallBack.
     */
    public final void requestBannerByProjectIds(String projectIds) {
        LogC.infoWithFlag(TAG, "getLoanBannerProjectIds", false);
        ModuleUtil.getModule("ServiceCard", IServiceCard.class).requestTestIds(getApplicationContext(),
                "getLoanBanner", null, projectIds, new MyIServiceCardTestIdCallBack(localHandler));
    }

    /**
     * Passes the success and failure codes that the manager posts back on localHandler.
     */
    public final void requestVersionGuide() {
        versionGuidesManager.getVersionGuide(getApplicationContext(), localHandler, 103, -103);
    }

    public final void handleVersionGuideMessage(Message msg) {
        // 1.parse and check the version guide message
        boolean messageParsed = parseVersionGuideMessage(msg);
        if (!messageParsed) {
            return;
        }

        // 2.check the version guide basic conditions
        checkVersionGuideConditions();
    }

    /**
     * Returns true only for the first LoanVersionGuideMessage that passes checkVersionGuide. A
     * failed check is reported to BI with the error text that checkVersionGuide returns. The URL
     * lists are appended to the queues as given.
     */
    public final boolean parseVersionGuideMessage(Message msg) {
        // 1.message has parsed and return false
        if (msg.obj == null || versionGuideHandled || !(msg.obj instanceof LoanVersionGuideMessage)) {
            return false;
        }

        // 2.parse message when it is not parsed
        versionGuideHandled = true;
        versionGuideMessage = (LoanVersionGuideMessage) msg.obj;
        String resultCode = checkVersionGuide(this.versionGuideMessage);
        // The literal "success" is the same text as VERSION_GUIDE_SUCCESS_MARK and as
        // checkVersionGuide's success value.
        if (!"success".equals(resultCode)) {
            LinkedHashMap<String, String> biMap = new LinkedHashMap<>();
            biMap.put("loan_version_guide_error_info", resultCode);
            LoanVersionGuideBiUtil.reportVersionGuideBi(biMap, getApplicationContext());
            return false;
        }
        if ((versionGuideMessage.getPictureUrls() != null) && (!versionGuideMessage.getPictureUrls().isEmpty())) {
            openScreenUrls.addAll(versionGuideMessage.getPictureUrls());
        }
        if ((versionGuideMessage.getOpenScreenUrls() != null) && (!versionGuideMessage.getOpenScreenUrls().isEmpty())) {
            openScreenUrlsAlt.addAll(this.versionGuideMessage.getOpenScreenUrls());
        }
        return true;
    }

    /**
     * Users who are not logged in, and logged-in users for whom AccountComonUtil.isChina2() holds,
     * go straight to showVersionGuide.
     */
    public final void checkVersionGuideConditions() {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(this);
        // a logged-in user outside this case needs an empty service country code and CN as country code
        if (isLogin && !AccountComonUtil.isChina2()) {
            String countryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            boolean isEmptyCountryCode = TextUtils.isEmpty(countryCode);
            if (!isEmptyCountryCode || !"CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs())) {
                return;
            }
        }
        // 2.show this vesion guide
        LogC.infoWithFlag(TAG, "Loan Version guide view shown basic requirements met", false);
        showVersionGuide();
    }

    /**
     * For each guide id a file holds the app version code at which the guide was last shown.
     * Example with current version 121: a missing file (null) shows the guide, and "120" shows it.
     * "121" or "130" skips it, and an empty value skips it. An unparseable value parses to -1 and
     * shows it.
     */
    public final void showVersionGuide() {
        // 1.check whether version guide is shown
        String cachedVersion = PassFileOperation.readSdcardWalletData(
                "LoanVersionGuide" + versionGuideMessage.getGuideId(), false);

        int currentVersion = PackageUtil.getVersionCode(getApplicationContext());
        if (cachedVersion != null) {
            if (TextUtils.isEmpty(cachedVersion) || StringUtil.parseInt(cachedVersion, -1) >= currentVersion) {
                LogC.infoWithFlag(TAG, "Version guide view not gonna be shown", false);
                return;
            }
        }

        // 2.show the version guide
        LogC.infoWithFlag(TAG, "Version guide view init start", false);
        versionGuideImageView.setVisibility(View.VISIBLE);
        if (isFinishing()) {
            LogC.infoWithFlag(TAG, "Activity isFinishing", false);
            return;
        }

        // 设置图片url
        if (!isCompactLayout()) {
            if (!openScreenUrls.isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "LoanListActivity_loadVersionGuideViewComponents_rl_imageview", this,
                        this.versionGuideImageView).setUrl(openScreenUrls.peek()).setRequestOptions(requestOptions));
            }
        } else {
            if (!openScreenUrlsAlt.isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "LoanListActivity_loadVersionGuideViewComponents_rl_imageview", this,
                        this.versionGuideImageView).setUrl(openScreenUrlsAlt.peek()).setRequestOptions(requestOptions));
            }
        }

        versionGuideLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        // 3.show this version guide
        versionGuideLayout.setVisibility(View.VISIBLE);
        versionGuideSkipView.setVisibility(View.VISIBLE);
        versionGuideSkipView.setOnClickListener(this::onVersionGuideSkipClick);
        bindVersionGuideClick(versionGuideImageView);
        LogC.infoWithFlag(TAG, "Version guide view init finished", false);

        // 4.save the current version code for this version guide id for next time checking
        PassFileOperation.saveToSdcardWalletDirectory(
                "LoanVersionGuide" + versionGuideMessage.getGuideId(),
                String.valueOf(PackageUtil.getVersionCode(getApplicationContext())), false);
    }

    public final void handleLocalMessage(Message msg) {
        switch (msg.what) {
            // The failure branch hides any cached list still held by the adapter behind the
            // failure panel.
            case 0:
                loanListAdapter.notifyDataSetChanged();
                setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE);
                break;

            case 1:
                // A null or non-list payload is ignored, which leaves the spinner or the cached
                // list in place.
                if (msg.obj != null && msg.obj instanceof List) {
                    saveLoanList(LoanListAdapter.parseCompanyItemList((List<LoanCompanyItem>) msg.obj));
                }
                break;

            case 2:
            case 3:
                // When no banner cache existed, saveLoanList deferred the product display to this
                // point; messages 2 and 3 share this branch.
                if (!bannerCached) {
                    displayProduct();
                }
                showBanner();
                break;

            case 888:
                if (msg.obj == null) {
                    LogC.infoWithFlag(TAG, "initBannerData loadOldData null", false);
                    return;
                }

                LogC.infoWithFlag(TAG, "initBannerData loadOldData success", false);
                // When banner JSON is already held, the new JSON is parsed and compared with
                // serviceCards. If BankCardUtil.isBannerDataSame reports true, the message ends
                // here and the banner and its stored copy stay unchanged. Otherwise the held list
                // is replaced, reparsed, which posts message 2, and saved to preferences.
                boolean isUpdated = true;
                if (msg.obj instanceof List) {
                    if (bannerJsonList != null && bannerJsonList.size() > 0) {
                        List<String> newBannerJsonList = new ArrayList<>();
                        newBannerJsonList.addAll((List<String>) msg.obj);
                        List<BaseServiceCardBean> newBannerCards =
                                new DoubleColumnsComplexCardJsonAdapter().getDataFromJson(newBannerJsonList);
                        isUpdated = BankCardUtil.isBannerDataSame(newBannerCards, serviceCards);
                        if (isUpdated) {
                            return;
                        }
                    }
                }

                bannerJsonList.clear();
                if (msg.obj instanceof List) {
                    bannerJsonList.addAll((List<String>) msg.obj);
                }

                parseBannerData2(bannerJsonList);
                LoanSharedPreference.getInstance(BaseCommonContext.getInstance().getContext())
                        .saveDataList("get_loan_banner_json_sp", bannerJsonList);
                break;

            case 889:
                // A non-null payload is treated as the project ids string. A null payload, from
                // syncServiceCard or from a null test-id banner, falls back to loadOldBanner.
                if (msg.obj != null) {
                    String callBackParams = (String) msg.obj;
                    LogC.infoWithFlag(TAG, "callBackParams is " + callBackParams, false);
                    requestBannerByProjectIds(callBackParams);
                } else {
                    loadOldBanner();
                    LogC.infoWithFlag(TAG, "callBackParams is null", false);
                }
                break;

            case 103:
                handleVersionGuideMessage(msg);
                break;

            // The manager reported failure, so the overlay and its skip view are hidden.
            case -103:
                versionGuideLayout.setVisibility(View.GONE);
                versionGuideSkipView.setVisibility(View.GONE);
                LogC.infoWithFlag(TAG, "receive failed loanVersionGuide from server", false);
                break;

            default:
                break;
        }
    }

    /**
     * Returns "success" or an error text that is sent to BI. A missing message, an empty delay
     * time or no picture URLs also hide the overlay. The delay time must parse to a non-negative
     * long; an unparseable value becomes -1 and fails. On devices whose default model string
     * contains TAH, open-screen URLs are required too. Example: delay "0" with one picture URL on
     * another model gives "success".
     */
    public final String checkVersionGuide(LoanVersionGuideMessage message) {
        if (message == null || TextUtils.isEmpty(message.getDelayTime()) || message.getPictureUrls() == null
                || message.getPictureUrls().size() == 0) {
            versionGuideLayout.setVisibility(View.GONE);
            String result = "versionGuide : " + message + ", is null or urls/delayTime is null .";
            LogC.infoWithFlag(TAG,
                    "  checkVersionGuide: versionGuide :  or delayTime or picture urls is null or empty .", false);
            return result;
        }
        long delayTime = StringUtil.parseLong(message.getDelayTime(), -1L);
        if (delayTime < 0L) {
            LogC.infoWithFlag(TAG, "  checkVersionGuide: mDelayTime illegal .", false);
            return "showVersionGuide.delayTime illegal , " + message.getDelayTime();
        }

        String defaultPhoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        boolean needOpenScreenUrls = (defaultPhoneModel.contains("TAH"))
                && ((message.getOpenScreenUrls() == null || message.getOpenScreenUrls().size() == 0));
        if (needOpenScreenUrls) {
            LogC.infoWithFlag(TAG, "  checkVersionGuide: mOpenScreenUrls is null or empty .", false);
            return "versionGuide : , mOpenScreenUrls is null .";
        }
        return "success";
    }
}
