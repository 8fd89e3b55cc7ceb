package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 桥接方法名称常量接口
 */
public interface WebBridgeMethods {

    /**
     * 显示非WiFi播放提示
     */
    String SHOW_NON_WIFI_PLAY = "showNonWifiPlay";

    /**
     * 处理关闭操作
     */
    String HANDLE_CLOSE = "handleClose";

    /**
     * 广告点击回调
     */
    String ON_AD_CLICK = "onAdClick";

    /**
     * 查询代理URL
     */
    String QUERY_PROXY_URL = "queryProxyUrl";

    /**
     * 通知流错误
     */
    String NOTIFY_STREAM_ERROR = "notifyStreamError";

    /**
     * 显示隐私政策
     */
    String SHOW_PRIVACY = "showPrivacy";

    /**
     * 显示权限说明
     */
    String SHOW_PERMISSION = "showPermission";

    /**
     * 显示应用描述
     */
    String SHOW_APP_DESC = "showAppDesc";

    /**
     * 发送初始化信息
     */
    String SEND_INIT_INFO = "sendInitInfo";

    /**
     * 更新按钮点击信息
     */
    String UPDATE_BTN_CLICK_INFO = "updateBtnClickInfo";

    /**
     * 更新按钮样式
     */
    String UPDATE_BTN_STYLE = "update_btn_style";

    /**
     * 上报通用事件
     */
    String REPORT_COMMON_EVENT = "reportCommonEvent";

}
