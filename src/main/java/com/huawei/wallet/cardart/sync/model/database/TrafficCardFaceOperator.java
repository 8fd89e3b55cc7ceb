/*
 * Maps TrafficCardFaceItem objects to and from rows under the card-face content URI. Writes go
 * through toContentValues and an exists-then-insert-or-update step keyed on cardFaceId. Reads run
 * a ContentResolver query, pass the cursor to readCardFaceItems to build items, and close the
 * cursor in a finally block. Time-bounded queries keep only rows with status 2, type 1 and an
 * endDate at or after a given time, and cap results at MAX_QUERY_LIMIT by appending LIMIT to the
 * sort order. Query failures of the caught exception types are logged, so callers get an empty
 * list, null or zero instead of an exception.
 */
package com.huawei.wallet.cardart.sync.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.storage.db.NFCDBHelper;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通卡面专用
 *
 */
public class TrafficCardFaceOperator extends BaseOperator {
    public static final String TAG = "TrafficCardFaceOperator";

    /**
     * Appended as "LIMIT 15" to the sort order of the time-bounded queries, since
     * ContentResolver.query in this five-argument form takes no separate row limit.
     */
    public static final int MAX_QUERY_LIMIT = 15;

    public TrafficCardFaceOperator(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Removes every row under the card-face content URI through the base operator.
     */
    public void deleteAllCardFaces() {
        LogC.info(TAG, "deleteAllRes");
        deleteAllRecords(DataModel.TrafficCardFaceColumns.CONTENT_URI);
    }

    /**
     * Builds the full column set for one item. The status column name cardFaseStatus is used
     * identically in readCardFaceItems and every selection, so all of them must change together.
     */
    private ContentValues toContentValues(TrafficCardFaceItem trafficCardFaceItem) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("cardFaceId", trafficCardFaceItem.getCardFaceId());
        contentValue.put("cardFaceSeq", trafficCardFaceItem.getCardFaceSeq());
        contentValue.put("cardFaseStatus", trafficCardFaceItem.getCardFaceStatus());
        contentValue.put("cardFaceGroup", trafficCardFaceItem.getCardFaceGroup());
        contentValue.put("cardFaceType", trafficCardFaceItem.getCardFaceType());
        contentValue.put("cardFaceLittleUrl", trafficCardFaceItem.getCardFaceLittleUrl());
        contentValue.put("cardFaceUrl", trafficCardFaceItem.getCardFaceUrl());
        contentValue.put("subCardFaceLittleUrl", trafficCardFaceItem.getSubCardFaceLittleUrl());
        contentValue.put("subCardFaceUrl", trafficCardFaceItem.getSubCardFaceUrl());
        contentValue.put("cardFaceProductId", trafficCardFaceItem.getCardFaceProductId());
        contentValue.put("cardFaceProductIdName", trafficCardFaceItem.getCardFaceProductName());
        contentValue.put("cardFacePrice", trafficCardFaceItem.getCardFacePrice());
        contentValue.put("createDate", trafficCardFaceItem.getCreateDate());
        contentValue.put("beginDate", trafficCardFaceItem.getBeginDate());
        contentValue.put("endDate", trafficCardFaceItem.getEndDate());
        contentValue.put("cardFaceSign", trafficCardFaceItem.getCardFaceSign());
        contentValue.put("cardFaceName", trafficCardFaceItem.getCardFaceName());
        contentValue.put("cardFaceDesc", trafficCardFaceItem.getCardFaceDesc());
        contentValue.put("cardFaceIntroduce", trafficCardFaceItem.getCardFaceIntroduce());
        contentValue.put("lastModified", trafficCardFaceItem.getLastModified());
        contentValue.put("logoColor", trafficCardFaceItem.getLogoColor());
        contentValue.put("excludeProductid", trafficCardFaceItem.getExcludeProductid());
        contentValue.put("cardProvider", trafficCardFaceItem.getCardProvider());
        contentValue.put("cardFaceImageId", trafficCardFaceItem.getCardFaceImageId());
        contentValue.put("card_face_category", trafficCardFaceItem.getCardFaceCategory());
        contentValue.put("card_face_material", trafficCardFaceItem.getCardFaceMaterial());
        contentValue.put("card_face_callback_param", trafficCardFaceItem.getCardFaceCallbackParam());
        contentValue.put("card_face_jump_url", trafficCardFaceItem.getCardFaceJumpUrl());
        // Group product ids are joined with "|" into one column: for ["a","b","c"] the builder
        // starts from "a" and appends "|b" then "|c", giving "a|b|c". When the list is empty, the
        // column is not put at all.
        if (!ListUtils.isEmpty(trafficCardFaceItem.getGroupProductIdList())) {
            StringBuilder groupProductIds = new StringBuilder(trafficCardFaceItem.getGroupProductIdList().get(0));
            for (int iLoop = 1; iLoop < trafficCardFaceItem.getGroupProductIdList().size(); iLoop++) {
                groupProductIds.append("|").append(trafficCardFaceItem.getGroupProductIdList().get(iLoop));
            }
            contentValue.put("groupProductId", groupProductIds.toString());
        }
        contentValue.put("author", trafficCardFaceItem.getAuthor());
        contentValue.put("card_face_stock", trafficCardFaceItem.getCardFaceStockNum());
        contentValue.put("display_rule", trafficCardFaceItem.getDisplayRule());
        contentValue.put("apply_time", trafficCardFaceItem.getApplyTime());
        return contentValue;
    }

