/*
 * Deletes one other-license pass when run, first removing its backup trusteeship record and then
 * the locally stored card, and reports the outcome through OCRCallBack. Missing data, a failed
 * trusteeship delete or a nonzero local delete result each end in one fail call, and only a full
 * pass through every step reaches success. The local card is not touched while the trusteeship
 * delete fails.
 */
package com.huawei.wallet.other.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class OtherDeleteRunnable implements Runnable {
    public static final String TAG = "IDCard:OtherDeleteRunnable";

    public Context context;

    public OCRCallBack callback;

    public OCRPassDataInfo passDataInfo;

    public OtherDeleteRunnable(@NonNull Context context, @NonNull OCRPassDataInfo ocrPassDataInfo, @NonNull OCRCallBack oCRCallBack) {
        this.context = context;
        this.callback = oCRCallBack;
        this.passDataInfo = ocrPassDataInfo;
    }

    /**
     * With no callback there is nobody to notify, so it only logs and returns.
     */
    public final void deleteOtherPass() {
        if (this.callback == null) {
            LogC.errorWithFlagRaw("IDCard:OtherDeleteRunnable", "deleteOtherPass mOtherCallBack is null ", false);
            return;
        }
        if (this.passDataInfo == null) {
            LogC.errorWithFlagRaw("IDCard:OtherDeleteRunnable", "deleteOtherPass dataInfo is null ", false);
            this.callback.fail("deleteOtherPass dataInfo is null");
            return;
        }
        String passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
        String organizationPassId = this.passDataInfo.getOrganizationPassId();
        // Both identifiers key the trusteeship and local records, so either being null or empty
        // stops the run before anything is deleted.
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organizationPassId)) {
            this.callback.fail("deleteOtherPass dataInfo has empty info");
            return;
        }
        // "1" marks the trusteeship record of an other-license pass
        boolean deleteTrustSuccess = BackupRecoveryUtil.deleteTrusteeship(this.context, passTypeIdentifier, organizationPassId, "1");
        LogC.debug("IDCard:OtherDeleteRunnable", "deleteOtherPass deleteTrusteeship passType:" + passTypeIdentifier);
        // Returning here keeps the local card when the trusteeship record could not be removed.
        if (!deleteTrustSuccess) {
            LogC.infoWithFlag("IDCard:OtherDeleteRunnable", "deleteOtherPass deleteTrust failed", false);
            this.callback.fail("deleteOtherPass deleteTrust failed");
            return;
        }
        LogC.infoWithFlag("IDCard:OtherDeleteRunnable", "deleteOtherPass deleteTrust success & delete local", false);
        IPassManagerImpl passManager = new IPassManagerImpl();
        // Only a result of 0 counts as success; any other code is reported as failure even though
        // the trusteeship record is already gone.
        if (0 != passManager.deleteWhiteCardLegacy(passTypeIdentifier, organizationPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"))) {
            LogC.errorWithFlagRaw("IDCard:OtherDeleteRunnable", "deleteOtherPass failed!", false);
            this.callback.fail("deleteOtherPass failed");
            return;
        }
        this.callback.success();
    }

    @Override
    public void run() {
        deleteOtherPass();
    }
}
