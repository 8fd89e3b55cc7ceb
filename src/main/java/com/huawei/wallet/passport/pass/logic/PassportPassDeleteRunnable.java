/*
 * Deletes one passport pass in two steps. It first removes the trusteeship record through
 * BackupRecoveryUtil and, only when that succeeds, deletes the local pass through
 * IPassManagerImpl. Unless the callback is null, each run reports exactly one outcome, fail or
 * success. The work runs synchronously on the thread that calls run().
 */
package com.huawei.wallet.passport.pass.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class PassportPassDeleteRunnable implements Runnable {

    public static final String TAG = "IDCard:PassportPassDeleteRunnable";

    public Context context;

    public OCRCallBack callBack;

    public OCRPassDataInfo passDataInfo;

    public PassportPassDeleteRunnable(@NonNull Context context, @NonNull OCRPassDataInfo passDataInfo,
                                      @NonNull OCRCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.passDataInfo = passDataInfo;
    }

    public final void deletePassportPass() {
        // The fields are public and can be changed after construction, so they are checked despite
        // the @NonNull constructor.
        if (callBack == null) {
            LogC.errorWithFlagRaw(TAG, " deletePassportPass mPassportPassCallBack is null ", false);
            return;
        }
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, " deletePassportPass mPassportDataInfo is null ", false);
            callBack.fail("deletePassportPass passDataInfo is null");
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        // Type and organization pass ID identify the pass in both delete steps, so either being
        // empty stops before anything is removed.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            callBack.fail("deletePassportPass passDataInfo has empty info");
            return;
        }
        boolean deleteTrust = BackupRecoveryUtil.deleteTrusteeship(context, passType, passId, "1");
        LogC.debugWithFlag(TAG, "deletePassportPass deleteTrusteeship passType : " + passType, false);
        // The local pass is only deleted after the trusteeship delete succeeds; a failure here
        // leaves the local pass in place.
        if (!deleteTrust) {
            LogC.infoWithFlag(TAG, "deletePassportPass deleteTrusteeship deleteTrust failed", false);
            callBack.fail("deletePassportPass deleteTrusteeship deleteTrust failed");
        } else {
            LogC.infoWithFlag(TAG, "deletePassportPass deleteTrusteeship deleteTrust success & delete local", false);
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            DeleteWhiteCardExtraParams deleteWhiteCardExtraParams
                    = new DeleteWhiteCardExtraParams("NO_REPORT_TYPE");
            int deleteRst = iPassManager.deletePass(
                    passType, passId, deleteWhiteCardExtraParams);
            // deletePass signals success with 0, and any other value is reported as failure even
            // though the trusteeship delete has already succeeded.
            if (deleteRst != 0) {
                LogC.errorWithFlagRaw(TAG, " deletePassportPass failed!", false);
                callBack.fail("deletePassportPass failed");
            } else {
                callBack.success();
            }
        }
    }

    @Override
    public void run() {
        deletePassportPass();
    }
}
