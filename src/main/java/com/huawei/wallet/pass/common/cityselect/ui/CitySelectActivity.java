/*
 * Shows an alphabetically indexed, searchable list of cities and hands the chosen city back to the
 * caller. onCreate inflates the layout, init wires the views and listeners, and initData fetches
 * the city list through CitySelectManager, sorts it and gives it to CityAdapter. Typing in the
 * search view filters the adapter and hides the side bar and location row. Side bar letters scroll
 * the list, and scrolling highlights the matching letter. Choosing a listed city or the located
 * current city writes its name and code to UserCenterPreferences, returns them as result extras
 * with RESULT_OK and finishes; a listed city is also added to the encrypted history kept by
 * saveCityHistory.
 */
package com.huawei.wallet.pass.common.cityselect.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.location.NoSearchResultView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.cityselect.CitySelectManager;
import com.huawei.wallet.pass.common.cityselect.adapter.CityAdapter;
import com.huawei.wallet.pass.common.cityselect.callback.QueryCityListCallback;
import com.huawei.wallet.pass.common.cityselect.click.CityClickListener;
import com.huawei.wallet.pass.common.cityselect.click.LetterChangeListener;
import com.huawei.wallet.pass.common.cityselect.model.CitySelectInfo;
import com.huawei.wallet.pass.common.cityselect.view.AZSideBarView;
import com.huawei.wallet.pass.common.cityselect.view.AZTitleDecoration;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener, PermissionsManager.PermissionsResultsCallback {
    /**
     * Cap on how many older entries mergeCityHistory keeps behind a new one when the stored list
     * is longer than this, so the saved list can hold up to nine entries.
     */
    public static final int MAX_HISTORY_SIZE = 8;
    public static final String TAG = "CitySelectActivity";
    /**
     * Name of the BaseSharedPreferences store that holds the encrypted city history and the last
     * chosen city.
     */
    public static final String PREFERENCES_NAME = "life_weather";
    /**
     * Matches the literal key that init reads.
     */
    public static final String EXTRA_HIDDEN_LOCATION = "hiddenLocation";

    public AZSideBarView sideBarView;
    public CityAdapter cityAdapter;
    public RelativeLayout cityListLayout;

    public HwRecyclerView cityRecyclerView;
    public NoSearchResultView noSearchResultView;
    /**
     * Read from the intent extra, defaulting to true; when true the location row is shown and the
     * location check runs, and when false the row stays hidden.
     */
    public boolean hiddenLocation;

    public Context appContext;
    public WalletHmsLocationManager locationManager;

    public static String getTag() {
        return TAG;
    }

    /**
     * Adds the status bar height as top padding, but only on devices where isOtherPhone is true
     * and the base activity's body layout exists; adjustLayoutInsets handles the other devices.
     */
    public final void adjustStatusBarPadding() {
        if (!PhoneDeviceUtil.isOtherPhone() || this.parentBodyLinearLayout == null) {
            return;
        }

        this.parentBodyLinearLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
    }

    private void setupCityClickListener() {
        this.cityAdapter.setClickListener(new CityClickListener<CitySelectInfo>() {
            @Override // com.huawei.wallet.pass.common.cityselect.click.CityClickListener
            public void onItemClick(CitySelectInfo citySelectInfo) {
                // Writes the same two keys as the current-city tap in onClick, so either way of
                // choosing leaves the chosen city in UserCenterPreferences.
                UserCenterPreferences.getInstance(CitySelectActivity.this.appContext).putString("get_location_city", citySelectInfo.getCityName());
                UserCenterPreferences.getInstance(CitySelectActivity.this.appContext).putString("get_location_city_code", citySelectInfo.getCityCode());
                CitySelectActivity.this.saveCityHistory(citySelectInfo.getCityName(), citySelectInfo.getCityCode());
                Intent intent = new Intent();
                intent.putExtra("get_location_city", citySelectInfo.getCityName());
                intent.putExtra("get_location_city_code", citySelectInfo.getCityCode());
                // -1 is Activity.RESULT_OK; the caller reads the city from the two extras.
                CitySelectActivity.this.setResult(-1, intent);
                CitySelectActivity.this.finish();
            }
        });
    }

    /**
     * The history is stored encrypted as comma-separated "name:code" entries. It is decrypted, the
     * new entry is merged in, and the result is encrypted again. The chosen city's code and name
     * are also stored, with flags marking the selection as made by city code rather than by
     * latitude.
     */
    public final void saveCityHistory(String localizedName, String cityCode) {
        String cityEntry = localizedName + ":" + cityCode;
        CommonAegisAESManager aesManager = CommonAegisAESManager.getInstance();
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(PREFERENCES_NAME);
        String history = aesManager.decrypt(baseSharedPreferences.getString("citySearchHistory", ""));
        // With an empty name the history is written back unchanged, but the code, name and flags
        // below are still saved.
        if (!TextUtils.isEmpty(localizedName)) {
            history = mergeCityHistory(cityEntry, history);
        } else {
            LogC.warn(TAG, "onItemClick localizedName is empty", false);
        }
        baseSharedPreferences.putString("citySearchHistory", aesManager.encrypt(history));
        baseSharedPreferences.putString("cityCode", aesManager.encrypt(cityCode));
        baseSharedPreferences.putString("localizedName", aesManager.encrypt(localizedName));
        baseSharedPreferences.putBoolean("isByCityCode", true);
        baseSharedPreferences.putBoolean("isByLatitude", false);
    }

    // Puts the new entry first and keeps at most MAX_HISTORY_SIZE of the older entries after it.
    public final String mergeCityHistory(String newEntry, String history) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(history)) {
            // Removes the earlier copy so a reselected city moves to the front instead of
            // appearing twice. A copy matches wherever it stands in the list.
            if (history.contains(newEntry)) {
                // Wrapping the list in commas makes ",B:2," match only a whole entry.
                // ",A:1,B:2,C:3," becomes ",A:1,C:3,". A contains hit that is only part of a
                // longer entry leaves the text unchanged.
                history = ("," + history + ",").replace("," + newEntry + ",", ",");
                // Strips the added commas. When the history held only the new entry, the text is
                // "," and Math.max keeps the end at 1, so substring(1, 1) gives "" instead of
                // throwing.
                history = history.substring(1, Math.max(1, history.length() - 1));
                LogC.debug(TAG, "saveHistoryCities same city", false);
            }
            String[] split = history.split(",");
            // Only a list with more than eight older entries is cut, to its first eight. Shorter
            // lists are kept whole, so the result has at most nine entries.
            if (split.length > MAX_HISTORY_SIZE) {
                sb.append(newEntry);
                for (int i = 0; i < MAX_HISTORY_SIZE; i++) {
                    sb.append(",");
                    sb.append(split[i]);
                }
                LogC.debug(TAG, "saveHistoryCities length more than 8", false);
            } else {
                sb.append(newEntry);
                // Guards the case where removing the duplicate emptied the history, which would
                // otherwise leave a trailing comma.
                if (!history.isEmpty()) {
                    sb.append(",");
                    sb.append(history);
                }
            }
        } else {
            sb.append(newEntry);
        }
        return sb.toString();
    }

    private void requestLocation() {
        // Success and failure both go to updateCurrentLocation, which shows the located city if
        // one is now known and the no-location text otherwise.
        WalletHmsLocationManager.getInstance().requestLocation(this, TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(CitySelectActivity.getTag(), "requestLocation success");
                CitySelectActivity.refreshCurrentCityDisplay(CitySelectActivity.this);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.e(CitySelectActivity.getTag(), "requestLocation fail code = " + errorCode);
                CitySelectActivity.refreshCurrentCityDisplay(CitySelectActivity.this);
            }
        });
    }

    /**
     * Runs only on devices where isOtherPhone is false and the ROM is not below API 21. It applies
     * safe-side padding to the title bar and location row.
     */
    private void adjustLayoutInsets() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return;
        }
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.title_bar), 0, 0, 0, 0);
        UiUtil.setPaddingWithSafeSide(this.locationInfoGroup, 0, 0, 0, 0);
    }

    /**
     * The cached sub-admin area from WalletHmsLocationManager is the current city. If it is
     * missing, a "locating" prompt is shown and a fresh request is made; otherwise the city is
     * shown at once.
     */
    public void loadLocationDisplay() {
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
            showRefreshLocation();
            requestLocation();
            return;
        }
        updateCurrentLocation();
    }

    private void setupSearchView() {
        this.searchView = (HwSearchView) findViewById(R.id.city_search_view);
        this.searchAutoComplete = (com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete) this.searchView.findViewById(R.id.search_src_text);
        LinearLayout searchBarLayout = (LinearLayout) this.searchView.findViewById(R.id.hwsearchview_search_bar);
        searchBarLayout.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = searchBarLayout.getLayoutParams();
        // -1 is MATCH_PARENT, so the search bar fills the search view's height once its padding is
        // cleared.
        layoutParams.height = -1;
        searchBarLayout.setLayoutParams(layoutParams);
        // Sets the cursor drawable through the hidden TextView field.
        try {
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            declaredField.set(this.searchAutoComplete, R.drawable.hwedittext_cursor_red);
        } catch (NoSuchFieldException e) {
            LogC.info(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogC.info(TAG, "IllegalAccessException");
        }

        this.searchView.setOnQueryTextListener(this.queryTextListener);
    }

    /**
     * Hides the current-city row and shows the refresh row with the "locating" text while a
     * location request is pending.
     */
    private void showRefreshLocation() {
        this.currentCityLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.refreshLocationView.setText(R.string.ps_view_location);
    }

    private void updateCurrentLocation() {
        if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
            this.refreshLayout.setVisibility(View.GONE);
            this.currentCityView.setText(WalletHmsLocationManager.getInstance().getSubAdminArea2());
            this.currentCityLayout.setVisibility(View.VISIBLE);
            return;
        }
        showNoLocation();
    }

    /**
     * Shows the refresh row with the no-location text. Tapping the row goes back through
     * checkLocationPermission.
     */
    private void showNoLocation() {
        this.currentCityLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.refreshLocationView.setText(getString(R.string.wc_city_select_no_location));
    }

    /**
     * With no network, only a toast is shown. With both location permissions granted and GPS on,
     * the location is loaded. Otherwise permissions are requested only when requestIfMissing is
     * true; a refresh-row tap passes true, and initData passes false so the screen does not prompt
     * on open.
     */
    private void checkLocationPermission(boolean requestIfMissing) {
        if (!Util.isNetworkAvailable(this.appContext)) {
            ToastManager.showToastText(this.appContext, getResources().getString(R.string.card_network_fail));
        } else if (PermissionsUtil.isGranted(this.appContext, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.isGranted(this.appContext, "android.permission.ACCESS_COARSE_LOCATION") && WalletLocationUtil.isGpsEnabled()) {
            loadLocationDisplay();
        } else if (requestIfMissing) {
            // The answer arrives in onRequestPermissionsResult.
            PermissionsManager.getInstance().requestPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    private void initData() {
        if (this.hiddenLocation) {
            checkLocationPermission(false);
        }
        // The callback may arrive off the main thread, so the adapter update is posted with
        // runOnUiThread. A null or empty list and a failure both leave the adapter unchanged.
        new CitySelectManager().queryCityList(this.appContext, new QueryCityListCallback() {
            @Override // com.huawei.wallet.pass.common.cityselect.callback.QueryCityListCallback
            public void onSuccess(List<CitySelectInfo> list) {
                if (list != null && !list.isEmpty()) {
                    CitySelectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogC.debug(CitySelectActivity.getTag(), "initData simpleAreaInfos size is " + list.size(), false);

                            // Sorts with the elements' natural order before the adapter sees the
                            // list.
                            Collections.sort(list);

                            CitySelectActivity.this.cityAdapter.setCities(list);
                        }
                    });
                }
            }

            @Override // com.huawei.wallet.pass.common.cityselect.callback.QueryCityListCallback
            public void onFailure(String errorInfo) {
                LogC.debug(CitySelectActivity.getTag(), "initData simpleAreaInfos cityCode", false);
            }
        });
    }

    /**
     * A count of zero swaps the city list for the no-result view; any other count restores the
     * list.
     */
    public void updateNoResultView(int resultCount) {
        if (resultCount == 0) {
            this.cityListLayout.setVisibility(View.GONE);
            this.noSearchResultView.setVisibility(View.VISIBLE);
            return;
        }
        this.cityListLayout.setVisibility(View.VISIBLE);
        this.noSearchResultView.setVisibility(View.GONE);
    }

    public SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the search view's default handling; filtering
            // already happens as the text changes.
            return false;
        }

        @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
        public boolean onQueryTextChange(String query) {
            // Clearing the query brings back the side bar and, only if hiddenLocation is true, the
            // location row. Any text hides both, because letter jumps and location do not apply to
            // a filtered list.
            if (TextUtils.isEmpty(query)) {
                CitySelectActivity.this.locationInfoGroup.setVisibility(CitySelectActivity.this.hiddenLocation ? View.VISIBLE : View.GONE);
                CitySelectActivity.this.sideBarView.setVisibility(View.VISIBLE);
            } else {
                CitySelectActivity.this.locationInfoGroup.setVisibility(View.GONE);
                CitySelectActivity.this.sideBarView.setVisibility(View.GONE);
            }
            CitySelectActivity.this.cityAdapter.getFilter().filter(query);
            return true;
        }
    };
    public LetterChangeListener letterChangeListener = new LetterChangeListener() {
        @Override // com.huawei.wallet.pass.common.cityselect.click.LetterChangeListener
        public void onLetterChanged(String letter) {
            // -1 means no city starts with the letter, so the list does not move.
            int findPositionByLetter = CitySelectActivity.this.cityAdapter.findPositionByLetter(letter);
            if (findPositionByLetter != -1) {
                // scrollToPositionWithOffset with offset 0 puts the first city for the letter at
                // the top. The plain scrollToPosition fallback only brings it into view.
                if (CitySelectActivity.this.cityRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) CitySelectActivity.this.cityRecyclerView.getLayoutManager()).scrollToPositionWithOffset(findPositionByLetter, 0);
                } else {
                    CitySelectActivity.this.cityRecyclerView.getLayoutManager().scrollToPosition(findPositionByLetter);
                }
            }
        }
    };
    public HwSearchView searchView;
    public ViewGroup locationInfoGroup;
    public LinearLayout refreshLayout;
    public HwTextView refreshLocationView;
    public HwTextView currentCityView;
    public LinearLayout currentCityLayout;
    public com.huawei.uikit.hwsearchview.widget.HwSearchView.HwSearchAutoComplete searchAutoComplete;

    public ImageView closeButton;

    public void init() {
        // Defaults to true, so callers that omit the extra get the location row.
        this.hiddenLocation = new SafeIntent(getIntent()).getBooleanExtra("hiddenLocation", true);
        this.appContext = getApplicationContext();


        if (this.mActionBar != null) {
            this.mActionBar.hide();
        }
        this.locationInfoGroup = (ViewGroup) findViewById(R.id.ll_location_info_group);
        this.locationInfoGroup.setVisibility(this.hiddenLocation ? View.VISIBLE : View.GONE);
        this.cityRecyclerView = (HwRecyclerView) findViewById(R.id.rv_all_sorted_cities);
        this.closeButton = (ImageView) findViewById(R.id.img_close);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_back);

        ImageUtil.setImageViewRtl(this.closeButton, drawable);
        this.closeButton.setOnClickListener(this);

        this.refreshLocationView = (HwTextView) findViewById(R.id.refresh_location);
        this.currentCityView = (HwTextView) findViewById(R.id.current_city);
        this.refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh_layout);
        this.refreshLayout.setOnClickListener(this);
        this.currentCityLayout = (LinearLayout) findViewById(R.id.ll_current_city_layout);
        this.currentCityLayout.setOnClickListener(this);
        this.noSearchResultView = (NoSearchResultView) findViewById(R.id.city_no_result_view);
        this.cityListLayout = (RelativeLayout) findViewById(R.id.city_recyclerView_rel);
        this.cityAdapter = new CityAdapter(this.appContext, this);
        // 2 is View.OVER_SCROLL_NEVER.
        this.cityRecyclerView.setOverScrollMode(2);
        this.cityRecyclerView.setAdapter(this.cityAdapter);
        this.cityRecyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this.appContext)));
        this.cityRecyclerView.setLayoutManager(new LinearLayoutManager(this.appContext));
        // Keeps the side bar in step with the list: the first visible city's pinyin initial,
        // upper-cased in the default locale, is marked as the current letter.
        this.cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Rejects -1, returned when no item is visible, and positions past the
                    // adapter's count.
                    if (findFirstVisibleItemPosition >= 0 && findFirstVisibleItemPosition < CitySelectActivity.this.cityAdapter.getItemCount()) {
                        String pinyin = ((CitySelectInfo) CitySelectActivity.this.cityAdapter.getDisplayCities().get(findFirstVisibleItemPosition)).getPinyin();
                        if (!TextUtils.isEmpty(pinyin)) {
                            String upperCase = String.valueOf(pinyin.charAt(0)).toUpperCase(Locale.getDefault());
                            CitySelectActivity.this.sideBarView.chooseLetter(upperCase);
                        }
                    }
                }
            }
        });
        setupSearchView();
        // Elder mode uses a separate side bar view and hides the normal one. It also lets the
        // title bar wrap its content, since -2 is WRAP_CONTENT. The chosen side bar is the one
        // that gets the letter listener below.
        if (ElderModeUtil.isElderModeActive()) {
            this.sideBarView = (AZSideBarView) findViewById(R.id.az_side_bar_eldr);
            this.sideBarView.setVisibility(View.VISIBLE);
            findViewById(R.id.az_side_bar).setVisibility(View.GONE);
            LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.height = -2;
            titleLayout.setLayoutParams(layoutParams);
        } else {
            this.sideBarView = (AZSideBarView) findViewById(R.id.az_side_bar);
        }
        this.sideBarView.setOnLetterChangeListener(this.letterChangeListener);
        setupCityClickListener();
        adjustLayoutInsets();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Refresh-row taps may prompt for permissions, unlike the silent check in initData.
        if (R.id.ll_refresh_layout == view.getId()) {
            checkLocationPermission(true);
        } else if (R.id.ll_current_city_layout == view.getId()) {
            // A result is set only when a located city is known; the screen closes either way.
            if (!TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
                UserCenterPreferences.getInstance(this.appContext).putString("get_location_city", WalletHmsLocationManager.getInstance().getSubAdminArea2());

                UserCenterPreferences.getInstance(this.appContext).putString("get_location_city_code", WalletHmsLocationManager.getInstance().getCityCode2());
                Intent intent = new Intent();
                intent.putExtra("get_location_city", WalletHmsLocationManager.getInstance().getSubAdminArea2());

                intent.putExtra("get_location_city_code", WalletHmsLocationManager.getInstance().getCityCode2());
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (R.id.img_close == view.getId()) {
            finish();
        } else {
            LogC.debug(TAG, "onClick" + view.getId(), false);
        }
        // Reports the click to the analytics instrumentation after every branch, including unknown
        // views.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void onCloseButtonClick(View view) {
        LogC.info(TAG, "onCloseButtonClick");
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // The layout must be set before init looks up views. initData comes last because its
        // callback fills the adapter that init creates.
        setContentView(R.layout.activity_city);
        init();
        adjustStatusBarPadding();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Only the first result is checked; 0 is PackageManager.PERMISSION_GRANTED. On a grant,
        // location is requested if GPS is on, or the location settings screen is opened if not.
        // The "should_show_area_gps_permission" flag is cleared on a grant and set on a denial.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            this.refreshLocationView.setText(R.string.ps_view_location);
            if (WalletLocationUtil.isGpsEnabled()) {
                NFCPreferences.getInstance(this.appContext).putBoolean("should_show_area_gps_permission", false);
                requestLocation();
                return;
            }
            GPSSwitchManager.getInstance(getApplicationContext()).openLocationSettings(this);
            NFCPreferences.getInstance(this.appContext).putBoolean("should_show_area_gps_permission", false);
            return;
        }
        showNoLocation();
        NFCPreferences.getInstance(this.appContext).putBoolean("should_show_area_gps_permission", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the location display each time the screen resumes with both permissions granted,
        // for example after returning from the settings screen. GPS state is not checked here.
        if (PermissionsUtil.isGranted(this.appContext, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.isGranted(this.appContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            loadLocationDisplay();
        }
    }

    /**
     * Static helpers that read a field of the given activity or call one of its instance methods;
     * the location callback reaches updateCurrentLocation through refreshCurrentCityDisplay.
     */
    public static boolean isHiddenLocation(CitySelectActivity citySelectActivity) {
        return citySelectActivity.hiddenLocation;
    }

    public static ViewGroup getLocationInfoGroup(CitySelectActivity citySelectActivity) {
        return citySelectActivity.locationInfoGroup;
    }

    public static AZSideBarView getSideBarView(CitySelectActivity citySelectActivity) {
        return citySelectActivity.sideBarView;
    }

    public static CityAdapter getCityAdapter(CitySelectActivity citySelectActivity) {
        return citySelectActivity.cityAdapter;
    }

    public static HwRecyclerView getCityRecyclerView(CitySelectActivity citySelectActivity) {
        return citySelectActivity.cityRecyclerView;
    }

    public static void refreshCurrentCityDisplay(CitySelectActivity citySelectActivity) {
        citySelectActivity.updateCurrentLocation();
    }

    public static Context getAppContext(CitySelectActivity citySelectActivity) {
        return citySelectActivity.appContext;
    }

    public static void recordCityHistory(CitySelectActivity citySelectActivity, String str, String str2) {
        citySelectActivity.saveCityHistory(str, str2);
    }
}
