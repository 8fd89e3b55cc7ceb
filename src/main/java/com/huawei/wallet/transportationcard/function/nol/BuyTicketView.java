package com.huawei.wallet.transportationcard.function.nol;

import com.huawei.wallet.transportationcard.base.mvp.IBaseView;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardTicketInfo;

/**
 * nol 购票视图接口
 */
public interface BuyTicketView extends IBaseView {
    void showLoading();

    void hideLoading();

    /**
     * errorMsg is display text; numeric outcomes go through showBuyStatus and showBuyResult
     * instead.
     */
    void showError(String errorMsg);

    /**
     * 显示购买状态
     *
     * @param resultCode 结果码
     */
    void showBuyStatus(int resultCode);

    /**
     * 显示购买结果
     *
     * @param resultCode      结果码
     * @param orderStatusCode 购买状态码
     * @param fromType        来源类型
     */
    void showBuyResult(int resultCode, int orderStatusCode, int fromType);

    /**
     * 显示卡上已经购买的票信息
     *
     * @param nolCardTicketInfo 卡上的票信息
     */
    void showTicketInfo(NolCardTicketInfo nolCardTicketInfo);
}
