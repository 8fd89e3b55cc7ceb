/*
 * Reads and writes ride code records through a content provider URI, converting between cursor
 * rows, RideCodeInfoItem objects and ContentValues. The query methods build a cursor with the
 * inherited contentResolver, hand it to one of the cursorTo* converters, and always close it in a
 * finally block. SQLException and SecurityException are logged and turn into an empty list, an
 * empty map or null instead of being thrown. Writes are upserts keyed by the cityCode and cardId
 * pair. Several short methods are aliases that delegate to the main query methods.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operator for BusCode database.
 *
 */
public class RideCodeDataOperator extends BaseOperator {
    /**
     * Log tag used by every message in this class.
     */
    public static final String TAG = "RideCodeDataOperator";

    /**
     * Used both as the status value that marks a usable record in the query filters and as the
     * fallback timestamp returned by getLastTimestamp.
     */
    public static final String DEFAULT_VALUE = "0";

    /**
     * Construction method.
     * 
     * @param context
     *            context
     */
    public RideCodeDataOperator(Context context) {
        // Only the ContentResolver is kept, through the base class; every query here runs on the
        // inherited contentResolver field.
        super(context.getContentResolver());
    }

    /**
     * Builds one item from the cursor's current row, so the caller must have moved the cursor onto
     * a row first. Several columns go into differently named fields: lastModified becomes
     * extraInfo, logo becomes serialNumber, pic becomes cityCode and cityCode becomes areaCode.
     * toContentValues writes those fields back to the same columns, so a change to one mapping
     * must be made in both places. Either caught exception yields null instead of a partial item.
     */
    public final RideCodeInfoItem cursorToItem(Cursor cursor) {
        RideCodeInfoItem item = null;

        try {

            item = new RideCodeInfoItem();
            item.setCardId(cursor.getString(cursor.getColumnIndex("cardId")));
            item.setIssuerId(cursor.getString(cursor.getColumnIndex("issuerId")));
            item.setCardName(cursor.getString(cursor.getColumnIndex("cardName")));
            item.setNeedRegister(cursor.getInt(cursor
                    .getColumnIndex("needRegister")));
            item.setCardDesc(cursor.getString(cursor
                    .getColumnIndex("description")));
            item.setExtraInfo(cursor.getString(cursor
                    .getColumnIndex("lastModified")));
            item.setSerialNumber(cursor.getString(cursor.getColumnIndex("logo")));
            item.setCityCode(cursor.getString(cursor.getColumnIndex("pic")));
            item.setOpId(cursor.getString(cursor.getColumnIndex("opId")));
            item.setReserved(cursor.getString(cursor.getColumnIndex("reserved1")));
            item.setServiceScope(cursor.getString(cursor
                    .getColumnIndex("serviceScope")));
            item.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setOutServiceSwitch(cursor.getInt(cursor
                    .getColumnIndex("serviceSwitch")));
            item.setType(cursor.getInt(cursor.getColumnIndex("rideCodeType")));
            item.setWalletClientVersion(cursor.getString(cursor
                    .getColumnIndex("walletVersion")));
            item.setHonorClientVersion(cursor.getString(cursor
                    .getColumnIndex("honorWalletVersion")));
            item.setAreaCode(cursor.getString(cursor.getColumnIndex("cityCode")));
            item.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
            item.setAreaNamePinYin(cursor.getString(cursor.getColumnIndex("cityNamePinYin")));
            // Runs only after every column has been read, so derived fields see the complete row.
            item.initDerivedFields();
        } catch (IllegalStateException e) {
            LogC.e(TAG, "buildCodeInfo no row exception");
            item = null;
        } catch (IllegalArgumentException e) {

            // get colunmIndex exception
            LogC.e(TAG, "buildCodeInfo no colume exception");
            item = null;
        }

        return item;
    }

    /**
     * Reads only the three city columns from each row, which is enough for the grouped city query.
     * A null or empty cursor gives an empty list. An SQLException part way through keeps the rows
     * already read.
     */
    public final List<RideCodeInfoItem> cursorToCityList(Cursor cursor) {
        List<RideCodeInfoItem> list = new ArrayList<RideCodeInfoItem>();

        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iterateRideCodeFromCursor the cursor is empty");
            return list;
        }

        try {
            while (cursor.moveToNext()) {
                RideCodeInfoItem item = new RideCodeInfoItem();
                item.setAreaCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                item.setCityName(cursor.getString(cursor
                        .getColumnIndex("cityName")));
                item.setAreaNamePinYin(cursor.getString(cursor
                        .getColumnIndex("cityNamePinYin")));
                list.add(item);
            }
        } catch (SQLException e) {
            LogC.e(TAG, "iterateRideCodeCityCursor sql exception");
        }

