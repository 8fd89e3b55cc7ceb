/*
 * Shows a paged list of ride-code consumption records that can be filtered by city. On start,
 * loadCityList builds a map from city name to card ids, and loadRecords asks the presenter for
 * page 1 of the first city's cards. The presenter reports back through showConsumeRecords,
 * showNoData, showQueryError or showLoading, and each of these moves the work onto the UI thread.
 * The shared refreshing flag decides whether a reply replaces the list (page 1) or adds to it
 * (load-more). Picking a city in the header swaps cardIds and reloads. Tapping the failure view
 * either retries the records or fetches the QR codes again first.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.bus.widget.XListView;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeContract;
import com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeRecordPresenter;
import com.huawei.wallet.transportationridecode.util.HandleRideCodeOrderUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeConsumeRecordAdapter;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeHeadView;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeConsumeRecordActivity extends TransportBaseMvpActivity
    implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener,
    RideCodeConsumeContract.ConsumeRecordView, RideCodeConsumeContract.CitySelectListener {
    public static final String LOG_TAG = "RideCodeConsumeRecordActivity";

    public RideCodeHeadView headView;

    public CommonLoadingView loadingView;

    public LinearLayout noRecordLayout;

    public XListView recordListView;

    public HwButton refreshButton;

    public RideCodeConsumeRecordAdapter recordAdapter;

    public RideCodeConsumeRecordPresenter presenter;

    /**
     * The adapter is built on this exact list object, so it must only be cleared and appended in
     * place; assigning a new list would leave the adapter showing stale data.
     */
    public List<RideCodeConsumeRecordItem> records = new ArrayList<>();

    /**
     * Cleared together with records on every page-1 reply and passed to sortAndAppendOrders along
     * with them.
     */
    public List<String> recordIds = new ArrayList<>();

    /**
     * One-based page number: reset to 1 by loadRecords, raised by onLoadMore, and lowered again
     * when a load-more request fails.
     */
    public int pageIndex = 1;

    public int pageSize = 10;

    /**
     * True while the request in flight is a page-1 reload, false for load-more; the result and
     * error handlers branch on it.
     */
    public boolean refreshing;

    /**
     * Card ids of the selected city, sent with every record query; it is reassigned to lists taken
     * from cityCardsMap.
     */
    public List<String> cardIds = new ArrayList<>();

    public List<String> cityList = new ArrayList<>();

    /**
     * Issuer id to area name, filled from the stored ride-code infos; it is never cleared, so
     * entries build up over repeated loads.
     */
    public Map<String, String> cardCityMap = new HashMap<>();

    /**
     * City name to card ids; rebuilt on each loadCityList and read by init, onCitySelected and
     * reloadCardIdsAndLoad.
     */
    public Map<String, List<String>> cityCardsMap;

    /**
     * Set when init finds no cities while offline, so a tap on the failure view fetches the QR
     * codes instead of only the records.
     */
    public boolean needReloadCards;

    public String currentCity;

    /**
     * Lets onCitySelected ignore the first selection of position 0, because init has already
     * loaded cityList.get(0).
     */
    public boolean initialLoad = true;

    private void loadCityList() {
        String currentCardId = new SafeIntent(getIntent()).getStringExtra("card_id");
        // Each key of this map is looked up in cardCityMap as an issuer id; issuers with no area
        // name are dropped, and their cards never reach cardIds.
        Map<String, List<String>> cardIdsMap = RideCommonUtil.mapCardIdsByIssuer(
            RideCodeOperateLogic.getInstance(this).getLocalQrCodes(),
            RideCodeOperateLogic.getInstance(this).getOtherQrCodes());
        cityCardsMap = new HashMap<>(cardIdsMap.size());
        List<RideCodeInfoItem> rideCodeInfos = new RideCodeDataOperator(this).queryRideCodeInfos(false);
        if (!ListUtils.isEmpty(rideCodeInfos)) {
            for (RideCodeInfoItem rideCodeInfoItem : rideCodeInfos) {
                cardCityMap.put(rideCodeInfoItem.getIssuerId(), rideCodeInfoItem.getAreaName());
            }
        }
        cityList.clear();
        cardIds.clear();
        for (Map.Entry<String, List<String>> entry : cardIdsMap.entrySet()) {
            String cardId = entry.getKey();
            List<String> tsmList = entry.getValue();
            String name = cardCityMap.get(cardId);
            if (!TextUtils.isEmpty(name)) {
                // currentCity is only set when the issuer's list holds the card id from the
                // intent.
                if (tsmList.contains(currentCardId)) {
                    currentCity = name;
                }
                cityList.add(name);
                cityCardsMap.put(name, tsmList);
                cardIds.addAll(tsmList);
            }
        }
        // The first entry of the array is the "all cities" choice, mapped to every card id.
        String[] allCity = getResources().getStringArray(R.array.ride_code_all_city);
        String all = "";
        if (allCity != null && allCity.length > 0) {
            all = allCity[0];
        }
        // With no cities the "all" entry is not added, so callers treat an empty cityList as
        // having no cards at all.
        if (ListUtils.isEmpty(cityList)) {
            return;
        }
        if (!TextUtils.isEmpty(all)) {
            cityCardsMap.put(all, cardIds);
            cityList.add(0, all);
        }

        // The city of the card passed in the intent goes to the front of the list.
        if (!TextUtils.isEmpty(currentCity)) {
            cityList.remove(currentCity);
            cityList.add(0, currentCity);
        }
    }

    /**
     * Always restarts at page 1 in refresh mode; isInit only decides whether the full loading view
     * hides the list.
     */
    private void loadRecords(boolean isInit) {
        setLoading(isInit);
        refreshing = true;
        pageIndex = 1;
        presenter.queryConsumeRecords(cardIds, pageIndex, pageSize);
    }

    @Override
    public void addPresenters() {
        // Created only once, so a second call registers the same presenter again rather than a new
        // one.
        if (presenter == null) {
            presenter = new RideCodeConsumeRecordPresenter();
        }
        addPresenter(presenter);
    }

    private void initView() {
        headView = new RideCodeHeadView(this, com.huawei.nfc.R.string.nfc_trade_record);
        headView.setCityList(cityList, this);
        RideCommonUtil.setCustomActionBarView(this, actionBar, headView);
        loadingView = (CommonLoadingView) findViewById(R.id.loadingLayout);
        loadingView.setLoadingListener(this);
        refreshButton = (HwButton) findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                BaseLibUtil.handleRefreshClick(RideCodeConsumeRecordActivity.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        recordAdapter = new RideCodeConsumeRecordAdapter(this, records);
        recordListView = (XListView) findViewById(R.id.consume_lv);
        recordListView.setFooterHintEnabled(false);
        recordListView.setPullLoadEnable(true);
        recordListView.setXListViewListener(this);
        recordListView.setOnItemClickListener(this);
        recordListView.setAdapter(recordAdapter);
        noRecordLayout = (LinearLayout) findViewById(R.id.no_consume_record_ll);
        ViewGroup.LayoutParams layoutParams = noRecordLayout.getLayoutParams();
        // Makes the empty-state block 80% of the space below the action bar, e.g. (2000 − 200) ×
        // 0.8 = 1440 px.
        layoutParams.height = (int) ((UiUtil.getActivityHeight(this) - RideCommonUtil.getActionBarHeight(this)) * 0.8F);
        com.huawei.wallet.customview.util.UiUtil.adjustMarginForSafeSide(findViewById(R.id.container));
    }

    @Override
    public void showNoData() {
        // The presenter may call back from a worker thread, so views are only touched inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            public void run() {
                showNoMoreData();
            }
        });
    }

    @Override
    public void showQueryError() {
        runOnUiThread(new Runnable() {
            public void run() {
                handleLoadMoreError();
            }
        });
    }

    @Override
    public void showConsumeRecords(final List<RideCodeConsumeRecordItem> list) {
        runOnUiThread(new Runnable() {
            public void run() {
                renderRecords(list);
            }
        });
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // The page number goes up before the request; handleLoadMoreError takes it back down if
        // the request fails.
        pageIndex++;
        presenter.queryConsumeRecords(cardIds, pageIndex, pageSize);
    }

    /**
     * Despite its name, this shows the load-failed state.
     */
    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                showLoadError();
            }
        });
    }

    /**
     * A failed page 1 shows the failure view. A failed load-more steps pageIndex back so the next
     * pull asks for the same page again, e.g. page 3 fails → 2 → the next pull requests 3.
     */
    public final void handleLoadMoreError() {
        if (refreshing) {
            showLoading();
        } else {
            pageIndex--;
            recordListView.stopLoadMoreFailed();
        }
    }

    public final void renderRecords(List records) {
        // On page 1, pull-to-load is switched back on because showNoMoreData may have turned it
        // off for the previous city.
        if (refreshing) {
            loadingView.setVisibility(View.GONE);
            recordListView.setSelection(0);
            recordListView.setPullLoadEnable(true);
            RideCodeConsumeRecordActivity.this.records.clear();
            recordIds.clear();
        }
        recordListView.setVisibility(View.VISIBLE);
        noRecordLayout.setVisibility(View.GONE);
        // The new page is merged into the field list that the adapter holds, so
        // notifyDataSetChanged is enough to redraw.
        HandleRideCodeOrderUtil.sortAndAppendOrders(this, RideCodeConsumeRecordActivity.this.records, records,
            recordIds);
        recordAdapter.notifyDataSetChanged();
        recordListView.stopLoadMore();
    }

    public final void showNoMoreData() {
        // An empty page 1 means the city has no records. An empty later page means the end was
        // reached, so pull-to-load is turned off until the next refresh.
        if (refreshing) {
            loadingView.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.GONE);
        } else {
            recordListView.stopLoadMore();
            recordListView.setPullLoadEnable(false);
            ToastManager.showToastText(this,
                getString(com.huawei.wallet.transportationcard.R.string.transportation_no_more_data));
        }
    }

    public final void showLoadError() {
        recordListView.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);
        loadingView.showLoadFailed();
    }

    public final void reloadCardIdsAndLoad() {
        LogC.info("RideCodeConsumeRecordActivity", "click load cardIds");
        setLoading(true);
        // The QR codes are queried asynchronously, and the callback returns early if the activity
        // is closing.
        RideCodeOperateLogic.getInstance(this).getRideQRCodeInfos(new QueryRideQRCodeCallback() {
            @Override
            public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> localList,
                List<RideQRCodeInfo> otherList) {
                if (isFinishing()) {
                    return;
                }
                LogC.info("RideCodeConsumeRecordActivity",
                    "loadQRCodeListCallback returnCode: " + returnCode + ", localSize: " + localList.size());
                // On failure needReloadCards stays true, so the next tap on the failure view tries
                // this fetch again.
                if (returnCode == 0) {
                    needReloadCards = false;
                    loadCityList();
                    headView.setCityList(cityList, RideCodeConsumeRecordActivity.this);
                    if (ListUtils.isEmpty(cityList)) {
                        LogC.info("RideCodeConsumeRecordActivity", "loadQRCodeListCallback no cardIds");
                        // Forces refresh mode so that showNoMoreData shows the empty-state layout
                        // and not a "no more data" toast.
                        refreshing = true;
                        showNoData();
                    } else {
                        cardIds = cityCardsMap.get(cityList.get(0));
                        loadRecords(true);
                    }
                } else {
                    showLoading();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ridecode_consume_records_activity;
    }

    @Override
    public String getPrefixTag() {
        return RideCodeConsumeRecordActivity.class.getSimpleName();
    }

    @Override
    public void onCitySelected(int position) {
        LogC.info("RideCodeConsumeRecordActivity",
            "select position: " + position + ", initLoad: " + initialLoad);
        // The header reports position 0 once when its city list is set; init has already loaded
        // that city.
        if (position == 0 && initialLoad) {
            initialLoad = false;
            return;
        }
        String city = cityList.get(position);
        cardIds = cityCardsMap.get(city);
        // Covers both a city with no cards and a name missing from cityCardsMap, in which case get
        // returns null.
        if (ListUtils.isEmpty(cardIds)) {
            LogC.info("RideCodeConsumeRecordActivity", "not match cardId");
            return;
        }
        // If the loading or failure view is showing, the reload uses the full loading state;
        // otherwise the current list stays visible until the reply arrives.
        loadRecords(loadingView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void init() {
        loadCityList();
        initView();
        LogC.info("RideCodeConsumeRecordActivity", "cityList: " + cityList.size());
        // No cities while online is shown as an empty record list. While offline, the failure view
        // is shown and marked so that a retry reloads the cards first.
        if (ListUtils.isEmpty(cityList)) {
            if (NetworkUtil.isNetworkConnected(this)) {

                noRecordLayout.setVisibility(View.VISIBLE);
            } else {
                needReloadCards = true;
                showLoading();
            }
            return;
        }
        cardIds = cityCardsMap.get(cityList.get(0));
        loadRecords(true);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Hiding the loading view does not make the list visible again; renderRecords and
        // showNoMoreData do that.
        if (isLoading) {
            loadingView.showLoading();
            recordListView.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap still goes to the analytics instrumentation before it is ignored.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(getPrefixTag(), "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The retry path follows needReloadCards, which is set by init and cleared only after a
        // successful card reload.
        if (view.getId() == R.id.loadFailLayout) {
            if (needReloadCards) {
                reloadCardIdsAndLoad();
            } else {
                loadRecords(true);
            }
        }
        if (view.getId() == R.id.refresh_btn_layout) {
            BaseLibUtil.handleRefreshClick(this);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Reports the return click before the base class handles navigation.
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_RETURN",
                null, null);
        super.onHomeRetrunArrowClick();
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions at or past the end of records are rejected before records.get is called.
        if (position >= records.size()) {
            LogC.e("RideCodeConsumeRecordActivity", "onItemClick position error");
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_ITEM",
                null, null);
        Intent intent = new SafeIntent(new Intent());
        // The target class is named explicitly in the wallet package, and the chosen record is
        // passed as an extra.
        intent.setClassName("com.huawei.wallet", RideCodeConsumeDetailActivity.class.getName());
        intent.putExtra("RidingCodeTransRecordItem", records.get(position));
        SafeStartRideActivityUtil.startActivity(this, intent);
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
