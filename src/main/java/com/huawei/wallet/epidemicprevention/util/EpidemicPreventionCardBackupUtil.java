/*
 * Backs up a single stored pass to the cloud backup service. updatePassData pulls the pass type
 * and organization pass id out of a PassDataInfo and hands them to uploadPassTrustInfo.
 * uploadPassTrustInfo then reloads the stored PassDataInfo for that pair and uploads it as a
 * one-element list through BackupRecoveryUtil.
 */
package com.huawei.wallet.epidemicprevention.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionCardBackupUtil {
    public static final String logTag = "EpidemicPreventionCardBackupUtil";

    /**
     * A null passDataInfo is logged and the method returns, so nothing is uploaded.
     */
    public static void updatePassData(Context context, PassDataInfo passDataInfo) {
        LogC.infoWithFlag(logTag, "updatePassData updatePassTrustInfo start", false);
        if (passDataInfo == null) {
            LogC.errorWithFlag(logTag, "updatePassData updatePassTrustInfo PassDataInfo == null", false);
            return;
        }
        // Only the type and organization pass id are taken from the argument. The data that gets
        // uploaded is reloaded from storage by uploadPassTrustInfo, not taken from this object.
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        LogC.infoWithFlag(logTag, "updatePassData updatePassTrustInfo passType : " + passType, false);
        uploadPassTrustInfo(context, passType, passId);
    }

    public static void uploadPassTrustInfo(Context context, String passType, String passId) {
        // An empty type or id ends the call before any query or upload happens.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.errorWithFlag(logTag, "updatePassData updatePassTrustInfo passType or passId is empty", false);
            return;
        }
        LogC.debug(logTag, "updatePassData updatePassTrustInfo passType:" + passType);
        List<PassDataInfo> passDataInfoList = new ArrayList<>();
        // The pass is looked up by type and id, so the upload carries the stored copy of the pass.
        // The list always holds exactly this one entry.
        PassDataInfo upLoadPassDataInfo = WhiteCardUtils.queryPassDataInfo(passType, passId);
        passDataInfoList.add(upLoadPassDataInfo);
        LogC.infoWithFlag(logTag, "updatePassData updatePassTrustInfo upLoad Size : " + passDataInfoList.size(), false);
        BackupRecoveryUtil.uploadPassDataInfos(passDataInfoList, context);
    }
}
