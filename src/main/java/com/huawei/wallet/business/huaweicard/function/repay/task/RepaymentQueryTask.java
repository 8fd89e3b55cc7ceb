/*
 * Finds the bill to show for repayment for one bank id and reports it to a ResultCall once or
 * twice. run first looks for bills passed in the activity's intent, or falls back to the cache,
 * and reports a selected cached bill at once. It then queries the server, selects again, and
 * reports the server bill only when there was no cached bill or when the bill id, amount due or
 * instalment flag differ. When neither source yields a bill, a single response with a null bill
 * and code -99 is sent. Selection is by an explicit status when one is set; otherwise it prefers a
 * status "1" bill with money due over a status "2" bill.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前账单
 */
public class RepaymentQueryTask implements WalletRunnable {
    public static final String logTag = "RepaymentQueryTask";

    public WeakReference<Context> contextRef;

    public String bankId;

    public ResultCall<RepaymentQueryResponse> callback;

    /**
     * When non-empty, bills are chosen by this exact status; when empty or null, pickCurrentBill
     * decides.
     */
    public String billStatus;

    public RepaymentQueryTask(Context context, String bankId, ResultCall<RepaymentQueryResponse> callback) {
        // Only an Activity has an intent to read the status from; for other contexts a null intent
        // is wrapped.
        Intent intent = null;
        if (context instanceof Activity) {
            intent = ((Activity) context).getIntent();
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        String billStatus = safeIntent.getStringExtra("status");
        initFields(context, bankId, callback, billStatus);
    }

    public RepaymentQueryTask(Context context, String bankId, ResultCall<RepaymentQueryResponse> callback, String billStatus) {
        initFields(context, bankId, callback, billStatus);
    }

    /**
     * Shared by both constructors so each sets the same four fields.
     */
    public void initFields(Context context, String bankId, ResultCall<RepaymentQueryResponse> callback, String billStatus) {
        this.contextRef = new WeakReference<>(context);
        this.bankId = bankId;
        this.callback = callback;
        this.billStatus = billStatus;
    }

    @Override
    public void run() {
        List<BillInfo> bills = null;
        LogHuaweiCard.info(logTag, "into query repayment task", false);

        BillInfo cacheBill = null;

        // The intent is tried first, and the cache only when the intent yields null or an empty
        // list.
        bills = getBillsFromIntent();
        if (bills == null || bills.isEmpty()) {
            LogHuaweiCard.info(logTag, "try to get bills from cache...", false);
            bills = HcBillInfoModel.getInstance().getCurrentBillsOfCache(bankId);
        }

        // The cached pick is reported immediately, so the screen can show data before the server
        // reply.
        cacheBill = selectBill(bills);
        if (cacheBill != null) {
            LogHuaweiCard.info(logTag, "callback bill in cache first...", false);
            returnBill(cacheBill);
        }

        // Runs even after a cached bill was reported, so the server result can replace it.
        BillInfo serverBill = selectBill(queryBillsFromServer());
        if (serverBill != null) {
            // With no earlier report, the server bill is sent as the first and only result.
            if (cacheBill == null) {
                LogHuaweiCard.info(logTag, "return newBill(newBill != null, curBill == null)", false);
                returnBill(serverBill);
                return ;
            }

            // Each of these checks sends a second result only when something shown would change;
            // if all three match, nothing more is sent.
            if (!TextUtils.equals(serverBill.getBillId(), cacheBill.getBillId())) {
                LogHuaweiCard.info(logTag, "return newBill(newBill.billId != curBill.billId)", false);
                returnBill(serverBill);
                return ;
            }

            // For example a cached bill with 300 due and a server bill with 120 due under the same
            // id triggers a second report.
            if (serverBill.getToPaidAmt() != cacheBill.getToPaidAmt()) {
                LogHuaweiCard.info(logTag, "return newBill(newBill.toPaid != curBill.toPaid)", false);
                returnBill(serverBill);
                return ;
            }

            if (serverBill.getIsAllowInstalment() != cacheBill.getIsAllowInstalment()) {
                LogHuaweiCard.info(logTag, "return newBill(newBill.instalmentFlag != curBill.instalmentFlag)", false);
                returnBill(serverBill);
                return ;
            }
        } else if (cacheBill == null) {
            LogHuaweiCard.warn(logTag, "return no Bill(newBill == null, curBill == null)", false);
            returnBill(null);
        }

    }

    /**
     * Returns an empty list when the context is not an Activity or the intent's bank id differs
     * from this task's, and otherwise the parcelled bill list, which may be null.
     */
    public final List<BillInfo> getBillsFromIntent() {
        Context context = contextRef.get();
        if (!(context instanceof Activity)) {
            LogHuaweiCard.warn(logTag, "context isn't activity", false);
            return new ArrayList<>();
        }

        Activity activity = (Activity) context;
        String bankId = new SafeIntent(activity.getIntent()).getStringExtra("intent_key_bill_bank_id");
        // Guards against showing bills that an intent carried for a different bank.
        if (!TextUtils.equals(bankId, this.bankId)) {
            LogHuaweiCard.warn(logTag, "the bankId of intent doesn't match current bankId", false);
            return new ArrayList<>();
        }

        LogHuaweiCard.warn(logTag, "got bills from intent", false);
        return new SafeIntent(activity.getIntent()).getParcelableArrayListExtra("bill");
    }

    /**
     * Returns null for a null or empty list; otherwise defers to status matching or to
     * pickCurrentBill.
     */
    public final BillInfo selectBill(List<BillInfo> bills) {
        if (bills == null || bills.isEmpty()) {
            LogHuaweiCard.error(logTag, "query bill info failed", false);
            return null;
        }

        BillInfo bill;
        // An explicit status overrides the due-amount preference in pickCurrentBill.
        if (!TextUtils.isEmpty(billStatus)) {
            bill = findBillByStatus(bills);
        } else {
            bill = pickCurrentBill(bills);
        }

        return bill;
    }

    /**
     * Code 0 goes with a bill and -99 with null, so receivers can branch on the code alone.
     */
    public final void returnBill(BillInfo billInfo) {
        RepaymentQueryResponse response = new RepaymentQueryResponse();
        response.setBillInfo(billInfo);
        if (response.getBillInfo() != null) {
            response.setReturnCode(0);
        } else {
            response.setReturnCode(-99);
        }

        callback.onResult(response);
    }

    /**
     * Returns the server's bill list, or an empty list after showing the stop-service error dialog
     * when the list is empty.
     */
    public final List<BillInfo> queryBillsFromServer() {
        BillQueryParameter parameter = new BillQueryParameter();
        parameter.setBindId(bankId);
        parameter.setPeriodStart("1");
        HCardBillQueryResponse response = HcBillInfoModel.getInstance().queryBillInfo(parameter);
        if ((ListUtils.isEmpty(response.getBills()))) {
            LogHuaweiCard.error(logTag, "query bill info from server failed!", false);
            // The dialog is shown from this task's thread with the failed response.
            StopServicesDialogManager.showStopServiceErrorDialog(contextRef.get(), response);
            return new ArrayList<>();
        }

        // A BI event is reported only when the server returned bills.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008001", response.getReturnCode() + "", response.getErrorCodeMsg("get billList success when opening repay page"), response.getErrorCode(), "1", new BiExtendData(bankId, null));
        return response.getBills();
    }

    /**
     * Returns the first bill whose status equals billStatus exactly, or null.
     */
    public final BillInfo findBillByStatus(List<BillInfo> bills) {
        for (BillInfo bill : bills) {
            if (TextUtils.equals(bill.getBillStatus(), billStatus)) {
                return bill;
            }
        }


        return null;
    }

    /**
     * Later bills with the same status overwrite earlier ones, so the last of each wins. For
     * example a status "1" bill with 0 due and a status "2" bill with 120 due returns the status
     * "2" bill.
     */
    public final BillInfo pickCurrentBill(List<BillInfo> bills) {
        BillInfo currentBill = null;
        BillInfo collectingBill = null;

        for (BillInfo bill : bills) {
            if ("1".equals(bill.getBillStatus())) {
                currentBill = bill;
                continue;
            }

            if ("2".equals(bill.getBillStatus())) {
                collectingBill = bill;
                continue;
            }

            // Bills with any other status are logged and ignored.
            LogHuaweiCard.error(logTag, "the status of bill isn't correct!", false);
        }

        // Amount due must be positive; a status "1" bill with nothing due falls through.
        if (currentBill != null && currentBill.getToPaidAmt() > 0) {
            return currentBill;
        }

        if (collectingBill != null && collectingBill.getToPaidAmt() > 0) {
            return collectingBill;
        }

        LogHuaweiCard.error(logTag, "the information of bill isn't correct.", false);
        // Falls back to the status "2" bill even with nothing due, or to null when there was none,
        // even if a status "1" bill existed.
        return collectingBill;
    }
}
