/*
 * Deletes one entity-license pass on run: after checking its inputs it removes the pass's
 * trusteeship record and then the local card, reporting the result to OCRCallBack. It follows the
 * same order as OtherDeleteRunnable, but also rejects a null context and passes record type "3" to
 * the trusteeship delete where that class passes "1".
 */
package com.huawei.wallet.other.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class OtherEntityDeleteRunnable implements WalletRunnable {

    public static final String TAG = "OtherEntityDeleteRunnable";

    public final Context context;

    public final OCRCallBack callback;

    public final OCRPassDataInfo passDataInfo;

    public OtherEntityDeleteRunnable(Context context, OCRPassDataInfo ocrPassDataInfo, OCRCallBack oCRCallBack) {
        this.context = context;
        this.passDataInfo = ocrPassDataInfo;
        this.callback = oCRCallBack;
    }

    public final void deleteOtherEntityPass() {
        // A missing callback only logs, since there is nowhere to report the failure.
        if (this.callback == null) {
            LogC.infoWithFlag(TAG, "deleteOEPass mOcrCallBack is null" , false);
            return;
        }
        // A null context is rejected before any store is touched, because the trusteeship delete
        // receives this context.
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "deleteOEPass mContext is null", false);
            this.callback.fail("deleteOEPass mContext is null");
            return;
        }
        if (this.passDataInfo == null) {
            LogC.infoWithFlag(TAG, "deleteOEPass mPassDataInfo is null", false);
            this.callback.fail("deleteOEPass mPassDataInfo is null");
            return;
        }
        String passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
        String organpass = this.passDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organpass)) {
            LogC.infoWithFlag(TAG, "deleteOEPass mPassDataInfo has empty info", false);
            this.callback.fail("deleteOEPass mPassDataInfo has empty info");
            return;
        }
        // The local card is deleted only once this call returns true, so a failure here leaves
        // both records in place.
        boolean deleteTrusteeshipSuccess = BackupRecoveryUtil.deleteTrusteeship(this.context, passTypeIdentifier, organpass, "3");
        LogC.debug(TAG, "deleteOEPass deleteTrusteeship passType:" + passTypeIdentifier);
        if (!deleteTrusteeshipSuccess) {
            LogC.infoWithFlag(TAG, "deleteOEPass deleteTrust failed" , false);
            this.callback.fail("deleteOEPass deleteTrust failed");
            return;
        }
        LogC.infoWithFlag(TAG, "deleteOEPass deleteTrust success & delete local" , false);
        IPassManagerImpl passManager = new IPassManagerImpl();
        // A result of 0 means success; any other value fails, even though the trusteeship record
        // has already been removed.
        int i = passManager.deleteWhiteCardLegacy(passTypeIdentifier, organpass, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
        if (0 != i) {
            LogC.infoWithFlag(TAG, "deleteOEPass failed", false);
            this.callback.fail("deleteOEPass failed");
        } else {
            this.callback.success();
        }
    }

    @Override
    public void run() {
        deleteOtherEntityPass();
    }
}
