/*
 * Starts a trusteeship query and lets the passport, driver and driving backup/recover operators
 * handle its results.
 */
package com.huawei.wallet.electroniccard.util;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy.DriverBackupRecoverOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy.DrivingBackupRecoverOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy.PassPortBackupRecoverOperator;

public class ElectCardBackupRecoverManager {
    private Context context;
    private DrivingBackupRecoverOperator drivingOperator;
    private DriverBackupRecoverOperator driverOperator;
    private PassPortBackupRecoverOperator passportOperator;
    private QueryTrusteeshipPassManager queryManager;

    /**
     * All three operators and the query manager are created eagerly and share the same Context.
     */
    public ElectCardBackupRecoverManager(Context context) {
        this.context = context;
        this.passportOperator = new PassPortBackupRecoverOperator(context);
        this.driverOperator = new DriverBackupRecoverOperator(context);
        this.drivingOperator = new DrivingBackupRecoverOperator(context);
        this.queryManager = new QueryTrusteeshipPassManager();
    }

    /**
     * The operators are registered before asyncQueryTrusteeshipPass starts, so each one is
     * listening when results come back.
     */
    public void backupAndRecover() {
        if (this.queryManager != null) {
            this.queryManager.registQueryPassTrusteeshipInfoListener(this.passportOperator);
            this.queryManager.registQueryPassTrusteeshipInfoListener(this.driverOperator);
            this.queryManager.registQueryPassTrusteeshipInfoListener(this.drivingOperator);
            this.queryManager.asyncQueryTrusteeshipPass(this.context);
        }
    }
}
