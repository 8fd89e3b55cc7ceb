package com.huawei.wallet.bankcard.oobe.inter;

import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;

import java.util.List;

/**
 * This has a single abstract method, so a lambda can implement it. All four result lists arrive in
 * one call.
 */
public interface BatchBindingCallBack {
    /**
     * 绑定成功
     */
    public static final int CODE_OK = 0;

    /**
     * 绑定失败
     */
    public static final int CODE_ERROR = -1;

    /**
     * @param bindResultSuccessList 绑定成功信息
     * @param bindResultFailList 绑定失败信息
     * @param errorList 错误信息
     * @param exceedLimitList 超出限制信息
     */
    void onBatchBound(List<BindCardResult> bindResultSuccessList,
                      List<BindCardResult> bindResultFailList,
                      List<BindCardResult> errorList,
                      List<BindCardResult> exceedLimitList);
}
