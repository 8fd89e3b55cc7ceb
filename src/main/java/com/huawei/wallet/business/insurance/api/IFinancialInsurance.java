/*
 * Declares an empty interface with no methods to implement.
 */
package com.huawei.wallet.business.insurance.api;

public interface IFinancialInsurance {
}
