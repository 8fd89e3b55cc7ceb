package com.huawei.pay.util;

/**
 * The pay screens' amount formatter under the name some screens import.
 */
public class AmountFormatter extends PayAmountFormatter {
}
