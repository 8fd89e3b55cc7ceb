/*
 * Presenter that asks SmartRepaymentSupportModel for the support result and stores the string its
 * callback delivers in supportResult. Until that callback runs, getSupportResult returns the empty
 * string.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.SmartRepaymentSupportModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.SmartRepaymentSupportView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class SmartRepaymentSupportPresenter extends BasePresenter<SmartRepaymentSupportView> {
    public String supportResult = "";

    @Override
    public void onAttached() {
    }

    private void setSupportResult(String supportResult) {
        this.supportResult = supportResult;
    }

    public String getSupportResult() {
        return this.supportResult;
    }

    public void querySupport() {
        SmartRepaymentSupportModel.getInstance().queryProtocolUrl(result -> setSupportResult(result));
    }
}
