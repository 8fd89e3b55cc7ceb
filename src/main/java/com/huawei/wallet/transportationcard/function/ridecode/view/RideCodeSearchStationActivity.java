/*
 * Lets the user pick a supplementary entry or exit station by searching station names across the
 * transit lines passed in the launching intent. The matching lines are shown in one list and the
 * matched stations of the selected line in another. On each query change, filterLines writes every
 * line's matched stations back into that LineInfo and collects the lines that have any.
 * updateSearchResults then selects the first line and refreshes both adapters. Tapping a station
 * opens a confirm dialog, and confirming returns that station to the caller with RESULT_OK and
 * finishes the activity.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwRecyclerView;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.callback.ItemClickCallback;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeLineAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeStationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.StationConfirmListener;

/**
 * 补录进/出站搜索界面
 */

public class RideCodeSearchStationActivity extends NFCBaseActivity {
    /**
     * Used as the log tag.
     */
    private static final String logTag = RideCodeSearchStationActivity.class.getSimpleName();

    // 返回按钮
    private ImageView backButton;

    // 搜索view，按站点名称搜索
    private HwSearchView searchView;

    // 搜索结果没有搜到线和站点时展示的空数据
    private ImageView noStationImage;

    /**
     * Shown together with noStationImage when no line contains a matching station.
     */
    private TextView noStationText;

    // 线列表recyclerView
    private HwRecyclerView lineRecyclerView;

    // 线列表适配器
    private RideCodeLineAdapter lineAdapter;

    // 站点列表recyclerView
    private HwRecyclerView stationRecyclerView;

    // 站点列表适配器
    private RideCodeStationAdapter stationAdapter;

    // 线路和站点列表的背景框
    private View bgView;

    // 所有线路和站点列表
    private List<LineInfo> allLineList = new ArrayList<>();

    // 搜索到的线路和站点列表
    private List<LineInfo> matchedLineList = new ArrayList<>();

    // 当前选中的线路
    private LineInfo selectedLine;

    // 当前展示的站点列表
    private List<StationInfo> displayedStations = new ArrayList<>();

    // 补录站点：01：补录进站站点，02：补录出站站点
    private String direction;

    /**
     * The layout is set before the intent is checked, so an invalid launch finishes without the
     * views being wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_search_station_activity);
        if (!checkIntentParams()) {
            finish();
            return;
        }
        initViews();
    }

    /**
     * Both adapters share the list objects owned by this activity, so the lists are mutated in
     * place and the adapters are then notified, never replaced.
     */
    private void initViews() {
        searchView = findViewById(R.id.search_station_view);
        searchView.setOnQueryTextListener(new OnQueryTextListener());
        backButton = searchView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new OnClickListener());
        updateSearchHint();

        noStationImage = findViewById(R.id.no_station_iv);
        noStationText = findViewById(R.id.no_station_tv);

        lineRecyclerView = findViewById(R.id.search_line_list);
        lineRecyclerView.setLayoutManager(
            new LinearLayoutManager(this));
        // A separate ItemClickListener goes to each adapter; the event source tells whether the
        // position refers to a line or a station.
        lineAdapter = new RideCodeLineAdapter(this, matchedLineList, new ItemClickListener());
        lineRecyclerView.setAdapter(lineAdapter);

        stationRecyclerView = findViewById(R.id.search_station_list);
        stationRecyclerView.setLayoutManager(
            new LinearLayoutManager(this));
        stationAdapter = new RideCodeStationAdapter(displayedStations, new ItemClickListener());
        stationRecyclerView.setAdapter(stationAdapter);

