/*
 * Lets the user pick a station on a transit line and returns the chosen StationInfo to the caller
 * as the activity result. init reads the intent extras, sets the title and search hint by
 * direction, builds the views and asks the presenter to load lines for the operator and service.
 * The presenter answers through the SelectStationView callbacks, which post their view changes to
 * the UI thread. showLines fills the shared lineList and shows the first line's forward stations.
 * A line tap switches the station list, a station tap opens a confirm dialog, and focusing the
 * search box opens a separate search activity whose OK result is passed straight back to the
 * caller.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.callback.ItemClickCallback;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.presenter.RideCodeSelectStationContract;
import com.huawei.wallet.transportationridecode.presenter.RideCodeSelectStationPresenter;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeLineAdapter;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeStationAdapter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RideCodeSelectStationActivity extends TransportBaseMvpActivity
        implements RideCodeSelectStationContract.SelectStationView {
    /**
     * Request code used when starting the search activity and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH_STATION = 1001;

    public static final String TAG = RideCodeSelectStationActivity.class.getSimpleName();

    public RideCodeSelectStationPresenter presenter;

    public String direction;

    public String opId;

    public String serviceId;

    public HwSearchView searchView;

    public RecyclerView lineRecyclerView;

    public RecyclerView stationRecyclerView;

    public LinearLayout noLineStationLayout;

    public View loadingLayout;

    public View loadFailLayout;

    public Button refreshButton;

    public RideCodeStationAdapter stationAdapter;

    public RideCodeLineAdapter lineAdapter;

    /**
     * Kept as an ArrayList because it is sent as a parcelable array list extra. The same object is
     * handed to lineAdapter, so it is refilled in place rather than replaced.
     */
    public ArrayList<LineInfo> lineList = new ArrayList<>();

    /**
     * Shared with stationAdapter in the same way, and replaced in place by showStations.
     */
    public List<StationInfo> stationList = new ArrayList<>();

    /**
     * Written on a line tap; the click handler then reads it to show that line's forward stations.
     */
    public LineInfo selectedLine;

    public View bottomBgView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ridecode_select_station_activity;
    }

    @Override
    public void init() {
        // Missing extras end the activity before any view is looked up or any load starts.
        if (!initParams()) {
            finish();

            return;
        }

        setTitleByDirection();
        initView();
        loadStations();
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter, so a second call registers the same instance again instead
        // of creating another.
        if (presenter == null) {
            presenter = new RideCodeSelectStationPresenter();
        }

        addPresenter(presenter);
    }

    @Override
    public void setLoading(boolean loading) {
        // The visibility is computed before posting, and runOnUiThread lets the presenter call
        // these methods from any thread. On the main thread the change runs at once.
        final int visibility = loading ? View.VISIBLE : View.GONE;

        runOnUiThread(() -> setLoadingVisibility(visibility));
    }

    @Override
    public void showErrorView(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;

        runOnUiThread(() -> setLoadFailVisibility(visibility));
    }

    @Override
    public void showEmptyView(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;

        runOnUiThread(() -> setNoLineStationVisibility(visibility));
    }

    @Override
    public void showStationList(List<LineInfo> lines, List<StationInfo> stations) {
        // Only the lines are used here; the stations shown come from the selected line's forward
        // stations.
        runOnUiThread(() -> showLines(lines));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search activity's result intent is returned unchanged as this activity's result, so
        // the caller receives whatever the search screen put in it.
        if (requestCode == REQUEST_CODE_SEARCH_STATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void loadStations() {
        // The loading view is shown before the presenter request is made for this opId and
        // serviceId.
        setLoading(true);
        presenter.loadStationList(opId, serviceId);
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loadingLayout);

        loadFailLayout = findViewById(R.id.loadFailLayout);
        // Tapping the failure layout retries the load through OnClickListener, while the refresh
        // button goes through BaseLibUtil instead.
        loadFailLayout.setOnClickListener(new OnClickListener());

        refreshButton = findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(this::onRefreshClick);

        noLineStationLayout = findViewById(R.id.no_line_station_ll);
        // Bottom padding is 20% of the activity height less the action bar, which lifts the
        // empty-state content above centre. For example, a height of 2000 px and a bar of 200 px
        // give (2000 - 200) * 0.2 = 360 px.
        int moveUp = (int) ((UiUtil.getActivityHeight(this) - RideCommonUtil.getActionBarHeight(this)) * 0.2f);
        noLineStationLayout.setPadding(0, 0, 0, moveUp);

        searchView = findViewById(R.id.search_view);
        // The search box is not typed into here; gaining focus opens the search activity instead.
        searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener());
        setSearchHint();

        lineRecyclerView = findViewById(R.id.line_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lineRecyclerView.setLayoutManager(linearLayoutManager);
        // Both adapters receive the shared lists and their own ItemClickListener, which tells line
        // taps from station taps by the event source.
        lineAdapter = new RideCodeLineAdapter(this, lineList, new ItemClickListener());
        lineRecyclerView.setAdapter(lineAdapter);

        bottomBgView = findViewById(R.id.bottom_bg_view);

        stationRecyclerView = findViewById(R.id.station_list);
        LinearLayoutManager stationLinearLayoutManager = new LinearLayoutManager(this);
        stationRecyclerView.setLayoutManager(stationLinearLayoutManager);
        stationAdapter = new RideCodeStationAdapter(stationList, new ItemClickListener());
        stationRecyclerView.setAdapter(stationAdapter);

        com.huawei.wallet.customview.util.UiUtil.adjustMarginForSafeSide(findViewById(R.id.container));
    }

    public final void setLoadingVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    public final void setLoadFailVisibility(int visibility) {
        loadFailLayout.setVisibility(visibility);
    }

    public final void setNoLineStationVisibility(int visibility) {
        noLineStationLayout.setVisibility(visibility);
    }

    private boolean initParams() {
        // The raw intent is wrapped in SafeIntent before its extras are read.
        SafeIntent intent = new SafeIntent(getIntent());
        direction = intent.getStringExtra("direction");
        opId = intent.getStringExtra("opId");
        serviceId = intent.getStringExtra("serviceId");
        // service id "03" is queried as "01"
        if ("03".equals(serviceId)) {
            serviceId = "01";
        }

        // All three extras must be non-empty; the first one that fails is logged and causes false.
        if (StringUtil.isEmpty(direction, true)) {
            LogC.info(TAG, "initParams, supplementType is null");

            return false;
        }

        if (StringUtil.isEmpty(opId, true)) {
            LogC.info(TAG, "initParams, opId is null");

            return false;
        }

        if (StringUtil.isEmpty(serviceId, true)) {
            LogC.info(TAG, "initParams, serviceId is null");

            return false;
        }

        return true;
    }

    public final void setTitleByDirection() {
        // "02" selects the in-site title and "01" the out-site title; any other value keeps the
        // layout's default title.
        if ("02".equals(direction)) {
            setTitle(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_select_in_site_title);
        }

        if ("01".equals(direction)) {
            setTitle(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_select_out_site_title);
        }
    }

    public final void setSearchHint() {
        // Only "01" sets a hint, so every other direction keeps the search view's default hint.
        if ("01".equals(direction)) {
            searchView.setQueryHint(getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ridecode_search_out_site_hint));
        }
    }

    public final void showLines(List<LineInfo> lines) {
        searchView.setVisibility(View.VISIBLE);
        lineRecyclerView.setVisibility(View.VISIBLE);
        stationRecyclerView.setVisibility(View.VISIBLE);

        // lineList is cleared and refilled in place because lineAdapter holds this same list.
        lineList.clear();
        lineList.addAll(lines);
        lineAdapter.notifyDataSetChanged();
        // The width is read in a posted runnable so that it runs after the list has been laid out;
        // before measurement the width would be zero.
        lineRecyclerView.post(this::alignBottomBgToLineList);

        // Expects at least one line. The first line's forward stations are shown by default, and
        // if it has none the station list keeps its earlier content.
        if (!ListUtils.isEmpty(lineList.get(0).getForwardStations())) {
            showStations(lineList.get(0).getForwardStations());
        }
    }

    public final void alignBottomBgToLineList() {
        LogC.info(TAG, "lineRecycler width: " + lineRecyclerView.getMeasuredWidth());

        // The layout params are changed directly so the background strip matches the line list's
        // measured width.
        bottomBgView.getLayoutParams().width = lineRecyclerView.getMeasuredWidth();
        bottomBgView.setVisibility(View.VISIBLE);
    }

    public final void refreshLineList() {
        // Rebinds every line row after the selection changes.
        lineAdapter.notifyDataSetChanged();
    }

    public final void showStations(List<StationInfo> stations) {
        stationList.clear();
        stationList.addAll(stations);
        stationAdapter.notifyDataSetChanged();
        // Scrolls back to the top so a newly chosen line's stations start at its first entry.
        stationRecyclerView.scrollToPosition(0);
    }

    public final void showSupplementDialog(StationInfo station) {
        // If direction matches neither "01" nor "02", the dialog is shown with this empty message.
        String message = "";

        if ("02".equals(direction)) {
            // The station name is inserted into the localized format string, using Locale.ROOT for
            // the formatting.
            message = String.format(Locale.ROOT,
                getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_in_site),
                station.getStationName());
        }

        if ("01".equals(direction)) {
            message = String.format(Locale.ROOT,
                getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_out_site),
                station.getStationName());
        }

        // The confirm button's listener captures the station so that it can be returned when the
        // user accepts.
        HwDialogUtil.showTitledMessageDialog(this, message,
            getString(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_select_site_tip_dialog),
            getString(com.huawei.pay.R.string.huaweipay_sure),
            (dialog, which) -> onStationDialogConfirm(station, dialog, which));
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the search view and the input service are checked for null before use. Clearing
        // focus lets a later tap on the search box gain focus and fire the listener again.
        if (searchView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
    }

    public final void startSearchActivity() {
        Intent intent = new SafeIntent(new Intent());
        // The target is set by package and class name, and the full line list and direction are
        // passed along. The search result comes back through onActivityResult with
        // REQUEST_CODE_SEARCH_STATION.
        intent.setClassName("com.huawei.wallet", RideCodeSearchStationActivity.class.getName());
        intent.putParcelableArrayListExtra("all_line_list", lineList);
        intent.putExtra("direction", direction);
        SafeStartRideActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_SEARCH_STATION);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_RETURN", null, null);
        super.onBackPressed();
    }

    @HAInstrumented
    public final void onStationDialogConfirm(StationInfo station, DialogInterface dialog, int which) {
        Intent intent = new SafeIntent(new Intent());
        // The chosen station goes back under "supplement_station" with RESULT_OK, and the click is
        // reported after finish has been called.
        intent.putExtra("supplement_station", station);
        setResult(RESULT_OK, intent);
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onRefreshClick(View view) {
        BaseLibUtil.handleRefreshClick(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    public class ItemClickListener implements ItemClickCallback {
        @Override
        public void onItemClick(@NonNull ClickEventSource source, @NonNull int position) {
            // position indexes lineList for line taps. The early return keeps a line tap from also
            // being handled as a station tap.
            if (ClickEventSource.LINE == source) {
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeSelectStationActivity.this, "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_LINE", null, null);
                selectedLine = lineList.get(position);
                refreshLineList();

                if (!ListUtils.isEmpty(selectedLine.getForwardStations())) {
                    showStations(selectedLine.getForwardStations());
                }

                return;
            }

            if (ClickEventSource.STATION == source) {
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeSelectStationActivity.this, "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_STATION", null, null);
                // position indexes stationList, which holds the stations of the line shown most
                // recently.
                StationInfo selectedStation = stationList.get(position);
                showSupplementDialog(selectedStation);
            }
        }
    }

    public class OnClickListener implements View.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Only the failure layout triggers work here; the error view is hidden before the
            // reload shows the loading view.
            if (view.getId() == R.id.loadFailLayout) {
                showErrorView(false);
                loadStations();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public class OnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        @HAInstrumented
        public void onFocusChange(View view, boolean hasFocus) {
            // Only gaining focus acts. hideKeyboard also clears focus, so the loss of focus that
            // follows does nothing except report instrumentation.
            if (hasFocus) {
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeSelectStationActivity.this, "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_SEARCH", null, null);
                hideKeyboard();
                startSearchActivity();
            }
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        }
    }
}
