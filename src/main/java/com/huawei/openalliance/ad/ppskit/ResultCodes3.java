/*
 * Integer result-code constants; nothing in this interface assigns them meaning.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ResultCodes3 {

    int CODE_19830 = 19830;

    int CODE_19831 = 19831;

    int CODE_NONE = 0;

    int CODE_9901 = 9901;

    int CODE_9902 = 9902;

    int CODE_9903 = 9903;

    int CODE_MINUS_TWO = -2;

    int CODE_MINUS_ONE = -1;

}
