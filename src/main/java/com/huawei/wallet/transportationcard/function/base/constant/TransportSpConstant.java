package com.huawei.wallet.transportationcard.function.base.constant;

/** 交通卡模块SP key */
public interface TransportSpConstant {

    /** 跨设备完成标志 */
    String crossDeviceFinish = "CROSS_DEVICE_FINISH";

    /** desfire applet升级完成标志 */
    String desfireUpgradeFinish = "DESFIRE_UPGRADE_FINISH";

    /** desfireLocalVersion存储到sp使用key */
    String desfireLocalVersion = "DESFIRE_LOCAL_VERSION";

    /** side applet升级完成标志 */
    String sideAppletUpgradeFinish = "SIDE_APPLET_UPGRADE_FINISH";

    /** NOL卡最后一次刷卡信息 */
    String nolCardLastSwipeInfo = "NOL_CARD_LAST_SWIPE_INFO";
}
