/*
 * Handles backup and recovery for the "key_stdcar" pass group. onQueryResult works on the records
 * that BackupRecoveryUtil.getDeletePassList returns. It deletes the local passes that the cloud
 * flags with "1" and downloads unflagged records that have no local pass, but it never uploads.
 * getNeedLoadTrustshipList builds the upload list by dropping local passes that match a record on
 * both type and serial number. uploadTrustship and downloadPasses both ignore null or empty lists.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;

import java.util.ArrayList;
import java.util.List;

public class PrivatePassBackupRevocerOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "PrivatePassBackupRevocerOperator";

    /**
     * 构造函数
     *
     * @param context
     */
    public PrivatePassBackupRevocerOperator(Context context) {
        super(context);
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        // This method runs no isControlSupported or whitelist check, unlike the organization key
        // operator's onQueryResult.
        String passGroup = getPassGroup();
        List<PassTrusteeshipInfo> groupList = BackupRecoveryUtil.getDeletePassList(passTrusteeshipInfos, passGroup, context);
        List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList<>();
        for (PassTrusteeshipInfo passTrusteeshipInfo : groupList) {
            PassDataInfo passDataInfo = BackupRecoveryUtil.findPassData(passTrusteeshipInfo.getPassType(),
                    passTrusteeshipInfo.getPassId());
            // Only the tail of the pass id, taken from PassUtil.getSerialNumberTail, goes into the
            // debug log.
            LogC.debugWithFlag(TAG,
                    "deletePass passType is " + passTrusteeshipInfo.getPassType() + " passId=" + PassUtil.getSerialNumberTail(
                            passTrusteeshipInfo.getPassId()), false);
            // Flag "1" deletes the local pass and its NFC data when one exists. Otherwise a
            // download is queued only when no local pass exists, so a pass already on the device
            // is not downloaded again.
            if ("1".equals(passTrusteeshipInfo.getOperationFlag())) {
                if (passDataInfo != null) {
                    new NfcPassToolOperator(context).deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                }
            } else if (passDataInfo == null) {
                needDownloadPassList.add(passTrusteeshipInfo);
            }
        }
        downloadPasses(needDownloadPassList);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassList) {
        // Null or empty lists return without calling downloadPassList.
        if (needDownloadPassList == null || needDownloadPassList.isEmpty()) {
            return;
        }
        BackupRecoveryUtil.downloadPassList(needDownloadPassList, context, true);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        // Queries the "key_stdcar" constant, the same value getPassGroup returns, whatever
        // passGroup is passed in.
        int style = iPassManagerImpl.getPassStatusLegacy(context, "key_stdcar");
        return style == 0;
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        List<PassDataInfo> list = BackupRecoveryUtil.queryLocalPassesByGroup(getPassGroup(), context);
        // With a null or empty record list, every local pass of the group is returned for upload.
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
            LogC.infoWithFlag(TAG, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            return list;
        }
        List<PassDataInfo> needRemoveList = new ArrayList<>();
        for (PassDataInfo groupBean : list) {
            for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfos) {
                String passTypeIdentifier = groupBean.getPassTypeIdentifier();
                String passType = passTrusteeshipInfo.getPassType();
                // A local pass is dropped only when its type and serial number are both non-empty,
                // both equal the record's, and isEligible accepts the record. For example, a local
                // pass (T, S1) checked against records (T, S1) and (T, S2) is dropped, while a
                // local pass (T, S3) stays and is uploaded.
                boolean isSamePassType = !TextUtils.isEmpty(passTypeIdentifier) && passTypeIdentifier.equals(passType);
                String serialNumber = groupBean.getSerialNumber();
                String passId = passTrusteeshipInfo.getPassId();
                boolean isSamePassId = !TextUtils.isEmpty(serialNumber) && serialNumber.equals(passId);
                if (isSamePassType && isSamePassId && isEligible(passTrusteeshipInfo)) {
                    needRemoveList.add(groupBean);
                }
            }
        }
        list.removeAll(needRemoveList);
        return list;
    }

    @Override
    public String getPassGroup() {
        return "key_stdcar";
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // Null or empty lists are logged and skipped, so uploadPassData is never called with
        // nothing to send.
        if (needLoadTrustshipList == null || needLoadTrustshipList.isEmpty()) {
            LogC.info(TAG, "donot need upload card");
            return;
        }
        BackupRecoveryUtil.uploadPassData(needLoadTrustshipList, context);
    }
}
