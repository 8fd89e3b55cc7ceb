/*
 * Reconciles the AID–pass relationship records kept on the server for this phone's secure element
 * with the access cards that exist in the wallet TA right now. onQueryResult collects the
 * qualifying cards: default cards of the signed-in user, plus park and household passes that still
 * have a valid NFC link. Server records are then narrowed to those whose relationship key carries
 * this SE's serial number. If any card qualifies, missing records are uploaded, stale records are
 * deleted, and matched records whose pass is absent locally are marked and downloaded; if none
 * qualifies, every record for this SE is deleted.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AidPassRelationshipCheckOperator extends BaseBackupRecoverOperator {
    public static final String TAG = "AidPassRelationshipCheckOperator";

    public AidPassRelationshipCheckOperator(Context ctx) {
        super(ctx);
    }

    /**
     * Runs after the server query, and result is passed on unfiltered, so the per-SE filtering
     * happens in the deal methods. A null TA card list, an empty SE serial number or an empty user
     * id each ends the method before any server call.
     */
    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> result) {
        LogC.infoWithFlag(TAG, "onResult, enter.", false);
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(this.context).getCardInfoList();
        if (taCardInfoList == null) {
            LogC.infoWithFlag(TAG, "onResult, null == taCardInfoArrayList, TA exception.", false);
            return;
        }
        // The SE serial number is what the second field of each relationship key is compared with
        // later, so without it no record could be matched.
        String seSerialNumber = PhoneDeviceUtil.getSerialNumber3();
        if (TextUtils.isEmpty(seSerialNumber)) {
            LogC.infoWithFlag(TAG, "onResult, sn is empty.", false);
            return;
        }
        // The NFC account name is used first; when StringUtil reports it empty, the user id stored
        // in preferences is used instead.
        String userId = NFCAccountManager.getAccountName2();
        if (StringUtil.isEmpty(userId, true)) {
            userId = AccountManager.getInstance().getUserIdFromPreferences(this.context);
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(TAG, "onResult, userId is empty.", false);
            return;
        }
        List<TACardInfo> havePassAccessCardList = new ArrayList<>();
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getOrInitInstance(this.context).getDefaultCards();
        if (taCardInfos == null || taCardInfos.size() == 0) {
            LogC.infoWithFlag(TAG, "onResult, null == accessCardList or accessCardList is empty.", false);
        } else {
            Iterator it = taCardInfos.iterator();
            while (it.hasNext()) {
                TACardInfo accessCardInfo = (TACardInfo) it.next();
                // A default card qualifies only when it is non-null, has a non-empty bank product
                // id, belongs to userId and is not issued by "super_accesscard". The bank product
                // id later has to equal a server record's passId for a match.
                if (!(accessCardInfo == null || StringUtil.isEmpty(accessCardInfo.getBankProductId(), true) || !TextUtils.equals(userId, accessCardInfo.getUserId()) || TextUtils.equals(accessCardInfo.getBankIssuerId(), "super_accesscard"))) {
                    havePassAccessCardList.add(accessCardInfo);
                }
            }
        }
        List<PassDataInfo> parkCardList = BackupRecoveryUtil.getPassDataListByKey("key_parkcard", this.context);
        List<PassDataInfo> householdCardList = BackupRecoveryUtil.getPassDataListByKey("key_hwhousehold", this.context);
        List<PassDataInfo> mixPassList = new ArrayList<>();
        mixPassList.addAll(parkCardList);
        mixPassList.addAll(householdCardList);
        for (PassDataInfo sPassInfo : mixPassList) {
            // Each park or household pass contributes the TA card found by its organization pass
            // id, but only if that card exists and the pass still has a valid NFC link.
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).getCardByName(sPassInfo.getOrganizationPassId());
            if (taCardInfo != null && OverseaWhiteCardUtils.hasValidNfcLink(sPassInfo.getPassTypeIdentifier(), sPassInfo.getOrganizationPassId(), this.context)) {
                havePassAccessCardList.add(taCardInfo);
            }
        }
        LogC.infoWithFlag(TAG, "onResult, havePassAccessCardList.size() = " + havePassAccessCardList.size(), false);
        if (havePassAccessCardList.size() > 0) {
            dealHavePassAccessCard(havePassAccessCardList, result, seSerialNumber);
        } else {
            dealNotHavePassAccessCard(result, seSerialNumber);
        }
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPassTrusteeship) {
        BackupRecoveryUtil.downloadPassList(needDownloadPassTrusteeship, this.context, true);
    }

    /**
     * Only for a matched card whose pass is not stored locally (queryPassDataInfo returns null)
     * does it decrypt the record's ext info and append the card serial number from the resulting
     * AidPassRelationship JSON. An empty pass type or product id, an existing local pass, empty or
     * undecryptable ext info, or malformed JSON each leave isSerialNumbersNeedDelete unchanged.
     */
    public final void parseCardSerialNumber(List<String> isSerialNumbersNeedDelete, TACardInfo taCardInfo, PassTrusteeshipInfo trusteeshipInfo) {
        String passTypeId = taCardInfo.getPassTypeId();
        String bankProductId = taCardInfo.getBankProductId();
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.infoWithFlag(TAG, "operateAidPassRelationship, passTypeId is empty.", false);
        } else if (TextUtils.isEmpty(bankProductId)) {
            LogC.infoWithFlag(TAG, "operateAidPassRelationship, passId is empty.", false);
        } else if (WhiteCardUtils.queryPassDataInfo(passTypeId, bankProductId) != null) {
            LogC.infoWithFlag(TAG, "operateAidPassRelationship, null == passDataInfo.", false);
        } else {
            // getExtInfo must be non-empty even when the separately stored
            // encryptedInfo/encryptionKey pair is what gets decrypted below.
            String encryptExtInfo = trusteeshipInfo.getExtInfo();
            if (TextUtils.isEmpty(encryptExtInfo)) {
                LogC.info(TAG, "extInfo isEmpty");
                return;
            }
            String extInfo;
            // A record lacking either its own encryption key or its encrypted info falls back to
            // decrypting extInfo with the wallet key. Only when both are present is encryptedInfo
            // decrypted with the record's own key.
            if (StringUtil.isAnyEmpty(true, trusteeshipInfo.getEncryptionKey(), trusteeshipInfo.getEncryptedInfo())) {
                extInfo = BackupRecoveryUtil.decryptExtInfo(encryptExtInfo, WalletTaManager.getWalletKey());
            } else {
                extInfo = BackupRecoveryUtil.decryptExtInfo(trusteeshipInfo.getEncryptedInfo(), trusteeshipInfo.getEncryptionKey());
            }
            if (TextUtils.isEmpty(extInfo)) {
                LogC.info(TAG, "dncrypt extInfo isEmpty");
                return;
            }
            Gson gson = new GsonBuilder().create();
            // Both parse exceptions are caught, so one bad record is logged and skipped without
            // stopping the matching loop in matchTACardsWithServer.
            try {
                isSerialNumbersNeedDelete.add(gson.fromJson(extInfo, AidPassRelationship.class).getCardSerialNumber());
            } catch (IllegalStateException e) {
                LogC.error(TAG, "checkNeedDownLoad fromJson has IllegalStateException");
            } catch (JsonSyntaxException e2) {
                LogC.error(TAG, "checkNeedDownLoad fromJson has JsonSyntaxException");
            }
        }
    }

    /**
     * If this SE has no server records at all, every qualifying card is uploaded and nothing is
     * downloaded. Otherwise matching must fill isSerialNumbersNeedDelete before
     * markMatchedRelationships reads it, and the upload and delete calls both run before the
     * download.
     */
    public final void dealHavePassAccessCard(List<TACardInfo> havePassAccessCardList, List<PassTrusteeshipInfo> passServerList, String seSerialNumber) {
        LogC.infoWithFlag(TAG, "dealHavePassAccessCard, enter.", false);
        List<PassTrusteeshipInfo> aidPassRelationshipServerList = getAidPassRelationshipServerList(passServerList, seSerialNumber);
        if (aidPassRelationshipServerList.isEmpty()) {
            LogC.infoWithFlag(TAG, "dealHavePassAccessCard, aidPassRelationshipServerList is empty.", false);
            loadAidPassRelationshipToServer(havePassAccessCardList);
            return;
        }
        LogC.infoWithFlag(TAG, "dealHavePassAccessCard, aidPassRelationshipServerList not empty.", false);
        List<TACardInfo> needLoadAidPassRelationshipTACardInfoList = new ArrayList();
        List<PassTrusteeshipInfo> needDeleteAidPassRelationshipServerList = new ArrayList();
        List<String> isSerialNumbersNeedDelete = new ArrayList();
        matchTACardsWithServer(havePassAccessCardList, seSerialNumber, aidPassRelationshipServerList, needLoadAidPassRelationshipTACardInfoList, isSerialNumbersNeedDelete);
        // Deletion looks only at the AID|serial key, while matching also needs the bank product id
        // to equal passId. So a record with the right key but another passId is kept, and the card
        // is uploaded again as well.
        collectUnmatchedServerInfos(havePassAccessCardList, seSerialNumber, aidPassRelationshipServerList, needDeleteAidPassRelationshipServerList);
        if (needLoadAidPassRelationshipTACardInfoList.size() > 0) {
            loadAidPassRelationshipToServer(needLoadAidPassRelationshipTACardInfoList);
        } else {
            LogC.infoWithFlag(TAG, "dealHavePassAccessCard, needLoadAidPassRelationshipTACardInfoList is empty.", false);
        }
        if (needDeleteAidPassRelationshipServerList.size() > 0) {
            deleteAidPassRelationshipServerList(needDeleteAidPassRelationshipServerList);
        } else {
            LogC.infoWithFlag(TAG, "dealHavePassAccessCard, needDeleteAidPassRelationshipServerList is empty.", false);
        }
        // The collected card serial numbers select what is downloaded: each server record whose
        // relationship key equals one of them is set to state "2" and passed to downloadPasses.
        downloadPasses(markMatchedRelationships(passServerList, isSerialNumbersNeedDelete));
    }

    /**
     * When no card qualifies, every server relationship record for this SE is deleted; records
     * carrying other SE serial numbers are left alone.
     */
    public final void dealNotHavePassAccessCard(List<PassTrusteeshipInfo> passServerList, String seSerialNumber) {
        LogC.infoWithFlag(TAG, "dealNotHavePassAccessCard, enter.", false);
        List<PassTrusteeshipInfo> aidPassRelationshipServerList = getAidPassRelationshipServerList(passServerList, seSerialNumber);
        if (aidPassRelationshipServerList.size() > 0) {
            LogC.infoWithFlag(TAG, "dealNotHavePassAccessCard, aidPassRelationshipServerList not empty.", false);
            deleteAidPassRelationshipServerList(aidPassRelationshipServerList);
            return;
        }
        LogC.infoWithFlag(TAG, "dealNotHavePassAccessCard, aidPassRelationshipServerList is empty.", false);
    }

    /**
     * The CPLC is queried once and reused for every record. Each delete request names the record
     * as "applicantId|cplc|userId": applicantId comes from the record's pass type and relationship
     * key, and userId comes from AccountManager's account info rather than from the id checked in
     * onQueryResult. Return codes are only logged, so a failed delete does not stop the rest.
     */
    public final void deleteAidPassRelationshipServerList(List<PassTrusteeshipInfo> needDeleteAidPassRelationshipServerList) {
        LogC.infoWithFlag(TAG, "deleteAidPassRelationshipServerList, enter, needDeleteAidPassRelationshipServerList.size() = " + needDeleteAidPassRelationshipServerList.size(), false);
        DeleteTrusteeshipPassManager deleteTrusteeshipPassManager = new DeleteTrusteeshipPassManager();
        String cplc = ESEApiFactory.getInstance(this.context).queryCplc();
        for (PassTrusteeshipInfo aidPassRelationshipServer : needDeleteAidPassRelationshipServerList) {
            String applicantId = BackupRecoveryUtil.getPassIdentifier(aidPassRelationshipServer.getPassType(), aidPassRelationshipServer.getRelationshipKey());
            LogC.infoWithFlag(TAG, "deleteAidPassRelationshipServerList, returnCode = " + deleteTrusteeshipPassManager.deleteAidPassRelationship(this.context, aidPassRelationshipServer.getPassType(), applicantId + "|" + cplc + "|" + AccountManager.getInstance().getAccountInfo2().getUserId()).getPassReturnCode(), false);
        }
    }

    /**
     * Mutates the caller's records in place: matching entries get state "2" as well as being
     * returned. A serial number listed twice still selects each record once, because contains is
     * checked once per record.
     */
    public final List<PassTrusteeshipInfo> markMatchedRelationships(List<PassTrusteeshipInfo> passServerList, List<String> isSerialNumbersNeedDelete) {
        List<PassTrusteeshipInfo> needDownloadPassTrusteeship = new ArrayList();
        for (PassTrusteeshipInfo serverInfo : passServerList) {
            if (isSerialNumbersNeedDelete.contains(serverInfo.getRelationshipKey())) {
                serverInfo.setState("2");
                needDownloadPassTrusteeship.add(serverInfo);
            }
        }
        return needDownloadPassTrusteeship;
    }

    /**
     * A null or empty server list yields an empty list, never null, so callers can test isEmpty
     * directly.
     */
    public final List<PassTrusteeshipInfo> getAidPassRelationshipServerList(List<PassTrusteeshipInfo> passServerList, String seSerialNumber) {
        LogC.infoWithFlag(TAG, "getAidPassRelationshipServerList, enter.", false);
        List<PassTrusteeshipInfo> aidPassRelationshipServerList = new ArrayList();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.infoWithFlag(TAG, "getAidPassRelationshipServerList, null == passServerList or passServerList is empty.", false);
        } else {
            for (PassTrusteeshipInfo passServer : passServerList) {
                // seSerialNumber is non-empty here (checked in onQueryResult), so a record for
                // which extractSerialNumber returns "" or null never matches.
                if (TextUtils.equals(seSerialNumber, extractSerialNumber(passServer))) {
                    aidPassRelationshipServerList.add(passServer);
                }
            }
        }
        LogC.infoWithFlag(TAG, "getAidPassRelationshipServerList, aidPassRelationshipServerList.size() = " + aidPassRelationshipServerList.size(), false);
        return aidPassRelationshipServerList;
    }

    /**
     * Returns the second |-separated field of the relationship key, so key "X|Y" gives "Y". A null
     * record or an empty key yields "", while a record of another pass type, or a one-field key
     * such as "X", yields null.
     */
    public final String extractSerialNumber(PassTrusteeshipInfo passServer) {
        if (passServer == null) {
            return "";
        }
        if (TextUtils.isEmpty(passServer.getRelationshipKey())) {
            return "";
        }
        if (TextUtils.equals("hwpass.aid.pass.relationship", passServer.getPassType())) {
            // the second field of the relationship key is compared with the SE serial number
            String[] splitedRelationshipKey = passServer.getRelationshipKey().split("\\|");
            if (splitedRelationshipKey.length >= 2) {
                return splitedRelationshipKey[1];
            }
        }
        return null;
    }

    /**
     * Each card is submitted by its AID alone; neither the bank product id nor the SE serial
     * number is passed from here.
     */
    public final void loadAidPassRelationshipToServer(List<TACardInfo> needLoadAidPassRelationshipTACardInfoList) {
        LogC.infoWithFlag(TAG, "loadAidPassRelationshipToServer, enter, needLoadAidPassRelationshipTACardInfoList.size() = " + needLoadAidPassRelationshipTACardInfoList.size(), false);
        for (TACardInfo taCardInfo : needLoadAidPassRelationshipTACardInfoList) {
            BackupRecoveryUtil.loadPassRelationship(this.context, taCardInfo.getAid(), 0);
        }
    }

    /**
     * A server record is kept if any card's AID, joined to seSerialNumber by "|", equals
     * getAidSerialKey of the record's relationship key. Otherwise it is appended to the delete
     * list. The check is a nested loop over records and cards.
     */
    public final void collectUnmatchedServerInfos(List<TACardInfo> havePassAccessCardList, String seSerialNumber, List<PassTrusteeshipInfo> aidPassRelationshipServerList, List<PassTrusteeshipInfo> needDeleteAidPassRelationshipServerList) {
        for (PassTrusteeshipInfo aidPassRelationshipServer : aidPassRelationshipServerList) {
            boolean isNeedDelete = true;
            for (TACardInfo taCardInfo : havePassAccessCardList) {
                if (TextUtils.equals(BackupRecoveryUtil.getAidSerialKey(aidPassRelationshipServer.getRelationshipKey()), taCardInfo.getAid() + "|" + seSerialNumber)) {
                    isNeedDelete = false;
                    break;
                }
            }
            if (isNeedDelete) {
                needDeleteAidPassRelationshipServerList.add(aidPassRelationshipServer);
            }
        }
    }

    /**
     * For each card, the first server record with the same AID|serial key and a passId equal to
     * the card's bank product id counts as its match and goes to parseCardSerialNumber. A card
     * with no such record is queued for upload.
     */
    public final void matchTACardsWithServer(List<TACardInfo> havePassAccessCardList, String seSerialNumber, List<PassTrusteeshipInfo> aidPassRelationshipServerList, List<TACardInfo> needLoadAidPassRelationshipTACardInfoList, List<String> isSerialNumbersNeedDelete) {
        for (TACardInfo havePassAccessCard : havePassAccessCardList) {
            boolean isNeedLoad = true;
            for (PassTrusteeshipInfo aidPassRelationshipServer : aidPassRelationshipServerList) {
                if (TextUtils.equals(havePassAccessCard.getAid() + "|" + seSerialNumber, BackupRecoveryUtil.getAidSerialKey(aidPassRelationshipServer.getRelationshipKey())) && TextUtils.equals(havePassAccessCard.getBankProductId(), aidPassRelationshipServer.getPassId())) {
                    isNeedLoad = false;
                    parseCardSerialNumber(isSerialNumbersNeedDelete, havePassAccessCard, aidPassRelationshipServer);
                    break;
                }
            }
            if (isNeedLoad) {
                needLoadAidPassRelationshipTACardInfoList.add(havePassAccessCard);
            }
        }
    }
}
