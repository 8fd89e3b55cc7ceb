/*
 * Handles backup and restore for the "ticket_einvoice" group. It downloads server records through
 * BackupRecoveryUtil.downloadPassList and uploads whatever list it is given, without filtering of
 * its own.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

public class BaiWangBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String PASS_TYPE = "ticket_einvoice";

    public BaiWangBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassTrusteeship) {
        BackupRecoveryUtil.downloadPassList(needDownloadPassTrusteeship, this.context, true);
    }

    @Override
    public String getPassGroup() {
        return "ticket_einvoice";
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> mixList) {
        BackupRecoveryUtil.uploadPassData(mixList, this.context);
    }

    @Override
    public boolean isInWhitelist(Context context, String serviceType) {
        boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext());
        if (CommonUtil.isDeviceUnsupported() && isSupportHuaweiPay) {
            return super.isInWhitelist(context, serviceType);
        }
        return BackupRecoveryUtil.checkBackupSupport(context, serviceType, false);
    }
}
