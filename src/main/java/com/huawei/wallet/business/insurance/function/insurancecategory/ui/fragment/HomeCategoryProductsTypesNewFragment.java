/*
 * Shows one insurance category's product list, either as a compact home card with a "more" entry
 * or as a full-height list on a detail page. initView reads the type, list type and category
 * position from the arguments. Home fragments load at once; "entrance_type_all_list" fragments
 * load each time onLazyShow runs. requestData either asks the presenter for recommend data, which
 * comes back through showCategoryProduct or showError on the UI thread, or builds the view
 * directly. initCurrentView inflates the list and adapter, then refreshView adds the tips header,
 * applies the page style and hands the product list from the ModuleCategoryProductDataManager
 * singleton to the adapter.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.base.mvp.BaseMvpFragment;
import com.huawei.wallet.business.insurance.bi.BusinessBiUtil;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductTipInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.manager.ModuleCategoryProductDataManager;
import com.huawei.wallet.business.insurance.function.insurancecategory.presenter.HomeCategoryProductsTypesPresenter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.CategoryProductDetailActivity;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.CategoryProductDetailRecommendActivity;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter.InsuranceCommonProductListAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.inter.IHomeCategoryProductsTypesView;
import com.huawei.wallet.business.insurance.ui.InsuranceHomeActivity;
import com.huawei.wallet.business.insurance.util.InsuranceUtil;
import com.huawei.wallet.business.insurance.util.JumpPageCommonUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.AdaptiveHeightViewPager;
import com.huawei.wallet.business.insurance.widget.tagview.TagTextView;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeCategoryProductsTypesNewFragment extends BaseMvpFragment implements IHomeCategoryProductsTypesView {
    /**
     * onTipsClick and onMoreClick both pass this same key to the repeat-click check.
     */
    public static final String DOUBLE_CLICK_KEY = "insuranceShowDoubleClick";
    public static final String TAG = "HomeCategoryProductsTypesNewFragment";
    /**
     * Assigned in initRootLayout; setHomePageStyle and setDetailPageStyle change its background,
     * so they must run after initRootLayout.
     */
    public LinearLayout contentLayout;
    /**
     * Looked up in setPageLayoutStyles; dealDataList sets its click listener, so it must run after
     * setPageLayoutStyles, as refreshView orders them.
     */
    public RelativeLayout moreLayout;
    public InsuranceCommonProductListAdapter adapter;
    public HomeCategoryProductsTypesPresenter presenter;
    /**
     * Filled in setPageLayoutStyles from the data manager; if it is null, dealDataList hides the
     * whole module.
     */
    public List<ProductInfo> productList;

    /**
     * 当前Fragment 的类型
     */
    public String fragmentType;

    /**
     * 当前卡券所属类型 (全部/推荐)
     */
    public String categoryListType;

    public HwRecyclerView recyclerView;

    public TagTextView tipsText;

    /**
     * Returned by getLazyMode, which overwrites it with 1 for all-list fragments.
     */
    public int lazyMode;

    public LinearLayout rootLayout;

    /**
     * Null when the no-argument constructor is used; only home fragments hand their root view to
     * it, and only when it is set.
     */
    public final AdaptiveHeightViewPager viewPager;

    /**
     * Position of the category, used with categoryListType to look up category info, products and
     * tips in the data manager.
     */
    public int selectedCategory;

    public View rootView;

    /**
     * Defaults to a home fragment with no pager, category 0 and lazyMode 0; initView replaces type
     * and category with the argument values when a Bundle is present.
     */
    public HomeCategoryProductsTypesNewFragment() {
        this(null, 0, 0,
                "entrance_type_home");
    }

    public HomeCategoryProductsTypesNewFragment(AdaptiveHeightViewPager viewPager,
            int selectedCategory, int lazyMode, String entranceType) {
        this.viewPager = viewPager;
        this.selectedCategory = selectedCategory;
        this.lazyMode = lazyMode;
        this.fragmentType = entranceType;
    }

    /**
     * Values go into both the fields and the Bundle, and initView reads the Bundle back;
     * categoryType reaches the fragment only through the Bundle.
     */
    public static HomeCategoryProductsTypesNewFragment createFragment(AdaptiveHeightViewPager viewPager,
            int selectedCategoryPosition, String fragmentType, String categoryType, int lazyMode) {
        HomeCategoryProductsTypesNewFragment fragment = new HomeCategoryProductsTypesNewFragment(viewPager,
                selectedCategoryPosition, lazyMode, fragmentType);
        Bundle args = new Bundle();
        args.putString("type", fragmentType);
        args.putString("category_list_type", categoryType);
        args.putInt("selected_category", selectedCategoryPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    /**
     * The overwrite is kept in the field, so all-list fragments report 1 whatever lazyMode they
     * were created with.
     */
    @Override
    public int getLazyMode() {
        LogInsurance.logInfo(TAG, "current fragment lazyMode is " + lazyMode, null, false);
        // 全部的列表的懒加载生效
        if (TextUtils.equals("entrance_type_all_list", fragmentType)) {
            lazyMode = 1;
        }
        return lazyMode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogInsurance.logInfo(TAG, "onAttach", null, false);
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new HomeCategoryProductsTypesPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list_home_layout;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View view) {
        // With no Bundle, the constructor values stay and categoryListType stays null, so a later
        // requestData hides the module.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString("type");
            selectedCategory = bundle.getInt("selected_category");
            categoryListType = bundle.getString("category_list_type");
        } else {
            LogInsurance.logDebug(TAG, "get bundle is null.", false);
        }
        LogInsurance.logInfo(TAG, "current Fragment style is :" + fragmentType + ",categoryType is : " + categoryListType
                + ",selectedCategoryPosition : " + selectedCategory, null, false);
        LogInsurance.logInfo(getPrefixTag(), "onCreateView , fragmentType is " + fragmentType, null, false);
        rootView = view;
        // Only home fragments load here; all-list fragments wait for onLazyShow.
        if (TextUtils.equals("entrance_type_home", fragmentType)) {
            if (viewPager != null) {
                LogInsurance.logInfo(TAG, "current fragment set ViewPager AutoHeight", null, false);
                viewPager.setViewForPosition(rootView, selectedCategory);
            }
            requestData();
        }
    }

    /**
     * Needs rootView from initView. It looks up rootLayout on every call, and an empty type or
     * list type hides the module before any load.
     */
    public void requestData() {
        LogInsurance.logInfo(TAG, "requestData start.", null, false);
        rootLayout = rootView.findViewById(R.id.root_home_module_category);
        if (TextUtils.isEmpty(fragmentType) || TextUtils.isEmpty(categoryListType)) {
            rootLayout.setVisibility(View.GONE);
            LogInsurance.logDebug(TAG, "requestData error fragmentType & categoryType is null", false);
            return;
        }
        // Example: categoryListType "2" with "entrance_type_all_list" looks up the category number
        // for the position and fetches it through the presenter; a home fragment with "2" goes
        // straight to initCurrentView.
        if (TextUtils.equals(categoryListType, "2")
                && TextUtils.equals(fragmentType, "entrance_type_all_list")) {
            // 当前为推荐tab的全部界面，需进行数据请求
            String categoryNo = ModuleCategoryProductDataManager.getInstance()
                    .getCategoryNo(selectedCategory, "2");
            presenter.requestCategoryProductDetail(categoryNo);
        } else {
            // 不需要进行网络请求，直接进行页面初始化
            initCurrentView(rootView);
        }
    }

    /**
     * @param title error code
     */
    @Override
    public void showError(String title, String ret) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onRequestError(title));
        } else {
            LogInsurance.logDebug(TAG, "current request Data error. Activity is null", false);
        }
    }

    /**
     * rootLayout was assigned in requestData before the request started, so it is set by the time
     * this runs.
     */
    public final void onRequestError(String ret) {
        LogInsurance.logDebug(TAG, "requestData error. errorCode is " + ret, false);
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCategoryProduct(CategoryProductInfo categoryProductInfo) {
        if (getActivity() != null) {
            getActivity().runOnUiThread((this::showRecommendDetail));
        } else {
            LogInsurance.logDebug(TAG, "current request recommend detail Data error. Activity is null", false);
        }
    }

    /**
     * 推荐页重新请求接口,刷新界面
     */
    public final void showRecommendDetail() {
        LogInsurance.logInfo(TAG, "current request recommend detail Data success", null, false);
        initCurrentView(rootView);
    }

    /**
     * 卡券视图初始化
     *
     * @param rootView 根视图
     */
    public final void initCurrentView(View rootView) {
        LogInsurance.logInfo(TAG, "initCurrentView start.", null, false);
        initRootLayout(rootView);
        refreshView();
    }

    /**
     * Returns when the fragment is not added. The order matters: the tips header needs the
     * adapter, and setPageLayoutStyles sets productList and moreLayout before dealDataList reads
     * them.
     */
    public void refreshView() {
        if (!isAdded()) {
            return;
        }

        initTipsHeader();
        // 视图样式设置
        setPageLayoutStyles(fragmentType);
        // 列表数据添加
        dealDataList();
    }

    /**
     * Home fragments take the list stored for this position and list type, while other fragments
     * take the manager's current list. If the recycler has no layout params, the module is hidden
     * and productList is left unchanged.
     */
    public final void setPageLayoutStyles(String entranceType) {
        LogInsurance.logInfo(TAG, "setPageLayoutStyles start.", null, false);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams == null) {
            LogInsurance.logDebug(TAG, "setPageLayoutStyles is failed.", false);
            rootLayout.setVisibility(View.GONE);
            return;
        }
        moreLayout = rootLayout.findViewById(R.id.more_products);

        if (TextUtils.equals(entranceType, "entrance_type_home")) {
            // 首页需要显示"更多"按钮，高度为适应
            setHomePageStyle(layoutParams);

            productList = ModuleCategoryProductDataManager.getInstance()
                    .getProductList(selectedCategory, categoryListType);
        } else {
            // 详情页高度为match_parent，且无"更多"按钮
            setDetailPageStyle(layoutParams);

            productList = ModuleCategoryProductDataManager.getInstance().getCurrentProductList();
        }
        // The height changed by the style methods only takes effect once the params are set back
        // on the view.
        recyclerView.setLayoutParams(layoutParams);
        LogInsurance.logInfo(TAG, "setPageLayoutStyles end.", null, false);
    }

    /**
     * With WRAP_CONTENT the list is only as tall as its items, so the card shows everything along
     * with the "more" row.
     */
    public final void setHomePageStyle(ViewGroup.LayoutParams layoutParams) {
        LogInsurance.logInfo(TAG, "setHomePageStyle start.", null, false);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        moreLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.bankcard_insurance_well_choosen_bg, null));
    }

    public final void setDetailPageStyle(ViewGroup.LayoutParams layoutParams) {
        LogInsurance.logInfo(TAG, "setDetailPageStyle start.", null, false);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        moreLayout.setVisibility(View.GONE);
        contentLayout.setBackground(null);
    }

    /**
     * 加载rootLayout布局，list加载在contentLayout内
     *
     * @param view view
     */
    public final void initRootLayout(View view) {
        LogInsurance.logInfo(TAG, " initRootLayout start.", null, false);
        rootLayout.setVisibility(View.VISIBLE);

        contentLayout = view.findViewById(R.id.root_product_content_layout);
        if (!isAdded()) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated only when no list is present yet, so repeated calls do not add a
        // second one. Inflating into contentLayout attaches it and returns contentLayout, so root
        // is contentLayout either way.
        View root = contentLayout.findViewById(R.id.rv_insurance_product_detail_list) == null
                ? inflater.inflate(R.layout.fragment_product_list_layout, contentLayout) : contentLayout;
        recyclerView = root.findViewById(R.id.rv_insurance_product_detail_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getViewActivity(),
                LinearLayoutManager.VERTICAL, false);
        // On home the list has nested scrolling turned off, so it does not scroll by itself;
        // elsewhere it fills its parent in height.
        if (TextUtils.equals(fragmentType, "entrance_type_home")) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Stays empty when the manager has no category at this position; the adapter gets the name
        // either way.
        String categoryName = "";
        CategoryInfo categoryInfo = ModuleCategoryProductDataManager.getInstance().getCategoryInfo(selectedCategory,
                categoryListType);
        if (categoryInfo != null) {
            categoryName = categoryInfo.getName();
        }
        // A new adapter is created on each call, replacing the previous one and its header;
        // initTipsHeader and dealDataList then fill it.
        adapter = new InsuranceCommonProductListAdapter(getActivity(),
                fragmentType, getActivityClassName(), categoryName);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener is set on every refresh. A null list hides the module, while an empty list is
     * still passed to the adapter.
     */
    public final void dealDataList() {
        moreLayout.setOnClickListener(this::onMoreClick);
        if (productList == null) {
            rootLayout.setVisibility(View.GONE);
            LogInsurance.logDebug(TAG, "dealDataList failed. productList is null", false);
            return;
        }

        LogInsurance.logInfo(TAG, "dealDataList success. productList size is" + productList.size(), null, false);
        adapter.setData(productList);
    }

    /**
     * The header layout depends on the page type. It is inflated with recyclerView as parent, for
     * its layout params, but is not attached. It becomes the adapter header only when a tip with a
     * non-empty description exists; otherwise the new adapter has no header.
     */
    public final void initTipsHeader() {
        LogInsurance.logInfo(TAG, " initTipsHeader start.", null, false);
        if (getViewActivity() == null) {
            LogInsurance.logDebug(TAG, " update headerHealthTips content error. getViewActivity = null", false);
            return;
        }
        View headerView;
        if (TextUtils.equals(fragmentType, "entrance_type_home")) {
            headerView = LayoutInflater.from(getViewActivity())
                    .inflate(R.layout.item_insurance_product_list_tips_content_home, recyclerView, false);
        } else {
            headerView = LayoutInflater.from(getViewActivity())
                    .inflate(R.layout.item_insurance_product_list_tips_content_detail, recyclerView, false);
        }
        tipsText = headerView.findViewById(R.id.tv_health_tips_content);

        ProductTipInfo productTipInfo = null;
        if (TextUtils.equals("entrance_type_home", fragmentType)) {
            productTipInfo = ModuleCategoryProductDataManager.getInstance()
                    .getHomeProductTipInfo(selectedCategory, categoryListType);
            if (productTipInfo == null) {
                LogInsurance.logDebug(TAG, " current home TipInfo is null", false);
            }
        } else {
            productTipInfo = ModuleCategoryProductDataManager.getInstance().getDetailProductTipInfo();
            if (productTipInfo == null) {
                LogInsurance.logDebug(TAG, " current detail TipInfo is null", false);
            }
        }

        if (productTipInfo == null || TextUtils.isEmpty(productTipInfo.getDesc())) {
            LogInsurance.logDebug(TAG, " update headerHealthTips content error. "
                    + "productTipInfo is null or content is empty", false);
            return;
        }

        boolean isTipsOk = setTipsContent(productTipInfo.getDesc());
        if (isTipsOk) {
            LinearLayout tipsLayout = headerView.findViewById(R.id.ll_health_tips);
            LogInsurance.logInfo(TAG, " update headerHealthTips content success", null, false);
            adapter.setHeaderView(headerView);
            // productTipInfo is reassigned above, so the lambda needs an effectively final copy.
            ProductTipInfo finalProductTipInfo = productTipInfo;
            tipsLayout.setOnClickListener((clickView) -> onTipsClick(finalProductTipInfo, clickView));
        } else {
            LogInsurance.logInfo(TAG, " update headerHealthTips content failed", null, false);
        }
    }

    /**
     * The button text comes from the wallet string resource "hi_wallet_view_details", looked up by
     * name. Returns false, and changes nothing, when there is no activity.
     */
    public final boolean setTipsContent(String mDesc) {
        if (getViewActivity() != null) {
            Resources resource = getViewActivity().getResources();
            String buttonText = resource.getString(ResourceUtil.getWalletStringId(getViewActivity(),
                    "hi_wallet_view_details"));
            tipsText.setContentText(mDesc, 0);
            tipsText.setEllipsisText(buttonText);
            return true;
        }
        return false;
    }

    /**
     * Each lazy show of an all-list fragment calls requestData again, so a recommend list is
     * fetched again every time; initRootLayout keeps the inflated list from being duplicated.
     */
    @Override
    public void onLazyShow() {
        super.onLazyShow();
        LogInsurance.logInfo(TAG, "current fragment startLoadData ", null, false);

        // 全部的列表进行网络请求
        if (TextUtils.equals("entrance_type_all_list", fragmentType)) {
            requestData();
        }
    }

    @Override
    public void onLazyHide() {
        LogInsurance.logInfo(TAG, " stopLoadData", null, false);
        super.onLazyHide();
    }

    @HAInstrumented
    public final void onTipsClick(ProductTipInfo productTipInfo, View v) {
        // A repeat click still notifies the click instrumentation, but skips the report and the
        // navigation.
        if (WalletDoubleClickUtil.isRepeatStringClick(DOUBLE_CLICK_KEY)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogInsurance.logInfo(TAG, " jump To WebActivity", null, false);
        reportTipsClickBi();
        String url = productTipInfo.getUrl();
        // The web page title is the category name, or empty when the manager has no category at
        // this position.
        String title = "";
        CategoryInfo categoryInfo = ModuleCategoryProductDataManager.getInstance().getCategoryInfo(selectedCategory,
                categoryListType);
        if (categoryInfo != null) {
            title = categoryInfo.getName();
        }
        InsuranceUtil.jumpToWebActivityWithTitle(getContext(), title, url, false);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Navigates only when the host is InsuranceHomeActivity and category info exists; otherwise it
     * just logs. Example: categoryListType "2" opens CategoryProductDetailRecommendActivity and
     * reports spot "2"; any other value opens CategoryProductDetailActivity and reports spot "1".
     */
    @HAInstrumented
    public final void onMoreClick(View v) {
        if (WalletDoubleClickUtil.isRepeatStringClick(DOUBLE_CLICK_KEY)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        CategoryInfo categoryInfo = ModuleCategoryProductDataManager.getInstance().getCategoryInfo(selectedCategory,
                categoryListType);
        InsuranceHomeActivity mViewActivity = null;
        if (getViewActivity() != null && getViewActivity() instanceof InsuranceHomeActivity) {
            mViewActivity = (InsuranceHomeActivity) getViewActivity();
        }

        // 推荐类型单独处理
        if (mViewActivity != null && categoryInfo != null) {
            if (TextUtils.equals(categoryListType, "2")) {
                JumpPageCommonUtil.startActivityWithCategory(mViewActivity,
                        CategoryProductDetailRecommendActivity.class, categoryListType, categoryInfo.getCategoryNo(),
                        selectedCategory);
                LogInsurance.logInfo(TAG, "jump to CategoryProductDetailRecommendActivity success", null, false);
                mViewActivity.reportCategoryBi("insur_more_button_click", categoryInfo.getName(),
                        "2");
                // Returns after its own instrumentation call, so the shared call at the end runs
                // only once per click.
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            JumpPageCommonUtil.startActivityWithCategory(mViewActivity, CategoryProductDetailActivity.class,
                    categoryListType, categoryInfo.getCategoryNo(), selectedCategory);
            mViewActivity.reportCategoryBi("insur_more_button_click", categoryInfo.getName(),
                    "1");
            LogInsurance.logInfo(TAG, "jump to jumpToCategoryProductDetailPageActivity success", null, false);
        } else {
            LogInsurance.logDebug(TAG, "jump to activity failed,activity is null", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * List type "2" reports the selected-tips event with spot "2"; other types report the
     * sort-tips event with spot "1". The category name is empty when none is found.
     */
    public final void reportTipsClickBi() {
        String name = "";
        CategoryInfo categoryInfo = ModuleCategoryProductDataManager.getInstance().getCategoryInfo(selectedCategory,
                categoryListType);
        if (categoryInfo != null) {
            name = categoryInfo.getName();
        } else {
            LogInsurance.logDebug(TAG, "reportBusinessBi TipsHeader Name is null  ", false);
        }
        if (TextUtils.equals(categoryListType, "2")) {
            reportBi("insur_selected_sbr_enter", "2", name);
        } else {
            reportBi("insur_sort_sbr_enter", "1", name);
        }
    }

    /**
     * The LinkedHashMap keeps "spot" before "sort", in insertion order.
     */
    private void reportBi(String eventName, String spot, String sort) {
        LinkedHashMap<String, String> cmd = new LinkedHashMap<>();
        cmd.put("spot", spot);
        cmd.put("sort", sort);
        BusinessBiUtil.reportBusinessBiWithoutRequestId(getContext(), getActivityClassName(), eventName, cmd, true);
    }

    /**
     * Returns the simple class name of one of the three known host activities, or an empty string
     * for any other host or none. The adapter and the analytics reports use it as the page name.
     */
    public final String getActivityClassName() {
        String className = "";
        if (getViewActivity() != null) {
            if (getViewActivity() instanceof InsuranceHomeActivity) {
                className = InsuranceHomeActivity.class.getSimpleName();
            } else if (getViewActivity() instanceof CategoryProductDetailActivity) {
                className = CategoryProductDetailActivity.class.getSimpleName();
            } else if (getViewActivity() instanceof CategoryProductDetailRecommendActivity) {
                className = CategoryProductDetailRecommendActivity.class.getSimpleName();
            }
        }
        return className;
    }
}
