/*
 * Loads the user's invite status for a car banner off the calling thread and passes the result to
 * the attached view. loadInviteStatus queues doQueryInvite on the thread pool. doQueryInvite
 * builds the request, waits on BannerModel.queryInvite, then uses the view only if it is still
 * attached.
 */
package com.huawei.wallet.business.huaweicard.function.banner.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.banner.mvp.model.BannerModel;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.view.BannerCarView;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerInviteQueryRequest;
import com.huawei.wallet.business.huaweicard.function.banner.response.BannerInviteQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class BannerCarManagePresenter extends BasePresenter<BannerCarView> {
    @Override
    public void onAttached() {
    }

    public void loadInviteStatus(final String cardToken, final String activityCode) {
        ThreadPoolFactory.executeByType(10010, "BannerModel", "inviteQuery", () -> doQueryInvite(cardToken, activityCode));
    }

    public final void doQueryInvite(final String bankId, final String activityCode) {
        BannerInviteQueryRequest request = new BannerInviteQueryRequest(bankId);
        request.setActivityCode(activityCode);
        BannerInviteQueryResponse response = BannerModel.getInstance().queryInvite(request);
        // The query may finish after the screen has gone, so the view is used only while attached
        // and present.
        if (!isDetached() && getView() != null) {
            if (response.getReturnCode() == 0) {
                getView().showError(response.getJoinStatus());
            } else {
                getView().showLoading();
            }
        }
    }
}
