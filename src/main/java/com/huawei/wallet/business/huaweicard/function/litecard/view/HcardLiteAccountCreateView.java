package com.huawei.wallet.business.huaweicard.function.litecard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 开小额卡界面
 *
 */
public interface HcardLiteAccountCreateView extends IBaseView {
    /**
     * 显示开小额卡各个输入框的校验结果
     *
     * @param fieldName 字段名
     * @param result    校验结果
     */
    void showVerifyInfo(String fieldName, String result);

    /**
     * 显示开卡失败
     *
     * @param msg 错误提示
     */
    void showCreateFailure(String msg);

    /**
     * 显示开卡结果
     *
     * @param cardId 卡id
     */
    void showCreateResult(String cardId);

    /**
     * 显示开卡过程信息
     *
     * @param msg 消息
     */
    void showCreateMessage(String msg);

    /**
     * 隐藏开卡中动画
     */
    void hideCreateProgress();

    /**
     * 显示步骤序号
     *
     * @param stepIndex 步骤序号
     */
    void showStepIndex(int stepIndex);
}
