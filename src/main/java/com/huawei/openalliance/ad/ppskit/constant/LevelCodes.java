/*
 * Two int level codes, with LEVEL_TWO declared before LEVEL_ONE.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 级码
 */
public interface LevelCodes {

    int LEVEL_TWO = 2;

    int LEVEL_ONE = 1;

}
