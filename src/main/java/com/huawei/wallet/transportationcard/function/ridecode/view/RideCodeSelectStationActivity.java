/*
 * Lets the user pick an entry or exit station for a ride code. init first reads direction, opId
 * and serviceId from the intent and finishes if any is blank. It then sets the title, binds the
 * views and asks the presenter for the line and station data. The presenter reports back through
 * showLoadingView, showFailedView, showNoDataView and showStationListView, each of which applies
 * its change on the UI thread. Tapping a line swaps the station list, and tapping a station asks
 * for confirmation before returning it to the caller. Focusing the search field opens the search
 * screen, and a successful search result is passed straight back to the caller.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwRecyclerView;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.function.ridecode.callback.ItemClickCallback;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeSelectStationContract;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeSelectStationPresenter;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeLineAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeStationAdapter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 乘车码上下行站选择页面
 *
 */
public class RideCodeSelectStationActivity extends TransportBaseMvpActivity
        implements RideCodeSelectStationContract.SelectStationView {

    /**
     * Log tag passed to LogC.
     */
    private static final String TAG = RideCodeSelectStationActivity.class.getSimpleName();
    /**
     * 请求站点列表
     */
    private RideCodeSelectStationPresenter presenter;

    /**
     * Shown from requestStations until the presenter reports an outcome.
     */
    private View loadingView;

    /**
     * Tapping this view hides it and sends the request again, through OnClickListener.
     */
    private View loadFailView;

    /**
     * Opens the system settings instead of retrying the request.
     */
    private Button refreshButton;

    /**
     * 无数据
     */
    private LinearLayout noLineStationLayout;

    /**
     * 搜索view
     */
    private HwSearchView searchView;

    /**
     * 线路RecyclerView
     */
    private HwRecyclerView lineListView;

    /**
     * 线路adapter
     */
    private RideCodeLineAdapter lineAdapter;

    /**
     * 所有线路数据
     */
    private ArrayList<LineInfo> lineList = new ArrayList<>();

    /**
     * 当前选中的线路
     */
    private LineInfo selectedLine;

    /**
     * 站点RecyclerView
     */
    private HwRecyclerView stationListView;

    /**
     * 站点adapter
     */
    private RideCodeStationAdapter stationAdapter;

    /**
     * 站点数据
     */
    private List<StationInfo> stationList = new ArrayList<>();

    /**
     * Hidden until data arrives; populateLines makes it visible along with the search field and
     * both lists.
     */
    private View bottomBgView;

    /**
     * 标签:进 出
     */
    private String direction;

    /**
     * Op id
     */
    private String opId;

    /**
     * Sent to the presenter together with opId; readIntentParams requires all three extras to be
     * non-blank.
     */
    private String serviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created only once, so repeated calls register the same instance with the
     * base MVP activity.
     */
    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new RideCodeSelectStationPresenter();
        }
        addPresenter(presenter);
    }

    /**
     * Intent params must be read first because the title, search hint and request depend on them.
     * initViews must run before requestStations, since showLoadingView touches loadingView.
     */
    @Override
    public void init() {
        if (!readIntentParams()) {
            finish();
            return;
        }
        updateTitle();
        initViews();
        requestStations();
    }

    @Override
    public String getPrefixTag() {
        return RideCodeSelectStationActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ridecode_select_station_activity;
    }

    /**
     * The presenter may call this off the UI thread, so the visibility is computed first and then
     * applied on the UI thread.
     */
    @Override
    public void showLoadingView(boolean isShow) {
        final int loadingVisibility = isShow ? View.VISIBLE : View.GONE;
        runOnUiThread(() -> setLoadingVisibility(loadingVisibility));
    }

    private void setLoadingVisibility(int loadingVisibility) {
        loadingView.setVisibility(loadingVisibility);
    }

    @Override
    public void showFailedView(boolean isShow) {
        final int loadFailVisibility = isShow ? View.VISIBLE : View.GONE;
        runOnUiThread(() -> setLoadFailVisibility(loadFailVisibility));
    }

    private void setLoadFailVisibility(int visibility) {
        loadFailView.setVisibility(visibility);
    }

    /**
     * Posts to the UI thread. The station pane is then filled from the first line's own station
     * list inside populateLines.
     */
    @Override
    public void showStationListView(List<LineInfo> lineListParams, List<StationInfo> stationListParams) {
        runOnUiThread(() -> {
            populateLines(lineListParams);
        });
    }

    /**
     * Reveals the search field, both lists and the background, then replaces lineList's contents
     * in place. The adapter wraps the same list object, so clear/addAll followed by a notify keeps
     * it in sync.
     */
    private void populateLines(List lineListParams) {
        searchView.setVisibility(View.VISIBLE);
        lineListView.setVisibility(View.VISIBLE);
        bottomBgView.setVisibility(View.VISIBLE);
        stationListView.setVisibility(View.VISIBLE);

        lineList.clear();
        lineList.addAll(lineListParams);
        lineAdapter.notifyDataSetChanged();
        // Shows the first line's stations by default, so the station pane is filled before any
        // line is tapped. If that line has no stations, stationList keeps its previous contents.
        if (!ListUtils.isEmpty(lineList.get(0).getStationInfoList())) {
            setStations(lineList.get(0).getStationInfoList());
        }
    }

    @Override
    public void showNoDataView(boolean isShow) {
        final int visibility = isShow ? View.VISIBLE : View.GONE;
        runOnUiThread(() -> setNoLineVisibility(visibility));
    }

    private void setNoLineVisibility(int visibility) {
        noLineStationLayout.setVisibility(visibility);
    }

    /**
     * Reads the three extras through SafeIntent and returns false at the first one that
     * StringUtil.isEmpty(..., true) treats as empty. Checks run in the order direction, opId,
     * serviceId, so only the first missing one is logged.
     */
    private boolean readIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        direction = intent.getStringExtra("direction");
        opId = intent.getStringExtra("opId");
        serviceId = intent.getStringExtra("serviceId");
        if (StringUtil.isEmpty(direction, true)) {
            LogC.i(TAG, "initParams, supplementType is null");
            return false;
        } else if (StringUtil.isEmpty(opId, true)) {
            LogC.i(TAG, "initParams, opId is null");
            return false;
        } else if (StringUtil.isEmpty(serviceId, true)) {
            LogC.i(TAG, "initParams, serviceId is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both adapters wrap the lineList and stationList fields directly. Later code therefore
     * mutates those lists and notifies the adapter rather than replacing them. Each adapter gets
     * its own ItemClickListener, which routes taps by ClickEventSource.
     */
    private void initViews() {
        loadingView = findViewById(R.id.loadingLayout);
        loadFailView = findViewById(R.id.loadFailLayout);
        loadFailView.setOnClickListener(new OnClickListener());

        refreshButton = findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(view -> openSettings(view));

        noLineStationLayout = findViewById(R.id.no_line_station_ll);

        searchView = findViewById(R.id.search_view);
        // The search view acts as a button: gaining focus opens the separate search screen instead
        // of typing here.
        searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener());
        setSearchHint();

        lineListView = findViewById(R.id.line_list);
        lineListView.setLayoutManager(new LinearLayoutManager(this));
        lineAdapter = new RideCodeLineAdapter(this, lineList, new ItemClickListener());
        lineListView.setAdapter(lineAdapter);

        bottomBgView = findViewById(R.id.bottom_bg_view);

        stationListView = findViewById(R.id.station_list);
        stationListView.setLayoutManager(new LinearLayoutManager(this));
        stationAdapter = new RideCodeStationAdapter(stationList, new ItemClickListener());
        stationListView.setAdapter(stationAdapter);
    }

    /**
     * Uses the application context to open the settings screen.
     */
    private void openSettings(View view) {
        BaseLibUtil.jumpToSettings(getApplicationContext());
    }

    /**
     * Only direction "02" changes the hint; for any other value the layout's default hint stays.
     */
    private void setSearchHint() {
        if ("02".equals(direction)) {
            searchView.setQueryHint(getString(R.string.transportation_ridecode_search_out_site_hint));
        }
    }

    /**
     * "01" selects the entry-station title and "02" the exit-station title; any other value keeps
     * the default title.
     */
    private void updateTitle() {
        if ("01".equals(direction)) {
            setTitle(R.string.transportation_ridecode_select_in_site_title);
        }
        if ("02".equals(direction)) {
            setTitle(R.string.transportation_ridecode_select_out_site_title);
        }
    }

    /**
     * The loading view goes up before the call; the presenter later ends it through the view
     * callbacks.
     */
    private void requestStations() {
        showLoadingView(true);
        presenter.getLineStationList(opId, serviceId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 1001 is the request code used by openSearch. An OK result from the search screen is
     * forwarded unchanged to this activity's caller, and this screen closes. Other results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1001 == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Redraws every line row after a line is tapped.
     */
    private void refreshLines() {
        lineAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the station data in place and scrolls to the top, so a newly chosen line's stations
     * start from the first one.
     */
    private void setStations(List<StationInfo> stationInfoList) {
        stationList.clear();
        stationList.addAll(stationInfoList);
        stationAdapter.notifyDataSetChanged();
        stationListView.scrollToTop();
    }

    /**
     * Clearing focus lets a later tap on the search field regain focus and fire the focus listener
     * again. The listener ignores focus loss, so clearing it here opens nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (searchView != null && imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
    }

    /**
     * Passes the full line list and the direction to the search screen in this package. Its result
     * comes back through onActivityResult with code 1001.
     */
    private void openSearch() {
        Intent intent = new SafeIntent(new Intent());
        intent.setPackage(getPackageName());
        intent.setClass(this, RideCodeSearchStationActivity.class);
        intent.putParcelableArrayListExtra("all_line_list", lineList);
        intent.putExtra("direction", direction);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1001);
    }

    /**
     * The title combines the station name with the entry or exit format picked by direction. For
     * any other direction the title stays an empty string. Pressing the confirm button calls
     * returnSelectedStation.
     */
    private void showStationConfirm(final StationInfo info) {
        String title = "";
        if ("01".equals(direction)) {
            title = String.format(Locale.ROOT,
                    getString(R.string.transportation_ridecode_in_site), info.getStationName());
        }
        if ("02".equals(direction)) {
            title = String.format(Locale.ROOT,
                    getString(R.string.transportation_ridecode_out_site), info.getStationName());
        }
        HwDialogUtil.showCancelTwoButtonDialog(this, title,
                getString(R.string.transportation_ridecode_select_site_tip_dialog), getString(R.string.huaweipay_sure),
                (dialogInterface, which) -> returnSelectedStation(info, dialogInterface, which));
    }

    /**
     * Returns the chosen StationInfo under "supplement_station" with RESULT_OK and closes this
     * screen.
     */
    private void returnSelectedStation(StationInfo info, DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.putExtra("supplement_station", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reacts only to the failure layout's id: it hides the failure view, then reissues the
     * request, which shows loading again.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.loadFailLayout) {
                showFailedView(false);
                requestStations();
            }
        }
    }

    /**
     * Shared by both adapters. position indexes lineList for LINE taps and stationList for STATION
     * taps.
     */
    class ItemClickListener implements ItemClickCallback {

        @Override
        public void itemClick(@NonNull ClickEventSource source, @NonNull int position) {
            if (ClickEventSource.LINE == source) {
                // Looks up the tapped line. Its stations replace the station pane only when it has
                // any, otherwise the previous stations stay visible.
                selectedLine = lineList.get(position);
                refreshLines();
                if (!ListUtils.isEmpty(selectedLine.getStationInfoList())) {
                    setStations(selectedLine.getStationInfoList());
                }
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSelectStationActivity.this,
                        "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_LINE", null, null);
            } else if (ClickEventSource.STATION == source) {
                // A station tap does not return at once; the confirmation dialog must be accepted
                // first.
                StationInfo stationInfo = stationList.get(position);
                showStationConfirm(stationInfo);
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSelectStationActivity.this,
                        "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_STATION", null, null);
            }
        }
    }

    /**
     * Reacts only when focus is gained; losing focus does nothing.
     */
    class OnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The keyboard is hidden and focus cleared before leaving, so returning here
                // doesn't pop the keyboard over the lists.
                hideKeyboard();
                openSearch();
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSelectStationActivity.this,
                        "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_SEARCH", null, null);
            }
        }
    }

    /**
     * Reports the return-arrow event before the default handling runs.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportTransportationBi(RideCodeSelectStationActivity.this,
            "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }
}
