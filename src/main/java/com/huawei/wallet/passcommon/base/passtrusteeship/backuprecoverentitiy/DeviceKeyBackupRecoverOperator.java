/*
 * Handles the device key group "key_device" with its own onQueryResult. After the control check it
 * stops when AccessKeyBackUpManager reports a push backup; otherwise it clears that flag and
 * applies the whitelist. Flagged records delete the local pass or, with none, the local card found
 * through the aid relationship records and TA card list. Unflagged records without a local pass
 * are deduplicated by type and downloaded. getNeedLoadTrustshipList matches passes by type alone
 * and fills pendingInfos with records whose serial differs, which updateLocalPassData refreshes
 * before the remaining local passes are uploaded.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.AccessKeyBackUpManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;

import java.util.ArrayList;
import java.util.List;

public class DeviceKeyBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "DeviceKeyBackupRecoverOperator";

    public DeviceKeyBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> passTrusteeshipInfoList) {
        String passGroup = getPassGroup();
        if (!isControlSupported(passGroup)) {
            LogC.info(TAG, "not support: passGroup = " + passGroup, false);
            return;
        }
        LogC.info(TAG, "onResult: passGroup = " + passGroup, false);
        // When a push backup is flagged, the flag stays true and nothing else runs. Otherwise it
        // is reset to false before the whitelist check, so even a run stopped by the whitelist
        // clears it.
        if (AccessKeyBackUpManager.getInstance().isPushBackUp()) {
            LogC.info(TAG, "onResult: is push back up return", false);
            AccessKeyBackUpManager.getInstance().setPushBackUp(true);
            return;
        }
        AccessKeyBackUpManager.getInstance().setPushBackUp(false);
        if (!BackupRecoveryUtil.isInWhitelist(context, passGroup)) {
            LogC.info(TAG, "not in whitelist: passGroup = " + passGroup, false);
            return;
        }
        List<PassTrusteeshipInfo> needDownLoadList = new ArrayList<>();
        List<PassTrusteeshipInfo> splitPass = BackupRecoveryUtil.splitDeviceKeyPassList(passTrusteeshipInfoList, passGroup, context);
        List<PassTrusteeshipInfo> localTrustshipList = BackupRecoveryUtil.filterAidPassRelationships(passTrusteeshipInfoList);
        ArrayList<TACardInfo> tempCardInfosAll = WalletTaManager.getInstance(this.context).getCardList();
        for (PassTrusteeshipInfo passTrusteeshipInfo : splitPass) {
            PassDataInfo localPassInfo = BackupRecoveryUtil.queryLocalPass(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
            // TextUtils.equals with the literal "1" matches DELETE_FLAG and treats a null flag as
            // not deleted.
            if (TextUtils.equals("1", passTrusteeshipInfo.getDeleteFlag())) {
                if (localPassInfo != null) {
                    NfcPassToolOperator passToolOperator = new NfcPassToolOperator(this.context);
                    passToolOperator.deletePass(localPassInfo, localPassInfo.getPassTypeIdentifier());
                } else {
                    BackupRecoveryUtil.deleteLocalCardByTrusteeship(context, localTrustshipList, tempCardInfosAll, passTrusteeshipInfo);
                }
            } else if (localPassInfo == null) {
                needDownLoadList.add(passTrusteeshipInfo);
            }
        }
        // filterRepeatData keeps one record per pass type and never returns null, so
        // downloadPasses gets a list here even when nothing needs downloading.
        downloadPasses(filterRepeatData(needDownLoadList));
        List<PassDataInfo> needLoadTrustShipList = getNeedLoadTrustshipList(splitPass);
        // Must follow getNeedLoadTrustshipList, which clears and refills pendingInfos for this
        // run.
        updateLocalPassData(pendingInfos);
        uploadTrustship(needLoadTrustShipList);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        LogC.info(TAG, "getControl", false);
        return new IPassManagerImpl().getControl(context, passGroup) == 0;
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> passTrusteeshipInfoList) {
        BackupRecoveryUtil.downloadPassList(passTrusteeshipInfoList, context, true);
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        String passGroup = getPassGroup();
        // Clearing here limits the queue to records matched in this run.
        pendingInfos.clear();
        List<PassDataInfo> allPassData = BackupRecoveryUtil.queryLocalPassList(passGroup, context);
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
            LogC.info(TAG, "getNeedLoadTrustshipList: passTrusteeshipInfoList is null", false);
            return allPassData;
        }
        List<PassDataInfo> tempNeedUpLoadList = new ArrayList<>();
        for (PassDataInfo passDataInfo : allPassData) {
            for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfos) {
                // Matching uses pass type alone and is null-safe through TextUtils.equals. A
                // record with card info excludes the local pass from upload, and the scan goes on
                // to later records, so one pass can be added more than once, which removeAll
                // tolerates.
                if (TextUtils.equals(passDataInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getPassTypeIdentifier())) {
                    if (!TextUtils.isEmpty(passTrusteeshipInfo.getCardInfo())) {
                        tempNeedUpLoadList.add(passDataInfo);
                        continue;
                    }
                    // Same type but a different serial: backup and recover infos are rebuilt
                    // from the local pass with the current key ids, and the record is queued for a
                    // local update instead of an upload. An equal serial goes straight to the
                    // break, and the pass stays in the upload list.
                    if (!TextUtils.equals(passDataInfo.getSerialNumber(), passTrusteeshipInfo.getSerialNumber())) {
                        // The record object from the split list is changed in place. extInfo is
                        // built with the wallet key and recoverInfo with a fresh random key, which
                        // is also stored on the record as recoverKey.
                        String backUpKey = WalletTaManager.getWalletKey();
                        String recoverKey = WalletTaManager.generateRandomKey();
                        passTrusteeshipInfo.setExtInfo(BackupRecoveryUtil.buildBackupInfo(context, passDataInfo, passGroup, backUpKey));
                        passTrusteeshipInfo.setRecoverInfo(BackupRecoveryUtil.buildBackupInfo(context, passDataInfo, passGroup, recoverKey));
                        passTrusteeshipInfo.setRecoverKey(recoverKey);
                        pendingInfos.add(passTrusteeshipInfo);
                        tempNeedUpLoadList.add(passDataInfo);
                    }
                    // Stops at the first same-type record without card info, so later records of
                    // that type are not checked for this local pass.
                    break;
                }
            }
        }
        allPassData.removeAll(tempNeedUpLoadList);
        return allPassData;
    }

    @Override
    public String getPassGroup() {
        return "key_device";
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> list) {
        // Unlike the other operators, the list is passed on without a null or empty check.
        BackupRecoveryUtil.uploadTrustshipList(list, context);
    }
}
