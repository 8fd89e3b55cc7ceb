/*
 * Backs up and restores passes of the "license_hkandmacao" group. downloadPasses and
 * uploadTrustship each drop a null list with an error log and otherwise hand the list to
 * BackupRecoveryUtil's restorePasses or uploadPasses. isEligible admits only entries with envelope
 * data, and isControlSupported asks the pass manager for the group's legacy status.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;

import java.util.List;

public class HKAndMacaoBackupRecoverOperator extends BaseBackupRecoverOperator
{
    public static final String TAG = "HKAndMacaoBackupRecoverOperator";
    public static final String PASS_TYPE = "license_hkandmacao";

    public HKAndMacaoBackupRecoverOperator(Context context)
    {
        super(context);
    }

    /**
     * conditions judge isEligible
     * @param passTrusteeshipInfo trusteeshipInfo
     * @return false or true.
     */
    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo)
    {
        // An entry qualifies only when it is non-null and has non-empty envelope data; null or an
        // empty string rejects it.
        return passTrusteeshipInfo != null && !TextUtils.isEmpty(passTrusteeshipInfo.getEnvelopeData());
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
            LogC.errorWithFlag(TAG, "[hkandmacao] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[hkandmacao] downLoadPassList downLoadSize :" + passTrusteeshipInfoList.size(), false);

        // Restore runs with true as its third argument; an empty list is passed through unchanged
        // after its size is logged.
        BackupRecoveryUtil.restorePasses(passTrusteeshipInfoList, context, true);
    }

    /**
     * Query control to enable the capability.
     * @param passGroup passGroup.
     * @return true or false.
     */
    @Override
    public boolean isControlSupported(String passGroup)
    {
        // A fresh IPassManagerImpl is created per call; only a legacy status of exactly 0 counts
        // as supported, and any other value as not.
        return new IPassManagerImpl().getPassStatusLegacy(context, passGroup) == 0;
    }

    /**
     * 获取证件passGroup.
     * @return passGroup.
     */
    @Override
    public String getPassGroup()
    {
        return PASS_TYPE;
    }

    /**
     * upload trusteeship pass message to server.
     * @param needLoadTrustshipList list of needLoad message list.
     */
    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList)
    {
        if (needLoadTrustshipList == null)
        {
            LogC.errorWithFlag(TAG, "[hkandmacao] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[hkandmacao] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);

        // Reached only with a non-null list; an empty one still goes to uploadPasses.
        BackupRecoveryUtil.uploadPasses(needLoadTrustshipList, context);
    }
}
