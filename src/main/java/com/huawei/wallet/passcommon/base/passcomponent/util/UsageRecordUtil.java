/*
 * Turns card-use events into usage records, keeps them in the wallet database and uploads them to
 * the server. An event enters through a dealUsageRecordInfo overload, which runs
 * handleUsageRecordInfo on a worker thread. That method checks the card in the TA, builds a full
 * record with initUsageRecordInfo, saves it, and then uploads it when the network is up. Records
 * that were never uploaded are sent again by dealUnReportRecordFromDB, and two cleanup methods
 * trim the table by size and by a weekly check. Record times come from getServerTime, which also
 * writes a server/local time pair into the TA when a server time is available.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ReportUsageRecordCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsageRecordUtil {
    public static final String TAG = "UsageRecordUtil";
    public static final String CHECK_RECORD_TIME_KEY = "last_check_usage_record_time";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; deletOverdueUsageRecordFrmoDB uses it as the
     * minimum gap between its checks.
     */
    public static final long INTERVAL_TIME = 7 * 24 * 60 * 60 * 1000L;//7 days
    /**
     * deletOverMaxNumUsageRecordFrmoDB does nothing until the stored record count reaches this
     * value.
     */
    public static final int USAGE_RECORD_MAX_COUNT = 1000;
    /**
     * Despite the name, this is used only in deletOverMaxNumUsageRecordFrmoDB, as a minimum list
     * size and as the index of the record whose time becomes the delete boundary.
     */
    public static final int USAGE_RECORD_MAX_ONCE_REPORT = 899;

    /**
     * Receives either null, when the database query returned null, or the queried list, which may
     * be empty.
     */
    public interface QueryUsageRecordCallback {
        void onUsageRecordsLoaded(List<UsageRecodeInfo> usageRecodeInfos);
    }

    /**
     * Reports the usage records that have not been reported yet
     * @param context context
     */
    public static void dealUnReportRecordFromDB(final Context context) {
        LogC.info(TAG, "dealUnReportRecordFromDB swipe");
        // The query and upload run on the pool so the caller's thread never waits on the database
        // or the network.
        ThreadPoolFactory.executeByType(10010, TAG, "dealUnReportRecordFromDB", new WalletRunnable() {
                    @Override
                    public void run() {
                        List<UsageRecodeInfo> list = WalletCardInfoDBManager.getInstance(context).queryUnReportUsageRecords();
                        // Both a null result and an empty list skip the upload, so no report
                        // request is built.
                        if (list != null && list.size() != 0) {
                            reportUsageRecordToServer(list, context);
                        } else {
                            LogC.info(TAG, "no need to dealUnReportRecordFromDB");
                        }
                    }
                });
    }

    /**
     * Loads a pass's usage records off the caller's thread and delivers them through the callback.
     */
    public static void getUsageRecordBeanListFromDB(final Context context, final String aid, final String passId, final boolean isPrivacyStatus,
                                                    final QueryUsageRecordCallback callback) {
        // When either id is empty, the method returns early and the callback is never invoked, so
        // callers must not wait on it in that case.
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(aid)) {
            LogC.debug(TAG, "passId or passTypeId is null", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "getUsageRecordBeanListFromDB",
                () -> getUsageRecordBeanList(context, aid, passId, isPrivacyStatus, callback));
    }

    /**
     * Runs synchronously on the calling thread; callback must be non-null because it is invoked on
     * every path.
     */
    public static void getUsageRecordBeanList(Context context, String aid, String passId,
                                               boolean isPrivacyStatus, QueryUsageRecordCallback callback) {
        List<UsageRecodeInfo> usageRecodeInfos;
        // In privacy status the Checked variant of the query is used; otherwise all records for
        // the pass id and aid are read.
        if (isPrivacyStatus) {
            usageRecodeInfos = WalletCardInfoDBManager.getInstance(context).queryUsageRecordsByPassIdAndTypeChecked(passId, aid);
        } else {
            usageRecodeInfos = WalletCardInfoDBManager.getInstance(context).queryUsageRecordsByPassIdAndType(passId, aid);
        }
        if (usageRecodeInfos == null) {
            LogC.info(TAG, "getUsageRecordBeanList usageRecodeInfos invalid");
            callback.onUsageRecordsLoaded(null);
            return;
        } else {
            LogC.info(TAG, "getUsageRecordBeanList success size: " + usageRecodeInfos.size());
            callback.onUsageRecordsLoaded(usageRecodeInfos);
        }
    }

    /**
     * Processes one card-use event: it needs the aid and result already set on usageRecodeInfo,
     * while passId, cardName and cn are optional inputs for initUsageRecordInfo.
     */
    public static void handleUsageRecordInfo(Context context, @NonNull UsageRecodeInfo usageRecodeInfo) {
        String aid = usageRecodeInfo.getAid();
        LogC.info(TAG, "dealUsageRecordInfo, aid=" + aid + " result=" + usageRecodeInfo.getResult());
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        // Without a TA entry for the aid, nothing is saved or uploaded.
        TACardInfo taInfo = taManager.queryCardInfo(aid);
        if (null == taInfo) {
            LogC.info(TAG, "dealUsageRecordInfo, taInfo null");
            return;
        }
        // only cards of type 6 are recorded
        if (taInfo.getCardType() == 6) {
            // The record is saved before any upload, so the row exists in the database whether or
            // not the upload runs or succeeds.
            UsageRecodeInfo newUsageRecodeInfo = initUsageRecordInfo(context, taInfo, usageRecodeInfo);
            //save this record to db
            saveUsageRecordToDB(newUsageRecodeInfo, context);
            //report to server
            if (NetworkUtil.isNetworkAvailable(context)) {
                List<UsageRecodeInfo> usageRecodeInfoList = new ArrayList<>();
                usageRecodeInfoList.add(newUsageRecodeInfo);
                reportUsageRecordToServer(usageRecodeInfoList, context);
            }
        }

    }

    /**
     * Builds a new record from TA card data plus the result, cn, passId and cardName of the
     * incoming event; the incoming object is not modified.
     */
    public static UsageRecodeInfo initUsageRecordInfo(Context context, TACardInfo cardInfo, UsageRecodeInfo basicusageRecodeInfo) {
        UsageRecodeInfo usageRecodeInfo = new UsageRecodeInfo();
        usageRecodeInfo.setAid(cardInfo.getAid());
        usageRecodeInfo.setPassTypeId(cardInfo.getPassTypeId());
        usageRecodeInfo.setUserId(PassUtil.getUserId());
        usageRecodeInfo.setIssuerId(cardInfo.getIssuerId());
        usageRecodeInfo.setCardType(cardInfo.getCardType());
        usageRecodeInfo.setCardGroupType(cardInfo.getCardGroupType());
        // New records always start with report state 1.
        usageRecodeInfo.setReportState(1);
        usageRecodeInfo.setCardNumber(cardInfo.getCardNumber());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // getServerTime may replace the local clock with a later stored online time when offline;
        // SimpleDateFormat then renders it in the device's default time zone.
        long currentTime = getServerTime(context, System.currentTimeMillis());
        usageRecodeInfo.setRecordTime(formatter.format(currentTime));
        usageRecodeInfo.setResult(basicusageRecodeInfo.getResult());
        usageRecodeInfo.setExtraInfo("");
        // Despite its name, this local holds the event's cn, which serves as both the key lookup
        // id and the stored cn in every branch.
        String aid = basicusageRecodeInfo.getCn();
        // The three branches decide how passId, cardName and keyName are found; cn is always
        // copied from the event.
        if (isCCCPass(cardInfo.getPassTypeId())) {
            LogC.debug(TAG, "initUsageRecordInfo isCCCPass", false);
            // For CCC passes the pass id is looked up from the cn as a key id, and the pass's
            // text[0] field is used for both the card name and the key name.
            String carKeyId = CCCDigitalKeyUtil.getPassIdByKeyId(context, aid);
            String passName = WhiteCardUtils.getPassFieldValue(cardInfo.getPassTypeId(), carKeyId, "text[0]");
            usageRecodeInfo.setPassId(carKeyId);
            usageRecodeInfo.setCardName(passName);
            usageRecodeInfo.setCn(aid);
            usageRecodeInfo.setKeyName(passName);
        } else if (CarKeyUtil.isCarKey(cardInfo.getPassTypeId())) {
            String keyId = basicusageRecodeInfo.getPassId();
            // For car keys the name comes from getPassName's field fallbacks, and the event's own
            // cardName is used only when all of those are empty.
            String passName = getPassName(cardInfo.getPassTypeId(), keyId);
            LogC.info(TAG, "initUsageRecordInfo: std enter");
            usageRecodeInfo.setCardName(TextUtils.isEmpty(passName) ? basicusageRecodeInfo.getCardName() : passName);
            usageRecodeInfo.setPassId(basicusageRecodeInfo.getPassId());
            usageRecodeInfo.setCn(aid);
            // getKeyName looks up the lock list; when it finds nothing, the pass name is used as
            // the key name.
            usageRecodeInfo.setKeyName(TextUtils.isEmpty(getKeyName(cardInfo, aid)) ? passName : getKeyName(cardInfo, aid));
        } else {
            LogC.debug(TAG, "is not OneCardOneReader", false);
            // All other cards take their pass id and name straight from the TA card info.
            usageRecodeInfo.setPassId(cardInfo.getProductId());
            usageRecodeInfo.setCardName(cardInfo.getCardName());
            usageRecodeInfo.setCn(aid);
            usageRecodeInfo.setKeyName(getKeyName(cardInfo, aid));
        }

        return usageRecodeInfo;
    }

    /**
     * Turns each record into a report item and uploads them in one request; on success the
     * records' ids are marked in the database.
     */
    public static void reportUsageRecordToServer(final List<UsageRecodeInfo> usageRecodeInfoList, final Context context) {
        if (usageRecodeInfoList == null || usageRecodeInfoList.size() == 0) {
            LogC.info(TAG, "reportUsageRecordToServer usageRecodeInfoList invalid");
            return;
        }
        LogC.info(TAG, "reportUsageRecordToServer list size " + usageRecodeInfoList.size());
        //Begin upload
        final List<PassReportInfo> reportInfoList = new ArrayList<>();
        // Each record maps to one report item in the same order, so reportInfoList index i matches
        // usageRecodeInfoList index i.
        for (int i = 0; i < usageRecodeInfoList.size(); i++) {
            PassReportInfo passReportInfo = new PassReportInfo();
            passReportInfo.setPassId(usageRecodeInfoList.get(i).getPassId());
            passReportInfo.setPassTypeId(usageRecodeInfoList.get(i).getPassTypeId());
            passReportInfo.setIssuerId(usageRecodeInfoList.get(i).getIssuerId());
            passReportInfo.setAid(usageRecodeInfoList.get(i).getAid());
            passReportInfo.setExtraInfo("");
            // The record id is packed as the first '|'-separated field, e.g. id 12, name Door, key
            // Main, cn C1, type 0 gives "12|Door|Main|C1|0"; onSuccess reads the id back from this
            // string.
            passReportInfo.setRecordData(usageRecodeInfoList.get(i).getRecordId()
                    + "|" + usageRecodeInfoList.get(i).getCardName()
                    + "|" + usageRecodeInfoList.get(i).getKeyName()
                    + "|" + usageRecodeInfoList.get(i).getCn()
                    + "|" + usageRecodeInfoList.get(i).getRecordType());
            // Record type defaults to 9; only car-key records with a non-zero record type of their
            // own keep that type instead.
            passReportInfo.setRecordType(9);
            if (CarKeyUtil.isCarKey(usageRecodeInfoList.get(i).getPassTypeId())
                    && usageRecodeInfoList.get(i).getRecordType() != 0) {
                passReportInfo.setRecordType(usageRecodeInfoList.get(i).getRecordType());
            }
            passReportInfo.setRecordTime(usageRecodeInfoList.get(i).getRecordTime());
            passReportInfo.setResult(usageRecodeInfoList.get(i).getResult());
            String deviceType = CarKeyUtil.getDeviceType(passReportInfo.getPassTypeId(), passReportInfo.getPassId());
            passReportInfo.setDeviceType(deviceType);
            reportInfoList.add(passReportInfo);
        }
        // The request result only reaches this code through the callback; onFail just logs, so the
        // records stay unmarked in the database.
        PassReportManager passReportManager = new PassReportManager(context);
        passReportManager.reportUsageRecords(reportInfoList, new ReportUsageRecordCallback() {
            @Override
            public void onFail() {
                LogC.info(TAG, "reportUsageRecordToServer fail");
            }

            @Override
            public void onSuccess() {
                LogC.info(TAG, "reportUsageRecordToServer success");
                //mark the reported usage records by their ids
                String[] usageRecordIdList = new String[reportInfoList.size()];
                for (int i = 0; i < reportInfoList.size(); i++) {
                    // Splitting "12|Door|Main|C1|0" on the escaped pipe yields "12" as the first
                    // element, which is the id passed to the database update.
                    String[] data = reportInfoList.get(i).getRecordData().split("\\|");
                    if (data.length > 0) {
                        usageRecordIdList[i] = data[0];
                    }
                }
                // All ids of the batch are updated in one call; a slot stays null when its split
                // produced no elements.
                WalletCardInfoDBManager.getInstance(context).updateUsageRecordNetwork(usageRecordIdList);
            }
        });
    }

    public static void saveUsageRecordToDB(final UsageRecodeInfo usageRecodeInfo, final Context context) {
        LogC.info(TAG, "saveUsageRecordToDB swipe");
        WalletCardInfoDBManager.getInstance(context).insertUsageRecordInfo(usageRecodeInfo);
    }

    /**
     * Returns the time to stamp on a record: when offline, the larger of currentTime and a stored
     * last-online time; when online, currentTime unchanged, with a side write of the fetched
     * server time into the TA.
     */
    public static long getServerTime(Context context, long currentTime) {
        long tempUsageTime = currentTime;
        //No network, Calculate the usage time
        if (!NetworkUtil.isNetworkConnected(context)) {
            try {
                WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
                String lastTimeInfo = taManager.getSessionId();
                if (null != lastTimeInfo) {
                    // The stored value must be exactly two '|'-separated parts, and the second
                    // part is read as the time; any other shape keeps currentTime.
                    String[] lastTimeInfoArray = lastTimeInfo.split("\\|");
                    if (lastTimeInfoArray.length == 2) {
                        long localLastOnLineTime = Long.parseLong(lastTimeInfoArray[1]);
                        LogC.debug(TAG, "localLastOnLineTime=" + localLastOnLineTime + ",localTime=" + tempUsageTime, false);
                        // This keeps an offline timestamp from falling behind the stored time: for
                        // a stored "x|5000" and currentTime 4000, the result is 5000; for
                        // currentTime 6000 it stays 6000.
                        if (localLastOnLineTime > tempUsageTime) {
                            tempUsageTime = localLastOnLineTime;
                        }
                    }
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.error(TAG, "getTime in TA failed,WalletTaSystemErrorException", false);
            } catch (NumberFormatException e) {
                LogC.error(TAG, "getTime in TA failed,NumberFormatException", false);
            }
        } else {
            //Request the server-side to get the current time
            NfcPassToolOperator operator = new NfcPassToolOperator(context);
            long serverSystemTime = operator.getServerTime();
            // A negative server time counts as a failed request, and nothing is written to the TA.
            if (serverSystemTime < 0) {
                LogC.error(TAG, "network error, get serverSystemTime failed", false);
            } else {
                // The local value written beside the server time is currentTime plus one second.
                long localTime = tempUsageTime + 1000L;
                // Convert to UTC+8
                serverSystemTime += 28800000L;
                LogC.debug(TAG, "swipeCard end,update serverSystemTime=" + serverSystemTime + ",localTime=" + localTime, false);
                //save data in TA
                saveDataInTa(serverSystemTime, localTime, context);
            }
        }
        return tempUsageTime;
    }

    /**
     * Writes the pair as a single "server|local" string, for example 100|200; a TA error is only
     * logged, so callers cannot tell whether it was stored.
     */
    public static void saveDataInTa(long serverSystemTime, long localTime, Context context) {
        try {
            WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
            //Write serverOnLineTime|localTime to the TA
            taManager.setCardPassword(serverSystemTime + "|" + localTime);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "save in TA failed,WalletTaSystemErrorException", false);
        }
    }

    /**
     * Trims the usage table once it has grown to USAGE_RECORD_MAX_COUNT rows, on a pool thread.
     */
    public static void deletOverMaxNumUsageRecordFrmoDB(final Context context) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "deletOverMaxNumUsageRecordFrmoDB", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (WalletCardInfoDBManager.getInstance(context).getUsageRecordCount() < USAGE_RECORD_MAX_COUNT) {
                            LogC.info(TAG, "no need to deletOverMaxNumUsageRecordFrmoDB");
                            return;
                        }
                        List<UsageRecodeInfo> allUsageRecodeList = WalletCardInfoDBManager.getInstance(context).queryAllUsageRecords();
                        // The queried list must have more than 899 entries, because get(899) below
                        // needs index 899 to exist.
                        if (allUsageRecodeList == null || allUsageRecodeList.size() < USAGE_RECORD_MAX_ONCE_REPORT) {
                            LogC.info(TAG, "run: allUsageRecodeList size is "
                                    + (allUsageRecodeList != null ? allUsageRecodeList.size() : "null"));
                            return;
                        }
                        //The record time at index USAGE_RECORD_MAX_ONCE_REPORT is the delete boundary
                        String recordTime = allUsageRecodeList.get(USAGE_RECORD_MAX_ONCE_REPORT).getRecordTime();
                        WalletCardInfoDBManager.getInstance(context).deleteOverdueUsageRecord(recordTime);
                    }
                });
    }

    /**
     * Runs the overdue check at most once per INTERVAL_TIME window, and stores the check time only
     * when the database call succeeds.
     */
    public static void deletOverdueUsageRecordFrmoDB(final Context context) {
        // A value of 0 when nothing is stored makes the first call run, since the gap from 0 far
        // exceeds seven days.
        long lastCheckTime = NFCPreferences.getInstance(context).getLong(CHECK_RECORD_TIME_KEY, 0L);
        long currentTime = System.currentTimeMillis();
        LogC.info(TAG, "deletOverdueUsageRecordFrmoDB lastCheckTime: " + lastCheckTime + " curTime :" + currentTime);
        // The absolute value also lets a clock set backward by seven days or more trigger a new
        // check.
        if ((Math.abs(currentTime - lastCheckTime)) < INTERVAL_TIME) {
            LogC.info(TAG, "no need to deletOverdueUsageRecordFrmoDB, lastCheckTime: ");
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG,
                "deletOverdueUsageRecordFrmoDB", new WalletRunnable() {
                    @Override
                    public void run() {
                        // A negative count leaves the stored time unchanged, so the next call
                        // tries again instead of waiting another week.
                        int overdueCount = WalletCardInfoDBManager.getInstance(context).getOverdueUsageRecordCount();
                        //overdueCount >= 0 represent db operation success
                        if (overdueCount >= 0) {
                            NFCPreferences.getInstance(context).putLong(CHECK_RECORD_TIME_KEY, System.currentTimeMillis());
                        } else {
                            LogC.info(TAG, "deletOverdueUsageRecordFrmoDB fail");
                        }
                    }
                });
    }

    public static String getKeyName(TACardInfo cardInfo, String aid) {
        List<String> keys =
                WhiteCardUtils.getWhiteCardLockInfoStringList(cardInfo.getPassTypeId(), cardInfo.getProductId(), cardInfo.getCardNumber());
        // Returns "" right away when the pass has no lock entries.
        if (keys.size() == 0) {
            return "";
        }
        for (String key : keys) {
            String[] splitKey = key.split("\\|");
            // Each entry is "PASS|lockId|lockName|lockTime|passId": the lock id must equal aid,
            // and the lock name is returned. For example, "PASS|A1|Main|..." with aid "A1" gives
            // "Main". The first match wins; no match gives "".
            if (splitKey.length >= 3 && splitKey[1].equals(aid)) {
                return splitKey[2];
            }
        }
        return "";
    }

    /**
     * Pass name from CardName, else text[0], else the merchant name
     */
    public static String getPassName(String passTypeId, String passId) {
        // Fields are tried in order CardName, text[0], merchantName; StringUtil.isEmpty with true
        // decides when a value counts as empty before the next field is tried.
        String passName = WhiteCardUtils.getPassFieldValue(passTypeId, passId, "CardName");
        if (StringUtil.isEmpty(passName, true)) {
            passName = WhiteCardUtils.getPassFieldValue(passTypeId, passId, "text[0]");
        }
        if (StringUtil.isEmpty(passName, true)) {
            IPassManagerImpl passManager = new IPassManagerImpl();
            // The pass type id is converted for the merchantName lookup only when the pass has no
            // bleMacAddress field.
            if (TextUtils.isEmpty(WhiteCardUtils.getPassFieldValue(passTypeId, passId, "bleMacAddress"))) {
                passTypeId = passManager.convertPassTypeId(passTypeId);
            }
            LogC.info("UsageRecordAdapter", "passType:" + passTypeId);
            passName = WhiteCardUtils.getPassFieldValue(passTypeId, passId, "merchantName");
        }
        return passName;
    }

    /**
     * Returns the organization pass id of the first pass of this type whose cccCarKeyId field
     * equals carKeyId, ignoring case, or "" when none matches.
     */
    public static String getPassIdByCarKeyId(String carKeyId, String passTypeId) {
        List<IPassData> passDataList = new IPassManagerImpl().queryPassDataList(passTypeId);
        if (passDataList.size() > 0) {
            for (int i = 0; i < passDataList.size(); i++) {
                IPassData passData = passDataList.get(i);
                // The scan stops with "" at the first entry that is not an IPassDataImpl, even if
                // later entries would match.
                if (!(passData instanceof IPassDataImpl)) {
                    LogC.error(TAG, "iPassData instanceof IPassDataImpl failed", false);
                    return "";
                }
                IPassDataImpl passDataImpl = (IPassDataImpl) passData;
                // Entries without stored pass info are skipped.
                if (passDataImpl.getPassDBInfo() != null && passDataImpl.getPassDBInfo().getPassInfo() != null) {
                    String cccCarKeyId = WhiteCardUtils.getPassFieldValue(passTypeId,
                            passDataImpl.getPassDBInfo().getPassInfo().getOrganizationPassId(), "cccCarKeyId");
                    if (!TextUtils.isEmpty(cccCarKeyId) && cccCarKeyId.equalsIgnoreCase(carKeyId)) {
                        return passDataImpl.getPassDBInfo().getPassInfo().getOrganizationPassId();
                    }
                }
            }
        }
        return "";
    }

    public static boolean isCCCPass(String passTypeId) {
        return CCCDigitalKeyUtil.isCCCPassType(passTypeId);
    }

    /**
     * Wraps a raw card-use event in a record and processes it on the calling thread; the aid bytes
     * become a hex string as the TA lookup key.
     */
    public static void initUsageRecordInfo(final int isSuccess, byte[] aid, final Context context,
                                            String cn, CardListItem item) {
        UsageRecodeInfo usageRecodeInfo = new UsageRecodeInfo();
        usageRecodeInfo.setResult(isSuccess);
        usageRecodeInfo.setAid(TlvUtil.bytesToHexString(aid));
        usageRecodeInfo.setCn(cn);
        // With no card item, passId and cardName stay unset, so the car-key branch of the other
        // initUsageRecordInfo has no fallback card name.
        if (null != item) {
            usageRecodeInfo.setPassId(item.getProductId());
            usageRecodeInfo.setCardName(item.getName());
        }
        handleUsageRecordInfo(context, usageRecodeInfo);
    }

    /**
     * Queues handling of an event that has no card item.
     */
    public static void dealUsageRecordInfo(final int isSuccess, final byte[] aid, final Context context,
                                           final String cn) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "dealUsageRecordInfo", () -> initUsageRecordInfo(isSuccess, aid, context, cn, null));
    }

    /**
     * Queues handling with the card item, whose product id and name go into the record.
     */
    public static void dealUsageRecordInfo(final int isSuccess, final byte[] aid, final Context context,
                                           final String cn, final CardListItem item) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "dealUsageRecordInfo have name", () -> initUsageRecordInfo(isSuccess, aid, context, cn, item));
    }

    /**
     * Queues handling of a record built by the caller, which must already hold the aid and result.
     */
    public static void dealUsageRecordInfo(final Context context, final UsageRecodeInfo usageRecodeInfo) {
        ThreadPoolFactory.executeByType(10010, TAG, "dealUsageRecordInfo",
                () -> handleUsageRecordInfo(context, usageRecodeInfo));
    }

    /**
     * Saves synchronously on the calling thread; same as saveRecord with the arguments swapped.
     */
    public static void saveUsageRecord(UsageRecodeInfo usageRecodeInfo, Context context) { saveUsageRecordToDB(usageRecodeInfo, context); }
    /**
     * Saves synchronously on the calling thread, like saveUsageRecord.
     */
    public static void saveRecord(Context context, UsageRecodeInfo usageRecodeInfo) { saveUsageRecordToDB(usageRecodeInfo, context); }
}