        return list;
    }

    /**
     * Converts every row and skips rows that fail to convert or that equal an item already in the
     * list, using RideCodeInfoItem.equals. The duplicate check scans the list for each row. A null
     * or empty cursor gives an empty list.
     */
    public final List<RideCodeInfoItem> cursorToItemList(Cursor cursor) {
        List<RideCodeInfoItem> list = new ArrayList<RideCodeInfoItem>();

        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iterateRideCodeFromCursor the cursor is empty");
            return list;
        } else {
            try {
                while (cursor.moveToNext()) {
                    RideCodeInfoItem item = cursorToItem(cursor);

                    if (item == null || list.contains(item)) {
                        // The logged flag separates the two skip reasons: true means a duplicate,
                        // false means the row could not be converted.
                        LogC.info(TAG, "iterateRideCodeInfoCursor has same code: " + (item != null));
                        continue;
                    } else {    //item != null && !list.contains(item)
                        list.add(item);
                    }
                }
            } catch (SQLException e) {
                LogC.e(TAG, "iterateRideCodeInfoCursor sql exception");
            }
        }

        return list;
    }

    /**
     * Keys each converted item by card id and skips items with no card id. When two rows share a
     * card id, HashMap.put keeps the later row.
     */
    public final Map<String, RideCodeInfoItem> cursorToItemMap(Cursor cursor) {
        Map<String, RideCodeInfoItem> map = new HashMap<>();

        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iterateRideCode the cursor is empty");
            return map;
        }

        try {
            while (cursor.moveToNext()) {
                RideCodeInfoItem item = cursorToItem(cursor);
                if (item == null || TextUtils.isEmpty(item.getCardId())) {
                    continue;
                }

                map.put(item.getCardId(), item);
            }
        } catch (SQLException e) {
            LogC.e(TAG, "iterateRideCode sql exception");
        }

        return map;
    }

    /**
     * Maps the item's fields onto the provider's column names; these are the same pairs
     * cursorToItem reads back. No null check is made, so the caller must pass a non-null item.
     */
    public final ContentValues toContentValues(RideCodeInfoItem item) {
        ContentValues values = new ContentValues();

        values.put("cityCode", item.getAreaCode());
        values.put("cityName", item.getAreaName());
        values.put("cityNamePinYin", item.getAreaNamePinYin());
        values.put("cardId", item.getCardId());
        values.put("issuerId", item.getIssuerId());
        values.put("cardName", item.getCardName());
        values.put("description", item.getCardDesc());
        values.put("pic", item.getCityCode());
        values.put("logo", item.getSerialNumber());
        values.put("lastModified", item.getExtraInfo());
        values.put("status", item.getStatus());
        values.put("serviceSwitch", item.getOutServiceSwitch());
        values.put("rideCodeType", item.getType());
        values.put("walletVersion", item.getWalletClientVersion());
        values.put("honorWalletVersion", item.getHonorClientVersion());
        values.put("needRegister", item.getNeedRegister());
        values.put("reserved1", item.getReserved());
        values.put("opId", item.getOpId());
        values.put("serviceScope", item.getServiceScope());
        values.put("serviceId", item.getServiceId());

        return values;
    }

    /**
     * Delete the ride codes of a city.
     * 
     * @param cityCode
     *            city code
     */
    public void deleteCity(String cityCode) {
        // An empty or null city code returns without touching the database.
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }

        Uri uri = DataModel.RideCodeInfoColums.contentUri;
        // Deletes only after hasRecord confirms that at least one row has this city code.
        if (hasRecord(uri, "cityCode", cityCode)) {
            LogC.info(TAG, "deleteCity");
            deleteRecord(uri, "cityCode", cityCode);
        }

        LogC.info(TAG, "deleteCodeCity end");
    }

    /**
     * query rideCode city
     *
     * @return city list
     */
    public List<RideCodeInfoItem> queryRideCodeCities() {
        // Returns a new empty list when the query fails, so callers never receive null.
        List<RideCodeInfoItem> list = new ArrayList<RideCodeInfoItem>();
        LogC.info(TAG, "queryRideCodeCitys start");
        Cursor cursor = null;

        try {
            // The unbalanced parentheses form valid SQL only when the selection is wrapped in
            // parentheses, giving WHERE (status = ?) GROUP BY (cityCode). The result is one row
            // per city among rows whose status is 0. Only the city columns of that row are used.
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                    "status = ?) GROUP BY (cityCode",
                    new String[] {DEFAULT_VALUE}, null);

            list = cursorToCityList(cursor);

        } catch (SQLException exception) {
            LogC.error(TAG, "queryRideCodeCitys exception", true);
        } catch (SecurityException exception) {
            LogC.e(TAG, "queryRideCodeCitys security exception");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        LogC.info(TAG, "queryRideCodeCitys end");
        return list;
    }

    /**
     * query all trans card info
     * 
     * @return card info list
     */
    @Deprecated
    public List<RideCodeInfoItem> queryAllRideCodeInfos() {
        // Passing false means the status of each record is ignored.
        return queryRideCodeInfos(false);
    }

    /**
     * query all trans or active card info
     * 
     * @return card info list
     */
    public List<RideCodeInfoItem> queryRideCodeInfos(boolean drop) {

        // With drop set, only rows whose status is 0 are returned; otherwise every row is
        // returned. Either way, rows are grouped so that each cardId appears once.
        List<RideCodeInfoItem> list = new ArrayList<RideCodeInfoItem>();
        LogC.info(TAG, "queryRideCodeInfos start");
        Cursor cursor = null;
        try {
            if (drop) {
                cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                        "status = ?) GROUP BY (cardId",
                        new String[] {DEFAULT_VALUE}, null);
            } else {
                // The always-true 0 = 0 exists only so the GROUP BY can be appended through the
                // same parenthesis trick with no real filter.
                cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                        "0 = 0) GROUP BY (cardId", null, null);
            }
            list = cursorToItemList(cursor);

        } catch (SQLException sqlException) {
            LogC.e(TAG, "queryRideCodeInfos sql exception. ");
        } catch (SecurityException exception) {
            LogC.e(TAG, "queryRideCodeInfos security exception");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        LogC.info(TAG, "queryRideCodeInfos end");

        return list;
    }

    /**
     * query all trans card info
     * 
     * @return card info map keyed by card id
     */
    public Map<String, RideCodeInfoItem> queryRideCodeMap() {
        // Runs the same unfiltered query as queryRideCodeInfos(false), but keys the result by card
        // id. An error leaves the map empty rather than null.
        Map<String, RideCodeInfoItem> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                    "0 = 0) GROUP BY (cardId", null, null);

            map = cursorToItemMap(cursor);
        } catch (SQLException sqlException) {
            LogC.e(TAG, "queryRideCodes sql exception. ");
        } catch (SecurityException exception) {
            LogC.e(TAG, "queryRideCodes security exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogC.info(TAG, "queryRideCodes map size: " + map.size());
        return map;
    }

    /**
     * query card info by opId and serviceId
     * 
     * @param opId
     *            operator id
     * @param serviceId
     *            service id
     * @return RideCodeInfoItem
     */
    public RideCodeInfoItem queryRideCodeByOpId(String opId, String serviceId) {
        // Returns null without querying if either id is empty, even though serviceId is only used
        // when several rows share the opId.
        if (TextUtils.isEmpty(opId) || TextUtils.isEmpty(serviceId)) {
            return null;
        }
        LogC.info(TAG, "queryRideCode start");
        Cursor cursor = null;
        RideCodeInfoItem rideCodeInfo = null;

        try {
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                    "opId = ?", new String[] {opId}, null);
            List<RideCodeInfoItem> rideCodeInfos = cursorToItemList(cursor);

            if (ListUtils.isEmpty(rideCodeInfos)) {
                LogC.info(TAG, "queryRideCode empty");
            } else if (rideCodeInfos.size() == 1) {
                LogC.info(TAG, "queryRideCode only one matched");
                // With exactly one row, that row is returned without checking serviceId.
                rideCodeInfo = rideCodeInfos.get(0);
            } else {
                // more than one record with this opId
                LogC.info(TAG, "queryRideCode size: " + rideCodeInfos.size());

                // Tie-break order when several rows share the opId: first the row whose serviceId
                // matches exactly, then the first row whose serviceScope is the literal 0300,
                // otherwise null. For example, rows with service ids A, B and C queried with B
                // return B. Queried with D, they return the first 0300-scope row or null.
                for (RideCodeInfoItem rideCodeInfoItem : rideCodeInfos) {
                    if (TextUtils.equals(rideCodeInfoItem.getServiceId(), serviceId)) {
                        rideCodeInfo = rideCodeInfoItem;
                        break;
                    }
                }

                LogC.info(TAG, "queryRideCode match serviceId: " + (rideCodeInfo != null));

                if (rideCodeInfo == null) {
                    for (RideCodeInfoItem rideCodeInfoItem : rideCodeInfos) {
                        if ("0300".equals(rideCodeInfoItem.getServiceScope())) {
                            rideCodeInfo = rideCodeInfoItem;
                            break;
                        }
                    }

                    LogC.info(TAG, "queryRideCode match serviceScope: " + (rideCodeInfo != null));
                }
            }
        } catch (SQLException exception) {
            LogC.e(TAG, "queryRideCode exception");
        } catch (SecurityException exception) {
            LogC.e(TAG, "queryRideCode security exception");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        LogC.info(TAG, "queryRideCode end");

        return rideCodeInfo;
    }

    /**
     * Alias of queryRideCodeByCardId.
     */
    public RideCodeInfoItem queryRideCodeInfo(String cardId) {
        return queryRideCodeByCardId(cardId);
    }

    /**
     * Alias of queryRideCodeByCardId.
     */
    public RideCodeInfoItem queryByCardId(String cardId) {
        return queryRideCodeByCardId(cardId);
    }

    /**
     * query RideCode info by card id
     * 
     * @param cardId
     *            card id
     * @return BusCodeInfoItem
     */
    public RideCodeInfoItem queryRideCodeByCardId(String cardId) {
        // An empty or null card id returns null without querying.
        if (TextUtils.isEmpty(cardId)) {
            return null;
        }
        LogC.info(TAG, "queryRideCodeByCardId start");
        Cursor cursor = null;
        RideCodeInfoItem RideCodeInfoItem = null;

        try {
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                    "cardId = ?", new String[] {cardId}, null);
            List<RideCodeInfoItem> RideCodeInfoItems = cursorToItemList(cursor);
            if (!RideCodeInfoItems.isEmpty()) {
                // If several rows share the card id, the first distinct row in cursor order is
                // returned.
                RideCodeInfoItem = RideCodeInfoItems.get(0);
            }
        } catch (SQLException exception) {
            LogC.e(TAG, "queryRideCodeByCardId exception");
        } catch (SecurityException exception) {
            LogC.e(TAG, "queryRideCodeByCardId security exception");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        LogC.info(TAG, "queryRideCodeByCardId end");

        return RideCodeInfoItem;
    }

    /**
     * insert or update RideCode info
     * 
     * @param infoItem
     *            RideCodeInfoItem
     */
    public final void updateRideCode(RideCodeInfoItem infoItem) {
        // A null item is ignored, which also lets updateRideCodeList pass null entries through
        // safely.
        if (infoItem == null) {
            return;
        }

        // The order of the arguments must match the placeholders in both the existence check and
        // the update: area code first, then card id. The same card id in a different city
        // therefore gets its own row.
        String[] args = new String[] {infoItem.getAreaCode(), infoItem.getCardId()};
        Uri uri = DataModel.RideCodeInfoColums.contentUri;
        if (hasRecordWhere(uri, "cityCode= ? AND cardId= ?", args)) {
            // Updates the row matching both values when it exists, otherwise inserts a new row.
            // This keeps one row per city and card pair.
            updateRecord(uri, "cityCode",
                    "cardId", args, toContentValues(infoItem));
        } else {
            insertRecord(uri, toContentValues(infoItem));
        }

    }

    /**
     * save RideCode info list
     * 
     * @param infoItems
     *            RideCodeInfoItem list
     */
    public void updateRideCodeList(List<RideCodeInfoItem> infoItems) {

        // A null or empty list returns after the start log, and the end log is not written.
        LogC.info(TAG, "updateRideCodeRecords start");
        if (null == infoItems || infoItems.isEmpty()) {
            return;
        }
        // Each item is upserted on its own, so a failure partway through leaves the earlier items
        // stored.
        for (RideCodeInfoItem infoItem : infoItems) {
            updateRideCode(infoItem);
        }

        LogC.info(TAG, "updateRideCodeRecords end");
    }

    /** Stores the ride codes the server sent (same as updateRideCodeList). */
    public void updateRideCodeRecords(List<RideCodeInfoItem> infoItems) {
        // Alias of updateRideCodeList.
        updateRideCodeList(infoItems);
    }

    /**
     * get last modified
     *
     * @return last modified timestamp
     */
    public String getLastTimestamp() {
        // Starts at 0 so an empty table, a failed query or a provider without permission all
        // report 0.
        Cursor cursor = null;
        String timestamp = DEFAULT_VALUE;
        try {
            // Sorts all rows by lastModified descending and reads only the first, which is the
            // highest value by the column's sort order.
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null, null, null,
                            "lastModified desc");
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    timestamp = cursor.getString(cursor.getColumnIndex("lastModified"));
                }
            }
        } catch (SQLException exception) {
            LogC.e(TAG, "getLastTimestamp exception");
        } catch (SecurityException exception) {
            LogC.e(TAG, "getLastTimestamp security exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogC.info(TAG, "getLastTimestamp end: " + timestamp);
        // A null or empty stored value also falls back to 0.
        return TextUtils.isEmpty(timestamp) ? DEFAULT_VALUE : timestamp;
    }

    /**
     * query ride code info list by city code
     *
     * @param cityCode cityCode
     * @return list
     */
    public List<RideCodeInfoItem> queryRideCodesByCityCode(String cityCode) {
        // An empty city code returns an empty list without querying.
        List<RideCodeInfoItem> list = new ArrayList<RideCodeInfoItem>();
        if (TextUtils.isEmpty(cityCode)) {
            return list;
        }

        LogC.info(TAG, "queryRideCodesByCityCode start");
        Cursor cursor = null;

        try {
            // Only rows whose status is 0 are returned. Duplicates are removed by
            // cursorToItemList.
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null,
                    "cityCode = ? AND status = ?",
                    new String[] {cityCode, DEFAULT_VALUE}, null);
            list = cursorToItemList(cursor);

        } catch (SQLException exception) {
            LogC.e(TAG, "queryRideCodesByCityCode exception");
        } catch (SecurityException exception) {
            LogC.e(TAG, "queryRideCodesByCityCode security exception");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        LogC.info(TAG, "queryRideCodesByCityCode end");
        return list;
    }


    /**
     *
     * 根据城市查询公交卡
     *
     * @return active ride codes of cities with more than one code, keyed by city code
     */
    public Map<String, List<RideCodeInfoItem>> queryRideCodesUnderCity() {
        // Groups items by area code and keeps only status-0 items that are not already in their
        // city's list.
        Map<String, List<RideCodeInfoItem>>  cardListMap = new HashMap<>();

        // The subquery names the table directly instead of going through the URI, so it must match
        // the provider's table name. It counts every row of a city, whatever its status.
        String where = "cityCode IN (SELECT cityCode FROM t_trans_buscode_info GROUP BY cityCode"
                + " HAVING COUNT (cityCode) > 1)";
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(DataModel.RideCodeInfoColums.contentUri, null, where, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RideCodeInfoItem item = cursorToItem(cursor);
                    // The status filter runs here, after the count in the subquery. A city with
                    // two rows of which only one has status 0 therefore yields a one-item list. A
                    // city whose rows all have another status is left out.
                    if (item == null || !TextUtils.equals(DEFAULT_VALUE, "" + item.getStatus())) {
                        continue;
                    }

                    // The map is keyed by areaCode, which cursorToItem reads from the cityCode
                    // column, so the keys match the subquery's grouping.
                    List<RideCodeInfoItem> list = cardListMap.get(item.getAreaCode());
                    if (list == null) {
                        List<RideCodeInfoItem> listNew = new ArrayList<>();
                        listNew.add(item);
                        cardListMap.put(item.getAreaCode(), listNew);
                    } else if (!list.contains(item)) {
                        list.add(item);
                    } else {
                        LogC.info(TAG, "queryRideCodesUnderCity has same code");
                    }
                }
            }

            LogC.info(TAG, "queryRideCodesUnderCity size: " + cardListMap.size());
        } catch (SQLException e) {
            LogC.e(TAG, "queryRideCodesUnderCity exception");
        } catch (SecurityException e) {
            LogC.e(TAG, "queryRideCodesUnderCity security exception");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cardListMap;
    }

    /**
     * Alias of queryRideCodeCities.
     */
    public List<RideCodeInfoItem> queryRideCodeCitys() {
        return queryRideCodeCities();
    }

    /**
     * Alias of queryRideCodesByCityCode.
     */
    public List<RideCodeInfoItem> queryRideCodesByCity(String cityCode) {
        return queryRideCodesByCityCode(cityCode);
    }

    /**
     * Alias of queryRideCodesByCityCode.
     */
    public List<RideCodeInfoItem> queryByCityCode(String cityCode) {
        return queryRideCodesByCityCode(cityCode);
    }

    /**
     * Alias of queryRideCodeByOpId.
     */
    public RideCodeInfoItem queryRideCode(String opId, String serviceId) {
        return queryRideCodeByOpId(opId, serviceId);
    }
}
