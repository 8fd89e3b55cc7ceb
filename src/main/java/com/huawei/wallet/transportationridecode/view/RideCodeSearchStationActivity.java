/*
 * Lets the user search for a station by name across the lines passed in through the intent, and
 * returns the chosen station to the caller. onCreate reads the line list and direction from the
 * intent, then builds the search box and two lists. Each query change filters every line's forward
 * stations by substring into that line's backward-station list and collects the lines with at
 * least one match. The first matching line is selected, and its matches are copied into the
 * station list. Picking a station opens a confirm dialog, and confirming sets the result and
 * finishes. lineInfoList and stationInfoList are handed to the adapters and refilled in place, and
 * the adapters are then notified.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.callback.ItemClickCallback;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeLineAdapter;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeStationAdapter;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 出行码界面
 *
 */
public class RideCodeSearchStationActivity extends NFCBaseActivity {
    /**
     * TAG
     */
    public static final String TAG = "RideCodeSearchStationActivity";

    public HwSearchView searchView;

    public ImageView backButton;

    public RecyclerView lineList;

    public RecyclerView stationList;

    public View bgView;

    public LinearLayout noDataLayout;

    public RideCodeLineAdapter lineAdapter;

    public RideCodeStationAdapter stationAdapter;

    /**
     * Holds "01" or "02". It picks the search hint and the dialog text.
     */
    public String direction;

    /**
     * Replaced by the intent's list in parseIntentParams. Each line's backward-station list is
     * overwritten by every non-empty query.
     */
    public List<LineInfo> allLineInfoList = new ArrayList<>();

    /**
     * Lines with at least one station matching the current query, in the same order as
     * allLineInfoList.
     */
    public List<LineInfo> lineInfoList = new ArrayList<>();

    /**
     * The line whose matches fill the station list. It is reset to the first match on each new
     * result set and changed by line clicks.
     */
    public LineInfo selectedLine;

    /**
     * A copy of selectedLine's matching stations, rebuilt by updateStations.
     */
    public List<StationInfo> stationInfoList = new ArrayList<>();

