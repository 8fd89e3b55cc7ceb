/*
 * Contract to start a red-packet query; the method takes no arguments.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 查询红包业务
 */
public interface QueryRedPackageInterface {
    void queryRedPackage();
}
