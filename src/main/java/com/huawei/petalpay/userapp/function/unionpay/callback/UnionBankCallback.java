package com.huawei.petalpay.userapp.function.unionpay.callback;

import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;

import java.util.List;

/**
 * 银联银行列表回调
 */
public interface UnionBankCallback {
    /**
     * 加载列表完成
     *
     * @param bankList 列表
     */
    void onBankListLoaded(List<PetalUnionPaySupportBank> bankList);

    /**
     * 出错时调用
     *
     * @param errorCode 错误码
     * @param errorMsg  错误提示
     */
    void onError(String errorCode, String errorMsg);
}