        bgView = findViewById(R.id.bg_view);
        // The background starts as a drawable, and showEmptyState later swaps it for a flat color
        // once results are shown.
        bgView.setBackground(getResources().getDrawable(R.drawable.ridecode_line_item_bg));
    }

    /**
     * Both extras are required; if the line list is null or empty, or the direction is blank, the
     * activity finishes.
     */
    private boolean checkIntentParams() {
        SafeIntent intentInfo = new SafeIntent(getIntent());
        allLineList = intentInfo.getParcelableArrayListExtra("all_line_list");
        direction = intentInfo.getStringExtra("direction");
        if (ListUtils.isEmpty(allLineList)) {
            LogC.i(logTag, "init params failed, allLineInfoList is empty");
            return false;
        }
        if (StringUtil.isEmpty(direction, true)) {
            LogC.i(logTag, "init params failed, supplementType is empty");
            return false;
        }
        return true;
    }

    private void updateSearchHint() {
        // Only the exit direction changes the hint; any other direction keeps the hint from the
        // layout.
        if ("02".equals(direction)) {
            searchView.setQueryHint(getString(R.string.transportation_ridecode_search_out_site_hint));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void refreshLines() {
        lineAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the selected line's matched stations into the adapter-backed list; selectedLine must
     * already be set.
     */
    private void refreshStations() {
        displayedStations.clear();
        displayedStations.addAll(selectedLine.getMatchedStations());
        stationAdapter.notifyDataSetChanged();
        // Returns the station list to the top so a new selection does not keep the previous scroll
        // position.
        stationRecyclerView.scrollToTop();
    }

    /**
     * Switches between the result lists and the no-station views.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            lineRecyclerView.setVisibility(View.GONE);
            stationRecyclerView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            noStationImage.setVisibility(View.VISIBLE);
            noStationText.setVisibility(View.VISIBLE);
        } else {
            lineRecyclerView.setVisibility(View.VISIBLE);
            stationRecyclerView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            bgView.setBackground(null);
            bgView.setBackgroundColor(getResources().getColor(R.color.fun_item_selector_5_percent));
            noStationImage.setVisibility(View.GONE);
            noStationText.setVisibility(View.GONE);
        }
    }

    private void clearSearchResults() {
        matchedLineList.clear();
        displayedStations.clear();
    }

    /**
     * A non-empty result always selects the first matching line and resets the line adapter's
     * current position before both lists are redrawn.
     */
    private void updateSearchResults() {
        if (!ListUtils.isEmpty(matchedLineList)) {
            showEmptyState(false);
            selectedLine = matchedLineList.get(0);
            // Resets the adapter's selected position along with selectedLine, which is set to
            // index 0.
            lineAdapter.resetCurrentPosition();
            refreshLines();
            refreshStations();
        } else {
            showEmptyState(true);
        }
    }

    /**
     * The message template depends on direction: "01" uses the entry text and "02" the exit text,
     * each formatted with the station name under Locale.ROOT.
     */
    private void showStationConfirmDialog(final StationInfo station) {
        String title = getString(R.string.transportation_ridecode_select_site_tip_dialog);
        String positiveButton = getString(R.string.huaweipay_sure);
        String message = "";
        if ("01".equals(direction)) {
            message = String.format(Locale.ROOT, getString(R.string.transportation_ridecode_in_site),
                station.getStationName());
        }
        if ("02".equals(direction)) {
            message = String
                .format(Locale.ROOT, getString(R.string.transportation_ridecode_out_site),
                    station.getStationName());
        }
        // The confirm action is handled by a StationConfirmListener built with this activity and
        // the chosen station.
        HwDialogUtil.showCancelTwoButtonDialog(RideCodeSearchStationActivity.this, message, title, positiveButton,
            new StationConfirmListener(this, station));
    }

    /**
     * Returns the chosen station to the caller under "supplement_station" with RESULT_OK and
     * closes the search.
     */
    private void onStationConfirmed(StationInfo station, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("supplement_station", station);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Lines are added to outLines in their original order, and only when at least one of their
     * stations matches.
     */
    private void filterLines(List<LineInfo> originalLines, List<LineInfo> outLines, String query) {
        for (LineInfo line : originalLines) {
            filterStations(line, query);
            if (!ListUtils.isEmpty(line.getMatchedStations())) {
                outLines.add(line);
            }
        }
    }

    /**
     * Stores the matches on the LineInfo itself, reusing its existing list when it has one, so
     * every search overwrites what the previous search left on each line.
     */
    private void filterStations(LineInfo line, String query) {
        List<StationInfo> originalStations = line.getStationInfoList();
        List<StationInfo> filteredStations = line.getMatchedStations();
        if (filteredStations != null) {
            filteredStations.clear();
        } else {
            filteredStations = new ArrayList<>();
            line.setMatchedStations(filteredStations);
        }
        for (StationInfo station : originalStations) {
            // Plain case-sensitive substring match on the station name with the raw query text.
            if (station.getStationName().contains(query)) {
                filteredStations.add(station);
            }
        }
    }

    /**
     * Static bridge that lets code outside this class reach the private confirm handler.
     */
    public static void confirmStationSelection(RideCodeSearchStationActivity activity, StationInfo station, DialogInterface dialog, int which) {
        activity.onStationConfirmed(station, dialog, which);
    }

    class OnQueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String searchText) {
            // 查询内容发生变化时调用
            if (!StringUtil.isEmpty(searchText, true)) {
                // Results are rebuilt from scratch for each change in text.
                clearSearchResults();
                filterLines(allLineList, matchedLineList, searchText);
                updateSearchResults();
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSearchStationActivity.this,
                    "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_SEARCH", null, null);
                return true;
            }
            // Blank text returns false and leaves the previous results and the selected line on
            // screen.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String keyword) {
            // 提交搜索时调用
            return false;
        }
    }

    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Repeated taps on the same view id are ignored.
            if (WalletDoubleClickUtil.isDoubleClick(viewId)) {
                LogC.i(logTag, "double click");
                return;
            }
            if (viewId == R.id.back_button) {
                onBackPressed();
            }
        }
    }

    class ItemClickListener implements ItemClickCallback {
        @Override
        public void itemClick(@NonNull ClickEventSource eventSource, @NonNull int position) {
            if (ClickEventSource.LINE == eventSource) {
                // Positions index matchedLineList, which is also the list the line adapter
                // displays.
                selectedLine = matchedLineList.get(position);
                refreshLines();
                refreshStations();
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSearchStationActivity.this,
                    "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_LINE", null, null);
            } else if (ClickEventSource.STATION == eventSource) {
                // Positions index displayedStations, which holds the selected line's matched
                // stations.
                StationInfo station = displayedStations.get(position);
                showStationConfirmDialog(station);
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSearchStationActivity.this,
                    "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_STATION", null, null);
            }
        }
    }
}
