package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 其他配置key
 */
public interface ExtraConfigKeys {

    /**
     * 开屏策略
     */
    String SPLASH_PL_MODE = "splashPlMode";

    /**
     * 动态奖励激励视频播放完毕，展示奖励信息时长
     */
    String RWD_CLOSE_SHOW_TM = "rwdCloseShowTm";
    /**
     * 推荐广告位 开关
     */
    String DE_AD_RECMD_EBL = "deAdRecmdEbl";
    /**
     * 推荐广告位 推荐方式
     */
    String FSDK_DE_RCMD_WAY = "fsdkDeRcmdWay";
    /**
     * 推荐广告位 召回策略
     */
    String RCL_STGY = "rclStgy";
    /**
     * 推荐广告位 重排策略
     */
    String RCMD_STGY = "rcmdStgy";

    /**
     * 推荐广告位 相同广告冷却时间
     */
    String UNDUP_AD_TM = "undupAdTm";

    /**
     * 推荐广告位 曝光最大次数
     */
    String AD_IMP_MAX_CNT = "adImpMaxCnt";

    /**
     * 是否开启广告反馈功能
     */
    String ENBL_AD_FDB = "enblAdFdb";

    /**
     * 推荐广告位ECPM参与排序的曝光反馈策略
     */
    String REMD_TK_ACT_LIST = "remdTkActList";

    /**
     * 相关广告参数配置
     */
    String AD_REL_RANK = "adRelRank";
}
