/*
 * Runs the insurance home screen. init binds the views, copies launch extras into the shared BI
 * info and checks the network; with a network it asks the presenter to load every section,
 * otherwise it shows the retry layout. Presenter results come back through the view-interface
 * callbacks: card lists and hide requests are posted as message codes to a weak-referenced
 * handler, and category results run the category or recommend setup on the UI thread. A
 * version-guide overlay is fetched on a pool thread, checked, preloaded and shown. It is not shown
 * again while preferences hold the current app version for that product. showResult ORs four part
 * bits together and ends the page-load trace once all are set.
 */
package com.huawei.wallet.business.insurance.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.nfc.bankcard.loan.view.UnClickableRelativeLayout;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.business.insurance.base.InsuranceMvpBaseActivity;
import com.huawei.wallet.business.insurance.bi.BusinessBiInfo;
import com.huawei.wallet.business.insurance.bi.BusinessBiManager;
import com.huawei.wallet.business.insurance.bi.BusinessBiUtil;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.entity.InsuranceVersionGuideMessage;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.manager.ModuleCategoryProductDataManager;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter.CategoryProductHomeTypesAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter.ViewPagerCommonCategoryAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.fragment.HomeCategoryProductsTypesNewFragment;
import com.huawei.wallet.business.insurance.http.impl.PolicyListCallBack;
import com.huawei.wallet.business.insurance.manager.InsuranceVersionGuideManager;
import com.huawei.wallet.business.insurance.presenter.impl.InsuranceHomePresenter;
import com.huawei.wallet.business.insurance.util.InsurancePolicyListDataUtil;
import com.huawei.wallet.business.insurance.util.InsuranceUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.AdaptiveHeightViewPager;
import com.huawei.wallet.business.insurance.widget.brand.InsuranceBrandManager;
import com.huawei.wallet.business.insurance.widget.cases.view.InsuranceCasesServiceCardGroup;
import com.huawei.wallet.business.insurance.widget.classroom.view.InsuranceClassroomServiceCardGroup;
import com.huawei.wallet.business.insurance.widget.guess.InsuranceGuessManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.sortable.SortableItem;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountGetHeadCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.ui.widget.SpringScrollView;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class InsuranceHomeActivity extends InsuranceMvpBaseActivity implements InsuranceHomeViewInterface, View.OnClickListener {
    /**
     * Part bits for loadedFlags: banner 4, category 2 (CATEGORY_FLAG), head 1 (HEAD_FLAG),
     * recommend 8 (RECOMMEND_FLAG). Each is a distinct power of two, so OR-ing them never loses a
     * part, and all four together give 15. Callers of showResult pass the raw numbers rather than
     * these names.
     */
    public static final int BANNER_FLAG = 4;
    /**
     * Card message codes: a positive value carries a card list and shows that group; its negation
     * hides the same group. handleCardMessage switches on these values, so a new group needs both
     * a show code and a hide code there.
     */
    public static final int BRAND_CARDS_WHAT = 103;
    public static final int BRAND_HIDE_WHAT = -103;
    public static final int CASES_CARDS_WHAT = 100;
    public static final int CASES_HIDE_WHAT = -100;
    public static final int CATEGORY_FLAG = 2;
    public static final int CLASSROOM_CARDS_WHAT = 101;
    public static final int CLASSROOM_HIDE_WHAT = -101;
    /**
     * Key handed to WalletDoubleClickUtil so that a fast second tap on the user card is ignored.
     */
    public static final String DOUBLE_CLICK_KEY = "insuranceShowDoubleClick";
    public static final int GUESS_CARDS_WHAT = 102;
    public static final int GUESS_HIDE_WHAT = -102;
    public static final int HEAD_FLAG = 1;
    public static final String MASKING_CLICK_ACTION = "insur_activity_masking_click";
    /**
     * Appended to promotionSource to form the key into the product's promotion URL map when the
     * version-guide image is tapped.
     */
    public static final String MASKING_SUFFIX = "_mengban";
    public static final String NORMAL_TYPE = "1";
    public static final int RECOMMEND_FLAG = 8;
    public static final String SUCCESS_RESULT = "success";
    public static final String TAG = "InsuranceHomeActivity";
    /**
     * The 104 / -104 pair is passed to getVersionGuide as the success and failure codes, and
     * versionGuideHandler switches on the same two values.
     */
    public static final int VERSION_GUIDE_FAIL_WHAT = -104;
    /**
     * Preference key prefix. showVersionGuideView writes the literal text followed by the product
     * channel and id, so each product keeps its own shown-version record.
     */
    public static final String VERSION_GUIDE_PREF_KEY = "InsuranceVersionGuide";
    public static final int VERSION_GUIDE_WHAT = 104;
    public static final String ZERO_TYPE = "0";
    public AdaptiveHeightViewPager categoryPager;
    public CategoryProductHomeTypesAdapter categoryTypesAdapter;
    public Activity activity;
    public InsurancePolicyListDataUtil policyListDataUtil;
    public View bannerContainer;
    public InsuranceHomePresenter presenter;
    public View brandCardGroup;
    public InsuranceCasesServiceCardGroup casesCardGroup;
    public HwAdvancedCardView userCard;
    public LinearLayout categoryRoot;
    public InsuranceClassroomServiceCardGroup classroomCardGroup;
    public RoundedImageView userProfileImage;
    public RelativeLayout protectedLayout;
    public ImageView protectedImage;
    public TextView protectedText;
    public TextView policyNumText;
    public IServiceCard serviceCard;
    public View guessCardGroup;
    public SpringScrollView scrollView;
    public LinearLayout networkFailLayout;
    public HwButton networkButton;
    /**
     * Constructed with this activity during field initialisation. loadVersionGuide uses it from a
     * pool thread to request the guide, and results come back through versionGuideHandler.
     */
    public InsuranceVersionGuideManager versionGuideManager = new InsuranceVersionGuideManager(this);
    public InsuranceVersionGuideMessage versionGuideMessage;
    public InsuranceProductEntity versionGuideProduct;
    /**
     * Receives the card show and hide messages and also runs the delayed configuration-change
     * task.
     */
    public LocalHandler localHandler = new LocalHandler(this);
    /**
     * Extra BI parameters taken from the version-guide message. The overlay click adds the product
     * fields, reports the map and then clears it.
     */
    public LinkedHashMap<String, String> trackingParams;
    /**
     * Latest policy list shown on the user card. refreshPolicyList replaces its contents on the UI
     * thread, and the user-card click passes it to the all-policy screen.
     */
    public ArrayList<InsurancePolicyEntity> policyEntities = new ArrayList<>();
    /**
     * Set on the first version-guide message that preProcessMessage accepts for checking. Any
     * later message is ignored, even when that first one fails the check.
     */
    public boolean isVersionGuideHandled = false;
    /**
     * Guide image URLs in server order. Only the head (peek) is displayed; the whole queue is
     * preloaded. defaultImageUrls is used on non-compact screens and screenImageUrls on compact
     * ones.
     */
    public Queue<String> defaultImageUrls = new LinkedList<>();
    public Queue<String> screenImageUrls = new LinkedList<>();
    /**
     * True when the launch intent had any extras. It selects between the real channel values and
     * fixed defaults in reportEnterFrom and BusinessBiManager.
     */
    public boolean hasIntentExtras = false;
    public String activityCode;
    /**
     * Starts as "1", but initData overwrites it with the "source" extra whenever extras exist,
     * which can leave it null if that key is absent.
     */
    public String source = "1";
    public String mainChannel;
    public String subChannel;
    public String extend;
    public String promotionSource;
    public int policyCount;
    public List<SortableItem> sortableItems;
    /**
     * Selected category and recommend pages. onCreate restores them from saved state so the pagers
     * reopen on the same tab.
     */
    public int normalPosition = 0;
    public int recommendPosition = 0;
    // Bit mask of the page parts that finished loading (head image, category, banner, recommend)
    public int loadedFlags;
    /**
     * Built with the no-Looper Handler constructor during field initialisation, so it binds to the
     * looper of the thread constructing the activity. Code 104 hands the payload to
     * processVersionGuideMessage. Code -104 hides the overlay and its skip text.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler versionGuideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 104) {
                InsuranceHomeActivity.this.processVersionGuideMessage(msg);
            } else if (msg.what == -104) {
                InsuranceHomeActivity.this.versionGuideLayout.setVisibility(View.GONE);
                InsuranceHomeActivity.this.versionGuideSkip.setVisibility(View.GONE);
                LogInsurance.logVerbose(InsuranceHomeActivity.TAG, "receive failed insuranceVersionGuide from server", false);
            }
        }
    };
    public UnClickableRelativeLayout versionGuideLayout;
    public HwSubTabWidget subTabWidget;
    public String recommendTitle = "";
    public TextView recommendText;
    /**
     * One fragment per category index for the category pager and the recommend pager. The init
     * methods put entries by index, so a refresh overwrites entries at the same indices.
     */
    public final SparseArray<Fragment> normalFragments = new SparseArray<>();
    public final SparseArray<Fragment> recommendFragments = new SparseArray<>();
    /**
     * isViewPagerScrolling turns on once the recommend pager has settled exactly on
     * targetPosition. After that, page scrolls drive the sub-tab indicator offsets.
     */
    public boolean isViewPagerScrolling;
    public int targetPosition;
    public LinearLayout recommendRoot;
    public ViewPagerCommonCategoryAdapter recommendAdapter;
    public RecyclerView categoryRecycler;
    /**
     * Tab selection moves the recommend pager to the chosen page without animation, and only when
     * the pager already has an adapter. The unselect and reselect callbacks do nothing.
     */
    public final HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            InsuranceHomeActivity.this.targetPosition = tab.c();
            if (InsuranceHomeActivity.this.recommendPager != null && InsuranceHomeActivity.this.recommendPager.getAdapter() != null) {
                LogInsurance.logVerboseMessage(InsuranceHomeActivity.TAG, "onSubTabSelected mTargetPosition : " + InsuranceHomeActivity.this.targetPosition);
                InsuranceHomeActivity.this.recommendPager.setCurrentItem(InsuranceHomeActivity.this.targetPosition, false);
            }
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
        }
    };
    public AdaptiveHeightViewPager recommendPager;
    public TextView versionGuideSkip;
    public ViewPagerCommonCategoryAdapter normalPagerAdapter;
    public ImageView versionGuideImage;

    /**
     * Reapplies the guide image after a configuration change, but only on foldable devices and
     * only while the overlay is visible. The compact-screen status picks which queue head to show.
     * peek leaves the queue intact, so the same image can be loaded again on the next change.
     */
    public void refreshVersionGuideOnRotate() {
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            View view = this.versionGuideLayout;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                LogInsurance.logVerbose(TAG, " Matex onConfigurationChanged, screenChanged version guide started", false);
                if (!isCompactScreen()) {
                    if (!this.defaultImageUrls.isEmpty()) {
                        this.versionGuideImage.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(this.defaultImageUrls.peek()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.versionGuideImage);
                    }
                } else if (!this.screenImageUrls.isEmpty()) {
                    this.versionGuideImage.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(this.screenImageUrls.peek()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.versionGuideImage);
                }
                // The overlay's background color and the skip text are restored as well, so the
                // overlay looks the same as when showVersionGuideImage first opened it.
                this.versionGuideLayout.setBackgroundColor(Color.parseColor("#7F000000"));
                this.versionGuideSkip.setVisibility(View.VISIBLE);
                LogInsurance.logVerbose(TAG, " Matex onConfigurationChanged, screenChanged version guide ended", false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.business.insurance.R.layout.activity_insurance_home;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * The root margins are reset before anything else. initView must run before initData and
     * initEvent, because both dereference views that bindViews looks up.
     */
    @Override
    public void init() {
        UiUtil.setViewMargins(findViewById(com.huawei.wallet.business.insurance.R.id.insurance_root), 0, 0, 0, 0);
        initView();
        initData();
        initEvent();
    }

    /**
     * Static so that it holds no implicit reference to the activity. The weak reference lets a
     * queued message outlive the activity without keeping it in memory.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<InsuranceHomeActivity> activityRef;

        public LocalHandler(InsuranceHomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, messages are only logged. Card updates
            // arriving after onDestroy still reach handleCardMessage, where the nulled groups make
            // each case skip.
            InsuranceHomeActivity activity = this.activityRef.get();
            if (activity == null) {
                LogInsurance.logWarning(InsuranceHomeActivity.TAG, "activity is null", false);
            } else {
                activity.handleCardMessage(msg);
            }
        }
    }

    private void initView() {
        showHead(R.string.bank_card_insurance);
        this.networkFailLayout = findViewById(com.huawei.wallet.business.insurance.R.id.network_fail_layout);
        this.networkButton = (HwButton) findViewById(com.huawei.wallet.business.insurance.R.id.set_network_button);
        // The retry button is at least half the screen width wide, whatever its text length.
        this.networkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        bindViews();
    }

    /**
     * Also runs again when the network-fail layout is tapped. Each run reparses the intent and,
     * when online, reloads all data and sets sortableItems to a new empty list.
     */
    private void initData() {
        this.activity = this;
        SafeIntent intent = new SafeIntent(getIntent());
        // Any extras at all count as an external launch, even if none of the keys below are
        // present. Missing keys leave the fields null.
        this.hasIntentExtras = intent.getExtras() != null;
        BusinessBiManager.getInstance().setFromExternal(this.hasIntentExtras);
        if (this.hasIntentExtras) {
            this.activityCode = intent.getStringExtra("activityCode");
            this.source = intent.getStringExtra("source");
            this.mainChannel = intent.getStringExtra("mainChannel");
            this.subChannel = intent.getStringExtra("subChannel");
            this.extend = intent.getStringExtra("extend");
            this.promotionSource = intent.getStringExtra("promotionSource");
            BusinessBiInfo businessBiInfo = new BusinessBiInfo();
            businessBiInfo.setActivityCode(this.activityCode);
            businessBiInfo.setSource(this.source);
            businessBiInfo.setMainChannel(this.mainChannel);
            businessBiInfo.setSubChannel(this.subChannel);
            businessBiInfo.setExtend(this.extend);
            BusinessBiManager.getInstance().setInfo(businessBiInfo);
        }
        // Offline: the fail layout is made VISIBLE (0) and the content GONE (8), and initData
        // returns before serviceCard is fetched or any load starts.
        if (!Util.isNetworkAvailable(BaseCommonContext.getContext())) {
            updateNetworkState(0, 8);
            return;
        }
        updateNetworkState(8, 0);
        // serviceCard is used by the cases and classroom item clicks, so those clicks depend on
        // this line having run once online.
        this.serviceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        this.sortableItems = new ArrayList<>();
        loadAllData();
    }

    private void initEvent() {
        LogInsurance.logVerbose(TAG, "start to init click Event", false);
        this.networkFailLayout.setOnClickListener(this);
        this.networkButton.setOnClickListener(this);
        this.userCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A repeat tap within the double-click window is dropped, but the analytics click
                // hook still runs before the early return.
                if (WalletDoubleClickUtil.isRepeatStringClick(InsuranceHomeActivity.DOUBLE_CLICK_KEY)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                InsuranceHomeActivity.this.reportAllPolicyClick();
                Intent intent = new SafeIntent(new Intent(InsuranceHomeActivity.this, InsuranceAllPolicyActivity.class));
                // The ArrayList is passed as a Serializable extra, so the all-policy screen gets
                // the list as it was at the moment of the tap.
                intent.putExtra("policyList", InsuranceHomeActivity.this.policyEntities);
                SafeStartActivityUtil.startActivityPlain(InsuranceHomeActivity.this, intent);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.casesCardGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean card) {
                // The tapped card is marked to show a back arrow before the jump, and both card
                // groups handle taps the same way.
                card.setShowBackArrow(true);
                InsuranceHomeActivity.this.serviceCard.jumpToServiceCard(InsuranceHomeActivity.this.activity, card);
            }
        });
        this.classroomCardGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean card) {
                card.setShowBackArrow(true);
                InsuranceHomeActivity.this.serviceCard.jumpToServiceCard(InsuranceHomeActivity.this.activity, card);
            }
        });
        // The entry source and a daily-active event are reported once per initEvent. The daily
        // event carries the source read by initData, or "1" when there were no extras.
        reportEnterFrom();
        LinkedHashMap<String, String> trackingParams2 = new LinkedHashMap<>();
        trackingParams2.put("source", this.source);
        WalletReportUtil.reportBIEvent("insur_daily_active_user", trackingParams2);
    }

    /**
     * Every view field the rest of the class dereferences is looked up here. The version guide and
     * head image loads are started in the middle of this method, after the overlay views they use
     * have been bound.
     */
    public final void bindViews() {
        this.userCard = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_user_card);
        this.userProfileImage = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_user_profile_img);
        this.protectedLayout = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_protected_rl);
        this.protectedImage = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_protected_img);
        this.policyNumText = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_num);
        this.protectedText = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_protected_tv);
        this.scrollView = findViewById(com.huawei.wallet.business.insurance.R.id.sv_home_layout);
        this.bannerContainer = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_banner_container);
        this.guessCardGroup = findViewById(com.huawei.wallet.business.insurance.R.id.guess_service_card_group);
        this.casesCardGroup = findViewById(com.huawei.wallet.business.insurance.R.id.cases_service_card_group);
        this.classroomCardGroup = findViewById(com.huawei.wallet.business.insurance.R.id.classroom_service_card_group);
        this.brandCardGroup = findViewById(com.huawei.wallet.business.insurance.R.id.bottom_brand_service_card_group);
        this.versionGuideLayout = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_version_guide);
        this.versionGuideSkip = findViewById(com.huawei.wallet.business.insurance.R.id.tv_insurance_version_guide_skip_view);
        this.versionGuideImage = findViewById(com.huawei.wallet.business.insurance.R.id.meng_rl_insurance_imageview);
        // The guide request runs on a pool thread. Its result reaches the UI only through
        // versionGuideHandler's messages.
        ThreadPoolFactory.executeByType(10010, TAG, "initViewNext", () -> InsuranceHomeActivity.this.loadVersionGuide());
        loadUserHeadImage();
        this.userProfileImage.setOval(true);
        this.recommendRoot = findViewById(com.huawei.wallet.business.insurance.R.id.module_root_linearLayout_recommend);
        this.categoryRoot = findViewById(com.huawei.wallet.business.insurance.R.id.module_root_linearLayout);
        this.categoryRecycler = findViewById(com.huawei.wallet.business.insurance.R.id.category_product_rv);
        this.categoryPager = findViewById(com.huawei.wallet.business.insurance.R.id.category_product_content_vp);
        this.recommendText = findViewById(com.huawei.wallet.business.insurance.R.id.recommend_text);
        this.subTabWidget = findViewById(com.huawei.wallet.business.insurance.R.id.subTabLayout);
        this.recommendPager = findViewById(com.huawei.wallet.business.insurance.R.id.view_pager);
    }

    /**
     * The two codes passed here are the values versionGuideHandler switches on, so they must
     * change together.
     */
    public final void loadVersionGuide() {
        this.versionGuideManager.getVersionGuide(getApplicationContext(), this.versionGuideHandler, 104, -104);
    }

    /**
     * The guide is shown only when the payload passes preProcessMessage and the account and
     * country test in showVersionGuideIfEligible.
     */
    private void processVersionGuideMessage(Message msg) {
        if (preProcessMessage(msg)) {
            showVersionGuideIfEligible();
        }
    }

    /**
     * Runs on localHandler's thread. Each show case needs a non-null list from castList and a
     * non-null group; otherwise the message has no effect. Each hide case only sets its group
     * GONE.
     */
    private void handleCardMessage(Message msg) {
        LogInsurance.logVerbose(TAG, "handleMessage what=" + msg.what, false);
        switch (msg.what) {
            case CASES_CARDS_WHAT:
                // castList turns the untyped msg.obj into a typed list; a null result skips the
                // update.
                List<BaseServiceCardBean> casesList = InsuranceUtil.castList(msg.obj, BaseServiceCardBean.class);
                if (!(casesList == null || this.casesCardGroup == null)) {
                    this.casesCardGroup.setServiceCardGroupData(casesList);
                    this.casesCardGroup.setVisibility(View.VISIBLE);
                }
                LogInsurance.logVerboseMessage(TAG, "wallet_insurance_cases_end");
                return;
            case CLASSROOM_CARDS_WHAT:
                List<BaseServiceCardBean> classroomList = InsuranceUtil.castList(msg.obj, BaseServiceCardBean.class);
                if (!(classroomList == null || this.classroomCardGroup == null)) {
                    this.classroomCardGroup.setServiceCardGroupData(classroomList);
                    this.classroomCardGroup.setVisibility(View.VISIBLE);
                }
                LogInsurance.logVerboseMessage(TAG, "wallet_insurance_class_end");
                return;
            case GUESS_CARDS_WHAT:
                List<BaseServiceCardBean> guessList = InsuranceUtil.castList(msg.obj, BaseServiceCardBean.class);
                if (!(guessList == null || this.guessCardGroup == null)) {
                    // The guess and brand groups get a new view manager on each message. It is
                    // attached to the existing group view and then fed the cards.
                    ViewManager insuranceGuessManager = new InsuranceGuessManager(this.activity);
                    insuranceGuessManager.attachView(this.guessCardGroup);
                    insuranceGuessManager.setServiceCards(guessList);
                    this.guessCardGroup.setVisibility(View.VISIBLE);
                    LogInsurance.logVerboseMessage(TAG, "wallet_insurance_guess_end");
                    return;
                }
                return;
            case BRAND_CARDS_WHAT:
                List<BaseServiceCardBean> bottomList = InsuranceUtil.castList(msg.obj, BaseServiceCardBean.class);
                if (!(bottomList == null || this.brandCardGroup == null)) {
                    ViewManager insuranceBrandManager = new InsuranceBrandManager(this.activity);
                    insuranceBrandManager.attachView(this.brandCardGroup);
                    insuranceBrandManager.setServiceCards(bottomList);
                    this.brandCardGroup.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case CASES_HIDE_WHAT:
                InsuranceCasesServiceCardGroup insuranceCasesServiceCardGroup = this.casesCardGroup;
                if (insuranceCasesServiceCardGroup != null) {
                    insuranceCasesServiceCardGroup.setVisibility(View.GONE);
                    return;
                }
                return;
            case CLASSROOM_HIDE_WHAT:
                InsuranceClassroomServiceCardGroup insuranceClassroomServiceCardGroup = this.classroomCardGroup;
                if (insuranceClassroomServiceCardGroup != null) {
                    insuranceClassroomServiceCardGroup.setVisibility(View.GONE);
                    return;
                }
                return;
            case GUESS_HIDE_WHAT:
                View view = this.guessCardGroup;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case BRAND_HIDE_WHAT:
                View view2 = this.brandCardGroup;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                LogInsurance.logVerbose(TAG, "handleMessage default.", false);
                return;
        }
    }

    /**
     * Accepts only the first InsuranceVersionGuideMessage payload. It stores the message, checks
     * it, copies both URL lists into the queues, keeps the product and tracking map, and starts
     * preloading. It returns false on a null, repeated, wrong-type or failed payload.
     */
    private boolean preProcessMessage(Message msg) {
        if (msg.obj == null || this.isVersionGuideHandled || !(msg.obj instanceof InsuranceVersionGuideMessage)) {
            return false;
        }
        // The handled flag is set before validation, so a payload that fails the check still
        // blocks any later one.
        this.isVersionGuideHandled = true;
        this.versionGuideMessage = (InsuranceVersionGuideMessage) msg.obj;
        String checkResult = checkVersionGuide(this.versionGuideMessage);
        if (!"success".equals(checkResult)) {
            LogInsurance.logVerbose(TAG, "preProcessMessage failed, errorInfo = " + checkResult, false);
            return false;
        }
        if (!(this.versionGuideMessage.getFirstLines() == null || this.versionGuideMessage.getFirstLines().isEmpty())) {
            this.defaultImageUrls.addAll(this.versionGuideMessage.getFirstLines());
        }
        if (!(this.versionGuideMessage.getSecondLines() == null || this.versionGuideMessage.getSecondLines().isEmpty())) {
            this.screenImageUrls.addAll(this.versionGuideMessage.getSecondLines());
        }
        this.versionGuideProduct = this.versionGuideMessage.getProduct();
        this.trackingParams = this.versionGuideMessage.getExtraParams();
        // Preloading starts here, before showVersionGuideIfEligible decides whether to display, so
        // the image may already be cached when it is shown.
        preloadImages();
        return true;
    }

    /**
     * Does nothing once the activity is finishing. Every URL in both queues is cached.
     * Integer.MIN_VALUE as both sizes is Glide's original-size value, so the full image is stored
     * in the disk cache.
     */
    public final void preloadImages() {
        if (!isFinishing()) {
            if (!this.defaultImageUrls.isEmpty()) {
                for (String url : this.defaultImageUrls) {
                    Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(Integer.MIN_VALUE, Integer.MIN_VALUE).preload();
                }
            }
            if (!this.screenImageUrls.isEmpty()) {
                for (String url2 : this.screenImageUrls) {
                    Glide.with(this).load(url2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(Integer.MIN_VALUE, Integer.MIN_VALUE).preload();
                }
            }
        }
    }

    /**
     * Screen status 1 from getScreenStatusNew makes the guide use screenImageUrls; any other
     * status uses defaultImageUrls.
     */
    private boolean isCompactScreen() {
        return com.huawei.wallet.customview.util.UiUtil.getScreenStatusNew(getApplicationContext()) == 1;
    }

    private void onDelayedConfigurationChanged() {
        refreshVersionGuideOnRotate();
    }

    /**
     * The refresh runs 300 ms after the change on localHandler. A posted Runnable is run as the
     * message's callback, so it never reaches LocalHandler.handleMessage.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        LogInsurance.logVerbose(TAG, "onConfigurationChanged", false);
        this.localHandler.postDelayed(() -> InsuranceHomeActivity.this.onDelayedConfigurationChanged(), 300);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Since && binds tighter than ||, the overlay is shown when the account is not logged in, or
     * isChina2 is true, or the service country code is empty and the GRS country code is "CN".
     */
    private void showVersionGuideIfEligible() {
        if (!AccountManager.getInstance().isAccountLogin(this) || AccountComonUtil.isChina2()
                || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())
                && "CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs())) {
            LogInsurance.logVerbose(TAG, "Version guide view shown basic requirements met", false);
            showVersionGuideView();
        }
    }

    /**
     * Returns "success" or an error text that is only logged. A null message, empty headline or
     * empty first-line list fails, and only this branch also hides the overlay layout.
     */
    public final String checkVersionGuide(InsuranceVersionGuideMessage showVersionGuideMessage) {
        if (showVersionGuideMessage == null || TextUtils.isEmpty(showVersionGuideMessage.getHeadline()) || showVersionGuideMessage.getFirstLines() == null || showVersionGuideMessage.getFirstLines().size() == 0) {
            this.versionGuideLayout.setVisibility(View.GONE);
            LogInsurance.logVerbose(TAG, "  checkVersionGuide: versionGuide :  or delayTime or picture urls is null or empty .", false);
            return "versionGuide : " + showVersionGuideMessage + ", is null or urls/delayTime is null .";
        } else if (StringUtil.parseLong(showVersionGuideMessage.getHeadline(), -1L) < 0L) {
            LogInsurance.logVerbose(TAG, "  checkVersionGuide: mDelayTime illegal .", false);
            return "showVersionGuide.delayTime illegal , " + showVersionGuideMessage.getHeadline();
        } else if (!PhoneDeviceUtil.getDefaultPhoneModel().contains("TAH") || (showVersionGuideMessage.getSecondLines() != null && showVersionGuideMessage.getSecondLines().size() != 0)) {
            return "success";
        } else {
            LogInsurance.logVerbose(TAG, "  checkVersionGuide: mOpenScreenUrls is null or empty .", false);
            return "versionGuide : , mOpenScreenUrls is null .";
        }
    }

    /**
     * Reads the app version code stored for this product. If it shows nothing newer, the method
     * displays the overlay, loads the image that suits the screen, wires the skip text and finally
     * records the current version code.
     */
    private void showVersionGuideView() {
        // Key example: channel "c" and product id "p" give "InsuranceVersionGuidecp". The first
        // lookup returns null, so the guide is shown.
        String ss = NFCPreferences.getInstance(this.mContext).getString("InsuranceVersionGuide" + this.versionGuideMessage.getProduct().getChannel() + this.versionGuideMessage.getProduct().getProductId(), null);
        int appVersionCode = PackageUtil.getVersionCode(this);
        // Shown once per app version: skip when this version (or a newer one) already showed it
        if (ss != null && (TextUtils.isEmpty(ss) || StringUtil.parseInt(ss, -1) >= appVersionCode)) {
            LogInsurance.logVerbose(TAG, "Version guide view not gonna be shown", false);
            return;
        }
        LogInsurance.logVerbose(TAG, "Version guide view init start", false);
        showVersionGuideImage();
        // The same queue-head choice as refreshVersionGuideOnRotate, so the first display and
        // later rotations agree.
        if (!isCompactScreen()) {
            if (!this.defaultImageUrls.isEmpty()) {
                Glide.with(getApplicationContext()).load(this.defaultImageUrls.peek()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.versionGuideImage);
            }
        } else if (!this.screenImageUrls.isEmpty()) {
            Glide.with(getApplicationContext()).load(this.screenImageUrls.peek()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.versionGuideImage);
        }
        this.versionGuideSkip.setVisibility(View.VISIBLE);
        this.versionGuideSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogInsurance.logVerbose(InsuranceHomeActivity.TAG, "version guide skip click", false);
                if (InsuranceHomeActivity.this.versionGuideHandler != null) {
                    // Pending guide messages are removed before the overlay is hidden, so a late
                    // 104 or -104 cannot change the overlay afterwards.
                    InsuranceHomeActivity.this.versionGuideHandler.removeMessages(104);
                    InsuranceHomeActivity.this.versionGuideHandler.removeMessages(InsuranceHomeActivity.VERSION_GUIDE_FAIL_WHAT);
                    InsuranceHomeActivity.this.versionGuideSkip.setVisibility(View.GONE);
                    InsuranceHomeActivity.this.versionGuideLayout.setVisibility(View.GONE);
                    InsuranceHomeActivity.this.versionGuideImage.setVisibility(View.GONE);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        LogInsurance.logVerbose(TAG, "Version guide view init finished", false);
        // The version is written after the overlay is set up, not when the user dismisses it, so
        // the guide counts as seen as soon as it has been displayed.
        NFCPreferences.getInstance(this.mContext).putString("InsuranceVersionGuide" + this.versionGuideMessage.getProduct().getChannel() + this.versionGuideMessage.getProduct().getProductId(), String.valueOf(PackageUtil.getVersionCode(this)));
    }

    /**
     * Makes the image tappable and shows the dimmed layout. It does not load the image itself; the
     * callers load it with Glide.
     */
    public final void showVersionGuideImage() {
        this.versionGuideImage.setVisibility(View.VISIBLE);
        this.versionGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                String jumpUrl;
                // Repeat taps are filtered under a separate key from the user-card key, so the two
                // guards do not block each other.
                if (WalletDoubleClickUtil.isRepeatStringClick("insuranceDoubleClick")) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LogInsurance.logVerbose(InsuranceHomeActivity.TAG, "overlayer image clicked started", false);
                InsuranceHomeActivity.this.trackingParams.put("insur_prd_id", InsuranceHomeActivity.this.versionGuideProduct.getProductId());
                InsuranceHomeActivity.this.trackingParams.put("insur_prd_channel", InsuranceHomeActivity.this.versionGuideProduct.getChannel());
                InsuranceHomeActivity.this.trackingParams.put("insur_prd_name", InsuranceHomeActivity.this.versionGuideProduct.getName());
                InsuranceHomeActivity.this.trackingParams.put("description", InsuranceHomeActivity.this.versionGuideProduct.getDescription());
                InsuranceHomeActivity.this.trackingParams.put("actionId", InsuranceHomeActivity.MASKING_CLICK_ACTION);
                InsuranceHomeActivity.this.trackingParams.put("pageId", InsuranceHomeActivity.TAG);
                WalletReportUtil.reportBIEvent(InsuranceHomeActivity.MASKING_CLICK_ACTION, InsuranceHomeActivity.this.trackingParams);
                String url = InsuranceHomeActivity.this.versionGuideProduct.getUrl();
                // A promotion URL replaces the product URL only when promotionSource is set and
                // the map holds a non-empty entry for it. For example, promotionSource "p1" looks
                // up "p1_mengban".
                if (!TextUtils.isEmpty(InsuranceHomeActivity.this.promotionSource) && !TextUtils.isEmpty((CharSequence) InsuranceHomeActivity.this.versionGuideProduct.getPromotionUrlsMap().get(InsuranceHomeActivity.this.promotionSource + "_mengban"))) {
                    url = InsuranceHomeActivity.this.versionGuideProduct.getPromotionUrlsMap().get(InsuranceHomeActivity.this.promotionSource + "_mengban");
                }
                String jumpUrl2 = url;
                // A non-empty success address is appended as plain text to whichever URL was
                // chosen.
                if (TextUtils.isEmpty(InsuranceHomeActivity.this.versionGuideProduct.getSuccessAddress())) {
                    jumpUrl = jumpUrl2;
                } else {
                    jumpUrl = jumpUrl2 + InsuranceHomeActivity.this.versionGuideProduct.getSuccessAddress();
                }
                InsuranceUtil.jumpToWebActivityWithTitle(InsuranceHomeActivity.this.mContext, InsuranceHomeActivity.this.versionGuideProduct.getName(), jumpUrl, true);
                InsuranceHomeActivity.this.versionGuideSkip.setVisibility(View.GONE);
                InsuranceHomeActivity.this.versionGuideLayout.setVisibility(View.GONE);
                InsuranceHomeActivity.this.versionGuideImage.setVisibility(View.GONE);
                // trackingParams is cleared after the report, so a second tap in this same overlay
                // would report without the server's extra parameters.
                InsuranceHomeActivity.this.trackingParams.clear();
                LogInsurance.logVerbose(InsuranceHomeActivity.TAG, "overlayer image clicked ended", false);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.versionGuideLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        this.versionGuideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the category section from the cached home categories: one fragment per category, a
     * one-row grid of type tabs and a pager. The first call creates the adapters; later calls
     * refresh the fragments. The category bit (2) is passed to showResult in both the hidden and
     * the shown case.
     */
    public final void initCategoryProducts() {
        LogInsurance.logVerboseMessage(TAG, "initModuleCategoryProductView start.");
        List<CategoryInfo> normalCategoryInfoList = ModuleCategoryProductDataManager.getInstance().getHomeCategories();
        // With no categories the section is hidden but still reported to showResult, so the page
        // trace can still complete.
        if (normalCategoryInfoList == null || normalCategoryInfoList.size() == 0) {
            LogInsurance.logMessage(TAG, "initModuleCategoryProductView is error. normalCategoryInfoList is null");
            this.categoryRoot.setVisibility(View.GONE);
            showResult(true, 2, "hide category product");
            return;
        }
        // Fragments are keyed by list index, and that index is what the pager and the type adapter
        // use as position.
        for (int i = 0; i < normalCategoryInfoList.size(); i++) {
            this.normalFragments.put(i, HomeCategoryProductsTypesNewFragment.createFragment(this.categoryPager, i, "entrance_type_home", "1", 0));
        }
        if (this.categoryTypesAdapter == null) {
            // The span count equals the number of categories, so every type tab sits in a single
            // grid row.
            this.categoryRecycler.setLayoutManager(new GridLayoutManager(this, normalCategoryInfoList.size()));
            this.categoryTypesAdapter = new CategoryProductHomeTypesAdapter(this);
            this.categoryRecycler.setAdapter(this.categoryTypesAdapter);
        }
        this.categoryTypesAdapter.setData(normalCategoryInfoList);
        if (this.normalPagerAdapter == null) {
            LogInsurance.logVerboseMessage(TAG, "create normalAdapter! ");
            this.normalPagerAdapter = new ViewPagerCommonCategoryAdapter(getSupportFragmentManager(), this.normalFragments, "entrance_type_home");
            // The offscreen limit equals the fragment count, so no category page is torn down
            // while switching.
            this.categoryPager.setOffscreenPageLimit(this.normalFragments.size());
            this.categoryPager.setAdapter(this.normalPagerAdapter);
            this.categoryPager.setCurrentPage(this.normalPosition);
            this.categoryPager.setCurrentItem(this.normalPosition);
            this.categoryTypesAdapter.setSelectedPosition(this.normalPosition);
        } else {
            LogInsurance.logVerboseMessage(TAG, "normalAdapter has created! start refresh normalFragmentList");
            this.normalPagerAdapter.setFragments(this.normalFragments);
        }
        this.categoryRoot.setVisibility(View.VISIBLE);
        showResult(true, 2, "show category product");
        // Swiping updates the page, the highlighted tab and a BI report. Tapping a tab moves the
        // pager, and the pager's onPageSelected highlights and reports in turn.
        this.categoryPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                LogInsurance.logVerboseMessage(InsuranceHomeActivity.TAG, "onPageSelected position : " + position);
                InsuranceHomeActivity.this.categoryPager.setCurrentPage(position);
                InsuranceHomeActivity.this.categoryTypesAdapter.setSelectedPosition(position);
                InsuranceHomeActivity.this.reportCategoryBi("insur_sort_sbr_enter", "1", normalCategoryInfoList.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        this.categoryTypesAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<CategoryInfo>() {
            @Override
            public void onItemClick(int position, CategoryInfo entity) {
                InsuranceHomeActivity.this.categoryPager.setCurrentItem(position, false);
                InsuranceHomeActivity.this.categoryTypesAdapter.setSelectedPosition(position);
            }
        });
        // The initially selected category is reported once here because no page-selected event
        // fires for the starting page. normalPosition must be a valid index into the list.
        reportCategoryBi("insur_sort_sbr_enter", "1", normalCategoryInfoList.get(this.normalPosition).getName());
        LogInsurance.logVerboseMessage(TAG, "wallet_insurance_category_endinitModuleCategoryProductView is success.");
    }

    /**
     * Builds the recommend section: an optional title, one fragment per category name, sub-tabs
     * and a pager kept in step with them. The recommend bit (8) is passed to showResult whether
     * the section is shown or hidden.
     */
    public final void initRecommendTabs() {
        LogInsurance.logVerboseMessage(TAG, "initModuleTabLayoutAndViewPager start.");
        List<String> recommendCategoryNameList = ModuleCategoryProductDataManager.getInstance().getCategoryNames();
        if (recommendCategoryNameList == null || recommendCategoryNameList.size() == 0) {
            LogInsurance.logMessage(TAG, "initModuleTabLayoutAndViewPager is error,recommendCategoryNameList is null");
            this.recommendRoot.setVisibility(View.GONE);
            showResult(true, 8, "hide recommend product");
            return;
        }
        // A missing string resource only leaves the title hidden; the section is still built.
        try {
            this.recommendTitle = getResources().getString(ResourceUtil.getWalletStringId(this, "hw_home_page_selection_recommend"));
        } catch (Resources.NotFoundException e) {
            LogInsurance.logMessage(TAG, "recommendString error no resources");
        }
        if (!TextUtils.isEmpty(this.recommendTitle)) {
            this.recommendText.setVisibility(View.VISIBLE);
            this.recommendText.setText(this.recommendTitle);
        }
        for (int i = 0; i < recommendCategoryNameList.size(); i++) {
            this.recommendFragments.put(i, HomeCategoryProductsTypesNewFragment.createFragment(this.recommendPager, i, "entrance_type_home", "2", 0));
        }
        LogInsurance.logVerboseMessage(TAG, "recommendCategoryNameList.size() is " + recommendCategoryNameList.size());
        if (this.subTabWidget != null) {
            // Tabs are created only when the widget is empty. On later calls the existing tabs are
            // renamed by index, which assumes the count of names has not grown.
            if (this.subTabWidget.getSubTabCount() == 0) {
                for (int i2 = 0; i2 < recommendCategoryNameList.size(); i2++) {
                    HwSubTab tab = this.subTabWidget.d0(recommendCategoryNameList.get(i2), this.subTabListener, i2);
                    this.subTabWidget.r(tab, i2, i2 == 0);
                }
            } else {
                for (int i3 = 0; i3 < recommendCategoryNameList.size(); i3++) {
                    this.subTabWidget.N(i3).n(recommendCategoryNameList.get(i3));
                }
            }
        }
        // The first build creates the adapter and opens recommendPosition. targetPosition is set
        // at the same time, so onPageScrolled can tell when the pager has settled there.
        if (this.recommendAdapter == null) {
            LogInsurance.logVerboseMessage(TAG, "create recommendAdapter! ");
            this.recommendAdapter = new ViewPagerCommonCategoryAdapter(getSupportFragmentManager(), this.recommendFragments, "entrance_type_home");
            this.recommendPager.setAdapter(this.recommendAdapter);
            this.targetPosition = this.recommendPosition;
            this.recommendPager.setCurrentItem(this.targetPosition, false);
            this.recommendPager.setOffscreenPageLimit(this.recommendFragments.size());
            this.recommendPager.setCurrentPage(this.recommendPosition);
            this.subTabWidget.setSubTabSelected(this.recommendPosition);
        } else {
            this.recommendAdapter.setFragments(this.recommendFragments);
            LogInsurance.logVerboseMessage(TAG, "recommendAdapter has created! start refresh recommendFragmentList");
        }
        this.recommendRoot.setVisibility(View.VISIBLE);
        showResult(true, 8, "show recommend product");
        this.recommendPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset on the target page marks the pager as settled. From then on,
                // scroll offsets are forwarded to the sub-tab widget so its indicator follows the
                // swipe.
                if (positionOffset == 0.0f && InsuranceHomeActivity.this.targetPosition == InsuranceHomeActivity.this.recommendPager.getCurrentItem()) {
                    InsuranceHomeActivity.this.isViewPagerScrolling = true;
                    InsuranceHomeActivity.this.subTabWidget.setIsViewPagerScroll(false);
                }
                if (InsuranceHomeActivity.this.isViewPagerScrolling && InsuranceHomeActivity.this.subTabWidget != null) {
                    InsuranceHomeActivity.this.subTabWidget.setIsViewPagerScroll(true);
                    InsuranceHomeActivity.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                InsuranceHomeActivity.this.recommendPager.setCurrentPage(position);
                if (InsuranceHomeActivity.this.subTabWidget != null) {
                    LogInsurance.logVerboseMessage(InsuranceHomeActivity.TAG, "onPageSelected position : " + position);
                    InsuranceHomeActivity.this.subTabWidget.setSubTabSelected(position);
                    InsuranceHomeActivity.this.reportCategoryBi("insur_selected_sbr_enter", "2", recommendCategoryNameList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The starting tab is reported once here, because onPageSelected does not fire for the
        // initial page.
        reportCategoryBi("insur_selected_sbr_enter", "2", recommendCategoryNameList.get(this.recommendPosition));
        LogInsurance.logVerboseMessage(TAG, "wallet_insurance_recommend_endinitModuleTabLayoutAndViewPager end.");
    }

    /**
     * Sends a business BI event whose "spot" is the section ("1" category, "2" recommend) and
     * whose "sort" is the category name.
     */
    public void reportCategoryBi(String eventId, String t1n, String t2n) {
        LinkedHashMap<String, String> categoryTrackingParams = new LinkedHashMap<>();
        categoryTrackingParams.put("spot", t1n);
        categoryTrackingParams.put("sort", t2n);
        BusinessBiUtil.reportBusinessBiWithoutRequestId(this, TAG, eventId, categoryTrackingParams, true);
    }

    /**
     * The account head lookup runs on a pool thread, and its callbacks move view work back to the
     * UI thread.
     */
    public final void loadUserHeadImage() {
        LogInsurance.logVerbose(TAG, " setUserHeadImage", false);
        ThreadPoolFactory.executeByType(10010, TAG, "serUserHeadImage", () -> InsuranceHomeActivity.this.loadUserHeadInfo());
    }

    /**
     * Each callback sets the avatar on the UI thread: a bitmap, the default picture on failure or
     * a null or recycled bitmap, or a circle-cropped load of the URL. Each callback that reaches
     * its view update also records the head bit (1).
     */
    public final void loadUserHeadInfo() {
        AccountManager.getInstance().getAccountHeadBitmap(this, new AccountGetHeadCallback() {
            @Override
            public void onHeadBitmapReceived(Bitmap headBitmap) {
                UIUtil.runOnUiThread(() -> showHeadBitmap(headBitmap));
                // showResult is called right after posting, not after the image is set, so the
                // trace step can be recorded before the avatar appears.
                InsuranceHomeActivity.this.showResult(true, 1, "show head image");
            }

            public final void showHeadBitmap(Bitmap headBitmap) {
                LogInsurance.logVerbose(InsuranceHomeActivity.TAG, " onGetHeadBitmapSuccess", false);
                if (headBitmap == null || headBitmap.isRecycled()) {
                    InsuranceHomeActivity.this.userProfileImage.setImageResource(R.drawable.ic_contact_picture_holo_dark);
                } else {
                    InsuranceHomeActivity.this.userProfileImage.setImageBitmap(headBitmap);
                }
            }

            @Override
            public void onHeadBitmapFailed() {
                UIUtil.runOnUiThread(() -> showHeadError());
                InsuranceHomeActivity.this.showResult(true, 1, "hide head image");
            }

            public final void showHeadError() {
                LogInsurance.logWarning(InsuranceHomeActivity.TAG, " onGetHeadBitmapError", false);
                InsuranceHomeActivity.this.userProfileImage.setImageResource(R.drawable.ic_contact_picture_holo_dark);
            }

            @Override
            public void onHeadUrlReceived(final String picUrl) {
                // An empty URL returns without touching the avatar or recording the head bit.
                if (TextUtils.isEmpty(picUrl)) {
                    LogInsurance.logVerboseMessage(InsuranceHomeActivity.TAG, "setUserHeadImage, headUrl cache is empty");
                    return;
                }
                UIUtil.runOnUiThread(() -> showHeadUrl(picUrl));
                InsuranceHomeActivity.this.showResult(true, 1, "show head image");
            }

            public final void showHeadUrl(String picUrl) {
                WalletImageLoader.loadImage(new WalletImageRequest("InsuranceHomeActivity_setUserHeadImage_insurance_user_profile_img", InsuranceHomeActivity.this.mContext, InsuranceHomeActivity.this.userProfileImage).setUrl(picUrl).setRequestOptions(new RequestOptions().circleCrop().placeholder(R.drawable.ic_contact_picture_holo_dark).fallback(R.drawable.ic_contact_picture_holo_dark).error(R.drawable.ic_contact_picture_holo_dark)));
            }
        });
    }

    /**
     * The policy list is fetched again on every resume, so the card reflects policies added on
     * other screens.
     */
    @Override
    public void onResume() {
        loadPolicyList();
        super.onResume();
    }

    /**
     * The loader is created once, with policyListCallBack, and reused on each resume.
     */
    private void loadPolicyList() {
        if (this.policyListDataUtil == null) {
            this.policyListDataUtil = new InsurancePolicyListDataUtil(this.mContext, this.policyListCallBack);
        }
        this.policyListDataUtil.loadPolicyList();
    }

    /**
     * Only responseCode 0 with a non-null list updates the card. A null list, the network failure
     * code -1 or any other code is only logged.
     */
    public PolicyListCallBack policyListCallBack = new PolicyListCallBack() {
        @Override
        public void onPolicyListLoaded(int responseCode, List<InsurancePolicyEntity> insurancePolicyEntityList) {
            if (insurancePolicyEntityList == null) {
                LogInsurance.logWarning(InsuranceHomeActivity.TAG, "current insurancePolicyEntityList is null, get data fail", false);
                return;
            }
            LogInsurance.logVerbose(InsuranceHomeActivity.TAG, "PolicyListCallBack responseCode=" + responseCode + ", policyNum = " + insurancePolicyEntityList.size(), false);
            if (responseCode == 0) {
                InsuranceHomeActivity.this.refreshPolicyList(insurancePolicyEntityList);
            } else if (responseCode == -1) {
                LogInsurance.logWarning(InsuranceHomeActivity.TAG, "policyListResult, get data network fail", false);
            } else {
                LogInsurance.logWarning(InsuranceHomeActivity.TAG, "policyListResult, get data fail", false);
            }
        }
    };

    /**
     * Posts to the UI thread because callers can be on loader threads. A null list clears
     * policyEntities and shows the unprotected state.
     */
    public final void refreshPolicyList(final List<InsurancePolicyEntity> insurancePolicyEntityList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InsuranceHomeActivity.this.policyEntities.clear();
                if (insurancePolicyEntityList != null) {
                    InsuranceHomeActivity.this.policyEntities.addAll(insurancePolicyEntityList);
                }
                // policyCount is the count returned by countEffectPolicy, not the list size. For
                // example, with a count of 3 the plural string is picked for quantity 3 and
                // formatted with 3.
                InsuranceHomeActivity.this.policyCount = new InsurancePolicyListDataUtil().countEffectPolicy(InsuranceHomeActivity.this.policyEntities);
                if (InsuranceHomeActivity.this.policyCount > 0) {
                    String policyNumString = InsuranceHomeActivity.this.mContext.getResources().getQuantityString(R.plurals.bankcard_insurance_policy_total, InsuranceHomeActivity.this.policyCount, Integer.valueOf(InsuranceHomeActivity.this.policyCount));
                    InsuranceHomeActivity.this.policyNumText.setVisibility(View.VISIBLE);
                    InsuranceHomeActivity.this.policyNumText.setText(policyNumString);
                    InsuranceHomeActivity.this.protectedImage.setImageResource(com.huawei.wallet.business.insurance.R.drawable.ic_insurance_protect);
                    InsuranceHomeActivity.this.protectedText.setText(R.string.bankcard_insurance_configured);
                } else {
                    InsuranceHomeActivity.this.policyNumText.setVisibility(View.GONE);
                    InsuranceHomeActivity.this.protectedImage.setImageResource(com.huawei.wallet.business.insurance.R.drawable.ic_insurance_unprotect);
                    InsuranceHomeActivity.this.protectedText.setText(R.string.bankcard_insurance_not_configured_new);
                }
                InsuranceHomeActivity.this.protectedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The arguments are View visibility values: 0 for VISIBLE, 8 for GONE. Showing the fail layout
     * also removes the page-load logger, since that trace will not complete.
     */
    private void updateNetworkState(int showFail, int showContent) {
        if (showFail == 0) {
            WalletProcessAnalysisUtil.removeLogger("Wallet_102");
        }
        View view = this.networkFailLayout;
        if (view != null) {
            view.setVisibility(showFail);
        }
        View view2 = this.scrollView;
        if (view2 != null) {
            view2.setVisibility(showContent);
        }
    }

    /**
     * "1" builds the category section and "2" builds the recommend section; any other type is only
     * logged.
     */
    public final void initCategoryByType(String type) {
        if (TextUtils.equals("1", type)) {
            initCategoryProducts();
        } else if (TextUtils.equals("2", type)) {
            initRecommendTabs();
        } else {
            LogInsurance.logVerbose(TAG, "current category is error", false);
        }
    }

    /**
     * Same type codes as initCategoryByType. The hidden section still sets its part bit so the
     * page trace can finish.
     */
    public final void hideCategoryByType(String type) {
        if (TextUtils.equals("1", type)) {
            this.categoryRoot.setVisibility(View.GONE);
            showResult(true, 2, "hide category product");
        } else if (TextUtils.equals("2", type)) {
            this.recommendRoot.setVisibility(View.GONE);
            showResult(true, 8, "hide recommend product");
        }
    }

    @Override
    public void addPresenters() {
        if (this.presenter == null) {
            this.presenter = new InsuranceHomePresenter();
        }
        addPresenter(this.presenter);
    }

    public void refreshPresenterData() {
        this.presenter.queryPolicyList();
    }

    /**
     * These four callbacks only post the list under a card code (100 cases, 101 classroom, 102
     * guess, 103 brand). The group views are updated later on localHandler's thread.
     */
    @Override
    public void updateServiceCards(List<BaseServiceCardBean> cards) {
        Message message = new Message();
        message.what = 100;
        message.obj = cards;
        this.localHandler.sendMessage(message);
    }

    @Override
    public void refreshServiceCards(List<BaseServiceCardBean> cards) {
        Message message = new Message();
        message.what = 101;
        message.obj = cards;
        this.localHandler.sendMessage(message);
    }

    @Override
    public void appendServiceCards(List<BaseServiceCardBean> cards) {
        Message message = new Message();
        message.what = 102;
        message.obj = cards;
        this.localHandler.sendMessage(message);
    }

    @Override
    public void replaceServiceCards(List<BaseServiceCardBean> cards) {
        Message message = new Message();
        message.what = 103;
        message.obj = cards;
        this.localHandler.sendMessage(message);
    }

    /**
     * Posts -100, which only hides the cases group.
     */
    @Override
    public void refreshPage() {
        Message message = new Message();
        message.what = -100;
        this.localHandler.sendMessage(message);
    }

    @Override
    public void showHistoryPolicies(List<InsurancePolicyEntity> list) {
        refreshPolicyList(list);
    }

    /**
     * The first argument is used as the category type, so a failure for "1" or "2" hides that
     * section.
     */
    @Override
    public void showInsuranceInfo(String result, String errorInfo, String type) {
        LogInsurance.logWarning(TAG, "dealCategoryProductList filed, categoryType = " + result, false);
        runOnUiThread(() -> InsuranceHomeActivity.this.hideCategoryByType(result));
    }

    /**
     * Only categoryType is used; isSucceed does not change what is built.
     */
    @Override
    public void showStatusMessage(String categoryType, boolean isSucceed) {
        LogInsurance.logVerbose(TAG, "dealCategoryProductList Success " + categoryType, false);
        runOnUiThread(() -> InsuranceHomeActivity.this.initCategoryByType(categoryType));
    }

    /**
     * Posts -103, which hides the brand group. Likewise showLoading posts -101 (hides classroom)
     * and hideLoading posts -102 (hides guess).
     */
    @Override
    public void showEmptyView() {
        Message message = new Message();
        message.what = -103;
        this.localHandler.sendMessage(message);
    }

    /**
     * A policy query failure resets the card to the unprotected state without clearing
     * policyEntities.
     */
    @Override
    public void showPageState(final int responseCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogInsurance.logMessage(InsuranceHomeActivity.TAG, "refreshInsurancePolicyError, responseCode = " + responseCode);
                InsuranceHomeActivity.this.policyNumText.setVisibility(View.GONE);
                InsuranceHomeActivity.this.protectedImage.setImageResource(com.huawei.wallet.business.insurance.R.drawable.ic_insurance_unprotect);
                InsuranceHomeActivity.this.protectedText.setText(R.string.bankcard_insurance_not_configured_new);
            }
        });
    }

    @Override
    public void showLoading() {
        Message message = new Message();
        message.what = -101;
        this.localHandler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        Message message = new Message();
        message.what = -102;
        this.localHandler.sendMessage(message);
    }

    @Override
    public View getRootView() {
        return this.bannerContainer;
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    /**
     * Synchronized because the parts report from different threads and the bit update is a
     * read-modify-write. With isUpdate true, a bit already set returns early, so each part is
     * counted once. For example, the order 1, 2, 8, 4 gives 1, 3, 11 and then 15, and only the
     * last call ends the process.
     */
    @Override
    public synchronized void showResult(boolean isUpdate, int what, String processName) {
        if (isUpdate) {
            // (loadedFlags & what) == what means every bit in what is already set, for example
            // what 2 with loadedFlags 3.
            if (what == (this.loadedFlags & what)) {
                return;
            }
            this.loadedFlags |= what;
        }
        // All four part flags set: the page load trace is complete
        if (this.loadedFlags == 15) {
            WalletProcessAnalysisUtil.endProcess("Wallet_102", processName, "", null);
        } else {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_102", processName, false);
        }
    }

    /**
     * Tapping the retry button opens the system network settings. Tapping anywhere on the fail
     * layout reruns initData, which reloads everything if the network has come back.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (com.huawei.wallet.business.insurance.R.id.set_network_button == view.getId()) {
            LogInsurance.logVerbose(TAG, "onClick set_network_button", false);
            BaseLibUtil.startNetworkSettings(this);
        } else if (com.huawei.wallet.business.insurance.R.id.network_fail_layout == view.getId()) {
            LogInsurance.logVerbose(TAG, "onClick network_fail_layout", false);
            initData();
        } else {
            LogInsurance.logVerbose(TAG, "invalid click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A start step is recorded before super.onCreate, so the page trace begins ahead of layout
     * inflation and init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_102", "InsuranceHomeActivity onCreate", true);
        if (savedInstanceState != null) {
            // Fragments are rebuilt from fresh data, so drop the saved fragment state
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
            // The restored indices are read before super.onCreate, so they are in place before the
            // category and recommend sections are built.
            this.normalPosition = savedInstanceState.getInt("selected_normal_category", 0);
            this.recommendPosition = savedInstanceState.getInt("selected_recommend_category", 0);
            LogInsurance.logVerboseMessage(TAG, "onSaveInstanceState current curNormalPos is " + this.normalPosition);
            LogInsurance.logVerboseMessage(TAG, "onCreate current curRecommendPos is " + this.recommendPosition);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Saves the current item of each pager, or 0 when a pager was never bound. curNormalPos2 holds
     * the recommend position despite its name.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogInsurance.logVerboseMessage(TAG, "onSaveInstanceState start.");
        int curNormalPos2 = 0;
        int curNormalPos = this.categoryPager != null ? this.categoryPager.getCurrentItem() : 0;
        if (this.recommendPager != null) {
            curNormalPos2 = this.recommendPager.getCurrentItem();
        }
        LogInsurance.logVerboseMessage(TAG, "onSaveInstanceState current curNormalPos is " + curNormalPos);
        LogInsurance.logVerboseMessage(TAG, "onSaveInstanceState current curRecommendPos is " + curNormalPos2);
        outState.putInt("selected_normal_category", curNormalPos);
        outState.putInt("selected_recommend_category", curNormalPos2);
        super.onSaveInstanceState(outState);
    }

    public final void reportAllPolicyClick() {
        LinkedHashMap map = new LinkedHashMap();
        // The current time in milliseconds, as text, is used as the request id for this single
        // report.
        map.put("requestId", "" + System.currentTimeMillis());
        map.put("pageId", TAG);
        map.put("actionId", "insur_all_policy_click");
        map.put("policy_list_flg", this.policyCount > 0 ? "1" : "0");
        WalletReportUtil.reportBIEvent("insur_all_policy_click", map);
    }

    /**
     * Starts every presenter request in a fixed order: the recommend ("2") and category ("1")
     * loads, the home refresh, the policy query and the banner query. The presenter must already
     * exist, which addPresenters ensures through the base activity's setup.
     */
    public final void loadAllData() {
        this.presenter.openInsuranceDetail("2");
        this.presenter.openInsuranceDetail("1");
        this.presenter.refreshHome();
        this.presenter.queryPolicyList();
        this.presenter.hideLoading();
        this.presenter.queryBanner();
        this.presenter.loadHomeData();
        this.presenter.showLoading();
    }

    /**
     * Reports where the page was opened from: the intent's values when extras were present,
     * otherwise a fixed wallet-button set.
     */
    public final void reportEnterFrom() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageId", "InsuranceHomeActivity");
        map.put("actionId", "insur_enter_from");
        if (this.hasIntentExtras) {
            map.put("activityCode", this.activityCode);
            map.put("source", this.source);
            map.put("mainChannel", this.mainChannel);
            map.put("subChannel", this.subChannel);
            map.put("extend", this.extend);
        } else {
            map.put("activityCode", "10000001");
            map.put("source", "1");
            map.put("mainChannel", "wallet");
            map.put("subChannel", "button");
            map.put("extend", "");
        }
        WalletReportUtil.reportBIEvent("insur_enter_from", map);
    }

    /**
     * The card groups and banner container are nulled after super.onDestroy, so card messages that
     * arrive late take their null branches. The page-load logger is removed as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.classroomCardGroup = null;
        this.casesCardGroup = null;
        this.guessCardGroup = null;
        this.brandCardGroup = null;
        this.bannerContainer = null;
        WalletProcessAnalysisUtil.removeLogger("Wallet_102");
    }
}
