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
    public static final String LIFE_NEW_POPULAR_CITY_LIST = "LifeNewPopularCityList";
    public static final String LIFE_NEW_POPULAR_CITY_TRADITIONAL_LIST = "LifeNewPopularCityTraditionalList";
    public static final String LIFE_NEW_POPULAR_CITY_PINYIN_LIST = "LifeNewPopularCityPinyinList";
}
