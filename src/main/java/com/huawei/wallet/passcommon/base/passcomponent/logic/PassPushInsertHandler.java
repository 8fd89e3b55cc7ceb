/*
 * Handles a push that adds a pass. isSupport runs a chain of checks that can decline the pass.
 * typeHandle downloads the pass data described by the push and recovers its credential, and
 * afterHandle saves medicare card info. The two static sets group pass type groups:
 * NEW_INSTITUTION_TYPES defers the decision to ControlPassGroupUtil, while BACKUP_TYPES requires
 * the access-card API to be present and enabled. isSupport reads the passTypeGroup set by init and
 * may rewrite it, and declined pushes still count as successful in the base handle.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.OtherEntityBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PassPushInsertHandler extends PassPushHandler  {

    public static final String TAG = "PassPushInsertHandler";

    public static final Set<String> BACKUP_TYPES = new HashSet<>();
    /**
     * Members get their support decision solely from ControlPassGroupUtil, and that check runs
     * before the BACKUP_TYPES one.
     */
    public static final Set<String> NEW_INSTITUTION_TYPES = new HashSet<>();
    public static final String LICENSE_DRIVER = "license_driver";
    /**
     * This spelling is the one stored in NEW_INSTITUTION_TYPES, so isSupport maps LICENSE_DRIVER
     * onto it before the lookup.
     */
    public static final String LICENS_DRIVER = "licens_driver";


    static {
        BACKUP_TYPES.add("key_accesscard");
        BACKUP_TYPES.add("key_household");
        BACKUP_TYPES.add("key_device");
        BACKUP_TYPES.add("key_organization");
        BACKUP_TYPES.add("super_accesscard");
        BACKUP_TYPES.add("nfcShareGroup");

        //受新机构管控的卡组
        NEW_INSTITUTION_TYPES.add("key_household");
        NEW_INSTITUTION_TYPES.add("hwpass.type.loyalty.hotel.m1");
        NEW_INSTITUTION_TYPES.add("key_hotel_composite_card");
        NEW_INSTITUTION_TYPES.add("key_organization");
        NEW_INSTITUTION_TYPES.add("key_device");
        NEW_INSTITUTION_TYPES.add("license_idcard");
        NEW_INSTITUTION_TYPES.add("licens_driver");
        NEW_INSTITUTION_TYPES.add("licens_driving");
        NEW_INSTITUTION_TYPES.add("license_passport");
        NEW_INSTITUTION_TYPES.add("license_hkandmacao");
        NEW_INSTITUTION_TYPES.add("license_other");
        NEW_INSTITUTION_TYPES.add("key_stdcar");
        NEW_INSTITUTION_TYPES.add("shieldCard");
    }

    @Override
    public PassAddResultInfo typeHandle() {
        //下载数据
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
        downLoadPassManager.setFromRecovery(true);
        // A null result means the download produced no card, and the insert is then reported as
        // failed.
        PassDBInfo card = downLoadPassManager.downLoadPassDataFromPush("", "", pushInfo, false);

        PassAddResultInfo addResult = new PassAddResultInfo();
        if (card == null) {
            addResult.setUpdatePassDataSuccess(false);
            PassUtil.reportWalletError("insert fail, dealOnePushdata passDBInfo == null");
            PassUtil.reportPassResult("Wallet_071020", 3015, "Deal with pass data failed", "");
        } else {
            addResult.setUpdatePassDataSuccess(true);
            addResult.setPassDBInfo(card);
            // The credential is recovered only once the card has been obtained.
            WhiteCardCredentialUtils.recoverOneCredential(context, card);
            PassUtil.reportWalletError("insert success");
        }

        return addResult;
    }

    @Override
    public void afterHandle() {
        if ("hwpass.license.medicare.card".equals(passType)) {
            // Card info is saved only when medicare cards are supported on this device, matching
            // the check isSupport makes for that group.
            if (MedicareCardUtils.isMedicareCardSupported(context)) {
                MedicareCardUtils.saveMedicareCardInfo(context, serialNumber);
            }
        }
    }

    @Override
    public boolean isSupport() {
        LogC.info(TAG, "PassPushHandler isSupport passType = " + passType);
        List<String> eidGroups = PassUtil.getEidPassGroup(context);
        // A pass in an EID group is declined once the "pass_update_eid_card" preference is true;
        // with the preference unset, the default false lets it through.
        if (eidGroups.contains(passTypeGroup)
                && UserCenterPreferences.getInstance(context).getBoolean("pass_update_eid_card", false)) {
            LogC.info(TAG, "isSupport return false as hasUpdateEid");
            return false;
        }

        if (BydCarKeyUtils.isBydCarKeyPassType(passType)) {
            LogC.info(TAG, "isSupport return false as byd car key, passType = " + passType);
            return false;
        }

        // Duplicate guard: rows matching the type and serial are re-parsed, and rows whose JSON
        // does not parse are skipped. A match on the parsed serial declines the push, so a
        // repeated insert does not download the pass again.
        List<PassDBInfo> cardsList = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndSerialNumber(passType, serialNumber);
        PassDataInfo info;
        if (!ListUtils.isEmpty(cardsList)) {
            for (int i = 0; i < cardsList.size(); i++) {
                info = PassUtil.jsonToObject(cardsList.get(i).getPassData(), PassDataInfo.class);
                if (info == null) {
                    continue;
                }
                if (TextUtils.equals(info.getSerialNumber(), serialNumber)) {
                    LogC.debugWithFlag(TAG, "isSupport return false as exist local data", false);
                    return false;
                }
            }
        }

        if (LICENSE_DRIVER.equals(passTypeGroup)) {
            // The rewrite stays in the field, so later code sees the set's spelling.
            passTypeGroup = LICENS_DRIVER;
        }

        // This returns directly, so for "key_household", "key_organization" and "key_device",
        // which are in both sets, the BACKUP_TYPES checks below never run.
        if (NEW_INSTITUTION_TYPES.contains(passTypeGroup)) {
            boolean isSupport = ControlPassGroupUtil.isPassGroupSupport(context, passTypeGroup);
            LogC.debugWithFlag(TAG, "isSupport for new institution control return " + isSupport, false);
            return isSupport;
        }

        if (TextUtils.equals("license_medicare_card", passTypeGroup)) {
            return MedicareCardUtils.isMedicareCardSupported(context);
        }
        
        if ("license_otherentity".equals(passTypeGroup)) {
           OtherEntityBackupRecoverOperator operator = new OtherEntityBackupRecoverOperator(context);
           return operator.isControlSupported(passTypeGroup);
        }

        // Only "key_accesscard", "super_accesscard" and "nfcShareGroup" reach this block. All
        // three need the access-card API to exist and report enabled, and the first two need one
        // extra check each.
        if (BACKUP_TYPES.contains(passTypeGroup)) {
            if (PassCommonRouter.getAccessCardHandleApi(context) == null) {
                return false;
            }
            if (!PassCommonRouter.getAccessCardHandleApi(context).isAccessCardEnabled(context)) {
                return false;
            }

            if ("super_accesscard".equals(passTypeGroup) && !BackupRecoveryUtil.checkSuperAccess(passTypeGroup, context)) {
                return false;
            }

            if ("key_accesscard".equals(passTypeGroup) && !BackupRecoveryUtil.checkKeyAccess(context, passTypeGroup)) {
                return false;
            }
        }
        // Any group not caught above, including the BACKUP_TYPES groups that passed their checks,
        // is supported.
        return true;
    }

    @Override
    public String getHandlerName() {
        return TAG;
    }
}
