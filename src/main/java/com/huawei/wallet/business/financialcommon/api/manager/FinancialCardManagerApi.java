/*
 * Contract for a financial card manager: callers start and stop loading, ask for a refresh, switch
 * it on or off, read a card count, and read a generically typed card list. The TypeEnum value
 * returned by getType decides which element class that list really holds.
 */
package com.huawei.wallet.business.financialcommon.api.manager;

import java.util.List;

public interface FinancialCardManagerApi {

    enum TypeEnum {
        TYPE_CUP,
        TYPE_OVERSEA
    }

    /**
     * 返回的List需由业务方根据getType()转换为对应的子类列表
     */
    <T> List<T> getCardList();

    /**
     * 返回卡片类型
     */
    TypeEnum getType();

    void setEnabled(boolean enabled);

    /**
     * 执行刷新动作
     */
    void refresh();

    /**
     *  卡片数量
     */
    int getCardCount();

    /**
     *  开始加载数据
     */
    void startLoading();

    /**
     *  停止加载数据
     */
    void stopLoading();
}
