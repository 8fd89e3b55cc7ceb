package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;

/**
 * 选择支付方式弹框操作回调
 *
 */
public interface PayDialogCallback {
    /**
     * 选择合同号回调
     *
     * @param contractInterface 合同号信息
     */
    void onSelectContract(ContractInterface contractInterface);

    /**
     * 合同号返回回调
     *
     * @param contractId 合同号
     */
    void onContractBack(String contractId);
}
