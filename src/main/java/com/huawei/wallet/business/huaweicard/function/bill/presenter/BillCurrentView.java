/*
 * Callbacks through which BillCurrentPresenter shows a bill page, with whether it was a refresh,
 * or shows an error message.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface BillCurrentView extends IBaseView {
    void showBillDetail(HCardBillDetailQueryResponse hCardBillDetailQueryResponse, boolean isRefresh);

    void showError(String message);
}
