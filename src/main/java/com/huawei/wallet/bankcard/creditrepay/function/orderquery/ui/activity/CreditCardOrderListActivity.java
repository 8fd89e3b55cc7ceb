/*
 * Shows a credit card repayment record list. onCreate shows a progress view and runs
 * CardRepayListTask on the thread pool, whose callback posts a result code to a main-thread
 * Handler. On a result, the handler works out per-month totals over allOrders, sizes a page to
 * about one screen, and copies the first page into displayedOrders, the list the adapter renders.
 * Pulling from the end appends further pages. A month popup, opened from the first row's date
 * area, jumps to one of the last six months by rebuilding displayedOrders up to that month, and
 * loadedCount, pageSize and monthCount are kept in step across all these paths.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.CardRepayListTask;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode.CreditCardOrderInfo;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.ui.adapter.CreditCardOrderListAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own pull-to-refresh listener and as the click listener for the network-failure
 * views; initPullToRefresh enables only pulling from the end.
 */
public class CreditCardOrderListActivity extends BaseActivity implements PullToRefreshListView.PullToRefreshListener, View.OnClickListener {

    private Button setNetworkButton;
    private LinearLayout progressBarLayout;
    private LinearLayout emptyBillInfoLayout;
    private LinearLayout networkFailLayout;
    private PullToRefreshListView orderListView;
    private CreditCardOrderListAdapter orderAdapter;
    /**
     * Orders per page, set by calculateVisibleItemCount from the screen height; stays 0 until a
     * first result is handled.
     */
    private int pageSize = 0;
    /**
     * How many leading entries of allOrders are already in displayedOrders; each page load starts
     * reading allOrders at this index.
     */
    private int loadedCount = 0;
    /**
     * Whole result of the last successful request, replaced rather than merged;
     * calculateMonthlyTotals expects orders of one month to sit next to each other.
     */
    private List<CreditCardOrderInfo> allOrders = new LinkedList<>();
    /**
     * The adapter is given this same instance in initViews, so it is changed in place with clear
     * and add; assigning a new list would leave the adapter showing the old one.
     */
    private List<CreditCardOrderInfo> displayedOrders = new LinkedList<>();
    /**
     * Scratch list for the page built by onPullFromEnd, which clears it first.
     */
    private List<CreditCardOrderInfo> pageOrders = new LinkedList<>();
    private PopupWindow monthPopupWindow;
    /**
     * Popup TextViews filled in order by fillMonthOptions: index 0 gets the current month and
     * index 5 the month five back.
     */
    private int[] monthTextIds = {R.id.month1, R.id.month2, R.id.month3, R.id.month4, R.id.month5, R.id.month6};
    /**
     * Number of distinct year-month groups in allOrders as counted by calculateMonthlyTotals;
     * isShowBottomTip picks the footer text from it.
     */
    private int monthCount = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10001 means the request failed because of the network
            if (msg.what != 10001) {
                // Both 10000 (success) and 10002 (other failure) reach this branch; on 10002
                // allOrders keeps its earlier contents, which before any success is the empty
                // list, so the empty view is shown.
                calculateMonthlyTotals();
                // Runs after the totals because those set the isMonthlyItem flags that the height
                // estimate reads.
                calculateVisibleItemCount();
                // Example: 30 orders with pageSize 13 show items 0 to 12 and leave loadedCount at
                // 13 for the next pull; 10 orders all fit, so pulling is disabled at once.
                if (allOrders.size() <= pageSize) {
                    displayedOrders.addAll(allOrders);
                    orderListView.setPullFromEndDisable();
                    loadedCount = allOrders.size();
                } else {
                    for (int i = 0; i < pageSize; i++) {
                        displayedOrders.add(allOrders.get(i));
                    }
                    loadedCount += pageSize;
                }

                // Arguments are in the order progress, network failure, order list, empty state.
                if (orderAdapter == null || displayedOrders.isEmpty()) {
                    setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                } else {
                    isShowBottomTip();
                    orderAdapter.notifyDataSetChanged();
                    setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                }
            } else {
                displayedOrders.clear();
                if (orderAdapter != null && !displayedOrders.isEmpty()) {
                    orderAdapter.notifyDataSetChanged();
                }
                // Only the network-failure layout stays visible; tapping it retries through
                // onClick.
                setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        }
    };

    private CreditCardOrderListAdapter.OnButtonClickLitener mItemClickListener = new CreditCardOrderListAdapter.OnButtonClickLitener() {
        @Override
        public void onButtonClick(View view, int position) {
            int viewId = view.getId();
            // position indexes displayedOrders, the adapter's backing list, so the detail screen
            // receives the tapped order.
            if (R.id.ll_content == viewId) {
                CreditCardOrderInfo orderInfo = displayedOrders.get(position);
                if (orderInfo != null) {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.putExtra("creditCardOrderInfo", orderInfo);
                    intent.setClass(CreditCardOrderListActivity.this, CreditCardOrderDetailActivity.class);
                    SafeStartActivityUtil.startActivity(CreditCardOrderListActivity.this, intent);
                }
            } else if (R.id.ll_date == viewId && 0 == position) {
                toggleMonthPopup(view);
            }
        }
    };

    private CommonCallBack repayListCallBack = new RepayListBack();

    /**
     * Adapts the generic CommonCallBack to typed arguments; it runs on the task's thread, so it
     * touches no views and only forwards a message code to the handler.
     */
    class RepayListBack implements CommonCallBack {

        private RepayListBack() {
        }

        public void callBack(int subEvent, Object object, Object objectError) {
            handleResult(subEvent, (List<CreditCardOrderInfo>) object, (ErrorInfo) objectError);
        }

        /**
         * Code 0 becomes message 10000, -1 becomes 10001 and any other code 10002; a null list on
         * success leaves allOrders as it was.
         */
        public void handleResult(int rescode, List<CreditCardOrderInfo> list, ErrorInfo errorInfo) {
            if (rescode == 0) {
                LogC.i("CreditCardOrderListActivity ", "RepayStatusBack success .", false);
                if (list != null) {
                    allOrders = list;
                }
                handler.sendEmptyMessage(10000);
            } else if (rescode == -1) {
                handler.sendEmptyMessage(10001);
            } else {
                if (errorInfo != null) {
                    LogC.i("CreditCardOrderListActivity ", "RepayStatusBack fail." + rescode, false);
                }
                handler.sendEmptyMessage(10002);
            }

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // showLoadingProgress also sends the request, so loading starts as soon as the views
        // exist.
        showLoadingProgress();
        initPullToRefresh();
    }

    private void initViews() {
        showHead(getString(R.string.bankcard_creditcard_repayment_record_title));
        setContentView(R.layout.activity_credit_card_repaymentorder_list);

        UiUtil.adapterRing(findViewById(R.id.root));

        emptyBillInfoLayout = (LinearLayout) findViewById(R.id.empty_bill_info_layout);
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        setNetworkButton = (Button) networkFailLayout.findViewById(R.id.set_network_button);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        setNetworkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2);

        orderListView = (PullToRefreshListView) findViewById(R.id.order_list);
        // The adapter keeps a reference to displayedOrders, which is how later additions reach the
        // screen after notifyDataSetChanged.
        orderAdapter = new CreditCardOrderListAdapter(this, this.displayedOrders, mItemClickListener);
        orderListView.setAdapter(orderAdapter);
    }

    private void requestOrderList() {

        Map<String, String> reqParams = new HashMap();
        reqParams.put("orderTime", "");

        CardRepayListTask task = new CardRepayListTask(this, reqParams, this.repayListCallBack);
        // Runs off the main thread; the outcome comes back through repayListCallBack.
        ThreadPoolManager.getInstance().execute(task);
    }

    public void onClick(View v) {
        // Fast repeated taps are ignored, so a double tap does not send two requests.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (R.id.network_fail_layout == v.getId()) {
            LogC.i("CreditCardOrderListActivity ", "onClick network_fail_layout", false);

            // Retry shows the progress view and sends the request again.
            showLoadingProgress();
        } else {
            if (R.id.set_network_button == v.getId()) {
                LogC.i("CreditCardOrderListActivity ", "onClick set_network_button", false);
                BaseLibUtil.jumpToSettings(getApplicationContext());

            } else {
                LogC.i("CreditCardOrderListActivity ", "onClick", false);
            }

        }
    }

    public void showLoadingProgress() {
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        LogC.i("CreditCardOrderListActivity ", "showLoadingProgress", false);

        requestOrderList();
    }

    /**
     * Each view is skipped while its field is still null.
     */
    private void setViewVisibility(int progresses, int networkFail, int orderInfoList, int emptyInfoList) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progresses);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFail);
        }
        if (orderListView != null) {
            orderListView.setVisibility(orderInfoList);
        }
        if (emptyBillInfoLayout != null) {
            emptyBillInfoLayout.setVisibility(emptyInfoList);
        }
    }

    /**
     * Writes each month group's sum on its first order and flags the later orders of the group as
     * monthly items. Example: orders A and B in one month (status "2", 100 and 50) then C in
     * another (status "1", 30): A gets "150.0", B is flagged, C gets "0.0", monthCount ends at 2.
     */
    private void calculateMonthlyTotals() {
        double monthSum = 0.00;
        int index = 0;
        // The first group is counted up front and each change of year-month adds one, so an empty
        // list still leaves 1.
        monthCount = 1;
        for (int i = 0; i < allOrders.size(); i++) {
            if (i == 0) {
                // Only status "2" orders add to the sum; other orders still belong to their group
                // but contribute 0.
                if ("2".equals(allOrders.get(i).getOrderStatus())) {
                    monthSum = Double.parseDouble(allOrders.get(i).getAmount());
                }
                allOrders.get(i).setTotalAmount(String.valueOf(monthSum));
                index = i;
            } else {
                // 相同年月
                if (DateUtil.isSameMoment(allOrders.get(i - 1).getOrderCreateTime(), "yyyy-MM", allOrders.get(i).getOrderCreateTime(), "yyyy-MM")) {
                    if ("2".equals(allOrders.get(i).getOrderStatus())) {
                        monthSum += Double.parseDouble(allOrders.get(i).getAmount());
                    }
                    allOrders.get(i).setMonthlyItem(true);
                    // The last order closes the open group by writing the final sum on the group's
                    // first order.
                    if (i == allOrders.size() - 1) {
                        allOrders.get(index).setTotalAmount(String.valueOf(monthSum));
                    }
                } else {
                    monthCount++;
                    // A month change closes the previous group on its first order before the new
                    // group's sum starts.
                    allOrders.get(index).setTotalAmount(String.valueOf(monthSum));
                    if ("2".equals(allOrders.get(i).getOrderStatus())) {
                        monthSum = Double.parseDouble(allOrders.get(i).getAmount());
                    } else {
                        monthSum = 0.00;
                    }

                    if (i == allOrders.size() - 1) {
                        allOrders.get(i).setTotalAmount(String.valueOf(monthSum));
                    }
                    index = i;
                }
            }
        }

    }

    // The page size is the number of items needed to fill one screen.
    private void calculateVisibleItemCount() {
        // Accumulated in pixels, compared with the screen height.
        double height = 0.00;
        for (int i = 0; i < allOrders.size(); i++) {
            // Set on every step, so if the screen never fills, pageSize ends as the list size; an
            // empty list leaves the previous value.
            this.pageSize = i + 1;
            // Group-leading orders count 120dp plus a 10dp gap (not for the first), flagged
            // followers 60dp, each times density. Example: density 3 and a 2400px screen, one
            // leader then followers: 360 + 180k reaches 2400 at k = 12, giving pageSize 13.
            if (true == allOrders.get(i).isMonthlyItem()) {
                height += 60 * getResources().getDisplayMetrics().density;
            } else {
                if (i != 0) {
                    height += 10 * getResources().getDisplayMetrics().density;
                }
                height += 120 * getResources().getDisplayMetrics().density;
            }
            if (height >= com.huawei.pay.ui.util.UiUtil.getScreenHeight(CreditCardOrderListActivity.this)) {
                return;
            }
        }
    }

    private void initPullToRefresh() {
        this.orderListView.setPullToRefreshListener(this);
        // Only pull-from-end is set, so onPullFromStart just logs.
        this.orderListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
    }

    public void onPullFromStart() {
        LogC.i("CreditCardOrderListActivity ", " onPullFromStart.", false);
    }

    /**
     * Example: 30 orders, pageSize 13, loadedCount 13: 17 remain, so items 13 to 25 are added and
     * loadedCount becomes 26; the next pull adds the last 4 and disables pulling.
     */
    public void onPullFromEnd() {
        LogC.i("CreditCardOrderListActivity ", " onPullFromEnd.", false);
        pageOrders.clear();
        int surplusSize = allOrders.size() - loadedCount;
        // When exactly pageSize remain, pulling stays enabled this time; the next pull builds an
        // empty page and the branch below disables it. With pageSize 0 the page is always empty.
        if (surplusSize >= pageSize) {
            for (int i = 0; i < pageSize; i++) {
                pageOrders.add(allOrders.get(loadedCount + i));
            }
            loadedCount = loadedCount + pageSize;
        } else {
            for (int i = 0; i < surplusSize; i++) {
                pageOrders.add(allOrders.get(loadedCount + i));
            }
            loadedCount = allOrders.size();
            orderListView.setPullFromEndDisable();
        }
        if (orderAdapter == null || pageOrders.isEmpty()) {
            orderListView.setPullFromEndDisable();
            LogC.i("CreditCardOrderListActivity ", " need not load more data!.", false);
        } else {
            displayedOrders.addAll(pageOrders);
            isShowBottomTip();
            orderAdapter.notifyDataSetChanged();
            LogC.i("CreditCardOrderListActivity ", " load new data.", false);
            // Ends the pull animation after new rows are appended.
            orderListView.onPullFromEndComplete(false);
        }
    }

    /**
     * Finds the first order whose year-month label equals the chosen popup text, then rebuilds
     * displayedOrders so it runs through that order plus one more page.
     */
    private void scrollToMonth(String monthStr) {
        int monthIndex = 0;
        boolean isHave = false;
        for (int i = 0; i < allOrders.size(); i++) {
            pageOrders.add(allOrders.get(i));
            String month = DateUtil.getDateInfo(allOrders.get(i).getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM");
            String date = DateUtil.getDateInfo(allOrders.get(i).getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy");
            // Built the same way as in fillMonthOptions so string equality can match; parseInt
            // drops a leading zero, turning "05" into "5".
            String yearAndMonth = String.format(Locale.ENGLISH, mContext.getResources().getString(R.string.bankcard_creditcard_bill_item_desc_month_time), date, String.valueOf(Integer.parseInt(month)));

            if (yearAndMonth.equals(monthStr)) {
                monthIndex = i;
                isHave = true;
                break;
            }

        }
        // Paging restarts from zero; the list is rebuilt rather than extended.
        if (isHave) {
            loadedCount = 0;
            displayedOrders.clear();

            orderListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            if (allOrders.size() <= pageSize) {
                displayedOrders.addAll(allOrders);
                orderListView.setPullFromEndDisable();
                loadedCount = allOrders.size();
            } else {
                // Example: 40 orders, pageSize 13, match at index 20: items 0 to 19 are added,
                // then 20 remain (more than 13), so items 20 to 32 follow and loadedCount becomes
                // 33.
                for (int i = 0; i < monthIndex; i++) {
                    displayedOrders.add(allOrders.get(i));
                }
                loadedCount = loadedCount + monthIndex;
                int surplusSize = allOrders.size() - loadedCount;
                // Uses a strict comparison, so when exactly pageSize remain they are taken by the
                // else branch and pulling is disabled at once.
                if (surplusSize > pageSize) {
                    for (int i = 0; i < pageSize; i++) {
                        displayedOrders.add(allOrders.get(loadedCount + i));
                    }
                    loadedCount = loadedCount + pageSize;
                } else {
                    for (int i = 0; i < surplusSize; i++) {
                        displayedOrders.add(allOrders.get(loadedCount + i));
                    }
                    loadedCount = allOrders.size();
                    orderListView.setPullFromEndDisable();
                }
            }

            if (orderAdapter != null && !displayedOrders.isEmpty()) {
                isShowBottomTip();
                orderAdapter.notifyDataSetChanged();
            }

            if (monthIndex < allOrders.size()) {
                orderListView.setSelection(monthIndex + 1);
            } else {
                orderListView.setSelection(monthIndex);
            }
        } else {
            // No loaded order falls in the chosen month.
            showToast(getResources().getString(R.string.bankcard_creditcard_no_record));
        }
    }

    /**
     * Fills the six popup labels with the current month and the five before it, newest first;
     * monthPopupWindow must already exist.
     */
    private void fillMonthOptions() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < 6; ++i) {
            // A fresh Calendar on each pass means the offset -i counts from now rather than adding
            // up.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            String month = DateUtil.getDateInfo(sdf.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss", "MM");
            String date = DateUtil.getDateInfo(sdf.format(calendar.getTime()), "yyyy-MM-dd HH:mm:ss", "yyyy");
            String yearAndMonth = String.format(Locale.ENGLISH, mContext.getResources().getString(R.string.bankcard_creditcard_bill_item_desc_month_time), date, String.valueOf(Integer.parseInt(month)));
            ((TextView) monthPopupWindow.getContentView().findViewById(monthTextIds[i])).setText(yearAndMonth);
        }
    }

    private void toggleMonthPopup(View parentView) {
        // A second tap while the popup is open just closes it.
        if (null != monthPopupWindow && monthPopupWindow.isShowing()) {
            monthPopupWindow.dismiss();
            return;
        }

        // A new popup is inflated on each open; -2 is WRAP_CONTENT for both width and height.
        LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_credit_card_pop, null);
        monthPopupWindow = new PopupWindow(parent, -2, -2);
        monthPopupWindow.setOutsideTouchable(true);
        monthPopupWindow.setFocusable(true);
        monthPopupWindow.showAsDropDown(parentView);

        fillMonthOptions();
    }

    /**
     * Takes the label of the tapped month view from the popup's content view, which is still held
     * after dismiss, and jumps to that month; the popup must have been created first.
     */
    public void onClickEvent(View v) {
        monthPopupWindow.dismiss();
        String monthStr = ((TextView) monthPopupWindow.getContentView().findViewById(v.getId())).getText().toString();
        scrollToMonth(monthStr);
    }

    /**
     * The footer text appears only when the list is non-empty and every order is loaded; fewer
     * than six month groups picks the first resource, otherwise the second, and null is passed in
     * every other case.
     */
    public void isShowBottomTip() {
        if (!displayedOrders.isEmpty() && loadedCount == allOrders.size()) {
            if (monthCount < 6) {
                orderAdapter.isShowBottom(getString(R.string.bankcard_creditcard_load_half_a_year_tip));
            } else {
                orderAdapter.isShowBottom(getString(R.string.bankcard_creditcard_load_not_half_a_year_tip));
            }
        } else {
            orderAdapter.isShowBottom(null);
        }
    }

}
