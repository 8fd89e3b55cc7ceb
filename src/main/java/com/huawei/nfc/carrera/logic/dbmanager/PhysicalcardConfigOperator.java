/*
 * Stores and reads physical-card configuration rows through a ContentResolver, keyed by physical
 * card id, at the content URI from DataModel.GetPhysicalcardConfigColumns. Writes go through
 * insertOrUpdateInfos, which checks each item with hasRecord and then either updates it through
 * updateItem or inserts its ContentValues. All reads go through parseCursor, which turns each
 * cursor row into an item. The query methods open a cursor on activityRef, parse it and close it
 * in a finally block. A SQLException or SecurityException is logged and becomes a null list, a
 * null item or a zero timestamp instead of being thrown.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.GetPhysicalcardConfigItem;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Physical card config operator.
 */
public class PhysicalcardConfigOperator extends BaseOperator {
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "PhysicalcardConfigOperator";

    /**
     * Instantiates a new Physical card config operator.
     *
     * @param contentResolver the content resolver
     */
    public PhysicalcardConfigOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * insertOrUpdateInfos.
     *
     * @param getPhysicalcardConfigItems list
     */
    public void insertOrUpdateInfos(List<GetPhysicalcardConfigItem> getPhysicalcardConfigItems) {
        // A null or empty list returns at once, without touching the database.
        if (ListUtils.isEmpty(getPhysicalcardConfigItems)) {
            return;
        }

        for (GetPhysicalcardConfigItem getPhysicalcardConfigItem : getPhysicalcardConfigItems) {
            // An item with no physical card id is skipped, because that id is the key for both the
            // existence check and the update selection; the remaining items are still processed.
            if (TextUtils.isEmpty(getPhysicalcardConfigItem.getPhysicalCardId())) {
                LogC.error(TAG, "insertOrUpdatePhysicalcardConfigInfo, ignore this card info.");
                continue;
            }

            Uri contentUri = DataModel.GetPhysicalcardConfigColumns.contentUri;
            String primaryKey = "physicalCardId";
            String value = getPhysicalcardConfigItem.getPhysicalCardId();
            // The check and the write are separate resolver calls, so the branch is chosen from
            // the table state at the moment of the check.
            boolean result = hasRecord(contentUri, primaryKey, value);
            if (result) {
                updateItem(getPhysicalcardConfigItem);
            } else {
                LogC.info(TAG, " insertPhysicalcardConfigInfo, data doesn't exit");
                // A new row gets every field the item writes into its ContentValues, not only the
                // key.
                insert(contentUri, getPhysicalcardConfigItem.toContentValues());
            }
        }
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows. Otherwise it
     * reads every remaining row into a new item, looking up each column by name and reading
     * timeStamps as a long. The cursor is left open; each caller closes it.
     */
    public final List<GetPhysicalcardConfigItem> parseCursor(Cursor cursor) {
        List<GetPhysicalcardConfigItem> items = new ArrayList<GetPhysicalcardConfigItem>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorPhysicalcardConfigCursor the cursor is empty");
            return items;
        }

        // moveToNext starts from the cursor's current position, so a freshly queried cursor yields
        // all rows in query order.
        while (cursor.moveToNext()) {
            GetPhysicalcardConfigItem item = new GetPhysicalcardConfigItem();
            item.setPhysicalCardId(cursor.getString(cursor
                    .getColumnIndex("physicalCardId")));
            item.setAdf1(cursor.getString(cursor
                    .getColumnIndex("adf1")));
            item.setAdf2(cursor.getString(cursor
                    .getColumnIndex("adf2")));
            item.setAdf3(cursor.getString(cursor
                    .getColumnIndex("adf3")));
            item.setFci(cursor.getString(cursor
                    .getColumnIndex("fci")));
            item.setHistorical(cursor.getString(cursor
                    .getColumnIndex("historical")));
            item.setCardType(cursor.getString(cursor
                    .getColumnIndex("cardType")));
            item.setCardName(cursor.getString(cursor
                    .getColumnIndex("cardName")));
            item.setIssuerId(cursor.getString(cursor
                    .getColumnIndex("issuerId")));
            item.setRecommandIssuerId(cursor.getString(cursor
                    .getColumnIndex("recommandIssuerId")));
            item.setOperations(cursor.getString(cursor
                    .getColumnIndex("operations")));
            item.setCardArtUrl(cursor.getString(cursor
                    .getColumnIndex("cardArtUrl")));
            item.setTimeStamps(cursor.getLong(cursor
                    .getColumnIndex("timeStamps")));
            items.add(item);
        }
        return items;
    }

