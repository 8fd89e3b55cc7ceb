/*
 * Lists credit card repayment records page by page under a month filter, and opens the detail
 * screen for a tapped row. Choosing a month or pulling from the start asks the presenter for the
 * first page with an empty pageKey. Pulling from the end asks the presenter to build a key from
 * the records already held. Results come back through showRecords, which replaces the list, or
 * appendRecords, which extends it; both recompute isLastPage, run the presenter's filter and post
 * MESSAGE_REFRESH_UI. LocalHandler then calls refreshUi, which ends the pull gesture, hands the
 * list to the adapter and toggles the empty state.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentRecords;
import com.huawei.wallet.business.paychange.function.repayment.presenter.RepaymentRecordPresenter;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentRecordPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.adapter.RepaymentRecordAdapter;
import com.huawei.wallet.business.paychange.function.repayment.ui.adapter.RepaymentSpinnerAdapter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentRecordView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepaymentRecordListActivity extends CoinMultiCommonBaseActivity implements IRepaymentRecordView, AdapterView.OnItemClickListener {
    /**
     * The only message code refreshUi acts on; any other code is ignored.
     */
    public static final int MESSAGE_REFRESH_UI = 1030;

    /**
     * A page with fewer rows than this is treated as the last one.
     */
    public static final int PAGE_SIZE = 20;

    public static final String TAG = "RepaymentRecordListActivity";
    /**
     * Created during field initialization, so it uses the looper of the thread that constructs the
     * activity, and refreshUi runs on that thread.
     */
    public LocalHandler handler = new LocalHandler(this);
    public IRepaymentRecordPresenter presenter;
    public PullToRefreshListView listView;
    public RepaymentRecordAdapter recordAdapter;
    /**
     * The held list. showRecords and appendRecords replace this reference, so the adapter sees the
     * new list only after refreshUi passes it on.
     */
    public List<RepaymentRecords> records;
    public Spinner dateSpinner;
    public RepaymentSpinnerAdapter spinnerAdapter;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    /**
     * Empty means no month filter.
     */
    public String dateFilter = "";
    /**
     * Empty while loading the first page; refreshUi uses it to decide which pull animation to end.
     */
    public String pageKey = "";
    public List<String> dateDisplayList;
    public List<String> dateValueList;
    public boolean isLastPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate", false);
        initView();
        initData();
        bindListeners();
    }

    private void initView() {
        setContentView(R.layout.activity_repayment_record_list);
        showHead(R.string.bankcard_creditcard_repayment_record_title);
        listView = (PullToRefreshListView) findViewById(R.id.repayment_record_list);
        // Only pull-from-end is enabled, for loading further pages; refreshUi applies this mode
        // again while more pages remain.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        records = new ArrayList();
        recordAdapter = new RepaymentRecordAdapter(this, records);
        listView.setAdapter(recordAdapter);
        dateSpinner = (Spinner) findViewById(R.id.repayment_record_top_spinner_date);
        HwColumnSystem hwColumnSystem = new HwColumnSystem(mContext, 10);
        if (!ElderModeUtil.isElderModeActive()) {
            // Outside elder mode the drop-down width comes from the column system; in elder mode
            // the spinner keeps its default width.
            dateSpinner.setDropDownWidth((int) hwColumnSystem.r(2));
        }
        // The spinner shows the display list, and the value list is read by the same index, so the
        // two must stay aligned.
        dateDisplayList = PaychangeDateUtil.getMonthFilterOptions(this);
        dateValueList = PaychangeDateUtil.getMonthFilterValues(this);
        spinnerAdapter = new RepaymentSpinnerAdapter(this, dateDisplayList);
        dateSpinner.setAdapter(spinnerAdapter);
        emptyLayout = (LinearLayout) findViewById(R.id.repayment_record_list_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        emptyImage = (ImageView) findViewById(R.id.repayment_record_list_empty_image);
        // In the dark theme the empty-state image is tinted through GlideUtils.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            GlideUtils.tintImageView(emptyImage, -1);
        }
    }

    private void initData() {
        presenter = new RepaymentRecordPresenter(this);
    }

    private void bindListeners() {
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * When item is selected.
             */
            @HAInstrumented
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first option clears the month filter; any other position looks up the
                // matching value in dateValueList.
                if (position == 0) {
                    dateFilter = "";
                } else {
                    dateFilter = dateValueList.get(position);
                }
                // A new filter always restarts from the first page, so the result replaces the
                // list instead of being appended.
                pageKey = "";
                presenter.loadRecords(dateFilter, pageKey);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }

            /**
             * When nothing is selected.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setPullToRefreshListener(new PullToRefreshListView.PullToRefreshListener() {
            @Override
            public void onPullFromEnd() {
                // Nothing more to load once the last page has been shown.
                if (isLastPage) {
                    listView.onLoadMoreComplete(true);
                    return;
                }
                // The presenter derives the next page key from all records held so far; a
                // non-empty key later makes refreshUi end the load-more animation instead of the
                // header refresh.
                pageKey = presenter.buildRecordSummary(records);
                presenter.loadRecords(dateFilter, pageKey);
            }

            @Override
            public void onPullFromStart() {
                // Pulling from the start reloads the first page under the current month filter.
                pageKey = "";
                presenter.loadRecords(dateFilter, pageKey);
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void showRecords(List<RepaymentRecords> records) {
        // The last-page check uses the raw page size before filtering, so rows removed by the
        // filter do not end paging early.
        updateLastPageState(records);
        this.records = presenter.filterRecords(records);
        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    public final void updateLastPageState(List<RepaymentRecords> records) {
        // A page of 15 records sets the flag, while a full page of 20 clears it. A null page
        // clears it too, so paging continues after a null result.
        if (records != null && records.size() < PAGE_SIZE) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }
    }

    @Override
    public String getBankId6() {
        // Returns the bankId field inherited from the base activity.
        return bankId;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @HAInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that WalletDoubleClickUtil flags as a repeat is dropped. Every exit path below
        // still reports the click to analytics.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "onItemClick fast", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        LogPayChange.logWarn(TAG, "onItemClick", false);
        // The list has a header row, so the data index is one less than the position
        int newPosition = position - 1;
        // Position 0 gives -1 and is rejected, and so is any position past the end; position 3
        // maps to records[2].
        if (newPosition >= records.size() || newPosition < 0) {
            LogPayChange.logWarn(TAG, "onItemClick size is large", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        if (records.get(newPosition) == null) {
            LogPayChange.logWarn(TAG, "onItemClick object is null", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this, "RepaymentRecordListActivity", bankId, "success", "action_paychange_click_list_record_detail");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, RepaymentRecordDetailActivity.class);
        // The record is sent as a parcelable under the key the detail screen reads.
        intent.putExtra("recordInfoBundleKey", records.get(newPosition));
        SafeStartActivityUtil.startActivityPlain(this, intent);
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    @Override
    public void appendRecords(List<RepaymentRecords> records) {
        updateLastPageState(records);
        // New rows are added to the held list, and the whole accumulated list is filtered again,
        // not just the new page.
        this.records.addAll(records);
        this.records = presenter.filterRecords(this.records);
        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    public static class LocalHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished activity alive; if the
         * activity has been collected, the message is dropped.
         */
        public final WeakReference<RepaymentRecordListActivity> activityRef;

        public LocalHandler(RepaymentRecordListActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            RepaymentRecordListActivity activity = activityRef.get();
            if (activity != null) {
                activity.refreshUi(msg);
            }
        }
    }

    private void refreshUi(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_UI:
                // An empty pageKey means a first-page load, from a month change or a pull from the
                // start, which ends the header refresh; otherwise a load-more completes.
                if (StringUtil.isEmpty(pageKey, true)) {
                    listView.onHeaderRefreshComplete();
                } else {
                    listView.onLoadMoreComplete(true);
                }
                // Pull-from-end is enabled again only while more pages may remain; after the last
                // page the current mode is left unchanged.
                if (!isLastPage) {
                    listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                }
                recordAdapter.setRecords(records);
                // An empty list hides the list view and shows the empty layout instead; any rows
                // bring the list back.
                if (records.size() == 0) {
                    LogPayChange.logWarn(TAG, "handleMessage|MESSAGE_REFRESH_UI|emptyLayout visible", false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    LogPayChange.logWarn(TAG, "handleMessage|MESSAGE_REFRESH_UI|emptyLayout gone", false);
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
