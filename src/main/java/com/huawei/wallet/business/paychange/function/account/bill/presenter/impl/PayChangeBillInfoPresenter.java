/*
 * Drives the pay-change bill list, and its delete and detail actions, for an
 * IPayChangeBillInfoView. queryBill maps the tab to an order type and decides from the query month
 * whether a server call is needed. If it is, doQueryBill runs through ThreadPoolFactory and
 * reports the response to BI; handleQueryResponse then either flattens the monthly trades into
 * display rows through buildBillInfos or asks the view to refresh. deleteBill takes the same
 * pooled path through doDeleteBill. In both paths a null service response becomes a response with
 * return code -99.
 */
package com.huawei.wallet.business.paychange.function.account.bill.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.bill.common.PayChangeBillConstant;
import com.huawei.wallet.business.paychange.function.account.bill.presenter.IPayChangeBillPresenter;
import com.huawei.wallet.business.paychange.function.account.bill.request.DeletePayChangeBillRequest;
import com.huawei.wallet.business.paychange.function.account.bill.request.QueryPayChangeBillRequest;
import com.huawei.wallet.business.paychange.function.account.bill.response.QueryPayChangeBillResponse;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeBillInfo;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeMonthlyTradeInfo;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeTradeInfo;
import com.huawei.wallet.business.paychange.function.account.bill.service.PayChangeBillServiceImp;
import com.huawei.wallet.business.paychange.function.account.bill.ui.IPayChangeBillInfoView;
import com.huawei.wallet.business.paychange.function.account.bill.ui.activity.PayChangeBillInfoDetailActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class PayChangeBillInfoPresenter implements IPayChangeBillPresenter {
    public static final int MONTHS_AHEAD = 3;
    public static final String TAG = "PayChangeBillInfoPresenter";
    /**
     * Reused for every query: buildBillInfos clears and refills this one list and hands the same
     * instance to the view, so a view that keeps the reference sees it overwritten by the next
     * build.
     */
    public List<PayChangeBillInfo> billInfos;
    /**
     * Holds the last bank id passed to queryBill. reportQueryBi tags the BI scene with it, so it
     * reflects the most recent queryBill call, not necessarily the one whose response is being
     * reported.
     */
    public String bankId;
    public Context context;
    public IPayChangeBillInfoView view;

    public PayChangeBillInfoPresenter(IPayChangeBillInfoView view, Context context) {
        this.view = view;
        this.context = context;
        this.billInfos = new ArrayList();
    }

    @Override
    public void openBillDetail(Bundle bundle) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this.context, PayChangeBillInfoDetailActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    @Override
    public void deleteBill(final String billId) {
        // The delete request is sent from the pooled runnable, and doDeleteBill returns the result
        // to the view through notifyDeleteBill.
        ThreadPoolFactory.executeByType(10010, TAG, "deletePayChangeBill", new WalletRunnable() {
            public void run() {
                doDeleteBill(billId);
            }
        });
    }

    public final void doDeleteBill(String billId) {
        DeletePayChangeBillRequest deletePayChangeBillRequest = new DeletePayChangeBillRequest(billId);
        // Every delete builds its risk info from the current location plus fixed extra values.
        deletePayChangeBillRequest.setRiskInfo(new PayChangeRiskInfo(this.context, "unknow", PayChangeCommonUtil.getLocationInfo(this.context), "0"));
        if (!(this.view == null)) {
            // Without a view, the request goes out with no bank id set and the result is only
            // logged.
            deletePayChangeBillRequest.setBankId(this.view.getBankId());
        }
        PayChangeResponse deleteBill = new PayChangeBillServiceImp(this.context).deleteBill(deletePayChangeBillRequest);
        // Substituting -99 sends a missing response down the generic error branch.
        if (deleteBill == null) {
            LogPayChange.logDebug(TAG, "deletePayChangeBill response is null.", false);
            deleteBill = new PayChangeResponse();
            deleteBill.returnCode = -99;
        }
        if (this.view != null) {
            // Return code 0 reports success with no message, and -1 uses the card network failure
            // string. Any other code asks the response for its error message, with the
            // server-error resource as the fallback text.
            int returnCode = deleteBill.returnCode;
            if (returnCode == 0) {
                this.view.notifyDeleteBill(true, null);
            } else if (returnCode == -1) {
                LogPayChange.logWarn(TAG, "delete bill no network.", false);
                this.view.notifyDeleteBill(false, this.context.getString(R.string.card_network_fail));
            } else {
                this.view.notifyDeleteBill(false, deleteBill.getErrorCodeMsg(this.context.getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
            }
        } else {
            LogPayChange.logDebug(TAG, "deletePayChangeBill view is null.", false);
        }
    }

    @Override
    public int mapOrderType(int tabIndex) {
        // Tab to order type: 0 gives 12, 1 gives 11, 2 gives 13, and any other index, negatives
        // included, gives 14.
        if (tabIndex == 0) {
            return 12;
        }
        if (tabIndex != 1) {
            return tabIndex != 2 ? 14 : 13;
        }
        return 11;
    }

    @Override
    public void queryBill(final String itemId, final String bankId, final String endDate, int tabIndex, String queryDate) {
        // Stored before the date check, so it updates even when no query is sent.
        this.bankId = bankId;
        final int mapOrderType = mapOrderType(tabIndex);
        String currentMonth = PaychangeDateUtil.getCurrentYearMonthCompact();
        try {
            // Dates are yyyyMM; adding 91 rolls the month over into the next year.
            int rangeEnd = Integer.parseInt(queryDate.substring(queryDate.length() - 2)) + 3 > 12 ? Integer.parseInt(queryDate) + 91 : Integer.parseInt(queryDate) + 3;
            // A server query is sent only when the query month is not before the current month, or
            // when the three-month window ends after it. With current month 202406, "202402" ends
            // at 202405, so the view is told to reloadBills; "202404" ends at 202407, so
            // doQueryBill runs.
            if (Integer.parseInt(queryDate) >= Integer.parseInt(currentMonth) || rangeEnd > Integer.parseInt(currentMonth)) {
                final String finalQueryDate = queryDate;
                ThreadPoolFactory.executeByType(10010, TAG, "queryPayChangeBill", new WalletRunnable() {
                    public void run() {
                        doQueryBill(bankId, itemId, mapOrderType, endDate, finalQueryDate);
                    }
                });
            } else {
                this.view.reloadBills(mapOrderType);
            }
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(TAG, "queryPayChangeBill NumberFormatException", false);
        }
    }

    public final List<PayChangeBillInfo> buildBillInfos(List<PayChangeMonthlyTradeInfo> list, int orderType) {
        // Clearing first means the returned list holds only this response's rows.
        this.billInfos.clear();
        for (int monthIndex = 0; monthIndex < list.size(); monthIndex++) {
            PayChangeMonthlyTradeInfo payChangeMonthlyTradeInfo = list.get(monthIndex);
            // A month with a null or empty trade list adds nothing, not even a header row.
            if (!(list.get(monthIndex).getTradeInfos() == null || list.get(monthIndex).getTradeInfos().size() == 0)) {
                for (int tradeIndex = 0; tradeIndex < payChangeMonthlyTradeInfo.getTradeInfos().size(); tradeIndex++) {
                    PayChangeTradeInfo payChangeTradeInfo = payChangeMonthlyTradeInfo.getTradeInfos().get(tradeIndex);
                    PayChangeBillInfo payChangeBillInfo = new PayChangeBillInfo();
                    // The header fields go onto a trade row itself rather than a separate item, so
                    // a month still yields exactly one row per trade.
                    if (tryMarkMonth(orderType, payChangeMonthlyTradeInfo.getDate())) {
                        payChangeBillInfo.setMonthlyItem(true);
                        payChangeBillInfo.setDate(buildMonthTitle(payChangeMonthlyTradeInfo.getDate()));
                        payChangeBillInfo.setTotalOutAmount(buildMonthlyExpenseText(orderType, payChangeMonthlyTradeInfo.getTotalOutAmount()));
                        payChangeBillInfo.setTotalInAmount(buildMonthlyIncomeText(orderType, payChangeMonthlyTradeInfo.getTotalInAmount()));
                    }
                    payChangeBillInfo.setMonthCurrencyCode(payChangeMonthlyTradeInfo.getCurrencyCode());
                    payChangeBillInfo.setOrderType(payChangeTradeInfo.getOrderType());
                    payChangeBillInfo.setItemId(payChangeTradeInfo.getItemId());
                    payChangeBillInfo.setTransactionNo(payChangeTradeInfo.getTransactionNo());
                    payChangeBillInfo.setFundFlow(payChangeTradeInfo.getFundFlow());
                    // The amount is first normalized to two decimals; buildAmountText then adds
                    // thousands grouping and the in or out wording.
                    payChangeBillInfo.setAmount(buildAmountText(payChangeTradeInfo.getFundFlow(), PaychangeMoneyUtil.getInstance().formatTwoDecimals(payChangeTradeInfo.getAmount())));
                    payChangeBillInfo.setOrderStatus(payChangeTradeInfo.getOrderStatus());
                    // An empty finish time falls back to the creation time before conversion to
                    // the slash date-time format.
                    payChangeBillInfo.setFinishTime(PaychangeDateUtil.getInstance().toSlashDateTime(TextUtils.isEmpty(payChangeTradeInfo.getFinishTime()) ? payChangeTradeInfo.getCreateTime() : payChangeTradeInfo.getFinishTime()));
                    payChangeBillInfo.setTransParty(payChangeTradeInfo.getTransParty());
                    payChangeBillInfo.setCompanyName(payChangeTradeInfo.getMerchant());
                    payChangeBillInfo.setProductName(payChangeTradeInfo.getProductName());
                    payChangeBillInfo.setRemark(TextUtils.isEmpty(payChangeTradeInfo.getRemark()) ? "" : payChangeTradeInfo.getRemark());
                    payChangeBillInfo.setOrderDesc(buildOrderDesc(payChangeTradeInfo.getOrderType(), payChangeTradeInfo.getFundFlow()));
                    payChangeBillInfo.setRedPackage(payChangeTradeInfo.getRedPackage());
                    this.billInfos.add(payChangeBillInfo);
                }
            }
        }
        LogPayChange.logWarnMessage("PayChangeBillInfoPresenter refresh bill info size :" + this.billInfos.size(), false);
        return this.billInfos;
    }

    public final String buildAmountText(String fundFlow, String amount) {
        // Only exactly "IN" counts as income; "OUT", null or any other flow uses the outgoing
        // format.
        if (TextUtils.equals(fundFlow, "IN")) {
            return this.context.getString(R.string.paychange_bill_info_ammount_in_new, new Object[]{PaychangeMoneyUtil.getInstance().formatThousands(amount)});
        }
        return this.context.getString(R.string.paychange_bill_info_ammount_out_new, new Object[]{PaychangeMoneyUtil.getInstance().formatThousands(amount)});
    }

    public final String buildOrderDesc(String orderType, String fundFlow) {
        // Types "1", "2", "8" and "11" get text that depends on fund flow. "3" through "7", "10",
        // "12", "98" and "99" each map to one fixed string. Anything else, such as "9", "13", "97"
        // or null, gets the generic "others" title.
        if (TextUtils.equals(orderType, "1")) {
            return buildRedEnvelopeDesc(fundFlow);
        }
        if (TextUtils.equals(orderType, "2")) {
            return buildTransferDesc(fundFlow);
        }
        if (TextUtils.equals(orderType, "3")) {
            return this.context.getString(R.string.paychange_recharge_value);
        }
        if (TextUtils.equals(orderType, "4")) {
            return this.context.getString(R.string.paychange_withdraw_value);
        }
        if (TextUtils.equals(orderType, "5") || TextUtils.equals(orderType, "6")) {
            return this.context.getString(R.string.paychange_bill_item_desc_payment);
        }
        if (TextUtils.equals(orderType, PayChangeBillConstant.ORDER_TYPE_CHANGE_CARD)) {
            return this.context.getString(R.string.paychange_bill_item_desc_change_card);
        }
        if (TextUtils.equals(orderType, PayChangeBillConstant.REFUND_ORDER_TYPE)) {
            return this.context.getString(R.string.paychange_bill_item_desc_refund);
        }
        if (TextUtils.equals(orderType, PayChangeBillConstant.TRANSFER_REFUND_ORDER_TYPE)) {
            return this.context.getString(R.string.paychange_bill_item_desc_transfer_refund);
        }
        if (TextUtils.equals(orderType, PayChangeBillConstant.ORDER_TYPE_CHANGE_ORDER_TYPE)) {
            return this.context.getString(R.string.paychange_bill_item_desc_order_type_change);
        }
        if (TextUtils.equals(orderType, "8")) {
            return buildFinanceDesc(fundFlow);
        }
        if (TextUtils.equals(orderType, PayChangeBillConstant.ORDER_TYPE_LOAN)) {
            return buildLoanDesc(fundFlow);
        }
        return TextUtils.equals(orderType, "12") ? this.context.getString(R.string.paychange_bill_item_desc_open_account) : this.context.getString(R.string.paychange_bill_fragment_title_others);
    }

    public final String buildMonthTitle(String date) {
        // date is read as yyyyMM and split into year and month for the resource string; for
        // example, "202402" gives "2024" and "02".
        return this.context.getString(R.string.bankcard_creditcard_bill_item_desc_month_time, new Object[]{PaychangeDateUtil.convertTimeFormat(date, "yyyyMM", "yyyy"), PaychangeDateUtil.convertTimeFormat(date, "yyyyMM", "MM")});
    }

    public final String buildFinanceDesc(String fundFlow) {
        if (TextUtils.equals(fundFlow, "IN")) {
            return this.context.getString(R.string.paychange_finance_unsubscribe_head);
        }
        return this.context.getString(R.string.paychange_finance_subscribe_head);
    }

    public final String buildLoanDesc(String fundFlow) {
        if (TextUtils.equals(fundFlow, "IN")) {
            return this.context.getString(R.string.paychange_loan_repayment);
        }
        return this.context.getString(R.string.paychange_loan_detail_repay_button);
    }

    public final String buildMonthlyIncomeText(int orderType, String amount) {
        String normalizedAmount = PaychangeMoneyUtil.getInstance().formatTwoDecimals(amount);
        // Order type 12 is what tab 0 maps to, so only that tab uses the recharge-specific income
        // wording.
        if (orderType == 12) {
            return PayChangeCommonUtil.getFormattedString(this.context, R.string.paychange_bill_item_desc_monthly_income_recharge, PaychangeMoneyUtil.getInstance().formatThousands(normalizedAmount));
        }
        return PayChangeCommonUtil.getFormattedString(this.context, R.string.paychange_bill_item_desc_monthly_income_common, PaychangeMoneyUtil.getInstance().formatThousands(normalizedAmount));
    }

    public final String buildMonthlyExpenseText(int orderType, String amount) {
        String normalizedAmount = PaychangeMoneyUtil.getInstance().formatTwoDecimals(amount);
        // Likewise, order type 12 from tab 0 selects the withdraw-specific expenditure wording.
        if (orderType == 12) {
            return PayChangeCommonUtil.getFormattedString(this.context, R.string.paychange_bill_item_desc_monthly_expenditure_withdraw, PaychangeMoneyUtil.getInstance().formatThousands(normalizedAmount));
        }
        return PayChangeCommonUtil.getFormattedString(this.context, R.string.paychange_bill_item_desc_monthly_expenditure_common, PaychangeMoneyUtil.getInstance().formatThousands(normalizedAmount));
    }

    public final String buildRedEnvelopeDesc(String fundFlow) {
        if (TextUtils.equals(fundFlow, "IN")) {
            return this.context.getString(R.string.paychange_bill_item_desc_red_envelope_in);
        }
        return this.context.getString(R.string.paychange_bill_item_desc_red_envelope_out);
    }

    public final String buildTransferDesc(String fundFlow) {
        if (TextUtils.equals(fundFlow, "IN")) {
            return this.context.getString(R.string.paychange_bill_item_desc_transfer_in);
        }
        return this.context.getString(R.string.bankcard_euob_transfer);
    }

    public final void handleQueryResponse(QueryPayChangeBillResponse queryPayChangeBillResponse, int orderType, boolean isFirstPage) {
        // Success with at least one trade shows the built rows. Success without trades shows null
        // on a later page but refreshes the fragment on the first page. Any non-zero code, the -99
        // placeholder included, refreshes the fragment on any page.
        if (queryPayChangeBillResponse.getReturnCode() == 0) {
            if (!queryPayChangeBillResponse.getMonthlyTrades().isEmpty()) {
                LogPayChange.logWarnMessage("PayChangeBillInfoPresenter query bill info success" + queryPayChangeBillResponse.getMonthlyTrades().size(), false);
                if (hasTradeInfos(queryPayChangeBillResponse.getMonthlyTrades())) {
                    // buildBillInfos receives the whole month list and skips empty months itself.
                    this.view.showBills(orderType, buildBillInfos(queryPayChangeBillResponse.getMonthlyTrades(), orderType));
                } else if (!isFirstPage) {
                    this.view.showBills(orderType, null);
                } else {
                    this.view.refreshFragment(orderType);
                }
            } else if (!isFirstPage) {
                this.view.showBills(orderType, null);
            } else {
                this.view.refreshFragment(orderType);
            }
        } else {
            LogPayChange.logInfo(TAG, "PayChangeBillInfoPresenter query bill info failed", false);
            this.view.refreshFragment(orderType);
        }
    }

    /**
     * Returns true if any month has a non-null, non-empty trade list. It returns false for an
     * empty list or one whose months are all empty.
     */
    public final boolean hasTradeInfos(List<PayChangeMonthlyTradeInfo> list) {
        boolean hasTrades = false;
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i).getTradeInfos() == null || list.get(i).getTradeInfos().size() == 0)) {
                hasTrades = true;
            }
        }
        return hasTrades;
    }

    // Only the first item of a month that is not shown yet carries the month header.
    public final boolean tryMarkMonth(int orderType, String date) {
        // The header decision reads the dates the view has recorded for this order type.
        // showErrorMessage is called with the date before true is returned, so the header state
        // lives in the view, not in this presenter.
        if (this.view.getQueryDates(orderType).contains(date)) {
            return false;
        }
        this.view.showErrorMessage(orderType, date);
        return true;
    }

    public final void doQueryBill(String bankId, String itemId, int orderType, String endDate, String queryDate) {
        // The request carries the device udid plus the caller's bank id, item id, order type as a
        // string, end date and query date.
        String udid = PhoneDeviceUtil.getUdid(this.context);
        QueryPayChangeBillRequest queryPayChangeBillRequest = new QueryPayChangeBillRequest();
        queryPayChangeBillRequest.setDeviceId(udid);
        queryPayChangeBillRequest.setBankId(bankId);
        queryPayChangeBillRequest.setItemId(itemId);
        queryPayChangeBillRequest.setOrderType(String.valueOf(orderType));
        queryPayChangeBillRequest.setEndDate(endDate);
        queryPayChangeBillRequest.setQueryDate(queryDate);
        // The service call returns its response directly, so it runs on the thread executing
        // doQueryBill, here the pooled runnable from queryBill.
        QueryPayChangeBillResponse queryBill = new PayChangeBillServiceImp(this.context).queryBill(queryPayChangeBillRequest);
        if (queryBill == null) {
            LogPayChange.logDebug(TAG, "queryPayChangeBill response is null.", false);
            queryBill = new QueryPayChangeBillResponse();
            queryBill.returnCode = -99;
        }
        // BI is reported before the view is updated, and it also receives the -99 placeholder for
        // a missing response.
        reportQueryBi(queryBill);
        // A null itemId is treated as the first page: the progress bar is hidden, and empty
        // results refresh the fragment instead of showing null.
        if (itemId == null) {
            this.view.showLoadingProgressBar(false);
            handleQueryResponse(queryBill, orderType, true);
            return;
        }
        handleQueryResponse(queryBill, orderType, false);
    }

    public final void reportQueryBi(QueryPayChangeBillResponse queryPayChangeBillResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_011", "Wallet_paychange_011001");
        sceneInfo.setBankId(this.bankId);
        int returnCode = queryPayChangeBillResponse.getReturnCode();
        String resultFlag = "-1";
        // Any -99 response, whether the placeholder or a server value, is reported with the fixed
        // null-response text, an empty error code and failure flag "-1".
        if (-99 == returnCode) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(queryPayChangeBillResponse.getReturnCode()), "QueryPayChangeBillResponse is null", "", resultFlag);
            return;
        }
        String returnCodeText = String.valueOf(queryPayChangeBillResponse.getReturnCode());
        String resultDesc = queryPayChangeBillResponse.getResultDesc();
        String errorCode = queryPayChangeBillResponse.getErrorCode();
        // The flag becomes "0" only for return code 0. Every other code reports "-1", along with
        // the server's description and error code.
        if (queryPayChangeBillResponse.getReturnCode() == 0) {
            resultFlag = "0";
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, returnCodeText, resultDesc, errorCode, resultFlag);
    }
}
