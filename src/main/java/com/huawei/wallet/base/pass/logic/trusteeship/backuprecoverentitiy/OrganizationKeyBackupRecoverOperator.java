/*
 * Keeps "key_organization" passes in step between the device and the cloud trusteeship list.
 * onResult acts only when the group's support status is 0 and BackupRecoveryUtil reports the group
 * as white-listed. It then deletes local passes that the cloud marks with status "1" and downloads
 * cloud passes missing on the device. After the download request it uploads local passes whose
 * type the cloud group lacks.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.passtool.NfcPassToolOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class OrganizationKeyBackupRecoverOperator extends BaseBackupRecoverOperator {
    public OrganizationKeyBackupRecoverOperator(Context mContext) {
        super(mContext);
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> downLoadPassList) {
        BackupRecoveryUtil.downLoadPassList(downLoadPassList, this.mContext, true);
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.mContext);
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        // Every local pass of the group starts as an upload candidate, so a null or empty cloud
        // list returns all of them.
        List<PassDataInfo> localPassDatas = BackupRecoveryUtil.getLocalPassDatasByGroup(getPassGroup(), this.mContext);
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
            LogC.i("OrganizationKeyBackupRecoverOperator", "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
        } else {
            List<PassDataInfo> willBeDeleteList = new ArrayList();
            for (PassDataInfo localPassInfo : localPassDatas) {
                for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfos) {
                    // Matching uses only the pass type identifier, not the serial number. With
                    // local types A and B and one cloud entry of type A, every A pass drops out
                    // and only B is uploaded. A local pass that matches several cloud entries is
                    // added more than once, which removeAll tolerates.
                    if (localPassInfo.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassTypeIdentifier())) {
                        willBeDeleteList.add(localPassInfo);
                    }
                }
            }
            localPassDatas.removeAll(willBeDeleteList);
            return localPassDatas;
        }
        return localPassDatas;
    }

    @Override
    public void onResult(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        String passGroup = getPassGroup();
        LogC.i("OrganizationKeyBackupRecoverOperator", "onResult:" + passGroup, false);
        if (getControl(passGroup)) {
            if (BackupRecoveryUtil.inWhiteList(this.mContext, passGroup)) {
                List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList();
                List<PassTrusteeshipInfo> passTrusteeshipInfoGroup = BackupRecoveryUtil.acSplitTrustPassByGroup(passTrusteeshipInfos, passGroup, this.mContext);
                for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfoGroup) {
                    PassDataInfo passDataInfo = BackupRecoveryUtil.getLocalPassData(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
                    // Status "1" removes the local copy together with its NFC data. Any other
                    // status triggers a download only when no local pass has this type and serial
                    // number.
                    if ("1".equals(passTrusteeshipInfo.getStatus())) {
                        if (passDataInfo != null) {
                            new NfcPassToolOperator(this.mContext).deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                        }
                    } else if (passDataInfo == null) {
                        needDownloadPassList.add(passTrusteeshipInfo);
                    }
                }
                downLoadPassList(needDownloadPassList);
                // Filters against the same group list regardless of status, so no local pass whose
                // type appears among the cloud entries is uploaded.
                uploadTrustship(getNeedLoadTrustshipList(passTrusteeshipInfoGroup));
                return;
            }
            LogC.i("OrganizationKeyBackupRecoverOperator", "not in whitelist:" + passGroup, false);
        } else {
            LogC.i("OrganizationKeyBackupRecoverOperator", "not support");
        }
    }

    @Override
    protected boolean getControl(String passGroup) {
        LogC.i("OrganizationKeyBackupRecoverOperator", "getControl");
        // Only a support status of exactly 0 counts as supported; the discount-card operator also
        // accepts -2.
        return new IPassManagerImpl().passGroupSupportVersion(this.mContext, passGroup) == 0;
    }

    @Override
    public String getPassGroup() {
        return "key_organization";
    }
}
