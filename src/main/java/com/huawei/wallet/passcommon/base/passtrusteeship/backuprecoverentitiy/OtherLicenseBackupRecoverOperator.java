/*
 * Supplies the hooks for the "license_other" group in BaseBackupRecoverOperator's backup and
 * restore flow. A record qualifies only when it has a license number, and the group counts as
 * supported only when getPassStatusLegacy returns 0. Pass lists are checked for null, their size
 * is logged, and they are then forwarded to BackupRecoveryUtil for download or upload.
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

/**
 * 其他证照
 *
 */
public class OtherLicenseBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "OtherLicenseBackupRecoverOperator";
    public static final String LICENSE_TYPE = "license_other";

    /**
     * 构造函数
     *
     * @param context
     */
    public OtherLicenseBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        // Checks the record for null as well, so a null record is reported as ineligible instead
        // of throwing.
        return passTrusteeshipInfo != null && !TextUtils.isEmpty(passTrusteeshipInfo.getLicenseNo());
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassList) {
        // A null list stops here with an error log; an empty list is forwarded unchanged.
        if (needDownloadPassList == null) {
            LogC.errorWithFlagRaw(TAG, "[other] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[other] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downloadPassList(needDownloadPassList, context, true);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        int style = iPassManagerImpl.getPassStatusLegacy(context, passGroup);
        // Status 0 is the only supported value; any other status, such as -2, disables this group.
        return style == 0;
    }

    @Override
    public String getPassGroup() {
        return LICENSE_TYPE;
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // Mirrors downloadPasses: null returns early, and anything else, an empty list included,
        // is uploaded through BackupRecoveryUtil.uploadPassData.
        if (needLoadTrustshipList == null) {
            LogC.errorWithFlagRaw(TAG, "[other] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[other] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadPassData(needLoadTrustshipList, context);
    }
}
