package com.huawei.wallet.customview.oversea.constants;

/**
 * 海外公共常量
 */
public class OverseasConstants {
    /**
     * 无效的错误码
     */
    public static final int INVALID_RESULT_CODE = -130;
    /**
     * 卡片最大放大倍数
     */
    public static final float SCALE_MAX = 2f;

    /**
     * 卡片最小缩小倍数
     */
    public static final float SCALE_HALF = 0.5f;
}
