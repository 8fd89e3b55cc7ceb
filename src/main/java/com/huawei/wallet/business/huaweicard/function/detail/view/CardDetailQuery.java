/*
 * Declares the view side of the card-detail query screen. It is an IBaseView with two callbacks,
 * one for the card detail and one for the user query, and both receive an HCardUserQueryResponse.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardDetailQuery {
    public static interface CardDetailQueryView extends IBaseView {
        void showCardDetailQuery(HCardUserQueryResponse result);

        void showUserQueryResult(HCardUserQueryResponse result);
    }
}
