/*
 * Shows a transport card's refund and deregistration records, grouped under year-month headings in
 * an expandable list that stays fully expanded. On each resume a pool thread reads a server
 * dictionary switch into supportShowRecordsDelete and only then starts the chain that loads the
 * data. That chain waits for the NFC API to initialise, loads the supported card list, and fetches
 * orders only when some card allows manual refund. The orders come back through one of two result
 * callbacks, which filter them, sort them newest first, bucket them into the shared groupKeys and
 * orderGroups lists, and hand those lists to the adapter. A child click opens a detail screen
 * chosen by record kind and clears that order's pushed red-dot marker.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOrdersCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryRefundOrders;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RefundOrderNew;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.RefundRecordsAdapter;
import com.huawei.nfc.carrera.ui.bus.util.RefundRecordsUtil;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the order queries, the card list query, the retry buttons and list
 * child clicks, so every result lands in the methods below.
 */
public class BuscardRefundRecordsActivity extends BusBaseActivity
        implements QueryOrderCallback, QueryRefundOrdersCallback, QuerySupportedTrafficCardListCallback, View.OnClickListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Dictionary name and item name sent in queryDeleteCardSwitch to read the switch that decides
     * whether order-type "5" records are listed.
     */
    public static final String DELETE_DIC_NAME = "nfc_buscard_records_delete";

    public static final String DELETE_ITEM_NAME = "is_support_show_records_delete";
    public static final String TAG = "BuscardRefundRecordsActivity";

    public RefundRecordsAdapter refundRecordsAdapter;

    /**
     * Parallel to groupKeys: the list at index i holds the records shown under the heading
     * groupKeys[i], in newest-first order.
     */
    public final List<List<RefundOrderNew>> orderGroups = new ArrayList<>();

    /**
     * Heading-to-list index that only addToMonthGroup fills; onOrdersResult groups without it.
     */
    public final Map<String, List<RefundOrderNew>> orderGroupMap = new HashMap<>();

    public final ArrayList<String> groupKeys = new ArrayList<>();

    public View netUnavailableView;

    public RelativeLayout rootView;

    public HwProgressBar loadingProgressBar;

    public View emptyView;

    public HwTextView loadingText;

    public ExpandableListView expandableListView;

    /**
     * Written on a pool thread in queryDeleteCardSwitch and read in the result callbacks, hence
     * volatile; it starts true and nothing here sets it back once the server turns it off.
     */
    public volatile boolean supportShowRecordsDelete = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_records);
        initView();
    }

    private void initView() {
        showTitle();
        this.emptyView = findViewById(R.id.refund_records_empty_data);
        this.loadingProgressBar = (HwProgressBar) findViewById(R.id.listview_center_progress);
        this.loadingText = (HwTextView) findViewById(R.id.tv_isloading);
        this.rootView = (RelativeLayout) findViewById(R.id.root_view);
        this.expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        setupListView();
        this.netUnavailableView = findViewById(R.id.net_unavailable_ui);
        findViewById(R.id.nfc_bus_net_un).setOnClickListener(this);
        findViewById(R.id.nfc_bus_net_error_reason).setOnClickListener(this);
        findViewById(R.id.nfc_bus_net_refresh).setOnClickListener(this);
        initLayout();
        // The adapter is built over the same list objects that the result callbacks later fill.
        this.refundRecordsAdapter = new RefundRecordsAdapter(this, this.orderGroups, this.groupKeys);
        this.expandableListView.setAdapter(this.refundRecordsAdapter);
    }

    private void initLayout() {
        // Resets the screen to the loading state so a retry starts from a clean view.
        showLoading();
        this.emptyView.setVisibility(View.GONE);
        this.netUnavailableView.setVisibility(View.GONE);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The two error-view buttons reset the layout and reload the card list without re-reading
        // the delete switch; the refresh button only opens the system network settings.
        if (id != R.id.nfc_bus_net_un && id != R.id.nfc_bus_net_error_reason) {
            if (id == R.id.nfc_bus_net_refresh) {
                LogC.i(TAG, getClassName() + " Click on nfc_bus_net_refresh ");
                BaseLibUtil.openNetworkSetting(getApplicationContext());
            }
        } else {
            LogC.i(TAG, getClassName() + " Click on nfc_bus_net_un or nfc_bus_net_error_reason");
            initLayout();
            querySupportList();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    private String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always reloads the switch and then the
        // records.
        queryDeleteCardSwitch();
    }

    public final void setupListView() {
        // The adapter draws its own headers, so the default group arrow is turned off.
        this.expandableListView.setGroupIndicator(null);
        this.expandableListView.setOverScrollMode(2);
        this.expandableListView.setOnGroupClickListener(GROUP_CLICK_LISTENER);
        this.expandableListView.setOnChildClickListener(this);
    }

    // Groups stay expanded: group clicks are consumed.
    public static ExpandableListView.OnGroupClickListener GROUP_CLICK_LISTENER = new ExpandableListView.OnGroupClickListener() {
        @Override
        @HAInstrumented
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            ViewClickInstrumentation.groupClickOnExpandableListView(parent, v, groupPosition);
            return true;
        }
    };

    public final void querySupportList() {
        // Moves the API lookup off the calling thread.
        ThreadPoolFactory.execute(10010, TAG, "querySupportList", () -> connectNfcOpenApi());
    }

    public final void connectNfcOpenApi() {
        Context applicationContext = getApplicationContext();
        NFCOpenApi nFCOpenApi = Router.getNFCOpenApi(applicationContext);
        // Without the API the load chain stops here and no result callback will arrive.
        if (nFCOpenApi == null) {
            LogC.i(TAG, "getNFCOpenApi failed");
            return;
        }
        // runAfterInit holds the card list query until the API has finished initialising.
        nFCOpenApi.runAfterInit(applicationContext, () -> queryTrafficCardList(applicationContext));
    }

    public final void queryTrafficCardList(Context context) {
        LogicApiFactory.createCardInfoLogicApi(context).querySupportedTrafficCardList(this);
    }

    @Override
    public void onTrafficCardList(Map<String, SupportedTrafficCardListItem> trafficCardItems) {
        // A late callback after the screen has started closing is logged and ignored, so no views
        // are touched.
        if (isFinishing()) {
            LogC.i(TAG, "querySupportedTrafficCardListCallback, activity is finishing");
        } else {
            handleTrafficCards(trafficCardItems);
        }
    }

    public final void handleTrafficCards(Map<String, SupportedTrafficCardListItem> trafficCardItems) {
        // A null or empty map, or no card that both supports manual refund and has a non-empty
        // issuer id, ends with the empty or offline view instead of an order query.
        if (trafficCardItems == null || trafficCardItems.isEmpty()) {
            showEmptyView();
            LogC.e(TAG, "trafficCardItems is empty");
            return;
        }
        List<SupportedTrafficCardListItem> trafficCards = new ArrayList<>(trafficCardItems.values());
        if (ListUtils.isEmpty(trafficCards)) {
            LogC.e(TAG, "trafficCards is empty");
            showEmptyView();
            return;
        }
        boolean isShowRefund = false;
        Iterator<SupportedTrafficCardListItem> it = trafficCards.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SupportedTrafficCardListItem trafficCard = it.next();
            if (trafficCard.isSupportManualRefund() && !StringUtil.isEmpty(trafficCard.getIssuerId(), true)) {
                isShowRefund = true;
                break;
            }
        }
        if (isShowRefund) {
            queryRefundOrders();
            return;
        }
        LogC.e(TAG, "isShowRefund is false");
        showEmptyView();
    }

    private void queryRefundOrders() {
        String serviceID;
        // The account region picks both the service id and the query: one path returns refund
        // orders with record logs, the other returns plain orders; this activity is the callback
        // for either.
        boolean isChinaGlobal = AccountComonUtil.isChinaGlobal();
        if (isChinaGlobal) {
            serviceID = "t_vfc_guiminka";
        } else {
            serviceID = "AE1101010";
        }
        if (isChinaGlobal) {
            LogicApiFactory.createCardOperateLogicApi(this).queryRefundOrders(serviceID, 7, this);
        } else {
            LogicApiFactory.createCardOperateLogicApi(this).queryOrderByStatus(serviceID, 7, this);
        }
    }

    public final void showLoading() {
        ProgressBarManager.show(this.loadingProgressBar, this.loadingText);
        // 0.3f is the position factor passed to the progress bar placement helper.
        UiUtil.adjustProgressBarPosition(this, this.rootView, this.loadingProgressBar, 0.3f);
    }

    @Override
    public void onOrdersResult(int resultCode, int page, List<RefundOrder> entryOrderItemList, ErrorInfo pErrorInfo) {
        // Plain orders are wrapped into the same RefundOrderNew shape that the other query
        // returns, so sorting and the adapter handle both alike.
        List<RefundOrderNew> orderList = toRefundOrderNews(entryOrderItemList);
        hideProgress();
        this.refundRecordsAdapter.clearData();
        LogC.i(TAG, "queryOrderCallback resultCode: " + resultCode);
        // A failed call or an empty list, including a null one, shows the empty view or the
        // offline view.
        if (resultCode != 0 || ListUtils.isEmpty(orderList)) {
            showEmptyView();
            LogC.i(TAG, "queryOrderCallback,show empty view");
            return;
        }
        List<RefundOrderNew> orderItemList = null;
        // Drops orders without a time and sorts newest first, in place on orderList.
        filterAndSortOrders(orderList);
        String cardSnInfoNfcCard = new PushRefundInfoUtil(this).getRefundOrders();
        for (RefundOrderNew refundOrderItem : orderList) {
            QueryRefundOrders orderItem = refundOrderItem.getRefundOrders();
            // When the server switch is off, order-type "5" records are skipped entirely, so they
            // get neither a red dot nor a group.
            if (this.supportShowRecordsDelete || !"5".equals(orderItem.getOrder().getOrderType())) {
                if (matchesOrder(cardSnInfoNfcCard, orderItem.getOrder())) {
                    refundOrderItem.setRedPoint(true);
                }
                // Times shorter than seven characters cannot supply a "yyyy-MM" prefix, so those
                // orders are left out of the list.
                if (!(orderItem.getOrder().getOrderTime() == null || orderItem.getOrder().getOrderTime().length() < 7)) {
                    String maxTime = formatMonthYear((String) orderItem.getOrder().getOrderTime().subSequence(0, 7), this);
                    // A new group is opened only for an unseen month; an order from a month
                    // already seen goes into the group opened last, which is its own month only
                    // because the list is sorted by time.
                    if (!this.groupKeys.contains(maxTime) || this.groupKeys.size() == 0) {
                        this.groupKeys.add(maxTime);
                        orderItemList = new ArrayList<>();
                        this.orderGroups.add(orderItemList);
                    }
                    // Stays null until the first group is opened, which keeps the append safe.
                    if (orderItemList != null) {
                        orderItemList.add(refundOrderItem);
                    }
                }
            }
        }
        addFooterItem();
    }

    @Override
    public void onRefundOrdersResult(int resultCode, int page, List<RefundOrderNew> refundOrderList, ErrorInfo pErrorInfo) {
        hideProgress();
        this.refundRecordsAdapter.clearData();
        LogC.i(TAG, "queryRefundOrdersCallback resultCode: " + resultCode);
        // Same failure rule as onOrdersResult: a non-zero code or no records shows the empty or
        // offline view.
        if (resultCode != 0 || ListUtils.isEmpty(refundOrderList)) {
            showEmptyView();
            LogC.i(TAG, "queryRefundOrdersCallback,show empty view");
            return;
        }
        filterAndSortOrders(refundOrderList);
        String cardSnInfoNfcCard = new PushRefundInfoUtil(this).getRefundOrders();
        for (RefundOrderNew refundOrderItem : refundOrderList) {
            EntrustPrepayRecordLogVo recordLog = refundOrderItem.getRecordLog();
            // Deregistration records are grouped by their creation time and bypass both the delete
            // switch and the red-dot check.
            if (recordLog != null) {
                addToMonthGroup(refundOrderItem, recordLog.getCreateTime());
                continue;
            }
            QueryRefundOrders orderItem = refundOrderItem.getRefundOrders();
            if (!this.supportShowRecordsDelete && "5".equals(orderItem.getOrder().getOrderType())) {
                continue;
            }
            if (matchesOrder(cardSnInfoNfcCard, orderItem.getOrder())) {
                refundOrderItem.setRedPoint(true);
            }
            addToMonthGroup(refundOrderItem, orderItem.getOrder().getOrderTime());
        }
        addFooterItem();
    }

    // Puts the order into the group of its year-month, creating the group when needed.
    public final void addToMonthGroup(RefundOrderNew refundOrderItem, String time) {
        // For example, a time of "yyyy-MM-dd HH:mm:ss" gives the key source "yyyy-MM"; shorter or
        // null times are skipped. Because the map looks up the group, records from one month join
        // the same group even when they are not adjacent.
        if (time != null && time.length() >= 7) {
            // An unparsable prefix formats to "", so every such record shares one group with an
            // empty heading.
            String groupKey = formatMonthYear(time.substring(0, 7), BaseCommonContext.getContext());
            List<RefundOrderNew> orderItemList;
            if (!this.groupKeys.contains(groupKey)) {
                this.groupKeys.add(groupKey);
                orderItemList = new ArrayList<>();
                this.orderGroupMap.put(groupKey, orderItemList);
                this.orderGroups.add(orderItemList);
            } else {
                orderItemList = this.orderGroupMap.get(groupKey);
            }
            if (orderItemList != null) {
                orderItemList.add(refundOrderItem);
            }
        }
    }

    public final String formatMonthYear(String yearMonth, Context context) {
        Calendar calendar = parseYearMonth(yearMonth);
        if (calendar != null) {
            // 65572 is the flag set given to DateUtils.formatDateTime for the heading text.
            return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), 65572);
        }
        return "";
    }

    public final Calendar parseYearMonth(String yearMonth) {
        Calendar calendar = null;
        // Needs exactly one dash; for instance "2x-05" splits into two parts, while a string with
        // more or fewer dashes yields null and, in turn, an empty heading.
        String[] yearMonthArray = yearMonth.split("-");
        if (yearMonthArray.length == 2) {
            // Starts from the current time, so any field that is not overwritten keeps today's
            // value.
            calendar = Calendar.getInstance();
            try {
                calendar.set(1, Integer.parseInt(yearMonthArray[0]));
                // Calendar months count from zero, so "05" is stored as month index 4.
                calendar.set(2, Integer.parseInt(yearMonthArray[1]) - 1);
            } catch (NumberFormatException e) {
                // On a non-numeric part the remaining fields keep their current values, yet a
                // calendar is still returned.
                LogC.e(TAG, "getFomatorYearMonth, NumberFormatException");
            }
            // Pins the first day of the month so the day of the call does not leak into the
            // result.
            calendar.set(5, 1);
        }
        return calendar;
    }

    public final List<RefundOrderNew> toRefundOrderNews(List<RefundOrder> entryOrderItemList) {
        List<RefundOrderNew> orderNewItemList = new ArrayList<>();
        // A null or empty input gives an empty list, never null.
        if (!ListUtils.isEmpty(entryOrderItemList)) {
            for (RefundOrder refundOrderItem : entryOrderItemList) {
                // Each order keeps its card name and red-dot flag; the second QueryRefundOrders
                // argument is always false here.
                orderNewItemList.add(new RefundOrderNew(new QueryRefundOrders(refundOrderItem.getOrder(), false), refundOrderItem.getCardName(), refundOrderItem.isRedPoint()));
            }
        }
        return orderNewItemList;
    }

    @SuppressLint("SimpleDateFormat")
    public final void filterAndSortOrders(List<RefundOrderNew> orderList) {
        // Record logs need a non-empty creation time and orders need a non-null order time;
        // entries failing either test are removed so the comparator has a time to read.
        Iterator<RefundOrderNew> iterator = orderList.iterator();
        while (iterator.hasNext()) {
            RefundOrderNew orderItem = iterator.next();
            EntrustPrepayRecordLogVo entrustPrepayRecordLogVo = orderItem.getRecordLog();
            if (entrustPrepayRecordLogVo != null) {
                if (StringUtil.isEmpty(entrustPrepayRecordLogVo.getCreateTime(), true)) {
                    iterator.remove();
                }
            } else if (orderItem.getRefundOrders().getOrder().getOrderTime() == null) {
                iterator.remove();
            }
        }
        orderList.sort(new DateComparator());
    }

    // Sorts orders newest first.
    public static class DateComparator implements Comparator<RefundOrderNew>, Serializable {
        private static final long serialVersionUID = 1;

        @Override
        public int compare(RefundOrderNew paramT1, RefundOrderNew paramT2) {
            boolean before;
            try {
                // A new formatter is built on each compare, so no formatter state is shared
                // between calls.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Reads only the first 19 characters, the "yyyy-MM-dd HH:mm:ss" part; a shorter
                // string throws in substring, is caught as a RuntimeException, and the pair is
                // then treated as equal.
                Date orderTime1 = sdf.parse(getSortDate(paramT1).substring(0, 19));
                Date orderTime2 = sdf.parse(getSortDate(paramT2).substring(0, 19));
                if (orderTime1 == null) {
                    return 0;
                }
                if (orderTime1.equals(orderTime2)) {
                    return 0;
                }
                // Returning 1 when the first is earlier puts it after the second: times of 10:00
                // and 11:00 on one day give 1, so 11:00 comes first.
                before = orderTime1.before(orderTime2);
                if (before) {
                    return 1;
                }
                return -1;
            } catch (RuntimeException e) {
                LogC.i(BuscardRefundRecordsActivity.TAG, "BuscardRefundRecordsActivity invertOrderList  ParsePosition exception");
                return 0;
            } catch (Exception e2) {
                LogC.i(BuscardRefundRecordsActivity.TAG, "BuscardRefundRecordsActivity invertOrderList ParsePosition exception");
                return 0;
            }
        }

        public final String getSortDate(RefundOrderNew paramT2) {
            if (paramT2.getRecordLog() != null) {
                return paramT2.getRecordLog().getCreateTime();
            }
            // A record with neither a log nor an order yields "", which fails in substring and
            // compares as equal.
            return paramT2.getRefundOrders() != null ? paramT2.getRefundOrders().getOrder().getOrderTime() : "";
        }
    }

    // Whether the pushed refund info mentions this order's number or card number.
    public final boolean matchesOrder(String pushCardSnInfo, QueryOrder mOrder) {
        if (pushCardSnInfo == null || mOrder == null) {
            return false;
        }
        String mOrderNo = mOrder.getOrderNo();
        String mCardSnInfo = mOrder.getCardNo();
        // The order number is checked first and the card number is the fallback; empty values
        // never match. For instance, push text "111,222" matches an order numbered "222" even when
        // its card number is absent.
        if (TextUtils.isEmpty(mOrderNo) || !pushCardSnInfo.contains(mOrderNo)) {
            return !TextUtils.isEmpty(mCardSnInfo) && pushCardSnInfo.contains(mCardSnInfo);
        }
        return true;
    }

    public final void addFooterItem() {
        // Filtering can leave no groups even after a successful query; that case also ends in the
        // empty or offline view.
        if (ListUtils.isEmpty(this.orderGroups)) {
            showEmptyView();
            LogC.i(TAG, "queryOrderCallback,show empty view");
            return;
        }
        // Blank placeholder item appended to the last group.
        this.orderGroups.get(this.orderGroups.size() - 1).add(new RefundOrderNew(new QueryRefundOrders(new QueryOrder(), false), "", false));
        showList();
        refreshAdapter();
    }

    public final void refreshAdapter() {
        // Hands the shared lists to the adapter before expanding, so the group count used next
        // matches the new data.
        this.refundRecordsAdapter.setData(this.orderGroups, this.groupKeys);
        expandAllGroups();
    }

    public final void expandAllGroups() {
        RefundRecordsAdapter refundRecordsAdapter2 = this.refundRecordsAdapter;
        // Since group clicks are consumed, expanding every group here is the only way the children
        // become visible.
        if (refundRecordsAdapter2 != null && this.expandableListView != null) {
            for (int i = 0; i < refundRecordsAdapter2.getGroupCount(); i++) {
                this.expandableListView.expandGroup(i);
            }
        }
    }

    public final void showTitle() {
        showHead(R.string.transportation_refund_records_title);
    }

    public final void queryDeleteCardSwitch() {
        ThreadPoolFactory.execute(10010, TAG, "getDeleteCardSwitch", new WalletRunnable() {
            @Override
            public void run() {
                try {
                    QueryDicsResponse response;
                    QueryDicsRequset requset = new QueryDicsRequset();
                    requset.setDicName(BuscardRefundRecordsActivity.DELETE_DIC_NAME);
                    requset.setItemName(BuscardRefundRecordsActivity.DELETE_ITEM_NAME);
                    QueryDicsResponse response2 = ServerServiceFactory.createServerApi(BuscardRefundRecordsActivity.this.getApplicationContext(), null).queryDics(requset);
                    String str = BuscardRefundRecordsActivity.TAG;
                    LogC.i(str, "isSupportShowRecordsDelete callback. query server:" + (response2 == null ? "response is null" : "retCode = " + response2.returnCode));
                    // Only a successful response (returnCode 0) whose first item is exactly
                    // "false" hides the type "5" records; a null, failed or empty response leaves
                    // the flag unchanged.
                    if (response2 != null && 0 == (response = response2).returnCode && response.dicItems.size() > 0) {
                        String value = response2.dicItems.get(0).getValue();
                        if (value != null && "false".equals(value)) {
                            BuscardRefundRecordsActivity.this.supportShowRecordsDelete = false;
                        }
                    }
                } finally {
                    // The order query starts only once the switch is known.
                    BuscardRefundRecordsActivity.this.connectNfcOpenApi();
                }
            }
        });
    }

    public final void openRefundDetail(RefundOrderNew item) {
        QueryRefundOrders refundOrder = item.getRefundOrders();
        IssuerInfoItem infos = WalletCardInfoDBManager.getInstance(this).queryIssuerInfoById(refundOrder.getOrder().getIssuerId());
        // Issuers of type 5 open the overseas detail screen, which receives the whole order object
        // rather than separate fields.
        if (infos != null && infos.getIssuerType() == 5) {
            SafeIntent safeIntent = new SafeIntent((Intent) null);
            safeIntent.setClass(this, OverSeaRefundDetailActivity.class);
            safeIntent.putExtra("refund_order", refundOrder.getOrder());
            SafeStartTransActivityUtil.startActivity(this, safeIntent);
            return;
        }
        // The title is chosen in order: abandon-balance refunds, then order type "5" (refund
        // status "53" selects the accepted wording), then the generic refund title built from the
        // order.
        boolean isAbandonBalance = "AbandonBalance".equals(refundOrder.getOrder().getRefundReason());
        String reason;
        if (isAbandonBalance) {
            reason = item.getCardName().concat("-").concat(getString(R.string.transportation_refund_abandon_balance));
        } else if ("5".equals(refundOrder.getOrder().getOrderType())) {
            String reason2 = "53".equals(refundOrder.getOrder().getRefundStatus()) ? getResources().getString(R.string.transportation_withdraw_card_accept) : getResources().getString(R.string.transportation_withdraw_card);
            reason = item.getCardName().concat("-").concat(reason2);
        } else {
            reason = getString(R.string.transportation_refund, new Object[]{item.getCardName().concat("-").concat(RefundRecordsUtil.getRefundRecordTitle(this, item.getRefundOrders().getOrder()))});
        }
        String cardNum = item.getRefundOrders().getOrder().getCardNo();
        String issuerId = item.getRefundOrders().getOrder().getIssuerId();
        String orderNum = item.getRefundOrders().getOrder().getOrderNo();
        String orderType = item.getRefundOrders().getOrder().getOrderType();
        // The detail screen receives the third-party flag; for such orders it also gets a display
        // name.
        boolean is3rdAppOrder = item.getRefundOrders().isThirdApp();
        Intent safeIntent2 = new Intent(this, BusCardRefundDetailActivity.class);
        ActivityUtil.setIntentPackage(safeIntent2, getPackageName());
        safeIntent2.putExtra("card_num", cardNum);
        safeIntent2.putExtra("issuer_id", issuerId);
        safeIntent2.putExtra("order_num", orderNum);
        safeIntent2.putExtra("order_type", orderType);
        safeIntent2.putExtra("refund_reason", reason);
        safeIntent2.putExtra("is_3rd_app_delete", is3rdAppOrder);
        safeIntent2.putExtra("is_abandon_balance_delete", isAbandonBalance);
        if (is3rdAppOrder) {
            // Default name: the common third-party text plus a trailing space.
            String packageName = getResources().getString(R.string.transportation_3rd_app_common_name) + " ";
            if (!(infos == null || StringUtil.isEmpty(infos.getThirdAppInfo(), true))) {
                try {
                    // Takes apk_name from the first entry of appInfoList and appends "APP "; bad
                    // JSON or an empty array throws JSONException and keeps the default name.
                    packageName = new JSONObject(new JSONObject(infos.getThirdAppInfo()).getJSONArray("appInfoList").get(0).toString()).getString("apk_name") + "APP ";
                } catch (JSONException exception) {
                    LogC.w(TAG, "JSON parse failed", false);
                }
            }
            safeIntent2.putExtra("3rd_app_name", packageName);
        }
        SafeStartTransActivityUtil.startActivity(this, safeIntent2);
    }

    @Override
    @HAInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A repeated click on the same view id is dropped: only the analytics hook runs and the
        // click is not consumed.
        if (!WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            return onChildClickNoDoubleClicked(parent, v, groupPosition, childPosition);
        }
        LogC.i(TAG, "isDoubleClicked: true, onChildClick");
        ViewClickInstrumentation.childClickOnExpandableListView(parent, v, groupPosition, childPosition);
        return false;
    }

    public static class NoSlideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets every touch pass through to the view's normal handling.
            return false;
        }
    }

    public final void hideProgress() {
        ProgressBarManager.hide(this.loadingProgressBar, this.loadingText);
    }

    public final void showEmptyView() {
        hideProgress();
        this.expandableListView.setVisibility(View.GONE);
        // With a network the plain empty view is shown; without one the offline view with its
        // retry buttons is shown instead.
        if (Util.isNetworkAvailable(this)) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.netUnavailableView.setVisibility(View.GONE);
            return;
        }
        this.netUnavailableView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    public final void showList() {
        hideProgress();
        this.emptyView.setVisibility(View.GONE);
        this.netUnavailableView.setVisibility(View.GONE);
        this.expandableListView.setVisibility(View.VISIBLE);
    }

    private boolean onChildClickNoDoubleClicked(ExpandableListView parent, View v, int groupPosition, int childPosition) {
        // Guards the click against positions that have no data behind them before the item is
        // read.
        if (ListUtils.isEmpty(this.orderGroups) || this.orderGroups.get(groupPosition) == null || this.orderGroups.get(groupPosition).get(childPosition) == null) {
            ViewClickInstrumentation.childClickOnExpandableListView(parent, v, groupPosition, childPosition);
            return false;
        }
        RefundOrderNew item = this.orderGroups.get(groupPosition).get(childPosition);
        EntrustPrepayRecordLogVo itemLog = item.getRecordLog();
        if (itemLog != null) {
            // Deregistration records open their own detail screen, passing the log and a title
            // built from the card name.
            Intent intent = new Intent(this, NoPrepayDeregisterDetailActivity.class);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtra("deregisterTitle", getString(R.string.transportation_deregister_service, new Object[]{item.getCardName(), "-"}));
            intent.putExtra("deregisterRecord", itemLog);
            SafeStartTransActivityUtil.startActivity(this, intent);
            ViewClickInstrumentation.childClickOnExpandableListView(parent, v, groupPosition, childPosition);
            return false;
        } else if (item.getRefundOrders() == null) {
            ViewClickInstrumentation.childClickOnExpandableListView(parent, v, groupPosition, childPosition);
            return false;
        } else {
            openRefundDetail(item);
            QueryRefundOrders itemOrder = item.getRefundOrders();
            // Clearing the red dot removes both the order number and the card number from the
            // pushed refund store, matching the two keys matchesOrder tests, and then redraws the
            // list so the dot disappears.
            if (item.isRedPoint()) {
                PushRefundInfoUtil pushRefundInfoUtil = new PushRefundInfoUtil(this);
                pushRefundInfoUtil.removeRefundOrder(itemOrder.getOrder().getOrderNo());
                pushRefundInfoUtil.removeRefundOrder(itemOrder.getOrder().getCardNo());
                item.setRedPoint(false);
                RefundRecordsAdapter refundRecordsAdapter2 = this.refundRecordsAdapter;
                if (!(refundRecordsAdapter2 == null || this.expandableListView == null)) {
                    refundRecordsAdapter2.notifyDataSetChanged();
                }
            }
            ViewClickInstrumentation.childClickOnExpandableListView(parent, v, groupPosition, childPosition);
            return false;
        }
    }
}
