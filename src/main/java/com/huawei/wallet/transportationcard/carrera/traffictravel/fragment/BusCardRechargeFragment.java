/*
 * Shows a transport card's top-up history as a paged list. The records come from a server query
 * or, for some issuers, from the card operation records API. For most issuers, loadRechargeRecords
 * runs a pool task that reads the cplc value and requests one page of ten records. The result is
 * posted to the handler as message 100, 101 or 102, which merges the page into rechargeDisplayList
 * with month headers and switches between the list, empty and failure layouts. Issuers that read
 * card records get a single callback in onRecordsListResult, which filters, sorts and groups those
 * records for the consume adapter, with paging turned off. Scrolling to the bottom calls
 * loadNextPage, while a refund event or a result from the detail screen reloads from page one.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.RechargeDetailActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.ConsumeAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.RechargeAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RefundEvent;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRechargeRecordsRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DiscountInfo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRechargeRecordsResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusCardRechargeFragment extends BaseTradeRecordFragment implements View.OnClickListener, QueryRecordsListCallback {
    /**
     * Message codes that requestRechargeRecordsFromServer posts and the handler reads: 100 for a
     * page with records, 101 for no records, 102 for a failed request.
     */
    public static final int MSG_SHOW_DATA = 100;
    public static final int MSG_SHOW_EMPTY = 101;
    public static final int MSG_SHOW_ERROR = 102;
    public static final String TAG = "BusCardRechargeFragment";
    public String appletAid;
    public BusCardTradeRecordActivity activity;
    public String cardNo;
    public String cplc;
    public CurrencyBean currencyBean;
    public boolean isOverseas;
    public View loadFailLayout;
    /**
     * True while a page after the first is in flight. The handler uses it to choose between
     * full-screen empty or failure layouts and quiet handling of a later page; loadNextPage sets
     * it and initData clears it.
     */
    public boolean mIsLoadingMore;
    public LinearLayout noRecordLayout;
    public TextView noRecordText;
    public HwRecyclerView recyclerView;
    public OnRechargeDataInterface rechargeDataListener;
    public Button refreshButton;
    /**
     * Orders trade records newest first by comparing tradeTime strings lexicographically. That
     * matches time order only when every string has the same fixed-width layout.
     */
    public static Comparator<GeneralTradeInfo> DATE_DESC_COMPARATOR = new Comparator<GeneralTradeInfo>() {
        @Override
        public int compare(GeneralTradeInfo first, GeneralTradeInfo second) {
            return second.getTradeTime().compareTo(first.getTradeTime());
        }
    };
    public List<RechargeRecordItem> rechargeRecords = new ArrayList();
    public List<GeneralTradeInfo> consumeRecords = new ArrayList();
    public RechargeAdapter rechargeAdapter = null;
    public ConsumeAdapter consumeAdapter = null;
    /**
     * Every record loaded so far plus month header rows, in display order. The recharge adapter
     * shows this list and openRechargeDetail indexes it by adapter position, so both must see the
     * same list.
     */
    public List<RechargeRecordItem> rechargeDisplayList = new ArrayList();
    /**
     * Holds only the latest page. The worker thread replaces it before posting message 100, and
     * groupRechargeRecordsByDate then copies it into rechargeDisplayList.
     */
    public List<RechargeRecordItem> mRawRechargeRecords = new ArrayList();
    /**
     * One-based page number sent with the next server query. loadNextPage and the empty-page retry
     * raise it, a failed later page lowers it back, and a reload after a refund or a detail result
     * sets it to 1.
     */
    public int pageNum = 1;
    public String productName;
    /**
     * Record type codes sent with each server query; initParams fills it.
     */
    public final List<Integer> queryTypes = new ArrayList();
    public String issuerId;
    public CardOperateLogicApi cardOperateLogicApi = null;
    /**
     * Gate for the scroll listener. It is cleared while a page loads and after an empty result,
     * and set again when a page or an error returns. It stays false for issuers that read card
     * records, since those arrive in one batch.
     */
    public boolean canLoadMore = true;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; it carries results from the pool thread back to the views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // A page of data arrived; it is grouped into rechargeDisplayList here, on this
                // thread.
                case 100:
                    BusCardRechargeFragment.this.groupRechargeRecordsByDate();
                    BusCardRechargeFragment.this.recyclerView.setVisibility(View.VISIBLE);
                    BusCardRechargeFragment.this.noRecordLayout.setVisibility(View.GONE);
                    BusCardRechargeFragment.this.loadFailLayout.setVisibility(View.GONE);
                    BusCardRechargeFragment.this.rechargeAdapter.updateRecords(BusCardRechargeFragment.this.rechargeDisplayList);
                    // Paging is re-enabled only after the page is shown, so a scroll during
                    // loading cannot fire a second request.
                    BusCardRechargeFragment.this.canLoadMore = true;
                    // For a first page, the progress dialog from initData is closed and the list
                    // jumps to the top. For a later page, the scroll position is kept.
                    if (!BusCardRechargeFragment.this.mIsLoadingMore) {
                        BusCardRechargeFragment busCardRechargeFragment = BusCardRechargeFragment.this;
                        busCardRechargeFragment.dismissProgressDialog(busCardRechargeFragment.progressDialog);
                        BusCardRechargeFragment.this.recyclerView.scrollToTop();
                        return;
                    }
                    return;
                // No records: a first load shows the empty layout and tells the listener there is
                // no data. A later page only shows a toast and leaves canLoadMore false, so
                // further scrolls just log.
                case 101:
                    BusCardRechargeFragment.this.canLoadMore = false;
                    if (!BusCardRechargeFragment.this.mIsLoadingMore) {
                        if (BusCardRechargeFragment.this.rechargeDataListener != null) {
                            BusCardRechargeFragment.this.rechargeDataListener.onRechargeDataResult(false);
                        }
                        BusCardRechargeFragment.this.noRecordLayout.setVisibility(View.VISIBLE);
                        BusCardRechargeFragment.this.recyclerView.setVisibility(View.GONE);
                        BusCardRechargeFragment.this.loadFailLayout.setVisibility(View.GONE);
                        BusCardRechargeFragment busCardRechargeFragment2 = BusCardRechargeFragment.this;
                        busCardRechargeFragment2.dismissProgressDialog(busCardRechargeFragment2.progressDialog);
                        return;
                    }
                    ToastManager.show(BusCardRechargeFragment.this.activity, BusCardRechargeFragment.this.activity.getString(R.string.transportation_no_more_data));
                    return;
                // Request failed: a first load shows the failure layout, and tapping it calls
                // initData again. A later page keeps the loaded list and lets the next scroll
                // retry.
                case 102:
                    BusCardRechargeFragment.this.canLoadMore = true;
                    if (!BusCardRechargeFragment.this.mIsLoadingMore) {
                        BusCardRechargeFragment.this.loadFailLayout.setVisibility(View.VISIBLE);
                        BusCardRechargeFragment.this.recyclerView.setVisibility(View.GONE);
                        BusCardRechargeFragment.this.noRecordLayout.setVisibility(View.GONE);
                        BusCardRechargeFragment busCardRechargeFragment3 = BusCardRechargeFragment.this;
                        busCardRechargeFragment3.dismissProgressDialog(busCardRechargeFragment3.progressDialog);
                        return;
                    }
                    // The failed page was never loaded, so step back to it
                    BusCardRechargeFragment.this.pageNum--;
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Lets the host learn that this fragment found no top-up records; this class only ever sends
     * false, from its empty paths.
     */
    public interface OnRechargeDataInterface {
        void onRechargeDataResult(boolean hasData);
    }

    /**
     * EventBus delivers this on the main thread. After a successful refund the list is emptied and
     * reloaded from page 1; failed refund events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(RefundEvent refundEvent) {
        if (refundEvent.getSucceeded()) {
            LogC.log(TAG, "updateData, RefundEvent success", false);
            this.rechargeDisplayList.clear();
            this.pageNum = 1;
            initData();
        }
    }

    /**
     * The listener may stay null; every place that uses it checks for null first.
     */
    public void setRechargeDataListener(OnRechargeDataInterface onRechargeDataInterface) {
        this.rechargeDataListener = onRechargeDataInterface;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bus_card_recharge;
    }

    /**
     * The base runs this hook between initView and initData, so the parameters and the progress
     * dialog that initData shows are set up here.
     */
    @Override
    public void showProgressDialog() {
        initParams();
    }

    /**
     * Reads the card identifiers from the fragment arguments and the product name from the host
     * activity's intent, builds the progress dialog and chooses the adapter. It uses
     * consumeAdapter and recyclerView, so initView must already have run.
     */
    public void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.issuerId = arguments.getString("traffic_card_issuerId");
            this.appletAid = arguments.getString("appletAid");
            this.cardNo = arguments.getString("cardNo");
            this.isOverseas = arguments.getBoolean("traffic_card_is_overseas");
        }
        this.currencyBean = TransportCommonUtil.getCurrencyBean(getContext(), this.issuerId);
        this.productName = new SafeIntent(getActivity().getIntent()).getStringExtra("productName");
        this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.queryTypes.add(12);
        this.queryTypes.add(13);
        this.queryTypes.add(15);
        this.queryTypes.add(18);
        this.queryTypes.add(27);
        this.queryTypes.add(29);
        this.queryTypes.add(14);
        if ("t_mjh_tianjin".equals(this.issuerId)) {
            this.queryTypes.add(5);
        }
        this.consumeAdapter.setOverseas(this.isOverseas);
        // Issuer t_sh_01 and issuers flagged by isCardRecordIssuer read their records through the
        // card operation API in one batch, so they get the consume adapter and no paging. Every
        // other issuer uses the paged recharge adapter.
        if (!"t_sh_01".equals(this.issuerId) && !IssuerInfoUtils.isCardRecordIssuer(getActivity(), this.issuerId)) {
            this.recyclerView.setAdapter(this.rechargeAdapter);
            return;
        }
        this.consumeAdapter.setIssuerId(this.issuerId);
        this.recyclerView.setAdapter(this.consumeAdapter);
        this.canLoadMore = false;
    }

    @Override
    public void initData() {
        // Marking this as a first-page load makes the handler dismiss the dialog and use the
        // full-screen empty or failure layouts.
        this.mIsLoadingMore = false;
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        loadRechargeRecords();
    }

    /**
     * Routes to the card operation query or to a server query on the thread pool. The issuer test
     * is the same one initParams uses, so the data source always matches the adapter chosen there.
     */
    public final void loadRechargeRecords() {
        this.mRawRechargeRecords.clear();
        LogC.info(TAG, "BusCardRechargeFragment queryRechargeRecords");
        if ("t_sh_01".equals(this.issuerId) || IssuerInfoUtils.isCardRecordIssuer(getActivity(), this.issuerId)) {
            queryCardRecords();
        } else {
            // The server call blocks, so reading the cplc value and the request both run on a pool
            // thread; results return only through handler messages.
            ThreadPoolFactory.execute(10010, TAG, "queryRechargeRecords", new WalletRunnable() {
                @Override
                public void run() {
                    BusCardRechargeFragment busCardRechargeFragment = BusCardRechargeFragment.this;
                    busCardRechargeFragment.cplc = ESEInfoManager.getInstance(busCardRechargeFragment.getContext()).queryCplc();
                    BusCardRechargeFragment.this.requestRechargeRecordsFromServer();
                }
            });
        }
    }

    /**
     * Asks the card operation API for this issuer's records with recordStatus 0. The answer comes
     * back through onRecordsListResult, which this fragment implements.
     */
    public final void queryCardRecords() {
        this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(this.activity);
        ContentValues values = new ContentValues();
        values.put("issuerId", this.issuerId);
        values.put("recordStatus", Integer.valueOf(0));
        values.put("isMultiReadable", Boolean.TRUE);
        this.cardOperateLogicApi.queryRecordsList(values, this);
    }

    /**
     * Finds the views and builds both adapters, then forwards a click on a recharge row by
     * position to openRechargeDetail. The scroll listener is attached last, once the layout
     * manager it reads has been set.
     */
    @Override
    public void initView(View view) {
        this.recyclerView = (HwRecyclerView) view.findViewById(R.id.xlv_recycler_recharge);
        this.noRecordLayout = (LinearLayout) view.findViewById(R.id.ll_no_recharge_record);
        this.noRecordText = (TextView) view.findViewById(R.id.ll_no_recharge_record_text);
        View findViewById = view.findViewById(R.id.loadFailLayout);
        this.loadFailLayout = findViewById;
        findViewById.setOnClickListener(this);
        this.refreshButton = (Button) view.findViewById(R.id.refresh_btn_layout);
        // The refresh button goes to a shared helper, while a tap on loadFailLayout goes to
        // onClick and reloads.
        this.refreshButton.setOnClickListener(view2 -> onRefreshButtonClick(view2));
        this.rechargeAdapter = new RechargeAdapter(this.activity, this.rechargeRecords);
        this.consumeAdapter = new ConsumeAdapter(this.activity, this.consumeRecords);
        // Orientation 1 is vertical, and the list is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity.getApplicationContext(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.rechargeAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view2, int position) {
                BusCardRechargeFragment.this.openRechargeDetail(position);
            }
        });
        initLoadMoreListener(linearLayoutManager);
    }

    /**
     * Hands the refresh tap to BaseLibUtil, then reports the click to the analytics
     * instrumentation.
     */
    @HAInstrumented
    private void onRefreshButtonClick(View view) {
        BaseLibUtil.handleRefreshClick(getContext());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the failure layout is registered with this listener; tapping it repeats the
        // first-load path with the current pageNum.
        if (view.getId() == R.id.loadFailLayout) {
            initData();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the detail screen for a tapped row, passing each field of the record as a bundle
     * extra. Nothing opens for issuer t_sh_01, for an out-of-range position or for a header row.
     * The activity starts with request code 1000, and onActivityResult reloads the list when it
     * returns 1001.
     */
    public void openRechargeDetail(int position) {
        if ("t_sh_01".equals(this.issuerId)) {
            return;
        }
        RechargeRecordItem rechargeRecordItem = null;
        List<RechargeRecordItem> list = this.rechargeDisplayList;
        // The position comes from the adapter, which shows rechargeDisplayList with its headers,
        // so it indexes that list directly.
        if (list != null && position < list.size()) {
            rechargeRecordItem = this.rechargeDisplayList.get(position);
        }
        // Item type 0 is a month header, which has no detail page
        if (rechargeRecordItem == null || rechargeRecordItem.getItemType() == 0) {
            return;
        }
        int status = rechargeRecordItem.getStatus();
        String rechargeMoney = rechargeRecordItem.getRechargeMoney();
        String payChannel = rechargeRecordItem.getPayChannel();
        String cpName = rechargeRecordItem.getCpName();
        String orderCreateTime = rechargeRecordItem.getOrderCreateTime();
        String orderNo = rechargeRecordItem.getOrderNo();
        String requestId = rechargeRecordItem.getRequestId();
        String orderType = rechargeRecordItem.getOrderType();
        // The title depends on status, order type and sub type; getProductName picks it.
        String productName = getProductName(status, orderType, rechargeRecordItem.getSubType());
        String openMoney = rechargeRecordItem.getOpenMoney();
        String payOrCouponDiscountMoney = rechargeRecordItem.getPayOrCouponDiscountMoney();
        String discountMoney = rechargeRecordItem.getDiscountMoney();
        String payAmount = rechargeRecordItem.getPayAmount();
        String subType = rechargeRecordItem.getSubType();
        String cardEnrollDiscountAmount = rechargeRecordItem.getCardEnrollDiscountAmount();
        int couponAmount = rechargeRecordItem.getCouponAmount();
        String rechargeDiscountAmount = rechargeRecordItem.getRechargeDiscountAmount();
        ArrayList<DiscountInfo> discountInfos = rechargeRecordItem.getDiscountInfos();
        boolean isthirdOrder = rechargeRecordItem.isThirdOrder();
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", this.issuerId);
        bundle.putInt("status", status);
        bundle.putString("rechargeMoney", rechargeMoney);
        bundle.putString("payChannel", payChannel);
        bundle.putString("cpName", cpName);
        bundle.putString("orderCreateTime", orderCreateTime);
        bundle.putString("orderNo", orderNo);
        bundle.putString("requestId", requestId);
        bundle.putString("serviceFee", rechargeRecordItem.getServiceFee());
        bundle.putString("orderType", orderType);
        bundle.putString("productName", productName);
        bundle.putString("openMoney", openMoney);
        bundle.putString("payOrCouponDiscountMoney", payOrCouponDiscountMoney);
        bundle.putString("discountMoney", discountMoney);
        bundle.putString("payAmout", payAmount);
        bundle.putString("subType", subType);
        bundle.putString("cardEnrollDiscountAmount", cardEnrollDiscountAmount);
        bundle.putBoolean("jumpFromIM", false);
        bundle.putInt("couponAmount", couponAmount);
        bundle.putString("rechargeDiscountAmount", rechargeDiscountAmount);
        bundle.putParcelableArrayList("discount_info", discountInfos);
        bundle.putBoolean("isthirdOrder", isthirdOrder);
        Intent intent = new Intent(this.activity, RechargeDetailActivity.class);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, 1000);
    }

    /**
     * Registers with EventBus so that updateData receives refund results; onDestroy undoes this.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    /**
     * Removing pending messages stops a late worker result from touching views after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Because of this cast, the fragment can only be attached to a BusCardTradeRecordActivity; any
     * other host throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BusCardTradeRecordActivity) context;
    }

    /**
     * Asks for the next page when scrolling stops with the final item fully visible.
     */
    private void initLoadMoreListener(final LinearLayoutManager linearLayoutManager) {
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state.
                if (newState == 0) {
                    int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // All four conditions must hold: some children are laid out, the last item is
                    // fully visible, the list is longer than what is laid out, and the first item
                    // is not fully visible. For example, 25 items with 8 laid out and last fully
                    // visible position 24 loads more, while a 5-item list that fits the screen
                    // never does.
                    if (linearLayoutManager.getChildCount() > 0 && findLastCompletelyVisibleItemPosition >= linearLayoutManager.getItemCount() - 1 && linearLayoutManager.getItemCount() > linearLayoutManager.getChildCount() && findFirstCompletelyVisibleItemPosition != 0) {
                        if (BusCardRechargeFragment.this.canLoadMore) {
                            LogC.info(BusCardRechargeFragment.TAG, "load more data");
                            BusCardRechargeFragment.this.loadNextPage();
                            return;
                        }
                        LogC.info(BusCardRechargeFragment.TAG, "no more message");
                    }
                }
            }
        });
    }

    /**
     * Closing the gate before the request stops repeated idle events from asking for the same page
     * twice. mIsLoadingMore keeps the handler from replacing the visible list with an empty or
     * failure layout. For example, after page 1 this requests page 2.
     */
    public void loadNextPage() {
        this.canLoadMore = false;
        this.mIsLoadingMore = true;
        this.pageNum++;
        loadRechargeRecords();
    }

    /**
     * Appends the latest page to what is already shown and rebuilds rechargeDisplayList from
     * scratch. A header goes in wherever a record's month differs from the record before it, so
     * this relies on records arriving ordered by month. Records whose time has no slash, or whose
     * month key is shorter than six characters, are left out. For example, a time shaped like
     * yyyy/MM/dd HH:mm:ss splits into yyyy, MM and the rest, giving the key yyyyMM.
     */
    private void groupRechargeRecordsByDate() {
        this.rechargeDisplayList.addAll(this.mRawRechargeRecords);
        List<RechargeRecordItem> arrayList = new ArrayList<>(this.rechargeDisplayList);
        this.rechargeDisplayList.clear();
        String lastMonth = null;
        for (RechargeRecordItem rechargeRecordItem : arrayList) {
            String month = rechargeRecordItem.getOrderCreateTime();
            if (month != null && month.contains("/")) {
                String[] split = month.split("/");
                if (split.length > 1) {
                    month = split[0] + split[1];
                }
                if (month.length() >= 6) {
                    // Insert a month header before the first record of each month
                    if (!month.equals(lastMonth)) {
                        RechargeRecordItem header = new RechargeRecordItem();
                        header.setItemType(0);
                        header.setMonthTitle(BusCardCommonUtil.formatYearMonth(this.activity, month));
                        this.rechargeDisplayList.add(header);
                    }
                    rechargeRecordItem.setItemType(1);
                    // Each kept record gets the issuer currency, so currencyBean must be set in
                    // initParams before any data arrives.
                    rechargeRecordItem.setCurrency(this.currencyBean.getCurrency());
                    this.rechargeDisplayList.add(rechargeRecordItem);
                    lastMonth = month;
                }
            }
        }
    }

    /**
     * Sorts the given list newest first and appends rows plus month headers to consumeRecords,
     * which the caller has already cleared. The month key is the first six characters of
     * tradeTime, and records with shorter times are skipped.
     */
    private void groupConsumeRecordsByDate(List<GeneralTradeInfo> list) {
        Collections.sort(list, DATE_DESC_COMPARATOR);
        String lastMonth = null;
        for (GeneralTradeInfo generalTradeInfo : list) {
            String tradeTime = generalTradeInfo.getTradeTime();
            if (tradeTime.length() >= 6) {
                String month = tradeTime.substring(0, 6);
                // Insert a month header before the first record of each month
                if (!month.equals(lastMonth)) {
                    GeneralTradeInfo header = new GeneralTradeInfo();
                    header.setItemType(0);
                    header.setMonthTitle(BusCardCommonUtil.formatYearMonth(this.activity, month));
                    this.consumeRecords.add(header);
                }
                generalTradeInfo.setItemType(1);
                this.consumeRecords.add(generalTradeInfo);
                lastMonth = month;
            }
        }
    }

    /**
     * Only recordType 0 is handled, and neither code nor transactions is read.
     */
    @Override
    public void onRecordsListResult(int recordType, int code, List<RecordInfo> records, List<Transactions> transactions) {
        LogC.info(TAG, "BusCardRechargeFragment queryRecordsListCallback, recordType is " + recordType);
        if (recordType == 0) {
            this.consumeRecords.clear();
            dismissProgressDialog(this.progressDialog);
            if (records == null || records.isEmpty()) {
                showNoRecordView();
            } else {
                List<RecordInfo> rechargeInfos = new ArrayList<>();
                for (RecordInfo recordInfo : records) {
                    int h = recordInfo.getTradeCode();
                    // Keeps only records with recordStatus 0 and trade code 10; if none pass, the
                    // empty layout is shown.
                    if (recordInfo.getRecordStatus() == 0 && h == 10) {
                        rechargeInfos.add(recordInfo);
                    }
                }
                if (rechargeInfos.size() > 0) {
                    groupConsumeRecordsByDate(GeneralTradeInfo.buildFromRecords(this.activity, "yyyy/MM/dd HH:mm:ss", this.currencyBean.getCurrency(), rechargeInfos));
                    // Grouping can still drop every record whose tradeTime is under six
                    // characters, hence this second size check.
                    if (this.consumeRecords.size() > 0) {
                        this.recyclerView.setVisibility(View.VISIBLE);
                        this.noRecordLayout.setVisibility(View.GONE);
                        this.loadFailLayout.setVisibility(View.GONE);
                        this.consumeAdapter.setTradeInfos(this.consumeRecords);
                        return;
                    }
                    LogC.info(TAG, "BusCardRechargeFragment queryRecordsListCallback, data2 size is 0");
                    showNoRecordView();
                    return;
                }
                showNoRecordView();
            }
        }
    }

    /**
     * Called only from onRecordsListResult. Unlike handler message 101, it does not dismiss the
     * progress dialog, which that callback closes first.
     */
    public final void showNoRecordView() {
        OnRechargeDataInterface onRechargeDataInterface = this.rechargeDataListener;
        if (onRechargeDataInterface != null) {
            onRechargeDataInterface.onRechargeDataResult(false);
        }
        this.noRecordLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.loadFailLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the pool thread, requests one page of ten records and turns the outcome into a
     * handler message. A non-zero return code posts 102. Records are stored in mRawRechargeRecords
     * and then 100 is posted. No records with hasMore other than 1 posts 101.
     */
    public final void requestRechargeRecordsFromServer() {
        QueryRechargeRecordsRequest queryRechargeRecordsRequest = new QueryRechargeRecordsRequest();
        queryRechargeRecordsRequest.setQueryTypes(this.queryTypes);
        queryRechargeRecordsRequest.setPageNum(this.pageNum);
        queryRechargeRecordsRequest.setPageSize(10);
        queryRechargeRecordsRequest.setCplc(this.cplc);
        queryRechargeRecordsRequest.setAppletAid(this.appletAid);
        queryRechargeRecordsRequest.setCardNo(this.cardNo);
        QueryRechargeRecordsResponse queryRechargeRecords = new TransportCommonCardServer(getActivity()).queryRechargeRecords(queryRechargeRecordsRequest);
        int returnCode = queryRechargeRecords.getReturnCode();
        LogC.info(TAG, "BusCardRechargeFragment queryRechargeRecordsData, returnCode = " + returnCode);
        if (returnCode == 0) {
            if (queryRechargeRecords.getHasMore() == 1) {
                if (queryRechargeRecords.getRecordCount() > 0) {
                    this.mRawRechargeRecords = queryRechargeRecords.getRecordList();
                    this.handler.sendEmptyMessage(100);
                    return;
                }
                // An empty page that still reports more is skipped: the page number rises and the
                // request repeats on the same thread. For example, an empty page 3 with hasMore 1
                // requests page 4 before anything is posted, and a later loadNextPage continues
                // from there.
                LogC.info(TAG, "BusCardRechargeFragment queryRechargeRecordsData, continue to initiate network requests.");
                this.pageNum++;
                requestRechargeRecordsFromServer();
            } else if (queryRechargeRecords.getRecordCount() > 0) {
                this.mRawRechargeRecords = queryRechargeRecords.getRecordList();
                this.handler.sendEmptyMessage(100);
            } else {
                this.handler.sendEmptyMessage(101);
            }
        } else {
            this.handler.sendEmptyMessage(102);
        }
    }

    /**
     * Request code 1000 is the one openRechargeDetail uses. A result of 1001 from the detail
     * screen clears the list and reloads from page 1, as a refund event does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1000 && resultCode == 1001) {
            this.rechargeDisplayList.clear();
            this.pageNum = 1;
            initData();
        }
    }

    /**
     * Builds the title passed to the detail screen from productName, and returns an empty string
     * whenever productName is empty. Order type 1 with status 13, or order type 16 with status
     * 1606, gives the recharge title. Order type 2 with status 27, or status 5 for issuer
     * t_mjh_tianjin, gives the open-card title. Any other case gives an empty title.
     */
    public final String getProductName(int status, String orderType, String subType) {
        // Only whether productName is empty is logged, not its value.
        LogC.info(TAG, "BusCardRechargeFragment getProductName, productName is " + (StringUtil.isEmpty(this.productName, true) ? "null" : "not null"));
        String result = "";
        if (StringUtil.isEmpty(this.productName, true)) {
            return "";
        }
        LogC.info(TAG, "BusCardRechargeFragment getProductName, status1 is " + status + ", orderType is " + orderType);
        boolean isTianjinOpenCard = "t_mjh_tianjin".equals(this.issuerId) && 5 == status;
        if ("1".equals(orderType) && 13 == status || "16".equals(orderType) && 1606 == status) {
            result = getString(R.string.transportation_card_recharge, this.productName);
        } else if (("2".equals(orderType) && 27 == status) || isTianjinOpenCard) {
            result = getString(R.string.transportation_open_card_and_recharge, this.productName);
        } else {
            LogC.info(TAG, "getProductName status and orderType not match");
        }
        // Sub type 11 replaces any title chosen above, and sub type 12 returns its own title at
        // once. For example, order type 1, status 13 and sub type 12 give the swipe-recharge
        // title, not the recharge one.
        if ("11".equals(subType)) {
            result = this.productName + getString(R.string.transportation_auto_recharge);
        }
        if ("12".equals(subType)) {
            return this.productName + getString(R.string.transportation_swipe_recharge);
        }
        return result;
    }
}
