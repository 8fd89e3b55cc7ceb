package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

/**
 * Card detail actions. Most are keyed by categoryCode, but refresh takes a bank code and unbind
 * takes a card number.
 */
public interface IHCardDetailPresenter extends IBasePresenter {
    void queryCardBalance(String categoryCode);

    void queryCardDetail(String categoryCode);

    void queryCardStatus(String categoryCode);

    void refreshCardList(String bankCode);

    void unbindCard(String bankCardNumber);

    void updateCardName(String categoryCode, String newName);
}
