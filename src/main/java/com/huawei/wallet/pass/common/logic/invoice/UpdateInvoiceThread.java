/*
 * Refreshes one invoice header against the server and stores the result. run calls updateInvoice,
 * which rebuilds the header JSON from the stored pass, gets a sign value for it from
 * IPassManagerImpl and requests invoice info with that value. On return code 0 the pass's revision
 * becomes the invoice create time, and saveAndNotify writes it and reports the reread list; every
 * failure goes to callBack.onError.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;

import java.util.List;

public class UpdateInvoiceThread implements Runnable {

    public static final String LOG_TAG = "UpdateInvoiceThread";
    public PassInfo passInfo;
    public PassCallBack callBack;
    public Context context;
    public PassTableOperator passTableOperator;

    public UpdateInvoiceThread(PassInfo passInfo, PassCallBack callBack, Context context, PassTableOperator passTableOperator) {
        this.passInfo = passInfo;
        this.callBack = callBack;
        this.context = context;
        this.passTableOperator = passTableOperator;
    }

    /**
     * Updates the row with the same transaction id, then reports all status-1 rows of the pass's
     * type ordered by revision. callBack must be non-null, as nothing in this class checks it.
     */
    public final void saveAndNotify() {
        passTableOperator.update(passInfo, new String[]{"transactionId"},
            new String[]{passInfo.getTransactionId()});
        List<PassInfo> resultInfo;
        resultInfo = passTableOperator.getAllItems(new String[]{"passType", "status"},
                new String[]{passInfo.getPassType(), Integer.toString(1)}, "revision", false);
        callBack.onSuccess(resultInfo);
    }

    public final void updateInvoice() {
        // the update needs a network connection
        if (!Util.isNetworkAvailable(context)) {
            // -1 marks a missing network, while -99 marks a sign or server failure.
            callBack.onError(-1);
            return;
        }
        // serialNo holds the rebuilt header JSON, which is null when the stored pass data doesn't
        // parse.
        String serialNo = InvoiceDataAdapter.getInvoiceHeaderJson(context, passInfo);
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        String signMsg = iPassManager.getPassValue(serialNo);
        if (TextUtils.isEmpty(signMsg)) {
            LogC.infoWithFlag(LOG_TAG, "updateInvoice invoiceSign failed ", false);
            callBack.onError(-99);
            return;
        }
        InvoiceResponseInfo invoiceResponseInfo = iPassManager.getInvoiceInfo("HuaweiWallet", signMsg);
        if (invoiceResponseInfo.getInvoiceReturnCode() == 0) {
            LogC.infoWithFlag(LOG_TAG, "updateInvoice addAndUpdateByInvoice success ", false);
            // Only the revision changes, and the stored pass data stays as it was.
            passInfo.setRevision(invoiceResponseInfo.getInvoiceCreateTime());
            saveAndNotify();
        } else {
            LogC.infoWithFlag(LOG_TAG, "updateInvoice addAndUpdateByInvoice failed ", false);
            callBack.onError(-99);
            return;
        }
    }

    @Override
    public void run() {
        updateInvoice();
        LogC.infoWithFlag(LOG_TAG, context.getPackageName(), false);
    }
}
