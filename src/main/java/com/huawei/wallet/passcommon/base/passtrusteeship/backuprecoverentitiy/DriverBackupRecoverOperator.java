/*
 * Handles the pass group "license_driver" through the base onQueryResult, which splits, queries
 * and whitelists under that name, while control is checked under "licens_driver". Only records
 * with non-empty card info are eligible, and download and upload lists go to BackupRecoveryUtil
 * after a null check.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;

import java.util.List;

public class DriverBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "DriverBackupRecoverOperator";
    public static final String DRIVER_PASS_GROUP = "license_driver";
    public static final String DRIVER_LEGACY_PASS_GROUP = "licens_driver";

    public DriverBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        // The null check covers callers that ignore @NonNull. Empty card info makes the record
        // ineligible, so its matching local pass stays in the upload list.
        return passTrusteeshipInfo != null && !TextUtils.isEmpty(passTrusteeshipInfo.getCardInfo());
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownLoadPassList) {
        // Only null is rejected; an empty list is still logged and forwarded to downloadPassList.
        if (needDownLoadPassList == null) {
            LogC.error(TAG, "[driver] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.info(TAG, "[driver] downLoadPassList downLoadSize :" + needDownLoadPassList.size(), false);
        BackupRecoveryUtil.downloadPassList(needDownLoadPassList, context,true);
    }
    @Override
    public boolean isControlSupported(String passGroup) {
            // Uses DRIVER_LEGACY_PASS_GROUP and ignores the passed group.
            return new IPassManagerImpl().getControl(context, DRIVER_LEGACY_PASS_GROUP) == 0;
    }
    @Override
    public String getPassGroup() {
            return DRIVER_PASS_GROUP;
    }
    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        if (needLoadTrustshipList == null) {
            LogC.error(TAG, "[driver] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.info(TAG, "[driver] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipList(needLoadTrustshipList, context);
    }

}
