/*
 * Backs up and restores passes of the "ticket_nuonuoeinvoice" group. Both directions log and
 * return early on a null list. Otherwise they log its size and delegate to BackupRecoveryUtil,
 * downloading with the flag set to true or uploading the list as one batch to the wallet server.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class NuoNuoBackupRecoverOperator extends BaseBackupRecoverOperator {
    /**
     * Holds the same value that getPassGroup returns as a literal, so the two must be kept equal
     * if either changes.
     */
    public static final String PASS_TYPE_GROUP_NUONUO = "ticket_nuonuoeinvoice";

    public NuoNuoBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
        if (needDownloadPassList == null) {
            LogC.e("NuoNuoBackupRecoverOperator", "[nuoNuo] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        // An empty list is not treated like null: its size is logged as 0 and it still reaches the
        // download call.
        LogC.i("NuoNuoBackupRecoverOperator", "[nuoNuo] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.mContext, true);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        if (needLoadTrustshipList == null) {
            LogC.e("NuoNuoBackupRecoverOperator", "[nuoNuo] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.i("NuoNuoBackupRecoverOperator", "[nuoNuo] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.mContext);
    }

    @Override
    public String getPassGroup() {
        return "ticket_nuonuoeinvoice";
    }
}
