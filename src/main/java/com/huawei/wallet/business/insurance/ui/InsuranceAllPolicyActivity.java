/*
 * Lists the user's current insurance policies with a banner and a history menu entry. onCreate
 * builds the views, then loads data, then wires clicks. Policies come either from a policyList
 * intent extra or from InsurancePolicyListDataUtil, whose callback moves to the UI thread before
 * calling showPolicyList. showPolicyList sorts the result and splits it by status into
 * currentPolicies, which backs the adapter, and historyPolicies, which the menu passes to
 * InsuranceHistoryPolicyActivity. setLayoutVisibility switches three layouts together: network
 * failure, the list and the empty state. After each update, updateBannerLayout measures the rows
 * to place the banner below them or at the screen bottom.
 */
package com.huawei.wallet.business.insurance.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.adapter.InsurancePolicyListAdapter;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.business.insurance.http.impl.PolicyListCallBack;
import com.huawei.wallet.business.insurance.manager.InsuranceBannerManager;
import com.huawei.wallet.business.insurance.util.InsurancePolicyListDataUtil;
import com.huawei.wallet.business.insurance.util.InsuranceUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InsuranceAllPolicyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same 1000 ms window as the literal passed to WalletDoubleClickUtil in onOptionsItemSelected.
     */
    public static final int DOUBLE_CLICK_INTERVAL_MS = 1000;
    public static final String POLICY_FLAG_CURRENT = "0";
    public static final String POLICY_FLAG_HISTORY = "1";
    /**
     * The status values equal the literals showPolicyList passes to filterByStatus: "0" fills
     * currentPolicies and "1" fills historyPolicies.
     */
    public static final String POLICY_STATUS_EXPIRED = "1";
    public static final String POLICY_STATUS_VALID = "0";
    public static final String TAG = InsuranceAllPolicyActivity.class.getSimpleName();
    public LinearLayout bannerView;
    /**
     * Full sorted result of the last non-empty showPolicyList call; it is cleared before each
     * refill.
     */
    public List<InsurancePolicyEntity> allPolicies = new ArrayList();
    /**
     * The adapter's backing list, so it is filled in place and never reassigned;
     * notifyDataSetChanged only reflects changes made to this same object.
     */
    public List<InsurancePolicyEntity> currentPolicies = new ArrayList();
    /**
     * Expired policies, handed to the history screen and used for the report flag on the history
     * menu click.
     */
    public List<InsurancePolicyEntity> historyPolicies = new ArrayList();
    public LinearLayout networkFailLayout;
    public LinearLayout noPolicyLayout;
    public InsurancePolicyListAdapter policyListAdapter;
    /**
     * Can be invoked off the main thread, which is why the success path goes through runOnUiThread
     * before touching views.
     */
    public PolicyListCallBack policyListCallBack = new PolicyListCallBack() {

        @Override // com.huawei.wallet.business.insurance.http.impl.PolicyListCallBack
        public void onPolicyListLoaded(int responseCode, final List<InsurancePolicyEntity> policies) {
            String tag = InsuranceAllPolicyActivity.TAG;
            LogInsurance.logVerbose(tag, "PolicyListCallBack responseCode=" + responseCode, false);
            InsuranceAllPolicyActivity.this.allPolicies.clear();
            // 0 means success; -1 is logged as a network failure and any other code as a data
            // failure, and neither failure changes the visible layout.
            if (responseCode == 0) {
                InsuranceAllPolicyActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Visibility constants: 8 is View.GONE and 0 is View.VISIBLE, so only the
                        // list is shown.
                        InsuranceAllPolicyActivity.this.setLayoutVisibility(8, 0, 8);
                        InsuranceAllPolicyActivity.this.allPolicies.clear();
                        InsuranceAllPolicyActivity.this.showPolicyList(policies);
                    }
                });
            } else if (responseCode != -1) {
                LogInsurance.logVerbose(tag, "policyListResult, get data fail", false);
            } else {
                LogInsurance.logVerbose(tag, "policyListResult, get data network fail", false);
            }
        }
    };
    public InsurancePolicyListDataUtil policyListDataUtil;
    public PullToRefreshListView policyListView;
    public HwButton setNetworkButton;

    private void initData() {
        LogInsurance.logVerbose(TAG, "start to init Insurance data", false);
        // Without network only the failure layout shows and setup stops. The adapter and data
        // helper stay unset until a tap on that layout calls initData again.
        if (!Util.isNetworkAvailable(BaseCommonContext.getAppContext())) {
            setLayoutVisibility(0, 8, 8);
            return;
        }
        setLayoutVisibility(8, 0, 8);
        // The adapter is bound to currentPolicies, so only status "0" policies appear in the list.
        this.policyListAdapter = new InsurancePolicyListAdapter(this, this.currentPolicies);
        this.policyListView.setAdapter(this.policyListAdapter);
        this.policyListDataUtil = new InsurancePolicyListDataUtil(this.mContext, this.policyListCallBack);
        initBanner();
        // A caller that already has the policies passes them as the policyList extra, which skips
        // the server query.
        Serializable policyListExtra = new SafeIntent(getIntent()).getSerializableExtra("policyList");
        if (policyListExtra != null) {
            showPolicyList((List) policyListExtra);
        } else {
            queryPolicyList();
        }
    }

    private void initEvent() {
        LogInsurance.logVerbose(TAG, "start to init click Event", false);
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
        // Pull-to-refresh is turned off, so the list changes only through initData and the
        // callback.
        this.policyListView.setMode(PullToRefreshListView.Mode.DISABLED);
    }

    private void initView() {
        showHead(R.string.bankcard_insurance_all_policy);
        setContentView(com.huawei.wallet.business.insurance.R.layout.activity_insurance_all_policy_layout);
        UiUtil.applyCurrentPadding(findViewById(com.huawei.wallet.business.insurance.R.id.root));
        this.networkFailLayout = (LinearLayout) findViewById(com.huawei.wallet.business.insurance.R.id.network_fail_layout);
        this.setNetworkButton = (HwButton) findViewById(com.huawei.wallet.business.insurance.R.id.set_network_button);
        // Minimum button width is half the screen width, e.g. 540 px on a 1080 px wide screen.
        this.setNetworkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(this) / 2);
        this.policyListView = (PullToRefreshListView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_list);
        this.noPolicyLayout = (LinearLayout) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_no_policy_layout);
        // Inflated with no parent; updateBannerLayout later attaches it either over the content or
        // as a list footer.
        this.bannerView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(com.huawei.wallet.business.insurance.R.layout.view_insurance_all_policy_banner, null);
        // The list is shown by default while data loads.
        setLayoutVisibility(8, 0, 8);
    }

    private void queryPolicyList() {
        // Created on demand if initData has not made one; the result comes back through
        // policyListCallBack.
        if (this.policyListDataUtil == null) {
            this.policyListDataUtil = new InsurancePolicyListDataUtil(this.mContext, this.policyListCallBack);
        }
        this.policyListDataUtil.loadPolicyList();
    }

    /**
     * The arguments set, in order, the visibility of the network-failure layout, the policy list
     * and the empty-state layout; each view is skipped while still null.
     */
    private void setLayoutVisibility(int firstStatus, int secondStatus, int thirdStatus) {
        LinearLayout linearLayout = this.networkFailLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(firstStatus);
        }
        PullToRefreshListView pullToRefreshListView = this.policyListView;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setVisibility(secondStatus);
        }
        LinearLayout linearLayout2 = this.noPolicyLayout;
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(thirdStatus);
        }
    }

    public final void showPolicyList(List<InsurancePolicyEntity> list) {
        // Null or empty input shows only the empty-state layout and leaves all three lists as they
        // were.
        if (list == null || list.isEmpty()) {
            this.policyListAdapter.notifyDataSetChanged();
            this.policyListView.setVisibility(View.GONE);
            setLayoutVisibility(8, 8, 0);
            LogInsurance.logVerbose(TAG, "initPolicyList, policyList is empty", false);
        } else {
            this.allPolicies.clear();
            // Sorting happens before the split, so each status list is built from the sorted
            // result; new entries are appended to currentPolicies and historyPolicies.
            this.allPolicies.addAll(this.policyListDataUtil.sortPolicyList(list));
            this.currentPolicies.addAll(this.policyListDataUtil.filterByStatus(this.allPolicies, "0"));
            this.historyPolicies.addAll(this.policyListDataUtil.filterByStatus(this.allPolicies, "1"));
            // When every policy is expired, the empty-state layout shows even though history has
            // entries, which the menu still reaches.
            if (this.currentPolicies.size() > 0) {
                setLayoutVisibility(8, 0, 8);
            } else {
                setLayoutVisibility(8, 8, 0);
            }
            this.policyListAdapter.notifyDataSetChanged();
            LogInsurance.logVerbose(TAG, "initPolicyList, get data success", false);
        }
        // Runs in both branches and after notifyDataSetChanged, because banner placement measures
        // the adapter's current rows.
        updateBannerLayout();
    }

    /**
     * Runs on the pool task that initBanner schedules and only starts the manager's own banner
     * loading.
     */
    public static void queryBanner(InsuranceBannerManager insuranceBannerManager) {
        LogInsurance.logVerbose(TAG, "queryInsuranceBanner begin : all_policy_banner", false);
        insuranceBannerManager.initBanner();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // mContext must be set before initView, which inflates the banner with it, and before
        // initData builds the data helper.
        this.mContext = this;
        // Order matters: initView finds the views that initData toggles and fills, and initEvent
        // wires listeners onto them.
        initView();
        initData();
        initEvent();
    }

    @Override
    @RequiresApi(api = 21)
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.huawei.wallet.business.insurance.R.menu.all_policy_menu, menu);
        // The history item is always visible. In dark theme its icon is replaced by a tinted copy,
        // and if tintDrawable returns null the default icon stays.
        menu.findItem(com.huawei.wallet.business.insurance.R.id.history_policy).setVisible(true);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            Drawable iconVector = InsuranceUtil.tintDrawable(getDrawable(com.huawei.wallet.business.insurance.R.drawable.ic_insurance_history), ColorStateList.valueOf(ContextCompat.getColor(this, com.huawei.wallet.business.insurance.R.color.insurance_icon_dark_theme_tint)));
            if (iconVector != null) {
                menu.findItem(com.huawei.wallet.business.insurance.R.id.history_policy).setIcon(iconVector);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // super runs first for every item, including ignored repeats.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        // A second click on the same item within 1000 ms is ignored and reported as unhandled; any
        // other item is also left unhandled here.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(itemId, 1000L)) {
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return false;
        } else if (itemId != com.huawei.wallet.business.insurance.R.id.history_policy) {
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return false;
        } else {
            String tag = TAG;
            LogInsurance.logVerbose(tag, "click history policy icon", false);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // requestId is the click time in milliseconds since the epoch, as text.
            params.put("requestId", System.currentTimeMillis() + "");
            params.put("pageId", tag);
            params.put("actionId", "insur_his_policy_click");
            // policy_list_flg is 1 when at least one expired policy exists, otherwise 0.
            params.put("policy_list_flg", !this.historyPolicies.isEmpty() ? "1" : "0");
            WalletReportUtil.reportBIEvent("insur_his_policy_click", params);
            startHistoryPolicyActivity();
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return true;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (com.huawei.wallet.business.insurance.R.id.set_network_button == id) {
            LogInsurance.logVerbose(TAG, "onClick set_network_button", false);
            // This branch only opens network settings; reloading happens on a tap of the failure
            // layout.
            BaseLibUtil.openNetworkSettings(this);
        } else if (com.huawei.wallet.business.insurance.R.id.network_fail_layout == id) {
            LogInsurance.logVerbose(TAG, "onClick network_fail_layout", false);
            // A retry re-runs the whole setup, including a new adapter, data helper and banner
            // query.
            initData();
        } else {
            LogInsurance.logVerbose(TAG, "invalid click", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void initBanner() {
        if (this.bannerView != null) {
            final InsuranceBannerManager insuranceBannerManager = new InsuranceBannerManager(this, this.bannerView, 16, 328, 131);
            // The keys are set before the query is scheduled, so the background load sees them.
            insuranceBannerManager.setBannerKey("all_policy_banner");
            insuranceBannerManager.setBannerSpKey("insurance_policy_service_banner_sp");
            // The banner query is handed to ThreadPoolFactory rather than run inline in onCreate.
            ThreadPoolFactory.executeByType(10010, TAG, "queryInsuranceBanner", () -> queryBanner(insuranceBannerManager));
        }
    }

    // Pins the banner to the bottom when the list leaves room for it, otherwise appends it as a list footer.
    public final void updateBannerLayout() {
        // Usable height is the display height minus the status and navigation bars, e.g. 2340 - 80
        // - 130 = 2130 px.
        int availableHeight = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight()
                - com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this)
                - com.huawei.pay.ui.util.UiUtil.getNavigationBarHeight(this.mContext);
        int count = 0;
        // Each row is built through the adapter and measured with both specs 0, meaning
        // unconstrained, to add up the list's natural height.
        for (int i = 0; i < this.policyListAdapter.getCount(); i++) {
            View view = this.policyListAdapter.getView(i, null, this.policyListView);
            view.measure(0, 0);
            count += view.getMeasuredHeight();
        }
        this.bannerView.measure(0, 0);
        int measuredHeight = this.bannerView.getMeasuredHeight();
        // E.g. three 400 px rows plus a 300 px banner give 1500 < 2130, so the banner is overlaid;
        // with six rows (2700) it becomes a footer.
        if (count + measuredHeight < availableHeight) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 80 is Gravity.BOTTOM.
            layoutParams.gravity = 80;
            addContentView(this.bannerView, layoutParams);
            this.bannerView.setLayoutParams(layoutParams);
            return;
        }
        AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        this.bannerView.setLayoutParams(layoutParams2);
        // As a footer it scrolls with the list and shows only after the last policy.
        this.policyListView.addFooterView(this.bannerView);
    }

    public final void startHistoryPolicyActivity() {
        LogInsurance.logVerbose(TAG, "startHistoryPolicyActivity ,jump to HistoryInsurancePolicyActivity", false);
        SafeIntent historyPolicyIntent = new SafeIntent(new Intent());
        // historyPolicies is an ArrayList from its initializer, so the Serializable cast holds; it
        // is stored under the entityList key.
        historyPolicyIntent.putExtra("entityList", (Serializable) this.historyPolicies);
        historyPolicyIntent.setClass(this, InsuranceHistoryPolicyActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, historyPolicyIntent);
    }
}
