/*
 * Requests a page of repayment history for a bank and passes the reply to the view. Replies to
 * first-page requests also update cached summary data in encrypted per-bank preferences. On a
 * successful first-page reply with a non-null detail list, it stores last month's income and up to
 * MAX_NODE_COUNT month nodes serialized with Gson. Every reply that reaches a live view, success
 * or failure, is then reported asynchronously with content flag "1" for success or "2" for
 * failure. Replies that arrive once the presenter is detached or has no view are dropped before
 * any caching or reporting happens.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialDetail;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MonthFinancialNode;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.FinancialRepayHistoryModel;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialRepayHistoryView;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FinancialRepayHistoryPresenter extends BasePresenter<FinancialRepayHistoryView> {
    /**
     * 最多展示的交易历史节点数
     */
    public static final int MAX_NODE_COUNT = 2;

    @Override
    public void onAttached() {

    }

    /**
     * The bank id, request and load-more flag are captured in the callback because the handler
     * needs all three for caching and reporting.
     */
    public void queryRepayDetail(String bankId, HcardFinancialRepayDetailRequest request, boolean isLoadMore) {
        FinancialRepayHistoryModel.getInstance()
                .queryRepayDetail(getContext(),
                        response -> handleRepayDetailResult(isLoadMore, bankId, request, response),
                        request);
    }

    public final void handleRepayDetailResult(boolean isLoadMore, String bankId, HcardFinancialRepayDetailRequest request,
                                         HcardFinancialRepayDetailResponse response) {
        FinancialRepayHistoryView view = getView();
        if (isDetached() || view == null) {
            return;
        }
        String contentFlag;
        if (response.returnCode == 0) {
            List<FinancialDetail> financialDetails = response.getFinancialDetails();
            // Load-more pages skip caching, so the stored revenue and nodes always come from a
            // first-page reply.
            if (!isLoadMore && financialDetails != null) {
                saveLastRevenue(financialDetails, bankId);
                saveLastTwoNodes(financialDetails, bankId);
            }
            view.showRepayDetail(response, bankId, isLoadMore);
            contentFlag = "1";
        } else {
            view.showRepayHistoryError(response.getErrorCodeMsg(""), bankId);
            contentFlag = "2";
        }
        // The report takes the bank id from the request object, not from the bankId parameter.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_024", "HuaweiCard_024009",
                response.getReturnCode() + "", response.getErrorCodeMsg(""),
                response.getErrorCode(), contentFlag, new BiExtendData(request.getBankId(), null));
    }


    /**
     * Walks the details in order and takes nodes until two are collected. For example, if the
     * first detail has 1 node and the second has 3, it keeps the first detail's node and the first
     * node of the second.
     */
    public final void saveLastTwoNodes(List<FinancialDetail> financialDetails, String bankId) {
        List<MonthFinancialNode> nodeList = new ArrayList<>();
        int count = 0;
        for (FinancialDetail financialDetail : financialDetails) {
            // This outer check stops the scan once the inner loop has already reached the limit.
            if (count >= MAX_NODE_COUNT) {
                break;
            }
            List<MonthFinancialNode> monthFinancialNodes = financialDetail.getMonthFinancialNodes();
            if (HuaweiCardCommonUtil.isCollectionNotEmpty(monthFinancialNodes)) {
                for (MonthFinancialNode monthFinancialNode : monthFinancialNodes) {
                    nodeList.add(monthFinancialNode);
                    count++;
                    if (count >= MAX_NODE_COUNT) {
                        break;
                    }
                }
            }
        }
        Gson gson = new Gson();
        // If no nodes were found, nothing is written and any list stored earlier for this bank
        // stays as it was.
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(nodeList)) {
            String nodeListStr = gson.toJson(nodeList);
            HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("huawei_card_financial_last_two_nodes", nodeListStr, bankId);
        }
    }

    public final void saveLastRevenue(List<FinancialDetail> financialDetails, String bankId) {
        // Last month is formatted as yyyyMM and compared as an exact string with each detail's
        // period.
        String lastMonth = HuaweiCardDateUtil.getLastMonthString("yyyyMM");

        for (FinancialDetail financialDetail : financialDetails) {
            String income = financialDetail.getIncome();
            // The first matching detail wins and ends the loop; if no period matches, neither the
            // revenue nor the check time is written.
            if (TextUtils.equals(lastMonth, financialDetail.getPeriod())) {
                // A null or empty income is stored as "0"; the check time is stored beside it so
                // readers can tell how old the value is.
                HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("huawei_card_financial_last_revenue", TextUtils.isEmpty(income) ? "0" : income, bankId);
                HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("huawei_card_financial_last_revenue_check_time", HuaweiCardDateUtil.getCurrentDateTimeString(), bankId);
                break;
            }
        }
    }
}
