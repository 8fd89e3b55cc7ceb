/*
 * Handles the "card_scan_membership" group for BaseBackupRecoverOperator. Support needs the legacy
 * pass status to equal EXPECTED_VERSION and the nested ScanMemberCardCallback to hold true after
 * the shield-card query. The whitelist decision depends on CommonUtil.isDeviceUnsupported and
 * CupServiceInitCheckerBase.isSupportHuaweiPay. Download and upload lists are checked for null
 * before they go to BackupRecoveryUtil.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

/**
 * 扫码会员卡
 *
 */
public class ScanMembershipBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "ScanMembershipBackupRecoverOperator";
    public static final String CARD_TYPE = "card_scan_membership";
    /**
     * The legacy status this group must report; the license and passport operators require 0
     * instead.
     */
    public static final int EXPECTED_VERSION = -2;

    /**
     * 构造函数
     *
     * @param context
     */
    public ScanMembershipBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassList) {
        // A null list is logged and dropped; an empty list still goes to downloadPassList.
        if (needDownloadPassList == null) {
            LogC.errorWithFlagRaw(TAG, "[scan_membership] downLoadPassList needDownloadPassList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[scan_membership] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
        BackupRecoveryUtil.downloadPassList(needDownloadPassList, context, true);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        int supportVersion = iPassManagerImpl.getPassStatusLegacy(context, passGroup);
        ScanMemberCardCallback callback = new ScanMemberCardCallback();
        // getShieldResult is read right after queryShieldCardAsync returns. If onResult has not
        // run by then, shieldResult still holds Java's default false, and the group is reported as
        // unsupported.
        ShieldCardManager.getInstance(context).queryShieldCardAsync(callback);
        boolean support = callback.getShieldResult();
        LogC.info(TAG, "supportVersion = " + supportVersion + "; support = " + support);
        return supportVersion == EXPECTED_VERSION && support;
    }

    @Override
    public String getPassGroup() {
        return CARD_TYPE;
    }

    @Override
    public boolean isInWhitelist(Context context, String passGroup) {
        // isSupportHuaweiPay receives the operator's own context field, while the two branches
        // below use the context argument.
        boolean isSupportHwPay = CupServiceInitCheckerBase.isSupportHuaweiPay(this.context);
        boolean isDUA = CommonUtil.isDeviceUnsupported();
        // Only when isDUA and isSupportHwPay are both true does the base whitelist check decide.
        // In every other case, for example when isDUA is false,
        // BackupRecoveryUtil.checkPassGroupStatus decides with false as its third argument.
        if (isDUA && isSupportHwPay) {
            return super.isInWhitelist(context, passGroup);
        }
        return BackupRecoveryUtil.checkPassGroupStatus(context, passGroup, false);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // A null list is logged and skipped; otherwise the list, even an empty one, goes to
        // uploadPassData.
        if (needLoadTrustshipList == null) {
            LogC.errorWithFlagRaw(TAG, "[scan_membership] uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[scan_membership] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadPassData(needLoadTrustshipList, context);
    }

    /**
     * The callback passed to ShieldCardManager. onResult stores the answer in the public
     * shieldResult field, which getShieldResult returns and which stays false until onResult runs.
     */
    public static class ScanMemberCardCallback implements ShieldCardCallBack {
        public boolean shieldResult;

        @Override
        public void onResult(boolean isSupport) {
            shieldResult = isSupport;
        }

        public boolean getShieldResult() {
            return shieldResult;
        }
    }
}
