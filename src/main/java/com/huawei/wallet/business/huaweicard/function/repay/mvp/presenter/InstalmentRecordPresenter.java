/*
 * Loads one page of instalment records and hands it to the view. queryInstalmentList builds the
 * request from the first argument, with the begin index and page size passed as strings. It takes
 * the context from getView(), so a view must be attached when it is called. handleListResult drops
 * the result when the presenter is detached, has no view, or receives a null response.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.InstalmentQueryModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentRecordView;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class InstalmentRecordPresenter extends BasePresenter<InstalmentRecordView> {
    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter
    public void onAttached() {
    }

    public void queryInstalmentList(String str, String str2, String str3) {
        RepayInstalmentListRequest repayInstalmentListRequest = new RepayInstalmentListRequest(str);
        repayInstalmentListRequest.setBeginIndex(str2);
        repayInstalmentListRequest.setPageSize(str3);
        // The response goes to handleListResult, and the request object is not kept.
        InstalmentQueryModel.getInstance().queryInstalmentList(getView().getContext(), repayInstalmentListRequest, repayInstalmentListResponse -> handleListResult(repayInstalmentListResponse));
    }

    public final void handleListResult(RepayInstalmentListResponse repayInstalmentListResponse) {
        // A null response is ignored without telling the view, so nothing on screen changes.
        if (!isDetached() && getView() != null && repayInstalmentListResponse != null) {
            // Return code 0 calls onInstalmentRecordUpdated; any other code calls
            // onInstalmentRecordLoaded.
            if (repayInstalmentListResponse.getReturnCode() == 0) {
                getView().onInstalmentRecordUpdated(repayInstalmentListResponse);
            } else {
                getView().onInstalmentRecordLoaded(repayInstalmentListResponse);
            }
        }
    }
}
