/*
 * Shows the recommended insurance categories as swipeable tabs, one page per category. onCreate
 * restores the tab position saved across recreation and sets up the header and views.
 * loadRecommendData then checks the network and intent extras and requests the details of the
 * chosen category from list type "2". On success showCategoryProduct builds the tabs, fragments
 * and pager adapter once; tab clicks and page swipes stay in step through targetPosition and are
 * reported to BI. When offline, a retry layout runs the load again and a button opens the system
 * network settings.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.base.InsuranceMvpBaseActivity;
import com.huawei.wallet.business.insurance.bi.BusinessBiUtil;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.manager.ModuleCategoryProductDataManager;
import com.huawei.wallet.business.insurance.function.insurancecategory.presenter.HomeCategoryProductsTypesPresenter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter.ViewPagerCommonCategoryAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.fragment.HomeCategoryProductsTypesNewFragment;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.inter.IHomeCategoryProductsTypesView;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class CategoryProductDetailRecommendActivity extends InsuranceMvpBaseActivity implements IHomeCategoryProductsTypesView {
    public static final String TAG = "CategoryProductDetailRecommendActivity";

    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public HomeCategoryProductsTypesPresenter presenter;

    public HwSubTabWidget subTabWidget;

    public HwViewPager viewPager;

    public String headTitle = "";

    public LinearLayout recommendDetailPage;

    /**
     * Holds one fragment per category, keyed by tab index. A non-empty array means the tabs are
     * already built, which blocks a second build.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * The tab to open. It comes from the selected_category extra and is replaced by
     * savedSelectedCategory when the activity is recreated.
     */
    public int selectedCategory;

    /**
     * The pager position from the saved state; -1 means nothing was saved, so the intent value is
     * kept.
     */
    public int savedSelectedCategory = -1;

    /**
     * The page last requested by a tab click or by the initial build; onPageScrolled compares it
     * with the pager's current item to see when the move has settled.
     */
    public int targetPosition;

    /**
     * Set once the pager has settled on targetPosition and never cleared. After that, scroll
     * offsets drive the tab strip.
     */
    public boolean targetPageReached;

    /**
     * A tab click jumps the pager to the index read from the tab, without animation. Unselect and
     * reselect do nothing.
     */
    public final HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction fragmentTransaction) {
            targetPosition = tab.c();
            LogInsurance.logInfo(TAG, "onSubTabSelected mTargetPosition : " + targetPosition, null, false);
            if (null != viewPager) {
                viewPager.setCurrentItem(targetPosition, false);
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction fragmentTransaction) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_product_recommend_list_detail_layout;
    }

    /**
     * Left empty because setup runs in onCreate, after savedSelectedCategory is read, so the
     * restored tab is known before loading.
     */
    @Override
    public void init() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity has saved state. Its pager position overrides the intent's tab
        // in loadRecommendData.
        if (null != savedInstanceState) {
            savedSelectedCategory = savedInstanceState.getInt("selected_category", -1);
        }
        initView();
        initEvent();
        loadRecommendData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogInsurance.logInfo(TAG, "onSaveInstanceState start.", null, false);
        // -1 is saved when the pager has not been built yet, and onCreate treats -1 as no saved
        // tab.
        int currentPosition = -1;
        if (null != viewPager) {
            currentPosition = viewPager.getCurrentItem();
        }
        LogInsurance.logInfo(TAG, "onSaveInstanceState current pos is " + currentPosition, null, false);
        // Uses the same key as the intent extra, but onCreate reads it from the saved-state
        // bundle.
        outState.putInt("selected_category", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void addPresenters() {
        if (null == presenter) {
            presenter = new HomeCategoryProductsTypesPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    private void initEvent() {
        networkFailLayout.setOnClickListener(this::onNetworkFailLayoutClicked);

        setNetworkButton.setOnClickListener(this::onSetNetworkButtonClicked);
    }

    @HAInstrumented
    private void onNetworkFailLayoutClicked(View view) {
        LogInsurance.logInfo(TAG, "onClick networkFailLayout", null, false);
        loadRecommendData();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onSetNetworkButtonClicked(View view) {
        LogInsurance.logInfo(TAG, "onClick setNetworkButton", null, false);
        BaseLibUtil.openNetworkSettings(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView() {
        LogInsurance.logInfo(TAG, "initView start.", null, false);
        if (null != getViewActivity()) {
            try {
                headTitle = getViewActivity().getResources()
                        .getString(ResourceUtil.getStringId(getViewActivity(), "hw_home_page_selection_recommend"));
            } catch (Resources.NotFoundException e) {
                LogInsurance.logDebug(TAG, "detailsText error no resources", false);
            }
        }
        // When the string resource is missing, the header keeps the empty initial title.
        showHead(headTitle);

        recommendDetailPage = findViewById(R.id.recommend_detail_page);
        // The tab page stays hidden until a successful response builds the tabs.
        recommendDetailPage.setVisibility(View.GONE);

        networkFailLayout = findViewById(R.id.network_fail_layout);

        setNetworkButton = findViewById(R.id.set_network_button);
        int width = UiUtil.getScreenWidth(this);
        // The minimum width is half the screen width, e.g. 540 px on a 1080 px screen.
        setNetworkButton.setMinWidth(width / 2);
    }

    /**
     * Switches between the offline layout and the tab page; a view that was not found is skipped.
     */
    private void setViewsVisibility(int networkLayoutVisible, int recommendPageVisible) {
        if (null != networkFailLayout) {
            networkFailLayout.setVisibility(networkLayoutVisible);
        }
        if (null != recommendDetailPage) {
            recommendDetailPage.setVisibility(recommendPageVisible);
        }
    }

    /**
     * Runs on the first load and on each retry. When offline it shows the fail layout and hides
     * the tabs. With valid extras it picks the tab, preferring the saved position, and maps it to
     * a category number in the cached list type "2". It then requests that category's details. The
     * product_category_no extra is only checked for being non-empty and is not sent.
     */
    public final void loadRecommendData() {
        LogInsurance.logInfo(TAG, "initRecommendView start.", null, false);
        if (!Util.isNetworkConnected(BaseCommonContext.getAppContext())) {
            LogInsurance.logDebug(TAG, "network is not available.", false);
            setViewsVisibility(View.VISIBLE, View.GONE);
            return;
        }

        BaseBundle bundle = new SafeIntent(getIntent()).getExtras();
        if (null != bundle) {
            String categoryListType = bundle.getString("category_list_type");
            String productCategoryNo = bundle.getString("product_category_no");
            selectedCategory = bundle.getInt("selected_category", -1);

            if (TextUtils.isEmpty(productCategoryNo)
                    || TextUtils.isEmpty(categoryListType)
                    || selectedCategory < 0) {
                LogInsurance.logDebug(TAG, "initRecommendView end. get bundle error", false);
                return;
            }

            // 选中的 Tab 为当前 Activity 重建前的 Tab
            if (savedSelectedCategory >= 0) {
                selectedCategory = savedSelectedCategory;
            }

            // Example: after recreation with the pager on page 2, savedSelectedCategory is 2, so
            // the number of cached category 2 is requested instead of the intent's tab.
            String productCategoryNoForGet = ModuleCategoryProductDataManager.getInstance()
                    .getCategoryNo(selectedCategory, "2");
            if (TextUtils.isEmpty(productCategoryNoForGet)) {
                LogInsurance.logDebug(TAG, "initRecommendView end.categoryNo is null ", false);
                return;
            }
            presenter.requestCategoryProductDetail(productCategoryNoForGet);
            return;
        }
        LogInsurance.logDebug(TAG, "initRecommendView end. bundle is null", false);
    }

    @Override
    public void showCategoryProduct(CategoryProductInfo categoryProductInfo) {
        // Building views and fragments must happen on the main thread; runOnUiThread ensures this
        // whatever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTabLayoutAndViewPager();
                LogInsurance.logInfo(TAG, "initRecommendView end. requestCategoryProductDetailInfo success.", null, false);
            }
        });
    }

    @Override
    public void showError(final String errorCode, final String errorDesc) {
        LogInsurance.logDebug(TAG, "initRecommendView end. requestCategoryProductDetailInfo error. errorCode is " + errorCode, false);
        // On failure only the tab page is hidden; the fail layout is left as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recommendDetailPage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the tabs and pages from the cached category names. It returns early when there are no
     * names, or when fragments already exist, so a later success after a retry adds no duplicate
     * tabs. Each name index gets one tab and one fragment. The adapter and page listener are
     * attached only after these checks pass.
     */
    public final void initTabLayoutAndViewPager() {
        subTabWidget = findViewById(R.id.subTabLayout);
        viewPager = findViewById(R.id.view_pager);

        LogInsurance.logInfo(TAG, "initTabLayoutAndViewPager start.", null, false);

        List<String> recommendCategoryNameList = ModuleCategoryProductDataManager.getInstance().getCategoryNames();
        if (null == recommendCategoryNameList || recommendCategoryNameList.size() == 0) {
            LogInsurance.logDebug(TAG, "initTabLayoutAndViewPager end. recommendCategoryNameList is error.", false);
            return;
        }

        if (fragments.size() > 0) {
            LogInsurance.logInfo(TAG, "initTabLayoutAndViewPager end. tabs already built.", null, false);
            return;
        }

        fragments.clear();
        LogInsurance.logInfo(TAG, "recommendCategoryNameList.size() is " + recommendCategoryNameList.size(), null, false);
        for (int index = 0; index < recommendCategoryNameList.size(); index++) {
            HwSubTab recommendTab = subTabWidget.d0(recommendCategoryNameList.get(index), subTabListener, index);
            subTabWidget.r(recommendTab, index, index == 0);
            // Each fragment gets its index as the position, the all-list entrance type and list
            // type "2", matching the tab at the same index.
            HomeCategoryProductsTypesNewFragment fragment = HomeCategoryProductsTypesNewFragment.createFragment(null,
                    index,
                    "entrance_type_all_list",
                    "2",
                    1);
            fragments.put(index, fragment);
        }

        if (fragments.size() == 0) {
            LogInsurance.logDebug(TAG, "initModuleCategoryProductView is error. fragmentList is null", false);
            recommendDetailPage.setVisibility(View.GONE);
            return;
        }

        // The tab page is shown and the fail layout hidden only now that pages exist.
        setViewsVisibility(View.GONE, View.VISIBLE);

        subTabWidget.setSubTabSelected(selectedCategory);
        // targetPosition starts at the opening tab, so the first settled scroll on that page
        // counts as reached.
        targetPosition = selectedCategory;
        // Setting the limit to the page count keeps every page alive offscreen; with five
        // categories the limit is 5.
        viewPager.setOffscreenPageLimit(fragments.size());
        ViewPagerCommonCategoryAdapter adapter = new ViewPagerCommonCategoryAdapter(getSupportFragmentManager(),
                fragments, "entrance_type_all_list");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedCategory);
        // Reports the opening tab's name with spot "2"; onPageSelected reports each later page the
        // same way.
        reportBi("insur_selected_sbr_enter", "2",
                recommendCategoryNameList.get(selectedCategory));

        viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // An offset of 0 on the page held in targetPosition means the pager has stopped
                // where the tab asked. From then on targetPageReached stays true, and the next
                // check turns pager-driven scrolling back on and passes position and offset to the
                // tab strip.
                if (positionOffset == 0 && targetPosition == viewPager.getCurrentItem()) {
                    targetPageReached = true;
                    subTabWidget.setIsViewPagerScroll(false);
                }

                if (targetPageReached && null != subTabWidget) {
                    subTabWidget.setIsViewPagerScroll(true);
                    subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogInsurance.logInfo(TAG, "onPageSelected position : " + position, null, false);
                if (null != subTabWidget) {
                    // Keeps the tab strip in step with swipes; subTabListener handles the opposite
                    // direction.
                    subTabWidget.setSubTabSelected(position);
                    reportBi("insur_selected_sbr_enter", "2",
                            recommendCategoryNameList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LogInsurance.logInfo(TAG, "initTabLayoutAndViewPager end.", null, false);
    }

    /**
     * Sends spot and sort in insertion order through the LinkedHashMap, as an event without a
     * request id.
     */
    private void reportBi(String event, String spot, String categoryName) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("spot", spot);
        param.put("sort", categoryName);
        BusinessBiUtil.reportBusinessBiWithoutRequestId(this, TAG, event, param, true);
    }
}
