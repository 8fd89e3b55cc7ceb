/*
 * Integer result codes gathered as interface constants for shared use. The values are not
 * contiguous: they are mostly small numbers with gaps, plus one five-digit code.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ResultCodes3 {

    int RESULT_1 = 1;

    int RESULT_2 = 2;

    int RESULT_4 = 4;

    int RESULT_5 = 5;

    int RESULT_6 = 6;

    int RESULT_7 = 7;

    /**
     * This is the only five-digit code in the list, and it sits between 7 and 11 in declaration
     * order.
     */
    int RESULT_10005 = 10005;

    int RESULT_11 = 11;

    int RESULT_12 = 12;

    int RESULT_13 = 13;

    int RESULT_14 = 14;

    int RESULT_15 = 15;

    int RESULT_16 = 16;

    int RESULT_17 = 17;

    int RESULT_18 = 18;

    int RESULT_19 = 19;

    int RESULT_20 = 20;

    int RESULT_21 = 21;

    int RESULT_22 = 22;

    int RESULT_24 = 24;

    int RESULT_28 = 28;

    int RESULT_59 = 59;

    int RESULT_60 = 60;

    int RESULT_61 = 61;

    int RESULT_89 = 89;

    int RESULT_101 = 101;

    int RESULT_115 = 115;
}
