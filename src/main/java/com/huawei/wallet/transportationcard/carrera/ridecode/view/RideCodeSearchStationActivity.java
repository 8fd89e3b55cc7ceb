/*
 * Lets the user search stations across a list of lines passed in the launching intent, and returns
 * the chosen station to the caller. onCreate reads the lines and a direction code, then wires a
 * search box, a line list and a station list. Each query change rebuilds matchedLines from
 * allLines by filtering every line's stations, selects the first matching line and shows its
 * matched stations. The adapters hold references to matchedLines and stations, so those lists are
 * cleared and refilled in place rather than replaced. Confirming a tapped station sets RESULT_OK
 * with the station under "supplement_station" and finishes.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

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

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwRecyclerView;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.base.ridecode.logic.RideCodeConstant;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.ItemClickCallback;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeLineAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeStationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RideCodeSearchStationActivity extends NFCBaseActivity implements ItemClickCallback,
    SearchView.OnQueryTextListener, View.OnClickListener {

    private static final String TAG = RideCodeSearchStationActivity.class.getSimpleName();

    private HwSearchView searchView;

    private ImageView backButton;

    private ImageView noStationImage;

    private TextView noStationText;

    private HwRecyclerView lineRecyclerView;

    private RideCodeLineAdapter lineAdapter;

    /**
     * Filled from the intent in initParams; the ArrayList created here is replaced by the
     * deserialized list.
     */
    private List<LineInfo> allLines = new ArrayList<LineInfo>();

    /**
     * Shared by reference with lineAdapter and only changed in place with clear and add, so the
     * adapter always sees the current matches.
     */
    private List<LineInfo> matchedLines = new ArrayList<LineInfo>();

    private HwRecyclerView stationRecyclerView;

    private RideCodeStationAdapter stationAdapter;

    private View backgroundView;

    /**
     * Shared by reference with stationAdapter; holds the matched stations of selectedLine for the
     * current query.
     */
    private List<StationInfo> stations = new ArrayList<StationInfo>();

    /**
     * Line whose stations are shown; set to the first match on each query and to the tapped line
     * on a line click.
     */
    private LineInfo selectedLine;

    /**
     * Direction code from the intent; "01" picks the in-site dialog text and "02" the out-site
     * text.
     */
    private String direction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_search_station_activity);
        // Params are checked after setContentView but before initViews, so a failed check finishes
        // without wiring any listeners.
        if (!initParams()) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        searchView = (HwSearchView) findViewById(R.id.search_station_view);
        searchView.setOnQueryTextListener(this);

        // The back button is looked up inside the search view's own layout rather than the
        // activity root.
        backButton = (ImageView) searchView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        noStationImage = (ImageView) findViewById(R.id.no_station_iv);
        noStationText = (TextView) findViewById(R.id.no_station_tv);

        lineRecyclerView = (HwRecyclerView) findViewById(R.id.search_line_list);
        lineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineRecyclerView.setOverScrollEnabled(false);
        // Both adapters report taps back through this activity's onItemClick, tagged LINE or
        // STATION.
        lineAdapter = new RideCodeLineAdapter(RideCodeSearchStationActivity.this, matchedLines,
            RideCodeSearchStationActivity.this);
        lineRecyclerView.setAdapter(lineAdapter);

        stationRecyclerView = (HwRecyclerView) findViewById(R.id.search_station_list);
        stationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stationRecyclerView.setOverScrollEnabled(false);
        stationAdapter = new RideCodeStationAdapter(stations, RideCodeSearchStationActivity.this);
        stationRecyclerView.setAdapter(stationAdapter);

        backgroundView = findViewById(R.id.bg_view);
        // Initial background drawable; showEmptyState(false) replaces it with a flat color once
        // results appear.
        backgroundView.setBackground(getResources().getDrawable(R.drawable.ridecode_line_item_bg));
    }

    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        allLines = (List<LineInfo>) safeIntent.getSerializableExtra("all_line_list");
        direction = safeIntent.getStringExtra("direction");
        // A missing or empty line list, or an empty direction, makes initParams return false so
        // onCreate finishes.
        if (ListUtils.isEmpty(allLines) || StringUtil.isEmpty(direction, true)) {
            LogC.i(TAG, "init params failed");
            return false;
        }
        return true;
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

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting adds nothing; returning false leaves the search view's default submit
        // handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every non-empty query change re-runs the full filter; when StringUtil reports the query
        // empty, the method returns false and leaves the previous lists and visibility untouched.
        if (!StringUtil.isEmpty(s, true)) {
            clearResults();
            filterLines(allLines, matchedLines, s);
            selectFirstMatch();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that WalletDoubleClickUtil flags as a repeat on the same view id are logged and
        // ignored.
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.i(TAG, "double click");
            return;
        }

        if (R.id.back_button == id) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(@NonNull RideCodeConstant.ClickEventSource source, @NonNull int index) {
        if (RideCodeConstant.ClickEventSource.LINE == source) {
            // index is a position in matchedLines, since the line adapter was built over that
            // list.
            selectedLine = matchedLines.get(index);
            refreshLines();
            loadStations();
            return;
        }
        if (RideCodeConstant.ClickEventSource.STATION == source) {
            // index refers to stations, the list backing stationAdapter.
            StationInfo stationInfo = stations.get(index);
            confirmStation(stationInfo);
        }
    }

    private void refreshLines() {
        lineAdapter.notifyDataSetChanged();
    }

    private void loadStations() {
        // Copies the selected line's matched stations, not its full station list, into the
        // adapter's list, then scrolls back to the top for the new line.
        stations.clear();
        stations.addAll(selectedLine.getMatchedStations());
        stationAdapter.notifyDataSetChanged();
        stationRecyclerView.scrollToTop();
    }

    /**
     * true hides both lists and the background and shows the no-station image and text; false
     * reverses this and swaps the background drawable for a solid color.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            lineRecyclerView.setVisibility(View.GONE);
            stationRecyclerView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
            noStationImage.setVisibility(View.VISIBLE);
            noStationText.setVisibility(View.VISIBLE);
        } else {
            lineRecyclerView.setVisibility(View.VISIBLE);
            stationRecyclerView.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setBackground(null);
            backgroundView.setBackgroundColor(getResources().getColor(R.color.fun_item_selector_5_percent));
            noStationImage.setVisibility(View.GONE);
            noStationText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the lists without notifying the adapters; selectFirstMatch notifies them, or in the
     * empty case hides the lists so stale rows are not visible.
     */
    private void clearResults() {
        matchedLines.clear();
        stations.clear();
    }

    /**
     * Example: if only line B has matches, matchedLines is [B], selectedLine becomes B and its
     * matched stations fill the station list; with no matches the empty state is shown instead.
     */
    private void selectFirstMatch() {
        if (!ListUtils.isEmpty(matchedLines)) {
            showEmptyState(false);
            selectedLine = matchedLines.get(0);
            lineAdapter.resetSelection();
            refreshLines();
            loadStations();
        } else {
            showEmptyState(true);
        }
    }

    private void confirmStation(StationInfo selectStation) {
        String supplementTip = getString(R.string.transportation_ridecode_select_site_tip_dialog);
        String sure = getString(R.string.huaweipay_sure);

        String stationInfo = "";
        // Both string resources are format patterns taking the station name; Locale.ROOT keeps the
        // formatting independent of the device locale.
        if ("01".equals(direction)) {
            stationInfo = String.format(Locale.ROOT, getString(R.string.transportation_ridecode_in_site),
                selectStation.getStationName());
        }
        if ("02".equals(direction)) {
            stationInfo = String.format(Locale.ROOT, getString(R.string.transportation_ridecode_out_site),
                selectStation.getStationName());
        }
        // The lambda is the action for the sure button; the result is set and the screen finished
        // only through it.
        HwDialogUtil.showTitledMessageDialog(this, stationInfo, supplementTip, sure,
            (dialog, which) -> finishWithStation(selectStation, dialog, which));
    }

    private void finishWithStation(StationInfo selectStation, DialogInterface dialog, int which) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("supplement_station", selectStation);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Adds to matchedLine each line with at least one station containing queryText; as a side
     * effect every line in allLines gets its matchedStations rewritten, including lines that end
     * up excluded.
     */
    private void filterLines(List<LineInfo> allLines, List<LineInfo> matchedLine, String queryText) {
        for (LineInfo lineInfo : allLines) {
            filterStations(lineInfo, queryText);
            if (!ListUtils.isEmpty(lineInfo.getMatchedStations())) {
                matchedLine.add(lineInfo);
            }
        }
    }

    private void filterStations(LineInfo lineInfo, String queryText) {
        // Reuses the line's existing matchedStations list after clearing it, so results from an
        // earlier query never pile up; otherwise attaches a new list to the line.
        List<StationInfo> allStations = lineInfo.getStations();
        List<StationInfo> matchedStation = lineInfo.getMatchedStations();
        if (matchedStation != null) {
            matchedStation.clear();
        } else {
            matchedStation = new ArrayList<>();
            lineInfo.setMatchedStations(matchedStation);
        }

        for (StationInfo st : allStations) {
            // Case-sensitive substring test: query "Park" matches "North Park", but "park" does
            // not.
            if (st.getStationName().contains(queryText)) {
                matchedStation.add(st);
            }
        }

    }

}
