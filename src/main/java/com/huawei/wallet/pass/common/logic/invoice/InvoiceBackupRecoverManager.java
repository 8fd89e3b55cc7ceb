/*
 * Starts backup recovery for invoice data. startBackupRecover first registers the two recovery
 * operators as callbacks on a QueryTrusteeshipPassManager, then starts that manager's asynchronous
 * trusteeship query. Both operators are therefore registered before the query begins, and the
 * method itself returns without waiting for results.
 */
package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.InvoiceTitleBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.NuoNuoBackupRecoverOperator;

public class InvoiceBackupRecoverManager {
    public Context context;
    public NuoNuoBackupRecoverOperator nuoNuoOperator;
    public InvoiceTitleBackupRecoverOperator titleOperator;
    public QueryTrusteeshipPassManager trusteeshipManager;

    public InvoiceBackupRecoverManager(Context context) {
        this.context = context;
        this.nuoNuoOperator = new NuoNuoBackupRecoverOperator(context);
        this.titleOperator = new InvoiceTitleBackupRecoverOperator(context);
        this.trusteeshipManager = new QueryTrusteeshipPassManager();
    }

    public void startBackupRecover() {
        this.trusteeshipManager.addCallback(this.nuoNuoOperator);
        this.trusteeshipManager.addCallback(this.titleOperator);
        this.trusteeshipManager.asyncQueryTrusteeshipPass(this.context);
    }
}
