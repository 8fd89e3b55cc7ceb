/*
 * Reads and writes quick pay card rows through a ContentResolver, using the table URI from
 * DataModel.QuickPayInfoColumns. queryQuickPayCardInfos fetches rows whose status is "1", ordered
 * by order1, and hands the cursor to parseCursor, which maps each row onto a QuickPayCardInfo
 * through its setters. insertOrUpdateQuickPayCardInfos works the other way: it keys each card by
 * bank id and chooses update or insert through the BaseOperator helpers. The column names here
 * must match the keys in QuickPayCardInfo.toContentValues.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:Quick pay card table operator.<br/>
 * </p>
 */
public class QuickPayCardInfoOperator extends BaseOperator {
    public static final String TAG = "QuickPayCardInfoOperator";

    public QuickPayCardInfoOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * <p>
     * Description:Iterate the quick pay card info cursor.<br/>
     * </p>
     * 
     * @param cursor
     */
    public final List<QuickPayCardInfo> parseCursor(Cursor cursor) {
        // Returns an empty list, never null, for a null cursor or for one without rows.
        List<QuickPayCardInfo> rt = new ArrayList<QuickPayCardInfo>();
        if ((null == cursor) || (0 >= cursor.getCount())) {
            LogC.debug(TAG, "iteratorQuickPayCardInfoCursor the cursor is empty");
            return rt;
        }

        // Indexes are looked up once per cursor rather than once per row; getColumnIndex gives -1
        // for a column the cursor lacks.
        final int bankIndex = cursor.getColumnIndex("bankid");
        final int nameIndex = cursor.getColumnIndex("name");
        final int logoIndex = cursor.getColumnIndex("logo");
        final int briefIndex = cursor.getColumnIndex("brief");
        final int packageNameIndex = cursor.getColumnIndex("packageName");
        final int urlIndex = cursor.getColumnIndex("url");
        final int detailIndex = cursor.getColumnIndex("detailUrl");
        final int versionIndex = cursor.getColumnIndex("clientVersion");
        final int orderIndex = cursor.getColumnIndex("order1");
        final int statusIndex = cursor.getColumnIndex("status");
        final int updateTimeIndex = cursor.getColumnIndex("updateTime");
        final int reservedIndex = cursor.getColumnIndex("reserved_info");
        final int appnameIndex = cursor.getColumnIndex("appname");
        final int appHashIndex = cursor.getColumnIndex("apphash_info");
        final int companyTypeIndex = cursor.getColumnIndex("companyType");
        final int verCodeIndex = cursor.getColumnIndex("versioncode");
        final int issuerIdIndex = cursor.getColumnIndex("issuerId");
        final int productIdsIndex = cursor.getColumnIndex("productIds");
        final int flushProductIndex = cursor.getColumnIndex("flushProductId");
        // moveToNext starts from the cursor's current position, so a freshly queried cursor yields
        // every row in query order.
        while (cursor.moveToNext()) {
            // extraInfo, extraFlag, index and cardType keep their defaults because no column feeds
            // them.
            QuickPayCardInfo quickPayCardInfo = new QuickPayCardInfo();

            // bankid is read as an int and widened to long, which matches the int parse in the
            // QuickPayCardInfo server constructor.
            quickPayCardInfo.setBankId(cursor.getInt(bankIndex));
            quickPayCardInfo.setName(cursor.getString(nameIndex));
            quickPayCardInfo.setLogo(cursor.getString(logoIndex));
            quickPayCardInfo.setBrief(cursor.getString(briefIndex));
            quickPayCardInfo.setPackageName(cursor.getString(packageNameIndex));
            quickPayCardInfo.setUrl(cursor.getString(urlIndex));
            quickPayCardInfo.setDetailUrl(cursor.getString(detailIndex));
            quickPayCardInfo.setClientVersion(cursor.getInt(versionIndex));
            quickPayCardInfo.setOrder(cursor.getInt(orderIndex));
            quickPayCardInfo.setStatus(cursor.getString(statusIndex));
            quickPayCardInfo.setUpdateTime(cursor.getLong(updateTimeIndex));
            quickPayCardInfo.setReservedInfo(cursor.getString(reservedIndex));
            quickPayCardInfo.setAppName(cursor.getString(appnameIndex));
            quickPayCardInfo.setAppHash(cursor.getString(appHashIndex));
            quickPayCardInfo.setCompanyType(cursor.getInt(companyTypeIndex));
            quickPayCardInfo.setVersionCode(cursor.getString(verCodeIndex));
            quickPayCardInfo.setIssuerId(cursor.getString(issuerIdIndex));
            // The stored string goes in unchanged; splitting happens later in QuickPayCardInfo's
            // product-id getters.
            quickPayCardInfo.setProductIds(cursor.getString(productIdsIndex));
            quickPayCardInfo.setFlushProductId(cursor.getString(flushProductIndex));

            rt.add(quickPayCardInfo);
        }
        return rt;
    }

