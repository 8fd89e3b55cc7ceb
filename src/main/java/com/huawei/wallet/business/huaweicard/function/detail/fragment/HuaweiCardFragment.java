/*
 * Shows the detail page for one bank's card: the card image, a row of function shortcuts, panels
 * for bills, spending, limit, cash-back and stop-service state, and promotion banners. Each
 * refreshData call that is not throttled creates fresh presenters and starts the queries. Their
 * callbacks store each result in a field and post a message to LocalHandler. dispatchMessage then
 * hands the stored data to MainInfoManager on the main thread, counts successes and failures, and
 * reports the load time when the count reaches five. Ads load on their own through
 * AdHuaweiCardManager and arrive through the same handler. Actions that need the payment password
 * start VerifyPasswordActivity with a request code, and onActivityResult uses that code to pick
 * the next step.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.ad.AdHuaweiCardManager;
import com.huawei.wallet.business.huaweicard.function.ad.IAdCallBack;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillMainPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.IBillMainPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillMainActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillMainView;
import com.huawei.wallet.business.huaweicard.function.card.presenter.HuaweiCardPresenter;
import com.huawei.wallet.business.huaweicard.function.card.ui.HuaweicardAddCardViewInterface;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.detail.entity.Category;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardDetailPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardFunctionActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInformationActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.VerifyPasswordActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MainInfoManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.detail.view.SnappingHorizontalScrollView;
import com.huawei.wallet.business.huaweicard.function.equity.ui.EquityActivity;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.StopServiceInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardOpenQrcodeActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.HuaweiCardQrcodeManager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HuaweiCardFragment extends WalletBaseFragment implements HuaweiCardDetailView, View.OnClickListener, BillMainView, FragmentScrollCallback,
        HuaweicardAddCardViewInterface, IAdCallBack {
    private static final String TAG = "HuaweiCardFragment";

    /**
     * Result codes returned by VerifyPasswordActivity. onActivityResult acts only on
     * VERITY_SUCCESS; the other two are just logged.
     */
    private static final int VERITY_CANCEL = 10003;

    private static final int VERITY_SUCCESS = 10001;

    /**
     * Request codes for the password check. They tell onActivityResult what to do after success:
     * ADD_CARD opens the add-card flow, PAY_CARD rebinds pendingCardInfo, PAY_CODE opens the
     * pay-code setup.
     */
    private static final int ADD_CARD = 2;

    private static final int PAY_CARD = 3;

    private static final int VERITY_FAIL = 10002;

    /**
     * Message codes for LocalHandler. Some share values with the VERITY_ codes, but these are only
     * matched against msg.what in dispatchMessage.
     */
    private static final int MSG_BILL_SUCCESS = 10001;

    private static final int MSG_SEVENCONSUMPTION_SUCCESS = 10002;

    private static final int MSG_LIMITQUERY_SUCCESS = 10003;

    private static final int MSG_CASH_SUCCESS = 10004;

    private static final int MSG_AD_SUCCESS = 10005;

    /**
     * Posted by loadStopServiceInfo, not by a server callback. It still counts as one of the five
     * results.
     */
    private static final int STOP_SERVICE = 10006;

    /**
     * Shared by every failed query. Each one adds one to mNumberFail.
     */
    private static final int MSG_QUERY_FAIL = 10007;

    private static final int PAY_CODE = 1;

    /**
     * Minimum gap in milliseconds between two refreshData runs that actually query.
     */
    private static final long MSG_DISTANCE = 1000;

    /**
     * Set by setIsInStopService. While true, the more button and every shortcut only show the
     * stop-service dialog, and updateCardStatus skips the lost handling.
     */
    public boolean mIsInStopService = false;

    private CardGlView cardView;

    /**
     * Latest query results. The presenter callbacks write them, and dispatchMessage reads them
     * when the matching message arrives. A value stays until a later result replaces it.
     */
    private List<BillInfo> bills = new ArrayList<>();

    private List<DailyConsumption> consumptions = new ArrayList<>();

    private String totalLimit;

    private String validLimit;

    private Long totalCashBack;

    private Long cashBackAmount;

    /**
     * Text for the stop-service dialog, supplied together with the flag by setIsInStopService.
     */
    private String stopServiceTip;

    /**
     * Read from preferences in loadStopServiceInfo and passed with stopServiceInfo to
     * showStopServiceInfo.
     */
    private String systemTime;

    private StopServiceInfo stopServiceInfo;

    private PopupMenu popupMenu;

    private HuaweiCardPresenter cardPresenter;

    private HCardDetailPresenterImpl detailPresenter;

    private IBillMainPresenter billPresenter;

    /**
     * Code of the password check last started. onActivityResult receives its own copy as a
     * parameter, which shadows this field.
     */
    private int requestCode = 0;

    private LinearLayout defaultCardImageLayout;

    private FrameLayout manageFunctionMore;

    private MainInfoManager mainInfoManager;

    /**
     * Card kept by updateCardInfo until the password check succeeds; then it is handed to
     * reBindCard.
     */
    private BaseCardInfo pendingCardInfo;

    private FaqManager faqManager;

    /**
     * Start of the current refresh. dispatchMessage subtracts it from endTime to report how long
     * the five results took.
     */
    private long enterTime;

    private long endTime;

    private AdHuaweiCardManager adCardManager;

    /**
     * Promotion items from the LIKE and BEST categories, null until an ad load delivers them.
     * initView reuses them when both are set, and onParentScrolled retries the load while either
     * is missing.
     */
    private List<PromotionItem> likeList;

    private List<PromotionItem> bestList;

    /**
     * Set once onParentScrolled has queried the ads again, so scrolling asks only once.
     */
    private boolean isAdReloaded = false;

    private LinearLayout funcGridLayout;

    private SnappingHorizontalScrollView funcScrollView;

    /**
     * Delivers results to the main thread. onDestroy sets it to null, and every callback checks
     * it, so results that arrive later are dropped.
     */
    private LocalHandler handler;

    private LinearLayout swipeLayout;

    private LinearLayout payCodeLayout;

    private LinearLayout billLayout;

    private LinearLayout stagesLayout;

    private LinearLayout equityLayout;

    private LinearLayout repayLayout;

    private LinearLayout quotaLayout;

    private LinearLayout cardManageLayout;

    /**
     * Host activity captured in onAttach. Most calls below use it as the context.
     */
    private Activity activity = null;

    /**
     * Results counted since the last refresh. refreshData resets them, and dispatchMessage sums
     * them to detect when loading is complete.
     */
    private int mNumberSuccess = 0;

    private int mNumberFail = 0;

    /**
     * Start time of the last refresh that ran, used by the one-second throttle.
     */
    private volatile long lastRefreshTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reports page entry. activity is already set here, because the framework calls onAttach
        // before onCreate.
        LogHuaweiCard.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_enter", null);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is taken from getActivity() rather than the parameter; the two refer to the
        // same attached activity.
        this.activity = getActivity();
        LogHuaweiCard.info(TAG, "onAttach", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_huaweicard_detail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When nested in the holder tab, the base class builds the view; when hosted on its own,
        // createHomeView does.
        if (isTabFragment()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return createHomeView(inflater);
    }

    @Override
    public void initView(View view) {
        // Binds the card image, the shortcut row, the main panels and the ads, sets the title-bar
        // icons, and then starts the first refresh.
        defaultCardImageLayout = view.findViewById(R.id.default_card_image_layout);
        HuaweiCardUiUtil.setCardSize(getActivity(), defaultCardImageLayout);
        cardView = view.findViewById(R.id.default_card_image);
        cardView.setOnClickListener(this);
        // The card's look depends on getBankId, so the arguments, or else the last-opened bank,
        // decide it.
        HuaweiCardUiUtil.loadCardSettings(activity, cardView, getBankId());
        initFuncArea(view);
        manageFunctionMore = view.findViewById(R.id.manage_function_more);
        manageFunctionMore.setOnClickListener(this);
        handler = new LocalHandler(this);
        initMainInfoManager(view);

        // If both lists are set, ads were already loaded before this view was rebuilt. A new
        // manager is bound to the new view and fed the kept lists through MSG_AD_SUCCESS instead
        // of querying again.
        if (likeList == null || bestList == null) {
            initAdManager(view);
        } else {
            adCardManager = new AdHuaweiCardManager(view, this);
            handler.sendEmptyMessage(MSG_AD_SUCCESS);
        }

        // 设置右上角图标
        setRightImgMenuListener(moreClickListener);
        setRightImgListener(onlineHelpListener);
        setRightImgVisible(true);
        setMinorInfo(getString(R.string.huaweicard_second_title));

        // Load the data once the view setup has finished
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                reloadAfterInit();
            }
        });
    }

    private void reloadAfterInit() {
        refreshData();
    }

    /**
     * Lays out the scrollable shortcut row and routes every shortcut to onClick. Swipe-card and
     * pay-code are mutually exclusive: phones where isHuaweiPayPhone is true show swipe, all
     * others show the pay code.
     */
    private void initFuncArea(View view) {
        funcGridLayout = view.findViewById(R.id.func_grid_layout);
        funcScrollView = view.findViewById(R.id.func_scrollview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcScrollView.getLayoutParams();
        // With a positive safe side distance the row gets 16 dp margins at both ends. Otherwise
        // the params are set back unchanged.
        if (UiUtil.getSafeSideDistance() > 0) {
            LogHuaweiCard.info(TAG, "getSafeSideDistance: " + UiUtil.getSafeSideDistance(), false);
            params.setMarginEnd(UiUtil.dp2px(activity, 16.0F));
            params.setMarginStart(UiUtil.dp2px(activity, 16.0F));
        }
        funcScrollView.setLayoutParams(params);
        funcScrollView.setContentLayout(funcGridLayout);
        HuaweiCardUiUtil.initFuncGridLayout(getActivity(), funcGridLayout);

        swipeLayout = view.findViewById(R.id.detail_ic_swipe);
        payCodeLayout = view.findViewById(R.id.detail_ic_paycode);
        billLayout = view.findViewById(R.id.detail_ic_bill);
        stagesLayout = view.findViewById(R.id.detail_ic_stages);
        equityLayout = view.findViewById(R.id.detail_ic_equity);
        repayLayout = view.findViewById(R.id.detail_ic_repay);
        quotaLayout = view.findViewById(R.id.detail_ic_quota);
        cardManageLayout = view.findViewById(R.id.detail_ic_card_manage);
        if (CommonUtil.isHuaweiPayPhone()) {
            swipeLayout.setVisibility(View.VISIBLE);
            payCodeLayout.setVisibility(View.GONE);
        } else {
            swipeLayout.setVisibility(View.GONE);
            payCodeLayout.setVisibility(View.VISIBLE);
        }
        payCodeLayout.setOnClickListener(this);
        swipeLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        stagesLayout.setOnClickListener(this);
        equityLayout.setOnClickListener(this);
        repayLayout.setOnClickListener(this);
        quotaLayout.setOnClickListener(this);
        cardManageLayout.setOnClickListener(this);
    }

    /**
     * The holder page scrolled. Once its merchant area is on screen while this card's promotions
     * are still missing (initView's load found no network), the ads are queried once more.
     *
     * @param merchantParent the holder's merchant area
     */
    public void onParentScrolled(LinearLayout merchantParent) {
        // Nothing to check against, no manager to load with, the one retry already used, or both
        // lists already present: in each case scrolling does nothing.
        if (merchantParent == null || adCardManager == null || isAdReloaded
                || (likeList != null && bestList != null)) {
            return;
        }
        // getLocalVisibleRect is true when any part of the merchant area is on screen. The flag is
        // set before loading, so later scrolls never retry, even if this load also fails.
        if (merchantParent.getLocalVisibleRect(new Rect())) {
            LogHuaweiCard.info(TAG, "onParentScrolled reload ad", false);
            isAdReloaded = true;
            adCardManager.adLoad();
        }
    }

    @Override
    public View getScrollView() {
        // The fragment's root view serves as its scroll target for the holder.
        return getView();
    }

    /**
     * Puts the bank id into the fragment arguments, which the framework restores when it
     * re-creates the fragment. getBankId reads it back.
     */
    public static HuaweiCardFragment newInstance(String bankId) {
        HuaweiCardFragment fragment = new HuaweiCardFragment();
        Bundle args = new Bundle();
        args.putString("bankId", bankId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bank this page was made for; without one, the bank last opened.
     */
    public String getBankId() {
        Bundle args = getArguments();
        String bankId = args == null ? null : args.getString("bankId");
        // An explicit id wins. With no id and no host yet, the null or empty value is returned as
        // is. Otherwise the stored last-opened bank is used, defaulting to an empty string.
        if (!TextUtils.isEmpty(bankId) || activity == null) {
            return bankId;
        }
        return HuaweiCardSPUtil.getInstance(activity).getStringDescrypt("huawei_card_bank", "");
    }

    /**
     * Another bank's page was selected: the next refresh of this page is not throttled.
     */
    public void onUnselected() {
        // At 0, currentTimeMillis() minus lastRefreshTime is far above MSG_DISTANCE, so the
        // throttle in refreshData lets the next call pass.
        lastRefreshTime = 0;
    }

    /**
     * Starts a full reload unless the last one began less than MSG_DISTANCE ago. Example: a run at
     * 5000 ms sets lastRefreshTime to 5000. A call at 5600 ms sees 600 < 1000 and returns; a call
     * at 6100 ms runs.
     */
    public void refreshData() {
        if (System.currentTimeMillis() - lastRefreshTime < MSG_DISTANCE) {
            LogHuaweiCard.info(TAG, "initData Don't refresh too often", false);
            return;
        }

        LogHuaweiCard.info(TAG, "initData refresh start", false);
        enterTime = System.currentTimeMillis();
        // The counters restart, so the five-result check in dispatchMessage begins from zero for
        // this run.
        mNumberSuccess = 0;
        mNumberFail = 0;
        lastRefreshTime = System.currentTimeMillis();
        detailPresenter = new HCardDetailPresenterImpl(activity, this);
        billPresenter = new BillMainPresenterImpl(activity, this, getBankId());
        // The bill presenter takes the bank id when it is built. Its answer arrives in
        // showBillInfo or getBillFail.
        billPresenter.queryBillInfo("1", "", 1);

        cardPresenter = new HuaweiCardPresenter(activity, this);

        // The queries are for this page's bank (else the bank last opened).
        String bankId = getBankId();
        // Spending, cash-back and limit answers come back through querySevenConsumption,
        // queryTotalCashBackSuccess and queryLimitSuccess, or their fail variants. Each of these
        // posts one handler message.
        detailPresenter.querySevenConsumption(bankId);
        detailPresenter.queryCardDetail(bankId);
        detailPresenter.queryTotalCashBack(bankId);
        detailPresenter.queryLimit("1", bankId);
        // Stop-service data is read locally instead of queried, and STOP_SERVICE is posted at
        // once.
        loadStopServiceInfo();
    }

    private void initMainInfoManager(View view) {
        // MainInfoManager owns the panels that dispatchMessage fills. It is refreshed once here,
        // before any data has arrived.
        mainInfoManager = new MainInfoManager(getActivity(), view, this);
        mainInfoManager.refresh();
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public void setIsInStopService(boolean isInStopService, String stopServicetip) {
        // Both values are only stored; the next click or status update reads them.
        mIsInStopService = isInStopService;
        stopServiceTip = stopServicetip;
    }

    @Override
    public void showStopServiceDialog() {
        // Shows stopServiceTip, as last set by setIsInStopService, with a single acknowledge
        // button text.
        showDialogTip(20000, getResources().getString(R.string.huaweicard_detail_stop_service), stopServiceTip,
                getResources().getString(R.string.huaweicard_common_know), null, false, false);
    }

    private void initAdManager(View view) {
        // An existing manager is reused, so a second call only starts another load. Results come
        // back in onCategoriesLoaded.
        if (adCardManager == null) {
            adCardManager = new AdHuaweiCardManager(view, this);
        }
        adCardManager.adLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHuaweiCard.info(TAG, "onHiddenChanged hidden " + hidden, false);
        // Becoming visible again triggers a refresh, still subject to the one-second throttle. The
        // handler check skips this before initView and after onDestroy.
        if (!hidden && handler != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    reloadAfterHidden();
                }
            });
        }
    }

    private void reloadAfterHidden() {
        refreshData();
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
        super.handleSafeIntent(intent);
        // A new intent delivered to the host also triggers a throttled refresh, but only once the
        // view exists.
        if (handler != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    reloadAfterNewIntent();
                }
            });
        }
    }

    private void reloadAfterNewIntent() {
        refreshData();
    }

    @Override
    public void onDestroy() {
        LogHuaweiCard.info(TAG, "onDestroy", false);
        // Dropping queued messages and the handler stops dispatchMessage from touching the panels
        // after destruction. Later callbacks see a null handler and post nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        // After a size or orientation change, the ad area, the main panels and the shortcut grid
        // are measured again. Each is null-checked because this can run before initView.
        if (adCardManager != null) {
            adCardManager.notifyChangeSize();
        }
        if (mainInfoManager != null) {
            mainInfoManager.screenChange();
        }
        if (funcGridLayout != null) {
            LogHuaweiCard.info(TAG, "onConfigurationChanged|initFuncGridLayout", false);
            HuaweiCardUiUtil.initFuncGridLayout(activity, funcGridLayout);
        }
    }

    @Override
    public void onResume() {
        LogHuaweiCard.info(TAG, "onResume", false);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogHuaweiCard.info(TAG, "onPause", false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the entry report in onCreate. It is sent when the view is torn down, not when
        // the fragment is.
        BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_finish", null);
    }

    @Override
    public void onSubFragmentShow() {
        LogHuaweiCard.info(TAG, "onLocaleChange", false);
    }

    @Override
    public void onClick(View view) {
        LogHuaweiCard.info(TAG, "onClick", false);
        int resID = view.getId();
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info("onClick isFastDoubleClick", false);
            return;
        }
        if (resID == R.id.manage_function_more) {
            LogHuaweiCard.info(TAG, "onClick more", false);
            if (mIsInStopService) {
                showStopServiceDialog();
                return;
            }
            // A true result from dealLostWithDialog ends the click here. The same check guards
            // most of the shortcuts below.
            if (CardManager.dealLostWithDialog(getActivity())) {
                return;
            }
            SafeIntent moreIntent = new SafeIntent(new Intent());
            moreIntent.setClass(activity, HuaweiCardFunctionActivity.class);
            SafeStartActivityUtil.startActivity(activity, moreIntent);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_more_button", null);
        } else if (resID == R.id.default_card_image) {
            LogHuaweiCard.info(TAG, "onClick Huawei Card", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(getActivity(), HuaweiCardInformationActivity.class);
            getActivity().startActivity(intent);
        } else {
            LogHuaweiCard.info(TAG, "onClick other", false);
            handleFunctionClick(resID);
        }
    }

    /**
     * Second level of click routing, for swipe, pay code, bill, instalments and equity; any other
     * id goes on to handleRepayQuotaClick. Pages that need the network check the connection before
     * the lost status, and show a toast when offline.
     */
    private void handleFunctionClick(int resID) {
        if (mIsInStopService) {
            showStopServiceDialog();
            LogHuaweiCard.info(TAG, "onClickPartTwo mIsInStopService is true", false);
            return;
        }
        if (R.id.detail_ic_swipe == resID) {
            if (CardManager.dealUnifiedWithDialog(getActivity(), true)) {
                return;
            }

            clickCard();
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_pay_card_icon", null);
        } else if (R.id.detail_ic_paycode == resID) {
            if (CardManager.dealUnifiedWithDialog(getActivity(), true)) {
                return;
            }
            LogHuaweiCard.info(TAG, "menuItemClick paycode", false);
            HuaweiCardQrcodeManager manager = new HuaweiCardQrcodeManager(activity);
            // If the pay code is already open, it is entered directly. Otherwise the payment
            // password is checked first, and onActivityResult opens the setup page under PAY_CODE.
            if (manager.isOpenPayCode()) {
                manager.enterPaycode();
            } else {
                verifyForPayCode();
            }
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_pay_code_icon", null);
        } else if (R.id.detail_ic_bill == resID) {
            if (!NetworkUtil.isNetworkConnected(activity)) {
                showToast(R.string.nfc_bindcard_error_no_network_failed);
                return;
            }
            if (CardManager.dealLostWithDialog(getActivity())) {
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, BillMainActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_bill_icon", null);
        } else if (R.id.detail_ic_stages == resID) {
            if (!NetworkUtil.isNetworkConnected(activity)) {
                showToast(R.string.nfc_bindcard_error_no_network_failed);
                return;
            }
            if (CardManager.dealLostWithDialog(getActivity())) {
                return;
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentWithBills(activity, null, null, null);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_stages_icon", null);
        } else if (R.id.detail_ic_equity == resID) {
            if (!NetworkUtil.isNetworkConnected(activity)) {
                showToast(R.string.nfc_bindcard_error_no_network_failed);
                return;
            }
            if (CardManager.dealLostWithDialog(getActivity())) {
                return;
            }
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(activity, EquityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(activity, intent);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_equity_icon", null);
        } else {
            LogHuaweiCard.info(TAG, "onClickPartTwo other", false);
            handleRepayQuotaClick(resID);
        }
    }

    /**
     * Last level of routing, for repay, limit and card management. Unknown ids are only logged.
     */
    private void handleRepayQuotaClick(int resID) {
        if (this.mIsInStopService) {
            this.showStopServiceDialog();
            LogHuaweiCard.info(TAG, "onClickPartTwo mIsInStopService is true", false);
            return;
        }
        if (R.id.detail_ic_repay == resID) {
            if (!NetworkUtil.isNetworkConnected(activity)) {
                showToast(R.string.nfc_bindcard_error_no_network_failed);
                return;
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(activity, null, null, null);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_repayment_icon", null);
        } else if (R.id.detail_ic_quota == resID) {
            if (CardManager.dealLostWithDialog(getActivity())) {
                return;
            }
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(activity, LimitManageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(activity, intent);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_quota_icon", null);
        } else if (R.id.detail_ic_card_manage == resID) {
            if (CardManager.dealLostWithDialog(getActivity())) {
                return;
            }
            LogHuaweiCard.info(TAG, "click card manage", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, HuaweiCardManageActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_card_manage_icon", null);
        } else {
            LogHuaweiCard.info(TAG, "onClickPartThree other", false);
        }
    }

    /**
     * Only the device owner may pay by card; other users get a dialog. cardPresenter is created in
     * refreshData, so this path needs at least one refresh to have run.
     */
    protected void clickCard() {
        LogHuaweiCard.info(TAG, "onClick pay card", false);
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showOnlyOwnerUseDialog(activity, null);
            LogHuaweiCard.info(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }

        cardPresenter.cardViewClick(getBankId());
    }

    private void verifyForPayCode() {
        // The code is stored before the check starts, so the result can be routed when it comes
        // back.
        requestCode = PAY_CODE;
        showVerifyPasswordDialog(requestCode);
    }

    @Override
    public void showBillInfo(HCardBillQueryResponse response) {
        LogHuaweiCard.info(TAG, "showBillInfo", false);
        // The bills are stored, and drawing them is left to the handler on the main thread. A null
        // handler means the fragment is gone, and the result is dropped.
        bills = response.getBills();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_BILL_SUCCESS);
        }
    }

    @Override
    public void showBillRecord(HCardBillQueryResponse responses) {

    }

    @Override
    public void showErrorPage() {
        LogHuaweiCard.info(TAG, "showErrorPage", false);
    }

    @Override
    public void getBillFail() {
        LogHuaweiCard.info(TAG, "getBillFail", false);
        if (handler != null) {
            // Posts the shared fail message, which counts toward the five results.
            handler.sendEmptyMessage(MSG_QUERY_FAIL);
        }
    }

    /**
     * Reads the cached stop-service JSON and the server time from HuaweiCardSPUtil, then posts
     * STOP_SERVICE. An empty value or bad JSON leaves stopServiceInfo as it was (null on the first
     * run), and the message is still posted.
     */
    private void loadStopServiceInfo() {
        LogHuaweiCard.info(TAG, "accountQuerySuccess", false);
        String jsonStopService = HuaweiCardSPUtil.getInstance(getContext()).getStringDescrypt("stop_service_info", "");
        if (!TextUtils.isEmpty(jsonStopService)) {
            Gson gson = new Gson();
            try {
                stopServiceInfo = gson.fromJson(jsonStopService, StopServiceInfo.class);
            } catch (JsonSyntaxException jsonE) {
                LogHuaweiCard.info(TAG, "fromJson is exception", false);
            }
        }

        systemTime = HuaweiCardSPUtil.getInstance(getContext()).getStringDescrypt("header_sysytem_time", "");
        if (handler != null) {
            handler.sendEmptyMessage(STOP_SERVICE);
        }
    }

    /**
     * True when nested in the card holder tab, false when hosted by HuaweiCardDetailActivity.
     */
    private boolean isTabFragment() {
        return hasParentFragment();
    }

    private boolean isTabHidden() {
        // True when this fragment or its parent tab is hidden, so a tab in the background shows no
        // lost-card dialog.
        return isHidden() || (getParentFragment() != null && getParentFragment().isHidden());
    }

    private void updateCardStatus() {
        // The lost tip on the card image is always updated. CardManager's unified lost handling
        // runs only outside stop-service state, and inside the holder tab only while the tab is
        // shown.
        HuaweiCardUiUtil.setLostTips(activity, cardView, getBankId());
        if (mIsInStopService) {
            return;
        }

        if (isTabFragment()) {
            if (!isTabHidden()) {
                CardManager.dealUnifiedLost(getActivity());
            }
        } else {
            CardManager.dealUnifiedLost(getActivity());
        }
    }

    @Override
    public void accountQuerySuccess(AccountStatusQueryResponse result) {
        LogHuaweiCard.info(TAG, "accountQuerySuccess", false);
        // Counted directly, without a handler message, toward the same five-result total as the
        // dispatched results.
        mNumberSuccess++;
    }

    @Override
    public void accountQueryFail(AccountStatusQueryResponse response) {
        LogHuaweiCard.info(TAG, "accountQueryFail", false);
        mNumberFail++;
    }

    @Override
    public void querySevenConsumption(List<DailyConsumption> dailyConsumptions) {
        LogHuaweiCard.info(TAG, "querySevenConsumption", false);
        // The list is stored as given and passed to showBarChart unchanged when the message is
        // handled.
        consumptions = dailyConsumptions;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SEVENCONSUMPTION_SUCCESS);
        }
    }

    @Override
    public void querySevenConsumptionFail(String errorInfo) {
        LogHuaweiCard.info(TAG, "querySevenConsumptionFail", false);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_QUERY_FAIL);
        }
    }

    @Override
    public void queryLimitSuccess(HCardLimitQueryResponse response) {
        LogHuaweiCard.info(TAG, "queryLimitSuccess", false);
        // Both limit strings are kept for showLimit, which receives them together.
        totalLimit = response.getTotalLimit();
        validLimit = response.getValidLimit();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LIMITQUERY_SUCCESS);
        }
    }

    @Override
    public void queryLimitFail(String errNo) {
        LogHuaweiCard.info(TAG, "queryLimitFail", false);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_QUERY_FAIL);
        }
    }

    @Override
    public void queryTotalCashBackSuccess(CashBackTotalQueryResponse response) {
        LogHuaweiCard.info(TAG, "queryTotalCashBackSuccess", false);
        // The two Long values are kept for showCashBackLimit and may be null if the response lacks
        // them.
        totalCashBack = response.getTotalCashBack();
        cashBackAmount = response.getCashBackAmt();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CASH_SUCCESS);
        }
    }

    @Override
    public void queryTotalCashBackFail(CashBackTotalQueryResponse response) {
        LogHuaweiCard.info(TAG, "queryTotalCashBackFail", false);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_QUERY_FAIL);
        }
    }

    @Override
    public void onCardAdded() {
        LogHuaweiCard.info(TAG, "jumpToAddCard", false);
        // Adding a card needs the payment password first. After success, onActivityResult with
        // ADD_CARD opens the add-card flow.
        requestCode = ADD_CARD;
        showVerifyPasswordDialog(requestCode);
    }

    private void showVerifyPasswordDialog(int requestCode) {
        LogHuaweiCard.info(TAG, "showPasswordDialog", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, VerifyPasswordActivity.class);
        // Started from the fragment itself, so this fragment's onActivityResult receives the
        // result under the given code.
        SafeStartActivityUtil.startActivityForResult(this, intent, requestCode);
    }

    @Override
    public void showCardInfo(BaseCardInfo bankcard) {
        // Opens the swipe page chosen by SwipeCardProcessUtil for the given card, passing its aid,
        // issuer, source "card_detail", and group type converted to a string.
        // FLAG_ACTIVITY_NEW_TASK starts it as a new task.
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(activity, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", bankcard.getAid());
        intent.putExtra("card_group", "" + bankcard.getCardGroupType());
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", bankcard.getIssuerId());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void updateCardInfo(BaseCardInfo bankCardId) {
        // The card waits in pendingCardInfo until the password check ends. A second call before
        // the result replaces it.
        requestCode = PAY_CARD;
        pendingCardInfo = bankCardId;
        showVerifyPasswordDialog(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on VERITY_SUCCESS and picks the next step from the request code. Example:
        // tapping the pay-code shortcut while the code is not open sends code 1. A result of 10001
        // with code 1 then opens HuaweiCardOpenQrcodeActivity.
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        if (VERITY_SUCCESS == resultCode) {
            if (ADD_CARD == requestCode) {
                HuaweiCardPageJumpUtil.getInstance().jumpToAddCard(activity);
            } else if (PAY_CARD == requestCode) {
                LogHuaweiCard.info(TAG, " rebind card", false);
                FinancialRouter.getBankCardManagerApi(activity).reBindCard(true, pendingCardInfo);
            } else if (PAY_CODE == requestCode) {
                LogHuaweiCard.info(TAG, "onClick clickQrcode", false);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(activity, HuaweiCardOpenQrcodeActivity.class);
                SafeStartActivityUtil.startActivity(activity, intent);
            } else {
                LogHuaweiCard.info(TAG, "other VERITY_SUCCESS", false);
            }
        } else if (VERITY_FAIL == resultCode) {
            LogHuaweiCard.info(TAG, "VERITY_FAIL onActivityResult", false);
        } else if (VERITY_CANCEL == resultCode) {
            LogHuaweiCard.info(TAG, "VERITY_CANCEL onActivityResult", false);
        } else {
            LogHuaweiCard.info(TAG, "other onActivityResult", false);
        }
    }

    @Override
    public void showMessage(String massage) {
        showToastText(massage);
    }

    @Override
    public void showErrorTip(String massage) {
        LogHuaweiCard.info(TAG, "showErrorToast", false);
        showToastText(massage);
    }

    //*********************************ad************************************
    @Override
    public void onCategoriesLoaded(int id, List<Category> adList, String requestId) {
        // Picks the LIKE and BEST categories by name, ignoring case, and ignores all others. A
        // later category with the same name replaces the earlier list. A null list changes nothing
        // and posts nothing.
        LogHuaweiCard.info(TAG, "adLoadComplete", false);
        if (adList == null) {
            LogHuaweiCard.info(TAG, " adLoadComplete adList null ", false);
            return;
        }
        for (Category category : adList) {
            if ("LIKE".equalsIgnoreCase(category.getName())) {
                likeList = category.getPromotionItem();
            } else if ("BEST".equalsIgnoreCase(category.getName())) {
                bestList = category.getPromotionItem();
            } else {
                LogHuaweiCard.info(TAG, " othet bestList ", false);
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_AD_SUCCESS);
        }
    }

    @Override
    public void onAdItemClick(int position) {
        // position indexes bestList and must lie within it. The promotion opens for this page's
        // bank, and the position is reported.
        LogHuaweiCard.info(TAG, "onAdBestClick", false);
        if (bestList != null) {
            HuaweiCardPageJumpUtil.getInstance().jumpByPromotion(activity, bestList.get(position), getBankId());
            Map<String, String> businessMap = new LinkedHashMap<>();
            businessMap.put("position", "" + position);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_business_banner", businessMap);
        } else {
            LogHuaweiCard.info(TAG, "mBestList is null", false);
        }
    }

    @Override
    public void onBannerClick(int position) {
        // position indexes likeList and must lie within it. The promotion opens for this page's
        // bank, and the position is reported.
        LogHuaweiCard.info(TAG, "onAdBannerClick", false);
        if (likeList != null) {
            HuaweiCardPageJumpUtil.getInstance().jumpByPromotion(activity, likeList.get(position), getBankId());
            Map<String, String> businessMap = new LinkedHashMap<>();
            businessMap.put("position", "" + position);
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_ad_banner", businessMap);
        } else {
            LogHuaweiCard.info(TAG, "mLikeList is null", false);
        }
    }

    /**
     * Runs on the main thread through LocalHandler. Each success message draws one panel from the
     * field its callback filled and counts one success. MSG_QUERY_FAIL counts one failure.
     * MSG_AD_SUCCESS only refreshes the banners and is not counted.
     */
    private void dispatchMessage(Message msg) {
        if (MSG_BILL_SUCCESS == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg showMainBill", false);
            mNumberSuccess++;
            mainInfoManager.showMainBill(bills);
        } else if (MSG_SEVENCONSUMPTION_SUCCESS == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg showBarChart", false);
            mNumberSuccess++;
            mainInfoManager.showBarChart(consumptions);
        } else if (MSG_LIMITQUERY_SUCCESS == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg LIMIT", false);
            mNumberSuccess++;
            mainInfoManager.showLimit(totalLimit, validLimit);
        } else if (MSG_CASH_SUCCESS == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg Cash", false);
            mNumberSuccess++;
            mainInfoManager.showCashBackLimit(totalCashBack, cashBackAmount);
        } else if (MSG_AD_SUCCESS == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg ADEXCLUSIVE", false);
            // A missing or empty list leaves the current banners as they are.
            if (bestList != null && bestList.size() > 0) {
                LogHuaweiCard.info(TAG, " bestList refresh ", false);
                adCardManager.notifyBestRefresh(bestList);
            }
            if (likeList != null && likeList.size() > 0) {
                LogHuaweiCard.info(TAG, " likeList refresh ", false);
                adCardManager.notifyLikeBannerRefresh(likeList);
            }
        } else if (STOP_SERVICE == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg StopServiceInfo", false);
            mNumberSuccess++;
            mainInfoManager.showStopServiceInfo(stopServiceInfo, systemTime);
            // The card's lost status is updated together with the stop-service panel on every
            // refresh.
            updateCardStatus();
        } else if (MSG_QUERY_FAIL == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg query fail", false);
            mNumberFail++;
        } else {
            LogHuaweiCard.info(TAG, "other handlerMsg", false);
        }
        // all five results are back
        if (5 == (mNumberSuccess + mNumberFail)) {
            endTime = System.currentTimeMillis();
            long enterTimeDistance = endTime - enterTime;
            LogHuaweiCard.info(TAG, "mNumberFail: " + mNumberFail + "  mNumberSuccess: " + mNumberSuccess + "  enterTimeDistance: " + enterTimeDistance, false);
            LinkedHashMap<String, String> bdMap = new LinkedHashMap<>();
            bdMap.put("delay_time", enterTimeDistance + "");
            DevOpsBiUtil.reportDevOpsBi("HuaweiCard_002", "HuaweiCard_002008", "0", enterTimeDistance + "", "",
                    "1", new BiExtendData(getBankId(), bdMap));
        }
    }

    /**
     * The popup menu is built on the first tap and reused afterwards. A new
     * CardPopupMenuClickListener is attached before each show.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogHuaweiCard.info(TAG, "add is clicked", false);

            if (popupMenu == null) {
                LogHuaweiCard.info(TAG, "popupMenu == null", false);
                popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.huaweicard_detial_menu, popupMenu.getMenu());
            }
            CardPopupMenuClickListener cardPopupMenuClickListener = new CardPopupMenuClickListener(HuaweiCardFragment.this);
            popupMenu.setOnMenuItemClickListener(cardPopupMenuClickListener);
            popupMenu.show();
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_menu_key", null);
        }
    };
    /**
     * Opens the FAQ page, creating FaqManager on first use. Fast double taps are ignored, as in
     * onClick.
     */
    private View.OnClickListener onlineHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogHuaweiCard.info(TAG, "click top right image", false);
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info("onClick isFastDoubleClick", false);
                return;
            }
            if (faqManager == null) {
                faqManager = new FaqManager();
            }
            faqManager.openFaq(activity, "", "", "");
            BusinessBiUtil.reportBusinessBi(activity, "action_main_detail_online_customer", null);
        }
    };

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it reachable. If
     * the reference has been cleared, the message only logs an error.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<HuaweiCardFragment> fragmentRef;

        public LocalHandler(HuaweiCardFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HuaweiCardFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogHuaweiCard.error(TAG, "HuaweiCardFragment is null.", false);
                return;
            }

            fragment.dispatchMessage(msg);
        }
    }
}
