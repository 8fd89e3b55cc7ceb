/*
 * Backs up and restores passes of the "license_other" group. Download and upload each log an error
 * and stop on a null list. Otherwise they log the size and delegate to BackupRecoveryUtil,
 * downloading with the flag true or uploading the list to the wallet server in one call. The group
 * counts as supported only when passGroupSupportVersion returns 0.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class OtherLicenseBackupRecoverOperator extends BaseBackupRecoverOperator {
    /**
     * Mirrors the literal that getPassGroup returns, so keep both in step.
     */
    public static final String PASS_TYPE_GROUP_OTHER = "license_other";

    public OtherLicenseBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
        if (needDownloadPassList == null) {
            LogC.e("OtherLicenseBackupRecoverOperator", "[other] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.i("OtherLicenseBackupRecoverOperator", "[other] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.mContext, true);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        if (needLoadTrustshipList == null) {
            LogC.e("OtherLicenseBackupRecoverOperator", "[other] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.i("OtherLicenseBackupRecoverOperator", "[other] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.mContext);
    }

    @Override
    protected boolean getControl(String passGroup) {
        // Creates a fresh IPassManagerImpl for each check. Any status other than 0, negative
        // values included, means unsupported.
        return new IPassManagerImpl().passGroupSupportVersion(this.mContext, passGroup) == 0;
    }

    @Override
    public String getPassGroup() {
        return "license_other";
    }
}
