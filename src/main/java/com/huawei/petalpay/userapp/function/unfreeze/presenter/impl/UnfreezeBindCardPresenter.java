/*
 * Drives the bank-card unfreeze step. unFreezeAsync hands the work to a thread pool, and
 * doUnFreeze builds the request from the two tokens, calls UnFreezeServiceImp.unFreeze and then
 * updates local account state and the bound view. init must run first to capture the view;
 * otherwise the result is only logged. On each outcome NineEssenceManager is told the unfreeze
 * task has finished.
 */
package com.huawei.petalpay.userapp.function.unfreeze.presenter.impl;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.UnfreezeRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.response.UnFreezeResponse;
import com.huawei.petalpay.userapp.function.unfreeze.http.service.UnFreezeServiceImp;
import com.huawei.petalpay.userapp.function.unfreeze.presenter.inter.IUnfreezeBindCardPresenter;
import com.huawei.petalpay.userapp.function.unfreeze.ui.inter.IUnfreezeBindCardView;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;

/**
 * 绑卡页面presenter
 *
 */
public class UnfreezeBindCardPresenter extends BasePresenter<IUnfreezeBindCardView>
    implements IUnfreezeBindCardPresenter {

    private static final String TAG = "UnfreezeBindCardPresenter";

    /**
     * Set by init; while it is null doUnFreeze skips every view callback and only logs.
     */
    private IUnfreezeBindCardView view;

    /**
     * 解冻操作(银行卡解冻)
     *
     * @param transToken     交易令牌
     * @param temporaryToken 临时令牌
     */
    public void unFreezeAsync(final String transToken, final String temporaryToken) {
        // doUnFreeze takes temporaryToken first, the reverse of this method's order, and the
        // lambda passes them in that order.
        ThreadPoolManagerUtils.execute(TAG, "unFreeze", () -> doUnFreeze(temporaryToken, transToken));
    }

    private void doUnFreeze(final String temporaryToken, String transToken) {
        // This runs on the pool thread, so the network call below does not hold up the caller; the
        // name identifies the thread in logs.
        Thread.currentThread().setName("t_unFreeze_UnFreezePresenter");
        UnfreezeRequest unFreezeRequest = new UnfreezeRequest();
        unFreezeRequest.setTemporaryToken(temporaryToken);
        unFreezeRequest.setTransToken(transToken);
        UnFreezeServiceImp unFreezeService = new UnFreezeServiceImp(getContext());
        BaseResponse response = unFreezeService.unFreeze(unFreezeRequest);
        // A null response becomes a -99 response so the code below can read result fields without
        // further checks; -99 is not 000000, so it takes the failure branch.
        if (null == response) {
            response = new UnFreezeResponse();
            response.setResultCode("-99");
        }
        if (view != null) {
            // Only 000000 counts as success; any other code, including the -99 substitute, is
            // reported as a verify failure and shown through view.showError with the display
            // message.
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                UnfreezeOpsBiUtil.reportVerifySuccess(response.getResultCode());
                LogPetalPay.info(TAG, "unFreeze success", false);
                // 更改用户状态信息
                PetalPayAccountManage.getInstance().setAccountStatus("1");
                // 更新账户信息
                CommonServiceModel.getInstance().executeQueryAccountInfo(mContext,
                        UnfreezeBindCardPresenter::refreshAccount, new QueryCustomerInfoRequest());
                // Loading is hidden right after the account query is started; refreshAccount only
                // logs, so nothing here depends on the query's data.
                view.hideLoading();
            } else {
                UnfreezeOpsBiUtil.reportVerifyFail(response.getResultCode(), response.getResultDesc());
                LogPetalPay.info(TAG, "unFreeze failed", false);
                view.showError(response.getResultCode(), response.getDisplayMsg());
            }
        } else {
            LogPetalPay.info(TAG, "unFreeze end, unFreezeAccountView is null", false);
        }
        // Reached on each of the paths above, success, failure or missing view, so the unfreeze
        // task is marked finished once the call returns.
        NineEssenceManager.getInstance().notifyFinishUnfreezeTask();
    }

    /**
     * Callback for the account query; it ignores the response and only logs that the refresh
     * finished.
     */
    private static void refreshAccount(QueryCustomerInfoResponse response) {
        LogPetalPay.info(TAG, "refresh account finish");
    }

    /**
     * 初始化绑定view
     */
    @Override
    public void init() {
        // doUnFreeze reads this field, so init has to run before an unfreeze result arrives for
        // the view to be updated.
        view = getView();
    }
}
