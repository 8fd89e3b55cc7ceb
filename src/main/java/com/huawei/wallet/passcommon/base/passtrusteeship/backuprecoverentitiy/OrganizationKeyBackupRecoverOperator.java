/*
 * Reconciles the cloud backup records of the "key_organization" pass group with the passes on the
 * device. onQueryResult stops unless getPassStatusLegacy reports 0 for the group and
 * BackupRecoveryUtil finds the group in its whitelist. It then filters the records to the group,
 * deletes local passes the cloud flags with operation flag "1", and downloads unflagged records
 * that have no local pass. Last, it uploads the local passes of the group whose pass type no cloud
 * record covers. The context field used throughout is inherited from BaseBackupRecoverOperator.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;

import java.util.ArrayList;
import java.util.List;

public class OrganizationKeyBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "OrganizationKeyBackupRecoverOperator";

    /**
     * 构造函数
     *
     * @param context
     */
    public OrganizationKeyBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        String passGroup = getPassGroup();
        LogC.infoWithFlag(TAG, "onResult:" + passGroup, false);
        // Both guards return before any pass is touched, so an unsupported or non-whitelisted
        // group gets no deletion, download or upload.
        if (!isControlSupported(passGroup)) {
            LogC.info(TAG, "not support");
            return;
        }
        if (!BackupRecoveryUtil.isPassGroupInWhitelist(context, passGroup)) {
            LogC.infoWithFlag(TAG, "not in whitelist:" + passGroup, false);
            return;
        }
        List<PassDataInfo> needLoadTrustshipList;
        List<PassTrusteeshipInfo> groupList = BackupRecoveryUtil.filterByGroup(passTrusteeshipInfos, passGroup, context);
        List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList<>();
        for (PassTrusteeshipInfo passTrusteeshipInfo : groupList) {
            PassDataInfo passDataInfo = BackupRecoveryUtil.findPassData(passTrusteeshipInfo.getPassType(),
                    passTrusteeshipInfo.getPassId());
            // Flag "1", the value of PassTrusteeshipInfo.FLAG_TRUE, means delete: the local pass
            // found by type and id is removed together with its NFC data, and a flagged record
            // with no local pass is skipped. Any other flag, null included, leads to a download
            // only when the pass is missing locally.
            if ("1".equals(passTrusteeshipInfo.getOperationFlag())) {
                if (passDataInfo != null) {
                    NfcPassToolOperator nfcPassToolOperator = new NfcPassToolOperator(context);
                    nfcPassToolOperator.deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                }
            } else if (passDataInfo == null) {
                needDownloadPassList.add(passTrusteeshipInfo);
            }
        }
        downloadPasses(needDownloadPassList);
        // The whole groupList, flagged records included, decides which local passes are left out
        // of the upload.
        needLoadTrustshipList = getNeedLoadTrustshipList(groupList);
        uploadTrustship(needLoadTrustshipList);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassList) {
        BackupRecoveryUtil.downloadPassList(needDownloadPassList, context, true);
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        // Matching is by pass type alone. For example, local passes of types A and B checked
        // against records of type A leave only [B], even if the record's pass id differs from the
        // local pass. A local pass that matches several records is added to needRemoveList more
        // than once, which removeAll handles.
        List<PassDataInfo> list = BackupRecoveryUtil.queryLocalPassesByGroup(getPassGroup(), context);
        // With a null or empty record list, every local pass of the group is returned for upload.
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
            LogC.infoWithFlag(TAG, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            return list;
        }
        List<PassDataInfo> needRemoveList = new ArrayList<>();
        for (PassDataInfo groupBean : list) {
            for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfos) {
                if (groupBean.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassType())) {
                    needRemoveList.add(groupBean);
                }
            }
        }
        list.removeAll(needRemoveList);
        return list;
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        BackupRecoveryUtil.uploadPassData(needLoadTrustshipList, context);
    }

    @Override
    public String getPassGroup() {
        return "key_organization";
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        LogC.info(TAG, "getControl");
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        int style = iPassManagerImpl.getPassStatusLegacy(context, passGroup);
        // Only legacy status 0 counts as supported for this group.
        return style == 0;
    }
}
