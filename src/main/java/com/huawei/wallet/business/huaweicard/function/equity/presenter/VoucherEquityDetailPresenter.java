/*
 * Loads voucher equity details for a VoucherEquityDetailView. queryVoucherEquityDetail sends the
 * id through the VoucherEquityDetailModel singleton, and handleDetailResponse gets the answer.
 * Return code 0 goes to onVoucherDetailLoaded, and any other code to onVoucherDetailRefreshed,
 * with the whole response in both cases.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.VoucherEquityDetailModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.VouchEquityDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.VoucherEquityDetailView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class VoucherEquityDetailPresenter extends BasePresenter<VoucherEquityDetailView> {
    @Override
    public void onAttached() {
    }

    /**
     * Returns without effect when the presenter is detached or has no view, so a late answer is
     * not delivered.
     */
    public final void handleDetailResponse(VouchEquityDetailResponse vouchEquityDetailResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (vouchEquityDetailResponse.getReturnCode() == 0) {
            getView().onVoucherDetailLoaded(vouchEquityDetailResponse);
        } else {
            getView().onVoucherDetailRefreshed(vouchEquityDetailResponse);
        }
    }

    public void queryVoucherEquityDetail(String str) {
        VoucherEquityDetailModel.getInstance().queryVoucherDetail(getContext(), str,
                response -> handleDetailResponse(response));
    }
}
