/*
 * Submits instalment detail and list queries to the shared pool. Each goes as a new task that
 * reports through the given callback. Both methods return immediately and share no state, so two
 * list queries issued quickly both run, and nothing here cancels the older one.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentDetailRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.InstalmentDetailQueryTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.InstalmentListQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * data access from network or local
 *
 */
public class InstalmentQueryModel {
    /**
     * Passed with each submission as the tag argument.
     */
    public static final String TAG = InstalmentQueryModel.class.getSimpleName();

    /**
     * Built eagerly when the class is loaded, and getInstance returns whatever this public static
     * field currently holds.
     */
    public static InstalmentQueryModel instance = new InstalmentQueryModel();

    /**
     * get installment query instance
     *
     * @return InstalmentQueryModel
     */
    public static InstalmentQueryModel getInstance() {
        return instance;
    }

    /**
     * query instalment detail
     *
     * @param context context
     * @param detailRequest detailRequest
     * @param call ResultCall
     */
    public void queryInstalmentDetail(Context context, RepayInstalmentDetailRequest detailRequest,
                                      ResultCall<RepayInstalmentDetailResponse> call) {
        InstalmentDetailQueryTask instalmentListQueryTask =
                new InstalmentDetailQueryTask(context, detailRequest, call);
        // Returns before the query runs, and the detail result comes back only through call.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryInstalmentDetail", instalmentListQueryTask);
    }

    /**
     * query instalmentList
     *
     * @param context context
     * @param listRequest listRequest
     * @param call ResultCall
     */
    public void queryInstalmentList(Context context, RepayInstalmentListRequest listRequest,
                                    ResultCall<RepayInstalmentListResponse> call) {
        InstalmentListQueryTask instalmentListQueryTask =
                new InstalmentListQueryTask(context, listRequest, call);
        // Uses the same executeByType arguments as the detail query apart from the operation name
        // and task.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryInstalmentList", instalmentListQueryTask);
    }
}
