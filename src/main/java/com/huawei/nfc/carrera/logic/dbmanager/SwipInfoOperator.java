/*
 * Reads, inserts, updates and deletes swipe records through activityRef at the SwipeInfoColumns
 * content URI, and turns cursor rows into SwipeInfo objects. Each query method runs one filtered
 * query, hands the cursor to readSwipeInfos, and closes the cursor in a finally block. When a
 * query throws SQLException or SecurityException, the error is logged and the result is null,
 * while a query with no rows gives an empty list, so callers must handle both. pollOldestRecord
 * combines getOldestRecord with deleteById. markAllAiTrained is the write side of the AI-training
 * flag that queryNeedAiTrainSwipeInfos reads.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the swipe-info table behind content-resolver calls, using the activityRef that
 * BaseOperator provides.
 */
public class SwipInfoOperator extends BaseOperator {
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "SwipInfoOperator";

    public SwipInfoOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * These three helpers bind the card type as the strings "1", "2" and "4", because selection
     * arguments are always passed as strings.
     */
    public List<SwipeInfo> queryByCardType1() {
        return queryByCardType(String.valueOf(1));
    }

    public List<SwipeInfo> queryByCardType2() {
        return queryByCardType(String.valueOf(2));
    }

    public List<SwipeInfo> queryByCardType4() {
        return queryByCardType(String.valueOf(4));
    }

