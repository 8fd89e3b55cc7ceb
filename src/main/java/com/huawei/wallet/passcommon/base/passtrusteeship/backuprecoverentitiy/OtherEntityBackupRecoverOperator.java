/*
 * Backs up and restores the "license_otherentity" group by overriding hooks of
 * BaseBackupRecoverOperator. Only records with a license number are eligible. Support needs a
 * legacy pass status equal to EXPECTED_VERSION and a true shield-card answer, and the whitelist
 * test goes through BackupRecoveryUtil.isGroupAllowed. Download and upload lists are null-checked
 * and their size logged, then handed to BackupRecoveryUtil.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.api.OtherEntityShieldCallback;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;

import java.util.List;

/**
 * 企业证照
 *
 */
public class OtherEntityBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "OtherEntityBackupRecoverOperator";
    /**
     * The legacy pass status this group must report to count as supported; the license and
     * passport operators in this package expect 0 instead.
     */
    public static final int EXPECTED_VERSION = -2;
    public static final String LICENSE_OTHER_ENTITY_TYPE = "license_otherentity";

    /**
     * 构造函数
     *
     * @param context
     */
    public OtherEntityBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        // TextUtils.isEmpty treats null and "" alike, so a record without a license number is
        // never eligible. The record itself is taken as non-null per @NonNull and is not checked.
        return !TextUtils.isEmpty(passTrusteeshipInfo.getLicenseNo());
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassList) {
        // A null list is logged and ignored, but an empty list is still passed on to
        // downloadPassList.
        if (needDownloadPassList == null) {
            LogC.errorWithFlagRaw(TAG, "[otherentity] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[otherentity] uploadTrustship upLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downloadPassList(needDownloadPassList, context, true);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        int supportVersion = iPassManagerImpl.getPassStatusLegacy(context, passGroup);
        OtherEntityShieldCallback callback = new OtherEntityShieldCallback();
        // The shield result is read as soon as queryShieldCardAsync returns. The group is
        // therefore supported only when the status equals EXPECTED_VERSION and
        // callback.getShieldResult() already returns true at that moment.
        ShieldCardManager.getInstance(context).queryShieldCardAsync(callback);
        return supportVersion == EXPECTED_VERSION && callback.getShieldResult();
    }

    @Override
    public String getPassGroup() {
        return LICENSE_OTHER_ENTITY_TYPE;
    }

    @Override
    public boolean isInWhitelist(Context context, String passGroup) {
        // Delegates to BackupRecoveryUtil.isGroupAllowed and passes the operator's own context
        // field rather than the context argument.
        return BackupRecoveryUtil.isGroupAllowed(this.context, passGroup);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // Same guard as downloadPasses: null is logged and skipped, and an empty list still
        // reaches uploadPassData.
        if (needLoadTrustshipList == null) {
            LogC.errorWithFlagRaw(TAG, "[otherentity] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[otherentity] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadPassData(needLoadTrustshipList, context);
    }
}
