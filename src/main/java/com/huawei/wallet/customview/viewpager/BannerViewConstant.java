/*
 * Defaults BannerView uses for banner corner size and width-to-height ratio.
 */
package com.huawei.wallet.customview.viewpager;

/**
 * banner默认常量值
 */
public class BannerViewConstant {
    public static final float DEFAULT_SCALE = 0.5f;

    public static final int DEFAULT_COUNT = 9;

    public static final float DEFAULT_RATIO = 4.0f;
}
