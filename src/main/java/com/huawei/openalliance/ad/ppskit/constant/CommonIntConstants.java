package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出了一些常见的整型常量。
 */
public interface CommonIntConstants {

    /**
     * 常见的无效值-1
     */
    int invalidValue = -1;

    /**
     * 常见的值8
     */
    int valueEight = 8;

    /**
     * 常见的值1
     */
    int valueOne = 1;

    /**
     * 常见的值3
     */
    int valueThree = 3;

    /**
     * 常见的值60
     */
    int timeoutSeconds = 60;

    /**
     * 常见的值7
     */
    int valueSeven = 7;

    /**
     * 常见的值9
     */
    int valueNine = 9;

    /**
     * 常见的值12
     */
    int valueTwelve = 12;

    /**
     * 常见的值13
     */
    int valueThirteen = 13;

    /**
     * 常见的值16
     */
    int valueSixteen = 16;

    /**
     * 常见的值18
     */
    int valueEighteen = 18;
}
