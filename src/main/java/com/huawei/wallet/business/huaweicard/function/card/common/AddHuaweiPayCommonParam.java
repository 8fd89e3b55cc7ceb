/*
 * Holds a shared sentinel that marks a parameter as unset.
 */
package com.huawei.wallet.business.huaweicard.function.card.common;

public class AddHuaweiPayCommonParam {

    /**
     * no value
     */
    public static final int NO_VALUE = -1;
}
