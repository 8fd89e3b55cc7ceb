/*
 * Runs an organ's main page inside the fund web view, with a toolbar spinner for switching between
 * cached organs. The current organ id comes from the saved state when the activity is recreated,
 * and from the launching intent otherwise. The organ's cached entry supplies a fallback main page
 * URL, while the presenters refresh the organ list and fetch the organ's URL, which the base class
 * passes to loadMainPage. Picking a different organ in the spinner saves it, swaps the fallback
 * URL and requests the new organ's URL. Picking the organ that is already cached only records the
 * click.
 */
package com.huawei.wallet.business.fund.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwspinner.widget.HwSpinner;
import com.huawei.wallet.business.fund.R;
import com.huawei.wallet.business.fund.adapter.FundOrganSpinnerAdapter;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.presenter.FundOrganListPresenter;
import com.huawei.wallet.business.fund.presenter.FundOrganUrlPresenter;
import com.huawei.wallet.business.fund.ui.viewinterface.FundOrganListView;
import com.huawei.wallet.business.fund.util.FundActivityUtil;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.FundSharedPreferencesUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.business.fund.view.FundSwitchOrganBubbleOperator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

/**
 * 机构主页 webView
 */
public class FundWebViewActivity extends FundWebViewBaseActivity implements FundOrganListView {
    public static final String TAG = FundWebViewActivity.class.getSimpleName();

    public FundOrganListPresenter organPresenter;

    public FundOrganUrlPresenter urlPresenter;

    /**
     * Spinner position used when no organ matches or there is nothing to match against.
     */
    public static final int DEFAULT_INDEX = 0;

    public HwSpinner organSpinner;

    public FundOrganSpinnerAdapter spinnerAdapter;

    public FundSwitchOrganBubbleOperator bubbleOperator;

    public TextView titleView;

