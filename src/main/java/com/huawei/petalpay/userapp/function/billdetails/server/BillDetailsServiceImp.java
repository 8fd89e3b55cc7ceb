/*
 * Sends bill requests to the server and returns the parsed replies: the bill list, the monthly
 * bill summary, hiding a bill entry, and the original bill detail. Each method turns a path into a
 * full address with RestClientUtil for the "PETALPAY" module. It then wraps the request object in
 * an HttpRestClientRequest built with the stored context and returns whatever doRestClientRequest
 * yields, with no null check. The two query methods first read the "BILL" function control and can
 * answer locally without any network call. Each method returns only when its request finishes, so
 * it blocks the calling thread.
 */
package com.huawei.petalpay.userapp.function.billdetails.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.http.request.BillDetailsListRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.request.BillDetailsMonthRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.request.PetalBillDeleteRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.request.QueryBillDetailReq;
import com.huawei.petalpay.userapp.function.billdetails.http.response.BillDetailsListResponse;
import com.huawei.petalpay.userapp.function.billdetails.http.response.BillDetailsMonthResponse;
import com.huawei.petalpay.userapp.function.billdetails.http.response.PetalBillDeleteResponse;
import com.huawei.petalpay.userapp.function.billdetails.http.response.QueryBillDetailResp;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * 账单详情service实现类
 *
 */
public class BillDetailsServiceImp implements BillDetailsService {
    private static final String TAG = "BillDetailsServiceImp";
    /**
     * Set once in the constructor and shared by the function control lookup and every
     * HttpRestClientRequest built here.
     */
    private Context mContex;

    public BillDetailsServiceImp(Context context) {
        mContex = context;
    }

    /**
     * 查询账单列表
     *
     * @param listRequest 请求参数
     * @return 返回
     */
    public BillDetailsListResponse queryBillList(BillDetailsListRequest listRequest) {
        LogPetalPay.info(TAG, "BillDetailsServiceImp start.", false);
        // Reads the "BILL" function control; its value decides whether the list request reaches
        // the server at all.
        FunctionControlBean billStatus = FunctionControlManager.getInstance(mContex)
                .queryControl("BILL");

        //华为账单关闭
        BillDetailsListResponse response;

        // TextUtils.equals is null-safe, so only an exact "1" short-circuits; a null or any other
        // value falls through to the network call. The local reply carries code "-168" and the
        // control's own message, so the caller can show why bills are unavailable.
        if (TextUtils.equals(billStatus.getVal(), "1")) {
            response = new BillDetailsListResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(billStatus.getMsg());
            LogPetalPay.info(TAG, "BillDetailsServiceImp end. code=" + response.getResultCode(), false);
            return response;
        }

        // Resolves the bill list path against the server address configured for the "PETALPAY"
        // module.
        String queryBillUlr = com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil.getServerAddress(
                "/cust/api/cust/v1/bill-list/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(listRequest, mContex, queryBillUlr);
        // Uses the same module name as the address lookup above.
        httpRestClientRequest.setModuleName("PETALPAY");
        // Parses the reply into BillDetailsListResponse and returns it unchanged; any null
        // handling is left to the caller.
        response = httpRestClientRequest.doRestClientRequest(BillDetailsListResponse.class);
        LogPetalPay.info(TAG, "BillDetailsServiceImp end.", false);
        return response;
    }

    /**
     * 查询账单详情当月汇总
     *
     * @param listRequest 请求参数
     * @return 返回
     */
    public BillDetailsMonthResponse queryBillMonthList(BillDetailsMonthRequest listRequest) {
        LogPetalPay.info(TAG, "queryBillMonthList start.", false);
        FunctionControlBean billStatus = FunctionControlManager.getInstance(mContex)
                .queryControl("BILL");
        //华为账单关闭
        BillDetailsMonthResponse response;

        // Same gate as queryBillList: a "BILL" control value of "1" returns code "-168" with the
        // control message instead of calling the server.
        if (TextUtils.equals(billStatus.getVal(), "1")) {
            response = new BillDetailsMonthResponse();
            response.setResultCode("-168");
            response.setDisplayMsg(billStatus.getMsg());
            LogPetalPay.info(TAG, "BillDetailsServiceImp end. code=" + response.getResultCode(), false);
            return response;
        }
        // The monthly summary uses its own path but the same module and request flow as the list
        // query.
        String queryBillUlr = com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil.getServerAddress(
                "/cust/api/cust/v1/bill-list/bill-month/query", "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(listRequest, mContex, queryBillUlr);
        httpRestClientRequest.setModuleName("PETALPAY");
        response = httpRestClientRequest.doRestClientRequest(BillDetailsMonthResponse.class);
        LogPetalPay.info(TAG, "queryBillMonthList end.", false);
        return response;
    }

    /**
     * 华为账单删除
     *
     * @param request 请求参数
     * @return 返回
     */
    public PetalBillDeleteResponse deleteBill(PetalBillDeleteRequest request) {
        LogPetalPay.info(TAG, "deleteBill start.", false);
        // Unlike the two query methods, this call does not consult the "BILL" control, so it is
        // sent even when bills are switched off.
        String deleteBillUrl = RestClientUtil.getServerAddress("/cust/api/cust/v1/bill-list/bill-info/hidden",
                "PETALPAY");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, mContex, deleteBillUrl);
        httpRestClientRequest.setModuleName("PETALPAY");
        PetalBillDeleteResponse response = httpRestClientRequest.doRestClientRequest(PetalBillDeleteResponse.class);
        LogPetalPay.info(TAG, "deleteBill end.", false);
        return response;
    }

    /**
     * 查询原始账单信息详情
     *
     * @param req 请求参数
     * @return 返回
     */
    public QueryBillDetailResp queryOriginBillDetail(QueryBillDetailReq req) {
        LogPetalPay.info(TAG, "queryOriginBillDetail start.", false);

        // There is no function control check here either; the request goes straight to the bill
        // detail path.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/bill-list/bill-detail/query", "PETALPAY");
        HttpRestClientRequest request = new HttpRestClientRequest(req, mContex, url);
        request.setModuleName("PETALPAY");
        QueryBillDetailResp response = request.doRestClientRequest(QueryBillDetailResp.class);
        LogPetalPay.info(TAG, "queryOriginBillDetail end.", false);
        return response;
    }
}
