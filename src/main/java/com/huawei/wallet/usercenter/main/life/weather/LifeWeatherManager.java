/*
 * Shows current weather in the top content view of the wallet life screen. loadLifeWeatherLocation
 * picks a source: with no network it shows only a stored or default city name. Otherwise
 * dealLocationWithPermissions chooses among live location (through LifeLocationHandler), a stored
 * district with stored coordinates, or a default city with fixed coordinates. Each source ends in
 * loadLifeWeatherByLatitude, which fetches on a ThreadPoolManager thread and hands the response to
 * showWeatherData. showWeatherData writes the texts on the UI thread and records currentWeatherId,
 * which setWeatherPic uses to pick one of four picture maps keyed by the same weather ids as the
 * text map.
 */
package com.huawei.wallet.usercenter.main.life.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.constant.LifeConstant;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeWeatherConditionBean;
import com.huawei.wallet.usercenter.main.life.recommend.LifeRecommendManager;
import com.huawei.wallet.usercenter.main.life.server.LifeServer;
import com.huawei.wallet.usercenter.main.life.server.response.LifeGetWeatherByLatitudeResponse;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the location row, the weather text, the temperature and the weather picture of one
 * TopContentView. Each network fetch runs on a pool thread, and every view update is posted back
 * with runOnUiThread.
 */
public class LifeWeatherManager {
    private static final String TAG = "LifeWeatherManager";

    /**
     * Used only by refreshRecommend, which the location handler calls with the city code of a
     * freshly read live location.
     */
    private LifeRecommendManager recommendManager;

    /**
     * Serves as Context for resources, preferences, permission checks and network calls, and as
     * the target of runOnUiThread. The null checks in the runnables read this field at run time.
     */
    private Activity activity;

    /**
     * This field and the three text views below are taken from topContentView in the constructor.
     * They stay null when the constructor returns early because the activity is null.
     */
    private LinearLayout locationLayout;

    private TextView locationText;

    /**
     * -1 means no weather condition has been shown yet, and setWeatherPic then skips picture
     * loading. Otherwise it holds the id from the last condition, written on the UI thread in
     * showWeatherData.
     */
    private int currentWeatherId = -1;

    /**
     * Weather id to localized description. The field initializer is replaced by initWeatherTexts
     * in the constructor.
     */
    private Map<Integer, String> weatherTexts = new HashMap<>();

    /**
     * Picture for the light theme when getScreenStatusByConfig does not return 1. The three maps
     * below cover dark, status 1 with light, and status 1 with dark. All four use the same 44 ids
     * as weatherTexts.
     */
    private Map<Integer, String> lightWeatherPics = new HashMap<>();

    private Map<Integer, String> darkWeatherPics = new HashMap<>();

    private Map<Integer, String> openWeatherPics = new HashMap<>();

    private Map<Integer, String> openDarkWeatherPics = new HashMap<>();

    private TextView weatherText;

    private TopContentView topContentView;

    /**
     * Receives location results. It can be replaced by a fresh instance inside its own
     * handleMessage during the one-time retry.
     */
    private LifeLocationHandler locationHandler;

    /**
     * Set to true in the constructor and cleared after the first empty-city retry, so the handler
     * retries at most once per manager.
     */
    private boolean isFirstGetLocation;


