package com.huawei.petalpay.userapp.function.withhold.view.inter;

import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * Cancellation results arrive through separate callbacks: plain success or failure, an error or
 * result with a code, and a pending state.
 */
public interface WithholdCancelView extends IBaseView {
    /**
     * 查询各种支付方式中签约支付方式
     * @param list 支付方式列表
     */
    void showSupportPaymentTypes(List<SupportPaymentType> list);

    /**
     * 关闭代扣成功
     */
    void showCancelSuccess();

    /**
     * 关闭代扣失败
     */
    void showCancelFailure();
    /**
     * 去关闭代扣页面显示错误信息
     * @param code 错误码
     * @param message 错误描述
     */
    void showCancelError(String code, String message);

    /**
     * 展示关闭代扣结果
     * @param code 错误码
     * @param message 错误描述
     */
    void showCancelResult(String code, String message);

    /**
     * Pending outcome of a cancellation; it takes result and message strings, not an error code.
     */
    void showCancelPending(String result, String message);
}
