/*
 * Backs up and restores passes of the "card_membership" group. Restore calls
 * BackupRecoveryUtil.restorePasses with false as its third argument, unlike the true used by the
 * other operators here. Upload sends each pass on its own through TrusteeshipOperator. Whitelist
 * membership follows the same device and Huawei Pay test as the invoice operators.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.util.PassTrusteeshipUtil;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

public class KaiYuanBackupRecoverOperator extends BaseBackupRecoverOperator
{
    public KaiYuanBackupRecoverOperator(Context context)
    {
        super(context);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> downLoadPassList)
    {
        // No null guard; the list and the false flag go straight to restorePasses.
        BackupRecoveryUtil.restorePasses(downLoadPassList, context, false);
    }

    /**
     * 获取开元passgroup.
     * @return passgroup.
     */
    @Override
    public String getPassGroup()
    {
        return "card_membership";
    }

    @Override
    public boolean isInWhitelist(Context context,String passGroup)
    {
    	
    	boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getAppContext());
    	if (CommonUtil.isDeviceUnsupported() && isSupportHuaweiPay) {
            return super.isInWhitelist(context, passGroup);
        }else {
            return BackupRecoveryUtil.checkBackupControl(context, passGroup,false);
        }
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList)
    {
        // The list must be non-null, since the loop dereferences it; each pass gets a new
        // TrusteeshipOperator and its own upload of the info built by PassTrusteeshipUtil.
        for (PassDataInfo ticketCardInfo : needLoadTrustshipList)
        {
            TrusteeshipOperator trusteeshipOperator = new TrusteeshipOperator(context);
            trusteeshipOperator.uploadTrusteeshipPass(PassTrusteeshipUtil.buildTrusteeshipInfo(ticketCardInfo));
        }
    }
}
