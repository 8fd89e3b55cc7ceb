/*
 * Reads and writes traffic card face records through a ContentResolver at
 * DataModel.TrafficCardFaceColumns.CONTENT_URI, converting between TrafficCardFaceItem objects and
 * rows. Every query feeds its cursor into parseItemsFromCursor, which builds one item per row.
 * Writes go through toContentValues, which uses the same column names, so both sides must change
 * together. insertItem upserts by cardFaceId with the existence check, insert and update helpers
 * inherited from BaseOperator, and the narrower lookups are fixed selections over the same table.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own beyond the ContentResolver handed to BaseOperator and read back as
 * super.contentResolver.
 */
public class TrafficCardFaceOperator extends BaseOperator
{
    /**
     * constructor<br>
     * @param contentResolver ContentResolver
     */
    public TrafficCardFaceOperator(ContentResolver contentResolver)
    {
        super(contentResolver);
    }
    
    /**
     * query the traffic card face info list<br>
     * @param columns String[]
     * @param selection String
     * @param selectionArgs String[]
     * @param sortOrder String
     * @return List<TrafficCardFaceItem>
     */
    public List<TrafficCardFaceItem> queryItems(String[] columns,
        String selection, String[] selectionArgs, String sortOrder)
    {
        // Starts empty so that an SQLException or a null cursor still returns an empty list, never
        // null.
        List<TrafficCardFaceItem> list = new ArrayList<TrafficCardFaceItem>();
        Cursor cursor = null;
        try
        {
            cursor =
                super.contentResolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI,
                    columns,
                    selection,
                    selectionArgs,
                    sortOrder);
            list = parseItemsFromCursor(cursor);
        }
        catch (SQLException e)
        {
            LogC.e("CardInfoDBManager",
                "  queryDBBankCardInfos sql exception. ",
                true);
        }
        finally
        {
            // The cursor is closed here in every outcome; parseItemsFromCursor reads it but never
            // closes it.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
        
    }
    
