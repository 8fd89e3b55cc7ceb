/*
 * Adds an invoice header pass as a Runnable. After a network check it builds header JSON from the
 * PassInfo, turns it into a pass value and submits that through IPassManagerImpl. On a zero return
 * code it stores the pass locally and reports the refreshed list. Each failure step ends with one
 * onError call, and success with one onSuccess.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;

public class AddInvoiceThread implements Runnable {
    public static final String TAG = "AddInvoiceThread";
    public PassCallBack callBack;
    public Context context;
    public PassInfo passInfo;
    public PassTableOperator tableOperator;

    public AddInvoiceThread(PassInfo passInfo, PassCallBack passCallBack, Context context, PassTableOperator passTableOperator) {
        this.passInfo = passInfo;
        this.callBack = passCallBack;
        this.context = context;
        this.tableOperator = passTableOperator;
    }

    public final void addPassFlow() {
        addPassRequest();
        LogC.infoWithFlag(TAG, this.context.getPackageName(), false);
    }

    /**
     * Creates a PassTableOperator if none was passed and inserts the enriched pass. It then
     * reports every row of the same passType with status "1", ordered by revision, so the caller
     * gets the full list, not just the new item.
     */
    public final void insertAndQuery() {
        if (this.tableOperator == null) {
            this.tableOperator = new PassTableOperator();
        }
        this.tableOperator.insert(this.passInfo);
        this.callBack.onSuccess(this.tableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{this.passInfo.getPassType(), Integer.toString(1)}, "revision", false));
    }

    /**
     * Error codes by step: no network gives -1, empty header JSON gives -99, and an empty pass
     * value gives 2. A non-zero invoice return code is passed through unchanged, so a return code
     * of 5 becomes onError(5).
     */
    public final void addPassRequest() {
        if (!Util.isNetworkAvailable(this.context)) {
            this.callBack.onError(-1);
            return;
        }
        String invoiceHeaderJson = InvoiceDataAdapter.getInvoiceHeaderJson(this.context, this.passInfo);
        if (TextUtils.isEmpty(invoiceHeaderJson)) {
            LogC.infoWithFlag(TAG, "addPass getIPassData failed ", false);
            this.callBack.onError(-99);
            return;
        }
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        String passValue = iPassManagerImpl.getPassValue(invoiceHeaderJson);
        if (TextUtils.isEmpty(passValue)) {
            LogC.infoWithFlag(TAG, "addPass invoiceSign failed ", false);
            this.callBack.onError(2);
            return;
        }
        InvoiceResponseInfo invoiceInfo = iPassManagerImpl.getInvoiceInfo("HuaweiWallet", passValue);
        if (invoiceInfo.getInvoiceReturnCode() == 0) {
            // Before the insert, the pass takes the current account's user id, the invoice
            // creation time as its revision and the returned pass id as its transactionId. Later
            // deletes and updates match rows on that transactionId.
            this.passInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
            this.passInfo.setRevision(invoiceInfo.getInvoiceCreateTime());
            this.passInfo.setTransactionId(invoiceInfo.getPassId());
            insertAndQuery();
            return;
        }
        LogC.infoWithFlag(TAG, "addPass addAndUpdateByInvoice failed ", false);
        this.callBack.onError(invoiceInfo.getInvoiceReturnCode());
    }

    @Override
    public void run() {
        addPassFlow();
    }
}
