/*
 * Lets the user pick a metro station from two side-by-side lists: line names, and the stations of
 * the selected line. The ViewModel supplies the line list and the selected index as observable
 * values. Tapping a line writes its index to the ViewModel, whose observer repoints the station
 * adapter, while updateLineViews restyles the visible line rows. Picking a station directly, or
 * through the search screen's result, finishes with the name in the "StationName" extra. onCreate
 * needs initFields before initView, so the adapters exist when attached, and observeViewModel
 * last, so the binding exists when lines arrive.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationEntity;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.ActivitySelectMetroStationBinding;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.viewmodel.SelectMetroStationViewModel;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectMetroStationActivity extends BusBaseActivity {
  public static final String TAG = "SelectMetroStationActivity";
  public static final String KEY_TITLE = "title";
  /**
   * Matches the search screen's result in onActivityResult; any other request code is ignored
   * there.
   */
  public static final int REQUEST_CODE_STATION = 1111;
  /**
   * Read from the KEY_TITLE extra and is null when the caller sends none.
   */
  public String title;
  public MetroLineNameAdatper metroLineNameAdatper;
  public MetroLineDataAdapter metroLineDataAdapter;
  public SelectMetroStationViewModel selectMetroStationViewModel;
  public ActivitySelectMetroStationBinding binding;

  private void initView() {
    setTitle(title);
    // Inflated without a parent and attached with match-parent params, so the layout fills the
    // window.
    binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_select_metro_station, null, false);
    setContentView(binding.getRoot(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Orientation 1 is vertical; the station list below uses the same setup.
    binding.lineNameList.setLayoutManager(new LinearLayoutManager(SelectMetroStationActivity.this, 1, false));
    binding.lineNameList.setAdapter(metroLineNameAdatper);
    // With no item animator, notifyDataSetChanged redraws rows without change animations.
    binding.lineNameList.setItemAnimator(null);
    binding.lineNameList.setNestedScrollingEnabled(false);
    // Delayed by 200 ms because updateLineViews only styles rows the layout manager has already
    // created; earlier, findViewByPosition returns null and nothing is highlighted.
    new Handler().postDelayed(() -> {
      this.highlightFirstLine();
    }, 200);
    binding.lineStationList.setLayoutManager(new LinearLayoutManager(SelectMetroStationActivity.this, 1, false));
    binding.lineStationList.setAdapter(metroLineDataAdapter);
    binding.lineStationList.setItemAnimator(null);
    binding.lineStationList.setNestedScrollingEnabled(false);
    binding.clickView.setOnClickListener(view -> {
      this.onSearchClick(view);
    });
    // Screen readers announce the search trigger as a text field, though it only opens the search
    // screen.
    binding.clickView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(EditText.class.getName());
      }
    });
  }

  /**
   * Both adapters start empty, and the station adapter starts on index 0; real data arrives
   * through onLinesLoaded.
   */
  private void initFields() {
    SafeIntent intent = new SafeIntent(getIntent());
    this.title = intent.getStringExtra(KEY_TITLE);
    selectMetroStationViewModel = new ViewModelProvider(SelectMetroStationActivity.this)
        .get(SelectMetroStationViewModel.class);
    metroLineNameAdatper =
        new MetroLineNameAdatper(this, (position) -> this.onLineSelected((int) position), new ArrayList<>());
    metroLineDataAdapter = new MetroLineDataAdapter(this, (station) -> this.onStationChosen(station),
        new ArrayList<>(), 0);
  }

  @HAInstrumented
  private void onSearchClick(View view) {
    // A second tap within 1000 ms under this tag is ignored, so two search screens are not
    // stacked.
    if (WalletDoubleClickUtil.isDoubleClick(TAG, 1000)) {
      LogC.warn(TAG,"layoutSearch double click", false);
    } else {
      Intent search = new Intent(SelectMetroStationActivity.this, SearchMetroStationActivity.class);
      SafeIntent safeIntent = new SafeIntent(search);
      SafeStartTransActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_STATION);
    }
    // Reached on both branches, so every tap is recorded, including ignored double taps.
    ViewClickInstrumentation.clickOnView(view);
  }

  private void observeViewModel() {
    selectMetroStationViewModel.getStationLines().observe(this, lines -> this.onLinesLoaded(lines));
    selectMetroStationViewModel.getStatusCode().observe(this, index -> this.onIndexChanged(index));
  }

  /**
   * The same "StationName" key is read back from the search result in onActivityResult, so both
   * screens share one result contract; the result code sent is RESULT_CANCELED.
   */
  public final void returnStationName(String stationName) {
    Intent data = new Intent();
    data.putExtra("StationName", stationName);
    setResult(RESULT_CANCELED, data);
    finish();
  }

  /**
   * Setting the status code fires onIndexChanged through the observer, which switches the station
   * list; the name rows are then restyled at once.
   */
  public final void onLineSelected(int position) {
    LogC.info(TAG,"updateMetroLineOnClick " + position);
    selectMetroStationViewModel.getStatusCode().setValue(position);
    updateLineViews(position);
  }

  /**
   * Only rows currently attached to the list are restyled; off-screen rows are skipped. Every
   * visible row is first reset to the primary text color, so the previous selection loses its
   * highlight. For index 2, row 2 gets the sub-background and theme color with no arrows, row 1
   * shows its bottom arrow, row 3 its top arrow, and the others are transparent without arrows.
   */
  public final void updateLineViews(int index) {
    for (int i = 0; i < metroLineNameAdatper.getItemCount(); i++) {
      if (binding.lineNameList.getLayoutManager() != null) {
        View view = binding.lineNameList.getLayoutManager().findViewByPosition(i);
        if (view != null) {
          TextView tv_metro_name_text = view.findViewById(R.id.tv_metro_line_name);
          tv_metro_name_text.setTextColor(getResources().getColor(R.color.wallet_color_primary));
          if (i == index) {
            view.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
            tv_metro_name_text.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            view.findViewById(R.id.iv_metro_line_bottom_arrow).setVisibility(View.GONE);
            view.findViewById(R.id.iv_metro_line_top_arrow).setVisibility(View.GONE);
          } else if (i == (index - 1)) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.iv_metro_line_bottom_arrow).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_metro_line_top_arrow).setVisibility(View.GONE);
          } else if (i == (index + 1)) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.iv_metro_line_bottom_arrow).setVisibility(View.GONE);
            view.findViewById(R.id.iv_metro_line_top_arrow).setVisibility(View.VISIBLE);
          } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.iv_metro_line_bottom_arrow).setVisibility(View.GONE);
            view.findViewById(R.id.iv_metro_line_top_arrow).setVisibility(View.GONE);
          }
        }
      }
    }
    // With 5 lines and index 4, the last row is selected, so the list takes the divider color and
    // the fill and parent take the sub-background; otherwise the list and fill are transparent and
    // the parent keeps the divider color.
    if (index == metroLineNameAdatper.getItemCount() - 1) {
      binding.lineNameList.setBackgroundColor(getResources().getColor(R.color.emui_color_subheader_divider));
      binding.lineNameFill.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
      binding.lineNameParent.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
    } else {
      binding.lineNameList.setBackgroundColor(Color.TRANSPARENT);
      binding.lineNameFill.setBackgroundColor(Color.TRANSPARENT);
      binding.lineNameParent.setBackgroundColor(getResources().getColor(R.color.emui_color_subheader_divider));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A missing or empty name leaves this screen open, so the user can keep choosing.
    if (requestCode == REQUEST_CODE_STATION && data != null) {
      String stationName = new SafeIntent(data).getStringExtra("StationName");
      LogC.debug(TAG,"onActivityResult.Station name is " + stationName);
      if (!TextUtils.isEmpty(stationName)) {
        returnStationName(stationName);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initFields();
    initView();
    observeViewModel();
  }

  public final void onStationChosen(StationEntity station) {
    LogC.debug(TAG,"chooseMetroStationOnClick " + station.getStationName());
    returnStationName(station.getStationName());
  }

  /**
   * Always index 0; called after the initial delay and after every load.
   */
  public final void highlightFirstLine() {
    updateLineViews(0);
  }

  /**
   * Both adapters share the same list. The highlight is posted so that it runs after the list has
   * laid out the new rows.
   */
  public final void onLinesLoaded(List lines) {
    metroLineNameAdatper.setLines(lines);
    metroLineNameAdatper.notifyDataSetChanged();
    metroLineDataAdapter.setLineList(lines);
    metroLineDataAdapter.notifyDataSetChanged();
    binding.lineNameList.post(() -> this.highlightFirstLine());
  }

  /**
   * The station adapter then shows the stations of the line at newIndex.
   */
  public final void onIndexChanged(Integer newIndex) {
    metroLineDataAdapter.setCurrentIndex(newIndex);
    metroLineDataAdapter.notifyDataSetChanged();
  }
}
