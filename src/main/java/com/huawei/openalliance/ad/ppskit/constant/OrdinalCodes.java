/*
 * Int codes 0 through 3, also gathered in ascending order into ORDINAL_LIST, a list from
 * Arrays.asList whose size is fixed at four.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 序码常量，0～3
 */
public interface OrdinalCodes {

    int ORDINAL_ZERO = 0;

    int ORDINAL_ONE = 1;

    int ORDINAL_TWO = 2;

    int ORDINAL_THREE = 3;

    /**
     * 序码列表
     */
    List<Integer> ORDINAL_LIST = Arrays.asList(ORDINAL_ZERO, ORDINAL_ONE,
            ORDINAL_TWO, ORDINAL_THREE);

}
