/*
 * Backs up and restores "key_household" access-key passes with its own query handling.
 * onQueryResult first checks control support, a pending backup in AccessKeyBackUpManager and the
 * whitelist. It then walks the filtered trusteeship entries: status "1" deletes the matching local
 * card, and other entries missing locally are queued for download. After downloading that queue,
 * getNeedLoadTrustshipList picks the local passes to upload and fills the inherited pendingInfos
 * with re-encrypted entries, which updateLocalPassData then consumes before upload. That order
 * must be kept, because the list method clears pendingInfos first.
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

public class HouseKeyBackupRecoverOperator extends BaseBackupRecoverOperator
{
    public static final String TAG = "HouseKeyBackupRecoverOperator";

    public HouseKeyBackupRecoverOperator(Context context)
    {
        super(context);
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> ts)
    {
        String passGroup = getPassGroup();
        if (!isControlSupported(passGroup))
        {
            LogC.info(TAG, "not support");
            return;
        }
        else
        {
            LogC.infoWithFlag(TAG, "onResult:" + passGroup, false);
        }

        // While access-key backup is enabled, the house key is marked pending and the whole run
        // stops here; otherwise the pending mark is reset to false before continuing.
        if (AccessKeyBackUpManager.getInstance().getBackUpEnabled())
        {
            LogC.infoWithFlag(TAG, "onResult: is push back up return", false);
            AccessKeyBackUpManager.getInstance().setHouseKeyPending(true);
            return;
        }
        else
        {
            AccessKeyBackUpManager.getInstance().setHouseKeyPending(false);
        }

        boolean supportBackupRecovery = BackupRecoveryUtil.isInWhitelist(context, passGroup);
        if (!supportBackupRecovery)
        {
            LogC.infoWithFlag(TAG, "not in whitelist:" + passGroup, false);
            return;
        }

        List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList<>();
        // Entries of this group to act on; localPassDataList is filtered from the full input ts,
        // not from this list, and is used only by the delete path together with the sorted TA
        // cards.
        List<PassTrusteeshipInfo> needLoadTrustshipInfoList =
            BackupRecoveryUtil.filterTrusteeshipInfos(ts, passGroup, context);

        List<PassTrusteeshipInfo> localPassDataList = BackupRecoveryUtil.filterAidPassRelationships(ts);
        ArrayList<TACardInfo> taCardList =
            WalletTaManager.getOrInitInstance(context).getAllCardsSorted();
        for (PassTrusteeshipInfo info : needLoadTrustshipInfoList)
        {
            if (info == null)
            {
                continue;
            }
            PassDataInfo localInfo = BackupRecoveryUtil.queryLocalPassData(info.getPassTypeIdentifier(), info.getSerialNumber());
            // For status "1" the local copy is deleted: through NfcPassToolOperator when a local
            // pass matches type and serial, otherwise through deleteLocalCardByTrusteeship.
            if (TextUtils.equals("1", info.getStatus()))
            {
                LogC.info(TAG, "passTrusteeshipInfo status is one " + info.getPassTypeIdentifier());
                if (localInfo != null)
                {
                    NfcPassToolOperator passToolOperator = new NfcPassToolOperator(context);
                    passToolOperator.deleteNfcAndPassData(localInfo, localInfo.getPassTypeIdentifier());
                }
                else
                {
                    BackupRecoveryUtil.deleteLocalCardByTrusteeship(context, localPassDataList, taCardList, info);
                }
            }
            else
            {
                // Any other status queues the entry for download only when no local pass has the
                // same type and serial; existing passes are left as they are.
                if (localInfo == null)
                {
                    needDownloadPassList.add(info);
                }
            }
        }
        // The download queue passes through filterRepeatData before reaching restorePasses;
        // downloadPasses here has no null guard and passes true to restorePasses.
        downloadPasses(filterRepeatData(needDownloadPassList));

        // getNeedLoadTrustshipList must run before updateLocalPassData, because it clears and
        // refills the pendingInfos that the update reads.
        List<PassDataInfo> needLoadTrustshipList = getNeedLoadTrustshipList(needLoadTrustshipInfoList);
        updateLocalPassData(pendingInfos);
        uploadTrustship(needLoadTrustshipList);
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> downLoadPassList)
    {
        BackupRecoveryUtil.restorePasses(downLoadPassList, context, true);
    }

    @Override
    public boolean isControlSupported(String passGroup)
    {
        LogC.info(TAG, "getControl");
        return new IPassManagerImpl().getPassStatusLegacy(context, passGroup) == 0;
    }

    /**
     * getNeedLoadTrustshipList
     * @param passTrusteeshipInfos querySupportedList
     * @return List PassDataInfo
     */
    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos)
    {
        String passGroup = getPassGroup();
        // Cleared on every call, so pendingInfos only ever holds entries produced by this call.
        pendingInfos.clear();

        List<PassDataInfo> localPassInfoList = BackupRecoveryUtil.queryLocalPassList(passGroup, context);
        // With no trusteeship entries, every local pass of the group is returned for upload.
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0)
        {
            LogC.infoWithFlag(TAG, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            return localPassInfoList;
        }

        List<PassDataInfo> removeDataInfo = new ArrayList<>();
        for (PassDataInfo passDataInfo : localPassInfoList)
        {
            for (PassTrusteeshipInfo info : passTrusteeshipInfos)
            {
                if (TextUtils.equals(passDataInfo.getPassTypeIdentifier(), info.getPassTypeIdentifier()))
                {
                    // A matching entry with envelope data removes the local pass from the upload
                    // list; continue keeps scanning further entries instead of stopping.
                    if (!TextUtils.isEmpty(info.getEnvelopeData()))
                    {
                        removeDataInfo.add(passDataInfo);
                        continue;
                    }
                    // Same type but a different serial: the local pass is encrypted twice, once
                    // with the wallet key and once with a freshly generated key whose type is
                    // recorded, and the entry joins pendingInfos instead of being uploaded.
                    // Example: local pass T/serial 1 against entry T/serial 2 without envelope
                    // data yields one pending entry and drops the local pass from the result;
                    // against T/serial 1 the loop breaks and the pass stays in the upload list.
                    if (!TextUtils.equals(passDataInfo.getSerialNumber(), info.getSerialNumber()))
                    {
                        String walletKeyType = WalletTaManager.getWalletKey();
                        String normalKeyType = WalletTaManager.generateRandomKey();
                        info.setWalletEncryptedData(BackupRecoveryUtil.encryptPassData(context, passDataInfo, passGroup, walletKeyType));
                        info.setEncryptedData(BackupRecoveryUtil.encryptPassData(context, passDataInfo, passGroup, normalKeyType));
                        info.setEncryptKeyType(normalKeyType);
                        pendingInfos.add(info);
                        removeDataInfo.add(passDataInfo);
                    }
                    break;
                }
            }
        }
        // Removal is by equality with the collected entries, so a pass collected more than once is
        // still removed cleanly.
        localPassInfoList.removeAll(removeDataInfo);
        return localPassInfoList;
    }

    /**
     * get门禁的passgroup.
     * @return   passgroup.
     */
    @Override
    public String getPassGroup()
    {
        return "key_household";
    }

    /**
     * uploadTrustship
     * @param needLoadTrustshipList List PassDataInfo
     */
    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList)
    {
        // No null guard here; the list goes to uploadPasses as given.
        BackupRecoveryUtil.uploadPasses(needLoadTrustshipList, context);
    }
}
