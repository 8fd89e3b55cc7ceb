/*
 * Provides the station search screen. It hides the action bar, inflates a data-binding layout and
 * connects the HwSearchView to a SearchMetroStationAdapter. Each text change stores the query on
 * the adapter and runs the adapter's filter. When setData receives results, it passes them to
 * resultCallback, which is updateEmptyState here, and that shows or hides the no-data layout. The
 * IME search key runs the filter again, using the trimmed text or the hint. Tapping a result calls
 * finishWithStation, which returns the name to the caller and closes the screen.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.uikit.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.ActivitySearchMetroStationBinding;

import java.util.List;

public class SearchMetroStationActivity extends BusBaseActivity {

    public static final String logTag = "SearchMetroStationActivity";

    public ActivitySearchMetroStationBinding binding;

    public SearchMetroStationAdapter stationAdapter;

    /**
     * This field is initialized before onCreate runs, so it already exists when initViews passes
     * it to the adapter constructor.
     */
    public final Consumer<List<String>> resultCallback = this::updateEmptyState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        if (this.actionBar != null) {
            this.actionBar.hide();
        }
        // The layout is inflated without a parent and then set as content with MATCH_PARENT in
        // both directions.
        binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_search_metro_station, null, false);
        setContentView(binding.getRoot(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        stationAdapter = new SearchMetroStationAdapter(resultCallback);
        // Set before the list gets any holders, because the adapter captures the callback when
        // each holder is created.
        stationAdapter.setItemClickCallback(this::finishWithStation);
        // Focuses the search field as soon as the screen opens.
        binding.searchView.requestFocus();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed and does nothing here. The search key is handled by
                // onEditorAction below.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is stored before filtering so that rows bound from the new results are
                // highlighted with the same text.
                stationAdapter.setQuery(newText);
                stationAdapter.getFilter().filter(newText);
                return true;
            }
        });
        // Finds the search view's inner text field by id so the editor-action listener can be
        // attached to it.
        HwSearchView.HwSearchAutoComplete searchAutoComplete = binding.searchView.findViewById(
                R.id.search_src_text);
        searchAutoComplete.setOnEditorActionListener(this::onEditorAction);
        binding.subHeader.getRecyclerView().setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.subHeader.getRecyclerView().setAdapter(stationAdapter);
        AppCompatImageView backView = findViewById(R.id.hwsearchview_back_button);
        backView.setContentDescription(getResources().getString(R.string.huaweipay_check_return));
        backView.setOnClickListener(this::onBackClick);
        // When the system is not HarmonyOS, the back icon is replaced with an auto-mirrored
        // drawable that flips in RTL layouts.
        if (!SystemUtil.isHarmonyOs()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_public_back);
            drawable.setAutoMirrored(true);
            backView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus from the search field while the screen is paused.
        binding.searchView.clearFocus();
    }

    public final void finishWithStation(String name) {
        Intent intent = new Intent();
        intent.putExtra("StationName", name);
        // The chosen name travels in the "StationName" extra, with RESULT_CANCELED as the result
        // code.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is the IME "search" action
        if (actionId == 3) {
            String stationName = binding.searchView.getQuery().toString().trim();
            if (TextUtils.isEmpty(stationName)) {
                // An empty field falls back to the hint. Example: with the field empty and the
                // hint left at the default search hint, the check below returns without searching.
                // A different hint would be searched as if typed.
                stationName = String.valueOf(binding.searchView.getQueryHint());
            }
            if (TextUtils.equals(stationName,
                    getString(R.string.transportation_arrival_remind_search_hint))) {
                return true;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before filtering. The window token comes from whichever view
            // currently has focus.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            stationAdapter.setQuery(stationName);
            stationAdapter.getFilter().filter(stationName);
            return true;
        }
        // Other editor actions are left to default handling.
        return false;
    }

    @HAInstrumented
    public final void onBackClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void updateEmptyState(List<String> data) {
        String stationName = binding.searchView.getQuery().toString().trim();
        // The no-data layout appears only when there are no results and the query is non-empty.
        // Example: clearing the field with empty results hides it.
        if (ListUtils.isEmpty(data) && !TextUtils.isEmpty(stationName)) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
        }
    }
}
