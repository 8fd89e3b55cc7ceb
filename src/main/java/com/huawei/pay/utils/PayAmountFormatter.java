package com.huawei.pay.utils;

/**
 * The pay screens' amount formatter under the name some screens import.
 */
public class PayAmountFormatter extends com.huawei.pay.util.PayAmountFormatter {
}
