/*
 * Exposes the bind-card operations as fire-and-forget calls. Each public method builds a new task
 * from its arguments, hands it to ThreadPoolFactory.executeByType with the class tag and an
 * operation name, and returns at once. Results reach the caller only through the ResultCall passed
 * in. The class has no fields besides its tag, so calls share no state here and it enforces no
 * order among them; any sequence between operations is up to the caller. One instance is reached
 * through getInstance.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.financing.request.CheckPaychangeBankNumRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.financing.task.BindCardCheck4PaychangeTask;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardCheckRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardDisableRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.DeleteBindCardRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.QueryBindCardListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.SupportIssuerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardDisableResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.DeleteBindCardResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.QueryBindCardListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.SupportIssuerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.AddBindCardApplyTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.AddBindCardConfirmTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.BindCardCheckTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.BindCardDisableTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.DeleteBindCardTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.QueryBindCardListTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.SupportIssuerQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * bind card functional model
 *
 */
public class BindCardFuncModel {
    /**
     * Passed as the tag argument to executeByType for every operation below.
     */
    public static final String TAG = "BindCardFuncModel";

    /**
     * Delegates to the nested holder, so the instance is created when Singleton is first
     * initialized.
     */
    public static BindCardFuncModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * query support issuer list
     *
     * @param context  context
     * @param call     call
     * @param request  request
     */
    public void querySupportIssuer(Context context,
                                   ResultCall<SupportIssuerQueryResponse> call,
                                   SupportIssuerQueryRequest request) {
        // Every method here passes the same type value and tag, so all eight share the same
        // executeByType arguments apart from the operation name and task.
        ThreadPoolFactory.executeByType(10010, TAG,
                "querySupportIssuer", new SupportIssuerQueryTask(context, call, request));
    }

    /**
     * apply the bind card
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void addBindCardApply(Context context,
                                 ResultCall<AddBindCardApplyResponse> call,
                                 AddBindCardApplyRequest request) {
        // A fresh task is made per call, so two quick calls submit two independent tasks; nothing
        // here cancels or merges them.
        ThreadPoolFactory.executeByType(10010, TAG,
                "addBindCardApply", new AddBindCardApplyTask(context, call, request));
    }

    /**
     * confirm the bind card
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void addBindCardConfirm(Context context,
                                   ResultCall<AddBindCardConfirmResponse> call,
                                   AddBindCardConfirmRequest request) {
        // This class carries no state over from addBindCardApply, so any data from the apply step
        // must travel in this request.
        ThreadPoolFactory.executeByType(10010, TAG,
                "addBindCardConfirm", new AddBindCardConfirmTask(context, call, request));
    }

    /**
     * delete bind card
     *
     * @param context          context
     * @param call             call
     * @param request          request
     * @param cardPassword     cardPassword
     * @param cardPasswordType cardPasswordType
     */
    public void deleteBindCard(Context context, ResultCall<DeleteBindCardResponse> call,
                               DeleteBindCardRequest request, String cardPassword, int cardPasswordType) {
        // The password and its type go straight into the task constructor alongside the request;
        // this class neither checks nor keeps them.
        ThreadPoolFactory.executeByType(10010, TAG,
                "deleteBindCard", new DeleteBindCardTask(context, call, request, cardPassword, cardPasswordType));
    }

    /**
     * check bind card
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void checkBindCard(Context context, ResultCall<BindCardCheckResponse> call,
                                BindCardCheckRequest request) {
        // Only submits the check; its outcome arrives later through call, not as a return value.
        ThreadPoolFactory.executeByType(10010, TAG,
                "checkBindCard", new BindCardCheckTask(context, call, request));
    }

    /**
     * query bind card list
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void queryBindCardList(Context context, ResultCall<QueryBindCardListResponse> call,
                                  QueryBindCardListRequest request) {
        // Each call queries afresh; no list is cached by this class.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryBindCardList", new QueryBindCardListTask(context, call, request));
    }

    /**
     * disable bind card
     * @param context context
     * @param request request
     * @param call    call
     */
    public void bindCardDisable(Context context, BindCardDisableRequest request,
                           ResultCall<BindCardDisableResponse> call) {
        // The parameter order here is request before call, unlike the other methods, and the task
        // constructor takes the same order; keep the two aligned when editing.
        ThreadPoolFactory.executeByType(10010, TAG,
                "bindCardDisable", new BindCardDisableTask(context, request, call));
    }

    /**
     * check bind card for paychange
     *
     * @param context context
     * @param call    call
     * @param request request
     */
    public void checkBindCard4Paychange(Context context, ResultCall<CheckPaychangeBankNumResponse> call,
                                CheckPaychangeBankNumRequest request) {
        // Uses a task and request and response types from the financing package, but submits them
        // to the pool the same way as the rest.
        ThreadPoolFactory.executeByType(10010, TAG,
            "checkBindCard4Paychange", new BindCardCheck4PaychangeTask(context, call, request));
    }

    /**
     * Singleton
     */
    public static class Singleton {
        /**
         * Built when the holder class is first initialized, and JVM class initialization makes
         * this happen once even under concurrent first calls.
         */
        public static final BindCardFuncModel INSTANCE = new BindCardFuncModel();

        public static BindCardFuncModel getInstance() {
            return INSTANCE;
        }
    }
}
