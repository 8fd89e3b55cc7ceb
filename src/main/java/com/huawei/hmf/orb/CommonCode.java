/*
 * Shared integer result codes: SUCCESS is 0 and FAILURE is -1. ErrorCode counts upward by one from
 * the base 207135000.
 */
package com.huawei.hmf.orb;

public interface CommonCode {
    int SUCCESS = 0;

    int FAILURE = -1;

    interface ErrorCode {
        int errorBase = 207135000;

        /**
         * Holds the same value as errorBase.
         */
        int errorDefault = 207135000;

        int errorFirst = 207135001;

        int errorSecond = 207135002;

        int errorThird = 207135003;

        int errorFourth = 207135004;

        int errorFifth = 207135005;

        int errorSixth = 207135006;

        int errorSeventh = 207135007;

        int errorEighth = 207135008;

        int errorNinth = 207135009;
    }
}
