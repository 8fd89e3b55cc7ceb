/*
 * Presents two actions: closing the small-amount password-free feature and changing its limit.
 * Each action builds a request and runs the matching task on the shared thread pool. The task
 * returns a BaseResponse, which callbackOnUi logs and, when a view is still attached, forwards to
 * the view on the UI thread.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.impl;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.request.SmallFreePwdManageBaseRequest;
import com.huawei.petalpay.userapp.function.withhold.presenter.inter.IPresenterSmallFreePwdManage;
import com.huawei.petalpay.userapp.function.withhold.presenter.task.SmallFreePwdCloseTask;
import com.huawei.petalpay.userapp.function.withhold.presenter.task.SmallFreePwdModifyLimitTask;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdManageView;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class SmallFreePwdManagePresenter extends BasePresenter<SmallFreePwdManageView> implements IPresenterSmallFreePwdManage {

    /**
     * Nothing to prepare here, because every action creates its request when called.
     */
    @Override
    public void init() {
        // do nothing
    }

    /**
     * Sends a plain UserBaseRequest; the response comes back through onCloseResponse.
     */
    public void closeSmallFreePwd() {
        ThreadPoolManagerUtils.execute("SmallFreePwdManagePresenter", "smallFreePwdClose", new SmallFreePwdCloseTask(
                getContext(),
                new UserBaseRequest(),
                this::onCloseResponse));
    }

    private void onCloseResponse(BaseResponse response) {
        // The view call is wrapped in a Runnable so callbackOnUi can decide, after its view
        // checks, whether it runs at all.
        callbackOnUi(response, () -> showCloseResult(response));
    }

    private void showCloseResult(BaseResponse response) {
        getView().onPwdManageFailure(response.getResultCode(), response.getDisplayMsg());
    }

    /**
     * Logs every result, then drops it if no view is attached. The check runs on the calling
     * thread before the work is posted, and again on the UI thread before the work runs.
     */
    private void callbackOnUi(BaseResponse response, Runnable runnable) {
        LogPetalPay.info("SmallFreePwdManagePresenter", "callbackViewResult, resultCode is " + response.getResultCode()
                + " displayMsg is " + response.getDisplayMsg(), false);
        if (getView() == null) {
            LogPetalPay.error("SmallFreePwdManagePresenter", "callbackViewResult, view is null", false);
            return;
        }
        UIUtil.runOnUIThread(() -> {
            if (getView() == null) {
                LogPetalPay.error("SmallFreePwdManagePresenter", "callbackViewResult, view is null", false);
                return;
            }
            runnable.run();
        });
    }

    /**
     * The temporary token and the new limit are placed in the request unchanged. Nothing here
     * checks the limit's range or the token for null.
     */
    public void modifyLimit(String temporaryToken, int limit) {
        SmallFreePwdManageBaseRequest request = new SmallFreePwdManageBaseRequest();
        request.setTemporaryToken(temporaryToken);
        request.setLimit(limit);
        ThreadPoolManagerUtils.execute("SmallFreePwdManagePresenter", "smallFreePwdModifyLimit", new SmallFreePwdModifyLimitTask(
                getContext(),
                request,
                this::onModifyLimitResponse));
    }

    private void onModifyLimitResponse(BaseResponse response) {
        // Routes the response through the same logging and view checks as the close path.
        callbackOnUi(response, () -> showModifyLimitError(response));
    }

    private void showModifyLimitError(BaseResponse response) {
        getView().onPwdManageSuccess(response.getResultCode(), response.getDisplayMsg());
    }

}
