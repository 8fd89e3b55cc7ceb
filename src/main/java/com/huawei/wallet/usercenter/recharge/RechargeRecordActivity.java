/*
 * Shows the user's recharge records as a list grouped by month that grows as the user scrolls.
 * Pages of up to 100 records are fetched on a pool thread through RechargeRecordServer, using the
 * previous page's update time as the cursor. Each page is sorted newest first and appended to
 * allOrders, and the UI thread is told through LocalHandler messages. Each show-list message moves
 * up to ten more cached records into the adapter. It adds a title row for each month and marks the
 * first, middle, last or only row of each group with a background type. Reaching the end of the
 * list either reveals more cached records after one second or, once the cache runs low, fetches
 * the next page.
 */
package com.huawei.wallet.usercenter.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.recyclerview.RecyclerViewEx;
import com.huawei.wallet.newmessage.server.RechargeRecordServer;
import com.huawei.wallet.newmessage.server.bean.OrderRecordBean;
import com.huawei.wallet.newmessage.server.response.QueryRechargeRecordResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.usercenter.recharge.adapter.RecordAdapter;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RechargeRecordActivity extends BaseActivity {
    public static final String TAG = "RechargeRecordActivity";

    public static final String ORDER_TYPE_ALL = "all";

    /**
     * Number of records asked for per server request; getRecordData passes the same value as a
     * literal.
     */
    public static final int PAGE_SIZE = 100;

    /**
     * Maximum number of records moved from allOrders into the list at a time; getShowListData uses
     * the literal 10.
     */
    public static final int SHOW_PAGE_SIZE = 10;

    /**
     * Background types for record rows: first row of a month group, last row, and a group with
     * only one row. A middle row has a null type.
     */
    public static final String BG_TYPE_FIRST = "first";

    public static final String BG_TYPE_LAST = "last";

    public static final String BG_TYPE_HAS_ONE = "hasOne";

    public static final String MONTH_FORMAT = "yyyy年MM月";

    /**
     * Codes handled by LocalHandler: show the next batch, show the empty state, hide the empty
     * state. The senders use the matching literals 1001, 1002 and 1003.
     */
    public static final int MSG_SHOW_LIST = 1001;

    public static final int MSG_NO_RESULTS = 1002;

    public static final int MSG_HAS_RESULTS = 1003;

    public static final long LOAD_MORE_DELAY = 1000L;

    public RecyclerViewEx recordRecycler;

    public RecordAdapter recordAdapter;

    /**
     * Every record fetched so far, in fetch order. The pool thread appends to it and the UI thread
     * reads it, so both do so while synchronized on this list.
     */
    public List<OrderRecordBean> allOrders = new ArrayList<OrderRecordBean>();

    /**
     * The list handed to the adapter when it is created. getShowListData counts its type-2 rows to
     * learn how many records are already on screen.
     */
    public List<OrderRecordBean> showOrders = new ArrayList<OrderRecordBean>();

    /**
     * Becomes true once the server reports the end or a page comes back empty. Nothing in
     * this class sets it back to false, so later fetches are skipped. It is also the lock that
     * serializes getRecordData.
     */
    public final AtomicBoolean isAll = new AtomicBoolean(false);

    /**
     * Adapter position of the last visible row, refreshed on every scroll. It detects the end of
     * the list and is passed to appendRecords.
     */
    public int lastVisibleItem = 0;

    /**
     * Paging cursor taken from the last response; it is null for the first request.
     */
    public String lastUpdateTime;

    /**
     * Latest server response, written on the pool thread. It stays null until a fetch returns
     * something.
     */
    public QueryRechargeRecordResponse response;

    public NoNetworkView noNetView;

    public LinearLayout noResultsLayout;

    public HwTextView noResultsText;

    public HwProgressBar progressBar;

    public boolean needGetDataFromService = false;

    /**
     * Created while the activity is constructed, so it handles messages on that thread, and
     * messages sent from the pool thread are handled there.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive. A
     * message arriving after the activity is collected is dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<RechargeRecordActivity> activityRef;

        public LocalHandler(RechargeRecordActivity activity) {
            activityRef = new WeakReference<RechargeRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                LogC.errorWithFlagRaw(TAG, "handleMessage wkActivity is null", false);
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_LIST:
                    activityRef.get().getShowListData();
                    break;
                case MSG_NO_RESULTS:
                    // 0 and 8 are View.VISIBLE and View.GONE: the empty state is shown and the
                    // spinner is hidden.
                    activityRef.get().setNoResultsVisibility(0);
                    activityRef.get().setProgressBarVisibility(8);
                    break;
                case MSG_HAS_RESULTS:
                    activityRef.get().setNoResultsVisibility(8);
                    activityRef.get().setProgressBarVisibility(8);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the no-network view and returns false when offline; otherwise it hides that view and
     * returns true.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isConnectedAndAvailable(this.mContext)) {
            this.noNetView.setVisibility(View.VISIBLE);
            LogC.errorWithFlagRaw(TAG, "The network is not connected", false);
            return false;
        }
        this.noNetView.setVisibility(View.GONE);
        return true;
    }

    // Sorts the newest records first.
    public static int compareByUpdateTime(OrderRecordBean x, OrderRecordBean y) {
        // Update times are parsed as "yyyy-MM-dd HH:mm:ss". A later time sorts first, and equal
        // times keep their relative order because Collections.sort is stable.
        long time1 = TimeUtil.parseTimeMillis(x.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
        long time2 = TimeUtil.parseTimeMillis(y.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
        if (time1 < time2) {
            return 1;
        }
        if (time1 > time2) {
            return -1;
        }
        return 0;
    }

    private void initRefreshListener() {
        this.noNetView.setRefreshListener(view -> onRefreshClick(view));
    }

    private void reportOnCreate() {
        ReportUtil.newBuilder("event_id_recharge_record_onCreate")
                .setBiType().addCommonInfo(this).report();
    }

    private void setProgressBarVisibility(int visibility) {
        LogC.infoWithFlag(TAG, "setProgressBar isVisible is " + visibility, false);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(visibility);
        }
    }

    /**
     * Runs when the user reaches the end of the list. It either fetches the next page or shows the
     * spinner and reveals more cached records after LOAD_MORE_DELAY.
     */
    private void loadMore() {
        if (this.localHandler == null) {
            LogC.errorWithFlagRaw(TAG, "loadMore handler is null", false);
            return;
        }
        // Set by getShowListData when the cache held fewer than ten unseen records, so the next
        // load goes to the server instead of the cache.
        if (this.needGetDataFromService) {
            LogC.infoWithFlag(TAG, "loadMore isNeedGetDataFromService is " + this.needGetDataFromService, false);
            initDataLoad();
            return;
        }
        setProgressBarVisibility(0);
        this.localHandler.postDelayed(() -> continueLoadMore(), LOAD_MORE_DELAY);
    }

    /**
     * The adapter must exist before initListener attaches its click listener, and initView must
     * have found the views that initDataLoad uses.
     */
    private void initData() {
        this.recordAdapter = new RecordAdapter(this, this.showOrders);
        this.recordRecycler.setAdapter(this.recordAdapter);
        initDataLoad();
    }

    private void initListener() {
        this.recordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = RechargeRecordActivity.this.recordAdapter.getItemCount();
                LogC.infoWithFlag(RechargeRecordActivity.TAG, "initListener onScrollStateChanged itemCount = " + itemCount + ", newState = " + newState, false);
                // For example, with 20 rows and lastVisibleItem 19, the last row is on screen.
                boolean isEndScroll = (RechargeRecordActivity.this.lastVisibleItem + 1 == itemCount);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so loading starts only after scrolling
                // stops at the end. The repeat-click check on the list's id stops quick repeated
                // loads.
                if (newState == 0 && isEndScroll) {
                    if (WalletDoubleClickUtil.isRepeatIntClick(recyclerView.getId())) {
                        LogC.infoWithFlag(RechargeRecordActivity.TAG, "isDoubleClicked", false);
                        return;
                    }
                    RechargeRecordActivity.this.loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    // Keeps the previous position if the layout manager is missing.
                    RechargeRecordActivity.this.lastVisibleItem = (layoutManager == null) ? RechargeRecordActivity.this.lastVisibleItem : layoutManager.findLastVisibleItemPosition();
                    LogC.infoWithFlag(RechargeRecordActivity.TAG, "initListener onScrollStateChanged onScrolled lastVisibleItem = " + RechargeRecordActivity.this.lastVisibleItem, false);
                }
            }
        });
        this.recordAdapter.setItemClickListener((layout, orderNo) -> onRecordItemClick(layout, orderNo));
        checkNetwork();
        initRefreshListener();
    }

    private void initView() {
        showHead(getResources().getString(R.string.hw_recharge_recharge_record));
        this.noNetView = (NoNetworkView)findViewById(R.id.recharge_no_net_view);
        this.noResultsLayout = (LinearLayout)findViewById(R.id.search_no_results);
        this.noResultsText = (HwTextView)findViewById(R.id.tv_no_results_found);
        this.noResultsText.setText(R.string.hw_recharge_not_has_record);
        this.progressBar = (HwProgressBar)findViewById(R.id.rechargeRecord_progressBar_layout);
        this.recordRecycler = (RecyclerViewEx)findViewById(R.id.record_recycler);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO for the list container; the 1 below is vertical
        // orientation.
        this.recordRecycler.setImportantForAccessibility(2);
        this.recordRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
    }

    /**
     * Posts the empty state or hides it, then returns true only when the response holds current or
     * history orders. A null response shows the empty state only if nothing has been loaded yet.
     */
    public final boolean parseRecordData() {
        if (this.response == null) {
            this.localHandler.sendEmptyMessage(this.allOrders.size() == 0 ? 1002 : 1003);
            LogC.infoWithFlag(TAG, "parseRecodeData mResponse is null", false);
            return false;
        }
        if (ListUtils.isEmpty(this.response.getCurrentOrders()) &&
                ListUtils.isEmpty(this.response.getHistoryOrders())) {
            if (this.allOrders.size() == 0) {
                LogC.infoWithFlag(TAG, "parseRecodeData mResponse list is null", false);
                this.localHandler.sendEmptyMessage(1002);
                return false;
            }
            LogC.infoWithFlag(TAG, "parseRecodeData mResponse mResponseList size isNot 0", false);
            this.localHandler.sendEmptyMessage(1003);
            return false;
        }
        this.localHandler.sendEmptyMessage(1003);
        return true;
    }

    // Merges the first month group of the new page into the last group already shown.
    public final void setListItemBgType(List<OrderRecordBean> responseList) {
        // On the first batch there is no earlier group to continue.
        if (this.showOrders.size() == 0) {
            LogC.infoWithFlag(TAG, "setListItemBgType mResponseList first enter", false);
            return;
        }
        // After insertTitleTags, responseList starts with a title row, so its title is compared
        // with the month of the last row already shown.
        OrderRecordBean currentLastItem = this.showOrders.get(this.showOrders.size() - 1);
        String currentLastItemTitle = currentLastItem.getTitle();
        String readyFirstItemTitle = responseList.get(0).getTitle();
        if (!readyFirstItemTitle.equals(currentLastItemTitle)) {
            LogC.infoWithFlag(TAG, "setListItemBgType readyFirstItemTitle = currentLastItemTitle", false);
            return;
        }
        // The batch continues the month already on screen, so its duplicate title row is dropped.
        responseList.remove(0);
        // The old last row is no longer the end of its group: a single row becomes the first row,
        // and a last row becomes a middle row.
        if ("hasOne".equals(currentLastItem.getBgType())) {
            currentLastItem.setBgType("first");
        } else if ("last".equals(currentLastItem.getBgType())) {
            currentLastItem.setBgType(null);
        } else {
            LogC.infoWithFlag(TAG, "setListItemBgType getBgType else", false);
        }
        // Counts the new rows of the continued month to decide how the first of them is marked.
        int titleCount = 0;
        for (int i = 0; i < responseList.size(); i++) {
            if (currentLastItemTitle.equals(responseList.get(i).getTitle()))
                titleCount++;
        }
        LogC.infoWithFlag(TAG, "setListItemBgType titleCount = " + titleCount, false);
        // If only one new row belongs to that month, it was marked hasOne and now closes the group
        // as "last". Otherwise it was "first" and becomes a middle row.
        if (titleCount == 1) {
            responseList.get(0).setBgType("last");
        } else {
            responseList.get(0).setBgType(null);
        }
    }

    /**
     * Runs on the pool thread after each fetch. It merges current and history orders, sorts them
     * newest first and appends them to allOrders. It then asks the UI thread to show the next
     * batch.
     */
    public final void getAllData() {
        if (!parseRecordData()) {
            // A response with no orders ends paging. A null response does not, so a later fetch
            // may try again.
            if (this.response != null) {
                this.isAll.set(true);
            }
            LogC.infoWithFlag(TAG, "getAllData canParseData return false", false);
            return;
        }
        this.lastUpdateTime = this.response.getUpdateTime();
        // Once set, isAll stays true even if a later response says otherwise.
        this.isAll.set(this.isAll.get() || this.response.isAll());
        LogC.infoWithFlag(TAG, "getAllData canParseData isAll = " + this.isAll.get() + ", lastUpdateTime = " + this.lastUpdateTime, false);
        List<OrderRecordBean> orders = new ArrayList<OrderRecordBean>();
        if (!ListUtils.isEmpty(this.response.getCurrentOrders())) {
            orders.addAll(this.response.getCurrentOrders());
            LogC.infoWithFlag(TAG, "getAllData currentOrders size = " + this.response.getCurrentOrders().size(), false);
        } else {
            LogC.infoWithFlag(TAG, "getAllData getCurrentOrders is null", false);
        }
        if (!ListUtils.isEmpty(this.response.getHistoryOrders())) {
            orders.addAll(this.response.getHistoryOrders());
            LogC.infoWithFlag(TAG, "getAllData historyOrders size = " + this.response.getHistoryOrders().size(), false);
        } else {
            LogC.infoWithFlag(TAG, "getAllData getHistoryOrders is null", false);
        }
        Collections.sort(orders, (o1, o2) -> compareByUpdateTime(o1, o2));
        synchronized (this.allOrders) {
            this.allOrders.addAll(orders);
        }
        // Handled on the UI thread, where getShowListData moves the next batch into the adapter.
        this.localHandler.sendEmptyMessage(1001);
    }

    public final void initDataLoad() {
        if (!checkNetwork())
            return;
        // The request runs off the UI thread. getRecordData itself skips the fetch once isAll is
        // true.
        ThreadPoolFactory.executeByType(10010, "RechargeRecordActivity", "initData", () -> getRecordData());
    }

    /**
     * Example: with 25 cached records and 10 shown, needAddCount is 15 and records 10 to 19 are
     * shown. On the next call, 20 are shown, needAddCount is 5, records 20 to 24 are shown, and
     * needGetDataFromService becomes true because 5 is less than 10.
     */
    public final void getShowListData() {
        setProgressBarVisibility(8);
        List<OrderRecordBean> readyTitleList = new ArrayList<OrderRecordBean>();
        for (int i = 0; i < this.showOrders.size(); i++) {
            if (this.showOrders.get(i).getType() == 2)
                readyTitleList.add(this.showOrders.get(i));
        }
        int needAddCount;
        List<OrderRecordBean> readyShowListData;
        // Copies the slice while holding the lock so a concurrent append on the pool thread cannot
        // change it mid-read.
        synchronized (this.allOrders) {
            needAddCount = this.allOrders.size() - readyTitleList.size();
            List<OrderRecordBean> readyShowList = this.allOrders.subList(readyTitleList.size(), readyTitleList.size() +
                    Math.min(needAddCount, 10));
            readyShowListData = new ArrayList<OrderRecordBean>(readyShowList);
        }
        // Nothing cached is left to show, so it asks the server for another page.
        if (ListUtils.isEmpty(readyShowListData)) {
            LogC.infoWithFlag(TAG, "getShowListData readyShowList is empty", false);
            initDataLoad();
            return;
        }
        this.needGetDataFromService = false;
        // The first batch never sets the flag, because no records are shown yet.
        if (readyTitleList.size() != 0 && needAddCount < 10) {
            this.needGetDataFromService = true;
            LogC.infoWithFlag(TAG, "getShowListData isNeedGetDataFromService is true", false);
        }
        addMonthTitles(readyShowListData);
        this.recordAdapter.appendRecords(readyShowListData, this.lastVisibleItem);
    }

    public final void showProgress() {
        setProgressBarVisibility(0);
    }

    public final void getRecordData() {
        // Holding the isAll lock serializes fetches, so two quick loads cannot both request the
        // page after the same cursor.
        synchronized (this.isAll) {
            if (!this.isAll.get()) {
                UIUtil.runOnUiThread(() -> showProgress());
                RechargeRecordServer rechargeRecordServer = new RechargeRecordServer(this.mContext);
                // Asks for orders of type "all", up to 100, starting after the last update time
                // seen.
                this.response = rechargeRecordServer.queryRechargeRecordsPage("all", 100, this.lastUpdateTime);
                LogC.infoWithFlag(TAG, "getRecordData queryRechargeRecordData", false);
                getAllData();
            } else {
                LogC.infoWithFlag(TAG, "getRecordData isAll is true", false);
            }
        }
    }

    public final void onRecordItemClick(ConstraintLayout layout, long orderNo) {
        if (WalletDoubleClickUtil.isRepeatIntClick(layout.getId())) {
            LogC.infoWithFlag(TAG, "item isDoubleClicked", false);
            return;
        }
        // The details screen gets the order number as a string and "rechargeRecord" as its source.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, RechargeDetailsActivity.class);
        safeIntent.putExtra("orderNo", String.valueOf(orderNo));
        safeIntent.putExtra("source", "rechargeRecord");
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        // Sends two events under the same id: one with BI type and common info, and one with only
        // a log description.
        ReportUtil.newBuilder("event_id_click_recharge_record_item")
                .setBiType().addCommonInfo(this.mContext).addParam("click item", "click recharge record item").report();
        ReportUtil.newBuilder("event_id_click_recharge_record_item")
                .setLogDesc("click recharge record item").report();
    }

    /**
     * Runs one second after loadMore. With no response yet it only hides the spinner; otherwise it
     * shows the next cached batch.
     */
    public final void continueLoadMore() {
        if (this.response == null) {
            LogC.errorWithFlagRaw(TAG, "loadMore mResponse is null", false);
            setProgressBarVisibility(8);
            return;
        }
        getShowListData();
    }

    @HAInstrumented
    public final void onRefreshClick(View view) {
        // Only taps on the error reason text or error image retry; any other view id only reaches
        // the analytics call below.
        if (view.getId() == R.id.wallet_main_hwpay_net_error_reason || view
                .getId() == R.id.wallet_main_hwpay_net_error_image)
            if (!NetworkUtil.isConnectedAndAvailable(this.mContext)) {
                this.noNetView.setVisibility(View.VISIBLE);
            } else {
                this.noNetView.setVisibility(View.GONE);
                initDataLoad();
            }
        // Passes every click to the analytics instrumentation, whatever the network state.
        ViewClickInstrumentation.clickOnView(view);
    }

    // Sets the month title of each record and remembers where a new month starts.
    public final void addMonthTitles(List<OrderRecordBean> orders) {
        // Maps the index of each record that starts a new month to that month's title.
        Map<Integer, String> readyTitles = new HashMap<>(16);
        String lastMonthTitle = "";
        for (int i = 0; i < orders.size(); i++) {
            orders.get(i).setType(2);
            String updateTime = orders.get(i).getUpdateTime();
            LogC.infoWithFlag(TAG, "parseRecodeData updateTime = " + updateTime, false);
            // A record without an update time keeps no title and does not start a group.
            if (StringUtil.isEmpty(updateTime, false)) {
                LogC.errorWithFlagRaw(TAG, "parseRecodeData updateTime is null", false);
                continue;
            }
            // The title comes from the month resource string filled with the year and month as
            // integers; a part that cannot be parsed becomes 0.
            String titleName = String.format(Locale.ENGLISH, getResources()
                    .getString(R.string.bankcard_creditcard_bill_item_desc_month_time), new Object[] {
                            StringUtil.parseInt(DateUtil.formatDateString(updateTime, "yyyy-MM-dd HH:mm:ss", "yyyy"), 0),
                            StringUtil.parseInt(DateUtil.formatDateString(updateTime, "yyyy-MM-dd HH:mm:ss", "MM"), 0)
                    });
            orders.get(i).setTitle(titleName);
            if (!titleName.equals(lastMonthTitle)) {
                readyTitles.put(i, titleName);
                lastMonthTitle = titleName;
            }
        }
        // Sentinel entry one past the last record, telling insertTitleTags where the final group
        // ends.
        readyTitles.put(orders.size(), "lastTag");
        insertTitleTags(readyTitles, orders);
    }

    // Inserts a title row before each month group and marks the first and last row of every group.
    public final void insertTitleTags(Map<Integer, String> readyTitles, List<OrderRecordBean> orders) {
        // Counts the title rows inserted so far, so that indexes from the map, taken before
        // insertion, can be shifted to their current place.
        int offSet = 0;
        // Expects entries in ascending index order, ending with lastTag. Example with months A, A,
        // B: the map is {0:A, 2:B, 3:lastTag}. A title goes at 0 and r0 is marked first. r1 is
        // marked last and a title goes at 3. r2 is marked first, then becomes hasOne at lastTag.
        for (Map.Entry<Integer, String> entry : readyTitles.entrySet()) {
            if (!"lastTag".equals(entry.getValue())) {
                OrderRecordBean titleRecord = new OrderRecordBean();
                titleRecord.setType(1);
                titleRecord.setTitle(entry.getValue());
                int index = entry.getKey().intValue() + offSet;
                // Before opening a new group, it closes the one before: a row that opened its
                // group alone becomes hasOne, and any other row becomes last.
                if (index > 0) {
                    if ("first".equals(orders.get(index - 1).getBgType())) {
                        orders.get(index - 1).setBgType("hasOne");
                    } else {
                        orders.get(index - 1).setBgType("last");
                    }
                }
                orders.add(index, titleRecord);
                offSet++;
                // The record that started this month now sits one place after its title row and
                // opens the group.
                orders.get(entry.getKey().intValue() + offSet).setBgType("first");
            } else {
                // Closes the final group using the same rule and stops, since lastTag is the end.
                if ("first".equals(orders.get(entry.getKey().intValue() + offSet - 1).getBgType())) {
                    orders.get(entry.getKey().intValue() + offSet - 1).setBgType("hasOne");
                } else {
                    orders.get(entry.getKey().intValue() + offSet - 1).setBgType("last");
                }
                break;
            }
        }
        // Runs last, so the bg types set here can be merged with the group already on screen.
        setListItemBgType(orders);
    }

    public final void setNoResultsVisibility(int visibility) {
        this.noResultsLayout.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both use the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initView();
        initData();
        initListener();
        reportOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending results and any delayed load-more once the screen is destroyed.
        if (this.localHandler != null)
            this.localHandler.removeCallbacksAndMessages(null);
    }
}
