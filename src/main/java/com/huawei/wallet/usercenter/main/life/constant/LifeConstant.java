/*
 * String constants for the life module: a weather key, the icon keys for each weather kind and its
 * display variants, three keys for the popular city list, and a group list position key.
 */
package com.huawei.wallet.usercenter.main.life.constant;

/**
 * 生活模块常量（热门城市列表、天气）
 */
public class LifeConstant {
    public static final String LIFE_WEATHER = "life_weather";
    // Weather kinds, keys of the weather icons.
    public static final String LIFE_WEATHER_SUNNY = "sunny";
    public static final String LIFE_WEATHER_CLOUDY = "cloudy";
    public static final String LIFE_WEATHER_OVERCAST = "overcast";
    public static final String LIFE_WEATHER_RAIN = "rain";
    public static final String LIFE_WEATHER_SNOW = "snow";
    public static final String LIFE_WEATHER_FOGGY = "foggy";
    public static final String LIFE_WEATHER_DUSTSTORM = "duststorm";
    // Variants for the dark theme and for screen status 1 ("open"), named after the kind.
    public static final String LIFE_WEATHER_SUNNY_DARK = "sunny_dark";
    public static final String LIFE_WEATHER_SUNNY_OPEN = "sunny_open";
    public static final String LIFE_WEATHER_SUNNY_OPEN_DARK = "sunny_open_dark";
    public static final String LIFE_WEATHER_CLOUDY_DARK = "cloudy_dark";
    public static final String LIFE_WEATHER_CLOUDY_OPEN = "cloudy_open";
    public static final String LIFE_WEATHER_CLOUDY_OPEN_DARK = "cloudy_open_dark";
    public static final String LIFE_WEATHER_OVERCAST_DARK = "overcast_dark";
    public static final String LIFE_WEATHER_OVERCAST_OPEN = "overcast_open";
    public static final String LIFE_WEATHER_OVERCAST_OPEN_DARK = "overcast_open_dark";
    public static final String LIFE_WEATHER_RAIN_DARK = "rain_dark";
    public static final String LIFE_WEATHER_RAIN_OPEN = "rain_open";
    public static final String LIFE_WEATHER_RAIN_OPEN_DARK = "rain_open_dark";
    public static final String LIFE_WEATHER_SNOW_DARK = "snow_dark";
    public static final String LIFE_WEATHER_SNOW_OPEN = "snow_open";
    public static final String LIFE_WEATHER_SNOW_OPEN_DARK = "snow_open_dark";
    public static final String LIFE_WEATHER_FOGGY_DARK = "foggy_dark";
    public static final String LIFE_WEATHER_FOGGY_OPEN = "foggy_open";
    public static final String LIFE_WEATHER_FOGGY_OPEN_DARK = "foggy_open_dark";
    public static final String LIFE_WEATHER_DUSTSTORM_DARK = "duststorm_dark";
    public static final String LIFE_WEATHER_DUSTSTORM_OPEN = "duststorm_open";
    public static final String LIFE_WEATHER_DUSTSTORM_OPEN_DARK = "duststorm_open_dark";
    /**
     * These three keys use CamelCase, unlike the lowercase weather values, and differ only in the
     * word before "List": the plain list and, as their names read, its Traditional and Pinyin
     * forms.
     */
    public static final String LIFE_NEW_POPULAR_CITY_LIST = "LifeNewPopularCityList";
    public static final String LIFE_NEW_POPULAR_CITY_TRADITIONAL_LIST = "LifeNewPopularCityTraditionalList";
    public static final String LIFE_NEW_POPULAR_CITY_PINYIN_LIST = "LifeNewPopularCityPinyinList";
    // Service card position of the life tab's group list (its groups name the card groups).
    public static final String LIFE_GROUP_LIST_POSITION = "life_recycleview";
}
