package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 视图控件类名全路径
 */
public interface WidgetClassNames {

    /**
     * 进度条控件类名
     */
    String PROGRESS_BAR_CLASS =
            "com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar";

    /**
     * 高级卡片控件类名
     */
    String ADVANCED_CARD_VIEW_CLASS =
            "com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView";

}
