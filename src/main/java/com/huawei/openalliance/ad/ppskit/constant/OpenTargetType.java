package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 打开目标类型
 *
 */
public interface OpenTargetType {

    /**
     * 打开应用市场
     */
    String APPMARKET = "appmarket";

    /**
     * 打开应用
     */
    String APP = "app";

    /**
     * 打开快应用
     */
    String QUICKAPP = "quickapp";

    /**
     * 打开鸿蒙服务
     */
    String HARMONY_SERVICE = "harmonyService";

    /**
     * 打开鸿蒙应用
     */
    String HARMONY_APP = "harmonyApp";

    /**
     * 打开网页
     */
    String WEB = "web";
    /**
     * 应用下载
     */
    String DOWNLOAD = "download";

    /**
     * APP迷你市场
     */
    String APP_MINI_MARKET = "appminimarket";

    /**
     * AR广告详情页
     */
    String AR_DETAIL = "arDetail";

    /**
     * 快应用重定向
     */
    String RESTORE = "restore";

    /**
     * 打开原生应用桌面小组件
     */
    String LAUNCH_WIDGET_APP = "launchwidgetapp";

    /**
     * 打开轻游戏启动返回结果
     */
    String LAUNCH_GAME_APP = "launchgameapp";

    /**
     * 快应用快捷方式
     */
    String SHORTCUT = "shortcut";

    /**
     * 跳转拉起彩蛋页面
     */
    String LAUNCH_EASTER_EGG = "launchEasterEgg";
}
