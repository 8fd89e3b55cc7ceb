/*
 * Shows the banks that support opening an account, for the bank id passed in the intent. onCreate
 * reads the id, builds the list view, and asks SupportBankListPresenter for data only when the
 * network is up; otherwise it shows the network-failure layout. The presenter reports back through
 * the view-interface callbacks, which may arrive off the main thread, so each one posts its UI
 * work with runOnUiThread. The progress and failure layouts are driven together by
 * switchLayoutVisibility, and the retry button starts the query again.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.create.entity.SupportBankInfo;
import com.huawei.wallet.business.paychange.function.account.create.presenter.SupportBankListPresenter;
import com.huawei.wallet.business.paychange.function.account.create.ui.adapter.SupportBankListAdapter;

import java.util.LinkedList;
import java.util.List;

public class SupportBankListActivity extends BasePayActivity implements SupportBankListViewInterface, View.OnClickListener {

    /**
     * Created in initViews with this activity as its view, so callbacks arrive at the methods
     * below.
     */
    private SupportBankListPresenter presenter;

    /**
     * View. show bank list.
     */
    private ListView listView;

    private SupportBankListAdapter adapter;

    private LinearLayout progressBarLayout;

    private LinearLayout networkFailLayout;

    /**
     * Starts as an empty list shared with the adapter; refreshDataToUI later gives the adapter a
     * different list object instead of filling this one.
     */
    private List<SupportBankInfo> bankList;

    /**
     * Stays empty when the intent carries no data bundle; Bundle.getString gives null if the
     * bundle lacks the key.
     */
    private String bankId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support_bank);
        LogPayChange.info("InputBankActivity", "SupportBankListActivity start", false);

        // get bank id from intent data.
        readBankIdFromIntent();

        // initialize views.
        initViews();
    }

    private void readBankIdFromIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Without the data bundle the query runs with the default empty id.
        if (intent.getBundleExtra("dataBundleKey") == null) {
            return;
        }
        Bundle bundleData = intent.getBundleExtra("dataBundleKey");

        if (null != bundleData) {
            bankId = bundleData.getString("accountCreateBankId");
        }
    }

    /**
     * init views.
     */
    private void initViews() {
        showHead(getString(R.string.paychange_open_account));

        // init presenter.
        presenter = new SupportBankListPresenter(this);

        // init listView.
        listView = (ListView)findViewById(R.id.paychange_bank_listView);
        bankList = new LinkedList<>();
        adapter = new SupportBankListAdapter(this, bankList);
        // The adapter is attached before any data arrives, so the list first shows zero rows.
        listView.setAdapter(adapter);

        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        // process click event
        networkFailLayout.findViewById(R.id.set_network_button).setOnClickListener(this);

        // load data.
        if (NetworkUtil.isNetworkConnected(this)) {
            // Called on the main thread here, so runOnUiThread runs the switch at once and the
            // progress view shows before the query starts.
            showLoadingView();
            presenter.querySupportBankList(bankId);
        } else {
            // Offline state: progress hidden, failure layout shown, and no query is sent.
            switchLayoutVisibility(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Retry does not check the network again; it shows progress, hides the failure view, and
        // queries with the same bank id.
        if (vid == R.id.network_fail_layout || vid == R.id.set_network_button) {
            switchLayoutVisibility(View.VISIBLE, View.GONE);
            presenter.querySupportBankList(bankId);
        }
    }

    /**
     * Gives the presenter this activity as its Android context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refreshDataToUI(final List<SupportBankInfo> bankInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result leaves the current rows and the list object as they are.
                if (bankInfos.isEmpty()) {
                    return;
                }
                adapter.setList(bankInfos);
            }
        });
    }

    @Override
    public void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchLayoutVisibility(View.VISIBLE, View.GONE);
            }
        });
    }

    @Override
    public void dismissLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides both the progress and failure layouts, leaving only the list visible.
                switchLayoutVisibility(View.GONE, View.GONE);
            }
        });
    }

    /**
     * Arguments are ordered progress then failure, e.g. (GONE, VISIBLE) is the offline state; the
     * null checks allow calls before initViews has found the views.
     */
    private void switchLayoutVisibility(int progressVisible, int networkVisible) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkVisible);
        }
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressVisible);
        }
    }
}
