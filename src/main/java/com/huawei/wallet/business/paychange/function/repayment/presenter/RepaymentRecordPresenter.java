/*
 * Loads repayment history for a records view and prepares it for display. loadRecords queries the
 * service on a worker thread and flattens the monthly groups into one record per repayment. It
 * then replaces the view's list, or appends to it when an item id is given. buildRecordSummary
 * returns the item id of the last record, and filterRecords marks which records begin a new date
 * group. Each query outcome, including a null response mapped to a failure code, is reported
 * through reportBiResult.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.repayment.mode.MonthlyRepayTrade;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepayInfo;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentRecords;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentRecordPresenter;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CreditRepayInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CreditRepayInfoQueryRequest;
import com.huawei.wallet.business.paychange.function.repayment.service.RepaymentServiceImp;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentRecordView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class RepaymentRecordPresenter implements IRepaymentRecordPresenter {
    public static final String TAG = "RepaymentRecordPresenter";

    public IRepaymentRecordView view;

    public RepaymentRecordPresenter(IRepaymentRecordView view) {
        this.view = view;
    }

    @Override
    public String buildRecordSummary(List<RepaymentRecords> repaymentRecordsList) {
        // A null or empty list gives an empty string. Otherwise the last record's item id is
        // returned, so records with item ids a, b, c give "c".
        if (repaymentRecordsList == null || repaymentRecordsList.size() < 1) {
            LogPayChange.debug(TAG, "queryLastBindId list is null", false);
            return "";
        }
        return repaymentRecordsList.get(repaymentRecordsList.size() - 1).getItemId();
    }

    @Override
    public List<RepaymentRecords> filterRecords(List<RepaymentRecords> originalRecords) {
        List<RepaymentRecords> showRecordList = new ArrayList<>();
        if (originalRecords == null || originalRecords.size() < 1) {
            LogPayChange.debug(TAG, "resetShowHeadData list is null", false);
            return showRecordList;
        }
        String headStr = "";
        // Each date is compared only with the previous record's date, so the list must already be
        // grouped by date. For dates X, X, Y, X the head flags come out true, false, true, true.
        // Records are changed in place, and the first record shows a head unless its date equals
        // the empty starting value.
        for (RepaymentRecords record : originalRecords) {
            if (!TextUtils.equals(headStr, record.getRepayDate())) {
                headStr = record.getRepayDate();
                record.setShowHead(true);
            } else {
                record.setShowHead(false);
            }
            showRecordList.add(record);
        }
        return showRecordList;
    }

    @Override
    public void loadRecords(final String queryDate, final String itemId) {
        ThreadPoolFactory.execute(10010, TAG, "queryRecordList", new Runnable() {
            @Override
            public void run() {
                // A non-empty item id, as judged by StringUtil.isEmpty, makes this a paging
                // request, and the results are appended instead of replacing the list.
                boolean isAppend = !StringUtil.isEmpty(itemId, true);
                CreditRepayInfoQueryRequest creditRepayInfoQueryRequest = new CreditRepayInfoQueryRequest();
                creditRepayInfoQueryRequest.setQueryDate(queryDate);
                creditRepayInfoQueryRequest.setItemId(itemId);
                creditRepayInfoQueryRequest.setBankId(view.getBankId6());
                creditRepayInfoQueryRequest.setDeviceId(PhoneDeviceUtil
                        .getDeviceId(view.getContext()));
                RepaymentServiceImp service = new RepaymentServiceImp(view.getContext());
                CreditRepayInfoQueryResponse repayAmountResponse = service.queryRepayRecord(creditRepayInfoQueryRequest);
                // A null response becomes a return code of -99, so it takes the failure path and
                // is still reported.
                if (repayAmountResponse == null) {
                    LogPayChange.debug(TAG, "CoinLoanRepayRepayAmountResponse is null.", false);
                    repayAmountResponse = new CreditRepayInfoQueryResponse();
                    repayAmountResponse.returnCode = -99;
                }
                if (repayAmountResponse.returnCode == 0) {
                    LogPayChange.info(TAG, "coinLoanProductQuery success.", false);
                    if (!isAppend) {
                        view.showRecords(buildRecordList(repayAmountResponse));
                    } else {
                        view.appendRecords(buildRecordList(repayAmountResponse));
                    }
                } else {
                    LogPayChange.info(TAG, "coinLoanProductQuery fail.", false);
                    // On failure the view is still called with an empty list, through the same
                    // replace or append method that success would have used.
                    if (!isAppend) {
                        view.showRecords(new ArrayList<>());
                    } else {
                        view.appendRecords(new ArrayList<>());
                    }
                }
                // Runs after both branches, so every query outcome is reported.
                reportBiResult(repayAmountResponse);
            }
        });
    }

    public final List<RepaymentRecords> buildRecordList(CreditRepayInfoQueryResponse creditRepayInfoQueryResponse) {
        List<RepaymentRecords> recordList = new ArrayList<>();
        List<MonthlyRepayTrade> monthlyRepayTrades = creditRepayInfoQueryResponse.getMonthlyRepayTrades();
        if (monthlyRepayTrades == null || monthlyRepayTrades.size() < 1) {
            LogPayChange.debug(TAG, "buildList list is null.", false);
            return recordList;
        }
        int switchSize = monthlyRepayTrades.size();
        LogPayChange.debug(TAG, "buildList list is " + switchSize, false);
        // Each RepayInfo becomes one record that pairs the month's date, currency and total with
        // its own details. Months without repay infos add nothing. For example, two months with 2
        // and 3 entries give 5 records, and the first 2 share the first month's date. Head flags
        // stay false until filterRecords sets them.
        for (int i = 0; i < switchSize; i++) {
            MonthlyRepayTrade bean = monthlyRepayTrades.get(i);
            if (bean.getRepayInfos() != null) {
                LogPayChange.debug(TAG, "buildList getRepayInfos is " + bean.getRepayInfos().size(), false);
                for (RepayInfo repayInfo : bean.getRepayInfos()) {
                    RepaymentRecords record = new RepaymentRecords();
                    record.setRepayDate(bean.getDate());
                    record.setCurrencyCode(bean.getCurrencyCode());
                    record.setTotalRepayAmount(bean.getTotalRepayAmount());
                    record.setShowHead(false);
                    record.setBankId(repayInfo.getBankId());
                    record.setCreditIssuerName(repayInfo.getCreditIssuerName());
                    record.setCreditCardNo(repayInfo.getCreditCardNo());
                    record.setCreditCardIcon(repayInfo.getCreditCardIcon());
                    record.setAccountNo(repayInfo.getAccountNo());
                    record.setFinishTime(repayInfo.getFinishTime());
                    record.setCreateTime(repayInfo.getCreateTime());
                    record.setOrderStatus(repayInfo.getOrderStatus());
                    record.setServiceCharge(repayInfo.getServiceCharge());
                    record.setAmount(repayInfo.getAmount());
                    record.setTransactionNo(repayInfo.getTransactionNo());
                    record.setUserId(repayInfo.getUserId());
                    record.setItemId(repayInfo.getItemId());
                    record.setErrorInfo(repayInfo.getErrorInfo());
                    record.setRepayType(repayInfo.getRepayType());
                    record.setDebitCardNo(repayInfo.getDebitCardNo());
                    record.setDebitIssuerName(repayInfo.getDebitIssuerName());
                    recordList.add(record);
                }
            }
        }
        return recordList;
    }

    public final void reportBiResult(CreditRepayInfoQueryResponse creditRepayInfoQueryResponse) {
        // A null response is skipped without reporting.
        if (creditRepayInfoQueryResponse == null) {
            return;
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_020",
                "Wallet_paychange_020002");
        // The bank id is attached only when a view is present.
        if (view != null) {
            sceneInfo.setBankId(view.getBankId6());
        }
        // Sends the return code as a string, followed by the description and error code. The last
        // argument is "" on success and "-1" otherwise.
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(creditRepayInfoQueryResponse.getReturnCode()),
                creditRepayInfoQueryResponse.getResultDesc(), creditRepayInfoQueryResponse.getErrorCode(),
                creditRepayInfoQueryResponse.getReturnCode() == 0 ? "" : "-1");
    }
}
