package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 事件定义码
 *
 */
public interface EventCode {

    /**
     * 事件定义码：相同创意广告上报
     */
    int VALUE_ONE = 1;

    /**
     * 事件定义码：同一次号请求中上报
     */
    int VALUE_TWO = 2;

    /**
     * 事件定义码：请求序列号多次上报
     */
    int VALUE_FOUR = 4;

    /**
     * 事件定义码：5
     */
    int VALUE_FIVE = 5;

    /**
     * 事件定义码：请求id多次上报
     */
    int VALUE_SIX = 6;

    /**
     * 事件定义码：激励广告呈现上报
     */
    int VALUE_NINE = 9;

    /**
     * 事件定义码：缓存广告汇总上报
     */
    int VALUE_100 = 100;

    /**
     * 事件定义码：追加点击事件：仅在广告点击上报一次
     */
    int VALUE_TWELVE = 12;

    /**
     * 事件定义码：追加缓存广告事件
     */
    int VALUE_106 = 106;

    /**
     * 事件定义码：超过 24 小时后上报
     */
    int VALUE_FIFTEEN = 15;

    /**
     * 事件定义码：终端上报
     */
    int VALUE_99 = 99;

    /**
     * 事件定义码：非标准格式上报
     */
    int VALUE_199 = 199;

}
