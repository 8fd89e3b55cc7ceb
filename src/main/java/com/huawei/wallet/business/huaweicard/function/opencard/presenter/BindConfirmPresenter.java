/*
 * Confirms a card bind off the calling thread and reports the outcome both to the view and to
 * DevOps BI. bindConfirm wraps this presenter and the request in a BindConfirmTask and submits it
 * to the shared ThreadPoolManager. The static dispatchBindConfirm reaches the private
 * executeBindConfirm. That method calls OpenCardServiceImpl synchronously, picks the view callback
 * from the return code, then sends the BI report.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import unnamed.BindConfirmTask;

public class BindConfirmPresenter extends BasePresenter<RelationCard.BindConfirm> {
    /**
     * bindConfirm
     *
     * @param request BindHCardConfirmRequest
     */
    public void bindConfirm(BindHCardConfirmRequest request) {
        // bindConfirm returns right after submitting; the view hears back only through
        // bindConfirmSuccess or bindConfirmFail.
        BindConfirmTask bindConfirmTask = new BindConfirmTask(this, request);
        ThreadPoolManager.getInstance().execute(bindConfirmTask);
    }

    private void executeBindConfirm(BindHCardConfirmRequest request) {
        OpenCardServiceImpl openCardService = new OpenCardServiceImpl(getContext());

        HuaweiCardBaseResponse response = openCardService.bindHCardConfirm(request);
        // Three outcomes: 0 is success, -4 shows the fixed wb_request_control_global string, and
        // any other code shows the message from getErrorCodeMsg("").
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info("BindConfirmPresenter", "bindConfirm success", false);
            getView().bindConfirmSuccess(response);
        } else if (-4 == response.getReturnCode()) {
            getView().bindConfirmFail(getContext().getString(R.string.wb_request_control_global));
        } else {
            LogHuaweiCard.info("BindConfirmPresenter", "bindConfirm fail", false);
            getView().bindConfirmFail(response.getErrorCodeMsg(""));
        }
        // The report runs after the view callback for every outcome; its status argument is "0" on
        // success and "-2" for any failure, while the raw return code, message and error code go
        // along as they are.
        DevOpsBiUtil.reportDevOpsBi("HuaweiCard_013", "HuaweiCard_013002",
                String.valueOf(response.getReturnCode()), response.getErrorCodeMsg(""), response.getErrorCode(),
                response.getReturnCode() == 0 ? "0" : "-2", null);
    }

    @Override
    public void onAttached() {

    }

    /**
     * dispatchBindConfirm
     *
     * @param presenter BindConfirmPresenter
     * @param request BindHCardConfirmRequest
     */
    public static void dispatchBindConfirm(BindConfirmPresenter presenter, BindHCardConfirmRequest request) {
        // Static route from outside the class into the private executeBindConfirm.
        presenter.executeBindConfirm(request);
    }
}
