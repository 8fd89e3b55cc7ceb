/*
 * Handles the car key group "key_car" with its own onQueryResult. After the control and whitelist
 * checks it splits records with the car-key rule, reads the aid relationship records and the TA
 * card list once, and notes whether key credentials are stored. Flagged records delete the local
 * pass or, with none, go to deleteLocalCardByTrusteeship. Unflagged records without a local pass
 * are downloaded only when key credentials exist. It then uploads local passes that lack an
 * eligible cloud record, where eligible means the card info mentions "phone", and finally clears
 * the stored key credentials.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;

import java.util.ArrayList;
import java.util.List;

public class BydCardBackupRecoverOperator extends BaseBackupRecoverOperator
{
    public static final String TAG = "BydCardBackupRecoverOperator";

    public BydCardBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public boolean isControlSupported(String passGroup) {
        LogC.log(TAG, "getControl");
        // Control counts as supported only when getControl returns 0 for the group; any other code
        // stops onQueryResult.
        return new IPassManagerImpl().getControl(context, passGroup) == 0;
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownLoadList) {
        // Null or empty lists return early, so downloadPassList is only called with at least one
        // record.
        if (null == needDownLoadList || needDownLoadList.isEmpty()) {
            return;
        }
            BackupRecoveryUtil.downloadPassList(needDownLoadList, context,true);
    }

    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        // A record is eligible only when its card info contains "phone": "phone-key" passes, while
        // null, "" and "watch" fail. An ineligible record leaves its matching local pass in the
        // upload list.
        if (passTrusteeshipInfo.getCardInfo() == null) {
            return false;
        }
        String passCardInfo = passTrusteeshipInfo.getCardInfo();
        return !TextUtils.isEmpty(passCardInfo) && passCardInfo.contains("phone");
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> list) {
        if (list == null || list.isEmpty()) {
            LogC.log(TAG, "donot need upload card");
            return;
        }
        BackupRecoveryUtil.uploadTrustshipList(list, context);
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        // Uses the same matching as the base method but logs under this class's tag, and its
        // isEligible call resolves to the phone check above.
        List<PassDataInfo> allPassData = BackupRecoveryUtil.queryLocalPassList(getPassGroup(), context);
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
            LogC.info(TAG, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            return allPassData;
        }
        List<PassDataInfo> tempNeedUpLoadList = new ArrayList<>();
        for (PassDataInfo passDataInfo : allPassData) {
            for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfos) {
                boolean typeIsEqual = !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) && passDataInfo.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassTypeIdentifier());
                String serialNumber = passDataInfo.getSerialNumber();
                boolean serialNumberIsEqual = !TextUtils.isEmpty(serialNumber) && serialNumber.equals(passTrusteeshipInfo.getSerialNumber());
                if (typeIsEqual && serialNumberIsEqual && isEligible(passTrusteeshipInfo)) {
                    tempNeedUpLoadList.add(passDataInfo);
                }
            }
        }
        allPassData.removeAll(tempNeedUpLoadList);
        return allPassData;
    }

    @Override
    public String getPassGroup() {
        return "key_car";
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> passTrusteeshipInfoList) {
        String passGroup = getPassGroup();

        if (!isControlSupported(passGroup)) {
            LogC.log(TAG, "not support");
            return;
        }
        LogC.info(TAG, "onResult:" + passGroup, false);
        // Calls BackupRecoveryUtil directly, so an override of isInWhitelist would not affect this
        // class.
        if(!BackupRecoveryUtil.isInWhitelist(context, passGroup))
        {
            LogC.info(TAG, "not in whitelist:" + passGroup, false);
            return;
        }
        LogC.log(TAG, "onResult: enter");
        List<PassTrusteeshipInfo> needDownLoadList = new ArrayList<>();
        List<PassTrusteeshipInfo> splitPass = BackupRecoveryUtil.splitCarKeyPassList(passTrusteeshipInfoList, passGroup, context);
        // The aid relationship records come from the full input list, not the split one. They and
        // the card list below are read once and reused for every deletion in the loop.
        List<PassTrusteeshipInfo> localTrustshipList = BackupRecoveryUtil.filterAidPassRelationships(passTrusteeshipInfoList);
        ArrayList<TACardInfo> tempCardInfosAllEse = WalletTaManager.getInstance(this.context).getCardList();
        boolean includeKey = false;
        // Credentials are read before the loop, so one check decides the download for every record
        // in this run.
        if (ListUtils.isNotEmpty(WhiteCardCredentialUtils.getKeyCredentials(this.context))) {
            LogC.log(TAG, "onResult: have key");
            includeKey = true;
        }
        for (PassTrusteeshipInfo passTrusteeshipInfo : splitPass) {
            PassDataInfo localPassInfo = BackupRecoveryUtil.queryLocalPass(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
            LogC.debug(TAG, "deletePass passType is " + passTrusteeshipInfo.getPassTypeIdentifier() + " passId=" + PassUtil.maskPassId(passTrusteeshipInfo.getSerialNumber()), false);
            if (DELETE_FLAG.equals(passTrusteeshipInfo.getDeleteFlag())) {
                if (localPassInfo != null) {
                    NfcPassToolOperator passToolOperator = new NfcPassToolOperator(this.context);
                    passToolOperator.deletePass(localPassInfo, localPassInfo.getPassTypeIdentifier());
                } else {
                    BackupRecoveryUtil.deleteLocalCardByTrusteeship(context, localTrustshipList, tempCardInfosAllEse, passTrusteeshipInfo);
                }
            } else if (localPassInfo == null && includeKey) {
                needDownLoadList.add(passTrusteeshipInfo);
            }
        }
        downloadPasses(needDownLoadList);
        List<PassDataInfo> needLoadTrustShipList = getNeedLoadTrustshipList(splitPass);
        // Runs after getNeedLoadTrustshipList and before the upload; when the shared list is
        // empty, updateLocalPassData returns at once.
        updateLocalPassData(pendingInfos);
        uploadTrustship(needLoadTrustShipList);

        // Reached only after a full run; the early returns for unsupported control or a group
        // outside the whitelist leave the stored credentials untouched.
        WhiteCardCredentialUtils.saveKeyCredentials(this.context, "");
    }
}
