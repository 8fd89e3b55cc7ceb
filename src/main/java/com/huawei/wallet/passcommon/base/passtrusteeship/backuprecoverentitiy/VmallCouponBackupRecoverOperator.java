/*
 * Handles backup and restore for the coupon_reduction pass group. Restore goes through the shared
 * trusteeship restore with true as its third argument. Upload hands the whole local list to
 * BackupRecoveryUtil.uploadPassDataList in one call.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;

import java.util.List;

public class VmallCouponBackupRecoverOperator extends BaseBackupRecoverOperator {
    public VmallCouponBackupRecoverOperator(Context paramContext) {
        super(paramContext);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> paramList) {
        BackupRecoveryUtil.restoreTrusteeshipPasses(paramList, this.context, true);
    }

    @Override
    public String getPassGroup() {
        return "coupon_reduction";
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> paramList) {
        BackupRecoveryUtil.uploadPassDataList(paramList, this.context);
    }
}
