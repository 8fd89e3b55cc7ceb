package com.huawei.wallet.business.paychange.function.account.manage.presenter;

import com.huawei.wallet.business.paychange.base.module.AddressInfo;

/**
 * Address change happens in two steps: updateAddress submits it, then queryUpdateResult checks the
 * transaction it produced.
 */
public interface PayChangeEditAddressPresenter {

    /**
     * 请求修改地址
     * @param addressInfo   地址信息
     * @param passInfo      指纹或密码值
     * @param passType      指纹或密码标识
     */
    void updateAddress(AddressInfo addressInfo, String passInfo, int passType);

    /***
     * 请求查询修改地址的事务
     * @param transactionId  事务id
     */
    void queryUpdateResult(String transactionId);
}
