/*
 * Deletes one certificate pass in a fixed order: first its expiry reminder, then its trusteeship
 * backup, then the local white-card record. The outcome goes to the OCRCallBack. The trusteeship
 * step must succeed before the local record is touched, so a failure there leaves the local pass
 * in place. run only calls deleteCertificatePass, so the work happens on whatever thread executes
 * the runnable.
 */
package com.huawei.wallet.allcard.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.operator.CardExpireRemindOperator;

public class CertificatePassDeleteRunnable implements Runnable {
    public static final String TAG = "IDCard:CertificatePassDeleteRunnable";

    public Context appContext;

    public OCRCallBack ocrCallback;

    public OCRPassDataInfo passDataInfo;

    public CertificatePassDeleteRunnable(@NonNull Context context, @NonNull OCRPassDataInfo passDataInfo, @NonNull OCRCallBack cb) {
        // Keeps the application context rather than the caller's, so the runnable does not hold an
        // Activity; the passed context must be non-null here.
        appContext = context.getApplicationContext();
        ocrCallback = cb;
        this.passDataInfo = passDataInfo;
    }

    public final void deleteCertificatePass() {
        // Without a callback there is no way to report, so the method only logs and stops. In
        // every other case exactly one of fail or success is called.
        if (ocrCallback == null) {
            LogC.errorWithFlagRaw(TAG, " deleteCertificatePass mOcrCallBack is null ", false);
            return;
        }
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, " deleteCertificatePass mOcrPassDataInfo is null ", false);
            ocrCallback.fail("deleteCertificatePass passDataInfo is null");
            return;
        }
        // Runs before the id check below, so the reminder is removed even when the later steps
        // fail.
        CardExpireRemindOperator.getInstance().deleteUserExpireRemind(passDataInfo);
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        // Both ids are needed by the trusteeship and local deletes; a null or empty value in
        // either stops here with a failure.
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organizationPassId)) {
            ocrCallback.fail("deletePassportPass passDataInfo has empty info.");
            return;
        }
        // A false result returns before the local delete below, so the local pass stays stored.
        boolean deleteTrust = BackupRecoveryUtil.deleteTrusteeship(appContext, passTypeIdentifier, organizationPassId, "3");
        LogC.debugWithFlag(TAG, "deleteCertificatePass deleteTrusteeship passType : " + passTypeIdentifier, false);
        if (!deleteTrust) {
            LogC.infoWithFlag(TAG, "deleteCertificatePass deleteTrusteeship deleteTrust failed", false);
            ocrCallback.fail("deleteCertificatePass deleteTrusteeship deleteTrust failed");
            return;
        }
        LogC.infoWithFlag(TAG, "deleteCertificatePass deleteTrusteeship deleteTrust success & delete local", false);
        IPassManagerImpl passManager = new IPassManagerImpl();
        // The extra params carry NO_REPORT_TYPE. A return of 0 counts as success, and any other
        // value is reported as failure.
        int deleteResult = passManager.deleteWhiteCardLegacy(passTypeIdentifier, organizationPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
        if (deleteResult != 0) {
            LogC.errorWithFlagRaw(TAG, " deleteCertificatePass failed.", false);
            ocrCallback.fail("deleteCertificatePass failed.");
        } else {
            ocrCallback.success();
        }
    }

    @Override
    public void run() {
        deleteCertificatePass();
    }
}
