/*
 * Shows an insurance policy's coverage items in a scrolling list. onCreate inflates the layout and
 * clears the root's margins. initView then finds the list view, and initData binds an adapter to
 * the shared coverList before filling it from the launching intent's extras. The adapter holds the
 * same list instance, so appending to it and notifying refreshes the display.
 */
package com.huawei.wallet.business.insurance.ui;

import android.os.Bundle;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.adapter.InsuranceCoverListAdapter;
import com.huawei.wallet.business.insurance.entity.InsuranceCoverEntity;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsuranceCoverInfoActivity extends BaseWalletActivity {
    public static final String TAG = "InsuranceCoverInfoActivity";
    public InsuranceCoverListAdapter adapter;
    public ScrollToTopListView       coverListView;
    /**
     * Shared with the adapter, so it must be changed in place rather than reassigned, or the
     * adapter keeps showing the old list.
     */
    public List<InsuranceCoverEntity> coverList = new ArrayList<>();
    public String insuranceId;
    public String company;
    public String name;
    public String status;
    public String channel = null;

    private void initData() {
        LogInsurance.logVerbose(TAG, "initData begin", false);
        // The adapter is bound before the extras check, so the list view always has one, even when
        // it stays empty.
        adapter = new InsuranceCoverListAdapter(this, coverList);
        coverListView.setAdapter(adapter);
        SafeIntent intent = new SafeIntent(getIntent());
        // With no extras the activity stays open and shows an empty list instead of finishing.
        if (intent.getExtras() == null) {
            LogInsurance.logVerbose(TAG, "getIntentData is null.", false);
            return;
        }
        this.insuranceId = intent.getStringExtra("insuranceID");
        this.company = intent.getStringExtra("company");
        this.name = intent.getStringExtra("name");
        this.status = intent.getStringExtra("status");
        this.channel = intent.getStringExtra("channel");
        Serializable coverListObj = intent.getSerializableExtra("coverList");
        // A missing extra yields null and fails instanceof, so it finishes the activity just like
        // a wrong type. The element type is never checked.
        if (coverListObj instanceof List) {
            coverList.addAll((List) coverListObj);
            adapter.notifyDataSetChanged();
            LogInsurance.logVerbose(TAG, "initData end", false);
            return;
        }
        LogInsurance.logWarning(TAG, "getIntentData is wrong cast.", false);
        finish();
    }

    private void initView() {
        showHead(R.string.bankcard_insurance_cover);
        coverListView = findViewById(com.huawei.wallet.business.insurance.R.id.cover_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.business.insurance.R.layout.activity_insurance_cover_info_layout);
        UiUtil.setViewMargins(findViewById(com.huawei.wallet.business.insurance.R.id.insurance_cover_root),
            0, 0, 0, 0);
        // This must run before initData, which uses coverListView.
        initView();
        initData();
    }
}
