/*
 * Hosts a promotion page in the shared fund web view. The intent's organId selects the organ from
 * the cached list, and the base class finishes the activity if that organ is not found.
 * activityId, productId and pageId are sent with the organ id to request the page URL. The URL
 * callback then loads the page through loadMainPage, using the Fund_006 report codes.
 */
package com.huawei.wallet.business.fund.ui;

import android.os.Bundle;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.business.fund.R;
import com.huawei.wallet.business.fund.presenter.FundOrganUrlPresenter;

/**
 * 推广活动内嵌webView
 */
public class FundPromotionWebViewActivity extends FundWebViewBaseActivity {
    public static final String TAG = FundPromotionWebViewActivity.class.getSimpleName();

    public FundOrganUrlPresenter urlPresenter;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_promotion_webview_layout;
    }

    @Override
    public void initView(Bundle data) {
        initData(data);
    }

    /**
     * 初始化activity数据
     */
    private void initData(Bundle data) {
        currentOrganId = new SafeIntent(getIntent()).getStringExtra("organId");
        // Besides resolving currentOrgan, loadOrganData saves this id as the current organ and
        // fills organList from the cache.
        loadOrganData();
        final String activityId = new SafeIntent(getIntent()).getStringExtra("activityId");
        final String productId = new SafeIntent(getIntent()).getStringExtra("productId");
        final String pageId = new SafeIntent(getIntent()).getStringExtra("pageId");

        if (urlPresenter != null) {
            // The response arrives in the base class's onOrganUrlRefreshed or onOrganUrlLoaded,
            // and both call loadMainPage below.
            urlPresenter.requestOrganUrlDetail(currentOrganId, activityId, productId, pageId);
        }
    }

    @Override
    public void addPresenters() {
        if (urlPresenter == null) {
            urlPresenter = new FundOrganUrlPresenter();
        }

        addPresenter(urlPresenter);
    }

    @Override
    public void loadMainPage(String url) {
        // Passes this page's own report codes; an empty url keeps whatever currentUrl was set
        // before.
        loadUrlWithReport(url, "Fund_006", "Fund_006003");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(R.id.fund_promotion_web_view_container);
    }
}
