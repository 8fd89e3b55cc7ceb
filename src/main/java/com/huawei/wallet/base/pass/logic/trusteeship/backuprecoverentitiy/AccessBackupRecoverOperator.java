/*
 * Reconciles access-card pass records from the server with the passes stored on this device,
 * restricted to the "key_accesscard" group. onResult splits the server list by that group, removes
 * local NFC and pass data for records with status "1", and downloads the other records that have
 * no local copy. Outside the health package it also uploads local passes back to the wallet
 * server; download and upload both go through BackupRecoveryUtil.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.health.HealthPackageUtil;
import com.huawei.wallet.base.pass.logic.passtool.NfcPassToolOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class AccessBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String ACCESSCARD_ISSUREID = "t_huawei_mjk";
    public static final String ACCESSCARD_ISSUREID_BLANK = "t_huawei_mjk_blank";
    public static final String ACCESSCARD_ISSUREID_M1 = "t_huawei_mjk_m1";

    public AccessBackupRecoverOperator(Context context) {
        super(context);
    }

    /**
     * Does nothing except log when the group is not in BackupRecoveryUtil's whitelist for this
     * context.
     */
    public void onResult(List<PassTrusteeshipInfo> the_data) {
        String group = getPassGroup();
        LogC.i("AccessBackupRecoverOperator", "onResult:" + group, false);
        if (BackupRecoveryUtil.inWhiteList(this.context, group)) {
            List<PassTrusteeshipInfo> downLoadList = new ArrayList<>();
            List<PassTrusteeshipInfo> passtrusteeshipInfos = BackupRecoveryUtil.acSplitTrustPassByGroup(the_data, group, this.context);
            for (PassTrusteeshipInfo p : passtrusteeshipInfos) {
                PassDataInfo dataInfo = BackupRecoveryUtil.getLocalPassData(p.getPassTypeIdentifier(), p.getSerialNumber());
                // Status "1" together with an existing local copy triggers removal of its NFC data
                // and pass data. A record with any other status is downloaded only when no local
                // copy exists, so passes already present are never downloaded again.
                if ("1".equals(p.getStatus())) {
                    if (dataInfo != null) {
                        new NfcPassToolOperator(this.context).deleteNfcAndPassData(dataInfo, dataInfo.getPassTypeIdentifier());
                    }
                } else if (dataInfo == null) {
                    downLoadList.add(p);
                }
            }
            downLoadPassList(downLoadList);
            // Upload is skipped in the health package. It runs after the download and is based on
            // the full split list, not on the download list.
            if (!HealthPackageUtil.isHealthPackage()) {
                uploadTrustship(getNeedLoadTrustshipList(passtrusteeshipInfos));
                return;
            }
            return;
        }
        LogC.i("AccessBackupRecoverOperator", "not in whitelist:" + group, false);
    }

    public void downLoadPassList(List<PassTrusteeshipInfo> downLoadList) {
        BackupRecoveryUtil.downLoadPassList(downLoadList, this.context, true);
    }

    public void uploadTrustship(List<PassDataInfo> upLoadList) {
        BackupRecoveryUtil.uploadTrustshipToWalletServer(upLoadList, this.context);
    }

    public String getPassGroup() {
        return "key_accesscard";
    }
}
