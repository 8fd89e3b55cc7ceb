/*
 * Sends a card user query for the given string and hands the response to the attached view.
 * queryCardUser builds the request and gives HuaweiCardUserQueryServiceModel a callback. When the
 * response arrives, onCardUserQueryResult drops it if the presenter is detached, and otherwise
 * picks the view method by return code.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.function.detail.view.CardDetailQuery;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class CardDetailPresenter extends BasePresenter<CardDetailQuery.CardDetailQueryView> {
    @Override
    public void onAttached() {
    }

    public void queryCardUser(String str) {
        sendCardUserQuery(str);
    }

    public final void sendCardUserQuery(String str) {
        HCardUserQueryRequest hCardUserQueryRequest = new HCardUserQueryRequest(str);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(getContext(), response -> onCardUserQueryResult(response), hCardUserQueryRequest);
    }

    public final void onCardUserQueryResult(HCardUserQueryResponse hCardUserQueryResponse) {
        // The callback can arrive after the view has gone, so the response is dropped once the
        // presenter is detached.
        if (!isDetached()) {
            // Return code 0 goes to showUserQueryResult. Any other code goes to
            // showCardDetailQuery with the same response.
            if (hCardUserQueryResponse.getReturnCode() == 0) {
                getView().showUserQueryResult(hCardUserQueryResponse);
            } else {
                getView().showCardDetailQuery(hCardUserQueryResponse);
            }
        }
    }
}
