/*
 * Pushes the current data of one membership pass to the wallet server's trusteeship backup. The
 * PassDataInfo overload pulls out the pass type and organization pass id and hands them to the
 * string overload. That overload fetches the stored pass data and uploads it as a one-element
 * list.
 */
package com.huawei.wallet.pass.membership.scan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class ScanMemberShipBackupUtil {
    public static final String TAG = "ScanMemberShipBackupUtil";

    public static void updatePassTrustInfo(Context context, PassDataInfo paramPassDataInfo) {
        LogC.i(TAG, "updatePassData updatePassTrustInfo start", false);
        // A null pass is logged and skipped rather than thrown, so callers get no signal that
        // nothing was uploaded.
        if (null == paramPassDataInfo) {
            LogC.e(TAG, "updatePassData updatePassTrustInfo PassDataInfo == null", false);
            return;
        }
        String passType = paramPassDataInfo.getPassTypeIdentifier();
        String passId = paramPassDataInfo.getOrganizationPassId();
        LogC.i(TAG, "updatePassData updatePassTrustInfo passType : " + passType, false);
        updatePassTrustInfo(context, passType, passId);
    }

    public static void updatePassTrustInfo(Context context, String passType, String passId) {
        // Both parts of the key are required; with either empty no lookup or upload happens.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.e(TAG, "updatePassData updatePassTrustInfo passType or passId is empty", false);
            return;
        }

        LogC.d(TAG, "updatePassData updatePassTrustInfo passType # passId : " + passType + " # " + passId, false);

        // The upload API takes a list, so the single pass is wrapped and the logged size is always
        // 1.
        List list = new ArrayList();
        list.add(WhiteCardUtils.getPassData(passType, passId));

        LogC.i(TAG, "updatePassData updatePassTrustInfo upLoad Size : " + list.size(), false);
        BackupRecoveryUtil.uploadTrustshipToWalletServer(list, context);
    }
}
