package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 默认配置值常量
 */
public interface DefaultConfigValues {

    /**
     * 最小间隔：60
     */
    int MIN_INTERVAL_MINUTES = 60;

    /**
     * 最大间隔：360
     */
    int MAX_INTERVAL_MINUTES = 360;

    /**
     * 默认间隔：30
     */
    int DEFAULT_INTERVAL_MINUTES = 30;

    /**
     * 重试间隔：60
     */
    int RETRY_INTERVAL_MINUTES = 60;

    /**
     * 最小值：0
     */
    int MIN_COUNT = 0;

    /**
     * 最大值：10
     */
    int MAX_COUNT = 10;

    /**
     * 保留天数：7
     */
    int RETENTION_DAYS = 7;

    /**
     * 开启标志：1
     */
    int ENABLED_FLAG = 1;

    /**
     * 最大记录数：240
     */
    int MAX_RECORD_COUNT = 240;

    /**
     * 每日小时数：24
     */
    int HOURS_PER_DAY = 24;

    /**
     * 默认值：0
     */
    int DEFAULT_ZERO = 0;

    /**
     * 超时时间（长整型）：600000
     */
    long TIMEOUT_MILLIS_LONG = 600000L;

    /**
     * 比例A：30
     */
    int SAMPLE_PERCENT_A = 30;

    /**
     * 比例B：70
     */
    int SAMPLE_PERCENT_B = 70;

    /**
     * 默认开启：true
     */
    boolean ENABLED_DEFAULT = true;

    /**
     * 默认关闭：false
     */
    boolean DISABLED_DEFAULT = false;

    /**
     * 窗口大小：30
     */
    int WINDOW_SECONDS = 30;

    /**
     * 延迟（长整型）：200
     */
    long BATCH_DELAY_MILLIS = 200;

    /**
     * 批次大小：10
     */
    int BATCH_SIZE = 10;

    /**
     * 延迟（长整型）：360
     */
    long DELAY_MINUTES_LONG = 360;

    /**
     * 重试次数：3
     */
    int RETRY_TIMES = 3;

    /**
     * 初始版本号：0
     */
    int INITIAL_VERSION = 0;

    /**
     * 每分钟秒数：60
     */
    int SECONDS_PER_MINUTE = 60;

    /**
     * 限制数：5
     */
    int SPLASH_LIMIT = 5;

    /**
     * 版本码：151201302
     */
    int VERSION_CODE = 151201302;

    /**
     * 零值：0
     */
    int ZERO_VALUE = 0;
}
