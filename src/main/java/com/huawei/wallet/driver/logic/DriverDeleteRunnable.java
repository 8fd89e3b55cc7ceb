/*
 * Deletes one driver-license pass and reports the outcome through OCRCallBack. run removes the
 * backed-up trusteeship copy first and only then deletes the local pass through IPassManagerImpl,
 * so a failed backup deletion leaves the local pass in place. When a callback is present, every
 * path ends in exactly one fail or success call.
 */
package com.huawei.wallet.driver.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class DriverDeleteRunnable implements Runnable {
    public static final String TAG = "IDCard:DriverDeleteRunnable";
    public OCRCallBack callback;
    public Context context;
    public OCRPassDataInfo mDriverDataInfo;

    /**
     * Keeps the given references; the pass to delete is identified later by the pass type and
     * organization pass id read from driverDataInfo.
     */
    public DriverDeleteRunnable(@NonNull Context context, @NonNull OCRPassDataInfo driverDataInfo, @NonNull OCRCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.mDriverDataInfo = driverDataInfo;
    }

    @Override
    public void run() {
        deleteDriverPass();
    }

    public final void deleteDriverPass() {
        // Without a callback nothing can be reported, so the method only logs and returns.
        if (this.callback == null) {
            LogC.errorWithFlagRaw(TAG, "deleteDriverPass mDriverCallBack is null ", false);
            return;
        }
        OCRPassDataInfo driverDataInfo = this.mDriverDataInfo;
        if (driverDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "deleteDriverPass mDriverDataInfo is null ", false);
            this.callback.fail("deleteDriverPass driverDataInfo is null");
            return;
        }
        String passTypeIdentifier = driverDataInfo.getPassTypeIdentifier();
        String organizationPassId = this.mDriverDataInfo.getOrganizationPassId();
        // Both deletions need both identifiers; an empty or null one fails before any data is
        // touched.
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organizationPassId)) {
            this.callback.fail("deleteDriverPass driverDataInfo has empty info");
            return;
        }
        boolean deleted = BackupRecoveryUtil.deleteTrusteeship(this.context, passTypeIdentifier, organizationPassId, "1");
        StringBuilder sb = new StringBuilder();
        sb.append("deleteDriverPass deleteTrusteeship passType : ");
        sb.append(passTypeIdentifier);
        LogC.debugWithFlag(TAG, sb.toString(), false);
        // The local pass is removed only after the trusteeship deletion returned true.
        if (!deleted) {
            LogC.infoWithFlag(TAG, "deleteDriverPass deleteTrusteeship deleteTrust failed", false);
            this.callback.fail("deleteDriverPass deleteTrusteeship deleteTrust failed");
            return;
        }
        LogC.infoWithFlag(TAG, "deleteDriverPass deleteTrusteeship deleteTrust success & delete local", false);
        // Any non-zero return code from the local deletion counts as failure, even though the
        // backup copy is already gone at this point.
        if (new IPassManagerImpl().deleteWhiteCardLegacy(passTypeIdentifier, organizationPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) != 0) {
            LogC.errorWithFlagRaw(TAG, " deleteDriverPass failed!", false);
            this.callback.fail("deleteDriverPass failed");
            return;
        }
        this.callback.success();
    }
}
