/*
 * Runs one bill list query and reports the result as JSON to a BillQueryListener. run parses
 * requestParams into a BillDetailsListRequest and queries through BillDetailsServiceImp. On
 * success it flattens each month's bills into BillDetailsListData items via
 * PetalPayBillUtil.convertMonthlyBill. The list is serialised with Gson and passed with the
 * response's next begin index; a null response reports an empty string and 0 instead.
 * billDetailsList is rebuilt on every run, and addBillDetails must only be called after it is
 * created.
 */
package com.huawei.petalpay.userapp.function.billdetails.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.http.request.BillDetailsListRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.response.BillDetailsListResponse;
import com.huawei.petalpay.userapp.function.billdetails.server.BillDetailsServiceImp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.callback.BillQueryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表查询任务
 */
public class QueryPetalPayBillTask implements PetalPayRunnable {
    private static final String TAG = "QueryPetalPayBillTask";

    private String requestParams;

    private Context context;

    private BillQueryListener listener;

    private List<BillDetailsListData> billDetailsList = null;

    public QueryPetalPayBillTask(Context context, String requestParams, BillQueryListener listener) {
        this.context = context;
        this.requestParams = requestParams;
        this.listener = listener;
    }

    private void addBillDetails(BillDetailsListResponse response) {
        // 根据serve返回的月账单数据 构建列表
        List<PetalPayMonthlyTradeInfo> monthlyBillList = response.getMonthlyBills();
        if (monthlyBillList == null || monthlyBillList.isEmpty()) {
            LogPetalPay.info(TAG, "monthlyBills is null", false);
            return;
        }
        for (PetalPayMonthlyTradeInfo monthInfo : monthlyBillList) {
            // A null month ends the whole method, so later months are skipped while items already
            // added stay in the list.
            if (monthInfo == null) {
                return;
            }
            // 获取每个月的账单列表
            List<PetalPayTradeInfo> billInfoList = monthInfo.getBillInfos();
            if (billInfoList == null || billInfoList.isEmpty()) {
                LogPetalPay.info(TAG, "billInfos is null", false);
                continue;
            }
            for (PetalPayTradeInfo billInfo : billInfoList) {
                // Each bill becomes one item carrying its month's totals; a month with three bills
                // adds three items.
                billDetailsList.add(PetalPayBillUtil.getInstance().convertMonthlyBill(context, billInfo, monthInfo));
            }
        }
    }

    @Override
    public void run() {
        BillDetailsListRequest req = new BillDetailsListRequest();
        try {
            Gson gson = new Gson();
            // On malformed JSON req keeps the default request built above; only
            // JsonSyntaxException is caught here.
            req = gson.fromJson(requestParams, BillDetailsListRequest.class);
        } catch (JsonSyntaxException e) {
            LogPetalPay.info(TAG, "is JsonSyntaxException", false);
        }
        BillDetailsServiceImp mBillHttpReq = new BillDetailsServiceImp(this.context);
        BillDetailsListResponse response = mBillHttpReq.queryBillList(req);
        if (response == null) {
            // A null response is reported as an empty string with index 0, unlike the "[]" sent
            // when the server answers with an error code.
            listener.getPetalPayBillList("", 0);
            return;
        }
        // Created only after a non-null response, so each run starts empty and addBillDetails has
        // a list to append to.
        billDetailsList = new ArrayList<>();
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            addBillDetails(response);
        } else if (ServerResultCode.isReLoginVerify(response.getResultCode())) {
            // 用户信息异常需要重新登录处理
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Re-login is only started when context is an Activity; with any other context the
                // list simply stays empty.
                VerifyAccountServiceModel.getInstance().reLoginVerify(
                        activity, true, "CST600005");
            }
        } else {
            LogPetalPay.info(TAG, "response.error:" + response.getResultCode(), false);
        }

        String mData = "";
        Gson gson = new Gson();
        try {
            // Error results reach this point with the list still empty, so the listener receives
            // "[]".
            mData = gson.toJson(billDetailsList);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "mData Exception", false);
        }
        // The next begin index is forwarded as returned, whether or not the query succeeded.
        listener.getPetalPayBillList(mData, response.getNextBeginIndex());
    }
}
