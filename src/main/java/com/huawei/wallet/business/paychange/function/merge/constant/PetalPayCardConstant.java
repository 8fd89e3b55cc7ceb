/*
 * Integer codes for the debit, credit and prepaid card types.
 */
package com.huawei.wallet.business.paychange.function.merge.constant;

public class PetalPayCardConstant {
    public static final int TYPE_DEBIT = 0x01;
    public static final int TYPE_CREDIT = 0x03;
    public static final int TYPE_PREPAID = 0x04;
}
