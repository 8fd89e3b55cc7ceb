/*
 * Keeps locally stored RF configuration files in step with the cards in the TA and with the
 * server. syncRFConfFromServer is the first step of both refresh paths: it prunes DB records and
 * files that no longer match a TA card, this phone model or the ROM, asks the server for current
 * file URLs, and saves the returned records after deleting each issuer's old file. refreshAll then
 * refreshes every matching record through the shared refreshCallback, while refreshByIssuerId
 * refreshes one issuer with its own callback. Callers receive 0 for a RESULT_OK refresh, 1 for
 * RESULT_PENDING, 3 for any other refresh result, and 2 when the sync failed or there was nothing
 * to refresh.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.RefreshLocalIconCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.RefreshLocalRFConfCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncRFConfFilesCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.RFConfInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.SyncRFItem;
import com.huawei.nfc.carrera.server.card.request.QueryRFConfURLResquest;
import com.huawei.nfc.carrera.server.card.response.QueryRFConfURLResponse;
import com.huawei.nfc.carrera.server.card.response.RFConfServerInfo;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncRFConfFilesTask {
    public static final String LOG_TAG = "SyncRFConfFilesTask";

    /**
     * RESULT_CODE_* are outcomes of deleteLocalFile, which also returns 1 when no file existed;
     * RESULT_* are outcomes of syncRFConfFromServer and the refresh result codes checked in the
     * callbacks.
     */
    public static final int RESULT_CODE_OK = 0;

    public static final int RESULT_CODE_ERROR = -1;

    public static final int RESULT_OK = 0;

    public static final int RESULT_PENDING = 1;

    public static final int RESULT_ERROR = -1;

    public Context context;

    /**
     * Used only by refreshCallback to forward per-issuer results to callback.
     */
    public CardInfoRefresher refresher;

    public CardPicRescManager picManager;

    public SyncRFConfFilesCallback callback;

    public WalletCardInfoDBManager dbManager;

    public SyncRFConfFilesTask(Context context, CardInfoRefresher refresher, SyncRFConfFilesCallback callback) {
        this.context = context;
        this.refresher = refresher;
        this.callback = callback;
        this.picManager = CardPicRescManager.getInstance(context);
        this.dbManager = WalletCardInfoDBManager.getInstance(context);
    }

    /**
     * Each non-null item is converted to its map form; because a set is used, two items with equal
     * maps collapse into one. A null list gives an empty set.
     */
    public final Set<Map<String, String>> toItemSet(List<SyncRFItem> items) {
        Set<Map<String, String>> infoSet = new HashSet<>();
        if (items == null) {
            return infoSet;
        }
        for (SyncRFItem one : items) {
            if (one == null) {
                continue;
            }
            infoSet.add(one.toMap());
        }
        return infoSet;
    }

    public final QueryRFConfURLResquest buildQueryRequest(HashMap<String, RFConfInfoItem> dbData,
                                                          ArrayList<TACardInfo> taCards) {
        // With no TA cards, null is returned, and syncRFConfFromServer then reports RESULT_ERROR.
        if (taCards == null || taCards.isEmpty()) {
            return null;
        }
        if (dbData == null) {
            dbData = new HashMap<>();
        }
        //从TaCard信息构建SyncRFItem
        HashMap<String, SyncRFItem> taCardRFItems = new HashMap<>();
        // Only TA cards of group 2 are included, each with timestamp 0.
        for (TACardInfo one : taCards) {
            if (null == one || 2 != one.getCardGroup()) {
                continue;
            }
            String issuerId = one.getBankIssuerId();
            taCardRFItems.put(issuerId, new SyncRFItem(issuerId, 0));
        }

        //从数据库中构建SyncRFItem
        for (Map.Entry<String, RFConfInfoItem> entry : dbData.entrySet()) {
            // DB records are put after the TA entries, so for an issuer in both the stored
            // timestamp replaces 0, and DB issuers without a TA card are sent too. Example: TA
            // cards A and B, DB record A at 500 gives A:500, B:0, plus rfconf_default_issuer:0.
            String issuerId = entry.getKey();
            RFConfInfoItem rfConfInfoItem = entry.getValue();
            long timeStamp = rfConfInfoItem.getTimestamp();
            taCardRFItems.put(issuerId, new SyncRFItem(issuerId, timeStamp));
        }
        //默认发卡机构项
        if (!taCardRFItems.containsKey("rfconf_default_issuer")) {
            taCardRFItems.put("rfconf_default_issuer", new SyncRFItem("rfconf_default_issuer", 0));
        }

        ArrayList<SyncRFItem> items = new ArrayList<SyncRFItem>(taCardRFItems.values());
        // This phone's model and system version are sent with the items.
        QueryRFConfURLResquest request =
                new QueryRFConfURLResquest(PhoneDeviceUtil.getDefaultPhoneModel(),
                        PhoneDeviceUtil.getSystemVersion(), toItemSet(items));
        return request;
    }

    public final int deleteLocalFile(String issuerId) {
        // Returns 0 when the file was deleted, -1 when the delete failed, and 1 when no file
        // existed; syncRFConfFromServer treats 0 and 1 alike.
        String filePath = picManager.getRFConfFilePath(issuerId);

        File file = new File(filePath);
        int rs;
        if (file.exists()) {
            boolean b = file.delete();
            rs = b ? RESULT_CODE_OK : RESULT_CODE_ERROR;
        } else {
            rs = 1;
        }
        return rs;
    }

    public final void deleteLocalFiles(List<RFConfInfoItem> dbFileInfos) {
        if (dbFileInfos == null) {
            return;
        }

        // Return values are ignored, so a failed delete does not stop the loop.
        for (RFConfInfoItem item : dbFileInfos) {
            deleteLocalFile(item.getIssuerId());
        }
    }

    /**
     * Compares the ROM codes of the two version strings. Equal codes give true; different codes
     * give true only if neither is 0, because adding 0 leaves the other code unchanged. Example: 5
     * and 5 give true, 3 and 5 give true, 0 and 5 give false. syncDbWithTaCards drops a record
     * when this returns false.
     */
    public final boolean isVersionDifferent(String oldVersion, String newVersion) {
        boolean rs = true;
        int oldRomCode = PhoneFeatureAdaptUtil.getRomCode(oldVersion);
        int newRomCode = PhoneFeatureAdaptUtil.getRomCode(newVersion);
        if (oldRomCode == newRomCode) {
            rs = true;
        } else {
            rs = (oldRomCode + newRomCode != oldRomCode
                    && oldRomCode + newRomCode != newRomCode);
        }
        return rs;
    }

    public void refreshByIssuerId(String issuerId) {
        // A blank issuer id or a missing callback returns without reporting anything.
        if (TextUtils.isEmpty(issuerId) || callback == null) {
            LogC.info(LOG_TAG, " refreshRFConfFileByIssueId issueId empty");
            return;
        }
        LogC.info(LOG_TAG, " refreshRFConfFileByIssueId begin");
        // A failed sync reports 2 at once, as does a null DB map below.
        int rs = syncRFConfFromServer();
        if (rs != RESULT_OK) {
            callback.onRFConfFileSynced(issuerId, 2);
            return;
        }
        int resultCode = 2;
        HashMap<String, RFConfInfoItem> dbData = dbManager.queryRFConfInfoMap();
        if (dbData == null) {
            callback.onRFConfFileSynced(issuerId, resultCode);
            return;
        }

        // Cleared once a record matching this issuer and phone model is sent for refresh. From then
        // on, the asynchronous refresh callback reports instead of the fallback below.
        boolean shouldCallBack = true;
        for (Map.Entry<String, RFConfInfoItem> entry : dbData.entrySet()) {
            String issuerIdTemp = entry.getKey();

            // Only the record keyed by this issuer id and stored for this phone model is
            // refreshed; a lone default-issuer record is skipped.
            if (!issuerId.equals(issuerIdTemp)) {
                continue;
            }

            RFConfInfoItem rfConfInfoItem = entry.getValue();
            String model = rfConfInfoItem.getModel();
            if (!PhoneDeviceUtil.getDefaultPhoneModel().equalsIgnoreCase(model)) {
                continue;
            }
            LogC.info(LOG_TAG, " refreshRFConfFileByIssueId issuerId : " + issuerIdTemp);

            // 只有默认的rf文件时不需要刷新
            if (TextUtils.equals("rfconf_default_issuer", rfConfInfoItem.getIssuerId())
                    && dbData.size() == 1) {
                LogC.info(LOG_TAG, "refreshRFConfFileByIssueId do not need download");
                continue;
            }
            shouldCallBack = false;
            RefreshLocalIconCallback refreshCallback = new RefreshLocalIconCallback() {
                @Override
                public void onIconRefreshed(int refreshResultCode) {
                    LogC.info(LOG_TAG, " refreshRFConfFileByIssueId result. issuerId : " + issuerIdTemp
                                    + " refreshResultCode : " + refreshResultCode);
                    // RESULT_OK maps to 0, RESULT_PENDING to 1, and anything else to 3; the code
                    // is reported for the outer issuerId.
                    int resultCode = refreshResultCode == RESULT_OK ? 0 : 3;
                    if (RESULT_PENDING == refreshResultCode) {
                        resultCode = 1;
                    }
                    callback.onRFConfFileSynced(issuerId, resultCode);
                }
            };
            picManager.refreshRFConfFile(issuerIdTemp,
                    rfConfInfoItem.getRfConfUrl(), refreshCallback);
        }
        if (shouldCallBack) {
            callback.onRFConfFileSynced(issuerId, 2);
        }

        LogC.info(LOG_TAG, " refreshRFConfFileByIssueId end");
    }

    /**
     * Shared by refreshAll for every issuer, it forwards each result through
     * refresher.sendSyncRFConfResult using the same mapping as refreshByIssuerId: 0 for RESULT_OK,
     * 1 for RESULT_PENDING, 3 otherwise. Nothing is sent when callback is null.
     */
    public RefreshLocalIconCallback refreshCallback = new RefreshLocalRFConfCallback() {
        @Override
        public void onRFConfRefreshed(String issuerId, int refreshResultCode) {
            LogC.info(LOG_TAG, " refreshRFConfFile result. issuerId : " + issuerId
                            + " refreshResultCode : " + refreshResultCode);
            int resultCode = 1;
            if (RESULT_OK == refreshResultCode) {
                resultCode = 0;
            } else if (RESULT_PENDING != refreshResultCode) {
                resultCode = 3;
            }


            if (callback != null) {
                refresher.sendSyncRFConfResult(resultCode, issuerId, callback);
            }
        }

        @Override
        public void onIconRefreshed(int refreshResultCode) {
            // The variant without an issuer only logs.
            LogC.info(LOG_TAG, " refreshRFConfFile result. refreshResultCode : "
                            + refreshResultCode);
        }
    };

    public void refreshAll() {
        LogC.info(LOG_TAG, " refreshRFConfFiles begin");
        // A failed sync returns without any report, whereas refreshByIssuerId reports 2.
        int rs = syncRFConfFromServer();
        if (rs != RESULT_OK) {
            return;
        }

        HashMap<String, RFConfInfoItem> dbData = dbManager.queryRFConfInfoMap();
        if (dbData == null) {
            dbData = new HashMap<>();
        }
        Set<Map.Entry<String, RFConfInfoItem>> setData = dbData.entrySet();
        // An empty DB reports 2 with an empty issuer id; otherwise results arrive per issuer
        // through refreshCallback, and if every record is skipped nothing is reported.
        if (setData.iterator().hasNext()) {
            for (Map.Entry<String, RFConfInfoItem> entry : setData) {
                String issuerId = entry.getKey();
                RFConfInfoItem rfConfInfoItem = entry.getValue();
                String model = rfConfInfoItem.getModel();

                // 只有默认的rf文件时不需要刷新
                if (TextUtils.equals("rfconf_default_issuer", rfConfInfoItem.getIssuerId()) &&
                        dbData.size() == 1) {
                    LogC.info(LOG_TAG, "refreshRFConfFiles do not need download");
                    continue;
                }

                // Records for other phone models are skipped.
                if (!PhoneDeviceUtil.getDefaultPhoneModel().equalsIgnoreCase(model)) {
                    continue;
                }
                LogC.info(LOG_TAG, " refreshRFConfFiles issuerId : " + issuerId);
                picManager.refreshRFConfFile(issuerId,
                        rfConfInfoItem.getRfConfUrl(), refreshCallback);
            }
        } else {
            if (callback != null) {
                refresher.sendSyncRFConfResult(2, "", callback);
            }
        }

        LogC.info(LOG_TAG, " refreshRFConfFiles end");
    }

    public final void syncDbWithTaCards(HashMap<String, RFConfInfoItem> dbData, ArrayList<TACardInfo> taCards) {
        // Edits dbData in place: pruned entries are removed from the map, so buildQueryRequest
        // sees only the kept records.
        if (dbData == null) {
            LogC.errorDefault(LOG_TAG, "dbData can not be null.");
            return;
        }
        // With no TA cards, every record is handed to updateRFConfInfoList, its file is deleted,
        // and the map is emptied.
        if (taCards == null || taCards.isEmpty()) {
            LogC.info(LOG_TAG, " syncDBDataAndTaCardInfo no taCardInfo, so remove all item from rfconf table.");
            ArrayList<RFConfInfoItem> dbFileInfos = new ArrayList<>(dbData.values());
            dbManager.updateRFConfInfoList(dbFileInfos);
            deleteLocalFiles(dbFileInfos);
            dbData.clear();
            return;
        }

        List<String> cardIssuerIds = new ArrayList<>();
        for (TACardInfo aCard : taCards) {
            cardIssuerIds.add(aCard.getBankIssuerId());
        }
        // The default issuer always counts as a valid id, so its record survives while any TA card
        // exists.
        cardIssuerIds.add("rfconf_default_issuer");

        ArrayList<RFConfInfoItem> needRemoveItems = new ArrayList<RFConfInfoItem>();
        // 删除无效的记录
        Set<Map.Entry<String, RFConfInfoItem>> setData = dbData.entrySet();
        Iterator<Map.Entry<String, RFConfInfoItem>> iterator = setData.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RFConfInfoItem> entry = iterator.next();
            String issuerId = entry.getKey();
            RFConfInfoItem rfConfInfoItem = entry.getValue();
            String model = rfConfInfoItem.getModel();
            String filePath = NfcStorageUtil.getRFConfFilePath(context, issuerId);
            // An invalid file path stops the scan at once; removals already collected are still
            // applied below, and the remaining entries are kept unchecked.
            if (!FileUtil.isPathValid(filePath)) {
                LogC.errorWithFlagRaw(LOG_TAG, "filePathIsValid false", false);
                break;
            }
            File file = new File(filePath);
            LogC.info(LOG_TAG, " syncDBDataAndTaCardInfo, file.exists() is " + file.exists());
            // An entry is dropped if its issuer has no TA card and is not the default, its model
            // differs from this phone's, isVersionDifferent returns false for its ROM and the
            // current one, or its file is missing.
            if (!cardIssuerIds.contains(issuerId)
                    || !PhoneDeviceUtil.getDefaultPhoneModel().equalsIgnoreCase(model)
                    || !isVersionDifferent(rfConfInfoItem.getRomVersion(), PhoneDeviceUtil.getSystemVersion())
                    || !file.exists()) {
                LogC.info(LOG_TAG, " syncDBDataAndTaCardInfo remove item<" + issuerId + "> from rfconf table.");
                needRemoveItems.add(rfConfInfoItem);
                iterator.remove();
            }
        }
        // Only the removed records are passed to the DB manager, and their files are deleted.
        dbManager.updateRFConfInfoList(needRemoveItems);
        deleteLocalFiles(needRemoveItems);
    }

    public final int syncRFConfFromServer() {
        // Order matters: pruning runs before the request is built, so the server receives the kept
        // records' timestamps.
        ArrayList<TACardInfo> taCards = WalletTaManager.getOrInitInstance(context).getAllCards();
        HashMap<String, RFConfInfoItem> dbData = dbManager.queryRFConfInfoMap();

        //比较TA与DB，删除DB与本地多余数据
        syncDbWithTaCards(dbData, taCards);
        QueryRFConfURLResquest request = buildQueryRequest(dbData, taCards);
        if (request == null) {
            return RESULT_ERROR;
        }
        QueryRFConfURLResponse response = ServerServiceFactory.createDefaultCardServer(context)
                .queryRFConfUrl(request);
        // A null response or a non-zero return code gives RESULT_ERROR and leaves the pruned DB as
        // it is.
        if (null == response || RESULT_OK != response.returnCode) {
            LogC.errorDefault(LOG_TAG,
                    " syncRFConfURLInfoFromServer failed. query server failed. retCode = "
                            + (response == null ? "response is null" : response.returnCode));
            return RESULT_ERROR;
        }

        List<RFConfServerInfo> serverList = response.rfConfInfoList;
        HashMap<String, RFConfInfoItem> dbRFConfInfoDic = new HashMap<>();
        // An empty server list counts as success and saves nothing.
        if (serverList == null || serverList.isEmpty()) {
            return RESULT_OK;
        }

        for (RFConfServerInfo one : serverList) {
            if (one == null) {
                continue;
            }
            String issuerId = one.getIssuerId();
            // A returned record is saved only once its old file is deleted or never existed; if
            // the delete fails, that issuer's new record is dropped. Records sharing an issuer id
            // keep the last one.
            int deleteRs = deleteLocalFile(issuerId);
            if (deleteRs == RESULT_OK || deleteRs == 1) {
                // 删除或者原始文件不存在的场合，才进行DB的更新
                dbRFConfInfoDic.put(issuerId, new RFConfInfoItem(one));
            }
        }
        ArrayList<RFConfInfoItem> dbList = new ArrayList<RFConfInfoItem>(dbRFConfInfoDic.values());
        dbManager.saveRFConfInfoList(dbList);
        return RESULT_OK;
    }
}
