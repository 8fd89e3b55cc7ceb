/*
 * Finds white access cards that the server says need a CAP update, then backs up their data,
 * deletes their applets and TA entries, claims them again and writes the backup back.
 * updateCapByPassType sends one status query per qualifying card. It hands the cards whose replies
 * qualify to backupAndRestore, which runs backupWhiteData, deletes the cards one by one and then
 * calls restoreWhiteData. restoreWhiteData retries each failed restore once and passes whatever
 * still fails to saveWhiteData, which stores it encrypted in preferences. One analytics event,
 * created in the constructor, is shared by every report, and its pass type group is overwritten
 * before each report.
 */
package com.huawei.wallet.base.whitecard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.backup.PassBackupFactory;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassAegisAESManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.base.CapUpdateCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.WriteWhiteCardOperator;
import com.huawei.wallet.base.whitecard.model.BackUpWhiteDataInfo;
import com.huawei.wallet.base.whitecard.model.BackUpWhiteDataListInfo;
import com.huawei.wallet.base.whitecard.model.CapStatusResponseInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class CapUpgradeManager {
    /**
     * Preference key for the encrypted JSON list of cards whose restore failed on both attempts.
     */
    public static final String SAVE_WHITE_DATA = "save_white_data";
    private Context context;
    HianalyticsSceneInfo hianalyticsSceneInfo = null;


    public CapUpgradeManager(Context context) {
        this.context = context;
        // The event's timestamp is started once, here. Every report this instance sends later
        // reuses this same event object.
        this.hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_147001", "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
    }

    public void updateCapByPassType() {
        LogC.i("CapUpgradeManager", "[capUpdate]updateCapByPassType enter", false);
        List<TACardInfo> accessCardList = WalletTaManager.getInstance(context).getAccessCardList();
        final List<TACardInfo> updateList = new ArrayList<TACardInfo>();
        if (accessCardList != null && accessCardList.size() > 0) {
            LogC.i("CapUpgradeManager", "[capUpdate]updateCapByPassType isExistWhiteCard is true accessCardList=" + accessCardList.size(), false);
            for (int i = 0; i < accessCardList.size(); i++) {
                // Only cards with a non-empty AID and card group type 6 are queried, and each one
                // gets its own CapStatusRequestAndExcuter.
                if (!TextUtils.isEmpty(accessCardList.get(i).getAid()) && accessCardList.get(i).getCardGroupType() == 6) {
                    // The loop index is copied into a final local so the callback can read the
                    // matching card from accessCardList.
                    final int index = i;
                    CapStatusRequestAndExcuter updateCapExcuter = new CapStatusRequestAndExcuter(context);
                    updateCapExcuter.sendApduToServer(accessCardList.get(i).getAid(), new CapUpdateCallback() {
                        @Override
                        public void capResponse(CapStatusResponseInfo capStatusResponseInfo) {
                            // For example, result 100000 with business code "0000" adds the card
                            // to updateList. Result 100000 with any other code is only logged. Any
                            // other result, or a null reply, sends a 7102 report.
                            if (capStatusResponseInfo != null && capStatusResponseInfo.getOperationResult() == 100000) {
                                if (capStatusResponseInfo.getBusinessCode().equals("0000")) {
                                    LogC.i("CapUpgradeManager", "[capUpdate]updateCapByPassType checkCapStatusByPassType is update by passType=" + accessCardList.get(index).getPassTypeId(), false);
                                    updateList.add(accessCardList.get(index));
                                } else {
                                    LogC.i("CapUpgradeManager", "[capUpdate]updateCapByPassType checkCapStatusByPassType is passType=" + accessCardList.get(index).getPassTypeId(), false);
                                }
                            } else {
                                LogC.i("CapUpgradeManager", "[capUpdate]updateCapByPassType checkCapStatusByPassType is false", false);
                                // The code -1 stands for a null reply, which the request class
                                // produces on a transport failure or on unparseable JSON.
                                int codeInt = -1;
                                if (capStatusResponseInfo != null) {
                                    codeInt = capStatusResponseInfo.getOperationResult();
                                }
                                hianalyticsSceneInfo.setPassTypeGroup(accessCardList.get(index).getIssuerId());
                                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "001", Integer.parseInt("7102"), "7102", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("7102") + " code=" + codeInt, "001", "0");
                            }
                        }
                    });
                }
                // This check runs inside the loop at the last index. Backup and restore use
                // whatever updateList holds at that moment, and an empty list leads to no action.
                if (i == accessCardList.size() - 1) {
                    if (updateList.size() > 0) {
                        LogC.i("CapUpgradeManager", "[capUpdate]updateCapByPassType update cap is " + updateList.size(), false);
                        backupAndRestore(updateList);
                        // The 7101 report includes the number of cards handed to backupAndRestore.
                        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", Integer.parseInt("7101"), "7101", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("7101") + " by old white card=" + updateList.size(), "0", "0");
                    }
                }
            }
        }
    }

    /**
     * Every backup is taken before any card is deleted, so the data is read while the applets
     * still exist.
     */
    private void backupAndRestore(List<TACardInfo> accessCardList) {
        LogC.i("CapUpgradeManager", "[capUpdate]backupAndRestoreWhiteData enter accessCardList=" + accessCardList.size(), false);
        List<BackUpWhiteDataInfo> backUpWhiteDataInfos = backupWhiteData(accessCardList);
        for (int i = 0; i < accessCardList.size(); i++) {

            if (!TextUtils.isEmpty(accessCardList.get(i).getAid())) {
                boolean deleteResult = false;
                DeleteWhiteCardOperator mDeleteWcOperator = new DeleteWhiteCardOperator(context, null);
                // Only the delete for the last card carries the "DeleteCap" tag; the earlier
                // deletes pass an empty string.
                if (i == accessCardList.size() - 1) {
                    deleteResult = mDeleteWcOperator.deleteWhiteCardAppletAndTA(accessCardList.get(i).getPassTypeId(), accessCardList.get(i).getProductId(), accessCardList.get(i).getAid(), "DeleteCap", "NO_REPORT_TYPE");
                } else {
                    deleteResult = mDeleteWcOperator.deleteWhiteCardAppletAndTA(accessCardList.get(i).getPassTypeId(), accessCardList.get(i).getProductId(), accessCardList.get(i).getAid(), "", "NO_REPORT_TYPE");
                }
                LogC.i("CapUpgradeManager", "[capUpdate]backupAndRestoreWhiteData passType=" + accessCardList.get(i).getPassTypeId() + ";deleteResult=" + deleteResult, false);
            } else {
                LogC.i("CapUpgradeManager", "[capUpdate]backupAndRestoreWhiteData aid is empty", false);
                // An empty AID ends the method before restoreWhiteData runs, so none of the
                // backups taken above are restored or saved.
                return;
            }
        }
        restoreWhiteData(backUpWhiteDataInfos);
    }

    /**
     * Each card gets an entry even when its backup comes back empty. Every entry starts with
     * restoreRetry set to true, which lets restoreWhiteData try it twice.
     */
    private List<BackUpWhiteDataInfo> backupWhiteData(List<TACardInfo> accessCardList) {
        LogC.i("CapUpgradeManager", "[capUpdate]passBackupData enter", false);
        List<BackUpWhiteDataInfo> backUpWhiteDataInfos = new ArrayList<BackUpWhiteDataInfo>();
        if (accessCardList != null && accessCardList.size() > 0) {
            LogC.i("CapUpgradeManager", "[capUpdate]passBackupData accessCardList", false);
            for (int i = 0; i < accessCardList.size(); i++) {
                PassFactoryManager passFactory = new PassFactoryManager();
                String passBackupWhiteCardData = passFactory.passBackupWhiteCard(context, accessCardList.get(i).getPassTypeId(), accessCardList.get(i).getAid());
                BackUpWhiteDataInfo backUpWhiteDataInfo = new BackUpWhiteDataInfo();
                backUpWhiteDataInfo.setAid(accessCardList.get(i).getAid());
                backUpWhiteDataInfo.setPassType(accessCardList.get(i).getPassTypeId());
                backUpWhiteDataInfo.setBackupString(passBackupWhiteCardData);
                backUpWhiteDataInfo.setPassId(accessCardList.get(i).getProductId());
                backUpWhiteDataInfo.setWhiteCardStatus(accessCardList.get(i).getCardStatus());
                backUpWhiteDataInfo.setRestoreRetry(true);
                backUpWhiteDataInfos.add(backUpWhiteDataInfo);
                // A second backup attempt is made only for status-2 cards whose first backup was
                // empty. If the second attempt is also empty, a 7104 report is sent and the entry
                // keeps the empty string.
                if (TextUtils.isEmpty(passBackupWhiteCardData) && accessCardList.get(i).getCardStatus() == 2) {
                    String passBackupWhiteCardData_r = passFactory.passBackupWhiteCard(context, accessCardList.get(i).getPassTypeId(), accessCardList.get(i).getAid());
                    if (!TextUtils.isEmpty(passBackupWhiteCardData_r)) {
                        backUpWhiteDataInfo.setBackupString(passBackupWhiteCardData_r);
                    } else {
                        hianalyticsSceneInfo.setPassTypeGroup(accessCardList.get(i).getIssuerId());
                        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "001", Integer.parseInt("7104"), "7104", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("7104") + " by passType=" + accessCardList.get(i).getPassTypeId() + ";passId=" + accessCardList.get(i).getProductId(), "001", "0");
                        LogC.i("CapUpgradeManager", "[capUpdate]passBackUPData backup is fail by passType=" + accessCardList.get(i).getPassTypeId(), false);
                    }
                }
            }
        }
        return backUpWhiteDataInfos;
    }

    /**
     * Each entry is restored once. If that fails and its retry flag is still set, the flag is
     * cleared and one more attempt is made. Entries that fail both attempts are reported as 7103
     * and collected for saving.
     */
    private void restoreWhiteData(List<BackUpWhiteDataInfo> backUpWhiteDataInfo) {
        LogC.i("CapUpgradeManager", "[capUpdate]restoreWhiteData enter", false);
        List<BackUpWhiteDataInfo> restoreWhiteDataList = new ArrayList<BackUpWhiteDataInfo>();
        for (int i = 0; i < backUpWhiteDataInfo.size(); i++) {
            boolean restoreResult = restorePassWhiteCard(backUpWhiteDataInfo.get(i));
            if (!restoreResult) {
                if (backUpWhiteDataInfo.get(i).isRestoreRetry()) {
                    backUpWhiteDataInfo.get(i).setRestoreRetry(false);
                    boolean retryRestoreResult = restorePassWhiteCard(backUpWhiteDataInfo.get(i));
                    LogC.i("CapUpgradeManager", "[capUpdate]restoreWhiteData restore fail by passType=" + backUpWhiteDataInfo.get(i).getPassType() + ";retryWriteCardResult" + retryRestoreResult, false);
                    if (!retryRestoreResult) {
                        // The issuer group stays empty when the pass type is blank, because
                        // PassUtil is asked only for a non-blank type.
                        String issuerId = "";
                        if (!StringUtil.isEmpty(backUpWhiteDataInfo.get(i).getPassType(), true)) {
                            issuerId = PassUtil.getPassTypeGroup(context, backUpWhiteDataInfo.get(i).getPassType());
                        }
                        hianalyticsSceneInfo.setPassTypeGroup(issuerId);
                        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "001", Integer.parseInt("7103"), "7103", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("7103") + " by passType=" + backUpWhiteDataInfo.get(i).getPassType() + ";passId=" + backUpWhiteDataInfo.get(i).getPassId(), "001", "0");
                        restoreWhiteDataList.add(backUpWhiteDataInfo.get(i));
                    }
                }
            }
        }
        // This runs even when the list is empty, so a run in which every card is restored
        // overwrites the stored value with an empty list.
        saveWhiteData(restoreWhiteDataList);

    }

    /**
     * Returns true when the card needs no write-back or the write-back succeeds, and false when
     * any step fails. It needs a row in the pass main table, looked up by pass type and pass id,
     * and only the first such row is used.
     */
    private boolean restorePassWhiteCard(BackUpWhiteDataInfo backUpWhiteDataInfo) {
        if (backUpWhiteDataInfo == null) {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard backUpWhiteDataInfo is null", false);
            return false;
        }
        LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWhiteCard enter passType=" + backUpWhiteDataInfo.getPassType() + ";status=" + backUpWhiteDataInfo.getWhiteCardStatus(), false);
        Context applicationContext = PayCommonContext.getInstance().getApplicationContext();
        PassDataManager dataManager = new PassDataManager(applicationContext);
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context).queryPassMainTableData(backUpWhiteDataInfo.getPassType(), backUpWhiteDataInfo.getPassId());
        if (passDBInfoList == null || passDBInfoList.size() == 0) {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard passDBInfoList passDB is null", false);
            return false;
        }
        // Cards with status 0 or 2 are claimed again, and a nonzero claim result counts as
        // failure. Any other status returns true at once, with no claim and no write.
        if (backUpWhiteDataInfo.getWhiteCardStatus() == 0 || backUpWhiteDataInfo.getWhiteCardStatus() == 2) {
            int claimResult = dataManager.claimCard(passDBInfoList.get(0), false);
            if (claimResult != 0) {
                LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard is result=" + claimResult, false);
                return false;
            }
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard claimCard is true", false);
        } else {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard status is lose", false);
            return true;
        }
        // After a successful claim, only a status-2 card with backup data goes on to the data
        // write. Status 0, or an empty backup, only refreshes the notify data and returns true.
        if (TextUtils.isEmpty(backUpWhiteDataInfo.getBackupString()) || backUpWhiteDataInfo.getWhiteCardStatus() != 2) {
            LogC.i("CapUpgradeManager", "[hicloud]passRestoreWriteCard is restoreWhiteCardData is empty", false);
            PassQueryManager.getInstance().updateNotifyData(applicationContext, backUpWhiteDataInfo.getPassType());
            return true;
        }
        LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard getWhiteCardAid", false);
        ClaimWhiteCardOperator taHandler = new ClaimWhiteCardOperator(applicationContext, null);
        PassResponseInfo ta = null;
        // A fresh white card AID is fetched for the pass type. The restored data is written to
        // this AID, not to the AID stored in the backup entry.
        ta = PassUtil.convert(taHandler.getWhiteCardAid(passDBInfoList.get(0).getPassTypeIdentifier()), PassResponseInfo.class);
        if (TextUtils.isEmpty(ta.getAid())) {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard is aid is empty", false);
            return false;
        }
        String whiteCardData_r = backUpWhiteDataInfo.getBackupString();
        String model = null;
        String dncryptPassBackupWhiteCard_r = null;
        // The backup string is split at its last underscore into a payload and a mode. For
        // example, "ab_cd_1" gives payload "ab_cd" and mode "1". A string without an underscore
        // fails.
        if (!TextUtils.isEmpty(whiteCardData_r) && whiteCardData_r.contains("_")) {
            dncryptPassBackupWhiteCard_r = whiteCardData_r.substring(0, whiteCardData_r.lastIndexOf("_"));
            model = whiteCardData_r.substring(whiteCardData_r.lastIndexOf("_") + 1, whiteCardData_r.length());
        } else {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard is passBackupWhiteCard is empty", false);
            return false;
        }
        // replaced by the decrypted backup string below
        String dncryptPassBackupWhiteCard = whiteCardData_r;
        // The mode must be exactly one character that parses as an int. "ab_12" gives mode "12"
        // and fails here; "ab_x" fails in parseInt.
        if (model.length() != 1) {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard is model is false", false);
            return false;
        } else {
            int models = -1;
            PassFactoryManager passFactory = new PassFactoryManager();
            try {
                models = Integer.parseInt(model);
            } catch (NumberFormatException e) {
                LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard model NumberFormatException", false);
                return false;
            }

            try {
                // The payload is decoded with the parsed mode, and a NumberFormatException thrown
                // here fails the restore.
                dncryptPassBackupWhiteCard = passFactory.dncryptPassString(dncryptPassBackupWhiteCard_r, models);
            } catch (NumberFormatException e) {
                LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard dncryptPassString NumberFormatException", false);
                return false;
            }
        }
        if (!TextUtils.isEmpty(dncryptPassBackupWhiteCard)) {
            // The data is written to the new AID. On success, the TA record for the pass id is
            // pointed at that AID.
            boolean restoreWriteCardResult = PassBackupFactory.restoreWhiteCard(applicationContext, ta.getAid(), dncryptPassBackupWhiteCard);
            if (restoreWriteCardResult) {
                WriteWhiteCardOperator writeWhiteCardOperator = new WriteWhiteCardOperator(applicationContext, null);
                boolean updateTaInfoResult = writeWhiteCardOperator.updateTaInfo(backUpWhiteDataInfo.getPassId(), ta.getAid());
                LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard passId=" + backUpWhiteDataInfo.getPassId() + " updateTaResult=" + updateTaInfoResult, false);
                if (updateTaInfoResult) {
                    PassQueryManager.getInstance().updateNotifyData(applicationContext, backUpWhiteDataInfo.getPassType());
                }
                // The restore counts as successful once the data write succeeds, even if
                // updateTaInfo returned false; only the notify refresh depends on that result.
                return true;
            } else {
                LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard is restoreWriteCardResult=" + restoreWriteCardResult, false);
                return false;
            }
        } else {
            LogC.i("CapUpgradeManager", "[capUpdate]passRestoreWriteCard is dncryptPassBackupWhiteCard is empty", false);
            return false;
        }
    }

    /**
     * Wraps the list, serialises it with Gson and encrypts it with encryptAegisPersistent before
     * storing it under SAVE_WHITE_DATA.
     */
    private void saveWhiteData(List<BackUpWhiteDataInfo> restoreWhiteDataList) {
        BackUpWhiteDataListInfo backUpWhiteDataListInfo = new BackUpWhiteDataListInfo();
        backUpWhiteDataListInfo.setBackUpWhiteDataInfos(restoreWhiteDataList);
        Gson gson = new Gson();
        String json = gson.toJson(backUpWhiteDataListInfo);
        String encryptData = PassAegisAESManager.getInstance().encryptAegisPersistent(json);
        UserCenterPreferences.getInstance(context).setValue(SAVE_WHITE_DATA, encryptData);
    }

}
