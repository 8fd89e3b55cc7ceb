/*
 * Removes a stored ID card pass by deleting its trusteeship record through BackupRecoveryUtil and
 * then the local pass through IPassManagerImpl, reporting the outcome to an OCRCallBack. run()
 * only calls deleteIdCardPass, so the whole flow runs on whatever thread executes this runnable.
 * Each check or step that fails reports through the callback and returns, so a later step never
 * runs after an earlier one has failed.
 */
package com.huawei.wallet.idcard.pass.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class IDCardDeleteRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:IDCardDeleteRunnable";

    public Context mContext;

    public OCRPassDataInfo mIdCardDataInfo;

    public OCRCallBack mIdcardCallBack;

    public IDCardDeleteRunnable(@NonNull Context context, @NonNull OCRPassDataInfo idCardDataInfo,
        @NonNull OCRCallBack callBack) {
        mContext = context;
        mIdcardCallBack = callBack;
        mIdCardDataInfo = idCardDataInfo;
    }

    public final void deleteIdCardPass() {
        // With no callback there is nowhere to report a result, so this case is only logged.
        if (mIdcardCallBack == null) {
            LogC.error(TAG, "deleteIdcardPass mIdcardCallBack is null ", false);
            return;
        }
        if (mIdCardDataInfo == null) {
            LogC.error(TAG, "deleteIdcardPass dataInfo is null ", false);
            mIdcardCallBack.fail("deleteIdcardPass dataInfo is null");
            return;
        }
        String passType = mIdCardDataInfo.getPassTypeIdentifier();
        String orgPassId = mIdCardDataInfo.getOrganizationPassId();
        // Both the pass type and the organization pass id are needed to address the pass in the
        // trusteeship and local deletes, so an empty value in either one fails before anything is
        // deleted.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(orgPassId)) {
            mIdcardCallBack.fail("deleteIdcardPass dataInfo has empty info");
            return;
        }
        boolean deleteTrust = BackupRecoveryUtil.deleteTrusteeship(mContext, passType, orgPassId, "1");
        LogC.debug(TAG, "deleteIdcardPass deleteTrusteeship passType : " + passType, false);
        // The local pass is deleted only after the trusteeship deletion succeeds; if that deletion
        // fails, the local pass stays in place.
        if (!deleteTrust) {
            LogC.info(TAG, "deleteIdcardPass deleteTrust failed", false);
            mIdcardCallBack.fail("deleteIdcardPass deleteTrust failed");
            return;
        }
        LogC.info(TAG, "deleteIdcardPass deleteTrust success & delete local", false);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        // The extra parameters carry the "NO_REPORT_TYPE" value into deletePass.
        DeleteWhiteCardExtraParams deleteWhiteCardExtraParams = new DeleteWhiteCardExtraParams("NO_REPORT_TYPE");
        int deleteRet = iPassManagerImpl.deletePass(passType, orgPassId, deleteWhiteCardExtraParams);
        // deletePass returns 0 on success; any other value is reported as a failure.
        if (deleteRet != 0) {
            LogC.error(TAG, "deleteIdcardPass failed!", false);
            mIdcardCallBack.fail("deleteIdcardPass failed");
            return;
        }
        mIdcardCallBack.success();
    }

    @Override
    public void run() {
        deleteIdCardPass();
    }
}
