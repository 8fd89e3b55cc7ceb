/*
 * Requests the details of one instalment and passes the response to the view. The request is built
 * from the first argument, with the second set as the instalment id. The context comes from
 * getView(), so a view must be attached when queryInstalmentDetail is called. The callback checks
 * only that a view is still present, then chooses a view method by return code.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.InstalmentQueryModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentDetailView;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentDetailRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class InstalmentDetailPresenter extends BasePresenter<InstalmentDetailView> {
    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter
    public void onAttached() {
    }

    public void queryInstalmentDetail(String str, String str2) {
        // The first argument goes to the request constructor; only the instalment id is set
        // afterwards.
        RepayInstalmentDetailRequest repayInstalmentDetailRequest = new RepayInstalmentDetailRequest(str);
        repayInstalmentDetailRequest.setInstalmentId(str2);
        InstalmentQueryModel.getInstance().queryInstalmentDetail(getView().getContext(), repayInstalmentDetailRequest, new ResultCall<RepayInstalmentDetailResponse>() {
            @Override
            public void onResult(RepayInstalmentDetailResponse repayInstalmentDetailResponse) {
                // The view is read once into a local, so the null test and the call that follows
                // use the same reference.
                InstalmentDetailView view = InstalmentDetailPresenter.this.getView();
                if (view == null) {
                    return;
                }
                // Return code 0 calls onInstalmentDetailUpdated; any other code calls
                // onInstalmentDetailLoaded.
                if (repayInstalmentDetailResponse.getReturnCode() == 0) {
                    view.onInstalmentDetailUpdated(repayInstalmentDetailResponse);
                } else {
                    view.onInstalmentDetailLoaded(repayInstalmentDetailResponse);
                }
            }
        });
    }
}
