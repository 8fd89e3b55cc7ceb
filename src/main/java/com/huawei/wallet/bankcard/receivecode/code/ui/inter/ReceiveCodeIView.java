package com.huawei.wallet.bankcard.receivecode.code.ui.inter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.DBReceiveCodeItem;

import java.util.List;

/**
 * 收款码展示交互回调
 */
public interface ReceiveCodeIView {
    /**
     * 选择了卡片
     *
     * @param selectCard 选择的卡
     */
    void onCardSelected(BaseCardInfo selectCard);

    /**
     * 请求更新二维码
     *
     * @param card   选择的卡
     * @param amount 收款金额，单位:分
     */
    void onCodeRefresh(BaseCardInfo card, String amount);

    /**
     * 当二维码展示成功
     */
    void onQrCodeShown();

    /**
     * 启动收款码展示页面
     */
    void onCodeShowStart();

    /**
     * 没有可选的卡。
     */
    void onNoCardAvailable();

    /**
     * 设置收款金额
     *
     * @param amount 金额
     * @param scene  设置金额的方式
     */
    void onAmountChanged(String amount, String scene);

    /**
     * 卡列表为空。
     */
    void onCardListEmpty();

    /**
     * 选择了历史记录
     *
     * @param dbInfo       历史记录
     * @param lastPayCard 默认选择的卡
     */
    void onRecordSelected(DBReceiveCodeItem dbInfo, String lastPayCard);

    /**
     * 显示实名卡列表
     *
     * @param optionCardList 可选的卡列表
     */
    void showRealNameCards(List<BaseCardInfo> optionCardList);
}
