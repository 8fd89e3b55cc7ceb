/*
 * Backs up and restores passes of the "key_parkcard" group, as long as the organization pass
 * status is 0 and the group is whitelisted. onQueryResult walks the group's server records: a
 * record in state "1" removes the matching local pass or card, and any other record with no local
 * pass is downloaded. It then works out which local passes to upload. getNeedLoadTrustshipList
 * also refills pendingInfos with server records given fresh encrypted info, so it must run before
 * updateLocalPassData reads pendingInfos.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;

import java.util.ArrayList;
import java.util.List;

public class AmberBackupRecoverOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "AmberBackupRecoverOperator";

    public AmberBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> result) {
        String passGroup = getPassGroup();
        LogC.infoWithFlag(TAG, "onResult:" + passGroup, false);
        if (isControlSupported(passGroup)) {
            if (BackupRecoveryUtil.isInWhitelist(this.context, passGroup)) {
                // The full relationship list and the sorted TA cards are used only when a state
                // "1" record has no local pass, so that deleteLocalCardByTrusteeship can locate
                // the card.
                List<PassTrusteeshipInfo> passTrusteeshipList = BackupRecoveryUtil.getPassListByServiceType(result, passGroup, this.context);
                List<PassTrusteeshipInfo> passTrusteeshipListAll = BackupRecoveryUtil.filterAidPassRelationships(result);
                ArrayList<TACardInfo> taCardInfos = WalletTaManager.getOrInitInstance(this.context).getAllCardsSorted();
                List<PassTrusteeshipInfo> noMatchInfo = new ArrayList();
                for (PassTrusteeshipInfo pti : passTrusteeshipList) {
                    PassDataInfo passData = BackupRecoveryUtil.getPassDataInfo(pti.getPassType(), pti.getRelationshipKey());
                    if (TextUtils.equals("1", pti.getState())) {
                        if (passData != null) {
                            new NfcPassToolOperator(this.context).deleteNfcAndPassData(passData, passData.getPassTypeIdentifier());
                        } else {
                            BackupRecoveryUtil.deleteLocalCardByTrusteeship(this.context, passTrusteeshipListAll, taCardInfos, pti);
                        }
                    } else if (passData == null) {
                        noMatchInfo.add(pti);
                    }
                }
                downloadPasses(noMatchInfo);
                List<PassDataInfo> needUpdatePassList = getNeedLoadTrustshipList(passTrusteeshipList);
                updateLocalPassData(this.pendingInfos);
                uploadTrustship(needUpdatePassList);
                return;
            }
            LogC.infoWithFlag(TAG, "not in whitelist:" + passGroup, false);
            return;
        }
        LogC.info(TAG, "not support");
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassTrusteeship) {
        // Nothing happens for a null or empty list. Otherwise every local organization white card
        // is deleted first, with no report and the trusteeship source, passing the TA card's AID
        // when WalletTAProxy finds one and null when it does not. Only after that are the records
        // downloaded.
        if (!(needDownloadPassTrusteeship == null || needDownloadPassTrusteeship.isEmpty())) {
            List<PassDataInfo> organizationPassDataList = BackupRecoveryUtil.getPassDataListByKey("key_organization", this.context);
            if (!organizationPassDataList.isEmpty()) {
                DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(this.context, null);
                for (PassDataInfo organizationData : organizationPassDataList) {
                    String issuerId = organizationData.getPassTypeIdentifier();
                    String tempuserId = organizationData.getOrganizationPassId();
                    BaseCardInfo cardInfo = WalletTAProxy.getTaInfo(this.context, issuerId, tempuserId);
                    String bankAid = null;
                    if (cardInfo != null) {
                        bankAid = cardInfo.getAid();
                    }
                    deleteOperator.deleteWhiteCardWithParams(issuerId, tempuserId, bankAid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE").deleteSource(PassCommonConstants.ReportSource.PASS_TRUSTEESHIP));
                }
            }
            BackupRecoveryUtil.downloadPassList(needDownloadPassTrusteeship, this.context, true);
        }
    }

    @Override
    public boolean isControlSupported(String serviceType) {
        // The serviceType argument is ignored; support depends only on the legacy status of
        // "key_organization" being 0.
        return new IPassManagerImpl().getPassStatusLegacy(this.context, "key_organization") == 0;
    }

    @Override
    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipList) {
        String serviceType = getPassGroup();
        List<PassDataInfo> passDataList = BackupRecoveryUtil.getPassDataListByKey(serviceType, this.context);
        List<PassDataInfo> removeList = new ArrayList();
        this.pendingInfos.clear();
        for (PassDataInfo passDataInfo : passDataList) {
            String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            String organizationPassId = passDataInfo.getOrganizationPassId();
            // Invalid white cards and amber-organization passes are never uploaded.
            if (!OverseaWhiteCardUtils.isValidWhiteCard(passTypeIdentifier, organizationPassId, this.context)) {
                removeList.add(passDataInfo);
            } else if (isAmberOrganization(this.context, passDataInfo)) {
                removeList.add(passDataInfo);
            } else if (passTrusteeshipList == null || passTrusteeshipList.size() == 0) {
                LogC.infoWithFlag(TAG, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            } else {
                for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipList) {
                    if (TextUtils.equals(passTypeIdentifier, passTrusteeshipInfo.getPassType())) {
                        // The first same-type record with empty ext info ends the scan. If its
                        // relationship key differs from the pass's serial number, it gets
                        // ciphertext under the wallet key plus a recovery copy under a new random
                        // key, is queued in pendingInfos, and the pass is dropped from upload.
                        if (TextUtils.isEmpty(passTrusteeshipInfo.getExtInfo())) {
                            if (!TextUtils.equals(passDataInfo.getSerialNumber(), passTrusteeshipInfo.getRelationshipKey())) {
                                String key = WalletTaManager.getWalletKey();
                                String recoverKey = WalletTaManager.generateRandomKey();
                                passTrusteeshipInfo.setEncryptedInfo(BackupRecoveryUtil.buildEncryptedExtInfo(this.context, passDataInfo, serviceType, key));
                                passTrusteeshipInfo.setRecoverInfo(BackupRecoveryUtil.buildEncryptedExtInfo(this.context, passDataInfo, serviceType, recoverKey));
                                passTrusteeshipInfo.setRecoverKey(recoverKey);
                                this.pendingInfos.add(passTrusteeshipInfo);
                                removeList.add(passDataInfo);
                            }
                            break;
                        } else {
                            // A same-type record that already has ext info drops the pass from
                            // upload, but the scan goes on to later records.
                            removeList.add(passDataInfo);
                        }
                    }
                }
            }
        }
        passDataList.removeAll(removeList);
        return passDataList;
    }

    /**
     * True only when the source pass type resolved for the pass equals
     * "hwpass.organization.amber".
     */
    public static boolean isAmberOrganization(Context context, PassDataInfo passDataInfo) {
        return TextUtils.equals(OverseaWhiteCardUtils.getSourcePassType(context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()), "hwpass.organization.amber");
    }

    @Override
    public String getPassGroup() {
        return "key_parkcard";
    }

    @Override
    public void uploadTrustship(List<PassDataInfo> passDataList) {
        // A null or empty list is only logged, so no upload call is made.
        if (passDataList == null || passDataList.isEmpty()) {
            LogC.info(TAG, "donot need upload card");
        } else {
            BackupRecoveryUtil.uploadPassData(passDataList, this.context);
        }
    }
}
