/*
 * Lists the user's bill instalment records page by page in a pull-to-load list, and opens a detail
 * page for a tapped record. InstalmentRecordPresenter queries pages and calls back
 * onInstalmentRecordUpdated on success or onInstalmentRecordLoaded on failure. These callbacks
 * update the shared record list and the nextBeginIndex cursor, then post a message to
 * LocalHandler. The handler calls handleLoadResult, which picks one of three mutually exclusive
 * views through showViewState: network failure, empty, or list. Network connect events and taps on
 * the failure layout start a fresh query through initData. Pulling from the end requests the next
 * page while a cursor remains.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentRecordPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentRecordView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.BillInstalmentAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BillInstalmentActivity extends BaseMvpActivity implements PullToRefreshListView.PullToRefreshListener, IBaseView, InstalmentRecordView, View.OnClickListener {
    /**
     * Message codes that the presenter callbacks send to LocalHandler and that handleLoadResult
     * switches on.
     */
    public static final int MSG_QUERY_SUCCESS = 0;
    public static final int MSG_QUERY_FAIL = 1;
    public static final int MSG_QUERY_EMPTY = 2;
    /**
     * View states for showViewState; any value other than 1 or 2, such as 3, shows the list.
     */
    public static final int STATE_NETWORK_FAIL = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LIST = 3;
    public PullToRefreshListView listView;
    public LinearLayout emptyLayout;
    public LinearLayout networkFailLayout;
    public BillInstalmentAdapter adapter;
    /**
     * Paging cursor: empty means the next query asks for the first page and that no further page
     * is known after a load. It is reset to "" on failure and when a page comes back with no
     * records.
     */
    public String nextBeginIndex = "";

    /**
     * Created in the field initializer, so the handler is bound to the thread that constructs the
     * activity and messages run there.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * The same list object is handed to the adapter, so changes made here are what the list shows
     * after the adapter is refreshed in handleLoadResult.
     */
    public List<RepayInstalmentOverview> instalmentOverviews = new ArrayList();

    public HwButton setNetworkButton;

    public static final String TAG = "BillInstalmentActivity";

    /**
     * Page size sent to the presenter as a string with every query.
     */
    public static final String PAGE_SIZE = "10";

    public InstalmentRecordPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_instalment;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the failure layout retries the query; the button inside it opens the system
        // network settings instead.
        if (id == R.id.network_fail_layout) {
            LogC.infoWithFlag(TAG, "onClick network_fail_layout", false);
            onRetryNetwork();
        } else if (id == R.id.set_network_button) {
            LogC.infoWithFlag(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this);
        } else {
            LogC.infoWithFlag(TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showHead(R.string.huaweicard_repay_instalment_record);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onRetryNetwork() {
        // When still offline, the failure layout stays visible and no query is sent.
        if (NetworkUtil.isNetworkConnected(this)) {
            initData();
        } else {
            this.networkFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        initData();
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Losing the network switches straight to the failure layout, hiding any loaded list.
        showViewState(1);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        LogHuaweiCard.info(TAG, "click other", false);
        boolean handled = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return handled;
    }

    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info(TAG, "onPullFromEnd.", false);
        // Asks for the page starting at the stored cursor. With no cursor, it ends the load-more
        // spinner and disables further pulling, since no next page is known.
        if (!TextUtils.isEmpty(this.nextBeginIndex)) {
            this.presenter.queryInstalmentList(getIntentBankId(), this.nextBeginIndex, PAGE_SIZE);
        } else {
            this.listView.onLoadMoreComplete(true);
            this.listView.setPullFromEndDisable();
        }
    }

    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info(TAG, "onPullFromStart.", false);
    }

    /**
     * Creates a presenter if addPresenters has not yet done so, shows a loading dialog, and
     * queries from the current cursor. A call after pages have loaded therefore asks for the next
     * page, not the first.
     */
    private void initData() {
        if (this.presenter == null) {
            this.presenter = new InstalmentRecordPresenter();
        }
        showProgress(getString(R.string.loading));
        this.presenter.queryInstalmentList(getIntentBankId(), this.nextBeginIndex, PAGE_SIZE);
    }

    private void initListener() {
        this.adapter.setItemClickListener(new BillInstalmentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RepayInstalmentOverview repayInstalmentOverview) {
                // Double taps are filtered per instalment id, so quickly tapping two different
                // rows still opens both.
                if (WalletDoubleClickUtil.isDoubleClick(repayInstalmentOverview.getInstalmentId())) {
                    LogHuaweiCard.warn(BillInstalmentActivity.TAG, "click too fast", false);
                    return;
                }
                if (!NetworkUtil.isNetworkConnected(BillInstalmentActivity.this)) {
                    BillInstalmentActivity.this.showToast(R.string.nfc_bindcard_error_no_network_failed);
                } else if (!TextUtils.equals("2", repayInstalmentOverview.getStatus())) {
                    if (TextUtils.isEmpty(repayInstalmentOverview.getInstalmentId())) {
                        return;
                    }
                    String instalmentId = repayInstalmentOverview.getInstalmentId();
                    // Builds the launch intent from this activity's own intent, adds the
                    // instalment id and its current period, and retargets it at the detail
                    // activity.
                    SafeIntent safeIntent = new SafeIntent(BillInstalmentActivity.this.getIntent());
                    safeIntent.putExtra("instalmentId", instalmentId);
                    safeIntent.putExtra("intent_current_period", repayInstalmentOverview.getCurrentPeriod());
                    safeIntent.setClass(BillInstalmentActivity.this, BillInstalmentDetailActivity.class);
                    safeIntent.setFlags(536870912);
                    SafeStartActivityUtil.startActivityPlain(BillInstalmentActivity.this, safeIntent);
                    BillInstalmentActivity billInstalmentActivity = BillInstalmentActivity.this;
                    // The click is reported with the bank id only after the detail page has been
                    // started.
                    BusinessBiUtil.reportBiWithExtras(billInstalmentActivity, "huaweicard_billinstalment_instalmentlist_click", billInstalmentActivity.getIntentBankId(), null);
                }
            }
        });
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
    }

    private void handleLoadResult(Message message) {
        int i = message.what;
        // Success hands the accumulated list to the adapter, keeps pull-from-end loading enabled,
        // and closes the load-more spinner.
        if (i == 0) {
            cancelProgress();
            showViewState(3);
            this.adapter.setInstalmentOverviews(this.instalmentOverviews);
            this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            this.listView.onLoadMoreComplete(true);
            return;
        }
        // A failed query is shown with the empty layout, not the network-failure layout.
        if (i == 1) {
            cancelProgress();
            showViewState(2);
        } else if (i == 2) {
            cancelProgress();
            this.listView.setPullFromEndDisable();
            showViewState(2);
        } else {
            LogHuaweiCard.info(TAG, "handlerMesg default.", false);
        }
    }

    /**
     * Exactly one of the three areas is visible after any call.
     */
    public final void showViewState(int i) {
        if (i == 1) {
            this.networkFailLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        } else if (i == 2) {
            this.networkFailLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.networkFailLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        this.listView = (PullToRefreshListView) findViewById(R.id.hcard_bill_instalment_list);
        this.emptyLayout = (LinearLayout) findViewById(R.id.hcard_empty_consume_record_layout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.networkFailLayout = linearLayout;
        this.setNetworkButton = (HwButton) linearLayout.findViewById(R.id.set_network_button);
        this.listView.setPullToRefreshListener(this);
        // Only pulling from the end triggers loading; onPullFromStart only logs.
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setDividerHeight(0);
        BillInstalmentAdapter billInstalmentAdapter = new BillInstalmentAdapter(this, this.instalmentOverviews);
        this.adapter = billInstalmentAdapter;
        this.listView.setAdapter(billInstalmentAdapter);
    }

    @Override
    public void onInstalmentRecordLoaded(RepayInstalmentListResponse repayInstalmentListResponse) {
        // Failure path: clears the cursor and the records, then shows the empty state through
        // message 1. The stop-service dialog helper is then given the same response.
        this.nextBeginIndex = "";
        this.instalmentOverviews.clear();
        this.handler.sendEmptyMessage(1);
        StopServicesDialogManager.showStopServiceErrorDialog(this, repayInstalmentListResponse);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        InstalmentRecordPresenter instalmentRecordPresenter = new InstalmentRecordPresenter();
        this.presenter = instalmentRecordPresenter;
        addPresenter(instalmentRecordPresenter);
    }

    @Override
    public void onInstalmentRecordUpdated(RepayInstalmentListResponse repayInstalmentListResponse) {
        LogHuaweiCard.info(TAG, "queryInstalmentListSuccess...|curIndex: " + this.nextBeginIndex + ", nxtIndex: " + repayInstalmentListResponse.getNextBeginIndex(), false);
        // An empty page means an empty list when it was the first page (message 2). When earlier
        // pages exist, it means the end of the data, and the list stays shown (message 0).
        // Example: cursor "20" and no records leads to message 0 and the cursor becomes "", so the
        // next pull disables loading.
        if (ListUtils.isEmpty(repayInstalmentListResponse.getInstalmentInfos())) {
            if (TextUtils.isEmpty(this.nextBeginIndex)) {
                this.handler.sendEmptyMessage(2);
            } else {
                this.handler.sendEmptyMessage(0);
            }
            this.nextBeginIndex = "";
            return;
        }
        // Example: a first page of 10 records with next index "10" shows 10 rows, and the next
        // pull asks from "10".
        // A first-page response replaces the records loaded so far.
        if (TextUtils.isEmpty(this.nextBeginIndex)) {
            this.instalmentOverviews.clear();
        }
        // Later pages are appended to the records already loaded.
        this.instalmentOverviews.addAll(repayInstalmentListResponse.getInstalmentInfos());
        this.handler.sendEmptyMessage(0);
        // The cursor can be updated after posting, because the message is handled later on the
        // handler's thread.
        this.nextBeginIndex = repayInstalmentListResponse.getNextBeginIndex();
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity in memory.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BillInstalmentActivity> activityReference;

        public LocalHandler(BillInstalmentActivity billInstalmentActivity) {
            this.activityReference = new WeakReference<>(billInstalmentActivity);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            BillInstalmentActivity billInstalmentActivity = this.activityReference.get();
            // When the activity has already been collected, the message is logged and dropped.
            if (billInstalmentActivity == null) {
                LogHuaweiCard.error(BillInstalmentActivity.TAG, "BillInstalmentActivity is null.", false);
            } else {
                BillInstalmentActivity.dispatchMessage(billInstalmentActivity, message);
            }
        }
    }

    /**
     * Static bridge that lets the nested handler reach the private handleLoadResult.
     */
    public static void dispatchMessage(BillInstalmentActivity billInstalmentActivity, Message message) {
        billInstalmentActivity.handleLoadResult(message);
    }
}
