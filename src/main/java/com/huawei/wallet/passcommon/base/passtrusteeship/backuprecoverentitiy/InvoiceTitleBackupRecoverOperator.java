/*
 * Backs up and restores passes of the "InvoiceHeader" group. Download and upload drop a null list
 * and otherwise hand it to BackupRecoveryUtil. Control support is derived from the group's support
 * version. Whitelist membership defers to the base class only when the device-unsupported flag and
 * Huawei Pay support both hold, and uses BackupRecoveryUtil.checkBackupControl otherwise.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

public class InvoiceTitleBackupRecoverOperator extends BaseBackupRecoverOperator
{
    public static final String TAG = "InvoiceTitleBackupRecoverOperator";

    public static final String PASS_TYPE = "InvoiceHeader";

    public InvoiceTitleBackupRecoverOperator(Context context)
    {
        super(context);
    }

    /**
     * loading passes from trusteeship pass.
     * @param passTrusteeshipInfoList include envelop cert data
     */
    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> passTrusteeshipInfoList)
    {
        if (passTrusteeshipInfoList == null)
        {
            LogC.errorWithFlag(TAG, "[invTitle] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[invTitle] downLoadPassList downLoadSize :" + passTrusteeshipInfoList.size(), false);

        BackupRecoveryUtil.restorePasses(passTrusteeshipInfoList, context, true);
    }

    @Override
    public boolean isControlSupported(String passType)
    {
        // The passType argument is looked up for its support version; versions 1, 2 and 3 make
        // support false, and any other value, including 0 or a negative one, makes it true.
        // Example: version 2 returns false, version 4 returns true.
        int version = PassUtil.getPassGroupSupportVersion(passType, context);
        LogC.infoWithFlag(TAG, "shieldCard support version is " + version, false);
        if (version != 1 && version != 2 && version != 3)
        {
            return true;
        }
        return false;
    }

    /**
     * 获取发票抬头passgroup.
     * @return passgroup.
     */
    @Override
    public String getPassGroup()
    {
        return PASS_TYPE;
    }

    @Override
    public boolean isInWhitelist(Context context,String passGroup)
    {
    	// Huawei Pay support is checked against the application context, not the context argument,
    	// which only goes to the whitelist checks.
    	boolean isSupportHuaweiPay = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getAppContext());
    	if (CommonUtil.isDeviceUnsupported() && isSupportHuaweiPay) {
    		return super.isInWhitelist(context, passGroup);
    	}else {
    		return BackupRecoveryUtil.checkBackupControl(context, passGroup,false);
		}

    }

    /**
     * upload trusteeship pass message to server.
     * @param needLoadTrustshipList list of needLoad message list.
     */
    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList)
    {
        // A null list is logged and dropped; an empty list still reaches uploadPasses.
        if (needLoadTrustshipList == null)
        {
            LogC.errorWithFlag(TAG, "[invTitle] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[invTitle] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);

        BackupRecoveryUtil.uploadPasses(needLoadTrustshipList, context);
    }
}
