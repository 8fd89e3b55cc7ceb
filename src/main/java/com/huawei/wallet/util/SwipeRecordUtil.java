/*
 * Stores swipe transaction records and keeps their number bounded. saveSwipeRecord copies a
 * transaction result map into a SwipeInfo, saves it through WalletCardInfoDBManager, and then
 * prunes according to the record's card type. The pruning applies a per-AID cap of 20, a shared
 * cap of 100 for bank records and another for traffic records, and, for type 4, deletes records
 * detected within the previous minute. Every cap works the same way: it queries the matching
 * records, works out how many exceed the cap, and hands that count to eliminateRedundantRecords.
 * That method deletes through the DB manager one record per pass and drops each one from the
 * in-memory list. resolveSmartLockId separately picks the lock id for a swipe, either parsed from
 * key data or taken from SwipeDoneReceiver and then cleared there.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.SwipeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SwipeRecordUtil {
    public static final int MAX_AID_RECORD_COUNT = 20;

    public static final int MAX_BANK_RECORD_COUNT = 100;

    public static final String TAG = "SwipeRecordUtil";

    public static final int MAX_TRAFFIC_RECORD_COUNT = 100;

    public static final String AI_SELECT_CARD_AID_KEY = "aiSelectCardAid";

    /**
     * Runs up to size passes. Each pass deletes the oldest record still in the list and removes
     * it, so the next pass picks a different one. A null result skips a pass without removing
     * anything, so fewer than size records may be taken.
     */
    public static void eliminateRedundantRecords(Context context, List<SwipeInfo> swipeInfoList, int size) {
        // A size of zero or less runs no pass and deletes nothing.
        for (int i = 0; i < size; ++i) {
            SwipeInfo swipeInfo = WalletCardInfoDBManager.getInstance(context).deleteSwipeInfos(swipeInfoList);
            if (swipeInfo == null) {
                LogC.infoWithFlag(TAG, "eliminateRedundant, swipeInfo is null", false);
                continue;
            }
            SwipeRecordUtil.removeSwipeInfo(swipeInfoList, swipeInfo);
        }
    }

    /**
     * Removes every entry whose id matches swipeInfo's, not only the first, and goes through the
     * iterator so the list can change while it is walked without a
     * ConcurrentModificationException. Entries are matched by id, not by reference. Example: ids
     * [5, 7, 5] with swipeInfo id 5 leave [7].
     */
    public static void removeSwipeInfo(List<SwipeInfo> swipeInfoList, SwipeInfo swipeInfo) {
        Iterator<SwipeInfo> iterator = swipeInfoList.iterator();
        while (iterator.hasNext()) {
            SwipeInfo current = iterator.next();
            if (current.getId() != swipeInfo.getId()) continue;
            iterator.remove();
        }
    }

    /**
     * Trims the records that share swipeInfo's AID down to size, reading the current count from
     * the database. A null record, a blank AID or a null query result ends the method without
     * deleting anything. A count at or below size also deletes nothing. Example: 23 records for
     * the AID with size 20 give redundantSize 3, so eliminateRedundantRecords runs three passes.
     */
    public static void eliminateRedundantByAid(Context context, SwipeInfo swipeInfo, int size) {
        if (swipeInfo == null) {
            LogC.infoWithFlag(TAG, "eliminateRedundantByAid, swipeInfo is null", false);
            return;
        }
        if (StringUtil.isEmpty(swipeInfo.getAid(), true)) {
            LogC.infoWithFlag(TAG, "eliminateRedundantByAid, swipeInfo.getAid() is null", false);
            return;
        }
        List<SwipeInfo> swipeInfoList = WalletCardInfoDBManager.getInstance(context).querySwipeInfoByAid(swipeInfo.getAid());
        if (swipeInfoList == null) {
            LogC.infoWithFlag(TAG, "eliminateRedundantByAid, swipeInfoList is null", false);
            return;
        }
        if (swipeInfoList.size() <= size) {
            LogC.infoWithFlag(TAG, "eliminateRedundantByAid, not exceed max record count, no need eliminate, swipeInfoList.size()=" + swipeInfoList.size() + ", max count=" + size, false);
            return;
        }
        int redundantSize = swipeInfoList.size() - size;
        LogC.infoWithFlag(TAG, "eliminateRedundantByAid, redundantSize=" + redundantSize, false);
        SwipeRecordUtil.eliminateRedundantRecords(context, swipeInfoList, redundantSize);
    }

    /**
     * Order matters here. Records from the last minute are deleted first, so the per-AID query in
     * eliminateRedundantByAid counts only what is left and may find nothing over the cap of 20.
     */
    public static void eliminateSwipeRecords(Context context, SwipeInfo swipeInfo) {
        SwipeRecordUtil.eliminateLastMinuteSwipeRecords(context, swipeInfo);
        SwipeRecordUtil.eliminateRedundantByAid(context, swipeInfo, 20);
    }

    /**
     * Caps all bank card records together at 100, whatever their AID, so the triggering record is
     * not needed. Example: 104 stored bank records give redundantSize 4.
     */
    public static void eliminateBankCardRecords(Context context) {
        List<SwipeInfo> swipeInfoList = WalletCardInfoDBManager.getInstance(context).queryBankCardSwipeInfos();
        if (swipeInfoList == null) {
            LogC.infoWithFlag(TAG, "bankCardEliminate, swipeInfoList is null", false);
            return;
        }
        if (swipeInfoList.size() <= 100) {
            LogC.infoWithFlag(TAG, "bankCardEliminate, not exceed max bank record count, no need eliminate, swipeInfoList.size()=" + swipeInfoList.size() + ", max bank count=" + 100, false);
            return;
        }
        int redundantSize = swipeInfoList.size() - 100;
        LogC.infoWithFlag(TAG, "bankCardEliminate, redundantSize=" + redundantSize, false);
        SwipeRecordUtil.eliminateRedundantRecords(context, swipeInfoList, redundantSize);
    }

    /**
     * Applies the per-AID cap of 20 first, then queries all traffic card records again and caps
     * them at 100. Because the second query runs after the first trim, its count already leaves
     * out records deleted for this AID.
     */
    public static void eliminateTrafficCardRecords(Context context, SwipeInfo swipeInfo) {
        SwipeRecordUtil.eliminateRedundantByAid(context, swipeInfo, 20);
        List<SwipeInfo> swipeInfoList = WalletCardInfoDBManager.getInstance(context).queryTrafficCardSwipeInfos();
        if (swipeInfoList == null) {
            LogC.infoWithFlag(TAG, "trafficCardEliminate, swipeInfoList is null", false);
            return;
        }
        if (swipeInfoList.size() <= 100) {
            LogC.infoWithFlag(TAG, "trafficCardEliminate, not exceed max traffic record count, no need eliminate, swipeInfoList.size()=" + swipeInfoList.size() + ", max traffic count=" + 100, false);
            return;
        }
        int redundantSize = swipeInfoList.size() - 100;
        LogC.infoWithFlag(TAG, "trafficCardEliminate, redundantSize=" + redundantSize, false);
        SwipeRecordUtil.eliminateRedundantRecords(context, swipeInfoList, redundantSize);
    }

    public static void eliminateDefaultRecords(Context context, SwipeInfo swipeInfo) {
        SwipeRecordUtil.eliminateRedundantByAid(context, swipeInfo, 20);
    }

    /**
     * Chooses pruning by the numeric card type stored in the record. Type 1 goes to
     * eliminateBankCardRecords, 2 to eliminateTrafficCardRecords and 4 to eliminateSwipeRecords.
     * Type 3 and every other value get only the per-AID cap of 20.
     */
    public static void eliminateByCardType(Context context, SwipeInfo swipeInfo) {
        int type;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both fall back to -1 and reach the default branch.
            type = Integer.parseInt(swipeInfo.getCardType());
        }
        catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "parse cardType failed.", false);
            type = -1;
        }
        switch (type) {
            case 1: {
                SwipeRecordUtil.eliminateBankCardRecords(context);
                break;
            }
            case 2: {
                SwipeRecordUtil.eliminateTrafficCardRecords(context, swipeInfo);
                break;
            }
            case 4: {
                SwipeRecordUtil.eliminateSwipeRecords(context, swipeInfo);
                break;
            }
            case 3: 
            default: {
                SwipeRecordUtil.eliminateDefaultRecords(context, swipeInfo);
            }
        }
    }

    /**
     * Deletes every stored record whose field-detected time is earlier than the current record's
     * by more than 0 and less than 60000 ms. Both times are parsed with the yyyy-MM-dd
     * HH:mm:ss.SSS pattern.
     */
    public static void eliminateLastMinuteSwipeRecords(Context context, SwipeInfo currentSwipeInfo) {
        List<SwipeInfo> swipeInfoList = WalletCardInfoDBManager.getInstance(context).queryAllSwipeInfos();
        if (swipeInfoList == null) {
            LogC.infoWithFlag(TAG, "eliminateLastMinuteSwipeRecords, swipeInfoList is null", false);
            return;
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        try {
            Date currentFieldDetectedTime = sdf.parse(currentSwipeInfo.getFieldDetectedTime());
            for (SwipeInfo info : swipeInfoList) {
                if (info == null) continue;
                Date historyFieldDetectedTime = sdf.parse(info.getFieldDetectedTime());
                long deltaTime = currentFieldDetectedTime.getTime() - historyFieldDetectedTime.getTime();
                // The deltaTime <= 0 test skips the current record itself, which was saved before
                // pruning and has delta 0, and any later record. The upper bound keeps records
                // that are a full minute or older. Example: current 12:00:30.000 and history
                // 12:00:00.500 give 29500 ms, so the history record is deleted; history
                // 11:59:30.000 gives exactly 60000 and is kept.
                if (deltaTime <= 0L || deltaTime >= 60000L) continue;
                LogC.infoWithFlag(TAG, "eliminateLastMinuteSwipeRecords, historyFieldDetectedTime=" + info.getFieldDetectedTime() + ", currentFieldDetectedTime=" + currentSwipeInfo.getFieldDetectedTime() + ", deltaTime=" + deltaTime, false);
                // Deletes by id in the database only; the list being iterated is not changed, so
                // the for-each loop is unaffected.
                WalletCardInfoDBManager.getInstance(context).deleteSwipeInfoById(info.getId());
            }
        }
        catch (ParseException e) {
            // One unparsable time, current or stored, ends the whole loop, so records after it are
            // not checked.
            LogC.infoWithFlag(TAG, "eliminateLastMinuteSwipeRecords, parse time error.", false);
        }
    }

    /**
     * A swipe's usage record content: the id of the lock swiped (resolveSmartLockId, with the
     * transaction data as key data), as the swipe presenter records it.
     */
    public static String buildRecord(CardListItem cardListItem, byte[] aidBytes, byte[] tlvData) {
        return resolveSmartLockId(cardListItem, tlvData, aidBytes);
    }

    /**
     * For the CCC digital key AID the id is parsed from keyData and cardListItem is left
     * untouched. Otherwise the id held by SwipeDoneReceiver is used and copied onto cardListItem
     * when one is given. The stored id is then cleared so a later swipe does not pick up the same
     * id again.
     */
    public static String resolveSmartLockId(CardListItem cardListItem, byte[] keyData, byte[] bytesAid) {
        String uid;
        // AID of the CCC digital key applet
        if ("A000000809434343444B417631".equalsIgnoreCase(TlvUtil.bytesToHexString(bytesAid))) {
            uid = CCCDigitalKeyUtil.parseDigitalKeyId(keyData);
        } else {
            uid = SwipeDoneReceiver.getLockId();
            if (cardListItem != null) {
                cardListItem.setSmartLockId(uid);
            }
            SwipeDoneReceiver.setLockId("");
        }
        return uid;
    }

    /**
     * Copies each field from the map under a fixed key, and a key that is not present gives null
     * for that field. Only the swipe time comes from somewhere else: the clock at the moment of
     * the call.
     */
    public static SwipeInfo buildSwipeInfo(LinkedHashMap<String, String> transactionResultMap) {
        SwipeInfo swipeInfo = new SwipeInfo();
        swipeInfo.setAid(transactionResultMap.get("AID"));
        swipeInfo.setSwipeTime(System.currentTimeMillis());
        swipeInfo.setLongitude(transactionResultMap.get("lontitude"));
        swipeInfo.setLatitude(transactionResultMap.get("latitude"));
        swipeInfo.setFieldDetectedTime(transactionResultMap.get("field_detected_time"));
        swipeInfo.setCardEmulationOpenTime(transactionResultMap.get("card_emulation_open_time"));
        swipeInfo.setHciReceiveTime(transactionResultMap.get("hci_receive_time"));
        swipeInfo.setElapsedTimeSinceLastSuccessSwipe(transactionResultMap.get("elapsed_time_since_last_success_swipe"));
        swipeInfo.setEmulationOpenType(transactionResultMap.get("card_emulation_open_type"));
        swipeInfo.setSwipeActivityOpenTime(transactionResultMap.get("swipe_activity_open_time"));
        swipeInfo.setSwipeDelay(transactionResultMap.get("swipe_delay"));
        swipeInfo.setTransactionDelay(transactionResultMap.get("transaction_delay"));
        swipeInfo.setCardType(transactionResultMap.get("cardType"));
        swipeInfo.setIsNetwork(transactionResultMap.get("isNetwork"));
        swipeInfo.setIsWifiOn(transactionResultMap.get("isWifiOn"));
        swipeInfo.setAccelerometer(transactionResultMap.get("accelerometer"));
        swipeInfo.setLight(transactionResultMap.get("light"));
        swipeInfo.setNfcSignal(transactionResultMap.get("NFCsignal"));
        swipeInfo.setIsCardSimulation(transactionResultMap.get("isCardSimulation"));
        swipeInfo.setIsSeState(transactionResultMap.get("inSEState"));
        swipeInfo.setEventResult(transactionResultMap.get("event_result"));
        swipeInfo.setEventId(transactionResultMap.get("event_id"));
        swipeInfo.setEventResultDes(transactionResultMap.get("event_result_des"));
        swipeInfo.setIssueId(transactionResultMap.get("issue_id"));
        swipeInfo.setUid(transactionResultMap.get("uid"));
        swipeInfo.setFieldDetected(transactionResultMap.get("field_detected"));
        swipeInfo.setSwipeType(transactionResultMap.get("swipe_type"));
        swipeInfo.setPosId(transactionResultMap.get("POSID"));
        swipeInfo.setTransAmount(transactionResultMap.get("transAmount"));
        swipeInfo.setBalance(transactionResultMap.get("balance"));
        swipeInfo.setTransType(transactionResultMap.get("transType"));
        swipeInfo.setTransDateAndTime(transactionResultMap.get("transDateAndTime"));
        swipeInfo.setInStationInfo(transactionResultMap.get("inStationInfo"));
        swipeInfo.setOutStationInfo(transactionResultMap.get("outStationInfo"));
        swipeInfo.setCellId(transactionResultMap.get("cellId"));
        swipeInfo.setLockUpId(transactionResultMap.get("lock_id"));
        return swipeInfo;
    }

    /**
     * A null or empty map saves nothing. The record is saved before pruning, so each cap counts
     * the new record too. For instance, an AID that already holds 20 records reaches 21 and loses
     * one.
     */
    public static void saveSwipeRecord(Context context, LinkedHashMap<String, String> transactionResultMap) {
        if (transactionResultMap == null || transactionResultMap.isEmpty()) {
            return;
        }
        SwipeInfo swipeInfo = SwipeRecordUtil.buildSwipeInfo(transactionResultMap);
        WalletCardInfoDBManager.getInstance(context).saveSwipeInfo(swipeInfo);
        SwipeRecordUtil.eliminateByCardType(context, swipeInfo);
    }
}
