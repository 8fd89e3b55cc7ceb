package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 内容类型常量接口
 */
public interface ContentTypes {

    /**
     * 类型1
     */
    int TYPE_ONE = 1;

    /**
     * 类型2
     */
    int TYPE_TWO = 2;

    /**
     * 类型3
     */
    int TYPE_THREE = 3;

    /**
     * 类型4
     */
    int TYPE_FOUR = 4;

}
