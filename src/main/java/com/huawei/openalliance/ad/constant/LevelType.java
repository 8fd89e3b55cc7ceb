package com.huawei.openalliance.ad.constant;

/**
 * 应用评级类型
 *
 */
public interface LevelType {

    /**
     * 一星
     */
    int level1 = 1;

    /**
     * 二星
     */
    int level2 = 2;

    /**
     * 三星
     */
    int level3 = 3;
}
