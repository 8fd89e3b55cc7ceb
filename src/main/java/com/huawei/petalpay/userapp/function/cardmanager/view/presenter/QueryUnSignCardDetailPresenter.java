/*
 * Loads the detail of an unsigned card on the thread pool and shows it in a
 * QueryUnSignCardDetailView. Success and failure both end in showUnSignCard. On failure it shows
 * the AccountDetail that was passed in, so the view always gets a card to display. Two nested
 * classes give a standalone callback that works the same way and a task subclass with a
 * no-argument constructor.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.callback.UnbindCardQueryCallback;
import com.huawei.petalpay.userapp.function.cardmanager.task.QueryUnbindCardDetailTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.QueryUnSignCardDetailView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

public class QueryUnSignCardDetailPresenter extends BasePresenter<QueryUnSignCardDetailView> {
    private static final String TAG = "QueryUnSignCardDetailPresenter";

    /**
     * A standalone callback that calls showUnSignCard only when its view field is non-null. On
     * success it shows the queried detail, and on failure it shows its own accountDetail field.
     */
    public static class MyUnbindCardQueryCallback implements UnbindCardQueryCallback {
        private QueryUnSignCardDetailView view;

        private AccountDetail accountDetail;

        @Override
        public void onAccountQueried(AccountDetail accountDetail) {
            // The accountDetail parameter hides the field, so the success path shows the freshly
            // queried detail.
            LogPetalPay.info(TAG, "queryCardDetail UnSignCardDetailView onSuccessed", false);
            if (view != null) {
                view.showUnSignCard(accountDetail);
            }
        }

        @Override
        public void onQueryFail(String resultCode, String displayMsg) {
            LogPetalPay.info(TAG, "queryCardDetail UnSignCardDetailView onFailed " + resultCode, false);
            if (view != null) {
                view.showUnSignCard(accountDetail);
            }
        }
    }

    /**
     * Its protected constructor passes null for all three arguments of QueryUnbindCardDetailTask.
     */
    public static class MyQueryUnbindCardDetailTask extends QueryUnbindCardDetailTask{
        protected MyQueryUnbindCardDetailTask() {
            super(null, null, null);
        }
    }

    public QueryUnSignCardDetailPresenter() {}

    @Override
    public void init() {

    }

    public void queryCardDetail(Context context, @NonNull AccountDetail accountDetail) {
        LogPetalPay.info(TAG, "queryCardDetail start", false);
        if (accountDetail == null) {
            LogPetalPay.info(TAG, "accountDetail is null.", false);
            return;
        }
        QueryUnbindCardDetailTask queryUnbindCardDetailTask = new QueryUnbindCardDetailTask(context, accountDetail,
                new UnbindCardQueryCallback() {
                    @Override
                    public void onAccountQueried(AccountDetail accountDetail) {
                        LogPetalPay.info(TAG, "queryCardDetail onSuccessed", false);
                        showCardDetail(accountDetail);
                    }

                    @Override
                    public void onQueryFail(String resultCode, String displayMsg) {
                        LogPetalPay.info(TAG, "queryCardDetail onFailed " + resultCode, false);
                        // No parameter hides it here, so the original accountDetail from
                        // queryCardDetail is shown as a fallback.
                        showCardDetail(accountDetail);
                    }
                });
        ThreadPoolManagerUtils.execute(TAG, "queryCardDetail", queryUnbindCardDetailTask);
    }

    /**
     * Reads the view once and skips showing anything when no view is attached.
     */
    private void showCardDetail(AccountDetail accountDetail) {
        QueryUnSignCardDetailView view = getView();
        if (view != null) {
            view.showUnSignCard(accountDetail);
        }
    }
}