    /**
     * Target version passed to onUpgrade in upgradeDbIfHuaweiCard.
     */
    public static final int NEW_DB_VERSION = 123;

    /**
     * Runs the helper's upgrade step from version 122 to NEW_DB_VERSION on the writable database,
     * but only when the item's service is "huaweiCard"; for any other service it only opens the
     * database. A null database is logged and ends the method.
     */
    public final void upgradeDbIfHuaweiCard(TrafficCardFaceItem trafficCardFaceItem) {
        // check db operation
        SQLiteDatabase db = NFCDBHelper.getInstance(BaseCommonContext.getContext()).getWritableDatabase();
        if (db == null) {
            LogC.error(TAG, "No db found for update");
            return;
        }
        // Putting the constant first keeps a null service from throwing.
        if ("huaweiCard".equals(trafficCardFaceItem.getService())) {
            NFCDBHelper.getInstance(BaseCommonContext.getContext()).onUpgrade(db, 122, NEW_DB_VERSION);
        }
    }

    /**
     * Upsert keyed on cardFaceId: a missing id is inserted and an existing one is updated. If the
     * update reports failure, the upgrade step is tried and the update is repeated once; a second
     * failure is only logged, and the caller is told nothing.
     */
    public void insertCardFaceItem(TrafficCardFaceItem trafficCardFaceItem) {
        if (trafficCardFaceItem == null) {
            LogC.infoWithFlag(TAG, " insertTrafficCardFaceItem, items is empty", false);
            return;
        }
        LogC.info(TAG, "insertTrafficCardFaceItem faceId = " + trafficCardFaceItem.getCardFaceId());
        String keyId = "cardFaceId";
        Uri insertUri = DataModel.TrafficCardFaceColumns.CONTENT_URI;
        final String cardFaceId = trafficCardFaceItem.getCardFaceId();
        if (!isRecordInfoExist(insertUri, keyId, cardFaceId)) {
            insertRecordInfo(insertUri, toContentValues(trafficCardFaceItem));
        } else {
            if (updateRecordByKey(insertUri, keyId, cardFaceId, toContentValues(trafficCardFaceItem))) {
                LogC.info(TAG, "Update card face to db successful");
            } else {
                LogC.error(TAG, "Update card face to db failed");
                // Upgrade DB to new version
                upgradeDbIfHuaweiCard(trafficCardFaceItem);
                if (!updateRecordByKey(insertUri, keyId, cardFaceId, toContentValues(trafficCardFaceItem))) {
                    LogC.error(TAG, "Update card face to db failed again!");
                }
            }
        }
    }

