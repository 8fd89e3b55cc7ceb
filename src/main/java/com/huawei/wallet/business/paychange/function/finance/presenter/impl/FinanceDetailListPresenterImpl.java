/*
 * Loads one page of finance trade history for the detail list, converts it into BillInfo rows and
 * reports the query outcome. loadDetailList stores the type in billType and then queues a task.
 * That task builds a FianceBillQueryRequest with page size 20 and the view's bank id, queries the
 * service, and passes the response first to handleBillList and then to reportQueryResult.
 * convertToBillInfos reads billType and refills the shared bills list, so its output follows the
 * type of the most recent loadDetailList call. handleBillList chooses between three view callbacks
 * depending on the response.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceDetailListPresenter;
import com.huawei.wallet.business.paychange.function.finance.reponse.BillInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceBillQueryResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.TradeInfo;
import com.huawei.wallet.business.paychange.function.finance.request.FianceBillQueryRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceDetailListPresenterImpl implements IFinanceDetailListPresenter {
    public static final String TAG = "FinanceDetailListPresenterImpl";

    /**
     * Type code compared with billType. With this type, a page with no trades still yields one
     * BillInfo that carries only the paging index.
     */
    public static final String TYPE_PAYMENT_LIST = "8";

    /**
     * Type code compared with billType. With this type, trades whose amount parses to zero are
     * left out of the list.
     */
    public static final String TYPE_INCOME_LIST = "9";

    /**
     * Shared list that convertToBillInfos clears and refills, then returns by reference. A caller
     * that keeps the returned list will see it change on the next conversion.
     */
    public List<BillInfo> bills = new ArrayList<>();

    public Context context;

    public IFinanceContractView.IFinanceDetailView view;

    /**
     * Set on the calling thread before the task is queued. While it is still empty, neither the
     * payment rule nor the income rule in convertToBillInfos applies.
     */
    public String billType = "";

    public FinanceDetailListPresenterImpl(Context context, IFinanceContractView.IFinanceDetailView iFinanceDetailView) {
        this.context = context;
        this.view = iFinanceDetailView;
    }

    @Override
    public void loadDetailList(String beginIndex, String type) {
        LogPayChange.logInfo(TAG, context + "getBillList start", false);
        this.billType = type;
        ThreadPoolFactory
                .executeByType(10010, TAG, "getBillList", new WalletRunnable() {
                    @Override
                    public void run() {
                        // Without a view there is nothing to fill in and no bank id to send, so
                        // the task stops before any request is made.
                        if (null == view) {
                            LogPayChange.logDebug(TAG, "iFinanceDetailView is null.", false);
                            return;
                        }
                        FianceBillQueryRequest financeBillQueryRequest = new FianceBillQueryRequest();
                        financeBillQueryRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
                        // A null or empty beginIndex leaves the request's begin index at its
                        // default rather than setting an empty value.
                        if (!TextUtils.isEmpty(beginIndex)) {
                            financeBillQueryRequest.setBeginIndex(beginIndex);
                        }
                        financeBillQueryRequest.setType(type);
                        financeBillQueryRequest.setPageSize("20");
                        financeBillQueryRequest.setBankId(view.getBankId6());
                        FinanceBillQueryResponse response =
                                PayChangeFinanceServiceImp.getInstance(context)
                                        .queryFinanceBill(financeBillQueryRequest);
                        // The response is handled before it is reported. Both methods ignore a
                        // null response, so a failed call gives neither a view callback nor a
                        // report.
                        handleBillList(response, type);
                        reportQueryResult(response);
                    }
                });
    }

    @Override
    public void refreshDetailList() {
        // Only logs the context and does not query or reload anything.
        LogPayChange.logInfo(TAG, "" + context, false);
    }

    /**
     * Copies each TradeInfo into a new BillInfo and stamps every row with the same nextBeginIndex.
     * The trade's currency code fills both monthCurrencyCode and currencyCode.
     */
    public final List<BillInfo> convertToBillInfos(String nextBeginIndex, List<TradeInfo> infos) {
        int i;
        this.bills.clear();
        // For a null or empty trade list, the payment type returns a single placeholder row
        // holding nextBeginIndex, and any other type returns an empty list.
        if ((null == infos) || (infos.isEmpty())) {
            // An empty payment page still carries the paging index
            if (TYPE_PAYMENT_LIST.equals(this.billType)) {
                BillInfo billInfo = new BillInfo();
                billInfo.setNextBeginIndex(nextBeginIndex);
                this.bills.add(billInfo);
            }
        } else {
            for (i = 0; i < infos.size(); i++) {
                BillInfo billInfo = new BillInfo();
                billInfo.setMonthCurrencyCode(infos.get(i).getCurrencyCode());
                billInfo.setTransactionNo(infos.get(i).getTransactionNo());
                billInfo.setFundFlow(infos.get(i).getFundFlow());
                billInfo.setAmount(infos.get(i).getAmount());
                billInfo.setCurrencyCode(infos.get(i).getCurrencyCode());
                billInfo.setCreateTime(infos.get(i).getCreateTime());
                billInfo.setStatus(infos.get(i).getStatus());
                billInfo.setRemark(infos.get(i).getRemark());
                billInfo.setNextBeginIndex(nextBeginIndex);
                billInfo.setTransParty(infos.get(i).getTransParty());
                // isImmediately is read only from the first ext info and only when its key is
                // exactly "isImmediately". A matching entry at a later position is ignored.
                if ((null != infos.get(i).getExtInfos()) && (!infos.get(i).getExtInfos().isEmpty()) &&
                        (!TextUtils.isEmpty(infos.get(i).getExtInfos().get(0).getKey())) && ("isImmediately".equals(infos.get(i).getExtInfos().get(0).getKey())))
                    billInfo.setIsImmediately(infos.get(i).getExtInfos().get(0).getValue());
                try {
                    // The amount is parsed only for the income type because && stops early. For
                    // example, "0" or "0.00" parse to 0.0 and the row is skipped, and for other
                    // types every row is added whatever its amount.
                    if ((TYPE_INCOME_LIST.equals(this.billType)) && (Float.parseFloat(infos.get(i).getAmount()) == 0.0F)) {
                        LogPayChange.logInfo(TAG, "income is zero,abort", false);
                    } else {
                        this.bills.add(billInfo);
                    }
                } catch (NumberFormatException e) {
                    // An income amount that cannot be parsed, such as "abc", lands here and that
                    // row is dropped without stopping the loop.
                    LogPayChange.logDebug(TAG, "data2BillInfo NumberFormatException", false);
                }
            }
        }
        return this.bills;
    }

    /**
     * A null response does nothing. Return code 0 with no trades calls onDetailError, 0 with
     * trades calls showBillList, and any other code calls showDetailLoading. Because empty pages
     * go to onDetailError, the empty-list branch of convertToBillInfos is not reached from here.
     */
    public final void handleBillList(FinanceBillQueryResponse response, String type) {
        if (null != response)
            if (response.getReturnCode() == 0) {
                if ((null == response.getTrades()) || (response.getTrades().isEmpty())) {
                    this.view.onDetailError();
                } else {
                    this.view
                            .showBillList(convertToBillInfos(response
                                    .getNextBeginIndex(), response
                                    .getTrades()), type);
                }
            } else
                this.view.showDetailLoading();
    }

    /**
     * Records the query under the "Wallet_paychange_014"/"Wallet_paychange_014001" scene with the
     * view's bank id, the return code as a string, the result description and the error code. The
     * last argument is "" when the return code is 0 and "-1" otherwise.
     */
    public final void reportQueryResult(FinanceBillQueryResponse response) {
        if (null != response) {
            PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_014", "Wallet_paychange_014001");
            sceneInfo.setBankId(view.getBankId6());
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response
                    .getReturnCode()), response.getResultDesc(), response.getErrorCode(),
                    response.getReturnCode() == 0 ? "" : "-1");
        }
    }
}
