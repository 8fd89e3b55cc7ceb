/*
 * Integer codes 1 through 5, each named by its value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface CodeValues {
    final int codeTwo = 2;
    final int codeOne = 1;
    final int codeThree = 3;
    final int codeFour = 4;
    final int codeFive = 5;
}
