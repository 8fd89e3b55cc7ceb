/*
 * Keeps server-side "hwpass.aid.pass.relationship" records in step with the access cards held in
 * the device's TA, where each record's serial number has the form aid + "|" + device serial
 * number. onResult checks the TA, the device serial and the user id, and collects the reset access
 * cards that have a product id and belong to the current user. If any such card exists, unmatched
 * cards are uploaded, stale server records are deleted and linked passes are downloaded. Otherwise
 * every relationship record for this device is deleted.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AidPassRelationshipCheckOperator extends BaseBackupRecoverOperator {
    public AidPassRelationshipCheckOperator(Context context) {
        super(context);
    }

    public void onResult(List<PassTrusteeshipInfo> passServerList) {
        LogC.i("AidPassRelationshipCheckOperator", "onResult, enter.", false);
        // A null card list is treated as a TA failure and stops reconciliation before anything is
        // changed on the server.
        if (WalletTaManager.getInstance(this.context).getCardList() == null) {
            LogC.i("AidPassRelationshipCheckOperator", "onResult, null == taCardInfoArrayList, TA exception.", false);
            return;
        }
        String sn = PhoneDeviceUtil.getSerialNumber();
        if (TextUtils.isEmpty(sn)) {
            LogC.i("AidPassRelationshipCheckOperator", "onResult, sn is empty.", false);
            return;
        }
        String userId = NFCAccountManager.getAccountUserId();
        // Falls back to the account manager's uid for this context when the cached account user id
        // is empty. If both are empty, reconciliation stops.
        if (StringUtil.isEmpty(userId, true)) {
            userId = NFCAccountManager.getInstance().getUid(this.context);
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.i("AidPassRelationshipCheckOperator", "onResult, userId is empty.", false);
            return;
        }
        List<TACardInfo> havePassAccessCardList = new ArrayList();
        ArrayList<TACardInfo> accessCardList = WalletTaManager.getInstance(this.context).getResetAccessCardList();
        if (accessCardList == null || accessCardList.size() == 0) {
            LogC.i("AidPassRelationshipCheckOperator", "onResult, null == accessCardList or accessCardList is empty.", false);
        } else {
            for (TACardInfo tmpTACardInfo : accessCardList) {
                // Only cards with a non-empty product id and a user id equal to the current user
                // count; null entries and other users' cards are skipped.
                if (tmpTACardInfo != null && !StringUtil.isEmpty(tmpTACardInfo.getProductId(), true) && TextUtils.equals(userId, tmpTACardInfo.getUserid())) {
                    havePassAccessCardList.add(tmpTACardInfo);
                }
            }
        }
        LogC.i("AidPassRelationshipCheckOperator", "onResult, havePassAccessCardList.size() = " + havePassAccessCardList.size(), false);
        if (havePassAccessCardList.size() > 0) {
            dealHavePassAccessCard(havePassAccessCardList, passServerList, sn);
        } else {
            dealNotHavePassAccessCard(passServerList, sn);
        }
    }

    /**
     * The order matters: classifyTaCards fills cardSerialNumberList, which the final download then
     * reads. When the server holds no relationship records at all, every card is uploaded and
     * nothing is downloaded.
     */
    private void dealHavePassAccessCard(List<TACardInfo> havePassAccessCardList, List<PassTrusteeshipInfo> passServerList, String sn) {
        LogC.i("AidPassRelationshipCheckOperator", "dealHavePassAccessCard, enter.", false);
        List<PassTrusteeshipInfo> aidPassRelationshipServerList = getAidPassRelationshipServerList(passServerList, sn);
        if (aidPassRelationshipServerList.isEmpty()) {
            LogC.i("AidPassRelationshipCheckOperator", "dealHavePassAccessCard, aidPassRelationshipServerList is empty.", false);
            loadAidPassRelationshipToServer(havePassAccessCardList);
            return;
        }
        LogC.i("AidPassRelationshipCheckOperator", "dealHavePassAccessCard, aidPassRelationshipServerList not empty.", false);
        List<TACardInfo> needLoadTaCardList = new ArrayList();
        List<PassTrusteeshipInfo> needDeleteServerList = new ArrayList();
        ArrayList<String> cardSerialNumberList = new ArrayList();
        classifyTaCards(havePassAccessCardList, sn, aidPassRelationshipServerList, needLoadTaCardList, cardSerialNumberList);
        findServerRelationshipsToDelete(havePassAccessCardList, sn, aidPassRelationshipServerList, needDeleteServerList);
        if (needLoadTaCardList.size() > 0) {
            loadAidPassRelationshipToServer(needLoadTaCardList);
        } else {
            LogC.i("AidPassRelationshipCheckOperator", "dealHavePassAccessCard, needLoadAidPassRelationshipTACardInfoList is empty.", false);
        }
        if (needDeleteServerList.size() > 0) {
            deleteAidPassRelationshipServerList(needDeleteServerList);
        } else {
            LogC.i("AidPassRelationshipCheckOperator", "dealHavePassAccessCard, needDeleteAidPassRelationshipServerList is empty.", false);
        }
        downLoadPassList(filterRecordsBySerialNumbers(passServerList, cardSerialNumberList));
    }

    /**
     * Matches on serial number alone. A record whose aid-and-serial matches a card is kept even
     * when its authorization token differs from the card's product id. In that case
     * classifyTaCards also queues the card for upload, so the record is neither deleted nor
     * treated as matched.
     */
    private void findServerRelationshipsToDelete(List<TACardInfo> havePassAccessCardList, String sn, List<PassTrusteeshipInfo> aidPassRelationshipServerList, List<PassTrusteeshipInfo> needDeleteServerList) {
        for (PassTrusteeshipInfo tmpPassTrusteeshipInfo : aidPassRelationshipServerList) {
            boolean isInArrayList = false;
            for (TACardInfo tmpTACardInfo : havePassAccessCardList) {
                // For example, a card with aid "A1" on a device with serial "S9" matches only the
                // record whose serial number is "A1|S9".
                if (TextUtils.equals(tmpPassTrusteeshipInfo.getSerialNumber(), tmpTACardInfo.getAid() + "|" + sn)) {
                    isInArrayList = true;
                    break;
                }
            }
            if (!isInArrayList) {
                needDeleteServerList.add(tmpPassTrusteeshipInfo);
            }
        }
    }

    /**
     * A card counts as present on the server only when both the composite serial number and
     * authorization token == product id match. Unmatched cards go to needLoadTaCardList; a matched
     * card may also add a card serial number through collectCardSerialNumber.
     */
    private void classifyTaCards(List<TACardInfo> havePassAccessCardList, String sn, List<PassTrusteeshipInfo> aidPassRelationshipServerList, List<TACardInfo> needLoadTaCardList, List<String> cardSerialNumberList) {
        for (TACardInfo tmpTACardInfo : havePassAccessCardList) {
            boolean isInServerList = false;
            for (PassTrusteeshipInfo tmpPassTrusteeshipInfo : aidPassRelationshipServerList) {
                if (TextUtils.equals(tmpTACardInfo.getAid() + "|" + sn, tmpPassTrusteeshipInfo.getSerialNumber()) && TextUtils.equals(tmpTACardInfo.getProductId(), tmpPassTrusteeshipInfo.getAuthorizationToken())) {
                    collectCardSerialNumber(cardSerialNumberList, tmpTACardInfo, tmpPassTrusteeshipInfo);
                    isInServerList = true;
                    break;
                }
            }
            if (!isInServerList) {
                needLoadTaCardList.add(tmpTACardInfo);
            }
        }
    }

    /**
     * Searches the full server list, not just the relationship records, for entries whose serial
     * number was collected. It sets each of them to status "2" in place before returning them for
     * download.
     */
    private List<PassTrusteeshipInfo> filterRecordsBySerialNumbers(List<PassTrusteeshipInfo> passServerList, List<String> cardSerialNumberList) {
        List<PassTrusteeshipInfo> downLoadList = new ArrayList();
        for (PassTrusteeshipInfo info : passServerList) {
            if (cardSerialNumberList.contains(info.getSerialNumber())) {
                info.setStatus("2");
                downLoadList.add(info);
            }
        }
        return downLoadList;
    }

    /**
     * Adds nothing when the card lacks a pass type id or product id, or when WhiteCardUtils
     * already has pass data for them locally. Otherwise it decrypts the record's extInfo, parses
     * it as an AidPassRelationship JSON and adds that object's card serial number.
     */
    private void collectCardSerialNumber(List<String> cardSerialNumberList, TACardInfo tmpTACardInfo, PassTrusteeshipInfo tmpPassTrusteeshipInfo) {
        String passTypeId = tmpTACardInfo.getPassTypeId();
        String passId = tmpTACardInfo.getProductId();
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.i("AidPassRelationshipCheckOperator", "operateAidPassRelationship, passTypeId is empty.", false);
            return;
        } else if (TextUtils.isEmpty(passId)) {
            LogC.i("AidPassRelationshipCheckOperator", "operateAidPassRelationship, passId is empty.", false);
            return;
        } else if (WhiteCardUtils.getPassData(passTypeId, passId) != null) {
            LogC.i("AidPassRelationshipCheckOperator", "operateAidPassRelationship, null == passDataInfo.", false);
            return;
        } else {
            String extInfo = tmpPassTrusteeshipInfo.getExtInfo();
            if (TextUtils.isEmpty(extInfo)) {
                LogC.i("AidPassRelationshipCheckOperator", "extInfo isEmpty");
                return;
            }
            String dncryptextinfo = BackupRecoveryUtil.dncryptString(extInfo);
            if (TextUtils.isEmpty(dncryptextinfo)) {
                LogC.i("AidPassRelationshipCheckOperator", "dncrypt extInfo isEmpty");
                return;
            }
            String cardSerialNumber = new GsonBuilder().create().fromJson(dncryptextinfo, AidPassRelationship.class).getCardSerialNumber();
            cardSerialNumberList.add(cardSerialNumber);
            return;
        }
    }

    /**
     * With no qualifying card on the device, every relationship record for this serial number is
     * deleted from the server.
     */
    private void dealNotHavePassAccessCard(List<PassTrusteeshipInfo> passServerList, String sn) {
        LogC.i("AidPassRelationshipCheckOperator", "dealNotHavePassAccessCard, enter.", false);
        List<PassTrusteeshipInfo> aidPassRelationshipServerList = getAidPassRelationshipServerList(passServerList, sn);
        if (aidPassRelationshipServerList.size() > 0) {
            LogC.i("AidPassRelationshipCheckOperator", "dealNotHavePassAccessCard, aidPassRelationshipServerList not empty.", false);
            deleteAidPassRelationshipServerList(aidPassRelationshipServerList);
            return;
        }
        LogC.i("AidPassRelationshipCheckOperator", "dealNotHavePassAccessCard, aidPassRelationshipServerList is empty.", false);
    }

    public void downLoadPassList(List<PassTrusteeshipInfo> downLoadList) {
        BackupRecoveryUtil.downLoadPassList(downLoadList, this.context, true);
    }

    private List<PassTrusteeshipInfo> getAidPassRelationshipServerList(List<PassTrusteeshipInfo> passServerList, String sn) {
        LogC.i("AidPassRelationshipCheckOperator", "getAidPassRelationshipServerList, enter.", false);
        List<PassTrusteeshipInfo> aidPassRelationshipServerList = new ArrayList();
        // A null or empty server list yields an empty result, never null, so callers can call
        // isEmpty and size on it directly.
        if (passServerList == null || passServerList.size() == 0) {
            LogC.i("AidPassRelationshipCheckOperator", "getAidPassRelationshipServerList, null == passServerList or passServerList is empty.", false);
        } else {
            for (PassTrusteeshipInfo info : passServerList) {
                if (info != null && TextUtils.equals(sn, info.getSn()) && TextUtils.equals("hwpass.aid.pass.relationship", info.getPassTypeIdentifier())) {
                    aidPassRelationshipServerList.add(info);
                }
            }
        }
        LogC.i("AidPassRelationshipCheckOperator", "getAidPassRelationshipServerList, aidPassRelationshipServerList.size() = " + aidPassRelationshipServerList.size(), false);
        return aidPassRelationshipServerList;
    }

    private void loadAidPassRelationshipToServer(List<TACardInfo> needLoadAidPassRelationshipTACardInfoList) {
        LogC.i("AidPassRelationshipCheckOperator", "loadAidPassRelationshipToServer, enter, needLoadAidPassRelationshipTACardInfoList.size() = " + needLoadAidPassRelationshipTACardInfoList.size(), false);
        for (TACardInfo tmpTACardInfo : needLoadAidPassRelationshipTACardInfoList) {
            // Each missing card is sent with operation code 0, one call per card and in list
            // order.
            BackupRecoveryUtil.operateAidPassRelationship(this.context, tmpTACardInfo.getAid(), 0);
        }
    }

    private void deleteAidPassRelationshipServerList(List<PassTrusteeshipInfo> needDeleteAidPassRelationshipServerList) {
        LogC.i("AidPassRelationshipCheckOperator", "deleteAidPassRelationshipServerList, enter, needDeleteAidPassRelationshipServerList.size() = " + needDeleteAidPassRelationshipServerList.size(), false);
        DeleteTrusteeshipPassManager manager = new DeleteTrusteeshipPassManager();
        for (PassTrusteeshipInfo tmpPassTrusteeshipInfo : needDeleteAidPassRelationshipServerList) {
            // One delete request per record. The response is only logged, so a failed delete does
            // not stop the loop or get retried here.
            PassResponseInfo response = manager.deleteAidPassRelationship(this.context, tmpPassTrusteeshipInfo.getSn(), tmpPassTrusteeshipInfo.getPassTypeIdentifier(), tmpPassTrusteeshipInfo.getSerialNumber());
            LogC.i("AidPassRelationshipCheckOperator", "deleteAidPassRelationshipServerList, returnCode = " + response.getPassReturnCode(), false);
        }
    }
}
