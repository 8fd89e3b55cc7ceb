/*
 * Runs the bank-card home page: it holds a list of card details parsed from a JSON string, the
 * bank currently shown (bankId4) and that bank's selected detail. Bank changes arrive as new
 * intents, pager switches and a sticky EventBus event, and each one ends in updateBankView on the
 * UI thread. updateBankView picks a child fragment from the selected card's account status and
 * swaps it into the container through switchFragment, which also records it as currentFragment.
 * The title, right-hand menu, locked banner and benefit notice are then redrawn from that state.
 * Two side channels feed the page: stop-service notices come from a ViewModel's LiveData, and
 * marketing banners come from the lucky-draw presenter into a floating view.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.HcardViewSelectChangeEvent;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseFragment;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.detail.entity.BankStopServiceInfo;
import com.huawei.wallet.business.huaweicard.function.detail.entity.BannerInfo;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardDetailPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBankStopServiceRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBankStopServiceResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.BankStopServiceAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.HcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.detail.view.MarketingFloatView;
import com.huawei.wallet.business.huaweicard.function.detail.vm.HCardBankStopViewModel;
import com.huawei.wallet.business.huaweicard.function.equity.BenefitSwitchManager;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ChangeBenefitSuccessActivity;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiCardPayStorageUtil;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.PetalPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.litecard.fragment.OpenLiteCardResultFragment;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardActivingFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardCheckedFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardProcessFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardResultFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountUseInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.LuckyDrawPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.LuckyDrawView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the page's own click, popup-menu and URL-fetch callback and as its card-switch, detail
 * and lucky-draw view, so presenters and the pager call back into this one instance.
 */
public class HuaweiMainHolderFragment extends WalletBaseFragment implements HuaweiCardSwitch, PopupMenu.OnMenuItemClickListener, View.OnClickListener, HuaweiCardDetailView, LuckyDrawView, HuaweiCardGetUrlView {
    /**
     * Preference key stored per bank through putBooleanMultiBank with bankId4. It records that the
     * important stop-service dialog was already shown, so handleBankStopServices shows it at most
     * once for each bank.
     */
    public static final String NOTICE_ONE_KEY = "notice_one";

    public static final String TAG = "HuaweiMainHolderFragment";

    /**
     * Shared dialog id for the automatic important-notice dialog and for the dialog opened by
     * tapping a notice row.
     */
    public static final int NOTICE_DIALOG_ID = 65500;

    /**
     * Resource name resolved at runtime through ResourceUtil.getStringId rather than through R. It
     * is the title of both notice dialogs.
     */
    public static final String NOTIFICATION_TITLE_RES = "hw_setting_notificatiaon";

    /**
     * Class names compared with the top activity's class name in onStop. When one of them is on
     * top, onStop skips refreshing the card display as hidden.
     */
    public static final List<String> PASSWORD_GUIDE_ACTIVITIES = Arrays.asList(
            "com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity",
            "com.huawei.petalpay.usercommon.function.security.ui.activity.PetalPayGuidePassSettingActivity");

    // '+' button
    public final View.OnClickListener addClickListener = v ->
            HuaweiMainHolderFragment.this.onAddClicked(v);

