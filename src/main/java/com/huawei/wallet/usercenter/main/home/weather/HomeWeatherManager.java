/*
 * Shows a weather summary (location label, condition text with a min/max range, current
 * temperature) in the top area of a home screen, and swaps the top background image to match the
 * condition. The constructor inflates the weather layout into the top container, fills two
 * id-keyed lookup tables, then calls loadWeatherFromSp. That method reads flags from the
 * "life_weather" preferences to decide whether to resolve the location and whether to fetch
 * weather by stored city code, by stored coordinates, or both. Fetches run on the
 * ThreadPoolManager pool, and results are posted to the UI thread through dispatchWeatherToUi into
 * updateWeatherViews. updateWeatherViews stores cnWeatherId, which setWeatherPic then maps to a
 * background. LifeLocationHandler turns location messages into a coordinate request, and
 * NetChangeReceiver repeats the load once connectivity returns.
 */
package com.huawei.wallet.usercenter.main.home.weather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.constant.LifeConstant;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeWeatherConditionBean;
import com.huawei.wallet.usercenter.main.life.server.LifeServer;
import com.huawei.wallet.usercenter.main.life.server.response.LifeGetWeatherByLatitudeResponse;
import com.huawei.wallet.usercenter.main.life.weather.LifeCityAddActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HomeWeatherManager {
    /**
     * Used as the Context for every resource, preference, broadcast and toast call through
     * getContext; setActivity replaces it.
     */
    private Activity activity;
    private View rootView;
    private ViewGroup locationInfoGroup;
    private TextView tempText;
    private TextView currentTempText;
    private ImageView arrowIcon;
    private TextView locationText;
    /**
     * Keyed by the condition's cnweatherId. An id missing from the table yields null, which
     * updateWeatherViews treats as empty, so it shows no condition text for that id.
     */
    private Map<Integer, String> weatherDescMap = new HashMap();
    /**
     * Maps the same 44 ids as weatherDescMap to LifeConstant condition keys, and many ids share
     * one key. getWeatherDrawable later turns a key into a drawable.
     */
    private Map<Integer, String> weatherPicMap = new HashMap();
    /**
     * -1 means no condition has been received yet; setWeatherPic only logs while it holds -1.
     */
    private int cnWeatherId = -1;
    private View topContentView;
    private ImageView topBgImage;
    private NetChangeReceiver netChangeReceiver;
    /**
     * Set to true in initViews and cleared after the single retry in LifeLocationHandler, so an
     * empty area name is retried at most once per manager.
     */
    private boolean isFirstGetLocation;
    /**
     * Created lazily by loadWeatherFromSp and replaced by a fresh instance when
     * LifeLocationHandler retries.
     */
    private HomeWeatherManager.LifeLocationHandler locationHandler;

    /**
     * The steps run in a fixed order: views first, because loadWeatherFromSp can touch
     * locationText synchronously when offline; then the lookup tables, which every later response
     * reads; then the initial load.
     */
    public HomeWeatherManager(Activity activity, View topContentView) {
        this.activity = activity;
        this.topContentView = topContentView;
        this.topBgImage = (ImageView)topContentView.findViewById(R.id.ll_content_contains_bg_img);
        this.topBgImage.setVisibility(View.VISIBLE);
        ViewGroup topContent = (ViewGroup)this.topContentView.findViewById(R.id.ll_content_contains_top);
        // Hides the container's existing first child, so the weather layout inflated next takes
        // its place visually.
        topContent.getChildAt(0).setVisibility(View.GONE);
        // Passing topContent as the root attaches the inflated layout to it, so initViews can find
        // the new views under topContent.
        LayoutInflater.from(activity).inflate(R.layout.layout_home_weather_view, topContent);
        this.initViews(topContent);
        this.initWeatherDescMap(this.getContext().getResources());
        this.initWeatherPicMap();
        // The receiver is registered only when there is no network at construction time. Once
        // registered, it reloads weather on the next connectivity broadcast that finds a network.
        if (!Util.isNetworkAvailable(this.getContext())) {
            this.registerNetReceiver();
        }

        this.loadWeatherFromSp();
        // At construction there is no condition yet, so the background uses the id-0 entry of
        // weatherPicMap. setWeatherBackground does nothing when no account is logged in.
        this.setWeatherBackground(this.weatherPicMap.get(0));
    }

    /**
     * rootView is set to the top container itself, which is where onResume later looks up the
     * title view. The location group stays hidden until onResume has checked the login state.
     */
    private void initViews(View topContent) {
        this.locationText = (TextView)topContent.findViewById(R.id.tv_location);
        this.arrowIcon = (ImageView)topContent.findViewById(R.id.arrow_icon);
        this.tempText = (TextView)topContent.findViewById(R.id.tv_temp);
        this.currentTempText = (TextView)topContent.findViewById(R.id.tv_current_temp);
        this.rootView = topContent;
        this.locationInfoGroup = (ViewGroup)topContent.findViewById(R.id.ll_location_info_group);
        this.locationInfoGroup.setVisibility(View.GONE);
        this.locationText.setOnClickListener(v -> this.onLocationClick(v));
        this.isFirstGetLocation = true;
        // Stores the refresh flag as true, so the loadWeatherFromSp call that follows in the
        // constructor resolves the location.
        LifeUtils.saveIsRefreshWeatherToSp(this.getContext(), true);
    }

    /**
     * CtidUtil.whetherResponseClick gates rapid repeated taps. When it returns false, the tap is
     * only logged and no screen opens.
     */
    private void onLocationClick(View v) {
        if (CtidUtil.whetherResponseClick()) {
            Intent intent = new Intent();
            intent.setClass(this.getContext(), LifeCityAddActivity.class);
            SafeStartActivityUtil.startActivity(this.getContext(), intent);
            WalletLifeHiAnalyticsUtil.reportLifeWeatherEvent(this.getContext(), "wallet_life_weather_location_add_event", this.getContext().getClass().getName());
            LogC.i("HomeWeatherView", "onClick locationLayout", false);
        } else {
            LogC.i("HomeWeatherView", "onClick click twice", false);
        }

    }

    private Context getContext() {
        return this.activity;
    }

    /**
     * Reloads weather first, then styles the header by login state. A logged-out user gets the
     * primary color and a hidden location group. A logged-in user gets white text, which sits over
     * the weather background that setWeatherBackground only draws when logged in.
     */
    public void onResume() {
        this.loadWeatherFromSp();
        // Despite its name, this holds a resolved color value returned by getColor, not a resource
        // id.
        int resId;
        if (!AccountManager.getInstance().hasLoginHWAccount(this.activity)) {
            this.locationInfoGroup.setVisibility(View.GONE);
            resId = this.activity.getResources().getColor(R.color.emui_color_primary);
        } else {
            this.locationInfoGroup.setVisibility(View.VISIBLE);
            resId = this.activity.getResources().getColor(R.color.white);
        }

        TextView title = (TextView)this.rootView.findViewById(R.id.life_title);
        title.setTextColor(resId);
        this.locationText.setTextColor(resId);
        // Tints the arrow with the same color as the texts, so the arrow matches them in both
        // login states.
        this.arrowIcon.setColorFilter(resId);
        this.tempText.setTextColor(resId);
    }

    /**
     * The refresh flag is read before it is written back as true, so it reflects what was stored
     * before this call; after the call, the next one resolves the location again unless something
     * stores false in between. Both request flags can be true at once; then two requests run and
     * the later UI post sets the views.
     */
    private void loadWeatherFromSp() {
        // The handler must exist before loadLifeWeatherLocation runs, because
        // dealLocationWithPermissions sends to it. Being a Handler built with the no-argument
        // constructor, it binds to the looper of the thread that creates it.
        if (this.locationHandler == null) {
            this.locationHandler = new HomeWeatherManager.LifeLocationHandler(this.activity);
        }

        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("life_weather", Context.MODE_PRIVATE);
        boolean isByCityCode = sharedPreferences.getBoolean("isByCityCode", false);
        boolean isByLatitude = sharedPreferences.getBoolean("isByLatitude", false);
        boolean isRefreshWeather = sharedPreferences.getBoolean("isRefreshWeather", false);
        LogC.i("HomeWeatherView", "onResume isRefreshWeather = " + isRefreshWeather, false);
        if (isRefreshWeather) {
            this.loadLifeWeatherLocation();
        }

        LifeUtils.saveIsRefreshWeatherToSp(this.getContext(), true);
        String localizedName;
        String cityCode;
        if (isByCityCode) {
            CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
            // The city code and localized name are stored encrypted and are decrypted with
            // CommonAegisAESManager before use.
            cityCode = commonAegisAESManager.descryptAegisPersistent(sharedPreferences.getString("cityCode", ""));
            localizedName = commonAegisAESManager.descryptAegisPersistent(sharedPreferences.getString("localizedName", ""));
            this.loadLifeWeatherByCityCode(cityCode, localizedName);
            LogC.i("HomeWeatherView", "onResume loadLifeWeatherByCityCode", false);
        } else {
            LogC.i("HomeWeatherView", "onResume no need refresh cityCode weather", false);
        }

        if (isByLatitude) {
            CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
            // The same stored localized name serves both the city-code request and the coordinate
            // request.
            localizedName = commonAegisAESManager.descryptAegisPersistent(sharedPreferences.getString("localizedName", ""));
            // holds the stored latitude text here
            cityCode = commonAegisAESManager.descryptAegisPersistent(sharedPreferences.getString("latitude", ""));
            String longitude = commonAegisAESManager.descryptAegisPersistent(sharedPreferences.getString("longitude", ""));
            // When the stored latitude or longitude text is empty, the request falls back to the fixed
            // coordinates 39.92 / 116.46, the same pair used elsewhere in this class. Non-numeric
            // stored text makes Double.valueOf or Double.parseDouble throw NumberFormatException,
            // and this method does not catch it.
            double latitude = TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(longitude) ? 39.92D : Double.valueOf(cityCode);
            double lon = TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(longitude) ? 116.46D : Double.parseDouble(longitude);
            this.loadLifeWeatherByLatitude(localizedName, latitude, lon);
            LogC.i("HomeWeatherView", "onResume loadLifeWeatherByLatitude", false);
        } else {
            LogC.i("HomeWeatherView", "onResume no need refresh latitude weather", false);
        }

    }

    /**
     * Called only after a known condition's text has been shown. It clears both request flags, so
     * later loads skip those fetches until something sets the flags again. apply writes the change
     * asynchronously.
     */
    private void resetWeatherFlags() {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("life_weather", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isByCityCode", false);
        editor.putBoolean("isByLatitude", false);
        editor.apply();
    }

    /**
     * When online, it goes through dealLocationWithPermissions. When offline, it fetches nothing:
     * it shows the stored district name, or the default city label if none is stored, and shows
     * the no-network toast.
     */
    public void loadLifeWeatherLocation() {
        LogC.i("HomeWeatherView", "getLifeWeatherLocation start", false);
        if (Util.isNetworkAvailable(this.getContext())) {
            this.dealLocationWithPermissions();
        } else {
            this.locationText.setVisibility(View.VISIBLE);
            String oldDistrict = LifeUtils.getLifeWeatherInfoBySp(this.getContext(), "locationDistrict");
            if (!TextUtils.isEmpty(oldDistrict)) {
                LifeUtils.setTvValue(this.locationText, oldDistrict);
                LogC.i("HomeWeatherView", "getLifeWeatherLocation district", false);
            } else {
                LifeUtils.setTvValue(this.locationText, this.getContext().getResources().getString(R.string.hw_life_city_default_city));
            }

            ToastManager.show(this.getContext(), R.string.no_network);
        }
    }

    /**
     * Moves the blocking server call off the calling thread. areaName is carried through unchanged
     * to become the location label.
     */
    public void loadLifeWeatherByLatitude(String areaName, double latitude, double longitude) {
        LogC.i("HomeWeatherView", "loadLifeWeatherByLatitude", false);
        Runnable task = () -> this.requestWeatherByLatitude(latitude, longitude, areaName);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Runs on a pool thread. The timing event is reported after the server call returns, with the
     * time at that point, and the result is then handed to dispatchWeatherToUi.
     */
    private void requestWeatherByLatitude(double latitude, double longitude, String areaName) {
        LifeGetWeatherByLatitudeResponse response = (new LifeServer(this.getContext())).getLifeWeatherByLatitude(latitude, longitude);
        WalletLifeHiAnalyticsUtil.reportLifeEvent(this.getContext(), "wallet_life_load_weather_by_latitude_time_event", System.currentTimeMillis(), this.getContext().getClass().getName());
        this.dispatchWeatherToUi(response, areaName);
    }

    /**
     * The log line joins the city code and area name with no separator.
     */
    public void loadLifeWeatherByCityCode(String cityCode, String areaName) {
        LogC.i("HomeWeatherView", "loadLifeWeatherByCityCode start " + cityCode + areaName, false);
        Runnable cityTask = () -> this.requestWeatherByCityCode(cityCode, areaName);
        ThreadPoolManager.getInstance().execute(cityTask);
    }

    /**
     * Same flow as requestWeatherByLatitude, but queries by city code and reports a different
     * timing event.
     */
    private void requestWeatherByCityCode(String cityCode, String areaName) {
        LifeGetWeatherByLatitudeResponse response = (new LifeServer(this.getContext())).getLifeWeatherByCityCode(cityCode);
        WalletLifeHiAnalyticsUtil.reportLifeEvent(this.getContext(), "wallet_life_load_weather_by_code_time_event", System.currentTimeMillis(), this.getContext().getClass().getName());
        this.dispatchWeatherToUi(response, areaName);
    }

    /**
     * A null response is only logged, so all views keep their previous values. A non-null response
     * is posted with runOnUiThread, because the views may only be touched on the main thread.
     */
    private void dispatchWeatherToUi(LifeGetWeatherByLatitudeResponse response, String areaName) {
        LogC.i("HomeWeatherView", "showWeatherData begin", false);
        if (response == null) {
            LogC.e("HomeWeatherView", "showWeatherData response is null", false);
        } else {
            this.activity.runOnUiThread(() -> this.updateWeatherViews(areaName, response));
        }
    }

    /**
     * The location label is updated only when LifeUtils.getAreaName returns non-empty text;
     * otherwise the previous label stays. Arrow and label are made visible on every response, even
     * when the condition is missing.
     */
    private void updateWeatherViews(String areaName, LifeGetWeatherByLatitudeResponse response) {
        this.locationText.setVisibility(View.VISIBLE);
        this.arrowIcon.setVisibility(View.VISIBLE);
        String locationName = LifeUtils.getAreaName(areaName);
        if (!TextUtils.isEmpty(locationName)) {
            LifeUtils.setTvValue(this.locationText, locationName);
        }

        LogC.i("HomeWeatherView", "showWeatherData show", false);
        LifeWeatherConditionBean condition = response.getCondition();
        if (condition != null) {
            // Stored in a field because setWeatherPic, called below and possibly from outside,
            // reads it instead of taking the id as a parameter.
            this.cnWeatherId = condition.getCnweatherId();
            int temperature = condition.getTemperature();
            int minTemp = condition.getMinTemp();
            int maxTemp = condition.getMaxTemp();
            // For an id absent from weatherDescMap, the lookup gives null: no condition text is
            // set, and the request flags stay set, so the next load fetches again.
            String weatherDesc = this.weatherDescMap.get(this.cnWeatherId);
            if (!TextUtils.isEmpty(weatherDesc)) {
                StringBuilder sb = new StringBuilder(weatherDesc);
                sb.append(" ");
                this.appendTemperature(sb, minTemp, maxTemp, temperature);
                LifeUtils.setTvValue(this.tempText, sb.toString());
                this.resetWeatherFlags();
            } else {
                LogC.e("HomeWeatherView", "showWeatherData mWeatherCondition is empty", false);
            }

            String deviceType = PhoneDeviceUtil.getDeviceType();
            // For the "ug" language on one of the two listed device types, a negative value is
            // shown as magnitude then minus, e.g. -5 becomes "5-". Every other case uses plain
            // integer text, e.g. -5 stays "-5".
            if ("ug".equals(this.currentLanguage()) && ("VOG-AL00".equals(deviceType) || "RL-AN00".equals(deviceType)) && temperature < 0) {
                String tempStr = Math.abs(temperature) + "-";
                LifeUtils.setTvValue(this.currentTempText, tempStr);
                LogC.i("HomeWeatherView", "showWeatherData tempStr = " + tempStr, false);
            } else {
                LifeUtils.setTvValue(this.currentTempText, temperature + "");
            }

            // Passes null, since the only input setWeatherPic reads from this class is
            // cnWeatherId.
            this.setWeatherPic((Configuration)null);
            LogC.i("HomeWeatherView", "showWeatherData temperature = " + temperature + " mCnweatherId = " + this.cnWeatherId + " minTemp = " + minTemp + " maxTemp = " + maxTemp + " deviceType = " + deviceType, false);
        } else {
            LogC.e("HomeWeatherView", "showWeatherData condition is null", false);
        }

    }

    /**
     * First widens the range so it contains the current temperature. For example, min 3, max 10
     * and current 12 give 3/12, appended as "3℃/12℃" after the description and a space. For "ug",
     * min -4 and max 2 append "℃4-/℃2". A null builder appends nothing.
     */
    private void appendTemperature(StringBuilder sb, int minTemp, int maxTemp, int temperature) {
        if (sb != null) {
            if (minTemp > temperature) {
                minTemp = temperature;
            }

            if (maxTemp < temperature) {
                maxTemp = temperature;
            }

            // for "ug" the unit goes before the value and a minus sign after it
            if ("ug".equals(this.currentLanguage())) {
                sb.append("℃");
                if (minTemp < 0) {
                    sb.append(Math.abs(minTemp) + "-");
                } else {
                    sb.append(minTemp);
                }

                sb.append("/");
                sb.append("℃");
                if (maxTemp < 0) {
                    sb.append(Math.abs(maxTemp) + "-");
                } else {
                    sb.append(maxTemp);
                }
            } else {
                sb.append(minTemp);
                sb.append("℃");
                sb.append("/");
                sb.append(maxTemp);
                sb.append("℃");
            }

        }
    }

    /**
     * Reads the first locale of the configuration on API 24 and later, and the older locale field
     * before that. The result is not cached, so it is recomputed and logged on each call.
     */
    private String currentLanguage() {
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = this.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = this.getContext().getResources().getConfiguration().locale.getLanguage();
        }

        LogC.i("HomeWeatherView", "showWeatherData lang=" + language, false);
        return language;
    }

    /**
     * Looks up the condition key for cnWeatherId and applies it as the background, then reports
     * the end-of-load timing event. Because both tables cover the same ids, an id with condition
     * text also has a key; an id missing from both only logs an error. The dark-theme value is
     * only logged.
     */
    public void setWeatherPic(Configuration config) {
        if (this.getContext() == null) {
            LogC.e("HomeWeatherView", "setWeatherPic getContext() is null", false);
        } else {
            boolean darkTheme = BaseActionBarUtil.getDarkTheme(this.getContext());
            if (this.cnWeatherId != -1) {
                String picUrl = this.weatherPicMap.get(this.cnWeatherId);
                if (!TextUtils.isEmpty(picUrl)) {
                    this.setWeatherBackground(picUrl);
                    WalletLifeHiAnalyticsUtil.reportLifeEvent(this.getContext(), "wallet_life_load_weather_end_time_event", System.currentTimeMillis(), this.getContext().getClass().getName());
                    LogC.i("HomeWeatherView", "setWeatherPic load end = " + System.currentTimeMillis(), false);
                } else {
                    LogC.e("HomeWeatherView", "setWeatherPic pic url is empty or mTopContentView is null", false);
                }

                LogC.i("HomeWeatherView", "setWeatherPic darkTheme = " + darkTheme, false);
            } else {
                LogC.e("HomeWeatherView", "setWeatherPic no weather pic", false);
            }

        }
    }

    /**
     * Applies only for a logged-in account. The image height is the sum of the top container's and
     * the balance item container's current heights, and its width is MATCH_PARENT (-1). The
     * image's parent must accept FrameLayout.LayoutParams, since those replace its layout params
     * here.
     */
    private void setWeatherBackground(String weatherCondition) {
        if (AccountManager.getInstance().hasLoginHWAccount(this.activity)) {
            int toolbarH = this.topContentView.findViewById(R.id.ll_content_contains_top).getHeight();
            int balanceH = this.topContentView.findViewById(R.id.ll_wallet_top_itemcontains).getHeight();
            int height = toolbarH + balanceH;
            this.topBgImage.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
            Drawable bgDrawable = this.getWeatherDrawable(weatherCondition);
            this.topBgImage.setBackground(bgDrawable);
        }
    }

    /**
     * The key is compared against the condition constants in order. Any other value, including
     * null or the sunny key, falls through to the sunny drawable.
     */
    private Drawable getWeatherDrawable(String weatherCondition) {
        if (LifeConstant.LIFE_WEATHER_CLOUDY.equals(weatherCondition)) {
            return this.activity.getResources().getDrawable(R.drawable.weather_cloudy);
        } else if (LifeConstant.LIFE_WEATHER_DUSTSTORM.equals(weatherCondition)) {
            return this.activity.getResources().getDrawable(R.drawable.weather_duststorm);
        } else if (LifeConstant.LIFE_WEATHER_FOGGY.equals(weatherCondition)) {
            return this.activity.getResources().getDrawable(R.drawable.weather_foggy);
        } else if (LifeConstant.LIFE_WEATHER_OVERCAST.equals(weatherCondition)) {
            return this.activity.getResources().getDrawable(R.drawable.weather_overcast);
        } else if (LifeConstant.LIFE_WEATHER_RAIN.equals(weatherCondition)) {
            return this.activity.getResources().getDrawable(R.drawable.weather_rain);
        } else {
            return LifeConstant.LIFE_WEATHER_SNOW.equals(weatherCondition) ? this.activity.getResources().getDrawable(R.drawable.weathere_snow) : this.activity.getResources().getDrawable(R.drawable.weather_sunny);
        }
    }

    /**
     * Fills 44 ids: 0 to 33, 49, 53 to 58, 99, 301 and 302. Any other id, such as 40, has no entry
     * and gets no condition text.
     */
    private void initWeatherDescMap(Resources resources) {
        this.weatherDescMap = new HashMap();
        this.weatherDescMap.put(0, resources.getString(R.string.hw_life_weather_sunny));
        this.weatherDescMap.put(1, resources.getString(R.string.hw_life_weather_cloudy));
        this.weatherDescMap.put(2, resources.getString(R.string.hw_life_weather_overcast));
        this.weatherDescMap.put(3, resources.getString(R.string.hw_life_weather_shower));
        this.weatherDescMap.put(4, resources.getString(R.string.hw_life_weather_thundershower));
        this.weatherDescMap.put(5, resources.getString(R.string.hw_life_weather_thundershower_with_hail));
        this.weatherDescMap.put(6, resources.getString(R.string.hw_life_weather_sleet));
        this.weatherDescMap.put(7, resources.getString(R.string.hw_life_weather_light_rain));
        this.weatherDescMap.put(8, resources.getString(R.string.hw_life_weather_moderate_rain));
        this.weatherDescMap.put(9, resources.getString(R.string.hw_life_weather_heavy_rain));
        this.weatherDescMap.put(10, resources.getString(R.string.hw_life_weather_storm));
        this.weatherDescMap.put(11, resources.getString(R.string.hw_life_weather_heavy_storm));
        this.weatherDescMap.put(12, resources.getString(R.string.hw_life_weather_severe_storm));
        this.weatherDescMap.put(13, resources.getString(R.string.hw_life_weather_snow_flurry));
        this.weatherDescMap.put(14, resources.getString(R.string.hw_life_weather_light_snow));
        this.weatherDescMap.put(15, resources.getString(R.string.hw_life_weather_moderate_snow));
        this.weatherDescMap.put(16, resources.getString(R.string.hw_life_weather_heavy_snow));
        this.weatherDescMap.put(17, resources.getString(R.string.hw_life_weather_snowstorm));
        this.weatherDescMap.put(18, resources.getString(R.string.hw_life_weather_foggy));
        this.weatherDescMap.put(19, resources.getString(R.string.hw_life_weather_ice_rain));
        this.weatherDescMap.put(20, resources.getString(R.string.hw_life_weather_duststorm));
        this.weatherDescMap.put(21, resources.getString(R.string.hw_life_weather_light_to_moderate_rain));
        this.weatherDescMap.put(22, resources.getString(R.string.hw_life_weather_moderate_to_heavy_rain));
        this.weatherDescMap.put(23, resources.getString(R.string.hw_life_weather_heavy_rain_to_storm));
        this.weatherDescMap.put(24, resources.getString(R.string.hw_life_weather_storm_to_heavy_storm));
        this.weatherDescMap.put(25, resources.getString(R.string.hw_life_weather_heavy_to_severe_storm));
        this.weatherDescMap.put(26, resources.getString(R.string.hw_life_weather_light_to_moderate_snow));
        this.weatherDescMap.put(27, resources.getString(R.string.hw_life_weather_moderate_to_heavy_snow));
        this.weatherDescMap.put(28, resources.getString(R.string.hw_life_weather_heavy_snow_to_snowstorm));
        this.weatherDescMap.put(29, resources.getString(R.string.hw_life_weather_dust));
        this.weatherDescMap.put(30, resources.getString(R.string.hw_life_weather_sand));
        this.weatherDescMap.put(31, resources.getString(R.string.hw_life_weather_sandstorm));
        this.weatherDescMap.put(32, resources.getString(R.string.hw_life_weather_dense_foggy));
        this.weatherDescMap.put(33, resources.getString(R.string.hw_life_weather_snow));
        this.weatherDescMap.put(49, resources.getString(R.string.hw_life_weather_moderate_foggy));
        this.weatherDescMap.put(53, resources.getString(R.string.hw_life_weather_haze));
        this.weatherDescMap.put(54, resources.getString(R.string.hw_life_weather_moderate_haze));
        this.weatherDescMap.put(55, resources.getString(R.string.hw_life_weather_heavy_haze));
        this.weatherDescMap.put(56, resources.getString(R.string.hw_life_weather_severe_haze));
        this.weatherDescMap.put(57, resources.getString(R.string.hw_life_weather_heavy_foggy));
        this.weatherDescMap.put(58, resources.getString(R.string.hw_life_weather_severe_foggy));
        this.weatherDescMap.put(301, resources.getString(R.string.hw_life_weather_rain));
        this.weatherDescMap.put(302, resources.getString(R.string.hw_life_weather_snow_fall));
        this.weatherDescMap.put(99, resources.getString(R.string.hw_life_weather_unknown));
    }

    /**
     * Runs only when ProjectComonUtils.isChinaUserByLogin is true; otherwise nothing is
     * requested. The branches are checked in order. If both permissions, a cached city and city
     * code, and location services are all present, the handler is triggered directly. If only the
     * permissions and GPS are present, a fresh location fix is requested with the handler as its
     * callback. In any other case, the request uses the stored district's coordinates, or the
     * default city at 39.92 / 116.46.
     */
    private void dealLocationWithPermissions() {
        boolean isChina = ProjectComonUtils.isChinaUserByLogin(this.getContext());
        LogC.i("HomeWeatherView", "dealLocationWithPermissions isChina = " + isChina, false);
        if (isChina) {
            if (PermissionsUtil.hasPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.hasPermission(this.getContext(), "android.permission.ACCESS_COARSE_LOCATION") && !TextUtils.isEmpty(WalletLocationManager.getInstance().getmCity()) && !TextUtils.isEmpty(WalletLocationManager.getInstance().getmCityCode()) && LifeUtils.isLocationEnabled(this.getContext())) {
                // The handler reads the cached location itself when it handles this message, so no
                // new fix is requested in this branch.
                this.locationHandler.sendEmptyMessage(1001);
                LogC.i("HomeWeatherView", "dealLocationWithPermissions location success", false);
            } else if (PermissionsUtil.hasPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.hasPermission(this.getContext(), "android.permission.ACCESS_COARSE_LOCATION") && WalletLocationManager.isGpsLocationOpened(this.getContext())) {
                WalletLocationManager.getInstance().dealWithLocation(this.getContext(), this.locationHandler, 5000L, true);
                LogC.i("HomeWeatherView", "dealLocationWithPermissions deal with location", false);
            } else {
                String oldDistrict = LifeUtils.getLifeWeatherInfoBySp(this.getContext(), "locationDistrict");
                if (!TextUtils.isEmpty(oldDistrict)) {
                    // The stored latitude and longitude texts are turned into numbers by LifeUtils
                    // before the request.
                    double latitude = LifeUtils.getCityLatitude(LifeUtils.getLifeWeatherInfoBySp(this.getContext(), "locationLatitude"));
                    double longitude = LifeUtils.getCityLongitude(LifeUtils.getLifeWeatherInfoBySp(this.getContext(), "locationLongitude"));
                    this.loadLifeWeatherByLatitude(oldDistrict, latitude, longitude);
                    LogC.i("HomeWeatherView", "dealLocationWithPermissions oldDistrict", false);
                } else {
                    double latitude = 39.92D;
                    double longitude = 116.46D;
                    this.loadLifeWeatherByLatitude(this.getContext().getResources().getString(R.string.hw_life_city_default_city), latitude, longitude);
                    LogC.i("HomeWeatherView", "dealLocationWithPermissions default", false);
                }

                LogC.i("HomeWeatherView", "dealLocationWithPermissions no permission", false);
            }
        } else {
            LogC.i("HomeWeatherView", "dealLocationWithPermissions is overSea", false);
        }

    }

    /**
     * Built once in the constructor. Each id maps to one of the condition keys that
     * getWeatherDrawable recognizes.
     */
    private void initWeatherPicMap() {
        this.weatherPicMap = new HashMap();
        this.weatherPicMap.put(0, LifeConstant.LIFE_WEATHER_SUNNY);
        this.weatherPicMap.put(1, LifeConstant.LIFE_WEATHER_CLOUDY);
        this.weatherPicMap.put(2, LifeConstant.LIFE_WEATHER_OVERCAST);
        this.weatherPicMap.put(3, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(4, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(5, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(6, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(7, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(8, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(9, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(10, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(11, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(12, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(19, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(21, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(22, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(23, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(24, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(25, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(301, LifeConstant.LIFE_WEATHER_RAIN);
        this.weatherPicMap.put(13, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(14, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(15, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(16, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(17, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(26, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(27, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(28, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(33, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(302, LifeConstant.LIFE_WEATHER_SNOW);
        this.weatherPicMap.put(18, LifeConstant.LIFE_WEATHER_FOGGY);
        this.weatherPicMap.put(32, LifeConstant.LIFE_WEATHER_FOGGY);
        this.weatherPicMap.put(49, LifeConstant.LIFE_WEATHER_FOGGY);
        this.weatherPicMap.put(57, LifeConstant.LIFE_WEATHER_FOGGY);
        this.weatherPicMap.put(58, LifeConstant.LIFE_WEATHER_FOGGY);
        this.weatherPicMap.put(20, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(29, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(30, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(31, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(53, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(54, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(55, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(56, LifeConstant.LIFE_WEATHER_DUSTSTORM);
        this.weatherPicMap.put(99, LifeConstant.LIFE_WEATHER_DUSTSTORM);
    }

    /**
     * Every later getContext call uses the new activity. The handler keeps its weak reference to
     * the activity it was built with. A receiver must be unregistered on the same Context it was
     * registered on, and both steps here go through getContext.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The null check lets repeated calls pass without a second unregister. Clearing the field lets
     * registerNetReceiver create a fresh receiver later.
     */
    private void unregisterNetReceiver() {
        LogC.i("HomeWeatherView", "unRegisterBroadcast enter", false);
        if (this.netChangeReceiver != null) {
            this.getContext().unregisterReceiver(this.netChangeReceiver);
            this.netChangeReceiver = null;
        }

    }

    /**
     * Reuses an existing receiver instance if one is held. Passing a null Handler makes onReceive
     * run on the main thread, where loadWeatherFromSp may touch views.
     */
    private void registerNetReceiver() {
        LogC.i("HomeWeatherView", "registerBroadcast enter", false);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.netChangeReceiver == null) {
            this.netChangeReceiver = new HomeWeatherManager.NetChangeReceiver();
        }

        this.getContext().registerReceiver(this.netChangeReceiver, filter, "android.net.conn.CONNECTIVITY_CHANGE", (Handler)null);
    }

    /**
     * Fires once the network is available: it unregisters itself before reloading, so a later connectivity change does not
     * reload again.
     */
    class NetChangeReceiver extends BroadcastReceiver {
        private NetChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogC.i("HomeWeatherView", "NetworkChangeReceiver onReceive", false);
            // Without a network, the receiver stays registered and waits for the next connectivity
            // broadcast.
            if (!Util.isNetworkAvailable(context)) {
                return;
            }

            // Unregisters before loading, so the load runs at most once per registration.
            HomeWeatherManager.this.unregisterNetReceiver();
            HomeWeatherManager.this.loadWeatherFromSp();
        }
    }

    /**
     * Every message runs the same path, since msg.what is not checked. The activity is held
     * weakly; when it has been collected, the message is logged and dropped.
     */
    class LifeLocationHandler extends Handler {
        WeakReference<Activity> activityRef;

        public LifeLocationHandler(Activity context) {
            this.activityRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                Activity context = this.activityRef.get();
                if (context == null) {
                    LogC.e("HomeWeatherView", "LifeLocationHandler context is null", false);
                    return;
                }

                // These defaults are used unless one of the branches below replaces them.
                double longitude = 116.46D;
                double latitude = 39.92D;
                String areaName;
                // The live location is used only when both permissions are granted and location is
                // enabled. refereshLocation runs before latitude, longitude, district and city are
                // read from the manager.
                if (PermissionsUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") && LifeUtils.isLocationEnabled(context)) {
                    WalletLocationManager locationManager = WalletLocationManager.getInstance();
                    locationManager.refereshLocation(HomeWeatherManager.this.activity);
                    latitude = locationManager.getLatitude();
                    longitude = locationManager.getLongitude();
                    areaName = LifeUtils.getCompleteCityName(locationManager.getmDistrict(), locationManager.getmCity());
                    // Saves the district so that the offline path and later fallbacks can show it.
                    LifeUtils.saveLifeWeatherInfoToSp(context, "locationDistrict", locationManager.getmDistrict());
                    LogC.i("HomeWeatherView", "LifeLocationHandler get location", false);
                } else {
                    // Without permission or location, it falls back to the stored district and its
                    // stored coordinates. If no district is stored, it uses the default city label
                    // with the default coordinates set above.
                    areaName = LifeUtils.getLifeWeatherInfoBySp(HomeWeatherManager.this.getContext(), "locationDistrict");
                    if (!TextUtils.isEmpty(areaName)) {
                        String latitudeStr = LifeUtils.getLifeWeatherInfoBySp(HomeWeatherManager.this.getContext(), "locationLatitude");
                        String longitudeStr = LifeUtils.getLifeWeatherInfoBySp(HomeWeatherManager.this.getContext(), "locationLongitude");
                        latitude = LifeUtils.getCityLatitude(latitudeStr);
                        longitude = LifeUtils.getCityLongitude(longitudeStr);
                        LogC.i("HomeWeatherView", "LifeLocationHandler district", false);
                    } else {
                        areaName = context.getResources().getString(R.string.hw_life_city_default_city);
                        LogC.i("HomeWeatherView", "LifeLocationHandler default", false);
                    }
                }

                // on the first empty result, retry once with a fresh handler
                if (TextUtils.isEmpty(areaName) && HomeWeatherManager.this.isFirstGetLocation) {
                    HomeWeatherManager.this.locationHandler = HomeWeatherManager.this.new LifeLocationHandler(HomeWeatherManager.this.activity);
                    HomeWeatherManager.this.locationHandler.sendEmptyMessage(1001);
                    HomeWeatherManager.this.isFirstGetLocation = false;
                    LogC.i("HomeWeatherView", "LifeLocationHandler isFirstGetLocation = " + HomeWeatherManager.this.isFirstGetLocation, false);
                } else {
                    // Reached on the second empty result. It uses LifeUtils.getLocationCityName
                    // and the stored coordinates instead of retrying again.
                    if (TextUtils.isEmpty(areaName)) {
                        areaName = LifeUtils.getLocationCityName(HomeWeatherManager.this.getContext());
                        String latitudeStr = LifeUtils.getLifeWeatherInfoBySp(HomeWeatherManager.this.getContext(), "locationLatitude");
                        String longitudeStr = LifeUtils.getLifeWeatherInfoBySp(HomeWeatherManager.this.getContext(), "locationLongitude");
                        latitude = LifeUtils.getCityLatitude(latitudeStr);
                        longitude = LifeUtils.getCityLongitude(longitudeStr);
                        LogC.i("HomeWeatherView", "LifeLocationHandler city is null", false);
                    } else {
                        // A non-empty area name is saved together with its coordinates, for the
                        // fallbacks above on later runs.
                        LifeUtils.saveWeatherInfoToSp(HomeWeatherManager.this.getContext(), areaName, latitude, longitude);
                    }

                    LogC.i("HomeWeatherView", "LifeLocationHandler", false);
                    HomeWeatherManager.this.loadLifeWeatherByLatitude(areaName, latitude, longitude);
                }
            } catch (RuntimeException e) {
                LogC.e("HomeWeatherView", "LifeLocationHandler init RuntimeException", false);
            }

        }
    }
}
