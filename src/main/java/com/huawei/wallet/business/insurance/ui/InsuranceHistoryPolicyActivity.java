/*
 * Lists past insurance policies passed in through the launching intent, showing exactly one of
 * three states: the policy list, an empty-history panel, or a network-failure panel. onCreate
 * binds the views, then wires click handling, then loads data; each later step uses views the
 * earlier one found. Loading first checks connectivity and, when offline, shows only the failure
 * panel. Tapping that panel reruns the load, while its settings button opens the system network
 * settings instead.
 */
package com.huawei.wallet.business.insurance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.adapter.InsurancePolicyListAdapter;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

public class InsuranceHistoryPolicyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "InsuranceHistoryPolicyActivity";

    /**
     * Backing list shared with the adapter; entries added here appear in the list view once
     * notifyDataSetChanged runs.
     */
    public List<InsurancePolicyEntity> policyList = new ArrayList<>();

    public LinearLayout noHistoryLayout;

    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public PullToRefreshListView policyListView;

    public InsurancePolicyListAdapter policyAdapter;

    /**
     * Set to 1 when the intent supplied at least one policy, else 0; reassigned on each load that
     * gets past the connectivity check.
     */
    public int hasHistory;

    /**
     * When offline this returns before the adapter is built, so the list has no adapter until a
     * retry finds a network.
     */
    private void initData() {
        LogInsurance.logVerbose(TAG, "start to initData", false);
        if (!Util.isNetworkAvailable(BaseCommonContext.getAppContext())) {
            updateViewVisibility(View.GONE, View.GONE, View.VISIBLE);
            return;
        }
        policyAdapter = new InsurancePolicyListAdapter(this, policyList);
        policyListView.setAdapter(policyAdapter);
        SafeIntent intent = new SafeIntent(getIntent());
        // The extra is used only when it is a List; a missing or differently typed value leaves
        // policyList empty, so the empty-history panel shows. The cast does not check element
        // types.
        if (intent.getSerializableExtra("entityList") instanceof List) {
            policyList.addAll((List<InsurancePolicyEntity>) intent.getSerializableExtra("entityList"));
        }
        hasHistory = policyList.size() > 0 ? 1 : 0;
        // The adapter already wraps policyList, so notifying it is enough to show the appended
        // entries.
        if (hasHistory > 0) {
            LogInsurance.logVerbose(TAG, "initData, history Policy is not empty", false);
            policyAdapter.notifyDataSetChanged();
            updateViewVisibility(View.VISIBLE, View.GONE, View.GONE);
        } else {
            LogInsurance.logVerbose(TAG, "initData, history Policy is empty", false);
            updateViewVisibility(View.GONE, View.VISIBLE, View.GONE);
        }
    }

    private void initEvent() {
        LogInsurance.logVerbose(TAG, "start to init click Event", false);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        // Pulling is disabled, so the list content changes only through initData.
        policyListView.setMode(PullToRefreshListView.Mode.DISABLED);
    }

    private void initView() {
        showHead(R.string.bankcard_insurance_history_policy);
        setContentView(com.huawei.wallet.business.insurance.R.layout.activity_insurance_history_policy_layout);
        UiUtil.applyRootViewStyle(findViewById(com.huawei.wallet.business.insurance.R.id.root));
        policyListView = (PullToRefreshListView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_history_policy_list);
        noHistoryLayout = (LinearLayout) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_no_history_policy_layout);
        networkFailLayout = (LinearLayout) findViewById(com.huawei.wallet.business.insurance.R.id.network_fail_layout);
        setNetworkButton = (HwButton) findViewById(com.huawei.wallet.business.insurance.R.id.set_network_button);
        // Starts with only the list visible; initData replaces this state right after, in the same
        // onCreate.
        updateViewVisibility(View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Each argument is a View visibility constant, and every caller passes VISIBLE to exactly one
     * of the three. The null checks skip any view not yet bound.
     */
    private void updateViewVisibility(int listVisibility, int noHistoryVisibility, int networkFailVisibility) {
        if (null != policyListView) {
            policyListView.setVisibility(listVisibility);
        }
        if (null != noHistoryLayout) {
            noHistoryLayout.setVisibility(noHistoryVisibility);
        }
        if (null != networkFailLayout) {
            networkFailLayout.setVisibility(networkFailVisibility);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mContext = this;
        initView();
        initEvent();
        initData();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (com.huawei.wallet.business.insurance.R.id.set_network_button == id) {
            LogInsurance.logVerbose(TAG, "onClick set_network_button", false);
            // Leaves this screen as it is; the data is reloaded only when the failure panel is
            // tapped.
            BaseLibUtil.gotoNetworkSetting(this);
        } else if (com.huawei.wallet.business.insurance.R.id.network_fail_layout == id) {
            LogInsurance.logVerbose(TAG, "onClick network_fail_layout", false);
            // Retry reruns the whole load, including the connectivity check, and appends the
            // intent's policies to policyList again.
            initData();
        } else {
            LogInsurance.logVerbose(TAG, "invalid click", false);
        }
        // Runs after every branch, including unknown ids, so each click is reported to the
        // analytics instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }
}
