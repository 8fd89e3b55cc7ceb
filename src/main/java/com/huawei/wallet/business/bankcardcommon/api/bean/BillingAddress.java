/*
 * Declares a bean class with no fields or methods.
 */
package com.huawei.wallet.business.bankcardcommon.api.bean;

public class BillingAddress {
}
