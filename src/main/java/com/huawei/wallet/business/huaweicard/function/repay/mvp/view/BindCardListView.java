/*
 * Declares the callbacks a screen implements to receive its bound-card list, or an error code,
 * message and extra string when the list cannot be delivered.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface BindCardListView extends IBaseView {
    void onBindCardError(String errorCode, String errorMessage, String extra);

    /**
     * Valid and invalid cards come in one call together with hasMore and nextPage, so the view
     * gets both lists and the paging values in a single update.
     */
    void showBindCards(List<BindCard> bindCards, List<BindCard> invalidCards, boolean hasMore, String nextPage);
}
