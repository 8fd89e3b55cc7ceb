/*
 * Backs up one membership pass. The pass type and organisation pass id are taken from a
 * PassDataInfo. The stored record is then looked up through WhiteCardUtils and handed as a
 * one-element list to BackupRecoveryUtil.uploadBackupList. backupPassTrustInfo is the entry point
 * for a whole pass object, and uploadPassTrustInfo can be called directly with the two ids.
 */
package com.huawei.wallet.pass.membership.common.scan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanMemberShipBackupUtil {
    public static final String TAG = "ScanMemberShipBackupUtil";

    public static void backupPassTrustInfo(Context context, PassDataInfo passDataInfo) {
        LogC.infoWithFlag(TAG, "updatePassData updatePassTrustInfo start", false);
        // A null pass is logged and ignored, so nothing is uploaded.
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "updatePassData updatePassTrustInfo PassDataInfo == null", false);
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        LogC.infoWithFlag(TAG, "updatePassData updatePassTrustInfo passType : " + passType, false);
        uploadPassTrustInfo(context, passType, passId);
    }

    public static void uploadPassTrustInfo(Context context, String passType, String passId) {
        // Both ids are needed to look the pass up; if either is null or empty, the method returns
        // without uploading.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.errorWithFlagRaw(TAG, "updatePassData updatePassTrustInfo passType or passId is empty", false);
            return;
        }
        LogC.debugWithFlag(TAG, "updatePassData updatePassTrustInfo passType : " + passType, false);
        List backupList = new ArrayList<>();
        // The list always holds exactly one element, whatever the query returns, so the logged
        // size is always 1.
        backupList.add(WhiteCardUtils.queryPassDataInfo(passType, passId));
        LogC.infoWithFlag(TAG, "updatePassData updatePassTrustInfo upLoad Size : " + backupList.size(), false);
        BackupRecoveryUtil.uploadBackupList(backupList, context);
    }
}
