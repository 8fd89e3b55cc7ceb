/*
 * An interface with no members, usable only as a type.
 */
package com.huawei.wallet.business.bankcardcommon.api.model;

public interface BankCommonDataModelApi
{
}