    /**
     * Wires the location row click, hides the row, and builds the handler and all five lookup
     * maps. When activity is null it returns right after storing the arguments, leaving the views,
     * the handler and the real maps unset.
     */
    public LifeWeatherManager(Activity activity, TopContentView topContentView, LifeRecommendManager recommendManager) {
        LogC.i(TAG, "LifeWeatherManager", false);
        this.activity = activity;
        this.topContentView = topContentView;
        this.recommendManager = recommendManager;
        if (this.activity == null) {
            LogC.e(TAG, "LifeWeatherManager mActivity is null", false);
            return;
        }
        // Tells the top view to use its weather text line before the three views are fetched from
        // it.
        topContentView.setTopTextViewWeather(true);
        locationLayout = topContentView.getLocationLayout();
        locationText = topContentView.getTopTextViewLocation();
        weatherText = topContentView.getTopTextViewWeather();
        // Tapping the location row opens LifeCityAddActivity and reports an analytics event with
        // the activity's class name.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When whetherResponseClick returns false, the tap is only logged (the log names
                // it a repeated click), so a quick second tap does not start a second activity.
                if (CtidUtil.whetherResponseClick()) {
                    Intent intent = new Intent();
                    intent.setClass(LifeWeatherManager.this.activity, LifeCityAddActivity.class);
                    SafeStartActivityUtil.startActivity(LifeWeatherManager.this.activity, intent);
                    WalletLifeHiAnalyticsUtil
                            .reportLifeWeatherEvent(LifeWeatherManager.this.activity, "wallet_life_weather_location_add_event",
                                    LifeWeatherManager.this.activity.getClass().getName());
                    LogC.i(TAG, "onClick locationLayout", false);
                } else {
                    LogC.i(TAG, "onClick click twice", false);
                }
            }
        });
        // The row stays hidden until a weather response arrives or the offline branch of
        // loadLifeWeatherLocation shows it.
        locationLayout.setVisibility(View.GONE);
        isFirstGetLocation = true;
        // A Handler built with no Looper argument binds to the Looper of the constructing thread,
        // so the manager must be constructed on a thread that has one. In practice this is the UI
        // thread, since it is created with the activity.
        locationHandler = new LifeLocationHandler(this.activity);
        // The text map needs the activity Resources to resolve strings, while the picture maps
        // hold LifeConstant values only.
        initWeatherTexts(this.activity.getResources());
        initLightWeatherPics();
        initDarkWeatherPics();
        initOpenWeatherPics();
        initOpenDarkWeatherPics();
    }

    /**
     * Entry point for loading weather. With a network it delegates the whole choice of location
     * source to dealLocationWithPermissions. Without one it requests nothing.
     */
    public void loadLifeWeatherLocation() {
        LogC.i(TAG, "getLifeWeatherLocation start", false);
        if (Util.isNetworkAvailable(activity)) {
            dealLocationWithPermissions();
        } else {
            // Offline, the row is shown with the stored "locationDistrict" when non-empty, or else
            // the default city string. The weather text, temperature and picture are left as they
            // were, and a no-network toast is shown.
            locationLayout.setVisibility(View.VISIBLE);
            String oldDistrict = LifeUtils.getLifeWeatherInfoBySp(activity, "locationDistrict");
            if (!TextUtils.isEmpty(oldDistrict)) {
                LifeUtils.setTvValue(locationText, oldDistrict);
                LogC.i(TAG, "getLifeWeatherLocation district", false);
            } else {
                LifeUtils.setTvValue(locationText, activity.getResources().getString(R.string.hw_life_city_default_city));
            }
            ToastManager.show(activity, R.string.no_network);
        }
    }

    /**
     * Queues a weather fetch for the given coordinates on the ThreadPoolManager. district is used
     * only as the row label once the response is shown.
     */
    public void loadLifeWeatherByLatitude(final String district, final double latitude, final double longitude) {
        LogC.i(TAG, "loadLifeWeatherByLatitude", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The activity is checked again when the runnable runs, because the job starts
                // later on another thread.
                if (activity == null) {
                    LogC.e(TAG, "loadLifeWeatherByLatitude mActivity is null", false);
                    return;
                }
                LifeServer lifeServer = new LifeServer(activity);
                // The server call runs on the pool thread, and its result goes straight to
                // showWeatherData, which itself moves to the UI thread. The analytics timestamp is
                // taken after the call returns.
                LifeGetWeatherByLatitudeResponse response = lifeServer.getLifeWeatherByLatitude(latitude, longitude);
                WalletLifeHiAnalyticsUtil.reportLifeEvent(activity, "wallet_life_load_weather_by_latitude_time_event",
                        System.currentTimeMillis(), activity.getClass().getName());
                showWeatherData(response, district);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Same flow as loadLifeWeatherByLatitude but queried by city code, with a different analytics
     * event name. Neither loader calls refreshRecommend.
     */
    public void loadLifeWeatherByCityCode(final String cityCode, final String district) {
        LogC.i(TAG, "loadLifeWeatherByCityCode start", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    LogC.e(TAG, "loadLifeWeatherByCityCode mContext is null", false);
                    return;
                }
                LifeServer lifeServer = new LifeServer(activity);
                LifeGetWeatherByLatitudeResponse response = lifeServer.getLifeWeatherByCityCode(cityCode);
                WalletLifeHiAnalyticsUtil.reportLifeEvent(activity, "wallet_life_load_weather_by_code_time_event",
                        System.currentTimeMillis(), activity.getClass().getName());
                showWeatherData(response, district);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Called from a pool thread. It drops a null response, so the row and texts keep whatever they
     * showed before. Otherwise it posts all view updates to the UI thread.
     */
    private void showWeatherData(final LifeGetWeatherByLatitudeResponse response, final String district) {
        LogC.i(TAG, "showWeatherData begin", false);
        if (response == null) {
            LogC.e(TAG, "showWeatherData response is null", false);
            return;
        }
        if (activity == null) {
            LogC.e(TAG, "showWeatherData mActivity is null", false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row is made visible even if the response carries no condition. The label
                // changes only when getAreaName yields a non-empty name.
                locationLayout.setVisibility(View.VISIBLE);
                String selectedDistrict = LifeUtils.getAreaName(district);
                if (!TextUtils.isEmpty(selectedDistrict)) {
                    LifeUtils.setTvValue(locationText, selectedDistrict);
                }
                LogC.i(TAG, "showWeatherData show", false);
                LifeWeatherConditionBean mWeatherCondition = response.getCondition();
                if (mWeatherCondition != null) {
                    // currentWeatherId is stored before the text lookup, so the setWeatherPic call
                    // below uses this id. An id missing from the maps (for example 40) still gets
                    // stored, and then no text or picture is found for it.
                    currentWeatherId = mWeatherCondition.getCnweatherId();
                    int temperature = mWeatherCondition.getTemperature();
                    int minTemp = mWeatherCondition.getMinTemp();
                    int maxTemp = mWeatherCondition.getMaxTemp();
                    // For an id absent from weatherTexts, the weather line keeps its old text and
                    // clearQueryFlags is not called. The main temperature is still updated below.
                    String weatherResult = weatherTexts.get(currentWeatherId);
                    if (!TextUtils.isEmpty(weatherResult)) {
                        StringBuilder mString = new StringBuilder();
                        mString.append(weatherResult);
                        mString.append(" ");
                        // Example: text for id 0, min 2, max 5, current 3 in a non-"ug" locale
                        // gives the sunny string, a space, then "2℃/5℃".
                        appendTemperature(mString, minTemp, maxTemp, temperature);
                        LifeUtils.setTvValue(weatherText, mString.toString());
                        // The two query flags are reset only after a description was found and
                        // written.
                        clearQueryFlags();
                    } else {
                        LogC.e(TAG, "showWeatherData mWeatherCondition is empty", false);
                    }
                    String deviceType = PhoneDeviceUtil.getDeviceType();
                    // Only the "ug" language calls setTvTemperatureSymbol. For the two listed
                    // device types it also moves the minus sign of the main temperature.
                    if ("ug".equals(getLanguage2())) {
                        // these devices show a negative sign after the number
                        if (("VOG-AL00".equals(deviceType) || "RL-AN00".equals(deviceType))
                                && temperature < 0) {
                            // Example: temperature -5 on either listed device gives "5-". On other
                            // devices the same value shows as "-5".
                            String tempStr = Math.abs(temperature) + "-";
                            topContentView.setTvMainTemperatureInfo(tempStr);
                            LogC.i(TAG, "showWeatherData tempStr = " + tempStr, false);
                        } else {
                            topContentView.setTvMainTemperatureInfo("" + temperature);
                        }
                        topContentView.setTvTemperatureSymbol();
                    } else {
                        topContentView.setTvMainTemperatureInfo("" + temperature);
                    }
                    // A null Configuration is passed, so the screen status comes from whatever
                    // getScreenStatusByConfig does for null.
                    setWeatherPic(null);
                    LogC.i(TAG, "showWeatherData temperature = " + temperature
                            + " mCnweatherId = " + currentWeatherId
                            + " minTemp = " + minTemp
                            + " maxTemp = " + maxTemp
                            + " deviceType = " + deviceType, false);
                } else {
                    LogC.e(TAG, "showWeatherData condition is null", false);
                }
            }
        });
    }

    /**
     * Skips the recommendation refresh when the city code is null or empty.
     */
    private void refreshRecommend(String cityCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            recommendManager.refreshData(cityCode);
        }
    }

    /**
     * Appends "min/max" with the Celsius sign to mString, in the order the language needs. A null
     * builder leaves nothing to append to.
     */
    private void appendTemperature(StringBuilder mString, int minTemp, int maxTemp, int temperature) {
        if (mString == null) {
            return;
        }
        // The range is widened to include the current reading. Example: min 2, max 5, current 7
        // gives min 2, max 7. Current -1 would instead give min -1, max 5.
        if (minTemp > temperature) {
            minTemp = temperature;
        }
        if (maxTemp < temperature) {
            maxTemp = temperature;
        }
        // In "ug" the sign comes before each number, and a negative number is written as its
        // absolute value plus a trailing minus. Example: min -3, max 5 gives "℃3-/℃5".
        if ("ug".equals(getLanguage2())) {
            mString.append("\u2103");
            if (minTemp < 0) {
                mString.append(Math.abs(minTemp) + "-");
            } else {
                mString.append(minTemp);
            }
            mString.append("/");
            mString.append("\u2103");
            if (maxTemp < 0) {
                mString.append(Math.abs(maxTemp) + "-");
            } else {
                mString.append(maxTemp);
            }
        } else {
            // Other languages use the plain order. Example: min -3, max 5 gives "-3℃/5℃".
            mString.append(minTemp);
            mString.append("\u2103");
            mString.append("/");
            mString.append(maxTemp);
            mString.append("\u2103");
        }
    }

    /**
     * Returns the language code of the activity's first configured locale. From Android N it reads
     * the locale list, and before that the single locale field. Each call also writes a log line,
     * and a weather update calls it twice.
     */
    private String getLanguage2() {
        String lang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            lang = activity.getResources().getConfiguration().locale.getLanguage();
        }
        LogC.i(TAG, "showWeatherData lang=" + lang, false);
        return lang;
    }

    /**
     * Shows the picture for currentWeatherId, chosen by screen status and dark theme. Public so
     * that it can be called again with a new Configuration to reselect the map without refetching
     * weather.
     */
    public void setWeatherPic(Configuration config) {
        if (activity == null) {
            LogC.e(TAG, "setWeatherPic mActivity is null", false);
            return;
        }
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(activity);
        // Before any condition has been shown, only an error log is written.
        if (currentWeatherId != -1) {
            String pic;
            // A status of 1 selects the "open" maps, and any other value the regular maps. Within
            // each pair, darkTheme picks the dark one.
            int screenStatus = UiUtil.getScreenStatusByConfig(activity, config);
            if (1 == screenStatus) {
                if (darkTheme) {
                    pic = openDarkWeatherPics.get(currentWeatherId);
                } else {
                    pic = openWeatherPics.get(currentWeatherId);
                }
            } else {
                if (darkTheme) {
                    pic = darkWeatherPics.get(currentWeatherId);
                } else {
                    pic = lightWeatherPics.get(currentWeatherId);
                }
            }
            // The load-end analytics event is reported only when a picture was actually shown.
            if (null != topContentView && !TextUtils.isEmpty(pic)) {
                topContentView.showWeatherPic(pic);
                WalletLifeHiAnalyticsUtil.reportLifeEvent(activity, "wallet_life_load_weather_end_time_event",
                        System.currentTimeMillis(), activity.getClass().getName());
                LogC.i(TAG, "setWeatherPic load end = " + System.currentTimeMillis(), false);
            } else {
                LogC.e(TAG, "setWeatherPic pic url is empty or mTopContentView is null", false);
            }
            LogC.i(TAG, "setWeatherPic darkTheme = " + darkTheme, false);
        } else {
            LogC.e(TAG, "setWeatherPic no weather pic", false);
        }
    }

    /**
     * Fills 44 entries: ids 0 to 33, 49, 53 to 58, 99, 301 and 302. Every picture map uses exactly
     * these keys, so an id has either both a text and a picture or neither.
     */
    private void initWeatherTexts(Resources resources) {
        // Replaces the map from the field initializer rather than adding to it.
        weatherTexts = new HashMap<>();
        weatherTexts.put(0, resources.getString(R.string.hw_life_weather_sunny));
        weatherTexts.put(1, resources.getString(R.string.hw_life_weather_cloudy));
        weatherTexts.put(2, resources.getString(R.string.hw_life_weather_overcast));
        weatherTexts.put(3, resources.getString(R.string.hw_life_weather_shower));
        weatherTexts.put(4, resources.getString(R.string.hw_life_weather_thundershower));
        weatherTexts.put(5, resources.getString(R.string.hw_life_weather_thundershower_with_hail));
        weatherTexts.put(6, resources.getString(R.string.hw_life_weather_sleet));
        weatherTexts.put(7, resources.getString(R.string.hw_life_weather_light_rain));
        weatherTexts.put(8, resources.getString(R.string.hw_life_weather_moderate_rain));
        weatherTexts.put(9, resources.getString(R.string.hw_life_weather_heavy_rain));
        weatherTexts.put(10, resources.getString(R.string.hw_life_weather_storm));
        weatherTexts.put(11, resources.getString(R.string.hw_life_weather_heavy_storm));
        weatherTexts.put(12, resources.getString(R.string.hw_life_weather_severe_storm));
        weatherTexts.put(13, resources.getString(R.string.hw_life_weather_snow_flurry));
        weatherTexts.put(14, resources.getString(R.string.hw_life_weather_light_snow));
        weatherTexts.put(15, resources.getString(R.string.hw_life_weather_moderate_snow));
        weatherTexts.put(16, resources.getString(R.string.hw_life_weather_heavy_snow));
        weatherTexts.put(17, resources.getString(R.string.hw_life_weather_snowstorm));
        weatherTexts.put(18, resources.getString(R.string.hw_life_weather_foggy));
        weatherTexts.put(19, resources.getString(R.string.hw_life_weather_ice_rain));
        weatherTexts.put(20, resources.getString(R.string.hw_life_weather_duststorm));
        weatherTexts.put(21, resources.getString(R.string.hw_life_weather_light_to_moderate_rain));
        weatherTexts.put(22, resources.getString(R.string.hw_life_weather_moderate_to_heavy_rain));
        weatherTexts.put(23, resources.getString(R.string.hw_life_weather_heavy_rain_to_storm));
        weatherTexts.put(24, resources.getString(R.string.hw_life_weather_storm_to_heavy_storm));
        weatherTexts.put(25, resources.getString(R.string.hw_life_weather_heavy_to_severe_storm));
        weatherTexts.put(26, resources.getString(R.string.hw_life_weather_light_to_moderate_snow));
        weatherTexts.put(27, resources.getString(R.string.hw_life_weather_moderate_to_heavy_snow));
        weatherTexts.put(28, resources.getString(R.string.hw_life_weather_heavy_snow_to_snowstorm));
        weatherTexts.put(29, resources.getString(R.string.hw_life_weather_dust));
        weatherTexts.put(30, resources.getString(R.string.hw_life_weather_sand));
        weatherTexts.put(31, resources.getString(R.string.hw_life_weather_sandstorm));
        weatherTexts.put(32, resources.getString(R.string.hw_life_weather_dense_foggy));
        weatherTexts.put(33, resources.getString(R.string.hw_life_weather_snow));
        weatherTexts.put(49, resources.getString(R.string.hw_life_weather_moderate_foggy));
        weatherTexts.put(53, resources.getString(R.string.hw_life_weather_haze));
        weatherTexts.put(54, resources.getString(R.string.hw_life_weather_moderate_haze));
        weatherTexts.put(55, resources.getString(R.string.hw_life_weather_heavy_haze));
        weatherTexts.put(56, resources.getString(R.string.hw_life_weather_severe_haze));
        weatherTexts.put(57, resources.getString(R.string.hw_life_weather_heavy_foggy));
        weatherTexts.put(58, resources.getString(R.string.hw_life_weather_severe_foggy));
        weatherTexts.put(301, resources.getString(R.string.hw_life_weather_rain));
        weatherTexts.put(302, resources.getString(R.string.hw_life_weather_snow_fall));
        weatherTexts.put(99, resources.getString(R.string.hw_life_weather_unknown));
    }

    /**
     * Chooses the weather source in order. First comes the already-located city through the
     * handler. Next comes a fresh location lookup. Last comes the stored district or the default
     * city.
     */
    private void dealLocationWithPermissions() {
        // Location-based weather is loaded only when isChinaUserByLogin is true. Otherwise
        // nothing is requested and the location row stays hidden.
        boolean isChina = ProjectComonUtils.isChinaUserByLogin(activity);
        LogC.i(TAG, "dealLocationWithPermissions isChina = " + isChina, false);
        if (isChina) {
            // The first branch needs both location permissions, a non-empty city and city code
            // already held by WalletLocationManager, and location enabled. Any one missing falls
            // to the next branch.
            boolean isLocationPermissionLocal = PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (isLocationPermissionLocal && !TextUtils.isEmpty(WalletLocationManager.getInstance().getmCity())
                    && !TextUtils.isEmpty(WalletLocationManager.getInstance().getmCityCode())
                    && LifeUtils.isLocationEnabled(activity)) {
                // handleMessage never reads msg.what, so any message makes the handler run its
                // full location flow.
                locationHandler.sendEmptyMessage(1001);
                LogC.i(TAG, "dealLocationWithPermissions location success", false);
            } else {
                isLocationPermissionLocal = PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        && PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                // With both permissions and GPS turned on, the work goes to
                // WalletLocationManager.dealWithLocation, which is given locationHandler. No
                // weather is loaded directly here.
                if (isLocationPermissionLocal && WalletLocationManager.isGpsLocationOpened(activity)) {
                    WalletLocationManager.getInstance().dealWithLocation(activity, locationHandler, 5000L, true);
                    LogC.i(TAG, "dealLocationWithPermissions deal with location", false);
                } else {
                    // Without permission or GPS, the stored district and its stored coordinates
                    // are used. When no district is stored, the default city string is sent with
                    // the same fallback coordinates that LifeLocationHandler starts from.
                    String oldDistrict = LifeUtils.getLifeWeatherInfoBySp(activity, "locationDistrict");
                    if (!TextUtils.isEmpty(oldDistrict)) {
                        String latitude = LifeUtils.getLifeWeatherInfoBySp(activity, "locationLatitude");
                        String longitude = LifeUtils.getLifeWeatherInfoBySp(activity, "locationLongitude");
                        loadLifeWeatherByLatitude(oldDistrict, LifeUtils.getCityLatitude(latitude), LifeUtils.getCityLongitude(longitude));
                        LogC.i(TAG, "dealLocationWithPermissions oldDistrict", false);
                    } else {
                        loadLifeWeatherByLatitude(activity.getResources().getString(R.string.hw_life_city_default_city), 39.92, 116.46);
                        LogC.i(TAG, "dealLocationWithPermissions default", false);
                    }
                    LogC.i(TAG, "dealLocationWithPermissions no permission", false);
                }
            }
        } else {
            // Outside this check nothing is loaded, and the location row keeps the GONE state set
            // in the constructor.
            LogC.i(TAG, "dealLocationWithPermissions is overSea", false);
        }
    }

    /**
     * Writes false for "isByCityCode" and "isByLatitude" in the private "life_weather"
     * preferences. It is called only from showWeatherData after a weather description was found.
     */
    private void clearQueryFlags() {
        SharedPreferences sp = activity.getSharedPreferences("life_weather", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isByCityCode", false);
        editor.putBoolean("isByLatitude", false);
        // apply writes in the background, so the call does not wait for the disk write.
        editor.apply();
    }

    /**
     * Turns any message into a weather load. It resolves a city name and coordinates from live
     * location, stored values or defaults, then calls loadLifeWeatherByLatitude.
     */
    class LifeLocationHandler extends Handler {
        /**
         * The weak reference is checked first, so a collected activity stops the handler before
         * any work. The enclosing manager's activity field is also used for preferences and the
         * location refresh.
         */
        WeakReference<Activity> activityRef;

        public LifeLocationHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        /**
         * Runs on the Looper the handler was bound to. Any RuntimeException is caught and logged,
         * so a failed step drops this load without retrying.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Activity activity = activityRef.get();
                if (activity == null) {
                    LogC.e(TAG, "LifeLocationHandler context is null", false);
                    return;
                }
                String cityName;
                // These defaults remain only when the default city name is used. Every other
                // branch overwrites them.
                double latitude = 39.92;
                double longitude = 116.46;
                boolean permission = PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        && PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                // The live path needs both location permissions and location enabled. It is
                // rechecked here because the message may arrive after the state changed.
                if (permission && LifeUtils.isLocationEnabled(activity)) {
                    WalletLocationManager locationManager = WalletLocationManager.getInstance();
                    // The location is refreshed before reading coordinates, district, city and
                    // city code from the same singleton.
                    locationManager.refereshLocation(LifeWeatherManager.this.activity);
                    latitude = locationManager.getLatitude();
                    longitude = locationManager.getLongitude();
                    cityName = LifeUtils.getCompleteCityName(locationManager.getmDistrict(), locationManager.getmCity());
                    // Only the district is stored here. The combined city name and coordinates are
                    // stored later by saveWeatherInfoToSp when the name is non-empty.
                    LifeUtils.saveLifeWeatherInfoToSp(activity, "locationDistrict", locationManager.getmDistrict());
                    // Recommendations are refreshed only on this live-location path, using the
                    // city code from WalletLocationManager.
                    refreshRecommend(locationManager.getmCityCode());
                    LogC.i(TAG, "LifeLocationHandler get location", false);
                } else {
                    // Without live location, the stored district and its stored coordinates stand
                    // in. When no district is stored, the default city string is used with the
                    // default coordinates.
                    cityName = LifeUtils.getLifeWeatherInfoBySp(LifeWeatherManager.this.activity, "locationDistrict");
                    if (!TextUtils.isEmpty(cityName)) {
                        String latitudeString = LifeUtils.getLifeWeatherInfoBySp(LifeWeatherManager.this.activity, "locationLatitude");
                        String longitudeString = LifeUtils.getLifeWeatherInfoBySp(LifeWeatherManager.this.activity, "locationLongitude");
                        latitude = LifeUtils.getCityLatitude(latitudeString);
                        longitude = LifeUtils.getCityLongitude(longitudeString);
                        LogC.i(TAG, "LifeLocationHandler district", false);
                    } else {
                        cityName = activity.getResources().getString(R.string.hw_life_city_default_city);
                        LogC.i(TAG, "LifeLocationHandler default", false);
                    }
                }
                // On the first empty name, a fresh handler replaces locationHandler, the message
                // is sent again, and this pass ends without loading weather. The flag ensures this
                // happens only once.
                if (TextUtils.isEmpty(cityName) && isFirstGetLocation) {
                    locationHandler = new LifeLocationHandler(LifeWeatherManager.this.activity);
                    locationHandler.sendEmptyMessage(1001);
                    isFirstGetLocation = false;
                    LogC.i(TAG, "LifeLocationHandler isFirstGetLocation = " + isFirstGetLocation, false);
                    return;
                } else {
                    // After the retry is spent, an empty name is replaced by getLocationCityName
                    // together with the stored coordinates, and nothing is saved.
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = LifeUtils.getLocationCityName(LifeWeatherManager.this.activity);
                        String oldLatitude = LifeUtils.getLifeWeatherInfoBySp(LifeWeatherManager.this.activity, "locationLatitude");
                        String oldLongitude = LifeUtils.getLifeWeatherInfoBySp(LifeWeatherManager.this.activity, "locationLongitude");
                        latitude = LifeUtils.getCityLatitude(oldLatitude);
                        longitude = LifeUtils.getCityLongitude(oldLongitude);
                        LogC.i(TAG, "LifeLocationHandler city is null", false);
                    } else {
                        // A non-empty name is saved with the coordinates it was resolved with, so
                        // later fallbacks read this pair.
                        LifeUtils.saveWeatherInfoToSp(LifeWeatherManager.this.activity, cityName, latitude, longitude);
                    }
                }
                LogC.i(TAG, "LifeLocationHandler", false);
                // Every path that reaches here starts a fetch, even when the live location
                // produced coordinates the server may not accept.
                loadLifeWeatherByLatitude(cityName, latitude, longitude);
            } catch (RuntimeException e) {
                LogC.e(TAG, "LifeLocationHandler init RuntimeException", false);
            }
        }
    }

    /**
     * Groups the 44 weather ids into seven pictures. Ids 0, 1 and 2 each get their own picture.
     * The remaining ids share the rain, snow, foggy and duststorm pictures, with 99 in the
     * duststorm group.
     */
    private void initLightWeatherPics() {
        lightWeatherPics = new HashMap<>();
        lightWeatherPics.put(0, LifeConstant.LIFE_WEATHER_SUNNY);
        lightWeatherPics.put(1, LifeConstant.LIFE_WEATHER_CLOUDY);
        lightWeatherPics.put(2, LifeConstant.LIFE_WEATHER_OVERCAST);
        lightWeatherPics.put(3, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(4, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(5, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(6, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(7, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(8, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(9, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(10, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(11, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(12, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(19, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(21, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(22, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(23, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(24, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(25, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(301, LifeConstant.LIFE_WEATHER_RAIN);
        lightWeatherPics.put(13, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(14, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(15, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(16, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(17, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(26, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(27, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(28, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(33, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(302, LifeConstant.LIFE_WEATHER_SNOW);
        lightWeatherPics.put(18, LifeConstant.LIFE_WEATHER_FOGGY);
        lightWeatherPics.put(32, LifeConstant.LIFE_WEATHER_FOGGY);
        lightWeatherPics.put(49, LifeConstant.LIFE_WEATHER_FOGGY);
        lightWeatherPics.put(57, LifeConstant.LIFE_WEATHER_FOGGY);
        lightWeatherPics.put(58, LifeConstant.LIFE_WEATHER_FOGGY);
        lightWeatherPics.put(20, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(29, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(30, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(31, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(53, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(54, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(55, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(56, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        lightWeatherPics.put(99, LifeConstant.LIFE_WEATHER_DUSTSTORM);
    }

    /**
     * Dark-theme counterpart of initLightWeatherPics, with the same id grouping and the _DARK
     * constants.
     */
    private void initDarkWeatherPics() {
        darkWeatherPics = new HashMap<>();
        darkWeatherPics.put(0, LifeConstant.LIFE_WEATHER_SUNNY_DARK);
        darkWeatherPics.put(1, LifeConstant.LIFE_WEATHER_CLOUDY_DARK);
        darkWeatherPics.put(2, LifeConstant.LIFE_WEATHER_OVERCAST_DARK);
        darkWeatherPics.put(3, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(4, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(5, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(6, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(7, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(8, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(9, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(10, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(11, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(12, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(19, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(21, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(22, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(23, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(24, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(25, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(301, LifeConstant.LIFE_WEATHER_RAIN_DARK);
        darkWeatherPics.put(13, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(14, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(15, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(16, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(17, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(26, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(27, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(28, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(33, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(302, LifeConstant.LIFE_WEATHER_SNOW_DARK);
        darkWeatherPics.put(18, LifeConstant.LIFE_WEATHER_FOGGY_DARK);
        darkWeatherPics.put(32, LifeConstant.LIFE_WEATHER_FOGGY_DARK);
        darkWeatherPics.put(49, LifeConstant.LIFE_WEATHER_FOGGY_DARK);
        darkWeatherPics.put(57, LifeConstant.LIFE_WEATHER_FOGGY_DARK);
        darkWeatherPics.put(58, LifeConstant.LIFE_WEATHER_FOGGY_DARK);
        darkWeatherPics.put(20, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(29, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(30, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(31, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(53, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(54, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(55, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(56, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
        darkWeatherPics.put(99, LifeConstant.LIFE_WEATHER_DUSTSTORM_DARK);
    }

    /**
     * Used when getScreenStatusByConfig returns 1 with a light theme. It keeps the same id
     * grouping with the _OPEN constants.
     */
    private void initOpenWeatherPics() {
        openWeatherPics = new HashMap<>();
        openWeatherPics.put(0, LifeConstant.LIFE_WEATHER_SUNNY_OPEN);
        openWeatherPics.put(1, LifeConstant.LIFE_WEATHER_CLOUDY_OPEN);
        openWeatherPics.put(2, LifeConstant.LIFE_WEATHER_OVERCAST_OPEN);
        openWeatherPics.put(3, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(4, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(5, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(6, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(7, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(8, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(9, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(10, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(11, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(12, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(19, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(21, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(22, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(23, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(24, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(25, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(301, LifeConstant.LIFE_WEATHER_RAIN_OPEN);
        openWeatherPics.put(13, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(14, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(15, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(16, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(17, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(26, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(27, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(28, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(33, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(302, LifeConstant.LIFE_WEATHER_SNOW_OPEN);
        openWeatherPics.put(18, LifeConstant.LIFE_WEATHER_FOGGY_OPEN);
        openWeatherPics.put(32, LifeConstant.LIFE_WEATHER_FOGGY_OPEN);
        openWeatherPics.put(49, LifeConstant.LIFE_WEATHER_FOGGY_OPEN);
        openWeatherPics.put(57, LifeConstant.LIFE_WEATHER_FOGGY_OPEN);
        openWeatherPics.put(58, LifeConstant.LIFE_WEATHER_FOGGY_OPEN);
        openWeatherPics.put(20, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(29, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(30, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(31, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(53, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(54, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(55, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(56, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
        openWeatherPics.put(99, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN);
    }

    /**
     * Used when getScreenStatusByConfig returns 1 with a dark theme. It keeps the same id grouping
     * with the _OPEN_DARK constants.
     */
    private void initOpenDarkWeatherPics() {
        openDarkWeatherPics = new HashMap<>();
        openDarkWeatherPics.put(0, LifeConstant.LIFE_WEATHER_SUNNY_OPEN_DARK);
        openDarkWeatherPics.put(1, LifeConstant.LIFE_WEATHER_CLOUDY_OPEN_DARK);
        openDarkWeatherPics.put(2, LifeConstant.LIFE_WEATHER_OVERCAST_OPEN_DARK);
        openDarkWeatherPics.put(3, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(4, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(5, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(6, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(7, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(8, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(9, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(10, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(11, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(12, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(19, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(21, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(22, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(23, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(24, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(25, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(301, LifeConstant.LIFE_WEATHER_RAIN_OPEN_DARK);
        openDarkWeatherPics.put(13, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(14, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(15, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(16, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(17, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(26, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(27, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(28, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(33, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(302, LifeConstant.LIFE_WEATHER_SNOW_OPEN_DARK);
        openDarkWeatherPics.put(18, LifeConstant.LIFE_WEATHER_FOGGY_OPEN_DARK);
        openDarkWeatherPics.put(32, LifeConstant.LIFE_WEATHER_FOGGY_OPEN_DARK);
        openDarkWeatherPics.put(49, LifeConstant.LIFE_WEATHER_FOGGY_OPEN_DARK);
        openDarkWeatherPics.put(57, LifeConstant.LIFE_WEATHER_FOGGY_OPEN_DARK);
        openDarkWeatherPics.put(58, LifeConstant.LIFE_WEATHER_FOGGY_OPEN_DARK);
        openDarkWeatherPics.put(20, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(29, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(30, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(31, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(53, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(54, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(55, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(56, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
        openDarkWeatherPics.put(99, LifeConstant.LIFE_WEATHER_DUSTSTORM_OPEN_DARK);
    }
}
