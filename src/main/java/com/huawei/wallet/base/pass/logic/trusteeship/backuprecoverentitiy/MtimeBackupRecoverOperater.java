/*
 * Backs up and restores passes of the "ticket_cinema" group by delegating both directions to
 * BackupRecoveryUtil. Download passes true as the flag, and upload sends the whole list to the
 * wallet server in one call rather than pass by pass.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;

import java.util.List;

public class MtimeBackupRecoverOperater extends BaseBackupRecoverOperator {
    public MtimeBackupRecoverOperater(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> downLoadPassList) {
        BackupRecoveryUtil.downLoadPassList(downLoadPassList, this.mContext, true);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.mContext);
    }

    @Override
    public String getPassGroup() {
        return "ticket_cinema";
    }
}