    /**
     * Returns the rows whose cardType equals the argument, an empty list when none match, or null
     * when the query throws.
     */
    public final List<SwipeInfo> queryByCardType(String cardType) {
        List<SwipeInfo> swipeInfoList = null;
        Cursor cursor = null;
        try {
            // Passing null as the projection returns all columns, which readSwipeInfos needs
            // because it reads every column by name.
            cursor = activityRef.query(DataModel.SwipeInfoColumns.contentUri,
                    null, "cardType = ?", new String[]{cardType}, null);
            swipeInfoList = readSwipeInfos(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "querySwipeInfoByCardType sql exception. ", true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "querySwipeInfoByCardType sql SecurityException. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return swipeInfoList;
    }

    /**
     * Inserts one record, but drops it with only a log line when it is null or its AID is empty,
     * so nothing reports back to the caller whether a row was written.
     */
    public void insertSwipeInfo(SwipeInfo swipeInfo) {
        if (swipeInfo == null) {
            LogC.error(TAG, "insertSwipeInfo, info is null.");
            return;
        }
        if (StringUtil.isEmpty(swipeInfo.getAid(), true)) {
            LogC.error(TAG, "insertOrUpdateSwipeInfos, ignore this card info.");
            return;
        }
        LogC.debug(TAG, "insertSwipeInfo, bengin to insertSwipeInfo," + swipeInfo.toString());
        // The column values come from swipeInfo.toContentValues(), and the write goes through
        // BaseOperator's insert.
        insert(DataModel.SwipeInfoColumns.contentUri, swipeInfo.toContentValues());
    }

    /**
     * Returns every row with a matching AID, or null if the query fails.
     */
    public List<SwipeInfo> queryByAid(String mAid) {
        List<SwipeInfo> swipeInfos = null;
        Cursor cursor = null;
        try {
            cursor = activityRef.query(DataModel.SwipeInfoColumns.contentUri,
                    null, "AID = ?", new String[]{mAid}, null);
            swipeInfos = readSwipeInfos(cursor);
        } catch (SQLException e) {
            LogC.errorWithThrowableFlag(TAG, "querySwipeInfoByAid sql exception. ", e, true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "querySwipeInfoByAid sql SecurityException. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return swipeInfos;
    }

    /**
     * Both time bounds are inclusive. For example, with start "100" and end "200", rows logged at
     * 100 and at 200 are both returned.
     */
    public List<SwipeInfo> queryByAidAndTimeRange(String mAid, String mStartTime, String mEndTime) {
        List<SwipeInfo> list = null;
        Cursor cursor = null;
        try {
            // All three values are bound as string arguments in the order AID, start, end,
            // matching the placeholders.
            cursor = activityRef.query(DataModel.SwipeInfoColumns.contentUri,
                    null,
                    "AID = ? AND log_time >= ? AND log_time <= ?",
                    new String[]{mAid, mStartTime, mEndTime}, null);
            list = readSwipeInfos(cursor);
        } catch (SQLException e) {
            LogC.errorWithThrowableFlag(TAG, "querySwipeInfoByAid sql exception. ", e, true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "querySwipeInfoByAid sql SecurityException. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks up a record by its exact log_time and returns a single object instead of a list.
     */
    public SwipeInfo queryBySwipeTime(String str_dateTime) {
        List<SwipeInfo> swipeInfos = null;
        Cursor cursor = null;
        try {
            cursor = activityRef.query(DataModel.SwipeInfoColumns.contentUri,
                    null, "log_time = ?", new String[]{str_dateTime}, null);
            swipeInfos = readSwipeInfos(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "querySwipeInfoBySwipeTime sql exception. ", true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "querySwipeInfoBySwipeTime sql SecurityException. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If several rows share the same log_time, only the first row from the cursor is returned.
        // Null means either that no row matched or that the query failed.
        if (swipeInfos != null && swipeInfos.size() > 0) {
            return swipeInfos.get(0);
        }
        return null;
    }

    /**
     * Picks the oldest entry from the given in-memory list, not from the database, then deletes
     * that entry's row by id.
     */
    public SwipeInfo pollOldestRecord(List<SwipeInfo> swipeInfoList) {
        SwipeInfo swipeInfo = getOldestRecord(swipeInfoList);
        if (swipeInfo == null) {
            return null;
        }
        // deleteById only logs failures, so the record is returned even when the row was not
        // actually deleted.
        deleteById(swipeInfo.getId());
        return swipeInfo;
    }

    /**
     * Marks every row not yet flagged as trained by setting isAlreadyAiTrained to 1 and stamping
     * it with the current time.
     */
    public void markAllAiTrained() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isAlreadyAiTrained", Integer.valueOf(1));
        // The timestamp is epoch milliseconds stored as a decimal string. For example,
        // 1700000000000 becomes "1700000000000".
        contentValues.put("aiTrainedTime", System.currentTimeMillis() + "");
        try {
            // The filter uses isAlreadyAiTrained, while queryNeedAiTrainSwipeInfos filters on
            // aiTrainedTime. This update sets both columns together for each row it touches.
            activityRef.update(DataModel.SwipeInfoColumns.contentUri,
                    contentValues, "isAlreadyAiTrained is NULL", null);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "updateAiTrainSwipeInfo sql exception. ", true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "queryNeedAiTrainSwipeInfo sql SecurityException. ", true);
        }
    }

    /**
     * No selection is given, so the whole table is loaded into memory at once.
     */
    public List<SwipeInfo> queryAllSwipeInfos() {
        List<SwipeInfo> swipeInfos = null;
        Cursor cursor = null;
        try {
            cursor = activityRef.query(DataModel.SwipeInfoColumns.contentUri,
                    null, null, null, null);
            swipeInfos = readSwipeInfos(cursor);
        } catch (SQLException e) {
            LogC.errorWithThrowableFlag(TAG, "queryQuickPayCardInfo sql exception. ", e, true);
        } catch (SecurityException e2) {
            LogC.errorWithThrowableFlag(TAG, "queryQuickPayCardInfo sql SecurityException. ", e2, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return swipeInfos;
    }

    /**
     * Returns the rows that have no aiTrainedTime yet, which are the rows a later markAllAiTrained
     * call stamps.
     */
    public List<SwipeInfo> queryNeedAiTrainSwipeInfos() {
        List<SwipeInfo> swipeInfos = null;
        Cursor trainSwipeInfoCursor = null;
        try {
            trainSwipeInfoCursor = activityRef.query(DataModel.SwipeInfoColumns.contentUri,
                    null, "aiTrainedTime is NULL", null, null);
            swipeInfos = readSwipeInfos(trainSwipeInfoCursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryNeedAiTrainSwipeInfo sql exception. ", true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "queryNeedAiTrainSwipeInfo sql SecurityException. ", true);
        } finally {
            if (trainSwipeInfoCursor != null) {
                trainSwipeInfoCursor.close();
            }
        }
        return swipeInfos;
    }

    /**
     * Deletes a row by its primary id, which is bound as a string.
     */
    public void deleteById(int id) {
        // Stays -1 when the delete throws, so the log line below separates a failure from a delete
        // that matched 0 rows.
        int result = -1;
        try {
            result = activityRef.delete(DataModel.SwipeInfoColumns.contentUri,
                    "id = ?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            LogC.errorWithThrowableFlag(TAG, "deleteById sql exception. ", e, true);
        } catch (SecurityException e2) {
            LogC.errorWithFlagRaw(TAG, "deleteById sql SecurityException. ", true);
        }
        // Logs the number of rows deleted, not a position in the table.
        LogC.info(TAG, "deleteById, index=" + result);
    }

    // Picks the record with the smallest log time, skipping null entries.
    public final SwipeInfo getOldestRecord(List<SwipeInfo> swipeInfoList) {
        // A null list and an empty list both give null, with no log line.
        if (swipeInfoList == null) {
            return null;
        }
        if (swipeInfoList.isEmpty()) {
            return null;
        }
        SwipeInfo oldestRecord = null;
        // Starts at Long.MAX_VALUE so the first non-null record always wins the first comparison.
        // A record whose log time is exactly Long.MAX_VALUE can never be chosen.
        long oldestRecordTime = Long.MAX_VALUE;
        for (SwipeInfo aSwipeInfo : swipeInfoList) {
            // The comparison is strict, so ties go to the earliest entry in the list. For log
            // times 300, 100, 100, the first record with 100 is returned.
            if (aSwipeInfo != null && aSwipeInfo.getLogTime() < oldestRecordTime) {
                oldestRecordTime = aSwipeInfo.getLogTime();
                oldestRecord = aSwipeInfo;
            }
        }
        if (oldestRecord != null) {
            LogC.debug(TAG, "SwipInfoOperator getOldestRecord, the oldest item is:" + oldestRecord.toString());
            return oldestRecord;
        }
        return null;
    }

    /**
     * Never returns null. It gives an empty list when the cursor is null or has no rows, and
     * otherwise builds one SwipeInfo per row.
     */
    public final List<SwipeInfo> readSwipeInfos(Cursor cursor) {
        List<SwipeInfo> swipeInfos = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.error(TAG, "iteratorSwipeInfoCursor the cursor is empty");
        } else {
            // moveToNext starts from the cursor's current position, so the cursor must still be
            // before its first row for every row to be read.
            while (cursor.moveToNext()) {
                SwipeInfo aSwipeInfo = new SwipeInfo();
                aSwipeInfo.setId(readInt(cursor, "id"));
                aSwipeInfo.setAid(readString(cursor, "AID"));
                // The column name "lontitude" must match the stored schema exactly, because lookup
                // goes by name.
                aSwipeInfo.setLongitude(readString(cursor, "lontitude"));
                aSwipeInfo.setLatitude(readString(cursor, "latitude"));
                aSwipeInfo.setLogTime(readLong(cursor, "log_time"));
                aSwipeInfo.setFieldDetectedTime(readString(cursor, "field_detected_time"));
                aSwipeInfo.setCardEmulationOpenTime(readString(cursor, "card_emulation_open_time"));
                aSwipeInfo.setHciReceiveTime(readString(cursor, "hci_receive_time"));
                aSwipeInfo.setSwipeActivityOpenTime(readString(cursor, "swipe_activity_open_time"));
                aSwipeInfo.setCardEmulationOpenType(readString(cursor, "card_emulation_open_type"));
                aSwipeInfo.setElapsedTimeSinceLastSuccessSwipe(readString(cursor, "elapsed_time_since_last_success_swipe"));
                aSwipeInfo.setSwipeDelay(readString(cursor, "swipe_delay"));
                aSwipeInfo.setTransactionDelay(readString(cursor, "transaction_delay"));
                aSwipeInfo.setCardType(readString(cursor, "cardType"));
                aSwipeInfo.setIsNetwork(readString(cursor, "isNetwork"));
                aSwipeInfo.setIsWifiOn(readString(cursor, "isWifiOn"));
                aSwipeInfo.setAccelerometer(readString(cursor, "accelerometer"));
                aSwipeInfo.setLight(readString(cursor, "light"));
                aSwipeInfo.setNfcSignal(readString(cursor, "NFCsignal"));
                aSwipeInfo.setIsCardSimulation(readString(cursor, "isCardSimulation"));
                aSwipeInfo.setInSeState(readString(cursor, "inSEState"));
                aSwipeInfo.setEventResult(readString(cursor, "event_result"));
                aSwipeInfo.setEventId(readString(cursor, "event_id"));
                aSwipeInfo.setEventResultDes(readString(cursor, "event_result_des"));
                aSwipeInfo.setIssueId(readString(cursor, "issue_id"));
                aSwipeInfo.setUid(readString(cursor, "uid"));
                aSwipeInfo.setFieldDetected(readString(cursor, "field_detected"));
                aSwipeInfo.setSwipeType(readString(cursor, "swipe_type"));
                aSwipeInfo.setPosId(readString(cursor, "POSID"));
                aSwipeInfo.setTransAmount(readString(cursor, "transAmount"));
                aSwipeInfo.setBalance(readString(cursor, "balance"));
                aSwipeInfo.setTransType(readString(cursor, "transType"));
                aSwipeInfo.setTransDateAndTime(readString(cursor, "transDateAndTime"));
                aSwipeInfo.setInStationInfo(readString(cursor, "inStationInfo"));
                aSwipeInfo.setOutStationInfo(readString(cursor, "outStationInfo"));
                aSwipeInfo.setCellId(readString(cursor, "cellId"));
                // isAlreadyAiTrained is read as an int, while aiTrainedTime is read as a string.
                // This matches how markAllAiTrained writes these two columns.
                aSwipeInfo.setIsAlreadyAiTrained(readInt(cursor, "isAlreadyAiTrained"));
                aSwipeInfo.setAiTrainedTime(readString(cursor, "aiTrainedTime"));
                aSwipeInfo.setLockId(readString(cursor, "lock_id"));
                swipeInfos.add(aSwipeInfo);
                LogC.debug(TAG, "SwipInfoOperator iteratorSwipeInfoCursor, this item is:" + aSwipeInfo.toString());
            }
        }
        return swipeInfos;
    }

    /**
     * Requires the column to be in the cursor's projection, because getColumnIndex returns -1 for
     * an unknown name.
     */
    public final int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public final long readLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    /**
     * Like readInt and readLong, this looks up the column index by name for every field of every
     * row.
     */
    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
