/*
 * Local fallback values for timeouts, retry counts, cache durations, item limits, sentinels such
 * as INVALID_VALUE (-1), and default strings. Units are known only where a comment states them,
 * for example seconds for DEFAULT_CACHE_SECONDS and minutes for CACHE_MINUTES. WEEK_MINUTES is
 * worked out at compile time from other constants: 60 * 24 * 7 = 10080. DEFAULT_STRING_60 and
 * DEFAULT_STRING_60_ALT hold the same text, "60".
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本地默认值
 *
 */
public interface DefaultConfig
{
    /**
     * 请求超时时间
     */
    int DEFAULT_TIMEOUT = 180;
    /**
     * 默认尝试次数
     */
    int DEFAULT_RETRY_COUNT = 5;

    /**
     * 缓存默认时长，单位秒
     */
    long DEFAULT_CACHE_SECONDS = 60L;

    /**
     * 最大尝试次数
     */
    int MAX_RETRY_COUNT = 3;

    /**
     * 短超时阈值
     */
    long SHORT_TIMEOUT = 20L;

    /**
     * 长超时阈值
     */
    long LONG_TIMEOUT = 600L;

    /**
     * No unit is given for this timeout. Its value, 840, is 240 more than LONG_TIMEOUT (600).
     */
    long EXTRA_LONG_TIMEOUT = 840L;

    /**
     * 缓存时间，单位分钟
     */
    int CACHE_MINUTES = 60;

    /**
     * 默认广告刷新时间，单位S
     */
    int REFRESH_SECONDS = 20;

    /**
     * 默认最大应用缓存数量
     */
    int MAX_ITEMS = 10;

    /**
     * 默认每天时长：24小时
     */
    int HOURS_PER_DAY = 24;

    /**
     * 默认三十天：30天
     */
    int THIRTY_UNITS = 30;

    /**
     * 默认一天的分钟数：1440分钟
     */
    int MINUTES_PER_DAY = 1440;

    /**
     * 默认数量：5
     */
    int MIN_ITEMS = 5;

    /**
     * 默认零延时
     */
    int NO_DELAY = 0;

    /**
     * 默认零值
     */
    int ZERO_COUNT = 0;

    /**
     * 默认最大请求次数
     */
    int DEFAULT_LIMIT = 30;

    /**
     * 默认开启
     */
    boolean ENABLED_DEFAULT = true;

    /**
     * 默认禁用
     */
    boolean DISABLED_DEFAULT = false;

    /**
     * 默认无效值
     */
    int INVALID_VALUE = -1;

    /**
     * 请求重试时间
     */
    int RETRY_TIMEOUT = 180;

    /**
     * 短超时阈值
     */
    long SHORT_INTERVAL = 5L;

    /**
     * 默认字符串60
     */
    String DEFAULT_STRING_60 = "60";

    /**
     * 默认字符串60
     */
    String DEFAULT_STRING_60_ALT = "60";

    /**
     * 默认字符串0
     */
    String DEFAULT_STRING_ZERO = "0";

    /**
     * 默认空字符串
     */
    String EMPTY_STRING = "";

    /**
     * 默认六十个单位
     */
    int SIXTY_UNITS = 60;

    /**
     * 默认一周的分钟数：10080分钟
     */
    int WEEK_MINUTES = SIXTY_UNITS * HOURS_PER_DAY * 7;

    /**
     * 默认数字3
     */
    Integer DEFAULT_BOXED_THREE = 3;
}
