/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.huawei.wallet.business.fund.api;

public interface IFundEntrance {
}
