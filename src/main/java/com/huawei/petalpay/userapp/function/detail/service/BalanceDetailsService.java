package com.huawei.petalpay.userapp.function.detail.service;

/**
 * Declares no methods; callers use BalanceDetailsServiceImp.queryBalanceDetails directly.
 */
public interface BalanceDetailsService {
}
