/*
 * Deletes an invoice header pass. run first asks the pass SDK through IPassManagerImpl, and only
 * when that check succeeds does it remove the local row and report the remaining passes. On any
 * SDK-side failure the local table is left untouched.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public class DeleteInvoiceThread implements Runnable {
    public static final String TAG = "DeleteInvoiceThread";
    public PassCallBack callBack;
    public Context context;
    public PassInfo passInfo;
    public PassTableOperator tableOperator;

    public DeleteInvoiceThread(PassInfo passInfo, PassCallBack passCallBack, Context context, PassTableOperator passTableOperator) {
        this.passInfo = passInfo;
        this.callBack = passCallBack;
        this.context = context;
        this.tableOperator = passTableOperator;
    }

    /**
     * Removes rows by transactionId, the pass id stored when the invoice was added. It then
     * reports the status "1" rows of the same passType, ordered by revision.
     */
    public final void deleteAndQuery() {
        this.tableOperator.delete("transactionId", this.passInfo.getTransactionId());
        this.callBack.onSuccess(this.tableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{this.passInfo.getPassType(), Integer.toString(1)}, "revision", false));
    }

    /**
     * Rebuilds PassDataInfo from the header JSON. If that fails to parse, or getPassCountLegacy
     * for its type identifier and organization pass id returns anything but 0, onError(-99) is
     * sent. Returning false then stops run before the local delete.
     */
    public final boolean deletePassFromSdk() {
        PassDataInfo passDataInfo = (PassDataInfo) GsonHelper.fromJson(this.context, InvoiceDataAdapter.getInvoiceHeaderJson(this.context, this.passInfo), PassDataInfo.class, TAG);
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "deletePassSdk passDataInfo == null ", false);
            this.callBack.onError(-99);
            return false;
        } else if (new IPassManagerImpl().getPassCountLegacy(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) == 0) {
            return true;
        } else {
            LogC.infoWithFlag(TAG, "deleteInvoice failed!", false);
            this.callBack.onError(-99);
            return false;
        }
    }

    @Override
    public void run() {
        if (deletePassFromSdk()) {
            deleteAndQuery();
        }
        LogC.infoWithFlag(TAG, this.context.getPackageName(), false);
    }
}
