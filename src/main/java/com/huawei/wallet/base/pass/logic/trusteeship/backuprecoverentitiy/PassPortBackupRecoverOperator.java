/*
 * Backs up and restores passes of the "license_passport" group through BackupRecoveryUtil. Each
 * direction guards against a null list with an error log and an early return, then logs the list
 * size. It then downloads with the flag true or uploads the batch to the wallet server. The
 * support check accepts only a passGroupSupportVersion result of 0.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class PassPortBackupRecoverOperator extends BaseBackupRecoverOperator {
    /**
     * Public copy of the group key. getPassGroup returns the same literal instead of this
     * constant, so the two must be changed together.
     */
    public static final String PASS_TYPE_GROUP_PASSPORT = "license_passport";

    public PassPortBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
        if (needDownloadPassList == null) {
            LogC.e("PassPortBackupRecoverOperator", "[passPort] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        // An empty list is not treated as null: it is logged with size 0 and still passed on.
        LogC.i("PassPortBackupRecoverOperator", "[passPort] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.mContext, true);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        if (needLoadTrustshipList == null) {
            LogC.e("PassPortBackupRecoverOperator", "[passPort] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.i("PassPortBackupRecoverOperator", "[passPort] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.mContext);
    }

    @Override
    protected boolean getControl(String passGroup) {
        return new IPassManagerImpl().passGroupSupportVersion(this.mContext, passGroup) == 0;
    }

    @Override
    public String getPassGroup() {
        return "license_passport";
    }
}