    /**
     * queryAll.
     *
     * @return list
     */
    public List<GetPhysicalcardConfigItem> queryAll() {
        // items stays null if the query throws, so a caller sees null on failure but an empty list
        // when no rows match.
        List<GetPhysicalcardConfigItem> items = null;
        Cursor cursor = null;

        try {
            Uri cardConfigUri = DataModel.GetPhysicalcardConfigColumns.contentUri;
            // A null projection, selection and sort order request every column of every row in the
            // provider's default order.
            cursor = activityRef.query(cardConfigUri, null, null, null, null);
            items = parseCursor(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryPhysicalcardConfigs sql exception ", false);
        } catch (SecurityException e) {
            LogC.error(TAG, "queryPhysicalcardConfigs security exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * queryByAdf.
     *
     * @param adf1 String
     * @param adf2 String
     * @param adf3 String
     * @return list
     */
    public List<GetPhysicalcardConfigItem> queryByAdf(String adf1, String adf2, String adf3) {
        List<GetPhysicalcardConfigItem> items = null;
        Cursor cursor = null;

        try {
            Uri cardConfigUri = DataModel.GetPhysicalcardConfigColumns.contentUri;
            String selection = "adf1 = ? AND adf2 = ? AND adf3 = ?";
            // The three values are bound as placeholder arguments, so a row matches only when
            // adf1, adf2 and adf3 all equal the given strings.
            String[] selectionArgs = {adf1, adf2, adf3};

            cursor = activityRef.query(cardConfigUri, null, selection, selectionArgs, null);
            items = parseCursor(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryPhysicalcardConfigByAdf sql exception.", false);
        } catch (SecurityException e) {
            LogC.error(TAG, "queryPhysicalcardConfigByAdf security exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * queryByPhysicalCardId.
     *
     * @param physicalCardId String
     * @return one item
     */
    public GetPhysicalcardConfigItem queryByPhysicalCardId(String physicalCardId) {
        List<GetPhysicalcardConfigItem> items = null;

        // A null or empty id returns null without running a query.
        if (TextUtils.isEmpty(physicalCardId)) {
            return null;
        }

        Cursor cursor = null;

        try {
            Uri cardConfigUri = DataModel.GetPhysicalcardConfigColumns.contentUri;
            String selection = "physicalCardId = ?";
            String[] selectionArgs = {physicalCardId};

            cursor = activityRef.query(cardConfigUri, null, selection, selectionArgs, null);
            items = parseCursor(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryPhysicalcardConfigByPhysicalCardId sql exception. ", false);
            items = null;
        } catch (SecurityException e) {
            LogC.error(TAG, "queryPhysicalcardConfigByPhysicalCardId security exception");
            items = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // If several rows share the id, only the first parsed row is returned. Null is returned
        // both when nothing matches and when the query failed.
        if (!ListUtils.isEmpty(items)) {
            return items.get(0);
        }

        return null;
    }

    /**
     * queryMaxTimestamp.
     *
     * @return long
     */
    public long queryMaxTimestamp() {
        long timeStamps = 0L;
        Cursor cursor = null;
        try {
            Uri cardConfigUri = DataModel.GetPhysicalcardConfigColumns.contentUri;
            // A descending sort puts the largest timestamp first. For example, rows stored with
            // 100, 300 and 200 come back as 300, 200, 100, and 300 is returned. Every row is still
            // parsed, and an empty table or a failed query leaves the result at 0.
            String sortOrder = "timeStamps DESC";

            cursor = activityRef.query(cardConfigUri, null, null, null, sortOrder);
            List<GetPhysicalcardConfigItem> items = parseCursor(cursor);

            if (!ListUtils.isEmpty(items)) {
                timeStamps = items.get(0).getTimeStamps();
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "queryPhysicalcardConfigMaxTimestamps sql exception. ", true);
        } catch (SecurityException e) {
            LogC.error(TAG, "queryPhysicalcardConfigMaxTimestamps security exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return timeStamps;
    }

    /**
     * Overwrites the row whose physicalCardId equals the item's id with the item's full
     * ContentValues. insertOrUpdateInfos calls it only after hasRecord has found a row with that
     * id.
     */
    public final void updateItem(GetPhysicalcardConfigItem getPhysicalcardConfigItem) {
        Uri uri = DataModel.GetPhysicalcardConfigColumns.contentUri;
        String primaryKey = "physicalCardId";
        String value = getPhysicalcardConfigItem.getPhysicalCardId();

        update(uri, primaryKey, value, getPhysicalcardConfigItem.toContentValues());
    }
}
