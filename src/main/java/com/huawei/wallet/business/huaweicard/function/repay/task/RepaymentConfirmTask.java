/*
 * Confirms a repayment only after checking the amount against the bill fetched from the server. A
 * null request gets return code 1 and no network call. Otherwise findMatchingBill loads the bill
 * list, and checkBillAmount rejects the request with -100 when no bill matches or the repay amount
 * exceeds the amount still due. Only after that check passes is client pass info built from
 * clientPass and passType, set on the request, and the confirm call made, with -99 standing in for
 * a null reply. The callback, if set, receives exactly one response on every path.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

/**
 * Repayment confirm task
 */
public class RepaymentConfirmTask implements WalletRunnable {
    public static final String logTag = "RepaymentConfirmTask";

    /**
     * Every field is final, so the task's inputs cannot change between construction and run.
     */
    public final WeakReference<Context> contextRef;

    public final HCardRepayConfirmRequest request;

    public final String clientPass;

    public final int passType;

    public final ResultCall<HCardRepayConfirmResponse> callback;

    public RepaymentConfirmTask(Context context, HCardRepayConfirmRequest request, String clientPass, int passType, ResultCall<HCardRepayConfirmResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.clientPass = clientPass;
        this.passType = passType;
        this.callback = callback;
    }

    @Override
    public void run() {
        CardServerBaseResponse response;
        //req check
        if (request == null) {
            response = new HCardRepayConfirmResponse();
            response.setReturnCode(1);
        } else {
            // The bill check runs first, so a rejected amount never builds pass info or reaches
            // the confirm call.
            if (checkBillAmount()) {
                RepaymentService service = new RepaymentServiceImpl(contextRef.get());
                // The pass info is written onto the caller's request object, so the caller sees it
                // set after run.
                ClientPassInfo info = HuaweiCardCommonUtil.buildClientPassInfo(clientPass, passType);
                request.setClientPassInfo(info);
                response = service.confirmRepayment(request);
                // A null confirm reply is logged and turned into -99 so the callback still gets an
                // object.
                if (response == null) {
                    LogHuaweiCard.error(logTag, "confirm response of repay is null", false);
                    response = new HCardRepayConfirmResponse();
                    response.setReturnCode(-99);
                }
            } else {
                // -100 covers both a missing matching bill and an amount larger than the amount
                // due.
                response = new HCardRepayConfirmResponse();
                response.setReturnCode(-100);
            }

        }

        if (callback != null) {
            ResultCall<HCardRepayConfirmResponse> resultCall = callback;
            resultCall.onResult((HCardRepayConfirmResponse) response);
        }
    }

    /**
     * Returns true only when a matching bill exists and the repay amount does not exceed its
     * amount due; for example 500 against 300 due fails, while 300 against 300 passes.
     */
    public final boolean checkBillAmount() {
        BillInfo billInfo = findMatchingBill();
        if (billInfo == null) {
            LogHuaweiCard.error(logTag, "can't get bill from server", false);
            return false;
        }

        // The comparison is strict, so repaying exactly the full amount due is allowed.
        if (request.getRepayAmt() > billInfo.getToPaidAmt()) {
            LogHuaweiCard.error(logTag, "amount to be repaid is larger than amount of bill", false);
            return false;
        }

        return true;
    }

    /**
     * Queries the server with the request's bank id and returns the first bill matching the
     * request, or null when the list is empty or nothing matches.
     */
    public final BillInfo findMatchingBill() {
        BillQueryParameter parameter = new BillQueryParameter();
        parameter.setBindId(request.getBankId());
        // Uses the same period start as RepaymentQueryTask's server query, so both tasks see the
        // same bill list.
        parameter.setPeriodStart("1");
        HCardBillQueryResponse response = HcBillInfoModel.getInstance().queryBillInfo(parameter);
        // An empty or missing list ends the search before any matching is attempted.
        if (ListUtils.isEmpty(response.getBills())) {
            LogHuaweiCard.error(logTag, "query bill info from server failed", false);
            return null;
        }

        for (BillInfo bill : response.getBills()) {
            // For the one bank id tested here, bills are matched by status and the first with the
            // request's status wins; for every other bank id the bill id must match.
            if (TextUtils.equals(request.getBankId(), "CGB")) {
                if (TextUtils.equals(bill.getBillStatus(), request.getBillStatus())) {
                    return bill;
                }

                continue;
            }

            if (TextUtils.equals(bill.getBillId(), request.getBillId())) {
                return bill;
            }
        }

        // Reached when the list was non-empty but no bill matched by status or id.
        LogHuaweiCard.error(logTag, "get bill from server failed because billId didn't match", false);
        return null;
    }
}
