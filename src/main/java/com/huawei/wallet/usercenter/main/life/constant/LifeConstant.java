package com.huawei.wallet.usercenter.main.life.constant;

/**
 * 生活模块常量（热门城市列表、天气）
 */
public class LifeConstant {
    /**
     * Lookups match the string values, not the constant names. Each city-list variant has its own
     * key.
     */
    public static final String LIFE_WEATHER = "life_weather";
    // Weather kinds, keys of the weather icons.
    public static final String LIFE_WEATHER_SUNNY = "sunny";
    public static final String LIFE_WEATHER_CLOUDY = "cloudy";
    public static final String LIFE_WEATHER_OVERCAST = "overcast";
    public static final String LIFE_WEATHER_RAIN = "rain";
    public static final String LIFE_WEATHER_SNOW = "snow";
    public static final String LIFE_WEATHER_FOGGY = "foggy";
    public static final String LIFE_WEATHER_DUSTSTORM = "duststorm";
    public static final String LIFE_NEW_POPULAR_CITY_LIST = "LifeNewPopularCityList";
    public static final String LIFE_NEW_POPULAR_CITY_TRADITIONAL_LIST = "LifeNewPopularCityTraditionalList";
    public static final String LIFE_NEW_POPULAR_CITY_PINYIN_LIST = "LifeNewPopularCityPinyinList";
}
