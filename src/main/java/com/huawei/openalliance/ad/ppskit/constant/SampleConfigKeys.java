package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 采样/引擎配置公共常量
 */
public interface SampleConfigKeys {

    /** 间隔后缀 */
    String INTVL_SUFFIX = "Intvl";

    /** 默认间隔：30 */
    int DEFAULT_INTERVAL = 30;

    /** 中等间隔：360 */
    int MEDIUM_INTERVAL = 360;

    /** 较长间隔：720 */
    int LONG_INTERVAL = 720;

    /** 引擎键名：engine */
    String ENGINE_KEY = "engine";

    /** 采样键名：sample */
    String SAMPLE_KEY = "sample";
}
