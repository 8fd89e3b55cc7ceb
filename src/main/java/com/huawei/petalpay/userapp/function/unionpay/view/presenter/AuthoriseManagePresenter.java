/*
 * Backs the UnionPay authorisation management screen: it queries the account's authorisation
 * status, revokes the authorisation and counts bound cards that are not tagged as UnionPay
 * bindings. Network work runs on the thread pool under a task key. Every result goes to
 * authoriseView, which init sets only when the view implements IAuthoriseManageView; without such
 * a view the results are dropped. The status query also feeds its response into
 * PetalPayAccountManager before the view sees it.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalUnUnionAuthoriseRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalUnUnionAuthoriseResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayUnAssignUnionPayTask;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IAuthoriseManageView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;

import java.util.List;

/**
 * Authorize Manage Presenter
 */
public class AuthoriseManagePresenter extends BasePresenter<IBaseView> {
    private static final String TAG = "AuthoriseManagePresenter";
    private IAuthoriseManageView authoriseView;
    /**
     * Used to group unUnionAuthorise's thread-pool job; queryAuthoriseStatus groups its job under
     * the key passed to it instead.
     */
    private String taskKey;

    /**
     * authorize manage presenter
     *
     * @param taskKey task key
     */
    public AuthoriseManagePresenter(final String taskKey) {
        this.taskKey = taskKey;
    }

    @Override
    public void init() {
        if (null != getView()) {
            if (getView() instanceof IAuthoriseManageView) {
                // A view of another type leaves authoriseView null, and every callback then skips
                // the view.
                authoriseView = (IAuthoriseManageView) getView();
            }
        }
    }

    /**
     * Runs on a pool thread and calls queryCustomerInfo synchronously.
     */
    private void queryPetalPayAccount(Context context) {
        QueryCustomerInfoRequest customerInfoRequest = new QueryCustomerInfoRequest();
        CommonUserInfoServiceImp userInfoService = new CommonUserInfoServiceImp(context);
        QueryCustomerInfoResponse response = userInfoService.queryCustomerInfo(customerInfoRequest);
        // A null response is replaced with one carrying "-99" and the system-error description, so
        // the manager update and the view call below always receive an object.
        if (null == response) {
            response = new QueryCustomerInfoResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
        }
        PetalPayAccountInfo queryResultAccountInfo = response.getPetalPayAccountInfo();
        // The manager is updated for failure responses too; how it handles them is up to
        // updateCustomerInfoFromResponse.
        PetalPayAccountManager.getInstance(context).updateCustomerInfoFromResponse(response);
        if (null != authoriseView) {
            authoriseView
                    .showAuthoriseAccount(queryResultAccountInfo, response.getResultCode(), response.getDisplayMsg());
        }
        LogPetalPay.info(TAG, "queryPetalPayAccount end", false);
    }

    /**
     * un union authorize
     *
     * @param context context
     * @param request un union authorize request
     */
    public void unUnionAuthorise(Context context, PetalUnUnionAuthoriseRequest request) {
        LogPetalPay.info(TAG, "unUnionAuthorise start", false);
        // Whatever response the task delivers is passed straight to the view, which handles any
        // error case.
        ResultCall<PetalUnUnionAuthoriseResponse> callback = new ResultCall<PetalUnUnionAuthoriseResponse>() {
            @Override
            public void onResult(PetalUnUnionAuthoriseResponse response) {
                if (null != authoriseView) {
                    authoriseView.showAuthoriseResult(response);
                }
            }
        };
        PetalPayUnAssignUnionPayTask task = new PetalPayUnAssignUnionPayTask(context, request, callback);
        ThreadPoolManagerUtils.execute(taskKey, "unUnionAuthorise", task);
    }

    /**
     * query authorize status
     *
     * @param context context
     * @param taskKey task key
     */
    public void queryAuthoriseStatus(Context context, String taskKey) {
        LogPetalPay.info(TAG, "queryAuthoriseStatus start", false);
        // The job is grouped under the taskKey argument, not the field set in the constructor.
        ThreadPoolManagerUtils.execute(taskKey, "queryAuthoriseStatus", () -> queryPetalPayAccount(context));
    }

    /**
     * load bind card list
     *
     * @param context context
     */
    public void loadBindCards(Context context) {
        // Only onBindCardListLoaded and onAccountsLoaded update the view; the disabled-accounts
        // callback only logs.
        BankCardManager.getInstance().queryBindCardsByUsage(context, BankCardManager.BankCardUsage.AL,
                new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse resp) {
                // This path is logged as a failure, and the count is taken from null, which gives
                // 0.
                LogPetalPay.info(TAG, "load bank card failed", false);
                if (null != authoriseView) {
                    authoriseView.showProgress4(countNonUnionPayCards(null));
                }
            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> details) {
                LogPetalPay.info(TAG, "getBindCardList : onSuccess", false);
                if (null != authoriseView) {
                    authoriseView.showProgress4(countNonUnionPayCards(details));
                }
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> details) {
                LogPetalPay.info(TAG, "getBindCardList : onLocal", false);
            }
        });
    }

    /**
     * Counts accounts whose card tag is not "UNION_PAY_BIND", and returns 0 for a null or empty
     * list. For example, tags "UNION_PAY_BIND", null and "X" give 2, because TextUtils.equals
     * treats null as unequal.
     */
    private int countNonUnionPayCards(List<AccountDetail> accountDetails) {
        if (CollectionUtil.isEmpty(accountDetails)) {
            return 0;
        }
        int count = 0;
        for (AccountDetail accountDetail : accountDetails) {
            if (!TextUtils.equals("UNION_PAY_BIND", accountDetail.getCardTag())) {
                count++;
            }
        }
        return count;
    }
}
