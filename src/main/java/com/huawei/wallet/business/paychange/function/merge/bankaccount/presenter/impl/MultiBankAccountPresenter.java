/*
 * Presenter that asks the shared service model for main page data and routes the reply to the
 * attached view. A return code of 0 shows the bank account data, and any other code shows the
 * general main data. When the view is detached or gone, the reply is only logged.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.presenter.impl;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.view.IMultiBankAccountView;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

public class MultiBankAccountPresenter extends BasePresenter<IMultiBankAccountView> {
    public static final String logTag = MultiBankAccountPresenter.class.getSimpleName();

    public final void handleQueryResult(QueryMainDataResponse queryMainDataResponse){
        // handleQueryResult can be called after the view has detached, so it checks this before
        // every getView() call.
        if (isDetached() || getView() == null) {
            LogPayChange.logDebug(logTag, " queryMultiBankAccountList isDetached or getView is null", false);
        } else if (queryMainDataResponse.getReturnCode() == 0) {
            getView().showBankAccountData(queryMainDataResponse);
        } else {
            getView().showMainData(queryMainDataResponse);
        }
    }

    public void queryBankAccounts() {
        // The method reference makes handleQueryResult the receiver of the service result, so all
        // routing to the view happens there.
        PaychangeCommonServiceModel.getInstance().queryMainPageInfoV5(getContext(),this::handleQueryResult);
    }
}
