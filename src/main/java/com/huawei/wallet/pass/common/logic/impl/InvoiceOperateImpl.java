/*
 * Invoice pass implementation, normally reached through getInstance. Add, delete, query and update
 * each wrap the request, the stored application context and the shared PassTableOperator in a
 * Runnable from the invoice package. They submit it to ThreadPoolFactory under type 10010 and
 * return at once. Results reach the PassCallBack later on a pool thread.
 */
package com.huawei.wallet.pass.common.logic.impl;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.logic.api.PassOperateApi;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.logic.callback.GetPassJwtDataCallBack;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.AddInvoiceThread;
import com.huawei.wallet.pass.common.logic.invoice.DeleteInvoiceThread;
import com.huawei.wallet.pass.common.logic.invoice.QueryInvoiceThread;
import com.huawei.wallet.pass.common.logic.invoice.UpdateInvoiceThread;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;

public class InvoiceOperateImpl implements PassOperateApi {
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "InvoiceOperateImpl";
    /**
     * volatile, so under double-checked locking a thread that sees a non-null instance also sees
     * its constructed fields.
     */
    public static volatile InvoiceOperateImpl instance = null;
    public Context context;
    public PassTableOperator tableOperator;

    /**
     * Keeps the application context, so the long-lived singleton does not hold a shorter-lived
     * context. One PassTableOperator is shared by every Runnable this instance submits.
     */
    public InvoiceOperateImpl(Context context) {
        this.context = context.getApplicationContext();
        this.tableOperator = new PassTableOperator();
    }

    /**
     * The outer check avoids locking once the instance exists. The check inside the lock stops two
     * racing threads from both constructing it. Only the first caller's context is kept; later
     * context arguments are ignored.
     */
    public static PassOperateApi getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new InvoiceOperateImpl(context);
                }
            }
        }
        return instance;
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void deletePass(PassInfo passInfo, PassCallBack passCallBack) {
        // DeleteInvoiceThread calls passCallBack from the pool thread, not from the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "deletePass", new DeleteInvoiceThread(passInfo, passCallBack, this.context, this.tableOperator));
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void queryPassFromServer(PassInfo passInfo, PassCallBack passCallBack) {
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void addPass(PassInfo passInfo, PassCallBack passCallBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "addPass", new AddInvoiceThread(passInfo, passCallBack, this.context, this.tableOperator));
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void queryPass(PassInfo passInfo, PassCallBack passCallBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryPass", new QueryInvoiceThread(passInfo, passCallBack, this.context, this.tableOperator));
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void getPassJwtData(String str, GetPassJwtDataCallBack getPassJwtDataCallBack) {
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void addPassByJwt(int i, String str, AddPassCallBack addPassCallBack) {
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void updatePass(PassInfo passInfo, PassCallBack passCallBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "updatePass", new UpdateInvoiceThread(passInfo, passCallBack, this.context, this.tableOperator));
    }
}
