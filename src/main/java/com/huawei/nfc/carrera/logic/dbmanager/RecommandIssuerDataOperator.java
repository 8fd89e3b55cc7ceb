/*
 * Stores and reads per-city issuer recommendation rows through a ContentResolver. It uses the
 * content URI from DataModel.RecommandIssuerColumns and write helpers inherited from BaseOperator.
 * Writes go through insertOrUpdateRecommandIssuers, which converts each entry with toContentValues
 * and upserts it keyed by city code. Each read method queries the provider and passes the cursor
 * to iterateRecommandIssuerCursor, which maps rows back to RecommandIssuerInfo using the same
 * column names as the write path. queryLastModified returns the newest timestamp, or 0 when no row
 * has the local card flag set to 1. Every query closes its cursor in a finally block.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * recommand issuer data operator for content provider.
 */
public class RecommandIssuerDataOperator extends BaseOperator {
    public static final String LOG_TAG = "RecommandIssuerDataOperator:";

    /**
     * Constructor of RecommandIssuerDataOperator.
     *
     * @param activity the content resolver
     */
    public RecommandIssuerDataOperator(ContentResolver activity) {
        // The resolver is handed to BaseOperator and reached later as activityRef, which all three
        // query methods use.
        super(activity);
    }

    /**
     * Insert or update the recommand issuer info to data base.
     *
     * @param recommandIssuerInfoList the recommand issuer infos.
     */
    public void insertOrUpdateRecommandIssuers(List<RecommandIssuerInfo> recommandIssuerInfoList) {
        // A null or empty list returns at once, so nothing is written to the provider.
        if (recommandIssuerInfoList == null || recommandIssuerInfoList.isEmpty()) {
            LogC.debug(LOG_TAG, " insertOrUpdateRecommandIssuerData, recommandIssuerInfoList is empty.");
            return;
        }
        int count = recommandIssuerInfoList.size();
        if (count > 0) {
            Iterator<RecommandIssuerInfo> it = recommandIssuerInfoList.iterator();
            while (it.hasNext()) {
                RecommandIssuerInfo tempInfo = it.next();
                // The city code is the key for both the existence check and the update, so entries
                // without one are skipped entirely rather than written with an empty key.
                if (StringUtil.isEmpty(tempInfo.getCityCode(), true)) {
                    LogC.error(LOG_TAG, "insertOrUpdateRecommandIssuerData, ignore this card info.");
                    continue;
                }
                // The upsert is a separate existence query followed by an update or insert, so
                // each entry costs two provider calls. If the list holds two entries with city
                // code A, the first is inserted and the second updates it, so the last one wins.
                if (isRecordExist(DataModel.RecommandIssuerColumns.contentUri, "cityCode", tempInfo.getCityCode())) {
                    updateRecord(DataModel.RecommandIssuerColumns.contentUri, "cityCode",
                            tempInfo.getCityCode(), toContentValues(tempInfo));
                } else {
                    insertRecord(DataModel.RecommandIssuerColumns.contentUri, toContentValues(tempInfo));
                }
            }
        }
    }

    /**
     * get the RecommandIssuer from cursor.
     *
     * @param cursor : database source cursor
     * @return the recommand issuer list
     */
    public final List<RecommandIssuerInfo> iterateRecommandIssuerCursor(Cursor cursor) {
        List<RecommandIssuerInfo> recommandIssuersList = new ArrayList<>();
        // Always returns a list, never null, so a caller such as queryLastModified can call size()
        // directly. A cursor with no rows produces the same empty result as a null cursor.
        if (null == cursor || cursor.getCount() <= 0) {
            LogC.debug(LOG_TAG, "iteratorRecommandIssuerCursor the cursor is empty");
            return recommandIssuersList;
        }
        RecommandIssuerInfo recommandIssuerInfo;
        // Loop each item of the cursor to get a RecommandIssuerInfo, then put into list.
        while (cursor.moveToNext()) {
            recommandIssuerInfo = new RecommandIssuerInfo();
            recommandIssuerInfo.setCityCode(cursor.getString(
                    columnIndexOf(cursor, "cityCode")));
            recommandIssuerInfo.setCityName(cursor.getString(
                    columnIndexOf(cursor, "cityName")));
            recommandIssuerInfo.setCityPinyinName(cursor.getString(
                    columnIndexOf(cursor, "cityPinyinName")));
            recommandIssuerInfo.setRecommendIssuer1(cursor.getString(
                    columnIndexOf(cursor, "RecommendIssuer1")));
            recommandIssuerInfo.setRecommendIssuer2(cursor.getString(
                    columnIndexOf(cursor, "RecommendIssuer2")));
            recommandIssuerInfo.setRecommendIssuer3(cursor.getString(
                    columnIndexOf(cursor, "RecommendIssuer3")));
            recommandIssuerInfo.setRecommendIssuer4(cursor.getString(
                    columnIndexOf(cursor, "RecommendIssuer4")));
            recommandIssuerInfo.setRecommendIssuer5(cursor.getString(
                    columnIndexOf(cursor, "RecommendIssuer5")));
            // The flag is read as an int because queryLastModified tests it against 1.
            recommandIssuerInfo.setHasLocalCard(cursor.getInt(
                    columnIndexOf(cursor, "hasLocalCard")));
            recommandIssuerInfo.setLastModified(cursor.getLong(
                    columnIndexOf(cursor, "lastModified")));

            // The pinyin name serves as the index key
            recommandIssuerInfo.setIndexKey(recommandIssuerInfo.getCityPinyinName());
            recommandIssuersList.add(recommandIssuerInfo);
        }

        return recommandIssuersList;
    }

