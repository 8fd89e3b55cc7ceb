/*
 * Queries supplementary-card records in the thread pool and passes the response to the eid view
 * given to the constructor. querySubCardRecord does no input check before calling the service
 * synchronously inside the runnable. A null response becomes one with return code -99, so it is
 * shown as a failure. Return code 0 goes to showRecordQueryResult and any other code to
 * showRecordQueryFailed with the error message. A BI event with the return code, message, error
 * code and bank id is sent in every case.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementRecordQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementRecordQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.service.SubCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardRecordPresenter extends BasePresenter<SubCardApply.SubCardEidView> {
    public static final String TAG = "SubCardRecordPresenter";

    public Context context;

    public SubCardApply.SubCardEidView view;

    public SubCardRecordPresenter(Context context, SubCardApply.SubCardEidView subCardEidView) {
        this.context = context;
        this.view = subCardEidView;
    }

    @Override
    public void onAttached() {
    }

    /**
     * recordQueryRequest must be non-null: the BI call at the end reads its bank id after the
     * service has already been called with it.
     */
    public void querySubCardRecord(final HcardSupplementRecordQueryRequest recordQueryRequest) {
        ThreadPoolFactory.executeByType(10030,"SubCardRecordPresenter","querySubCardRecord",new WalletRunnable() {
            @Override
            public void run() {
                HcardSupplementRecordQueryResponse response = new SubCardServiceImpl(SubCardRecordPresenter.this.context).querySupplementRecord(recordQueryRequest);
                // Replacing a missing response with return code -99 keeps the branch and BI report
                // below working and marks the outcome as a failure.
                if (response == null) {
                    response = new HcardSupplementRecordQueryResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.info(TAG, "querySubCardRecord success", false);
                    SubCardRecordPresenter.this.view.showRecordQueryResult(response);
                } else {
                    // Failure is logged at info level here, while the view still receives the
                    // failure callback.
                    LogHuaweiCard.info(TAG, "querySubCardRecord fail", false);
                    SubCardRecordPresenter.this.view.showRecordQueryFailed(response.getErrorCodeMsg(""));
                }
                // Status is "0" only for return code 0, otherwise "2", so a -99 from the null case
                // is reported as "2".
                DevOpsBiUtil.reportBiAsync("HuaweiCard_028", "HuaweiCard_028002", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "2", new BiExtendData(recordQueryRequest.getBankId(), null));
            }
        });
    }

}
