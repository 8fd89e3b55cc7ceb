package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 等级常量接口
 */
public interface ApiLevels {

    /**
     * 等级 2
     */
    int LEVEL_2 = 2;

    /**
     * 等级 3
     */
    int LEVEL_3 = 3;

    /**
     * 等级 4
     */
    int LEVEL_4 = 4;

    /**
     * 等级 5
     */
    int LEVEL_5 = 5;

    /**
     * 等级 6
     */
    int LEVEL_6 = 6;

    /**
     * 等级 8
     */
    int LEVEL_8 = 8;

    /**
     * 等级 11
     */
    int LEVEL_11 = 11;

}
