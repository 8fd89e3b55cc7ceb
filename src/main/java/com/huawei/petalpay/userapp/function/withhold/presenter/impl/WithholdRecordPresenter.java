/*
 * Fetches one page of bill records for a withhold agreement on a pool thread and passes them to
 * the view with the index for the next page. The caller supplies the begin index and page size,
 * and the view receives the server's nextBeginIndex, which a later startRecordQuery can take as
 * its nextIndex. A null service response becomes a "-99" failure carrying the system error text.
 * init must run first for results to be shown.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdOpsBiUtil;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdBillListQueryRequest;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdBillListQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.userapp.function.withhold.presenter.inter.IPresenterWithholdRecord;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdRecordView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * withhold record presenter
 */
public class WithholdRecordPresenter extends BasePresenter<WithholdRecordView>
        implements IPresenterWithholdRecord {
    private static final String TAG = "WithholdRecordPresenter";
    /**
     * Set only by init; while it is null the result is logged and dropped.
     */
    private WithholdRecordView view;

    /**
     * query withhold record
     *
     * @param signNo    sign No
     * @param nextIndex next index
     * @param pageSize  page size
     */
    public void startRecordQuery(final Activity activity, String signNo, int nextIndex, int pageSize,
            String signType) {
        LogPetalPay.info(TAG, "withholdRecord start", false);
        // The lambda captures the arguments, so the request uses the values passed to this call.
        ThreadPoolManagerUtils.execute(TAG, "withholdRecord",
                () -> doRecordQuery(signNo, nextIndex, pageSize, signType, activity));
    }

    /**
     * start record query
     *
     * @param signNo    signing No
     * @param nextIndex next index
     * @param pageSize  page size
     * @param mActivity context
     */
    private void doRecordQuery(String signNo, int nextIndex, int pageSize, String signType, Activity mActivity) {
        WithholdBillListQueryRequest billListQueryRequest = new WithholdBillListQueryRequest();
        billListQueryRequest.setSignNo(signNo);
        // The caller's nextIndex becomes the request's begin index unchanged, and pageSize is sent
        // as given with no range check here.
        billListQueryRequest.setBeginIndex(nextIndex);
        billListQueryRequest.setPageSize(pageSize);
        billListQueryRequest.setWithholdSignType(signType);

        WithholdServiceImp withholdServiceImp = new WithholdServiceImp(mActivity);
        WithholdBillListQueryResponse baseResponse = withholdServiceImp.queryWithholdBillList(billListQueryRequest);
        // In the null case a failure is reported with empty strings and, when the view is set,
        // reported again with "-99" in the else branch below.
        if (baseResponse == null) {
            baseResponse = new WithholdBillListQueryResponse();
            baseResponse.setResultCode("-99");
            baseResponse.setResultDesc(
                    this.getContext().getResources().getString(R.string.petalpay_error_system_error));
            WithholdOpsBiUtil.reportUnsignFail("", "");
        }

        if (view != null) {
            if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "withholdRecord success", false);
                WithholdOpsBiUtil.reportUnsignSuccess(baseResponse.getResultCode());
                // Success hands both the bill list and the server's next begin index to the view,
                // which can pass that index into the next query.
                view.showBillRecords(baseResponse.getBillInfos(), baseResponse.getNextBeginIndex());
            } else {
                LogPetalPay.warn(TAG, "withholdRecord failed", false);
                WithholdOpsBiUtil.reportUnsignFail(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
                view.showRecordError(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
            }
        } else {
            LogPetalPay.warn(TAG, "withholdRecord end, view is null", false);
        }
    }

    @Override
    public void init() {
        // Must run before startRecordQuery, since doRecordQuery reads the view field on the pool
        // thread.
        view = getView();
    }
}
