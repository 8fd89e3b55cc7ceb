package com.huawei.wallet.business.bankcardcommon.api.http.inter;

/**
 * Empty interface: it declares no methods, so implementing it adds no obligations.
 */
public interface BankCardCommonServerApi
{
}
