package com.huawei.nfc.carrera.ui.swipe.balipresenter;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

/**
 * Presenter基类
 *
 */
public interface IDisPlayCardPresenter {
    /**
     * 加载卡列表并切换到当前卡
     *
     * @param cards           需要切换到的卡列表
     * @param currentCardguid 当前guid
     */
    void loadCard(List<CardListItem> cards, String currentCardguid);

    /**
     * 激活卡
     *
     * @param type 类型
     */
    void activateCard(int type, String cardGuid, String cardBackgroundUrl);

    /**
     * 开通二维码
     *
     * @param cardListItem
     * @param codeType
     */
    void openQr(CardListItem cardListItem, int codeType);

    /**
     * 设置验证方式
     *
     * @param type 验证方式
     */
    void setVerifyType(int type);

    /**
     * 状态检查
     */
    boolean statusCheck();

    /**
     * 是否还需要验证
     */
    boolean isNeedVerify();

    /**
     * 回到首页
     *
     * @param type 类型
     */
    void toMainScreen(int type);

    /**
     * 保存当前卡
     *
     * @param currentCard 当前切换卡
     */
    void saveLastCard(CardListItem currentCard);
}
