/*
 * Fetches the user's small-amount password-free settings for display. queryInfo runs the info
 * query task on the thread pool. onQueryResponse logs the result and, if a view is attached, posts
 * the whole response to that view on the UI thread.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.impl;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.presenter.inter.IPresenterSmallFreePwdQuery;
import com.huawei.petalpay.userapp.function.withhold.presenter.task.SmallFreePwdInfoQueryTask;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdQueryView;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class SmallFreePwdQueryPresenter extends BasePresenter<SmallFreePwdQueryView> implements IPresenterSmallFreePwdQuery {

    @Override
    public void init() {
        // do nothing
    }

    public void queryInfo() {
        ThreadPoolManagerUtils.execute("SmallFreePwdQueryPresenter", "querySmallFreePwdInfo", new SmallFreePwdInfoQueryTask(
                getContext(),
                new UserBaseRequest(),
                this::onQueryResponse));
    }

    private void onQueryResponse(SmallFreePwdInfoQueryResponse response) {
        LogPetalPay.info("SmallFreePwdQueryPresenter", "querySmallFreePwdInfo, resultCode is " + response.getResultCode() + " displayMsg is " + response.getDisplayMsg(), false);
        // The UI-thread task uses the view captured here, even if the presenter's view changes
        // before the task runs.
        SmallFreePwdQueryView view = this.getView();
        if (view == null) {
            LogPetalPay.error("SmallFreePwdQueryPresenter", "querySmallFreePwdInfo, view is null", false);
            return;
        }
        // Responses are not filtered by result code, so showFreePwdInfo receives failures too and
        // must read the code itself.
        UIUtil.runOnUIThread(() -> showQueryResult(view, response));
    }

    private static void showQueryResult(SmallFreePwdQueryView view, SmallFreePwdInfoQueryResponse response) {
        view.showFreePwdInfo(response);
    }
}
