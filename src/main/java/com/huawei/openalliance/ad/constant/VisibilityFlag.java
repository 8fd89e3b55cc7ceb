package com.huawei.openalliance.ad.constant;

/**
 * 广告可见性标识
 *
 */
public interface VisibilityFlag {

    /**
     * 不可见
     */
    int hidden = 0;

    /**
     * 可见
     */
    int visible = 1;
}
