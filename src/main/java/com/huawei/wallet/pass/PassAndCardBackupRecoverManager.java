/*
 * Runs a backup-and-recover pass over entrusted passes. The constructor builds one operator per
 * pass or card category plus a QueryTrusteeshipPassManager. backupAndRecover registers all eleven
 * operators as callbacks on that manager and then starts its asynchronous query, and
 * stopBackupAndRecover marks the manager stopped and drops the callbacks. The operators and the
 * manager are shared public fields, so the same instances serve every query started through this
 * object. Both methods touch the manager only while that field is non-null.
 */
package com.huawei.wallet.pass;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DriverBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DrivingBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.EpidemicPreCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.HKAndMacaoBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.IDCardBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.KaiYuanBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.OtherEntityBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.OtherLicenseBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassPortBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.ScanMembershipBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.medicarecard.backup.MedicareCardBackupRecoverOperator;

public class PassAndCardBackupRecoverManager {
    public static final String TAG = "PassAndCardBackupRecoverManager";
    /**
     * Context handed to every operator at construction and to the asynchronous query; it is held
     * for the lifetime of this object.
     */
    public Context context;

    /**
     * Single query manager whose results reach the registered operators; the field is public, so a
     * caller can replace it or set it to null, which turns both methods into no-ops.
     */
    public QueryTrusteeshipPassManager queryTrusteeshipPassManager;

    /**
     * Each operator field starts as null and is replaced in the constructor, so after construction
     * all eleven are non-null instances bound to the same context.
     */
    public PassPortBackupRecoverOperator passPortOperator = null;

    public DriverBackupRecoverOperator driverOperator = null;

    public DrivingBackupRecoverOperator drivingOperator = null;

    public KaiYuanBackupRecoverOperator kaiYuanOperator = null;

    public HKAndMacaoBackupRecoverOperator hkAndMacaoOperator = null;

    public OtherLicenseBackupRecoverOperator otherLicenseOperator = null;

    public ScanMembershipBackupRecoverOperator scanMembershipOperator = null;

    public IDCardBackupRecoverOperator idCardOperator = null;

    public OtherEntityBackupRecoverOperator otherEntityOperator = null;

    public EpidemicPreCardBackupRecoverOperator epidemicPreCardOperator = null;

    public MedicareCardBackupRecoverOperator medicareCardOperator = null;

    /**
     * Builds every operator eagerly, so their construction cost is paid even if backupAndRecover
     * is never called.
     */
    public PassAndCardBackupRecoverManager(Context context) {
        this.context = context;
        this.passPortOperator = new PassPortBackupRecoverOperator(context);
        this.driverOperator = new DriverBackupRecoverOperator(context);
        this.drivingOperator = new DrivingBackupRecoverOperator(context);
        this.kaiYuanOperator = new KaiYuanBackupRecoverOperator(context);
        this.hkAndMacaoOperator = new HKAndMacaoBackupRecoverOperator(context);
        this.otherLicenseOperator = new OtherLicenseBackupRecoverOperator(context);
        this.scanMembershipOperator = new ScanMembershipBackupRecoverOperator(context);
        this.idCardOperator = new IDCardBackupRecoverOperator(context);
        this.otherEntityOperator = new OtherEntityBackupRecoverOperator(context);
        this.epidemicPreCardOperator = new EpidemicPreCardBackupRecoverOperator(context);
        this.medicareCardOperator = new MedicareCardBackupRecoverOperator(context);
        this.queryTrusteeshipPassManager = new QueryTrusteeshipPassManager();
    }

    public void backupAndRecover() {
        LogC.m(TAG, "backupAndRecover start", false);
        // Reads the field once into a local for the null check, so the check and the first call
        // see the same instance.
        QueryTrusteeshipPassManager queryTrusteeshipPassManager = this.queryTrusteeshipPassManager;
        if (queryTrusteeshipPassManager != null) {
            // All callbacks are registered before the query starts, so no operator misses results
            // that the asynchronous query delivers.
            queryTrusteeshipPassManager.addCallback(this.passPortOperator);
            this.queryTrusteeshipPassManager.addCallback(this.driverOperator);
            this.queryTrusteeshipPassManager.addCallback(this.drivingOperator);
            this.queryTrusteeshipPassManager.addCallback(this.kaiYuanOperator);
            this.queryTrusteeshipPassManager.addCallback(this.hkAndMacaoOperator);
            this.queryTrusteeshipPassManager.addCallback(this.otherLicenseOperator);
            this.queryTrusteeshipPassManager.addCallback(this.scanMembershipOperator);
            this.queryTrusteeshipPassManager.addCallback(this.idCardOperator);
            this.queryTrusteeshipPassManager.addCallback(this.otherEntityOperator);
            this.queryTrusteeshipPassManager.addCallback(this.epidemicPreCardOperator);
            this.queryTrusteeshipPassManager.addCallback(this.medicareCardOperator);
            // The query is started last, and the method returns without waiting for it to finish.
            this.queryTrusteeshipPassManager.asyncQueryTrusteeshipPass(this.context);
        }
    }

    /**
     * Calls setTrusteeshipStopped(true) before clearCallbacks(), and only when the manager is non-null. Otherwise the method has no
     * effect.
     */
    public void stopBackupAndRecover() {
        QueryTrusteeshipPassManager queryTrusteeshipPassManager = this.queryTrusteeshipPassManager;
        if (queryTrusteeshipPassManager != null) {
            queryTrusteeshipPassManager.setTrusteeshipStopped(true);
            this.queryTrusteeshipPassManager.clearCallbacks();
        }
    }
}
