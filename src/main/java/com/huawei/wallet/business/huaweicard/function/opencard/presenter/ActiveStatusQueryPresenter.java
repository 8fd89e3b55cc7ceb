/*
 * Drives two independent queries for the opening flow: the activation status of a card at a bank,
 * and the user's info with reward info requested. Each goes through its own shared model and
 * returns through a callback to a handler here. The status handler also reports to BI under event
 * HuaweiCard_003001.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardActiveStatusQueryModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveStatusQuery;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class ActiveStatusQueryPresenter extends BasePresenter<ActiveStatusQuery.ActiveStatusQueryView> {
    public static final String TAG = "ActiveStatusQueryPresenter";

    @Override
    public void onAttached() {
    }

    public void queryActiveStatus(String bankId, String cardId) {
        HCardActiveStatusQueryModel.getInstance().queryActiveStatus(getContext(), bankId, cardId,
                response -> handleActiveStatusResponse(bankId, response));
    }

    /**
     * Every status response reaches the view, but return code 0 goes to onActiveStatusQueried and
     * any other code to onActiveStatusUpdated; a detached presenter drops the response and skips
     * BI.
     */
    public final void handleActiveStatusResponse(String bankId, HCardActiveStatusQueryResponse response) {
        if (!isDetached()) {
            if (response.getReturnCode() == 0) {
                getView().onActiveStatusQueried(response);
            } else {
                getView().onActiveStatusUpdated(response);
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003001", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(bankId, null));
        }
    }

    public void queryUserInfo(String bankId) {
        HCardUserQueryRequest baseRequest = new HCardUserQueryRequest(bankId);
        // "1" asks the server to include reward information in the user query.
        baseRequest.setQueryRewardInfo("1");
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(getContext(),
                response -> handleUserQueryResponse(response), baseRequest);
    }

    /**
     * Unlike the status handler, this checks only for a null view, not isDetached, and a failed
     * query is only logged, so the view gets no callback on error.
     */
    public final void handleUserQueryResponse(HCardUserQueryResponse userQueryResponse) {
        if (userQueryResponse.getReturnCode() == 0) {
            if (getView() != null) {
                getView().onUserQuerySuccess(userQueryResponse);
            } else {
                LogHuaweiCard.error(TAG, "getView is null", false);
            }
        } else {
            LogHuaweiCard.error(TAG, "queryCreditLimitFormServer error", false);
        }
    }
}
