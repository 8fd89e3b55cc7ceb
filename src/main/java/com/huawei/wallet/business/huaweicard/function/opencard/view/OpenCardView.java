package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHint;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * open card view
 */
public interface OpenCardView extends IBaseView {
    /**
     * query transaction result success
     *
     * @param transactionResp queryTransaction response
     */
    default void showTransactionResult(QueryTransactionResponse transactionResp) {
    }

    /**
     * 展示绑卡信息
     *
     * @param cardNo              卡号
     * @param physicalNo          卡片内码
     */
    default void showCardInfo(String cardNo, String physicalNo) {
    }

    /**
     * 提卡出错提示
     *
     * @param message 提示信息
     */
    default void showOpenCardError(String message) {
    }

    /**
     * 展示错误信息
     *
     * @param errorMsg errorMsg
     */
    default void showErrorMessage(String errorMsg) {
    }

    /**
     * 展示提示信息列表
     *
     * @param hintList 提示列表
     */
    default void showHints(List<OpenCardHint> hintList) {
    }

    /**
     * 展示银行名称
     *
     * @param bankName 银行名称
     */
    default void showBankName(String bankName) {
    }

    /**
     * 展示提卡进度
     *
     * @param progress 进度数值
     */
    default void showProgress(int progress) {
    }

    /**
     * 隐藏loading图
     */
    default void hideLoading() {
    }

    /**
     * Toast信息展示
     *
     * @param info toast信息
     */
    default void showToast(String info) {
    }
}