    /**
     * Returns false if the line list is empty or the direction is blank, which makes onCreate
     * finish the activity.
     */
    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        allLineInfoList = intent.getParcelableArrayListExtra("all_line_list");
        direction = intent.getStringExtra("direction");
        if (ListUtils.isEmpty(allLineInfoList)) {
            LogC.info(TAG, "init params failed, allLineInfoList is empty");
            return false;
        }
        if (StringUtil.isEmpty(direction, true)) {
            LogC.info(TAG, "init params failed, supplementType is empty");
            return false;
        }
        return true;
    }

    /**
     * Also empties the selected line's matches, so that a blank query followed by updateStations
     * leaves the station list empty. The lines in lineInfoList are dropped, so they are not shown
     * either.
     */
    private void clearSearchResults() {
        lineInfoList.clear();
        stationInfoList.clear();
        if (selectedLine != null && !ListUtils.isEmpty(selectedLine.getBackwardStations())) {
            selectedLine.getBackwardStations().clear();
        }
    }

    /**
     * Only "01" gets the out-station hint. Any other value, including "02", gets the in-station
     * hint.
     */
    private void updateQueryHint() {
        if ("01".equals(direction)) {
            searchView.setQueryHint(getString(R.string.transportation_ridecode_search_out_site_hint));
        } else {
            searchView.setQueryHint(getString(R.string.transportation_ridecode_search_in_site_hint));
        }
    }

    private void hideResultViews() {
        lineList.setVisibility(View.GONE);
        stationList.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * The background view is not shown here. adjustBgViewWidth is posted so that it runs after
     * layout, once lineList has a measured width.
     */
    private void updateResultVisibility(boolean isNoResult) {
        if (isNoResult) {
            lineList.setVisibility(View.GONE);
            stationList.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            lineList.setVisibility(View.VISIBLE);
            stationList.setVisibility(View.VISIBLE);
            lineList.post(() -> adjustBgViewWidth());
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If the direction is neither "01" nor "02", the message stays an empty string. The station
     * name fills the format placeholder.
     */
    private void showConfirmDialog(StationInfo station) {
        String title = getString(R.string.transportation_ridecode_select_site_tip_dialog);
        String pos = getString(com.huawei.pay.R.string.huaweipay_sure);
        String message = "";
        // 01为出码站，02为进码站
        if ("01".equals(direction)) {
            message = String.format(Locale.ROOT,
                    getString(R.string.transportation_ridecode_out_site), station.getStationName());
        }
        if ("02".equals(direction)) {
            message = String.format(Locale.ROOT,
                    getString(R.string.transportation_ridecode_in_site), station.getStationName());
        }
        HwDialogUtil.showTitledMessageDialog(
                this,
                title, message,
                pos, (dialog, which) -> onSiteConfirmed(station, dialog, which));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.transportationridecode.R.layout.ridecode_search_station_activity);
        // The layout is set first. If the parameters are missing, the method returns so that
        // initView never runs.
        if (!parseIntentParams()) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        searchView = findViewById(com.huawei.wallet.transportationridecode.R.id.search_station_view);
        searchView.setOnQueryTextListener(new OnQueryTextListener());

        // 返回键点击处理
        backButton = searchView.findViewById(com.huawei.base.R.id.hwsearchview_back_button);
        backButton.setOnClickListener(new OnClickListener());
        // 更新文案
        updateQueryHint();

        // 未搜索到结果控件高度
        noDataLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.no_data_layout);
        ViewGroup.LayoutParams layoutParams = noDataLayout.getLayoutParams();
        // Sets the no-data area to 80% of the height below the action bar. For example, (2000 -
        // 200) * 0.8 = 1440 px, and the int cast truncates any fraction.
        layoutParams.height = (int) ((UiUtil.getActivityHeight(this) - RideCommonUtil.getActionBarHeight(this)) * 0.8F);

        lineList = findViewById(com.huawei.wallet.transportationridecode.R.id.search_line_list);
        lineList.setLayoutManager(new LinearLayoutManager(this));
        // The line and station adapters each get their own ItemClickListener. The click source
        // tells them apart.
        lineAdapter = new RideCodeLineAdapter(this, lineInfoList, new ItemClickListener());
        lineList.setAdapter(lineAdapter);
        stationList = findViewById(com.huawei.wallet.transportationridecode.R.id.search_station_list);
        stationList.setLayoutManager(new LinearLayoutManager(this));
        stationAdapter = new RideCodeStationAdapter(stationInfoList, new ItemClickListener());
        stationList.setAdapter(stationAdapter);
        bgView = findViewById(com.huawei.wallet.transportationridecode.R.id.bg_view);
        com.huawei.wallet.customview.util.UiUtil.adjustMarginForSafeSide(
                findViewById(com.huawei.wallet.transportationridecode.R.id.container));
    }

    public class OnQueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String newText) {
            // Returning false leaves submit handling to the search view's default behaviour.
            // Filtering happens on every text change instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // 每次搜索都清空原有结果
            RideCodeSearchStationActivity.this.clearSearchResults();
            // A non-empty query reports an analytics event, refilters from scratch and shows the
            // results.
            if (!StringUtil.isEmpty(newText, true)) {
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeSearchStationActivity.this,
                        "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_SEARCH", null, null);
                RideCodeSearchStationActivity.this
                        .filterLines(allLineInfoList, lineInfoList, newText);
                RideCodeSearchStationActivity.this.updateSearchResults();
            } else {
                // A blank query refreshes both adapters with the now-empty lists, then hides every
                // result view, including the no-data view.
                RideCodeSearchStationActivity.this.updateStations();
                RideCodeSearchStationActivity.this.hideResultViews();
            }
            // Returns true to mark the change as handled.
            return true;
        }
    }

    /**
     * Mutates each line, and adds a line only if it kept at least one station. For example, for
     * the query "Park", a line with "North Park" and "Main St" is added with backward stations
     * [North Park].
     */
    public final void filterLines(List<LineInfo> allLineList, List<LineInfo> lineInfoList, String newText) {
        for (LineInfo lineInfo : allLineList) {
            filterStations(lineInfo, newText);
            if (!ListUtils.isEmpty(lineInfo.getBackwardStations())) {
                lineInfoList.add(lineInfo);
            }
        }
    }

    /**
     * Reuses the line's backward list, or creates and attaches one, then keeps the stations whose
     * name contains the query. String.contains makes the match case-sensitive. The forward-station
     * list is iterated directly, so it must be non-null.
     */
    public final void filterStations(LineInfo lineInfo, String newText) {
        List<StationInfo> allStationList = lineInfo.getForwardStations();
        List<StationInfo> stationInfoList = lineInfo.getBackwardStations();

        if (stationInfoList != null) {
            stationInfoList.clear();
        } else {
            stationInfoList = new ArrayList<>();
            lineInfo.setBackwardStations(stationInfoList);
        }

        for (StationInfo station : allStationList) {
            if (station.getStationName().contains(newText)) {
                stationInfoList.add(station);
            }
        }
    }

    /**
     * With matches, it shows the lists, selects the first line, resets the adapter's highlighted
     * position and loads that line's stations. Otherwise it shows the no-data view.
     */
    public final void updateSearchResults() {
        if (!ListUtils.isEmpty(lineInfoList)) {
            updateResultVisibility(false);
            selectedLine = lineInfoList.get(0);
            lineAdapter.resetSelectedPosition();
            updateStations();
        } else {
            updateResultVisibility(true);
        }
    }

    /**
     * A repeated click on the same view id is logged and ignored. Click instrumentation is still
     * recorded on both paths.
     */
    public class OnClickListener implements View.OnClickListener {
        @HAInstrumented
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
                LogC.info(TAG, "double click");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Only the search view's back button triggers back navigation.
            if (viewId == com.huawei.base.R.id.hwsearchview_back_button) {
                onBackPressed();
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Matches the background width to the line list's measured width before making it visible, so
     * it must run after layout.
     */
    public final void adjustBgViewWidth() {
        // 按照child view的宽度, 调整bg view的宽度
        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        layoutParams.width = lineList.getMeasuredWidth();

        bgView.setVisibility(View.VISIBLE);
    }

    public final void updateStations() {
        // Notifies the line adapter first, so that a newly selected line's highlight is redrawn.
        lineAdapter.notifyDataSetChanged();

        // Clears the list and copies into it instead of replacing it, so the station adapter keeps
        // its reference.
        stationInfoList.clear();
        if (selectedLine != null && !ListUtils.isEmpty(selectedLine.getBackwardStations())) {
            stationInfoList.addAll(selectedLine.getBackwardStations());
        }
        stationAdapter.notifyDataSetChanged();
        // Scrolls back to the top, so a new line's stations start from the first match.
        stationList.scrollToPosition(0);
    }

    public class ItemClickListener implements ItemClickCallback {
        @Override
        public void onItemClick(@NonNull ClickEventSource eventSource, @NonNull int position) {
            if (ClickEventSource.LINE == eventSource) {
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeSearchStationActivity.this,
                        "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_LINE", null, null);
                // Switching lines only reloads the station list. The query and the line results
                // stay as they are.
                selectedLine = lineInfoList.get(position);
                RideCodeSearchStationActivity.this.updateStations();
                return;
            }
            if (ClickEventSource.STATION == eventSource) {
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeSearchStationActivity.this,
                        "CLICK_EVENT_PASSENGERCODE_SELECT_STATION_STATION", null, null);
                StationInfo station = stationInfoList.get(position);
                showConfirmDialog(station);
            }
        }
    }

    @HAInstrumented
    public final void onSiteConfirmed(StationInfo station, DialogInterface dialog, int which) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("supplement_station", station);
        setResult(RESULT_OK, intent);
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the default back handling.
        OpenCardAndRechargeUtils.hideSoftInput(this, searchView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again on destroy, which covers finishes that do not go through the
        // back button.
        OpenCardAndRechargeUtils.hideSoftInput(this, searchView);
    }
}
