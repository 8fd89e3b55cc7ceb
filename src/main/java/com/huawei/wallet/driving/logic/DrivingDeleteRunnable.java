/*
 * Deletes one driving-license pass in two stages when run: first its backup trusteeship record
 * through BackupRecoveryUtil, then the local pass through IPassManagerImpl. The pass is identified
 * by the type identifier and organization pass id of the given OCRPassDataInfo. Each run reports
 * exactly one callback.fail or callback.success, except when the callback is null, in which case
 * it does nothing.
 */
package com.huawei.wallet.driving.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

/**
 * 删除驾驶证卡包
 */
public class DrivingDeleteRunnable implements Runnable {
    public static final String TAG = "IDCard:DrivingDeleteRunnable";

    public Context context;

    public OCRCallBack callback;

    public OCRPassDataInfo drivingDataInfo;

    public DrivingDeleteRunnable(@NonNull Context context, @NonNull OCRPassDataInfo drivingDataInfo, @NonNull OCRCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.drivingDataInfo = drivingDataInfo;
    }

    /**
     * Local deletion starts only after the trusteeship delete returns true. If that delete fails,
     * the local pass is kept and fail is reported.
     */
    public final void deleteDrivingPass() {
        if (callback == null) {
            LogC.error(TAG, "deleteDrivingPass mDrivingCallBack is null ", false);
            return;
        }
        if (null == drivingDataInfo) {
            LogC.error(TAG, "deleteDrivingPass drivingDataInfo is null ", false);
            callback.fail("deleteDrivingPass drivingDataInfo is null");
            return;
        }
        String passType = drivingDataInfo.getPassTypeIdentifier();
        String passId = drivingDataInfo.getOrganizationPassId();
        // Both ids are required. If either is empty, fail is reported and neither store is
        // touched.
        if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(passId)) {
            boolean deleteTrust = BackupRecoveryUtil.deleteTrusteeship(context, passType, passId, "1");
            LogC.debug(TAG, "deleteDrivingPass deleteTrusteeship passType : " + passType, false);
            if (!deleteTrust) {
                LogC.info(TAG, "deleteDrivingPass deleteTrusteeship deleteTrust failed", false);
                callback.fail("deleteDrivingPass deleteTrusteeship deleteTrust failed");
            } else {
                LogC.info(TAG, "deleteDrivingPass deleteTrust success & delete local", false);
                IPassManagerImpl iPassManager = new IPassManagerImpl();
                // deletePass returns 0 on success; any other code is reported as failure, even
                // though the trusteeship record is already gone by then.
                int deleteRet = iPassManager.deletePass(passType, passId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                if (deleteRet != 0) {
                    LogC.error(TAG, " deleteDrivingPass failed!", false);
                    callback.fail("deleteDrivingPass failed");
                } else {
                    callback.success();
                }
            }
        } else {
            callback.fail("deleteDrivingPass drivingDataInfo has empty info");
        }
    }

    /**
     * Runs synchronously, so the callback fires on whichever thread executes this task.
     */
    @Override
    public void run() {
        deleteDrivingPass();
    }
}
