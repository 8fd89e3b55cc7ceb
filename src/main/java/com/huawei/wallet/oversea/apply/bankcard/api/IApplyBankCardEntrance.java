package com.huawei.wallet.oversea.apply.bankcard.api;

import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;

/**
 * IApplyBankCardEntrance.
 *
 */
public interface IApplyBankCardEntrance extends ApplyBankCardManagerApi {

}
