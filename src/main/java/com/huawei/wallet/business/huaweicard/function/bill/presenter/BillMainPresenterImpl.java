/*
 * Fetches bills or bill records for one bank off the calling thread and routes the outcome to the
 * view. queryBillInfo builds a request and calls the bill service inside a task handed to
 * ThreadPoolManager. It then picks a view method by result code and query type and reports the
 * outcome to DevOps BI. Bills from a successful type "1" query are also added to the shared bill
 * cache.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.service.HCardBillCacheManager;
import com.huawei.wallet.business.huaweicard.function.bill.service.HCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillMainView;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class BillMainPresenterImpl implements IBillMainPresenter {
    private BillMainView view;

    private Context context;

    /**
     * The bank whose bills are queried; every request is sent for it.
     */
    private final String bankId;

    /**
     * Context, view and bank id are fixed here for the presenter's lifetime; attach does not
     * replace them.
     */
    public BillMainPresenterImpl(Context context, BillMainView view, String bankId) {
        this.context = context;
        this.view = view;
        this.bankId = bankId;
    }

    @Override
    public void queryBillInfo(final String queryType, final String beginIndex,
            final int pageSize) {
        // Everything below runs inside the pooled task, so view methods are invoked from that task
        // rather than from the thread that called queryBillInfo.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HCardBillQueryResponse response;

                HCardBillQueryRequest request = new HCardBillQueryRequest(bankId);
                request.setBeginIndex(beginIndex);
                request.setPageSize(pageSize);
                request.setQueryType(queryType);
                HCardServiceImpl service = new HCardServiceImpl(context);
                response = service.queryBillInfo(request);
                // A missing response is turned into a failure with return code -99, so the view
                // still gets exactly one error callback instead of nothing.
                if (response == null) {
                    LogHuaweiCard.error("BillMainPresenterImpl", "queryBillInfo response is null.", false);
                    response = new HCardBillQueryResponse();
                    response.returnCode = -99;
                }

                if (response.returnCode == 0) {
                    // On success only "1" counts as a bill query; any other type, such as "3",
                    // shows records and reports under HuaweiCard_008002.
                    if ("1".equals(queryType)) {
                        view.showBillInfo(response);
                        // The bills are cached after the view is updated, using the bills from the
                        // same response.
                        HCardBillCacheManager.getInstance().addBillInfo(response.getBills());
                        DevOpsBiUtil.reportDevOpsBi("HuaweiCard_008", "HuaweiCard_008001",
                                String.valueOf(response.getReturnCode()),
                                response.getErrorCodeMsg("success"), response.getErrorCode(), "1",
                                null);
                    } else {
                        view.showBillRecord(response);
                        DevOpsBiUtil.reportDevOpsBi("HuaweiCard_008", "HuaweiCard_008002",
                                String.valueOf(response.getReturnCode()),
                                response.getErrorCodeMsg("success"), response.getErrorCode(), "1",
                                null);
                    }
                } else {
                    // The failure split keys on "2" instead: type "2" shows the error page, while
                    // every other type, including "1" and "3", goes to getBillFail and reports
                    // under HuaweiCard_008001.
                    if ("2".equals(queryType)) {
                        view.showErrorPage();
                        DevOpsBiUtil.reportDevOpsBi("HuaweiCard_008", "HuaweiCard_008002",
                                String.valueOf(response.getReturnCode()),
                                response.getErrorCodeMsg("fail"), response.getErrorCode(),
                                "2", null);
                    } else {
                        view.getBillFail();
                        DevOpsBiUtil.reportDevOpsBi("HuaweiCard_008", "HuaweiCard_008001",
                                String.valueOf(response.getReturnCode()),
                                response.getErrorCodeMsg("fail"), response.getErrorCode(),
                                "2", null);
                    }
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Both arguments are ignored; the method only logs.
     */
    @Override
    public void attach(IBaseView iBaseView, Context context) {
        //预留父类初始化方法，暂时不用
        LogHuaweiCard.error("BillMainPresenterImpl", "onAttach.", false);
    }

    /**
     * Only logs; the view and context references are kept.
     */
    @Override
    public void onDetach() {
        //预留父类卸载方法，暂时不用
        LogHuaweiCard.error("BillMainPresenterImpl", "onDetach.", false);
    }
}
