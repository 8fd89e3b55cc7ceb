package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 分页状态
 *
 */
public interface ToggleState {

    /**
     * 分页状态：已经分页
     */
    int VALUE_ONE = 1;

    /**
     * 分页状态：尚未达到分页条件
     */
    int VALUE_TWO = 2;
}