    public static final int TIMEOUT_MILLIS = 8 * 1000;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fund_webview_layout;
    }

    @Override
    public void initView(Bundle data) {
        initData(data);
    }

    /**
     * 初始化ActionBar
     */
    public final void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.fund_hwtoolbar);
        adjustToolbarMargin(toolbar);
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        // The view is inflated without a parent and attached by setCustomView. Both the title text
        // and the organ spinner are looked up inside this custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.fund_customized_title_bar_layout, null);
        getActionBar().setCustomView(view);
        titleView = getActionBar().getCustomView().findViewById(R.id.title_tv);
        titleView.setText(R.string.fund_module_name);
    }

    /**
     * 设置起始margin
     */
    public final void adjustToolbarMargin(Toolbar toolbar) {
        // The new start margin is the existing start margin plus the extra start margin from
        // UiUtil plus the margin_m dimension. For example, 8px existing, 0 extra and a 16px
        // dimension give 24px. Params that are not MarginLayoutParams are left unchanged.
        int marginSize = UiUtil.getExtraMarginStart();
        if (toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            marginSize += getResources().getDimensionPixelSize(com.huawei.base.R.dimen.margin_m);
            int start = params.getMarginStart();
            params.setMarginStart(start + marginSize);
            toolbar.setLayoutParams(params);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        if (organSpinner == null) {
            return;
        }

        // Returning false from onSpinnerTouch leaves the touch unconsumed, so the spinner still
        // handles it and opens its dropdown.
        organSpinner.setOnTouchListener((view, event) -> onSpinnerTouch(view, event));
        if (spinnerAdapter != null) {
            spinnerAdapter.setItemClickListener(
                (view, position, organList) -> onBubbleClick(view, position, organList));
        }

        organSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FundActivityUtil.showThirdPartyTipsDelayed(getContext());
                // position maps straight into organList, because initSpinner built the adapter
                // from that same list.
                currentOrgan = organList.get(position);
                LogFund.infoMessage(TAG, "current organId: " + currentOrgan.getOrganId());
                currentOrganId = currentOrgan.getOrganId();

                // Re-selecting the organ already in the cache stops here without saving, reloading
                // or reporting. Only the click instrumentation runs.
                if (TextUtils.equals(currentOrganId, FundOrganSpUtil.getCachedOrganId())) {
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }

                FundOrganSpUtil.setCurrentOrganId(currentOrganId);
                // The main page becomes currentUrl now, so loadUrlWithReport still has a page to
                // load if the URL request returns an empty url.
                setCurrentUrl(currentOrgan.getMainpageUrl());
                if (urlPresenter != null) {
                    urlPresenter.requestOrganUrl(currentOrgan.getOrganId());
                }

                // 主页用户切换机构
                FundOperationReportUtil.reportFund001006();
                BusinessBiUtil.reportOpenFundFrom(mContext, TAG, "switchPopup", null);
                BusinessBiUtil.reportBusinessBi(mContext, TAG, "fund_main_page_bank_switch", null);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogFund.debug(TAG, "spinner onNothingSelected", false);
            }
        });
    }

    private void initSpinner() {
        organSpinner = getActionBar().getCustomView().findViewById(R.id.right_spinner);
        if (organSpinner == null) {
            return;
        }
        // With no cached organs the spinner is hidden and no adapter is created. As a result,
        // initListener sets no bubble item-click listener.
        if (ListUtils.isEmpty(organList)) {
            organSpinner.setVisibility(View.GONE);
            return;
        }
        organSpinner.setVisibility(View.VISIBLE);
        organSpinner.setDynamicWidthEnabled(true);

        spinnerAdapter = new FundOrganSpinnerAdapter(this, organList);
        organSpinner.setAdapter(spinnerAdapter);

        // The initial selection is the organ matching currentOrganId, or position 0 if none
        // matches.
        int index = findSelectedIndex();
        organSpinner.setSelection(index, true);
    }

    /**
     * The loop does not stop at a match, so it returns the last position whose id equals
     * currentOrganId. For example, ids [A, B, A] with current A give 2. A null list, a null id or
     * no match gives 0.
     */
    public final int findSelectedIndex() {
        if (organList == null || currentOrganId == null) {
            return DEFAULT_INDEX;
        }
        int index = DEFAULT_INDEX;
        for (int i = 0; i < organList.size(); i++) {
            if (TextUtils.equals(organList.get(i).getOrganId(), currentOrganId)) {
                index = i;
            }
        }
        return index;
    }

    private void initData(Bundle data) {
        // Saved state takes priority over the intent, so a recreated activity keeps the organ the
        // user switched to, which onSaveInstanceState stored.
        if (data != null) {
            currentOrganId = data.getString("organId");
        } else {
            currentOrganId = FundOrganSpUtil.getCurrentOrganId(getIntent());
        }
        loadOrganData();
        // For an unknown organ, loadOrganData has already called finish(); returning here also
        // skips the setup and network requests.
        if (currentOrgan == null) {
            return;
        }

        // 设置当前机构的主页地址
        setCurrentUrl(currentOrgan.getMainpageUrl());

        // These requests run only for a known organ. Their results come back through the list
        // callbacks below and through the base class's URL callbacks.
        if (organPresenter != null) {
            organPresenter.requestOrganList();
        }

        if (urlPresenter != null) {
            urlPresenter.requestOrganUrl(currentOrganId);
        }
    }

    @Override
    public void addPresenters() {
        if (organPresenter == null) {
            organPresenter = new FundOrganListPresenter();
        }

        addPresenter(organPresenter);

        if (urlPresenter == null) {
            urlPresenter = new FundOrganUrlPresenter();
        }

        addPresenter(urlPresenter);
    }

    @Override
    public void onSupportOrgansLoaded(FundSupportOrganResponse response) {
        LogFund.debug(TAG, "query fund organ list fail.", false);

        // Both list callbacks report the same code pair and pass the response along.
        final String errorCode = "Fund_002";
        final String errorDesc = "Fund_002002";
        FundOperationReportUtil.reportSupportOrgan(errorCode, errorDesc, response);
    }

    @Override
    public void onSupportOrgansRefreshed(FundSupportOrganResponse response) {
        LogFund.debug(TAG, "query fund organ list success.", false);

        List<FundOrganEntity> refreshedList = response.getMfundOrganInfos();
        // Only the stored list is updated. organList and the spinner adapter keep the list loaded
        // at start until the next launch.
        FundSharedPreferencesUtil.putList("organ_list", refreshedList);

        final String errorCode = "Fund_002";
        final String errorDesc = "Fund_002002";
        FundOperationReportUtil.reportSupportOrgan(errorCode, errorDesc, response);
    }

    @Override
    public void loadMainPage(String url) {
        // Uses the Fund_002 report codes for main page loads.
        loadUrlWithReport(url, "Fund_002", "Fund_002004");
    }

    public final boolean onSpinnerTouch(View view, MotionEvent event) {
        // Only the finger-up event counts, so a single tap hides the bubble and reports the popup
        // exposure once rather than on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismissBubble();
            BusinessBiUtil.reportBusinessBi(mContext, TAG, "fund_bank_switch_popup_exposure", null);
        }
        return false;
    }

    /**
     * Tapping the hint bubble hides it and opens the spinner dropdown in code, as if the spinner
     * itself had been tapped.
     */
    public final void onBubbleClick(View view, int position, List<FundOrganEntity> organList) {
        dismissBubble();
        organSpinner.performClick();
        BusinessBiUtil.reportBusinessBi(mContext, TAG, "fund_bank_switch_popup_exposure", null);
    }

    public final void showBubble() {
        // The switch-organ hint needs at least two organs; with zero or one, nothing is created or
        // shown.
        if (ListUtils.isEmpty(organList) || organList.size() <= 1) {
            return;
        }

        if (bubbleOperator == null) {
            // Created on first need and reused afterwards; onDestroy releases it.
            bubbleOperator = new FundSwitchOrganBubbleOperator(this);
        }
        bubbleOperator.show(organSpinner);
    }

    public final void dismissBubble() {
        if (bubbleOperator != null) {
            bubbleOperator.hideIfShowing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. initSpinner looks up the spinner in the custom view that initToolbar
        // installs. initListener needs the spinner and adapter that initSpinner creates.
        // showBubble anchors on that spinner.
        initToolbar();
        initWebView(R.id.fund_web_view_container);
        initSpinner();
        initListener();
        showBubble();

        FundOperationReportUtil.reportFund002003();
    }

    @Override
    public void onDestroy() {
        if (bubbleOperator != null) {
            bubbleOperator.release();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogFund.debug(TAG, "onSaveInstanceState starting", false);
        // initData reads this back from the "organId" key when the activity is recreated.
        outState.putString("organId", currentOrganId);
        super.onSaveInstanceState(outState);
    }
}
