package com.huawei.petalpay.userapp.function.unionpay.callback;

import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;

/**
 * 用于银行项点击回调的接口
 */
public interface IOnBankItemCallBack {

    /**
     * 银行项点击回调
     *
     * @param bankItem 银行项目
     */
    void onBankItemClick(PetalUnionPaySupportBank bankItem);
}
