/*
 * Lets the user pick the city used for weather, from four sources: the current location, a
 * popular-city list, earlier search history, or a separate city search screen. onCreate builds the
 * views, starts a LifeLocationManager that reports back through onLocationResult, loads popular
 * cities on a pool thread, and reads the history synchronously. Every source ends in
 * saveCityAndFinish, which stores the name and code in UserCenterPreferences and returns them as
 * the activity result. The current-location name and code are shared state: onLocationResult
 * writes them and the location click reads them. City entries everywhere take the form
 * "name:code".
 */
package com.huawei.wallet.usercenter.main.life.weather;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.common.cityselect.ui.CitySelectActivity;
import com.huawei.wallet.usercenter.main.life.weather.callback.LifeLocationCallBack;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class LifeCityAddActivity extends BaseActivity implements View.OnClickListener, LifeLocationCallBack {
    public static final int REQUEST_CODE_CITY_SELECT = 1001;
    public static final String TAG = "LifeCityAddActivity";
    public static final int RESULT_CODE_FINISH = 101;
    /**
     * Comma-split popular entries, written from the pool thread in initPopularCityList and then
     * handed to setPopularCities.
     */
    public String[] mPopularCityList;
    public HwDialogInterface mClearDialog;
    public Context mContext;
    public RelativeLayout mSearchHistoryDelete;

    public LifeLocationManager mLocationManager;
    public FlexboxLayout mPopularCityLayout;

    public FlexboxLayout mSearchHistoryLayout;
    public TextView mPopularCityTitle;
    /**
     * Set only by onLocationResult with a non-empty code; read when the location text is tapped.
     */
    public String mLocationCityCode;
    public ImageView mCloseImage;
    public LinearLayout mLocationContentLayout;
    public LinearLayout mRefreshLayout;
    public TextView mLocationContent;
    public TextView mSearchHistoryTitle;
    public TextView mCitySearchView;
    public ImageView mCityGrsImage;
    public ImageView mNoLocationImage;
    public LinearLayout mHistoryLayout;
    public String mLocationCityName;

    /**
     * The dialog is built once and reused; only the button colours are set at creation, while the
     * listeners and message are reapplied on every call.
     */
    private void showClearHistoryDialog() {
        if (this.mClearDialog == null) {
            this.mClearDialog = WidgetBuilder.createDialog(this.mContext);
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            this.mClearDialog.getButton(-1).setTextColor(this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
            this.mClearDialog.getButton(-2).setTextColor(this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        this.mClearDialog.setPositiveButton(this.mContext.getResources().getString(R.string.ac_user_search_clean), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Confirming overwrites the stored history with an empty string, then removes the
                // rendered history chips and hides the whole history section.
                SharedPreferences.Editor editor = LifeCityAddActivity.this.getSharedPreferences("life_weather", Context.MODE_PRIVATE).edit();
                editor.putString("citySearchHistory", "");
                editor.apply();
                LifeCityAddActivity.this.mSearchHistoryLayout.removeAllViewsInLayout();
                LifeCityAddActivity.this.mHistoryLayout.setVisibility(View.GONE);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.mClearDialog.setNegativeButton(this.mContext.getResources().getString(R.string.hwpay_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.mClearDialog.setMessage(this.mContext.getResources().getString(R.string.hw_search_record_clear_global));
        // The showing check keeps a repeated tap on the delete control from calling show on a
        // dialog already on screen.
        if (!this.mClearDialog.isShowing()) {
            this.mClearDialog.show();
        }
    }

    /**
     * Binds every view, applies dark-mode tint and the elder-mode layout, sets the back and search
     * icons, and registers this activity as the click handler. The tint step reads mContext, so
     * onCreate must set mContext first.
     */
    private void initView() {
        hideHead();
        this.mPopularCityLayout = (FlexboxLayout) findViewById(R.id.fl_popular_city_layout);
        this.mPopularCityTitle = (TextView) findViewById(R.id.tv_popular_city_title);
        this.mSearchHistoryTitle = (TextView) findViewById(R.id.tv_search_history_title);
        this.mSearchHistoryDelete = (RelativeLayout) findViewById(R.id.tv_search_history_delete);
        this.mSearchHistoryLayout = (FlexboxLayout) findViewById(R.id.fl_search_history_layout);
        this.mLocationContent = (TextView) findViewById(R.id.tv_location_content);
        this.mHistoryLayout = (LinearLayout) findViewById(R.id.city_history_lin);
        this.mNoLocationImage = (ImageView) findViewById(R.id.city_no_loaction_img);
        this.mCloseImage = (ImageView) findViewById(R.id.img_close);
        this.mRefreshLayout = (LinearLayout) findViewById(R.id.current_location_refresh_layout);
        this.mLocationContentLayout = (LinearLayout) findViewById(R.id.current_location_content_layout);
        this.mCitySearchView = (TextView) findViewById(R.id.tv_city_search_view);
        this.mCityGrsImage = (ImageView) findViewById(R.id.life_city_grs);
        setDarkModeIconColor();
        if (ElderModeUtil.isElderMode()) {
            // In elder mode the location text moves below the location row so that it can wrap
            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.ll_title_bar);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
            // -2 is WRAP_CONTENT, so the title bar grows to fit the text placed under the location
            // row.
            layoutParams.height = -2;
            parentLayout.setLayoutParams(layoutParams);
            RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.life_city_loaction_rel);
            TextView autoText = new TextView(this);
            // The replacement reuses the original id, so the R.id.tv_location_content branch in
            // onClick still matches it.
            autoText.setId(this.mLocationContent.getId());
            autoText.setTypeface(Typeface.create("sans-serif-medium", 0));
            RelativeLayout.LayoutParams layoutParamsAuto = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rule 3 is RelativeLayout.BELOW, which anchors the new text under the location
            // content row.
            layoutParamsAuto.addRule(3, this.mLocationContentLayout.getId());
            layoutParamsAuto.setMarginStart(UiUtil.dp2px(this, 16.0f));
            autoText.setGravity(Gravity.CENTER_VERTICAL);
            autoText.setTextColor(this.mLocationContent.getTextColors());
            autoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            autoText.setLayoutParams(layoutParamsAuto);
            this.mLocationContentLayout.removeView(this.mLocationContent);
            // The field now points to the new view, so the click listener set later in this method
            // and the LifeLocationManager created in onCreate both use it.
            this.mLocationContent = autoText;
            linearLayout.addView(this.mLocationContent);
        }
        // The back icon has a dark and a light variant under the new design and a single icon
        // otherwise; auto-mirroring flips it in right-to-left layouts.
        Drawable img = null;
        if (SystemUtil.isNewDesign()) {
            if (BaseActionBarUtil.isDarkMode(this)) {
                img = getResources().getDrawable(R.drawable.ic_public_back_new_dark);
            } else {
                img = getResources().getDrawable(R.drawable.ic_public_back_new);
            }
        } else {
            img = getResources().getDrawable(R.drawable.ic_public_back);
        }
        if (this.mCloseImage != null) {
            if (img != null) {
                img.setAutoMirrored(true);
            }
            this.mCloseImage.setImageDrawable(img);
        }
        Drawable search = getResources().getDrawable(R.drawable.hwsearchview_ic_search);
        if (search != null) {
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so the search
            // icon is sized to 16dp square here first.
            search.setBounds(0, 0, UiUtil.dp2px(this, 16.0f), UiUtil.dp2px(this, 16.0f));
            search.setAutoMirrored(true);
        }
        this.mCitySearchView.setCompoundDrawablesRelative(search, null, null, null);
        this.mLocationContent.setOnClickListener(this);
        this.mCitySearchView.setOnClickListener(this);
        this.mCloseImage.setOnClickListener(this);
        this.mRefreshLayout.setOnClickListener(this);
        this.mSearchHistoryDelete.setOnClickListener(this);
    }

    /**
     * Tints the GRS image, the no-location image and the close image with one light colour in dark
     * mode only; light mode keeps the drawables' own colours.
     */
    public final void setDarkModeIconColor() {
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            this.mCityGrsImage.setColorFilter(this.mContext.getResources().getColor(R.color.color_DBFFFFFF));
            this.mNoLocationImage.setColorFilter(this.mContext.getResources().getColor(R.color.color_DBFFFFFF));
            this.mCloseImage.setColorFilter(this.mContext.getResources().getColor(R.color.color_DBFFFFFF));
        }
    }

    /**
     * The dictionary lookup runs on a pool thread; setPopularCities moves the view work back to
     * the UI thread.
     */
    public final void initPopularCityList() {
        LogC.debug(TAG, "initPopularCityList begin", false);
        ThreadPoolFactory.execute(10010, TAG, "initPopularCityList", new WalletRunnable() {
            @Override
            public void run() {
                LifeCityAddActivity.this.mPopularCityList = LifeCityAddActivity.this.getPopularCityList().split(",");
                LifeCityAddActivity lifeCityAddActivity = LifeCityAddActivity.this;
                lifeCityAddActivity.setPopularCities(lifeCityAddActivity.mPopularCityList);
            }
        });
    }

    /**
     * Selects one of three dictionary keys by locale. A Chinese language with country TW or HK, or
     * locale name "zh_Hant_CN", gives the traditional list; any other Chinese locale gives the
     * simplified list; every other language gives the pinyin list. The value returned is the raw
     * comma-separated string.
     */
    public String getPopularCityList() {
        String str;
        LogC.debug(TAG, "getPopularCityList begin", false);
        String curLang = LanguageUtil.getLanguage();
        String mCountry = LanguageUtil.getCountry();
        String langauge = LanguageUtil.getLocaleName();
        if ("zh".equals(curLang)) {
            if ("TW".equals(mCountry) || "HK".equals(mCountry) || "zh_Hant_CN".equals(langauge)) {
                str = GetDicUtil.getDicValue("ServiceCard", "LifeNewPopularCityTraditionalList");
                LogC.debug(TAG, "getPopularCityList traditional", false);
            } else {
                str = GetDicUtil.getDicValue("ServiceCard", "LifeNewPopularCityList");
                LogC.debug(TAG, "getPopularCityList simplified", false);
            }
        } else {
            str = GetDicUtil.getDicValue("ServiceCard", "LifeNewPopularCityPinyinList");
            LogC.debug(TAG, "getPopularCityList other", false);
        }
        return str;
    }

    /**
     * Keeps the first occurrence of each entry and preserves order; for example
     * ["A:1","B:2","A:1","C:3"] becomes ["A:1","B:2","C:3"]. The array must hold at least one
     * element, because cities[0] is read without a check.
     */
    public String[] removeDuplicateCities(String[] cities) {
        List<String> cityList = new ArrayList<>();
        int index = 0;
        cityList.add(cities[0]);
        for (int i = 1; i < cities.length; i++) {
            // An entry is added only if it differs from the last kept entry and does not appear
            // anywhere in the kept list.
            if (!cities[i].equals(cityList.get(cityList.size() - 1)) && !cityList.contains(cities[i])) {
                cityList.add(cities[i]);
            }
        }
        int size = cityList.size();
        // The list is copied into a String array of the same size, filling it in order.
        String[] result = new String[size];
        for (String city : cityList) {
            if (index >= 0 && index < size) {
                result[index] = city;
                index++;
            }
        }
        return result;
    }

    /**
     * Guards run on the calling thread, while view changes are posted to the UI thread. A null
     * context, a null layout, or an empty list leaves the title hidden and adds no chips.
     */
    public final void setPopularCities(final String[] list) {
        if (this.mContext == null || this.mPopularCityLayout == null) {
            LogC.error(TAG, "setPopularCities mContext or popularCityList is null", false);
        } else if (list == null || list.length == 0) {
            LogC.error(TAG, "setPopularCities popularCityList is null", false);
        } else {
            LogC.debug(TAG, "setPopularCities popularCityList.length = " + list.length, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogC.debug("LifeCityAddActivity", "setPopularCities", false);
                    LifeCityAddActivity.this.mPopularCityTitle.setVisibility(View.VISIBLE);
                    // Old chips are cleared before rebuilding, so a repeated load does not
                    // duplicate them.
                    LifeCityAddActivity.this.mPopularCityLayout.removeAllViewsInLayout();
                    for (String cityInfo : list) {
                        View popularCityItemView = LayoutInflater.from(LifeCityAddActivity.this.mContext).inflate(R.layout.life_popular_city_item, (ViewGroup) null);
                        TextView cityNameTv = popularCityItemView.findViewById(R.id.tv_city_name);
                        // Each entry has the form "name:code"
                        String[] cityArray = cityInfo.split(":");
                        // Entries without a colon are logged and skipped. With more than one colon
                        // only the first two parts are used, so "X:101:extra" shows X and saves
                        // code 101.
                        if (cityArray.length > 1) {
                            final String[] finalCityArray = cityArray;
                            cityNameTv.setText(cityArray[0]);
                            popularCityItemView.setTag(cityArray[0]);
                            LifeCityAddActivity.this.mPopularCityLayout.addView(popularCityItemView);
                            popularCityItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @HAInstrumented
                                public void onClick(View v) {
                                    // Selection needs a network connection; offline, the tap only
                                    // shows a toast and the screen stays open.
                                    if (Util.isNetworkAvailable(LifeCityAddActivity.this.mContext)) {
                                        WalletLifeHiAnalyticsUtil.reportLifeWeatherEvent(LifeCityAddActivity.this.mContext, "wallet_life_weather_popular_city_click_event", getClass().getName());
                                        LifeCityAddActivity.this.saveCityAndFinish(finalCityArray[0], finalCityArray[1]);
                                    } else {
                                        ToastManager.show(LifeCityAddActivity.this.mContext, R.string.no_network);
                                    }
                                    ViewClickInstrumentation.clickOnView(v);
                                }
                            });
                        } else {
                            LogC.debug(TAG, "setPopularCities cityName is wrong", false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the calling thread (the UI thread from onCreate). The stored history is decrypted,
     * split on commas, de-duplicated and rendered as chips. An empty or missing value returns
     * early and leaves the history section in its layout state.
     */
    public final void setSearchHistoryCities() {
        LogC.debug(TAG, "setSearchHistoryCities begin", false);
        if (this.mContext == null || this.mSearchHistoryLayout == null) {
            LogC.error(TAG, "setSearchHistoryCities mContext or mSearchHistoryLayout is null", false);
            return;
        }
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("life_weather", Context.MODE_PRIVATE);
        // The stored value is passed through CommonAegisAESManager.decrypt before it is parsed; a
        // missing key reads as an empty string.
        String citySearchHistory = CommonAegisAESManager.getInstance().decrypt(sharedPreferences.getString("citySearchHistory", ""));
        if (TextUtils.isEmpty(citySearchHistory)) {
            LogC.error(TAG, "setSearchHistoryCities citySearchHistory is null", false);
            return;
        }
        String[] searchHistoryList = citySearchHistory.split(",");
        if (searchHistoryList == null || searchHistoryList.length == 0) {
            LogC.error(TAG, "setSearchHistoryCities searchHistoryList is null", false);
            return;
        }
        String[] finalSearchHistoryList = removeDuplicateCities(searchHistoryList);
        LogC.debug(TAG, "setSearchHistoryCities length = " + finalSearchHistoryList.length, false);
        this.mSearchHistoryTitle.setVisibility(View.VISIBLE);
        this.mSearchHistoryLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = this.mHistoryLayout;
        // The outer history container is shown only when at least one entry survived
        // de-duplication.
        linearLayout.setVisibility(finalSearchHistoryList.length > 0 ? View.VISIBLE : View.GONE);
        this.mSearchHistoryLayout.removeAllViewsInLayout();
        // At most 8 history entries are shown
        int maxLength = finalSearchHistoryList.length < 9 ? finalSearchHistoryList.length : 8;
        LogC.debug(TAG, "setSearchHistoryCities maxLength = " + maxLength, false);
        for (int i3 = 0; i3 < maxLength; i3++) {
            String cityInfo = finalSearchHistoryList[i3];
            View popularCityItemView = LayoutInflater.from(this.mContext).inflate(R.layout.life_popular_city_item, (ViewGroup) null);
            TextView cityNameTv = popularCityItemView.findViewById(R.id.tv_city_name);
            // History entries use the same "name:code" format and the same skip rule as popular
            // cities.
            String[] cityArray = cityInfo.split(":");
            if (cityArray.length > 1) {
                final String[] finalCityArray = cityArray;
                cityNameTv.setText(cityArray[0]);
                popularCityItemView.setTag(cityArray[0]);
                this.mSearchHistoryLayout.addView(popularCityItemView);
                popularCityItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        if (Util.isNetworkAvailable(LifeCityAddActivity.this.mContext)) {
                            WalletLifeHiAnalyticsUtil.reportLifeWeatherEvent(LifeCityAddActivity.this.mContext, "wallet_life_weather_history_city_click_event", getClass().getName());
                            LifeCityAddActivity.this.saveCityAndFinish(finalCityArray[0], finalCityArray[1]);
                        } else {
                            ToastManager.show(LifeCityAddActivity.this.mContext, R.string.no_network);
                        }
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
            } else {
                LogC.error(TAG, "setSearchHistoryCities cityInfo is wrong", false);
            }
        }
    }

    /**
     * Shared exit for every selection path. It persists the name and code under the same keys
     * later used as intent extras, reports the choice, returns RESULT_OK to the caller and
     * finishes.
     */
    public final void saveCityAndFinish(String cityName, String cityCode) {
        UserCenterPreferences.getInstance(this.mContext).putString("get_location_city", cityName);
        UserCenterPreferences.getInstance(this.mContext).putString("get_location_city_code", cityCode);
        WalletLifeHiAnalyticsUtil.reportCitySelectEvent(this.mContext, "", cityName);
        Intent intent = new Intent();
        intent.putExtra("get_location_city", cityName);
        intent.putExtra("get_location_city_code", cityCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 and 101 are REQUEST_CODE_CITY_SELECT and RESULT_CODE_FINISH. When the search screen
        // finishes with 101, the same code is passed on to this activity's caller and this screen
        // closes too.
        if (requestCode == 1001 && resultCode == 101) {
            setResult(101);
            finish();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("get_location_city");
            String cityCode = data.getStringExtra("get_location_city_code");
            // Both extras must be non-empty; otherwise the result is only logged and this screen
            // stays open.
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode)) {
                saveCityAndFinish(cityName, cityCode);
            } else {
                LogC.info(TAG, "cityName or cityCode is empty");
            }
        } else if (requestCode == 10528) {
            if (WalletLocationUtil.isLocationServiceEnabled()) {
                LogC.info(TAG, "onActivityResult OPEN_GPS, re get location");
                this.mLocationManager.getCurrentLocationWithFlag(true);
            } else {
                LogC.info(TAG, "onActivityResult OPEN_GPS, just set null");
                this.mLocationManager.dealCurrentCityData("");
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Taps that CtidUtil.isNotFastClick rejects do nothing but log. The instrumentation call
        // at the end still runs for every click.
        if (CtidUtil.isNotFastClick()) {
            int viewId = v.getId();
            if (R.id.img_close == viewId) {
                LogC.debug(TAG, "onClick img_close", false);
                finish();
            } else if (R.id.tv_city_search_view == viewId) {
                LogC.debug(TAG, "onClick tv_city_search_view", false);
                if (Util.isNetworkAvailable(this)) {
                    Intent intent = new Intent();
                    intent.setClass(this.mContext, CitySelectActivity.class);
                    intent.putExtra("hiddenLocation", false);
                    // "hiddenLocation" false is passed to CitySelectActivity. Its reply comes back
                    // to onActivityResult under request 1001.
                    SafeStartActivityUtil.startActivityForResult(this, intent, 1001);
                } else {
                    ToastManager.show(this, R.string.no_network);
                }
            } else if (R.id.current_location_refresh_layout == viewId) {
                // The refresh row asks the manager for a new location; a result arrives later
                // through onLocationResult.
                this.mLocationManager.requestLocation();
            } else if (R.id.tv_location_content == viewId) {
                if (Util.isNetworkAvailable(this)) {
                    // Uses the name and code last stored by onLocationResult.
                    saveCityAndFinish(this.mLocationCityName, this.mLocationCityCode);
                } else {
                    ToastManager.show(this, R.string.no_network);
                }
            } else if (R.id.tv_search_history_delete == viewId) {
                showClearHistoryDialog();
            } else {
                LogC.debug(TAG, "onClick other", false);
            }
        } else {
            LogC.debug(TAG, "onClick click twice", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.debug(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.life_city_add_layout, (ViewGroup) null);
        setContentView(view);
        this.mContext = this;
        // Clears any padding on the inflated root view.
        UiUtil.setViewPadding(view, 0, 0, 0, 0);
        initView();
        setThirdLayout();
        SafeIntent intent = new SafeIntent(getIntent());
        boolean isFromOpenAccess = intent.getBooleanExtra("isFromOpenAccess", false);
        boolean isFromOpenSuperAccess = intent.getBooleanExtra("isFromOpenSuperAccess", false);
        // This activity is passed to the manager as its LifeLocationCallBack, alongside the
        // location TextView.
        this.mLocationManager = new LifeLocationManager(this, this.mLocationContent, this, false);
        this.mLocationManager.init();
        // Opened from adding an access or super access card: the permission request explains why.
        this.mLocationManager.setShouldShowPermissionTip(isFromOpenAccess || isFromOpenSuperAccess);
        initPopularCityList();
        setSearchHistoryCities();
        // A missing connection does not block the screen; it shows a toast, and each later
        // selection checks the network again.
        if (!Util.isNetworkAvailable(this.mContext)) {
            ToastManager.show(this.mContext, R.string.no_network);
        }
    }

    @Override
    public void onLocationResult(String cityCode) {
        if (!TextUtils.isEmpty(cityCode) && this.mLocationContent != null) {
            this.mLocationCityCode = cityCode;
            this.mLocationCityName = this.mLocationContent.getText().toString();
            this.mRefreshLayout.setVisibility(View.GONE);
            this.mLocationContentLayout.setVisibility(View.VISIBLE);
            UserCenterPreferences.getInstance(this.mContext).putString("get_location_city", this.mLocationCityName);
            UserCenterPreferences.getInstance(this.mContext).putString("get_location_city_code", this.mLocationCityCode);
            SafeIntent data = new SafeIntent(new Intent());
            data.putExtra("get_location_city", this.mLocationCityName);
            data.putExtra("get_location_city_code", this.mLocationCityCode);
            setResult(RESULT_OK, data);
        }
    }

    /**
     * On devices where PhoneDeviceUtil.isThirdDevice is true, the inherited parentBodyLinearLayout
     * is padded down by the status bar height.
     */
    private void setThirdLayout() {
        if (PhoneDeviceUtil.isThirdDevice()) {
            LinearLayout linearLayout = this.parentBodyLinearLayout;
            if (linearLayout != null) {
                LogC.info(TAG, "setThirdLayout " + SystemBarUtils.getStatusBarHeight(this));
                linearLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        LifeLocationManager lifeLocationManager = this.mLocationManager;
        if (lifeLocationManager != null) {
            lifeLocationManager.clearCallbacks();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume:");
        if ((this.mLocationContentLayout != null && this.mLocationContentLayout.getVisibility() == View.VISIBLE) || !PermissionsUtil.hasPermission(this.mContext, "android.permission.ACCESS_FINE_LOCATION") || !PermissionsUtil.hasPermission(this.mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            return;
        }
        if (WalletLocationUtil.isLocationServiceEnabled()) {
            this.mLocationManager.getCurrentLocation();
        }
    }
}