    /**
     * query all data from recommand issuer table.
     *
     * @return the recommand issuers list
     */
    public List<RecommandIssuerInfo> queryAllRecommandIssuers() {
        // Stays null if the query throws. Callers therefore get null on failure but an empty list
        // when the table simply has no rows.
        List<RecommandIssuerInfo> recommandIssuers = null;
        Cursor cursor = null;
        try {
            // The null projection, selection and sort order fetch every column of every row in
            // provider order.
            cursor = activityRef.query(DataModel.RecommandIssuerColumns.contentUri, null,
                    null, null, null);
            recommandIssuers = iterateRecommandIssuerCursor(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "query all recommands normal exception. queryRecommandIssuerData SQLException", true);
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "query all recommands security exception");
        } catch (Throwable e) {
            // Any other throwable is logged with its stack and swallowed, so this method never
            // throws to its caller.
            LogC.errorWithThrowableFlag(LOG_TAG, "query all recommands exception", e, true);
        } finally {
            if (cursor != null) {
                // Closing here releases the cursor even when mapping the rows throws midway.
                cursor.close();
            }
        }
        return recommandIssuers;
    }

    /**
     * query recommand issuer data by cityCode.
     *
     * @param cityCode the city code
     * @return the matching recommand issuers
     */
    public List<RecommandIssuerInfo> queryRecommandIssuersByCode(String cityCode) {
        List<RecommandIssuerInfo> recommandIssuerInfoList = null;
        Cursor cursor = null;
        try {
            // The city code is bound through the "?" placeholder as a selection argument rather
            // than concatenated into the SQL text.
            cursor = activityRef.query(DataModel.RecommandIssuerColumns.contentUri, null,
                    "cityCode = ?", new String[] {
                    cityCode
            }, null);

            recommandIssuerInfoList = iterateRecommandIssuerCursor(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "queryRecommandIssuerData normal exception. queryRecommandIssuerData SQLException", true);
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "queryRecommandIssuerData security exception");
        } catch (Throwable e) {
            LogC.errorWithThrowableFlag(LOG_TAG, "queryRecommandIssuerData by code ", e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recommandIssuerInfoList;
    }

    /**
     * query last modified from all local recommand issuer data.
     *
     * @return the last modified
     */
    public long queryLastModified() {
        // Stays 0 when the table is empty or when an SQLException or SecurityException is caught.
        // Other exceptions are not caught here and reach the caller.
        long ret = 0;
        Cursor cursor = null;
        try {
            // Descending order puts the newest row first. For example, rows stamped 100, 300 and
            // 200 come back as 300, 200, 100, giving ret = 300.
            cursor = activityRef.query(DataModel.RecommandIssuerColumns.contentUri, null, null, null,
                    "lastModified DESC");
            List<RecommandIssuerInfo> recommandIssuerInfos = iterateRecommandIssuerCursor(cursor);

            if (recommandIssuerInfos.size() > 0) {
                ret = recommandIssuerInfos.get(0).getLastModified();
                // The scan stops at the first row whose flag is exactly 1. Any other value, such
                // as 0 or 2, does not count.
                boolean hasLocalCardData = false;
                for (RecommandIssuerInfo recommandIssuerInfo : recommandIssuerInfos) {
                    if (recommandIssuerInfo != null && recommandIssuerInfo.getHasLocalCard() == 1) {
                        hasLocalCardData = true;
                        break;
                    }
                }
                // If no entry has the hasLocalCard field set to 1, let it refresh all data
                if (!hasLocalCardData) {
                    // This discards the timestamp found above. With rows stamped 300 and 200 whose
                    // flags are both 0, the method returns 0, not 300.
                    ret = 0;
                    LogC.error(LOG_TAG,
                            "queryRecommandLastModifiedData isHasLocalCardColumnData = false, need refresh all");
                }
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "queryRecommandLastModifiedData sql exception. queryRecommandLastModifiedData SQLException", true);
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "queryRecommandLastModifiedData security exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Convert 'RecommandIssuerInfo' to 'ContentValues' where to store data to db.
     *
     * @param recommandIssuerInfo the recommand issuer info.
     * @return ContentValues
     */
    public final ContentValues toContentValues(RecommandIssuerInfo recommandIssuerInfo) {
        // The keys must match the column names read in iterateRecommandIssuerCursor; a new field
        // needs both places changed. cityCode is included, so an update rewrites the key with the
        // same value.
        ContentValues cv = new ContentValues();
        cv.put("cityCode", recommandIssuerInfo.getCityCode());
        cv.put("cityName", recommandIssuerInfo.getCityName());
        cv.put("cityPinyinName", recommandIssuerInfo.getCityPinyinName());
        cv.put("RecommendIssuer1", recommandIssuerInfo.getRecommendIssuer1());
        cv.put("RecommendIssuer2", recommandIssuerInfo.getRecommendIssuer2());
        cv.put("RecommendIssuer3", recommandIssuerInfo.getRecommendIssuer3());
        cv.put("RecommendIssuer4", recommandIssuerInfo.getRecommendIssuer4());
        cv.put("RecommendIssuer5", recommandIssuerInfo.getRecommendIssuer5());
        cv.put("hasLocalCard", recommandIssuerInfo.getHasLocalCard());
        cv.put("lastModified", recommandIssuerInfo.getLastModified());
        return cv;
    }

    /**
     * Per the Android Cursor contract, this returns -1 when the column is absent from the cursor.
     */
    private int columnIndexOf(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }
}
