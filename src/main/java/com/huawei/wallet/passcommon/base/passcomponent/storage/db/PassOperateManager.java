/*
 * Gives the wallet one shared entry point to its pass storage. A lazily built singleton holds
 * operators for the main pass table, the per-type expand table, a joined main/expand view and a
 * recently-used table, and turns each query into arrays of column names and values for them. Every
 * joined query also rewrites image URLs from a dictionary config and saves the changes on a thread
 * pool. Deletion runs from deletePass through optional device-pass and server-monitor
 * unregistration into deletePassNoInteraction, which removes files, calendar reminders, rows and
 * recently-used entries. A static callback list, guarded by a shared lock, gets up to ten passes
 * ordered by operation time whenever those times change.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.PassImageUrlConfig;
import com.huawei.wallet.customview.competence.image.WalletGlideImageLoader;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.beacon.db.BeaconNotificationDBHelper;
import com.huawei.wallet.passcommon.base.beacon.notification.BcBarrierNotification;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser.PassRecentlyUserDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser.PassRecentlyUserOperator;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandOperator;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassDeleteReport;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.calendar.manager.ScanMemberCardCalendarManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.util.CalendarOperatorManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassOperateManager {
    /**
     * Zero is the value the delete and unregister methods below return on success; they write the
     * literal 0 rather than reading this field.
     */
    public static final int successCode = 0;
    public static final String TAG = "pass_" + PassOperateManager.class.getSimpleName();
    /**
     * Static, so one list serves every caller; updateOperationTime, deletePassRecentlyUser and
     * notifyCallbacks push a rebuilt recently-used list to each entry.
     */
    public static List<IPassDataCallback> callbacks = new ArrayList<>();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile PassOperateManager instance;
    /**
     * Empty array used only as a monitor; it guards singleton creation, callback removal and
     * callback delivery in notifyCallbackList.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Serializes the ClaimWhiteCardOperator updates made from updatePassAndClaimWhiteCard, which
     * can run on several pool threads at once.
     */
    public static final byte[] cardLock = new byte[0];
    /**
     * Re-entry flag for updatePassImageUrlForDB: while it is true, further calls return without
     * touching any rows.
     */
    public static volatile boolean updatingImageUrl = false;
    public Context context;
    public PassTableOperator passTableOperator;
    public PassTableExpandOperator passTableExpandOperator;
    public PassMainSubTableOperator mainSubTableOperator;
    public PassRecentlyUserOperator recentlyUserOperator;

    public PassOperateManager(Context context) {
        // An Activity context is swapped for the application context so the long-lived singleton
        // keeps no reference to an Activity.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // The operators are made once per instance; since getInstance keeps a single instance, all
        // instance methods share them, except clearOperate and deleteOperateByPassType, which
        // build their own.
        this.passTableOperator = new PassTableOperator();
        this.passTableExpandOperator = new PassTableExpandOperator();
        this.mainSubTableOperator = new PassMainSubTableOperator();
        this.recentlyUserOperator = new PassRecentlyUserOperator();
    }

    /**
     * Ignores a null row or one with an empty pass type, then updates, through the singleton, the
     * object returned by PassDataAdapter.copyPassDbInfo rather than the caller's instance; the row
     * is matched by type and organization pass id.
     */
    public static void updatePassDbInfo(Context context, PassDBInfo passDBInfo) {
        if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            PassDBInfo passDBInfo1 = new PassDataAdapter().copyPassDbInfo(passDBInfo);
            getInstance(context).updatePassInfo(passDBInfo1);
        }
    }

    /**
     * Holds lock for the whole delivery, so removeCallbackLocked waits until every callback has
     * run; callbacks run on the calling thread, which is a pool thread when reached from
     * asyncNotifyByOperationTime.
     */
    public static void notifyCallbackList(List<IPassDataCallback> iPassDataCallbacks, List<IPassData> iPassDataList) {
        synchronized (lock) {
            for (int i = 0; i < iPassDataCallbacks.size(); i++) {
                iPassDataCallbacks.get(i).onPassDataLoaded(iPassDataList);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the context or either key is empty.
     */
    public static List<PassDBInfo> queryPassesByTypeAndId(Context context, String passType, String passId) {
        return context != null && !TextUtils.isEmpty(passType) && !TextUtils.isEmpty(passId)
                ? getInstance(context).queryPassMainTableByPassTypeAndId(passType, passId) : null;
    }

    /**
     * Unlike queryPassesByTypeAndId there is no context check here; a null result means one of the
     * three keys was empty.
     */
    public static List<PassDBInfo> queryPassesByTypeSrcAndReader(Context context, String passType, String srcPassType, String readerId) {
        return !TextUtils.isEmpty(passType) && !TextUtils.isEmpty(srcPassType) && !TextUtils.isEmpty(readerId)
                ? getInstance(context).queryPassMainTableByTypeSrcAndReader(passType, srcPassType, readerId) : null;
    }

    /**
     * Builds an expand-table row for the pass's type and upserts it by type. With no response or
     * no group, group and group flag are empty and validFlag is "0". Otherwise groupFlag is "1" or
     * "0", validFlag is "1" only when returnCode is 0, and passesUpdateSince is copied only in
     * this branch. Example: group "g", groupFlag true, returnCode 5 gives groupFlag "1", group
     * "g", validFlag "0".
     */
    public static void addPassInfoSubTable(Context context, PassDBInfo passDBInfo, PassTypeIdInfoResponse passTypeIdInfoRspInfo) {
        PassTableExpandDBInfo itemValues = new PassTableExpandDBInfo();
        if (passDBInfo == null) {
            LogC.info(TAG, "addPassInfoSubTable passDataInfo is null", false);
            return;
        }
        itemValues.setPassTypeIdentifier(passDBInfo.getPassTypeIdentifier());
        if (passTypeIdInfoRspInfo == null || TextUtils.isEmpty(passTypeIdInfoRspInfo.getPassTypeGroup())) {
            itemValues.setGroupFlag("");
            itemValues.setPassTypeGroup("");
            itemValues.setValidFlag("0");
        } else {
            itemValues.setGroupFlag(String.valueOf(passTypeIdInfoRspInfo.isGroupFlag() ? 1 : 0));
            itemValues.setPassTypeGroup(passTypeIdInfoRspInfo.getPassTypeGroup());
            itemValues.setValidFlag(String.valueOf((passTypeIdInfoRspInfo.returnCode != 0 || TextUtils.isEmpty(passTypeIdInfoRspInfo.getPassTypeGroup())) ? 0 : 1));
            itemValues.setPassesUpdateSince(passDBInfo.getPassesUpdateSince());
        }
        // The existence check and the update are both keyed by pass type alone, so all passes of
        // one type share a single expand row.
        List<PassTableExpandDBInfo> infoList = getInstance(context).queryPassSubTableByPassType(passDBInfo.getPassTypeIdentifier());
        if (infoList == null || infoList.size() == 0) {
            getInstance(context).addPassSubTableInfo(itemValues);
        } else {
            getInstance(context).updateSubPassInfo(itemValues);
        }
    }

    /**
     * The context of the first caller is kept for the life of the process; contexts passed on
     * later calls are ignored once the instance exists.
     */
    public static PassOperateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PassOperateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Column names go in the first array and their values in the third; the result is the row that
     * sorts first by createPassTime, or null when nothing matches.
     */
    public MainSubTableInfo getMainSubTableInfo(String passType, String passId) {
        List<MainSubTableInfo> mainOrderSubTableList = getInstance(this.context).queryMainSubTableInfo(new String[]{"passTypeIdentifier", "organizationPassId"}, null, new String[]{passType, passId}, "pass_cardinfo.createPassTime");
        if (mainOrderSubTableList != null && mainOrderSubTableList.size() > 0) {
            return mainOrderSubTableList.get(0);
        }
        return null;
    }

    /**
     * Passes null filters, so every joined row is returned, and like every joined query the result
     * goes through the image-URL rewrite.
     */
    public List<MainSubTableInfo> listAllMainSubTableInfo() {
        return getInstance(this.context).queryMainSubTableInfo(null, null, null, "pass_cardinfo.createPassTime");
    }

    /**
     * Upserts by type and id: an existing recently-used row is updated in place, otherwise a new
     * one is inserted; with either key empty it only logs an error.
     */
    public void updatePassRecentlyUser(PassRecentlyUserDBInfo passRecentlyUserDBInfo) {
        if (TextUtils.isEmpty(passRecentlyUserDBInfo.getOrganizationPassId()) || TextUtils.isEmpty(passRecentlyUserDBInfo.getPassTypeIdentifier())) {
            LogC.error(TAG, "updatePassRecentlyUserInfo passType or passId is mepty");
        } else if (getRecentlyUserInfo(passRecentlyUserDBInfo.getPassTypeIdentifier(), passRecentlyUserDBInfo.getOrganizationPassId()) != null) {
            this.recentlyUserOperator.updateItem(passRecentlyUserDBInfo, new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passRecentlyUserDBInfo.getPassTypeIdentifier(), passRecentlyUserDBInfo.getOrganizationPassId()});
            LogC.info(TAG, "updatePassInfo update passinfo data.", false);
        } else {
            this.recentlyUserOperator.insertItem(passRecentlyUserDBInfo);
        }
    }

    /**
     * Joined rows whose pass type matches, ordered by createPassTime.
     */
    public List<MainSubTableInfo> listMainSubTableInfoByPassType(String passTypeId) {
        return getInstance(this.context).queryMainSubTableInfo(new String[]{"passTypeIdentifier"}, null, new String[]{passTypeId}, "pass_cardinfo.createPassTime");
    }

    /**
     * Same as the previous query but matched on ownerPassTypeIdentifier.
     */
    public List<MainSubTableInfo> listMainSubTableInfoByOwnerPassType(String passTypeId) {
        return getInstance(this.context).queryMainSubTableInfo(new String[]{"ownerPassTypeIdentifier"}, null, new String[]{passTypeId}, "pass_cardinfo.createPassTime");
    }

    /**
     * Returns null for an empty source type; unlike the type queries above, these rows come back
     * without an order column.
     */
    public List<MainSubTableInfo> listMainSubTableInfoBySrcPassType(String srcPassTypeId) {
        if (TextUtils.isEmpty(srcPassTypeId)) {
            LogC.info(TAG, "getMainSubTableInfoDataBySrcPassType srcPassTypeId is null", false);
            return null;
        }
        return getInstance(this.context).queryMainSubTableInfo(new String[]{"srcPassTypeIdentifier"}, null, new String[]{srcPassTypeId}, null);
    }

    public List<MainSubTableInfo> listMainSubTableInfoBySrcPassTypeAndId(String srcPassTypeId, String passId) {
        return getInstance(this.context).queryMainSubTableInfo(new String[]{"srcPassTypeIdentifier", "organizationPassId"}, null, new String[]{srcPassTypeId, passId}, null);
    }

    /**
     * Returns the first recently-used row for the type and id, or null when there is none.
     */
    public PassRecentlyUserDBInfo getRecentlyUserInfo(String passType, String passId) {
        List<PassRecentlyUserDBInfo> passRecentlyUserDBInfos = this.recentlyUserOperator.queryByPassTypeIdentifier(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passType, passId}, null, false);
        if (passRecentlyUserDBInfos == null || passRecentlyUserDBInfos.size() <= 0) {
            return null;
        }
        return passRecentlyUserDBInfos.get(0);
    }

    /**
     * Collects the main rows of the given pass type group whose thirdRegisterFlag is "0". The
     * group is passed in the second array, the one named selection, not in the first as in the
     * type queries. If any are found, each is registered with the server monitor on a pool thread,
     * using PassDataManager and the current push token.
     */
    public void monitorUnRegisteredPasses(String passGroup) {
        List<MainSubTableInfo> infoRowsSorted = getInstance(this.context).queryMainSubTableInfo(null, new String[]{"passTypeGroup"}, new String[]{passGroup}, null);
        final List<PassDBInfo> unRegisterList = new ArrayList<>();
        if (infoRowsSorted != null && infoRowsSorted.size() > 0) {
            for (MainSubTableInfo info : infoRowsSorted) {
                if (info == null) {
                    continue;
                }
                PassDBInfo passDBInfo = info.getMainInfo();
                if (passDBInfo != null && "0".equals(passDBInfo.getThirdRegisterFlag())) {
                    unRegisterList.add(passDBInfo);
                }
            }
            if (!unRegisterList.isEmpty()) {
                // Registration runs off the calling thread, so this method returns as soon as the
                // list is built; results are not reported back to the caller.
                ThreadPoolFactory.executeByType(10010, TAG, "getUnRegisterMonitor", new WalletRunnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < unRegisterList.size(); i++) {
                            LogC.info(PassOperateManager.TAG, "getUnRegisterMonitor passType=" + unRegisterList.get(i).getPassTypeIdentifier(), false);
                            // The push token is read once for each pass, inside the loop, not once
                            // for the batch.
                            String token = AddPassManager.getInstance().getPushToken();
                            new PassDataManager(PassOperateManager.this.context).registerMonitor(unRegisterList.get(i), token);
                        }
                    }
                });
            }
        }
    }

    /**
     * Main table rows of the pass with this organization pass id, whatever its type.
     */
    public List<PassDBInfo> queryPassMainTableByPassId(String passId) {
        return this.passTableOperator.queryItems(new String[]{"organizationPassId"}, new String[]{passId}, null, false);
    }

    /**
     * Several rows can come back for one type and id; callers such as deletePass use only the
     * first.
     */
    public List<PassDBInfo> queryPassMainTableByPassTypeAndId(String passType, String passId) {
        return this.passTableOperator.queryItems(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passType, passId}, null, false);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Reads a JSON config from the dictionary under two fixed keys and parses it. As a side
     * effect, a parsed config's URL map is pushed into the image loader. Returns null when the
     * value is empty or cannot be parsed.
     */
    public final PassImageUrlConfig getPassImageUrlConfig() {
        String imageUrlConfigJson = GetDicUtil.getDicValue("pass_image_replace_config", "pass_image_url_map");
        if (TextUtils.isEmpty(imageUrlConfigJson)) {
            LogC.error(TAG, "updatePassImageUrlForDB imageUrlConfigJson is null");
            return null;
        }
        PassImageUrlConfig config = PassUtil.jsonToObject(imageUrlConfigJson, PassImageUrlConfig.class);
        if (config != null) {
            WalletGlideImageLoader.updatePassImageUrlMap(config.getUrlMap());
        }
        return config;
    }

    /**
     * True only when all three checks pass: the trusted-application card store holds a card for
     * the configured issuer id, that card has a non-blank AID, and its user id equals the
     * signed-in account id. The issuer id comes from a system property, with a fixed default when
     * the property is unset.
     */
    public final boolean isEidCardInfoExist() {
        BaseCardInfo mEidCardInfo = getCardInfoFromTA(WalletSystemProperties.getInstance().getProperty("EID_ISSUER_ID", "1040034"));
        if (mEidCardInfo == null) {
            LogC.warn(TAG, "isEidCardInfoExist fail, mEidCardInfo is null.", false);
            return false;
        } else if (StringUtil.isEmpty(mEidCardInfo.getAid(), true)) {
            LogC.warn(TAG, "isEidCardInfoExist fail, aid is empty.", false);
            return false;
        } else {
            String expectAccountid = AccountManager.getInstance().getAccountId();
            if (expectAccountid == null) {
                LogC.warn(TAG, "isEidCardInfoExist fail, accountId is null", false);
                return false;
            }
            boolean isAccountMatch = expectAccountid.equals(mEidCardInfo.getUserId());
            LogC.info(TAG, "isEidCardInfoExist check owner match:" + isAccountMatch, false);
            return isAccountMatch;
        }
    }

    /**
     * Synchronized on the instance, so concurrent callers take turns reading the card list.
     * Returns the first card with status 3 and the same issuer; issuerId must not be null because
     * equals is called on it.
     */
    public final synchronized TACardInfo getCardInfoFromTA(String issuerId) {
        LogC.info(TAG, "getCardInfoFromTAInner, issuerId: " + issuerId, false);
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(this.context).getCardList();
        if (cardInfos != null) {
            for (TACardInfo cardInfo : cardInfos) {
                if (3 == cardInfo.getCardStatus() && issuerId.equals(cardInfo.getIssuerId())) {
                    return cardInfo;
                }
            }
        }
        return null;
    }

    public final void unregisterCallback(IPassDataCallback iPassDataCallback) {
        removeCallbackLocked(iPassDataCallback);
    }

    /**
     * The pass JSON and main row are written first, and only then is the claim operator run, under
     * cardLock, with both flags false.
     */
    public final void updatePassAndClaimWhiteCard(PassDBInfo passDBInfo, PassDataInfo passData) {
        updatePassData(passDBInfo, passData);
        synchronized (cardLock) {
            new ClaimWhiteCardOperator(BaseCommonContext.getContext(), null).updatePassWithFlags(passData, false, false);
        }
    }

    /**
     * True only when the data, its joined info and its main row are all present; a null at any
     * level gives false.
     */
    public final boolean isPassDataValid(IPassDataImpl passData) {
        if (passData != null && passData.getPassDBInfo() != null && passData.getPassDBInfo().getMainInfo() != null) {
            LogC.logInfo(TAG, "passParamValid, pass data is null. ");
            return true;
        }
        return false;
    }

    public List<PassDBInfo> queryActivePassMainTableByPassType(String passType) {
        // Active here means passState equals 1; the value is passed as the string "1" because
        // queryItems matches string values.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"passTypeIdentifier", "passState"}, new String[]{passType, Integer.toString(1)}, null, false);
        LogC.info(TAG, "queryPassMainTableData query passinfo data from main table", false);
        return passDBInfos;
    }

    public List<PassDBInfo> queryAllPassMainTable() {
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(null, null, null, false);
        LogC.info(TAG, "queryPassMainTableData query passinfo data from main table", false);
        return passDBInfos;
    }

    public int queryAllPassSize() {
        // Null filters count every row in the main table.
        int count = this.passTableOperator.countItems(null, null, null, false);
        LogC.info(TAG, "queryAllPassSize query passinfo data size is " + count, false);
        return count;
    }

    public List<MainSubTableInfo> queryAllMainSubTableInfo() {
        return this.mainSubTableOperator.queryMainSubTableData();
    }

    /**
     * Same as queryMainSubTableInfoSorted with no extra order clause.
     */
    public List<MainSubTableInfo> queryMainSubTableInfo(String[] orderColumns, String[] selection, String[] selectionArgs, String orderByType) {
        return queryMainSubTableInfoSorted(orderColumns, selection, selectionArgs, orderByType, null);
    }

    /**
     * Every joined query passes through here. When image URLs match the config, the returned rows'
     * main info can be rewritten later by a pool thread, after this method has already returned.
     */
    public List<MainSubTableInfo> queryMainSubTableInfoSorted(String[] orderColumns, String[] selection, String[] selectionArgs, String orderByType, String orderClause) {
        List<MainSubTableInfo> result = this.mainSubTableOperator.queryMainSubTableWithOrder(orderColumns, selection, selectionArgs, orderByType, orderClause);
        updatePassImageUrlForDB(result);
        return result;
    }

    public List<PassDBInfo> queryPassMainTableBySrcTypeAndIdentifier(String srcTypeId, String srcIdentify) {
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"srcPassTypeIdentifier", "srcPassIdentifier"}, new String[]{srcTypeId, srcIdentify}, null, false);
        LogC.info(TAG, "queryPassMainTableData query passinfo data from main table", false);
        return passDBInfos;
    }

    /**
     * Reads recently-used rows ordered by operationTime, either all of them or those of one type,
     * and turns them into pass data. Only the e-ID type is considered when the extend service is
     * off. An e-ID entry is kept only if isEidCardInfoExist passes, and the invoice-header type is
     * always left out. Entries whose pass no longer exists are removed from the table along the
     * way. The list stops growing at ten entries.
     */
    public List<IPassData> queryPassDataListByOperationTime(String passType) {
        List<PassRecentlyUserDBInfo> passRecentlyUserDBInfos;
        if (TextUtils.isEmpty(passType)) {
            passRecentlyUserDBInfos = this.recentlyUserOperator.queryByPassTypeIdentifier(null, null, "pass_recently.operationTime", false);
        } else {
            passRecentlyUserDBInfos = this.recentlyUserOperator.queryByPassTypeIdentifier(new String[]{"passTypeIdentifier"}, new String[]{passType}, "pass_recently.operationTime", false);
        }
        // Read once before the loop, so one call uses a single extend-service state throughout.
        boolean isExtendServiceOpenState = ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen();
        List<IPassData> passDataList = new ArrayList<>();
        if (passRecentlyUserDBInfos == null || passRecentlyUserDBInfos.size() <= 0) {
            LogC.warn(TAG, "queryPassDataListByOperationTime passRecentlyUserDBInfos is empty", false);
        } else {
            IPassManager passManager = new IPassManagerImpl();
            for (int i = 0; i < passRecentlyUserDBInfos.size(); i++) {
                // With the extend service off, only the e-ID type gets past this check; every
                // other entry is skipped.
                if (isExtendServiceOpenState || "hwpass.eid.cn.base".equals(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier())) {
                    // Airplane membership entries are never looked up: a placeholder pass carrying
                    // only type and id is added.
                    if ("pass.type.membership.airplane".equals(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier())) {
                        PassDBInfo dbInfo = new PassDBInfo();
                        dbInfo.setPassTypeIdentifier(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier());
                        dbInfo.setOrganizationPassId(passRecentlyUserDBInfos.get(i).getOrganizationPassId());
                        IPassDataImpl passData = new IPassDataImpl();
                        MainSubTableInfo subTableInfo = new MainSubTableInfo();
                        subTableInfo.setMainInfo(dbInfo);
                        passData.setPassDBInfo(subTableInfo);
                        passDataList.add(passData);
                        // The ten-entry cap is checked in both branches that add entries, and the
                        // method returns as soon as the tenth is added.
                        if (passDataList.size() == 10) {
                            return passDataList;
                        }
                    } else if ("hwpass.huawei.smkt.pass.walmart".equals(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier()) && passManager.listPassDataByType("hwpass.ydsh.walmartlcards.walmartlpass.serverno").isEmpty()) {
                        LogC.logInfo(TAG, "queryPassDataListByOperationTime walmartlpass gift card is null");
                    } else if (!"hwpass.eid.cn.base".equals(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier()) || isEidCardInfoExist()) {
                        if ("hwpass.com.huawei.wallet.pass.invoiceheader".equals(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier())) {
                            LogC.logInfo(TAG, "queryPassDataListByOperationTime INVOICE_HEADER is exist");
                        } else {
                            // An operationTime of zero counts as unset: it is stamped with
                            // System.currentTimeMillis cast to int and written back before the
                            // pass is looked up.
                            if (!(passRecentlyUserDBInfos.get(i) == null || passRecentlyUserDBInfos.get(i).getOperationTime() != 0)) {
                                LogC.logInfo(TAG, "queryPassDataListByOperationTime time is empty, passType is " + passRecentlyUserDBInfos.get(i).getPassTypeIdentifier());
                                passRecentlyUserDBInfos.get(i).setOperationTime((int) System.currentTimeMillis());
                                updatePassRecentlyUser(passRecentlyUserDBInfos.get(i));
                            }
                            IPassData passData2 = passManager.findPassData(passRecentlyUserDBInfos.get(i).getPassTypeIdentifier(), passRecentlyUserDBInfos.get(i).getOrganizationPassId());
                            if (passData2 == null || passData2.getPassDBInfo() == null) {
                                // When findPassData returns nothing but hasPassRecord still finds
                                // a record, the entry stays in the table and is only left out of
                                // this result.
                                if (!passManager.hasPassRecord(passRecentlyUserDBInfos.get(i).getOrganizationPassId(), passRecentlyUserDBInfos.get(i).getPassTypeIdentifier())) {
                                    // remove the stale recently-used entry of a pass that no longer exists
                                    this.recentlyUserOperator.deleteRowsOrdered(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passRecentlyUserDBInfos.get(i).getPassTypeIdentifier(), passRecentlyUserDBInfos.get(i).getOrganizationPassId()}, null, false);
                                }
                            } else {
                                LogC.debug(TAG, passRecentlyUserDBInfos.get(i).getPassTypeIdentifier() + ";" + passRecentlyUserDBInfos.get(i).getOrganizationPassId());
                                // Entries of the hms-public type may be swapped for a linked
                                // device pass; all others are added as found.
                                passDataList.add(adjustHmsPublicPassData(passData2, passRecentlyUserDBInfos.get(i), passManager));
                                if (passDataList.size() == 10) {
                                    return passDataList;
                                }
                            }
                        }
                    } else {
                        LogC.logInfo(TAG, "queryPassDataListByOperationTime eid is exist");
                    }
                } else {
                    LogC.logInfo(TAG, "queryPassDataListByOperationTime extendServiceOpenState is open");
                }
            }
        }
        return passDataList;
    }

    /**
     * Matches all three columns at once: pass type, source pass type and reader match value.
     */
    public List<PassDBInfo> queryPassMainTableByTypeSrcAndReader(String type, String srcType, String reader) {
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"passTypeIdentifier", "srcPassTypeIdentifier", "readerMatchValue"}, new String[]{type, srcType, reader}, null, false);
        LogC.info(TAG, "queryPassMainTableData 3 params query passinfo data from main table", false);
        return passDBInfos;
    }

    /**
     * Builds the match columns as it goes: type and credential id are always used, the device id
     * only when it is non-empty, and the state only when it is not -1. Example: ("t", "c", null,
     * 1) matches credentialPassType=t, credentialPassId=c, passState="1". An empty type or
     * credential id gives null.
     */
    public List<PassDBInfo> queryPassMainTableByCredential(String passType, String credentialId, String deviceId, int passState) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(credentialId)) {
            LogC.info(TAG, "parameters is empty", false);
            return null;
        }
        List<String> cols = new ArrayList<>(Arrays.asList(new String[]{"credentialPassType", "credentialPassId"}));
        List<String> selections = new ArrayList<>(Arrays.asList(new String[]{passType, credentialId}));
        if (!TextUtils.isEmpty(deviceId)) {
            cols.add("credentialOpenDeviceId");
            selections.add(deviceId);
        }
        if (passState != -1) {
            cols.add("passState");
            selections.add(Integer.toString(passState));
        }
        String[] strCols = cols.toArray(new String[cols.size()]);
        String[] strSelections = selections.toArray(new String[selections.size()]);
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(strCols, strSelections, null, false);
        LogC.info(TAG, "queryPassMainTableDataByCredential from main table", false);
        return passDBInfos;
    }

    public List<PassDBInfo> queryPassMainTableByOwnerTypeAndReaderId(String ownPassTypeId, String readerId) {
        // Matches on owner pass type and reader match value together.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"ownerPassTypeIdentifier", "readerMatchValue"}, new String[]{ownPassTypeId, readerId}, null, false);
        LogC.info(TAG, "queryPassMainTableDataByOwnPassTypeAndReaderId from main table", false);
        return passDBInfos;
    }

    public List<PassDBInfo> queryPassMainTableByPassType(String passType) {
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"passTypeIdentifier"}, new String[]{passType}, null, false);
        LogC.info(TAG, "queryPassMainTableData query passinfo data from main table", false);
        return passDBInfos;
    }

    public List<PassDBInfo> queryPassMainTableByPassTypeAndReaderId(String passType, String readerId) {
        // Matches on pass type and reader match value together.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"passTypeIdentifier", "readerMatchValue"}, new String[]{passType, readerId}, null, false);
        LogC.info(TAG, "queryPassMainTableDataByPassTypeAndReaderId from main table", false);
        return passDBInfos;
    }

    public List<PassDBInfo> queryPassMainTableByPassTypeAndSerialNumber(String passType, String serialNumber) {
        // Matches on pass type and serial number together.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"passTypeIdentifier", "serialNumber"}, new String[]{passType, serialNumber}, null, false);
        LogC.info(TAG, "queryPassMainTableData query passinfo data from main table", false);
        return passDBInfos;
    }

    public void addPassMainTable(PassDBInfo passDBInfo) {
        // Inserts without checking for an existing row with the same type and id; the callers
        // decide whether to insert or update.
        this.passTableOperator.insertItem(passDBInfo);
    }

    public List<PassDBInfo> queryPassMainTableBySrcTypeAndReaderId(String srcTypeId, String readerId) {
        // Matches on source pass type and reader match value together.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"srcPassTypeIdentifier", "readerMatchValue"}, new String[]{srcTypeId, readerId}, null, false);
        LogC.info(TAG, "queryPassMainTableDataBySrcPassTypeAndReaderId from main table", false);
        return passDBInfos;
    }

    public void addPassSubTableInfo(PassTableExpandDBInfo passTableExpandDBInfo) {
        // Only IllegalStateException is caught and logged here; any other failure during the
        // insert reaches the caller.
        try {
            this.passTableExpandOperator.insertItem(passTableExpandDBInfo);
        } catch (IllegalStateException e) {
            LogC.error(TAG, "addPassInfoForSubTable insert IllegalStateException");
        }
    }

    public List<PassDBInfo> queryPassMainTableBySrcTypeAndSerialNumber(String srcType, String serialNumber) {
        // Matches on source pass type and serial number together.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"srcPassTypeIdentifier", "serialNumber"}, new String[]{srcType, serialNumber}, null, false);
        LogC.info(TAG, "queryPassMainTableDataBySrcPassTypeAndSerialNumber", false);
        return passDBInfos;
    }

    public List<PassDBInfo> queryPassMainTableFullCondition(String[] columns, String[] selectionsValues, String orderBy, boolean isNeedFullPassData) {
        // Goes through the operator's queryPassList instead of queryItems and leaves the order and
        // the full-data flag to the caller.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryPassList(columns, selectionsValues, orderBy, isNeedFullPassData);
        LogC.info(TAG, "queryPassMainTableFullCondition query passinfo data with multi condition from main table", false);
        return passDBInfos;
    }

    /**
     * Builds the list on the calling thread, then hands delivery to a pool thread through
     * notifyCallbackList. The list object passed in is the one iterated at delivery time, so a
     * callback added to it before then is notified too. An empty list returns at once without
     * querying anything.
     */
    public final void asyncNotifyByOperationTime(final List<IPassDataCallback> iPassDataCallbacks) {
        if (iPassDataCallbacks.isEmpty()) {
            LogC.logInfo(TAG, "asynNotifyByOperationTime iPassDataCallbacks is null");
            return;
        }
        final List<IPassData> iPassDataList = queryPassDataListByOperationTime("");
        ThreadPoolFactory.executeByType(10060, TAG, "asynNotifyByOperationTime", new WalletRunnable() {
            @Override
            public void run() {
                PassOperateManager.notifyCallbackList(iPassDataCallbacks, iPassDataList);
            }
        });
        LogC.logInfo(TAG, "asynNotifyByOperationTime end, iPassDataCallbacks size is " + iPassDataCallbacks.size() + ";iPassDataList is " + iPassDataList.size());
    }

    public List<PassDBInfo> queryPassMainTableSimple(String column, String selectionValue) {
        // Single-column match through the operator's queryPassesByColumn.
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryPassesByColumn(column, selectionValue);
        LogC.info(TAG, "queryPassMainTableSimple query passinfo ", false);
        return passDBInfos;
    }

    /**
     * Adds the callback to the static list so later changes notify it too, then loads the
     * recently-used list on a pool thread and delivers it to this callback alone. A null callback
     * is ignored.
     */
    public void asyncQueryPassDataListByOperationTime(final IPassDataCallback iPassDataCallback) {
        if (iPassDataCallback == null) {
            LogC.logInfo(TAG, "asynQueryPassDataListByOperationTime iPassDataCallback is null");
            return;
        }
        callbacks.add(iPassDataCallback);
        ThreadPoolFactory.executeByType(10010, TAG, "asynQueryPassDataListByOperationTime", new WalletRunnable() {
            @Override
            public void run() {
                List<IPassData> iPassDataList = PassOperateManager.this.queryPassDataListByOperationTime("");
                iPassDataCallback.onPassDataLoaded(iPassDataList);
                LogC.logInfo(PassOperateManager.TAG, "asynQueryPassDataListByOperationTime end, iPassDataCallbacks size is " + PassOperateManager.callbacks.size() + ";iPassDataList is " + iPassDataList.size());
            }
        });
    }

    public List<PassTableExpandDBInfo> queryPassSubTableByPassType(String passType) {
        // All expand rows for one pass type; addPassInfoSubTable keeps at most one per type.
        return this.passTableExpandOperator.queryItems(new String[]{"passTypeIdentifier"}, new String[]{passType}, null, false);
    }

    /**
     * Complete ORDER BY clause with its keywords: rows are grouped by pass type, then source type,
     * then state in descending order, then organization pass id; refreshPassImageUrls uses it.
     */
    public String getSortOrderClause() {
        return " order by pass_cardinfo.passTypeIdentifier, pass_cardinfo.srcPassTypeIdentifier, pass_cardinfo.passState DESC, pass_cardinfo.organizationPassId ";
    }

    public List<PassTableExpandDBInfo> queryPassSubTableFullCondition(String[] columns, String[] selectionsValues, String orderBy, boolean isNeedFullPassData) {
        // A null result is returned as is and skips the size log.
        List<PassTableExpandDBInfo> passTableExpandDBInfos = this.passTableExpandOperator.query(columns, selectionsValues, orderBy, isNeedFullPassData);
        if (passTableExpandDBInfos != null) {
            LogC.info(TAG, "queryPassSubTableFullCondition query passinfo data with multi condition from sub table,size is " + passTableExpandDBInfos.size(), false);
        }
        return passTableExpandDBInfos;
    }

    /**
     * Empties the expand, main and recently-used tables in that order, each through a newly built
     * operator. A RuntimeException stops the remaining deletes and is only logged, so tables later
     * in the order can keep their rows.
     */
    public void clearOperate() {
        try {
            new PassTableExpandOperator().deleteAll();
            new PassTableOperator().deleteAll();
            new PassRecentlyUserOperator().deleteAll();
        } catch (RuntimeException e) {
            LogC.warn(TAG, "Hit exception when clearOpearte with: RuntimeException", false);
        }
    }

    public List<PassTableExpandDBInfo> querySubTableSimple(String column, String selectionValue) {
        // Single-column match through the expand operator's queryByPassTypeIdentifier.
        List<PassTableExpandDBInfo> passDBInfos = this.passTableExpandOperator.queryByPassTypeIdentifier(column, selectionValue);
        LogC.info(TAG, "queryPassSubTableSimple query passinfo data with condition", false);
        return passDBInfos;
    }

    /**
     * Deletes rows from the main table through passTableOperator, matched by type and id;
     * deletePassNoInteraction calls it after the pass files are removed.
     */
    public void deleteSubTableInfo(String passType, String passId) {
        this.passTableOperator.deleteRowsOrdered(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passType, passId}, null, false);
        LogC.info(TAG, "delete query passinfo data from sub table", false);
    }

    /**
     * Counts recently-used rows, all of them for an empty type, otherwise those of that type; the
     * order column is passed through but has no effect on the count.
     */
    public int getRecentDataSize(String passType) {
        LogC.logInfo(TAG, "queryRecentDataSize start,passType is " + passType);
        int size;
        if (TextUtils.isEmpty(passType)) {
            size = this.recentlyUserOperator.countByPassTypeIdentifier(null, null, "pass_recently.operationTime", false);
        } else {
            size = this.recentlyUserOperator.countByPassTypeIdentifier(new String[]{"passTypeIdentifier"}, new String[]{passType}, "pass_recently.operationTime", false);
        }
        LogC.logInfo(TAG, "queryRecentDataSize end,size is " + size);
        return size;
    }

    /**
     * Deletes a device-linked pass. passDataInfo and its linked device pass must not be null. The
     * type is first resolved through getCarKeyPassType, and the resolved type and the device
     * serial number are used for the local delete and the delete reports. Unregistering, when
     * asked, is reported but does not stop the delete. Returns 91001 if the local delete fails,
     * otherwise 0.
     */
    public final int deleteDevicePass(PassDataInfo passDataInfo, String actualPassType, String passId, String userId, boolean isNeedReportRemovePass, boolean isNeedUnregisterPass) {
        String passType = actualPassType;
        String passType2 = OverseaWhiteCardUtils.getCarKeyPassType(this.context, passType, passId);
        boolean isHavedNoChargesCardForEsePackage = false;
        LinkDevicePass linkDevicePass = passDataInfo.getLinkDevicePass();
        String esn = linkDevicePass.getSerialNumber();
        if (isNeedUnregisterPass) {
            // The unregister result is only logged and reported; a failure here does not stop the
            // local delete below.
            boolean unRegisterResult = new SpServerDataFetcher(this.context, linkDevicePass, passType, passId).unRegisterWhiteCard();
            LogC.info(TAG, "[WhiteCard] unRegisterDevicePass " + unRegisterResult, false);
            PassDeleteReport.reportUnregisterResult(passType2, esn, unRegisterResult);
        }
        boolean isNoPayVersion = CommonUtil.isNoPayVersion();
        boolean isChargeCard = CampusPassTypeUtil.isCampusPassType(passType);
        if (!isNoPayVersion && isChargeCard) {
            String srcClassId = passDataInfo.getFields().getSrcClassId();
            // For pay builds and campus types, checks whether an activated card exists for the
            // source class id and device serial; this lookup runs before deletePassNoInteraction
            // removes the local data.
            isHavedNoChargesCardForEsePackage = WhiteCardUtils.findActivatedCard(new IPassManagerImpl().getPassDataByPassAndReader(srcClassId, esn)) != null;
            LogC.info(TAG, "[WhiteCard] deleteDevicePass, isActivedCard: " + isHavedNoChargesCardForEsePackage, false);
        }
        // The device serial number is passed as the pass id here, not passId, together with the
        // resolved type.
        if (!deletePassNoInteraction(userId, passType2, esn, isNeedReportRemovePass)) {
            LogC.info(TAG, "[WhiteCard] deleteLocalDevicePass fail", false);
            PassDeleteReport.reportDeleteResult(passType2, esn, false);
            return 91001;
        }
        // The DELETE_CARD event is sent only when unregistering was requested; the report to
        // PassReportManager is sent on this path either way.
        if (!isNoPayVersion && isChargeCard && isHavedNoChargesCardForEsePackage) {
            if (isNeedUnregisterPass) {
                ReportWalletKitEventManager.getInstance(this.context).reportWalletKitEvent("DELETE_CARD", passType, passId, "USER_OPERATION_DELETE_CARD", null);
            }
            LogC.info(TAG, "[WhiteCard] deleteDevicePass, non-pay report DELETE IM", false);
            new PassReportManager(this.context).reportByPass(passType, passId, 6, 0);
        }
        PassDeleteReport.reportDeleteResult(passType2, esn, true);
        LogC.info(TAG, "[WhiteCard] deleteDevicePass success", false);
        return 0;
    }

    /**
     * Removes under lock, so it waits for any notifyCallbackList delivery in progress; removing a
     * callback that is not in the list changes nothing.
     */
    public final void removeCallbackLocked(IPassDataCallback iPassDataCallback) {
        synchronized (lock) {
            if (!callbacks.isEmpty()) {
                callbacks.remove(iPassDataCallback);
            }
        }
    }

    /**
     * Returns true when no usable main row exists and hasPassRecord also finds nothing, and false
     * when a record exists without usable data. With data present, the device-pass delete runs
     * only if fields and the linked device pass exist; otherwise the pass counts as deleted. The
     * delete never unregisters: its unregister flag is false. Example: deleteDevicePass returns
     * 91001, so this returns false.
     */
    public boolean deleteDevicePassWhenInactivate(String userId, String actualPassType, String passId, boolean isNeedReportRemovePass) {
        LogC.info(TAG, "deleteDevicePassWhenInactivate passType: " + actualPassType + " passId: " + PassUtil.maskMiddle(passId), false);
        List<PassDBInfo> dbInfos = getInstance(this.context).queryPassMainTableByPassTypeAndId(actualPassType, passId);
        if (dbInfos == null || dbInfos.size() == 0 || dbInfos.get(0) == null || PassUtil.jsonToObject(dbInfos.get(0).getPassData(), PassDataInfo.class) == null) {
            if (!new IPassManagerImpl().hasPassRecord(passId, actualPassType)) {
                return true;
            }
            LogC.warn(TAG, "deleteDevicePassWhenInactivate IPassManagerImpl passDataInfo is null", false);
            return false;
        }
        // The stored JSON is parsed a second time here; the check above has already shown that it
        // parses.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(dbInfos.get(0).getPassData(), PassDataInfo.class);
        if (!(passDataInfo.getFields() == null || passDataInfo.getLinkDevicePass() == null || deleteDevicePass(passDataInfo, actualPassType, passId, userId, isNeedReportRemovePass, false) == 0)) {
            LogC.info(TAG, "deleteDevicePassWhenInactivate deleteDevicePass is fail", false);
            return false;
        }
        LogC.logInfo(TAG, "deleteDevicePassWhenInactivate success");
        return true;
    }

    /**
     * Changes the state of the first row that matches type and serial number and returns the
     * operator's count of updated rows; with no match it logs and returns 0.
     */
    public int setPassStateBySerialNumber(String passType, String serialNumber, int passState) {
        LogC.info(TAG, "setPassStateBySerialNumber start for " + passType + " for passState " + passState, false);
        List<PassDBInfo> passDBInfos = this.passTableOperator.queryItems(new String[]{"passTypeIdentifier", "serialNumber"}, new String[]{passType, serialNumber}, null, false);
        if (passDBInfos == null || passDBInfos.isEmpty()) {
            LogC.error(TAG, "no data for " + passType);
            return 0;
        }
        PassDBInfo passDBInfo = passDBInfos.get(0);
        passDBInfo.setPassState(passState);
        int updateRowsCount = this.passTableOperator.updateItem(passDBInfo, new String[]{"passStyleIdentifier", "serialNumber"}, new String[]{passType, serialNumber});
        LogC.info(TAG, "setPassStateBySerialNumber result is " + updateRowsCount, false);
        return updateRowsCount;
    }

    /**
     * Acts only for one fixed pass type; any other type returns false. The file name comes from
     * PassUtil.joinWithUnderscore on type and id, plus ".hwpass". The current encrypted directory
     * is checked first, then the old one, and the first zero-length file found is deleted, with
     * the result of that delete returned. When neither directory holds a zero-length file, it
     * still returns true.
     */
    public final boolean deletePassEmptyFile(String passType, String passId) {
        if (!TextUtils.equals(passType, "hwpass.huawei.welink.pass.ecard")) {
            return false;
        }
        LogC.logInfo(TAG, "delete hw one card, passData is null and file exists");
        String fileName = PassUtil.joinWithUnderscore(passType, passId) + ".hwpass";
        String encDir = PassUtil.getEncryptDirectory();
        File file = new File(encDir + "/" + fileName);
        if (file.exists() && file.length() == 0L) {
            return PassFileOperation.deleteFileInDir(fileName, encDir);
        }
        String oldEncryDir = PassUtil.getOldEncryptDir();
        File oldFile = new File(PassUtil.getOldEncryptDir() + "/" + fileName);
        if (oldFile.exists() && oldFile.length() == 0L) {
            return PassFileOperation.deleteFileInDir(fileName, oldEncryDir);
        }
        return true;
    }

    /**
     * The URL comes from the pass data unless backup applies, in which case the backup server URL
     * is used. A null response or a non-zero return code reports failure and returns 91007;
     * success reports and returns 0.
     */
    public int deletePassUnRegisterMonitor(boolean canExcuteBackUp, PassDataInfo passDataInfo, String passTypeId, String passId) {
        String url = passDataInfo.getWebServiceURL();
        if (canExcuteBackUp) {
            url = BackupRecoveryUtil.getBackupServerUrl(this.context);
        }
        PassResponseInfo unRegisterMonitorResponse = new ConnPassServer(this.context).unRegisterMonitor(url, passTypeId, passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), "");
        if (unRegisterMonitorResponse == null || unRegisterMonitorResponse.getPassReturnCode() != 0) {
            LogC.info(TAG, "[pass]deletePass pass unRegisterMonitor fail", false);
            PassDeleteReport.reportUnregisterResult(passTypeId, passId, false);
            return 91007;
        }
        LogC.info(TAG, "deletePass unRegisterMonitor is success", false);
        PassDeleteReport.reportUnregisterResult(passTypeId, passId, true);
        return 0;
    }

    /**
     * For each type, expand rows are deleted before main rows, using newly built operators;
     * recently-used rows are left alone and no callbacks are notified. An empty list deletes
     * nothing.
     */
    public void deleteOperateByPassType(List<String> passTypes) {
        LogC.info(TAG, "deleteOperateByPassType enter", false);
        BaseTableOperator<PassTableExpandDBInfo> expandOperator = new PassTableExpandOperator();
        BaseTableOperator<PassDBInfo> passOperator = new PassTableOperator();
        Iterator<String> iterator = passTypes.iterator();
        while (iterator.hasNext()) {
            String passType = iterator.next();
            expandOperator.deleteRows(new String[]{"passTypeIdentifier"}, new String[]{passType});
            passOperator.deleteRows(new String[]{"passTypeIdentifier"}, new String[]{passType});
        }
    }

    /**
     * Unregisters the pass's barriers, removes its shown notification and deletes its rows in the
     * beacon notification table, all matched by type and id.
     */
    public final void deleteBarrierAndNotification(String passTypeId, String passId) {
        BcBarrierManager.getInstance(this.context).unregisterBarriersByPass(passTypeId, passId, true);
        BcBarrierNotification.getInstance(this.context).removeNotification(passTypeId, passId);
        BeaconNotificationDBHelper.getInstance(this.context).delete("where passTypeIdentifier = ? and organizationPassId = ?", new String[]{passTypeId, passId});
    }

    /**
     * After deleting the recently-used rows, registered callbacks get a rebuilt list through
     * asyncNotifyByOperationTime.
     */
    public void deletePassRecentlyUser(String passType, String passId) {
        this.recentlyUserOperator.deleteRowsOrdered(new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passType, passId}, null, false);
        LogC.info(TAG, "delete query passinfo data from sub table", false);
        if (!callbacks.isEmpty()) {
            asyncNotifyByOperationTime(callbacks);
        }
    }

    /**
     * Pushes the current recently-used list to the registered callbacks; does nothing when none
     * are registered.
     */
    public void notifyCallbacks() {
        if (!callbacks.isEmpty()) {
            asyncNotifyByOperationTime(callbacks);
        }
    }

    /**
     * On the main thread the removal is moved to a pool thread, because removeCallbackLocked may
     * wait on lock while notifyCallbackList is delivering. On any other thread it runs inline. A
     * null callback is ignored.
     */
    public void unregisterOperationTimeCallback(final IPassDataCallback iPassDataCallback) {
        if (iPassDataCallback != null) {
            if (Thread.currentThread().getId() == this.context.getMainLooper().getThread().getId()) {
                ThreadPoolFactory.executeByType(10060, TAG, "deleteOperationTimeCallBack", new WalletRunnable() {
                    @Override
                    public void run() {
                        PassOperateManager.this.unregisterCallback(iPassDataCallback);
                    }
                });
            } else {
                removeCallbackLocked(iPassDataCallback);
            }
        }
    }

    /**
     * Records when a pass was last used. Empty keys and three fixed pass types are skipped.
     * Otherwise the recently-used row is upserted with the given time, an analytics log is sent at
     * once, and the registered callbacks are refreshed.
     */
    public void updateOperationTime(String passTypeId, String passId, int operationTime) {
        LogC.logInfo(TAG, "updateOperationTime passType is " + passTypeId);
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.logInfo(TAG, "updateOperationTime passType or passId is empty");
        } else if ("hwpass.ydsh.cards.walmartcertificate.serverno".equals(passTypeId) || "hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passTypeId) || "hwpass.carkey.hongqibleawake".equals(passTypeId)) {
            LogC.logInfo(TAG, "updateOperationTime return for passType " + passTypeId);
        } else {
            PassRecentlyUserDBInfo recentlyUserDBInfo = new PassRecentlyUserDBInfo();
            recentlyUserDBInfo.setOrganizationPassId(passId);
            recentlyUserDBInfo.setPassTypeIdentifier(passTypeId);
            recentlyUserDBInfo.setOperationTime(operationTime);
            updatePassRecentlyUser(recentlyUserDBInfo);
            BaseHianalyticsUtil.reportLogImmediately("Wallet_PassRecently", "passType is " + passTypeId);
            if (!callbacks.isEmpty()) {
                asyncNotifyByOperationTime(callbacks);
            }
        }
    }

    /**
     * Deletes one pass and returns 0 on success. With no usable row, it succeeds when no record
     * exists or when deletePassEmptyFile returns true, and otherwise reports and returns 90099.
     * With a row, it deletes the device pass if needed, unregisters the server monitor if needed,
     * deletes the credential, sends the delete report and removes local data. A local failure
     * returns 91001; any unregister failure returns 91007.
     */
    public int deletePass(String userId, String actualPassType, String passId, boolean isNeedReportRemovePass) {
        LogC.info(TAG, "deletePass passType is " + actualPassType + " passId=" + PassUtil.maskMiddle(passId), false);
        List<PassDBInfo> dbInfos = getInstance(this.context).queryPassMainTableByPassTypeAndId(actualPassType, passId);
        // Usable means at least one row whose first entry has pass JSON that parses into
        // PassDataInfo.
        if (dbInfos == null || dbInfos.size() == 0 || dbInfos.get(0) == null || PassUtil.jsonToObject(dbInfos.get(0).getPassData(), PassDataInfo.class) == null) {
            IPassManager passManager = new IPassManagerImpl();
            if (!passManager.hasPassRecord(passId, actualPassType)) {
                deleteBarrierAndNotification(actualPassType, passId);
                return 0;
            }
            LogC.info(TAG, "deletePass IPassManagerImpl passDataInfo is null", false);
            // When the record still exists but has no data, an empty file of the one type handled
            // there is cleaned up and counted as success.
            if (deletePassEmptyFile(actualPassType, passId)) {
                deleteBarrierAndNotification(actualPassType, passId);
                return 0;
            }
            PassUtil.reportPassResult("Wallet_071037", 3030, "Pass data info is null,passType=" + actualPassType + ",code=90099", "");
            return 90099;
        }
        PassDBInfo dbInfoTmp = dbInfos.get(0);
        PassDataInfo passDataInfo = PassUtil.jsonToObject(dbInfoTmp.getPassData(), PassDataInfo.class);
        // The device-pass delete runs only for oversea white cards with fields and a linked device
        // pass, with unregistering on and change reporting off. Any non-zero result, including
        // 91001, becomes 91007 here.
        if (!(passDataInfo.getFields() == null || passDataInfo.getLinkDevicePass() == null || !OverseaWhiteCardUtils.isOverseaWhiteCard(actualPassType, passId, this.context) || deleteDevicePass(passDataInfo, actualPassType, passId, userId, false, true) == 0)) {
            LogC.info(TAG, "[pass]deletePass deleteDevicePass is fail", false);
            return 91007;
        }
        boolean canExcuteBackUp = BackupRecoveryUtil.isWalletRegister(passDataInfo.getPassTypeIdentifier(), this.context);
        boolean isBlackCard = BackupRecoveryUtil.isNeedFilterRegisterWalletPass(passDataInfo, this.context);
        boolean isJwePass = PassUtil.isJwePass(actualPassType, passId, this.context);
        LogC.logInfo(TAG, "deletePass walletRegister is " + canExcuteBackUp + ";isJweCard is " + isJwePass + ";isBlack " + isBlackCard);
        // The monitor is unregistered when the type is wallet-registered and not filtered out,
        // when it is a JWE pass, or when thirdRegisterFlag is "1"; canExcuteBackUp also selects
        // the backup server URL.
        if (((canExcuteBackUp && !isBlackCard) || isJwePass || (!TextUtils.isEmpty(dbInfoTmp.getThirdRegisterFlag()) && "1".equals(dbInfoTmp.getThirdRegisterFlag()))) && deletePassUnRegisterMonitor(canExcuteBackUp, passDataInfo, actualPassType, passId) != 0) {
            LogC.info(TAG, "[pass]deletePass unRegisterMonitor is fail", false);
            return 91007;
        }
        // The credential is deleted before the local files, so it is gone even if the local delete
        // below fails.
        WhiteCardCredentialUtils.deleteCredential(this.context, actualPassType, passId);
        if (PassUtil.needReportDelete(actualPassType, passId, true)) {
            LogC.logInfo(TAG, "deletePass: report =" + actualPassType);
            PassReportManager passReportManager = new PassReportManager(this.context);
            passReportManager.setSerialNumber(passDataInfo.getSerialNumber());
            passReportManager.deleteReportByPass(actualPassType, passId, 0, new PassReportExtraParams(new ArrayList<>()));
        }
        // The delete result is reported whether it succeeds or fails; only a success goes on to
        // the barrier cleanup below.
        boolean isDeleteSuccess = deletePassNoInteraction(userId, actualPassType, passId, isNeedReportRemovePass);
        PassDeleteReport.reportDeleteResult(actualPassType, passId, isDeleteSuccess);
        if (!isDeleteSuccess) {
            return 91001;
        }
        deleteBarrierAndNotification(actualPassType, passId);
        // Campus pass types also trigger a card-changed notice through Router after a successful
        // delete.
        if (CampusPassTypeUtil.isCampusPassType(actualPassType)) {
            Router.getInstance(this.context).notifyCardChanged("accessCard");
        }
        return 0;
    }

    /**
     * The JSON from PassUtil.toJson5 replaces the row's pass data, and the main row is then
     * updated by type and id.
     */
    public final void updatePassData(PassDBInfo passDBInfo, PassDataInfo passData) {
        passDBInfo.setPassData(PassUtil.toJson5(passData));
        updatePassInfo(passDBInfo);
    }

    /**
     * An empty userId falls back to the signed-in account's user id. Deletion also needs a
     * PassFactoryManager mode other than -1; otherwise it returns false at once. Car-key types
     * lose their credential and car key first. Rows, recently-used entries and cached data are
     * removed only after the file deletion succeeds.
     */
    public boolean deletePassNoInteraction(String userIdTmp, String passType, String passId, boolean isNeedReportRemovePass) {
        LogC.info(TAG, "deletePassNoInteraction enter,notify is " + isNeedReportRemovePass, false);
        String userId = userIdTmp;
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getAccountInfo().getUserId();
            int factroyType = new PassFactoryManager().getMode();
            if (TextUtils.isEmpty(userId) || factroyType == -1) {
                LogC.info(TAG, "deletePassNoInteraction useId is empty=" + TextUtils.isEmpty(userId) + ";mode=" + factroyType, false);
                return false;
            }
        }
        if (BydCarKeyUtils.isBydCarKey(passType)) {
            WhiteCardCredentialUtils.deleteCredential(BaseCommonContext.getContext(), passType, passId);
            BydCarKeyUtils.deleteCarKey(passType, passId, "deletePass");
        }
        boolean deleteSuccess = deletePassFilesAndCalendar(userId, passType, passId);
        if (deleteSuccess) {
            getInstance(this.context).deleteSubTableInfo(passType, passId);
            // Deleting the recently-used rows also refreshes registered callbacks, whatever
            // isNeedReportRemovePass is.
            getInstance(this.context).deletePassRecentlyUser(passType, passId);
            WhiteCardUtils.removeCachePassData(passType, passId);
            if (isNeedReportRemovePass) {
                // notifyPassChanged is the only step that isNeedReportRemovePass controls.
                PassQueryManager.getInstance().notifyPassChanged(this.context, passType);
            }
        }
        return deleteSuccess;
    }

    /**
     * Only for the hms-public type. When the linked device pass has a serial number and the field
     * isSupportNFCCard is "1", the pass found under the source pass type and that serial is
     * combined through WhiteCardUtils.updateExistDevicePass. In every other case the input is
     * returned unchanged.
     */
    public final IPassData adjustHmsPublicPassData(IPassData passData, PassRecentlyUserDBInfo passRecentlyUserDBInfo, IPassManager passManager) {
        if (TextUtils.equals("hwpass.type.other.hmspublic", passRecentlyUserDBInfo.getPassTypeIdentifier())) {
            PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passData);
            if (passDataInfo != null && passDataInfo.getLinkDevicePass() != null && !TextUtils.isEmpty(passDataInfo.getLinkDevicePass().getSerialNumber()) && TextUtils.equals(WhiteCardUtils.getFieldValue(passDataInfo, "isSupportNFCCard"), "1")) {
                String serialNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
                return WhiteCardUtils.updateExistDevicePass(serialNumber, passManager.findPassData(passData.getPassDBInfo().getMainInfo().getSrcPassTypeIdentifier(), serialNumber), passData, passDataInfo);
            }
        }
        return passData;
    }

    public final boolean deletePassFilesAndCalendar(String userId, String passType, String passId) {
        // The pass is looked up before any file is deleted, because the calendar clean-up below
        // reads its data; a null result is handled by isPassDataValid.
        IPassDataImpl passDataImpl = (IPassDataImpl) new IPassManagerImpl().findPassData(passType, passId);
        List<String> dirList = new ArrayList<>();
        // Up to two directories are collected, the current encrypted one and the old one; empty
        // paths are dropped, and with neither present the result stays true.
        String passFilesDir = PassUtil.getEncryptDirByUserId(userId, 0);
        if (!TextUtils.isEmpty(passFilesDir)) {
            dirList.add(passFilesDir);
        }
        LogC.info(TAG, "deletePassNoInteraction passFilesDir is empty=" + TextUtils.isEmpty(passFilesDir), false);
        String oldEncryDir = PassUtil.getOldEncryptDirByUserId(userId);
        if (!TextUtils.isEmpty(oldEncryDir)) {
            dirList.add(oldEncryDir);
        }
        LogC.info(TAG, "deletePassNoInteraction oldEncryDir is empty=" + TextUtils.isEmpty(oldEncryDir), false);
        boolean deleteSuccess = true;
        for (int i = 0; i < dirList.size(); i++) {
            String fileName = PassUtil.joinWithUnderscore(passType, passId) + ".hwpass";
            // The non-short-circuit &= still tries every directory after one fails. Example:
            // current directory fails and old one succeeds, so the result is false and both
            // deletes were attempted.
            deleteSuccess &= PassUtil.deletePassFile(dirList.get(i), fileName);
        }
        // Scan-membership passes have their calendar reminders removed using the stored pass JSON.
        if (isPassDataValid(passDataImpl) && "hwpass.com.huawei.pass.scan.membership".equals(passDataImpl.getPassDBInfo().getMainInfo().getPassTypeIdentifier())) {
            String passData = passDataImpl.getPassDBInfo().getMainInfo().getPassData();
            LogC.logInfo(TAG, "deleteCalendarRemind, passType " + passDataImpl.getPassDBInfo().getMainInfo().getPassTypeIdentifier());
            new ScanMemberCardCalendarManager().deleteCalendarRemindByData(this.context, passData);
        }
        // Passes that CalendarOperatorManager treats as electronic cards have their reminders
        // removed as well; this is checked separately from the membership case above.
        if (CalendarOperatorManager.isElectronicCard(passDataImpl)) {
            CalendarOperatorManager.deleteCalendarRemind(this.context, CalendarOperatorManager.parsePassDataInfo(passDataImpl));
        }
        LogC.logInfo(TAG, "deletePassNoInteraction deleteSuccess=" + deleteSuccess);
        return deleteSuccess;
    }

    /**
     * setPassStateForSdkTime runs first, and the branches below may overwrite the state it sets.
     * With no expire time, nothing more happens. An expired pass gets state 3, which is saved and
     * reported only if it differs. Otherwise ACTIVE gives 1, state 4 or 2 is kept, and anything
     * else becomes 3. Each of these non-expired branches writes to the database even when the
     * value is unchanged. Example: not expired, status not ACTIVE, stored 2, so it stays 2 and is
     * written.
     */
    public void refreshPassExpiredState(PassDataInfo passDataInfo, PassDBInfo passDBInfo) {
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            PassDataField passDataField = passDataInfo.getFields();
            PassStatusInfo passStatusInfo = passDataField.getStatus();
            PassUtil.setPassStateForSdkTime(passDataField, passDBInfo, this.context);
            if (!(passStatusInfo == null || TextUtils.isEmpty(passStatusInfo.getExpireTime()))) {
                if (PassUtil.isPassExpired(passStatusInfo.getExpireTime(), passDataInfo.getPassStyleIdentifier(), this.context)) {
                    if (3 != passDBInfo.getPassState()) {
                        passDBInfo.setPassState(3);
                        updatePassInfo(passDBInfo);
                        LogC.info(TAG, "pass is expired, update db", false);
                        PassUtil.reportPassEvent("Wallet_071073", "Set pass expired", "passTypeID: " + passDataInfo.getPassTypeIdentifier() + ", organizationPassID: " + PassUtil.maskMiddle(passDataInfo.getOrganizationPassId()) + ", expiredTime: " + passStatusInfo.getExpireTime());
                    }
                } else {
                    if ("ACTIVE".equalsIgnoreCase(passStatusInfo.getState())) {
                        passDBInfo.setPassState(1);
                        updatePassInfo(passDBInfo);
                    } else if (passDBInfo.getPassState() == 4) {
                        passDBInfo.setPassState(4);
                        updatePassInfo(passDBInfo);
                    } else if (passDBInfo.getPassState() == 2) {
                        passDBInfo.setPassState(2);
                        updatePassInfo(passDBInfo);
                    } else {
                        passDBInfo.setPassState(3);
                        updatePassInfo(passDBInfo);
                    }
                    LogC.info(TAG, "pass is restored from expired status, update db", false);
                }
            }
        }
    }

    /**
     * Updates the main row matched by type and id; a null row is ignored. Only SQLException is
     * caught and logged; on this platform it is a RuntimeException, and any other runtime failure
     * reaches the caller.
     */
    public void updatePassInfo(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            try {
                this.passTableOperator.updateItem(passDBInfo, new String[]{"passTypeIdentifier", "organizationPassId"}, new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
                LogC.info(TAG, "updatePassInfo update passinfo data.", false);
            } catch (SQLException e) {
                LogC.error(TAG, "updatePassInfo update error");
            }
        }
    }

    /**
     * Matched by pass type alone, so every expand row of that type receives these values.
     */
    public void updateSubPassInfo(PassTableExpandDBInfo passTableExpandDBInfo) {
        if (passTableExpandDBInfo == null) {
            return;
        }
        try {
            this.passTableExpandOperator.updateItem(passTableExpandDBInfo, new String[]{"passTypeIdentifier"}, new String[]{passTableExpandDBInfo.getPassTypeIdentifier()});
        } catch (SQLException e) {
            LogC.error(TAG, "updateSubPassInfo error");
        }
    }

    /**
     * With no expand row for the type, the type info is fetched through FetchPassTypeIdManager
     * and, if found, stored through addPassInfoSubTable. With a row, passesUpdateSince moves
     * forward only to a larger number, or is filled in when stored empty. Example: stored "100",
     * new "150" is saved; new "90" is not. A non-numeric value on either side is logged and
     * nothing changes.
     */
    public void editPassInfoSubTable(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.info(TAG, "editPassInfoSubTable passDataInfo is null", false);
            return;
        }
        List<PassTableExpandDBInfo> infoList = getInstance(this.context).queryPassSubTableByPassType(passDBInfo.getPassTypeIdentifier());
        if (infoList == null || infoList.size() <= 0) {
            PassTableExpandDBInfo subTableInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
            if (subTableInfo != null) {
                PassTypeIdInfoResponse passTypeIdInfoRspInfo = new PassTypeIdInfoResponse();
                passTypeIdInfoRspInfo.setPassTypeGroup(subTableInfo.getPassTypeGroup());
                passTypeIdInfoRspInfo.setTypeFlag(passTypeIdInfoRspInfo.getTypeFlag());
                passTypeIdInfoRspInfo.setGroupFlag(passTypeIdInfoRspInfo.isGroupFlag());
                getInstance(this.context);
                addPassInfoSubTable(this.context, passDBInfo, passTypeIdInfoRspInfo);
            }
        } else {
            PassTableExpandDBInfo expandDBInfo = infoList.get(0);
            if (!TextUtils.isEmpty(passDBInfo.getPassesUpdateSince())) {
                try {
                    long passUpdateTime = Long.parseLong(passDBInfo.getPassesUpdateSince());
                    if (!TextUtils.isEmpty(expandDBInfo.getPassesUpdateSince())) {
                        if (passUpdateTime > Long.parseLong(expandDBInfo.getPassesUpdateSince())) {
                            expandDBInfo.setPassesUpdateSince(passDBInfo.getPassesUpdateSince());
                            updateSubPassInfo(expandDBInfo);
                        }
                    } else {
                        expandDBInfo.setPassesUpdateSince(passDBInfo.getPassesUpdateSince());
                        updateSubPassInfo(expandDBInfo);
                    }
                } catch (NumberFormatException e) {
                    LogC.info(TAG, "NumberFormatException editPassInfoSubTable", false);
                }
            }
        }
    }

    /**
     * Queries joined rows sorted by getSortOrderClause. The query itself already runs
     * updatePassImageUrlForDB on its result, and this method runs it once more on the same list
     * when that list is non-empty.
     */
    public void refreshPassImageUrls() {
        String orderby = getSortOrderClause();
        List<MainSubTableInfo> mainSubTableInfos = queryMainSubTableInfoSorted(null, new String[]{"passTypeGroup"}, null, null, orderby);
        if (!ListUtils.isEmpty(mainSubTableInfos)) {
            updatePassImageUrlForDB(mainSubTableInfos);
        }
    }

    /**
     * Skips everything while updatingImageUrl is set or the list is empty. It needs a config with
     * both a URL map and a pass type set. For each row with valid JSON and fields whose type is in
     * the set, both field lists are rewritten; if any field changed, the row is saved on a pool
     * thread through updatePassAndClaimWhiteCard.
     */
    public final void updatePassImageUrlForDB(List<MainSubTableInfo> subTableInfos) {
        LogC.logInfo(TAG, "updatePassImageUrlForDB " + updatingImageUrl);
        if (!updatingImageUrl && !ListUtils.isEmpty(subTableInfos)) {
            // Reading the config also refreshes the image loader's URL map, even when no row ends
            // up changed.
            PassImageUrlConfig config = getPassImageUrlConfig();
            if (!(config == null || config.getUrlMap() == null || config.getPassTypeSet() == null)) {
                // Set before the loop and cleared after it, so any call made while the loop runs
                // returns at once.
                updatingImageUrl = true;
                HashMap<String, String> urlMap = config.getUrlMap();
                for (MainSubTableInfo subInfo : subTableInfos) {
                    PassDBInfo passDBInfo = subInfo.getMainInfo();
                    if (PassUtil.isJsonValid(passDBInfo.getPassData())) {
                        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
                        if (!(passDataInfo == null || passDataInfo.getFields() == null)) {
                            String passTypeId = passDBInfo.passTypeIdentifier;
                            // non-short-circuit OR so both field lists get their urls replaced
                            if (!TextUtils.isEmpty(passTypeId) && config.getPassTypeSet().contains(passTypeId) && (replacePassImageUrls(urlMap, passDataInfo.getFields().getCommonFields()) | replacePassImageUrls(urlMap, passDataInfo.getFields().getImageList()))) {
                                // Copied into final locals so the pool task captures this row's
                                // objects; the task saves them later, not during the loop.
                                final PassDataInfo passDataInfo2 = passDataInfo;
                                final PassDBInfo passDBInfo2 = passDBInfo;
                                ThreadPoolFactory.executeByType(10010, TAG, "updatePassImageUrlFromDB", new WalletRunnable() {
                                    @Override
                                    public void run() {
                                        PassOperateManager.this.updatePassAndClaimWhiteCard(passDBInfo2, passDataInfo2);
                                    }
                                });
                            }
                        }
                    }
                }
                updatingImageUrl = false;
                return;
            }
            LogC.error(TAG, "updatePassImageUrlForDB config is null" + (config == null));
        }
    }

    /**
     * For each field, the first map entry whose key starts the field value is applied, and then
     * the next field is checked. HashMap order is unspecified, so when several keys match, which
     * one applies is not fixed. String.replace changes every occurrence of the key. Example: key
     * "old/", value "new/", field "old/img/old/x" becomes "new/img/new/x". Returns true if any
     * field changed.
     */
    public final boolean replacePassImageUrls(HashMap<String, String> urlMap, List<PassDataFieldInfo> fields) {
        if (ListUtils.isEmpty(fields)) {
            return false;
        }
        boolean updated = false;
        Set<Map.Entry<String, String>> entrySet = urlMap.entrySet();
        for (PassDataFieldInfo field : fields) {
            Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            while (true) {
                if (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Read again for each entry; once a field is rewritten, the break ends the
                    // search for that field.
                    String value = field.getValue();
                    if (!TextUtils.isEmpty(value) && value.startsWith(entry.getKey())) {
                        String newUrl = value.replace(entry.getKey(), entry.getValue());
                        field.setValue(newUrl);
                        LogC.debug(TAG, "updatePassImageUrl " + value + " -> " + newUrl);
                        updated = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return updated;
    }

    // Other names callers use for the queries and updates above.
    public MainSubTableInfo queryMainSubTableInfo(String passType, String passId) {
        return getMainSubTableInfo(passType, passId);
    }

    public MainSubTableInfo queryPassInfo(String passType, String passId) {
        return getMainSubTableInfo(passType, passId);
    }

    public List<MainSubTableInfo> listMainSubTableInfoByCredentialType(String credentialPassType) {
        // Joined rows matched on credentialPassType, with no order column.
        return getInstance(this.context).queryMainSubTableInfo(new String[]{"credentialPassType"}, null, new String[]{credentialPassType}, null);
    }

    public List<PassDBInfo> queryPasses(String passType, String passId) {
        return queryPassMainTableByPassTypeAndId(passType, passId);
    }

    public List<PassDBInfo> queryByPassType(String passType) {
        return queryPassMainTableByPassType(passType);
    }

    public List<PassDBInfo> queryPassMainTableByOwnerPassTypeAndReaderId(String ownPassTypeId, String readerId) {
        return queryPassMainTableByOwnerTypeAndReaderId(ownPassTypeId, readerId);
    }

    public List<PassDBInfo> queryAllPassInfo() {
        return queryAllPassMainTable();
    }

    public List<PassDBInfo> queryAllPassDBInfo() {
        return queryAllPassMainTable();
    }

    public int getPassCount() {
        return queryAllPassSize();
    }

    public List<IPassData> queryPassDataByOperationTime(String passType) {
        return queryPassDataListByOperationTime(passType);
    }

    public void updateRecentDataSize(String passType, String passId, int operationTime) {
        updateOperationTime(passType, passId, operationTime);
    }

    public void updateExpiredState(PassDataInfo passDataInfo, PassDBInfo passDBInfo) {
        refreshPassExpiredState(passDataInfo, passDBInfo);
    }

    public void deleteOperateByPassTypes(List<String> passTypes) {
        deleteOperateByPassType(passTypes);
    }

    public void addOperationTimeCallBack(IPassDataCallback callback) {
        asyncQueryPassDataListByOperationTime(callback);
    }

    public void deleteOperationTimeCallBack(IPassDataCallback callback) {
        unregisterOperationTimeCallback(callback);
    }

    public List<PassDBInfo> queryMainTable(String passType, String passId) {
        return queryPassMainTableByPassTypeAndId(passType, passId);
    }

    public List<PassDBInfo> queryBySerialNumber(String passType, String serialNumber) {
        return queryPassMainTableByPassTypeAndSerialNumber(passType, serialNumber);
    }

    /** Removes a pass whose record and files are out of step, without reporting the removal. */
    public int deletePass(String passType, String passId) { return deletePass("", passType, passId, false); }
    /**
     * Same as the two-argument deletePass: empty user id and no change reporting.
     */
    public int delete(String passType, String passId) { return deletePass(passType, passId); }
    /**
     * Runs the whole deletePassNoInteraction, not only the file removal: rows, recently-used
     * entries and cache are cleared too.
     */
    public boolean deletePassFile(String userId, String passType, String passId, boolean isNeedReportRemovePass) { return deletePassNoInteraction(userId, passType, passId, isNeedReportRemovePass); }
    public List<PassDBInfo> queryPassListByPassTypeId(String passType) { return queryPassMainTableByPassType(passType); }
    public List<PassDBInfo> queryPassByPassTypeId(String passType) { return queryPassMainTableByPassType(passType); }
    public List<PassDBInfo> queryByPassTypeId(String passType) { return queryPassMainTableByPassType(passType); }
    public List<PassDBInfo> queryPassesByReaderMatchValue(String passType, String readerId) { return queryPassMainTableByPassTypeAndReaderId(passType, readerId); }
    public List<PassDBInfo> queryByReaderMatchValue(String passType, String readerId) { return queryPassMainTableByPassTypeAndReaderId(passType, readerId); }
    public List<PassDBInfo> queryActivatedPasses(String passType) { return queryActivePassMainTableByPassType(passType); }
    public List<PassDBInfo> queryByPassTypeAndId(String passType, String passId) { return queryPassMainTableByPassTypeAndId(passType, passId); }
    public List<PassDBInfo> listPassDBInfoByCredential(String passType, String credentialId, String deviceId, int passState) { return queryPassMainTableByCredential(passType, credentialId, deviceId, passState); }
    public List<PassDBInfo> listPassDBInfo(String type, String srcType, String reader) { return queryPassMainTableByTypeSrcAndReader(type, srcType, reader); }
    public List<PassDBInfo> queryAllPasses() { return queryAllPassMainTable(); }
    public List<PassDBInfo> queryAllPass() { return queryAllPassMainTable(); }
    public List<PassDBInfo> getAllPasses() { return queryAllPassMainTable(); }
    public int queryPassDataSize() { return queryAllPassSize(); }
    public List<MainSubTableInfo> listBySrcPassType(String srcPassType) { return listMainSubTableInfoBySrcPassType(srcPassType); }
    public List<MainSubTableInfo> querySubPassList(String ownerPassType) { return listMainSubTableInfoByOwnerPassType(ownerPassType); }
    public MainSubTableInfo queryPass(String passType, String passId) { return queryMainSubTableInfo(passType, passId); }
    public void updatePassDBInfo(PassDBInfo passDBInfo) { updatePassInfo(passDBInfo); }
    public void updatePassMainTable(PassDBInfo passDBInfo) { updatePassInfo(passDBInfo); }
    public void update(PassDBInfo passDBInfo) { updatePassInfo(passDBInfo); }
    public void insertPass(PassDBInfo passDBInfo) { addPassMainTable(passDBInfo); }
    public List<PassTableExpandDBInfo> queryExpandTable(String passType) { return queryPassSubTableByPassType(passType); }
    public void updateExpandTable(PassTableExpandDBInfo info) { updateSubPassInfo(info); }
    public void updatePassImageUrls() { refreshPassImageUrls(); }
    public String getSortOrder() { return getSortOrderClause(); }
    public int unRegisterMonitor(boolean canExecuteBackUp, PassDataInfo passDataInfo, String passTypeId, String passId) { return deletePassUnRegisterMonitor(canExecuteBackUp, passDataInfo, passTypeId, passId); }
    /**
     * Static; like queryPassesByTypeAndId, it returns null when the context or either key is
     * empty.
     */
    public static List<PassDBInfo> queryPassMainTableByTypeAndId(Context context, String passType, String passId) { return queryPassesByTypeAndId(context, passType, passId); }
    public static List<PassDBInfo> queryPassData(Context context, String passType, String passId) { return queryPassesByTypeAndId(context, passType, passId); }
    /**
     * groupBy is not used, and the order-by column is always null; only orderBy is passed, as the
     * full order clause.
     */
    public List<MainSubTableInfo> queryMainSubTable(String[] columns, String[] selection, String[] selectionArgs, String groupBy, String orderBy) { return queryMainSubTableInfoSorted(columns, selection, selectionArgs, null, orderBy); }

    /**
     * Rows of the pass type with the given serial number and reader match value; an empty serial
     * number or match value is left out of the match. Null when the type is empty.
     */
    public static List<PassDBInfo> queryPassMainTableByMappingVal(Context context, String passType, String serialNumber, String mappingVal) {
        if (TextUtils.isEmpty(passType)) {
            return null;
        }
        List<String> cols = new ArrayList<>();
        List<String> values = new ArrayList<>();
        cols.add("passTypeIdentifier");
        values.add(passType);
        if (!TextUtils.isEmpty(serialNumber)) {
            cols.add("serialNumber");
            values.add(serialNumber);
        }
        if (!TextUtils.isEmpty(mappingVal)) {
            cols.add("readerMatchValue");
            values.add(mappingVal);
        }
        // Uses the singleton's main-table operator directly. Example: ("t", "", "r") matches
        // passTypeIdentifier=t and readerMatchValue=r, and leaves the serial number out.
        return getInstance(context).passTableOperator.queryItems(cols.toArray(new String[0]), values.toArray(new String[0]), null, false);
    }
}
