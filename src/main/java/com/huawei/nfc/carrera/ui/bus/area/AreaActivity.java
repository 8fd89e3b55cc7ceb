/*
 * Shows a searchable city list, sectioned A–Z, with a current-location row, and returns the user's
 * choice to the caller. onCreate runs init to wire the views, CityAdapter, AZTitleDecoration, side
 * letter bar and search box. It then runs initData, which starts the location flow and loads
 * cities from the card database on a pool thread before posting them to the adapter on the UI
 * thread. Locating goes from the permission request to the location-settings switch to
 * updateLocation. Location callbacks post message 1001 to LocationHandler so the row updates on
 * the main thread, and onResume repeats updateLocation whenever both permissions are granted.
 * Choosing a listed city or the located city stores its name and code in NFCPreferences under the
 * same two keys, sets RESULT_OK and finishes.
 */
package com.huawei.nfc.carrera.ui.bus.area;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AreaActivity extends BusBaseActivity implements View.OnClickListener, PermissionsManager.PermissionsResultsCallback {
    public static final String TAG = "AreaActivity";
    /**
     * Application context handed to the adapter, decoration, preferences, permission checks and
     * database manager.
     */
    public Context appContext;
    /**
     * Created in initData; every location callback posts to it, so it must exist before any
     * location request runs.
     */
    public AreaActivity.LocationHandler locationHandler;
    public ViewGroup locationInfoGroup;
    public RecyclerView cityRecyclerView;
    public CityAdapter cityAdapter;
    public LinearLayout refreshLayout;
    public LinearLayout currentCityLayout;
    public HwTextView refreshLocationText;
    public HwTextView currentCityText;
    public AZSideBarView sideBarView;

    public SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query brings back the location row and letter bar; any text hides both
            // while the list is filtered.
            if (TextUtils.isEmpty(newText)) {
                locationInfoGroup.setVisibility(View.VISIBLE);
                sideBarView.setVisibility(View.VISIBLE);
            } else {
                locationInfoGroup.setVisibility(View.GONE);
                sideBarView.setVisibility(View.GONE);
            }
            // Every change, including the empty string, goes through the adapter's Filter.
            cityAdapter.getFilter().filter(newText);
            // Returning true tells the search view the change was handled.
            return true;
        }
    };

    public LetterChangeListener letterChangeListener = new LetterChangeListener() {
        @Override
        public void onLetterSelected(String letter) {
            // A result of -1 means no city starts with that letter, and then nothing scrolls or is
            // announced.
            int position = cityAdapter.findPositionForPrefix(letter);
            if (position != -1) {
                if (cityRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) cityRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    cityRecyclerView.getLayoutManager().scrollToPosition(position);
                }
                // Tells screen readers the select prompt followed by the letter.
                BarrierfreeUtils.announceAccessibilityText(cityRecyclerView, getString(R.string.transportation_custom_select) + "，" + letter);
            }
        }

        @Override
        public void onLetterReleased(String letter) {
            View focusedView;
            int position = cityAdapter.findPositionForPrefix(letter);
            // Focus is sent only when the target item is laid out, since findViewByPosition gives
            // null otherwise.
            if (position != -1 && cityRecyclerView.getLayoutManager() != null) {
                if (cityRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    focusedView = ((LinearLayoutManager) cityRecyclerView.getLayoutManager()).findViewByPosition(position);
                } else {
                    focusedView = cityRecyclerView.getLayoutManager().findViewByPosition(position);
                }
                if (focusedView != null) {
                    BarrierfreeUtils.sendFocusEventDelayed(focusedView);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // init must run before initData, because the location flow and the loaded list write into
        // views and into the adapter that init creates.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bus_current_city);
        this.init();
        this.initData();
    }

    @Override
    public void init() {
        super.init();
        appContext = getApplicationContext();
        ElderViewAdapter.applyElderTitleBar(findViewById(R.id.activity_bus_current_city));
        if (actionBar != null) {
            actionBar.hide();
        }
        initCloseButton();
        locationInfoGroup = findViewById(R.id.ll_location_info_group);
        cityRecyclerView = findViewById(R.id.rv_all_sorted_cities);
        refreshLocationText = findViewById(R.id.refresh_location);
        currentCityText = findViewById(R.id.current_city);
        refreshLayout = findViewById(R.id.ll_refresh_layout);
        refreshLayout.setOnClickListener(this);
        currentCityLayout = findViewById(R.id.ll_current_city_layout);
        currentCityLayout.setOnClickListener(this);
        cityAdapter = new CityAdapter<RecommandIssuerInfo>(appContext);
        cityRecyclerView.setAdapter(cityAdapter);
        // The decoration reads section letters from this adapter, so both must be attached to the
        // same RecyclerView.
        cityRecyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(appContext)));
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The bounds check skips NO_POSITION (-1) and positions beyond the current
                    // item count.
                    if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < cityAdapter.getItemCount()) {
                        String topIndex = ((RecommandIssuerInfo) cityAdapter.getDisplayCities().get(firstVisibleItemPosition)).getSortKey();
                        if (!TextUtils.isEmpty(topIndex)) {
                            sideBarView.selectLetter(String.valueOf(topIndex.charAt(0)).toUpperCase(Locale.getDefault()));
                        }
                    }
                }
            }
        });
        HwSearchView cityHwSearchView = findViewById(R.id.city_search_view);
        cityHwSearchView.setOnQueryTextListener(searchQueryListener);
        sideBarView = findViewById(R.id.az_side_bar);
        sideBarView.setOnLetterChangeListener(letterChangeListener);
        setCityClickListener();
        fixLayoutForEmui();
    }

    /**
     * Works through what blocks locating, in order: a missing fine or coarse permission leads to a
     * request answered in onRequestPermissionsResult, a disabled location service opens the
     * settings screen, and otherwise updateLocation runs.
     */
    private void startLocation(boolean checkNeverAsk) {
        if (!PermissionsUtil.isGranted(appContext, "android.permission.ACCESS_FINE_LOCATION") ||
                !PermissionsUtil.isGranted(appContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            LogC.info(TAG, "startLocation, needShowDialog is " + checkNeverAsk);
            // Automatic calls pass false and ask only when WalletLocationUtil allows another
            // permission tip; tapping the refresh row passes true and always asks.
            if (!checkNeverAsk && !WalletLocationUtil.isPermissionTipAvailable(appContext)) {
                return;
            }
            PermissionsManager.getInstance()
                    .requestPermissions(
                            AreaActivity.this,
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                    );
        } else if (!GPSSwitchManager.getInstance(appContext).isLocationServiceEnabled(appContext)) {
            GPSSwitchManager.getInstance(getApplicationContext()).openLocationSettings(this);
        } else {
            updateLocation();
        }
    }

    private void initData() {
        // The handler is created before startLocation because location callbacks post to it.
        locationHandler = new AreaActivity.LocationHandler(this);
        startLocation(false);
        // The database read runs on a pool thread, and loadCities posts its result back to the UI
        // thread.
        ThreadPoolFactory.executeByType(10010, AreaActivity.TAG, "initData",
                () -> loadCities("default"));
    }

    private void fixLayoutForEmui() {
        // On a ROM that RomVersionUtil reports as below API 21 nothing changes; otherwise the
        // title bar and location group get zero padding.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setViewPadding(
                findViewById(R.id.title_bar),
                0,
                0,
                0,
                0
        );
        UiUtil.setViewPadding(
                locationInfoGroup,
                0,
                0,
                0,
                0
        );
    }

    /**
     * Success and failure both post 1001, so LocationHandler decides what to show from whether a
     * city name is now cached.
     */
    private void requestLocationUpdate() {
        WalletHmsLocationManager.getInstance().requestLocation(
                AreaActivity.this,
                AreaActivity.TAG,
                true,
                new WalletLocationCallBack() {
                    @Override
                    public void onSuccess() {
                        locationHandler.sendEmptyMessage(1001);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        locationHandler.sendEmptyMessage(1001);
                    }
                }
        );
    }

    public final void initCloseButton() {
        ImageView imgClose = findViewById(R.id.img_close);
        ImageUtil.setImageDrawable(imgClose, getResources().getDrawable(R.drawable.ic_public_back));
        // Reports the back icon to accessibility services as a Button.
        imgClose.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        FrameLayout imgCloseLayout = findViewById(R.id.fl_img_close);
        // The click target is the enclosing frame, and onClick handles it as a plain finish.
        imgCloseLayout.setOnClickListener(this);
    }

    public final void updateCityList(List<RecommandIssuerInfo> allCities) {
        cityAdapter.setAllCities(allCities);
    }

    /**
     * Runs on a worker thread. Drops the entry whose city code equals defaultIssuer, sorts the
     * rest by their natural order and hands them to the adapter on the UI thread; with no cities
     * the adapter is left unchanged.
     */
    public final void loadCities(String defaultIssuer) {
        List<RecommandIssuerInfo> result = WalletCardInfoDBManager.getInstance(appContext).getAllRecommandIssuerInfo();
        LogC.info(TAG, "initData citys is empty: " + ListUtils.isEmpty(result));
        RecommandIssuerInfo defaultIssuerInfo = null;
        if (!ListUtils.isEmpty(result)) {
            for (RecommandIssuerInfo issuerInfo : result) {
                // Calling equals on defaultIssuer keeps a null city code from throwing.
                if (defaultIssuer.equals(issuerInfo.getCityCode())) {
                    defaultIssuerInfo = issuerInfo;
                    break;
                }
            }
        }
        if (defaultIssuerInfo != null) {
            // Only the first match is removed, because the loop stops at it.
            result.remove(defaultIssuerInfo);
        }
        if (!ListUtils.isEmpty(result)) {
            Collections.sort(result);
            // The update is posted only while the activity is alive.
            UIUtil.runOnUiThreadIfAlive(this, () -> updateCityList(result));
        }
    }

    public void updateLocation() {
        // A cached city name is shown at once; otherwise the row shows the locating text and a new
        // request starts.
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityName())) {
            showLocating();
            requestLocationUpdate();
        } else {
            showCurrentCity();
        }
    }

    private void showLocating() {
        currentCityLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLocationText.setText(getString(R.string.transportation_locating));
    }

    public final void showCurrentCity() {
        // With no city name known, the row falls back to tap-to-refresh, which is where a failed
        // location ends up.
        if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityName())) {
            refreshLayout.setVisibility(View.GONE);
            currentCityText.setText(WalletHmsLocationManager.getInstance().getCityName());
            currentCityLayout.setVisibility(View.VISIBLE);
        } else {
            showRefreshLocation();
        }
    }

    public final void showRefreshLocation() {
        currentCityLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLocationText.setText(getString(R.string.transportation_click_to_refresh_location));
    }

    public final void setCityClickListener() {
        cityAdapter.setClickListener(new CityClickListener<RecommandIssuerInfo>() {
            @Override
            public void onCityClicked(RecommandIssuerInfo city) {
                // Uses the same preference keys as the current-city row, so the caller reads one
                // pair of keys for either kind of choice.
                NFCPreferences.getInstance(appContext).putString("get_location_city", city.getCityName());
                NFCPreferences.getInstance(appContext).putString("get_location_city_code", city.getCityCode());
                AreaActivity.this.setResult(Activity.RESULT_OK);
                AreaActivity.this.finish();
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (R.id.ll_refresh_layout == v.getId()) {
            startLocation(true);
        } else if (R.id.ll_current_city_layout == v.getId()) {
            // With no located city nothing is stored, but RESULT_OK is still returned.
            if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityName())) {
                NFCPreferences.getInstance(appContext).putString("get_location_city", WalletHmsLocationManager.getInstance().getCityName());
                NFCPreferences.getInstance(appContext).putString("get_location_city_code", WalletHmsLocationManager.getInstance().getCityCode());
            }
            this.setResult(Activity.RESULT_OK);
            this.finish();
        } else if (R.id.fl_img_close == v.getId()) {
            // Closing returns without setting a result.
            this.finish();
        }
        // Runs after every branch, including those that finish the activity.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Defaults to true. It is set false once GPS is found on or the settings screen has been
        // opened, and reset to true on denial, so settings open automatically at most once between
        // denials.
        boolean shouldShowSettings = NFCPreferences.getInstance(appContext).getBoolean("should_show_area_gps_permission", true);
        // Only the first result is checked, which is fine location because startLocation requests
        // it first.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshLocationText.setText(getString(R.string.transportation_locating));
            if (WalletLocationUtil.isGpsEnabled()) {
                // GPS开启
                NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", false);
                requestLocationUpdate();
            } else if (shouldShowSettings) {
                // GPS没有开启,而且是第一次,需要打开定位开关(设置)
                GPSSwitchManager.getInstance(getApplicationContext()).openLocationSettings(this);
                NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", false);
            } else {
                // GPS没有开启,而且不是第一次
                showRefreshLocation();
            }
        } else {
            showRefreshLocation();
            NFCPreferences.getInstance(appContext).putBoolean("should_show_area_gps_permission", true);
            // Saves the time of this permission request through WalletLocationUtil.
            WalletLocationUtil.savePermissionRequestTime(appContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including returns from the settings screen or the permission
        // dialog, so a newly granted state starts locating.
        if (PermissionsUtil.isGranted(appContext, "android.permission.ACCESS_FINE_LOCATION") &&
                PermissionsUtil.isGranted(appContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            updateLocation();
        }
    }

    /**
     * Holds the activity only weakly, so pending messages don't keep a finished activity alive,
     * and messages that arrive after it is collected are dropped.
     */
    public static class LocationHandler extends Handler {
        public WeakReference<AreaActivity> activityRef;

        public LocationHandler(AreaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AreaActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // 1001 comes from requestLocationUpdate; any other code only switches to the refresh
            // row when no city name is cached.
            if (msg.what == 1001) {
                activity.showCurrentCity();
            } else {
                if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityName())) {
                    activity.showRefreshLocation();
                }
            }
        }
    }
}
