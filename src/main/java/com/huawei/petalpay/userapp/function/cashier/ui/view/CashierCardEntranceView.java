package com.huawei.petalpay.userapp.function.cashier.ui.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 有卡时展示卡卡入口角标的view
 */

public interface CashierCardEntranceView extends IBaseView {

    /**
     * showCardInfo
     *
     * @param bankNo  卡号
     * @param bankImg 卡片头像链接
     */
    void showCardInfo(String bankNo, String bankImg);

    /**
     * 展示卡状态
     *
     * @param status 卡状态
     */
    void showCardStatus(int status);

    /**
     * 隐藏Loading
     */
    void hideCardLoading();
}
