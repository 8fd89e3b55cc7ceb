/*
 * Keeps bus card group records in a content provider table keyed by productGroupid and maps them
 * to and from QueryBusCardGroupResponse objects. insertOrUpdateGroupInfo passes the key column and
 * its value to the inherited isRecordExist, updateRecord and insertRecord, with toContentValues
 * supplying the row. queryGroupInfoByProductGroupid queries by that key, lets iteratorGroupCursor
 * build the objects and returns the first one. Failures are logged and reported as false or null.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class BusCardGroupOperator extends BaseOperator {

    /**
     * TAG
     */
    public static final String TAG = "BusCardGroupOperator";

    public BusCardGroupOperator(ContentResolver context) {
        super(context);
    }

    /**
     * 
     * insertOrUpdateGroupInfo 根据productGroupid插入或更新分组的相关信息
     * 
     * @param busCardGroup
     *            QueryBusCardGroupResponse
     * @return boolean
     */
    public boolean insertOrUpdateGroupInfo(QueryBusCardGroupResponse busCardGroup) {
        // 1. 参数有效性检查
        if (null == busCardGroup) {
            LogC.info("CardInfoDBManager", "insertOrUpdateGroupInfo, busCardGroup is empty.",
                    false);
            return false;
        }

        // Returns false for a null group or for a SQLException that reaches this method; otherwise
        // it returns true after one existence check followed by exactly one update or insert.
        try {
            // 2. 基本规则： 存在就更新。不存在就插入

            // 2.1 检查是否存在
            Uri contentUri = DataModel.BusCardGroupColumns.contentUri;
            // The inherited check is called with the key column name and its value, unlike the
            // two-key override in BusCardConponentInfoDataOperator.
            if (isRecordExist(contentUri, "productGroupid",
                    busCardGroup.getProductGroupId())) {
                // 2.2 如果存在就更新
                updateRecord(contentUri, "productGroupid",
                        busCardGroup.getProductGroupId(), toContentValues(busCardGroup));
            } else {
                // 2.3 如果不存在，就插入
                insertRecord(contentUri, toContentValues(busCardGroup));
            }
        } catch (SQLException e) {
            LogC.warn(TAG, "insertOrUpdateGroupInfo  SQLException ", true);
            return false;
        }

        LogC.debug(TAG, "insertOrUpdateGroupInfo  success. ");
        return true;
    }

    /**
     * Always returns a list, never null: it is empty for a null or empty cursor and holds the rows
     * read so far if a SQLException stops the loop. The cursor is left open for the caller to
     * close.
     */
    public final List<QueryBusCardGroupResponse> iteratorGroupCursor(Cursor cursor) {
        List<QueryBusCardGroupResponse> blockGroups = new ArrayList<QueryBusCardGroupResponse>();
        if (null != cursor && cursor.getCount() > 0) {
            try {

                // The column indexes are resolved once before the loop, since they are the same
                // for every row.
                int index_PRODUCTGROUPID = cursor
                        .getColumnIndex("productGroupid");
                int index_PRODUCTGROUPNAME = cursor
                        .getColumnIndex("productGroupName");
                int index_PRODUCTGROUPDESC = cursor
                        .getColumnIndex("productGroupDesc");
                int index_PRODUCTGROUPTYPE = cursor
                        .getColumnIndex("productGroupType");
                int index_PARENTGROUPID = cursor
                        .getColumnIndex("parentGroupid");

                int index_TIME_STAMP = cursor.getColumnIndex("timestamp");
                int index_groupTag = cursor.getColumnIndex("groupTag");
                int index_sn = cursor.getColumnIndex("sn");
                int index_url = cursor.getColumnIndex("url");

                int index_subCardDescription = cursor
                        .getColumnIndex("subCardDescription");

                while (cursor.moveToNext()) {
                    QueryBusCardGroupResponse response = new QueryBusCardGroupResponse();

                    response.setProductGroupId(cursor.getString(index_PRODUCTGROUPID));
                    response.setProductGroupName(cursor.getString(index_PRODUCTGROUPNAME));
                    response.setProductGroupDesc(cursor.getString(index_PRODUCTGROUPDESC));

                    // The group type is read as an int, and sn and timestamp as longs; the other
                    // seven columns are read as strings.
                    response.setProductGroupType(cursor.getInt(index_PRODUCTGROUPTYPE));

                    response.setParentGroupId(cursor.getString(index_PARENTGROUPID));
                    response.setTimeStamp(cursor.getLong(index_TIME_STAMP));

                    response.setGroupTag(cursor.getString(index_groupTag));
                    response.setSn(cursor.getLong(index_sn));

                    response.setUrl(cursor.getString(index_url));
                    response.setSubCardDescription(cursor.getString(index_subCardDescription));

                    blockGroups.add(response);
                }
            } catch (SQLException e) {
                LogC.error("CardInfoDBManager", "  iteratorGroupCursor sql exception. ", e, true);
            }
        } else {
            LogC.info("CardInfoDBManager", "iteratorGroupCursor the cursor is empty", false);

        }

        return blockGroups;
    }

    /**
     * 
     * queryGroupInfoByProductGroupid 根据productGroupid查询分组信息
     * 
     * @param productGroupid
     *            String
     * @return QueryBusCardGroupResponse
     */
    public QueryBusCardGroupResponse queryGroupInfoByProductGroupid(
            String productGroupid) {
        // Stays null if the query throws, and the final check treats that the same as no match.
        List<QueryBusCardGroupResponse> busCardGroups = null;
        if (TextUtils.isEmpty(productGroupid)) {
            return null;
        }

        Cursor cursor = null;
        try {
            // No sort order is given, so when several rows share the id, the provider decides
            // which row comes first and is returned.
            cursor = contentResolver.query(DataModel.BusCardGroupColumns.contentUri,
                    null,
                    "productGroupid" + " = ?",
                    new String[] { productGroupid }, null);
            busCardGroups = iteratorGroupCursor(cursor);

        } catch (SQLException e) {
            LogC.error("CardInfoDBManager",
                    "queryGroupInfoByProductGroupid sql exception. ",
                    e,
                    true);
        } catch (SecurityException e) {
            LogC.error("CardInfoDBManager",
                    "queryGroupInfoByProductGroupid security exception. ",
                    e,
                    true);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Only the first group is returned, and null covers an empty id, no match and a caught
        // exception alike.
        if (null != busCardGroups && busCardGroups.size() > 0) {
            return busCardGroups.get(0);
        } else {
            return null;
        }
    }

    public final ContentValues toContentValues(QueryBusCardGroupResponse g) {
        // Writes the same ten column names that iteratorGroupCursor reads, so a stored group reads
        // back with the same fields. The key column is also part of the values used for an update,
        // where it is set to its unchanged value.
        ContentValues values = new ContentValues();
        values.put("productGroupid", g.getProductGroupId());
        values.put("productGroupName", g.getProductGroupName());
        values.put("productGroupDesc", g.getProductGroupDesc());
        values.put("productGroupType", g.getProductGroupType());
        values.put("parentGroupid", g.getParentGroupId());
        values.put("timestamp", g.getTimeStamp());
        values.put("groupTag", g.getGroupTag());
        values.put("sn", g.getSn());
        values.put("url", g.getUrl());
        values.put("subCardDescription", g.getSubCardDescription());
        return values;

    }
}
