/*
 * Holds a selected value for the repayment-support screen. It starts as an empty string and is
 * replaced by whatever string the model's protocol-URL query passes to its callback.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.FinancialRepaymentSupportModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.SmartRepaymentSupportView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

/**
 * 还款支持
 */
public class FinancialRepaymentSupportPresenter extends BasePresenter<SmartRepaymentSupportView> {
    public String selectedValue = "";

    @Override
    public void onAttached() {

    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public final void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * The view is not notified; callers read the result through getSelectedValue after the
     * callback has run, and until then they get the previous value.
     */
    public void requestSupportData() {
        FinancialRepaymentSupportModel.getInstance()
                .queryProtocolUrl(result -> setSelectedValue(result));
    }
}
