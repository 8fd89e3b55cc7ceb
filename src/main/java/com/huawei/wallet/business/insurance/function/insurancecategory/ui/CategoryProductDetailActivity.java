/*
 * Shows the product list for one insurance category that was picked on an earlier screen. On
 * startup it checks the network and reads the list type, category number and position from the
 * launch intent. It sets the header from the cached category info and asks the presenter for that
 * category's product details. The presenter answers through showCategoryProduct or showError; on
 * success a BI event is reported and a list fragment is created for the same list type and
 * position. categoryListType and selectedCategoryPosition are written by loadDetailData and read
 * in the success callback, so the load must run before that callback.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui;

import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.base.InsuranceMvpBaseActivity;
import com.huawei.wallet.business.insurance.bi.BusinessBiUtil;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.manager.ModuleCategoryProductDataManager;
import com.huawei.wallet.business.insurance.function.insurancecategory.presenter.HomeCategoryProductsTypesPresenter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.inter.IHomeCategoryProductsTypesView;
import com.huawei.wallet.business.insurance.util.JumpPageCommonUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.LinkedHashMap;

public class CategoryProductDetailActivity extends InsuranceMvpBaseActivity implements IHomeCategoryProductsTypesView {
    public static final String TAG = "CategoryProductDetailActivity";

    /**
     * Shown in place of the content when there is no connection; tapping it runs loadDetailData
     * again.
     */
    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    /**
     * Taken from the category_list_type extra by loadDetailData and reused when the product list
     * fragment is built.
     */
    public String categoryListType;

    /**
     * Position from the selected_category extra; it stays -1 when the extra is missing, which
     * loadDetailData rejects.
     */
    public int selectedCategoryPosition;

    public HomeCategoryProductsTypesPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_product_detail_home_layout;
    }

    @Override
    public void init() {
        // Views must be found and listeners attached before loading, because loadDetailData
        // changes the visibility of networkFailLayout.
        initView();
        initEvent();
        loadDetailData();
    }

    @Override
    public void addPresenters() {
        // The presenter is created only once, so repeated calls pass the same instance to
        // addPresenter.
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
        loadDetailData();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onSetNetworkButtonClicked(View view) {
        LogInsurance.logInfo(TAG, "onClick setNetworkButton", null, false);
        BaseLibUtil.openNetworkSettings(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView() {
        networkFailLayout = findViewById(R.id.network_fail_layout);

        setNetworkButton = findViewById(R.id.set_network_button);
        int width = UiUtil.getScreenWidth(this);
        // The minimum width is half the screen; for example, a 1080 px wide screen gives 540 px.
        setNetworkButton.setMinWidth(width / 2);
    }

    /**
     * Runs on the first load and on each retry. When offline it shows the fail layout and stops.
     * Otherwise it hides that layout and checks the three extras. It sends the request only when
     * all extras are valid and the cached CategoryInfo at that position has a non-empty name.
     * Every other path ends with a log and no request.
     */
    public final void loadDetailData() {
        LogInsurance.logInfo(TAG, "initNormalDetailView start.", null, false);
        if (!Util.isNetworkConnected(BaseCommonContext.getAppContext())) {
            LogInsurance.logDebug(TAG, "network is not available.", false);
            networkFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        networkFailLayout.setVisibility(View.GONE);

        BaseBundle bundle = new SafeIntent(getIntent()).getExtras();
        if (null != bundle) {
            categoryListType = bundle.getString("category_list_type");
            String productCategoryNo = bundle.getString("product_category_no");
            // The default of -1 marks a missing position, so the check below rejects it.
            selectedCategoryPosition = bundle.getInt("selected_category", -1);

            LogInsurance.logInfo(TAG, "current categoryType is : " + categoryListType + ",selectedCategoryPosition is : "
                    + selectedCategoryPosition, null, false);

            if (TextUtils.isEmpty(productCategoryNo)
                    || TextUtils.isEmpty(categoryListType)
                    || selectedCategoryPosition < 0) {
                LogInsurance.logDebug(TAG, "initNormalDetailView end. get bundle error", false);
                // An empty header is set before giving up, so no request is made for bad extras.
                showHead("");
                return;
            }
            // Looks up the cached category by position and list type; that entry's name becomes
            // the header.
            CategoryInfo categoryInfo = ModuleCategoryProductDataManager.getInstance()
                    .getCategoryInfo(selectedCategoryPosition, categoryListType);
            if (null != categoryInfo) {
                String title = categoryInfo.getName();
                if (!TextUtils.isEmpty(title)) {
                    showHead(title);
                    presenter.requestCategoryProductDetail(productCategoryNo);
                    return;
                }
            }
        }
        LogInsurance.logDebug(TAG, "initNormalDetailView end. categoryInfo is error", false);
    }

    @Override
    public void showCategoryProduct(CategoryProductInfo categoryProductInfo) {
        // runOnUiThread runs the block at once on the main thread, or posts it there from another
        // thread, so the fragment transaction always happens on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty string is reported as the sort value when the response has no category.
                String categoryName = "";
                if (null != categoryProductInfo.getCategory()) {
                    categoryName = categoryProductInfo.getCategory().getName();
                } else {
                    LogInsurance.logDebug(TAG, "reportCategoryBiBusiness current name is null", false);
                }
                // Spot "1" tags this screen's enter event; the recommend screen reports "2".
                reportCategoryBi("insur_sort_sbr_enter",
                        "1",
                        categoryName);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Builds the list fragment from the list type and position stored by
                // loadDetailData, with the all-list entrance type and the open transaction.
                JumpPageCommonUtil.createProductsListFragment(CategoryProductDetailActivity.this, ft,
                        "entrance_type_all_list",
                        categoryListType,
                        selectedCategoryPosition,
                        null);

                LogInsurance.logInfo(TAG, "initNormalDetailView end. requestCategoryProductDetailInfo success. ", null, false);
            }
        });
    }


    @Override
    public void showError(final String errorCode, final String errorDesc) {
        // A failure is only logged; the header and visibility stay as loadDetailData left them.
        LogInsurance.logDebug(TAG, "initNormalDetailView end. requestCategoryProductDetailInfo error. errorCode is " + errorCode, false);
    }

    /**
     * Sends spot and sort in insertion order through the LinkedHashMap, as an event without a
     * request id.
     */
    private void reportCategoryBi(String event, String spot, String categoryName) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("spot", spot);
        param.put("sort", categoryName);
        BusinessBiUtil.reportBusinessBiWithoutRequestId(this, TAG, event, param, true);
    }
}
