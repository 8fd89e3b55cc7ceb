package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * onBankSelected has an empty default, so implementers must supply only onBankError; results are
 * dropped unless it is overridden.
 */
public interface ApplyStepBankView extends IBaseView {
    /**
     * 银行相关请求失败.
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onBankError(String errorCode, String errorMessage);

    /**
     * 银行相关请求返回结果，默认不处理.
     *
     * @param result 返回结果
     */
    default void onBankSelected(String result) {}
}
