/*
 * Loads a refueling cashback activity and signs the user up for it, both through the
 * RefuelingCashbackMode singleton. Each call passes a lambda that feeds the answer to the matching
 * on...Response method, which ignores it when the presenter is detached or has no view. Return
 * code 0 goes to the view's success callback; any other code goes to the failed callback together
 * with the whole response and its error text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.function.equity.model.RefuelingCashbackMode;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RefuelingCashbackView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class RefuelingCashbackPresenter extends BasePresenter<RefuelingCashbackView> {

    @Override
    public void onAttached() {
        // No need to do sth
    }

    public final void onCashbackResponse(RefuelingCashbackResponse refuelingCashbackResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (refuelingCashbackResponse.getReturnCode() == 0) {
            getView().onCashbackSuccess(refuelingCashbackResponse);
        } else {
            // The failed callback gets the full response as well as its message, so the view can
            // still read fields from an unsuccessful answer.
            getView().onCashbackFailed(refuelingCashbackResponse,
                    refuelingCashbackResponse.getErrorCodeMsg(""));
        }
    }

    /**
     * query refueling cashback data
     *
     * @param pid pid
     */
    public void queryCashback(String pid) {
        RefuelingCashbackMode.getInstance().queryRefuelingCashback(getContext(), pid,
                response -> onCashbackResponse(response));
    }

    /**
     * 加油返现活动签到
     *
     * @param pid          pid
     * @param subType      子类型
     * @param activityCode 活动code
     */
    public void signUpCashback(String pid, String subType, String activityCode) {
        // The sign-up request is built from pid, then subType and activityCode are set on it, and
        // the finished request is handed to the model as one object.
        RefuelingCashbackSignUpRequest request = new RefuelingCashbackSignUpRequest(pid);
        request.setSubType(subType);
        request.setActivityCode(activityCode);
        RefuelingCashbackMode.getInstance().signUpRefuelingCashback(getContext(), request,
                response -> onSignUpResponse(response));
    }

    public final void onSignUpResponse(RefuelingCashbackSignUpResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().onSignUpSuccess(response);
        } else {
            getView().onSignUpFailed(response, response.getErrorCodeMsg(""));
        }
    }
}
