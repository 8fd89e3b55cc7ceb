/*
 * Declares the card detail queries a presenter offers; all take a bank id except queryCardDetail,
 * which takes a category code, and queryLimit also takes a query type.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

public interface IHCardDetailPresenter extends IBasePresenter {
    void queryLatestNotification(String bankId);

    void queryCardDetail(String categoryCode);

    void queryUserSetting(String bankId);

    void queryTotalCashBack(String bankId);

    void queryEquityStatusSupport(String bankId);

    void queryLimit(String queryType, String bankId);
}
