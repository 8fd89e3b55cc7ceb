/*
 * Int response codes -2 and 1 to 4; neither 0 nor -1 is defined.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 返回码常量，-2、1、2、3、4
 */
public interface ResponseCodes {

    int CODE_MINUS_TWO = -2;

    int CODE_ONE = 1;

    int CODE_TWO = 2;

    int CODE_THREE = 3;

    int CODE_FOUR = 4;

}
