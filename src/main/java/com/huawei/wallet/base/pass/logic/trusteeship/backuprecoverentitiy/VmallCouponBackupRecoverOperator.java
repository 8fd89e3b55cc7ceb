/*
 * Backs up and restores passes of the "coupon_reduction" group by passing lists straight to
 * BackupRecoveryUtil. Downloads use the flag true, and uploads go to the wallet server as one
 * batch. No null checks or logging are added here, so lists reach the utility exactly as given.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;

import java.util.List;

public class VmallCouponBackupRecoverOperator extends BaseBackupRecoverOperator {
    public VmallCouponBackupRecoverOperator(Context mContext) {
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
        return "coupon_reduction";
    }
}
