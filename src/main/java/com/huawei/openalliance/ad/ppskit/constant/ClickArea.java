package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 点击区域
 *
 */
public interface ClickArea {

    /**
     * 点击区域：弹窗
     */
    String POP_UP = "popUp";

    /**
     * 点击区域：取消按钮
     */
    String CANCEL = "cancel";

    /**
     * 点击区域：非按钮区域
     */
    String NON_BUTTON_AREA = "nonButtonArea";

}