    // top image icon of customer service
    public final View.OnClickListener customerServiceListener = new View.OnClickListener() {
        // Every exit path of this handler ends in ViewClickInstrumentation.clickOnView, including
        // the fast-double-click return, so the analytics hook sees each tap once.
        @Override
        @HAInstrumented
        public void onClick(View v) {
            LogHuaweiCard.info(TAG, "click top right image", false);
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.infoWithoutTag("onClick isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Lite card only can use h5.
            if (TextUtils.equals("LITE", getBankId(HuaweiMainHolderFragment.this))) {
                // For the LITE bank the only route is a web view whose URL is pulled lazily from
                // the dictionary by getPayChangeUrl. The method reports BI and returns before the
                // function-set check, so LITE never reaches the FAQ or URL-fetch paths.
                WalletWebViewIntentData mWalletWebViewIntentData = new WalletWebViewIntentData();
                mWalletWebViewIntentData.setTitle(getString(R.string.help_customerservice));
                mWalletWebViewIntentData.setShareEnable(false);
                mWalletWebViewIntentData.setCanGoBack(true);
                mWalletWebViewIntentData.setGetUrlInterface(() -> getPayChangeUrl());
                mWalletWebViewIntentData.setBizName("huaweicard_business_url");
                WalletWebViewActivity.launchWalletWebView(getContext(), mWalletWebViewIntentData);
                BusinessBiUtil.reportBiWithExtras(getActivity(), "action_main_detail_online_customer",
                        getBankId(HuaweiMainHolderFragment.this), null);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            // When function "1034" is enabled for the current bank, the customer-service URL is
            // requested through urlPresenter. The result comes back through onUrlFetched or
            // onUrlFetchedWithMessage on this fragment; otherwise the FAQ page opens directly.
            if (BankFunctionsetUtil.getInstance(getContext()).isFunctionSupported("1034", getBankId(HuaweiMainHolderFragment.this))) {
                // show webpage when function is open.
                UrlFetchRequest request = new UrlFetchRequest(getBankId(HuaweiMainHolderFragment.this));
                request.setUrlCategory(UrlFetchRequest.UrlCategory.CUSTOMER_SERVICE.getValue());
                getUrlPresenter(HuaweiMainHolderFragment.this).fetchUrl(request, "");
            } else {
                // The FaqManager is created on first use and kept in the field, so later taps
                // reuse it and onHiddenChanged can reset its showing flag.
                if (getFaqManager(HuaweiMainHolderFragment.this) == null) {
                    setFaqManager(HuaweiMainHolderFragment.this, new FaqManager());
                }
                getFaqManager(HuaweiMainHolderFragment.this).openFaq(getActivity(), "", "", "");
            }
            // The same BI event is reported whether the URL path or the FAQ path ran.
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_main_detail_online_customer",
                    getBankId(HuaweiMainHolderFragment.this), null);
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    // three dots button
    public final View.OnClickListener moreMenuListener = new View.OnClickListener() {
        // Opens the overflow menu, which currently offers card cancellation through
        // onMenuItemClick.
        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The PopupMenu is built only once and anchored to the view of the first click. Later
            // clicks reuse the same instance and anchor, with this fragment as its item listener.
            if (getPopupMenu(HuaweiMainHolderFragment.this) == null) {
                setPopupMenu(HuaweiMainHolderFragment.this,
                        new PopupMenu(HuaweiMainHolderFragment.this.getContext(), v));
                getPopupMenu(HuaweiMainHolderFragment.this).getMenuInflater()
                        .inflate(R.menu.huaweicard_open_result_menu,
                                getPopupMenu(HuaweiMainHolderFragment.this).getMenu());
                getPopupMenu(HuaweiMainHolderFragment.this)
                        .setOnMenuItemClickListener(HuaweiMainHolderFragment.this);
            }
            HuaweiMainHolderFragment.getPopupMenu(HuaweiMainHolderFragment.this).show();
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    /**
     * Null until moreMenuListener is first tapped, then reused for the fragment's lifetime.
     */
    public PopupMenu popupMenu;

    /**
     * Created in initBanksSupported, which also triggers its queryAllBanks request during
     * initView.
     */
    public BanksSupportedQueryPresenter banksSupportedPresenter;

    /**
     * Launch parameters read from the arguments bundle. They are forwarded unchanged into card
     * intents, open-card result bundles and the DeeplinkData given to open-card fragments.
     */
    public String channel;
    public String extend;
    public String channelExt;
    public String rewardPackageValue;

    /**
     * HuaweiCardFragment
     */
    public HuaweiCardFragment currentCardFragment;

    /**
     * Created in addPresenters and used by customerServiceListener to fetch the customer-service
     * URL.
     */
    public HCardGetUrlPresenterImpl urlPresenter;

    /**
     * Main view layout.
     */
    public LinearLayout mainHolderLayout;

    /**
     * activate layout
     */
    public ConstraintLayout benefitActionLayout;

    /**
     * The action text is set to the activate label only by onBenefitSwitchResult. The result text
     * is set to the success message by both that method and refreshCardStatusView.
     */
    public HwTextView benefitActionText;
    public HwTextView benefitResultText;

    /**
     * Shown when the current bank's reward-package replace status is "1" or a benefit-switch
     * result is "1". Most other paths hide it, so it reflects the latest of those two checks.
     */
    public HwAdvancedCardView benefitNoticeCard;

    /**
     * unlock button
     */
    public HwButton unlockedButton;

    /**
     * Hint text of the locked card layout
     */
    public TextView lockedButtonText;

    /**
     * Besides showing the locked state, this view's post in initView schedules initAfterLayout
     * after the first layout pass.
     */
    public LinearLayout lockedLayout;

    /**
     * Hidden by its close image in onClick. Nothing in this class shows it again.
     */
    public RelativeLayout liteBusTipsLayout;

    /**
     * Cache of card fragments that openBankPage reuses through findCardFragment. A bank gets a new
     * fragment only when none is cached, so normally there is one per bank. Initialised in
     * initView before refreshBankPage can add to it.
     */
    public List<HuaweiCardFragment> cardFragments;

    /**
     * Raw JSON of the card list, taken from the arguments or from a new intent. parseCardDetails
     * turns it into cardDetails, and createCardIntent forwards it unparsed to card fragments.
     */
    public String hcardDetailInfos;

    /**
     * Launch time in milliseconds taken from the arguments. Zero, including when no bundle was
     * given, turns reportInitiateTime into a no-op.
     */
    public long startTime;

    public FaqManager faqManager;

    /**
     * Created once in addPresenters. initAfterLayout uses it to query the other active cards'
     * details.
     */
    public HCardDetailPresenterImpl detailPresenter;

    public LuckyDrawPresenter luckyDrawPresenter;

    /**
     * Created on the first non-empty notice list, then only updated through updateData.
     */
    public BankStopServiceAdapter bankStopAdapter;

    public RecyclerView bankStopRecyclerView;

    /**
     * Last value passed to onHiddenChanged. onResume, onPageResumed and onStop use it to decide
     * whether cards and the float view should be visible.
     */
    public boolean isHiddenFlag;

    /**
     * Bank currently shown. It starts from the base class's bankId in initView, is replaced by
     * onSwitchResult, and is re-synced to the stored "huawei_card_bank" value by handleSafeIntent.
     */
    public String bankId4;

    /**
     * Card view pager for multi-card.
     */
    public HcardViewPagerManager viewPagerManager;

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives configuration
     * changes along with its LiveData.
     */
    public HCardBankStopViewModel bankStopViewModel;

    /**
     * May be null: a parse with no bundle, an empty string or a JSON error leaves the previous
     * value, and a parsed response can itself carry a null list.
     */
    public List<HCardBasicDetail> cardDetails;

    /**
     * Set by updateBankView to the last entry whose bank id matches. If no entry matches, the
     * previous selection stays.
     */
    public HCardBasicDetail selectedCardDetail;

    public LinearLayout appointServiceLayout;

    /**
     * Child fragment currently shown in R.id.main_layout_container. Only switchFragment writes it,
     * and only after a transaction commits.
     */
    public volatile WalletBaseFragment currentFragment;

    /**
     * True between onPageResumed and onPause. checkSlideGuide requires it.
     */
    public boolean isResumed = false;

    public MarketingFloatView marketingFloatView;

    /**
     * Set true on resume and when a banner is shown, false on pause or a failed banner query.
     * onHiddenChanged shows the float view only while it is true.
     */
    public boolean hasMarketingBanner = false;

    /**
     * Cached form of the "huawei_card_has_show_slide_guide" preference, so checkSlideGuide stops
     * reading preferences once it is true.
     */
    public boolean slideGuideShown = false;

    /**
     * The event is sticky and delivered on the main thread; it can arrive as soon as initView
     * registers. Removing it first means a later registration will not replay it. The pager then
     * moves to event.selectValue, and a selected event also runs the unified-card dialog for that
     * value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hcardViewSelectChange(HcardViewSelectChangeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event == null) {
            return;
        }
        LogHuaweiCard.info(TAG, "hcard View Select Change", false);
        if (viewPagerManager != null) {
            viewPagerManager.selectBankById(event.selectValue);
        }
        if (event.getSelected()) {
            CardManager.dealUnifiedWithDialog(getActivity(), true, event.selectValue);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_holder_main;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The status bar is enabled only when HuaweiCardMainActivity hosts this fragment.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return getActivity() instanceof HuaweiCardMainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Synced with no callback. switchToOtherCard later reads isAuthorized from the same
        // manager. The first getInstance of BenefitSwitchManager loads its cache from preferences.
        CardUsageAgreementManager.getInstance().syncAllFromServer(null);
        BenefitSwitchManager.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Nested in a parent fragment the base class picks the layout; hosted directly (by
        // HuaweiCardMainActivity) the home view is built, as HuaweiCardFragment does.
        if (hasParentFragment()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return createHomeView(inflater);
    }

    /**
     * Pairs with the EventBus registration and float-view creation in initView. A new initView on
     * the same instance would register again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marketingFloatView != null) {
            marketingFloatView.removeFloatView();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters here. readArguments fills cardDetails before the pager gets the bank list, and
     * all views are looked up before refreshBankPage, because updateBankView reads lockedLayout,
     * the benefit views and the recycler. Work that needs measured views waits for
     * initAfterLayout.
     */
    @Override
    public void initView(View view) {
        // Starts from the base class's bankId field. handleSafeIntent and onSwitchResult may
        // replace it later.
        bankId4 = bankId;
        benefitNoticeCard = view.findViewById(R.id.change_benefit_main_page_notice);
        benefitActionLayout = view.findViewById(R.id.change_benefit_action);
        benefitResultText = view.findViewById(R.id.change_benefit_result);
        benefitActionText = view.findViewById(R.id.change_benefit_action_text);
        readArguments();
        initBanksSupported();
        cardFragments = new ArrayList<HuaweiCardFragment>();
        bankStopRecyclerView = view.findViewById(R.id.huaweicard_bank_stop_recyclerview);
        appointServiceLayout = view.findViewById(R.id.ll_appoint_service);
        ImageView imageView = view.findViewById(R.id.huaweicard_lite_bus_close_img);
        liteBusTipsLayout = view.findViewById(R.id.huaweicard_lite_bus_tips_layout);
        lockedLayout = view.findViewById(R.id.main_layout_locked);
        lockedButtonText = view.findViewById(R.id.main_btn_tv);
        unlockedButton = view.findViewById(R.id.main_btn_unlocked);
        mainHolderLayout = view.findViewById(R.id.main_holder_layout);
        // The pager manager gets the activity, the root view and this fragment. Later code calls
        // its selectBankById, setBankList and refresh methods.
        viewPagerManager = new HcardViewPagerManager(getActivity(), view, this);
        benefitActionLayout.setOnClickListener(this);
        // The pager is filled only when the arguments carried cards; otherwise it waits for a new
        // intent, where handleSafeIntent calls postRefreshCards.
        if (!ListUtils.isEmpty(cardDetails)) {
            viewPagerManager.setBankList(cardDetails, bankId4);
        }
        LogHuaweiCard.info(TAG, "initView", false);
        refreshBankPage(bankId4);
        // Registration delivers any pending sticky HcardViewSelectChangeEvent at once, to
        // hcardViewSelectChange on the main thread.
        EventBus.getDefault().register(this);
        if (unlockedButton != null) {
            unlockedButton.setOnClickListener(this);
        }
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        // The float view is created once per fragment instance and seeded with the initial bank;
        // updateMarketingFloat switches banks on it later.
        if (marketingFloatView == null) {
            marketingFloatView = new MarketingFloatView(getActivity(), bankId4);
        }
        lockedLayout.post(this::initAfterLayout);
    }

    /**
     * Presenters are created only when null but are passed to addPresenter on every call. The
     * bank-stop LiveData observer is bound to this fragment's lifecycle, so results reach
     * onBankStopServiceResult only while the fragment is at least started.
     */
    @Override
    public void addPresenters() {
        if (detailPresenter == null) {
            detailPresenter = new HCardDetailPresenterImpl(getActivity(), this);
        }
        if (luckyDrawPresenter == null) {
            luckyDrawPresenter = new LuckyDrawPresenter();
        }
        if (urlPresenter == null) {
            urlPresenter = new HCardGetUrlPresenterImpl(getActivity(), this);
        }
        addPresenter(luckyDrawPresenter);
        addPresenter(detailPresenter);
        addPresenter(urlPresenter);
        bankStopViewModel = new ViewModelProvider(this).get(HCardBankStopViewModel.class);
        bankStopViewModel.getResponseLiveData().observe(this, this::onBankStopServiceResult);
    }

    /**
     * Callback handed to BenefitSwitchManager.refresh. A result for a bank other than bankId4 is
     * dropped. An error whose return code is in NETWORK_ERRORS leaves the card as it is, while
     * other errors hide it. A null status hides it, and only result "1" shows it with the success
     * and activate texts.
     */
    private void onBenefitSwitchResult(String bankId, @Nullable BenefitSwitchManager.BenefitSwitchStatus status,
                                       @Nullable HuaweiCardBaseResponse errorStatus,
                                       boolean isDataObsolete) {
        if (!StringUtil.isEqual(bankId, bankId4)) {
            LogHuaweiCard.info(TAG, "Diff bank ID: " + bankId + "|" + bankId4, false);
            return;
        }
        if (errorStatus != null) {
            LogHuaweiCard.error(TAG, "Benefit request error: " + errorStatus.getErrorCode(), false);
            if (!HuaweiCardBaseResponse.NETWORK_ERRORS.contains(errorStatus.getReturnCode())) {
                benefitNoticeCard.setVisibility(View.GONE);
            }
            return;
        }

        if (status == null) {
            benefitNoticeCard.setVisibility(View.GONE);
            LogHuaweiCard.info(TAG, "Null stats for " + bankId + "|" + bankId4, false);
            return;
        }
        LogHuaweiCard.info(TAG, "Result is " + status.getResult(), false);
        // displays status message
        if ("1".equals(status.getResult())) {
            benefitNoticeCard.setVisibility(View.VISIBLE);
            benefitResultText.setText(R.string.huaweicard_change_benefit_success);
            benefitActionText.setText(R.string.huaweicard_activate);
        } else {
            benefitNoticeCard.setVisibility(View.GONE);
            LogHuaweiCard.info(TAG, "No result info", false);
        }
    }

    /**
     * Compares by bank id only, with the argument order reversed from isCurrentBankDetail. The
     * detail must be non-null, since it is dereferenced.
     */
    public static boolean isDifferentBank(String bankId, HCardBasicDetail detail) {
        return !StringUtil.isEqual(detail.getBankId(), bankId);
    }

    /**
     * Runs once per initView, after the first layout pass. The other-card query and the
     * slide-guide check are skipped when no cards were parsed. The stop-service dialog check
     * always runs for bankId4.
     */
    private void initAfterLayout() {
        reportInitiateTime();
        if (!ListUtils.isEmpty(cardDetails)) {
            checkSlideGuide();
            if (detailPresenter != null) {
                detailPresenter.queryOtherActiveCardDetails(cardDetails, bankId4);
            }
        }
        registerScrollListener();
        updateMarketingFloat();
        StopServicesDialogManager.showFragmentStopDialog(this, bankId4);
    }

    /**
     * Needs a network connection. Without one it shows the network toast and opens nothing.
     */
    @HAInstrumented
    private void onAddClicked(View v) {
        LogHuaweiCard.info(TAG, "add is clicked", false);
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            BaseLibUtil.showNetworkErrorToast(getActivity());
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(requireContext(), HuaweiCardManageActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing manage activity in the task is brought
        // forward and receives the intent instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
        BusinessBiUtil.reportBiWithExtras(getActivity(),
                "action_main_detail_menu_key", bankId4, null);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static accessors used by the anonymous listeners above. The setters return the value they
     * store, so a call can assign and use it at once.
     */
    public static String getBankId(HuaweiMainHolderFragment fragment) {
        return fragment.bankId4;
    }

    public static HCardGetUrlPresenterImpl getUrlPresenter(HuaweiMainHolderFragment fragment) {
        return fragment.urlPresenter;
    }

    public static FaqManager getFaqManager(HuaweiMainHolderFragment fragment) {
        return fragment.faqManager;
    }

    public static FaqManager setFaqManager(HuaweiMainHolderFragment fragment, FaqManager faqManager) {
        fragment.faqManager = faqManager;
        return faqManager;
    }

    public static PopupMenu getPopupMenu(HuaweiMainHolderFragment fragment) {
        return fragment.popupMenu;
    }

    public static PopupMenu setPopupMenu(HuaweiMainHolderFragment fragment, PopupMenu popupMenu) {
        fragment.popupMenu = popupMenu;
        return popupMenu;
    }

    /**
     * With no bundle, every launch field stays null or zero and cardDetails stays unset;
     * parseCardDetails runs only when a bundle exists.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            hcardDetailInfos = bundle.getString("hcard_detail_infos");
            startTime = bundle.getLong("hcard_start_time");
            channel = bundle.getString("channel");
            extend = bundle.getString("extend");
            channelExt = bundle.getString("channel_ext");
            rewardPackageValue = bundle.getString("rewardPackageValue");
            parseCardDetails(hcardDetailInfos);
        }
    }

    /**
     * The URL is read from the "huaweicard.dic" dictionary each time the web view asks for it, not
     * cached here.
     */
    private static String getPayChangeUrl() {
        return GetDicUtil.getDicValue("huaweicard.dic", "action.paychange.url");
    }

    /**
     * Builds the intent a card fragment reads in handleSafeIntent. It carries the unparsed card
     * JSON, the target bank id and the four launch fields.
     */
    @NonNull
    public final SafeIntent createCardIntent(String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("hcard_detail_infos", hcardDetailInfos);
        intent.putExtra("key_bankid", bankId);
        intent.putExtra("channel", channel);
        intent.putExtra("extend", extend);
        intent.putExtra("channel_ext", channelExt);
        intent.putExtra("rewardPackageValue", rewardPackageValue);
        return intent;
    }

    /**
     * selectedCardDetail must be non-null, because it is dereferenced without a check. When it has
     * no apply info, the fragment is returned with no arguments at all, so the launch fields are
     * not passed either.
     */
    @NonNull
    public final OpenCardResultFragment createOpenCardResultFragment(String bankId) {
        OpenCardResultFragment curFragment = new OpenCardResultFragment();
        AccountApplyInfo accountApplyInfo = selectedCardDetail.getAccountApplyInfo();
        if (accountApplyInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_account_apply", accountApplyInfo);
            bundle.putString("channel", channel);
            bundle.putString("extend", extend);
            bundle.putString("channel_ext",channelExt);
            bundle.putString("rewardPackageValue",rewardPackageValue);
            bundle.putString("bankId", bankId);
            curFragment.setArguments(bundle);
        }
        return curFragment;
    }

    /**
     * Handle card face update.
     *
     * @param safeIntent safe intent
     */
    @Override
    public void onCardFaceChanged(SafeIntent safeIntent) {
        super.onCardFaceChanged(safeIntent);
        if (viewPagerManager != null) {
            if (safeIntent.getBooleanExtra("updateOnly", false)) {
                viewPagerManager.refreshCardDisplay(false);
            } else {
                viewPagerManager.updateCardViews(false);
            }
        }

    }

    /**
     * Example: with cards A and B and bankId "B", selectedCardDetail becomes B, B's page opens,
     * A's fragment is told it is unselected, and the header, lock banner and pager status follow
     * B. With a null list nothing changes except the log.
     */
    public final void updateBankView(String bankId) {
        if (cardDetails != null) {
            LogHuaweiCard.error(TAG, "cards update counts: " + cardDetails.size(), false);
            for (HCardBasicDetail detail : cardDetails) {
                if (TextUtils.equals(detail.getBankId(), bankId)) {
                    selectedCardDetail = detail;
                }
            }
            openBankPage(bankId);
            // page sync of sub fragment
            updateOtherFragments(bankId);
            // Must follow openBankPage, because the menu branch depends on the type of
            // currentFragment that switchFragment just set.
            updateTitleAndMenu();
            updateLockedView(bankId);
            updateCardStatus();
        } else {
            LogHuaweiCard.error(TAG, "No cards for init", false);
        }
    }

    /**
     * Acts only on a LOCKED selection. Lost status 1000004 shows the bank-service text without the
     * unlock button, and 1000003 hides the banner. Any other value shows the lock hint and the
     * unlock button. The lost status is read for the bankId argument, but the hint uses bankId4.
     */
    public final void updateLockedView(String bankId) {
        if (lockedLayout == null || lockedButtonText == null || unlockedButton == null) {
            return;
        }

        if (selectedCardDetail != null) {
            String status = selectedCardDetail.getStatus();
            if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
                int cardLostStatus = CardManager.getLostStatus(getContext(), bankId);
                if (1000004 == cardLostStatus) {
                    lockedLayout.setVisibility(View.VISIBLE);
                    lockedButtonText.setText(PhoneNumberUtils.getProtocolSpan(getContext(), R.string.huaweicard_card_lost_bank_service, bankId));
                    unlockedButton.setVisibility(View.GONE);
                } else if (1000003 == cardLostStatus) {
                    lockedLayout.setVisibility(View.GONE);
                } else {
                    lockedLayout.setVisibility(View.VISIBLE);
                    lockedButtonText.setText(HuaweiCardCommonUtil.getCardLockedHint(getContext(), bankId4));
                    unlockedButton.setVisibility(View.VISIBLE);
                }
            } else {
                lockedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every cached card fragment for another bank gets onUnselected. The fragment for bankId
     * itself is left untouched.
     */
    public final void updateOtherFragments(String bankId) {
        if (cardFragments != null && !cardFragments.isEmpty()) {
            for (HuaweiCardFragment cardFragment : cardFragments) {
                if (!TextUtils.equals(bankId, cardFragment.getBankId())) {
                    cardFragment.onUnselected();
                }
            }
        }
    }

    /**
     * Returns without changes when the fragment has no activity. The LITE title comes from a
     * resource looked up by name at runtime. The top-right controls depend on currentFragment: a
     * card page gets the add menu plus the customer-service image, an open result page gets the
     * overflow menu, and any other page hides the image.
     */
    public final void updateTitleAndMenu() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // Update title
        if (TextUtils.equals("LITE", bankId4)) {
            setTopTitle(context.getString(ResourceUtil.getStringId(context, "paychange_bill_item_desc_change_card")));
        } else {
            setTopTitle(context.getResources().getString(R.string.huaweicard_title));
        }
        // Update top menu
        if (currentFragment instanceof HuaweiCardFragment) {
            setRightImgMenuListener(addClickListener);
            if (topContentView != null) {
                topContentView.setTopRightMenu(R.drawable.ic_menu_add_financial);
                topContentView.setTopRightMenuDescription();
            }
            setRightImgVisible(true);
            setRightImgListener(customerServiceListener);
        } else if (currentFragment instanceof OpenCardResultFragment) {
            LogHuaweiCard.info(TAG, "currentFragment is OpenCardResultFragment", false);
            if (topContentView != null) {
                topContentView.setRightImgMenuVisible(View.GONE);
            }
            setRightImgVisible(true);
            setRightImgListener(moreMenuListener);
        } else {
            if (topContentView != null) {
                topContentView.setRightImgMenuVisible(View.GONE);
            }
            setRightImgVisible(false);
        }
        // Runs after the header update so the benefit notice matches the bank now shown.
        refreshCardStatusView();
    }

    /**
     * Does nothing when no card is selected or its status is empty.
     */
    public final void updateCardStatus() {
        if (selectedCardDetail != null) {
            String status = selectedCardDetail.getStatus();
            if (!TextUtils.isEmpty(status)) {
                if (viewPagerManager != null) {
                    // The pager's selectedBankId holds the card status: its card click guard
                    // compares it with excludedCardStatuses.
                    viewPagerManager.setSelectedBankId(status);
                }
            }
        }
    }

    /**
     * Update Fragment view.
     */
    public final void openBankPage(String bankId) {
        // Dispatches on the selected card's status. OPENING and OPENING_OFFLINE open the process
        // page, CHECKED the checked page, and OPENED the result page (the lite result for LITE).
        // ACTIVE and LOCKED share the card page, ACTIVING opens the activating page, and any other
        // status only logs, leaving the current child in place. The OPENED branch is the only one
        // that does not call hideLoadingView.
        if (selectedCardDetail != null) {
            String status = selectedCardDetail.getStatus();
            if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_OPENING.getValue())
                    || TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_OPENING_OFFLINE.getValue())) {
                hideLoadingView();
                // The deeplink data carries the launch fields into the open-card flow, in the same
                // way the card intent does for card pages.
                DeeplinkData data = new DeeplinkData();
                data.setChannel(channel);
                data.setChannelExt(channelExt);
                data.setExtend(extend);
                data.setRewardPackageValue(rewardPackageValue);
                switchFragment(OpenCardProcessFragment.newInstance(bankId, selectedCardDetail.getCardFlag(), status, data));
            } else if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
                hideLoadingView();
                DeeplinkData data = new DeeplinkData();
                data.setChannel(channel);
                data.setChannelExt(channelExt);
                data.setExtend(extend);
                data.setRewardPackageValue(rewardPackageValue);
                switchFragment(OpenCardCheckedFragment.newInstance(bankId, selectedCardDetail.getCardFlag(), data));
            } else if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_OPENED.getValue())) {
                if (TextUtils.equals("LITE", bankId)) {
                    openLiteCardResult();
                    return;
                }
                switchFragment(createOpenCardResultFragment(bankId));
            } else if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())
                    || TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
                // ACTIVE and LOCKED both use the card page; the lock banner on top of it comes
                // from updateLockedView.
                hideAppointLayout();
                // Reuses the cached fragment for this bank. A new fragment is added to the cache
                // so the next visit finds it.
                currentCardFragment = findCardFragment(bankId);
                if (currentCardFragment == null) {
                    currentCardFragment = HuaweiCardFragment.newInstance(bankId);
                    if (cardFragments != null) {
                        cardFragments.add(currentCardFragment);
                    }
                }
                hideLoadingView();
                // The intent is handed over before switchFragment, so the card page has its bank
                // id and detail JSON before it is shown.
                SafeIntent safeIntent = createCardIntent(bankId);
                currentCardFragment.handleSafeIntent(safeIntent);
                switchFragment(currentCardFragment);
            } else if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_ACTIVING.getValue())) {
                hideLoadingView();
                OpenCardActivingFragment activingFragment = new OpenCardActivingFragment();

                SafeIntent safeIntent = new SafeIntent(new Intent());
                if (selectedCardDetail.getAccountApplyInfo() != null) {
                    // The credit limit is turned into a string and stored encrypted with the Aegis
                    // manager. Without apply info the intent carries only the bank id.
                    safeIntent.putExtra("hcard_credit_limit", CommonAegisAESManager.getInstance().
                            encryptAegisPersistentString(String.valueOf(selectedCardDetail.getAccountApplyInfo().getCreditLimit())));
                }
                safeIntent.putExtra("key_bankid", bankId);
                activingFragment.handleSafeIntent(safeIntent);
                activingFragment.setCardVisible(false);

                // Route data holding the bank id and card flag is passed through the arguments,
                // separate from the intent extras above.
                Bundle bundle = new Bundle();
                BasicRouteData basicRouteData = new BasicRouteData(bankId, selectedCardDetail.getCardFlag());
                bundle.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", basicRouteData);
                activingFragment.setArguments(bundle);
                switchFragment(activingFragment);
            } else {
                LogHuaweiCard.info(TAG, "getHuaweiCardMainInfo the status from server", false);
            }
        }
    }

    /**
     * Find card fragment of bank id.
     *
     * @param bankId bank ID to look for
     * @return the last matching card fragment, or null
     */
    public final HuaweiCardFragment findCardFragment(String bankId) {
        HuaweiCardFragment cardFragment = null;
        if (!ListUtils.isEmpty(cardFragments)) {
            for (HuaweiCardFragment fragment : cardFragments) {
                if (TextUtils.equals(bankId, fragment.getBankId())) {
                    cardFragment = fragment;
                }
            }
        }
        return cardFragment;
    }

    /**
     * Refresh bank page.
     *
     * @param bankId bank ID for updating
     */
    public final void refreshBankPage(String bankId) {
        // Returns quietly when the fragment is not attached. runOnUiThread runs the update at once
        // when already on the UI thread and posts it otherwise.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(() -> updateBankView(bankId));
    }

    /**
     * The banner flag is set before the null check, so it is true even when no float view exists.
     * The BannerInfo is built from the response's icon URL, description and forward URL, with the
     * bank key as its title, then stored and shown on the float view.
     */
    public final void showMarketingBanner(String bankIdBannerKey, BannerQueryResponse response) {
        hasMarketingBanner = true;
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.setLinkUrl(response.getIconUrl());
        bannerInfo.setImageUrl(response.getDesc());
        bannerInfo.setSubtitle(response.getForwardUrl());
        bannerInfo.setTitle(bankIdBannerKey);
        if (marketingFloatView == null) {
            return;
        }
        marketingFloatView.setBannerInfo(bannerInfo);
        marketingFloatView.addBannerInfo(bannerInfo);
        marketingFloatView.refreshVisibility();
    }

    @Override
    public void showBanner(BannerQueryResponse response, String bankId) {
        if (response == null || !TextUtils.equals(this.bankId4, bankId)) {
            LogHuaweiCard.info(TAG, "luckyDrawResult response is null", false);
            return;
        }
        if (response.getReturnCode() != 0) {
            if (marketingFloatView != null) {
                hasMarketingBanner = false;
                marketingFloatView.updateVisibility(false);
            }
            LogHuaweiCard.info(TAG, "result fail", false);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getForwardUrl()) && !TextUtils.isEmpty(response.getIconUrl())
                && !TextUtils.isEmpty(response.getDesc()) && marketingFloatView != null) {
            getActivity().runOnUiThread(() -> showMarketingBanner(bankId, response));
        } else {
            LogHuaweiCard.info(TAG, "ForwardUrl or IconUrl or Desc or marketingFloatView is null/empty", false);
        }
    }

    /**
     * Set refresh BanksInfo.
     *
     * @param bankId bank ID for updating
     */
    @Override
    public void onSwitchResult(String bankId) {
        // bankId4 is switched at once, so the float-view update and the delayed reload both use
        // the new bank. Any appointment layout is hidden before the reload.
        LogHuaweiCard.info(TAG, "refreshView...|bankId: " + bankId, false);
        bankId4 = bankId;
        updateMarketingFloat();
        hideAppointLayout();
        // The Handler is bound to the calling thread's looper. After 300 ms, reloadBank requests
        // the new bank's stop notices and redraws its page.
        new Handler().postDelayed(() -> reloadBank(bankId), 300L);
    }

    /**
     * Hiding uses GONE, so the list takes no space when there is no notice.
     */
    public final void setNoticeListVisible(Boolean isVisible) {
        if (bankStopRecyclerView == null) {
            LogHuaweiCard.error(TAG, "isShowNoticeList,recyclerView is null", false);
            return;
        }
        if (isVisible) {
            bankStopRecyclerView.setVisibility(View.VISIBLE);
        } else {
            bankStopRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty string returns early and keeps the previous list. Otherwise a successful parse
     * replaces cardDetails, which may become null. A JSON syntax error is only logged, and the old
     * list stays. Link status is refreshed for both pay link utilities only when the storage
     * reports no linked pay.
     */
    public final void parseCardDetails(String hcardDetailStr) {
        if (TextUtils.isEmpty(hcardDetailStr)) {
            LogHuaweiCard.error(TAG, "card details str is empty", false);
            return;
        }
        try {
            HCardUserQueryResponse response = new Gson().fromJson(hcardDetailStr, HCardUserQueryResponse.class);
            if (response == null) {
                LogHuaweiCard.error(TAG, "Null response", false);
                return;
            }
            this.cardDetails = response.getHcardBasicDetails();
            LogHuaweiCard.info(TAG, "cards counts: " + (cardDetails == null ? "Null" : String.valueOf(cardDetails.size())), false);
            if (HuaweiCardPayStorageUtil.isNoPayLinked()) {
                LogHuaweiCard.info(TAG, "Update link status", false);
                HuaweiPayLinkUtils.refreshLinkStatus(true,this.cardDetails);
                PetalPayLinkUtils.refreshLinkStatus(true, this.cardDetails);
            } else {
                LogHuaweiCard.info(TAG, "Not need update link status", false);
            }

            if (!ListUtils.isEmpty(this.cardDetails)) {
                // The benefit notice is redrawn only when the new list has cards; an empty list
                // leaves the notice as it was.
                refreshCardStatusView();
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn(TAG, "parse data failed", false);
        }
    }

    /**
     * Called from initView, so every view creation re-queries the supported banks with the same
     * presenter.
     */
    public final void initBanksSupported() {
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        banksSupportedPresenter.queryAllBanks();
    }

    /**
     * Bottom-text and extra-function taps go to whichever child page is showing; with no child
     * they are ignored.
     */
    @Override
    public void onBottomTextClick() {
        if (currentFragment != null) {
            currentFragment.onBottomTextClick();
        }
    }

    @Override
    public void onExtraFuncClicked() {
        if (currentFragment != null) {
            currentFragment.onExtraFuncClicked();
        }
    }

    /**
     * Needs initView to have run, since viewPagerManager is used without a null check.
     */
    public final void selectBankTab() {
        viewPagerManager.selectBankById(bankId4);
    }

    /**
     * Selects another card to show instead of the given bank's card, or opens the bank card tab.
     *
     * @param fromBankId bank ID of the card being left
     */
    public void switchToOtherCard(@Nullable String fromBankId) {
        // A null or empty source bank, or a missing activity, ends the call with only a log.
        if (StringUtil.isEmpty(fromBankId)) {
            LogHuaweiCard.error(TAG, "Bad from bank ID:" + fromBankId, false);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "Activity is gone!", false);
            return;
        }
        if (ListUtils.isEmpty(cardDetails)) {
            LogHuaweiCard.error(TAG, "No card, bad sense", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToBankCardCup(activity);
            return;
        }
        // When every card belongs to the source bank (for example cards [A] when leaving A), there
        // is nothing to switch to, so the bank card tab opens.
        if (ListUtils.isEmpty(cardDetails.stream().filter(detail -> isDifferentBank(fromBankId, detail))
                .collect(Collectors.toList()))) {
            LogHuaweiCard.info(TAG, "Single card, goto bank card tab", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToBankCardCup(activity);
            return;
        }
        String targetBankId = null;
        // Cards are taken in list order, skipping the source bank. The first card that is not
        // ACTIVE wins, or the first ACTIVE card that CardUsageAgreementManager reports as
        // authorized. Example: leaving A with A (active), B (active, not authorized) and C
        // (opening) selects C; if B were authorized, B would win.
        for (HCardBasicDetail detail : cardDetails) {
            if (!isDifferentBank(fromBankId, detail)) {
                continue;
            }
            if (!StringUtil.isEqual(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue(), detail.getStatus())) {
                targetBankId = detail.getBankId();
                break;
            }
            if (CardUsageAgreementManager.getInstance().isAuthorized(detail.getBankId())) {
                targetBankId = detail.getBankId();
                break;
            }
        }
        if (StringUtil.isEmpty(targetBankId)) {
            LogHuaweiCard.info(TAG, "No card to show, goto bank card tab", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToBankCardCup(activity);
            return;
        }
        LogHuaweiCard.info(TAG, "Go to " + targetBankId, false);
        viewPagerManager.selectBankById(targetBankId);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        // Only the cancel item acts; it opens cancellation for bankId4 with that bank's card flag.
        // Returning false tells PopupMenu the click was not consumed.
        if (R.id.huaweicard_namage_cancel_card == item.getItemId()) {
            LogHuaweiCard.info(TAG, "click card cancel", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToCardCancellation(getActivity(), bankId4,
                    CardManager.getCardFlag(requireContext(), bankId4));
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_cancellation", bankId4, null);
        } else {
            LogHuaweiCard.info(TAG, "click other item", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeat clicks are detected per view id. A repeat returns after instrumenting the tap.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.debug(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        if (R.id.main_btn_unlocked == id) {
            // The unlock button opens the card life-cycle page with code 1000001.
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLifeCycle(getActivity(), 1000001);
        } else if (R.id.huaweicard_lite_bus_close_img == id) {
            if (liteBusTipsLayout != null) {
                liteBusTipsLayout.setVisibility(View.GONE);
            }
        } else if (R.id.change_benefit_action == benefitActionLayout.getId()) {
            // The benefit action needs a live activity and a network connection. It then opens the
            // benefit success activity with a route intent built from bankId4 and reports the tap.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "Activity is gone!", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (!NetworkUtil.isNetworkConnected(activity)) {
                showToast(R.string.wb_error_network_error);
                LogHuaweiCard.error(TAG, "network error", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            Intent intent = BasicRouteUtil.createIntentFromParams(bankId4, null);
            intent.setClass(activity, ChangeBenefitSuccessActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            BusinessBiUtil.reportBiSimple(activity.getApplicationContext(), "huaweicard_benefit_change_active_homepage_click", bankId4);
        } else {
            LogHuaweiCard.info(TAG, "click other item", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Needs initView to have run; unlike hideAppointLayout it does not check for null.
     */
    public void showAppointLayout() {
        appointServiceLayout.setVisibility(View.VISIBLE);
    }

    public void hideAppointLayout() {
        if (appointServiceLayout != null) {
            appointServiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding is passed on to the child page and the pager, and the FAQ showing flag is cleared.
     * The float view is shown only when the fragment is visible and a banner is active.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHiddenFlag = hidden;
        LogHuaweiCard.info(TAG, "onHiddenChanged hidden = " + hidden, false);
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(hidden);
        }

        if (faqManager != null) {
            faqManager.setFaqShowing(false);
        }
        if (marketingFloatView != null) {
            marketingFloatView.updateVisibility(!hidden && hasMarketingBanner);
        }

        if (viewPagerManager != null) {
            viewPagerManager.refreshCardDisplay(hidden);
        }
    }

    /**
     * Hide the extra background layout.
     */
    public final void hideLoadingView() {
        // extraBkgLayout comes from the base class and covers the container until a page is
        // chosen.
        if (extraBkgLayout != null) {
            extraBkgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are forwarded to the child page that is showing. With no child they are dropped
        // after the log.
        super.onActivityResult(requestCode, resultCode, intent);
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            LogHuaweiCard.info(TAG, "process onActivityResult no fragment", false);
            return;
        }
        LogHuaweiCard.info(TAG, "processed onActivityResult", false);
        fragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        // After a configuration change the pager list is refreshed on the main looper, keeping the
        // current index.
        postRefreshCards(false, true);
    }

    /**
     * Rebuilds the pager from the current list and bank, then syncs card art with true as the
     * first flag, where other callers pass false.
     */
    public final void refreshCardList() {
        viewPagerManager.setBankList(cardDetails, bankId4);
        CardGlManger.syncUserCardArt(getContext(), true, null);
    }

    @Override
    public void onResume() {
        // The pager is updated before super.onResume. onPageResumed is posted to run after the
        // next layout of mainHolderLayout, so the resumed flags are set slightly after this method
        // returns.
        if (viewPagerManager != null) {
            viewPagerManager.updateCardViews(!isHiddenFlag);
        }
        mainHolderLayout.post(this::onPageResumed);
        super.onResume();
        refreshCardStatusView();
    }

    @Override
    public void onPause() {
        LogHuaweiCard.info(TAG, "onPause", false);
        hasMarketingBanner = false;
        isResumed = false;
        if (marketingFloatView != null) {
            marketingFloatView.updateVisibility(false);
        }
        super.onPause();
    }

    @Override
    public void onSubFragmentShow() {
        // no action
    }

    @Override
    public void onStop() {
        super.onStop();
        String currentClassName = HuaweiCardCommonUtil.getTopActivityClassName(getContext());
        LogHuaweiCard.info(TAG, "onStop...|isHidden: " + isHiddenFlag, false);
        LogHuaweiCard.debug(TAG, ", topActivity: " + currentClassName, false);
        if (viewPagerManager != null && !isHiddenFlag) {
            if (PASSWORD_GUIDE_ACTIVITIES.contains(currentClassName)) {
                return;
            }
            viewPagerManager.refreshCardDisplay(true);
        }
    }

    public WalletBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * A zero return code hands the notice list on; any other code hides the list. The response is
     * used without a null check.
     */
    public final void onBankStopServiceResult(HCardBankStopServiceResponse response) {
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "query BankStopService result success", false);
            handleBankStopServices(response.getBankStopServiceInfos());
        } else {
            LogHuaweiCard.error(TAG, "query BankStopService error,return " +
                    "code is" + response.getReturnCode() + response.getErrorCodeMsg(), false);
            setNoticeListVisible(false);
        }
    }

    /**
     * Keeps notices that have both times and pass the two time comparisons, then shows the kept
     * list. An empty input, or an empty kept list, hides the notice list.
     */
    public final void handleBankStopServices(List<BankStopServiceInfo> stopServiceInfos) {
        if (stopServiceInfos == null || stopServiceInfos.isEmpty()) {
            LogHuaweiCard.info(TAG, "query BankStopService result,stopServiceInfos is null", false);
            setNoticeListVisible(false);
            return;
        }

        // The current time is formatted as a yyyyMMddHHmmss string and compared against the
        // notice, reopen and stop times through HuaweiCardDateUtil.
        String currentTime = HuaweiCardDateUtil.formatOverrideTime("yyyyMMddHHmmss");
        List<BankStopServiceInfo> stopServiceList = new ArrayList<>();
        for (BankStopServiceInfo serviceInfo : stopServiceInfos) {
            String noticeTime = serviceInfo.getNoticeTime();
            String reopenTime = serviceInfo.getReopenTime();
            if (TextUtils.isEmpty(noticeTime) || TextUtils.isEmpty(reopenTime)) {
                LogHuaweiCard.error(TAG, "BankStopServiceInfo time is null", false);
                continue;
            }
            if (HuaweiCardDateUtil.isEarlierTimeString(currentTime, noticeTime)
                    && !HuaweiCardDateUtil.isEarlierTimeString(currentTime, reopenTime)) {
                stopServiceList.add(serviceInfo);
                // The flag is read for each kept entry, but it is written true right after the
                // first dialog. So at most one automatic dialog appears per bank, across calls,
                // while the preference keeps that value.
                boolean isShowDialog = HuaweiCardSPUtil.getInstance(requireActivity()).getBooleanMultiBank(NOTICE_ONE_KEY,
                        Boolean.FALSE, bankId4);
                if (1 == serviceInfo.getImportantFlag() && !isShowDialog) {
                    String message;
                    // For an important notice, the announcement is shown when
                    // isEarlierTimeString(currentTime, stopTime) holds, and the pre-notice text
                    // otherwise.
                    if (HuaweiCardDateUtil.isEarlierTimeString(currentTime, serviceInfo.getStopTime())) {
                        message = serviceInfo.getAnnouncement();
                    } else {
                        message = serviceInfo.getPreNotice();
                    }
                    showCommonDialogWithButtons(NOTICE_DIALOG_ID, getString(ResourceUtil.getStringId(requireActivity(), NOTIFICATION_TITLE_RES)), message, getString(R.string.huaweicard_common_know),
                            null, false);
                    HuaweiCardSPUtil.getInstance(requireActivity()).putBooleanMultiBank(NOTICE_ONE_KEY, Boolean.TRUE, bankId4);
                }
            }
        }
        showBankStopServices(stopServiceList);
    }

    /**
     * The adapter and layout manager are attached once; later lists only replace the adapter data.
     * The item click listener is reset on every call, so tapping a row opens showNoticeDialog with
     * that row's message.
     */
    public final void showBankStopServices(List<BankStopServiceInfo> eligibleList) {
        if (eligibleList == null || eligibleList.isEmpty()) {
            LogHuaweiCard.info(TAG, "showBankStopServiceView,eligibleList is null or empty", false);
            setNoticeListVisible(false);
            return;
        }
        if (bankStopAdapter == null) {
            bankStopAdapter = new BankStopServiceAdapter(eligibleList);
            bankStopRecyclerView.setAdapter(bankStopAdapter);
            bankStopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            bankStopAdapter.updateData(eligibleList);
        }
        bankStopAdapter.setOnItemViewClickListener(message ->
            showNoticeDialog(message)
        );
        setNoticeListVisible(true);
    }

    public final void requestBankStopServices() {
        // The query runs in the background for bankId4. Its answer comes back through the LiveData
        // observer set up in addPresenters.
        LogHuaweiCard.info(TAG, "setStopService", false);
        bankStopViewModel.queryBankStopInBackground(new HCardBankStopServiceRequest(bankId4));
    }

    /**
     * Requests the stop notices first, then redraws the bank page through refreshBankPage.
     */
    public final void reloadBank(String bankId) {
        requestBankStopServices();
        refreshBankPage(bankId);
    }

    public final void showNoticeDialog(String message) {
        // Uses the same id, title and button as the automatic notice, but passes true as the last
        // flag where the automatic one passes false.
        showCommonDialogWithButtons(NOTICE_DIALOG_ID, getString(ResourceUtil.getStringId(requireActivity(), NOTIFICATION_TITLE_RES)), message, getString(R.string.huaweicard_common_know),
                null, true);
    }

    @Override
    public void onUrlFetched(UrlFetchResponse response) {
        // Shows the server error toast and opens no page.
        LogHuaweiCard.info(TAG, "getUrlFetchFail", false);
        showToast(R.string.bankcard_pos_server_error);
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String originCategory) {
        // Opens the returned redirect URL in the card payment web view, titled as customer
        // service, for bankId4.
        LogHuaweiCard.info(TAG, "getUrlFetchSuccess", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToCarPaymentWebViewIntent(getActivity(), response.getRedirectUrl(),
                getString(R.string.help_customerservice), bankId4);
    }

    /**
     * Does nothing without a selected card. Like createOpenCardResultFragment, it passes only the
     * apply info and leaves the arguments unset when that is null.
     */
    public final void openLiteCardResult() {
        if (selectedCardDetail == null) {
            return;
        }
        OpenLiteCardResultFragment liteCardResultFragment = new OpenLiteCardResultFragment();
        AccountApplyInfo accountApplyInfo = selectedCardDetail.getAccountApplyInfo();
        if (accountApplyInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_account_apply", accountApplyInfo);
            liteCardResultFragment.setArguments(bundle);
        }
        switchFragment(liteCardResultFragment);
    }

    public final void switchFragment(WalletBaseFragment fragment) {
        // Choosing the page already shown re-attaches it with replace only if it was detached, and
        // leaves currentFragment as is. Otherwise the previous child is hidden, not removed, and
        // the new one is added once and then shown, so children keep their state between switches.
        if (fragment == null) {
            return;
        }
        if (currentFragment != null && fragment == currentFragment) {
            LogHuaweiCard.error(TAG, "current fragment is same of new fragment...|detached: " + fragment.isDetached(), false);
            if (fragment.isDetached()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.main_layout_container, fragment);
                transaction.commitAllowingStateLoss();
            }
            return;
        }
        LogHuaweiCard.info(TAG, "transFragment " + fragment.getClass().getName(), false);
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentFragment != null) {
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.main_layout_container, fragment).show(fragment);
                } else {
                    transaction.hide(currentFragment).show(fragment);
                }
            } else if (!fragment.isAdded()) {
                transaction.add(R.id.main_layout_container, fragment).show(fragment);
            } else {
                transaction.show(fragment);
            }
            // commitAllowingStateLoss lets the switch run after state is saved. currentFragment
            // changes only after a commit, so an IllegalStateException leaves the previous page
            // recorded.
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
        } catch (IllegalStateException e) {
            LogHuaweiCard.info(TAG, "updateFragment IllegalStateException", false);
        }
    }

    /**
     * true rebuilds the pager list; false updates it in place and may keep the current index. Card
     * art is then synced in both cases. Nothing happens before the pager exists.
     */
    public final void refreshCardViewPager(boolean isRefreshUi, boolean isPreserveIndex) {
        if (viewPagerManager != null) {
            if (isRefreshUi) {
                viewPagerManager.setBankList(cardDetails, bankId4);
            } else {
                viewPagerManager.updateBankList(cardDetails, isPreserveIndex, bankId4);
            }
            // Refresh card arts downloaded.
            CardGlManger.syncUserCardArt(getContext(), false, null);
        }
    }

    public final void postRefreshCards(final boolean isRefreshUi, final boolean isPreserveIndex) {
        if (!ListUtils.isEmpty(cardDetails)) {
            // The refresh is posted to the main looper, so it runs after the current work
            // finishes. An empty or null list skips it.
            new Handler(Looper.getMainLooper()).post(() -> refreshCardViewPager(isRefreshUi, isPreserveIndex));
        } else {
            LogHuaweiCard.info(TAG, "No updateHcardView with empty", false);
        }
    }

    /**
     * Runs once the post from onResume is processed. It shows the float view unless hidden, tells
     * the child it is visible again, re-requests stop notices and syncs card art.
     */
    public final void onPageResumed() {
        hasMarketingBanner = true;
        isResumed = true;
        if (marketingFloatView != null) {
            marketingFloatView.updateVisibility(!isHiddenFlag);
        }
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(false);
        }
        requestBankStopServices();
        CardGlManger.syncUserCardArt(getContext(), false, null);
    }

    public final void registerScrollListener() {
        // Only a WalletHomeScrollView root gets the listener. Another root type gets no scroll
        // forwarding.
        if (getFragmentView() == null ||
                !(getFragmentView() instanceof WalletHomeScrollView)) {
            return;
        }
        ((WalletHomeScrollView) getFragmentView()).setScrollChangedListener(this::onScrollChanged);
    }

    public final void onScrollChanged(int l, int t) {
        // Scroll positions are not used; each scroll just lets the current card page react to the
        // merchant parent layout. It acts only while a card page is showing.
        if (currentFragment == null
                || !(currentFragment instanceof HuaweiCardFragment)
                || currentCardFragment == null || getMerchantParentLayout() == null) {
            return;
        }
        currentCardFragment.onParentScrolled(getMerchantParentLayout());
    }

    public final void updateMarketingFloat() {
        // A banner already held for bankId4 is shown from the float view's cache. Otherwise the
        // invitation-category banner is queried for that bank.
        if (luckyDrawPresenter == null || marketingFloatView == null) {
            return;
        }
        if (!marketingFloatView.containsBanner(bankId4)) {
            luckyDrawPresenter.queryBanner(BannerCategory.COURTESY_OF_INVITATION.getValue(), bankId4);
        } else {
            marketingFloatView.showBannerById(bankId4);
        }
    }

    public void reportInitiateTime() {
        // Example: startTime 1000 and a current time of 1850 report an initiateTime of "850". A
        // zero startTime reports nothing.
        if (startTime == 0L) {
            return;
        }
        LinkedHashMap<String, String> bizMap = new LinkedHashMap<>();
        bizMap.put("initiateTime", String.valueOf(System.currentTimeMillis() - startTime));
        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018009",
                "0", "success", "", "0", new BiExtendData(bankId4, bizMap));
    }

    /**
     * Null-safe match of a detail against the bank currently shown.
     */
    public final boolean isCurrentBankDetail(HCardBasicDetail detail) {
        return detail != null && StringUtil.isEqual(detail.getBankId(), bankId4);
    }

    @UiThread
    public final void refreshCardStatusView() {
        // The current bank's detail is taken from the list when it has entries, and from
        // selectedCardDetail when it is empty. Any missing level (detail, account info, or replace
        // status other than "1") hides the benefit notice.
        HCardBasicDetail detail = null;
        if (ListUtils.isEmpty(cardDetails)) {
            detail = selectedCardDetail;
        } else {
            detail = cardDetails.stream().filter(this::isCurrentBankDetail).findAny().orElse(null);
        }

        if (detail == null) {
            LogHuaweiCard.info(TAG, "No basic detail info, hide", false);
            benefitNoticeCard.setVisibility(View.GONE);
            return;
        }

        AccountUseInfo accountUseInfo = detail.getAccountUseInfo();
        if (accountUseInfo == null) {
            LogHuaweiCard.info(TAG, "No account info, hide", false);
            benefitNoticeCard.setVisibility(View.GONE);
            return;
        }
        String replaceStatus = accountUseInfo.getRewardPackageReplaceStatus();
        if (!"1".equals(replaceStatus)) {
            LogHuaweiCard.info(TAG, "Replace status for gone: " + replaceStatus, false);
            benefitNoticeCard.setVisibility(View.GONE);
            return;
        }
        benefitResultText.setText(R.string.huaweicard_change_benefit_success);
        benefitNoticeCard.setVisibility(View.VISIBLE);
        LogHuaweiCard.info(TAG, "Replace status for visiable: " + replaceStatus, false);
    }

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {
        // Intents carrying "hcard_detail_infos" reload the card list; all other intents go to
        // handleRefreshIntent. Each branch below returns after its refresh, so at most one of the
        // full-rebuild cases runs.
        super.handleSafeIntent(safeIntent);
        if (getActivity() == null || safeIntent == null) {
            return;
        }
        if (safeIntent.getStringExtra("hcard_detail_infos") != null) {
            // The old list is copied before parseCardDetails replaces cardDetails, so old and new
            // entries can be compared below.
            final List<HCardBasicDetail> oldHCardBasicDetails = new ArrayList<>();
            hcardDetailInfos = safeIntent.getStringExtra("hcard_detail_infos");
            if (cardDetails != null) {
                oldHCardBasicDetails.addAll(cardDetails);
            }
            if (!TextUtils.isEmpty(hcardDetailInfos)) {
                parseCardDetails(hcardDetailInfos);
            } else {
                LogHuaweiCard.error(TAG, "hcardDetailStr is null", false);
            }
            checkSlideGuide();

            // With no page shown yet, the pager is rebuilt and the bank stored under
            // "huawei_card_bank" is opened; no comparison is needed.
            if (currentFragment == null) {
                LogHuaweiCard.info(TAG, "updateHcardView update currentFragment is null", false);
                postRefreshCards(true, false);
                refreshBankPage(HuaweiCardSPUtil.getInstance(getActivity()).getDecryptedString("huawei_card_bank", ""));
                return;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::requestBankStopServices);
            }
            if (!ListUtils.isEmpty(cardDetails) && !ListUtils.isEmpty(oldHCardBasicDetails)) {
                LogHuaweiCard.info(TAG, "onNewIntent old size: " + oldHCardBasicDetails.size()
                        + " new size: " + cardDetails.size(), false);

                // A change in card count rebuilds the pager, switches bankId4 to the stored bank
                // and, if a card page exists, reloads its data and selects that bank.
                if (oldHCardBasicDetails.size() != cardDetails.size()) {
                    LogHuaweiCard.info(TAG, "onNewIntent update old size: " + oldHCardBasicDetails.size()
                            + " new size: " + cardDetails.size(), false);
                    postRefreshCards(true, false);
                    bankId4 = HuaweiCardSPUtil.getInstance(getActivity()).getDecryptedString("huawei_card_bank", "");
                    refreshBankPage(bankId4);
                    if (currentCardFragment != null) {
                        currentCardFragment.refreshData();
                        viewPagerManager.selectBankById(bankId4);
                    }
                    return;
                }

                // Old and new cards are paired by bank id. The first pair whose status changed, or
                // whose non-null old newAccountNo differs, triggers a refresh and returns.
                // Example: A going from OPENED to ACTIVE rebuilds the pager and reopens the stored
                // bank.
                for (HCardBasicDetail oldHaweiCardDetail : oldHCardBasicDetails) {
                    for (HCardBasicDetail newHcardDetail : cardDetails) {
                        LogHuaweiCard.info(TAG, "updateHcardView old bankId: " + oldHaweiCardDetail.getBankId() +
                                " status: " + oldHaweiCardDetail.getStatus() + ", new bankId: " + newHcardDetail.getBankId() +
                                " status: " + newHcardDetail.getStatus(), false);
                        if (TextUtils.equals(oldHaweiCardDetail.getBankId(),
                                newHcardDetail.getBankId())) {
                            if (!TextUtils.equals(oldHaweiCardDetail.getStatus(),
                                    newHcardDetail.getStatus())) {
                                LogHuaweiCard.info(TAG, "updateHcardView update status change", false);
                                postRefreshCards(true, false);
                                refreshBankPage(HuaweiCardSPUtil.getInstance(getActivity()).getDecryptedString("huawei_card_bank", ""));
                                // A card that has just become ACTIVE clears and refreshes the
                                // benefit-switch data for bankId4, and hides the notice until
                                // onBenefitSwitchResult answers.
                                if (AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(newHcardDetail.getStatus())) {
                                    BenefitSwitchManager.getInstance().clearCache(bankId4);
                                    BenefitSwitchManager.getInstance().refresh(bankId4, this::onBenefitSwitchResult, false);
                                    benefitNoticeCard.setVisibility(View.GONE);
                                }
                                return;
                            }
                            // A changed account number refreshes the page and card art and
                            // re-queries benefits. It passes true as the last refresh flag, where
                            // a status change passes false.
                            if (oldHaweiCardDetail.getNewAccountNo() != null && !oldHaweiCardDetail.getNewAccountNo().equals(newHcardDetail.getNewAccountNo())) {
                                LogHuaweiCard.info(TAG, "updateHcardView update lost active change", false);
                                refreshBankPage(HuaweiCardSPUtil.getInstance(getActivity()).getDecryptedString("huawei_card_bank", ""));
                                new Handler(Looper.getMainLooper()).post(this::refreshCardList);
                                BenefitSwitchManager.getInstance().clearCache(bankId4);
                                BenefitSwitchManager.getInstance().refresh(bankId4, this::onBenefitSwitchResult, true);
                                benefitNoticeCard.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }
                }
            } else {
                LogHuaweiCard.error(TAG, "oldHCardBasicDetails is empty:" + ListUtils.isEmpty(oldHCardBasicDetails)
                        + ", hCardBasicDetails is empty:" + ListUtils.isEmpty(cardDetails), false);
            }

            // When the selected card is ACTIVE or LOCKED and differs from the stored bank, the
            // pager is updated in place; the current bank page is then redrawn.
            if (selectedCardDetail != null) {
                if (TextUtils.equals(selectedCardDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())
                        || TextUtils.equals(selectedCardDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
                    if (!TextUtils.equals(selectedCardDetail.getBankId(),
                            HuaweiCardSPUtil.getInstance(getActivity()).getDecryptedString(
                                    "huawei_card_bank", ""))) {
                        LogHuaweiCard.infoWithoutTag("updateHcardView for bankId is not same", false);
                        postRefreshCards(false, false);
                    }
                    if (!TextUtils.isEmpty(bankId4)) {
                        refreshBankPage(bankId4);
                    }
                    LogHuaweiCard.info(TAG, "HolderFragment bankId is " + bankId4, false);
                }
            }
            // The pay link status is refreshed only when storage reports that the card list
            // changed.
            if (HuaweiCardPayStorageUtil.isCardListChanged(cardDetails)) {
                HuaweiPayLinkUtils.refreshLinkStatus(true,this.cardDetails);
                PetalPayLinkUtils.refreshLinkStatus(true, this.cardDetails);
            } else {
                LogHuaweiCard.info(TAG, "No need refresh pay status", false);
            }

            final String spBankId = HuaweiCardSPUtil.getInstance(requireContext())
                    .getDecryptedString("huawei_card_bank", "");
            LogHuaweiCard.info(TAG, "check curBankId is same with spBankId...|spBankId: "
                    + spBankId + ", curBankId: " + bankId4, false);
            // An empty stored bank leaves bankId4 unchanged. Otherwise bankId4 adopts it, and the
            // pager tab is selected on the UI thread.
            if (!TextUtils.isEmpty(spBankId) && !TextUtils.equals(bankId4, spBankId)) {
                bankId4 = spBankId;
                requireActivity().runOnUiThread(this::selectBankTab);
            }
        } else {
            handleRefreshIntent(safeIntent);
        }
    }

    public final void handleRefreshIntent(SafeIntent safeIntent) {
        // Only "key_update_fragment_whole_info" causes a refresh here. It re-runs onSwitchResult
        // for the same bank, which reloads it after the 300 ms delay.
        String fragmentName = currentFragment == null ? "" : currentFragment.getClass().getSimpleName();
        if (safeIntent.getBooleanExtra("key_update_fragment_whole_info", false)) {
            LogHuaweiCard.info(TAG, "force to refresh whole fragment... | name = " + fragmentName, false);
            onSwitchResult(this.bankId4);
        } else {
            LogHuaweiCard.warn(TAG, "current fragment doesn't support to refresh... | name = " + fragmentName, false);
        }
    }

    public final void checkSlideGuide() {
        // Once the guide flag is true in memory or in preferences, nothing more happens. It is set
        // only while resumed and with at least two cards; a single card never sets it.
        if (slideGuideShown) {
            LogHuaweiCard.info(TAG, "has guide already", false);
            return;
        }
        slideGuideShown = HuaweiCardSPUtil.getInstance(getActivity()).getBoolean(
                "huawei_card_has_show_slide_guide", false);
        if (!isResumed || slideGuideShown || Util.isListEmpty(cardDetails) || cardDetails.size() <= 1) {
            return;
        }
        LogHuaweiCard.info(TAG, "open slide guide", false);
        // The flag is written in memory and in preferences together, so later calls and later
        // sessions stop at the first check.
        slideGuideShown = true;
        HuaweiCardSPUtil.getInstance(getActivity()).putBoolean("huawei_card_has_show_slide_guide", true);
    }
}
