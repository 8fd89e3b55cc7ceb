/*
 * Handles the pass group "licens_driving" through the base onQueryResult, with control checked for
 * that same group. A record is eligible only with non-empty card info, so local passes whose
 * matching cloud record lacks it stay in the upload list. Download and upload lists go to
 * BackupRecoveryUtil after a null check.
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

public class DrivingBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "DrivingBackupRecoverOperator";
    public static final String DRIVING_PASS_GROUP = "licens_driving";

    public DrivingBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        return passTrusteeshipInfo != null && !TextUtils.isEmpty(passTrusteeshipInfo.getCardInfo());
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownLoadPassList) {
        if (needDownLoadPassList == null) {
            LogC.error(TAG, "[driving] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.info(TAG, "[driving] downLoadPassList downLoadSize :" + needDownLoadPassList.size(), false);
        BackupRecoveryUtil.downloadPassList(needDownLoadPassList, context,true);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        // Control is granted only when getControl returns 0; otherwise the base onQueryResult
        // stops before the whitelist check.
        return new IPassManagerImpl().getControl(context, passGroup) == 0;
    }

    @Override
    public String getPassGroup() {
        return DRIVING_PASS_GROUP;
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // Only a null list is rejected; an empty one is logged with size 0 and still forwarded.
        if (needLoadTrustshipList == null) {
            LogC.error(TAG, "[driving] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.info(TAG, "[driving] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipList(needLoadTrustshipList, context);
    }
}
