/*
 * Reconciles the cloud trusteeship records for the "key_parkcard" pass group with the passes
 * stored on the device during backup recovery. onResult runs only when the group is supported and
 * whitelisted. It then deletes local passes whose record has status "1", downloads records that
 * have no local pass, and uploads the local passes that getNeedLoadTrustshipList leaves over.
 * Before any download, downLoadPassList removes every local "key_organization" white card.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.passtool.NfcPassToolOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AmberBackupRecoverOperator extends BaseBackupRecoverOperator {
    public AmberBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public void onResult(List<PassTrusteeshipInfo> trusteeshipInfos) {
        String groupName = getPassGroup();
        LogC.i("AmberBackupRecoverOperator", "onResult:" + groupName, false);
        // Both the version check and the whitelist check must pass, otherwise nothing is deleted,
        // downloaded or uploaded.
        if (!getControl(groupName)) {
            LogC.i("AmberBackupRecoverOperator", "not support");
        } else if (!BackupRecoveryUtil.inWhiteList(this.context, groupName)) {
            LogC.i("AmberBackupRecoverOperator", "not in whitelist:" + groupName, false);
        } else {
            List<PassTrusteeshipInfo> groupTrustInfos = BackupRecoveryUtil.splitTrustPassByGroup(trusteeshipInfos, groupName, this.context);
            List<PassTrusteeshipInfo> needDownLoadPassList = new ArrayList<>();
            for (PassTrusteeshipInfo trustInfo : groupTrustInfos) {
                PassDataInfo localPassDataInfo = BackupRecoveryUtil.getLocalPassData(trustInfo.getPassTypeIdentifier(), trustInfo.getSerialNumber());
                // Status "1" removes the local copy if there is one. Any other status queues a
                // download only when no local copy exists, and a record that already has a local
                // copy is left untouched.
                if ("1".equals(trustInfo.getStatus())) {
                    if (localPassDataInfo != null) {
                        new NfcPassToolOperator(this.context).deleteNfcAndPassData(localPassDataInfo, localPassDataInfo.getPassTypeIdentifier());
                    }
                } else if (localPassDataInfo == null) {
                    needDownLoadPassList.add(trustInfo);
                }
            }
            downLoadPassList(needDownLoadPassList);
            // Upload candidates are worked out from the group-filtered records, not from the full
            // input list.
            uploadTrustship(getNeedLoadTrustshipList(groupTrustInfos));
        }
    }

    @Override
    public void downLoadPassList(List<PassTrusteeshipInfo> list) {
        // A null or empty list returns at once, so the deletions below never run without a
        // following download.
        if (list != null && !list.isEmpty()) {
            List<PassDataInfo> localDatas = BackupRecoveryUtil.getLocalPassDatasByGroup("key_organization", this.context);
            if (!localDatas.isEmpty()) {
                DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
                // Each local organization pass is deleted, passing the TA AID when TA info exists
                // and null otherwise.
                for (PassDataInfo dataInfo : localDatas) {
                    String passTypeIdentifier = dataInfo.getPassTypeIdentifier();
                    String whiteCardId = dataInfo.getOrganizationPassId();
                    TACardInfo taInfo = WalletTAProxy.getTAInfo(this.context, passTypeIdentifier, whiteCardId);
                    deleteWhiteCardOperator.deleteWhiteCard(passTypeIdentifier, whiteCardId,
                            taInfo != null ? taInfo.getAid() : null, "NO_REPORT_TYPE");
                }
            }
            BackupRecoveryUtil.downLoadPassList(list, this.context, true);
        }
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> dataInfos) {
        if (dataInfos == null || dataInfos.isEmpty()) {
            LogC.i("AmberBackupRecoverOperator", "donot need upload card");
        } else {
            BackupRecoveryUtil.uploadTrustshipToWalletServer(dataInfos, this.context);
        }
    }

    @Override
    protected boolean getControl(String groupName) {
        return new IPassManagerImpl().passGroupSupportVersion(this.context, "key_organization") == 0;
    }

    /**
     * passDataInfo must not be null. TextUtils.equals returns false when the looked-up source type
     * is null.
     */
    public static boolean isCloudAmberCardByCardInfo(Context context, PassDataInfo passDataInfo) {
        String passTypeId = passDataInfo.getPassTypeIdentifier();
        String uniqueId = passDataInfo.getOrganizationPassId();
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passTypeId, uniqueId);
        if (TextUtils.equals(srcPassType, "hwpass.organization.amber")) {
            return true;
        }
        return false;
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        List<PassDataInfo> dataInofs = BackupRecoveryUtil.getLocalPassDatasByGroup(getPassGroup(), this.context);
        List<PassDataInfo> loadPassDataInfo = new ArrayList<>();
        // A local pass counts as already covered if it is not an amber house, if it is a cloud
        // amber card, or if its pass type matches one of the records.
        for (PassDataInfo dataInfo : dataInofs) {
            if (!OverseaWhiteCardUtils.isAmberHouse(dataInfo.getPassTypeIdentifier(), dataInfo.getOrganizationPassId(), this.context)) {
                loadPassDataInfo.add(dataInfo);
            } else if (isCloudAmberCardByCardInfo(this.context, dataInfo)) {
                loadPassDataInfo.add(dataInfo);
            } else if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
                LogC.i("AmberBackupRecoverOperator", "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            } else {
                Iterator<PassTrusteeshipInfo> it = passTrusteeshipInfos.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (dataInfo.getPassTypeIdentifier().equals(it.next().getPassTypeIdentifier())) {
                        loadPassDataInfo.add(dataInfo);
                        break;
                    }
                }
            }
        }
        // Example: local passes A (not amber house), B (cloud amber), C (type matches a record)
        // and D (amber house with no match) give the result [D].
        dataInofs.removeAll(loadPassDataInfo);
        return dataInofs;
    }

    @Override
    public String getPassGroup() {
        // The group key used for the whitelist, record filtering and local lookups, which differs
        // from the "key_organization" key used for the support check and for deletion.
        return "key_parkcard";
    }
}
