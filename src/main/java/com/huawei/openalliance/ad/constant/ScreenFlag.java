package com.huawei.openalliance.ad.constant;

/**
 * App是否显示在前台的标志
 *
 */
public interface ScreenFlag {

    /**
     * App处于非前台状态
     */
    int flag0 = 0;

    /**
     * App处于前台状态
     */
    int flag1 = 1;
}
