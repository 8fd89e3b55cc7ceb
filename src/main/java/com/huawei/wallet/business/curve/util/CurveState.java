package com.huawei.wallet.business.curve.util;

/**
 * 卡片的不同状态
 * CURVE_STATE_WAIT_DOWNLOAD 等待下发
 * CURVE_STATE_WAIT_ENABLE 下发完成后, 卡片却未被激活
 * CURVE_STATE_WAIT_NFC_SETTING 卡片被激活后, NFC有可能未被打开
 * CURVE_STATE_DONE ，NFC和卡片都是被打开的
 */
public enum CurveState {
    /**
     * 等待下载
     */
    CURVE_STATE_WAIT_DOWNLOAD(0),
    /**
     * 等待使能
     */
    CURVE_STATE_WAIT_ENABLE(1),
    /**
     * 等待nfc 配置
     */
    CURVE_STATE_WAIT_NFC_SETTING(2),
    /**
     * 操作完成
     */
    CURVE_STATE_DONE(3);

    /**
     * 状态描述
     */
    int state;

    /**
     * 构造函数
     *
     * @param state 卡片状态描述
     */
    private CurveState(int state) {
        // Each state value matches its ordinal, 0 to 3; keep both in step when adding or
        // reordering entries.
        this.state = state;
    }
}
