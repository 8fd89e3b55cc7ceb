/*
 * Fetches the URL for an organ on a pool thread, reports the outcome under a pair of report IDs,
 * and routes the response to the attached view. requestOrganUrl sends only the organ ID under
 * "Fund_002"/"Fund_002001". requestOrganUrlDetail adds activity, product and page IDs under
 * "Fund_006"/"Fund_006002". Both go through submitOrganUrlQuery, which runs queryOrganUrl on the
 * thread pool.
 */
package com.huawei.wallet.business.fund.presenter;

import com.huawei.wallet.business.fund.base.http.request.FundOrganUrlRequest;
import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.http.server.FundServerImpl;
import com.huawei.wallet.business.fund.base.mvp.BasePresenter;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.ui.viewinterface.FundOrganUrlView;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * fund url query logic
 */
public class FundOrganUrlPresenter extends BasePresenter<FundOrganUrlView> {
    public static final String TAG = FundOrganUrlPresenter.class.getSimpleName();

    @Override
    public void onViewAttached() {
    }

    /**
     * query organ url
     *
     */
    public final void queryOrganUrl(final FundOrganUrlRequest req, String reportId, String subReportId) {
        FundOrganUrlResponse resp = new FundServerImpl(getContext()).queryOrganUrl(req);
        // Reporting comes before the view check, so the outcome is reported even when the view has
        // detached or the response is null.
        FundOperationReportUtil.reportOrganUrl(resp, reportId, subReportId);
        FundOrganUrlView refreshView = getView();
        if (isDetached() || refreshView == null) {
            LogFund.debug(TAG, "view is null", false);
            return;
        }
        // A null response or any nonzero return code goes to onOrganUrlLoaded, possibly with null;
        // only a zero return code reaches onOrganUrlRefreshed.
        if (resp == null || resp.getReturnCode() != 0) {
            LogFund.debug(TAG, "queryFundOrganUrl fail", false);
            refreshView.onOrganUrlLoaded(resp);
            return;
        }
        LogFund.debug(TAG, "queryFundOrganUrl success", false);
        refreshView.onOrganUrlRefreshed(resp);

    }

    /**
     * request organ url
     *
     */
    public void requestOrganUrl(String organId) {
        final FundOrganUrlRequest req = new FundOrganUrlRequest();
        req.setOrganId(organId);
        // The report ID pair is the only thing that separates a plain organ lookup from a detail
        // lookup in the reported data.
        submitOrganUrlQuery(req, "Fund_002", "Fund_002001");
    }

    /**
     * request organ url for an activity, product and page
     *
     */
    public void requestOrganUrlDetail(String organId, String activityId, String productId, String pageId) {
        final FundOrganUrlRequest req = new FundOrganUrlRequest();
        req.setOrganId(organId);
        req.setActivityId(activityId);
        req.setProductId(productId);
        req.setPageId(pageId);
        submitOrganUrlQuery(req, "Fund_006", "Fund_006002");
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them; the query itself runs
     * later on a pool thread.
     */
    public final void submitOrganUrlQuery(final FundOrganUrlRequest req, final  String reportId, final String subReportId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryFundOrganUrl",
                new Runnable() {
                    @Override
                    public void run() {
                        queryOrganUrl(req, reportId, subReportId);
                    }
        });
    }
}
