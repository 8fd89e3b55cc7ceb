/*
 * Shows a searchable, letter-indexed list of cities with a current-location row above it, and
 * returns the chosen city name and code to the caller. onCreate wires the views first, then
 * loadCityList creates the location handler and manager, asks for location permission and fetches
 * the city list in the background; the list is sorted and handed to the adapter on the UI thread.
 * Location results arrive as messages to LocationHandler, which switches the header between its
 * locating, refresh and current-city states. Picking a list row or the current-city row stores the
 * name and code in UserCenterPreferences, returns them as RESULT_OK extras and finishes.
 */
package com.huawei.wallet.pass.cityselect.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.os.BuildEx;
import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cityselect.CitySelectManager;
import com.huawei.wallet.pass.cityselect.adapter.CityAdapter;
import com.huawei.wallet.pass.cityselect.callback.QueryCityListCallback;
import com.huawei.wallet.pass.cityselect.click.CityClickListener;
import com.huawei.wallet.pass.cityselect.click.LetterChangeListener;
import com.huawei.wallet.pass.cityselect.view.AZSideBarView;
import com.huawei.wallet.pass.cityselect.view.AZTitleDecoration;
import com.huawei.wallet.storage.sp.NFCPreferences;

import huawei.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * city list activity.
 */
public class CitySelectActivity extends BaseActivity implements View.OnClickListener,
        PermissionsManager.PermissionsResultsCallback {
    private static final String TAG = CitySelectActivity.class.getSimpleName();

    private RecyclerView cityRecyclerView;
    private ViewGroup locationInfoGroup;
    private HwTextView refreshLocationText;
    private LinearLayout refreshLocationLayout;
    private CityAdapter cityAdapter;
    private AZSideBarView sideBarView;
    private HwTextView currentCityText;
    private LinearLayout currentCityLayout;
    private WalletLocationManager locationManager;
    private LocationHandler locationHandler;
    private Context appContext;
    /**
     * While a query is typed, the location header and the A–Z side bar are hidden. Letter jumps
     * and the current-city shortcut only make sense for the full unfiltered list.
     */
    private SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Clearing the text restores both views and passes the empty string to the filter,
            // which brings the full list back.
            if (TextUtils.isEmpty(newText)) {
                locationInfoGroup.setVisibility(View.VISIBLE);
                sideBarView.setVisibility(View.VISIBLE);
            } else {
                locationInfoGroup.setVisibility(View.GONE);
                sideBarView.setVisibility(View.GONE);
            }
            cityAdapter.getFilter().filter(newText);
            return true;
        }
    };
    /**
     * Maps a side-bar letter to the adapter position of the first city sorted under that letter,
     * then scrolls the list there.
     */
    private LetterChangeListener letterChangeListener = new LetterChangeListener() {
        @Override
        public void onLetterChange(String letter) {
            int position = cityAdapter.getSortLettersFirstPosition(letter);
            // A result of -1 means no city is listed under that letter, so the list stays where it
            // is.
            if (position != -1) {
                // scroll to given position
                if (cityRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // An offset of 0 puts the first city for the letter at the very top of the
                    // list. Plain scrollToPosition would only scroll until the row is somewhere on
                    // screen.
                    LinearLayoutManager linerLy = (LinearLayoutManager) cityRecyclerView.getLayoutManager();
                    linerLy.scrollToPositionWithOffset(position, 0);
                } else {
                    cityRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // The order matters: init must find the views before loadCityList runs, because
        // loadCityList may call showLocation, which changes those views.
        init();
        loadCityList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed on every resume, but only when both location permissions are
        // held. Without them, the header keeps whatever state it already had.
        if (PermissionsUtil.hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionsUtil.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showLocation();
        }
    }

    /**
     * show location.
     */
    public void showLocation() {
        // The city is read from the WalletLocationManager singleton. A city found earlier is shown
        // at once without a new location request.
        if (TextUtils.isEmpty(locationManager.getmCity())) {
            showLocatingState();
            // The result comes back as a message to locationHandler, which then switches the
            // header out of the locating state.
            locationManager.dealWithLocation(appContext, locationHandler, 5000, true);
        } else {
            showCurrentCityState();
        }
    }

    private void requestLocationPermission() {
        if (PermissionsUtil.hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionsUtil.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showLocation();
        } else {
            // The user's answer comes back through onRequestPermissionsResult, because this
            // activity is the PermissionsResultsCallback.
            PermissionsManager.getInstance().newRequestPermissions(CitySelectActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    protected void init() {
        appContext = getApplicationContext();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        locationInfoGroup = findViewById(R.id.ll_location_info_group);
        cityRecyclerView = findViewById(R.id.rv_all_sorted_cities);
        refreshLocationText = findViewById(R.id.refresh_location);
        currentCityText = findViewById(R.id.current_city);

        refreshLocationLayout = findViewById(R.id.ll_refresh_layout);
        refreshLocationLayout.setOnClickListener(this);
        currentCityLayout = findViewById(R.id.ll_current_city_layout);
        currentCityLayout.setOnClickListener(this);

        // The adapter is created before the scroll, letter and click listeners, because all three
        // read from it.
        cityAdapter = new CityAdapter<>(appContext);
        cityRecyclerView.setAdapter(cityAdapter);
        cityRecyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(appContext)));
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManagerItem = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = layoutManagerItem.findFirstVisibleItemPosition();
                    // The bounds check skips positions outside the data list, such as
                    // RecyclerView.NO_POSITION (-1), which is returned when no row is visible.
                    if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < cityAdapter.getItemCount()) {
                        // The cast requires the adapter's data list to hold SimpleAreaInfo items,
                        // as set in loadCityList.
                        String cityName = ((SimpleAreaInfo) cityAdapter.getDataList()
                                .get(firstVisibleItemPosition)).getCityName();
                        if (!TextUtils.isEmpty(cityName)) {
                            // The side bar follows the first visible row. For example, a top row
                            // named "beijing" selects "B".
                            String firstChar = String.valueOf(cityName.charAt(0)).toUpperCase(Locale.getDefault());
                            sideBarView.chooseSelect(firstChar);
                        }
                    }
                }
            }
        });
        HwSearchView searchView = findViewById(R.id.city_search_view);
        searchView.setOnQueryTextListener(searchQueryListener);
        // sideBarView is assigned after the scroll listener is added, but scroll callbacks only
        // fire once the list lays out, so the field is set by then.
        sideBarView = findViewById(R.id.az_side_bar);
        sideBarView.setOnLetterChangeListener(letterChangeListener);
        setCityClickListener();
        adaptSystemBarPadding();
    }

    private void loadCityList() {
        // The handler and manager must exist before requestLocationPermission, because
        // showLocation uses both.
        locationHandler = new LocationHandler(this);
        locationManager = WalletLocationManager.getInstance();
        requestLocationPermission();
        CitySelectManager mCitiSelectManager = new CitySelectManager();
        mCitiSelectManager.getCityList(appContext, new QueryCityListCallback() {
            @Override
            public void onFinish(List<SimpleAreaInfo> simpleAreaInfos) {
                // A null or empty result leaves the adapter untouched, so the list stays empty.
                if (simpleAreaInfos == null || simpleAreaInfos.isEmpty()) {
                    return;
                }
                // runOnUiThread runs the block on the main thread, at once if already there, so
                // the adapter is always updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.i(TAG, "initData simpleAreaInfos size is " + simpleAreaInfos.size(), false);
                        // The list delivered by the callback is sorted in place, using the natural
                        // ordering of SimpleAreaInfo.
                        Collections.sort(simpleAreaInfos);
                        cityAdapter.setAllCities(simpleAreaInfos);
                    }
                });
            }

            @Override
            public void cityCode(String code) {
                LogC.i(TAG, "initData simpleAreaInfos cityCode", false);
            }
        });
    }

    private void setCityClickListener() {
        cityAdapter.setOnAreaClickListener(new CityClickListener<SimpleAreaInfo>() {
            @Override
            public void onCityClick(SimpleAreaInfo simpleAreaInfo) {
                // The same two keys are used for the preferences and the intent extras. The
                // current-city branch of onClick uses them too, so the caller reads both choices
                // the same way.
                UserCenterPreferences.getInstance(appContext).setValue("get_location_city",
                        simpleAreaInfo.getCityName());
                UserCenterPreferences.getInstance(appContext).setValue("get_location_city_code",
                        simpleAreaInfo.getCityCode());
                Intent mIntent = new Intent();
                mIntent.putExtra("get_location_city", simpleAreaInfo.getCityName());
                mIntent.putExtra("get_location_city_code", simpleAreaInfo.getCityCode());
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (R.id.ll_refresh_layout == view.getId()) {
            requestLocationPermission();
        } else if (R.id.ll_current_city_layout == view.getId()) {
            // A result is set only when a city is known. Finish is called either way, so without a
            // city the caller gets the default RESULT_CANCELED and no extras.
            if (!TextUtils.isEmpty(locationManager.getmCity())) {
                UserCenterPreferences.getInstance(appContext).setValue("get_location_city",
                        locationManager.getmCity());
                UserCenterPreferences.getInstance(appContext).setValue("get_location_city_code",
                        locationManager.getmCityCode());
                Intent mIntent = new Intent();
                mIntent.putExtra("get_location_city", locationManager.getmCity());
                mIntent.putExtra("get_location_city_code", locationManager.getmCityCode());
                setResult(Activity.RESULT_OK, mIntent);
            }
            finish();
        } else {
            LogC.i(TAG, "onClick" + view.getId(), false);
        }
    }

    /**
     * backClick.
     * @param view view
     */
    public void onCloseButtonClick(View view) {
        LogC.i(TAG, "onCloseButtonClick");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResult) {
        // Zero is PackageManager.PERMISSION_GRANTED. Only the first entry, fine location, is
        // checked, because it was requested first.
        if (grantResult != null && grantResult.length > 0 && grantResult[0] == 0) {
            refreshLocationText.setText(R.string.ps_view_location);
            if (WalletLocationManager.isGpsLocationOpened(appContext)) {
                // The should_show_area_gps_permission flag is stored as false whenever permission
                // is granted and as true when it is denied.
                NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", false);
                WalletLocationManager.getInstance().dealWithLocation(appContext, locationHandler, 5000, true);
            } else {
                // When GPS is off, openGPS is called and no location request is made here. The
                // next resume with permissions held goes through showLocation instead.
                GPSSwitchManager.getInstance(getApplicationContext()).openGPS(this);
                NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", false);
            }
        } else {
            showRefreshLocationState();
            NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", true);
        }
    }

    /**
     * Locating state: the current-city row is hidden and the refresh row shows the locating text.
     */
    private void showLocatingState() {
        currentCityLayout.setVisibility(View.GONE);
        refreshLocationLayout.setVisibility(View.VISIBLE);
        refreshLocationText.setText(R.string.ps_view_location);
    }

    /**
     * Refresh state: the same row prompts the user to tap and retry, which onClick turns into a
     * new permission check and location request.
     */
    private void showRefreshLocationState() {
        currentCityLayout.setVisibility(View.GONE);
        refreshLocationLayout.setVisibility(View.VISIBLE);
        refreshLocationText.setText(getString(R.string.ps_click_to_refresh_location));
    }

    /**
     * Falls back to the refresh state when the manager still has no city, so this is safe to call
     * after a failed lookup too.
     */
    private void showCurrentCityState() {
        if (!TextUtils.isEmpty(locationManager.getmCity())) {
            refreshLocationLayout.setVisibility(View.GONE);
            currentCityText.setText(getString(R.string.ps_recommand_current_city,
                    locationManager.getmCity()));
            currentCityLayout.setVisibility(View.VISIBLE);
        } else {
            showRefreshLocationState();
        }
    }

    private void adaptSystemBarPadding() {
        // Below system SDK level 21 the views keep their layout padding, and only an error is
        // logged.
        if (BuildEx.VERSION.EMUI_SDK_INT < 21) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.adapterViewPadding(findViewById(R.id.title_bar), 0, 0, 0, 0);
        UiUtil.adapterViewPadding(locationInfoGroup, 0, 0, 0, 0);
    }

     /**
      * The activity is held weakly so that a delayed location message cannot keep a finished
      * activity alive. Messages that arrive after it is collected are dropped.
      */
     static class LocationHandler extends Handler {
        WeakReference<CitySelectActivity> activityRef;

        public LocationHandler(CitySelectActivity mApplication) {
            activityRef = new WeakReference<>(mApplication);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CitySelectActivity mApplication = activityRef.get();
            if (mApplication != null) {
                // Code 1001 goes to showCurrentCityState, which handles an empty city itself. Any
                // other code shows the refresh state only when no city is cached; otherwise the
                // header stays as it is.
                if (msg.what != 1001) {
                    if (TextUtils.isEmpty(WalletLocationManager.getInstance().getmCity())) {
                        mApplication.showRefreshLocationState();
                    }
                } else {
                    mApplication.showCurrentCityState();
                }
            }
        }
    }
}
