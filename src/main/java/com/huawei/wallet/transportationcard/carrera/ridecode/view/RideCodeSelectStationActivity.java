/*
 * Shows every line from LineStationUtil with the stations of the selected line, and returns a
 * station the user confirms. onCreate reads the direction code, sets the title from it, wires the
 * two lists and loads the lines, showing the first line's stations. Tapping a line swaps the
 * station list, and tapping a station opens a confirmation dialog. Focusing the search view
 * instead hands the full line list to RideCodeSearchStationActivity under request code 1001, and a
 * RESULT_OK from it is passed straight back to this activity's caller. Both paths finish with
 * RESULT_OK and the station in the "supplement_station" extra.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwRecyclerView;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.base.ridecode.logic.RideCodeConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.ItemClickCallback;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.LineStationUtil;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeLineAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeStationAdapter;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RideCodeSelectStationActivity extends NFCBaseActivity implements ItemClickCallback,
    View.OnFocusChangeListener {

    private static final String TAG = RideCodeSelectStationActivity.class.getSimpleName();

    /**
     * Backing list for lineAdapter and also the list sent to the search screen; filled in
     * loadLines.
     */
    private List<LineInfo> lines = new ArrayList<LineInfo>();

    /**
     * Backing list for stationAdapter; refilled in place with the selected line's stations.
     */
    private List<StationInfo> stations = new ArrayList<StationInfo>();

    private LineInfo selectedLine;

    private HwRecyclerView lineRecyclerView;

    private HwRecyclerView stationRecyclerView;

    private HwSearchView searchView;

    private String direction;

    private RideCodeLineAdapter lineAdapter;

    private RideCodeStationAdapter stationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_select_station_activity);
        if (!parseParams()) {
            LogC.i(TAG, "initParams is null");
            finish();
            return;
        }
        updateTitle();
        initViews();
        loadLines();
    }

    private boolean parseParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        direction = safeIntent.getStringExtra("direction");
        // Only the direction extra is required; without it onCreate logs and finishes before any
        // view is set up.
        if (StringUtil.isEmpty(direction, true)) {
            return false;
        }
        return true;
    }

    private void initViews() {
        searchView = (HwSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextFocusChangeListener(this);

        lineRecyclerView = (HwRecyclerView) findViewById(R.id.line_list);
        lineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineRecyclerView.setOverScrollEnabled(false);
        lineAdapter = new RideCodeLineAdapter(RideCodeSelectStationActivity.this, lines,
            RideCodeSelectStationActivity.this);
        lineRecyclerView.setAdapter(lineAdapter);

        stationRecyclerView = (HwRecyclerView) findViewById(R.id.station_list);
        stationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stationRecyclerView.setOverScrollEnabled(false);
        stationAdapter = new RideCodeStationAdapter(stations, RideCodeSelectStationActivity.this);
        stationRecyclerView.setAdapter(stationAdapter);
    }

    private void updateTitle() {
        // "01" and "02" each select a title through two independent checks; any other value sets
        // no title here.
        if ("01".equals(direction)) {
            setTitle(R.string.transportation_ridecode_select_in_site_title);
        }
        if ("02".equals(direction)) {
            setTitle(R.string.transportation_ridecode_select_out_site_title);
        }
    }

    private void loadLines() {
        // Expects buildLines to return at least one line, since the first line's stations are
        // loaded right away as the initial station list.
        lines.addAll(LineStationUtil.buildLines());
        lineAdapter.notifyDataSetChanged();
        stations.addAll(lines.get(0).getStations());
        stationAdapter.notifyDataSetChanged();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen with request code 1001 is forwarded: its
        // data, carrying the chosen station, becomes this activity's result and the screen closes.
        // A cancelled search leaves the user here.
        if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(@NonNull RideCodeConstant.ClickEventSource source, @NonNull int index) {
        if (RideCodeConstant.ClickEventSource.LINE == source) {
            // index is a position in lines, the list the line adapter was built over.
            selectedLine = lines.get(index);
            refreshLines();
            updateStations();
            return;
        }
        if (RideCodeConstant.ClickEventSource.STATION == source) {
            StationInfo stationInfo = stations.get(index);
            showSupplementDialog(stationInfo);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The search view works as an entry point: on gaining focus the keyboard is hidden, focus
        // is cleared and the search screen opens, so no text is typed on this screen.
        if (hasFocus) {
            hideKeyboard();
            startSearchActivity();
        }
    }

    private void refreshLines() {
        lineAdapter.notifyDataSetChanged();
    }

    private void updateStations() {
        stations.clear();
        // Unlike the search screen, this shows the line's full station list rather than its
        // matched stations.
        stations.addAll(selectedLine.getStations());
        stationAdapter.notifyDataSetChanged();
        stationRecyclerView.scrollToTop();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the view and the input service are checked for null before use.
        if (searchView != null && imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
    }

    private void startSearchActivity() {
        Intent intent = new SafeIntent(new Intent());
        intent.setPackage(getPackageName());
        intent.setClass(this, RideCodeSearchStationActivity.class);
        // The line list is sent as a Serializable extra; the search screen filters these LineInfo
        // objects by writing their matched stations.
        intent.putExtra("all_line_list", (Serializable) lines);
        intent.putExtra("direction", direction);
        // 传递车站数据
        SafeStartActivityUtil.startActivityForResult(this, intent, 1001);
    }

    private void showSupplementDialog(StationInfo selectStation) {
        String stationInfo = "";
        if ("01".equals(direction)) {
            stationInfo = String.format(Locale.ROOT, getString(R.string.transportation_ridecode_in_site),
                selectStation.getStationName());
        }
        if ("02".equals(direction)) {
            stationInfo = String.format(Locale.ROOT, getString(R.string.transportation_ridecode_out_site),
                selectStation.getStationName());
        }
        // Same dialog and result shape as the search screen, so the caller reads
        // "supplement_station" whichever screen picked the station.
        HwDialogUtil.showTitledMessageDialog(this, stationInfo,
            getString(R.string.transportation_ridecode_select_site_tip_dialog), getString(R.string.huaweipay_sure),
            (dialog, which) -> finishWithStation(selectStation, dialog, which));
    }

    private void finishWithStation(StationInfo selectStation, DialogInterface dialog, int which) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("supplement_station", selectStation);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
