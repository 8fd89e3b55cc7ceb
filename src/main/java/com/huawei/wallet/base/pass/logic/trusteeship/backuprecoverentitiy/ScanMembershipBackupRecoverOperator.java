/*
 * Backs up and restores passes of the "card_scan_membership" group, delegating to
 * BackupRecoveryUtil after null checks. A null list in either direction is logged as an error and
 * skipped. Otherwise the size is logged and the list is downloaded with the flag true or uploaded
 * whole to the wallet server. The group is treated as supported only when passGroupSupportVersion
 * returns 0.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class ScanMembershipBackupRecoverOperator extends BaseBackupRecoverOperator {
    /**
     * Unlike its sibling operators, getPassGroup returns this constant directly, so changing it
     * changes the group this operator handles.
     */
    public static final String PASS_TYPE_GROUP_SCAN_MEMBERSHIP = "card_scan_membership";

    public ScanMembershipBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
        if (needDownloadPassList == null) {
            LogC.e("ScanMembershipBackupRecoverOperator", "[scan_membership] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.i("ScanMembershipBackupRecoverOperator", "[scan_membership] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.mContext, true);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        if (needLoadTrustshipList == null) {
            LogC.e("ScanMembershipBackupRecoverOperator", "[scan_membership] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.i("ScanMembershipBackupRecoverOperator", "[scan_membership] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.mContext);
    }

    @Override
    protected boolean getControl(String passGroup) {
        // The status is queried again on every call and never cached.
        return new IPassManagerImpl().passGroupSupportVersion(this.mContext, passGroup) == 0;
    }

    @Override
    public String getPassGroup() {
        return PASS_TYPE_GROUP_SCAN_MEMBERSHIP;
    }
}
