/*
 * Presenter for a cashier card-entry view that runs two jobs on the shared thread pool: querying
 * the Petal Pay auth status and unbinding a card. Both jobs push their results back to the view.
 * The auth check captures the view before it leaves the calling thread. The unbind callback
 * fetches the view again when the result arrives and skips the UI update if the view is gone.
 * Nothing here posts back to the main thread, so view methods run on whichever thread delivers the
 * result.
 */
package com.huawei.petalpay.userapp.function.cashier.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.UnBindCardTask;
import com.huawei.petalpay.userapp.function.cashier.ui.view.CashierCardEntranceView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.PetalPayAuthHelper;

/**
 * CashierCardEntrancePresenterImpl
 */
public class CashierCardEntrancePresenterImpl extends BasePresenter<CashierCardEntranceView> {
    @Override
    public void init() {
        /*
           An empty function needs to be implemented
         */
    }

    /**
     * 检查登陆状态
     *
     * @param activity activity
     */
    public void checkAuth(Activity activity) {
        LogPetalPay.info("CashierCardEntrancePresenterImpl", "checkAuth start.", false);
        // The view is read on the calling thread so the background job does not call getView
        // later; if it is null, the query still runs but its result is dropped.
        CashierCardEntranceView cardEntranceView = getView();
        ThreadPoolManagerUtils.execute("CashierCardEntrancePresenterImpl", "checkAuth",
                () -> queryAuthStatus(activity, cardEntranceView));
    }

    /**
     * Static, so the pooled job holds no presenter reference; the status integer goes to the view
     * as-is, without interpretation.
     */
    private static void queryAuthStatus(Activity activity, CashierCardEntranceView cardEntranceView) {
        int status = PetalPayAuthHelper.queryPetalPayStatus(activity);
        LogPetalPay.info("CashierCardEntrancePresenterImpl", "status " + status, false);
        if (cardEntranceView != null) {
            cardEntranceView.showCardStatus(status);
        }
    }

    /**
     * 解绑银行卡
     *
     * @param context 上下文
     * @param request 请求参数
     */
    public void unBindCard(Context context, UnBindCardRequest request) {
        LogPetalPay.info("CashierCardEntrancePresenterImpl", "unBind", false);
        // The lambda becomes the task's result callback, so onUnBindResult runs whenever
        // UnBindCardTask reports back.
        ThreadPoolManagerUtils.execute("CashierCardEntrancePresenterImpl", "unBind",
                new UnBindCardTask(context, request, response -> onUnBindResult(response)));
    }

    private void onUnBindResult(UnBindCardResponse response) {
        LogPetalPay.info("CashierCardEntrancePresenterImpl", "UnBindCardTask onResult code is " + response.getResultCode(), false);
        CashierCardEntranceView cardEntranceView = getView();
        // Only an exact "000000" result code takes the success path; a null code fails
        // TextUtils.equals and falls into the error branch.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            if (cardEntranceView == null) {
                return;
            }
            // On success the loading indicator is hidden and a refresh broadcast is sent using the
            // view's context; if the view is gone, the broadcast is skipped too.
            cardEntranceView.hideCardLoading();
            PetalPayCardUtil.sendRefreshCombinationCardBroadcast(cardEntranceView.getContext());
        } else {
            if (cardEntranceView != null) {
                // On failure the raw result code and description are passed to the view unchanged.
                cardEntranceView.showCardInfo(response.getResultCode(), response.getResultDesc());
            }
        }
    }
}
