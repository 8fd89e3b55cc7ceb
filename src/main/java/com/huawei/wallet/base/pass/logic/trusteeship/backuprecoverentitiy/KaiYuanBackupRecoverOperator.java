/*
 * Backs up and restores passes of the "card_membership" group by supplying group-specific download
 * and upload steps to the base operator. Restoring hands the whole list to BackupRecoveryUtil with
 * false as its flag. Backing up sends each local pass on its own through a new
 * TrusteeshipOperator.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.util.PassTrusteeshipUtil;

import java.util.List;

public class KaiYuanBackupRecoverOperator extends BaseBackupRecoverOperator {
    public KaiYuanBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> downLoadPassList) {
        BackupRecoveryUtil.downLoadPassList(downLoadPassList, this.mContext, false);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        for (PassDataInfo passInfo : needLoadTrustshipList) {
            // Each pass is converted to trusteeship form and uploaded separately, with a fresh
            // operator per pass, so an empty list uploads nothing.
            new TrusteeshipOperator(this.mContext).uploadTrusteeshipPass(PassTrusteeshipUtil.getTrusteeshipInfo(passInfo));
        }
    }

    @Override
    public String getPassGroup() {
        return "card_membership";
    }
}
