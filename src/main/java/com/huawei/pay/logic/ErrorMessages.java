package com.huawei.pay.logic;

/**
 * The return-code messages under the name some screens import.
 */
public class ErrorMessages extends com.huawei.pay.core.ErrorMessages {
}