    public void insertCardFaceItems(List<TrafficCardFaceItem> trafficCardFaceItems) {
        // Null and empty lists are logged and ignored. Each element goes through
        // insertCardFaceItem, which skips null elements without stopping the loop.
        if (trafficCardFaceItems == null || trafficCardFaceItems.isEmpty()) {
            LogC.infoWithFlag(TAG, " insertTrafficCardFaceItems, items is empty.", false);
            return;
        }

        for (TrafficCardFaceItem trafficCardFaceItem : trafficCardFaceItems) {
            insertCardFaceItem(trafficCardFaceItem);
        }
    }

    /**
     * Walks the cursor from its current position to the end and builds one item per row; the
     * caller owns the cursor and must close it. A null or empty cursor yields an empty list. If an
     * SQLException or IllegalArgumentException occurs partway through, the rows already read are
     * still returned.
     */
    public final List<TrafficCardFaceItem> readCardFaceItems(Cursor cursor) {
        List<TrafficCardFaceItem> items = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug("CardInfoDBManager", "iteratorDBTrafficCardFaceCursor the cursor is empty");
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                TrafficCardFaceItem item = new TrafficCardFaceItem();
                item.setCardFaceId(cursor.getString(cursor.getColumnIndex("cardFaceId")));
                item.setCardFaceSeq(cursor.getInt(cursor.getColumnIndex("cardFaceSeq")));
                item.setCardFaceStatus(cursor.getInt(cursor.getColumnIndex("cardFaseStatus")));
                item.setCardFaceGroup(cursor.getInt(cursor.getColumnIndex("cardFaceGroup")));
                item.setCardFaceType(cursor.getInt(cursor.getColumnIndex("cardFaceType")));
                item.setCardFaceLittleUrl(cursor.getString(cursor.getColumnIndex("cardFaceLittleUrl")));
                item.setCardFaceUrl(cursor.getString(cursor.getColumnIndex("cardFaceUrl")));
                item.setSubCardFaceLittleUrl(cursor.getString(cursor.getColumnIndex("subCardFaceLittleUrl")));
                item.setSubCardFaceUrl(cursor.getString(cursor.getColumnIndex("subCardFaceUrl")));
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
                item.setLastModified(cursor.getLong(cursor.getColumnIndex("lastModified")));
                item.setLogoColor(cursor.getInt(cursor.getColumnIndex("logoColor")));
                // The logo type is derived from the stored colour value, so logoColor 3 becomes
                // logo type "3"; no separate column is read for it.
                item.setLogoType(String.valueOf(item.getLogoColor()));
                item.setExcludeProductid(cursor.getString(cursor.getColumnIndex("excludeProductid")));
                // The "|"-joined string written by toContentValues is passed back whole to the
                // setter.
                item.setGroupProductIdList(cursor.getString(cursor.getColumnIndex("groupProductId")));
                item.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                item.setCardProvider(cursor.getString(cursor.getColumnIndex("cardProvider")));
                item.setCardFaceCategory(cursor.getString(cursor.getColumnIndex("card_face_category")));
                item.setCardFaceMaterial(cursor.getString(cursor.getColumnIndex("card_face_material")));
                item.setCardFaceCallbackParam(
                        cursor.getString(cursor.getColumnIndex("card_face_callback_param")));
                item.setCardFaceJumpUrl(cursor.getString(cursor.getColumnIndex("card_face_jump_url")));
                item.setCardFaceStockNum(cursor.getInt(cursor.getColumnIndex("card_face_stock")));
                item.setDisplayRule(cursor.getString(cursor.getColumnIndex("display_rule")));
                // apply_time is read only when its column index is positive; otherwise an error is
                // logged and the apply time is set to 0.
                int applyTimeIndex = cursor.getColumnIndex("apply_time");
                if (applyTimeIndex > 0) {
                    item.setApplyTime(cursor.getLong(applyTimeIndex));
                } else {
                    LogC.errorWithFlagRaw(TAG, "Apply time is missing", false);
                    item.setApplyTime(0L);
                }
                items.add(item);
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "  iteratorDBTrafficCardFaceCursor sql exception. ", false);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "isRecordInfoExist: IllegalArgumentException");
        }
        return items;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query fails.
     */
    public TrafficCardFaceItem queryCardFaceById(String faceId) {
        LogC.info(TAG, "queryByFaceId faceId = " + faceId);
        String selection = "cardFaceId = ?";
        String[] selectionArgs = new String[]{faceId};
        List<TrafficCardFaceItem> queryRestr = queryCardFaceItems(null, selection, selectionArgs, null);
        if (!queryRestr.isEmpty()) {
            return queryRestr.get(0);
        }
        return null;
    }

    /**
     * Filters the given group on status 2, type 1 and endDate >= currentTime, all bound as
     * arguments. Rows are ordered by cardFaceSeq ascending, then by newest createDate, and at most
     * 15 are returned. With currentTime 1000, a row ending at 1000 is kept and one ending at 999
     * is dropped.
     */
    public List<TrafficCardFaceItem> queryItemsByGroupWithEndTime(String cardFaceGroup, long currentTime) {
        String selection = "cardFaceGroup = ? AND cardFaseStatus = ? AND cardFaceType = ? AND endDate >= ?";
        String[] selectionArgs =
                new String[]{cardFaceGroup, "2", "1", String.valueOf(currentTime)};
        return queryCardFaceItems(null, selection, selectionArgs,
                "cardFaceSeq asc,createDate desc LIMIT " + MAX_QUERY_LIMIT);
    }

    public List<TrafficCardFaceItem> queryItemsByProductIdWithEndTime(String productId, long currentTime) {
        // Same time filter as the group query but keyed on product id, with status and type
        // written into the SQL and rows ordered by createDate only. Unlike queryCardFaceItems, it
        // returns null rather than an empty list when the resolver is null or a caught exception
        // occurs.
        String selection = "cardFaceProductId = ? AND cardFaseStatus = 2 AND cardFaceType = 1 AND endDate >= ?";
        String[] selectionArgs = new String[]{productId, String.valueOf(currentTime)};

        Cursor cursor = null;
        List<TrafficCardFaceItem> items = null;
        try {
            if (this.resolver != null) {
                cursor = this.resolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, null, selection, selectionArgs,
                        "createDate desc LIMIT " + MAX_QUERY_LIMIT);
                items = readCardFaceItems(cursor);
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryItemByProductIdWithEndTime SecurityException", false);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "queryItemByProductIdWithEndTime sql exception. ", true);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "queryItemByProductIdWithEndTime: IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public boolean existsCardFace(TrafficCardFaceItem trafficCardFaceItem) {
        // Requires a non-null item; returns true when at least one row has its cardFaceId.
        String selection = "cardFaceId = ?";
        String[] selectionArgs = new String[]{trafficCardFaceItem.getCardFaceId()};
        return !queryCardFaceItems(null, selection, selectionArgs, null).isEmpty();
    }

    /**
     * Adds one " cardFaceProductId != ? AND " per id, then the fixed group 2, status 2, type 1 and
     * endDate conditions, with currentTime written into the SQL as a literal. For two ids and time
     * 1000 the result is " cardFaceProductId != ? AND  cardFaceProductId != ? AND cardFaceGroup =
     * 2 AND cardFaseStatus = 2 AND cardFaceType = 1 AND endDate >= 1000"; an empty list leaves
     * only the fixed part.
     */
    @NonNull
    public static StringBuilder buildEndTimeSelection(List<String> groupProductIds, long currentTime) {
        StringBuilder selection = new StringBuilder();
        for (int iLoop = 0; iLoop < groupProductIds.size(); iLoop++) {
            selection.append(" cardFaceProductId != ? ");
            selection.append("AND ");
        }
        selection.append("cardFaceGroup = 2 AND ")
                .append("cardFaseStatus = 2 AND ")
                .append("cardFaceType = 1 AND ")
                .append("endDate >= ")
                .append(currentTime);
        return selection;
    }

    /**
     * 查询所有列表信息
     *
     * @param groupProductIds 需要屏蔽的产品ID
     * @param currentTime     结束时间必须大于当前系统时间
     * @return 结果
     */
    public List<TrafficCardFaceItem> queryItemsWithEndTimeExcludingProductIds(List<String> groupProductIds, long currentTime) {
        // The placeholder count from buildEndTimeSelection equals the list size, so the ids bind
        // in list order to the != conditions.
        StringBuilder selection = buildEndTimeSelection(groupProductIds, currentTime);
        String[] selectionArgs = new String[groupProductIds.size()];
        selectionArgs = groupProductIds.toArray(selectionArgs);
        Cursor cursor = null;
        // Stays null when there is no resolver or a caught exception occurs, so callers must
        // handle a null result.
        List<TrafficCardFaceItem> items = null;
        try {
            if (this.resolver != null) {
                cursor = this.resolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, null, selection.toString(),
                        selectionArgs, "createDate desc LIMIT " + MAX_QUERY_LIMIT);
                items = readCardFaceItems(cursor);
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryItemWithEndTimeWithOutProductIds SecurityException", false);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "queryItemWithEndTimeWithOutProductIds sql exception. ", true);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "queryItemWithEndTimeWithOutProductIds: IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public long queryLastModified(String productId) {
        String selection;
        String[] selectionArgs = null;
        // "general" selects every group-1 row with no arguments, and any other value is matched
        // against cardFaceProductId. Sorting by lastModified descending makes the first row the
        // newest: rows with 50 and 80 yield 80, and no rows yields 0.
        if ("general".equals(productId)) {
            selection = "cardFaceGroup = 1 ";
        } else {
            selection = "cardFaceProductId =? ";
            selectionArgs = new String[]{productId};
        }
        List<TrafficCardFaceItem> item = queryCardFaceItems(null, selection, selectionArgs,
                "lastModified desc");
        if (item.isEmpty()) {
            return 0;
        } else {
            return item.get(0).getLastModified();
        }
    }

    /**
     * 查询所有列表信息
     *
     * @param projection    返回字段
     * @param selection     查询条件
     * @param selectionArgs 传入参数
     * @param sortOrder     排序方式
     * @return 结果
     */
    public List<TrafficCardFaceItem> queryCardFaceItems(String[] projection, String selection,
                                                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Starts as an empty list, so a null resolver or a caught exception yields an empty result
        // rather than null.
        List<TrafficCardFaceItem> items = new ArrayList<>();
        try {
            if (this.resolver != null) {
                cursor = this.resolver.query(DataModel.TrafficCardFaceColumns.CONTENT_URI, projection, selection,
                        selectionArgs, sortOrder);
                items = readCardFaceItems(cursor);
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryTrafficCardFaceItems SecurityException", false);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "queryTrafficCardFaceItems sql exception. ", true);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "queryTrafficCardFaceItems: IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public void updateCardFaceByProduct(TrafficCardFaceItem cardFaceItem) {
        // Writes all of this item's columns to rows matched by cardFaceProductId rather than
        // cardFaceId; the update result is ignored.
        updateRecordByKey(DataModel.TrafficCardFaceColumns.CONTENT_URI, "cardFaceProductId",
                cardFaceItem.getCardFaceProductId(), toContentValues(cardFaceItem));
    }

    /**
     * 保存指定卡面
     *
     * @param cardFaceItem 卡面
     */
    public void saveCardFaces(List<TrafficCardFaceItem> cardFaceItem) {
        // Same exists-then-insert-or-update step as insertCardFaceItem, but with no
        // upgrade-and-retry path and no null checks, so the list and its elements must be
        // non-null.
        for (TrafficCardFaceItem item : cardFaceItem) {
            String keyId = "cardFaceId";
            Uri insertUri = DataModel.TrafficCardFaceColumns.CONTENT_URI;
            if (isRecordInfoExist(insertUri, keyId, item.getCardFaceId())) {
                updateRecordByKey(insertUri, keyId, item.getCardFaceId(), toContentValues(item));
            } else {
                insertRecordInfo(insertUri, toContentValues(item));
            }
        }
    }
}
