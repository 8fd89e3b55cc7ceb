package com.huawei.openalliance.ad.constant;

/**
 * 广告事件名称
 *
 */
public interface AdEventName {
    /**
     * 开屏显示开始
     */
    String showStartEvent = "showstart";

    /**
     * 开屏imp
     */
    String impEvent = "imp";

    /**
     * 开屏物理IMP
     */
    String phyImpEvent = "phyImp";

    /**
     * 开屏跳过按钮点击,包括激励视频跳过和彩蛋视频跳过
     */
    String easterEggCloseEvent = "easterEggClose";

    /**
     * 彩蛋视频imp
     */
    String easterEggImpEvent = "easterEggImp";

    /**
     * 彩蛋视频开始播放
     */
    String playStartEvent = "playStart";

    /**
     * 彩蛋视频播放暂停事件
     */
    String playPauseEvent = "playPause";

    /**
     * 彩蛋视频播放恢复事件
     */
    String playResumeEvent = "playResume";

    /**
     * 彩蛋视频播放时长事件
     */
    String playTimeEvent = "playTime";

    /**
     * 彩蛋视频播放结束
     */
    String playEndEvent = "playEnd";

    /**
     * 快应用详情页打开成功上报
     */
    String faOpenSuccessEvent = "faOpenSuccess";

    /**
     * 快应用详情页快开参数构造失败上报
     */
    String faOpenFailEvent = "faOpenFail";

    /**
     * 彩蛋互动广告点击事件
     */
    String easterEggClickEvent = "easterEggClick";

    /**
     * 彩蛋互动IA结束
     */
    String easterEggEndEvent = "easterEggEnd";

    /**
     * 互动广告imp事件
     */
    String interactImpEvent = "interactImp";

    /**
     * 互动行为成功事件
     */
    String intentSuccessEvent = "intentSuccess";

    /**
     * 互动行为失败事件
     */
    String intentFailEvent = "intentFail";

    /**
     * 互动广告结束
     */
    String interactEndEvent = "interactEnd";
}
