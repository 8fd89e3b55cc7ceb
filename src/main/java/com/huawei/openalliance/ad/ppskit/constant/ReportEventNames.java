/*
 * Report event name strings, each value being its constant name with the first letter capitalised
 * (PascalCase).
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 上报事件名称
 */
public interface ReportEventNames {

    String launchPageShow = "LaunchPageShow";

    String packageLoadedShow = "PackageLoadedShow";

    String closeClick = "CloseClick";

    String rewardResult = "RewardResult";

    String pageClose = "PageClose";

    String endPageShow = "EndPageShow";

    String widgetClick = "WidgetClick";

    String widgetCloseClick = "WidgetCloseClick";

    String widgetLaunchGameClick = "WidgetLaunchGameClick";

    String launchGameClick = "LaunchGameClick";

    /**
     * 添加到桌面点击
     */
    String addShortCutClick = "AddShortCutClick";

    /**
     * OnRewarded and OnError begin with On, unlike the show and click names above them.
     */
    String onRewarded = "OnRewarded";

    String onError = "OnError";

}