    /**
     * <p>
     * Description: Query quick pay card info from database.<br/>
     * </p>
     */
    public List<QuickPayCardInfo> queryQuickPayCardInfos() {
        // Stays null if the query throws SQLException or SecurityException. Callers therefore get
        // null on failure, but an empty list when no row matches or the resolver returns a null
        // cursor.
        List<QuickPayCardInfo> cardBankInfos = null;
        Cursor dbCursor = null;
        try {
            // Only rows whose status column equals "1" are returned, sorted by order1 in ascending
            // order.
            String selection = "status = ?";
            String[] args = { "1" };
            String orderBy = "order1 ASC";
            dbCursor = contentResolver.query(DataModel.QuickPayInfoColumns.contentUri,
                null,
                selection,
                args,
                orderBy);
            cardBankInfos = parseCursor(dbCursor);
        } catch (SQLException ex) {
            LogC.errorWithThrowableFlag(TAG, "queryQuickPayCardInfo sql exception. ", ex, true);
        } catch (SecurityException ex) {
            LogC.error(TAG, "queryQuickPayCardInfo security exception");
        } finally {
            // Closed in finally, so the cursor is released on success and after either caught
            // exception; parseCursor has already copied every row into objects by then.
            if (dbCursor != null) {
                dbCursor.close();
            }
        }

        return cardBankInfos;
    }

    /**
     * <p>
     * Description:Insert quick pay card info to database.<br/>
     * </p>
     * 
     * @param cardBankInfos
     */
    public void insertOrUpdateQuickPayCardInfos(List<QuickPayCardInfo> cardBankInfos) {
        // Null or empty input writes nothing.
        if (null == cardBankInfos || cardBankInfos.isEmpty()) {
            LogC.debug(TAG, "insertOrUpdateQuickPayCardInfos, info is empty.");
            return;
        }

        for (QuickPayCardInfo cardInfo : cardBankInfos) {
            // The key is the decimal text of the long bank id, for example "0" for a card whose id
            // failed to parse.
            if (StringUtil.isEmpty(cardInfo.getBankId() + "", true)) {
                LogC.error(TAG, "insertOrUpdateQuickPayCardInfos, ignore this card info.");
                continue;
            }

            // Upsert: an existing row with this bankid gets every column from toContentValues
            // overwritten; otherwise a new row is inserted. A fresh ContentValues is built for
            // each call.
            if (isRecordExist(DataModel.QuickPayInfoColumns.contentUri,
                "bankid",
                cardInfo.getBankId() + "")) {
                update(DataModel.QuickPayInfoColumns.contentUri,
                    "bankid",
                    cardInfo.getBankId() + "",
                    cardInfo.toContentValues());
            } else {
                insert(DataModel.QuickPayInfoColumns.contentUri, cardInfo.toContentValues());
            }
        }
    }
}