    /**
     * query the traffic card face info list by parsing the database cursor returned<br>
     * @param cursor Cursor
     * @return List<TrafficCardFaceItem>
     */
    private List<TrafficCardFaceItem> parseItemsFromCursor(Cursor cursor)
    {
        List<TrafficCardFaceItem> list = new ArrayList<TrafficCardFaceItem>();
        // A null cursor, which ContentResolver.query can return, or zero rows gives an empty list
        // without iterating.
        if (cursor == null || cursor.getCount() <= 0)
        {
            LogC.i("CardInfoDBManager",
                "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return list;
        }
        try
        {
            // moveToNext starts from before the first row, so each row is visited once; column
            // indices are looked up by name for every row.
            while (cursor.moveToNext())
            {
                TrafficCardFaceItem item = new TrafficCardFaceItem();
                item.setCardFaceId(cursor.getString(cursor.getColumnIndex("cardFaceId")));
                item.setCardFaceSeq(cursor.getInt(cursor.getColumnIndex("cardFaceSeq")));
                // Column names here must match those in toContentValues, including cardFaseStatus
                // and cardFaceProductIdName.
                item.setCardFaceStatus(cursor.getInt(cursor.getColumnIndex("cardFaseStatus")));
                item.setCardFaceGroup(cursor.getInt(cursor.getColumnIndex("cardFaceGroup")));
                item.setCardFaceType(cursor.getInt(cursor.getColumnIndex("cardFaceType")));
                item.setCardFaceLittleUrl(cursor.getString(cursor.getColumnIndex("cardFaceLittleUrl")));
                item.setCardFaceUrl(cursor.getString(cursor.getColumnIndex("cardFaceUrl")));
                item.setCardFaceProductId(cursor.getString(cursor.getColumnIndex("cardFaceProductId")));
                item.setCardFaceProductName(cursor.getString(cursor.getColumnIndex("cardFaceProductIdName")));
                item.setCardFacePrice(cursor.getInt(cursor.getColumnIndex("cardFacePrice")));
                item.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
                item.setBeginDate(cursor.getLong(cursor.getColumnIndex("beginDate")));
                item.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
                item.setCardFaceSign(cursor.getString(cursor.getColumnIndex("cardFaceSign")));
                item.setCardFaceName(cursor.getString(cursor.getColumnIndex("cardFaceName")));
                item.setCardFaceDesc(cursor.getString(cursor.getColumnIndex("cardFaceDesc")));
                item.setCardFaceIntroduce(cursor.getString(cursor.getColumnIndex("cardFaceIntroduce")));
                // appId, status and userCardFaceProductId are not read, so they stay null in items
                // built here.
                item.setLastModified(cursor.getLong(cursor.getColumnIndex("lastModified")));
                item.setLogoColor(cursor.getInt(cursor.getColumnIndex("logoColor")));
                item.setExcludeProductid(cursor.getString(cursor.getColumnIndex("excludeProductid")));
                item.setCardProvider(cursor.getString(cursor.getColumnIndex("cardProvider")));
                list.add(item);
            }
        }
        catch (SQLException e)
        {
            // An SQLException during iteration keeps the items parsed so far and returns them.
            LogC.e("CardInfoDBManager",
                "  iteratorDBTrafficCardFaceCursor sql exception. ",
                false);
        }
        
        return list;
    }

    /**
     * insert traffic card face info items<br>
     * @param items List<TrafficCardFaceItem>
     */
    public void insertItems(List<TrafficCardFaceItem> items)
    {
        // Null or empty input is only logged; otherwise each item is upserted separately through
        // insertItem.
        if (items == null || items.isEmpty())
        {
            LogC.w("CardInfoDBManager",
                " insertTrafficCardFaceItems, items is empty.",
                false);
            return;
        }
        for (TrafficCardFaceItem item : items)
        {
            insertItem(item);
        }
    }
    
    /**
     * insert traffic card info item if the item exists, it will be updated, otherwise inserted<br>
     * @param item TrafficCardFaceItem
     */
    public void insertItem(TrafficCardFaceItem item)
    {
        if (item == null)
        {
            LogC.w("CardInfoDBManager",
                " insertTrafficCardFaceItem, items is empty",
                false);
            return;
        }
        // Upsert keyed on cardFaceId: an unseen id inserts a new row, and an existing one is
        // passed the full set of values from toContentValues to update.
        if (!isColumnValueExist(DataModel.TrafficCardFaceColumns.CONTENT_URI,
            "cardFaceId",
            item.getCardFaceId()))
        {
            insert(DataModel.TrafficCardFaceColumns.CONTENT_URI, toContentValues(item));
        }
        else
        {
            update(DataModel.TrafficCardFaceColumns.CONTENT_URI,
                "cardFaceId",
                item.getCardFaceId(),
                toContentValues(item));
        }
    }
    
    /**
     * Traffic card face info item to content values<br>
     * @param item TrafficCardFaceItem
     * @return ContentValues
     */
    private ContentValues toContentValues(TrafficCardFaceItem item)
    {
        // Writes 21 columns whose names match what parseItemsFromCursor reads, so a stored item
        // reads back with the same values in those fields.
        ContentValues values = new ContentValues();
        values.put("cardFaceId",
            item.getCardFaceId());
        values.put("cardFaceSeq",
            item.getCardFaceSeq());
        values.put("cardFaseStatus",
            item.getCardFaceStatus());
        values.put("cardFaceGroup",
            item.getCardFaceGroup());
        values.put("cardFaceType",
            item.getCardFaceType());
        values.put("cardFaceLittleUrl",
            item.getCardFaceLittleUrl());
        values.put("cardFaceUrl",
            item.getCardFaceUrl());
        values.put("cardFaceProductId",
            item.getCardFaceProductId());
        values.put("cardFaceProductIdName",
            item.getCardFaceProductName());
        values.put("cardFacePrice",
            item.getCardFacePrice());
        values.put("createDate",
            item.getCreateDate());
        values.put("beginDate",
            item.getBeginDate());
        values.put("endDate",
            item.getEndDate());
        values.put("cardFaceSign",
            item.getCardFaceSign());
        values.put("cardFaceName",
            item.getCardFaceName());
        values.put("cardFaceDesc",
            item.getCardFaceDesc());
        values.put("cardFaceIntroduce",
            item.getCardFaceIntroduce());
        values.put("lastModified",
            item.getLastModified());
        values.put("logoColor",
            item.getLogoColor());
        values.put("excludeProductid",
            item.getExcludeProductid());
        values.put("cardProvider",
            item.getCardProvider());
        return values;
    }
    
    /**
     * exists the traffic card face info or not<br>
     * @param item TrafficCardFaceItem
     * @return boolean
     */
    public boolean exists(TrafficCardFaceItem item)
    {
        // Matches on cardFaceId alone; the other fields of item are ignored.
        List<TrafficCardFaceItem> list =
            queryItems(null,
                "cardFaceId = ?",
                new String[]
                    { item.getCardFaceId() },
                null);
        return !list.isEmpty();
    }
    
    /**
     * query the traffic card face info through the cardFaceId value<br>
     * @param cardFaceId String
     * @return TrafficCardFaceItem
     */
    public TrafficCardFaceItem queryItem(String cardFaceId)
    {
        List<TrafficCardFaceItem> list =
            queryItems(null,
                "cardFaceId = ?",
                new String[]
                    { cardFaceId },
                null);
        // If several rows share the id, the first in the provider's default order wins; no match
        // gives null.
        if (list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * query the traffic card face info list according to the cardFaceGroup value, it will only<br>
     * return the latest 15 records<br>
     * @param group String
     * @param currentDate long
     * @return List<TrafficCardFaceItem>
     */
    public List<TrafficCardFaceItem> queryValidItemsByGroup(String group,
        long currentDate)
    {
        // Status "2", type "1" and the current date are bound as arguments. LIMIT 15 rides on the
        // sort order string, so at most 15 rows come back, lowest cardFaceSeq first and newest
        // createDate among equal sequence values.
        return queryItems(null,
            "cardFaceGroup = ? AND cardFaseStatus = ? AND cardFaceType = ? AND endDate >= ?",
            new String[]
                { group, "2", "1", String.valueOf(currentDate) },
            "cardFaceSeq asc,createDate desc LIMIT 15");
        
    }

    /**
     * query the traffic card face info list according to the cardFaceProductId value, it will only<br>
     * return the latest 15 records<br>
     * @param productId String
     * @param currentDate long
     * @return List<TrafficCardFaceItem>, null when the query fails
     */
    public List<TrafficCardFaceItem> queryValidItemsByProduct(
        String productId, long currentDate)
    {
        // Starts as null, so unlike queryItems this returns null when the query throws
        // SQLException, and an empty list when no row matches.
        List<TrafficCardFaceItem> list = null;
        Cursor cursor = null;
        String[] selectionArgs =
            new String[]
                { productId, String.valueOf(currentDate) };
        try
        {
            // Status and type are written into the selection text here rather than bound; results
            // are newest createDate first, capped at 15 rows.
            cursor = super.contentResolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, null,
                "cardFaceProductId = ? AND cardFaseStatus = 2 AND cardFaceType = 1 AND endDate >= ?",
                selectionArgs, "createDate desc LIMIT 15");
            list = parseItemsFromCursor(cursor);
        }
        catch (SQLException e)
        {
            LogC.e("CardInfoDBManager",
                "  queryDBBankCardInfos sql exception. ",
                true);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * obtain the latest modification time through the group<br>
     * @param group String
     * @return long
     */
    public long queryLastModified(String group)
    {
        String[] selectionArgs = null;
        String selection = null;
        // "general" selects group 1 with no arguments; any other value is treated as a
        // cardFaceProductId, e.g. "P1" selects rows where cardFaceProductId is "P1".
        if (("general").equals(group))
        {
            selection = "cardFaceGroup = 1 ";
        }
        else
        {
            selectionArgs = new String[] { group };
            selection = "cardFaceProductId =? ";
        }
        // Sorting by lastModified descending puts the newest row first, so its value is the
        // maximum for the selection.
        List<TrafficCardFaceItem> list = queryItems(null, selection, selectionArgs,
            "lastModified desc");

        if (list.isEmpty())
        {
            // No matching row gives 0, which callers cannot tell apart from a stored value of 0.
            return 0L;
        }
        else
        {
            return list.get(0).getLastModified();
        }
    }
}
