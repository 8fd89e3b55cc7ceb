/*
 * Contract to request a page of red-packet bills by index, size and type.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 红包账单查询接口
 */
public interface RedPackageBillQueryPresenterInterface {
    void queryRedPackageBill(String beginIndex, int pageSize, String queryType);
}
