package com.huawei.pay.ui.util;

/**
 * The card number formatter under the name the balance screens import.
 */
public class BankCardFormatter extends CardFormatter {
}
